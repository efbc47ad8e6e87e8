package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eac.controller.TestController;

/**
 * This class represents EAC functionality test action.
 */
public class EACFunctionalityTestAction extends BTSAction<TestController> {

    /** Operation controller */
    private TestController controller;

    /**
     * Default constructor 
     *
     */
    public EACFunctionalityTestAction() {
        super(EACFunctionalityTestAction.class, true);
    }

    /**
     * Create task for performing the functionality test.
     */
    @Override
    protected TestController createTask() {
        controller = new TestController(true);
        return controller;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onInterrupt() {
        if (controller != null) {
            controller.destroy();
        }
    }
}
