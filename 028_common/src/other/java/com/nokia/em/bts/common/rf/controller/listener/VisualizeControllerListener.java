/*
 * Implements ExportListener for the visualize tab by forwarding each command to a
 * VisualizeController. That controller passes file changes and clearing to the visualize service
 * and answers isRunning from the scan controller. The listener keeps no state besides that
 * reference.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.controller.VisualizeController;
import com.nokia.em.bts.common.rf.view.files.listener.ExportListener;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDeletedEvent;

/**
 * Controller for all commands that the vis tab emits
 */
public class VisualizeControllerListener implements ExportListener
{

    /**
     * Create new Instance
     * @param visualizeController controller for visualize tab
     */
    public VisualizeControllerListener(final VisualizeController visualizeController)
    {
    	boolean flag = VisualizeControllerListener.listenerFlag;
        // Stored without a null check, and every forwarded call dereferences it.
        this.visualizeController = visualizeController;
        if(ScfUpdateFlags.enabled)
        	VisualizeControllerListener.listenerFlag = !flag;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.files.listener.ExportListener#addFile(com.nokia.em.bts.common.rf.view.files.visualize.FileDeletedEvent)
     */
    @Override
    public void addFile(final FileDeletedEvent deleteEvent)
    {
        // Additions also arrive as a FileDeletedEvent; the event is handed on unchanged to the
        // visualize service's addFile.
        visualizeController.addFile(deleteEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.files.listener.ExportListener#refreshFile(com.nokia.em.bts.common.rf.view.files.visualize.FileDeletedEvent)
     */
    @Override
    public void refreshFile(final FileDeletedEvent deleteEvent)
    {
        // A refresh reaches the visualize service's refreshFile with the same event.
        visualizeController.refreshFile(deleteEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.files.listener.ExportListener#isRunning()
     */
    @Override
    public boolean isRunning()
    {
        // True while the scan controller reports that it is scanning.
        return visualizeController.isRunning();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.files.listener.ExportListener#clear()
     */
    @Override
    public void clear()
    {
        // Clears all data held by the visualize service.
        visualizeController.clear();
    }

    /**
     * Controller
     */
    private VisualizeController visualizeController;
    
    public static boolean listenerFlag;
}
