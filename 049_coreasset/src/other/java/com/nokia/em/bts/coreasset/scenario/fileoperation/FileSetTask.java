/*
 * Runs one file-set exchange for a FileSetScenario in the background. It checks the global
 * transfer block, creates a scenario on the connection, sends an AbortMessage and expects a
 * FileTransferRequest listing files. Each listed file whose identifiers pass the checks is
 * transferred with a new TransferListener, and the rest are reported as failed. Paths that
 * transferred without exception go back in a FileListMessage2; after waiting for a reply the
 * scenario is deleted and the callback is told the set finished. Each early exit after
 * createScenario reports a fileset failure code and deletes the scenario. Exits return true, false
 * or null depending on the path taken.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AbortMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.message.FileTransferRequest;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class FileSetTask extends AsyncTask {
	final FileSetScenario scenario;
	
	private static final String[] STRINGS;

	// Decodes the string table of this class.
	static {
		String[] strings = new String[9];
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
								key = 80;
								break;
							case 1:
								key = 67;
								break;
							case 2:
								key = 45;
								break;
							case 3:
								key = 100;
								break;
							default:
								key = 65;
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
							target = strings;
							slot = 3;
							encoded = "";
							nextCase = 2;
							continue decoding;
						case 2:
							target[slot] = decoded;
							target = strings;
							slot = 4;
							encoded = "";
							nextCase = 3;
							continue decoding;
						case 3:
							target[slot] = decoded;
							target = strings;
							slot = 5;
							encoded = "";
							nextCase = 4;
							continue decoding;
						case 4:
							target[slot] = decoded;
							target = strings;
							slot = 6;
							encoded = "";
							nextCase = 5;
							continue decoding;
						case 5:
							target[slot] = decoded;
							target = strings;
							slot = 7;
							encoded = "";
							nextCase = 6;
							continue decoding;
						case 6:
							target[slot] = decoded;
							target = strings;
							slot = 8;
							encoded = "";
							nextCase = 7;
							continue decoding;
						case 7:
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
	
	FileSetTask(FileSetScenario s) {
		scenario = s;
	}
	
	@Override
	protected Object doInBackground() {
		// This check runs before a scenario is created, so the failure exit has nothing to delete.
		if (CoreAsset.isTransferBlocked()) {
			scenario.logger.debug(STRINGS[3]);
			scenario.listener.filesetTransferFailed(FileSetListener.ERROR_CODE_85);
			return true;
		}
		
		// Stored on the scenario so stop() can interrupt this exchange.
		scenario.scenarioId = scenario.connection.createScenario();
		AbortMessage message = new AbortMessage(scenario.scenarioId, scenario.transferMode, scenario.remoteName, scenario.messageType);
		
		if(!scenario.connection.sendToBTS(message)) {
			scenario.logger.error(STRINGS[6]);
			scenario.listener.filesetTransferFailed(FileSetListener.ERROR_CODE_37);
			scenario.connection.deleteScenario(scenario.scenarioId);
			return null;
		}
		
		BtsMessage response = scenario.connection.receiveFromBTS(scenario.scenarioId);
		
		// An error response ends the set with code 117.
		if ((response != null) && (response.isError())) {
				scenario.listener.filesetTransferFailed(117);
				scenario.connection.deleteScenario(scenario.scenarioId);
				scenario.logger.error(STRINGS[8]);
				return false;
			}
		else if(! (response instanceof FileTransferRequest)) {
			scenario.logger.error(STRINGS[4]);
			scenario.listener.filesetTransferFailed(FileSetListener.ERROR_CODE_28);
			scenario.connection.deleteScenario(scenario.scenarioId);
			return null;
		}
		
		FileTransferRequest request = (FileTransferRequest) response;
		// Stored before any transfer starts, so every TransferListener sees the same code.
		scenario.resultCode = request.getResultCode();
		List<FileTransferInfo> list = request.getFileInfos();
		
		// A missing or empty file list ends the set with code 66.
		if((list == null) || (list.size() <= 0)) {
			scenario.logger.error(STRINGS[2]);
			scenario.listener.filesetTransferFailed(FileSetListener.ERROR_CODE_66);
			scenario.connection.deleteScenario(scenario.scenarioId);
			return false;
		} else {
			// Only the first entry is passed to initFileTransfer, which runs once per set.
			FileTransferInfo info = list.get(0);
			ScenarioFactoryImpl.initFileTransfer(info);
		}
		
		Iterator<FileTransferInfo> iterator = list.iterator();

        List<String> requestFiles = new ArrayList<String>();
		while(iterator.hasNext()) {
			FileTransferInfo element = iterator.next();

            // An entry is reported as failed and skipped when its unit id, component id, cell ids
            // or file path is empty or equals, ignoring case, the matching string-table entry;
            // cell ids are compared in Arrays.toString form.
            if ((element.getUnitId().length() <= 0) || (element.getUnitId().equalsIgnoreCase(STRINGS[1]))
                    || (element.getComponentId().length() <= 0) || element.getComponentId().equalsIgnoreCase(STRINGS[0])
                    || (element.getCellIds().length <= 0) || Arrays.toString(element.getCellIds()).equalsIgnoreCase(STRINGS[5])
                    || (element.getFilePath().length() <= 0) || element.getFilePath().equalsIgnoreCase(STRINGS[7]))
            {
                scenario.listener.fileTransferFailed(element.getFilePath());
            } else {
                // Each file gets its own transfer object from the connection's factory.
                FileTransfer fileTransfer = scenario.connection.getFileTransferFactory().createFileTransfer();
                
                fileTransfer.setFileInfo(element);
                // Without localDir, no local path is set here.
                if (scenario.localDir != null) {
                	File remotefile = new File(element.getFilePath());
                	fileTransfer.setLocalPath(new File(scenario.localDir, remotefile.getName()).getPath());
                }
                
                
        		try {
        			// The path is queued twice and the transfer registered before transfer() runs,
        			// so the listener callbacks can remove their heads and stop() can cancel it.
        			scenario.pendingFileNames.add(element.getFilePath());
        			scenario.startedFileNames.add(element.getFilePath());
                	scenario.transfers.add(fileTransfer);
        			fileTransfer.transfer(scenario.new TransferListener());
        			// Only after transfer() returns is the transfer deregistered and its path
        			// added to the list sent back; a FileTransferException skips both and reports
        			// the file as failed.
        			scenario.transfers.remove(fileTransfer);
        			requestFiles.add(element.getFilePath());
        		}catch (FileTransferException e) {
        			scenario.listener.fileTransferFailed(element.getFilePath());
        		}
            }
		} 
		
        // sendList picks the constructor that also carries transferMode. The catch rethrows
        // unchanged, so the steps below run only when sending does not throw.
        try {
        	if (scenario.sendList)
        		scenario.connection.sendToBTS(new FileListMessage2(scenario.scenarioId, requestFiles, scenario.transferMode));
        	else
        		scenario.connection.sendToBTS(new FileListMessage2(scenario.scenarioId, requestFiles));
        } catch (FileTransferException e) {
        	throw e;
        }
		
		// The reply is not examined; the wait is capped at 3000 ms.
		scenario.connection.receiveFromBTS(scenario.scenarioId, 3000L);
		scenario.connection.deleteScenario(scenario.scenarioId);
		// Called even when some files in the set failed.
		scenario.listener.filesetTransferFinished();
		return true;
	}
}
