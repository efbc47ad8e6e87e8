/*
 * Action whose executable is a SetRNDController itself. getExecutable creates it on the first
 * request and reuses it afterwards, and destroyAction passes destruction on to that controller
 * only if one was ever made.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;

/**
 * 
 * Action for RND file edit
 * 
 */
public class SetRNDMenuAction extends BTSAction<SetRNDController> {

    public SetRNDMenuAction() {
        super(SetRNDController.class, true);
    }

    @Override
    protected SetRNDController createExecutable() {
        return new SetRNDController();
    }
    
    @Override
    protected void destroyAction() {
        if (myExecutable != null) {
            myExecutable.destroy();
        }
    }

    @Override
    public SetRNDController getExecutable() {
        // Lazy creation: no controller exists until the first getExecutable call, which is why
        // destroyAction checks for null.
        if (myExecutable == null) {
            myExecutable = createExecutable();
        }
        return myExecutable;
    }
}
