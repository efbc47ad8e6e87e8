package com.nokia.em.elm.model.sw;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.List;

/**
 * Model group for software related model objects
 * 
 * 
 */
public interface SwModelGroup extends ElmModelGroup {

    /**
     * @return Child objects, SwPackage
     */
    public List<? extends SwPackage> getSwPackages();

    /**
     * Create software update task and start processing. Notifications of software update progress
     * are delivered as ModelChange events to ModelChangeListeners.
     * @param targetSdns String[] indicating the address of software target
     * @param activateAfterTransfer boolean indicate if software is activated after transfer phase
     * @param targetVersion SwVersionItem containing needed software details
     * @return boolean
     */
    public boolean createTransferTask(String[] targetSdns, boolean activateAfterTransfer, final SwVersionItem targetVersion);

    /**
     * Get SW version items filtered by given version
     * @param lastFolderSwVersion
     * @return List of Version items
     */
    public List<SwVersionItem> getSwVersionItemsFiltered(String lastFolderSwVersion);

    /**
     * Activate software change.
     * @param targetSdn String indicating the address of unit which software is activated
     * @return true when activation task created
     */
    boolean activateSoftware(String targetSdn);

    /**
     * @return SW package of active unit.
     */
    public SwPackage getActivePackage();

    /**
     * @return SW package of the given unit.
     */
    public SwPackage getSwPackageForUnit(String sdn);

    /**
     * Get progress of software update
     * @return PProgressEvent object which contains data of on going software update.
     */
    public PProgressEvent getProgress();

    /**
     * Cancel SW update operation at given SWPackage
     * @param sdn
     */
    void cancelUnitTask(String sdn);

    /**
     * Add software version item
     * @param swVersionItem
     */
    public void addSwVersionItem(SwVersionItem swVersionItem);

    /**
     * Notify model group that SW download has been started.
     * @return true if download is allowed, notification can be blocked
     */
    public boolean notifyDownloadStart();

    /**
     * SW download has been successfully completed
     */
    public void notifyDownloadCompleted();

    /**
     * Set handler for activation notifications.
     * @param handler
     */
    public void setHandler(SwActivationNoficationHandler handler);

    /**
     * User has replied to continue question for software activation
     *
     * @param continueActivate true if the user confirmed the activation.
     */
    public void userConfirmationResponse(boolean continueActivate);

}
