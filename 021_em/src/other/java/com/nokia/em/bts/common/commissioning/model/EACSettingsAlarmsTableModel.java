/*
 * Table model for input lines that adds polarity, severity, start delay and cancel delay at
 * indices 4 to 7 to the four generic columns. Each call fetches the row's EACSettingLine from the
 * shared EACSettingsModel by row, INPUT type and unit type, then handles its own column or defers
 * to the base class. Enum cells travel as ListItem objects: getValueAt looks them up in maps built
 * by the constructor, and setValueAt unwraps them. A delay outside the model's allowed range is
 * shown blank, and isMissing reports such blank cells.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

import java.util.HashMap;
import java.util.Map;

public class EACSettingsAlarmsTableModel extends EACSettingsTableModel {

	private static final long serialVersionUID = 1L;

	public static final int VALUE_INDEX_POLARITY = 4;
    public static final int VALUE_INDEX_SEVERITY = 5;
    public static final int VALUE_INDEX_START_DELAY = 6;
    public static final int VALUE_INDEX_CANCEL_DELAY = 7;

    /**
     * Keyed by enum value so getValueAt returns the same labelled item for a value; EMPTY maps to
     * a blank label, and a value with no key yields null.
     */
    private Map<EACLine.Polarity, ListItem<EACLine.Polarity>> myPolarityItems = new HashMap<EACLine.Polarity, ListItem<EACLine.Polarity>>();
    private Map<EACLine.Severity, ListItem<EACLine.Severity>> mySeverityItems = new HashMap<EACLine.Severity, ListItem<EACLine.Severity>>();

    public EACSettingsAlarmsTableModel(EACSettingsModel model, String unitType ) {
        super( model, unitType );

        // Labels come from getString, which uses the bundle the base constructor already loaded
        // for this runtime class.
        mySeverityItems.put(EACLine.Severity.MINOR, new ListItem<EACLine.Severity>(EACLine.Severity.MINOR, getString("EACSettings.Severity.Minor_Text")));
        mySeverityItems.put(EACLine.Severity.MAJOR, new ListItem<EACLine.Severity>(EACLine.Severity.MAJOR, getString("EACSettings.Severity.Major_Text")));
        mySeverityItems.put(EACLine.Severity.CRITICAL, new ListItem<EACLine.Severity>(EACLine.Severity.CRITICAL, getString("EACSettings.Severity.Critical_Text")));
        mySeverityItems.put(EACLine.Severity.EMPTY, new ListItem<EACLine.Severity>(EACLine.Severity.EMPTY, ""));
        
        myPolarityItems.put(EACLine.Polarity.NORMALLY_CLOSED, new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_CLOSED, getString("EACSettings.Polarity.NormallyClosed_Text")));
        myPolarityItems.put(EACLine.Polarity.NORMALLY_OPEN, new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_OPEN, getString("EACSettings.Polarity.NormallyOpen_Text")));
        myPolarityItems.put(EACLine.Polarity.EMPTY, new ListItem<EACLine.Polarity>(EACLine.Polarity.EMPTY, ""));
    }


    @Override
    public boolean isCellEditable( int row, int column ) {
        
        // Columns 4 to 7 are editable except on a MAINSBREAK line that is not in use; every other
        // column follows the base rules.
        boolean isSet = true;
        
        EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());
        switch( column ) {
            case VALUE_INDEX_POLARITY:
                if (eacLine.getLineType() == EACSettingLine.LineType.MAINSBREAK && !eacLine.isUsed() ){
                    isSet = false;
                }
                break;
            case VALUE_INDEX_SEVERITY:
                if (eacLine.getLineType() == EACSettingLine.LineType.MAINSBREAK && !eacLine.isUsed() ){
                    isSet = false;
                }
                break;
            case VALUE_INDEX_START_DELAY:
                if (eacLine.getLineType() == EACSettingLine.LineType.MAINSBREAK && !eacLine.isUsed()){
                    isSet = false;
                }
                break;
            case VALUE_INDEX_CANCEL_DELAY:
                if (eacLine.getLineType() == EACSettingLine.LineType.MAINSBREAK && !eacLine.isUsed() ){
                    isSet = false;
                }
                break;
            default :
                isSet = super.isCellEditable( row, column );
        }        
        return isSet;
    }

    
    @Override
    public void setValueAt( Object value, int row, int column ) {
    	
    	EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());

    	switch (column) {
    		case VALUE_INDEX_POLARITY:
    			// The editor must supply a ListItem whose wrapped value is cast to the enum, so
    			// any other object throws ClassCastException.
    			eacLine.setPolarity((EACLine.Polarity) ( (ListItem) value ).getValue() );
    			break;
    		case VALUE_INDEX_SEVERITY:
    			eacLine.setSeverity((EACLine.Severity) ( (ListItem) value ).getValue() );
    			break;
    		case VALUE_INDEX_START_DELAY:
    		    int startDelay = checkDelayValue(value);
    			eacLine.setStartDelay(startDelay);
    			break;
    		case VALUE_INDEX_CANCEL_DELAY:
    		    int cancelDelay = checkDelayValue(value);
    			eacLine.setCancelDelay(cancelDelay);
    			break;
    		default:
    			super.setValueAt(value, row, column );
    			break;
        }
        // Refreshes the whole table, also after the base class has fired its single-cell update,
        // so every row repaints after each edit.
        fireTableDataChanged();
    }


    /**
     * Turns the edited text into a delay: an empty string becomes 0, and any other value is cast
     * to String and parsed, so "45" gives 45 while non-numeric text throws NumberFormatException.
     */
    private int checkDelayValue( Object value ) {
        int delay=0;
        if (!"".equals(value)){
            delay=Integer.parseInt( (String) value);
        }
        
        return delay;
    }


    @Override
    public Object getValueAt( int row, int column ) {
    	
        Object value = null;
        EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());

        switch( column) {
	    	case VALUE_INDEX_POLARITY:
	    		value = myPolarityItems.get( eacLine.getPolarity() );
	    		break;
	
	    	case VALUE_INDEX_SEVERITY:
	    		value = mySeverityItems.get( eacLine.getSeverity() );
	    		break;
	
	    	case VALUE_INDEX_START_DELAY:
	    	    int startDelay = eacLine.getStartDelay();
	    	    // An out-of-range delay is shown as an empty string, which isMissing then treats
	    	    // as a missing value.
	    	    if (validateDelay(startDelay, EACSettingsModel.getStartDelayRange())){
	    	        value=startDelay;
	    	    } else {
	    	        value="";
	    	    }
	
	    		break;
	
	    	case VALUE_INDEX_CANCEL_DELAY:
                int cancelDelay = eacLine.getCancelDelay();
                if (validateDelay(cancelDelay, EACSettingsModel.getCancelDelayRange())){
                    value=cancelDelay;
                } else {
                    value="";
                }
	    		
	    		break;
	
	    	default:
	    		value = super.getValueAt( row, column );
	    		break;
        	}
        return value;
    }

    
    /**
     * Both bounds are inclusive, with range[0] the minimum and range[1] the maximum; with a range
     * of {0, 60}, 60 passes and 61 fails.
     */
    private boolean validateDelay( int delay, int[] range ) {
        if (delay<range[0]||delay>range[1]){
            return false;
        }
        return true;
    }


    @Override
    public Class getColumnClass( int column ) {
        
        // Polarity and severity report String although their values are ListItem objects, and the
        // delay columns report Integer although a blank delay is returned as a String.
        Class value = null;
        switch( column ){
            case VALUE_INDEX_POLARITY:
                value=String.class;
                break;
            case VALUE_INDEX_SEVERITY:
                value=String.class;
                break;
            case VALUE_INDEX_START_DELAY:
                value=Integer.class;
                break;
            case VALUE_INDEX_CANCEL_DELAY:
                value=Integer.class;
                break;
            default:
                value=super.getColumnClass( column );
        }
        return value;

    }




    @Override
    public boolean isMissing( int row, int column ) {
    	
        boolean result;
        EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());
        switch( column ) {
	    	case VALUE_INDEX_POLARITY:
	    	    // A null or EMPTY enum counts as missing; a delay counts as missing when
	    	    // getValueAt blanked it for being out of range.
	    	    result = eacLine.getPolarity() == null || eacLine.getPolarity().equals( EACLine.Polarity.EMPTY );
	            break;
	    	case VALUE_INDEX_SEVERITY:
	    		result = eacLine.getSeverity() == null || eacLine.getSeverity().equals( EACLine.Severity.EMPTY );
	            break;
	    	case VALUE_INDEX_START_DELAY:
	    	    result = "".equals( getValueAt( row, column ) );
	    		break;
	    	case VALUE_INDEX_CANCEL_DELAY:
	    	    result = "".equals( getValueAt( row, column ) );
	    		break;
	    	default:
	    		result = super.isMissing( row, column );
        }
        return result;
    }



    @Override
    public boolean isCellDisabled( int row, int column ) {
        // For the SYSTEM unit type the column passed on is shifted by one, so the base check, and
        // through it isCellEditable, looks at the next column; for example, column 3 is then
        // disabled exactly when polarity is not editable.
        return super.isCellDisabled( row, column + ( HWConstants.SYSTEM.equals( getUnitType() ) ? 1 : 0 ) );
    }



    @Override
    protected EACStateChangeListener.EAC_TYPE getEACType() {
        // Selects the input lines of the shared model for this table.
        return EACStateChangeListener.EAC_TYPE.INPUT;
    }
}
