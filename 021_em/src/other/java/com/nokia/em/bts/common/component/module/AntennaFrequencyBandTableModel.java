/*
 * Swing table model that shows an antenna line device's antenna bands as three columns, band,
 * beamwidth and gain, and writes edits back into the device model. Each call fetches the row list
 * again with getAntennaBands(myIsEditable), so the rows belong to the device model and the
 * editable flag chooses which list is used. The same flag makes every cell editable and turns on
 * the validation rules. A row is mandatory unless it is wholly empty, a cell is missing when its
 * band is NULL_BAND or its value is null, and a band repeated from an earlier row is reset and
 * reported invalid.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.table.PValidatableTableModel;

import java.text.MessageFormat;

import javax.swing.table.AbstractTableModel;

public class AntennaFrequencyBandTableModel extends AbstractTableModel implements PValidatableTableModel
{
    
    private AntennaLineDeviceModel myAntennaLineDeviceModel;
    public static final int ANT_BAND_COLUMN_INDEX = 0;
    public static final int BEAMWIDTH_COLUMN_INDEX = 1;
    public static final int GAIN_COLUMN_INDEX = 2;
    private boolean myIsEditable;
    protected ResourceBundle myRB;
    
    public AntennaFrequencyBandTableModel(AntennaLineDeviceModel antennaLineDevicemodel, boolean isEditable) {
        myAntennaLineDeviceModel = antennaLineDevicemodel;
        myIsEditable = isEditable;
        // The bundle is looked up by the runtime class, so a subclass reads its own bundle.
        myRB = I18n.getI18n().getBundle(this.getClass());
    }
    
    /**
     * @return number of columns
     */
    public int getColumnCount()
    {
        return 3;
    }

    /**
     * @return number of rows
     */
    public int getRowCount()
    {
        // Re-read on every call, so changes in the device model's list show up at once.
        return myAntennaLineDeviceModel.getAntennaBands(myIsEditable).size();
    }

    /**
     * @return data for row,column
     */
    public Object getValueAt(int row, int column) {
        
        Object returnValue = null;
        
        AntennaBand ab = (AntennaBand) myAntennaLineDeviceModel.getAntennaBands(myIsEditable).get(row);
        
        switch (column){
            case ANT_BAND_COLUMN_INDEX:
                returnValue = ab.getFrequencyBand();
                break;
            case BEAMWIDTH_COLUMN_INDEX:
                returnValue = ab.getBeamWidth();
                break;
            case GAIN_COLUMN_INDEX:
                returnValue = ab.getGain();
                break;
        }
        // An unknown column index gives null.
        return returnValue;
    }

    /**
     * @param value data to be set
     * @param row index of the row
     * @param column index of the column
     */
    public void setValueAt(Object value, int row, int column) {
        AntennaBand ab = (AntennaBand) myAntennaLineDeviceModel.getAntennaBands(myIsEditable).get(row);
        switch (column){
            case ANT_BAND_COLUMN_INDEX:
                ab.setFrequencyBand((AntennaBand.AntennaFrequencyBand)value);
                break;
            case BEAMWIDTH_COLUMN_INDEX:
                // Null or empty text clears the beamwidth. Otherwise the text is parsed as an
                // integer, so "65" gives 65 and non-numeric text throws NumberFormatException to
                // the caller; gain is handled the same way with a double, so "17.5" gives 17.5.
                ab.setBeamWidth(value == null || value.toString().isEmpty() ? null : Integer.valueOf(Integer.parseInt(value.toString())));
                break;
            case GAIN_COLUMN_INDEX:
                ab.setGain(value != null && !value.toString().isEmpty() ? Double.valueOf(Double.parseDouble(value.toString())) : null);
                break;
        }
        // The changed band is passed back to the device model at the same row, and then that
        // single row is redrawn.
        myAntennaLineDeviceModel.addAntennaBand(row, ab);
        this.fireTableRowsUpdated(row, row);
    }
    
    
    
    
    /**
     * @param column column index
     * @return Name of the selected column
     */
    public String getColumnName(int column) {
        String columnName = null;
        switch (column){
            case ANT_BAND_COLUMN_INDEX:
                columnName = myRB.getString("AntDeviceAdditionData.AntennaFrequencyband");
                break;
            case BEAMWIDTH_COLUMN_INDEX:
                if (myIsEditable){
                    int[] beamwidthRange = AntennaDeviceSettings.getAntennaBeamwidthRange();
                    // When editable, the header template gets the lower and upper bounds, elements
                    // 0 and 1 of the range array.
                    columnName = MessageFormat.format(myRB.getString("AntDeviceAdditionData.BeamwidthRange"), Integer.valueOf(beamwidthRange[0]), Integer.valueOf(beamwidthRange[1]));
                }else{
                    columnName = myRB.getString("AntDeviceAdditionData.Beamwidth");
                }
                break;
            case GAIN_COLUMN_INDEX:
                if (myIsEditable){
                    double[] gainRange = AntennaDeviceSettings.getAntennaGainRange();
                    columnName = MessageFormat.format(myRB.getString("AntDeviceAdditionData.GainRange"), Double.valueOf(gainRange[0]), Double.valueOf(gainRange[1]));
                }else{
                    columnName = myRB.getString("AntDeviceAdditionData.Gain");
                }
                break;
        }
        return columnName;
    }

    /**
     * @param column column index
     */
    public Class<?> getColumnClass(int column) {
        // The band column stays Object; beamwidth and gain report Integer and Double so JTable
        // uses its numeric renderers and editors.
        Class<?> retValue = Object.class;
        switch (column){
            case BEAMWIDTH_COLUMN_INDEX:
                retValue = Integer.class;
                break;
            case GAIN_COLUMN_INDEX:
                retValue = Double.class;
                break;
        }
        return retValue;
    }

    /**
     * Checks whether the cell is editable
     */
    public boolean isCellEditable(int row, int column) {
        // Editability is all or nothing: every cell follows the flag.
        return myIsEditable;
    }
    
    /**
     * Checks whether the cell is mandatory or not
     */
    public boolean isMandatory(int row, int column) {

        if (!myIsEditable) {
            return false;
        }

        AntennaBand ab = (AntennaBand) myAntennaLineDeviceModel.getAntennaBands(myIsEditable).get(row);
        
        // A completely empty row is optional
        if(ab.getFrequencyBand().equals(AntennaBand.AntennaFrequencyBand.NULL_BAND)
                && ab.getBeamWidth() == null
                && ab.getGain() == null)
        {
            return false;
        }
        return true;
    }

    public boolean isMissing(int row, int column) {
        AntennaBand ab = (AntennaBand) myAntennaLineDeviceModel.getAntennaBands(myIsEditable).get(row);
        
        switch(column){
            case ANT_BAND_COLUMN_INDEX:
                // The band cell counts as missing when it holds NULL_BAND; the other cells count
                // as missing when they are null.
                return ab.getFrequencyBand().equals(AntennaBand.AntennaFrequencyBand.NULL_BAND);
            default:
                return getValueAt(row, column) == null;
        }
 
    }

    /**
     * Validates the cell
     */
    public boolean isValid(int row, int column) {
        if(!myIsEditable)
        {
            return true;
        }
        if(column == ANT_BAND_COLUMN_INDEX) {
            Object objectAt = getValueAt(row, column);

            // An empty band never counts as a duplicate.
            if (objectAt.equals(AntennaBand.AntennaFrequencyBand.NULL_BAND)) {
                return true;
            }

            // Only rows above are compared, so the later duplicate loses. If rows 0 and 2 hold the
            // same band, row 2 is reset to NULL_BAND through setValueAt and reported invalid,
            // while row 0 stays valid.
            for (int i = 0; i < row; i++) {
                if (((AntennaBand) myAntennaLineDeviceModel.getAntennaBands(myIsEditable).get(i)).getFrequencyBand().equals(objectAt)) {
                    setValueAt(AntennaBand.AntennaFrequencyBand.NULL_BAND, row, column);
                    return false;
                }
            }
        }
        return true;
    }
}
