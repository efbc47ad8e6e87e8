/*
 * Manages a SystemClockOutputPanel held inside the task. The first execute creates and initializes
 * the panel, and later runs reuse and refresh it. connectionInterrupted returns true. destroyTask
 * fetches the task through ActionRegistry and destroys its panel if one was built.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.test.SystemClockOutputPanel;

import java.awt.Window;

public class SystemClockOutputAction extends BTSAction<SystemClockOutputAction.SystemClockOutputTask> 
{
    
    public SystemClockOutputAction()
    {
        super(SystemClockOutputAction.class, true); 
    }
    
    @Override
    protected SystemClockOutputTask createTask()
    {
        return new SystemClockOutputTask();
    }
    
    public static class SystemClockOutputTask implements ActionTask
    {
        private SystemClockOutputPanel task; 
        
        public void execute()
        {
            // When connected and the panel is open, the panel is brought to the front and
            // refreshed, and the method returns. This early return happens only while
            // AutoconAction.running is false. Otherwise control falls through, and refresh runs
            // from the final line.
            if (FactoryFlags.isConnected() && task != null && task.isOpen())
            {
                ((Window)task.getView()).toFront();
                if (!AutoconAction.running)
                {
                    task.refresh();
                    return;
                }
            }

            // The panel is created and initialized only once per task instance. After that, the
            // same panel is refreshed on each run.
            if (task == null)
            {
                task = new SystemClockOutputPanel();
                task.initialize();
            }
            
            task.refresh();            
        }
        
        public SystemClockOutputPanel getTask()
        {
            return task;
        }
    }
    
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception
    {
        return true; 
    }
    
    @Override
    protected void destroyTask() {        
        SystemClockOutputTask task = ActionRegistry.getTask(SystemClockOutputAction.class);
        
        if (task.getTask() != null)
        {
            task.getTask().destroy();
        }
    }
}
