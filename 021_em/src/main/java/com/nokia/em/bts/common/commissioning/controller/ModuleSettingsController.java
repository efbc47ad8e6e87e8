/*
 * Controller for the module settings commissioning page. It creates a default EQ view when none is
 * given, builds its view, and registers itself as an observer of the page model. The page's
 * enabled state follows the model's isPageNeeded() at construction, unless isUnitUndefined() is
 * true, and again on every notification from a ModuleSettingsModel.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.ModuleSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.ModuleSettingsEqView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Observable;
import java.util.Observer;

public class ModuleSettingsController extends PageController implements Observer
{

    /**
     * Field initializers run after super() returns, so this per-class bundle is ready when the
     * constructor reads the title from it.
     */
    private ResourceBundle rb = I18n.getI18n().getBundle(getClass());

    /**
     * Constructor
     * 
     * @param pageModel page model
     */
    public ModuleSettingsController(PageModel pageModel)
    {
        this(pageModel, new ModuleSettingsEqView(pageModel));
    }

    /**
     * Constructor
     * 
     * @param pageModel page model
     * @param eqView EQ view
     */
    public ModuleSettingsController(PageModel pageModel, PageEQView eqView)
    {
        // The name starts empty because the localized title is only available after super()
        // returns; setName supplies it on the next line.
        super("", pageModel, eqView);
        setName(rb.getString("ModuleSettingsTitle_Text"));
        setView(new ModuleSettingsView(this, pageModel));
        pageModel.addObserver(this);
        if (!isUnitUndefined())
        {
            // The page model must be a ModuleSettingsModel here, or this cast throws
            // ClassCastException.
            setPageEnabled((ModuleSettingsModel) pageModel);
        }
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // Notifications from any other observable are ignored.
        if (o instanceof ModuleSettingsModel)
        {
            setPageEnabled((ModuleSettingsModel)o);
        }
    }

    private void setPageEnabled(ModuleSettingsModel model)
    {
        setEnabled(model.isPageNeeded());
    }
    
    @Override
    public String getPageHelpId()
    {
        return "hlp_module_sett";
    }

}
