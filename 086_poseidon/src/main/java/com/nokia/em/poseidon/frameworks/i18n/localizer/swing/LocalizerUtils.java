package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

/**
 * Utility methods used by Swings localizers.
 */
public class LocalizerUtils {
    /**
     * Helper method for parsing String to int index. If index is invalid returns -1 which can not
     * be used index.
     *
     * @param mnemonicText String where index will be parsed
     * @return Mnemonic index or -1 if index is invalid.
     */
    public static int parseMnemonicIndex(String mnemonicText) {
        // -1 marks an invalid index; callers skip setting the index when they receive it.
        int returnValue = -1;
        try {
            // Non-numeric text is caught and yields -1, and a negative number in the bundle is
            // passed through unchanged.
            returnValue = Integer.valueOf(mnemonicText);
        } catch (NumberFormatException e) {
        }
        return returnValue;
    }
}
