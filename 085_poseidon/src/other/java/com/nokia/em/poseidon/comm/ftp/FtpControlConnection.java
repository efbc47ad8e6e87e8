package com.nokia.em.poseidon.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * <P>
 * This is an extended class of {@link FtpConnection} and is used for establishing a FTP connection, aborting a connection and fetching remote and local address. Additionally, this can send or receive the FTP related commands using {@link PrintWriter} or {@link BufferedReader} and allows to parse the FTP returned message response.
 * </P>
 */
public class FtpControlConnection extends FtpConnection
{

    private static final String[] strings;

    // Decodes the obfuscated message strings.
    static
    {
        String[] encoded = { "", "", "", "" };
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
                        key = 58;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * <P>
     * A reader used to read the FTP reply String from a {@link Socket}.
     * </P>
     */
    protected BufferedReader reader;

    /**
     * <P>
     * An instance of PrintWriter that will be used by the methods defined in this class to send FTP commands over through a {@link Socket}.
     * </P>
     */
    protected PrintWriter writer;

    /**
     * <P>
     * A constructor that helps in creating a local instance of FtpControlConnection and then opens a reader and writer stream.
     * </P>
     *
     * @param host
     *            - a host, which will be used to initialize the socket() by invoking the super constructor
     * @param port
     *            - a port, which will be used to initialize the socket() by invoking the super constructor
     * @throws IOException
     *             - whenever there is a problem establishing a FTP control connection to a server, an exception will be thrown
     */
    public FtpControlConnection(String host, int port) throws IOException
    {
        super(host, port);
        openStreams();
    }

    /**
     * <P>
     * Sends a FTP command by using a {@link PrintWriter} over to server via {@link Socket}.
     * </P>
     *
     * @param command
     *            - a {@link FtpCommand} whose {@link String} form will be printed on the stream provided by a {@link PrintWriter}
     * @throws IOException
     *             - whenever there are any problems while sending or receiving data through a socket connection
     */
    public void sendCommand(FtpCommand command) throws IOException
    {
        try
        {
            writer.print(command.toString() + carriageReturn + lineFeed);
            if (writer.checkError())
            {
                throw new IOException(strings[3]);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    /**
     * <P>
     * Reads the and parses the FTP reply String and stores the received result into a new instance of {@link FtpReply}.
     * </P>
     *
     * @return a new instance of {@link FtpReply} constructed from the parsed FTP message response, or null if the first reply line is missing or too short
     * @throws IOException
     *             - an exception is thrown whenever there is a problem receiving the message response from a remote server
     * @throws FtpException
     *             - this exception is thrown whenever the connection is aborted while waiting for the reply
     */
    public FtpReply readReply() throws IOException, FtpException
    {
        String code = "";
        String text = "";
        boolean more = false;
        try
        {
            String line = null;
            while (!this.aborted)
            {
                try
                {
                    line = reader.readLine();
                    break;
                }
                catch (InterruptedIOException ignore)
                {
                    // read timed out; retry unless aborted
                }
            }
            if (this.aborted)
            {
                throw new FtpAbortException(strings[0]);
            }

            text = line;
            if ((line != null) && (line.length() >= 4))
            {
                code = line.substring(0, 3);
                more = (line.charAt(3) == '-');
            }
            if ((line == null) || (line.length() < 4) || FtpException.verbose)
            {
                Logger.getLogger(this.getClass()).warn(strings[1] + line);
                return null;
            }
        }
        catch (FtpAbortException ex)
        {
            throw ex;
        }
        catch (Throwable e)
        {
            throw new IOException(e.getMessage());
        }
        try
        {
            text = readContinuation(more, text, code);
        }
        catch (Throwable e)
        {
            throw new IOException(e.getMessage());
        }
        FtpReply reply = new FtpReply(code, text);
        return reply;
    }

    /**
     * <P>
     * Closes the reader and writer streams by invoking super class method's closeReader() and closeWriter(), respectively and sets the respective field to null.
     * </P>
     */
    @Override
    public void disconnect()
    {
        closeReader(reader);
        reader = null;
        closeWriter(writer);
        writer = null;
        super.disconnect();
    }

    /**
     * <P>
     * Opens reader and writer stream.
     * </P>
     *
     * @throws IOException
     *             - whenever there is an issue creating a reader or writer stream, throws an exception
     * @see InputStream
     * @see OutputStream
     */
    private void openStreams() throws IOException
    {
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        writer = new PrintWriter(socket.getOutputStream());
    }

    /**
     * <P>
     * A local method that is invoked appropriate only when the received string is a multi line, to read all the text that appear on the FTP server's message response.
     * </P>
     *
     * @param more
     *            - this boolean flag informs the method whether a multiline String has reached the end or not
     * @param text
     *            - parsed string that was read from the server
     * @param code
     *            - the reply code whose line with a following space ends the multi line reply
     * @return returns the text string
     * @throws Exception
     *             whenever there is a problem reading the FTP message response from a remote server, an exception is thrown.
     */
    private String readContinuation(boolean more, String text, String code) throws Exception
    {
        String line = "";
        String sep = System.getProperty(strings[2]);
        StringBuffer sb = new StringBuffer();

        sb.append(text);
        boolean len = more;
        // when the flag is set, the first line is read before checking for more lines
        boolean check = !FtpException.verbose;
        while (true)
        {
            boolean gotLine = false;
            if (check)
            {
                if (!len)
                {
                    return sb.toString();
                }
            }
            else
            {
                try
                {
                    line = reader.readLine();
                    gotLine = true;
                }
                catch (InterruptedIOException ignore)
                {
                    // read timed out; retry unless aborted
                }
            }
            if (!gotLine && !this.aborted)
            {
                check = false;
                continue;
            }
            if (this.aborted)
            {
                throw new FtpAbortException(strings[0]);
            }
            // end of stream: the server closed the connection before the last line
            if (line == null)
            {
                throw new IOException("Connection lost");
            }
            sb.append(sep);
            sb.append(line);
            if ((line != null) && (line.length() >= 4))
            {
                String code2 = line.substring(0, 3);
                if ((code2.compareTo(code) == 0) && (line.charAt(3) == ' '))
                {
                    len = false;
                }
            }
            check = true;
        }
    }
}
