/*
 * Builds modal Swing option-pane dialogs for errors, warnings, information, confirmation and list
 * selection; wherever a dialog is created here, its parent is the main frame from the runtime's
 * UserInterface service. Each button is a JButton named after an entry in buttonNames and
 * localized by the swing localizer against the class's shared bundle, and pressing it stores that
 * button as the pane's value. The String-returning methods show the dialog, which blocks until it
 * closes, match the pane's value by identity against the options, and return the matching button
 * name or a localized fallback. The other builders stop before showing and hand back the dialog or
 * pane, so the caller controls visibility. The two snapshot helpers post themselves to the event
 * dispatch thread before showing a fixed information dialog.
 */
package com.nokia.em.bts.common.dialog;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Every option-pane builder repeats the same steps: reserve a help slot, create and localize one
 * named JButton per entry in buttonNames, make each button set the pane's value, then set the
 * options and the initial value. The methods differ in message type, argument checks, and whether
 * they block or return the dialog or pane.
 */
public final class StaticDialogs{
	
	/**
	 * These five values equal Swing's JOptionPane message-type constants of the same names, so
	 * they can be passed wherever a JOptionPane message type is expected, such as
	 * showSelectionDialog's selectionType.
	 */
	public static final int ERROR_MESSAGE=0;
	public static final int INFORMATION_MESSAGE=1;
	public static final int WARNING_MESSAGE=2;
	public static final int QUESTION_MESSAGE=3;
	public static final int PLAIN_MESSAGE=-1;

	/**
	 * Loaded once when the class initializes and shared by every method: it is handed to the
	 * localizer for the buttons, supplies the fallback close and cancel texts, and resolves the
	 * keyed headers and messages of the fixed dialogs.
	 */
	private static ResourceBundle theRB = 
		I18n.getI18n().getBundle(StaticDialogs.class);

	/**
	 * Shows a blocking error dialog with a single default-selected button named CloseButton, plus
	 * a help button when helpListener is non-null, and returns the six-argument overload's result,
	 * so "CloseButton" when that button is pressed.
	 */
	public static final String getErrorDialog(String errMessage, String errHeading, String extraMessage, ActionListener helpListener) throws IllegalArgumentException{
		if(errMessage == null || extraMessage ==null){
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}

		return getErrorDialog(errMessage, errHeading, extraMessage,  new String[]{"CloseButton"}, 0, helpListener);
	}


	/**
	 * Blocks until the modal error dialog closes and returns the name of the pressed button.
	 * errMessage becomes the window title, while errHeading and extraMessage are shown as two
	 * message lines. buttonNames must be non-null, and defaultSelection must index into options.
	 * For buttonNames {"OkButton","CancelButton"} with a help listener, options holds three
	 * entries and the help button sits at index 2.
	 */
	public static String getErrorDialog(String errMessage, String errHeading, String extraMessage, 
			String buttonNames[], int 
			defaultSelection, ActionListener helpListener) throws IllegalArgumentException{

		if(errMessage == null || extraMessage ==null){
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}

		Object[] options;
		String[] text=new String[2];
		// One extra slot is reserved at the end for the help button, so each button's index in
		// options matches its index in buttonNames.
		if (helpListener != null){
			options = new Object[buttonNames.length + 1];
		}
		else{
			options = new Object[buttonNames.length];
		}
		
		text[0]=errHeading;
		text[1]=extraMessage;

		// The message type picks the error icon; the custom options set below replace the buttons
		// that DEFAULT_OPTION would give.
		final JOptionPane errorOptionPane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

		// i tracks the next free slot in options and ends equal to buttonNames.length, which is
		// where the help button goes.
		int i = 0;
		for(int buttonsIndex = 0; buttonsIndex <= buttonNames.length-1; buttonsIndex++){
			JButton currentButton=new JButton();
			currentButton.setName(buttonNames[buttonsIndex]);
			// The swing localizer is fetched and given theRB on every pass. The button's name is
			// already set when its hierarchy is localized against this class's bundle.
			final Localizer localizer=LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(currentButton));
			options[i++] = currentButton;
			final JButton text_object=currentButton;

			// Because the options are components, the pane does not wire them itself. Setting the
			// pane's value to this button is what records the choice and lets the dialog made by
			// createDialog close.
			currentButton.addActionListener(new ActionListener(){

				public void actionPerformed(final ActionEvent action) {
					errorOptionPane.setValue(text_object);
					
				}});
		}

		// The help button only forwards to helpListener and never sets the pane's value, so
		// pressing it leaves the dialog open.
		if (helpListener != null) {
			PHelpButton help = new PHelpButton();
			help.addActionListener(helpListener);
			options[i] = help;
		}

		errorOptionPane.setOptions(options);
		// defaultSelection picks the option that gets initial focus; selectInitialValue requests
		// that focus once the dialog exists.
		errorOptionPane.setInitialValue(options[defaultSelection]);


		// createDialog returns a modal dialog, so setVisible(true) blocks until a button sets the
		// value or the window is closed.
		JDialog error_dialog=errorOptionPane.createDialog(
				((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), errMessage);
		errorOptionPane.selectInitialValue();
		error_dialog.setVisible(true);
	
		int selectIndex=-1;
		// The pane's value is compared by identity with each option; the loop does not break, but
		// every option is a distinct object, so at most one matches.
		for(int index=0;index<=options.length-1;index++){
			if(errorOptionPane.getValue() == options[index]) {
				selectIndex=index;
				
			}
			
		}
		// No match means the window was closed without a button press. In that case the localized
		// CloseButton_Text from the bundle is returned, not a button name such as "CloseButton".
		if (selectIndex != -1) {
			return buttonNames[selectIndex];
		}
		else {
			return theRB.getString("CloseButton_Text");
		}
	
	}

	/**
	 * Builds the same error dialog as the six-argument getErrorDialog but returns it without
	 * showing it. The caller makes it visible, and the pressed button then becomes the value of
	 * the JOptionPane inside the dialog.
	 */
	public static JDialog getErrorDialogBox(String errMessage, String errHeading, String extraMessage, 
			String buttonNames[], int 
			defaultSelection, ActionListener helpListener) throws IllegalArgumentException{

		if(errMessage == null || extraMessage ==null){
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}

		Object[] options;
		String[] text=new String[2];
		if (helpListener != null){
			options = new Object[buttonNames.length + 1];
		}
		else{
			options = new Object[buttonNames.length];
		}
		
		text[0]=errHeading;
		text[1]=extraMessage;

		final JOptionPane errorOptionPane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

		int i = 0;
		for(int buttonsIndex = 0; buttonsIndex <= buttonNames.length-1; buttonsIndex++){
			JButton currentButton=new JButton();
			currentButton.setName(buttonNames[buttonsIndex]);
			final Localizer localizer=LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(currentButton));
			options[i++] = currentButton;
			final JButton text_object=currentButton;

			currentButton.addActionListener(new ActionListener(){

				public void actionPerformed(final ActionEvent action) {
					errorOptionPane.setValue(text_object);
					
				}});
		}

		if (helpListener != null) {
			PHelpButton help = new PHelpButton();
			help.addActionListener(helpListener);
			options[i] = help;
		}

		errorOptionPane.setOptions(options);
		errorOptionPane.setInitialValue(options[defaultSelection]);


		JDialog error_dialog=errorOptionPane.createDialog(
				((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), errMessage);
		errorOptionPane.selectInitialValue();
		return error_dialog;
	
	
	}


	
	/**
	 * Shows a warning dialog with one default-selected CloseButton through the six-argument
	 * getWarningDialog and returns its result.
	 */
	public static final String getWarningDialog(String errMessage, String errHeading, String extraMessage, ActionListener helpListener) throws IllegalArgumentException{
		if(errMessage == null || extraMessage ==null){
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}

		return getWarningDialog(errMessage, errHeading, extraMessage, new String[]{"CloseButton"}, 0, helpListener);
	}
	
	
	/**
	 * Builds the dialog like the error variant but with the information icon and returns it
	 * unshown. The caller must set the modal dialog visible, and that call blocks until a button
	 * or the window closes it.
	 */
	public static JDialog getInformationDialog(String errMessage, String errHeading, String extraMessage, 
			String buttonNames[], int 
			defaultSelection, ActionListener helpListener) throws IllegalArgumentException{

		if(errMessage == null || extraMessage ==null){
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}

		Object[] options;
		String[] text=new String[2];
		if (helpListener != null){
			options = new Object[buttonNames.length + 1];
		}
		else{
			options = new Object[buttonNames.length];
		}

		text[0]=errHeading;
		text[1]=extraMessage;

		final JOptionPane errorOptionPane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

		int i = 0;
		for(int buttonsIndex = 0; buttonsIndex <= buttonNames.length-1; buttonsIndex++){
			JButton currentButton=new JButton();
			currentButton.setName(buttonNames[buttonsIndex]);
			final Localizer localizer=LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(currentButton));
			options[i++] = currentButton;
			final JButton text_object=currentButton;

			currentButton.addActionListener(new ActionListener(){

				public void actionPerformed(final ActionEvent action) {
					errorOptionPane.setValue(text_object);
				}});
		}


		if (helpListener != null) {
			PHelpButton help = new PHelpButton();
			help.addActionListener(helpListener);
			options[i] = help;
		}

		errorOptionPane.setOptions(options);
		errorOptionPane.setInitialValue(options[defaultSelection]);
		errorOptionPane.selectInitialValue();
		return errorOptionPane.createDialog(
				((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), errMessage);
	}

	/**
	 * Information dialog with a single default CloseButton; the snapshot helpers below call it
	 * with no help listener.
	 */
	public static final JDialog getInformationDialog(String errMessage, String errHeading, String extraMessage, ActionListener helpListener) throws IllegalArgumentException{
		if(errMessage == null || extraMessage ==null){
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}

		return getInformationDialog(errMessage, errHeading, extraMessage, new String[]{"CloseButton"}, 0, helpListener);
	}

	/**
	 * Returns only the configured JOptionPane, with no dialog or parent: the caller wraps it in a
	 * dialog, shows it and reads getValue afterwards. Unlike most builders, it rejects a null or
	 * empty buttonNames up front but does not check errMessage.
	 */
	public static JOptionPane getConfirmationDialogWindow(String errMessage, String extraMessage, 
			String buttonNames[], int 
			defaultSelection, ActionListener helpListener) throws IllegalArgumentException{

		if(extraMessage ==null || buttonNames==null || buttonNames.length==0){
			throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
		}

		Object[] options;
		String[] text=new String[2];
		if (helpListener != null){
			options = new Object[buttonNames.length + 1];
		}
		else{
			options = new Object[buttonNames.length];
		}

		// errMessage fills the first message line here, where the other builders use errHeading.
		text[0]=errMessage;
		text[1]=extraMessage;

		final JOptionPane errorOptionPane = new JOptionPane(text, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

		int i = 0;
		for(int buttonsIndex = 0; buttonsIndex <= buttonNames.length-1; buttonsIndex++){
			JButton currentButton=new JButton();
			currentButton.setName(buttonNames[buttonsIndex]);
			final Localizer localizer=LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(currentButton));
			options[i++] = currentButton;
			final JButton text_object=currentButton;

			currentButton.addActionListener(new ActionListener(){

				public void actionPerformed(final ActionEvent action) {
					errorOptionPane.setValue(text_object);
				}});
		}


		if (helpListener != null) {
			PHelpButton help = new PHelpButton();
			help.addActionListener(helpListener);
			options[i] = help;
		}

		errorOptionPane.setOptions(options);
		errorOptionPane.setInitialValue(options[defaultSelection]);

		// The initial value is set, but requesting focus on it is left to whoever shows the pane.
		return errorOptionPane;
	}



	/**
	 * Two-button confirmation with buttonName first and "CancelButton" second; index 1, the cancel
	 * button, is the default. Returns buttonName, "CancelButton", or the localized cancel text
	 * when the window is closed.
	 */
	public static String getConfirmationDialog(String errMessage, String errHeading, String extraMessage, String  buttonName, ActionListener helpListener) throws IllegalArgumentException{
		if(errMessage == null || extraMessage ==null || buttonName==null){
			throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
		}

		return getConfirmationDialog(errMessage, errHeading, extraMessage, new String[]{buttonName, "CancelButton"}, 1, helpListener);
	}

	/**
	 * Delegates with mainButtonEnabled set to true, so the default button stays usable.
	 */
	public static String getConfirmationDialog(String errMessage, String errHeading, String extraMessage, 
			String buttonNames[],int defaultSelection, ActionListener helpListener) throws IllegalArgumentException{
		return  getConfirmationDialog(errMessage, errHeading, extraMessage, buttonNames, 
				defaultSelection, true, helpListener);

	}



	/**
	 * Core blocking confirmation dialog. mainButtonEnabled applies to the button at
	 * defaultSelection; passing false disables that button, while the others can still close the
	 * dialog. Returns the pressed button's name, or the bundle's CancelButton_Text when no button
	 * was pressed.
	 */
	public static String getConfirmationDialog(String errMessage, String errHeading, String extraMessage, 
			String buttonNames[], int defaultSelection, boolean mainButtonEnabled, ActionListener helpListener) throws IllegalArgumentException{
		if(errMessage == null || extraMessage ==null || buttonNames==null || buttonNames.length==0){
			throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
		}
		int selectIndex=-1;
		Object[] options;
		String[] text=new String[2];
		if (helpListener != null){
			options = new Object[buttonNames.length + 1];
		}
		else{
			options = new Object[buttonNames.length];
		}

		text[0]=errHeading;
		text[1]=extraMessage;
		final JOptionPane errorOptionPane = new JOptionPane(text, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

		int i = 0;
		for(int buttonsIndex = 0; buttonsIndex <= buttonNames.length-1; buttonsIndex++){
			JButton currentButton=new JButton();
			currentButton.setName(buttonNames[buttonsIndex]);
			final Localizer localizer=LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(currentButton));
			options[i++] = currentButton;
			final JButton text_object=currentButton;

			currentButton.addActionListener(new ActionListener(){

				public void actionPerformed(final ActionEvent action) {
					errorOptionPane.setValue(text_object);
				}});
		}


		if (helpListener != null) {
			PHelpButton help = new PHelpButton();
			help.addActionListener(helpListener);
			options[i] = help;
		}

		errorOptionPane.setOptions(options);

		((JButton)options[defaultSelection]).setEnabled(mainButtonEnabled);
		// The default button's enabled state is set on the line above, just before it becomes the
		// initial value. With defaultSelection 1 and mainButtonEnabled false, the second button is
		// shown disabled.
		errorOptionPane.setInitialValue(options[defaultSelection]);

		JDialog error_dialog=errorOptionPane.createDialog(
				((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), errMessage);
		errorOptionPane.selectInitialValue();
		
		error_dialog.setVisible(true);
	
		// Identity match as in getErrorDialog; selectIndex stays -1 when the dialog was closed
		// through the window.
		for(int index=0;index<=options.length-1;index++){
			if(errorOptionPane.getValue() == options[index]) selectIndex=index;
		}
		
		if (selectIndex != -1) {
		
			String buttonName =buttonNames[selectIndex];
				return buttonName;
		}
		else {
			String buttonName = theRB.getString("CancelButton_Text");
				return buttonName;
		}
		
	}


	/**
	 * Delegates to the six-argument overload, so the dialog, its parent and its result are the
	 * same as there.
	 */
	public static String getConfirmationDialog(Component centeredOverComp, String errMessage, String errHeading, String extraMessage, 
			String buttonNames[],int defaultSelection, ActionListener helpListener) throws IllegalArgumentException{
		return  getConfirmationDialog(errMessage, errHeading, extraMessage, buttonNames, 
				defaultSelection, helpListener);

	}


	/**
	 * Question-type dialog built like getConfirmationDialog but returned unshown, with every
	 * button enabled. The caller shows it and reads the choice from its option pane.
	 */
	public static JDialog getConfirmationDialogBox(String errMessage, String errHeading, String extraMessage, 
			String buttonNames[], int 
			defaultSelection, ActionListener helpListener) throws IllegalArgumentException{
		if(errMessage == null || extraMessage ==null || buttonNames==null || buttonNames.length==0){
			throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
		}

		Object[] options;
		String[] text=new String[2];
		if (helpListener != null){
			options = new Object[buttonNames.length + 1];
		}
		else{
			options = new Object[buttonNames.length];
		}

		text[0]=errHeading;
		text[1]=extraMessage;
		final JOptionPane errorOptionPane = new JOptionPane(text, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

		int i = 0;
		for(int buttonsIndex = 0; buttonsIndex <= buttonNames.length-1; buttonsIndex++){
			JButton currentButton=new JButton();
			currentButton.setName(buttonNames[buttonsIndex]);
			final Localizer localizer=LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(currentButton));
			options[i++] = currentButton;
			final JButton text_object=currentButton;

			currentButton.addActionListener(new ActionListener(){

				public void actionPerformed(final ActionEvent action) {
					errorOptionPane.setValue(text_object);
				}});
		}


		if (helpListener != null) {
			PHelpButton help = new PHelpButton();
			help.addActionListener(helpListener);
			options[i] = help;
		}
		
		errorOptionPane.setOptions(options);
		errorOptionPane.setInitialValue(options[defaultSelection]);
		errorOptionPane.selectInitialValue();
		return errorOptionPane.createDialog(
				((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), errMessage);
	
	
	}


	/**
	 * Blocking warning dialog that follows the same flow and result rules as the six-argument
	 * getErrorDialog, including the localized close text when no button was pressed.
	 */
	public static String getWarningDialog(String errMessage, String errHeading, String extraMessage, 
			String buttonNames[], int 
			defaultSelection, ActionListener helpListener) throws IllegalArgumentException{

		if(errMessage == null || extraMessage ==null){
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}

		Object[] options;
		String[] text=new String[2];
		if (helpListener != null){
			options = new Object[buttonNames.length + 1];
		}
		else{
			options = new Object[buttonNames.length];
		}

		text[0]=errHeading;
		text[1]=extraMessage;

		final JOptionPane errorOptionPane = new JOptionPane(text, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

		int i = 0;
		for(int buttonsIndex = 0; buttonsIndex <= buttonNames.length-1; buttonsIndex++){
			JButton currentButton=new JButton();
			currentButton.setName(buttonNames[buttonsIndex]);
			final Localizer localizer=LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(currentButton));
			options[i++] = currentButton;
			final JButton text_object=currentButton;

			currentButton.addActionListener(new ActionListener(){

				public void actionPerformed(final ActionEvent action) {
					errorOptionPane.setValue(text_object);
					
					
				}});
		}

		if (helpListener != null) {
			PHelpButton help = new PHelpButton();
			help.addActionListener(helpListener);
			options[i] = help;
		}

		errorOptionPane.setOptions(options);
		errorOptionPane.setInitialValue(options[defaultSelection]);

		JDialog error_dialog=errorOptionPane.createDialog(
				((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), errMessage);
		errorOptionPane.selectInitialValue();
		error_dialog.setVisible(true);
	
		int selectIndex=-1;
		for(int index=0;index<=options.length-1;index++){
			if(errorOptionPane.getValue() == options[index]) {
				selectIndex=index;
				
			}
			
		}
		if (selectIndex != -1) {
			return buttonNames[selectIndex];
		}
		else {
			return theRB.getString("CloseButton_Text");
		}
		
	
	
	}


/**
 * Returns an unshown warning dialog assembled like the blocking variant. The caller controls when
 * it appears and reads the choice from its option pane.
 */
public static JDialog getWarningDialog(String errMessage, String errHeading, String extraMessage, 
		String buttonNames[], int 
		defaultSelection, boolean enableSnapshotButton, ActionListener helpListener) throws IllegalArgumentException{

	if(errMessage == null || extraMessage ==null){
		throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
	}

	Object[] options;
	String[] text=new String[2];
	if (helpListener != null){
		options = new Object[buttonNames.length + 1];
	}
	else{
		options = new Object[buttonNames.length];
	}

	text[0]=errHeading;
	text[1]=extraMessage;

	final JOptionPane errorOptionPane = new JOptionPane(text, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

	int i = 0;
	for(int buttonsIndex = 0; buttonsIndex <= buttonNames.length-1; buttonsIndex++){
		JButton currentButton=new JButton();
		currentButton.setName(buttonNames[buttonsIndex]);
		final Localizer localizer=LocalizerRegistry.lookup("swing");
		localizer.setResourceBundle(theRB);
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(currentButton));
		options[i++] = currentButton;
		final JButton text_object=currentButton;

		currentButton.addActionListener(new ActionListener(){

			public void actionPerformed(final ActionEvent action) {
				errorOptionPane.setValue(text_object);
				
				
			}});
	}
	if (helpListener != null) {
		PHelpButton help = new PHelpButton();
		help.addActionListener(helpListener);
		options[i] = help;
	}

	errorOptionPane.setOptions(options);
	errorOptionPane.setInitialValue(options[defaultSelection]);
	errorOptionPane.selectInitialValue();
	return errorOptionPane.createDialog(
			((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), errMessage);



}


	public static final void showSnapshotModeError(final String title){
		//the title is expected to be localised by the caller; the dialog
		// is always shown on the event dispatch thread.
		if(!SwingUtilities.isEventDispatchThread()){
			// Off the event dispatch thread this call returns at once, and the same method runs
			// later on that thread, where the else branch builds the dialog.
			SwingUtilities.invokeLater(new Runnable(){
				
				public void run() {
					showSnapshotModeError(title);
					
				}});
			
		}else{
			// Uses the caller's title with the fixed snapshot-open error header and text from
			// theRB. setVisible blocks the event dispatch thread's current call until the single
			// close button or the window closes the modal dialog.
			JDialog dialog=getInformationDialog(title, theRB.getString("Snapshot_OpenError_Header"), theRB.getString("Snapshot_OpenError_Text"), null);
			dialog.setVisible(true);
		}
	}


	/**
	 * localizedKey is a bundle key that theRB resolves into the window title; the header and text
	 * come from fixed keys. The blocking error dialog runs on the calling thread, and the returned
	 * button name is discarded.
	 */
	public static final void showBTSNotRespondError(String localizedKey){
		
		
		
		getErrorDialog(theRB.getString(localizedKey),theRB.getString("BTSNotRespondErrorHeadLine"), theRB.getString("BTSNotRespondErrorText"), null);
			
		
	}



	
	public static final void showSnapshotDataMissing(final String title){
		//the title is expected to be localised by the caller; the dialog
		// is always shown on the event dispatch thread.
		if(!SwingUtilities.isEventDispatchThread()){
			SwingUtilities.invokeLater(new Runnable(){
				
				public void run() {
					showSnapshotDataMissing(title);
					
				}});
			
		}else{
			// Same pattern as showSnapshotModeError, using the data-missing header and text keys.
			JDialog dialog=getInformationDialog(title, theRB.getString("Snapshot_OpenDataMissing_Header"),
					theRB.getString("Snapshot_OpenDataMissing_Text"), null);
			dialog.setVisible(true);
		}
	}
	

	/**
	 * Shows a modal list-selection dialog and returns the chosen item's index, or -1 when it is
	 * cancelled or closed. localizedTitle is used as given, while localizedHeader,
	 * localizedMessage and a non-null localizedLabel are looked up in theRB, and the two
	 * button-text arguments become button names for the localizer. For selection {"A","B","C"},
	 * initialSelection -1 and mandatorySelection true, OK starts disabled; picking "B" enables it,
	 * and pressing OK returns 1.
	 */
	public static int showSelectionDialog(int selectionType, String localizedTitle,
			String localizedHeader,String localizedMessage,String localizedOkButtonText, String 
			localizedCancelButtonText,String localizedLabel, Object[] selection, int initialSelection, 
			final boolean mandatorySelection){

		// Stays -1 unless OK has stored an Integer as the pane's value.
		int returnValue=-1;
		//the current application window is the parent of the dialog
		JFrame frame=((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();

		JButton buttonOK = new JButton();
		JButton cancelButton = new JButton();

		// Only these two buttons become the pane's options, and they are installed after the
		// dialog exists.
		Object[] buttons = new Object[]{buttonOK, cancelButton};

		// Create an object array holding for components
		Object[] parts = new Object[]{null, null, null};

		buttonOK.setName(localizedOkButtonText);
		cancelButton.setName(localizedCancelButtonText);

		//swing localizer using this class's resource bundle
		Localizer localizer=LocalizerRegistry.lookupAndSetBundle("swing",theRB);

		//disable ok button if selection is mandatory and default selection is no selection
		if(mandatorySelection && initialSelection==-1){
			buttonOK.setEnabled(false);
		}

		//initialize selection box
		PComboBox combo = new PComboBox(selection) {
			// Reports the box as missing an entry whenever nothing is selected, which feeds the
			// mandatory marker set below.
			protected boolean isMissing() {
				return (getSelectedIndex() == -1);
			}
		};

		// initialSelection -1 leaves the combo empty; any other value must be a valid index into
		// selection.
		combo.setSelectedIndex(initialSelection);
		//the next method causes the box to display additional [?] which is required if
		//no selection is considered valid
		combo.setMandatoryEntry(mandatorySelection);

		JComponent selectionBarPart = combo;
		
		//if localized Label to display in front of selection box is not null
		//display it in composite with selection box
		if ( localizedLabel != null ) {

			JLabel theLabel;

			// Label and box sit side by side, left-aligned, with no horizontal gap and a 15-pixel
			// vertical gap; the label's 10-pixel right border keeps them apart.
			selectionBarPart = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 15));
			theLabel = new JLabel(theRB.getString(localizedLabel));
			theLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			((JPanel)selectionBarPart).add(theLabel);
			((JPanel)selectionBarPart).add(combo);
			
		}//if localized label

		// The pane shows the header, the message and the selection bar as three stacked message
		// parts.
		parts[0] = new String (theRB.getString(localizedHeader));
		parts[1] = new String (theRB.getString(localizedMessage));
		parts[2] = selectionBarPart;

		// Create an option pane associating the object array with the buttons
		final JOptionPane pane = new JOptionPane(parts, selectionType);

		// Repaints the pane whenever the combo fires an action, such as a new selection.
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pane.repaint();

			}
		});

		//a popUpListener can be added to see feedback from popUp selection list
		combo.addPopupMenuListener(new PopupMenuListener() {
			// With a mandatory selection, OK is enabled only if an item is chosen when the popup
			// closes, so OK stays disabled while the box is empty.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
				
				if(mandatorySelection){
					buttonOK.setEnabled(combo.getSelectedIndex()!=-1);
				}
			}
			
			public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
			}
			
			// Cancelling the popup runs the same check and also repaints the pane.
			public void popupMenuCanceled(PopupMenuEvent event) {
				if(mandatorySelection){
					buttonOK.setEnabled(combo.getSelectedIndex()!=-1);
				}
				pane.repaint();
			}
		});

		// Create a new dialog by using the create dialog method from the
		// previous option pane
		final JDialog dialog = pane.createDialog(frame, localizedTitle);

		// The title doubles as the dialog's component name.
		dialog.setName(localizedTitle);

		// Create action listener objects for buttons
		ActionListener actionButtonOK = new ActionListener() {
			// OK wraps the combo index in an Integer, so the check after the dialog closes can
			// tell a confirmed choice apart from a cancel or a window close.
			public void actionPerformed(ActionEvent evt) {
				pane.setValue(new Integer(combo.getSelectedIndex()));
				dialog.setVisible(false);
			}
		};

		// Cancel only hides the dialog and stores no Integer, so the method returns -1.
		ActionListener actionButtonCancl = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dialog.setVisible(false);
			}
		};

		buttonOK.addActionListener(actionButtonOK);
		cancelButton.addActionListener(actionButtonCancl);

		pane.selectInitialValue();

		//adds resources to template buttons
		localizer.localizeObject(buttonOK);

		localizer.localizeObject(cancelButton);

		// The dialog is localized along with the two buttons, whose names were set from the
		// button-text arguments before this point.
		localizer.localizeObject(dialog);

		// Set the available selection options for the dialog
		pane.setOptions(buttons);

		// Show the Object Selection Dialog
		dialog.setVisible(true);

		// setVisible above blocks because createDialog makes the dialog modal. Once OK or Cancel
		// hides the dialog, the type of the pane's value decides the result.
		Object selectedValue = pane.getValue();
		
		if ( selectedValue instanceof Integer ){

			returnValue = ((Integer)selectedValue).intValue();

		}

		// Each call builds a new dialog, which is released here once its result has been read.
		dialog.dispose();

		return returnValue;
	}
	
	
	/**
	 * Builds the same selection dialog as showSelectionDialog but returns it unshown and
	 * undisposed. After the caller shows it, OK leaves the chosen index as an Integer value on the
	 * pane inside it and Cancel leaves none; disposing the dialog is the caller's job.
	 */
	public static JDialog getSelectionDialog(int selectionType, String localizedTitle,
			String localizedHeader,String localizedMessage,String localizedOkButtonText, String 
			localizedCancelButtonText,String localizedLabel, Object[] selection, int initialSelection, 
			final boolean mandatorySelection){


		int returnValue=-1;
		//the current application window is the parent of the dialog
		JFrame frame=((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();

		JButton buttonOK = new JButton();
		JButton cancelButton = new JButton();

		Object[] buttons = new Object[]{buttonOK, cancelButton};

		// Create an object array holding for components
		Object[] parts = new Object[]{null, null, null};

		buttonOK.setName(localizedOkButtonText);
		cancelButton.setName(localizedCancelButtonText);

		//swing localizer using this class's resource bundle
		Localizer localizer=LocalizerRegistry.lookupAndSetBundle("swing",theRB);

		//disable ok button if selection is mandatory and default selection is no selection
		if(mandatorySelection && initialSelection==-1){
			// Same rule as in showSelectionDialog: a mandatory selection with no initial item
			// starts with OK disabled.
			buttonOK.setEnabled(false);
		}

		//initialize selection box
		PComboBox combo = new PComboBox(selection) {
			protected boolean isMissing() {
				return (getSelectedIndex() == -1);
			}
		};

		combo.setSelectedIndex(initialSelection);
		//the next method causes the box to display additional [?] which is required if
		//no selection is considered valid
		combo.setMandatoryEntry(mandatorySelection);

		JComponent selectionBarPart = combo;
		
		//if localized Label to display in front of selection box is not null
		//display it in composite with selection box
		if ( localizedLabel != null ) {

			JLabel theLabel;

			selectionBarPart = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 15));
			theLabel = new JLabel(theRB.getString(localizedLabel));
			theLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			((JPanel)selectionBarPart).add(theLabel);
			((JPanel)selectionBarPart).add(combo);
			
		}//if localized label

		parts[0] = new String (theRB.getString(localizedHeader));
		parts[1] = new String (theRB.getString(localizedMessage));
		parts[2] = selectionBarPart;

		// Create an option pane associating the object array with the buttons
		final JOptionPane pane = new JOptionPane(parts, selectionType);

		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pane.repaint();

			}
		});

		//a popUpListener can be added to see feedback from popUp selection list
		combo.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
				
				if(mandatorySelection){
					buttonOK.setEnabled(combo.getSelectedIndex()!=-1);
				}
			}
			
			public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
			}
			
			public void popupMenuCanceled(PopupMenuEvent event) {
				if(mandatorySelection){
					buttonOK.setEnabled(combo.getSelectedIndex()!=-1);
				}
				pane.repaint();
			}
		});

		// Create a new dialog by using the create dialog method from the
		// previous option pane
		final JDialog dialog = pane.createDialog(frame, localizedTitle);

		dialog.setName(localizedTitle);

		// Create action listener objects for buttons
		ActionListener actionButtonOK = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The chosen index is the only result, held as the pane's value; this method has
				// already returned by the time OK is pressed.
				pane.setValue(new Integer(combo.getSelectedIndex()));
				dialog.setVisible(false);
			}
		};

		ActionListener actionButtonCancl = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dialog.setVisible(false);
			}
		};

		buttonOK.addActionListener(actionButtonOK);
		cancelButton.addActionListener(actionButtonCancl);

		pane.selectInitialValue();

		//adds resources to template buttons
		localizer.localizeObject(buttonOK);

		localizer.localizeObject(cancelButton);

		localizer.localizeObject(dialog);

		// Set the available selection options for the dialog
		pane.setOptions(buttons);

		// The options are already installed, so the dialog shows OK and Cancel as soon as the
		// caller makes it visible.
		return dialog;

	}

}
