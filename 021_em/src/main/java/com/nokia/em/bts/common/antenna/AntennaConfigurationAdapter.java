/*
 * Implements the antenna configuration manager interface with methods that only write a debug log
 * line naming the method and then return a fixed value: null for every Vector, Date and Antenna
 * result, an empty string for every String result, and zero for the int and float results. No
 * state is kept apart from the logger, so the methods may be called in any order and none depends
 * on an earlier call; connect() need not come first. No parameter is ever read, so null or
 * out-of-range arguments are accepted.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.coreasset.ascu.Antenna;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigListener;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManager;
import com.nokia.em.bts.coreasset.ascu.AscuCommissionData;
import com.nokia.em.bts.coreasset.ascu.AscuSwInfo;
import com.nokia.em.bts.coreasset.ascu.EtaCommissionData;
import com.nokia.em.bts.coreasset.ascu.FTPTransferData;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AntennaConfigurationAdapter
    implements AntennaConfigurationManager
{
    /**
     * The logger is looked up by getClass(), so a subclass logs under its own class name rather
     * than this one.
     */
    private Logger myLogger = Logger.getLogger(getClass());
    
	public void connect()
	{
        myLogger.debug("adapter method connect() called");		
	}
	
	public void disconnect()
	{
        myLogger.debug("adapter method diconnect() called");
	}
	
	public void commission( AscuCommissionData commissionData, EtaCommissionData etaCommissionData )
	{
        myLogger.debug("adapter method commission() called");		
	}
	
	/**
	 * Returns null rather than an empty Vector, so a caller must test for null before iterating;
	 * the same holds for the other Vector results below.
	 */
	public Vector getSerialNumber( String ascuId )
	{
        myLogger.debug("adapter method getSerialNumber() called");
	    return null;
	}
	
	public Vector getSerialNumbers()
	{
        myLogger.debug("adapter method getSerialNumbers() called");
        return null;
	}
	
	public Vector getErrorStatuses()
	{
        myLogger.debug("adapter method getErrorStatuses() called");
	    return null;
	}
	
	public void calibrate( String ascuId )
	{
      myLogger.debug("adapter method calibrate() called");
	}
	
	/**
	 * Returns an empty string rather than null, so callers can compare or measure the result
	 * without a null check.
	 */
	public String clearErrorStatus( String ascuId )
	{
       myLogger.debug("adapter method clearErrorStatus() called");
       return "";
	}

    public String reset()
    {
        myLogger.debug("adapter method reset() called");
        return "";        
    }
	
    /**
     * The notification type and listener are not stored, so no notifications are ever delivered,
     * and unsubscribing has nothing to remove.
     */
    public	String subscribeNotifications( int notificationType, AntennaConfigListener notificationListener )
    {
        myLogger.debug("adapter method subscribeNotifications() called");
	    return "";
    }
	
    public String unsubscribeNotifications()
    {
        myLogger.debug("adapter method unssubsrcibenotifications() called");
        return "";        
    }
	
    public void updateFiles( FTPTransferData info, AscuSwInfo swInfo )
    {
        myLogger.debug("adapter method updateFiles() called");        
    }
	
    /**
     * A result of zero here cannot be told apart from a real in-service time of zero.
     */
    public int getInServiceTime()
    {
        myLogger.debug("adapter method getInServiceTime() called");
	    return 0;
    }

    public float getTilt(String ascuId)
    {
        myLogger.debug("adapter method getTilt() called");
        return 0;        
    }
    
    /**
     * Returns 0 whatever tiltValue is passed, so the requested tilt is not echoed back; for
     * example, setTilt("x", 4.5f) yields 0.0f.
     */
    public float setTilt( String ascuId, float tiltValue )
    {
        myLogger.debug("adapter method setTilt() called");
        return 0;        
    }
    
    public Vector getAntennas()
    {
        myLogger.debug("adapter method getAntennas() called");
        return null;        
    }

    public Vector getHashtableAntennas()
    {
        myLogger.debug("adapter method getHashtableAntennas() called");
        return null;
    }

    /**
     * Callers formatting or comparing this Date must handle null.
     */
    public Date getDateTime()
    {
        myLogger.debug("adapter method getDateTime() called");
        return null;        
    }
    
    public String setDateTime( Date date )
    {
        myLogger.debug("adapter method setDateTime() called");
        return "";        
    }
	
	public Vector selfTest()
	{
      myLogger.debug("adapter method selfTest() called");
      return null;	    
	}

    public Vector getAntennaTypes(String theId)
    {
        myLogger.debug("adapter method getAntennaTypes() called");
        return null;        
    }

    public void getHwInfo()
    {
        myLogger.debug("adapter method getHwInfo() called");				
    }

    public void getSwInfo()
    {
        myLogger.debug("adapter method getSwInfo() called");				        
    }
    
	public String getAscuStatus()
	{
	    myLogger.debug("adapter method getAscuStatus() called");				        
	    return "";
	}

    /**
     * No poller is started, so stopAscuStatusPoller() has nothing to stop and the two can be
     * called in either order or repeatedly.
     */
    public void pollAscuStatus( String units )
    {
        myLogger.debug("adapter method pollAscuStatus() called");				        	    
    }
    
    public void stopAscuStatusPoller()
    {
        myLogger.debug("adapter method stopAscuStatus() called");				                    
    }

    public Vector getStatus( String ascuId )
    {
        myLogger.debug("adapter method getStatus() called");
        return null;
    }
    
    public String reboot()
    {
        myLogger.debug("adapter method reboot() called");
        return "";
    }
    
    public void getCommissionData()
    {
        myLogger.debug("adapter method getCommissionData() called");
    }
	
    public Antenna getAntenna( String ascuId )
    {
        myLogger.debug("adapter method getAntenna() called");
        return null;        
    }
	
    public String alarmNotification( Hashtable notification )
    {
        myLogger.debug("adapter method alarmNotification() called");
        return "";        
    }

    /**
     * No listener list is kept, so adding the same listener twice, or removing one never added,
     * has no effect.
     */
    public void addAntennaConfigListener( AntennaConfigListener aListener )
    {
        myLogger.debug("adapter method addAntennaConfigListener() called");
    }

    public void removeAntennaConfigListener( AntennaConfigListener aListener )
    {
        myLogger.debug("adapter method removeAntennaConfigListener() called");        
    }

    /**
     * The interval is neither checked nor stored, so zero or negative values are accepted and
     * change nothing.
     */
    public void setPollingInterval( int pollingInterval )
    {
        myLogger.debug("adapter method setPollingInterval() called");                
    }
    
}
