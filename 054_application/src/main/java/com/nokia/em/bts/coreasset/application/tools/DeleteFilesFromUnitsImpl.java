/*
 * Cleans files off units behind one or more BTS nodes by driving a telnet session and, from inside
 * it, ftp sessions. For each node it enables direct access, logs in over telnet and pings six
 * fixed private addresses. For each address that answers, it opens ftp and logs in, retrying with
 * a second credential pair on a 530 reply. It then deletes the given directory tree and the .jar
 * and .img files in /rom, and quits. All commands go through sendMessage, which sends one line and
 * blocks until messageReceived stores the reply in telnetResponse; nodes are handled one at a
 * time.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.application.telnet.OperationTelnetClient;
import com.nokia.em.bts.coreasset.application.telnet.OperationTelnetClientImpl;
import com.nokia.em.bts.coreasset.application.telnet.OperationTelnetListener;
import com.nokia.em.bts.coreasset.application.telnet.TelnetException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 *
 * This class implements the interface DeleteFilesFromUnits
 * and offers a method for deleting files from WRANCB units.
 */
public class DeleteFilesFromUnitsImpl extends Tool implements DeleteFilesFromUnits, OperationTelnetListener {

	private String toolName = "File Eraser";
	private String versioInfo= " version 1.0";
	private String myLogFileName = "";
	/**
	 * Holds only the latest reply; sendMessage clears it before each command, and every check
	 * reads it right after.
	 */
	private String telnetResponse = "";
	private OperationTelnetClient telnet = null;
	/**
	 * Tried in this order on each node; an address counts as alive only when its ping reply
	 * contains "is alive".
	 */
	private String[] privateIpAdresses = { "192.168.255.1",
										   "192.168.255.2",
										   "192.168.255.3",
										   "192.168.255.4",
										   "192.168.255.5",
										   "192.168.255.6" };

	/**
	 *
	 * @param logFileName
	 */
	public DeleteFilesFromUnitsImpl( final String logFileName ) {
		super( logFileName );
		myLogFileName = logFileName;
	}
	
	public boolean deleteFilesFromUnits( final List<BTSInformation> btsInformations, final String user, final String pass, final String directoryToDelete, final int delay ) {

        myDelay = delay;
        
        boolean returnValue = true;
        logWriter = new LogWriter(errorLogPath, true, logPath, true);

        logWriter.setErrorBufferText(System.getProperty("line.separator") + toolName + ", errors occurred, " + new Date());

        logWriter.logInfo(toolName + versioInfo);

        for (BTSInformation btsInformation : btsInformations) {
                String address = btsInformation.getBTSAddress();
                String userName = btsInformation.getUserName();
                String password = btsInformation.getPassword();
                
                // Per-entry credentials take priority; an empty one falls back to the shared user
                // or pass argument.
                if (userName.equalsIgnoreCase("")) {
                        userName = user;
                }

                if (password.equalsIgnoreCase("")) {
                        password = pass;
                }

                try {
                        // Resolved only to validate the address; an unknown host is logged, marks
                        // the result false, and the loop moves on.
                        InetAddress.getByName(address); //Check if ip is valid
                        
                        if (!deleteFilesFromUnitsOperation(address, userName, password, directoryToDelete)) {
                                returnValue = false;
                        }
                        
                } catch (UnknownHostException uhE) {
                        logWriter.logError("Unknown host '" + address + "'. Cannot connect.");
                        returnValue = false;
                }
        }

        logWriter.logInfo("Finished.");
        logWriter.closeWriters();
        // The process ends here with 0, whatever the per-node results were.
        exit(0);
        
		return returnValue;

	}

	/**
	 * {@inheritDoc}
	 */
	public boolean deleteFilesFromUnits( final String IPFileName, final String user, final String pass, final String directoryToDelete, final int delay ) {

		try {
			// The file is turned into BTSInformation entries and handed to the list overload,
			// which sets up logging.
			List<BTSInformation> btsInformations = readIPAddresses( IPFileName );
			return deleteFilesFromUnits( btsInformations, user, pass, directoryToDelete, delay );

		} catch ( final IOException ioE ) {
			// A read failure happens before the list overload could create its writer, so one is
			// made here with no info log path; the run still exits with 0.
			logWriter = new LogWriter(errorLogPath, true, null, true);
			logWriter.logInfo(toolName);
			logWriter.logError(". Cannot read ip file " + IPFileName + ": " + ioE);
			logWriter.closeWriters();
			exit(0);
		}

		return false;
	}


	private boolean deleteFilesFromUnitsOperation( final String ipAddress, final String user, final String pass, String directoryToDelete ) {

		//Handles login operations, such as reservation, loging and connecting to the node
		//Returns true if successfull.
		DirectAccessImpl directAccessImpl = new DirectAccessImpl( myLogFileName );
		// The telnet session runs only when direct access was enabled; disconnectBTS below runs in
		// both cases.
		if ( directAccessImpl.enableDirectAcess( ipAddress, user, pass ) ) {
			try {
				telnet = new OperationTelnetClientImpl();

				// The monitor is held for the whole session, so a reply cannot be stored and
				// notified before sendMessage starts waiting; wait releases the monitor, which
				// lets messageReceived in.
				synchronized (this) {
				    //open the telnet connection. Listeners will handle responses.
			        telnet.addTelnetListener(this);
			        // The listener is added before open, so replies from the start of the session
			        // reach messageReceived.
			        telnet.open(ipAddress);

			        //Send message of username
			        sendMessage( user );

			        //send password
			        sendMessage( pass );

			        //Try if unit is pinged
			        for ( int i=0; i < privateIpAdresses.length ; i++ ) {
				        logWriter.logInfo( "Checking if "+ privateIpAdresses[i] +" is alive" );
			        	sendMessage( "ping "+privateIpAdresses[i] );
			            if(telnetResponse.contains("is alive")){ //for ex. "192.168.255.3 is alive"

			            	logWriter.logInfo( privateIpAdresses[i] + " is alive, opening FTP" );

				            //ftp active unit
			            	sendMessage("ftp "+privateIpAdresses[i] );
				            sendMessage(user);
				            sendMessage(pass);

				            // 530 is the ftp reply for a failed login. The second try replaces the
				            // stored reply, so the check below looks at the answer to the last
				            // password sent.
				            if(telnetResponse.contains("530")){ //login incorrect
				                sendMessage("quit");
				            	//try wcdma username and password
				            	sendMessage("ftp "+privateIpAdresses[i] );
				            	sendMessage("FTP_USER_PLACEHOLDER");
				            	sendMessage("FTP_PASSWORD_PLACEHOLDER");
				            }

				            if(!telnetResponse.contains("530")){ //FTPs are ok still
					            //Delete following paths and their contents.
					            //If path doesn't exist an information notice will be written.
						        deleteFiles( directoryToDelete );
						        // Only .jar and .img files in /rom are removed; the suffix test
						        // ignores case.
						        deleteFiles( "/rom", ".jar" );
						        deleteFiles( "/rom", ".img" );
				            }else{
					            //error
					            logWriter.logError( "Cannot connect "+privateIpAdresses[i] );
				            }

				            //close ftp
				            sendMessage("quit");
			            }
			       }
				}

			    //close the telnet connection
		        telnet.close();

		    } catch (Exception e) {
		    	// Any failure, including a reply timeout, ends this node's session; the node is
		    	// still disconnected below.
		    	logWriter.logError( "Exception occured during operation: " + e.getMessage() );

		    }
		}

		//Disconnect from the Node
		directAccessImpl.disconnectBTS();

		return false;
	}

	private void deleteFiles( final String directory, final String suffix ) throws Exception {
        ArrayList<String> files = new ArrayList<String>();
        String fileOrDirectory = null;

        // After cd, a reply containing "No such file or directory" means the directory is absent,
        // and nothing is deleted.
        sendMessage( "cd " + directory );

        // This check catches any reply that contains this text, including one with a prompt or
        // echo around it.
        if ( telnetResponse.contains( "No such file or directory" ) ) {
        	logWriter.logInfo( "No such directory: " + directory );
        	return;
        }

        sendMessage( "ls" );

        // Each line of the ls reply is checked, and the name is the text after the last space; for
        // example, "-rw-rw-rw- 1 root 512 app.jar" gives "app.jar". Only lines with -rw-rw-rw- and
        // the suffix are deleted; other lines are logged at debug level and skipped.
        StringTokenizer telnetResponseTokenizer = new StringTokenizer(telnetResponse, "\n");
        while ( telnetResponseTokenizer.hasMoreTokens() ) {
            fileOrDirectory = telnetResponseTokenizer.nextToken();
            if ( fileOrDirectory.contains( "-rw-rw-rw-" ) && fileOrDirectory.toLowerCase().trim().endsWith( suffix.toLowerCase() ) ) {
                files.add( fileOrDirectory.substring( fileOrDirectory.lastIndexOf( " " ), fileOrDirectory.length() ).trim() );
            } else {
                Logger.getLogger( getClass() ).debug("Token is not ending with " + suffix + ", skipping " + fileOrDirectory);
            }
        }

        for ( String string : files ) {
            sendMessage( "delete " + string );
        }
	}

    /**
     * Deletes files from given data directory.
     * Important to note that subdirectories are removed completely recursively.
     * @param directoryToDelete directory to clean, e.g. /bts/dtmp
     * @throws Exception Error in running the deleting process.
     */
    private void deleteFiles( String directoryToDelete ) throws Exception {

	        ArrayList<String> directories = new ArrayList<String>();
	        ArrayList<String> files = new ArrayList<String>();
	        String fileOrDirectory = null;

	        sendMessage( "cd " + directoryToDelete );

	        if ( telnetResponse.contains( "No such file or directory" ) ) {
	        	logWriter.logInfo( "No such directory: " + directoryToDelete );
	        	return;
	        }

	        sendMessage( "ls" );

	        StringTokenizer telnetResponseTokenizer = new StringTokenizer(telnetResponse, "\n");
	        while ( telnetResponseTokenizer.hasMoreTokens() ) {
	            fileOrDirectory = telnetResponseTokenizer.nextToken();
	            // Only entries listed with drwxrwxrwx count as directories, and only -rw-rw-rw-
	            // entries count as files; other lines are skipped.
	            if ( fileOrDirectory.contains( "drwxrwxrwx" ) ) {
	                directories.add( fileOrDirectory.substring( fileOrDirectory.lastIndexOf( " " ), fileOrDirectory.length() ).trim() );
	            } else if ( fileOrDirectory.contains( "-rw-rw-rw-" ) ) {
	                files.add( fileOrDirectory.substring( fileOrDirectory.lastIndexOf( " " ), fileOrDirectory.length() ).trim() );
	            } else {
	                Logger.getLogger( getClass() ).debug("Token is not file or directory, skipping " + fileOrDirectory);
	            }
	        }

	        // Files are deleted first, and then each subdirectory is emptied through a recursive
	        // call.
	        for ( String string : files ) {
	            sendMessage( "delete " + string );
	        }

	        //Recursive call to delete all files and directories from every subdirectory.
	        for ( String string : directories ) {
	            // Example: a directory "a" under /bts/dtmp is emptied as /bts/dtmp/a. cd then
	            // returns to /bts/dtmp, because the recursion left the session inside "a", and
	            // rmdir a follows.
	            deleteFiles( directoryToDelete + "/" + string );
	            sendMessage( "cd " + directoryToDelete );
	            sendMessage( "rmdir " + string );
	        }
	    }

	/**
	 * <p>Sends a message to the telnet server & waits for the response
	 * for 60 seconds.
	 * @param command command to send
	 * @throws TelnetException telnetResponse is empty
	 */
	private void sendMessage(String command) throws TelnetException,
			InterruptedException {
		// Cleared before sending, so an earlier reply cannot be taken for this one.
		telnetResponse = "";
		telnet.send(command);
		synchronized (this) {
			// Waits up to 60000 ms (60 s). Any incoming message wakes it, so the reply checked is
			// whatever is stored when it wakes. If the reply is still empty afterwards, a
			// TelnetException is thrown.
			wait(1000 * 60);
		}
		if (telnetResponse.length() == 0) {
			throw new TelnetException("Response timed out");
		}
	}

	public void messageReceived(String message) {
		synchronized (this) {
			// Each message replaces the previous one and wakes the waiting sendMessage.
			telnetResponse = message;
			this.notify();
		}
	}

}
