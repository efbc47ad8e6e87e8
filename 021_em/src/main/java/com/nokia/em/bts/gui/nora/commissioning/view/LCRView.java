/*
 * Swing wizard page for defining local cells in a one-column table and assigning units from the
 * model's TRX list to the selected cell, each unit with a TX/RX usage combo, plus MIMO type and
 * VAM controls shown only for the "MIMO and CEC" concept. buildUI must run before initData:
 * buildUI creates the buttons, labels and MIMO widgets, and initData then installs the table
 * model, editor and renderer and builds the unit rows. Each user action writes to LCRModel first
 * and then calls updateControllerComponents, which rebuilds every unit control from the model for
 * the selected row; updateButtonsState follows. Usage and MIMO combos have their listener detached
 * around programmatic refills so that a refresh does not re-enter the handlers. Model
 * notifications arrive through modelChanged(Object), either as a Concept or as a List.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.CellConfiguration;
import com.nokia.em.bts.gui.nora.commissioning.Concept;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.controller.LCRController;
import com.nokia.em.bts.gui.nora.commissioning.model.LCRModel;
import com.nokia.em.bts.gui.nora.facility.LinearFocusTraversalPolicy;
import com.nokia.em.bts.gui.nora.facility.ListItem;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.jalsalor.laf.NetTheme;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.nokia.laf.NetBorderFactory;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Registers itself with the model in the constructor and listens to its own table model, so each
 * table update refreshes the New, Delete and Next button states.
 */
public class LCRView extends PageView implements ModelListener, TableModelListener {

	private static final ResourceBundle theRB = I18n.getI18n().getBaseBundle();
	/**
	 * Usage options are addressed by position everywhere, because a unit's stored usage value and
	 * each ListItem index are used directly as indexes into this array; entry 0 is the placeholder
	 * used whenever a unit has no valid usage.
	 */
	private static final Object[] COMBO_ITEMS = {new ListItem(0, theRB.getString("wtrTxRxUsageSelection_Select_Text")), new ListItem(1, theRB
			.getString("wtrTxRxUsageSelection_OnlyRX_Text")), new ListItem(2, theRB
			.getString("wtrTxRxUsageSelection_TXAndRX_Text")), new ListItem(3, theRB.getString("wtrTxRxUsageSelection_SummedANDRX_Text")), new ListItem(4, theRB
			.getString("wtrTxRxUsageSelection_OnlyTX_Text"))};
	private final PPanel myMainPanel = new PPanel();
	private final PPanel myLeftPanel = new PPanel();
	private final PPanel myWTRPanel = new PPanel();
	private final PLabel myWTRLabel = new PLabel();
	private final PLabel myConceptInfoLabel = new PLabel();
	private final JTable myLocalCellTable = new JTable();
	private PTextField myIDTextField;
	private JButton myNewCellButton;
	private PLabel myLocalCellsTitle;
	private PLabel myConceptTitle;

	private PLabel myCellIdRangeLabel;
	private JButton myDeleteCellButton;
	private PLabel myMIMOSettingsLabel = new PLabel();
	private PLabel myMIMOTypeLabel = new PLabel();
	private PComboBox myMIMOTypeCombo = new PComboBox();
	private JCheckBox myVAMEnabled = new JCheckBox();

	/**
	 * Keyed by the unit's commissioning format string, as are the other unit maps;
	 * initiateWTRSelectionPanel fills them, and the update methods look controls up with the same
	 * key.
	 */
	private final Map<String, JCheckBox> myWTRCheckBoxMap = new HashMap<String, JCheckBox>();

	private Map<String, JComboBox> myWTRUsageComboBoxMap = new HashMap<String, JComboBox>();

	private final Map<String, PLabel> myWTRUsageLabelMap = new HashMap<String, PLabel>();
	/**
	 * Holds the label beside each unit that names the cell the unit is defined to;
	 * updateControllerComponents sets its text.
	 */
	private Map<String, PLabel> myWRTDefinetoCellLabelMap = new HashMap<String, PLabel>();

	public LCRModel myLcrModel = null;
	public LCRController myLcrController = null;

	/**
	 * Copy of the model's unit list taken in initData; its order fixes both the layout order and
	 * the order in which units are refreshed.
	 */
	private List<WTRModel> myAllTRXs;

	/**
	 * Both casts require the LCRController and LCRModel subtypes; registering as listener is what
	 * routes model notifications to modelChanged.
	 */
	public LCRView(PWizardPageController controller, PageModel model) {
		super(controller, model);
		this.myLcrController = ((LCRController) controller);
		this.myLcrModel = ((LCRModel) model);
		this.myLcrModel.addModelListener(this);
	}

	/**
	 * Components must exist before layoutUI adds them, and localise runs last over the finished
	 * tree; no model data is read here.
	 */
	public void buildUI() {
		createUIComponents();
		layoutUI();
		localise(this);
	}

	/**
	 * The first two rows hold the titles; the table has a fixed height of 350, and the unit panel
	 * stays empty until initiateWTRSelectionPanel fills it.
	 */
	private void layoutUI() {
		this.myMainPanel.setLayout(new MigLayout());
		this.myMainPanel.add(this.myConceptTitle);
		this.myMainPanel.add(this.myConceptInfoLabel, "wrap");

		this.myMainPanel.add(this.myLocalCellsTitle);
		this.myMainPanel.add(this.myWTRLabel, "wrap");

		this.myLeftPanel.setLayout(new MigLayout("insets 0 0 0 0,flowy"));
		this.myLeftPanel.add(this.myLocalCellTable, "height 350!, grow");
		this.myLeftPanel.add(this.myCellIdRangeLabel, "grow");
		this.myLeftPanel.add(this.myNewCellButton, "grow");
		this.myLeftPanel.add(this.myDeleteCellButton, "grow");

		this.myMainPanel.add(this.myLeftPanel, "spany, aligny top");

		this.myWTRPanel.setLayout(new MigLayout("insets 0 0 0 0, flowy"));
		this.myMainPanel.add(this.myWTRPanel, "aligny top,spanx, flowy");
		this.myMainPanel.add(this.myMIMOSettingsLabel, "gaptop 6, spanx");
		this.myMainPanel.add(this.myMIMOTypeLabel, "split, flowx");
		this.myMainPanel.add(this.myMIMOTypeCombo, "w 90!, wrap");
		this.myMainPanel.add(this.myVAMEnabled, "aligny top, spanx");
		add(this.myMainPanel, "Center");
	}

	private void createUIComponents() {
		myLocalCellsTitle = new PLabel();
		this.myLocalCellsTitle.setName("lcrIdLabel");
		this.myLocalCellsTitle.setAlignmentX(2.0F);
		this.myLocalCellsTitle.setLabelType(ClientProperties.LABEL_TITLE);
		this.myLocalCellsTitle.setLabelFor(this.myLocalCellTable);

		this.myWTRLabel.setName("lcrResources");
		this.myWTRLabel.setAlignmentX(2.0F);
		this.myWTRLabel.setLabelType(ClientProperties.LABEL_TITLE);

		this.myConceptTitle = new PLabel();
		this.myConceptTitle.setName("lcrConcept");
		this.myConceptTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		this.myNewCellButton = new JButton(getString("newCellButton_Text"));
		this.myNewCellButton.setMnemonic(getMnemonic("newCellButton_Mnemonic"));
		this.myNewCellButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				LCRView.this.newLocalcell();
			}
		});

		this.myDeleteCellButton = new JButton(getString("deleteCellButton_Text"));
		this.myDeleteCellButton.setMnemonic(getMnemonic("deleteCellButton_Mnemonic"));
		this.myDeleteCellButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				LCRView.this.deleteLocalCell();
			}
		});
		this.myLocalCellTable.setBorder(NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5));

		// Shows the same min and max cell id bounds that initData passes to the IntegerDocument of
		// the id editor.
		this.myCellIdRangeLabel = new PLabel("(" + (int) LCRModel.getMinCellId() + "..." + (int) LCRModel.getMaxCellId() + ")");
		this.myCellIdRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		createMimoSettingsPanel();
	}

	/**
	 * Registers the checkbox and an empty defined-to-cell label under the same key, and binds a
	 * handler to this unit so that clicks update it for the currently selected row.
	 */
	private JCheckBox createWTRUnitCheckBox(WTRModel aUnit) {
		String wtrUnitId = aUnit.getCommissioningFormat();
		JCheckBox wtrCBox = new JCheckBox(aUnit.getNormalFormat());
		this.myWTRCheckBoxMap.put(wtrUnitId, wtrCBox);
		createDefinetoCellLabel(wtrUnitId, "");
		wtrCBox.addActionListener(new CheckBoxActionHandler(wtrUnitId, aUnit));
		return wtrCBox;
	}

	/**
	 * Adds all five usage items and sets the longest text as the prototype value, so the combo
	 * keeps a width that fits any item after refreshUsageComboBox later reduces the list; with
	 * equal lengths the earlier item is kept because the comparison is strict.
	 */
	private JComboBox createTXRXUsageComboBox(String wtrUnitId) {
		JComboBox usageCombo = new JComboBox();
		this.myWTRUsageComboBoxMap.put(wtrUnitId, usageCombo);
		String wspItemL = "";
		for (int i = 0; i < COMBO_ITEMS.length; i++) {
			ListItem lItem = (ListItem) COMBO_ITEMS[i];
			usageCombo.addItem(lItem);
			wspItemL = lItem.getBindedString().length() > wspItemL.length() ? lItem.getBindedString() : wspItemL;
		}
		usageCombo.setPrototypeDisplayValue(wspItemL);
		// Starts disabled; the update methods enable it only while its checkbox is both enabled
		// and checked.
		usageCombo.setEnabled(false);
		usageCombo.addActionListener(new ComboBoxActionHandler(wtrUnitId));
		return usageCombo;
	}

	/**
	 * The MIMO combo starts with every type from the model; updateMimoSettingsPanel later replaces
	 * its items for each cell.
	 */
	private void createMimoSettingsPanel() {
		this.myMIMOSettingsLabel.setText(getString("MimoSettingLabel_Text"));
		this.myMIMOSettingsLabel.setLabelType(ClientProperties.LABEL_TITLE);

		this.myMIMOTypeLabel.setText(getString("MimoTypeLabel_Text"));
		for (String string : LCRModel.getMimoTypes()) {
			this.myMIMOTypeCombo.addItem(string);

		}
		this.myMIMOTypeCombo.addActionListener(new MimoTypeComboBoxActionHandler());

		// setAction makes the action's name the checkbox text and routes clicks to
		// VAMEnableActionHandler.
		this.myVAMEnabled.setAction(new VAMEnableActionHandler(getString("MimoVAMEnabled_Text")));

	}

	/**
	 * Rebuilds the unit panel from myAllTRXs. Each unit contributes a checkbox, a defined-to-cell
	 * label, a usage label and a usage combo, and the focus order is checkbox then combo for each
	 * unit in list order.
	 */
	private void initiateWTRSelectionPanel() {
		LinearFocusTraversalPolicy lFocusPolicy = new LinearFocusTraversalPolicy();
		this.myWTRPanel.setFocusTraversalPolicyProvider(true);
		this.myWTRPanel.setFocusTraversalPolicy(lFocusPolicy);
		// removeAll clears only the panel; the map entries are replaced because they are put again
		// under the same keys.
		this.myWTRPanel.removeAll();
		int wrtCount = 0;

		for (WTRModel wtrUnit : this.myAllTRXs) {
			JCheckBox wtrCheckBox = createWTRUnitCheckBox(wtrUnit);
			wtrCheckBox.setSelected(wtrUnit.isSelected());
			if (wrtCount == 0) {
				// Only the first unit's checkbox is bound to the resources title, so its mnemonic
				// jumps to the top of the list.
				this.myWTRLabel.setLabelFor(wtrCheckBox);

			}
			lFocusPolicy.setNextFocusableComponent(wtrCheckBox);

			this.myWTRUsageLabelMap.put(wtrUnit.getCommissioningFormat(), PLabel.createSystemText(getString("wtrTxRxUsageLabel_Text")));

			JComboBox wtrUsageCombo = createTXRXUsageComboBox(wtrUnit.getCommissioningFormat());
			lFocusPolicy.setNextFocusableComponent(wtrUsageCombo);
			wtrUsageCombo.setSelectedIndex(wtrUnit.getTxrxSelection());
			// every sixth unit starts a new row
			if ((wrtCount <= 0) || (wrtCount % 6 != 0)) {
				// Counts 0 to 5 share one flow, while counts 6, 12 and so on get the newline
				// constraint; for example, the seventh unit (count 6) starts the second group.
				this.myWTRPanel.add(wtrCheckBox, "split 2, flowx");
			} else {

				this.myWTRPanel.add(wtrCheckBox, "newline, split 2, flowx");
			}

			this.myWTRPanel.add(this.myWRTDefinetoCellLabelMap.get(wtrUnit.getCommissioningFormat()), "gapleft 1, alignx left");
			this.myWTRPanel.add((Component) this.myWTRUsageLabelMap.get(wtrUnit.getCommissioningFormat()), "split 2, gapleft 20, alignx right, flowx");
			this.myWTRPanel.add(wtrUsageCombo, "alignx left");

			wrtCount++;
		}
	}

	/**
	 * Prepares the page each time data is loaded: concept label and MIMO visibility, unit list, at
	 * least one cell, table model, editor, renderer and focus behaviour, then the unit rows.
	 */
	public void initData() {

		Concept lConcept = getConcept();
		setConceptInfoLabel(lConcept);

		if (lConcept.getName().equals("MIMO and CEC")) {
			showMIMOSettingsPanel(true);
		} else {
			showMIMOSettingsPanel(false);
		}

		setInfoText(getString("LCRGuidance_Text"));
		this.myAllTRXs = new ArrayList();
		this.myAllTRXs.addAll(this.myLcrModel.getAllTRXs());
		if (this.myLcrModel.getLocalCells().isEmpty()) {
			// Guarantees a row 0, which changeSelection(0, 0) and the single-row focus logic below
			// depend on.
			this.myLcrModel.createCell();
		}

		this.myIDTextField = new PTextField();
		this.myIDTextField.setDocument(new IntegerDocument((int) LCRModel.getMinCellId(), (int) LCRModel.getMaxCellId()));

		this.myIDTextField.setMandatoryEntry(true);
		// 4 is SwingConstants.RIGHT, so ids are right-aligned in the editor.
		this.myIDTextField.setHorizontalAlignment(4);
		this.myIDTextField.addDocumentListener(this);

		this.myLocalCellTable.setShowGrid(false);
		// 0 is ListSelectionModel.SINGLE_SELECTION; the handlers assume a single selected row.
		this.myLocalCellTable.setSelectionMode(0);
		CellTableModel localCellTableModel = new CellTableModel(this.myLcrModel.getLocalCells());
		localCellTableModel.addTableModelListener(this);
		this.myLocalCellTable.setModel(localCellTableModel);
		this.myLocalCellTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(this.myIDTextField));

		this.myLocalCellTable.setRowSelectionAllowed(true);
		this.myLocalCellTable.getSelectionModel().addListSelectionListener(new ListSelectionHandler());

		this.myLocalCellTable.getColumnModel().getColumn(0).setCellRenderer(new JListALikeTableCellRenderer());
		this.myLocalCellTable.changeSelection(0, 0, false, false);
		this.myLocalCellTable.setSurrendersFocusOnKeystroke(true);
		// When the table gains focus with exactly one row whose cell is not defined yet, editing
		// of row 0 starts on a later event-dispatch pass, after the focus event has been handled,
		// so that the editor can take focus.
		this.myLocalCellTable.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent event) {
				if (LCRView.this.myLocalCellTable.getRowCount() == 1) {
					final CellConfiguration lCell = LCRView.this.myLcrModel.getLocalCells().get(0);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (!lCell.isDefined()) {
								LCRView.this.myLocalCellTable.editCellAt(0, 0);
								LCRView.this.myLocalCellTable.getEditorComponent().requestFocusInWindow();
							}
						}
					});
				}
			}
		});
		// The unit maps are still empty at this point, so when units exist the loop in
		// updateControllerComponents returns at its first unit; the unit controls get their
		// starting state in initiateWTRSelectionPanel, which runs next.
		updateControllerComponents(this.myLocalCellTable.getSelectedRow());

		this.myLocalCellTable.setFocusTraversalKeysEnabled(true);

		initiateWTRSelectionPanel();

		repaint();
	}

	public void activated() {
	}

	/**
	 * Commits the editor text to the selected cell only if no other row already uses that id, then
	 * re-derives the checkbox states. Empty text or no selection skips the commit, and a duplicate
	 * is skipped without the balloon that setValueAt shows. The result is the model's Next flag
	 * after the buttons are refreshed.
	 */
	protected boolean validateAll() {

		int selRow = this.myLocalCellTable.getSelectedRow();

		if ((selRow > -1) && (this.myIDTextField != null) && (!this.myIDTextField.getText().equals(""))) {
			String lCellIdStr = this.myIDTextField.getText();
			if (!this.myLcrModel.isLCRIdAlreadyDefined(lCellIdStr, selRow)) {
				this.myLcrModel.updateLCRId(selRow, lCellIdStr, true);
				validateControllerComponents(selRow);
			}
		}
		updateButtonsState();
		return this.myLcrModel.isNextEnabled();
	}

	public final Concept getConcept() {
		return this.myLcrModel.getParentModel().getBTSSettingsModel().getConcept();
	}

	/**
	 * If the model refuses a new cell, the last existing row is edited instead. The row count is
	 * read after createCell, so with 2 cells a new one gives 3 rows and row 2 gets selected and
	 * edited.
	 */
	private void newLocalcell() {
		if (this.myLcrModel.isNewEnabled()) {
			this.myLcrModel.createCell();
		}
		int lastRow = this.myLocalCellTable.getRowCount();
		this.myLocalCellTable.changeSelection(lastRow - 1, 0, false, false);
		this.myLocalCellTable.editCellAt(this.myLocalCellTable.getSelectedRow(), 0);
		this.myLocalCellTable.getEditorComponent().requestFocusInWindow();
	}

	/**
	 * Removes the selected cell by the id shown in column 0, then picks a follow-up selection: a
	 * fresh blank cell being edited when none remain, the new last row when the deleted row was
	 * last, or otherwise the same row index.
	 */
	private void deleteLocalCell() throws IllegalArgumentException {
		int selectedCellRow = this.myLocalCellTable.getSelectedRow();
		String lLocalCellName = (String) this.myLocalCellTable.getValueAt(selectedCellRow, 0);
		this.myLcrModel.removeCell(lLocalCellName);

		if (this.myLocalCellTable.getRowCount() == 0) {
			this.myLcrModel.createCell();
			this.myLocalCellTable.clearSelection();
			this.myLocalCellTable.changeSelection(0, 0, false, false);
			// Editing is deferred so that it starts after the selection change has been processed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					LCRView.this.myLocalCellTable.editCellAt(0, 0);
					LCRView.this.myLocalCellTable.getEditorComponent().requestFocusInWindow();
				}
			});
		} else if (selectedCellRow >= this.myLocalCellTable.getRowCount()) {
			// Example: with 3 rows and row 2 deleted, 2 rows remain and 2 >= 2, so row 1 gets
			// selected.
			this.myLocalCellTable.changeSelection(this.myLocalCellTable.getRowCount() - 1, 0, false, false);
		} else {
			this.myLocalCellTable.changeSelection(selectedCellRow, 0, false, false);
			// The selected index stays the same here, so the selection handler may not fire; the
			// controls are refreshed explicitly for the cell now at that row.
			updateControllerComponents(selectedCellRow);
		}
	}

	private JCheckBox getWtrUnitCheckBox(String aWTRUnitId) {
		return this.myWTRCheckBoxMap.get(aWTRUnitId);
	}

	/**
	 * Used when no row is selected or the model reports an empty cell list: each checkbox gets
	 * unchecked and disabled, and each combo is reduced to the placeholder item. It returns early
	 * while the unit maps are not yet filled.
	 */
	private void disableControllerComponents() {
		for (WTRModel wtr : this.myAllTRXs) {
			String lWTRId = wtr.getCommissioningFormat();
			JCheckBox wtrCB = getWtrUnitCheckBox(lWTRId);
			JComboBox wtrCombo = this.myWTRUsageComboBoxMap.get(lWTRId);
			PLabel wtrLabel = this.myWTRUsageLabelMap.get(lWTRId);
			if ((wtrCB == null) || (wtrCombo == null)) {
				return;
			}
			wtrCB.setText(wtr.getNormalFormat());
			wtrCB.setEnabled(false);
			wtrCB.setSelected(false);

			// The combo's handler is detached before removeAllItems and addItem, so those
			// programmatic changes do not reach the model, and a fresh handler is attached
			// afterwards.
			wtrCombo.removeActionListener(wtrCombo.getActionListeners()[0]);
			wtrCombo.setEnabled((wtrCB.isEnabled()) && (wtrCB.isSelected()));
			wtrLabel.setEnabled((wtrCB.isEnabled()) && (wtrCB.isSelected()));
			updateDefinedToCellLabelState(lWTRId);
			wtrCombo.removeAllItems();
			wtrCombo.addItem(COMBO_ITEMS[0]);
			wtrCombo.addActionListener(new ComboBoxActionHandler(lWTRId));

		}
		if (getConcept().getName().equals("MIMO and CEC")) {
			// A blank cell configuration makes the MIMO combo and the VAM box show the state of an
			// empty cell.
			updateMimoSettingsPanel(new CellConfiguration("", false));
		}
		repaint();
		revalidate();
	}

	/**
	 * Central refresh for the selected row. For each unit it settles the checked state (trimming
	 * model links where the rules require it), sets the defined-to-cell text, enables the checkbox
	 * as the model allows, refills the usage combo and picks its item, and it recounts the checked
	 * units into the model. It then fixes the MIMO settings.
	 */
	private void updateControllerComponents(int selectedCellRow) {
		setMySelectedTrxCount(0);

		CellConfiguration selectedCell = this.myLcrModel.getLocalCells().get(selectedCellRow);

		String lWTRDefinetoCellLongBaseText = getString("DefinedToCell");
		for (WTRModel wtr : this.myAllTRXs) {
			String lWTRId = wtr.getCommissioningFormat();
			JCheckBox wtrCB = getWtrUnitCheckBox(lWTRId);
			JComboBox wtrCombo = this.myWTRUsageComboBoxMap.get(lWTRId);
			PLabel wtrLabel = this.myWTRUsageLabelMap.get(lWTRId);
			PLabel wtrColoredId = this.myWRTDefinetoCellLabelMap.get(lWTRId);

			if ((wtrCB == null) || (wtrCombo == null)) {
				return;
			}
			boolean wtrSelected = wtr.isSelected();
			// Sub-unit 2 shows unchecked unless its other TRX is selected. Under the MIMO concept
			// it also gets deselected in the model when it belongs to this cell, the cell has
			// exactly 2 TRX, VAM is off and the type is single TX.
			if ((wtr.isSubUnit()) && (wtr.getUnitNumber() == 2)) {
				if (!this.myLcrModel.isOtherTRXSelected(lWTRId)) {
					wtrSelected = false;
				} else if ((getConcept().getName().equals("MIMO and CEC")) && (wtrSelected) && (selectedCell.getCellId().equals(wtr.getLinkedCellId())) && (selectedCell.getTRXCount() == 2) && (!selectedCell.isVAMEnabled()) && (selectedCell.getMimoType().equals(LCRModel.getSingleTXMimoType()))) {

					wtrSelected = false;
					this.myLcrModel.updateWTRSelection(this.myLcrModel.indexOfCell(selectedCell.getCellId()), wtr.getCommissioningFormat());
				}
			} else if ((getConcept().getTRXCount() < selectedCell.getTRXCount()) && (this.myLcrModel.getWTRsLinkedToCell(selectedCell.getCellId()).size() > 1)) {

				// keep the first eligible unit and deselect the rest
				boolean unitRemoved = false;
				for (WTRModel removeWTR : this.myLcrModel.getWTRsLinkedToCell(selectedCell.getCellId())) {
					if ((!unitRemoved) && (((!removeWTR.isSubUnit()) && (!removeWTR.hasSubUnits())) || ((removeWTR.isSubUnit()) && (removeWTR.getUnitNumber() == 1)))) {

						unitRemoved = true;
						continue;
					}

					this.myLcrModel.updateWTRSelection(this.myLcrModel.indexOfCell(selectedCell.getCellId()), removeWTR.getCommissioningFormat());
				}
			}

			if (wtrSelected) {
				// The base text gets the linked cell id inserted, for example to show which cell
				// owns a checked unit; unchecked units show no text.
				wtrColoredId.setText(Tools.replaceString(lWTRDefinetoCellLongBaseText, wtr.getLinkedCellId()));
			} else {
				wtrColoredId.setText("");
			}

			wtrCB.setSelected(wtrSelected);

			boolean wtrCBEnabled = this.myLcrModel.isCheckBoxAllowed(selectedCell, wtr, wtrSelected);
			wtrCB.setEnabled(wtrCBEnabled);

			// The handler is detached for the whole refill and reselect, and a new one is attached
			// at the end, so these programmatic changes do not write back to the model.
			wtrCombo.removeActionListener(wtrCombo.getActionListeners()[0]);
			wtrCombo.setEnabled((wtrCB.isEnabled()) && (wtrCB.isSelected()));
			wtrLabel.setEnabled((wtrCB.isEnabled()) && (wtrCB.isSelected()));
			updateDefinedToCellLabelState(lWTRId);

			// The stored usage is captured before the refill and written back after it, so the
			// refill cannot change it.
			int selectedItem = wtr.getTxrxSelection();
			refreshUsageComboBox(wtr, wtrCombo);
			wtr.setTxrxSelection(selectedItem);

			int selectedComboItem = 0;
			// The stored usage is shown only if the refilled combo contains it, the combo is
			// enabled or the unit is selected, and the unit counts as checked here. For example, a
			// stored 3 that is missing from the refilled list is reset to 0 and the combo shows
			// the placeholder; a usage that is present but belongs to an unchecked unit shows the
			// placeholder and keeps its stored value.
			if ((((DefaultComboBoxModel) wtrCombo.getModel()).getIndexOf(COMBO_ITEMS[wtr.getTxrxSelection()]) >= 0) && ((wtrCombo.isEnabled()) || (wtr.isSelected()))) {
				if (wtrSelected) {
					selectedComboItem = wtr.getTxrxSelection();
				}

			} else {
				wtr.setTxrxSelection(0);
			}

			wtrCombo.setSelectedItem(COMBO_ITEMS[selectedComboItem]);
			wtrCombo.addActionListener(new ComboBoxActionHandler(lWTRId));

			// Counts checked boxes only, starting from the reset to 0 at the top of this method.
			setMySelectedTrxCount(getMySelectedTrxCount() + (wtrCB.isSelected() ? 1 : 0));
		}

		// A true result means updateMimoSettingsPanel forced a different MIMO type onto the cell,
		// so the usage options of its linked units are recomputed and their combos refilled with
		// the existing listener detached and then re-attached.
		if ((getConcept().getName().equals("MIMO and CEC")) && (updateMimoSettingsPanel(selectedCell))) {
			for (WTRModel wtrToReset : this.myLcrModel.getWTRsLinkedToCell(selectedCell.getCellId())) {
				wtrToReset.updateSelectionsDefinedByCell(0, this.myLcrModel.getConcept());
				JComboBox wtrCombo = this.myWTRUsageComboBoxMap.get(wtrToReset.getCommissioningFormat());
				ActionListener a = wtrCombo.getActionListeners()[0];
				wtrCombo.removeActionListener(a);
				refreshUsageComboBox(wtrToReset, wtrCombo);
				wtrCombo.setSelectedItem(COMBO_ITEMS[wtrToReset.getTxrxSelection()]);
				wtrCombo.addActionListener(a);
			}
		}
		this.myLocalCellTable.repaint();
		revalidate();
	}

	/**
	 * Fills the combo with the shorter of the two usage lists. The possible list is used only when
	 * it is strictly shorter and the unit is not a sub-unit or its other TRX is selected. For
	 * example, possible [0,1] against defined [0,1,2,3] shows two items, and lists of equal size
	 * show the defined list. Every value must be a valid COMBO_ITEMS index from 0 to 4.
	 */
	private void refreshUsageComboBox(WTRModel wtr, JComboBox wtrCombo) {
		wtrCombo.removeAllItems();
		boolean showPossibleOnly = (!wtr.isSubUnit()) || (this.myLcrModel.isOtherTRXSelected(wtr.getCommissioningFormat()));
		List<Integer> usageList = (showPossibleOnly) && (wtr.getPossibleTXRXSelections().size() < wtr.getTxrxSelectionsDefinedByCell().size()) ? wtr
				.getPossibleTXRXSelections() : wtr.getTxrxSelectionsDefinedByCell();
		for (Integer item : usageList) {
			wtrCombo.addItem(COMBO_ITEMS[item.intValue()]);
		}
	}

	/**
	 * Restricts the MIMO type to what the cell allows and writes any forced type back into the
	 * cell. Single-TX-only is checked before 2x-DL-only, and a cell that is not VAM capable has
	 * VAM cleared and its type forced to single TX, overriding the earlier branch. The listener is
	 * detached so the refill and setSelectedItem do not run MimoTypeComboBoxActionHandler. The
	 * result is true when the cell's type differs from what it was on entry.
	 */
	private boolean updateMimoSettingsPanel(CellConfiguration aCell) {
		String initSelection = aCell.getMimoType();
		ActionListener a = this.myMIMOTypeCombo.getActionListeners()[0];

		this.myMIMOTypeCombo.removeActionListener(a);
		this.myMIMOTypeCombo.removeAllItems();
		if (this.myLcrModel.isCellOnlySingleTXAllowed(aCell)) {
			aCell.setMimoType(LCRModel.getSingleTXMimoType());
			this.myMIMOTypeCombo.addItem(LCRModel.getSingleTXMimoType());
		} else if (this.myLcrModel.isCellOnly2xDLMIMOAllowed(aCell)) {
			aCell.setMimoType(LCRModel.get2XDLMimoType());
			this.myMIMOTypeCombo.addItem(LCRModel.get2XDLMimoType());
		} else {
			this.myMIMOTypeCombo.addItem(LCRModel.getSingleTXMimoType());
			this.myMIMOTypeCombo.addItem(LCRModel.get2XDLMimoType());
		}
		if (!this.myLcrModel.isVAMCapable(aCell)) {
			aCell.setVAMEnabled(false);
			aCell.setMimoType(LCRModel.getSingleTXMimoType());
		}
		this.myMIMOTypeCombo.setSelectedItem(aCell.getMimoType());
		this.myMIMOTypeCombo.addActionListener(a);
		this.myVAMEnabled.setSelected(aCell.isVAMEnabled());

		this.myVAMEnabled.setEnabled(this.myLcrModel.isVAMCapable(aCell));

		// Visibility follows the cell rather than the concept alone, so MIMO controls hide when
		// the cell has no MIMO-capable TRX.
		showMIMOSettingsPanel(this.myLcrModel.isMIMOCapableTRXDefined(aCell));
		return !initSelection.equals(aCell.getMimoType());
	}

	/**
	 * The four MIMO widgets always change visibility together.
	 */
	private void showMIMOSettingsPanel(boolean aEnable) {
		this.myMIMOSettingsLabel.setVisible(aEnable);
		this.myMIMOTypeLabel.setVisible(aEnable);
		this.myMIMOTypeCombo.setVisible(aEnable);
		this.myVAMEnabled.setVisible(aEnable);
	}

	/**
	 * Lighter refresh after an id commit: only the checkbox checked and enabled states are
	 * re-derived from the model; combos and labels are left as they are.
	 */
	private void validateControllerComponents(int selectedCellRow) {
		CellConfiguration selectedCell = this.myLcrModel.getLocalCells().get(selectedCellRow);
		for (WTRModel wtr : this.myAllTRXs) {
			String lWTRId = wtr.getCommissioningFormat();
			JCheckBox wtrCB = getWtrUnitCheckBox(lWTRId);
			if (wtrCB == null) {
				return;
			}
			boolean wtrSelected = wtr.isSelected();

			wtrCB.setSelected(wtrSelected);

			wtrCB.setEnabled(this.myLcrModel.isCheckBoxAllowed(selectedCell, wtr, wtrSelected));
		}
		repaint();
	}

	/**
	 * A count of 1 uses the singular text key, and any other count (0, 2, ...) uses the plural
	 * one.
	 */
	private void setConceptInfoLabel(Concept aConcept) {
		int trx = aConcept.getTRXCount();
		String label = "";
		if (trx == 1) {
			label = TextUtils.format("ConceptTRXLimit_Singular", aConcept.getName(), String.valueOf(trx));
		} else {
			label = TextUtils.format("ConceptTRXLimit", aConcept.getName(), String.valueOf(trx));
		}
		this.myConceptInfoLabel.setText(label);
	}

	/**
	 * Keeps the defined-to-cell label in step with the usage combo and label: enabled only while
	 * the checkbox is both enabled and checked.
	 */
	private void updateDefinedToCellLabelState(String aWTRId) {
		PLabel wtrColoredId = this.myWRTDefinetoCellLabelMap.get(aWTRId);
		JCheckBox wtrCB = getWtrUnitCheckBox(aWTRId);

		wtrColoredId.setEnabled((wtrCB.isEnabled()) && (wtrCB.isSelected()));
	}

	private void createDefinetoCellLabel(String aWTRId, String aFullCellId) {
		PLabel wtrColoredId = new PLabel(aFullCellId);
		wtrColoredId.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		this.myWRTDefinetoCellLabelMap.put(aWTRId, wtrColoredId);
	}

	/**
	 * Pushes the model's three flags to the New and Delete buttons and to the wizard's Next button
	 * through the controller.
	 */
	private void updateButtonsState() {
		this.myNewCellButton.setEnabled(this.myLcrModel.isNewEnabled());
		this.myDeleteCellButton.setEnabled(this.myLcrModel.isDeleteEnabled());
		this.myLcrController.setNextEnabled(this.myLcrModel.isNextEnabled());
	}

	/**
	 * Returns true only when the dialog reports the continue button; cancel or any other result
	 * keeps both units unchanged.
	 */
	private boolean confirmTRXRemoval() {
		String dialogTitle = getString("cellResourcesErrorTitle_Text");
		String textHeader = getString("ConfirmTRXRemovalTitle_Text");
		String textInfo = getString("ConfirmTRXRemovalInfo_Text");
		String[] button = {"continueButton", "cancelButton"};

		String buttonPressed = StaticDialogs.getConfirmationDialog(dialogTitle, textHeader, textInfo, button, 1, null);
		return buttonPressed.equals(button[0]);
	}

	/**
	 * The balloon is anchored on the cell table, where the duplicate id was typed.
	 */
	private final void showLCRIdInUseError() {
		ValidationResult lVR = ValidationResult.createNotifyResult(getString("cellResourcesErrorTitle_Text"), getString("LCRIDInUseError_Title"), getString("LCRIDInUseError_Text"), "");
		showBalloonMessage(this.myLocalCellTable, lVR);
	}

	public void modelChanged() {
	}

	/**
	 * Reacts to two kinds of notification independently. A Concept updates the info label and the
	 * MIMO visibility (resetting the cells' MIMO settings when it is not the MIMO concept) and
	 * refreshes the unit controls if a row is selected. A List disables the unit controls when it
	 * is empty and always refreshes the buttons. Other types are ignored.
	 */
	public void modelChanged(Object info) {
		if ((info instanceof Concept)) {
			setConceptInfoLabel((Concept) info);

			if (((Concept) info).getName().equals("MIMO and CEC")) {
				showMIMOSettingsPanel(true);
			} else {
				this.myLcrModel.resetToDefaultMIMOSettingsForCells();
				showMIMOSettingsPanel(false);
			}
			if (this.myLocalCellTable.getSelectedRow() >= 0) {
				this.myLcrModel.updatePossibleTRXUsagesForCells();
				updateControllerComponents(this.myLocalCellTable.getSelectedRow());
			}
		}
		if ((info instanceof List)) {
			if (((List) info).size() == 0) {
				disableControllerComponents();
			}
			updateButtonsState();
		}
	}

	/**
	 * Fired by CellTableModel.setValueAt, so each id edit refreshes the button states.
	 */
	public void tableChanged(TableModelEvent arg0) {
		updateButtonsState();
	}

	public Map<String, JComboBox> getMyWTRUsageComboBoxMap() {
		return this.myWTRUsageComboBoxMap;
	}

	/**
	 * The count lives in the model rather than the view, so code holding the model can read it.
	 */
	public int getMySelectedTrxCount() {
		return this.myLcrModel.getMySelectedTrxCount();
	}

	public void setMySelectedTrxCount(int mySelectedTrxCount) {
		this.myLcrModel.setMySelectedTrxCount(mySelectedTrxCount);
	}

	/**
	 * Shows the information dialog and maps the chosen option back to aButtons by comparing
	 * identity with the pane's options at the same index. Choosing the second button ends the
	 * wizard. It expects at least two buttons and a JOptionPane as the content pane's first
	 * component; with no match the result stays the empty string.
	 */
	public void showInfoMessage(StringBuffer aBuffer, String[] aButtons) {
		String bText = getString("cellResourcesErrorTitle_Text");
		String lNodeInfoHeader = getString("LcrViewWspErrorHeader_Text");
		JDialog dialog = StaticDialogs.getInformationDialog(bText, lNodeInfoHeader, aBuffer.toString(), aButtons, 0, null);
		dialog.setVisible(true);
		JOptionPane optionPane = (JOptionPane) dialog.getContentPane().getComponent(0);
		Object[] choises = optionPane.getOptions();
		int count = 0;
		String retVal = "";
		while (count <= choises.length - 1) {
			if (optionPane.getValue() == choises[count]) {
				retVal = aButtons[count];
				break;
			}
			count++;
		}
		if (retVal.equals(aButtons[1])) {
			exitWizard();
		}
	}

	/**
	 * The finish notification runs on a later event-dispatch pass, after the dialog's event
	 * handling has completed.
	 */
	private final void exitWizard() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LCRView.this.myLcrController.getCommissioningMediator().getCurrentCommissionSession().fireFinishNotify();
			}
		});
	}

	/**
	 * Draws each cell id with a status icon on the left, reusing one panel for every row. The
	 * selected row always shows UnitInUse. A non-empty id without linked units shows UnitNotInUse,
	 * as does a cell with any linked unit whose usage is 0. Under the MIMO concept, a defined MIMO
	 * cell with exactly one linked unit also shows UnitNotInUse. For example, a cell with two
	 * linked units at usages 2 and 0 shows UnitNotInUse.
	 */
	private class JListALikeTableCellRenderer extends DefaultTableCellRenderer {
		private JPanel panel = new JPanel(new BorderLayout());
		private PLabel valueLabel = new PLabel();
		private PLabel iconLabel = new PLabel();
		private List<WTRModel> cellLinkedTRXs;

		private JListALikeTableCellRenderer() {
			this.panel.add(this.valueLabel, "Center");
			this.panel.add(this.iconLabel, "West");
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (isSelected) {
				this.panel.setBackground(table.getSelectionBackground());
				this.panel.setForeground(table.getSelectionForeground());
			} else {
				this.panel.setBackground(table.getBackground());
				this.panel.setForeground(table.getForeground());
			}

			if (hasFocus) {
				this.panel.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				this.panel.setBorder(noFocusBorder);
			}
			// value is never null here because getValueAt returns "" for rows past the end of the
			// list.
			this.valueLabel.setText(value.toString());

			this.cellLinkedTRXs = LCRView.this.myLcrModel.getWTRsLinkedToCell(value.toString());
			if (isSelected) {
				this.iconLabel.setIcon(LCRView.this.getImageIcon("UnitInUse"));
			} else if ((!value.toString().equalsIgnoreCase("")) && (this.cellLinkedTRXs.isEmpty())) {
				this.iconLabel.setIcon(LCRView.this.getImageIcon("UnitNotInUse"));
			} else {
				for (WTRModel wtrModel : this.cellLinkedTRXs) {
					if (wtrModel.getTxrxSelection() == 0) {
						this.iconLabel.setIcon(LCRView.this.getImageIcon("UnitNotInUse"));
						// The first unit with the placeholder usage decides the icon, and the rest
						// are not examined.
						return this.panel;
					}
				}
				this.iconLabel.setIcon(LCRView.this.getImageIcon("UnitInUse"));
				if (LCRView.this.myLcrModel.getConcept().getName().equals("MIMO and CEC")) {
					CellConfiguration selectedCell = LCRView.this.myLcrModel.getCellByID(value.toString());
					if ((selectedCell != null) && (selectedCell.isDefined()) && (selectedCell.isMimoCell()) && (this.cellLinkedTRXs.size() == 1)) {

						this.iconLabel.setIcon(LCRView.this.getImageIcon("UnitNotInUse"));
					} else {
						this.iconLabel.setIcon(LCRView.this.getImageIcon("UnitInUse"));
					}
				}
			}
			return this.panel;
		}
	}

	/**
	 * Single column over the model's cell list, with every row editable; the cell id is the only
	 * value shown.
	 */
	private class CellTableModel extends AbstractTableModel {
		private List<CellConfiguration> cellList;

		private CellTableModel(List<CellConfiguration> aCellList) {
			this.cellList = aCellList;
		}

		public int getColumnCount() {
			return 1;
		}

		/**
		 * Null, empty and out-of-range values are ignored, but an update event still fires, so the
		 * buttons refresh. A duplicate id shows the balloon and leaves the cell unchanged, and
		 * either way the unit controls are rebuilt for that row.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if ((rowIndex < this.cellList.size()) && (aValue != null) && (!aValue.toString().equals(""))) {
				String lCellIdStr = aValue.toString();
				if (LCRView.this.myLcrModel.isLCRIdAlreadyDefined(lCellIdStr, rowIndex)) {
					LCRView.this.showLCRIdInUseError();
				} else {
					LCRView.this.myLcrModel.updateLCRId(rowIndex, lCellIdStr, true);
				}
				LCRView.this.updateControllerComponents(rowIndex);
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return rowIndex < this.cellList.size() ? this.cellList.get(rowIndex).getCellId() : "";
		}

		public boolean isCellEditable(int row, int col) {
			return true;
		}

		public int getRowCount() {
			return this.cellList.size();
		}

		public String getColumnName(int columnIndex) {
			return "";
		}
	}

	/**
	 * Ignores events while the selection is still adjusting; a selection that drops to -1 disables
	 * all unit controls.
	 */
	private class ListSelectionHandler implements ListSelectionListener {
		private ListSelectionHandler() {
		}

		public void valueChanged(ListSelectionEvent arg0) {
			if (!arg0.getValueIsAdjusting()) {
				int selectedRow = LCRView.this.myLocalCellTable.getSelectedRow();
				if (selectedRow > -1) {
					LCRView.this.updateControllerComponents(selectedRow);
				} else {
					LCRView.this.disableControllerComponents();
				}
			}
		}
	}

	/**
	 * Writes the ListItem index rather than the combo position, since the combo may hold only a
	 * subset: for example, with items 0 and 3 present, choosing the second entry stores 3. Other
	 * code detaches this handler before programmatic refills, because the refresh it calls would
	 * otherwise trigger it again.
	 */
	private class ComboBoxActionHandler implements ActionListener {
		private String unitName = "";

		public ComboBoxActionHandler(String aWTRUnitName) {
			this.unitName = aWTRUnitName;
		}

		public void actionPerformed(ActionEvent arg0) {
			JComboBox combo = (JComboBox) arg0.getSource();
			if ((LCRView.this.myLocalCellTable.getSelectedRow() > -1) && (combo.getSelectedIndex() >= 0)) {
				ListItem usage = (ListItem) combo.getSelectedItem();
				LCRView.this.myLcrModel.updateTXRXUsage(this.unitName, usage.getIndex());
				LCRView.this.updateControllerComponents(LCRView.this.myLocalCellTable.getSelectedRow());
				LCRView.this.updateButtonsState();
			}
		}
	}

	/**
	 * Handles a click on one unit's checkbox for the selected row; with no selection, nothing
	 * reaches the model.
	 */
	private final class CheckBoxActionHandler implements ActionListener {
		private final String wtrUnitId;
		private final WTRModel unit;

		private CheckBoxActionHandler(String aWTRUnitId, WTRModel aUnit) {
			this.wtrUnitId = aWTRUnitId;
			this.unit = aUnit;
		}

		public void actionPerformed(ActionEvent arg0) {
			JCheckBox selection = (JCheckBox) arg0.getSource();
			int selectedRow = LCRView.this.myLocalCellTable.getSelectedRow();
			if (selectedRow <= -1) {
				return;
			}
			// Unit 1 with its other TRX already selected needs confirmation: the box is first
			// re-checked, so that it stays checked on cancel, and on continue the other TRX is
			// removed from the cell it is linked to before this unit is processed.
			if ((LCRView.this.myLcrModel.isOtherTRXSelected(this.wtrUnitId)) && (this.unit.getUnitNumber() == 1)) {
				selection.setSelected(true);
				boolean confirm = LCRView.this.confirmTRXRemoval();
				if (confirm) {
					WTRModel otherSelectedTRX = LCRView.this.myLcrModel.getOtherTRX(this.wtrUnitId);
					LCRView.this.myLcrModel.updateWTRSelection(LCRView.this.myLcrModel.indexOfCell(otherSelectedTRX.getLinkedCellId()), otherSelectedTRX.getCommissioningFormat());

				} else {
					return;
				}
			}
			LCRView.this.myLcrModel.updateWTRSelection(selectedRow, this.wtrUnitId);

			LCRView.this.myWTRUsageComboBoxMap.get(this.wtrUnitId).setEnabled(selection.isSelected());
			LCRView.this.updateControllerComponents(selectedRow);
			LCRView.this.updateButtonsState();
			// Only a newly checked unit asks the controller to check the TRX amount.
			if (selection.isSelected()) {
				LCRView.this.myLcrController.checkTRxAmount();
			}
		}
	}

	/**
	 * Stores the chosen type in the selected cell, recomputes the usage options of the linked
	 * units from the concept, then refreshes the controls and buttons.
	 */
	private class MimoTypeComboBoxActionHandler implements ActionListener {
		private MimoTypeComboBoxActionHandler() {
		}

		public void actionPerformed(ActionEvent arg0) {
			PComboBox combo = (PComboBox) arg0.getSource();
			if ((LCRView.this.myLocalCellTable.getSelectedRow() > -1) && (combo.getSelectedIndex() >= 0)) {
				int selectedRow = LCRView.this.myLocalCellTable.getSelectedRow();
				if ((selectedRow < 0) || (LCRView.this.myLcrModel.getLocalCells().size() <= 0)) {
					return;
				}

				CellConfiguration selectedCell = LCRView.this.myLcrModel.getLocalCells().get(selectedRow);
				selectedCell.setMimoType(combo.getSelectedItem().toString());
				for (WTRModel wtr : LCRView.this.myLcrModel.getWTRsLinkedToCell(selectedCell.getCellId())) {
					wtr.updateSelectionsDefinedByCell(0, LCRView.this.myLcrModel.getConcept());
				}
				LCRView.this.updateControllerComponents(selectedRow);
				LCRView.this.updateButtonsState();
			}
		}
	}

	/**
	 * Stores the VAM state in the selected cell and, as for a MIMO type change, recomputes the
	 * usage options of the linked units before refreshing the controls and buttons.
	 */
	private class VAMEnableActionHandler extends AbstractAction {
		VAMEnableActionHandler(String aText) {
			super(aText);
		}

		public void actionPerformed(ActionEvent arg0) {
			JCheckBox vamCb = (JCheckBox) arg0.getSource();
			int selectedRow = LCRView.this.myLocalCellTable.getSelectedRow();
			if ((selectedRow < 0) || (LCRView.this.myLcrModel.getLocalCells().size() <= 0)) {
				return;
			}

			CellConfiguration selectedCell = LCRView.this.myLcrModel.getLocalCells().get(selectedRow);
			selectedCell.setVAMEnabled(vamCb.isSelected());
			for (WTRModel wtr : LCRView.this.myLcrModel.getWTRsLinkedToCell(selectedCell.getCellId())) {
				wtr.updateSelectionsDefinedByCell(0, LCRView.this.myLcrModel.getConcept());
			}
			LCRView.this.updateControllerComponents(selectedRow);
			LCRView.this.updateButtonsState();
		}
	}
}
