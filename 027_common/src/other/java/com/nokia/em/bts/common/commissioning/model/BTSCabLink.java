package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SMModel;

/**
 * BTS Cable Link
 */
public class BTSCabLink {

    /**
     * The link is described either by model references or by explicit distinguished-name strings.
     * The DN getters prefer different sources, as documented on them.
     */
    private String myCablinkId;
    private SMModel mySystemModel;
    private RFModel myRadioModel;
    private FHSModel myFHSModel;

    private String myFirstEndPointDN;
    private BBModel mySharedBBModel;
    private String myFirstEndPointPortId;
    private String mySecondEndPointDN;
    private String mySecondEndPointPortId;

    private String myLinkSpeed;
    private String myIqCompression;

    /**
     * A flag only. Setting it detaches nothing from the models.
     */
    private boolean isRemoved = false;

    public BTSCabLink() {
    }

    /**
     * Link from System Module to Radio
     * 
     * @param systemModel
     * @param firstEndPointPortId
     * @param linkSpeed
     * @param iqCompression
     * @param radioModel
     * @param fhsModel
     * @param secondEndPointPortId
     */
    public BTSCabLink(SMModel systemModel, String firstEndPointPortId,
            String linkSpeed, String iqCompression, RFModel radioModel,
            FHSModel fhsModel, String secondEndPointPortId) {
        this.mySystemModel = systemModel;
        this.myFirstEndPointPortId = firstEndPointPortId;
        this.myLinkSpeed = linkSpeed;
        this.myIqCompression = iqCompression;
        this.myRadioModel = radioModel;
        this.myFHSModel = fhsModel;
        this.mySecondEndPointPortId = secondEndPointPortId;
    }

    /**
     * @param cablinkId
     * @param systemModel
     * @param firstEndPointPortId
     * @param linkSpeed
     * @param iqCompression
     * @param radioModel
     * @param fhsModel
     * @param secondEndPointPortId
     */
    public BTSCabLink(String cablinkId, SMModel systemModel,
            String firstEndPointPortId, String linkSpeed, String iqCompression,
            RFModel radioModel, FHSModel fhsModel, String secondEndPointPortId) {
        // The id is assigned after the delegated constructor, so it is the only field this
        // overload adds.
        this(systemModel, firstEndPointPortId, linkSpeed, iqCompression,
                radioModel, fhsModel, secondEndPointPortId);
        this.myCablinkId = cablinkId;
    }

    /**
     * Link from FHS to Radio
     * 
     * @param cablinkId
     * @param fhsModel
     * @param firstEndPointPortId
     * @param linkSpeed
     * @param iqCompression
     * @param radioModel
     * @param secondEndPointPortId
     */
    public BTSCabLink(String cablinkId, FHSModel fhsModel,
            String firstEndPointPortId, String linkSpeed, String iqCompression,
            RFModel radioModel, String secondEndPointPortId) {
        // A link that starts at an FHS sets no system model, so getFirstEndPointDN falls back to
        // the FHS DN.
        this.myCablinkId = cablinkId;
        this.myFHSModel = fhsModel;
        this.myFirstEndPointPortId = firstEndPointPortId;
        this.myLinkSpeed = linkSpeed;
        this.myIqCompression = iqCompression;
        this.myRadioModel = radioModel;
        this.mySecondEndPointPortId = secondEndPointPortId;
    }

    /**
     * @param cablinkId
     * @param firstEndPointDN
     * @param firstEndPointPortId
     * @param linkSpeed
     * @param iqCompression
     * @param secondEndPointDN
     * @param secondEndPointPortId
     */
    public BTSCabLink(String cablinkId, String firstEndPointDN,
            String firstEndPointPortId, String linkSpeed, String iqCompression,
            String secondEndPointDN, String secondEndPointPortId) {
        // A link built from plain DN strings sets no models, so the DN getters return these
        // strings, provided the first-end DN is non-null.
        this.myFirstEndPointDN = firstEndPointDN;
        this.myFirstEndPointPortId = firstEndPointPortId;
        this.myLinkSpeed = linkSpeed;
        this.myIqCompression = iqCompression;
        this.mySecondEndPointDN = secondEndPointDN;
        this.mySecondEndPointPortId = secondEndPointPortId;
        this.myCablinkId = cablinkId;
    }

    /**
     * @return the myCablinkId
     */
    public String getCablinkId() {
        return myCablinkId;
    }

    /**
     * @param cablinkId
     *            the cablinkId to set
     */
    public void setCablinkId(String cablinkId) {
        this.myCablinkId = cablinkId;
    }

    /**
     * @return the myFirstEndPointPortId
     */
    public String getFirstEndPointPortId() {
        return myFirstEndPointPortId;
    }

    /**
     * Get the first endpoint port id in Integer value
     * 
     * @return int value of first endpoint port id if parsed successfully,
     *         otherwise 0.
     */
    public int getFirstEndPointPortIdAsInt() {
        try {
            // Returns 0 both for a null port id and for a non-numeric one, so 0 cannot tell those
            // cases apart from a real port 0.
            return myFirstEndPointPortId == null ? 0 : Integer
                    .parseInt(myFirstEndPointPortId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @param firstEndPointPortId
     *            first end point port id
     */
    public void setFirstEndPointPortId(String firstEndPointPortId) {
        this.myFirstEndPointPortId = firstEndPointPortId;
    }

    /**
     * @return the myLinkSpeed
     */
    public String getLinkSpeed() {
        return myLinkSpeed;
    }

    /**
     * @param linkSpeed
     *            the myLinkSpeed to set
     */
    public void setLinkSpeed(String linkSpeed) {
        this.myLinkSpeed = linkSpeed;
    }

    /**
     * @return the String myIqCompression
     */
    public String getIqCompression() {
        return myIqCompression;
    }

    /**
     * @param iqCompression
     *            the String myIqCompression to set
     */
    public void setIqCompression(String iqCompression) {
        this.myIqCompression = iqCompression;
    }

    public String getFirstEndPointDN() {
        // An explicitly set DN overrides the models. Without one, the system model is used, then
        // the FHS model. It throws NullPointerException when all three are null.
        if (myFirstEndPointDN != null) {
            return myFirstEndPointDN;
        }
        return mySystemModel != null ? mySystemModel.getDistName() : myFHSModel
                .getDistName();
    }

    public void setFirstEndPointDN(String firstEndPointDN) {
        this.myFirstEndPointDN = firstEndPointDN;
    }

    /**
     * @return the mySharedBBModel
     */
    public BBModel getSharedBBModel() {
        return mySharedBBModel;
    }

    /**
     * @param sharedBBModel
     *            the BBModel between two modules to set
     */
    public void setSharedBBModel(BBModel sharedBBModel) {
        this.mySharedBBModel = sharedBBModel;
    }

    /**
     * @return the mySecondEndPointDN
     */
    public String getSecondEndPointDN() {

        // For the second end the models take precedence: the radio first, then the FHS. The stored
        // string is used only when both are null, so setSecondEndPointDN has no effect while
        // either model is set.
        return myRadioModel == null && myFHSModel == null ? mySecondEndPointDN
                : myRadioModel == null ? myFHSModel.getDistName() : myRadioModel
                        .getDistName();
    }

    /**
     * @param secondEndPointDN
     *            the secondEndPointDN to set
     */
    public void setSecondEndPointDN(String secondEndPointDN) {
        this.mySecondEndPointDN = secondEndPointDN;
    }

    /**
     * @return the mySecondEndPointPortId
     */
    public String getSecondEndPointPortId() {
        return mySecondEndPointPortId;
    }

    /**
     * @param secondEndPointPortId
     *            the mySecondEndPointPortId to set
     */
    public void setSecondEndPointPortId(String secondEndPointPortId) {
        this.mySecondEndPointPortId = secondEndPointPortId;
    }

    /**
     * @param isRemoved
     *            the isRemoved to set
     */
    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    /**
     * @return the isRemoved
     */
    public boolean isRemoved() {
        return isRemoved;
    }

    /**
     * @param radioModel
     *            the radioModel to set
     */
    public void setRadioModel(RFModel radioModel) {
        this.myRadioModel = radioModel;
    }

    /**
     * @return the radioModel
     */
    public RFModel getRadioModel() {
        return myRadioModel;
    }

    /**
     * @param fhsModel
     *            the fHSModel to set
     */
    public void setFHSModel(FHSModel fhsModel) {
        this.myFHSModel = fhsModel;
    }

    /**
     * @return the fHSModel
     */
    public FHSModel getFHSModel() {
        return myFHSModel;
    }

}
