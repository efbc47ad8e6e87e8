package com.nokia.em.bts.gui.common.eac.model;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.eac.ResultListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Table model over the output lines of the common model; cells read and write EACOutputLine fields
 * directly, so the backing list is the single source of row data.
 */
public class EACOutputSwingModel extends DefaultTableModel implements Observer,
		ResultListener, ConnectionStatusListener {

	/**
	 * Maps table column indexes to line attributes. Column names are stored on the shared enum
	 * constants, so every instance of this model shares and overwrites the same labels.
	 */
	public enum Attribute {
		
		ID(0),
		NAME(1),
		STATE(2),
		TESTSTATUS(3),
		INUSE(4);

		private int myPosition;
		private String myColumnName;
		
		Attribute (int position) {
			myPosition = position;
		}
		
		public int getPosition() {
			return myPosition;
		}

		/**
		 * @return Returns the myColumnName.
		 */
		public String getColumnName() {
			return myColumnName;
		}

		/**
		 * @param columnName The myColumnName to set.
		 */
		public void setColumnName(String columnName) {
			myColumnName = columnName;
		}
	}
	
	protected EACCommonModel myModel;
	
	/**
	 * Reference to resource bundle for internationalization
	 */
	protected ResourceBundle myRB;
	/**
	 * Logger
	 */
	protected Logger myLogger;
	/**
	 * Number of rows
	 */
	protected int numRows = 6;
	
	protected List<ResultListener> myResultListeners = new ArrayList<ResultListener>();

	/**
	 * Only the first four attributes (ID to TESTSTATUS) are visible by default; INUSE at position
	 * 4 is reachable only through subclasses that remap columns.
	 */
	private static final int NUM_COLUMN = 4;

	private int numCols = NUM_COLUMN;
	
	
	
	/**
	 * Sets the common model
	 * @param model
	 */
	public void setCommonModel(EACCommonModel model) {
		this.myModel = model;
	}
   
	public EACOutputSwingModel(EACCommonModel model, boolean isController) {
		super();
		myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(getClass());
		
		numCols = NUM_COLUMN;
		myModel = model;
		// The row count is captured once here and only refreshed on resume or observer updates, so
		// it can lag behind the list until then.
		numRows = model.getOutputEACs().size();
		// Registers with a static handler so connectionResumed can refresh the row count.
		StatusListenerHandler.addConnectionListener(this);
		initColumnNames();
	}
	
	
	/**
	 * Columns that match no attribute are ignored; ID and NAME fall through the switch, so they
	 * are read-only here.
	 */
	public void setAttribute(int row, int col, Object value) {
		EACOutputLine line = myModel.getOutputEACs().get(row);
		
		Attribute attrib = null;
		attributeSearch: for (Attribute a : Attribute.values()) {
			if (a.getPosition() == col) {
				attrib = a;
				break attributeSearch;
			}
		}
		if (attrib == null) return;
		
		switch (attrib) {
			case TESTSTATUS : line.setTestStatus((String) value); 
							break;
			case STATE : line.setState((String) value);
							break;
			// The Boolean is mapped to the enabled codes 27 for true and 28 for false, as
			// getAttribute reads them back.
			case INUSE : boolean enabled = ((Boolean) value).booleanValue();
								if (enabled) line.setEnabled(27);
								else line.setEnabled(28);
							break;
		}
	}
	
	public Object getAttribute(int row, int col) {
		EACOutputLine line = myModel.getOutputEACs().get(row);
		
		// getEnum returns null for an unknown column, and a switch on null throws
		// NullPointerException, so col must be 0 to 4.
		Attribute attrib = getEnum(col);
		
		switch (attrib) {
			case TESTSTATUS : return line.getTestStatus(); 
			// Only state code 7 is shown as "ON"; every other code reads as "OFF".
			case STATE : return line.getState()==7?"ON":"OFF";
			case INUSE : return line.getEnabled()==27?
									Boolean.valueOf(true): Boolean.valueOf(false);
			case ID :	return line.getId();
			case NAME : return line.getName();
						
		}
		return null;
	}
	
	public void addResultListener(ResultListener resultListener) {
		myResultListeners.add(resultListener);
	}
	/**
	 * Returning the number of columns.
	 * @return the col number
	 */
	public int getColumnCount() {
		return numCols;
	}
	
	/**
	 * 
	 * Returning the row number.
	 * @return the row number
	 */
	public int getRowCount() {
		return numRows;
	}
	
	public String getColumnName(int col) {
		return getEnum(col).getColumnName();
	}
	
	/**
	 * Sets the value of the cell defined by the row and col parameters, 
	 * overloaded, o the values are handled by the EACModel.
	 * @param value value to be set
	 * @param row row no, beginning with 0
	 * @param col col no, beginning with 0
	 */	
	public void setValueAt(Object value, int row, int col) {
			
		setAttribute(row, col, value);
		// Fired even when setAttribute ignored the column, so the view always repaints the cell.
		fireTableCellUpdated(row, col);
	}	

	/**
	 * Probes the value of the cell defined by the row and col parameters.
	 * Overloaded, Information is handled by EACModel
	 * @param row row no, beginning with 0
	 * @param col col no, beginning with 0
	 */	
	public Object getValueAt(int row, int col) {	
		return getAttribute(row, col);
	}
	
	/**
	 * Returns the class of the column
	 * @param col col no, beginning with 0
	 * @return Class
	 */	
	public Class getColumnClass(int col) {
		Class coltype = null;
		Attribute attrib = getEnum(col);
		
		switch (attrib) {
			case TESTSTATUS : coltype = String.class; 
							break;
			case STATE : coltype = String.class;
							break;
			case INUSE : coltype = Boolean.class;
								
							break;
			case ID :	coltype = Integer.class;
							break;
			case NAME : coltype = String.class;
							break;
			default :  	coltype = String.class;
							break;	
						
		}
		
		return coltype;
	}
	
	
	/**
	 * Controlls the lines marked for modification
	 * @param changedLines Vector of lines to be modified
	 */
	public void sendControlOutputEACs(Vector<Integer> changedLines) {
		int i;
		// Each entry is a row index into the output list; an index out of range throws.
		for (i = 0; i < changedLines.size(); i++) {
			myModel.getOutputEACs().get(changedLines.get(i).intValue()).sendEnabledState();
		}
		
	}
	
	/**
	 * Gets the state
	 * @param row output line no
	 * @return int state
	 */
	protected int getState(int row) {
		return myModel.getOutputEACs().get(row).getState();
	}
	
	/**
	 * Gets the current (to be restored at "cancel") state
	 * @param row output line no
	 * @return int state
	 */
	protected int getCurrentState(int row) {
		return myModel.getOutputEACs().get(row).getCurrentState();
	}
	
	/**
	 * Gets the state on init
	 * @param row output line no
	 * @return int state
	 */
	protected int getInitState(int row) {
		return myModel.getOutputEACs().get(row).getInitState();
	}	
	
	/**
	 * Probes if the row line is marked for modification
	 * @param row row no to be queried
	 * @return boolean
	 */
	public boolean isOutputChangePending(int row) {
		return myModel.getOutputEACs().get(row).isPending();
	}
	
	/**
	 * Resets the change flags
	 */
	public void clearPending() {
		for (EACOutputLine line : myModel.getOutputEACs()) {
			line.setPending(false);
		}
	}
	

	/**
	 * Linear search by position; returns null for positions outside 0 to 4, which callers here do
	 * not check.
	 */
	public Attribute getEnum(int pos) {
		for (Attribute a : Attribute.values()) {
			if (a.getPosition() == pos) return a;
		}
		return null;
	}
	
	/**
	 * Must run after myRB is set in the constructor.
	 */
	private void initColumnNames() {
		
		Attribute.ID.setColumnName(myRB.getString("LineIdColumn"));
		Attribute.NAME.setColumnName(myRB.getString("NameColumn"));
		Attribute.STATE.setColumnName(myRB.getString("StateColumn"));
		Attribute.TESTSTATUS.setColumnName(myRB.getString("TestStatusColumn"));
		Attribute.INUSE.setColumnName(myRB.getString("EnabledColumn"));
	}

	public void update(Observable observable, Object arg) {
		
	}
	
	/**
	 * Listeners receive this model as the source, not the original sender.
	 */
	public void controlWorked(Object source, int resultCode) {
		for (ResultListener resultListener : myResultListeners) {
			resultListener.controlWorked(this, resultCode);
		}
	}
	
	public void controlFailed(Object source, int failCode) {
		for (ResultListener resultListener : myResultListeners) {
			resultListener.controlFailed(this, failCode);
		}
	}
	
	public void connectionAborted() throws Exception {
	}
	
	public boolean connectionInterrupted(ConnectionProgressNotifier connectionProgressNotifier) throws Exception {
        return true;
    }
	
	public void connectionResumed() throws Exception {
		// Resyncs the cached row count with the list, which may have changed while the connection
		// was down.
		numRows = myModel.getOutputEACs().size();
	}
	
	
	
}
