/*
 * Shows a software-update report as a read-only dialog with a Save button. The constructor stores
 * the controller and calls initThis. initThis reads the whole report file into a text area, lays
 * out a header above a scroll pane and adds the Save button. It then packs, localises and centres
 * the dialog, sets its title and makes it modal. An exception escaping initThis is only logged.
 * The Save button passes the displayed text to the controller's saveReport.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Dialog view for software report dialog.
 *
 */
class SWUpdateReportView
    extends ManagerDialogView
{
    private static final long serialVersionUID = 1L;

    private SWUpdateReportController myController;

    private final JTextArea textArea = new JTextArea();

    private Logger myLogger = Logger.getLogger( getClass() );

    private static final int GAP_NORMAL = 12;
    private static final int GAP_SMALL = 6;

    /**
     * Constructor.
     *
     * @param controller Controller
     * @param reportPath Path to report
     */
    SWUpdateReportView( SWUpdateReportController controller, String reportPath )
    {
        super( controller, "BTS_SoftwareUpdateReport" );

        myController = controller;

        try
        {
            //initialize report dialog view
            initThis( reportPath );
        }
        catch( Exception e )
        {
            myLogger.error( "Initialization failed: " + e.getMessage() );
        }
    }

    /**
     * Initialize dialog
     *
     * @param reportPath Report path.
     * @throws Exception - Initialization failed.
     */
    private void initThis( String reportPath )
        throws Exception
    {
        textArea.setEditable( false );
        textArea.setBorder( new EmptyBorder( GAP_SMALL, GAP_SMALL, GAP_SMALL, GAP_SMALL ) );
        textArea.setLineWrap( true );
        textArea.setWrapStyleWord( true );
        // The text area takes the upper panel's background, so the report does not look like an
        // input field.
        textArea.setBackground( getUpperPanel().getBackground() );

        PLabel headerLabel = new PLabel( getString( "SWUpdate.ReportHeader_Text" ) );
        headerLabel.setLabelType( ClientProperties.LABEL_TITLE );

        //read values
        BufferedReader br = null;
        // Opening and reading are guarded separately so each failure gets its own log message; in
        // either case the dialog is still built with whatever text was read, possibly none.
        try
        {
            br = new BufferedReader( new FileReader( new File( reportPath ) ) );
        }
        catch( Exception e )
        {
            myLogger.error( "Failed to open report file: " + e.getMessage() );
        }

        //read all contents in one
        StringBuffer sb = new StringBuffer();
        try
        {
            String strRead = null;
            // readLine strips line endings, so each line is followed by the platform separator; a
            // non-empty file therefore yields text ending in one separator.
            while( ( strRead = br.readLine() ) != null )
            {
                sb.append( strRead );
                sb.append( System.getProperty( "line.separator" ) );
            }
        }
        catch( Exception e )
        {
            myLogger.error( "Failed to read report file: " + e.getMessage() );
        }

        textArea.setText( sb.toString() );
        // Moving the caret to 0 keeps the scroll pane at the start of the report.
        textArea.setCaretPosition( 0 );

        JScrollPane scrollPane = new JScrollPane( textArea );

        PPanel panel = new PPanel( new BorderLayout( GAP_NORMAL, GAP_NORMAL ) );
        panel.add( headerLabel, BorderLayout.NORTH );
        panel.add( scrollPane, BorderLayout.CENTER );
        // With the fixed 600 by 400 preferred size and setResizable(false) below, the size stays
        // fixed; long lines wrap at word boundaries instead of scrolling sideways.
        panel.setPreferredSize( new Dimension( 600, 400 ) );

        JButton saveButton = new JButton();
        saveButton.setName( "SWUpdate.ReportSaveButton" );
        saveButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent ae )
                {
                    // The text is read from the area at click time; since the area is not
                    // editable, it is the file content loaded in initThis.
                    myController.saveReport( textArea.getText() );
                }
            } );

        addButtonsToButtonPanel( new JButton[]
        {
            saveButton
        } );

        getRootPane().setDefaultButton( saveButton );

        getUpperPanel().setLayout( new PHorizontalLayout( 0, GAP_NORMAL, GAP_NORMAL, GAP_NORMAL ) );
        getUpperPanel().add( panel );

        pack();
        localise( this );
        //move to center of the screen
        setLocation( Tools.getCenterLocation( this ) );

        setTitle( getString( "SWUpdate.ReportTitle_Text" ) );
        setResizable( false );
        setModal( true );
    }

    /**
     * Return the information that dialog closing is denied.
     *
     * @return False if it can be closed, otherwise true.
     */
    public boolean isDialogClosingDenied()
    {
        // Returns true unconditionally, so by the contract described above, closing is always
        // reported as denied.
        return true;
    }
}
