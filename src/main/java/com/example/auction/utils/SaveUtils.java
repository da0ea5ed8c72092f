/*
 * Saves a bitmap into the shared image collection through MediaStore. It inserts a row, writes
 * JPEG bytes to the returned URI, and deletes the row again if writing fails, so a failed save
 * leaves no entry.
 */
package com.example.auction.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class SaveUtils {
    /**
     * Writes the bitmap as a JPEG into the pictures album; false when nothing could be written.
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The name carries the current time in milliseconds, as auction_<millis>.jpg, so saves a
        // millisecond apart get different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "auction_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android 10 (Q). Older versions use the collection's
        // default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Quality 100 is the highest. A null stream or a failed compress falls through to the
            // cleanup below.
            if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Removes the empty row, so the album keeps no broken picture.
        resolver.delete(uri, null, null);
        return false;
    }
}
