package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.Calendar;

/**
 * Model object for Active Dhcp Lease.
 *
 */
public class DhcpActiveLeaseImpl extends ModelObjectImpl implements DhcpActiveLease
{
    /** the value of the attribute <i>ipAddress</i> */
    private IpAddress myIpAddress;
    /** the value of the attribute <i>identifier</i> */
    private String myIdentifier;
    /** the value of the attribute <i>leaseEndTime</i> */
    private Calendar myLeaseEndTime;
    /** the value of the attribute <i>dhcpConfiguration</i> */
    private DhcpConfiguration myDhcpConfiguration;

    /** New line. */
    private static final char NEW_LINE = '\n';

    /** Constructs an empty <code>DhcpActiveLeaseImpl</code>. */
    public DhcpActiveLeaseImpl()
    {
        super();
    }

    /** Constructs an <code>DhcpActiveLeaseImpl</code>.
     *  @param designation identifies the BTS or BBL configuration
     *         to which this <code>DhcpActiveLeaseImpl</code> works
     *  @param models the model of which this model item is aware
     */
    public DhcpActiveLeaseImpl( final Object designation,
                                   final ModelGroupImpl models )
    {
        super( designation, models );
    }

    /**
     * Setter method for the attribute <i>ipAddress</i>.
     * @param ipAddress the <i>IpAddress</i> of type {@link IpAddress}
     */
    public void setIpAddressImpl( final IpAddress ipAddress )
    {
        myIpAddress = ipAddress;
    }

    /**
     * Setter method for the attribute <i>identifier</i>.
     * @param identifier the <i>Identifier</i> of type String
     */
    public void setIdentifierImpl( final String identifier )
    {
        myIdentifier = identifier;
    }

    /**
     * Setter method for the attribute <i>leaseEndTime</i>.
     * @param leaseEndTime the <i>LeaseEndTime</i> of type java.util.Calendar
     */
    public void setLeaseEndTimeImpl( final Calendar leaseEndTime )
    {
        myLeaseEndTime = leaseEndTime;
    }

    /**
     * Setter method for the attribute <i>dhcpConfiguration</i>.
     * @param dhcpConfiguration the <i>DhcpConfiguration</i> of type {@link DhcpConfiguration}
     */
    public void setDhcpConfigurationImpl( final DhcpConfiguration dhcpConfiguration )
    {
        myDhcpConfiguration = dhcpConfiguration;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpActiveLease#getIpAddress()
     */
    public IpAddress getIpAddress()
    {
        return myIpAddress;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpActiveLease#getIdentifier()
     */
    public String getIdentifier()
    {
        return myIdentifier;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpActiveLease#getLeaseEndTime()
     */
    public Calendar getLeaseEndTime()
    {
        return myLeaseEndTime;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpActiveLease#getDhcpConfiguration()
     */
    public DhcpConfiguration getDhcpConfiguration()
    {
        return myDhcpConfiguration;
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#setValuesFrom(ModelObjectImpl)
     */
    @Override
    public void setValuesFrom( final ModelObjectImpl mItem )
    {
        // Only the exact type hierarchy is accepted. Any other model object throws, and a null
        // mItem throws NullPointerException when the message is built.
        if ( mItem instanceof DhcpActiveLeaseImpl )
        {
            setValuesFrom( ( DhcpActiveLeaseImpl ) mItem );
        }
        else
        {
            throw new IllegalArgumentException( "DhcpActiveLease can't "
                                                + "set the values of the "
                                                + mItem.getClass().getName() );
        }
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#getCopy()
     */
    @Override
    public ModelObject getCopy()
    {
        // The copy shares the same IpAddress, Calendar and configuration references, so changing a
        // shared Calendar in place affects both objects.
        DhcpActiveLeaseImpl copy = ( DhcpActiveLeaseImpl ) super.getCopy();

        copy.myDhcpConfiguration = myDhcpConfiguration;
        copy.myIdentifier = myIdentifier;
        copy.myIpAddress = myIpAddress;
        copy.myLeaseEndTime = myLeaseEndTime;

        return copy;
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#isModified(ModelObject)
     */
    @Override
    public boolean isModified( final ModelObject mObj )
    {
        // A null argument counts as unmodified, not as different.
        if ( null == mObj )
        {
            return false;
        }
        else if ( mObj instanceof DhcpActiveLeaseImpl )
        {
            return isModified( ( DhcpActiveLeaseImpl ) mObj );
        }
        // A non-null object of another type throws, so callers must compare like with like.
        throw new IllegalArgumentException( "DhcpActiveLease can't be"
                                            + " checked for modifications against "
                                            + mObj.getClass().getName() );
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#compare(ModelObject)
     */
    @Override
    public boolean compare( final ModelObject mObj )
    {
        // A null argument counts as not equal.
        if ( null == mObj )
        {
            return false;
        }
        else if ( mObj instanceof DhcpActiveLeaseImpl )
        {
            return compare( ( DhcpActiveLeaseImpl ) mObj );
        }
        throw new IllegalArgumentException( "DhcpActiveLease can't be compared with "
                                            + mObj.getClass().getName() );
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#destroyImpl()
     */
    @Override
    public void destroyImpl()
    {
        // The parent is destroyed first, then the references are cleared so the lease no longer
        // holds its configuration.
        super.destroyImpl();

        myIdentifier = null;
        myIpAddress = null;
        myLeaseEndTime = null;
        myDhcpConfiguration = null;
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#toString()
     */
    @Override
    public String toString()
    {
        // Dumps every field, including the parent's output, to help debugging. Null fields print
        // as "null".
        StringBuffer buff = new StringBuffer();
        buff.append( "DhcpActiveLeaseImpl" );
        buff.append( NEW_LINE );
        /**
         * Print as much detailed model data as
         * possible to help debugging effort.
         */
        buff.append( "------------------------------" );
        buff.append( NEW_LINE );
        buff.append( super.toString() );
        buff.append( NEW_LINE );
        
        buff.append( "Identifier: " );
        buff.append( myIdentifier );
        buff.append( NEW_LINE );
        buff.append( "IpAddress: " );
        buff.append( myIpAddress );
        buff.append( NEW_LINE );
        buff.append( "LeaseEndTime: " );
        buff.append( myLeaseEndTime );
        buff.append( NEW_LINE );
        buff.append( "DhcpConfiguration: " );
        buff.append( myDhcpConfiguration );

        buff.append( NEW_LINE );
        buff.append( NEW_LINE );

        return buff.toString();
    }

    /**
     * Set the own attribute values to equal
     * those of the given <code>DhcpActiveLeaseImpl</code>.
     * @param mItem model item of which values are set
     */
    private void setValuesFrom( final DhcpActiveLeaseImpl mItem )
    {
        // Fields are copied by reference, not cloned.
        super.setValuesFrom( mItem );
        
        myIpAddress = mItem.getIpAddress();
        myIdentifier = mItem.getIdentifier();
        myLeaseEndTime = mItem.getLeaseEndTime();
        myDhcpConfiguration = mItem.getDhcpConfiguration();
    }

    /**
     * Check if the given <code>DhcpActiveLeaseImpl</code>
     * differs from this.
     * @param mItem a model item
     * @return <b>false</b> if the given model item
     * is identical with this
     * <b>true</b> if some of the model item
     * attributes are different
     */
    private boolean isModified( final DhcpActiveLeaseImpl mItem )
    {
        // Always returns false, so a lease never counts as modified, whatever its values.
        return false;
    }

    /**
     * Check if the given <code>DhcpActiveLeaseImpl</code>
     * is equal with this.
     * @param mItem a model item
     * @return <b>true</b> if the given model item is identical
     * with this <b>false</b> if some of the model item
     * attributes are different
     */
    private boolean compare( final DhcpActiveLeaseImpl mItem )
    {
        boolean isSame = true;
        // The IP address goes through Helper.compareObjects, while identifier and end time call
        // equals directly. A null myIdentifier or myLeaseEndTime therefore throws
        // NullPointerException. The configuration is not compared.
        isSame = isSame && Helper.compareObjects( myIpAddress, mItem.getIpAddress() );
        isSame = isSame && myIdentifier.equals( mItem.getIdentifier() );
        isSame = isSame && myLeaseEndTime.equals( mItem.getLeaseEndTime() );
        return isSame;
    }
}
