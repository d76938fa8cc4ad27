package com.elnorix.myphotokeyboard.item;

// One cell of the colour grid: idTheme is a colour resource.
public class ItemTheme {
    /**
     * A colour resource id, not a colour value.
     */
    private int idTheme;
    private String text;

    public ItemTheme(int idTheme, String text) {
        this.idTheme = idTheme;
        this.text = text;
    }

    public int getIdTheme() {
        return idTheme;
    }

    public String getText() {
        return text;
    }
}
