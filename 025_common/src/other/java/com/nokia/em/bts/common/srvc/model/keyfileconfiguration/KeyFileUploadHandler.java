/*
 * Validates an uploaded key file and reports the outcome through the service event dispatcher
 * under the request's key. A file that parses with status NO_ERROR is read by the injected
 * EntryReader and sent as CODE_10 with the entries. A missing or invalid file yields CODE_11.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.FileRequest;

import java.io.File;

import org.apache.log4j.Logger;

public class KeyFileUploadHandler implements FileRequestHandler {
	private static final String MARKER = "".intern();
	private EntryReader<KeyFileEntry> callback;
	private static Logger logger;

	private static final String[] MESSAGES = { "".intern(),
			"".intern(), };

	public KeyFileUploadHandler(EntryReader<KeyFileEntry> callback) {
		logger = Logger.getLogger(KeyFileUploadHandler.class);
		this.callback = callback;
	}

	@Override
	public void handle(FileRequest request) {
		try {
			File file = request.getPayload();
			if (isInvalid(file, new KeyFileParser(FileLinesReader.getInstance()))) {
				reportEmpty(request);
				return;
			}
			reportFile(request, file);
		} catch (Exception ex) {
			logger.debug(MESSAGES[0], ex);
		}
	}

	private void reportFile(FileRequest request, File file) {
		sendMessage(request, ServiceMessage.CODE_10, callback.readEntries(file));
	}

	private void reportEmpty(FileRequest request) {
		sendMessage(request, ServiceMessage.CODE_11, MESSAGES[1]);
	}

	/**
	 * Short-circuit order matters: parsing runs only for a non-null file that exists, and any
	 * status other than NO_ERROR counts as invalid.
	 */
	private boolean isInvalid(File file, KeyFileParser keyParser) {
		return file == null || !file.exists()
				|| !keyParser.parse(file).equals(KeyFileStatus.NO_ERROR);
	}

	private void sendMessage(FileRequest request, int code, Object payload) {
		ServiceEventDispatcher.getInstance().dispatch(
				new ServiceMessage(code, request.getKey(), payload));
	}
}
