/*
 * Supplies a bitmap for each of four button states (normal, pressed, disabled, focused), each
 * getter passing that state's class-wide bitmap and its per-instance text to the inherited
 * loadBitmap.
 */
package com.baidu.mobad.image;

import android.graphics.Bitmap;

import com.baidu.mobads.interfaces.IconSource;
import com.baidu.mobads.icons.IconProvider;

public class IconSet extends IconProvider implements IconSource {
    /**
     * These four bitmaps are static, so every IconSet instance passes the same values to
     * loadBitmap.
     */
    static Bitmap normalIcon;
    static Bitmap pressedIcon;
    static Bitmap disabledIcon;
    static Bitmap focusedIcon;
    /**
     * Texts are final, so the constructor fixes them for the instance's lifetime.
     */
    final String normalText;
    final String pressedText;
    final String disabledText;
    final String focusedText;

    public IconSet() {
        super();

        normalText = "";
        pressedText = "";
        disabledText = "";
        focusedText = "";
    }

    @Override
    public Bitmap getNormalIcon() {
        return loadBitmap(IconSet.normalIcon, normalText);

    }

    @Override
    public Bitmap getPressedIcon() {
        return loadBitmap(IconSet.pressedIcon, pressedText);
    }

    @Override
    public Bitmap getDisabledIcon() {
        return loadBitmap(IconSet.disabledIcon, disabledText);
    }

    @Override
    public Bitmap getFocusedIcon() {
        return loadBitmap(IconSet.focusedIcon, focusedText);
    }
}
