/*
 * Swing table model listing hardware units of a site, one row per unit, backed by the supplied
 * list and consulted through an ALM model. The column layout is built by initColumns from
 * translated headers. Whether a select column exists depends on the ALM model's concurrent mode,
 * and the resulting indices are kept in fields, with -10 marking an absent column. getValueAt,
 * isCellEditable, setValueAt and the warning and check queries dispatch on those indices and read
 * or write unit state. The detail column text comes from counting links and tier-1 and tier-2
 * slots in the site's cabinet model that point at the unit. STRINGS, filled once by the static
 * initializer, supplies translation keys and the site model argument.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.Link;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model used to display a list of hardware units of a BTS site.
 * 
 */
public class CommissioningTableModel extends DefaultTableModel implements EditableTableModel, ModuleDialogListener {
    /**
     * Thirteen entries filled in fixed slot order by the static block, then read by index
     * throughout the class.
     */
    private static final String[] STRINGS;
    /**
     * The unit name column, which is index 0 in every layout.
     */
    private static final int FIRST_COLUMN = 0;

    /**
     * Set to -10 when there is no select column, so no real column index matches it.
     */
    private int selectColumn;
    private int statusColumn;
    private int enableColumn;
    private int detailColumn;

    private Translator messages;
    private List<String> columnNames = new ArrayList<String>();
    private List<HardwareUnit> items;
    private CabinetModel siteModel;
    /**
     * Set only when the status column is written through setValueAt and never cleared here.
     */
    private boolean changed;
    private ALMModel almModel;

    static {
        String[] strings = new String[13];
        String encoded = "";
        // Stage -1 sends the first decoded value to the default branch, which fills slot 0. Each
        // later case fills the next slot and advances the stage, and stage 11 fills slot 12.
        int stage = -1;
        String[] target = strings;
        outer:
        while(true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // values of at most one character are decoded before the length check
            boolean decodeNext = length <= 1;
            while(decodeNext || position < length) {
                decodeNext = false;
                char c = chars[position];
                int key;
                // Each character is XORed with one of five constants chosen by its position modulo
                // 5, so the key cycles every five characters.
                switch(position % 5) {
                    case 0: {
                        key = 0x59;
                        break;
                    }
                    case 1: {
                        key = 0x33;
                        break;
                    }
                    case 2: {
                        key = 0x3E;
                        break;
                    }
                    case 3: {
                        key = 66;
                        break;
                    }
                    default: {
                        key = 0x67;
                    }
                }

                chars[position] = ((char)(c ^ key));
                ++position;
            }

            // intern returns the canonical String instance for the decoded text.
            String value = new String(chars).intern();
            switch(stage) {
                case 0: {
                    target[1] = value;
                    stage = 1;
                    target = strings;
                    encoded = "";
                    break;
                }
                case 1: {
                    target[2] = value;
                    stage = 2;
                    target = strings;
                    encoded = "";
                    break;
                }
                case 2: {
                    target[3] = value;
                    target = strings;
                    stage = 3;
                    encoded = "";
                    break;
                }
                case 3: {
                    target[4] = value;
                    stage = 4;
                    target = strings;
                    encoded = "";
                    break;
                }
                case 4: {
                    target[5] = value;
                    target = strings;
                    encoded = "";
                    stage = 5;
                    break;
                }
                case 5: {
                    target[6] = value;
                    stage = 6;
                    target = strings;
                    encoded = "";
                    break;
                }
                case 6: {
                    target[7] = value;
                    stage = 7;
                    target = strings;
                    encoded = "";
                    break;
                }
                case 7: {
                    target[8] = value;
                    stage = 8;
                    target = strings;
                    encoded = "";
                    break;
                }
                case 8: {
                    target[9] = value;
                    stage = 9;
                    target = strings;
                    encoded = "";
                    break;
                }
                case 9: {
                    target[10] = value;
                    target = strings;
                    encoded = "";
                    stage = 10;
                    break;
                }
                case 10: {
                    target[11] = value;
                    target = strings;
                    encoded = "";
                    stage = 11;
                    break;
                }
                case 11: {
                    target[12] = value;
                    // The final array is published only here, once all thirteen slots have been
                    // written, and then the outer loop exits.
                    STRINGS = strings;
                    break outer;
                }
                default: {
                    target[0] = value;
                    target = strings;
                    stage = 0;
                    encoded = "";
                    break;
                }
            }
        }
    }

    /**
     * initColumns uses the almModel parameter, because the field is assigned only afterwards. The
     * cabinet model is looked up once from the hardware model service's editable site model and
     * reused by every describeItem call.
     */
    public CommissioningTableModel(List<HardwareUnit> list, ALMModel almModel) {
        super();
        this.messages = TranslatorFactory.getInstance().forClass(this.getClass());
        this.items = list;
        this.initColumns(almModel);
        BTSHwModelService hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        this.siteModel = hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[7]).getCabinetModel();
        this.almModel = almModel;
    }

    /**
     * No table event is fired here, so a view using this model does not learn that the headers
     * changed.
     */
    public void refreshColumns() {
        this.columnNames.clear();
        this.initColumns(this.almModel);
    }

    /**
     * While ConfigFlags.flag is zero, concurrent mode gives five columns: name 0, select 1, status
     * 2, enable 3, detail 4. Otherwise there are four: name 0, status 1, enable 2, detail 3, with
     * selectColumn parked at -10. The header order added below must match these indices.
     */
    private void initColumns(ALMModel almModel) {
        this.columnNames = new ArrayList<String>();
        this.columnNames.add(this.messages.translate(STRINGS[9]));
        if(almModel.isConcurrentModeAllowed()) {
            this.columnNames.add(this.messages.translate(STRINGS[12]));
            this.selectColumn = 1;
            this.statusColumn = this.selectColumn + 1;
            if(ConfigFlags.flag != 0) {
                this.selectColumn = -10;
                this.statusColumn = 1;
            }
        }
        else {
            this.selectColumn = -10;
            this.statusColumn = 1;
        }

        this.enableColumn = this.statusColumn + 1;
        this.detailColumn = this.enableColumn + 1;
        this.columnNames.add(this.messages.translate(STRINGS[11]));
        this.columnNames.add(this.messages.translate(STRINGS[8]));
        this.columnNames.add(this.messages.translate(STRINGS[10]));
    }

    public Class<?> getCellClass(int row, int column) {
        HardwareUnit unit = this.items.get(row);
        // The status and enable columns fall back to String when the unit's parent is not
        // selectable, which matches the empty string getValueAt returns there instead of a
        // Boolean.
        return (column != this.statusColumn || this.almModel.isSelectable(unit.getParent())) && (column != this.enableColumn || this.almModel.isSelectable(unit.getParent())) ? this.getColumnClass(column) : String.class;
    }

    @Override  // javax.swing.table.AbstractTableModel
    public Class<?> getColumnClass(int column) {
        Class<?> columnClass;
        // The checkbox columns are Boolean, the name and detail columns are String, and any other
        // index yields null.
        if(column == this.selectColumn || column == this.statusColumn || column == this.enableColumn) {
            columnClass = Boolean.class;
        }
        else {
            columnClass = null;
            if(column == FIRST_COLUMN || column == this.detailColumn) {
                columnClass = String.class;
            }
        }

        return columnClass;
    }

    // overrides String DefaultTableModel.getColumnName(int)
    @Override  // javax.swing.table.DefaultTableModel
    public String getColumnName(int column) {
        return this.columnNames.get(column);
    }

    @Override  // javax.swing.table.DefaultTableModel
    public int getColumnCount() {
        // A null list counts as zero columns or rows instead of throwing.
        return this.columnNames == null ? 0 : this.columnNames.size();
    }

    @Override  // javax.swing.table.DefaultTableModel
    public int getRowCount() {
        return this.items == null ? 0 : this.items.size();
    }

    // overrides Object DefaultTableModel.getValueAt(int, int)
    @Override  // javax.swing.table.DefaultTableModel
    public Object getValueAt(int row, int column) {
        HardwareUnit unit = this.items.get(row);
        // select gives isSelected; status gives active and commissioned; enable gives pending and
        // enabled. Status and enable both become "" when the parent is not selectable. Column 0
        // gives toString, detail gives describeItem, and anything else gives "".
        return column == this.selectColumn ? Boolean.valueOf(this.almModel.isSelected(unit)) : (column != this.statusColumn ? (column != this.enableColumn ? (column == FIRST_COLUMN ? unit.toString() : (column == this.detailColumn ? this.describeItem(unit) : "")) : (this.almModel.isSelectable(unit.getParent()) ? Boolean.valueOf(unit.isPending() && unit.isEnabled()) : "")) : (this.almModel.isSelectable(unit.getParent()) ? Boolean.valueOf(unit.isActive() && unit.isCommissioned()) : ""));
    }

    @Override  // javax.swing.table.DefaultTableModel
    public boolean isCellEditable(int row, int column) {
        HardwareUnit unit = this.items.get(row);
        // A status cell is editable only while the unit is active, so editing can switch it off
        // but not back on. An enable cell needs a selectable, multi-unit parent and a pending
        // unit.
        boolean editable = column == this.selectColumn ? this.almModel.isEditable(unit) : (column == this.statusColumn ? unit.isActive() && this.almModel.isSelectable(unit.getParent()) : (column != this.enableColumn ? false : this.almModel.isSelectable(unit.getParent()) && unit.getParent().isMultiUnit() && unit.isPending()));
        return editable;
    }

    // overrides void DefaultTableModel.setValueAt(Object, int, int)
    @Override  // javax.swing.table.DefaultTableModel
    public void setValueAt(Object value, int row, int column) {
        // The value is cast to Boolean, so a non-Boolean value fails with ClassCastException.
        // While ConfigFlags.flag is zero, each matching branch fires one cell update and returns.
        // Only a status-column write sets changed.
        int flag = ConfigFlags.flag;
        HardwareUnit unit = this.items.get(row);
        if(column == this.selectColumn) {
            unit.setSelected(((Boolean)value).booleanValue());
            if(flag == 0) {
                this.fireTableCellUpdated(row, column);
                return;
            }
        }

        if(column == this.statusColumn) {
            Boolean active = (Boolean)value;
            this.changed = true;
            unit.setActive(active.booleanValue());
            if(flag == 0) {
                this.fireTableCellUpdated(row, column);
                return;
            }
        }

        if(column == this.enableColumn) {
            unit.setPending(((Boolean)value).booleanValue());
        }

        this.fireTableCellUpdated(row, column);
    }

    public String getCellWarning(int row, int column) {
        // A warning appears only on the enable column, for a unit whose parent is multi-unit and
        // that is not pending; every other cell gets null.
        return (column != this.enableColumn || !this.items.get(row).getParent().isMultiUnit() || this.items.get(row).isPending() ? null : this.messages.translate(STRINGS[0]));
    }

    public boolean isRowLocked(int row, int column) {
        return false;
    }

    public boolean isRowHidden(int row, int column) {
        return false;
    }

    /**
     * The status check is enabled only for an inactive unit, and the enable check only when the
     * parent is not multi-unit.
     */
    public boolean isCheckEnabled(int row, int column) {
        HardwareUnit unit = this.items.get(row);
        if(column == this.statusColumn) {
            return !unit.isActive();
        }

        return column == this.enableColumn ? !unit.getParent().isMultiUnit() : false;
    }

    @Override
    public void onModelRefresh() {
    }

    @Override
    public void setData(Object object) {
        // Any non-List argument is ignored. The cast is unchecked, so a wrong element type only
        // fails later, when a row is read.
        if(object instanceof List) {
            this.items = (List<HardwareUnit>)object;
            this.fireTableDataChanged();
        }
    }

    @Override
    public void onDialogResult(MeasurementProcess measurementProcess) {
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * Worked example with 2 links, 1 tier-1 slot and 0 tier-2 slots: "2 " plus the translated
     * STRINGS[3], then " " plus STRINGS[5] translated, then " 1 " plus the translated STRINGS[6].
     * When both tier counts are positive and ConfigFlags.flag is zero, the untranslated STRINGS[2]
     * is appended and the STRINGS[5] text is skipped. All-zero counts give an empty string after
     * trim.
     */
    private String describeItem(HardwareUnit unit) {
        int linkCount = this.countAssigned(unit);
        int firstTierCount = this.countAssignedAt(unit, 1);
        int secondTierCount = this.countAssignedAt(unit, 2);
        StringBuilder builder = new StringBuilder();
        links:
        {
            if(linkCount > 0) {
                builder.append(linkCount + " ");
                builder.append(this.messages.translate(STRINGS[3]));
                if(firstTierCount > 0 && secondTierCount > 0) {
                    builder.append(STRINGS[2]);
                    if(ConfigFlags.flag == 0) {
                        break links;
                    }
                }

                if((firstTierCount > 0) || (secondTierCount > 0)) {
                    builder.append(" " + this.messages.translate(STRINGS[5]));
                }
            }
        }

        // The tier-1 part is appended even when there are no links, and trim removes the leading
        // space in that case.
        if(firstTierCount > 0) {
            builder.append(" " + firstTierCount + " ");
            builder.append(this.messages.translate(STRINGS[6]));
            if(secondTierCount > 0) {
                builder.append(" " + this.messages.translate(STRINGS[1]));
            }
        }

        if(secondTierCount > 0) {
            builder.append(" " + secondTierCount + " ");
            builder.append(this.messages.translate(STRINGS[4]));
        }

        return builder.toString().trim();
    }

    private int countAssigned(HardwareUnit unit) {
        int flag = ConfigFlags.flag;
        int count = 0;
        // Counts links whose hardware equals the unit and skips links with no hardware. A nonzero
        // ConfigFlags.flag stops the loop after the first link.
        for(Link link : this.siteModel.getLinks()) {
            HardwareUnit hardware = link.getHardware();
            if((hardware != null) && (hardware.equals(unit))) {
                ++count;
            }

            if(flag != 0) {
                break;
            }
        }

        return count;
    }

    /**
     * Same counting rule as countAssigned, applied to the slots of one tier; describeItem asks for
     * tiers 1 and 2.
     */
    private int countAssignedAt(HardwareUnit unit, int tier) {
        int flag = ConfigFlags.flag;
        int count = 0;
        for(HardwareModel slot : this.siteModel.getSlots(tier)) {
            HardwareUnit hardware = slot.getHardware();
            if((hardware != null) && (hardware.equals(unit))) {
                ++count;
            }

            if(flag != 0) {
                break;
            }
        }

        return count;
    }
}
