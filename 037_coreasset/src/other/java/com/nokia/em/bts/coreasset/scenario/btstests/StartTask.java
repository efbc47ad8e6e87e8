/*
 * Runs a scenario on a background thread. It opens a scenario id on the owner's connection, sends
 * a create request, and reads replies for that id until the owner is marked done. A file-offer
 * reply must carry status 34; on success the session is recorded, the listener is told the
 * scenario started, a timeout is scheduled and each later message goes to the owner's dispatch. A
 * result-code reply is dispatched directly and then followed the same way. onFinish calls the
 * owner's finish so a waiting caller wakes and the id is released.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileOfferMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

class StartTask extends BackgroundTask {

    /**
     * Scenario whose fields this task reads and writes directly; its dispatch and finish set the
     * done flag that ends the receive loops.
     */
    final ScenarioTest owner;

    /** Text logged in snapshot mode, decoded once when the class is loaded. */
    private static final String DEBUG_TEXT = decode("");

    /**
     * Decodes a stored text by XOR-ing its characters with a repeating key.
     *
     * @param encoded stored text
     * @return decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    StartTask(ScenarioTest scenarioTest) {
        this.owner = scenarioTest;
    }

    /**
     * Contains algorithm for executing this task.
     */
    protected Object execute() {
		// In snapshot mode no scenario is created; the listener gets error 85 and the task returns
		// at once.
		if(CoreAssetFactory.isSnapshotMode())
		{
			owner.log.debug(DEBUG_TEXT);
			owner.listener.onError(85);
			return true;
		}

        BtsMessage message;
        // The id must be stored on the owner before sending, because dispatch, finish and cancel
        // all read owner.scenarioId.
        this.owner.scenarioId = this.owner.connection.createScenario();

        ScenarioCreateMessage create = new ScenarioCreateMessage(owner.scenarioId, owner.key, owner.description, owner.mode);

        owner.connection.sendToBTS(create);

        message = owner.connection.receiveFromBTS(owner.scenarioId);
        // create scenario response reception and handling

        if (message instanceof FileOfferMessage) {
            FileOfferMessage creationResultMsg = (FileOfferMessage) message;
            // 34 means the scenario was created
            if (creationResultMsg.getStatus() != 34) {
                // Failure statuses map to listener errors: 27 gives 4, 42 gives 6, and any other
                // gives -1. For example, status 42 reports error 6 and ends the task with no
                // session recorded.
                switch (creationResultMsg.getStatus()) {
                case 27:
                    owner.listener.onError(4);
                    return false;
                case 42:
                    owner.listener.onError(6);
                    return false;
                default:
                    owner.listener.onError(-1);
                    return false;
                } // end switch
            }

            owner.sessions.add(new RequestSource(owner.key,
                    owner.scenarioId, true));

            owner.listener.onStarted();
            // If cancel has already cleared running, no timeout is set and the receive loop is
            // skipped.
            if (owner.running) {
                TimerService.getInstance().schedule(owner.timeoutTask, owner.timeout);
                // The loop ends only when finish sets done. A null message makes dispatch clear
                // running but leaves done unset, so receiving goes on.
                while (!owner.done) {
                    message = owner.connection.receiveFromBTS(owner.scenarioId);
                    owner.dispatch(message);
                }
            } // end if running
            return false;
        }

        // Any other reply type skips both branches and returns false without dispatching.
        if (message instanceof ResultCodeMessage) {
            owner.dispatch(message);
            while (!owner.done) {
                message = owner.connection.receiveFromBTS(owner.scenarioId);
                owner.dispatch(message);
            }
        }
        return false;
    }

    /**
     * Contains the algorithm to execute after this task is finished.
     */
    @Override
    protected void onFinish() {
        super.onFinish();

        // Marks the owner done and notifies its lock, releasing a caller blocked in waitForResult.
        owner.finish();

    }
}
