package com.nokia.em.poseidon.comm.ftp;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

import org.apache.log4j.Logger;

/**
 * <P>
 * This is a super class that will be extended by {@link FtpControlConnection} and is used for establishing a FTP connection, aborting a connection and fetching remote and local address.
 * </P>
 */
public abstract class FtpConnection
{
    protected Socket socket;
    /**
     * <P>
     * Set when the connection has been aborted.
     * </P>
     */
    protected boolean  aborted = false;

    protected static final int defaultTimeout = 2000;

    protected static char carriageReturn = '\r';
    
    protected static char lineFeed = '\n';

    /**
     * <P>
     * A logger used internally to log the message at each steps of the methods defined here.
     * </P>
     */
    private Logger log = Logger.getLogger(FtpConnection.class);

    private static final String[] strings;

    // Decodes the obfuscated message strings.
    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 40;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 8;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    protected FtpConnection()
    {
    }

    /**
     * <P>
     * A common constructor to initialize one of the field of this {@link FtpConnection}.
     * </P>
     *
     * @param socket
     *            - a {@link Socket} which is assigned to the appropriate field of this FtpConnection
     */
    public FtpConnection(Socket socket)
    {
        this.socket = socket;
    }

    /**
     * <P>
     * A common constructor to initialize one of the field of this {@link FtpConnection}.
     * </P>
     *
     * @param host
     *            - a host {@link Socket} is used to initialize a new instance of {@link Socket}, which is assigned to the appropriate field of this {@link FtpConnection}
     * @param port
     *            - an int used to initialize a new instance of {@link Socket}, which is assigned to the appropriate field of this {@link FtpConnection}
     * @throws IOException
     *             - whenever there is an issue connecting to a remote server, an exception is thrown
     */
    public FtpConnection(String host, int port) throws IOException
    {
        socket = new Socket(host, port);
    }

    /**
     * <P>
     * A common constructor to initialize one of the field of this {@link FtpConnection}.
     * </P>
     *
     * @param address
     *            - an {@link InetAddress} is used to initialize a new instance of {@link Socket}, which is assigned to the appropriate field of this {@link FtpConnection}
     * @param port
     *            - an int used to initialize a new instance of {@link Socket}, which is assigned to the appropriate field of this {@link FtpConnection}
     * @param localHost
     *            - an {@link InetAddress} that represents a local Host, which is passed to {@link Socket}'s constructor
     * @param portRange
     *            - the range of local ports tried in turn for binding the {@link Socket}
     * @throws IOException
     *            - whenever there is an issue connecting to a remote server, an exception is thrown
     */
    public FtpConnection(InetAddress address, int port, InetAddress localHost, PortRange portRange) throws IOException
    {
        int local = portRange.getMinPort();
        // when the flag is set, the first bind attempt skips the range check
        boolean checkRange = !FtpException.verbose;
        while (!checkRange || (local <= portRange.getMaxPort()))
        {
            try
            {
                socket = new Socket(address, port, localHost, local);
                log.debug(strings[5] + local + strings[1] + port);
                break;
            }
            catch (Exception e)
            {
                log.debug(strings[3] + local + strings[0] + e);
                local++;
                checkRange = true;
            }
        }
        try
        {
            // no local port of the range could be bound, so connect from any local port
            if (socket == null)
            {
                log.debug(strings[2]);
                socket = new Socket(address, port);
                log.debug(strings[4] + socket.getLocalPort());
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * <P>
     * Closes this {@link FtpConnection} for sending and receiving data.
     * </P>
     */
    public void disconnect()
    {
        closeSocket(socket);
        socket = null;
    }

    /**
     * Sets the aborted flag.
     */
    public void abort()
    {
        aborted = true;
    }

    /**
     * <P>
     * Returns the remote {@link InetSocketAddress} to which this {@link Socket} is connected, or null if there is none.
     * </P>
     *
     * @return returns the remote {@link InetSocketAddress}, or null
     */
    public InetSocketAddress getRemoteAddress()
    {
        if (socket != null)
        {
            SocketAddress address = socket.getRemoteSocketAddress();
            return address instanceof InetSocketAddress ? (InetSocketAddress) address : null;
        }
        return null;
    }

    /**
     * <P>
     * Returns an {@link InetSocketAddress} representing the local address to which {@link FtpConnection} is bound, or null if there is none.
     * </P>
     *
     * @return returns the {@link InetSocketAddress}, or null
     */
    public InetSocketAddress getLocalAddress()
    {
        if (socket != null)
        {
            SocketAddress address = socket.getLocalSocketAddress();
            return address instanceof InetSocketAddress ? (InetSocketAddress) address : null;
        }
        return null;
    }

    /**
     * <P>
     * Silently closes a {@link Socket}.
     * </P>
     *
     * @param socket
     *            - this {@link Socket} which needs to be closed
     */
    protected void closeSocket(Socket socket)
    {
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (Throwable ignore)
            {
                // ignore
            }
        }
    }

    /**
     * <P>
     * Silently closes a {@link ServerSocket}.
     * </P>
     *
     * @param socket
     *            - this {@link ServerSocket} which needs to be closed
     */
    protected void closeServerSocket(ServerSocket socket)
    {
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (Throwable ignore)
            {
                // ignore
            }
        }
    }

    /**
     * <P>
     * Silently closes a {@link Reader}.
     * </P>
     *
     * @param reader
     *            - this {@link Reader} which needs to be closed
     */
    protected void closeReader(Reader reader)
    {
        if (reader != null)
        {
            try
            {
                reader.close();
            }
            catch (Throwable ignore)
            {
                // ignore
            }
        }
    }

    /**
     * <P>
     * Silently closes a {@link Writer}.
     * </P>
     *
     * @param writer
     *            - this {@link Writer} which needs to be closed
     */
    protected void closeWriter(Writer writer)
    {
        if (writer != null)
        {
            try
            {
                writer.close();
            }
            catch (Throwable ignore)
            {
                // ignore
            }
        }
    }

    /**
     * <P>
     * Silently closes a {@link Closeable}.
     * </P>
     *
     * @param closeable
     *            - this {@link Closeable} which needs to be closed
     */
    protected void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (Throwable ignore)
            {
                // ignore
            }
        }
    }
}
