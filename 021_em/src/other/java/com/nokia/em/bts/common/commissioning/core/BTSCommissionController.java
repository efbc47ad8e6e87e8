package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.eqview.block.BlockUnblockDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.test.TestUtils;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControlListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.pages.AdditionalSettingsPage;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.gui.commission.pages.TestPage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

import java.util.Vector;

/**
 * Extends the {@code CommissionController}
 *
 */
public class BTSCommissionController extends CommissionController
        implements TestControlListener, ResetListener
{

    /** Resource bundle. */
    private ResourceBundle myBundle = I18n.getI18n().getBundle(
        getClass());

    /** Set to true if any active tests are running. */
    private boolean myIsActiveTestRunning;

    /** Swing worker used to fetch test data. */
    private SwingWorker myFetchTestsWorker;

    /**
     * Exit selection.
     */
    public static enum ExitSelection
    {
        /** Exit. */
        EXIT,
        /** Don't exit. */
        DONT_EXIT;
    }

    /**
     * Constructor - to be called by subclasses.
     *
     * @param iconName The name of the icon for this wizard.
     * @param wizardName The name of the wizard.
     * @param session session object.
     */
    public BTSCommissionController( String iconName, String wizardName,
        CommissionSession session)
    {
        super(iconName, wizardName, session);
    }

    /**
     * When request for cancel is received, begins the cancel operation as
     * long checks are passed.
     *
     */
    @Override
    public void cancelRequest()
    {
        PWizardPage page = getCurrentPage();

        // Nothing happens unless the page agrees to cancel.
        if (page.doCancel())
        {
            // After parameters were sent, a BTS left in test dedicated state is offered an exit
            // through reset instead of a plain cancel.
            if (isAfterParametersSending(page) && isBTSInTestDedicatedState())
            {
                requestExitTestState(page);
            }
            else
            {
                super.cancelRequest();
            }
        }
    }

    /**
     * Finish commissioning.
     *
     */
    @Override
    public void finishRequest()
    {
        PWizardPage page = getCurrentPage();

        // Finishing from test dedicated state always goes through the exit prompt, whatever the
        // page.
        if (isBTSInTestDedicatedState())
        {
            requestExitTestState(page);
        }
        else
        {
            super.finishRequest();
        }
    }

    /**
     * Request exit from test state. Fetches active test data asynchronously
     * and then shows the exit test state message. Does nothing for small cells.
     *
     * @param page instance of {@code PWizardPage}
     */
    public void requestExitTestState(PWizardPage page)
    {
        // For small cells this does nothing, so cancel or finish in test state then has no effect.
        if (!StaticInfo.isSmallCell())
        {
            // Runs off the event thread, because requestActiveTestData blocks until the callback
            // arrives or the timeout expires.
            myFetchTestsWorker = new SwingWorker()
            {
                public final Object construct()
                {
                    requestActiveTestData();
                    ((BTSCommissionView) myView).showExitTestStateMessage(
                        myIsActiveTestRunning);
                    return Boolean.TRUE;
                }
            };

            myFetchTestsWorker.start();

        }
    }

    /**
     * Returns true, if action occurred after parameters sending.
     *
     * @param page {@code PWizardPage}
     * @return boolean
     */
    public boolean isAfterParametersSending(PWizardPage page)
    {
        // A send page counts only once its Next button is enabled.
        return ((page instanceof SendPage && page.isNextEnabled()) ||
            page instanceof AdditionalSettingsPage ||
            page instanceof TestPage);
    }
    
    @Override
    protected PWizardView createView(PWizardController controller,
        String wizardName, String iconName)
    {
        return new BTSCommissionView(controller, wizardName, iconName);
    }

    /**
     * Returns true if BTS is in test state.
     * @return boolean true/false
     */
    private boolean isBTSInTestDedicatedState()
    {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        SiteModel site = hwService.getSiteModel(SiteModel.class);
        // The operational state is read from the hardware model at each call, not cached.
        int operationalStatus = site.getOperationalState();
        // 42: test dedicated operational state
        return (operationalStatus == 42);
    }

    /**
     * Exit test state.
     */
    private void resetBTS()
    {
        //Exit test state by initiating normal reset (including initialization)
        ResetListener resetListener = CoreUtils.spinOver(this);

        // The false argument is passed through unchanged to the scenario manager's reset scenario.
        Scenario normalReset =
            ManagerBundle.getScenarioManager().getResetScenario(
                resetListener, false);

        normalReset.execute();
    }

    /**
     * Exit request.
     * @param selection confirmation dialog selection.
     */
    public void exitRequest(ExitSelection selection)
    {
        if (ExitSelection.EXIT.equals(selection))
        {
            resetBTS();
        }
    }

    /**
     * Request active tests data. This method is synchronized and runs in a
     * swing worker thread. It blocks until active tests data has been received
     * with listener callback or the timeout expires.
     *
     */
    private synchronized void requestActiveTestData()
    {
        // Reset first so an expired wait with no callback reports no active tests.
        myIsActiveTestRunning = false;
        
          //request active tests
        TestControlListener tcListener =
            CoreUtils.spinOver(this);
        Scenario scenario =
            ManagerBundle.getScenarioManager().getActiveTestsScenario(tcListener);

        // The callback can arrive before the wait below, but it blocks on this object's monitor,
        // which this method holds until wait releases it.
        scenario.execute();

        // Waits at most this setting, 60000 ms by default; the wait does not loop, so a spurious
        // wakeup also ends it.
        int intTimeoutFetch = TestUtils.getInstance().getSettings().get(
            "FileTransferWait", 60000);

        try
        {
            wait(intTimeoutFetch);
        }
        catch (InterruptedException ie)
        {
            myLogger.error(
                "Interrupted. Failed to fetch active tests from BTS in commissioning.",
                ie);
        }
    }

    /**
     * From ResetListener.
     * @param intBtsOperationalState operational state
     */
    public void initializingCompleted(int intBtsOperationalState)
    {
       myLogger.info("Exit test dedicated state from commissioning - " +
             "site reset initializing completed.");
    }

    /**
     * From ResetListener.
     * @param intNackReason NACKed reason
     */
    public void initializingFailed(int intNackReason)
    {
        myLogger.error("Exit test dedicated state from commissioning - " +
              "site initializing failed.");
    }

    /**
     * From ResetListener.
     * @param intNackReason NACKed reason
     */
    public void resetFailed(int intNackReason)
    {
        myLogger.error("Exit test dedicated state from commissioning - " +
              "site reset failed with reason:" + intNackReason);
        // 117: unauthorised operation, 68: request timeout
        if (intNackReason == 117)
        {
            // Unauthorised operation is reported with its own dialog.
            StaticDialogs.showUnauthorizedOperationError();
        }
        else if (intNackReason == 68)
        {
            // A request timeout is reported as the BTS not responding.
            StaticDialogs.showBTSNotRespondError(myBundle
                .getString("BU.SiteReset_Title"));
        }
        else
        {
            // Any other NACK reason shows the generic reset failure dialog with the site name.
            BTSHwModelService hwService =
                (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
            SiteModel site =
                hwService.getSiteModel(SiteModel.class);
            BlockUnblockDialogs.showSiteResetFailed(site.getName());
        }
    }

    /**
     * From ResetListener.
     */
    public void resetStarted()
    {
        myLogger.error("Exit test dedicated state from commissioning - " +
              "site reset started.");
    }
    
    /**
     * Called when fetching active tests has failed. Marks no active tests
     * running and wakes up the waiting request.
     *
     * @param intNackReason NACK reason
     */
    public synchronized void activeTestsReceiveFailed(int intNackReason)
    {
        // 117: unauthorised operation
        if (intNackReason == 117)
        {
            StaticDialogs.showUnauthorizedOperationError();
        }
        myLogger.error("Exit test dedicated state from commissioning - " +
              "active tests received failed with reason: " + intNackReason);

        //active test running is unknown
        myIsActiveTestRunning = false;
        // Wakes requestActiveTestData early instead of leaving it to time out.
        notifyAll();
    }

    /**
     * Called when active tests have been received. Records whether any test
     * is running and wakes up the waiting request.
     * @param vecActiveTests containing active tests.
     */
    public synchronized void activeTestsReceived(Vector vecActiveTests)
    {
        StringBuffer sb = new StringBuffer();
        // Every element is cast to BtsTest, so an element of any other type throws here.
        for (Object obj : vecActiveTests)
        {
            BtsTest test = (BtsTest) obj;
            sb.append(test.getTestType());
        }
        myLogger.info("Exit test dedicated state from commissioning - " +
              "active tests received OK with tests: " + sb.toString());

        if (vecActiveTests.size() > 0)
        {
            myIsActiveTestRunning = true;
        }
        else
        {
            myIsActiveTestRunning = false;
        }
        // Wakes the waiting request so the exit message is shown at once.
        notifyAll();
    }
}
