package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * This class represents the Timing Over Packet in the TN-Client
 */
public class TimingOverPacketImpl extends ModelObjectImpl implements TimingOverPacket
{
    
    /**
     * Until a value is set, the packet rate is 16 per second, the master address is the empty
     * address, the feature is off and the master clock state is UNKNOWN; the lock state starts
     * null.
     */
    private LogMeanSyncValue myLogMeanSyncValue = LogMeanSyncValue.RATE_16_PER_SECOND;
    private LockState myLockState;
    private IpAddress myMasterIpAddr = IpAddress.EMPTY_ADDRESS;
    private IpNeImpl myIpNe;
    private boolean myInUse = false;
    private MasterClockState myMasterClockState = MasterClockState.UNKNOWN;
    
    /**
     * Default class constructor.
     */
    public TimingOverPacketImpl()
    {
        // nothing to do
    }
    
    /**
     * @param objectId of the object
     * @param modelGroup in which the object belongs to
     */
    public TimingOverPacketImpl( final Object objectId, final ModelGroupImpl modelGroup )
    {
        super( objectId, modelGroup );
    }
      
    /**
     * @param lockState defines the state of synchronization
     */
    public void setLockStateImpl( final LockState lockState )
    {
        this.myLockState = lockState;
    }
    
    /**
     * @param state of master clock
     */
    public void setMasterClockStateImpl( final MasterClockState state )
    {
        this.myMasterClockState = state;
    }

    /**
     * @param delay time between two timing packets
     */
    public void setLogMeanSyncValueImpl( final LogMeanSyncValue delay )
    {
        this.myLogMeanSyncValue = delay;
    }

    /**
     * ipAddress of node which is master of timing over packets
     * @param ipAddr of node which is master of timing over packets
     */
    public void setMasterIpAddrImpl( final IpAddress ipAddr )
    {
        this.myMasterIpAddr = ipAddr;
    }
    
    /**
     * If timing over packets is in use.
     * @param flag true if timing over packets is in use
     */
    public void setInUseImpl( final boolean flag )
    {
        this.myInUse = flag;
    }
    
    /**
     * @param ipNeImpl parent of module
     */
    public void setIpNe( final IpNeImpl ipNeImpl )
    {
        this.myIpNe = ipNeImpl;
    }
    
    /**
     * The method is used to compare timing over packet value object.
     * The modifiable attributes as well as the lock and master clock states are compared.
     * @param value object to compare with
     * @return true if objects are the same
     */
    private boolean compare( final TimingOverPacketImpl value )
    {
        // The full comparison adds the read-only lock and master clock states to the modifiable
        // attributes.
        return compareModifiableAttributes( value )
               && this.myLockState == value.getLockState()
               && this.myMasterClockState == value.getMasterClockState();
    }    
    
    /**
     * Compares only the modifiable attribute values
     * @param value object to compare with
     * @return true if objects are the same
     */
    private boolean compareModifiableAttributes( final TimingOverPacketImpl value )
    {
        // Helper.compareObjects is used for the address and == for the enum and flag values.
        return this.myLogMeanSyncValue == value.getLogMeanSyncValue()
               && Helper.compareObjects( value.getMasterIpAddr(), this.myMasterIpAddr )
               && this.myInUse == value.isInUse();               
    }
    
    /**
     * Checks the difference between this and the given TimingOverPacketImpl.
     * It is checked if the modifiable (NG) parameters have been changed.
     * @param value The ne to compare
     * @return true if the object has been modified
     */
    private boolean isModified( final TimingOverPacketImpl value )
    {
	    // Only the modifiable attributes count, so a change in lock state or master clock state
	    // alone does not mark the object as modified.
	    return !compareModifiableAttributes( value );		
    }
    
    /**
     * @param value object to copy from
     */
    private void setValuesFrom( final TimingOverPacketImpl value )
    {
        super.setValuesFrom( value );
        this.myLockState = value.myLockState;
        this.myMasterClockState = value.myMasterClockState;
        this.myLogMeanSyncValue = value.myLogMeanSyncValue;
        // The address object is shared with the source, not copied.
        this.myMasterIpAddr = value.myMasterIpAddr;
        this.myInUse = value.myInUse;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public boolean compare( final ModelObject value )
    {
        // A null value is never equal; a value of another type throws instead of returning false.
        if( value == null )
        {
            return false;
        }
        else if( value instanceof TimingOverPacketImpl )
        {
            return compare( ( TimingOverPacketImpl ) value );
        }
        throw new IllegalArgumentException( "TimingOverPacketImpl can't be compared with " + value.getClass().getName() );
    }

    /**
     * @param delay time between two timing packets
     */
    public void setLogMeanSyncValue( final LogMeanSyncValue delay )
    {
        // Public setters check modifiability before assigning; the Impl setters assign without
        // that check.
        checkIsModifiable();
        setLogMeanSyncValueImpl( delay );
    }

    /**
     * @return time between two timing packets
     */
    public LogMeanSyncValue getLogMeanSyncValue()
    {
        return myLogMeanSyncValue;
    }
    
    /**
     * Defines ipAdress of node which is master of timing over packets.
     * @param ipAddr of node which is master of timing over packets
     */
    
    public void setMasterIpAddr( final IpAddress ipAddr )
    {
        checkIsModifiable();
        setMasterIpAddrImpl( ipAddr );
    }
    
    /**
     * Retrieves ipAdress of node which is master of timing over packets.
     * @return ipAddr of node which is master of timing over packets
     */
    public IpAddress getMasterIpAddr()
    {
        return this.myMasterIpAddr;
    }   
    
    /**
     * Retrieves timing sync state
     * @return lock state of target clock to master packet clock
     */
    public LockState getLockState()
    {
        return this.myLockState;
    }
    
    /**
     * Retrieves state of master clock
     * @return state of master clock
     */
    public MasterClockState getMasterClockState()
    {
        return this.myMasterClockState;
    }
    
    /**
     * If timing over packets is in use.
     * @param flag true if timing over packets is in use
     */
    public void setInUse( final boolean flag )
    {
        checkIsModifiable();
        setInUseImpl( flag );
    }
    
    /**
     * If timing over packets is in use.
     * @return flag true if timing over packets is in use
     */
    public boolean isInUse()
    {
        return this.myInUse;
    }

    @Override
    public void setValuesFrom( final ModelObjectImpl value )
    {
        if( value instanceof TimingOverPacketImpl )
        {
            setValuesFrom( ( TimingOverPacketImpl ) value );
        }
        else
        {
            throw new IllegalArgumentException( "TimingOverPacketImpl  can't set the values of the "
                                                + value.getClass().getName() );
        }
    }

    /**
     * @return TimingOverPacketImpl
     */
    public ModelObject getCopy()
    {
        // Copies go through the Impl setters, so a copy can be filled even when this object cannot
        // be modified.
        final TimingOverPacketImpl copy = ( TimingOverPacketImpl ) super.getCopy();
        copy.setLockStateImpl( getLockState() );
        copy.setMasterClockStateImpl( getMasterClockState() );
        copy.setLogMeanSyncValueImpl( getLogMeanSyncValue() );
        copy.setMasterIpAddrImpl( getMasterIpAddr() );
        copy.setInUseImpl( isInUse() );        
        return copy;
    }

    /**
     * Checks the difference between this and the given TimingOverPacketImpl.
     * @param value The packet to compare
     * @return true if the object has been modified
     */
    public boolean isModified( final ModelObject value )
    {
        // A null value counts as not modified, while a value of another type throws.
        if( null == value )
        {
            return false;
        }
        else if( value instanceof TimingOverPacketImpl )
        {
            return isModified( ( TimingOverPacketImpl ) value );
        }
        throw new IllegalArgumentException( "TimingOverPacketImpl can't be checked for modifications against "
                                            + value.getClass().getName() );
    }
    
    public void destroyImpl()
    {
        // The master clock state is not cleared here, unlike the other fields.
        this.myLogMeanSyncValue = null;
        this.myLockState = null;
        this.myMasterIpAddr = null;             
        this.myIpNe = null;
        this.myInUse = false;
        super.destroyImpl();
    }
    
    /**
     * @return IpNeImpl
     */
    @Override
    public Object getParent()
    {
        // The parent is the IP NE set through setIpNe; it is null until that is called and again
        // after destroyImpl.
        return this.myIpNe;
    }

    @Override
    public String toString()
    {
        final StringBuilder b = new StringBuilder( 150 );
        b.append( "TimingOverPacketImpl\n" );
        b.append( "------------------------------\n" );
        b.append( "MasterIpAddr: " ).append( myMasterIpAddr ).append( '\n' );
        b.append( "LogMeanSyncValue: " ).append( myLogMeanSyncValue ).append( '\n' );
        b.append( "LockState: " ).append( myLockState ).append( '\n' );
        b.append( "MasterClockState: " ).append( myMasterClockState ).append( '\n' );
        b.append( "InUse: " ).append( myInUse ).append( '\n' );
        b.append( '\n' );
        b.append( super.toString() );
        return b.toString();
    }
}
