/*
 * Callbacks a source implements to fill one properties page with header, labels, message, actions,
 * mask.
 */
package com.nokia.em.bts.common.view.properties;

public interface PropertyListener
{
    String propertyHeader();
    
    void propertyLabels(PropertiesLabels properties);
    
    void propertyMessage(PropertiesMessage message);
    
    void propertyActions(PropertiesActions actions);
    
    PropertyMask propertyMask();    
}
