package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Table model of the tests this controller owns. Row i of data always describes
 * vecOwnTests.get(i), so both must be changed together; only the first numTests rows are valid.
 */
final public class ActiveTestsModel extends DefaultTableModel implements
        ModelObserver, Model {

    /**
     * Rows of three cells: localized test type, status text and sequence number as an Integer.
     * Null until updateData first adds a test, and again after destroy.
     */
    private Object[][] data;

    private final String[] strColumnNames = new String[3];

    /**
     * Indexed by the I_STATUS_* constants. Statuses are compared as these localized strings, so a
     * row counts as finished only when its text equals the 'stopped ok' entry.
     */
    private final String[] strStatusTexts = new String[5];

    private final List vecOwnTests = new Vector<BtsTest>();

    private int numTests;

    // this class handles three columns
    // all three columns are actually handled through this class
    // the last column is invisible; all columns are not editable

    // the three columns have following types of data:
    // first column: type of the test
    // second column: status of the test (running, ...)
    // third column: sequence number of the test

    /** text constants for 'running' */
    protected static final int I_STATUS_RUNNING = 0;
    /** text constants for 'stopped ok' */
    protected static final int I_STATUS_STOP_OK = 1;
    /** text constants for 'stopping rejected' */
    protected static final int I_STATUS_STOP_REJECT = 2;
    /** text constants for 'stopping timed out' */
    protected static final int I_STATUS_STOP_TIMEOUT = 3;
    /** text constants for 'waiting for the response of STOP' */
    protected static final int I_STATUS_WAITING = 4;
    /** num test statuses */
    protected static final int NUM_STATUSES = 5;

    /** name of the first column, test type */
    protected static final int COL_TYPE = 0;
    /** name of the second column, status of the test */
    protected static final int COL_STAT = 1;
    /** name of the third column, sequence number of the test */
    protected static final int COL_SEQ = 2;

    /**
     * The sequence number column is kept in data but not reported to JTable, so it stays hidden
     * while getValueAt can still read it.
     */
    private static final int NUM_VISIBLE_COLUMNS = 2;

    private static final int NUM_COLUMNS = 3;

    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    
    private Set<ModelObserver> myObservers = new CopyOnWriteArraySet<ModelObserver>();
    private final Map<String, Object> myModelProperties = new HashMap<String, Object>();
    private String myLastUpdatedKey;
    
    private static final long serialVersionUID = 1L;

    /**
     * Construcor: configures the basic data structures of this model.
     * Configures the names for the visible columns of the table,
     * and the names of the different sensible statuses reported
     * by the test cases.
     */
    public ActiveTestsModel() {

        // Only the two visible columns get names; index 2 stays null because getColumnCount never
        // exposes it.
        strColumnNames[0] = myResourceBundle.getString("ActiveTestsTypeColumn_Text");
        strColumnNames[1] = myResourceBundle.getString("ActiveTestsStatusColumn_Text");

        strStatusTexts[0] = myResourceBundle.getString("ActiveTestsRunning_Text");
        strStatusTexts[1] = myResourceBundle.getString("ActiveTestsStopOk_Text");
        strStatusTexts[2] = myResourceBundle.getString("ActiveTestsStopFailed_Text");
        strStatusTexts[3] = myResourceBundle.getString("ActiveTestsStopTimeout_Text");
        strStatusTexts[4] = myResourceBundle.getString("ActiveTestsStopWaiting_Text");

    } // Constructor

	/**
	 * Adds the specified Observer to the list of objects observing this model.
	 * @param observer The ModelObserver in question
	 */
    @Override
	public void addObserver(ModelObserver observer) {
		myObservers.add(observer);
		// A new observer is notified at once, and so are all existing observers.
		modelUpdated(this);
	}
    
    /**
     * Removes the specified ModelObserver from the list of objects observing
     * this model.
     * @param observer The ModelObserver in question
     */
    public void removeObserver(ModelObserver observer) {
    	myObservers.remove(observer);
    }
    
    /**
     * Notifies all the observers of this model 
     * @param model A reference to the model
     */
    private void notifyObservers(Model model) {
		// The copy-on-write set lets an observer add or remove observers during this loop without
		// a ConcurrentModificationException.
		for (ModelObserver observer : myObservers) {
			observer.modelUpdated(model);
		}
	}
    
	/**
	 * Notifies all observers of the changes in the model
	 * @see com.nokia.em.poseidon.frameworks.model.ModelObserver#modelUpdated(com.nokia.em.poseidon.frameworks.model.Model)
	 */
	@Override
	public void modelUpdated(Model model) {
		notifyObservers(model);
	}

    /**
     * Returns the constant that describes the number of rows in this data model.
     * @return The number of rows
     */
    @Override
    public int getRowCount() {
        // Comes from numTests rather than data.length, so the table shows nothing after destroy
        // even though data is null.
        return numTests;
    } // public int getRowCount()

    /**
     * Returns the number of the visible columns in the data model.
     * In this case, two columns are visible.
     * @return The number of visible columns
     */
    @Override
    public int getColumnCount() {
        return NUM_VISIBLE_COLUMNS;
    } // public int getColumnCount()

    /**
     * Returns the requested name of the column.
     * @param column The column to be handled
     * @return The name of the expected column
     */
    public String getColumnName(int column) {
        // Throws ArrayIndexOutOfBoundsException for a column above 2.
        return strColumnNames[column];
    } // public String getColumnName(int col)

    /**
     * A method to check whether the requested cell is editable.
     * In this case, none of the cells are editable.
     * @param nRow The requested row
     * @param nCol The requested column
     * @return The editability of the cell
     */
    @Override
    public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    /**
     * Returns the requested value of the cell.
     * @param row The requested row
     * @param col The requested column
     * @return data[row][col] The value of the cell
     */
    @Override
    public Object getValueAt(int row, int col) {
        // return the data object
        return data[row][col];
    } // public Object getValueAt(int row, int col)

    /**
     * Sets the new value of the requested cell.
     * @param value The new value in question
     * @param row The requested row
     * @param col The requested column
     */
    public void setValueAt(Object value, int row, int col) {
        // set the new value 
        data[row][col] = value;
        // handle all the changing cells
        fireTableCellUpdated(row, col);
    } // public void setValueAt(Object value, int row, int col)

    /**
     * This is used to check if there are any active tests in the list.
     * @return True if active tests found, otherwise false
     */
    public boolean activeTestExists() {
        // check the tests
        for (int i = 0; i < numTests; i++) {
            // Any status other than 'stopped ok' counts as active, including rejected, timed out
            // and waiting for the stop response.
            if (!data[i][COL_STAT].equals(strStatusTexts[I_STATUS_STOP_OK])) {
                // at least one test is still active
                return true;
            }
        }
        // no active test was found
        return false;
    } // public boolean activeTestExists()

    /**
     * This method is used to get the list of active tests.
     * @return The list of tests that have been reported active
     */
    public List getActiveTests() {

        // check all tests
        List vecActiveTests = new Vector<BtsTest>(numTests);
        // Relies on row i matching vecOwnTests.get(i); the result keeps the table order.
        for (int i = 0; i < numTests; i++) {
            // add the found test into the list
            if (!data[i][COL_STAT].equals(strStatusTexts[I_STATUS_STOP_OK])) {
                // active test
                vecActiveTests.add(vecOwnTests.get(i));
            }
        }

        // return the found tests
        return vecActiveTests;
    } // public List getActiveTests()

    /**
     * This is used to clear the tests and the data of the model.
     */
    public void destroy() {
        // numTests is reset first so that row loops stop before they touch the null data.
        numTests = 0;
        vecOwnTests.clear();
        data = null;
    } // public void destroy()

    /**
     * This method removes from the model tests which have terminated.
     */
    public void removeTerminatedTests() {
        
        // A test counts as active when its status is not 'stopped ok'. The rest of this method
        // keeps only the rows whose sequence number occurs in this list.
        List activeTests = getActiveTests();
        
        // Nothing is done when data is null or when every row is still active. For example, with 4
        // rows of which 1 is stopped ok, the table is rebuilt with 3 rows.
        if (data != null && activeTests.size() != data.length) {
            int index = 0, activeIndex = 0;
            BtsTest testOri, testAct;
    
            // numTests changes before data is replaced. A table read in between sees the smaller
            // count against the old, larger array, which is still in range.
            numTests = activeTests.size();
            Object[][] activeData = new Object[numTests][NUM_COLUMNS];
    
            // remove terminated tests
            Iterator iterOri = vecOwnTests.iterator();
            while (iterOri.hasNext()) {
                boolean isActive = false;
                testOri = (BtsTest) iterOri.next();
    
                Iterator iterAct = activeTests.iterator();
                while (iterAct.hasNext()) {
                    testAct = (BtsTest) iterAct.next();
                    // Tests are matched by sequence number, so two tests with the same number
                    // would both be kept.
                    if (testOri.getSequenceNumber() == testAct.getSequenceNumber()) {
                        isActive = true;
                        break;
                    }
                }
    
                if (isActive) {
                    String key = testOri.getTestType();
                    // The type text is looked up again from the resource bundle, not copied from
                    // the old row. Status is copied by index, which is valid because index walks
                    // the old rows in order.
                    activeData[activeIndex][COL_TYPE] = myResourceBundle.getString(key);
                    activeData[activeIndex][COL_STAT] = data[index][COL_STAT];
                    activeData[activeIndex][COL_SEQ] = new Integer(testOri.getSequenceNumber());
                    activeIndex++;
                } else {
                    // Removing through the iterator keeps vecOwnTests in step with activeData,
                    // whose rows are filled in the same order.
                    iterOri.remove();
                }
                index++;
            }
            data = activeData;
    
            modelUpdated(this);
    
        }
        
    } // public void removeTerminatedTests()

    /**
     * This is used to update the table completely. Each time a new active test is reported,
     * this method is used to enlarge the table.
     * @param vecTests The tests which have been reported
     */
    protected void updateData(List vecTests) {

        // Owned tests not listed yet are appended; the existing rows keep their status, and a
        // newly reported test gets the 'running' status.
        int numAllTests = vecTests.size();
        int oldSize = vecOwnTests.size();

        /* test, whether the test is written to the list of tests*/
        for (int i = 0; i < numAllTests; i++) {
            BtsTest test = (BtsTest) vecTests.get(i);
            /* The test is written to the list of tests
			* if it's owned by the controller
			* and it hasn't been written to vector already
			* and the type of the test isn't a "cabinetTest"
			*/
            if (test.isOwned() && !testExists(test) && !("cabinetTest").equals(test.getTestType()))
                vecOwnTests.add(test);
        }

        numTests = vecOwnTests.size();

        // update is not needed if the table is already updated
        if (oldSize == numTests) {
            // Observers are notified even when the row count has not changed.
            modelUpdated(this);
            return;
        }

        // table needs to be updated
        Object[][] oldData = new Object[oldSize][NUM_COLUMNS];

        // When data is null, the empty array of oldSize rows is used as the copy source.
        if (data != null)
            oldData = data;
        data = new Object[numTests][NUM_COLUMNS];

        // Copies the oldSize existing row references, so their statuses are kept.
        System.arraycopy(oldData, 0, data, 0, oldSize);

        // add the tests that are reported recently
        for (int i = oldSize; i < numTests; i++) {
            BtsTest test = (BtsTest) vecOwnTests.get(i);

            String key = test.getTestType();
            // Looks up the test type in the resource bundle as a key; a type without an entry
            // makes getString fail.
            data[i][COL_TYPE] = myResourceBundle.getString(key);
            data[i][COL_STAT] = strStatusTexts[I_STATUS_RUNNING];
            data[i][COL_SEQ] = new Integer(test.getSequenceNumber());
        }

        modelUpdated(this);
        fireTableDataChanged();
    } // protected void updateData(List vecTests)

    /**
     * This method is used to update test status in the model.
     * @param seqNumber The sequence number of the test which is finishing
     * @param status The status that the test will be set to
     */
    protected void updateTestStatus(int seqNumber, int status) {

        // check all tests
        int i;
        for (i = 0; i < numTests; i++) {
            // Casts the hidden sequence column, so every row must hold an Integer there.
            if (((Integer) data[i][COL_SEQ]).intValue() == seqNumber) {
                // test status needs to be changed
                break;
            }
        }

        // the sequence number is not found
        if (i == numTests) {
            // Reports from tests not in the table, for example rows already removed by
            // removeTerminatedTests, are only logged.
            Logger.getLogger(this.getClass()).debug("Unknown sequence number.");
            return;
        }

        // change the test status
        data[i][COL_STAT] = strStatusTexts[status];

        modelUpdated(this);
        // fireTableDataChanged repaints the JTable; modelUpdated only reaches the framework
        // observers.
        fireTableDataChanged();
    } // protected void updateTestStatus(int seqNumber, int status)

	/**
	 * @see com.nokia.em.poseidon.frameworks.model.Model#addModel(com.nokia.em.poseidon.frameworks.model.Model)
	 */
	public void addModel(Model model) {
		// Not implemented
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.model.Model#containsModel(com.nokia.em.poseidon.frameworks.model.Model)
	 */
	public boolean containsModel(Model model) {
		// Not implemented
		return false;
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.model.Model#containsObserver(com.nokia.em.poseidon.frameworks.model.ModelObserver)
	 */
	public boolean containsObserver(ModelObserver observer) {
		return myObservers.contains(observer);
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.model.Model#getObservers()
	 */
	public List<ModelObserver> getObservers() {
		// Returns a snapshot copy, so callers cannot change the observer set through it.
		List<ModelObserver> observers = new ArrayList<ModelObserver>();
        Iterator<ModelObserver> mycontrollers_iterator = myObservers.iterator();
        while (mycontrollers_iterator.hasNext()) {
            ModelObserver observer = mycontrollers_iterator.next();
            observers.add(observer);
        }
        return observers;
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.model.Model#init()
	 */
	public void init() {
		// Not implemented
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.model.Model#makeActive(boolean)
	 */
	public void makeActive(boolean active) {
		// Not implemented		
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.model.Model#removeModel(com.nokia.em.poseidon.frameworks.model.Model)
	 */
	public void removeModel(Model model) {
		// Not implemented		
	}

	/*
	 * Model properties: values kept by key, apart from the table rows. Setting one records its
	 * key as the last updated one and notifies the observers, as ModelBase does.
	 */
	public synchronized void setProperty(String key, Object value) {
		myLastUpdatedKey = key;
		myModelProperties.put(key, value);
		notifyObservers(this);
	}

	public void setProperty(String key, int value) {
		setProperty(key, Integer.valueOf(value));
	}

	public void setProperty(String key, float value) {
		setProperty(key, Float.valueOf(value));
	}

	public void setProperty(String key, boolean value) {
		setProperty(key, Boolean.valueOf(value));
	}

	public boolean hasProperty(String key) {
		return myModelProperties.containsKey(key);
	}

	public Object getProperty(String key) {
		return myModelProperties.get(key);
	}

	public boolean getBooleanProperty(String key) {
		return (Boolean) getProperty(key);
	}

	public int getIntProperty(String key) {
		return (Integer) getProperty(key);
	}

	public float getFloatProperty(String key) {
		return (Float) getProperty(key);
	}

	public double getDoubleProperty(String key) {
		return (Double) getProperty(key);
	}

	public String getStringProperty(String key) {
		return (String) getProperty(key);
	}

	@SuppressWarnings("unchecked")
	public <T> T getProperty(String key, Class<T> type) {
		return (T) getProperty(key);
	}

	public Map<String, Object> getProperties() {
		return myModelProperties;
	}

	public void clear() {
		myModelProperties.clear();
		myLastUpdatedKey = null;
	}

	public String getLastUpdatedKey() {
		return myLastUpdatedKey;
	}

    /**
     * This method is used to check, if certain test has previously been written to the list.
     * @param test The test that needs to be checked
     * @return true, if test was previously written to list, otherwise false.
     */
    private boolean testExists(BtsTest test) {

        // Linear scan by sequence number, so updateData takes quadratic time in the number of
        // tests.
        int length = vecOwnTests.size();
        for (int i = 0; i < length; i++)
            if (((BtsTest) vecOwnTests.get(i)).getSequenceNumber() == test.getSequenceNumber())
                return true;

        return false;
    } // private boolean testExists(BtsTest test)

} // public final class ActiveTestsModel extends DefaultTableModel
