/*
 * Receives file-view visualization events and forwards each one to an RfFileController. Additions
 * show the file, removals update it, and a refresh clears the whole visualizer. Selectability
 * follows the file controller's readiness, which comes from its RfViewService.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.controller.RfFileController;
import com.nokia.em.bts.common.rf.view.files.listener.VisualizeListener;
import com.nokia.em.bts.common.rf.view.files.visualize.FileLoadResult;

/**
 * Translates the messages from the file view to rf controller.
 */
public class RfFileListener implements VisualizeListener{

    private RfFileController fileController;
    public static boolean debugFlag = false;

    public RfFileListener(RfFileController fileController){

        boolean flag = debugFlag;
        this.fileController = fileController;
        if (ScfUpdateState.updateCount != 0){
            debugFlag = !flag;
        }
    }

    /**
     * The FileLoadResult is passed through unchanged to be shown.
     */
    @Override
    public void onVisualizeAdded(FileLoadResult selected){
        fileController.showFile(selected);
    }

    /**
     * Removal calls refreshFile, so the visualizer receives an update rather than a hide.
     */
    @Override
    public void onVisualizeRemoved(FileLoadResult selected) {
        fileController.refreshFile(selected);
    }

    /**
     * Clears every visualized file, not only a selected one.
     */
    @Override
    public void onRefresh() {
        fileController.clear();
    }

    /**
     * Files stay unselectable until the view service reports ready.
     */
    @Override
    public boolean isSelectable(){
        return fileController.isReady();
    }
}
