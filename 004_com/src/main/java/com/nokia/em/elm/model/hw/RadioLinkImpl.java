/*
 * Models one radio link as a model object keyed by its link SDN, holding the operation mode, link
 * state, a presence flag and a synchronized map from link position numbers to unit SDN strings.
 * getUnitObject resolves a position's SDN to a unit in the model root, and the near-end and
 * far-end radio getters and getXHOPSdn are built on it. getCopy and setValuesFrom move all these
 * fields between instances, while compare and isModified each test a different subset of them.
 */
package com.nokia.em.elm.model.hw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RadioLinkImpl extends ModelObjectImpl implements RadioLink {

	private LinkMode operationMode = LinkMode.Single;
	private String linkSdn;
	private Map<Integer, String> sdnMap;
	private LinkState linkStatus = LinkState.LINK_STATE_UNKNOWN;
	private boolean present = true;
	
	
    /**
     * Leaves linkSdn and the unit map null; the unit methods and getCopy dereference the map, so
     * setValuesFrom must supply one first.
     */
    public RadioLinkImpl(){ 
       
    }

    public RadioLinkImpl(ModelGroupImpl mg, String linkSDN) {
        super(linkSDN, mg);
        this.linkSdn = linkSDN;
        this.sdnMap = Collections.synchronizedMap(new HashMap<Integer, String>());
        clearCopyFlag();
    }
    
    
    public void setLinkSDN(String sdn)
    {
    	this.linkSdn = sdn;
    }
    
    
    @Override
    public String getLinkSDN() {
        return this.linkSdn;
    }

    @Override
    public LinkMode getOperationMode() {
        return this.operationMode;
    }

    public void setOperationMode(LinkMode operationMode) {
        this.operationMode = operationMode;
    }

    @Override
    public String getUnit(int linkPosition) {
        return sdnMap.get(new Integer(linkPosition));
    }

    public void setUnit(int linkPosition, String unitSDN) {
    	// A null SDN is ignored rather than stored, so it never clears a position: setUnit(2,
    	// null) keeps whatever position 2 held, and only removeUnit clears it.
    	if(unitSDN != null)
    	{
    		sdnMap.put(new Integer(linkPosition), unitSDN);
    	}
    }

    public String removeUnit(int linkPosition) {
        return sdnMap.remove(new Integer(linkPosition));
    }

    
    /**
     * Returns the live synchronized map, not a copy, so changes through it affect this link; a
     * caller iterating it must hold the map's lock, as Collections.synchronizedMap requires.
     */
    public Map<Integer, String> getSdnMap() {
        return sdnMap;
    }

    @Override
    public LinkState getLinkStatus() {
        return this.linkStatus;
    }
    
    @Override
    public ElmUnit getUnitObject(int linkPosition) {
    	ElmUnit eu = null;
    	// Gives null when the position has no SDN; otherwise the SDN is looked up through this
    	// object's model group in the model root and the result is cast to ElmUnit, so an object
    	// of another type throws ClassCastException.
    	String unitSDN =  getUnit(linkPosition);
    	if(unitSDN != null)
    	{
    		// interface SDNs resolve to their parent unit
    		if(unitSDN.contains("CIF"))
    		{
    			unitSDN = SDNParser.getParent(unitSDN);
    		}
    		eu = (ElmUnit)this.myModelGroup.getModelRootImpl().getObject(unitSDN);
    	}
        return eu;
    }

    /* (non-Javadoc)
	 * @see com.nokia.em.elm.model.hw.RadioLink#getNearEndRadioA()
	 */
    @Override
    public ElmUnit getNearEndRadioA() {
        return getUnitObject(RadioLink.UNIT_OU1);
    }

    /* (non-Javadoc)
	 * @see com.nokia.em.elm.model.hw.RadioLink#getNearEndRadioB()
	 */
    @Override
    public ElmUnit getNearEndRadioB() {
        return getUnitObject(RadioLink.UNIT_OU2);
    }

    /* (non-Javadoc)
	 * @see com.nokia.em.elm.model.hw.RadioLink#getFarEndRadioA()
	 */
    @Override
    public ElmUnit getFarEndRadioA() {
        return getUnitObject(RadioLink.UNIT_FAR_OU1);
    }

    /* (non-Javadoc)
	 * @see com.nokia.em.elm.model.hw.RadioLink#getFarEndRadioB()
	 */
    @Override
    public ElmUnit getFarEndRadioB() {
        return getUnitObject(RadioLink.UNIT_FAR_OU2);
    }

    @Override
    public boolean compare(ModelObject mo) {
        // Starts true, so an argument that is not a RadioLinkImpl, including null, is reported as
        // the same.
        boolean isSame = true;
        if (mo instanceof RadioLinkImpl) {
            RadioLinkImpl link = (RadioLinkImpl) mo;
            isSame = isSame && (link.getLinkStatus() == getLinkStatus()) &&
                   (link.operationMode == this.operationMode) && 
                   (link.linkSdn.equals(this.linkSdn)) &&
                   (link.sdnMap.size() == this.sdnMap.size()) &&
                   (link.isLinkPresent() == this.isLinkPresent());
             if (isSame) {
                 // Since the sizes already match, finding every key of the other map in this one
                 // means the key sets are equal; values are never compared, so {1="A"} and {1="B"}
                 // count as the same.
                 Iterator iter = link.sdnMap.keySet().iterator();
                 while (iter.hasNext()) {
                     Integer i = (Integer)iter.next();
                     if (!this.sdnMap.containsKey(i)) {
                         isSame = false;
                         break;
                     }
                 }
             }
        }
        return isSame;
    }
    
    @Override
    public boolean isModified(ModelObject mo) {
        boolean isModified = false;
        if (mo instanceof RadioLinkImpl) {
            RadioLinkImpl link = (RadioLinkImpl) mo;
            // Only status, mode and presence count; a changed link SDN or unit map alone gives
            // false, as does an argument of another type.
            isModified = (linkStatus != link.linkStatus) || 
                            (this.operationMode != link.operationMode) ||
                            this.present != link.present
                            ;
             
        }
        return isModified;
    }
    
    @Override
    public ModelObject getCopy() {
        RadioLinkImpl mo = (RadioLinkImpl)super.getCopy();
        mo.linkSdn = linkSdn;
        // The copy gets its own synchronized map holding the current entries, so units set or
        // removed later on either object do not show in the other.
        mo.sdnMap = Collections.synchronizedMap(new HashMap<Integer, String>(sdnMap));
        mo.operationMode = operationMode;
        mo.linkStatus = linkStatus;
        mo.present = present;

        
        return mo;
    }
    
    @Override
    public void setValuesFrom(ModelObjectImpl objectFrom) {
        super.setValuesFrom(objectFrom);
        if (objectFrom instanceof RadioLinkImpl) {
            RadioLinkImpl from = (RadioLinkImpl) objectFrom;
            linkSdn = from.getLinkSDN();
            operationMode = from.getOperationMode();
            // The source's map is shared, not copied, so later unit changes on either object show
            // in both. The presence flag is taken over as well.
            sdnMap = from.sdnMap;
            linkStatus = from.linkStatus;
            present = from.present;
        }
    }
    
    @Override
    public int hashCode() {
        // Hashes the SDN with the mode's ordinal appended, so SDN "L" with ordinal 0 hashes as the
        // string "L0". Status, presence and units are left out, but setLinkSDN and
        // setOperationMode change the hash, so neither should be called while the link sits in a
        // hashed collection.
        return (linkSdn + operationMode.ordinal()).hashCode();
    }    

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .append("operationMode", this.getOperationMode())
                .append("linkStatus",linkStatus)
                .append("linPresent",isLinkPresent())
                .append("deleted", isDeleted())
                .append("linkSDN", getLinkSDN())
                .append("objectId", getObjectId())
                .append("deepCopy", isDeepCopy())
                .append("copy", isCopy())
                .append("primaryObjectId", getPrimaryObjectId())
                .append("destroyed", isDestroyed())
                .append("sdnMap", sdnMap)
                .append("modelGroup",getModelGroup())
                .toString();
    }    

	/* (non-Javadoc)
	 * @see com.nokia.em.elm.model.hw.RadioLink#setLinkStatus(com.nokia.em.elm.model.hw.RadioLink.LinkState)
	 */
	@Override
	final public void setLinkStatus(LinkState linkStatus) {
		this.linkStatus = linkStatus;
	}


	@Override
	public boolean isLinkPresent() {
		return present;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.elm.model.hw.RadioLink#setLinkPresent(boolean)
	 */
	@Override
	final public void setLinkPresent(boolean present) {
		this.present = present;
	}
	
	
	@Override
	public String getXHOPSdn()
	{
		String xHop ="";
		
		// An SDN already holding the XHOP prefix is converted directly by CommonSdns; otherwise
		// the name is built from the units mapped at the FB and OU positions.
		if(this.getLinkSDN().contains("FHXC-1/XHOP-"))
		{
			xHop = CommonSdns.convertRadioLinkSDNtoXHOP(this.getLinkSDN());
		}
		else
		{
			if((this.getUnitObject(RadioLink.UNIT_FB1) != null) && (this.getUnitObject(RadioLink.UNIT_OU1) != null))
			{
				//Connecting : A -> B
				//Get the current active MO Number
				int moNumber = SDNParser.getMoNumber(this.getUnitObject(RadioLink.UNIT_OU1).getSDN());
				
				//Get the current passive MO Number
				int moNumberPassive = SDNParser.getMoNumber(this.getUnitObject(RadioLink.UNIT_FB1).getSDN());
				
				// The passive FB number is zero-padded to two digits and the active OU number is
				// appended unpadded: FB1 number 3 and OU1 number 12 give "FHXC-1/XHOP-0312".
				xHop = "FHXC-1/XHOP-" + ((moNumberPassive<10)?("0"+moNumberPassive):(""+moNumberPassive)) + ""+ moNumber;
			}
			
			// Checked after the first pair, so when both pairs resolve the FB2/OU2 result replaces
			// the FB1/OU1 one; when neither does, the empty string is returned.
			if((this.getUnitObject(RadioLink.UNIT_FB2) != null) && (this.getUnitObject(RadioLink.UNIT_OU2) != null))
			{
				//Connecting : B -> A
				int moNumber = SDNParser.getMoNumber(this.getUnitObject(RadioLink.UNIT_OU2).getSDN());
				
				//Get the current passive MO Number
				int moNumberPassive = SDNParser.getMoNumber(this.getUnitObject(RadioLink.UNIT_FB2).getSDN());
				
				xHop = "FHXC-1/XHOP-" + ((moNumberPassive<10)?("0"+moNumberPassive):(""+moNumberPassive)) + ""+ moNumber;
			}
		}
		
		return xHop;
	}


}
