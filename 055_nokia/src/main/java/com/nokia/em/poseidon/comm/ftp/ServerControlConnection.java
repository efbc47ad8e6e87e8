package com.nokia.em.poseidon.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * ServerControlConnection is responsible for listening
 * a control connection and receives all the commands that
 * are sent via the connection and pass those commands to
 * FtpCommand objects and returns the command to the caller
 * of readCommand() method. Class is also responsible for
 * sending all the replies to the client.
 * @see FtpCommand
 * @see ServerSession
 */
public class ServerControlConnection extends AbstractConnection
{
    /** Flag to tell if input loop should run */
    protected boolean myIsRunning = true;
    
    /** Reader for incoming commands */
    protected BufferedReader myInputStream;

    /** Writer for outgoing replies */
    protected PrintWriter myOutputStream;
    
    /**
     * Creates new instance of ServerControlConnection.
     * This constructor will throw IOException if the control
     * connection cannot be accepted.
     * @param controlSocket The control connection socket
     * where this connection will listen to.
     * @throws IOException On Error
     */
    public ServerControlConnection(Socket controlSocket) throws IOException
    {
        super(controlSocket);

        // initialize the socket
        mySocket.setSoTimeout(CTRL_CONNECTION_TIMEOUT);
        myInputStream = new BufferedReader(new InputStreamReader(mySocket.getInputStream()));
        // The writer does not auto-flush, and sendReply itself never calls flush.
        myOutputStream = new PrintWriter(mySocket.getOutputStream());
    }

    /**
     * Returns the command that this connection received
     * @return FtpCommand instance
     */
    public FtpCommand readCommand()
    {
        String myCommandString = null;

        //read command string
        while(myIsRunning)
        {
            try
            {
                //read next command from the connection
                myCommandString = myInputStream.readLine();
                break;
            }
            catch(InterruptedIOException intEx)
            {
                //continue reading (non blocking)
                continue;
            }
            catch(Exception intEx)
            {
                //something serious gone happen; session is now useless
                return null;
            }
        }

        // End of stream, a read error, or a line shorter than two characters all give null.
        // Callers must treat null as a broken session.
        if(myCommandString == null || myCommandString.length() < 2)
        {
            //something is wrong; connection will be broken soon.
            return null;
        }
                
        // Some clients use out-of-band data to send signals over the
        // network. Some of the bytes of the urgent data may become 
        // part of the FTP command, for example ABOR signal is sent
        // using the URG packet.
        if(myCommandString.charAt(0) == '\u00ff')
        {
            // Two characters are dropped: the 0xFF marker and the character after it.
            myCommandString = myCommandString.substring(2, myCommandString.length());
        }
        String cmd = null;
        // There is always exactly one parameter slot. It stays null when the line has no space,
        // and everything after the first space is one trimmed parameter.
        String[] params = new String[1];
        int spaceLocation = myCommandString.indexOf(" ");
        if(spaceLocation == -1)
        {
            cmd = myCommandString;
        }
        else
        {
            cmd = myCommandString.substring(0, spaceLocation).trim();
            params[0] = myCommandString.substring(spaceLocation + 1, myCommandString.length()).trim();
        }
       
        return new FtpCommand(cmd, params);
    }

    /**
     * Sends the given reply to the client
     * @param reply The reply to send
     * @throws IOException If the connection was somehow broken,
     * reply cannot be sent
     */
    public void sendReply(FtpReply reply) throws IOException
    {
        if(myOutputStream == null)
        {
            Logger.getLogger(getClass()).warn("No connection to client, could not send reply");
            return;
        }

        //send reply (line-breaks must be CRLF see RFC 959)
        myOutputStream.print(reply.toString() + CR + LF);

        //check error (method do not throw exceptions)
        if(myOutputStream.checkError())
        {
            throw new IOException("Connection lost");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy()
    {
        // Clearing the flag first lets a readCommand that is still waiting stop after its next
        // timeout.
        myIsRunning     = false;
        closeReader(myInputStream);
        myInputStream = null;
        closeWriter(myOutputStream);
        myOutputStream = null;
        super.destroy();
    }


    /**
     * Returns the local address of the control connection socket.
     * @return Local address
     */
    public InetAddress getLocalAddress()
    {
        return mySocket.getLocalAddress();
    }    
}
