/*
 * Runs a save-file dialog driven by a controller, which supplies the start folder, title, default
 * file name, filter, validator and overwrite policy, and reports to registered GUI listeners.
 * showDialog builds the dialog, proposes a default name that avoids an existing file, and blocks
 * until approveSelection, cancelSelection or a window close sets the return value. The returned
 * selection gains the filter's first extension when it has none of the filter's extensions. The
 * controller's validator must accept it before approval, and a rejection is shown in a balloon
 * beside the name field. confirmFileState and confirmDiskSpace give callers yes/no checks that
 * show a message when the target should not be written.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SaveChooserView
    extends FileChooserBase
    implements View
{
	/**
	 * Resource bundle for internationalized text messages
	 */
	protected ResourceBundle myResourceBundle;

	/**
	 * Set to true only by ReplaceAction; confirmFileState clears it before asking and returns it
	 * afterwards, so it carries the user's overwrite answer.
	 */
	protected boolean myFileSelected = false;

	protected Component myParentComponent;

	/**
	 * Set by dispose so that later dispose calls return at once.
	 */
	protected boolean myIsDisposed;
	private SaveChooserController myController;
	/**
	 * Result of showDialog: ERROR_OPTION at start, CANCEL_OPTION on window close, APPROVE_OPTION
	 * from approveSelection.
	 */
	private int myReturnValue;
	/**
	 * Set by showDialog or setDialog; while null, approve and cancel only fire action events and
	 * hide no window.
	 */
	private JDialog myDialog = null;
	/**
	 * Free-space threshold in bytes for confirmDiskSpace.
	 */
	private long minDiskSpace = 1024;
	private Logger myLogger = Logger.getLogger(SaveChooserView.class);
	/**
	 * Last disk-space message shown, kept so closeMessages can close it by its ID.
	 */
	private PAppMessage myDiskSpaceLimitMessage;

	/**
	 * For quick shoutout, when parent frame is not needed.
	 * 
	 * @param ctrl Associated controller
	 */
	public SaveChooserView(SaveChooserController ctrl)
	{
		// With a null parent, requestFile falls back to the application frame from the UI service.
		this(ctrl, null);
	}

	public SaveChooserView(SaveChooserController ctrl,	Component parent)
	{
		myController = ctrl;
		// The model's settings key is what saveSettings uses when a selection is approved.
		setSettingsKey(myController.getModel().getSettingsKey());
		this.myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		myParentComponent = parent;
		setUseQuickSelection(false);
	}

	/**
	 * Runs on every setVisible(true), so the controller's folder, title, default name and filter
	 * are read again on each show.
	 */
	private void initFileChooser()
	{
		setAcceptAllFileFilterUsed(false);
		File selectedDirectory = new File(myController.getFolder());
		// A stored folder that is no longer an existing directory falls back to the model's
		// default path.
		if ((!selectedDirectory.isDirectory())){
			selectedDirectory = new File(myController.getModel().getDefaultPath());  
		}
		setCurrentDirectory(selectedDirectory);
		// An explicit title string wins over the bundle key; every message in this class picks its
		// title by the same rule.
		setDialogTitle((myController.getDialogTitleString() != null) ?
				myController.getDialogTitleString() :
					myResourceBundle.getString(myController.getDialogTitleKey()));

		if ((myController.getDefaultFileName() != null)){
			setSelectedFile(resolveDefaultFileName());
		}
		if ((myController.getFileFilter() != null)){
			setFileFilter(myController.getFileFilter());
		}
	}

	protected File resolveDefaultFileName()
	{
		// Depends on the current directory already being set, which initFileChooser does before
		// calling this.
		String currentDirectory = getCurrentDirectory() + System.getProperty("file.separator");
		File defaultFile = new File(currentDirectory + myController.getDefaultFileName());

		// For example, if "notes.txt" already exists there, the proposal becomes "notes(1).txt" or
		// the next free number.
		if (defaultFile.exists()) {
			defaultFile = createAlternativeDefaultFile(defaultFile);
		}

		return defaultFile;
	}

	/**
	 * When default save file exists, create a default filename 
	 * that is not otherwise used.
	 * 
	 * @param defaultFile Default file that already exists in local matrix
	 * @return with a delta number appended to its name.
	 */
	public File createAlternativeDefaultFile(File defaultFile) {
		String currentDirectory = getCurrentDirectory() + System.getProperty("file.separator");
		String fileName = PFileUtils.getFileNameWithoutExtension(defaultFile);
		String fileExtension = PFileUtils.getFileExtension(defaultFile);
		// Candidates run from "(1)" to "(998)": after building "(998)" the counter is 999 and the
		// loop stops.
		int i = 1;
		File tempFile = defaultFile;
		do {
			tempFile = new File(currentDirectory + fileName + "(" + i + ")." + fileExtension);
			i++;
		} while (tempFile.exists() && i < 999);

		return tempFile;
	}
	
	/**
	 * Returns true when the folder holding the file has at least minDiskSpace free bytes;
	 * otherwise it shows a message and returns false.
	 */
	public boolean confirmDiskSpace(File file){
		
		String fileName = TextUtils.forcedTextWrap(file.getName());
		int index = file.getAbsolutePath().lastIndexOf(File.separatorChar);
		// A path with no separator, or whose only separator is at index 0 such as "/a.txt", skips
		// the check and counts as having enough space.
		if (index < 1) {
			return true;
		}
		
		 String filePath = file.getAbsolutePath().substring(0, index);
		 File tempFile = new File(filePath);
		 // File.getFreeSpace returns 0 for a path that names no partition, so a missing folder
		 // fails unless the threshold is 0 or less.
		 long freeSpace = tempFile.getFreeSpace(); 
		
		 if (freeSpace < getMinDiskSpace()){
			myLogger.debug("Free space in the disk is " + freeSpace + " byte.");
			createDiskSpaceLimitMessage(fileName);
			return false;
		 }
		return true;
	}
	
	/**
	 * Shown on the application frame, not on myParentComponent, and stored so cancelSelection and
	 * dispose can close it.
	 */
	private void createDiskSpaceLimitMessage(String fileName){		
		String title = (myController.getDialogTitleString() != null) ?
				myController.getDialogTitleString() :
					myResourceBundle.getString(myController.getDialogTitleKey());						
		String headline = myResourceBundle.getString("SaveFileChooser.LimitSpace_Headline");		
        String message = MessageFormat.format(
                myResourceBundle.getString("SaveFileChooser.LimitSpace_Message"),
                fileName);
        Action[] actions = new Action[] {
                PStaticDialogs.getEmptyAction(myResourceBundle.getString("CloseAction_Text"))};
        
        myDiskSpaceLimitMessage = new PAppMessage(title, headline, message, null, actions);
        myDiskSpaceLimitMessage.setMessageLevel(PAppMessage.MessageLevel.INFO);
        PStaticDialogs.showMessage(
                PoseidonRuntime.getRuntime().
                       getService(UserInterface.class).getFrame(), myDiskSpaceLimitMessage);
	}
	
	public void setMinDiskSpace(long space){
	  minDiskSpace = space;	
	}
	
	 public long getMinDiskSpace(){
	  return minDiskSpace;	
	}

	/**
	 * Method calls the confirm user input dilog with appropriate texts
	 */
	public boolean confirmFileState(File file, PFileUtils.FileState state)
	{
		// The wrapped name is used only inside the message texts.
		String fileName =
			TextUtils.forcedTextWrap(file.getName());
		if (state.equals(PFileUtils.FileState.EXISTS)){
			// With the overwrite query off, an existing file is accepted without asking.
			if (myController.getOverwriteQuery()){
				myFileSelected = false;
				// The return below reads myFileSelected right after this call; it is true only if
				// ReplaceAction has run by then, since Cancel is an empty action.
				PStaticDialogs.showQuestionMessage(
						myParentComponent,
						(myController.getDialogTitleString() != null) ?
								myController.getDialogTitleString() :
									myResourceBundle.getString(myController.getDialogTitleKey()),
									myResourceBundle.getString("SaveFileChooser.FileExists_Headline"),
									MessageFormat.format(
											myResourceBundle.getString("SaveFileChooser.FileExists_Message"),
											fileName),
											null,
											new Action[] {
											new ReplaceAction(),
											PStaticDialogs.getEmptyAction(
													myResourceBundle.getString("CancelAction_Text"),
													'\0')});
				return myFileSelected;
			}
			else{
				return true;
			}
		}
		else if (state.equals(PFileUtils.FileState.HIDDEN)){
			// Hidden, read-only and missing-path targets each show an information dialog and are
			// rejected.
			PStaticDialogs.showInformationDialog(
					myParentComponent,
					(myController.getDialogTitleString() != null) ?
							myController.getDialogTitleString() :
								myResourceBundle.getString(myController.getDialogTitleKey()),
								myResourceBundle.getString("SaveFileChooser.Hidden_File_Headline"),
								MessageFormat.format(
										myResourceBundle.getString("SaveFileChooser.Hidden_File_Message"),
										fileName),
										null);
			return false;
		}
		else if (state.equals(PFileUtils.FileState.CANNOT_WRITE)){
			PStaticDialogs.showInformationDialog(
					myParentComponent,
					(myController.getDialogTitleString() != null) ?
							myController.getDialogTitleString() :
								myResourceBundle.getString(myController.getDialogTitleKey()),
								myResourceBundle.getString("SaveFileChooser.Readonly_File_Headline"),
								MessageFormat.format(
										myResourceBundle.getString("SaveFileChooser.Readonly_File_Message"),
										fileName),
										null);
			return false;
		}
		else if (state.equals(PFileUtils.FileState.PATH_NOT_EXISTS)){
			// This message has no file name placeholder, unlike the others.
			PStaticDialogs.showInformationDialog(
					myParentComponent,
					(myController.getDialogTitleString() != null) ?
							myController.getDialogTitleString() :
								myResourceBundle.getString(myController.getDialogTitleKey()),
								myResourceBundle.getString("SaveFileChooser.Not_Writable_File_Headline"),
								myResourceBundle.getString("SaveFileChooser.Not_Writable_File_Message"),
								null);
			return false;
		}
		else if(state.equals(PFileUtils.FileState.WRITABLE)){
			return true;
		}
		
		// Any state not handled above is rejected.
		return false;
	}

	/**
	 * Fires a gui event to all the registered event listeners
	 *
	 * @param e The gui event to be forwarded
	 */
	protected void fireGuiEvent(GuiEvent e)
	{
		for (GuiListener listener : listenerList.getListeners(GuiListener.class)){
			listener.processGuiEvent(e);
		}
	}

	protected boolean requestFile()
	{
		// True only when the save dialog returns APPROVE_OPTION, shown over the given parent or
		// else the application frame.
		if (myParentComponent == null){
			if (showSaveDialog(PoseidonRuntime.getRuntime().
					getService(UserInterface.class).getFrame()) == APPROVE_OPTION){
				return true;
			}
		}
		else if (showSaveDialog(myParentComponent) == APPROVE_OPTION){
			return true;
		}
		return false;
	}

	protected boolean checkSelection(final File selected)
	{
		boolean valid = true;
		// Without a validator every selection is valid.
		if (myController.getFileValidator() != null){
			valid = myController.getFileValidator().validateSelection(selected);
			if (valid == false){
				final Map<String, String> messages = myController.getFileValidator().getValidationFailMessage();
				// Message texts come from the validator's map under these two keys.
				final String strErrorMsg = messages.get("Save.InvalidFileBody");
				final String strErrorHdr = messages.get("Save.InvalidFileHeader");
				// The previous balloon is closed first so only one shows at a time.
				closeBalloon();
				// The balloon is built later on the event thread, attached to the filename field
				// and the current dialog.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						myBalloon =
							new Balloon(myFilenameField, myDialog, strErrorMsg, strErrorHdr, 0, 0);
						myBalloon.showBalloon();
					}
				});
			}
		}
		return valid;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if( visible ) {
			// Initialisation happens after the base class is made visible.
			initFileChooser();
		}
	}
	
	/**
	 * For example, with filter extensions ["csv", "txt"], a typed "report" is returned as
	 * "report.csv", while "report.txt" is returned unchanged.
	 */
	public File getSelectedFile() {
		if( getFileFilter() instanceof PFileFilter &&
		    super.getSelectedFile() != null &&
		    super.getSelectedFile().isDirectory() == false ) {
		    PFileFilter filter = (PFileFilter) getFileFilter();
			String fileName = super.getSelectedFile().getName();
			boolean fileNameHasExtension = false;
			List<String> extensions = filter.getExtensions();
			for( String extension : extensions ) {
				if( PFileUtils.isFileExtensionAppended(fileName, extension) ) {
					fileNameHasExtension = true;
					break;
				}
			}
			// An empty extension list leaves the name as typed.
			if( extensions.size() > 0  && fileNameHasExtension == false ) {
				return new File(
					super.getSelectedFile().getPath() + "." + extensions.get(0) );
			}
		}
		return super.getSelectedFile();
	}

	/**
	 * A rejected selection leaves the dialog open and the return value unchanged.
	 */
	public final void approveSelection()
	{
		if (checkSelection(getSelectedFile())){
			if (myDialog != null){
				// Settings are saved only when a dialog exists to hide.
				saveSettings();
				myDialog.setVisible(false);
			}
			myReturnValue = APPROVE_OPTION;
			fireActionPerformed(APPROVE_SELECTION);
		}
	}

	public int showDialog(Component parent, String approveButtonText)
	throws HeadlessException
	{
		myDialog = createDialog(parent);
		myDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				myReturnValue = CANCEL_OPTION;
			}
		});

		// Only a window close or approval changes this, so hiding the dialog through
		// cancelSelection leaves ERROR_OPTION as the result.
		myReturnValue = ERROR_OPTION;
		
		rescanCurrentDirectory();

		if (getSelectedFile() != null)
		{
			  // A selection kept from earlier use is validated so its balloon appears at once; the
			  // result is not used.
			  checkSelection(getSelectedFile());
		}

		// The default name is applied after that check and replaces the carried-over selection.
		if( myController.getDefaultFileName() != null ) {
			setSelectedFile(resolveDefaultFileName());
		}

		myDialog.setVisible(true); // blocks until user brings dialog down...

		return myReturnValue;
	}

	public void cancelSelection()
	{
		if (myDialog != null){
			// Closes any open disk-space message so it does not outlive the dialog.
			closeMessages();
			myDialog.setVisible(false);
		}
		fireActionPerformed(CANCEL_SELECTION);
	}

	private void closeMessages(){
		if (myDiskSpaceLimitMessage != null){
			PStaticDialogs.closeOpenMessageDialog(myDiskSpaceLimitMessage.getID());
			myDiskSpaceLimitMessage = null;
		}
	}

	public void addGuiListener(GuiListener listener)
	{
		listenerList.add(GuiListener.class, listener);
	}

	public void removeGuiListener(GuiListener listener)
	{
		listenerList.remove(GuiListener.class, listener);
	}

	public void setDialog(JDialog myDialog)
	{
		this.myDialog = myDialog;
	}

	public Controller getController()
	{
		return myController;
	}

	/**
	 * A null controller removes the current one from the listeners; a non-null one is added
	 * without removing the previous one.
	 */
	public void setController(Controller ctrl)
	{
		if (ctrl == null)
			removeGuiListener(myController);
		else
			addGuiListener(ctrl);
		this.myController = (SaveChooserController) ctrl;
	}

	public boolean isDisposed()
	{
		return myIsDisposed;
	}

	public void dispose()
	{
		// Makes repeated calls harmless.
		if (isDisposed())
			return;
		Container parent = getParent();

		if (parent != null)
		{
			parent.remove(this);
			parent.validate();
			parent.repaint();
		}

		// getListeners returns an array, so removing entries inside the loop does not disturb the
		// iteration.
		for (GuiListener listener : listenerList.getListeners(GuiListener.class)){
			listenerList.remove(GuiListener.class, listener);
		}

		closeMessages();
		closeBalloon();

		myIsDisposed = true;
		this.myController = null;
		// The dialog is disposed last, after messages and the balloon tied to it are closed.
		if (myDialog != null){
			myDialog.dispose();
			this.myDialog = null;
		}
	}

	public void showRequest()
	{
		setVisible(true);
	}

	public void hideRequest()
	{
		setVisible(false);
	}

	public boolean isShown()
	{
		return isVisible();
	}

	/**
	 * Default button of the overwrite question; its only effect is setting myFileSelected, which
	 * confirmFileState then returns.
	 */
	protected final class ReplaceAction
	extends AbstractAction
	{
		private ReplaceAction()
		{
			putValue(Action.NAME, myResourceBundle.getString("SaveFileChooser.Replace_Action"));
			// The mnemonic comes from its own bundle key, separate from the action text.
			putValue(Action.MNEMONIC_KEY,
					myResourceBundle.getMnemonic("SaveFileChooser.Replace_Action_Mnemonic"));
			putValue(Action.DEFAULT, Boolean.TRUE);
		}

		public void actionPerformed(ActionEvent event)
		{
			myFileSelected = true;
		}
	}
}
