package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.btslog.BTSLogFilesController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * The handler class for the Download BTS Log Files dialog.
 */
public class BTSLogHandler extends ControllerBase implements BTSExecutable
{
    /** The controller of BTSLog file dialog. */
    private BTSLogFilesController myLogController = null;
    
    /** The filename prefix for the log file to be downloaded */
    private String myFilenamePrefix = null;

    /** The default constructor which initialized the class.
     * 
     * @param pFilenamePrefix A filename prefix for the log file that is expected 
     * to be downloaded.  Can be <code>null</code> if no filename 
     * prefix-based filter is required.  
     */
    public BTSLogHandler(final String pFilenamePrefix)
    {
        super();
        myFilenamePrefix = pFilenamePrefix;
        // The controller is built eagerly from the UI service frame, so the UI service must
        // already be available.
        myLogController = new BTSLogFilesController(myFilenamePrefix,
                PoseidonRuntime.getRuntime().getService(
                        UserInterface.class).getFrame());
    }
    
    /** Create and show dialog. */
    public void showDialog()
    {
    	// Recreates the controller after destroy so the handler can be shown again.
    	if ( myLogController == null)
    	{
            myLogController = new BTSLogFilesController(
                    myFilenamePrefix, PoseidonRuntime.getRuntime()
                            .getService(UserInterface.class).getFrame());
    	}
        	
        myLogController.showDialog(PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame());
    }
    
    /**
     * Get the logFileController.
     * 
     * @return BTSLogFilesController
     */
    public BTSLogFilesController getController()
    {
        return myLogController;
    }
    
    /**
     * Called to destroy the dialog.
     */
    public void destroy()
    {
        if(myLogController != null)
        {
          myLogController.destroy();
        }
        // Cleared so a later showDialog builds a fresh controller.
        myLogController = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
     */
    @Override
    public void execute()
    {
    	 showDialog();
    }
    
 

}
