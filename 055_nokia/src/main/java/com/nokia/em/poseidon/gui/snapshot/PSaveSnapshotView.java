package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A file chooser dialog intended for saving Snapshots.
 *
 */
public class PSaveSnapshotView extends SaveChooserView implements HierarchyListener
{
	/**
	 * Steps index for the case when not enough disk space.
	 */
	static private final int STEPS_INDEX_DISK_FULL = 1;
	/**
	 * Steps index of modified UI.
	 */
	static private final int STEPS_INDEX = 0;
	/**
	 * Preferred error chars wrapping lenght.
	 */
	static private final int PREFERRED_ERROR_WIDTH = 50;	
	/**
	 * Index of the file path in the parameters of the error message. 
	 */
	static private final int PATH_INDEX = 0;
	
	/**
	 * Index of the cause in the parameters of the error message. 
	 */
	static private final int CAUSE_INDEX = 1;	
	
	/**
	 * Class initialization, sets custom UI class
	 */
	 static {
		// Registers the delegate under the same key that getUIClassID returns, so Swing's UI
		// lookup builds a PSaveSnapshotUI for every instance of this view.
		UIManager.put("PSaveSnapshotUI", PSaveSnapshotUI.class.getName());		
	}
	 
	/**
	 * Error header to show in balloon in case of delayed balloon show.
	 */
	private String myStrErrorHdr;
	/**
	 * Error message to show in balloon in case of  delayed balloon show.
	 */
	private String myStrErrorMsg;
	 
	/**
	 * Constructor
	 * 
	 * @param ctrl	controller
	 * @param parent parent component
	 */
	public PSaveSnapshotView(SaveChooserController ctrl, Component parent) {
		super(ctrl, parent);		
		// The view listens to its own hierarchy so that an error balloon deferred by showError can
		// be shown once the view becomes showing.
		addHierarchyListener(this);
	}
	
	/**
	 * Tells a list of disabled buttons to the snapshot save dialog.
	 * @param disabledLevels a list of disabled buttons.
	 */
	public void setDisabledLevels(List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels) {
		// The old value is always null, so the event fires even when the same list is passed
		// twice, since the two values never compare equal.
		firePropertyChange("disabledlevels", null, disabledLevels);
	}

	/**
	 * Show message with specific error type and parameters.
	 * @param type type of message.
	 * @param param parameters, that may be neccessary for this type of message.
	 */
	public void showMessage(PSnapshotController.ErrorType type, Object... param) {
		JFrame mainFrame = (PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();
		if (type.equals(PSnapshotController.ErrorType.CANNOT_CREATE_TEMP_DIR)) {
			PStaticDialogs.showErrorDialog(mainFrame,
					myResourceBundle.getString("PSaveSnapshotView_Title"),
					myResourceBundle.getString("PSaveSnapshotView_Saving_Start_Fail_Header"),
					myResourceBundle.getString("PSaveSnapshotView_Saving_Start_Fail_Message"), null);
		} else if (type.equals(PSnapshotController.ErrorType.MEDIATOR_FAILED_DISK_FULL)) {
			showElementFailureDiskIsFull(mainFrame, param);
		} else if (type.equals(PSnapshotController.ErrorType.MEDIATORS_FAILED_SAVING)) {
			showElementFailure(mainFrame, param);
		} else if (type.equals(PSnapshotController.ErrorType.SAVING_FAILED)) {
			showGeneralFailure(mainFrame, param);
		} else if (type.equals(PSnapshotController.ErrorType.COPYING_FAILED)) {
			showCopyFailure(mainFrame, param);
		}
	}
	
	/**
	 * Show a message of type: saving of a concrete element has failed. 
	 * @param mainFrame main frame.
	 * @param param parameters.
	 */
	private void showElementFailure(JFrame mainFrame, Object... param) {
		String message = myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Fail_Message");
		// Only the fixed text is wrapped; the path at PATH_INDEX is appended unwrapped, so a long
		// path can exceed PREFERRED_ERROR_WIDTH.
		message = TextUtils.textWrap(message,PREFERRED_ERROR_WIDTH) + param[PATH_INDEX]
		              + myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Fail_Try_Again");

		PStaticDialogs.showErrorDialog(mainFrame,
				myResourceBundle.getString("PSaveSnapshotView_Title"),
				myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Fail_Header"),
			    message, null);
	}
	
	/**
	 * Show a message of type: saving of a concrete element has failed because of not enough disk space. 
	 * @param mainFrame main frame.
	 * @param param parameters.
	 */
	private void showElementFailureDiskIsFull(JFrame mainFrame, Object... param) {
		// The empty original message is returned only when param is null; here param is then
		// indexed directly, so this path needs at least two parameters, path and cause.
		String message = getErrorMessage("",
				myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Disk_Full_Fail_Message"), param);
		// The cause is appended after wrapping, so it keeps its own line length.
		message += param[CAUSE_INDEX];
			
		PStaticDialogs.showErrorDialog(mainFrame,
				myResourceBundle.getString("PSaveSnapshotView_Title"),
				myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Fail_Header"),
			    message, null);
	}
	
	/**
	 * Return a line, that defines the error. 
	 * @param originalMessage original message.
	 * @param alternativeMessage alternative message.
	 * @param param parameters.
	 * @return line.
	 */
	private String getErrorMessage(String originalMessage, String alternativeMessage, Object... param) {	
		String newMessage = originalMessage;
		if (param != null) {
			// Only the first parameter is used, as the path placeholder in the format string; any
			// further parameters are ignored here.
			Object []wrapPath = {TextUtils.textWrapPath(param[0].toString(), PREFERRED_ERROR_WIDTH)};		
			// The formatted text is wrapped a second time, after the path has already been wrapped
			// to PREFERRED_ERROR_WIDTH.
			newMessage = TextUtils.textWrap(MessageFormat.format(alternativeMessage, wrapPath));
		}
		return newMessage;
	}
	
	/**
	 * Show a general snapshot saving problem message.
	 * @param mainFrame main frame.
	 * @param param parameters.
	 */
	private void showGeneralFailure(JFrame mainFrame, Object... param) {
		String message = getErrorMessage(myResourceBundle.getString("PSaveSnapshotView_Saving_Fail_Message"),
				myResourceBundle.getString("PSaveSnapshotView_Saving_Fail_Disk_Full_Message"), param);
		String header;
		// A null param selects the generic header, matching getErrorMessage, which then returns
		// the generic message; any non-null param selects the disk full pair.
		if (param == null) {
			header = myResourceBundle.getString("PSaveSnapshotView_Saving_Fail_Header");
		} else {
			header = myResourceBundle.getString("PSaveSnapshotView_Saving_Fail_Disk_Full_Header");
		}
		PStaticDialogs.showErrorDialog(mainFrame,
				myResourceBundle.getString("PSaveSnapshotView_Title"),
				header,
				message, null);
	}
	
	/**
	 * Show an info about a copying error.
	 * @param mainFrame main frame.
	 * @param param parameters.
	 */
	private void showCopyFailure(JFrame mainFrame, Object... param) {
		String message = myResourceBundle.getString("PSaveSnapshotView_Copying_Fail_Message");
		String header = myResourceBundle.getString("PSaveSnapshotView_Copying_Fail_Header");
		// The disk full variant is used only when a second parameter exists and is a
		// DiskSpaceException; otherwise the generic copy texts are kept.
		if ((param.length > 1) && (param[1] instanceof DiskSpaceException)) {
			header = myResourceBundle.getString("PSaveSnapshotView_Copying_Fail_Disk_Full_Header");
			Object []wrapPath = {TextUtils.textWrapPath(param[0].toString(), PREFERRED_ERROR_WIDTH)};
			message = TextUtils.textWrap(MessageFormat.format(
					myResourceBundle.getString("PSaveSnapshotView_Copying_Fail_Disk_Full_Message"), wrapPath));
		}

		// A single close action replaces the dialog's default buttons for this error.
		Action[] actions = new Action[]{PStaticDialogs.getEmptyAction(
				myResourceBundle.getString("CloseAction_Text"))};
		PStaticDialogs.showErrorDialog(mainFrame,
				myResourceBundle.getString("PSaveSnapshotView_Copying_Fail_Title"),
				header,
			    message, null, actions);
	}
	
	/**
	 * Show an error balloon pointing to the file name field.
	 * 
	 * @param strErrorHdr
	 *            title of the message
	 * @param strErrorMsg
	 *            message body
	 */
	public void showError(String strErrorHdr, String strErrorMsg) {

		// remove balloon from any other component
		closeBalloon();
		
		// show balloon immediately only if this POSeidonDialog is visible, not in resure window 
		if(SwingUtilities.getAncestorOfClass(JInternalFrame.class, this) != null) {
			// Showing the balloon at once is attempted only when the view sits inside an internal
			// frame; otherwise the texts are stored for hierarchyChanged.
			myBalloon = createBalloon(strErrorHdr, strErrorMsg, myFilenameField);
			myBalloon.showBalloon();	
		}
		// delay showing balloon if in resure window 
		else {
			// The stored texts are never cleared here, so each later showing change shows this
			// balloon again.
			myStrErrorHdr = strErrorHdr;
			myStrErrorMsg = strErrorMsg;
		}
	}
	
	/**
	 * Show ballon which points to save button
	 * 
	 * @param strErrorHdr
	 *            title of the message
	 * @param strErrorMsg
	 *            message body
	 */
	public void showSaveButtonBalloon(String strErrorHdr, String strErrorMsg) {

		// Prevents recreating the balloon on the save button while one already points there; a
		// balloon on another component is closed first.
		if (!isSaveButtonBalloonShown()) {
			closeBalloon();
			myBalloon = createBalloon(strErrorHdr, strErrorMsg, myApproveButton);
			myBalloon.showBalloon();
		}
	}
	
	/**
	 * Close balloon which points to save button
	 */
	public void closeSaveButtonBalloon() {
		if (isSaveButtonBalloonShown()) {
			closeBalloon();
		}
	}
	
	/**
	 * Check if balloon pointing to save button is shown
	 * 
	 * @return true if balloon is shown, false otherwise
	 */
	private boolean isSaveButtonBalloonShown() {
		if (myBalloon == null) {
			return false;
		}
		// Identity comparison: only a balloon hosted by the approve button counts.
		if (myBalloon.getHost() == myApproveButton){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Create balloon with error
	 * 
	 * @param strErrorHdr title of the message
	 * @param strErrorMsg message body
	 * @param component component the balloon points to
	 * @return created balloon
	 */
	private Balloon createBalloon(String strErrorHdr, String strErrorMsg, JComponent component) {
		Balloon balloon = new Balloon(
				component,				 
				this, 
				strErrorMsg, 
				strErrorHdr, 
				0, 
				0);
		
		return balloon;
	}
	
	/**
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	public String getUIClassID() {
		return "PSaveSnapshotUI";
	}

	/**
	 * Check for snapshot file name uniqueness in current directory
	 * @param defaultFilename name of a default file
	 * @return file that can be used (with different name possibly)
	 */
	protected File checkFileNameUniqueness(String defaultFilename) {
		// Builds the path as a plain string, using the platform separator between the directory
		// and the name.
		String currentDirectory = getCurrentDirectory() + System.getProperty("file.separator");
		File defaultFile = new File(currentDirectory + defaultFilename);
		// if default file already exists, create new alternative default file
		if (defaultFile.exists()) {
			// Only an existing file is replaced, so an unused default name is returned unchanged.
			defaultFile = createAlternativeDefaultFile(defaultFile);			
		}	
		return defaultFile;
	}
	
    /**
     * Extends to set minimum size to dialog.
     * @see javax.swing.JFileChooser#createDialog(java.awt.Component)
     */
    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException  {
    	JDialog dialog = super.createDialog(parent);
 		// The minimum size is applied before positioning, so centring uses the enforced size.
 		dialog.setMinimumSize(new Dimension(780, 700));

 		// Centres the dialog on the parent only when it is still at the default coordinates, so a
 		// position set earlier is kept.
 		if (dialog.getX()==getDefaultXCoordinate() && dialog.getY()==getDefaultYCoordinate()) {
 			dialog.setLocationRelativeTo(parent);
 		}
 		return dialog;
    }
    
	/**
	 * @see com.nokia.em.poseidon.gui.savechooser.SaveChooserView#removeTooltipText()
	 */
	@Override
	protected void removeTooltipText() {
		myApproveButton.setToolTipText(null);
		myRejectButton.setToolTipText(null);
		// Clears the tooltip again on every property change of the enabled approve button, because
		// other code may set it after this method runs.
		myApproveButton.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (myApproveButton!=null&&myApproveButton.isEnabled()) {
					myApproveButton.setToolTipText(null);
				}
			}});
	}
	
	/**
	 * Hierarchy changed, if PSaveSnapshotView in UI changed to attached to visible window,
	 * check for delayed balloon show.
	 * @see java.awt.event.HierarchyListener#hierarchyChanged(java.awt.event.HierarchyEvent)
	 */
	public void hierarchyChanged(HierarchyEvent e) {
		long changeFlags = e.getChangeFlags();

		// Reacts only to showing changes; parent or displayability changes alone are ignored.
		if ((changeFlags & HierarchyEvent.SHOWING_CHANGED) != 0 ) {
			if (isVisible()) {
				// we can check for delayed ballon show, as PSaveSnapshotView is realized in UI and it is not skipped in Z-order
				if (myStrErrorHdr != null && myStrErrorMsg != null) {
					// Any current balloon is closed first, so at most one balloon is attached to
					// the view.
					closeBalloon();
					myBalloon = createBalloon(myStrErrorHdr, myStrErrorMsg, myFilenameField);
					myBalloon.showBalloon();
				}
			}
		}
	}

	/**
	 * Closes the balloon of this view and the dialogs opened on top of its window (for example the
	 * file state and disk space confirmations).
	 */
	public void closeDialogs() {
		closeBalloon();
		java.awt.Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			for (java.awt.Window owned : window.getOwnedWindows()) {
				if (owned instanceof java.awt.Dialog && owned.isShowing()) {
					owned.dispose();
				}
			}
		}
	}

	/**
	 *  Called for removing ui listener from model
     *  @see com.nokia.em.poseidon.gui.savechooser.SaveChooserView#dispose()
	 */
	public void dispose() {
		//Remove listener from model		
		if(getUI() instanceof PSaveSnapshotUI) {
			// The listener removal only happens when the installed delegate is PSaveSnapshotUI;
			// another UI skips it but still reaches super.dispose.
			PSaveSnapshotUI saveSnapshotUI =  (PSaveSnapshotUI)getUI();			
			saveSnapshotUI.handleDispose();
		}
		super.dispose();
	}
}
