package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.ObjectOperational;

/**
 * Properties data for a particular tab-page.
 * 
 */
public class PropertiesTabPageData
{
    private String myTitle = null;
    private PropertiesLabels myLabels = new PropertiesLabels();
    private PropertiesActions myActions = new PropertiesActions();
    private PropertiesMessage myMessage = new PropertiesMessage();
    private PropertyMask myMask = null;
    private ObjectOperational myObject = null;
    /**
     * -1 until setIndex is called. PropertiesData sets it only for pages built from related
     * objects.
     */
    private int myTabindex = -1;

    /**
     * Get properties actions.
     * 
     * @return properties actions.
     */
    public PropertiesActions getActions()
    {
        return myActions;
    }

    /**
     * Get properties labels.
     * 
     * @return properties labels.
     */
    public PropertiesLabels getLabels()
    {
        return myLabels;
    }

    /** set title for tab*/
    public void setTitle(String s)
    {
        myTitle = s;
    }

    /** get title for tab*/
    public String getTitle()
    {
        return myTitle;
    }

    /** returns the index of the tab */
    public int getIndex()
    {
        return myTabindex;
    }
    /** sets the index of the tab */
    public void setIndex(int index)
    {
        myTabindex = index;
    }

    /**
     * Get properties message.
     * 
     * @return properties message.
     */
    public PropertiesMessage getMessage()
    {
        return myMessage;
    }

    /** get property mask*/
    public PropertyMask getMask()
    {
        return myMask;
    }

    /** set property mask*/
    public void setMask(PropertyMask mask)
    {
        this.myMask = mask;
    }
    
    /** get the object related with these properties*/
    public ObjectOperational getObject()
    {
    	return myObject;
    }
    
    /** set the object related with these properties */
    public void setObject(ObjectOperational obj)
    {
    	this.myObject = obj;
    }

    /** update the properties for the object */
    public void update(PropertyListener p)
    {
        if (p == null) return;

        // Order matters. The listener fills the labels, message and actions first, so the mask
        // applied afterwards can override them.
        p.propertyLabels(getLabels());
        p.propertyMessage(getMessage());
        p.propertyActions(getActions());
        // The mask is replaced on every update. A null mask is stored and no masking is applied.
        setMask(p.propertyMask());
        apply(getMask());
    }

    /** apply the mask (changing properties labels text or adding/removing texts)*/
    protected void apply(PropertyMask mask)
    {
        if (mask == null)
        {
            // A null mask leaves the labels and message exactly as the listener filled them.
            return;
        }

        mask.apply(getLabels());
        mask.apply(getMessage());
    }
}
