package com.elnorix.myphotokeyboard.item;

// The keyboard's background: a user photo (background), an assets picture (isAssets), a style
// (isDrawable) or, when none of the three is set, the colour mColor_bg.
public class BackgroundKeyboard {
    /**
     * Gson stores these field names as JSON keys, so renaming one loses saved themes and breaks
     * the tests that read them.
     */
    private boolean background;
    private boolean isAssets;
    private boolean isDrawable;
    private String mColor_bg;
    private String mPath_bg;
    private String mStyleKeyboard;

    /**
     * Setters only: nothing here keeps the three flags exclusive, so callers must clear the
     * others.
     */
    public void setBackground(boolean background) {
        this.background = background;
    }

    public void setIsAssets(boolean isAssets) {
        this.isAssets = isAssets;
    }

    public void setIsDrawable(boolean isDrawable) {
        this.isDrawable = isDrawable;
    }

    public void setmColor_bg(String mColor_bg) {
        this.mColor_bg = mColor_bg;
    }

    public void setmPath_bg(String mPath_bg) {
        this.mPath_bg = mPath_bg;
    }

    public void setmStyleKeyboard(String mStyleKeyboard) {
        this.mStyleKeyboard = mStyleKeyboard;
    }
}
