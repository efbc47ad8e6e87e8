package com.nokia.em.bts.coreasset.application.telnet;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream of a telnet connection (RFC 854 network virtual terminal). In text mode
 * (binaryMode false) the Java line ends are sent as the telnet ones: '\n' goes out as CR LF and
 * '\r' as CR NUL. In binary mode the bytes are passed as they are.
 */
public class TelnetOutputStream extends BufferedOutputStream
{
    public boolean binaryMode;

    public TelnetOutputStream( OutputStream fd, boolean binary )
    {
        super( fd );
        binaryMode = binary;
    }

    @Override
    public void write( int c ) throws IOException
    {
        if (binaryMode)
        {
            super.write( c );
            return;
        }
        if (c == '\n')
        {
            super.write( '\r' );
            super.write( '\n' );
        }
        else if (c == '\r')
        {
            super.write( '\r' );
            super.write( 0 );
        }
        else
        {
            super.write( c );
        }
    }

    @Override
    public void write( byte[] bytes, int off, int length ) throws IOException
    {
        if (binaryMode)
        {
            super.write( bytes, off, length );
            return;
        }
        // Each byte goes through write(int) for the translation, so more than length bytes may
        // reach the buffer.
        for (int i = off; i < off + length; i++)
        {
            // Bytes above 127 arrive negative, never equal '\n' or '\r', and so pass unchanged.
            write( bytes[i] );
        }
    }
}
