/*
 * Holds one socket and gives subclasses helpers that close sockets, server sockets, readers,
 * writers and streams while swallowing any Throwable, so cleanup needs no try blocks. The socket
 * is passed in, opened by connecting to a host and port, or left null by the protected constructor
 * until a subclass sets it. destroy closes the socket through closeSocket and clears the field.
 * The static skipChecks flag is shared by every instance and, when set, bypasses the null and type
 * checks in the address getters and close helpers.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

public abstract class AbstractConnection
{
    /**
     * Null after the no-arg constructor until a subclass assigns it, and again after destroy; the
     * getters and close helpers handle null unless skipChecks is set.
     */
    protected Socket mySocket;

    protected static char CR = '\r';
    protected static char LF = '\n';

    protected AbstractConnection()
    {

    }

    public AbstractConnection( Socket socket ) throws IOException
    {
        mySocket = socket;
    }

    /**
     * Connects during construction, so an unresolvable host or a refused connection surfaces here
     * as an IOException.
     */
    public AbstractConnection( String host, int port ) throws IOException
    {
        mySocket = new Socket( host, port );
    }

    public void destroy()
    {
        closeSocket( mySocket );
        // Clearing the field lets destroy run twice: the second call passes null to closeSocket,
        // which then does nothing.
        mySocket = null;
    }

    /**
     * Returns the remote address of the socket, or null if there is none.
     */
    public InetSocketAddress getSocketAddess()
    {
        // Returns null when there is no socket or the remote address is not an InetSocketAddress;
        // an unconnected socket has a null remote address, which fails the instanceof test. With
        // skipChecks set the address is cast directly, so callers must then ensure the socket is
        // non-null.
        if( !skipChecks)
        {
            if( mySocket == null )
            {
                return null;
            }
            SocketAddress socketAddress = mySocket.getRemoteSocketAddress();
            if(!skipChecks)
            {
                if ( !( socketAddress instanceof InetSocketAddress ))
                {
                    return null;
                }
            }

            return ( InetSocketAddress ) socketAddress;
        }
        else
        {
            return ( InetSocketAddress ) mySocket.getRemoteSocketAddress();
        }

    }

    public InetSocketAddress getLocalSocketAddress()
    {
        // Local-side counterpart of getSocketAddess, except that with skipChecks set it returns
        // null without consulting the socket.
        if(skipChecks || null == mySocket)
        {
            return null;
        }
        else
        {
           SocketAddress socketAddress = mySocket.getLocalSocketAddress();
           if(skipChecks)
           {
               return ( InetSocketAddress ) socketAddress;
           }
           else
           {
               if( socketAddress instanceof InetSocketAddress )
               {
                   return ( InetSocketAddress ) socketAddress;
               }
               else
               {
                   return null;
               }
           }
        }
    }

    /**
     * An utility method for simplyfing coding i.e. less need for try-catch-finally blocks.
     */
    protected void closeSocket( Socket socketToClose )
    {
        // Every Throwable from close is swallowed. In the skipChecks branch a null argument raises
        // a NullPointerException inside the try, and that is caught too, so both branches end the
        // same way.
        if( !skipChecks)
        {
            if( socketToClose == null)
            {
                return;
            }
            try
            {
                socketToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
        else
        {
            try
            {
                socketToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
    }


    /**
     * An utility method for simplyfing coding i.e. less need for try-catch-finally blocks.
     */
    protected void closeServerSocket( ServerSocket socketToClose )
    {
        // Same pattern as closeSocket, applied to a listening socket.
        if( !skipChecks)
        {
            if( socketToClose == null)
            {
                return;
            }
            try
            {
                socketToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
        else
        {
            try
            {
                socketToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }        
    }

    /**
     * An utility method for simplyfing coding i.e. less need for try-catch-finally blocks.
     */
    protected void closeReader( Reader readerToClose )
    {
        // Same pattern as closeSocket; closing a reader usually also closes the stream it wraps.
        if( !skipChecks)
        {
            if( readerToClose == null)
            {
                return;
            }
            try
            {
                readerToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
        else
        {
            try
            {
                readerToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
    }


    protected void closeWriter( Writer writerToClose )
    {
        // Same pattern as closeSocket, for writers.
        if( !skipChecks)
        {
            if( writerToClose == null)
            {
                return;
            }
            try
            {
                writerToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
        else
        {
            try
            {
                writerToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
    }


    protected void closeStream( InputStream streamToClose )
    {
        // Same pattern as closeSocket, for input streams.
        if( !skipChecks)
        {
            if( streamToClose == null)
            {
                return;
            }
            try
            {
                streamToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
        else
        {
            try
            {
                streamToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
    }

    protected void closeStream( OutputStream streamToClose )
    {
        // Same pattern as closeSocket, for output streams.
        if( !skipChecks)
        {
            if( streamToClose == null)
            {
                return;
            }
            try
            {
                streamToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
        else
        {
            try
            {
                streamToClose.close();
            }
            catch ( Throwable throwable )
            {

            }
        }
    }

    /**
     * Static and public, so setting it changes every connection at once. It defaults to false,
     * which keeps all the null and type checks.
     */
    public static boolean skipChecks;
}
