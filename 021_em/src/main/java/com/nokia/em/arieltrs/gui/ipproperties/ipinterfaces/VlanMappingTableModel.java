/*
 * Backs a two-column Swing edit table that maps each VLAN traffic type to a plain Ethernet
 * interface or a VLAN interface. The caller passes a row order, an editable copy map and the
 * original map to setUsedModel. Rows read from and write to the copy, and a row's type cell
 * reports a change when the copy's VLAN id for that type differs from the original's. Edits in the
 * ID column pass through setValueAt into the copy map, and the registered DataEditListeners then
 * receive the copy's overall modified flag. The combo choices are rebuilt from the view's DCN
 * model group on every read, and clear releases the copy map and empties the table.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.dcn.VlanMap.VlanType;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class VlanMappingTableModel extends AbstractTableModel implements PEditTableModel {

    /**
     * These indexes match the model indexes given to the TableColumn objects in init, so
     * getValueAt, getColumnClass and the view's columns agree on which column is which.
     */
    public static final int VLAN_TYPE_COLUMN_INDEX = 0;
    public static final int VLAN_ID_COLUMN_INDEX = 1;
    // VlanId value is shown as " "
    public static final String VLAN_ID_EMPTY_VALUE = " ";

    /**
     * Supplies the product check and the control whose DCN model group lists the combo choices;
     * destroy sets it to null, so any later cell read that reaches it throws NullPointerException.
     */
    private VlanMappingPropertyView myView;
    // Locale dependent resources
    private ResourceBundle myResourceBundle;
    // Translations for VlanType enumeration
    private HashMap<VlanMap.VlanType, String> myVlanTypeStringResourceMap;
    // Columns of this table model
    private List<TableColumn> myTableColumns;

    // VlanMap, locally edited
    protected VlanMap myCopyVlanMap;
    // Original, model VlanMap
    private VlanMap myOrigVlanMap;

    // Visible VLAN Types, VlanTypes following this order
    private List<VlanMap.VlanType> myVlanTypeRowOrder;

    // List of Data Edit Listeners
    private List<DataEditListener> myEditListeners = new ArrayList<DataEditListener>();

    public VlanMappingTableModel(VlanMappingPropertyView view) {
        super();
        myView = view;
        // The bundle is looked up for this class, so every text key, width and icon used below
        // must exist in that class's resources.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // init reads strings from myResourceBundle, so it has to run after the bundle is assigned.
        init();
    }

    // Init TableModel
    private void init() {

        // Init Columns
        myTableColumns = new ArrayList<TableColumn>();

        // Init "VLAN type" Column
        TableColumn vlanTypeColumn = new TableColumn(0);
        vlanTypeColumn.setHeaderValue(myResourceBundle.getString("VlanMappingPropertyView.VlanTypeColumnTitle_Text"));
        // The width key holds a number in text form, and a non-numeric value makes
        // Integer.parseInt throw NumberFormatException while the model is being built.
        int vlanTypeWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle
                .getString("VlanMappingPropertyView.VlanTypeColumnWidth_Text")));
        vlanTypeColumn.setPreferredWidth(vlanTypeWidth);
        vlanTypeColumn.setMinWidth(vlanTypeWidth);
        // Giving the same value as preferred, minimum and maximum width fixes the column's size so
        // it cannot be resized.
        vlanTypeColumn.setMaxWidth(vlanTypeWidth);
        myTableColumns.add(vlanTypeColumn);

        // Init "VLAN Id" Column
        TableColumn vlanIdColumn = new TableColumn(1);
        vlanIdColumn.setHeaderValue(myResourceBundle.getString("VlanMappingPropertyView.VlanIdColumnTitle_Text"));
        int vlanIdWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle
                .getString("VlanMappingPropertyView.VlanIdColumnWidth_Text")));
        vlanIdColumn.setPreferredWidth(vlanIdWidth);
        vlanIdColumn.setMinWidth(vlanIdWidth);
        vlanIdColumn.setMaxWidth(vlanIdWidth);
        myTableColumns.add(vlanIdColumn);

        // Init VlanTypeStringResourceMap
        myVlanTypeStringResourceMap = new HashMap<VlanType, String>();
        // Only these eight types get a label; a type in the row order that is missing here yields
        // null text in getVlanTypeColumn, because HashMap.get returns null.
        myVlanTypeStringResourceMap.put(VlanType.USER_PLANE1,
                myResourceBundle.getString("VlanMappingPropertyView.UserPlane1_Text"));
        myVlanTypeStringResourceMap.put(VlanType.USER_PLANE2,
                myResourceBundle.getString("VlanMappingPropertyView.UserPlane2_Text"));
        myVlanTypeStringResourceMap.put(VlanType.USER_PLANE3,
                myResourceBundle.getString("VlanMappingPropertyView.UserPlane3_Text"));
        myVlanTypeStringResourceMap.put(VlanType.MANAGEMENT_PLANE,
                myResourceBundle.getString("VlanMappingPropertyView.ManagementPlane_Text"));
        myVlanTypeStringResourceMap.put(VlanType.CONTROL_PLANE,
                myResourceBundle.getString("VlanMappingPropertyView.ControlPlane_Text"));
        myVlanTypeStringResourceMap.put(VlanType.TIMING_OVER_PACKET,
                myResourceBundle.getString("VlanMappingPropertyView.TimingOverPacket_Text"));
        myVlanTypeStringResourceMap.put(VlanType.FLEXI_PACKET_RADIO,
                myResourceBundle.getString("VlanMappingPropertyView.FlexiPacketRadio_Text"));
        myVlanTypeStringResourceMap.put(VlanType.CES_OVER_PSN,
                myResourceBundle.getString("VlanMappingPropertyView.CesOverPsn_Text"));
    }

    public void addDataEditListener(DataEditListener listener) {
        myEditListeners.add(listener);
    }

    /**
     * One event object is shared by all listeners, which are called in the order they registered;
     * nothing here removes a listener.
     */
    protected void fireDataEdited(boolean isDataModified) {
        DataEditEvent event = new DataEditEvent(this, isDataModified);
        for (DataEditListener listener : myEditListeners) {
            listener.dataEdited(event);
        }
    }

    public void destroy() {
        // clear runs first so the copy map is released before the view reference is dropped.
        clear();
        myView = null;
    }

    public void clear() {
        // The original map is only dereferenced, while the copy map is destroyed, so after
        // setUsedModel the copy belongs to this model.
        myOrigVlanMap = null;
        if (myCopyVlanMap != null) {
            myCopyVlanMap.destroy();
            myCopyVlanMap = null;
        }
        myVlanTypeRowOrder = null;
        // The row order is already null here, so the table refreshes to zero rows.
        this.fireTableDataChanged();
    }

    // Set used model
    public void setUsedModel(List<VlanMap.VlanType> vlanRowOrder, VlanMap copyVlanMap, VlanMap origVlanMap) {
        // The references are stored as given, not copied; the order list decides both the row
        // count and which type each row shows.
        myCopyVlanMap = copyVlanMap;
        myOrigVlanMap = origVlanMap;
        myVlanTypeRowOrder = vlanRowOrder;
        // Refresh whole table
        this.fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        if (column == VLAN_ID_COLUMN_INDEX) {
            return PComboValue.class;
        } else {
            return PTextIconValue.class;
        }
    }

    /**
     * Cell class depends only on the column, so every row of a column uses the same renderer and
     * editor type.
     */
    public Class getCellClass(int row, int column) {
        return getColumnClass(column);
    }

    public String getCellToolTipText(int row, int column) {
        return null;
    }

    @Override
    public boolean isCellDeleted(int row, int column) {
        return false;
    }

    public boolean isCellModified(int row, int column) {
        // Only the type column reports a change, and it compares VLAN ids as text, not interface
        // objects. For example, original id 10 and copy id 20 give "10" versus "20", so the row is
        // modified; a side with no interface keeps null text.
        if (column == VLAN_TYPE_COLUMN_INDEX) {
            VlanType type = myVlanTypeRowOrder.get(row);

            EthernetDcnIface origVlan = myOrigVlanMap.getVlan(type);
            String origText = null;
            if (origVlan != null) {
                origText = String.valueOf(origVlan.getVlanId());
            }
            EthernetDcnIface copyVlan = myCopyVlanMap.getVlan(type);
            String copyText = null;
            if (copyVlan != null) {
                copyText = String.valueOf(copyVlan.getVlanId());
            }
            return !Helper.compareObjects(origText, copyText);
        } else {
            return false;
        }
    }

    @Override
    public boolean isCellDisabled(int row, int column) {
        return false;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the VLAN Id combo can be edited; the type labels are read-only.
        if (column == VLAN_ID_COLUMN_INDEX) {
            return true;
        }
        return false;
    }

    @Override
    public int getColumnCount() {
        return myTableColumns.size();
    }

    @Override
    public int getRowCount() {
        // Before setUsedModel or after clear there is no row order, and returning zero lets the
        // table draw without touching the maps.
        if (myVlanTypeRowOrder == null) {
            return 0;
        } else {
            return myVlanTypeRowOrder.size();
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        switch (column) {
        case VLAN_TYPE_COLUMN_INDEX:
            return getVlanTypeColumn(row);
        case VLAN_ID_COLUMN_INDEX:
            return getVlanIdColumn(row);
        default:
            return null;
        }
    }

    @Override
    public String getColumnName(int column) {
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Ignores an edit aimed at a row that no longer exists, for example one committed after
        // clear has removed all rows.
        if (row >= getRowCount()) {
            return;
        }
        if (column == VLAN_ID_COLUMN_INDEX) {
            // After the copy map is updated, listeners get the copy map's whole modified state,
            // not just this cell's, so undoing every change clears the flag.
            setVlanId(myVlanTypeRowOrder.get(row), value);
            // Show/Clear modified state
            fireDataEdited(myCopyVlanMap.isModified());
        }
    }

    private void setVlanId(VlanMap.VlanType type, Object value) {
        // Only combo values are accepted; any other value leaves the copy map unchanged.
        if (value == null || !(value instanceof PComboValue)) {
            return;
        }

        // The cast relies on the combo entries being the ComboBoxValue objects built in
        // getVlanIdColumnValues.
        ComboBoxValue currentValue = (ComboBoxValue) ((PComboValue) value).getCurrentValue();
        // The empty entry carries the blank string itself as its object, whereas every other entry
        // carries an interface, so this test picks out only the empty choice.
        if (currentValue.getObject().equals(VLAN_ID_EMPTY_VALUE)) {
            // Set interface to null
            myCopyVlanMap.setVlan(type, null);
        } else {
            myCopyVlanMap.setVlan(type, (EthernetDcnIface) currentValue.getObject());
        }
    }

    public List<TableColumn> getTableColumns() {
        // Returns the live list held by this model, so changes to it also change getColumnCount.
        return myTableColumns;
    }

    private PTextIconValue getVlanTypeColumn(int row) {
        VlanType type = myVlanTypeRowOrder.get(row);
        String label = "";

        if (myView.isLnProduct() && type == VlanType.USER_PLANE1) {
            myResourceBundle.getString("VlanMappingPropertyView.UserPlane_Text");
        }

        String typeText = myVlanTypeStringResourceMap.get(type);
        // The label comes only from the type map. The cell is flagged as the row's modify-status
        // cell and given the edited placeholder icon, while isCellModified decides for this column
        // whether the row counts as changed.
        PTextIconValue value = new PTextIconValue(typeText);
        value.setIsRowModifyStatusCell(true);
        value.setIcon(myResourceBundle.getImageIcon("EditedPlaceholder_Icon"));
        return value;
    }

    private Object getVlanIdColumn(int row) {
        VlanType type = myVlanTypeRowOrder.get(row);
        // The shown text is chosen by interface kind. A VlanInterface uses vlanToGuiText, any
        // other interface uses ethernetDcnInterfaceToGuiText, and no interface shows the blank
        // value, which matches the first combo entry.
        EthernetDcnIface vlan = myCopyVlanMap.getVlan(type);

        // The choice list is built again for each cell read, so it follows the current DCN model
        // group without any caching.
        Object[] vlanIdColumnValues = getVlanIdColumnValues();
        if (vlan instanceof VlanInterface) {
            String text = GuiModelHelper.vlanToGuiText(myResourceBundle, (VlanInterface) vlan);
            return new PComboValue(text, vlanIdColumnValues);
        } else if (vlan != null) {
            String text = GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, vlan, false);
            return new PComboValue(text, vlanIdColumnValues);
        } else {
            return new PComboValue(VLAN_ID_EMPTY_VALUE, vlanIdColumnValues);
        }
    }

    /**
     * Collects plain Ethernet interfaces having a public IP address and available VLANs
     * 
     * @return Values for VLAN Id column
     */
    private Object[] getVlanIdColumnValues() {
        // Entries are ordered as the blank entry, then plain Ethernet interfaces that have a
        // public IP address, then every VLAN interface. For example, two plain interfaces (one
        // without an address) and three VLANs give 1 + 1 + 3 = 5 choices.
        List<ComboBoxValue> availableVlans = new ArrayList<ComboBoxValue>();

        // Add null value (empty)
        availableVlans.add(new ComboBoxValue(VLAN_ID_EMPTY_VALUE, VLAN_ID_EMPTY_VALUE));

        // Add plain Ethernet interfaces with a public IP address
        List<EthernetDcnIface> ethernetIfaces = myView.myVlanMappingPropertyControl.getDcnModelGroup()
                .getPlainEthernetInterfaces();
        for (EthernetDcnIface iface : ethernetIfaces) {
            // Interfaces whose public address text is empty are left out, so they cannot be picked
            // for a VLAN type.
            if (!iface.getPublicIpAddr().isEmpty()) {
                String text = GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, iface, false);
                availableVlans.add(new ComboBoxValue(text, iface));
            }
        }

        // Add available VLANs
        List<VlanInterface> vlans = myView.myVlanMappingPropertyControl.getDcnModelGroup().getVlanInterfaces();
        // Every VLAN interface is offered, with no address filter.
        for (VlanInterface vlan : vlans) {
            String text = GuiModelHelper.vlanToGuiText(myResourceBundle, vlan);
            availableVlans.add(new ComboBoxValue(text, vlan));
        }

        // Build array
        return availableVlans.toArray();
    }
}
