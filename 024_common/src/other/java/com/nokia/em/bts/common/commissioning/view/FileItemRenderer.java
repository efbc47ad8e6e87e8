/*
 * Draws the entries that FileCellEditor puts in its combo box. The chooser icon shows its
 * description and a shared tooltip. A file-backed ContentSource shows its text plus a rank number
 * when other changed items share its file name, and its tooltip is the full path. Ranking rescans
 * the model's changed items on every render call, and a value that is neither an icon nor a
 * ContentSource yields a null label.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.file.FileResources;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer for drop-down box
 */
class FileItemRenderer extends DefaultListCellRenderer {
   private HardwareTableModel model;
   
   /**
    * Tooltip text from the FileResources bundle, fetched once at class load.
    */
   private static final String iconTooltip = MessageBundleFactory.getInstance().getBundle(FileResources.class).getString(decode(""));
   
   public FileItemRenderer(HardwareTableModel model){
      this.model = model;
   }

   /**
    * Restores a string constant that is stored XOR-masked.
    */
   private static String decode(String masked) {
      // Same position-based XOR as the other decode routines, with its own masks.
      char[] chars = masked.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 103;
               break;
            case 1:
               mask = 90;
               break;
            case 2:
               mask = 50;
               break;
            case 3:
               mask = 45;
               break;
            default:
               mask = 64;
               break;
         }
         chars[index] = (char) (chars[index] ^ mask);
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }

	/**
    * Create popup elements
    * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
    */
   @Override
   public Component getListCellRendererComponent(final JList list, final Object value, final int index, 
         final boolean isSelected, final boolean cellHasFocus) {
      final int breakFlag = BalloonValidationView.breakFlag;
      JLabel label=null;
      if (value instanceof ImageIcon) {
         ImageIcon icon = (ImageIcon) value;
         label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         label.setIcon(icon);
         label.setText(icon.getDescription());
         label.setToolTipText(iconTooltip);
         
      } else if (value instanceof ContentSource) {
         ContentSource extractedFile = (ContentSource) value;
         
         if (extractedFile.getFile() != null){   
         
            // rank of this entry among the changed items sharing its file name
            int position = 0;
            int counter = 0;
            boolean duplication = false;
            for (ContentSource changedItem : model.getChangedItems()) {
               File currentFile = changedItem.getFile();
               
               if (currentFile != null) {
                  if (extractedFile.getFile().getName().equals(currentFile.getName())) {
                     counter++;
                     if (!extractedFile.equals(changedItem)) {
                        duplication = true;
                        // With a nonzero breakFlag a non-equal match also sets position, and the
                        // loop ends after the first changed item.
                        if (breakFlag !=0) position = counter;
                     } else {
                        position = counter;
                     }
                  }
               }
               if (breakFlag != 0) break;
            }
            
            
            StringBuilder text = new StringBuilder();
            text.append(value);
            if (duplication) {
               text.append(" ").append(position);
            }
            // The StringBuilder is passed as the value, and the default renderer shows its
            // toString text.
            label = (JLabel) super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            label.setToolTipText(((ContentSource)value).getFile().getAbsolutePath());
         }
         else{
            label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The tooltip is cleared because the same label is reused for every entry, and a path
            // from an earlier entry would otherwise remain.
            label.setToolTipText(null);
         }
         
      }
      return label;
      
      
   }
}
