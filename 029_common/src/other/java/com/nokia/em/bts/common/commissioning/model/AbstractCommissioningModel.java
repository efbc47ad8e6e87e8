/*
 * Tracks commissioning state for one hardware table: whether it holds changed or invalid cells and
 * whether the measured hardware value lies in a valid range. Most settings (range, row and column
 * selections, numeric arrays, bounds, names, mode) sit in static fields, so every subclass
 * instance reads and writes the same values through the static accessors. Per-instance state is
 * the hardware model, the table model, the changed marker and two flags. Table events, property
 * events and changes to either flag all lead to the subclass's refresh. Each of the three checks
 * first asks the hardware model whether its own requirement id is restricted or locked.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.widgets.text.TextDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Base class for commissioning data models
 */
public abstract class AbstractCommissioningModel implements TableModelListener, PropertyChangeListener {

    /**
     * Static, so shared by every instance; isValueInRange reads index 0 as the inclusive lower
     * limit and index 1 as the inclusive upper limit, so the array needs at least two elements
     * before that check runs.
     */
    private static double[] validRange;
    private static int[] selectedRows;
    private static int[] columnIndexes;
    private static int[] ids;
    private static double[] values;
    private static double[] steps;
    private static double[] weights;
    private static double[] offsets;
    private static double[] scales;
    private static double[] thresholds;
    private static double[] limits;
    private static double lowerBound;
    private static double upperBound;
    private static double gain;
    private static double ratio;
    private static double floor;
    private static double ceiling;
    /**
     * Supplies the measured value and the restriction and lock status; isBlocked accepts null
     * here, but isValueInRange calls it directly.
     */
    protected HardwareModel hardwareModel;
    protected HardwareTableModel table;
    private static List<String> names;
    /**
     * Set only through markChanged; nothing in this class clears it.
     */
    protected boolean changed;
    private boolean primaryFlag;
    private boolean secondaryFlag;
    protected static int minimum;
    protected static int maximum;
    protected static int step;
    protected TextDocument startField;
    protected TextDocument endField;
    private static int mode;
    /**
     * Filled once in the static initializer; index 0 guards the range check, index 1 the
     * invalid-cell scan and index 2 the changed-cell scan.
     */
    private static final String[] REQUIREMENT_IDS;

    static {
        // Each id passes through decode at class load, so the ids exist before any instance runs a
        // check.
        REQUIREMENT_IDS = new String[] { decode(""), decode(""), decode("") };
        mode = 4;
    }

    /**
     * Restores an encoded literal by XOR-ing each character with a repeating five-value key
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters; index % 5 picks the key, so positions 0, 5 and 10
        // share the first key. XOR undoes itself, so running decode twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

    /**
     * Keeps the caller's array reference, so later writes into that array are seen by
     * isValueInRange.
     */
    public static void setValidRange(double[] range) {
        validRange = range;
    }

    public static double[] getValidRange() {
        return validRange;
    }

    public static void setSelectedRows(int[] rows) {
        selectedRows = rows;
    }

    public static int[] getSelectedRows() {
        return selectedRows;
    }

    public static void setColumnIndexes(int[] indexes) {
        columnIndexes = indexes;
    }

    public static int[] getColumnIndexes() {
        return columnIndexes;
    }

    public static double getTolerance() {
        return 0.1;
    }

    public static void setIds(int[] i) {
        ids = i;
    }

    public static void setValues(double[] v) {
        values = v;
    }

    public static int[] getIds() {
        return ids;
    }

    public static double[] getValues() {
        return values;
    }

    public static void setLimits(double[] l) {
        limits = l;
    }

    public static double[] getLimits() {
        return limits;
    }

    public static void setThresholds(double[] t) {
        thresholds = t;
    }

    public static double[] getThresholds() {
        return thresholds;
    }

    public static void setScales(double[] t) {
        scales = t;
    }

    public static double[] getScales() {
        return scales;
    }

    public static void setOffsets(double[] t) {
        offsets = t;
    }

    public static double[] getOffsets() {
        return offsets;
    }

    public static void setWeights(double[] e) {
        weights = e;
    }

    public static double[] getWeights() {
        return weights;
    }

    public static void setSteps(double[] s) {
        steps = s;
    }

    public static double[] getSteps() {
        return steps;
    }

    public static void setCeiling(double c) {
        ceiling = c;
    }

    public static double getCeiling() {
        return ceiling;
    }

    public static void setFloor(double v) {
        floor = v;
    }

    public static double getFloor() {
        return floor;
    }

    public static void setRatio(double v) {
        ratio = v;
    }

    public static double getRatio() {
        return ratio;
    }

    public static void setGain(double v) {
        gain = v;
    }

    public static double getGain() {
        return gain;
    }

    public static void setUpperBound(double v) {
        upperBound = v;
    }

    public static double getUpperBound() {
        return upperBound;
    }

    public static void setLowerBound(double v) {
        lowerBound = v;
    }

    public static double getLowerBound() {
        return lowerBound;
    }

    public static List<String> getNames() {
        return names;
    }

    public static void setNames(List<String> n) {
        names = n;
    }

    /**
     * Requires setNames to have been called with a non-null list first.
     */
    public static boolean containsName(String name) {
        return names.contains(name);
    }

    public HardwareTableModel getTable() {
        return table;
    }

    protected boolean hasEditableCell() {
        // Read once on entry; when true, each loop exits after its first pass, so only cell (0,0)
        // is examined. With a 3x4 table and the flag set, a changed cell at (1,2) is not found and
        // the result is false.
        boolean test = CommissioningFlags.abortScan;
        // A blocked requirement reports no editable change, without scanning.
        if (isBlocked(REQUIREMENT_IDS[2])) {
            return false;
        }

        if (table != null) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    // A cell counts only when it is both enabled and changed; the first such cell
                    // ends the scan with true.
                    if (table.isCellEnabled(row, col) && table.isCellChanged(row, col)) {
                        return true;
                    }
                    if (test) {
                        break;
                    }
                }
                if (test) {
                    break;
                }
            }
        }
        return false;
    }

    public boolean hasInvalidCells() {
        boolean test = CommissioningFlags.abortScan;
        // When blocked, the scan is skipped and false is returned.
        if (isBlocked(REQUIREMENT_IDS[1])) {
            return false;
        }

        if (table != null) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    // Returns on the first invalid cell in row-by-row order; with abortScan set,
                    // only (0,0) is checked, as in hasEditableCell.
                    if (!table.isCellValid(row, col)) {
                        return true;
                    }
                    if (test) {
                        break;
                    }
                }
                if (test) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Method for checking if value is in commissioning range
     */
    public boolean isValueInRange() {
        // Unlike the two scans, a blocked requirement gives true here.
        if (isBlocked(REQUIREMENT_IDS[0])) {
            return true;
        }

        Double hwValue = hardwareModel.getMeasuredValue();
        // A missing measurement also counts as in range. Both ends are inclusive: with range {0.0,
        // 10.0}, 10.0 gives true and 10.05 gives false.
        if (hwValue != null) {
            boolean result =
                    hwValue.doubleValue() >= AbstractCommissioningModel.getValidRange()[0]
                            && hwValue.doubleValue() <= AbstractCommissioningModel.getValidRange()[1];
            return result;
        }
        return true;
    }

    /**
     * Check whether the given piece of hardware is blocked for editing as given by requirement id
     */
    private boolean isBlocked(String requirementId) {
        // A null hardware model means not blocked; otherwise either a restriction or a lock on the
        // id blocks.
        return (hardwareModel != null && (hardwareModel.isRestricted(requirementId) || hardwareModel
                .isLocked(requirementId)));
    }

    public void markChanged() {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setPrimaryFlag(boolean flag) {
        // Refreshes at once so the subclass reflects the new flag value.
        primaryFlag = flag;
        refresh();
    }

    public boolean isPrimaryFlag() {
        return primaryFlag;
    }

    public void setSecondaryFlag(boolean flag) {
        secondaryFlag = flag;
        refresh();
    }

    public boolean isSecondaryFlag() {
        return secondaryFlag;
    }

    public static int getMinimum() {
        return minimum;
    }

    /**
     * Static setters like this one change the value for every instance at once.
     */
    public static void setMinimum(int minimum) {
        AbstractCommissioningModel.minimum = minimum;
    }

    public static int getMaximum() {
        return maximum;
    }

    public static void setMaximum(int maximum) {
        AbstractCommissioningModel.maximum = maximum;
    }

    public static int getStep() {
        return step;
    }

    public static void setStep(int step) {
        AbstractCommissioningModel.step = step;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Table edits, property changes and both flag setters all reach the same refresh hook.
        refresh();
    }

    /**
     * Called synchronously from the listener callbacks and flag setters, so implementations run on
     * whichever thread fires those events.
     */
    protected abstract void refresh();

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        refresh();
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Replaces the value set at class load, for all instances.
     */
    public static void setMode(int newMode) {
        mode = newMode;
    }
}
