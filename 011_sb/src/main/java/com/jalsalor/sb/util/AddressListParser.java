package com.jalsalor.sb.util;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads the list of site addresses the site browser shows: a text file or URL with one address a
 * line; empty lines and lines starting with '#' are skipped. A framework service.
 */
public class AddressListParser implements Service
{
    private final Logger myLogger = Logger.getLogger(getClass());
    /**
     * Empty until the first load that succeeds.
     */
    private List<String> myAddresses = Collections.emptyList();

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    /**
     * @param aSilent true when a failure is only logged at debug level
     * @param aLocation URL or file path of the list
     * @return true if the list was read; the addresses read replace the earlier ones
     */
    public boolean loadAddressList(boolean aSilent, String aLocation)
    {
        // A null location leaves the earlier addresses in place.
        if (aLocation == null)
            return false;
        try
        {
            URL url = aLocation.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? new URL(aLocation)
                    : new File(aLocation).toURI().toURL();
            // Lines go into a new list, so a failure partway keeps the earlier addresses.
            List<String> addresses = new ArrayList<String>();
            // No charset is given, so the platform default decodes the list.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream())))
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    // Trimming comes first, so indented comment lines are skipped too. Duplicate
                    // addresses are kept.
                    line = line.trim();
                    if (line.length() > 0 && !line.startsWith("#"))
                        addresses.add(line);
                }
            }
            // getAddresses hands out this list itself.
            myAddresses = addresses;
            return true;
        }
        catch (IOException e)
        {
            // aSilent only picks the log level; the result is false either way.
            if (aSilent)
                myLogger.debug("Address list " + aLocation + " could not be read", e);
            else
                myLogger.error("Address list " + aLocation + " could not be read", e);
            return false;
        }
    }

    /**
     * @return the addresses of the last list read
     */
    public List<String> getAddresses()
    {
        return myAddresses;
    }
}
