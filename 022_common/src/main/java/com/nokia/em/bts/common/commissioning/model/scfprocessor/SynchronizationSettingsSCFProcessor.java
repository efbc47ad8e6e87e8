package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Encapsulates Synchronization Settings Commissioning model read and write methods. 
 */
public class SynchronizationSettingsSCFProcessor implements PageModelSCFProcessor {


    /**
     * @see PageModelSCFProcessor
     */
    @Override
    public void read(SCF bean, PageModel model) {
        MRBTSBean mrBean = (MRBTSBean) bean;
        SynchronizationSettingsModel syncSettingsModel = (SynchronizationSettingsModel) model;

        BTSSCBean btsSCBean = null;

        // A null or empty MRBTS bean leaves the model untouched, since btsSCBean stays null.
        if (mrBean != null && !mrBean.isEmpty()) {
            btsSCBean = mrBean.getBTSSCBean();
        }

        if (btsSCBean != null) {
            // Each distinguished name is set only when its managed object exists, so a missing
            // object keeps the model's previous name.
            RAMLManagedObject ramlObject = mrBean.getManagedObject();
            if (ramlObject != null) {
                syncSettingsModel.setRootDistName(ramlObject.getDistName());
            }
            ramlObject = btsSCBean.getManagedObject();
            if (ramlObject != null) {
                syncSettingsModel.setBTSSCDistName(ramlObject.getDistName());
            }

            syncSettingsModel.setSynchronizationMode(btsSCBean.getBTSSyncMode());
            syncSettingsModel.setHoldoverModeInUse(btsSCBean.getHoldoverModeInUse());
            // This call reads the BTSSC bean again from mrBean; that bean is non-null here because
            // this branch requires it.
            readSyncInputSettings(syncSettingsModel, mrBean);

            // forwardSyncInCoSiting, ext2M048UseInHoMode, ext1ppsClkOutOn read from SCF
            syncSettingsModel.setForwardSyncInCoSiting(btsSCBean.getForwardSyncInCoSiting());
            syncSettingsModel.setExt2M048OutHOInUse(btsSCBean.getExt2M048UseInHoMode());
            syncSettingsModel.setExt1ppsClkOutOn(btsSCBean.getExt1ppsClkOutOn());
        }
    }

    /**
     * This method is used to read Synchronization Input settings from BTSSC bean.
     * @param mrBean Mrbts bean
     * @param syncSettingsModel Synchronization settings model where the read values are stored
     */
    protected void readSyncInputSettings(SynchronizationSettingsModel syncSettingsModel, MRBTSBean mrBean) {
        BTSSCBean btsSCBean = null;

        if (mrBean != null && !mrBean.isEmpty()) {
            btsSCBean = mrBean.getBTSSCBean();
        }

        if (btsSCBean != null) {
            String gpsCableLength = btsSCBean.getGPSCableLength();
            String gpsAntDelayValue = btsSCBean.getGPSAntDelayValue();

            // A parameter counts as in use only when its string is non-null and non-empty; an
            // empty string is treated the same as absent.
            boolean isGPSCableLenInUse = ((gpsCableLength != null) && (gpsCableLength.length() != 0));
            boolean isGPSAntDelayInUse = ((gpsAntDelayValue != null) && (gpsAntDelayValue.length() != 0));

            syncSettingsModel.setGPSInUse(btsSCBean.getGpsInUse());

            // The raw SCF value for control-blocked is stored separately from the effective in-use
            // value, so both are kept in the model.
            syncSettingsModel.setGPSCtrlBlockedInUseValueFromSCF(btsSCBean.getGPSCtrlBlockedInUseValueFromSCF());
            syncSettingsModel.setGPSCtrlBlockedInUse(btsSCBean.getGPSCtrlBlockedInUse());

            syncSettingsModel.setGPSCableLengthInUse(isGPSCableLenInUse);
            syncSettingsModel.setGPSCableLength(gpsCableLength);
            syncSettingsModel.setGPSAntDelayInUse(isGPSAntDelayInUse);
            // The in-use flag comes from the delay value string, while the stored delay comes from
            // a separate getter.
            syncSettingsModel.setGPSAntDelay(btsSCBean.getGPSAntDelay());

            syncSettingsModel.setExt2M048InUse(btsSCBean.getExt2M048ClkInUse());
            syncSettingsModel.setTDMSyncInUse(btsSCBean.getTDMSyncInUse());
        }
    }


    /**
     * @see PageModelSCFProcessor
     */
    @Override
    public void write(SCF bean, PageModel model) {
        MRBTSBean mrBean = (MRBTSBean) bean;
        // Unlike read, write does not check mrBean for null or empty, so a null bean fails here.
        BTSSCBean btsSCBean = mrBean.getBTSSCBean();

        if (btsSCBean != null) {
            SynchronizationSettingsModel syncSettingsModel = (SynchronizationSettingsModel) model;

            btsSCBean.setBTSSyncMode(syncSettingsModel.getSynchronizationMode());
            btsSCBean.setHoldoverModeInUse(syncSettingsModel.isHoldoverModeInUse());

            // This writes sync-input fields into the same BTSSC bean fetched above, after sync
            // mode and holdover.
            writeSyncInputSettings(mrBean, syncSettingsModel);

            // forwardSyncInCoSiting, ext2M048UseInHoMode, ext1ppsClkOutOn are written to SCF
            btsSCBean.setForwardSyncInCoSiting(syncSettingsModel.isForwardSyncInCoSiting());
            btsSCBean.setExt2M048UseInHoMode(syncSettingsModel.isExt2M048UseInHoMode());
            btsSCBean.setExt1ppsClkOutOn(syncSettingsModel.isExt1ppsClkOutOn());
        }
    }

    /**
     * This method is used to write Synchronization Input settings to BTSSC bean.
     * @param mrBean Mrbts bean
     * @param syncSettingsModel Synchronization settings model whose values are written to mrBTS
     */
    protected void writeSyncInputSettings(MRBTSBean mrBean, SynchronizationSettingsModel syncSettingsModel) {
        BTSSCBean btsSCBean = mrBean.getBTSSCBean();

        if (btsSCBean != null) {
            writePPSSyncInUseSettings(btsSCBean, syncSettingsModel);
            writeExt2M048ClkInUse(btsSCBean, syncSettingsModel);
            btsSCBean.setTDMSyncInUse(syncSettingsModel.isTDMSyncInUse());
        }
    }

    /**
     * This method is used to write ext2M048ClkInUse settings to BTSSC bean.
     * @param btsSCBean BTSSC Bean
     * @param syncSettingsModel Synchronization settings model whose values are written to the bean
     */
    protected void writeExt2M048ClkInUse(BTSSCBean btsSCBean, SynchronizationSettingsModel syncSettingsModel) {
        btsSCBean.setExt2M048ClkInUse(syncSettingsModel.isExt2M048InUse());
    }

    /**
     * This method is used to write ppsSyncInUse settings to BTSSC bean.
     * @param btsSCBean BTSSC Bean
     * @param syncSettingsModel Synchronization settings model whose values are written to the bean
     */
    protected void writePPSSyncInUseSettings(BTSSCBean btsSCBean, SynchronizationSettingsModel syncSettingsModel) {
        // GPS in-use and control-blocked flags are always written, and then cable length and delay
        // are handled under their own in-use flags.
        btsSCBean.setGpsInUse(syncSettingsModel.isGPSInUse());

        btsSCBean.setGPSCtrlBlockedInUse(syncSettingsModel.isGPSCtrlBlockedInUse());

        writeGPSCableLenAndAntDelay(btsSCBean, syncSettingsModel);
    }

    /**
     * This method is used to write gpsCableLen and gpsAntDelay settings to BTSSC bean.
     * @param lteScfBean BTSSC Bean
     * @param syncSettingsModel Synchronization settings model whose values are written to the bean
     */
    protected void writeGPSCableLenAndAntDelay(BTSSCBean lteScfBean, SynchronizationSettingsModel syncSettingsModel) {
        // Cable length and antenna delay are written only when their in-use flags are set;
        // otherwise the bean keeps its existing values and is not cleared.
        if (syncSettingsModel.isGPSCableLengthInUse()) {
            lteScfBean.setGPSCableLength(syncSettingsModel.getGPSCableLength());
        }

        if (syncSettingsModel.isGPSAntDelayInUse()) {
            lteScfBean.setGPSAntDelay(syncSettingsModel.getGPSAntDelay());
        }
    }
}
