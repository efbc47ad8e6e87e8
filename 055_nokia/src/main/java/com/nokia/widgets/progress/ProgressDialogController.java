package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.AbstractProgressDialog;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.progress.views.GuiListener;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * This class represents a dialog element that allows setting progress model
 * and interacting with it. Please see the
 * <code>ProgressController</code>'s documentation  for details
 * about the controls available when using this kind of dialogs.
 * @see ProgressController
 */
public class ProgressDialogController implements GuiListener, Observer {
	/**
	 * This dialog has its own model and view; the inner controller keeps a separate ProgressModel
	 * and view.
	 */
	protected ProgressDialogModel myModel;
	protected AbstractProgressDialog myView;
	protected ProgressController myProgressController;
	// progress state 1: completed
	protected int myPreviousProgressState = ProgressModel.STATE_COMPLETED;
	protected ProgressDialogCloseListener myCloseListener;
	
	/**
	 * Creates a new instance of <p>ProgressDialogController</p>.
	 * A ProgressController object must be attached to it to properly implement
	 * its functionality.
	 * @param progressController controller in charge to this dialog.
	 * @throws NullPointerException if the provided argument is null.
	 */
	public ProgressDialogController(ProgressController progressController) {
		// A null controller fails here with NullPointerException. The inner source added next lets
		// the dialog's action button follow start, stop and cancel.
		myProgressController = progressController;
		myProgressController.addSource(new ProgressSourceImpl());
		
	}
	
	/**
	 * @return the contained <code>ProgressController</code>.
	 */
	public ProgressController getProgressController() {
		return myProgressController;
	}
	
	/**
	 * Takes care of the visibility of the underlying dialog. If a progress has to be
	 * handled preferably a previous call to method show(boolean) has to be made,
	 * which might change this dialog visibility state.
	 * @param isVisible true if this dialog should be shown, false otherwise.
	 * @see #show(boolean)
	 */
	public void setVisible(boolean isVisible) {
		// Showing also starts the progress, because show() calls show(true).
		if (isVisible) {
			show();
		} else {
			hide();
		}
	}
	
	/**
	 * Takes care of showing this dialog to the user. If the contained
	 * ProgressController is not started yet, it is started.
	 * @param startProgressRunning starts progress too.
	 */
	public void show(boolean startProgressRunning) {
		// The two cancel buttons are reconciled only once, before the first start; shows while
		// already running skip it.
		if (!myProgressController.isStarted()) {
			synchronizeWithProgressControl();
			getProgressController().start(startProgressRunning);
		}
		
		// A blocking (modal) dialog is shown directly, so this call returns only after the dialog
		// closes. Otherwise showing is put on the event queue so the caller carries on.
		if (myModel.isBlocking()) {
			myView.setVisible(true);
		} else {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					myView.setVisible(true);
				}
			});
		}
	}
	
	/**
	 * Takes care of showing this dialog to the user and starts the progress.
	 * @see #show(boolean)
	 */
	public void show() {
	    show(true);
	}
	
	/**
	 * Takes care of hiding this dialog to the user.
	 */
	public void hide() {
		// Always put on the event queue, so the dialog may still be visible when this method
		// returns.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				myView.setVisible(false);
			}
		});
	}
	
	/**
	 * Tells internal classes to clean possible retained data. To
	 * obtain a new dialog other instance of this controller should be created.
	 */
	public void destroy() {
	    // The inner controller is torn down even when no dialog view was ever attached.
	    myProgressController.destroy();
		if (myView != null) {
			myView.destroy();
			myView.removeGuiListener(this);
			myView.dispose();
		}
	}
	
	/**
	 * Sets a ProgressDialogCloseListener to be notified on dialog close requests.
	 * This listener supports the interruption of the dialog close process.
	 * See <code>ProgressDialogCloseListener</code> for details about
	 * its usage.
	 * @param listener listener to be notified upon dialog close requests.
	 */
	public void setCloseListener(ProgressDialogCloseListener listener) {
		myCloseListener = listener;
	}
	
	/**
	 * Attaches the provided model object to this controller.
	 * @param model new model to be attached to this controller.
	 */
	public void setModel(ProgressDialogModel model) {
		myModel = model;
		// Observes the inner controller's model, not the dialog model; calling this again
		// registers the same observer again.
		myProgressController.getModel().addObserver(this);
		if (myView != null) myView.setModel(myModel);
	}
	
	/**
	 * Returns the latest attached model object.
	 * @return the latest attached model object.
	 */
	public ProgressDialogModel getModel() {
		return myModel;
	}
	
	/**
	 * Attaches the provided view to this controller.
	 * @param view view to be represented by this controller.
	 */
	public void setView(AbstractProgressDialog view) {
		// The inner controller must already have a model and view, or the observer and listener
		// registration below throws.
		myView = view;
		myView.addGuiListener(this);
		if (myModel != null) myView.setModel(myModel);
		// This is also done in setModel(), so the factories register this observer twice and
		// update() runs twice per change.
		myProgressController.getModel().addObserver(this);
		myProgressController.getView().addGuiListener(this);
	}
	
	/**
	 * Returns the attached view.
	 * @return the attached view.
	 */
	public AbstractProgressDialog getView() {
	    return myView;
	}
	
	/**
	 * Returns the model attached to the contained progress controller.
	 * @return the model attached to the progress controller.
	 * @see #setProgressControllerModel(ProgressModel)
	 */
	public ProgressModel getProgressControllerModel() {
		return myProgressController.getModel();
	}
	
	/**
	 * Attaches the provided model object to the contained
	 * progress controller. This way the same dialog representation
	 * of progress may be used for different models.
	 * @param model models to be used by the progress controller.
	 * @see #getProgressControllerModel()
	 */
	public void setProgressControllerModel(ProgressModel model) {
		myProgressController.setModel(model);
	}
	
	/**
	 * Returns the view attached to the contained progress controller.
	 * @return the view attached to the progress controller.
	 * @see #setProgressControllerView(AbstractProgressUI)
	 */
	public AbstractProgressUI getProgressControllerView() {
		return myProgressController.getView();
	}
	
	/**
	 * Attaches the provided view to the contained progress controller.
	 * @param view ProgressUI view to be attached to the progress controller.
	 * @see #getProgressControllerView()
	 */
	public void setProgressControllerView(AbstractProgressUI view) {
		myProgressController.setView(view);
	}
	
	@Override
	public void guiUpdated(ProgressGuiEvent e) {
		// A close listener takes over the close request completely; without one the dialog closes
		// only while its action button is visible and enabled.
		if (e.getID().equals("dialogcloseaction")) {
			if (myCloseListener != null) {
				myCloseListener.closeRequest();
			} else {
				if (myModel.isActionButtonVisible() && myModel.isActionButtonEnabled()) {
					destroy();
				} 
			}
		} else if (e.getID().equals("cancelaction")) {
			myProgressController.handleCancel();
		} else if (e.getID().equals("fulluirebuild")) {
			// After a full rebuild, cancel buttons are reconciled again and the dialog is resized
			// and repositioned.
			synchronizeWithProgressControl();
			myView.pack();
			myView.setDefaultLocation();
		} 
	}
	
    /**
     * Avoids showing two enabled cancel buttons at once: if both this dialog
     * and the progress controller offer a cancel action, the controller's
     * button is hidden; otherwise this dialog's action button is disabled.
     */
    protected void synchronizeWithProgressControl() {
        ProgressModel controlModel = getProgressController().getModel();

        // Only matters when the inner control is showing a cancel button; the dialog keeps
        // priority when it offers cancel too.
        if (controlModel.isActionButtonVisible() && "cancelaction".equals(controlModel.getCurrentAction())) {
            if ("cancelaction".equals(myModel.getCurrentAction())) {
                controlModel.setActionButtonVisible(false);
            } else {
                myModel.setActionButtonEnabled(false);
            }
        }
    }
	
	@Override
	public void update(Observable o, Object arg) {
		// Locking on this object keeps concurrent updates from racing on myPreviousProgressState.
		synchronized(this) {
			
			// Assumes the only observed Observable is the inner controller's ProgressModel;
			// anything else fails this cast.
			ProgressModel controlModel = (ProgressModel)o;
			
			// transition from running (0) to completed (1)
			if (myPreviousProgressState == ProgressModel.STATE_RUNNING && controlModel.getProgressState() == ProgressModel.STATE_COMPLETED) {
				
				// On completion the inner button is disabled and the dialog's own button is
				// enabled, so close becomes available.
				if (controlModel.isActionButtonVisible() && controlModel.isActionButtonEnabled()) {
					controlModel.setActionButtonEnabled(false);
				}
				myModel.setActionButtonEnabled(true);
				
				if (myModel.getAutoCloseDelay() > 0) {
					// The delay is slept on a separate thread so the event thread is not blocked;
					// a delay of zero or less means no auto-close.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(myModel.getAutoCloseDelay());
							} catch (InterruptedException e) {
								// do nothing
							}

							// The close request goes back onto the event thread and follows the
							// same rules as a user close, including the close listener.
							EventQueue.invokeLater(new Runnable() {
								@Override
								public void run() {
									guiUpdated(new ProgressGuiEvent("dialogcloseaction"));
								}
							});
						}
					}).start();
				}
			}
			
			// Updated on every notification, so only a direct change from 0 to 1 triggers the
			// completion handling.
			myPreviousProgressState = controlModel.getProgressState();
		}
	}

	/**
	 * Links the dialog's action button to the progress life cycle: it is disabled while running
	 * and enabled after stop or cancel. It never vetoes anything.
	 */
	protected class ProgressSourceImpl implements ProgressSource {
		@Override
		public void start() {
			myModel.setActionButtonEnabled(false);	
		}
		
		@Override
		public void stop() {
			myModel.setActionButtonEnabled(true);
		}
		
		@Override
		public boolean canBeRestarted() {
			return true;
		}
		
		@Override
		public boolean canBeCancelled() {
			return true;
		}
		
		@Override
		public void cancel() {
			myModel.setActionButtonEnabled(true);
		}
	}
}
