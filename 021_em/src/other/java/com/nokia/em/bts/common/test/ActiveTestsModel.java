package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsController;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsView;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Data model for active tests
 */
public final class ActiveTestsModel extends DefaultTableModel implements ModelObserver,Model
{
    // Don't change order of these, it has to match with array strColumnNames
    /** Table Column indices */
    protected static final int COL_TYPE = 0,
                               COL_STAT = 1,
                               COL_SEQ  = 2;
    /** Number of columns to be show. COL_SEQ is hidden */
    private static final int NUM_VISIBLE_COLUMNS = 2;
    /** Number of columns. */
    private static final int NUM_COLUMNS = 3;

    // Table Row indices to status texts
    // Don't change order of these, it has to match with array strStatusTexts
    protected static final int I_STATUS_RUNNING = 0,
                               I_STATUS_STOP_OK = 1,
                               I_STATUS_STOP_REJECT = 2,
                               I_STATUS_STOP_TIMEOUT = 3,
                               I_STATUS_STOP_SNAPSHOT = 4,
                               I_STATUS_WAITING = 5,
                               NUM_STATUSES  = 6;
    
    /**
     * Row ii always describes vecOwnTests element ii. Rows are only appended and never removed.
     */
    private Object[][] data;
    private final String[] strColumnNames = new String[NUM_COLUMNS];
    private final String[] strStatusTexts = new String[NUM_STATUSES];
    
    /*
     * Tests owned by this application user.
     */
    private final Vector vecOwnTests = new Vector();
    
    /*
     * Number of tests.
     */
    private int numTests;
    
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    
    public ActiveTestsModel()
    {
        super();
        
        strColumnNames[COL_TYPE] = myResourceBundle.getString("ActiveTestsTypeColumn_Text");
        strColumnNames[COL_STAT] = myResourceBundle.getString("ActiveTestsStatusColumn_Text");

        strStatusTexts[I_STATUS_RUNNING] = myResourceBundle.getString("ActiveTestsRunning_Text");
        strStatusTexts[I_STATUS_STOP_OK] = myResourceBundle.getString("ActiveTestsStopOk_Text"); 
        strStatusTexts[I_STATUS_STOP_REJECT] = myResourceBundle.getString("ActiveTestsStopFailed_Text");
        strStatusTexts[I_STATUS_STOP_TIMEOUT] = myResourceBundle.getString("ActiveTestsStopTimeout_Text");
        strStatusTexts[I_STATUS_STOP_SNAPSHOT] = myResourceBundle.getString("ActiveTestsStopSnapshot_Text");
        strStatusTexts[I_STATUS_WAITING] = myResourceBundle.getString("ActiveTestsStopWaiting_Text");
    }
    
    private static final long serialVersionUID = 1L;
    
    public final int getRowCount() 
    { 
        return numTests;
    }
    
    public final int getColumnCount() 
    {
         // Only two columns are reported, which keeps COL_SEQ in data but out of the table view.
         return NUM_VISIBLE_COLUMNS;
    }
    
    public final String getColumnName(int index) 
    {
         return strColumnNames[index];
    }

    public final boolean isCellEditable(int row, int col) 
    {
         return false;
    }

    public final Object getValueAt(int row, int col) 
    {
         return data[row][col];
    }
    
    public final void setValueAt(Object value, int row, int col) 
    {
         data[row][col] = value;
         fireTableCellUpdated(row, col);
    }
    
    /*
     * Check whether active test exists.
     */
    public final boolean activeTestExists()
    {
        // Every status except STOP_OK counts as active, including waiting, rejected and timed out.
        for(int ii=0;ii<numTests;ii++)
        {
            if(!data[ii][COL_STAT].equals(strStatusTexts[I_STATUS_STOP_OK]))
            {
                return true;
            }
        }
        return false;
    }
    
    /*
     * Check whether active test except site test exists.
     */
    public final boolean activeTestExceptSiteTestExists()
    {
        // Any site test status other than 3 is treated as running.
        boolean isSiteTestRunning = (((CabinetTestsView)((CabinetTestsController)
        	ActionRegistryAccess.getBTSExecutable(CabinetTestsAction.class)).getView()).getSiteTestStatus() !=  
        	3) ? true : false;
        
        // Evaluate whether site test is running. If that is, check the active tests except site test.
        if (isSiteTestRunning)
        {
	        for(int ii=0;ii<numTests;ii++)
	        {
	            // COL_TYPE holds localized text, so the cabinet row is recognised by comparing it
	            // with the localized "cabinetTest" name.
	            if(!data[ii][COL_TYPE].equals(myResourceBundle.getString("cabinetTest")) &&
	            		!data[ii][COL_STAT].equals(strStatusTexts[I_STATUS_STOP_OK]))
	            {
	                return true;
	            }
	        }
	        return false;
        }
        else  // if site test is not running, just perform a method activeTestExists()
        {
        	return activeTestExists();
        }
    }
    
    /**
     * Gets list of active tests.
     * 
     * @return  Vector which contains active tests
     */
    protected final Vector getActiveTests()
    {
        /* Create vector that has enough capacity for
         * the possibility that all tests are running.
         */
        Vector vecActiveTests = new Vector(numTests);
        /* Collect running test models
         */
        for(int ii=0; ii<numTests; ii++)
        {
        	if(!data[ii][COL_STAT].equals(strStatusTexts[I_STATUS_STOP_OK]))
            {
        	    // This relies on data and vecOwnTests sharing row indices.
        	    vecActiveTests.add(vecOwnTests.get(ii));
            }
        }
        return vecActiveTests;
    }
    
    /**
     * Update model with latest test data.
     * Status information is reset only for new tests,
     * tests that were running in the beginning of this method call
     * are kept running regardless of their actual situation on BTS.
     * 
     * @param   vecTests    up-to-date test list
     */
    protected final void updateData(Vector vecTests)
    {
        /* Loop over tests, and add to internal vector those
         * originated from the logged in user.
         */
        int size = vecTests.size();
        // Only owned tests not already listed are added, and duplicates are detected by sequence
        // number. Tests that have ended on the BTS are never removed.
        int lastSize = vecOwnTests.size();
        for(int ii=0; ii<size; ii++)
        {
            BtsTest btsTest = (BtsTest) vecTests.get(ii);
            // Add new one if it is owned.
            if(btsTest.isOwned() && !testExists(btsTest))
            {
            	vecOwnTests.add(btsTest);
            }
        }
        
        /* Update data, if list is grown, rebuild table data
         * to reflect the information in active tests.
         */ 
        numTests = vecOwnTests.size();
        // If no new owned test arrived, the method returns without notifying observers, and
        // existing statuses stay unchanged.
        if(lastSize==numTests)
        {
            // Leave status information as it is.
            return;
        }
        // This placeholder covers the case where data is still null. lastSize is then 0, so
        // nothing is copied.
        Object[][] lastData = new Object[lastSize][NUM_COLUMNS];
        if(data != null)
        {
            // Save last data for reconstruction
            lastData = data;
        }
        // Construct new table data.
        data = new Object[numTests][NUM_COLUMNS];
        // Existing rows are copied by reference. For example, with lastSize 2 and numTests 3, rows
        // 0 and 1 keep their status and only row 2 is filled as running.
        System.arraycopy(lastData, 0, data, 0, lastSize);
        /* Add only new tests on the list ensuring status
         * of active tests isn't reset!
         */ 
        for(int ii=lastSize; ii<numTests; ii++)
        {
            BtsTest btsTest = (BtsTest) vecOwnTests.get(ii);
            String strTestName = btsTest.getTestType();
            // The test type is used as the resource key for the displayed name.
            data[ii][COL_TYPE] = myResourceBundle.getString(strTestName);
            data[ii][COL_STAT] = strStatusTexts[I_STATUS_RUNNING];
            data[ii][COL_SEQ] = new Integer(btsTest.getSequenceNumber());
        }
        modelUpdated(this);
     }

    /**
     * Check whether test already exist in list of owned test
     */
    private boolean testExists(BtsTest test)
    {
		int size = vecOwnTests.size();
		for(int i=0;i<size;i++)
		{
			if(((BtsTest)vecOwnTests.get(i)).getSequenceNumber() == test.getSequenceNumber())
				return true;
		}
		return false;
    }
    
    
    /**
     * Update table status text for test with given sequence number
     * 
     * @param   seqNum  test sequence number
     * @param   iStatus index of test status in related table
     */
    protected final void updateTestStatus(int seqNum, int iStatus)
    {
        int ii=0;
        for( ; ii<numTests; ii++)
        {
            // Linear search on the hidden sequence column; the first matching row wins.
            if(((Integer) data[ii][COL_SEQ]).intValue()==seqNum)
                break;
        }
        // Check that table model was maintained as it should
        if(ii==numTests)
        {
            // An unknown sequence number is only logged, and the status is left untouched.
            Logger.getLogger(this.getClass()).debug("Unknown sequence number.");
            return;
        }
        
        // Set wanted status text to listted test
        data[ii][COL_STAT] = strStatusTexts[iStatus];
        // notify observers about model change
        modelUpdated(this);
        // Signal table to change state correspondingly
        fireTableDataChanged();
        
    }
    
    /**
     * Get labels related to status indexes 
     * 
     * @return  reference to status labels
     */
    protected final String[] getStatusTexts()
    {
        return strStatusTexts;
    }

    public void addModel(Model arg0)
    {
    }

    public boolean containsModel(Model arg0)
    {
        return false;
    }

    public boolean containsObserver(ModelObserver arg0)
    {
        return myObservers.contains(arg0);
    }
    
    /*
     * The MVC framework
     */
    private Set<ModelObserver> myObservers = new CopyOnWriteArraySet<ModelObserver>();
    
    public void addObserver(ModelObserver arg0)
    {
        myObservers.add(arg0);
        // Adding an observer notifies every registered observer, not only the new one.
        modelUpdated(this); // Update newly added observer.
    }
    
    public void removeObserver(ModelObserver arg0)
    {
        myObservers.remove(arg0);
    }

    private void notifyObservers(Model arg0)
    {
        for (ModelObserver observer : myObservers) {
            observer.modelUpdated(arg0);
        }
    }
    
    public void modelUpdated(Model arg0)
    {
        notifyObservers(arg0);
    }

    public List<ModelObserver> getObservers()
    {
        List<ModelObserver> obs = new ArrayList<ModelObserver>();
        for (ModelObserver observer : myObservers) {
            obs.add(observer);
        }
        return obs;
    }

    public void init()
    {
        // Do nothing 
        
    }

    public void makeActive(boolean arg0)
    {
        // Do nothing
        
    }

    public void removeModel(Model arg0)
    {
        // Do nothing
        
    }
    
    /**
     * Closes running tests.
     */
    protected void closeRunningTests()
    {
    	
    	// Only rows still marked running change to STOP_OK. Waiting, rejected and timeout statuses
    	// are kept.
    	for (int ii = 0; ii < data.length; ii ++)
    	{
    		if(data[ii][COL_STAT].equals(strStatusTexts[ActiveTestsModel.I_STATUS_RUNNING]))
    		{
    			data[ii][COL_STAT] = strStatusTexts[ActiveTestsModel.I_STATUS_STOP_OK];
    		}
    	}
    	// notify observers about model change
        modelUpdated(this);
        // Signal table to change state correspondingly
        fireTableDataChanged();
    }
}
