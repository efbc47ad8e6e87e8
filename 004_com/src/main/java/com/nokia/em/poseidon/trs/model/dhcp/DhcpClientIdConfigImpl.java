/*
 * Extends the shared DHCP configuration with a client identifier and the reserved IPv4 address
 * bound to it. Every operation chains to DhcpConfigurationImpl as well as handling these two
 * fields. getCopy and setValuesFrom let the parent copy the lease list and lease times first.
 * compare and isModified combine the parent's lease-time checks with the identifier and address.
 * destroyImpl lets the parent dispose of the leases before dropping its own fields, and only the
 * public setters go through checkIsModifiable.
 */
package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;

public class DhcpClientIdConfigImpl extends DhcpConfigurationImpl  implements DhcpClientIdConfig {

    private String myIdentifier;
    private Inet4Address myIpAddress;
    private static final char NEW_LINE = '\n';
    
    public DhcpClientIdConfigImpl() {
       
        super();
    }

    public DhcpClientIdConfigImpl(Object groupregistrationKey, ModelGroupImpl parentGroup) {
        super(groupregistrationKey, parentGroup);
    }

    public void setIdentifierImpl(String identifier){
        myIdentifier = identifier;
    }
    
    public void setIpAddressImpl(Inet4Address ipAddress){
        myIpAddress = ipAddress;
    }
    
    
    public String getIdentifier() {
        return myIdentifier;
    }


    public void setIdentifier(String identifier) {
        checkIsModifiable(); 
        setIdentifierImpl(identifier);
    }


    public Inet4Address getIpAddress() {
        return myIpAddress;
    }

    public void setIpAddress(Inet4Address ipAddress) {
        checkIsModifiable(); 
        setIpAddressImpl(ipAddress);
    }

    public void setValuesFrom(ModelObjectImpl modelObjectImpl) {
        
        if (modelObjectImpl instanceof DhcpClientIdConfigImpl) {
            setValuesFrom((DhcpClientIdConfigImpl) modelObjectImpl);
            return;
        }

        throw new IllegalArgumentException("DhcpClientIdConfig can't set the values of the " +
                modelObjectImpl.getClass().getName());
    
    }

    /**
     * The cast requires the inherited copy to have this class; by this point the parent has
     * already given the copy its own lease list and lease times.
     */
    public ModelObject getCopy() {
        
        DhcpClientIdConfigImpl copy  = (DhcpClientIdConfigImpl) super.getCopy();
     
        copy.myIdentifier = myIdentifier; 
        copy.myIpAddress = myIpAddress;
        
        return copy;
    }
    
    /**
     * Null gives false, and a different class throws IllegalArgumentException, mirroring compare.
     */
    public boolean isModified(ModelObject modelObject) {
        
        if (null == modelObject) {
            return false;
        }
        
        if (modelObject instanceof DhcpClientIdConfigImpl) {
            return isModified((DhcpClientIdConfigImpl) modelObject);
        }
        
        throw new IllegalArgumentException("DhcpClientIdConfig can't be checked for modifications against " +
                                            modelObject.getClass().getName());
        
    }

    public boolean compare(ModelObject modelObject) {
        
        if (null == modelObject) {
            return false;
        }
        
        if (modelObject instanceof DhcpClientIdConfigImpl) {
            return compare((DhcpClientIdConfigImpl) modelObject);
        }
        
        throw new IllegalArgumentException("DhcpClientIdConfig can't be compared with " +
                                           modelObject.getClass().getName());

    }
    
    /**
     * The parent tears down the leases first; only afterwards are the identifier and address
     * dropped.
     */
    public void destroyImpl() {
        
        super.destroyImpl();
        
        myIdentifier = null; 
        myIpAddress = null;
    }
    
    /**
     * Own fields come first, followed by the parent's lease list, lease times and base
     * description.
     */
    public String toString() {
        
        StringBuffer modelObjectBuffer = new StringBuffer();

        modelObjectBuffer.append("DhcpClientIdConfigImpl");
        modelObjectBuffer.append(NEW_LINE);
        modelObjectBuffer.append("-------------------------------------------");
        modelObjectBuffer.append(NEW_LINE);
        modelObjectBuffer.append(NEW_LINE);

        modelObjectBuffer.append("Identifier: ");
        modelObjectBuffer.append(myIdentifier);
        modelObjectBuffer.append(NEW_LINE);

        modelObjectBuffer.append("IpAddress: ");
        modelObjectBuffer.append(myIpAddress.getHostAddress());
        modelObjectBuffer.append(NEW_LINE);
        modelObjectBuffer.append(NEW_LINE);

        modelObjectBuffer.append(super.toString());

        return modelObjectBuffer.toString();
    
    }

    /**
     * super.setValuesFrom reaches the parent's public dispatcher, which copies the lease list and
     * lease times before these two fields are taken over.
     */
    private void setValuesFrom(DhcpClientIdConfigImpl modelObjectImpl) {
        
        super.setValuesFrom(modelObjectImpl);
        
        myIpAddress = modelObjectImpl.getIpAddress();
        myIdentifier = modelObjectImpl.getIdentifier();

    }

    /**
     * True when the parent finds a lease time changed or the address or identifier differ. The
     * identifier's equals runs on this object's value, so it must be set. For example, equal times
     * and addresses with identifiers "a" and "b" give true.
     */
    private boolean isModified(DhcpClientIdConfigImpl modelObject) {
        
        if((super.isModified(modelObject))
                ||(!DataModelHelpers.compareInet4Adresses(myIpAddress, modelObject.getIpAddress()))
                ||(!myIdentifier.equals(modelObject.getIdentifier()))) {
            
            return true;
        }
            
        return false;
    }

    /**
     * Requires the parent's three lease times to match as well as the address and identifier; the
     * leases themselves play no part.
     */
    private boolean compare(DhcpClientIdConfigImpl modelObject) {
        
        return( (super.compare(modelObject))
            &&(DataModelHelpers.compareInet4Adresses(myIpAddress, modelObject.getIpAddress()))
            &&(myIdentifier.equals(modelObject.getIdentifier())));
    }
}
