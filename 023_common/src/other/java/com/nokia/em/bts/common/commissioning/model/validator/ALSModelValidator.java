/*
 * Validates an ALS model in three passes. First, for each editable MHA, it checks the antenna band
 * table and forced voltage conflicts. It also checks serial number and product code when the
 * detection antenna is shared. Second, it marks some active MHAs as used "External", then lets
 * each antenna settings entry and its RTT measurements validate themselves. Last, it calls three
 * product-dependent hooks that are empty here. The model is kept in myModel because
 * usedDetectedFromCount reads its ALD settings model. Several checks change the model as well as
 * adding results: they clear commissioned antennas, remove MHA settings and set the usage.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PassiveMHASettings;
import com.nokia.em.bts.common.commissioning.scf.raml.ALDBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ALSModelValidator extends ValidatorBase
{
    /**
     * Set at the start of validate; usedDetectedFromCount reads it, so it must not be called
     * before validate.
     */
    protected ALSModel myModel;

    @Override
    public void validate(Object object, List<RAMLValidationResult> repository)
    {
        myModel = (ALSModel) object;

        // Collects ALD distinguished names already reported for a missing serial number or product
        // code. Later MHAs under the same ALD are then not checked again, while both checks still
        // run for the MHA that first reports.
        List<String> aldDistNameCheckList = new ArrayList<String>();
        
        for (MHASettings mhaSettings : myModel.getAllMHAs())
        {
            if (mhaSettings.isEditable())
            {
                checkAntennaBand(mhaSettings, repository);
                // The count includes this MHA itself. For example, two MHAs detected through
                // antennas on the same scanned stack give 2 and trigger the checks, while a lone
                // MHA gives 1 and skips them.
                if ((mhaSettings.getDetectionSourceAntenna() != null) &&
                    (usedDetectedFromCount(mhaSettings.getDetectionSourceAntenna(), myModel) > 1))
                {
                    MHAModel mhaModel = mhaSettings.getModel();

                    ManagedObjectBean mobBean = mhaModel.getManagedObejct();
                    // The continue also skips validateAllMHA, so an MHA without a managed object
                    // gets no forced voltage check.
                    if (mobBean == null) continue;
                    // The managed object's parent is cast to ALDBean, so the checks below require
                    // an MHA's managed object to sit directly under an ALD.
                    ALDBean  aldBean = (ALDBean)mobBean.getParent();

                    String aldDistCheckName = aldBean.generateDistName();
                    if (!aldDistNameCheckList.contains(aldDistCheckName))
                    {
                        checkMHASerNum(mhaSettings, repository, aldDistNameCheckList);
                        checkMHAProdCode(mhaSettings, repository, aldDistNameCheckList);
                    }                    
                }
                // Validate settings for all MHA's
                validateAllMHA(myModel, mhaSettings, repository);
            }
        }
        // Runs after the first pass has finished changing commissioned antennas. An editable
        // active MHA with a detection source but no compatible antenna is marked as used
        // "External".
        for (MHASettings mhaSettings : myModel.getAllMHAs())
        {
            if (mhaSettings.isEditable()
                    && mhaSettings.getModel().isActiveUnit() &&
                    myModel.getMhaPageModel().getCompatibleAntennas(mhaSettings).size() == 0
                    && mhaSettings.getDetectionSourceAntenna() != null)
            {
                myModel.getMhaPageModel().setActiveMHAUsedIn("External", mhaSettings);
            }
        }

        for (AntennaSettings antenna : myModel.getAntennaSettingsList())
        {
            // Each antenna settings entry validates itself and then its RTT measurements into the
            // same repository.
            antenna.validate(repository);
            antenna.getRTTMeasurements().validate(repository);
        }

        //Validate for RTTD
        validateForRTTD(myModel, repository);

        // RTTD validation runs for every product, repeater delay only for FDLTE, and antenna
        // maximum power only for LTE macro. All three are empty here.
        if (ProductInfo.isFDLTE())
        {
        	validateForRepeaterDelay(myModel, repository);
        }
        if(ProductInfo.isLTEMacro())
        {
        	validateAntennaMaxPower(myModel, repository);
        }
       
    }

    protected void validateForRTTD(ALSModel model, List<RAMLValidationResult> repository)
    {
    }
    
    protected void validateForRepeaterDelay(ALSModel model, List<RAMLValidationResult> repository)
    {
    }
    
    protected void validateAntennaMaxPower(ALSModel model,List<RAMLValidationResult> repository) 
    {
    }
    
    
    protected void checkMHAProdCode(MHASettings mhaSettings, List<RAMLValidationResult> repository, List aldDistNameCheckList)
    {
        // An error is raised only when the product code is both mandatory and empty. It targets
        // the parent ALD's distinguished name rather than the MHA's.
        if(mhaSettings.isProductCodeMandatory() && mhaSettings.getProductCode().isEmpty())
        {
            ALDBean  aldBean = (ALDBean)mhaSettings.getModel().getManagedObejct().getParent();
            repository.add(new RAMLValidationResult(
                    RAMLValidationResult.State.ERROR,
                    RB.getString("Prevalidation.RET.MissingProductCode_Text"),
                    aldBean.generateDistName(),
                    "",
                    "",
                    ValidatorBase.INCORRECT_PARAMETER));

            // Recording the ALD here keeps the validate loop from checking other MHAs of the same
            // ALD.
            aldDistNameCheckList.add(aldBean.generateDistName());
        }
    }

    protected void checkMHASerNum(MHASettings mhaSettings, List<RAMLValidationResult> repository, List aldDistNameCheckList)
    {
        // Same rule as the product code check: a mandatory, empty serial number gives one ERROR on
        // the ALD and records its name.
        if (mhaSettings.isSerialNumberMandatory() && mhaSettings.getSerialNumber().isEmpty())
        {
            ALDBean  aldBean = (ALDBean)mhaSettings.getModel().getManagedObejct().getParent();
            repository.add(new RAMLValidationResult(
                    RAMLValidationResult.State.ERROR,
                    RB.getString("Prevalidation.RET.MissingSerialNumber_Text"),
                    aldBean.generateDistName(),
                    "",
                    "",
                    ValidatorBase.INCORRECT_PARAMETER));

            aldDistNameCheckList.add(aldBean.generateDistName());
        }
    }

    protected void checkAntennaBand(MHASettings mhaSettings, List<RAMLValidationResult> repository)
    {
        // The settings object decides whether the band table is invalid; the error targets the
        // MHA's distName and the antBandList parameter.
        if (mhaSettings.isAntBandsTableInvalid())
        {
            repository.add(new RAMLValidationResult(
                    RAMLValidationResult.State.ERROR,
                    RB.getString("Prevalidation.DuplicateAntennaFrequecyBand_Text"),
                    mhaSettings.getModel().getDistName(),
                    "antBandList",
                    "",
                    ValidatorBase.INCORRECT_PARAMETER));
        }
    }

    /**
     * Counts every MHA in the model, including the one being checked, whose detection source
     * antenna is on the same scanned stack as the given antenna. The comparison comes from
     * myModel's ALD settings model, which validate sets to the same model it passes in here.
     */
    private int usedDetectedFromCount(AntennaModel antenna, ALSModel alsModel)
    {
        int result = 0;

        for (MHASettings settings : alsModel.getAllMHAs())
        {
            if (myModel.getALDSettingsModel().isSameStackScannedAntenna(antenna, settings.getDetectionSourceAntenna()))
            {
                result++;
            }
        }
        return result;
    }

    /**
     * Reports an ERROR on antlId when the MHA has no commissioned antenna.
     */
    protected void validateAntlId(MHASettings mhaSettings, List<RAMLValidationResult> repository)
    {
        if (mhaSettings.getCommissionedAntenna() == null)
        {
            repository.add(new RAMLValidationResult(
                    RAMLValidationResult.State.ERROR,
                    RB.getString("Prevalidation.ALS.IncorrectAntlId_Text"),
                    mhaSettings.getModel().getDistName(),
                    "antlId",
                    "",
                    ValidatorBase.INCOMPLETE_CONFIGURATION));
        }
    }
    
    protected void validateAllMHA(ALSModel model, MHASettings mhaSettings, List<RAMLValidationResult> repository)
    {
        AntennaModel commissionedAntenna = mhaSettings.getCommissionedAntenna();
        // An MHA without a commissioned antenna cannot conflict with forced voltage and gets no
        // result.
        if (commissionedAntenna != null)
        {
            for (AntennaSettings antennaSetting : model.getAntennaSettingsList())
            {
                // An antenna settings entry belongs to the commissioned antenna when its owner
                // antenna has the same id.
                if( commissionedAntenna.getId() == antennaSetting.getOwnerAntenna().getId())
                {
                    if (antennaSetting.isForcedVoltageSetted())
                    {
                        repository.add(new RAMLValidationResult(
                                RAMLValidationResult.State.ERROR,
                                RB.getString("Prevalidation.ALS.NotAllowedMHAForForcedVoltage_Text"),
                                mhaSettings.getModel().getDistName(),
                                "antlId",
                                "",
                                ValidatorBase.INCOMPLETE_CONFIGURATION));

                        // An MHA is not allowed where forced voltage is set. The MHA is detached
                        // from that antenna, and passive MHA settings are also removed from the
                        // antenna settings entry.
                        mhaSettings.setCommissionedAntenna(null);
                        if(mhaSettings instanceof PassiveMHASettings)
                            antennaSetting.removeMHASettings(mhaSettings);
                    }
                }
            }
        }
        
    }
}
