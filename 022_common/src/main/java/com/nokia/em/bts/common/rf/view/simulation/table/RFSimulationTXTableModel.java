package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.bts.common.rf.data.RFCarrierProvider;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.bts.common.rf.view.table.RFTableUtility;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * This class stores and provides the data to be displayed in the RFSimulationTXTable.
 *
 */
public class RFSimulationTXTableModel extends DefaultTableModel
        implements PValidatableTableModel {

    public static final int CELL_ID_COLUMN = 0;
    public static final int FREQ_BAND_COLUMN = 1;
    public static final int BANDWIDTH_COLUMN = 2;
    public static final int ARFCN_COLUMN = 3;
    public static final int CENTER_FREQ_COLUMN = 4;

    private static final int ROW_COUNT = 3;
    private static final int COLUMN_COUNT = 5;
    private static final ResourceBundle myRB = I18n.getI18n()
            .getBundle(RFSimulationTXTableModel.class);
    public static final String SIMULATED_CELL = myRB
            .getString("RFSimulationTabPanel_SimulatedCell_Text");

    public static final String NEW_ANTENNA = myRB
            .getString("RFSimulationTabPanel_NewAntenna_text");

    private RFAntenna mySelectedAntenna;

    private final List<RFCellData> myAntennaCells = new ArrayList<>();
    private final List<String> myColumnNames = new ArrayList<>();

    /**
     * These maps are static, so selections are kept per antenna name across all model instances;
     * every row list is looked up by getSelectedAntennaName(), and NEW_ANTENNA is the key when no
     * antenna is selected.
     */
    private static Map<String, List<String>> mySelectedCellIdMap = new HashMap<>();
    private static Map<String, List<String>> mySelectedFreqBandMap = new HashMap<>();
    private static Map<String, List<Double>> mySelectedBandwidthMap = new HashMap<>();
    private static Map<String, List<Integer>> mySelectedTxArfcnMap = new HashMap<>();
    private static Map<String, List<Double>> mySelectedCenterFreqMap = new HashMap<>();

    private final List<RFTableModelListener> myListeners = new ArrayList<>();
    private final Map<Integer, BiFunction<List<?>, Integer, Object>> myColumnRFCellDataMap = new HashMap<>();
    private final Map<Integer, Supplier<List<?>>> mySelectedListMap = new HashMap<>();

    /**
     * Default Constructor.
     */
    public RFSimulationTXTableModel() {
        myColumnNames.add(myRB.getString("RFSimulationTabPanel_CellId_Text"));
        myColumnNames.add(myRB.getString("RFSimulationTabPanel_FrequencyBand_Text"));
        myColumnNames.add(myRB.getString("RFSimulationTabPanel_Bandwidth_Text"));
        myColumnNames.add(myRB.getString("RFSimulationTabPanel_ARFCN_text"));
        myColumnNames.add(myRB.getString("RFSimulationTabPanel_CenterFrequency_Text"));
        initializeColumRFCellDataMap();
        initializeSelectedListMap();
    }

    /**
     * Initialize column index to the corresponding {@link RFCellData}'s field map.
     */
    private void initializeColumRFCellDataMap() {
        // Each getter is guarded by the size of the column's own list, so a row beyond that list
        // reads as null instead of throwing.
        myColumnRFCellDataMap.put(CELL_ID_COLUMN, (list, row) -> row < list.size() ? getSelectedCellId(row) :  null);
        myColumnRFCellDataMap.put(FREQ_BAND_COLUMN, (list, row) -> row < list.size() ? getSelectedFreqBand(row) :  null);
        myColumnRFCellDataMap.put(BANDWIDTH_COLUMN, (list, row) -> row < list.size() ? getSelectedBandwith(row) : null);
        myColumnRFCellDataMap.put(ARFCN_COLUMN, (list, row) -> row < list.size() ? getSelectedTxArfcn(row) :  null);
        myColumnRFCellDataMap.put(CENTER_FREQ_COLUMN, (list, row) -> row < list.size() ? getSelectedCenterFreq(row) :  null);
    }

    /**
     * Initialize the column and its corresponding selected list
     */
    private void initializeSelectedListMap() {
        mySelectedListMap.put(CELL_ID_COLUMN, this::getSelectedCellIdList);
        mySelectedListMap.put(FREQ_BAND_COLUMN, this::getSelectedFreqBandList);
        mySelectedListMap.put(BANDWIDTH_COLUMN, this::getSelectedBandwidthList);
        mySelectedListMap.put(ARFCN_COLUMN, this::getSelectedTxArfcnList);
        mySelectedListMap.put(CENTER_FREQ_COLUMN, this::getSelectedCenterFreqList);
    }

    /**
     * Updates the selected antenna and if it is present update the corresponding antenna TX cells
     * for the given antenna.
     *
     * @param antenna
     *            the Antenna currently selected.
     */
    public void setSelectedAntenna(RFAntenna antenna) {
        mySelectedAntenna = antenna;
        // A null antenna clears the cell list and selects the NEW_ANTENNA entry in the static
        // maps.
        setAntennaCells(Optional.ofNullable(antenna).map(RFAntenna::getTxCells).orElse(null));
    }

    /**
     * Sets the information to be displayed in the RFSimulationTXTable.
     *
     * @param antennaCells
     *            List of cells attached to the Antenna.
     */
    private void setAntennaCells(List<RFCellData> antennaCells) {
        myAntennaCells.clear();
        Optional.ofNullable(antennaCells).ifPresent(myAntennaCells::addAll);
        // The values must be updated before the change event, so listeners redraw from the lists
        // of the newly selected antenna.
        updateValues();
        super.fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Updates the corresponding value for Antenna properties while changing the selected antenna.
     *
     * It will be populated based on the following scenarios <br/>
     * <ul>
     * <li>Antenna is newly assigned to the BTS : The list contains the default selected values</li>
     * <li>Antenna which is already assigned to the BTS : The list contains the selected properties
     * associated to the antenna</li>
     * <ul>
     */
    private void updateValues() {
        List<String> selectedCellId = getSelectedCellIdList();
        List<String> selectedFreqBands = getSelectedFreqBandList();
        List<Double> selectedBandwidths = getSelectedBandwidthList();
        List<Integer> selectedTxArfcns = getSelectedTxArfcnList();
        List<Double> selectedCenterFreqs = getSelectedCenterFreqList();

        // getRowCount() is fixed at 3, so this branch is never taken as the code stands.
        if (getRowCount() == 0) {
            RFTableUtility.clearLists(selectedCellId, selectedFreqBands, selectedBandwidths,
                    selectedTxArfcns, selectedCenterFreqs);
        } else if (!Optional.ofNullable(mySelectedAntenna).isPresent()) {
            RFTableUtility.initListWithNull(getRowCount(), selectedCellId, selectedFreqBands,
                    selectedBandwidths, selectedTxArfcns, selectedCenterFreqs);
        } else if (selectedCellId.size() == 0
                && Optional.ofNullable(mySelectedAntenna).isPresent()) {
            initListWithBTSData(selectedCellId, selectedFreqBands, selectedBandwidths,
                    selectedTxArfcns, selectedCenterFreqs);
        } else if (selectedCellId.size() > 0 && Optional.ofNullable(mySelectedAntenna).isPresent()) {
            updateSelectedList(selectedCellId, selectedFreqBands, selectedBandwidths,
                    selectedTxArfcns, selectedCenterFreqs);
        }
    }

    /**
     * Initializes the selected cell data list with the corresponding values from the antenna
     * cells.
     *
     * @param selectedCellId
     *            the selected cell id list
     * @param selectedFreqBands
     *            the selected freq bands list
     * @param selectedBandwidths
     *            the selected bandwidths list
     * @param selectedTxArfcns
     *            the selected arfcns list
     * @param selectedCenterFreqs
     *            the selected center freq list
     */
    private void initListWithBTSData(List<String> selectedCellId, List<String> selectedFreqBands,
            List<Double> selectedBandwidths, List<Integer> selectedTxArfcns,
            List<Double> selectedCenterFreqs) {
        for (int i = 0; i < getRowCount(); i++) {
            boolean isToSetBTSValue = i < myAntennaCells.size();
            selectedCellId.add(isToSetBTSValue ? myAntennaCells.get(i).toString() : null);
            selectedFreqBands
                    .add(isToSetBTSValue ? myAntennaCells.get(i).getFrequencyBand() : null);
            selectedBandwidths
                    .add(isToSetBTSValue ? myAntennaCells.get(i).getTxBandwidth() : null);
            selectedTxArfcns.add(isToSetBTSValue ? myAntennaCells.get(i).getTxArfcn() : null);
            selectedCenterFreqs
                    .add(isToSetBTSValue ? myAntennaCells.get(i).getTxCenterFreq() : null);
        }
    }

    /**
     * <p>
     * Updates the selected cellData values i.e. {@link #mySelectedCellIdMap} ,
     * {@link #mySelectedFreqBandMap} ,{@link #mySelectedBandwidthMap} , {@link #mySelectedTxArfcnMap}
     * , {@link #mySelectedCenterFreqMap} if the list is already set with the list of selected cell Id
     * </p>
     * <i>Usually the list is set with the values if the Antenna is associated to a BTS</i>
     * <p>
     * Validates each of the list items against the {@link #myAntennaCells}, if the item is
     * available in the antennCells then update it in the corresponding list else set it to null
     * and set it to the corresponding list. The Simulated Cell Id property in
     * {@link #mySelectedCellIdMap} will not be modified.
     * </p>
     *
     *
     * @param selectedCellId
     *            the selected cell id list
     * @param selectedFreqBands
     *            the selected freq bands list
     * @param selectedBandwidths
     *            the selected bandwidths list
     * @param selectedTxArfcns
     *            the selected arfcns list
     * @param selectedCenterFreqs
     *            the selected center freq list
     */
    private void updateSelectedList(List<String> selectedCellId, List<String> selectedFreqBands,
            List<Double> selectedBandwidths, List<Integer> selectedTxArfcns,
            List<Double> selectedCenterFreqs) {

        // This is the same text as SIMULATED_CELL, read again from the bundle.
        String sim = myRB.getString("RFSimulationTabPanel_SimulatedCell_Text");

        for (int i = 0; i < getRowCount(); i++) {
            String cellId = selectedCellId.get(i);

            // Null rows and simulated rows keep their values; only rows naming a real cell are
            // refreshed or cleared.
            if (cellId != null && !cellId.startsWith(sim)) {
                boolean find = false;
                for (RFCellData cell : myAntennaCells) {
                    if (cellId.equals(cell.toString())) {
                        selectedFreqBands.set(i, cell.getFrequencyBand());
                        selectedBandwidths.set(i, cell.getTxBandwidth());
                        selectedTxArfcns.set(i, cell.getTxArfcn());
                        selectedCenterFreqs.set(i, cell.getTxCenterFreq());
                        find = true;
                        break;
                    }
                }

                // A cell id that no longer matches any antenna cell clears the whole row, so no
                // stale properties remain.
                if (!find) {
                    selectedCellId.set(i, null);
                    selectedFreqBands.set(i, null);
                    selectedBandwidths.set(i, null);
                    selectedTxArfcns.set(i, null);
                    selectedCenterFreqs.set(i, null);
                }
            }
        }
    }

    /**
     * Returns the table cell value at the given row and column. The frequency band is null if the
     * cell id of the row is null or empty.
     */

    @Override
    public Object getValueAt(int row, int column) {
        String selectedCellId = getSelectedCellId(row);
        if (column == FREQ_BAND_COLUMN) {
            // The frequency band shows empty for a row without a cell id, even where a band is
            // stored, since setting the band fills every row.
            if (!Optional.ofNullable(selectedCellId).isPresent() || selectedCellId.isEmpty()) {
                return null;
            }
        }
        // Every column 0 to 4 needs an entry in both maps; any other column gives a
        // NullPointerException here.
        return myColumnRFCellDataMap.get(column).apply(mySelectedListMap.get(column).get(), row);
    }

    /**
     * Update the cell values of the table when aValue has the type expected by the column.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        List<String> selectedCellId = getSelectedCellIdList();
        List<String> selectedFreqBands = getSelectedFreqBandList();
        List<Double> selectedBandwidths = getSelectedBandwidthList();
        List<Integer> selectedTxArfcns = getSelectedTxArfcnList();
        List<Double> selectedCenterFreqs = getSelectedCenterFreqList();

        if (column == CELL_ID_COLUMN && aValue instanceof String) {
            // The last argument is passed on to listeners as the column; bandwidth reports
            // FREQ_BAND_COLUMN, and ARFCN and center frequency report the column before their own.
            updateCellValue(selectedCellId, getSelectedCellId(row), aValue, row, column, column);
            // After a cell id changes, the other properties of the row are filled from the
            // matching antenna cell or reset.
            updateCellPropertyValues(aValue, row, column);
        } else if (column == FREQ_BAND_COLUMN && aValue instanceof String) {
            updateCellValue(selectedFreqBands, getSelectedFreqBand(row), aValue, row, column,
                    column);
        } else if (column == BANDWIDTH_COLUMN && aValue instanceof Double) {
            updateCellValue(selectedBandwidths, getSelectedBandwith(row), aValue, row, column,
                    FREQ_BAND_COLUMN);
        } else if (column == ARFCN_COLUMN && aValue instanceof Integer) {
            updateCellValue(selectedTxArfcns, getSelectedTxArfcn(row), aValue, row, column,
                    Integer.valueOf(ARFCN_COLUMN - 1));
        } else if (column == CENTER_FREQ_COLUMN && aValue instanceof Double) {
            updateCellValue(selectedCenterFreqs, getSelectedCenterFreq(row), aValue, row, column,
                    CENTER_FREQ_COLUMN - 1);

        }
    }

    /**
     * Update the corresponding cell property values based on the below scenarios
     *
     * <ul>
     * <li>The row is not a simulated row and the new cell id is null or not empty: the properties
     * of the row are taken from the matching antenna cell</li>
     * <li>Otherwise the bandwidth, arfcn and center frequency of the row are set to null and the
     * frequency band of the row is set to the frequency band of the first row, if present</li>
     * </ul>
     *
     * @param aValue
     *            the new value
     * @param row
     *            the current row
     * @param column
     *            the current column
     */
    private void updateCellPropertyValues(Object aValue, int row, int column) {
        List<String> selectedFreqBands = getSelectedFreqBandList();
        List<Double> selectedBandwidths = getSelectedBandwidthList();
        List<Integer> selectedTxArfcns = getSelectedTxArfcnList();
        List<Double> selectedCenterFreqs = getSelectedCenterFreqList();
        // aValue is always a String here, so the null test never holds; an empty cell id takes the
        // reset path.
        if (!isSimulatedRow(row)
                && (!Optional.ofNullable(aValue).isPresent() || !aValue.toString().isEmpty())) {
            updateListWithBTSData(row, (String) aValue, selectedFreqBands, selectedBandwidths,
                    selectedTxArfcns, selectedCenterFreqs);
        } else {
            updateListWithNull(row, selectedBandwidths, selectedTxArfcns, selectedCenterFreqs);
            // Row 0 holds the shared frequency band, so a reset row copies it; when row 0 has no
            // band, the row keeps its own band.
            String freqBand = selectedFreqBands.get(0);
            if (Optional.ofNullable(freqBand).isPresent()) {
                selectedFreqBands.set(row, freqBand);
            }
        }
        super.fireTableCellUpdated(row, column);
    }

    /**
     * Sets the value at the given row of each of the lists to null.
     *
     * @param row
     *            the current row
     * @param lists
     *            the cell property values to be reset as null
     */
    private void updateListWithNull(int row, List... lists) {
        Arrays.asList(lists).forEach(list -> list.set(row, null));
    }

    /**
     * Update list with BTS data.
     *
     * @param row
     *            the row
     * @param cellId
     *            the cell id
     * @param selectedFreqBands
     *            the selected freq bands
     * @param selectedBandwidths
     *            the selected bandwidths
     * @param selectedTxArfcns
     *            the selected tx arfcns
     * @param selectedCenterFreqs
     *            the selected center freqs
     */
    private void updateListWithBTSData(int row, String cellId, List<String> selectedFreqBands,
            List<Double> selectedBandwidths, List<Integer> selectedTxArfcns,
            List<Double> selectedCenterFreqs) {

        int index = getCellIndex(cellId);
        // getCellIndex returns -1 when no cell matches, which leaves the row unchanged.
        if (index < myAntennaCells.size() && index != -1) {
            selectedFreqBands.set(row, myAntennaCells.get(index).getFrequencyBand());
            selectedBandwidths.set(row, myAntennaCells.get(index).getTxBandwidth());
            selectedTxArfcns.set(row, myAntennaCells.get(index).getTxArfcn());
            selectedCenterFreqs.set(row, myAntennaCells.get(index).getTxCenterFreq());
        }
    }

    /**
     * Returns the corresponding cell present at index position in the antenna cells.
     *
     * @param cellId
     *            the id of the cell to be found in the myCells list.
     * @return index of the cell matching the cellId.
     */
    private int getCellIndex(String cellId) {
        int index = 0;
        for (RFCellData cell : myAntennaCells) {
            // Null entries in the cell list are skipped instead of failing on toString().
            boolean isPresent = Optional.ofNullable(cell)
                    .map(item -> item.toString().equals(cellId)).orElse(false);
            if (isPresent) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Sets the new value in the selected list and notifies the listeners through
     * {@link RFTableModelListener#tableValueChange()} when the new value differs from the current
     * value, and always through
     * {@link RFTableModelListener#tableValueChange(Object, int, int)}.
     *
     * @param selectedItem
     *            the item
     * @param currentValue
     *            the current row
     * @param newValue
     *            the Object
     * @param row
     *            the row to be updated
     * @param column
     *            the column to be updated
     * @param rowToBeUpdate
     *            the row col to be updated
     */
    private void updateCellValue(List selectedItem, Object currentValue, Object newValue, int row,
            int column, int rowToBeUpdate) {
        // The no-argument notification fires when the new value differs from the current one;
        // the call with the value always fires.
        if (!Objects.equals(currentValue, newValue)) {
            notifyTableModelValueChange();
        }
        setNewValue(selectedItem, newValue, row, column);
        notifyTableValueChange(newValue, row, rowToBeUpdate);
    }

    /**
     * Set the new value to the corresponding list
     *
     * @param selectedItem
     *            the selected Item
     * @param newValue
     *            the new value
     * @param row
     *            the row to be set
     * @param column
     *            the col to be set
     */
    private void setNewValue(List selectedItem, Object newValue, int row, int column) {
        if (column == FREQ_BAND_COLUMN) {
            // The frequency band is one value for all rows, so it is written to every row; the
            // update event is still fired for the edited row only.
            for (int i = 0; i < getRowCount(); i++) {
                // The cast goes through getColumnClass(column), so the new value must match that
                // type or a ClassCastException is thrown.
                selectedItem.set(i, getColumnClass(column).cast(newValue));
                super.fireTableCellUpdated(row, column);
            }
        } else {
            selectedItem.set(row, getColumnClass(column).cast(newValue));
            super.fireTableCellUpdated(row, column);
        }
    }

    /**
     * Gets the selected antenna name.
     *
     * @return the selected antenna name
     */
    private String getSelectedAntennaName() {
        // The antenna's toString() is the map key; two antennas with the same text share one set
        // of selections.
        return Optional.ofNullable(mySelectedAntenna).map(RFAntenna::toString)
                .orElse(NEW_ANTENNA);
    }

    /**
     * Get the corresponding cell id available at the row.
     * <p>
     *  Returns null if the row is outside the selected cell id list.
     * </p>
     *
     * @param row
     *            the row
     * @return the selected cell id
     */
    public String getSelectedCellId(int row) {
        List<String> selectedCellIdList = getSelectedCellIdList();

        // The range check must come before list.get(row), which would throw for a row outside the
        // list.
        if (row >= selectedCellIdList.size() || row < 0) {
            return null;
        }
        return Optional.ofNullable(selectedCellIdList).map(list -> list.get(row))
                .orElse(null);
    }

    /**
     * Gets the selected freq band.
     *
     * @param row
     *            the row
     * @return the selected freq band
     */
    public String getSelectedFreqBand(int row) {
        List<String> selectedFreqBandList = getSelectedFreqBandList();

        if (row >= selectedFreqBandList.size() || row < 0) {
            return null;
        }
        return Optional.ofNullable(selectedFreqBandList).map(list -> list.get(row))
                .orElse(null);
    }

    /**
     * Gets the selected bandwith.
     *
     * @param row
     *            the row
     * @return the selected bandwith
     */
    public Double getSelectedBandwith(int row) {
        List<Double> selectedBandwidthList = getSelectedBandwidthList();
        if (row >= selectedBandwidthList.size() || row < 0) {
            return null;
        }
        return Optional.ofNullable(selectedBandwidthList).map(list -> list.get(row))
                .orElse(null);
    }

    /**
     * Gets the selected tx arfcn.
     *
     * @param row
     *            the row
     * @return the selected tx arfcn
     */
    public Integer getSelectedTxArfcn(int row) {
        List<Integer> selectedTxArfcnList = getSelectedTxArfcnList();
        if (row >= selectedTxArfcnList.size() || row < 0) {
            return null;
        }
        return Optional.ofNullable(selectedTxArfcnList).map(list -> list.get(row))
                .orElse(null);
    }

    /**
     * Gets the selected center freq.
     *
     * @param row
     *            the row
     * @return the selected center freq
     */
    public Double getSelectedCenterFreq(int row) {
        List<Double> selectedCenterFreqList = getSelectedCenterFreqList();
        if (row >= selectedCenterFreqList.size() || row < 0) {
            return null;
        }
        return Optional.ofNullable(selectedCenterFreqList).map(list -> list.get(row))
                .orElse(null);
    }

    /**
     * Returns the current selected Antenna.
     *
     */
    public RFAntenna getSelectedAntenna() {
        return mySelectedAntenna;
    }

    /**
     * Returns the ids of the antenna cells which are not yet selected in the table.
     *
     */
    public List<String> getAvailableCells() {
        if (!Optional.ofNullable(mySelectedAntenna).isPresent()) {
            // The raw empty list cannot be changed; a caller adding to it gets
            // UnsupportedOperationException.
            return Collections.EMPTY_LIST;
        }
        return myAntennaCells.stream()
                .filter(cell -> !getSelectedCellIdList().contains(cell.toString()))
                .map(RFCellData::toString).collect(Collectors.toList());
    }

    /**
     * Gets the selected cell id list.
     *
     * @return the selected cell id list
     */
    @SuppressWarnings("unchecked")
    private List<String> getSelectedCellIdList() {
        List<String> newList = new ArrayList<>();

        // putIfAbsent returns null when it stored newList, and the stored list otherwise, so the
        // caller always gets the list that is kept in the map.
        return Optional
                .ofNullable(mySelectedCellIdMap.putIfAbsent(getSelectedAntennaName(), newList))
                .orElse(newList);
    }

    /**
     * Gets the selected freq band list.
     *
     * @return the selected freq band list
     */
    @SuppressWarnings("unchecked")
    private List<String> getSelectedFreqBandList() {
        List<String> newList = new ArrayList<>();
        return Optional
                .ofNullable(mySelectedFreqBandMap.putIfAbsent(getSelectedAntennaName(), newList))
                .orElse(newList);
    }

    /**
     * Gets the selected bandwidth list.
     *
     * @return the selected bandwidth list
     */
    @SuppressWarnings("unchecked")
    private List<Double> getSelectedBandwidthList() {
        List<Double> newList = new ArrayList<>();
        return Optional
                .ofNullable(mySelectedBandwidthMap.putIfAbsent(getSelectedAntennaName(), newList))
                .orElse(newList);

    }

    /**
     * Gets the selected tx arfcn list.
     *
     * @return the selected tx arfcn list
     */
    @SuppressWarnings("unchecked")
    private List<Integer> getSelectedTxArfcnList() {
        List<Integer> newList = new ArrayList<>();
        return Optional
                .ofNullable(mySelectedTxArfcnMap.putIfAbsent(getSelectedAntennaName(), newList))
                .orElse(newList);
    }

    /**
     * Gets the selected center freq list.
     *
     * @return the selected center freq list
     */
    @SuppressWarnings("unchecked")
    private List<Double> getSelectedCenterFreqList() {
        List<Double> newList = new ArrayList<>();
        return Optional
                .ofNullable(mySelectedCenterFreqMap.putIfAbsent(getSelectedAntennaName(), newList))
                .orElse(newList);
    }

    /**
     * Returns the Type of data to be accepted in each column.
     *
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == ARFCN_COLUMN) {
            return Integer.class;
        }
        if (columnIndex == BANDWIDTH_COLUMN || columnIndex == CENTER_FREQ_COLUMN) {
            // Number.class lets the table pick a numeric renderer, and setNewValue casts to it, so
            // these columns accept any Number.
            return Number.class;
        }
        if (columnIndex == CELL_ID_COLUMN || columnIndex == FREQ_BAND_COLUMN) {
            return String.class;
        }
        return Object.class;
    }

    /**
     * Returns whether a cell is editable or not.
     *
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == CELL_ID_COLUMN) {
            // The third cell id can only be edited once both rows 0 and 1 have one.
            if (row == 2 && (isSelectedCellIdEmptyOrNull(0) || isSelectedCellIdEmptyOrNull(1))) {
                return false;
            }
            return true;
        } else if (col == FREQ_BAND_COLUMN) {
            return isFrequencyBandEnabled(row);
        } else if (col == BANDWIDTH_COLUMN || col == ARFCN_COLUMN) {
            return isSimulatedRow(row);
        }
        return false;
    }

    /**
     * Returns true if the cellId property at the row is null or empty
     *
     * @return true, if is selected cell id empty or null
     */
    private boolean isSelectedCellIdEmptyOrNull(int indx) {
        String selectedCellId = getSelectedCellId(indx);
        return (!Optional.ofNullable(selectedCellId).isPresent() || selectedCellId.isEmpty());
    }

    /**
     * Returns true only for the first row when it is a simulated row.
     *
     * @param row
     *            the row
     * @return true if the frequency band of the row can be edited
     */
    private boolean isFrequencyBandEnabled(int row) {
        if (!isSimulatedRow(row)) {
            return false;
        } else if (row == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the cell id at the specified row starts with the simulated cell text.
     *
     */
    public boolean isSimulatedRow(int row) {
        // This test comes first so a short list gives false before any lookup.
        if (row >= getSelectedCellIdList().size()) {
            return false;
        }
        return Optional.ofNullable(getSelectedCellId(row))
                .map(cell -> cell.startsWith(SIMULATED_CELL)).orElse(false);
    }

    /**
     * Returns the number of rows present in the table model.
     *
     */

    @Override
    public int getRowCount() {
        return ROW_COUNT;
    }

    /**
     * Returns the number of columns present in the table model.
     *
     */

    @Override
    public int getColumnCount() {
        // myColumnNames is final and set when the field is declared, so this always returns 5 from
        // the names and never falls back to COLUMN_COUNT.
        return Optional.ofNullable(myColumnNames).map(List::size).orElse(COLUMN_COUNT);
    }

    /**
     * Returns the column name for the particular column.
     *
     */
    @Override
    public String getColumnName(int column) {
        return myColumnNames.get(column);
    }

    /**
     * Indicates if a field input is mandatory or not. True for the first two rows and for a
     * simulated row.
     *
     */
    @Override
    public boolean isMandatory(int row, int column) {

        if (row == 0 || row == 1 || isSimulatedRow(row)) {
            return true;
        }
        return false;
    }

    /**
     * Validate each input and indicates the state depending on the following scenarios.
     * <ul>
     * <li>Returns true if the row is not simulated row</li>
     * <li>If the row is a simulated row then, the ARFCN must be validated against the
     * bandwidth and frequency band</li>
     *
     * </ul>
     *
     */
    @Override
    public boolean isValid(int row, int column) {
        if (!isSimulatedRow(row)) {
            return true;
        }

        // An ARFCN is checked only when band, bandwidth and ARFCN are all set; a row still missing
        // one of them counts as valid.
        if (shouldValidateArfcn(row, column)) {
            RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime()
                    .getObject(RFCarrierProvider.class);
            return carrierProvider.isValidARFCNValue(getSelectedBandwith(row),
                    RFCellDataUtils.getUtraFreqBandAsInt(getSelectedFreqBand(row)),
                    getSelectedTxArfcn(row));
        }

        return true;
    }

    /**
     * Confirms if the cell should be validated or not based on the corresponding cell value
     *
     * @param row
     *            the row
     * @param column
     *            the col
     * @return true, if successful
     */
    private boolean shouldValidateArfcn(int row, int column) {

        return column == ARFCN_COLUMN && Optional.ofNullable(getSelectedFreqBand(row)).isPresent()
                && Optional.ofNullable(getSelectedTxArfcn(row)).isPresent()
                && Optional.ofNullable(getSelectedBandwith(row)).isPresent();
    }

    /**
     * Returns whether the data of the table has missing or not
     *
     */
    @Override
    public boolean isMissing(int row, int column) {
        // An empty String value counts as missing, the same as null.
        return !Optional.ofNullable(getValueAt(row, column)).isPresent()
                || getValueAt(row, column).toString().isEmpty();
    }

    /**
     * Add {@link RFTableModelListener} to the listeners.
     *
     * @param listener
     *            the listener
     */
    public void addRFTableModelListener(RFTableModelListener listener) {
        myListeners.add(listener);
    }

    /**
     * Removes the specified listener from the listeners.
     *
     * @param listener
     *            the listener
     */
    public void removeRFTableModelListener(RFTableModelListener listener) {
        myListeners.remove(listener);
    }

    /**
     * Notify all the listeners
     * {@link RFTableModelListener#tableValueChange()}
     */
    protected void notifyTableModelValueChange() {
        myListeners.forEach(RFTableModelListener::tableValueChange);
    }

    /**
     * Notify all the listeners
     * {@link RFTableModelListener#tableValueChange(Object, int, int)}
     *
     * @param value
     *            the value
     * @param row
     *            the row
     * @param column
     *            the column
     */
    protected void notifyTableValueChange(Object value, int row, int column) {
        myListeners.forEach(listener -> listener.tableValueChange(value, row, column));
    }

}
