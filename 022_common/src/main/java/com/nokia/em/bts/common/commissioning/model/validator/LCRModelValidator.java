/*
 * Validates a logical cell configuration in three passes that share one result store. Each cell
 * goes through the validator the factory returns for CellModel. Every RF unit of the commissioning
 * site's cabinet that the configuration does not use gets a warning. RF units without asymmetric
 * power support have their TX antennas checked for cells of unequal power, and any mismatch is
 * reported only through an overridable hook, which is empty here. The two MIMO/VAM helpers are
 * protected so subclasses can apply them per cell.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.List;

public class LCRModelValidator extends ValidatorBase {
    
    public LogicalValidator createCellModelValidator(){
        return ValidatorFactory.getInstance().getValidator(CellModel.class);
    }

    @Override
    public void validate(Object service, List<RAMLValidationResult> store) {
        LCRModel lcr = (LCRModel) service;
        
        // Fetched once and reused for every cell, so all per-cell results land in the same store
        // in cell order.
        LogicalValidator cellModelValidator = this.createCellModelValidator();        
        
        for(CellModel cell : lcr.getCells()){
            cellModelValidator.validate(cell, store);
        }
        
        //validate not used rf
        BTSHwModelService hwService=PoseidonRuntime.getRuntime()
        .getService(BTSHwModelService.class);
        // The unused-unit check reads the editable site model under the commissioning key, while
        // validateAsymmetricCarrier reads the cabinet held by lcr itself.
        SiteModel site = hwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        for(RFModel rf : site.getCabinet().getRFModels() ){
            // Membership relies on the used-radios collection's contains, so RF objects must match
            // by equals; each unmatched unit yields a WARNING rather than an ERROR.
            if(!lcr.getUsedRadios().contains(rf)){
                store.add(new RAMLValidationResult(RAMLValidationResult.State.WARNING, TextUtils.format("Prevalidation.LCR.NotUsedUnit_Text", rf.getInstanceName()),
                        rf.getDistName(), "", "", ValidatorBase.INCOMPLETE_CONFIGURATION));
            }
        }
        
        validateAsymmetricCarrier(store, lcr);
      
    }
    
    private void validateAsymmetricCarrier(List<RAMLValidationResult> store, LCRModel lcr){
        CabinetModel cabinet = lcr.getCabinet();
        // A configuration without a cabinet skips the asymmetric power check entirely.
        if(cabinet != null){
            for(RFModel rf : cabinet.getRFModels()){
                if(!rf.isAsymmetricPowerLevelSupported())
                    checkAntennaAsymmetric(store,rf);
            }
        }
    }
    
    /**
     * Compares every cell on a TX antenna's group against the first cell's wattage using
     * GeneralUtils.isEqual. For powers 20, 20 and 40 W, the third cell differs, so the hook is
     * called once and the inner loop stops; each antenna is reported at most once. Groups with no
     * cells are skipped.
     */
    protected void checkAntennaAsymmetric(List<RAMLValidationResult> store, RFModel rf){
        for(AntennaModel ant : rf.getTxAntennas()){
            if(!ant.getTxGroup().getCells().isEmpty()){
                CellModel firstCell = ant.getTxGroup().getCells().get(0);
                double firstCellPower = firstCell.getPower().getWattDoubleValue();
                for(CellModel cell : ant.getTxGroup().getCells()){
                    if(!GeneralUtils.isEqual(cell.getPower().getWattDoubleValue(), firstCellPower)){
                        createNotSupportAsymmetricPowerMsg(store,ant);
                        break;
                    }
                }
            }
        }
    }
    
    protected void createNotSupportAsymmetricPowerMsg(List<RAMLValidationResult> store,AntennaModel ant){
        // nothing to do here
    }
    
    /**
     * False only when MIMO or VAM is on but the cell has fewer than two TX or fewer than two RX
     * paths; for example, MIMO with 2 TX and 1 RX fails, while a cell with neither feature always
     * passes.
     */
    protected boolean isMimoVamTxUsageOk(CellModel cell){
        if((cell.isMimoInUse() || cell.isVAMInUse())&&
                (cell.getTxCount() < 2 || cell.getRxCount() < 2)){
            return false;
        }
        
        return true;
    }
    
    /**
     * True when neither MIMO nor VAM is on although the cell has at least two TX and two RX paths.
     */
    protected boolean isMimoVamShouldUsed(CellModel cell){
        if(!cell.isMimoInUse() && !cell.isVAMInUse() && cell.getTxCount() > 1 && cell.getRxCount() > 1){
           return true; 
        }
        return false;
    }
}
