/*
 * Abstract base for form listeners that redraw on any table model or property change: both
 * listener callbacks and the two enable setters call the subclass's refresh(). Each instance holds
 * a hardware object and a module table; scanning that table reports whether any cell is invalid or
 * edited-and-enabled, and the hardware object's value is checked against the shared range bounds.
 * Most state is static, so every subclass instance sees the same arrays, limits, known names, view
 * mode, selection and precision. setRangeBounds must run before isValueInRange meets a non-null
 * value, and setKnownNames must run before isKnown.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.module.ModuleTableModel;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.widgets.text.TextInputField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Base class for listeners that refresh on table model and property changes.
 * 
 */
public abstract class CommissioningFormBase implements TableModelListener, PropertyChangeListener {
    /**
     * Shared by every instance; isValueInRange reads index 0 as the inclusive lower bound and
     * index 1 as the inclusive upper bound, so the array needs at least two elements.
     */
    private static double[] rangeBounds;
    private static int[] indexMap;
    private static int[] spanCounts;
    private static int[] layoutIndex;
    private static double[] scaleFactors;
    private static double[] thresholds;
    private static double[] steps;
    private static double[] offsets;
    private static double[] gains;
    private static double[] weights;
    private static double[] ratios;
    private static double upperLimit;
    private static double lowerLimit;
    private static double baseValue;
    private static double scaleValue;
    private static double spacing;
    private static double margin;

    /**
     * Read directly by isValueInRange, so it must be set before that method is called.
     */
    protected HwObject source;
    /**
     * May be null, in which case both table scans report false.
     */
    protected ModuleTableModel table;
    private static List<String> knownNames;
    /**
     * Set only by markDirty; nothing in this class clears it.
     */
    protected boolean dirty;
    private boolean primaryEnabled;
    private boolean secondaryEnabled;
    /**
     * Static, so the view mode and the selected cell are shared by all forms rather than kept per
     * instance.
     */
    protected static int viewMode;
    protected static int selectedRow;
    protected static int selectedColumn;
    protected TextInputField titleField;
    protected TextInputField valueField;
    private static int defaultPrecision;

    static {
        // Precision starts at 4 until setDefaultPrecision replaces it.
        CommissioningFormBase.defaultPrecision = 4;
    }

    public CommissioningFormBase() {
        super();
    }

    /**
     * The array reference is stored as given, so later writes by the caller into the same array
     * show through getRangeBounds.
     */
    public static void setRangeBounds(double[] bounds) {
        CommissioningFormBase.rangeBounds = bounds;
    }

    public static double[] getRangeBounds() {
        return CommissioningFormBase.rangeBounds;
    }

    public static void setIndexMap(int[] map) {
        CommissioningFormBase.indexMap = map;
    }

    public static int[] getIndexMap() {
        return CommissioningFormBase.indexMap;
    }

    public static void setSpanCounts(int[] spans) {
        CommissioningFormBase.spanCounts = spans;
    }

    public static int[] getSpanCounts() {
        return CommissioningFormBase.spanCounts;
    }

    /**
     * A fixed constant, independent of whatever array setSteps stored.
     */
    public static double getDefaultStep() {
        return 0.1;
    }

    public static void setLayoutIndex(int[] index) {
        CommissioningFormBase.layoutIndex = index;
    }

    public static int[] getLayoutIndex() {
        return CommissioningFormBase.layoutIndex;
    }

    public static void setScaleFactors(double[] factors) {
        CommissioningFormBase.scaleFactors = factors;
    }

    public static double[] getScaleFactors() {
        return CommissioningFormBase.scaleFactors;
    }

    public static void setRatios(double[] ratios) {
        CommissioningFormBase.ratios = ratios;
    }

    public static double[] getRatios() {
        return CommissioningFormBase.ratios;
    }

    public static void setWeights(double[] weights) {
        CommissioningFormBase.weights = weights;
    }

    public static double[] getWeights() {
        return CommissioningFormBase.weights;
    }

    public static void setGains(double[] gains) {
        CommissioningFormBase.gains = gains;
    }

    public static double[] getGains() {
        return CommissioningFormBase.gains;
    }

    public static void setOffsets(double[] offsets) {
        CommissioningFormBase.offsets = offsets;
    }

    public static double[] getOffsets() {
        return CommissioningFormBase.offsets;
    }

    public static void setSteps(double[] steps) {
        CommissioningFormBase.steps = steps;
    }

    public static double[] getSteps() {
        return CommissioningFormBase.steps;
    }

    public static void setThresholds(double[] thresholds) {
        CommissioningFormBase.thresholds = thresholds;
    }

    public static double[] getThresholds() {
        return CommissioningFormBase.thresholds;
    }

    public static void setMargin(double margin) {
        CommissioningFormBase.margin = margin;
    }

    public static double getMargin() {
        return CommissioningFormBase.margin;
    }

    public static void setSpacing(double spacing) {
        CommissioningFormBase.spacing = spacing;
    }

    public static double getSpacing() {
        return CommissioningFormBase.spacing;
    }

    public static void setScaleValue(double value) {
        CommissioningFormBase.scaleValue = value;
    }

    public static double getScaleValue() {
        return CommissioningFormBase.scaleValue;
    }

    public static void setBaseValue(double value) {
        CommissioningFormBase.baseValue = value;
    }

    public static double getBaseValue() {
        return CommissioningFormBase.baseValue;
    }

    public static void setLowerLimit(double limit) {
        CommissioningFormBase.lowerLimit = limit;
    }

    public static double getLowerLimit() {
        return CommissioningFormBase.lowerLimit;
    }

    public static void setUpperLimit(double limit) {
        CommissioningFormBase.upperLimit = limit;
    }

    public static double getUpperLimit() {
        return CommissioningFormBase.upperLimit;
    }

    public static List<String> getKnownNames() {
        return CommissioningFormBase.knownNames;
    }

    public static void setKnownNames(List<String> names) {
        CommissioningFormBase.knownNames = names;
    }

    /**
     * Delegates to List.contains, so a match follows the list's equals; setKnownNames must have
     * supplied a list first.
     */
    public static boolean isKnown(String name) {
        return CommissioningFormBase.knownNames.contains(name);
    }

    public ModuleTableModel getTable() {
        return this.table;
    }

    /**
     * Scans row by row and returns true at the first cell isCellValid rejects. While
     * ConfigFlags.flag is zero every cell is visited: in a 3x4 table with only (2,1) invalid, it
     * checks 8 cells of rows 0 and 1, then (2,0) and (2,1), and returns true. A nonzero flag ends
     * the scan after cell (0,0).
     */
    public boolean hasInvalidCell() {
        int flag = ConfigFlags.flag;
        if(this.table != null) {
            for(int row = 0; true; ++row) {
                if(row >= this.table.getRowCount()) {
                    break;
                }

                for(int column = 0; column < this.table.getColumnCount(); ++column) {
                    if(!this.table.isCellValid(row, column)) {
                        return true;
                    }

                    if(flag != 0) {
                        break;
                    }
                }

                if(flag != 0) {
                    break;
                }
            }
        }

        return false;
    }

    /**
     * A null value counts as in range. Both bounds are inclusive: with bounds {0, 10}, a value of
     * 10.0 passes and 10.5 fails.
     */
    public boolean isValueInRange() {
        Double value = this.source.getValue();
        return value == null || value.doubleValue() >= CommissioningFormBase.getRangeBounds()[0] && value.doubleValue() <= CommissioningFormBase.getRangeBounds()[1];
    }

    /**
     * A cell counts only if it is both modified and enabled, so edits in disabled cells are
     * ignored. The stopping rule for a nonzero ConfigFlags.flag is the same as in hasInvalidCell.
     */
    protected boolean hasEditedCell() {
        int flag = ConfigFlags.flag;
        if(this.table != null) {
            for(int row = 0; true; ++row) {
                if(row >= this.table.getRowCount()) {
                    break;
                }

                for(int column = 0; column < this.table.getColumnCount(); ++column) {
                    if(this.table.isCellModified(row, column) && this.table.isCellEnabled(row, column)) {
                        return true;
                    }

                    if(flag != 0) {
                        break;
                    }
                }

                if(flag != 0) {
                    break;
                }
            }
        }

        return false;
    }

    public void markDirty() {
        this.dirty = true;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * The field is stored before refresh runs, so the subclass sees the new state when it redraws.
     */
    public void setPrimaryEnabled(boolean enabled) {
        this.primaryEnabled = enabled;
        this.refresh();
    }

    public boolean isPrimaryEnabled() {
        return this.primaryEnabled;
    }

    /**
     * Same store-then-refresh order as setPrimaryEnabled.
     */
    public void setSecondaryEnabled(boolean enabled) {
        this.secondaryEnabled = enabled;
        this.refresh();
    }

    public boolean isSecondaryEnabled() {
        return this.secondaryEnabled;
    }

    public static int getViewMode() {
        return CommissioningFormBase.viewMode;
    }

    public static void setViewMode(int mode) {
        CommissioningFormBase.viewMode = mode;
    }

    public static int getSelectedRow() {
        return CommissioningFormBase.selectedRow;
    }

    public static void setSelectedRow(int row) {
        CommissioningFormBase.selectedRow = row;
    }

    public static int getSelectedColumn() {
        return CommissioningFormBase.selectedColumn;
    }

    public static void setSelectedColumn(int column) {
        CommissioningFormBase.selectedColumn = column;
    }

    @Override  // javax.swing.event.TableModelListener
    public void tableChanged(TableModelEvent event) {
        // The event's rows and columns are not inspected; any table change triggers a full
        // refresh.
        this.refresh();
    }

    /**
     * Called by both listener callbacks and by both enable setters, so implementations may run on
     * every table event.
     */
    protected abstract void refresh();

    @Override  // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent event) {
        // Any property change, whatever its name or value, triggers the same full refresh.
        this.refresh();
    }

    public static int getDefaultPrecision() {
        return CommissioningFormBase.defaultPrecision;
    }

    public static void setDefaultPrecision(int precision) {
        CommissioningFormBase.defaultPrecision = precision;
    }
}
