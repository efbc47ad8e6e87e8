/*
 * Shared base for processors that move cell-to-antenna data between an SCF and an LCR page model;
 * subclasses supply read, write and the LCR model, and reuse these helpers. The validation helpers
 * check each cell's resource list against the antenna-line beans and store an ERROR result on the
 * page model for unknown or repeated antenna ids. Writing rebuilds a cell's resource list from the
 * cell model's antenna map, resolving each antenna to an ANTL id by commissioning name. The power
 * helpers intersect the power values of the TX-capable antennas a cell uses and test a cell power
 * against that set.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.TxRxUsage;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.CellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ResourceListBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.TXModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class LCRModelSCFProcessor implements PageModelSCFProcessor {
    
    protected Logger myLogger = Logger.getLogger(getClass());
    /**
     * Parameter path attached to every resource-list fault this class stores.
     */
    public static final String resourceListAntlId = "resourceList:antlId";
    
    /**
     * Static, so one flag is shared by all processor instances and subclasses.
     */
    protected static boolean isSCFReadingFinished = false;
    
    @Override
    public abstract void read(SCF bean, PageModel model);
    
    @Override
    public abstract void write(SCF bean, PageModel model);
    
    protected void validateResourceList(List<? extends CellBean> cellBeans, List<AntennaLineBean> antennaLines, PageModel model) {
        for(CellBean cellBean : cellBeans) {
            List<ResourceListBean> resourceListBeans = cellBean.getResourceList();
            List<ResourceListBean> invalidResourceListBeans = new ArrayList<ResourceListBean>();
            for(ResourceListBean resourceListBean : resourceListBeans) {
                if(!isAntennaLineExist(resourceListBean.getAntlId(), antennaLines)) {
                    invalidResourceListBeans.add(resourceListBean);
                }
            }
            if(invalidResourceListBeans.size()>0) {
                String errorMsg = TextUtils.format("Prevalidation.LCR.IncorrectResourceList_Text", createInvalidResourceListString(invalidResourceListBeans));
                model.storeSCFProcessingFault(
                        ValidatorBase.createRAMLValidationResult(
                                true, 
                                cellBean.generateDistName(), 
                                resourceListAntlId, 
                                errorMsg, 
                                RAMLValidationResult.State.ERROR));
            }
            
        }
    }
    
    /**
     * Joins the ids as ANTL-<id> with commas between them and none at the end, so ids 3 and 5 give
     * ANTL-3,ANTL-5; an empty list gives an empty string.
     */
    private String createInvalidResourceListString(List<ResourceListBean> resourceListBeans) {
        StringBuffer invalidMsg = new StringBuffer();
        for(int i=0; i<resourceListBeans.size(); i++) {
            invalidMsg.append("ANTL").append("-");
            invalidMsg.append(resourceListBeans.get(i).getAntlId());
            if(i<resourceListBeans.size()-1) {
                invalidMsg.append(",");
            }
        }
        return invalidMsg.toString();
    }
    
    
    /**
     * Compares the decimal text of antennaId with each line's managed-object id, so 3 matches "3"
     * but not "03"; an empty list yields false.
     */
    protected boolean isAntennaLineExist(int antennaId, List<AntennaLineBean> antennaLineBeans) {
        boolean isAntennaLineExist = false;
        for(AntennaLineBean antennaLineBean : antennaLineBeans) {
            if(String.valueOf(antennaId).equals(antennaLineBean.getManagedObject().getId())) {
                isAntennaLineExist = true;
                break;
            }
        }
        return isAntennaLineExist;        
    }
    
    
    /**
     * Replaces the cell bean's resource list with a new one holding one entry per antenna in the
     * cell model's map that resolves to an ANTL id, together with the usage's toString text.
     * Antennas with no matching ANTL bean are logged and left out rather than failing the write.
     */
    protected void writeCellToAntenna(MRBTSBean scfBean, AbstractCellModel cellModel, 
            CellBean cellBean){
        List<ResourceListBean> resourceList = new ArrayList<ResourceListBean>();
        Map<AntennaModel, TxRxUsage> resourceMap = cellModel.getResouceMap();
        Iterator<Map.Entry<AntennaModel, TxRxUsage>> iterator = resourceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<AntennaModel, TxRxUsage> entry = iterator.next();
            AntennaModel antenna = entry.getKey();
            int antId = convertAntConncetortoAntBean(scfBean, antenna);
            if (antId != -1) {
                resourceList.add(new ResourceListBean(antId, entry.getValue().toString()));
            } else {
                myLogger.error("Antenna:" + antenna.getModelName() + " written to SCF failed.");
            }
        }
        
        cellBean.setResourceList(resourceList);
        
    }

    /**
     * Returns the id, parsed as an int, of the ANTL child whose commissioning name equals the
     * antenna's; -1 means no match, and a non-numeric id throws NumberFormatException.
     */
    protected int convertAntConncetortoAntBean(MRBTSBean scfBean, AntennaModel ant){
        List<AntennaLineBean> antBeans = (List) scfBean
        .getChilds("ANTL");
        for (AntennaLineBean antBean : antBeans) {
            if (antBean.getCommissioningName().equals(
                ant.getCommissioningName())) {
                return Integer.parseInt(antBean.getId());
                
            }
        }
        return -1;
    }

    /**
     * Matches the id as text and skips null entries; returns null when no line matches.
     */
    protected AntennaLineBean getAntennaBean(CellBean cellBean, int antId){
        List<AntennaLineBean> antennaLines =  cellBean.getAntennaLines();
        for(AntennaLineBean antBean : antennaLines){
            if( null != antBean && antBean.getId().equals(String.valueOf(antId))){
                return antBean;
            }
        }
        return null;
    }
    
    /**
     * Matches on commissioning name; a null bean or no match returns null.
     */
    protected AntennaModel getAntennaModel(AntennaLineBean antBean){
        List<? extends AntennaModel> antennas = getLCRModle().getAntennas();
        for(AntennaModel connector : antennas){
            if(null != antBean && antBean.getCommissioningName().equals(connector.getCommissioningName())){
                return connector;
            }
        }
        return null;
    }
    
    public abstract LCRModel getLCRModle();
    /**
     * @return the isSCFReadingFinished
     */
    public static boolean isSCFReadingFinished() {
        return isSCFReadingFinished;
    }
    
    /**
     * Returns null if either the antenna line or its model antenna is not found.
     */
    protected AntennaModel getAntennaFromId(CellBean cellBean, int antId){
        AntennaLineBean antBean = getAntennaBean(cellBean, antId);
        return getAntennaModel(antBean);
    }
    
    /**
     * Skips resources whose antenna is unknown or not TX-capable, or whose usage equals the text
     * for key LCRView.RXUsageText. The first antenna that qualifies seeds the list, and each later
     * one keeps only the shared values, e.g. {20,40} then {40,60} leaves {40}. Only the first unit
     * of each TX group is read.
     */
    public List<Double> getCommonPowerValueList(CellBean cellBean){
        List<Double> powerList = new ArrayList<Double>();
        List<ResourceListBean> cRes = cellBean.getResourceList();
        for( ResourceListBean resource : cRes){
            AntennaModel ant = getAntennaFromId(cellBean, resource.getAntlId());
            if( ant != null && ant.isTxSupported() && !theRB.getString("LCRView.RXUsageText").equals(resource.getTxRxUsage())){
                TXModel txModel = (TXModel)(ant.getTxGroup()).getUnits().get(0);
                double[] powerValues = txModel.getPowerValues();
                if(powerList.size() == 0){
                    powerList = convertdoubleArrayToDoubleList(powerValues);
                    continue;
                }else{
                    powerList.retainAll(convertdoubleArrayToDoubleList(powerValues));
                    continue;
                }   
            }
        }
        
        return powerList;
    }
    
    /**
     * Sorts the caller's list in place so the binary search is valid. An empty list accepts any
     * power; otherwise the power must be present exactly.
     */
    public boolean isCellPowerInPowerList( List<Double> powerList ,double cellPower ){
        Collections.sort(powerList);
        int index = Collections.binarySearch(powerList, Double.valueOf(cellPower));
        if(powerList.isEmpty() || (index >=0 && index<powerList.size())) {
            return true;
        } else {
            return false;
        }
    }
 
    /**
     * Records antlIds in order and stores a single ERROR fault at the first repeat, then stops, so
     * several duplicates still give one fault.
     */
    protected void validateAntlIds(CellBean cellBean, LCRModel lcrModel){
        List<Integer> antlIdList = new ArrayList<Integer>();
        List<ResourceListBean> resList = cellBean.getResourceList();
        for (ResourceListBean resource : resList) {
            int antlId = resource.getAntlId();
            if (!antlIdList.contains(antlId)) {
                antlIdList.add(antlId);
            } else {
                // Duplicate antlids detected
                lcrModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(
                    true, 
                    cellBean.generateDistName(), 
                    resourceListAntlId, 
                    theRB.getString("Prevalidation.LCR.DuplicateAntlID_Text"), 
                    RAMLValidationResult.State.ERROR));
                break;
            }
        }      
    }
    
    /**
     * Returns a new mutable list, which the retainAll call in getCommonPowerValueList needs.
     */
    protected List<Double> convertdoubleArrayToDoubleList(double[] array) {
        List<Double> list = new ArrayList<Double>();
        for (double d : array) {
            list.add(Double.valueOf(d));
        }
        return list;
    }
}
