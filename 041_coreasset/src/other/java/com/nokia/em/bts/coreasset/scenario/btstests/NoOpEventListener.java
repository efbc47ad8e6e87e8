package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Vector;

/**
 * Defines implementation of {@link ScenarioEventListener} doing nothing.
 */
public class NoOpEventListener implements ScenarioEventListener {

    @Override
    public void onItems(Vector events) {


    }

    @Override
    public void onCount(int count) {

    }

}
