/*
 * Writes report text to a file by opening an output stream on it and handing stream and text to
 * the wrapped ReportWriter2. A file that cannot be opened is logged at debug level and skipped.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;

import org.apache.log4j.Logger;

public class ReportFileWriter implements ReportWriter {
	
	private Logger logger = Logger.getLogger(ReportFileWriter.class);
	private ReportWriter2 writer;
	private static final String errorMessage = decode("");

	
	public ReportFileWriter(ReportWriter2 writer) {
		this.writer = writer;		
	}

	// Reverses the XOR masking applied to the embedded string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 75;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	@Override
	public CompletableFuture<Void> writeFile(String document, File file) {
		try {
			FileOutputStream os;
			// Opening truncates any existing file, so earlier content is lost before writing
			// starts.
			os = new FileOutputStream(file);
			writer.writeDocument(os, document);
		} catch (FileNotFoundException e) {
			logger.debug(errorMessage, e);
		}
		// Always null, so callers cannot chain on or wait for the returned future.
		return null;
	}
}
