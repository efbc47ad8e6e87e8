/*
 * Edits a hardware table cell through a combo box that lists a file-picker entry, the model's
 * changed content sources, hardware-derived sources and an empty source. Each call to
 * getTableCellEditorComponent builds a new combo box, fills it through populate for the row's
 * item, and then attaches a listener. That listener either opens a FileChooser and writes the
 * loaded source back to the model, or stops editing so the table reads getCellEditorValue. The
 * comboBox field is shared by these methods, so getCellEditorValue always reads the box built most
 * recently.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.editors.EditorComboBox;
import com.nokia.em.poseidon.util.NotificationManager;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Cell editor for the hardware table
 */

public class FileCellEditor extends AbstractCellEditor implements TableCellEditor {
   /**
    * Keys restored by decode at class load: entries 0 and 1 build the chooser entry in populate,
    * and entries 3 to 7 configure createFileChooser.
    */
   private static final String[] strings = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };
   private JComboBox comboBox;
   private HardwareTableModel model;
   private final String labelText = strings[2];
   
   private Logger logger = Logger.getLogger(FileCellEditor.class);
   private static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(FileCellEditor.class);
   /**
    * Package-visible so FileChooser can save the chosen path in the same store that
    * createFileChooser reads from.
    */
   static final NotificationManager preferences = FactoryMode.getNotificationManager();
   
   public FileCellEditor(HardwareTableModel model) {
      this.model = model;
   }
   
   /**
    * Restores a string constant that is stored XOR-masked.
    */
   private static String decode(String masked) {
      // Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
      // every five characters; for example the character at index 7 uses 7 % 5 = 2, mask 11, and
      // running the routine twice gives back its input.
      char[] chars = masked.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 7;
               break;
            case 1:
               mask = 5;
               break;
            case 2:
               mask = 11;
               break;
            case 3:
               mask = 71;
               break;
            default:
               mask = 6;
               break;
         }
         chars[index] = (char) (chars[index] ^ mask);
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }
   
   /**
    * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
    */
   @Override
   public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, final int column) {
      // A fresh box and renderer are built for every edit, so a listener from an earlier edit
      // never stays attached.
      comboBox = new EditorComboBox();
      comboBox.setRenderer(new FileItemRenderer(model));
      
      HardwareItem item = model.getItem(row); 
      // Filling happens before the listener is added, because adding the first item and calling
      // setSelectedItem can fire action events that would otherwise reach actionPerformed.
      populate(item);  
   
      comboBox.addActionListener(new ActionListener() {
         // Prefix for the error logged when the chosen file's text cannot be loaded.
         private final String logPrefix = decodeListenerString("");
         
         /**
          * Restores a string constant that is stored XOR-masked.
          */
         private String decodeListenerString(String masked) {
            // Same position-based XOR as the outer decode, with this listener's own five masks.
            char[] chars = masked.toCharArray();
            int index = 0;
            do {
               int mask;
               switch (index % 5) {
                  case 0:
                     mask = 37;
                     break;
                  case 1:
                     mask = 106;
                     break;
                  case 2:
                     mask = 13;
                     break;
                  case 3:
                     mask = 29;
                     break;
                  default:
                     mask = 106;
                     break;
               }
               chars[index] = (char) (chars[index] ^ mask);
               index++;
            } while (index < chars.length);
            return new String(chars).intern();
         }
         
         @Override
         public void actionPerformed(ActionEvent evt) {
            // the icon entry lets the user pick a file instead of a listed source
            if (comboBox.getSelectedItem() instanceof ImageIcon){
               // The edit is cancelled before the modal dialog opens, so the table is not left in
               // edit mode while the user picks a file.
               if (null != table.getCellEditor()) table.getCellEditor().cancelCellEditing();
               final JFileChooser fileChooser = createFileChooser();
               if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(table.getParent())) {
                  File file = fileChooser.getSelectedFile();
                  ContentSource extractedFileSource = ContentSource.fromFile(file); 
                  try {
                     // A load failure is only logged, and the source is still recorded and stored
                     // in the cell.
                     extractedFileSource.loadText();
                  } catch (IOException e) {
                     logger.error(logPrefix + file, e);
                  }
                  // Recording it as a changed item lists it in later boxes built by populate and
                  // lets FileItemRenderer number entries that share a file name.
                  model.addChangedItem(extractedFileSource);
                  model.setValueAt(extractedFileSource, row, column);
               }
               // With breakFlag zero the icon branch ends here; otherwise control falls through to
               // the stop-editing check below.
               if (BalloonValidationView.breakFlag == 0){
                  return;
               }
            }
            // For a listed source, stopping the edit makes the table store getCellEditorValue in
            // the cell.
            if (null != table.getCellEditor()) {
               table.getCellEditor().stopCellEditing();
            }
         }
      });
      
      return comboBox;
   }
   
      
   /**
    * Order of entries is chooser icon, changed sources, the two hardware variants when the item
    * has them, then the empty source, and finally the item's current source is selected by
    * equality against the list.
    */
   private void populate(HardwareItem item) {
      final int breakFlag = BalloonValidationView.breakFlag;
      comboBox.removeAllItems();
      // The icon's description becomes the label text in FileItemRenderer.
      ImageIcon chooserIcon = messages.getIcon(strings[1]);
      chooserIcon.setDescription(messages.getString(strings[0]));
      comboBox.addItem(chooserIcon);
      
      for (ContentSource changedItem : model.getChangedItems()) {
         comboBox.addItem(changedItem);
         // With a nonzero breakFlag only the first changed source is listed.
         if (breakFlag != 0){
            break;
         }
      }
      
      if (item.hasHardwareSources()) {
         // Two hardware-derived entries, built with false and then true.
         comboBox.addItem(ContentSource.fromHardware(item, false));
         comboBox.addItem(ContentSource.fromHardware(item, true));
      }
      comboBox.addItem(ContentSource.empty());
      comboBox.setSelectedItem(item.getContentSource());
   }
  
   /**
    * @see javax.swing.CellEditor#getCellEditorValue()
    */
   @Override
   public Object getCellEditorValue() {
      return comboBox.getSelectedItem();
   }

   private JFileChooser createFileChooser() {
      JFileChooser fileChooser = new FileChooser(this);
      // Starts in the directory saved under strings[5], or in the runtime home directory when
      // nothing is saved.
      fileChooser.setCurrentDirectory(new File(preferences.getValue(strings[5], PoseidonRuntime.getInstance().getHomeDirectory())));
      fileChooser.setAcceptAllFileFilterUsed(true);
      // One filter with two extensions and a description from the bundle; the accept-all filter
      // stays available too.
      fileChooser.setFileFilter(new ExtensionFileFilter( new String[] {messages.getString(strings[4]), messages.getString(strings[7])}, messages.getString(strings[6])));
      fileChooser.setDialogTitle(messages.getString(strings[3]));
      return fileChooser;
   }
}
