/*
 * Background work for ResetScenario. compute refuses to run while CoreAssetState reports running;
 * otherwise it opens a scenario, sends the request built by the scenario's createMessage, waits
 * for one reply and reports it to the scenario's callback. cleanUp deletes the scenario, closes
 * the task and clears the scenario's running flag. The static ResetScenario.swapped flag, read
 * once per run, decides whether compute returns after the first reported outcome or keeps
 * evaluating the later checks.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetRunner extends BackgroundTask {

        /**
         * Kept as a field so cleanUp can delete the scenario that compute opened; if compute
         * returned at the busy check, it still holds 0.
         */
        int scenarioId;

        ResetScenario outer;

        private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

        // Recovers the text of an encoded string literal.
        private static String decode(String text) {
                char[] chars = text.toCharArray();
                for (int pos = 0; pos < chars.length; pos++) {
                        int key;
                        switch (pos % 5) {
                        case 0:
                                key = 15;
                                break;
                        case 1:
                                key = 28;
                                break;
                        case 2:
                                key = 127;
                                break;
                        case 3:
                                key = 104;
                                break;
                        default:
                                key = 43;
                                break;
                        }
                        chars[pos] = (char) (chars[pos] ^ key);
                }
                return new String(chars).intern();
        }

        ResetRunner(ResetScenario outer) {
                this.outer = outer;

        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#compute()
         */
        protected Object compute() {
                boolean x = ResetScenario.swapped;
                if (CoreAssetState.isRunning()) {
                        outer.logger.debug(STRINGS[3]);
                        outer.callback.testFailed(85);
                        return true;
                }

                scenarioId = outer.connection.createScenario();
                // createMessage can be overridden, so when the owner is a ResetWithOptions its
                // option request is built here.
                ResetRequest resetRequest = outer.createMessage(scenarioId);

                outer.connection.sendToBTS(resetRequest);

                BtsMessage resetResult = outer.connection.receiveFromBTS(
                                scenarioId, 480000);

                if (resetResult instanceof StatusMessage) {
                        StatusMessage statusMessage = (StatusMessage) resetResult;

                        if (!statusMessage.isSuccess()) {
                                int errorCode = statusMessage.getErrorCode();
                                outer.callback.testFailed(errorCode);
                                // With swapped false, each outcome returns at once. With swapped
                                // true, a failed status reports testFailed(errorCode), then
                                // testSucceeded, then falls through to the checks below.
                                if( !x) return true;
                        }
                        outer.callback.testSucceeded();
                        if( !x) return true;

                }

                if (resetResult instanceof FailureMessage2) {
                        outer.callback.testFailed(68);
                        if( !x) return true;
                }

                // With swapped false, this is reached only for a null reply or a reply that is
                // neither StatusMessage nor FailureMessage2; either way the run ends with
                // testFailed(28).
                if (resetResult != null) {
                        outer.logger.debug(STRINGS[4] + resetResult.getClass() + STRINGS[1]);
                        if( x) outer.logger.debug(STRINGS[2]);
                } else {
                        outer.logger.debug(STRINGS[2]);
                }

                outer.callback.testFailed(28);

                return true;

        }

        @Override
        protected void cleanUp() {
                outer.connection.deleteScenario(scenarioId);
                // A failure to close is logged and does not stop running from being reset.
                try {
                        this.close();
                } catch (Exception e) {
                        outer.logger.error(STRINGS[0], e);
                }
                outer.running = false;
        }

}
