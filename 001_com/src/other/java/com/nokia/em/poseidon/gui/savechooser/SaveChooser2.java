/*
 * Uses file-chooser behaviour inherited through RuntimeFlags as an MVC view for saving, with
 * settings taken from a SaveChooserController. The controller supplies the directory, title,
 * default name, filter, validator and overwrite setting, and setVisible(true) copies them in
 * through syncFromController. showDialog builds a JDialog, pre-validates and preselects the
 * default file, shows it and returns returnValue, which approveSelection or a window close sets. A
 * failed validation posts an ErrorBalloonTask on the event thread instead of closing.
 * confirmFileStatus, hasEnoughDiskSpace and makeUniqueFile show notifications or pick an unused
 * name, and dispose tears everything down once.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.MvcEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListener;
import com.nokia.em.poseidon.gui.common.NotificationDialogs;
import com.nokia.em.poseidon.gui.common.file.RuntimeFlags;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.Notification;
import com.nokia.em.poseidon.util.StringUtil;
import com.nokia.em.poseidon.util.file.FileDescriptor2;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SaveChooser2 extends RuntimeFlags implements View
{

	protected ResourceNode localizer;

	/**
	 * Cleared before the overwrite question and set to true only by OverwriteAction, so
	 * confirmFileStatus reads the user's choice from it after the dialog returns.
	 */
	protected boolean overwriteApproved = false;

	private  SaveChooserController controller;

	/**
	 * Once true, dispose returns immediately, so its cleanup runs at most once.
	 */
	protected boolean disposed;

	/**
	 * Outcome reported by showDialog: ERROR_OPTION before the dialog shows, APPROVE_OPTION from
	 * approveSelection, CANCEL_OPTION from the window-closing listener.
	 */
	private int returnValue;

	/**
	 * Created by showDialog or given through setDialog; approveSelection and cancelSelection hide
	 * it only when non-null, and dispose disposes and clears it.
	 */
	JDialog dialog = null;

	protected Component parentComponent;

	/**
	 * Threshold in bytes for hasEnoughDiskSpace: a directory with less free space than this fails
	 * the check.
	 */
	private long minDiskSpace = 1024;
	
	private Logger logger = Logger.getLogger(SaveChooser2.class);
	
	/**
	 * Last low-disk notification shown, kept so cleanUpNotification can close it by id.
	 */
	private Notification notification;
	
	/**
	 * Set by cleanUpNotification and cleared by setVisible(true); while true, runSaveDialog
	 * returns false without showing anything.
	 */
	private boolean cancelled = false;

	/**
	 * Decoded text addressed by index: system property keys, resource keys, validator message
	 * keys, log fragments and action command strings.
	 */
	private static final String[] STRINGS;

	/**
	 * Keys used by OverwriteAction for its putValue entries and translated lookups.
	 */
	private static final String[] ACTION_STRINGS;

	// strings are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i], 67, 16, 53, 46, 85);
		}

		String[] encodedAction = new String[] { "", "", "", "", "" };
		ACTION_STRINGS = new String[encodedAction.length];
		for (int i = 0; i < encodedAction.length; i++) {
			ACTION_STRINGS[i] = decode(encodedAction[i], 102, 110, 100, 64, 16);
		}
	}

	/**
	 * Each character is XORed with one of the five keys, chosen by its position modulo 5, so the
	 * keys repeat every five characters; for example index 7 uses key2 and index 10 uses key0. The
	 * result is interned, so equal decoded strings share one instance.
	 */
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public SaveChooser2(SaveChooserController controller2)
	{
		// With no parent, runSaveDialog falls back to the application frame from UserInterface.
		this(controller2, null /* context is handled in showSaveDialog() */);
	}

	
	/**
	 * Constructor.
	 */
	public SaveChooser2(SaveChooserController controller2, Component parent){
		super();
		
		// controller2 must be non-null, since its model is read right away for the settings key.
		this.controller = controller2;
		
		// file selection flags use the settings key of the controller's model
		setSettingsKey(controller2.getModel().getSettingsKey());
		
		// Translator looked up by the runtime class of this object; it resolves every title,
		// header and message the dialogs below show.
		this.localizer = TranslatorFactory.getInstance().getTranslator(this.getClass());
		parentComponent = parent;
		
		// none of the weird quick-selection buttons should be shown
		setUseQuickSelection( false );
		
	}


	/**
	 * Runs on each setVisible(true), so every opening starts from the controller's current state.
	 */
	private void syncFromController() {		
		// the "all files" filter is not offered
		setAcceptAllFileFilterUsed(false);
		
		File dir = new File(controller.getInitialDirectory());
		// If the initial directory is not an existing directory, the model's default directory is
		// used without checking it.
		if (!dir.isDirectory()) {
			dir = new File(controller.getModel().getDefaultDirectory());
		}
		
		setCurrentDirectory( dir );

		String title;
		// An explicit controller title wins; otherwise the title key is translated.
		// showLowDiskNotification and confirmFileStatus repeat the same choice.
		if (controller.getTitle() != null) {
			title = controller.getTitle();
		} else {
			title = localizer.getString(controller.getTitleKey());
		}
		
		setDialogTitle( title );

		if (controller.getDefaultFileName() != null) {
			// getDefaultFile may return a numbered variant when the default name already exists.
			File file = this.getDefaultFile();
			setSelectedFile(file);
		}
		
		if (controller.getFilter() != null) {
			setFileFilter(controller.getFilter());
		}
	
	}


	/**
	 * Returns the default file
	 */
	protected File getDefaultFile(){
		// Path is the current directory, then the value of the system property named by
		// STRINGS[0], then the controller's default name.
		String defaultFilePath = getCurrentDirectory() + System.getProperty(STRINGS[0]);
		File defaultFile = new File(defaultFilePath + controller.getDefaultFileName());
		if (defaultFile.exists()) {
			defaultFile = makeUniqueFile(defaultFile);
		}
		
		return defaultFile;
	}


	/**
	 * Creates a file with unique file name
	 */
	public File makeUniqueFile(File defaultFile) {
		
		// The directory comes from the current directory, not from defaultFile's own location.
		String path = getCurrentDirectory() + System.getProperty(STRINGS[9]);  

		String name = FileUtils2.getBaseName(defaultFile);
		String ext = FileUtils2.getExtension(defaultFile);
		File unique = null;
		int unique_count = 1;
		
		// Tries base name, counter, STRINGS[8] and extension, counting from 1; if the names with 1
		// and 2 exist, the one with 3 is returned. After the attempt with 998 the loop ends, and
		// that name is returned whether or not it exists.
		do {
			unique = new File(path + name + "" + unique_count + STRINGS[8] + ext);
			unique_count++;
		} while (unique.exists() && unique_count < 999);
		return unique;
	}


	/**
	 * Checks if save location has enough free disk space for the file export.
	 */
	public boolean hasEnoughDiskSpace(File file) {		
	
		// The display name is computed up front because the notification needs it.
		String name = StringUtil.displayName(file.getName());
		String path = file.getAbsolutePath();	
		int index = path.lastIndexOf(File.separatorChar);
		// With no separator, or one only at index 0, there is no parent to check, so the file
		// passes.
		if (index < 1) {
			return true;
		}		
		path = path.substring(0, index);
		File dir = new File(path);
		// File.getFreeSpace returns 0 for a path that names no partition, so a missing directory
		// fails whenever the minimum is positive.
		long freeSpace = dir.getFreeSpace();
		// With the default 1024, a directory showing 1000 free bytes logs, shows the notification
		// and returns false.
		if (freeSpace < getMinDiskSpace()) {
			logger.debug(STRINGS[6] + freeSpace + STRINGS[7]);
			showLowDiskNotification(name);
			return false;
		}
		return true;
	}
	
	/**
	 * Shows disk space notification.
	 */
	private void showLowDiskNotification(String name) {
		String title;
		if (controller.getTitle() != null) {
			title = controller.getTitle();
		} else {
			title = localizer.getString(controller.getTitleKey());
		}
		String header = this.localizer.getString(STRINGS[1]);
		String message = MessageFormat.format(this.localizer.getString(STRINGS[3]), new Object[]{name});
		Action[] actions = new Action[1];
		actions[0] = NotificationDialogs.createAction(this.localizer.getString(STRINGS[2]));
		// Kept in the field so cleanUpNotification can close it; it is parented to the application
		// frame rather than parentComponent.
		notification = new Notification(title, header, message, null, actions);
		notification.setSeverity(Notification.Severity.INFO);
		NotificationDialogs.showNotification(PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame(), notification);
	}
	
	/**
	 * Sets minimum disk space in bytes.
	 */
	public void setMinDiskSpace(long bytes) {
		minDiskSpace = bytes;
	}

	/**
	 * Gets minimum disk space in bytes.
	 * @return	minimum disk space in bytes
	 */
	public long getMinDiskSpace() {
		return minDiskSpace;
	}
	
	/**
	 * Return true or false depending on file status
	 */
	public boolean confirmFileStatus( File file, FileUtils2.FileStatus status ){

		// Only WRITABLE, or EXISTS when overwrite confirmation is off or approved, yields true;
		// HIDDEN, CANNOT_WRITE and PATH_NOT_EXISTS show a message and yield false, as does any
		// other status.
		boolean result = false;
		
		String name = StringUtil.displayName(file.getName());
		
		if(status.equals(FileUtils2.FileStatus.EXISTS) ) {
			if (controller.isConfirmOverwrite()) {
				// Reset first so an earlier approval cannot carry over; only OverwriteAction sets
				// it, so the second action or closing the dialog gives false.
				overwriteApproved = false;
				NotificationDialogs.showError( parentComponent,
						controller.getTitle() != null ? controller.getTitle() : localizer.getString( controller.getTitleKey() ),
						localizer.getString(  STRINGS[19] ),
						MessageFormat.format( localizer.getString( STRINGS[17] ), new Object[] { name } ),
						null,
						new Action[]
								   {
								new OverwriteAction(),
								NotificationDialogs.createAction(localizer.getString(STRINGS[16]), '\0')
								   } );
				// dialog shows, then action fires, and then code continues here
				result = overwriteApproved;

			}
			else
				result = true;
		}
		else if(status.equals(FileUtils2.FileStatus.HIDDEN)) {
			NotificationDialogs.showQuestion( parentComponent,
					controller.getTitle() != null ? controller.getTitle() : localizer.getString( controller.getTitleKey() ),
					localizer.getString( STRINGS[12] ),
					MessageFormat.format( localizer.getString( STRINGS[15] ), new Object[] { name } ),
					null );
			result = false;
		}
		else if(status.equals(FileUtils2.FileStatus.CANNOT_WRITE)) {
			NotificationDialogs.showQuestion( parentComponent,
					controller.getTitle() != null ? controller.getTitle() : localizer.getString( controller.getTitleKey() ),
					localizer.getString( STRINGS[14] ),
					MessageFormat.format( localizer.getString( STRINGS[13] ), new Object[] { name } ),
					null );
			result = false;
		}
		else if(status.equals(FileUtils2.FileStatus.PATH_NOT_EXISTS)) {
			NotificationDialogs.showQuestion( parentComponent,
					controller.getTitle() != null ? controller.getTitle() : localizer.getString( controller.getTitleKey() ),
					localizer.getString( STRINGS[18] ),
					localizer.getString( STRINGS[20] ),
					null );
			result = false;
		}
		else if(status.equals(FileUtils2.FileStatus.WRITABLE))
			result = true;
		else
			result = false;

		return result;
	}
	


	protected void fireEvent(MvcEvent event) {
		// Listeners are called in the order getListeners returns; one that throws stops delivery
		// to the rest.
		ViewListener[] all = listenerList.getListeners(ViewListener.class);
		for (int i = 0; i < all.length; i++) {
			all[i].onEvent(event);
		}
	}

	protected boolean runSaveDialog() {
		// After a cancel or dispose cleanup the dialog is not shown again until setVisible(true)
		// clears the flag.
		if(cancelled){
			return false;
		}
		
		int dialogAnswer = 1;
		if(parentComponent==null)
			dialogAnswer = showSaveDialog( PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame() );
		else 
			dialogAnswer = showSaveDialog( parentComponent );

		// 0 is JFileChooser.APPROVE_OPTION; every other answer counts as not saved.
		if (dialogAnswer==0){
			return true;
		}else{
			return false;
		}		
	
	}
	
	protected boolean validateSelection(File file)
	{
		// Without a validator every file passes.
		if (controller.getValidator()==null) {
			return true;
		}
		
		boolean validated = controller.getValidator().validate(file);
		if (!validated ) {
			// validation error
			Map messages = controller.getValidator().getMessages();
			// Message and header come from the validator's messages map under STRINGS[4] and
			// STRINGS[5].
			String strErrorMsg = (String) messages.get( STRINGS[4] );
			String strErrorHdr = (String) messages.get( STRINGS[5] );
			// Any open balloon is closed first; the new one is shown later on the event thread, so
			// this method returns at once.
			closeBalloon();
			SwingUtilities.invokeLater(new ErrorBalloonTask(this, strErrorMsg, strErrorHdr));
		}
		return validated;
	}


	@Override
	public void setVisible(boolean visible){

		super.setVisible(visible);

		if(visible){
			// Showing clears the cancelled flag and reloads controller settings; hiding does
			// neither.
			cancelled = false;
			syncFromController();
		}
	}
	
	@Override
	public File getSelectedFile() {
		// Only a non-directory selection under a FileDescriptor2 filter is checked; everything
		// else is returned unchanged.
		if (!(getFileFilter() instanceof FileDescriptor2) || super.getSelectedFile() == null || super.getSelectedFile().isDirectory()) {
			return super.getSelectedFile();
		}
		
		FileDescriptor2 filter = (FileDescriptor2) getFileFilter();
		String name = super.getSelectedFile().getName();
		
		boolean matchFound = false;
		List exts = filter.getExtensions();
		for (Iterator i = exts.iterator(); i.hasNext(); ) {
			if (FileUtils2.matches(name, (String) i.next())) {
				matchFound = true;
				break;
			}
		}

		// A selection matching none of the filter's extensions gets the first extension appended,
		// so a file named report becomes report followed by exts.get(0); an empty extension list
		// leaves it as is.
		if (exts.size() > 0 && !matchFound) {
			File defaultFile = new File(super.getSelectedFile().getPath() + "" + (String) exts.get(0));
			return defaultFile;
		}
		
		return super.getSelectedFile();
	}

	@Override
	public final void approveSelection()
	{
		// A failed validation keeps the chooser open with the error balloon showing.
		if (!validateSelection(getSelectedFile())) {
			return;
		}

		// onApprove runs before the dialog is hidden and only when a dialog exists; the result and
		// action event follow either way.
		if (dialog != null) {
			onApprove();
			dialog.setVisible(false);
		}
		returnValue = JFileChooser.APPROVE_OPTION;
		fireActionPerformed(STRINGS[10]);
	}

	@Override
	public int showDialog(Component parent, String approveButtonText)
	throws HeadlessException {
		// After dispose the controller is null, so nothing is shown.
		if (controller == null) {
			return JFileChooser.CANCEL_OPTION;
		}

		dialog = createDialog(parent);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window with the frame control clears the selection and reports
				// CANCEL_OPTION.
				setSelectedFile(null);
				returnValue = JFileChooser.CANCEL_OPTION;
			}
		});


		// Stays the result unless approveSelection or the window listener changes it.
		returnValue = JFileChooser.ERROR_OPTION;

		rescanCurrentDirectory();
		// Validating the current selection now can queue a balloon that appears once the dialog
		// shows; the default file is then selected over it.
		if ( getSelectedFile() != null) {
			validateSelection(getSelectedFile());
		}

		if (controller.getDefaultFileName() != null ) {
		this.setSelectedFile(this.getDefaultFile());
		}

		dialog.setVisible(true);
		// Read after setVisible(true) returns, so it holds whatever approving or closing set
		// meanwhile.
		return returnValue;
	}

	@Override
	public void cancelSelection()
	{
		if (dialog != null) {
			// Also sets cancelled, so runSaveDialog refuses until the chooser is shown again.
			cleanUpNotification();
			dialog.setVisible(false);
			setSelectedFile(null);
		}
		fireActionPerformed(STRINGS[11]);
	}
	
	/**
	 * Cleans up notifications and closes all open notification.
	 */
	private void cleanUpNotification(){
		if(notification != null){			
			NotificationDialogs.closeNotification(notification.getId());;
			notification = null;
		}
		// Marking cancelled here covers both cancelSelection and dispose.
		cancelled = true;
		NotificationDialogs.closeAll();
	}

	@Override
	public void addListener( ViewListener viewlistener )
	{
		// fireEvent and dispose read listeners from the same listenerList under
		// ViewListener.class.
		listenerList.add( ViewListener.class, viewlistener );
	}

	@Override
	public void removeListener( ViewListener viewlistener )
	{
		listenerList.remove( ViewListener.class, viewlistener );
	}

	public void setDialog(JDialog dialog2 )
	{
		dialog = dialog2;
	}


	@Override
	public Controller getController() {
		return controller;
	}



	@Override
	public void setController(Controller controller2) {
		// A null argument removes the current controller as a listener before the field is
		// cleared; a non-null one must be a SaveChooserController because of the cast.
		if(controller2==null) { 
			removeListener(controller);

		}else{
			addListener(controller2);
		}
		this.controller=(SaveChooserController) controller2;
	}



	@Override
	public boolean isDisposed() {
		return disposed;
	}




	@Override
	public void dispose() {
		// disposed makes a second call a no-op.
		if(isDisposed()){
			return;
		}
		Container parent=getParent();
		if(parent!=null){
			parent.remove(this);
			parent.validate();
			parent.repaint();
		}
		// Drops every ViewListener, not only the controller, so no events reach anyone afterwards.
		ViewListener[] all=listenerList.getListeners(ViewListener.class);
		for (int i=0; i<all.length; i++) {
			listenerList.remove(ViewListener.class, all[i]);
		}
		cleanUpNotification();
		closeBalloon();
		disposed=true;
		// With the controller cleared, showDialog returns CANCEL_OPTION from now on.
		controller=null;
		if(dialog!=null){
			dialog.dispose();
			dialog=null;
		}
		
		
	}


	public void open()
	{
		// Goes through setVisible, so opening also runs syncFromController.
		this.setVisible( true );
	}


	public void close()
	{
		this.setVisible( false );
	}


	public boolean isOpen()
	{
		// Reports the visibility of the chooser component itself.
		return isVisible();
	}

	protected final class OverwriteAction extends AbstractAction
	{

		/**
		 * Puts a translated label, a translated mnemonic and Boolean.TRUE under keys from
		 * ACTION_STRINGS.
		 */
		private OverwriteAction() {
			putValue( ACTION_STRINGS[4], localizer.getString( ACTION_STRINGS[3] ) );
			putValue( ACTION_STRINGS[0], localizer.getMnemonic( ACTION_STRINGS[2] ) );
			putValue( ACTION_STRINGS[1], Boolean.TRUE );
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// confirmFileStatus reads this flag once showError returns.
			overwriteApproved = true;
		}
	}

}
