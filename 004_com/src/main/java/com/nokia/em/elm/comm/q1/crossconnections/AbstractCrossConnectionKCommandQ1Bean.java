/*
 * Base for fixed-size beans read from k-command replies. initFromByteStream reads exactly
 * getStructSize() bytes and hands them to the subclass's initFields. String parsing is reported as
 * unsupported.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.Q1Bean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;

public abstract class AbstractCrossConnectionKCommandQ1Bean implements Q1Bean
{
    public abstract int getStructSize();

    protected abstract void initFields(byte[] bytes);

    @Override
    public boolean initFromByteStream(ByteArrayInputStream byteStream)
    {
        final int structSize = getStructSize();

        // Returns false before reading anything when less than one whole struct remains, so a
        // short tail of a reply is left unconsumed.
        if (byteStream == null || byteStream.available() < structSize)
        {
            return false;
        }

        final byte[] bytes = new byte[structSize];
        try
        {

            if (byteStream.read(bytes) != bytes.length)
            {
                return false;
            }
        }
        catch (IOException e)
        {
            Logger.getLogger(getClass()).error(
                    "IO Exception occured in CC command", e);
            // An IOException is logged and rethrown unchecked instead of being turned into a false
            // return.
            throw new IllegalArgumentException("IOException occurred!");
        }

        initFields(bytes);

        return true;
    }
    
    /**
     * Used by subclasses to turn an ID slice into a Q1CrossConnectionId;
     * AddCrossConnectionQ1CommandReply passes the 4 bytes that follow its checksum.
     */
    public Q1CrossConnectionId getQ1CrossConnectionIdFromByteArray(byte[] byteArray)
    {
        Q1CrossConnectionId q1CrossConnectionId = new Q1CrossConnectionId();
        
        q1CrossConnectionId.initFields(byteArray);
        
        return q1CrossConnectionId;
    }

    @Override
    public boolean initFromString(Iterator iterator)
    {
        return false;
    }

    @Override
    public boolean isKCommandSupported()
    {
        return true;
    }

    @Override
    public boolean isMCommandSupported()
    {
        return false;
    }
}
