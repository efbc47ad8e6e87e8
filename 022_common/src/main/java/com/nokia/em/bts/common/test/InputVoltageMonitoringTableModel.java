/*
 * Swing table model for monitoring: each row pairs a radio with a monitor checkbox, its name and
 * voltage text. Rows are built once from the owning model's supported radios into a fixed array
 * searched by radio id. A per-row disabled flag and a list of lost radios decide whether the
 * checkbox can be edited. Ticking it notifies the owning model, which reads the checked ids to
 * start scenarios and pushes voltages back in.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ui.EditableTableModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public class InputVoltageMonitoringTableModel extends EditableTableModel {

    private static final long serialVersionUID = 1L;
    public static final int MONITOR_COLUMN_INDEX = 0;
    public static final int RADIOMODULES_COLUMN_INDEX = 1;
    public static final int INPUTVOLTAGE_COLUMN_INDEX = 2;
    private static final int COLUCMN_COUNT = 3;
    private InputVoltageMonitoringModel myInputVoltageModel;
    /**
     * Fixed at construction; a radio supported later has no row, so lookups by its id return -1 or
     * null, or do nothing.
     */
    private TableRow[] myRows;
    /**
     * Radios reported lost and not yet re-added; a lost radio disables every cell of its row.
     */
    private List<RFModel> myLostRadios;

    public InputVoltageMonitoringTableModel(InputVoltageMonitoringModel model) {
        myInputVoltageModel = model;
        myLostRadios = new ArrayList<RFModel>();
        initRows();
    }

    private void initRows() {
        List<RFModel> supportedRFs = myInputVoltageModel.getAllSupportedRadioModels();
        myRows = new TableRow[supportedRFs.size()];
        for ( int i = 0; i < myRows.length; i++ ) {
            myRows[ i ] = new TableRow(supportedRFs.get(i));
        }
    }

    /**
     * Acts on the first row with the id and fires a full data change; an unknown id changes and
     * fires nothing.
     */
    private void disableRow(int radioId, boolean disabled){
        for (TableRow row : myRows) {
            if(row.getRFId().intValue() == radioId){
                row.disable(disabled);
                fireTableDataChanged();
                return;
            }
        }
    }

    /**
     * Only a checked row takes the value, so samples for radios unticked meanwhile are dropped;
     * the force variant skips that check for snapshot restore.
     */
    public void updateInputVoltageValue(InputVoltage voltage) {
        updateInputVoltageValue(voltage, (row) -> row.getRFId().intValue() == voltage.getId() && row.isMonitorChecked());
    }

    public void forceUpdateInputVoltageValue(InputVoltage voltage) {
        updateInputVoltageValue(voltage, (row) -> row.getRFId().intValue() == voltage.getId());
    }

    /**
     * Stores the voltage as text, 47.5f becoming "47.5", in the first matching row only. It fires
     * no table event; callers notify through the owning model instead.
     */
    private void updateInputVoltageValue(InputVoltage voltage, Predicate<? super TableRow> filter) {
        Arrays.asList(myRows).stream()
              .filter(filter)
              .findFirst()
              .ifPresent(row -> row.setInputVoltage(String.valueOf(voltage.getVoltage())));
    }

    /**
     * Ids in row order, built fresh on each call; empty when nothing is checked.
     */
    public List<Integer> getSelectedRF() {
        List<Integer> results = new ArrayList<Integer>();
        for (TableRow row : myRows) {
            if( row.isMonitorChecked() ){
                results.add(row.getRFId());
            }
        }
        return results;
    }

    /**
     * Empty text rather than null; a row never given a voltage still returns null from getValueAt.
     */
    public void clearInputVoltage() {
        for (TableRow row : myRows) {
            row.setInputVoltage("");
        }
    }

    public void monitorStopped(int radioId) {
        disableRow(radioId, false);
    }

    public void startFailed(int radioId) {
        disableRow(radioId, true);
    }

    public int getRowOfRadioModule(RFModel radio) {
        for ( int i = 0; i < myRows.length; i++ ) {
            if(myRows[i].getRFId().intValue() == radio.getId() ){
                return i;
            }
        }
        return -1;
    }

    public RFModel getRFModelById(int id){
        Optional<TableRow> rfModel = Arrays.asList(myRows)
                                      .stream()
                                      .filter(row -> row.getRFId().intValue() == id)
                                      .findFirst();
        return rfModel.isPresent() ? rfModel.get().getRadio() : null;
    }

    /**
     * The radio is added even if already listed, so a repeat loss leaves two entries and
     * radioAdded removes one per call. Its row is disabled, unticked and cleared, which keeps it
     * out of getSelectedRF and so out of the next start.
     */
    public void radioLost(RFModel radio) {
        myLostRadios.add(radio);
        disableRow(radio.getId(), true);
        int row = getRowOfRadioModule(radio);
        if(row != -1) {
            myRows[row].setMonitorChecked(false);
            myRows[row].setInputVoltage("");
        }
    }

    public RFModel getFirstLostRadio() {
      if(!myLostRadios.isEmpty()){
          return myLostRadios.get(0);
      }
      return null;
    }

    /**
     * Takes the radio off the lost list and blanks its cell but leaves the row's disabled flag as
     * it is; enableAvailableRadios clears that flag.
     */
    public void radioAdded(RFModel radio) {
      if(myLostRadios.contains(radio)) {
          myLostRadios.remove(radio);
      }
      int row = getRowOfRadioModule(radio);
      if(row != -1) {
          myRows[row].setInputVoltage("");
      }
    }

    public void disableAllRows(){
        for(TableRow row : myRows) {
            row.disable(true);
        }
        fireTableDataChanged();
    }

    /**
     * Rows of lost radios stay disabled; every other row is enabled whatever its state before.
     */
    public void enableAvailableRadios(){
        for(TableRow row : myRows) {
            if(!myLostRadios.contains(row.getRadio())){
                row.disable(false);
            }
        }
        fireTableDataChanged();
    }

    public boolean isCellDeleted(int row, int column) { return false; }
    public boolean isCellModified(int row, int column) { return true; }
    public Class getCellClass(int row, int column) { return null; }
    public String getCellToolTipText(int row, int column) { return null; }
    @Override
    public boolean isValueModifield(Object value, int row, int column){ return false; }
    @Override
    public boolean isValueValid(Object value, int row, int column){ return false; }
    @Override
    public void fireEditorDataChanged(boolean modified) { }

    @Override
    public Class getColumnClass(int column) {
        switch ( column ) {
            case MONITOR_COLUMN_INDEX : return Boolean.class;
            case RADIOMODULES_COLUMN_INDEX : return String.class;
            case INPUTVOLTAGE_COLUMN_INDEX : return Integer.class;
            default : return Object.class;
        }
    }

    @Override
    public int getRowCount() { return myRows.length; }
    @Override
    public int getColumnCount() {
        return COLUCMN_COUNT;
    }
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if ( columnIndex == MONITOR_COLUMN_INDEX ) {
            return myRows[rowIndex].isMonitorChecked();
        } else if ( columnIndex == RADIOMODULES_COLUMN_INDEX ) {
            return myRows[rowIndex].getName();
        } else if( columnIndex == INPUTVOLTAGE_COLUMN_INDEX){
            return myRows[rowIndex].getInputVoltage();
        }
        return "";
    }
    /**
     * A tick in the monitor column is passed to the owning model so its listeners learn of it. The
     * name column takes an Integer and changes the row's id, not the shown name. The voltage
     * column needs a non-null value because of toString.
     */
    @Override
    public void setValueAt ( final Object value, final int row, final int column) {
        if ( column == MONITOR_COLUMN_INDEX ) {
            myRows[ row ].setMonitorChecked((Boolean) value);
            myInputVoltageModel.fireStateChanged();
        }
        if ( column == RADIOMODULES_COLUMN_INDEX ) {
            myRows[ row ].setRFId((Integer) value);
        }
        if ( column == INPUTVOLTAGE_COLUMN_INDEX ) {
            myRows[ row ].setInputVoltage(value.toString());
        }
    }
    @Override
    public boolean isCellEditable(int row, int column) {
        if ( column == MONITOR_COLUMN_INDEX ) {
            return !isCellDisabled(row, column);
        }
        return false;
    }

    /**
     * The disabled flag blocks only the monitor column, while a lost radio counts as disabled in
     * every column; list membership goes by RFModel equality.
     */
    public boolean isCellDisabled(int row, int column) {
        if ( column == MONITOR_COLUMN_INDEX && myRows[row].isDisabled()) {
            return true;
        }
        if(!myLostRadios.isEmpty() && myLostRadios.contains(myRows[row].getRadio())){
              return true;
        }
        return false;
    }

    /**
     * Copies the radio's id and name at construction and keeps the radio itself for lost-list
     * checks; the name is never refreshed.
     */
    private static class TableRow {
        private boolean myIsMonitorChecked ;
        private Integer myRfId;
        private String radioName;
        private String myInputVoltage;
        private boolean myIsDisabled;
        private RFModel radio;

        public TableRow(RFModel rfModel) {
            radio = rfModel;
            myRfId = radio.getId();
            radioName = radio.getInstanceName();
            myIsMonitorChecked = false;
            myIsDisabled = false;
        }

        public boolean isMonitorChecked() {
            return myIsMonitorChecked;
        }

        public void setMonitorChecked(boolean isMonitorChecked) {
            myIsMonitorChecked = isMonitorChecked;
        }

        public Integer getRFId() {
            return myRfId;
        }

        public String getName(){
            return radioName;
        }

        public void setRFId(Integer rfId) {
            myRfId = rfId;
        }

        public String getInputVoltage() {
            return myInputVoltage;
        }

        public void setInputVoltage(String inputVoltage) {
            this.myInputVoltage = inputVoltage;
        }

        public boolean isDisabled() {
            return myIsDisabled;
        }

        public void disable(boolean isDisabled) {
            this.myIsDisabled = isDisabled;
        }

        public RFModel getRadio(){
            return radio;
        }
    }
}
