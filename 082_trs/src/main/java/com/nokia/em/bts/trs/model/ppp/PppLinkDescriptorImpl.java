package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;

/**
 * This class has some storage parameters for a Ppp Link (negotiated with the other peer).
 * 
 * @see PppLinkOverPdhImpl
 *
 */
public class PppLinkDescriptorImpl extends ModelObjectImpl implements PppLinkDescriptor{
	
	
	/**
	 * Default Maximum Reception Unit Size
	 */
	private int myMruSize = 1500;

	/*
	 * Flag to activate/ de-activate MRU negotiation.
	 */
	private boolean myMruSizeNegotiation = false;
	
	/**
	 * Instructs the unit to use long sequence numbers
	 */
	private boolean myLongSequenceNrOn = true;
	
	/**
	 * What kind of authentication is used
	 */
	private String myAuthentication = "none";
	
	/**
	* If this bit is set, PPP link quality control is used.
	*/
	private boolean myLinkQualityControl = false;
	
	/**
	 * If this bit is set, magic number is used in PPP.
	 */
	private boolean myMagicNumberOn = false;
	
	/**
	* Tells whether Protocol Field compression is used.
	* If set, it is assumed that only one protocol field byte 
	* per protocols is used when possible (and not the normal two-bytes).
	*/
	private boolean myProtocolFieldCompressionOn = false;
	

	/**
	 * Defines the FCS field length of PPP packet.
	 */
	private String myFcsFieldLength = "fcs16";
	
	/**
	* If this bit is set, PPP endpoint discrimination is used.
	*/
	private boolean myEndPointDiscriminationOn = false;
	
	/**
	 * If this bit is set, identification packets are sent when
	 * alternative acknowledgement procedure is used.
	 */
	private boolean mySendIdentificationPacketsOn = false;


	/**
	 * Fields start at the defaults below, for example an MRU of 1500 and fcs16.
	 */
	public PppLinkDescriptorImpl() {
		
	}
	
	public PppLinkDescriptorImpl(Object objectId, ModelGroupImpl modelGroup) {
		super(objectId, modelGroup);
	}
	
	@Override
	public int getMruSize() {
		return myMruSize;
	}
	
	public void setMruSizeImpl(int size) {
		this.myMruSize = size;
	}
	
	public boolean isMruSizeNegotiationImpl() {
		return myMruSizeNegotiation;
	}
	
	public void setMruSizeNegotiationImpl(boolean negotiation) {
		this.myMruSizeNegotiation = negotiation;
	}
	
	public boolean isLongSequenceNrOnImpl() {
		return myLongSequenceNrOn;
	}
	
	public void setLongSequenceNrOnImpl(boolean nrOn) {
		this.myLongSequenceNrOn = nrOn;
	}
	
	public String getAuthenticationImpl() {
		return myAuthentication;
	}
	
	public void setAuthenticationImpl(String authentication) {
		this.myAuthentication = authentication;
	}
	
	public boolean isLinkQualityControlOnImpl() {
		return myLinkQualityControl;
	}
	
	public void setLinkQualityControlImpl(boolean on) {
		this.myLinkQualityControl = on;
	}
	
	public boolean isMagicNumberOnImpl() {
		return myMagicNumberOn;
	}
	
	public void setMagicNumberOnImpl(boolean on) {
		this.myMagicNumberOn = on;
	}
	
	public boolean isProtocolFieldCompressionOnImpl() {
		return myProtocolFieldCompressionOn;
	}
	
	public void setProtocolFieldCompressionOnImpl(boolean on) {
		this.myProtocolFieldCompressionOn = on;
	}
	
	/**
	 * The spelling Lenght is part of the method name used by callers.
	 */
	public String getFcsFieldLenghtImpl() {
		return myFcsFieldLength;
	}
	
	public void setFcsFieldLenghtImpl(String fcsFieldLenght) {
		this.myFcsFieldLength = fcsFieldLenght;
	}
	
	public boolean isEndPointDiscriminationOnImpl() {
		return myEndPointDiscriminationOn;
	}
	
	public void setEndPointDiscriminationOnImpl(boolean on) {
		this.myEndPointDiscriminationOn = on;
	}
	
	public boolean isSendIdentificationPacketsOnImpl() {
		return mySendIdentificationPacketsOn;
	}
	
	public void setSendIdentificationPacketsOnImpl(boolean on) {
		this.mySendIdentificationPacketsOn = on;
	}
	
	/**
	 * All ten settings are compared, so changing any of them counts as a modification.
	 */
	@Override
	public boolean isModified(ModelObject compMO) {
		if(compMO == null)
			return false;

		if(compMO instanceof PppLinkDescriptorImpl) {
			PppLinkDescriptorImpl pld = (PppLinkDescriptorImpl) compMO;
			// Exactly the negation of compare, so both use the same rule.
			return !compare(pld);
		} else {
			throw new IllegalArgumentException("PppLinkDescriptor can't be checked for modifications against " + compMO.getClass().getName());
		}
	}

	@Override
	public boolean compare(ModelObject compMO) {
		if(null == compMO)
			return false;

		if(compMO instanceof PppLinkDescriptorImpl) {
			PppLinkDescriptorImpl lOPdh = (PppLinkDescriptorImpl) compMO;
			return compare(lOPdh);
		} else {
			throw new IllegalArgumentException("PppLinkDescriptor can't be compared with " + compMO.getClass().getName());
		}
	}

	@Override
	public void setValuesFrom(ModelObjectImpl mo) {
		if(mo instanceof PppLinkDescriptorImpl) {
			PppLinkDescriptorImpl lOPdh = (PppLinkDescriptorImpl) mo;
			setValuesFrom(lOPdh);
		} else {
			throw new IllegalArgumentException("PppLinkDescriptor can't set the values of the " + mo.getClass().getName());
		}
	}

	@Override
	public String toString() {
		final StringBuilder sBuilder = new StringBuilder();
		
		sBuilder.append("PppLinkDescriptorImpl\n");
		sBuilder.append("------------------------------\n");

		sBuilder.append("MRU Size: ");
		sBuilder.append(myMruSize);
		sBuilder.append('\n');
		
		sBuilder.append("MRU Size Negotation: ");
		sBuilder.append(myMruSizeNegotiation);
		sBuilder.append('\n');
		
		sBuilder.append("Long Sequence Number On: ");
		sBuilder.append(myLongSequenceNrOn);
		sBuilder.append('\n');
		
		sBuilder.append("Authentication: ");
		sBuilder.append(myAuthentication);
		sBuilder.append('\n');
		
		sBuilder.append("Link quality control: ");
		sBuilder.append(myLinkQualityControl);
		sBuilder.append('\n');
		
		sBuilder.append("Magic Number On: ");
		sBuilder.append(myMagicNumberOn);
		sBuilder.append('\n');
		
		sBuilder.append("Protocol Field Compression On: ");
		sBuilder.append(myProtocolFieldCompressionOn);
		sBuilder.append('\n');
		
		sBuilder.append("FCS Field Length: ");
		sBuilder.append(myFcsFieldLength);
		sBuilder.append('\n');
		
		sBuilder.append("End point Discrimination: ");
		sBuilder.append(myEndPointDiscriminationOn);
		sBuilder.append('\n');
		
		sBuilder.append("Send Identification Packets On: ");
		sBuilder.append(mySendIdentificationPacketsOn);
		sBuilder.append('\n');
		sBuilder.append("\n\n");

		sBuilder.append(super.toString());

		return sBuilder.toString();
	}
	
	/**
	 * All ten settings are copied, as in compare and setValuesFrom.
	 */
	@Override
	public ModelObject getCopy() {
		PppLinkDescriptorImpl descCopy = (PppLinkDescriptorImpl) super.getCopy();
		descCopy.myMruSize = myMruSize;
		descCopy.myMruSizeNegotiation = myMruSizeNegotiation;
		descCopy.myLongSequenceNrOn = myLongSequenceNrOn;
		// Strings are shared, which works because they are immutable.
		descCopy.myAuthentication = myAuthentication;
		descCopy.myLinkQualityControl = myLinkQualityControl;
		descCopy.myMagicNumberOn = myMagicNumberOn;
		descCopy.myProtocolFieldCompressionOn = myProtocolFieldCompressionOn;
		descCopy.myFcsFieldLength = myFcsFieldLength;
		descCopy.myEndPointDiscriminationOn = myEndPointDiscriminationOn;
		descCopy.mySendIdentificationPacketsOn = mySendIdentificationPacketsOn;
		return descCopy;
	}
	
	/**
	 * Two descriptors compare equal only when all ten settings match.
	 */
	private boolean compare(PppLinkDescriptorImpl lOPdh) {
		return myMruSize == lOPdh.myMruSize
			&& myMruSizeNegotiation == lOPdh.myMruSizeNegotiation
			&& myLongSequenceNrOn == lOPdh.myLongSequenceNrOn
			&& Helper.compareObjects(myAuthentication, lOPdh.myAuthentication)
			&& myLinkQualityControl == lOPdh.myLinkQualityControl
			&& myMagicNumberOn == lOPdh.myMagicNumberOn
			&& myProtocolFieldCompressionOn == lOPdh.myProtocolFieldCompressionOn
			&& Helper.compareObjects(myFcsFieldLength, lOPdh.myFcsFieldLength)
			&& myEndPointDiscriminationOn == lOPdh.myEndPointDiscriminationOn
			&& mySendIdentificationPacketsOn == lOPdh.mySendIdentificationPacketsOn;
	}

	/**
	 * Copies all ten settings.
	 */
	private void setValuesFrom(PppLinkDescriptorImpl lOPdh) {
		myMruSize = lOPdh.getMruSize();
		myMruSizeNegotiation = lOPdh.myMruSizeNegotiation;
		myLongSequenceNrOn = lOPdh.myLongSequenceNrOn;
		myAuthentication = lOPdh.myAuthentication;
		myLinkQualityControl = lOPdh.myLinkQualityControl;
		myMagicNumberOn = lOPdh.myMagicNumberOn;
		myProtocolFieldCompressionOn = lOPdh.myProtocolFieldCompressionOn;
		myFcsFieldLength = lOPdh.myFcsFieldLength;
		myEndPointDiscriminationOn = lOPdh.myEndPointDiscriminationOn;
		mySendIdentificationPacketsOn = lOPdh.mySendIdentificationPacketsOn;
	}
}
