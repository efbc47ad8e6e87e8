/*
 * Checks whether a licence file's name has the accepted shape and, if it does not, builds a dialog
 * model holding a translated title and message. validateLicenceFile is the entry point and hands
 * the name test to isLicenceFileName. That test strips a required suffix, then checks the
 * remaining base name character by character. The text keys and suffixes come from a string table
 * that is decoded once when the class loads and shared by every instance.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.licence.LicenceDialogModel;
import com.nokia.em.poseidon.gui.licence.LicenceHandler;

import java.io.File;
import java.text.MessageFormat;

/**
 * Licence file checker used to validate licence files.
 *
 */
public class LicenceFileChecker implements LicenceHandler {

    /**
     * Looks up display strings for this class, using keys from TEXTS.
     */
    private final Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    /**
     * Required length of the base name, after everything from the last TEXTS[2] onward has been
     * removed.
     */
    private static final int NAME_LENGTH=8; 
    private static final String DEFAULT_TEXT;
    /** Encoded string table, decoded once when the class is loaded. */
    private static final String[] TEXTS;

    static {
        DEFAULT_TEXT = decode("");
        // Roles by index: 0 is the message pattern key (formatted with the file name), 1 is the
        // title key, 2 is the separator whose last occurrence starts the suffix, and 3 is the
        // suffix the name must end with.
        TEXTS = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Each character is XORed with one of five keys, picked by its index modulo 5. Applying the
     * same XOR again gives back the input, and intern returns the pooled String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Validates a licence file.
     * @param file Licence file.
     * @return Model containing a title and error message if error
     */
    public LicenceDialogModel validateLicenceFile(File file) {
        try {
            // A null result means the name was accepted and there is nothing to show.
            if (isLicenceFileName(file)) {
                return null;
            } else {
                // The title is translated from key TEXTS[1]. The body is translated from key
                // TEXTS[0] and passed to MessageFormat with the file name as argument {0}.
                LicenceDialogModel licenceMessageModel = new LicenceDialogModel(translator.getString(TEXTS[1]),MessageFormat.format(translator.getString(TEXTS[0]), file.getName()));
                return licenceMessageModel;
            }
        } catch (Exception ex) {
            // Any failure is printed and null is returned, so the caller receives no dialog model.
            ex.printStackTrace();
            return null;
        }
    }

    /*
     * Accepted base names: an upper-case letter followed either by another
     * upper-case letter and digits, or by a week number (1-53) and digits.
     */
    private boolean isLicenceFileName(File file) {
        boolean ok = true;
        String filename = file.getName();
        ok = filename.endsWith(TEXTS[3]);
        if (!ok) {
            return false;
        }
        // Cuts at the last separator, so a name with several separators keeps the earlier ones in
        // its base name.
        filename = filename.substring(0, filename.lastIndexOf(TEXTS[2]));
        ok = filename.length() == NAME_LENGTH;
        if (!ok) {
            return false;
        }
        char[] filenameChars = filename.toCharArray();
        char firstChar = filenameChars[0];
        ok = firstChar >= 'A' && firstChar <= 'Z';
        if (!ok) {
            return false;
        }
        char secondChar = filenameChars[1];
        // Letter-letter form, for example "AB123456": the remaining six characters must all be
        // digits.
        if (secondChar >= 'A' && secondChar <= 'Z') {
            for (int i = 2; i < filenameChars.length; i++) {
                char ch = filenameChars[i];
                if (!Character.isDigit(ch)) {
                    return false;
                }
            }
            return true;
        }
        boolean numberAsSecondCharacter = Character.isDigit(secondChar);
        if (!numberAsSecondCharacter) {
            return false;
        }

        try {
            // The second and third characters are read as a week number, so "A12xxxxx" gives 12. A
            // non-digit third character makes parseInt throw, which is treated as a rejection.
            int secondNumber = Integer.parseInt(filename.substring(1, 3));
            if ((secondNumber < 1) || (secondNumber > 53)) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }

        // After the week number, the remaining five characters must all be digits.
        for (int i = 3; i < filenameChars.length; i++) {
            char ch = filenameChars[i];
            if (!Character.isDigit(ch)) {
                return false;
            }
        }
        return true;
    }
}
