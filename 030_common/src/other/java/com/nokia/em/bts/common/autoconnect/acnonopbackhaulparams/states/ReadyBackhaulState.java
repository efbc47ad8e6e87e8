/*
 * Singleton state that allows reset, load, complete, commitValue and commitIndex. Each of these
 * calls one context method and then sets the context's next state. setValue, setIndex, cancel,
 * saveDraft, discardDraft, setPage and close throw IllegalStateException. Compared with the
 * editing state, setting and committing swap roles: this state accepts only the commit calls, and
 * both move the context to ActiveState. reset leaves the context in ReadyState, load moves it to
 * EditingState and complete moves it to DoneState.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class ReadyBackhaulState implements BackhaulState {

    private static final ReadyBackhaulState INSTANCE;

    // Logging
    private Logger logger = Logger.getLogger(getClass());

    static {
        // Assigned in this static block during class initialisation, which the JVM completes
        // before getInstance can run, so getInstance does not return null.
        INSTANCE = new ReadyBackhaulState();
    }

    // Prevents instantiation
    private ReadyBackhaulState() {
        // Nothing to do
    }

    public static ReadyBackhaulState getInstance() {
        return INSTANCE;
    }

    @Override
    public void reset(BackhaulContext context) {
        context.resetParameters();
        // Parameters are reset before the state is set, matching the order used by the editing
        // state's reset.
        context.setState(ReadyState.getInstance());
    }

    @Override
    public void cancel(BackhaulContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void setValue(BackhaulContext context,
            ACNonOpBackhaulParamsScenario scenario) {
        // Direct setting is refused here; in this state a scenario is only taken through
        // commitValue.
        throw new IllegalStateException();
    }

    @Override
    public void setIndex(BackhaulContext context, int index) {
        throw new IllegalStateException();
    }

    @Override
    public void load(BackhaulContext context) {
        context.loadParameters();
        // Same transition as in the editing state: parameters are loaded, then the context moves
        // to EditingState.
        context.setState(EditingState.getInstance());

    }

    @Override
    public void saveDraft(BackhaulContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void discardDraft(BackhaulContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void setPage(BackhaulContext context, int newPage) {
        throw new IllegalStateException();
    }

    @Override
    public void close(BackhaulContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void commitValue(BackhaulContext context,
            ACNonOpBackhaulParamsScenario scenario) 
                throws IllegalStateException {
        int counter = ActiveState.counter;
        try {
            // The scenario is committed before setState. If commitScenario throws
            // IllegalStateException, the state stays as it was and the exception reaches the
            // caller.
            context.commitScenario(scenario);
            context.setState(ActiveState.getInstance());
            if (ScfUpdateState.counter != 0) {
                counter++;
                ActiveState.counter = counter;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public void commitIndex(BackhaulContext context, int index) {
        int counter = ActiveState.counter;
        // Same order as commitValue: the index is committed first and ActiveState is set only if
        // that call returns normally.
        context.commitIndex(index);
        context.setState(ActiveState.getInstance());
        if (counter != 0) {
            int scfCounter = ScfUpdateState.counter;
            scfCounter++;
            ScfUpdateState.counter = scfCounter;
        }
    }

    @Override
    public void complete(BackhaulContext context) {
        context.completeParameters();
        // completeParameters runs before the switch to DoneState.
        context.setState(DoneState.getInstance());
    }

    @Override
    public void logEnter(BackhaulContext context) {
        // Entry logs the first strings entry at debug level and exit logs the second, the reverse
        // of the editing state.
        logger.debug(strings[0]);
    }

    @Override
    public void logExit(BackhaulContext context) {
        logger.debug(strings[1]);
    }

    private static final String[] strings;

    // Decodes the obfuscated strings
    static {
        // Builds the strings table the same way as the editing state: each character is XORed with
        // a key chosen by position modulo 5, but with this class's own five keys.
        String[] decodedStrings = { "", "" };
        for (int i = 0; i < decodedStrings.length; i++) {
            char[] ac = decodedStrings[i].toCharArray();
            for (int k = 0; k < ac.length; k++) {
                int key;
                switch (k % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 56;
                    break;
                }
                ac[k] = (char) (ac[k] ^ key);
            }
            decodedStrings[i] = new String(ac).intern();
        }
        strings = decodedStrings;
    }

}
