/*
 * Connects the RxTx monitor model, its view and the report formatter, and forwards the view's
 * requests (reset, resume, save, write, apply value) to the model or the formatter. Construction
 * adds the exporter to the shared ReportStatus and adds a notification listener to the model.
 * setView attaches the view to the formatter and the model and subscribes this controller to the
 * view's events. setView must run before execute, which refuses to run without a view; when a
 * snapshot is being opened and the model has no rows, execute first asks the exporter to export
 * data.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.test.ReportStatus;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitorMessageListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitorModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Attribute;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.RxTxMonitorView;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.ViewListener;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.OutputStream;
import java.util.Date;

public class RxTxMonitorController extends AbstractMvcController implements Action2, ViewListener
{
    
    /**
     * Model that view requests are forwarded to; also the source of rows for reports.
     */
    private RxTxMonitorModel        model;

    
    private RxtxSnapshotExporter    listener;

    
    private ReportFormatter         report;
    
    
    /**
     * Messages for the two guarded failures: index 0 for a null constructor argument, index 1 for
     * execute before a view is set.
     */
    private static final String[]   strings = { decode( "" ), decode( "" ) };
    
    
    public RxTxMonitorController( RxTxMonitorModel model, RxtxSnapshotExporter listener, ReportFormatter report )
    {
        // All three collaborators are required, so a null fails here rather than later inside
        // registerListener or setView.
        if ( !allNonNull( model, listener, report ) )
        {
            throw new IllegalArgumentException( strings[0] );
        }

        this.model = model;
        this.listener = listener;
        this.report = report;

        // Must follow the field assignments, because registerListener reads this.listener.
        registerListener();
        model.addListener( new RxTxMonitorMessageListener() );
    }

    
    /**
     * Returns false at the first null argument; an empty argument list yields true.
     */
    private boolean allNonNull( Object... objects )
    {
        for ( Object object : objects )
        {
            if ( object == null )
            {
                return false;
            }
        }
        return true;
    }

    
    private void registerListener()
    {
        ReportStatus.getInstance().addListener( listener );
    }

    
    @Override
    public void execute()
    {
        // view is the inherited field that setView stores, so setView has to be called before
        // execute.
        if( view == null )
        {
            throw new IllegalStateException( strings[1] );
        }
        
        // Export only fills data while a snapshot is opening and nothing has been loaded yet;
        // otherwise the view is shown with the current rows.
        if ( AppSession.getInstance().isSnapshotOpening() && model.isEmpty() )
        {
            listener.exportData();
        }
            
        setVisible( true );
    }
    
    
    public void stopMonitoring()
    {
        model.startMonitoringSession();
    }

    
    @Override
    public void setView( MvcView view )
    {
        super.setView( view );
        
        // The casts assume an RxTxMonitorView; any other MvcView throws ClassCastException here,
        // after super.setView has already stored it.
        report.attach( (RxTxMonitorView) view );
        model.addListener( (RxTxMonitorView) view );
        
        ( (RxTxMonitorView) view ).addViewListener( this );
    }
    
    
    @Override 
    public void resetMonitoring()
    {
        model.reset();
    }
    
    
    @Override
    public void resumeMonitoring()
    {
        model.startMonitoringSession();
    }

    
    @Override
    public void saveReport()
    {
        report.saveReport( model, new Date() );
    }
    
    
    @Override
    public void writeReport( OutputStream outputfile )
    {
        report.writeReport( model, outputfile );
    }
    
    
    @Override
    public void applyValue( String key, Attribute attribute )
    {
        model.applyValue( key, attribute );
    }
    
    
    // Stored strings are masked with a repeating five-value XOR pattern
    private static String decode( String masked )
    {
        char[] chars = masked.toCharArray();
        for ( int index = 0; index < chars.length; index++ )
        {
            int mask;
            // The mask depends only on the position, e.g. index 7 gives 7 % 5 = 2 and mask 119,
            // and the pattern repeats every five characters.
            switch( index % 5 )
            {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 34;
                break;
            case 2:
                mask = 119;
                break;
            case 3:
                mask = 51;
                break;
            default:
                mask = 34;
                break;
            }
            // XOR with the same mask undoes itself, so applying decode twice returns the input.
            chars[ index ] = (char) ( chars[ index ] ^ mask );
        }
        // Interning makes equal results share one String instance.
        return new String( chars ).intern();
    }

}
