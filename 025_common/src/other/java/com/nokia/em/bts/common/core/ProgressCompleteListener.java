/*
 * Progress listener that, once progress finishes, passes a null state event to the owner's
 * handleStateEvent.
 */
package com.nokia.em.bts.common.core;

class ProgressCompleteListener extends com.nokia.widgets.progress.ProgressAdapter {
    final BtsStateManager owner;

    ProgressCompleteListener(BtsStateManager owner) {
        this.owner = owner;
    }

    public void onFinished() {
        owner.handleStateEvent((com.nokia.em.poseidon.services.state.StateEvent) null);
    }
}
