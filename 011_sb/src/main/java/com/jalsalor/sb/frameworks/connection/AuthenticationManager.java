package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the authentications given for sites, by site address, so that the user is asked once per
 * batch of operations. A framework service.
 */
public class AuthenticationManager implements Service
{
    /**
     * ConcurrentHashMap lets operation threads read while others write; it rejects null addresses
     * and null authentications with a NullPointerException.
     */
    private final Map<String, Authentication> myAuthentications = new ConcurrentHashMap<String, Authentication>();

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
        // Stopping the service forgets every password given.
        resetAuthentications();
    }

    public void setAuthentication(String aAddress, Authentication aAuthentication)
    {
        // A later authentication for the same address replaces the earlier one.
        myAuthentications.put(aAddress, aAuthentication);
    }

    /**
     * @return the authentication given for the site, or null
     */
    public Authentication getAuthentication(String aAddress)
    {
        return myAuthentications.get(aAddress);
    }

    /**
     * Forgets all authentications, so the next operations ask again.
     */
    public void resetAuthentications()
    {
        myAuthentications.clear();
    }
}
