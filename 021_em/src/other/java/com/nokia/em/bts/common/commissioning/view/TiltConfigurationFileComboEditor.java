/*
 * A table cell editor for the configuration-file column that builds a new combo box for each edit.
 * The combo lists a browse icon first, then the table model's configuration files, then two
 * entries recreated from the row's current file when it has one, and last a null entry, with the
 * row's current file preselected. Choosing the icon cancels editing and opens a file chooser. An
 * accepted file is wrapped, added to the table model's list and written straight into the cell.
 * Choosing any other item stops editing, so getCellEditorValue commits the selection.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/** Table cell editor for a configuration files used in the Ret Management table. */
class TiltConfigurationFileComboEditor extends AbstractCellEditor implements TableCellEditor
{
   /**
    * Supplies the texts, the browse icon and the filter extensions.
    */
   private static final ResourceBundle theRB = I18n.getI18n().getBundle(TiltConfigurationFileComboEditor.class);
   
   /**
    * Replaced on every getTableCellEditorComponent call; getCellEditorValue reads the latest one.
    */
   private JComboBox                   myEditComponent;
   private RETManagementTableModel     myTableModel;
   /**
    * Shared by all instances; under mySettingsKeySavingFile it stores the path of the last
    * accepted file.
    */
   private static final PSettings      mySettings = StaticInfo.getSettings();
   private final String                mySettingsKeySavingFile = "TiltConfigurationFile.SettingsKey";
   
   /**
    * Constructor.
    * 
    * @param   aTableModel   The RET management table model.
    */
   public TiltConfigurationFileComboEditor(RETManagementTableModel aTableModel)
   {
      myTableModel = aTableModel;
   }

   
   /**
    * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
    */
   @Override
   public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean isSelected, int aRow, int aColumn)
   {
      // A new combo each time, so listeners from earlier edits are not carried over.
      myEditComponent = new PComboValueEditor();
      myEditComponent.setRenderer(new TiltConfigurationFileComboRenderer(myTableModel));    
      // The combo is filled and preselected before the listener is added, so those selections
      // neither open the chooser nor stop editing.
      buildEditComponent(myTableModel.getTiltModel(aRow));
      myEditComponent.addActionListener
         (
            new ActionListener()
            {
      
               @Override
               public void actionPerformed(ActionEvent anEvent)
               {
                  if(myEditComponent.getSelectedItem() instanceof ImageIcon)
                  {
                     if(null != aTable.getCellEditor())
                     {
                        // Cancelling first keeps the icon from being committed as the cell value;
                        // the chosen file is written through setValueAt instead.
                        aTable.getCellEditor().cancelCellEditing();
                     }
                     JFileChooser fileChooser = createFileChooser();
                     // 0 is JFileChooser.APPROVE_OPTION; if the dialog is dismissed, the cell
                     // keeps its old value.
                     if(0 == fileChooser.showOpenDialog(aTable.getParent()))
                     {
                        TiltConfigurationFile tcf = TiltConfigurationFile.createActivateSelectedFile(fileChooser.getSelectedFile());
                        // Adding the file to the model list first lets later combo builds and the
                        // renderer see it.
                        myTableModel.addConfigurationFile(tcf);
                        myTableModel.setValueAt(tcf, aRow, aColumn);
                     }    
                  }
                  else
                  {
                     if(null != aTable.getCellEditor())
                     {
                        // stopCellEditing commits the selected item through getCellEditorValue.
                        aTable.getCellEditor().stopCellEditing();
                     }
                  }
               }
            }
         );
      return myEditComponent;
   }
   
   
   private void buildEditComponent(TiltModel aTiltModel)
   {
      myEditComponent.removeAllItems();
      // The browse icon is at index 0, ahead of every file entry.
      ImageIcon icon = theRB.getImageIcon("Ret.ConfigBrowse_Icon");
      myEditComponent.addItem(icon);
      for(TiltConfigurationFile tcFile : myTableModel.getConfigurationFiles())
      {
         myEditComponent.addItem(tcFile);
      }
      if(aTiltModel.hasConfigurationFile())
      {
         myEditComponent.addItem(TiltConfigurationFile.reCreateCurrentConfigurationFile(aTiltModel, false));
         myEditComponent.addItem(TiltConfigurationFile.reCreateCurrentConfigurationFile(aTiltModel, true));
      }
      myEditComponent.addItem(TiltConfigurationFile.createNullConfigurationFile());
      myEditComponent.setSelectedItem(aTiltModel.getConfigurationFile());
   }

   /**
    * @see javax.swing.CellEditor#getCellEditorValue()
    */
   @Override
   public Object getCellEditorValue()
   {
      return myEditComponent.getSelectedItem();
   }
   
   private final JFileChooser createFileChooser()
   {
      JFileChooser retval = new FileChooserBase()
      {
         /**@see FileChooserBase#approveSelection() */
         public void approveSelection()
         {
            // When the file is rejected, super.approveSelection is not called, so the chooser
            // stays open for another choice.
            if(isFileValid(getSelectedFile()))
            {
               // If the user selects a file and it is accepted, save its path to settings.
               mySettings.set(mySettingsKeySavingFile, getSelectedFile().getAbsolutePath());
               super.approveSelection();
            }
         }
      };    
      
      // The stored value is a file path, and JFileChooser opens in its parent directory; the user
      // home is used when no path is stored yet.
      retval.setCurrentDirectory(new File(mySettings.get(mySettingsKeySavingFile, PoseidonRuntime.getRuntime().getUserHome())));
      retval.setAcceptAllFileFilterUsed(true);

      // The filter covers the two extensions from the bundle, and the all-files filter stays
      // available.
      retval.setFileFilter(new PFileFilter(new String[]
                                {
                                   theRB.getString("RETBinaryFileFilterExtension"),
                                   theRB.getString("RETDATFileFilterExtension")
                                }, theRB.getString("RETFilesDescription")));
      
      retval.setDialogTitle(theRB.getString("Ret.OpenDialogTitle_Text"));
      return retval;
   }
   
   private boolean isFileValid(File aFile)
   {
      // Files above 4000 bytes are rejected, files above 1000 bytes need confirmation.
      if(4000L <  aFile.length())
      {
         StaticDialogs.getConfirmationDialog(theRB.getString("RETManagement.Message.Tilte"),
                                             theRB.getString("RETManagement.ConfigurationFileSizeExceedsHeadline_Text"),
                                             theRB.getString("RETManagement.ConfigurationFileSizeExceedsMessage_Text"),
                                             new String[]{ "CloseButton" }, 0, null);
         return false;
      }
      else if(1000L <  aFile.length())
      {
         String result = StaticDialogs.getConfirmationDialog(theRB.getString("RETManagement.Message.Tilte"),
                                                             theRB.getString("RETManagement.ConfigurationFileSizeHeadline_Text"),
                                                             theRB.getString("RETManagement.ConfigurationFileSizeMessage_Text"),
                                                             new String[]{ "RETManagement.ContinueButton", "CancelButton" }, 0, null);
         
         // Any result other than "CancelButton" accepts the file.
         if(result.equals("CancelButton")) {return false;}
      }
      return true;
   }     
}
