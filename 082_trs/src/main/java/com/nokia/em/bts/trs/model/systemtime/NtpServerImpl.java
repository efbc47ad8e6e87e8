/*
 * Holds one NTP server entry of the system time model: its IP address, port and status, plus a
 * link to the owning SystemTimeImpl taken from the model group at construction. The address setter
 * calls checkIsModifiable first, while setIpAddressImpl, setPort and setStatus write directly, so
 * mapping code can fill values without that check. isModified looks only at the address, whereas
 * compare also checks port and status. getCopy and setValuesFrom transfer the same three values,
 * and destroyImpl detaches the entry from its parent when that parent is a copy.
 */
package com.nokia.em.bts.trs.model.systemtime;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

public class NtpServerImpl extends ModelObjectImpl implements NtpServer
{
    /**
     * Starts as IpAddress.EMPTY_ADDRESS unless the three-argument constructor supplies an address;
     * destroyImpl sets it to null.
     */
    private IpAddress myIpAddress = IpAddress.EMPTY_ADDRESS;
    private int myPort;
    /**
     * Meant to be compared with the NTP_SERVER_STATUS_* codes of NtpServer; the default 0 equals
     * NTP_SERVER_STATUS_UNKNOWN.
     */
    private int myStatus;
    /**
     * Parent returned by getParent; getCopy shares this reference rather than copying it, and the
     * no-arg constructor leaves it null until setParent is called.
     */
    private SystemTimeImpl mySystemTime;

    /**
     * Constructor
     */
    public NtpServerImpl()
    {

    }

    /**
     * Constructor
     * @param dataObject 
     * @param modelGroup 
     * @param ipAddress 
     */
    public NtpServerImpl( Object dataObject, ModelGroupImpl modelGroup, IpAddress ipAddress )
    {
        super( dataObject, modelGroup );
        myIpAddress = ipAddress;
        // The group must be a SystemTimeModelGroup whose system time is a SystemTimeImpl,
        // otherwise these casts throw ClassCastException.
        mySystemTime = (SystemTimeImpl)((SystemTimeModelGroup)modelGroup).getSystemTime();
    }
    /**
     * Constructor
     * @param dataObject 
     * @param modelGroup 
     */
    public NtpServerImpl( Object dataObject, ModelGroupImpl modelGroup )
    {
        super( dataObject, modelGroup );
        mySystemTime = (SystemTimeImpl)((SystemTimeModelGroup)modelGroup).getSystemTime();
    }
        
    public void destroyImpl()
    {
        // The entry removes itself from the parent's list only when that parent is a copy; the
        // null check covers entries that never got a parent.
        if (mySystemTime != null && mySystemTime.isCopy())
        {
            mySystemTime.removeNtpServer( this );
        }
        mySystemTime = null;
        myIpAddress = null;
        
        super.destroyImpl();
    }
    
    /**
     * Set Ip Address
     * 
     * @param ipAddress of NTP object
     */
    public void setIpAddress( IpAddress ipAddress )
    {
        // Rejects the write through checkIsModifiable first; setIpAddressImpl is the unchecked
        // path.
        this.checkIsModifiable();
        this.setIpAddressImpl( ipAddress );
    }

    /**
     * get Ip Address 
     * 
     * @return Ip Address of NTP object
     */
    public IpAddress getIpAddress()
    {
        return myIpAddress;
    }

    /**
     * Set status
     * 
     * @param status of NTP object
     */
    public void setStatus( int status )
    {
        // No modifiability check here, unlike setIpAddress, and the same holds for setPort.
        myStatus = status;
    }

    /**
     * get status
     * 
     * @return status of NTP object
     */
    public int getStatus()
    {
        return myStatus;
    }

    public void setPort( int port )
    {
        myPort = port;
    }

    public int getPort()
    {
        return myPort;
    }

    /**
     * Set Ip Address without checking the mode
     * 
     * @param ipAddress of NTP object
     */
    public void setIpAddressImpl( IpAddress ipAddress )
    {
        myIpAddress = ipAddress;
    }

    /*
     * @see ModelObject#isModified(ModelObject)
     */
    public boolean isModified( ModelObject other )
    {
        boolean modified = false;

        // A null argument counts as not modified instead of raising an error.
        if ( null == other )
        {
            return modified;
        }

        if ( other instanceof NtpServerImpl )
        {
            modified = isModified( ( NtpServerImpl )other );
        }
        else
        {
            // Only NtpServerImpl objects can be checked; any other ModelObject type is rejected.
            throw new IllegalArgumentException( "NtpServer can't be checked for modifications against " +
                                                other.getClass().getName() );
        }

        return modified;
    }

    /**
     * Compare the ntp server parmaters
     */
    public boolean compare( ModelObject other )
    {
        boolean equals = false;

        if ( null == other )
        {
            // A null argument compares as not equal rather than raising an error.
            return equals;
        }
        if ( other instanceof NtpServerImpl )
        {
            equals = compare( ( NtpServerImpl )other );
        }
        else
        {
            throw new IllegalArgumentException( "NtpServer can't be compared with " +
                                                other.getClass().getName() );
        }

        return equals;
    }

    /**
     * Sets new values of ModelObject to the existing object.
     * 
     * @param other from which values are copied to this object
     */
    public void setValuesFrom( ModelObjectImpl other )
    {
        // Unlike isModified and compare, a null argument here is an error.
        if ( null == other )
        {
            throw new NullPointerException( "NtpServerImpl.setValuesFrom( null )" );
        }

        if ( !( other instanceof NtpServerImpl ) )
        {
            throw new IllegalArgumentException( "ModelObject is not NtpServerImpl object: " +
                                                other.getClass().getName() );
        }

        setValuesFrom( ( NtpServerImpl )other );
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( "NtpServerImpl\n" );
        buf.append( "------------------------------\n" );

        buf.append( "The Ntp Server Ip Address: " );
        buf.append( getIpAddress() );
        buf.append( '\n' );

        buf.append( "The Ntp Server Port: " );
        buf.append( getPort() );
        buf.append( '\n' );

        buf.append( "The Ntp Server status: " );
        buf.append( getStatus() );
        buf.append( '\n' );

        buf.append( "\n\n" );

        // The base class text is appended after the NTP server fields.
        buf.append( super.toString() );

        return buf.toString();
    }

    public Object getParent()
    {
        return mySystemTime;
    }

    public void setParent(SystemTimeImpl systemTime)
    {
        mySystemTime = systemTime;
    }
     
    /**
     * Returns a copy with the same address, port, status and parent.
     */
    public ModelObject getCopy()
    {
        // The three values are assigned to the fields directly, so the copy is filled without
        // going through checkIsModifiable.
        NtpServerImpl copy = ( NtpServerImpl )super.getCopy();
        copy.myIpAddress = myIpAddress;
        copy.myPort = myPort;
        copy.myStatus = myStatus;
        copy.mySystemTime = mySystemTime;
        return copy;
    }
    
    /**
     * Only the address decides: a change in port or status alone returns false. When the other
     * address is null the result is true exactly when this address is non-null.
     */
    private boolean isModified( NtpServerImpl other )
    {
        return ( other.getIpAddress() == null ? getIpAddress() != null
                                             : !other.getIpAddress()
                                                              .equals( getIpAddress() ) );
    }

    /**
     * Unlike isModified, all three values must match, so a differing port or status makes the
     * objects unequal.
     */
    private boolean compare( NtpServerImpl other )
    {
        // Two null addresses, as after destroyImpl, are equal.
        return ( Helper.compareObjects( getIpAddress(), other.getIpAddress() ) &&
                getStatus() == other.getStatus() && 
                getPort() == other.getPort());
    }
        
    /**
     * Copies address, port and status but keeps this object's parent; setIpAddressImpl is used so
     * the modifiability check is skipped.
     */
    private void setValuesFrom( NtpServerImpl other )
    {
        setIpAddressImpl( other.myIpAddress );
        setPort( other.myPort );
        setStatus( other.myStatus );
    }
}
