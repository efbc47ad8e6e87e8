package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressEventHandler;
import com.nokia.widgets.progress.views.ProgressPanelBase;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The controller, defining the behaviour of the progress to the view. Also
 * handles onscreen actions such as cancelling from the view.
 */
public class ProgressController implements ProgressEventHandler {
    
    /** The progress model being controlled. */
    protected ProgressModel model;
    /** The view displaying the progress.  */
    protected ProgressPanelBase view;
    /** The {@link ProgressListener}s attached to this instance. */
    protected List listeners;
    /** The {@link Action} used to cancel the progress. */
    protected Action cancelAction;
    /** The {@link Action} used to start the progress. */
    protected Action startAction;
    /** The {@link Action} used to stop the progress. */
    protected Action stopAction;

    private static final String[] strings;

    /**
     * Constructor.
     */
    public ProgressController() {
        listeners = new ArrayList();
        cancelAction = new CancelAction();
        startAction = new StartAction();
        stopAction = new StopAction();
    }
    
    /**
     * Hide the progress panel and stop the timer.
     * @param stopTimer <code>true</code> if the timer should be stopped /
     * 			reset; <code>false</code> if it should continue running.
     */
    public void hide( boolean stopTimer ) {
        if ( model.getStatus() == 0 ) {
            return;
        }
        
        model.end();
        if ( stopTimer ) {
            model.setTimerState( 0 );
        }
    }
    
    /**
     * Hide the progress panel and stop the timer.
     */
    public void hide() {
        hide( true );
    }
    
    /**
     * Reset the progress panel.
     */
    public void reset() {
        model.setTimerState( 1 );
        model.fireUpdate();
    }

    /**
     * Complete the current progress.
     */
    public void complete() {
        model.setTimerState( 3 );
        model.fireUpdate();
    }
    
    /**
     * Clean up this presenter and its attached view. This will dispose of
     * the controller view.  Note that it does <i>not</i> dispose of any
     * attached model.
     */
    public void dispose() {
        view.cleanUp();
        view.removeEventHandler( this );
    }
    
    /**
     * @return	<code>true</code> if the idle state is engaged; <code>false</code> otherwise.
     */
    public boolean isIdle() {
        return model.getStatus() == 0;
    }
    
    /**
     * Add a progress listener.
     * @param listener	The listener to add.
     */
    public void addListener( ProgressListener listener ) {
        listeners.add( listener );
    }
    
    /**
     * Remove a progress listener.
     * @param listener	The listener to remove
     */
    public void removeListener( ProgressListener listener ) {
        listeners.remove( listener );
    }
    
    /**
     * Set the {@link ProgressModel} to use.
     * @param progressModel the model to set.
     */
    public void setModel( ProgressModel progressModel ) {
        model = progressModel;
        if ( view != null ) {
        	view.setModel( model );
        }
    }
    
    /**
     * @return the model.
     */
    public ProgressModel getModel() {
        return model;
    }
    
    /**
     * Set the {@link ProgressPanelBase} to use.
     * @param progressView the view.
     */
    public void setView( ProgressPanelBase progressView ) {
        this.view = progressView;
        view.addEventHandler( this );
        if ( model != null ) {
        	view.setModel( model );
        }
    }
    
    /**
     * @return the view.
     */
    public ProgressPanelBase getView() {
        return view;
    }

    @Override
    public void handleEvent( ProgressEvent event ) {
		if ( event.getName().equals(strings[5]) ) {
			cancelAction.actionPerformed( new ActionEvent(view, 0, strings[6]) );
		}
		if ( event.getName().equals(strings[4]) ) {
			startAction.actionPerformed( new ActionEvent(view, 1, strings[3]) );
		}
		if ( event.getName().equals(strings[2]) ) {
			stopAction.actionPerformed( new ActionEvent(view, 2, strings[1]) );
		}
	}

    /**
     * Stop the timer, reset the controller to its idle state and notify
     * interested parties that the timer has completed.
     */
    protected void stop() {
        reset(); // reset the model
        // notify inline listeners that the timer is complete.
        for ( Iterator itr = listeners.iterator(); itr.hasNext(); ) {
            ProgressListener listener = ( ProgressListener )itr.next();
            listener.progressStopped();
        }
        // ask the listeners whether the operation may complete.
        boolean processTerminated = true;
        for ( Iterator itr = listeners.iterator(); itr.hasNext(); ) {
            ProgressListener listener = ( ProgressListener )itr.next();
            processTerminated = listener.canComplete();
            if ( !processTerminated ) {
            	break;
            }
        }
        if ( processTerminated ) {
	        model.setMessage(strings[0]);
        } else {
        	model.setShown( false );
        }
    }
    
    /**
     * Notify inline listeners that the progress has been started, then
     * reset the controller and model.
     */
    protected void start() {
        // notify inline listeners that the progress has started.
        for ( Iterator itr = listeners.iterator(); itr.hasNext(); ) {
            ProgressListener listener = ( ProgressListener )itr.next();
            listener.progressStarted();
        }
        
        hide(); // reset any pre-existing model state, etc.
        
        model.setMessage(strings[7]);
    }
    
    /**
     * Cancel the progress.
     */
    protected void cancel() {
        if ( canCancel() ) {
            model.cancel();
            for ( Iterator itr = listeners.iterator(); itr.hasNext(); ) {
                ProgressListener listener = ( ProgressListener )itr.next();
                listener.progressCancelled();
            }
        }
    }
    
    /**
     * Determine whether the progress can currently be cancelled.
     * @return	<code>true</code> if the progress can be cancelled;
     * 			<code>false</code> if it cannot.
     */
    protected boolean canCancel() {
        boolean cancel = true;
        
        for ( Iterator itr = listeners.iterator(); itr.hasNext(); ) {
            ProgressListener listener = ( ProgressListener )itr.next();
            if ( !listener.canCancel() ) {
                cancel = false;
                break;
            }
        }
        
        return cancel;
    }
    
    /**
     * @return the cancel action for this panel.
     */
    public Action getCancelAction() {
    	return cancelAction;
    }
    
    /**
     * @return the start action for this panel.
     */
    public Action getStartAction() {
    	return startAction;
    }
    
    /**
     * @return the stop action for this panel.
     */
    public Action getStopAction() {
    	return stopAction;
    }
    
    /**
     * @return the listeners associated with this presenter.
     */
    public List getListeners() {
        return listeners;
    }
    
    /** An action class for starting a progress. */
    protected class StartAction extends AbstractAction {
		private static final long serialVersionUID = -4518372576402677182L;
		@Override
		public void actionPerformed( ActionEvent e ) {
            start();
        }
    }
    
    /** An action class for stopping a progress. */
    protected class StopAction extends AbstractAction {
		private static final long serialVersionUID = 5360156452895168929L;
		@Override
		public void actionPerformed( ActionEvent e ) {
            stop();
        }
    }
    
    /** An action class for cancelling a progress. */
    protected class CancelAction extends AbstractAction {
        @Override
        public void actionPerformed( ActionEvent e ) {
            cancel();
        }
    }
    
	// Decodes the obfuscated string constants.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for ( int n = 0; n < encoded.length; n++ ) {
			char[] c = encoded[n].toCharArray();
			for ( int k = 0; k < c.length; k++ ) {
				int mask;
				switch ( k % 5 ) {
					case 0:
						mask = 28;
						break;
					case 1:
						mask = 60;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 26;
						break;
					default:
						mask = 23;
				}
				c[k] = ( char )( c[k] ^ mask );
			}
			strings[n] = new String( c ).intern();
		}
	}
}
