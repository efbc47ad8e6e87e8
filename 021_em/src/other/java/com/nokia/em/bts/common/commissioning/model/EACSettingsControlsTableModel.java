/*
 * Table model for output lines that adds an initial state column at index 4 to the generic columns
 * and defers every other column to the base class. Initial states are exchanged with the table as
 * ListItem objects from a map built in the constructor, and each edit fires a full table refresh.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

import java.util.HashMap;
import java.util.Map;

public class EACSettingsControlsTableModel extends EACSettingsTableModel {

	private static final long serialVersionUID = 1L;

	public static final int VALUE_INDEX_INITIAL_STATE = 4;
    
    /**
     * One labelled item per initial state, with EMPTY given a blank label, so getValueAt returns
     * the same item for a given state.
     */
    private Map<EACLine.InitialState, ListItem<EACLine.InitialState>> myInitialItems = new HashMap<EACLine.InitialState, ListItem<EACLine.InitialState>>();

    public EACSettingsControlsTableModel(EACSettingsModel model, String unitType ) {
        super( model, unitType );

        myInitialItems.put(EACLine.InitialState.ON, new ListItem<EACLine.InitialState>(EACLine.InitialState.ON, getString("EACSettings.InitialState.On_Text")));
        myInitialItems.put(EACLine.InitialState.OFF, new ListItem<EACLine.InitialState>(EACLine.InitialState.OFF, getString("EACSettings.InitialState.Off_Text")));
        myInitialItems.put(EACLine.InitialState.EMPTY, new ListItem<EACLine.InitialState>(EACLine.InitialState.EMPTY, ""));
    }


    @Override
    public void setValueAt( Object value, int row, int column ) {
    	
    	EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());

    	switch( column ) {
    	case VALUE_INDEX_INITIAL_STATE:
    		// The value must be a ListItem whose wrapped value is an InitialState, or the casts
    		// throw ClassCastException.
    		eacLine.setInitialState( (EACLine.InitialState) ( (ListItem) value ).getValue() );
    		break;
    	default:
    		super.setValueAt( value, row, column );
    		break;
    	}

        // Fires after the base update too, repainting every row.
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt( int row, int column ) {
        Object value = null;
        EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());

        switch( column) {
        case VALUE_INDEX_INITIAL_STATE:
        	value = myInitialItems.get( eacLine.getInitialState() );
            break;
        default:
        	value = super.getValueAt( row, column );
            break;
    	}
        return value;
    }


    @Override
    public Class getColumnClass( int column ) {
        
        Class value = null;
        switch( column ){
        case VALUE_INDEX_INITIAL_STATE:
            // Declared String although the cell value is a ListItem.
            value=String.class;
            break;
        default:
            value=super.getColumnClass( column );
    }
        return value;

    }


    @Override
    public boolean isMissing( int row, int column ) {
        
        boolean result;
        switch( column ) {
        case VALUE_INDEX_INITIAL_STATE:
        	EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());
        	// A null or EMPTY initial state counts as missing; the line is fetched only for this
        	// column.
        	result = eacLine.getInitialState() == null || eacLine.getInitialState().equals( EACLine.InitialState.EMPTY );
            break;
        default:
            result = super.isMissing( row, column );
        }
        return result;
    }
    
    
    @Override
    protected EACStateChangeListener.EAC_TYPE getEACType() {
        // Selects the output lines of the shared model.
        return EACStateChangeListener.EAC_TYPE.OUTPUT;
    }

}
