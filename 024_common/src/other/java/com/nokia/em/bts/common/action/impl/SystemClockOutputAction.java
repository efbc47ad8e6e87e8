/*
 * Opens a TestView window when the action runs, and destroys it when the connection is
 * interrupted. BTSAction gets its ClockWindowAction task from createTask. onInterrupt fetches the
 * task through ActionLookup by this class and destroys whatever window that task holds.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.test.TestView;

import java.awt.Window;

public class SystemClockOutputAction extends BTSAction<SystemClockOutputAction.ClockWindowAction>{

    public SystemClockOutputAction() {
        super( SystemClockOutputAction.class, true );
    }

    @Override
    protected ClockWindowAction createTask() {
        return new ClockWindowAction();
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent evt) throws Exception {
        // Returns true for every event without looking at evt.
        return true;
    }

    @Override
    protected void onInterrupt() {
        ClockWindowAction action = ActionLookup.getTask(SystemClockOutputAction.class);
        // The window exists only after execute has run once, so this check covers an interrupt
        // that comes before the action was ever used.
        if( action.getWindow() != null ) {
            action.getWindow().destroy();    
        }
    }

    public static class ClockWindowAction implements ActionTask {
        private TestView window;
        @Override
        public void execute() {
            
            // In factory mode, a window that is already open is brought to the front and reopened,
            // skipping the creation path.
            if( FactoryMode.isActive() && window != null && window.isOpen() ) {
                ((Window)window.getView()).toFront();
                window.open();
                return;
            }
            
            // The view is created and initialized only once per task; later runs reuse it and just
            // call open.
            if( window == null ) {
                window = new TestView();    
                window.initialize();
            }
            
            window.open();
        }
        
        public TestView getWindow() {
            return window;
        }
        
    }
    
}
