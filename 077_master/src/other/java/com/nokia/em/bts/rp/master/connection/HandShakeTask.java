package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Task that runs the handshake steps after connecting.
 */
class HandShakeTask extends BackgroundTask {

    final ConnectionDetails handShakeInformation;
    final ConnectTask connectTask;

    /**
     * Constructs new HandShakeTask
     * 
     * @param connectTask
     *            made connection task.
     * @param handShakeInformation
     *            dispatch for handshake information.
     */
    HandShakeTask(ConnectTask connectTask,
            ConnectionDetails handShakeInformation) {
        super();
        this.connectTask = connectTask;
        this.handShakeInformation = handShakeInformation;
    }

    /**
     * Performs all actions for handshaking connection.
     */
    @Override
    protected Object call() {
        connectTask.connection.startTimeSync();
        connectTask.connection.dispatchHandShake(handShakeInformation);
        connectTask.connection.notifyConnectionInfoConnected();
        return null;
    }
};
