/*
 * Shows a modal save dialog for a snapshot: an embedded file chooser without its own buttons, a
 * detail-level radio group, a notes area capped at 500 characters and a Save/Cancel/Help button
 * bar. Save reads the chooser's typed name, checks it with a validator and the file's writable
 * state, stores the chosen folder in settings and hands the level, file and notes to the
 * controller's startSavingSnapshot. Cancel, and chooser events other than approve, detach this
 * view's listener from the registered SaveSnapshotAction and call the controller's destroy. Window
 * closing also detaches that listener. Errors from a later save are shown through showMessage.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.actions.SaveSnapshotAction;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.snapshot.PSnapshotViewUtils.SaveSnapShotActionPropertyChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.file.PFileUtils.FileState;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class PSaveSnapshotView extends JDialogViewBase
{
	/**
	 * Yields the eight-digit date part of the suggested file name.
	 */
	private final SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Cap on notes length that CustomDocument enforces on every insert.
	 */
	private final int MAX_CHARACTERS = 500;
	/**
	 * Suffix of the counter label, so 20 characters typed show as "480/500".
	 */
	private final String STR_MAX_CHARACTERS  = "/500";
	
	private final PSaveSnapshotController mySaveSnapshotController;
	private final ResourceBundle myResourceBundle;
	private final PSettings mySettings;
	private PLabel myCharactersCountLabel;
	private PButton mySaveButton;
	private JButton myCancelButton;
	private JTextArea myNotesArea;
	private String myApplicationName;
	private JRadioButton myAllButton;
	private JRadioButton myMostImportantButton;
	private JRadioButton myCurrentButton;
	private JFileChooser myFileChooser;
	/**
	 * Extension without the dot, read from settings with "zip" as default; used for the chooser
	 * filter, the suggested name and the extension appended on save.
	 */
	private final String mySnapshotFileType; 
	private final Logger myLogger = Logger.getLogger(getClass());
	/**
	 * Fallback folder for the chooser when no earlier save location is stored in settings.
	 */
	private final String mySavelocation;
	/**
	 * Starts as the site name; createFileName replaces it with the name stripped of spaces plus
	 * "_", or with "" when null or empty.
	 */
	private String myFileNameAddtion;
	private Balloon myFileErrorBalloon;
	/**
	 * Never null after the constructor; an empty list leaves every level enabled.
	 */
	private List<SNAPSHOT_LEVEL> myDisabledLevels;
	/**
	 * Held so the same instance can be removed from the SaveSnapshotAction on cancel and on window
	 * closing.
	 */
	private PropertyChangeListener myListener;
    
	public PSaveSnapshotView(PSaveSnapshotController controller,
			Frame owner, 
			String saveLocation,
			String siteName,
			List<SNAPSHOT_LEVEL> disabledLevels)
			throws IllegalArgumentException {
		// Every field used by buildGui must be set before it runs: the disabled levels,
		// application name, file type and save location all feed the widgets built there.
		super(controller, owner);
		
		mySavelocation = saveLocation;
		myFileNameAddtion = siteName;
		mySaveSnapshotController = controller;
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		mySettings = PSettings.getInstance();
		myApplicationName = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("shortPublicName"); 
		
		// A null list is replaced so later contains checks need no null test.
		if (disabledLevels == null) {
			myDisabledLevels = Collections.emptyList();
		} else {
			myDisabledLevels = disabledLevels;
		}
		if(myApplicationName == null || myApplicationName.length() == 0){
			//Default Text if no application name is set
			myApplicationName = myResourceBundle.getString("PSaveSnapshotView_Default_AppName");
		}
		this.addGuiListener(controller);
		// Must be read before buildGui, which builds the file filter and the suggested name from
		// it.
		mySnapshotFileType = mySettings.get("snapshotFileType","zip");
		buildGui();
		restoreSettings();
	}
	
	@Override
	public void add(View child, Object region)
	{
		//Do not add or do anything here, 
		//if you add something, then this view will be registered
		//to be a listener to the controller, which can be loaded
		//before here, and after destroy is called, it doesn't
		//leave the view in a infinetely loop. 
	}
	
	/**
	 * Maps each of three error types to its own header and message in an error dialog over the
	 * main frame; any other type shows nothing. Only the partial-failure message uses siteName,
	 * formatted into its text.
	 */
	public void showMessage(PSnapshotController.ErrorType type, String siteName) {
		JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
		Object[] arg;
		if(type.equals(PSnapshotController.ErrorType.CANNOT_CREATE_TEMP_DIR)){
			PStaticDialogs.showErrorDialog(frame, 
					myResourceBundle.getString("PSaveSnapshotView_Title"), 
					myResourceBundle.getString("PSaveSnapshotView_Saving_Start_Fail_Header"),
					myResourceBundle.getString("PSaveSnapshotView_Saving_Start_Fail_Message"), null);
		}
		else if(type.equals(PSnapshotController.ErrorType.MEDIATORS_FAILED_SAVING)){
			arg = new Object[]{siteName};
			PStaticDialogs.showErrorDialog(frame,
					myResourceBundle.getString("PSaveSnapshotView_Title"),
					myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Fail_Header"),
					MessageFormat.format(myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Fail_Message"),arg), null);	
		}
		else if(type.equals(PSnapshotController.ErrorType.SAVING_FAILED)){
			PStaticDialogs.showErrorDialog(frame, 
					myResourceBundle.getString("PSaveSnapshotView_Title"), 
					myResourceBundle.getString("PSaveSnapshotView_Saving_Fail_Header"),
					myResourceBundle.getString("PSaveSnapshotView_Saving_Fail_Message"), null);
		}
	}
	
	/**
	 * Builds and lays out every component, wires the listeners, localizes the tree, makes the
	 * dialog modal and packs it. Throws IllegalArgumentException when every detail level is
	 * disabled.
	 */
	private void buildGui()
	{
		setTitle(myResourceBundle.getString("PSaveSnapshotView_Title"));
		setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
	
		// Main panel holds all the gui components
		PPanel mainPanel = new PPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		//Create the file chooser window
        myFileChooser = new JFileChooser(); 
        myFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        // With the all-files filter removed, only the snapshot-type filter remains.
        myFileChooser.setAcceptAllFileFilterUsed(false);
        myFileChooser.setFileFilter(PSnapshotViewUtils.createFileFilter(mySnapshotFileType));
        // The chooser's own approve and cancel buttons are hidden; the dialog's button bar and
        // Enter key drive it.
        myFileChooser.setControlButtonsAreShown(false);
        
        //Read last saved file location
        myFileChooser.setCurrentDirectory(restoreFileLocation());
        
        String siteNamePart = createFileName();
        // If stripping invalid characters changed the suggested name, the cleaned name is still
        // used but a balloon at the name field warns the user.
        String cleanSiteName = PFileUtils.removeInvalidCharacters(siteNamePart);
        myFileChooser.setSelectedFile(new File(cleanSiteName));
        if(!cleanSiteName.equals(siteNamePart)) {
        	showError(myResourceBundle.getString("PSaveSnapshotView_invalidSiteName_header"),
        			  myResourceBundle.getString("PSaveSnapshotView_invalidSiteName_text"));
        }
        
        // "Snapshot detail level" label
        PLabel daturDetailLevelLabel = new PLabel();
        daturDetailLevelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        daturDetailLevelLabel.setName("PSaveSnapshotView_DetailLevel");
        
		// Radiobuttons (in ascending importance order)
        ButtonGroup buttonGroup = new ButtonGroup();
        // The application name is filled into the label of the "current data" button only.
        Object[]arg = {myApplicationName};
        myCurrentButton = new JRadioButton(MessageFormat.format(myResourceBundle.getString("PSaveSnapshotView_Current"), arg));
        myCurrentButton.setName("PSaveSnapshotView.CurrentDataRadioButton");
        myCurrentButton.setMnemonic(myResourceBundle.getMnemonic("PSaveSnapshotView_Current_Mnemonic"));
        if (myDisabledLevels.contains(SNAPSHOT_LEVEL.AVAILABLE_DATA)) {
        	myCurrentButton.setEnabled(false);
        }
        buttonGroup.add(myCurrentButton);
        
        myMostImportantButton = new JRadioButton(myResourceBundle.getString("PSaveSnapshotView_MostImportant"));
        myMostImportantButton.setName("PSaveSnapshotView.MostImportantDataRadioButton");
        myMostImportantButton.setMnemonic(myResourceBundle.getMnemonic("PSaveSnapshotView_MostImportant_Mnemonic"));
        if (myDisabledLevels.contains(SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA)) {
        	myMostImportantButton.setEnabled(false);
        }
        buttonGroup.add(myMostImportantButton);
        
        myAllButton = new JRadioButton(myResourceBundle.getString("PSaveSnapshotView_All"));
        myAllButton.setName("PSaveSnapshotView.AllDataRadioButton");
        myAllButton.setMnemonic(myResourceBundle.getMnemonic("PSaveSnapshotView_All_Mnemonic"));
        if (myDisabledLevels.contains(SNAPSHOT_LEVEL.ALL_DATA)) {
        	myAllButton.setEnabled(false);
        }
        buttonGroup.add(myAllButton);
        // default value
        if (myAllButton.isEnabled()) {
        	myAllButton.setSelected(true);
        } else if (myMostImportantButton.isEnabled()) {
        	myMostImportantButton.setSelected(true);
        } else if (myCurrentButton.isEnabled()) {
        	myCurrentButton.setSelected(true);
        } else {
        	throw new IllegalArgumentException("All levels cannot be disabled");
        }
        
		// Note numeric remainder counter
		// Actual count is added to label in code
        PLabel charactersLeftLabel = new PLabel();
        charactersLeftLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        charactersLeftLabel.setName("PSaveSnapshotView_CharactersLeft");
        myCharactersCountLabel = new PLabel();
			
		// Notes label and a textarea
        PLabel notesLabel = new PLabel();
        notesLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        notesLabel.setName("PSaveSnapshotView_Notes");
        
		// Installing the limiting document before setText means the guide text itself runs through
		// insertString, so the counter first shows 500 minus the guide text's length.
		myNotesArea = new JTextArea(new CustomDocument());
		
		//Default text
		myNotesArea.setText(myResourceBundle.getString("PSaveSnapshotView_NotesGuideText"));
		myNotesArea.setLineWrap(true);
		myNotesArea.setWrapStyleWord(true);
		myNotesArea.setRows(7);
		
		//Small left and right gap inside the borders
		myNotesArea.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		// The focus listener clears that guide text on first focus, after which the counter reads
		// "500/500".
		myNotesArea.addFocusListener(new CustomFocusListener());
		JScrollPane notesScrollPane = new JScrollPane(myNotesArea);
		notesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		notesLabel.setLabelFor(myNotesArea);
		
		// Save button and listener
		mySaveButton = new PButton();
		mySaveButton.setDefaultButton(true);
		mySaveButton.setName("PSaveSnapshotView_SaveButton");
		mySaveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
					saveClicked();
			}
		});

		// The chooser's file name field is found by walking its component tree, since JFileChooser
		// exposes no getter for it.
		JTextField nameField = searchFileNameFieldComponent(myFileChooser);
		nameField.addPropertyChangeListener(new SaveButtonHandler());
		// The starting state comes from the field's "requiredButMissing" client property;
		// SaveButtonHandler keeps it in step afterwards.
		mySaveButton.setEnabled(!Boolean.TRUE.equals(nameField.getClientProperty("requiredButMissing")));
		final Action action = ActionRegistry.getInstance().get(SaveSnapshotAction.class);
		// The listener is created even when no action is registered, so the later removals always
		// have an instance to pass.
		myListener = new SaveSnapShotActionPropertyChangeListener(mySaveButton);
        if(action != null)
        	action.addPropertyChangeListener(myListener);

		nameField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				// Enter in the name field saves the same way as the Save button.
				if('\n'== e.getKeyChar()){
					saveClicked();
				}
			}
		});
		
		// Cancel button and listener
		// This action listener also catches the approveSelection coming from file chooser
		ActionListener cancelListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Any command except APPROVE_SELECTION, including null, counts as cancel.
				// APPROVE_SELECTION is skipped because saveClicked triggers the chooser's approve
				// action itself, and saving must not close the view.
				if(e.getActionCommand() == null || !e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
					if(action != null)
						action.removePropertyChangeListener(myListener);
					mySaveSnapshotController.destroy();
				}
			}
		};
		
		// Cancel button
		myCancelButton = new JButton();
		myCancelButton.setName("CancelAction"); 
		myCancelButton.addActionListener(cancelListener);

		// Help button and listener
		PHelpButton helpButton = new PHelpButton();
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mySaveSnapshotController.showHelp(PSaveSnapshotView.this, "Poseidon_Savingsnapshotfile");
			}
		});
		
		// Button bar
		AbstractButton[] buttons = new AbstractButton[] { mySaveButton, myCancelButton, helpButton };
		PTaskViewButtonBar buttonBar = new PTaskViewButtonBar(buttons);
	
		// File chooser actions also go to the cancel listener
		myFileChooser.addActionListener(cancelListener);
		
		// Init main panel GridBagLayout
		add(mainPanel);
		
		// Row 0: the chooser spans every column and fills both directions.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.fill = GridBagConstraints.BOTH;
        mainPanel.add(myFileChooser, gbc);
        
		// Rows 1 to 3: the detail label in column 0, the three radio buttons stacked in column 1.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.gridy++;
		gbc.insets = new Insets(2, 12, 0, 0);
        mainPanel.add(daturDetailLevelLabel, gbc);
        gbc.gridx++;
        gbc.insets = new Insets(0, 15, 0, 0);
        mainPanel.add(myCurrentButton, gbc);
        gbc.gridy++;
        gbc.insets = new Insets(0, 15, 0, 0);
        mainPanel.add(myMostImportantButton, gbc);
        gbc.gridy++;
        mainPanel.add(myAllButton, gbc);
        
        // Row 4: the "characters left" label takes the spare width and right-aligns in column 1,
        // with the count label in column 2.
        gbc.gridy++;
        gbc.insets = new Insets(2, 0, 6, 12);
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.FIRST_LINE_END;
        mainPanel.add(charactersLeftLabel, gbc);
        gbc.weightx = 0.0;
        gbc.gridx++;
        mainPanel.add(myCharactersCountLabel, gbc);
        
       	gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        // The column goes from 2 back to 0 for row 5: notes label in column 0, the scroll pane
        // spanning columns 1 and 2 and taking the spare height.
        gbc.gridx -= 2;
        gbc.gridy++;
       	gbc.insets = new Insets(2, 12, 0, 0);
       	mainPanel.add(notesLabel, gbc);
        gbc.gridx++;
        gbc.insets = new Insets(0, 18, 12, 12);
        gbc.gridwidth = 2;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
       	mainPanel.add(notesScrollPane, gbc);
	
        // Add buttonbar to PSaveSnapshotView
		add(buttonBar);
		
		// Localize components in this view
		Localizer swingLocalizer = LocalizerRegistry.lookup("swing");
		swingLocalizer.setResourceBundle(myResourceBundle);
		swingLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
		
		// Modal
		setModal(true);
		
		pack();
		// The packed size becomes the minimum, so the dialog cannot shrink below its layout.
		setMinimumSize(getPreferredSize());
	}
	
	/**
	 * Detaches the action listener the same way the cancel path does before the base class handles
	 * the close.
	 */
	protected void handleWindowClosing() {
		Action action = ActionRegistry.getInstance().get(SaveSnapshotAction.class);
        if(action != null)
        	action.removePropertyChangeListener(myListener);
		super.handleWindowClosing();
	}
	
	private File restoreFileLocation() {
		// The last folder saved to, or the given save location if none is stored.
		return new File(mySettings.get("SnapshotPreviousFileLocation", mySavelocation));
	}
	
	private void storeFileLocation(String location) {
		mySettings.set("SnapshotPreviousFileLocation", location);
	}

	/**
	 * Builds "Snapshot_" + site name without spaces + "_" + date + "." + type, e.g. site "North
	 * Hub" with type zip gives Snapshot_NorthHub_ followed by the eight-digit date and ".zip";
	 * without a site name the site part and its underscore are dropped. It rewrites
	 * myFileNameAddtion, so it is called once, from buildGui.
	 */
	private String createFileName () {
		String fileName = "";
		if(myFileNameAddtion != null && !myFileNameAddtion.equals("")){
			myFileNameAddtion = myFileNameAddtion.replaceAll(" ", "")+"_";
		} else {
			myFileNameAddtion = "";
		}
		
		fileName = "Snapshot_"+ myFileNameAddtion + myFormat.format(new Date()) + "." + mySnapshotFileType;
		return fileName;
	}

	/**
	 *  Action when save button is clicked
	 */
	private void saveClicked () {
		
		//get the file name from fileChooser
		BasicFileChooserUI fcui = (BasicFileChooserUI) myFileChooser.getUI();
		// Running the approve action with no event makes the chooser take the typed text as its
		// selected file; the resulting APPROVE_SELECTION event is ignored by the cancel listener.
		fcui.getApproveSelectionAction().actionPerformed(null);
		String approveSelectionAction = fcui.getFileName();

		// Nothing happens while the name field is empty.
		if(approveSelectionAction == null || approveSelectionAction.equals(""))
			return;
		
		SNAPSHOT_LEVEL level = null;
		if (myAllButton.isSelected())
		{
			level = SNAPSHOT_LEVEL.ALL_DATA;
		}
		else if (myMostImportantButton.isSelected())
		{
			level = SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA;
		}
		else if (myCurrentButton.isSelected())
		{
			level = SNAPSHOT_LEVEL.AVAILABLE_DATA;
		}
		
		File dir = null;
		String notes = null;
		try
		{
			// Adds the extension when missing, so "backup" becomes "backup.zip" while "backup.zip"
			// stays unchanged; the check is case-sensitive.
			String cleanFilename = myFileChooser.getSelectedFile().getPath();
			if(!cleanFilename.endsWith("."+mySnapshotFileType))
				cleanFilename = cleanFilename +"."+mySnapshotFileType;
			dir = new File(cleanFilename);
			Document doc = myNotesArea.getDocument();
			notes = doc.getText(0, doc.getLength());
		}
		catch (Exception e)
		{
			myLogger.error("Unable to start snapshot saving", e);
			return;
		}

		 //If no notes, send empty string to Controller
		if (notes.equals(myResourceBundle.getString("PSaveSnapshotView_NotesGuideText")))
		{
			notes = "";
		}
		
		//validate selected file name 
		SaveChooserDefaultValidator validator = new SaveChooserDefaultValidator();
        // The validator's failure messages are shown in the balloon at the name field, and the
        // dialog stays open for correction.
        if (!validator.validateSelection(dir)) {
        	Map map = validator.getValidationFailMessage();
        	String header = (String)map.get("Save.InvalidFileHeader");
        	String text = (String)map.get("Save.InvalidFileBody");
        	showError(header, text);
            return;
        } 

		// hide frame for now
        setVisible(false);
		boolean confirmOverWrite = true;
		
		FileState fileState = PFileUtils.canWriteTo(dir);
        // An existing file needs the user's consent to replace it; an unwritable file or a missing
        // folder gets an information dialog and aborts.
        if(fileState.equals(FileState.EXISTS)){
        	confirmOverWrite = PSnapshotViewUtils.showReplaceFileMessage("PSaveSnapshotView_Title",dir.getName());
        	if(!confirmOverWrite){
        		// frame show again
        		setVisible(true);
        		return;
        	}
        } else if(fileState.equals(FileState.CANNOT_WRITE)){
    		Object[]arg = {dir.getName()};
    		PStaticDialogs.showInformationDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
    				myResourceBundle.getString("PSaveSnapshotView_Title"),
    				myResourceBundle.getString("SaveFileChooser.Readonly_File_Headline"),
    				MessageFormat.format(
    						myResourceBundle.getString("PSnapshotViewUtils_Readonly_File_Message"),arg), null);
    		// frame show again
    		setVisible(true);
    		return;
        } else if(fileState.equals(FileState.PATH_NOT_EXISTS)){
    		Object[]arg = {dir.getName()};
    		PStaticDialogs.showInformationDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
    				myResourceBundle.getString("PSaveSnapshotView_Title"),
    				myResourceBundle.getString("SaveFileChooser.Readonly_File_Headline"),
    				MessageFormat.format(
    						myResourceBundle.getString("PSnapshotViewUtils_IncorrectPath_Message"),arg), null);
    		// frame show again
    		setVisible(true);
    		return;
        }
        
        // The parent folder is stored only after all checks pass, so a refused or invalid save
        // leaves the remembered location unchanged.
        if (myFileChooser.getSelectedFile().getParent()!=null)
        	storeFileLocation(myFileChooser.getSelectedFile().getParent());
        
		mySaveSnapshotController.startSavingSnapshot(level, dir, notes);
	}
	
    /**
     * Keeps at most one balloon: an earlier one is disposed before the new one is shown at the
     * file name field.
     */
    private void showError(String header, String line) {
        if (myFileErrorBalloon != null) {
            myFileErrorBalloon.dispose();
            myFileErrorBalloon = null;
        }
        myFileErrorBalloon = new Balloon(searchFileNameFieldComponent(myFileChooser), this, line, header, 0, 0);
        myFileErrorBalloon.showBalloon();
    }
    
	/**
	 * Depth-first search in component order returning the first JTextField found, or null when the
	 * tree has none.
	 */
	private final JTextField searchFileNameFieldComponent(Container container)
    {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JTextField)
                return (JTextField) components[i];
            if (components[i] instanceof Container)
            {
                JTextField field = searchFileNameFieldComponent((Container) components[i]);
                if (field != null)
                    return field;
            }
        }

        return null;
    }
	
	/**
	 * Nested class that clears the guide text from the notes area on first focus
	 *
	 */
	private class CustomFocusListener implements FocusListener {
		/**
		 * True until the first focus gain; later focus gains leave the text alone.
		 */
		private boolean myFirstTime = true;
		public void focusGained(FocusEvent e) {
			if(myFirstTime){ 
				try {
					// Removing the whole document also updates the counter through
					// CustomDocument.remove.
					myNotesArea.getDocument().remove(0, myNotesArea.getDocument().getLength());
				} catch (BadLocationException e1) {
				}
				myFirstTime = false;
			} 
		}
		public void focusLost(FocusEvent e) {
		}
	}

	/**
	 * Nested class to validate the max character limit for notes
	 *
	 */
	private class CustomDocument extends PlainDocument{
		/**
		 * Truncates the inserted text to the room left: with 495 characters present, a
		 * 10-character paste keeps its first 5 and the counter then shows "0/500".
		 */
		public void insertString(int offset, String  str, AttributeSet a) 
			throws BadLocationException {
			int length = this.getLength();    
			//Calculate the difference of MAX_CHARACTERS and the existing length
			//Compare the text length just to be inserted
			if(length + str.length() > MAX_CHARACTERS){
				str = str.substring(0, MAX_CHARACTERS-length);
			}	
			super.insertString(offset, str, a);
			// The counter is refreshed after each change from the document's new length.
			myCharactersCountLabel.setText(MAX_CHARACTERS-this.getLength()+ STR_MAX_CHARACTERS);
		}

		public void remove(int arg0, int arg1) throws BadLocationException {
			super.remove(arg0, arg1);
			myCharactersCountLabel.setText(MAX_CHARACTERS-this.getLength()+ STR_MAX_CHARACTERS);
		}
	}
	
	private class SaveButtonHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if("requiredButMissing".equals(evt.getPropertyName())){
				// Save is enabled exactly when the name field's required value is not reported
				// missing.
				mySaveButton.setEnabled(!Boolean.TRUE.equals(evt.getNewValue()));
			}
		}
	}
}
