package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

import java.util.TimeZone;

/**
 * Time zone and connection listener for connections of the site browser, which shows no site time
 * and follows the connection through Connection.isConnected: the notices are taken and not used.
 */
public class TimeZoneChangeAdapter implements TimeZoneChangeListener
{
    public void timeOffsetResolved(long offset)
    {
    }

    public void timeOffsetResolveFailed()
    {
    }

    public void timeZoneResolved(TimeZone tz)
    {
    }

    public void timeZoneResolveFailed()
    {
    }

    public void btsConnected()
    {
    }

    public void btsDisconnected()
    {
    }

    /**
     * Refusals and rejected certificates are not reported to the user from here either.
     */
    public void btsConnectionRefused(String strActiveHost)
    {
    }

    public void btsCertificateRejected()
    {
    }

    /**
     * The site browser asks for secured connections only.
     */
    public boolean btsRequestUnsecureConnection()
    {
        // The same answer is given every time, without asking the user.
        return false;
    }

    public void disconnectingFailed()
    {
    }

    public void disconnectingSucceeded()
    {
    }
}
