/*
 * Read-only table model over parallel arrays of counter values and timestamps. Columns show the
 * time, the value and a bar value.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Date;

import javax.swing.table.DefaultTableModel;

public class TableChartDataModel extends DefaultTableModel {
	
    public final int COLUMN_TIME = 0;
    private static final int COLUMN_VALUE = 1;
    private static final int COLUMN_BARGRAPH = 2;
    /**
     * Loaded once when the class loads, so both constant headers are fixed then.
     */
    private static ResourceBundle theI18n = I18n.getI18n().getBaseBundle();
    private Number[] myCtrValues;
    private Date[] myTimeValues;
    
    private static final int NUMBER_OF_COLUMN = 3;
    
    public static final String CTR_HEADER_STRING_START = theI18n.getString("PM.Valuetext");
    private String ctrHeaderString = CTR_HEADER_STRING_START;
    public static final String VALUE_HEADER_STRING = theI18n.getString("PM.Bartext");
    
    /**
     * For unit "kbit/s" the value header becomes the value text plus " (kbit/s)"; an empty unit
     * leaves the plain text.
     */
    public TableChartDataModel(Number[] ctrValues,Date[] timeValues, String valueUnit){        
        updateModel(ctrValues, timeValues);
        if (!"".equals(valueUnit))
        	ctrHeaderString = CTR_HEADER_STRING_START +" ("+valueUnit+")";
        else
        	ctrHeaderString = CTR_HEADER_STRING_START;
    }    
    
    
    
    public void setCounterHeaderString(String valueUnit){
    	if (!"".equals(valueUnit))
        	ctrHeaderString = CTR_HEADER_STRING_START +" ("+valueUnit+")";
        else
        	ctrHeaderString = CTR_HEADER_STRING_START;    		
    	
    }
    
    /**
     * Keeps the given array references and tells listeners that all rows changed.
     */
    public void updateModel(Number[] ctrValues,Date[] timeValues) {
    	myCtrValues = ctrValues;
        myTimeValues = timeValues;
        
        fireTableDataChanged();
    }
    
    /**
     * Rows index both arrays, so the time array must be at least as long as the value array.
     * Column 2 gives the value as text, and any column other than 1 or 2 gives the time.
     */
    public Object getValueAt(int iRowIndex,int iColumnIndex){
        
        if(iColumnIndex == COLUMN_VALUE){
            return myCtrValues[iRowIndex];
        }else if(iColumnIndex == COLUMN_BARGRAPH){
            return String.valueOf(myCtrValues[iRowIndex]);
        }else{
            return myTimeValues[iRowIndex];
        }
        
    }
    
    public int getColumnCount() {
        return NUMBER_OF_COLUMN;
    }
    
    public int getRowCount() {
        // Row count follows the value array; a null array gives an empty table.
        if(myCtrValues != null){
        	return myCtrValues.length;
        }else{
            return 0;
        }
    }
    
    public boolean isCellEditable( int rowIndex, int columnIndex ) {
        return false;
    }
    
    public String getColumnName(int columnIndex) {
        if(columnIndex == 0){
            // Built on each call, so the time header shows the current zone text.
            return theI18n.getString("PM.Timetext")+" "+TimeInfo.getTimezoneText();
        }else if( columnIndex == COLUMN_VALUE){
            return ctrHeaderString;
        }else{
            return VALUE_HEADER_STRING;
        }
        
    }
    
   
    
    public Class getColumnClass( int columnIndex ) {
        
        Class columnClass = null;
        switch ( columnIndex ) {
            case 0:
                columnClass = Date.class;
                break;
                
            case COLUMN_VALUE:
                columnClass = Integer.class;
                break;
                
            default:
                columnClass = Object.class;
                break;
        }
        
        return columnClass;
    }
    
  
    
    
    
}
