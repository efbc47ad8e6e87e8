package com.nokia.em.poseidon.trs.model.systemtime;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * SystemTime implementation
 */
public class SystemTimeImpl extends ModelObjectImpl implements SystemTime {
    /**
     * Period after which the system time should be refreshed automatically
     */
    static final long DEFAULT_REFRESH_TIME = 0;

    /**
     * Set of configured NTP-servers
     */
    private List myNtpServers = new ArrayList();

    /**
     * Whether NTP functionality of the EM is enabled
     */
    private boolean myIsNtpEnabled = false;

    /**
     * The current time of the TRS system
     */
    private Calendar myCurrTime;

    /**
     * Default constructor
     */
    public SystemTimeImpl() {
        super();
    }

    /**
     * Main constructor
     * 
     * @param id the ID
     * @param modelGroup the model group
     */
    public SystemTimeImpl(Object id, ModelGroupImpl modelGroup) {
        super(id, modelGroup);
    }


    /**
     * {@inheritDoc}
     */
    public void destroyImpl() {
        myCurrTime = null;
        // Once the list is set to null, addNtpServer, getNtpServers and getChildren throw
        // NullPointerException; removeNtpServer guards against this.
        myNtpServers.clear();
        myNtpServers = null;
        super.destroyImpl();
    }

    /**
     * {@inheritDoc}
     */
    public NtpServer createNtpServer() {
        // This needs the group's data mapper to be a SystemTimeModelDataMapper, or the cast
        // throws. The new server is not added to this object's list.
        return ((SystemTimeModelDataMapper) myModelGroup.getDataMapper()).createNtpServer();
    }

    /**
     * {@inheritDoc}
     */
    public List getNtpServers() {
        // A new list is returned each call, so changing it does not change the configured servers.
        return new ArrayList(myNtpServers);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNtpEnabled() {
        return myIsNtpEnabled;
    }

    /**
     * {@inheritDoc}
     */
    public Calendar getCurrentTime() {
        return myCurrTime;
    }

    /**
     * {@inheritDoc}
     */
    public void setNtpEnabled(boolean enabled) {
        checkIsModifiable();
        setNtpEnabledImpl(enabled);
    }

    /**
     * {@inheritDoc}
     */
    public void addNtpServer(NtpServer server) {
        // Duplicates are checked with equals, so adding the same server twice keeps a single
        // entry.
        if(!myNtpServers.contains(server)) {
            myNtpServers.add(server);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setCurrentTime(Calendar time) {
        checkIsModifiable();
        setCurrentTimeImpl(time);
    }

    /**
     * {@inheritDoc}
     */
    public ModelObject getCopy() {
        SystemTimeImpl copy = (SystemTimeImpl) super.getCopy();
        // These go through the public setters, so the copy must be modifiable right after
        // super.getCopy or checkIsModifiable applies. The server list is not copied; only
        // getDeepCopy fills it.
        copy.setCurrentTime(myCurrTime);
        copy.setNtpEnabled(myIsNtpEnabled);
        return copy;
    }

    /**
     * {@inheritDoc}
     */
    public ModelObject getDeepCopy() {
        SystemTimeImpl copy = (SystemTimeImpl) super.getDeepCopy();

        // Each server is deep copied and re-parented to the new copy, so the copy's servers never
        // point back at this object.
        copy.myNtpServers.addAll(getChildCopyImpl(myNtpServers, copy));

        return copy;
    }

    /**
     * Checks whether the data of the SystemTime object are modified
     * 
     * @param object the model object
     * @return true if model object is modified
     */
    public boolean isModified(ModelObject object) {
        if (null == object) {
            return false;
        }

        if (object instanceof SystemTimeImpl) {
            return isModified((SystemTimeImpl) object);
        }

        throw new IllegalArgumentException(
                "SystemTimeImpl can't be checked for modifications against "
                        + object.getClass().getName());
    }

    /**
     * Compares this object with the other one
     * 
     * @param object the model object
     * @return true if the objects are equal
     */
    public boolean compare(ModelObject object) {
        if (null == object) {
            return false;
        }

        if (object instanceof SystemTimeImpl) {
            return compare((SystemTimeImpl) object);
        } else {
            throw new IllegalArgumentException(
                    "SystemTimeImpl can't be compared with "
                            + object.getClass().getName());
        }
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        SimpleDateFormat hhmmss = new SimpleDateFormat("HH:mm:ss");
        // The time of day is formatted in GMT, while the date fields come from the calendar's own
        // zone. A date near midnight can therefore print a day that does not match the time.
        hhmmss.setTimeZone(TimeZone.getTimeZone("GMT"));
	
        StringBuffer buffer = new StringBuffer();
        buffer.append("SystemTimeImpl\n");
        buffer.append("------------------------------\n");
        buffer.append("CurrentTime: ");
        Calendar currCalendar = getCurrentTime();       

	
        if (currCalendar != null) {
	        String currTime = hhmmss.format(currCalendar.getTime());
			buffer.append(currCalendar.get(Calendar.DAY_OF_MONTH));
	        buffer.append('.');
	        buffer.append(currCalendar.get(Calendar.MONTH) + 1);          // Calendar months are zero-based
	        buffer.append('.');
	        buffer.append(currCalendar.get(Calendar.YEAR));
	        buffer.append(' ');
	        buffer.append(currTime);
	        buffer.append(" TZ=");
	        // ZONE_OFFSET is printed as raw milliseconds, for example 7200000 for UTC+2.
	        buffer.append(currCalendar.get(Calendar.ZONE_OFFSET));
		}
        
        buffer.append('\n');        
        buffer.append("Current Time in MilliSeconds: ");
         
	    
	    long currCalendarInMSeconds = currCalendar != null ? currCalendar.getTimeInMillis() : 0;
	    // An instant of exactly 0 ms is treated the same as a missing time and prints nothing.
	    if (currCalendarInMSeconds != 0) {
			buffer.append(currCalendarInMSeconds);
		}
        
        buffer.append('\n');        
       
        buffer.append("Ntp Enabled: ");
        buffer.append(isNtpEnabled());
        buffer.append('\n');
        buffer.append("Ntp Servers count: ");
        buffer.append(getNtpServers().size());
        buffer.append('\n');
        
        buffer.append("\n\n");
        buffer.append(super.toString());
        return buffer.toString();
    }

    /**
     * {@inheritDoc}
     */
    public Collection getChildren() {
        return new ArrayList(myNtpServers);
    }

    /**
     * Used to fill SystemTIme impl with proper current time value, no warnings.
     * 
     * @param time The time to set to the model
     */
    public void setCurrentTimeImpl(Calendar time) {
        myCurrTime = time;
    }

    /**
     * Used to fill SystemTIme impl with proper ntp enabled value, no warnings.
     * 
     * @param enabled Whether NTP is enabled
     */
    public void setNtpEnabledImpl(boolean enabled) {
        myIsNtpEnabled = enabled;
    }


    /**
     * Removes the given NtpServer instance from the list of NtpServers.
     * @param server The NtpServer instance to be removed from the SystemTime instance
     */
    public void removeNtpServer(NtpServer server) {
        if(myNtpServers != null) {
            if(myNtpServers.contains(server)) {
                myNtpServers.remove(server);
            }
        }
    }

    /**
     * Checks whether this instance data are modified
     * 
     * @param systemTime The SystemTimeImpl to compare with
     * @return true if modifications are present
     */
    private boolean isModified(SystemTimeImpl systemTime) {
        // This throws NullPointerException if no current time is set. Calendar.equals also
        // compares calendar settings, not only the instant.
        return !getCurrentTime().equals(systemTime.getCurrentTime())
                || isNtpEnabled() != systemTime.isNtpEnabled();

    }

    /**
     * Checks for the ntp server copies
     * 
     * @param ntpServers the ntp servers to copy
     * @param copy the copy of the SystemTime model object to set as parent of the concrete NTP server copy
     * @return the list of the copies
     */
    private Collection getChildCopyImpl(Collection ntpServers, SystemTimeImpl copy) {
        List result = new ArrayList(ntpServers.size());
        for(Iterator i = ntpServers.iterator(); i.hasNext();) {
            NtpServerImpl server = (NtpServerImpl) i.next();
            NtpServerImpl serverCopy = (NtpServerImpl) server.getDeepCopy();
            serverCopy.setParent(copy);
            result.add(serverCopy);
        }
        return result;
    }

    /**
     * Compares this instance with the other one
     * 
     * @param systemTime The SystemTimeImpl to compare with
     * @return true if SystemTimeImpl instances do not have modifications
     */
    private boolean compare(SystemTimeImpl systemTime) {
        // This has the same null and Calendar.equals behaviour as isModified.
        return getCurrentTime().equals(systemTime.getCurrentTime())
                && isNtpEnabled() == systemTime.isNtpEnabled();
    }
}
