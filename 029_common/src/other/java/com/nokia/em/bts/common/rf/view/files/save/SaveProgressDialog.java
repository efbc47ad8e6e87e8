/*
 * A modal dialog that lists each file to be saved with its output path and status, and enables its
 * buttons from those statuses. The constructor resolves every output path, fills a read-only table
 * model with WAITING rows, installs a status renderer and adds the SaveAllAction button. Code
 * holding the model from getTableModel, such as ImageSaveListener.setStatus, changes statuses
 * through setValueAt. Each change fires tableChanged, which enables the save button while any row
 * is unfinished and the primary button only when all rows are final. Animated status icons repaint
 * the table through an image observer.
 */
package com.nokia.em.bts.common.rf.view.files.save;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizedFile;
import com.nokia.em.bts.common.util.ui.StandardDialog;
import com.nokia.widgets.table.WidgetCellRenderer;
import com.nokia.widgets.table.WidgetTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class SaveProgressDialog extends StandardDialog implements TableModelListener {
   private DefaultTableModel       tableModel;
   private SaveProgressDialog.ImageRepaintObserver imageObserver;
   private SaveAllAction saveAction;
   public static boolean debugFlag = false;
   /**
    * Four decoded strings: the dialog title, the status column header, the path column header and
    * the output file name suffix.
    */
   private static final String[] texts;

   static {
      String[] encoded = {"", "", "", ""};
      texts = new String[4];

      for (int i = 0; i < encoded.length; i++) {
         char[] chars = encoded[i].toCharArray();
         int length = chars.length;
         int index = 0;

         // each character is XOR-ed with a key that repeats every five characters
         do {
            int key;
            switch (index % 5) {
               case 0:
                  key = 65;
                  break;
               case 1:
                  key = 57;
                  break;
               case 2:
                  key = 22;
                  break;
               case 3:
                  key = 114;
                  break;
               default:
                  key = 78;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
         } while (index < length);

         texts[i] = new String(chars).intern();
      }
   }

   public SaveProgressDialog(JFrame frame, Path outputDir, List<VisualizedFile> files, SaveAllAction saveAction) {
      super(null, frame);
      boolean debug = debugFlag;
      this.saveAction = saveAction;
      // Only the primary button and the save-all button stay visible.
      this.secondaryButton.setVisible(false);
      List<Path> paths = new ArrayList<>();

      for (VisualizedFile file : files) {
         paths.add(resolveOutputPath(outputDir, file.getPath()));
         if (debug) {
            ScfUpdateState.controlFlag = !ScfUpdateState.controlFlag;
            break;
         }
      }

      // Column 0 holds paths and column 1 holds statuses, matching the indices used by setStatus
      // and tableChanged. Cells are not editable, so statuses change only through setValueAt.
      this.tableModel = new DefaultTableModel(createRows(paths), new Vector(Arrays.asList(new String[]{texts[2], texts[1]}))) {
         @Override
         public boolean isCellEditable(int row, int column) {
            return false;
         }
      };
      // tableChanged runs only on later model changes. Adding the listener does not compute the
      // initial button states.
      this.tableModel.addTableModelListener(this);
      WidgetTable table = new WidgetTable(this.tableModel);
      this.imageObserver = new SaveProgressDialog.ImageRepaintObserver(table);
      // The renderer casts every value in column 1 to SaveStatus, so only SaveStatus objects may
      // be stored there.
      table.getColumnModel().getColumn(1).setCellRenderer(new SaveProgressDialog.StatusRenderer());
      this.getTopPanel().setLayout(new BorderLayout());
      this.getTopPanel().add(new JScrollPane(table));
      this.getTopPanel().setBorder(BorderFactory.createEmptyBorder(12, 18, 12, 18));
      this.addButton(this.saveAction.getButton());
      this.setLocationByPlatform(true);
      this.setTitle(texts[0]);
      this.setResizable(true);
      this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      this.setButtonPanelVisible(true);
      // 2 is WindowConstants.DISPOSE_ON_CLOSE.
      this.setDefaultCloseOperation(2);
      this.localize(this);
      this.pack();
   }

   /**
    * Built the same way as ImageSaveListener.resolveImagePath but with texts[3]. A row is updated
    * only when both methods produce equal paths.
    */
   protected static Path resolveOutputPath(Path directory, Path source) {
      boolean debug = debugFlag;
      Path fileName = source.getFileName();
      String name = fileName != null ? fileName.toString() : "";
      int lastIndexOf = name.lastIndexOf("");
      Path result = directory.resolve(name.substring(0, lastIndexOf) + texts[3]);
      if (ScfUpdateState.controlFlag) {
         debugFlag = !debug;
      }

      return result;
   }

   @Override
   protected void closeWindow() {
      super.closeWindow();
      // Disposing after the superclass close releases the window's native resources.
      this.dispose();
   }

   public DefaultTableModel getTableModel() {
      return this.tableModel;
   }

   private static Vector<Vector<Object>> createRows(List<Path> paths) {
      boolean debug = debugFlag;
      Vector rows = new Vector<>(paths.size());

      for (Path path : paths) {
         // Every row starts as WAITING, which the save button logic treats as unfinished.
         rows.add(new Vector(Arrays.asList(new Comparable[]{path, SaveStatus.WAITING})));
         if (debug) {
            break;
         }
      }

      return rows;
   }

   @Override
   public void tableChanged(TableModelEvent event) {
      boolean debug = debugFlag;
      boolean allFinal = true;
      int row = 0;

      while (row < this.tableModel.getRowCount()) {
         if (!((SaveStatus) this.tableModel.getValueAt(row, 1)).isFinalStatus()) {
            allFinal = false;
         }

         ++row;
         if (debug) {
            break;
         }
      }

      this.saveAction.getButton().setEnabled(!allFinal);
      this.primaryButton.setEnabled(allFinal);
   }

   private class StatusRenderer extends WidgetCellRenderer {

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         Icon icon = ((SaveStatus) value).getIcon();
         // Only ImageIcon instances get the observer, and that lets animated icons request
         // repaints.
         if (icon instanceof ImageIcon) {
            ((ImageIcon) icon).setImageObserver(SaveProgressDialog.this.imageObserver);
         }

         this.setIcon(icon);
         return this;
      }

   }

   // repaints the table while animated status icons update
   private static class ImageRepaintObserver implements ImageObserver {
      private JTable table;

      ImageRepaintObserver(JTable table) {
         this.table = table;
      }

      @Override
      public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height) {
         // 48 is FRAMEBITS plus ALLBITS, so a repaint follows each new frame or a completed image.
         // The whole table is repainted, not just the cell.
         if (this.hasPixelUpdate(infoflags)) {
            this.table.repaint();
         }

         // 160 is ALLBITS plus ABORT. Returning false once either is set tells AWT no more updates
         // are needed.
         return (infoflags & 160) == 0;
      }

      private boolean hasPixelUpdate(int infoflags) {
         return (infoflags & 48) != 0;
      }
   }
}
