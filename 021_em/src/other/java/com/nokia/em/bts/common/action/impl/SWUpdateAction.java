/*
 * Action that shows the software update view. Each createExecutable call returns a new
 * SWUpdateHandler, which checks the singleton SWUpdateController and schedules showView only when
 * the view is not already shown.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.software.SWUpdateController;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SWUpdateAction extends BTSAction<SWUpdateAction.SWUpdateHandler> {

    
    public SWUpdateAction() {
        super(SWUpdateAction.class);
    }

    
    protected class SWUpdateHandler implements BTSExecutable {

        public void execute() {
            // When the view is already shown, nothing is logged or scheduled, so a repeated
            // trigger at that point does nothing.
            if ( !SWUpdateController.getInstance().isShown() ) {
                Logger.getLogger(this.getClass()).debug("Showing SW update Dialog");
                // showView is queued on the Swing event dispatch thread, where Swing components
                // must be touched, so execute returns before the view appears.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        SWUpdateController.getInstance().showView();
                    }
                });                
            }
        }

    }
    
    @Override
    protected SWUpdateHandler createExecutable() {
        return new SWUpdateHandler();
    }
    
}
