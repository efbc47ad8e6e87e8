/*
 * Caches the RF diagnostic test configuration and results of one root RAML managed object and
 * exposes them to a UI as getters, setters, bounded text documents and tree nodes.
 * setRAMLEntryConsistentUI stores the root and calls readScfToModel, which loads or creates the
 * TEST object whose testType is RfTest, its RFTHLD threshold child and the root's RFRST result
 * children as beans, then builds five threshold documents and attaches listeners to them. Text
 * edits flow through TextFieldDocumentHandler into updateConfiguration, which keeps the first and
 * latest command per owner and command class and executes the latest. isConfigurationChanged
 * compares those two commands' values. Every status change goes through setCurrentStatus, which
 * notifies listeners and, for SendingComplete or NotStarted, may clear the command history.
 * getRAMLEntryConsistentUI writes the band list back and saves the SCF for sending.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RFAntennaResultsBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RFTestBandThresholdsBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RFTestBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RFTestResultBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RFTestThresholdBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.test.rfdiagnostic.command.AbstractUpdateConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateRFPowerErrorLowThresholdConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateRTWPHighThresholdConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateRTWPLowThresholdConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateRfPowerErrorHighThresholdConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateTXAntennaVSWRHighThresholdConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.tree.RFDiagnosticTestTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNodeHeaderGroup;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * RF Diagnostic Model class.<br>
 * This class caches the test entity SCF data and provides getter and setter methods
 * for the UI to update and retrieve the data.
 */
public class RFDiagnosticModel extends ModelBase {

    /**
     * Localized strings for the result table labels and column headers, looked up with the runtime
     * class in the constructor.
     */
    private ResourceBundle myRB;
    private Logger myLogger;

    //Store command used to update configurations command(s)
    private Map<Object, Map<Class, List<AbstractUpdateConfiguration>>> myCommands
    = new HashMap<Object, Map<Class, List<AbstractUpdateConfiguration>>>();
    
    /**
     * Statuses passed to setCurrentStatus. updateModel treats SendingComplete and NotStarted
     * specially, and CannotSendDelta as a previous status keeps the command history alive.
     */
    public enum RFDiagnosticTestStatus {
        NotStarted, Editing, Sending, SendingFailed, SendingComplete, CannotSendDelta;
    }
    /**
     * Read by updateModel to decide whether stored commands survive a reset, so it must hold the
     * status that was current before the latest change.
     */
    private RFDiagnosticTestStatus myPriviousStatus = RFDiagnosticTestStatus.NotStarted;
    private RFDiagnosticTestStatus myCurrentStatus = RFDiagnosticTestStatus.NotStarted;

    //UI consistent with mrBts mo.
    private RAMLManagedObject myRootManageredObjectConsistentUI;

    /**
     * Set current status of the model.
     * The registered listeners will be notified.
     *  
     * @param currentStatus
     */
    public void setCurrentStatus(RFDiagnosticTestStatus currentStatus) {
        // The old status is copied before it is overwritten because updateModel, called next,
        // checks myPriviousStatus to decide whether to clear the commands.
        myPriviousStatus = myCurrentStatus;
        this.myCurrentStatus = currentStatus;
        // Listeners are notified on every call, even when the new status equals the old one.
        updateModel(currentStatus);
    }

    /**
     * Result beans kept in ascending numeric id order by sortTestResultBeans; rebuilt by
     * loadScfBean and reloadRFTestResultBeans.
     */
    private List<RFTestResultBean> myRFTestResultBeans = new ArrayList<RFTestResultBean>();
    /**
     * Null until readScfToModel runs; loadScfBean sets it on both of its branches, reusing an
     * existing RfTest TEST object or creating one.
     */
    private RFTestBean myTestBean;
    private RFTestThresholdBean myTestThresholdBean;
    /**
     * The five threshold documents are replaced on each readScfToModel and stay null when the
     * metadata gives no value type or no min/max bounds for that parameter.
     */
    private DocumentBase myRfPowerErrorHighThreshold;
    private DocumentBase myRfPowerErrorLowThreshold;
    private DocumentBase myRxAntennaRTWPHighThreshold;
    private DocumentBase myRxAntennaRTWPLowThreshold;
    private DocumentBase myTxAntennaVSWRHighThreshold;

    /**
     * Returns the RFTHLD bean set by loadScfBean; null before the first readScfToModel.
     */
    public RFTestThresholdBean getRFTestThresholdBean(){
		return myTestThresholdBean;
    	
    }
    //The list of threshold bean for one band. 
    private List<RFTestBandThresholdsBean> myThresholdsForBands = new ArrayList<RFTestBandThresholdsBean>();
    
    /**
     * Used both as the first entry of getCellIdList and as the targetId written when All cells is
     * chosen, so both choices are stored the same way.
     */
    public static final String EMPTY_CELL_ID = "";
    public static final String ALL_CELL = "All cells";
    private static final String MO_DEFAULT_ID = "1";
    public static final String TEST_TYPE = "testType";
    public static final String RF_TEST_TYPE_VALUE = "RfTest";
    private boolean isAllCellSelected = false;
    /**
     * Room for the leading empty entry and the trailing All cells entry that getCellIdList adds
     * around the real cell ids.
     */
    private static final int TWOSIZE_FOR_DEFAULT_CELL = 2;
    /**
     * Set true by the RF power error, RTWP and total RF power high-threshold setters and false by
     * their low counterparts; the VSWR and band-class setters leave it unchanged.
     */
    private boolean isLastModifiedHigh = false;
    /**
     * Pattern handed to TimeInfo when formatting each result's start and stop times in
     * getTestResultNodes.
     */
    private static final String TIME_PATTERN_PDDB = "dd.MM.yyyy HH:mm:ss";
    
    public RFDiagnosticModel() {
        // Logger and bundle are looked up with the runtime class, so a subclass resolves them
        // under its own class.
        myLogger = Logger.getLogger(this.getClass());
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger.debug("RF diagnostic test, Model constructed.");
    }

    /**
     * Update the model for the given status and notify the listeners.
     * The stored commands are cleared when the test is not started or sending is complete,
     * unless the previous status was CannotSendDelta.
     */
    public void updateModel(RFDiagnosticTestStatus currentStatus) {
        // Only these two statuses reset the change tracking; Editing, Sending and SendingFailed
        // keep every stored command.
        if(RFDiagnosticTestStatus.SendingComplete.equals(currentStatus)
                || RFDiagnosticTestStatus.NotStarted.equals(currentStatus)) {
            // When the previous status was CannotSendDelta the history is kept, so
            // isConfigurationChanged still reports the pending edits after the model returns to
            // NotStarted or SendingComplete.
            if(!RFDiagnosticTestStatus.CannotSendDelta.equals(myPriviousStatus)) {
                myCommands.clear();
            }
            //Remove the deleted band class after send complete
            if(RFDiagnosticTestStatus.SendingComplete.equals(currentStatus)) {
                // Only a completed send drops deleted band classes; a reset to NotStarted keeps
                // beans flagged for delete in the list.
                removeDeletedBandClass();
            }
        }
        
        // Passes the model itself to the ModelBase listeners, unlike reloadRFTestResultBeans which
        // passes null.
        modelUpdated(this);
    }

    /**
     * remove the deleted band classes.
     */
    protected void removeDeletedBandClass() {
        // An explicit Iterator is used so entries can be removed while walking the shared list
        // without a ConcurrentModificationException.
        Iterator<RFTestBandThresholdsBean> bandClassIterator = myThresholdsForBands.iterator();
        while(bandClassIterator.hasNext()) {
            RFTestBandThresholdsBean bandClass = bandClassIterator.next();
            if(bandClass.isDelete()){
                bandClassIterator.remove();
            } else if(!bandClass.isEmpty()) {
                // Survivors that are not empty are marked as original band classes after the send;
                // empty beans are neither removed nor marked.
                bandClass.setOriginalBandClass(true);
            }
        }
    }

    /**
     * Read the SCF data of the root MO into the model.
     * Any scenario that triggers UI update MUST consume model.readScfToModel
     * 
     */
    public void readScfToModel() {
        // Requires the root object to be set first, which setRAMLEntryConsistentUI does before
        // calling this method.
        loadScfBean(myRootManageredObjectConsistentUI);

        if(null != myTestThresholdBean) {
            // Each document is created from the metadata value type (bounds and digits) and filled
            // with the bean's current value; every read produces new document instances.
            myRfPowerErrorHighThreshold = this.createDocument(getRfPowerErrorHighThresholdValueType(),
                    myTestThresholdBean.getRFPowerErrorHighThreshold());
            myRfPowerErrorLowThreshold = this.createDocument(getRfPowerErrorLowThresholdValueType(),
                    myTestThresholdBean.getRFPowerErrorLowThreshold());
            myRxAntennaRTWPHighThreshold = this.createDocument(getRxAntennaRTWPHighThresholdValueType(),
                    myTestThresholdBean.getRTWPHighThreshold());
            myRxAntennaRTWPLowThreshold = this.createDocument(getRxAntennaRTWPLowThresholdValueType(),
                    myTestThresholdBean.getRTWPLowThreshold());
            myTxAntennaVSWRHighThreshold = this.createDocument(getTxAntennaVSWRHighThresholdValueType(),
                    myTestThresholdBean.getTXAntennaVSWRHighThreshold());
            // The model shares the bean's own list, so band edits change it in place;
            // writeCommissioningData hands the same list back before saving.
            myThresholdsForBands = myTestThresholdBean.getRFTestBandThresholdsBeans();
            // Sorts the result beans that loadScfBean just rebuilt from the root's RFRST children.
            sortTestResultBeans();
            // Listeners are attached only after createDocument has set the initial values, so
            // filling a document does not create update commands.
            addDocumentListener();
        }
        // Resetting to NotStarted clears the command history unless the previous status was
        // CannotSendDelta, and notifies listeners of the new data.
        setCurrentStatus(RFDiagnosticTestStatus.NotStarted);
    }
    
    /**
     * create the document.
     * 
     * @param valueType
     * @param value 
     * @return
     */
    protected DocumentBase createDocument(RAMLNumber valueType, Double value) {
        // A value type that is not a RAMLDecimal leaves decimalType null, and the document then
        // gets one fraction digit.
        RAMLDecimal decimalType = null;
        DocumentBase o = null;
        if(null != valueType) {
            if(valueType instanceof RAMLDecimal){
                decimalType = (RAMLDecimal)valueType;
            }
            // Example: a RAMLDecimal with 0 digits, min -10 and max 10 yields IntegerDocument(-10,
            // 10); a value of 3.7 is then set as 3 because intValue truncates.
            int digits = (decimalType == null) ? 1 : decimalType.getDigits();
            // The bounds are cast to Double, so the metadata must supply them as Double objects.
            Double minD = (Double) valueType.getMinValue();
            Double maxD = (Double) valueType.getMaxValue();
            
            // Returns null when either bound is missing, and getters for that threshold then
            // return null too.
            if(null != minD && null != maxD) {
                if(0 == digits) {
                    IntegerDocument integerDocument = new IntegerDocument(minD.intValue(), maxD.intValue());
                    integerDocument.setValue(value.intValue());
                    o = integerDocument;
                } else {
                    DecimalDocument decimalDocument = new DecimalDocument(digits,minD,maxD);
                    decimalDocument.setValue(value.doubleValue());
                    o = decimalDocument;
                }
            }
        }
        return o;
    }

    /**
     * add document listener.
     * 
     */
    protected void addDocumentListener() {
        // Each non-null document gets its own handler whose owner string must match one of the
        // names checked in handleDocumentEvent to be turned into a command.
        if(myRfPowerErrorHighThreshold != null) {
            myRfPowerErrorHighThreshold.addDocumentListener(new TextFieldDocumentHandler("rFPowerErrorHighThreshold"));
        }
        if(myRfPowerErrorLowThreshold != null) {
            myRfPowerErrorLowThreshold.addDocumentListener(new TextFieldDocumentHandler("rFPowerErrorLowThreshold"));
        }
        if(myRxAntennaRTWPHighThreshold != null) {
            myRxAntennaRTWPHighThreshold.addDocumentListener(new TextFieldDocumentHandler("rxAntennaRTWPHighThreshold"));
        }
        if(myRxAntennaRTWPLowThreshold != null) {
            myRxAntennaRTWPLowThreshold.addDocumentListener(new TextFieldDocumentHandler("rxAntennaRTWPLowThreshold"));
        }
        if(myTxAntennaVSWRHighThreshold != null) {
            myTxAntennaVSWRHighThreshold.addDocumentListener(new TextFieldDocumentHandler("txAntennaVSWRHighThreshold"));
        }
    }
    
    /**
     * sort test result beans by ID.
     * 
     */
    protected void sortTestResultBeans() {
        // Sorting is in place on the model's list, so any caller holding the list sees the new
        // order.
        Collections.sort(myRFTestResultBeans, new Comparator<RFTestResultBean>(){
            @Override
            public int compare(RFTestResultBean first, RFTestResultBean second) {
                // Ids are compared as integers, so "2" sorts before "10" where string order would
                // put "10" first; an id that is not a number throws NumberFormatException.
                return Integer.valueOf(first.getId()) - Integer.valueOf(second.getId());
            }
        });
    }
    
    /**
     * reload RF test result beans from the given MO which contains the returned RF test result MOs.
     * 
     * @param updatedMO
     */
    public void reloadRFTestResultBeans(RAMLManagedObject updatedMO){
    	// Does nothing when readScfToModel has not yet created the test bean.
    	if (myTestBean==null)
    	{
    		return;
    	}
    	// Every RFRST object that getMOByClass finds under the root is removed from its CM data
    	// before the new results are attached, so old results do not mix with new ones.
    	List<RAMLManagedObject> originalTestResultMos = this.myRootManageredObjectConsistentUI.getMOByClass("RFRST");
    	for (RAMLManagedObject originalMo :originalTestResultMos)
    	{
    		this.myRootManageredObjectConsistentUI.getCMData().removeMO(originalMo);
    	}
    	
    	List<RAMLManagedObject> updateTestResultMos = updatedMO.getMOByClass("RFRST");
    	for (RAMLManagedObject updatedMo:updateTestResultMos)
    	{
    		// The root's dist name plus one separator character is cut from the front, making the
    		// name relative to the root; for root "MRBTS-1" and "MRBTS-1/RFRST-3" the result is
    		// "RFRST-3". The updated dist name must start with the root's dist name.
    		String distName= updatedMo.getDistName();
    		String rootDistName= this.myRootManageredObjectConsistentUI.getDistName();
    		updatedMo.setDistName(distName.substring(rootDistName.length()+1, distName.length()));
    	}
    	this.myRootManageredObjectConsistentUI.addChildrenMOs(updateTestResultMos);
    	// The result beans are rebuilt from scratch and re-sorted, without touching the threshold
    	// documents or the status.
    	myRFTestResultBeans.clear();
    	// The result beans are rebuilt from the root MO's RFRST children, not from updatedMO. Only
    	// results attached under the root will appear.
    	List<RAMLManagedObject> testResultMos = this.myRootManageredObjectConsistentUI.getChildMOsByClass("RFRST");
    	for (RAMLManagedObject testResult : testResultMos) {
    		RFTestResultBean resultMo = new RFTestResultBean(testResult, testResult.getId());
    		myRFTestResultBeans.add(resultMo);
    	}
    	sortTestResultBeans();
    	// Listeners are told the model changed with a null argument; the status stays as it was.
    	this.modelUpdated(null);
    }
    
    /**
     * Loads three parts in order: the test object, its threshold child, then the results. The
     * threshold lookup needs myTestBean from the first step.
     */
    private void loadScfBean(RAMLManagedObject rootMo) {
        //Test
        RAMLManagedObject rfTestMo = getRFTestMo(rootMo);
        if(rfTestMo != null) {
            // An existing TEST child with testType RfTest is reused as-is, without default values.
            myTestBean = new RFTestBean(rfTestMo, rfTestMo.getId());
        } else {
            // Without one, a new TEST object is created through a fresh SCFBean under the lowest
            // free numeric id and filled with default values.
            SCFBean scfBean = createSCFBean();
            scfBean.getRoot();
            ManagedObjectBean testMo = (ManagedObjectBean)scfBean.createChildManagedObjectBean(
                    "TEST", getNextFreeTestMoId(rootMo));
            myTestBean = new RFTestBean(testMo.getManagedObject(), testMo.getId());
            setDefaultValue(myTestBean);
        }
        //Threshold
        List<RAMLManagedObject> thresholdMos = myTestBean.getManagedObject().getChildMOsByClass(
                "RFTHLD");
        // Only the first RFTHLD child is used when several exist.
        if(thresholdMos.size() > 0) {
            RAMLManagedObject thresholdMo = thresholdMos.get(0);
            myTestThresholdBean = new RFTestThresholdBean(thresholdMo, thresholdMo.getId());
        } else {
            // Auto defaults and list creation are enabled on the test bean before it creates the
            // RFTHLD child with id "1".
            myTestBean.setAutoDefaultValueSettingSupport(true);
            myTestBean.setAutoListCreationSupport(true);
            ManagedObjectBean thresholdMo = 
                    (ManagedObjectBean) myTestBean.createChildManagedObjectBean("RFTHLD", MO_DEFAULT_ID);
            //Reset dist name to avoid nesting dist name scenario.
            RAMLManagedObject thresholdRAMLMo = thresholdMo.getManagedObject();
            // Keeps only the part after the last "/", so for "MRBTS-1/TEST-2/RFTHLD-1" the dist
            // name becomes "RFTHLD-1"; the child is then attached to the test object explicitly.
            thresholdRAMLMo.setDistName(thresholdRAMLMo.getDistName().substring(
                    thresholdRAMLMo.getDistName().lastIndexOf("/")+1, thresholdRAMLMo.getDistName().length()));
            myTestBean.getManagedObject().addChild(thresholdRAMLMo);

            myTestThresholdBean = new RFTestThresholdBean(thresholdMo.getManagedObject(), thresholdMo.getId());
            setDefaultValue(myTestThresholdBean);
        }

        //Test Result
        myRFTestResultBeans.clear();
        // Results are read from the root's RFRST children, not from children of the test object.
        List<RAMLManagedObject> testResultMos = rootMo.getChildMOsByClass("RFRST");
        for (RAMLManagedObject testResult : testResultMos) {
            RFTestResultBean resultMo = new RFTestResultBean(testResult, testResult.getId());
            myRFTestResultBeans.add(resultMo);
        }
    }

    private RAMLManagedObject getRFTestMo(RAMLManagedObject rootMo){
        // Returns the first TEST child whose testType parameter equals RfTest, or null when none
        // matches or the parameter is missing.
        List<RAMLManagedObject> testMos = rootMo.getChildMOsByClass("TEST");
        for(RAMLManagedObject mo:testMos) {
            RAMLParameter pTestType = mo.getParameter(TEST_TYPE);
            if(pTestType != null && RF_TEST_TYPE_VALUE.equals(pTestType.getValue())) {
                return mo;
            }
        }
        return null;
    }

    /**
     * Finds the smallest positive id not taken by an existing TEST child; with ids 1, 2 and 4 it
     * returns "3", and with none it returns "1". A TEST id that is not a number throws
     * NumberFormatException.
     */
    private String getNextFreeTestMoId(RAMLManagedObject rootMo) {
        List<RAMLManagedObject> testMos = rootMo.getChildMOsByClass("TEST");
        Set<Integer> existTestMoIds = new HashSet<Integer>();
        for(RAMLManagedObject mo:testMos) {
            existTestMoIds.add(Integer.parseInt(mo.getId()));
        }

        int newInstanceId;
        for(newInstanceId = 1; existTestMoIds.contains(newInstanceId); newInstanceId++);
        return String.valueOf(newInstanceId);
    }

    private void setDefaultValue(ManagedObjectBean managedObjectBean) {
        // Both auto flags are switched on before setDefaults so the defaults and default lists get
        // filled in.
        managedObjectBean.setAutoDefaultValueSettingSupport(true);
        managedObjectBean.setAutoListCreationSupport(true);
        managedObjectBean.setDefaults();
    }

    protected SCFBean createSCFBean() {
        // Builds an SCFBean over the root with the RAML metadata file chosen by the entry's
        // version.
        RAMLEntry entry = new RAMLEntry(myRootManageredObjectConsistentUI);
        SCFBean scfBean = new SCFBean(entry,
                RAMLUtils.getRAMLMetaDataFile(entry.getVersion()));
        return scfBean;
    }

    /**
     * Requires a loaded test bean, since there is no null check here unlike setStartTestForCellId.
     */
    public void setInitiateTest(boolean initiateTest) {
        myTestBean.setBooleanParameter("initiateTest", initiateTest);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    public void setStartTestForCellId(String startTestForCellId) {
        if(null == myTestBean) {
            return;
        }
        // Choosing All cells writes an empty targetId, so the test has no single target cell.
        isAllCellSelected = ALL_CELL.equals(startTestForCellId);
        String startCells = isAllCellSelected ? EMPTY_CELL_ID : startTestForCellId;
        myTestBean.setStringParameter("targetId", startCells);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    public String getStartTestForCellId() {
        // A missing targetId reads back as the empty id, the same value stored for All cells.
        String tagetId = myTestBean.getParameterValue("targetId");
        return null == tagetId ? EMPTY_CELL_ID : tagetId;
    }

    /**
     * The threshold setters write straight into the bean and bypass the command history, so
     * isConfigurationChanged does not see these changes.
     */
    public void setRFPowerErrorHighThreshold(
            double rFPowerErrorHighThreshold) {
        myTestThresholdBean.setRFPowerErrorHighThreshold(rFPowerErrorHighThreshold);
        isLastModifiedHigh = true;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * Threshold getters need readScfToModel to have created the threshold bean.
     */
    public double getRFPowerErrorHighThreshold() {
        return myTestThresholdBean.getRFPowerErrorHighThreshold();
    }

    public void setRFPowerErrorLowThreshold(
            double rFPowerErrorLowThreshold) {
        myTestThresholdBean.setRFPowerErrorLowThreshold(rFPowerErrorLowThreshold);
        isLastModifiedHigh = false;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    public double getRFPowerErrorLowThreshold() {
        return myTestThresholdBean.getRFPowerErrorLowThreshold();
    }

    public void setRTWPHighThreshold(
            double rxAntennaRTWPHighThreshold) {
        myTestThresholdBean.setRTWPHighThreshold(rxAntennaRTWPHighThreshold);
        isLastModifiedHigh = true;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    public double getRTWPHighThreshold() {
        return myTestThresholdBean.getRTWPHighThreshold();
    }

    public void setRTWPLowThreshold(
            double rxAntennaRTWPLowThreshold) {
        myTestThresholdBean.setRTWPLowThreshold(rxAntennaRTWPLowThreshold);
        isLastModifiedHigh = false;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    public double getRTWPLowThreshold() {
        return myTestThresholdBean.getRTWPLowThreshold();
    }

    public void setTXAntennaVSWRHighThreshold(
            double txAntennaVSWRHighThreshold) {
        myTestThresholdBean.setTXAntennaVSWRHighThreshold(txAntennaVSWRHighThreshold);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    public double getTXAntennaVSWRHighThreshold() {
        return myTestThresholdBean.getTXAntennaVSWRHighThreshold();
    }
    
    /**
     * set total RF power high threshold for band class.
     * 
     * @param bandThresholdBean
     * @param totalRFPowerHighThreshold
     */
    public void setTotalRFPowerHighThreshold(RFTestBandThresholdsBean bandThresholdBean,
            Double totalRFPowerHighThreshold) {
        // Band-class setters change the given bean in place; it is expected to be one of the
        // entries of getThresholdsForBands.
        bandThresholdBean.setTotalRFPowerHighThreshold(totalRFPowerHighThreshold);
        isLastModifiedHigh = true;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * set total RF power low threshold for band class.
     * 
     * @param bandThresholdBean
     * @param totalRFPowerLowThreshold
     */
    public void setTotalRFPowerLowThreshold(RFTestBandThresholdsBean bandThresholdBean,
            Double totalRFPowerLowThreshold) {
        bandThresholdBean.setTotalRFPowerLowThreshold(totalRFPowerLowThreshold);
        isLastModifiedHigh = false;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * set band class.
     * 
     * @param bandThresholdBean
     * @param bandClass
     */
    public void setBandClass(RFTestBandThresholdsBean bandThresholdBean,
            Integer bandClass) {
        bandThresholdBean.setBandClass(bandClass);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * set the delete state of the band class.
     * 
     * @param bandThresholdBean
     * @param delete
     */
    public void updateBandClassDeleteState(RFTestBandThresholdsBean bandThresholdBean, boolean delete) {
        // Beans flagged for delete stay in the list until updateModel sees SendingComplete and
        // removeDeletedBandClass drops them.
        bandThresholdBean.setDelete(delete);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * Write the model data and return the saved root MO, or the unsaved root MO if saving fails.
     */
    public RAMLManagedObject getRAMLEntryConsistentUI() {
        // The band list is handed back to the threshold bean before the root is saved, so band
        // edits are part of the saved data.
        writeCommissioningData();
        try {
            RAMLEntry entry = new RAMLEntry(myRootManageredObjectConsistentUI);
            SCFBean scfBean = new SCFBean(entry,
                    RAMLUtils.getRAMLMetaDataFile(entry.getVersion()));
            RAMLEntry handledEntry = scfBean.saveSCF();
            return handledEntry.getRootObject();
        } catch (Exception e) {
            myLogger.error("Save SCF failed when sending RF diagnostic test delta...", e);
            return myRootManageredObjectConsistentUI;
        }
    }

    private void writeCommissioningData() {
        myTestThresholdBean.setRFTestBandThresholdsBeans(myThresholdsForBands);
    }

    public void setRAMLEntryConsistentUI(RAMLManagedObject ramlEntryForUI) {
        // Setting the root triggers a full reload and a reset to NotStarted.
        myRootManageredObjectConsistentUI = ramlEntryForUI;
        readScfToModel();
    }

    public String[] getTestResultCellIds() {
        // An inactive model, as reported by ModelBase, yields an empty array rather than the
        // cached ids.
        if (!isActive()) {
            return new String[0];
        }

        String[] ids = new String[myRFTestResultBeans.size()];
        for (int i = 0; i < myRFTestResultBeans.size(); i++) {
            RFTestResultBean result = myRFTestResultBeans.get(i);
            ids[i] = result.getId();
        }
        return ids;
    }

    /**
     * Builds one title node per result bean, in the sorted id order, each holding a summary table
     * and an antenna table.
     */
    public PAbstractNode[] getTestResultNodes() {

        if (!isActive()) {
            return new PAbstractNode[0];
        }

        PAbstractNode[] nodes = new PAbstractNode[myRFTestResultBeans.size()];
        for (int i = 0; i < myRFTestResultBeans.size(); i++) {
            RFTestResultBean result = myRFTestResultBeans.get(i);
            String cellId = TextUtils.format("RFDiagnosticDialog.TestResult.CellId",
                    result.getId());

            PTitleNode titleNode = new PTitleNode(cellId, true, 0, null);

            PTableLeafNode simpleData = new PTableLeafNode(false, false);
            Vector row = new Vector<String>();

            // The summary table has six label/value rows: start time, stop time, outcome,
            // additional info and the forward and reverse dispositions.
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.StartTime"));
            row.add(TimeInfo.convertUTCToLongFormatBTSLocalTime(
                    result.getActualStartTime(),TIME_PATTERN_PDDB));
            simpleData.addRow(row);

            row = new Vector<String>();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.StopTime"));
            row.add(TimeInfo.convertUTCToLongFormatBTSLocalTime(result.getActualStopTime(), TIME_PATTERN_PDDB));
            simpleData.addRow(row);

            row = new Vector<String>();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.Outcome"));
            row.add(result.getTestOutCome());
            simpleData.addRow(row);

            row = new Vector<String>();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.AdditionalInfo"));
            row.add(result.getTestOutComeAdditionalInfo());
            simpleData.addRow(row);

            row = new Vector<String>();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.ForwardTestDisposition"));
            row.add(result.getForwardTestDisposition());
            simpleData.addRow(row);

            row = new Vector<String>();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.ReverseTestDisposition"));
            row.add(result.getReverseTestDisposition());
            simpleData.addRow(row);

            // An empty row is added after the six summary rows.
            simpleData.addRow(new Vector<String>());
            titleNode.addChild(simpleData);


            PTableLeafNode antTestResultTable = new PTableLeafNode(false, true);

            // Header groups span antenna columns 4 to 5 (total transmit RF power) and 6 to 7
            // (expected transmit RF power), matching the dBm/W pairs in
            // AntennaTestResultTableModel.
            PTableLeafNodeHeaderGroup headerGroupTotalTransmitRFPower = new PTableLeafNodeHeaderGroup(
                    4, 5, myRB.getString("RFDiagnosticDialog.TestResult.TotalTransmitRFPower"));

            antTestResultTable.addHeaderGroup(4, headerGroupTotalTransmitRFPower);


            PTableLeafNodeHeaderGroup headerGroupExpectedTransmitRFPower = new PTableLeafNodeHeaderGroup(
                    6, 7, myRB.getString("RFDiagnosticDialog.TestResult.ExpectedTransmitRFPower"));

            antTestResultTable.addHeaderGroup(6, headerGroupExpectedTransmitRFPower);

            AntennaTestResultTableModel tableModel = new AntennaTestResultTableModel(result);
            // The computed model is copied into a DefaultTableModel of wrapped cells, so the node
            // holds a snapshot of values taken at this moment.
            antTestResultTable.setTableModel(createDefaultTableModel(tableModel));

            titleNode.addChild(antTestResultTable);

            titleNode.setSaveAvailability(true);


            titleNode.setPrintable(true);
            titleNode.setCommandHandler(new RFDiagnosticTestTreeViewCommandHandlerImpl());

            nodes[i] = titleNode;
        }

        return nodes;
    }

    private DefaultTableModel createDefaultTableModel(AbstractTableModel tableModel) {
        // Reads every cell once through getValueAt and wraps its string form in a
        // PTableCellWrapper with the same argument 4 in all branches.
        int columns = tableModel.getColumnCount();
        Vector<Vector<Object>> data = new Vector<Vector<Object>>();
        for (int i = 0;i < tableModel.getRowCount(); i++) {
            Vector<Object> row = new Vector<Object>();
            for (int j = 0; j < columns; j++) {
                Object value = tableModel.getValueAt(i, j);
                if (j == 4 || j == 5 || j == 6 || j == 7) {
                    row.add(new PTableCellWrapper(value.toString(), 4));
                } else if (value instanceof String){
                    row.add(new PTableCellWrapper(value.toString(), 4));
                } else {
                    row.add(new PTableCellWrapper(value.toString(), 4));
                }
            }
            data.add(row);
        }

        List<String> names = new ArrayList<String>();
        for (int i = 0; i < columns; i++) {
            names.add(tableModel.getColumnName(i));
        }
        // Column names are taken from the source model in column order.
        DefaultTableModel defModel = new DefaultTableModel(data, new Vector(names));
        return defModel;
    }

    /**
     * Returns the first parameter with that name among all MOs of the class, or null when there is
     * no root or no match.
     */
    private RAMLParameter getParameter(String moName, String parameterName){
        if (null != myRootManageredObjectConsistentUI) {
            List<RAMLManagedObject> mos = myRootManageredObjectConsistentUI.getMOByClass(moName);

            for (RAMLManagedObject mo : mos) {
                RAMLParameter parameter = mo.getParameter(parameterName);
                if (null != parameter) {
                    return parameter;
                }
            }
        }
        return null;
    }

    private boolean getParameterValueAsBoolean(String moName, String parameterName){
        // True only when the stored text is exactly "true"; a missing parameter reads as false.
        return Boolean.TRUE.toString().equals(getParameterValueAsString(moName,parameterName));
    }

    /**
     * Unlike getParameter, looks only at the first MO of the class and returns an empty string
     * when it lacks the parameter.
     */
    private String getParameterValueAsString(String moName, String parameterName){
        List<RAMLManagedObject> mos = myRootManageredObjectConsistentUI.getMOByClass(moName);
        if (null != mos && mos.size() > 0) {
            RAMLParameter parameter = mos.get(0).getParameter(parameterName);
            if (null != parameter) {
                return parameter.getValue();
            }
        }
        return "";
    }

    /**
     * get the value type of given parameter in the MO.
     * 
     * @param className the name of the RAML class
     * @param parameterName the name of the  parameter
     * @return  the parameter value type or null if no meta data given
     */
    private RAMLNumber getParameterValueType(String className, String parameterName) {
        // Returns null when there is no root, no metadata file or no metadata for the class.
        if (myRootManageredObjectConsistentUI != null && 
                myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile() != null) {
            RAMLMetaManagedObject metaMo = myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile().getMetaManagedObject(className);
            if (metaMo != null) {
                RAMLMetaParameter metaP = metaMo.getMetaParameter(parameterName);
                // The value type is cast to RAMLNumber, so the parameter must be numeric in the
                // metadata.
                return (RAMLNumber)metaP.getValueType();
            }
        }
        return null;
    }

    /**
     * Reads the same MRBTS parameter as isActiveRemoteRfDiagnosticTest.
     */
    public boolean isActRemoteRfDiag() {
        return getParameterValueAsBoolean("MRBTS", "actRemoteRfDiag");
    }

    public void setActRemoteRfDiag(boolean actRemoteRfDiag) {
        RAMLParameter actRemoteRfDiagP = getParameter("MRBTS", "actRemoteRfDiag");
        if (null != actRemoteRfDiagP) {
            // The boolean is stored as the text "true" or "false", the form
            // getParameterValueAsBoolean reads back.
            actRemoteRfDiagP.setValue(actRemoteRfDiag+"");
        }
        // The status moves to Editing even when the MRBTS parameter is missing and nothing was
        // written.
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    public boolean isInitiateTest() {
        // Reports false until a test bean has been loaded.
        return null == myTestBean ? false : myTestBean.getBooleanParameterValue("initiateTest");
    }

    public boolean isActiveRemoteRfDiagnosticTest() {
        return getParameterValueAsBoolean("MRBTS", "actRemoteRfDiag");
    }

    public DocumentBase getRfPowerErrorHighThresholdDocument() {
        return myRfPowerErrorHighThreshold;
    }

    /**
     * Value types come from the RFTHLD metadata and give each threshold document its bounds and
     * digits.
     */
    public RAMLNumber getRfPowerErrorHighThresholdValueType() {
        return this.getParameterValueType("RFTHLD", "rFPowerErrorHighThreshold");
    }

    public DocumentBase getRfPowerErrorLowThresholdDocument() {
        return myRfPowerErrorLowThreshold;
    }

    public RAMLNumber getRfPowerErrorLowThresholdValueType() {
        return this.getParameterValueType("RFTHLD", "rFPowerErrorLowThreshold");
    }

    public DocumentBase getRxAntennaRTWPHighThresholdDocument() {
        return myRxAntennaRTWPHighThreshold;
    }

    public RAMLNumber getRxAntennaRTWPHighThresholdValueType() {
        return this.getParameterValueType("RFTHLD", "rxAntennaRTWPHighThreshold");
    }

    public DocumentBase getRxAntennaRTWPLowThresholdDocument() {
        return myRxAntennaRTWPLowThreshold;
    }

    public RAMLNumber getRxAntennaRTWPLowThresholdValueType() {
        return this.getParameterValueType("RFTHLD", "rxAntennaRTWPLowThreshold");
    }

    public DocumentBase getTxAntennaVSWRHighThresholdDocument() {
        return myTxAntennaVSWRHighThreshold;
    }

    public RAMLNumber getTxAntennaVSWRHighThresholdValueType() {
        return this.getParameterValueType("RFTHLD", "txAntennaVSWRHighThreshold");
    }

    /**
     * test whether the threshold bean with given row index is modified.
     * 
     * @param row
     * @return
     */
    public boolean isThresholdBandClassModified(int row) {
        // The band bean at that row is itself the command owner key, so a row is modified only
        // when commands were recorded with that bean as owner; a row past the end reports false.
        boolean isModified = false;
        if(myThresholdsForBands.size() > row) {
            RFTestBandThresholdsBean thresholdsForBand = myThresholdsForBands.get(row);
            isModified = isCommandChangedValue(thresholdsForBand);
        }
        return isModified;
    }

    /**
     * Update configuration of the model.
     * 
     * @param command
     */
    public void updateConfiguration(AbstractUpdateConfiguration command){
        // Commands are grouped first by owner, then by concrete command class, creating both
        // levels on first use.
        Object owner = command.getOwner();

        if(!myCommands.keySet().contains(owner)){
            myCommands.put(owner, new HashMap<Class, List<AbstractUpdateConfiguration>>());
        }

        Class commandClass = command.getClass();
        Map<Class, List<AbstractUpdateConfiguration>> commandClassMap = myCommands.get(owner);

        if(!commandClassMap.keySet().contains(commandClass)){
            commandClassMap.put(commandClass, new ArrayList<AbstractUpdateConfiguration>());
        }

        //Get the command list which are assigned for the owner.
        List<AbstractUpdateConfiguration> commandsOfClassOfOwner = commandClassMap.get(commandClass);

        //only storage oldValue and newValue 
        if(commandsOfClassOfOwner.size() > 1){
            // Each list keeps at most two commands: the first one recorded and the latest one.
            // After edits A, B and C the list holds [A, C].
            commandsOfClassOfOwner.remove(1);
        }
        commandsOfClassOfOwner.add(command);
        try {
            // The command is kept in the history even if it fails to execute; the failure is only
            // logged.
            command.execute();
        } catch (Exception e) {
            myLogger.error("RF diagnostic test, Command executed failed.", e);
        }
    }

    /**
     * Remove the command by owner.
     * 
     * @param owner
     */
    public void removeCommand(Object owner){
        // Drops the whole history of that owner, so it no longer counts as changed.
        myCommands.remove(owner);
    }

    /**
     * If has changed value to the model.
     * 
     * @return
     */
    public boolean isConfigurationChanged(){
        // Stops at the first owner whose tracked value differs; an empty history means nothing has
        // changed.
        boolean isChanged = false;

        Set<Object> keys = myCommands.keySet();
        for(Object key:keys){
            isChanged = isCommandChangedValue(key);
            if(isChanged){
                break;
            }
        }

        return isChanged;
    }
    
    /**
     * is given owner's command's value has been changed.
     * 
     * @param key
     * @return
     */
    private boolean isCommandChangedValue(Object key) {
        if(myCommands.containsKey(key)) {
            Map<Class, List<AbstractUpdateConfiguration>> groupedCommands = myCommands.get(key);
            // An owner counts as changed when any of its command-class lists shows a difference.
            return groupedCommands.values().stream().anyMatch(this::isValueChangedByCommand);
        }
        return false;
    }
    
    /**
     * check the change value of the given command list.
     * 
     * @param commands
     * @return
     */
    private boolean isValueChangedByCommand(List<AbstractUpdateConfiguration> commands) {
        // Compares the old value of the first command with the new value of the latest one, so
        // editing 5 to 6 and back to 5 counts as unchanged. A null old value counts as changed
        // only if the new value is not null.
        Object oldValue = commands.get(0).getOldValue();
        Object newValue = commands.get(commands.size()-1).getNewValue();
        return oldValue == null ? newValue != null : !oldValue.equals(newValue);
    }
    
    /**
     * get the cell id list.
     * 
     * @return
     */
    public String[] getCellIdList(){
        // Builds the empty entry, the cell ids in MO order, then All cells; with cell ids "1" and
        // "3" the result is ["", "1", "3", "All cells"].
        List<RAMLManagedObject> mos = this.myRootManageredObjectConsistentUI.getMOByClass(SCFConstants.GLOBAL_CELL_MO_CLASS);
        String[] cellIds = new String[mos.size() + TWOSIZE_FOR_DEFAULT_CELL];
        cellIds[0] = EMPTY_CELL_ID;
        cellIds[cellIds.length-1] = ALL_CELL;
        for(int i = 0; i < mos.size(); i++) {
            cellIds[i + 1] = mos.get(i).getId();
        }
        return cellIds;
    }

    /**
     * @return the thresholdsForBands
     */
    public List<RFTestBandThresholdsBean> getThresholdsForBands() {
        // Returns the live list shared with the threshold bean, not a copy.
        return myThresholdsForBands;
    }  

    /**
     * get the RFModel name by the RModId
     * 
     * @param rModId
     * @return
     */
    private String getRFModelName(int rModId){
        // Matches the radio module by the instance id in its dist name; an unknown id gives an
        // empty name.
        List<RFModel> rfModels = getRFModel();
        for(RFModel rfModel:rfModels){
            if(rfModel.getInstanceIdFromDistName()==rModId){
                return rfModel.getInstanceName();
            }
        }
        return "";
    }
    /**
     * get rf models of cabinet 
     * 
     * @return
     */
    private List<RFModel> getRFModel(){
        List<RFModel> rfModels = new ArrayList<RFModel>();
        // Asks the runtime for the hardware model service; without a cabinet model the list is
        // empty.
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().
        getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = hwService.getCabinetModel(AbstractCabinetModel.class);
        if (null != cabinet) {
            rfModels = cabinet.getRFModels();
        }
        return rfModels;
    }
    
    /**
     * get the priviousStatus of the model.
     * 
     * @return
     */
    public RFDiagnosticTestStatus getPriviousStatus() {
        return myPriviousStatus;
    }

    /**
     * get the current status of the model.
     * 
     * @return
     */
    public RFDiagnosticTestStatus getCurrentStatus() {
        return myCurrentStatus;
    }
    
    /**
     * get the corresponding value type.
     * 
     * @param column
     * @return
     */
    public RAMLNumber getCorrespondingValueType(int column) {
        // Column 1 maps to bandClass, column 2 to the total RF power high threshold and column 3
        // to the low one, all inside the bandRfTestThresholds list; any other column, or missing
        // metadata, returns null.
        if(myRootManageredObjectConsistentUI != null && 
                myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile() != null) {
            RAMLMetaManagedObject metaMo = getMetaMo("RFTHLD");
            if(metaMo != null) {
                if(column == 2) {
                    return getValueTypeFromListParameter(metaMo, "bandRfTestThresholds", "totalRFPowerHighThreshold");
                } else if(column == 3) {
                    return getValueTypeFromListParameter(metaMo, "bandRfTestThresholds", "totalRFPowerLowThreshold");
                } else if(column == 1) {
                    return getValueTypeFromListParameter(metaMo, "bandRfTestThresholds", "bandClass");
                }
            }
        }
        return null;
    }
    
    /**
     * get the threshold for band meta parameter.
     * 
     * @return
     */
    public RAMLMetaParameter getThresholdsForBandsMetaData() {
        // Returns the metadata of the bandRfTestThresholds list parameter, or null when the root,
        // metadata file or RFTHLD metadata is missing.
        if(myRootManageredObjectConsistentUI != null && 
                myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile() != null) {
            RAMLMetaManagedObject metaMo = getMetaMo("RFTHLD");
            if(metaMo != null) {
                return metaMo.getMetaParameter("bandRfTestThresholds");
            }
        }
        return null;
    }

    /**
     * get meta MO
     * @param className
     * 
     * @return
     */
    private RAMLMetaManagedObject getMetaMo(String className) {
        // No null checks here; callers must make sure the root and its metadata file exist.
        RAMLMetaManagedObject metaMo = myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile()
        .getMetaManagedObject(className);
        return metaMo;
    }
    
    /**
     * get the value type from the root list parameter.
     * 
     * @param metaMo
     * @param listName
     * @param parameterName
     * @return
     */
    private RAMLNumber getValueTypeFromListParameter(RAMLMetaManagedObject metaMo, String listName, String parameterName) {
        // Looks up a parameter inside a list parameter's metadata and returns its numeric type, or
        // null when the list has no such parameter.
        RAMLMetaParameter metaP = metaMo.getMetaParameterFromList(listName, parameterName);
        if(metaP != null) {
            return (RAMLNumber)metaP.getValueType();
        }
        return null;
    }
    
    
    /**
     * check the RF PowerError High Threshold value is valid, RFPowerError High Threshold value 
     * should not be lower than RFPowerError Low Threshold value
     * @return true if valid, otherwise return false
     */    
    public boolean isRFPowerErrorHighThresholdValid(){
    	// Equal high and low thresholds count as valid.
    	return (getRFPowerErrorHighThreshold()>=getRFPowerErrorLowThreshold());
    }
    
    /**
     * 
     * check the RTWP High Threshold value is valid, RTWP High Threshold value should
     * not be lower than RTWP Low Threshold value
     * @return true if valid, otherwise return false
     */    
    public boolean isRTWPHighThresholdValid(){
    	// Equal RTWP high and low thresholds count as valid.
    	return (getRTWPHighThreshold()>=getRTWPLowThreshold());
    }
    
    /**
     * 
     * @return if last modified panel is high 
     */
    public boolean isLastModifiedHigh(){
        return isLastModifiedHigh;
    }
    /**
     * inner class of <code>RFDiagnosticModel</code> to represent the result from every antennas.
     * 
     *
     */
    class AntennaTestResultTableModel extends DefaultTableModel {

        /**
         * Nine columns: radio module, antenna, VSWR, RTWP, two forward total power values, two
         * forward expected power values and the forward power error.
         */
        private static final int COLUMN_COUNT = 9;
        private String[] myColumnName = new String[COLUMN_COUNT];

        private RFTestResultBean myRFTestResult;

        public AntennaTestResultTableModel(RFTestResultBean result) {
            // Column headers are localized from the model's bundle when the table model is built.
            myColumnName[0] = myRB.getString("RFDiagnosticDialog.TestResult.RadioModule");
            myColumnName[1] = myRB.getString("RFDiagnosticDialog.TestResult.Antenna");
            myColumnName[2] = myRB.getString("RFDiagnosticDialog.TestResult.VSWR");
            myColumnName[3] = myRB.getString("RFDiagnosticDialog.TestResult.RTWP");
            myColumnName[4] = myRB.getString("RFDiagnosticDialog.TestResult.FWDTTPDBM");
            myColumnName[5] = myRB.getString("RFDiagnosticDialog.TestResult.FWDTTPW");
            myColumnName[6] = myRB.getString("RFDiagnosticDialog.TestResult.FWDETPDBM");
            myColumnName[7] = myRB.getString("RFDiagnosticDialog.TestResult.FWDETPW");
            myColumnName[8] = myRB.getString("RFDiagnosticDialog.TestResult.FWDTPERROR");

            myRFTestResult = result;
        }

        @Override
        public String getColumnName(int column) {
            return myColumnName[column];
        }

        @Override
        public int getRowCount() {
            // Zero rows when there is no result or it carries no antenna results.
            return null != myRFTestResult && null != myRFTestResult.getRfAntannaResult() 
            ? myRFTestResult.getRfAntannaResult().size() : 0;
        }

        @Override
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object value = "";
            List<RFAntennaResultsBean> antannaResults = myRFTestResult.getRfAntannaResult();
            // Indexes outside the antenna list or the column count give an empty string.
            if(rowIndex < antannaResults.size() && columnIndex < COLUMN_COUNT) {
                switch(columnIndex) {
                case 0:
                    // Column 0 shows the radio module name looked up from the hardware model by
                    // the antenna result's module id.
                    value = getRFModelName(antannaResults.get(rowIndex).getrModId());
                    break;
                case 1:
                    value = antannaResults.get(rowIndex).getAntId();
                    break;
                case 2:
                    value = getVSWRValue(rowIndex, antannaResults);
                    break;
                case 3:
                    value = getRTWPValue(rowIndex, antannaResults);
                    break;
                case 4:
                    value = getFwdTTPdBmValue(rowIndex, antannaResults);
                    break;
                case 5:
                    value = getFwdTTPWValue(rowIndex, antannaResults);
                    break;
                case 6:
                    value = getFwdETPdBmValue(rowIndex, antannaResults);
                    break;
                case 7:
                    value = getFwdETPWValue(rowIndex, antannaResults);
                    break;
                case 8:
                    value = getFwdTPErrorValue(rowIndex, antannaResults);
                    break;
                default:
                    break;
                }
            }
            return value;
        }

        /**
         * get fwd TP error value.
         * 
         * @param rowIndex
         * @param antannaResults
         * @return
         */
        protected Object getFwdTPErrorValue(int rowIndex,
                List<RFAntennaResultsBean> antannaResults) {
            // Each value getter uses the RFRST rfAntResults metadata type to scale the raw value
            // through getUIValue, and falls back to the raw double when there is no type.
            Double scfTpErrorValue = antannaResults.get(rowIndex).getFwdTPError();
            RAMLNumber valueTpErrorType = getValueTypeFromListParameter(getMetaMo("RFRST"), "rfAntResults", "fwdTPError");
            return valueTpErrorType == null ? scfTpErrorValue.doubleValue() : getUIValue(scfTpErrorValue, valueTpErrorType);
        }

        /**
         * get Fwd ETPW value.
         * 
         * @param rowIndex
         * @param antannaResults
         * @return
         */
        protected Object getFwdETPWValue(int rowIndex,
                List<RFAntennaResultsBean> antannaResults) {
            Double scfEtpWValue = antannaResults.get(rowIndex).getFwdETPW();
            RAMLNumber valueEtpWType = getValueTypeFromListParameter(getMetaMo("RFRST"), "rfAntResults", "fwdETPW");
            return valueEtpWType == null ? scfEtpWValue.doubleValue() : getUIValue(scfEtpWValue, valueEtpWType);
        }

        /**
         * get the Fwd ETPdBm value.
         * 
         * @param rowIndex
         * @param antannaResults
         * @return
         */
        protected Object getFwdETPdBmValue(int rowIndex,
                List<RFAntennaResultsBean> antannaResults) {
            Double scfEtpDbmValue = antannaResults.get(rowIndex).getFwdETPdBm();
            RAMLNumber valueEtpDbmType = getValueTypeFromListParameter(getMetaMo("RFRST"), "rfAntResults", "fwdETPdBm");
            return valueEtpDbmType == null ? scfEtpDbmValue.doubleValue() : getUIValue(scfEtpDbmValue, valueEtpDbmType);
        }

        /**
         * get the Fwd TTPW value.
         * 
         * @param rowIndex
         * @param antannaResults
         * @return
         */
        protected Object getFwdTTPWValue(int rowIndex,
                List<RFAntennaResultsBean> antannaResults) {
            Double scfTtpWValue = antannaResults.get(rowIndex).getFwdTTPW();
            RAMLNumber valueTtpWType = getValueTypeFromListParameter(getMetaMo("RFRST"), "rfAntResults", "fwdTTPW");
            return valueTtpWType == null ? scfTtpWValue.doubleValue() : getUIValue(scfTtpWValue, valueTtpWType);
        }

        /**
         * get the Fwd TTPdBm value.
         * 
         * @param rowIndex
         * @param antannaResults
         * @return
         */
        protected Object getFwdTTPdBmValue(int rowIndex,
                List<RFAntennaResultsBean> antannaResults) {
            Double scfTtpDbmValue = antannaResults.get(rowIndex).getFwdTTPdBm();
            RAMLNumber valueTtpDbmType = getValueTypeFromListParameter(getMetaMo("RFRST"), "rfAntResults", "fwdTTPdBm");
            return valueTtpDbmType == null ? scfTtpDbmValue.doubleValue() : getUIValue(scfTtpDbmValue, valueTtpDbmType);
        }

        /**
         * get the RTWP value.
         * 
         * @param rowIndex
         * @param antannaResults
         * @return
         */
        protected Object getRTWPValue(int rowIndex,
                List<RFAntennaResultsBean> antannaResults) {
            Double scfRtwpValue = antannaResults.get(rowIndex).getRtwp();
            RAMLNumber valueRtwpType = getValueTypeFromListParameter(getMetaMo("RFRST"), "rfAntResults", "rtwp");
            // Unlike the other getters, the raw Double is returned without unboxing when there is
            // no metadata type.
            return valueRtwpType == null ? scfRtwpValue : Double.valueOf(getUIValue(scfRtwpValue, valueRtwpType));
        }

        /**
         * get the VSWR value.
         * 
         * @param rowIndex
         * @param antannaResults
         * @return
         */
        protected Object getVSWRValue(int rowIndex,
                List<RFAntennaResultsBean> antannaResults) {
            Double scfVswrValue = antannaResults.get(rowIndex).getVswr();
            RAMLNumber valueVswrType = getValueTypeFromListParameter(getMetaMo("RFRST"), "rfAntResults", "vswr");
            return valueVswrType == null ? scfVswrValue.doubleValue() : getUIValue(scfVswrValue, valueVswrType);
        }

    }

    /**
     * get the UI value.
     * 
     * @param value
     * @param simple
     * @return
     */
    public double getUIValue(Double value, RAMLNumber simple) {
        try {
            // Only base type "decimal" is scaled: value times multiplier, divided by divisor, plus
            // shift. For 125 with multiplier 1, divisor 10 and shift -50 the result is -37.5.
            if(value != null && "decimal".equals(simple.getBaseType())) {
                RAMLDecimal decimal = (RAMLDecimal)simple;
                Integer divisor = (Integer)decimal.getDivisor();
                Integer multiplier = (Integer)decimal.getMultiplier();
                Double shift = (Double)decimal.getShift();
    
                Double tempValue = value;
                tempValue = tempValue * multiplier.intValue();
                tempValue = tempValue / divisor.intValue();
                tempValue = tempValue + shift;
                return tempValue;
            }
        } catch(Exception e) {
            // Any failure during scaling is logged and the unscaled value is returned instead.
            myLogger.error("RF diagnostic test, convert to UI value encountered exception. ",e);
        }
        // A null value becomes 0.0; other base types return the value unchanged.
        return value == null ? 0.0 : value.doubleValue();
    }
    
    
    
    /**
     * Inner class used to handle the document event for the high and low threshold. 
     * 
     *
     */
    class TextFieldDocumentHandler implements DocumentListener {

        /**
         * Owner name chosen in addDocumentListener; it selects which threshold command an edit
         * produces.
         */
        private String myOwner = "";

        /**
         * constructor.
         *  
         * @param owner
         */
        public TextFieldDocumentHandler(String owner) {
            myOwner = owner;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            // Inserts, removals and attribute changes are all handled the same way, by re-reading
            // the whole text.
            handleDocumentEvent(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void removeUpdate(DocumentEvent e) {
            handleDocumentEvent(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            handleDocumentEvent(e);
        }

        private void handleDocumentEvent(DocumentEvent e) {
            Document document = null;
            double value;
            try {
                document = e.getDocument();
                // Reads the text from the document's start to end position and parses it as a
                // double.
                value = Double.parseDouble(document.getText(document.getStartPosition().getOffset(), 
                        document.getEndPosition().getOffset()));
            } catch (BadLocationException e1) {
                myLogger.error("RF diagnostic test, TextFieldDocumentHandler encountered exception, myOwner:" + myOwner, e1);
                updateModel(getCurrentStatus());
                return ;
            } catch(Exception exception) {
                myLogger.error("RF diagnostic test, TextFieldDocumentHandler encountered exception, myOwner:" + myOwner, exception);
                updateModel(getCurrentStatus());
                return ;
            }

            if("rFPowerErrorHighThreshold".equals(myOwner)) {
                // Each command gets the model, the document, the parsed value and the bean's
                // current value, so the current value becomes the command's old value.
                updateConfiguration(new UpdateRfPowerErrorHighThresholdConfiguration(
                        RFDiagnosticModel.this, document, value, getRFPowerErrorHighThreshold()));
            } else if("rFPowerErrorLowThreshold".equals(myOwner)) {
                updateConfiguration(new UpdateRFPowerErrorLowThresholdConfiguration(
                        RFDiagnosticModel.this, document, value, getRFPowerErrorLowThreshold()));
            } else if("rxAntennaRTWPHighThreshold".equals(myOwner)) {
                updateConfiguration(new UpdateRTWPHighThresholdConfiguration(
                        RFDiagnosticModel.this, document, value, getRTWPHighThreshold()));
            } else if("rxAntennaRTWPLowThreshold".equals(myOwner)) {
                updateConfiguration(new UpdateRTWPLowThresholdConfiguration(
                        RFDiagnosticModel.this, document, value, getRTWPLowThreshold()));
            } else if("txAntennaVSWRHighThreshold".equals(myOwner)) {
                updateConfiguration(new UpdateTXAntennaVSWRHighThresholdConfiguration(
                        RFDiagnosticModel.this, document, value, getTXAntennaVSWRHighThreshold()));
            } else {
                // An owner name outside the five known thresholds is logged and the edit is
                // ignored.
                myLogger.error("RF diagnostic test, TextFieldDocumentHandler encountered exception, myOwner:" + myOwner);
            }
        }
    }
}
