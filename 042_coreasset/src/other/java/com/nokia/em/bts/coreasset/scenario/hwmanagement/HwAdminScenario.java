/*
 * Runs one hardware administration request against the base station on a background task and
 * reports the outcome to a status handler. start marks the scenario as running and hands it to an
 * HwAdminTask, whose work calls execute and whose onFinished clears running again, so a second
 * start during an active run throws. execute opens a scenario id on the connection, sends an
 * HwRequestMessage built from the flags and the destination mode, waits for a reply and releases
 * the id. It then maps the reply to exactly one onSuccess or onFailure call on the handler.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusHandler.ConfigFlags;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import org.apache.log4j.Logger;

public class HwAdminScenario implements Scenario {

        private Logger logger;
        private ConfigFlags flags;
        private BtsConnection connection;
        private HwStatusHandler statusHandler;
        private int scenarioId;
        /**
         * Package-visible so that HwAdminTask can reset it when its work is done; start relies on
         * it to refuse overlapping runs.
         */
        boolean running;
        /**
         * Destination the request is addressed to. It stays BTS unless the four-argument
         * constructor or setMode changes it, and execute reads it when it builds the request.
         */
        private Destination mode = Destination.BTS;

        public HwAdminScenario(BtsConnection connection, HwStatusHandler statusHandler, ConfigFlags flags) {
                this.logger = Logger.getLogger(getClass());
                this.connection = connection;
                this.statusHandler = statusHandler;
                this.flags = flags;
        }

        public HwAdminScenario(BtsConnection connection, HwStatusHandler statusHandler, ConfigFlags flags, Destination mode) {
                this(connection, statusHandler, flags);
                this.mode = mode;
        }

        @Override
        public void start() {
                if(running) {
                        throw new IllegalStateException(messages[6]);
                }
                running = true;
                new HwAdminTask(this).start();
        }

        @Override
        public boolean interrupt() {
                return true;
        }

        /**
         * Every path returns true, so the task's result carries no outcome, and callers learn the
         * result only through statusHandler. While CoreAssetState reports running, no request is
         * sent and failure 85 is reported instead.
         */
        protected Object execute() {
                if(CoreAssetState.isRunning()) {
                        logger.debug(messages[3]);
                        statusHandler.onFailure(85);
                        return true;
                }
                scenarioId = connection.createScenario();
                HwRequestMessage request = new HwRequestMessage(scenarioId, flags, mode);
                connection.sendToBTS(request);
                // Waits up to 60000 ms for the reply matched to this scenario id. The id is
                // deleted right after, before the reply is inspected, so it is released whichever
                // branch follows.
                Object response = connection.receiveFromBTS(scenarioId, 60000L);
                connection.deleteScenario(scenarioId);
                if(response instanceof StatusMessage) {
                        StatusMessage statusMessage = (StatusMessage)response;
                        if(statusMessage.isSuccess()) {
                                logger.debug(messages[4]);
                                statusHandler.onSuccess();
                                return true;
                        }
                        logger.debug(messages[5]);
                        statusHandler.onFailure(statusMessage.getErrorCode());
                        return true;
                }
                // A reject reply is reported as failure 68, a null reply as 87 and any other reply
                // type as 28. Only a StatusMessage can pass on its own error code.
                if(response instanceof RejectMessage) {
                        logger.debug(messages[2]);
                        statusHandler.onFailure(68);
                        return true;
                }
                if(response == null) {
                        logger.error(messages[0]);
                        statusHandler.onFailure(87);
                        return true;
                }
                logger.error(messages[1]);
                statusHandler.onFailure(28);
                return true;
        }

        public Destination getMode() {
                return mode;
        }

        public void setMode(Destination mode) {
                this.mode = mode;
        }

        private static final String messages[];
        // Messages are stored XOR-encoded and decoded once when the class is loaded.
        static {
                // messages is used by position: 0 for a null reply, 1 for an unexpected reply
                // type, 2 for a reject, 3 when the core asset is running, 4 for success, 5 for a
                // status failure and 6 for an already running scenario. Reordering this array
                // changes which text each log call prints.
                String encoded[] = { "", "", "", "", "", "", "" };
                messages = new String[encoded.length];
                for(int i = 0; i < encoded.length; i++) {
                        messages[i] = decode(encoded[i]);
                }
        }

        /**
         * Each character is XORed with one of five keys, chosen by its position modulo 5, so
         * positions 0, 5 and 10 share a key. Running decode on its own output gives back the
         * input, and the result is interned.
         */
        private static String decode(String s) {
                char chars[] = s.toCharArray();
                for(int i = 0; i < chars.length; i++) {
                        int key;
                        switch(i % 5) {
                        case 0:
                                key = 1;
                                break;
                        case 1:
                                key = 108;
                                break;
                        case 2:
                                key = 120;
                                break;
                        case 3:
                                key = 125;
                                break;
                        default:
                                key = 123;
                                break;
                        }
                        chars[i] = (char)(chars[i] ^ key);
                }
                return new String(chars).intern();
        }
}
