/*
 * Handles a key file selection. It checks the file through a KeyFileValidator that reads via the
 * shared KeyFileLoader, then dispatches one ServiceEvent tagged with the request text. A file that
 * is null, missing or rejected yields EVENT_CODE_11 with a fixed text. A file that passes yields
 * EVENT_CODE_10 with the rows parsed by the sink. Any exception is logged at debug level and
 * swallowed, so no event is sent for that request.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileRow;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyFileSelectRequest;

/**
 * Key file request
 * 
 * 
 */
public class KeyFileRequestHandler implements RequestHandler {

	private static final String EXTRA_TEXT = decode("");
	private KeyFileParser<KeyFileRow> sink;
	/**
	 * Static but assigned in each constructor, so all handlers share one logger and it stays null
	 * until the first handler is built.
	 */
	private static Logger LOG;

	private static final String[] TEXTS = new String[] { decode(""), decode("") };

	public KeyFileRequestHandler(KeyFileParser<KeyFileRow> sink) {
		LOG = Logger.getLogger(KeyFileRequestHandler.class);
		this.sink = sink;
	}

	@Override
	public void handle(KeyFileSelectRequest requestObject) {
		try {
    			File file = requestObject.getFile();
    			// A new validator is built for each request, and both it and the sink read the
    			// file separately.
    			KeyFileValidator checker = new KeyFileValidator(KeyFileLoader.getInstance());
    			// An invalid file leads to the EVENT_CODE_11 path and a valid one to the
    			// EVENT_CODE_10 path.
    			if (isInvalidFile(file, checker)) {
    				sendEmptyFileError(requestObject);
    				
    			} else {
    				sendValidationError(requestObject, file);
    			} 
    		} catch (Exception e1) {
    			LOG.debug(TEXTS[0], e1);
    			return;
    		} 
	}

	private void sendValidationError(KeyFileSelectRequest requestObject, File file) {
		// The file is read a second time here, after validation read it, to build the row list
		// carried as the payload.
		dispatchEvent(requestObject, ServiceEvent.EVENT_CODE_10, sink.readEntries(file));
	}

	private void sendEmptyFileError(KeyFileSelectRequest requestObject) {
		// The payload is the fixed TEXTS[1] text, not the KeyConflictType, so receivers cannot
		// tell which check failed.
		dispatchEvent(requestObject, ServiceEvent.EVENT_CODE_11, TEXTS[1]);
	}

	private boolean isInvalidFile(File file, KeyFileValidator checker) {
		// Short-circuit order matters: the null test guards exists(), and validation reads only
		// files that exist.
		return (file == null || !file.exists() || !checker.validate(file).equals(KeyConflictType.NO_ERROR));
	}

	private void dispatchEvent(KeyFileSelectRequest requestObject, int eventId, Object event) {
		// The event text is the request text, which lets receivers match the result to the request
		// that caused it.
		ServiceEventDispatcher.getInstance().dispatch(new ServiceEvent(eventId, requestObject.getText(), event));
	}

	// Unmasks a string stored XOR-ed with a five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 66;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
