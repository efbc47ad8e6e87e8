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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * RFSimulationRXTableModel maintains information about all rows included to the particular RX table
 */
public class RFSimulationRXTableModel extends DefaultTableModel implements PValidatableTableModel
{
    /**
     * Column indexes key both lambda maps below; getValueAt throws a NullPointerException for any
     * column outside 0..3.
     */
    public static final int CELL_ID_COLUMN = 0;
    public static final int BANDWIDTH_COLUMN = 1;
    public static final int ARFCN_COLUMN = 2;
    public static final int CENTER_FREQ_COLUMN = 3;

    private static final int RX_TABLE_ROW_COUNT = 3;
    private static final int RX_TABLE_COLUMN_COUNT = 4;

    /**
     * The bundle is loaded for the TX model class, so the RX column texts come from the TX
     * resources.
     */
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFSimulationTXTableModel.class);
    public static final String SIMULATED_CELL = myRB.getString("RFSimulationTabPanel_SimulatedCell_Text");

    private RFSimulationTXTableModel myTXTableModel;

    private final List<String> myColumnNames = new ArrayList<>();
    private final List<RFCellData> myAntennaCells = new ArrayList<>();

    /**
     * Each map is keyed by antenna name, so every antenna, and the NEW_ANTENNA placeholder, keeps
     * its own row values while another is selected.
     */
    private Map<String, List<String>> mySelectedCellIdMap = new HashMap<>();
    private Map<String, List<Double>> mySelectedBandwidthMap = new HashMap<>();

    private Map<String, List<Integer>> mySelectedRxArfcnMap = new HashMap<>();
    private Map<String, List<Double>> mySelectedCenterFreqMap = new HashMap<>();

    private final List<RFTableModelListener> myListeners = new ArrayList<>();

    private final Map<Integer, BiFunction<List<?>, Integer, Object>> myColumRFCellDataMap = new HashMap<>();
    private final Map<Integer, Supplier<List<?>>> mySelectedListMap = new HashMap<>();

    /**
     * Constructor for RFSimulationRXTableModel class
     * @param rfSimulationTXTableModel table model for TX table which maintain all cells displayed in TX table
     */
    public RFSimulationRXTableModel(final RFSimulationTXTableModel rfSimulationTXTableModel)
    {
        myTXTableModel = rfSimulationTXTableModel;

        // RX rows follow TX edits through this listener, which forwards them into setValueAt.
        myTXTableModel.addRFTableModelListener(new RFSimulationRXTableUpdater(this));

        myColumnNames.add(myRB.getString("RFSimulationTabPanel_CellId_Text"));
        myColumnNames.add(myRB.getString("RFSimulationTabPanel_Bandwidth_Text"));
        myColumnNames.add(myRB.getString("RFSimulationTabPanel_ARFCN_text"));
        myColumnNames.add(myRB.getString("RFSimulationTabPanel_CenterFrequency_Text"));
        initializeColumRFCellDataMap();
        initializeSelectedListMap();
    }

    /**
     * <p>
     * Initializes the map which contains column and RF cell data pair. It will be used to get value at particular column and row.
     * </p>
     */
    private void initializeColumRFCellDataMap()
    {
        // Rows beyond the list length read as null, so the table shows empty cells before the
        // lists are filled.
        myColumRFCellDataMap.put(CELL_ID_COLUMN,
                                 (list, row) -> (row < list.size()) ? getSelectedCellId(row) : null);
        myColumRFCellDataMap.put(BANDWIDTH_COLUMN,
                                 (list, row) -> (row < list.size() ? getSelectedBandwith(row) : null));
        myColumRFCellDataMap.put(ARFCN_COLUMN,
                                 (list, row) -> (row < list.size()) ? getSelectedRxArfcn(row) : null);
        myColumRFCellDataMap.put(CENTER_FREQ_COLUMN,
                                 (list, row) -> (row < list.size()) ? getSelectedCenterFreq(row) : null);
    }

    /**
     * <p>
     * Initializes the map which contains column and RF cell data list pair.
     * </p>
     */
    private void initializeSelectedListMap()
    {
        mySelectedListMap.put(CELL_ID_COLUMN, () -> getSelectedCellIdList());
        mySelectedListMap.put(BANDWIDTH_COLUMN, () -> getSelectedBandwidthList());
        mySelectedListMap.put(ARFCN_COLUMN, () -> getSelectedRxArfcnList());
        mySelectedListMap.put(CENTER_FREQ_COLUMN, () -> getSelectedCenterFreqList());
    }

    /**
     * Function to handle a row selection in a TX DeviceTable!
     * Updates the RX table values.
     */
    public void updateTableValues()
    {
        myAntennaCells.clear();
        // The map result is discarded; the chain only copies the antenna's RX cells when both
        // antenna and cell list are non-null.
        Optional.ofNullable(myTXTableModel.getSelectedAntenna())
                .map(RFAntenna::getRxCells)
                .map(myAntennaCells::addAll);

        //bts data were added into RX table if selected TX antenna exists.
        updateValues();
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Exactly one branch runs; getRowCount is fixed at 3, so the empty-row branch is never taken
     * while that holds.
     */
    private void updateValues()
    {
        //Copying to local instances because getter creates new if null. Else only empty list will be returned.
        final List<String> selectedCellId = getSelectedCellIdList();
        final List<Double> selectedBandwidths = getSelectedBandwidthList();
        final List<Integer> selectedRxArfcns = getSelectedRxArfcnList();
        final List<Double> selectedCenterFreqs = getSelectedCenterFreqList();

        //clear lists if there is no row.
        if(getRowCount() == 0)
        {
            RFTableUtility.clearLists(selectedCellId, selectedBandwidths, selectedRxArfcns, selectedCenterFreqs);
        }
        else if(!Optional.ofNullable(myTXTableModel.getSelectedAntenna()).isPresent())
        {
            // No antenna selected: the NEW_ANTENNA lists are filled with nulls for every row.
            RFTableUtility.initListWithNull(getRowCount(), selectedCellId, selectedBandwidths,
                    selectedRxArfcns, selectedCenterFreqs);
        }
        else if(selectedCellId.size() == 0 && Optional.ofNullable(myTXTableModel.getSelectedAntenna()).isPresent())
        {
            //add data for first time when lists are empty and an antenna is selected
            initListWithBTSData(selectedCellId, selectedBandwidths, selectedRxArfcns, selectedCenterFreqs);
        }
        else if(selectedCellId.size() > 0 && Optional.ofNullable(myTXTableModel.getSelectedAntenna()).isPresent())
        {
            //update value for existing rows
            updateSelectedList(selectedCellId, selectedBandwidths, selectedRxArfcns, selectedCenterFreqs);
        }
    }

    /**
     * Function adds information about Rx cell of selected antenna configuration in device table
     * @param selectedCellId list of RX cell names
     * @param selectedBandwidths list of bandwidths for RX cells
     * @param selectedTxArfcns list of arfcn for RX cells
     * @param selectedCenterFreqs list of center frequencies for RX cells
     */
    private void initListWithBTSData(final List<String> selectedCellId,
                                     final List<Double> selectedBandwidths,
                                     final List<Integer> selectedTxArfcns,
                                     final List<Double> selectedCenterFreqs)
    {
        // Row i shows the RX cell whose name matches the TX cell in row i; the extra i < size
        // check blanks rows past the antenna's cell count, e.g. a matching row 2 stays null when
        // the antenna has only 2 RX cells.
        for(int i = 0; i < getRowCount(); i++)
        {
            final String txCellId = myTXTableModel.getSelectedCellId(i);
            Optional<RFCellData> cellData = myAntennaCells.stream()
                    .filter(cell -> cell.toString().equals(txCellId)).findFirst();
            RFCellData selectedRxCellData = null;

            if(cellData.isPresent())
            {
                selectedRxCellData = cellData.get();
            }

            final boolean isToSetBTSValue = (i < myAntennaCells.size() && Optional.ofNullable(selectedRxCellData)
                                                                                  .isPresent());

            selectedCellId.add(isToSetBTSValue ? selectedRxCellData.toString() : null);
            selectedBandwidths.add(isToSetBTSValue ? selectedRxCellData.getRxBandwidth() : null);
            selectedTxArfcns.add(isToSetBTSValue ? selectedRxCellData.getRxArfcn() : null);
            selectedCenterFreqs.add(isToSetBTSValue ? selectedRxCellData.getRxCenterFreq() : null);
        }
    }

    /**
    * Function updates information about RX cells for an existing table model
    * @param selectedCellId list of RX cell names
    * @param selectedBandwidths list of bandwidths for cells
    * @param selectedTxArfcns list of arfcn for cells
    * @param selectedCenterFreqs list of center frequencies for cells
    */
    private void updateSelectedList(final List<String> selectedCellId,
                                    final List<Double> selectedBandwidths,
                                    final List<Integer> selectedTxArfcns,
                                    final List<Double> selectedCenterFreqs)
    {
        final String sim = myRB.getString("RFSimulationTabPanel_SimulatedCell_Text");
        for(int i = 0; i < getRowCount(); i++)
        {
            // Expects the lists to hold at least getRowCount entries, which the first-time fill
            // guarantees.
            final String rxCellId = selectedCellId.get(i);
            // Rows with no cell or a simulated cell are left as the user set them; only real cells
            // are refreshed from the antenna.
            if(rxCellId != null && !rxCellId.startsWith(sim))
            {
                Optional<RFCellData> cellData = myAntennaCells.stream()
                        .filter(cell -> cell.toString().equals(rxCellId)).findFirst();
                RFCellData selectedRxCellData = null;

                if(cellData.isPresent())
                {
                    selectedRxCellData = cellData.get();
                }

                final boolean isToSetBTSValue = Optional.ofNullable(selectedRxCellData).isPresent();

                selectedCellId.set(i, (isToSetBTSValue ? selectedRxCellData.toString() : null));
                selectedBandwidths.set(i, (isToSetBTSValue ? selectedRxCellData.getRxBandwidth() : null));
                selectedTxArfcns.set(i, (isToSetBTSValue ? selectedRxCellData.getRxArfcn() : null));
                selectedCenterFreqs.set(i, (isToSetBTSValue ? selectedRxCellData.getRxCenterFreq() : null));
            }
        }
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(final int row,
                             final int column)
    {
        // Resolves the row list for the current antenna, then the column lambda reads it with a
        // bounds check.
        return myColumRFCellDataMap.get(column).apply(mySelectedListMap.get(column).get(), row);
    }

    /**
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(final Object aValue,
                           final int row,
                           final int column)
    {
        //Copying to local instances because getter creates new if null. Else only empty list will be returned.
        final List<String> selectedCellId = getSelectedCellIdList();
        final List<Double> selectedBandwidths = getSelectedBandwidthList();
        final List<Integer> selectedRxArfcns = getSelectedRxArfcnList();
        final List<Double> selectedCenterFreqs = getSelectedCenterFreqList();

        // Setting a cell id also reloads that row's other columns from the antenna.
        if(column == CELL_ID_COLUMN && row < selectedCellId.size())
        {
            updateCellValue(selectedCellId, getSelectedCellId(row), aValue, row, column);
            updateOtherColumn(aValue, row, column);
        }
        else if(column == BANDWIDTH_COLUMN && row < selectedBandwidths.size() && aValue instanceof Double)
        {
            updateCellValue(selectedBandwidths, getSelectedBandwith(row), aValue, row, column);
        }

        // Changing bandwidth or ARFCN recomputes the RX ARFCN, which must come before the center
        // frequency because that step reads it.
        if((column == ARFCN_COLUMN || column == BANDWIDTH_COLUMN) && row < selectedRxArfcns.size())
        {
            selectedRxArfcns.set(row, getNewARFCNValue(row));
            fireTableCellUpdated(row, column);
        }

        if((column == CENTER_FREQ_COLUMN || column == ARFCN_COLUMN || column == BANDWIDTH_COLUMN)
                && row < selectedCenterFreqs.size())
        {
            selectedCenterFreqs.set(row, getNewCenterFreqValue(row));
            fireTableCellUpdated(row, column);
        }
    }

    private void updateOtherColumn(final Object aValue,
                                   final int row,
                                   final int column)
    {
        //Copying to local instances because getter creates new if null. Else only empty list will be returned.
        final List<Double> selectedBandwidths = getSelectedBandwidthList();
        final List<Integer> selectedRxArfcns = getSelectedRxArfcnList();
        final List<Double> selectedCenterFreqs = getSelectedCenterFreqList();

        final boolean isOldDeviceSimulated = myTXTableModel.isSimulatedRow(row);
        // True for null or a non-empty value, so only an empty string clears the row as if
        // simulated.
        final boolean isNewDeviceHasValue = !Optional.ofNullable(aValue).isPresent() || !aValue.toString().isEmpty();
        if(!isOldDeviceSimulated && isNewDeviceHasValue)
        {
            // Passing null here makes getCellIndex return -1 and leaves the row's values
            // unchanged.
            updateListWithBTSData(row,(String)aValue, selectedBandwidths, selectedRxArfcns, selectedCenterFreqs);
            fireTableCellUpdated(row, column);
        }
        else
        {
            updateListWithNull(row, selectedBandwidths, selectedRxArfcns, selectedCenterFreqs);
            fireTableCellUpdated(row, column);
        }
    }

    @SuppressWarnings("rawtypes")
    private void updateListWithNull(final int row,
                                    final List...lists)
    {
        // Every list must already have an entry at row, or set throws IndexOutOfBoundsException.
        Arrays.asList(lists).forEach(list -> list.set(row, null));
    }

    private void updateListWithBTSData(final int row,
                                       final String cellId,
                                       final List<Double> selectedBandwidths,
                                       final List<Integer> selectedTxArfcns,
                                       final List<Double> selectedCenterFreqs)
    {
        final int index = getCellIndex(cellId);
        if(index < myAntennaCells.size() && index != -1)
        {
            selectedBandwidths.set(row, myAntennaCells.get(index).getRxBandwidth());
            selectedTxArfcns.set(row, myAntennaCells.get(index).getRxArfcn());
            selectedCenterFreqs.set(row, myAntennaCells.get(index).getRxCenterFreq());
        }
    }

    @SuppressWarnings("PMD")
    private int getCellIndex(final String cellId)
    {
        int index = 0;

        for (RFCellData cell : myAntennaCells)
        {
            // Null cells are skipped rather than matched.
            if((boolean)Optional.ofNullable(cell).map(item -> item.toString().equals(cellId)).orElse(false))
            {
                return index;
            }
            index ++;
        }

        return -1;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void updateCellValue(List selectedItem,
                                 final Object currentValue,
                                 final Object newValue,
                                 final int row,
                                 final int column)
    {
        // Listeners are notified only when the new value differs from the current one, and before
        // the value is stored.
        if(!Objects.equals(currentValue, newValue))
        {
            notifyTableModelValueChange();
        }
        // Casting to the column class throws ClassCastException if the value type does not match,
        // for example a String in the ARFCN column.
        selectedItem.set(row, getColumnClass(column).cast(newValue));
        fireTableCellUpdated(row, column);
    }

    private Integer getNewARFCNValue(final int row)
    {
        final RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
        final String freqBand = myTXTableModel.getSelectedFreqBand(row);
        final Integer txArfcn = myTXTableModel.getSelectedTxArfcn(row);

        // Only simulated rows with a band, a TX ARFCN and a valid TX ARFCN get a derived uplink
        // ARFCN; every other row gets null.
        if(myTXTableModel.isSimulatedRow(row)
                && Optional.ofNullable(freqBand).isPresent()
                && Optional.ofNullable(txArfcn).isPresent()
                && myTXTableModel.isValid(row, ARFCN_COLUMN))
        {
            // The provider result is narrowed to int, dropping any fractional part.
            return (int)carrierProvider.getUplinkARFCN(RFCellDataUtils.getUtraFreqBandAsInt(freqBand), txArfcn);
        }

        return null;
    }

    private Double getNewCenterFreqValue(final int row)
    {
        final RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
        final String freqBand = myTXTableModel.getSelectedFreqBand(row);
        // Reads the RX ARFCN, so it must be updated before this runs.
        final Integer rxArfcn = getSelectedRxArfcn(row);

        if(myTXTableModel.isSimulatedRow(row)
                && Optional.ofNullable(freqBand).isPresent()
                && Optional.ofNullable(rxArfcn).isPresent())
        {
            return carrierProvider.getUplinkFrequence(RFCellDataUtils.getUtraFreqBandAsInt(freqBand), rxArfcn);
        }

        return null;
    }

    /**
     * Function to return the name of the selected antenna, or the new antenna name if none is selected
     */
    public String getSelectedAntennaName()
    {
        // The returned name is the key into every per-antenna value map.
        return Optional.ofNullable(myTXTableModel.getSelectedAntenna())
                .map(RFAntenna::toString)
                .orElse(RFSimulationTXTableModel.NEW_ANTENNA);
    }

    /**
     * Function to return cell id of cell for which row data is displayed.
     *
     * @param row which is selected 0, 1, 2
     * @return cell id corresponding to row selected.
     *
     */
    public String getSelectedCellId(final int row)
    {
        final List<String> selectedCellIdList = getSelectedCellIdList();

        if(row >= selectedCellIdList.size() || row < 0)
        {
            return null;
        }
        else
        {
            return Optional.ofNullable(selectedCellIdList).map(list -> list.get(row)).orElse(null);
        }
    }

    /**
     * Function to return selected bandwidth of cell for which row data is displayed.
     *
     * @param row which is selected 0, 1, 2
     * @return bandwidth selected for cell
     *
     */
    public Double getSelectedBandwith(final int row)
    {
        final List<Double> selectedBandwidthList = getSelectedBandwidthList();

        if(row >= selectedBandwidthList.size() || row < 0)
        {
            return null;
        }
        else
        {
            return Optional.ofNullable(selectedBandwidthList).map(list -> list.get(row)).orElse(null);
        }
    }

    /**
     * Function to return Rx Arfcn of cell for which row data is displayed.
     *
     * @param row which is selected 0, 1, 2
     * @return Rx Arfcn value corresponding to row selected.
     *
     */
    public Integer getSelectedRxArfcn(final int row)
    {
        final List<Integer> selectedTxArfcnList = getSelectedRxArfcnList();

        if(row >= selectedTxArfcnList.size() || row < 0)
        {
            return null;
        }
        else
        {
            return Optional.ofNullable(selectedTxArfcnList).map(list -> list.get(row)).orElse(null);
        }
    }

    /**
     * Function to return Center frequency value of cell for which row data is displayed.
     *
     * @param row which is selected 0, 1, 2
     * @return center frequency value corresponding to row selected.
     *
     */
    public Double getSelectedCenterFreq(final int row)
    {
        final List<Double> selectedCenterFreqList = getSelectedCenterFreqList();

        if(row >= selectedCenterFreqList.size() || row < 0)
        {
            return null;
        }
        else
        {
            return Optional.ofNullable(selectedCenterFreqList).map(list -> list.get(row)).orElse(null);
        }
    }

    /**
     * Function to return currently selected antenna of the TX table model
     *
     * @return the currently selected antenna, null otherwise
     */
    public RFAntenna getSelectedAntenna()
    {
        return myTXTableModel.getSelectedAntenna();
    }

    /**
     * Gets the list of Cell IDs.
     *
     * @return non-null list of cell IDs
     */
    private List<String> getSelectedCellIdList()
    {
        List<String> newList = new ArrayList<>();

        // putIfAbsent returns null when it stored newList, so the fresh list is returned; either
        // way the caller gets the stored list, and changes to it persist.
        return Optional.ofNullable(mySelectedCellIdMap.putIfAbsent(getSelectedAntennaName(), newList))
                                     .orElse(newList);
    }

    /**
     * Gets the list of cell bandwidths.
     *
     * @return non-null list of cell bandwidths
     */
    private List<Double> getSelectedBandwidthList()
    {
        List<Double> newList = new ArrayList<>();

        return Optional.ofNullable(mySelectedBandwidthMap.putIfAbsent(getSelectedAntennaName(), newList))
                                     .orElse(newList);
    }

    /**
     * Gets the list of Rx ARFCN values of cells.
     *
     * @return non-null list of Rx ARFCN value
     */
    private List<Integer> getSelectedRxArfcnList()
    {
        List<Integer> newList = new ArrayList<>();

        return Optional.ofNullable(mySelectedRxArfcnMap.putIfAbsent(getSelectedAntennaName(), newList))
                                      .orElse(newList);
    }

    /**
     * Gets the list of Center frequency values of cells
     *
     * @return non-null list of Center frequency values
     */
    private List<Double> getSelectedCenterFreqList()
    {
        List<Double> newList = new ArrayList<>();

        return Optional.ofNullable(mySelectedCenterFreqMap.putIfAbsent(getSelectedAntennaName(), newList))
                                     .orElse(newList);
    }

    /**
     * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex)
    {
        if(columnIndex == ARFCN_COLUMN)
        {
            return Integer.class;
        }
        else if(columnIndex == BANDWIDTH_COLUMN
            || columnIndex == CENTER_FREQ_COLUMN)
        {
            return Number.class;
        }
        else if(columnIndex == CELL_ID_COLUMN)
        {
            return String.class;
        }

        return Object.class;
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(final int rowIndex,
                                  final int columnIndex)
    {
        final RFCarrierProvider carrierProvider = PoseidonRuntime.getRuntime().getObject(RFCarrierProvider.class);
        // The marker string in the allowed list locks bandwidth editing; otherwise only the
        // bandwidth of simulated rows can be edited.
        if(!carrierProvider.getAllowedUplinkBandwidths().contains("notModifiableParameter"))
        {
            if(myTXTableModel.isSimulatedRow(rowIndex) && columnIndex == BANDWIDTH_COLUMN)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @see javax.swing.table.DefaultTableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        return RFSimulationRXTableModel.RX_TABLE_ROW_COUNT;
    }

    /**
     * @see javax.swing.table.DefaultTableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        // myColumnNames is never null, so this always returns 4 from the names list.
        return (int)Optional.ofNullable(myColumnNames)
                            .map(List::size)
                            .orElse(RX_TABLE_COLUMN_COUNT);
    }

    /**
    * Function to get the column name of the column index
    * @param  column  column index
    * @return String column name
    */
    @Override
    public String getColumnName(final int column)
    {
        return myColumnNames.get(column);
    }

    @Override
    public boolean isMandatory(final int row,
                               final int column)
    {
        return isBandwidthColAndCellIdNotEmpty(row, column);
    }

    @Override
    public boolean isValid(final int row,
                           final int column)
    {
        // Bandwidth is required only when the TX row has a non-empty cell id.
        if(isBandwidthColAndCellIdNotEmpty(row, column))
        {
            return Optional.ofNullable(getSelectedBandwith(row)).isPresent();
        }

        return true;
    }

    private boolean isBandwidthColAndCellIdNotEmpty(final int row,
                                                    final int column)
    {
        final String selectedCellId = myTXTableModel.getSelectedCellId(row);

        return column == BANDWIDTH_COLUMN && Optional.ofNullable(selectedCellId).isPresent()
            && !selectedCellId.isEmpty();
    }

    @Override
    public boolean isMissing(final int row,
                             final int column)
    {
        // Calls getValueAt twice, so the value is read again after the null check.
        return getValueAt(row, column) == null || getValueAt(row, column).toString().isEmpty();
    }

    /**
     * Adds a RfTableModelListener for table changes
     * @param listener RfTableModelListener to be added
     */
    public void addRFTableModelListener(final RFTableModelListener listener)
    {
        myListeners.add(listener);
    }

    /**
     * Removes a RfTableModelListener for table changes
     * @param listener RfTableModelListener to be removed
     */
    public void removeRFTableModelListener(final RFTableModelListener listener)
    {
        myListeners.remove(listener);
    }

    /**
     * Notifies listeners about a value change in the table model.
     */
    protected void notifyTableModelValueChange()
    {
        myListeners.forEach(RFTableModelListener::tableValueChange);
    }
}
