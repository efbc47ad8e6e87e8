/*
 * Drives the performance counter view. It builds a PmView and hands out Swing actions that refresh
 * measurements or reset counters on the "pm" model group, which it reaches through the parent's
 * main control. Refresh actions are cached, one per PerformanceValue type. A reset triggers a
 * refresh once it completes, and progress is passed on to listeners through a combined listener.
 */
package com.nokia.em.elm.gui.pm;

import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.pm.ElmPmModelGroup;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.PerformanceValue;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * The controller of the view that displays the PM performance counters.
 */
public class PmControl extends ControlBase implements ControllerListener {
	
	private PmSubviewControl parentControl;
	private PmView view;
	/**
	 * Map to store handling objects of RefreshActions as there can be more than one type of refresh action
	 */
	private HashMap<PerformanceValue.Type, Action> refreshActions = new HashMap<PerformanceValue.Type, Action>();
	private Action resetCountersAction = null;
	private PProgressController progressController = null;
	
	/**
	 * When true, the refresh that follows a reset uses the CURRENT type; when false it uses a null
	 * type.
	 */
	private final boolean enableTargetedRefreshing;

	public PmControl(PmSubviewControl mParent, boolean enableTargetedRefreshing) {
		super(mParent);
		
		this.parentControl = mParent;
		this.enableTargetedRefreshing = enableTargetedRefreshing;
		
		this.view = new PmView(this, enableTargetedRefreshing);
		this.setView(view);

		fireControllerCreated();
	}
		
    /**
     * Creates the action on the first request for a type and returns the cached one after that.
     * The listener from that first request stays bound to the action, so later calls with another
     * listener get the first binding. A null type is a valid key.
     */
    Action getRefreshAction(final PerformanceValue.Type type, final PProgressListener progressListener) {
		// Check if the action that was requested earlier exists already
    	Action action = refreshActions.get(type);
		
    	if (action == null) {
    		// If not create the requested RefreshAction
			action = new AbstractAction(
					"",
					I18n.getI18n().getBaseBundle().getImageIcon("RefreshAllAction_Icon")) {
	
				// The view is told first so it shows the start before model work begins; the event
				// argument is never read, so null may be passed.
				public void actionPerformed(ActionEvent e) {
	                
					view.onRefreshStarting(type);
					startRefresh(type, progressListener);
				}
			};
	
	        // Insert the created RefreshAction in the HashMap
	        refreshActions.put(type, action);
        
    	}
    	
		return action;
	}

    Action getResetCountersAction(final PProgressListener progressListener) {
    	if (resetCountersAction == null) {
    		final PProgressListener completionListener = new PProgressListener() {
				
				public void operationUpdated(PProgressEvent pevent) {
					// do nothing
				}
				
				// Reloads values through the same cached refresh action a direct refresh uses,
				// with type null or CURRENT.
				public void operationCompleted(PProgressEvent event) {
					PerformanceValue.Type type = null;
					if (enableTargetedRefreshing) {
						type = PerformanceValue.Type.CURRENT;
					}
					getRefreshAction(type, progressListener).actionPerformed(null);
				}
			};
			resetCountersAction = new AbstractAction() {
				public void actionPerformed(ActionEvent arg0) {
					view.onResetCountersStarting();
					ElmPmModelGroup pmGroup = getPmModelGroup();
					
					// The reset itself reports only to completionListener. The caller's listener
					// just gets an unknown-length update here; later progress comes from the
					// refresh that follows.
					pmGroup.resetCounters(completionListener);
					sendUnpredictableProgress(progressListener);
				}
			};
    	}
    	return resetCountersAction;
    }

    /**
     * Created once; on completion it updates the view with a null type before running the normal
     * controller completion.
     */
    PProgressController getCommonProgressControl() {
    	if (progressController == null) {
    		progressController = new PProgressController(this, "") {
    			public void operationCompleted(PProgressEvent event) {
    				refreshOperationCompleted(null, event);
    				super.operationCompleted(event);
    			}
    		};
    	}
    	return progressController;
    }

	/**
	 * The event must be a ModelProgressEvent whose operation is a ModelOperationImpl, otherwise
	 * the casts throw ClassCastException.
	 */
	protected void refreshOperationCompleted(PerformanceValue.Type type, PProgressEvent event) {
		if (((ModelOperationImpl) ((ModelProgressEvent) event).getModelOperation()).isSuccessful()) {
			view.onRefreshCompleted(type);
		} else {
			view.onRefreshFailed(type, ((ModelOperationImpl) ((ModelProgressEvent) event).getModelOperation()).getError());
		}
	}

    void startRefresh(final PerformanceValue.Type type, PProgressListener... progressListener) {
    	final PProgressListener comboListener = createComboListener(progressListener); 
    	final ElmPmModelGroup pmGroup = getPmModelGroup();
    	
		// While the group is incomplete the refresh is deferred. A one-shot change listener
		// removes itself and starts the refresh on the first change that leaves the group
		// complete.
		if (!pmGroup.isComplete()) {
			pmGroup.addChangeListener(new ModelChangeListener() {
				public void modelChanged(ModelChangeEvent e) {
					if (pmGroup.isComplete()) {
						pmGroup.removeChangeListener(this);
						pmGroup.refreshMeasurements(comboListener, Measurement.Operation.forPerformanceValueType(type));
					}
				}});
			sendUnpredictableProgress(comboListener);
		} else {
			pmGroup.refreshMeasurements(comboListener, Measurement.Operation.forPerformanceValueType(type));					
		}
	}

	/**
	 * Passes each event to the listeners in order; a RuntimeException from one is logged and the
	 * rest still run.
	 */
	static PProgressListener createComboListener(final PProgressListener... progressListeners) {
		return new PProgressListener() {

			public void operationUpdated(PProgressEvent event) {
				for (PProgressListener listener : progressListeners) {
					try {
						listener.operationUpdated(event);
					} catch (RuntimeException e) {
						Logger.getLogger(this.getClass()).error("Exception occured", e);
					}
				}
			}

			public void operationCompleted(PProgressEvent event) {
				for (PProgressListener listener : progressListeners) {
					try {
						listener.operationCompleted(event);
					} catch (RuntimeException e) {
						Logger.getLogger(this.getClass()).error("Exception occured", e);
					}
				}
			}
		};
	}

	/**
	 * Marks progress as of unknown length.
	 */
	static void sendUnpredictableProgress(final PProgressListener progressListener) {
		PProgressEvent unpredictable = new PProgressEvent();
    	unpredictable.setPredictable(false);
    	progressListener.operationUpdated(unpredictable);
	}

    @Override
    public void updateHasChangesState() {
        // No changes
    }
    
    @Override
    public void applyChangesRequest() {
        // No changes
    }

    @Override
    public void cancelChangesRequest() {
        // No changes
    }

    @Override
    public void storeChangesToDataModel() {
        // No changes
    }

    @Override
    public boolean isModelForThisController(Object model) {
        return model instanceof PerformanceValue
                || model instanceof Measurement;
    }

    @Override
    public void refresh() {
        // No need to refresh
    }

	ElmPmModelGroup getPmModelGroup() {
		return (ElmPmModelGroup) ((ElmModelRoot) parentControl.getMainControl().getModelRoot()).getModelGroup("pm");
	}

    public void controllerDestroyed(ControllerEvent event) {
    	// do nothing
    }

    public void controllerCreated(ControllerEvent event) {
    	// do nothing
    }
}
