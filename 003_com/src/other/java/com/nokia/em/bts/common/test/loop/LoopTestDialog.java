/*
 * Runs a loop test on the selected hardware units and shows the results. Check boxes, a mode radio
 * group and a repeat box build a loop count, and Start passes it to the ComponentModel. The model
 * reports back through the StateListener callbacks. testStateChanged stores the phase in the state
 * field and drives updateControls, which sets which widgets are enabled. When logFileReady names a
 * log file, readLog parses it and fillTables spreads the records over three tables: results, a
 * per-unit summary and a sorted detail table. saveSettings and restoreSettings keep a Carrier so a
 * finished run can be shown again later.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.dialog.DialogHandle;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.GridTableLayout;
import com.nokia.widgets.layout.RowLayout;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.table.StyledTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class LoopTestDialog extends BaseDialog implements ActionListener,
		ItemListener, StateListener, PropertyChangeListener, ChangeListener {

	/**
	 * Table renderer that gives non-empty cells the pass colours and empty or null cells the empty
	 * colours, all read from UIManager keys when the renderer is built.
	 */
	private static final class StatusCellRenderer extends
			DefaultTableCellRenderer {

		private final Color passBackground;

		private final Color passForeground;

		private final Color emptyForeground;

		private final Color emptyBackground;

		private StatusCellRenderer(int alignment) {

			setHorizontalAlignment(alignment);
			emptyForeground = UIManager.getColor(lookupStrings[2]);
			emptyBackground = UIManager.getColor(lookupStrings[1]);
			// UIManager.getColor returns null for an unknown key, so each looked-up key must exist
			// or the getRed calls fail; the pass colours are rebuilt from their RGB parts, which
			// makes them fully opaque.
			Color passBack = UIManager.getColor(lookupStrings[0]);
			passBackground = new Color(passBack.getRed(), passBack.getGreen(),
					passBack.getBlue());
			Color passFore = UIManager.getColor(lookupStrings[3]);
			passForeground = new Color(passFore.getRed(), passFore.getGreen(),
					passFore.getBlue());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			boolean debug = LoopTestDialog.DEBUG_FLAG;

			Component component = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			// The && binds tighter than ||, so the debug flag alone is enough to pick the pass
			// colours.
			if (value != null && !"".equals(value.toString()) || debug) {

				component.setBackground(passBackground);
				component.setForeground(passForeground);
			} else {

				component.setBackground(emptyBackground);
				component.setForeground(emptyForeground);
			}

			return component;
		}

		private static final String[] lookupStrings;
		static {
			lookupStrings = new String[4];
			for (int i = 0; i < lookupStrings.length; i++) {
				lookupStrings[i] = decode("");
			}
		}

		// Reverses the per-position XOR masking of the stored texts.
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 2;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}
	}

	/**
	 * Listens to the custom count field and recomputes the dialog state on every edit, so Start
	 * follows whether a count has been typed.
	 */
	private class SettingsDocumentListener implements DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent documentEvent) {

			// Gives STATE_IDLE when the field is empty or no test is selected, otherwise
			// STATE_READY; for example, typing 5 with one test ticked gives STATE_READY.
			state = (("".equals(countField.getText())) || model.getSelectedTests().size() <= 0) ? 0
					: 1;
			updateControls();
		}

		@Override
		public void removeUpdate(DocumentEvent documentEvent) {
			insertUpdate(documentEvent);
		}

		/**
		 * Attribute changes leave the text as it is, so there is nothing to recompute.
		 */
		@Override
		public void changedUpdate(DocumentEvent documentEvent) {
		}

	}

	/**
	 * Summary model with one row per hardware unit: name, total records, and two counters fed by
	 * the two flags of addEntry. Rows build up in a fixed buffer and become visible only when
	 * commit runs.
	 */
	private final class LogTableModel extends DefaultTableModel {

		private static final int ROWS = 12;

		/**
		 * Twelve slots are filled from the top, so the first null name marks the end of the used
		 * rows; records for a thirteenth distinct unit have no slot and are not counted.
		 */
		private final Object[][] rowData = new Object[ROWS][4];

		private final String[] columnNames = {
				LoopTestDialog.this.translate(lookupStrings[5]),
				LoopTestDialog.this.translate(lookupStrings[6]),
				LoopTestDialog.this.translate(lookupStrings[3]),
				LoopTestDialog.this.translate(lookupStrings[4]) };

		private int rowCount = 0;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Column 0 holds the unit name and every other column holds an Integer count.
			return column == 0 ? String.class : Integer.class;
		}

		/**
		 * Adds one record to its unit's row. The unit is found by site key and unit index; if
		 * findUnitName gives null, the record is only logged at debug level and dropped.
		 */
		private void addEntry(String name, int index, boolean passed, boolean skipped) {

			boolean debug = LoopTestDialog.DEBUG_FLAG;

			String site = findUnitName(name, index);

			if (site == null) {

				logger.debug(lookupStrings[0] + name + lookupStrings[2]
						+ index + lookupStrings[1]);
				return;
			}

			// Without the debug flag, the first empty slot starts a new row at total 1 with each
			// counter at 1 or 0, and the call returns. A slot whose name matches, ignoring case,
			// has its counters increased instead.
			for (int i = 0; i < ROWS; i++) {

				String id = (String) rowData[i][0];

				if (id == null) {

					rowCount++;
					rowData[i][0] = site;
					rowData[i][1] = Integer.valueOf(1);
					rowData[i][2] = Integer.valueOf(passed ? 1 : 0);
					rowData[i][3] = Integer.valueOf(skipped ? 1 : 0);
					if (!debug)
						return;
				}

				if (id.equalsIgnoreCase(site)) {

					rowData[i][1] = Integer
							.valueOf((((Integer) rowData[i][1]).intValue()) + 1);
					if (passed) {
						rowData[i][2] = Integer
								.valueOf((((Integer) rowData[i][2]).intValue()) + 1);
					}

					// The second counter is increased only for skipped records; for example, a row
					// at 2,1,0 becomes 3,2,0 for a passed record and 3,1,1 for a skipped one.
					if (!skipped) {
						return;
					}

					rowData[i][3] = Integer
							.valueOf((((Integer) rowData[i][3]).intValue()) + 1);
					if (!debug)
						return;
				}
				if (debug)
					return;
			}
		}

		/**
		 * Copies only the first rowCount buffer rows into the table. DefaultTableModel turns the
		 * array into its own vectors, so later addEntry calls stay hidden until commit runs again.
		 */
		public void commit() {

			Object[][] data = new Object[rowCount][4];
			System.arraycopy(rowData, 0, data, 0, rowCount);
			setDataVector(data, columnNames);
		}

		/**
		 * Empties the shown rows and then resets every buffer slot to a null name and zero counts,
		 * so the next run starts a fresh summary.
		 */
		public void clearEntries() {

			boolean debug = LoopTestDialog.DEBUG_FLAG;
			int rows = getRowCount();
			while (rows-- > 0) {
				removeRow(0);
				if (debug)
					break;
			}
			for (int i = 0; i < rowData.length; i++) {

				rowData[i][1] = Integer.valueOf(0);
				rowData[i][2] = Integer.valueOf(0);
				rowData[i][3] = Integer.valueOf(0);
				rowData[i][0] = null;
				rowCount = 0;
				if (debug)
					break;
			}
		}

		private static final String[] lookupStrings;
		static {
			lookupStrings = new String[7];
			for (int i = 0; i < lookupStrings.length; i++) {
				lookupStrings[i] = decode("");
			}
		}

		// Reverses the per-position XOR masking of the stored texts.
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 119;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}
	}

	private static final String FIRST_TEXT;

	private static final String[] lookupStrings;

	private static final String[] columnKeys;

	private static final Logger logger = Logger
			.getLogger(LoopTestDialog.class);

	/**
	 * Values for the state field. testStateChanged stores a phase number directly as the state,
	 * and updateControls maps each value to the set of enabled widgets.
	 */
	private static final int STATE_IDLE = 0;

	private static final int STATE_READY = 1;

	private static final int STATE_LOADED = 2;

	private static final int STATE_RUNNING = 3;

	private static final int STATE_PASSED = 4;

	private static final int STATE_FAILED = 5;

	private static final int STATE_STOPPED = 6;

	private static final int STATE_DONE = 7;

	private static final int STATE_ERROR = 8;

	public static final int PHASE_IDLE = 0;

	public static final int PHASE_ACTIVE = 1;

	public static final int PHASE_DONE = 2;

	public static final int PHASE_FAILED = 3;

	protected static final int MODE_SINGLE = 1;

	protected static final int MODE_MULTI = 2;

	protected static final int MODE_REPEAT = 3;

	private static final int MAX_SCORE = 5;

	/**
	 * Test names split from a bundle string; shortNames and upperNames hold one extra entry at
	 * index 0, so entry i+1 of those lists belongs to testNames entry i.
	 */
	private static final List<String> testNames;

	private static final float SCALE = 1.0F;

	/**
	 * The first seven columns of the result and detail tables carry unit attributes and get fixed
	 * widths from their titles.
	 */
	private static final int FIXED_COLUMNS = 7;

	/**
	 * Width of one result table row: seven attribute columns plus a name column and a value
	 * column.
	 */
	private static final int CELL_COUNT = 9;

	/**
	 * Size of the reused detail row: eight leading cells plus a value and a detail cell per test,
	 * which leaves room for at most two test names.
	 */
	private static final int ROW_SLOTS = 12;

	private static final int DETAIL_WIDTH = 850;

	private static final int DETAIL_HEIGHT = 400;

	private static final int TABLE_WIDTH = 500;

	private static final int TABLE_HEIGHT = 221;

	/**
	 * Apart from the custom entry, each radio action command is parsed as an integer by
	 * updateLoopCount, so each must be a decimal number.
	 */
	private static final String[] radioCommands;

	private static String[] columnTitles;

	/**
	 * Value passed to model.startTest; it is set only by updateLoopCount.
	 */
	private int loopCount;

	/**
	 * The three lists are built once in the static block and shared by all dialogs.
	 */
	private static List<String> shortNames;

	private static List<String> upperNames;

	private static List<Integer> widths;

	/**
	 * Set when the user stops a run or when a restored run had finished; readLog uses it to choose
	 * the final progress text.
	 */
	private boolean finished;

	final ModelContext owner;

	private final ComponentModel model;

	private final Carrier settings = new Carrier();

	final JCheckBox selectAllBox = new JCheckBox();

	private final JCheckBox repeatBox = new JCheckBox();

	/**
	 * Extended mode adds one slot after the fixed commands for the custom count radio, which
	 * addCustomCountControls fills.
	 */
	private final JRadioButton modeRadios[] = new JRadioButton[ComponentFactory
			.isExtendedMode() ? radioCommands.length + 1 : radioCommands.length];

	private final ButtonGroup modeGroup = new ButtonGroup();

	private PTextField countField;

	private FormLabel countLabel;

	private final JTable resultTable = new StyledTable();

	private DefaultTableModel resultModel;

	private final JTable logTable = new StyledTable();

	private final LogTableModel logModel = new LogTableModel();

	private final JTableHeader logHeader = logTable.getTableHeader();

	private JScrollPane logScroll = null;

	private JTable detailTable;

	private DefaultTableModel detailModel;

	private final Object[] rowBuffer = new Object[ROW_SLOTS];

	final JButton startButton = new JButton();

	private final JButton stopButton = new JButton();

	final JButton clearButton = new JButton();

	private final JButton viewButton = new JButton();

	/**
	 * True while the code itself changes check boxes or radios, so itemStateChanged ignores the
	 * item events this causes.
	 */
	boolean updating = false;

	private final List<TestCheckBox> testBoxes = new ArrayList<TestCheckBox>();

	/**
	 * Header labels of the sites in sorted order; saveSettings compares them with each unit's site
	 * name, so a header label must equal its site name for that site's selections to be saved.
	 */
	private final List<String> siteNames = new ArrayList<String>(3);

	ProgressModel progressModel = null;

	private ProgressController progressBar = null;

	/**
	 * insertIndex is where the next failed row goes in the detail table and detailInsertIndex is
	 * where the next score-3 row goes; fillTables resets both to 0 for each log.
	 */
	private int insertIndex;

	private int detailInsertIndex;

	private int passCount;

	private int failCount;

	private int emptyCount;

	/**
	 * Static, so isRunning reports across every dialog instance; updateControls and reset keep it
	 * current.
	 */
	private static boolean running;

	final JTabbedPane tabs = new JTabbedPane();

	private final FormLabel passLabel = new FormLabel();

	private final FormLabel passCountLabel = new FormLabel();

	private final FormLabel failCountLabel = new FormLabel();

	private final FormLabel statusLabel = new FormLabel();

	private final FormLabel statusIconLabel = new FormLabel();

	/**
	 * Site header rows, whose child components are enabled and disabled together with the other
	 * controls.
	 */
	private final List<Panel> emptyRows = new ArrayList<Panel>();

	private final FormLabel repeatLabel = new FormLabel();

	private final FormLabel modeLabel = new FormLabel();

	private final FormLabel selectAllLabel = new FormLabel();

	private final FormLabel progressLabel = new FormLabel();

	private Panel testPanel;

	boolean controlsEnabled = true;

	/**
	 * Last phase given to testStateChanged, or a value set by updateLoopCount, the count field
	 * listener or reset.
	 */
	private int state = STATE_IDLE;

	private final BTSHwModelService hwModelService;

	/**
	 * Settings of the last TestCheckBox built; updateControls calls setGroupEnabled on it, so at
	 * least one test box must exist before updateControls runs.
	 */
	private Settings currentModel = null;

	/**
	 * Last position from progressChanged; stopProgress puts the bar back to this value.
	 */
	private int percent;

	/**
	 * Passed to dismiss on the shared dialog handle when showMessage runs.
	 */
	private String sessionTitle;

	private DialogHandle messageDialog;

	public static boolean DEBUG_FLAG;

	private static final String customLabel;

	static {
		// Builds the shared texts at class load. If any token of the width list is not a number,
		// parseInt throws and the class cannot be initialised.
		FIRST_TEXT = decode(mask(""));
		lookupStrings = new String[129];
		for (int i = 0; i < lookupStrings.length; i++) {
			lookupStrings[i] = decode(mask(""));
		}
		radioCommands = new String[] { "", "", decode(mask("")) };
		columnKeys = new String[] { HwConstants.BTS, HwConstants.SITE,
				HwConstants.ANTENNA, HwConstants.LNA, HwConstants.TRX_CABLE,
				HwConstants.RX_CABLE, HwConstants.TX_CABLE };
		testNames = new ArrayList<String>();
		shortNames = new ArrayList<String>(3);
		upperNames = new ArrayList<String>(3);
		widths = new ArrayList<Integer>(2);
		MessageBundle messages = TranslatorFactory.getInstance().getBundle();
		shortNames.add(messages.getString(decode(mask(""))));
		upperNames.add(messages.getString(decode(mask(""))));
		String delimiters = messages.getString(decode(mask("")));
		// Each token is a test name; shortNames gets it upper-cased and upperNames gets it
		// upper-cased plus a suffix, so after a list of two names each list has three entries.
		StringTokenizer tk = new StringTokenizer(
				messages.getString(lookupStrings[128]), delimiters);
		while (tk.hasMoreTokens()) {
			String key = tk.nextToken();
			testNames.add(key);
			shortNames.add(key.toUpperCase());
			upperNames.add(key.toUpperCase() + " "
					+ messages.getString(decode(mask(""))));
		}
		tk = new StringTokenizer(messages.getString(lookupStrings[127]), delimiters);
		while (tk.hasMoreTokens()) {
			int width = Integer.parseInt(tk.nextToken());
			widths.add(Integer.valueOf(width));
		}
		customLabel = messages.getString(decode(mask("")));
		columnTitles = new String[] { HwConstants.BTS, HwConstants.SITE,
				HwConstants.ANTENNA, HwConstants.LNA, HwConstants.TRX_CABLE,
				HwConstants.RX_CABLE, messages.getString(decode(mask(""))) };
	}

	/**
	 * Registers with the model, builds all widgets and then fetches the hardware model service; a
	 * failure while building is logged and thrown again.
	 */
	LoopTestDialog(ModelContext parent, ComponentModel model) throws Exception {
		super(parent, (String) null);

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		this.owner = parent;
		this.model = model;
		// The dialog is the model's listener before any widget exists, so callbacks arriving
		// during construction would meet null fields.
		model.setListener(this);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		try {
			initComponents(model.getTestsBySite());
		} catch (Exception ex) {
			logger.error(lookupStrings[42]
					+ ex.getMessage());
			throw ex;
		}

		// The service is assigned only after initComponents, so nothing reached from
		// initComponents may call canStart or the other service users.
		hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class);

		if (debug) {
			int counter = ScfUpdateState.counter;
			counter++;
			ScfUpdateState.counter = counter;
		}
	}

	/**
	 * Returns the model the log table has now; that is logModel only after fillTables has run.
	 */
	public TableModel getSummaryModel() {
		return logTable.getModel();
	}

	/**
	 * Shows a saved run again. It resets the dialog, ticks the saved tests, restores repeat, mode,
	 * count and progress position, marks the dialog as failed so Start and export are enabled, and
	 * then parses the saved log before showing itself.
	 */
	protected final void restoreSettings(Carrier carrier) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		reset();
		// A box is ticked when its unit's site name is a saved key and its label is in that site's
		// saved list; setForcedEnable enables it first so a disabled unit can still be shown as
		// selected.
		for (Iterator i = carrier.getSelections().keySet().iterator(); i.hasNext();) {

			String site = (String) i.next();
			for (TestCheckBox box : testBoxes) {

				if (box.getTest().getUnit().getSite()
						.getName().equals(site)
						&& ((List) carrier.getSelections().get(site))
								.contains(box.getText())) {

					box.setForcedEnable(true);
					box.setSelected(true);
				}
				if (debug)
					break;
			}
			if (debug)
				break;
		}

		repeatBox.setSelected(carrier.isRepeat());
		// The first radio is selected first, so an unknown saved mode still leaves one mode
		// selected.
		modeGroup.getElements().nextElement().setSelected(true);
		String mode = carrier.getMode();

		for (Enumeration<AbstractButton> j = modeGroup.getElements(); j
				.hasMoreElements();) {

			AbstractButton button = j.nextElement();
			if (button.getActionCommand().equals(mode)) {

				button.setSelected(true);
				if (!debug)
					break;
			}

			if (ComponentFactory.isExtendedMode()
					&& mode.equals(customLabel)) {

				countField.setText(carrier.getCount());
			}
			if (debug)
				break;
		}

		progressModel.setPosition(carrier.getPosition());
		// A saved status equal to the translated finished text marks the run as finished, and
		// readLog then shows the final text.
		if (carrier.getStatus()
				.equals(translate(lookupStrings[2]))) {
			finished = true;
			if (debug)
				finished = false;
		} else {
			finished = false;
		}
		// Phase 5 matches no case in testStateChanged, so the call only sets the state to
		// STATE_FAILED and updates the controls.
		testStateChanged(5, 1, null);
		FileInputStream fis = null;
		String closeMessage = lookupStrings[3];
		try {
			// The log location is kept as a URL and must be a file URL; a malformed URL or a
			// failed read is logged and the dialog is still shown.
			File file = new File(new URL(carrier.getLogFileUrl()).toURI());
			fis = new FileInputStream(file);
			readLog(fis);
			closeMessage = lookupStrings[5];

		} catch (Exception e) {
			logger.error(lookupStrings[4]
					+ e.getMessage());
			closeMessage = lookupStrings[1];
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					logger.debug(closeMessage, e);
				}
			}
		}
		super.setVisible(true);
	}

	/**
	 * Returns the one shared Carrier after pointing it at the current detail table model.
	 */
	protected final Carrier getSettings() {

		settings.setResults(detailTable.getModel());
		return settings;
	}

	/**
	 * Listens to the site model while the dialog is open, so site changes call updateControls and
	 * enable or disable Start.
	 */
	public void showDialog() {

		AbstractSiteModel model = hwModelService
				.getSiteModel(AbstractSiteModel.class);
		model.addPropertyChangeListener(lookupStrings[20], this);
		reset();
		super.setVisible(true);
	}

	/**
	 * Closes at once when no run is in progress; otherwise it asks first and, on the first option,
	 * stops a running test before hiding.
	 */
	@Override
	protected final void onCloseRequest() {
		AbstractSiteModel model = hwModelService
				.getSiteModel(AbstractSiteModel.class);

		if (state == STATE_IDLE || state == STATE_READY
				|| state == STATE_FAILED) {

			model.removePropertyChangeListener(lookupStrings[92], this);
			setVisible(false);
			if (!DEBUG_FLAG) {
				return;
			}
		}

		String options[] = { lookupStrings[100], lookupStrings[95] };
		// Remembered so that showMessage can dismiss this question if a result message arrives
		// while it is open.
		sessionTitle = options[1];
		String state = Dialogs.showOptionDialog(this, ComponentText.format(lookupStrings[99],
				translate(lookupStrings[102])), ComponentText.format(lookupStrings[101],
				translate(lookupStrings[98])), ComponentText.format(lookupStrings[97],
				translate(lookupStrings[94]), translate(lookupStrings[93])), options, -1,
				getDialogHandle());
		if (options[0].equals(state)) {

			if (this.state == STATE_RUNNING)
				this.model.stopTest();
			model.removePropertyChangeListener(lookupStrings[96], this);
			setVisible(false);
		}
	}

	/**
	 * One DialogHandle is created lazily and reused, so showMessage can dismiss the dialog that
	 * onCloseRequest opened.
	 */
	private DialogHandle getDialogHandle() {

		if (messageDialog == null) {
			messageDialog = new DialogHandle();
		}
		return messageDialog;
	}

	/**
	 * Builds the help key from a fixed prefix and a suffix chosen by the selected tab: the first
	 * tab, the second tab, or any other.
	 */
	@Override
	protected void onHelp() {

		int index = tabs.getSelectedIndex();

		String helpKey = lookupStrings[117]
				+ (index == 0 ? lookupStrings[119]
						: index == 1 ? lookupStrings[118]
								: lookupStrings[120]);
		((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(this, helpKey);
	}

	/**
	 * Builds the three tabs and places them on the content panel. createTestPanel must run first
	 * because it creates progressModel, which the last steps use.
	 */
	private void initComponents(Map<String, List<Settings>> sites) throws Exception {

		Panel testSettings = createTestPanel(sites);

		Panel loopLog = createResultPanel();

		Panel statusLog = createLogPanel();

		createDetailTable();

		// Tab order matters: index 1 is the status log that readLog selects, and onHelp picks its
		// key by index.
		tabs.add(testSettings, translate(lookupStrings[32]));
		tabs.add(statusLog, translate(lookupStrings[27]));
		tabs.add(loopLog, translate(lookupStrings[29]));
		tabs.setMnemonicAt(0, Character.toUpperCase(getMnemonic(lookupStrings[28])));
		tabs.setMnemonicAt(1, Character.toUpperCase(getMnemonic(lookupStrings[24])));
		tabs.setMnemonicAt(2, Character.toUpperCase(getMnemonic(lookupStrings[25])));

		tabs.addChangeListener(new TabChangeListener(this));

		Panel panel = getContentPanel();
		panel.setLayout(new BorderLayout(0, 0));
		panel.setBorder(new EmptyBorder(12, 0, 0, 0));
		panel.setVisibleUpperEdge(true);
		panel.add(tabs, lookupStrings[30]);

		Panel btsPanel = getButtonPanel();
		btsPanel.setVisibleUpperEdge(true);

		setTitle(translate(lookupStrings[31]));
		// Modal only outside extended mode, so in extended mode the rest of the application stays
		// usable while a test runs.
		setModal(!ComponentFactory.isExtendedMode());

		initDialog(this);

		// pack runs before centring so the centred location uses the final size.
		pack();
		setLocation(NumberUtil.getCenteredLocation(this));

		setProgressStatus(lookupStrings[26]);

		progressModel.setStyle(PHASE_DONE);
		// Select-all is enabled only when at least one test box is enabled.
		selectAllBox.setEnabled(anyEnabled());
	}

	/**
	 * Builds the settings tab: test check boxes, select-all, repeat, mode radios with the optional
	 * custom count, the progress bar and Start and Stop.
	 */
	private Panel createTestPanel(Map<String, List<Settings>> sites) throws Exception {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		selectAllBox.setName(lookupStrings[72]);
		selectAllBox.setSelected(false);
		selectAllBox.addItemListener(this);
		selectAllBox.addActionListener(new SelectAllListener(this));
		int i = 0;
		for (i = 0; i < radioCommands.length; i++) {
			// Each radio label is its command, a space and a translated text whose key depends on
			// whether the command is empty.
			this.modeRadios[i] = new JRadioButton(radioCommands[i]
					+ " "
					+ translate(lookupStrings[75]
							+ ("".equals(radioCommands[i]) ? lookupStrings[71]
									: lookupStrings[73])));
			this.modeRadios[i].setActionCommand(radioCommands[i]);
			this.modeRadios[i].addItemListener(this);
			this.modeRadios[i].addActionListener(new ModeActionListener(this));
			modeGroup.add(this.modeRadios[i]);

			if (debug)
				break;
		}

		// Selecting the first radio sends an item event, and the updating flag keeps
		// itemStateChanged from handling it while the widgets are still being built.
		updating = true;
		this.modeRadios[0].setSelected(true);
		updating = false;
		repeatBox.setName(lookupStrings[74]);

		// The repeat default comes from the bundle, compared in lower case; when it is false the
		// repeat box is never added to the panel and stays unselected.
		boolean defaultRepeat = lookupStrings[79]
				.equals(TranslatorFactory.getInstance().getBundle().getString(lookupStrings[78])
						.toLowerCase());
		repeatBox.setSelected(defaultRepeat);
		repeatBox.addItemListener(this);
		repeatBox.addActionListener(new RepeatActionListener(this));

		testPanel = new Panel(new BorderLayout(12, 12));
		testPanel.setPanelType(LabelType.PLAIN);
		testPanel.add(createCheckBoxPanel(sites), lookupStrings[83]);

		Panel repeat = new Panel(new ColumnLayout(0, 12, 12,
				12));
		try {
			repeatLabel.setLabelType(LabelType.TITLE);
			repeatLabel.setText(translate(lookupStrings[82]));
			repeat.setPanelType(LabelType.PLAIN);
			repeat.add(repeatLabel);
			if (defaultRepeat)
				repeat.add(repeatBox);
		} catch (Exception e) {
			throw e;
		}

		int buttonSpace = defaultRepeat ? 12 : 0;

		// A three-column grid: struts fill the first two cells of each later row, so every radio
		// lines up under the first one.
		Panel mode = new Panel(new GridTableLayout(3, 0,
				0, 12, buttonSpace));
		try {
			modeLabel.setText(translate(lookupStrings[80]));
			modeLabel.setDisplayedMnemonic(getMnemonic(lookupStrings[81]));
			modeLabel.setDisplayedMnemonicIndex(7);
			modeLabel.setLabelFor(this.modeRadios[0]);
			modeLabel.setLabelType(LabelType.FIELD);

			mode.add(modeLabel);
			mode.add(Box.createHorizontalStrut(12));
			mode.add(this.modeRadios[0]);
			mode.add(Box.createHorizontalStrut(1));
			mode.add(Box.createHorizontalStrut(1));
			mode.add(this.modeRadios[1]);
			mode.add(Box.createHorizontalStrut(1));
			mode.add(Box.createHorizontalStrut(1));
			mode.add(this.modeRadios[2]);
			mode.setPanelType(LabelType.PLAIN);
			if (ComponentFactory.isExtendedMode()) {
				addCustomCountControls(mode);
			}
		} catch (Exception e) {
			throw e;
		}

		Panel controls = new Panel(new ColumnLayout(0, 5,
				0, 12));
		controls.setPanelType(LabelType.PLAIN);
		progressModel = new ProgressModel();
		progressModel.configure(lookupStrings[69], 2);
		progressModel.setShowText(false);
		progressModel.setShowTime(false);
		progressModel.setAnimated(false);
		progressBar = ProgressFactory.create(progressModel);
		ProgressView barView = (ProgressView) progressBar.getView();
		barView.setPreferredSize(new Dimension(250, 60));
		startButton.setName(lookupStrings[84]);
		startButton.addActionListener(this);
		startButton.setEnabled(false);
		// Start is the default button at first; updateControls makes Stop the default once Stop is
		// enabled.
		getRootPane().setDefaultButton(startButton);

		stopButton.setName(lookupStrings[70]);
		stopButton.addActionListener(this);
		stopButton.setEnabled(false);

		// This loop must run after createCheckBoxPanel has filled testBoxes, so each box tells
		// stateChanged about changes to its enabled state.
		for (TestCheckBox box : testBoxes) {
			box.addChangeListener(this);
			if (debug)
				break;
		}

		progressLabel.setText(translate(lookupStrings[76]));
		progressLabel.setLabelType(LabelType.FIELD);
		Panel startButtonPanel = new Panel(new RowLayout(0, 0, 12,
				0));
		startButtonPanel.add(startButton);
		controls.add(startButtonPanel);
		controls.add(Box.createVerticalStrut(1));
		controls.add(Box.createVerticalStrut(1));
		Panel stopButtonPanel = new Panel(new RowLayout(0, 12, 12,
				0));
		stopButtonPanel.add(barView);
		stopButtonPanel.add(stopButton);
		controls.add(stopButtonPanel);
		controls.add(Box.createVerticalStrut(1));
		controls.add(Box.createVerticalStrut(1));
		Panel labelPanel = new Panel(new ColumnLayout(0,
				12, 12, 0));
		labelPanel.add(progressLabel);
		controls.add(labelPanel);
		Panel vertical = new Panel(new GridTableLayout(2, 0, 0,
				0, 0));
		vertical.setPanelType(LabelType.PLAIN);
		Panel horizontal = new Panel(new ColumnLayout(0,
				12, 12, 0));
		Panel selectRow = new Panel(new ColumnLayout(0, 0, 0,
				0));
		selectAllLabel.setLabelType(LabelType.TITLE);
		selectAllLabel.setText(translate(lookupStrings[77]));
		Panel selectLabel = new Panel(new ColumnLayout(0,
				12, 0, 12));
		selectLabel.add(selectAllLabel);
		selectLabel.add(selectAllBox);
		horizontal.add(selectLabel);
		horizontal.add(testPanel);
		selectRow.add(repeat);
		selectRow.add(mode);
		selectRow.add(controls);
		vertical.add(horizontal);
		vertical.add(selectRow);

		return vertical;
	}

	/**
	 * Adds the custom count radio and an integer field from 0 up to Integer.MAX_VALUE. The field
	 * starts disabled and is enabled by updateControls only while the custom radio is selected.
	 */
	private void addCustomCountControls(JPanel horizontalPanel) {

		modeRadios[radioCommands.length] = new JRadioButton(customLabel);
		modeRadios[radioCommands.length]
				.setActionCommand(customLabel);
		modeRadios[radioCommands.length].addItemListener(this);
		modeGroup.add(modeRadios[radioCommands.length]);

		horizontalPanel.add(Box.createHorizontalStrut(1));
		horizontalPanel.add(Box.createHorizontalStrut(1));
		horizontalPanel.add(modeRadios[radioCommands.length]);
		countField = RangeTextFieldFactory.createIntegerField(0, Integer.MAX_VALUE);
		countField.setMandatoryEntry(true);
		countField.setColumns(6);
		countField.setVisible(true);
		countField.setEnabled(false);
		countField.addFocusListener(new CountFocusListener(this));
		countField.addTextListener(new SettingsDocumentListener());

		// The custom radio has only the item listener, unlike the numeric radios, which also get a
		// ModeActionListener.
		countLabel = new FormLabel(translate(lookupStrings[33]));
		Panel countSpinPanel = new Panel(new RowLayout(2,
				6, 22, 0));
		countSpinPanel.setPanelType(LabelType.PLAIN);
		countSpinPanel.add(countField);
		countSpinPanel.add(countLabel);
		horizontalPanel.add(Box.createHorizontalStrut(1));
		horizontalPanel.add(Box.createHorizontalStrut(1));
		horizontalPanel.add(countSpinPanel);
	}

	/**
	 * Builds the loop log tab. It has seven attribute columns and two more columns, which matches
	 * the nine cells that addResultRows writes.
	 */
	private Panel createResultPanel() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		JScrollPane loopScrollPane = new JScrollPane(resultTable);
		loopScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		resultModel = new ResultTableModel(this);
		int i = 0;
		for (i = 0; i < columnTitles.length; i++) {
			resultModel.addColumn(columnTitles[i]);

			if (debug)
				break;
		}

		resultModel.addColumn(translate(lookupStrings[89]));
		resultModel.addColumn(translate(lookupStrings[88]));
		resultTable.setModel(resultModel);
		resultTable.setRowSelectionAllowed(false);
		resultTable.setColumnSelectionAllowed(false);
		resultTable.getTableHeader().setReorderingAllowed(false);
		resultTable.getTableHeader().setResizingAllowed(false);
		JTableHeader header = resultTable.getTableHeader();
		Font font = header.getFont();
		header.setFont(font.deriveFont(SCALE * font.getSize()));
		int maxAbbr = NumberUtil.getMaxTextWidth(resultTable.getFont(),
				shortNames.toArray(new String[0]));
		// The name column is as wide as the widest short test name in the table font or its own
		// header text, whichever is wider, plus 20 pixels of padding.
		int scoreColumnWidth = Math.max(maxAbbr,
				NumberUtil.getMaxTextWidth(header.getFont(),
						(new String[] { translate(lookupStrings[90]) })))
				+ 20;

		int count = resultModel.getColumnCount();
		TableColumnModel columns = resultTable.getColumnModel();

		// Columns 0 to 6 and column 7 get fixed widths; column 8 is left free and takes the
		// remaining width, since the horizontal scroll bar is never shown.
		for (i = 0; i < count; i++) {
			int width;
			TableColumn column = columns.getColumn(i);
			if (i < FIXED_COLUMNS) {
				width = NumberUtil.getMaxTextWidth(header.getFont(),
						(new String[] { columnTitles[i] })) + 20;
				column.setMaxWidth(width);
				column.setMinWidth(width);

				if (!debug)
					continue;
			}

			if (i == FIXED_COLUMNS) {
				width = scoreColumnWidth;
				column.setMaxWidth(width);
				column.setMinWidth(width);
			}
			if (debug)
				break;
		}

		Panel tabPanel = new Panel(new BorderLayout());
		tabPanel.setPanelType(LabelType.PLAIN);
		tabPanel.add(loopScrollPane, lookupStrings[87]);
		tabPanel.putClientProperty(lookupStrings[91], false);
		return tabPanel;
	}

	/**
	 * Builds the status log tab: a status line, a scoreboard of three counts, the summary table,
	 * and the export and view buttons, which stay disabled until updateControls enables them.
	 */
	private Panel createLogPanel() {

		Panel left = new Panel();

		logScroll = new JScrollPane(logTable);
		left.add(logScroll);
		logTable.getTableHeader().setReorderingAllowed(false);
		logTable.getTableHeader().setResizingAllowed(false);
		logTable.setRowSelectionAllowed(false);
		logTable.setColumnSelectionAllowed(false);
		clearButton.setName(lookupStrings[17]);
		clearButton.addActionListener(this);
		clearButton.setEnabled(false);

		viewButton.setName(lookupStrings[14]);
		viewButton.addActionListener(this);
		viewButton.setEnabled(false);

		Panel controls = new Panel();
		controls.setPanelType(LabelType.PLAIN);
		controls.setLayout(new ButtonBarLayout());
		controls.add(clearButton, lookupStrings[11]);
		controls.add(viewButton);

		Panel all = new Panel(new ColumnLayout(2, 0, 12, 0));
		all.setPanelType(LabelType.PLAIN);
		all.setBorder(new EmptyBorder(12, 12, 12, 12));
		all.add(left);
		all.add(controls);

		Panel scoreboard = new Panel(new GridTableLayout(2, 12,
				0, 24, 12));
		final FormLabel passNameLabel = new FormLabel(translate(lookupStrings[16]));
		final FormLabel passCountNameLabel = new FormLabel(translate(lookupStrings[19]));
		final FormLabel failCountNameLabel = new FormLabel(translate(lookupStrings[13]));

		passNameLabel.setLabelType(LabelType.FIELD);
		passCountNameLabel.setLabelType(LabelType.FIELD);
		failCountNameLabel.setLabelType(LabelType.FIELD);

		// The label is sized from a sample text and then cleared, and the same size is fixed on
		// all three count labels, so the scoreboard keeps its layout when numbers appear.
		passLabel.setText(lookupStrings[18]);
		Dimension dimension = passLabel.getPreferredSize();
		passLabel.setPreferredSize(dimension);
		passLabel.setMinimumSize(dimension);
		passLabel.setMaximumSize(dimension);

		passCountLabel.setPreferredSize(dimension);
		passCountLabel.setMinimumSize(dimension);
		passCountLabel.setMaximumSize(dimension);

		failCountLabel.setPreferredSize(dimension);
		failCountLabel.setMinimumSize(dimension);
		failCountLabel.setMaximumSize(dimension);
		passLabel.setText("");
		scoreboard.add(passNameLabel);
		scoreboard.add(passLabel);
		scoreboard.add(passCountNameLabel);
		scoreboard.add(passCountLabel);
		scoreboard.add(failCountNameLabel);
		scoreboard.add(failCountLabel);
		Panel status = new Panel(new RowLayout(0, 12, 0,
				0));
		status.add(statusIconLabel);
		status.add(statusLabel);
		Panel top = new Panel(new ColumnLayout(0, 12, 12,
				12));
		top.add(status);
		top.add(scoreboard);

		Panel tabPanel = new Panel(new BorderLayout(12, 12));
		tabPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		tabPanel.setPanelType(LabelType.PLAIN);

		tabPanel.add(top, lookupStrings[15]);
		tabPanel.add(all, lookupStrings[12]);

		return tabPanel;
	}

	/**
	 * Builds one column per site in site-name order. Each site list must begin with a header
	 * entry; that entry starts the column that holds the check boxes of the entries after it.
	 */
	private Panel createCheckBoxPanel(Map<String, List<Settings>> sites) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		Panel name = null;
		List<Panel> panelList = new ArrayList<Panel>();
		String siteNameList[] = sites.keySet().toArray(new String[0]);

		Arrays.sort(siteNameList);

		for (String element : siteNameList) {

			for (Settings el : sites.get(element)) {

				if (el.isSiteHeader()) {

					FormLabel empty = new FormLabel();
					empty.setLabelType(LabelType.FIELD);
					empty.setName(lookupStrings[85]);
					FormLabel s = new FormLabel();
					s.setLabelType(LabelType.EMPHASIS);
					s.setText(el.getLabel());
					Panel emptyPanel = new Panel(new RowLayout(0, 6, 0,
							0));
					emptyPanel.setBorder(BorderFactory.createCompoundBorder(emptyPanel
							.getBorder(), new EmptyBorder(0, 0, 0, 12)));
					emptyPanel.add(empty);
					emptyPanel.add(s);
					emptyRows.add(emptyPanel);
					name = new Panel(new ColumnLayout(0, 0, 0,
							0));
					name.add(emptyPanel);
					panelList.add(name);
					siteNames.add(el.getLabel());

					if (!debug)
						continue;
				}

				// A test entry goes into the column started by the most recent header, so an entry
				// before any header finds name null.
				TestCheckBox panel = new TestCheckBox(el);
				name.add(panel);
				testBoxes.add(panel);
				panel.addActionListener(new TestActionListener(this));

				// Each cell of the unit gets a ReportListener tied to this test's settings and
				// check box.
				for (AbstractCell cell : el.getUnit().getCells()) {

					cell.addPropertyChangeListener(lookupStrings[86], new ReportListener(this,
							el, panel));
					if (debug)
						break;
				}
				if (debug)
					break;
			}
			if (debug)
				break;
		}

		// Six grid columns hold strut and column pairs, so three sites fit on each row.
		Panel checkBoxPanel = new Panel(new GridTableLayout(6, 0,
				0, 0, 0));
		checkBoxPanel.setPanelType(LabelType.PLAIN);
		for (Panel panel : panelList) {
			checkBoxPanel.add(Box.createHorizontalStrut(1));
			checkBoxPanel.add(panel);
			if (debug)
				break;
		}

		return checkBoxPanel;
	}

	/**
	 * Builds the detail table: seven attribute columns, upperNames entry 0, and then for each test
	 * its upper name followed by its short name. With two tests that gives 12 columns, the size of
	 * rowBuffer.
	 */
	private void createDetailTable() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		detailModel = new DetailTableModel(this);

		for (int i = 0; i < columnTitles.length; i++) {
			detailModel.addColumn(columnTitles[i]);
			if (debug)
				break;
		}
		detailModel.addColumn(upperNames.get(0));
		for (int i = 1; i < upperNames.size(); i++) {
			detailModel.addColumn(upperNames.get(i));
			detailModel.addColumn(shortNames.get(i));
			if (debug)
				break;
		}

		detailTable = new DetailTable(this, detailModel);

		detailTable.setPreferredScrollableViewportSize(new Dimension(
				TABLE_WIDTH, TABLE_HEIGHT));

		detailTable.getTableHeader().setReorderingAllowed(false);
		detailTable.getTableHeader().setResizingAllowed(false);
		detailTable.setRowSelectionAllowed(false);
		detailTable.setColumnSelectionAllowed(false);

		int colCount = detailModel.getColumnCount();
		TableColumnModel columns = detailTable.getColumnModel();
		Font font = detailTable.getTableHeader().getFont();

		for (int i = 0; i < colCount; i++) {

			int width;

			TableColumn column = columns.getColumn(i);
			width = column.getPreferredWidth();

			if (i < FIXED_COLUMNS) {

				width = NumberUtil.getMaxTextWidth(font,
						(new String[] { columnTitles[i] })) + 20;
			}

			// For a column after column 7, j counts from 1: odd j gives upper name (j/2)+1 and
			// even j gives short name j/2 with padding widths entry (j/2)-1; for example, column 9
			// has j 2 and uses short name 1 and widths entry 0.
			if (i > FIXED_COLUMNS) {

				int j = i - FIXED_COLUMNS;

				if ((j & 1) == 1) {

					width = NumberUtil.getMaxTextWidth(font,
							(new String[] { upperNames
									.get((j / 2) + 1) })) + 20;
				}

				if ((j & 1) != 1 || debug) {
					width = Math.max(NumberUtil.getMaxTextWidth(font,
							(new String[] { shortNames.get(j / 2) })),
							NumberUtil.getMaxTextWidth(detailTable.getFont(),
									(new String[] { createPadding((j / 2) - 1) })))
							+ 20;
				}
			}

			// Column 7 keeps its preferred width and can be resized by the layout; every other
			// column is fixed.
			if (i != FIXED_COLUMNS) {
				column.setMaxWidth(width);
				column.setMinWidth(width);
			}

			if (debug)
				break;
		}
	}

	/**
	 * Repeats the appended text as many times as the widths entry at the given index says; that
	 * index must be below the size of widths.
	 */
	private String createPadding(int deduction) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < widths.get(deduction).intValue(); i++) {
			buf.append("");
			if (debug)
				break;
		}

		return buf.toString();
	}

	/**
	 * Starts a run with the current loopCount and repeat setting, after an optional question. If
	 * the question is declined, nothing starts and the tables keep their contents.
	 */
	private void startTest() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		boolean isCableAdded = false;
		String confirm = lookupStrings[45];
		String decline = lookupStrings[43];

		for (TestCheckBox box : testBoxes) {
			if (box.isSelected() && box.getTest().getUnit()
					.getSite().isCableAdded()) {
				isCableAdded = true;
			}
			if (debug)
				break;
		}

		AbstractSiteModel siteModel = hwModelService
				.getSiteModel(AbstractSiteModel.class);
		int active = siteModel.getBtsType();

		// The question is asked only when the site model reports BTS type 41 and a selected test's
		// site has a cable added; any answer other than the confirm text returns without starting.
		if (active == 41 && isCableAdded
				&& !confirm.equals(Dialogs.showOptionDialog((Component) this,
						translate(lookupStrings[47]),
						translate(lookupStrings[46]),
						translate(lookupStrings[44]),
						new String[] { confirm, decline }, 0, (DialogCallback) null))) {
			return;
		}

		// The tables are cleared only after the model is told to start.
		model.startTest(loopCount, repeatBox.isSelected());
		clearTables();
		finished = false;
	}

	static boolean isRunning() {

		return running;
	}

	/**
	 * Stores a site's selections only when it has at least one ticked test, and stores the count
	 * text only in custom mode. restoreSettings reads them back in the same form.
	 */
	private void saveSettings() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		settings.clear();

		for (Iterator i = siteNames.iterator(); i.hasNext();) {
			List selected = new ArrayList(4);
			String site = (String) i.next();
			for (TestCheckBox box : testBoxes) {
				if (box.getTest().getUnit().getSite()
						.getName().equals(site) && box.isSelected()) {
					selected.add(box.getText());
				}
				if (debug)
					break;
			}
			if (!selected.isEmpty()) {
				settings.setSelection(site, selected);
			}
			if (debug)
				break;
		}

		settings.setRepeat(repeatBox.isSelected());
		String selection = modeGroup.getSelection().getActionCommand();
		settings.setMode(selection);
		if (selection.equals(customLabel)) {
			settings.setCount(countField.getText());
		}
	}

	/**
	 * Stop is disabled at once so a second click sends no second stop; finished makes readLog show
	 * the final text for the log that follows.
	 */
	private void stopTest() {

		stopButton.setEnabled(false);
		model.stopTest();
		finished = true;
	}

	/**
	 * Looks up the site key in the model's tests and returns the site name, a space and the test
	 * label of the first non-header entry whose unit index matches, or null if there is none.
	 */
	private String findUnitName(String candidate, int site) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		List tests = model.getTestsBySite().get(candidate);
		if (tests != null) {
			for (Iterator i = tests.iterator(); i.hasNext();) {
				Settings test = (Settings) i.next();
				if (!test.isSiteHeader()) {
					HardwareUnit unit = test.getUnit();
					if (site == unit.getIndex()) {
						return unit.getSite().getName()
								+ " "
								+ test.getLabel();
					}
				}
				if (debug)
					return null;
			}
		}

		return null;
	}

	final void updateControls() {
		updateControls(state);
	}

	/**
	 * Works out five enable flags from the state and then applies them to every control.
	 */
	private void updateControls(int state) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		boolean isStartEnabled = false;
		boolean isStopEnabled = false;
		boolean isViewEnabled = false;
		boolean isClearEnabled = false;
		controlsEnabled = false;

		// With the debug flag set every case falls through to the end and returns.
		switch (state) {

		case STATE_IDLE:
			controlsEnabled = true;
			if (!debug)
				break;

		// Ready: settings are editable, and Start depends on canStart; for example, with a site
		// model that forbids testing, Start stays off.
		case STATE_READY:
			running = false;
			controlsEnabled = true;
			isStartEnabled = canStart();
			isViewEnabled = true;
			isClearEnabled = logTable.getModel().getRowCount() > 0;
			if (!debug)
				break;

		// Loaded or passed: only the progress bar view stays enabled, and the settings are locked.
		case STATE_LOADED:
		case STATE_PASSED:
			running = true;
			isViewEnabled = true;
			if (!debug)
				break;

		// Running: Stop and the progress bar are enabled and the settings are locked; the running
		// flag is left as it was.
		case STATE_RUNNING:
			isStopEnabled = true;
			isViewEnabled = true;
			if (!debug)
				break;

		// Failed: Start, export and view are enabled and the settings are unlocked;
		// restoreSettings uses this state.
		case STATE_FAILED:
			running = false;
			isStartEnabled = true;
			isClearEnabled = true;
			controlsEnabled = true;
			if (!debug)
				break;

		case STATE_STOPPED:
		case STATE_DONE:
			isViewEnabled = true;
			if (debug)
				return;
			break;

		// Any other value, such as STATE_ERROR, returns without changing a widget.
		default:
			return;
		}

		currentModel.setGroupEnabled(controlsEnabled);
		startButton.setEnabled(isStartEnabled);
		stopButton.setEnabled(isStopEnabled);

		if (isStopEnabled) {
			getRootPane().setDefaultButton(stopButton);
		}

		progressBar.getView().setEnabled(isViewEnabled);
		clearButton.setEnabled(isClearEnabled);
		// The view button follows the same flag as the export button, while isViewEnabled drives
		// only the progress bar.
		viewButton.setEnabled(isClearEnabled);

		helpButton.setEnabled(controlsEnabled);

		for (int i = 0; i < radioCommands.length; i++) {
			modeRadios[i].setEnabled(controlsEnabled);
			if (debug)
				break;
		}

		if (ComponentFactory.isExtendedMode()) {

			modeRadios[radioCommands.length].setEnabled(controlsEnabled);

			// The count controls are enabled only while the selected radio is the custom one.
			if (modeGroup.getSelection().getActionCommand()
					.equals(translate(lookupStrings[10]))) {
				countLabel.setEnabled(controlsEnabled);
				countField.setEnabled(controlsEnabled);
				countField.setMandatoryEntry(controlsEnabled);

				if (debug) {
					countLabel.setEnabled(false);
					countField.setEnabled(false);
					countField.setMandatoryEntry(false);
				}

			} else {
				countLabel.setEnabled(false);
				countField.setEnabled(false);
				countField.setMandatoryEntry(false);
			}
		}

		repeatBox.setEnabled(controlsEnabled);
		repeatLabel.setEnabled(controlsEnabled);
		modeLabel.setEnabled(controlsEnabled);
		selectAllLabel.setEnabled(controlsEnabled);

		for (Panel panel : emptyRows) {

			int componentCount = panel.getComponentCount();

			for (int j = 0; j < componentCount; j++) {

				panel.getComponent(j).setEnabled(controlsEnabled);
				if (debug)
					break;
			}
			if (debug)
				break;
		}

		for (TestCheckBox box : testBoxes) {
			// This can keep or clear a box's enabled state but never set it, so disabled units
			// stay disabled here.
			box.setEnabled(controlsEnabled && box.isEnabled());
			if (debug)
				break;
		}
		selectAllBox.setEnabled(controlsEnabled && anyEnabled());
	}

	/**
	 * No site model means testing is not allowed.
	 */
	private boolean canStart() {
		AbstractSiteModel model = hwModelService
				.getSiteModel(AbstractSiteModel.class);
		return model == null ? false : model.isTestAllowed();
	}

	private void setProgressStatus(String status) {
		progressModel.setText(status);
		progressBar.stop();
	}

	/**
	 * Fills the bar to 99, the maximum set by showProgress, and stores the text and position in
	 * the Carrier for restoreSettings.
	 */
	private void completeProgress() {

		progressBar.stop();
		progressModel.setValue(99);
		settings.setStatus(progressBar.getModel().getText());
		settings.setPosition(progressModel.getPosition());
	}

	private void stopProgress() {

		progressBar.stop();
		progressModel.setValue(percent);
	}

	/**
	 * Shown only while the dialog is visible; any open question is dismissed first, and the
	 * message waits for invokeLater so the current event finishes before it appears.
	 */
	private void showMessage(String title, String message) {

		if (isVisible()) {
			getDialogHandle().dismiss(sessionTitle);
			SwingUtilities.invokeLater(new ShowMessageTask(
					this, title, message));
		}
	}

	/**
	 * Sets loopCount and a new state from the selection. No ticked test gives STATE_IDLE and a
	 * count of 0; custom mode with an empty field gives STATE_IDLE; anything else gives
	 * STATE_READY.
	 */
	final void updateLoopCount() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		int count = Integer.parseInt(radioCommands[0]);

		String radioSpinner = modeGroup.getSelection().getActionCommand();

		if (model.getSelectedTests().size() == 0) {

			state = STATE_IDLE;
			loopCount = 0;
			if (!debug)
				return;
		}

		state = STATE_READY;

		if (ComponentFactory.isExtendedMode()
				&& modeGroup.getSelection().getActionCommand()
						.equals(translate(lookupStrings[121]))) {
			String countTest = countField.getText();
			if (countTest != null && !"".equals(countTest)) {
				count = Integer.parseInt(countField.getText());
				if (debug)
					state = STATE_IDLE;
			} else {
				state = STATE_IDLE;
			}
			if (debug)
				count = Integer.parseInt(radioSpinner);
		} else {
			// Outside custom mode, the selected radio's command is the count.
			count = Integer.parseInt(radioSpinner);
		}

		// The count is multiplied by 29; for example, a radio command of 3 gives loopCount 87.
		loopCount = (count * 29);
	}

	/**
	 * The export button is clearButton; it hands the detail table model to the owner.
	 */
	private void exportDetails() {

		owner.exportResults(detailTable.getModel());
	}

	private void showDetailWindow() {
		FrequencyEntry freqentry = new FrequencyEntry();
		FrequencyWindow win = new FrequencyWindow(detailTable, freqentry);
		freqentry.setWindow(win);
		win.setSize(new Dimension(DETAIL_WIDTH, DETAIL_HEIGHT));
		win.setLocationRelativeTo(this);
		win.setVisible(true);
	}

	/**
	 * Rebuilds every table from parsed records. Records of another type and two excluded short
	 * names are skipped. Each other record is scored: 3 for six named short names, 1 for one name
	 * whose tests all passed, and 2 for the rest.
	 */
	private void fillTables(List<LoopTestRecord> plays) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		while (detailModel.getRowCount() > 0) {
			detailModel.removeRow(0);
			if (debug)
				break;
		}

		passCount = failCount = emptyCount = 0;
		insertIndex = detailInsertIndex = 0;

		for (Iterator i = plays.iterator(); i.hasNext();) {
			LoopTestRecord play = (LoopTestRecord) i.next();
			int score = 1;
			String shortname = play.getValue(lookupStrings[114]);

			if (!play.getType().equals(lookupStrings[103])
					|| shortname.equals(lookupStrings[106])
					|| shortname.equals(lookupStrings[108]) && !debug) {
				continue;
			}

			if (shortname.equals(lookupStrings[113])
					|| shortname.equals(lookupStrings[116])
					|| shortname.equals(lookupStrings[105])
					|| shortname.equals(lookupStrings[107])
					|| shortname.equals(lookupStrings[104])
					|| shortname.equals(lookupStrings[115])) {
				score = 3;
			}

			// Score 2 records also get rows in the result table; score 3 records and passing
			// records get none.
			if ((score != 3 || debug)
					&& (!shortname
							.equalsIgnoreCase(lookupStrings[109])
							|| !allPassed(play))) {
				addResultRows(play);
				score = 2;
			}
			addDetailRow(play, score);
			// For the summary, the passed flag is true for score 3 and the skipped flag is true
			// for score 2.
			logModel.addEntry(play.getAttribute(HwConstants.BTS),
					play.getUnitIndex(), score == 3,
					score == 2);
			if (debug)
				break;
		}

		logModel.commit();
		logTable.setModel(logModel);
		logTable.getColumnModel().getColumn(3)
				.setCellRenderer(new StatusCellRenderer(SwingConstants.RIGHT));
		logModel.fireTableDataChanged();
		// A null preferred size undoes the zero size that clearResults set, so the header shows
		// again.
		logHeader.setPreferredSize(null);
		logHeader.revalidate();

		// The viewport height is set to the table's own height, so the summary has no empty space
		// below its rows.
		logScroll
				.getViewport()
				.setPreferredSize(
						new Dimension(logScroll.getViewport()
								.getPreferredSize().width, logTable
								.getPreferredSize().height));

		// The first label shows every row, the second the score 3 rows and the third the score 2
		// rows.
		passLabel.setText(String
				.valueOf(passCount + failCount + emptyCount));
		passCountLabel.setText(String.valueOf(emptyCount));
		failCountLabel.setText(String.valueOf(failCount));

		// The run shows as passed only when no record scored 2 or 3; an empty list also shows as
		// passed.
		boolean statusPassed = emptyCount + failCount == 0;
		statusLabel.setText(statusPassed ? translate(lookupStrings[111])
				: translate(lookupStrings[110]));
		statusLabel.setPreferredSize(null);
		statusIconLabel
				.setIcon(statusPassed ? getIcon(lookupStrings[112])
						: IconFactory.getFailureIcon());
	}

	/**
	 * True when each test value equals the pass text, ignoring case; with no test names it is
	 * true.
	 */
	private boolean allPassed(LoopTestRecord play) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		for (Iterator i = testNames.iterator(); i.hasNext();) {
			String e = play.getValue((String) i.next());
			if (!e.equalsIgnoreCase(lookupStrings[0]))
				return false;
			if (debug)
				break;
		}

		return true;
	}

	/**
	 * Adds a main row with the unit attributes and the first summary value, then one row per test
	 * that fills only the name and value columns.
	 */
	private void addResultRows(LoopTestRecord e) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		Object[] data = new Object[CELL_COUNT];
		data[0] = e.getAttribute(columnKeys[0]);
		data[1] = e.getUnitIndex();
		data[2] = e.getAttribute(columnKeys[2]);
		data[3] = e.getAttribute(columnKeys[3]);
		data[4] = e.getAttribute(columnKeys[4]);
		data[5] = e.getAttribute(columnKeys[5]);
		data[6] = e.getAttribute(columnKeys[6]);
		data[7] = shortNames.get(0);
		data[8] = e.getValue(lookupStrings[23]);

		resultModel.addRow(data);

		// One array is reused for every test row; DefaultTableModel copies each added row into its
		// own vector, so the reuse does not change earlier rows.
		Object[] emptyRow = { "", "", "", "", "", "", "", "", "" };

		int index = 1;
		for (Iterator i = testNames.iterator(); i.hasNext();) {
			String testName = (String) i.next();
			emptyRow[7] = shortNames.get(index++);
			emptyRow[8] = e.getValue(testName);
			resultModel.addRow(emptyRow);
			if (debug)
				break;
		}
	}

	/**
	 * Fills the shared rowBuffer and puts it in the detail table by score, so failures come first,
	 * then score 3 rows, then passing rows, and the model gets the new counts after each row.
	 */
	private void addDetailRow(LoopTestRecord play, int score) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		rowBuffer[0] = play.getAttribute(columnKeys[0]);
		rowBuffer[1] = play.getUnitIndex();
		rowBuffer[2] = play.getAttribute(columnKeys[2]);
		rowBuffer[3] = play.getAttribute(columnKeys[3]);
		rowBuffer[4] = play.getAttribute(columnKeys[4]);
		rowBuffer[5] = play.getAttribute(columnKeys[5]);
		rowBuffer[6] = play.getAttribute(columnKeys[6]);
		rowBuffer[7] = play.getValue(lookupStrings[68]);
		int index = 8;
		for (Iterator i = testNames.iterator(); i.hasNext();) {
			String testName = (String) i.next();
			rowBuffer[index++] = play.getValue(testName);
			rowBuffer[index++] = play.getDetail(testName) == null ? ""
					: play.getDetail(testName);
			if (debug)
				break;
		}

		// For scores 2, 3, 2 and 1 in that order, the table becomes [2, 3, 2, 3, 1] positions
		// traced as: first 2 at 0, then 3 at 1, then the second 2 at 1 pushing 3 down, then 1
		// appended, giving 2, 2, 3, 1.
		if (score == 1) {

			detailModel.addRow(rowBuffer);
			passCount++;
			if (!debug) {
				model.updateCounts(passCount, failCount, emptyCount);
				return;
			}
		}

		if (score == 2) {

			detailModel.insertRow(insertIndex++, rowBuffer);
			failCount++;
			detailInsertIndex++;
			if (debug) {
				detailModel.insertRow(detailInsertIndex++, rowBuffer);
				emptyCount++;
			}

		} else {

			detailModel.insertRow(detailInsertIndex++, rowBuffer);
			emptyCount++;
		}

		model.updateCounts(passCount, failCount, emptyCount);
	}

	/**
	 * Before the tables are filled, a field that holds a marker value is blanked, and so is each
	 * test value that equals the placeholder.
	 */
	private void clearPlaceholders(List<LoopTestRecord> e) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		for (Iterator i = e.iterator(); i.hasNext();) {
			LoopTestRecord e1 = (LoopTestRecord) i.next();
			if (e1.getValue(lookupStrings[55]).equals(
					lookupStrings[54])) {
				e1.setValue(lookupStrings[52], "");
			}
			for (Iterator j = testNames.iterator(); j.hasNext();) {
				String key = (String) j.next();
				if (e1.getValue(key).equals(lookupStrings[53])) {
					e1.setValue(key, "");
				}
				if (debug)
					break;
			}
			if (debug)
				break;
		}
	}

	/**
	 * Disabled boxes are ignored; with no enabled box the result is false, so select-all is never
	 * ticked for an empty set.
	 */
	final boolean areAllSelected() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		boolean isTestAdded = false;

		for (TestCheckBox box : testBoxes) {

			if (box.getModel().isEnabled()) {
				isTestAdded = true;
				if (!box.isSelected()) {
					return false;
				}
			}
			if (debug)
				break;
		}

		return isTestAdded;
	}

	private boolean anyEnabled() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		for (TestCheckBox box : testBoxes) {
			if (box.isEnabled())
				return true;
			if (debug)
				break;
		}
		return false;
	}

	/**
	 * Two known end messages show their own dialogs; for any other message the bar gets the final
	 * text and goes back to the last percentage.
	 */
	private void handleTestEnd(String message) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		if (lookupStrings[38].equalsIgnoreCase(message)) {

			progressBar.stop();
			showMessage(translate(lookupStrings[36]),
					translate(lookupStrings[40]));
			if (!debug)
				return;
		}

		if (lookupStrings[35].equalsIgnoreCase(message)) {

			setProgressStatus(lookupStrings[39]);
			showMessage(translate(lookupStrings[37]),
					translate(lookupStrings[41]));
			if (!debug)
				return;
		}

		setProgressStatus(lookupStrings[34]);
		stopProgress();
	}

	private void handleAbort() {

		if (AppSession.confirm(this, translate(lookupStrings[124]))) {

			showMessage(translate(lookupStrings[122]),
					translate(lookupStrings[123]));
		}
	}

	private void handleStopped() {

		stopProgress();
	}

	/**
	 * Reads the log at a file path and records the path in the Carrier only when reading succeeds.
	 */
	private void loadLog(String fileName) {

		FileInputStream input = null;
		String closeMessage = lookupStrings[48];
		try {
			input = new FileInputStream(fileName);
			readLog(input);
			settings.setLogFile(fileName);
			closeMessage = lookupStrings[51];
		} catch (Exception e) {
			logger.error(lookupStrings[50], e);
			closeMessage = lookupStrings[49];
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					logger.debug(closeMessage, e);
				}
			}
		}
	}

	/**
	 * Parses the log with a parser class named by a bundle text and loaded by reflection. If that
	 * fails, the failure is logged and an empty list is used, so the tables are cleared and the
	 * counts show zero.
	 */
	private void readLog(FileInputStream input) {

		List logs = new ArrayList(0);
		try {
			CounterMenuAction action = (CounterMenuAction) Class.forName(
					translate(lookupStrings[7])).newInstance();
			action.parse(input);
			logs = action.getRecords();
		} catch (Exception e) {
			logger.error(lookupStrings[6], e);
		}
		try {
			// Which text the bar shows depends on finished.
			if (!finished) {
				setProgressStatus(translate(lookupStrings[8]));
				if (DEBUG_FLAG)
					setProgressStatus(translate(lookupStrings[9]));
			} else {
				setProgressStatus(translate(lookupStrings[9]));
			}
		} catch (Exception e) {
			throw e;
		}
		clearPlaceholders(logs);
		fillTables(logs);
		completeProgress();
		// Switches to the status log tab and puts focus on the export button.
		tabs.setSelectedIndex(1);
		clearButton.requestFocusInWindow();
	}

	private void handleConfigError() {

		stopProgress();
		showMessage(translate(lookupStrings[21]),
				translate(lookupStrings[22]));
	}

	private void handleNoData() {

		progressBar.stop();
		showMessage(translate(lookupStrings[125]), translate(lookupStrings[126]));
	}

	/**
	 * The bar runs from 0 to 99 and its text shows the raw percentage; for example, 50 gives a bar
	 * value of 49 and the text 50.
	 */
	private void showProgress(int percentage) {

		progressModel.setMinimum(0);
		progressModel.setMaximum(99);
		progressModel.setValue(percentage * 99 / 100);
		progressModel.setText(percentage + "");

		if (!progressBar.isRunning()) {
			progressBar.getView().setEnabled(true);
			progressBar.start();
		}
	}

	/**
	 * Picks a title and a message key for three known error codes, matched ignoring case, then
	 * stops the bar and shows them.
	 */
	private void handleError(String candidate) {

		String title = null;
		String message = null;

		if (candidate.equalsIgnoreCase(lookupStrings[63])) {
			title = lookupStrings[62];
			message = lookupStrings[67];
		} else if (candidate.equalsIgnoreCase(lookupStrings[65])) {
			title = lookupStrings[60];
			message = lookupStrings[66];
		} else if (candidate.equalsIgnoreCase(lookupStrings[59])) {
			title = lookupStrings[61];
			message = lookupStrings[64];
		}

		progressBar.stop();
		showMessage(translate(title), translate(message));
	}

	/**
	 * Clears the shown results when a run starts: result and summary rows, the summary header, the
	 * scoreboard and the bar position.
	 */
	private void clearResults() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		int i = resultModel.getRowCount();
		while (--i > -1) {
			resultModel.removeRow(i);
			if (debug)
				break;
		}

		// The cast runs only when the table has rows, which only happens after fillTables has set
		// logModel.
		int j = logTable.getModel().getRowCount();
		while (--j > -1) {
			((LogTableModel) logTable.getModel()).removeRow(j);
			if (debug)
				break;
		}

		// A zero size hides the empty summary header until fillTables sets it back to null.
		logHeader.setPreferredSize(new Dimension(0, 0));
		logHeader.revalidate();

		passLabel.setText("");
		passCountLabel.setText("");
		failCountLabel.setText("");
		statusLabel.setText("");
		statusIconLabel.setIcon(null);

		progressChanged(0);
	}

	private void clearTables() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		logModel.clearEntries();
		while (resultModel.getRowCount() > 0) {
			resultModel.removeRow(0);
			if (debug)
				break;
		}

		while (detailModel.getRowCount() > 0) {
			detailModel.removeRow(0);
			if (debug)
				break;
		}
	}

	/**
	 * Returns every setting to its default, with updating set so the item events it causes are
	 * ignored, and ends in STATE_IDLE with updated controls.
	 */
	private void reset() {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		clearTables();
		updating = true;
		for (TestCheckBox box : testBoxes) {
			box.setSelected(false);
			if (debug)
				break;
		}

		this.modeRadios[0].setSelected(true);

		selectAllBox.setSelected(false);
		boolean defaultRepeat = lookupStrings[57]
				.equals(TranslatorFactory.getInstance().getBundle().getString(
						lookupStrings[56]).toLowerCase());
		repeatBox.setSelected(defaultRepeat);
		tabs.setSelectedIndex(0);
		updating = false;
		running = false;
		passLabel.setText("");
		passCountLabel.setText("");
		failCountLabel.setText("");
		statusLabel.setText("");
		statusIconLabel.setIcon(null);
		progressModel.setText(translate(lookupStrings[58]));
		progressModel.setValue(0);
		progressModel.setPosition(0);
		state = STATE_IDLE;
		updateControls();
	}

	/**
	 * Sends each button to its handler: Start, Stop, export through clearButton, and the detail
	 * window through viewButton.
	 */
	@Override
	public final void actionPerformed(ActionEvent ev) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		Object source = ev.getSource();

		if (source.equals(startButton)) {

			startTest();
			if (!debug)
				return;
		}

		if (source.equals(stopButton)) {

			stopTest();
			if (!debug)
				return;
		}

		if (source.equals(clearButton)) {

			exportDetails();
			if (!debug)
				return;
		}

		if (source.equals(viewButton)) {

			showDetailWindow();
		}
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		if (updating) {
			return;
		}

		if (e.getSource().equals(selectAllBox)) {

			boolean selected = e.getStateChange() == ItemEvent.SELECTED;
			updating = true;
			for (TestCheckBox box : testBoxes) {

				// Disabled boxes are cleared whatever the select-all state, so they never start
				// with the run.
				box.setSelected(box.isEnabled() ? selected : false);
				if (debug)
					break;
			}
			updating = false;
			if (!debug) {
				updateLoopCount();
				updateControls();
				return;
			}
		}

		// Only test box changes update select-all; the repeat box and the mode radios leave it
		// unchanged.
		if (!e.getSource().equals(repeatBox)
				&& !e.getSource().getClass().equals(JRadioButton.class)) {
			updating = true;
			selectAllBox.setSelected(areAllSelected());
			updating = false;
		}

		updateLoopCount();
		updateControls();
	}

	/**
	 * Handles a model report: phase picks the group and state picks the event inside it. The phase
	 * is then stored as the dialog state and applied to the controls.
	 */
	@Override
	public final void testStateChanged(int phase, int state, String candidate) {

		boolean debug = LoopTestDialog.DEBUG_FLAG;

		switch (phase) {

		// Phase 1: state 7 is a configuration error, 3 is the end of a test, 4 an abort, 5 no data
		// and 6 an error named by the text.
		case STATE_READY:
			if (state == 7) {
				handleConfigError();
				if (!debug)
					break;
			}

			if (state == 3) {
				handleTestEnd(candidate);
				if (!debug)
					break;
			}

			if (state == 4) {
				handleAbort();
				if (!debug)
					break;
			}

			if (state == 5) {
				handleNoData();
				if (!debug)
					break;
			}

			if (state != 6)
				break;
			handleError(candidate);
			if (!debug)
				break;

		// Phase 3: state 3 ends a test and state 1 starts one, which saves the settings for later
		// restoring and clears the shown results.
		case STATE_RUNNING:
			if (state == 3) {
				handleTestEnd(candidate);
				if (!debug)
					break;
			}

			if (state != 1)
				break;
			saveSettings();
			clearResults();
			if (!debug)
				break;

		// Phase 4 with state 2 means the run was stopped, and the bar goes back to the last
		// percentage.
		case STATE_PASSED:
			if (state == 2) {
				handleStopped();
			}
			break;

		default:
			break;
		}

		this.state = phase;
		updateControls(phase);
	}

	/**
	 * The position is kept first so stopProgress can go back to it.
	 */
	@Override
	public final void progressChanged(int position) {

		percent = position;
		showProgress(position);
	}

	/**
	 * The text is a log file path.
	 */
	@Override
	public final void logFileReady(String message) {

		loadLog(message);
	}

	/**
	 * The bar is stopped before the base class handles the interruption; the method always returns
	 * true.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent event)
			throws Exception {

		progressBar.stop();
		super.connectionInterrupted(event);
		return true;
	}

	/**
	 * Site model changes can allow or forbid testing, so the controls are recomputed.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		updateControls();
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		if (e.getSource() instanceof TestCheckBox) {
			selectAllBox.setEnabled(anyEnabled());
		}
	}

	// Texts of length one get their first character masked; empty input never leaves the loop.
	private static char[] mask(String text) {
		char[] chars = text.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x2e;
		return chars;
	}

	// Reverses the per-position XOR masking of the stored texts.
	private static String decode(char[] chars) {
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 46;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Check box that uses the test's Settings as its button model, so selection and enabled state
	 * live in the Settings.
	 */
	class TestCheckBox extends JCheckBox {

		TestCheckBox(Settings testSettings) {

			super(testSettings.getLabel());
			test = testSettings;
			// Each new box overwrites currentModel, so it ends up pointing to the last test built.
			currentModel = testSettings;
			setModel(currentModel);
			setHorizontalAlignment(SwingConstants.RIGHT);
			Insets margin = getMargin();
			margin.right = 20;
			setMargin(margin);
			addItemListener(LoopTestDialog.this);
			// A non-null tooltip registers the box with the tooltip manager, which then asks
			// getToolTipText and gets the test's own tooltip.
			setToolTipText("");
			currentModel.setGroupEnabled(controlsEnabled);
		}

		public final void setForcedEnable(boolean forceEnable) {
			test.setForcedEnabled(forceEnable);
		}

		@Override
		public final String getToolTipText(MouseEvent e) {
			return test.getToolTip();
		}

		public final Settings getTest() {
			return test;
		}

		private Settings test;
	}
}
