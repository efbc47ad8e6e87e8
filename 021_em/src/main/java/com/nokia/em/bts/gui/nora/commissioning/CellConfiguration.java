/*
 * Holds the editable settings of one cell: its id and defined flag, the WTR units linked to it,
 * the allowed carriers and default carrier, the HSPA mapping hardware, and its MIMO type and VAM
 * flag. defineWTR and undefineWTR are meant to be called in pairs, since they keep a counter of
 * linked units and clear the linked type only when that counter returns to zero. isMimoCell
 * combines the MIMO type with the VAM flag, so either one marks the cell as MIMO.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.gui.nora.commissioning.model.LCRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;

import java.util.ArrayList;

public class CellConfiguration
{
    private String strCellId = "";
    private boolean blnDefined = false;
    private int intTRXCount = 0;
    private String strLinkedWTRType = "";
    private WTRModel wtrDefiningTXRXSelections = null;
    /**
     * Owned by this object; getAllowedCarriers hands out this same list, so changes made by
     * callers show up here.
     */
    private final ArrayList<Integer> myCarriers = new ArrayList<Integer>();
    /**
     * Stays -1 until setDefaultCarrier is called.
     */
    private int defaultCarrier = -1;
    private WspType myHSPAMappingHW = WspType.NULL_WSP;
    /**
     * Starts as the single-TX type taken from LCRModel.
     */
    private String mimoType = LCRModel.getSingleTXMimoType();

    private boolean VAMEnabled = false;

    public static final String UNDEFINED_CELL_ID = "";

    public CellConfiguration(String strCellId, boolean blnDefined)
    {
        this.strCellId = strCellId;
        this.blnDefined = blnDefined;
    }
 
    public void setCellId(String strCellId)
    {
        this.strCellId = strCellId;
    }
    public String getCellId()
    {
        return this.strCellId;
    }

    public boolean isDefined()
    {
        return this.blnDefined;
    }
    public void setDefined(boolean blnDefined)
    {
        this.blnDefined = blnDefined;
    }
    
    public void setDefaultCarrier(int carrier) {
        this.defaultCarrier = carrier;
    }
    
    public int getDefautlCarrier() {
        return this.defaultCarrier;
    }
    
    public void setHSPAMappingHW(WspType wsp) {
        this.myHSPAMappingHW = wsp;
    }
    
    public WspType getHSPAMappingHW() {
        return this.myHSPAMappingHW;
    }

    public void addAllowedCarrier(int aCarrier) {
        this.myCarriers.add(aCarrier);
    }
    public void clearAllowedCarriers() {
        this.myCarriers.clear();
    }
    public ArrayList<Integer> getAllowedCarriers() {
        return this.myCarriers;
    }
    
    public int getTRXCount()
    {
        return this.intTRXCount;
    }

    public String getLinkedWTRType()
    {
        return this.strLinkedWTRType;
    }
    
    public void setLinkedWTRType(String wtrType)
    {
        this.strLinkedWTRType = wtrType;
    }
    
    /**
     * Each call adds one to the TRX count and replaces the linked type, so after defining types A
     * then B the count is 2 and the type is B.
     */
    public void defineWTR(String WTRType)
    {
        this.intTRXCount++;
        this.strLinkedWTRType = WTRType;
    }

    /**
     * Lowers the count by one; the linked type is cleared only at zero, so undoing one of two
     * definitions keeps the last type.
     */
    public void undefineWTR()
    {
        this.intTRXCount--;
        this.strLinkedWTRType = this.intTRXCount == 0 ? "" : this.strLinkedWTRType; 
    }

    public WTRModel getWtrDefiningTXRXSelections()
    {
        return wtrDefiningTXRXSelections;
    }
    
    public void setWtrDefiningTXRXSelections(WTRModel wtrModel)
    {
        this.wtrDefiningTXRXSelections = wtrModel;
    }
    
    public String toString()
    {
        return this.strCellId;
    }

    public String getMimoType() {
        return mimoType;
    }

    public void setMimoType(String mimoType) {
        this.mimoType = mimoType;
    }

    /**
     * True when the MIMO type equals the 2XDL type from LCRModel, or whenever VAM is on, whatever
     * the MIMO type.
     */
    public boolean isMimoCell() {
        return LCRModel.get2XDLMimoType().equals(getMimoType()) || isVAMEnabled();
    }

    public boolean isVAMEnabled() {
        return this.VAMEnabled;
    }

    public void setVAMEnabled(boolean VAMEnabled) {
        this.VAMEnabled = VAMEnabled;
    }
}
