/*
 * A Swing panel base class for editing a list of cell ids in a one-column table, next to per-item
 * value fields and per-unit check boxes, all backed by an LCRModel and driven through an
 * LcrController. buildLayout creates the top, table and main panels and registers the panel as a
 * model listener. initialize then fixes the focus order, which also builds the subclass layout,
 * and installs the table model, editor and renderer before localizing every component. Model
 * events arrive in onEvent, and refresh calls it with null; it re-checks open messages, toggles
 * the add and remove buttons, rebuilds the editors for the selected cell and rebinds the check
 * boxes. Subclasses supply the detail layout, the spinner or combo behaviour and the extra
 * components through the abstract hooks.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.controller.LcrController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.LcrModelListener;
import com.nokia.em.bts.common.commissioning.model.LcrTableModel;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AntennaCheckBox;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.CellValue;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.bts.common.util.UiUtils;
import com.nokia.em.bts.common.util.ui.LabelTableCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.LafColors;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.GridBagConfig;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.spinner.NumberSpinnerModel;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.OrderedFocusPolicy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * Besides model events, the panel receives spinner changes through stateChanged and is added as
 * document listener of the cell editor field. buildLayout must run before initialize, because
 * initialize uses the table, focusPolicy and headerLabel; headerLabel is only created in
 * layoutMainPanel.
 */
public abstract class AbstractLcrPanel extends ValidatingPanel implements LcrModelListener, ChangeListener {

	protected InfoTip infoTip;
	protected final LCRModel model;
	protected final LcrController controller;
	protected WidgetPanel mainPanel;
	/**
	 * Editor for table column 0. It is package-private so FieldKeyListener and StopEditingAction
	 * can read its text and use it as the event source.
	 */
	PTextField editorField;
	protected JScrollPane tableScroll;
	protected JButton addButton;
	protected JButton removeButton;
	protected NumberSpinner spinner;
	protected SelectableComboBox combo;
	protected JCheckBox checkBox;
	protected OrderedFocusPolicy focusPolicy;
	protected WidgetPanel topPanel;
	protected WidgetPanel tablePanel;
	protected JTable table;
	protected FormLabel spinnerLabel;
	protected ItemListener itemListener;
	protected FormLabel hintLabel;
	protected WidgetPanel controlPanel;
	protected FormLabel minLabel;
	protected FormLabel rangeLabel;
	protected FormLabel titleLabel;
	protected FormLabel noteLabel;
	private FormLabel headerLabel;
	/**
	 * Filled by addParameterRow and reset in layoutMainPanel. refreshCheckBoxes walks it whenever
	 * a cell is selected, so it must exist by then.
	 */
	protected List<JCheckBox> checkBoxes;
	/**
	 * Stays null until addRowPanel runs; allFieldsValid, setFieldsMandatory and findFieldFor all
	 * treat null as having no value fields.
	 */
	protected List<PTextField> fields;
	protected JCheckBox enableBox;
	protected JCheckBox removeBox;
	protected InfoTip hintInfoTip;
	protected JCheckBox rowBox;
	protected JCheckBox cellBox;
	protected boolean pending;
	/**
	 * Set by validateDocument to whether the typed cell id is valid. On the placeholder row it
	 * gates enabling the unit check boxes.
	 */
	protected boolean validated = false;
	protected InfoTip statusInfoTip;
	/**
	 * One unit-group panel per HwItem, written by addItemGroup; building the same item twice
	 * replaces its entry.
	 */
	protected Map<HwItem, WidgetPanel> rowPanels = new HashMap<HwItem, WidgetPanel>();
	/**
	 * AddRowListener sets this only around addNewEntry. While it is set, validateAndMove keeps the
	 * matching message visible.
	 */
	boolean incorrectCellIdFlag = false;
	protected FormLabel caption;
	/**
	 * Read once in buildLayout; when true, no value fields are built and the value checks are
	 * skipped.
	 */
	protected boolean factoryMode;
	private Localizer localizer;

	/**
	 * Lookup tables indexed by position throughout the class for layout constraints, component
	 * names, keystrokes and bundle keys; the static initializer fills them once.
	 */
	private static final String[] STRINGS;
	private static final String[] RENDERER_STRINGS;
	private static final String[] FIELD_STRINGS;

	static {
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" };
		// Each entry goes through decode with the key set belonging to its table, so the three
		// tables use different keys.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i], 20, 12, 54, 25, 4);
		}

		final String[] rendererEncoded = { "", "" };
		RENDERER_STRINGS = new String[rendererEncoded.length];
		for (int i = 0; i < rendererEncoded.length; i++) {
			RENDERER_STRINGS[i] = decode(rendererEncoded[i], 59, 113, 33, 122, 17);
		}

		final String[] fieldEncoded = { "", "", "" };
		FIELD_STRINGS = new String[fieldEncoded.length];
		for (int i = 0; i < fieldEncoded.length; i++) {
			FIELD_STRINGS[i] = decode(fieldEncoded[i], 20, 112, 37, 54, 62);
		}
	}

	// Decodes an encoded string table entry: each char is XORed with one of five key values by position.
	private static String decode(final String text, final int key0, final int key1, final int key2,
			final int key3, final int key4) {
		final char[] chars = text.toCharArray();
		int pos = 0;
		// The key index cycles with the position: for example, the character at position 7 uses
		// key2, because 7 % 5 = 2.
		do {
			final int key;
			switch (pos % 5) {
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
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	public boolean isIncorrectCellIdFlag() {
		return incorrectCellIdFlag;
	}

	/**
	 * Writes the same flag that AddRowListener sets directly.
	 */
	public void setMyIncorrectCellIdBalloonMessageFlag(boolean flag) {
		incorrectCellIdFlag = flag;
	}

	/**
	 * Casts the model and controller to their LCR types, so passing any other type fails with
	 * ClassCastException here. The translator bundle is looked up again in buildLayout.
	 */
	public AbstractLcrPanel(final Controller cont, final CommissioningModel3 mod) {

		super(cont, mod);
		translator = MessageBundleFactory.getInstance().getBundle(getClass());
		model = (LCRModel) mod;
		controller = (LcrController) cont;
	}

	/**
	 * Order matters. setupFocusTraversal builds the subclass layout, configureTable needs the
	 * table from buildLayout, and localization runs last so it reaches every component created
	 * before it.
	 */
	@Override
	public void initialize() {

		setupFocusTraversal();

		configureTable();

		headerLabel.setText("");

		localizer = LocalizerFactory.getLocalizer(STRINGS[7]);
		localizer.setResourceBundle(translator);
		localizer.localize(new SwingLocalizer(this));

	}

	/**
	 * Replaces the table model, removes the header and gives column 0 the integer editor and the
	 * icon renderer, then selects the first row so a cell is current from the start.
	 */
	private void configureTable() {

		final LcrTableModel tm = new LcrTableModel(model);
		table.setName(STRINGS[22]);
		table.setTableHeader(null);
		table.setModel(tm);

		final TableColumn cellColumn = table.getColumnModel().getColumn(0);
		final DefaultCellEditor cellEditor = new DefaultCellEditor(editorField);
		cellColumn.setCellEditor(cellEditor);

		final CellIconRenderer cellRenderer = new CellIconRenderer();
		cellColumn.setCellRenderer(cellRenderer);

		table.changeSelection(0, 0, false, false);
	}

	/**
	 * The focus order is the order of the addComponent calls: the beforeFocusSetup hook, the fixed
	 * boxes and the info tip, the table, the afterTableSetup hook, then the value fields and unit
	 * boxes registered while buildSubLayout runs, and last the subclass extra components.
	 */
	protected void setupFocusTraversal() {

		beforeFocusSetup();
		focusPolicy.addComponent(checkBox);

		focusPolicy.addComponent(infoTip);
		focusPolicy.addComponent(removeBox);
		focusPolicy.addComponent(cellBox);
		focusPolicy.addComponent(rowBox);

		focusPolicy.addComponent(table);
		afterTableSetup();

		buildSubLayout();

		for (final Component comp : getExtraComponents()) {

			focusPolicy.addComponent(comp);
		}

		setFocusTraversalPolicy(focusPolicy);
		setFocusTraversalPolicyProvider(true);

	}

	protected void beforeFocusSetup() {
	}

	protected void afterTableSetup() {
	}

	protected abstract void buildSubLayout();

	/**
	 * Recreates the field list on every call, so a rebuild from onEvent drops the old fields
	 * before buildItemsPanel adds the new ones.
	 */
	protected void addRowPanel(final GridBagConfig gridbag) {

		fields = new ArrayList<PTextField>();

		final WidgetPanel itemsPanel = buildItemsPanel();
		mainPanel.add(itemsPanel, gridbag);

	}

	/**
	 * Each item gives three grid rows: a question row with the item name and, if enabled, its
	 * value field; the unit check-box group; and a full-width glue row that pushes content left.
	 */
	protected WidgetPanel buildItemsPanel() {

		final WidgetPanel ip = new WidgetPanel(new GridBagLayout());
		final GridBagConfig l1 = new GridBagConfig();

		ip.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		for (final HwItem item : model.getItems()) {

			l1.setInsets(new Insets(6, 0, 0, 0));
			l1.setAnchor(GridBagConstraints.FIRST_LINE_START);

			final WidgetPanel questionPanel = new WidgetPanel();

			questionPanel.setLayout(new MigLayout(STRINGS[62], STRINGS[63]));

			questionPanel.add(FormLabel.create(item.getName() + ""));

			// Value fields exist only outside factory mode and only when the model allows value
			// entry; otherwise fields stays empty.
			if (!factoryMode && model.isValueEntryEnabled()) {

				final PTextField f = createValueField(item);
				final RangedTextField field = (RangedTextField) f;
				fields.add(f);
				focusPolicy.addComponent(f);
				// mark the fields mandatory if a value is already entered
				validateField(field, field.getText());
				// Recomputed per field because allFieldsValid now also checks this new field.
				updateSaveState();
				questionPanel.add(field.getTitleLabel());

				final WidgetPanel ip2 = new WidgetPanel();
				ip2.setLayout(new MigLayout(STRINGS[64], STRINGS[65]));
				ip2.add(f);
				ip2.add(field.getValueLabel());
				questionPanel.add(ip2);
			}
			ip.add(questionPanel, l1);

			l1.nextRow();

			addItemGroup(ip, l1, item);

			l1.setGridWidth(0);
			l1.setWeightX(1.0);
			ip.add(Box.createHorizontalGlue(), l1);
			l1.nextRow();

		}
		return ip;
	}

	/**
	 * Copies the item's units and sorts them by their natural order, so HwUnit must be Comparable.
	 * Each unit then gets one check-box row in a fresh panel, which is also recorded in rowPanels.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void addItemGroup(final WidgetPanel ip, final GridBagConfig gl, final HwItem item) {

		final WidgetPanel pp = new WidgetPanel(new MigLayout(STRINGS[40], "",
				STRINGS[41]));

		final List param = new ArrayList(
				item.getUnits());
		Collections.sort(param);

		for (int i = 0; i < param.size(); i++) {

			addParameterRow(pp, (HwUnit) param.get(i));
		}

		ip.add(pp, gl);
		rowPanels.put(item, pp);
	}

	/**
	 * Each unit adds four components: the primary box, its name label, the secondary box and the
	 * info component with its own constraint. Both boxes join the focus order, and the primary box
	 * joins checkBoxes for refreshCheckBoxes.
	 */
	protected void addParameterRow(final WidgetPanel pp,
			final HwUnit parameter) {

		final HwUnitCheckBox b = createParameterRow(parameter);
		pp.add(b);
		pp.add(b.getNameLabel());
		pp.add(b.getSecondaryBox());
		pp.add(b.getInfoComponent(), STRINGS[39]);

		checkBoxes.add(b);
		focusPolicy.addComponent(b);
		focusPolicy.addComponent(b.getSecondaryBox());

	}

	/**
	 * The range is enforced twice. The IntegerDocument limits typing to min..max, and the
	 * RangeValidator rechecks on focus loss. A stored value of 0 leaves the text empty, matching
	 * FieldFocusListener, which writes 0 back for empty text.
	 */
	protected PTextField createValueField(final HwItem item) {

		final RangedTextField field = new RangedTextField(item);
		field.setValidateOnFocusLost(true);

		final RangeValidator validRange = new RangeValidator(field.getMinValue(),
				field.getMaxValue());
		field.addValidator(validRange);

		final IntegerDocument doc = new IntegerDocument(field.getMinValue(),
				field.getMaxValue());
		doc.setValidator(validRange);
		field.setDocument(doc);

		field.addDocumentListener(new FieldDocumentListener(this, field));

		field.addFocusListener(new FieldFocusListener(this, field));

		final int val = field.getItem().getValue();
		if (val != 0) {
			field.setText(Integer.toString(val));
		}

		return field;
	}

	protected HwUnitCheckBox createParameterRow(HwUnit parameter) {
		return new HwUnitCheckBox(parameter, this, model);
	}

	/**
	 * Reads factory mode first, because the top-panel constraints and, later, the value fields
	 * depend on it. The model listener is registered last, so onEvent never runs before the
	 * buttons, table and panels exist.
	 */
	@Override
	public void buildLayout() {

		factoryMode = FactoryMode.isFactoryMode();
		translator = MessageBundleFactory.getInstance().getBundle(getClass());
		focusPolicy = new OrderedFocusPolicy();

		if (!factoryMode) {

			topPanel = new WidgetPanel(new MigLayout(STRINGS[49],
					STRINGS[51], STRINGS[42]));
		} else {

			topPanel = new WidgetPanel(new MigLayout(STRINGS[48],
					STRINGS[50], STRINGS[43]));
		}
		buildExtraPanels();

		final FormLabel titleLbl = new FormLabel();
		titleLbl.setName(STRINGS[56]);
		titleLbl.setLabelType(LabelType.HEADER);

		caption = new FormLabel(translator.getString(STRINGS[58]));
		caption.setLabelType(LabelType.HEADER);

		final GridBagLayout gl = new GridBagLayout();
		final GridBagConfig mainLayout = new GridBagConfig();
		mainLayout.setWeightY(0.0);
		mainLayout.setWeightX(0.0);
		mainLayout.setAnchor(GridBagConstraints.NORTHWEST);

		createTable();

		addButton = new JButton();
		addButton.setName(STRINGS[47]);
		addButton.addActionListener(new AddRowListener(this));

		removeButton = new JButton();
		removeButton.setName(STRINGS[55]);
		removeButton.addActionListener(new RemoveRowListener(this));

		final RemoveRowAction delKey = new RemoveRowAction(this);
		final AddRowAction backKey = new AddRowAction(this);

		// WHEN_IN_FOCUSED_WINDOW makes these keystrokes work anywhere in the window. The backspace
		// character is mapped to AddRowAction.
		removeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(STRINGS[45]),
				STRINGS[44]);
		removeButton.getActionMap().put(STRINGS[54], delKey);

		addButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('\b'),
				STRINGS[53]);
		addButton.getActionMap().put(STRINGS[52], backKey);

		tablePanel = new WidgetPanel(gl);
		mainLayout.setInsets(new Insets(6, 12, 0, 0));
		tablePanel.add(titleLbl, mainLayout);
		mainLayout.nextRow();

		mainLayout.fillBoth();
		mainLayout.setWeightX(1.0);
		mainLayout.setInsets(new Insets(6, 12, 0, 0));

		tablePanel.add(table, mainLayout);

		// A Swing component has only one parent, so wrapping the table in the scroll pane moves it
		// out of tablePanel; the scroll pane is what stays in this grid cell.
		tableScroll = new JScrollPane(table);
		tableScroll.getViewport().setBackground(Color.WHITE);

		table.setBorder(BorderFactory.createEmptyBorder());

		tablePanel.add(tableScroll, mainLayout);

		// Must come after tableScroll is created, because it sets the scroll pane size.
		adjustTableHeight();

		mainLayout.setWeightY(0.0);
		mainLayout.nextRow();
		mainLayout.setInsets(new Insets(0, 12, 6, 0));

		// Shows the allowed cell-id range: the minimum and maximum id joined by a separator text.
		final FormLabel remainingLabel = FormLabel.create("" + LCRModel.getMinCellId()
				+ STRINGS[46] + LCRModel.getMaxCellId() + "");
		remainingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tablePanel.add(remainingLabel, mainLayout);

		mainLayout.resetFill();
		mainLayout.nextRow();
		tablePanel.add(addButton, mainLayout);

		mainLayout.nextRow();
		tablePanel.add(removeButton, mainLayout);
		mainLayout.nextRow();

		final Component horizontalGlue = Box.createGlue();
		mainLayout.setWeightY(1.0);
		tablePanel.add(horizontalGlue, mainLayout);

		mainPanel = new WidgetPanel(gl);

		layoutPanels();

		setDescription(translator.getString(STRINGS[57]));

		// Set Callback for model changes
		model.addListener(this);
	}

	/**
	 * Subclasses may override the placement. The string constraints must match the layout manager
	 * of this panel.
	 */
	protected void layoutPanels() {

		add(topPanel, STRINGS[1]);
		add(tablePanel, STRINGS[3]);
		add(mainPanel, STRINGS[2]);
	}

	/**
	 * The editor is an integer field limited to the model's cell-id range.
	 * setSurrendersFocusOnKeystroke lets typing on a selected cell move focus into that editor.
	 */
	protected void createTable() {

		table = new TraversalKeyTable(this);
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.putClientProperty(STRINGS[29], Boolean.TRUE);

		editorField = TextFieldFactory.createIntegerField(LCRModel.getMinCellId(), LCRModel.getMaxCellId());

		editorField.setName(STRINGS[26]);
		editorField.addKeyListener(new FieldKeyListener(this));

		editorField.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), STRINGS[28]);

		final StopEditingAction escKey = new StopEditingAction(this);
		editorField.getActionMap().put(STRINGS[27], escKey);

		editorField.getDocument().addDocumentListener(this);

		table.setRowSelectionAllowed(true);

		addSelectionListener();
		table.setSurrendersFocusOnKeystroke(true);
		table.setFocusTraversalKeysEnabled(true);
		table.setBorder(WidgetBorders.createBorder(LafColors.BORDER));
	}

	/**
	 * A single row counts only if it is not the placeholder with id -1. For example, a table with
	 * just the placeholder returns false, and the remove button is disabled.
	 */
	public boolean hasRows() {

		if (table.getRowCount() > 1) {
			return true;
		} else if (table.getRowCount() == 1) {
			return (((CellHwModel) table.getValueAt(0, 0)).getCellId() != -1);
		}
		return false;
	}

	/**
	 * A new placeholder row with id -1 is added only when none exists; an existing empty row is
	 * reused. The add is refused with a range balloon only when a cell limit exists, is exceeded
	 * and limit checking is on. The last row then gets the selection, the editor and focus.
	 */
	protected void addNewEntry() {

		if (!model.hasEmptyRow()) {

			if ((model.getCellLimit() != null && !model.getCellLimit().isWithinLimit())
					&& model.isLimitChecked()) {

				// Showing Message:
				showRangeError(model.getMinimumValue(), model.getMaximumValue(), model
						.getCellLimit().getEnteredValue(), model.getCellLimit()
						.getCellId());

				return;
			}

			model.addCell(-1);
		}

		final int count = table.getRowCount();
		table.changeSelection(count - 1, 0, false, false);
		table.editCellAt(count - 1, 0);
		table.getEditorComponent().requestFocusInWindow();

		scrollRectToVisible(table.getCellRect(count, 0, false).getBounds());

	}

	/**
	 * validateAndMove runs first so open messages are cleared before the row disappears.
	 * Afterwards the selection moves as follows. An empty table gets a fresh placeholder and Save
	 * is disabled. Removing the last of 3 rows, at index 2, selects the new last row, index 1.
	 * Otherwise the same index now holds the following row.
	 */
	final void removeSelectedRow() {

		validateAndMove();

		final int row = table.getSelectedRow();
		final Object obj = table.getValueAt(row, 0);

		if (!(obj instanceof CellHwModel)) {

			return;
		}

		final CellHwModel cell = (CellHwModel) obj;
		model.removeCell(cell);

		if (table.getRowCount() == 0) {

			model.addCell(-1);
			((CommissioningController) getController()).setSaveEnabled(false);
			table.editCellAt(table.getRowCount() - 1, 0);
			model.setSelectedRow(table.getRowCount() - 1);
			table.getEditorComponent().requestFocusInWindow();
			return;
		} else if (row >= table.getRowCount()) {

			table.changeSelection(table.getRowCount() - 1, 0, false, false);
			table.editCellAt(table.getRowCount() - 1, 0);
			model.setSelectedRow(table.getRowCount() - 1);
			table.getEditorComponent().requestFocusInWindow();
			table.editingStopped(new ChangeEvent(editorField));

		} else {

			table.changeSelection(row, 0, false, false);
			table.editCellAt(row, 0);
			model.setSelectedRow(row);
			table.getEditorComponent().requestFocusInWindow();
			table.editingStopped(new ChangeEvent(editorField));
		}

		// After removing the first row, the model selection is re-synced with the table selection.
		if (row == 0) {
			model.setSelectedRow(table.getSelectedRow());
		}
	}

	/**
	 * The width is 1.3 times the text width of a sample string plus padding, and the height is
	 * half the screen height; for example, a 1080-pixel-high screen gives 540.
	 */
	private void adjustTableHeight() {

		final int single = (int) (1.3 * (UiUtils.getTextWidth(getFont(), STRINGS[38]) + LafMetrics
				.getPadding()));
		final int ideal = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
		final Dimension dim = new Dimension(single,
				ideal);
		tableScroll.setPreferredSize(dim);
	}

	// ----- Extensions Panel -------
	protected abstract List<Component> getExtraComponents();

	protected abstract void buildExtraPanels();

	protected abstract void addFieldRow(final GridBagConfig layout);

	protected abstract void addDetailRows(final GridBagConfig layout);

	/**
	 * Update after Row selection
	 */
	protected abstract void refreshExtra();

	/**
	 * Pushes the table selection into the model only when a row is selected and differs from the
	 * model's selection, so matching selections cause no extra model update.
	 */
	protected class SelectionSyncListener implements ListSelectionListener {

		@Override
		public void valueChanged(final ListSelectionEvent e) {

			// Sync after Row Selection
			if (table.getSelectedRow() != -1
					&& model.getSelectedRow() != table.getSelectedRow()) {

				model.setSelectedRow(table.getSelectedRow());
			}

			if (getSelectedCell() == null) {
				return;
			}
		}

	}

	protected void addSelectionListener() {

		table.getSelectionModel().addListSelectionListener(new SelectionSyncListener());
	}

	/**
	 * Returns null when there is no selected row or column, or when the value there is not a
	 * CellHwModel.
	 */
	public CellHwModel getSelectedCell() {

		final int selRow = table.getSelectedRow();
		final int selCol = table.getSelectedColumn();
		if (selRow > -1 && selCol > -1) {

			final Object value = table.getValueAt(selRow, selCol);
			if (value instanceof CellHwModel) {

				return (CellHwModel) value;
			}
		}

		return null;
	}

	/**
	 * Keeps at least the placeholder row, then refreshes model state, Save, the popups, both
	 * buttons, the editors and the subclass extras.
	 */
	@Override
	public void updateView() {

		if (table.getRowCount() == 0) {

			model.addCell(-1);
		}

		model.updateState();
		updateSaveState();

		updateInfoTips();
		addButton.setEnabled(canSave());
		removeButton.setEnabled(hasRows());

		final Object selSel = model.getValueAt(
				table.getSelectedRow(), table.getSelectedRow());

		if (selSel instanceof CellHwModel) {

			final CellHwModel cell = (CellHwModel) selSel;
			updateEditors(cell);

			if (table.getRowCount() == 1) {

				// With a single row, editing is deferred until the current event finishes.
				// EditCellTask opens the editor only if that cell still has no id.
				SwingUtilities.invokeLater(new EditCellTask(this, cell));
			}

		} else if ("".equals(selSel.toString())) {

			updateEditors((CellHwModel) null);
		}

		refreshExtra();
	}

	/**
	 * Does nothing until the subclass has created combo, spinnerLabel, minLabel and controlPanel.
	 * The item listener is removed first, so clearing and refilling the combo does not reach it.
	 * It is added back only on the two paths that show a cell.
	 */
	protected void updateEditors(CellHwModel cell) {

		if (combo != null && spinnerLabel != null && minLabel != null
				&& controlPanel != null) {

			combo.removeItemListener(itemListener);
			combo.removeAllItems();

			final boolean isEnabled = cell != null;

			spinnerLabel.setEnabled(isEnabled);
			combo.setEnabled(isEnabled);
			spinner.setEnabled(isEnabled);
			minLabel.setEnabled(isEnabled);
			controlPanel.setVisible(isEnabled);

			if (!isEnabled) {

				hintLabel.setText("");

				hideEditors();

				return;

			} else if (cell.isEditable()) {

				// Different value combo/spinner depending on configuration
				if (isSpinnerMode() && cell.getSpinnerModel().getValue() != null) {

					// Setting Spinner Value:
					final BigDecimal value = (BigDecimal) cell
							.getSpinnerModel().getValue();
					final double dblVal = value.doubleValue();

					cell.getCellValue().setValue(dblVal);
					spinner.setModel(cell.getSpinnerModel());

				} else {

					applyCellSettings(cell);
				}

				showFieldEditor2(cell);

				combo.addItemListener(itemListener); // Restore Listener
				return;

			} else {

				spinnerLabel.setEnabled(false);
				combo.setEnabled(false);
				minLabel.setEnabled(false);
				controlPanel.setVisible(false);

				showFieldEditor2(cell);

				combo.addItemListener(itemListener); // Restore Listener
			}

		}
	}

	protected abstract void applyCellSettings(CellHwModel cell);

	protected abstract void showFieldEditor();

	protected abstract void showSpinnerEditor();

	protected abstract boolean isSpinnerMode();

	protected abstract void hideEditors();

	protected abstract void applyCellValue(CellHwModel cell);

	/**
	 * Save is enabled only when the model reports complete and every value field passes
	 * allFieldsValid.
	 */
	public void updateSaveState() {

		controller.setSaveEnabled((model.isComplete() && allFieldsValid()));
	}

	/**
	 * A field fails when its text is out of range, or when it is mandatory and empty. For example,
	 * with min 1, the text 0 fails, while an empty field that is not mandatory passes.
	 */
	protected boolean allFieldsValid() {

		// Factory mode skips the Value Fields Check
		if (factoryMode || null == fields) {

			return true;
		}

		for (final PTextField field : fields) {

			if (!((RangedTextField) field).isInRange()) {

				return false;
			}

			if (field.isMandatoryEntry() && (field.getText() == null || "".equals(field.getText()))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Binds each unit box to the model's AntennaCheckBox models for the selected cell, so box and
	 * model share state. On the placeholder row, only the primary box can be enabled, and only
	 * after a valid id and for a unit already added. For a real cell, the label and info follow
	 * availability, and the secondary box follows the primary selection. Open info popups are
	 * closed.
	 */
	public void refreshCheckBoxes() {

		final CellHwModel cell = getSelectedCell();

		if (cell == null) {
			return;
		}

		for (final JCheckBox box : checkBoxes) {

			final HwUnitCheckBox b = (HwUnitCheckBox) box;

			final HwUnit unit = b.getUnit();
			final AntennaCheckBox maBox = model.getUnitSelection(
					cell, unit);

			b.setModel(maBox.getPrimaryModel());

			b.getSecondaryBox().setModel(maBox.getSecondaryModel());

			if (cell.getCellId() == -1) {

				final boolean enable = validated && (cell.isUnitAdded(unit));
				b.getModel().setEnabled(enable);

				b.getNameLabel().setEnabled(false);
				b.getSecondaryBox().setEnabled(false);
				b.setInfoEnabled(false);

			} else {

				final boolean alreadyAdded = cell.isUnitAdded(unit);

				final boolean exists = cell.isUnitAvailable(unit);

				b.setInfoEnabled(alreadyAdded && exists);

				b.getNameLabel().setEnabled(exists);

				final boolean selected = cell.isUnitSelected(unit);

				b.getSecondaryBox().setEnabled(selected);
				b.getSecondaryBox().refreshState();
			}

			if (b.isInfoShown()) {
				b.hideInfo();
			}

		}
	}

	/**
	 * Closes any open info popup; does nothing while checkBoxes is still null.
	 */
	protected void updateInfoTips() {

		if (checkBoxes != null) {
			for (final JCheckBox box : checkBoxes) {

				if (((HwUnitCheckBox) box).isInfoShown()) {
					((HwUnitCheckBox) box).hideInfo();
				}
			}
		}
	}

	@Override
	public BalloonRequest getBalloonRequest() {

		return model.getBalloonRequest();
	}

	/**
	 * Marks the model as editing; FieldKeyListener clears the flag on Enter or Tab. The whole text
	 * is read, newlines become spaces and it is trimmed. The method returns true only for
	 * non-blank text that is a valid id while the model has no errors. validated records id
	 * validity alone. A BadLocationException leaves the result false.
	 */
	@Override
	public boolean validateDocument(final Document doc) {

		model.setEditing(true);
		boolean emptySaved = false;

		try {

			final String number = doc.getText(doc.getStartPosition().getOffset(), doc.getEndPosition().getOffset())
					.replace('\n', ' ').trim();

			emptySaved = number != null && number.trim().length() > 0
					&& model.getErrorCount() == 0 && model.isValidCellId(number);

			validated = model.isValidCellId(number);
			model.setSelectedCell(getSelectedCell());

			mainPanel.repaint();
		} catch (final BadLocationException e) {
		}

		return emptySaved;
	}

	/**
	 * Scans rows in order and returns the first row whose cell id matches, or -1 when none does.
	 * Every row value must be a CellHwModel.
	 */
	public int findRowOfCell(final int id) {

		for (int i = 0; i < table.getRowCount(); i++) {

			final CellHwModel q = (CellHwModel) table.getValueAt(i, 0);
			if (q.getCellId() == id) {
				return i;
			}
		}

		return -1;
	}

	public abstract void applyParameter(HwUnit parameter);

	// Show min/max error
	public void showRangeError(final int min, final int max, final int entered, final int cellId) {

		final String message = StringUtils.format(
				translator.getString(STRINGS[21]), Integer.valueOf(min), Integer.valueOf(max),
				Integer.valueOf(entered), Integer.valueOf(cellId));
		final BalloonRequest bm = BalloonRequest.create(
				translator.getString(STRINGS[20]),
				translator.getString(STRINGS[19]), message);
		bm.setSeverity(2);
		showMessage(table, bm);
	}

	/**
	 * Returns true for a cell without an id, or for an active cell whose primary or secondary
	 * entry is missing or invalid, that lacks a value, or whose value is optional. For example, an
	 * active cell with id, both entries valid, a value and a mandatory value returns false.
	 * validateAndMove reads true as still needing attention.
	 */
	protected boolean hasValidEntry(final CellHwModel item) {

		final boolean isCid = (!item.isPrimaryConfigured() || !item.isPrimaryValid());
		final boolean isSid = (!item.isSecondaryConfigured() || !item.isSecondaryValid());

		return (!item.hasCellId() || (item.isActive() && (isCid || isSid || !item.hasValue() || model
				.isValueOptional())));
	}

	/**
	 * Acts only while a message is shown. The one message tied to incorrectCellIdFlag stays up
	 * during an add. Otherwise the message is cleared once no cell that is not removed makes
	 * hasValidEntry true. The local validated hides the field of the same name.
	 */
	protected void validateAndMove() {

		if (hasMessage()) {

			if (isMessageShown(translator.getString(STRINGS[8])) && isIncorrectCellIdFlag()) {
				return;
			}

			boolean validated = true;

			for (final CellHwModel k : model.getCells()) {

				if (!k.isRemoved() && hasValidEntry(k)) {

					validated = false;
					break;
				}
			}

			if (validated) {

				clearMessage();
			}
		}
	}

	// Save Button
	protected boolean canSave() {

		if (model.canAddCell() || model.hasEmptyRow()) {

			return true;
		}

		return false;
	}

	// Show/Hide Info tip for Note
	protected void updateStatusInfo() {

		if (statusInfoTip == null) {
			return;
		} else if ("".equals(model.getNote())) {

			noteLabel.setVisible(false);
			statusInfoTip.setVisible(false);
			return;
		}
		noteLabel.setVisible(true);
		statusInfoTip.setVisible(true);
	}

	/**
	 * The refocus is queued so it runs after the balloon has been shown.
	 */
	@Override
	public void showBalloon(final BalloonRequest m) {

		m.setTarget(table);
		showMessage(table, m);
		SwingUtilities.invokeLater(new RefocusTableTask(this));

	}

	/**
	 * Passing null skips the rebuild branch of onEvent and runs only the refresh sequence.
	 */
	@Override
	public void refresh() {
		onEvent(null);
	}

	/**
	 * Only an event whose string form matches the rebuild key rebuilds the subclass layout and
	 * localizes the new components. The check boxes are refreshed last, after the editors have
	 * been set up for the selected cell.
	 */
	@Override
	public void onEvent(final Object evt) {

		if (evt != null
				&& evt.toString().equals(STRINGS[61])) {

			buildSubLayout();
			localizer.localize(new SwingLocalizer(this));
		}

		validateAndMove();

		addButton.setEnabled(canSave());

		removeButton.setEnabled(hasRows());

		table.repaint();

		updateInfoTips();
		updateSaveState();
		updateEditors(getSelectedCell());

		refreshCheckBoxes();
	}

	public JTable getTable() {

		return table;
	}

	public void showCellMessage(final CellHwModel cell, final boolean isWarning) {

		if (isWarning) {

			showCellDialog(cell, translator.getString(STRINGS[59]));

		} else {

			showCellDialog(cell, translator.getString(STRINGS[60]));
		}

	}

	public void showInfoMessage(final CellHwModel cell) {

		showCellDialog(cell, translator.getString(STRINGS[18]));
	}

	public void showErrorMessage(final CellHwModel cell) {

		showCellDialog(cell, translator.getString(STRINGS[0]));
	}

	/**
	 * Anchors the balloon to the table row of the cell, looked up by id; the row is -1 if that id
	 * is not in the table. The parameter hides the caption field.
	 */
	protected void showCellDialog(final CellHwModel cell, final String caption) {

		final BalloonRequest m = BalloonRequest.create(
				translator.getString(STRINGS[6]),
				translator.getString(STRINGS[5]), caption);

		m.setCell(cell);

		final int row = findRowOfCell(cell.getCellId());
		m.setTableCell(row, 0);

		showMessage(table, m);
	}

	public void showWarningMessage(final CellHwModel cell) {

		showCellDialog(cell, translator.getString(STRINGS[4]));
	}

	public void showNotice(final CellHwModel selCell) {

		showCellDialog(selCell, translator.getString(STRINGS[9]));
	}

	/**
	 * Returns the formatted number, a space and the localized unit text; returns empty when the
	 * value is not set.
	 */
	protected String formatCellValue(final CellHwModel cell) {

		final CellValue dv = cell.getCellValue();
		if (dv.isSet()) {
			final String val = UiUtils.formatNumber(String.valueOf(dv.getNumber()));
			return val + " " + translator.getString(dv.getUnitKey());
		}
		return "";
	}

	/**
	 * The selected row always gets the bundle icon. Other rows get the warning icon when their
	 * cell has an id and its validation error differs from the renderer's reference text.
	 */
	private class CellIconRenderer extends
			LabelTableCellRenderer {

		@Override
		public Icon getCellIcon(final JTable table, final int row, final int col) {

			final CellHwModel item = (CellHwModel) table.getValueAt(row, col);
			final boolean isCidCol = (row != AbstractLcrPanel.this.table.getSelectedRow())
					&& ((item.hasCellId() && !RENDERER_STRINGS[1].equals(item
							.getValidationError(model.getValidationContext(), model.getCellContext(item),
									model))));
			return (isCidCol) ? Icons.getWarningIcon()
					: translator.getIcon(RENDERER_STRINGS[0]);

		}

	}

	/**
	 * Value field bound to one HwItem with a fixed integer range. The model's minimum item value
	 * is used, except that 0 becomes 1, so 0 (no value) is never in range; for example, model
	 * bounds 0..100 give 1..100. The name is the item name without spaces plus a suffix.
	 */
	class RangedTextField extends PTextField {

		private final HwItem item;
		private final FormLabel titleLabel;
		private final FormLabel valueLabel;

		private final int minValue;
		private final int maxValue;

		public RangedTextField(final HwItem item) {

			super(null, 2);

			setName(item.getName().replace(" ", "") + FIELD_STRINGS[2]);
			this.minValue = model.getMinItemValue() == 0 ? 1
					: model.getMinItemValue();
			this.maxValue = model.getMaxItemValue();

			this.item = item;

			titleLabel = new FormLabel();
			titleLabel.setLabelType(LabelType.DEFAULT);
			titleLabel.setText(translator.getString(FIELD_STRINGS[1])
					+ "");

			valueLabel = new FormLabel();
			valueLabel
					.setLabelType(LabelType.DEFAULT);
			valueLabel.setText(StringUtils.format(
					FIELD_STRINGS[0], Integer.valueOf(minValue), Integer.valueOf(maxValue)));
		}

		public HwItem getItem() {
			return item;
		}

		public FormLabel getTitleLabel() {
			return titleLabel;
		}

		public FormLabel getValueLabel() {
			return valueLabel;
		}

		public int getMinValue() {
			return minValue;
		}

		public int getMaxValue() {
			return maxValue;
		}

		/**
		 * Empty text counts as in range; allFieldsValid checks mandatory empty fields separately.
		 */
		public boolean isInRange() {

			final String str = getText();

			if (str != null && !"".equals(str)) {

				final int val = Integer.valueOf(str);
				if (val > maxValue || val < minValue) {

					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Needs combo, spinner, spinnerLabel and controlPanel, which createCaptionLabel and the
	 * subclass create first. The combo width comes from a sample text that differs in factory and
	 * factory-test mode. Combo and spinner share one grid cell, as do minLabel and rangeLabel;
	 * showFieldEditor2 decides which of each pair is visible. controlPanel spans three columns
	 * below.
	 */
	protected void addSpinnerRow(final GridBagConfig layout, final FormLabel titlePanel) {

		combo.addItemListener(itemListener);

		int width = 0;
		if (FactoryMode.isFactoryMode()
				|| FactoryMode.isFactoryTestMode()) {

			width = UiUtils.getTextWidth(getFont(), STRINGS[36]) + LafMetrics.getPadding();

		} else {

			width = UiUtils.getTextWidth(getFont(), STRINGS[37]) + LafMetrics.getPadding();
		}

		final int height = combo.getPreferredSize().height + LafMetrics.getPadding();
		final Dimension minSize = new Dimension(width, height);
		combo.setPreferredSize(minSize);

		final int height2 = spinner.getPreferredSize().height + LafMetrics.getPadding();
		final int width2 = UiUtils.getTextWidth(getFont(), STRINGS[34]) + LafMetrics.getPadding();
		final Dimension spinnerSize = new Dimension(width2, height2);
		spinner.setPreferredSize(spinnerSize);

		minLabel = FormLabel.createInfo();
		titleLabel = FormLabel.createTitle();
		titleLabel.setName(STRINGS[35]);
		rangeLabel = FormLabel.createValue();

		showSpinnerEditor();

		layout.setInsets(new Insets(12, 12, 0, 0));
		mainPanel.add(titlePanel, layout);

		layout.setGridWidth(1);
		layout.resetFill();
		layout.nextRow();

		final WidgetPanel pa = new WidgetPanel(new GridBagLayout());
		final GridBagConfig l3 = new GridBagConfig();

		l3.setAnchor(GridBagConstraints.FIRST_LINE_START);
		l3.setInsets(new Insets(6, 0, 6, 0));

		pa.add(spinnerLabel, l3);

		l3.nextColumn();
		l3.setLeftInset(3);
		l3.setRightInset(12);

		pa.add(combo, l3);
		pa.add(spinner, l3);

		l3.nextColumn();
		l3.setLeftInset(6);
		l3.setRightInset(12);

		pa.add(minLabel, l3);
		pa.add(rangeLabel, l3);

		l3.nextRow();
		l3.setGridWidth(3);
		l3.anchor = GridBagConstraints.FIRST_LINE_START;
		l3.setInsets(new Insets(6, 0, 0, 0));

		pa.add(controlPanel, l3);

		layout.anchor = GridBagConstraints.FIRST_LINE_START;
		layout.setInsets(new Insets(6, 12, 6, 3));

		mainPanel.add(pa, layout);
		layout.nextColumn();
		layout.nextColumn();
	}

	/**
	 * Resets the mandatory flag and the change listener before possibly setting them again, so
	 * repeated calls never register the panel twice. The range text shows the minimum, the first
	 * step and the maximum; for example, minimum 0.5 and step 0.5 give 1.0 as the next step. The
	 * spinner model's minimum and step must be Double. The local model hides the field.
	 */
	protected void showFieldEditor2(final CellHwModel zone) {

		final boolean isSpinnerMode = isSpinnerMode();

		spinner.setVisible(isSpinnerMode);
		combo.setVisible(!isSpinnerMode);

		spinner.setMandatoryEntry(false); // Reset first
		spinner.removeChangeListener(this); // Reset first

		if (isSpinnerMode) {

			// Setup Spinner
			spinnerLabel.setLabelFor(spinner);
			spinner.setMandatoryEntry(true);
			spinner.addChangeListener(this);

			titleLabel.setText(translator
					.getString(STRINGS[16]));
			final NumberSpinnerModel model = zone
					.getSpinnerModel();

			spinner.setModel(model);

			final String minString = String.format(STRINGS[17],
					model.getMinimum());
			final String maxString = String
					.format(STRINGS[14], model.getMaximum());

			final Double minimum = (Double) model.getMinimum();
			final Double stepSize = (Double) model.getStepSize();

			final String nextStep = String.format(STRINGS[15],
					(minimum + stepSize));

			final String labelText = StringUtils.format(STRINGS[13], minString, nextStep, maxString);
			rangeLabel.setVisible(true);
			rangeLabel.setText(labelText);
			minLabel.setVisible(false);

		} else {

			showFieldEditor();
		}

		// The cell value is applied only when one exists.
		if (zone.getCellValue() != null) {

			applyCellValue(zone);
		}
	}

	// Sets the mandatory field indicator on the empty value fields
	protected void setFieldsMandatory(boolean mandatory) {
		// Factory mode skips the Value Fields Check
		if (factoryMode || null == fields) {
			return;
		}

		// Filled fields keep their current flag; only empty ones change.
		for (final PTextField field : fields) {
			String currentText = field.getText();
			if (currentText == null || currentText.isEmpty()) {
				field.setMandatoryEntry(mandatory);
			}
		}
	}

	/**
	 * Fields turn mandatory when this field has text or any other item holds a value. For example,
	 * typing a value into one of three fields makes the two empty ones mandatory, which disables
	 * Save until they are filled. Clearing every value makes them optional again.
	 */
	protected void validateField(final RangedTextField field, final String str) {

		final boolean entered = (str == null ? false : !"".equals(str)) || hasOtherValue(field);
		setFieldsMandatory(entered);

	}

	/**
	 * Reads the stored item values, which FieldFocusListener writes on focus loss, not the live
	 * text of the other fields; compareTo decides which item is the same.
	 */
	protected boolean hasOtherValue(final RangedTextField field) {

		for (final HwItem item : model.getItems()) {

			// Having a value under another item:
			if (item.getValue() > 0
					&& item.compareTo(field.getItem()) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows no balloon when the item has no field, as in factory mode or when value entry is off.
	 */
	public void showFieldError(final HwItem item) {

		final PTextField f = findFieldFor(item);

		if (f != null) {

			final BalloonRequest m = BalloonRequest.create(
					translator.getString(STRINGS[32]),
					translator.getString(STRINGS[31]),
					translator.getString(STRINGS[33]));

			showMessage(f, m);
		}

	}

	protected PTextField findFieldFor(final HwItem item) {

		if (!factoryMode && fields != null) {
			for (final PTextField f : fields) {

				final RangedTextField ranged = (RangedTextField) f;
				if (ranged.getItem().compareTo(item) == 0) {
					return ranged;
				}
			}
		}

		return null;
	}

	public void showDiagnostic(final CellHwModel selCell) {

		showCellDialog(selCell, translator.getString(STRINGS[30]));
	}

	/**
	 * The caption is formatted with the item name, and the balloon is anchored to the row of the
	 * calling cell.
	 */
	public void showItemError(final HwItem item, final CellHwModel caller) {

		final String caption = StringUtils.format(
				translator.getString(STRINGS[23]), item.getName());
		final BalloonRequest m = BalloonRequest.create(
				translator.getString(STRINGS[25]),
				translator.getString(STRINGS[24]), caption);

		m.setItem(item);

		final int row = findRowOfCell(caller.getCellId());
		m.setTableCell(row, 0);

		showMessage(table, m);
	}

	public void showMessageDialog(final BalloonRequest m) {

		showMessage(table, m);
	}

	/**
	 * Also creates spinnerLabel, combo and spinner, so it must run before addSpinnerRow and before
	 * updateEditors can act. The label starts out pointing at the combo; showFieldEditor2 repoints
	 * it in spinner mode.
	 */
	protected FormLabel createCaptionLabel() {

		final FormLabel captionLabel = new FormLabel(
				translator.getString(STRINGS[10]));
		captionLabel.setLabelType(LabelType.HEADER);

		spinnerLabel = new FormLabel();
		spinnerLabel.setName(STRINGS[11]);
		spinnerLabel.setLabelType(LabelType.DEFAULT);

		combo = new SelectableComboBox();
		spinner = new NumberSpinner();

		spinnerLabel.setLabelFor(combo);
		combo.setMandatoryEntry(true);
		combo.setName(STRINGS[12]);
		combo.setMaximumRowCount(6);
		combo.setAutoscrolls(false);

		return captionLabel;
	}

	/**
	 * Clears mainPanel and adds the caption, the item rows, a new header label and the subclass
	 * field row. checkBoxes and, through addRowPanel, fields are recreated. It returns the layout
	 * so a subclass can keep adding rows, for example through addFooterRow.
	 */
	protected GridBagConfig layoutMainPanel() {

		final GridBagConfig layout = new GridBagConfig();
		mainPanel.removeAll();

		layout.setAnchor(GridBagConstraints.NORTHWEST);
		layout.setInsets(new Insets(6, 12, 0, 0));
		layout.setGridWidth(0);
		addCaptionRow(layout);
		layout.nextRow();

		layout.setWeightY(0.0);
		layout.setWeightX(0.0);
		checkBoxes = new ArrayList<JCheckBox>();
		addRowPanel(layout);
		layout.nextRow();

		headerLabel = new FormLabel();
		headerLabel.setLabelType(LabelType.DEFAULT);
		layout.setInsets(new Insets(6, 18, 6, 0));
		layout.setGridWidth(4);
		mainPanel.add(headerLabel, layout);
		layout.resetFill();
		layout.nextRow();

		addFieldRow(layout);
		layout.nextRow();

		return layout;
	}

	protected void addCaptionRow(final GridBagConfig layout) {

		final WidgetPanel captionPanel = new WidgetPanel();
		captionPanel.add(caption);
		mainPanel.add(captionPanel, layout);
	}

	/**
	 * After the hooks, horizontal glue takes the spare width and vertical glue the spare height,
	 * so the content stays in the top-left corner.
	 */
	protected void addFooterRow(final GridBagConfig configuration) {

		addHeaderHook(configuration);
		addFooterHook(configuration);

		configuration.nextColumn();
		configuration.setLeftInset(12);
		configuration.setGridWidth(0);
		configuration.setWeightX(1.0);
		final Component horizontalGlue = Box.createHorizontalGlue();
		mainPanel.add(horizontalGlue, configuration);
		configuration.nextRow();
		final Component verticalGlue = Box.createGlue();
		configuration.setGridHeight(0);
		configuration.setWeightY(1.0);
		mainPanel.add(verticalGlue, configuration);
	}

	// Hook for subclasses, empty by default
	protected void addHeaderHook(final GridBagConfig configuration) {
	}

	// Hook for subclasses, empty by default
	protected void addFooterHook(final GridBagConfig configuration) {
	}

	/**
	 * Registered on the spinner in spinner mode; empty here, so subclasses may override it.
	 */
	@Override
	public void stateChanged(final ChangeEvent e) {
	}

}
