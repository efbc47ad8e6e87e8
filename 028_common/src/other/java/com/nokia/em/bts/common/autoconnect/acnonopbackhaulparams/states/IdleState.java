/*
 * IdleState is the singleton waiting state of the backhaul-parameter state machine. Every method
 * either calls the matching StateMachine operation and then switches the machine to a new state,
 * or throws IllegalStateException for events that are not accepted while idle. Applying parameters
 * or an index leads to ApplyState, activate leads to ConnectedState, finish leads to DoneState and
 * startUp leads to StartingState. Loading, timeouts, reset, retry, cancel, selection and close are
 * all refused.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;

import org.apache.log4j.Logger;

public class IdleState implements BackhaulState {

    /** class instance - singleton */
    private static IdleState instance = new IdleState();

    /** returns class instance - singleton */
    public static IdleState getInstance() {
        return instance;
    }

    /** logger */
    private Logger log = Logger.getLogger(getClass());

    /**
     * ctor - private
     */
    private IdleState() {
        super();
    }

    @Override
    public void activate(StateMachine sm) {
        // The state changes only after the machine's own call returns, so a failure keeps the
        // machine idle.
        sm.activate();
        sm.setState(ConnectedState.getInstance());
    }

    @Override
    public void onReset(StateMachine sm) {
        throw new IllegalStateException();

    }

    @Override
    public void onLoadParams(StateMachine sm, BackhaulParams ibhp) {
        // Parameters can only be loaded from an active state, not while idle.
        throw new IllegalStateException();

    }

    @Override
    public void onSetTimeout(StateMachine sm, int timeout) {
        throw new IllegalStateException();

    }

    @Override
    public void finish(StateMachine sm) {
        sm.finish();
        sm.setState(DoneState.getInstance());
    }

    @Override
    public void onRetry(StateMachine sm) {
        throw new IllegalStateException();

    }

    @Override
    public void onCancel(StateMachine sm) {
        throw new IllegalStateException();

    }

    @Override
    public void onSelectIndex(StateMachine sm, int index) {
        throw new IllegalStateException();

    }

    @Override
    public void onClose(StateMachine sm) {
        throw new IllegalStateException();

    }

    @Override
    public void applyParams(StateMachine sm, BackhaulParams ibhp) {
        // Parameters are applied directly from idle, and the move to ApplyState happens only if
        // applyParams succeeds.
        sm.applyParams(ibhp);
        sm.setState(ApplyState.getInstance());
    }

    @Override
    public void applyIndex(StateMachine sm, int index) {
        // Same path as applyParams, but the choice is made by index.
        sm.applyIndex(index);
        sm.setState(ApplyState.getInstance());
    }

    @Override
    public void startUp(StateMachine sm) {
        sm.startUp();
        sm.setState(StartingState.getInstance());
    }

    @Override
    public void logEntered(StateMachine sm) {
        // The indices are the reverse of ActiveState: entry logs element 1 and exit logs element
        // 0.
        log.debug(messages[1]);
    }

    @Override
    public void logExited(StateMachine sm) {
        log.debug(messages[0]);
    }

    private static final String[] messages = new String[] {
        decode(""),
        decode("")
    };

    /** Decodes an XOR-encoded string literal. */
    private static String decode(String s) {
        // Position modulo 5 selects one of five XOR keys for each character; the output has the
        // same length as the input and is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
