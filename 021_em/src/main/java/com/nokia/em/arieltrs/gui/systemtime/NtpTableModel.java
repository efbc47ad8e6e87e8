/*
 * Backs a fixed three-row Swing table for editing NTP server addresses, wrapping each NtpServer of
 * a loaded SystemTime in an inner NtpServerData that tracks edit, delete and new-source state.
 * setUsedModel fills the wrapper list. getValueAt reads cells through per-column helpers that
 * treat a row past the list end as a blank placeholder. Edits come back through setValueAt or
 * updateEditedNtpServer, which can create a new NtpServer in the loaded SystemTime for a
 * placeholder row, and after each edit the view is told whether any row is modified. Before
 * applying, the view can call isApplyAllowed and isTableDataValid and then collect changed sources
 * with getModifiedNtpConfigurations; in commissioning mode the status column is dropped and the
 * first row is locked.
 */
package com.nokia.em.arieltrs.gui.systemtime;

import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PEditableComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Serves both as the Swing data model and as the edit-table model that answers per-cell state
 * queries (mandatory, missing, deleted, disabled, modified) from PEditTableModel and
 * PValidatableTableModel.
 */
public class NtpTableModel extends AbstractTableModel implements PEditTableModel, PValidatableTableModel {

    /**
     * Row count reported to the table whatever the number of loaded servers; rows at or past
     * myNtpServerDatas.size() are shown as blank placeholders.
     */
    private static final int ROW_COUNT_IN_TABLE = 3;
    /**
     * Model column indices 0 to 3; the TableColumn objects keep these model indices even in
     * commissioning mode, where the status column is left out of myColumns.
     */
    private static final int ICON_COLUMN_INDEX = 0;
    private static final int IP_ADDR_COLUMN_INDEX = ICON_COLUMN_INDEX + 1;
    private static final int STATUS_COLUMN_INDEX = IP_ADDR_COLUMN_INDEX + 1;
    private static final int DELETE_COLUMN_INDEX = STATUS_COLUMN_INDEX + 1;
    /**
     * Static, so each new instance's init overwrites the icons for all instances; NtpServerData
     * reads theUnModifiedIcon when it is constructed, so init must have run before any wrapper is
     * created.
     */
    private static Icon theModifiedIcon;
    protected static Icon theUnModifiedIcon;
    protected SystemTimeView myView;
    /**
     * Choice list handed to every IP address combo value built by this model; refilled by
     * restoreValidIpAddressValues.
     */
    protected List<String> myIpAddressValues = new ArrayList<String>(ROW_COUNT_IN_TABLE + 1);
    private List<NtpServerData> myNtpServerDatas = new ArrayList<NtpServerData>(ROW_COUNT_IN_TABLE); // NB: the table has always 3 rows, not more, not less
    private ResourceBundle myResourceBundle;
    private TableColumn[] myColumns;
    private String myStatusOk;
    private String myStatusNotOk;
    private String myStatusUnknown;
    /**
     * The SystemTime given to setUsedModel, held by reference; new NtpServer objects for
     * placeholder rows are created and added in it. Null until setUsedModel receives a non-null
     * model with a server list.
     */
    private SystemTime myCopySystemTime;
    private PTextIconValue myEmptyTextIconValue;
    /**
     * Set once in the constructor; decides the column set, locks row 0 for editing and keeps the
     * modified icon hidden.
     */
    private boolean myIsDoingCommissioning;
    /**
     * Address given to rows created by createNew; nothing shown here reassigns it.
     */
    private IpAddress myAddressForNew = IpAddress.EMPTY_ADDRESS;

    /**
     * The bundle is fetched first because both initTableColumns and init read from it. Width
     * entries are parsed with Integer.parseInt, so a non-numeric bundle value throws
     * NumberFormatException during construction.
     */
    public NtpTableModel(SystemTimeView theView, boolean isDoingCommissioning) {

        myView = theView;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myIsDoingCommissioning = isDoingCommissioning;
        initTableColumns();
        init();
    }

    private void initTableColumns() {

        //ICON COLUMN
        TableColumn iconColumn = new TableColumn(ICON_COLUMN_INDEX);
        iconColumn.setHeaderValue(new PTextIconValue(myResourceBundle.getImageIcon("InfoSmall_Icon")));
        iconColumn.setHeaderRenderer(new PIconHeaderRenderer());
        // Using one width for min, preferred and max pins the icon column to a fixed size.
        iconColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.iconWidth_Text")));
        iconColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.iconWidth_Text")));
        iconColumn.setMaxWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.iconWidth_Text")));

        // IP ADDR COLUMN
        TableColumn ipAddrColumn = new TableColumn(IP_ADDR_COLUMN_INDEX);
        ipAddrColumn.setHeaderValue(myResourceBundle.getString("SystemTimeGui.IpAddrColumn_Text"));
        ipAddrColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.ipAddrWidth_Text")));
        ipAddrColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.ipAddrWidth_Text")));


        TableColumn statusColumn = new TableColumn(STATUS_COLUMN_INDEX);
        statusColumn.setHeaderValue(myResourceBundle.getString("SystemTimeGui.StatusColumn_Text"));
        statusColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.statusWidth_Text")));
        statusColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.statusWidth_Text")));

        // DELETE COLUMN
        TableColumn deleteColumn = new TableColumn(DELETE_COLUMN_INDEX);
        deleteColumn.setHeaderValue(new PTextIconValue(myResourceBundle.getImageIcon("DeleteColumnHeader_Icon")));
        deleteColumn.setHeaderRenderer(new PIconHeaderRenderer());
        deleteColumn.setMinWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.deleteWidth_Text")));
        deleteColumn.setPreferredWidth(Integer.parseInt(myResourceBundle.getString("SystemTimeGui.Column.deleteWidth_Text")));

        // Commissioning drops the status column, so getColumnCount reports 3 instead of 4.
        if (!myIsDoingCommissioning) {
            myColumns = new TableColumn[] {
                iconColumn, ipAddrColumn, statusColumn, deleteColumn};
        } else {
            myColumns = new TableColumn[] {
                iconColumn, ipAddrColumn, deleteColumn};
        }
    }

    private void init() {
        theModifiedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        theUnModifiedIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");

        myStatusOk = myResourceBundle.getString("SystemTimeGui.NtpSrvStatusOk_Text");
        myStatusNotOk = myResourceBundle.getString("SystemTimeGui.NtpSrvStatusNotOk_Text");
        myStatusUnknown = myResourceBundle.getString("SystemTimeGui.NtpSrvStatusUnknown_Text");

        myEmptyTextIconValue = new PTextIconValue(""); // NB: one instance shared by the whole table, avoids creating new objects
    }

    /**
     * Runs clear while the list is still non-null; afterwards the list fields are null, so later
     * calls such as getValueAt or clear throw NullPointerException.
     */
    public void destroy() {

        clear();
        myIpAddressValues.clear();
        myIpAddressValues = null;
        myResourceBundle = null;
        myView = null;
        myColumns = null;
        myNtpServerDatas = null;
        myEmptyTextIconValue = null;
    }

    /**
     * Destroys each wrapper, which drops its source reference, and empties the list, so every row
     * shows as a placeholder until setUsedModel runs again. The NtpServer objects themselves are
     * not destroyed here.
     */
    public void clear() {

        for (NtpServerData myNtpServerData : myNtpServerDatas) {
            myNtpServerData.destroy();
        }
        myNtpServerDatas.clear();
    }

    /**
     * Empties and refills the existing list object rather than replacing it, keeping only entries
     * that Helper.isIpAddressValid accepts, in their given order.
     */
    public void restoreValidIpAddressValues(List<String> lastKnownValidIpAddrValues) {

        myIpAddressValues.clear();

        for (String ipAddress : lastKnownValidIpAddrValues) {
            if (Helper.isIpAddressValid(ipAddress)) {
                myIpAddressValues.add(ipAddress);
            }
        }
    }

    /**
     * Returns without change if the model or its server list is null. Otherwise each server is
     * appended as a non-new wrapper after any entries already in the list; only the first three
     * wrappers are reachable through the table's three rows.
     */
    public void setUsedModel(SystemTime theSystemTime) {

        if (theSystemTime == null || theSystemTime.getNtpServers() == null) {
            return;
        }

        myCopySystemTime = theSystemTime; // NB: new values are added here, inside the copy object

        List<NtpServer> ntpServers = theSystemTime.getNtpServers();

        for (NtpServer ntpServer : ntpServers) {
            myNtpServerDatas.add(new NtpServerData(ntpServer, false));
        }

        // NB: call fireTableDataChanged to make table gui update itself
        fireTableDataChanged();
    }

    /**
     * Returns the source objects of modified rows in row order. As a side effect, rows marked for
     * deletion get delete() called on their source first, so calling this is not read-only.
     * Example: rows (unchanged existing, existing marked deleted, new with a non-empty address)
     * return the second and third sources, and the second one is deleted.
     */
    public List<NtpServer> getModifiedNtpConfigurations() {

        List<NtpServer> modifiedNtpServers = new ArrayList<NtpServer>(ROW_COUNT_IN_TABLE);

        for (NtpServerData myNtpServerData : myNtpServerDatas) {

            if (myNtpServerData.isModified()) {

                NtpServer ntpServerSourceObj = myNtpServerData.getNtpServerSourceObject();

                if (myNtpServerData.isToBeDeleted()) {

                    myNtpServerData.delete();
                }

                modifiedNtpServers.add(ntpServerSourceObj);
            }
        }
        return modifiedNtpServers;
    }
    
    /**
     * Delegates the change check to the view; setDataModified uses it for rows that are neither
     * marked deleted nor new with an address.
     */
    protected boolean hasObjectChanged(NtpServer element) {
        return myView.hasObjectChanged(element);
    }

    /**
     * Linear search by equals; NtpServerData does not override equals, so only the same wrapper
     * instance matches. Returns -1 when the wrapper is no longer in the list.
     */
    protected int getNtpRowIndex(NtpServerData ntpServerData) {

        int row = 0;
        for (NtpServerData ntpServerD : myNtpServerDatas) {

            if (ntpServerD.equals(ntpServerData)) {
                return row;
            }
            row++;
        }
        return -1;
    }

    /**
     * Sets the address for the row, creating a new server if the row is a placeholder and a model
     * is loaded, then refreshes only the icon cell before reporting the overall modified state to
     * the view.
     */
    protected void updateEditedNtpServer(String ntpServer, int row) {

        setIpAddressColumnValue(ntpServer, getNtpServerByIndex(row), row);
        fireTableCellUpdated(row, ICON_COLUMN_INDEX); // NB: updates icon and after that view.hasChangesState
        myView.updateHasChangesState(hasModifiedObjects());
    }

    /**
     * True only if every wrapper allows apply; an empty list yields true.
     */
    boolean isApplyAllowed() {

        for (NtpServerData myNtpServerData : myNtpServerDatas) {
            if (!myNtpServerData.isApplyAllowed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears and re-initializes the view's shared validator for NTP server addresses on every
     * call, then validates rows in order and stops at the first failure. rowIndex counts every
     * visited row, skipped ones included, so the balloon points at the failing entry's table row.
     * Example: row 0 marked deleted and row 1 invalid shows the balloon at row 1 and returns
     * false.
     */
    boolean isTableDataValid(boolean showErrorIfNonValid) {

        IpAddressValidator validator = myView.getValidator();
        validator.clear();
        validator.initialize(AddressType.NTP_SERVER);

        int rowIndex = 0;

        for (NtpServerData row : myNtpServerDatas) {

            if (row.isToBeDeleted() || row.isEmpty()) {
                rowIndex++;
                continue; // NB: an empty or deleted table row is taken as valid
            }

            ValidationResult result = validator.validate(AddressType.NTP_SERVER, row.getNtpServerSourceObject(), true);

            if (!result.isSuccessful()) {

                if (showErrorIfNonValid) {
                    GuiHelper.showBalloonHelpForTable(myView.getNtpServerTableComponent(), rowIndex, IP_ADDR_COLUMN_INDEX, myView, myResourceBundle, result, 50);
                }
                return false;
            }
            rowIndex++;
        }
        return true;
    }

    TableColumn[] getTableColumns() {
        return myColumns;
    }

    /**
     * getNtpServerByIndex returns null for any index at or past the list size, so insertion
     * succeeds only when rowIndex equals the size; a larger index makes ArrayList.add throw
     * IndexOutOfBoundsException after the new server has already been added to myCopySystemTime.
     */
    void createNew(int rowIndex) {

        NtpServerData requiredNtpServer = getNtpServerByIndex(rowIndex);

        if (requiredNtpServer == null) {

            NtpServer newNtpSrcServer = myCopySystemTime.createNtpServer();
            myCopySystemTime.addNtpServer(newNtpSrcServer);

            NtpServerData newNtpData = new NtpServerData(newNtpSrcServer, true);
            // The row is only created when rowIndex has no entry. A null myCopySystemTime, meaning
            // setUsedModel has not yet received a model, throws here, unlike
            // setIpAddressColumnValue, which checks for it. The new address comes from
            // myAddressForNew, which holds an empty address.
            myNtpServerDatas.add(rowIndex, newNtpData);
            // setIpAddress also recomputes the modified flag; with an empty address a new row
            // falls through to the view's change check.
            newNtpData.setIpAddress(myAddressForNew);
        }
    }

    /**
     * Calls delete() on the source of every row that is marked for deletion or has an empty
     * address, while rows with an address and no mark are skipped. Unlike
     * getModifiedNtpConfigurations, the modified flag is not checked here.
     */
    void setNtpServersDeleted() {

        for (NtpServerData myNtpServerData : myNtpServerDatas) {

            if (!myNtpServerData.isToBeDeleted() && !myNtpServerData.isEmpty()) {
                continue;
            }

            myNtpServerData.delete();
        }
    }

    /**
     * Reads the cached flags only and does not recompute them.
     */
    private boolean hasModifiedObjects() {

        for (NtpServerData ntpServerData : myNtpServerDatas) {

            if (ntpServerData.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same shared PTextIconValue every time and resets its icon on each call, so the
     * result is only meaningful until the next call. Commissioning mode, placeholder rows and
     * unmodified rows all get the unmodified icon.
     */
    private PTextIconValue getIconColumnValue(NtpServerData ntpServerData) {

        myEmptyTextIconValue.setIcon(theUnModifiedIcon); // NB: not modified icon

        if (myIsDoingCommissioning || ntpServerData == null || !ntpServerData.isModified()) {
            return myEmptyTextIconValue;
        }
        myEmptyTextIconValue.setIcon(theModifiedIcon); // NB: is modified icon

        return myEmptyTextIconValue;
    }

    /**
     * Existing rows get a freshly built combo value from their source address; placeholder rows
     * get an empty combo over the same choice list.
     */
    private Object getIpAddrColumnValue(NtpServerData ntpServerData) {

        if (ntpServerData != null) {
            return ntpServerData.getIpAddress();
        }

        return new PEditableComboValue("", myIpAddressValues); // NB: empty row (a new one) gets an empty combo value
    }

    /**
     * Maps the source status code: 1 gives the OK text, 2 to 5 give the not-OK text, and 0 or any
     * other value gives the unknown text. Placeholder rows show an empty string.
     */
    private String getStatusColumnValue(NtpServerData ntpServerData) {

        if (ntpServerData != null) {
            switch (ntpServerData.getStatus()) {
                case 1 :
                    return myStatusOk;
                case 0 :
                    return myStatusUnknown;
                case 2 :
                case 3 :
                case 4 :
                case 5 :
                    return myStatusNotOk;
                default :
                    return myStatusUnknown;
            }
        }
        return "";
    }

    /**
     * Placeholder rows report FALSE so the Boolean column never receives null.
     */
    private Object getDeleteColumnValue(NtpServerData ntpServerData) {

        if (ntpServerData != null) {
            return ntpServerData.isToBeDeleted();
        }
        return Boolean.FALSE;
    }

    /**
     * Converts the value with toString into a new IpAddress. For a placeholder row, a new
     * NtpServer is created in the loaded SystemTime, wrapped as new and inserted at rowIndex;
     * without a loaded model the value is dropped silently.
     */
    private void setIpAddressColumnValue(Object selectedIpAddress, NtpServerData ntpServerData, int rowIndex) {

        IpAddress selectedIpAddrObject = new IpAddress(selectedIpAddress.toString());

        if (ntpServerData != null) {
            ntpServerData.setIpAddress(selectedIpAddrObject);
        } else {
            if (myCopySystemTime != null) {
                NtpServer newNtpSrcServer = myCopySystemTime.createNtpServer();
                myCopySystemTime.addNtpServer(newNtpSrcServer);

                NtpServerData ntpServerDataNew = new NtpServerData(newNtpSrcServer, true);
                myNtpServerDatas.add(rowIndex, ntpServerDataNew);
                ntpServerDataNew.setIpAddress(selectedIpAddrObject);
            }
        }
    }

    /**
     * Used for rows created during this session: the source is removed from the SystemTime and
     * destroyed, and the wrapper leaves the list, so later rows move up by one. The cast requires
     * the loaded SystemTime to be a SystemTimeImpl, or a ClassCastException is thrown.
     */
    private void deleteNewNtpServerSource(NtpServerData ntpServerData) {

        NtpServer ntpSourceServer = ntpServerData.getNtpServerSourceObject();
        ((SystemTimeImpl) myCopySystemTime).removeNtpServer(ntpSourceServer);
        ntpSourceServer.destroy();
        myNtpServerDatas.remove(ntpServerData);
    }

    /**
     * Returns null for any index outside the list, negative ones included, by catching the list's
     * IndexOutOfBoundsException; callers treat null as a placeholder row.
     */
    private NtpServerData getNtpServerByIndex(int rowIndex) {

        NtpServerData requiredNtpServer;
        try {
            requiredNtpServer = myNtpServerDatas.get(rowIndex);
        } catch (IndexOutOfBoundsException iobEx) {
            requiredNtpServer = null;
        }
        return requiredNtpServer;
    }

    /**
     * Only the first row's address is required.
     */
    public boolean isMandatory(int row, int col) {
        return (row == 0 && col == IP_ADDR_COLUMN_INDEX); // NB: first row, second column
    }

    /**
     * Every cell reports valid here; address checks are done in isTableDataValid.
     */
    public boolean isValid(int row, int col) {
        return true;
    }

    /**
     * The required cell counts as missing only while no server is loaded at all; a loaded first
     * row with an empty address is not reported.
     */
    public boolean isMissing(int row, int col) {
        return (row == 0 && myNtpServerDatas.isEmpty());
    }

    /*
     * NB: From this point on is overridden AbstractTableModel.
     */
    @Override
    public int getColumnCount() {
        // Gives 4 normally and 3 in commissioning mode, following the array built in
        // initTableColumns.
        return myColumns.length;
    }

    @Override
    public int getRowCount() {
        return ROW_COUNT_IN_TABLE; // NB: fixed at 3
    }

    /**
     * A row past the data passes null to each column helper, which then supplies placeholder
     * values; unknown column indices give null.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        NtpServerData ntpServerData = getNtpServerByIndex(rowIndex);

        switch (columnIndex) {
            case ICON_COLUMN_INDEX :
                return getIconColumnValue(ntpServerData);
            case IP_ADDR_COLUMN_INDEX :
                return getIpAddrColumnValue(ntpServerData);
            case STATUS_COLUMN_INDEX :
                return getStatusColumnValue(ntpServerData);
            case DELETE_COLUMN_INDEX :
                return getDeleteColumnValue(ntpServerData);
            default :
                return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {

        switch (columnIndex) {
            case ICON_COLUMN_INDEX :
                return PTextIconValue.class;
            case IP_ADDR_COLUMN_INDEX :
                return PEditableComboValue.class;
            case STATUS_COLUMN_INDEX :
                return String.class;
            case DELETE_COLUMN_INDEX :
                return Boolean.class;
            default :
                return Object.class;
        }
    }

    /**
     * Null values are ignored. The address column applies only PEditableComboValue input and casts
     * its current value to String. Toggling delete on a new row removes it outright, while on an
     * existing row it sets the mark. Other columns return before the view is notified, so only
     * these two columns trigger updateHasChangesState.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        if (aValue == null) {
            return;
        }

        NtpServerData ntpServerData = getNtpServerByIndex(rowIndex);

        switch (columnIndex) {
            case IP_ADDR_COLUMN_INDEX :
                if (aValue instanceof PEditableComboValue) {
                    setIpAddressColumnValue((String) ((PEditableComboValue) aValue).getCurrentValue(), ntpServerData, rowIndex);
                }
                break;
            case DELETE_COLUMN_INDEX :
                if (ntpServerData != null) {
                    if (ntpServerData.myIsNewSource) {
                        deleteNewNtpServerSource(ntpServerData);
                    } else {
                        ntpServerData.setDeleted((Boolean) aValue);
                    }
                }
                break;
            default :
                return;
        }

        myView.updateHasChangesState(hasModifiedObjects());
    }

    /**
     * Example with one loaded server outside commissioning: row 0 allows address and delete edits,
     * with the address locked once the row is marked deleted; row 1 is the editable placeholder
     * for the address only; row 2 stays read-only until row 1 holds a server.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        if (columnIndex == ICON_COLUMN_INDEX || columnIndex == STATUS_COLUMN_INDEX) {
            return false;
        }

        // NB: this is for commissioning mode only
        if (myIsDoingCommissioning && rowIndex == 0) {
            return false;
        }

        NtpServerData ntpServerData = getNtpServerByIndex(rowIndex);

        if (ntpServerData != null) {
            return !(ntpServerData.isToBeDeleted() && (columnIndex == IP_ADDR_COLUMN_INDEX)); // NB: IP address column is not editable if deleted, everything else is editable
        }

        // NB: if is called editor for the +1 more entry in table
        if (rowIndex == myNtpServerDatas.size()) {
            return columnIndex != DELETE_COLUMN_INDEX;
        }

        return false;
    }

    /**
     * The delete and icon columns and any row past the list never show as deleted; any other cell
     * follows its row's delete mark.
     */
    @Override
    public boolean isCellDeleted(int row, int col) {
        if (col == DELETE_COLUMN_INDEX) {
            return false; // NB: cant be deleted itself
        }

        if ((col == ICON_COLUMN_INDEX) || (row > myNtpServerDatas.size() - 1)) {
            return false;
        }

        NtpServerData data = myNtpServerDatas.get(row);
        return data.isToBeDeleted();
    }

    /**
     * In commissioning mode the status cell is disabled on row 0 and on placeholder rows;
     * otherwise only the delete cell of placeholder rows is disabled. All other cells are enabled.
     */
    @Override
    public boolean isCellDisabled(int row, int col) {

        NtpServerData ntpServerData = getNtpServerByIndex(row);

        if (myIsDoingCommissioning) {
            if (row == 0) {
                if (col == STATUS_COLUMN_INDEX) {
                    return true;
                }
            } else if (ntpServerData == null) {
                if (col == STATUS_COLUMN_INDEX) {
                    return true;
                }
            }
        } else if (ntpServerData == null) {
            if (col == DELETE_COLUMN_INDEX) {
                return true;
            }
        }
        return false;
    }

    /**
     * The column is ignored: every cell of a row reports that row's modified flag, and placeholder
     * rows report false.
     */
    public boolean isCellModified(int row, int col) {
        NtpServerData ntpServerData = getNtpServerByIndex(row);
        if (ntpServerData != null) {
            return ntpServerData.isModified();
        }
        return false;
    }

    public Class<?> getCellClass(int row, int col) {
        return null;
    }

    public String getCellToolTipText(int row, int col) {
        return null;
    }

    /**	 
     * ******************************************************************* 
     * Protected inner class: NtpServerData
     * ******************************************************************* 
     */
    protected class NtpServerData { // NB: this is used to 'wrap' the source object and hold editor data (isModif flag, icon, comp (editor), etc )

        /**
         * Cached result of setDataModified; it changes only when the address is set or the delete
         * mark changes.
         */
        private boolean myIsModfied;
        private boolean myIsDeleted;
        /**
         * True for rows created from a placeholder during this session; setValueAt reads it
         * directly and removes such rows instead of marking them.
         */
        protected boolean myIsNewSource;
        private NtpServer myNtpServerDataSource;
        /**
         * Built when the wrapper is created from the static unmodified icon; getIconColumnValue
         * does not read it.
         */
        private PTextIconValue myTextIconValue = new PTextIconValue(theUnModifiedIcon);
        private PEditableComboValue myIpAddrComboValue;

        /**
         * Flags the icon value as the row's modify-status cell.
         */
        protected NtpServerData(NtpServer ntpServer, boolean isNewSource) {
            myNtpServerDataSource = ntpServer;
            myIsNewSource = isNewSource;
            myTextIconValue.setIsRowModifyStatusCell(true);
        }

        protected void destroy() {
            myNtpServerDataSource = null;
            myTextIconValue = null;
        }

        public NtpServer getNtpServerSourceObject() {
            return myNtpServerDataSource;
        }

        /**
         * Builds a new combo value on each call, overwriting myIpAddrComboValue, and sets the
         * current value only for a non-empty address. It needs a source with a non-null IpAddress;
         * after destroy it throws NullPointerException.
         */
        protected PEditableComboValue getIpAddress() {

            myIpAddrComboValue = new PEditableComboValue("", myIpAddressValues);

            IpAddress ipAddrFromSrcObject = myNtpServerDataSource.getIpAddress();

            if (!ipAddrFromSrcObject.isEmpty()) {
                myIpAddrComboValue.setCurrentValue(ipAddrFromSrcObject.getAddress());
            }
            return myIpAddrComboValue;
        }

        /**
         * The source is updated first so that setDataModified sees the new address.
         */
        protected void setIpAddress(IpAddress ipAddress) {
            myNtpServerDataSource.setIpAddress(ipAddress);
            setDataModified();
        }

        /**
         * Returns 0 once destroy has cleared the source, which getStatusColumnValue shows as
         * unknown.
         */
        protected int getStatus() {
            if (myNtpServerDataSource != null) {
                return myNtpServerDataSource.getStatus();
            }
            return 0;
        }

        /**
         * Example: a new row given a non-empty address becomes modified, while the same row
         * cleared to an empty address falls to the view's change check, as does any existing row
         * that is not marked for deletion.
         */
        protected void setDataModified() {
            if (myIsDeleted || (myIsNewSource && !getNtpServerSourceObject().getIpAddress().isEmpty())) { // NB: deleted rows and new rows with an address are always modified
                myIsModfied = true;
            } else {
                myIsModfied = hasObjectChanged(myNtpServerDataSource);
            }
        }

        protected boolean isModified() {
            return myIsModfied;
        }

        /**
         * A null IpAddress, a null address string and an empty string all count as empty.
         */
        protected boolean isEmpty() {

            if (myNtpServerDataSource.getIpAddress() == null || myNtpServerDataSource.getIpAddress().getAddress() == null) {
                return true;
            }
            return myNtpServerDataSource.getIpAddress().getAddress().isEmpty();
        }

        /**
         * Recomputes the modified flag only when the mark actually changes; unmarking an existing
         * row falls back to the view's change check.
         */
        protected void setDeleted(boolean toBeDeleted) {

            if (myIsDeleted != toBeDeleted) {
                myIsDeleted = toBeDeleted;
                setDataModified();
            }
        }

        protected boolean isToBeDeleted() {
            return myIsDeleted;
        }

        /**
         * Forwards to the source's delete and leaves the wrapper's own flags untouched.
         */
        protected void delete() {
            myNtpServerDataSource.delete();
        }

        /**
         * Example: an existing row with an address and no delete mark is allowed only if
         * IpAddress.isValid accepts it, while empty or marked rows are allowed without any check.
         */
        protected boolean isApplyAllowed() {

            if (isEmpty()) {
                return true; // NB: if the NtpServer is empty, there is no need to apply any operation
            }

            if (myIsDeleted) { // NB: if the NtpServer has been deleted by the user, there is no need to apply any operation
                return true;
            }

            // NB: if the NtpServer is NOT empty and NOT deleted by the user, so is existing, then the IP address has to be valid
            return myNtpServerDataSource.getIpAddress().isValid();
        }
    }
}
