/*
 * Wraps the file path of one localisation bundle. toString prints the label followed by the path,
 * and StringBuffer.append prints "null" if no path was set.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class LocalisationBundle {
    private String filePath;
    private static final String labelPrefix;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String toString() {
        StringBuffer ret = new StringBuffer(labelPrefix);
        ret.append(this.filePath);
        return ret.toString();
    }

    static {
        // Runs once when the class loads. Each character is XORed with a key picked by its index
        // modulo five, and the interned result becomes labelPrefix.
        char[] chars = "".toCharArray();
        int i = 0;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 5) {
                case 0: key = 95; break;
                case 1: key = 92; break;
                case 2: key = 73; break;
                case 3: key = 35; break;
                default: key = 58; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        labelPrefix = new String(chars).intern();
    }
}
