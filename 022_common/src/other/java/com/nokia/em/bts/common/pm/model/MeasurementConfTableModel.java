/*
 * Swing table model that shows the measurement types of a MeasurementTypeModel as rows, with
 * in-use, name and interval columns. initModel must run first, because every other method reads
 * measurementConfData and measurementConfDataCopy, which stay null until then. Edits change only
 * the working data; the copy is the baseline that isDataModified compares against. updateModelCopy
 * moves the working state into the copy, cancelModification moves the copy back, and updateFromSCF
 * writes the bean's values into both.
 */
package com.nokia.em.bts.common.pm.model;

import com.nokia.em.bts.common.commissioning.scf.raml.PerformanceManagmentBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class MeasurementConfTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 8575429992552508057L;
	
	public static final int I_COL_ICON = 0;
	public static final int I_COL_INUSE = 1;
	public static final int I_COL_MEASUREMENTTYPE = 2;
	public static final int I_COL_INTERVAL = 3;

	protected MeasurementTypeModel measurementConfData;
	protected MeasurementTypeModel measurementConfDataCopy;	
	protected boolean myControllerSending = false;
	protected ResourceBundle myRB = I18n.getI18n().getBundle(MeasurementConfTableModel.class);
	protected String[] myColumnNames = {"",//col0 Icon
			myRB.getString("PM.MeasurementTypeInUse_Text"),
			myRB.getString("PM.MeasurementType_Text"),
			myRB.getString("PM.Interval_Text")};

	public MeasurementConfTableModel() {
	}
	
	@Override
	public int getRowCount() {
		// Counts the entries in the definitions map, not the id list, so after
		// clearMeasurementConfData the table shows no rows even though the id list is unchanged.
		return measurementConfData.getSize();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return myColumnNames[columnIndex];
	}
	
	@Override
	public int getColumnCount() {
		return myColumnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The icon column and any unknown column index fall through the switch and yield null.
		Object value = null;
		
		if (this.getMeasurementTypeByRowIndex(rowIndex) != null) {
			MeasurementType mt = this.getMeasurementTypeByRowIndex(rowIndex);
	
			switch (columnIndex) {
	        case I_COL_INUSE:
	            value =  mt.isInUse();
	            break;
	        case I_COL_MEASUREMENTTYPE:
	            value =  mt.getName();
	            break;
	        case I_COL_INTERVAL:
	        	value =  mt.getIntervalName();
	        	break;
			}
		}
		
		return value;
	}
	
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (value != null) {
        	if (this.getMeasurementTypeByRowIndex(rowIndex) != null) {
        		MeasurementType mt = this.getMeasurementTypeByRowIndex(rowIndex);
	            // Only the in-use and interval columns can be edited (see isCellEditable), so the
	            // description branch runs only when setValueAt is called directly. A null value is
	            // ignored and fires no update event.
	            if (columnIndex == I_COL_INUSE) {
	                mt.setInUse((Boolean) value);
	            }
	            else if (columnIndex == I_COL_MEASUREMENTTYPE) {
	            	mt.setDesc(value.toString()); 
	            }
				else if (columnIndex == I_COL_INTERVAL) {
					mt.setValue(value.toString());
				}
	            fireTableRowsUpdated(rowIndex, rowIndex);
        	}
        }
    }
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> value = null;
		
		// The interval column reports PComboValue, so the table can pick a combo editor for it; an
		// unknown column index returns null.
		switch (columnIndex) {
        case I_COL_ICON:
            value = Integer.class;
            break;
        case I_COL_INUSE:
            value = Boolean.class;
            break;
        case I_COL_MEASUREMENTTYPE:
            value = String.class;
            break;
        case I_COL_INTERVAL:
        	value = PComboValue.class;
        	break;
		}

		return value;
	}
	
	
	public MeasurementTypeModel getMeasurementConfData() {
		return measurementConfData;
	}
	
	/**
	 * @param rowIndex
	 * @return the measurement type shown in the given row
	 */
	public MeasurementType getMeasurementTypeByRowIndex(int rowIndex) {
		// A row index is a position in the id list from MeasurementTypeModel, which follows the
		// order in which the types were added; the id is then looked up in the definitions map.
		String param = measurementConfData.getMeasurementTypes().get(rowIndex);
		return (MeasurementType)measurementConfData.getMeasurementTypeDefinitions().get(param);
	}

	/**
	 * @param row
	 * @return true if the in use flag or the interval of the row differs from the copy
	 */
	public boolean isDataModified(int row) {
		return ( isCellModified(row, I_COL_INUSE) || isCellModified(row, I_COL_INTERVAL) );
	}
	
	/**
	 * @return true if any row is modified
	 */
	public boolean hasDataModified() {
		// Stops at the first modified row; an empty table returns false.
		for (int i = 0; i < this.getRowCount(); i++) {
			if (this.isDataModified(i)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @param row
	 * @param col
	 * @return true if the cell value differs from the copy
	 */
	private boolean isCellModified(int row, int col) {
		MeasurementType mt = this.getMeasurementTypeByRowIndex(row);
		// Looks up the copy by the same id, which works because both models are built from the
		// same metadata in initModel. The interval is compared by its stored value string, not by
		// its UI name.
		MeasurementType mtCopy = measurementConfDataCopy.getMeasurementType(mt.getId());
		if (col == I_COL_INUSE) {
			return (mtCopy.isInUse() == mt.isInUse()) ? false : true;
		}
		else if (col == I_COL_INTERVAL) {
			return mtCopy.getValue().equals(mt.getValue()) ? false : true; 
		}
		return false;
	}
	
	/**
	 * Restores the current data from the copy
	 */
	public void cancelModification() {
		Map<String, MeasurementType> mtMap = measurementConfData.getMeasurementTypeDefinitions();
		for (Map.Entry<String, MeasurementType> entry : mtMap.entrySet()) {
			MeasurementType mtCopy = measurementConfDataCopy.getMeasurementType(entry.getKey());
			// setValue also derives an in-use flag from whether the value is "disabled", so the
			// explicit setInUse on the next line must come after it to make the copy's flag win.
			String newValue = mtCopy.getValue();
			// The value and the in-use flag are restored from the copy.
			entry.getValue().setValue(newValue);
			entry.getValue().setInUse(mtCopy.isInUse());
		}
		this.fireTableDataChanged();
	}
	
	public void updateModelCopy() {
		// update copy data from current data
		for (String param : measurementConfData.getMeasurementTypes()) {
			// Mirrors cancelModification in the other direction: the value is set first, then the
			// in-use flag, so the flag from the working data overrides the one setValue derived.
			String updated = measurementConfData.getMeasurementType(param).getValue();
			measurementConfDataCopy.getMeasurementType(param).setValue(updated);
			measurementConfDataCopy.getMeasurementType(param).setInUse(
					measurementConfData.getMeasurementType(param).isInUse());
		}
	}

	/**
	 * @param pmBean
	 */
	public void updateFromSCF(PerformanceManagmentBean pmBean) {

		// Writing the same bean values into both models makes the loaded state the baseline for
		// the modification checks.
		copyFromBean(pmBean, this.measurementConfData);
		copyFromBean(pmBean, this.measurementConfDataCopy);
		

		
		this.fireTableDataChanged();
	}

	/**
	 * @param pmBean
	 * @param model
	 */
	private void copyFromBean(PerformanceManagmentBean pmBean, MeasurementTypeModel model) {
		for (Map.Entry<String, MeasurementType> meas : model.getMeasurementTypeDefinitions().entrySet()) {
			RAMLParameter beanValue = pmBean.getParameter(meas.getKey());
			// Types that have no matching parameter in the bean keep their current value.
			if (beanValue != null) {
				String valueFromSCF = beanValue.getValue();
				meas.getValue().setValue(valueFromSCF);
			}
		}
	}

	/**
	 * Initialize the model
	 * @param ramlMetaData the one get from the RAML file
	 */
	public void initModel(RAMLMetaDataFile ramlMetaData) {
		
		// Two separate init calls build distinct MeasurementType objects with the same ids, so
		// edits to the working data never touch the copy. Only the "PMRNL" managed object is read.
		measurementConfData = new MeasurementTypeModel();
		List<String> pmMONames = new ArrayList<String>();
		pmMONames.add("PMRNL");
		measurementConfData.init(ramlMetaData, pmMONames);
		
		measurementConfDataCopy = new MeasurementTypeModel();
		measurementConfDataCopy.init(ramlMetaData, pmMONames);
		
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		MeasurementType mt = this.getMeasurementTypeByRowIndex(row);
		boolean result = false;
		
		// Nothing is editable while the controller-sending flag is set or the type is read-only.
		// Otherwise the interval can be edited only while the type is in use, and the in-use
		// checkbox can always be edited.
		if( (myControllerSending == false) 
				&& (!mt.isReadOnly()) ) // Allow editing only when read mode is not active
		{
			if(col == I_COL_INTERVAL) {
				result = this.getMeasurementTypeByRowIndex(row).isInUse();			
			}
			else if(col == I_COL_INUSE) {
				result = true;
			}
		}
		
		return result;
	}

	public void setControllerSending(boolean sending)
	{
		myControllerSending = sending;
	}
	
	public void clearMeasurementConfData()
	{
		// Moves the definitions into a temporary map inside MeasurementTypeModel;
		// restoreMeasurementConfData puts them back.
		measurementConfData.clearMeasurementTypeDefinitions();
	}
	
	public void restoreMeasurementConfData()
	{
		measurementConfData.restoreMeasurementTypes();
	}
	

}
