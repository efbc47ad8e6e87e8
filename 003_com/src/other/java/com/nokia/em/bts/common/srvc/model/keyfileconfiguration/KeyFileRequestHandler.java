/*
 * Answers a file request by validating the file and then dispatching, keyed by the request id,
 * either the parsed entries or an error message as a service event. handleRequest builds a fresh
 * validator over the singleton reader, so a file that passes is read once for validation and again
 * by the parser. Any exception during handling is only logged at debug level, and then no event is
 * sent.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.ServiceDispatcher;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.FileRequest;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * {@link KeyFileRequestHandler} handles file request. It generates messages
 * from the request and send to the appropriate handler.
 */
public class KeyFileRequestHandler implements RequestHandler {

	private static final String REQUEST_ERROR_LOG_MESSAGE = decode("");
	private static final String INVALID_FILE_MESSAGE = decode("");

	/**
	 * The parser is injected through the constructor and used only after validation succeeds.
	 */
	private EntryParser<KeyFileEntry> entryParser;

	private static Logger LOG = Logger.getLogger(KeyFileRequestHandler.class);

	public KeyFileRequestHandler(EntryParser<KeyFileEntry> entryParser) {

		this.entryParser = entryParser;

	}

	@Override
	public void handleRequest(FileRequest request) {
		try {
			File keyFile = request.getFile();
			// A new validator is created per request, so its synchronized validate method does not
			// serialize separate requests.
			if (isInvalidFile(keyFile, new KeyFileValidator(KeyFileReader
					.getInstance()))) {
				sendErrorMessage(request);
				return;
			}
			sendFileResult(request, keyFile);
		} catch (Exception exception) {
			LOG.debug(REQUEST_ERROR_LOG_MESSAGE, exception);
		}
	}

	private void sendFileResult(FileRequest request, File keyFile) {
		List<KeyFileEntry> entryList = entryParser.readEntries(keyFile);
		// Event 10 carries the parsed entry list.
		sendMessage(request, 10, entryList);
	}

	private void sendErrorMessage(FileRequest request) {
		// Event 11 carries the invalid file message string instead of entries.
		sendMessage(request, 11, INVALID_FILE_MESSAGE);
	}

	private boolean isInvalidFile(File keyFile, KeyFileValidator validator) {
		// Null is checked before exists() to avoid a NullPointerException, and the file is read
		// for validation only if it exists.
		return keyFile == null
				|| !keyFile.exists()
				|| !validator.validate(keyFile).equals(ValidationResult.NO_ERROR);
	}

	private void sendMessage(FileRequest request, int messageId,
			Object messageData) {
		ServiceDispatcher.getInstance().dispatch(
				new ServiceEvent(messageId, request.getRequestId(), messageData));
	}

	// Decodes a string constant stored in XOR-masked form.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 31;
				break;
			case 1:
				mask = 125;
				break;
			case 2:
				mask = 99;
				break;
			case 3:
				mask = 21;
				break;
			default:
				mask = 110;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
