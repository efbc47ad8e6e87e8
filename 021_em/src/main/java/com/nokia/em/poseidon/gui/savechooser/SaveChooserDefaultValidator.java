/*
 * Checks the name of a chosen save file, using only the last path element and not its folders.
 * When it rejects a name, it stores a localized header and body in a map that callers read
 * afterwards through getValidationFailMessage, so validateSelection must run first. The map only
 * gains or overwrites the entries under Save.InvalidFileHeader and Save.InvalidFileBody, and
 * nothing here clears them, so after a later success the texts of the last failure remain.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides default implementation how to validate selected file
 */
public class SaveChooserDefaultValidator implements SaveChooserFileValidator {
    
    /** Error message ID map. */
    protected Map<String, String> myMessageMap;
    
    /** ResourceBundle for I18n. */
    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

    public SaveChooserDefaultValidator() {
        myMessageMap = new HashMap<String, String>();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.savechooser.SaveChooserFileValidator#validateSelection(java.io.File)
     */
    public boolean validateSelection(File file) {
        String filePath = file.getName();
        char[] chars = filePath.toCharArray();
        
        // A name of 255 or more characters is rejected with the long-name texts before any
        // character is examined; a name of exactly 254 passes this check.
        if(chars.length > 254) {
            String filePathHeader = myResourceBundle.getString("SaveChooser.LongFileNameHeader_Text");
            String filePathBody = myResourceBundle.getString("SaveChooser.LongFileNameBody_Text");
            myMessageMap.put("Save.InvalidFileHeader", filePathHeader);
            myMessageMap.put("Save.InvalidFileBody", filePathBody);
            return false;
        }
        // Rejects the first character that is a control code below 32, anything above 126 (so
        // every non-ASCII letter), or one of | " < : >. For example a:b.txt fails at the colon and
        // gets the invalid-name texts.
        for (char c : chars) {
            if ( c < 32     || c > 126 || 
                 c == '|'   || c == '"' || 
                 c == '<'   || c == ':' ||
                 c == '>' )
            {
                // value represents an invalid file
                String filePathHeader = myResourceBundle.getString("SaveChooser.InvalidFileHeader_Text");
                String filePathBody = myResourceBundle.getString("SaveChooser.InvalidFileBody_Text");
                myMessageMap.put("Save.InvalidFileHeader", filePathHeader);
                myMessageMap.put("Save.InvalidFileBody", filePathBody);

                return false;
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.savechooser.SaveChooserFileValidator#getValidationFailMessage()
     */
    public Map<String, String> getValidationFailMessage() {
        // Returns the live map itself, so it shows whatever the most recent failing
        // validateSelection call stored.
        return myMessageMap;
    }
}
