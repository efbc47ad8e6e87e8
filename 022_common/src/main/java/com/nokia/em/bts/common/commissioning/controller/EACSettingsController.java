package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;

/**
 * Base controller of the External Alarm and Control Settings pages (one page per unit type).
 */
public abstract class EACSettingsController extends PageController {

    /**
     * Public constructor.
     * 
     * @param name Name of the page.
     * @param pageModel Instance of PageModel (EACSettingsModel).
     * @param eqView Instance of PageEQView view.
     */
    public EACSettingsController(final String name, final PageModel pageModel, final PageEQView eqView) {
        super(name, pageModel, eqView);
    }

    @Override
    public boolean doNext() {
        // The EQ view highlights are cleared before leaving the page.
        getPageEQView().getEQView().clearAll();
        // Clearing comes before super.doNext, so the highlights are gone even when the page is not
        // left.
        return super.doNext();
    }
}
