/*
 * Adds the autoconnection parameters to a snapshot as one saving task. save starts a worker
 * thread. The worker asks the parameter service to fetch fresh values and waits on the service's
 * monitor until notified or until the timeout expires. It then writes the service's bean, stamped
 * with the current site id, as Autoconnection_Parameters.xml in a folder under the snapshot
 * location. The listener hears task start, success or failure, and always saveCompleted at the
 * end.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class AutoconnectionParametersSnapshotSaver implements SnapshotSaver {
    private Logger myLogger = Logger.getLogger(AutoconnectionParametersSnapshotSaver.class);

    /**
     * Snapshot timeout in milliseconds.
     */
    private static int mySnapshotTimeout = 60000;

    Object lockObject = new Object();

    private static final String SNAPSHOT_TASK = "Autoconnection_Parameters";

    /**
     * The one task name reported by getSavingTasks and used for every progress event.
     */
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;

    private AutoconnectionParameterService myAutoconnectionParameterService;

    /**
     * Creates the saver for the given autoconnection parameter service.
     */
    public AutoconnectionParametersSnapshotSaver(AutoconnectionParameterService autoConnectionParameterService) {
        this.myAutoconnectionParameterService = autoConnectionParameterService;
    }

    /**
     * Creates the saver with a custom snapshot timeout
     *
     * @param autoConnectionParameterService Object reference.
     * @param timeOut                        timeout
     */
    public AutoconnectionParametersSnapshotSaver(AutoconnectionParameterService autoConnectionParameterService,
            int timeOut) {
        this.myAutoconnectionParameterService = autoConnectionParameterService;
        // The timeout field is static, so this constructor changes the wait for every instance,
        // including ones created earlier.
        mySnapshotTimeout = timeOut;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        // Returns the same single task whatever the snapshot level is.
        List tasks = new ArrayList();
        tasks.add(SNAPSHOT_TASK_NAME);
        return tasks;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level,
            final SaverProgressListener listener) {
        // The save runs on a separate CoreAssetThread, so save returns at once and progress
        // arrives through the listener.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                runSave(url, listener);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Getter of SiteID
     *
     * @return the autoconnection site id, or an empty string when it is unknown
     */
    protected String getAutoconnectionSiteId() {
        // A site id equal to null or to "Coreasset_Unknown" is written as an empty string.
        AbstractSiteModel siteModel = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class).getSiteModel(AbstractSiteModel.class);
        String siteId = "";
        if (siteModel.getAutoconnectionSiteId() != null
                && !"Coreasset_Unknown".equals(siteModel.getAutoconnectionSiteId())) {
            siteId = siteModel.getAutoconnectionSiteId();
        }

        return siteId;
    }

    /**
     * Save action
     *
     * @param url      - saving URL in String
     * @param listener - listener notified of the task progress
     */
    private void runSave(String url, SaverProgressListener listener) {
        try {
            listener.taskStarted(SNAPSHOT_TASK_NAME, 7, 15000, isLocalisationRequired());
            // The fetch request is sent before waiting, so a notification from the service ends
            // the wait early.
            myAutoconnectionParameterService.requestFetchAutoconnTrsParamsParams();
            // wait needs the service's monitor held. It returns when notified or after the
            // timeout, and the save goes on either way, possibly with data that is not fresh.
            synchronized (myAutoconnectionParameterService) {
                myAutoconnectionParameterService.wait(mySnapshotTimeout);
            }

            File dir = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK);

            // mkdirs also returns false when the folder already exists, so this warning does not
            // stop the save, and writing can still succeed.
            boolean result = dir.mkdirs();
            if (!result) {
                myLogger.warn("Failed to create autoconnection parameters snapshot directory");
            }

            // populate the file
            AutoconnectionParametersBean autoConnectionParameterBean = myAutoconnectionParameterService
                    .getAutoconnectionParametersBean();

            // A missing bean from the service is replaced by an empty one, so a file is still
            // written.
            if (autoConnectionParameterBean == null) {
                autoConnectionParameterBean = new AutoconnectionParametersBean();
            }

            // The site id comes from the live site model and overwrites the value held in the
            // service's bean object.
            autoConnectionParameterBean.setSiteId(getAutoconnectionSiteId());

            File file = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + RPMaster.FILE_SEPARATOR
                    + "Autoconnection_Parameters" + ".xml");

            AutoconnectionParametersProcessor myXmlProcessor = new AutoconnectionParametersProcessor();
            myXmlProcessor.writeToXml(autoConnectionParameterBean, file);
            listener.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
        } catch (Exception e) {
            // Any exception, including a failed XML write, is reported as a task update and logged
            // instead of ending the thread.
            listener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            myLogger.error("Failed to save autoconnection parameters", e);
        }
        // Reached after success and after failure alike, so the listener always hears that this
        // saver finished.
        listener.saveCompleted(this);
    }

    /**
     * Callback called when a cancellation has been requested
     */
    @Override
    public void cancel(SaverProgressListener listener) {
        // Only reports cancellation to the listener; nothing here touches the worker thread.
        listener.saveCancelled(this);
    }

    @Override
    public int getSavingPriority() {
        return 2;
    }

    @Override
    public void stopProcess(int timeoutInSeconds) {
    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }
}
