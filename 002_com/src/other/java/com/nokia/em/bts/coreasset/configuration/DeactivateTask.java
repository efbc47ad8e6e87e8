/*
 * Runs one deactivation exchange over the owner's BTS connection. It calls createScenario(true),
 * sends a request for the owner's index with 13 as the final value instead of 12, and reads up to
 * two replies from that scenario. Rejection, acceptance and every failure go to the listener from
 * doInBackground, and done reports success once it reads back a TRUE result.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.ActivationResult;
import com.nokia.em.bts.coreasset.message.ConfigRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class DeactivateTask extends ScenarioThread {

    final CoreAssetConfig2 owner;

    final ConfigListener listener;

    DeactivateTask(CoreAssetConfig2 owner, ConfigListener listener) {
        this.owner = owner;
        this.listener = listener;
    } // DeactivateTask(CoreAssetConfig2 owner, ConfigListener listener)

    @Override
    protected Object doInBackground() {
        Object object;
        // Every exit below deletes this scenario exactly once, so any added return must delete it
        // too.
        int scenarioId = owner.btsConnection.createScenario(true);
        ConfigRequest request = new ConfigRequest(scenarioId, owner.getIndex(), 55, 13);
        owner.btsConnection.sendToBTS(request);
        object = owner.btsConnection.receiveFromBTS(scenarioId);
        // The first reply must be an ErrorMessage verdict; any other type falls through to the
        // generic failure after this block.
        if (object instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) object;
            if (!errorMessage.isAccepted()) {
                listener.onRejected(errorMessage.getReason());
                owner.btsConnection.deleteScenario(scenarioId);
                return Boolean.FALSE;
            }
            listener.onAccepted();
            object = owner.btsConnection.receiveFromBTS(scenarioId);
            if (object instanceof ActivationResult) {
                ActivationResult activationResult = (ActivationResult) object;
                int status = activationResult.getStatus();
                owner.btsConnection.deleteScenario(scenarioId);
                // Status 36 alone means success; any other status reaches onFailure unchanged.
                if (status == 36) {
                    return Boolean.TRUE;
                } else {
                    listener.onFailure(status);
                    return Boolean.FALSE;
                }
            }
        }
        owner.btsConnection.deleteScenario(scenarioId);
        // Reached when the first reply is not an ErrorMessage or the second is not an
        // ActivationResult; a null reply reports 87, anything else reports 28.
        if (object == null) {
            listener.onFailure(87);
            return Boolean.FALSE;
        } else {
            listener.onFailure(28);
            return Boolean.FALSE;
        }
    } // DeactivateTask.doInBackground()

    @Override
    protected void done() {
        try {
            Boolean result = (Boolean) getResult();
            // FALSE needs no call here, since the listener already heard why in doInBackground.
            if (result.booleanValue())
                listener.onSuccess();
        } catch (Exception e) {
            // Exceptions from reading or casting the result, or thrown by onSuccess, are logged
            // and reported as 30, so onFailure may follow onSuccess.
            owner.log.error(e);
            listener.onFailure(30);
        }
    } // DeactivateTask.done()

} // DeactivateTask
