/*
 * Builds a modal preview dialog that stacks a title label, stamped with the current date and time,
 * above a scrollable copy of the given report table in the dialog's upper panel. Closing the
 * window goes through the same handler as the close button.
 */
package com.nokia.em.bts.gui.nora.test.looptest;

import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The <code>LoopTestPreviewView</code> class responsible to show the
 * report in a preview format.
 */
public final class LoopTestPreviewView extends ManagerDialogView
{
    private static final int I_GAP_NOR = 12;

    /**
     * The constructor for report.
     *
     * @param aTable The JTable which shows the report in preview mode
     * @param aController The controller which called this.
     */
    LoopTestPreviewView( final JTable aTable, final Controller aController )
    {
        super( aController, "BTS_WCDMALoopTestReport" );

        final JScrollPane scrollPane = new JScrollPane( aTable );
        final DateFormat dateformat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM );
        // The two leading spaces separate the heading text from the stamp; it is taken once, when
        // the dialog is built, so it does not change while the dialog stays open.
        final String timeStamp = "  " + dateformat.format( new Date() );

        final PLabel heading = new PLabel();
        heading.setLabelType( ClientProperties.LABEL_TITLE );
        heading.setText( getString( "CdmaTestReportPreview_Text" ) + timeStamp );

        final PPanel contentPanel = getUpperPanel();

        PVerticalLayout vertLayout = new PVerticalLayout( 3,
                                                          I_GAP_NOR,
                                                          I_GAP_NOR,
                                                          I_GAP_NOR );
        contentPanel.setLayout( vertLayout );
        // The order of the adds sets the vertical order: heading first, table below.
        contentPanel.add( heading );
        contentPanel.add( scrollPane );

        setTitle( getString( "CdmaTestReportPreviewTitle_Text" ) );

        setLocation( Tools.getCenterLocation( this ) );
        // Closing from the title bar calls the close-button handler, so both ways of closing
        // behave the same.
        addWindowListener( new WindowAdapter() 
        {
            @Override
            public void windowClosing( final WindowEvent aWindowEvent )
            {
                closeButton_actionPerformed();
            }
        } );
        // While shown, a modal dialog blocks input to the other windows of the application.
        this.setModal( true );

        localise( this );
        setDefaultButton( closeButton );
    }

}
