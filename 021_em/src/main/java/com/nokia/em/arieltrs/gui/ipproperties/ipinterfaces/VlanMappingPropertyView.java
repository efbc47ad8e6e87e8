package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Implementation of 'VLAN Mapping' property page view.
 *
 */
public class VlanMappingPropertyView extends ViewBase implements DataEditListener {
    private static final long serialVersionUID = 1;

    /** Pen icon to indicate modified value with small icon. */
    protected Icon myPenIcon;

    /** Parent control. */
    protected VlanMappingPropertyControl myVlanMappingPropertyControl;
    /** JScrollPane holding property area */
    private JScrollPane myPropertyAreaScrollPane;
    /** Panel holding info icon and no vlan license. */
    private PPanel myInfoPanel;
    /** Table for VLAN mappings. */
    private PEditTable myVlanMappingTable;
    /** Table model for VLAN mapping table. */
    private VlanMappingTableModel myVlanMappingTableModel;
    /** Label of VLAN mapping table. */
    private PLabel myVlanTableLabel;
    /** Panel holding VLAN mapping table. */
    private PPanel myVlanTablePanel;
    /** Vlan types in table row order. */
    private List<VlanMap.VlanType> myVlanTypeOrder;     // Set in setUsedModel, used for error queries

    /**
     * Constructor which builds GUI
     *
     * @param vlanMappingPropertyControl Parent control.
     */
    public VlanMappingPropertyView(VlanMappingPropertyControl vlanMappingPropertyControl) {
        super(vlanMappingPropertyControl);
        myVlanMappingPropertyControl = vlanMappingPropertyControl;

        // Build the UI.
        buildUI();
    }

    /**
     * Build content area for VLAN mapping property page.
     *
     * @return Panel holding used GUI controls.
     */
    @Override
    protected JPanel buildContentArea() {
        // The modified-value icon must be loaded before buildVlanMappingTable, which passes it to
        // the cell renderer.
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        // If Commissioning view
        if (myVlanMappingPropertyControl.isInCommissioningWizard()) {
            // The commissioning wizard uses a placeholder icon in place of the pen.
            myPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        }

        // Panel holding all the controls.
        PPanel propertyAreaPanel = new PPanel(new GridBagLayout());
        // Index to ypos of the propertyAreaPanel.
        int ypos = 0;

        // Label holding table title.
        myVlanTableLabel = new PLabel();
        myVlanTableLabel.setName("VlanMappingPropertyView.VlanMappingLabel");
        myVlanTableLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // Layout the table label to GUI.


        propertyAreaPanel.add(myVlanTableLabel, new GridBagConstraints(0, ypos, 0, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
        ypos++;

        // Panel holding VLAN mapping table.
        myVlanTablePanel = buildVlanMappingTable();
        myVlanTableLabel.setLabelFor(myVlanTablePanel);       // Set label for tablePanel.
        propertyAreaPanel.add(myVlanTablePanel, new GridBagConstraints(0, ypos, 0, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
        ypos++;

        // Panel holding info icon and no vlan license.
        myInfoPanel = new PPanel(new GridBagLayout());

        // No Vlan licenses label.
        PLabel infoIconLabel = new PLabel();
        infoIconLabel.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
        PLabel infoLabel = new PLabel("");
        infoLabel.setName("VlanMappingPropertyView.NoVlanLicences");
        infoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Layout info icon and no Vlan label in their panel.

        myInfoPanel.add(infoIconLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        myInfoPanel.add(infoLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));
        // This blank label takes all spare width and height, keeping the icon and text pinned to
        // the top left.
        myInfoPanel.add(new JLabel(" "), new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Layout the info panel to GUI.

        propertyAreaPanel.add(myInfoPanel, new GridBagConstraints(0, ypos, 0, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
        ypos++;

        // Empty filler panel.
        propertyAreaPanel.add(new JPanel(null), new GridBagConstraints(0, ypos, 1, 1, 0.0d, 1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 12, 0), 0, 0));

        // Localize all components of this view.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // If view is used in commissioning wizard
        if (myVlanMappingPropertyControl.isInCommissioningWizard()) {
            // Return without property view specific stuff visible in normal use.
            return propertyAreaPanel;
        }

        // Construct scrollpane for property area panel.
        myPropertyAreaScrollPane = new JScrollPane(propertyAreaPanel);
        myPropertyAreaScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

        // Construct and layout property area panel to GUI.
        GridBagConstraints propertyAreaConstraints = new GridBagConstraints();
        propertyAreaConstraints.gridx = 0;
        propertyAreaConstraints.gridy = 0;
        propertyAreaConstraints.weightx = 1.0;
        propertyAreaConstraints.weighty = 1.0;
        propertyAreaConstraints.fill = GridBagConstraints.BOTH;
        PPanel tableNbGui = new PPanel(new GridBagLayout());
        tableNbGui.add(myPropertyAreaScrollPane, propertyAreaConstraints);

        return tableNbGui;
    }


    /**
     * Helper method to build VLAN mapping table.
     *
     * @return Panel holding the VLAN mapping table.
     */
    private PPanel buildVlanMappingTable() {
        // Create table model with reference to needed other components.
        this.myVlanMappingTableModel = new VlanMappingTableModel(this);
        this.myVlanMappingTableModel.addDataEditListener(this);
        // Create table using model.
        myVlanMappingTable = new PEditTable(this.myVlanMappingTableModel);
        // myPenIcon must already be set here; buildContentArea assigns it before calling this
        // method.
        myVlanMappingTable.setDefaultRenderer(PTextIconValue.class, new PTextIconTableCellRenderer(this.myPenIcon, "West", 2));
        myVlanMappingTable.getTableHeader().setReorderingAllowed(false); // Disable column reordering.
        // Set table columns
        TableColumn[] tableColumnArray = myVlanMappingTableModel.getTableColumns().toArray(new TableColumn[0]);
        myVlanMappingTable.setTableColumnArray(tableColumnArray);

        // Create panel for table and add it to layout.
        PPanel tablePanel = new PPanel(new BorderLayout());
        tablePanel.add(myVlanMappingTable.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(myVlanMappingTable, BorderLayout.CENTER);
        return tablePanel;
    }

    /**
     * Notifies parent control about changes in this view so that it can enable right menus.
     *
     * @param isEdited True if edits are made, false after apply or save operation.
     */
    protected void viewEditedNotify(boolean isEdited) {
        myVlanMappingPropertyControl.viewEditedNotify(isEdited);
    }

    /**
     * Overriden GUI component clear method.
     * Cancels editing, clears the table and hides error balloon.
     */
    @Override
    public void clear() {
        // Cancel ongoing editing before clearing.
        if (this.myVlanMappingTable.isEditing()) {
            // Cancelling, rather than stopping, drops a half-typed value instead of writing it
            // into the model being cleared.
            this.myVlanMappingTable.getCellEditor().cancelCellEditing();
        }
        // Clear VLAN mapping table.
        VlanMappingTableModel myNeMappingTableModel = ((VlanMappingTableModel) this.myVlanMappingTable.getModel());
        myNeMappingTableModel.clear();

        // Actions stay off after clearing until setUsedModel turns them back on.
        this.setProcessActions(false);
        GuiHelper.hideBalloonHelp();
    }

    /**
     * Enable or disable text editing GUI components of this view.
     * Implement this method to define behaviour of view in different modes.
     *
     * @param isEditingAllowed True if editing is allowed to text components.
     */
    @Override
    public void setEditingEnabled(boolean isEditingAllowed) {
        this.myVlanMappingTable.setEnabled(isEditingAllowed);
    }

    /**
     * Updates GUI view's state.
     * In example used for enabling/disabling buttons etc.
     */
    @Override
    public void updateGuiState() {
        this.setEditingEnabled(myVlanMappingPropertyControl.isModifyingAllowed());
    }

    /**
     * Set model used in this view.
     *
     * @param model Model to use.
     */
    public void setUsedModel(VlanMap model, VlanMap unfiltedModel) {
        // Disable actions to suppress validation
        this.setProcessActions(false);
        // Determine the vlan types shown in the table.
        myVlanTypeOrder = getVlanTypeOrder(model);
        // Set model data to table models.
        myVlanMappingTableModel.setUsedModel(myVlanTypeOrder, model, unfiltedModel);
        // Update and activate actions
        this.setProcessActions(true);
    }

    /**
     * Row order is fixed here, and validation maps error rows through the same list, so both must
     * agree. USER_PLANE1 and FLEXI_PACKET_RADIO are always present; the other types depend on
     * product, transport mode, TOP and CES support.
     */
    private List<VlanMap.VlanType> getVlanTypeOrder(VlanMap vlanMap) {

        // Hard coded order.
        List<VlanMap.VlanType> result = new ArrayList<VlanMap.VlanType>();
        result.add(VlanMap.VlanType.USER_PLANE1);

        // User Plane 2 is not available in L product
        if (!this.isLnProduct()) {
            result.add(VlanMap.VlanType.USER_PLANE2);
        }

        // CONTROL_PLANE AND MANAGEMENT_PLANE are not supported in dual iub
        if ((myVlanMappingPropertyControl.myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.DUAL_IUB)) {
            result.add(VlanMap.VlanType.CONTROL_PLANE);
            result.add(VlanMap.VlanType.MANAGEMENT_PLANE);
        }

        // Timing Over Packet only when TOP is available
        if (myVlanMappingPropertyControl.isTopAvailable()) {
            result.add(VlanMap.VlanType.TIMING_OVER_PACKET);
        }

        result.add(VlanMap.VlanType.FLEXI_PACKET_RADIO);

        // CES over PSN only for CES over PSN sites
        if (isCesOverPsn()) {
            result.add(VlanMap.VlanType.CES_OVER_PSN);
        }

        return result;
    }

    protected boolean isLnProduct() {
        return myVlanMappingPropertyControl.isLnProduct();
    }

    /**
     * Check if changes can be applied.
     *
     * @return True always.
     */
    public boolean isApplyAllowed() {
        // Always allowing apply means all blocking checks happen in validateChanges.
        return true;
    }

    /**
     * checks the mapping of flexi packet radio and user planes.
     * Checks if the mapping is correct or not.
     * Qos should be enabled always
     * CesOverPsn should be enabled if it is an inteface of type CesOverPSN.
     */
    public boolean validateChanges(boolean showError) {
        // If edit mode then stop the editing and apply changes
        if (myVlanMappingTable.isEditing()) {
            // Committing the open editor first makes the value being typed part of the validation.
            this.myVlanMappingTable.getCellEditor().stopCellEditing();
        }

        boolean qosMappingCorrect = true;
        boolean isCesEnabled = true;
        VlanMap.VlanType invalidTypeAtIndex = null;

        // Only types shown in the table are checked, and the loop stops at the first failure, so
        // only one error is reported.
        for (VlanMap.VlanType type : myVlanTypeOrder) {
            EthernetDcnIface iface = myVlanMappingTableModel.myCopyVlanMap.getVlan(type);
            // Skip types without a mapped interface
            if (iface != null) {
                // A CES flag counts only when the array supports CES over PSN; otherwise it is
                // ignored.
                boolean cesOverPsnEnabled = iface.isCesOverPsnEnabled() && myVlanMappingPropertyControl.isCesOverPsnSupported();
                if (type.isUserPlane()) {
                    // A user plane interface must have QoS on and CES off.
                    if (cesOverPsnEnabled == true || iface.isQosEnabled() == false) {
                        qosMappingCorrect = false;
                        invalidTypeAtIndex = type;
                        break;
                    }
                }
                // The CES_OVER_PSN row fails only when its interface lacks CES while some other
                // interface has it enabled; if no interface has CES at all, this rule is skipped.
                if (type == VlanMap.VlanType.CES_OVER_PSN && (cesOverPsnEnabled == false) && myVlanMappingPropertyControl.hasCesEnabledInOneVlan()) {
                    isCesEnabled = false;
                    invalidTypeAtIndex = type;
                    break;
                }
            }
        }
        // If the mapping is correct then return true otherwise show
        // the error messages
        if (qosMappingCorrect && isCesEnabled) {
            return true;
        }
        else {
            if (showError) {
                // Find table column index of the column with model index 1
                List<TableColumn> cols = this.myVlanMappingTableModel.getTableColumns();
                // Counting down from size finds the last column whose model index is 1; if none
                // matches, lastColIx ends at -1.
                int lastColIx = cols.size();
                while (--lastColIx >= 0) {
                    if (cols.get(lastColIx).getModelIndex() == 1) {
                        break;
                    }
                }
                // Interface with checked Qos and selected 'UserPlane' should be Qos enabled
                String qosMappingIncorrectHeader = myResourceBundle.getString("VlanMappingPropertyView.IncorrectMappingQosHeader");

                String qosMappingIncorrectWarning = null;
                if (!qosMappingCorrect) {
                    qosMappingIncorrectWarning = myResourceBundle.getString("VlanMappingPropertyView.IncorrectMappingQosWarning");
                }
                else {
                    // Reaching here with QoS correct means the CES check failed.
                    qosMappingIncorrectWarning = myResourceBundle.getString("VlanMappingPropertyView.IncorrectMappingCESoPSNWarning");
                }

                GuiHelper.showBalloonHelpForTable(this.myVlanMappingTable,   // Table with error
                        this.myVlanTypeOrder.indexOf(invalidTypeAtIndex),  // Row of the invalid vlan type
                        lastColIx,                   // Column to point at
                        myVlanMappingPropertyControl.getParentFrame(),   // Parent window
                        myResourceBundle,            // MessageBundle for error text
                        qosMappingIncorrectWarning,   // Error text
                        qosMappingIncorrectHeader);  // Error text header
            }
        }
        // Invalid mappings return false whether or not the balloon was shown.
        return false;
    }

    /**
     * @return if the site is CES over PSN site
     */
    private boolean isCesOverPsn() {
        return ModelHelper.isCesSupportedUnit(
                myVlanMappingPropertyControl.myDcnModelGroup.getModelRoot().getModelGroup(HwModelGroup.class),
                myVlanMappingPropertyControl.myDcnModelGroup);
    }

    /**
     * Method called when component has been edited.
     * This informs controller that storing needs to be enabled.
     *
     * @param dee DataEditEvent holding information about editing.
     */
    @Override
    public void dataEdited(DataEditEvent dee) {
        // User has edited something. Thus hide possible error balloon.
        GuiHelper.hideBalloonHelp();
        // Hiding the balloon first stops a stale error from staying next to a value the user has
        // just changed.
        guiComponentEditedNotify(dee.isDataEdited());

        // Notify parent to change buttons accordingly so that user can apply changes.
        myVlanMappingPropertyControl.viewEditedNotify(dee.isDataEdited());
    }

    /**
     * Set the licence message visibility.
     *
     * @param isMultipleSgvInterfacePresent: true if multiple Sgv interfaces are present otherwise false
     */
    protected void setLicenceMessageVisible(boolean isMultipleSgvInterfacePresent) {
        boolean visible = isMultipleSgvInterfacePresent;
        if (visible) {
            // The message is shown only when the flag is set and more than one VLAN interface
            // exists; one or none keeps it hidden.
            visible = myVlanMappingPropertyControl.getDcnModelGroup().getVlanInterfaces().size() > 1;
        }
        // Set panel visible.
        this.myInfoPanel.setVisible(visible);
    }
}
