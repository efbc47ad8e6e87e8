/*
 * Base class for the view actions: each one keeps the controller it was built with and implements
 * perform, and every subclass shares the static loop counter.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;

public abstract class ControllerAction {
	
    protected SetRndController controller;
    public static int loopFlag = 0;

    public ControllerAction(SetRndController controller) {
        this.controller = controller;
    }

    public abstract void perform();
}
