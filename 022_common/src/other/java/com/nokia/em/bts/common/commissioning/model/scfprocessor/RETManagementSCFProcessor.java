package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.raml.TiltBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.math.BigDecimal;

/**
 * Encapsulates the read and write methods that reads/writes RET settings from/to TiltBeans
 */
public class RETManagementSCFProcessor {

    /**
     * Resource bundle used in the class.
     */
    protected static final ResourceBundle RB = I18n.getI18n().getBundle(RETManagementSCFProcessor.class);

    public RETManagementSCFProcessor(){
    }

    /**
     * Reads settings from tiltBean
     * @param retModel RETSettingsModel
     * @param retSettings settings to be filled.
     * @param relatedRetBean tiltBean to read
     */
    public void readSettings(RETSettingsModel retModel, RETSettings retSettings, TiltBean relatedRetBean ) {
        TiltModel tiltModel = retSettings.getModel();
        // The configuration file is read first because the angle-limit check below depends on its
        // current and activation-needed state.
        readConfigurationFile(relatedRetBean, tiltModel);

        tiltModel.setMechanicalAngle(valueOf(relatedRetBean.getMechanicalAngle()));

        // Angle limits are left unset for an active unit whose current configuration file still needs activation
        if (tiltModel.isActiveUnit() && tiltModel.getConfigurationFile().isCurrent() && tiltModel.getConfigurationFile().isActivationNeeded()) {
            // Both limits stay null here, so writeSettings later leaves the bean's min and max
            // angle untouched for this unit.
            tiltModel.setMaxAngle(null);
            tiltModel.setMinAngle(null);
        } else {
            tiltModel.setMaxAngle(valueOf(relatedRetBean.getMaxAngle()));
            tiltModel.setMinAngle(valueOf(relatedRetBean.getMinAngle()));
        }


        tiltModel.setTiltAngle(valueOf(relatedRetBean.getAngle()));
        tiltModel.setCalibrate(relatedRetBean.getCalibrate());

        // Manufacturer ID
        String manufacturer = relatedRetBean.getManufacturer();
        // A null or empty manufacturer keeps whatever value the model already holds rather than
        // clearing it.
        if (manufacturer != null && !manufacturer.isEmpty()) {
            tiltModel.setManufacturer(manufacturer);
        }

        // For offline commissioning calibrationDone and configurationDone are left unset (null)
        if (!retModel.getParentModel().isOnlineCommissioning()) {
            // Offline reads ignore the bean's done flags entirely, even when the bean has them
            // set.
            tiltModel.setCaribrationDone(null);
            tiltModel.setConfigurationDone(null);
        } else {
            tiltModel.setCaribrationDone(relatedRetBean.getCalibrationDone());
            tiltModel.setConfigurationDone(relatedRetBean.getConfigurationDone());
        }

        // Both validations run only when unit management is active, so inactive units produce no
        // processing faults.
        if (tiltModel.isUnitManagementActive()) {
            validateAngleSetWhenNotCalibratedOrConfiguredResult(retModel, relatedRetBean);
            validateConfigurationFile(retModel, relatedRetBean);
        }
    }

    /**
     * Store mechanical tilt validation result in case there is tilt angle value set, without prior calibrating
     * or configuring.
     * @param retModel RETSettingsModel
     * @param relatedRetBean RET bean to read
     */
    private void validateAngleSetWhenNotCalibratedOrConfiguredResult(RETSettingsModel retModel, TiltBean relatedRetBean) {

        // The warning applies when configuration is explicitly not done and no file download is
        // pending, or when calibration is explicitly not done and no calibration is requested; a
        // null done flag never triggers it.
        if (((!relatedRetBean.getConfigurationFileDownloadNeeded() && relatedRetBean.getConfigurationDone() != null
                && !Boolean.parseBoolean(relatedRetBean.getConfigurationDone())) ||
                (!relatedRetBean.getCalibrate() && relatedRetBean.getCalibrationDone() != null
                        && !Boolean.parseBoolean(relatedRetBean.getCalibrationDone()))
                ))
            if (relatedRetBean.getAngle() != null) {

                // This is stored as a warning only, so reading continues and the angle value is
                // still kept in the model.
                retModel.storeSCFProcessingFault(new RAMLValidationResult(RAMLValidationResult.State.WARNING
                        , RB.getString("Prevalidation.RETSettings.CannotSetAngle")
                        , relatedRetBean.generateDistName()
                        , "angle"
                        , "", ValidatorBase.INCORRECT_PARAMETER));
            }
    }

    /**
     * Reads configurationFile content from tiltBean and set it to tiltModel
     * @param retBean RET bean to read
     * @param tiltModel tiltModel to write
     */
    private void readConfigurationFile(TiltBean retBean, TiltModel tiltModel) {
        String fileContent = retBean.getConfigurationFile();
        boolean configFileDlNeeded = retBean.getConfigurationFileDownloadNeeded();
        // A null or empty content both yield the null configuration file, and the initial contents
        // are then left unchanged.
        if (fileContent != null && !fileContent.isEmpty()) {

            tiltModel.setConfigurationFile
                    (TiltConfigurationFile.createCurrentConfigurationFile(fileContent, configFileDlNeeded));
            //store initial configuration file contents
            tiltModel.setInitConfigurationFileContents(fileContent);

        } else {
            tiltModel.setConfigurationFile(TiltConfigurationFile.createNullConfigurationFile());
        }
    }

    /**
     * Helper function that creates new BigDecimal with such double precision as 'doubleValue'
     * @param doubleValue double value from which the new BigDecimal is instantiated
     * @return new BigDecimal or null if doubleValue is null
     */
    private BigDecimal valueOf(Double doubleValue) {
        if (doubleValue != null) {
            // BigDecimal.valueOf goes through the double's string form, so 2.5 becomes 2.5 rather
            // than the long binary expansion that new BigDecimal(double) would give.
            return BigDecimal.valueOf(doubleValue.doubleValue());
        }
        return null;
    }

    /**
     * Clears Tilt configuration existing values.
     * @param tiltModel TiltModel
     */
    public void clearExistingValues(TiltModel tiltModel) {
        tiltModel.clearConfigurationData();
    }

    /**
     * Writes settings to tiltBean
     * @param relatedtiltBean tiltBean to write
     * @param retSettings to be read.
     */
    public void writeSettings(TiltBean relatedtiltBean, RETSettings retSettings) {
        TiltModel tiltModel = retSettings.getModel();
        writeTiltConfigurationFile(relatedtiltBean, tiltModel);

        // Null model values are skipped, which leaves any value already in the bean in place
        // rather than clearing it.
        if (tiltModel.getMechanicalAngle() != null) {
            relatedtiltBean.setMechanicalAngle(tiltModel.getMechanicalAngle().doubleValue());
        }
        if (tiltModel.getMinAngle() != null) {
            relatedtiltBean.setMinAngle(tiltModel.getMinAngle().doubleValue());
        }
        if (tiltModel.getMaxAngle() != null) {
            relatedtiltBean.setMaxAngle(tiltModel.getMaxAngle().doubleValue());
        }
        if (tiltModel.getTiltAngle() != null) {
            relatedtiltBean.setAngle(tiltModel.getTiltAngle().doubleValue());
        }
        // Calibrate is written unconditionally, unlike the angles.
        relatedtiltBean.setCalibrate(tiltModel.getCalibrate());
    }

    /**
     * Sets configurationFileDownloadNeeded and configurationFile content.
     * @param retBean RET bean to write
     * @param tiltModel tiltModel to read
     */
    private void writeTiltConfigurationFile(TiltBean retBean, TiltModel tiltModel) {
        TiltConfigurationFile file = tiltModel.getConfigurationFile();
        retBean.setConfigurationFile(file.getBase64EncodedContents());
        retBean.setConfigurationFileDownloadNeeded(
                file.getBase64EncodedContents() != null ? file.isActivationNeeded() : false);
    }


    /**
     * Stores a validation result with ERROR status
     * if configuration file is needed to be send, but is not provided.
     * @param retbean Ret bean to validate
     * @param retModel model in which the result is stored
     */
    private void validateConfigurationFile(RETSettingsModel retModel, TiltBean retbean){
        // An ERROR is raised only when a download is flagged and the file content is null or
        // empty.
        if (retbean.getConfigurationFileDownloadNeeded()
                && (retbean.getConfigurationFile() == null || retbean.getConfigurationFile().isEmpty())) {
            retModel.storeSCFProcessingFault(createConfigurationFileMissingResult(retbean));
        }
    }

    /**
     * Generate validation result
     * @param retbean RET bean for which the result is generated
     * @return validation result
     */
    private RAMLValidationResult createConfigurationFileMissingResult(TiltBean retbean) {
        return new RAMLValidationResult(RAMLValidationResult.State.ERROR
                , TextUtils.format(RB.getString("Prevalidation.RETSettings.MissingConfigurationFile")
                , RETSettingsModel.getConfigurationFileFullName(), RETSettingsModel.getConfigFileDlNeededFullName())
                , retbean.generateDistName(), "configurationFile", "", ValidatorBase.INCORRECT_PARAMETER);
    }



}
