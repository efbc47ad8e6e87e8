package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

/**
 *
 * An interface to get info from HWSelectionModule
 *
 */
public interface HWSelectionModel
{
    /**
     * Get list of HW Items based on an existing unit
     *
     * @param aExistingUnit existing Unit
     * @param aCabinet
     * @param aPositionInChain
     * @return list of HW Items
     */
    public List<HWSelectionItem> getHWSelectionItemsForExistingUnit(Unit aExistingUnit, Cabinet aCabinet, int aPositionInChain);

    /**
     * Get list of HW Items based on an non existing unit produ code
     *
     * @param aCoreAssetModelName core asset model name
     * @param aCoreAssetModelNumber core asset model number
     * @param aLinkMasterNumber link master number
     * @param aLinkMasterFSPNumber link master fsp number
     * @param aLinkMasterFHSNumber link master fhs number
     * @param aCabinet current cabinet
     * @param aPositionInChain position in chain for rf or fhs
     * @return list of HW Items
     */
    public List<HWSelectionItem> getHWSelectionItemsForMissingUnit(String aCoreAssetModelName, int aCoreAssetModelNumber, int aLinkMasterNumber, int aLinkMasterFSPNumber, int aLinkMasterFHSNumber, Cabinet aCabinet, int aPositionInChain);

    /**
     * Check if the module can be removed
     *
     * @param aModule the module for which the check is done
     * @return true if the module can be removed
     */
    public boolean isRemovable(Unit aModule);

    /**
     * 
     * check if a module is enabled for modification, it is determined by aModule and its children
     * 
     *
     * @param aModule
     * @return
     */
    boolean isEnabled(Unit aModule);

    /**
     * 
     * check if the unit can be selected from drop down menu
     * 
     * @param unitProductCode
     * @return
     */
    public boolean isShown(String unitProductCode);
    
    /**
     * Returns whether selecting a unit is mandatory for the given link master, cabinet and chain
     * position. The meaning of alreadySelectedUnitName depends on the implementation.
     */
    public boolean isMandatory(String alreadySelectedUnitName,int linkMasterNumber,Cabinet cabinet,int positionInChain);
    /**
     * Remove or add unit and property related to this model to / from aMOModel
     *
     * @param aMOModel MO model
     */
    public void updateProperties(Unit aMOModel);

    /**
     * Does the model validation
     */
    public void doValidate();

    /**
     * Returns max number of rfs in chain
     * 
     * @param aFSPModuleModel
     * @param aTypeVariantNumber
     * @return max number of rfs in chain
     */
    public int getMaxNumberOfRFsInChain(Unit aFSPModuleModel, int aTypeVariantNumber);


    /**
     * get rp3 interface for the unit
     * @param aUnit the unit
     * @return the rp3 interfaces for the unit
     */
    public String[] getRP3Interfaces(Unit aUnit);

    /**
     * Set the xml model the selection should come from
     * 
     * @param aXMLCabinet xml cabinet
     */
    void setXMLCabinet(XMLCabinet aXMLCabinet);
}
