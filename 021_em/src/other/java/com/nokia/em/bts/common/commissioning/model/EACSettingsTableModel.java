/*
 * Abstract Swing table model shared by the alarms and controls tables and backed by an
 * EACSettingsModel. Each row index is resolved through getEACLine with the subclass's getEACType
 * and the unit type, so the rows are the lines of one type and unit. It serves columns 0 to 3
 * (module, id, in use, description), and subclasses handle higher indices before falling back
 * here. It also answers the validation and disabling queries of the two implemented table
 * interfaces, deriving the disabled state from editability.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.table.PDisabledTableModel;
import com.jalsalor.widgets.table.PValidatableTableModel;

import javax.swing.table.AbstractTableModel;

/**
 * Base class for the external alarms table models, responsible for all generic
 * aspects of the tables.
 */
public abstract class EACSettingsTableModel extends AbstractTableModel
    implements PValidatableTableModel, PDisabledTableModel {

	/**
	 * Column indices shared with the subclasses, whose own columns start at 4.
	 */
	public static final int VALUE_INDEX_MODULE = 0;
    public static final int VALUE_INDEX_ID = 1;
    public static final int VALUE_INDEX_IN_USE = 2;
    public static final int VALUE_INDEX_DESCRIPTION = 3;
    
    protected String myUnitType;
    protected EACSettingsModel myEACModel;
    /**
     * Set through setColumnNames; its length defines the column count.
     */
    protected String[] myColumnNames;
    private ResourceBundle myResourceBundle;


    public EACSettingsTableModel( EACSettingsModel eacModel, String unitType ) {
    	myUnitType = unitType;
    	myEACModel = eacModel;
    	// getClass gives the runtime subclass, so labels are read from the bundle for that
    	// subclass.
    	myResourceBundle = I18n.getI18n().getBundle( getClass() );
    }


    /**
     * Must be called before the table asks for the column count or names, because both dereference
     * this array.
     */
    public void setColumnNames( String[] columnNames ) {
        myColumnNames = columnNames;
    }
    

    @Override
    public int getRowCount() {
        // The row count is the number of lines of this table's type and unit, matching the index
        // space used by getEACLine.
        return myEACModel.getEACLines( getEACType(), getUnitType() ).size();
    }
    
    abstract protected EACStateChangeListener.EAC_TYPE getEACType();


    @Override
    public boolean isMissing( int row, int column ) {
        boolean result=false;
        EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());
        switch( column ) {
        case VALUE_INDEX_DESCRIPTION:
            // A description is missing when the name is null or only whitespace; no other base
            // column is ever reported missing.
            result = (eacLine.getName() == null ||
                      eacLine.getName().toString().trim().length() == 0);
            break;
        default:
            break;
        }
        return result;
    }


    @Override
    public boolean isValid( int row, int column ) {
        return true;
    }


    @Override
    public boolean isMandatory( int row, int column ) {
        // Every cell of a line that is in use is mandatory, whatever the column.
        return myEACModel.getEACLine(row, getEACType(), getUnitType()).isUsed();
    }


    @Override
    public int getColumnCount() {
        return myColumnNames.length;
    }


    @Override
    public String getColumnName( int column ) {
        return myColumnNames[column];
    }
    

    @Override
    public Class getColumnClass( int column ) {
        // Unknown columns give null; subclasses cover their own indices first.
        Class columnClass = null;
        switch( column ) {
            case VALUE_INDEX_MODULE:
                columnClass = String.class;
                break;
            case VALUE_INDEX_ID:
                columnClass = Integer.class;
                break;

            case VALUE_INDEX_IN_USE:
                columnClass = Boolean.class;
                break;

            case VALUE_INDEX_DESCRIPTION:
                columnClass = String.class;
                break;

            default:
                break;
        }
        return columnClass;
    }


    @Override
    public boolean isCellEditable( int row, int column ) {
        // Module and id are read-only. On a MAINSBREAK line, the in-use flag is editable only when
        // the line is selectable, and the description is read-only. Any other column defaults to
        // editable.
        boolean result = true;
        
        EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());
        switch( column ) {
            case VALUE_INDEX_MODULE:
                result = false;
                break;
            case VALUE_INDEX_ID:
                result = false;
                break;
            case VALUE_INDEX_IN_USE:
                if ( (eacLine.getLineType() == EACSettingLine.LineType.MAINSBREAK) ){
                    result = eacLine.isSelectable();
                } break;
            case VALUE_INDEX_DESCRIPTION:
                if ( (eacLine.getLineType() == EACSettingLine.LineType.MAINSBREAK) ){
                    result = false;
                } break;
            default:
                break;
        }
        return result;
    }


    @Override
    public Object getValueAt( int row, int column ) {
        Object value = null;

        EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());

        switch( column) {
	        case VALUE_INDEX_MODULE:
	            value = eacLine.getUnitName();
	            break;
	            
	        case VALUE_INDEX_ID:
	            value = eacLine.getId();
	            break;
	
	        case VALUE_INDEX_IN_USE:
	            value = eacLine.isUsed();
	            break;
	            
	        case VALUE_INDEX_DESCRIPTION:
	            value = eacLine.getName();
	            break;
        }
        return value;
    }


    @Override
    public void setValueAt( Object value, int row, int column ) {
    	
        EACSettingLine eacLine = myEACModel.getEACLine(row, getEACType(), getUnitType());
        myEACModel.getEACLine( row );

        switch( column) {
        case VALUE_INDEX_IN_USE:
            eacLine.setUsed( (Boolean) value );
            break;
        case VALUE_INDEX_DESCRIPTION:
            eacLine.setName( (String) value );
            break;
        }

        // Notifies only this cell; the subclasses fire a full refresh after calling this.
        fireTableCellUpdated( row, column );
    }

    public String[] getColumnNames(){
        return myColumnNames;
    }
    
    @Override
    public boolean isCellDisabled( int row, int column ) {
        boolean result = false;
        // Module and id are never disabled even though they are not editable; every other column
        // is disabled exactly when isCellEditable, possibly overridden, returns false.
        if (column==0||column==1){
        result=false;
        } else {
            result=!isCellEditable( row, column );
        }
        
        return result;
    }
    
    protected String getString( String key ) {
        return myResourceBundle.getString( key );
    }
    
    protected String getUnitType(){
        return myUnitType;
    }
}
