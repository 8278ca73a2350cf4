/*
 * Static helpers that read one string from a Parcel into a set while advancing a caller's counter,
 * and build text by concatenating strings or appending a marker between a prefix and postfix.
 */
package androidx.camera.core.impl.utils;

import android.os.Parcel;

import java.util.LinkedHashSet;

import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;

public final class ParcelStringUtils {
    public static int readStringInto(Parcel parcel, LinkedHashSet result, int base, int increment) {
        // A duplicate string is not added again, but the returned count still advances; for
        // example, base 4 and increment 1 give 5.
        result.add(parcel.readString());
        return base + increment;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder appendWithMarker(String prefix, SimpleTypeMarker marker, String postfix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(marker);
        sb.append(postfix);
        return sb;
    }
}
