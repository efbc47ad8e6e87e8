package com.jalsalor.sb.ui.properties;

import com.jalsalor.sb.ui.base.SBDialogControllerBase;

/**
 * Controller of the site browser's properties dialog.
 */
public class PropertiesController extends SBDialogControllerBase {

    /**
     * saveProperties casts getModel() to PropertiesModel, so the model set here must stay one.
     */
    public PropertiesController() {
        // The model is set before the view is built, since the view reads it in its constructor.
        setModel(new PropertiesModel());
        setView(new PropertiesView(this));
    }

    /**
     * Saves the values the user has given.
     */
    public void saveProperties() {
        ((PropertiesModel) getModel()).save();
    }
}
