package com.mirono;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LuaBitmap {
    /**
     * Downloads and decodes the image; null when the data is no image.
     */
    public static Bitmap getHttpBitmap(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
