/*
 * Action whose executable is a new TargetBdExdEditorController built on each createExecutable
 * call, so no controller object carries over between invocations.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.swupdate.controller.TargetBdExdEditorController;

public class TargetBdExdEditorAction extends BTSAction<TargetBdExdEditorController>{

    public TargetBdExdEditorAction() {
        super(TargetBdExdEditorAction.class);
    }
    
    @Override
    protected TargetBdExdEditorController createExecutable() {
        return new TargetBdExdEditorController();
    }
 
}
