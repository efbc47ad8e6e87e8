/*
 * Base for commissioning models that listen to a module table and to property changes, and that
 * re-check themselves through the abstract revalidate when either fires. Class-wide settings live
 * in static fields that every instance shares: range bounds, slot indices, channel ids, levels,
 * weights and entries. Instances add checks over the module table for invalid or warning cells,
 * and a range check on the hardware model's bound value.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.ModuleTableModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.entry.HwModelEntry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public abstract class CommissioningModelBase2 implements TableModelListener, PropertyChangeListener {

    /**
     * Shared by every instance. The setters store the given array or list itself, so later changes
     * the caller makes to it are seen here.
     */
    private static double[] rangeBounds;
    private static int[] slotIndices;
    private static int[] channelIds;
    private static int[] levels;
    private static double[] weights;
    protected HwUnit2 hwModel;
    protected ModuleTableModel table;

	private static List<HwModelEntry> entries;
    
    public static void setRangeBounds(double[] bounds) {
        rangeBounds = bounds;
    }
    
    public static double[] getRangeBounds() {
        return rangeBounds;
    }
    
    public static void setSlotIndices(int[] indices) {
        slotIndices = indices;
    }
    
    public static int[] getSlotIndices() {
        return slotIndices;
    }

    public static void setChannelIds(int[] ids) {
        channelIds = ids;
    }

    public static int[] getChannelIds() {
        return channelIds;
    }


    public static double defaultTolerance() {
		return .1;
	}

	public static void setLevels(int[] levelArray) {
		levels = levelArray;
		
	}
	
	public static void setWeights(double[] weightArray) {
		weights = weightArray;
		
	}

	public static int[] getLevels() {
		return levels;

	}
	public static double[] getWeights() {
		return weights;

	}
	
	
	public static List<HwModelEntry> getEntries() {
		return entries;
	}

	public static void setEntries(List<HwModelEntry> list) {
		entries = list;
	}

    /**
     * @return Current module table model.
     */
    public ModuleTableModel getTable() {
        return table;
    }

    /**
     * @return True if there are invalid values in the module table.
     */
    public boolean hasInvalidCell() {
        // A null table counts as having no invalid cells, and the scan stops at the first invalid
        // one.
        if (table != null) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    if (!table.isCellValid(row, column)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isValueInRange() {
        // A null bound value counts as in range. Otherwise both ends are inclusive: with bounds
        // {0.5, 2.0} a value of 2.0 passes and 2.01 fails. hwModel must be set and rangeBounds
        // must hold at least two entries.
        final Double toleranceValue = this.hwModel.getBoundValue();
        return toleranceValue == null ? true : toleranceValue >= getRangeBounds()[0] && toleranceValue <= getRangeBounds()[1];
    }

    /**
     * 
     * @return True if any one of the cell has warning message.
     */
    protected boolean hasWarningCell() {
        if (table != null) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    // Hidden cells are skipped even when they carry a warning.
                    if (table.isCellVisible(row, column) && table.isCellWarning(row, column)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    @Override
    public void tableChanged(TableModelEvent e) {
        // Table edits and property changes both end in the same revalidate, so a subclass keeps
        // its checks in one place.
        revalidate();
    }
    
    /**
     * Called on every table or property change event, and subclasses recompute their validity
     * state here.
     */
    protected abstract void revalidate();

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		 revalidate();
	}
}
