/*
 * Ties this action to a SwUpdateController. Each createTask call returns a new controller, and the
 * constructor passes only the class to BTSAction.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.swupdate.controller.SwUpdateController;

public class TargetBdExdEditorAction extends BTSAction<SwUpdateController> {

    public TargetBdExdEditorAction() {
        super( TargetBdExdEditorAction.class );
    }
    
    @Override
    protected SwUpdateController createTask() {
        return new SwUpdateController();
    }

}
