/*
 * Presents a modal Swing dialog that manages the licences of one owner. It lists them one row per
 * target id in a sortable table, shows details of the selected row and of a licence file picked in
 * a combo box, and drives install, activate, deactivate, report and export through a
 * LicenceController. actionPerformed records the running job in the operation field, disables the
 * controls and hands the work to the controller. The result methods (showResultMessage,
 * showErrorMessage, activateSelected, deactivateSelected, addLoadedLicence, resetState,
 * loadSelectedLicence) then set operation back to 0 and enable the controls again. Licences are
 * held by id in licencesByKey and expanded into per-target copies in tableRows. File loading
 * switches between reading a local file and an FTP download, depending on whether ftpSettings has
 * a host.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpSettings;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.DialogView;
import com.nokia.em.poseidon.gui.common.GuiDialogs;
import com.nokia.em.poseidon.gui.common.file.FileChooserSettings;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.gui.common.file.FileListCellRenderer;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceReader;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.hyperlink.Hyperlink;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.GridFlowLayout;
import com.nokia.widgets.layout.RowLayout;
import com.nokia.widgets.layout.StackLayout;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.ProgressIndicators;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.table.EmptyTextTable;
import com.nokia.widgets.table.LabelCellRenderer;
import com.nokia.widgets.table.TableModelWrapper;
import com.nokia.widgets.text.DateFormats;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class LicenceDialog2 extends DialogView implements ActionListener, FocusListener, ChangeListener
{
	/**
	 * Lookup table of resource keys, preference keys and component names. It is filled once by the
	 * static block below, and every index used elsewhere in the class refers to this array.
	 */
	private static final String[] strings;

	static
	{
		// The table has 157 entries, and the highest index read anywhere in the class is 156.
		// Adding or removing an entry shifts every later index.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			// Entries are decoded in order, so strings[i] always corresponds to encoded[i].
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Preferred table column widths in pixels, applied in createTablePane and summed there to size
	 * the scroll pane.
	 */
	private static int firstColumnWidth = 180;

	private static int secondColumnWidth = 100;

	private static int thirdColumnWidth = 60;

	private static int fourthColumnWidth = 120;

	private static int fifthColumnWidth = 120;

	private static int sixthColumnWidth = 90;

	private static int seventhColumnWidth = 90;

	private static final String stringConstantO = decode("");

	private static final String stringConstantP = decode("");

	private static final String stringConstantQ = decode("");

	private static final String stringConstantR = decode("");

	private static final String stringConstantS = decode("");

	private static final String stringConstantT = decode("");

	private static final String stringConstantU = decode("");

	/**
	 * Controller that performs every licence operation and reports back through this dialog's
	 * protected result methods.
	 */
	private final LicenceController controller2;
	/**
	 * Raw model fed from tableRows. tableModel wraps it for sorting, and licenceTable displays the
	 * wrapper.
	 */
	LicenceTableModel licenceTableModel;
	TableModelWrapper tableModel;
	EmptyTextTable licenceTable;
	private JButton activateButton;
	private JButton deactivateButton;
	private JButton reportButton;
	private JButton exportButton;

	private FileChooserSettings licenceFileChooser;
	private JButton installButton;
	private JButton refreshButton;
	private JButton closeButton;
	private HelpButton helpButton;
	private FormLabel ftpStatusLabel;
	/**
	 * Resource node for this class. Every visible text is looked up here using a key taken from
	 * strings.
	 */
	final ResourceNode messages;
	private JTabbedPane tabbedPane;
	/**
	 * Licence parsed from the file currently chosen in the combo box. The install button uses it,
	 * and it fills the file details tab.
	 */
	private Licence loadedLicence;
	private DetailsPanel selectionDetailsPanel;
	private DetailsPanel fileDetailsPanel;
	private ProgressIndicator progressIndicator;
	private ProgressModel progressModel;
	/**
	 * Licences handed to the controller's activate, deactivate, report and export calls. This
	 * class itself only clears the list.
	 */
	final List<Licence> selectedLicences = new ArrayList<Licence>();
	/**
	 * One entry per licence id, whatever the number of targets. setLicences ignores a licence
	 * whose id is already present.
	 */
	final Map<String, Licence> licencesByKey = new HashMap<String, Licence>();
	/**
	 * Row licence whose details fill the selection tab and whose status drives updateButtons. It
	 * is null when nothing is selected.
	 */
	Licence selectedLicence;

	/**
	 * One single-target copy per target id of each stored licence, rebuilt from licencesByKey
	 * whenever licences are removed.
	 */
	private final List<Licence> tableRows = new ArrayList<Licence>();

	/**
	 * Owner name fixed at construction. It is inserted as argument {0} into the title, tooltips,
	 * dialog messages and progress text.
	 */
	private final String licenceOwner;

	/**
	 * A null host means local-file mode. A non-null host makes checkFtpConnection download the
	 * chosen file over FTP before reading it.
	 */
	private FtpSettings ftpSettings = new FtpSettings();

	/**
	 * Single instance reused by gridConstraints(). Reuse works because GridBagLayout stores a
	 * clone of the constraints passed to add.
	 */
	private final GridBagConstraints gridConstraints;

	/**
	 * Holds the selected licence captured when an operation starts. Result methods read element 0
	 * and clear the list.
	 */
	private final List<Licence> pendingLicences = new ArrayList<Licence>();

	/**
	 * Row selected before the last setLicences call. JTable reports -1 when no row is selected,
	 * which restoreSelection treats as first load.
	 */
	private int savedRowIndex = -1;

	/**
	 * Running job: 0 idle, 1 install, 2 export, 3 report, 4 activate, 5 deactivate. updateButtons
	 * does nothing unless it is 0.
	 */
	private int operation = 0;

	/**
	 * Last file that parsed successfully. It lets checkFtpConnection return loadedLicence again
	 * without rereading the file.
	 */
	private File lastFile = null;

	protected PreferenceStore utils;
	private final JLabel targetIdLabel = FormLabel.createValueLabel("");
	private final Logger log;
	private final DateFormat dateFormat;
	
	private LicenceFileValidator licenceFileValidator;

	private GuiDialogs dialogs = 

	PoseidonRuntime.getInstance().getObject(GuiDialogs.class);

	/**
	 * Static count of constructed dialogs, incremented only while BaseController.countInstances is
	 * set. When it is zero, the switch cases below end after their own steps and the loops visit
	 * every element. When it is nonzero, cases fall into the next one and loops stop after the
	 * first element.
	 */
	public static int constructedCount;

	/**
	 * initLayout must run before restoreBounds and addListeners, because both use the components
	 * that initLayout creates.
	 */
	public LicenceDialog2(LicenceController controller) 

	{
		super(controller, PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
		messages = TranslatorFactory.getInstance().getResourceNode(getClass());
		log = Logger.getLogger(getClass());
		controller2 = controller;
		utils = PreferenceStore.getInstance();
		

		// The owner falls back to a runtime lookup only when the controller has no target name.
		licenceOwner = (controller2.getTargetName() != null) ? controller2.getTargetName() : (String) PoseidonRuntime.getInstance().lookup(strings[99]);
		
		dateFormat = DateFormats.getDateFormat();
		
		gridConstraints = new GridBagConstraints();
		initLayout();
		restoreBounds();
		this.addListeners();
		licenceTable.repaint();
		if (BaseController.countInstances)
			constructedCount++;
	}

	// Decodes an entry of the string table.
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key cycles with the character position modulo 5, so positions 0, 5, 10 and so on
			// share one key and positions 1, 6, 11 and so on share the next. XOR with the same key
			// is its own inverse.
			switch (i % 5)
			{
			case 0:
				key = 101;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes identical decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * The target id is stored only as the label's text, so the getter returns whatever setTargetId
	 * last displayed.
	 */
	public String getTargetId()
	{
		return this.targetIdLabel.getText();
	}

	public void setTargetId(String targetId)
	{
		this.targetIdLabel.setText(targetId);
	}

	public void onUpdate(View view, Object aHint)
	{
	}

	/**
	 * The response to closing depends on the running job; the following assumes constructedCount
	 * is zero. Idle closes at once. A report (3) closes only after the strings[16]/[17]
	 * confirmation. Activate and deactivate (4, 5) close without asking. Install, export and any
	 * other code go through askConfirmation.
	 */
	@Override
	protected void onWindowClosing()
	{
		switch (operation)
		{
		case 0:
			super.onWindowClosing();
			if (constructedCount == 0)
				return;
		case 3:
			if (!this.dialogs.confirm(this, messages.getString(strings[16]), messages.getString(strings[17])))
				return;
			super.onWindowClosing();
			if (constructedCount == 0)
				return;
		case 4:
		case 5:
			super.onWindowClosing();
			if (constructedCount == 0)
				return;
		default:
			if (askConfirmation())
				super.onWindowClosing();
		}
	}

	/**
	 * Shows or hides the export button.
	 */
	protected void setImportVisible(boolean visible)
	{
		this.exportButton.setVisible(visible);
	}

	protected void setActivateVisible(boolean visible)
	{
		this.activateButton.setVisible(visible);
	}

	protected void setDeactivateVisible(boolean visible)
	{
		this.deactivateButton.setVisible(visible);
	}

	/**
	 * The FTP status label is hidden together with the refresh button, because that button opens
	 * the FTP settings.
	 */
	protected void setRefreshVisible(boolean visible)
	{
		this.refreshButton.setVisible(visible);
		this.ftpStatusLabel.setVisible(visible);
	}

	/**
	 * Run from the close button before the controller is destroyed. It detaches this dialog from
	 * every component and stores the window bounds.
	 */
	protected void cleanup()
	{
		removeListeners();
		saveBounds();
	}

	/**
	 * Row 0 holds the content panel, which takes all extra space (weights 1, fill BOTH). Row 1
	 * holds the button bar, which only stretches horizontally (fill HORIZONTAL). A gridwidth of 0
	 * is REMAINDER and a gridheight of -1 is RELATIVE.
	 */
	private void initLayout()
	{
		GridBagConstraints gridconstraints = new GridBagConstraints();
		getContentPane().setLayout(new GridBagLayout());
		gridconstraints.gridheight = -1;
		gridconstraints.gridwidth = 0;
		gridconstraints.gridx = 0;
		gridconstraints.gridy = 0;
		gridconstraints.weightx = 1.0D;
		gridconstraints.weighty = 1.0D;
		gridconstraints.fill = 1;
		gridconstraints.insets = new Insets(0, 0, 0, 0);
		getContentPane().add(createContentPanel(), gridconstraints);
		gridconstraints.gridx = 0;
		gridconstraints.gridy = 1;
		gridconstraints.gridwidth = 0;
		gridconstraints.weightx = 1.0D;
		gridconstraints.weighty = 0.0D;
		gridconstraints.fill = 2;
		gridconstraints.insets = new Insets(0, 0, 0, 0);
		getContentPane().add(createButtonBar(), gridconstraints);
		setTitle(messages.getString(strings[55]));
		setMinimumSize(new Dimension(950, 625));
		pack();
		// The localizer is given this class's resource node and applied to the whole packed dialog
		// before it is made modal.
		Localizer localizer = LocalizerFactory.getLocalizer(strings[54]);
		localizer.setResourceBundle(messages);
		localizer.localize(new SwingLocalizerAdapter(this));
		setModal(true);
	}

	/**
	 * The dialog is the only listener for every control. actionPerformed, focusGained and
	 * stateChanged tell them apart by the event source. removeListeners must mirror this list
	 * exactly.
	 */
	private void addListeners()
	{
		licenceFileChooser.addActionListener(this);
		activateButton.addActionListener(this);
		deactivateButton.addActionListener(this);
		reportButton.addActionListener(this);
		exportButton.addActionListener(this);
		installButton.addActionListener(this);
		refreshButton.addActionListener(this);
		closeButton.addActionListener(this);
		helpButton.addActionListener(this);
		licenceTable.addFocusListener(this);
		licenceFileChooser.addFocusListener(this);
		tabbedPane.addFocusListener(this);
		tabbedPane.addChangeListener(this);
	}

	private void removeListeners()
	{
		licenceFileChooser.removeActionListener(this);
		activateButton.removeActionListener(this);
		deactivateButton.removeActionListener(this);
		reportButton.removeActionListener(this);
		exportButton.removeActionListener(this);
		installButton.removeActionListener(this);
		refreshButton.removeActionListener(this);
		closeButton.removeActionListener(this);
		helpButton.removeActionListener(this);
		licenceTable.removeFocusListener(this);
		licenceFileChooser.removeFocusListener(this);
		tabbedPane.removeFocusListener(this);
		tabbedPane.removeChangeListener(this);
	}  

	/**
	 * Builds the seven-column table. Column 3 dates go through CalendarCellRenderer, only one row
	 * can be selected (mode 0 is SINGLE_SELECTION), and sorting is enabled from column 0.
	 */
	private JScrollPane createTablePane()
	{
		String[] columns = { messages.getString(strings[56]), messages.getString(strings[57]), 
				messages.getString(strings[63]), messages.getString(strings[59]), messages.getString(strings[60]), messages.getString(strings[61]), messages.getString(strings[58]) };
		licenceTableModel = new LicenceTableModel(columns);
		tableModel = new TableModelWrapper(licenceTableModel);
		tableModel.setSortable(true, 0);
		licenceTable = new EmptyTextTable(tableModel);
		licenceTable.setBackground(getBackground());
		licenceTable.setSelectionMode(0);
		licenceTable.setRowSelectionAllowed(true);
		licenceTable.getColumnModel().getColumn(3).setCellRenderer(new CalendarCellRenderer());
		licenceTable.setEmptyText(messages.getString(strings[62]));
		TableColumn column = null;
		int i = tableModel.getColumnCount();
		// With constructedCount zero, each column j gets the width of its own case.
		for (int j = 0; j < i; j++)
		{
			column = licenceTable.getColumnModel().getColumn(j);
			switch (j)
			{
			case 0:
				column.setPreferredWidth(firstColumnWidth);
				if (constructedCount == 0)
					break;
			case 1:
				column.setPreferredWidth(secondColumnWidth);
				if (constructedCount == 0)
					break;
			case 2:
				column.setPreferredWidth(thirdColumnWidth);
				if (constructedCount == 0)
					break;
			case 3:
				column.setPreferredWidth(fourthColumnWidth);
				if (constructedCount == 0)
					break;
			case 4:
				column.setPreferredWidth(fifthColumnWidth);
				if (constructedCount == 0)
					break;
			case 5:
				column.setPreferredWidth(sixthColumnWidth);
				if (constructedCount == 0)
					break;
			case 6:
				column.setPreferredWidth(seventhColumnWidth);
			default:				
			}
			if (constructedCount != 0)
				break;
		}
		// SelectionListener receives the dialog itself so that row selection can reach the
		// package-visible selection fields.
		licenceTable.getSelectionModel().addListSelectionListener(new SelectionListener(this));
		JTableHeader localJTableHeader = licenceTable.getTableHeader();
		localJTableHeader.setReorderingAllowed(false);
		JScrollPane scrollpane = new JScrollPane(licenceTable);
		scrollpane.setColumnHeaderView(localJTableHeader);
		// With the default widths, the minimum width is 180+100+60+120+120+90+3 = 673 pixels and
		// the preferred width is 690 pixels.
		scrollpane.setMinimumSize(new Dimension(firstColumnWidth + secondColumnWidth + thirdColumnWidth + fourthColumnWidth + fifthColumnWidth + sixthColumnWidth + 3, 150));
		scrollpane.setPreferredSize(new Dimension(firstColumnWidth + secondColumnWidth + thirdColumnWidth + fourthColumnWidth + fifthColumnWidth + sixthColumnWidth + 20, 180));

		
		return scrollpane;
	}

	/**
	 * Fills the shared constraints in this order: grid x, y, width, height, weight x, weight y,
	 * anchor, fill and insets. In the calls below, anchor 16 is SOUTHWEST, 18 NORTHWEST, 12
	 * NORTHEAST and 21 LINE_START; fill 0 is NONE, 1 BOTH and 2 HORIZONTAL. Each result must be
	 * consumed by add before the next call.
	 */
	private GridBagConstraints gridConstraints(int x, int y, int i, int j, double d1, double d2, int n, int i1, Insets insets)
	{
		this.gridConstraints.gridx = x;
		this.gridConstraints.gridy = y;
		this.gridConstraints.gridwidth = i;
		this.gridConstraints.gridheight = j;
		this.gridConstraints.weightx = d1;
		this.gridConstraints.weighty = d2;
		this.gridConstraints.anchor = n;
		this.gridConstraints.fill = i1;
		this.gridConstraints.insets = insets;
		return this.gridConstraints;
	}

	/**
	 * Reads the last-used directory from the preference key strings[53] and falls back to the
	 * runtime config path.
	 */
	private String getDefaultDirectory()
	{
		String s1 = PoseidonRuntime.getInstance().getConfigPath();
		return utils.get(strings[53], s1);
	}

	/**
	 * Stores the path under the preference key strings[64].
	 */
	private void saveDirectory(String d)
	{
		utils.put(strings[64], d);
	}

	/**
	 * Grid rows: 0 holds the title and target id, 1 the table across four columns, 2 the action
	 * buttons, 3 the two headings, and 4 the file chooser with install and refresh. The details
	 * tabs span rows 4 to 7 from column 2, row 6 holds the FTP status and row 7 the progress bar.
	 */
	private JPanel createContentPanel()
	{
		JPanel contentpanel = new JPanel(new GridBagLayout());
		Object[] args = { this.licenceOwner };
		String str = MessageFormat.format(messages.getString(strings[29]), args);
		contentpanel.add(FormLabel.createTitleLabel(str), gridConstraints(0, 0, 2, 1, 0.0D, 0.0D, 16, 0, new Insets(12, 22, 0, 0)));
		JPanel localPanel = new JPanel(new GridFlowLayout(2, 6, 0, 0));
		localPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 20, 0));
		FormLabel localFormLabel = new FormLabel(messages.getString(strings[48]));
		localFormLabel.setLabelType(WidgetConstants.BOLD);
		localPanel.add(localFormLabel);
		localPanel.add(this.targetIdLabel);
		contentpanel.add(localPanel, gridConstraints(2, 0, 0, 1, 0.0D, 0.0D, 12, 0, new Insets(20, 12, 0, 22)));
		contentpanel.add(createTablePane(), gridConstraints(0, 1, 4, 1, 1.0D, 1.0D, 18, 1, new Insets(6, 22, 6, 22)));
		JPanel actionButtonsPanel = new JPanel(new GridFlowLayout(3, 12, 0, 0));
		this.activateButton = new JButton();
		this.activateButton.setName(strings[36]);
		this.activateButton.setToolTipText(MessageFormat.format(messages.getString(strings[24]), args));
		// Each of the four action buttons starts disabled until updateButtons enables it for a
		// selected row.
		this.activateButton.setEnabled(false);

		this.deactivateButton = new JButton();
		this.deactivateButton.setName(strings[51]);
		this.deactivateButton.setToolTipText(MessageFormat.format(messages.getString(strings[38]), args));
		this.deactivateButton.setEnabled(false);

		this.reportButton = new JButton();
		this.reportButton.setName(strings[23]);
		this.reportButton.setToolTipText(MessageFormat.format(messages.getString(strings[27]), args));
		this.reportButton.setEnabled(false);

		this.exportButton = new JButton(MessageFormat.format(messages.getString(strings[35]), args));
		this.exportButton.setName(strings[33]);
		// The mnemonic is the first character of a resource text, so that text must not be empty
		// or charAt(0) throws.
		this.exportButton.setMnemonic(messages.getString(strings[41]).charAt(0));
		this.exportButton.setToolTipText(MessageFormat.format(messages.getString(strings[43]), args));
		this.exportButton.setEnabled(false);
		actionButtonsPanel.add(this.activateButton);
		actionButtonsPanel.add(this.deactivateButton);
		actionButtonsPanel.add(this.reportButton);
		actionButtonsPanel.add(this.exportButton);
		contentpanel.add(actionButtonsPanel, gridConstraints(0, 2, 4, 1, 0.0D, 0.0D, 21, 1, new Insets(0, 22, 0, 12)));
		FormLabel fileTargetFormLabel = new FormLabel(MessageFormat.format(messages.getString(strings[31]), args));
		fileTargetFormLabel.setLabelType(WidgetConstants.BOLD);
		fileTargetFormLabel.setLabelType(WidgetConstants.TITLE);
		contentpanel.add(fileTargetFormLabel, gridConstraints(0, 3, 3, 1, 0.0D, 0.0D, 18, 0, new Insets(12, 22, 0, 0)));
		licenceFileChooser = new FileChooserSettings(strings[28]);
		FileListCellRenderer fileRenderer = new ToolTipRenderer(this);
		fileRenderer.setSelectionType(FileChooserSettings.SelectionType.FILE_SELECTION);
		

		licenceFileChooser.setRenderer(fileRenderer);
		licenceFileChooser.setSelectionType(FileChooserSettings.SelectionType.FILE_SELECTION);
		// setLicenceFileValidator later casts the chooser back to LicenceFileChooser, so the
		// chooser installed here must stay of that type.
		LicenceFileChooser fileChooser = new LicenceFileChooser(new File(getDefaultDirectory()), messages.getString(strings[37]));
		((FileComboBoxModel) licenceFileChooser.getModel()).setBlankItemEnabled(false);
		licenceFileChooser.setFileChooser(fileChooser);
		licenceFileChooser.setToolTipText(MessageFormat.format(messages.getString(strings[44]), args));
		licenceFileChooser.setPrototypeDisplayValue(strings[30]);
		contentpanel.add(licenceFileChooser, gridConstraints(0, 4, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(6, 22, 0, 0)));
		JPanel localPanel2 = new JPanel(new RowLayout(3, 12, 0, 0));
		this.installButton = new JButton(MessageFormat.format(messages.getString(strings[40]), args));
		// This default button is replaced by the close button when createButtonBar runs afterwards
		// in initLayout.
		this.getRootPane().setDefaultButton(this.installButton);
		this.installButton.setName(strings[25]);
		this.installButton.setMnemonic(messages.getString(strings[46]).charAt(0));
		this.installButton.setToolTipText(MessageFormat.format(messages.getString(strings[26]), args));
		// Install stays disabled until a chosen file parses; setActionsEnabled enforces the same
		// rule later.
		this.installButton.setEnabled(false);
		this.refreshButton = new JButton();
		this.refreshButton.setName(strings[34]);
		this.refreshButton.setToolTipText(messages.getString(strings[42]));
		localPanel2.add(this.installButton);
		localPanel2.add(this.refreshButton);
		contentpanel.add(localPanel2, gridConstraints(1, 4, 1, 3, 0.0D, 0.0D, 18, 0, new Insets(6, 12, 0, 0)));
		this.ftpStatusLabel = new FormLabel();
		// ftpSettings is a fresh FtpSettings at this point, so the label shows strings[39] only if
		// that object already has a host.
		if (this.ftpSettings.host != null)
		{
			this.ftpStatusLabel.setText(messages.getString(strings[39]));
			if (constructedCount != 0)
				this.ftpStatusLabel.setText(messages.getString(strings[32]));
		}
		else
		{
			this.ftpStatusLabel.setText(messages.getString(strings[32]));
		}
		contentpanel.add(this.ftpStatusLabel, gridConstraints(0, 6, 1, 1, 0.0D, 0.0D, 16, 0, new Insets(12, 12, 4, 0)));
		this.progressModel = new ProgressModel();
		this.progressModel.setCancelable(false);
		this.progressModel.setPausable(false);
		this.progressModel.setStatusVisible(true);
		this.progressModel.setPropertyVisible(strings[49], true);
		this.progressModel.setPropertyVisible(strings[45], true);
		// State 2 is the idle state that actionPerformed also restores whenever a new file is
		// chosen.
		this.progressModel.setState(2);
		this.progressIndicator = ProgressIndicators.create(this.progressModel);
		contentpanel.add(this.progressIndicator.getComponent(), gridConstraints(0, 7, 2, 1, 0.0D, 0.0D, 16, 2, new Insets(12, 22, 20, 12)));
		this.tabbedPane = new JTabbedPane();
		this.selectionDetailsPanel = new DetailsPanel();
		this.selectionDetailsPanel.setOpaque(false);
		this.fileDetailsPanel = new DetailsPanel();
		this.fileDetailsPanel.setOpaque(false);
		JScrollPane scrollpane = new JScrollPane(this.selectionDetailsPanel);
		JScrollPane scrollpane1 = new JScrollPane(this.fileDetailsPanel);
		this.tabbedPane.add(messages.getString(strings[50]), scrollpane);
		this.tabbedPane.add(messages.getString(strings[47]), scrollpane1);
		// Mnemonics are the key codes VK_E (69) and VK_R (82). Tab 0 shows the selected row and
		// tab 1 shows the chosen file; focus and file events switch between them by index.
		this.tabbedPane.setMnemonicAt(0, 69);
		this.tabbedPane.setMnemonicAt(1, 82);
		this.tabbedPane.setMinimumSize(new Dimension(350, 300));
		this.tabbedPane.setPreferredSize(new Dimension(350, 300));
		contentpanel.add(this.tabbedPane, gridConstraints(2, 4, 0, 4, 1.0D, 1.0D, 18, 1, new Insets(6, 12, 20, 22)));
		FormLabel localFormLabel2 = new FormLabel();
		localFormLabel2.setText(messages.getString(strings[52]));
		localFormLabel2.setLabelType(WidgetConstants.BOLD);
		localFormLabel2.setLabelType(WidgetConstants.TITLE);
		contentpanel.add(localFormLabel2, gridConstraints(3, 3, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(12, 12, 0, 0)));
		return contentpanel;
	}

	/**
	 * Puts the close and help buttons in a stacked bar with a visible top edge. Making close the
	 * default button means Enter closes the dialog.
	 */
	private JPanel createButtonBar()
	{
		BasePanel buttonbar = new BasePanel(new StackLayout());
		closeButton = new JButton();
		closeButton.setName(strings[147]);
		getRootPane().setDefaultButton(closeButton);
		helpButton = new HelpButton();
		JButton[] ajbutton = { closeButton };
		JButton[] ajbutton1 = { closeButton };
		buttonbar.add(closeButton);
		buttonbar.add(helpButton, strings[146]);
		buttonbar.putClientProperty(strings[145], WidgetConstants.BUTTON_BAR);
		buttonbar.setVisibleUpperEdge(true);
		return buttonbar;
	}

	/**
	 * Enables actions for the current selection; nothing changes while an operation runs. The
	 * controller returns support flags in the order activate, deactivate, report, export. With a
	 * status, activate needs a status other than ACTIVE, and deactivate needs one that is neither
	 * INACTIVE nor EXPIRED. For example, an EXPIRED licence with all flags true gets activate on
	 * and deactivate off. With a null status, each button follows its flag alone.
	 */
	final void updateButtons()
	{
		if (operation != 0)
			return;
		if (selectedLicence == null)
		{
			// With no row selected, the four row actions go off, while install, refresh and the
			// file chooser stay usable.
			setButtonsEnabled(false);
			setActionsEnabled(true);
			return;
		}
		boolean[] aflag = controller2.areOperationsSupported(selectedLicences);
		if (selectedLicence.getStatus() == null)
		{
			activateButton.setEnabled(aflag[0]);
		}
		if (selectedLicence.getStatus() != null || constructedCount != 0)
		{
			if (!selectedLicence.getStatus().equals(Licence.Status.ACTIVE) && aflag[0])
			{
				activateButton.setEnabled(true);
				if (constructedCount != 0)
					activateButton.setEnabled(false);
			}
			else
			{
				activateButton.setEnabled(false);
			}
		}
		if (selectedLicence.getStatus() == null)
		{
			deactivateButton.setEnabled(aflag[1]);
		}
		if (selectedLicence.getStatus() != null || constructedCount != 0)
		{
			if (!selectedLicence.getStatus().equals(Licence.Status.INACTIVE)
					&& !selectedLicence.getStatus().equals(Licence.Status.EXPIRED) && aflag[1])
			{
				deactivateButton.setEnabled(true);
				if (constructedCount != 0)
					deactivateButton.setEnabled(false);
			}
			else
			{
				deactivateButton.setEnabled(false);
			}
		}
		reportButton.setEnabled(aflag[2]);
		exportButton.setEnabled(aflag[3]);
		setActionsEnabled(true);
	}

	/**
	 * Shows a question dialog (option type 0 is YES_NO, message type 3 is QUESTION). Its message
	 * is a link panel whose hyperlink opens the list of target names. The JOptionPane return value
	 * is discarded: the result is the ResultHolder value, which stays at 2 unless the listener on
	 * the created button changes it. The report runs only on 0.
	 */
	protected int showReportDialog()
	{
		List<String> list = new ArrayList<String>();
		for (Licence licence : selectedLicences)
		{
			list.addAll(licence.getTargets());
			if (constructedCount != 0)
				break;
		}
		String s1 = messages.getString(strings[3]);
		String s2 = messages.getString(strings[5]);
		String s3 = messages.getString(strings[9]);
		String s4 = messages.getString(strings[2]);
		String s5 = messages.getString(strings[4]);
		String s6 = messages.getString(strings[8]);
		ResultHolder resultHolder = new ResultHolder();
		Object aobj[] = { createButton(strings[1], strings[7], resultHolder), messages.getString(strings[6]) };
		showOptionDialog(createLinkPanel(s1, s2, s3, createListPane(list, s4), s6), s5, aobj, aobj[1], 0, 3);
		return resultHolder.getValue();
	}

	/**
	 * Used when closing during an install or export. The message is strings[66] for an install
	 * (operation 1) and strings[65] otherwise.
	 */
	protected boolean askConfirmation()
	{
		List<String> list = new ArrayList<String>();
		for (Licence licence : selectedLicences)
		{
			list.addAll(licence.getTargets());
			if (constructedCount != 0)
				break;
		}
		String message = (operation == 1) ? messages.getString(strings[66]) : messages.getString(strings[65]);
		String title = messages.getString(strings[67]);
		return dialogs.confirm(this, title, message);
	}

	/**
	 * Warning dialog (type 2) with the owner in its message and no preselected option. Any result
	 * other than 0 cancels the export in actionPerformed.
	 */
	protected int showExportDialog()
	{
		List<String> list = new ArrayList<String>();
		for (Licence licence : selectedLicences)
		{
			list.addAll(licence.getTargets());
			if (constructedCount != 0)
				break;
		}
		Object[] args = { licenceOwner };
		String s1 = MessageFormat.format(messages.getString(strings[74]), args);
		String s2 = messages.getString(strings[75]);
		String s3 = messages.getString(strings[73]);
		ResultHolder resultHolder = new ResultHolder();
		Object aobj[] = { createButton(strings[76], strings[72], resultHolder), messages.getString(strings[71]) };
		showOptionDialog(s1, s3, s2, aobj, null, 0, 2);
		return resultHolder.getValue();
	}

	/**
	 * Information dialog (type 1) whose created button is the preselected option. Like the other
	 * dialogs, it returns the ResultHolder value.
	 */
	protected int showActivateDialog()
	{
		Object aobj[] = new Object[2];
		Object[] loCommand = { licenceOwner };
		String message = MessageFormat.format(messages.getString(strings[102]), loCommand);
		String s5 = messages.getString(strings[100]);
		String s3 = messages.getString(strings[105]);
		ResultHolder resultHolder = new ResultHolder();
		aobj[0] = createButton(strings[101], strings[103], resultHolder);
		aobj[1] = messages.getString(strings[104]);
		showOptionDialog(message, s3, s5, aobj, aobj[0], 0, 1);
		return resultHolder.getValue();
	}

	/**
	 * Asked before every deactivation as a warning with no preselected option. A result other than
	 * 0 stops actionPerformed before any state changes.
	 */
	protected int showDeactivateDialog()
	{
		Object aobj[] = new Object[2];
		Object[] loCommand = { licenceOwner };
		String message = MessageFormat.format(messages.getString(strings[149]), loCommand);
		String s5 = messages.getString(strings[150]);
		String s3 = messages.getString(strings[153]);
		ResultHolder resultHolder = new ResultHolder();
		aobj[0] = createButton(strings[148], strings[152], resultHolder);
		aobj[1] = messages.getString(strings[151]);
		showOptionDialog(message, s3, s5, aobj, null, 0, 2);
		return resultHolder.getValue();
	}

	/**
	 * JOptionPane stacks array elements vertically, so s2 is shown as a line above the message s1,
	 * and s3 becomes the window title.
	 */
	protected int showOptionDialog(String s1, String s2, String s3, Object[] aobj, Object obj, int i, int j)
	{
		String message[] = { s2, s1 };
		return JOptionPane.showOptionDialog(LicenceDialog2.this, message, s3, i, j, null, aobj, obj);
	}

	protected int showOptionDialog(Object obj, String s1, Object[] aobj, Object obj1, int i, int j)
	{
		return JOptionPane.showOptionDialog(LicenceDialog2.this, obj, s1, i, j, null, aobj, obj1);
	}

	/**
	 * Builds a one-column table of target names. Scroll policy 20 is VERTICAL_SCROLLBAR_AS_NEEDED.
	 */
	private JComponent createListPane(List<String> list, String s1)
	{
		EmptyTextTable localJTable = new EmptyTextTable();
		DefaultTableModel localDefaultTableModel = new SingleColumnModel(this);
		TableModelWrapper localTableModelWrapper = new TableModelWrapper(localDefaultTableModel);
		localJTable.setModel(localTableModelWrapper);
		localDefaultTableModel.addColumn(s1);
		for (String string : list)
		{
			localDefaultTableModel.addRow(new String[] { string });
			if (constructedCount != 0)
				break;
		}
		localTableModelWrapper.sortBy(1, 0);
		JScrollPane localJScrollPane = new JScrollPane(localJTable);
		localJScrollPane.setPreferredSize(new Dimension(400, 220));
		localJScrollPane.setVerticalScrollBarPolicy(20);
		return localJScrollPane;
	}

	/**
	 * Lays out s2, the hyperlink labelled s3 and then s1. Clicking the link gives obj (the target
	 * list pane) and s4 to MessageDialogListener.
	 */
	protected BasePanel createLinkPanel(String s1, String s2, String s3, Object obj, String s4)
	{
		BasePanel basepanel = new BasePanel();
		LicenceDialog2 dialog = this;
		Hyperlink hyperlink = new Hyperlink(s3);
		hyperlink.addActionListener(new MessageDialogListener(this, dialog, obj, s4));
		basepanel.setLayout(new MigLayout(strings[12]));
		basepanel.add(FormLabel.createTextLabel(s2), strings[11]);
		basepanel.add(hyperlink, strings[10]);
		basepanel.add(FormLabel.createTextLabel(s1));
		return basepanel;
	}

	/**
	 * Common end point of an operation. It stops and resets the progress bar, hides the busy
	 * state, shows the message, then returns to idle: operation becomes 0, the buttons are
	 * refreshed if anything is selected, the controls are re-enabled and pendingLicences is
	 * cleared. Because it is also called from checkFtpConnection, a failed download ends a running
	 * install's state here as well.
	 */
	protected void showResultMessage(int option, String title, String message, Object listContent)
	{
		Object aobj[] = new Object[1];
		Object[] loCommand2 = { message, listContent };
		aobj[0] = messages.getString(strings[156]);
		if (!controller2.isScripted() && !controller2.isProgressHidden() && progressIndicator != null)
		{
			progressIndicator.cancel();
		}
		this.progressModel.setProgress(0);
		dialogs.hideBusy(this);
		// 999 is not a JOptionPane message type; with constructedCount zero it is shown as
		// INFORMATION (1). Any other option value is used directly as the message type.
		if (option == 999)
		{
			JOptionPane.showOptionDialog(LicenceDialog2.this, loCommand2, title, -1, 1, null,
					aobj, aobj[0]);
			if (constructedCount != 0)
				JOptionPane.showOptionDialog(LicenceDialog2.this, loCommand2, title, -1, option, null,
						aobj, aobj[0]);
		}
		else
		{
			JOptionPane.showOptionDialog(LicenceDialog2.this, loCommand2, title, -1, option, null,
					aobj, aobj[0]);
		}
		operation = 0;
		if (!this.selectedLicences.isEmpty())
		{
			updateButtons();
		}
		setActionsEnabled(true);
		closeButton.setEnabled(true);
		pendingLicences.clear();
	}

	/**
	 * Maps errorCode to a formatted message, where {0} is the caption and {1} the command
	 * response, plus a heading and an icon type. Codes 1 and 6 to 10 use ERROR (0); codes 2 to 5
	 * use INFORMATION (1). For example, code 3 formats strings[84] under the heading strings[85]
	 * with an information icon. An unknown code shows empty texts. Afterwards the dialog returns
	 * to idle exactly as in showResultMessage.
	 */
	protected void showErrorMessage(int errorCode, String cmdResponse, String caption)
	{
		String s2 = "";
		String s3 = "";
		String s4 = "";
		int i = 1;
		Object aobj1[] = { caption, cmdResponse };
		switch (errorCode)
		{
		case 1:
			s2 = MessageFormat.format(messages.getString(strings[92]), aobj1);
			s3 = messages.getString(strings[93]);
			i = 0;
			if (constructedCount == 0)
				break;
		case 2:
			s2 = MessageFormat.format(messages.getString(strings[82]), aobj1);
			s3 = messages.getString(strings[88]);
			if (constructedCount == 0)
				break;
		case 3:
			s2 = MessageFormat.format(messages.getString(strings[84]), aobj1);
			s3 = messages.getString(strings[85]);
			i = 1;
			if (constructedCount == 0)
				break;
		case 4:
			s2 = MessageFormat.format(messages.getString(strings[94]), aobj1);
			s3 = messages.getString(strings[86]);
			if (constructedCount == 0)
				break;
		case 5:
			s2 = MessageFormat.format(messages.getString(strings[90]), aobj1);
			s3 = messages.getString(strings[97]);
			if (constructedCount == 0)
				break;
		case 6:
			s2 = MessageFormat.format(messages.getString(strings[81]), aobj1);
			s3 = messages.getString(strings[96]);
			i = 0;
			if (constructedCount == 0)
				break;
		case 7:
			s2 = MessageFormat.format(messages.getString(strings[95]), aobj1);
			s3 = messages.getString(strings[79]);
			i = 0;
			if (constructedCount == 0)
				break;
		case 8:
			s2 = MessageFormat.format(messages.getString(strings[80]), aobj1);
			s3 = messages.getString(strings[83]);
			i = 0;
			// Code 8 hides the busy state early as well as after the switch.
			dialogs.hideBusy(this);
			if (constructedCount == 0)
				break;
		case 9:
			s2 = MessageFormat.format(messages.getString(strings[78]), aobj1);
			s3 = messages.getString(strings[89]);
			i = 0;
			if (constructedCount == 0)
				break;
		case 10:
			s2 = MessageFormat.format(messages.getString(strings[87]), aobj1);
			s3 = messages.getString(strings[77]);
			i = 0;
		default:
		}

		String str1 = messages.getString(strings[98]);
		Object aobj2[] = { messages.getString(strings[91]) };
		String aobj3[] = { s3, s2 };
		if (progressIndicator != null)
			progressIndicator.cancel();
		dialogs.hideBusy(this);
		JOptionPane.showOptionDialog(LicenceDialog2.this, aobj3, str1, -1, i, null, aobj2, aobj2[0]);
		operation = 0;
		if (!this.selectedLicences.isEmpty())
		{
			updateButtons();
		}
		setActionsEnabled(true);
		closeButton.setEnabled(true);
		pendingLicences.clear();
	}

	/**
	 * Refills the file tab from loadedLicence and the selection tab from selectedLicence, and
	 * clears a tab whose licence is null. Missing dates become empty strings. A quantity shows as
	 * its number, so 5 shows as "5". In the file tab only -1 is replaced by the strings[133] text;
	 * in the selection tab any negative quantity is replaced by strings[136].
	 */
	protected void updateDetails()
	{
		DateFormat localDateFormat = DateFormats.getDateFormat();
		Set<String> localSet = null;
		List<String> localList = null;
		Collection<String> localCollection = null;
		String str1;
		String str2;
		Calendar localCalendar1;
		Calendar localCalendar2;
		long expDate;

		if (loadedLicence != null)
		{
			fileDetailsPanel.clear();
			localCollection = loadedLicence.getTargets();
			fileDetailsPanel.addValues(messages.getString(strings[118]), localCollection);
			localSet = loadedLicence.getTargetIds();
			fileDetailsPanel.addValues(messages.getString(strings[129]), localSet);
			if (loadedLicence.getFile() != null)
				fileDetailsPanel.addValue(messages.getString(strings[124]), loadedLicence.getFile().getName());
			fileDetailsPanel.addValue(messages.getString(strings[140]), loadedLicence.getIssuer());
			fileDetailsPanel.addValue(messages.getString(strings[131]), loadedLicence.getOwner());
			localList = loadedLicence.getOptions();
			fileDetailsPanel.addValues(messages.getString(strings[134]), localList);
			localCalendar1 = loadedLicence.getStartDate();
			if (localCalendar1 != null)
				str2 = localDateFormat.format(localCalendar1.getTime());
			else
				str2 = "";
			localCalendar2 = loadedLicence.getEndDate();
			if (localCalendar2 != null)
				str1 = localDateFormat.format(localCalendar2.getTime());
			else
				str1 = "";
			expDate = loadedLicence.getQuantity();
			fileDetailsPanel.addValue(messages.getString(strings[125]), str2);
			fileDetailsPanel.addValue(messages.getString(strings[121]), str1);
			fileDetailsPanel.addValue(messages.getString(strings[117]), (expDate == -1) ? messages.getString(strings[133]) : (String.valueOf(expDate)));
			fileDetailsPanel.addValue(messages.getString(strings[130]), loadedLicence.getVersion());
			fileDetailsPanel.addValue(messages.getString(strings[123]), loadedLicence.getType());
			fileDetailsPanel.addValue(messages.getString(strings[144]), loadedLicence.getSignature());
			fileDetailsPanel.addValue(messages.getString(strings[139]), loadedLicence.getComment());
		}
		else
		{
			fileDetailsPanel.clear();
		}
		if (selectedLicence != null)
		{
			selectionDetailsPanel.clear();
			localCollection = selectedLicence.getTargets();
			selectionDetailsPanel.addValues(messages.getString(strings[132]), localCollection);
			localSet = selectedLicence.getTargetIds();
			selectionDetailsPanel.addValues(messages.getString(strings[128]), localSet);
			if (selectedLicence.getFile() != null)
				addDetail(messages.getString(strings[120]), selectedLicence.getFile().getName());
			addDetail(messages.getString(strings[126]), selectedLicence.getOwner());
			localList = selectedLicence.getOptions();
			// Options are left out of the selection tab when the list contains strings[138]. A
			// null list is still passed to addValues.
			if (((localList != null) && !(localList.contains(strings[138]))) || (localList == null))
			{
				selectionDetailsPanel.addValues(messages.getString(strings[141]), localList);
			}
			localCalendar1 = selectedLicence.getStartDate();
			if (localCalendar1 != null)
			{
				str1 = localDateFormat.format(localCalendar1.getTime());
				if (constructedCount != 0)
					str1 = "";
			}
			else
			{
				str1="";
			}
			localCalendar2 = selectedLicence.getEndDate();
			if (localCalendar2 != null)
			{
				str2 = localDateFormat.format(localCalendar2.getTime());
				if (constructedCount != 0)
					str2 = "";
			}
			else
			{
				str2 = "";
			}
			Calendar localCalendar3 = selectedLicence.getIssueDate();
			String str3;
			if (localCalendar3 != null)
				str3 = localDateFormat.format(localCalendar3.getTime());
			else
				str3 = "";
			addDetail(messages.getString(strings[116]), str1);
			addDetail(messages.getString(strings[135]), str2);
			addDetail(messages.getString(strings[143]), str3);
			expDate = selectedLicence.getQuantity();
			addDetail(messages.getString(strings[122]), (expDate < 0) ? messages.getString(strings[136]) : String.valueOf(expDate));
			addDetail(messages.getString(strings[142]), selectedLicence.getVersion());
			addDetail(messages.getString(strings[119]), selectedLicence.getType());
			addDetail(messages.getString(strings[127]), selectedLicence.getSignature());
			addDetail(messages.getString(strings[137]), selectedLicence.getComment());
		}
		else
		{
			selectionDetailsPanel.clear();
		}
	}

	/**
	 * Adds a selection-tab row unless the value equals strings[15]. Null values are passed
	 * through.
	 */
	private void addDetail(String s1, String s2)
	{
		if (((s2 != null) && !(s2.equals(strings[15]))) || (s2 == null))
			selectionDetailsPanel.addValue(s1, s2);
	}

	/**
	 * Nothing happens when no licences are stored. On a first load (savedRowIndex -1) row 0 is
	 * selected. Otherwise the saved row is reselected only if it is still in range; for example, a
	 * saved index of 5 with 3 rows leaves the selection unchanged.
	 */
	protected void restoreSelection()
	{
		if (licencesByKey.isEmpty())
			return;
		if ((licenceTable.getRowCount() > 0) && (savedRowIndex == -1))
		{
			licenceTable.setRowSelectionInterval(0, 0);
			if (constructedCount == 0)
				return;
		}
		if ((savedRowIndex >= 0) && (savedRowIndex <= (licenceTable.getRowCount() - 1)))
		{
			licenceTable.setRowSelectionInterval(savedRowIndex, savedRowIndex);
		}
	}

	public void setLicences(List<Licence> list)
	{
		// The selected row is recorded before the early return, so restoreSelection sees the
		// latest index even when the list is empty.
		savedRowIndex = licenceTable.getSelectedRow();
		if ((list == null) || (list.isEmpty()) || (licencesByKey == null))
			return;
		for (Licence licence : list)
		{
			// A licence whose id is already stored keeps its existing instance and rows; only new
			// ids add rows.
			if (!licencesByKey.containsKey(licence.getId()))
			{
				licencesByKey.put(licence.getId(), licence);

				addTableRows(licence);
			}

			
			if (constructedCount != 0) {
				break;
			}
		}
		licenceTableModel.setLicences(tableRows);
		repaint();
	}

	/**
	 * Each stored licence must have a non-null owner, because equals is called on it. Keys are
	 * collected first and removed afterwards so that the keySet is not changed while it is being
	 * iterated. tableRows is then rebuilt from the licences that were kept.
	 */
	public void removeLicencesFor(String s1)
	{
		List<Licence> list = new ArrayList<Licence>();
		List<String> list1 = new ArrayList<String>();
		for (String string : licencesByKey.keySet())
		{
			Licence localLicence = licencesByKey.get(string);
			if (localLicence.getOwner().equals(s1))
			{
				list1.add(string);

				if (constructedCount != 0)
					list.add(localLicence);
			}
			else
			{
				list.add(localLicence);
			}
			if (constructedCount != 0) {
				break;
			}
		}
		for (String string2 : list1)
		{
			licencesByKey.remove(string2);

			if (constructedCount != 0) {
				break;
			}
		}
		tableRows.clear();
		for (Licence licence2 : list)
		{
			addTableRows(licence2);
			if (constructedCount != 0) {
				break;
			}
		}
	}

	/**
	 * Removes by id and then rebuilds every row from the remaining map values, in HashMap order;
	 * the sortable wrapper sets the displayed order.
	 */
	public void removeLicences(List<Licence> list)
	{
		for (Licence localLicence : list)
		{
			licencesByKey.remove(localLicence.getId());
			if (constructedCount != 0) {
				break;
			}
		}
		Collection<Licence> listc1 = licencesByKey.values();
		tableRows.clear();
		for (Licence localLicence : listc1)
		{
			addTableRows(localLicence);
			if (constructedCount != 0) {
				break;
			}
		}
	}

	/**
	 * Passes the validator to the LicenceFileChooser created in createContentPanel, which the cast
	 * depends on.
	 */
	public void setLicenceFileValidator(LicenceFileValidator licencefilevalidator)
	{
		licenceFileValidator = licencefilevalidator;
		LicenceFileChooser licencefileChooser = (LicenceFileChooser) licenceFileChooser.getFileChooser();
		licencefileChooser.setLicenceValidator(licenceFileValidator);
	}

	/**
	 * Returns the live values view of the map, so later additions and removals show through it.
	 */
	protected Collection<Licence> getLicences()
	{
		return licencesByKey.values();
	}

	/**
	 * Adds one row per target id, each a copy carrying only that target's challenge. A licence
	 * with targets A and B yields two rows with the same id. The unchecked cast assumes
	 * getTargetIds holds strings.
	 */
	private void addTableRows(Licence licence)
	{

		for (String targetId : (Set<String>) licence.getTargetIds())
		{
			Licence targetLicence = copyLicence(licence, targetId);
			tableRows.add(targetLicence);

			
			if (constructedCount != 0) {
				break;
			}
		}
		licenceTableModel.setLicences(tableRows);
		repaint();
	}

	/**
	 * Install result: merges the loaded licence into the table, returns to idle and stops the
	 * progress indicator.
	 */
	protected void addLoadedLicence()
	{
		List<Licence> list = new ArrayList<Licence>();
		list.add(loadedLicence);
		setLicences(list);
		operation = 0;
		updateButtons();
		setActionsEnabled(true);
		closeButton.setEnabled(true);
		progressIndicator.stop();
		dialogs.hideBusy(this);
		repaint();
	}

	protected Licence getLoadedLicence()
	{
		return loadedLicence;
	}

	/**
	 * Requires a pending licence whose id is still stored, or get(0) or the status update fails.
	 * The map entry and its row copies are separate objects, so every row with the pending id must
	 * also be marked ACTIVE.
	 */
	protected void activateSelected()
	{
		Licence localLicence1 = licencesByKey.get(pendingLicences.get(0).getId());
		localLicence1.setStatus(Licence.Status.ACTIVE);

		for (Licence localLicence2 : tableRows)
		{
			if (localLicence2.getId().equals(pendingLicences.get(0).getId()))
			{
				localLicence2.setStatus(Licence.Status.ACTIVE);

			}
			if (constructedCount != 0) {
				break;
			}
		}
		operation = 0;
		updateButtons();
		licenceTable.repaint();
		pendingLicences.clear();
	}

	/**
	 * Mirror of activateSelected, setting INACTIVE on the stored licence and on each row copy with
	 * the pending id.
	 */
	protected void deactivateSelected()

	{
		Licence localLicence1 = licencesByKey.get(pendingLicences.get(0).getId());
		localLicence1.setStatus(Licence.Status.INACTIVE);
		for (Licence localLicence2 : tableRows)
		{
			if (localLicence2.getId().equals(pendingLicences.get(0).getId()))
			{
				localLicence2.setStatus(Licence.Status.INACTIVE);
	
			}

			if (constructedCount != 0) {
				break;
			}
		}
		operation = 0;
		updateButtons();
		licenceTable.repaint();
		pendingLicences.clear();
	}

	/**
	 * Throws IndexOutOfBoundsException when no operation has captured a licence.
	 */
	protected Licence getPendingLicence()
	{
		return pendingLicences.get(0);
	}

	protected String getOwnerName()
	{
		return licenceOwner;
	}

	/**
	 * When flag is true, the pending licences are dropped from the table and the selection is
	 * cleared. Either way the details are refreshed and the dialog returns to idle.
	 */
	protected void resetState(boolean flag)
	{
		if (flag)
		{
			removeLicences(pendingLicences);
			selectedLicences.clear();
			selectedLicence = null;

		}
		licenceTable.repaint();
		updateDetails();
		operation = 0;
		updateButtons();
		progressIndicator.stop();
		pendingLicences.clear();
		dialogs.hideBusy(this);
	}

	protected void loadSelectedLicence()
	{
		removeLicences(pendingLicences);
		selectedLicences.clear();
		selectedLicence = null;
		updateDetails();
		// removeLicences pushes rows to the model only through addTableRows, so an empty map needs
		// this explicit update to empty the table.
		if (licencesByKey.isEmpty())
			licenceTableModel.setLicences(tableRows);
		licenceTable.repaint();
		operation = 0;
		updateButtons();
		progressIndicator.stop();
		pendingLicences.clear();
		closeButton.setEnabled(true);
		dialogs.hideBusy(this);
	}

	/**
	 * Covers only the four row actions; install, refresh and the file chooser are handled by
	 * setActionsEnabled.
	 */
	private void setButtonsEnabled(boolean flag)
	{
		activateButton.setEnabled(flag);
		deactivateButton.setEnabled(flag);
		reportButton.setEnabled(flag);
		exportButton.setEnabled(flag);
	}

	/**
	 * Returns the licence for the combo selection, or null when the selection is not a File or
	 * cannot be parsed. In local mode, a file that still exists and equals lastFile reuses
	 * loadedLicence. In any other case a new read is needed: in FTP mode the file is first
	 * downloaded by name over port 21. Because reuse requires a null host, FTP mode downloads
	 * again on every call.
	 */
	private Licence checkFtpConnection()
	{

		Licence newLicence;
		Object obj = licenceFileChooser.getSelectedItem();
		boolean flag = FileUtils2.exists(obj);
		if (obj != null && obj.equals(lastFile) && ftpSettings.host == null && flag)
		{

			newLicence = loadedLicence;
		}
		else
		{
			
			newLicence = null;
			
			lastFile = null;
			if (ftpSettings.host != null)
			{
				FtpClient client = new FtpClient();
				try
				{
					client.connect(ftpSettings.host, 21);
					client.login(ftpSettings.user, new String(ftpSettings.password));
					// The local destination is two system properties followed by a fixed suffix.
					String s1 = System.getProperty(strings[109]) + System.getProperty(strings[113]) + strings[110];
					client.download(((File) obj).getName(), s1);
					client.disconnect();
				}
				catch (FtpException exception)
				{
					Object[] args = new Object[2];
					args[0] = ftpSettings.host;
					String s2 = messages.getString(strings[112]);
					String s3 = messages.getString(strings[108]);
					// A failed transfer shows a result message, which also resets the operation
					// state. Disconnect is still attempted, and a second failure is only logged.
					showResultMessage(1, messages.getString(strings[107]), s3, s2);
					try
					{
						client.disconnect();
					}
					catch (FtpException exception1)
					{
						log.error(strings[111]);
					}
				}
			}
			
			
			if (obj instanceof File)
			{
				
					try
					{
						// Any exception from the reader shows an error and removes the file from
						// the combo box, so the same bad entry is not offered again.
						newLicence = LicenceReader.read((File) obj);
							lastFile = (File) obj;
						
					}
					catch (Exception exception2)
					{
						showResultMessage(1, messages.getString(strings[115]), messages
								.getString(strings[114]), messages.getString(strings[106]));
						licenceFileChooser.setSelectedItem(null);
						licenceFileChooser.removeItem(obj);
					}
	
			}
		}
		return newLicence;
	}

	/**
	 * Switches install, refresh and the chooser together. Install is forced off when no licence is
	 * loaded in local mode, even when flag is true.
	 */
	private void setActionsEnabled(boolean flag)
	{
		installButton.setEnabled(flag);


		refreshButton.setEnabled(flag);

		this.licenceFileChooser.setEnabled(flag);
		if ((loadedLicence == null) && (ftpSettings.host == null))
			installButton.setEnabled(false);
	}

	/**
	 * Builds a copy whose challenge and challenge type maps hold only the given target. The status
	 * is copied too, so a row shows the source status at the time of copying.
	 */
	public static Licence copyLicence(Licence source, String target)
	{
		Map targetChallenges = new HashMap();
		targetChallenges.put(target, source.getChallenge(target));
		Map targetEncChallenges = new HashMap();
		targetEncChallenges.put(target, source.getChallengeType(target));

		Licence licence = new Licence();
		licence.setQuantity(source.getQuantity());
		licence.setType(source.getType());
		licence.setVersion(source.getVersion());
		licence.setIssueDate(source.getIssueDate());
		licence.setOptions(source.getOptions());
		licence.setOwner(source.getOwner());
		licence.setEndDate(source.getEndDate());
		licence.setId(source.getId());
		licence.setChallenges(targetChallenges);
		licence.setChecksum(source.getChecksum());
		licence.setIssuer(source.getIssuer());
		licence.setFile(source.getFile());
		licence.setSignature(source.getSignature());
		licence.setComment(source.getComment());
		licence.setStartDate(source.getStartDate());
		licence.setStatus(source.getStatus());
		licence.setChallengeTypes(targetEncChallenges);

		return licence;
	}

	public void refresh()
	{
		repaint();
	}

	protected void openHelp()
	{
		controller2.showHelp();
	}

	/**
	 * Unless scripted, every control is disabled first. In local mode with a loaded licence, that
	 * licence is installed directly. Otherwise the selection is read again through
	 * checkFtpConnection and installed only if it has an owner and a file. Operation 1 and the
	 * progress indicator are set only when the progress is shown.
	 */
	private void installLicence()
	{
		if (!controller2.isScripted())
		{
			setButtonsEnabled(false);
			setActionsEnabled(false);
			closeButton.setEnabled(false);
		}
		Licence licence;
		boolean isFtp = true;
		if ((ftpSettings.host == null) && (loadedLicence != null))
		{
			isFtp = false;
			if (!controller2.isScripted() && !controller2.isProgressHidden())
			{
				progressIndicator.start();
				progressModel.setMessage(messages.getString(strings[13]) + " " + licenceOwner);
				operation = 1;
			}
			performInstall(loadedLicence, progressModel);
		}
		if (isFtp)
		{
			licence = checkFtpConnection();
			if ((licence != null) && (licence.getOwner() != null) && (licence.getFile() != null))
			{
				loadedLicence = licence;
				if (!controller2.isScripted() && !controller2.isProgressHidden())
				{
					progressIndicator.start();
					progressModel.setMessage(messages.getString(strings[14]) + " " + licenceOwner);
					operation = 1;
				}
				performInstall(loadedLicence, progressModel);
			}
		}
	}

	/**
	 * The controller returns true on success; with constructedCount zero this method then only
	 * logs and leaves operation unchanged. On failure, a 999 (information) result message
	 * formatted with the licence id and owner returns the dialog to idle.
	 */
	private void performInstall(Licence mylicence, ProgressModel progressModel1)
	{
		if (controller2.install(mylicence, progressModel1))
		{
			log.debug(strings[22] + mylicence.getId());
			if (constructedCount == 0)
				return;
		}
		Object[] args = { mylicence.getId(), getOwnerName() };
		String s1 = MessageFormat.format(messages.getString(strings[21]), args);
		String s2 = messages.getString(strings[18]);
		showResultMessage(999, messages.getString(strings[20]), s2, s1);
		log.debug(s2 + " " + s1);
		progressModel.setProperty(strings[19], "");
	}

	/**
	 * A cancelled chooser returns null and nothing happens. Otherwise the chosen path is stored as
	 * the default directory, the selected licence becomes pending, and the absolute path is passed
	 * with selectedLicences to the controller. Progress is indeterminate and operation becomes 2
	 * only when not scripted.
	 */
	private void exportLicences()
	{
		LicenceExportChooser localLicenceExportChooser = new LicenceExportChooser(new File(getDefaultDirectory()), messages.getString(strings[69]));
		localLicenceExportChooser.setSettingsKey(messages.getString(strings[68]));
		File file = localLicenceExportChooser.chooseFile(LicenceDialog2.this, selectedLicence);
		if (file != null)
		{
			localLicenceExportChooser.saveSettings();
			saveDirectory(localLicenceExportChooser.getSelectedFile().getPath());
			pendingLicences.add(selectedLicence);
			String str = file.getAbsolutePath();
			if (!controller2.isScripted())
			{
				setButtonsEnabled(false);
				setActionsEnabled(false);
				progressIndicator.setIndeterminate(true);
				operation = 2;
				progressIndicator.start();
				progressModel.setMessage(messages.getString(strings[70]) + " " + licenceOwner);
			}
			controller2.export(str, selectedLicences, progressModel);
		}
	}

	/**
	 * The settings controller is given the shared ftpSettings object. Afterwards the host decides
	 * the mode: with a host the combo becomes editable and the status shows strings[154]; without
	 * one it is read-only and shows strings[155]. Calling setActionsEnabled last reapplies the
	 * install rule for the new mode.
	 */
	private void editFtpSettings()
	{
		try
		{

			new FtpSettingsController(controller2, this, ftpSettings);
			if (ftpSettings.host != null)
			{
				ftpStatusLabel.setText(messages.getString(strings[154]));
				licenceFileChooser.setEditable(true);
			}
			if (ftpSettings.host == null || constructedCount != 0)
			{
				ftpStatusLabel.setText(messages.getString(strings[155]));
				licenceFileChooser.setEditable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setActionsEnabled(true);
	}

	/**
	 * Dispatches on the event source. With constructedCount zero, each matching branch returns
	 * after its own work.
	 */
	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		if (actionevent.getSource().equals(installButton))
		{
			installLicence();
			if (constructedCount == 0)
				return;
		}
		if (actionevent.getSource().equals(exportButton))
		{
			// Export asks for confirmation only when the controller requires it for the selected
			// licence.
			if (controller2.requiresConfirmation(selectedLicence) && (showExportDialog() != 0))
				return;
			exportLicences();
			if (constructedCount == 0)
				return;
		}
		if (actionevent.getSource().equals(closeButton))
		{
			cleanup();
			controller2.destroy();
			if (constructedCount == 0)
				return;
		}
		if (actionevent.getSource().equals(activateButton))
		{
			// Activate asks for no confirmation and goes straight to the controller with operation
			// 4.
			pendingLicences.add(selectedLicence);
			setButtonsEnabled(false);
			setActionsEnabled(false);
			operation = 4;
			controller2.activate(selectedLicences);
			if (constructedCount == 0)
				return;
		}
		if (actionevent.getSource().equals(deactivateButton))
		{
			if (showDeactivateDialog() != 0)
				return;
			pendingLicences.add(selectedLicence);
			setButtonsEnabled(false);
			setActionsEnabled(false);
			operation = 5;
			controller2.deactivate(selectedLicences);
			if (constructedCount == 0)
				return;
		}
		if (actionevent.getSource().equals(refreshButton))
		{
			editFtpSettings();
			if (constructedCount == 0)
				return;
		}
		if (actionevent.getSource().equals(reportButton))
		{
			if (showReportDialog() == 0)
			{
				// In scripted or hidden-progress runs, the report does not set operation or add a
				// pending licence; only the close button is disabled.
				if (!controller2.isScripted() && !controller2.isProgressHidden())
				{
					setButtonsEnabled(false);
					setActionsEnabled(false);
					pendingLicences.add(selectedLicence);
					operation = 3;
					progressIndicator.start();
					progressModel.setMessage(messages.getString(strings[0]) + " " + licenceOwner);
				}
				closeButton.setEnabled(false);
				controller2.report(selectedLicences, progressModel);
			}
			if (constructedCount == 0)
				return;
		}
		if (actionevent.getSource().equals(helpButton))
		{
			openHelp();
			if (constructedCount == 0)
				return;
		}
		if (actionevent.getSource().equals(licenceFileChooser))
		{
			// Choosing a file resets the progress bar. In local mode it parses the file and
			// enables install only when parsing succeeded, then shows the file tab.
			progressModel.setMessage("");
			progressModel.setState(2);
			progressModel.setProgress(0);
			if (ftpSettings.host == null)
			{
				loadedLicence = checkFtpConnection();
				installButton.setEnabled((loadedLicence != null));
			}
			updateDetails();
			tabbedPane.setSelectedIndex(1);
		}
	}

	@Override
	public void focusGained(FocusEvent focusevent)
	{
		// Focusing the table shows the selection tab (index 0).
		if (focusevent.getSource().equals(licenceTable))
		{
			tabbedPane.setSelectedIndex(0);
			if (constructedCount == 0)
				return;
		}
		Licence FTPFilelicence = null;

		if (focusevent.getSource().equals(licenceFileChooser))
		{
			if (ftpSettings.host != null)
			{
				licenceFileChooser.setEditable(true);
			}
			// In local mode the chooser is read-only and its selection is parsed again. With
			// constructedCount zero, the condition below reduces to the parse having failed, which
			// clears loadedLicence.
			if (ftpSettings.host == null || constructedCount != 0)
			{
				licenceFileChooser.setEditable(false);
				FTPFilelicence = checkFtpConnection();
				if (FTPFilelicence != null)
				{
					loadedLicence = FTPFilelicence;
					installButton.setEnabled(true);
				}
				if ((FTPFilelicence == null || constructedCount != 0)
						&& ((ftpSettings.host != null) || (FTPFilelicence == null)))
				{
					loadedLicence = null;
				}
			}
			// Re-enabling afterwards lets setActionsEnabled turn install off again when nothing
			// was loaded.
			setActionsEnabled(true);
			updateDetails();
			tabbedPane.setSelectedIndex(1);
			if (constructedCount == 0)
				return;
		}
		if (focusevent.getSource().equals(tabbedPane))
		{
			updateDetails();
		}
	}

	@Override
	public void focusLost(FocusEvent focusevent)
	{
		if (focusevent.getSource().equals(licenceTable) && (licenceTable.getSelectedRowCount() < 0))
		{
			selectedLicences.clear();
			selectionDetailsPanel.clear();
			selectionDetailsPanel.repaint();
			setButtonsEnabled(false);
		}
	}

	/**
	 * When a tab is switched in FTP mode, the file is fetched again. loadedLicence keeps its
	 * previous value when the fetch returns null.
	 */
	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		if (changeevent.getSource().equals(tabbedPane))
		{
			if (ftpSettings.host != null)
			{
				Licence FTPFilelicence = checkFtpConnection();
				if (FTPFilelicence != null)
				{
					loadedLicence = FTPFilelicence;
					
				}
			}
			updateDetails();
		}
	}

	/**
	 * Renderer for the date column. Null shows as empty, a Calendar is formatted with the dialog's
	 * dateFormat, and any other value keeps the base renderer's text.
	 */
	private class CalendarCellRenderer extends LabelCellRenderer
	{

		@Override
		public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i,
				int j)
		{
			JLabel localJLabel = (JLabel) super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
			if (obj == null)
			{
				localJLabel.setText("");
				if (constructedCount == 0)
					return localJLabel;
			}
			if (obj instanceof Calendar)
				localJLabel.setText(dateFormat.format(((Calendar) obj).getTime()));
			return localJLabel;
		}

		private CalendarCellRenderer()
		{
		}

	}

	/**
	 * Replaces the settings object only. The status label and the chooser's editable state change
	 * later, in editFtpSettings and focusGained.
	 */
	public void setFtpSettings(FtpSettings ftpsettings)
	{
		ftpSettings = ftpsettings;
	}

	/**
	 * s1 is the text key and s2 the mnemonic key. The listener closes the option pane and writes
	 * to the shared holder.
	 */
	private JButton createButton(String s1, String s2, ResultHolder resultholder)
	{
		JButton jButton = new JButton(messages.getString(s1));
		jButton.setMnemonic(messages.getMnemonic(s2));
		jButton.addActionListener(new CloseDialogListener(this, resultholder));
		return jButton;
	}

	/**
	 * Holds the choice made in an option dialog. The default of 2 means that closing the dialog
	 * without pressing the created button is read as no, since every caller proceeds only on 0.
	 */
	static class ResultHolder
	{
		private int value = 2;

		public void setValue(int i)
		{
			value = i;
		}

		public int getValue()
		{
			return value;
		}

		private ResultHolder()
		{
		}

	}

}
