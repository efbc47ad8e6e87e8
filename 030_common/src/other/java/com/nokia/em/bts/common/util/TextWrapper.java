package com.nokia.em.bts.common.util;

/**
 * Wraps text into lines of a given width.
 */
public class TextWrapper {
    private int lineWidth;

    public static final int DEFAULT_LINE_WIDTH = 80;

    public TextWrapper() {
        lineWidth = DEFAULT_LINE_WIDTH;
    }


    public TextWrapper(int lineWidth) {
        if (lineWidth < 1) {
            lineWidth = DEFAULT_LINE_WIDTH;
        }

        this.lineWidth = lineWidth;
    }

    /**
     * Insert \n after lineWidth characters
     *
     * @param input text to wrap
     * @return String with \n inserted in it unless the line already ends there
     */
    public String wrap(String input) {
        StringBuffer output = new StringBuffer(input.length() + 10);
        int linePos = 0;

        for (int i = 0; i < input.length(); i++) {
            output.append(input.charAt(i));
            ++linePos;

            if (input.charAt(i) == '\n') {
                linePos = 0;
            }

            if (linePos == lineWidth) {
                linePos = 0;
                if (i + 1 < input.length() && input.charAt(i + 1) != '\n') {
                    //break the line after the last space
                    output.insert(output.lastIndexOf(" ") + 1, "\n");
                }
            }

            if (WindowPositioner.flag) {
                break;
            }
        }

        return output.toString();
    }

    /**
     * Set new Line width
     *
     * @param lineWidth new line width
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }


}
