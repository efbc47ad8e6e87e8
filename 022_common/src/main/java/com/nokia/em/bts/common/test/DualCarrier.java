/*
 * Groups a cell with its partner cells and records whether a test has started on it, along with
 * the UARFCN and scrambling code given at start.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;

import java.util.ArrayList;
import java.util.List;

public class DualCarrier {
    private AbstractCellModel myCell;
    /**
     * Created once and never replaced. getPartnerCells returns this same list, so changes callers
     * make to it show up here.
     */
    private final List<AbstractCellModel> myPartnerCells;
    private boolean myTestStarted;
    private int myStartedUarfcn;
    private int myStartedScramblingCode;
    
    public DualCarrier(AbstractCellModel cell){
        this.myCell = cell;
        this.myPartnerCells = new ArrayList<AbstractCellModel>();
    }
    
    public AbstractCellModel getCell(){
        return myCell;
    }
    
    public void setCell(AbstractCellModel cell){
        this.myCell = cell;
    }
    
    public List<AbstractCellModel> getPartnerCells(){
        return myPartnerCells;
    }
    
    public void addPartnerCells(AbstractCellModel partnerCell){
        this.myPartnerCells.add(partnerCell);
    }

    public boolean isTestStarted() {
        return myTestStarted;
    }

    public void setTestStarted(boolean testStarted, int startedUarfcn, int startedScramblingCode) {
        myTestStarted = testStarted;
        myStartedUarfcn = startedUarfcn;
        myStartedScramblingCode = startedScramblingCode;
    }
    
    /**
     * Changes only the flag and keeps the stored UARFCN and scrambling code. After a stop, the
     * getters still return the values from the last start.
     */
    public void setTestStarted(boolean testStarted){
        myTestStarted = testStarted;
    }
    
    public int getStartedUarfcn(){
        return myStartedUarfcn;
    }
    
    public int getScramblingCode(){
        return myStartedScramblingCode;
    }
}
