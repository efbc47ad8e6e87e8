package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SMModel;

/**
 * 
 * BTSCabLink Model
 */
public class BTSCabLink {
	/**
	 * The endpoint DN fields are used only as fallbacks. The getters prefer the linked models'
	 * distinguished names when those models are set.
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
	 * This starts false. The flag only marks the link as removed and does not clear any of the
	 * other fields.
	 */
	private boolean isRemoved = false;

	public BTSCabLink() {

	}

	/**
	 * 
	 * Constructor for BTSCabLink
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
		mySystemModel = systemModel;
		myFirstEndPointPortId = firstEndPointPortId;
		myLinkSpeed = linkSpeed;
		myIqCompression = iqCompression;
		myRadioModel = radioModel;
		myFHSModel = fhsModel;
		mySecondEndPointPortId = secondEndPointPortId;
	}

	/**
	 * 
	 * Constructor for BTSCabLink
	 * 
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
		// This delegates the shared fields first and then sets the id, which the delegated
		// constructor leaves null.
		this(systemModel, firstEndPointPortId, linkSpeed, iqCompression,
				radioModel, fhsModel, secondEndPointPortId);
		myCablinkId = cablinkId;

	}

	/**
	 * 
	 * Constructor for BTSCabLink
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
		// This form has no system model, so the first endpoint DN stays null unless
		// setFirstEndPointDN is called.
		myCablinkId = cablinkId;
		myFHSModel = fhsModel;
		myFirstEndPointPortId = firstEndPointPortId;
		myLinkSpeed = linkSpeed;
		myIqCompression = iqCompression;
		myRadioModel = radioModel;
		mySecondEndPointPortId = secondEndPointPortId;
	}

	/**
	 * 
	 * Constructor for BTSCabLink
	 * 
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

		// In this form no models are set, so both DN getters return these stored strings exactly.
		myFirstEndPointDN = firstEndPointDN;
		myFirstEndPointPortId = firstEndPointPortId;
		myLinkSpeed = linkSpeed;
		myIqCompression = iqCompression;
		mySecondEndPointDN = secondEndPointDN;
		mySecondEndPointPortId = secondEndPointPortId;
		myCablinkId = cablinkId;
	}

	/**
	 * @return myCablinkId
	 */
	public String getCablinkId() {
		return myCablinkId;
	}

	/**
	 * @param cablinkId
	 */
	public void setCablinkId(String cablinkId) {
		myCablinkId = cablinkId;
	}

	/**
	 * @return myFirstEndPointPortId
	 */
	public String getFirstEndPointPortId() {
		return myFirstEndPointPortId;
	}

	/**
	 * 
	 * @return First End Point Port Id as integer
	 */
	public int getFirstEndPointPortIdAsInt() {
		try {
			// A null or non-numeric port id gives 0, so 0 also stands for "unknown". For example,
			// "3" gives 3 and "A1" gives 0.
			return myFirstEndPointPortId == null ? 0 : Integer
					.parseInt(myFirstEndPointPortId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 
	 * @param firstEndPointPortId
	 */
	public void setFirstEndPointPortId(String firstEndPointPortId) {
		myFirstEndPointPortId = firstEndPointPortId;
	}

	/**
	 * 
	 * @return linkSpeed
	 */
	public String getLinkSpeed() {
		return myLinkSpeed;
	}

	/**
	 * 
	 * @param linkSpeed
	 */
	public void setLinkSpeed(String linkSpeed) {
		myLinkSpeed = linkSpeed;
	}

	/**
	 * @return iqCompression
	 */
	public String getIqCompression() {
		return myIqCompression;
	}

	/**
	 * @param iqCompression
	 */
	public void setIqCompression(String iqCompression) {
		myIqCompression = iqCompression;
	}

	/**
	 * 
	 * @return The First EndPoint distname
	 */
	public String getFirstEndPointDN() {
		// When a system model is present its distinguished name wins, and setFirstEndPointDN then
		// has no visible effect.
		return mySystemModel == null ? myFirstEndPointDN : mySystemModel
				.getDistName();
	}

	public void setFirstEndPointDN(String firstEndPointDN) {
		this.myFirstEndPointDN = firstEndPointDN;
	}

	/**
	 * @return mySharedBBModel
	 */
	public BBModel getSharedBBModel() {
		return mySharedBBModel;
	}

	/**
	 * @param sharedBBModel
	 */
	public void setSharedBBModel(BBModel sharedBBModel) {
		mySharedBBModel = sharedBBModel;
	}

	/**
	 * 
	 * @return The Second EndPoint distname
	 */
	public String getSecondEndPointDN() {
		// The order of precedence is radio model, then FHS model, then the stored string. When
		// both models are set, the radio model's distinguished name is used.
		return myRadioModel == null && myFHSModel == null ? mySecondEndPointDN
				: myRadioModel == null ? myFHSModel.getDistName() : myRadioModel.getDistName();
	}

	public void setSecondEndPointDN(String secondEndPointDN) {
		this.mySecondEndPointDN = secondEndPointDN;
	}

	/**
	 * @return mySecondEndPointPortId
	 */
	public String getSecondEndPointPortId() {
		return mySecondEndPointPortId;
	}

	/**
	 * @param secondEndPointPortId
	 */

	public void setSecondEndPointPortId(String secondEndPointPortId) {
		mySecondEndPointPortId = secondEndPointPortId;
	}

	/**
	 * 
	 * @param removed
	 */
	public void setRemoved(boolean removed) {
		this.isRemoved = removed;
	}

	/**
	 * @return isRemoved
	 */
	public boolean isRemoved() {
		return isRemoved;
	}

	/**
	 * @param radioModel
	 */

	public void setRadioModel(RFModel radioModel) {
		myRadioModel = radioModel;
	}

	/**
	 * @return radioModel
	 */
	public RFModel getRadioModel() {
		return myRadioModel;
	}

	/**
	 * @param fhsModel
	 */

	public void setFHSModel(FHSModel fhsModel) {
		myFHSModel = fhsModel;
	}

	/**
	 * @return fhsModel
	 */
	public FHSModel getFHSModel() {
		return myFHSModel;
	}

}
