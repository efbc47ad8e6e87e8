/*
 * Singleton state that forwards the operations it allows to the BackhaulContext and then moves the
 * context to another state's singleton. reset, setValue, setIndex, load and complete each call one
 * context method first and setState second, so the context is updated before the state changes.
 * commitValue, commitIndex, cancel, close, saveDraft, discardDraft and setPage throw
 * IllegalStateException without touching the context. The class holds no per-context data, so the
 * one instance can serve every context.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class EditingBackhaulState implements BackhaulState {

    /**
     * Created once when the class initialises. The private constructor keeps it the only instance
     * that getInstance hands out.
     */
    private static final EditingBackhaulState INSTANCE =
            new EditingBackhaulState();

    // Logging
    private Logger logger = Logger.getLogger(getClass());

    private EditingBackhaulState() {
        // Nothing to do
    }

    public static EditingBackhaulState getInstance() {
        return INSTANCE;
    }

    @Override
    public void reset(BackhaulContext context) {
        context.resetParameters();
        context.setState(ReadyState.getInstance());
    }

    @Override
    public void setValue(BackhaulContext context,
            ACNonOpBackhaulParamsScenario scenario) {
        context.updateScenario(scenario);
        // Taking a scenario here moves the context to ActiveState. The commit path is refused in
        // this state.
        context.setState(ActiveState.getInstance());
    }

    @Override
    public void setIndex(BackhaulContext context, int index) {
        context.updateIndex(index);
        context.setState(ActiveState.getInstance());
    }

    @Override
    public void load(BackhaulContext context) {
        context.loadParameters();
        // The parameters are loaded before the switch, so if loadParameters throws, the context
        // keeps its current state.
        context.setState(EditingState.getInstance());

    }

    @Override
    public void commitValue(BackhaulContext context,
            ACNonOpBackhaulParamsScenario scenario) {
        // Committing is refused here. The exception carries no message, so only the stack trace
        // shows which call failed.
        throw new IllegalStateException();
    }

    @Override
    public void commitIndex(BackhaulContext context, int index) {
        throw new IllegalStateException();
    }

    @Override
    public void cancel(BackhaulContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void close(BackhaulContext context) {
        throw new IllegalStateException();
    }

    @Override
    public void complete(BackhaulContext context) {
        context.completeParameters();
        // completeParameters runs before the move to DoneState, so a failure there leaves the
        // state unchanged.
        context.setState(DoneState.getInstance());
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
    public void logEnter(BackhaulContext context) {
        // Entry logs the second strings entry at debug level and exit logs the first.
        logger.debug(strings[1]);
    }

    @Override
    public void logExit(BackhaulContext context) {
        logger.debug(strings[0]);
    }

    private static final String[] strings;

    // Decodes the obfuscated strings
    static {
        // Fills the strings table used by logEnter and logExit. Each character is XORed with a key
        // chosen by its position modulo 5 (for example, position 7 uses the case 2 key), and each
        // result is interned.
        String[] decodedStrings = { "", "" };
        for (int i = 0; i < decodedStrings.length; i++) {
            char[] ac = decodedStrings[i].toCharArray();
            for (int k = 0; k < ac.length; k++) {
                int key;
                switch (k % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 19;
                    break;
                }
                ac[k] = (char) (ac[k] ^ key);
            }
            decodedStrings[i] = new String(ac).intern();
        }
        strings = decodedStrings;
    }

}
