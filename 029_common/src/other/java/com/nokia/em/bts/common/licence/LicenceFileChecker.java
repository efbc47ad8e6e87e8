/*
 * Checks a licence file's name against a fixed pattern and reports a LicenceCheckError when it
 * does not match. validate delegates to isValidFileName and, on a mismatch, builds the error from
 * two translated messages, the second formatted with the file name. isValidFileName requires a
 * suffix taken from the strings table and an 8-character stem before the last occurrence of
 * another table entry. The stem must start with a capital letter, followed either by a capital
 * letter and digits or by a two-digit number from 1 to 53 and digits. The strings table is filled
 * once, in the static initializer, through decode.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.licence.LicenceCheckError;
import com.nokia.em.poseidon.gui.licence.LicenceFileValidator;

import java.io.File;
import java.text.MessageFormat;

/**
 * BTS specific licence file name checker.
 */
public class LicenceFileChecker implements LicenceFileValidator {

    /**
     * Translator bound to this class; its lookup keys come from the strings table rather than
     * literals.
     */
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    /**
     * Exact length required of the stem, e.g. "AB123456" has 8 characters.
     */
    private static final int NAME_LENGTH = 8;
    private static final String EXTRA_TEXT;
    private static final String[] strings;


    /**
     * Returns null both when the name passes and when checking throws, so only a detected name
     * mismatch reaches the caller as an error.
     */
    public LicenceCheckError validate(final File licenceFile) {

        try {
            if (isValidFileName(licenceFile)) {
                // no error, check passed
                return null;
            } else {

                // strings[1] and strings[0] serve as message keys; the second message receives the
                // file name as its {0} argument through MessageFormat.
                return new LicenceCheckError(messages.getString(strings[1]), MessageFormat.format(messages
                        .getString(strings[0]), licenceFile.getName()));

            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isValidFileName(final File licenceFile) {

        final int flowFlag = LicenceController.flowFlag;

        final String filename = licenceFile.getName();

        if (!filename.endsWith(strings[3])) {
            return false;
        }

        // The stem is everything before the last occurrence of strings[2], so any earlier
        // occurrences stay inside the stem and count toward its length.
        final String namePart =
                filename.substring(0, filename.lastIndexOf(strings[2]));
        if (namePart.length() != NAME_LENGTH) {
            // wrong filename length
            return false;
        }

        // first character must be capital letter
        final char c1 = namePart.charAt(0);
        if (!(c1 >= 'A' && c1 <= 'Z')) {
            // 1st not character, failed check
            return false;
        }

        // is 2nd character letter or digit?
        final char c2 = namePart.charAt(1);
        // Two shapes are accepted: two capitals then six digits, e.g. "AB123456", or a capital
        // then digits whose first two form a range-checked number, e.g. "A0712345".
        if ((c2 >= 'A' && c2 <= 'Z')) {

            // other are digits?
            for (int i = 2; i < namePart.length(); ++i) {
                if (!Character.isDigit(namePart.charAt(i))) {
                    // not digit, failed check
                    return false;
                }
                // A nonzero LicenceController.flowFlag ends this digit loop after its first pass.
                if (flowFlag != 0) {
                    break;
                }
            }

            return true;
        } else if (Character.isDigit(c2)) {

            // Characters 1 and 2 form the number: "A5412345" gives 54 and fails, "A0112345" gives
            // 1 and passes, "A0012345" gives 0 and fails.
            final String devNb = namePart.substring(1, 3);

            try {
                // c2 is already a digit, so parsing fails only when character 2 is not one, which
                // the catch below treats as a failed check.
                final int devNbInteger = Integer.parseInt(devNb);

                // check number range
                if (devNbInteger < 1 || devNbInteger > 53) {
                    // not in range, failed check
                    return false;
                }

                // check other characters
                for (int i = 3; i < namePart.length(); ++i) {

                    if (!Character.isDigit(namePart.charAt(i))) {
                        // not digit, failed check
                        return false;
                    }

                    if (flowFlag != 0) {
                        break;
                    }
                }

            } catch (final NumberFormatException e) {
                // not number character, failed check
                return false;
            }

            return true;
        }

        return false;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(final String encoded) {
        // Each character is XORed with one of five values chosen by its position modulo 5, and the
        // result is interned.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 29;
                break;

            case 1:
                key = 58;
                break;

            case 2:
                key = 104;
                break;

            case 3:
                key = 27;
                break;

            default:
                key = 106;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Entries 0 and 1 are message keys used by validate; entries 2 and 3 are the name parts
        // isValidFileName tests for.
        final String[] decoded = new String[4];
        EXTRA_TEXT = decode(""); //$NON-NLS-1$
        decoded[0] = decode(""); //$NON-NLS-1$
        decoded[1] = decode(""); //$NON-NLS-1$
        decoded[2] = decode(""); //$NON-NLS-1$
        decoded[3] = decode(""); //$NON-NLS-1$
        strings = decoded;
    }
}
