/*
 * Holds one DHCP configuration that describes an IPv4 address range by a start and an end address,
 * plus a user label, layered over DhcpConfigurationImpl. Public setters call checkIsModifiable
 * before delegating to the Impl setters, which assign without any check. The ModelObjectImpl
 * overrides accept only another DhcpIpRangeConfigImpl and throw IllegalArgumentException for any
 * other type. Copy, modification check, comparison and destroy each run the superclass step first
 * and then handle the label and both addresses.
 */
package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;

/**
 * DhcpModelGroupImpl finds objects of this type by user label and tests addresses against its
 * start and end.
 */
public class DhcpIpRangeConfigImpl extends DhcpConfigurationImpl implements DhcpIpRangeConfig
{
    /**
     * Data members
     */
    private String myUserLabel = "";
    /**
     * The start and end addresses stay null until set.
     */
    private Inet4Address myStartIpAddress;
    private Inet4Address myEndIpAddress;


    /**
     * Constructors
     */
    public DhcpIpRangeConfigImpl()
    {
    }

    /**
     * Hands the object id and parent to DhcpConfigurationImpl; the fields here keep their initial
     * values.
     */
    public DhcpIpRangeConfigImpl(Object objectId, ModelGroupImpl parent)
    {
        super(objectId, parent);
    }


    /**
     * Internal setters
     */
    public void setUserLabelImpl(String userLabel)
    {
        // Assigns the label with no modifiability check; setUserLabel does the check and then
        // calls this.
        myUserLabel = userLabel;
    }

    public void setStartIpAddressImpl(Inet4Address startIpAddress)
    {
        // No ordering rule is enforced here; a start address above the end address is stored as
        // given.
        myStartIpAddress = startIpAddress;
    }

    public void setEndIpAddressImpl(Inet4Address endIpAddress)
    {
        myEndIpAddress = endIpAddress;
    }


    /**
     * Getters
     */
    public String getUserLabel()
    {
        return myUserLabel;
    }

    public Inet4Address getStartIpAddress()
    {
        return myStartIpAddress;
    }

    public Inet4Address getEndIpAddress()
    {
        return myEndIpAddress;
    }


    /**
     * Setters
     */
    public void setUserLabel(String userLabel)
    {
        // The modifiability check comes before the write, so a rejected call never changes the
        // label.
        checkIsModifiable();
        setUserLabelImpl(userLabel);
    }

    public void setStartIpAddress(Inet4Address startIpAddress)
    {
        checkIsModifiable();
        setStartIpAddressImpl(startIpAddress);
    }

    public void setEndIpAddress(Inet4Address endIpAddress)
    {
        checkIsModifiable();
        setEndIpAddressImpl(endIpAddress);
    }


    /**
     * ModelObjectImpl interface
     */
    public void setValuesFrom(ModelObjectImpl source)
    {
        // A matching type goes to the private overload that copies all fields; any other subtype
        // is refused.
        if (source instanceof DhcpIpRangeConfigImpl)
        {
            setValuesFrom((DhcpIpRangeConfigImpl) source);
        }
        else
        {
            throw new IllegalArgumentException("DhcpIpRangeConfig can't set the values of the " + source.getClass().getName());
        }
    }
    
    public ModelObject getCopy()
    {
        // The cast depends on super.getCopy building an object of this runtime class. The label
        // and both addresses are then assigned directly, and the copy shares the same object
        // references.
        DhcpIpRangeConfigImpl clone = (DhcpIpRangeConfigImpl) super.getCopy();
        clone.myUserLabel = myUserLabel;
        clone.myStartIpAddress = myStartIpAddress;
        clone.myEndIpAddress = myEndIpAddress;
        return clone;
    }

    public boolean isModified(ModelObject source)
    {
        if (null == source)
        {
            // A null source is reported as not modified.
            return false;
        }
        if (source instanceof DhcpIpRangeConfigImpl)
        {
            return isModified((DhcpIpRangeConfigImpl) source);
        }
        else
        {
            throw new IllegalArgumentException("DhcpIpRangeConfig can't be checked for modifications against " + source.getClass().getName());
        }
    }

    public boolean compare(ModelObject source)
    {
        if (null == source)
        {
            // A null source never compares equal.
            return false;
        }
        if (source instanceof DhcpIpRangeConfigImpl)
        {
            return compare((DhcpIpRangeConfigImpl) source);
        }
        else
        {
            throw new IllegalArgumentException("DhcpIpRangeConfig can't be compared with " + source.getClass().getName());
        }
    }

    public void destroyImpl()
    {
        // Releases the base state first, then clears the label and both addresses.
        super.destroyImpl();

        myUserLabel = null;
        myStartIpAddress = null;
        myEndIpAddress = null;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("DhcpIpRangeConfigImpl");
        buf.append(NEW_LINE);
        buf.append("-------------------------------------------");
        buf.append(NEW_LINE);
        buf.append(NEW_LINE);
        buf.append("UserLabel: ");
        buf.append(myUserLabel);
        buf.append(NEW_LINE);
        buf.append("StartIpAddress: ");
        // A range end that has not been set is shown as null.
        buf.append(myStartIpAddress == null ? null : myStartIpAddress.getHostAddress());
        buf.append(NEW_LINE);
        buf.append("EndIpAddress: ");
        buf.append(myEndIpAddress == null ? null : myEndIpAddress.getHostAddress());
        buf.append(NEW_LINE);
        buf.append(NEW_LINE);
        // The superclass text follows this class's own fields.
        buf.append(super.toString());
        return buf.toString();
    }


    /**
     * Private methods
     */
    private void setValuesFrom(DhcpIpRangeConfigImpl destination)
    {
        // The base fields are copied first, then the label, start and end are taken through the
        // source's getters.
        super.setValuesFrom(destination);
        myUserLabel = destination.getUserLabel();
        myStartIpAddress = destination.getStartIpAddress();
        myEndIpAddress = destination.getEndIpAddress();
    }

    private boolean isModified(DhcpIpRangeConfigImpl source)
    {
        // The result is true as soon as one part differs, checked in order: base fields, start,
        // end, label. For example, ranges that share both addresses but have labels "a" and "b"
        // reach the last test and give true.
        return (super.isModified(source) ||
            false == DataModelHelpers.compareInet4Adresses(myStartIpAddress, source.getStartIpAddress()) ||
            false == DataModelHelpers.compareInet4Adresses(myEndIpAddress, source.getEndIpAddress()) ||
            false == myUserLabel.equals(source.getUserLabel()));
    }

    private boolean compare(DhcpIpRangeConfigImpl source)
    {
        // The exact counterpart of the isModified checks: the result is true only when the base,
        // start, end and label all match, and evaluation stops at the first mismatch.
        return (super.compare(source) &&
            DataModelHelpers.compareInet4Adresses(myStartIpAddress, source.getStartIpAddress()) &&
            DataModelHelpers.compareInet4Adresses(myEndIpAddress, source.getEndIpAddress()) &&
            myUserLabel.equals(source.getUserLabel()));
    }


    /**
     * Constants
     */
    private static final char NEW_LINE = '\n';
}
