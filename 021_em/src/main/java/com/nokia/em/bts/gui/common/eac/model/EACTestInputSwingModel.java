package com.nokia.em.bts.gui.common.eac.model;

import java.util.List;
import java.util.Observable;

/**
 * Test view over input lines where column 1 carries the selected-to-test flag.
 */
public class EACTestInputSwingModel extends EACInputSwingModel {

    public static final int COL_SELECTEDTOTEST = 1;
    
    public EACTestInputSwingModel(EACCommonModel model) {
        super(model, false);
        myModel.addObserver (this);
    }

    public void setValueAt(Object value, int row, int col) {
    	if (col == COL_SELECTEDTOTEST) {
    		super.setValueAt(value, row, Attribute.SELECTEDTOTEST.getPosition());
    	}
    	else super.setValueAt(value, row, col);
    }
    
    public Object getValueAt(int row, int col) {
    	// With no rows, every other column shows an empty string instead of reading a line.
    	if (col ==COL_SELECTEDTOTEST) return super.getValueAt(row, Attribute.SELECTEDTOTEST.getPosition());
    	else if (numRows > 0) return super.getValueAt(row, col);
    	else return "";
    }
    
    /**
	 * Probe if the cell is editable
	 * @param row row no, beginning with 0
	 * @param col col no, beginning with 0
	 */	
	public boolean isCellEditable(int row, int col) {
		boolean editable = false;
		// Editable only when the line has no pending change and its enabled code is 27.
		if (numRows >0 && col == COL_SELECTEDTOTEST) { 
			editable = 
				(!myModel.getInputEACs().get(row).isPending()) && 
				 (myModel.getInputEACs().get(row).getEnabled() == 27);
		}
		
		return editable;
	}
    
    public Class getColumnClass(int col) {
    	if (col == COL_SELECTEDTOTEST) return Boolean.class;
    	else return super.getColumnClass(col);
    }
    
    public String getColumnName(int col) {
    	if (col == COL_SELECTEDTOTEST) return super.getColumnName(Attribute.SELECTEDTOTEST.getPosition());
    	else return super.getColumnName(col);
    }
    
    public boolean isExposedToTest(int row) {
    	
    	if (numRows > 0) 
    		return ((Boolean) super.getAttribute(row, Attribute.SELECTEDTOTEST.getPosition())).booleanValue();
    	else 
    		return false; 
    }
    
    
    /**
     * Updates the enabled states on the view
     * @param line input line to be updated
     */
    private void updateState(EACInputLine line) {
        int row = 0;
        for (EACInputLine changeableLine: myModel.getInputEACs() ) {
            // If no name matches, row ends as the list size and the isExposedToTest call below
            // reads past the end.
            if (changeableLine.getName().equalsIgnoreCase(line.getName())) break;
            row ++;
        }
        fireTableRowsUpdated (row, row);
        // A line that is selected for test and reports enabled code 27 gets the localized OK test
        // status.
        if (isExposedToTest(row) && line.getEnabled() == 27)
			myModel.getInputEACs().get(row).setTestStatus(myRB.getString("TestStatusOk"));
        
    }
 
    /**
     * Reacts to the changes, that could modify
     * (as e.g. new information about enabledd / -state, or change pending information)
     * @param observable the object that changed
     * @param arg 
     */
    public void update(Observable observable, Object arg) {
        if (observable instanceof EACInputLine) updateState((EACInputLine) observable);
        else {
        	//listeners register for updates for every eachline
        	List<EACInputLine> lines = myModel.getInputEACs();
        	// Unlike the status model, this one does not register as a result listener on lines.
        	for (int i=0; i<lines.size(); i++)
        		lines.get(i).addObserver(this);
        	super.update(observable, arg);
        }
    }
}
