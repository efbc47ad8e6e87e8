package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.EventListener;

/**
 * Implementations get the default state once on subscription and then a fresh event after each
 * applied selection.
 */
public interface RNWSearchOptionsListener extends EventListener {

    /**
     * This callback method will be fired when the selection to the RNWSearchOptions are applied.
     * @param object holds the relevant state variables of the RNWSearchOptionsModel. Alternatively
     * the user can use the references to the relevant getters in the model to retrieve the same.
     */
    public void valuesChanged(SelectionAppliedEvent object);

    /**
     * This method will be only fired once, to notify the subscribers about the current state values
     * of the model. This is necessary as the model might have lot of newly added subscribers who need
     * to know about the current state variables of the model.
     * @param object is of type <code>SelectionAppliedEvent</code>.
     */
    public void onSubscription(SelectionAppliedEvent object);
}
