package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Abstract ALD settings model.
 */
public abstract class ALDSettingsModel extends CommissioningPageModel implements Observer,ModelListener {

    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    protected Logger myLogger = Logger.getLogger(getClass());
    protected BTSHwModelService myHWService;
    protected HWConfigurationModel hwConfigurationModel;

    /**
     * Constructor.
     * @param commissioningModel Parent commissioning model.
     * @param ramlScfProcessor SCF RAML Processor.
     * @param xmlScfProcessor SCF XML Processor.
     * @param metadataInitializer Metadata initializer.
     */
    public ALDSettingsModel(CommissioningModel commissioningModel, PageModelSCFProcessor ramlScfProcessor, PageModelSCFProcessor xmlScfProcessor, RAMLMetadataInitializer metadataInitializer) {
        super(commissioningModel, ramlScfProcessor, xmlScfProcessor, metadataInitializer);
        // The HW service is looked up once here; every site model lookup in this class goes
        // through it, so it must be registered before any ALD page model is built.
        myHWService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);     
        // Assumes the parent model map already holds a "HW_CONFIGURATION" entry, so ALD pages must
        // be created after the HW configuration page.
        hwConfigurationModel = (HWConfigurationModel)getParentModel().get("HW_CONFIGURATION");
    }

    /**
     * Get hardware resource for a specified MHA.
     * @param mhaType MHA type and MHA variant.
     * @return Hardware resource with the same MHA type and variant, or null if none.
     */      
    public HWResource getHWResourceForMHA(String mhaType) {
        List<HWResource> mhaParameters = HWConfigurationModel.getProperties().getHWResources(HWConstants.MHA);
        for (HWResource hwResource:mhaParameters){
            // The key is type and variant joined with no separator, so "AB" + "C" and "A" + "BC"
            // give the same key and the first match in list order wins.
            String type = hwResource.getProperty("mhaType") + hwResource.getProperty("mhaVariant");
            // The caller's string is the receiver, so a null mhaType throws instead of returning
            // null.
            if(mhaType.equals(type)) {
                return hwResource;
            }
        }
        return null;
    }

    /**
     * Create additional data report node for a RET or MHA.
     * @param node Root node for RET or MHA.
     * @param nodeData Node for data.
     * @param deviceModel ALD device model to be reported.
     */
    protected void createAdditionalDataReportNode(PAbstractNode node, PTableLeafNode nodeData, AntennaLineDeviceModel deviceModel) {
        List<AntennaLineDeviceModel.AdditionalProperty> properties = deviceModel.getAdditionalPropertiesNoSubunitInfo();
        for (AntennaLineDeviceModel.AdditionalProperty property :properties) {
            // Frequency bands get their own three-column table under the root node instead of a
            // row in the shared data table.
            if (property.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands")) {
                // The band table, including its header row, is only created when there are bands
                // to show.
                if (deviceModel.isAntennaBandsNotEmpty()) {
                    String[] addiHeaders = {"", "", ""};
                    PTableLeafNode addiLeaf = new PTableLeafNode(false, false);
                    addiLeaf.setHeaders(addiHeaders);
                    node.addChild(addiLeaf);
                    Vector<String> row = new Vector<String>();
                    row.add(myRB.getString("AntDeviceAdditionData.AntennaFrequencyband"));
                    row.add(myRB.getString("AntDeviceAdditionData.Beamwidth"));
                    row.add(myRB.getString("AntDeviceAdditionData.Gain"));
                    addiLeaf.addRow(row);
                    for (AntennaBand band : deviceModel.getAntennaBands(true)) {
                        // Empty bands are skipped entirely; a band with only some of frequency,
                        // beamwidth or gain set throws below and is dropped.
                        if(!band.isEmpty()) {
                            try {
                                row = new Vector<String>();
                                row.add(band.getFrequencyBand().toString());
                                row.add(band.getBeamWidth().toString());
                                row.add(band.getGain().toString());
                                addiLeaf.addRow(row);
                            } catch (NullPointerException e) {
                                myLogger.trace("Configure incomplete.");
                            }
                        }
                    }
                } 
            } else {  
                // A property with no value is skipped; later properties, including the frequency
                // band table, are still reported.
                if (property.getValue() == null) {
                    continue;
                }
                Vector<String> row = new Vector<String>();
                row.add(property.getName());
                row.add(property.getValue().toString());
                nodeData.addRow(row);
            }
        }
    }  

    /**
     * Get 3GPP communication enabled antennas of the master radios.
     * @return Enabled antennas of master radios, empty if no site model exists.
     */ 
    public List<AntennaModel> get3GPPCommunicationEnabledAntennas() {
        // A new list is returned on every call, so callers may change it freely.
        List<AntennaModel> antennas = new ArrayList<AntennaModel>();
        SiteModel siteModel =  myHWService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        if(siteModel == null){
            return antennas;
        }
        // Only radios of the commissioning cabinet are looked at, and only master radios add
        // antennas.
        List<? extends RFModel> RFsOfRC = siteModel.getCabinet().getRFModels();
        for (RFModel rf :RFsOfRC) {
            if (isRadioMaster(rf)) {
                antennas.addAll(rf.get3GPPCommunicationEnabledAntennas());                
            }
        }
        return antennas;
    }

    /**
     * Get all antennas include the dual band antennas for antenna auto fill.
     * These are the antennas of the cells linked to the detected antenna, plus the antennas
     * of the cells linked to those other antennas.
     * @param detectedAntenna Antenna just detected.
     * @return All antennas for antenna auto fill.
     */   
    protected List<? extends AntennaModel> getTotalAntennasForAutoFill(AntennaModel detectedAntenna) {
        // A set is used so that antennas shared by several linked cells, or found both directly
        // and through other antennas, appear only once; the order of the returned list therefore
        // follows the set, not the cells.
        Set<AntennaModel> antennas = new HashSet<AntennaModel>();
        List<AntennaModel> antennaList = new ArrayList<AntennaModel>();
        Set<CellModel> linkedCells = detectedAntenna.getLinkedCells(); 
        Iterator<CellModel>  iter = linkedCells.iterator();
        while (iter.hasNext()) {
            CellModel cell = iter.next();
            antennas.addAll(cell.getAntennas());
            // Goes one extra hop only: cell to antennas to their cells to those cells' antennas.
            // Antennas reachable only through longer chains are not included.
            List<? extends AntennaModel> otherList = getOtherAntennasForAutoFill(cell.getAntennas(), detectedAntenna);
            antennas.addAll(otherList);
        }
        antennaList.addAll(antennas);       
        return antennaList;
    }
    
    /**
     * Get the antennas of all cells linked to the given antennas, except the detected one.
     * @param antennas Antennas whose linked cells are searched.
     * @param detectedAntenna Antenna just detected.
     * @return Antennas of the cells linked to the other antennas.
     */   
    private List<? extends AntennaModel> getOtherAntennasForAutoFill(List<? extends AntennaModel> antennas, AntennaModel detectedAntenna) {
        Set<AntennaModel> antennaSet = new HashSet<AntennaModel>();
        List<AntennaModel> antennaListForDual = new ArrayList<AntennaModel>();
        // The detected antenna is removed first so its own cells are not searched again through
        // this path; they are already covered by the caller.
        List<? extends AntennaModel>  otherAntennas = getOtherAntennasWithoutGiven(antennas, detectedAntenna);
        for(AntennaModel otherAntenna:otherAntennas) {
            Set<CellModel> linkedCells = otherAntenna.getLinkedCells();
            Iterator<CellModel>  iter = linkedCells.iterator();
            while(iter.hasNext()) {
                CellModel cell = iter.next();
                antennaSet.addAll(cell.getAntennas());
            }           
        }
        antennaListForDual.addAll(antennaSet);
        return antennaListForDual;        
    } 
    
    /**
     * Get other antennas from the given list.
     * @param antennas Antennas to filter.
     * @param detectedAntenna Antenna just detected.
     * @return A list of antennas except the detected antenna.
     */     
    private List<? extends AntennaModel> getOtherAntennasWithoutGiven(List<? extends AntennaModel> antennas, AntennaModel detectedAntenna) {
        List<AntennaModel> otherAntennas = new ArrayList<AntennaModel>();
        for (AntennaModel antenna : antennas) {
            // Compared with equals, so any antenna equal to the detected one is dropped, not just
            // the same instance.
            if(!antenna.equals(detectedAntenna)){
                otherAntennas.add(antenna);
            }
        }
        return otherAntennas;
    }
    
    /**
     * Get an antenna from the list other than the given one.
     * @param antennaLists Antennas to search.
     * @param currentMHADetectedAntenna Antenna to exclude.
     * @return The last antenna in the list that differs from the given one, or null if none.
     */
    protected AntennaModel getAnotherAntenna(List<? extends AntennaModel> antennaLists, AntennaModel currentMHADetectedAntenna){
        AntennaModel target = null;
        // The whole list is walked and the last non-matching entry wins, not the first.
        for(AntennaModel antenna:antennaLists) {
            if(!antenna.equals(currentMHADetectedAntenna)){
                target = antenna;
            }
        }
        return target;
    }    
}
