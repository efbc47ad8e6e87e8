/*
 * Swing table model with one row per frequency layer in an HspaMappingModel: the layer in column 0
 * and its mapped WSP type in column 1. Rows are ordered by layer index and recomputed from the
 * model's map on every lookup, so the table follows the model without caching. Editability and
 * mandatory marking of the WSP column come from the model's rules, and edits write through to both
 * the model and the layer. As a listener on cell groups, it clears mappings when a group loses
 * EUBB or Ultra WSP, and adds rows for new ungrouped layers.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping;

import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroup;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.table.AbstractTableModel;

public class HspaMappingTableModel extends AbstractTableModel implements PValidatableTableModel, PropertyChangeListener {

    /**
     * Static, and reloaded by each constructor, so all instances share the bundle fetched by the
     * most recently built one.
     */
    private static ResourceBundle theRB;

    public static final int FREQUENCY_LAYER_COLUMN_INDEX = 0;
    public static final int BASEBAND_HW_COLUMN_INDEX = 1;
    private static final int COLUMN_COUNT = 2;
    private static List<Class> theColumnClasses;

    static {
        // Order must match the column index constants; getColumnClass reads by index, so an index
        // of 2 or more throws IndexOutOfBoundsException.
        theColumnClasses = Arrays.asList(new Class[]{FrequencyLayer.class, WspType.class});
    }

    private HspaMappingModel myHspaMappingModel;

    public HspaMappingTableModel(HspaMappingModel theHspaMappingModel) {
        myHspaMappingModel = theHspaMappingModel;
        theRB = I18n.getI18n().getBundle(getClass());
    }

    @Override
    public String getColumnName(int theColumn) {
        // An unknown column index yields a null name.
        String result = null;

        switch (theColumn) {
            case FREQUENCY_LAYER_COLUMN_INDEX:
                result = theRB.getString("LocalCellGroups.HSPAMappingTableFrequencyColumn");
                break;
            case BASEBAND_HW_COLUMN_INDEX:
                result = theRB.getString("LocalCellGroups.HSPAMappingTableBaseBandHWColumn");
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean isCellEditable(int theRow, int theColumn) {
        boolean result = false;

        // Only the WSP column can be edited, and only when the model-level rules and the
        // layer-level rules all pass for this row's layer.
        if (theColumn == BASEBAND_HW_COLUMN_INDEX) {
            FrequencyLayer key = (FrequencyLayer) getValueAt(theRow, FREQUENCY_LAYER_COLUMN_INDEX);
            result = myHspaMappingModel.shouldEnabled(key);
        }

        return result;
    }

    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public int getRowCount() {
        // The row count is the number of map keys, the same keys getValueAt sorts, so each row
        // index below it names exactly one layer.
        return myHspaMappingModel.getHspaMapping().size();
    }

    public Object getValueAt(int theRowIndex, int theColumnIndex) {
        Object result = null;
        // Sorted afresh on every call, so each cell lookup copies and sorts all keys; a row
        // outside 0 to count minus 1 throws from List.get.
        List<FrequencyLayer> frequencyLayerList = getSortedFrequencyLayers();
        FrequencyLayer frequencyLayer = frequencyLayerList.get(theRowIndex);

        switch (theColumnIndex) {
            case FREQUENCY_LAYER_COLUMN_INDEX:
                result = frequencyLayer;
                break;
            case BASEBAND_HW_COLUMN_INDEX:
                result = myHspaMappingModel.getHspaMapping().get(frequencyLayer);
                break;
            default:
                break;
        }

        return result;
    }

    public void setValueAt(Object theObject, int theRowIndex, int theColumnIndex) {
        // Values that are not WspType are silently ignored. The column is not checked: any WspType
        // is stored as this row's mapping, and the column only selects which cell is reported
        // updated.
        if (theObject instanceof WspType) {
            WspType wspType = (WspType) theObject;
            FrequencyLayer frequencyLayer = (FrequencyLayer) getValueAt(theRowIndex, FREQUENCY_LAYER_COLUMN_INDEX);
            myHspaMappingModel.addHspaMapping(frequencyLayer, wspType);

            // Also stored on the layer itself, which is where DefaultHspaMappingModel.init reads a
            // layer's type when rebuilding.
            frequencyLayer.setHSPAMappingHW(wspType);
            fireTableCellUpdated(theRowIndex, theColumnIndex);
        }
    }

    @Override
    public Class<?> getColumnClass(int theColumnIndex) {
        return theColumnClasses.get(theColumnIndex);
    }

    public boolean isMandatory(int theRowIndex, int theColumnIndex) {
        FrequencyLayer frequencyLayer = (FrequencyLayer) getValueAt(theRowIndex, FREQUENCY_LAYER_COLUMN_INDEX);
        if (theColumnIndex == BASEBAND_HW_COLUMN_INDEX && myHspaMappingModel.isMandatory(frequencyLayer)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isMissing(int theRowIndex, int theColumnIndex) {
        if (theColumnIndex == BASEBAND_HW_COLUMN_INDEX) {
            Object value = getValueAt(theRowIndex, theColumnIndex);
            // NULL_WSP is the only value reported as missing.
            if (value.equals(WspType.NULL_WSP)) {
                return true;
            }
        }
        return false;
    }

    public boolean isValid(int theRowIndex, int theColumnIndex) {
        // There is no per-cell check; every cell reports valid.
        return true;
    }

    public void propertyChange(PropertyChangeEvent theEvent) {
        // Every event source must be a CellGroup, otherwise this cast throws ClassCastException,
        // even for property names handled by no branch.
        CellGroup fireCellGroup = (CellGroup) theEvent.getSource();
        // When the source group has no EUBB WSP, every row of that group is reset to NULL_WSP,
        // whatever type it holds.
        if (theEvent.getPropertyName().equals("bbAllocation") && !fireCellGroup.hasEubbWsp()) {
            for (int row = 0; row < this.getRowCount(); ++row) {
                FrequencyLayer frequencyLayer = (FrequencyLayer) getValueAt(row, FREQUENCY_LAYER_COLUMN_INDEX);
                CellGroup cellGroup = frequencyLayer.getCellGroup();
                if (cellGroup.equals(fireCellGroup)) {
                    // Column 0 is passed, but setValueAt still writes the mapping; only the update
                    // event names column 0.
                    setValueAt(WspType.NULL_WSP, row, FREQUENCY_LAYER_COLUMN_INDEX);
                }
            }
        }
        else if (theEvent.getPropertyName().equals("ultraWsp") && !fireCellGroup.hasUltraWsp()) {
            for (int row = 0; row < this.getRowCount(); ++row) {
                WspType wspType = (WspType) getValueAt(row, BASEBAND_HW_COLUMN_INDEX);
                CellGroup cellGroup = ((FrequencyLayer) getValueAt(row, FREQUENCY_LAYER_COLUMN_INDEX)).getCellGroup();
                if (wspType.equals(WspType.ULTRA_WSP) && cellGroup.equals(fireCellGroup)) {
                    setValueAt(WspType.NULL_WSP, row, FREQUENCY_LAYER_COLUMN_INDEX);
                }
            }
        }
        else if (theEvent.getPropertyName().equals("frequencyLayer")
                && theEvent.getOldValue().equals(ObjectModel.NULL_OBJECT)) {

            // Applies to a newly created layer (old value NULL_OBJECT): if it has NULL_GROUP it
            // gets a NULL_WSP row; if it belongs to a real group, nothing is added and no refresh
            // fires.
            FrequencyLayer newFrequencyLayer = (FrequencyLayer) theEvent.getNewValue();
            CellGroup cellGroup = newFrequencyLayer.getCellGroup();
            if (cellGroup.equals(CellGroup.NULL_GROUP)) {
                myHspaMappingModel.addHspaMapping(newFrequencyLayer, WspType.NULL_WSP);
                fireTableDataChanged();
            }
        }
        else {
            // Any other event only repaints the table; the first two branches above repaint row by
            // row through setValueAt.
            fireTableDataChanged();
        }
    }

    private List<FrequencyLayer> getSortedFrequencyLayers() {
        // Sorts a copy of the keys by ascending getIndex, e.g. indices 3, 1, 2 become rows 0, 1, 2
        // holding 1, 2, 3; equal indices keep the unspecified HashMap order, since the sort is
        // stable.
        List<FrequencyLayer> tempList = new ArrayList<FrequencyLayer>(myHspaMappingModel.getHspaMapping().keySet());
        Collections.sort(tempList, new Comparator() {
            public int compare(Object arg1, Object arg2) {
                FrequencyLayer layer1 = (FrequencyLayer) arg1;
                FrequencyLayer layer2 = (FrequencyLayer) arg2;
                return Integer.valueOf(layer1.getIndex()).compareTo(Integer.valueOf(layer2.getIndex()));
            }
        });

        return new CopyOnWriteArrayList<FrequencyLayer>(tempList);
    }
}
