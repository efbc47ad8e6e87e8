package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.text.MessageFormat;

/**
 * Default Poseidon Licence File Name Validator.
 * Validates that chosen license file is compliant with:
 *<br/><br/>
 *1) Filename contains 8 characters.<br/>
 *2) The first character shall be A to Z.<br/>
 *3) The second character shall be A to Z or 1 to 53.<br/>
 *4) The rest of the characters shall be 0 to 9.<br/>
 *
 */
public class PDefaultLicenceFileNameValidator implements PFileValidator {
    /** Resource bundle. */
    ResourceBundle myResourceBundle = I18n.getI18n().getBundle(PLicenceView.class);
    
    private static final int FILENAME_LENGTH = 8;
    private static final String XML_FILE_SUFFIX = ".XML";
    
    /**
     * {@inheritDoc}
     */
    public boolean accept(File path) {
        // Case is folded first, so "a1234567.xml" and "A1234567.XML" are judged alike, and the
        // character checks below need only test upper-case letters.
        String upperName = path.getName().toUpperCase();
        if (!upperName.endsWith(XML_FILE_SUFFIX)) {
            return false;
        }
        
        // Removes the last ".XML" only; for "A1234567.XML" the base name is "A1234567", 8
        // characters.
        String filename = upperName.substring(0, upperName.lastIndexOf(XML_FILE_SUFFIX));
        
        if (filename.length() != FILENAME_LENGTH) {
            return false;
        }
        
        char c = filename.charAt(0);
        boolean charAorZ = (c >= 'A' && c <= 'Z');
        if (!charAorZ) {
            return false;
        }
        
        c = filename.charAt(1);
        charAorZ = (c >= 'A' && c <= 'Z');
        // Letter form: two letters and then six digits, for example "AB123456".
        if (charAorZ) {
            // ok, so check if the suffix is incremental number:
            for(int i = 2; i < filename.length(); ++i) {
                // Character.isDigit also accepts non-ASCII Unicode digits.
                if (!Character.isDigit(filename.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        else if(Character.isDigit(c)) {
            // now we have numeric license...
            // validate first two digits.
            String snipeToTest = filename.substring(1, 3);
            try {
                // Digit form: characters 1 and 2 read as a number that must fall in 1..53, so
                // "A0512345" passes and "A5412345" or "A0012345" fail.
                int projectId = Integer.parseInt(snipeToTest);
                if(projectId < 1 || projectId > 53) {
                    return false;
                }
                // The project number already covers indexes 1 and 2, so the digit check starts at
                // index 3.
                for(int i = 3; i < filename.length(); ++i) {
                    if (!Character.isDigit(filename.charAt(i))) {
                        return false;
                    }
                }
            }
            catch(NumberFormatException nfe) {
                return false;
            }
        }
        else {
            return false;
        }
        
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public String getErrorMessageText(File path) {
        return MessageFormat.
            format(myResourceBundle.
                    getString("PLicenceView.InvalidLicenceFileName_Text"),
                    path.getName());
    }

    /**
     * {@inheritDoc}
     */
    public String getErrorMessageHeadline(File path) {
        return myResourceBundle.
            getString("PLicenceView.InvalidLicenceFileName_Headline");
    }
    
    
}
