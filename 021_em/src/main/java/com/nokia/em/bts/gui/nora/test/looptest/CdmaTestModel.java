/*
 * Keeps the data and state behind a loop test window: it builds lists of testable units from the
 * site configuration, starts and stops the test through scenarios, and passes scenario callbacks
 * on to registered CdmaTestModelListener objects. createUnitStoreFromSiteConf rebuilds the unit
 * lists, first the WSP units of each cell group and then, for each cell, WTR units or their TRX
 * subunits. It runs again whenever a cell model fires a property change. testStarting runs the
 * test scenario and testStopping aborts it, while the inner listeners turn progress, completion,
 * abort and failure callbacks into state changes. Two single-shot Swing timers act as watchdogs,
 * one for the start and progress phase and one for the stop request.
 */
package com.nokia.em.bts.gui.nora.test.looptest;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.SubUnit;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportListener;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.CabinetModel;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.test.TestUtils;
import com.nokia.em.bts.gui.common.util.ListenerFailureInterpreter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/*
 * This is used to store and provide data gathered (WCDMA loop test, its
 * state etc.) to the WCDMA loop test window in Element Manager.
 *
 */
public class CdmaTestModel
        implements ActionListener, PropertyChangeListener {

    /**
     * Test states sent to listeners through stateUpdated. myState keeps the last one, and the only
     * value read back in this class is the waiting-for-start state, which testFailed checks.
     */
    protected static final int I_STATE_EMPTY = 0;
    protected static final int I_STATE_IDLE = 1;
    protected static final int I_STATE_WAITING_START_RESPONSE = 2;
    protected static final int I_STATE_PROGRESSING = 3;
    protected static final int I_STATE_WAITING_REPORT = 4;
    protected static final int I_STATE_REPORT_SHOWN = 5;
    protected static final int I_STATE_WAITING_STOP_RESPONSE = 6;
    protected static final int I_STATE_WAITING_TEST_COMPLETED = 7;

	private static ResourceBundle theRB = I18n.getI18n().getBundle(CdmaTestModel.class);

    protected static final String S_START_TIMEOUT = "StartTimeout";
    protected static final String S_PROGRESS_TIMEOUT = "ProgressTimeout";
    protected static final String S_REPORT_TIMEOUT = "ReportTimeout";
    protected static final String S_ABORT_TIMEOUT = "AbortTimeout";
    protected static final String S_COMPLETE_TIMEOUT = "TestCompletedTimeout";

    /**
     * Causes passed as the second argument of stateUpdated. The one- and zero-cause overloads of
     * setTestState use I_CAUSE_NORMAL.
     */
    protected static final int I_CAUSE_NORMAL = 1;
    protected static final int I_CAUSE_ABORTED = 2;
    protected static final int I_CAUSE_ABORT_FAILED = 3;
    protected static final int I_CAUSE_START_FAILED = 4;
    protected static final int I_CAUSE_TEST_FAILED = 5;
    protected static final int I_CAUSE_TIMEOUT = 6;
    protected static final int I_CAUSE_REPORT_NOT_RECEIVED = 7;
    protected static final int I_CAUSE_TESTEXECUTED = 8;
    protected static final int I_CAUSE_TESTSTOPPED = 9;

    protected static final int I_DATA_RATE = 15000;

    /**
     * Fallbacks used when PSettings has no value. The test timeout is used as a Swing timer delay,
     * so 150000 means 150 seconds.
     */
    private static final int I_FILTER_DEFAULT = 2;
    private static final int I_PROG_INTERVAL_DEFAULT = 1000;
    private static final String S_REPORT_FILENAME_DEFAULT = "/ram/CdmaRep.xml";
    private static final int I_TEST_TIMEOUT_DEFAULT = 150000;
    /**
     * Set to false by testStarting and to true by testStarted. On a wait-timer expiry it becomes
     * the cause text ("true" means the start was never answered), and it decides whether the
     * running scenario is aborted.
     */
    private boolean blnStartRequestAnswered;
    private static Logger myLogger = Logger.getLogger(CdmaTestModel.class);
    private final List<CdmaTestModelListener> myListeners;
    private final CdmaTestData myTestData;
    /**
     * Set to true by testAborted and reset by testStarted and by the stop-timer expiry.
     * testCompleted(String) reads it to choose between the stopped-report path and the normal
     * completion path.
     */
    private boolean myTestWasAborted = false;
    private int myState = I_STATE_EMPTY;
    private Scenario myWcdmaLoopTestScenario;
    private Scenario myWcdmaTestResultsScenario;
    private final String OK_NOTIFICATION="ok";
    private final Timer stopTimer;
    private final Timer waitTimer;
    private static final int I_TIMER_START_DELAY=10000;
    private static final int I_TIMER_STOP_DELAY=10000;
    /**
     * Rebuilt by createUnitStoreFromSiteConf: WSP entries come first, then WTR or TRX entries.
     */
    Vector<UltraLoopTestUnit> vecLoopableUnits = new Vector<UltraLoopTestUnit>(30);
    List inactiveCells = new ArrayList();
    /**
     * These sets are filled during unit collection. The WSP set is cleared at the start of each
     * rebuild; the other two are never cleared, so IDs from earlier rebuilds still affect the WTR
     * duplicate checks in later rebuilds.
     */
    Set<Integer> existSubUnitParentIDSet = new HashSet<Integer>(30); //holds the parent ID of the subunits mapped
    Set<Integer> existParentIDSet = new HashSet<Integer>(30);  //holds the ID of the WTR units mapped
    Set<Integer> existWSPIDSet = new HashSet<Integer>(18); //holds ID of WSP mapped
    /**
     * Index 0 holds the name of the first cell group met and index 1 the name of the last one met
     * after it. getCellGroupNames hands out this same array, so callers see later rebuilds.
     */
    private final String[] strCellGroupNames = {"", ""};
    private final Vector unavailableTRXs = new Vector<String>();
    private Vector vecWAMUnits = new Vector();
    private final Vector vecUnitsInFirstGroup = new Vector();
    private final Vector vecUnitsInSecondGroup = new Vector();
    List cells = null;

    private boolean isEubbSupported = false;

    private int operationalState;
    /**
     * The constructor registers on the cell models at once, so the hardware model service must
     * already be available when the model is created.
     */
    public CdmaTestModel() {
		this.myTestData = new CdmaTestData();
        this.myListeners = new CopyOnWriteArrayList<CdmaTestModelListener>();
        // Both timers are single-shot and report back to actionPerformed, which tells them apart
        // by event source.
        this.waitTimer = new Timer(I_TIMER_START_DELAY, this);
        this.waitTimer.setRepeats(false);
        this.stopTimer = new Timer(I_TIMER_STOP_DELAY, this);
        this.stopTimer.setRepeats(false);
        this.addPropertyChangeListener();
    }

    public final void createUnitStoreFromSiteConf() {
        // WAM units are collected by type, not by cell group. testStarting passes them to the
        // scenario as a separate list.
        vecWAMUnits = getUnitsFromSiteConf("WAM");//to fetch WAM units from site conf
        //create temporary unit store
        Site site = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSite();
        operationalState = site.getOperationalState();
        // This replaces the loopable unit list, and the group vectors and unavailableTRXs are
        // cleared and refilled when the units are divided into groups.
        vecLoopableUnits = fetchGroupAndWSP(site);
        // WTR entries are appended after the WSP entries. Because vecLoopableUnits already holds
        // the WSP list at this point, fetchWTR scans that list when it removes duplicates.
        vecLoopableUnits.addAll(fetchWTR(site));
        divideUnitstoGroup(vecLoopableUnits);
    }

    /**
     * Collects, cell by cell, either the TRX subunits of a WTR unit or the WTR unit itself. TRX
     * subunits of the cell are handled first and record their parent ID, so a WTR unit related to
     * the same cell is then skipped by subUnitAdded. Each entry is enabled only when the cell has
     * a global cell ID.
     */
    private Vector<UltraLoopTestUnit> fetchWTR(Site site) {
        Vector<UltraLoopTestUnit> vecUnits = new Vector<UltraLoopTestUnit>(20);
        List cellList = site.getCells();

        for (Iterator cellElements = cellList.iterator(); cellElements.hasNext();) {
            Cell cell = (Cell) cellElements.next();
            int globalcell = cell.getGlobalCellId();
            if (globalcell == -1) {
                // inactiveCells is appended to on each rebuild and never cleared in this class, so
                // the same cell ID is added once per rebuild.
                inactiveCells.add(String.valueOf(cell.getCellId())); //cells without a global cell id
            }
            List subUnitRelation = cell.getRelationUnitIds();
            List trxList = cell.getRelationSubUnitIds();
            int cngroupid = cell.getCellGroup().getCellGroupId();

            for (Iterator trxIter = trxList.iterator(); trxIter.hasNext();) {
                Integer i = (Integer) trxIter.next();
                // The instanceof check also filters out a null lookup result, since instanceof is
                // false for null.
                if (site.getSubUnit(i) instanceof SubUnit) {
                    SubUnit sub = site.getSubUnit(i);
                    int parentID = sub.getParentUnitId();
                    String strParentUnitName = sub.getParentUnit().getName();
                    // The TRX label uses only the last digit of the subunit ID. For example,
                    // subunit 123 under parent "WTR-1" gives "WTR-1 TRX3".
                    String strTRXName = strParentUnitName + " TRX" + i.toString().substring(i.toString().length() - 1);
                    // The parent WTR was already listed as a whole unit. Each entry of
                    // vecLoopableUnits whose name equals the parent's name is removed from the
                    // local result, which depends on how UltraLoopTestUnit defines equality.
                    if (parentUnitAdded(sub)) { //if already added then remove it
                        //Get the UltraLooptestunit depending on the unit name to be deleted.
                        for (Iterator i1 = vecLoopableUnits.iterator(); i1.hasNext();) {
                            UltraLoopTestUnit units = (UltraLoopTestUnit) i1.next();
                            if (sub.getParentUnit().getName().equals(units.getUnitName())) {
                                vecUnits.remove(units); //remove object units here
                            }
                        }
                    }
                    existSubUnitParentIDSet.add(new Integer(parentID));

                    int orderNum = sub.getParentUnit().getSubRack();
                    // Units that do not exist are still recorded in the ID sets, so they continue
                    // to affect the duplicate checks, but they are not listed.
                    if (sub.getParentUnit().getExist()) {
                        vecUnits.add(new UltraLoopTestUnit(strTRXName, orderNum, cngroupid,
                                (globalcell != -1)));
                    }
                }
            }

            for (Iterator subunitIter = subUnitRelation.iterator(); subunitIter.hasNext();) {
                Integer i = (Integer) subunitIter.next();
                if (site.getUnit(i) instanceof Unit) {
                    Unit unit = site.getUnit(i);
                    String unitName = unit.getName();
                    // Only units whose names start with "WTR" are taken here, and a unit is
                    // skipped when one of its TRX subunits has already been listed.
                    if (unitName.startsWith("WTR") && (!subUnitAdded(unit))) {
                        existParentIDSet.add(new Integer(i.intValue()));
                        int orderNum = unit.getSubRack();
                        if (unit.getExist()) {
                            vecUnits.add(new UltraLoopTestUnit(unitName, orderNum, cngroupid,
                                    (globalcell != -1)));

                        }
                    }

                }
            }
        }
        return vecUnits;
    }

    /**
     * True when the subunit's parent ID was recorded as a whole WTR unit in this or an earlier
     * rebuild.
     */
    private boolean parentUnitAdded(SubUnit sub) {
        Integer parentID = new Integer(sub.getParentUnitId());
        if (existParentIDSet.contains(parentID)) {
            return true;
        }

        return false;
    }

    public boolean isEUBBSupported() {
        return isEubbSupported;
    }

    /**
     * Lists each existing WSP unit once per rebuild, tagged with its cell group ID and always
     * enabled. The set iteration order decides which group counts as first: the counter i puts the
     * first group's name in slot 0, and every later group overwrites slot 1.
     */
    private Vector<UltraLoopTestUnit> fetchGroupAndWSP(Site site) {
        Vector<UltraLoopTestUnit> vecUnits = new Vector<UltraLoopTestUnit>(20);
        Set cellGroupSet = site.getCellGroups();
        existWSPIDSet.clear();
        int i = 0;
        for (Iterator cngIter = cellGroupSet.iterator(); cngIter.hasNext();) {
            CellGroup cellGroup = (CellGroup) cngIter.next();
            i++;
            int cngroupid = cellGroup.getCellGroupId();

            // 1st CellGroup is always GROUP 1, 2nd is always GROUP 2
            if (i == 1) {
                strCellGroupNames[0] = cellGroup.getName();
            } else {
                strCellGroupNames[1] = cellGroup.getName();
            }

            Set unitList = cellGroup.getUnitIds();

            for (Iterator unitIter = unitList.iterator(); unitIter.hasNext();) {
                Integer i2 = (Integer) unitIter.next();
                if (site.getUnit(i2) instanceof Unit) {
                    Unit unit = site.getUnit(i2);
                    String unitName = unit.getName();
                    if (unitName.startsWith("WSPF")) {
                        // Any unit name starting with "WSPF" turns EUBB support on. Nothing in
                        // this class sets it back to false, so it stays true across later
                        // rebuilds.
                        isEubbSupported = true;
                    }
                    if (unitName.startsWith("WSP") && (!wspUnitAdded(unit))) {
                        existWSPIDSet.add(new Integer(unit.getId()));
                        int orderNum = unit.getSubRack();
                        if (unit.getExist()) {
                            vecUnits.add(new UltraLoopTestUnit(unitName, orderNum, cngroupid,
                                    true));
                        }
                    }
                }
            }
        }
        return vecUnits;
    }

    /**
     * A cell group ID of exactly 1 goes to the first group, and any other ID goes to the second.
     * Disabled entries, which are only WTR or TRX entries from cells without a global cell ID, are
     * also collected as unavailable.
     */
    private void divideUnitstoGroup(Vector<UltraLoopTestUnit> vecUnits) {
        vecUnitsInFirstGroup.clear();
        vecUnitsInSecondGroup.clear();
        unavailableTRXs.clear();
        for (UltraLoopTestUnit loopTestUnits : vecUnits) {
            if (loopTestUnits.getCellGroupID() == 1) {
                vecUnitsInFirstGroup.add(loopTestUnits.getUnitName());
            } else {
                vecUnitsInSecondGroup.add(loopTestUnits.getUnitName());
            }
            if (!loopTestUnits.isEnabledState()) //To add the disabled unit to a vector
            {
                unavailableTRXs.add(loopTestUnits.getUnitName());
            }
        }
    }

    /**
     * Subscribes this model, wrapped by CoreUtils.spinOver, to every cell model of the cabinet, so
     * that any cell change triggers propertyChange.
     */
    protected void addPropertyChangeListener() {
        cells = getBTSHwModelService().getSiteModel().getCabinet().getCells();
        for (CellModel cell : (List<CellModel>)cells) {
            cell.addPropertyChangeListener((PropertyChangeListener) CoreUtils.spinOver(this));
        }
    }

    protected BTSHwModelService getBTSHwModelService() {
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    protected void removePropertyChangeListener() {
        cells = getBTSHwModelService().getSiteModel().getCabinet().getCells();
        for (CellModel cell : (List<CellModel>)cells) {
            cell.removePropertyChangeListener((PropertyChangeListener) CoreUtils.spinOver(this));
        }
    }

    /**
     * Matches a unit when its type contains strUnit anywhere and the unit exists, and returns unit
     * names rather than models. For example, "WAM" matches any type containing that text.
     */
    private final Vector getUnitsFromSiteConf(String strUnit) {
        final CabinetModel cabinetModel = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).getSiteModel().getCabinet();
        Vector vecUnits = new Vector();
        for (UnitModel unitModelElement : cabinetModel.getUnitModels()) {
            UnitModel unit = unitModelElement;
            if ((unit.getType().indexOf(strUnit) > -1) && unit.exists()) {
                vecUnits.add(unit.getName());
            }
        }
        return vecUnits;
    }

    protected final String[] getCellGroupNames() {
    	return this.strCellGroupNames;
    }

    /**
     * True when the unit's ID was recorded as the parent of an already listed TRX subunit.
     */
    private boolean subUnitAdded(Unit unit) {
        Integer id = new Integer(unit.getId());

        if (existSubUnitParentIDSet.contains(id))
           return true;

        return false;
    }

    /**
     * Guards against listing the same WSP twice when it belongs to more than one cell group in one
     * rebuild.
     */
    private boolean wspUnitAdded(Unit unit) {
        Integer id = new Integer(unit.getId());

        if (existWSPIDSet.contains(id))
           return true;

        return false;
    }

    public Vector<UltraLoopTestUnit> getVecLoopableUnits() {
        return vecLoopableUnits;
    }

    protected Vector getUnavailableTRXs() {
        return unavailableTRXs;
    }

    protected final Vector getWAMUnits() {
        return vecWAMUnits;
    }

   protected final Vector getUnitsInFirstGroup() {
        return vecUnitsInFirstGroup;
    }

    protected final Vector getUnitsInSecondGroup() {
        return vecUnitsInSecondGroup;
    }

    /*
     * Used for tracking test progress...
     */
    @SuppressWarnings("deprecation")
	public final void actionPerformed(ActionEvent e) {
		// The wait timer covers the start response, gaps between progress reports and the file
		// transfer wait. When it expires, the test is reported as timed out and a running scenario
		// is aborted.
		if (e.getSource().equals(this.waitTimer)) {
            logEvent("WcdmaLoopTestFailed_Event");
            // Timer has expired -> test is failed.
            setTestState(I_STATE_IDLE, I_CAUSE_TIMEOUT, String.valueOf(!blnStartRequestAnswered));
            if((blnStartRequestAnswered) && (null != myWcdmaLoopTestScenario)){
                myWcdmaLoopTestScenario.abort(); 
            }
        }   else if(e.getSource().equals(this.stopTimer)){
                
                // The stop timer fires only if testAborted did not stop it within the stop delay.
                myLogger.info("test aborted " + myTestWasAborted);
                // MyTestListener.testAborted has not come. 
                myTestWasAborted = false;
                stopTimer.stop();
                if(! myTestWasAborted)
                        setTestState(I_STATE_IDLE, I_CAUSE_ABORT_FAILED, String.valueOf(ListenerFailureInterpreter.getFailureType(TestListener.class, 10)));
                    
            
        }
    }

   
    /**
     * Any property change on any watched cell rebuilds the whole unit store, then tells listeners
     * the model changed.
     */
    public void propertyChange(PropertyChangeEvent e) {
        cells = StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getCells();
        createUnitStoreFromSiteConf();
        notifyModelUpdate(this);
    }

    /**
     * These object and child callbacks do nothing, except objectRemoveFailed, which logs at debug
     * level.
     */
    public void objectRemoved() {
    }

    public void objectRemoveFailed(int index) {
        myLogger.debug("Cell removing failed");
    }

    public void objectRemoveRequested() {
    }

    public void childAdded(int index, int type) {
    }

    public void childRemoved(int index, int type) {
    }
    /*
     * Support for listeners.
     */
    public final void addModelListener(CdmaTestModelListener listener)            
    {
        // Null listeners and duplicates are ignored. Because the list is copy-on-write, each
        // notification loop iterates over a snapshot, so listeners added or removed during a
        // callback do not affect the current round.
        if ((listener != null) && (!myListeners.contains(listener))) {
            myListeners.add(listener);
        }
    }

    public final void removeModelListener(CdmaTestModelListener listener) {
        myListeners.remove(listener);
    }

    private void notifyProgressUpdate(int progress) {
        Iterator<CdmaTestModelListener> listeners;
        listeners = myListeners.iterator();
        while (listeners.hasNext()) listeners.next().progressUpdated(progress);
    }

    private void notifyReportReception(String strReport) {
        Iterator<CdmaTestModelListener> listeners;
        listeners = myListeners.iterator();
        while (listeners.hasNext()) listeners.next().reportReceived(strReport);
    }

    private void notifyModelUpdate(CdmaTestModel tm) {
        Iterator<CdmaTestModelListener> listeners;
        listeners = myListeners.iterator();
        while (listeners.hasNext()) listeners.next().modelUpdated(tm);
    }

    private final void setTestState(int nuevoEstado) {
        setTestState(nuevoEstado, I_CAUSE_NORMAL, null);
    }

    private final void setTestState(int nuevoEstado, int nuevoCaso) {
        setTestState(nuevoEstado, nuevoCaso, null);
    }

    /**
     * Records the new state before notifying listeners, so testFailed sees the updated value even
     * if a listener triggers further scenario calls.
     */
    private final void setTestState(int nuevoEstado, int nuevoCaso, String strCauseText) {
        Iterator<CdmaTestModelListener> listeners;

        myState = nuevoEstado;

        listeners = myListeners.iterator();
        while (listeners.hasNext()) {
            (listeners.next()).stateUpdated(nuevoEstado, nuevoCaso, strCauseText);
        }
    }

    public CdmaTestData getTestData() {
        return myTestData;
    }

    /**
     * Called from outside to store loop counts. This class does not compute them.
     */
    public void updateTestDataCounts(int iSuccLoops, int iUnsuccLoops, int iNotDoneLoops) {
        myTestData.setSuccesLoops(iSuccLoops);
        myTestData.setUnsuccLoops(iUnsuccLoops);
        myTestData.setNotDoneLoops(iNotDoneLoops);
    }

	/**
	 * msg is a resource key. Its localized text goes both to the event log and to the debug log.
	 */
	private void logEvent(String msg) {
		StaticInfo.addEvent(theRB.getString(msg), null, false);
		myLogger.debug(theRB.getString(msg));
	}

    /**
     * Used after a successful stop. It marks the test as aborted, then runs a results scenario
     * whose callbacks go to a new MyReportListener. The report file name and filter come from the
     * same settings keys that testStarting uses.
     */
    private void showReportOnTestStop() {
        logEvent("WcdmaLoopTestCancelOk_Event");
        myTestData.setTestState("Test aborted");
        setTestState(I_STATE_WAITING_REPORT, I_CAUSE_ABORTED);
        // With this the status line ("Waiting for report..") is shown _immediately_ !
        // The listener takes care of the continuation:
        PSettings s = TestUtils.getInstance().getSettings();
        myWcdmaTestResultsScenario = ManagerBundle.getScenarioManager().getWcdmaTestResultsScenario(
                (TestReportListener) CoreUtils.spinOver(new MyReportListener()),
                s.get("CdmaReportFileName", S_REPORT_FILENAME_DEFAULT)/* file name strReport */,
                s.get("CdmaTestFilter", I_FILTER_DEFAULT)/* filter iReportFilter */);
        myWcdmaTestResultsScenario.execute();

    }

    
    @SuppressWarnings("deprecation")
	protected final void testStarting(int iSubTestLoops, Vector vFromFirstGroup, Vector vFromSecondGroup, Vector wAMUnits, boolean testTwoNodesConnected) {
        myTestData.setIsTested(true);
        Vector vUsedUnits = new Vector(10, 10);

        int c = vFromFirstGroup.size();
        for (int i=0; i<c; i++)
            vUsedUnits.add(vFromFirstGroup.get(i));

        c = vFromSecondGroup.size();
        for (int i2=0; i2<c; i2++)
            vUsedUnits.add(vFromSecondGroup.get(i2));

            c = wAMUnits.size();
        for (int i2 = 0; i2 < c; i2++) {
            vUsedUnits.add(wAMUnits.get(i2));
        }


        myTestData.setUsedUnits(vUsedUnits);

        Vector vFilter = new Vector();
        // The same one-element filter vector is passed in two argument positions.
        vFilter.add("all");

        PSettings s = TestUtils.getInstance().getSettings();

        waitTimer.setInitialDelay(I_TIMER_START_DELAY);
        waitTimer.start();
        blnStartRequestAnswered = false;
        setTestState(I_STATE_WAITING_START_RESPONSE);
        myWcdmaLoopTestScenario = ManagerBundle.getScenarioManager().getWcdmaLoopTestScenario(
                (TestListener) CoreUtils.spinOver(new MyTestListener()),
                iSubTestLoops /* loops */,
                (float) 15.0, 
                vFromFirstGroup,
                vFromSecondGroup, vFilter, wAMUnits,
                vFilter, testTwoNodesConnected, 
                s.get("CdmaReportFileName", S_REPORT_FILENAME_DEFAULT),
                s.get("CdmaTestFilter", I_FILTER_DEFAULT), 
                s.get("CdmaTestProgressInterval", I_PROG_INTERVAL_DEFAULT));
        myWcdmaLoopTestScenario.execute();
    }
    @SuppressWarnings("deprecation")
    	protected final void testStopping() {
        waitTimer.stop();
        stopTimer.setInitialDelay(I_TIMER_STOP_DELAY);
        stopTimer.start();
        myWcdmaLoopTestScenario.abort();
    }

    /*
     * Returns the operational state of the complete Site.
     */
    public int getOperationalState()
    {
        return this.operationalState;
    }
    /*
     *
     * These are listeners for receiving the test completed event and reception of the test
     * result report in WBTS.
     *
     */
    private class MyTestListener extends TestAdapter {
        /**
         * Once a progress of 100 is seen, further progress reports are ignored until testStarted
         * resets this flag.
         */
        private boolean blnProgressAlreadyFull;
		
        @SuppressWarnings("deprecation")
		public final void reportProgress(int progress) {
            // The timer is stopped on every report and restarted only while progress is below 100,
            // so each report restarts the full timeout. For example, reports of 40 and then 100
            // notify both values, and after the second one the timer stays stopped.
            waitTimer.stop();
            if (! blnProgressAlreadyFull) 
            {
                notifyProgressUpdate(progress);
                blnProgressAlreadyFull = (progress == 100);
                if (! blnProgressAlreadyFull) 
                    waitTimer.start(); // not completed yet -> watch out for the next event
            }
        }


        public final void testAborted(int nCause)
        {
            myLogger.info("test aborted " + myTestWasAborted);
            stopTimer.stop();
            myTestWasAborted = true;
            
            // Cause 1 changes nothing. Causes 2 and 3 count as a successful stop and request the
            // report. Any other cause is interpreted as a failed stop.
            switch (nCause) {
                case 1:
                    break;
                case 2:
                case 3:
                    showReportOnTestStop();
                    break;
                default: // Failed to stop
                    logEvent("WcdmaLoopTestCancelFailed_Event");
                    int reason = ListenerFailureInterpreter.getFailureType(TestListener.class, nCause);
                    setTestState(I_STATE_IDLE, I_CAUSE_ABORT_FAILED, String.valueOf(reason));
                    myTestData.setFailReason(ListenerFailureInterpreter.getFailureText(reason));
                    break;
            }
            waitTimer.stop();
        }


        /**
         * Delivers a report file that arrives with the completion callback. Only the wait timer
         * and the test data text change; the state is left as it is.
         */
        public final void testCompleted(File report) {
            waitTimer.stop();
            logEvent("WcdmaLoopTestReportReceived_Event");
            notifyReportReception(report.getAbsolutePath());
            myTestData.setTestState("Test Completed Successfully");
        }

        @SuppressWarnings("deprecation")
        public final void testCompleted(String status)
        {
        	
            logEvent("WcdmaLoopTestCompleted_Event");
            // After an abort, the report is requested and listeners get two state updates in a
            // row: first the aborted cause, then the test-stopped cause.
            if(myTestWasAborted){
                logEvent("WcdmaLoopTestReportRequested_Event");
                showReportOnTestStop();
                setTestState(I_STATE_WAITING_REPORT, I_CAUSE_TESTSTOPPED);
            }else{
                logEvent("WcdmaLoopTestCompleted_Event");

                logEvent("WcdmaLoopTestReportRequested_Event");

            	waitTimer.stop();
            	// Rearms the wait timer with the file transfer wait, which defaults to 60 seconds.
            	// On an "ok" status, reportProgress(100) stops the timer again right away, so the
            	// transfer wait keeps running only for other statuses.
            	waitTimer.setInitialDelay(TestUtils.getInstance().getSettings().get(
            			"FileTransferWait", 60000));
            	waitTimer.start();
            	if(status.equals(OK_NOTIFICATION)){
            		setTestState(I_STATE_WAITING_REPORT, I_CAUSE_TESTEXECUTED);
                	reportProgress(100);
                }
            }
            stopTimer.stop();
        }
		
        public final void testFailed(int nCause) {
            waitTimer.stop();
            int reason = ListenerFailureInterpreter.getFailureType(TestListener.class, nCause);
            // The state check comes first, so any failure before the start is accepted counts as a
            // start failure, whatever its cause. Cause 7 means the report was not received. Any
            // other cause gives a plain test failure, with no cause text.
            if (myState == I_STATE_WAITING_START_RESPONSE) {
                logEvent("WcdmaLoopTestFailed_Event");
                setTestState(I_STATE_IDLE, I_CAUSE_START_FAILED, String.valueOf(reason));
            } else if (7 == nCause) {
                logEvent("WcdmaLoopTestReportFailed_Event");
                setTestState(I_STATE_IDLE, I_CAUSE_REPORT_NOT_RECEIVED, String.valueOf(reason));
            } else {
                logEvent("WcdmaLoopTestFailed_Event");
                setTestState(I_STATE_IDLE, I_CAUSE_TEST_FAILED);
            }
                        
            myTestData.setFailReason(ListenerFailureInterpreter.getFailureText(reason));
        }
            /* Test start has been accepted */

        @SuppressWarnings("deprecation")
		public final void testStarted(){
            // Resets the abort and progress flags for the new run and replaces the 10-second start
            // delay with the test timeout setting, which defaults to 150 seconds.
            myTestWasAborted=false;
            StaticInfo.addEvent("WcdmaLoopTestStartOk_Event", null, false);
            blnProgressAlreadyFull = false;

            waitTimer.stop();
            waitTimer.setInitialDelay(TestUtils.getInstance().getSettings().get(
            		"CdmaTestTimeOut", I_TEST_TIMEOUT_DEFAULT));
            
            waitTimer.start();
            blnStartRequestAnswered = true;
            setTestState(I_STATE_PROGRESSING);
        }

    }

    /*
     * The listener for receiving test report from WBTS.
     */
    public class MyReportListener extends TestReportAdapter {
    	
        /**
         * Failure causes from the report scenario are interpreted with the test listener's failure
         * table.
         */
        public final void cdmaTestFailed(int nCause)
        {
            int reason = ListenerFailureInterpreter.getFailureType(TestListener.class, nCause);
            logEvent("WcdmaLoopTestReportFailed_Event");
            setTestState(I_STATE_IDLE, I_CAUSE_REPORT_NOT_RECEIVED, String.valueOf(reason));
            		
        }
        
     /**
      * Passes the report path on to listeners without changing the test state.
      */
     public final void cdmaTestReportReceived(File report)
        {
            logEvent("WcdmaLoopTestReportReceived_Event");
            notifyReportReception(report.getAbsolutePath());
            
        }
        public final void cdmaTestReportRequested()
        {
            logEvent("WcdmaLoopTestReportRequested_Event");
        }
    }
}
