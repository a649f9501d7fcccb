/*
 * Stand-in for the Sharp SVG library's drawable (no registry serves it): draws the rendered SVG
 * picture.
 */
package com.pixplicity.sharp;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SharpDrawable extends PictureDrawable {
    public SharpDrawable(Picture picture) {
        super(picture);
    }
}
