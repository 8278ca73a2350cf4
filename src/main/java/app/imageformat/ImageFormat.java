/*
 * Pairs each image format with its file extensions and the Bitmap compression format used to
 * encode it. JPEG lists two extensions, jpeg then jpg, while PNG and WEBP list one each.
 */
package app.imageformat;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum ImageFormat {
    PNG(CollectionsKt.listOf("png"), Bitmap.CompressFormat.PNG),
    WEBP(CollectionsKt.listOf("webp"), Bitmap.CompressFormat.WEBP),
    JPEG(CollectionsKt.listOf(new String[]{"jpeg", "jpg"}), Bitmap.CompressFormat.JPEG);

    public final Bitmap.CompressFormat compressFormat;
    public final List<String> extensions;

    private ImageFormat(List<String> list, Bitmap.CompressFormat compressFormat) {
        this.extensions = list;
        this.compressFormat = compressFormat;
    }
}
