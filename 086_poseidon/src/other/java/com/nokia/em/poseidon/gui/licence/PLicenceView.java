/*
 * A modal Swing dialog lists the licences known for a managed element in a sortable table with one
 * row per feature. It shows details of the selected licence and of a licence picked from a local
 * file or a remote FTP server, and it starts download, upload, activate, deactivate and delete
 * operations through PLicenceController. The action handler records the affected licence in
 * operatedLicences, disables the buttons, calls the controller and sets pendingOperation. The
 * controller then reports back through one of the *Completed methods or an operationFailed
 * overload; these reset pendingOperation to 0 and clear operatedLicences. licencesByFileId holds
 * the whole licences, tableRows holds their single-feature copies, and dialogState coordinates
 * failure dialogs with the close confirmation.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpConnectionInfo;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.uicl.ClientProperties;
import com.nokia.em.poseidon.widgets.uicl.PHelpButton;
import com.nokia.em.poseidon.widgets.uicl.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PPanel;
import com.nokia.em.poseidon.widgets.uicl.layout.PHorizontalLayout;
import com.nokia.em.poseidon.widgets.uicl.layout.PVerticalLayout;
import com.nokia.em.poseidon.widgets.uicl.layout.RowAlignLayout;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The dialog is the listener for its own buttons, the combo box, focus on the table, combo box and
 * tabs, and tab changes. registerListeners attaches them in the constructor and
 * unregisterListeners detaches them in closeRoutine, so a listener added in one must be removed in
 * the other.
 */
public class PLicenceView extends JDialogViewBase implements ActionListener, FocusListener,
		ChangeListener {
	
    /**
     * The static initializer fills stringTable before any instance field initializer runs, so this
     * read is valid. The prefix is joined with stringTable[72] to form the settings key under
     * which saveRecentFiles and loadRecentFiles keep the recent-file list.
     */
    private String settingsPrefix = stringTable[20];

    /** Controller for this view. */
    private PLicenceController controller2;
    /**
     * Supplies the main view that owns this dialog, the user home used as the default directory,
     * and the default application's settings and element description.
     */
    private Poseidon poseidon;
    /**
     * Receives the whole tableRows list through setContents whenever rows change. The selection
     * listener reads column 5 of this model as the licence file id.
     */
    private PLicenceTableModel licenceTableModel;
    /**
     * The table displays rows in the sorter's order, so a view row index must go through
     * modelIndex before it is used against licenceTableModel.
     */
    private PTableModelSorter tableSorter;
    /** JTable for licences */
    private JTable licenceTable;
    
    /** Activate button. */
    private JButton activateButton;

    /** Deactivate button. */
    private JButton deactivateButton;

    /** Delete button. */
    private JButton deleteButton;

    /** Upload button. */
    private JButton uploadButton;

    /** Open button. */
    private JButton openButton;

    /** Download button. */
    private JButton downloadButton;

    /** Options button. */
    private JButton optionsButton;

    /** Close button. */
    private JButton closeButton;

    /** Help button. */
    private PHelpButton helpButton;

    /** ComboBox for recently selected licence files */
    private JComboBox fileComboBox;

    /** Label indicating whether a remote server is in use */
    private PLabel hostLabel;

    /** Panel for progress view. */
    private JPanel progressPanel;

    /** View for progress. */
    private PProgressPanelView progressPanelView;

    /** Operation resources. */
    private ResourceBundle resourceBundle;

    /** Status label. */
    private PLabel statusLabel;

    /** Details view. */
    private JTabbedPane detailsTabs;

    /** Licence to be downloaded */
    private PLicence downloadedLicence;

    /** Details view for selected licence */
    private PLicenceDetailsView licenceDetailsView;

    /** Details view for the licence to be downloaded */
    private PLicenceDetailsView downloadDetailsView;

    /** Progress updater. */
    private PProgressController progressController;

    /** List containing every selected licence in the licence table. */
    private List selectedLicences;

    /** Existing licences by file id. */
    private Map licencesByFileId;

    /** Licence selected from the licence table */
    private PLicence selectedLicence;
    
    /** List holding row data for the licence table */
    private List tableRows;
    
    /** Name of the managed element */
    private String elementName;

    /** List of file paths to recently accessed licence files */
    private List recentFiles;

    /** Map containing names of recently selected file paths */
    private Map recentFileNames;

    /** FtpConnectionInfo instance for file transfer options */
    private FtpConnectionInfo ftpConnectionInfo;

    /** GridBagConstraints instance used in setting the layout */
    private GridBagConstraints layoutConstraints;

    /** Licences currently affected by the pending operation */
    private List operatedLicences;

    /** Index of the selected row in the table */
    private int selectedRowIndex;

    /** State notifier for pending operations */
    private int pendingOperation;

    /** Dialog state notifier for closing operations */
    private int dialogState;

    /** Previous selection to avoid empty parsing */
    private String previousSelection;

	/** Settings object */
	protected PSettings mySettings;
	
	/** File validator for loadable licence files. */
	private PFileValidator fileNameValidator;
	
	/**
	 * The target id exists only as this label's text, so getTargetId returns exactly what the last
	 * setTargetId call placed on screen.
	 */
	private JLabel targetIdLabel = PLabel.createValueText("");

    /** Width of the first column in licence table */
    private static int firstColumnWidth;

    /** Width of the second column in licence table */
    private static int secondColumnWidth;

    /** Width of the third column in licence table */
    private static int thirdColumnWidth;

    /** Width of the fourth column in licence table */
    private static int fourthColumnWidth;

    /** Width of the fifth column in licence table */
    private static int fifthColumnWidth;

    /** Width of the sixth column in licence table */
    private static int sixthColumnWidth;

    /** Time format string */
    private static String dateFormatPattern;

    /**
     * Holds resource keys, component names, settings keys and system property names, filled once
     * in the static initializer. Each index keeps a fixed role across all its uses, so reordering
     * entries changes which key every call reads.
     */
    private static final String[] stringTable;

	
	/**
	 * Constructor.
	 * 
	 * @param controller
	 *            Controller for this view.
	 * @param poseidon
	 *            Poseidon application.		
	 */
	public PLicenceView(PLicenceController controller, Poseidon poseidon) {
		// The controller is handed to the base view and the application's main view becomes the
		// owner of the dialog.
		super(controller, poseidon.getMainView());
		// Every label, tooltip and message in this view is read from this bundle, so it must be
		// loaded before initLayout builds the components.
		resourceBundle = I18n.getI18n().getBundle(getClass());

		// These fields must be set before initLayout. createMainPanel reads elementName and
		// ftpConnectionInfo, and loadRecentFiles fills recentFiles and recentFileNames.
		this.selectedLicences = new ArrayList();
		this.controller2 = controller;
		this.operatedLicences = new ArrayList();
		this.previousSelection = null;
        this.ftpConnectionInfo = new FtpConnectionInfo();
        this.poseidon = poseidon;
        // A value of -1 means no table row is remembered. In that case allLicencesGetNotify
        // selects the first row instead of restoring a previous one.
        this.selectedRowIndex = -1;
        // The codes used in this view are 0 for none, 1 for download, 2 for upload, 3 for delete,
        // 4 for activate and 5 for deactivate. downloadLicence, uploadLicence and actionPerformed
        // set them.
        this.pendingOperation = 0;
        // 0 means idle, 1 means the close confirmation is showing, and 2 means closing was
        // accepted. Both operationFailed overloads wait while it is 1 and return silently when it
        // is 2.
        this.dialogState = 0;
        this.downloadedLicence = null;
        this.selectedLicence = null;
        this.tableRows = new ArrayList();
		// These settings store the last directory used by the file choosers and the list of
		// recently opened licence files.
		this.mySettings = this.poseidon.getDefaultApplication().getSettings();
        this.elementName = this.poseidon.getDefaultApplication().getDescription().getElementName();
        this.layoutConstraints = new GridBagConstraints();
        this.licencesByFileId = new HashMap();
        this.recentFiles = new ArrayList();
        this.recentFileNames = new HashMap();
		// This default validator is handed to the open file chooser each time openLicence runs.
		// setLicenceFileNameValidator can replace it before that.
		this.fileNameValidator= new PDefaultLicenceFileNameValidator();
		
		// Listeners are registered only after initLayout has created every component they attach
		// to.
		initLayout();
		restoreSettings();
        registerListeners();
        licenceTable.repaint();
	}

	public String getTargetId() {
		return this.targetIdLabel.getText();
	}
	
	/**
	 * Only the label text changes. No other state in this view depends on the target id.
	 */
	public void setTargetId(String targetId) {
		this.targetIdLabel.setText(targetId);
	}
	
	/**
	 * The validator is read when openLicence creates its chooser, so a replacement affects only
	 * later open requests.
	 */
	public void setLicenceFileNameValidator(PFileValidator validator) {
		this.fileNameValidator= validator;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void add(View view, Object o) { /* not used */ }

	/**
	 * Checks for pending operations before allowing closing.
	 * 
	 * @see com.nokia.em.poseidon.frameworks.hmvc.View#hideRequest()
	 */
	@Override
	public void hideRequest() {
        // With no operation pending, the dialog hides at once.
        if (pendingOperation == 0) {
            super.hideRequest();
            return;
        }
        // Delete, activate and deactivate close without asking. dialogState 2 makes any later
        // operationFailed call return without showing a dialog.
        if (pendingOperation == 3 || pendingOperation == 4 || pendingOperation == 5) {
            dialogState = 2;
            super.hideRequest();
            return;
        }
        // For a pending download or upload the user is asked. closeConfirmationMessage returns 0,
        // which is JFileChooser.APPROVE_OPTION, only when its own option button recorded approval.
        if (closeConfirmationMessage() == 0) {
            dialogState = 2;
            super.hideRequest();
            return;
        }

        // The user chose to stay, so dialogState goes from 1 back to 0 and failure dialogs that
        // were waiting can show.
        dialogState = 0;
	}
	
	/**
	 * Changing the visibility of upload functionality
	 * 
	 * @param	isVisible True if upload functionality is to be shown
	 */
	protected void showUploadFunctionality(boolean isVisible) {
		// Only visibility changes. refreshButtonStates can still enable a hidden button.
		uploadButton.setVisible(isVisible);
	}
	
	/**
	 * Changing the visibility of licence activation functionality
	 * 
	 * @param	isVisible True if activation functionality is to be shown
	 */
	protected void showActivateFunctionality(boolean isVisible) {
		activateButton.setVisible(isVisible);
	}
	
	/**
	 * Changing the visibility of licence deactivation functionality.
	 * 
	 * @param	isVisible True if deactivation functionality is to be shown
	 */	
	protected void showDeactivateFunctionality(boolean isVisible) {
		deactivateButton.setVisible(isVisible);
	}
	
	protected void showRemoteServerFunctionality(boolean isVisible) {
		// Both the options button and the remote-host label are shown or hidden together, so
		// remote server mode is offered or withdrawn as one unit.
		optionsButton.setVisible(isVisible);
		hostLabel.setVisible(isVisible);
	}
	
	/**
	 * The close button runs this before asking the controller to hide the dialog. The recent files
	 * are saved first, while the lists are still intact.
	 */
	protected void closeRoutine() {		
		saveRecentFiles();
		unregisterListeners();
		storeSettings();
	}
	
	/**
	 * Initializes the layout.
	 */
	private void initLayout() {

        // This is a local constraints object, separate from the shared layoutConstraints that
        // createMainPanel fills through createConstraints.
        GridBagConstraints constraints = new GridBagConstraints();

        getContentPane().setLayout(new GridBagLayout());
        // The main panel fills the first grid row and takes all extra width and height through
        // weights of 1.0 and fill BOTH.
        constraints.gridheight = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);

        // Put main panel to dialog
        getContentPane().add(createMainPanel(), constraints);

        // Put button area to dialog
        constraints.gridx = 0;
        // The button area sits in row 1 with weighty 0, so resizing the dialog adds height only to
        // the main panel.
        constraints.gridy = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 0);
        getContentPane().add(createButtonArea(), constraints);

        // Set the title
        setTitle(" " + resourceBundle.getString(stringTable[33]));

        // The minimum size is set before pack, so the packed dialog is never smaller than 200 by
        // 200.
        setMinimumSize(new Dimension(200, 200));
        pack();

        // This must follow createMainPanel because it adds items to fileComboBox, which that
        // method creates.
        loadRecentFiles();
        // The localizer runs after every component has been built and added, so its walk over the
        // Swing hierarchy reaches all named components of the dialog.
        Localizer localizer = LocalizerRegistry.lookup(stringTable[34]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // Because the dialog is modal, showing it blocks input to the owner until it is hidden.
        setModal(true);
    }

    /**
     * Adds event listeners to GUI components.
     */
    private void registerListeners() {
        // Add listeners
        openButton.addActionListener(this);
        activateButton.addActionListener(this);
        deactivateButton.addActionListener(this);
        deleteButton.addActionListener(this);
        uploadButton.addActionListener(this);
        downloadButton.addActionListener(this);
        optionsButton.addActionListener(this);
        closeButton.addActionListener(this);
        helpButton.addActionListener(this);
        licenceTable.addFocusListener(this);
        fileComboBox.addFocusListener(this);
        fileComboBox.addActionListener(this);
        detailsTabs.addFocusListener(this);
        detailsTabs.addChangeListener(this);
    }

    /**
     * Unregisters event listeners from GUI components.
     */
    private void unregisterListeners() {
        // Remove listeners
        openButton.removeActionListener(this);
        activateButton.removeActionListener(this);
        deactivateButton.removeActionListener(this);
        deleteButton.removeActionListener(this);
        uploadButton.removeActionListener(this);
        downloadButton.removeActionListener(this);
        optionsButton.removeActionListener(this);
        closeButton.removeActionListener(this);
        helpButton.removeActionListener(this);
        licenceTable.removeFocusListener(this);
        fileComboBox.removeFocusListener(this);
        fileComboBox.removeActionListener(this);
        detailsTabs.removeFocusListener(this);
        detailsTabs.removeChangeListener(this);
    }

	/**
	 * Constructs the scroll pane that is used to display the licence table.
	 * 
	 * @return The pane to which the licence table is inserted.
	 */
	private JScrollPane createLicenceTablePane() {
		// Set column headers
		String[] licenceColumnNames = { resourceBundle.getString(stringTable[32]),
				resourceBundle.getString(stringTable[31]),
				resourceBundle.getString(stringTable[29]),
				resourceBundle.getString(stringTable[28]),
				resourceBundle.getString(stringTable[30]),
				resourceBundle.getString(stringTable[27]) };

		// The six headers are built in the order of stringTable entries 32, 31, 29, 28, 30 and 27.
		// The selection listener depends on column index 5 holding the file id.
		licenceTableModel = new PLicenceTableModel(licenceColumnNames);
		// The sorter wraps the model and is asked to sort on column 0 before the table is
		// attached.
		tableSorter = new PTableModelSorter(licenceTableModel);
		tableSorter.sort(true, 0);

		// The table shows the sorter, so its row indexes are view indexes and differ from model
		// indexes after sorting.
		licenceTable = new JTable(tableSorter);
		licenceTable.setBackground(this.getBackground());
		// Single selection means selectedLicences holds at most one licence when the listener
		// fills it.
		licenceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		licenceTable.setRowSelectionAllowed(true);

		// Set sizes for columns
		int colCount = tableSorter.getColumnCount();
		// Preferred widths come from the six static width fields. Any column beyond the sixth
		// keeps its default width.
		for (int i = 0; i < colCount; i++) {
			TableColumn col = licenceTable.getColumnModel().getColumn(i);
			switch (i) {
			case 0:
				col.setPreferredWidth(firstColumnWidth);
				break;
			case 1:
				col.setPreferredWidth(secondColumnWidth);
				break;

			case 2:
				col.setPreferredWidth(thirdColumnWidth);
				break;

			case 3:
				col.setPreferredWidth(fourthColumnWidth);
				break;

			case 4:
				col.setPreferredWidth(fifthColumnWidth);
				break;

			case 5:
				col.setPreferredWidth(sixthColumnWidth);
				break;

			default:
				break;
			}
		}
		
		// Add selection listener to the table
		licenceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				// Events fired while the selection is still moving are ignored, so the details and
				// buttons update once per finished change.
				if (!e.getValueIsAdjusting()) {
					// The list is cleared on every settled change. When no row is selected,
					// selectedLicence, the details view and the buttons keep their previous state.
					selectedLicences.clear();
                    String licenceFileId = null;
					int tableIndex = licenceTable.getSelectedRow();
					if (tableIndex >= 0) {
                        // The view row is mapped back to the model row, and column 5 gives the
                        // file id. The map lookup returns the whole licence with all its features,
                        // not the single-feature row copy.
                        licenceFileId = (String) licenceTableModel.getValueAt(
								tableSorter.modelIndex(tableIndex), 5);
                        selectedLicences.add(licencesByFileId.get(licenceFileId));
						selectedLicence = (PLicence) licencesByFileId.get(licenceFileId);
						updateDetailsView();
						refreshButtonStates();
						repaint();
					}
				}

			}

		});
		
		// Set headers
		JTableHeader header = licenceTable.getTableHeader();
		// Column reordering is disabled so that model column 5 stays the file id column the
		// listener reads.
		header.setReorderingAllowed(false);

		JScrollPane tableContainer = new JScrollPane(licenceTable);
		tableContainer.setColumnHeaderView(header);

		// The widths sum to 150+100+70+140+130+100 = 690, so the minimum size is 693 by 150 and
		// the preferred size is 710 by 180.
		tableContainer.setMinimumSize(new Dimension(firstColumnWidth + secondColumnWidth
				+ thirdColumnWidth + fourthColumnWidth + fifthColumnWidth + sixthColumnWidth + 3,
				150));
		tableContainer.setPreferredSize(new Dimension(firstColumnWidth + secondColumnWidth
				+ thirdColumnWidth + fourthColumnWidth + fifthColumnWidth + sixthColumnWidth + 20,
				180));
		return (tableContainer);
	}

    /**
     * Sets the relevant values to the GridBagConstraints instance.
     * 
     * @param xValue
     * @param yValue
     * @param width
     * @param height
     * @param xWeight
     * @param yWeight
     * @param anchor
     * @param fill
     * @param insets
     * @return The created instance of grid bag constraints.
     */
    private GridBagConstraints createConstraints(int xValue, int yValue, int width, int height,
            double xWeight, double yWeight, int anchor, int fill, Insets insets) {

        // The same layoutConstraints object is refilled and returned on every call. This works
        // because GridBagLayout stores a copy of the constraints passed to add. All nine fields
        // are set each time, so no value carries over from an earlier call.
        layoutConstraints.gridx = xValue;
        layoutConstraints.gridy = yValue;
        layoutConstraints.gridwidth = width;
        layoutConstraints.gridheight = height;
        layoutConstraints.weightx = xWeight;
        layoutConstraints.weighty = yWeight;
        layoutConstraints.anchor = anchor;
        layoutConstraints.fill = fill;
        layoutConstraints.insets = insets;

        return layoutConstraints;
    }

    /**
     * Returns the last directory in which a licence file was accessed.
     * 
     * @return Path to last directory in which operation were done.
     */
    private String getLastDirectory() {
        // The user's home directory is the fallback when no last directory has been stored yet.
        String userHome = poseidon.getUserHome();
        String dir = mySettings.get(stringTable[22],
                userHome);
        return dir;
    }

    /**
     * Sets the last directory in which licence file was accessed.
     * 
     * @param path
     *            Path to last directory in which operation were done.
     */
    private void setLastDirectory(String path) {
        // openLicence stores the parent folder of the chosen file, while uploadLicence stores the
        // path of the chosen file itself.
        mySettings.set(stringTable[22], path);
    }

	/**
	 * Constructs and adds components to the view's main panel.
	 * 
	 * @return The main panel of the view
	 */
	private JPanel createMainPanel() {

        JPanel mainPanel = new JPanel(new GridBagLayout());

        // The managed element's name is the single {0} argument for the headings and tooltips
        // formatted below.
        Object[] arguments = new Object[1];
        arguments[0] = elementName;

        // Left heading
        PLabel leftLabel = new PLabel();
        // The left heading spans columns 0 and 1 of row 0. The target id panel sits to its right,
        // and the table and action buttons occupy row 1.
        leftLabel.setText(MessageFormat.format(resourceBundle.getString(stringTable[95]), arguments));
        leftLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        leftLabel.setLabelType(ClientProperties.LABEL_TITLE);
        mainPanel.add(leftLabel, createConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.NONE, new Insets(12, 12, 0, 0)));

		// Target id
		JPanel targetPanel = new JPanel(new PHorizontalLayout(2, 6, 0, 0));
		// The panel is placed from column 2 to the end of row 0, anchored to the top right corner.
		targetPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 20, 0));
		PLabel targetLabel = new PLabel(resourceBundle.getString(stringTable[105]));
		targetLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		targetPanel.add(targetLabel);
		targetPanel.add(targetIdLabel);
		mainPanel.add(targetPanel, createConstraints(2, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(12, 12, 0, 12)));

		// Licence table
		mainPanel.add(createLicenceTablePane(), createConstraints(0, 1, 4, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 12, 0, 0)));

        // Panel for activate, deactivate, delete and upload buttons
        JPanel actionPanel = new JPanel(new PVerticalLayout(3, 12, 0, 0));

        // Activate button
        activateButton = new JButton();
        // The activate, deactivate and delete buttons get a component name and a tooltip here but
        // no text.
        activateButton.setName(stringTable[103]);
        activateButton.setToolTipText(MessageFormat
                .format(resourceBundle.getString(stringTable[106]), arguments));
        // All four per-licence buttons start disabled. refreshButtonStates enables them once a
        // licence is selected.
        activateButton.setEnabled(false);

        // Deactivate button
        deactivateButton = new JButton();
        deactivateButton.setName(stringTable[111]);
        deactivateButton
        .setToolTipText(MessageFormat.format(
                resourceBundle.getString(stringTable[94]), arguments));
        deactivateButton.setEnabled(false);

        // Delete button
        deleteButton = new JButton();
        deleteButton.setName(stringTable[97]);
        deleteButton.setToolTipText(MessageFormat.format(resourceBundle
                .getString(stringTable[99]), arguments));
        deleteButton.setEnabled(false);

        // Upload button
        uploadButton = new JButton(MessageFormat.format(resourceBundle
                .getString(stringTable[87]), arguments));
        uploadButton.setName(stringTable[101]);
        uploadButton.setMnemonic(resourceBundle
                .getString(stringTable[86]).charAt(0));
        uploadButton.setToolTipText(MessageFormat.format(resourceBundle
                .getString(stringTable[107]), arguments));
        uploadButton.setEnabled(false);

        actionPanel.add(activateButton);
        actionPanel.add(deactivateButton);
        actionPanel.add(deleteButton);
        actionPanel.add(uploadButton);

        // The action panel is placed at grid column 22. GridBagLayout gives empty columns no
        // width, so the panel appears directly to the right of the table's columns.
        mainPanel.add(actionPanel, createConstraints(22, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 12, 12)));

        // Right heading
        PLabel rightLabel = new PLabel(MessageFormat.format(resourceBundle
                .getString(stringTable[93]), arguments));
        rightLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        rightLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // Rows 2 to 6 hold the file side of the dialog: a heading, the recent-file combo box, the
        // open, download and options buttons, the host label and the progress area.
        mainPanel.add(rightLabel, createConstraints(0, 2, 3, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0)));

        // Combo box to select different recently visited files
        fileComboBox = new JComboBox();
        fileComboBox.setToolTipText(MessageFormat.format(resourceBundle
                .getString(stringTable[96]), arguments));
        // The combo box gets a fixed 200 by 24 size, so long file names do not widen the left
        // column.
        fileComboBox.setMinimumSize(new Dimension(200, 24));
        fileComboBox.setPreferredSize(new Dimension(200, 24));
        fileComboBox.addActionListener(this);
        // Add to panel
        mainPanel.add(fileComboBox, createConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0)));

        // Panel for open, download and options buttons
        JPanel menuPanel = new JPanel(new PVerticalLayout(3, 12, 0, 0));

        // Open button
        openButton = new JButton();
        openButton.setName(stringTable[88]);
        openButton.setToolTipText(resourceBundle.getString(stringTable[109]));
        // The open button starts enabled. setActionsEnabled and showOptions disable it while a
        // remote host is configured.
        openButton.setIconTextGap(12);

        // Download button
        downloadButton = new JButton(MessageFormat.format(resourceBundle
                .getString(stringTable[102]), arguments));
        downloadButton.setName(stringTable[110]);
        downloadButton.setMnemonic(resourceBundle.getString(
                stringTable[104]).charAt(0));
        downloadButton.setToolTipText(MessageFormat.format(resourceBundle
                .getString(stringTable[98]), arguments));
        // Download starts disabled and is enabled once a licence has been loaded or a remote host
        // makes a typed file name usable.
        downloadButton.setEnabled(false);

        // Options button
        optionsButton = new JButton();
        optionsButton.setName(stringTable[100]);
        optionsButton
        .setToolTipText(resourceBundle.getString(stringTable[91]));

        menuPanel.add(openButton);
        menuPanel.add(downloadButton);
        menuPanel.add(optionsButton);

        // Add to panel
        mainPanel.add(menuPanel, createConstraints(1, 3, 1, 3, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0)));

        hostLabel = new PLabel();
		// At construction ftpConnectionInfo is a fresh object. showOptions sets this label again
		// after the options dialog may have changed the host.
		if (ftpConnectionInfo.myHost != null) {
			hostLabel.setText(resourceBundle.getString(stringTable[23]));
		} else {
			hostLabel.setText(resourceBundle.getString(stringTable[24]));
		}

        mainPanel.add(hostLabel, createConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 4, 0)));

        progressPanel = new JPanel(new GridBagLayout());

        statusLabel = new PLabel();

        // Create progress view
        progressPanelView = new PProgressPanelView();
        progressPanelView.hideRequest();

        // The status label sits above the progress view. Operations write a message with the
        // element name into it, and completion and failure clear it.
        progressPanel.add(statusLabel, createConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12)));
        progressPanel.add(progressPanelView, createConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));

        // Add to dialog
        mainPanel.add(progressPanel, createConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));

        // Details tabs
        detailsTabs = new JTabbedPane();
        detailsTabs.putClientProperty(stringTable[90], Boolean.FALSE);

        // Tabs
        licenceDetailsView = new PLicenceDetailsView();
        licenceDetailsView.setBackground(this.getBackground());

        downloadDetailsView = new PLicenceDetailsView();
        downloadDetailsView.setBackground(this.getBackground());

        // Scroll panes to place the licence details view in

        JScrollPane licenceDetailsContainer = new JScrollPane(licenceDetailsView);
        JScrollPane downloadDetailsContainer = new JScrollPane(downloadDetailsView);

        // Tabs
        detailsTabs.add(resourceBundle.getString(stringTable[89]), licenceDetailsContainer);
        detailsTabs.add(resourceBundle.getString(stringTable[108]), downloadDetailsContainer);

        // Alt+E and Alt+R switch between the two detail tabs.
        detailsTabs.setMnemonicAt(0, KeyEvent.VK_E);
        detailsTabs.setMnemonicAt(1, KeyEvent.VK_R);

        detailsTabs.setMinimumSize(new Dimension(300, 250));
        detailsTabs.setPreferredSize(new Dimension(300, 250));

        // Add to view panel
        mainPanel.add(detailsTabs, createConstraints(2, 3, GridBagConstraints.REMAINDER, 4, 1.0,
                1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(6, 12, 12, 12)));

        PLabel detailsLabel = new PLabel();
        detailsLabel.setText(resourceBundle.getString(stringTable[92]));
        detailsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        detailsLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // The details heading sits in column 3 of row 2, above the tabs.
        mainPanel.add(detailsLabel, createConstraints(3, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0)));

        return mainPanel;

    }

    /**
     * Constructs and inserts buttons into view's button area.
     * 
     * @return The button area panel
     */
    private JPanel createButtonArea() {
        // The button area holds the close and help buttons in a row layout, with the help button
        // added under a constraint key from the string table.
        PPanel buttonPanel = new PPanel(new RowAlignLayout());

        closeButton = new JButton();
        closeButton.setName(stringTable[78]);

        helpButton = new PHelpButton();

        JButton[] buttons = { closeButton };
        JButton[] otherButtons = { closeButton };
        
		buttonPanel.add(closeButton);
		buttonPanel.add(helpButton, stringTable[76]);

		buttonPanel.putClientProperty(stringTable[77],
				ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		// The upper edge of the panel is drawn, separating the button area from the main panel.
		buttonPanel.setVisibleUpperEdge(true);

        return buttonPanel;

    }

    /**
     * Initializes views for progress and status indication.
     */
    private void startProgress() {
        // Initialize progress panel view
        progressPanelView.setController(progressController);
        progressController.setProgressView(progressPanelView);

        progressPanelView.showRequest();
        repaint();
    }

    /**
     * Updates button states based on the licence being handled.
     */
    private void refreshButtonStates() {
    	// While an operation is pending, the current enabled states are left as they are. The
    	// completion handlers set pendingOperation to 0 before calling this method for exactly
    	// this reason.
    	if(this.pendingOperation != 0) {
			return;
		}
		
        // With no licence selected, the four per-licence buttons go off while open, download and
        // options follow setActionsEnabled's own rules.
        if (selectedLicence == null) {
			setButtonsEnabled(false);
			setActionsEnabled(true);
			return;
		}
		
        // The controller returns one flag per operation. The code below reads index 0 for
        // activate, 1 for deactivate, 2 for delete and 3 for upload.
        boolean[] enableAttrs = controller2.areOperationsSupported(selectedLicences);
		
		// Activate is off when the activity text equals the bundle string for stringTable[0],
		// which is the value activateCompleted writes. Otherwise flag 0 decides, and a null
		// activity also defers to flag 0.
		if(selectedLicence.getActivity() != null) {
			if(!selectedLicence.getActivity().equals(resourceBundle.getString(stringTable[0]))) {
				if (enableAttrs[0])
					activateButton.setEnabled(true);
				else
					activateButton.setEnabled(false);
			} else {
				activateButton.setEnabled(false);
			}
		} else {
			activateButton.setEnabled(enableAttrs[0]);
		}
		
		// Deactivate is off when the activity equals the bundle string for stringTable[21], which
		// deactivateCompleted writes, or for stringTable[73]. Otherwise flag 1 decides, and a null
		// activity also defers to flag 1.
		if (selectedLicence.getActivity() != null) {
			if (selectedLicence.getActivity().equals(resourceBundle.getString(stringTable[21])))
                deactivateButton.setEnabled(false);
            else if (!selectedLicence.getActivity().equals(
					resourceBundle.getString(stringTable[73])) && enableAttrs[1])
				deactivateButton.setEnabled(true);
			else
				deactivateButton.setEnabled(false);
		} else {
			if (enableAttrs[1])
				deactivateButton.setEnabled(true);
			else
				deactivateButton.setEnabled(false);
		}
		
		// Delete and upload depend only on the controller's flags, whatever the licence's
		// activity.
		deleteButton.setEnabled(enableAttrs[2]);
		uploadButton.setEnabled(enableAttrs[3]);
		this.setActionsEnabled(true);
    }

    /**
     * Prompts the dialog for deletion of licences.
     * 
     * @return Value for the selected action
     */
    protected int deleteConfirmationMessage() {
        // Feature names from every selected licence are gathered, so a licence with several
        // features lists all of them in the warning.
        ArrayList featureNames = new ArrayList();
		Iterator i = selectedLicences.iterator();
        while (i.hasNext()) {
            PLicence current = (PLicence) i.next();
            featureNames.addAll(current.getFeatureNames());
        }
        // The message is the bundle text, one prefixed line per feature from
        // createOptionButtonText, and two more bundle texts.
        String message = resourceBundle.getString(stringTable[61])
                + createOptionButtonText(featureNames)
                + resourceBundle.getString(stringTable[60])
                + resourceBundle.getString(stringTable[63]);

        String title = resourceBundle.getString(stringTable[65]);

        String deleteButtonLabel = resourceBundle.getString(stringTable[64]);

        // The first option is a custom button that writes approval into the holder. The second is
        // a plain string option that leaves the holder untouched.
        SelectionHolder holder = new SelectionHolder();

        Object[] buttons = {
				createOptionButton(stringTable[59], stringTable[62], holder),
				resourceBundle.getString(stringTable[19]) };

		// The index returned by JOptionPane is not used. The result comes from the holder, so only
		// the custom button counts as confirmation.
		showConfirmationMessage(message, deleteButtonLabel, title, buttons, null,
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return holder.selectionMode;
    }

    /**
     * Prompts the dialog for closing or cancelling the pending operation.
     * 
     * @return Chosen selection value
     */
    protected int closeConfirmationMessage() {
        // This is set before the dialog opens, so failure reports arriving on other threads wait
        // in operationFailed until hideRequest sets the state to 0 or 2.
        dialogState = 1;
        ArrayList featureNames = new ArrayList();
		Iterator i = selectedLicences.iterator();
		String deleteButtonLabel;
		String cancelButtonLabel;
        while (i.hasNext()) {
            PLicence current = (PLicence) i.next();
            featureNames.addAll(current.getFeatureNames());
        }

        // A pending download (1) gets one pair of labels, and any other pending operation gets the
        // other pair.
        if (pendingOperation == 1) {
            deleteButtonLabel = resourceBundle.getString(stringTable[79]);
            cancelButtonLabel = resourceBundle.getString(stringTable[83]);
        } else {
            deleteButtonLabel = resourceBundle.getString(stringTable[82]);
            cancelButtonLabel = resourceBundle.getString(stringTable[81]);
        }
        // The two labels fill {0} and {1} in both formatted texts, so the message can name the
        // choices.
        Object[] arguments = { deleteButtonLabel, cancelButtonLabel };

        String message = MessageFormat.format(resourceBundle.getString(stringTable[80]), arguments);
        String deleteMessage = MessageFormat.format(
                resourceBundle.getString(stringTable[84]), arguments);

        String title = resourceBundle.getString(stringTable[14]);

        SelectionHolder holder = new SelectionHolder();

        // As in the other confirmations, approval is read from the holder, which only the custom
        // button sets.
        Object[] buttons = {
                createOptionButton(stringTable[41], stringTable[85], holder),
                resourceBundle.getString(stringTable[19]) };

        showConfirmationMessage(message, deleteMessage, title, buttons, null,
        		JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return holder.selectionMode;
    }

    /**
     * Prompts the user for confirmation before uploading the licence file into
     * managed element
     * 
     * @return Selection value acquired from option buttons
     */
    protected int uploadConfirmationMessage() {
        ArrayList featureNames = new ArrayList();
        Iterator i = selectedLicences.iterator();
        while (i.hasNext()) {
            PLicence current = (PLicence) i.next();
            featureNames.addAll(current.getFeatureNames());
        }

        // The first selected licence's element type fills {0}. With no selection the argument
        // stays null, and MessageFormat prints it as the text "null".
        Object[] arguments = new Object[1];
        if (!selectedLicences.isEmpty()) {
            arguments[0] = ((PLicence) selectedLicences.get(0)).getElementType();
        }
        String message = MessageFormat.format(resourceBundle.getString(stringTable[57]), arguments);

        String title = resourceBundle.getString(stringTable[14]);

        String uploadButtonLabel = resourceBundle.getString(stringTable[56]);

        SelectionHolder holder = new SelectionHolder();

        Object[] buttons = {
                createOptionButton(stringTable[55], stringTable[58], holder),
                resourceBundle.getString(stringTable[19]) };

        // The confirmation shows a warning icon, and its first line is the upload label from
        // stringTable[56].
        showConfirmationMessage(message, uploadButtonLabel, title, buttons, null,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return holder.selectionMode;
    }

    /**
     * Prompts for user confirmation on activating a licence.
     * 
     * @return ID of the selected action
     */
    protected int activationConfirmationMessage() {
        // The confirmation has two options: the custom approval button and a plain string from
        // stringTable[19].
        Object[] buttons = new Object[2];

        Object[] arguments = new Object[1];
        if (!selectedLicences.isEmpty()) {
            arguments[0] = ((PLicence) selectedLicences.get(0)).getElementType();
        }

        String message = MessageFormat.format(resourceBundle.getString(stringTable[15]), arguments);
        String title = resourceBundle.getString(stringTable[14]);
        String activateButtonLabel = resourceBundle.getString(stringTable[16]);

        SelectionHolder holder = new SelectionHolder();

        buttons[0] = createOptionButton(stringTable[17], stringTable[18],
                holder);
        buttons[1] = resourceBundle.getString(stringTable[19]);

        // Unlike the other confirmations, this one passes the approval button as the initial
        // value, so it starts focused, and it uses an information icon.
        showConfirmationMessage(message, activateButtonLabel, title, buttons, buttons[0],
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

        return holder.selectionMode;
    }

    /**
     * Prompts for user confirmation on deactivating a licence
     * 
     * @return ID value for the selected action
     */
    protected int deactivationConfiramtionMessage() {
        // This follows the same pattern as activation. The element type of the first selected
        // licence fills {0} in the message.
        Object[] buttons = new Object[2];

        Object[] arguments = new Object[1];
        if (!selectedLicences.isEmpty()) {
            arguments[0] = ((PLicence) selectedLicences.get(0)).getElementType();
        }

        String message = MessageFormat.format(resourceBundle.getString(stringTable[115]), arguments);
        String title = resourceBundle.getString(stringTable[14]);
        String deactivateButtonLabel = resourceBundle.getString(stringTable[113]);

        SelectionHolder holder = new SelectionHolder();

        buttons[0] = createOptionButton(stringTable[114], stringTable[112],
                holder);
        buttons[1] = resourceBundle.getString(stringTable[19]);

        // No initial option is given and the icon is a warning. actionPerformed compares the
        // returned holder value with JFileChooser.APPROVE_OPTION.
        showConfirmationMessage(message, deactivateButtonLabel, title, buttons, null,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        return holder.selectionMode;
    }

    /**
     * Shows a modal confirmation message dialog
     * 
     * @param dialogMessage
     *            The message to show
     * @param primaryAction
     *            Label for the primary action button
     * @param dialogTitle
     *            Title of the message dialog
     * @param options
     *            List of option buttons
     * @param initial
     *            Pre-selected button
     * @param dialogOption
     *            Closing option of the dialog
     * @param dialogMessageType
     *            Style of the message dialog
     * @return Index of the chosen option
     */
    protected int showConfirmationMessage(String dialogMessage, String primaryAction,
            String dialogTitle, Object[] options, Object initial, int dialogOption,
            int dialogMessageType) {
        // The two strings are shown as stacked message lines, primaryAction first and
        // dialogMessage below it.
        String[] messages = { primaryAction, dialogMessage };
        // Returns the index of the option chosen, or JOptionPane.CLOSED_OPTION when the dialog is
        // closed. The callers in this view ignore it and read their SelectionHolder instead.
        return (JOptionPane.showOptionDialog(this, messages, dialogTitle, dialogOption,
                dialogMessageType, null, options, initial));
    }

    /**
     * Returns a string containing the given feature names, one per line.
     * 
     * @param featureNames
     *            Names of the features to be listed
     * @return String containing the feature names as one text field
     */
    private String createOptionButtonText(ArrayList featureNames) {
        // Each name becomes its own line with the prefix from stringTable[116] and a trailing
        // newline. For names A and B the result is prefix+A, newline, prefix+B, newline. An empty
        // list gives an empty string.
        String featuresText = "";
		Iterator i = featureNames.iterator();
        while (i.hasNext()) {
            String name = (String) i.next();
            featuresText += stringTable[116] + name + "\n";
        }

        return featuresText;
    }

    /**
     * Notifies user of a failed operation
     * 
     * @param dialogType
     *            Type of the dialog shown to the user
     * @param dialogTitle
     *            Title for the message dialog
     * @param operationType
     *            Type of the operation that failed
     * @param reason
     *            Reason for the failure
     */
    protected void operationFailed(int dialogType, String dialogTitle, String operationType,
            Object reason) {

		// While the close confirmation is open, the calling thread polls in one-second sleeps. An
		// interrupt or other exception ends the method without showing anything.
		while (dialogState == 1) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				return;
			}
		}

		// Once closing has been accepted, the failure is not shown and no state is reset.
		if (dialogState == 2) {
			return;
		}

		// Before the dialog appears, the progress display receives an empty update and is reset.
		if (progressController != null) {
			PProgressEvent event = new PProgressEvent();
			event.reset();
			progressController.operationUpdated(event);
			progressController.reset();
		}

        // The failure dialog has a single option whose label comes from the bundle key
        // stringTable[41].
        Object[] arguments = new Object[1];
        arguments[0] = resourceBundle.getString(stringTable[41]);

        Object[] messages = { operationType, reason };

        // The value 999 selects an information icon. Any other value is passed to JOptionPane
        // directly as its message type.
        if (dialogType == 999) {
            JOptionPane.showOptionDialog(this, messages, dialogTitle, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null, arguments, arguments[0]);
		} else {
			JOptionPane.showOptionDialog(this, messages, dialogTitle, JOptionPane.DEFAULT_OPTION,
					dialogType, null, arguments, arguments[0]);
		}

        // After the user dismisses the dialog, the progress controller is completed and dropped,
        // so the next upload or download must create a new one.
        statusLabel.setText("");
		if (progressController != null) {
			PProgressEvent event = new PProgressEvent();
			event.reset();
			progressController.operationCompleted(event);
			progressController.reset();
			progressController = null;
			statusLabel.setText("");
		}
		// pendingOperation must be 0 before refreshButtonStates, which otherwise returns without
		// changing anything.
		pendingOperation = 0;
		if (!selectedLicences.isEmpty())
			refreshButtonStates();
		// Open, download and options, the close button and the operated list return to their idle
		// state whether or not a licence is selected.
		setActionsEnabled(true);
		closeButton.setEnabled(true);
		operatedLicences.clear();
		
    }

    /**
     * errorType picks a message template, a first line and an icon. {0} is errorMessage and {1} is
     * operationType.
     */
    protected void operationFailed(int errorType, String operationType, String errorMessage) {
        String dialogMessage = "";
        String primaryAction = "";
        String dialogTitle = "";
        int dialogType = JOptionPane.INFORMATION_MESSAGE;

        // This waits and returns under the same close-confirmation rules as the four-argument
        // overload.
        while (dialogState == 1) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                return;
            }
        }

        if (dialogState == 2) {
            return;
        }

        Object[] arguments = new Object[2];
        arguments[0] = errorMessage;
        arguments[1] = operationType;
        // Types 1, 6, 7, 8 and 9 use the error icon, while 2 through 5 use the information icon.
        // Any other value leaves the message and first line as empty strings.
        switch (errorType) {
        case 1:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[45]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[49]);
            dialogType = JOptionPane.ERROR_MESSAGE;
            break;

        case 2:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[52]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[44]);
            break;

        case 3:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[38]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[53]);
            dialogType = JOptionPane.INFORMATION_MESSAGE;
            break;

        case 4:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[50]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[37]);
            break;

        case 5:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[46]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[48]);
            break;

        case 6:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[47]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[40]);
            dialogType = JOptionPane.ERROR_MESSAGE;
            break;

        case 7:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[36]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[54]);
            dialogType = JOptionPane.ERROR_MESSAGE;
            break;

        case 8:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[39]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[51]);
            dialogType = JOptionPane.ERROR_MESSAGE;
            break;

        case 9:
            dialogMessage = MessageFormat.format(resourceBundle.getString(stringTable[43]),
                    arguments);
            primaryAction = resourceBundle.getString(stringTable[42]);
            dialogType = JOptionPane.ERROR_MESSAGE;
            break;

        default:
            break;
        }

        // The title and the single option label come from the same bundle keys as the other
        // overload.
        dialogTitle = resourceBundle.getString(stringTable[14]);
        Object[] options = new Object[1];
        options[0] = resourceBundle.getString(stringTable[41]);
        String actions[] = { primaryAction, dialogMessage };
        // The progress display is reset before the dialog, then completed and dropped after it.
        if (progressController != null) {
            PProgressEvent event = new PProgressEvent();
            event.reset();
            progressController.operationUpdated(event);
            progressController.reset();
        }

        JOptionPane.showOptionDialog(this, actions, dialogTitle, JOptionPane.DEFAULT_OPTION,
                dialogType, null, options, options[0]);
        statusLabel.setText("");
        if (progressController != null) {
            PProgressEvent event = new PProgressEvent();
            event.reset();
            progressController.operationCompleted(event);
            progressController.reset();
            progressController = null;
        }
        // This cleanup matches the other overload. The state is cleared before refreshButtonStates
        // so the buttons can be refreshed.
        pendingOperation = 0;
        if (!selectedLicences.isEmpty())
            refreshButtonStates();
        setActionsEnabled(true);
        closeButton.setEnabled(true);
        operatedLicences.clear();

    }

    /**
     * Updates the details view charts in the GUI for both selected and download
     * licence.
     */
    protected void updateDetailsView() {
		// A new formatter is built on each call from the pattern the static initializer set.
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
        String startTime = null;
        String endTime = null;
        List elementTypes = null;
        
		// Each tab is cleared and refilled, so repeated calls replace the details rather than
		// adding to them. A null licence leaves its tab empty.
		if (downloadedLicence != null) {
			downloadDetailsView.clear();
			Collection featureName = downloadedLicence.getFeatureNames();
			downloadDetailsView.addData(resourceBundle.getString(stringTable[6]), featureName);
			
			Set featureCode = downloadedLicence.getFeatureCodes();
			downloadDetailsView.addData(resourceBundle.getString(stringTable[2]), featureCode);
			
			// The file name row appears only when the licence has a file attached.
			if (downloadedLicence.getLicenceFile() != null)
                downloadDetailsView.addData(resourceBundle.getString(stringTable[4]),
						downloadedLicence.getLicenceFile().getName());
			downloadDetailsView.addData(resourceBundle.getString(stringTable[1]),
					downloadedLicence.getElementType());
			
			elementTypes = downloadedLicence.getElementCodes();
			downloadDetailsView.addData(resourceBundle.getString(stringTable[8]), elementTypes);

			// A missing start or end time is shown as an empty string instead of a formatted date.
			Calendar calendar = downloadedLicence.getStartTime();
			if (calendar != null) {
				startTime = dateFormat.format(calendar.getTime());
            } else
                startTime = "";
			
			calendar = downloadedLicence.getEndTime();
			if (calendar != null) {
				endTime = dateFormat.format(calendar.getTime());
            } else {
                endTime = "";
            }
			
			downloadDetailsView.addData(resourceBundle.getString(stringTable[12]), startTime);
			downloadDetailsView.addData(resourceBundle.getString(stringTable[10]), endTime);
			// The download tab shows the capacity as it is, negative values included, and it has
			// no download-time row.
			downloadDetailsView.addData(resourceBundle.getString(stringTable[13]), String
					.valueOf(downloadedLicence.getCapacity()));
			downloadDetailsView.addData(resourceBundle.getString(stringTable[3]), downloadedLicence
					.getCustomerName());
			downloadDetailsView
					.addData(resourceBundle.getString(stringTable[5]), downloadedLicence
							.getCustomerId());
			downloadDetailsView.addData(resourceBundle.getString(stringTable[11]), downloadedLicence
					.getOrderId());
			downloadDetailsView.addData(resourceBundle.getString(stringTable[7]), downloadedLicence
					.getSerialNumber());
		} else {
			downloadDetailsView.clear();
		}
		// selectedLicence is the whole licence from licencesByFileId, so this tab lists every
		// feature of the licence, not only the feature of the clicked row.
		if (selectedLicence != null) {
			licenceDetailsView.clear();
			Collection featureName = selectedLicence.getFeatureNames();
			licenceDetailsView.addData(resourceBundle.getString(stringTable[6]), featureName);
			
			Set featureCode = selectedLicence.getFeatureCodes();
			licenceDetailsView.addData(resourceBundle.getString(stringTable[2]), featureCode);

			if (selectedLicence.getLicenceFile() != null) {
                licenceDetailsView.addData(resourceBundle.getString(stringTable[4]),
						selectedLicence.getLicenceFile().getName());
			}
			licenceDetailsView.addData(resourceBundle.getString(stringTable[1]),
					selectedLicence.getElementType());
			
			elementTypes = selectedLicence.getElementCodes();
			licenceDetailsView.addData(resourceBundle.getString(stringTable[8]), elementTypes);

			Calendar calendar = selectedLicence.getStartTime();
            if (calendar == null) {
                startTime = "";
            } else {
                startTime = dateFormat.format(calendar.getTime());
            }
			calendar = selectedLicence.getEndTime();

            if (calendar == null) {
                endTime = "";
            } else {
                endTime = dateFormat.format(calendar.getTime());
            }

			// Only the selected-licence tab shows when the licence was downloaded, again blank
			// when there is no time.
			calendar = selectedLicence.getDownloadTime();
			String downloadTime;
            if (calendar == null) {
                downloadTime = "";
            } else {
                downloadTime = dateFormat.format(calendar.getTime());
            }

			licenceDetailsView.addData(resourceBundle.getString(stringTable[12]), startTime);
			licenceDetailsView.addData(resourceBundle.getString(stringTable[10]), endTime);
			licenceDetailsView.addData(resourceBundle.getString(stringTable[9]), downloadTime);
			
			int capacity;
			// A negative capacity is shown as an empty field here. For example, -1 gives "" while
			// 5 gives "5".
			if ((capacity = selectedLicence.getCapacity()) < 0) {
				licenceDetailsView.addData(resourceBundle.getString(stringTable[13]), "");
			} else {
				licenceDetailsView.addData(resourceBundle.getString(stringTable[13]), String
						.valueOf(capacity));
			}
			licenceDetailsView.addData(resourceBundle.getString(stringTable[3]), selectedLicence
					.getCustomerName());
			licenceDetailsView.addData(resourceBundle.getString(stringTable[5]), selectedLicence
					.getCustomerId());
			licenceDetailsView.addData(resourceBundle.getString(stringTable[11]), selectedLicence
					.getOrderId());
			licenceDetailsView.addData(resourceBundle.getString(stringTable[7]), selectedLicence
					.getSerialNumber());
		} else {
			licenceDetailsView.clear();
		}
	}
	
	/**
	 * Restores the table selection after a refresh, using selectedRowIndex saved by
	 * updateLicenceTable. Selecting a row fires the selection listener, which updates
	 * selectedLicence, the details and the buttons.
	 */
	protected void allLicencesGetNotify() {
		boolean isMapEmpty = licencesByFileId.isEmpty();
		if (isMapEmpty) {
			return;
		}
		
		// With rows present and no remembered row (-1), the first row is selected. An empty table
		// changes nothing.
		int rowCount = licenceTable.getRowCount();
		if (rowCount > 0) {
			if (selectedRowIndex == -1) {
				licenceTable.setRowSelectionInterval(0, 0);
				return;
			}
		} else {
			return;
		}
		
		// A remembered index past the end is skipped. For example, index 4 with three rows selects
		// nothing.
		if (selectedRowIndex < 0) {
			return;
		} else if (selectedRowIndex > licenceTable.getRowCount() - 1) {
			return;
		}
		licenceTable.setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
	}

	/**
	 * Updates the table with table row data.
	 * 
	 * @param licences
	 *            Licences to be added to the table
	 */
	public void updateLicenceTable(List licences) {
		boolean ok = true;
		
		// The current selection is saved before any check, so allLicencesGetNotify can restore it
		// later even when this call adds nothing.
		selectedRowIndex = licenceTable.getSelectedRow();
		if (licences == null) {
			return;
		}
		// An empty list or a missing map skips the update, leaving the table as it was.
		if (licences.isEmpty()) {
			ok = false;
		}
		
		if (licencesByFileId == null) {
			ok = false;
		}

		if (ok) {
			Iterator i = licences.iterator();
			while (i.hasNext()) {
				PLicence licence = (PLicence) i.next();
				// Check if table already contains entry with the same
				// file id
				if (!licencesByFileId.containsKey(licence.getFileId())) {
					// Put to map for later reference
                    licencesByFileId.put(licence.getFileId(), licence);
					// Add table rows (licence for each feature separately)
					addLicenceRows(licence);
				}
			}
			licenceTableModel.setContents(tableRows);
			repaint();
		}
	}
	
	/**
	 * Remove all licences with given element type and rebuild the table rows
	 * from the remaining licences.
	 * 
	 * @param elementType
	 *            Element type
	 */
	public void removeLicences(String elementType) {
		// Keys are collected first and removed in a second pass, because removing entries while
		// iterating the key set would throw ConcurrentModificationException.
		PLicence licence;
		List remaining = new ArrayList();
		Set keys = licencesByFileId.keySet();
		List removedKeys = new ArrayList();
		for (Iterator i = keys.iterator(); i.hasNext();) {
			String current = (String) i.next();
			licence = (PLicence) licencesByFileId.get(current);
			if (licence.getElementType().equals(elementType)) {
				removedKeys.add(current);
			} else {
				remaining.add(licence);
			}
		}
		Iterator i = removedKeys.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			licencesByFileId.remove(key);
		}
		// The rows are rebuilt from scratch from the licences that remain, one row per feature.
		tableRows.clear();
		
		i = remaining.iterator();
		while (i.hasNext()) {
			licence = (PLicence) i.next();
			addLicenceRows(licence);
		}
	}

    /**
     * Remove all the licences cached in the license table
     * 
     * @param licences
     *            List of licences to be removed
     */
    public void removeLicences(List licences) {
        // Licences are matched by file id, so the single-feature row copies in operatedLicences
        // remove their whole licence.
        PLicence licence;
        Iterator i = licences.iterator();
        while (i.hasNext()) {
            licence = (PLicence) i.next();
            licencesByFileId.remove(licence.getFileId());
        }
        // When no licence remains, addLicenceRows never runs, so the model keeps its previous
        // contents until a caller passes tableRows itself.
        Collection licenceList = licencesByFileId.values();
        tableRows.clear();
        i = licenceList.iterator();
        while (i.hasNext()) {
            licence = (PLicence) i.next();
            addLicenceRows(licence);
        }
    }

	/**
	 * Returns the existing licences cached by the view
	 * 
	 * @return Collection of the cached licences
	 */
	protected Collection getExistingLicences() {
		// HashMap.values is a live view of the map in no particular order, so later changes to the
		// map show through it.
		return licencesByFileId.values();
	}

	/**
	 * Adds a row entry into the table data
	 * 
	 * @param licence
	 *            Licence whose features are added as rows
	 */
	private void addLicenceRows(PLicence licence) {
		// Each feature code becomes its own row, a copy of the licence restricted to that feature.
		// A licence with codes F1 and F2 adds two rows that share one file id.
		Iterator i;
		// Add table rows (licence for each feature separately)
		Set featureCodes = licence.getFeatureCodes();
		
		i = featureCodes.iterator();
		while (i.hasNext()) {
			String code = (String) i.next();
			PLicence subLicence = copyLicenceForFeature(licence, code);
			tableRows.add(subLicence);
		}
		// The whole row list is pushed to the model after every licence, even when the licence
		// added no rows.
		licenceTableModel.setContents(tableRows);
		repaint();
	}
	

	private void saveRecentFiles() {
        // Save information on the recently accessed licence files
        if (mySettings != null) {
            // At most the first five entries are saved, skipping nulls. A list of three saves
            // three.
            List filePathsToSave = new ArrayList();
            for (int i = 0; i < 5; i++) {
                if (i < recentFiles.size()) {
                    if (recentFiles.get(i) != null)
                        filePathsToSave.add((String) recentFiles.get(i));
                } else {
                    break;
                }
            }
            // Any exception from the settings store is dropped, so a failed save does not stop the
            // dialog from closing.
            try {
                mySettings.setSequence(settingsPrefix
                        + stringTable[72], (String[]) filePathsToSave
                        .toArray(new String[0]));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads information on recently accessed licence files.
     */
    private void loadRecentFiles() {
        // Load information on the recently accessed licence files
        if (mySettings != null) {
            // Five empty strings are the default when no list is stored yet. A first entry that is
            // null or empty ends loading with the combo box left empty.
            String[] empty = { "", "", "", "", "" };
            String[] recentPaths = mySettings.getSequence(settingsPrefix
                    + stringTable[72], empty);
            if (recentPaths.length <= 0) {
                return;
            } else if (recentPaths[0] == null) {
                return;
            } else if (recentPaths[0].equals("")) {
                return;
            }

            // The blank first item is the no-file choice. openLicence inserts new files after it
            // at index 1, and a missing file resets the selection to index 0.
            fileComboBox.addItem("");
            // Walking from the last path to the first while inserting at index 0 keeps recentFiles
            // in stored order, but appends the combo items in reverse. Stored paths a, b, c give
            // recentFiles a, b, c and combo items blank, c, b, a.
            int i = recentPaths.length - 1;
            do {
                if (i < 0) {
                    break;
                }
					recentFiles.add(0, recentPaths[i]);
					recentFileNames
							.put(recentPaths[i].substring(recentPaths[i].lastIndexOf(System
									.getProperty(stringTable[35])) + 1), recentPaths[i]);
					fileComboBox.addItem(recentPaths[i].substring(recentPaths[i]
							.lastIndexOf(System.getProperty(stringTable[35])) + 1));
				i--;
			} while (true);
		}
	}

	/**
	 * Inserts the full path of the file from where the given licence is loaded
	 * from into a list that stores recently accessed licence files.
	 * 
	 * @param licence
	 *            The licence to be added to the recently visited files list.
	 */
	private void addRecentFile(PLicence licence) {
		// The licence must have a file, because its absolute path is read straight away.
		File currentlyAccessed = licence.getLicenceFile();

		// Any earlier occurrence of the path is removed before it is added at the front, so each
		// path appears once in recentFiles, most recent first.
		recentFiles.remove(currentlyAccessed.getAbsolutePath());

		recentFiles.add(0, currentlyAccessed.getAbsolutePath());
		// The map entry uses the same display-name rule as loadRecentFiles. Combo items are added
		// by openLicence, not here.
		recentFileNames.put(currentlyAccessed.getAbsolutePath().substring(
				currentlyAccessed.getAbsolutePath().lastIndexOf(
						System.getProperty(stringTable[35])) + 1), currentlyAccessed
				.getAbsolutePath());
	}

	protected void downloadCompleted() {
		// The downloaded licence goes into the table through updateLicenceTable, which ignores it
		// if its file id is already present.
		List temp = new ArrayList();
		temp.add(downloadedLicence);
		updateLicenceTable(temp);	
		statusLabel.setText("");
		// The state is cleared before refreshButtonStates so the buttons can be refreshed. The
		// progress controller is reset but kept, so it must be non-null here.
		pendingOperation = 0;
		refreshButtonStates();
		setActionsEnabled(true);
		closeButton.setEnabled(true);
		progressController.reset();
		repaint();
	}
	
	protected PLicence getCurrentDownloadableLicence() {
		return this.downloadedLicence;
	}
	
	/**
	 * operatedLicences.get(0) must still hold the activated licence, so this must run before the
	 * list is cleared. The map entry and every row with the same file id get the activity text
	 * that refreshButtonStates uses to disable activate.
	 */
	protected void activateCompleted() {
		PLicence licence;
		((PLicence) licencesByFileId.get(
				((PLicence) operatedLicences.get(0)).getFileId())).setActivity(resourceBundle
				.getString(stringTable[0]));
		Iterator i = tableRows.iterator();
		while (i.hasNext()) {
			licence = (PLicence) i.next();
			if (licence.getFileId().equals(((PLicence) operatedLicences.get(0)).getFileId())) {
				licence.setActivity(resourceBundle.getString(stringTable[0]));
            }
        }
		pendingOperation = 0;
		refreshButtonStates();
		licenceTable.repaint();
		operatedLicences.clear();
	}
	
	protected void deactivateCompleted() {
		PLicence licence;
		// Every row sharing the operated licence's file id gets the activity text that
		// refreshButtonStates uses to disable deactivate.
		for (Iterator i = tableRows.iterator(); i.hasNext();) {
			licence = (PLicence) i.next();
			if (licence.getFileId().equals(((PLicence) operatedLicences.get(0)).getFileId()))
				licence
						.setActivity(resourceBundle
								.getString(stringTable[21]));
		}
		pendingOperation = 0;
		refreshButtonStates();
		licenceTable.repaint();
		operatedLicences.clear();
	}
	
	protected PLicence getOperatedLicence() {
		// Throws IndexOutOfBoundsException when no operation has recorded a licence.
		return (PLicence) operatedLicences.get(0);
	}
	
	protected String getManagedElementName() {
		return elementName;
	}
	
	protected void uploadCompleted(boolean succesful) {
		// Only a successful upload removes the licence from the table and clears the selection.
		// Both outcomes refresh the details, clear the pending state, reset the progress
		// controller and empty operatedLicences.
		if (succesful) {
			removeLicences(operatedLicences);
			selectedLicences.clear();
			selectedLicence = null;
		}
		licenceTable.repaint();
		updateDetailsView();
		pendingOperation = 0;
		refreshButtonStates();
		progressController.reset();
		statusLabel.setText("");
		operatedLicences.clear();
	}

	protected void deleteCompleted() {
		// Removes the deleted licence by file id, then clears the selection so both detail tabs
		// and the buttons reflect that nothing is chosen.
		removeLicences(operatedLicences);			
		selectedLicences.clear();
		selectedLicence = null;
		updateDetailsView();
		// When the last licence was removed, removeLicences added no rows and so never told the
		// model. Passing the cleared tableRows here empties the visible table.
		if (licencesByFileId.isEmpty()) {
			licenceTableModel.setContents(tableRows);
		}
		licenceTable.repaint();
		pendingOperation = 0;
		refreshButtonStates();
		operatedLicences.clear();
	}
	
	/**
	 * Set buttons enabled or disabled.
	 * 
	 * @param state
	 *            True enables the buttons, others disable them.
	 */
	private void setButtonsEnabled(boolean state) {
		// Only the four per-licence buttons change here. Open, download and options are handled by
		// setActionsEnabled, and the close button is set separately.
		activateButton.setEnabled(state);
		deactivateButton.setEnabled(state);
		deleteButton.setEnabled(state);
        uploadButton.setEnabled(state);
    }

    /**
     * Loads the currently selected licence file (which is either on an FTP
     * server or on the local disk).
     * 
     * @return The licence loaded from the file.
     */
    private PLicence loadSelectedLicence() {
        // Returns the licence parsed from the combo selection, or null when no file path is found
        // or parsing fails.
        PLicence licence = null;
        String selectedItem = (String) fileComboBox.getSelectedItem();
        String licenceFilePath;

        // Without a remote server, parse only if the selection is different
        // from the previous one
        if (selectedItem == previousSelection && ftpConnectionInfo.myHost == null) {
			return this.downloadedLicence;
		}
		
		// In remote mode the combo text is the remote file name. It is fetched over FTP on the
		// standard control port 21 into a local path built from system property stringTable[67],
		// the separator and stringTable[66].
		if (ftpConnectionInfo.myHost != null) {
			FtpClient ftpClient = new FtpClient();
			
			try {
				ftpClient.connect(ftpConnectionInfo.myHost, 21);
				ftpClient.login(ftpConnectionInfo.myUsername, new String(
						ftpConnectionInfo.myPassword));
				
				licenceFilePath = (System.getProperty(stringTable[67])
						+ System.getProperty(stringTable[35]) + stringTable[66]);
				ftpClient.getFile(selectedItem, licenceFilePath);
				ftpClient.disconnect();
			} catch (FtpException e) {
				Object[] arguments = new Object[2];
				arguments[0] = ftpConnectionInfo.myHost;
				String errorMessage = resourceBundle.getString(stringTable[70]);
				String errorDetails = resourceBundle.getString(stringTable[71]);

                operationFailed(JOptionPane.INFORMATION_MESSAGE, resourceBundle
                        .getString(stringTable[14]), errorDetails, errorMessage);
                licenceFilePath = null;
                try {
                    ftpClient.disconnect();
                } catch (FtpException ex) {
                }
            }
		} else {
			// In local mode the combo text is a display name, mapped back to its full path. The
			// blank item or an unknown name gives null.
			licenceFilePath = (String) recentFileNames.get(fileComboBox.getSelectedItem());
		}

        // With no path, the selection is still recorded as previous so the same choice is not
        // looked up again, and null is returned.
        if (licenceFilePath == null) {
			previousSelection = (String) fileComboBox.getSelectedItem();
			return licence;
        }

		if (licenceFilePath != "") {
			try {
				licence = PLicenceParser.parse(new File(licenceFilePath));
			} catch (FileNotFoundException e1) {
					operationFailed(JOptionPane.INFORMATION_MESSAGE, resourceBundle
							.getString(stringTable[14]), resourceBundle
							.getString(stringTable[69]), resourceBundle
							.getString(stringTable[68]));
					int removedRecentIndex = fileComboBox.getSelectedIndex();
					recentFileNames.remove(fileComboBox.getSelectedItem());
					recentFiles.remove(licenceFilePath);
					saveRecentFiles();
					fileComboBox.setSelectedIndex(0);
					fileComboBox.removeItemAt(removedRecentIndex);
					// Other parse exceptions are dropped, leaving licence null.
					fileComboBox.repaint();
            } catch (Exception e) {
            }
        }
		previousSelection = (String) fileComboBox.getSelectedItem();
		return licence;
	}

	/**
	 * Set actions enabled or disabled.
	 * 
	 * @param state
	 *            True enables actions, others disable them.
	 */
	private void setActionsEnabled(boolean state) {
		// After the requested state is applied, two rules override it. Download is off when there
		// is neither a loaded licence nor a host, and open is off while a host is set. For
		// example, state true with no host and no licence enables open and options but not
		// download.
		downloadButton.setEnabled(state);
		optionsButton.setEnabled(state);
		openButton.setEnabled(state);
        if (downloadedLicence == null && ftpConnectionInfo.myHost == null) {
            downloadButton.setEnabled(false);
        }

		if (ftpConnectionInfo.myHost == null) {
			return;
		}
		
		openButton.setEnabled(false);
	}

	/**
	 * Returns a copy of the given licence with only the named feature
	 * included.
	 * 
	 * @param licence
	 *            Licence to be copied.
	 * @param featureCode
	 *            Code of the feature to be included in the copy.
	 * @return Copy of the licence with the single feature.
	 */
	private PLicence copyLicenceForFeature(PLicence licence, String featureCode) {

		// The copy carries only the given feature in its feature map, while every other attribute
		// is set from the source licence's getters. Keeping the file id lets a row lead back to
		// the whole licence in licencesByFileId.
		Map features = new HashMap();
		features.put(featureCode, licence.getFeatureName(featureCode));

		PLicence licenceCopy = new PLicence();

		// Set licence attributes
		licenceCopy.setCapacity(licence.getCapacity());
		licenceCopy.setCustomerId(licence.getCustomerId());
		licenceCopy.setCustomerName(licence.getCustomerName());
		licenceCopy.setDownloadTime(licence.getDownloadTime());
		licenceCopy.setElementCodes(licence.getElementCodes());
		licenceCopy.setElementType(licence.getElementType());
		licenceCopy.setEndTime(licence.getEndTime());
		licenceCopy.setFileId(licence.getFileId());
		licenceCopy.setFeatureData(features);
		licenceCopy.setLicenceName(licence.getLicenceName());
		licenceCopy.setLicenceCode(licence.getLicenceCode());
		licenceCopy.setLicenceFile(licence.getLicenceFile());
        licenceCopy.setOrderId(licence.getOrderId());
        licenceCopy.setSerialNumber(licence.getSerialNumber());
        licenceCopy.setStartTime(licence.getStartTime());
        licenceCopy.setActivity(licence.getActivity());

        return licenceCopy;
    }

    /**
     * Updates the UI.
     * 
     * @see com.nokia.em.poseidon.frameworks.hmvc.View#updateUI()
     */
    public void updateUI() {
        repaint();
    }

    /**
     * Used to notify controller of help request.
     */
    protected void helpRequest() {
        // Help requests go to the controller, which decides what help to show for this view.
        controller2.licenceViewHelpRequested();
    }

    /**
     * Used to initiate the opening of a licence. Opens a file chooser from
     * which the file to be loaded is selected. When selected, the relevant
     * information is added to the GUI.
     */
    private void openLicence() {
        // The chooser opens in the last directory and uses the current file-name validator. It
        // returns null when the user cancels or no licence is loaded.
        PLicenceModifiedOpen fileChooser = new PLicenceModifiedOpen(new File(
                getLastDirectory()), resourceBundle.getString(stringTable[75]));
        fileChooser.setFileNameValidator(this.fileNameValidator);
        PLicence loadedLicence = fileChooser.open(this);

        // On success the folder is remembered, the licence becomes the download candidate and its
        // path goes to the front of the recent list.
        if (loadedLicence != null) {

            // Remember folder
            setLastDirectory(fileChooser.getSelectedFile().getParent());

			downloadedLicence = loadedLicence;
			addRecentFile(loadedLicence);
			// An empty combo box gets the file id and then a blank item inserted before it.
			// Otherwise the id is inserted at index 1, just after the blank.
			if (fileComboBox.getItemCount() == 0) {
                fileComboBox.addItem(loadedLicence.getFileId());
				fileComboBox.insertItemAt("", 0);
			} else {
				fileComboBox.insertItemAt(downloadedLicence.getFileId(), 1);
			}
		}
		
		// After a cancel with no earlier download candidate, nothing else changes. An earlier
		// candidate is selected again below.
		if (downloadedLicence == null) {
			return;
		}
		// Selecting the item fires the combo's action listener, which runs loadSelectedLicence
		// before download is enabled and the details are refreshed.
		fileComboBox.setSelectedItem(downloadedLicence.getFileId());
		downloadButton.setEnabled(true);
		updateDetailsView();
	}

    /**
     * Used to initiate the downloading of a licence.
     */
    private void downloadLicence() {
        // A new progress controller is created first because startProgress needs it. Every button,
        // close included, is then disabled for the duration of the download.
        progressController = new PProgressController(controller2, resourceBundle
                .getString(stringTable[74]));
        PLicence licence;
        startProgress();
        setButtonsEnabled(false);
        setActionsEnabled(false);
        closeButton.setEnabled(false);

        boolean _continue = true;
        // Without a remote host, an already loaded licence is sent straight to the controller and
        // marked as pending download (1).
        if (ftpConnectionInfo.myHost == null) {
            if (downloadedLicence != null) {
				progressController.start(true);
                statusLabel.setText(resourceBundle.getString(stringTable[74]) + " "
                        + elementName);
                _continue = false;
                controller2.downloadLicence(downloadedLicence, progressController);
                pendingOperation = 1;
            }
        }

        // In remote mode, or with nothing loaded yet, the licence is first fetched and parsed
        // through loadSelectedLicence.
        if (_continue) {
            licence = loadSelectedLicence();

            // Without a parsed licence that has an element type, nothing is sent to the
            // controller.
            if (licence == null || licence.getElementType() == null) {
                return;
            }

			// Only a licence with a file attached becomes the download candidate and starts the
			// pending download.
			if (licence.getLicenceFile() != null) {
				downloadedLicence = licence;

				statusLabel.setText(resourceBundle.getString(stringTable[74]) + " "
						+ elementName);
				controller2.downloadLicence(downloadedLicence, progressController);
				pendingOperation = 1;
			}
		}
	}
	
	/**
	 * Used to initiate the uploading of a licence file.
	 */
	private void uploadLicence() {
		// The save chooser returns the chosen directory for the selected licence, or null when the
		// user cancels.
		File selectedDirectory = null;
		PLicenceModifiedSave fileChooser = new PLicenceModifiedSave(new File(
				getLastDirectory()), resourceBundle.getString(stringTable[25]));
		
		// Before anything is sent, the path is remembered, the licence is recorded for
		// uploadCompleted, and progress is created, shown and started while the buttons are
		// disabled.
		if ((selectedDirectory = fileChooser.chooseSavingPath(this, selectedLicence)) != null) {

            // Remember folder
            setLastDirectory(fileChooser.getSelectedFile().getPath());
            operatedLicences.add(selectedLicence);
            progressController = new PProgressController(controller2, resourceBundle
                    .getString(stringTable[26]));
            startProgress();
            setButtonsEnabled(false);
            setActionsEnabled(false);
			progressController.start(true);
		}
		
		// A cancelled choice leaves the view unchanged.
		if (selectedDirectory == null) {
			return;
		}
		
		String licencePath = selectedDirectory.getAbsolutePath();
		statusLabel.setText(resourceBundle.getString(stringTable[26]) + " " + elementName);
		// The controller receives the directory's absolute path and the current selection, and the
		// pending state becomes upload (2).
		controller2.uploadLicence(licencePath, selectedLicences, progressController);
		pendingOperation = 2;
		
	}

	/**
	 * Used to initiate displaying of options dialog.
	 */
	private void showOptions() {
		try {
			// Constructing the options controller runs the options dialog with the current
			// connection info. The host is read right after it returns: a host switches to remote
			// mode with an editable combo for typing file names, and no host restores local mode.
			new PLicenceOptionsController(controller2, this, ftpConnectionInfo, mySettings);
            if (ftpConnectionInfo.myHost != null) {
                hostLabel.setText(resourceBundle.getString(stringTable[23]));
                fileComboBox.setEditable(true);
                openButton.setEnabled(false);
            } else {
                hostLabel.setText(resourceBundle.getString(stringTable[24]));
                fileComboBox.setEditable(false);
                openButton.setEnabled(true);
            }
        } catch (PException e) {
            // A PException is printed and the dialog stays open. Actions are refreshed either way.
            e.printStackTrace();
        }
        setActionsEnabled(true);
    }

    /**
     * ActionListener interface implementation.
     */
    public void actionPerformed(ActionEvent e) {
        // Events are dispatched by source component. Each operation that reaches the controller
        // records the selected licence in operatedLicences first, because the completion handlers
        // read it.
        if (e.getSource().equals(openButton)) {
            openLicence();
        } else if (e.getSource().equals(downloadButton)) {
            downloadLicence();
        } else if (e.getSource().equals(uploadButton)) {
            // Confirmation is asked only when the controller says the upload removes the licence.
            // Any answer other than 0 cancels the upload.
            if (controller2.isLicenceRemovedInUpload(selectedLicence)) {
                if (uploadConfirmationMessage() != 0)
                    return;
            }
            uploadLicence();
        } else if (e.getSource().equals(closeButton)) {
            // User has requested closing of the dialog
		    closeRoutine();
		    controller2.hideRequest();
        } else if (e.getSource().equals(activateButton)) {
            // Activation starts without a confirmation dialog and marks the pending state as
            // activate (4).
            operatedLicences.add(selectedLicence);
            setButtonsEnabled(false);
            setActionsEnabled(false);
            controller2.activateLicence(selectedLicences);
            pendingOperation = 4;
        } else if (e.getSource().equals(deactivateButton)) {
            int deactivationIndicator = deactivationConfiramtionMessage();
            // The holder value is compared with JFileChooser.APPROVE_OPTION, the value the
            // confirmation's approval button writes.
            if (deactivationIndicator != JFileChooser.APPROVE_OPTION) {
                return;
            }
            operatedLicences.add(selectedLicence);
            setButtonsEnabled(false);
            setActionsEnabled(false);
            controller2.deactivateLicence(selectedLicences);
            pendingOperation = 5;
        } else if (e.getSource().equals(optionsButton)) {
            showOptions();
        } else if (e.getSource().equals(deleteButton)) {
            // Delete needs the confirmation button. After it, the buttons are disabled and the
            // pending state becomes delete (3).
            if (deleteConfirmationMessage() != 0) {
                return;
            }
            setButtonsEnabled(false);
            setActionsEnabled(false);
            operatedLicences.add(selectedLicence);
            controller2.deleteLicence(selectedLicences);
            pendingOperation = 3;
        } else if (e.getSource().equals(helpButton)) {
            helpRequest();
        } else if (e.getSource().equals(fileComboBox)) {
            // In local mode a new combo selection is parsed at once. In remote mode the typed name
            // is fetched only later, by download or a tab change.
            if (ftpConnectionInfo.myHost == null) {
                downloadedLicence = loadSelectedLicence();
                downloadButton.setEnabled(downloadedLicence != null);
            }
            updateDetailsView();
            // The download tab (index 1) is brought forward so the chosen file's details are
            // visible.
            detailsTabs.setSelectedIndex(1);
        }
    }

    public void focusGained(FocusEvent e) {
        // Focus on the table brings the selected-licence tab (index 0) forward.
        if (e.getSource().equals(licenceTable)) {
            detailsTabs.setSelectedIndex(0);
        } else if (e.getSource().equals(fileComboBox)) {
            PLicence currentSelection;
            // In remote mode the combo box is made editable and no file is fetched on focus.
            if (ftpConnectionInfo.myHost != null) {
                fileComboBox.setEditable(true);
            } else {
				fileComboBox.setEditable(false);
				// In local mode the selection is parsed on focus. A successful parse becomes the
				// download candidate, and a failed one leaves the previous candidate in place.
				currentSelection = loadSelectedLicence();

				if (currentSelection != null) {
					downloadedLicence = currentSelection;
					downloadButton.setEnabled(true);
				} else {
					if (ftpConnectionInfo.myHost != null) {
						downloadedLicence = null;
					}
					setActionsEnabled(true);
					updateDetailsView();
					detailsTabs.setSelectedIndex(1);
					return;
				}
			}
			setActionsEnabled(true);
			updateDetailsView();
			detailsTabs.setSelectedIndex(1);
		} else if (e.getSource().equals(detailsTabs)) {
			// Focus on the tabs only refreshes both detail views.
			updateDetailsView();
		}
	}

	public void focusLost(FocusEvent f) {
		if (f.getSource().equals(licenceTable)) {
			if (licenceTable.getSelectedRowCount() < 0) {
				selectedLicences.clear();
				licenceDetailsView.clear();
				licenceDetailsView.repaint();
				setButtonsEnabled(false);
			}
		}
	}

    /**
     * Updates a transfer information object's connection details information
     * based on values available in the options dialog.
     */
    public void updateTransferInfoRequest(FtpConnectionInfo info) {
        // The stored object is replaced, and later host checks read the new one. The host label
        // and combo editability are updated by showOptions, not here.
        this.ftpConnectionInfo = info;
    }

    /**
     * Creates an option button to be used in the modal message dialogs.
     * 
     * @param textIdentifier
     * @param mnemonicIdentifier
     * @param holder
     * @return The created option button
     */
    private JButton createOptionButton(String textIdentifier, String mnemonicIdentifier,
            SelectionHolder holder) {
        // The button's text and mnemonic are both looked up in the bundle with the given keys.
        JButton temp = new JButton(resourceBundle.getString(textIdentifier));
        temp.setMnemonic(resourceBundle.getMnemonic(mnemonicIdentifier));
        
		temp.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Pressing the button records APPROVE_OPTION (0) in the holder. It then sets the
				// enclosing JOptionPane's value to the button, which closes the option dialog.
				holder.selectionMode = JFileChooser.APPROVE_OPTION;
				// Close the option dialog containing the button
				JOptionPane pane = (JOptionPane) SwingUtilities.getAncestorOfClass(
						JOptionPane.class, (JButton) e.getSource());
				// When the button is not inside an option pane, only the holder is updated.
				if (pane != null) {
					pane.setValue(e.getSource());
				}
			}
		});
		
		return temp;
	}
	
	public void stateChanged(ChangeEvent f) {
		// In remote mode each tab change fetches the typed remote file again. A failed fetch keeps
		// the previous candidate, and the details are refreshed either way.
		if (f.getSource().equals(detailsTabs)) {
			if (ftpConnectionInfo.myHost != null) {
                PLicence currentSelection = null;
                currentSelection = loadSelectedLicence();
				if (currentSelection != null)
					downloadedLicence = currentSelection;
            }
            updateDetailsView();
        }
    }

	/**
	 * Converts the string to characters, masking a single character.
	 */
	private static char[] decodeChars(String s) {
		// Returns the characters of the string. Only a string of exactly one character has that
		// character XORed with 0xe.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xe;
		}
		return chars;
	}

	/**
	 * Unmasks the characters with a repeating key and returns the interned
	 * string.
	 */
	private static String decodeString(char[] chars) {
		// Each character is XORed with a key chosen by its position modulo 5. For example, index 7
		// gives 7 % 5 = 2 and key 77, and cases 3 and 4 share one key. The result is interned, so
		// equal results are the same String object.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// The table is built once at class load, each entry passing through decodeChars and then
		// decodeString. An entry's position is its index in every stringTable lookup.
		stringTable = (new String[] { decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")) });

		// The widths are static, so they are set before any instance is built and shared by all of
		// them. Their sum of 690 sets the table pane's minimum and preferred widths.
		firstColumnWidth = 150;
		secondColumnWidth = 100;
		thirdColumnWidth = 70;
		fourthColumnWidth = 140;
		fifthColumnWidth = 130;
		sixthColumnWidth = 100;
		// The pattern comes from the same routine and is used for every date in updateDetailsView.
		dateFormatPattern = decodeString(decodeChars(""));
	}
}
