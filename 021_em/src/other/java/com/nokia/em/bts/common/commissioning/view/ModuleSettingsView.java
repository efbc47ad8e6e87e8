package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ClimateControlTableModel;
import com.nokia.em.bts.common.commissioning.model.ModuleClimateData;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * Module settings page. Displays available modules and their default climate
 * control profiles. The default profile for each module can be changed.
 */
public class ModuleSettingsView extends PageView implements ListSelectionListener {

    private static final long serialVersionUID = 7728814094294989051L;

    //Contains climate control data for the modules on the target BTS
    protected PTable climateControlTable;
    
    /** The row selected for a lost focus. */
	private int focusLostSelectedRow = -1;

    protected static final int HEADER_CHECKBOX_WIDTH = 15;

    public ModuleSettingsView(Controller controller, PageModel model) {
        super(controller, model);
    }

    @Override
    public void buildUI() {
		//RB
		myRB = I18n.getI18n().getBundle(getClass());
		
        PPanel panelArea = new PPanel();
        MigLayout layout = new MigLayout();
        panelArea.setLayout(layout);

        //Table header
        final PLabel tableHeaderLabel = buildTableHeaderLabel();

        //Table
        buildClimateControlTable();

        //Table info
        final PLabel tableFooterInfo = buildTableFooterInfo();

        // Install components on UI
        panelArea.add(tableHeaderLabel, "span");
        // The header is added as its own component because the table is not inside a scroll pane,
        // which would otherwise show the header; "wrap 0" removes the gap so it sits directly
        // above the rows.
        panelArea.add(climateControlTable.getTableHeader(), "span, wrap 0");
        panelArea.add(climateControlTable, "span");
        panelArea.add(tableFooterInfo,"span, wrap");        

        createTechSpecificComponent(panelArea);

        this.add(panelArea, BorderLayout.CENTER);

    }

    /**
     * Method implemented (override) for enabling the UI for a specific
     * technology.
     * 
     * @param mainPanel
     *            the panel on which the UI is build and added.
     */
    protected void createTechSpecificComponent(final PPanel mainPanel) {
    }

    protected void buildClimateControlTable() {
        final ModuleSettingsModel pageModel = (ModuleSettingsModel) getModel();
        final ClimateControlTableModel tableModel = pageModel.getClimateControlTableModel();
        climateControlTable = new PTable(tableModel);
        climateControlTable.setName("moduleSettings_climateControlProfileTable");
        climateControlTable.getTableHeader().setReorderingAllowed(false);
        climateControlTable.getTableHeader().setResizingAllowed(false);
        climateControlTable.getSelectionModel().addListSelectionListener(this);
        // Selects the first row at build time, which fires valueChanged and sets the first module
        // as selected in the model; this assumes the table model has at least one row, otherwise
        // the call throws.
        climateControlTable.setRowSelectionInterval(0, 0);

        Tools.setTableColumWidth(climateControlTable);

        // One scaled width unit keeps column proportions stable across display scaling; for
        // example, if the unit scales to 50, columns are 150, 100, 65 and 150 pixels wide.
        final int widthUnit = ScaleUtils.scale(50);

        TableColumn column = climateControlTable.getColumnModel().getColumn(0);
        column.setPreferredWidth(widthUnit * 3);

        column = climateControlTable.getColumnModel().getColumn(1);
        column.setPreferredWidth(widthUnit * 2);

        // Check box column with a check box header
        column = climateControlTable.getColumnModel().getColumn(2);
        JCheckBox checkBoxInCellEditor = new JCheckBox();
        checkBoxInCellEditor.setHorizontalAlignment(SwingConstants.CENTER);
        column.setCellEditor(new PDefaultCellEditor(checkBoxInCellEditor));
        // The extra HEADER_CHECKBOX_WIDTH leaves room for the check box drawn in the header next
        // to the column title.
        column.setPreferredWidth(widthUnit + HEADER_CHECKBOX_WIDTH);
        CheckBoxHeaderRenderer header = new CheckBoxHeaderRenderer(climateControlTable);
        header.setHorizontalAlignment(SwingConstants.LEFT);
        column.setHeaderRenderer(header);

        // Climate profile column edited with a combo box
        column = climateControlTable.getColumnModel().getColumn(3);
        PDefaultCellEditor cellEditor = getComboBoxCellEditor(tableModel);
        column.setCellEditor(cellEditor);
        column.setCellRenderer(new PComboBoxRenderer());
        column.setPreferredWidth(widthUnit * 3);

        // Runs after the four fixed columns are set up, so an override may add or configure a
        // column after column 3.
        createLinkSpeedColumn(tableModel, widthUnit);

        //Here we add the focus listener to the table so as we can tell
        //when focus is lost to stop the control panel from being opened.
        climateControlTable.addFocusListener(new FocusListener() {
            // Clearing the selection together with the model's selected module list lets listeners
            // of fireDataChanged see an empty selection; the row is stored first because
            // clearSelection resets getSelectedRow to -1.
            public void focusLost(final FocusEvent e) {
                //Focus was lost so remember the selected row then deselect the row
                focusLostSelectedRow = climateControlTable.getSelectedRow();
                climateControlTable.clearSelection();
                //Add an empty selection to the model so the control panel is closed
                final ModuleSettingsModel msm = (ModuleSettingsModel) getModel();
                msm.getSelectedModuleIdList().clear();
                msm.fireDataChanged();
            }

            public void focusGained(final FocusEvent e) {
                //Focus returned so reselect the row that had been selected, or the first row
                if (focusLostSelectedRow == -1) {
                    climateControlTable.setRowSelectionInterval(0, 0);
                } else {
                    // This assumes the stored row still exists; if rows were removed while focus
                    // was away, the index may be out of range.
                    climateControlTable.setRowSelectionInterval(focusLostSelectedRow, focusLostSelectedRow);
                }
            }});

    }

    protected PLabel buildTableHeaderLabel() {
        final PLabel tableHeaderLabel = PLabel.createSystemText(myRB.getString("ClimateControlTable_Header"));
        tableHeaderLabel.setName("climateControlHeader");
        tableHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);
        return tableHeaderLabel;
    }

    protected PLabel buildTableFooterInfo() {
        final PLabel tableFooterInfo = PLabel.createSystemText(myRB.getString("ClimateControlTable_FooterInfo"));
        tableFooterInfo.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tableFooterInfo.setIcon(myRB.getImageIcon("Info16"));
        tableFooterInfo.setVerticalTextPosition(SwingConstants.TOP);
        tableFooterInfo.putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.FALSE);
        return tableFooterInfo;
    }

    /**
     * Method (should be overriden if need) for enabling Link speed column of the table.
     * 
     * @param tableModel The table model.
     * @param widthUnit The width unit for table columns.
     */
    protected void createLinkSpeedColumn(final ClimateControlTableModel tableModel, final int widthUnit) {
    }

    /**
     * Get the combo box cell editor
     * 
     * @param tableModel
     *            the climate control table model
     * @return the combo box cell editor
     */
    protected PDefaultCellEditor getComboBoxCellEditor(final ClimateControlTableModel tableModel) {
        PDefaultCellEditor cellEditor = new PDefaultCellEditor(new PComboBox()) {
            private static final long serialVersionUID = 7549287214004266774L;

            public Component getTableCellEditorComponent(final JTable table, final Object value,
                    final boolean isSelected, final int row, final int column) {
                Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                if (c instanceof PComboBox) {
                    // The combo items are rebuilt on every edit because each row's module type can
                    // offer a different profile list.
                    ModuleClimateData mcd = tableModel.getModuleClimateData(row);
                    if (null != mcd) {
                        PComboBox combo = (PComboBox) c;
                        combo.removeAllItems();
                        ModuleSettingsModel.ModuleDefinition currentModule = ((ModuleSettingsModel) ModuleSettingsView.this
                                .getModel()).getModuleDefinition(mcd.getType());
                        // currentModule is not null-checked, so every module type in the table
                        // needs a definition in the model.
                        for (String profile : currentModule.getAvailableProfileList()) {
                            String newItem = profile;
                            // Profiles are shown with the first character kept and the rest
                            // lower-cased, for example "ECONOMY" becomes "Economy"; an empty
                            // profile is added unchanged.
                            if (profile.length() > 0) {
                                newItem = profile.charAt(0) + profile.substring(1).toLowerCase();
                            }
                            combo.addItem(newItem);
                        }
                        // The stored profile is selected as is; if its case differs from the
                        // reformatted item, the combo may show no matching selection.
                        combo.setSelectedItem(mcd.getProfile());
                    }
                }
                return c;
            }
        };
        return cellEditor;
    }

    @Override
    public void initData() {
        // NOOP
    }

    @Override
    public void activated() {
    }

    @Override
    public ValidationResult validateUserInput() {
        return ValidationResult.createOkResult();
    }

    /**
     * Sets the selected module in the model when selection changes in the Modules table.
     * 
     * @param e
     *            the event
     */
    public void valueChanged(ListSelectionEvent e) {
        // Only the final selection event is handled, so the model is not updated repeatedly during
        // a drag, and a cleared selection (-1) leaves the model's selected module unchanged.
        if (!e.getValueIsAdjusting()) {
            final int selectedRow = climateControlTable.getSelectedRow();
            if (selectedRow != -1) {
                ((ModuleSettingsModel) getModel()).setSelectedModule(selectedRow);
            }
        }
    }
}
