/*
 * Represents one DHCP lease: its address, client identifier and end time, plus a reference back to
 * the DhcpConfiguration it belongs to. The interface exposes no public setters, so values arrive
 * through the unguarded Impl setters, setValuesFrom or getCopy. compare covers the address,
 * identifier and end time but not the configuration. destroyImpl runs the base teardown before
 * releasing every field.
 */
package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;
import java.util.Calendar;

public class DhcpActiveLeaseImpl extends ModelObjectImpl  implements DhcpActiveLease {

    private Inet4Address myIpAddress;
    private String myIdentifier;
    private Calendar myLeaseEndTime;
    
    /**
     * Back reference to the owning configuration; compare does not take it into account.
     */
    private DhcpConfiguration myDhcpConfiguration;
    
    private static final char NEW_LINE = '\n';

    public DhcpActiveLeaseImpl () {
        super();
    }
    
    public DhcpActiveLeaseImpl(Object groupregistrationKey, ModelGroupImpl parentGroup) {
        super(groupregistrationKey, parentGroup);
    }
    
    public void setIpAddressImpl(Inet4Address ipAddress){
        myIpAddress = ipAddress;
    }

    public void setIdentifierImpl(String identifier){
        myIdentifier = identifier;
    }

    public void setLeaseEndTimeImpl(Calendar leaseTimeout){
        myLeaseEndTime = leaseTimeout;
    }
    
    /**
     * Only records the reference; adding this lease to the configuration's lease list is done
     * separately by DhcpConfigurationImpl.addDhcpActiveLeaseImpl.
     */
    public void setDhcpConfigurationImpl(DhcpConfiguration dhcpConfiguration){
        myDhcpConfiguration = dhcpConfiguration;
    }
    
    public Inet4Address getIpAddress() {
        return myIpAddress;
    }

    public String getIdentifier() {
        return myIdentifier;
    }

    public Calendar getLeaseEndTime() {
        return myLeaseEndTime;
    }
    
    public DhcpConfiguration getDhcpConfiguration() {
        return myDhcpConfiguration;
    }
    
    public void setValuesFrom(ModelObjectImpl modelObjectImpl) {
        
        if (modelObjectImpl instanceof DhcpActiveLeaseImpl) {
            setValuesFrom((DhcpActiveLeaseImpl) modelObjectImpl);
            return;
        }

        throw new IllegalArgumentException("DhcpActiveLease can't set the values of the " +
                modelObjectImpl.getClass().getName());
    }

    /**
     * Field-by-field shallow copy: both objects share the same Calendar instance, and Calendar is
     * mutable, so changing that end-time object through either one shows in both.
     */
    public ModelObject getCopy() {
        DhcpActiveLeaseImpl copy  = (DhcpActiveLeaseImpl) super.getCopy();
     
        copy.myDhcpConfiguration = myDhcpConfiguration;
        copy.myIdentifier = myIdentifier;
        copy.myIpAddress = myIpAddress;
        copy.myLeaseEndTime = myLeaseEndTime;
        
        return copy;
    }

    /**
     * Null gives false, and anything that is not a DhcpActiveLeaseImpl throws
     * IllegalArgumentException.
     */
    public boolean isModified(ModelObject modelObject) {
        
        if (null == modelObject) {
            return false;
        }
        
        if (modelObject instanceof DhcpActiveLeaseImpl) {
            return isModified((DhcpActiveLeaseImpl) modelObject);
        }
        
        throw new IllegalArgumentException("DhcpActiveLease can't be checked for modifications against " + 
                modelObject.getClass().getName());
    }
    
    public boolean compare(ModelObject modelObject) {
        
        if (null == modelObject) {
            return false;
        }
        
        if (modelObject instanceof DhcpActiveLeaseImpl) {
            return compare((DhcpActiveLeaseImpl) modelObject);
        }
        
        throw new IllegalArgumentException("DhcpActiveLease can't be compared with " + 
                modelObject.getClass().getName());

    }
    
    /**
     * Base teardown runs first; clearing the configuration reference leaves that configuration's
     * own lease list untouched.
     */
    public void destroyImpl() {
        
        super.destroyImpl();
        
        myIdentifier = null;
        myIpAddress = null;
        myLeaseEndTime = null;
        myDhcpConfiguration = null;
    }

    /**
     * Takes over the other lease's references as they are, including its Calendar and
     * configuration, after the base values have been copied.
     */
    private void setValuesFrom(DhcpActiveLeaseImpl modelObjectImpl) {
        
        super.setValuesFrom(modelObjectImpl);
        
        myIpAddress = modelObjectImpl.getIpAddress();
        myIdentifier = modelObjectImpl.getIdentifier();
        myLeaseEndTime = modelObjectImpl.getLeaseEndTime();
        myDhcpConfiguration = modelObjectImpl.getDhcpConfiguration();
    }
    
    private boolean isModified(DhcpActiveLeaseImpl modelObject) {
        return false;
    }
    
    /**
     * The identifier and end time are compared with equals called on this lease's own values, so
     * both must be set here, while a null on the other side simply yields false. For example, the
     * same address and identifier with end times an hour apart give false.
     */
    private boolean compare(DhcpActiveLeaseImpl modelObject) {
        
        if (DataModelHelpers.compareInet4Adresses(myIpAddress,modelObject.getIpAddress())
                && myIdentifier.equals(modelObject.getIdentifier())
                && myLeaseEndTime.equals(modelObject.getLeaseEndTime())) {
            return true;
        }
        return false;
    }
    
    /**
     * Layout: a header and rule, the base description, then identifier, address in dotted form,
     * end time and configuration, each on its own line, ending with a blank line.
     */
    public String toString() {
        StringBuffer modelObjectBuffer = new StringBuffer();

        modelObjectBuffer.append("DhcpActiveLeaseImpl");
        modelObjectBuffer.append(NEW_LINE);
        modelObjectBuffer.append("------------------------------");
        modelObjectBuffer.append(NEW_LINE);

        modelObjectBuffer.append(super.toString());
        modelObjectBuffer.append(NEW_LINE);

        modelObjectBuffer.append("Identifier: ");
        modelObjectBuffer.append(myIdentifier);
        modelObjectBuffer.append(NEW_LINE);

        modelObjectBuffer.append("IpAddress: ");
        modelObjectBuffer.append(myIpAddress.getHostAddress());
        modelObjectBuffer.append(NEW_LINE);

        modelObjectBuffer.append("LeaseEndTime: ");
        modelObjectBuffer.append(myLeaseEndTime);
        modelObjectBuffer.append(NEW_LINE);
        
        modelObjectBuffer.append("DhcpConfiguration: ");
        modelObjectBuffer.append(myDhcpConfiguration);
        modelObjectBuffer.append(NEW_LINE);
        
        modelObjectBuffer.append(NEW_LINE);

        return modelObjectBuffer.toString();
    }

}
