/*
 * Opens a TCP socket to a host, sends text commands line by line, and gathers the replies into
 * text messages for registered listeners. After open connects and wraps the socket streams, a
 * background thread polls the input stream, appends each byte it reads to a shared buffer and
 * calls startTimer with a 1000 ms delay. When that timer fires, MessageTimerListener takes the
 * buffered text and compares it, trimmed, with the last text passed to send. If they match, the
 * text is treated as an echo; otherwise every listener gets it and the consumed characters are
 * removed. The buffer, the last sent text and the read flag are shared between the caller, the
 * read thread and the timer callback.
 */
package com.nokia.em.bts.coreasset.application.telnet;

import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;


/**
 * Telnet Client
 */
public class OperationTelnetClientImpl implements OperationTelnetClient
{

/**
 * Stays null until open succeeds, so before that send does nothing and close skips cleanup.
 */
private TelnetOutputStream myTelnetOutputStream;
    
    private TelnetInputStream myTelnetInputStream;
    private Socket mySocket;
    /**
     * True while the read thread should keep looping; set by read() and cleared by close(), so
     * open starts at most one thread per open/close cycle.
     */
    private boolean read;
    private StringBuffer myReceivedMessage = new StringBuffer();
    private final Logger myLogger;
    /**
     * Holds the last command passed to send, so the timer callback can recognise the device
     * echoing it back.
     */
    private String sentMessage = "";
    
    /**
     * The same instance is passed to both startTimer and stopTimer, so they always refer to one
     * timer registration.
     */
    private MessageTimerListener myMessageListener;
    private List<OperationTelnetListener> myListeners = new ArrayList<OperationTelnetListener>();
    
    public OperationTelnetClientImpl()
    {
        myMessageListener = new MessageTimerListener();
        myLogger = Logger.getLogger( getClass() );
    }
    
    
    /**
     * @param serverAddres server address
     * @throws TelnetException
     */
    @Override
    public void open(String serverAddres) throws TelnetException
    {
        open(serverAddres, DEFAULT_PORT);
    }
    
    
    /**
     * @param serverAddres server address
     * @param serverPort server port
     * @throws TelnetException
     */
    @Override
    public void open(String serverAddres, int serverPort) throws TelnetException
    {
        try
        {
            mySocket = new Socket();
            // Connect times out after 1000 ms; the timeout and any other failure end in the
            // generic catch below.
            mySocket.connect( new InetSocketAddress( serverAddres, serverPort ), 1000 );
            myTelnetOutputStream = new TelnetOutputStream(mySocket.getOutputStream(), false);
            myTelnetInputStream = new TelnetInputStream( mySocket.getInputStream(), false );
            
            // A second open without close keeps the running thread, which reads the replaced
            // stream field on its next pass.
            if(!read)
            {
                read();
            }
        }
        catch (UnknownHostException e)
        {
            myLogger.debug( "Failed to create Socket or TelnetOutputStream, Unknown host" );
            throw new TelnetException("Failed to open Telnet connection." );

        }
        catch (Exception e)
        {
            myLogger.debug( "Failed to create Socket or TelnetOutputStream, Exception" );
            throw new TelnetException("Failed to open Telnet connection." );
        }

    }

   
    /**
     * Closes telnet connection 
     */
    @Override
    public void close()
    {
        // The read loop sees this on its next check and ends.
        read = false;

        if (myTelnetOutputStream != null)
        {
            try
            {
                // Listeners are dropped, so callers must add them again after a later open.
                myListeners.clear();
                myTelnetOutputStream.close();
                myTelnetInputStream.close();
                mySocket.close();
                
            }
            catch (Exception e)
            {
                //Ignore
            }

        }

    }

    /**
     * @param pTCPDataSendRequest
     * @throws TelnetException
     */
    @Override
    public void send(String pTCPDataSendRequest) throws TelnetException
    {
        // Recorded even when not connected, so the echo check compares against it anyway.
        sentMessage = pTCPDataSendRequest;
        
        if (myTelnetOutputStream != null)
        {
            try
            {
                myLogger.debug( "SENT to Telnet: " + pTCPDataSendRequest );
                // The text is encoded with the platform default charset and ended with byte 10
                // (line feed); "ver" goes out as 'v','e','r',10.
                myTelnetOutputStream.write( pTCPDataSendRequest.getBytes() );
                myTelnetOutputStream.write( 10 );
                myTelnetOutputStream.flush();
            }
            catch (IOException e)
            {
                myLogger.debug( "Failed to write command " + pTCPDataSendRequest + "to TelnetOutputStream" );
                throw new TelnetException("Failed to send command.");
            }

        }
    }



    public void send(ByteBuffer pTCPDataSendRequest) throws TelnetException
    {
    	sentMessage = pTCPDataSendRequest.toString();
        
        if (myTelnetOutputStream != null)
        {
            try
            {
                myLogger.debug( "SENT to Telnet: " + pTCPDataSendRequest );
                // array() writes the whole backing array regardless of position and limit, and
                // only works for array-backed, writable buffers.
                myTelnetOutputStream.write( pTCPDataSendRequest.array() );
                myTelnetOutputStream.write( 10 );
                myTelnetOutputStream.flush();
            }
            catch (IOException e)
            {
                myLogger.debug( "Failed to write command " + pTCPDataSendRequest + "to TelnetOutputStream" );
                throw new TelnetException("Failed to send command.");
            }

        }
    }





    /**
     * Starts the polling thread that fills myReceivedMessage; called from open only while read is
     * false.
     */
    private void read()
    {
        read = true;

        Thread readThread = new Thread( "TelnetClientRead" )
        {
            @Override
            public void run()
            {
                myReceivedMessage.setLength( 0 );
                while ( read )
                {
                    // Stays 0 when nothing is available, so that pass appends nothing and the loop
                    // polls again without waiting.
                    char aReceivedByte = 0;
                    try
                    {
                        if (myTelnetInputStream != null && myTelnetInputStream.available() > 0)
                        {
                            
                             aReceivedByte = (char)myTelnetInputStream.read();
                        }
                        
                        // Zero bytes count as "no data", so a NUL character from the server is
                        // never appended.
                        if (aReceivedByte > 0)
                        {
                            // startTimer is called again for every received byte, always with the
                            // same listener and 1000 ms.
                            TimerService.getInstance().startTimer( myMessageListener, 1000 );
                            myReceivedMessage.append( aReceivedByte );
                        }

                    }
                    catch (IOException e)
                    {
                        // A read error is only logged; the loop keeps running until close clears
                        // read.
                        myLogger.debug( "Failure in read.", e );
                    }
                }
            }
        };
        readThread.start();
    }

    
    /**
     * Method adds listener for telnet messages
     * 
     * @param pTelnetListener
     * 
     */
    @Override
    public void addTelnetListener( OperationTelnetListener pTelnetListener )
    {
        // Duplicates, judged by equals, are ignored.
        if ( !myListeners.contains( pTelnetListener ) )
        {
            myListeners.add( pTelnetListener );
        }
    }

    /**
     * Method removes listener for telnet messages
     * 
     * @param pTelnetListener
     */
    @Override
    public void removeTelnetListener( OperationTelnetListener pTelnetListener )
    {
        if ( myListeners.contains( pTelnetListener ) )
        {
            myListeners.remove( pTelnetListener );
        }
    }

    /**
     * Runs when the timer started by the read thread fires and turns the buffered bytes into one
     * message.
     */
    class MessageTimerListener implements ActionListener
    {

        public void actionPerformed( ActionEvent pE )
        {
            TimerService.getInstance().stopTimer( myMessageListener );
            String aString = myReceivedMessage.toString();
            // The length is taken before trimming, so the delete below removes whitespace too;
            // "ok\r\n" has length 4 and is delivered as "ok", then characters 0 to 4 are deleted,
            // while bytes appended after toString stay.
            int aLength = aString.length();
            
            if ( aString != null && !aString.equals( "" ) )
            {
                aString = aString.trim();
                // If the trimmed text equals the last command sent, for example "ver" after
                // send("ver"), it is logged as an echo and listeners are not told.
                if ( !sentMessage.equals( aString ) )
                {
                    myLogger.debug( "RECEIVED from Telnet: " + aString );
                    
                    try
                    {
                        // An exception from one listener ends the loop, so later listeners miss
                        // that message.
                        for ( OperationTelnetListener aTelnetListener : myListeners )
                        {
                            aTelnetListener.messageReceived( aString );
                        }
                    }
                    catch ( Exception e )
                    {
                        myLogger.debug( "Exception while informing listeners", e );
                    }
                    myReceivedMessage.delete( 0, aLength );
                    
                }
                else
                {
                    myLogger.debug( "RECEIVED just echo from Telnet: " + aString );
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.telnet.OperationTelnetClient#getPCIPAddress()
     */
    public String getPCIPAddress()
    {
        // Requires a prior open, since mySocket is null until then.
        return mySocket.getLocalAddress().getHostAddress();
    }


    public boolean isConnected()
    {
       // isConnected stays true after the socket is closed, so isClosed must also be checked.
       return mySocket.isConnected() && !mySocket.isClosed();
        
    }

}
