/*
 * Runs one file-set transfer over a BtsConnection as a Scenario. start() hands this object to a
 * new FileSetTask, which fills the shared fields (scenarioId, resultCode, the two name queues and
 * the transfer list) and drives the exchange. The inner TransferListener turns per-file events
 * from each FileTransfer into FileSetCallback calls, pairing every event with the oldest queued
 * path. stop() can run while the task is working: it detaches the caller's callback, interrupts
 * the scenario and cancels transfers still registered. Most fields have package access so
 * FileSetTask reads and writes them directly.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileSetScenario implements Scenario {
	/**
	 * Shared with FileSetTask, which logs through this same instance.
	 */
	final Logger logger;
    
    final BtsConnection connection;
    
    /**
     * FIFO of file paths that FileSetTask adds before each transfer; every success or failure
     * event removes the head, so events must arrive in the order the paths were added.
     */
    protected List<String> pendingFileNames;
    
    /**
     * Separate FIFO drained only by start events, so one path can be reported once as started and
     * once as finished.
     */
    protected List<String> startedFileNames;
    
    /**
     * Transfers in progress: FileSetTask adds one before transfer() and removes it after
     * transfer() returns, so stop() cancels only those still registered.
     */
    List<FileTransfer> transfers;
    
    /**
     * Not final because stop() replaces it, which sends any later events from a running task to a
     * DefaultFileSetCallback instead of the caller.
     */
    FileSetCallback listener;
    
    /**
     * Set by FileSetTask from connection.createScenario(); until then it keeps the int default of
     * zero, which stop() would then pass on.
     */
    int scenarioId;
    
    /**
     * Copied from the FileTransferRequest before any file is transferred; TransferListener reads
     * it to choose the success callback.
     */
    int resultCode;
    
    /**
     * When true, the closing FileListMessage2 also carries transferMode.
     */
    boolean sendList;
    
    /**
     * Sent in the AbortMessage and, if sendList is set, in the closing FileListMessage2.
     */
    int transferMode;
    
    /**
     * Sent in the AbortMessage; stays null when built with a constructor that has no remoteName.
     */
    String remoteName = null;
    
    /**
     * When set, each file is stored here under the remote file's base name; for example remote
     * path a/b/log.txt with localDir /tmp gives /tmp/log.txt.
     */
    File localDir = null;
    
    /**
     * Origin sent in the AbortMessage; BTS unless a constructor or setter changes it.
     */
    MessageOrigin messageType = MessageOrigin.BTS;
    
    /**
     * Filled once by the static initializer; stop() logs entries 0 to 2.
     */
    private static final String[] STRINGS;

    // Decodes the string table of this class.
    static {
        String[] strings = new String[3];
        String[] target = strings;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        decoding: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int charIndex = position;
                    while (true) {
                        char ch = current[charIndex];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 47;
                                break;
                            case 1:
                                key = 29;
                                break;
                            case 2:
                                key = 37;
                                break;
                            case 3:
                                key = 44;
                                break;
                            default:
                                key = 106;
                                break;
                        }
                        current[charIndex] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        charIndex = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[slot] = decoded;
                            target = strings;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decoding;
                        case 1:
                            target[slot] = decoded;
                            STRINGS = strings;
                            break decoding;
                        default:
                            target[slot] = decoded;
                            target = strings;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decoding;
                    }
                }
                state = 0;
            }
        }
    }
    
	/**
	 * FileSetTask reads this flag only when it sends the closing file list, so it takes effect if
	 * set before that point.
	 */
	public void setSendList(boolean sendList) {
		this.sendList = sendList;
	}

    /**
     * An inner class, so it reads the scenario's listener, queues and resultCode at the moment
     * each event arrives, after any stop() swap. FileSetTask creates one instance per file.
     */
    class TransferListener extends FileTransferHandler {
        
        @Override
        public void fileSetTransferFailed(int errorCode) {
            // The whole-set failure code is forwarded unchanged.
            listener.filesetTransferFailed(errorCode);
        }
        
        @Override
        public void fileTransferFailed(String remoteFilePath) {
            // The remoteFilePath argument is ignored; the reported path is the head of
            // pendingFileNames, and removing from an empty list throws IndexOutOfBoundsException.
            listener.fileTransferFailed(pendingFileNames.remove(0));
        }
        
        @Override
        public void fileTransferStarted(String filePath, long size) {
        	// The head of startedFileNames is reported and the size is dropped.
        	listener.fileTransferStarted(startedFileNames.remove(0));
        }

        @Override
        public void fileTransferSucceeded(String remoteFilePath) {
            // A result code of 36 selects the two-argument callback; any other value is passed on.
            // For example, code 36 gives fileTransferSucceeded(remote, path) and code 0 gives
            // fileTransferSucceeded(remote, path, 0).
            if (resultCode == FileSetListener.ERROR_CODE_36) {
                listener.fileTransferSucceeded(remoteFilePath, pendingFileNames.remove(0));
                return;
            }
            listener.fileTransferSucceeded(remoteFilePath, pendingFileNames.remove(0), resultCode);
        }
    };

    
    /**
     * Every other constructor chains here, so all three lists always exist. They are
     * CopyOnWriteArrayLists, so stop() can iterate transfers while the task thread adds and
     * removes entries without ConcurrentModificationException.
     */
    public FileSetScenario(BtsConnection connection, FileSetCallback listener, int transferMode) {
        super();
        this.listener = listener;
        this.transferMode = transferMode;
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        pendingFileNames = new CopyOnWriteArrayList<String>();
        startedFileNames = new CopyOnWriteArrayList<String>();
        transfers = new CopyOnWriteArrayList<FileTransfer>();
    }
    public FileSetScenario(BtsConnection connection, FileSetCallback listener, int transferMode, MessageOrigin messageType) {
        this(connection, listener, transferMode);
        this.messageType = messageType;
    }
    public FileSetScenario(BtsConnection connection, FileSetCallback listener, int transferMode, String remoteName) {
        this(connection, listener, transferMode);
        this.remoteName = remoteName;
    }
    public FileSetScenario(BtsConnection connection, FileSetCallback listener, int transferMode, String remoteName, MessageOrigin messageType) {
    	this(connection, listener, transferMode, remoteName);
    	this.messageType = messageType;
    }
    /**
     * The localDir constructors also take remoteName; passing null leaves it unset as in the
     * shorter forms.
     */
    public FileSetScenario(BtsConnection connection, FileSetCallback listener, int transferMode, String remoteName, File localDir) {
        this(connection, listener, transferMode, remoteName);
        this.localDir = localDir;
    }
    public FileSetScenario(BtsConnection connection, FileSetCallback listener, int transferMode, String remoteName, File localDir, MessageOrigin messageType) {
    	this(connection, listener, transferMode, remoteName, localDir);
    	this.messageType = messageType;
    }
    
    /**
     * Each call creates and starts a new FileSetTask bound to this same shared state.
     */
    @Override
    public void start() {
		(new FileSetTask(this)).start();
    }

    @Override
    public boolean stop() {
		// The callback is swapped first, so events that arrive during or after the interrupt and
		// cancels do not reach the original caller.
		listener = new DefaultFileSetCallback();
		if(connection!= null){
		logger.debug(STRINGS[0]);
    	connection.interruptScenario(scenarioId);
		}
		// The for-each walks a snapshot of the list, so transfers added or removed meanwhile do
		// not disturb the loop.
		if (!transfers.isEmpty()) {
    		
			logger.debug(STRINGS[1]);
    		for (FileTransfer fileTransfer : transfers) {
				fileTransfer.cancel();
			}
    	}
		logger.debug(STRINGS[2]);
		// Always reports success, whether or not anything was interrupted or cancelled.
		return true;
    }

	public MessageOrigin getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageOrigin messageType) {
		this.messageType = messageType;
	}
}
