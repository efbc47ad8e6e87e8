package com.nokia.em.bts.common.util;

/**
 * Class used to wrap long text based on characters count
 *
 */
public class TextWrapper {

    private int width;    // number of characters in a line
    public static final int defaultWidth = 80;

    public TextWrapper() {
        width = defaultWidth;
    }

    public TextWrapper(int width) {
        if (width < 1) width = defaultWidth;
        this.width = width;
    }

    public String wrap(String text) {
        int count = 0;    // characters in the current line
        StringBuffer wrappedbuffer = new StringBuffer(text.length() + 10);    // buffer for wrapped output

        for (int i = 0; i < text.length(); i++) {
            wrappedbuffer.append(text.charAt(i));
            count++;
            if (text.charAt(i) == '\n') count = 0;    // start from a new line

            // wrapping
            if (count == width) {
                count = 0;    // start from a new line
                if (i + 1 < text.length()) {
                    // don't wrap before newline character
                    if (text.charAt(i + 1) != '\n') {
                        wrappedbuffer.insert(wrappedbuffer.lastIndexOf(" ") + 1, "\n");    // insert newline character after the last space
                    }
                }
            }
        }
        return wrappedbuffer.toString();
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
