package com.nokia.em.bts.trs.gui.error;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtils;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Class for handling of all standard errors.
 *  
 */
public class PErrorHandler
extends ControllerBase {
	
	/**
	 * The view to display errors on
	 */
	protected PErrorView myErrorView;
	
	/**
	 * The application name to use for log entries
	 */
	protected String myLogAppName;
	
	/**
	 * The application name to use for GUI display
	 */
	protected String myGuiAppName;
	
	/**
	 * The language resource to use
	 */
	protected ResourceBundle myResourceBundle;
	
	/**
	 * Exception parser
	 */
	protected PExceptionParser myExceptionParser = new PDefaultExceptionParser();
	
	/**
	 * (Reference to) Logger 
	 */
	private Logger myLogger = null;
	
	/**
	 * The error that is currently displayed (or null)
	 */
	protected PErrorDescription myCurrentError;

	/**
	 * Constructor 
	 * @param controlBase Parent control
	 * @param logAppName Application name used for log entries
	 * @param guiAppName Application name used for user displays
	 * @param errorResourceBundle The resource bundle mapping the i18n tags used
	 * for the PErrorDescriptor to the property strings for the current language.
	 * This is used both for untagged messages and as a fallback when an i18n tag
	 * cannot be found.
	 * 
	 */
	public PErrorHandler(ControlBase controlBase, String logAppName, String guiAppName,
			ResourceBundle errorResourceBundle) {
		// A null view means errors are only logged and returned until a view is set.
		this(controlBase, logAppName, guiAppName, errorResourceBundle, null);
	}

	/**
	 * Constructor
	 * @param controlBase Parent control
	 * @param logAppName Application name used for log entries
	 * @param guiAppName Application name used for user displays
	 * @param errorResourceBundle The resource bundle mapping the i18n tags used
	 * for the PErrorDescriptor to the property strings for the current language.
	 * This is used both for untagged messages and as a fallback when an i18n tag
	 * cannot be found.
	 * If no bundle is passed in, the default bundle for
	 * the runtime class of this handler is used
	 * @param errorView Error view, or null
	 */
	public PErrorHandler(ControlBase controlBase, String logAppName,
			String guiAppName, ResourceBundle errorResourceBundle,
			PErrorView errorView) {
		
		// Copy params
		myLogAppName = logAppName;
		myGuiAppName = guiAppName;
		if (errorResourceBundle != null) {
			myResourceBundle = errorResourceBundle;
		}
		else {
			// With no bundle given, the bundle for the runtime class is used, so a subclass picks
			// up its own bundle.
			myResourceBundle = I18n.getI18n().getBundle(getClass());
		}
		
		// Initialize local logger
		myLogger = Logger.getLogger(getClass());
				
		// Set default view
		setErrorView(errorView);
	}
	

	/**
	 * Obtain the reference to exception parser 
	 */
	public PExceptionParser getExceptionParser() {
		return myExceptionParser;
	}
 
	/**
	 * Set default exception parser
	 */
	public void setExceptionParser(PExceptionParser parser) {
		myExceptionParser = parser;
	}
	
	/**
	 * Updates the current error view to show the given error.
	 * @param errorToShow Description of error to present
	 */
	public PErrorDescription handleError(PErrorDescription errorToShow) {
		// Localize copy of the error description
		myCurrentError = errorToShow.getLocalizedCopy(myResourceBundle);
		
		// Use log app name if no app name is set
		if(myCurrentError.getAppName() == null) {
			myCurrentError.setAppName(myLogAppName);
		}
		
		// A parser is applied only when an exception chain is attached; a null parser skips this
		// step.
		if (myCurrentError.getExceptionChain() != null && myExceptionParser != null) {
			myCurrentError = myExceptionParser.parseException(myCurrentError);
		}
		
		// Log a message
		myLogger.error(
			myCurrentError.getAppName() + " " +  
			myCurrentError.getSourceComponent() + " " + 
			myCurrentError.getDescription() + " " +
			myCurrentError.getDetails());
		
		// Localize copy of the error description
		myCurrentError = errorToShow.getLocalizedCopy(myResourceBundle);
		
		// Use GUI app name if no app name is set
		if(myCurrentError.getAppName() == null) {
			myCurrentError.setAppName(myGuiAppName);
		}
		
		if (myCurrentError.getExceptionChain() != null && myExceptionParser != null) {
			myCurrentError = myExceptionParser.parseException(myCurrentError);
		}
		
		// Show the error on the registered view (if any)
		if (myErrorView != null) {
			myErrorView.showError(myCurrentError);
			myErrorView.showRequest();
		}
		
		// The field is cleared after the dialog closes, so later help requests do nothing; the
		// displayed copy is returned to the caller.
		PErrorDescription temp = myCurrentError;
		myCurrentError = null;

		return temp;
	}
	

	/**
	 * Shows error messages using MessageDialog. Please use care when using this 
	 * function, as in most cases the method #handleError() should be prefered.
	 * @param errorToShow Description of error to present
	 */
	public PErrorDescription pHandleError(PErrorDescription errorToShow) {
		// Localize copy of the error description
		myCurrentError = errorToShow.getLocalizedCopy(myResourceBundle);
		
		// Use log app name if no app name is set
		if(myCurrentError.getAppName() == null) {
			myCurrentError.setAppName(myLogAppName);
		}
		
		if (myCurrentError.getExceptionChain() != null && myExceptionParser != null) {
			myCurrentError = myExceptionParser.parseException(myCurrentError);
		}
		
		// Log a message
		myLogger.error(
			myCurrentError.getAppName() + " " +  
			myCurrentError.getSourceComponent() + " " + 
			myCurrentError.getDescription() + " " +
			myCurrentError.getDetails());
		
		// Localize copy of the error description
		myCurrentError = errorToShow.getLocalizedCopy(myResourceBundle);
		
		// Use GUI app name if no app name is set
		if(myCurrentError.getAppName() == null) {
			myCurrentError.setAppName(myGuiAppName);
		}
		
		if (myCurrentError.getExceptionChain() != null && myExceptionParser != null) {
			myCurrentError = myExceptionParser.parseException(myCurrentError);
		}
		
		// MessageDialogs implementations
		PErrorDescription error = myCurrentError;
		String title = error.getAppName();
		String userOperation = error.getUserOperation();
		if(null != userOperation) {
			title += " - " + userOperation;
		}
		// Sections are separated by blank lines; null parts are left out, though a missing
		// recovery action can leave trailing blank lines.
		String description = new String();
		if(error.getDescription()!=null) {
			description += TextUtils.textWrap(error.getDescription());
			description += "\n\n";
		}
		if(error.getReason()!=null) {
			description += TextUtils.textWrap(error.getReason());
			description += "\n\n";
		}
		if(error.getRecoveryActions()!=null) {
			description += TextUtils.textWrap(error.getRecoveryActions());
		}
		
		Icon icon = null;
		
		// An undefined or unknown severity shows no dialog at all, though the error is still
		// logged and returned.
		switch(error.getSeverity()) {
		
			case PErrorSeverities.SEVERITY_WARNING:
				icon = UIManager.getIcon("OptionPane.informationIcon"); //$NON-NLS-1$
				PStaticDialogs.showInformationDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), title, error.getShortDescription(), description, icon);
				break;
			case PErrorSeverities.SEVERITY_CRITICAL:
				icon = UIManager.getIcon("OptionPane.warningIcon"); //$NON-NLS-1$
				PStaticDialogs.showWarningDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), title, error.getShortDescription(), description, icon);
				break;
			case PErrorSeverities.SEVERITY_FATAL:
				icon = UIManager.getIcon("OptionPane.errorIcon"); //$NON-NLS-1$
				PStaticDialogs.showErrorDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), title, error.getShortDescription(), description, icon);
				break;
			
		}
		
		PErrorDescription temp = myCurrentError;
		myCurrentError = null;

		return temp;
	}
	
 
	/**
	 * Request to show help
	 */
	public void showHelpWanted() {
		// Help works only while an error is being handled and only when it has a help id.
		if (myCurrentError != null && myCurrentError.getHelpId() != null) {
			PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(myCurrentError.getHelpId());
		}
	}
	
	
	/**
	 * Sets the current error display view.
	 * This will dispose (see {@link PErrorView#dispose}) the current
	 * view
	 */
	public void setErrorView(PErrorView errorView) {
		
		// Dispose current view
		if (myErrorView != null) {
			// The previous view is disposed even when the same view is set again.
			myErrorView.dispose();
		}
		
		// Set new error view an register as its controller
		myErrorView = errorView;
		// An existing controller on the view is kept; this handler registers itself only on a view
		// without one.
		if (myErrorView != null && myErrorView.getController() == null) {
			myErrorView.setController(this);
		}
	}
	
	
	/**
	 * Obtains the current error view
	 */
	public PErrorView getErrorView() {
		return myErrorView;
	}

	

}
