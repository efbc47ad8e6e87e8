/*
 * Base Swing panel that shows a table of cells beside one count field per active unit and one
 * check box per hardware item, and keeps an LCRModel and LCRController in step with what the user
 * enters. clearContent builds the components and registers the panel as a model observer.
 * commitContent then sets the focus order, which calls the subclass layout, installs the table
 * model and localizes the whole container, so it relies on the table and focus policy that
 * clearContent created. loadContent refreshes everything from the model. Later edits arrive
 * through onValueChanged, which revalidates balloons, re-enables buttons, recomputes controller
 * validity and redraws the details and check boxes for the selected row.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.LCRController;
import com.nokia.em.bts.common.commissioning.controller.LoopFlags;
import com.nokia.em.bts.common.commissioning.model.CommissioningListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.RadioButton;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaCheckBox;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.ValueSelector;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.IconCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.laf.CompileFlags;
import com.nokia.laf.Palette;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.spinner.DecimalSpinnerModel;
import com.nokia.widgets.spinner.Spinner;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.IntegerRangeValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;
import com.nokia.widgets.util.FocusOrderPolicy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

public abstract class CellTablePanel extends ValidatingBalloonPanel implements
		CommissioningListener, ChangeListener {

	/**
	 * Appended to the focus order directly after checkBox in setupFocusOrder.
	 */
	protected InfoTip infoTip;
	/**
	 * The constructor's model cast to LCRModel; cells, units, limits and validity all come from
	 * here.
	 */
	protected final LCRModel model3;
	/**
	 * Null until setupTable wraps model3 in it; it is then both the table's model and the target
	 * of fireTableCellUpdated in addNewRow.
	 */
	protected RadioButton tableModel = null;
	/**
	 * The MVC context cast to LCRController; updateControllerState pushes the panel's overall
	 * validity into it.
	 */
	protected final LCRController controller;

	protected Panel contentPanel;
	protected JScrollPane tableScrollPane;
	protected JButton addButton;
	protected JButton removeButton;
	protected CellEditorHelper comboBox;
	protected Spinner spinner;
	protected JCheckBox checkBox;
	protected FocusOrderPolicy focusTraversalPolicy;
	protected Panel topPanel;
	protected Panel centerPanel;
	protected JTable table;
	/**
	 * Editor for column 0, built by createTable with the model's minimum and maximum cell id as
	 * its range. Its Tab key and document events are routed back to this panel.
	 */
	PTextField cellEditorField;
	protected FormLabel cellLabel;
	protected FormLabel comboLabel;
	protected FormLabel minLabel;
	protected FormLabel rangeLabel;
	protected FormLabel typeLabel;
	protected FormLabel infoLabel;
	private FormLabel statusLabel;
	protected Panel rangePanel;
	protected JCheckBox firstCheckBox;
	protected JCheckBox thirdCheckBox;
	protected JCheckBox fourthCheckBox;
	protected JCheckBox secondCheckBox;
	protected InfoTip detailTip;

	/**
	 * One entry per hardware item, each an LcrUnitCheckBox. buildPanel creates a fresh list before
	 * addRow, and addItemCell fills it, so it stays null until the first layout.
	 */
	protected List<JCheckBox> checkBoxes;

	/**
	 * Count fields, one per active unit when counts are editable. addRow replaces the list on
	 * every rebuild. The methods that read it check for null because it stays unset in a layout
	 * that never calls addRow.
	 */
	protected List<PTextField> textFields;

	/**
	 * Detached from comboBox while updateDetails clears and refills it, then attached again, so
	 * that resetting the items does not notify it.
	 */
	protected ItemListener itemListener;

	/**
	 * Set by hasText from the model's cell id availability check. refreshCheckBoxes uses it to
	 * decide whether a row without a cell id (-1) may have its item check boxes enabled.
	 */
	protected boolean validInput = false;

	protected boolean pendingEdit;
	/**
	 * Maps each active unit to the panel holding its hardware check boxes; filled by
	 * addHardwareRow.
	 */
	protected Map<HwUnit2, Panel> rangePanels = new HashMap<HwUnit2, Panel>();
	protected InfoTip noteTip;
	/**
	 * When this is set and a balloon titled with STRINGS[55] is showing, validateRows leaves the
	 * balloons alone.
	 */
	boolean cellIdBalloonFlag = false;
	protected FormLabel titleLabel;
	/**
	 * Read from ComponentFactory in clearContent. When true, no count fields are built and every
	 * count field check treats the fields as absent.
	 */
	protected boolean factoryMode;

	public boolean isCellIdBalloonShown() {
		return cellIdBalloonFlag;
	}

	public void setMyIncorrectCellIdBalloonMessageFlag(boolean flag) {
		cellIdBalloonFlag = flag;
	}

	/**
	 * Both casts throw ClassCastException unless the model is an LCRModel and the context an
	 * LCRController.
	 */
	public CellTablePanel(MvcContext context, CommissioningModel5 model) {
		super(context, model);
		localizer = TranslatorFactory.getInstance().getTranslator(getClass());
		model3 = (LCRModel) model;
		controller = (LCRController) context;
	}

	@Override
	public void commitContent() {
		// Runs before setupTable. setupFocusOrder calls layoutFields, which creates statusLabel
		// and the other content components that the next lines use and localize.
		setupFocusOrder();
		setupTable();
		statusLabel.setText("");
		// A new localizer is made on every commit and given the class translator as its bundle. It
		// is kept so that onValueChanged can localize again after a relayout.
		localizer2 = LocalizerFactory.create(STRINGS[8]);
		localizer2.setResourceBundle(localizer);
		localizer2.localize(new ContainerLocalizer(this));
	}

	/**
	 * Column 0 is edited through cellEditorField and drawn by CellIconRenderer. Selecting row 0 at
	 * the end fires SelectionSyncListener, so the model's selected index starts at the first row.
	 */
	private void setupTable() {
		tableModel = new RadioButton(model3);
		table.setName(STRINGS[47]);
		table.setTableHeader(null);
		table.setModel(tableModel);
		table.getColumnModel().getColumn(0)
				.setCellEditor(new DefaultCellEditor(cellEditorField));
		table.getColumnModel().getColumn(0)
				.setCellRenderer(new CellIconRenderer());
		table.changeSelection(0, 0, false, false);
	}

	/**
	 * The order of the append calls is the Tab order. It runs the preSetup hook, then the fixed
	 * controls and the table, then postSetup, then layoutFields, which appends each count field
	 * and each item check box and combo as it builds them, and finally the subclass's extra
	 * components.
	 */
	protected void setupFocusOrder() {
		int flag = ValidatingBalloonPanel.controlFlag;

		preSetup();

		focusTraversalPolicy.append(checkBox);
		focusTraversalPolicy.append(infoTip);

		focusTraversalPolicy.append(secondCheckBox);
		focusTraversalPolicy.append(fourthCheckBox);
		focusTraversalPolicy.append(thirdCheckBox);
		focusTraversalPolicy.append(table);

		postSetup();
		layoutFields();

		// When controlFlag is nonzero, only the first extra component is appended.
		for (Component component : getExtraComponents()) {
			focusTraversalPolicy.append(component);
			if (flag != 0)
				break;
		}

		// Making the panel a policy provider means focus traversal among its descendants follows
		// this policy rather than the window's.
		setFocusTraversalPolicy(focusTraversalPolicy);
		setFocusTraversalPolicyProvider(true);
	}

	protected void preSetup() {
	}

	protected void postSetup() {
	}

	protected abstract void layoutFields();

	protected void addRow(ExtendedGridBagConstraints buildPanel) {
		// A fresh list is made before createRowPanel fills it, so a rebuild never keeps fields
		// from an earlier layout.
		textFields = new ArrayList<PTextField>();
		Panel rowPanel = createRowPanel();
		contentPanel.add(rowPanel, buildPanel);
	}

	/**
	 * Builds one grid row per active unit: a label plus an optional count field with its caption
	 * and hint, then the unit's hardware panel from addHardwareRow, then horizontal glue. The glue
	 * has gridwidth 0 (GridBagConstraints.REMAINDER) and weightx 1.0, so it takes all leftover
	 * width and keeps the unit controls at the left.
	 */
	protected Panel createRowPanel() {
		int flag = ValidatingBalloonPanel.controlFlag;

		Panel rowPanel = new Panel(new GridBagLayout());
		ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
		rowPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		for (HwUnit2 unit : model3.getActiveUnits()) {

			constraints.setInsets(new Insets(6, 0, 0, 0));
			// 23 is GridBagConstraints.FIRST_LINE_START.
			constraints.setAnchor(23);

			Panel unitPanel = new Panel();
			unitPanel.setLayout(new MigLayout(STRINGS[33], STRINGS[36]));
			FormLabel label = FormLabel.create(unit.getDisplayName() + "");
			unitPanel.add(label);

			// Count fields exist only outside factory mode and only when the model allows the unit
			// count to be edited.
			if (!factoryMode) {
				if (model3.isUnitCountEditable()) {
					PTextField textField = createTextField(unit);
					BoundedTextField field = (BoundedTextField) textField;

					textFields.add(textField);
					focusTraversalPolicy.append(textField);
					// Run as each field is created, so that a prefilled count makes the remaining
					// empty fields mandatory and the controller's validity reflects it straight
					// away.
					updateFieldMandatory(field, field.getText());
					updateControllerState();

					unitPanel.add(field.getCaptionLabel());
					Panel fieldPanel2 = new Panel();
					fieldPanel2.setLayout(new MigLayout(STRINGS[35], STRINGS[34]));
					fieldPanel2.add(textField);
					fieldPanel2.add(field.getHintLabel());
					unitPanel.add(fieldPanel2);
				}
			}

			rowPanel.add(unitPanel, constraints);

			constraints.advance();
			addHardwareRow(rowPanel, constraints, unit);

			constraints.setGridWidth(0);
			constraints.setWeightX(1.0);
			Component box = Box.createHorizontalGlue();
			rowPanel.add(box, constraints);
			constraints.advance();

			// When controlFlag is nonzero, only the first active unit gets a row.
			if (flag != 0)
				break;
		}
		return rowPanel;
	}

	/**
	 * Lays out one unit's hardware items and records the resulting panel in rangePanels under that
	 * unit.
	 */
	protected void addHardwareRow(Panel rowPanel,
			ExtendedGridBagConstraints constraints, HwUnit2 unit) {
		int flag = ValidatingBalloonPanel.controlFlag;

		Panel unitPanel = new Panel(new MigLayout(STRINGS[38], "", STRINGS[37]));

		// Sorting a copy keeps the unit's own collection untouched. Because the list is raw, the
		// items must be mutually Comparable or the sort throws.
		List hardwareItems = new ArrayList<>(unit.getHardwareUnits());
		Collections.sort(hardwareItems);

		for (int i = 0; i < hardwareItems.size(); i++) {
			addItemCell(unitPanel, (HardwareUnit) hardwareItems.get(i));
			if (flag != 0)
				break;
		}

		rowPanel.add(unitPanel, constraints);
		rangePanels.put(unit, unitPanel);
	}

	/**
	 * Each item adds four controls to the unit panel: the check box, its caption, its combo and
	 * its info label. Only the check box and the combo join the focus order. checkBoxes must
	 * already exist, which buildPanel ensures before it calls addRow.
	 */
	protected void addItemCell(Panel unitPanel, HardwareUnit item) {

		LcrUnitCheckBox checkBox = createItemCheckBox(item);
		unitPanel.add(checkBox);
		unitPanel.add(checkBox.getCaptionLabel());
		unitPanel.add(checkBox.getComboBox());
		unitPanel.add(checkBox.getInfoLabel(), STRINGS[29]);

		checkBoxes.add(checkBox);

		focusTraversalPolicy.append(checkBox);
		focusTraversalPolicy.append(checkBox.getComboBox());
	}

	/**
	 * Builds a count field bounded to the field's own minimum and maximum. The same validator is
	 * given to both the field and its IntegerDocument, so typed input and focus-loss validation
	 * use one range. Value and focus listeners report changes back to this panel.
	 */
	protected PTextField createTextField(HwUnit2 unit2) {

		BoundedTextField field = new BoundedTextField(unit2);

		field.setValidateOnFocusLost(true);

		IntegerRangeValidator rangeModel = new IntegerRangeValidator(
				field.getMinValue(), field.getMaxValue());
		field.setRangeValidator(rangeModel);

		IntegerDocument document = new IntegerDocument(field.getMinValue(), field.getMaxValue());

		document.setValidator(rangeModel);
		field.setDocument(document);

		field.addValueListener(new FieldChangeListener(this, field));

		field.addFocusListener(new FieldFocusListener(this, field));

		// Despite the variable name, this is the unit's assigned count. For example, a count of 3
		// prefills the field with "3", while a count of 0 leaves it empty.
		int unassignedCells = field.getRange().getAssignedCount();

		if (unassignedCells != 0) {
			field.setText(Integer.toString(unassignedCells));
		}

		return field;
	}

	protected LcrUnitCheckBox createItemCheckBox(HardwareUnit item) {
		return new LcrUnitCheckBox(item, this, model3);
	}

	/**
	 * Builds the whole component tree from scratch and reads the factory mode and a new focus
	 * policy for the later setup steps. It ends by registering the panel with the model, after
	 * every component exists.
	 */
	@Override
	public void clearContent() {
		factoryMode = ComponentFactory.isFactoryMode();
		localizer = TranslatorFactory.getInstance().getTranslator(getClass());
		focusTraversalPolicy = new FocusOrderPolicy();

		if (!factoryMode) {
			topPanel = new Panel(new MigLayout(STRINGS[15], STRINGS[19], STRINGS[24]));
		}
		// A second layout replaces the first in factory mode or when controlFlag is nonzero.
		if (factoryMode || ValidatingBalloonPanel.controlFlag != 0) {
			topPanel = new Panel(new MigLayout(STRINGS[23], STRINGS[27], STRINGS[12]));
		}

		createSpecificPanels();

		FormLabel instructionsLabel = new FormLabel();
		instructionsLabel.setName(STRINGS[16]);
		instructionsLabel.setLabelType(LabelType.TITLE);

		titleLabel = new FormLabel(localizer.getString(STRINGS[22]));
		titleLabel.setLabelType(LabelType.TITLE);

		GridBagLayout layout = new GridBagLayout();
		ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
		constraints.setWeightY(0.0);
		constraints.setWeightX(0.0);
		constraints.setAnchor(18);

		createTable();

		addButton = new JButton();
		addButton.setName(STRINGS[20]);
		addButton.addActionListener(new AddRowAction(this));

		removeButton = new JButton();
		removeButton.setName(STRINGS[13]);
		removeButton.addActionListener(new RemoveRowAction(this));
		RemoveKeyAction rmKeyAction = new RemoveKeyAction(this);
		AddKeyAction addAction = new AddKeyAction(this);
		// Both key bindings use WHEN_IN_FOCUSED_WINDOW, so the keystrokes reach the buttons
		// wherever focus is in the window. Adding is bound to the backspace character.
		KeyStroke removeKey = KeyStroke.getKeyStroke(STRINGS[14]);
		removeButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				removeKey, STRINGS[28]);
		removeButton.getActionMap().put(STRINGS[18], rmKeyAction);
		KeyStroke addKey = KeyStroke.getKeyStroke('\b');
		addButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(addKey,
				STRINGS[17]);
		addButton.getActionMap().put(STRINGS[26], addAction);

		centerPanel = new Panel(layout);
		constraints.setInsets(new Insets(6, 12, 0, 0));

		centerPanel.add(instructionsLabel, constraints);
		constraints.advance();
		constraints.fillBoth();
		constraints.setWeightX(1.0);
		constraints.setInsets(new Insets(6, 12, 0, 0));

		// JScrollPane(table) makes the table the viewport's view, which takes it out of
		// centerPanel. As a result only the scroll pane stays in this grid cell.
		centerPanel.add(table, constraints);
		tableScrollPane = new JScrollPane(table);

		tableScrollPane.getViewport().setBackground(Color.WHITE);

		table.setBorder(BorderFactory.createEmptyBorder());
		centerPanel.add(tableScrollPane, constraints);
		// Must follow the creation of tableScrollPane, which it sizes.
		sizeTablePanel();
		constraints.setWeightY(0.0);
		constraints.advance();
		constraints.setInsets(new Insets(0, 12, 6, 0));

		// Caption under the table that shows the allowed cell id range, from the model's minimum
		// to its maximum with STRINGS[25] between them.
		FormLabel lbl = FormLabel.create(""
				+ LCRModel.getMinCellId()
				+ STRINGS[25]
				+ LCRModel.getMaxCellId() + "");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		centerPanel.add(lbl, constraints);

		constraints.fillHorizontal();
		constraints.advance();
		centerPanel.add(addButton, constraints);

		constraints.advance();
		centerPanel.add(removeButton, constraints);

		constraints.advance();
		Component glue = Box.createGlue();
		constraints.setWeightY(1.0);
		centerPanel.add(glue, constraints);

		contentPanel = new Panel(layout);

		addPanels();

		setMessage(localizer.getString(STRINGS[21]));

		// Registering last means that any notification arriving from the model finds all the
		// components already built.
		model3.initObservers(this);
	}

	protected void addPanels() {
		add(topPanel, STRINGS[6]);
		add(centerPanel, STRINGS[5]);
		add(contentPanel, STRINGS[7]);
	}

	/**
	 * Creates the single-selection table and its cell id editor. Inside the editor, Tab goes to
	 * TabKeyAction and key presses go to CellEditorKeyListener, and document changes are reported
	 * to this panel.
	 */
	protected void createTable() {
		table = new TabFocusTable(this);
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.putClientProperty(STRINGS[64], Boolean.TRUE);
		cellEditorField = RangeTextFieldFactory.create(LCRModel.getMinCellId(),
				LCRModel.getMaxCellId());
		cellEditorField.setName(STRINGS[65]);

		cellEditorField.addKeyListener(new CellEditorKeyListener(this));

		cellEditorField.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), STRINGS[63]);
		TabKeyAction tabKeyAction = new TabKeyAction(this);
		cellEditorField.getActionMap().put(STRINGS[62], tabKeyAction);

		cellEditorField.getDocument().addDocumentListener(this);

		table.setRowSelectionAllowed(true);
		addSelectionListener();

		// When a key is typed on the table, focus passes to the editor field, so the keystroke
		// lands in the cell id text.
		table.setSurrendersFocusOnKeystroke(true);
		table.setFocusTraversalKeysEnabled(true);

		table.setBorder(WidgetBorders.createLineBorder(Palette.BORDER));
	}

	/**
	 * True when there are two or more rows, or a single row whose cell id is not -1. A lone
	 * placeholder row with id -1 counts as no rows, so removeButton stays disabled. With zero rows
	 * the result is false.
	 */
	public boolean hasRows() {

		boolean hasRows = false;

		if (table.getRowCount() > 1) {
			hasRows = true;
		} else {
			int firstRow = 1;

			boolean singleRow = table.getRowCount() == firstRow;

			if (singleRow) {

				Object rowObject = table.getValueAt(0, 0);
				AbstractCell cell = (AbstractCell) rowObject;
				int noCellId = -1;

				boolean hasCellId = cell.getCellId() != noCellId;
				hasRows = hasCellId;
			}
		}

		return hasRows;
	}

	/**
	 * Adds a placeholder row with cell id -1 only when no row is still missing an id. While the
	 * site model exists, is outside its limits and the model is selectable, it shows the range
	 * balloon and adds nothing. In every other case it opens the last row for editing and moves
	 * focus into the editor.
	 */
	protected void addNewRow() {

		if (!model3.hasUnsetCellId()) {
			if (model3.getSiteModel() != null) {
				if (!model3.getSiteModel().isWithinLimits()
						&& model3.isSelectable()) {
					showRangeError(model3.getUsedBandwidth(),
							model3.getTotalBandwidth(),
							model3.getSiteModel().getLowerLimit(),
							model3.getSiteModel()
									.getUpperLimit());
					return;
				}
			}

			model3.addCell(-1);
		}

		// Read after addCell, so it already counts the new row.
		int rowCount = table.getRowCount();
		tableModel.fireTableCellUpdated(rowCount - 1, 0);
		table.changeSelection(rowCount - 1, 0, false, false);
		table.editCellAt(rowCount - 1, 0);
		cellEditorField.requestFocus();
		cellEditorField.repaint();

		// Row index rowCount is one past the last row, and JTable.getCellRect then gives a
		// rectangle that starts at the table's bottom edge, so scrolling brings the end of the
		// table into view.
		Rectangle cellRect = table.getCellRect(rowCount, 0, false);
		Rectangle bounds = cellRect.getBounds();
		scrollRectToVisible(bounds);

	}

	/**
	 * Removes the selected cell from the model and reselects a sensible row. If the table ends up
	 * empty, a placeholder row is added, the controller is marked not completed, and the new row
	 * is opened for editing. If the removed index is now past the end, the last row is selected.
	 * Otherwise the same index is selected, which now holds the next row. For example, removing
	 * index 2 of 3 selects index 1, and removing index 0 of 3 selects the former row 1.
	 */
	final void removeSelectedRow() {
		int flag = ValidatingBalloonPanel.controlFlag;

		// Balloons are checked before the model changes.
		validateRows();

		int rowIndex = table.getSelectedRow();
		Object obj = table.getValueAt(rowIndex, 0);

		if (!(obj instanceof AbstractCell)) {
			return;
		}

		AbstractCell sel = (AbstractCell) obj;

		model3.removeCell(sel);

		final int noRows = 0;

		if (table.getRowCount() == noRows) {

			model3.addCell(-1);
			((LoopFlags) getController()).setCompleted(false);

			table.editCellAt(table.getRowCount() - 1, 0);
			model3.setSelectedIndex(table.getRowCount() - 1);
			table.getEditorComponent().requestFocusInWindow();

			// With controlFlag zero this path stops here, so the reselect logic below is skipped.
			if (flag == 0)
				return;
		}

		selection: {
			if (rowIndex >= table.getRowCount()) {

				table.changeSelection(table.getRowCount() - 1, 0, false, false);
				table.editCellAt(table.getRowCount() - 1, 0);
				model3.setSelectedIndex(table.getRowCount() - 1);
				table.getEditorComponent().requestFocusInWindow();
				table.editingStopped(new ChangeEvent(cellEditorField));

				if (flag == 0)
					break selection;
			}

			table.changeSelection(rowIndex, 0, false, false);
			table.editCellAt(rowIndex, 0);
			model3.setSelectedIndex(rowIndex);
			table.getEditorComponent().requestFocusInWindow();
			table.editingStopped(new ChangeEvent(cellEditorField));

		}
		int firstRowOfTable = 0;

		// After removing the first row, the model's index is synced again to whatever the table
		// now reports as selected.
		if (rowIndex == firstRowOfTable) {
			model3.setSelectedIndex(table.getSelectedRow());
		}
	}

	/**
	 * The width is 1.3 times the width of STRINGS[3] in the panel font plus a margin, and the
	 * height is half the screen height. For example, a text width of 100 and a margin of 10 give
	 * 110 × 1.3 = 143 px wide.
	 */
	private void sizeTablePanel() {
		int requiredWidth = NumberUtil.getTextWidth(getFont(),
				STRINGS[3]) + CompileFlags.getMargin();
		int tableWidth = (int) (1.3 * requiredWidth);
		int cellTableHeight = Toolkit.getDefaultToolkit().getScreenSize().height / 2;

		Dimension dimension = new Dimension(tableWidth, cellTableHeight);
		tableScrollPane.setPreferredSize(dimension);
	}

	protected abstract List<Component> getExtraComponents();

	protected abstract void createSpecificPanels();

	protected abstract void addExtraFields(
			ExtendedGridBagConstraints buildPanel);

	protected abstract void addExtraButtons(
			ExtendedGridBagConstraints buildPanel);

	protected abstract void refreshExtra();

	protected void addSelectionListener() {
		ListSelectionModel selectionModel = table.getSelectionModel();
		SelectionSyncListener syncListener = new SelectionSyncListener();
		selectionModel.addListSelectionListener(syncListener);
	}

	/**
	 * Copies the table's selected row into the model, but only when a row is selected and the
	 * index differs from the model's. Clearing the selection therefore leaves the model's index
	 * unchanged.
	 */
	protected class SelectionSyncListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {

			int index = table.getSelectedRow();
			boolean validRow = index != -1;

			if (validRow && model3.getSelectedIndex() != index) {
				model3.setSelectedIndex(index);
			}

			AbstractCell cell = getSelectedCell();

			if (cell == null) {
				return;
			}
		}
	}

	/**
	 * Returns null when no row or no column is selected, or when the selected value is not an
	 * AbstractCell.
	 */
	public AbstractCell getSelectedCell() {
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		int noSelection = -1;

		boolean validSelection = (row > noSelection)
				&& (col > noSelection);
		if (validSelection) {
			Object cellObj = table.getValueAt(row, col);
			boolean isCell = cellObj instanceof AbstractCell;
			if (isCell) {
				return (AbstractCell) cellObj;
			}
		}
		return null;
	}

	/**
	 * Puts a placeholder row in an empty table, syncs the model's assignments, and then refreshes
	 * validity, the check box info and both buttons. When the selected row holds a cell, it shows
	 * that cell's details. With exactly one row it also queues a SingleCellRefresher through
	 * invokeLater, so it runs after the current event has been handled.
	 */
	@Override
	public void loadContent() {

		boolean noCells = table.getRowCount() == 0;

		if (noCells) {
			model3.addCell(-1);
		}

		model3.syncAssignments();

		updateControllerState();
		applyCheckBoxChanges();
		addButton.setEnabled(canEditCells());
		removeButton.setEnabled(hasRows());

		int selectedRow = table.getSelectedRow();
		// The selected row index is passed as both arguments.
		Object selected = model3.getCellAt(selectedRow, selectedRow);

		if (selected instanceof AbstractCell) {

			AbstractCell cell = (AbstractCell) selected;
			updateDetails(cell);

			int singleRow = 1;

			boolean hasSingleRow = table.getRowCount() == singleRow;

			if (hasSingleRow) {
				Runnable task = new SingleCellRefresher(this, cell);
				SwingUtilities.invokeLater(task);
			}

			// With controlFlag zero, a cell selection ends here after refreshExtra, and the
			// empty-text check below is skipped.
			if (ValidatingBalloonPanel.controlFlag == 0) {
				refreshExtra();
				return;
			}
		}

		if ("".equals(selected.toString())) {
			updateDetails((AbstractCell) null);
		}

		refreshExtra();

	}

	/**
	 * Does nothing until the combo, its label, minLabel and rangePanel all exist. A null cell
	 * disables the detail controls and clears cellLabel. A locked cell shows its value through the
	 * spinner or through showCellDetails. Any other cell has its detail controls disabled and
	 * rangePanel hidden. Every path with a cell ends in updateInputMode and reattaches
	 * itemListener. On the null path it stays detached until a later call with a cell.
	 */
	protected void updateDetails(AbstractCell cell) {
		int flag = ValidatingBalloonPanel.controlFlag;

		final String emptyStr = "";

		if (comboBox == null || this.comboLabel == null || minLabel == null
				|| rangePanel == null) {
			return;
		}

		comboBox.removeItemListener(itemListener);
		comboBox.removeAllItems();
		boolean isCellWithData = cell != null;
		comboLabel.setEnabled(isCellWithData);
		comboBox.setEnabled(isCellWithData);
		spinner.setEnabled(isCellWithData);
		minLabel.setEnabled(isCellWithData);
		rangePanel.setVisible(isCellWithData);

		if (!isCellWithData) {
			cellLabel.setText(emptyStr);
			hideSpinnerFields();
			return;
		}

		if (cell.isLocked()) {
			if (isSpinnerMode()) {

				DecimalSpinnerModel nm = cell.getSpinnerModel();

				// The spinner model's value is a BigDecimal. It is copied into the cell's value
				// selector before the spinner shows that model.
				if (nm.getValue() != null) {
					double value = ((BigDecimal) nm.getValue()).doubleValue();
					cell.getValueSelector().setValue(value);
					spinner.setModel(nm);
				}
				if (flag == 0) {

					updateInputMode(cell);
					comboBox.addItemListener(itemListener);
					return;
				}
			}

			showCellDetails(cell);
			if (flag == 0) {
				updateInputMode(cell);
				comboBox.addItemListener(itemListener);
				return;
			}
		}

		comboLabel.setEnabled(false);
		comboBox.setEnabled(false);
		minLabel.setEnabled(false);
		rangePanel.setVisible(false);
		updateInputMode(cell);
		comboBox.addItemListener(itemListener);
	}

	protected abstract void showCellDetails(AbstractCell cell);

	protected abstract void showStandardFields();

	protected abstract void buildSpinnerFields();

	protected abstract void hideSpinnerFields();

	protected abstract void updateSpinner(AbstractCell selected);

	/**
	 * Valid only when the model reports the cells complete and every count field passes
	 * areFieldsValid.
	 */
	public void updateControllerState() {
		controller.setValid(model3.isComplete() && areFieldsValid());
	}

	/**
	 * Stops at the first field that is out of range, or that is mandatory but empty. In factory
	 * mode, or before any fields exist, the result is true. For example, with a range of 1..12, a
	 * field holding "15" makes the result false.
	 */
	protected boolean areFieldsValid() {
		int flag = ValidatingBalloonPanel.controlFlag;

		boolean valid = true;

		if (!factoryMode && null != textFields) {

			Iterator<PTextField> iterator = textFields.iterator();

			while (iterator.hasNext()) {
				PTextField textField = iterator.next();
				BoundedTextField field = (BoundedTextField) textField;

				if (!field.isValueInRange()) {
					valid = false;
					return valid;
				}

				else if (textField.isMandatoryEntry() && (textField.getText() == null || "".equals(textField.getText()))) {
					valid = false;
					return valid;
				}

				if (flag != 0)
					break;

			}
		}

		return valid;
	}

	/**
	 * Refreshes the check box models for the selected cell.
	 */
	public void refreshCheckBoxes() {
		// Binds every item check box and its combo to models that the model builds for the
		// selected cell and that item, and then sets their enabled state. Nothing happens when no
		// cell is selected.
		int flag = ValidatingBalloonPanel.controlFlag;

		AbstractCell selectedCell = getSelectedCell();

		if (selectedCell == null) {
			return;
		}

		Iterator<JCheckBox> iterator = checkBoxes.iterator();

		while (iterator.hasNext()) {
			LcrUnitCheckBox checkBox = (LcrUnitCheckBox) iterator.next();

			HardwareUnit unit = checkBox.getHwUnit();

			AntennaCheckBox box8 = model3.createUnitEntry(selectedCell, unit);

			checkBox.setModel(box8.getToggleModel());

			checkBox.getComboBox().setModel(box8.getSelectedModel());

			update: {
				// For a row still without a cell id, the check box can be ticked only after a cell
				// id has been accepted (validInput) and the cell supports the unit. The caption,
				// combo and info stay disabled.
				if (selectedCell.getCellId() == -1) {
					final boolean enoughCells = validInput && selectedCell.supportsUnit(unit);
					checkBox.getModel().setEnabled(enoughCells);
					checkBox.getCaptionLabel().setEnabled(false);
					checkBox.getComboBox().setEnabled(false);
					checkBox.setInfoEnabled(false);

					if (flag == 0)
						break update;

				}

				// For a row with a cell id, info is enabled only when the unit is both supported
				// and used. The caption follows use, and the combo follows whether the cell lets
				// that unit be edited.
				boolean enabled = selectedCell.supportsUnit(unit);
				boolean selected = selectedCell.usesUnit(unit);
				checkBox.setInfoEnabled(enabled && selected);
				checkBox.getCaptionLabel().setEnabled(selected);
				boolean comboEnabled = selectedCell.isUnitEditable(unit);
				checkBox.getComboBox().setEnabled(comboEnabled);
				checkBox.getComboBox().refreshSelection();
			}

			if (checkBox.hasUnits()) {
				checkBox.refreshInfo();
			}

			if (flag != 0)
				break;

		}
	}

	/**
	 * Refreshes the info of each check box that has units. The null check covers calls made before
	 * buildPanel has created the list.
	 */
	protected void applyCheckBoxChanges() {
		int flag = ValidatingBalloonPanel.controlFlag;

		if (checkBoxes != null) {
			Iterator<JCheckBox> iterator = checkBoxes.iterator();
			while (iterator.hasNext()) {
				JCheckBox checkBox = iterator.next();
				if (((LcrUnitCheckBox) checkBox).hasUnits()) {
					((LcrUnitCheckBox) checkBox).refreshInfo();
				}

				if (flag != 0)

					break;

			}
		}
	}

	@Override
	public EventSink2 getTipInfo() {
		return model3.buildUnusedCellsWarning();
	}

	/**
	 * Reads the whole document, turns newlines into spaces and trims the result. It returns true
	 * only for non-blank text when no cells are incomplete and the id is available. validInput is
	 * updated even for blank text, and the selected cell is refreshed and the content repainted.
	 * On BadLocationException the result is false and validInput keeps its old value.
	 */
	@Override
	public boolean hasText(Document document) {
		model3.setVisible(true);
		boolean validCell = false;

		try {
			String cellIdText = document.getText(document.getStartPosition()
					.getOffset(), document.getEndPosition().getOffset())
					.replace('\n', ' ').trim();

			if (cellIdText != null && cellIdText.trim().length() > 0) {

				boolean noIncompleteCells = model3.countIncompleteCells() == 0;

				if (noIncompleteCells) {
					validCell = model3.isCellIdAvailable(cellIdText);
				}
			}

			validInput = model3.isCellIdAvailable(cellIdText);
			model3.refreshCell(getSelectedCell());
			contentPanel.repaint();
		}

		catch (BadLocationException e) {
			// validCell stays false
		}

		return validCell;
	}

	/**
	 * Linear scan of column 0. It returns the first row whose cell has the given id, or -1 when
	 * there is none. Searching for -1 finds the first placeholder row.
	 */
	public int findRowOfCell(int cellIdValue) {
		int flag = ValidatingBalloonPanel.controlFlag;

		for (int i = 0; i < table.getRowCount(); i++) {
			AbstractCell cell = (AbstractCell) table.getValueAt(i, 0);
			if (cell.getCellId() == cellIdValue) {
				return i;
			}

			if (flag != 0)
				break;

		}

		return -1;
	}

	public abstract void bindItem(HardwareUnit unit);

	/**
	 * Fills the localized pattern with the four numbers in argument order and shows it as a
	 * severity 2 balloon on the table. addNewRow passes used and total bandwidth followed by the
	 * site's lower and upper limits.
	 */
	public void showRangeError(int minCapacity, int maxCapacity, int minCapacity2,
			int maxCapacity2) {
		String messagePattern = localizer.getString(STRINGS[2]);
		String message = ComponentText.formatMessage(messagePattern,
				Integer.valueOf(minCapacity), Integer.valueOf(maxCapacity),
				Integer.valueOf(minCapacity2), Integer.valueOf(maxCapacity2));

		String title = localizer.getString(STRINGS[1]);
		String label = localizer.getString(STRINGS[0]);

		EventSink2 sink3 = EventSink2.create(title, label, message);
		sink3.setSeverity(2);
		showBalloon(table, sink3);
	}

	/**
	 * Because && binds tighter than ||, a cell without an id is always allowed. A cell with an id
	 * is allowed only when it is configured and the four-part condition (within max and min
	 * capacity, both capacity checks, enabled by default, and no multi-cell support) does not hold
	 * in full.
	 */
	protected boolean isCellAllowed(AbstractCell cell) {

		boolean compliant = cell.isBelowMaxCapacity() && cell.isAboveMinCapacity();
		boolean capacity = cell.isUnderCapacity() && cell.isMissingCapacity();

		return !cell.hasCellId()
				|| cell.isConfigured()
				&& !(compliant && capacity && cell.isEnabledByDefault() && !model3
						.supportsMultiCell());
	}

	/**
	 * Acts only while balloons are showing, and leaves them alone when the cell id balloon is up
	 * and flagged. Otherwise it hides every balloon unless some cell has units and passes
	 * isCellAllowed. For example, a single allowed cell with units keeps the balloons on screen.
	 */
	protected void validateRows() {
		int flag = ValidatingBalloonPanel.controlFlag;

		if (hasBalloons()) {
			String balloonTitle = localizer.getString(STRINGS[55]);

			if (hasBalloon(balloonTitle) && isCellIdBalloonShown()) {
				return;
			}

			boolean valid = true;
			Iterator<AbstractCell> iterator = model3.getCells().iterator();

			while (iterator.hasNext()) {
				AbstractCell cell = iterator.next();

				if (!cell.hasNoUnits() && isCellAllowed(cell)) {
					valid = false;

					if (flag == 0)
						break;
				}

				if (flag != 0)
					break;

			}

			if (valid) {
				hideAllBalloons();
			}

		}

	}

	/**
	 * updateInputMode registers this panel on the spinner in spinner mode, so spinner changes
	 * arrive here and have no effect in this class.
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
	}

	/**
	 * Adding is enabled when the model has a unit that can still be assigned or a cell without an
	 * id. With an unset id, addNewRow only refocuses the existing placeholder.
	 */
	protected boolean canEditCells() {

		if (!model3.hasUnassignableUnit()
				&& !model3.hasUnsetCellId()) {
			return false;
		}

		return true;
	}

	/**
	 * Hides infoLabel and noteTip when the model header is empty, and shows them otherwise. It
	 * does nothing until noteTip has been created.
	 */
	protected void updateNoteVisibility() {

		if (noteTip == null) {
			return;
		}

		if ("".equals(model3.getHeader())) {
			infoLabel.setVisible(false);
			noteTip.setVisible(false);
			if (ValidatingBalloonPanel.controlFlag == 0)
				return;
		}

		infoLabel.setVisible(true);
		noteTip.setVisible(true);
	}

	/**
	 * The table is attached to the event before the balloon is shown. The AlertRefresher runs
	 * after the current event is done.
	 */
	@Override
	public void showAlert(EventSink2 event) {
		event.setTable(table);
		showBalloon(table, event);
		Runnable refreshTask = new AlertRefresher(
				this);
		SwingUtilities.invokeLater(refreshTask);
	}

	@Override
	public void clearMessage() {
		onValueChanged(null);
	}

	/**
	 * A value whose string equals STRINGS[49] first rebuilds the layout and localizes it again.
	 * Then, in this order, it rechecks balloons, resets both buttons, repaints the table, pushes
	 * validity to the controller and redraws the details and check boxes for the selected cell.
	 * clearMessage passes null, which skips the rebuild.
	 */
	@Override
	public void onValueChanged(Object value) {

		if (value != null && value.toString().equals(STRINGS[49])) {
			layoutFields();
			localizer2
					.localize(new ContainerLocalizer(this));
		}
		validateRows();
		addButton.setEnabled(canEditCells());
		removeButton.setEnabled(hasRows());
		table.repaint();

		updateControllerState();
		updateDetails(getSelectedCell());
		refreshCheckBoxes();
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * Chooses STRINGS[57] when hasStatus is true and STRINGS[56] otherwise. With a nonzero
	 * controlFlag, the second message is also shown after the first.
	 */
	public void showCellStatus(AbstractCell cell, boolean hasStatus) {
		if (hasStatus) {
			showCellMessage(
					cell,
					localizer.getString(STRINGS[57]));
			if (ValidatingBalloonPanel.controlFlag == 0)
				return;
		}
		showCellMessage(
				cell,
				localizer.getString(STRINGS[56]));
	}

	public void showAddedMessage(AbstractCell cell) {
		showCellMessage(cell, localizer.getString(STRINGS[43]));
	}

	public void showChangedMessage(AbstractCell cell) {
		showCellMessage(
				cell,
				localizer.getString(STRINGS[48]));
	}

	/**
	 * Anchors the balloon at the row that holds the cell's id. If no row matches, the position is
	 * row -1.
	 */
	protected void showCellMessage(AbstractCell cell, String text) {

		EventSink2 event = EventSink2.create(
				localizer.getString(STRINGS[45]), localizer.getString(STRINGS[44]), text);
		event.setCell(cell);
		int row = findRowOfCell(cell.getCellId());
		event.setTablePosition(row, 0);

		showBalloon(table, event);
	}

	public void showRemovedMessage(AbstractCell cell) {
		showCellMessage(cell, localizer.getString(STRINGS[42]));
	}

	public void showWarningMessage(AbstractCell cell) {
		showCellMessage(cell, localizer.getString(STRINGS[46]));
	}

	/**
	 * Returns the formatted candidate weight, a space and the localized candidate name, or an
	 * empty string when the value selector holds no value.
	 */
	protected String describeCell(AbstractCell cell) {

		String blank = "";

		ValueSelector model2 = cell.getValueSelector();

		if (model2.hasValue()) {

			String text = NumberUtil.formatDecimal(String.valueOf(model2
					.getCandidateWeight()));
			String title = localizer.getString(model2.getCandidateName());
			return text + " " + title;
		}

		return blank;
	}

	/**
	 * Empty fields become mandatory when this field has text or some other unit already has an
	 * assigned count. For example, typing 4 into one unit's field marks every empty field
	 * mandatory, so areFieldsValid fails until those fields are filled in.
	 */
	protected void updateFieldMandatory(BoundedTextField field2, String text) {

		boolean isEmpty = text == null || "".equals(text);
		boolean mandatory = !isEmpty || isOtherValueSet(field2);
		setMandatoryFields(mandatory);
	}

	/**
	 * Only empty fields receive the flag. Fields with text keep whatever flag they already had.
	 */
	protected void setMandatoryFields(boolean mandatoryFields) {
		int flag = ValidatingBalloonPanel.controlFlag;

		if (factoryMode || textFields == null) {
			return;
		}

		Iterator<PTextField> iterator = textFields.iterator();
		while (iterator.hasNext()) {
			PTextField textField = iterator.next();
			String text = textField.getText();

			if (text == null || text.isEmpty()) {
				textField.setMandatoryEntry(mandatoryFields);
			}
			if (flag != 0)
				break;
		}

	}

	/**
	 * The unit is matched through compareTo, so the field's own unit never counts as another
	 * value.
	 */
	protected boolean isOtherValueSet(BoundedTextField field2) {
		int flag = ValidatingBalloonPanel.controlFlag;

		for (HwUnit2 unit : model3.getActiveUnits()) {
			if (unit.getAssignedCount() > 0 && unit.compareTo(field2.getRange()) != 0) {
				return true;
			}

			if (flag != 0)
				break;
		}

		return false;
	}

	/**
	 * Shows nothing when no count field exists for the unit, as in factory mode or when counts are
	 * not editable.
	 */
	public void showFieldError(HwUnit2 unit) {
		PTextField box = findFieldFor(unit);

		if (box != null) {
			EventSink2 event = EventSink2.create(
					localizer.getString(STRINGS[11]),
					localizer.getString(STRINGS[10]),
					localizer.getString(STRINGS[9]));

			showBalloon(box, event);
		}
	}

	/**
	 * Matches a field through compareTo on its unit. It returns null in factory mode, before any
	 * fields exist, or when nothing matches.
	 */
	protected PTextField findFieldFor(HwUnit2 unit) {
		int flag = ValidatingBalloonPanel.controlFlag;

		if (factoryMode || textFields == null) {
			return null;
		}

		Iterator<PTextField> iterator = textFields.iterator();

		while (iterator.hasNext()) {
			PTextField field = iterator.next();
			BoundedTextField remoteField = (BoundedTextField) field;

			boolean unitFound = remoteField.getRange().compareTo(unit) == 0;

			if (unitFound) {
				return remoteField;
			}

			if (flag != 0)

				break;
		}

		return null;
	}

	public void showNoSelectionMessage(AbstractCell cell) {

		showCellMessage(cell, localizer.getString(STRINGS[4]));

	}

	/**
	 * Formats the unit's display name into the message and anchors the error at the row that holds
	 * the cell's id.
	 */
	public void showCellError(HwUnit2 unit, AbstractCell cell) {

		String messagePattern = localizer.getString(STRINGS[30]);
		String message = ComponentText.formatMessage(messagePattern,
				unit.getDisplayName());

		String title = localizer.getString(STRINGS[31]);
		String details = localizer.getString(STRINGS[32]);

		EventSink2 error = EventSink2.create(title, details, message);
		error.setUnit(unit);
		int index = findRowOfCell(cell.getCellId());
		error.setTablePosition(index, 0);

		showBalloon(table, error);
	}

	public void showPanelMessage(EventSink2 event) {
		showBalloon(table, event);
	}

	/**
	 * Creates comboLabel, comboBox and spinner and returns a separate title label. It must run
	 * before addComboRow, and updateDetails skips all its work while these are missing.
	 */
	protected FormLabel createComboLabel() {

		FormLabel warningLabel = new FormLabel(
				localizer.getString(STRINGS[41]));
		warningLabel.setLabelType(LabelType.TITLE);

		comboLabel = new FormLabel();
		comboLabel.setName(STRINGS[40]);
		comboLabel.setLabelType(LabelType.PLAIN);
		comboBox = new CellEditorHelper();

		spinner = new Spinner();

		comboLabel.setLabelFor(comboBox);
		comboBox.setMandatoryEntry(true);
		comboBox.setName(STRINGS[39]);
		comboBox.setMaximumRowCount(6);
		comboBox.setAutoscrolls(false);

		return warningLabel;
	}

	/**
	 * Lays out the detail area. The combo and the spinner share one grid cell, and so do minLabel
	 * and rangeLabel, because updateInputMode shows only one of each pair. The widths come from
	 * text widths plus a margin, and factory or service mode measures STRINGS[61] unless
	 * controlFlag is nonzero. rangePanel is added here, so it must already be set by then.
	 */
	protected void addComboRow(ExtendedGridBagConstraints constraints,
			FormLabel warningLabel) {

		comboBox.addItemListener(itemListener);
		int w;

		if (ComponentFactory.isFactoryMode() || ComponentFactory.isServiceMode()) {

			w = NumberUtil.getTextWidth(getFont(), STRINGS[61])
					+ CompileFlags.getMargin();

			if (ValidatingBalloonPanel.controlFlag != 0) {
				w = NumberUtil.getTextWidth(getFont(), STRINGS[60]) + CompileFlags.getMargin();
			}

		} else {
			w = NumberUtil.getTextWidth(getFont(), STRINGS[60]) + CompileFlags.getMargin();
		}

		int h = comboBox.getPreferredSize().height + CompileFlags.getMargin();
		Dimension size = new Dimension(w, h);
		comboBox.setPreferredSize(size);
		h = spinner.getPreferredSize().height + CompileFlags.getMargin();
		w = NumberUtil.getTextWidth(getFont(), STRINGS[59]) + CompileFlags.getMargin();
		size = new Dimension(w, h);
		spinner.setPreferredSize(size);

		minLabel = FormLabel.createDescriptionLabel();
		typeLabel = FormLabel.createTypeLabel();
		typeLabel.setName(STRINGS[58]);

		rangeLabel = FormLabel.createRangeLabel();
		buildSpinnerFields();

		constraints.setInsets(new Insets(12, 12, 0, 0));

		contentPanel.add(warningLabel, constraints);

		constraints.setGridWidth(1);
		constraints.fillHorizontal();
		constraints.advance();

		Panel configPanel = new Panel(new GridBagLayout());
		ExtendedGridBagConstraints configConstraints = new ExtendedGridBagConstraints();
		configConstraints.setAnchor(23);
		configConstraints.setInsets(new Insets(6, 0, 6, 0));

		configPanel.add(comboLabel, configConstraints);

		configConstraints.nextColumn();
		configConstraints.setTopInset(3);
		configConstraints.setLeftInset(12);

		configPanel.add(comboBox, configConstraints);
		configPanel.add(spinner, configConstraints);

		configConstraints.nextColumn();
		configConstraints.setTopInset(6);
		configConstraints.setLeftInset(12);

		configPanel.add(minLabel, configConstraints);
		configPanel.add(rangeLabel, configConstraints);
		configConstraints.advance();
		configConstraints.setGridWidth(3);
		configConstraints.anchor = 23;

		configConstraints.setInsets(new Insets(6, 0, 0, 0));
		configPanel.add(rangePanel, configConstraints);
		constraints.anchor = 23;

		constraints.setInsets(new Insets(6, 12, 6, 3));

		contentPanel.add(configPanel, constraints);

		constraints.nextColumn();
		constraints.nextColumn();
	}

	/**
	 * Empties contentPanel and rebuilds its title, unit rows, status label and subclass fields.
	 * checkBoxes is created before addRow because addItemCell fills it. The returned constraints
	 * point at the next free row for further content.
	 */
	protected ExtendedGridBagConstraints buildPanel() {
		ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
		contentPanel.removeAll();
		constraints.setAnchor(18);
		constraints.setInsets(new Insets(6, 12, 0, 0));
		constraints.setGridWidth(0);
		addTitlePanel(constraints);
		constraints.advance();
		constraints.setWeightY(0.0);
		constraints.setWeightX(0.0);

		checkBoxes = new ArrayList<JCheckBox>();

		addRow(constraints);

		constraints.advance();

		statusLabel = new FormLabel();
		statusLabel.setLabelType(LabelType.PLAIN);
		constraints.setInsets(new Insets(6, 18, 6, 0));
		constraints.setGridWidth(4);

		contentPanel.add(statusLabel, constraints);
		constraints.fillHorizontal();
		constraints.advance();

		addExtraFields(constraints);
		constraints.advance();
		return constraints;
	}

	protected void addTitlePanel(ExtendedGridBagConstraints constraints) {
		Panel titlePanel = new Panel();
		titlePanel.add(titleLabel);

		contentPanel.add(titlePanel, constraints);
	}

	/**
	 * After the subclass hooks, horizontal glue with gridwidth REMAINDER and vertical glue with
	 * gridheight REMAINDER and weighty 1.0 take up the spare space, so the content stays at the
	 * top left.
	 */
	protected void addFooter(ExtendedGridBagConstraints constraints) {
		addHeaderExtra(constraints);
		addFooterExtra(constraints);
		constraints.nextColumn();
		constraints.setTopInset(12);
		constraints.setGridWidth(0);
		constraints.setWeightX(1.0);
		Component hSpacer = Box.createHorizontalGlue();
		contentPanel.add(hSpacer, constraints);
		constraints.advance();
		hSpacer = Box.createGlue();
		constraints.setGridHeight(0);
		constraints.setWeightY(1.0);
		contentPanel.add(hSpacer, constraints);
	}

	protected void addHeaderExtra(ExtendedGridBagConstraints constraints) {

	}

	protected void addFooterExtra(ExtendedGridBagConstraints constraints) {
	}

	protected abstract boolean isSpinnerMode();

	/**
	 * Shows either the spinner or the combo. The change listener is always removed first and
	 * re-added only in spinner mode, so it is never registered twice. The range text reads
	 * minimum, minimum plus step, and maximum; for example, a minimum of 0.5, a step of 0.5 and a
	 * maximum of 5 give 0.5, 1.0 and 5. The minimum and step must be Double or the casts throw.
	 */
	protected void updateInputMode(AbstractCell cell) {

		boolean spinnerSuitable = isSpinnerMode();
		spinner.setVisible(spinnerSuitable);
		comboBox.setVisible(!spinnerSuitable);

		spinner.setMandatoryEntry(false);
		spinner.removeChangeListener(this);
		if (spinnerSuitable) {

			comboLabel.setLabelFor(spinner);
			spinner.setMandatoryEntry(true);
			spinner.addChangeListener(this);
			typeLabel.setText(localizer.getString(STRINGS[51]));

			DecimalSpinnerModel nm = cell.getSpinnerModel();
			spinner.setModel(nm);

			String pattern = STRINGS[54];
			String min = String.format(pattern, nm.getMinimum());
			pattern = STRINGS[52];
			String max = String.format(pattern, nm.getMaximum());
			pattern = STRINGS[53];
			String step = String.format(pattern, ((Double) nm.getMinimum())
					+ ((Double) nm.getStepSize()));

			pattern = STRINGS[50];

			String info = ComponentText.formatMessage(pattern, min, step, max);

			rangeLabel.setVisible(true);

			rangeLabel.setText(info);
			minLabel.setVisible(false);
			if (ValidatingBalloonPanel.controlFlag != 0)
				showStandardFields();
		} else {
			showStandardFields();
		}

		if (cell.getValueSelector() != null) {
			updateSpinner(cell);
		}

	}

	/**
	 * Restores masked string constants; the XOR mask repeats every five
	 * characters.
	 */
	private static String decode(String encoded, int mask0, int mask1,
			int mask2, int mask3, int mask4) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = mask0;
				break;
			case 1:
				mask = mask1;
				break;
			case 2:
				mask = mask2;
				break;
			case 3:
				mask = mask3;
				break;
			default:
				mask = mask4;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Renders column 0. Rows other than the selected one that have a cell id and a status message
	 * different from RENDERER_STRINGS[0] get the warning icon, and every other row gets the
	 * localized icon.
	 */
	private class CellIconRenderer extends IconCellRenderer {
		private static final String[] RENDERER_STRINGS;

		static {
			String[] encoded = { "", "" };
			RENDERER_STRINGS = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				RENDERER_STRINGS[index] = decode(encoded[index], 52, 112, 35, 40, 78);
			}
		}

		@Override
		public Icon getIcon(JTable table, int row, int column) {
			Object item = table.getValueAt(row, column);
			AbstractCell cell = (AbstractCell) item;
			if (row != CellTablePanel.this.table.getSelectedRow()
					&& cell.hasCellId()
					&& !RENDERER_STRINGS[0].equals(cell.getStatusMessage(
							model3.isSingleSite(),
							model3.canEditCell(cell), model3))) {
				return IconFactory.getWarningIcon();
			}
			return CellTablePanel.this.localizer.getIcon(RENDERER_STRINGS[1]);
		}
	}

	/**
	 * Count field for one unit, with bounds fixed at construction. The minimum is the model's cell
	 * limit, or 1 when that limit is 0, and the maximum is the model's offset. For example, a
	 * limit of 0 and an offset of 12 give a range of 1..12, shown in the hint label.
	 */
	class BoundedTextField extends PTextField {
		private final HwUnit2 range;
		private final FormLabel captionLabel;
		private final FormLabel hintLabel;
		private final int minValue;
		private final int maxValue;
		private static final String[] FIELD_STRINGS;

		static {
			String[] encoded = { "", "", "" };
			FIELD_STRINGS = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				FIELD_STRINGS[index] = decode(encoded[index], 126, 1, 51, 6, 65);
			}
		}

		public BoundedTextField(HwUnit2 unit) {
			super(null, 2);
			// The component name is the unit's display name with its spaces removed, followed by a
			// fixed suffix.
			setName(unit.getDisplayName().replace(" ", "") + FIELD_STRINGS[1]);

			minValue = model3.getCellLimit() == 0 ? 1 : model3
					.getCellLimit();

			maxValue = model3.getOffset();

			range = unit;

			captionLabel = new FormLabel();

			captionLabel.setLabelType(LabelType.PLAIN);
			String pattern = CellTablePanel.this.localizer.getString(FIELD_STRINGS[0]);

			captionLabel.setText(pattern + "");

			hintLabel = new FormLabel();
			hintLabel.setLabelType(LabelType.PLAIN);

			String message = ComponentText.formatMessage(
					FIELD_STRINGS[2], Integer.valueOf(minValue), Integer.valueOf(maxValue));

			hintLabel.setText(message);
		}

		public HwUnit2 getRange() {
			return range;
		}

		public FormLabel getCaptionLabel() {
			return captionLabel;
		}

		public FormLabel getHintLabel() {
			return hintLabel;
		}

		public int getMinValue() {
			return minValue;
		}

		public int getMaxValue() {
			return maxValue;
		}

		/**
		 * Empty text counts as in range, because areFieldsValid checks for missing values
		 * separately. With a range of 1..12, "0" and "13" both return false.
		 */
		public boolean isValueInRange() {
			boolean inRange = true;

			String valueText = getText();
			boolean hasValue = valueText != null && !"".equals(valueText);

			if (hasValue) {
				int value = Integer.valueOf(valueText);

				boolean invalidValue = value > maxValue || value < minValue;

				if (invalidValue) {
					inRange = false;
					return inRange;
				}
			}

			return inRange;
		}

	}

	private Localizer localizer2;
	/**
	 * Constants indexed throughout the panel, resolved once when the class loads.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index], 33, 61, 118, 62, 64);
		}
	}

}
