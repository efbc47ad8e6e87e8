/*
 * Builds and holds the list of EAC test lines for the cabinet. Each hardware EACLineModel from
 * BTSHwModelService is wrapped in an EACTestLine and kept as a sub-model of this ModelBase.
 * createEACLines (or updateEacLines) must run first: it registers this model with the cabinet,
 * clears the sub-models and refills them in sorted order, and every later query walks that list.
 * Queries filter lines by type or check edit and sending progress, and sendData pushes the state
 * of each modified line to its EACLineModel. A separate pair of index-aligned integer lists,
 * filled by setFaultMixLineAndControlMixLineRange, pairs fault mix input ids with control mix
 * output ids for isMixedlineUsed.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_STATE;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class EACModel extends ModelBase  {
        
    private Logger myLogger;
    
    /**
     * Fault mix input line ids; entry i pairs with entry i of controlMixLineRange, so the two
     * lists must grow in step.
     */
    private List<Integer> faultMixLineRange = new LinkedList<Integer>();
    /**
     * Control mix output line ids, one for each fault mix id at the same position.
     */
    private List<Integer> controlMixLineRange = new LinkedList<Integer>();
    
    
    public EACModel() {
        myLogger = Logger.getLogger(this.getClass());
    }
    
    
    /**
     * Looks the unit up in the cabinet model from the runtime's BTSHwModelService on every call;
     * an id with no unit yields "-" rather than null, so callers always get text.
     */
    public static String getUnitName(int unitId) {
        
        BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = hw.getCabinetModel(AbstractCabinetModel.class);
        
        UnitModel unit = cabinet.getUnitModel(unitId);
        if (unit == null)
            return "-";
        else
            return unit.getInstanceName();
    }

    
    /**
     * Skips a line that is already held, so repeated adds make no duplicates; any exception from
     * the model base is logged as fatal and swallowed, and the list stays as it was.
     */
    public void addEACLine(EACLine eacLine) {
        try
        {
            if (!containsModel(eacLine))
            {
                addModel(eacLine);
            }
        } 
        catch (Exception e)
        {
            myLogger.fatal("Can not add EACLine!", e);
        }
    }
    
    
    /**
     * Each hardware line is wrapped and given its unit name before the sort with
     * EACLine.ORDER_UNITNAME runs, and lines are added only after sorting, so sub-model order is
     * the sorted order.
     */
    private void addEACLinesToModel(List<EACLineModel> eacLineModels) {
        
        List<EACLine> tempLines = new ArrayList<EACLine>();
        
        for (EACLineModel elm : eacLineModels) {
            
            EACLine eacLine = new EACTestLine(elm);
            
            eacLine.setUnitName(getUnitName(eacLine.getUnitId()));
            
            tempLines.add(eacLine);
        }
        
        Collections.sort(tempLines, EACLine.ORDER_UNITNAME);
        
        for (EACLine eacLine : tempLines)
        {
            addEACLine(eacLine);
        }
    }
    
    
    
    public void changeState(EACTestLine line, EAC_STATE newState) {
        // Forwards the request to the line's underlying EACLineModel; the test line's own edited
        // state is not touched here.
        line.getEACLineModel().changeState(newState);
    }
    
    /**
     *  
     * @param type
     * @return - first element indicates the tested qty, and second element indicates the count of faulty lines
     */
    public int[] countTestedLines(EAC_TYPE type) {
        
        // Index 0 counts lines of the type whose status is anything but NOT_TESTED, and index 1
        // counts those among them that are FAULTY. For three OUTPUT lines with OK, FAULTY and
        // NOT_TESTED the result is {2, 1}.
        int[] count = {0, 0};
        
        for (EACTestLine line : getEACLines()) {
            if (line.getType() == type) {

                if (line.getTestStatus() != EACTestLine.TestStatus.NOT_TESTED) {
                    count[0] += 1;
                    if (line.getTestStatus() == EACTestLine.TestStatus.FAULTY) {
                        count[1] += 1;
                    }
                }
            }
        }
        return count;
    }
    
    
    
    public void createEACLines() {
        
        try
        {
            BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            AbstractCabinetModel myCabinet = hw.getCabinetModel(AbstractCabinetModel.class);
            
            // Registers this model with the cabinet only once, however often the lines are
            // rebuilt.
            if (!myCabinet.containsEACModel(this)) {
                myCabinet.addEACModel(this);
            }
            List<EACLineModel> eacLineModels = myCabinet.getEACLineModels();
            
            // Old lines are dropped before refilling, so a rebuild replaces the list rather than
            // appending to it.
            mySubModels.clear();

            // A null result from the cabinet is treated the same as an empty list.
            if (eacLineModels != null && !eacLineModels.isEmpty()) {
            	
                addEACLinesToModel(eacLineModels);
                
            }
            else {

                // Notify listeners about empty table
                modelUpdated(this);
            }
        }
        catch (Exception e) {
            myLogger.error("Failed to get EAC lines", e);
        }
    }
    
    
    public EACLine getEACLine(int index) {
        // The index counts into the sorted order built by createEACLines.
        return (EACLine) mySubModels.get(index);
    }
    
    
    /**
     * Returns a fresh list on each call, so callers may change it without touching the sub-models;
     * every sub-model is cast to EACTestLine, which holds for lines built by addEACLinesToModel.
     */
    public List<EACTestLine> getEACLines() {
        List<EACTestLine> lines = new ArrayList<EACTestLine>();
        for (Model model : mySubModels) {
            lines.add((EACTestLine) model);
        }
        return lines;
    }
    
    
    public void restoreEACLines() {

        List<EACTestLine> eacLines = getEACLines();
        
        for (EACTestLine line : eacLines)
        {
            // restore modified eac lines
            line.restoreModified();
        }
        
        // Observers are notified once for the whole batch, after every line has been restored.
        notifyObservers(this);
    }

    
    public List<EACTestLine> getEACLines(EAC_TYPE type) {
        List<EACTestLine> filteredLines = new ArrayList<EACTestLine>();
        for (EACTestLine line : getEACLines()) {
            if (line.getType() == type) {
                filteredLines.add(line);
            }
        }
        return filteredLines;
    }
    
    /**
     * Keeps only lines of the type whose unit is a BBModel or RFModel; a line whose unit id is
     * unknown gets null from getUnitModel and is dropped.
     */
    public List<EACTestLine> getEACLinesForSystemModuleAndRadioModule(EAC_TYPE type) {
        List<EACTestLine> filteredLines = new ArrayList<EACTestLine>();
        for (EACTestLine line : getEACLines()) {
            if (line.getType() == type) {
                UnitModel unit = getUnitModel(line.getUnitId());
                if (unit instanceof BBModel || unit instanceof RFModel)
                    filteredLines.add(line);
            }
        }
        return filteredLines;
    }
    
    
    public boolean isLinesModifield(EAC_TYPE type) {
        
        List<EACTestLine> lines = null;
        
        // A null type checks all lines, and the loop returns at the first modified one.
        if (type == null) {
            lines = getEACLines();
        }
        else {
            lines = getEACLines(type);
        }
        
        for (EACTestLine line : lines) {
            if (line.isModified()) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * True while any line still has a send IN_PROGRESS, with a null type meaning all lines; the
     * table model uses this to lock the state column.
     */
    public boolean isChanginStates(EAC_TYPE type) {
        
        List<EACTestLine> lines = null;
        
        if (type == null) {
            lines = getEACLines();
        }
        else {
            lines = getEACLines(type);
        }
        
        for (EACTestLine line : lines) {
            if (line.getProgress() == EACLineModel.SendingProgress.IN_PROGRESS) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * True as soon as one line reports OK, not only when all do; a null type checks all lines.
     */
    public boolean isStatesChangeSuccess(EAC_TYPE type) {
        
        List<EACTestLine> lines = null;
        
        if (type == null) {
            lines = getEACLines();
        }
        else {
            lines = getEACLines(type);
        }
        
        for (EACTestLine line : lines) {
            if (line.getProgress() == EACLineModel.SendingProgress.OK) {
                return true;
            }
        }
        return false;
    }
    
    
    public void sendData(EAC_TYPE type) {
        
        List<EACTestLine> lines = null;
        
        if (type == null) {
            lines = getEACLines();
        }
        else {
            lines = getEACLines(type);
        }
        
        // Only lines flagged modified are sent. Output lines send their edited state, input lines
        // send a state derived from their in-use flag, and lines of any other type are skipped.
        for (EACTestLine line : lines) {
            if (line.isModified()) {
                if (line.getType() == EACStateChangeListener.EAC_TYPE.OUTPUT) {
                    changeState(line, line.getState());
                }
                else if (line.getType() == EACStateChangeListener.EAC_TYPE.INPUT) {
                    // state will be changed according to isUsed value when input line is used or not
                    changeState(line, line.isUsed() ? EAC_STATE.ON_ENABLE : EAC_STATE.OFF_DISABLE);
                }
            }
        }
    }
   
    
    /**
     * Returns the first line, in sorted order, whose progress is IN_PROGRESS, or null when there
     * is none.
     */
    public EACTestLine getRunningEACTestLineOnProgress() {
    	        
        List<EACTestLine> lines = this.getEACLines();
         
        for (EACTestLine line: lines) {
            if (line.getProgress().equals(EACLineModel.SendingProgress.IN_PROGRESS)) { 
                return line;
            }
        }
        
        return null;
    }
    
    
    public void updateEacLines() {
        createEACLines();
    }
    
    
    public List<Integer> getFaultMixLineRange() {
        // Returns the live list, not a copy, so changes made by callers affect isMixedlineUsed.
        return faultMixLineRange;
    }

    
    public List<Integer> getControlMixLineRange() {
        return controlMixLineRange;
    }
    
    /**
     * Same cabinet lookup as getUnitName, but returns the UnitModel itself, or null when the id is
     * unknown.
     */
    public UnitModel getUnitModel(int unitId)
    {
        BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = hw.getCabinetModel(AbstractCabinetModel.class);
        return cabinet.getUnitModel(unitId);
    }
    
    
    /**
     * whether the input line is a mix line whose corresponding control mix line exists among the output lines
     * 
     * @param line
     * @return boolean
     */
    public boolean isMixedlineUsed(EACTestLine line) {
         
        // Only lines on a BBModel unit can be mix lines. The line id is looked up in
        // faultMixLineRange, and the control id at the same index must exist among the OUTPUT
        // lines. With ranges set from "3,5", fault id 6 sits at index 1, so the result is true
        // only if an output line has id 2.
        UnitModel unit = getUnitModel(line.getUnitId());
        
        if (unit instanceof BBModel)
        {
            int faultLineId = line.getId();
            if (getFaultMixLineRange().contains(faultLineId)) {
                
                int relatedControlId = getControlMixLineRange().get(getFaultMixLineRange().indexOf(faultLineId));
                
                for (EACTestLine controlLine : getEACLines(EACStateChangeListener.EAC_TYPE.OUTPUT)) {
                    if (controlLine.getId() == relatedControlId) {
                        return true;
                    } 
                }
            }
        }
        
        return false;
    }
      
    /**
     * Reads the mix line text from the cabinet's master BBModel; with no master BB it returns an
     * empty string, which setFaultMixLineAndControlMixLineRange treats as having no mix lines.
     */
    public String getEACMixedLines(){
    	
    	BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel myCabinet = hw.getCabinetModel(AbstractCabinetModel.class);
        		
    	if ( myCabinet.getMasterBBModel()!= null) {
    		return myCabinet.getMasterBBModel().getNumberOfEACMixLines();
    	}
    	return "";
    }
    
    /**
     * Expects "count,firstFaultId". The fault range runs from firstFaultId to
     * firstFaultId+count-1, and the control range runs from 1 to count. For "3,5", fault ids 5, 6
     * and 7 pair with control ids 1, 2 and 3. Empty input, a zero count or a zero first id adds
     * nothing.
     */
    public void setFaultMixLineAndControlMixLineRange(String eacMixLines) {
    	
    	int mixLineNumbers = 0;
		int firstMixFaultLine = 0;
		int theLastMixFaultLine = 0;
    	
		if(eacMixLines.length() > 0) {
		String[] strArray = eacMixLines.split(",");
		mixLineNumbers = Integer.parseInt(strArray[0]);
		
		firstMixFaultLine = Integer.parseInt(strArray[1]);
		theLastMixFaultLine =(firstMixFaultLine + mixLineNumbers) - 1;
		}
		if (mixLineNumbers != 0 && firstMixFaultLine != 0 && theLastMixFaultLine != 0) {
			
			// Ids already present are not added again, so calling twice with the same text leaves
			// the lists unchanged.
			for (int i = firstMixFaultLine; i <= theLastMixFaultLine; i++) {
				
				if (!faultMixLineRange.contains(i))
				faultMixLineRange.add(i);
			}
		
		
		for (int i = 1; i <= mixLineNumbers; i++) { 
			if( !controlMixLineRange.contains(i))
			controlMixLineRange.add(i);
		}
		
		}
    }
    
}
