/*
 * A button action that requests a save for every file in a list at once. The constructor creates
 * the button and registers this action as its action listener, so a click reaches perform. perform
 * sends one SaveRequest per file path, in list order, to the listener, then disables the button.
 * SaveProgressDialog turns the button back on while any row is unfinished.
 */
package com.nokia.em.bts.common.rf.view.files.save;

import com.nokia.em.bts.common.rf.view.action.ButtonAction;
import com.nokia.em.bts.common.rf.view.files.listener.SaveRequestListener;
import com.nokia.em.bts.common.rf.view.files.visualize.SaveRequest;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizedFile;

import java.util.List;

import javax.swing.JButton;

public class SaveAllAction extends ButtonAction {
   private SaveRequestListener listener;
   /**
    * The list is held by reference, so perform uses whatever it contains at click time.
    */
   private List<VisualizedFile>         items;
   private JButton button;
   /**
    * Button text, decoded once at class load.
    */
   private static final String label;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // each character is XOR-ed with a key that repeats every five characters
      do {
         int key;
         switch (index % 5) {
            case 0:
               key = 11;
               break;
            case 1:
               key = 78;
               break;
            case 2:
               key = 10;
               break;
            case 3:
               key = 25;
               break;
            default:
               key = 53;
         }

         chars[index] = (char) (chars[index] ^ key);
         index++;
      } while (index < length);

      label = new String(chars).intern();
   }

   public SaveAllAction(SaveRequestListener listener, List<VisualizedFile> items) {
      this.listener = listener;
      this.items = items;
      this.button = new JButton(label);
      this.button.addActionListener(this);
   }

   @Override
   public void perform() {
      this.items.forEach((file) -> {
         this.listener.onSaveRequested(new SaveRequest(file.getPath()));
      });
      // Disabled only after every request has been sent, so this button cannot send the same batch
      // twice. The dialog's tableChanged may enable it again.
      this.button.setEnabled(false);
   }

   public JButton getButton() {
      return this.button;
   }
}
