package com.nokia.em.poseidon.comm.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/** This class is, as the name implies, the control channel for an FTP communication session. This class contains
 * the methods for sending data to the FTP server as well as reading the result of a sent command */
public class FtpControlConnection extends AbstractFtpConnection {
    protected BufferedReader reader;
    protected PrintWriter writer;

    /** Text table, stored XOR-encoded. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public FtpControlConnection(String host, int port) throws IOException {
        super(host, port);
        openStreams();
    }

    /**
     * This sends an instance of the FtpCommand class to the server via the control
     * connections output stream.
     * @param ftpCommand Instance of the FtpCommand class. This contains the actual command.
     * @throws IOException Thrown if the outputstream's PrintWriter reports an error.
     */
    public void send(FtpCommand ftpCommand) throws IOException {
        try{
        	writer.print( ftpCommand.toString() + CR + LF );
            if( writer.checkError() ) {
                throw new IOException(STRINGS[2]);
            }
        } catch(IOException e){
        	throw e;
        }            
    }


    /**
     * This reads the result of an FTP command from the input stream of the servers socket.
     * @return An instance of the FtpReply class, containing the 3 digit reply code and the textual
     * reply string.
     * @throws IOException Throw on any I/O error.
     */    
    public FtpReply readReply() throws IOException, FtpException {
    	boolean endlooping = FtpException.retry;    	
    	boolean isMultilineResponse = false;
        String code = "";
        String textualResponse = "";
        String firstResponse = "";
        
        try {
            String line = null;

            // Cycle read loop
            while( ! aborted ) {
                try {
                    line = reader.readLine();
                } catch( InterruptedIOException ex ) {
                    if(endlooping)
                    	break;
                    else  continue;
                }
                break;
            }

            // Assert result of the input stream retrieval
            if( aborted ) {
                throw new AbortException(STRINGS[0]);
            }
            
            firstResponse = firstResponse + line;
            if( null != line && line.length() >= 4) {
	            // Parse the line being read for the response code.
	            code = line.substring(0, 3);
	            // Check the line for multiline response indicator ('-')
	            isMultilineResponse = (line.charAt(3) == '-');
            }
            if( null == line || line.length() < 4 || endlooping ) {
        		Logger.getLogger(getClass()).warn(STRINGS[1] + line);
        		return null;
        	}
        } catch(AbortException e){
        	throw e;
        }catch( Throwable t ) {
            throw new IOException( t.getMessage() );
        }
        
        try{
        	textualResponse = readMultiline(isMultilineResponse, firstResponse, code);
        }catch( Throwable t ) {
            throw new IOException( t.getMessage() );
        }
                       
        // Construct an instance of the FtpReply class and return it
        return new FtpReply(code, textualResponse);
    }

    @Override
    public void close() {
        closeQuietly(reader);
        reader = null;
        closeQuietly(writer);
        writer = null;
        super.close();
    }

    /**
     * This initiates the inputstream and outputstream for the control connection.
     * Throws and IOException if stream initialization fails.
     * @throws IOException Thrown on an I/O error with the streams.
     */
    private void openStreams() throws IOException {
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        writer = new PrintWriter(socket.getOutputStream());        
    }

    /**
     * This method reads lines until the complete multiline response has been read from the stream.
     * @param isMultiline Boolean value indicating if the response from the server is multiline.
     * @param originalResponse The current content of the responsestring containing parts of a multi-line response.
     * @param code The 3 digit response code indicating the type of response align with a control connection command.
     * @return A String containing the full multiline response from the server.
     * @throws IOException Thrown on an I/O related error.
     */
    private String readMultiline(boolean isMultiline, String originalResponse, String code) throws Exception {
    	boolean endlooping = FtpException.retry;
        String multiResponse = originalResponse;
        String line = "";
        String current_line = "";

        // Separator placed between the lines of the response
        String CRLF_MULTI = System.getProperty(STRINGS[4]);
        
       StringBuffer strbuff = new StringBuffer();
       strbuff.append(multiResponse);        

        // Cycle read loop
        while( isMultiline ) {

            while( ! aborted ) {
                try {
                    line = reader.readLine();
                } catch( InterruptedIOException ex ) {
                    if(endlooping)
                    	break;
                    else  continue;
                }
                break;
            }

            // Assert result of the input stream retrieval
            if( aborted ) {
                throw new AbortException(STRINGS[3]);
            }
            // end of stream: the server closed the connection before the last line
            if( null == line ) {
                throw new IOException("Connection lost");
            }

            // Add the newly read line
            strbuff.append(CRLF_MULTI);
            strbuff.append(line);

            // If it's the last line of the multiline response then the fourth character will be a blank (' ')
            if( null != line && line.length() >= 4) {
	            // Grab the response type from the line
	             current_line = line.substring(0, 3);
	            if( ((current_line.compareTo(code)) == 0) && line.charAt(3) == ' ' ) {
	                isMultiline = false;
	                if(endlooping)
                		break;
	            }
            }
       }          
        
        return strbuff.toString();
    }

    /** Decodes one entry of the text table by XOR with a repeating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
