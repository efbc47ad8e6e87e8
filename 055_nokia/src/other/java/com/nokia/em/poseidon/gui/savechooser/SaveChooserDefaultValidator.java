/*
 * Default save-file name check that rejects names longer than 254 characters, as well as any
 * character outside printable ASCII 32 to 126 or any of | " < : >. On failure it puts localized
 * header and body texts into a message map under fixed keys, which getValidationFailMessage
 * returns. The map is not cleared on success, so the last failure's texts remain.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SaveChooserDefaultValidator implements SaveChooserFileValidator {
   protected Map<String,String> myMessageMap;
   protected ResourceBundle        myResourceBundle        = I18n.getI18n()
         .getBundle(getClass());

   public SaveChooserDefaultValidator() {
      myMessageMap = new HashMap<String,String>();
   }

   @Override
   public boolean validateSelection(File selectedFile) {
      String fileName = selectedFile.getName();
      int nameLen = fileName.length();
      // Length is checked before the character scan, so an over-long name reports the long-name
      // message.
      if (nameLen > 254) {
         myMessageMap.put("Save.InvalidFileHeader", myResourceBundle.getString("SaveChooser.LongFileNameHeader_Text"));
         myMessageMap.put("Save.InvalidFileBody", myResourceBundle.getString("SaveChooser.LongFileNameBody_Text"));
         return false;
      }
      for (int i = 0; i < nameLen; i++) {
         char ch = fileName.charAt(i);
         // For example, "a:b.txt" fails at ':', whereas '*' and '?' fall inside 32 to 126, are not
         // in the list, and pass.
         if (ch < 32 || ch > 126 || ch == '|' || ch == '"' || ch == '<' || ch == ':' || ch == '>') {
            myMessageMap.put("Save.InvalidFileHeader", myResourceBundle.getString("SaveChooser.InvalidFileHeader_Text"));
            myMessageMap.put("Save.InvalidFileBody", myResourceBundle.getString("SaveChooser.InvalidFileBody_Text"));
            return false;
         }
      }
      return true;
   }

   @Override
   public Map<String,String> getValidationFailMessage() {
      return myMessageMap;
   }
}
