/*
 * Writes images to files, either by copying bytes downloaded from a URL or by PNG-compressing a
 * Bitmap. Each method creates the parent folders first and returns the path on success or null on
 * failure.
 */
package com.mirono.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageUtils {
    /**
     * Saves the image into the public Pictures folder under the URL's file name.
     */
    public String saveImageByUrl(String url, Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The name comes from getUrlFileName, so an address ending in a slash gives an empty name
        // and the path is the Pictures folder itself.
        return saveImageByUrl(url, new File(dir, new TieUtils().getUrlFileName(url)).getPath(), context);
    }

    /**
     * Downloads the image to path; returns path, or null when it failed.
     */
    public String saveImageByUrl(String url, String path, Context context) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return path;
        } catch (IOException e) {
            // Removes a partly written file so that a failed download leaves nothing at path.
            file.delete();
            return null;
        }
    }

    public static String saveBitmap(String path, Bitmap bitmap, Context context) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect. A false from compress is also
            // reported as null.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }
}
