/*
 * Holds everything shown on one tab page: title, labels, message and actions, plus the mask and
 * the equipment object they came from. update lets a PropertyListener fill the labels, message and
 * actions in place. It then stores the mask the listener returns and hands the labels and message
 * to that mask.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.EqObject;

public class PropertiesTabPageData
{
    private String myTitle = null;
    
    private PropertiesLabels myLabels = new PropertiesLabels();
    
    private PropertiesActions myActions = new PropertiesActions();
    
    private PropertiesMessage myMessage = new PropertiesMessage();
    
    private PropertyMask myMask = null;
    
    private EqObject myObject = null;
    
    public PropertiesActions getActions()
    {
        return myActions;        
    }
    
    public PropertiesLabels getLabels()
    {
        return myLabels;
    }
    
    public void setTitle(String title)
    {
        myTitle = title;
    }
    
    public String getTitle()
    {
        return myTitle;
    }
    
    /**
     * Replaces all message items with one text item, or clears them when message is null.
     */
    public void setMessage(String message)
    {
        myMessage.setMessage(message);
    }
    
    public PropertiesMessage getMessage()
    {
        return myMessage;
    }
    
    
    public PropertyMask getMask()
    {
        return myMask;
    }
    
    public void setMask(PropertyMask mask)
    {
        myMask = mask;
    }    

    public EqObject getObject()
    {
        return myObject;
    }
    
    public void setObject(EqObject object)
    {
        myObject = object;
    }

    /**
     * Order matters: the mask is fetched and applied only after the three fill callbacks, so it
     * works on the finished labels and message. A null listener leaves the page unchanged.
     */
    public void update(PropertyListener listener)
    {
        if(listener == null)
        {
            return;
        }
        
        // To set the Properties Values
        listener.propertyLabels(getLabels());
                
        //To set the properties Message according to it's state        
        listener.propertyMessage(getMessage());
        
        // To set the Access Control to the Properties
        listener.propertyActions(getActions());
        
        // To set the property mask
        setMask(listener.propertyMask());
        
        //To Apply the property mask
        apply(getMask());
    }
    
    /**
     * Nothing is applied for a null mask, which is also what happens when the listener returns
     * none.
     */
    protected void apply(PropertyMask mask)
    {
        if(mask == null)
        {
            return;                    
        }
        
        mask.apply(getLabels());
        mask.apply(getMessage());
    }

}
