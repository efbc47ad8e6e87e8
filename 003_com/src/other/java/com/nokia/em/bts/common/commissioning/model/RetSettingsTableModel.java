/*
 * Table model for a list of RET units: each row is one HwUnit, and the eight fixed columns show
 * its index, content source, four BigDecimal parameters, a modified flag and its module name.
 * Edits go straight into the unit through setValueAt. There, choosing a new content source can set
 * the modified flag and clear both tilt values, which it does by calling setValueAt again on the
 * same row. canEditSetting decides whether a tilt cell may be edited, and a
 * RETSettingsModelValidator decides whether a parameter value is valid. Rows are added and removed
 * by callers, or by property change events that carry RET units, and the allowed parameter ranges
 * live in static fields shared by every instance.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.RETSettingsModelValidator;
import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.EditableTableModel;
import com.nokia.widgets.table.RowStyleProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Simple concrete implementation of table model to be used at RET settings tables
 */
public class RetSettingsTableModel extends AbstractTableModel implements EditableTableModel, RowStyleProvider, PropertyChangeListener
{
    /**
     * Assigned at the very end of the static block, after strings is filled, so it is ready before
     * any instance exists.
     */
    protected static final MessageBundle messages;
    public static final int COLUMN_INDEX = 0;
    public static final int COLUMN_TYPE = 1;
    public static final int COLUMN_VALUE_2 = 2;
    public static final int COLUMN_VALUE_3 = 3;
    public static final int COLUMN_VALUE_4 = 4;
    public static final int COLUMN_VALUE_5 = 5;
    /**
     * Boolean column holding the unit's modified state; it is set to true when a file-based
     * content source is chosen.
     */
    public static final int COLUMN_FLAG    = 6; // modified flag
    public static final int COLUMN_MODULE  = 7;
    private static final int COLUMN_COUNT  = 8;

    /** List of all RET rows */
    protected List<HwUnit> units = new ArrayList<HwUnit>();
    /**
     * Changes collected by addChange; because it is a Set, a change equal to one already held is
     * kept only once.
     */
    private Set<ContentSource> pendingChanges = new HashSet<ContentSource>();
    /** model specific validator */
    private RETSettingsModelValidator validator = new RETSettingsModelValidator();

    //  values allowed for RET parameters
    private static BigDecimal minDistance;
    /**
     * These range fields are static, so one set of limits applies to every table; each stays null
     * until its setter is called.
     */
    private static BigDecimal maxDistance;
    private static BigDecimal minPower;
    private static BigDecimal maxPower;
    private static BigDecimal minGain;
    private static BigDecimal maxGain;
    private static BigDecimal minTilt;
    private static BigDecimal maxTilt;
    /**
     * Bundle keys for the column titles (0 to 7) and property names for propertyChange (8 and 9),
     * filled by the static block.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // Fills ten slots in order: state -1 writes slot 0, each following state writes the next
        // slot, and state 8 writes slot 9, then assigns strings and loads the message bundle.
        String[] values = new String[10];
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
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5, one character per pass.
                        char ch = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 37;
                                break;
                            case 1:
                                key = 24;
                                break;
                            case 2:
                                key = 79;
                                break;
                            case 3:
                                key = 46;
                                break;
                            default:
                                key = 90;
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
                            strings = values;
                            messages = TranslatorFactory.getInstance().getBundle(RetSettingsTableModel.class);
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

    /**
     * {@inheritDoc}
     */
    public int getColumnCount() {
        // The column count is fixed at 8 whatever the units hold.
        return COLUMN_COUNT;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return units.size();
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Columns 0 to 7 map to getters on the unit: column 2 is distance, 3 max tilt, 4 min tilt
        // and 5 nominal power; any other index leaves the value null.
        HwUnit r = units.get(rowIndex);

        Object value = null;
        switch (columnIndex) {
            case COLUMN_INDEX:
                value = r.getIndex();
                break;
            case COLUMN_TYPE:
                value = r.getContentSource();
                break;
            case COLUMN_VALUE_2:
                value = r.getDistance();
                break;
            case COLUMN_VALUE_3:
                value = r.getMaxTilt();
                break;
            case COLUMN_VALUE_4:
                value = r.getMinTilt();
                break;
            case COLUMN_VALUE_5:
                value = r.getNominalPower();
                break;
            case COLUMN_FLAG:
                value = r.isModified();
                break;
            case COLUMN_MODULE:
                value = ModuleUtil.getModuleName(r);
        }

        return value;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        boolean flag = BaseSettingsModel.flag;
        HwUnit unit = units.get(rowIndex);
        // The index and module columns have no case here, so writing them changes nothing.
        switch (columnIndex) {
            case COLUMN_TYPE:
                ContentSource source = (ContentSource) aValue;
                unit.setContentSource(source);

                // if package is read from file, set 'external settings modified' flag
                if (source.isFromFile()) {
                    // Sets the flag through the COLUMN_FLAG case, which fires its own row update.
                    setValueAt(Boolean.TRUE, rowIndex, COLUMN_FLAG);
                }
                // clear RET parameters if they cannot be edited with the chosen source
                if (!canEditSetting(unit, source)) {
                    // Both tilts are cleared through their own cases, so each of them fires a row
                    // update before the one below.
                    setValueAt(null, rowIndex, COLUMN_VALUE_3);
                    setValueAt(null, rowIndex, COLUMN_VALUE_4);
                }
                fireTableRowsUpdated(rowIndex, rowIndex);
                // When flag is clear, each case returns after its update.
                if (!flag) {
                    return;
                }
            case COLUMN_VALUE_2:
                unit.setDistance((BigDecimal) aValue);
                fireTableCellUpdated(rowIndex, columnIndex);
                if (!flag) {
                    return;
                }
            case COLUMN_VALUE_3:
                unit.setMaxTilt((BigDecimal) aValue);
                fireTableRowsUpdated(rowIndex, rowIndex);
                if (!flag) {
                    return;
                }
            case COLUMN_VALUE_4:
                unit.setMinTilt((BigDecimal) aValue);
                fireTableRowsUpdated(rowIndex, rowIndex);
                if (!flag) {
                    return;
                }
            case COLUMN_VALUE_5:
                unit.setNominalPower((BigDecimal) aValue);
                fireTableRowsUpdated(rowIndex, rowIndex);
                if (!flag) {
                    return;
                }
            case COLUMN_FLAG:
                // This value has to be a non-null Boolean because it is unboxed here.
                unit.setModified(((Boolean) aValue).booleanValue());
                fireTableRowsUpdated(rowIndex, rowIndex);
                break;
        }
    }

    /**
     * {@inheritDoc} 
     */
    public String getColumnName(int column)
    {
        // Titles come from the bundle, and the key order differs from the column order: column 2
        // uses strings[0] and column 5 uses strings[1]. Any index not listed returns null.
        switch (column) {
        	case COLUMN_TYPE:
        		return messages.getString(strings[5]);
        	case COLUMN_INDEX:
        		return messages.getString(strings[6]);
        	case COLUMN_VALUE_2:
        		return messages.getString(strings[0]);
        	case COLUMN_VALUE_3:
        		return messages.getString(strings[7]);
        	case COLUMN_VALUE_4:
        		return messages.getString(strings[4]);
        	case COLUMN_VALUE_5:
        		return messages.getString(strings[1]);
        	case COLUMN_FLAG:
        		return messages.getString(strings[3]);
        	case COLUMN_MODULE:
                return messages.getString(strings[2]);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex) {
        	case COLUMN_INDEX:
        		return Integer.class;
        	case COLUMN_VALUE_2:
        	case COLUMN_VALUE_3:
        	case COLUMN_VALUE_4:
        	case COLUMN_VALUE_5:
        		return BigDecimal.class;
        	case COLUMN_TYPE: 
        		return ContentSource.class;
        	case COLUMN_FLAG:
        		return Boolean.class;
        	// The module column and any unknown index report String.
        	default: return String.class;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
    	// Column 0 (Index) and 7 (Module) are not editable
    	if (columnIndex == COLUMN_INDEX || columnIndex == COLUMN_MODULE) {
    		return false;
    	}
    	// A unit that is not editable locks every cell in its row.
    	HwUnit unit = units.get(rowIndex);
    	
    	if (!unit.isEditable()) {
    		return false;
    	}
    	
    	if (columnIndex == COLUMN_VALUE_3 || columnIndex == COLUMN_VALUE_4) {
    		// Tilt cells also depend on the unit's current content source.
    		return canEditSetting(unit, unit.getContentSource());
    	}
    	
    	return true;
    }
    
    protected boolean canEditSetting(final HwUnit unit, final ContentSource type)
    {
        // Since && binds tighter than ||, editing is refused when the unit has RET parameters and
        // the source either has a file or is both from text and from file. For example, a source
        // with a file on a unit with RET parameters gives false, while the same source on a unit
        // without them gives true.
        if (unit.hasRetParameters() && 
            (type.getFile() != null || 
             type.isFromText() && type.isFromFile())) 
        {
            return false;
        }
        return true;
    }

    public boolean isReadOnlyCell(final int rowIndex, int columnIndex)
    {
        // The index column is never reported read-only; for every other column, including module,
        // the answer follows only the unit's editable flag.
        if (columnIndex == COLUMN_INDEX) {
            return false;
        }
        HwUnit unit = units.get(rowIndex);
        if (!unit.isEditable()) {
            return true;
        }
        return false;
    }

    public void addChange(ContentSource change) {
        pendingChanges.add(change);
    }

    public Set<ContentSource> getChanges() {
        // Returns the field itself, so callers see, and can change, the live set.
        return pendingChanges;
    }
    
    public void addUnit(HwUnit unit) {
        // Appends without firing a table event; a list accepts the same unit twice.
        units.add(unit);
    }
    
    public void removeUnit(HwUnit unit) {
        // List.remove drops only the first equal element, and this also fires no table event.
        units.remove(unit);
    }

    public HwUnit getUnit(int rowIndex)
    {
        // Throws IndexOutOfBoundsException for a row outside the list.
        return units.get(rowIndex);
    }

    public List<HwUnit> getUnits() {
        return units;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasCounterpart(int rowIdx, int colIdx) {
        // Max tilt and min tilt form a pair: each of the two columns has a counterpart when the
        // other tilt is non-null, and other columns never do.
        Object value3 = getValueAt(rowIdx, COLUMN_VALUE_3);
        Object value4 = getValueAt(rowIdx, COLUMN_VALUE_4);
        switch (colIdx) {
            case COLUMN_VALUE_3:
                return value4 != null;
            case COLUMN_VALUE_4:
                return value3 != null;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValueEmpty(int rowIdx, int colIdx) {
        // Only the four parameter columns can be empty, meaning null; every other column is
        // reported non-empty.
        Object o = getValueAt(rowIdx, colIdx);
        switch (colIdx) {
            case COLUMN_VALUE_2:
            case COLUMN_VALUE_3:
            case COLUMN_VALUE_4:
            case COLUMN_VALUE_5:
                return o == null;
            default:
                return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid(int rowIdx, int colIdx) {
        // An empty value is accepted here, so a missing parameter is never reported invalid.
        if (isValueEmpty(rowIdx, colIdx)) {
            return true;
        }
        HwUnit unit = getUnit(rowIdx);
        if (colIdx == COLUMN_VALUE_3) {
            // The validator check for the column runs on the whole unit, and the cell is valid
            // when the returned collection is empty.
            return validator.validateMaxTilt(unit).size() == 0;
        } else if (colIdx == COLUMN_VALUE_4) {
            return validator.validateMinTilt(unit).size() == 0;
        } else if (colIdx == COLUMN_VALUE_5) {
            return validator.validateNominalPower(unit).size() == 0;
        } else if (colIdx == COLUMN_VALUE_2) {
            return validator.validateDistance(unit).size() == 0;
        }
        return true;
    }

    /**
     * Return true if nominal power value of RET within allowed range
     * @param rowIdx
     */
    public boolean isValidRow(int rowIdx)
    {
        // Only nominal power is checked, and a null entry counts as valid.
        HwUnit unit = getUnit(rowIdx);
        if(unit != null) {
            BigDecimal nominalPower = unit.getNominalPower();
            if(!validator.isNominalPowerInRange(nominalPower))
             {
                return false;
             }
        }
        return true;
    }
    
    public void propertyChange(PropertyChangeEvent event) 
    {
        // An event named by strings[9] adds its new value, and one named by strings[8] removes its
        // old value, each only when isTargetUnit accepts it. When flag is clear, the method
        // returns after the first branch.
        if (event.getPropertyName().equals(strings[9]))
        {
            Object value = event.getNewValue();
            if (isTargetUnit(value)) 
                addUnit((HwUnit) value);
            if (!BaseSettingsModel.flag)
                return;
        } 
        if (event.getPropertyName().equals(strings[8]))
        {
            Object value = event.getOldValue();
            if (isTargetUnit(value)) 
                removeUnit((HwUnit) value);
        }
    }
    
    public boolean isTargetUnit(Object value) 
    {
        // instanceof also rejects null, so a null value is never added or removed.
        return value instanceof HwUnit 
            && HwConstants.RET.equals(((HwUnit) value).getUnitType());
    }

    /**
     * The range getters and setters all work on static fields, so a value set here is visible to
     * every instance and stays null until it is set.
     */
    public static BigDecimal getMinDistance()
    {
        return minDistance;
    }

    public static BigDecimal getMaxDistance()
    {
        return maxDistance;
    }

    public static void setMinDistance(BigDecimal minDistance)
    {
        RetSettingsTableModel.minDistance = minDistance;
    }

    public static void setMaxDistance(BigDecimal maxDistance) 
    {
        RetSettingsTableModel.maxDistance = maxDistance;
    }
    
    public static BigDecimal getMinPower() {
        return minPower;
    }
    
    public static void setMinPower(BigDecimal minPower) {
        RetSettingsTableModel.minPower = minPower;
    }
    
    public static BigDecimal getMaxPower() {
        return maxPower;
    }
    
    public static void setMaxPower(BigDecimal maxPower) {
        RetSettingsTableModel.maxPower = maxPower;
    }
    
    public static BigDecimal getMinGain(){
        return minGain;
    }
    public static BigDecimal getMaxGain(){
        return maxGain;
    }
    public static BigDecimal getMinTilt(){
        return minTilt;
    }
    public static BigDecimal getMaxTilt(){
        return maxTilt;
    }

    public static void setMinGain(BigDecimal minGain) 
    {
        RetSettingsTableModel.minGain = minGain;
    }

    public static void setMaxGain(BigDecimal maxGain) 
    {
        RetSettingsTableModel.maxGain = maxGain;
    }

    /**
     * Like the other setters, this one only stores the value; no check compares it with the
     * matching maximum.
     */
    public static void setMinTilt(BigDecimal minTilt) 
    {
        RetSettingsTableModel.minTilt = minTilt;
    }

    public static void setMaxTilt(BigDecimal maxTilt) 
    {
        RetSettingsTableModel.maxTilt = maxTilt;
    }
}
