/*
 * Turns file-view actions into calls on the RF visualize service: show, hide, update and clear. It
 * also reports readiness from an RfViewService, which is the only use of runService.
 */
package com.nokia.em.bts.common.rf.controller;

import com.nokia.em.bts.common.rf.service.RfVisualizeService;
import com.nokia.em.bts.common.rf.service.RfViewService;
import com.nokia.em.bts.common.rf.view.files.visualize.FileLoadResult;

/**
 * Sends changes in file views to rf visualiser.
 */
public class RfFileController {

    private RfVisualizeService visualizer;
    private RfViewService runService;
    public static boolean debugFlag = false;

    /**
     * Both services are stored without checks.
     */
    public RfFileController(RfVisualizeService visualizer, RfViewService runService){
        this.visualizer = visualizer;
        this.runService = runService;
    }

    public void showFile(FileLoadResult result){
        visualizer.show(result);
    }

    public void hideFile(FileLoadResult result){
        visualizer.hide(result);
    }

    /**
     * Reached when a file is removed from visualization as well as when it changes, because
     * RfFileListener routes removal here.
     */
    public void refreshFile(FileLoadResult result){
        visualizer.update(result);
    }

    public void clear(){
        visualizer.clear();
    }

    /**
     * Listeners use this result to decide whether file entries can be selected.
     */
    public boolean isReady(){
        return runService.isReady();
    }
}
