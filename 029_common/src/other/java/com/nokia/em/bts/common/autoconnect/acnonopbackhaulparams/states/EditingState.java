/*
 * Acts as the editing state of the StateContext state machine: each allowed action has the context
 * do its work and then switches it to the next state. Editing a device or parameters saves the
 * edit and moves to SavingState, while review, guard and commit start the matching step and move
 * to ReviewState, LoopGuard or CommittingState. Refresh and show only log, and the apply, cancel,
 * finish, retry, selectDevice and abort actions throw IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParams;

import org.apache.log4j.Logger;

public class EditingState implements State {

    private static final String[] MESSAGES = { decode(""), decode("") };

    private Logger logger = Logger.getLogger(getClass());

    /**
     * A single shared instance, built when the class loads and returned by getInstance.
     */
    private static EditingState instance = new EditingState();

    private EditingState() {
    }

    public static EditingState getInstance() {
        return instance;
    }

    // Restores the encoded message texts
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys cycle over five values by index; index 8 gives 8 % 5 = 3 and so key 121.
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 64;
                    break;
            }
            // XOR with the same key is its own inverse, so the same loop both encodes and
            // restores.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Applying a device is refused while editing; the context's state is left as it is.
     */
    @Override
    public void applyDevice(StateContext stateContext, int wimaxDeviceIndex) {
        throw new IllegalStateException();
    }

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

    @Override
    public void guard(StateContext stateContext) {
        stateContext.startGuard();
        stateContext.setState(LoopGuard.getInstance());
    }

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

    /**
     * saveEditedDevice runs first, so a failure there leaves the context in the editing state
     * instead of SavingState.
     */
    @Override
    public void editDevice(StateContext stateContext, int wimaxDeviceIndex) {
        stateContext.saveEditedDevice(wimaxDeviceIndex);
        stateContext.setState(SavingState.getInstance());
    }

    @Override
    public void abort(StateContext stateContext) {
        throw new IllegalStateException();
    }

    @Override
    public void applyParams(StateContext stateContext, NonOpBackhaulParams parameters) {
        throw new IllegalStateException();
    }

    /**
     * Same order as editDevice: the parameters are saved before the switch to SavingState.
     */
    @Override
    public void editParams(StateContext stateContext, NonOpBackhaulParams parameters) {
        stateContext.saveEditedParams(parameters);
        stateContext.setState(SavingState.getInstance());
    }

    /**
     * The context starts the commit and then CommittingState takes over further actions.
     */
    @Override
    public void commit(StateContext stateContext) {
        stateContext.startCommit();
        stateContext.setState(CommittingState.getInstance());
    }

}
