/*
 * Acts as one state of a state machine held by StateContext: each action asks the context to do
 * some work and then passes it the next state through setState. Applying a device or parameters
 * saves them and moves to SavingState, review moves to ReviewState, guard to LoopGuard and commit
 * to CommittingState, each after the matching start call on the context. Refresh and show only
 * write a debug line, and cancel, finish, retry, selectDevice, editDevice, abort and editParams
 * throw IllegalStateException in this state.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParams;

import org.apache.log4j.Logger;

public class ApplyingState implements State {
    private static final String[] MESSAGES = { decode(""), decode("") };

    private Logger logger = Logger.getLogger(getClass());

    /**
     * One eagerly built shared instance; the only instance field is the logger, so this object can
     * serve every StateContext.
     */
    private static ApplyingState instance = new ApplyingState();

    private ApplyingState() {
    }

    public static ApplyingState getInstance() {
        return instance;
    }

    // Restores the encoded message texts
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters and is picked by position modulo 5; for
            // example index 7 gives 7 % 5 = 2 and key 71.
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 112;
                    break;
            }
            // XOR with the same key undoes itself, so running this loop twice gives back the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled copy of the text, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * The save runs before the state change, so if saveAppliedDevice throws, setState is never
     * reached and the context stays in this state.
     */
    @Override
    public void applyDevice(StateContext stateContext, int wimaxDeviceIndex) {
        try {
            stateContext.saveAppliedDevice(wimaxDeviceIndex);
            stateContext.setState(SavingState.getInstance());
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Review is allowed here: the context starts it first and only then switches to ReviewState.
     */
    @Override
    public void review(StateContext stateContext) {
        stateContext.startReview();
        stateContext.setState(ReviewState.getInstance());
    }

    @Override
    public void refresh(StateContext stateContext) {
        logger.debug(MESSAGES[1]);
    }

    @Override
    public void show(StateContext stateContext) {
        logger.debug(MESSAGES[0]);
    }

    /**
     * The context starts the guard before LoopGuard becomes the current state.
     */
    @Override
    public void guard(StateContext stateContext) {
        stateContext.startGuard();
        stateContext.setState(LoopGuard.getInstance());
    }

    /**
     * Cancelling is refused in this state; the caller gets an IllegalStateException and the
     * context's state is not touched.
     */
    @Override
    public void cancel(StateContext stateContext) {
        throw new IllegalStateException();
    }

    @Override
    public void finish(StateContext stateContext) {
        throw new IllegalStateException();
    }

    @Override
    public void retry(StateContext stateContext) {
        throw new IllegalStateException();
    }

    @Override
    public void selectDevice(StateContext stateContext, int wimaxDeviceIndex) {
        throw new IllegalStateException();
    }

    @Override
    public void editDevice(StateContext stateContext, int wimaxDeviceIndex) {
        throw new IllegalStateException();
    }

    @Override
    public void abort(StateContext stateContext) {
        throw new IllegalStateException();
    }

    /**
     * Same order as applyDevice: if saveAppliedParams throws, the state stays unchanged.
     */
    @Override
    public void applyParams(StateContext stateContext, NonOpBackhaulParams parameters) {
        try {
            stateContext.saveAppliedParams(parameters);
            stateContext.setState(SavingState.getInstance());
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public void editParams(StateContext stateContext, NonOpBackhaulParams parameters) {
        throw new IllegalStateException();
    }

    /**
     * Committing hands control to CommittingState after the context has started the commit.
     */
    @Override
    public void commit(StateContext stateContext) {
        stateContext.startCommit();
        stateContext.setState(CommittingState.getInstance());
    }

}
