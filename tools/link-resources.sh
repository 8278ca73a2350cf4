#!/usr/bin/env bash
# Build step run by Maven (pom.xml, phase initialize), after the AARs are copied into target/aar:
# unpacks them, puts the AARs' classes into target/classes, links src/main/res with the AARs' res/ through Debian's
# aapt against framework-res.apk, writes the R classes into target/src and the linked resources to
# target/resources.ap_, and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
rm -rf target/src && mkdir -p target/src target/classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt2's shorthand, which Debian's aapt (v1) does not read: <id name=.../> and formats on android: attrs
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]+" name="(android:[^"]+)"#<attr name="\1"#g' {} +
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # the first commit holds androidx.recyclerview.R itself
  if [ "$pkg" != androidx.recyclerview ]; then pkgs+=("$pkg"); fi
done
# aapt (v1) takes an id used before its @+id only when it is declared: declare every @+id of the AARs
mkdir -p target/aar-ids/values
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' target/aar/*/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > target/aar-ids/values/ids.xml
res+=(-S target/aar-ids)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/src -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
python3 tools/rotate-res-types.py target/resources.ap_ target/src
cat > target/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.valtelin.vpn
PROPS
