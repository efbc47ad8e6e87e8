/*
 * Collects the snapshot savers and registers them with the snapshot manager. getSavers builds the
 * list in a fixed order: RFM (conditional), performance monitoring, events, then log files
 * (conditional). registerSavers hands each saver to addSnapshotSaver. start and stop do nothing,
 * so savers are registered only when registerSavers is called explicitly.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.btslog.BTSLogFilesController;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.service.PMSnapshotSaver;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringDefaultService;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringService;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMSnapshotSaver;
import com.nokia.em.bts.common.view.event.EventsSnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.util.ArrayList;
import java.util.List;

public class SnapshotSaverInitializerService implements Service {

    @Override
    public void start() {}

    public void registerSavers(){
        // Savers are added in the order getSavers returns them. Each call builds a fresh list, so
        // calling it twice adds new PM, events and log-file saver instances again.
        getSavers().forEach(ManagerBundle.getSnapshotManager()::addSnapshotSaver);
    }

    protected List<SnapshotSaver> getSavers(){
        final List<SnapshotSaver> snapshotSaverList = new ArrayList<>();
        addRFMSnapshotSaver(snapshotSaverList);
        // The PM and events savers are new objects on every call, each wrapping the service looked
        // up from the runtime.
        snapshotSaverList.add(new PMSnapshotSaver((PerformanceMonitoringService) PoseidonRuntime.getRuntime().getService(PerformanceMonitoringDefaultService.class)));
        snapshotSaverList.add(new EventsSnapshotSaver(PoseidonRuntime.getRuntime().getService(EventsService.class)));
        addLogFilesSnapshotSaver(snapshotSaverList);
        return snapshotSaverList;
    }

    private void addRFMSnapshotSaver(final List<SnapshotSaver> snapshotSaverList){
        // The RFM saver is skipped for FZM, FZCBTS and FZAPOrSFN products. Its data is initialised
        // before the check, so hasRfmUnitModels reflects the fresh data, and the shared singleton
        // is added only when it holds unit models.
        if (!ProductInfo.isFZM() && !ProductInfo.isFZCBTS() && !ProductInfo.isFZAPOrSFN()) {
            RFMSnapshotSaver.getInstance().initRFMSnapshotData();
            if(RFMSnapshotSaver.getInstance().hasRfmUnitModels()) {
                snapshotSaverList.add(RFMSnapshotSaver.getInstance());
            }
        }
    }

    private void addLogFilesSnapshotSaver(final List<SnapshotSaver> snapshotSaverList){
        // The log-file saver is included only when StaticInfo reports save-snapshot mode.
        if (StaticInfo.isSaveSnapshotMode()) {
            snapshotSaverList.add(new BTSLogFilesController());
        }
    }

    @Override
    public void stop() {}
}
