package com.nokia.em.bts.gui.common.eac.model;

import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * EAC status output swing model. To be used within UI that shows change states for
 * eac outputs
 *
 */
public class EACStatusOutputSwingModel extends EACOutputSwingModel {
            
    /**
     * Str.consts. are used to provide mapping with the view.
     * (The model provides information that are needed on the view.
     * therefore in the moment, there is no need, to use an interface.). 
     */
    public static final int COL_STATE   = 3;
    /**
     * Table column indexes for the status view, translated to attribute positions by
     * colIdToTableId.
     */
    public static final int COL_INUSE     = 1;
    public static final int COL_ID         = 0;
    protected static final int COL_NAME  = 2;
   
    public EACStatusOutputSwingModel(EACCommonModel model) {
        super(model, true);
        myModel.addObserver (this);	
    }
    
    /**
     * Collects the change flags
     * @return Vector of the indexes of the changed lines
     */
    public final Vector collectChangeFlags() {
        Vector cf = new Vector();
        for (int i=0; i<myModel.getOutputEACs().size(); i++) {
            if (isChanged(i)) {
                cf.add(new Integer(i));
            }
        }        
        return cf;
    }
    
    /**
     * Probes, if any of the change flags is raised
     * @return true, if any of the lines is marked as "changed"
     */
    public final boolean isAnyChangeFlagRaised() {
        boolean isAnyChangeFlagRaised = false;
        for (int i=0; i<myModel.getOutputEACs().size(); i++) {
            if (isChanged(i)) isAnyChangeFlagRaised = true;
        }
        return isAnyChangeFlagRaised;
    }
    
    /**
	 * Probe if the cell is editable
	 * @param row row no, beginning with 0
	 * @param col col no, beginning with 0
	 */	
	public boolean isCellEditable(int row, int col) {
		// Only the table column at index 3 is editable, and only while no change is pending.
		return (col == COL_STATE && !isOutputChangePending(row)) ;
	}
     
    /**
     * Notifies the superclass that a control action with the param TransactionId.ControlStatus failed
     * @param sender Object that passes the control request
     * @param failCode TransactionId.ControlStatus peer message
     */
    public void controlFailed(Object sender, int failCode) {
        // The row repaints before the failure is passed on.
        updateState((EACOutputLine)sender);
        super.controlFailed(sender, failCode);
    }
    
    public Class getColumnClass(int col) {
    	return super.getColumnClass(colIdToTableId(col));
    }
    
    public String getColumnName(int col) {
    	return super.getColumnName(colIdToTableId(col));
    }
    
    public void setValueAt(Object value, int row, int col) {
		super.setValueAt(value, row, colIdToTableId(col));
	}

	public Object getValueAt(int row, int col) {	
		return super.getValueAt(row, colIdToTableId(col));
	}
    
    /**
     * Updating on common model change, that is
     * adapting variable names which may change with the new commonModel.
     */
    public void update(Observable observable, Object arg) {
        // Line changes repaint one row; a common-model change reattaches this model to every line
        // and resizes the table.
        if (observable instanceof EACOutputLine) updateState((EACOutputLine) observable);
        else {
        	List<EACOutputLine> lines = myModel.getOutputEACs();
        	for (EACOutputLine line : lines) {
        		line.addObserver(this);
        		line.addResultListener(this);
        	}
        	
        	numRows = lines.size();
        	// With an empty list this fires rows (0, -1).
        	fireTableRowsUpdated (0, numRows -1);
        	fireTableDataChanged();
        } 
    }
    
    
    
    /**
     * Recovers the state, as it was set before it was changed
     */
    public void recoverUI () {
        for (int i=0; i<myModel.getOutputEACs().size(); i++) {
            if (isChanged(i))
                myModel.getOutputEACs().get(i).setState (getCurrentState(i));
        }
    }
    
    /**
     * Probes wether the output line is changed.
     * provided for the view (the view implements a text-on-the-screen-changing-color-behaviour)
     * @param index line index
     * @return true, if the line state is changed
     */
    public boolean isChanged(int index) {
        boolean changed = false;
        // An empty list returns false at once; a non-empty list with an index out of range still
        // throws.
        if ( myModel.getOutputEACs().size() > 0 ) {
            if ( (EACOutputLine)myModel.getOutputEACs().get(index) != null) {
                // A line counts as changed when its state differs from the current state saved for
                // cancel; compare the test model, which checks the init state.
                changed = ( getState(index) != getCurrentState(index) );
            }
        }
        return changed;
    }

    /**
     * Updates the enabled states on the view
     * @param line output-line model that is to be enabled / disabled
     * @return position of the changed row or -1 not found (for testing)
     */
    protected int updateState (EACOutputLine line) {
        int row = -1;
        for (EACOutputLine changeableLine : myModel.getOutputEACs() ) {
            row ++;
            // Rows are matched by numeric id, unlike the input models, which match by name.
            if (changeableLine.getId() == line.getId()) {
                fireTableRowsUpdated (row, row);
                return row;
            }
        }
        myLogger.warn ("No output line with ID <" + line.getId() + "> was found !");
        return -1;
    }
 
    /**
     * Translates column id for the model into column id for the table 
     * @param pColId Column ID for the model
     * @return Column ID for the table
     */
    private int colIdToTableId(int pColId) {
    	// Example: table column 3 (COL_STATE) maps to attribute 2 (STATE), and table column 1 maps
    	// to attribute 4 (INUSE).
    	int colId;
    	switch (pColId) {
    	case COL_ID: colId = 0; 
    		break;
    	case COL_STATE: colId = 2; 
    		break;
    	case COL_NAME: colId = 1; 
    		break;
    	case COL_INUSE: colId = 4; 
    		break;
    	default: colId = pColId; 
    		break;
    	}
    	return colId;

    }
    
}
