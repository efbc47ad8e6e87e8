/*
 * Handles the outcome of a model build for one BTS connection, as a ModelListener tied to a single
 * FactoryBuilder. On success it stores the configured site, may resync to BTS time, builds the
 * hardware model, initializes the factory through the owner, records an event and marks the
 * session connected. On failure it disconnects and reports a connect failure with a localized
 * title and message. Session, logger, resource bundle and site are all reached through
 * FactoryBuilder's static accessors on the owner, and log texts and bundle keys come from a string
 * table filled once at class load. The site must be stored before createHwModel, initFactory and
 * onConnected run, since each reads it back.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.BTSFactoryInitialisationException;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Mode;

public class FactoryBuilder$ModelListenerConnectImpl implements ModelListener {
    // Decodes the string table used by this class
    static {
        // The table has 18 slots; each pass of the outer loop converts one entry, and the switch
        // below picks the next slot, so entries are filled in order from index 0 to 17.
        String[] table = new String[18];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // Step -1 selects the default case on the first pass, which stores slot 0 and moves on to
        // slot 1 with step 0; after that, step n stores slot n+1.
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // The flag alternates: false means transform the character at pos, true means test
            // whether pos has reached the end. With more than one character the loop starts at the
            // end test; otherwise the first character is transformed before any test.
            boolean checkLength = length > 1;
            while (true) {
                if (!checkLength) {
                    // Each character is XORed with one of five keys chosen by its position modulo
                    // 5; for example pos 7 gives 7 % 5 = 2 and uses 124, and pos 10 wraps back to
                    // 64.
                    switch (pos % 5) {
                        case 0: {
                            chars[pos] ^= 64;
                            break;
                        }
                        case 1: {
                            chars[pos] ^= 44;
                            break;
                        }
                        case 2: {
                            chars[pos] ^= 124;
                            break;
                        }
                        case 3: {
                            chars[pos] ^= 4;
                            break;
                        }
                        default: {
                            chars[pos] ^= 102;
                            break;
                        }
                    }
                    pos++;
                    checkLength = true;
                    continue;
                }
                // Once every character is transformed, the result is interned and stored at the
                // current slot, and the case for the current step sets the slot and step for the
                // next entry before restarting the outer loop.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0: {
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        }
                        case 1: {
                            target[index] = value;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        }
                        case 2: {
                            target[index] = value;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        }
                        case 3: {
                            target[index] = value;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        }
                        case 4: {
                            target[index] = value;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        }
                        case 5: {
                            target[index] = value;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        }
                        case 6: {
                            target[index] = value;
                            target = table;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        }
                        case 7: {
                            target[index] = value;
                            target = table;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        }
                        case 8: {
                            target[index] = value;
                            target = table;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        }
                        case 9: {
                            target[index] = value;
                            target = table;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        }
                        case 10: {
                            target[index] = value;
                            target = table;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        }
                        case 11: {
                            target[index] = value;
                            target = table;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        }
                        case 12: {
                            target[index] = value;
                            target = table;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        }
                        case 13: {
                            target[index] = value;
                            target = table;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        }
                        case 14: {
                            target[index] = value;
                            target = table;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        }
                        case 15: {
                            target[index] = value;
                            target = table;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        }
                        // The last step stores slot 17 and only then assigns the table to strings,
                        // so the field is set once, after all 18 entries are filled.
                        case 16: {
                            target[index] = value;
                            strings = table;
                            break decode;
                        }
                        default: {
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                        }
                    }
                }
                checkLength = false;
            }
        }
	}

    /**
     * The enclosing builder; every session, logger, bundle and site access goes through
     * FactoryBuilder's static accessors on this reference.
     */
    final FactoryBuilder                           owner;

    public FactoryBuilder$ModelListenerConnectImpl(FactoryBuilder factoryBuilder) {
        super();
		owner = factoryBuilder;
	}

	/**
	 * Returns early without the final debug log in two cases: a session that is interrupted and
	 * not currently connected, checked either before anything is built or after the factory has
	 * been notified.
	 */
	public void buildSucceeded() {
        {
            // An interrupted session that has lost its connection is only logged; in every other
            // case the site is taken from the configuration manager and stored on the owner.
            if (!FactoryBuilder.sessionOf(owner).isCurrentlyConnected()) {
                if (FactoryBuilder.sessionOf(owner).isInterrupted()) {
                    FactoryBuilder.loggerOf(owner).debug(strings[1]);
                    return;
                } else {
                    FactoryBuilder.storeSite(this.owner, ManagerBundle.getConfigurationManager().getSite());
                }
            } else {
                FactoryBuilder.storeSite(this.owner, ManagerBundle.getConfigurationManager().getSite());
            }
        }
        // On both branches the flag ends up holding whether a snapshot is opening; the interrupted
        // state read in the else branch only decides whether time is adjusted to the BTS.
        boolean homeInterruptedInMode = false;
        if (FactoryBuilder.siteOf(this.owner) == null) {
            homeInterruptedInMode = ManagerBundle.getSnapshotManager().isSnapshotOpening();
        } else {
            homeInterruptedInMode = FactoryBuilder.sessionOf(this.owner).isInterrupted();
            if (homeInterruptedInMode) {
                FactoryBuilder.loggerOf(this.owner).debug(strings[5]);
                ManagerBundle.getTimeManager().adjustToBTSTime(new BTSTimeListenerImpl());
            }
            homeInterruptedInMode = ManagerBundle.getSnapshotManager().isSnapshotOpening();
        }

        // Left at its initial value when a snapshot is opening; it is only used in the event text
        // for an interrupted session.
        String connPort = "";

        {
            if (!homeInterruptedInMode) {
                // The runtime parameter value is kept for a local connection; otherwise the stored
                // site's address replaces it.
                connPort = PoseidonRuntime.getRuntime().getParameters().getFirstValue(strings[7]);

                boolean localConnection = FactoryBuilder.sessionOf(this.owner).isLocalConnection();
                if (!localConnection) {
                    connPort = FactoryBuilder.siteOf(this.owner).getAddress();
                }
            }
            try {
                // Both calls run before any event or connect notification, so an exception from
                // either skips onConnected and goes straight to the catch below.
                createHwModel();

                initFactory();
                if (FactoryBuilder.sessionOf(owner).isInterrupted()) {
                    // Interrupted sessions record the site name, a space and connPort; other
                    // sessions record the name only.
                    StaticInfo.addEvent(strings[4], FactoryBuilder.siteOf(owner).getName() + " " + connPort);
                    FactoryBuilder.loggerOf(owner).info(strings[8]);
                } else {
                    StaticInfo.addEvent(strings[10], FactoryBuilder.siteOf(owner).getName());
                }
                // The snapshot-opening flag is passed as wasConnected, so the connection state is
                // set only when no snapshot is opening.
                onConnected(homeInterruptedInMode);
                // After the factory has been notified, a session that is not opening a snapshot,
                // is not currently connected and is interrupted gets a disconnect notice, and the
                // method returns.
                if ((!homeInterruptedInMode)) {
                    if (!(FactoryBuilder.sessionOf(this.owner).isCurrentlyConnected())) {
                        if (FactoryBuilder.sessionOf(this.owner).isInterrupted()) {
                            FactoryBuilder.sessionOf(this.owner).getConnectionHandler().btsDisconnected();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // An unsupported cabinet type is only logged at debug level; the session is
                // neither disconnected nor told that connecting failed.
                if (e instanceof BTSFactoryInitialisationException
                        && ((BTSFactoryInitialisationException) e).isCabinetTypeUnsupported()) {
                    FactoryBuilder.loggerOf(this.owner).debug(strings[12], e);
                } else {
                    // Logs the wrapped cause when there is one and the exception itself otherwise,
                    // so a wrapped failure is reported by what raised it.
                    Throwable rootCause = e.getCause();
                    if (rootCause == null) {
                        rootCause = e;
                    }
                    FactoryBuilder.loggerOf(this.owner).error(strings[2], rootCause);

                    String errorMessage = FactoryBuilder.bundleOf(owner).getString(strings[3]);
                    String title = FactoryBuilder.bundleOf(owner).getString(strings[11]);
                    // The bundle text at strings[3] is kept for an interrupted session; otherwise
                    // it is replaced by the text at strings[0], while the title is the same for
                    // both.
                    if (!FactoryBuilder.sessionOf(this.owner).isInterrupted()) {
                        errorMessage = FactoryBuilder.bundleOf(owner).getString(strings[0]);
                    }
                    // The session is disconnected first, so connectFailed is reported on a session
                    // that is no longer connected.
                    FactoryBuilder.sessionOf(this.owner).modeIndependentDisconnect();
                    FactoryBuilder.sessionOf(this.owner).connectFailed(strings[9], title, errorMessage);
                }
            }
        }

        // Reached after success, after a handled exception, and after an unsupported cabinet type.
        FactoryBuilder.loggerOf(owner).debug(strings[6]);
    }

    /**
     * Creates the hardware model of the current site; in incompatible mode an
     * incompatible hardware model is created instead.
     */
    private void createHwModel() {
        // The service is looked up from the runtime on each call, and the site passed in is the
        // one stored at the start of buildSucceeded.
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        if (!(Mode.INCOMPATIBLE.equals(FactoryBuilder.sessionOf(this.owner).getState().getMode()))) {
            hwModelService.createHwModel(FactoryBuilder.siteOf(this.owner));
        } else {
            hwModelService.createIncompatibleHwModel(FactoryBuilder.siteOf(this.owner));
        }
    }

    /**
     * Passes the site to the session and notifies the current factory that the
     * BTS is connected.
     * 
     * @param wasConnected
     */
    private void onConnected(boolean wasConnected) throws RuntimeException {
        // The site is handed to the session before the factory is notified, so btsConnected runs
        // with the session's connected site already set.
        FactoryBuilder.sessionOf(this.owner).setConnectedSite(FactoryBuilder.siteOf(this.owner));
        if (!wasConnected) {
            // Skipped when the caller's flag is true, which buildSucceeded passes when a snapshot
            // is opening.
            FactoryBuilder.sessionOf(this.owner).getConnectionHandler().setConnectionState(4);
        }

        FactoryBuilder.sessionOf(this.owner).getCurrentFactory().btsConnected();
        // The reconnection timer is stopped only after the factory has been notified; an exception
        // from btsConnected leaves it running and goes to buildSucceeded's catch.
        FactoryBuilder.sessionOf(this.owner).stopReconnectionTimeoutTimer();
    }

    /**
     * This method is used to create and initialize factory.
     * 
     * @throws BTSFactoryInitialisationException
     *             if the factory cannot be created
     */
    private void initFactory() throws BTSFactoryInitialisationException {
        // Any BTSFactoryInitialisationException from the owner propagates to buildSucceeded, which
        // checks it for an unsupported cabinet type.
        owner.initialize();
    }

    /**
     * An interrupted session that is not currently connected only gets an error log; every other
     * session is disconnected through its connection handler and then told that connecting failed.
     */
    public final void buildFailed() {
        if (FactoryBuilder.sessionOf(owner).isInterrupted()) {
            if (!FactoryBuilder.sessionOf(owner).isCurrentlyConnected()) {
                FactoryBuilder.loggerOf(owner).error(strings[15]);
                return;
            }
        }
        FactoryBuilder.sessionOf(owner).getConnectionHandler().disconnect();
        FactoryBuilder.loggerOf(owner).error(strings[14]);
        // The bundle text at strings[13] is kept for an interrupted session and replaced by
        // strings[16] otherwise, mirroring the message choice in buildSucceeded.
        String errorMessage = FactoryBuilder.bundleOf(owner).getString(strings[13]);
        String title = FactoryBuilder.bundleOf(owner).getString(strings[17]);
        if (!FactoryBuilder.sessionOf(owner).isInterrupted()) {
            errorMessage = FactoryBuilder.bundleOf(owner).getString(strings[16]);
        }
        // Uses the same first argument, strings[9], as the failure path in buildSucceeded, so both
        // failures are reported the same way apart from title and message.
        FactoryBuilder.sessionOf(owner).connectFailed(strings[9], title, errorMessage);
    }

    /**
     * Filled once by the static initializer with 18 entries used as log texts, event texts,
     * parameter names and bundle keys.
     */
    private static final String[] strings;
}
