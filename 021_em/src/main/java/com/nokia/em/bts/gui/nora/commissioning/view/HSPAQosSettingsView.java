/*
 * Wizard page for HSPA QoS settings, built around a three-column table backed by the page model's
 * SPI table model: priority, a weight edited with a mandatory spinner, and a queueing policy
 * picked from a combo box. buildUI sets the info text, then creates the title and table, lays them
 * out and hands the table to the focus policy. createUI must run before layoutUI and
 * canMoveForward, because both read fields that it sets. Moving forward is allowed only when no
 * row lacks a weight. While a weight is being typed, validateFieldBeingEdited combines the model's
 * missing-SPI count with the editor's text state.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.nora.commissioning.SPITableModel;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPAQosSettingsModel;
import com.nokia.em.bts.gui.nora.facility.LinearFocusTraversalPolicy;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.em.poseidon.widgets.uicl.table.PSpinnerRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

public class HSPAQosSettingsView extends PageView {

	private static final long serialVersionUID = 1L;

	/**
	 * Widens each computed minimum column width, so a 50-pixel minimum becomes round(50 * 1.2) =
	 * 60.
	 */
	private static final double DEFAULT_COLUMN_WIDTH_MULTIPLIER = 1.2;

	private JTable mySPITable;
	private PPanel myMainPanel;
	private PLabel myTitle;
	private HSPAQosSettingsModel myModel;
	private SPITableModel myTableModel;

	private final LinearFocusTraversalPolicy myFocusPolicy = new LinearFocusTraversalPolicy();

	/**
	 * Accumulates the widths given to the three columns in createQosTable.
	 */
	private int mySPITableWidth;

	public HSPAQosSettingsView(PWizardPageController aController, PageModel aModel) {
		super(aController, aModel);
		this.myModel = (HSPAQosSettingsModel) aModel;
	}

	/**
	 * Returns false at the first row without a weight. An empty table returns true.
	 */
	public boolean canMoveForward() {
		for (int i = 0; i < this.myTableModel.getRowCount(); i++) {
			if (this.myTableModel.isWeightMissing(i)) {
				return false;
			}
		}
		return true;
	}

	private void createUI() {
		this.myTitle = PLabel.createTitle(getString("HSPAQOS.SettingsPageTittle_Text"));
		this.mySPITable = this.createQosTable();
	}

	private JTable createQosTable() {

		// The table edits the page model's own SPI table model, so values typed in the table land
		// directly in that model.
		this.myTableModel = this.myModel.getSPITableModel();
		JTable aQosTable = new PTable(this.myTableModel.getRowCount(), this.myTableModel.getColumnCount());
		aQosTable.setModel(this.myTableModel);
		// Column resizing and reordering are disabled, so the view indexes 0–2 used below stay
		// tied to the priority, weight and policy columns and keep their computed widths.
		aQosTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		aQosTable.getTableHeader().setResizingAllowed(false);
		aQosTable.getTableHeader().setReorderingAllowed(false);
		aQosTable.setDragEnabled(false);

		// Priority
		TableColumn col = aQosTable.getColumnModel().getColumn(0);
		// Minimum, preferred and current width all get the same value, so the column starts at,
		// and cannot shrink below, its content width.
		int psize = this.getTableColumnMinWidth(col);
		col.setMinWidth(psize);
		col.setPreferredWidth(psize);
		col.setWidth(psize);
		this.mySPITableWidth += psize;

		// Weight
		col = aQosTable.getColumnModel().getColumn(1);
		PSpinner aWeightSpinner = new PSpinner(this.myModel.getWeightSpinnerModel());
		aWeightSpinner.setMandatoryEntry(true);
		((PTextField) aWeightSpinner.getEditor()).addDocumentListener(this);
		col.setCellEditor(new PDefaultCellEditor(aWeightSpinner));
		col.setCellRenderer(new PSpinnerRenderer());
		psize = this.getTableColumnMinWidth(col);
		col.setMinWidth(psize);
		col.setPreferredWidth(psize);
		col.setWidth(psize);
		this.mySPITableWidth += psize;

		// Tag to Queueing Policy mapping
		col = aQosTable.getColumnModel().getColumn(2);
		// The policy choices come from the page model, and the plain list renderer draws them.
		PComboBox aPolicyCombo = new PComboBox(this.myModel.getPolicyValues().toArray());
		aPolicyCombo.setRenderer(new DefaultListCellRenderer());
		col.setCellEditor(new PDefaultCellEditor(aPolicyCombo));
		col.setCellRenderer(new PComboBoxRenderer());
		psize = this.getTableColumnMinWidth(col);
		col.setMinWidth(psize);
		col.setPreferredWidth(psize);
		col.setWidth(psize);
		this.mySPITableWidth += psize;

		return aQosTable;
	}

	private void layoutUI() {
		this.myMainPanel = new PPanel(new PVerticalLayout(0));
		// The header is added to the panel separately because the table is not placed in a
		// JScrollPane, which would otherwise show it.
		PPanel tablePanel = new PPanel(new PVerticalLayout(0, 0, 0, 0));
		tablePanel.add(this.mySPITable.getTableHeader());
		tablePanel.add(this.mySPITable);
		this.myMainPanel.add(this.myTitle);
		this.myMainPanel.add(tablePanel);
		this.add(this.myMainPanel, BorderLayout.CENTER);

	}

	private void addFocusPolicies() {
		this.myFocusPolicy.setNextFocusableComponent(this.mySPITable);
	
	}

	private int getTableColumnMinWidth(TableColumn aColumn) {
		return (int) Math.round(Tools.countTableColumnMinWidth(aColumn, this.getFont()) * DEFAULT_COLUMN_WIDTH_MULTIPLIER);
	}

	@Override
	public void activated() {
		// not used

	}

	@Override
	public void buildUI() {
		this.setInfoText(this.getString("HSPAQOS.SettingsInfo_Text"));
		this.createUI();
		this.layoutUI();
		this.addFocusPolicies();
	}

	@Override
	public void initData() {
		// not used	
	}

	@Override
	public boolean validateFieldBeingEdited(Document aDoc) {
		// getEditorComponent returns null when no cell is being edited.
		PSpinner anEditedSpinner = (PSpinner) this.mySPITable.getEditorComponent();
		SPITableModel aModel = (SPITableModel) this.mySPITable.getModel();

		// This count of missing SPIs from the model decides which case below applies.
		int aRowToEdit = aModel.getMissingSPICount();
		boolean isValidField = false;
		// With none missing and no editor, the field is valid. With none missing and an editor
		// open, it is valid if the editor text is neither invalid nor missing. With one missing
		// and an editor open, it is valid only if the selected row is the missing one and its text
		// is acceptable. Any other case, such as two missing, or one missing with no editor, gives
		// false.
		if (aRowToEdit == 0 && anEditedSpinner == null) {
			isValidField =  true;
		} else if (aRowToEdit == 0 && anEditedSpinner != null) {
			isValidField = !((PTextField) (Object) anEditedSpinner.getTextComponent()).isInvalidOrMissing();
		} else if (aRowToEdit == 1 && anEditedSpinner != null) {
			if (aModel.isWeightMissing(this.mySPITable.getSelectedRow())) {
				isValidField = !((PTextField) (Object) anEditedSpinner.getTextComponent()).isInvalidOrMissing();
			} else {
				isValidField =  false;
			}
		}
		
		return isValidField;
	
	}
}
