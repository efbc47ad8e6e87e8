package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Represents model of the active tests MVC-structure.
 *
 */
public final class ActiveTestsModel extends DefaultTableModel implements Model {

    /** Table data. */
    private Object[][] data;

    /** Column names. */
    private final String[] strColumnNames = new String[3];

    /** Status column texts. */
    private final String[] strStatusTexts = new String[6];

    /** Vector for holding the tests. */
    private final Vector vecOwnTests = new Vector();

    /** Number of rows. */
    private int numTests;

    /** For setting or clearing a test's status. */
    protected static final int I_STATUS_RUNNING = 0;
    /**
     * Status codes index strStatusTexts, so they must stay in 0..NUM_STATUSES-1 and match the text
     * order set in the constructor.
     */
    protected static final int I_STATUS_STOP_OK = 1;
    protected static final int I_STATUS_STOP_REJECT = 2;
    protected static final int I_STATUS_STOP_TIMEOUT = 3;
    protected static final int I_STATUS_STOP_SNAPSHOT = 4;
    protected static final int I_STATUS_WAITING = 5;
    protected static final int NUM_STATUSES = 6;

    /** Number for different columns. */
    protected static final int COL_TYPE = 0;
    protected static final int COL_STAT = 1;
    /**
     * The sequence column lies beyond NUM_VISIBLE_COLUMNS, so the table keeps it hidden while
     * updateTestStatus uses it to find rows.
     */
    protected static final int COL_SEQ = 2;

    /** How many columns are actually visible. */
    private static final int NUM_VISIBLE_COLUMNS = 2;

    /** Number of all columns, hidden columns last. */
    private static final int NUM_COLUMNS = 3;

    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(ActiveTestsModel.class);
    private Set<ModelObserver> myObservers = new CopyOnWriteArraySet<ModelObserver>();

    /** Properties of the Model interface. */
    private final ModelBase myProperties = new ModelBase();
    
    private static HashMap<String, String> myTestTypesMapping = new HashMap<String, String>();

    /** Constructor. */
    public ActiveTestsModel() {        
        // Only the two visible columns get names; index 2 stays null because getColumnCount never
        // reaches it.
        strColumnNames[0] = myResourceBundle.getString("ActiveTestsTypeColumn_Text");
        strColumnNames[1] = myResourceBundle.getString("ActiveTestsStatusColumn_Text");

        strStatusTexts[0] = myResourceBundle.getString("ActiveTestsRunning_Text");
        strStatusTexts[1] = myResourceBundle.getString("ActiveTestsStopOk_Text");
        strStatusTexts[2] = myResourceBundle.getString("ActiveTestsStopFailed_Text");
        strStatusTexts[3] = myResourceBundle.getString("ActiveTestsStopTimeout_Text");
        strStatusTexts[4] = myResourceBundle.getString("ActiveTestsStopSnapshot_Text");
        strStatusTexts[5] = myResourceBundle.getString("ActiveTestsStopWaiting_Text");
        
        mapTestTypeStrings();
    }

    /**
     * Implement TableModel.
     */
    public final int getRowCount() {
        return numTests;
    }

    /**
     * Implement TableModel.
     */
    public final int getColumnCount() {
        return ActiveTestsModel.NUM_VISIBLE_COLUMNS;
    }

    /**
     * Implement TableModel.
     */
    public final String getColumnName(final int col) {
        return strColumnNames[col];
    }

    /**
     * Implement TableModel.
     */
    public final boolean isCellEditable(final int nRow, final int nCol) {
        return false;
    }

    /**
     * Implement TableModel.
     */
    public final Object getValueAt(final int row, final int col) {
        return data[row][col];
    }

    /**
     * Implement TableModel.
     */
    public final void setValueAt(final Object value, final int nRow, final int nCol) {
        data[nRow][nCol] = value;

        fireTableCellUpdated(nRow, nCol);
    }

    /**
     * This method checks whether there are active tests in the model or not. Closed tests won't be taken into account.
     * @return True if there are active tests, false otherwise.
     */
    public final boolean checkActiveTests() {
        for (int i = 0; i < numTests; i++) {
            // Any status other than "stop OK", including waiting, timeout and reject, counts as
            // active.
            if (!data[i][ActiveTestsModel.COL_STAT]
                 .equals(strStatusTexts[ActiveTestsModel.I_STATUS_STOP_OK])) {
                  return true;
              }
        }
        return false;
    }

    /**
     * This method returns all running tests.
     * @return Vector of running tests, if none found, empty vector is returned.
     */
    protected final Vector getActiveTests() {
        final Vector activeTests = new Vector(numTests);

        for (int i = 0; i < numTests; i++) {
            if (!data[i][ActiveTestsModel.COL_STAT]
                 .equals(strStatusTexts[ActiveTestsModel.I_STATUS_STOP_OK])) {
                  // Rows and vecOwnTests share indexes, so row i describes vecOwnTests element i;
                  // updateData keeps this by appending in the same order.
                  activeTests.add(vecOwnTests.get(i));
              }
        }
        return activeTests;
    }

    /**
     * Clears the stored own tests.
     */
    public void clearTests() {
        vecOwnTests.clear();
        numTests = 0;
        data = new Object[0][ActiveTestsModel.NUM_COLUMNS];
        notifyObservers(this);
        fireTableDataChanged();
    }

    /**
     * Method to update table data. Test information is added as input and table data is updated according to it. First
     * by adding test information to vector holding active tests. Then by adding test information to table model's data
     * array at row specified by parameter.
     * @param vecTests Test information collection.
     */
    protected final void updateData(final Vector vecTests) {

        final int iReceived = vecTests.size();
        final int iOld = vecOwnTests.size();

        // Add only own tests.
        for (int i = 0; i < iReceived; i++) {
            final BtsTest test = (BtsTest) vecTests.get(i);

            // Tests not owned by this session are skipped, and a sequence number already held is
            // not added again.
            if (test.isOwned()) {
                if (!testExists(test)) {
                    vecOwnTests.add(test);
                }
            }
        }

        numTests = vecOwnTests.size();

        // With no new own tests the existing rows and their statuses stay as they are, even if
        // some received tests vanished.
        if (iOld == numTests) {
            // No new tests received, do nothing
            return;
        }

        // Copy the existing table to keep the statuses and add new test rows at the bottom of the table.
        Object[][] oldData = new Object[iOld][ActiveTestsModel.NUM_COLUMNS];
        if (data != null) {
            oldData = data;
        }

        data = new Object[numTests][ActiveTestsModel.NUM_COLUMNS];
        BtsTest test;

        // Old rows are copied by reference, so earlier statuses survive and new tests are
        // appended, e.g. 2 old plus 3 new gives rows 0..4 with the new ones at 2..4.
        System.arraycopy(oldData, 0, data, 0, iOld);
        for (int i = iOld; i < numTests; i++) {
            test = (BtsTest) vecOwnTests.get(i);
            
            final String testType = test.getTestType();
            // The raw test type is mapped to its display text; unmapped types are shown as they are.
            final String mappedTestType = getTestTypeMappedString(testType);
            
            data[i][ActiveTestsModel.COL_TYPE] = mappedTestType;
            data[i][ActiveTestsModel.COL_STAT] = strStatusTexts[ActiveTestsModel.I_STATUS_RUNNING];
            data[i][ActiveTestsModel.COL_SEQ] = new Integer(test.getSequenceNumber());
        }

        notifyObservers(this);
        fireTableDataChanged();
    }

    /**
     * Method for setting or clearing test status.
     * @param iSequenceNumber Sequence number to find correct test.
     * @param iStatus Test status on corresponding row.
     */
    protected final void updateTestStatus(final int iSequenceNumber, final int iStatus) {
        // Find the given test
        int i = 0;
        // Linear search on the hidden sequence column; an unknown number is only logged and
        // changes nothing.
        while (i < numTests && ((Integer) data[i][ActiveTestsModel.COL_SEQ]).intValue() != iSequenceNumber) {
            i++;
        }
        if (i == numTests) {
            // Not found
            Logger.getLogger(getClass()).debug("Unknown sequence number.");
            return;
        }

        data[i][ActiveTestsModel.COL_STAT] = strStatusTexts[iStatus];

        notifyObservers(this);
        fireTableDataChanged();
    }

    /**
     * This method returns text for all status codes.
     * @return Array of texts for status codes.
     */
    protected final String[] getStatusTexts() {
        return strStatusTexts;
    }
    
    @Override
    public void addObserver(ModelObserver observer) {
        myObservers.add(observer);
        // A new observer is notified at once so it starts from the current state.
        notifyObservers(this);
    }
    
    public void removeObserver(ModelObserver observer) {
        myObservers.remove(observer);
    }
    
    private void notifyObservers(Model observable) {
        for (ModelObserver observer : myObservers) {
            observer.modelUpdated(observable);
        }
    }
    
    private void mapTestTypeStrings() {
        // The mapping is static, so every model instance rewrites the same shared entries.
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeCDMATest_Value"), myResourceBundle.getString("ActiveTestTypeCDMATest_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeRFLoop_Value"), myResourceBundle.getString("ActiveTestTypeRFLoop_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeDigitalLoop_Value"), myResourceBundle.getString("ActiveTestTypeDigitalLoop_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeTestModel1_Value"), myResourceBundle.getString("ActiveTestTypeTestModel1_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeTestModel2_Value"), myResourceBundle.getString("ActiveTestTypeTestModel2_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeTestModel3_Value"), myResourceBundle.getString("ActiveTestTypeTestModel3_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeTestModel4_Value"), myResourceBundle.getString("ActiveTestTypeTestModel4_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeTestModel5_Value"), myResourceBundle.getString("ActiveTestTypeTestModel5_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeBER_Value"), myResourceBundle.getString("ActiveTestTypeBER_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeCabinetTest_Value"), myResourceBundle.getString("ActiveTestTypeCabinetTest_Text"));
        myTestTypesMapping.put(myResourceBundle.getString("ActiveTestTypeTestModelWimax_Value"), myResourceBundle.getString("ActiveTestTypeTestModelWimax_Text"));
    }
    
    private String getTestTypeMappedString(final String testTypeText) {
        final String mappedString = myTestTypesMapping.get(testTypeText);
        if (null != mappedString) {
            return mappedString;
        } else return testTypeText;
    }
    
    public void addModel(Model observable) {
    }
    
    public boolean containsModel(Model observable) {
        return false;
    }
    
    public boolean containsObserver(ModelObserver observer) {
        return myObservers.contains(observer);
    }
    
    public List<ModelObserver> getObservers() {
        final List<ModelObserver> copy = new ArrayList<ModelObserver>();
        for (final ModelObserver observer : myObservers) {
            copy.add(observer);
        }        
        return copy;
    }
    
    public void init() {
    }
    
    public void makeActive(boolean p_flag) {
    }
    
    public void removeModel(Model observable) {
    }

    // The properties of the Model interface are kept by a plain model; the table data above is
    // not among them.

    public void setProperty(String key, int value) {
        myProperties.setProperty(key, value);
    }

    public void setProperty(String key, float value) {
        myProperties.setProperty(key, value);
    }

    public void setProperty(String key, boolean value) {
        myProperties.setProperty(key, value);
    }

    public void setProperty(String key, Object value) {
        myProperties.setProperty(key, value);
    }

    public boolean hasProperty(String key) {
        return myProperties.hasProperty(key);
    }

    public Object getProperty(String key) {
        return myProperties.getProperty(key);
    }

    public boolean getBooleanProperty(String key) {
        return myProperties.getBooleanProperty(key);
    }

    public int getIntProperty(String key) {
        return myProperties.getIntProperty(key);
    }

    public float getFloatProperty(String key) {
        return myProperties.getFloatProperty(key);
    }

    public double getDoubleProperty(String key) {
        return myProperties.getDoubleProperty(key);
    }

    public String getStringProperty(String key) {
        return myProperties.getStringProperty(key);
    }

    public <T> T getProperty(String key, Class<T> type) {
        return myProperties.getProperty(key, type);
    }

    public Map<String, Object> getProperties() {
        return myProperties.getProperties();
    }

    public void clear() {
        myProperties.clear();
    }

    public String getLastUpdatedKey() {
        return myProperties.getLastUpdatedKey();
    }

    protected void closeRunningTests() {

        // Uses data.length, so it requires updateData to have built the table once; only rows
        // still in the running state become "stop OK".
        for (int i = 0; i < data.length; i++) {

            if (data[i][ActiveTestsModel.COL_STAT].equals(strStatusTexts[ActiveTestsModel.I_STATUS_RUNNING])) {
                data[i][ActiveTestsModel.COL_STAT] = strStatusTexts[ActiveTestsModel.I_STATUS_STOP_OK];
            }
        }

        notifyObservers(this);
        fireTableDataChanged();

    }

    private boolean testExists(final BtsTest test) {
        final int size = vecOwnTests.size();

        for (int i = 0; i < size; i++) {
            final BtsTest testInList = (BtsTest) vecOwnTests.get(i);

            if (testInList.getSequenceNumber() == test.getSequenceNumber()) {
                return true;
            }
        }

        return false;
    }

}
