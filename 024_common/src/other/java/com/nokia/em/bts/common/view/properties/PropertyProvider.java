/*
 * A source of property data: it fills the details, group and action slots it is given, and may
 * return an override that PropertyItem applies afterwards.
 */
package com.nokia.em.bts.common.view.properties;

public interface PropertyProvider
{
    public String getDisplayName();
    
    public void fillDetails(PropertyDetails p0);
    
    public void fillGroup(PropertyGroup p0);
    
    public void fillActions(ActionSlots p0);
    
    public PropertyOverride getState();
}
