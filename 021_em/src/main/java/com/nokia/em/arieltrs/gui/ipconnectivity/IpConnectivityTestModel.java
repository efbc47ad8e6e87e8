package com.nokia.em.arieltrs.gui.ipconnectivity;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.CheckConnectivityOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Model for IP connectivity tests.
 */
public final class IpConnectivityTestModel implements PProgressListener {

	private static final String EMPTY_SOURCE_ADDRESS = "                        ";

    /**
     * Data for a Bfd test case.
     */
    public class BfdData {

        public EthernetDcnIface myEthIface;

        public int myBfdSessionNumber;

        public BfdData(EthernetDcnIface ethIface, int bfdSessionNumber) {

            myEthIface = ethIface;
            myBfdSessionNumber = bfdSessionNumber;
        }

    }

    /**
     * The possible scopes for an IP connectivity test.
     */
    public enum Scope {
        /**
         * all addresses
         */
        ALL,
        /**
         * all addresses via BTS routing table
         */
        ALL_VIA_BTS,
        /**
         * all addresses via DCN routing table
         */
        ALL_VIA_DCN,
        /**
         * BFD session
         */
        BFD,
        /**
         * BTS Default Gateway
         */
        BTS_DEFAULT_GATEWAY,
        /**
         * CMP
         */
        CMP,
        /**
         * Certificate Repository
         */
        CR,
        /**
         * DCN Default Gateway
         */
        DCN_DEFAULT_GATEWAY,
        /**
         * default gateway
         */
        DEFAULT_GATEWAY,
        /**
         * LDAP
         */
        LDAP,
        /**
         * NTP server 1
         */
        NTP_1,
        /**
         * NTP server 2
         */
        NTP_2,
        /**
         * NTP server 3
         */
        NTP_3,
        /**
         * OMS
         */
        OMS,
        /**
         * Pseudowire Tunnel
         */
        PW_TUNNEL,
        /**
         * Ces tunnel
         */
        CES_TUNNEL,
        /**
         * RNC
         */
        RNC,
        /**
         * TOP, Timing over packet
         */
        TOP,
        /**
         * user defined address
         */
        USER_DEFINED;

        /**
         * Gets the NTP server scopes.
         * 
         * @return the NTP server scopes
         */
        public static Scope[] getNtpServers() {
            return new Scope[] { NTP_1, NTP_2, NTP_3 };
        }

    }

    /**
     * The possible states for a particular test case.
     */
    public enum TestState {
        /**
         * test execution cancelled by user
         */
        CANCELLED,
        /**
         * test execution failed
         */
        ERROR,
        /**
         * test case address not reachable
         */
        FAILED,
        /**
         * test case address reachable
         */
        PASSED,
        /**
         * test execution has started
         */
        RUNNING,
        /**
         * test case scheduled for execution
         */
        WAITING
    }

    /**
     * A <em>TestCase</em> holds the information required to perform a test
     * for a specific test scope.
     */
    public final class TestCase {

        private IpAddress myAddress;
        
        private IpAddress mySrcAddress = IpAddress.EMPTY_ADDRESS;

        private final List<TestCase> myChildCases;

        private RoutingTable myRoutingTable;

        private final Scope myScope;

        private Object myTestCaseParam;

        /**
         * Creates new <em>TestCase</em>.
         * 
         * @param scope
         *            the scope of the test case
         * @param address
         *            the IP address to test
         * @param routingTable
         *            the routing table to use
         */
        public TestCase(Scope scope, IpAddress address, RoutingTable routingTable) {

            myScope = scope;
            myAddress = address;
            myChildCases = null;
            myRoutingTable = routingTable;
        }

        /**
         * Creates new <em>TestCase</em>.
         * 
         * @param scope
         *            the scope of the test case
         * @param address
         *            the IP address to test
         * @param routingTable
         *            the routing table to use
         * @param testParams
         *            the specific test parameters
         */
        public TestCase(Scope scope, IpAddress address, RoutingTable routingTable, Object testParams) {

            this(scope, address, routingTable);
            myTestCaseParam = testParams;
        }
        
        /**
         * Creates new <em>TestCase</em>.
         * 
         * @param scope
         *            the scope of the test case
         * @param childCases
         *            the child test cases
         */
        public TestCase(Scope scope, List<TestCase> childCases) {

            myScope = scope;
            myAddress = IpAddress.EMPTY_ADDRESS;
            myChildCases = new ArrayList<TestCase>(childCases);
            myRoutingTable = null;
        }

        /**
         * Gets the IP address to test.
         * 
         * @return the IP address to test
         */
        public IpAddress getAddress() {

            return myAddress;
        }

        /**
         * Gets the child test cases.
         * 
         * @return the child test cases
         */
        public List<TestCase> getChildCases() {

            return myChildCases;
        }

        /**
         * Gets the routing table that is used.
         * 
         * @return the routing table that is used
         */
        public RoutingTable getRoutingTable() {

            return myRoutingTable;
        }

        /**
         * Gets the the scope of the test case.
         * 
         * @return the the scope of the test case
         */
        public Scope getScope() {

            return myScope;
        }
        
        /** Returns test case specific testParameters.
         * 
         * @return test case specific test parameters
         */
        public Object getTestCaseParam() {
        	
        	return myTestCaseParam;
        }

        /**
         * Returns if the test case is valid or not.
         * 
         * @return true is the test case is valid, else false
         */
        public boolean isValid() {

            // Composite cases are always valid; a single case needs a non-empty, valid address, so
            // USER_DEFINED is invalid until an address is set.
            return myChildCases != null || !myAddress.isEmpty() && myAddress.isValid();
        }

        /**
         * Sets the IP address to test.
         * 
         * @param address
         *            the IP address to test
         */
        public void setAddress(IpAddress address) {

            myAddress = address;
        }

        /**
         * Sets the routing table to use.
         * 
         * @param routingTable
         *            the routing table to use
         */
        public void setRoutingTable(RoutingTable routingTable) {

            myRoutingTable = routingTable;
        }
        
        /** Returns test case specific source address.
         * 
         * @return test case specific source address
         */
        public IpAddress getSrcAddress() {
        	
        	return mySrcAddress;
        }
        
        /** Set test case specific source address.
         * 
         * @param srcAddress
         *            the source address
         */
        public void setSrcAddress(IpAddress srcAddress) {
        	mySrcAddress = srcAddress;        		
        }
        
        /**
         * Get the copy of test case
         * 
         * @return the testcase copy
         */
        public TestCase getCopy() {
            // Child cases are not copied; callers copy only leaf cases, which never have children.
            TestCase test = new TestCase(myScope, myAddress, myRoutingTable, myTestCaseParam);
            test.mySrcAddress = mySrcAddress;
            return test;
        }
        
    }

    /**
     * A <em>TestRun</em> represents a single IP connectivity test run.
     */
    public final class TestRun {

        private final TestCase[] myCases;

        private int myCurrentCase = -1;

        private IpAddress mySrcAddress = IpAddress.EMPTY_ADDRESS;

        private final Set<IpConnectivityTestModelListener> myListeners = new HashSet<IpConnectivityTestModelListener>(4);

        private final TestState[] myStates;

        /**
         * Creates new <em>TestRun</em>.
         * 
         * @param testCase
         *            the test case to run
         */
        public TestRun(TestCase testCase) {

        	// A source address equal to EMPTY_SOURCE_ADDRESS means "no source chosen", so the run
        	// keeps IpAddress.EMPTY_ADDRESS; the comparison is on the address string, so it must
        	// match the padded placeholder exactly.
        	if (!testCase.getSrcAddress().getAddress().equals(EMPTY_SOURCE_ADDRESS)) {
        		mySrcAddress = testCase.getSrcAddress();
        	}
        	 
            // A composite case (ALL, ALL_VIA_DCN, ALL_VIA_BTS) expands into its children; a single
            // case has no children and is wrapped below so both paths share one loop.
            List<TestCase> parents = testCase.getChildCases();
            if (parents == null) {
                // for a single test case, create a surrogate list
                parents = new ArrayList<TestCase>(1);
                parents.add(testCase);
            }
            List<TestCase> cases = new ArrayList<TestCase>(20);
            
            for (TestCase c : parents) {
                // Cases are copied so the run holds its own instances; indexOf matches by
                // identity, so callers must pass the run's copies (from getTestCase or
                // getCurrentCase), not the model's originals.
                cases.add(c.getCopy());
            }

            myCases = cases.toArray(new TestCase[cases.size()]);
            myStates = new TestState[myCases.length];
            // Every case starts as WAITING; stop() cancels only WAITING or RUNNING cases, so this
            // initial state is what lets untouched cases be cancelled.
            int i = myStates.length;
            while (--i >= 0) {
                myStates[i] = TestState.WAITING;
            }
        }

        /**
         * Gets the source IP address to test from.
         * 
         * @return the source IP address to test from
         */
        public IpAddress getSrcAddress() {

            return mySrcAddress;
        }

        /**
         * Sets the test source address.
         * 
         * @param address
         *            the source address
         */
        public void setSrcAddress(IpAddress address) {

            mySrcAddress = address;
        }
        
        /**
         * Adds the specified listener to receive test run change notifications.
         * 
         * @param listener
         *            a listener
         */
        public void addListener(IpConnectivityTestModelListener listener) {

            if (listener != null) {
                myListeners.add(listener);
            }
        }

        /**
         * Notifies listeners that the test run has started.
         */
        public void fireTestRunStarted() {

            // The listener set is copied before iterating so a listener may add or remove
            // listeners during the callback; a throwing listener is logged and does not stop the
            // others.
            for (IpConnectivityTestModelListener l : myListeners.toArray(new IpConnectivityTestModelListener[myListeners.size()])) {
                try {
                    l.testRunStarted(this);
                } catch (Throwable e) {
                    Logger.getLogger(IpConnectivityTestModel.class).warn("Unable to notify listener of IP connectivity test run start", e);
                }
            }
        }

        /**
         * Notifies listeners that the test run has stopped.
         */
        public void fireTestRunStopped() {

            for (IpConnectivityTestModelListener l : myListeners.toArray(new IpConnectivityTestModelListener[myListeners.size()])) {
                try {
                    l.testRunStopped(this);
                } catch (Throwable e) {
                    Logger.getLogger(IpConnectivityTestModel.class).warn("Unable to notify listener of IP connectivity test run stop", e);
                }
            }
            // A stopped run drops its listeners, so a run object cannot report to them again after
            // stopping.
            myListeners.clear();
        }

        /**
         * Notifies listeners that an update has occurred in the test run.
         * 
         * @param testCase
         *            the affected test case
         * @param state
         *            the state of the test case
         */
        public void fireTestRunUpdated(TestCase testCase, TestState state) {

            for (IpConnectivityTestModelListener l : myListeners.toArray(new IpConnectivityTestModelListener[myListeners.size()])) {
                try {
                    l.testRunUpdated(this, testCase, state);
                } catch (Throwable e) {
                    Logger.getLogger(IpConnectivityTestModel.class).warn("Unable to notify listener of IP connectivity test run update", e);
                }
            }
        }

        /**
         * Gets the currently executing test case.
         * 
         * @return the currently executing test case, or null if the test run
         *         has completed
         */
        public TestCase getCurrentCase() {

            // myCurrentCase starts at -1, so calling this before the first nextTestCase() would
            // index -1 and throw; it is valid only after nextTestCase() has been called at least
            // once.
            return myCurrentCase < myCases.length ? myCases[myCurrentCase] : null;
        }

        /**
         * Gets the indexed test case.
         * 
         * @param index
         *            the test case index
         * @return the indexed test case, or null if the index is invalid
         */
        public TestCase getTestCase(int index) {

            return index < 0 || index >= myCases.length ? null : myCases[index];
        }

        /**
         *  Returns test case which is searched by its scope.
         * 
         * @param scope
         *            scope which test case is returned
         * @return test case with correct scope
         */
        public TestCase getTestCase(Scope scope) {
        	
        	for (TestCase testCase : myCases) {
        		if (scope == testCase.getScope()) {
        			return testCase;
        		}
        	}
        	return null;
        }
        
        /**
         * Gets the number of test cases to run.
         * 
         * @return the number of test cases to run
         */
        public int getTestCaseCount() {

            return myCases.length;
        }

        /**
         * Gets the indexed test state.
         * 
         * @param index
         *            the test case index
         * @return the indexed test state, or null if the index is invalid
         */
        public TestState getTestState(int index) {

            return index < 0 || index >= myStates.length ? null : myStates[index];
        }

        /**
         * Gets the test state for the specified test case.
         * 
         * @param testCase
         *            the test case
         * @return the test state for the specified test case
         */
        public TestState getTestState(TestCase testCase) {

            return getTestState(indexOf(testCase));
        }

        /**
         * Returns the index for the specified test case.
         * 
         * @param testCase
         *            the test case
         * @return the index, or -1 if no test case is matched
         */
        public int indexOf(TestCase testCase) {

            int index = myCases.length;
            while (--index >= 0) {
                // Identity comparison, not equals: two cases with the same address and scope are
                // still told apart.
                if (testCase == myCases[index]) {
                    return index;
                }
            }
            return -1;
        }
        
        /**
         * Prepares the next test case for execution.
         * 
         * @return the next test case to execute, or null if no more test cases
         *         remain
         */
        public TestCase nextTestCase() {

            // The index stops at myCases.length, so repeated calls past the end keep returning
            // null instead of overflowing.
            if (myCurrentCase < myCases.length) {
                ++myCurrentCase;
            }
            return getCurrentCase();
        }

        /**
         * Removes the specified listener from receiving test run change
         * notifications.
         * 
         * @param listener
         *            a listener
         */
        public void removeListener(IpConnectivityTestModelListener listener) {

            myListeners.remove(listener);
        }

        /**
         * Changes the test state of the specified test case, and notifies
         * listeners if the state is changed.
         * 
         * @param testCase
         *            the test case
         * @param state
         *            the test state
         */
        public void setState(TestCase testCase, TestState state) {

            int index = indexOf(testCase);
            if (index >= 0) {
                // Listeners are notified only on an actual change, so setting the same state twice
                // fires once.
                if (myStates[index] != state) {
                    myStates[index] = state;
                    fireTestRunUpdated(myCases[index], state);
                }
            }
        }

    }

    /**
     * The possible routing tables to use for an IP connectivity test.
     */
    public enum RoutingTable {
        /**
         * BTS routing table
         */
        BTS,
        /**
         * DCN routing table
         */
        DCN
    }

    private final boolean myAcRunning;
    
    private final boolean myEthernetAvailable;

    private final boolean myIubIpMode;

    private CheckConnectivityOperation myOngoingOperation;

    private final ModelRoot myRoot;

    private final List<TestCase> myTestCases;

    private final List<String> mySrcAddresses;
    
    private TestRun myTestRun;

    /**
     * Creates a new <em>IpConnectivityTestModel</em> representing an IP
     * connectivity test model.
     */
    public IpConnectivityTestModel() {

        this(null);
    }

    /**
     * Creates a new <em>IpConnectivityTestModel</em> representing an IP
     * connectivity test model. When this constructor is used, it is not possible
     * to execute the ping operation for this model.
     * 
     * @param iubIpMode
     *            whether the Iub interface is using IP mode
     * @param ethernetAvailable
     *            is Ethernet available
     */
    public IpConnectivityTestModel(boolean iubIpMode, boolean ethernetAvailable) {

        myRoot = null;
        myIubIpMode = iubIpMode;
        myEthernetAvailable = ethernetAvailable;
        
        EmMainControlImpl emMainControlImpl =
                        PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
        myAcRunning = emMainControlImpl.isAutoConnectionRunning();

        myTestCases = createTestCases(null);
        mySrcAddresses = createSrcAddresses(null);
    }

    /**
     * Creates a new <em>IpConnectivityTestModel</em> representing an IP
     * connectivity test model.
     * 
     * @param root
     *            a root node to populate test cases with DCN addresses (may be
     *            null)
     */
    public IpConnectivityTestModel(ModelRoot root) {

        myRoot = root;
        myIubIpMode = isIubIpMode(root);
        myEthernetAvailable = isEthernetAvailable(root);

        EmMainControlImpl emMainControlImpl =
                        PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);
        myAcRunning = emMainControlImpl.isAutoConnectionRunning();
        
        myTestCases = createTestCases(root);
        mySrcAddresses = createSrcAddresses(root);
    }

    /**
     * Returns if we can do ping or not.
     * 
     * @return true if we can do ping, else false
     */
    public boolean canPing() {

        return myRoot != null;
    }

    /**
     * Gets the scopes available for IP connectivity testing for the current
     * model.
     * 
     * @return the scopes available for IP connectivity testing
     */
    public List<Scope> getAvailableScopes() {

        List<Scope> scopes = new ArrayList<Scope>(20);
        for (TestCase c : myTestCases) {
            scopes.add(c.getScope());
        }
        return scopes;
    }

    public List<String> getSrcAddresses() {
    	return mySrcAddresses;
    }

    /**
     * Gets the test cases available for IP connectivity testing for the current
     * model.
     * 
     * @return the test cases available for IP connectivity testing
     */
    public List<TestCase> getTestCases() {

        return myTestCases;
    }


    /**
     * Gets test case which is searched by its scope.
     * 
     * @param scope
     *            Scope of the test case
     * @return specific test case
     */
    public TestCase getTestCase(Scope scope) {

        for (TestCase tc : myTestCases) {
            if (scope == tc.getScope()) {
                return tc;
            }
        }
        return null;
    }

    /**
     * Returns if ethernet is available for dcn and bts testing.
     * 
     * @return true if ethernet is available
     */
    public boolean isEthernetAvailable() {

        return myEthernetAvailable;
    }

    /**
     * Returns if model is Lyra Iub model (uses ip settings for Iub)
     * 
     * @return true if model is IUB IP model
     */
    public boolean isIubIpModel() {

        return myIubIpMode;
    }

    /**
     * Returns if testing is running or not.
     * 
     * @return true if testing is running, else false
     */
    public synchronized boolean isRunning() {

        return myTestRun != null || myOngoingOperation != null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted
     * (com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
     */
    public void operationCompleted(PProgressEvent progressEvent) {

        // This method is not synchronized, unlike start() and stop(), and it reads myTestRun, so
        // stop() clearing it concurrently is possible.
        ModelProgressEvent progressEvent2 = (ModelProgressEvent) progressEvent;
        // Events from any operation other than the current one are ignored, so a late completion
        // after cancel() or a restart cannot advance the run.
        if (myOngoingOperation != null && myOngoingOperation == progressEvent2.getModelOperation()) {
            TestCase testCase = myTestRun.getCurrentCase();
            if (progressEvent2.getError() == null) {
                Object result = myOngoingOperation.getResponse();
                // Only a Boolean TRUE response counts as PASSED; null or any other type is
                // reported as FAILED, not ERROR.
                TestState testState = result instanceof Boolean && ((Boolean) result).booleanValue() ? TestState.PASSED : TestState.FAILED;
                myTestRun.setState(testCase, testState);
                // The listener is detached and the field cleared before testConnectivity() so the
                // next ping can set myOngoingOperation and isRunning() stays consistent.
                myOngoingOperation.removeProgressListener(this);
                myOngoingOperation = null;
                testConnectivity();
            } else {
                handleError(progressEvent2.getError());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationUpdated
     * (com.nokia.em.poseidon.frameworks.progress.PProgressEvent)
     */
    public void operationUpdated(PProgressEvent progressEvent) {

    	
    }

    /**
     * Starts the IP connectivity test run.
     * 
     * @param testCase
     *            the test case(s) to run
     * @param listener
     *            a listener
     */
    public synchronized void start(TestCase testCase, IpConnectivityTestModelListener listener) {

        // The constructor taking flags sets myRoot to null, so such a model can list cases but
        // never run them.
        if (myRoot == null) {
            throw new IllegalStateException("not connected");
        }
        if (isRunning()) {
            throw new IllegalStateException("connectivity check already started");
        }

        // The listener is registered before fireTestRunStarted so it receives the start event.
        myTestRun = new TestRun(testCase);
        myTestRun.addListener(listener);
        myTestRun.fireTestRunStarted();
        testConnectivity();
    }

    /**
     * Stops the IP connectivity test run.
     */
    public synchronized void stop() {

        if (myTestRun != null) {
            // Cases are walked backwards but each is handled on its own, so the order does not
            // change the result.
            int index = myTestRun.getTestCaseCount();
            while (--index >= 0) {
                TestCase testCase = myTestRun.getTestCase(index);
                TestState testState = myTestRun.getTestState(index);
                if (testState == TestState.RUNNING || testState == TestState.WAITING) {
                    myTestRun.setState(testCase, TestState.CANCELLED);
                }
            }
            // Cancelled and cleared so a late completion event no longer matches
            // myOngoingOperation.
            if (myOngoingOperation != null) {
                myOngoingOperation.cancel();
                myOngoingOperation = null;
            }
            // myTestRun is cleared before listeners are told, so isRunning() already returns false
            // inside testRunStopped and a listener may start a new run.
            TestRun testRun = myTestRun;
            myTestRun = null;
            testRun.fireTestRunStopped();
        }
    }

    private void addInterfaceIpAddresses(Set<String> addresses, ModelRoot root) {

        List<EthernetDcnIface> ethernetDcnIfaces = root.getModelGroup(DcnModelGroup.class).getEthernetDcnIfaces();

        if (ethernetDcnIfaces != null && ethernetDcnIfaces.size() > 0) {
            for (EthernetDcnIface iface : ethernetDcnIfaces) {
                // An interface without a public address contributes an empty string, which the set
                // keeps once.
                addresses.add(iface.getPublicIpAddr() == null ? "" : iface.getPublicIpAddr().getAddress());
            }
        }
    }

    private void addApplicationAddresses(Set<String> addresses, ModelRoot root) {

        addIpInfoAddress("UserPlane1IpInfo", root, addresses);
        addIpInfoAddress("ControlPlaneIpInfo", root, addresses);
        addIpInfoAddress("BtsMplaneIpInfo", root, addresses);
        addIpInfoAddress("SynchronizationPlaneIpInfo", root, addresses);
    }

    private void addIpInfoAddress(String id, ModelRoot root, Set<String> addresses) {

        DcnModelGroup mg = root.getModelGroup(DcnModelGroup.class);
        IpInfo info = mg.findIpInfo(id);
        if (info != null) {
            // The check is by reference against EMPTY_ADDRESS, unlike isEmpty() used elsewhere, so
            // an empty address held in another instance would still be added.
            if (info.getPublicIpAddress() != IpAddress.EMPTY_ADDRESS) {
                addresses.add(info.getPublicIpAddress().getAddress());
            }
        }
    }

    private void addIpInfoCases(List<TestCase> testCases, Scope scope, RoutingTable routingTable, ModelRoot root) {

        DcnModelGroup mg = root.getModelGroup(DcnModelGroup.class);
        IpInfo info = mg.findIpInfo(getIpInfoId(scope));
        if (info != null && !info.getPublicIpAddress().isEmpty()) {
            testCases.add(new TestCase(scope, info.getPublicIpAddress(), routingTable));
        }
    }

    private void addNtpServers(List<TestCase> testCases, RoutingTable routingTable, ModelRoot root) {

        SystemTimeModelGroup stmg = root.getModelGroup(SystemTimeModelGroup.class);
        if (stmg.getSystemTime() != null && stmg.getSystemTime().getNtpServers() != null) {
            Scope[] scopes = Scope.getNtpServers();
            List<NtpServer> ntpServers = stmg.getSystemTime().getNtpServers();
            for (int index = 0; index < ntpServers.size(); ++index) {
                NtpServer ntpServer = ntpServers.get(index);
                // Only the first three NTP servers get scopes; servers with an empty address keep
                // their index, so the second server maps to NTP_2 even if the first is empty.
                if (!ntpServer.getIpAddress().isEmpty() && index < scopes.length) {
                    testCases.add(new TestCase(scopes[index], ntpServer.getIpAddress(), routingTable));
                }
            }
        }
    }

    private void addSecurity(List<TestCase> testCases, RoutingTable routingTable, ModelRoot root) {

        SecurityModelGroup smg = root.getModelGroup(SecurityModelGroup.class);
        if (smg.getAccountManager() != null && !smg.getAccountManager().getPrimaryLdapIpAddress().isEmpty()) {
            testCases.add(new TestCase(Scope.LDAP, smg.getAccountManager().getPrimaryLdapIpAddress(), routingTable));
        }
        CertificateManager cm = smg.getCertificateManager();
        if (cm != null) {
            if (!cm.getCertRepServerAddress().isEmpty()) {
                testCases.add(new TestCase(Scope.CR, cm.getCertRepServerAddress(), routingTable));
            }
            if (!cm.getCmpServerAddress().isEmpty()) {
                testCases.add(new TestCase(Scope.CMP, cm.getCmpServerAddress(), routingTable));
            }
        }
    }

    private void addTop(List<TestCase> testCases, RoutingTable routingTable, ModelRoot root) {

    	DcnModelGroup dcnModelGroup = root.getModelGroup(DcnModelGroup.class);
    	
        // Handle top creation - if top not supported for current model do not add
        // top test cases.
        if (!ModelHelper.isIHspaRel3SupportedAndOn(dcnModelGroup)
                && dcnModelGroup.getTimingOverPacket() != null
                && !dcnModelGroup.getTimingOverPacket().getMasterIpAddr().isEmpty()
                && myRoot.getSettings().get("TopSupported", true)) {

            // for top there is only one ip!
            // so add only one test case by going through the units to see is there top enabled unit
            HwModelGroup hwModelGroup = root.getModelGroup(HwModelGroup.class);
            // One TOP case at most: the loop stops at the first unit whose type is in the list.
            for (Unit unit : (List<Unit>) (List) hwModelGroup.getUnits()) {

                if (unit.getActualType() == 16
                        || unit.getActualType() == 20
                        || unit.getActualType() == 18
                        || unit.getActualType() == 21
                        || unit.getActualType() == 19
                        || unit.getActualType() == 22) {

                    testCases.add(new TestCase(Scope.TOP, dcnModelGroup.getTimingOverPacket().getMasterIpAddr(), routingTable));

                    // top ip is added so stop search and continue...
                    break;
                }
            }
        }
    }

    /** Adds BFD sessions to the ping list.
     * 
     * @param testCases
     *            test cases
     * @param dcnModelGroup 
     * 			  dcn modelgroup
     */

    private void addBfdSessions(List<TestCase> testCases, DcnModelGroup dcnModelGroup) {

        List<EthernetDcnIface> ethernetDcnIfaces = dcnModelGroup.getEthernetDcnIfaces();
        // getIpNe() may be null, as also handled in createWnTestCases.
        IpNe ipNe = dcnModelGroup.getIpNe();
        boolean iubIpMode = ipNe != null && (ipNe.getTransportMode() == IpNe.TransportMode.DUAL_IUB
                        || ipNe.getTransportMode() == IpNe.TransportMode.IUB_IP);

        // bfd sessions are only added in Iub IP or dual Iub transport mode
        if (!ethernetDcnIfaces.isEmpty() && iubIpMode) {

            for (EthernetDcnIface ethIface : ethernetDcnIfaces) {

                // add all test cases, test case param keeps the bfd session number
                IpAddress address1 = ethIface.getBfdAddress();
                IpAddress address2 = ethIface.getBfd2Address();

                if (!address1.isEmpty()) {
                    // The BfdData parameter carries the interface and session number 1 or 2, so
                    // each BFD case for an interface can be told apart by its parameter.
                    testCases.add(new TestCase(Scope.BFD, address1, RoutingTable.BTS, new BfdData(ethIface, 1)));
                }
                if (!address2.isEmpty()) {
                    testCases.add(new TestCase(Scope.BFD, address2, RoutingTable.BTS, new BfdData(ethIface, 2)));
                }
            }
        }
    }

    /** Creates all LN test cases for the current model.
     * 
     * @param root
     *            a root node to populate test cases with DCN and BTS addresses
     *            (may be null)
     * @return the test cases
     */
    private List<TestCase> createLnTestCases(ModelRoot root) {

        List<TestCase> testCases = new ArrayList<TestCase>(20);

        // While auto connection is running, no model-derived cases are built; only USER_DEFINED is
        // offered.
        if (root != null && !myAcRunning) {
            // add oms address
            addIpInfoCases(testCases, Scope.OMS, RoutingTable.DCN, root);

            // ntp servers
            addNtpServers(testCases, RoutingTable.DCN, root);

            // security
            addSecurity(testCases, RoutingTable.DCN, root);

            // top
            addTop(testCases, RoutingTable.DCN, root);

            // same default gateway address as dcn is used
            IpRoutingModelGroup ranrm = (IpRoutingModelGroup) root.getModelGroup(BtsIpRoutingModelGroup.class);
            if (ranrm != null && ranrm.getDefaultGateway() != null && !ranrm.getDefaultGateway().getGateway().isEmpty()) {
                testCases.add(new TestCase(Scope.DEFAULT_GATEWAY, ranrm.getDefaultGateway().getGateway(), RoutingTable.DCN));
            }

            // add all test cases case only if there are previously added
            // items
            if (!testCases.isEmpty()) {
                // ALL copies the list before being added, so it never contains itself.
                testCases.add(new TestCase(Scope.ALL, new ArrayList<TestCase>(testCases)));
            }
        }

        // add custom test case
        testCases.add(new TestCase(Scope.USER_DEFINED, IpAddress.EMPTY_ADDRESS, RoutingTable.DCN));

        return testCases;
    }

    /** Creates or recreates all test cases for the current model.
     * 
     * @param root
     *            a root node to populate test cases with DCN and BTS addresses
     *            (may be null)
     * @return the test cases
     */
    private List<TestCase> createTestCases(ModelRoot root) {

        EmMainControlImpl emMainControlImpl =
                        PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);

        if (emMainControlImpl.isWnProduct()) {
            return createWnTestCases(root);
        } else if (emMainControlImpl.isLnProduct()){
            return createLnTestCases(root);
        } else {
            // Only WN and LN products are supported; anything else fails construction.
            throw new Error("Unkown product!");
        }
    }

    /** Creates all source IP addresses for the current model.
     * 
     * @param root
     *            a root node to populate the list with source addresses
     *            (may be null)
     * @return the source addresses
     */
    private List<String> createSrcAddresses(ModelRoot root) {
        
        EmMainControlImpl emMainControlImpl =
                        PoseidonRuntime.getRuntime().getApplication(EmMainControlImpl.class);

        HashSet<String> addrTmp = new HashSet<String>();
        
        if (emMainControlImpl.isLnProduct() ) {
        	if (root != null && !myAcRunning) {
        		addInterfaceIpAddresses(addrTmp, root);
        		addApplicationAddresses(addrTmp, root);
        	}	
        } else {
        	if (root != null && !myAcRunning) {
        		addInterfaceIpAddresses(addrTmp, root);
        		addIpInfoAddress("TrsIpInfo", root, addrTmp);
        		}
        }

        // The set removes duplicate addresses, so list order after the placeholder is not defined.
        List<String> addresses = new ArrayList<String> (addrTmp);
        // add EMPTY_SOURCE_ADDRESS String to top of list
        addresses.add(0, EMPTY_SOURCE_ADDRESS);
        return addresses;
    }

    /** Creates all WN test cases for the current model.
     * 
     * @param root
     *            a root node to populate test cases with DCN and BTS addresses
     *            (may be null)
     * @return the test cases
     */
    private List<TestCase> createWnTestCases(ModelRoot root) {

        List<TestCase> testCases = new ArrayList<TestCase>(20);

        if (root != null && !myAcRunning) {

            // In Iub IP mode RNC, NTP and security targets are reached through the BTS table,
            // otherwise through DCN.
            RoutingTable routingTable = (myIubIpMode ? RoutingTable.BTS : RoutingTable.DCN);

            // add rnc address
            addIpInfoCases(testCases, Scope.RNC, routingTable, root);

            // top
            addTop(testCases, RoutingTable.BTS, root);

            DcnModelGroup dcnModelGroup = root.getModelGroup(DcnModelGroup.class);
            PseudowireModelGroup pwMg = root.getModelGroup(PseudowireModelGroup.class);

            // give pw only if pw is supported for this model
            if (dcnModelGroup.getIpNe() != null && pwMg.getPseudowireNe() != null) {
                // pseudo wire only if atm over ethernet
                if (dcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET
                        && pwMg.getPseudowireNe() != null
                        && !pwMg.getPseudowireNe().getPseudowireTunnels().isEmpty()
                        && !pwMg.getPseudowireNe().getPseudowireTunnels().get(0).getRemoteIpAddr().isEmpty()) {
                    // Only the first pseudowire tunnel is tested.
                    testCases.add(new TestCase(Scope.PW_TUNNEL, pwMg.getPseudowireNe().getPseudowireTunnels().get(0).getRemoteIpAddr(), RoutingTable.BTS));
                }
            }

            CesModelGroup cesMg = root.getModelGroup(CesModelGroup.class);
            if (cesMg != null && cesMg.getCesInterface() != null) {
                List<CesPseudowireTunnel> cesTunnels = (List<CesPseudowireTunnel>) (List) cesMg.getCesInterface().getCesPseudowireTunnels();
                for (CesPseudowireTunnel cesTunnel : cesTunnels) {
                    if (!cesTunnel.getDestIpAddress().isEmpty()) {
                        testCases.add(new TestCase(Scope.CES_TUNNEL, cesTunnel.getDestIpAddress(), RoutingTable.BTS));
                    }
                }
            }

            // ntp servers
            addNtpServers(testCases, routingTable, root);

            // security
            addSecurity(testCases, routingTable, root);

            // bfd sessions (only list valid addresses)
            addBfdSessions(testCases, dcnModelGroup);

            BtsIpRoutingModelGroup ranRoutingMg = root.getModelGroup(BtsIpRoutingModelGroup.class);
            if (ranRoutingMg != null
                    && ranRoutingMg.getDefaultGateway() != null
                    && !ranRoutingMg.getDefaultGateway().getGateway().isEmpty()) {
                testCases.add(new TestCase(Scope.BTS_DEFAULT_GATEWAY, ranRoutingMg.getDefaultGateway().getGateway(), RoutingTable.BTS));
            }

            IpRoutingModelGroup routingMg = root.getModelGroup(IpRoutingModelGroup.class);
            if (!myIubIpMode && routingMg != null
                    && routingMg.getDefaultGateway() != null
                    && !routingMg.getDefaultGateway().getGateway().isEmpty()) {
                testCases.add(new TestCase(Scope.DCN_DEFAULT_GATEWAY, routingMg.getDefaultGateway().getGateway(), RoutingTable.DCN));
            }

            // add all test cases case only if there are previously added
            // items
            if (!testCases.isEmpty()) {
                List<TestCase> casesDcnRouting = new ArrayList<TestCase>(20); // all DCN routing cases
                List<TestCase> casesBtsRouting = new ArrayList<TestCase>(20); // all BTS routing cases
                // Cases are sorted into DCN or BTS groups; a DCN case in Iub IP mode, or a BTS
                // case without Ethernet, falls into neither and is left out of every composite.
                for (TestCase testCase : testCases) {
                    // DCN cases only when not in Iub IP mode,
                    // BTS cases only when Ethernet is available
                    if (!myIubIpMode && testCase.getRoutingTable() == RoutingTable.DCN) {
                        casesDcnRouting.add(testCase); // add DCN case
                    } else if (myEthernetAvailable && testCase.getRoutingTable() == RoutingTable.BTS) {
                        casesBtsRouting.add(testCase);
                    }
                }
                if (!casesDcnRouting.isEmpty()) {
                    testCases.add(new TestCase(Scope.ALL_VIA_DCN, casesDcnRouting));
                }
                if (!casesBtsRouting.isEmpty()) {
                    testCases.add(new TestCase(Scope.ALL_VIA_BTS, casesBtsRouting));
                }
                // ALL is added only when both groups exist; with one group, ALL_VIA_DCN or
                // ALL_VIA_BTS already covers it.
                if (!casesDcnRouting.isEmpty() && !casesBtsRouting.isEmpty()) {
                    List<TestCase> casesAll = new ArrayList<TestCase>(20); // both DCN and BTS routing cases
                    casesAll.addAll(casesDcnRouting);
                    casesAll.addAll(casesBtsRouting);
                    testCases.add(new TestCase(Scope.ALL, casesAll));
                }
            }
        }

        // add custom test case
        testCases.add(new TestCase(Scope.USER_DEFINED, IpAddress.EMPTY_ADDRESS, null));

        return testCases;
    }

    /**
     * Gets the IP info ID that corresponds to the specified scope.
     * 
     * @param scope
     *            the scope
     * @return the IP info ID
     */
    private String getIpInfoId(Scope scope) {

        switch (scope) {
        case RNC:
            return "RncIpInfo";
        case OMS:
            return "OmsIpInfo";
        default:
            // Only RNC and OMS have IP info IDs; any other scope is a programming error.
            throw new Error("Invalid scope for getIpInfoId: " + scope);
        }
    }

    /**
     * Handles an error of the ping operation.
     * 
     * @param e
     *            the exception thrown
     */
    private void handleError(Throwable e) {

        Logger.getLogger(getClass()).error("ping failed", e);
        // After an error the remaining cases are only announced as CANCELLED through
        // fireTestRunUpdated; their stored state stays WAITING, and stop() then records them as
        // CANCELLED and fires a second update.
        myTestRun.setState(myTestRun.getCurrentCase(), TestState.ERROR);
        // nextTestCase() advances past the failed case, so the loop covers only cases not yet
        // attempted.
        TestCase nextTestCase = myTestRun.nextTestCase();
        while (nextTestCase != null) {
            myTestRun.fireTestRunUpdated(nextTestCase, TestState.CANCELLED);
            nextTestCase = myTestRun.nextTestCase();
        }
        stop();
    }

    /**
     * Returns if Ethernet is available for dcn and bts use.
     * 
     * @param root
     *            the model root
     * @return true if ethernet is available
     */
    private boolean isEthernetAvailable(ModelRoot root) {

        if (root != null) {
            HwModelGroup mg = root.getModelGroup(HwModelGroup.class);
            // Any Ethernet interface in the hardware model is enough; a null root means no
            // Ethernet.
            for (Interface iface : (List<Interface>) (List) mg.getInterfaces()) {
                if (iface instanceof EthernetInterface) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns is Lyra model using iub ip or not.
     * 
     * @param root
     *            the model root
     * @return true if model is using iub ip
     */
    private boolean isIubIpMode(ModelRoot root) {

        IpNe ipNe = null;
        if (root != null) {
            ipNe = root.getModelGroup(DcnModelGroup.class).getIpNe();
        }
        IpNe.TransportMode transportMode = (ipNe == null ? null : ipNe.getTransportMode());
        // Only IUB_IP counts here; DUAL_IUB is not Iub IP mode for routing choices, although
        // addBfdSessions accepts both.
        return transportMode == IpNe.TransportMode.IUB_IP;
    }
    
    /**
     * Issues a ping operation for the current test case.
     */
    private void testConnectivity() {

        // Each call advances one case; when the run is exhausted stop() ends it, which is the
        // normal completion path.
        TestCase testCase = myTestRun.nextTestCase();
        if (testCase == null) {
            // all ping operations completed
            stop();
        } else {
            myTestRun.setState(testCase, TestState.RUNNING);

            try {
                DcnModelGroup dcnModelGroup = myRoot.getModelGroup(DcnModelGroup.class);
                // BTS cases ping through the BTS routing model, everything else, including a null
                // table, through the DCN routing model.
                IpRoutingModelGroup routingModel = testCase.getRoutingTable() == RoutingTable.BTS ? (IpRoutingModelGroup)myRoot.getModelGroup(BtsIpRoutingModelGroup.class) : myRoot.getModelGroup(IpRoutingModelGroup.class); 
                // An empty source address lets the operation pick its own source; this model
                // registers itself to receive the completion event.
                myOngoingOperation = dcnModelGroup.getIpNe().checkConnectivity(myTestRun.getSrcAddress(), testCase.getAddress(), routingModel, this);
            } catch (RuntimeException e) {
                // A RuntimeException thrown while starting the ping is treated like a failed ping:
                // current case ERROR, rest cancelled.
                handleError(e);
            }
        }
    }
}
