/*
 * Base for page views that mirror a commissioning page model on the shared equipment view. The
 * constructor registers the instance as a listener on its model. Every model change, validation
 * result and activation then calls the subclass's updateEQView, but only while the page is active
 * and the provider holds a view. The view is fetched from the provider service on each call rather
 * than stored.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;

public abstract class PageEQView implements PageModelListener {

    private PageModel myPageModel;
    /**
     * Set by setActive and cleared by resetActivated; model events are ignored while it is false.
     */
    private boolean active = false;

    public PageEQView(PageModel pageModel) {
        myPageModel = pageModel;
        // Registering here means events arrive as soon as the object exists, but they are ignored
        // until activation.
        myPageModel.addPageModelListener(this);
    }

    public EQView getEQView() {
        BTSCommissioningEQInfoProvider provider = 
                (BTSCommissioningEQInfoProvider) PoseidonRuntime.getRuntime().
                getService(BTSCommissioningEQInfoProvider.class);
        return provider.getCurrentEQview();
    }

    public PageModel getPageModel() {
        return myPageModel;
    }

    public void resetActivated() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The flag must be set before activated() runs, because activated() checks it and would
     * otherwise skip the update.
     */
    public void setActive() {
        active = true;
        activated();
    }

    protected void activated() {
        if (isActive() && getEQView() != null) {
            updateEQView();
        }
    }

    public abstract void updateEQView();

    public void modelChanged() {
        if (isActive() && getEQView() != null) {
            updateEQView();
        }
    }

    public void modelChanged(Object object) {
        if (isActive() && getEQView() != null) {
            updateEQView();
        }
    }

    /**
     * Like modelChanged, this checks for a null view, so subclasses that call
     * getEQView() unguarded are not updated if no view exists.
     */
    public void modelDataValidated(ValidationResult result) {
        if (isActive() && getEQView() != null) {
            updateEQView();
        }
    }
}
