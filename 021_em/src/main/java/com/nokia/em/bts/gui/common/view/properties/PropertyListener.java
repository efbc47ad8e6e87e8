/*
 * Callback contract for a properties view: the implementer supplies a header string and a
 * PropertyMask, and is handed the labels, message and actions objects.
 */
package com.nokia.em.bts.gui.common.view.properties;

public interface PropertyListener {

    public String propertyHeader();
    
    public void propertyLabels(final PropertiesLabels labels);
    
    public void propertyMessage(final PropertiesMessage message);
    
    public void propertyActions(final PropertiesActions actions);
    
    /**
     * The returned mask can be pushed onto the labels' items and the message through
     * PropertyMask.apply.
     */
    public PropertyMask propertyMask();
    
}
