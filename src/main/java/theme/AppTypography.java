/*
 * Builds one Material Typography from six text styles, each using the default system font family
 * with its own weight, size and line height in sp. The styles are created in the static block and
 * handed to the Typography constructor by position, so slot order in that call decides which
 * Material role each style fills; roles not given keep Material's defaults.
 */
package theme;

import androidx.compose.material.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.compose.ui.unit.TextUnitKt;

public final class AppTypography {
    public static final Typography typography;

    static {
        FontFamily.Companion fontFamilies = FontFamily.Companion;
        SystemFontFamily headlineFamily = fontFamilies.getDefault();
        FontWeight.Companion fontWeights = FontWeight.Companion;
        FontWeight headlineWeight = fontWeights.getSemiBold();
        long headlineSize = TextUnitKt.getSp(24);
        // A 32sp line over 24sp text leaves 8sp of leading; the 16sp styles use 24sp lines, a 1.5
        // ratio, as does the 12sp caption at 18sp.
        long headlineLineHeight = TextUnitKt.getSp(32);
        // Only size, weight, family and line height are passed; the trailing int marks which
        // parameters take their defaults, so a value added at another position would be ignored
        // unless that int changed too.
        TextStyle headlineStyle = new TextStyle(0L, headlineSize, headlineWeight, null, null, headlineFamily, null, 0L, null, null, null, 0L, null, null, null, null, headlineLineHeight, null, null, null, null, null, 4128729, null);
        SystemFontFamily titleFamily = fontFamilies.getDefault();
        FontWeight titleWeight = fontWeights.getSemiBold();
        // Title, body and button share 16sp over 24sp and differ only in weight: semibold, normal
        // and medium.
        long titleSize = TextUnitKt.getSp(16);
        long titleLineHeight = TextUnitKt.getSp(24);
        TextStyle titleStyle = new TextStyle(0L, titleSize, titleWeight, null, null, titleFamily, null, 0L, null, null, null, 0L, null, null, null, null, titleLineHeight, null, null, null, null, null, 4128729, null);
        SystemFontFamily bodyFamily = fontFamilies.getDefault();
        FontWeight bodyWeight = fontWeights.getNormal();
        long bodySize = TextUnitKt.getSp(16);
        long bodyLineHeight = TextUnitKt.getSp(24);
        TextStyle bodyStyle = new TextStyle(0L, bodySize, bodyWeight, null, null, bodyFamily, null, 0L, null, null, null, 0L, null, null, null, null, bodyLineHeight, null, null, null, null, null, 4128729, null);
        SystemFontFamily smallBodyFamily = fontFamilies.getDefault();
        FontWeight smallBodyWeight = fontWeights.getNormal();
        long smallBodySize = TextUnitKt.getSp(14);
        long smallBodyLineHeight = TextUnitKt.getSp(20);
        TextStyle smallBodyStyle = new TextStyle(0L, smallBodySize, smallBodyWeight, null, null, smallBodyFamily, null, 0L, null, null, null, 0L, null, null, null, null, smallBodyLineHeight, null, null, null, null, null, 4128729, null);
        SystemFontFamily buttonFamily = fontFamilies.getDefault();
        FontWeight buttonWeight = fontWeights.getMedium();
        long buttonSize = TextUnitKt.getSp(16);
        long buttonLineHeight = TextUnitKt.getSp(24);
        TextStyle buttonStyle = new TextStyle(0L, buttonSize, buttonWeight, null, null, buttonFamily, null, 0L, null, null, null, 0L, null, null, null, null, buttonLineHeight, null, null, null, null, null, 4128729, null);
        SystemFontFamily captionFamily = fontFamilies.getDefault();
        FontWeight captionWeight = fontWeights.getNormal();
        long captionSize = TextUnitKt.getSp(12);
        long captionLineHeight = TextUnitKt.getSp(18);
        TextStyle captionStyle = new TextStyle(0L, captionSize, captionWeight, null, null, captionFamily, null, 0L, null, null, null, 0L, null, null, null, null, captionLineHeight, null, null, null, null, null, 4128729, null);
        // By position the styles fill h2, h6, body1, body2, button and caption; each null slot,
        // the font family slot among them, falls back to Material's default.
        typography = new Typography(null, null, headlineStyle, null, null, null, titleStyle, null, null, bodyStyle, smallBodyStyle, buttonStyle, captionStyle, null, 8635, null);
    }
}
