/*
 * Table model that lists hardware units, one per row. Each row has a name, status and edit check
 * boxes, and a text summary of the feeds and units tied to that unit; when concurrent mode is on
 * there is also a selection check box. initColumns works out the column positions and stores them
 * in four int fields, which every cell method compares against; -10 stands for an absent column
 * because no real index equals it. Cell values and edit rights come from the ALMModel selection
 * state and from flags on each HardwareUnit, and cell edits are written straight back to the unit.
 * The summary counts feeds and units in the cabinet of the site model that the constructor fetches
 * from the hardware model service.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.Feed;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditableValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class AlmTableModel extends DefaultTableModel implements EditableValue, CommissioningListener
{
    private static final int INITIAL_VALUE = 0;

    /**
     * Column positions set by initColumns; a position of -10 means the column is not shown.
     */
    private int enabledColumn;
    private int statusColumn;
    private int editColumn;
    private int summaryColumn;

    private MessageBundle messages;

    private List<String> columnNames = new ArrayList<String>();
    /**
     * Backing list, one entry per row; when it is null the table reports zero rows, and setData
     * replaces it.
     */
    private List<HardwareUnit> rows;

    /**
     * Cabinet whose feeds and units are scanned by countOwnedItems and countItemsOfType to build
     * each summary.
     */
    private CabinetType siteModel;
    /**
     * Set by any write to a status cell; nothing in this class clears it.
     */
    private boolean edited;

    private ALMModel almModel;
    /**
     * Filled by the static block below; the entries serve as bundle keys, as the site model
     * argument (index 12) and as literal summary text (index 9).
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // Fills all 13 slots in order: the first pass (state -1) takes the default case and writes
        // slot 0, each later state writes the next slot, and state 11 writes slot 12 and only then
        // assigns the array to strings.
        String[] values = new String[13];
        String[] target = values;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5, and one character is handled per pass before the length check
                        // below.
                        char ch = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 47;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 125;
                                break;
                            case 3:
                                key = 105;
                                break;
                            default:
                                key = 68;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = values;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = values;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = values;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = values;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = values;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = values;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = values;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = values;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = values;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = values;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = values;
                            index = 12;
                            encoded = "";
                            state = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            strings = values;
                            break decode;
                        default:
                            target[index] = value;
                            target = values;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public AlmTableModel(List<HardwareUnit> rows, ALMModel model)
    {
        // The bundle has to exist before initColumns runs, because initColumns reads every column
        // title from it.
        messages = TranslatorFactory.getInstance().getBundle(getClass());

        this.rows = rows;

        // The model is passed in because almModel is only assigned at the end of the constructor.
        initColumns(model);

        // Asks the runtime for the hardware model service and takes the cabinet of the editable
        // site model requested with key strings[12].
        CabinetType site = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).
            getEditableSiteModel(AbstractSiteModel.class, strings[12]).getCabinet();
        this.siteModel = site;
        this.almModel = model;
    }

    public void refresh()
    {
        // Re-reads concurrent mode from almModel, so the titles and positions follow any change to
        // it.
        columnNames.clear();
        initColumns(almModel);
    }

    private void initColumns(ALMModel model)
    {
        // Worked case: with concurrent mode on, the titles use keys 2, 4, 1, 3 and 5, and the
        // positions are selection 1, status 2, edit 3 and summary 4. With it off, the titles use
        // keys 2, 1, 3 and 5, selection is -10, status 1, edit 2 and summary 3.
        columnNames = new ArrayList<String>();
        columnNames.add(messages.getString(strings[2]));
        if (model.isConcurrentModeOn())
        {
            columnNames.add(messages.getString(strings[4]));
            enabledColumn = 1;
            statusColumn = enabledColumn + 1;
            if (BaseSettingsModel.flag)
            {
                enabledColumn = -1 * 10;
                statusColumn = 1;
            }
        }
        else
        {
            enabledColumn = -1 * 10;
            statusColumn = 1;
        }

        // Edit and summary always follow status directly, so only the positions of selection and
        // status vary.
        editColumn = statusColumn + 1;
        summaryColumn = editColumn + 1;

        columnNames.add(messages.getString(strings[1]));
        columnNames.add(messages.getString(strings[3]));
        columnNames.add(messages.getString(strings[5]));
    }

    public Class<?> getCellClass(int row, int column)
    {
        HardwareUnit hw = rows.get(row);
        // getValueAt returns an empty string for the status and edit cells of a unit whose parent
        // is unselected, so those cells report String instead of Boolean.
        if (column == statusColumn && !almModel.isHardwareSelected(hw.getParentUnit()))
        {
            return String.class;
        }
        else if (column == editColumn && !almModel.isHardwareSelected(hw.getParentUnit()))
        {
            return String.class;
        }

        return getColumnClass(column);
    }

    public Class<?> getColumnClass(int column)
    {
        if (column == this.enabledColumn || column == this.statusColumn || column == this.editColumn)
        {
            return Boolean.class;
        }

        if (column == 0 || column == this.summaryColumn)
        {
            return String.class;
        }

        // An index that matches no column gets null.
        return null;
    }

    public String getColumnName(int column)
    {
        return columnNames.get(column);
    }

    public int getColumnCount()
    {
        if (columnNames == null)
        {
            return 0;
        }

        return columnNames.size();
    }

    public int getRowCount()
    {
        if (rows == null)
        {
            return 0;
        }

        return rows.size();
    }

    public Object getValueAt(int row, int column)
    {
        HardwareUnit hw = rows.get(row);

        if (column == enabledColumn)
        {
            // Selection is read for the row's own unit, while the status and edit branches below
            // check the selection of its parent.
            return almModel.isHardwareSelected(hw);
        }

        if (column == statusColumn)
        {
            if (!almModel.isHardwareSelected(hw.getParentUnit()))
            {
                return "";
            }

            // The box is checked only when the unit both supports status and has it enabled, so an
            // unsupported unit shows unchecked whatever its flag says.
            boolean hasAlarms = (hw.isStatusSupported() && hw.isStatusEnabled());
            return hasAlarms;
        }

        if (column == editColumn)
        {
            if (!almModel.isHardwareSelected(hw.getParentUnit()))
            {
                return "";
            }

            boolean hasAlarms = (hw.isEditSupported() && hw.isEditEnabled());
            return hasAlarms;
        }

        if (column == 0)
        {
            return hw.toString();
        }

        if (column == summaryColumn)
        {
            return describeRow(hw);
        }

        // Any index past the summary column yields an empty string.
        return "";
    }

    public boolean isCellEditable(int row, int column)
    {
        HardwareUnit hw = rows.get(row);
        if (column == enabledColumn)
        {
            return almModel.isModifiable(hw);
        }

        if (column == statusColumn)
        {
            // A status cell is editable only when the unit supports status and its parent is
            // selected.
            return (hw.isStatusSupported() && almModel.isHardwareSelected(hw.getParentUnit()));
        }

        if (column == editColumn)
        {
            // With the parent unselected this branch is skipped and the method returns false.
            if (almModel.isHardwareSelected(hw.getParentUnit()))
            {
                return hw.getParentUnit().isEditAllowed() && hw.isEditSupported();
            }
        }

        return false;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        HardwareUnit hw = rows.get(rowIndex);
        if (columnIndex == enabledColumn)
        {
            // Selection and status writes fire their own cell update and return here, so the
            // edit-column branch and the update at the end are not reached for them.
            hw.setSelected((Boolean) aValue);
            if (!BaseSettingsModel.flag)
            {
                fireTableCellUpdated(rowIndex, columnIndex);
                return;
            }            
        }

        if (columnIndex == statusColumn)
        {
            Boolean changed = (Boolean) aValue;
            // Only status writes mark the model as edited; selection and edit-column writes leave
            // isEdited unchanged.
            edited = true;
            hw.setStatusEnabled(changed);
            if (!BaseSettingsModel.flag)
            {
                fireTableCellUpdated(rowIndex, columnIndex);
                return;
            }

        }

        if (columnIndex == editColumn)
        {
            hw.setEditEnabled((Boolean) aValue);
        }

        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public String getCellTooltip(int rowIndex, int columnIndex)
    {
        HardwareUnit hw = rows.get(rowIndex);
        if (columnIndex == editColumn)
        {
            // A tooltip is returned only for an edit cell whose parent allows edits while the unit
            // itself does not support them; every other cell gets null.
            boolean checked = hw.getParentUnit().isEditAllowed();

            if (checked && !hw.isEditSupported())
            {
                return messages.getString(strings[0]);
            }
        }

        return null;
    }

    public boolean isRowSelectable(int row, int column)
    {
        // Refuses selection for every row.
        return false;
    }

    public boolean isCellSelectable(int row, int column)
    {
        return false;
    }

    public boolean isCellDisabled(int row, int column)
    {
        HardwareUnit hw = rows.get(row);
        if (column == statusColumn)
        {
            // Status cells are reported disabled when the unit lacks status support, and edit
            // cells when the parent forbids edits; isCellEditable adds the selection checks on top
            // of these.
            return !hw.isStatusSupported();
        }
        else if (column == editColumn)
        {
            return !hw.getParentUnit().isEditAllowed();
        }

        return false;
    }



    @Override
    public void refreshData()
    {

    }

    @Override
    public void setData(Object value)
    {
        // Only a List replaces the rows, and its elements are used as HardwareUnit without a
        // check; any other value, including null, is ignored and no event is fired.
        if (value instanceof List)
        {
            rows = (List) value;
            fireTableDataChanged();
        }
    }



    @Override
    public void setEventSink(EventSink2 eventSink)
    {

    }

    public boolean isEdited()
    {
        return edited;
    }


    private String describeRow(HardwareUnit hw)
    {
        // Worked case: 2 owned feeds, 3 items of type 1 and none of type 2 give "2 " plus label
        // 10, " " plus label 8, then " 3 " plus label 7.
        int owner = countOwnedItems(hw);
        int dc = countItemsOfType(hw, 1);
        int ac = countItemsOfType(hw, 2);

        StringBuilder desc = new StringBuilder();

        if (owner > 0)
        {
            desc.append(owner + " ");
            desc.append(messages.getString(strings[10]));

            if (dc > 0 && ac > 0)
            {
                // strings[9] is appended as literal text, not looked up in the bundle, and only
                // when both counts are positive.
                desc.append(strings[9]);
                if (BaseSettingsModel.flag)
                {
                    desc.append(" " + messages.getString(strings[8]));
                }
            }
            else if (dc > 0 || ac > 0)
            {
                desc.append(" " + messages.getString(strings[8]));
            }
        }

        if (dc > 0)
        {
            desc.append(" " + dc + " ");
            desc.append(messages.getString(strings[7]));

            if (ac > 0)
            {
                desc.append(" " + messages.getString(strings[11]));
            }
        }

        if (ac > 0)
        {
            desc.append(" " + ac + " ");
            desc.append(messages.getString(strings[6]));
        }

        // trim drops the leading space left when there are no owned feeds; for example, 3 items of
        // type 2 alone give "3 " plus label 6.
        return desc.toString().trim();

    }

    private int countOwnedItems(HardwareUnit hw)
    {
        int owned = 0;

        // Counts the feeds whose consumer equals the given unit; feeds with no consumer are
        // skipped.
        for (Feed feed : siteModel.getFeeds())
        {
            HardwareUnit consumer = feed.getConsumer();
            if (consumer != null
                && consumer.equals(hw))
            {
                ++owned;
            }
            if(BaseSettingsModel.flag) break;
        }

        return owned;
    }

    private int countItemsOfType(HardwareUnit hw, int type)
    {
        int count = 0;

        // Counts the units of the given type code whose owner equals the row's unit, compared with
        // equals.
        for (HwUnit unit : siteModel.getUnits(type))
        {
            HardwareUnit owner = unit.getOwner();
            if (owner != null && owner.equals(hw))
            {
                ++count;
            }
            if(BaseSettingsModel.flag) break;
        }

        return count;
    }
}
