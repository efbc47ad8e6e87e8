/*
 * Checks a file before the chooser closes: it must pass the inherited isAcceptable test and then
 * ContentSource.confirmFile. On success its absolute path is saved to the editor's shared
 * preferences and the dialog approves. A file failing isAcceptable is handed to rejectSelection,
 * while one failing confirmation calls nothing, so the dialog stays open.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.poseidon.gui.common.file.ValidatingFileChooser;

class FileChooser extends ValidatingFileChooser {
   final FileCellEditor owner;
   /**
    * Restored at class load; entry 0 is passed to confirmFile and entry 1 is the preference key
    * for the last path.
    */
   private static final String[] strings = {
      decode(""),
      decode("")
   };

   /**
    * Restores a string constant that is stored XOR-masked.
    */
   private static String decode(String masked) {
      // Same position-based XOR as in FileCellEditor, with this class's own masks.
      char[] chars = masked.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 60;
               break;
            case 1:
               mask = 116;
               break;
            case 2:
               mask = 66;
               break;
            case 3:
               mask = 33;
               break;
            default:
               mask = 103;
               break;
         }
         chars[index] = (char) (chars[index] ^ mask);
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }

   FileChooser(FileCellEditor owner){
      super();
      this.owner = owner;
   }
   
    @Override
    public void approveSelection() {
    	if (isAcceptable(getSelectedFile()) )  {
    	   if (ContentSource.confirmFile(getSelectedFile(), strings[0] ) ) {
    	      FileCellEditor.preferences.setValue(strings[1], getSelectedFile().getAbsolutePath() );
    	      super.approveSelection();
    	   }
    	} else {
    	   rejectSelection();
    	}
    }
    
}
