/*
 * Controls the local cell group page. The page is offered only when the model's rules allow
 * grouping or report EUBB use. When neither holds, isEnabled resets the view's groups and HSPA
 * mapping and reports the page as disabled. Going forward copies subracks and frequency layers
 * from the view into the CellGroupModel, validates in the view, and then signals the model's
 * observers. Going back validates without saving.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.CellGroupModel;
import com.nokia.em.bts.gui.nora.commissioning.view.CellGroupView;

/**
 * Controller for Local Cell Group Settings page.
 * 
 */

public class CellGroupController extends PageController {
    
    /**
     * Kept with its CellGroupView type so that view methods are called without casts; the
     * constructor passes the same instance to setView.
     */
    private CellGroupView myView = null;
    protected static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_LocalCellGroupSettings";
        
    /**
     * Constructor
     * 
     * @param pageName
     * @param pageModel
     * @param mediator
     */
    public CellGroupController(String pageName, PageModel pageModel, CommissioningMediator mediator) {
        super(pageName, pageModel, mediator);        
        myView = new CellGroupView(this, pageModel);
        setView(myView);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#getOnlineHelpId()
     */
    @Override
    protected String getOnlineHelpId() {
        return SPECIFIC_HELP_ID;
    }
    
    /**
     * The page should be skipped if grouping is not possible and no EUBBs are used
     * @return boolean
     */
    private boolean needSkipCurrentPage() {
        boolean fsmdRequirement = ((CellGroupModel) getPageModel()).getRules().isAbleToGrouping();
        boolean eubbRequirement = ((CellGroupModel) getPageModel()).getRules().isEubbUsed();
        // Skip only when both rules are false; either rule alone keeps the page.
        if (!fsmdRequirement && !eubbRequirement) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isEnabled() {
        // A parent model with no pages disables this page before the skip rules are consulted.
        if (!getPageModel().getParentModel().hasPages()) {
            return false;
        }
        if (needSkipCurrentPage()) {
            // Even when the page is skipped, the view's groups and HSPA mapping are reinitialised
            // before false is returned.
            myView.initGroups();
            myView.initHspaMapping();
            return false;
        }
        ((CellGroupModel) getPageModel()).clearGroupIfNecessary();
        
        return true;
    }

    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#doNext()
     */
    @Override
    public boolean doNext() {
        // Saving comes first, so the model already holds the view's subracks and frequency layers
        // before validation runs and before observers are notified.
        saveToModel();
        
        // Observers are notified and balloons closed only on success; on failure the balloons stay
        // open and false is returned.
        if (myView.validateUserInput(true)) {            
            ((CellGroupModel) getPageModel()).change();
            ((CellGroupModel) getPageModel()).notifyObservers();   
            
            myView.closeOpenBalloonMessages();
            
            return true;
        }
        
        return false;        
    }   

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#doPrevious()
     */
    @Override
    public boolean doPrevious() {
        
        // Back navigation validates with false and does not call saveToModel, so edits made on
        // this page are not copied into the model.
        if (myView.validateUserInput(false)) {
            myView.closeOpenBalloonMessages();
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#saveToModel()
     */
    @Override
    public void saveToModel() {
        CellGroupModel tempModel = ((CellGroupModel) getPageModel());
        tempModel.setSubracks(myView.getSubracks());
        tempModel.setFrequencyLayers(myView.getFrequencyLayers());
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#validateUserInput()
     */
    @Override
    public ValidationResult validateUserInput() {
        return null;
    }

  
}
