package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.hwproperties.InterfaceTableModelBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.widgets.table.TableHeaderRenderer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * PDH interface Table model data and functionality. <br>
 */
public class PdhInterfaceTableModel extends InterfaceTableModelBase {

    /**
     * Alarm severity for no alarm status.
     */
    public static final int ALARM_SEVERITY_NO_ALARM = 0;
    /**
     * Alarm severity for warning status.
     */
    public static final int ALARM_SEVERITY_WARNING = 1;
    /**
     * Alarm severity for minor status.
     */
    public static final int ALARM_SEVERITY_MINOR = 2;
    /**
     * Alarm severity for major status.
     */
    public static final int ALARM_SEVERITY_MAJOR = 3;
    /**
     * Alarm severity for critical status.
     */
    public static final int ALARM_SEVERITY_CRITICAL = 4;
    /**
     * Indicates the first possible IMA group.
     */
    private static final int FIRST_IMA = 33;
    /**
     * Indicates No IMA.
     */
    private static final int IMA_NONE = 0;
    private static final int COLUMN_INDEX_IMA = 0xc8;
    private static final int COLUMN_INDEX_FRACTIONAL = 0x12c;
    private static final int COLUMN_INDEX_LBO = 0x190;
    private static final int COLUMN_INDEX_FRAME_TYPE = 0x1f4;
    private static final int COLUMN_INDEX_CRC = 0x258;
    private static final int COLUMN_INDEX_IN_USE = 0x2bc;
    private static final int COLUMN_INDEX_NUMBER = 0x320;
    private static String theExtentedSuperFrameLocalization;
    private static String theLbo_0Localization;
    private static String theLbo_15Localization;
    private static String theLbo_22_5Localization;
    private static String theLbo_7_5Localization;
    private static String theSuperFrameLocalization;
    private String[] myFractionalValues;
    /**
     * Interface view associated with this model.
     */
    protected PdhInterfacePropView myView;
    ImaGroups myImaGroupHelper;
    /**
     * IMA groups collection.
     */
    List<ImaGroup> myImaGroups = new Vector<ImaGroup>();
    ImageIcon theCriticalAlarmIcon;
    ImageIcon theMajorAlarmIcon;
    ImageIcon theMinorAlarmIcon;
    ImageIcon theModifiedIcon;
    ImageIcon theUnModifiedIcon;
    ImageIcon theWarningAlarmIcon;
    private TableColumn[] myColumns = new TableColumn[0];
    private ImaModelGroup myImaModelGroup;
    /**
     * Is current E1 symmetric, ie. does all E1 interfaces have identical
     * crc4/frameType?
     */
    private boolean myE1Symmetric = true;
    /**
     * Original IMA group collection.
     */
    private Collection<ImaGroup> myOriginalImaGroups = null;
    /**
     * list of intefaces that are added to this PDH unit.
     */
    private List<PdhInterfaceData> myPdhInterfaces = new ArrayList<PdhInterfaceData>();
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    private TableColumn myCrcColumn;
    private TableColumn myFrameTypeColumn;
    private TableColumn myImaColumn;
    private TableColumn myFractionalColumn;
    private TableColumn myInUseColumn;
    private TableColumn myLboColumn;
    private TableColumn myNumberColumn;
    private DefaultPdhUnitControl.FractionalWrapper myFractional;

    /**
     * Creates a PdhInterfaceTableModel instance.
     *
     * @param view interface view
     */
    public PdhInterfaceTableModel(PdhInterfacePropView view) {
        myView = view;
        myImaGroupHelper = new ImaGroups(myResourceBundle);
        initTableColumns();
        initTextLocalizations();
        initIcons();
    }

    /**
     * Initializes and adds table columns
     */
    private void initTableColumns() {
        TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
        // Alignment 4 is the Swing constant for right alignment.
        headerRenderer.setHorizontalAlignment(4);
        myNumberColumn = new TableColumn(COLUMN_INDEX_NUMBER);
        myNumberColumn.setHeaderValue(myResourceBundle.getString("PdhInterfacePropertiesView.column.InterfaceNumber_Text"));
        myNumberColumn.setHeaderRenderer(headerRenderer);

        myInUseColumn = new TableColumn(COLUMN_INDEX_IN_USE);
        myInUseColumn.setHeaderValue(myResourceBundle.getString("PdhInterfacePropertiesView.column.InUse_Text"));

        myCrcColumn = new TableColumn(COLUMN_INDEX_CRC);
        myCrcColumn.setHeaderValue(myResourceBundle.getString("PdhInterfacePropertiesView.column.Crc_Text"));

        myFrameTypeColumn = new TableColumn(COLUMN_INDEX_FRAME_TYPE);
        myFrameTypeColumn.setHeaderValue(myResourceBundle.getString("PdhInterfacePropertiesView.column.FrameType_Text"));

        myLboColumn = new TableColumn(COLUMN_INDEX_LBO);
        myLboColumn.setHeaderValue(myResourceBundle.getString("PdhInterfacePropertiesView.column.Lbo_Text"));

        myFractionalColumn = new TableColumn(COLUMN_INDEX_FRACTIONAL);
        myFractionalColumn.setHeaderValue(myResourceBundle.getString("PdhInterfacePropertiesView.column.FractionalTimeslots_Text"));
        PComboValueEditor fractionalEditor = new PComboValueEditor();
        // Up to 12 of the 24 fractional entries show before the list scrolls.
        fractionalEditor.setMaximumRowCount(12);
        myFractionalColumn.setCellEditor(fractionalEditor);

        if (myView.isCommissioning()) {
            myImaColumn = new TableColumn(COLUMN_INDEX_IMA);
            myImaColumn.setHeaderValue(myResourceBundle.getString("PdhInterfacePropertiesView.column.Ima_Text"));
        }
        updateColumnWidths();
    }

    /**
     * Updates the table column widths if the localization changes.
     */
    public void updateColumnWidths() {
        myNumberColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.noWidth_Text"))));

        myNumberColumn.setMinWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.noWidth_Text"))));

        myInUseColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.inUseWidth_Text"))));

        myInUseColumn.setMinWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.inUseWidth_Text"))));

        myCrcColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.crcWidth_Text"))));

        myCrcColumn.setMinWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.crcWidth_Text"))));

        myFrameTypeColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.frametypeWidth_Text"))));

        myFrameTypeColumn.setMinWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.frametypeWidth_Text"))));

        myLboColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.lboNumberWidth_Text"))));

        myLboColumn.setMinWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.lboNumberWidth_Text"))));

        myFractionalColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.fractional_Text"))));

        myFractionalColumn.setMinWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.fractional_Text"))));


        if (myView.isCommissioning()) {
            myImaColumn.setPreferredWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.ImaWidth_Text"))));
            myImaColumn.setMinWidth(GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("PdhInterfacePropertiesView.Column.ImaWidth_Text"))));
        }
    }

    /**
     * Adds the local group list changes to Ima model group as updates.
     */
    public void addGroupChanges() {
        AtmModelGroup atmModelGroup = myImaModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
        // go through the existing ima group collection to see if any links
        // have been removed from any of the groups or entire groups destroyed
        for (ImaGroup modelGroup : myImaModelGroup.getImaGroups()) {
            PdhInterface intf = null;
            int numLinks = 0;
            for (PdhInterfaceData localGroup : myPdhInterfaces) {
                if (localGroup.myImaGroup == modelGroup.getGroupId()) {
                    numLinks++;
                    intf = localGroup.myInterface;
                } else {
                    // found a model link in the global group not part of any
                    // local group, destroy
                    ImaLink link = myImaModelGroup.findImaLink(localGroup.myInterface);
                    // Deletes the link only if the model still holds it in this same group, so an
                    // interface that was never in the group adds no change.
                    if ((link != null) && (link.getImaGroup().getGroupId() == modelGroup.getGroupId())) {
                        ImaLink linkCopy = (ImaLink) link.getCopy();
                        linkCopy.delete();
                        myImaModelGroup.addChanges(linkCopy);
                    }
                }
            }
            // group has not been found, destroy it
            if (numLinks == 0) {
                ImaGroup groupCopy = (ImaGroup) modelGroup.getDeepCopy();
                ModelHelper.removeAtmInterfaceConfiguration(atmModelGroup.findAtmInterface(modelGroup), atmModelGroup.getModelRoot());
                groupCopy.delete();
                myImaModelGroup.addChanges(groupCopy);
            } else {
                // Lowers the group's minimum link count when fewer links are left than the old
                // minimum, keeping the group valid.
                if (modelGroup.getMinNumLinks() > numLinks) {
                    ImaGroup groupCopy = (ImaGroup) modelGroup.getCopy();
                    groupCopy.setMinNumLinks(numLinks);
                    myImaModelGroup.addChanges(groupCopy);
                }
                // if there is an atm capacity problem when the group size
                // changes, remove ATM configuration
                if (myView.hasAtmConfiguration(modelGroup) && hasInsufficientCapacity(modelGroup, numLinks, intf)) {
                    ModelHelper.removeAtmInterfaceConfiguration(atmModelGroup.findAtmInterface(modelGroup), atmModelGroup.getModelRoot());
                }
            }
        }
    }

    /**
     * Adds all new additions of the local IMA group collection to Ima model
     * group as updates.
     */
    public void addNewLinks() {
        Map<Integer, ImaGroup> addedGroups = new HashMap<Integer, ImaGroup>(4);
        // A snapshot is taken before any new groups are added, so the second loop walks only
        // groups that existed before and sees none of those made here.
        List<ImaGroup> existingImaGroups = new CopyOnWriteArrayList<ImaGroup>(myImaModelGroup.getImaGroups());
        // This method cannot just loop through the local collection and apply
        // changes to all groups on each interface,
        // since the interfaces might be altered between different groups and
        // group deletes in the same group would not be applied
        for (PdhInterfaceData localGroup : myPdhInterfaces) {
            // Only ids that no existing group has open a new group; rows sharing the same new id
            // share one group through addedGroups.
            if ((localGroup.myImaGroup != IMA_NONE) && (getImaGroupIndexForId(localGroup.myImaGroup, existingImaGroups) == -1)) {
                // the Ima group for the interface has been changed to a
                // non-existing state
                ImaGroup group = addedGroups.get(localGroup.myImaGroup);
                if (group == null) {
                    group = myImaModelGroup.createImaGroup();
                    group.setGroupId(localGroup.myImaGroup);
                    addedGroups.put(localGroup.myImaGroup, group);
                }
                group.createImaLink(localGroup.myInterface);
            }
        }
        // register all new groups to Model
        for (ImaGroup localGroup : addedGroups.values()) {
            myImaModelGroup.addChanges(localGroup);
        }
        // the idea is to go through the existing groups to see if links have
        // been added to a group and register the group changeded at the end
        for (ImaGroup modelGroup : existingImaGroups) {
            ImaGroup newGroup = null;
            for (PdhInterfaceData localGroup : myPdhInterfaces) {
                if (localGroup.myImaGroup == modelGroup.getGroupId()) {
                    ImaLink link = myImaModelGroup.findImaLink(localGroup.myInterface);
                    // Adds a link only for an interface not yet linked to any group; a link still
                    // held by another group is left to addGroupChanges to delete.
                    if (link == null) {
                        // link not attached to any group, attach to this one
                        if (newGroup == null) {
                            // One deep copy per group collects all added links, so each changed
                            // group is registered only once.
                            newGroup = (ImaGroup) modelGroup.getDeepCopy();
                        }
                        newGroup.createImaLink(localGroup.myInterface);
                    }
                }
            }
            // register added links
            if (newGroup != null) {
                myImaModelGroup.addChanges(newGroup);
            }
        }
    }

    /**
     * Clears this model's data and the view's dependencies.
     */
    public void clear() {
        myE1Symmetric = true;
        if (myOriginalImaGroups != null) {
            myOriginalImaGroups.clear();
            myOriginalImaGroups = null;
        }
        myFractional = null;
        destroyInterfaceCopies();
        fireTableDataChanged();
    }

    /**
     * Destroys this objects dependencies.
     */
    @Override
    public void destroy() {
        destroyInterfaceCopies();
        myPdhInterfaces = null;
        myColumns = null;
        myView = null;
        myImaModelGroup = null;
        myImaGroups = null;
        if (myOriginalImaGroups != null) {
            myOriginalImaGroups.clear();
            myOriginalImaGroups = null;
        }
        super.destroy();
    }

    /**
     * Does any modifications exist in current data.
     *
     * @return boolean whether modifications exist or not.
     */
    public boolean doModificationsExist() {
        boolean commissioning = myView.isCommissioning();
        for (PdhInterfaceData localGroup : myPdhInterfaces) {
            // Commissioning compares against the original IMA group through the model; online mode
            // relies on the row's own changed flag.
            if ((commissioning) && (hasObjectChanged(localGroup.myInterface, localGroup.myImaGroup))
                    || (!commissioning && localGroup.isDataChanged())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The java.lang.Class that represents the type of column specified by
     * columnIndex.
     *
     * @param columnIndex int column index
     * @return the "java.lang.Class" that represents the type of column
     * specified by "columnIndex"
     */
    public Class<?> getCellClass(int columnIndex, int modelIndex) {
        return null;
    }

    /**
     * Implementation for getting the table cell tooltip text.
     *
     * @param row int row index
     * @param columnIndex int column index
     * @return String tooltip text
     */
    public String getCellToolTipText(int row, int columnIndex) {
        // Tooltips look up the model index through the visible column array, since the visible
        // columns change with interface type and the IMA setting.
        switch (myColumns[columnIndex].getModelIndex()) {
            case COLUMN_INDEX_IMA:
                if (myView.isCommissioning()) {
                    if (myView.hasAtmConfiguration(myPdhInterfaces.get(row).myInterface)) {
                        return myResourceBundle.getString("CommPdhInterfacePropertiesView.column.HasAtmConfigurations_Tooltip");
                    }
                }
                break;
            case COLUMN_INDEX_FRACTIONAL:
                // check whether some other interface is in IMA
                for (PdhInterfaceData localInterface : myPdhInterfaces) {
                    if (localInterface.getUsedInIma()) {
                        return myResourceBundle.getString("PdhInterfacePropertiesView.column.TooltipImaExistSoFractionalDisabled_Text");
                    }
                }
                // check whether some have atm configuration
                if (myView.hasAtmConfiguration(myPdhInterfaces.get(row).myInterface)) {
                    return myResourceBundle.getString("PdhInterfacePropertiesView.column.TooltipUnavailableFractionalWithAtmConfiguration_Text");
                }
                break;
            case COLUMN_INDEX_IN_USE:
                if (myPdhInterfaces.get(row).getUsedInIma()) {
                    return myResourceBundle.getString("PdhInterfacePropertiesView.column.UsedInIma_Tooltip");
                } else if (myPdhInterfaces.get(row).isIntfUsedInCESOverPSNPWs(myHwModelGroup.getModelRoot())) {
                    return myResourceBundle.getString("PdhInterfacePropertiesView.column.UsedInCesOverPsn_Tooltip");
                } else if (myPdhInterfaces.get(row).isIntfUsedInSynchronous() && myView.isCommissioning()) {
                    // online mode tool tip is handled in PdhInterfacePropView
                    return myResourceBundle.getString("PdhInterfacePropertiesView.column.UsedInSync_Tooltip");
                }
                break;
        }
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Here columnIndex is a model index constant (COLUMN_INDEX_*), not a view position; the
        // same holds for getValueAt, isCellEditable and setValueAt.
        switch (columnIndex) {
            case COLUMN_INDEX_CRC:
            case COLUMN_INDEX_IN_USE:
                return Boolean.class;

            case COLUMN_INDEX_FRACTIONAL:
            case COLUMN_INDEX_IMA:
            case COLUMN_INDEX_FRAME_TYPE:
            case COLUMN_INDEX_LBO:
                return PComboValue.class;

            case COLUMN_INDEX_NUMBER:
                return PTextIconValue.class;

            default:
                return Object.class;
        }
    }

    @Override
    public int getColumnCount() {
        return myColumns.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return null;
    }

    /**
     * Gets the all atm configured IMA groups under the local PDH unit.
     *
     * @return String all atm configured IMA groups under the local PDH unit.
     */
    public String getImaGroupsWithAtmConfigurations() {
        String firstGroup = null;
        String secondGroup = null;
        // legal groups have not been removed from the collection when checking
        // the atm uniqueness
        for (ImaGroup group : myImaModelGroup.getImaGroups()) {
            // A model group with no local row assigned to it counts as destroyed.
            boolean destroyed = true;
            for (PdhInterfaceData localGroup : myPdhInterfaces) {
                if (localGroup.myImaGroup == group.getGroupId()) {
                    destroyed = false;
                    break;
                }
            }
            if (destroyed) {
                // the group was destroyed, check whether it has atm
                // configurations
                if (myView.hasAtmConfiguration(group)) {
                    if (firstGroup != null) {
                        // Builds a readable list: earlier ids are joined with ", " and the last
                        // one with " and "; e.g. groups 33, 34, 35 give "33, 34 and 35". Returns
                        // null when no group qualifies.
                        secondGroup = (secondGroup == null) ? firstGroup : secondGroup + ", " + firstGroup;
                    }
                    firstGroup = Integer.toString(group.getGroupId());
                }
            }
        }
        if (firstGroup != null) {
            secondGroup = (secondGroup == null) ? firstGroup : secondGroup + " and " + firstGroup;
        }
        return secondGroup;
    }

    /**
     * Gets the ima group ids with insufficient capacity.
     *
     * @return all ima groups for which the available capacity is smaller than
     * its atm configuration's bandwidth needs
     */
    public String getImaGroupsWithInsufficientCapacity() {
        String firstGroup = null;
        String secondGroup = null;
        // is the local capacity large enough for all of its group's atm
        // configurations (changing group sizes below min capacity is disabled)?
        for (ImaGroup group : myImaModelGroup.getImaGroups()) {
            if (myView.hasAtmConfiguration(group)) {
                int numLinks = 0;
                PdhInterface intf = null;
                for (PdhInterfaceData localGroup : myPdhInterfaces) {
                    if (localGroup.myImaGroup == group.getGroupId()) {
                        numLinks++;
                        intf = localGroup.myInterface;
                    }
                }
                // Groups with no local rows are skipped here; they are reported by
                // getImaGroupsWithAtmConfigurations instead.
                if ((numLinks > 0) && (hasInsufficientCapacity(group, numLinks, intf))) {
                    if (firstGroup != null) {
                        secondGroup = (secondGroup == null) ? firstGroup : secondGroup + ", " + firstGroup;
                    }
                    firstGroup = Integer.toString(group.getGroupId());
                }
            }
        }
        if (firstGroup != null) {
            secondGroup = (secondGroup == null) ? firstGroup : secondGroup + " and " + firstGroup;
        }
        return secondGroup;
    }

    /**
     * Gets the timeslotted interface with atm configuration and new fractional
     * configuration.
     *
     * @return Interface with atm configuration, whose atm configuration capacity
     * is larger than fractional capacity
     */
    public Interface getFractionalWithInsufficientCapacity() {
        FractionalModelGroup modelGroup = myHwModelGroup.getModelRoot().getModelGroup(FractionalModelGroup.class);
        for (PdhInterfaceData localInterfaceData : myPdhInterfaces) {
            int numSlots = localInterfaceData.getTimeslots();
            if (numSlots == 0) {
                continue;
            }
            // Capacity is checked for interface type 3 against the new timeslot count.
            if (getRequiredCapacity(localInterfaceData.myInterface) > modelGroup.getCapacity(3, numSlots)) {
                return localInterfaceData.myInterface;
            }
            // only the first fractional interface is checked
            break;
        }
        return null;
    }

    @Override
    public int getRowCount() {
        return myPdhInterfaces == null ? 0 : myPdhInterfaces.size();
    }

    /**
     * Gets the all in use pdh interfaces in the selected pdh unit.
     *
     * @return List<Interface> of used interfaces
     */
    public List<Interface> getUsedInterfaces() {
        List<Interface> usedInterfaces = new ArrayList<Interface>();
        for (PdhInterfaceData intfData : myPdhInterfaces) {
            if (intfData.isInUse()) {
                usedInterfaces.add(intfData.myInterface);
            }
        }
        return usedInterfaces;
    }

    @Override
    public Object getValueAt(int row, int columnIndex) {
        Object value;
        PdhInterfaceData irow = myPdhInterfaces.get(row);

        switch (columnIndex) {
            case COLUMN_INDEX_CRC:

                value = irow.isCrcUsed();
                break;

            case COLUMN_INDEX_FRACTIONAL:

                value = irow.getFractionalValue();
                break;

            case COLUMN_INDEX_FRAME_TYPE:

                value = irow.getFrameTypeValue();
                break;

            case COLUMN_INDEX_IMA:

                value = irow.getImaValue();
                break;

            case COLUMN_INDEX_IN_USE:

                value = irow.isInUse();
                break;

            case COLUMN_INDEX_LBO:

                value = irow.getLboValue();
                break;

            case COLUMN_INDEX_NUMBER:

                value = irow.getModifyStateIcon();
                break;

            default:

                value = null;
        }

        return value;
    }

    /**
     * Indicates whether the cell has been deleted or not.<br>. This table does
     * not display deleted values.
     *
     * @param row int
     * @param col int
     * @return boolean whether the cell has been marked as deleted.
     */
    @Override
    public boolean isCellDeleted(int row, int col) {
        return false;
    }

    @Override
    public boolean isCellDisabled(int row, int column) {
        return isCellDisabledImpl(row, myColumns[column].getModelIndex());
    }

    /**
     * Gets whether the cell is disabled or not.
     *
     * @param row row
     * @param columnIndex column
     * @return boolean whether the cell is disabled or not.
     */
    private boolean isCellDisabledImpl(int row, int columnIndex) {
        boolean disabled = false;

        PdhInterfaceData intfData = myPdhInterfaces.get(row);
        switch (columnIndex) {
            case COLUMN_INDEX_IMA:
                // The IMA cell is locked for an unused interface unless it is already in IMA
                // without timeslots, and for a used interface that has ATM configuration or is in
                // IUB IP transport without IHSPA support.
                disabled = ((!intfData.isInUse()) && ((!intfData.getUsedInIma()) || (intfData.getTimeslots() != 0)))
                        || ((intfData.isInUse()) && ((myView.hasAtmConfiguration(intfData.myInterface)) || (isIubIpAndNotIhspa())));
                break;

            case COLUMN_INDEX_FRACTIONAL:
                // Outside commissioning, any IMA membership on the unit or ATM configuration on
                // this interface locks the fractional cell before the in-use check.
                if (!myView.isCommissioning()) {
                    // check whether some other interface is in IMA
                    for (PdhInterfaceData localInterface : myPdhInterfaces) {
                        if (localInterface.getUsedInIma()) {
                            return true;
                        }
                    }
                    // check whether some have atm configuration
                    if (myView.hasAtmConfiguration(intfData.myInterface)) {
                        return true;
                    }
                }
                disabled = !intfData.isInUse();
                break;

            case COLUMN_INDEX_IN_USE:
                if (intfData.getUsedInIma()) {
                    disabled = true;
                } else if ((intfData.isIntfUsedInSynchronous()) && (myView.isCommissioning())) {
                    disabled = true;
                } else if ((myView.myMainControl.isWnProduct()) && (intfData.isIntfUsedInCESOverPSNPWs(myHwModelGroup.getModelRoot()))) {
                    disabled = true;
                } else if (intfData.getTimeslots() != 0) {
                    disabled = intfData.isInUse();
                }
                break;

            default:
                break;
        }
        return disabled;
    }

    private boolean isIubIpAndNotIhspa() {
        return (myView.getTransportMode() == IpNe.TransportMode.IUB_IP)
                && (!ModelHelper.isIHspaRel3SupportedAndOn(myHwModelGroup));
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean editable;
        switch (columnIndex) {
            case COLUMN_INDEX_NUMBER:
                editable = false;
                break;

            default:

                editable = !isCellDisabledImpl(rowIndex, columnIndex);
        }
        return editable;
    }

    /**
     * Indicates whether the cell has been modified or not.<br>
     *
     * @param row int
     * @param col int
     * @return boolean whether the cell has been marked as modified.
     */
    public boolean isCellModified(int row, int col) {

        PdhInterfaceData pdhInterface = getPdhInterfaceByIndex(row);

        if (pdhInterface != null) {
            return pdhInterface.isDataChanged();
        } else {
            return false;
        }
    }

    /**
     * sets Interface position-value used in IMA
     *
     * @param b whether the interface is used in IMA
     * @param interfacePosition 1-based interface position
     */
    public void setInterfaceUsedInIma(boolean b, int interfacePosition) {

        myPdhInterfaces.get(interfacePosition - 1).setUsedInIma(b);
    }

    /**
     * Set the data for the model.
     *
     * @param interfaces collection of ima interfaces, not in use interfaces.
     *
     * @param existingImaGroups Original ima groups.
     * @param imaGroups New imagroup list.
     * @param showIma ima show
     */
    public void setUsedModel(List<PdhInterface> interfaces, Collection<ImaGroup> existingImaGroups, List<ImaGroup> imaGroups, boolean showIma,
            ImaModelGroup imaModelGroup, HwModelGroup hwModelGroup, DefaultPdhUnitControl.FractionalWrapper fractional) {
        myE1Symmetric = true;
        // Symmetry is judged only from the first interface: frame type 12 or 13 marks the unit as
        // non-symmetric and all later CRC writes use those codes.
        if ((interfaces != null) && (interfaces.size() > 0)
                && ((interfaces.get(0).getFrameType() == 12)
                || (interfaces.get(0).getFrameType() == 13))) {
            myE1Symmetric = false;
        }
        myFractional = fractional;
        myHwModelGroup = hwModelGroup;
        if (myView.isCommissioning()) {
            if (existingImaGroups != null) {
                if (myOriginalImaGroups != null) {
                    myOriginalImaGroups.clear();
                }
                myOriginalImaGroups = existingImaGroups;
            }
            myImaGroups = imaGroups;
            myImaModelGroup = imaModelGroup;
            setCwInterfaceList(interfaces, fractional);
        } else {
            setOnlineInterfaceList(interfaces, fractional);
        }
        updateColumns(((interfaces == null) || (interfaces.isEmpty())) ? 0 : interfaces.get(0).getType(), showIma);
        fireTableDataChanged();
    }

    /**
     * Set the data object related to the given interface object.<br>
     *
     * @param value object a new value for the object.
     * @param row int table row index
     * @param column int table column index
     */
    @Override
    public void setValueAt(Object value, int row, int column) {

        // Do some security check
        if (isCellDisabledImpl(row, column)) {
            return;
        }
        PdhInterfaceData intfData = myPdhInterfaces.get(row);
        switch (column) {
            case COLUMN_INDEX_IMA:

                intfData.setImaValue((PComboValue) value, row);
                break;

            case COLUMN_INDEX_FRACTIONAL:

                intfData.setFractionalValue((PComboValue) value);
                break;

            case COLUMN_INDEX_LBO:

                intfData.setLboValue((PComboValue) value);
                break;

            case COLUMN_INDEX_FRAME_TYPE:

                intfData.setFrameTypeValue((PComboValue) value);
                break;

            case COLUMN_INDEX_CRC:

                intfData.setCrcUsed((Boolean) value);
                break;

            case COLUMN_INDEX_IN_USE:

                intfData.setInUse((Boolean) value, row);
                break;

            case COLUMN_INDEX_NUMBER:

                // Alarm severity is stored through this column without telling the view, since it
                // is status and not a user edit.
                intfData.setAlarmSeverity((Integer) value);
                return;

            default:

                return;
        }
        myView.viewEditedNotify(doModificationsExist());
    }

    /**
     * Gets the table columns in an array.
     *
     * @return TableColumn[] array of columns.
     */
    protected TableColumn[] getTableColumns() {
        return myColumns;
    }

    /*
     * Helper method for converting value object to FrameType integer
     */
    int getFrameTypeValueAsInt(Object frameTypeValue) {
        if (frameTypeValue.toString().equalsIgnoreCase(theExtentedSuperFrameLocalization)) {
            return 5;
        } else if (frameTypeValue.toString().equalsIgnoreCase(theSuperFrameLocalization)) {
            return 4;
        }
        return 0;
    }

    /*
     * Helper method for converting frame type integer to String object.
     */
    Object getFrameTypeValueAsObject(int frameType) {
        Object type;
        switch (frameType) {
            case 4:
                type = theSuperFrameLocalization;
                break;
            case 5:
                type = theExtentedSuperFrameLocalization;
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * gets the set of combo box values.
     *
     * @return Object[] collection of combo box values.
     */
    Object[] getFrameTypeValues() {
        return new Object[]{theExtentedSuperFrameLocalization, theSuperFrameLocalization};
    }

    /**
     * returns the index in global Ima group collection for Id.
     *
     * @param imaGroupId group id
     * @param groups group collection
     * @return int index.
     */
    int getImaGroupIndexForId(int imaGroupId, List<ImaGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupId() == imaGroupId) {
                return i;
            }
        }
        return -1;
    }

    /*
     * Helper method for getting the IMA group combo box values.
     */
    Object[] getImaValues() {
        int pdhCount = 0;
        for (Interface intf : myHwModelGroup.getInterfaces()) {
            if (intf instanceof PdhInterface) {
                ++pdhCount;
            }
        }

        // One IMA group is offered per two PDH interfaces in the hardware model, with ids starting
        // at FIRST_IMA; e.g. 8 PDH interfaces offer ids 33 to 36, minus any group already holding
        // a link on another unit.
        final int groupAmount = pdhCount / 2;
        final List<String> imaGroups = new ArrayList<String>(groupAmount + 1);

        // The "none" entry always comes first so an interface can leave its group.
        imaGroups.add(myImaGroupHelper.getNoneString());

        for (int i = 0; i < groupAmount; i++) {
            final int id = i + FIRST_IMA;
            if (!isImaGroupUsedForAnotherPdhUnit(id)) {
                imaGroups.add(myImaGroupHelper.getById(id));
            }
        }
        return imaGroups.toArray();
    }

    /*
     * Helper method for converting value object to line buildout integer
     */
    int getLboValueAsInt(Object value) {

        if (value.toString().equalsIgnoreCase(theLbo_0Localization)) {
            return 1;
        } else if (value.toString().equalsIgnoreCase(theLbo_7_5Localization)) {
            return 2;
        } else if (value.toString().equalsIgnoreCase(theLbo_15Localization)) {
            return 3;
        } else if (value.toString().equalsIgnoreCase(theLbo_22_5Localization)) {
            return 4;
        }
        return 0;
    }

    /*
     * Helper method for converting lbo integer to String object.
     */
    Object getLboValueAsObject(int lbo) {
        Object value;
        switch (lbo) {
            case 1:
                value = theLbo_0Localization;
                break;
            case 2:
                value = theLbo_7_5Localization;
                break;
            case 3:
                value = theLbo_15Localization;
                break;
            case 4:
                value = theLbo_22_5Localization;
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    /*
     * Helper method for getting the LBO combo box values.
     */
    Object[] getLboValues() {
        return new Object[]{theLbo_0Localization, theLbo_7_5Localization, theLbo_15Localization,
                theLbo_22_5Localization};
    }

    /**
     * Has the current interface been modified in its original IMA group
     *
     * @param intf Current interface.
     * @param originalImaGroup The original Ima group assigned.
     * @return boolean whether it has been modified.
     */
    boolean hasObjectChanged(PdhInterface intf, int originalImaGroup) {
        return intf.isModified() || isImaGroupModified(intf, originalImaGroup);
    }

    /**
     * Returns E1 symmetry status of current view model.
     *
     * @return symmetry status as boolean.
     */
    final boolean isE1Symmetric() {
        return myE1Symmetric;
    }

    /**
     * Changes the E1 symmetry status of current view model.
     *
     * @param newE1Symmetric new status to be set
     */
    final void setE1Symmetry(boolean newE1Symmetric) {
        if (myE1Symmetric != newE1Symmetric) {
            myE1Symmetric = newE1Symmetric;
            for (PdhInterfaceData intfData : myPdhInterfaces) {
                // Re-applies each interface's current CRC setting so its frame type is recoded
                // into the pair that matches the new symmetry (2/1 versus 13/12) without changing
                // whether CRC is on.
                intfData.setCrcUsed(intfData.isCrcUsed());
            }
        }
    }

    /**
     * Update columns.
     */
    private void updateColumns(int type, boolean showIma) {
        List<TableColumn> displayedColumns = new ArrayList<TableColumn>(10);
        displayedColumns.add(myNumberColumn);
        displayedColumns.add(myInUseColumn);
        switch (type) {
            // Interface type 2 shows line buildout, type 3 shows fractional timeslots only for WN
            // products, and every other type shows CRC.
            case 2:
                displayedColumns.add(myLboColumn);
                break;
            case 3:
                if (myView.isWnProduct()) {
                    displayedColumns.add(myFractionalColumn);
                }
                break;
            default:
                displayedColumns.add(myCrcColumn);
                break;
        }

        // myImaColumn exists only when the view is in commissioning mode, so the commissioning
        // check must come before it is added.
        if ((myView.isCommissioning()) && (showIma)) {
            displayedColumns.add(myImaColumn);
        }
        myColumns = displayedColumns.toArray(new TableColumn[displayedColumns.size()]);
        // The last visible column is fixed in width; the list always holds at least the number and
        // in-use columns.
        myColumns[displayedColumns.size() - 1].setResizable(false);
        myView.getIfTable().setTableColumnArray(myColumns);
        fireTableStructureChanged();
    }

    /**
     * Destroy any interface copies.
     */
    private void destroyInterfaceCopies() {
        for (PdhInterfaceData interfaceData : myPdhInterfaces) {
            interfaceData.destroy();
        }
        myPdhInterfaces.clear();
    }

    /**
     * Gets the original Ima group object 'clone'
     *
     * @param imaGroupId Ima Group id, See ImaGroup.getId().
     * @return the original group, or null if none has the id
     */
    private ImaGroup getImaGroup(int imaGroupId) {
        // myOriginalImaGroups is set only in commissioning and only when setUsedModel receives a
        // non-null collection, and clear() sets it back to null.
        for (ImaGroup group : myOriginalImaGroups) {
            if (group.getGroupId() == imaGroupId) {
                return group;
            }
        }
        return null;
    }

    /**
     * returns the Ima group id for given interface.
     *
     * @param interfaceObj interface object
     * @return int group id or IMA_NONE if interface is not part of any group
     */
    private int getImaGroupNumberForInterface(Interface interfaceObj, List<ImaGroup> groups) {
        for (ImaGroup group : groups) {
            ImaLink link = group.findImaLink(interfaceObj);
            if (link != null) {
                return link.getImaGroup().getGroupId();
            }
        }
        return IMA_NONE;
    }

    /**
     * Gets the PDH interface from index given
     *
     * @param index Index
     * @return PdhInterface object
     */
    private PdhInterfaceData getPdhInterfaceByIndex(int index) {
        PdhInterfaceData intrData = null;
        // Returns null for an index out of range instead of throwing, so isCellModified reports
        // false.
        try {
            intrData = myPdhInterfaces.get(index);
        } catch (IndexOutOfBoundsException e) {
            // Do nothing
        }
        return intrData;
    }

    /**
     * Is there enough capacity under the ima group for the pdh interface.
     *
     * @param group ima group
     * @param numLinks number of ima group links that have been assigned so far
     * @return boolean value True if there is insufficient capacity,
     * false otherwise
     */
    private boolean hasInsufficientCapacity(ImaGroup group, int numLinks,
            PdhInterface intf) {
        int capacity = myImaModelGroup.getCapacity(numLinks, intf.getType());
        // Capacity for numLinks links of the interface's type is compared with the summed traffic
        // needs of the group's ATM virtual paths.
        return (getRequiredCapacity(group) > capacity);
    }

    /*
     * Gets the required capacity for specified interace
     */
    private int getRequiredCapacity(ModelObject obj) {
        int capacity = 0;
        // calculate whether capacity is sufficient for the changes
        AtmModelGroup atmGroup = myImaModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
        AtmInterface atmInterface = atmGroup.findAtmInterface(obj);
        if (atmInterface != null) {
            // The UBR+ setting of the ATM network element changes how much capacity each traffic
            // descriptor needs.
            boolean isUbrPlusEnable = atmGroup.getAtmNe() != null
                    && atmGroup.getAtmNe().isUbrPlusEnabled();
            for (VirtualPath virtualPath : atmInterface.getVirtualPaths()) {
                capacity += ModelHelper.getRequiredCapacityForTrde(virtualPath.getTrafficDescriptor(), isUbrPlusEnable);
            }
        }
        return capacity;
    }

    private void initIcons() {
        if (myView.isCommissioning()) {
            theModifiedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
            theUnModifiedIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        } else {
            theModifiedIcon = myResourceBundle.getImageIcon("WideModifiedPen_Icon");
            theUnModifiedIcon = myResourceBundle.getImageIcon("ModifiedPlaceholder_Icon");
        }
        theWarningAlarmIcon = myResourceBundle.getImageIcon("WarningAlarm_Icon");
        theMinorAlarmIcon = myResourceBundle.getImageIcon("MinorAlarm_Icon");
        theMajorAlarmIcon = myResourceBundle.getImageIcon("MajorAlarm_Icon");
        theCriticalAlarmIcon = myResourceBundle.getImageIcon("CriticalAlarm_Icon");
    }

    private void initTextLocalizations() {
        // The localized texts are static and loaded once for all instances; a locale change later
        // does not reload them.
        if (theLbo_0Localization != null) {
            return;
        }
        theLbo_0Localization = myResourceBundle.getString("PdhInterfacePropertiesTableModel.Lbo_0_Text");
        theLbo_7_5Localization = myResourceBundle.getString("PdhInterfacePropertiesTableModel.Lbo_7_5_Text");
        theLbo_15Localization = myResourceBundle.getString("PdhInterfacePropertiesTableModel.Lbo_15_Text");
        theLbo_22_5Localization = myResourceBundle.getString("PdhInterfacePropertiesTableModel.Lbo_22_5_Text");
        theExtentedSuperFrameLocalization = myResourceBundle.getString("PdhInterfacePropertiesTableModel.ExtentedSuperFrame_Text");
        theSuperFrameLocalization = myResourceBundle.getString("PdhInterfacePropertiesTableModel.SuperFrame_Text");
    }

    /**
     * Returns whether the Ima group for pdh interface given has been modified
     * (re-assigned). If the original group never existed return true since the
     * assignment creates a modification in this case.
     *
     * @param pdhInterface PdhInterface object under test.
     * @return boolean whether the association has been modified.
     */
    private boolean isImaGroupModified(PdhInterface pdhInterface, int originalImaGroup) {
        int imaGroupId = 0;
        ImaLink link = myImaModelGroup.findImaLink(pdhInterface);
        if (link != null) {
            imaGroupId = link.getImaGroup().getGroupId();
        }
        // if group was replaced or hw link added/deleted from group
        if (imaGroupId != originalImaGroup) {
            return true;
        }
        return false;
    }

    /**
     * Is the Ima group assigned to another pdh unit.
     *
     * @param groupId Ima group id.
     * @return boolean whether the group is already assigned to another pdh unit.
     */
    private boolean isImaGroupUsedForAnotherPdhUnit(int groupId) {
        ImaGroup imaGroup = getImaGroup(groupId);
        // A group missing from the original collection, destroyed, or with no link list is treated
        // as free for this unit.
        if (imaGroup == null || imaGroup.isDestroyed() || imaGroup.getImaLinks() == null) {
            return false;
        }
        // Check that all the links of the group can be used
        Unit unit = myPdhInterfaces.get(0).myInterface.getUnit();
        for (ImaLink link : imaGroup.getImaLinks()) {
            if (!link.getPhysicalInterface().getUnit().equals(unit)) {
                // group contains an interface of another unit, can't be used
                return true;
            }
        }
        return false;
    }

    /*
     * Sets the pdh interface objects to the model from CT.
     */
    private void setCwInterfaceList(List<PdhInterface> interfaceModels, DefaultPdhUnitControl.FractionalWrapper fractional) {
        // remove all added objects
        destroyInterfaceCopies();
        if (interfaceModels != null) {
            for (PdhInterface intf : interfaceModels) {
                // Always true for a List<PdhInterface> and only skips null entries. myFractional
                // must be set before this, which setUsedModel does.
                if (intf instanceof PdhInterface) {
                    PdhInterface copyIntf = intf;
                    // The initial IMA group comes from the new group list, so setImaGroup and
                    // hasObjectChanged compare against this value.
                    PdhInterfaceData intfo = new PdhInterfaceData(copyIntf, getImaGroupNumberForInterface(copyIntf, myImaGroups), myFractional.findLink(copyIntf));
                    myPdhInterfaces.add(intfo);
                }
            }
        }
    }

    private void setOnlineInterfaceList(List<PdhInterface> interfaces, DefaultPdhUnitControl.FractionalWrapper fractional) {
        // remove all added objects
        destroyInterfaceCopies();
        if (interfaces == null) {
            return;
        }
        for (PdhInterface pi : interfaces) {
            myPdhInterfaces.add(new PdhInterfaceData(pi, fractional.findLink(pi)));
        }
        List<Interface> imaInterfaces = myView.getImaInterfaces();
        if (imaInterfaces != null) {
            for (Interface imaInterface : imaInterfaces) {
                // Interface positions are 1-based; setInterfaceUsedInIma subtracts one to find the
                // row, so rows must be in position order.
                setInterfaceUsedInIma(true, imaInterface.getPosition());
            }
        }
        int row = 0;
        for (PdhInterface pi : interfaces) {
            // Set default value
            setValueAt(Integer.valueOf(ALARM_SEVERITY_NO_ALARM), row, COLUMN_INDEX_NUMBER);
            // Check if there are any alarms;
            // if any set the highest severity
            AlarmEntry alarmEntry = myView.getMostCriticalAlarmForTheObject(pi);
            if (alarmEntry != null) {
                setValueAt(Integer.valueOf(alarmEntry.getSeverity()), row, COLUMN_INDEX_NUMBER);
            }
            row++;
        }
    }

    private void initFractionalValues() {
        // Built once per model instance and reused, so the reference comparison in
        // setFractionalValue always matches these exact instances.
        if (myFractionalValues == null) {
            // first entry means all timeslots in use, the rest are "1 - n" ranges
            myFractionalValues = new String[24];
            myFractionalValues[0] = myResourceBundle.getString("PdhInterfacePropertiesView.FractionalAllTimeslotsInUse_Text");
            StringBuilder sb = new StringBuilder(10);
            sb.append("1 - "); //$NON-NLS-1$
            for (int i = 1; i < myFractionalValues.length; i++) {
                sb.append(i + 1);
                myFractionalValues[i] = sb.toString();
                // Cuts the builder back to the fixed "1 - " prefix (4 characters) so the next
                // number is appended to it rather than to the previous range.
                sb.setLength(4);
            }
        }
    }

    /**
     * Validates current fractional timeslot configuration
     *
     * @param showErrorMessage whether a balloon help is shown on failure
     * @return whether the current configuration is valid or not.
     */
    protected boolean validateFractional(boolean showErrorMessage) {
        // checks if the entire NE or none of the links (in none case) has
        // fractional
        if (myPdhInterfaces == null || myPdhInterfaces.isEmpty()) {
            return true;
        }
        // only interfaces of type 3 are validated
        if (myPdhInterfaces.get(0).myInterface.getType() != 3) {
            return true;
        }
        // check that either all links have fractional enabled or no one has
        boolean enabledFractionalExists = false;
        boolean nonFractionalInUse = false;
        boolean nonImaExists = false;
        boolean fractionalEnable = false;
        for (PdhInterfaceData interfaceData : myPdhInterfaces) {
            nonImaExists |= interfaceData.getUsedInIma();
            boolean interfaceInUse = interfaceData.isInUse();
            if (interfaceData.getTimeslots() != 0) {
                enabledFractionalExists = true;
                // in use status is checked, dropdown itself is selectable even though interface not in use
                fractionalEnable |= interfaceInUse;
            } else {
                if (interfaceInUse) {
                    nonFractionalInUse = true;
                }
            }
        }
        if (!myFractional.isValid()
                || ((enabledFractionalExists) && ((nonFractionalInUse) || (!fractionalEnable) || (nonImaExists)))) {
            if (showErrorMessage) {
                GuiHelper.showBalloonHelpForTable(myView.getIfTable(), 0, findColumn(COLUMN_INDEX_FRACTIONAL),
                        SwingUtilities.getWindowAncestor(myView), myResourceBundle,
                        myResourceBundle.getString("PdhInterfacePropertiesView.FractionalValidationFailedMessage_Text"),
                        myResourceBundle.getString("PdhInterfacePropertiesView.FractionalValidationFailedHeader_Text"));
            }
            return false;
        }
        return true;
    }

    private int findColumn(int modelIndex) {
        int i = myColumns.length;
        while (--i >= 0) {
            if (myColumns[i].getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Model object class for table view.
     */
    private class PdhInterfaceData {

        /**
         * Ima group number, 0 if none.
         */
        int myImaGroup;
        /**
         * Interface object which is related to the set of data objects.
         */
        PdhInterface myInterface;
        private int myAlarmBySeverity = 0;
        private PTextIconValue myCriticalAlarmValue;
        private boolean myDataChanged;
        private PComboValue myFrameTypeValue = null;
        private PComboValue myLboValue = null;
        private PTextIconValue myMajorAlarmValue;
        private PTextIconValue myMinorAlarmValue;
        private PTextIconValue myModifiedValue;
        private PTextIconValue myUnmodifiedValue;
        /**
         * Is the interface added to a group, local additions not applied.
         */
        private boolean myUsedInIma;
        private PTextIconValue myWarningAlarmValue;
        private DefaultPdhUnitControl.FractionalLinkWrapper myFractionalLink;

        /**
         * Creates a new PdhInterfaceData instance.
         *
         * @param intf pdh interface to be encapsulated.
         * @param fractionalLink fractional link of the interface
         */
        public PdhInterfaceData(PdhInterface intf, DefaultPdhUnitControl.FractionalLinkWrapper fractionalLink) {
            this(intf, IMA_NONE, fractionalLink);
        }

        /**
         * Creates a new PdhInterfaceData instance.
         *
         * @param pi pdh interface which is represented in this object
         * @param imaGroup ima group of above interface
         * @param fractionalLink fractional link of the interface
         */
        public PdhInterfaceData(PdhInterface pi, int imaGroup, DefaultPdhUnitControl.FractionalLinkWrapper fractionalLink) {
            myInterface = pi;
            myImaGroup = imaGroup;
            myFractionalLink = fractionalLink;
            myModifiedValue = new PTextIconValue(theModifiedIcon, Integer.toString(myInterface.getPosition()));
            myUnmodifiedValue = new PTextIconValue(theUnModifiedIcon, Integer.toString(myInterface.getPosition()));
            myWarningAlarmValue = new PTextIconValue(theWarningAlarmIcon, Integer.toString(myInterface.getPosition()));
            myMinorAlarmValue = new PTextIconValue(theMinorAlarmIcon, Integer.toString(myInterface.getPosition()));
            myMajorAlarmValue = new PTextIconValue(theMajorAlarmIcon, Integer.toString(myInterface.getPosition()));
            myCriticalAlarmValue = new PTextIconValue(theCriticalAlarmIcon, Integer.toString(myInterface.getPosition()));
            if (myView.isCommissioning()) {
                myDataChanged = hasObjectChanged(myInterface, myImaGroup);
            } else {
                myDataChanged = myInterface.isModified();
            }
        }

        /**
         * Destroys this object's dependencies.
         */
        public void destroy() {
            myInterface = null;
        }

        /**
         * Gets Alarm severity.
         *
         * @return alarm severity as integer
         */
        public int getAlarmSeverity() {
            return myAlarmBySeverity;
        }

        /**
         * Gets current value of frame type combo box
         *
         * @return selected value of combo box
         */
        public PComboValue getFrameTypeValue() {
            if (myFrameTypeValue == null) {
                myFrameTypeValue = new PComboValue(getFrameTypeValueAsObject(myInterface.getFrameType()), getFrameTypeValues());
            }
            return myFrameTypeValue;
        }

        /**
         * Gets ima value for combo box editor.
         *
         * @return ima value
         */
        public PComboValue getImaValue() {
            // An unused interface only offers "none" and its current group, since joining another
            // group requires it to be in use.
            Object[] types = isInUse() ? getImaValues() : new Object[]{myImaGroupHelper.getNoneString(),
                        myImaGroupHelper.getById(myImaGroup)};

            return new PComboValue(myImaGroupHelper.getById(myImaGroup), types);
        }

        public PComboValue getFractionalValue() {
            initFractionalValues();
            // Combo index is timeslots minus one, since entry i holds the text "1 - (i+1)"; e.g. 5
            // timeslots select index 4, "1 - 5". Zero timeslots select index 0, the "all timeslots
            // in use" entry, so a value of 1 also lands on index 0.
            return new PComboValue(myFractionalValues[myFractionalLink.getTimeslots() == 0 ? 0 : myFractionalLink.getTimeslots() - 1], myFractionalValues);
        }

        public void setFractionalValue(PComboValue value) {
            int i = myFractionalValues.length;
            while (--i >= 0) {
                // Compares by reference, which works only because the editor hands back one of the
                // same String instances from myFractionalValues; an equal but distinct string
                // matches nothing and leaves the link unchanged.
                if (value.getCurrentValue() == myFractionalValues[i]) {
                    if (i == 0) {
                        myFractionalLink.delete();
                    } else {
                        // Index i stands for the range "1 - (i+1)", so it maps back to i + 1
                        // timeslots; index 0 means all timeslots and deletes the fractional link
                        // instead.
                        myFractionalLink.setTimeslots(i + 1);
                    }
                    break;
                }
            }
            setDataModified();
        }

        public int getTimeslots() {
            return (myInterface.getType() == 3) ? myFractionalLink.getTimeslots() : 0;
        }

        /**
         * Gets current value of line buildout edit box
         *
         * @return selected value of line build out
         */
        public PComboValue getLboValue() {
            if (myLboValue == null) {
                myLboValue = new PComboValue(getLboValueAsObject(myInterface.getLineBuildOut()), getLboValues());
            }
            return myLboValue;
        }

        /**
         * Gets whether this object has been modified.
         *
         * @return img which indicates whether this object has been modified.
         */
        public PTextIconValue getModifyStateIcon() {
            if (myView.isCommissioning()) {
                return myUnmodifiedValue;
            } else {
                // In online mode a modified row shows the modified icon before any alarm icon.
                if (myDataChanged) {
                    return myModifiedValue;
                }
                switch (myAlarmBySeverity) {
                    case ALARM_SEVERITY_NO_ALARM:
                        return myDataChanged ? myModifiedValue : myUnmodifiedValue;
                    case ALARM_SEVERITY_WARNING:
                        return myWarningAlarmValue;
                    case ALARM_SEVERITY_MINOR:
                        return myMinorAlarmValue;
                    case ALARM_SEVERITY_MAJOR:
                        return myMajorAlarmValue;
                    case ALARM_SEVERITY_CRITICAL:
                        return myCriticalAlarmValue;
                    default:
                        return myUnmodifiedValue;
                }
            }
        }

        /**
         * Gets an indicator whether this interface has been added to an Ima group.
         *
         * @return boolean whether this interface has been added to an Ima group.
         */
        public boolean getUsedInIma() {
            if (myView.isCommissioning()) {
                return (myImaGroup != IMA_NONE);
            } else {
                return myUsedInIma;
            }
        }

        public boolean isIntfUsedInSynchronous() {
            return ModelHelper.isInterfaceUsedInSync(myInterface, myHwModelGroup == null ? null : myHwModelGroup.getModelRoot());
        }

        public boolean isIntfUsedInCESOverPSNPWs(ModelRoot mroot) {
            return ModelHelper.isInterfaceUsedInCESOverPSNPWs(myInterface, mroot);
        }

        /**
         * Is CRC enabled in pdh interface of this model.
         *
         * @return boolean whether CRC is enabled in the PDH interface.
         */
        public boolean isCrcUsed() {
            return ((myInterface.getFrameType() == 2)
                    || (myInterface.getFrameType() == 13));
        }

        /**
         * Is this object modified.
         *
         * @return boolean whether this object is modified.
         */
        public boolean isDataChanged() {
            return myDataChanged;
        }

        public boolean isInUse() {
            return myInterface.isInUse();
        }

        /**
         * Changes the alarm severity.
         *
         * @param severity new severity
         */
        public void setAlarmSeverity(int severity) {
            myAlarmBySeverity = severity;
        }

        /**
         * Updates E1 crc
         *
         * @param symmetry whether CRC is used
         */
        public void setCrcUsed(final boolean symmetry) {
            int frameType = 0;
            if (symmetry) {
                // Frame type codes depend on E1 symmetry: with CRC, 2 when symmetric and 13 when
                // not; without CRC, 1 when symmetric and 12 when not. isCrcUsed reads CRC back as
                // frame type 2 or 13.
                frameType = myE1Symmetric ? 2 : 13;
            } else {
                frameType = myE1Symmetric ? 1 : 12;
            }
            myInterface.setFrameType(frameType);
            setDataModified();
        }

        public void setDataModified() {
            // For type 3 interfaces a changed fractional link counts as a change, and so do
            // interface or IMA changes.
            myDataChanged = ((myInterface.getType() == 3) && (myFractionalLink.isModified()))
                    || ((myView.isCommissioning()) ? hasObjectChanged(myInterface, myImaGroup) : myInterface.isModified());
        }

        /**
         * Updates frame types
         *
         * @param newFrameTypeValue frame type to be set
         */
        public void setFrameTypeValue(PComboValue newFrameTypeValue) {

            int frameType = getFrameTypeValueAsInt(newFrameTypeValue.getCurrentValue());
            if (frameType != myInterface.getFrameType()) {
                myFrameTypeValue.setCurrentValue(getFrameTypeValueAsObject(frameType));
                myInterface.setFrameType(frameType);
                setDataModified();
            }
        }

        /**
         * Sets Ima group number.
         */
        public void setImaGroup(int imaGroup, int row) {
            // A group can always be cleared to IMA_NONE, but a real group can only be assigned
            // while the interface is in use.
            if (imaGroup != myImaGroup && (imaGroup == IMA_NONE || isInUse())) {
                myImaGroup = imaGroup;

                if (imaGroup != IMA_NONE) {
                    int groupIndex = getImaGroupIndexForId(myImaGroup, myImaGroups);
                    // does model have ima group yet?
                    if (groupIndex != -1) {
                        // check that in use status is same for group and
                        // interface
                        if (myImaGroups.get(groupIndex).isInUse() != myInterface.isInUse()) {
                            myInterface.setInUse(myImaGroups.get(groupIndex).isInUse());
                        }
                    }
                } else if (!myInterface.isInUse()) {
                    myInterface.setInUse(true);
                }
                setDataModified();
            }
        }

        /**
         * Updates ima value
         *
         * @param newImaValue interface ima value.
         */
        public void setImaValue(PComboValue newImaValue, int row) {
            setImaGroup(myImaGroupHelper.getByName(newImaValue.getCurrentValue().toString()), row);
        }

        /**
         * Marks this object to be used in relation to another object
         *
         * @param inUse in use flag
         */
        public void setInUse(boolean inUse, int row) {
            if (myView.isCommissioning()) {
                // During commissioning an interface inside an IMA group keeps its in-use flag; it
                // changes only once the interface is taken out of the group.
                if ((myImaGroup == IMA_NONE) && (myInterface.isInUse() != inUse)) {
                    myInterface.setInUse(inUse);
                    setDataModified();
                }

            } else {
                if (!(myInterface.isInUse() == inUse)) {
                    myInterface.setInUse(inUse);
                    setDataModified();
                }
            }
        }

        /**
         * Updates line buildout value
         *
         * @param newLboValue line buildout value to be set
         */
        public void setLboValue(PComboValue newLboValue) {

            int lineBuildOut = getLboValueAsInt(newLboValue.getCurrentValue());

            if (lineBuildOut != myInterface.getLineBuildOut()) {
                myLboValue.setCurrentValue(getLboValueAsObject(lineBuildOut));
                myInterface.setLineBuildOut(lineBuildOut);
                setDataModified();
            }
        }

        /**
         * sets whether this object is used in ima or not.
         *
         * @param b ima used
         */
        public void setUsedInIma(boolean b) {
            myUsedInIma = b;
        }
    }

    /**
     * Helper for converting string values to ima num and vice versa.
     */
    private class ImaGroups {

        private final String myImaGroupName;
        private final String myImaGroupNone;

        ImaGroups(ResourceBundle res) {
            String tmpTxt = res.getString("PdhInterfacePropertiesTableModel.IMA_NONE_Text");
            // An empty "none" text is replaced by a single space so the combo box entry stays
            // visible and selectable, and getByName can still tell it apart from an unparseable
            // empty value.
            if ("".equals(tmpTxt)) {
                tmpTxt = " ";
            }
            myImaGroupNone = tmpTxt;
            myImaGroupName = res.getString("PdhInterfacePropertiesTableModel.IMA_xx_Text");
        }

        String getById(int value) {

            String id;
            // Any id below FIRST_IMA (33), not only IMA_NONE, is shown as the "none" text, so ids
            // 1 to 32 cannot be displayed as groups and would map back to IMA_NONE on the next
            // edit.
            if ((value == IMA_NONE) || (value < FIRST_IMA)) {
                id = myImaGroupNone;
            } else {
                id = MessageFormat.format(myImaGroupName, value);
            }
            return id;
        }

        int getByName(String value) {
            int id;
            // An empty value, the "none" text, or a pattern without "{0}" all map to IMA_NONE.
            if (value == null || value.length() == 0 || value.equals(myImaGroupNone) || (myImaGroupName.indexOf("{0}") == -1)) {
                id = IMA_NONE;
            } else {
                // Parses the text from the position of "{0}" in the pattern onward, so only
                // patterns whose placeholder is the last thing before the number work; e.g.
                // pattern "IMA {0}" and value "IMA 35" give 35, while trailing text after the
                // number makes parseInt throw NumberFormatException.
                id = Integer.parseInt(value.substring(myImaGroupName.indexOf("{0}")));
            }
            return id;
        }

        String getNoneString() {
            return myImaGroupNone;
        }
    }
}
