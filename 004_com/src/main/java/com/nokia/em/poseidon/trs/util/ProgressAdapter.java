package com.nokia.em.poseidon.trs.util;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.widgets.progress.ProgressSource;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * 
 * Adapter for allowing the PProgressDialog & PProgressProducer interaction. It implements the interaction methods
 * defined by interface ProgressSource and forwards progress events to the dialog and progress bar models.
 * 
 * 
 */
public class ProgressAdapter implements ProgressSource, ProgressDialogCloseListener {
	/**
	 * Resource key for the icon shown on the dialog when an error event arrives.
	 */
	private static final String ERROR_ICON = "PProgressDialog.ErrorIcon";

	/**
	 * AnimationPrevented keeps the indeterminate animation file off while still marking the bar as
	 * indeterminate.
	 */
	public enum OperDirection {Send, Read, AnimationPrevented};
	
	private ProgressDialogModel myProgressDialogModel;
	private ProgressBarModel myProgressBarModel;
	private List<PProgressSource> mySources;
	private OperDirection myDirection;
	private ResourceBundle myResourceBundle;
	
	/** the constructor.
	 *  init private members
	 */
	public ProgressAdapter(ProgressDialogModel aProgressDialog,  ProgressBarModel aProgressBar,  OperDirection aDirection) {
		// When no dialog model is given, the field stays null, and error events then leave the
		// dialog untouched.
		super();
		
		if (null != aProgressDialog) {
			myProgressDialogModel = aProgressDialog;
		}
		// The bar model is required: resetProgressBar and updateProgress use it without a null
		// check.
		myProgressBarModel = aProgressBar;
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		
		mySources = new ArrayList<PProgressSource>();
		myDirection = aDirection;
		
	}
	
	public void resetProgressBar() {
		// reset values on progress bar view
		myProgressBarModel.setProgressText("");
		myProgressBarModel.setEstimatedDuration("");
		myProgressBarModel.setCurrentValue(0);
	}
	
	
	/** adds new progress source.
	 * 
	 * @param aSource the instance implements PProgressSource interface
	 */
	public void addSource(PProgressSource aSource) {
		mySources.add(aSource);
	}
	
	/** removes progress source.
	 * 
	 */
	public void removeSource(PProgressSource aSource) {
		// Removes only the first matching entry, so a source added twice still receives one cancel
		// request.
		mySources.remove(aSource);
	}
	
	/** method which cleans adapter fields (must be invoked before dropping
	 *  adapter or progress dialog.
	 */
	public void destroy() {
		if (null != mySources) {
			mySources.clear();
			// After destroy, calling addSource, removeSource or cancel directly throws
			// NullPointerException; only closeRequest checks for this state.
			mySources = null;
		}
	}
	
	/** updates progress bar with values from progress source.
	 * 
	 * @param anEvent the event from progress source 
	 */
	public synchronized void updateProgress( PProgressEvent anEvent) {
		
		//make error representation
		if (anEvent instanceof PProgressErrorEvent) {
			// Error events never update the bar; they change only the dialog heading and icon, and
			// only when both the message and the dialog model are present.
			if ((((PProgressErrorEvent)anEvent).getErrorMessage() != null) && 
				(myProgressDialogModel != null)) 
			{
				myProgressDialogModel.setHeadingText(((PProgressErrorEvent)anEvent).getErrorMessage());

				//get error icon
				ImageIcon imageIcon = myResourceBundle.getImageIcon(ERROR_ICON);

				myProgressDialogModel.setTopLeftIcon(imageIcon.getImage());
			} 
			
		} else { // no error, regular flow
			//check progress bar fields
			if (anEvent.isOperationDefined()) {
				String operation = anEvent.getOperation();
				
				// A defined operation that is null clears the progress text instead of passing
				// null to the model.
				if( operation == null ) {
					operation = "";
				}
				
				myProgressBarModel.setProgressText(operation);
				
			}
			
			if (anEvent.isEstimatedTotalTimeDefined()) {
				myProgressBarModel.setEstimatedDuration(anEvent.getEstimatedTotalTime());
			}
			
			// Only fields marked as defined are applied, so values absent from an event keep their
			// previous setting on the bar.
			if (anEvent.isPredictable()) {
				myProgressBarModel.setUseIndeterminatedAnimationFile(false);
				myProgressBarModel.setIndeterminated(false);

				if (anEvent.isMinDefined()) {
					myProgressBarModel.setMinimumValue(anEvent.getMin());
				}
				
				if (anEvent.isMaxDefined()) {
					myProgressBarModel.setMaximumValue(anEvent.getMax());
				}
				
				if (anEvent.isCurrentDefined()) {
					myProgressBarModel.setCurrentValue(anEvent.getCurrent());
				}
			} else {
				if (OperDirection.AnimationPrevented != myDirection) {
					// The animation flag is only ever set here, never cleared; the predictable
					// branch above is the place that clears it.
					myProgressBarModel.setUseIndeterminatedAnimationFile(true);
				}
				
				myProgressBarModel.setIndeterminated(true);
			}
		}
	}

	//getter
	public OperDirection getDirection() {
		return myDirection;
	}
	//setter
	public void SetDirection( OperDirection aDirect) {
		myDirection = aDirect;
	}
	
	
	/** Methods without implementation - only cancelling is needed */
	public void start() {
		// dummy method
	}

	public void stop() {
		// dummy method
		
	}

	public boolean canBeRestarted() {
		return true;
	}

	public boolean canBeCancelled() {
		return true;
	}
	
	public void cancel() {
		//go through all sources and send cancellation request to them
		for (PProgressSource thisSource: mySources) {
			// Sources that report they cannot be cancelled are skipped without any notification.
			if (thisSource.isCancellable()) {
			    	thisSource.cancel();
			}
		}		
	}

	/**
	 * This a method from ProgressDialogCloseListener interface, it will be triggered by progress dialog
	 * when user closes the dialog. 
	 */
	public void closeRequest() {
		// Closing the dialog after destroy() has run does nothing, instead of failing inside
		// cancel().
		if (null != mySources) {
			this.cancel();
		}
	}
}
