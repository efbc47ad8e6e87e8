/*
 * Cell editor offering a combo of a "no value" file, a browse icon and the model's known software
 * files. Each edit start rebuilds the combo from the table's FileContentsTableModel and attaches a
 * listener. Picking a file stops editing, so the selection is committed. Picking the icon cancels
 * editing and opens a file chooser. On approval, the new SoftwareFile is added to the model and
 * written straight into the edited cell. A chosen file that shares its name with a different known
 * file becomes a counted same-name variant.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.FileContentsTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;
import com.nokia.em.bts.common.antenna.swupdate.model.SoftwareFile;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.file.AccessoryFileChooser;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor presenting a combo box to select a known software file or browse for a new one.
 */

public class SoftwareFileComboEditor extends AbstractCellEditor implements TableCellEditor
{
  /**
   * A new combo replaces this one on every edit start, so listeners added to earlier combos stay
   * with those discarded instances.
   */
  private JComboBox myEditComponent;
  private JFileChooser myFileChooser;
  private final ResourceBundle theRB = I18n.getI18n().getBundle(SoftwareFileComboEditor.class);
  List<HwResource> myHwResources;

  // Implement the one method defined by TableCellEditor.
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // The cast requires the table's model to be a FileContentsTableModel.
    FileContentsTableModel tableModel = (FileContentsTableModel) table.getModel();
    myHwResources = tableModel.getHwResources();

    buildEditComponent(tableModel, value);
    // The listener is attached after buildEditComponent has set the initial selection, so setting
    // that value does not trigger it.
    myEditComponent.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (myEditComponent.getSelectedItem() instanceof ImageIcon)
        {
          // stop editing because we need a modal file chooser
          if (null != table.getCellEditor())
          {
            // Editing is cancelled rather than stopped so the icon is never committed as the cell
            // value. The chosen file goes in through the model instead.
            table.getCellEditor().cancelCellEditing();
          }

          JFileChooser fc = createFileChooser();
          if (JFileChooser.APPROVE_OPTION == fc.showOpenDialog(table.getParent()))
          {
            SoftwareFile newSwFile = createSoftwareFile(tableModel, fc.getSelectedFile());
            // The file is added to the known list before it is stored, so later edits offer it in
            // the combo.
            tableModel.addAvailableSwFile(newSwFile);

            // The row and column captured at edit start are passed directly to the model.
            tableModel.setValueAt(newSwFile, row, column);
          }
        }
        else
        {
          if (null != table.getCellEditor())
          {
            // Stopping editing commits getCellEditorValue, the current combo selection, to the
            // table.
            table.getCellEditor().stopCellEditing();
          }
        }
      }
    });

    return myEditComponent;
  }

  private final JFileChooser createFileChooser()
  {
    // The chooser is built once and reused, so its filters and last directory carry over between
    // browses. It starts in the user's home directory.
    if (myFileChooser == null)
    {
      myFileChooser = new AccessoryFileChooser();
      myFileChooser.setCurrentDirectory(new File(PoseidonRuntime.getRuntime().getUserHome()));
      myFileChooser.setFileFilter(new PFileFilter(theRB.getString("RETBinaryFileFilterExtension"), theRB
          .getString("BinaryFileFilterDescription")));
      // The all-files filter stays available next to the binary file filter.
      myFileChooser.setAcceptAllFileFilterUsed(true);
    }
    myFileChooser.setSelectedFile(new File(""));
    return myFileChooser;
  }

  private void buildEditComponent(FileContentsTableModel tableModel, Object value)
  {
    myEditComponent = new PComboValueEditor();
    myEditComponent.setRenderer(new SoftwareFileComboRenderer());

    // Null is always reserved for "no value" file.
    myEditComponent.addItem(SoftwareFile.createNullSoftwareFile());
    // Append ActionItem for file selection.
    final ImageIcon imageIcon = theRB.getImageIcon("Ret.ConfigBrowse_Icon");
    myEditComponent.addItem(imageIcon);
    for (SoftwareFile file : tableModel.getAvailableSwFiles())
    {
      myEditComponent.addItem(file);
    }
    myEditComponent.setSelectedItem(value);
  }

  private SoftwareFile createSoftwareFile(FileContentsTableModel tableModel, File selectedFile)
  {
    // Counts known files with the same name but a different path. Choosing /b/x.bin while /a/x.bin
    // is known gives 1 and a same-name file created with 1. Choosing /a/x.bin itself again gives 0
    // and a plain file.
    int count = 0;
    for (SoftwareFile file : tableModel.getAvailableSwFiles())
    {
      // Search for users files only.
      if (file.getSourceFile() != null && !selectedFile.equals(file.getSourceFile())
          && selectedFile.getName().equals(file.getSourceFile().getName()))
      {
        // Count files with same name.
        count++;
      }
    }

    return (count == 0 ? SoftwareFile.createSoftwareFile(selectedFile) : SoftwareFile.createSameNameSoftwareFile(selectedFile,
        count));
  }

  @Override
  public Object getCellEditorValue()
  {
    // Returns the selection of the combo built for the most recent edit.
    return myEditComponent.getSelectedItem();
  }

  class SoftwareFileComboRenderer extends DefaultListCellRenderer
  {
    @Override
    public Component getListCellRendererComponent(JList aList, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {
      JLabel result = (JLabel) super.getListCellRendererComponent(aList, value, index, isSelected, cellHasFocus);
      // The browse icon entry shows its image, with the icon's description as its label text.
      if (value instanceof ImageIcon)
      {
        ImageIcon theIcon = (ImageIcon) value;
        result.setIcon(theIcon);
        result.setText(theIcon.getDescription());
      }
      // Only entries with a source file get a tooltip, and it holds the absolute path.
      if (value instanceof SoftwareFile && ((SoftwareFile) value).getSourceFile() != null)
      {
        result.setToolTipText(((SoftwareFile) value).getSourceFile().getAbsolutePath());
      }
      return result;
    }
  }

}
