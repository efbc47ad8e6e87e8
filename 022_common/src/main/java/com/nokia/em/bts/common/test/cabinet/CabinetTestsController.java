/*
 * Links the cabinet tests window to its model by turning view command events into model calls for
 * starting, stopping, saving, printing and clearing tests. Showing the window creates the view
 * lazily, rebuilds it on request, replays an opening snapshot and registers the controller as a
 * permanent connection status listener. The first test start after a show registers a snapshot
 * handler with the shared saver, and a resumed connection unregisters both. An interrupted
 * connection marks the model failed and stops the tests, and the view is reset on the next hide or
 * show.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;

public class CabinetTestsController extends ControllerBase implements ConnectionStatusListener, BTSExecutable {

    private CabinetTestsModel myModel;
    /**
     * Set only through setIsCommissioningOnGoing and read through isCommissioningOnGoing.
     */
    private boolean going = false;
    /**
     * Passed to the model with each StartTests command.
     */
    private boolean tiltExercSelected = false;
    private TestSnapshotHandler mySnapshotHandler;
    /**
     * Keeps the handler from being registered twice; cleared when the connection resumes so a
     * later start registers it again.
     */
    private boolean isSnapshotHandlerRegistered = false;

    public CabinetTestsController(CabinetTestsModel model) {

        super();
        myModel = model;
        setModel(myModel);
    }

    public void addTestsStatusListener(CabinetTestsStatusListener listener) {

        myModel.addTestsStatusListener(listener);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
     */
    @Override
    public void connectionAborted() {

        // Nothing to do
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier connectionProgressNotifier) {

        // The failed flag makes the hideRequest call below reset the view, and turning off
        // confirmation makes it hide without asking the user.
        myModel.setIsFailed(true);
        myModel.setShowUserConfirmation(false);
        myModel.testStopped(3);
        this.hideRequest();

        return true;
    }

    /* (non-Javadoc)
     * @see
     * com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
     */
    @Override
    public void connectionResumed() {

        // Undoes the registrations made by processStartTestRequest and showRequest.
        TestSnapshotSaver.getInstance().unregister(mySnapshotHandler);
        isSnapshotHandlerRegistered = false;
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
    }

    /**
     * Method called when the window is closed.
     */
    public boolean hideRequest() {

        // The failed flag is left set here; showRequest clears it after resetting the view again.
        if (this.myModel.isFailed()) {
            this.resetTestsView();
        }

        // Only with site test status 1 and confirmation enabled is the user asked; the listener is
        // dropped only when that call returns true.
        if (getModel().getSiteTestStatus() == 1 && this.myModel.isShowUserConfirmation()) {
            if (getView().getUserConfirmationAndHide()) {
                StatusListenerHandler.removePermanentConnectionStatusListener(this);
            }
        } else {
            // Confirmation is re-enabled so a one-time skip, such as after an interruption,
            // applies to this hide alone.
            this.myModel.setShowUserConfirmation(true);
            myView.setVisible(false);
        }

        return true;
    }

    public void processGuiEvent(GuiEvent thisEvent) {

        String command = thisEvent.getCommand();
        // Start, save and print read parameters from the event, so those commands are ignored
        // unless the event is a CabinetTestsGuiEvent; unknown commands are ignored too.
        if (command.equals("StartTests") && thisEvent instanceof CabinetTestsGuiEvent) {
            this.processStartTestRequest((CabinetTestsGuiEvent)thisEvent, this.isTiltExerciseSelected());
        } else if (command.equals("StoTests")) {
            myModel.stoTests();
        } else if (command.equals("SaveTestResults") && thisEvent instanceof CabinetTestsGuiEvent) {
            this.processSaveTestResultsRequest((CabinetTestsGuiEvent)thisEvent);
        } else if (command.equals("PrintTestResults") && thisEvent instanceof CabinetTestsGuiEvent) {
            this.processPrintTestResultsRequest((CabinetTestsGuiEvent)thisEvent);
        } else if (command.equals("ClearTestData")) {
            myModel.resetTestData();
        }
    }

    public void removeTestsStatusListener(CabinetTestsStatusListener listener) {

        myModel.removeTestsStatusListener(listener);
    }

    /**
     * Sets whether commissioning is currently ongoing.
     *
     * @param isOngoing
     */
    public void setIsCommissioningOnGoing(boolean isOngoing) {

        going = isOngoing;
    }

    /* (non-Javadoc)
    * @see
    * com.nokia.em.poseidon.frameworks.mvc.ControllerBase#setView(com.nokia.em
    * .poseidon.frameworks.mvc.View)
    */
    @Override
    public void setView(View view) {

        super.setView(view);
        // Done here so every view set, including rebuilt ones, sends its events to this
        // controller.
        this.getView().addGuiListener(this);
    }

    /**
     * Sets whether the tilt exercise check box is selected.
     *
     * @param isSelected
     */
    public void setTiltExerciseSelected(boolean isSelected) {

        tiltExercSelected = isSelected;

    }

    /**
     * Method called when the window is requested to show.
     */
    public void showRequest() {

        if (this.getView() == null) {
            this.setView(this.createView());
        }

        CabinetTestsView testView = this.getView();

        // The old view is detached from the model's listeners and from this controller before
        // disposal; createView then goes through setView, which attaches the new one.
        if (testView.isNeededRebuild()) {
            this.getModel().removeModelListener(testView);
            this.getModel().removeTestsStatusListener(testView);
            testView.removeGuiListener(this);
            testView.dispose();
            this.setView(this.createView());
        }

        // Create the snapshot handler if it doesn't exist yet.
        if (this.mySnapshotHandler == null) {
            // Created once and reused across rebuilt views.
            this.mySnapshotHandler = new CabinetTestsSnapshotHandler(this);
        }

        if (this.myModel.isFailed()) {
            this.resetTestsView();
            this.myModel.setIsFailed(false);
        }

        // When a snapshot is being opened the handler reads it, and the tilt exercise box is
        // selected if the view got snapshot data.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            mySnapshotHandler.readSnapshotFile();
            if (this.getView().getMapSnapshotData()!= null) {
                this.getView().setTiltExercBoxSelected();
            }
        }

        // Added on every show; removed when the connection resumes or the user confirms the hide.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        super.setVisible(true);
    }

    /**
     * Create the view of this controller.
     *
     * @return CabinetTestsView
     */
    protected CabinetTestsView createView() {

        return new CabinetTestsView(this);
    }

    protected boolean isCommissioningOnGoing() {

        return going;
    }

    protected boolean isTiltExerciseSelected() {

        return tiltExercSelected;
    }

    @Override
    public CabinetTestsModel getModel() {

        return myModel;
    }

    /**
     * Resets the view.
     */
    private void resetTestsView() {

        // Clears the result tree nodes and maps, returns the buttons to READY, then resets the
        // view and its progress bar.
        this.getView().getTestResultsTreeModel().clear();
        getView().enableButtonsForState(CabinetTestsView.TestsState.READY);
        this.getView().resetView(true);
        this.getView().clearProgressBar();
    }

    /**
     * Process a print test results request.
     *
     * @param guiEvent
     */
    private void processPrintTestResultsRequest(CabinetTestsGuiEvent guiEvent) {

        CabinetTestGroup testGroup;

        Object onlySummaryObject = guiEvent.getParameter("OnlySummary");
        Object testGroupObject = guiEvent.getParameter("TestGroup");

        // OnlySummary set to true wins over TestGroup; without it, a missing TestGroup prints all
        // results, and otherwise only that group's.
        if (onlySummaryObject != null && ((Boolean)onlySummaryObject).booleanValue()) {
            this.myModel.printResultsSummary();
        } else if (testGroupObject == null) {
            this.myModel.printResults();
        } else {
            testGroup = (CabinetTestGroup)testGroupObject;
            this.myModel.printGroupResults(testGroup);
        }
    }

    /**
     * Process a save test results request.
     *
     * @param guiEvent
     */
    private void processSaveTestResultsRequest(CabinetTestsGuiEvent guiEvent) {

        String fileName;
        boolean appandFile;

        CabinetTestGroup testGroup;

        fileName = (String)guiEvent.getParameter("FileName");
        // The event must carry a Boolean AppendFile; the summary, all-results and group choice
        // then follow the same order as for printing.
        appandFile = ((Boolean)guiEvent.getParameter("AppendFile")).booleanValue();

        Object onlySummaryObject = guiEvent.getParameter("OnlySummary");
        Object testGroupObject = guiEvent.getParameter("TestGroup");

        if (onlySummaryObject != null && ((Boolean)onlySummaryObject).booleanValue()) {
            this.myModel.saveResultsSummary(fileName, appandFile);
        } else if (testGroupObject == null) {
            this.myModel.saveResults(fileName, appandFile);
        } else {
            testGroup = (CabinetTestGroup)testGroupObject;
            this.myModel.saveGroupResults(fileName, appandFile, testGroup);
        }
    }

    /**
     * Process a Start Test Request.
     *
     * @param guiEvent
     */
    private void processStartTestRequest(CabinetTestsGuiEvent guiEvent, boolean tiltExercSelected) {

        CabinetTestsModel.TestLength testLength;
        testLength = (CabinetTestsModel.TestLength)guiEvent.getParameter("TestLength");
        this.myModel.startTests(testLength, tiltExercSelected);
        // Registration needs the handler created by showRequest, so starting tests before any show
        // leaves it unregistered.
        if (!isSnapshotHandlerRegistered && this.mySnapshotHandler != null) {
            TestSnapshotSaver.getInstance().register(this.mySnapshotHandler);
            isSnapshotHandlerRegistered = true;
        }
    }

    @Override
    public void execute() {

        // Running the action just opens the window.
        this.showRequest();
    }

    @Override
    public CabinetTestsView getView() {

        // Assumes the view set is a CabinetTestsView, as createView always returns one.
        return (CabinetTestsView)super.getView();
    }

}
