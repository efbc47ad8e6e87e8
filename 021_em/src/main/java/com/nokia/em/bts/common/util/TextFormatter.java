package com.nokia.em.bts.common.util;

/**
 * simple utility class for formatting strings especially to output Label format
 * 
 */
public class TextFormatter {


    /** default line lenght */
    public static int DEFAULT_LINE_LENGTH = 80;
    /** length of new line */
    private int lineLength;


    /** default constructor, uses default line length */
    public TextFormatter() {
        lineLength = DEFAULT_LINE_LENGTH;
    }


    /**
     * constructor
     * 
     * @param line_length
     *            desired line length
     */
    public TextFormatter(int line_length) {
        // zero or a negative length falls back to the default; changeLineLength applies no such
        // check.
        if (line_length < 1) {
            // set to default ...
            line_length = DEFAULT_LINE_LENGTH;
        }
        this.lineLength = line_length;
    }


    /**
     * format parameter string - adds new line symbols into string where
     * boundaries are given by configuration
     * 
     * @param input
     *            string to be formatted
     * @return new String representing input but formatted by the rules
     */
    public String format(String input) {
        String answer = null;
        String s1 = input;
        int pos = 0;
        int i;
        // a null input throws a NullPointerException here.
        StringBuffer buf = new StringBuffer(s1.length() + 10);
        for (i = 0; i < s1.length(); i++) {
            buf.append(s1.charAt(i));
            pos++;
            // an existing newline restarts the column count, so text already broken into short
            // lines is left as it is.
            if (s1.charAt(i) == '\n')
                pos = 0;
            if (pos == lineLength) {
                pos = 0;
                if (i + 1 < s1.length()) {
                    if (s1.charAt(i + 1) != '\n') {
                        // the break goes after the last space of the current line, or at the
                        // current position when that line has no space. No break is added
                        // when the next character is already a newline or the text ends here.
                        int brk = buf.lastIndexOf(" ") + 1;
                        int lineStart = buf.length() - lineLength;
                        // words moved after the break already count toward the new line
                        if (brk > lineStart) {
                            buf.insert(brk, "\n");
                            pos = buf.length() - brk - 1;
                        } else {
                            buf.append('\n');
                        }
                    }
                }
            }
        }
        answer = buf.toString();


        return answer;
    }


    /**
     * Changes the shape of line. From now on, it will be formated with this new
     * length.
     * 
     * @param newLineLength
     *            new line length to be set
     */
    public void changeLineLength(int newLineLength) {
        this.lineLength = newLineLength;
    }
}
