/*
 * Carries out the status query that BtsStatusScenario.start launches. It takes the scenario id
 * from the owner's request, records it as current in the shared state holder, and makes sure the
 * connection holds a scenario for that id. It then sends a CoreAssetNameMessage and turns the
 * single reply into one ScenarioListener step. All the state it works on belongs to the owner and
 * is reached through package-private fields. finish clears the owner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.message.CoreAssetNameMessage;
import com.nokia.em.bts.coreasset.message.TagCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Task that fetches the BTS status for a {@link BtsStatusScenario}.
 */
class BtsStatusTask extends AsyncTask {

    /**
     * Define the owner for the task
     */
    final BtsStatusScenario owner;

    /**
     * Define the scenario ID for the task
     */
    int scenarioId;

    private static final String[] STRINGS;

    static {
        // The texts are stored XOR-encoded with a five-character rolling key.
        String[] encoded = {"", ""};
        char[] key = {83, 47, 119, 105, 18};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * Default constructor for the task
     *
     * @param owner specify the owner for the task
     */
    BtsStatusTask(BtsStatusScenario owner) {
        super();
        this.owner = owner;
    }

    protected Object execute() {

        // In snapshot mode nothing is sent to the BTS: the listener gets STATUS_SKIPPED (85) and
        // the task returns before touching the state holder or connection.
        if (BtsCoreFacade.isSnapshotMode()) {
            owner.log.debug(STRINGS[1]);
            owner.listener.onStep(ScenarioListener.STATUS_SKIPPED);
            return true;
        }

        scenarioId = owner.source.getScenarioId();
        owner.stateHolder.setCurrentScenario(scenarioId);

        Object scenario = owner.connection.getScenario(scenarioId);

        // A scenario is created on the connection only when none exists for this id, so repeated
        // status queries reuse the existing one.
        if (scenario == null) {
            owner.connection.createScenario(scenarioId);
        }

        // ask the BTS for the scenario status
        BtsMessage m = new CoreAssetNameMessage(scenarioId, owner.source.getName());
        owner.connection.sendToBTS(m);
        m = owner.connection.receiveFromBTS(scenarioId);
        // A null reply is not treated as failed here; it skips this branch and, not being a
        // TagCodeMessage, ends as STATUS_FAILED (28) below. A failed reply reports step 117 and
        // returns without its type being checked.
        if (m != null && m.isFailed()) {
            // fetch m failed
            owner.listener.onStep(117);
            owner.log.error(STRINGS[0]);
            return true;
        }

        if (m instanceof TagCodeMessage) {
            TagCodeMessage tagmessage = (TagCodeMessage) m;
            // Each reply yields exactly one onStep call. For example, code 40 gives STATUS_READY
            // (3), code 106 gives STATUS_LINK_DOWN (16), and any unlisted code such as 41 gives
            // STATUS_UNKNOWN (-1).
            switch (tagmessage.getCode()) {
                case 34:
                    owner.listener.onStep(ScenarioListener.STATUS_CONNECTED);
                    break;
                case 39:
                    owner.listener.onStep(ScenarioListener.STATUS_RESET);
                    break;
                case 40:
                    owner.listener.onStep(ScenarioListener.STATUS_READY);
                    break;
                case 58:
                    owner.listener.onStep(ScenarioListener.STATUS_BUSY);
                    break;
                case 59:
                    owner.listener.onStep(ScenarioListener.STATUS_IDLE);
                    break;
                case 105:
                    owner.listener.onStep(ScenarioListener.STATUS_WARNING);
                    break;
                case 106:
                    owner.listener.onStep(ScenarioListener.STATUS_LINK_DOWN);
                    break;
                case 107:
                    owner.listener.onStep(ScenarioListener.STATUS_LINK_UP);
                    break;
                case 108:
                    owner.listener.onStep(ScenarioListener.STATUS_CONFIG);
                    break;
                default:
                    owner.listener.onStep(ScenarioListener.STATUS_UNKNOWN);
            }
        } else {

            owner.listener.onStep(ScenarioListener.STATUS_FAILED);

        }

        // Every path returns true, so the outcome reaches callers only through the listener.
        return true;
    }

    @Override
    protected void finish() {
        // While the owner's flag stays set, BtsStatusScenario.start throws IllegalStateException;
        // clearing it allows another query.
        owner.started = false;
    }

}
