/*
 * Performs the same two-reply exchange as ActivateTask for a CoreAssetConfiguration2. It differs
 * only in opening the scenario with createScenario(true) and sending 13 rather than 12 as the
 * command's last value. Rejection and errors are reported from execute, and success through
 * onFinished in onComplete.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.message.Config;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DeactivateTask extends BackgroundTask {

    private final CoreAssetConfiguration2 sitee2;
    private final ResultListener rl;

    DeactivateTask(CoreAssetConfiguration2 sitee2, ResultListener listener) {
        this.sitee2 = sitee2;
        this.rl = listener;
    }

    @Override
    protected Object execute() {
        int scenario = sitee2.btsConnection.createScenario(true);
        CommandMessage apttivate = new CommandMessage(
                scenario, sitee2.getMode(), 55,
                13);
        sitee2.btsConnection.sendToBTS(apttivate);
        // the first reply acknowledges the request, the second one carries the result code
        BtsMessage response = sitee2.btsConnection.receiveFromBTS(scenario);
        // A first reply of any other type, null included, goes to the shared cleanup below.
        if (response instanceof ResultMessage) {
            ResultMessage result = (ResultMessage) response;
            if (!result.isAccepted()) {
                rl.onRejected(result.getReason());
                sitee2.btsConnection.deleteScenario(scenario);
                return false;
            }
            rl.onAccepted();
            response = sitee2.btsConnection.receiveFromBTS(scenario);
            if (response instanceof Config) {
                Config configure = (Config) response;
                int errorCode = configure.getResultCode();
                sitee2.btsConnection.deleteScenario(scenario);
                // Result code 36 alone means success; every other code reaches onError unchanged,
                // after the scenario is already deleted.
                if (errorCode == 36) {
                    return true;
                }
                rl.onError(errorCode);
                return false;
            }
        }
        sitee2.btsConnection.deleteScenario(scenario);
        // A missing reply at either step is reported as 87, and a reply of an unexpected type as
        // 28.
        if (response == null) {
            rl.onError(87);
            return false;
        }
        rl.onError(28);
        return false;
    }

    @Override
    protected void onComplete() {
        try {
            // Nothing is called for false, since execute already notified the listener. An
            // exception while reading or unboxing the result is logged and reported as 30.
            if ((Boolean) getResult()) {
                rl.onFinished();
            }
        } catch (Exception e) {
            sitee2.log4.error(e);
            rl.onError(30);
        }
    }
}
