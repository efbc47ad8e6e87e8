package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

public final class StateViewFactory {

    private StateViewFactory() {
    }

    public static CommissionSavePage create() {
        // create state first
        CommissionSavePage state = new CommissionSavePage();

        // then create view and initialize it
        UserInterface userInterface = 
        	PoseidonRuntime.getRuntime().getService(UserInterface.class);
        CommissionView view = new CommissionView(state, userInterface.getFrame());

        // attach this view to the state
        state.setView(view);

        // then call state's property change event to initialize view
        state.propertyChange(null);

        return state;
    }
}
