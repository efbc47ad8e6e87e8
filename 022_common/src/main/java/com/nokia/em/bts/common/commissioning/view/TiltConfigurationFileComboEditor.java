package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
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
import java.io.IOException;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Special combo editor to edit the configuration file field of a tilt. It is quite similar to
 * {@link FileComboBoxEditor}: It shows a dropdown menu to select the already known (previously
 * loaded) configuration files and a new configuration file, i.e. tilt configuration files can be
 * reused between tilts. If needed a file dialog can be used to select a new file.
 */
public class TiltConfigurationFileComboEditor extends AbstractCellEditor implements TableCellEditor
{
    private static final ResourceBundle theRB = I18n.getI18n().getBundle( TiltConfigurationFileComboEditor.class );
    private JComboBox myEditComponent;
    private RETManagementTableModel myTableModel;
    private static final PSettings myBtsSettings = StaticInfo.getSettings();
    private final String mySettingsKeySavingFile = "TiltConfigurationFile.SettingsKey";
    /** Poseidon logger */
    private Logger theLogger = Logger.getLogger( TiltConfigurationFileComboEditor.class );

    public TiltConfigurationFileComboEditor( RETManagementTableModel tableModel )
    {
        myTableModel = tableModel;
    }

    @Override
    public Component getTableCellEditorComponent( final JTable table, Object value, boolean isSelected, final int row, final int column )
    {
        // A new combo and renderer are built on every edit so the item list reflects the
        // configuration files known at this moment and the tilt of this row.
        this.myEditComponent = new PComboValueEditor();
        this.myEditComponent.setRenderer( new TiltConfigurationFileComboRenderer( myTableModel, table ) );
        buildEditComponent( myTableModel.getTiltModel( row ) );
        // Add a listener. Whenever the combo editor is changed by the user we have to check the
        // selected item. If the browse item was chosen, a new file is selected in a file dialog,
        // added to the table model and set as the cell value.
        // In contrast if an already known file has been selected we only stop cell editing.
        this.myEditComponent.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // Only the browse entry is an ImageIcon; every other item is a
                // TiltConfigurationFile, so this test separates "browse" from "pick a known file".
                if ( TiltConfigurationFileComboEditor.this.myEditComponent.getSelectedItem() instanceof ImageIcon )
                {
                    // Otherwise for some reason icon is shown '...' (selected item does not
                    // have clicked item's tooltip text) when opening open dialog.
                    if ( null != table.getCellEditor() )
                    {
                        table.getCellEditor().cancelCellEditing();
                    }
                    final JFileChooser chooser = createFileChooser();
                    // Zero is JFileChooser.APPROVE_OPTION; cancel or error leaves the cell value
                    // unchanged.
                    if ( 0 == chooser.showOpenDialog( table.getParent() ) )
                    {
                        File file = chooser.getSelectedFile();
                        TiltConfigurationFile tiltConfigurationFile = TiltConfigurationFile.createActivateSelectedFile( file );
                        try
                        {
                            // On an IO error the file is still added and set as the cell value,
                            // only without its encoded contents; the error is just logged.
                            tiltConfigurationFile.setBase64EncodedContents();
                        }
                        catch ( IOException exception )
                        {
                            String errorMessage = "IO error when getting Base64 encoded contents from tilt configuration file " + file;
                            theLogger.error( errorMessage, exception );
                        }
                        // The file is registered with the model before the cell is set, so later
                        // editors on any row list it for reuse.
                        myTableModel.addConfigurationFile( tiltConfigurationFile );
                        myTableModel.setValueAt( tiltConfigurationFile, row, column );
                    }
                }
                else
                {
                    if ( null != table.getCellEditor() )
                    {
                        table.getCellEditor().stopCellEditing();
                    }
                }
            }
        } );
        return this.myEditComponent;
    }
    
    /**
     * Clears and rebuilds the combo box model.
     * @param tiltModel Tilt model corresponding to current row being edited
     */
    private void buildEditComponent( TiltModel tiltModel )
    {
        // Items are cleared first because the component is rebuilt per edit; the order below fixes
        // the list layout: browse entry first, empty option last.
        myEditComponent.removeAllItems();

        ImageIcon browserButton = theRB.getImageIcon( "Ret.ConfigBrowse_Icon" );
        browserButton.setDescription( theRB.getString( "Ret.ConfigBrowse_Text" ) );
        /* Add a search file item */
        myEditComponent.addItem( browserButton );
        /* Add all known configuration files */
        for ( TiltConfigurationFile file : myTableModel.getConfigurationFiles() )
        {
            myEditComponent.addItem( file );
        }
        /* If the model has a configuration file in its internal database add it to the combo box list */
        if ( tiltModel.hasConfigurationFile() )
        {
            // When the tilt already holds a file, two recreated entries are offered, one per value
            // of the boolean flag.
            myEditComponent.addItem( TiltConfigurationFile.reCreateCurrentConfigurationFile( tiltModel, false ) );
            myEditComponent.addItem( TiltConfigurationFile.reCreateCurrentConfigurationFile( tiltModel, true ) );
        }
        /* Add option for an empty file selection */
        myEditComponent.addItem( TiltConfigurationFile.createNullConfigurationFile() );
        /* Set the previously selected file as selected item */
        myEditComponent.setSelectedItem( tiltModel.getConfigurationFile() );
    }

    @Override
    public Object getCellEditorValue()
    {
        return this.myEditComponent.getSelectedItem();
    }
    
    private JFileChooser createFileChooser()
    {
        JFileChooser chooser = new FileChooserBase()
        {
            @Override
            public void approveSelection()
            {
                // Returning without calling super keeps the dialog open so another file can be
                // chosen.
                if ( !checkOpenFile( getSelectedFile() ) )
                {
                    showInvalidOpenFileMessage();
                    return;
                }
                // An invalid file also keeps the dialog open; the folder is remembered only for
                // accepted files, so the next dialog opens there.
                if ( TiltConfigurationFile.isFileValid( getSelectedFile(), "TILTCONFIG" ) )
                {
                    myBtsSettings.set( mySettingsKeySavingFile, getSelectedFile().getAbsolutePath() );
                    super.approveSelection();
                }
            }
        };
        // Falls back to the user home when no path has been saved yet.
        chooser.setCurrentDirectory( new File( myBtsSettings.get( mySettingsKeySavingFile,
            PoseidonRuntime.getRuntime().getUserHome() ) ) );
        chooser.setAcceptAllFileFilterUsed( true );
        chooser.setFileFilter( new PFileFilter( new String[]{ theRB.getString( "RETBinaryFileFilterExtension" ),
            theRB.getString( "RETDATFileFilterExtension" ) }, theRB.getString( "RETFilesDescription" ) ) );
        chooser.setDialogTitle( theRB.getString( "Ret.OpenDialogTitle_Text" ) );

        return chooser;
    }
}
