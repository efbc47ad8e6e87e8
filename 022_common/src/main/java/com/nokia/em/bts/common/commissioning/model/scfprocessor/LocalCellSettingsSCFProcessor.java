/*
 * Moves intelligent-shutdown settings between the BTSSC and LCEL beans of an SCF and the local
 * cell settings page model. read copies the usage flag, mains power alarm id, number of lines and
 * each local cell's shutdown timeout into the model, records which of the alarm id and line count
 * the SCF actually held, and warns when lines are set while shutdown is off. write pushes the
 * values back and uses those records to decide whether to reset parameters when shutdown is off.
 * On a Lite BTS, read sets only the distinguished name and notifies listeners, and write does
 * nothing.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.CellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class LocalCellSettingsSCFProcessor implements PageModelSCFProcessor {

    @Override
    public void read(SCF bean, PageModel model) {
        LocalCellSettingsModel myLcsModel = (LocalCellSettingsModel)model;
        MRBTSBean mrBean = (MRBTSBean) bean;
        BTSSCBean scBean = mrBean.getBTSSCBean();
        // With no BTSSC bean or an empty MRBTS, the model is still notified so listeners refresh,
        // even though nothing was read.
        if( null == scBean || true == mrBean.isEmpty()){
            myLcsModel.fireDataChanged();
            return;
        }
       myLcsModel.setDistName(scBean.getManagedObject().getDistName()); 
        // -1 marks a parameter that is missing from the SCF.
       
       if (!StaticInfo.isLiteBTS()) {
           myLcsModel.setIntelligentShutdownUsage(scBean.isIntelligentShutdownInUse());
           myLcsModel.updateInitialIntelligentShutdownUsage();
           myLcsModel.setMainsPowerAlarmId(scBean.getMainsPowerAlarmId());
           Double initMainsPowerAlaramId = scBean.getNotGuaranteedDoubleParameterValue("mainsPowerAlarmId");
           
           // A missing mainsPowerAlarmId is stored as -1; write reads this stored value back.
           myLcsModel.setMyMainsPowerAlarmIdValueInSCF(initMainsPowerAlaramId==null?-1:initMainsPowerAlaramId.intValue());
           myLcsModel.updateInitialMainsPowerAlarmId();
           // The model's line count falls back to 0, but the stored SCF value keeps -1 when the
           // parameter is absent, so write can tell 0 apart from not present.
           int numOfLines = 0;
           if (scBean.getNumberOfLines() != null) {
               numOfLines = scBean.getNumberOfLines();
           }
           myLcsModel.setNumberOfLines(numOfLines);
           myLcsModel.setMyNumOfLinesValueInSCF(scBean.getNumberOfLines()==null? -1 : numOfLines);
           myLcsModel.initBatterySupplyTypes();
            
           // Matches LCEL beans to local cells by id text, ignoring case; a cell with no matching
           // bean keeps its current timeout.
           List<CellBean> lCELs = (List) mrBean.getCells();
           for( AbstractCellModel localCell : myLcsModel.getLocalCells()){
               for( CellBean lCEL : lCELs ){
                   if( lCEL.getId().equalsIgnoreCase(String.valueOf(localCell.getCellId()))){
                       localCell.getIntelligenShutdownParameters().setShutdownTimeout(lCEL.getIntelligentShutdownTimeout());
                   }
               }
           }
           // Checked only when shutdown is off; any non-zero line count then yields a WARNING.
           if (!scBean.isIntelligentShutdownInUse()) {
               checkNumOfLinesIsZero(myLcsModel, scBean, numOfLines);
           }
       }
        myLcsModel.fireDataChanged();
    }
    
    /**
     * The warning text uses the metadata full names of numOfLines and intShutdownInUse; a line
     * count of zero stores nothing.
     */
    private void checkNumOfLinesIsZero(PageModel model, BTSSCBean scBean, int numOfLines) {
        if(numOfLines != 0) {
            model.storeSCFProcessingFault(new RAMLValidationResult(
                RAMLValidationResult.State.WARNING,
                TextUtils.format("Prevalidation.LCS.IncorrectNumOfLines_Text", this.getFullName(scBean, "numOfLines"), this.getFullName(scBean, "intShutdownInUse")),
                scBean.generateDistName(),
                "numOfLines",
                "",
                ValidatorBase.INCORRECT_PARAMETER));
        }
    }
    
    public String getFullName(BTSSCBean scBean, String parameterName) {
         RAMLParameter paramNumOfLines = scBean.getParameter(parameterName);
        return paramNumOfLines.getMetaData().getFullName();
    }

    @Override
    public void write(SCF bean, PageModel model) {
        MRBTSBean mrBean = (MRBTSBean) bean;
        BTSSCBean btsSCFBean = mrBean.getBTSSCBean();
        // Without a BTSSC bean nothing is written, including the LCEL timeouts.
        if ( btsSCFBean == null ) {
            return;
        }
        if (!StaticInfo.isLiteBTS()) {
            LocalCellSettingsModel myLcsModel = (LocalCellSettingsModel)model;
            List<CellBean> lCELs = (List) mrBean.getCells();
            CellBean someLCEL = null;
            AbstractCellModel someLocalCell = null;
            // Cell models come from the cabinet of the commissioning hardware model and are found
            // by each LCEL id parsed as an Integer, so a non-numeric id throws
            // NumberFormatException.
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            AbstractCabinetModel cabinet = hwService.getEditableSiteModel(AbstractSiteModel.class , "HW_MODEL_KEY_COMMISSIONING").getCabinet();
            for( int i=0; i < lCELs.size(); i++){
                someLCEL = lCELs.get(i);
                someLocalCell = cabinet.getCellModel(Integer.valueOf(someLCEL.getId()));
                IntelligentShutdownParameters isdParams = someLocalCell.getIntelligenShutdownParameters();
                // A value of -1 means no timeout, so the bean keeps what it had.
                if( isdParams.getShutdownTimeoutNumericValue() != -1){
                    someLCEL.setIntelligentShutdownTimeout(isdParams.getShutdownTimeoutNumericValue());
                }
            }
            
            if( myLcsModel.isIntelligentShutdownInUse()){
                btsSCFBean.setMainsPowerAlarmId(myLcsModel.getMainsPowerAlarmIdForWriteToScf());
                btsSCFBean.setNumberOfLines(myLcsModel.countNumberOfLines());
            }else{
                // When shutdown is off, a parameter the SCF held is reset (the alarm id to the
                // default mains break line, the line count to 0), and one that was absent (-1)
                // stays unwritten.
                if( myLcsModel.getMyMainsPowerAlarmIdValueInSCF() != -1){
                    btsSCFBean.setMainsPowerAlarmId(IntelligentShutdownParameters.getDefaultMainsBreakAlarmLineId());
                }
                if( myLcsModel.getMyNumOfLinesValueInSCF()!= -1 ){
                    btsSCFBean.setNumberOfLines(0); //If value was -1 don't write anything
                }
            }
            // The flag is written as 1 or 0 in both branches.
            btsSCFBean.setIntelligentShutdownInUse((myLcsModel.isIntelligentShutdownInUse()?1:0));
        }
    }

}
