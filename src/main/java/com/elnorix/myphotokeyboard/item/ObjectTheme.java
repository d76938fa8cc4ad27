package com.elnorix.myphotokeyboard.item;

// The keyboard theme that ShareTheme saves.
public class ObjectTheme {
    /**
     * Never null for a new theme; stored under the JSON key backgroundKeyboard.
     */
    private BackgroundKeyboard backgroundKeyboard = new BackgroundKeyboard();

    public BackgroundKeyboard getBackgroundKeyboard() {
        return backgroundKeyboard;
    }
}
