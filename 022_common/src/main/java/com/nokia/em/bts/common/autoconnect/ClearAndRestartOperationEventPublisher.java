/*
 * Fans out the start, success and failure events of clearing autoconnection parameters to two
 * listener lists held by one shared instance. Scenario callbacks reach it through
 * ClearAndRestartOperationScenarioListener. Operations join the operation list before running the
 * clear and leave it once the clear ends. Start and success events go to both lists, while failure
 * events go only to the operation list.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClearSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class ClearAndRestartOperationEventPublisher {

    /**
     * These listeners hear only start and success, because notifyFailed never reaches this list.
     */
    private List<ClearSuccessListener> myClearStartAndSuccessListener = new ArrayList<>();
    private List<ClearAndRestartOperationListener> myClearOperationListeners = new ArrayList<>();

    private static ClearAndRestartOperationEventPublisher theInstance;

    private ClearAndRestartOperationEventPublisher() {

    }

    public void addStartAndSuccessListener(ClearSuccessListener scenario) {
        myClearStartAndSuccessListener.add(scenario);
    }

    public void addOperationListener(ClearAndRestartOperationListener scenario) {
        myClearOperationListeners.add(scenario);
    }

    public void removeStartAndSuccessListener(ClearSuccessListener scenario) {
        myClearStartAndSuccessListener.remove(scenario);
    }

    public void removeOperationListener(ClearAndRestartOperationListener scenario) {
        myClearOperationListeners.remove(scenario);
    }

    public void notifyStarted() {
        // Both lists are walked directly here, so a listener must not add or remove itself while
        // handling a start event.
        myClearStartAndSuccessListener.forEach(scenario -> scenario.autoconnParamsClearStarted());
        myClearOperationListeners.forEach(scenario -> scenario.autoconnParamsClearStarted());
    }

    protected void notifySuccess() {
        myClearStartAndSuccessListener.forEach(scenario -> scenario.autoconnParamsClearSuccess());
        // Walks a copy because ClearAndRestartOperation removes itself from this list inside its
        // success and failure callbacks, which would otherwise change the list in the middle of
        // forEach.
        List<ClearAndRestartOperationListener> listenersToNotify = new ArrayList<>(myClearOperationListeners);
        listenersToNotify.forEach(scenario -> scenario.autoconnParamsClearSuccess());
    }

    public void notifyFailed(int failedReason) {
        List<ClearAndRestartOperationListener> listenersToNotify = new ArrayList<>(myClearOperationListeners);
        listenersToNotify.forEach(scenario -> scenario.autoconnParamsClearFailed(failedReason));
    }

    /**
     * Creates the instance on the first call and then returns that same one until setInstance
     * replaces it. The creation is not synchronized.
     */
    public static ClearAndRestartOperationEventPublisher getInstance() {
        if (theInstance == null) {
            theInstance = new ClearAndRestartOperationEventPublisher();
        }
        return theInstance;
    }

    /**
     * Replaces the shared instance for every later getInstance call. Listeners that already hold
     * the old instance keep using it.
     */
    protected static void setInstance(ClearAndRestartOperationEventPublisher newMockInstance) {
        theInstance = newMockInstance;
    }

}
