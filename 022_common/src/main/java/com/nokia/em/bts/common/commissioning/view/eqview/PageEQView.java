package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.EqInfo;
import com.nokia.em.sitemgr.services.commission.EqInfoProvider;

/**
 * Base class containing EQ View common interface for TreeNodes.
 */
public abstract class PageEQView implements PageModelListener {

    /** Data model for commissioning */
    private PageModel myPageModel;

    /** manages EQView */
    private boolean active = false;

    /**
     * Create an instance of PageEQView .
     * 
     * @param pageModel
     *            - page model
     */
    public PageEQView( PageModel pageModel) {
        myPageModel = pageModel;
        myPageModel.addPageModelListener( this);
    }

    /**
     * Get EQView from poseidon runtime
     * 
     * @return EQView - handle to EQ View
     */
    public EQView getEQView() {
        // The view is looked up anew on every call, so a page always follows whatever EqInfo is
        // current.
        BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime.getRuntime()
                .getService( EqInfoProvider.class);
        EqInfo currentEqInfo = myEqInfoProvider.getCurrentEqInfo();

        // It returns null when the current EqInfo is not an EQView; callers in modelChanged check
        // for this.
        if ( currentEqInfo instanceof EQView) {
            return (EQView) currentEqInfo;
        }
        return null;
    }

    /**
     * Return handle to Page model
     * 
     * @return PageModel - handle to model
     */
    public PageModel getPageModel() {
        return myPageModel;
    }

    /**
     * Set UnSelected
     */
    public void resetActivated() {
        active = false;
    }

    /**
     * Return true when Treenode is visible
     * 
     * @return boolean - true when TreeNode is selected visible
     */
    public boolean isActive() {
        return active;
    }

    /** Set treenode active state */
    public void setActive() {
        active = true;
        activated();
    }

    /** method to be called when selected */
    protected void activated() {
        // Nothing is drawn until the page is active, so views for hidden pages do not overwrite
        // the shared cabinet.
        if ( isActive() && getEQView() != null) {
            updateEQView();
        }
    }

    @Override
    public void modelChanged() {
        if ( isActive() && getEQView() != null) {
            updateEQView();
        }
    }

    @Override
    public void modelChanged(Object source) {
    	if ( isActive() && getEQView() != null) {
            updateEQView();
        }
    }
    
    
    /**
     * Context when model validated
     * 
     * @param validationResult
     *            - validation result of model
     */
    public void modelDataValidated( ValidationResult validationResult) {
        if ( isActive() && getEQView() != null) {
            updateEQView();
        }
    }

    /** Update method to be callback by leafNode when some update happened */
    public abstract void updateEQView();

}
