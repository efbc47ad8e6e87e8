package com.nokia.em.bts.coreasset.application.telnet;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream of a telnet connection (RFC 854 network virtual terminal). In text mode
 * (binaryMode false) the line ends sent on the line are turned back into Java ones: CR LF is read
 * as '\n' and CR NUL as '\r'. In binary mode the bytes are passed as they are.
 */
public class TelnetInputStream extends FilterInputStream
{
    public boolean binaryMode;

    public TelnetInputStream( InputStream fd, boolean binary )
    {
        super( fd );
        binaryMode = binary;
    }

    @Override
    public int read() throws IOException
    {
        int c = super.read();
        if (binaryMode || c != '\r')
        {
            return c;
        }
        // A CR is never returned alone. The next byte decides: NUL gives '\r' and LF gives '\n'.
        c = super.read();
        if (c == 0)
        {
            return '\r';
        }
        if (c == '\n')
        {
            return '\n';
        }
        // Any other byte after CR, end of stream included, ends the read with this exception.
        throw new IOException( "Misplaced CR in telnet input" );
    }

    @Override
    public int read( byte[] b ) throws IOException
    {
        return read( b, 0, b.length );
    }

    @Override
    public int read( byte[] b, int off, int len ) throws IOException
    {
        if (binaryMode)
        {
            return super.read( b, off, len );
        }
        int count = 0;
        while ( count < len )
        {
            int c = read();
            if (c == -1)
            {
                return count == 0 ? -1 : count;
            }
            b[off + count] = (byte)c;
            count++;
            // Returns as soon as no more input is ready instead of waiting to fill len bytes. At
            // least one character is always stored first.
            if (available() <= 0)
            {
                break;
            }
        }
        return count;
    }
}
