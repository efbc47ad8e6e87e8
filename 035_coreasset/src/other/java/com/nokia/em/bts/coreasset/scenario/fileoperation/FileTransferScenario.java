/*
 * Sends a local file to the base station through a file transfer session and reports the outcome
 * to a FileOperationListener, and can also save that file into a snapshot. execute starts a
 * SendFileTask thread, which sets tempFile from the source, builds a ScenarioRequest carrying a
 * fixed value, an Adler-32 checksum or neither, sends it, waits up to responseTimeout for the
 * reply and maps the reply to a listener code. When a remote directory, save directory and file
 * name are all given, the constructor registers a SnapshotSaver that later writes tempFile under
 * the snapshot URL, so the send must have run first for tempFile to be set. The static
 * instanceCount is shared by all instances and changes what performSave reports.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferManager;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.data.SnapshotArgs;
import com.nokia.em.poseidon.util.file.FileLocator;

public class FileTransferScenario implements Scenario {

	 final Logger log = Logger.getLogger(getClass());

	final BtsConnection connection;
	int scenarioId;
	final FileOperationListener listener;

	String localPath;
	boolean checksumEnabled;
	File tempFile;
	private String remoteDir;
	private String saveDir;
	String fileName;
	/**
	 * -1 means no fixed value; any other value makes SendFileTask send it in place of a checksum.
	 */
	int fixedValue = -1;
	private static final int TIMEOUT_MS = 10000;
	/**
	 * Adler-32 values from this bound up to CHECKSUM_HIGH_BOUND are shifted down by
	 * CHECKSUM_OFFSET (2^32) in computeChecksum.
	 */
	private static final long CHECKSUM_LOW_BOUND = 2147483649l;
	private static final long CHECKSUM_HIGH_BOUND = 4294967296l;
	private static final long CHECKSUM_OFFSET = 4294967296l;

	/**
	 * Passed to receiveFromBTS as the wait for the reply; the five- and six-argument constructors
	 * leave it at -1.
	 */
	long responseTimeout;
	MessageTarget target = MessageTarget.BTS;
	/**
	 * Static, so one count serves every instance; it is raised only while
	 * CoreAssetFactory.callCount is non-zero and is read by SnapshotSaver.performSave.
	 */
	public static int instanceCount;

	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int scenarioId, String localPath, Boolean checksumEnabled) {
		// Delegates with no snapshot directories, so no SnapshotSaver is registered, and with a
		// timeout of -1.
		this(connection, listener, scenarioId, localPath, checksumEnabled, null, null, null, -1);
	}

	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int scenarioId, String localPath, Boolean checksumEnabled, MessageTarget target) {
		this(connection, listener, scenarioId, localPath, checksumEnabled, null, null, null, -1);
		// Set after delegation because the delegate constructor leaves the default BTS target.
		this.target = target;
	}

	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int scenarioId, String localPath, Boolean checksumEnabled, String remoteDir, String saveDir, String fileName, long responseTimeout) {
		this.connection = connection;
		this.scenarioId = scenarioId;
		this.listener = listener;
		this.localPath = localPath;
		// Unboxed here, so a null checksumEnabled throws NullPointerException.
		this.checksumEnabled = checksumEnabled;
		// A SnapshotSaver is registered only when all three snapshot values are non-null;
		// otherwise those fields stay null.
		if (remoteDir != null && saveDir != null && fileName != null) {
			this.saveDir = saveDir;
			this.remoteDir = remoteDir;
			this.fileName = fileName;
			CoreAssetFactory.addSnapshotListener(new SnapshotSaver());
		}
		this.responseTimeout = responseTimeout;
		if(!(CoreAssetFactory.callCount ==0)) instanceCount++;
	}

	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int scenarioId, String localPath, Boolean checksumEnabled, String remoteDir, String saveDir, String fileName, long responseTimeout, MessageTarget target) {
		this(connection, listener, scenarioId, localPath, checksumEnabled, remoteDir, saveDir, fileName, responseTimeout);
		this.target = target;
	}

	public FileTransferScenario(BtsConnection connection, FileOperationListener listener, int scenarioId, String localPath, Boolean checksumEnabled, int fixedValue, int responseTimeout) {
		// The int timeout widens to long; fixedValue is set afterwards, replacing the -1 the
		// delegate leaves.
		this(connection, listener, scenarioId, localPath, checksumEnabled, null, null, null, responseTimeout);
		this.fixedValue = fixedValue;
	}

	@Override
	public void execute() {
		// Returns at once; the transfer and every listener call happen on the SendFileTask thread,
		// which matches isAsynchronous returning true.
		new SendFileTask(this).start();
	}

	/**
	 * Runs one transfer for its scenario; c returns true on success and false on every failure
	 * path.
	 */
	class SendFileTask extends ScenarioThread {
		final FileTransferScenario scenario;

		SendFileTask(FileTransferScenario scenario) {
			this.scenario = scenario;
		}

		@Override
		protected Object c() {
			// In snapshot mode nothing is sent: the listener gets code 0x55 with -1 and an empty
			// text, and the task counts as successful.
			if( CoreAssetFactory.isSnapshotMode() ) {
				scenario.log.debug( messages[5] );
				scenario.listener.a( 0x55, -1, "" );
				return true;
			}
			
			try {
				String ip = scenario.connection.getLocalIPAddress();
				File src = new File( scenario.localPath );
				// tempFile is kept on the scenario because SnapshotSaver.performSave later reads
				// it; it is removed when the JVM exits.
				scenario.tempFile = new File( System.getProperty( messages[0] ) + CoreAssetFactory.DEFAULT_KEY + scenario.fileName );
				FileLocator.a( scenario.tempFile, src );
				scenario.tempFile.deleteOnExit();
				// This connection-level id shadows the field: it routes the request and the reply
				// and is deleted after the reply, while scenario.scenarioId travels inside the
				// ScenarioRequest.
				int scenarioId = scenario.connection.createScenario();
				FileTransferSession session = scenario.connection.getFileTransferFactory().c();
				session.a( new DefaultFileTransferManager(), src.getParent() );
				FileTransferRequest request = new FileTransferRequest( src.getName(), ip, session.c(), session.d().toCharArray() );
				try {
					// A port other than 21 is appended as text to request.b() and passed to
					// request.c; any exception here ends the task with false before a request is
					// sent and without a listener call.
					int port = session.a();
					if( port != 21 ) {
						request.c( request.b() + "" + port );
					}
				} catch( Exception e ) {
					scenario.log.error( messages[7], e );
					return false;
				}
				ScenarioRequest scenarioRequest = null;
				// A fixed value takes precedence over checksumEnabled and is sent without the
				// target; for example fixedValue 5 with checksumEnabled true sends 5 and never
				// reads the file for a checksum.
				if( scenario.fixedValue != -1 )
					scenarioRequest = new ScenarioRequest( scenarioId, request, scenario.scenarioId, scenario.fixedValue );
				else if( scenario.checksumEnabled ) {
					long checksum = scenario.computeChecksum( src );
					scenarioRequest = new ScenarioRequest( scenarioId, request, scenario.scenarioId, checksum, scenario.target );
				} else {
					scenarioRequest = new ScenarioRequest( scenarioId, request, scenario.scenarioId, scenario.target );
				}
				scenario.connection.sendToBTS( scenarioRequest );
				// Waits up to responseTimeout; the connection scenario is deleted whatever came
				// back.
				BtsMessage msg = scenario.connection.receiveFromBTS( scenarioId, scenario.responseTimeout );
				scenario.connection.deleteScenario( scenarioId );
				if( msg instanceof FileListMessage ) {
					FileListMessage response = (FileListMessage) msg;
					int result = response.u();
					// 0x24 is the success code; any other result is passed to the listener
					// unchanged together with the response's other two values.
					if( result == 0x24 ) {
						scenario.listener.a( scenario.localPath, response.v(), response.w() );
						session.b();
						scenario.log.debug( messages[4] + scenario.localPath );
						return true;
					} else {
						scenario.log.debug( messages[1] + result );
						scenario.listener.a( result, response.v(), response.w() );
						session.b();
						return false;
					}
				} else if( msg instanceof ErrorMessage ) {
					scenario.log.warn( messages[6] );
					scenario.listener.a( 0x44, -1, "" );
					session.b();
					return false;
				} else {
					scenario.log.error( messages[3] );
					scenario.listener.a( 0x1c, -1, "" );
					session.b();
					return false;
				}
			} catch( Exception e ) {
				// Any exception from the steps above maps to code 0x1e.
				scenario.log.error( messages[2] + e.getMessage() );
				scenario.listener.a( 0x1e, -1, "" );
				return false;
			}
		}

		// log texts are kept XOR-encoded and decoded once when the class is loaded
		private static final String[] messages = new String[8]; static {
char[] cs0 = "".toCharArray(); int i0 = 0; int len0 = cs0.length;
for(;;) { int k0; k0 = cs0[i0]; switch(i0 % 5){
		case 0: k0^=0x57; break;case 1: k0^=0x2E; break;case 2: k0^=0x7; break;case 3: k0^=0x4F; break;
		default: k0^=0x79; } cs0[i0] = (char)k0; i0++;
if( len0 <= i0 ) break;} messages[0] = new String( cs0 ).intern(); i0 = 0;
char[] cs1 = "".toCharArray();
len0 = cs1.length; for(;;) { int k1; k1 = cs1[i0]; switch(i0 % 5){
		case 0: k1^=0x57; break;case 1: k1^=0x2E; break;case 2: k1^=0x7; break;case 3: k1^=0x4F; break;
		default: k1^=0x79; } cs1[i0] = (char)k1; i0++;
if( len0 <= i0 ) break;} messages[1] = new String( cs1 ).intern(); i0 = 0;
char[] cs2 = "".toCharArray();
len0 = cs2.length; for(;;) { int k2; k2 = cs2[i0]; switch(i0 % 5){
		case 0: k2^=0x57; break;case 1: k2^=0x2E; break;case 2: k2^=0x7; break;case 3: k2^=0x4F; break;
		default: k2^=0x79; } cs2[i0] = (char)k2; i0++;
if( len0 <= i0 ) break;} messages[2] = new String( cs2 ).intern(); i0 = 0;
char[] cs3 = "".toCharArray();
len0 = cs3.length; for(;;) { int k3; k3 = cs3[i0]; switch(i0 % 5){
		case 0: k3^=0x57; break;case 1: k3^=0x2E; break;case 2: k3^=0x7; break;case 3: k3^=0x4F; break;
		default: k3^=0x79; } cs3[i0] = (char)k3; i0++;
if( len0 <= i0 ) break;} messages[3] = new String( cs3 ).intern(); i0 = 0;
char[] cs4 = "".toCharArray();
len0 = cs4.length; for(;;) { int k4; k4 = cs4[i0]; switch(i0 % 5){
		case 0: k4^=0x57; break;case 1: k4^=0x2E; break;case 2: k4^=0x7; break;case 3: k4^=0x4F; break;
		default: k4^=0x79; } cs4[i0] = (char)k4; i0++;
if( len0 <= i0 ) break;} messages[4] = new String( cs4 ).intern(); i0 = 0;
char[] cs5 = "".toCharArray();
len0 = cs5.length; for(;;) { int k5; k5 = cs5[i0]; switch(i0 % 5){
		case 0: k5^=0x57; break;case 1: k5^=0x2E; break;case 2: k5^=0x7; break;case 3: k5^=0x4F; break;
		default: k5^=0x79; } cs5[i0] = (char)k5; i0++;
if( len0 <= i0 ) break;} messages[5] = new String( cs5 ).intern(); i0 = 0;
char[] cs6 = "".toCharArray();
len0 = cs6.length; for(;;) { int k6; k6 = cs6[i0]; switch(i0 % 5){
		case 0: k6^=0x57; break;case 1: k6^=0x2E; break;case 2: k6^=0x7; break;case 3: k6^=0x4F; break;
		default: k6^=0x79; } cs6[i0] = (char)k6; i0++;
if( len0 <= i0 ) break;} messages[6] = new String( cs6 ).intern(); i0 = 0;
char[] cs7 = "".toCharArray();
len0 = cs7.length; for(;;) { int k7; k7 = cs7[i0]; switch(i0 % 5){
		case 0: k7^=0x57; break;case 1: k7^=0x2E; break;case 2: k7^=0x7; break;case 3: k7^=0x4F; break;
		default: k7^=0x79; } cs7[i0] = (char)k7; i0++;
if( len0 <= i0 ) break;} messages[7] = new String( cs7 ).intern();}
	}

	/**
	 * Reads the whole file through a CheckedInputStream one byte at a time so the Adler32 sees
	 * every byte, then returns the value in signed form.
	 */
	private long computeChecksum(File src) throws IOException {
		Adler32 checksum = new Adler32();
		CheckedInputStream reader = new CheckedInputStream( new FileInputStream( src ), checksum );

		int ch = reader.read();
		while( ch != -1 ) {
			ch = reader.read();
		}

		reader.close();
		long value = checksum.getValue();
		// values in the upper half of the unsigned 32-bit range are mapped to negative numbers
		if( value >= CHECKSUM_LOW_BOUND && value <= CHECKSUM_HIGH_BOUND ) {
			// For example 3000000000 becomes 3000000000 - 4294967296 = -1294967296, while
			// 2147483647 is returned unchanged.
			value -= CHECKSUM_OFFSET;
		}
		return value;
	}

	@Override
	public boolean isAsynchronous() {
		return true;
	}

	public MessageTarget getTarget()	{
		return target;
	}

	public void setTarget(MessageTarget target)	{
		this.target = target;
	}

	/**
	 * Registered by the constructor for snapshot saving; it reads the outer remoteDir, saveDir,
	 * fileName and tempFile, so it relies on SendFileTask having set tempFile.
	 */
	protected class SnapshotSaver implements SnapshotListener {
        private static final String saveErrorMessage;

        // the error text is kept XOR-encoded and decoded once when the class is loaded
        static {
        char[] cs0 = "".toCharArray();
    int i0 = 0; int len0 = cs0.length;
    for(;;) { int k0; k0 = cs0[i0]; switch(i0 % 5){
    		case 0: k0^=0x3B; break;case 1: k0^=0x2A; break;case 2: k0^=0x16; break;case 3: k0^=0x34; break;
    		default: k0^=0x2C; } cs0[i0] = (char)k0; i0++;
    if( len0 <= i0 ) break;} saveErrorMessage = new String( cs0 ).intern();}

        public void cancel( SnapshotProgress progress ) {
            progress.b( this );
        }

        public int getSavingPriority() {
            return 2;
        }

        /**
         * Offers only remoteDir as its task, whatever the arguments.
         */
        public Collection getSavingTasks( SnapshotArgs arg0 ) {
            List<String> tasks = new ArrayList<String>();
            tasks.add( remoteDir );
            return tasks;
        }

        public boolean isLocalisationRequired() {
            return false;
        }

        public void save( final String url, SnapshotArgs args,
                final SnapshotProgress sp ) {
            // Runs performSave on its own thread so that save returns at once.
            new ScenarioThread() {

                protected Object c() {
                    performSave( url, sp );
                    return null;
                }

            }.start();
        }

        private void performSave( String url, SnapshotProgress progress ) {
            try {
                // Progress calls use remoteDir as the key; this first one passes status 7 with the
                // 10-second TIMEOUT_MS.
                progress.a( remoteDir, 7, TIMEOUT_MS, isLocalisationRequired() );
                File filePath = new File( url + CoreAssetFactory.DEFAULT_KEY + saveDir );
                // mkdir returns false when the directory already exists, so exists() is checked
                // too.
                boolean done = filePath.mkdir();
                if( done || filePath.exists() ) {
                    FileLocator.a( new File( url + CoreAssetFactory.DEFAULT_KEY + saveDir + CoreAssetFactory.DEFAULT_KEY + fileName ), tempFile );
                    progress.a( remoteDir, 8, isLocalisationRequired() );
                    // When instanceCount is non-zero, status 4 follows the 8 even on success.
                    if( instanceCount != 0 ) {
                        progress.a( remoteDir, 4, isLocalisationRequired() );
                    }
                } else {
                    progress.a( remoteDir, 4, isLocalisationRequired() );
                }
            } catch( Exception e ) {
                progress.a( remoteDir, 4, isLocalisationRequired() );
                log.error( saveErrorMessage, e );
            }
            // Reached on every path, including after an exception.
            progress.a( this );
        }

        public void stopProcess( int arg0 ) {
        }

    }
}
