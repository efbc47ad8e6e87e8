/*
 * Runs the synchronization step of the commissioning wizard. It caches the hardware, sync and DCN
 * model groups from the model root and builds a CwSynchronizationControl plus a page view around
 * that control's properties view. On activation it hands the view the live Synchronization and a
 * deep copy to edit. saveChangesRequest later adds the view's modified copy to the sync model
 * group and saves it. Next also refreshes and runs the sync validation before advancing, while
 * Back saves but always moves.
 */
package com.nokia.em.arieltrs.gui.commissioning.sync;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.util.GuiHelper;

public class SynchronizationPageControl extends CommissioningWizardPageControl {

    private CwSynchronizationControl mySynchronizationControl;
    private SynchronizationPageView mySynchronizationPageView;
    private HwModelGroup myHwModelGroup;
    private SyncModelGroup mySyncModelGroup;
    private DcnModelGroup myDcnModelGroup;

    private static final String SYNCHRONIZATION_INFO_LABEL = "SyncGui.SynchronizationTitleInfo_Text";

    public SynchronizationPageControl(CommissioningMainControl myParentController, String aId) {
        super(myParentController, aId);

        ModelRoot modelRoot = myParentController.getModelRoot();

        // The groups are cached here so that activatePanel and saveChangesRequest need not look
        // them up again.
        myHwModelGroup = modelRoot.getModelGroup(HwModelGroup.class);
        mySyncModelGroup = modelRoot.getModelGroup(SyncModelGroup.class);
        myDcnModelGroup = modelRoot.getModelGroup(DcnModelGroup.class);
        mySynchronizationControl = new CwSynchronizationControl(this);
        mySynchronizationPageView = new SynchronizationPageView(this, mySynchronizationControl.getPropertiesView());
        setView(mySynchronizationPageView);
        setFinishEnabled(false);
    }

    @Override
    public void doDestroy() {
        // The control is destroyed first, then every cached reference is dropped before the base
        // teardown.
        mySynchronizationControl.destroy();
        mySynchronizationControl = null;
        mySynchronizationPageView = null;

        myHwModelGroup = null;
        mySyncModelGroup = null;
        myDcnModelGroup = null;
        super.doDestroy();
    }

    /**
     * The method passes three gates in order. The save must succeed. Then, after a refresh so that
     * validation sees the saved state, validateSync must pass, and it shows its own balloon on
     * failure. Only then does the wizard advance and hide any leftover balloon.
     */
    public boolean doNext() {
        boolean ret = saveChangesRequest();
        if(ret) {
            // refresh the view before validating the synchronization
            refresh();
            ret = mySynchronizationControl.validateSync();
        }
        if (ret) {
            getParentControl().activateNextPanel(this);
            GuiHelper.hideBalloonHelp();
        }
        return ret;
    }

    @Override
    public boolean doPrevious() {
        // The save result is ignored, so navigating back happens even when validation fails.
        saveChangesRequest();
        return super.doPrevious();
    }

    public String getDescription() {
        return myResourceBundle.getString(SYNCHRONIZATION_INFO_LABEL);
    }

    @Override
    public String getHelpID() {
        return "TRS_Commissioning_Synchronization";
    }

    @Override
    protected void activatePanel() {
        mySynchronizationControl.activateNotify();
        // The commissioning type is read from the parent on each activation, so the view follows
        // the parent's current setting.
        mySynchronizationControl.setTrsCommType(getParentControl().getTrsCommType());
        setNextEnabled(mySynchronizationControl.isNextAllowed());

        // The view gets the live object as the original and a deep copy as the editable one. Edits
        // therefore stay out of the model until saveChangesRequest adds them as changes.
        if (myView instanceof SynchronizationPageView) {
            Synchronization originalSync = mySyncModelGroup.getSynchronization();
            ((SynchronizationPageView) myView).setUsedModel(originalSync, (Synchronization)originalSync.getDeepCopy(),
                    myHwModelGroup, myDcnModelGroup);
        }
    }

    /**
     * When single SyncE source support is flagged, an invalid SyncE Ethernet configuration fails
     * the save first, with the view's balloon, and the subtree is not validated. Otherwise a
     * failed subtree validation returns false without touching the model.
     */
    protected boolean saveChangesRequest() {
        boolean result = true;

        if (FlagManager.isSingleSyncESourceSupported() &&
            !mySynchronizationControl.validateSyncEthernet()) {

            result = false;
        }
        else if (mySynchronizationControl.validateSubtreeChanges()) {

            // The modified model is null when the hosted view is not a SynchronizationView. In
            // that case only saveModelChanges runs.
            if (mySynchronizationPageView.getModifiedSyncModel() != null) {
                mySyncModelGroup.addChanges(mySynchronizationPageView.getModifiedSyncModel());
            }
            saveModelChanges();
            // model change may have caused changes to the view
            mySynchronizationControl.refresh();
        }
        else {
            result = false;
        }
        return result;
    }
}
