/*
 * Controller action that shows a SnapshotController log window with a fixed title, placed relative
 * to the UserInterface service's main frame. The constructor builds the window at once. execute
 * and refreshLogFrame show it, and they rebuild it first if dispose has cleared it, so the
 * controller can still be used after it has been disposed.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.btslog.SnapshotController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

public class LogWindowController extends ControllerBase implements ActionTask
{

    private SnapshotController logView = null; 
    private String title = null;
    public LogWindowController(String title)
    {
        this.title = title;
        logView = new SnapshotController(this.title,
            ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
    }
    
    public void refreshLogFrame() {
        if (logView == null) {
            logView = new SnapshotController(title,
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
        }
        logView.showRelativeTo(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
    }
    
    public SnapshotController getLogView() {
        return logView;
    }
    
    @Override
    public void dispose()
    {
        if (logView != null)
        {
            logView.dispose();
        }
        // Clearing the field is what tells refreshLogFrame to build a new window on the next
        // execute.
        logView = null;
        
    }

    @Override
    public void execute()
    {
        refreshLogFrame();
    }

}
