package com.nokia.em.arieltrs.gui.atmproperties;

/**
 * Child control of an ATM properties parent: shows the properties of the object selected in the
 * parent's tree.
 */
public interface AtmPropertiesControl {

    /**
     * @return the model object this control shows, or null
     */
    Object getSelectedItem();

    /**
     * Sets the model object this control shows.
     *
     * @param model the selected model object
     */
    void setUsedModel(Object model);
}
