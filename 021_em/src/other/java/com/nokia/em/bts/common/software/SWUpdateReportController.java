/*
 * Opens the report dialog and saves its text on request. The constructor builds a
 * SWUpdateReportView for the given path, registers it as this controller's view and shows it. The
 * view calls back saveReport with the text it displays. saveReport asks the user for a target file
 * through a save chooser and, if one is picked, hands the text to SaveTable wrapped as a one-cell
 * table.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog controller for software report dialog.
 *
 */
public class SWUpdateReportController
    extends ControllerBase
{
    /**
     * SW update information dialog.
     */
    private SWUpdateReportView myView;

    /**
     * A handler for string resources with default bundle for this plugin.
     */
    private ResourceBundle myRB;

    /**
     * Constructor
     *
     * @param controller Controller
     * @param path Path.
     */
    SWUpdateReportController( Controller controller, String path )
    {
        super( controller );

        // myRB is set before the view is built, so it is ready by the time the view's save button
        // calls saveReport.
        myRB = I18n.getI18n().getBundle( getClass() );

        // The view reads the report file and builds its widgets in its own constructor, so the
        // controller uses the path here and does not keep it.
        myView = new SWUpdateReportView( this, path );
        setView( myView );
        myView.setVisible( true );
    }

    protected void saveReport( final String strReport )
    {
        //create instance
        SaveChooserController scc = SaveChooserFactory.createFileChooserController( new SaveChooserModel() );
        // The chooser is configured through its model before showRequest; the default name is the
        // bundle's report name with a date added by CoreUtils and the bundle's extension.
        final SaveChooserModel scm = scc.getModel();

        //setup model
        scm.setDefaultFileName( CoreUtils.addDateToFileName( myRB.getString( "SWUpdate.ReportDefaultFileName_Text" ),
                myRB.getString( "FileFilterExtension" ) ) );
        scm.setDialogTitle( myRB.getString( "SWUpdate.ReportSaveTitle_Text" ) );
        scm.setSettings( StaticInfo.getSettings() );
        scm.setSettingsKey( "btsgui.swdlReportSaveKey" );
        scm.setDefaultPath( PoseidonRuntime.getRuntime().getUserHome() );
        scm.setFileFilter( new PFileFilter( myRB.getString( "FileExtension" ),
                                            myRB.getString( "FileFilterDescription" ) ) );
        //execute
        scc.showRequest();

        //save accepted
        File file = scc.selectFile();

        // A null file means no file was chosen, and nothing is written.
        if( file != null )
        {
            // The whole report becomes a single cell under an empty column name, so SaveTable
            // receives it as one value; getValueAt ignores its indices because a 1 by 1 table has
            // only one cell.
            final AbstractTableModel model = new AbstractTableModel()
            {
                public int getColumnCount()
                {
                    return 1;
                }
                public int getRowCount()
                {
                    return 1;
                }
                public Object getValueAt( int rowIndex, int columnIndex )
                {
                    return strReport;
                }
                public String getColumnName( int col )
                {
                    return "";
                }
            };
            // The parent passed to SaveTable is a new JFrame that is never shown; the target is
            // the chosen file's absolute path.
            new SaveTable( this,
            new JFrame(),
            model,
            myRB.getString( "SWUpdate.ReportTitle_Text" ),
            file.getAbsolutePath() ).start();
        }
    }
}
