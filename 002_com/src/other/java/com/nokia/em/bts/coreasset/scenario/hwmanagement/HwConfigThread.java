package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * The honest to god helper thread needed in order to execute the Configure scenario. 
 * 
 *
 */
class HwConfigThread extends ScenarioThread {

    /**
     * Reference to the outer class
     */
    private final HwConfigScenario outer;

    HwConfigThread(HwConfigScenario pScenario) {
        super();
        this.outer = pScenario;
        
    }

    protected Object execute() {
        return this.outer.doScenario();
    }

    @Override
    protected void onFinished() {
        this.outer.running = false;
    }
}
