/*
 * Strategy used by FaultLogController: fetch starts the initial load, and resetAndRefetch clears
 * view sections and loads them again.
 */
package com.nokia.em.bts.common.faultlog.controller.initializationhandler;

import com.nokia.em.bts.common.faultlog.service.FaultLogService;
import com.nokia.em.bts.common.faultlog.view.FaultLogView;

public abstract interface InitializationHandler {

    public abstract void fetch(FaultLogService paramFaultLogService);

    public abstract void resetAndRefetch(FaultLogView paramFaultLogView, FaultLogService paramFaultLogService);
}
