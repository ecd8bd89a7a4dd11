/*
 * Holds a tag's id and text; toString returns the text, so adapters that render items through
 * toString show the label.
 */
package com.fenvetra.dukan.pojo;

public class TagPojo {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
