/*
 * Runnable that asks the owner's state service to carry out the state change held in event and
 * then, if the owner has a progress model, replaces its message with the text looked up under
 * lookupKey in messages5.
 */
package com.nokia.em.bts.common.core;

/**
 * Requests a state change and updates the progress model's message.
 */
class StateChangeTask implements Runnable {
    final BtsStateManager owner;

    final com.nokia.em.poseidon.services.state.StateChangeEvent event;

    static private final String lookupKey = "".intern();

    StateChangeTask(BtsStateManager owner,
                    com.nokia.em.poseidon.services.state.StateChangeEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        owner.stateService.requestStateChange(event);
        if (owner.progressModel != null) {
            owner.progressModel.setMessage(owner.messages5.getString(lookupKey));
        }
    }
}
