package com.nokia.em.bts.gui.common.eac.model;

import com.nokia.em.bts.gui.common.eac.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Status view over input lines: only the in-use column at index 1 is editable.
 */
public class EACStatusInputSwingModel extends EACInputSwingModel implements ResultListener {

	protected List<ResultListener> resultListeners = new ArrayList<ResultListener>();
	private static final int COL_INUSE = 1;
	
    public EACStatusInputSwingModel(EACCommonModel model) {
        super(model, true);
        // Observing the common model lets update attach this model to every line once lines exist.
        myModel.addObserver (this);
        
    }
    
    /**
	 * Probe if the cell is editable
	 * @param row row no, beginning with 0
	 * @param col col no, beginning with 0
	 */	
	public boolean isCellEditable(int row, int col) {
		// Editing is blocked while a change to that line is still pending.
		return (col == COL_INUSE && !myModel.getInputEACs().get(row).isPending()) ;
	}
    
    /**
     * Recovers the enabled state,
     * as it was set before "cancel" action
     */
    public void recoverUI () {
        for (EACInputLine line : myModel.getInputEACs()) {
            line.recoverEnableState();
        }
    }
    
    
    
    /**
	 * Adds a result listener
	 * @param resultListener 
	 */
    public void addResultListener(ResultListener resultListener) {
		resultListeners.add(resultListener);
	}
    
    /**
     * Controlls the changed input lines
     */
    public void controlInputEACs() {
        for (EACInputLine line : myModel.getInputEACs()) {
            if (line.isChanged()) line.sendEnabledState();
        }
    }
    
    /**
     * Probes if any of the lines is changed w.r.t. to the precedent state
     * @return true, if any of the rows is marked changed
     */
    public boolean isChanged() {
        for (EACInputLine line : myModel.getInputEACs())
            if (line.isChanged()) return true;
        return false;
    }
    
    /**
     * Updates the enabled states on the view
     * @param line input eac that shall be updated
     */
    private void updateState(EACInputLine line) {
        int row = 0;
        for (EACInputLine changeableLine : myModel.getInputEACs()) {
            // Rows are matched by name ignoring case; the first match wins.
            if (changeableLine.getName().equalsIgnoreCase(line.getName())) break;
            row ++;
        }
        // row reaches the list size when nothing matched; that compares against the cached
        // numRows, which can be stale.
        if (row < numRows) {
	        fireTableRowsUpdated (row, row);
        } else myLogger.warn("No input line with ID <" + line.getId() + "> was found !");
    }
    
    /**
	 * Notifies the result listeners that a control action with the param TransactionId.ControlStatus failed
	 * @param sender Object that passes the controll request
	 * @param failCode TransactionId.ControlStatus peer message
	 */
    public void controlFailed(Object sender, int failCode) {
        // Listeners are told first, then the row repaints.
        for (ResultListener resultListener : resultListeners) {
            resultListener.controlFailed(this, failCode);
        }
        updateState((EACInputLine)sender);
    }
    
    public void controlWorked(Object sender, int InforCode) {
    	
    }

    /**
     * Reacts to the changes, that could modify status-screen
     * (as e.g. new information about enabledd / -state, or change pending information)
     *  
     */
 
    public void update(Observable observable, Object arg) {
        // A line change repaints one row; any other source means a new line set, so observers and
        // result listeners are attached to each line. Repeated model updates add this model again
        // to lines it already observes.
        if (observable instanceof EACInputLine) updateState((EACInputLine) observable);
        else {
        	//listeners register for updates for every eachline
        	List<EACInputLine> lines = myModel.getInputEACs(); 
        	for (int i=0; i<lines.size(); i++) {
        		lines.get(i).addObserver(this);
        		lines.get(i).addResultListener(this);
        	}
        	super.update(observable, arg);
        }
    }   
}
