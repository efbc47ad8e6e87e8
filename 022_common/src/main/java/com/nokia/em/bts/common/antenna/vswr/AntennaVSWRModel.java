/*
 * Holds a VSWR monitor model and a tune model, each built with this model, and the shared file
 * manager. Controllers and views reach all three through this one object.
 */
package com.nokia.em.bts.common.antenna.vswr;

public class AntennaVSWRModel {
    
    private AntennaVSWRFileManager myAntennaVSWRFileManager;
    
    protected AntennaVSWRTuneModel myVSWRTuneModel;
    
    private AntennaVSWRMonitorModel myVSWRMonitorModel;

    public AntennaVSWRModel() {
        init();
    }

    /**
     * The file manager comes from getInstance, so every AntennaVSWRModel shares one cache of
     * latest values and one temp file.
     */
    protected void init() {
        myVSWRMonitorModel = new AntennaVSWRMonitorModel(this);
        
        myVSWRTuneModel = new AntennaVSWRTuneModel(this);

        myAntennaVSWRFileManager = AntennaVSWRFileManager.getInstance();
    }

    public boolean isMonitorStarted() {
        return myVSWRMonitorModel.isMonitorStarted();
    }

    public AntennaVSWRFileManager getAntennaVSWRFileManager() {
        return myAntennaVSWRFileManager;
    }

    public boolean isStartMonitorInProgress() {
        return myVSWRMonitorModel.isStartMonitorInProgress();
    }

    public boolean isStopMonitorInProgress() {
        return myVSWRMonitorModel.isStopMonitorInProgress();
    }

    /**
     * Also true while a start or stop request is still in progress.
     */
    public boolean isMonitoringOngoing() {
        return isMonitorStarted() || isStartMonitorInProgress() || isStopMonitorInProgress();
    }
    
    public AntennaVSWRTuneModel getAntennaVSWRTuneModel() {
        return myVSWRTuneModel;
    }

    public AntennaVSWRMonitorModel getAntennaVSWRMonitorModel() {
        return myVSWRMonitorModel;
    }
}
