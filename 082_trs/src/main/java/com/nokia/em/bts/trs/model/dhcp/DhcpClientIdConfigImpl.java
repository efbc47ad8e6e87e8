package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * Model object for Client Identifier Based/Static Dhcp Configuration.
 *
 */
public class DhcpClientIdConfigImpl extends DhcpConfigurationImpl implements DhcpClientIdConfig
{
    /** the value of the attribute <i>identifier</i> */
    private String myIdentifier;
    /** the value of the attribute <i>ipAddress</i> */
    private IpAddress myIpAddress;

    /** New line. */
    private static final char NEW_LINE = '\n';

    /** Constructs an empty <code>DhcpClientIdConfigImpl</code>. */
    public DhcpClientIdConfigImpl()
    {
        // The no-argument constructor leaves identifier and IP address null.
        super();
    }

    /** Constructs an <code>DhcpClientIdConfigImpl</code>.
     *  @param designation identifies the BTS or BBL configuration
     *         to which this <code>DhcpClientIdConfigImpl</code> works
     *  @param models the model of which this model item is aware
     */
    public DhcpClientIdConfigImpl( final Object designation,
                                   final ModelGroupImpl models )
    {
        super( designation, models );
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
     * Setter method for the attribute <i>ipAddress</i>.
     * @param ipAddress the <i>IpAddress</i> of type {@link IpAddress}
     */
    public void setIpAddressImpl( final IpAddress ipAddress )
    {
        myIpAddress = ipAddress;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig#getIdentifier()
     */
    public String getIdentifier()
    {
        return myIdentifier;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig#setIdentifier(java.lang.String)
     */
    public void setIdentifier( final String identifier )
    {
        // Public setters check checkIsModifiable first. The *Impl setters skip that check and are
        // used to fill the model.
        checkIsModifiable();
        setIdentifierImpl( identifier );
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig#getIpAddress()
     */
    public IpAddress getIpAddress()
    {
        return myIpAddress;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig#setIpAddress(com.nokia.em.bts.trs.util.IpAddress)
     */
    public void setIpAddress( final IpAddress address )
    {
        checkIsModifiable();
        setIpAddressImpl( address );
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#setValuesFrom(ModelObjectImpl)
     */
    @Override
    public void setValuesFrom( final ModelObjectImpl mItem )
    {
        // Only a DhcpClientIdConfigImpl is accepted. A plain DhcpConfigurationImpl throws even
        // though it shares the base fields.
        if ( mItem instanceof DhcpClientIdConfigImpl )
        {
            setValuesFrom( ( DhcpClientIdConfigImpl ) mItem );
        }
        else
        {
            throw new IllegalArgumentException( "DhcpClientIdConfig can't "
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
        // Identifier and address are shared by reference with the copy. Base fields, including the
        // lease collection, are copied by the parent.
        DhcpClientIdConfigImpl copy = ( DhcpClientIdConfigImpl ) super.getCopy();

        copy.myIdentifier = myIdentifier;
        copy.myIpAddress = myIpAddress;

        return copy;
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#isModified(ModelObject)
     */
    @Override
    public boolean isModified( final ModelObject mObj )
    {
        // A null argument counts as unmodified.
        if ( null == mObj )
        {
            return false;
        }
        else if ( mObj instanceof DhcpClientIdConfigImpl )
        {
            return isModified( ( DhcpClientIdConfigImpl ) mObj );
        }
        // Any other type, including a sibling DhcpConfigurationImpl subclass, throws instead of
        // returning true.
        throw new IllegalArgumentException( "DhcpClientIdConfig can't be"
                                            + " checked for modifications against "
                                            + mObj.getClass().getName() );
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#compare(ModelObject)
     */
    @Override
    public boolean compare( final ModelObject mObj )
    {
        if ( null == mObj )
        {
            return false;
        }
        else if ( mObj instanceof DhcpClientIdConfigImpl )
        {
            return compare( ( DhcpClientIdConfigImpl ) mObj );
        }
        throw new IllegalArgumentException( "DhcpClientIdConfig can't be compared with "
                                            + mObj.getClass().getName() );
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#destroyImpl()
     */
    @Override
    public void destroyImpl()
    {
        // Parent destroy runs first, and it also destroys and clears the active leases.
        super.destroyImpl();

        myIdentifier = null;
        myIpAddress = null;
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#toString()
     */
    @Override
    public String toString()
    {
        // This class's fields are printed before the parent's text, which appends lease and
        // lease-time details.
        StringBuffer buff = new StringBuffer();
        buff.append( "DhcpClientIdConfigImpl" );
        buff.append( NEW_LINE );
        /**
         * Print as much detailed model data as
         * possible to help debugging effort.
         */
        buff.append( "-------------------------------------------" );
        buff.append( NEW_LINE );
        buff.append( NEW_LINE );

        buff.append( "Identifier: " );
        buff.append( myIdentifier );
        buff.append( NEW_LINE );
        buff.append( "IpAddress: " );
        buff.append( myIpAddress );
        
        buff.append( NEW_LINE );
        buff.append( NEW_LINE );
        
        buff.append( super.toString() );

        return buff.toString();
    }

    /**
     * Set the own attribute values to equal
     * those of the given <code>DhcpClientIdConfigImpl</code>.
     * @param mItem model item of which values are set
     */
    private void setValuesFrom( final DhcpClientIdConfigImpl mItem )
    {
        // The parent copies the lease times and takes the same lease collection instance, not a
        // copy.
        super.setValuesFrom( mItem );
        
        myIpAddress = mItem.getIpAddress();
        myIdentifier = mItem.getIdentifier();
    }

    /**
     * Check if the given <code>DhcpClientIdConfigImpl</code>
     * differs from this.
     * @param mItem a model item
     * @return <b>false</b> if the given model item
     * is identical with this
     * <b>true</b> if some of the model item
     * attributes are different
     */
    private boolean isModified( final DhcpClientIdConfigImpl mItem )
    {
        // The parent's lease-time check runs first. The || stops evaluation early, so later checks
        // run only while no difference has been found.
        boolean isDiff = super.isModified( mItem );
        isDiff = isDiff || !Helper.compareObjects( myIpAddress, mItem.getIpAddress() );
        // A null myIdentifier throws here when the earlier checks found no difference. Example:
        // equal lease times and equal addresses with a null identifier.
        isDiff = isDiff || !myIdentifier.equals( mItem.getIdentifier() );
        return isDiff;
    }

    /**
     * Check if the given <code>DhcpClientIdConfigImpl</code>
     * is equal with this.
     * @param mItem a model item
     * @return <b>true</b> if the given model item is identical
     * with this <b>false</b> if some of the model item
     * attributes are different
     */
    private boolean compare( final DhcpClientIdConfigImpl mItem )
    {
        // Lease times must match before the address and identifier are checked. Active leases are
        // never compared.
        boolean isSame = super.compare( mItem );
        isSame = isSame && Helper.compareObjects( myIpAddress, mItem.getIpAddress() );
        // identifier.equals throws when this identifier is null.
        isSame = isSame && myIdentifier.equals( mItem.getIdentifier() );
        return isSame;
    }
}
