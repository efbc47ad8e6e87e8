package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RFAntennaResultsBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RFREQBean;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * class of RF diagnostic test data model, set and get test data when edit the gui.
 * set to scf bean when save the scf/send the scf delta.
 */
public class RFDiagnosticModel extends ModelBase {
    /** maximum amount of rfreq instances.*/
    private static final int MAX_RFREQ_AMOUNT = 256;

    /** ResourceBundle to store localized text. */
    protected ResourceBundle myRB;

    /** A Logger for debug */
    protected Logger myLogger;

    /** collections to store command infos. */
    protected Map<Object, Map<Class,List<AbstractUpdateConfiguration>>> myCommands =
        new HashMap<Object, Map<Class, List<AbstractUpdateConfiguration>>>();

    /** The myCurrentRFREQIdIndex means current used RFREQ id. */
    protected int myCurrentRFREQIdIndex = 0;

    /**
    * indicate the current status of test.
    * NotStarted: the status when test not started.
    * Editing: the status when editting.
    * Sending: the status when sending delta.
    * SendingFailed: the status when send delta fail.
    * SendingComplete: the status when send delta succeed.
    * CannotSendDelta: the status when delta will not be send.
    */
    public enum  RFDiagnosticTestStatus {
        NotStarted,
        Editing,
        Sending,
        SendingFailed,
        SendingComplete,
        CannotSendDelta
    };

    /** previous test status. */
    protected RFDiagnosticTestStatus myPriviousStatus = RFDiagnosticTestStatus.NotStarted;

    /** current test status. */
    private RFDiagnosticTestStatus myCurrentStatus = RFDiagnosticTestStatus.NotStarted;

    /** RAML managed object for UI. */
    protected RAMLManagedObject myRootManageredObjectConsistentUI;

    /**
     * set the current status.
     * @param currentStatus .
     */
    public void setCurrentStatus(RFDiagnosticTestStatus currentStatus) {
        // The previous status is overwritten on every call, even when the new status equals the
        // current one. Two calls with Editing make the previous status Editing as well.
        myPriviousStatus = myCurrentStatus;
        myCurrentStatus = currentStatus;
        // Every setter funnels through here, so each edit can clear commands (see updateModel) and
        // always notifies model listeners.
        updateModel(currentStatus);
    }

    /** RF diagnostic test result Beans*/
    protected List<RFTestResultBean> myRFTestResultBeans = new ArrayList<RFTestResultBean>();

    /** rf test bean.*/
    protected RFTestBean myTestBean;

    /** rf request*/
    private RFREQBean myRfRequestTestBean;

    /** rf test threshold*/
    protected RFTestThresholdBean myTestThresholdBean;

    /** contain rfPowerErrorHighThreshold DocumentBase. */
    private DocumentBase myRfPowerErrorHighThreshold;

    /** contain rfPowerErrorLowThreshold DocumentBase. */
    private DocumentBase myRfPowerErrorLowThreshold;

    /** contain rxAntennaRTWPHighThreshold DocumentBase. */
    protected DocumentBase myRxAntennaRTWPHighThreshold;

    /** contain rxAntennaRTWPLowThreshold DocumentBase. */
    protected DocumentBase myRxAntennaRTWPLowThreshold;

    /** contain txAntennaVSWRHighThreshold DocumentBase. */
    private DocumentBase myTxAntennaVSWRHighThreshold;

    /**
     * @return RFTestThresholdBean.
     */
    public RFTestThresholdBean getRFTestThresholdBean() {
        return myTestThresholdBean;
    }

    /** these threshold beans create for each band. */
    private List<RFTestBandThresholdsBean> myThresholdsForBands = new ArrayList<RFTestBandThresholdsBean>();

    /** empty cell id. */
    public static final String EMPTY_CELL_ID = "";

    /**all cell ids.  */
    public static final String ALL_CELL = "All cells";

    /** default Managed Object id. */
    protected static final String MO_DEFAULT_ID = "1";

    /**
     * indicate whether the all cells is selected.
     */
    private boolean isAllCellSelected = false;

    /** two extra entries in cell id list, for empty cell id and all cells.*/
    private static final int TWOSIZE_FOR_DEFAULT_CELL = 2;

    /** check, whether the last modified threshold values is high. */
    private boolean isLastModifiedHigh = false;

    /**format of UTC time.*/
    public static final String TIME_PATTERN_PDDB = "dd.MM.yyyy HH:mm:ss";


    /**
    * default constructor of the RFDiagnosticModel.
    */
    public RFDiagnosticModel() {
        myLogger = Logger.getLogger(this.getClass());
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger.debug("RF diagnostic test, Model constructed.");
    }

    /**
     * update the model with the given status, clears the commands when test not started or sending completed.
     * @param currentStatus .
     */
    public void updateModel(RFDiagnosticTestStatus currentStatus) {
        // Commands are cleared only on NotStarted or SendingComplete. When the previous status was
        // CannotSendDelta they are kept, so pending edits still count as changed after the status
        // resets.
        if (RFDiagnosticTestStatus.SendingComplete.equals(currentStatus) || RFDiagnosticTestStatus.NotStarted.equals(currentStatus)) {
            //commands are kept when previous status was CannotSendDelta
            if (!RFDiagnosticTestStatus.CannotSendDelta.equals(myPriviousStatus)) {
                myCommands.clear();
            }
            // Band classes marked for deletion are dropped only after a successful send. Until
            // then they stay in the list and are written with writeCommissioningData.
            if (RFDiagnosticTestStatus.SendingComplete.equals(currentStatus)) {
                removeDeletedBandClass();
            }
        }
        modelUpdated(this);
    }

    /**
     * remove deleted band class after delta was sended.
      */
    protected void removeDeletedBandClass() {
        Iterator<RFTestBandThresholdsBean> bandClassIterator = myThresholdsForBands.iterator();
        while (bandClassIterator.hasNext()) {
            RFTestBandThresholdsBean bandClass = bandClassIterator.next();
            if (bandClass.isDelete()) {
                bandClassIterator.remove();
            } else if (!bandClass.isEmpty()) {
                bandClass.setOriginalBandClass(true);
            }
        }
    }

    /**
     * read scf data to model.
     */
    public void readScfToModel() {
        // loadScfBean needs the root managed object already set, and it creates any missing TEST
        // and RFTHLD objects. The threshold documents below are built only after that.
        loadScfBean(myRootManageredObjectConsistentUI);

        if (null != myTestThresholdBean) {
            myRfPowerErrorHighThreshold =
                createDocument(getRfPowerErrorHighThresholdValueType(), myTestThresholdBean.getRFPowerErrorHighThreshold());
            myRfPowerErrorLowThreshold =
                createDocument(getRfPowerErrorLowThresholdValueType(), myTestThresholdBean.getRFPowerErrorLowThreshold());
            myRxAntennaRTWPHighThreshold =
                createDocument(getRxAntennaRTWPHighThresholdValueType(), myTestThresholdBean.getRTWPHighThreshold());
            myRxAntennaRTWPLowThreshold =
                createDocument(getRxAntennaRTWPLowThresholdValueType(), myTestThresholdBean.getRTWPLowThreshold());
            myTxAntennaVSWRHighThreshold =
                createDocument(getTxAntennaVSWRHighThresholdValueType(), myTestThresholdBean.getTXAntennaVSWRHighThreshold());

            // This list is taken from the threshold bean and edited in place. It is written back
            // in writeCommissioningData before saving.
            myThresholdsForBands = myTestThresholdBean.getRFTestBandThresholdsBeans();
            sortTestResultBeans();
            // Listeners are added to documents created just above. Each call to readScfToModel
            // builds new documents, so listeners never pile up on the same instance.
            addDocumentListener();
        }
        // This runs even when no threshold bean exists. It resets the status, and the previous
        // status decides whether commands are cleared.
        setCurrentStatus(RFDiagnosticTestStatus.NotStarted);
    }

    /**
    * create a thresholdDocument.
    * @param valueType
    * @param value
    * @return  DecimalDocument or IntegerDocument
    */
    protected DocumentBase createDocument(RAMLNumber valueType, Double value) {
        RAMLDecimal decimalType = null;
        DocumentBase document = null;

        if (null != valueType) {
            if (valueType instanceof RAMLDecimal) {
                decimalType = (RAMLDecimal) valueType;
            }

            // A value type that is not RAMLDecimal is treated as having 1 digit, so it becomes a
            // DecimalDocument, not an IntegerDocument.
            int digits = decimalType == null ? 1 : decimalType.getDigits();
            Double minD = (Double) valueType.getMinValue();
            Double maxD = (Double) valueType.getMaxValue();

            // When the metadata has no min or max, no document is made and null is returned.
            // addDocumentListener and the getters then see null.
            if (null != minD && null != maxD) {
                // Zero digits means whole numbers. Min, max and value are truncated with intValue,
                // so 2.9 becomes 2.
                if (0 == digits) {
                    //IntegerDocument
                    IntegerDocument integerDocument = new IntegerDocument(minD.intValue(), maxD.intValue());
                    // The value must not be null here, or unboxing throws NullPointerException.
                    integerDocument.setValue(value.intValue());
                    document = integerDocument;

                } else {
                    //DecimalDocument
                    DecimalDocument decimalDocument = new DecimalDocument(digits, minD, maxD);
                    decimalDocument.setValue(value.doubleValue());
                    document = decimalDocument;
                }
            }
        }
        return document;
    }

    /**
     * add Document Listener
     */
    protected void addDocumentListener() {

        if (myRfPowerErrorHighThreshold != null) {
            myRfPowerErrorHighThreshold.addDocumentListener(new TextFieldDocumentHandler("rFPowerErrorHighThreshold"));
        }

        if (myRfPowerErrorLowThreshold != null) {
            myRfPowerErrorLowThreshold.addDocumentListener(new TextFieldDocumentHandler("rFPowerErrorLowThreshold"));
        }

        if (myRxAntennaRTWPHighThreshold != null) {
            myRxAntennaRTWPHighThreshold.addDocumentListener(new TextFieldDocumentHandler("rxAntennaRTWPHighThreshold"));
        }

        if (myRxAntennaRTWPLowThreshold != null) {
            myRxAntennaRTWPLowThreshold.addDocumentListener(new TextFieldDocumentHandler("rxAntennaRTWPLowThreshold"));
        }

        if (myTxAntennaVSWRHighThreshold != null) {
            myTxAntennaVSWRHighThreshold.addDocumentListener(new TextFieldDocumentHandler("txAntennaVSWRHighThreshold"));
        }
    }

    /**
     * sort test result beans.
     */
    protected void sortTestResultBeans() {
        Collections.sort(myRFTestResultBeans, new Comparator<RFTestResultBean>() {
            @Override
            public int compare(RFTestResultBean first, RFTestResultBean second) {
                // The ids must be numeric strings. The subtraction is safe for small ids but could
                // overflow for values near the int limits.
                return (Integer.valueOf(first.getId())) - (Integer.valueOf(second.getId()));
            }
        });
    }

    /**
    * reload the test result beans from the updated managed object.
    *
    * @param updatedMO .
    */
    public void reloadRFTestResultBeans(RAMLManagedObject updatedMO) {
        if (myTestBean == null) {
            return;
        }

        // Old RFRES children are removed from the UI root before the updated ones are added, so
        // results are replaced, not merged.
        List<RAMLManagedObject> originalTestResultMos = myRootManageredObjectConsistentUI.getMOByClass("RFRES");

        for (RAMLManagedObject originalMo : originalTestResultMos) {
            myRootManageredObjectConsistentUI.getCMData().removeMO(originalMo);
        }

        List<RAMLManagedObject> updateTestResultMos = updatedMO.getMOByClass("RFRES");

        for (RAMLManagedObject updatedMo : updateTestResultMos) {
            String distName = updatedMo.getDistName();
            String rootDistName = myRootManageredObjectConsistentUI.getDistName();
            // This strips the updated root's distName prefix plus the separator, leaving a path
            // relative to the root. It assumes each distName starts with the UI root's distName.
            // For example, "A/B/RFRES-1" under root "A/B" becomes "RFRES-1".
            updatedMo.setDistName(distName.substring(rootDistName.length() + 1, distName.length()));
        }

        myRootManageredObjectConsistentUI.addChildrenMOs(updateTestResultMos);

        myRFTestResultBeans.clear();
        // The beans are built from the updated managed object. The UI root now holds the same MOs,
        // whose distNames were rewritten above.
        List<RAMLManagedObject> testResultMos = updatedMO.getMOByClass("RFRES");
        generateRFResultBean(testResultMos);
        sortTestResultBeans();
        modelUpdated(null);
    }

    /**
     * read required data from scf bean, create missing test and threshold beans with default values.
     *
     * @param rootMo MO
     */
    protected void loadScfBean(RAMLManagedObject rootMo) {
        // Any pending RFREQ is removed before reload, so the old request does not stay attached to
        // the old test bean. The id index restarts at 0, so the next initRfRequest searches for a
        // free id.
        clearRfRequest();
        myCurrentRFREQIdIndex = 0;
        //get test mo from mnlnet.
        RAMLManagedObject rfTestMo = getRFTestMo(rootMo);
        //rftest already exists
        if (rfTestMo != null) {
            //construct the rf test bean
            myTestBean = new RFTestBean(rfTestMo, rfTestMo.getId());
        } else {
            myTestBean = null;
            myTestThresholdBean = null;
            SCFBean scfBean = createSCFBean();
            // The return value is ignored. The call is kept only for what getRoot may do to the
            // bean.
            scfBean.getRoot();
            ManagedObjectBean mnlBean = (ManagedObjectBean) scfBean.getFirstChild("MNL");
            if (mnlBean != null) {
                ManagedObjectBean mnlentBean = (ManagedObjectBean) mnlBean.getFirstChild("MNLENT");
                if (mnlentBean != null) {
                    //create test bean
                    ManagedObjectBean testMo = (ManagedObjectBean) mnlentBean.createChildManagedObjectBean("TEST", MO_DEFAULT_ID);
                    myTestBean = new RFTestBean(testMo.getManagedObject(), testMo.getId());
                    setDefaultValue(myTestBean);
                }
            }
        }
        //get test thresholed.
        if (myTestBean == null) {
            myRFTestResultBeans.clear();
            return;
        }
        List<RAMLManagedObject> thresholdMos = myTestBean.getManagedObject().getChildMOsByClass("RFTHLD");
        if (thresholdMos.size() > 0) {
            RAMLManagedObject thresholdMo = thresholdMos.get(0);
            myTestThresholdBean = new RFTestThresholdBean(thresholdMo, thresholdMo.getId());
        } else {
            //create test thresholdMO bean
            myTestBean.setAutoDefaultValueSettingSupport(true);
            myTestBean.setAutoListCreationSupport(true);

            ManagedObjectBean thresholdMo = (ManagedObjectBean) myTestBean.createChildManagedObjectBean("RFTHLD", MO_DEFAULT_ID);
            RAMLManagedObject thresholdRAMLMo = thresholdMo.getManagedObject();
            //set distname except root
            thresholdRAMLMo.setDistName(thresholdRAMLMo.getDistName().substring(thresholdRAMLMo.getDistName().lastIndexOf("/") + 1, thresholdRAMLMo.getDistName().length()));
            myTestBean.getManagedObject().addChild(thresholdRAMLMo);

            myTestThresholdBean = new RFTestThresholdBean(thresholdMo.getManagedObject(), thresholdMo.getId());
            setDefaultValue(myTestThresholdBean);
        }

        //current test result.
        myRFTestResultBeans.clear();
        List<RAMLManagedObject> testResultMos = rootMo.getChildMOsByClass("RFRES");
        generateRFResultBean(testResultMos);
    }

    /**
     * generate test result bean from RAMLManagedObject.
     *
     * @param testResultMos .
     */
    protected void generateRFResultBean(List<RAMLManagedObject> testResultMos) {
        for (RAMLManagedObject testResult : testResultMos) {
            RFTestResultBean resultMo = new RFTestResultBean(testResult, testResult.getId());
            myRFTestResultBeans.add(resultMo);
        }
    }

    /**
    * get TEST mo from parent mo( mnlnet).
    *
    * @param rootMo .
    * @return RAMLManagedObject
    */
    protected RAMLManagedObject getRFTestMo(RAMLManagedObject rootMo) {

        // The path is MNL → MNLENT → TEST, using the first MNL and first MNLENT. Any missing step
        // gives an empty list, and the method returns null.
        List<RAMLManagedObject> testMos = rootMo.
                getFirstChildMOByClass("MNL").
                flatMap(mnl -> mnl.getFirstChildMOByClass("MNLENT")).
                map(mnlnet -> mnlnet.getChildMOsByClass("TEST")).
                orElseGet(ArrayList::new);
        return testMos.isEmpty() ? null : testMos.get(0);
    }

    /**
     * return the current rfrequest id index.
     *
     * @return int
     */
    public int getCurrentRFREQIdIndex() {
        return myCurrentRFREQIdIndex;
    }

    /**
     * get the next free id, if all numbers has be used return -1.
     * @param rootMo the test mo
     * @return String id
     */
    private String getNextFreeRFREQId(RAMLManagedObject rootMo) {
        // The index is advanced before the search starts, so a call never returns the id handed
        // out on the previous call. With index 0 the first candidate is 1.
        myCurrentRFREQIdIndex ++;
        List<RAMLManagedObject> rfreqMos = rootMo.getChildMOsByClass("RFREQ");

        // Once 256 RFREQ children exist, no id is free. The index is set to -1 and "-1" is
        // returned, and callers still create an RFREQ with that id.
        if (rfreqMos.size() >= MAX_RFREQ_AMOUNT) {
            myCurrentRFREQIdIndex = -1;
            return "-1";
        }

        Set<Integer> existRfreqMoIds = new HashSet<Integer>();
        for (RAMLManagedObject mo : rfreqMos) {
            // Every existing RFREQ id must parse as an integer. A non-numeric id throws
            // NumberFormatException here.
            existRfreqMoIds.add(Integer.parseInt(mo.getId()));
        }
        // This linear probe runs over ids 1..256 and wraps from 257 back to 1. It always ends,
        // because the guard above ensures fewer than 256 ids exist. For example, with ids {3,4}
        // and index 3, the probe moves 3→4→5 and returns "5".
        while (existRfreqMoIds.contains(myCurrentRFREQIdIndex)) {
            myCurrentRFREQIdIndex ++;
            if (myCurrentRFREQIdIndex > MAX_RFREQ_AMOUNT) {
                myCurrentRFREQIdIndex = 1;//reset to 1
            }
        }
        return String.valueOf(myCurrentRFREQIdIndex);
    }

    /**
     * set default parameter.
     *
     * @param managedObjectBean .
     */
    protected void setDefaultValue(ManagedObjectBean managedObjectBean) {
        managedObjectBean.setAutoDefaultValueSettingSupport(true);
        managedObjectBean.setAutoListCreationSupport(true);
        managedObjectBean.setDefaults();
    }

    /**
     * create SCF Bean for create rf test in load scf bean.
     *
     * @return SCFBean.
     */
    protected SCFBean createSCFBean() {
        RAMLEntry entry = new RAMLEntry(myRootManageredObjectConsistentUI);
        return new SCFBean(entry, RAMLUtils.getRAMLMetaDataFile(entry.getVersion()));
    }

    /**
     * create rfrequest which save to scf.
     */
    public void initRfRequest() {
        if (myRfRequestTestBean == null) {
            RAMLManagedObject testRamlManagedObject = myTestBean.getManagedObject();
            // A non-zero index reuses the current id. Only a fresh model with index 0 searches for
            // a free id.
            String rfreqId = String.valueOf(myCurrentRFREQIdIndex);
            if (myCurrentRFREQIdIndex == 0) {
                rfreqId = getNextFreeRFREQId(testRamlManagedObject);
            }
            ManagedObjectBean rfReqManagedObjectBean = (ManagedObjectBean) myTestBean.createChildManagedObjectBean("RFREQ", rfreqId);
            myRfRequestTestBean = new RFREQBean(rfReqManagedObjectBean.getManagedObject(), rfReqManagedObjectBean.getId());
            setDefaultValue(myRfRequestTestBean);
        }
    }

    /**
     * clear rfrequest  instance.
     */
    public void clearRfRequest() {
        if (myRfRequestTestBean != null) {
            RAMLManagedObject testRamlManagedObject = myTestBean.getManagedObject();
            // The request is detached from both the bean tree and the RAML tree. Otherwise it
            // would still be saved into the SCF.
            myTestBean.removeChild(myRfRequestTestBean);
            testRamlManagedObject.removeChildMO(myRfRequestTestBean.getManagedObject());
            myRfRequestTestBean = null;
        }
    }

    /**
     * Turns the initiated test on or off: on creates the RF request that is saved to the SCF
     * (see {@link #isInitiateTest()}), off removes it.
     */
    public void setInitiateTest(boolean initiateTest) {
        if (initiateTest) {
            initRfRequest();
        } else {
            clearRfRequest();
        }
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * create next rf request instance.
     * the cell id will be set to  same as previous rf request
     */
    public void createNextRfRequest() {

        // This requires an existing request. A null myRfRequestTestBean throws here, and the cell
        // id is copied to the new request.
        String startCellId = myRfRequestTestBean.getParameterValue("targetLnCelId");
        RAMLManagedObject testRamlManagedObject = myTestBean.getManagedObject();
        // The previous request is not removed. It stays as a child of TEST, and a new RFREQ with
        // the next free id is added.
        ManagedObjectBean rfReqManagedObjectBean = (ManagedObjectBean) myTestBean.createChildManagedObjectBean("RFREQ", getNextFreeRFREQId(testRamlManagedObject));
        myRfRequestTestBean = new RFREQBean(rfReqManagedObjectBean.getManagedObject(), rfReqManagedObjectBean.getId());
        setDefaultValue(myRfRequestTestBean);
        myRfRequestTestBean.setStringParameter("targetLnCelId", startCellId);
    }

    /**
     * set start test for Cell id.
     * @param startTestForCellId
     */
    public void setStartTestForCellId(String startTestForCellId) {
        if (null == myRfRequestTestBean) {
            return;
        }
        //all cells is set as empty cell id.
        isAllCellSelected = ALL_CELL.equals(startTestForCellId);
        // "All cells" is stored as the empty cell id, so reading the parameter back gives "" for
        // both choices.
        String startCells = isAllCellSelected ? EMPTY_CELL_ID : startTestForCellId;
        myRfRequestTestBean.setStringParameter("targetLnCelId", startCells);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * get start test for cell id.
     * @return String.
     */
    public String getStartTestForCellId() {
        // Both a missing request and a missing parameter give the empty cell id.
        String tagetId = myRfRequestTestBean == null ? EMPTY_CELL_ID : myRfRequestTestBean.getParameterValue("targetLnCelId");
        return null == tagetId ? EMPTY_CELL_ID : tagetId;
    }
    /**
     * set rFPowerErrorHigh Threshold.
     * @param rFPowerErrorHighThreshold
     */
    public void setRFPowerErrorHighThreshold(double rFPowerErrorHighThreshold) {
        myTestThresholdBean.setRFPowerErrorHighThreshold(rFPowerErrorHighThreshold);
        isLastModifiedHigh = true;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * get rfPowerErrorHigh Threshold.
     * @return double
     */
    public double getRFPowerErrorHighThreshold() {
        return myTestThresholdBean.getRFPowerErrorHighThreshold();
    }

    /**
     * @param rFPowerErrorLowThreshold
     */
    public void setRFPowerErrorLowThreshold(double rFPowerErrorLowThreshold) {
        myTestThresholdBean.setRFPowerErrorLowThreshold(rFPowerErrorLowThreshold);
        isLastModifiedHigh = false;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * @return double
     */
    public double getRFPowerErrorLowThreshold() {
        return myTestThresholdBean.getRFPowerErrorLowThreshold();
    }

    /**
     * @param rxAntennaRTWPHighThreshold
     */
    public void setRTWPHighThreshold(double rxAntennaRTWPHighThreshold) {
        myTestThresholdBean.setRTWPHighThreshold(rxAntennaRTWPHighThreshold);
        isLastModifiedHigh = true;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * @return double
     */
    public double getRTWPHighThreshold() {
        return myTestThresholdBean.getRTWPHighThreshold();
    }

    /**
     * @param rxAntennaRTWPLowThreshold
     */
    public void setRTWPLowThreshold(double rxAntennaRTWPLowThreshold) {
        myTestThresholdBean.setRTWPLowThreshold(rxAntennaRTWPLowThreshold);
        isLastModifiedHigh = false;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * @return double
     */
    public double getRTWPLowThreshold() {
        return myTestThresholdBean.getRTWPLowThreshold();
    }

    /**
     * @param txAntennaVSWRHighThreshold
     */
    public void setTXAntennaVSWRHighThreshold(double txAntennaVSWRHighThreshold) {
        myTestThresholdBean.setTXAntennaVSWRHighThreshold(txAntennaVSWRHighThreshold);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * @return double
     */
    public double getTXAntennaVSWRHighThreshold() {
        return myTestThresholdBean.getTXAntennaVSWRHighThreshold();
    }

    /**
     * set TotalRFPowerHigh Threshold for Bands.
     * @param bandThresholdBean
     * @param totalRFPowerHighThreshold
     */
    public void setTotalRFPowerHighThreshold(RFTestBandThresholdsBean bandThresholdBean, Double totalRFPowerHighThreshold) {
        bandThresholdBean.setTotalRFPowerHighThreshold(totalRFPowerHighThreshold);
        isLastModifiedHigh = true;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * set TotalRFPowerLow Threshold for Bands.
     * @param bandThresholdBean
     * @param totalRFPowerLowThreshold
     */
    public void setTotalRFPowerLowThreshold(RFTestBandThresholdsBean bandThresholdBean, Double totalRFPowerLowThreshold) {
        bandThresholdBean.setTotalRFPowerLowThreshold(totalRFPowerLowThreshold);
        isLastModifiedHigh = false;
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * set band class.
     * @param bandThresholdBean
     * @param bandClass
     */
    public void setBandClass(RFTestBandThresholdsBean bandThresholdBean, Integer bandClass) {
        bandThresholdBean.setBandClass(bandClass);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * update band class delete state.
     * @param bandThresholdBean
     * @param delete
     */
    public void updateBandClassDeleteState(RFTestBandThresholdsBean bandThresholdBean, boolean delete) {
        bandThresholdBean.setDelete(delete);
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * write the band thresholds to model and save the scf.
     *
     * @return the saved root mo, or the unsaved one when saving failed
     */
    public RAMLManagedObject getRAMLEntryConsistentUI() {
        // Band thresholds are copied into the bean before saving, or band edits would be lost.
        writeCommissioningData();
        try {
            RAMLEntry entry = new RAMLEntry(myRootManageredObjectConsistentUI);
            SCFBean scfBean = new SCFBean(entry, RAMLUtils.getRAMLMetaDataFile(entry.getVersion()));
            RAMLEntry handledEntry = scfBean.saveSCF();

            return handledEntry.getRootObject();
        } catch (Exception e) {
            myLogger.error("Save SCF failed when sending RF diagnostic test delta...", e);
        }

        // If saving fails, the unsaved root is returned so the caller still has data to send.
        return myRootManageredObjectConsistentUI;
    }

    /**
     * get the rf request mos of the root mo.
     *
     * @return List<RAMLManagedObject>
     */
    public List<RAMLManagedObject> getReqMoFromRAMLEntryConsistentUI() {
        return myRootManageredObjectConsistentUI.getChildMOsByClass("RFREQ");
    }

    /**
     * write commissioning data to bean before send scf delta.
     */
    private void writeCommissioningData() {
        myTestThresholdBean.setRFTestBandThresholdsBeans(myThresholdsForBands);
    }


    /**
     * set the scf entry for UI and read it to model.
     * @param ramlEntryForUI
     */
    public void setRAMLEntryConsistentUI(RAMLManagedObject ramlEntryForUI) {
        myRootManageredObjectConsistentUI = ramlEntryForUI;
        readScfToModel();
    }

    /**
     * get test result cell ids.
     * @return String[]
     */
    public String[] getTestResultCellIds() {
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
     * Get the nodes for test result.
     * @return PAbstractNode
     */
    public PAbstractNode[] getTestResultNodes() {
        if (!isActive()) {
            return new PAbstractNode[0];
        }
        //firstly filter each cell's latest test result.
        Map<String, RFTestResultBean> map = filterEachCellLatestTestResult();

        PAbstractNode[] nodes = new PAbstractNode[map.size()];
        int i = 0;
        for (RFTestResultBean result : map.values()) {
            String cellId = TextUtils.format("RFDiagnosticDialog.TestResult.CellId", result.getId());
            PTitleNode titleNode = new PTitleNode(cellId, true, 0, null);
            PTableLeafNode simpleData = new PTableLeafNode(false, false);
            Vector row = new Vector();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.StartTime"));
            row.add(TimeInfo.convertUTCToLongFormatBTSLocalTime(result.getActualStartTime(), TIME_PATTERN_PDDB));
            simpleData.addRow(row);

            row = new Vector();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.StopTime"));
            row.add(TimeInfo.convertUTCToLongFormatBTSLocalTime(result.getActualStopTime(), TIME_PATTERN_PDDB));
            simpleData.addRow(row);

            row = new Vector();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.Outcome"));
            row.add(result.getTestOutCome());
            simpleData.addRow(row);

            row = new Vector();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.AdditionalInfo"));
            row.add(result.getTestOutComeAdditionalInfo());
            simpleData.addRow(row);

            row = new Vector();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.ForwardTestDisposition"));
            row.add(result.getForwardTestDisposition());
            simpleData.addRow(row);

            row = new Vector();
            row.add(myRB.getString("RFDiagnosticDialog.TestResult.ReverseTestDisposition"));
            row.add(result.getReverseTestDisposition());
            simpleData.addRow(row);

            //empty row
            simpleData.addRow(new Vector());
            titleNode.addChild(simpleData);

            //create table node
            PTableLeafNode antTestResultTable = new PTableLeafNode(false,  true);
            // The header groups span table columns 4–5 and 6–7, matching the four forward power
            // columns of AntennaTestResultTableModel.
            PTableLeafNodeHeaderGroup headerGroupTotalTransmitRFPower =
                new PTableLeafNodeHeaderGroup(4, 5, myRB.getString("RFDiagnosticDialog.TestResult.TotalTransmitRFPower"));
            antTestResultTable.addHeaderGroup(4, headerGroupTotalTransmitRFPower);

            PTableLeafNodeHeaderGroup headerGroupExpectedTransmitRFPower =
                new PTableLeafNodeHeaderGroup(6, 7, myRB.getString("RFDiagnosticDialog.TestResult.ExpectedTransmitRFPower"));
            antTestResultTable.addHeaderGroup(6, headerGroupExpectedTransmitRFPower);

            AntennaTestResultTableModel tableModel = new AntennaTestResultTableModel(result);
            antTestResultTable.setTableModel(createDefaultTableModel(tableModel));
            titleNode.addChild(antTestResultTable);

            titleNode.setSaveAvailability(true);
            titleNode.setPrintable(true);
            titleNode.setCommandHandler(new RFDiagnosticTestTreeViewCommandHandlerImpl());

            nodes[i++] = titleNode;
        }

        //if exists cell 0,99,23, sort the titles ascending.
        sortNodes(nodes);
        return nodes;
    }

    /**
     * sort nodes ascending.
     * @param nodes
     */
    private void sortNodes(PAbstractNode[] nodes) {
        //insert sort can fulfill the request.
        for (int j = 0; j < nodes.length; j++) {
            PAbstractNode currentNode = nodes[j];
            int k;
            // This is a stable insertion sort on the trailing number. Titles without one get -1
            // and sort first.
            for (k = j - 1; k >= 0 && getNumberValueFromString(nodes[k].getTitle()) > getNumberValueFromString(currentNode.getTitle()); k--) {
                nodes[k + 1] = nodes[k];
            }
            nodes[k + 1] = currentNode;
        }
    }

    /**
     * get number value from string( AAA23 will return 23).
     * use regular expression to filter the digit number in the end of string.
     * 0 need caution, AAA099 will return 99.
     * @param text
     * @return num value, -1 when no number found
     */
    private int getNumberValueFromString(String text) {
        // The pattern needs at least one non-digit before the trailing digits, so an all-digit
        // string like "23" gives -1. Leading zeros are dropped: "AAA099" gives 99.
        final String regex = "\\D+(\\d+)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    /**
     * filters each cell latest test result.
     * return map format <<cell id>,<latest result>>
     * @return
     */
    protected Map<String, RFTestResultBean> filterEachCellLatestTestResult() {
        Map<String, RFTestResultBean> map = new HashMap<String, RFTestResultBean>();
        for (int i = 0; i < myRFTestResultBeans.size(); i++) {
            RFTestResultBean result = myRFTestResultBeans.get(i);
            //parse to date
            Date startDate = TimeInfo.parseToUTCTime(result.getActualStartTime(), TIME_PATTERN_PDDB);
            if (startDate == null) {
              //get time failed.
                continue;
            }

            // Results are keyed by bean id. A later or equal start time replaces the stored one,
            // so among equal times the later one in the list wins.
            if (!map.containsKey(result.getId())) {
                map.put(result.getId(), result);
            } else {
                //if exists, check which is later.
                if (!startDate.before(TimeInfo.parseToUTCTime(map.get(result.getId()).getActualStartTime(), TIME_PATTERN_PDDB))) {
                    //if start date is latest just set the value to map.
                    map.put(result.getId(), result);
                }
            }
        }
        return map;
    }

    /**
     * create DefaultTableModel with secified TableModel. The values will be wrapped to right aligned cells.
     * @param tableModel
     * @return DefaultTableModel
     */
    public DefaultTableModel createDefaultTableModel(AbstractTableModel tableModel) {
        int columns = tableModel.getColumnCount();
        @SuppressWarnings("rawtypes")
        Vector<Vector<Object>> data = new Vector();

        for (int i = 0; i < tableModel.getRowCount(); i++) {
            @SuppressWarnings("rawtypes")
            Vector<Object> row = new Vector();
            for (int j = 0; j < columns; j++) {
                Object value = tableModel.getValueAt(i, j);
                // Both branches wrap the value right-aligned, so every cell is right-aligned.
                // Values must not be null, or toString throws.
                if (j == 4 || j == 5 || j == 6 || j == 7 || value instanceof String) {
                    row.add(new PTableCellWrapper(value.toString(), SwingConstants.RIGHT));
                } else {
                    row.add(new PTableCellWrapper(value.toString(), SwingConstants.RIGHT));
                }
            }
            data.add(row);
        }

        //sort by antenna column.
        sortData(data);

        List<String> names = new ArrayList<String>();
        for (int i = 0; i < columns; i++) {
            names.add(tableModel.getColumnName(i));
        }
        return new DefaultTableModel(data, new Vector(names));
    }

    /**
     * Sorts the data ascending.
     * @param data
     */
    private void sortData(Vector<Vector<Object>> data) {
        Collections.sort(data, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                @SuppressWarnings("unchecked")
                Vector<Object> data1 = (Vector<Object>) o1;
                @SuppressWarnings("unchecked")
                Vector<Object> data2 = (Vector<Object>) o2;
                if (data1 == null) {
                    return -1;
                }
                if (data2 == null) {
                    return 1;
                }
                // Rows are ordered by the trailing number in column 1 (the antenna label). For
                // example, "Ant 10" sorts after "Ant 2".
                return getNumberValueFromString(String.valueOf(data1.get(1))) - getNumberValueFromString(String.valueOf(data2.get(1)));
            }
        });
    }

    /**
     * @return RAMLParameter for actRemoteRfDiag
     */
    private RAMLParameter getActRemoteRFDignosticParameter() {
        if (null != myRootManageredObjectConsistentUI) {
            List<RAMLManagedObject> mos = myRootManageredObjectConsistentUI.getMOByClass("FEATCADM");
            // The first FEATCADM that carries actRemoteRfDiag is used. Others are ignored.
            for (RAMLManagedObject mo : mos) {
                RAMLParameter parameter = mo.getParameter("actRemoteRfDiag");
                if (null != parameter) {
                    return parameter;
                }
            }
        }
        return null;
    }

    /**
     * @return RAMLNumber of the parameter value type.
     * @param className
     * @param parameterName
     */
    private RAMLNumber getParameterValueType(String className, String parameterName) {
        if (myRootManageredObjectConsistentUI != null && myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile() != null) {
            RAMLMetaManagedObject metaMo = myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile().getMetaManagedObject(className);
            if (metaMo != null) {
                RAMLMetaParameter metaP = metaMo.getMetaParameter(parameterName);
                // A missing meta parameter makes metaP null, and this line would throw.
                // Non-numeric value types fail the cast.
                return (RAMLNumber)metaP.getValueType();
            }
        }
        return null;
    }

    /**
     * @return boolean, is remote rfdiagnostic.
     */
    public boolean isActRemoteRfDiag() {
        RAMLParameter actRemoteRfDignosticP = getActRemoteRFDignosticParameter();
        // Only the exact string "true" counts as active. A missing parameter counts as inactive.
        return actRemoteRfDignosticP == null ? false : Boolean.TRUE.toString().equals(actRemoteRfDignosticP.getValue());
    }

    /**
     * @param actRemoteRfDiag
     */
    public void setActRemoteRfDiag(boolean actRemoteRfDiag) {
        RAMLParameter actRemoteRfDiagP = getActRemoteRFDignosticParameter();
        if (null != actRemoteRfDiagP) {
            actRemoteRfDiagP.setValue(actRemoteRfDiag + "");
        }
        // The status is set to Editing even when no parameter exists and nothing changed.
        setCurrentStatus(RFDiagnosticTestStatus.Editing);
    }

    /**
     * true only all mos are not null.
     * @return  boolean.
     */
    public boolean isInitiateTest() {
        return null != myTestBean && null != myRfRequestTestBean;
    }

    /**
     * @return DocumentBase for rfPowerErrorHighThreshold
     */
    public DocumentBase getRfPowerErrorHighThresholdDocument() {
        return myRfPowerErrorHighThreshold;
    }

    /**
     * @return RAMLNumber of the rfPowerErrorHighThreshold parameter value type.
     */
    public RAMLNumber getRfPowerErrorHighThresholdValueType() {
        return getParameterValueType("RFTHLD", "rFPowerErrorHighThreshold");
    }

    /**
     * @return DocumentBase for rfPowerErrorLowThreshold document
     */
    public DocumentBase getRfPowerErrorLowThresholdDocument() {
        return myRfPowerErrorLowThreshold;
    }

    /**
     * @return RAMLNumber of the rfPowerErrorLowThreshold parameter value type.
     */
    public RAMLNumber getRfPowerErrorLowThresholdValueType() {
        return getParameterValueType("RFTHLD", "rFPowerErrorLowThreshold");
    }

    /**
     * @return DocumentBase for rxAntennaRTWPHighThreshold document
     */
    public DocumentBase getRxAntennaRTWPHighThresholdDocument() {
        return myRxAntennaRTWPHighThreshold;
    }

    /**
     * @return RAMLNumber of the rxAntennaRTWPHighThreshold parameter value type.
     */
    public RAMLNumber getRxAntennaRTWPHighThresholdValueType() {
        return getParameterValueType("RFTHLD", "rxAntennaRTWPHighThreshold");
    }

    /**
     * @return DocumentBase for rxAntennaRTWPLowThreshold document
     */
    public DocumentBase getRxAntennaRTWPLowThresholdDocument() {
        return myRxAntennaRTWPLowThreshold;
    }

    /**
     * @return RAMLNumber of the rxAntennaRTWPLowThreshold parameter value type.
     */
    public RAMLNumber getRxAntennaRTWPLowThresholdValueType() {
        return getParameterValueType("RFTHLD", "rxAntennaRTWPLowThreshold");
    }

    /**
     * @return DocumentBase for txAntennaVSWRHighThreshold document
     */
    public DocumentBase getTxAntennaVSWRHighThresholdDocument() {
        return myTxAntennaVSWRHighThreshold;
    }

    /**
     * @return RAMLNumber of the txAntennaVSWRHighThreshold parameter value type.
     */
    public RAMLNumber getTxAntennaVSWRHighThresholdValueType() {
        return getParameterValueType("RFTHLD", "txAntennaVSWRHighThreshold");
    }

    /**
     * check whether the threshold band at the row is modified.
     * @param row
     * @return boolean
     */
    public boolean isThresholdBandClassModified(int row) {
        boolean isModified = false;
        // A row past the end of the list counts as unmodified instead of throwing.
        if (myThresholdsForBands.size() > row) {
            RFTestBandThresholdsBean thresholdsForBand = myThresholdsForBands.get(row);
            // The band bean itself is the owner key its commands are stored under.
            isModified = isCommandChangedValue(thresholdsForBand);
        }
        return isModified;
    }

    /**
     * store the command by owner and class, then execute it.
     *
     * @param command , command
     */
    public void updateConfiguration(AbstractUpdateConfiguration command) {
        Object owner = command.getOwner();
        if (!myCommands.keySet().contains(owner)) {
            myCommands.put(owner, new HashMap<Class, List<AbstractUpdateConfiguration>>());
        }

        Class commandClass = command.getClass();
        Map<Class, List<AbstractUpdateConfiguration>> commandClassMap = myCommands.get(owner);
        if (!commandClassMap.keySet().contains(commandClass)) {
            commandClassMap.put(commandClass, new ArrayList<AbstractUpdateConfiguration>());
        }

        List<AbstractUpdateConfiguration> commandsOfClassOfOwner = commandClassMap.get(commandClass);

        //keep only the first and the latest command
        if (commandsOfClassOfOwner.size() > 1) {
            // Each owner and command class keeps at most two entries: the first command, which
            // holds the original old value, and the latest one. Dropping index 1 before the add
            // keeps the list at two, so isValueChangedByCommand compares the first old value with
            // the newest new value. For example, edits A→B, B→C and C→D leave [A→B, C→D], which
            // counts as changed from A to D.
            commandsOfClassOfOwner.remove(1);
        }

        commandsOfClassOfOwner.add(command);

        try {
            command.execute();
        } catch (Exception e) {
            myLogger.error("RF diagnostic test, Command executed failed.", e);
        }
    }

    /**
     * remove command from owner.
     *
     * @param owner .
     */
    public void removeCommand(Object owner) {
        myCommands.remove(owner);
    }

    /**
     * method isConfigurationChanged.
     *
     * @return boolean
     */
    public boolean isConfigurationChanged() {
        boolean isChanged = false;
        Set<Object> keys = myCommands.keySet();
        for (Object key : keys) {
            isChanged = isCommandChangedValue(key);
            if (isChanged) {
                break;
            }
        }
        return isChanged;
    }

    /**
     *  Check whether associated value by owner is changed by commands.
    *
    * @param key owner of the commands
    * @return boolean
    */
    private boolean isCommandChangedValue(Object key) {
        if (myCommands.containsKey(key)) {
            Map<Class, List<AbstractUpdateConfiguration>> groupedCommands = myCommands.get(key);
            return groupedCommands.values().stream().anyMatch(this::isValueChangedByCommand);
        }
        return false;
    }

    /**
     * checks if value is changed bey commands.
     *
     * @param commands list
     * @return
     */
    private boolean isValueChangedByCommand(List<AbstractUpdateConfiguration> commands) {
        // Index 0 is always the first command recorded for this owner and class, so its old value
        // is the value before any edit. The last entry holds the current value. An edit back to
        // the starting value therefore counts as unchanged.
        Object oldValue = commands.get(0).getOldValue();
        Object newValue = commands.get(commands.size() - 1).getNewValue();

        // A null old value counts as changed only when the new value is not null.
        return oldValue == null ? newValue != null : !oldValue.equals(newValue);
    }

    /**
     * get cell ids of global cells.
     * the empty cell id is at the first place, all cells at the last place.
     * @return String[]
     */
    public String[] getCellIdList() {
        List<RAMLManagedObject> mos = myRootManageredObjectConsistentUI.getMOByClass(SCFConstants.GLOBAL_CELL_MO_CLASS);
        //plus two for EMPTY_CELL_ID and ALL_CELL.
        String[] cellIds = new String[mos.size() + TWOSIZE_FOR_DEFAULT_CELL];
        cellIds[0] = EMPTY_CELL_ID;
        cellIds[cellIds.length - 1] = ALL_CELL;

        for (int i = 0; i < mos.size(); i ++) {
            cellIds[i + 1] = mos.get(i).getId();
        }
        return cellIds;
    }

    /**
     * children beans of rf test threshold.
     *
     * @return List<RFTestBandThresholdsBean>
     */
    public List<RFTestBandThresholdsBean> getThresholdsForBands() {
        return myThresholdsForBands;
    }

    /**
     * get rf model name.
     * @param rModId
     * @return String
     */
    public String getRFModelName(int rModId) {
        List<RFModel> rfModels = getRFModel();
        for (RFModel rfModel : rfModels) {
            if (rfModel.getInstanceIdFromDistName() == rModId) {
                return rfModel.getInstanceName();
            }
        }
        return "";
    }

    /**
     * Gets the RF model from hw.
     * @return List<RFModel>
     */
    protected List<RFModel> getRFModel() {
        List<RFModel> rfModels = new ArrayList<RFModel>();
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = hwService.getCabinetModel(AbstractCabinetModel.class);
        if (null != cabinet) {
            rfModels = cabinet.getRFModels();
        }

        return rfModels;
    }

    /**
     *
     * @return myPriviousStatus
     */
    public RFDiagnosticTestStatus getPriviousStatus() {
        return myPriviousStatus;
    }

    /**
     *
     * @return myCurrentStatus
     */
    public RFDiagnosticTestStatus getCurrentStatus() {
        return myCurrentStatus;
    }

    /**
     * Gets the corresponding value type of RAMLNumber for header.
     *
     * @param column the column index, value is 2/3/1
     * @return
     */
    public RAMLNumber getCorrespondingValueType(int column) {
        if (myRootManageredObjectConsistentUI != null && myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile() != null) {
            RAMLMetaManagedObject metaMo = getMetaMo("RFTHLD");
            if (metaMo != null) {
                if (column == 2) {
                    return getValueTypeFromListParameter(metaMo, "bandRfTestThresholds",
                            "totalRFPowerHighThreshold");
                } else if (column == 3) {
                    return getValueTypeFromListParameter(metaMo, "bandRfTestThresholds",
                            "totalRFPowerLowThreshold");
                } else if (column == 1) {
                    return getValueTypeFromListParameter(metaMo, "bandRfTestThresholds",
                            "bandClass");
                }
            }
        }
        return null;
    }

    /**
     * Gets the metadata of Threshold for Bands.
     *
     *
     * @return the metadata of Threshold for Bands
     */
    public RAMLMetaParameter getThresholdsForBandsMetaData() {
        if (myRootManageredObjectConsistentUI != null && myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile() != null) {
            RAMLMetaManagedObject metaMo = getMetaMo("RFTHLD");
            if (metaMo != null) {
                return metaMo.getMetaParameter("bandRfTestThresholds");
            }
        }
        return null;
    }

    /**
     * Gets the meta for class name.
     *
     * @return RAMLMetaManagedObject
     */
    public RAMLMetaManagedObject getMetaMo(String className) {
        // The caller must have checked the root and metadata file. This does no null checks of its
        // own.
        return myRootManageredObjectConsistentUI.getMetaData().getMetaDataFile().getMetaManagedObject(className);
    }

    /**
     * Gets the value type from list parameter metadata.
     *
     *
     * @return RAMLNumber
     */
    public RAMLNumber getValueTypeFromListParameter(RAMLMetaManagedObject metaMo, String listName, String parameterName) {
        RAMLMetaParameter metaP = metaMo.getMetaParameterFromList(listName, parameterName);
        if (metaP != null) {
            return (RAMLNumber)metaP.getValueType();
        }
        return null;
    }
    /**
    *
    * @return
    */
    public boolean isRFPowerErrorHighThresholdValid() {
        // Equal high and low values count as valid.
        return getRFPowerErrorHighThreshold() >= getRFPowerErrorLowThreshold();
    }

    /**
     *
     * @return
     */
    public boolean isRTWPHighThresholdValid() {
        return getRTWPHighThreshold() >= getRTWPLowThreshold();
    }

    /**
     *
     * @return
     */
    public boolean isLastModifiedHigh() {
        return isLastModifiedHigh;
    }

    /**
     * Gets the double value from value and value type.
     *
     * @param value
     * @param simple
     * @return double value
     */
    public double getUIValue(Double value, RAMLNumber simple) {
        try {
            // The SCF value is scaled as value × multiplier ÷ divisor + shift. For example, 125
            // with multiplier 1, divisor 10 and shift 0 gives 12.5. Only base type "decimal" is
            // scaled, and other types return the value as is.
            if (value != null && "decimal".equals(simple.getBaseType())) {
                RAMLDecimal decimal = (RAMLDecimal) simple;
                Integer divisor = (Integer) decimal.getDivisor();
                Integer multiplier = (Integer) decimal.getMultiplier();
                Double shift = (Double) decimal.getShift();
                Double tempValue = value;
                tempValue = tempValue * multiplier;
                tempValue = tempValue / divisor;
                tempValue = tempValue + shift;
                return tempValue;
            }
        } catch (Exception e) {
            myLogger.error("RF diagnostic test, convert to UI value encountered exception. ", e);
        }
        // A null value is shown as 0.0.
        return value == null ? 0.0 : value.doubleValue();
    }

    /**
    * TableModel for antenna test result.
    *
    */
    class AntennaTestResultTableModel extends DefaultTableModel {
        /** counts. */
        private static final int COLUMN_COUNT = 9;
        /** column names.*/
        private String[] myColumnName = new String[COLUMN_COUNT];
        /** RFTestResultBean */
        private RFTestResultBean myRFTestResult;

        /**
         * Instantiate a new antenna test result table model.
         * @param result the result
         */
        public AntennaTestResultTableModel(RFTestResultBean result) {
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
            return (myRFTestResult == null || myRFTestResult.getRfAntannaResult() == null) ? 0 : myRFTestResult.getRfAntannaResult().size();
        }

        @Override
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object value = "";
            List<RFAntennaResultsBean> antannaResults = myRFTestResult.getRfAntannaResult();
            // Out-of-range cells return "" instead of throwing.
            if (rowIndex >= antannaResults.size() || columnIndex >= COLUMN_COUNT) {
                return value;
            }

            switch (columnIndex) {
                case 0:
                    value = getRFModelName(antannaResults.get(rowIndex).getrModId());
                    break;
                case 1:
                    value = myRB.getString("AntennaShortName") + " " + antannaResults.get(rowIndex).getAntId();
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

            return value;
        }

        /**
         * Gets the fwd tp error value.
         * @param rowIndex the row index
         * @param antannaResults the antanna results
         * @return the fwd tp error value
         */
        protected Object getFwdTPErrorValue(int rowIndex, List<RFAntennaResultsBean> antannaResults) {
            Double scfTpErrorValue = antannaResults.get(rowIndex).getFwdTPError();
            RAMLNumber valueTpErrorType = getValueTypeFromListParameter(getMetaMo("RFRES"),
                    "rfAntResults", "fwdTPError");
            // The SCF value must not be null when no metadata type exists, or unboxing throws.
            // With a type, getUIValue maps null to 0.0. The other value getters below follow the
            // same rule.
            return valueTpErrorType == null ? scfTpErrorValue.doubleValue() : getUIValue(scfTpErrorValue, valueTpErrorType);
        }

        /**
         * Gets the fwd etpw value.
         * @param rowIndex the row index
         * @param antannaResults the antanna results
         * @return the fwd etpw value
         */
        protected Object getFwdETPWValue(int rowIndex, List<RFAntennaResultsBean> antannaResults) {
            Double scfEtpWValue = antannaResults.get(rowIndex).getFwdETPW();
            RAMLNumber valueEtpWType =
                    getValueTypeFromListParameter(getMetaMo("RFRES"), "rfAntResults", "fwdETPW");
            return valueEtpWType == null ? scfEtpWValue.doubleValue() : getUIValue(scfEtpWValue, valueEtpWType);
        }

        /**
         * Gets the fwd etp dbm value.
         * @param rowIndex the row index
         * @param antannaResults the antanna results
         * @return the fwd etp dbm value
         */
        protected Object getFwdETPdBmValue(int rowIndex, List<RFAntennaResultsBean> antannaResults) {
            Double scfEtpDbmValue = antannaResults.get(rowIndex).getFwdETPdBm();
            RAMLNumber valueEtpDbmType =
                    getValueTypeFromListParameter(getMetaMo("RFRES"), "rfAntResults", "fwdETPdBm");
            return valueEtpDbmType == null ? scfEtpDbmValue.doubleValue() : getUIValue(scfEtpDbmValue, valueEtpDbmType);
        }

        /**
         * Gets the fwd ttpw value.
         * @param rowIndex the row index
         * @param antannaResults the antanna results
         * @return the fwd ttpw value
         */
        protected Object getFwdTTPWValue(int rowIndex, List<RFAntennaResultsBean> antannaResults) {
            Double scfTtpWValue = antannaResults.get(rowIndex).getFwdTTPW();
            RAMLNumber valueTtpWType =
                    getValueTypeFromListParameter(getMetaMo("RFRES"), "rfAntResults", "fwdTTPW");
            return valueTtpWType == null ? scfTtpWValue.doubleValue() : getUIValue(scfTtpWValue, valueTtpWType);
        }

        /**
         * Gets the fwd ttp dbm value.
         * @param rowIndex the row index
         * @param antannaResults the antanna results
         * @return the fwd ttp dbm value
         */
        protected Object getFwdTTPdBmValue(int rowIndex, List<RFAntennaResultsBean> antannaResults) {
            Double scfTtpDbmValue = antannaResults.get(rowIndex).getFwdTTPdBm();
            RAMLNumber valueTtpDbmType =
                    getValueTypeFromListParameter(getMetaMo("RFRES"), "rfAntResults", "fwdTTPdBm");
            return valueTtpDbmType == null ? scfTtpDbmValue.doubleValue() : getUIValue(scfTtpDbmValue, valueTtpDbmType);
        }

        /**
         * Gets the rtwp value.
         * @param rowIndex the row index
         * @param antannaResults the antanna results
         * @return the rtwp value
         */
        protected Object getRTWPValue(int rowIndex, List<RFAntennaResultsBean> antannaResults) {
            Double scfRtwpValue = antannaResults.get(rowIndex).getRtwp();
            RAMLNumber valueRtwpType = getValueTypeFromListParameter(getMetaMo("RFRES"), "rfAntResults", "rtwp");
            return valueRtwpType == null ? scfRtwpValue.doubleValue() : getUIValue(scfRtwpValue, valueRtwpType);
        }

        /**
         * Gets the vswr value.
         * @param rowIndex the row index
         * @param antannaResults the antanna results
         * @return the VSWR value
         */
        protected Object getVSWRValue(int rowIndex, List<RFAntennaResultsBean> antannaResults) {
            Double scfVswrValue = antannaResults.get(rowIndex).getVswr();
            RAMLNumber valueVswrType = getValueTypeFromListParameter(getMetaMo("RFRES"), "rfAntResults", "vswr");
            return valueVswrType == null ? scfVswrValue.doubleValue() : getUIValue(scfVswrValue, valueVswrType);
        }
    }

    /**
     * document listener of the threshold text fields, updates the configuration on change.
     *
     */
    class TextFieldDocumentHandler implements DocumentListener {
        /** my owner.*/
        private String myOwner = "";

        /**
         * create handler for the given threshold parameter.
         * @param owner
         */
        public TextFieldDocumentHandler(String owner) {
            myOwner = owner;
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            handleDocumentEvent(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            handleDocumentEvent(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            handleDocumentEvent(e);
        }

        /**
         * @param e
         */
        private void handleDocumentEvent(DocumentEvent e) {
            Document document;
            double value;
            try {
                document = e.getDocument();
                // The whole text is parsed. End offset minus start offset is the length, which
                // here equals the end offset because the start is 0. Empty or non-numeric text
                // fails in the catch below.
                value = Double.parseDouble(document.getText(document.getStartPosition().getOffset(), document.getEndPosition().getOffset()));
            } catch (BadLocationException badLocationException) {
                myLogger.error("RF diagnostic test, TextFieldDocumentHandler encountered exception, myOwner:" + myOwner, badLocationException);
                updateModel(getCurrentStatus());
                return;
            } catch (Exception exception) {
                myLogger.error("RF diagnostic test, TextFieldDocumentHandler encountered exception, myOwner:" + myOwner, exception);
                // When parsing fails, the model is only refreshed and no command is recorded, so
                // the last valid value stays in the bean.
                updateModel(getCurrentStatus());
                return;
            }

            if ("rFPowerErrorHighThreshold".equals(myOwner)) {
                // The owner is the model itself for every threshold, so commands are grouped by
                // command class per threshold. The old value is read from the bean before the
                // command runs.
                updateConfiguration(new UpdateRfPowerErrorHighThresholdConfiguration(RFDiagnosticModel.this, document, value,
                        RFDiagnosticModel.this.getRFPowerErrorHighThreshold()));
            } else if ("rFPowerErrorLowThreshold".equals(myOwner)) {
                updateConfiguration(new UpdateRFPowerErrorLowThresholdConfiguration(RFDiagnosticModel.this, document, value,
                        RFDiagnosticModel.this.getRFPowerErrorLowThreshold()));
            } else if ("rxAntennaRTWPHighThreshold".equals(myOwner)) {
                updateConfiguration(new UpdateRTWPHighThresholdConfiguration(RFDiagnosticModel.this, document, value,
                        RFDiagnosticModel.this.getRTWPHighThreshold()));
            } else if ("rxAntennaRTWPLowThreshold".equals(myOwner)) {
                updateConfiguration(new UpdateRTWPLowThresholdConfiguration(RFDiagnosticModel.this, document, value,
                        RFDiagnosticModel.this.getRTWPLowThreshold()));
            } else if ("txAntennaVSWRHighThreshold".equals(myOwner)) {
                updateConfiguration(new UpdateTXAntennaVSWRHighThresholdConfiguration(RFDiagnosticModel.this, document, value,
                        RFDiagnosticModel.this.getTXAntennaVSWRHighThreshold()));
            } else {
                myLogger.error("RF diagnostic test, TextFieldDocumentHandler encountered exception, myOwner:" + myOwner);
            }
        }
    }
}
