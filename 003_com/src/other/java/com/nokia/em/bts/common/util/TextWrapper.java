package com.nokia.em.bts.common.util;

/**
 * Utility for caracter wrapping. After specified number of characters in line, it should break
 * line. Stops breaking line if new line character is encountered.
 *
 */
public class TextWrapper
{


    public static final int DEFAULT_WIDTH = 80;
    /**
     * Maximum number of characters to be in one line.
     */
    private int width = DEFAULT_WIDTH;

    /**
     * Creates a wrapper with default line width.
     */
    public TextWrapper() {
        // default line width.
    }

    /**
     * Creates a wrapper with specified line width.
     *
     * @param width maximum number of charcters per line
     */
    public TextWrapper(int width) {
        if (width < 1)
            width = DEFAULT_WIDTH;
        this.width = width;
    }

    /**
     * Wraps the input <code>String</code> so that no rows are longer than the length of the
     * width-value stored in this instance.
     *
     * @param inputStr the input <code>String</code>
     * @return the output <code>String</code> with rows not longer than the width value
     */
    public String wrap(String inputStr) {
        StringBuffer buff = new StringBuffer(inputStr.length() + 10);
        int counter = 0;

        for (int i = 0; i < inputStr.length(); i++) {
            buff.append(inputStr.charAt(i));
            counter++;

            // even when row length is reached, \n breaks it. So counter is reset at this point
            if (inputStr.charAt(i) == '\n') {
                counter = 0;
            }

            if (counter == width) {
                // Reset counter. 
                counter = 0;

                // If there is something more and it's not \n do newline.
                if ((i + 1 < inputStr.length()) && (inputStr.charAt(i + 1) != '\n')) {
                    int index = buff.lastIndexOf(" ");

                    buff.insert(index + 1, "\n");
                }
            }
        }

        return buff.toString();
    }


    /**
     * Set max length of the row.
     *
     * @param width the max length.
     */
    public void setWidth(int width) {
        this.width = width;
    }

}
