package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

/**
 * Controller class for the cabinet start-up tests. Implements
 * <code>BTSExecutable</code>.
 * <p>
 * Has references to the Model and View of this test group.
 * 
 */
public class CabinetTestsController extends ControllerBase
    implements ConnectionStatusListener, BTSExecutable
{

    /**
     * Model from which controller gets test related data.
     */
    private CabinetTestsModel myModel;

    /**
     * View from which test related data will be shown.
     */
    private CabinetTestsView myView;

    /**
     * True if the commissioning process for the CabinetTests group is ongoing.
     */
    private boolean going = false;

    /**
     * True if exercise tilt group has to be started.
     */
    private boolean tiltExercSelected = false;

    /**
     * String for the test duration option.
     */
    private String strTestDurationOption;

    /**
     * Created lazily on the first showRequest and then reused.
     */
    private TestSnapshotHandler mySnapshotHandler;

    /**
     * Constructor
     * 
     * @param model The model that belongs to this controller.
     */
    public CabinetTestsController(CabinetTestsModel model)
    {
        myModel = model;
    }

    /**
     * Constructor
     * 
     * @param parent The parent controller of this controller if any.
     */
    public CabinetTestsController(Controller parent)
    {
        this(parent, ((UserInterface)PoseidonRuntime.getRuntime().getService(
            UserInterface.class)).getFrame());
    }

    /**
     * Constructor
     * 
     * @param parent The parent controller of this controller if any.
     * @param appFrame The main window of the applicaton.
     */
    public CabinetTestsController(Controller parent, JFrame appFrame)
    {
        super(parent);
    }

    /**
     * Adds a TestsStatusListener to the model.
     * 
     * @param listener The listener to be added.
     */
    public void addTestsStatusListener(CabinetTestsStatusListener listener)
    {
        myModel.addTestsStatusListener(listener);
    }

    public void connectionAborted()
    {
        // do nothing.
    }

    /**
     * When the connection drops, the run is marked failed and confirmation is turned off, so the
     * view hides without asking the user. Returns true.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
    {
        myModel.setIsFailed(true);

        myModel.setShowUserConfirmation(false);

        // Passes 3 as the stop code; its meaning is defined by the model.
        myModel.testStopped(3);

        hideRequest();

        return true;

    }

    public void connectionResumed()
    {
        // do nothing
    }

    public boolean hideRequest()
    {
        // If the test has been interrupted due to connection loss but the users
        // wants to hide the test view, then switch the view back to ready and
        // reset state.
        if (myModel.isFailed())
        {
            // A failed run is cleared on hide, so the view is ready when shown again.
            resetTestsView();
        }

        // With site test status 1 the user is asked before hiding the view.
        if (myView.getSiteTestStatus() == 1
            && myModel.isShowUserConfirmation())
        {
            if (!myView.getUserConfirmationAndHide())
            {
                StatusListenerHandler.removePermanentConnectionStatusListener(this);
            }
        } else
        {
            // Confirmation is turned back on for the next hide after this one, since a connection
            // loss turns it off.
            myModel.setShowUserConfirmation(true);
            StatusListenerHandler.removePermanentConnectionStatusListener(this);
            myView.setVisible(false);
        }

        return true;
    }

    public void processGuiEvent(GuiEvent event)
    {
        String command = event.getCommand();

        // Casts assume the view always sends CabinetTestsGuiEvent for these commands; other
        // command strings are ignored.
        if (command.equals(CabinetTestsGuiEvent.START_TESTS))
        {
            // The tilt flag is read when the start request arrives, not when it is set.
            processStartTestRequest((CabinetTestsGuiEvent)event,
                isTiltExerciseSelected());
        } else if (command.equals(CabinetTestsGuiEvent.STOP_TESTS))
        {
            myModel.stoTests();
        } else if (command.equals(CabinetTestsGuiEvent.SAVE_TEST_RESULTS))
        {
            processSaveTestResultsRequest((CabinetTestsGuiEvent)event);
        } else if (command.equals(CabinetTestsGuiEvent.PRINT_TEST_RESULTS))
        {
            processPrintTestResultsRequest((CabinetTestsGuiEvent)event);
        } else if (command.equals(CabinetTestsGuiEvent.CLEAR_TEST_DATA))
        {
            myModel.resetTestData();
        }

    }

    /**
     * Removes a TestsStatusListener from the model. Will have no effect if the
     * listener is not added already.
     * 
     * @param listener The listener to be removed.
     */
    public void removeTestsStatusListener(CabinetTestsStatusListener listener)
    {
        myModel.removeTestsStatusListener(listener);
    }

    /**
     * Returns the test duration option.
     * 
     */
    public String getTestDurationOption()
    {
        return strTestDurationOption;
    }

    /**
     * Sets the test duration option.
     * 
     * @param strTestDurationOption The test duration option.
     */
    public void setTestDurationOption(String strTestDurationOption)
    {
        this.strTestDurationOption = strTestDurationOption;
    }

    /**
     * Sets the value of the flag indicating whether the cabinet start-up
     * commissioning is ongoing.
     * 
     * @param value The boolean value of the flag indicating whether the cabinet
     *            start-up commissioning is ongoing.
     */
    public void setIsCommissioningOnGoing(boolean value)
    {
        going = value;
    }

    /**
     * Sets a new view for the controller.
     * 
     * @param testView The view of the controller.
     */
    public void setTestView(CabinetTestsView testView)
    {
        // The view is registered with the base controller, given the model, and the controller
        // listens to its GUI events. This must happen before any show or hide request.
        setView(testView);
        myView = testView;
        myView.setModel(myModel);
        myView.addGuiListener(this);
    }

    /**
     * Sets a value indicating whether exercise tilt option has been selected.
     * 
     * @param value True if the exercise tilt option has been selected.
     */
    public void setTiltExerciseSelected(boolean value)
    {
        tiltExercSelected = value;
    }

    public void showRequest()
    {
        if (mySnapshotHandler == null)
        {
            mySnapshotHandler = new CabinetTestsSnapshotHandler(this);
        }

        // Reset the view left over from a failed test run.
        if (myModel.isFailed())
        {
            resetTestsView();
            myModel.setIsFailed(false);
        }

        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            mySnapshotHandler.readSnapshotFile();
        }

        // Listening starts on every show. Hide removes the listener, apart from the confirmation
        // case.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        super.showRequest();
    }

    /**
     * Returns the indication of whether the cabinet start-up commissioning is
     * ongoing.
     * 
     * @return Returns true if an cabinet start-up commissioning is ongoing,
     *         otherwise false.
     */
    protected boolean isCommissioningOnGoing()
    {
        return going;
    }

    /**
     * Returns if the exercise tilt option has been selected.
     * 
     * @return True if the exercise tilt option has been selected.
     */
    protected boolean isTiltExerciseSelected()
    {
        return tiltExercSelected;
    }

    /**
     * Return the model of the controller.
     * 
     * @return The model of the controller.
     */
    @Override
    public CabinetTestsModel getModel()
    {
        return myModel;
    }

    /**
     * Resets the state of the test view so that another round of testing can be
     * started. This method is called if the tests have failed.
     */
    private void resetTestsView()
    {
        // Clears the result tree nodes before the buttons return to READY.
        myView.getTestResultsTreeModel().clear();

        myView.enableButtonsForState(CabinetTestsView.TestsState.READY);
        myView.resetView(true);
    }

    /**
     * Processes a print test results request dispatched by the view.
     * 
     * @param testGuiEvent The event sent by the view.
     */
    private void processPrintTestResultsRequest(CabinetTestsGuiEvent testGuiEvent)
    {
        Object printResultsSummary = testGuiEvent.getParameter("OnlySummary");
        Object selectedTestNodeGroup = testGuiEvent.getParameter("TestGroup");

        // When OnlySummary is true, the group parameter is ignored. Without a group, all results
        // are printed.
        if (printResultsSummary != null && (Boolean)printResultsSummary)
        {
            myModel.printResultsSummary();
        } else
        {
            if (selectedTestNodeGroup == null)
            {
                myModel.printResults();
            } else
            {
                myModel.printGroupResults((CabinetTestGroup)selectedTestNodeGroup);
            }
        }
    }

    /**
     * Processes a save test results request dispatched by the view.
     * 
     * @param testGuiEvent The event sent by the view.
     */
    private void processSaveTestResultsRequest(CabinetTestsGuiEvent testGuiEvent)
    {
        String fileName = (String)testGuiEvent.getParameter("FileName");

        // AppendFile must be present; a missing value causes a NullPointerException on unboxing.
        boolean appendToFile =
            ((Boolean)testGuiEvent.getParameter("AppendFile")).booleanValue();

        Object printResultsSummary = testGuiEvent.getParameter("OnlySummary");
        Object selectedTestNodeGroup = testGuiEvent.getParameter("TestGroup");

        // Same rule as printing: the summary takes priority, then a selected group, then all
        // results.
        if (printResultsSummary != null && (Boolean)printResultsSummary)
        {
            myModel.saveResultsSummary(fileName, appendToFile);
        } else
        {
            if (selectedTestNodeGroup == null)
            {
                myModel.saveResults(fileName, appendToFile);
            } else
            {
                myModel.saveGroupResults(fileName, appendToFile,
                    (CabinetTestGroup)selectedTestNodeGroup);
            }
        }
    }

    /**
     * Processes a start test request dispatched by the view.
     * 
     * @param testGuiEvent The event sent by the view.
     */
    private void processStartTestRequest(CabinetTestsGuiEvent testGuiEvent,
                                         boolean exerciseTilt)
    {
        // A missing TestLength parameter is passed on as null.
        CabinetTestsModel.TestLength length =
            (CabinetTestsModel.TestLength)testGuiEvent.getParameter("TestLength");

        myModel.startTests(length, exerciseTilt);
    }

    /**
     * Implements <code>BTSExecutable</code> interface method.
     */
    public void execute()
    {
        showRequest();
    }

}
