package com.nokia.em.arieltrs.gui.ipconnectivity;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * IP connectivity test controller.
 *
 */
public final class IpConnectivityTestControl extends ControllerBase implements PropertyChangeListener {


    /**
     * GUI view.
     */
    private IpConnectivityTestView myIpConnectivityTestView;

    /**
     * Main controller.
     */
    private final EmMainControlImpl myMainControl;

    /**
     * Business model.
     */
    private IpConnectivityTestModel myModel;


    /**
     * Constructor.
     *
     * @param mainControl main controller
     */
    public IpConnectivityTestControl(final EmMainControlImpl mainControl) {
        // The constructor registers this controller as a status listener so that propertyChange
        // receives "state" events. doDestroy removes it again.
        myMainControl = mainControl;

        UserInterface ui = PoseidonRuntime.getRuntime().
                    getService(UserInterface.class);
        myIpConnectivityTestView = new IpConnectivityTestView(this,
                ui.getFrame(), mainControl.getSettings());
        // The view is also stored in the inherited myView field so that ControllerBase works on
        // the same view instance.
        myView = myIpConnectivityTestView;

        myMainControl.addStatusListener(this);
    }


    /**
     * @return true if the view can be hidden
     */
    public boolean canHide() {
        return myIpConnectivityTestView.canHide();
    }

    /**
     * @return main controller
     */
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    /**
     * Called when user requests help.
     */
    public void helpRequest() {

        myMainControl.helpRequested(myIpConnectivityTestView,
                "TRS_IpConnectivityTest");

    }


    /* (none-Javadoc)
     * @see java.beans.PropertyChangeListener
     * #propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {

        // State events are ignored while the dialog is hidden. showRequest builds a fresh model
        // anyway the next time the dialog opens.
        if (myIpConnectivityTestView.isVisible()
                && "state".equals(event.getPropertyName())) {
            // The unboxing assumes the "state" event always carries a non-null Integer. A null or
            // other type would throw here.
            switch ((Integer)event.getNewValue()) {
            case 1:
            case 4:
                // test does not work offline
                myIpConnectivityTestView.canHide();
                // States 1 and 4 close the dialog and swap in a no-argument model, so no test can
                // run against the node in those states.
                myIpConnectivityTestView.handleWindowClosing();
                myModel = new IpConnectivityTestModel();
                break;
            case 3:
                // State 3 rebuilds the model from the main controller's model root.
                myModel = new IpConnectivityTestModel(
                        myMainControl.getModelRoot());
                break;
            default:
                // In any other state, the IUB IP and Ethernet flags of the previous model are
                // kept. A model is only created from scratch when none exists yet.
                myModel = myModel == null ? new IpConnectivityTestModel()
                        : new IpConnectivityTestModel(myModel.isIubIpModel(),
                                myModel.isEthernetAvailable());
            }
            myIpConnectivityTestView.setUsedModel(myModel);
        }
    }


    /* (none-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase
     * #showRequest()
     */
    @Override
    public void showRequest() {
        showRequest(null);
    }

    /**
     * Shows IP connectivity test dialog.
     *
     * @param scope IP connectivity test scope
     */
    public void showRequest(final IpConnectivityTestModel.Scope scope) {
        // Every show builds a new model from the current model root, so a reopened dialog never
        // shows a stale model.
        myModel = new IpConnectivityTestModel(myMainControl.getModelRoot());
        myIpConnectivityTestView.setUsedModel(myModel);
        // A null scope leaves the view's scope selection unchanged.
        if (scope != null) {
            myIpConnectivityTestView.setSelectedScope(scope);
        }
        myIpConnectivityTestView.showRequest();
    }

    /**
     * Starts IP connectivity test.
     *
     * @param testCase IP connectivity test case
     * @param testListener IP connectivity test model listener
     */
    public void startRequest(final IpConnectivityTestModel.TestCase testCase,
            final IpConnectivityTestModelListener testListener) {
        // In snapshot mode the user only gets a warning and no test is started.
        if (myMainControl.isSnapshotMode()) {
            // snapshot mode warning
            myMainControl.notifyUser(
                    EmMainControl.NotifyReason.SNAPSHOT_SENDING);
        } else {
            // This assumes showRequest or a state event has already set myModel. Otherwise it is
            // null here.
            myModel.start(testCase, testListener);
        }
    }

    /**
     * Stops IP connectivity test case execution.
     */
    public void stopRequest() {
        // This also assumes myModel is non-null, which is not true before the first show or after
        // doDestroy.
        myModel.stop();
    }


    /* (none-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#doDestroy()
     */
    @Override
    protected void doDestroy() {

        // The listener is removed before the fields are cleared, so a late state event cannot
        // reach a nulled view.
        myMainControl.removeStatusListener(this);
        myIpConnectivityTestView = null;
        myModel = null;
    }

}
