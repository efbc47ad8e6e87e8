package com.nokia.em.bts.gui.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;

import java.util.List;
import java.util.Observable;

/**
 * Test view over output lines that addresses columns by fixed indexes and bypasses the Attribute
 * mapping for the ID, NAME, STATE and test columns.
 */
public class EACTestOutputSwingModel extends EACOutputSwingModel {
     
    public static final int COL_ID =0;
    public static final int COL_NAME =1;
    public static final int COL_STATE =2;
    public static final int COL_TEST =3;
    
    
    public EACTestOutputSwingModel(EACCommonModel model) {
        super(model, false);
        myModel.addObserver (this);
    }
    
    public List<EACOutputLine> getOutputEACs() {
        
            return myModel.getOutputEACs();
        
    }
        
    /**
     * Probes wether the output line is changed.
     * provided for the view (the view implements a test-ui-change-according-to-setstate-according-behaviour)
     * @param index line index 
     * @return true, if the line state is changed
     */
    public boolean isChanged(int index) {
        boolean changed = false;
        if ( myModel.getOutputEACs().size() > 0 ) {
            if (myModel.getOutputEACs().get(index) != null ) {
                // A line counts as changed when its state differs from the state at init, not the
                // state saved for cancel.
                changed = ( getState(index) != getInitState(index) );
            }
        }
        return changed;
    }

    public void setValueAt(Object value, int row, int col) {
		EACOutputLine line = getOutputEACs().get(row);
		
		// Only the state and test columns are written; the other columns are ignored, but the cell
		// still repaints.
		switch (col) {
			case COL_STATE : line.setState((String) value);
				break;
			case COL_TEST:  line.setTestStatus((String) value);
			break;
			
		}

		fireTableCellUpdated(row, col);
	}

	public Object getValueAt(int row, int col) {
		EACOutputLine line = getOutputEACs().get(row);
		Object returnItem = null;
		
		switch (col) {
			case COL_ID : returnItem = Integer.valueOf(line.getId());
				break;
		
			case COL_NAME : returnItem = line.getName();
			break;
		
			case COL_STATE : returnItem = (line.getState() == 7 ?
												"ON" : "OFF");
			break;
			
			case COL_TEST : returnItem =  line.getTestStatus();
			break;
			
			// Falls back to the Attribute mapping, which throws for columns outside 0 to 4.
			default : returnItem = super.getValueAt(row, col);
			break;
		}
		
		return returnItem;
	}
	
	/**
	 * Probe if the cell is editable
	 * @param row row no, beginning with 0
	 * @param col col no, beginning with 0
	 */	
	public boolean isCellEditable(int row, int col) {
		boolean editable = false;
		
		if (getRowCount() > 0 && !isOutputChangePending(row)) {
			
			if (col == COL_STATE) editable = true;
			
			// The test status becomes editable only after the state has been changed and while no
			// snapshot is opening.
			if (col == COL_TEST && isChanged(row) &&
					! ManagerBundle.getSnapshotManager().isSnapshotOpening()) 
				editable = true;
		} 
		
		return editable;
	}

	
    
    /**
     * Updating on common model change, that is
     * adapting variable names which may change with the new commonModel.
     */
    public void update(Observable observable, Object arg) {
    	
        if (observable instanceof EACOutputLine) {
        	// indexOf uses equals on the line, not the id used in the log message.
        	int row = getOutputEACs().indexOf((EACOutputLine) observable);
        	if (row < 0)
        		myLogger.error ("No output line with ID <" + ((EACOutputLine)observable).getId() + "> was found !");
        	else fireTableRowsUpdated (row, row);
        } else { 
        	List<EACOutputLine> lines = getOutputEACs();
        	
        	//register for results of control commands on each of output lines
        	for (EACOutputLine line : lines) {
        		line.addResultListener(this);
        		line.addObserver(this);
        	}

        	numRows = lines.size();
        	
        	// With an empty list this fires rows (0, -1) before the full data-changed event.
        	fireTableRowsUpdated (0, numRows -1);
        	fireTableDataChanged();
        } 
        
    }
    
}
