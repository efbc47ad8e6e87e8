/*
 * Supplies the equipment view used by commissioning pages and keeps it for page views to draw on.
 * getEqInfo returns the cached view when asked again for the same source; otherwise it builds a
 * new one. The source "CURRENT" gets the controller bound to the editable commissioning site
 * model. Other sources get a do-nothing button view outside file mode and no view in file mode.
 * The hide flag set by hideEQ reaches the controller as the inverse of its active state. start and
 * stop add the provider to the runtime and remove it, so page views can look it up as a service.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.EqInfo;
import com.nokia.em.sitemgr.services.commission.EqInfoProvider;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.awt.Component;

public class BTSCommissioningEQInfoProvider implements EqInfoProvider, Service {
    /**
     * Hide request, applied as the inverse of the view's active flag on the next cache hit or view
     * creation.
     */
    private boolean myEQHided = false;
    /**
     * The view last handed out; null when no view applies, for example a non-CURRENT source in
     * file mode.
     */
    private EQView myEQview;
    /**
     * Source of the last request; together with a non-null cached view it decides whether the
     * cache is reused.
     */
    private String myPreviousSource;
    //special EQ button view used outside file mode
    private static final EQView BUTTON_EQ_INFO = new ButtonEQInfo();
    
    
    /**
     * Stores whether the EQ view should be hidden.
     * @param hide
     */
    public void hideEQ(boolean hide) {
        myEQHided = hide;
    }
    
    /**
     * The source must not be null because equals is called on it. A cache hit needs a matching
     * source and a non-null view, so a source that yielded null is rebuilt on every call. On a hit
     * only the active flag is refreshed from the hide flag.
     */
    public EqInfo getEqInfo(String source){
        if (source.equals(myPreviousSource) && myEQview != null) {
            if (myEQview instanceof EqViewController) {
                ((EqViewController)myEQview).setActive(!myEQHided);
            }
            return myEQview;
        }
        if (source.equals("CURRENT")) {
            myEQview = createPlainEQView();
        } else {
            PStateManager manager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
            // Outside file mode, non-CURRENT sources get the shared button view, whose component
            // is the application's own equipment controller view.
            if (!(manager.getCurrentState() instanceof FileModeState)) {
                myEQview = BUTTON_EQ_INFO;
            } else {
                // In file mode the hide request is dropped and no view is offered for this source.
                myEQHided = false;
                myEQview = null;
            }
        }
        
        // The source is recorded even when the view is null; the null check above still forces a
        // rebuild next time.
        myPreviousSource = source;
        return myEQview;
    }
    
    /**
     * Requires a view to exist. It clears all marks first and then passes the flag on, which the
     * EqViewController version ignores.
     */
    public void setCurrentEQViewEnabled(boolean enabled) {
        myEQview.clearAll();
        myEQview.setEnableAll(enabled);
    }
    
    /**
     * Page views fetch this on every update. It is null until getEqInfo builds a view, and again
     * after a file-mode request for a non-CURRENT source.
     */
    public EQView getCurrentEQview() {
        return myEQview;
    }
    
    /**
     * In file mode a missing editable model yields no view; outside file mode a missing model is
     * created first. The controller is one shared instance, so each call rebinds it to a new
     * ModuleSite wrapping the site model and clears its marks.
     */
    private EQView createPlainEQView() {
        BTSHwModelService modelService = 
                (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        
        PStateManager psm = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        PState currentState = psm.getCurrentState();
        if (currentState instanceof FileModeState && modelService.getEditableSiteModel(SiteModel.class, 
                "HW_MODEL_KEY_COMMISSIONING") == null) {
            return null;
        } else if (!(currentState instanceof FileModeState) && 
                modelService.getEditableSiteModel(SiteModel.class, 
                        "HW_MODEL_KEY_COMMISSIONING") == null) {
            modelService.createEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
        }
             
        SiteModel editableSite = modelService.getEditableSiteModel(SiteModel.class, 
                "HW_MODEL_KEY_COMMISSIONING");
        ModuleSite moduleSite = new ModuleSite(editableSite);
        EQView newEQView = EqViewController.getInstance(moduleSite);
        newEQView.updateSiteController(moduleSite);
        newEQView.clearAll();
        newEQView.setActive(!myEQHided);
        
        return newEQView;
    }
    
    public void start() {
        PoseidonRuntime.getRuntime().addObject(this);    
    }
    
    public void stop() {
        PoseidonRuntime.getRuntime().removeObject(this);    
    }
    
    /**
     * View for non-CURRENT sources outside file mode: it draws nothing, always reports itself
     * active, and returns the current factory's equipment controller view, or null when no factory
     * is set.
     */
    private static class ButtonEQInfo implements EQView {

        @Override
        public void setSelectedEqObject(int id) {
        }
        
        @Override
        public void clearAll() {
        }
        
        @Override
        public String getEqName() {
            return "BUTTON_EQ";
        }
        
        @Override
        public Component getEqView() {
            if (StaticInfo.getBTSApplication().getCurrentFactory() != null) {
                return (Component) StaticInfo.getBTSApplication().getCurrentFactory()
                    .getViewFactory().getEquipmentController().getView();
            }
            return null;
        }
        
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void showHighlighted(int... id) {
        }

        @Override
        public void clearError(int[] id) {
        }

        @Override
        public void showError(int[] id) {
        }

        @Override
        public void clearEdited(int[] id) {
        }

        @Override
        public void showEdited(int[] id) {
        }

        @Override
        public void clearHighlighted(int[] id) {
        }


        @Override
        public void showAntennaHighlighted(int ownerId, int[] antennaId) {
        }

        @Override
        public void clearAntennaHighlighted(int ownerId, int[] antennaId) {
        }

        @Override
        public void showAntennaError(int ownerId, int[] antennaId) {
        }

        @Override
        public void clearAntennaError(int ownerId, int[] antennaId) {
        }

      
        @Override
        public void setActive(boolean flag) {
        }

        @Override
        public void updateSiteController(ModuleSite site) {
        }

        @Override
        public void setEnableAll(boolean enable) {
        }
    }
}
