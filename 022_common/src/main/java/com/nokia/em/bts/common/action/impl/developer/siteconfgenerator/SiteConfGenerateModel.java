/*
 * Collects hardware from the editable commissioning site model and turns it into site
 * configuration XML. isHWReady and buildSiteConf each fetch the site model again from
 * BTSHwModelService. buildSiteConf stores it in a field, fills a fresh GeneratedSite from the
 * cabinet's module, cell, MHA and RAE lists, and passes it to SiteConfBuilder. The list getters
 * read that field, so they work only after buildSiteConf has assigned it.
 */
package com.nokia.em.bts.common.action.impl.developer.siteconfgenerator;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.stream.Collectors;

public class SiteConfGenerateModel {
    private SiteModel mySiteModelInCommissioning;
    private GeneratedSite myGeneratedSite;
    
    public SiteConfGenerateModel() {
        myGeneratedSite = new GeneratedSite();
    }
    
    public boolean isHWReady() {
       SiteModel siteModel = retrieveSiteModelInCommissioning();
       
       // Ready only when a commissioning site model exists and its cabinet holds at least one BB
       // model. The cast needs the cabinet to be an AbstractCabinetModel.
       return (siteModel == null || ((AbstractCabinetModel) siteModel.getCabinet()).getBBModels().isEmpty()) ? false : true;
    }
    
    public SiteModel retrieveSiteModelInCommissioning() {
        BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        return hw.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
    }
    
    public List<BBModel> getSMModels(){
        // Returns the cabinet's BB model list, which buildSiteConf adds as system modules.
        return ((AbstractCabinetModel) mySiteModelInCommissioning.getCabinet()).getBBModels();
    }
    
    public List<SignalProcessorModel> getBBModels() {
        return ((AbstractCabinetModel) mySiteModelInCommissioning.getCabinet()).getPluginFSPModels();
    }
    
    public List<RFModel> getRFModels() {
        return ((AbstractCabinetModel) mySiteModelInCommissioning.getCabinet()).getRFModels();
    }
    
    public List<AbstractCellModel> getCells() {
        return ((AbstractCabinetModel) mySiteModelInCommissioning.getCabinet()).getCells();
    }
    
    public List<MHAModel> getMHAs() {
        return mySiteModelInCommissioning.getCabinet().getMHAModels();
    }
    
    public List<RAEModel> getRAEs() {
        List<TiltModel> raes = ((AbstractCabinetModel) mySiteModelInCommissioning.getCabinet()).getRAEModels();
        // Each tilt model is cast to RAEModel, so any other kind of TiltModel raises
        // ClassCastException.
        List<RAEModel> result = raes.stream().map(rae -> (RAEModel) rae).collect(Collectors.toList());
        
        return result;
    }
    
    public StringBuilder buildSiteConf() {
        mySiteModelInCommissioning = retrieveSiteModelInCommissioning();
        // A new GeneratedSite on each call keeps modules from earlier runs out of this document.
        myGeneratedSite = new GeneratedSite();
        
        myGeneratedSite.addSystemModules(getSMModels());
        myGeneratedSite.addRadioModules(getRFModels());
        myGeneratedSite.addBBModules(getBBModels());
        myGeneratedSite.addCells(getCells());
        myGeneratedSite.addMHAs(getMHAs());
        myGeneratedSite.addRAEs(getRAEs());
        
        StringBuilder siteconfConext = new SiteConfBuilder(myGeneratedSite).build();
        
        return siteconfConext;
    }
}
