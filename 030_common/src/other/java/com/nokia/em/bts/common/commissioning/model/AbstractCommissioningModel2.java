/*
 * Holds configuration shared by every commissioning model in static fields: voltage and power
 * limits, band, channel and slot codes, a module selection list, mode and level. It also gives
 * subclasses per-instance state: the site, its module table, a changed flag, auto-update and
 * strict flags and two text fields. Table and property change events, like changes to the
 * auto-update and strict flags, all lead to the abstract refresh, so a subclass puts its
 * recalculation there. The table and voltage checks read this shared state, so the static setters
 * must run before those checks are used.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.ModuleTable;
import com.nokia.em.bts.common.hwmodel.HwComponent;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.widgets.text.TextField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Abstract base class for models
 */
public abstract class AbstractCommissioningModel2 implements TableModelListener, PropertyChangeListener {

    /**
     * Shared by all instances; setVoltageLimits must supply at least two entries, which
     * isVoltageInRange reads as the inclusive lower and upper bound.
     */
    private static double[] voltageLimits;
    private static int[] bandCodes;
    private static int[] channelCodes;
    private static int[] slotCodes;
    private static double[] powerLimits;
    private static List<HwComponent.HardwareModule> selectionList;
    protected HwSite site;
    protected ModuleTable table;
    protected boolean changed;
    private boolean autoUpdate;
    private boolean strict;
    /**
     * mode and level are static, so setMode and setLevel change the value that every model
     * instance sees.
     */
    protected static int mode;
    protected static int level;
    protected TextField primaryText;
    protected TextField secondaryText;

    /**
     * Stores the caller's array reference as given, so later writes to that array show through to
     * every model.
     */
    public static void setVoltageLimits(double[] voltageLimits) {
        AbstractCommissioningModel2.voltageLimits = voltageLimits;
    }

    public static double[] getVoltageLimits() {
        return voltageLimits;
    }

    public static void setBandCodes(int[] bands) {
        bandCodes = bands;
    }

    public static int[] getBandCodes() {
        return bandCodes;
    }

    public static void setChannelCodes(int[] channelCodes) {
        AbstractCommissioningModel2.channelCodes = channelCodes;
    }

    public static int[] getChannelCodes() {
        return channelCodes;
    }

    public static double getTolerance() {
        return 0.1;
    }

    public static void setSlotCodes(int[] slots) {
        slotCodes = slots;
    }

    public static void setPowerLimits(double[] powerLimits) {
        AbstractCommissioningModel2.powerLimits = powerLimits;
    }

    public static int[] getSlotCodes() {
        return slotCodes;
    }

    public static double[] getPowerLimits() {
        return powerLimits;
    }

    public static List<HwComponent.HardwareModule> getSelectionList() {
        return selectionList;
    }

    public static void setSelectionList(List<HwComponent.HardwareModule> selectionList) {
        AbstractCommissioningModel2.selectionList = selectionList;
    }

    public ModuleTable getTable() {
        return table;
    }

    /**
     * Scans row by row and returns true at the first cell that ModuleTable reports as not
     * complete; a null table counts as complete. When BaseModel.legacyMode is set, both loops stop
     * after their first pass, so only cell (0,0) is examined.
     */
    public boolean hasIncompleteCells() {
        boolean check = BaseModel.legacyMode;
        if (table != null) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    if (!table.isCellComplete(row, col)) {
                        return true;
                    }
                    if (check) {
                        break;
                    }
                }
                if (check) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * A missing site value counts as in range; otherwise both bounds are inclusive, so with limits
     * {40.0, 60.0} a value of 60.0 gives true and 60.1 gives false. Needs site and the voltage
     * limits to be set.
     */
    public boolean isVoltageInRange() {
        Double voltage = site.getValue();
        if (voltage == null || (voltage >= getVoltageLimits()[0] && voltage <= getVoltageLimits()[1])) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only for a cell that is both selected and in error; as in hasIncompleteCells,
     * legacy mode limits the scan to cell (0,0).
     */
    protected boolean hasSelectedError() {
        boolean check = BaseModel.legacyMode;
        if (table != null) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    if (table.isCellSelected(row, col) && table.hasCellError(row, col)) {
                        return true;
                    }
                    if (check) {
                        break;
                    }
                }
                if (check) {
                    break;
                }
            }
        }
        return false;
    }

    public void markChanged() {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Refreshes at once so the subclass can react to the new setting.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        refresh();
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
        refresh();
    }

    public boolean isStrict() {
        return strict;
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        AbstractCommissioningModel2.mode = mode;
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        AbstractCommissioningModel2.level = level;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        refresh();
    }

    /**
     * Runs on every table or property change and after setAutoUpdate or setStrict, so
     * implementations must handle repeated calls.
     */
    protected abstract void refresh();

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        refresh();
    }
}
