/*
 * Models the network element's system time: the last clock value read or set, the NTP enabled flag
 * and a list of NtpServerImpl children. Storing a time through setCurrentTimeImpl also records the
 * local wall clock, so getCurrentNeTime can project the element's time forward by the local time
 * elapsed since then. Public setters call checkIsModifiable first, while the Impl setters write
 * directly. getCopy sets the time, flag and refresh stamp; getDeepCopy additionally adds deep
 * copies of the servers, re-parented to the new object. Change detection and comparison look at
 * the time and flag only, not at the servers.
 */
package com.nokia.em.bts.trs.model.systemtime;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class SystemTimeImpl extends ModelObjectImpl implements SystemTime
{
    /**
     * Sentinel meaning no refresh stamp is recorded; getCurrentNeTime then returns the stored time
     * without adding elapsed time.
     */
    static final long DEFAULT_REFRESH_TIME = 0;
    private Calendar myCurrTime;
    private List<NtpServerImpl> myNtpServers = new ArrayList<NtpServerImpl>();
    private boolean myIsNtpEnabled;
    /**
     * Local System.currentTimeMillis() value from when myCurrTime was last stored, or
     * DEFAULT_REFRESH_TIME.
     */
    private long myRefreshTime;

    /**
     * Constructor.
     */
    public SystemTimeImpl()
    {
       
    }
    
    public SystemTimeImpl(Object dataObject, ModelGroupImpl modelGroup )
    {
        super(dataObject, modelGroup);
    }

    public void destroyImpl()
    {
        myCurrTime = null;
        myNtpServers.clear();
        // removeNtpServer checks for the null list this leaves behind.
        myNtpServers = null;
        super.destroyImpl();
    }

    public NtpServer createNtpServer()
    {
        // Creation is delegated to the group's data mapper, which must be a
        // SystemTimeModelDataMapper; this method itself does not put the server into the list,
        // addNtpServer does that.
        NtpServer ntpServer =  ((SystemTimeModelDataMapper)myModelGroup.getDataMapper()).createNtpServer();
        return ntpServer;
    }
    
    /**
     * set Current NE time
     */
    public void setCurrentTime( Calendar time )
    {
        // setCurrentTimeImpl also restamps the refresh time with the local clock.
        this.checkIsModifiable();
        this.setCurrentTimeImpl( time );
    }

    /**
     * set Ntp Enable flag
     * 
     * @param enabled if NTP enabled
     */
    public void setNtpEnabled( boolean enabled )
    {
        this.checkIsModifiable();
        this.setNtpEnabledImpl( enabled );
    }

    /**
     * Gets last refreshed NE time object. Value of this time can be different from the value set by
     * client.
     * @return last refreshed NE time
     */
    public Calendar getNeTime()
    {
        return myCurrTime;
    }

    /**
     * get current NE Time object of last refreshed time + system current time
     */
    public Calendar getCurrentNeTime()
    {
        // The result keeps the stored time zone. Example: stored time 1,000,000 ms, refresh stamp
        // 5,000,000 ms, local clock now 5,030,000 ms gives 1,000,000 + 30,000 = 1,030,000 ms. A
        // new Calendar is built on each call, so callers can change it without touching the stored
        // time.
        Calendar tempCurrTime = Calendar.getInstance( myCurrTime.getTimeZone() );
        if ( myRefreshTime == DEFAULT_REFRESH_TIME )
        {
            tempCurrTime.setTimeInMillis( myCurrTime.getTimeInMillis() );
        }
        else
        {
            tempCurrTime.setTimeInMillis( myCurrTime.getTimeInMillis() +
                                          ( System.currentTimeMillis() - myRefreshTime ) );
        }
        return tempCurrTime;
    }

    /**
     * get Ntp Server List of IpAddess of NTP server
     */
    public List<NtpServer> getNtpServers()
    {
        // Returns a new list, so adding or removing entries in it leaves the stored servers
        // unchanged; the server objects themselves are shared.
        return new ArrayList<NtpServer>( myNtpServers );
    }

    /**
     * get NTP Enable flag
     * 
     * @return if NTP enabled
     */
    public boolean isNtpEnabled()
    {
        return myIsNtpEnabled;
    }

    public void addNtpServer( NtpServer server )
    {
        // Servers already present by equals are ignored; the cast means only NtpServerImpl
        // instances can be added.
        if ( !myNtpServers.contains( server ))
        {
            myNtpServers.add( (NtpServerImpl) server );
        }
    }

    @Override
    public ModelObject getCopy()
    {
        SystemTimeImpl copy = ( SystemTimeImpl )super.getCopy();
        // setCurrentTime stamps the copy's refresh time with the current clock, so the original
        // stamp is restored right after; otherwise getCurrentNeTime on the copy would drop the
        // time elapsed since the original refresh.
        copy.setCurrentTime( this.myCurrTime );
        copy.setNtpEnabled( this.myIsNtpEnabled );
        copy.setRefreshTimeImpl( this.myRefreshTime );
        return copy;
    }
    
    @Override
    public ModelObject getDeepCopy()
    {
        SystemTimeImpl deepCopy = ( SystemTimeImpl )super.getDeepCopy();
        // Each server is deep-copied and given deepCopy as parent, so the copied servers point at
        // the new system time rather than at this one.
        deepCopy.myNtpServers.addAll( getChildCopyImpl( myNtpServers, deepCopy ) );
        return deepCopy;
    }

    public boolean isModified( ModelObject other )
    {
        // A null argument counts as not modified; compare likewise treats it as not equal.
        if ( null == other )
        {
            return false;
        }

        if ( other instanceof SystemTimeImpl )
        {
            return isModified( (SystemTimeImpl)other );
        }
        
        // Any type other than SystemTimeImpl is rejected, here and in compare.
        throw new IllegalArgumentException( "SystemTimeImpl can't be checked for modifications against " +
                                            other.getClass().getName() );
    }

    public boolean compare( ModelObject other )
    {
        if ( null == other )
        {
            return false;
        }

        if ( other instanceof SystemTimeImpl )
        {
            return compare( (SystemTimeImpl)other );
        }
        
        throw new IllegalArgumentException( "SystemTimeImpl can't be compared with " +
                                            other.getClass().getName() );
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( "SystemTimeImpl\n" );
        buf.append( "------------------------------\n" );

        buf.append( "NE Time: " );
        Calendar calendar = getNeTime();
        if ( calendar != null )
        {
            DateFormat format = DateFormat.getDateTimeInstance( DateFormat.MEDIUM,
                                                                DateFormat.MEDIUM, Locale.getDefault() );
            format.setTimeZone( calendar.getTimeZone() );
            buf.append( format.format( calendar.getTime() ) );
            buf.append( " TZ=" );
            buf.append( calendar.get( Calendar.ZONE_OFFSET ) );
        }
        buf.append( '\n' );
        
        buf.append( "Current Time in MilliSeconds: " );
        // A missing time and an epoch value of 0 both leave the text after the label empty.
        long millSec = calendar != null ? calendar.getTimeInMillis() : 0;
        if ( millSec != 0 )
        {
            buf.append( millSec );
        }
        buf.append( '\n' );

        buf.append( "Ntp Enabled: " );
        buf.append( isNtpEnabled() );
        buf.append( '\n' );

        buf.append( "Ntp Servers count: " );
        // Only the number of servers is printed, not their contents.
        buf.append( getNtpServers().size() );
        buf.append( '\n' );

        buf.append( "\n\n" );
        buf.append( super.toString() );

        return buf.toString();
    }

    public Collection<NtpServerImpl> getChildren()
    {
       // Returns a new list, so callers cannot change the stored servers through it.
       return new ArrayList<NtpServerImpl>(myNtpServers);        
    }

    /**
     * set Current NE time without checking whether it is an updateable mode or not
     */
    public void setCurrentTimeImpl( Calendar currTime )
    {
        myCurrTime = currTime;
        // This stamp is what lets getCurrentNeTime add elapsed time; every stored time gets a
        // fresh stamp.
        setRefreshTimeImpl( System.currentTimeMillis() );
        
    }

    /**
     * set Ntp Enable flag without checking whether it is an updateable mode or not
     * 
     * @param enable if NTP enabled
     */
    public void setNtpEnabledImpl( boolean enable )
    {
        myIsNtpEnabled = enable;
    }

    public void removeNtpServer( NtpServer server )
    {
        // Does nothing when the list is already gone after destroyImpl or the server is not in it.
        if (myNtpServers != null && myNtpServers.contains( server ))
        {
            myNtpServers.remove( server );
        }
    }

    private boolean isModified( SystemTimeImpl other )
    {
        // Only NE time and the NTP flag count here and in compare; changes to the server list are
        // not detected.
        return ( ( !getNeTime().equals( other.getNeTime() ) ) ||
                 isNtpEnabled() != other.isNtpEnabled() );
    }

    private boolean compare( SystemTimeImpl other )
    {
        return ( ( getNeTime().equals( other.getNeTime() ) ) &&
                 isNtpEnabled() == other.isNtpEnabled() );
    }
    
    private Collection<NtpServerImpl> getChildCopyImpl( Collection<NtpServerImpl> orgChildren, 
                                                        SystemTimeImpl newParent )
    {
        List< NtpServerImpl > newChildren = new ArrayList< NtpServerImpl >( orgChildren.size() );
        
        NtpServerImpl newChild;
        for ( NtpServerImpl child : orgChildren )
        {
            newChild = (NtpServerImpl) child.getDeepCopy();
            // setParent points each copied server at the new parent instead of whatever parent the
            // copy carries.
            newChild.setParent(newParent);
            newChildren.add( newChild );
        }
        return newChildren;
    }
    
    private void setRefreshTimeImpl(long refreshTimeInMillis )
    {
        this.myRefreshTime = refreshTimeInMillis;
    }
}
