/*
 * Model object holding an id, address, netmask, DNS name, device id and device name for one IP
 * endpoint. Each public setter first calls checkIsModifiable and then delegates to a matching Impl
 * setter, which assigns the field with no check; getCopy uses only the unchecked Impl path.
 * compare and isModified test the same six fields, while setValuesFrom and getCopy move those
 * fields between instances. destroyImpl detaches the object from its DCN model group before the
 * base-class teardown runs.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

/**
 * Implementation of {@link IpInfo} interface.
 *
 */
public class IpInfoImpl extends ModelObjectImpl implements IpInfo
{
    /**
     * Unlike the other String fields, the id starts as null rather than empty, so toString prints
     * "null" until setId or setIdImpl assigns one.
     */
    private String myId;
    private IpAddress myAddress = IpAddress.EMPTY_ADDRESS;
    private SubnetMask myNetmask = SubnetMask.EMPTY_NETMASK;
    private String myDnsName = "";
    private String myDeviceName = "";
    private String myDeviceId = "";

    public IpInfoImpl()
    {
        super();
    }

    /**
     * @param object
     * @param modelGroup
     */
    public IpInfoImpl(Object object, ModelGroupImpl modelGroup)
    {
        super(object, modelGroup);
    }

    /*
     *  (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#destroyImpl()
     */
    public void destroyImpl()
    {
        ((DcnModelGroupImpl)getModelGroup()).removeDcnModelObject(this);
        // Runs only after this object has been removed through the DcnModelGroupImpl; the cast
        // above throws ClassCastException if the model group is of another type.
        super.destroyImpl();
    }

    /**
     * The Impl setters assign without checkIsModifiable; getCopy calls them directly, and each
     * public setter calls one after its check.
     */
    public void setIdImpl(String id)
    {
        myId = id;
    }

    public void setDnsNameImpl(String dnsName)
    {
        myDnsName = dnsName;
    }

    public void setPublicIpAddressImpl(IpAddress address)
    {
        myAddress = address;
    }

    public void setNetmaskImpl(SubnetMask netmask)
    {
        myNetmask = netmask;
    }

    public void setDeviceIdImpl(String deviceId)
    {
        myDeviceId = deviceId;
    }

    public void setDeviceNameImpl(String deviceName)
    {
        myDeviceName = deviceName;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        // The check runs before the assignment, so whatever checkIsModifiable enforces takes
        // effect before the field changes.
        checkIsModifiable();
        setIdImpl(id);
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return myId;
    }

    /**
     * @param dnsName the dnsName to set
     */
    public void setDnsName(String dnsName)
    {
        checkIsModifiable();
        setDnsNameImpl(dnsName);
    }

    /**
     * @return the dnsName
     */
    public String getDnsName()
    {
        return myDnsName;
    }

    /**
     * @param address the address to set
     */
    public void setPublicIpAddress(IpAddress address)
    {
        checkIsModifiable();
        setPublicIpAddressImpl(address);
    }

    /**
     * @return the address
     */
    public IpAddress getPublicIpAddress()
    {
        return myAddress;
    }

    /**
     * @param netmask the Netmask to set
     */
    public void setNetmask(SubnetMask netmask)
    {
        checkIsModifiable();
        setNetmaskImpl(netmask);
    }

    /**
     * @return the subnetmask
     */
    public SubnetMask getNetmask()
    {
        return myNetmask;
    }

    /**
     * @param deviceId the device id to set
     */
    public void setDeviceId(String deviceId)
    {
        checkIsModifiable();
        setDeviceIdImpl(deviceId);
    }

    /**
     * @return the device id
     */
    public String getDeviceId()
    {
        return myDeviceId;
    }

    /**
     * @param deviceName the device name to set
     */
    public void setDeviceName(String deviceName)
    {
         checkIsModifiable();
        setDeviceNameImpl(deviceName);
    }

    /**
     * @return the device name
     */
    public String getDeviceName()
    {
        return myDeviceName;
    }

    /**
     * @return true if the values are equal, false otherwise or if the object is null.
     */
    public boolean compare(ModelObject modelObject)
    {
        // A null argument is reported as not equal rather than throwing.
        if(null==modelObject){
            return false;
        }
        else if(modelObject instanceof IpInfo){
            return compare((IpInfoImpl)modelObject);
        }
        else{
            throw new IllegalArgumentException("IpInfo can't be compared with " + modelObject.getClass().getName());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObject#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    public boolean isModified(ModelObject modelObject) {
        if(null==modelObject){
            // Here null counts as unmodified and returns false.
            return false;
        }
        else if(modelObject instanceof IpInfo){
            return isModified((IpInfoImpl)modelObject);
        }
        else{
            throw new IllegalArgumentException("IpInfo can't be checked for modifications against " + modelObject.getClass().getName());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
     */
    public ModelObject getCopy()
    {
        // super.getCopy creates the instance, and the six fields are then set through the Impl
        // setters, so no modifiability check runs on the copy. The address and netmask references
        // are shared with this object.
        IpInfoImpl Copy = (IpInfoImpl) super.getCopy();
        Copy.setDnsNameImpl(myDnsName);
        Copy.setIdImpl(myId);
        Copy.setNetmaskImpl(myNetmask);
        Copy.setPublicIpAddressImpl(myAddress);
        Copy.setDeviceIdImpl(myDeviceId);
        Copy.setDeviceNameImpl(myDeviceName);
        return Copy;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public void setValuesFrom(ModelObjectImpl modelObjectImpl)
    {
        // Only IpInfoImpl sources are accepted; a null source fails with a NullPointerException
        // while the message is built.
        if(modelObjectImpl instanceof IpInfoImpl){
            setValuesFrom((IpInfoImpl)modelObjectImpl);
        }
        else{
            throw new IllegalArgumentException("IpInfo can't set the values of the "
                    + modelObjectImpl.getClass().getName());
        }
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // The output lists id, DNS name, address, netmask and device id, then the base-class text;
        // the device name is not included.
        sb.append(myId);
        sb.append('\n');
        sb.append("DNS name: ");
        sb.append(myDnsName);
        sb.append('\n');
        sb.append("IP Address: ");
        sb.append(myAddress);
        sb.append('\n');
        sb.append("Netmask: ");
        sb.append(myNetmask);
        sb.append('\n');
        sb.append("Device id: ");
        sb.append(myDeviceId);
        sb.append('\n');
        sb.append(super.toString());
        return sb.toString();
    }

    /*
     * Private methods
     */

    private boolean compare(IpInfoImpl objectToCompare)
    {
        // Address and netmask are compared through Helper.compareObjects, the four Strings through
        // equals called on the other object's values, and the chain stops at the first mismatch.
        return Helper.compareObjects(objectToCompare.getPublicIpAddress(), myAddress)
            && Helper.compareObjects(objectToCompare.getNetmask(), myNetmask)
            && objectToCompare.getDnsName().equals(myDnsName)
            && objectToCompare.getId().equals(myId)
            && objectToCompare.getDeviceName().equals(myDeviceName)
            && objectToCompare.getDeviceId().equals(myDeviceId);
    }

    private boolean isModified(IpInfoImpl objectToCompare)
    {
        // Tests the same six fields as compare, each negated and joined by OR, so by De Morgan the
        // result is the opposite of compare for the same pair whenever no call throws.
        return !Helper.compareObjects(objectToCompare.getPublicIpAddress(), myAddress)
            || !Helper.compareObjects(objectToCompare.getNetmask(), myNetmask)
            || !objectToCompare.getDnsName().equals(myDnsName)
            || !objectToCompare.getDeviceName().equals(myDeviceName)
            || !objectToCompare.getDeviceId().equals(myDeviceId)
            || !objectToCompare.getId().equals(myId);
    }

    /**
     * Sets the attributes from the model object.
     *
     * @param modelObjectImpl The model object from which the attributes are to be set.
     */
    private void setValuesFrom(IpInfoImpl modelObjectImpl)
    {
        // The base-class values are taken first. The six fields are then assigned directly without
        // checkIsModifiable, sharing the source's address and netmask objects.
        super.setValuesFrom(modelObjectImpl);
        myAddress = modelObjectImpl.getPublicIpAddress();
        myNetmask = modelObjectImpl.getNetmask();
        myId = modelObjectImpl.getId();
        myDnsName = modelObjectImpl.getDnsName();
        myDeviceName = modelObjectImpl.getDeviceName();
        myDeviceId = modelObjectImpl.getDeviceId();
    }
}
