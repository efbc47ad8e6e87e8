/*
 * Backs an editable Swing table with one row per in-use ATM interface. Each row wraps the
 * interface together with a copy of its access profile and, when the NND setting is on, a copy of
 * its NND, so bandwidth and NND edits land on copies that are compared against the originals. The
 * view supplies settings, model lookups and the modified checks. The model reports each handled
 * edit back through viewEditedNotify and hands the changed objects out through
 * getModifiedModelObjects. Column constants are model indices; in the commissioning wizard the
 * icon column is left out, so view columns are shifted by one through getColumnModelIndex.
 */
package com.nokia.em.arieltrs.gui.atmproperties.atminterfaces;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.arieltrs.gui.widgets.IntegerCellEditor;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AccessProfile;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.Nnd;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * TableModel for ATM interfaces configuration view.
 */
public class AtmInterfacesTableModel extends EditableTableModel implements PValidatableTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * Model column indices. getValueAt, setValueAt, getColumnClass and the validation methods
     * switch on these, while in the wizard the view column for each sits one lower.
     */
    private static final int ICON_COLUMN_INDEX = 0;
    private static final int LOCALINTERFACE_COLUMN_INDEX = 1;
    protected static final int EGRESSBANDWIDTH_COLUMN_INDEX = 2;
    private static final int AVAILABLEBW_COLUMN_INDEX = 3;
    private static final int VCCBUNDLECAP_COLUMN_INDEX = 4;
    private static final int REMOTESYSTEM_COLUMN_INDEX = 5;
    public static final int REMOTEINTERFACE_COLUMN_INDEX = 6;
    private static final int TOPOLOGYDISCOVERY_COLUMN_INDEX = 7;
    private static final int NETWORKMONITORING_COLUMN_INDEX = 8;
    /**
     * Stored when the egress cell is cleared to an empty string; getEgressBandwidthValue turns it
     * back into an empty cell, which the renderer paints red.
     */
    private final static int IN_VALIDE_BANDWIDTH_VALUE = -1;

    /**
     * Rows in display order, so a table row index is the list index; it is sorted once in
     * setUsedModel and only appended to after that.
     */
    private List<AtmInterfaceData> myAtmInterfaceDatas = new ArrayList<AtmInterfaceData>();
    /**
     * Shared by every row's icon cell and assigned in initTableColumns, which runs in the
     * constructor before any AtmInterfaceData exists, so rows never see them null.
     */
    private Icon theModifiedIcon;
    private Icon theUnModifiedIcon;
    private TableColumn[] myColumns;

    protected AtmInterfacesView myAtmInterfaceView;
    protected PEditTable myAtmInterfaceTable;
    protected ResourceBundle myResourceBundle;
    /**
     * Read once in the constructor. It fixes both the column set and whether rows build an NND
     * copy, so changing it later would mismatch columns and row data.
     */
    boolean myIsNndVisible;
    /**
     * Both flags are reset to false by clear. The egress flag is recomputed in setUsedModel; the
     * VCC flag is also set by refreshVccBundleStatus.
     */
    protected boolean myVccBundleEnabled;
    protected boolean myEngressBandwidthEnabled;

    /**
     * The view, the bundle and the NND flag must be set before initTableColumns, because building
     * the columns reads all three.
     */
    public AtmInterfacesTableModel(AtmInterfacesView view) {
        myAtmInterfaceView = view;
        this.myResourceBundle = I18n.getI18n().getBundle(getClass());
        myIsNndVisible = myAtmInterfaceView.getSettings().get("NndVisibleInUI", false);
        initTableColumns();
    }


    /**
     * Destroys every row through clear before dropping the list, so the model cannot be reused;
     * any later call that walks the rows fails on the nulled list.
     */
    public void destroy() {
        clear();
        myAtmInterfaceView = null;
        myAtmInterfaceDatas = null;
        this.myResourceBundle = null;
        myColumns = null;
    }

    /**
     * Destroys each row's interface and copied access profile, then empties the list, so rows must
     * not be used after this call.
     */
    public void clear() {
        for (AtmInterfaceData data : myAtmInterfaceDatas) {
            data.destroy();
        }

        myAtmInterfaceDatas.clear();
        myVccBundleEnabled = false;
        myEngressBandwidthEnabled = false;
        fireTableDataChanged();
    }

    public void setTable(PEditTable table) {
        myAtmInterfaceTable = table;
    }

    /**
     * Sorts the caller's list in place, then appends rows without clearing existing ones, so clear
     * must run first to avoid doubled rows. Interfaces not in use are skipped, and so are those
     * reporting isPwTunnel unless the view shows PSN tunnels.
     */
    public void setUsedModel(List<AtmInterface> atmInterfaces, boolean vccBundleEnabled) {
        sortAtmInterfaces(atmInterfaces);

        for (AtmInterface atmInterface : atmInterfaces) {
            if (atmInterface.isInUse()) {
                boolean hideTct = atmInterface.isPwTunnel() && !myAtmInterfaceView.isShowPsnTunnel();

                if (!hideTct) {
                    myAtmInterfaceDatas.add(new AtmInterfaceData(atmInterface));
                }
            }
        }

        myVccBundleEnabled = vccBundleEnabled;
        // The egress editing flag is taken once here; getEgressBandwidth checks the same unit
        // again on every call.
        myEngressBandwidthEnabled = isFTOAUnitSelected();
        fireTableDataChanged();
    }

    /**
     * Only the flag changes; getVccBundleCapacityValue shows an empty string while it is false,
     * and the refresh repaints every row.
     */
    public void refreshVccBundleStatus(boolean vccBundleEnabled) {
        myVccBundleEnabled = vccBundleEnabled;
        fireTableDataChanged();
    }

    public JTable getTable() {
        return myAtmInterfaceTable;
    }

    /**
     * Get model objects data
     * 
     * @return List<ModelObject>
     */
    public List<ModelObject> getModifiedModelObjects() {
        // Per row, adds the original interface if the view reports it modified, then the NND copy
        // when NND is shown, then the copied access profile when its bandwidth differs from the
        // original. For example, original 1000 and copy 2000 adds the copy. The profile check runs
        // only while egress editing is enabled.
        List<ModelObject> models = new ArrayList<ModelObject>();

        for (AtmInterfaceData data : myAtmInterfaceDatas) {
            if (isAtmInterfaceModified(data.getAtmInterface())) {
                models.add(data.getAtmInterface());
            }

            if (myIsNndVisible && isNndModified(data.getNnd())) {
                models.add(data.getNnd());
            }

            if (myEngressBandwidthEnabled) {
                AccessProfile areaProfile = data.getAtmInterface().getAccessProfile();
                AccessProfile copyAreaProfile = data.getCopyAccessProfile();

                if (areaProfile.getBandwidth() != copyAreaProfile.getBandwidth()) {
                    models.add(copyAreaProfile);
                }
            }
        }

        return models;
    }

    public int getRowCount() {
        return myAtmInterfaceDatas.size();
    }

    public List<AtmInterfaceData> getAtmInterfaceDatas() {
        return myAtmInterfaceDatas;
    }

    public int getColumnCount() {
        // Five columns without NND, one fewer in the wizard; these match the 5 and 4 entries built
        // in initTableColumns.
        int count = 5;

        if (myAtmInterfaceView.isInCommissioningWizard()) {
            --count;
        }

        // With NND shown, the count is the built array length, 9 outside the wizard and 8 inside.
        return myIsNndVisible ? myColumns.length : count;
    }

    public Class<?> getColumnClass(int columnIndex) {
        // Indices outside the known columns fall back to Object.
        Class<?> result = Object.class;

        switch (columnIndex) {
            case ICON_COLUMN_INDEX:
                result = PTextIconValue.class;
                break;
            case LOCALINTERFACE_COLUMN_INDEX:
                result = String.class;
                break;
            case EGRESSBANDWIDTH_COLUMN_INDEX:
            case AVAILABLEBW_COLUMN_INDEX:
            case VCCBUNDLECAP_COLUMN_INDEX:
                result = Integer.class;
                break;
            case REMOTESYSTEM_COLUMN_INDEX:
            case REMOTEINTERFACE_COLUMN_INDEX:
                result = String.class;
                break;
            case TOPOLOGYDISCOVERY_COLUMN_INDEX:
            case NETWORKMONITORING_COLUMN_INDEX:
                result = Boolean.class;
                break;
        }

        return result;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // An out-of-range row gives null data, which is passed to the getters below.
        Object result = null;

        AtmInterfaceData data = getAtmInterfaceByIndex(rowIndex);

        // Columns 5 to 8 are only reached when NND columns are shown, which is also when rows hold
        // an NND copy.
        switch (columnIndex) {
            case ICON_COLUMN_INDEX:
                result = getIconColumnValue(data);
                break;
            case LOCALINTERFACE_COLUMN_INDEX:
                result = getLocalInterfaceColumnAsIcon(data);
                break;
            case EGRESSBANDWIDTH_COLUMN_INDEX:
                result = getEgressBandwidthValue(data);
                break;
            case AVAILABLEBW_COLUMN_INDEX:
                result = getAvailableBwValue(data);
                break;
            case VCCBUNDLECAP_COLUMN_INDEX:
                result = getVccBundleCapacityValue(data);
                break;
            case REMOTESYSTEM_COLUMN_INDEX:
                result = getRemoteSystemColumnValue(data);
                break;
            case REMOTEINTERFACE_COLUMN_INDEX:
                result = getRemoteInterfaceColumnValue(data);
                break;
            case TOPOLOGYDISCOVERY_COLUMN_INDEX:
                result = getTopologyDiscoveryColumnValue(data);
                break;
            case NETWORKMONITORING_COLUMN_INDEX:
                result = getNetworkMonitoringColumnValue(data);
                break;
            default:
                break;
        }

        return result;
    }

    private Object getIconColumnValue(AtmInterfaceData data) {
        return data.getIconColumnValue();
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // An empty string is stored as -1 and "500" as 500. A non-string value is cast to Integer
        // and null is ignored. Columns other than the three editable ones return before the view
        // is notified.
        AtmInterfaceData data = getAtmInterfaceByIndex(rowIndex);

        switch (columnIndex) {
            case EGRESSBANDWIDTH_COLUMN_INDEX:
                if (value instanceof String) {
                    data.setEngressBandwidthColumnValue(Integer
                            .parseInt(((String) value).isEmpty() ? String.valueOf(IN_VALIDE_BANDWIDTH_VALUE) : (String) value));
                } else if (null != value) {
                    data.setEngressBandwidthColumnValue((Integer) value);
                }
                break;

            case TOPOLOGYDISCOVERY_COLUMN_INDEX:
                data.setAutoDiscoveryColumnValue((Boolean) value);
                break;
            case NETWORKMONITORING_COLUMN_INDEX:
                data.setNetworkMonitoringColumnValue((Boolean) value);
                break;
            default:
                return;
        }

        // Notifies with the whole table's modified state, not just this cell's.
        myAtmInterfaceView.viewEditedNotify(hasModifiedObjects());
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Topology discovery and network monitoring are always editable; egress, for example
        // column 2, is editable only while the egress flag is on, and all other columns never.
        boolean engressEditable = myEngressBandwidthEnabled && columnIndex == EGRESSBANDWIDTH_COLUMN_INDEX;

        return columnIndex == TOPOLOGYDISCOVERY_COLUMN_INDEX || columnIndex == NETWORKMONITORING_COLUMN_INDEX || engressEditable;
    }

    /**
     * Return the tool tip for the cell, which is the tool tip of the table.
     * 
     * @param rowIndex
     * @param columnIndex
     * @return String
     */
    public String getCellToolTipText(int rowIndex, int columnIndex) {
        // Every cell shows the table's own tooltip, so setTable must be called before tooltips are
        // asked for.
        return getTable().getToolTipText();
    }

    public boolean isCellDisabled(int rowIndex, int columnIndex) {
        return false;
    }

    public boolean isCellDeleted(int rowIndex, int columnIndex) {
        return false;
    }

    public Class<?> getCellClass(int rowIndex, int columnIndex) {
        return null;
    }

    public boolean isCellModified(int rowIndex, int columnIndex) {
        // The answer is per row, so every column of a modified row reports modified.
        AtmInterfaceData data = getAtmInterfaceByIndex(rowIndex);

        return data.isModified();
    }


    protected int getConfigurationRowIndex(AtmInterface atmInterface) {
        // Linear search by equals; returns the first matching row, or -1 when none matches.
        int rowIndex = 0;
        for (AtmInterfaceData data : myAtmInterfaceDatas) {
            if (data.isEqual(atmInterface)) {
                return rowIndex;
            }

            ++rowIndex;
        }

        return -1;
    }

    private void initTableColumns() {
        // Builds all nine columns and then keeps the subset chosen by the NND flag and wizard
        // mode; the icons for modified and unmodified rows are loaded here as well.
        TableColumn iconColumn = new TableColumn(ICON_COLUMN_INDEX);
        iconColumn.setHeaderValue(new PTextIconValue(myResourceBundle
                .getImageIcon("EditedPlaceholder_Icon")));
        PIconHeaderRenderer headerRenderer = new PIconHeaderRenderer();
        iconColumn.setHeaderRenderer(headerRenderer);
        // Minimum and preferred width come from the bundle and the maximum is 5 more, so a width
        // of 20 gives 20, 20 and 25 and the icon column barely stretches.
        iconColumn.setMinWidth(Integer
                .parseInt(myResourceBundle.getString("AtmInterfaceView.IconColumnWidth_Text")));
        iconColumn.setPreferredWidth(Integer
                .parseInt(myResourceBundle.getString("AtmInterfaceView.IconColumnWidth_Text")));
        iconColumn.setMaxWidth(Integer.parseInt(myResourceBundle
                .getString("AtmInterfaceView.IconColumnWidth_Text")) + 5);

        theUnModifiedIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        theModifiedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");

        TableColumn localInterfaceColumn = new TableColumn(LOCALINTERFACE_COLUMN_INDEX);
        localInterfaceColumn.setHeaderValue(myResourceBundle
                .getString("AtmInterfaceView.LocalInterfaceColumn_Text"));
        localInterfaceColumn.setPreferredWidth(Integer
                .parseInt(myResourceBundle.getString("AtmInterfaceView.LocalInterfaceColumnWidth_Text")));

        TableColumn egressBandwidthColumn = new TableColumn(EGRESSBANDWIDTH_COLUMN_INDEX);
        egressBandwidthColumn.setHeaderValue(myResourceBundle
                .getString("AtmInterfaceView.EngressBandwidthCapacityColumn_Text"));
        egressBandwidthColumn.setPreferredWidth(Integer
                .parseInt(myResourceBundle.getString("AtmInterfaceView.EngressBandwidthColumnWidth_Text")));
        // The editor and renderer bounds, 36 to 144896, are the same bounds isValueValid checks.
        egressBandwidthColumn.setCellEditor(new IntegerCellEditor(36L, 144896L));
        egressBandwidthColumn.setCellRenderer(new BandwidthCellRenderer(36, 144896));

        TableColumn availbleBandwidthColumn = new TableColumn(AVAILABLEBW_COLUMN_INDEX);
        availbleBandwidthColumn.setHeaderValue(myResourceBundle.getString("AtmInterfaceView.AvailableBwColumn_Text"));
        availbleBandwidthColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("AtmInterfaceView.AvailableBwColumnWidth_Text")));

        TableColumn vccbundleCapacityColumn = new TableColumn(VCCBUNDLECAP_COLUMN_INDEX);
        vccbundleCapacityColumn.setHeaderValue(myResourceBundle.getString("AtmInterfaceView.VccBundleCapacityColumn_Text"));
        vccbundleCapacityColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("AtmInterfaceView.VccBundleCapacityColumnWidth_Text")));

        TableColumn remoteSystemColumn = new TableColumn(REMOTESYSTEM_COLUMN_INDEX);
        remoteSystemColumn.setHeaderValue(myResourceBundle.getString("AtmInterfaceView.RemoteSystemColumn_Text"));
        remoteSystemColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("AtmInterfaceView.RemoteSystemColumnWidth_Text")));

        TableColumn remoteInterfaceColumn = new TableColumn(REMOTEINTERFACE_COLUMN_INDEX);
        remoteInterfaceColumn.setHeaderValue(myResourceBundle.getString("AtmInterfaceView.RemoteInterfaceColumn_Text"));
        remoteInterfaceColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("AtmInterfaceView.RemoteInterfaceWidth_Text")));

        TableColumn topologyDiscoveryColumn = new TableColumn(TOPOLOGYDISCOVERY_COLUMN_INDEX);
        topologyDiscoveryColumn.setHeaderValue(myResourceBundle.getString("AtmInterfaceView.TopologyDiscoveryColumn_Text"));
        topologyDiscoveryColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("AtmInterfaceView.TopologyDiscoveryWidth_Text")));

        TableColumn networkMonitoringColumn = new TableColumn(NETWORKMONITORING_COLUMN_INDEX);
        networkMonitoringColumn.setHeaderValue(myResourceBundle.getString("AtmInterfaceView.NwMonitoringColumn_Text"));
        networkMonitoringColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("AtmInterfaceView.NwMonitoringColumnWidth_Text")));

        // Outside the wizard the icon column comes first; inside it is dropped, which is why
        // getColumnModelIndex adds one to view columns there.
        boolean isCommWizard = myAtmInterfaceView.isInCommissioningWizard();

        // Four layouts result: 9 or 8 columns with NND, 5 or 4 without.
        if (myIsNndVisible) {
            if (isCommWizard) {
                myColumns = new TableColumn[] {
                        localInterfaceColumn, egressBandwidthColumn, availbleBandwidthColumn, vccbundleCapacityColumn, remoteSystemColumn,
                        remoteInterfaceColumn, topologyDiscoveryColumn,
                        networkMonitoringColumn
                };
            }
            else {
                myColumns = new TableColumn[] {
                        iconColumn, localInterfaceColumn, egressBandwidthColumn, availbleBandwidthColumn, vccbundleCapacityColumn,
                        remoteSystemColumn, remoteInterfaceColumn, topologyDiscoveryColumn,
                        networkMonitoringColumn
                };
            }
        }
        else {
            if (isCommWizard) {
                myColumns = new TableColumn[] {
                        localInterfaceColumn, egressBandwidthColumn, availbleBandwidthColumn, vccbundleCapacityColumn
                };
            }
            else {
                myColumns = new TableColumn[] {
                        iconColumn, localInterfaceColumn, egressBandwidthColumn, availbleBandwidthColumn, vccbundleCapacityColumn
                };
            }
        }
    }

    private Object getLocalInterfaceColumnAsIcon(AtmInterfaceData data) {
        return data.getLocalInterfaceColumnAsIcon();
    }

    private Object getAvailableBwValue(AtmInterfaceData data) {
        return data.getAvailableBandwidth();
    }

    private Object getVccBundleCapacityValue(AtmInterfaceData data) {
        // Shown blank rather than as a number while VCC bundling is off.
        return myVccBundleEnabled ? data.getVccBundleCapacity() : "";
    }

    private Object getEgressBandwidthValue(AtmInterfaceData data) {
        // The -1 sentinel becomes an empty string; any other bandwidth is returned as the Integer.
        return ((data.getEgressBandwidth().intValue() == IN_VALIDE_BANDWIDTH_VALUE) ? "" : data.getEgressBandwidth());
    }

    private Object getRemoteSystemColumnValue(AtmInterfaceData data) {
        return data.getRemoteSystem();
    }

    private Object getRemoteInterfaceColumnValue(AtmInterfaceData data) {
        return data.getRemoteInterface();
    }

    private Object getTopologyDiscoveryColumnValue(AtmInterfaceData data) {
        return data.getAutoDiscoveryColumnValue();
    }

    private Object getNetworkMonitoringColumnValue(AtmInterfaceData data) {
        return data.getNetworkMonitoringColumnValue();
    }

    protected TableColumn[] getTableColumns() {
        return myColumns;
    }


    private AtmInterfaceData getAtmInterfaceByIndex(int rowIndex) {
        // Out-of-range rows give null instead of an exception; the validation methods below check
        // for that null.
        AtmInterfaceData result = null;
        try {
            result = myAtmInterfaceDatas.get(rowIndex);
        }
        catch (IndexOutOfBoundsException e) {
            // no such row, null is returned
        }

        return result;
    }

    protected boolean isAtmInterfaceModified(AtmInterface atmInterface) {
        return myAtmInterfaceView.isAtmInterfaceModified(atmInterface);
    }

    protected boolean isNndModified(Nnd nnd) {
        return myAtmInterfaceView.isNndModified(nnd);
    }

    protected boolean hasModifiedObjects() {
        // Pending editor changes, via the inherited hasChangesInEditor, are checked first; the row
        // scan runs only when there are none and stops at the first modified row.
        boolean result = hasChangesInEditor();

        if (!result) {
            for (AtmInterfaceData atmInterfaceData : myAtmInterfaceDatas) {
                if (atmInterfaceData.isModified()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Sorts list of atm interfaces.
     * 
     * @param atmInterfaces
     *            list of atm interfaces.
     */
    private void sortAtmInterfaces(List<AtmInterface> atmInterfaces) {
        ModelHelper.sortAtmInterfaces(atmInterfaces);
    }

    private Interface getPhysicalInterface(AtmInterface atmInterface) {
        // A plain interface is its own associated interface; for an IMA group the first link's
        // physical interface is used. An empty link set makes next throw NoSuchElementException,
        // which getDescrRemoteTCTTMOID catches and answers with the raw MOID.
        Interface iff;
        if (!atmInterface.isImaGroup()) {
            iff = (Interface) atmInterface.getAssociatedInterface();
        }
        else {
            ImaGroup ima = (ImaGroup) atmInterface.getAssociatedInterface();
            Iterator<ImaLink> it = ima.getImaLinks().iterator();
            iff = it.next().getPhysicalInterface();
        }
        return iff;
    }

    /**
     * This function converts a remote interface MOID into human readable format.
     * 
     * The translation depends on whether the system is a single slot system or not.
     * If values for Unit number and Local ID cannot be resolved, then the MOID is returned as it was given.
     * 
     * @param moid
     *            remote interface moid
     * @return human readable name of the atm interface
     */
    protected String getDescrRemoteTCTTMOID(String moid, AtmInterfaceData data) {
        // -1 marks values not yet parsed; any parse failure returns the MOID unchanged.
        int unit = -1;
        int localId = -1;
        try {
            unit = Integer.parseInt(RamlUtilities.getUnitNumberFromIflocalMoid(moid));
            localId = Integer.parseInt(RamlUtilities.getIdFromLocalMOID(moid));
        }
        catch (Exception e1) {
            return moid;
        }

        // Negative unit or id also falls back to the MOID, as does any exception while building
        // the text.
        if ((unit >= 0) && (localId >= 0)) {
            try {
                return getDescrUnitSlot(data, unit, localId);
            }
            catch (Exception e) {
                return moid;
            }
        }
        return moid;
    }


    /**
     * Translates interface attributes into human readable description in specified format.
     * 
     * See also {@link #getDescrRemoteTCTTMOID(String, AtmInterfaceData)}.
     * 
     * 
     * @param data
     *            atm interface data object
     * @param unit
     *            number
     * @param id
     *            of the atm interface
     * @return string describing either the physical interface or the ima group
     */
    private String getDescrUnitSlot(AtmInterfaceData data, int unit, int id) {
        // Builds MessageFormat arguments in order: unit (only on multi-slot systems), then id,
        // then interface type text for non-IMA rows. For unit 2, id 3, multi-slot, non-IMA, the
        // arguments are 2, 3 and the type text. The type text comes from this row's own local
        // physical interface, not from the MOID.
        String messageFormat;
        boolean unitPresent = !myAtmInterfaceView.isSingleSlotSystem();

        boolean isImaGroup = data.getAtmInterface().isImaGroup();
        Interface iff = (isImaGroup) ? getPhysicalInterface(data.getAtmInterface()) : getPhysicalInterface(data.getAtmInterface());

        List<Object> arguments = new ArrayList<Object>();

        // On a single-slot system the unit is left out, so the id becomes argument 0 and the
        // bundle patterns without unit expect that layout.
        if (unitPresent) {
            arguments.add(Integer.valueOf(unit));
        }
        arguments.add(id);

        if (isImaGroup) {
            messageFormat = (unitPresent) ? myResourceBundle.getString("GuiModelHelper.ImaGroupWithUnit_Text")
                    : myResourceBundle.getString("GuiModelHelper.ImaGroup_Text");
        }
        else {
            arguments.add(GuiModelHelper.interfaceTypeToGuiText(this.myResourceBundle, iff));
            messageFormat = (unitPresent) ? myResourceBundle.getString("GuiModelHelper.InterfaceWithUnitAndType_Text")
                    : myResourceBundle.getString("GuiModelHelper.InterfaceWithType_Text");
        }
        // The pattern comes from the bundle, so the placeholder order must match the argument list
        // built above.
        return MessageFormat.format(messageFormat, arguments.toArray());
    }

    /**
     * Check FTOA unit selected or not
     * 
     */
    private boolean isFTOAUnitSelected() {
        // Looks up the unit at position 1, 1 in the hardware group of the model root; the result
        // is true only when that unit exists and its actual type is 11. The cast requires the
        // group to be a HwModelGroupImpl.
        HwModelGroup hwModelGroup = myAtmInterfaceView.getAtmModelGroup().getModelRoot().getModelGroup(HwModelGroup.class);

        Unit fonaUnit = ((HwModelGroupImpl) hwModelGroup).findUnit(1, 1);
        return (fonaUnit != null) ? (fonaUnit.getActualType() == 11) : false;
    }

    //
    // Inner classes
    //

    protected class AtmInterfaceData {
        /**
         * Row wrapper: holds the original interface, a copy of its access profile for egress
         * edits, an optional NND copy, and its own icon value.
         */
        private PTextIconValue myIconValue = new PTextIconValue(theUnModifiedIcon);
        private AtmInterface myAtmInterface;
        private Nnd myNnd;
        private AccessProfile myCopyAccessProfile;


        public AtmInterfaceData(AtmInterface atmInterface) {
            // The access profile is copied at construction, so the interface must already have
            // one; later bandwidth edits change only this copy.
            myAtmInterface = atmInterface;
            myCopyAccessProfile = (AccessProfile) atmInterface.getAccessProfile().getCopy();

            if (myIsNndVisible) {
                setNndForAtmInterface();
            }

            myIconValue.setIcon(theUnModifiedIcon);
        }

        public PTextIconValue getIconColumnValue() {
            return myIconValue;
        }

        public void setIconColumnModifed(boolean modifed) {
            // Called from validation and cancelEdit so the pen icon follows the egress cell's
            // modified state.
            myIconValue.setIcon(modifed ? theModifiedIcon : theUnModifiedIcon);
        }

        public void destroy() {
            // Destroys the original interface and the copied profile; the NND copy is only
            // dropped.
            myAtmInterface.destroy();
            myAtmInterface = null;

            myNnd = null;

            myCopyAccessProfile.destroy();
            myCopyAccessProfile = null;
        }

        public AtmInterface getAtmInterface() {
            return myAtmInterface;
        }

        public Nnd getNnd() {
            return myNnd;
        }

        public String getLocalInterfaceColumnAsIcon() {
            return getLocalInterfaceColumn();
        }
        
        public String getLocalInterfaceColumn() {
            // The unit number appears in the text only on multi-slot systems.
            return GuiModelHelper.atmInterfaceToGuiText(myResourceBundle, !myAtmInterfaceView.isSingleSlotSystem(), true, myAtmInterface);
        }

        public String getLocalInterfaceColumnToolTip() {
            // A plain interface gets the same text as its cell. An IMA group gets an HTML list
            // with one line per link's physical interface, joined by br tags; a null or empty link
            // set gives an empty string.
            if (myAtmInterface.isImaGroup() == false) {
                return GuiModelHelper.atmInterfaceToGuiText(myResourceBundle, !myAtmInterfaceView.isSingleSlotSystem(), true, myAtmInterface);
            }

            Collection<ImaLink> imaLinks = ((ImaGroup) myAtmInterface.getAssociatedInterface()).getImaLinks();
            StringBuffer buffer = new StringBuffer();

            buffer.append("<html>");
            if (null != imaLinks && imaLinks.size() > 0) {
                for (Iterator<ImaLink> it = imaLinks.iterator(); it.hasNext();) {
                    ImaLink imaLink = it.next();
                    Interface physicalIff = imaLink.getPhysicalInterface();
                    buffer.append(GuiModelHelper.interfaceToGuiText(myResourceBundle, !myAtmInterfaceView.isSingleSlotSystem(), true, physicalIff));

                    if (it.hasNext()) {
                        buffer.append("<br>");
                    }
                }
                buffer.append("</html>");
                return buffer.toString();
            }

            return "";
        }

        public Integer getAvailableBandwidth() {
            // fetch atm interface from model to have it with correct available capacity.
            AtmInterface temp = ((AtmModelGroup) myAtmInterface.getParent()).findAtmInterface(myAtmInterface.getAssociatedInterface());
            return temp.getAvailableCapacity();
        }

        public int getRequiredEgressCapasity() {
            // fetch atm interface from model to have its used capacity.
            AtmInterface temp = ((AtmModelGroup) myAtmInterface.getParent()).findAtmInterface(myAtmInterface.getAssociatedInterface());
            return temp.getUsedCapacity();
        }

        public int getVccBundleCapacity() {
            return ModelHelper.getVccBundleCapacity(myAtmInterface);
        }

        public Integer getEgressBandwidth() {
            // While the unit matches, this returns the edited copy's bandwidth; otherwise it
            // returns the interface's capacity, which is read-only here.
            return isFTOAUnitSelected() ? myCopyAccessProfile.getBandwidth() : myAtmInterface.getCapacity();
        }

        public void setEngressBandwidthColumnValue(Integer egressBandwidth) {
            // Writes the copy only; the original profile stays as the reference for isModified and
            // getModifiedModelObjects.
            myCopyAccessProfile.setBandwidth(egressBandwidth);
        }

        public String getRemoteSystem() {
            // Empty text when there is no NND copy or it has no remote system id.
            return (null != myNnd && null != myNnd.getRemoteSystemId()) ? myNnd.getRemoteSystemId() : "";
        }

        public String getRemoteInterface() {
            // A remote MOID is turned into readable text by getDescrRemoteTCTTMOID, which falls
            // back to the MOID itself.
            return (null != myNnd && null != myNnd.getRemoteAtmIfMoid()) ? getDescrRemoteTCTTMOID(myNnd.getRemoteAtmIfMoid(), this) : "";
        }

        public Boolean getAutoDiscoveryColumnValue() {
            // Reads and writes the NND copy, which exists only when NND columns are shown; that is
            // also the only time these columns exist.
            return myNnd.isInUse();
        }

        public void setAutoDiscoveryColumnValue(boolean usage) {
            myNnd.setInUse(usage);
        }

        public Boolean getNetworkMonitoringColumnValue() {
            return myAtmInterface.isDisabledAlarmEnabled();
        }

        public void setNetworkMonitoringColumnValue(boolean disabledAlarm) {
            // Unlike the bandwidth, this flag is set on the original interface, so the change is
            // picked up by the view's isAtmInterfaceModified.
            myAtmInterface.setDisabledAlarmEnabled(disabledAlarm);
        }

        public AccessProfile getCopyAccessProfile() {
            return myCopyAccessProfile;
        }

        /**
         * Checks if row data is modified.
         * 
         * @return true if row data is modified.
         */
        public boolean isModified() {
            // A row counts as modified when the view flags the interface, when the NND copy
            // differs (only if NND is shown), or when the original access profile differs from its
            // copy.
            boolean nndModifed = myIsNndVisible && isNndModified(myNnd);
            boolean engressModified = myAtmInterface.getAccessProfile().isModified(myCopyAccessProfile);
            return isAtmInterfaceModified(myAtmInterface) || nndModifed || engressModified;
        }

        private void setNndForAtmInterface() {
            // Works on a copy so edits leave the group's NND untouched until they are saved.
            AtmModelGroup atmModelGroup = myAtmInterfaceView.getAtmModelGroup();
            myNnd = (Nnd) atmModelGroup.findNnd(myAtmInterface).getCopy();
        }
        
        public boolean isEngressBandwidthModified(String value) {
            // Compares the given text with the original profile's bandwidth: "2000" against 1000
            // is true. Empty text or a missing profile gives false.
            AccessProfile profile = myAtmInterface.getAccessProfile();
            
            if (profile != null && !value.isEmpty()) {
                int oldValue = Integer.parseInt(value);
                return profile.getBandwidth() != oldValue;
            }
            
            return false;
        }

        protected boolean isEqual(AtmInterface atmInterface) {
            // Row identity is the wrapped interface's equals, used by getConfigurationRowIndex.
            return this.myAtmInterface.equals(atmInterface);
        }
    }

    /**
     * Egress Bandwidth capacity cell renderer.
     */
    public class BandwidthCellRenderer extends PDefaultTableCellRenderer {

        private int minValue;
        private int maxValue;

        public BandwidthCellRenderer(int min, int max) {
            // Values are right-aligned; the bounds are the ones passed in by initTableColumns, 36
            // and 144896.
            super(SwingConstants.RIGHT);
            minValue = min;
            maxValue = max;
        }


        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
            // Only cells that take input are coloured by range. Values from 36 to 144896 are
            // white, values outside are red, and an empty string is red. The same limits are used
            // by the cell editor and by isValueValid. Non-editable cells take the table
            // background.
            // The renderer receives a view column, but isCellEditable and getValueAt need a model
            // column, so the index is shifted the same way as for edits.
            int col = getColumnModelIndex(columnIndex);
            if (isCellEditable(rowIndex, col)) {
                Object tableValue = getValueAt(rowIndex, col);
                if (tableValue instanceof Integer) {
                    if (((Integer) tableValue).intValue() >= minValue && ((Integer) tableValue).intValue() <= maxValue) {
                        setBackground(Color.white);
                    } else {
                        setBackground(Color.red);
                    }
                }
                
                if (tableValue instanceof String && ((String) tableValue).isEmpty()) {
                    setBackground(Color.red);
                }
                
            } else {
                setBackground(table.getBackground());
            }

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);

            return this;
        }
    }


    /**
     * Fires an event indicating that data for an editor is changed.<br>
     * 
     * <b>Note: Do not call notify method of the view for this data since this method will always call it.</b>
     * 
     * @param value
     *            new value to be set
     * @param row
     *            the row whose value is to be set
     * @param col
     *            the column whose value is to be set
     * @param force
     *            true to notify the view as edited regardless of modifications
     */
    public void fireEditorDataChanged(Object value, int row, int col, boolean force) {
        // hasChanges is taken before the value is applied. setValueAt then notifies with the state
        // after the edit, and the view is notified again here with the earlier result, or true
        // when forced. col is a view column and is mapped to a model column first.
        boolean hasChanges = (force) ? true : hasModifiedObjects();
        int columnType = getColumnModelIndex(col);

        setValueAt(value, row, columnType);

        myAtmInterfaceView.viewEditedNotify(hasChanges);
    }

    /**
     * Returns model column index (model column depends on whether the table contains the icon column or not).
     * 
     * @param viewColumn
     * @return model column index
     */
    private int getColumnModelIndex(int viewColumn) {
        // In the wizard the icon column is absent, so view column 1 maps to model column 2, the
        // egress column; outside the wizard the index is unchanged.
        return (myAtmInterfaceView.isInCommissioningWizard()) ? viewColumn + 1 : viewColumn;
    }

    /******* PValidatableTableModel *******************/

    @Override
    public boolean isValueModifield(Object value, int row, int column) {
        // An unknown row is reported as modified.
        AtmInterfaceData atmIntercafeData = getAtmInterfaceByIndex(row);
        
        if (atmIntercafeData == null) {
            return true;
        }
        
        String convertedValue = value.toString();

        // Only the egress column is compared, and as a side effect the row's pen icon is set to
        // match; other columns report unmodified.
        switch (column) {
            case AtmInterfacesTableModel.EGRESSBANDWIDTH_COLUMN_INDEX:
                boolean modifiedEgressValue = atmIntercafeData.isEngressBandwidthModified(convertedValue); 
                atmIntercafeData.setIconColumnModifed(modifiedEgressValue);
                return modifiedEgressValue;
        }
        
        return false;
    }

    @Override
    public boolean isValueValid(Object value, int row, int column) {
        // Only string input in the egress column can be valid: "36" and "144896" pass, while "35"
        // or "abc" fail. Any other column or value type gives false.
        if (column == EGRESSBANDWIDTH_COLUMN_INDEX) {
            if (value instanceof String) {
                try {
                    int valueAsInteger = Integer.parseInt((String) value);
                    
                    return valueAsInteger >= 36 && valueAsInteger <= 144896;
                } catch (Exception e) {
                    // not a number, treated as invalid
                } 
            }
        }

        return false;
    }

    @Override
    public boolean isMandatory(int row, int column) {
        // The egress cell is mandatory for every existing row; no other cell is, and an unknown
        // row gives false.
        boolean isMandatory = false;
        
        AtmInterfaceData atmInterfaceData = getAtmInterfaceByIndex(row);

        if (null != atmInterfaceData) {
            switch (column) {
                case EGRESSBANDWIDTH_COLUMN_INDEX:
                    isMandatory = true;
                    break;
                default:
                    isMandatory = false;
            }
        }
        return isMandatory;
    }

    @Override
    public boolean isMissing(int row, int column) {
        // Reports missing only when getEgressBandwidth returns null for an existing row.
        AtmInterfaceData atmIntercafeData = getAtmInterfaceByIndex(row);
        
        if (atmIntercafeData != null) {
            if (atmIntercafeData.getEgressBandwidth() == null) {
                return true;
            }
        }
          
        return false;
    }

    @Override
    public boolean isValid(int row, int column) {
        // Every cell is reported valid here; range checks happen in isValueValid.
        return true;
    }

    /******* PValidatableTableModel *******************/

    protected void cancelEdit(int row, int column) {
        // Writes the current egress value back through setValueAt, which also notifies the view,
        // then clears the row's pen icon. While the unit matches, that value is the copy's
        // bandwidth. Other columns and unknown rows are left alone.
        AtmInterfaceData atmIntercafeData = getAtmInterfaceByIndex(row);
        
        if (atmIntercafeData != null) {
            switch (column) {
                case AtmInterfacesTableModel.EGRESSBANDWIDTH_COLUMN_INDEX:
                    setValueAt(atmIntercafeData.getEgressBandwidth(), row, column);
                    atmIntercafeData.setIconColumnModifed(false);
                    break;
            }
        }
    }
}
