#!/usr/bin/env bash
# Starts the app as Android would, under Robolectric (sdk 35) with this build's manifest and
# resources: the stub API server first, then the launcher activity (RouteActivity); prints the texts
# of the screen shown and writes target/app-start.png when Robolectric's native graphics work here.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false | sed 's/\x1b\[[0-9;]*m//g' | grep -E '^(==|  \[)' || true
