/*
 * Validates the logical cell resource model and appends results to the caller's list. It first
 * runs the factory's cell validator on every cell. For FD or TD LTE it then warns about radios not
 * used by the model. Finally, on radios without asymmetric power support, it checks that cells
 * sharing a TX antenna have equal power.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

public class LCRModelValidator extends ValidatorBase
{
    
    /**
     * Gets the validator that ValidatorFactory registers for CellModel.class. It is a separate
     * method, so a subclass can supply a different cell validator.
     */
    public LogicalValidator createCellModelValidator()
    {
        return ValidatorFactory.getInstance().getValidator(CellModel.class);
    }

    @Override
    public void validate(Object target, List<RAMLValidationResult> resultStore)
    {
        LCRModel model = (LCRModel) target;
        LogicalValidator cellValidator = createCellModelValidator();
        
        // Add cell level validation logics
        for (AbstractCellModel cell: model.getCells())
        {
            cellValidator.validate(cell, resultStore);
        }
        
        // The unused-radio warning applies only to LTE products. The asymmetric carrier check runs
        // for every product.
        if (ProductInfo.isFDLTE() || ProductInfo.isTDLTE())
        {
            validateNotUsedRadios(resultStore, model);
        }
        validateAsymmetricCarrier(resultStore, model);
    }

    /*
     * Warning for 'not used radios'
     */
    protected void validateNotUsedRadios(List<RAMLValidationResult> resultStore, LCRModel model)
    {
        // Reads the editable site model stored under the commissioning key. Each cabinet radio
        // missing from the model's used radios adds one WARNING, tagged as incomplete
        // configuration and carrying the radio's distinguished name.
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime
                .getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel site = hwService.getEditableSiteModel(
                AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        for (RFModel radio : site.getCabinet().getRFModels())
        {
            if (!model.getUsedRadios().contains(radio))
            {
                resultStore.add(new RAMLValidationResult(
 		        		        RAMLValidationResult.State.WARNING, 
		        		        TextUtils.format("Prevalidation.LCR.NotUsedUnit_Text", radio.getInstanceName()), 
		        		        radio.getDistName(), //document context
		        		        "",
		        		        "",
		        		        ValidatorBase.INCOMPLETE_CONFIGURATION));
            }
        }
    }
    
    protected void validateAsymmetricCarrier(List<RAMLValidationResult> resultStore, LCRModel model)
    {
        // A model without a cabinet skips the check entirely.
        AbstractCabinetModel cabinet = model.getCabinet();
        if (cabinet != null)
        {
            for (RFModel rf : cabinet.getRFModels())
            {
                if (!(rf.isAsymmetricPowerLevelSupported()))
                {
                    checkAntennaAsymmetric(resultStore, rf);
                }
            }
        }
    }

    protected void checkAntennaAsymmetric(List<RAMLValidationResult> resultStore, RFModel rf)
    {
        for (AntennaModel ant : rf.getTxAntennas())
        {
            // Uses the first LTE real cell's power in watts as the reference and compares each
            // cell with GeneralUtils.isEqual. The first mismatch reports the antenna once and
            // stops scanning that group; for example, 20 W, 20 W, 40 W is reported at the third
            // cell.
            if (!(ant.getTxGroup().getLTERealCells().isEmpty()))
            {
                AbstractCellModel firstCell = ant.getTxGroup().getLTERealCells().get(0);
                double firstCellPower = firstCell.getPower().getWattDoubleValue();

                for (AbstractCellModel cell : ant.getTxGroup().getLTERealCells())
                {
                    if (!(GeneralUtils.isEqual(cell.getPower().getWattDoubleValue() , firstCellPower)))
                    {
                        createNotSupportAsymmetricPowerMsg(resultStore, ant);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called at most once per TX antenna whose group has unequal cell powers. Subclasses can
     * override it to add the result.
     */
    protected void createNotSupportAsymmetricPowerMsg(List<RAMLValidationResult> resultStore, AntennaModel ant)
    {

    }
    
    /**
     * In case of NBIoT Inband Cell, MIMO and VAM flags are ignored.
     */
    protected boolean isMimoVamTxUsageOk(AbstractCellModel cell)
    {
        // Returns false when MIMO or VAM is on but the cell has fewer than two TX or fewer than
        // two RX, for example MIMO with 2 TX and 1 RX. An NB-IoT inband cell always passes.
        if (cell.isNBIoTInBandCell())
        {
            return true;
        }
        
        // MIMO or VAM in use needs at least two tx and two rx
        if (((cell.isMimoInUse() || cell.isVAMInUse()) &&
                (cell.getTxCount() < 2 || cell.getRxCount() < 2)))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns true only for a cell that is not NB-IoT inband, has neither MIMO nor VAM on, and has
     * at least two TX and two RX.
     */
    protected boolean isMimoVamShouldUsed(AbstractCellModel cell)
    {
        if (cell.isNBIoTInBandCell())
            return false;

        // MIMO or VAM not used although the cell has
        // more than one tx and more than one rx
        if (!cell.isMimoInUse() && !cell.isVAMInUse() && 
        		cell.getTxCount() > 1 && cell.getRxCount() > 1)
        {
            return true;
        }

        return false;
    }
}
