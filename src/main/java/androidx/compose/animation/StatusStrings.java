/*
 * Text helpers that append a boolean and a char to a builder, and map status codes 1 to 5 to
 * names.
 */
package androidx.compose.animation;

public final class StatusStrings {
    public static String appendBooleanAndChar(StringBuilder sb, boolean value, char suffix) {
        // For true and ';' this appends "true;".
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String statusName(int status) {
        switch (status) {
            case 1:
                return "DataNotReady";
            case 2:
                return "UsageExpiringSoon";
            case 3:
                return "DurationExpiringSoon";
            case 4:
                return "NotExpired";
            case 5:
                return "Unknown";
            default:
                // Codes outside 1 to 5, such as 0 or negatives, give the four-letter text "null",
                // not a null reference.
                return "null";
        }
    }
}
