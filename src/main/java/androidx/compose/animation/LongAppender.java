/*
 * Appends a long and a char, then returns the builder's whole contents.
 */
package androidx.compose.animation;

public final class LongAppender {
    public static String appendLongAndChar(StringBuilder sb, long value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
