/*
 * Builds and drives the HSPA settings page of the commissioning wizard, binding Swing controls to
 * an HSPASettingsModel and to the cell groups of the commissioning cell group model. buildUI
 * creates the controls, wires their listeners and lays them out; initData then loads model values
 * into them and registers the view as a model listener. Check box and combo actions write straight
 * into the model, and model, table and document events come back through modelChanged and
 * tableChanged, which refresh dependent controls and recompute whether Next is enabled. The HSUPA
 * table is editable only while the defaults check box is clear, and checking it zeroes the table
 * and flags every cell group.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.gui.nora.commissioning.controller.HSPASettingsController;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPASettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.HSUPATableModel;
import com.nokia.em.bts.gui.nora.commissioning.model.NoraHSUPATableModel;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroupModel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.jalsalor.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * View to Create Commissioning Wizard Page for NORA HSPA Settings
 * 
 */
public class HSPASettingsView extends PageView implements TableModelListener, ModelListener {
    /**
     * Widens each computed minimum column width by 20 percent; for example, a measured width of 50
     * gives round(50 * 1.2) = 60 pixels.
     */
    private static final double DEFAULT_COLUMN_WIDTH_MULTIPLIER = 1.2;

    // hsupa table
    private JTable myHSUPATable;
    /**
     * Backs the HSUPA table; this view listens to it, so any edit reaches tableChanged and
     * revalidates the page.
     */
    private HSUPATableModel hsupaTableModel;

    private JCheckBox myHSDPAQamSupport;
    private JCheckBox myPFRP;
    private JCheckBox mySharedScheduler;
    private PLabel myLicenseInfoLabel;
    private PTextField myUPHTextField;
    private PLabel myUphThresholdLabel;
    private PLabel myDbLabel;
    private PLabel myRangeLabel;
    private JCheckBox myDefaults;

    private PComboBox myResourceAllocCombo;
    private PLabel myHsdpaResAllocation;
    private JCheckBox myUserEqPowerCheckBox;
    private JCheckBox mySmallTransmissionCheckBox;
    /**
     * True until the first activation; the first call to activated only clears it and does not
     * call initData, while every later activation reloads the controls from the models.
     */
    private boolean myFirstActivated;

    private HSPASettingsModel myHSPASettingsModel;
    private HSPASettingsController myController;
    // Component for LCG.
    private CellGroupModel lcgModel;

    private PLabel myHsdpaSettingsTitle;
    private PLabel myHsupaSettings;
    private PLabel myHsupaResourceTitle;
    private PSpinner myMaximumIubDelay;
    private PSpinner myMiddleIubDelay;
    private PSpinner myMimimumIubDelay;
    private PLabel myIubDelayTresholdLabel;
    private PLabel myIubDelayMinLabel;
    private PLabel myIubDelayMiddleLabel;
    private PLabel myIubDelayMaxLabel;
    private PLabel myIubDelayRange;
    private PLabel myIubDelayInfo;
    private PLabel myQAMLicenseLabel;
    private PLabel myPFRPLicenseLabel;
    private PLabel myFullAllocationLicenseLabel;
    private PLabel myHappyBitTitle;

    /**
     * Constructor
     */
    public HSPASettingsView(PWizardPageController controller, PageModel model) {
        super(controller, model);
        // The controller and model are narrowed to their HSPA types here, so this view works only
        // with an HSPASettingsController and an HSPASettingsModel.
        myController = (HSPASettingsController) controller;
        myHSPASettingsModel = (HSPASettingsModel) getModel();
        myFirstActivated = true;
    }

    @Override
    public void activated() {

        // Validation runs before any reload, so on a repeat activation Next is enabled from the
        // control states that were left by the previous visit.
        myHSPASettingsModel.checkIubDelayValues();

        // Enable Next depending on validation.
        myController.setNextEnabled(validateAll());

        if (!myFirstActivated) {
            initData();
        } else {
            myFirstActivated = false;
        }
    }

    @Override
    public void buildUI() {

        // Components are created and their listeners wired before layout, and layoutUI also
        // creates the licence labels, so buildUI must finish before initData or any model refresh
        // runs.
        setInfoText(getString("HSPA.HSPASettingsInfoText"));

        createUIComponents();

        layoutUI();
    }

    public PSpinner getMaximumIubDelay() {
        return myMaximumIubDelay;
    }

    public PSpinner getMiddleIubDelay() {
        return myMiddleIubDelay;
    }

    public PSpinner getMimimumIubDelay() {
        return myMimimumIubDelay;
    }

    @Override
    public void initData() {
        boolean isDefaultsInUseCheckBoxSelected;
        // Each HSDPA check box is set from the model without a click, so no action listener fires
        // and nothing is written back to the model here.
        myHSDPAQamSupport.setSelected(myHSPASettingsModel.isHSDPAQamSupportInUse());
        myPFRP.setSelected(myHSPASettingsModel.isPFRPInUse());
        mySharedScheduler.setSelected(myHSPASettingsModel.isSharedSchedulerInUse());

        // Set initial state of combo box.
        myResourceAllocCombo.setSelectedItem(new ListItem(myHSPASettingsModel.getHSDPASelection(), myHSPASettingsModel
                .getStringForResourceAllocation(myHSPASettingsModel.getHSDPASelection())));

        // Shows or hides the licence labels, which exist only once layoutUI has run.
        updateSharedSchedulerUIComponents();

        // From here on, every model change calls modelChanged, which refreshes the dependent
        // controls and revalidates.
        myHSPASettingsModel.addModelListener(this);

        // Keeps the cell group model both for the table rows and for
        // defaultsInUse_actionPerformed, which reads this field whenever the defaults check box is
        // clicked.
        lcgModel = myController.getCommissioningMediator().getCommissioningModel().getCellGroupModel();
        hsupaTableModel.updateCellGroupModel(lcgModel);
        hsupaTableModel.updateRows();

        // The defaults box should end up checked only when no defined cell group has its own
        // values; with an empty group list or only undefined groups it stays true.
        isDefaultsInUseCheckBoxSelected = true;
        for (CellGroup currentCellGroup : lcgModel.getCellGroups()) {
            if (currentCellGroup.isDefined() && !currentCellGroup.isDefaultValuesInUse()) {
                isDefaultsInUseCheckBoxSelected = false;
                break;
            }
        }
        // doClick toggles the state and fires the action listener
        myDefaults.setSelected(!isDefaultsInUseCheckBoxSelected);
        // Setting the inverse state first makes the click land on the computed state and run
        // defaultsInUse_actionPerformed; for example, if one defined group has defaults off, the
        // box is set checked, the click clears it, the table is enabled and every group is told
        // defaults are not in use.
        myDefaults.doClick();
        updateHappyBitComponents();
    }

    @Override
    public void modelChanged() {
        // Refreshes the HSDPA scheduler state, the table's enabled state and the Happy Bit
        // controls from the model, then recomputes whether Next can be pressed.
        updateSharedSchedulerUIComponents();
        updateHsupaTable();
        updateHappyBitComponents();
        ((HSPASettingsController) getController()).setNextEnabled(validateAll());
    }

    @Override
    public void modelChanged(final Object source) {
        modelChanged();
    }

    @Override
    public boolean showConfirmationMessage(final ValidationResult result) {
        // When the validation result carries a component, the message is shown as a balloon at
        // that component and false is returned; any other result goes to the base class handling.
        if (result.getCustomInformation() instanceof JComponent) {
            showBalloonMessage((JComponent) result.getCustomInformation(), result);
            return false;
        } else {
            return super.showConfirmationMessage(result);
        }
    }

    public void stopCellEditing() {
        // Ends an open table edit through the editor's stopCellEditing, so the typed value is
        // committed to the table model rather than dropped.
        if (myHSUPATable.isEditing()) {
            myHSUPATable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * The whole page is revalidated here, although the table and UPH field are the document
     * and table sources routed to this listener.
     */
    @Override
    public void tableChanged(final TableModelEvent event) {
        ((HSPASettingsController) getController()).setNextEnabled(validateAll());
    }

    @Override
    public boolean validateAll() {
        // The HSUPA check runs first, and the HSDPA spinners are checked only if it passes.
        return (validateHsupaComponents() && validateHsdpaComponents());
    }

    /**
     * 
     * Validate hsdpa related UI Components of the view.
     * 
     * @return boolean true if valid, false otherwise.
     */
    protected boolean validateHsdpaComponents() {

        boolean validityStatus = true;
        // Any of the three Iub delay spinners being invalid or empty makes the HSDPA part invalid;
        // the text components are cast through Object to reach PTextField's validation state.
        if (((PTextField) (Object) myMimimumIubDelay.getTextComponent()).isInvalidOrMissing()
                || ((PTextField) (Object) myMiddleIubDelay.getTextComponent()).isInvalidOrMissing()
                || ((PTextField) (Object) myMaximumIubDelay.getTextComponent()).isInvalidOrMissing()) {
            validityStatus = false;
        }

        return validityStatus;
    }

    /**
     * 
     * Validate hsupa related UI Components of the view.
     * 
     * @return boolean true if valid, false otherwise.
     */
    protected boolean validateHsupaComponents() {
        boolean validityStatus = true;

        // A disabled table, which is the case while defaults are in use, is not checked at all.
        if (myHSUPATable.isEnabled()) {
            HSUPATableModel tableModel = (HSUPATableModel) myHSUPATable.getModel();
            for (int cellRowCtr = 0; cellRowCtr < tableModel.getRowCount(); cellRowCtr++) {
                for (int colCtr = 0; colCtr < tableModel.getColumnCount(); colCtr++) {
                    // The first mandatory cell that is missing ends validation with false at once,
                    // so the UPH field is not looked at in that case.
                    if ((tableModel.isMandatory(cellRowCtr, colCtr)) && (tableModel.isMissing(cellRowCtr, colCtr))) {
                        return false;
                    }
                }
            }
        }
        // The UPH field counts only while it is enabled, which updateHappyBitComponents ties to
        // the user equipment power setting.
        if (myUPHTextField.isEnabled()) {
            validityStatus = !myUPHTextField.isInvalidOrMissing();
        }

        return validityStatus;
    }

    /**
     * Add action listeners to GUI
     */
    private void addComponentsListeners() {

        // Each listener below writes the changed control state into the model right away; those
        // listeners that refresh dependent controls do so through updateHappyBitComponents or,
        // after a model change notice, modelChanged.
        myResourceAllocCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                resourceAllocation_actionPerformed();
            }
        });

        myHSDPAQamSupport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                myHSPASettingsModel.setHSDPAQamSupportInUse(myHSDPAQamSupport.isSelected());
            }
        });

        myPFRP.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                myHSPASettingsModel.setPFRPInUse(myPFRP.isSelected());
            }
        });

        mySharedScheduler.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                myHSPASettingsModel.setSharedSchedulerInUse(mySharedScheduler.isSelected());
            }
        });

        myDefaults.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                defaultsInUse_actionPerformed();
            }
        });

        mySmallTransmissionCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                smallTransmissionFilteringnActionPerformed();
            }

        });

        // After the update below has re-enabled or disabled the UPH controls, focus is asked back
        // onto the check box.
        myUserEqPowerCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                userEqPowerActionPerformed();
                myUserEqPowerCheckBox.requestFocusInWindow();

            }

        });

        // Add document listeners to spinner editors
        ((PTextField) myMaximumIubDelay.getEditor()).addDocumentListener(this);
        ((PTextField) myMimimumIubDelay.getEditor()).addDocumentListener(this);
        ((PTextField) myMiddleIubDelay.getEditor()).addDocumentListener(this);
    }

    /**
     * Create Happy Bit components
     */
    private void createHappyBitComponents() {

        // Builds the Happy Bit section: a small transmission filtering check box, a UPH filtering
        // check box, and the UPH threshold field with its unit and range labels.
        myHappyBitTitle = PLabel.createTitle(getString("HSPA.HappyBitTitle_Text"));

        mySmallTransmissionCheckBox = new JCheckBox();
        mySmallTransmissionCheckBox.setText(getString("HSPA.HappyBitSmallFiltering_Text"));
        mySmallTransmissionCheckBox.setMnemonic(getMnemonic("HSPA.HappyBitSmallFiltering_Mnemonic"));
        mySmallTransmissionCheckBox.setEnabled(true);
        // Both check boxes start from the model's current values; updateHappyBitComponents sets
        // them again on every refresh.
        mySmallTransmissionCheckBox.setSelected(myHSPASettingsModel.isHappyBitPingFilterInUse());

        myUserEqPowerCheckBox = new JCheckBox();
        myUserEqPowerCheckBox.setText(getString("HSPA.HappyBitUPHFiltering_Text"));
        myUserEqPowerCheckBox.setMnemonic(getMnemonic("HSPA.HappyBitUPHFiltering_Mnemonic"));
        myUserEqPowerCheckBox.setEnabled(true);
        myUserEqPowerCheckBox.setSelected(myHSPASettingsModel.isUserEqPower());

        // The UPH field accepts whole numbers within the model's threshold bounds, and the range
        // label below shows the same two bounds.
        myUPHTextField = TextFieldFactory.createIntegerTextField(HSPASettingsModel.getHappyBitUphThresholdMinValue(),
                HSPASettingsModel.getHappyBitUphThresholdMaxValue());
        myUPHTextField.setColumns(4);
        myUPHTextField.setValidateOnFocusLost(true);

        myUphThresholdLabel = PLabel.createSystemText();
        myUphThresholdLabel.setName("HSPA.HappyBitUPHThreshold");
        myUphThresholdLabel.setLabelFor(myUPHTextField);

        // Add listeners.
        myUPHTextField.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(final FocusEvent event) {
                String value = myUPHTextField.getText();
                // An empty value or "0" is not stored, so the model keeps its previous threshold;
                // any other text, for example "5", is parsed and stored as 5.
                if (value == null || value.equals("") || value.equals("0")) {
                    // do nothing
                } else {
                    // Store the entered threshold in the model.
                    myHSPASettingsModel.setUPHThreshold(Integer.parseInt(value));
                }
            }
        });
        // Each keystroke in the UPH field also triggers a page revalidation, not only the focus
        // loss.
        myUPHTextField.addDocumentListener(this);

        // Create unit and range lables.
        myDbLabel = PLabel.createValueText(getString("HSPA.HappyBitUPHThresholdDb_Text"));
        myRangeLabel = PLabel.createSystemText(TextUtils.format("HSPA.HappyBitUPHThresholdValue_Text",
                HSPASettingsModel.getHappyBitUphThresholdMinValue(), HSPASettingsModel.getHappyBitUphThresholdMaxValue()));
    }

    /**
     * Create "license required" label for components that need a licence
     */
    private PLabel createLicenceLabel() {

        // Each call returns a new label, so the QAM, PFRP and shared scheduler licence labels are
        // separate components whose visibility is toggled independently.
        final PLabel label = PLabel.createSystemText(getString("HSPA.License_Text"));

        label.setIcon(getImageIcon("Info_16_Icon"));

        return label;
    }

    /**
     * Create a right aligned list renderer.
     */
    private ListCellRenderer createRightAlignedListRenderer() {
        // Used for the drop-down list of the column 2 combo editor, so the list entries line up to
        // the right like the rendered cells.
        return new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                    final boolean isSelected, final boolean cellHasFocus) {
                JLabel renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                renderer.setHorizontalAlignment(SwingConstants.RIGHT);
                return renderer;
            }
        };
    }

    /**
     * Create a right aligned table renderer.
     */
    private TableCellRenderer createRightAlignedTableRenderer() {
        // Renders column 2 cells right aligned; the cast relies on the combo box renderer
        // returning a JLabel.
        PComboBoxRenderer renderer = new PComboBoxRenderer() {

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value,
                    final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                JLabel theComponent = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                        row, column);

                theComponent.setHorizontalAlignment(SwingConstants.RIGHT);
                return theComponent;
            }
        };
        return renderer;
    }

    /**
     * Creates UI components
     */
    private void createUIComponents() {

        // components for HSDPA
        createHSDPAUIComponents();
        // components for HSUPA
        createHSUPAUIComponents();

        // for listeners
        addComponentsListeners();
    }

    /**
     * Create HSUPA related UI components
     */
    private void createHSUPAUIComponents() {

        myHsupaSettings = new PLabel();
        myHsupaSettings.setLabelType(ClientProperties.LABEL_TITLE);
        myHsupaSettings.setText(getString("HSPA.HSUPASettingsLabel_Text"));

        myHsupaResourceTitle = PLabel.createTitle(getString("HSPA.HsupaAllocationTitle_Text"));

        // The defaults check box gets no text here, only a name; its action listener is attached
        // in addComponentsListeners.
        myDefaults = new JCheckBox();
        myDefaults.setName("HSPA.DefaultsInUse");
        myDefaults.setEnabled(true);

        // create table
        createHSUPATable();

        // create Happy Bit components
        createHappyBitComponents();
    }

    /**
     * Create HSDPA UI components
     */
    private void createHSDPAUIComponents() {

        myHsdpaSettingsTitle = new PLabel();
        myHsdpaSettingsTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myHsdpaSettingsTitle.setName("HSPA.HSDPASettingsLabel");

        myHSDPAQamSupport = new JCheckBox();
        myHSDPAQamSupport.setName("HSPA.QamSupportInUse");
        // Initial selections come from the model; initData sets them again on later activations.
        myHSDPAQamSupport.setSelected(myHSPASettingsModel.isHSDPAQamSupportInUse());

        myPFRP = new JCheckBox();
        myPFRP.setName("HSPA.PFRPInUse");
        myPFRP.setSelected(myHSPASettingsModel.isPFRPInUse());

        mySharedScheduler = new JCheckBox();
        mySharedScheduler.setName("HSPA.SharedSchedulerInUse");
        mySharedScheduler.setSelected(myHSPASettingsModel.isSharedSchedulerInUse());

        myHsdpaResAllocation = new PLabel();
        myHsdpaResAllocation.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myHsdpaResAllocation.setName("HSPA.HSDPAResourceAllocationLabel");

        // Setup user representation for resource allocation combo values.
        String[] resourceAllocations = myHSPASettingsModel.getHsdpaResourceAllocations();
        // Each combo entry pairs a resource allocation value from the model with its display
        // string; initData selects an entry by building a ListItem from the same value and text.
        ListItem[] compListItems = new ListItem[resourceAllocations.length];
        for (int i = 0; i < resourceAllocations.length; i++) {
            compListItems[i] = new ListItem(resourceAllocations[i], myHSPASettingsModel
                    .getStringForResourceAllocation(resourceAllocations[i]));
        }
        myResourceAllocCombo = new PComboBox(compListItems);
        myHsdpaResAllocation.setLabelFor(myResourceAllocCombo);

        myLicenseInfoLabel = new PLabel();
        myLicenseInfoLabel.setName("HSPA.LicenceInfo");
        myLicenseInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myLicenseInfoLabel.setBorder(new EmptyBorder(0, 6, 0, 0));

        myIubDelayTresholdLabel = new PLabel();
        myIubDelayTresholdLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myIubDelayTresholdLabel.setName("HSPA.IubDelayThresholdTitle");

        myIubDelayMinLabel = PLabel.createSystemText();
        myIubDelayMinLabel.setName("HSPA.IubDelayThresholdMin");

        myIubDelayMiddleLabel = PLabel.createSystemText();
        myIubDelayMiddleLabel.setName("HSPA.IubDelayThresholdMiddle");

        myIubDelayMaxLabel = PLabel.createSystemText();
        myIubDelayMaxLabel.setName("HSPA.IubDelayThresholdMax");

        // Each spinner edits the model's own spinner model, so spinner changes go straight to the
        // model values without a listener; the same models are set again at the end of this
        // method.
        myMimimumIubDelay = new PSpinner(myHSPASettingsModel.getMinIubDelayModel());
        myIubDelayMinLabel.setLabelFor(myMimimumIubDelay);
        myMiddleIubDelay = new PSpinner(myHSPASettingsModel.getMiddleIubDelayModel());
        myIubDelayMiddleLabel.setLabelFor(myMiddleIubDelay);
        myMaximumIubDelay = new PSpinner(myHSPASettingsModel.getMaxIubDelayModel());
        myIubDelayMaxLabel.setLabelFor(myMaximumIubDelay);
        // Marks all three delay spinners as mandatory entries, so an empty field counts against
        // validateHsdpaComponents.
        myMimimumIubDelay.setMandatoryEntry(true);
        myMiddleIubDelay.setMandatoryEntry(true);
        myMaximumIubDelay.setMandatoryEntry(true);

        myMimimumIubDelay.setColumns(5);
        myMiddleIubDelay.setColumns(5);
        myMaximumIubDelay.setColumns(5);

        myIubDelayRange = PLabel.createSystemText(getString("HSPA.IubDelayThresholdValue_Text"));
        myIubDelayInfo = PLabel.createSystemText(getString("HSPA.IubDelayThresholdInfo_Text"));
        myMimimumIubDelay.setModel(myHSPASettingsModel.getMinIubDelayModel());
        myMiddleIubDelay.setModel(myHSPASettingsModel.getMiddleIubDelayModel());
        myMaximumIubDelay.setModel(myHSPASettingsModel.getMaxIubDelayModel());
    }

    /**
     * Applies the defaults-in-use check box state to the table and the cell groups
     */
    private void defaultsInUse_actionPerformed() {
        // The table can be edited only while the defaults box is clear.
        myHSUPATable.setEnabled(!myDefaults.isSelected());

        if (myDefaults.isSelected()) {
            // An open edit is cancelled before zeroing, so a pending editor value is not written
            // back over the reset values.
            if (myHSUPATable.isEditing()) {
                myHSUPATable.getCellEditor().cancelCellEditing();
            }

            for (int i = 0; i < hsupaTableModel.getRowCount(); i++) {
                // Columns 1 and 2 of every row are reset to "0" while defaults are in use.
                hsupaTableModel.setValueAt("0", i, 1);
                hsupaTableModel.setValueAt("0", i, 2);
            }
            myHSUPATable.clearSelection();
        }

        // change state of "set to default value in use"
        for (CellGroup currentCellGroup : lcgModel.getCellGroups()) {
            // Every cell group, defined or not, gets the new check box state, which initData reads
            // back through isDefaultValuesInUse on the next load.
            currentCellGroup.setDefaultsInUseCheckBoxSelected(myDefaults.isSelected());
        }
        // Repaints so the disabled or enabled look and the reset values show right away.
        myHSUPATable.repaint();
    }

    private int getTableColumnMinWidth(final TableColumn column) {
        // Takes the minimum width Tools measures for the column with this view's font and scales
        // it by DEFAULT_COLUMN_WIDTH_MULTIPLIER, rounding to whole pixels.
        return (int) Math.round(Tools.countTableColumnMinWidth(column, getFont()) * DEFAULT_COLUMN_WIDTH_MULTIPLIER);
    }

    /**
     * Table for HSUPA values
     */
    private void createHSUPATable() {
        hsupaTableModel = new NoraHSUPATableModel();
        // Registered before the table is built, so every later table model change, including the
        // zeroing on the defaults click, revalidates the page.
        hsupaTableModel.addTableModelListener(this);
        myHSUPATable = new PTable(hsupaTableModel.getRowCount(), hsupaTableModel.getColumnCount());
        myHSUPATable.setModel(hsupaTableModel);
        // Auto resize, header resizing and reordering are all off, so the widths set below stay
        // fixed and columns 0 to 2 keep the positions this method and the header renderer rely on.
        myHSUPATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        myHSUPATable.getTableHeader().setResizingAllowed(false);
        myHSUPATable.getTableHeader().setReorderingAllowed(false);

        // Disable drag and drop in table
        myHSUPATable.setDragEnabled(false);

        // Set custom header renderer for table
        myHSUPATable.getTableHeader().setDefaultRenderer(
                new HSUPATableHeaderRenderer(myHSUPATable.getTableHeader().getDefaultRenderer()));

        // Increase row height when using bigger font than the smallest
        if (NetLookAndFeel.getFontSizeIncrement() > 2) {
            // Adds the font size increment to the row height; for example, an increment of 4 makes
            // rows 4 pixels taller, while increments of 2 or less leave the height unchanged.
            myHSUPATable.setRowHeight(myHSUPATable.getRowHeight() + NetLookAndFeel.getFontSizeIncrement());
        }

        TableColumn tc = myHSUPATable.getColumnModel().getColumn(0);
        // Column 0 gets the same value as minimum, preferred and current width, so it never
        // shrinks below its measured size.
        int tableWidth = getTableColumnMinWidth(tc);
        tc.setMinWidth(tableWidth);
        tc.setPreferredWidth(tableWidth);
        tc.setWidth(tableWidth);

        PDefaultTableCellRenderer renderer = new PDefaultTableCellRenderer(SwingConstants.LEFT);
        tc.setCellRenderer(renderer);

        TableColumn column = myHSUPATable.getColumnModel().getColumn(1);
        // Column 1's width is measured before its editor and renderer are set.
        tableWidth = getTableColumnMinWidth(column);

        PTextField itf = new PTextField();
        // Column 1 is edited as text limited to integers from 0 to 24, and an empty cell counts as
        // missing.
        itf.setDocument(new IntegerDocument(0, 24));
        itf.setMandatoryEntry(true);
        itf.setHorizontalAlignment(SwingConstants.RIGHT);

        PDefaultCellEditor pdce = new PDefaultCellEditor(itf, 1);

        // Add Listeners
        itf.addDocumentListener(this);

        column.setCellEditor(pdce);
        column.setMinWidth(tableWidth);
        column.setPreferredWidth(tableWidth);
        column.setWidth(tableWidth);

        // Column 2 is edited by picking one of the capacities listed by CellGroupModel, in a combo
        // whose list is right aligned.
        PComboBox combo = new PComboBox(CellGroupModel.getminBBDecodingCapacitys());
        combo.setRenderer(createRightAlignedListRenderer());

        column = myHSUPATable.getColumnModel().getColumn(2);
        column.setCellEditor(new DefaultCellEditor(combo));
        column.setCellRenderer(createRightAlignedTableRenderer());

        // Determine initial column width
        tableWidth = getTableColumnMinWidth(column);

        column.setMinWidth(tableWidth);
        column.setPreferredWidth(tableWidth);
        column.setWidth(tableWidth);
    }

    /**
     * Layout UI
     */
    private void layoutUI() {

        // MigLayout puts each control with "split n" into one cell shared with the next n minus 1
        // controls, and "wrap" starts a new row.
        PPanel contentPanel = new PPanel(new MigLayout());

        // HSDPA components
        contentPanel.add(myHsdpaSettingsTitle, "span");

        contentPanel.add(myHSDPAQamSupport, "gapLeft 12, split 2");
        // The licence labels are created inline here, so updateSharedSchedulerUIComponents can
        // only run after this layout.
        contentPanel.add(myQAMLicenseLabel = createLicenceLabel(), "wrap");

        contentPanel.add(myPFRP, "gapLeft 12, split 2");
        contentPanel.add(myPFRPLicenseLabel = createLicenceLabel(), "wrap");

        contentPanel.add(myHsdpaResAllocation, "gapLeft 12,split 2");
        contentPanel.add(myResourceAllocCombo, "wrap");

        // The shared scheduler row holds the check box, the licence text from the model and the
        // licence label.
        contentPanel.add(mySharedScheduler, "gapLeft 12, split 3");
        contentPanel.add(myLicenseInfoLabel, "gapLeft 20");
        contentPanel.add(myFullAllocationLicenseLabel = createLicenceLabel(), "wrap");

        contentPanel.add(myIubDelayTresholdLabel, "gaptop 6,gapLeft 12,span");
        // The three Iub delay rows share one nested grid, each row being label, spinner and unit,
        // with the range and info texts in a fourth column.
        PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0"));
        panel.add(myIubDelayMinLabel);
        panel.add(myMimimumIubDelay);
        panel.add(PLabel.createLabel(getString("HSPA.IubDelayThresholdUnit_Text")));
        panel.add(myIubDelayRange, "gapLeft 20,wrap");
        panel.add(myIubDelayMiddleLabel);
        panel.add(myMiddleIubDelay);
        panel.add(PLabel.createLabel(getString("HSPA.IubDelayThresholdUnit_Text")));
        panel.add(myIubDelayInfo, "gapLeft 20,spany,wrap");
        panel.add(myIubDelayMaxLabel);
        panel.add(myMaximumIubDelay);
        panel.add(PLabel.createLabel(getString("HSPA.IubDelayThresholdUnit_Text")));
        contentPanel.add(panel, ",gapLeft 12,span");

        // HSUPA components
        contentPanel.add(myHsupaSettings, "gaptop 12, span");
        contentPanel.add(myHsupaResourceTitle, "gapTop 6,gapLeft 12,span");

        contentPanel.add(myDefaults, "gapLeft 12,span");
        // The header is added as its own component because the table is not placed in a scroll
        // pane, which would otherwise show it.
        contentPanel.add(myHSUPATable.getTableHeader(), "gapLeft 12,wrap 0,span");
        contentPanel.add(myHSUPATable, "gapLeft 12,span");

        // Happy Bit components
        contentPanel.add(myHappyBitTitle, "gapTop 6,gapLeft 12,span");
        // The Happy Bit check boxes each take a row, and the UPH threshold label, field and range
        // text share an indented row below.
        contentPanel.add(mySmallTransmissionCheckBox, "gapLeft 12,split 2,span,wrap");
        contentPanel.add(myUserEqPowerCheckBox, "gapLeft 12,split 2,span,wrap");
        contentPanel.add(myUphThresholdLabel, "split 3,gapLeft 32,span");
        contentPanel.add(myUPHTextField);
        contentPanel.add(myRangeLabel);

        add(contentPanel, BorderLayout.CENTER);

        // Run after all components are added, so it reaches the whole content panel.
        localise(this);
    }

    /**
     * Action listener for HSDPA resource allocation combo box Method called on Resource Allocation Combo Box change
     */
    private void resourceAllocation_actionPerformed() {

        // The selected entry is a ListItem, and its value is passed to the model as a string.
        ListItem selectedOption = (ListItem) myResourceAllocCombo.getSelectedItem();

        myHSPASettingsModel.setHSDPASelection(selectedOption.getValue().toString());
    }

    /**
     * Recieves changed state of small transmission filtering checkbox and updates state
     */
    private void smallTransmissionFilteringnActionPerformed() {
        // Only the model is updated here; the check box is set again from
        // isHappyBitPingFilterInUse when updateHappyBitComponents next runs.
        myHSPASettingsModel.setSmallTransmissionFilteringInUse(mySmallTransmissionCheckBox.isSelected());
    }

    /**
     * Update Happy Bit components
     */
    private void updateHappyBitComponents() {
        // All UPH controls follow the user equipment power flag; for example, with it off the
        // field is disabled, not mandatory and blank, so validateHsupaComponents skips it.
        mySmallTransmissionCheckBox.setSelected(myHSPASettingsModel.isHappyBitPingFilterInUse());
        myUserEqPowerCheckBox.setSelected(myHSPASettingsModel.isUserEqPower());
        myUPHTextField.setEnabled(myHSPASettingsModel.isUserEqPower());
        myUPHTextField.setMandatoryEntry(myHSPASettingsModel.isUserEqPower());
        myUphThresholdLabel.setEnabled(myHSPASettingsModel.isUserEqPower());
        myDbLabel.setEnabled(myHSPASettingsModel.isUserEqPower());
        myRangeLabel.setEnabled(myHSPASettingsModel.isUserEqPower());
        // With the flag on, the field shows the model's threshold, which overwrites any text not
        // yet stored by the focus listener.
        myUPHTextField.setText((myHSPASettingsModel.isUserEqPower() ? String.valueOf(myHSPASettingsModel
                .getUPHThreshold()) : ""));
    }

    /**
     * HSUPA table
     */
    private void updateHsupaTable() {
        // Unlike defaultsInUse_actionPerformed, this refresh changes no values; it only resets the
        // enabled state, drops any open edit and repaints.
        myHSUPATable.setEnabled(!myDefaults.isSelected());

        if (myHSUPATable.isEditing()) {
            // cancel cell editing
            myHSUPATable.getCellEditor().cancelCellEditing();
        }

        myHSUPATable.repaint();
    }

    /**
     * Update HSPA related components
     */
    private void updateSharedSchedulerUIComponents() {
        // Display license info text.
        myLicenseInfoLabel.setText(myHSPASettingsModel.getLicenseText());

        // With full allocation selected the scheduler box is disabled and both licence labels
        // hidden; otherwise the box is enabled and the labels shown only while the scheduler is in
        // use.
        boolean fullAlloc = myHSPASettingsModel.isFullAllocationSelected();
        boolean sharedScheduler = myHSPASettingsModel.isSharedSchedulerInUse();

        if (fullAlloc) {
            mySharedScheduler.setEnabled(false);
            myLicenseInfoLabel.setVisible(false);
            myFullAllocationLicenseLabel.setVisible(false);
        } else {
            mySharedScheduler.setEnabled(true);
            myLicenseInfoLabel.setVisible(sharedScheduler);
            myFullAllocationLicenseLabel.setVisible(sharedScheduler);
        }
        // The check box state is always taken from the model, even while disabled.
        mySharedScheduler.setSelected(sharedScheduler);
        myQAMLicenseLabel.setVisible(myHSPASettingsModel.isHSDPAQamSupportInUse());
        myPFRPLicenseLabel.setVisible(myHSPASettingsModel.isPFRPInUse());

        // When MIMO is used the shared scheduler check box is disabled
        if (myHSPASettingsModel.isMimoUsed()) {
            mySharedScheduler.setEnabled(false);
            myLicenseInfoLabel.setVisible(!fullAlloc);
            myFullAllocationLicenseLabel.setVisible(!fullAlloc);
        }
    }

    /**
     * Recieves changed state of UE Power checkbox and updates state
     */
    private void userEqPowerActionPerformed() {
        // The model is written first so the refresh reads the new flag, then the page is
        // revalidated because the UPH field may have become mandatory or optional.
        myHSPASettingsModel.setUserEqPower(myUserEqPowerCheckBox.isSelected());
        updateHappyBitComponents();
        ((HSPASettingsController) getController()).setNextEnabled(validateAll());

    }

    /**
     * renderer for TableHeader
     */
    private class HSUPATableHeaderRenderer implements TableCellRenderer {

        /**
         * The header's original default renderer, which this renderer wraps and to which all
         * drawing is delegated.
         */
        TableCellRenderer myRenderer;

        /**
         * constructor
         * 
         * @param renderer the renderer
         */
        public HSUPATableHeaderRenderer(final TableCellRenderer renderer) {
            this.myRenderer = renderer;
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            Component comp = myRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Headers of columns 1 and 2 are right aligned to match their right aligned cells; a
            // toggle button header for column 0 is set left, and a label header for column 0 is
            // left as the delegate made it.
            if ((comp instanceof JLabel) && ((column == 1) || (column == 2))) {
                ((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT); // Horizontal alignment
            } else if ((comp instanceof JToggleButton) && ((column == 1) || (column == 2))) {
                ((JToggleButton) comp).setHorizontalAlignment(SwingConstants.RIGHT); // Horizontal alignment
            } else if ((comp instanceof JToggleButton) && (column == 0)) {
                ((JToggleButton) comp).setHorizontalAlignment(SwingConstants.LEFT); // Horizontal alignment
            }
            return comp;
        }
    }

}
