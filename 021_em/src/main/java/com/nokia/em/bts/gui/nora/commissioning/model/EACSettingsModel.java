package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.EACBean;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.w3c.dom.Document;

/**
 * Base model for one external alarm or control table. The limits and defaults are static, so they
 * are shared by every instance and must be set through the static setters before any instance is
 * built or used.
 */
public abstract class EACSettingsModel extends CommissioningPageModel {
    
    // Default minimum delay value.
    protected static int                myMinDelayValue;

    // Default maximum delay value.
    private static int                  myMaxDelayValue;

    // Default delay value.
    private static int                  myDefaultDelayValue;

    // Default polarity value.
    private static String               myDefaultPolarity;

    // Default intial state.
    private static String               myDefaultIntialState;

    // Max alarm name
    protected static int                myMaxExtAlarmName;

    // Max alarm id
    protected static int                myMaxExtAlarmID;
    
    // Max control id
    protected static int                myMaxExtControlID;
    
    // Max alarm description length
    private static int                  myMaxExtAlarmDescrValueLength;

    
    protected PAbstractNode myPAbstractNode;
    protected static final int NOT_SELECTED  = -1;
    protected static final String SMOKE_ALARM_CLOSE = "0";

    protected TableModel     myTableModel;
    protected ArrayList<EACBean> mySettings;
    protected final static String S_TAG_NAME_LEN_MIN = "Line.Name.Min.Length";
    protected final static String S_TAG_POLARITY = "Polarity";
    protected final static String S_TAG_SMOKE_ALARM = "Smoke.Alarm";
    
    /**
     * Check alarm settings
     * 
     * @return <code>true</code> if all values are ok, <code>false</code> otherwise
     */
    public abstract boolean checkValues(ArrayList<EACBean> list);

    /**
     * Getter for default delay value. Value is set in SCF
     * 
     * @return default delay value
     */
    public int getDefaultDelayValue() {
        return myDefaultDelayValue;
    }

    /**
     * Getter for EAC Alarm line data
     * 
     * @param index of line (0 ... size-1)
     * 
     * @return EAC line or null if index is less than zero or greater than lines size
     */
    public EACBean getEACLine(int index) {
        // Out-of-range indexes return null instead of throwing, so callers must check the result.
        // With 6 lines, index 6 and index -1 both give null.
        if (index < 0 || index >= mySettings.size()) {
            return null;
        }
        return mySettings.get(index);
    }

    /**
     * Return index of string value in string array
     * 
     * @param value string
     * 
     * @param list string array of values
     * 
     * @return index of found string or <code>-1</code> if value not found in array
     */
    public int getItemIndex(String value, String[] list) {
        // Returns NOT_SELECTED (-1) when there is no match, so a caller that indexes an array with
        // the result needs a match to exist.
        int index = NOT_SELECTED;

        for (int i = 0; i < list.length; i++) {
            // The match ignores case, and the first equal entry wins when the array holds
            // duplicates. A null value never matches. A null entry in the list throws.
            if (list[i].equalsIgnoreCase(value)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Return ID of alarm defined for mains power failure.
     * 
     * @return ID of alarm defined for mains power failure.
     */
    public int getMainsPowerAlarmId() {
        // Tools.parseInt gets the alarm ID as text from the local cell settings model of the
        // parent.
        return Tools.parseInt(this.getParentModel().getLocalCellSettingsModel().getAlarmID());
    }

    /**
     * Return number of lines used by alarm defined for mains power failure.
     * 
     * @return number of lines used by alarm defined for mains power failure
     */
    public int getMainsPowerAlarmLineCount() {
        return Tools.parseInt(this.getParentModel().getLocalCellSettingsModel()
            .getLineCount());
    }
    
    protected abstract PAbstractNode getTableReport();
    protected abstract PAbstractNode getEACSettingsReportNode();
    
    /**
     * Get list of report nodes. 
     */
    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel aParameterLevel) {
        // Cabinet type 3 gets an empty list, not null, so callers can iterate without a check.
        int     cabinetType                 = Tools.getCabinetType();
        List<PAbstractNode> reportNodes     = new ArrayList<PAbstractNode>();
        
        // No report for cabinet type 3
        if (cabinetType != 3) {
        
            // The report node is rebuilt and cached in myPAbstractNode before getTableReport reads
            // it. Subclasses return that cached field, so this order matters.
            setTableReport(getEACSettingsReportNode());
            reportNodes.add(getTableReport());
            
        }
        return reportNodes;
        
    }

    /**
     * Return settings list
     * 
     * @return settings list
     */
    public ArrayList<EACBean> getSettings() {
        return mySettings;
    }

    /**
     * Getter for table model.
     * 
     * @return Table model.
     */
    public TableModel getTableModel() {
        return myTableModel;
    }
    
    /**
     * Check if Intelligent SD is in use.
     * 
     * @return true if Intelligent SD counting agent is in use.
     */
    public final boolean isIntSDUsed() {
        return this.getParentModel().getLocalCellSettingsModel().isIntelligentInUse();
    }

    /**
     * returns true if Smoke alarm is supported for cabinet type 07
     * @return true if smoke alarm, false otherwise
     */
    public final boolean isSmokeAlarmDetected() {
        // Only cabinet type 7 supports the smoke alarm.
        return (Tools.getCabinetType() == 7);
    }
    /**
     * Set name to table model for item in fiven index.
     * 
     * @param name Name for item in given index
     * @param index index of item to set name
     */
    public void setName(String name, int index) {
        // There is no bounds check here, unlike getEACLine. An index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        EACBean eacBean = mySettings.get(index);
        eacBean.setDescription(name);
    }
    
    protected abstract int getEACSettingsFromXML(Document aDocument);
    /**
     * Read initial values to local data.
     * 
     * @param ramlBean
     */
    public abstract void getEACSettingsFromBean(BTSSCBean ramlBean); 


    
    /**
     * writes the data to the RAML bean
     * @param ramlBean
     */
    @Override
    public abstract void writeToRAML(BTSSCBean ramlBean);
    
    /**
     * 
     * @param aAbstractNode
     */
    private void setTableReport(PAbstractNode aAbstractNode) {
        myPAbstractNode = aAbstractNode;
    }

    /**
     * Sort settings by ascending id.
     */
    protected void sortEACSettings() {

        // This is an insertion sort by ascending id, done in place and O(n^2). When a smaller id
        // turns up later in the list, it is moved to lastSortedIndex and the elements in between
        // shift right by one.
        for (int lastSortedIndex = 0; lastSortedIndex < mySettings.size() - 1; lastSortedIndex++) {
            int index = lastSortedIndex + 1;
            while (index < mySettings.size()) {
                if (mySettings.get(index).getId() < mySettings.get(lastSortedIndex).getId()) {
                    EACBean temp = mySettings.get(index);
                    int curIndex = index;
                    for (int i = curIndex; i > lastSortedIndex; i--) {
                        mySettings.set(i, mySettings.get(i - 1));
                    }
                    mySettings.set(lastSortedIndex, temp);
                    // Stepping back one here, followed by the for-loop increment, checks the same
                    // position again against the remaining elements. Example: ids [3,1,2] become
                    // [1,3,2] and then [1,2,3].
                    lastSortedIndex--;
                    // The break restarts the scan from the position just filled. Without it the
                    // inner loop would keep comparing against an element that has already moved.
                    break;
                } else {
                    index++;
                }
            }
        }
    }
    
// --------------- GETTERS AND SETTERS FOR STATIC VARIABLES -------------------------------
    public static String getDefaultIntialState() {
        return myDefaultIntialState;
    }
    public static String getDefaultPolarity() {
        return myDefaultPolarity;
    }
    public static void setDefaultDelayValue(int defaultDelayValue) {
        myDefaultDelayValue = defaultDelayValue;
    }
    public static void setDefaultIntialState(String defaultIntialState) {
        EACSettingsModel.myDefaultIntialState = defaultIntialState;
    }
    public static void setDefaultPolarity(String defaultPolarity) {
        EACSettingsModel.myDefaultPolarity = defaultPolarity;
    }
    public static void setMaxDelayValue(int maxDelayValue) {
        EACSettingsModel.myMaxDelayValue = maxDelayValue;
    }

    public static void setMaxExtAlarmDescrValueLength(
            int maxExtAlarmDescrValueLength) {
        myMaxExtAlarmDescrValueLength = maxExtAlarmDescrValueLength;
    }
    public int getMaxExtAlarmDescrValueLength() {
        return myMaxExtAlarmDescrValueLength;
    }

    public static void setMaxExtAlarmID(int maxExtAlarmID) {
        myMaxExtAlarmID = maxExtAlarmID;
    }

    public static void setMaxExtAlarmName(int maxExtAlarmName) {
        EACSettingsModel.myMaxExtAlarmName = maxExtAlarmName;
    }
    public int getMaxExtControlID() {
        return myMaxExtControlID;
    }
  
    public int getMaxDelayValue() {
        return myMaxDelayValue;
    }
    public int getMaxExtAlarmID() {
        return myMaxExtAlarmID;
    }
    public int getMaxExtAlarmName() {
        return myMaxExtAlarmName;
    }
    public static void setMaxExtControlID(int myMaxExtControlID) {
        EACSettingsModel.myMaxExtControlID = myMaxExtControlID;
    }
    public static void setMinDelayValue(int minDelayValue) {
        myMinDelayValue = minDelayValue;
    }
    public int getMinDelayValue() {
        return myMinDelayValue;
    }    
    
// ----------------- CONSTRUCTORS ---------------------------    

    /**
     * Constructor. 
     * 
     * @param aParentModel Commissioning model
     */
    public EACSettingsModel(CommissioningModel aParentModel) {
        super(aParentModel);

        // The capacity comes from the static max alarm ID, so that setter should run first. This
        // is only an initial capacity, and the list still starts empty.
        mySettings = new ArrayList<EACBean>(getMaxExtAlarmID());

    }

    /**
     * Constructor.
     * 
     * @param aParentModel Commissioning model
     * 
     * @param aPRAMLMetadataInitializer Initializer for RAML meta data. 
     */
    public EACSettingsModel(CommissioningModel aParentModel, RAMLMetadataInitializer aPRAMLMetadataInitializer) {
        // This constructor does not create mySettings, so a subclass that uses it must assign
        // mySettings itself.
        super(aParentModel, aPRAMLMetadataInitializer);

    }

}
