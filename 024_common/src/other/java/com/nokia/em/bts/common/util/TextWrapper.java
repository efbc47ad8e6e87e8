package com.nokia.em.bts.common.util;

/**
 * Line wrapper. All the lines greater than 'width' are reformatted.
 */
public class TextWrapper {
    private int width;

    public static final int DEFAULT_WIDTH = 80;

    public TextWrapper() {
        this.width = DEFAULT_WIDTH;
    }

    /**
     * @param maxWidth
     *            Define maximum line width; values below 1 use the default width.
     */
    public TextWrapper(int maxWidth) {
        this.width = (maxWidth < 1) ? DEFAULT_WIDTH : maxWidth;

    }

    public String wrap(String text) {
        boolean breakLoops = UtilFlags.breakLoops;
        int i = 0;
        int wChar = 0;

        StringBuffer cBuf = new StringBuffer(text.length() + 10);
        while (i < text.length()) {
            cBuf.append(text.charAt(i));
            wChar++;

            // a newline restarts the count; after width chars a newline is
            // inserted after the last space
            if (text.charAt(i) == '\n')
                wChar = 0;
            if (wChar == width) {
                wChar = 0;
                if (i + 1 < text.length() && text.charAt(i + 1) != '\n') {
                    cBuf.insert(cBuf.lastIndexOf(" ") + 1, "\n");
                }
            }

            i++;
            if (breakLoops) {
                break;
            }
        }
        return cBuf.toString();

    }

    /**
     * @param width
     *            The new width to set.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
