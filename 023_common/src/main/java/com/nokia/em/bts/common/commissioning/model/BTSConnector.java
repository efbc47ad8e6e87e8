/*
 * Mutable holder for one connector: its id, an SMModel reference, a port id and label, the link
 * speed, the IQ compression setting and a removal flag. One constructor takes the SMModel without
 * an id, a second chains to it and adds the id, and a third takes an id but no SMModel, which
 * leaves the model null. Every field except the removal flag can be replaced later through its
 * setter.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.SMModel;

public class BTSConnector
{
    private String myConnectorId;

    private SMModel mySystemModel;


    private String myPortId;
    private String myPortLabel;
    private String myLinkSpeed;
    private String myIqCompression;
    /**
     * Removal is only a flag here; callers decide what a removed connector means.
     */
    private boolean isRemoved =false;

    /**
     * Leaves all references null and the removal flag false.
     */
    public BTSConnector()
    {
    }

    public BTSConnector(SMModel aSystemModel,String aLinkSpeed,String aIqCompression, String aPortId, String aPortLabel)
    {
    	mySystemModel = aSystemModel;
        myLinkSpeed = aLinkSpeed;
        myIqCompression = aIqCompression;
        myPortId=aPortId;
        myPortLabel=aPortLabel;
    }

    public BTSConnector(String aConnectorId,SMModel aSystemModel,String aLinkSpeed,String aIqCompression, String aPortId, String aPortLabel)
    {
    	// Chains to the model constructor first, then adds the id, so the id is the only field
    	// this variant adds.
    	this(aSystemModel, aLinkSpeed, aIqCompression, aPortId, aPortLabel);
        myConnectorId = aConnectorId;
    }

    /**
     * Sets no SMModel, so getSystemModel returns null until setSystemModel is called.
     */
    public BTSConnector(String aConnectorId,String aLinkSpeed,String aIqCompression, String aPortId, String aPortLabel)
    {
    	 myLinkSpeed = aLinkSpeed;
    	 myIqCompression = aIqCompression;
    	 myConnectorId = aConnectorId;
    	 myPortId = aPortId;
    	 myPortLabel = aPortLabel;
    }
    public void setRemoved(boolean aIsRemoved)
    {
        isRemoved = aIsRemoved;
    }

    public boolean isRemoved()
    {
        return isRemoved;
    }
    public String getConnectorId()
    {
        return myConnectorId;
    }

    public void setConnectorId(String aConnectorId)
    {
        myConnectorId = aConnectorId;
    }

    public SMModel getSystemModel() {
    	return mySystemModel;
    }
    public void setSystemModel(SMModel aSystemModel) {
    	mySystemModel = aSystemModel;
    }

    public String getPortId()
    {
        return myPortId;
    }

    public void setPortId(String aPortId)
    {
        myPortId = aPortId;
    }

    public String getPortLabel()
    {
        return myPortLabel;
    }

    public void setPortLabel(String aPortLabel)
    {
        myPortLabel = aPortLabel;
    }

    public String getLinkSpeed()
    {
        return myLinkSpeed;
    }

    public void setLinkSpeed(String aLinkSpeed)
    {
        myLinkSpeed = aLinkSpeed;
    }

    public String getIqCompression()
    {
        return myIqCompression;
    }

    public void setIqCompression(String aIqCompression)
    {
        myIqCompression = aIqCompression;
    }
}
