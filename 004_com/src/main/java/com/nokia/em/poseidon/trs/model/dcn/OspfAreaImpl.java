/*
 * Holds one OSPF area's address, stub flag and stub cost inside a DCN model group, and finds which
 * ATM DCN interfaces point at it. The public setters call checkIsModifiable before assigning,
 * while the Impl setters assign directly and are what getCopy uses to fill a copy. compare and
 * isModified look at exactly the same three fields, one being the negation of the other. isInUse
 * keeps no count and scans the owning group's interfaces on every call. destroyImpl detaches the
 * area from its group before the base teardown runs.
 */
package com.nokia.em.poseidon.trs.model.dcn;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class OspfAreaImpl extends ModelObjectImpl implements OspfArea {

    private Inet4Address myAreaIpAddress;
    private boolean myIsStubArea;
    private int myStubCost;
    
	/**
	 *  Default no-arg constructor.
	 */
	public OspfAreaImpl() {
	    super();
	}
	
    public OspfAreaImpl(Object groupregistrationKey, ModelGroupImpl parentGroup) {
        super(groupregistrationKey, parentGroup);
    }

    /**
     * Unguarded setter that skips checkIsModifiable; getCopy relies on it to fill the copy's
     * fields.
     */
    public void setAreaIpAddrImpl(Inet4Address ipAddress){
        myAreaIpAddress = ipAddress;
    }
    
    public void setIsStubAreaImpl(boolean isStub){
        myIsStubArea = isStub;
    }
    
    public void setStubCostImpl(int stubCost){
        myStubCost = stubCost;
    }
  
    /**
     * Removes the area from its model group first, then drops the address and lets the base class
     * finish; the cast requires the owning group to be a DcnModelGroupImpl.
     */
    public void destroyImpl() {
        ((DcnModelGroupImpl) getModelGroup()).removeDcnModelObject(this);
        myAreaIpAddress = null;
        super.destroyImpl();
    }
    
    
    /**
     * Builds a fresh list on each call by walking every ATM DCN interface of the owning group, so
     * an empty result means no interface currently references this area.
     */
    public Collection getUsingDcnInterfaces(){
        
        // get the atmDcnInterfaces using this OspfArea:
        Collection usingDcnInterfaces = new ArrayList();
        
        for (Iterator dcnItfsIt = ((DcnModelGroup) getModelGroup()).getAtmDcnIfaces().iterator();
        		dcnItfsIt.hasNext(); ) {
            
            // Each element is cast to AtmDcnIfaceImpl, so the group's interface collection must
            // hold only that class.
            AtmDcnIfaceImpl dcnItf = (AtmDcnIfaceImpl) dcnItfsIt.next();
            
            // isOspfInUse is tested first, so getOspfArea is consulted only on interfaces with
            // OSPF enabled.
            if(dcnItf.isOspfInUse() 
                    && dcnItf.getOspfArea().equals(this)){
                usingDcnInterfaces.add(dcnItf);
            }

        }

        return usingDcnInterfaces;
    }

    
    public Inet4Address getAreaIpAddr() {
        return myAreaIpAddress;
    }

    public void setAreaIpAddr(Inet4Address inet4Address) {
        checkIsModifiable();
        setAreaIpAddrImpl(inet4Address);
    }

    public boolean isStubArea() {
        return myIsStubArea;
    }

    public void setIsStubArea(boolean isStub) {
        checkIsModifiable();
        setIsStubAreaImpl(isStub);
    }

    public int getStubCost() {
        return myStubCost;
    }

    public void setStubCost(int stubAfrea) {
        checkIsModifiable();
        setStubCostImpl(stubAfrea);
    }

    /**
     * True as soon as one interface uses the area, though the full list is still built each time.
     */
    public boolean isInUse() 
    {
        return !getUsingDcnInterfaces().isEmpty();
    }
    
    /**
     * Null yields false and a non-OspfArea argument throws IllegalArgumentException; an OspfArea
     * goes to the private field-by-field compare.
     */
    public boolean compare(ModelObject modelObject) {
        
        if(null == modelObject) {
            return false;
        }
        
        if(modelObject instanceof OspfArea) {
            return compare((OspfAreaImpl) modelObject);
        }
        
        throw new IllegalArgumentException("OspfArea can't be compared with " 
                + modelObject.getClass().getName());
    }
    
    public boolean isModified(ModelObject modelObject) {
        
        if (null == modelObject) {
            return false;
        }

        if (modelObject instanceof OspfArea) {
            return isModified((OspfAreaImpl) modelObject);
        }

        throw new IllegalArgumentException("OspfArea can't be checked for modifications against " + modelObject.getClass().getName());

    }

    
    /**
     * The copy shares the address reference; Inet4Address is immutable, so neither object can
     * change the other through it.
     */
    public ModelObject getCopy() {

        OspfAreaImpl copy = (OspfAreaImpl) super.getCopy();
        
        copy.setAreaIpAddrImpl(myAreaIpAddress);
        copy.setIsStubAreaImpl(myIsStubArea);
        copy.setStubCostImpl(myStubCost);

        return copy;
    }

    
    /**
     * Only another OspfAreaImpl is accepted; any other class throws IllegalArgumentException.
     */
    public void setValuesFrom(ModelObjectImpl modelObjectImpl) {
        
        if (modelObjectImpl instanceof OspfAreaImpl) {
            setValuesFrom((OspfAreaImpl) modelObjectImpl);
            return;
        }
        throw new IllegalArgumentException("OspfArea can't set the values of the " + modelObjectImpl.getClass().getName());
    }
    
    public String toString () {
        
        StringBuffer modelObjectBuffer = new StringBuffer();
        
        // The area is something unique. Head it accordingly..
        modelObjectBuffer.append("Ospf Area: ");
        // Prints "null" when no area address has been set.
        modelObjectBuffer.append(myAreaIpAddress == null ? "null" : myAreaIpAddress.getHostAddress());
        modelObjectBuffer.append('\n');
        modelObjectBuffer.append("Is a stub area: ");
        modelObjectBuffer.append(myIsStubArea);
        modelObjectBuffer.append('\n');
        modelObjectBuffer.append("Ospf cost (stub cost): ");
        modelObjectBuffer.append(myStubCost);
        modelObjectBuffer.append('\n');
        
        modelObjectBuffer.append(super.toString());
        
        return modelObjectBuffer.toString();
    }
    
    /**
     * Equal only when DataModelHelpers.compareInet4Adresses accepts the two addresses and both the
     * stub flag and stub cost are identical; for example, costs 10 and 20 with the same address
     * and flag give false.
     */
    private boolean compare(OspfAreaImpl modelObject) {

        if (DataModelHelpers.compareInet4Adresses(modelObject.getAreaIpAddr(), myAreaIpAddress)
                && modelObject.isStubArea() == myIsStubArea
                && modelObject.getStubCost() == myStubCost) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Exact negation of compare: any one differing field, such as a stub flag of true against
     * false, returns true.
     */
    private boolean isModified(OspfAreaImpl modelObject) {

        if (!DataModelHelpers.compareInet4Adresses(modelObject.getAreaIpAddr(), myAreaIpAddress)
                || modelObject.isStubArea() != myIsStubArea
                || modelObject.getStubCost() != myStubCost){
                        
            return true;
        } 
        
        return false;
    }

    /**
     * Base values are copied first, then the three area fields.
     */
    private void setValuesFrom(OspfAreaImpl modelObjectImpl) {

        super.setValuesFrom(modelObjectImpl);

        myAreaIpAddress = modelObjectImpl.getAreaIpAddr();
        myIsStubArea = modelObjectImpl.isStubArea();
        myStubCost = modelObjectImpl.getStubCost();
    }    
}
