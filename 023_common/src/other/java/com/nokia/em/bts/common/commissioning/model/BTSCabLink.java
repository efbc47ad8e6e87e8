/*
 * Describes a link between two end points, each given by a DN and a port id, together with link
 * speed, IQ compression, an optional shared BBModel and a removal flag. Each end point DN is
 * derived on read: when the SMModel or RFModel is set, its getDistName wins over the stored
 * string. The model-based constructors leave the DN strings null. The string-based constructor
 * leaves both models null, so the stored DNs are used.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SMModel;

public class BTSCabLink {
    private String myCablinkId;

    /**
     * These model references take precedence over myFirstEndPointDN and mySecondEndPointDN in the
     * DN getters.
     */
    private SMModel mySystemModel;
    private RFModel myRadioModel;

    private String myFirstEndPointDN;
    /**
     * No constructor sets the shared BBModel; only setSharedBBModel does.
     */
    private BBModel mySharedBBModel;
    private String myFirstEndPointPortId;
    private String mySecondEndPointDN;
    private String mySecondEndPointPortId;

    private String myLinkSpeed;
    private String myIqCompression;
    private boolean isRemoved = false;

    public BTSCabLink(){}

    /**
     * Leaves both DN strings null, so the end point DNs come only from the models passed here.
     */
    public BTSCabLink(SMModel aSystemModel,String aFirstEndPointPortId,String aLinkSpeed,String aIqCompression,RFModel aRadioModel, String aSecondEndPointPortId)
    {
    	mySystemModel = aSystemModel;
        myFirstEndPointPortId=aFirstEndPointPortId;
        myLinkSpeed = aLinkSpeed;
        myIqCompression = aIqCompression;
        myRadioModel = aRadioModel;
        mySecondEndPointPortId=aSecondEndPointPortId;
    }

    public BTSCabLink(String aCablinkId, SMModel aSystemModel,String aFirstEndPointPortId,String aLinkSpeed,String aIqCompression,RFModel aRadioModel, String aSecondEndPointPortId)
    {
    	// Chains to the model constructor, then sets the cablink id.
    	this(aSystemModel, aFirstEndPointPortId, aLinkSpeed, aIqCompression, aRadioModel, aSecondEndPointPortId);
        myCablinkId = aCablinkId;
    }

    /**
     * No models are set, so getFirstEndPointDN and getSecondEndPointDN return these strings until
     * a model is assigned.
     */
    public BTSCabLink(String aCablinkId, String aFirstEndPointDN, String aFirstEndPointPortId,String aLinkSpeed,String aIqCompression,String aSecondEndPointDN, String aSecondEndPointPortId)
    {
    	myFirstEndPointDN = aFirstEndPointDN;
        myFirstEndPointPortId=aFirstEndPointPortId;
        myLinkSpeed = aLinkSpeed;
        myIqCompression = aIqCompression;
        mySecondEndPointDN = aSecondEndPointDN;
        mySecondEndPointPortId=aSecondEndPointPortId;
        myCablinkId = aCablinkId;
    }
    public String getCablinkId()
    {
        return myCablinkId;
    }

    public void setCablinkId(String aCablinkId)
    {
        myCablinkId= aCablinkId;
    }
    public String getFirstEndPointPortId()
    {
        return myFirstEndPointPortId;
    }

    /**
     * Example: "12" gives 12, null gives 0 and "x" gives 0, so 0 also stands for a missing or
     * non-numeric port id.
     */
    public int getFirstEndPointPortIdAsInt()
    {
        try {
            return myFirstEndPointPortId == null ? 0 : Integer.parseInt(myFirstEndPointPortId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setFirstEndPointPortId(String aFirstEndPointPortId)
    {
        myFirstEndPointPortId=aFirstEndPointPortId;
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
    public String getFirstEndPointDN() {
        // Uses the system model's DN when a model is present and the stored string otherwise.
        return mySystemModel==null?myFirstEndPointDN:mySystemModel.getDistName();
    }

    /**
     * The stored string is shadowed while a system model is set, so this setter changes the result
     * only when mySystemModel is null.
     */
    public void setFirstEndPointDN(String aFirstEndPointDN) {
        myFirstEndPointDN = aFirstEndPointDN;
    }

    public BBModel getSharedBBModel() {
        return mySharedBBModel;
    }

    public void setSharedBBModel(BBModel aSharedBBModel) {
        mySharedBBModel = aSharedBBModel;
    }

    public String getSecondEndPointDN() {
        // Uses the radio model's DN when a radio model is present and the stored string otherwise.
        return myRadioModel==null?mySecondEndPointDN:myRadioModel.getDistName();
    }

    /**
     * Like the first end point, this value is read only while myRadioModel is null.
     */
    public void setSecondEndPointDN(String aSecondEndPointDN) {
        mySecondEndPointDN = aSecondEndPointDN;
    }

    public String getSecondEndPointPortId() {
        return mySecondEndPointPortId;
    }

    public void setSecondEndPointPortId(String aSecondEndPointPortId) {
        mySecondEndPointPortId = aSecondEndPointPortId;
    }

    public void setRemoved(boolean aIsRemoved)
    {
        isRemoved = aIsRemoved;
    }

    public boolean isRemoved()
    {
        return isRemoved;
    }
    /**
     * Setting a non-null radio model overrides the stored second end point DN; passing null brings
     * the stored string back.
     */
    public void setRadioModel(RFModel aRadioModel) {
	 myRadioModel = aRadioModel;
    }

    public RFModel getRadioModel() {
    	return myRadioModel;
    }
}
