/*
 * Holds one DHCP configuration that binds a string identifier to a single IPv4 address, adding
 * these two fields on top of what DhcpConfigurationImpl keeps. Public setters call
 * checkIsModifiable first and then hand off to the matching Impl setter, which writes the field
 * with no check. The ModelObjectImpl overrides (setValuesFrom, isModified, compare) accept only
 * another DhcpHwIdConfigImpl and throw IllegalArgumentException for any other model type. Each of
 * them calls the superclass version first, so base fields and the fields here are handled in one
 * call.
 */
package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;
import java.util.Objects;

public class DhcpHwIdConfigImpl extends DhcpConfigurationImpl implements DhcpHwIdConfig
{
    /**
     * Data members
     */
    private String myIdentifier;
    /**
     * Both fields start as null, and destroyImpl sets them back to null.
     */
    private Inet4Address myIpAddress;


    /**
     * Constructors
     */
    public DhcpHwIdConfigImpl()
    {
    }

    public DhcpHwIdConfigImpl(Object objectId, ModelGroupImpl parent)
    {
        // A no-argument constructor also exists, which leaves the object id and parent unset.
        super(objectId, parent);
    }


    /**
     * Internal setters
     */
    public void setIdentifierImpl(String identifier)
    {
        // Writes the field with no modifiability check; setIdentifier runs that check first and
        // then comes here.
        myIdentifier = identifier;
    }

    public void setIpAddressImpl(Inet4Address ipAddress)
    {
        myIpAddress = ipAddress;
    }


    /**
     * Getters
     */
    public String getIdentifier()
    {
        return myIdentifier;
    }

    public Inet4Address getIpAddress()
    {
        return myIpAddress;
    }


    /**
     * Setters
     */
    public void setIdentifier(String identifier)
    {
        // The check runs before the write, so a rejected call never reaches setIdentifierImpl.
        checkIsModifiable();
        setIdentifierImpl(identifier);
    }

    public void setIpAddress(Inet4Address ipAddress)
    {
        checkIsModifiable();
        setIpAddressImpl(ipAddress);
    }


    /**
     * ModelObjectImpl interface
     */
    public void setValuesFrom(ModelObjectImpl source)
    {
        // A matching type goes to the private overload below; any other ModelObjectImpl subtype is
        // rejected.
        if (source instanceof DhcpHwIdConfigImpl)
        {
            setValuesFrom((DhcpHwIdConfigImpl) source);
        }
        else
        {
            throw new IllegalArgumentException("DhcpHwIdConfig can't set the values of the " + source.getClass().getName());
        }
    }

    public ModelObject getCopy()
    {
        // The cast depends on the superclass copy creating an object of this runtime class. The
        // private fields can then be set directly because the copy is the same class, and the copy
        // shares the same String and Inet4Address references.
        DhcpHwIdConfigImpl clone = (DhcpHwIdConfigImpl) super.getCopy();
        clone.myIdentifier = myIdentifier;
        clone.myIpAddress = myIpAddress;
        return clone;
    }

    public boolean isModified(ModelObject source)
    {
        // A null source counts as "not modified" and gives false instead of throwing.
        if (null == source)
        {
            return false;
        }
        if (source instanceof DhcpHwIdConfigImpl)
        {
            return isModified((DhcpHwIdConfigImpl) source);
        }
        else
        {
            throw new IllegalArgumentException("DhcpHwIdConfig can't be checked for modifications against " + source.getClass().getName());
        }
    }

    public boolean compare(ModelObject source)
    {
        if (null == source)
        {
            // A null source is never equal, so the result is false.
            return false;
        }
        if (source instanceof DhcpHwIdConfigImpl)
        {
            return compare((DhcpHwIdConfigImpl) source);
        }
        else
        {
            throw new IllegalArgumentException("DhcpHwIdConfig can't be compared with " + source.getClass().getName());
        }
    }

    public void destroyImpl()
    {
        // The superclass state is released first, then the two fields here are cleared.
        super.destroyImpl();

        myIdentifier = null;
        myIpAddress = null;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("DhcpHwIdConfigImpl");
        buf.append(NEW_LINE);
        buf.append("-------------------------------------------");
        buf.append(NEW_LINE);
        buf.append(NEW_LINE);
        buf.append("Identifier: ");
        buf.append(myIdentifier);
        buf.append(NEW_LINE);
        buf.append("IpAddress: ");
        buf.append(myIpAddress.getHostAddress());
        buf.append(NEW_LINE);
        buf.append(NEW_LINE);
        // The base-class text is added after this class's fields, so the most specific values come
        // first.
        buf.append(super.toString());
        return buf.toString();
    }


    /**
     * Private methods
     */
    private void setValuesFrom(DhcpHwIdConfigImpl destination)
    {
        // The base fields are copied first; both values here are then read through the source's
        // getters.
        super.setValuesFrom(destination);
        myIpAddress = destination.getIpAddress();
        myIdentifier = destination.getIdentifier();
    }

    /**
     * The result is true if any part differs, checked in order: base fields, IP address,
     * identifier. For example, if only the identifier differs, the first two tests give false and
     * the identifier test gives true.
     */
    private boolean isModified(DhcpHwIdConfigImpl source)
    {
        // The identifiers are compared null-safely here and in compare, like the IP address.
        return (super.isModified(source) ||
            false == DataModelHelpers.compareInet4Adresses(myIpAddress, source.getIpAddress()) ||
            false == Objects.equals(myIdentifier, source.getIdentifier()));
    }

    private boolean compare(DhcpHwIdConfigImpl source)
    {
        // Mirrors isModified field by field: the result is true only when the base, the address
        // and the identifier all match, and the first mismatch ends the check.
        return (super.compare(source) &&
            DataModelHelpers.compareInet4Adresses(myIpAddress, source.getIpAddress()) &&
            Objects.equals(myIdentifier, source.getIdentifier()));
    }


    /**
     * Constants
     */
    private static final char NEW_LINE = '\n';
}
