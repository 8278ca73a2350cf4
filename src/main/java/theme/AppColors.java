/*
 * Defines a fixed palette of thirty-five Compose colors as static longs, the packed form that
 * Compose's Color value class wraps. Seven are set by field initializers and the rest in the
 * static block, which builds most from ARGB literals and some from the stock white or by copying
 * earlier swatches.
 */
package theme;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public final class AppColors {
    /**
     * Literals beyond the int range carry an L and use the Long overload of ColorKt.Color, while
     * smaller ones such as swatch06 use the Int overload; both read the value as ARGB.
     */
    public static final long swatch01 = ColorKt.Color(4281589171L);
    public static final long swatch02 = ColorKt.Color(4279944603L);
    public static final long swatch03 = ColorKt.Color(4278560895L);
    public static final long swatch04 = ColorKt.Color(4280105284L);
    public static final long swatch05 = ColorKt.Color(4294913868L);
    public static final long swatch06 = ColorKt.Color(788432801);
    public static final long swatch07 = ColorKt.Color(2574809216L);
    public static final long swatch08;
    public static final long swatch09;
    public static final long swatch10;
    public static final long swatch11;
    public static final long swatch12;
    public static final long swatch13;
    public static final long swatch14;
    public static final long swatch15;
    public static final long swatch16;
    public static final long swatch17;
    public static final long swatch18;
    public static final long swatch19;
    public static final long swatch20;
    public static final long swatch21;
    public static final long swatch22;
    public static final long swatch23;
    public static final long swatch24;
    public static final long swatch25;
    public static final long swatch26;
    public static final long swatch27;
    public static final long swatch28;
    public static final long swatch29;
    public static final long swatch30;
    public static final long swatch31;
    public static final long swatch32;
    public static final long swatch33;
    public static final long swatch34;
    public static final long swatch35;

    static {
        Color.Companion colorCompanion = Color.Companion;
        // Swatches 08, 14, 25 and 31 all take the stock white rather than a literal.
        swatch08 = colorCompanion.getWhite_0d7_KjU();
        swatch09 = ColorKt.Color(4292929259L);
        swatch10 = ColorKt.Color(4293915380L);
        swatch11 = ColorKt.Color(4281348413L);
        swatch12 = ColorKt.Color(4285166467L);
        swatch13 = ColorKt.Color(4288916666L);
        swatch14 = colorCompanion.getWhite_0d7_KjU();
        swatch15 = ColorKt.Color(4294375674L);
        // Same literal as swatch11, and swatch04, 17, 18 and 21 likewise share one value; each is
        // a separate primitive copy, so editing one leaves the others unchanged.
        swatch16 = ColorKt.Color(4281348413L);
        swatch17 = ColorKt.Color(4280105284L);
        swatch18 = ColorKt.Color(4280105284L);
        swatch19 = ColorKt.Color(4293652209L);
        swatch20 = ColorKt.Color(520758088);
        swatch21 = ColorKt.Color(4280105284L);
        swatch22 = ColorKt.Color(779383936);
        swatch23 = ColorKt.Color(1551399040);
        swatch24 = ColorKt.Color(863533184);
        swatch25 = colorCompanion.getWhite_0d7_KjU();
        swatch26 = ColorKt.Color(2582375413L);
        swatch27 = ColorKt.Color(1644167167);
        swatch28 = ColorKt.Color(4280032286L);
        swatch29 = ColorKt.Color(863533184);
        swatch30 = ColorKt.Color(2582375413L);
        swatch31 = colorCompanion.getWhite_0d7_KjU();
        // Copies swatch03, and below swatch01; this works because their field initializers run
        // before this block in textual order, and reading them above their declarations would be
        // an illegal forward reference.
        swatch32 = swatch03;
        swatch33 = ColorKt.Color(1644167167);
        swatch34 = ColorKt.Color(2566914048L);
        swatch35 = swatch01;
    }
}
