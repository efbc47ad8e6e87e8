/*
 * Declares the query and edit contract for one base station cabinet's hardware model. It covers
 * links, baseband, radio, antenna-line device, tilt, filter and cell models, plus the
 * configuration and licence factories. Callers look units up by unit id, by chain coordinates or
 * by radio, and ask yes/no questions about the configuration. Change listeners are registered and
 * removed per property name. Besides the lookups, only createRelations, the unit removal and
 * deletion methods and setConfigurationChainable are declared as changing operations.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationFactory;
import com.nokia.em.bts.common.hwmodel.licence.HWLicenceFactory;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CabinetModel {

    /**
     * Property name that callers can pass to addPropertyChangeListener and
     * removePropertyChangeListener to follow changes to the link count.
     */
    public static final String PROPERTY_LINK_COUNT = "linkCount";

    public List<LinkModel> getLinks();
    public ObjectModel getMasterBBModel();
    public ObjectModel getTRSModel();
    public List<? extends ObjectModel> getUnitModels() ;
    public Set<String> getSwUpdateBuildKeys();
    public List<? extends CellModel> getCells();
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    public String getSerialNo();
    /**
     * Returns a raw Map with no declared key or value types, so callers must cast what they read
     * from it.
     */
    Map getMoreThan1RFModulesinSamePositionData();

    // The cabinet's units, cells and configuration, as AbstractCabinetModel provides them.
    void createRelations();
    List<AntennaLineDeviceModel> getActiveAntennaLineDeviceModels();
    List<BBModel> getAllBBModels();
    BBModel getBBModel(int unitId);
    List<BBModel> getBBModels();
    Unit getBufferedRFbyId(int unitId);
    List<CellGroupModel> getCellGroups();
    AbstractCellModel getCellModel(int cellId);
    /**
     * The chain is picked by four coordinates; getRFModel with five arguments adds a position in
     * the chain to pick a single radio.
     */
    List<RFModel> getChainRadios(int fsmNumber, int fspNumber, int fhsNumber, int chainNumber);
    ConfigurationFactory getConfigurationFactory();
    List<SMModel> getConnectedModelsByRadio(RFModel rfModel);
    BBModel getExtensionBBModel();
    List<FEModel> getExternalFilters();
    GPSModel getGPSModel();
    HWLicenceFactory getHWLicenceFactory();
    int getLargestGroupID();
    List<RFModel> getLinkedRadios(int fsmUnitNumber);
    MHAModel getMHAModel(int unitId);
    List<MHAModel> getMHAModels();
    List<AntennaLineDeviceModel> getMHAsAndTilts();
    /**
     * These four overloads take no filter, a link master, a link master with an RP3 interface and
     * FSP number, or a radio model.
     */
    List<AntennaLineDeviceModel> getOtherBTSMHAsAndTilts();
    List<AntennaLineDeviceModel> getOtherBTSMHAsAndTilts(int linkMaster);
    List<AntennaLineDeviceModel> getOtherBTSMHAsAndTilts(int linkMaster, int rp3Interface, int fspNumber);
    List<AntennaLineDeviceModel> getOtherBTSMHAsAndTilts(RFModel rfModel);
    RFModel getRFModel(int unitId);
    RFModel getRFModel(int fsmNumber, int fspNumber, int fhsNumber, int linkId, int positionInChain);
    /**
     * Like getRFModel(int), this takes an int unit id, so callers must choose the method that
     * matches the id they hold.
     */
    RFModel getRFModelByCoreUnit(int unitId);
    List<RFModel> getRFModels();
    List<RFModel> getRFModels(int fsmNumber);
    List<RFModel> getRadiosInChain(int fsmNumber, int slot, int fspNumber, int fspLinkNumber);
    List<RFModel> getRadiosInChain(RFModel rfModel);
    List<FAModel> getSameBandCombiners();
    int getSmallestGroupID();
    TiltModel getTiltModel(int unitId);
    List<TiltModel> getTiltModels();
    List<TiltModel> getTiltModels(int unitTypeMask);
    List<TiltModel> getRAEModels();
    UnitModel getUnitModel(int unitId);
    Map<String, EACUnitModel> getUnitsSupportingEACs();
    Map<BBModel,List<RFModel>> getUnsupportedRadios();
    List<AntennaModel> getUsedTxAntennas();
    boolean isAASHWModuleValid();
    boolean isBBModuleAllExist();
    boolean isCommissioningAllowed();
    boolean isConfigurationChainable();
    boolean isConfigurationSingleBox();
    boolean isConfigurationSmallCell();
    boolean isFlexibleBoolingSupported();
    boolean isFrequencyBandBasedGrouppingUsed();
    boolean isMimoSupportedInBaseBands();
    boolean isRadioAllExist();
    boolean isRaeUsable();
    boolean isRel1RFExist();
    boolean isRetUsable();
    boolean isTxRxPowerUpdateNeeded();
    void removeUnitModelFromDb(UnitModel unit);
    List<RFModel> getInvalidRadios();
    void deleteUnitModel(UnitModel unit);
    void setConfigurationChainable();
    int getId();
    BTSConfigObject getCAModel();
    boolean isEditable();
    /**
     * Must be given the same property name that was used in addPropertyChangeListener for the
     * listener to be matched.
     */
    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
