package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.jalsalor.laf.NetFileChooserUI;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * PSaveSnapshotUI is the Look and Feel(LFA) class of the PSaveSnapshotView.
 */
public class PSaveSnapshotUI extends NetFileChooserUI implements ActionListener {

	/** MAX_CHARACTERS a number holding the maximum number of the characters */
	protected final int MAX_CHARACTERS = 500;

	/**
	 * STR_MAX_CHARACTERS a string holding the max number of the characters
	 * relevant to the GUI
	 */
	protected final String STR_MAX_CHARACTERS = "/" + MAX_CHARACTERS;

	/** myTable holds a reference representation of a table */
	protected PEditTable myTable;

	/** mySnapshotTableModel holding the snapshot model */
	protected PSaveSnapshotTableModel mySnapshotTableModel;

	/** myNotesArea holds a reference representation of a note area */
	protected JTextArea myNotesArea;

	/** myAllButton the "All data" radio button */
	protected JRadioButton myAllButton;

	/** myMostImportantButton the "Most important data" radio button */
	protected JRadioButton myMostImportantButton;

	/** myCurrentButton the "Current data" radio button */
	protected JRadioButton myCurrentButton;

	/**
	 * myResourceBundle holds a reference representation of the current resource
	 * bundle
	 */
	protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * myCharactersCountLabel holds a reference representation of following
	 * string: #/500
	 */
	protected PLabel myCharactersCountLabel;

	/**
	 * myApplicationName holds a reference to application name string taken from
	 * PoseidonRuntime's Runtime properties/public name
	 */
	protected String myApplicationName;

	/** Holds boolean value true,if module list is visible else false */
	private boolean myModuleVisible;

	/** holds the reference of PSaveSnapshotController */
	private PSaveSnapshotController myController;

	/** holds the reference of PSnapshotService interface */
	protected PSnapshotService myService;

	/** holds the list of Map of warnings to be displayed */
	private Map<PLabel, PSaveSnapshotModules.PSaveSnapshotWarningLabelVisibility> myWarningLabelMap;

	/**
	 * Constructor of the class.
	 * 
	 * @param aComp
	 *            a reference representation of JFileChooser
	 */
	public PSaveSnapshotUI( final JFileChooser aComp ){
		super( aComp );
		myApplicationName = (String)PoseidonRuntime.getRuntime().getRuntimeProperty( "shortPublicName" );
		if ( myApplicationName == null || myApplicationName.length() == 0 ) {
			myApplicationName = myResourceBundle.getString( "PSaveSnapshotView_Default_AppName" );
		}
		myService = PoseidonRuntime.getRuntime().getService( PSnapshotService.class );
		PSnapshotSaveAvailability saveAvailable = (PSnapshotSaveAvailability)PoseidonRuntime
				.getRuntime()
				.getRuntimeProperty( "SAVE_SNAPSHOT_FUNCTION_AVAILABLE" );
		if ( saveAvailable != null ) {
			// Any earlier registration under this key is removed first, so this instance is
			// listened to only once. handleDispose removes it again.
			saveAvailable.removePropertyChangeListener( "SAVESNAPSHOTUI_PROPERTYCHANGE" );
			saveAvailable.addPropertyChangeListener( "SAVESNAPSHOTUI_PROPERTYCHANGE", this );
		}
	}

	/**
	 * Static creation method. This method creates new instance of
	 * PSaveSnapshotUI.
	 * 
	 * @param aComp
	 *            a reference representation of a component
	 * 
	 * @return PSaveSnapshotUI instance
	 */
	public static ComponentUI createUI( final JComponent aComp ){
		return new PSaveSnapshotUI( (JFileChooser)aComp );
	}

	/**
	 * Method for creating new Accessory panel
	 * 
	 * @return accessoryPanel The new created accessory panel.
	 */
	@Override
	public JPanel getAccessoryPanel(){
		JPanel panel = super.getAccessoryPanel();
		// The strut is placed on the east side, so the accessory panel stays at least 155 pixels
		// tall.
		panel.add( Box.createVerticalStrut( 155 ), BorderLayout.EAST ); //Vertical strut keeps the panel at least 155 pixels high
		return panel;
	}

	/**
	 * Method to add the custom components
	 */
	protected void addControlButtons(){

		myControlButtonPanel = new JPanel();
		myControlButtonPanel.setLayout( new BoxLayout( myControlButtonPanel, BoxLayout.Y_AXIS ) );
		myControlButtonPanel.add( getBottomPanel() );
		myControlButtonPanel.add( createCustomPanel() );
		PHelpButton helpButton = new PHelpButton();
		helpButton.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ){
				PoseidonRuntime.getRuntime()
						.getService( PHelp.class )
						.showHelp( SwingUtilities.getWindowAncestor( getFileChooser() ),
								"Poseidon_Savingsnapshotfile" );
			}

		} );

		/*
		 * Adding an actionListener for the save button of the FileChooser.
		 */
		getApproveButton( getFileChooser() ).addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent e ){
				// Modules are handed to the controller only when the table exists. With "current
				// data", every module is deselected first, so none is saved.
				if ( myModuleVisible ) {

					/*
					 * With 'current data' selected, no module from the
					 * 'fetch data from' table is saved.
					 */
					if ( myCurrentButton.isSelected() ) {
						mySnapshotTableModel.setAllModuleSelected( false );
					}
					myController.setModules( mySnapshotTableModel.getModules() );
				}
			}
		} );

		JPanel buttons = getButtonPanel();
		buttons.add( helpButton );

		myControlButtonPanel.add( buttons );
		getFileChooser().add( myControlButtonPanel, BorderLayout.SOUTH );

	}

	/**
	 * Method for creating all custom panel inside the filechooser
	 * 
	 * @return JPanel customPanel
	 */
	protected JPanel createCustomPanel(){

		JPanel panel = new JPanel();
		panel.setLayout( new GridBagLayout() );

		final PLabel detailLevelLabel = new PLabel();
		detailLevelLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
		detailLevelLabel.setName( "PSaveSnapshotView_DetailLevel" );

		// create the buttons related to the radio button group
		createRadioButtonGroup();

		final PLabel charactersLabel = new PLabel();
		charactersLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
		charactersLabel.setName( "PSaveSnapshotView_CharactersLeft" );

		myCharactersCountLabel = PLabel.createValueText();
		myCharactersCountLabel.setForeground( new Color( 0, 0, 0 ) );
		final PLabel notesLabel = new PLabel();
		notesLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
		notesLabel.setName( "PSaveSnapshotView_Notes" );

		// Create notes text area
		JScrollPane scrollPane = createNotesTextArea();
		notesLabel.setLabelFor( myNotesArea );

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.fill = GridBagConstraints.NONE;

		gbc.gridwidth = 1;
		gbc.gridy++;

		// Detail level:
		Insets labelInsets = new Insets( 2, 18, 0, 0 );

		// add detail level to panel
		addDetailLevelToPanel( panel, detailLevelLabel, gbc, labelInsets );

		if ( myService != null && myService.getAdditionalInfo() != null ) {
			addAdditionalInfoToPanel( panel, gbc, myService.getAdditionalInfo() );
		}
		// Fetch data from:
		mySnapshotTableModel = new PSaveSnapshotTableModel();
		List<PSaveSnapshotModules> modules = mySnapshotTableModel.getModules();
		// The module table, its warning labels and all later module logic exist only when the
		// model reports at least one module. myModuleVisible guards every later access to myTable
		// and myWarningLabelMap.
		myModuleVisible = modules.size() > 0;
		if ( myModuleVisible ) {
			final PLabel fetchDataFromLabel = new PLabel();
			fetchDataFromLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );
			fetchDataFromLabel.setName( "PSaveSnapshotView_FetchDataFrom" );

			// Create modules table
			createTable();
			JScrollPane tableScrollPane = createTableScrollPane();

			/* Create a hash map of warning lables to be made visible */
			myWarningLabelMap = new HashMap<PLabel, PSaveSnapshotModules.PSaveSnapshotWarningLabelVisibility>();
			for ( PSaveSnapshotModules module : modules ) {
				if ( module.getWarningLabel() != null ) {
					// Only modules that have a warning label are mapped. Each label maps to the
					// detail levels for which it should be visible.
					myWarningLabelMap.put( module.getWarningLabel(), module.getWarningLabelVisibility() );
				}
			}
			addFetchDataFromToPanel( panel, fetchDataFromLabel, tableScrollPane, myWarningLabelMap.keySet(), gbc );
		}

		// add character counts to panel
		addCharactersCountToPanel( panel, charactersLabel, gbc );

		// add Notes to panel
		addNotesToPanel( panel, notesLabel, scrollPane, gbc, labelInsets );

		// Localization runs last, so it reaches every component added above through the names set
		// on the labels.
		Localizer localizer = LocalizerRegistry.lookup( "swing" );
		localizer.setResourceBundle( myResourceBundle );
		localizer.localizeObjectHierarchy( new SwingHierarchyIterator( panel ) );

		return panel;
	}

	/**
	 * Method to create required radio buttons for snapshot.
	 */
	private void createRadioButtonGroup(){

		ButtonGroup bg = new ButtonGroup();

		// "Current data" button
		Object params[] = { myApplicationName };
		myCurrentButton = new JRadioButton( MessageFormat.format(
			myResourceBundle.getString( "PSaveSnapshotView_Current" ), params ) );
		myCurrentButton.setName( "PSaveSnapshotUI.CurrentDataRadioButton" );
		myCurrentButton.addActionListener( this );
		bg.add( myCurrentButton );

		// "Most important data" button
		myMostImportantButton = new JRadioButton( myResourceBundle.getString( "PSaveSnapshotView_MostImportant" ) );
		myMostImportantButton.setName( "PSaveSnapshotUI.MostImportantDataRadioButton" );
		myMostImportantButton.addActionListener( this );
		bg.add( myMostImportantButton );

		// "All data" button
		myAllButton = new JRadioButton( myResourceBundle.getString( "PSaveSnapshotView_All" ) );
		myAllButton.setName( "PSaveSnapshotUI.AllDataRadioButton" );
		myAllButton.addActionListener( this );
		bg.add( myAllButton );
	}

	/**
	 * Method to create module table.
	 */
	private void createTable(){

		myTable = new PEditTable( new PTableModelSorter( mySnapshotTableModel ) );
		myTable.setName( "ModulesTable" );
		myTable.setDragEnabled( false );
		myTable.setFocusable( true );
		// Header reordering is turned off, so column indexes 0 and 1 used below keep pointing at
		// the check box and name columns.
		myTable.sizeColumnsToFit( 1 );
		myTable.getTableHeader().setReorderingAllowed( false );
		myTable.packColumns();
		TableColumnModel columnModel = myTable.getColumnModel();
		columnModel.getColumn( PSaveSnapshotTableModel.COLUMN_SELECT ).setHeaderRenderer( new CheckBoxHeaderRenderer( myTable ) );
		columnModel.getColumn( PSaveSnapshotTableModel.COLUMN_SELECT ).setPreferredWidth( 60 );
		// The second column is made three times the width of its header text in the table font.
		columnModel.getColumn( PSaveSnapshotTableModel.COLUMN_MODULE ).setPreferredWidth(
			(int)Math.ceil( 3.0 * getStringWidth( myTable.getFont(), mySnapshotTableModel.getColumnName( PSaveSnapshotTableModel.COLUMN_MODULE ) ) ) );

		myTable.getModel().addTableModelListener( new ModuleSelectionListener() );
	}

	/**
	 * Method to create scrollable table
	 * 
	 * @return scroll pane holding the module table
	 */
	private JScrollPane createTableScrollPane(){

		JScrollPane tableScrollPane = new JScrollPane( myTable );
		tableScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		tableScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		tableScrollPane.setColumnHeaderView( myTable.getTableHeader() );
		tableScrollPane.setPreferredSize( new Dimension( 181, 135 ) );

		return tableScrollPane;
	}

	/**
	 * Method to create Note text area
	 */
	private JScrollPane createNotesTextArea(){

		myNotesArea = new JTextArea( new CustomDocument() );
		myNotesArea.setText( myResourceBundle.getString( "PSaveSnapshotView_NotesGuideText" ) );
		myNotesArea.setLineWrap( true );
		myNotesArea.setWrapStyleWord( true );
		myNotesArea.setBorder( BorderFactory.createEmptyBorder( 0, 3, 0, 3 ) );
		myNotesArea.addFocusListener( new CustomFocusListener() );

		JScrollPane scrollPane = new JScrollPane( myNotesArea );
		scrollPane.setBorder( BorderFactory.createEmptyBorder( 0, 14, 0, 16 ) );
		scrollPane.setPreferredSize( new Dimension( 105, 115 ) );
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );

		return scrollPane;
	}

	/**
	 * Method to add detail level components to a panel.
	 * 
	 * @param aPanel
	 *            panel reference
	 * @param aDetailLevelLabel
	 *            label to display detail level
	 * @param aGbc
	 *            GridBagConstraints object
	 * @param aLabelInsets
	 *            Insets for panel
	 */
	private void addDetailLevelToPanel( JPanel aPanel, PLabel aDetailLevelLabel, GridBagConstraints aGbc,
			Insets aLabelInsets ){

		aGbc.insets = aLabelInsets;
		aPanel.add( aDetailLevelLabel, aGbc );
		aGbc.gridx++;
		aGbc.insets = new Insets( 0, 15, 0, 0 );
		aPanel.add( myCurrentButton, aGbc );
		aGbc.gridy++;
		aGbc.insets = new Insets( 0, 15, 0, 0 );
		aPanel.add( myMostImportantButton, aGbc );
		aGbc.gridy++;
		aPanel.add( myAllButton, aGbc );
	}

	/**
	 * Method to add additioanl set of components to a panel.
	 * 
	 * @param aPanel
	 *            panel reference
	 * @param aGbc
	 *            GridBagConstraints object
	 * @param additionalInfo
	 *            InfoButton text
	 */
	private void addAdditionalInfoToPanel( JPanel aPanel, GridBagConstraints aGbc, String additionalInfo ){

		aGbc.gridx++;
		aGbc.insets = new Insets( 0, 15, 0, 0 );
		InfoButton infoButton = new InfoButton( additionalInfo );
		aPanel.add( infoButton, aGbc );
	}

	/**
	 * Method to add data to a panel.
	 * 
	 * @param aPanel
	 *            panel reference
	 * @param aFetchDataFromLabel
	 *            fetch data from label
	 * @param aTableScrollPane
	 *            table reference
	 * @param aWarningLabels
	 *            warning label reference
	 * @param aGbc
	 *            GridBagConstraints object
	 */
	private void addFetchDataFromToPanel( JPanel aPanel, PLabel aFetchDataFromLabel, JScrollPane aTableScrollPane,
			Set<PLabel> aWarningLabels, GridBagConstraints aGbc ){

		// Steps back two columns to the label column. This relies on gridx having been advanced
		// once by the detail level and once by the info button, so it assumes additional info was
		// added.
		aGbc.gridx -= 2;
		aGbc.gridy++;
		aGbc.insets = new Insets( 12, 18, 0, 0 );
		aPanel.add( aFetchDataFromLabel, aGbc );
		aGbc.gridx += 2;
		aGbc.insets = new Insets( 12, 18, 0, 12 );
		aPanel.add( aTableScrollPane, aGbc );

		for ( PLabel warningLabel : aWarningLabels ) {
			// Every warning label goes into the same cell as the table, with a large left inset.
			// The labels overlap and are told apart only by visibility.
			aGbc.insets = new Insets( 12, 220, 0, 12 );
			aPanel.add( warningLabel, aGbc );
		}
	}

	/**
	 * Method to add count of characters for notes in panel.
	 * 
	 * @param aPanel
	 *            panel reference
	 * @param aCharactersLabel
	 *            character label
	 * @param aGbc
	 *            GridBagConstraints object
	 */
	private void addCharactersCountToPanel( JPanel aPanel, PLabel aCharactersLabel, GridBagConstraints aGbc ){

		aGbc.gridy++;
		aGbc.insets = new Insets( 2, 0, 6, 18 );
		aGbc.weightx = 1.0;
		aGbc.anchor = GridBagConstraints.FIRST_LINE_END;
		aPanel.add( aCharactersLabel, aGbc );
		aGbc.weightx = 0.0;
		aGbc.gridx++;
		aPanel.add( myCharactersCountLabel, aGbc );
	}

	/**
	 * Method to add Notes to a panel.
	 * 
	 * @param aPanel
	 *            panel reference
	 * @param aNotesLabel
	 *            notes label
	 * @param aScrollPane
	 *            scroll pane for notes
	 * @param aGbc
	 *            GridBagConstraints object
	 * @param aLabelInsets
	 *            Insets for panel
	 */
	private void addNotesToPanel( JPanel aPanel, PLabel aNotesLabel, JScrollPane aScrollPane, GridBagConstraints aGbc,
			Insets aLabelInsets ){

		aGbc.anchor = GridBagConstraints.FIRST_LINE_START;
		// Returns to the label column after the character count moved gridx forward.
		aGbc.gridx -= 2;
		aGbc.insets = aLabelInsets;
		aPanel.add( aNotesLabel, aGbc );
		aGbc.gridy++;
		aGbc.insets = new Insets( 0, 4, 12, 0 );
		// The notes pane spans three columns and takes the remaining vertical space.
		aGbc.gridwidth = 3;
		aGbc.weighty = 1.0;
		aGbc.fill = GridBagConstraints.BOTH;
		aPanel.add( aScrollPane, aGbc );
	}

	/**
	 * Method to find presence of selected row
	 * 
	 * @return true if any row is selected else false
	 */
	private boolean isAnyRowSelected(){

		boolean anyRowSelected = false;
		for ( int i = 0; i < mySnapshotTableModel.getRowCount(); i++ ) {
			// The first column holds each row's check box value as a Boolean. An empty table
			// yields false.
			anyRowSelected = (Boolean)mySnapshotTableModel.getValueAt( i, PSaveSnapshotTableModel.COLUMN_SELECT );
			if ( anyRowSelected ) {
				break;
			}
		}
		return anyRowSelected;
	}

	/**
	 * Method to set true if any row is selected else false
	 * 
	 * @param flag
	 *            true if at least one of the modules is selected, false
	 *            otherwise
	 */
	private void setSaveButtonEnabled( boolean flag ){

		Component[] components = getButtonPanel().getComponents();
		Component saveButton = null;
		// The first JButton in the button panel is taken to be the Save button.
		for ( Component c : components ) {
			if ( c instanceof JButton ) {
				saveButton = c;
				break;
			}
		}
		if ( saveButton != null ) {
			saveButton.setEnabled( flag );
			// Enabling Save also closes any open balloon. Disabling Save leaves the balloon as it
			// is.
			closeSaveButtonBalloon( flag );
		}
	}

	/**
	 * Installs listeners on the file chooser.
	 * 
	 * @param aFc
	 *            a reference representation of JFileChooser
	 */
	protected void installListeners( final JFileChooser aFc ){
		super.installListeners( aFc );
		aFc.addPropertyChangeListener( this );
	}

	/**
	 * Uninstalls listeners from the file chooser.
	 * 
	 * @param aFc
	 *            a reference representation of JFileChooser
	 */
	protected void uninstallListeners( final JFileChooser aFc ){
		super.uninstallListeners( aFc );
		aFc.removePropertyChangeListener( this );
	}

	/**
	 * Method to handle property change events fired from File Chooser
	 * 
	 * @param aEvent
	 *            PropertyChangeEvent object
	 */
	public void propertyChange( PropertyChangeEvent aEvent ){
		super.propertyChange( aEvent );
		// Each property change first bases Save on a non-empty file name alone. The later steps
		// may then narrow that result, so their order matters.
		setSaveButtonEnabled( getFileName().length() > 0 );

		checkSaveSnapshotAvailability();

		// When modules are shown and a detail level other than "current data" is active, at least
		// one module row must also be ticked for Save to be enabled. The availability rules are
		// applied again afterwards so they are not overridden.
		if ( myModuleVisible && !myCurrentButton.isSelected() ) {
			setSaveButtonEnabled( isAnyRowSelected() && getFileName().length() > 0 );
			checkSaveSnapshotAvailability();
		}

		// A "disabledlevels" event enables only the levels that are not listed, then clicks the
		// richest level still enabled: all, then most important, then current. The click fires
		// actionPerformed, so the controller level and the table state follow the new selection.
		if ( "disabledlevels".equals( aEvent.getPropertyName() ) ) {
			List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels = (List<PSnapshotConst.SNAPSHOT_LEVEL>)aEvent.getNewValue();
			// A null list is treated as empty, so every level is enabled.
			if ( disabledLevels == null ) {
				disabledLevels = Collections.emptyList();
			}
			myCurrentButton.setEnabled( !disabledLevels.contains( PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA ) );
			myMostImportantButton.setEnabled( !disabledLevels.contains( PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA ) );
			myAllButton.setEnabled( !disabledLevels.contains( PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA ) );
			if ( myAllButton.isEnabled() ) {
				myAllButton.doClick();
			} else if ( myMostImportantButton.isEnabled() ) {
				myMostImportantButton.doClick();
			} else if ( myCurrentButton.isEnabled() ) {
				myCurrentButton.doClick();
			} else {
				// At least one detail level must stay selectable. Disabling all three is rejected.
				throw new IllegalArgumentException( "All levels cannot be disabled." );
			}
		}
	}

	/**
	 * In case save snap shot availabilty runtime property is availble, function
	 * sets save button enablbility and popups information baloons.
	 */
	private void checkSaveSnapshotAvailability(){

		PSnapshotSaveAvailability saveAvailable = (PSnapshotSaveAvailability)PoseidonRuntime.getRuntime()
				.getRuntimeProperty( "SAVE_SNAPSHOT_FUNCTION_AVAILABLE" );

		if ( saveAvailable != null && myTextField != null ) {

			// If the file name field is empty, Save stays disabled even when the rules allow
			// saving. Otherwise the rules decide only when there are any; with no rules, the
			// earlier enabling is left unchanged.
			if ( myTextField.getText().isEmpty() && saveAvailable.isSnapshotSaveAvailable() ) {
				setSaveButtonEnabled( false );
			}

			else if ( !saveAvailable.isSaveAvailabilityRulesEmpty() ) {
				setSaveButtonEnabled( saveAvailable.isSnapshotSaveAvailable() );
			}
			// The tooltip is refreshed on every check. The balloon appears only when details exist
			// and saving is not available.
			setTooltipAndBalloon( saveAvailable );
		}
	}

	/**
	 * Popups information baloon if parameter is defined.
	 * 
	 * @param saveAvailable
	 *            snap shot availabilty runtime property details
	 */
	private void setTooltipAndBalloon( PSnapshotSaveAvailability saveAvailable ){

		getApproveButton( getFileChooser() ).setToolTipText( saveAvailable.getSaveSnapshotButtonTooltip() );
		if ( shouldShowSaveButtonBalloon( saveAvailable ) ) {
			showSaveButtonBalloon( saveAvailable );
		}
	}

	/**
	 * Popups information baloon.
	 * 
	 * @param saveAvailable
	 *            snap shot availabilty runtime property details
	 */
	private void showSaveButtonBalloon( PSnapshotSaveAvailability saveAvailable ){

		PSaveSnapshotInAvailabilityDetails details = saveAvailable.getSaveSnapshotButtonDetails();
		( (PSaveSnapshotView)getFileChooser() ).showSaveButtonBalloon( details.getTitle(), details.getDetails() );
	}

	/**
	 * Returns true if information should be shown.
	 * 
	 * @param saveAvailable
	 *            snap shot availabilty runtime property details
	 * @return true if information for save snapshot disabling should be shown
	 */
	private boolean shouldShowSaveButtonBalloon( PSnapshotSaveAvailability saveAvailable ){

		boolean show = false;
		if ( saveAvailable.getSaveSnapshotButtonDetails() != null && !saveAvailable.isSnapshotSaveAvailable() ) {
			show = true;
		}
		return show;
	}

	/**
	 * Close information baloon.
	 * 
	 * @param saveButtonEnable
	 *            boolean value for Save Snapshot availability
	 */
	private void closeSaveButtonBalloon( boolean saveButtonEnable ){

		if ( saveButtonEnable ) {
			( (PSaveSnapshotView)getFileChooser() ).closeSaveButtonBalloon();
		}
	}

	/**
	 * Calculates and returns width of given string in given font.
	 * 
	 * @param aFont
	 *            the font that the string is going to be drawn in
	 * @param aString
	 *            the string to calculate width of
	 * @return width of the string in given font
	 */
	public static double getStringWidth( final Font aFont, final String aString ){

		double width = 0;
		// A throwaway AWT Button is used only to obtain FontMetrics for the font.
		FontMetrics fontMetrics = ( new Button() ).getFontMetrics( aFont );
		width = SwingUtilities.computeStringWidth( fontMetrics, aString );
		return width;
	}

	/**
	 * Updates the look of the UI when the user selects a detail level radio
	 * button. The module table is greyed out if the 'current data' is
	 * selected. Otherwise, the table remains enabled.
	 * 
	 */
	public void actionPerformed( ActionEvent e ){

		// Get the controller of the view
		myController = (PSaveSnapshotController)( (PSaveSnapshotView)getFileChooser() ).getController();
		// Only these three radio buttons register this listener, so the source is always one of
		// them.
		boolean isCurrentSelected = e.getSource().equals( myCurrentButton );
		if ( e.getSource().equals( myAllButton ) ) {
			myController.setLevel( PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA );
		} else if ( e.getSource().equals( myMostImportantButton ) ) {
			myController.setLevel( PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA );
		} else if ( isCurrentSelected ) {
			myController.setLevel( PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA );
		}

		if ( myModuleVisible ) {
			if ( isCurrentSelected ) {
				setSaveButtonEnabled( getFileName().length() > 0 );
			} else {
				setSaveButtonEnabled( isAnyRowSelected() && getFileName().length() > 0 );
				checkSaveSnapshotAvailability();
			}
			// With "current data" selected, the table, its header and the model are greyed out
			// together. The other levels enable them again.
			mySnapshotTableModel.setTableDisabled( isCurrentSelected );
			myTable.getTableHeader().setEnabled( !isCurrentSelected );
			myTable.setEnabled( !isCurrentSelected );
			myTable.repaint();
			updateWarningLabelVisibility( e );
		}
	}

	/**
	 * Updates the visibility of warning labels
	 * 
	 * @param e
	 *            Action Event
	 */
	private void updateWarningLabelVisibility( ActionEvent e ){

		for ( PLabel warningLabel : myWarningLabelMap.keySet() ) {
			PSaveSnapshotModules.PSaveSnapshotWarningLabelVisibility warningLabelVisibility = myWarningLabelMap
					.get( warningLabel );

			// Warning labels whose visibility value matches none of these branches keep their
			// current visibility.
			if ( warningLabelVisibility == PSaveSnapshotModules.PSaveSnapshotWarningLabelVisibility.CURRENT_VISIBLE ) {
				warningLabel.setVisible( e.getSource().equals( myCurrentButton ) );
			} else if ( warningLabelVisibility == PSaveSnapshotModules.PSaveSnapshotWarningLabelVisibility.MOST_VISIBLE ) {
				warningLabel.setVisible( e.getSource().equals( myMostImportantButton ) );
			} else if ( warningLabelVisibility == PSaveSnapshotModules.PSaveSnapshotWarningLabelVisibility.ALL_VISIBLE ) {
				warningLabel.setVisible( e.getSource().equals( myAllButton ) );
			} else if ( warningLabelVisibility == PSaveSnapshotModules.PSaveSnapshotWarningLabelVisibility.MOST_AND_ALL_VISIBLE ) {
				warningLabel.setVisible( e.getSource().equals( myMostImportantButton )
						|| e.getSource().equals( myAllButton ) );
			}
		}
	}

	public void handleDispose(){

		PSnapshotSaveAvailability saveAvailable = (PSnapshotSaveAvailability)PoseidonRuntime.getRuntime()
				.getRuntimeProperty( "SAVE_SNAPSHOT_FUNCTION_AVAILABLE" );
		if ( saveAvailable != null ) {
			saveAvailable.removePropertyChangeListener( "SAVESNAPSHOTUI_PROPERTYCHANGE", this );
		}
	}

	/**
	 * Inner class to document filter Limits no. of characters input for notes
	 * text area
	 */
	protected class CustomDocument extends PlainDocument {

		/**
		 * Limits no. of character for text input for notes text area
		 * 
		 * @param offset
		 *            start offset
		 * @param aStr
		 *            text content
		 * @param attrs
		 *            attribute set
		 * @throws BadLocationException
		 *             Exception thrown when offset is out of range
		 */
		public void insertString( int offset, String aStr, AttributeSet attrs ) throws BadLocationException{

			String inserted = aStr;
			int currentLength = getLength();
			// Caps the notes document at MAX_CHARACTERS by keeping only the prefix of the inserted
			// text that still fits. With 498 characters present and a 5-character paste, only the
			// first 2 characters are inserted. When the document is already full, the substring is
			// empty and nothing is added.
			if ( ( currentLength + aStr.length() ) > MAX_CHARACTERS ) {
				inserted = aStr.substring( 0, MAX_CHARACTERS - currentLength );
			}
			super.insertString( offset, inserted, attrs );
			// The label shows the characters still free over the limit. 480 characters of text
			// give "20/500". It is refreshed after every insert, including the guide text set when
			// the area is created.
			myCharactersCountLabel.setText( new StringBuilder().append( MAX_CHARACTERS - getLength() ).append(
				STR_MAX_CHARACTERS ).toString() );

		}

		/**
		 * updates the Character count
		 * 
		 * @param offs
		 *            offset
		 * @param len
		 *            length of the content
		 */
		public void remove( final int offs, final int len ) throws BadLocationException{

			super.remove( offs, len );

			// Update the character count label
			myCharactersCountLabel.setText( new StringBuilder().append( MAX_CHARACTERS - getLength() ).append(
				STR_MAX_CHARACTERS ).toString() );

		}

	}

	private class ModuleSelectionListener implements TableModelListener {

		/**
		 * Method to handle table model events fired from Table Model
		 * 
		 * @param aEvent
		 *            TableModelEvent object
		 */
		public void tableChanged( TableModelEvent aEvent ){

			if ( myController != null && mySnapshotTableModel != null ) {
				myController.setModules( mySnapshotTableModel.getModules() );
				setSaveButtonEnabled( isAnyRowSelected() && getFileName().length() > 0 );
				// Availability rules are checked only when Save is still enabled. They can only
				// disable it further or show the balloon.
				if ( getApproveButton( getFileChooser() ).isEnabled() ) {
					checkSaveSnapshotAvailability();
				}
			}
		}
	}

	/**
	 * Inner class for fetching the notes input by the user in text-area if
	 * focus is lost. The exisiting contents in the text-area is cleared out the
	 * first time the text-area gains focus.
	 */
	protected class CustomFocusListener implements FocusListener {

		private boolean myFirstTime = true;

		/**
		 * Method invoked when the notes text area gains focus
		 * 
		 * @param anEvent
		 *            FocusEvent object
		 */
		public void focusGained( FocusEvent anEvent ){

			// The guide text is cleared only on the first focus, so user text is never erased
			// later.
			if ( myFirstTime ) {
				myNotesArea.setText( "" );
				myFirstTime = false;
			}
		}

		/**
		 * Method invoked when the notes text area loses focus
		 * 
		 * @param anEvent
		 *            FocusEvent object
		 */
		public void focusLost( FocusEvent anEvent ){

			// Notes reach the controller only when focus is lost. Text typed without a later focus
			// change is not passed on.
			myController.setNotes( myNotesArea.getText() );
		}
	}
}
