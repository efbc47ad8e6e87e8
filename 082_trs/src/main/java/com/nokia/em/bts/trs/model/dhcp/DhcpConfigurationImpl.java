package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for Dhcp Configuration class hierarchy.
 *
 */
public abstract class DhcpConfigurationImpl extends ModelObjectImpl implements DhcpConfiguration
{
    /** the value of the attribute <i>activeLeases</i> */
    private Collection<DhcpActiveLeaseImpl> myActiveLeases = new ArrayList<DhcpActiveLeaseImpl>();
    /** the value of the attribute <i>defaultLeaseTime</i> */
    private int myDefaultLeaseTime;
    /** the value of the attribute <i>maxLeaseTime</i> */
    private int myMaxLeaseTime;
    /** the value of the attribute <i>minLeaseTime</i> */
    private int myMinLeaseTime;

    /** New line. */
    private static final char NEW_LINE = '\n';

    /** Constructs an empty <code>DhcpConfigurationImpl</code>. */
    public DhcpConfigurationImpl()
    {
        super();
    }

    /** Constructs an <code>DhcpConfigurationImpl</code>.
     *  @param designation identifies the BTS or BBL configuration
     *         to which this <code>DhcpConfigurationImpl</code> works
     *  @param models the model of which this model item is aware
     */
    public DhcpConfigurationImpl( final Object designation,
                                   final ModelGroupImpl models )
    {
        super( designation, models );
    }

    /**
     * Setter method for the attribute <i>defaultLeaseTime</i>.
     * @param defaultLeaseTime the <i>DefaultLeaseTime</i> of type int
     */
    public void setDefaultLeaseTimeImpl( final int defaultLeaseTime )
    {
        myDefaultLeaseTime = defaultLeaseTime;
    }

    /**
     * Setter method for the attribute <i>maxLeaseTime</i>.
     * @param maxLeaseTime the <i>MaxLeaseTime</i> of type int
     */
    public void setMaxLeaseTimeImpl( final int maxLeaseTime )
    {
        myMaxLeaseTime = maxLeaseTime;
    }

    /**
     * Setter method for the attribute <i>minLeaseTime</i>.
     * @param minLeaseTime the <i>MinLeaseTime</i> of type int
     */
    public void setMinLeaseTimeImpl( final int minLeaseTime )
    {
        myMinLeaseTime = minLeaseTime;
    }

    /**
     * Setter method for the attribute <i>activeLeases</i>.
     * @param activeLeases the list of type {@link DhcpActiveLeaseImpl}
     */
    public void setActiveLeasesImpl( final Collection<DhcpActiveLeaseImpl> activeLeases )
    {
       // The given collection is stored as is. Later changes the caller makes to it show up in
       // this model, and a null value breaks later reads.
       myActiveLeases = activeLeases;
    }

    /**
     * Add an <i>activeLease</i> to the collection <i>ActiveLeases</i>
     * @param temp shall be added to the collection <i>ActiveLeases</i>.
     * The parameter <code>temp</code> must not be <code>null</code>.
     */
    public void addDhcpActiveLeaseImpl( final DhcpActiveLeaseImpl temp )
    {
        // A null lease is silently ignored.
        if ( null != temp )
        {
            // Removing before adding keeps the collection free of duplicates, as defined by the
            // lease's equals, and moves a re-added lease to the end.
            myActiveLeases.remove( temp );
            myActiveLeases.add( temp );
        }
    }

    /**
     * Remove an <i>activeLease</i> from the collection <i>ActiveLeases</i>
     * @param temp shall be removed from the collection <i>ActiveLeases</i>.
     * The parameter <code>temp</code> must not be <code>null</code>.
     */
    public void removeDhcpActiveLeaseImpl( final DhcpActiveLeaseImpl temp )
    {
        if ( null != temp )
        {
            myActiveLeases.remove( temp );
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration#getActiveLeases()
     */
    public Collection<DhcpActiveLease> getActiveLeases()
    {
        // Returns a snapshot. Changes to the returned list do not affect the model.
        return new ArrayList<DhcpActiveLease>( myActiveLeases );
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration#getDefaultLeaseTime()
     */
    public int getDefaultLeaseTime()
    {
        return myDefaultLeaseTime;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration#setDefaultLeaseTime(int)
     */
    public void setDefaultLeaseTime( final int defaultLeaseTime )
    {
        checkIsModifiable();
        setDefaultLeaseTimeImpl( defaultLeaseTime );
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration#getMaxLeaseTime()
     */
    public int getMaxLeaseTime()
    {
        return myMaxLeaseTime;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration#setMaxLeaseTime(int)
     */
    public void setMaxLeaseTime( final int maxLeaseTime )
    {
        checkIsModifiable();
        setMaxLeaseTimeImpl( maxLeaseTime );
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration#getMinLeaseTime()
     */
    public int getMinLeaseTime()
    {
        return myMinLeaseTime;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration#setMinLeaseTime(int)
     */
    public void setMinLeaseTime( final int minLeaseTime )
    {
        checkIsModifiable();
        setMinLeaseTimeImpl( minLeaseTime );
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#setValuesFrom(ModelObjectImpl)
     */
    @Override
    public void setValuesFrom( final ModelObjectImpl mItem )
    {
        // A null mItem fails the instanceof test and then throws NullPointerException in the
        // message.
        if ( mItem instanceof DhcpConfigurationImpl )
        {
            setValuesFrom( ( DhcpConfigurationImpl ) mItem );
        }
        else
        {
            throw new IllegalArgumentException( "DhcpConfiguration can't "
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
        DhcpConfigurationImpl copy = ( DhcpConfigurationImpl ) super.getCopy();

        // The copy gets its own list of the original's leases, so adding or removing a lease on
        // one object does not change the other.
        copy.myActiveLeases = new ArrayList<DhcpActiveLeaseImpl>( myActiveLeases );
        copy.myDefaultLeaseTime = myDefaultLeaseTime;
        copy.myMaxLeaseTime = myMaxLeaseTime;
        copy.myMinLeaseTime = myMinLeaseTime;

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
        else if ( mObj instanceof DhcpConfigurationImpl )
        {
            return isModified( ( DhcpConfigurationImpl  ) mObj );
        }
        throw new IllegalArgumentException( "DhcpConfiguration can't be"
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
        else if ( mObj instanceof DhcpConfigurationImpl )
        {
            return compare( ( DhcpConfigurationImpl ) mObj );
        }
        throw new IllegalArgumentException( "DhcpConfiguration can't be compared with "
                                            + mObj.getClass().getName() );
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#destroyImpl()
     */
    @Override
    public void destroyImpl()
    {
        super.destroyImpl();

        // Destroys each lease deeply before emptying the collection. A copy holds the original's
        // leases, so it only empties its own list.
        if ( isCopy() )
        {
            myActiveLeases.clear();
        }
        else
        {
            clearActiveLeases();
        }
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#getChildren()
     */
    @Override
    public Collection<DhcpActiveLeaseImpl> getChildren()
    {
        // Leases are reported as the children of this model object, in a snapshot list.
        return new ArrayList<DhcpActiveLeaseImpl>( myActiveLeases );
    }

    /* (non-Javadoc)
     * @see ModelObjectImpl#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append( "Active Leases: " );
        buff.append( myActiveLeases );
        buff.append( NEW_LINE );

        buff.append( "DefaultLeaseTime: " );
        buff.append( myDefaultLeaseTime );
        buff.append( NEW_LINE );
        buff.append( "MaxLeaseTime: " );
        buff.append( myMaxLeaseTime );
        buff.append( NEW_LINE );
        buff.append( "MinLeaseTime: " );
        buff.append( myMinLeaseTime );

        buff.append( NEW_LINE );
        buff.append( NEW_LINE );

        buff.append( super.toString() );

        return buff.toString();
    }

    /**
     * Set the own attribute values to equal
     * those of the given <code>DhcpConfigurationImpl</code>.
     * @param mItem model item of which values are set
     */
    private void setValuesFrom( final DhcpConfigurationImpl mItem )
    {
        super.setValuesFrom( mItem );
        
        // The source's leases are taken into a list of this object's own.
        myActiveLeases = new ArrayList<DhcpActiveLeaseImpl>( mItem.myActiveLeases );
        myDefaultLeaseTime = mItem.getDefaultLeaseTime();
        myMaxLeaseTime = mItem.getMaxLeaseTime();
        myMinLeaseTime = mItem.getMinLeaseTime();

    }
    

    /**
     * Check if the given <code>DhcpConfigurationImpl</code>
     * differs from this.
     * @param mItem a model item
     * @return <b>false</b> if the given model item
     * is identical with this
     * <b>true</b> if some of the model item
     * attributes are different
     */
    private boolean isModified( final DhcpConfigurationImpl mItem )
    {
        // Only the three lease times are checked. A change to the active leases alone is not seen
        // as a modification.
        return myDefaultLeaseTime != mItem.getDefaultLeaseTime()
               || myMaxLeaseTime != mItem.getMaxLeaseTime()
               || myMinLeaseTime != mItem.getMinLeaseTime();

    }


    /**
     * Check if the given <code>DhcpConfigurationImpl</code>
     * is equal with this.
     * @param mItem a model item
     * @return <b>true</b> if the given model item is identical
     * with this <b>false</b> if some of the model item
     * attributes are different
     */
    private boolean compare( final DhcpConfigurationImpl mItem )
    {
        // Active leases are not part of equality. Two configurations with the same lease times
        // compare equal.
        return myDefaultLeaseTime == mItem.getDefaultLeaseTime()
               && myMaxLeaseTime == mItem.getMaxLeaseTime()
               && myMinLeaseTime == mItem.getMinLeaseTime();
    }
    
    /**
     * Clear all the active leases
     */
    private void clearActiveLeases()
    {
        // Each lease is destroyed while iterating, before the clear. The clear must come after the
        // loop, or the loop would throw ConcurrentModificationException.
        for ( DhcpActiveLeaseImpl aLease : myActiveLeases )
        {
            aLease.deepDestroyImpl();
        }
        myActiveLeases.clear();
    }
}
