/*
 * Sends text commands over a socket and reads replies whose lines begin with a three-character
 * code, in FTP control-channel style. The constructor connects through the superclass and then
 * wraps the socket streams in a BufferedReader and a PrintWriter. sendCommand writes one
 * CRLF-terminated line. readReply reads one line, takes its code, and for a multiline reply hands
 * off to readResponseText, which collects lines until the closing one. destroy closes reader and
 * writer before the socket.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * ClientControlConnection represents a FTP control connection between the client and the server. It is used for sending
 * command and getting replys from the server.
 */
public class ClientControlConnection extends AbstractConnection
{
    protected BufferedReader myInputStream;

    protected PrintWriter myOutputStream;

    /**
     * Decoded once at class load: index 0 prefixes the short-reply warning, index 1 is the
     * send-failure message, and index 2 is the system property name used as the separator in
     * multiline replies.
     */
    private static final String[] messages =
    { decode( "" ), decode( "" ), decode( "" ) };

    public ClientControlConnection( String host, int port ) throws IOException
    {
        super(host, port);

        openStreams();
    }

    /**
     * Decodes an obfuscated string by xor-ing each character with a repeating five-value key.
     */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();

        for ( int i = 0; i < chars.length; i++ )
        {
            int key;
            // The key repeats every five characters, so characters 0 and 5 share one. XOR is its
            // own inverse, so applying decode twice restores the input.
            switch ( i % 5 )
            {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }

        // intern makes equal decoded strings share a single instance.
        return new String( chars ).intern();
    }

    public void sendCommand( FtpCommand command ) throws IOException
    {
        // The PrintWriter has no autoflush and never throws IOException. checkError flushes the
        // buffered command, which actually sends it, and reports whether any write has failed.
        myOutputStream.print( command.toString() + CR + LF );

        if( myOutputStream.checkError() )
        {
            throw new IOException( messages[1] );
        }
    }

    public FtpReply readReply() throws IOException
    {
        String replyString = "";
        String temp = "";
        String code = "";
        boolean multiline = false;

        try {
            replyString = myInputStream.readLine();
            
            temp = temp + replyString;
            
            // A line needs three code characters plus a marker: "220-Ready" gives code "220" with
            // multiline true, while "220 Ready" gives false. A null line at end of stream, or one
            // under four characters, is logged and yields null rather than an exception, so
            // callers must check for null.
            if ( replyString != null && replyString.length() >= 4 )
            {
                code = replyString.substring( 0, 3 );
                multiline = replyString.charAt( 3 ) == '-';
            }
            else
            {
                Logger.getLogger(getClass()).warn(messages[0] + replyString );
            
                return null;
            }
            
       
        } catch (Throwable th) {
            // Any Throwable from reading is rethrown as an IOException that carries only its
            // message.
            throw new IOException(th.getMessage());
        }
        
        try {
            // temp already holds the first line, so the reply text starts with it, and a
            // single-line reply comes back unchanged.
            replyString = readResponseText( multiline, temp, code );
        } catch (Throwable th) {
            throw new IOException(th.getMessage());
        }

        FtpReply reply = new FtpReply( code, replyString );

        return reply;
    }

    public void destroy()
    {
        // Reader and writer are closed and cleared before the superclass closes the socket, so a
        // repeated destroy hands only nulls to the helpers.
        closeReader( myInputStream );
        myInputStream = null;

        closeWriter( myOutputStream );
        myOutputStream = null;

        super.destroy();
    }

    private void openStreams() throws IOException
    {
        // Must run after the superclass has opened the socket, as the constructor ensures. Reply
        // text is decoded with the platform default charset.
        myInputStream = new BufferedReader( new InputStreamReader( mySocket
                .getInputStream() ) );
        myOutputStream = new PrintWriter( mySocket.getOutputStream() );
    }

    /**
     * Utility method for reading multi line responses.
     */
    private String readResponseText( boolean multiLine, String temp, String code ) 
        throws Exception
    {
        String text = "";
        
        String line = "";

        // Starting from multiLine means a single-line reply never enters the loop.
        boolean go = multiLine;

        String newLine = System.getProperty ( messages[2] );

        StringBuffer buffer = new StringBuffer();

        buffer.append( temp );

        while ( go )
        {
            line = myInputStream.readLine();

            buffer.append(newLine).append(line);

            if ( null == line )
            {
                // end of stream: no further lines can arrive
                go = false;
            }
            else if (line.length() < 4 || line.substring( 0, 3 ).compareTo( code ) != 0 )
            {
                // A line with another code, or under four characters, is treated as continuation
                // text. Only a matching code followed by a space ends the reply: with code "220",
                // "220-more" and "230 x" keep reading, while "220 done" stops.
                continue;
            }
            else if (line.charAt( 3 ) != ' ')
            {
                continue;
            }
            else
            {
                go = false;
            }
        }

        text = buffer.toString();

        return text;
    }

}
