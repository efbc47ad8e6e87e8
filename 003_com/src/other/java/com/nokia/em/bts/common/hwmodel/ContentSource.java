/*
 * Represents where a hardware unit's content comes from: a file, a piece of text (optionally
 * marked as coming from configuration), a unit's stored content, or nothing. Static factories
 * build each kind. A file source holds no content until loadContent reads the file and encodes its
 * bytes with SecurityCodec. validateFileIn checks a file's byte count and encoded length against
 * MAX_SIZE and WARN_SIZE, shows error dialogs, and asks for confirmation on large files. equals
 * and hashCode compare all four fields, and user-visible labels are looked up through the message
 * bundle using keys from the strings table.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.security.SecurityCodec;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public final class ContentSource {

	/**
	 * Files larger than this many bytes, but within MAX_SIZE, need user confirmation in
	 * validateFileIn.
	 */
	public static final int WARN_SIZE = 1000;
	/**
	 * Checked against both the raw byte count and the encoded content length; exceeding either one
	 * rejects the file.
	 */
	public static final int MAX_SIZE = 4000;

	private final static MessageBundle messages = TranslatorFactory.getInstance().getBundle(ContentSource.class);
	private static Logger log = Logger.getLogger(ContentSource.class);
	
	public static ContentSource ofFile(File file) {
		return new ContentSource(file);
	}
	
	public static ContentSource ofText(String content, boolean fromConfig) {
		return new ContentSource(content, fromConfig);
	}
	
	/**
	 * A unit without content throws IllegalArgumentException instead of producing an empty source.
	 */
	public static ContentSource ofConfig(HwUnit unit, boolean fromConfig) {
		if (!unit.hasContent()) {
			throw new IllegalArgumentException(strings[0]);
		}
		
		return ofText(unit.getContent(), fromConfig);
	}
	
	/**
	 * Both flags are false and there is no file or content, so getContent returns null and
	 * toString falls through to its last label.
	 */
	public static ContentSource empty() {
		return new ContentSource();
	}
	
	private String content;
	private File file;
	/**
	 * True for file sources; for text sources it holds the fromConfig argument instead.
	 */
	private boolean fromFile;

	private boolean fromText;
	
	private ContentSource() {
	}
 
	private ContentSource(File file) {
		this.file = file;
		fromFile = true;
	}
	
	private ContentSource(String content, boolean fromConfig) {
		this.content = content;
		// Storing fromConfig here is how isFromFile and toString tell configuration text from
		// plain text.
		this.fromFile = fromConfig;
		fromText = true;
	}

	/**
	 * A non-text source without a file yields null. A file source yields null until loadContent
	 * has run.
	 */
	public String getContent() {
		if (!fromText) {
			if (file == null) {
				return null;
			}
		}
		return content;
	}

	/**
	 * The buffer is sized from file.length() and filled by a single read call; the stream is
	 * closed in finally even if reading throws.
	 */
	private byte[] readBytes() throws IOException {
		byte[] fileInfo = new byte[(int) file.length()];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			in.read(fileInfo);
		}
		finally {
			FileUtil.closeQuietly(in);
		}
		return fileInfo;
	}

	public File getFile() {
		return file;
	}

	public boolean isFromFile() {
		return fromFile;
	}

	@Override
	public String toString() {
		// A file takes precedence and its name is appended to the label; text sources choose
		// between two labels by fromFile; an empty source gets a fourth label.
		if (file != null) {
			return messages.getString(strings[19]) + " " + file.getName();
		} else if (fromText) {
			if (fromFile) {
				return messages.getString(strings[21]);
			} else {
				return messages.getString(strings[20]);
			}
		} else {
			return messages.getString(strings[22]);
		}
	}

	public boolean isFromText() {
		return fromText;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		// 1231 and 1237 are the Boolean.hashCode values for true and false, and the same four
		// fields as equals are used.
		result = prime * result + (fromFile ? 1231 : 1237);
		result = prime * result + (fromText ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ContentSource))
			return false;
		ContentSource other = (ContentSource) obj;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (file == null) {
			if (other.file != null)
				return false;
		} else if (!file.equals(other.file))
			return false;
		if (fromFile != other.fromFile)
			return false;
		if (fromText != other.fromText)
			return false;
		return true;
	}

	public static boolean validateFile(File file, String title) {
		// Dialogs are parented to the application frame taken from the runtime's UserInterface
		// service.
		return validateFileIn(file, title,
				((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
	}

	public static boolean validateFileIn(File file, String title, Component component) {
		// Default title key, replaced only when the caller's title equals one specific table
		// entry.
		String titleString = strings[18];
		
		if (strings[8].equals(title)) {
			titleString = strings[9];
		}
		
		boolean result;
		
		try {
			// Checks run in order: empty file, byte count over MAX_SIZE, encoded length over
			// MAX_SIZE, then byte count over WARN_SIZE. For example, a 2500-byte file whose
			// encoded content is 3800 characters reaches the confirmation prompt, and one encoding
			// to 4200 characters is rejected.
			if (0 == file.length()) {
				Dialogs.createDialog(
						component, 
						messages.getString(titleString), 
						messages.getString(strings[4]),
						messages.getString(strings[14]), 
						new String[] { strings[2] }, 
						0,
						null).setVisible(true);
				result = false;
			} else if (MAX_SIZE < file.length()) {
				Dialogs.createDialog(
						component, 
						messages.getString(titleString), 
						messages.getString(strings[16]),
						ComponentText.formatMessage(messages.getString(strings[15]), MAX_SIZE), 
						new String[] { strings[3] }, 
						0,
						null).setVisible(true);

				result = false;
			} else {
				// The encoded length is checked separately because it need not match the byte
				// count.
				ContentSource source = ofFile(file);
				source.loadContent();
				
				if (MAX_SIZE < source.getContent().length()) {
					Dialogs.createDialog(
							component, 
							messages.getString(titleString), 
							messages.getString(strings[17]),
							ComponentText.formatMessage(messages.getString(strings[7]), MAX_SIZE), 
							new String[] { strings[5] }, 
							0,
							null).setVisible(true);

					result = false;
				} else if (WARN_SIZE < file.length()) {
					String accept = strings[6];
					String reject = strings[13];
					String[] buttons = { accept, reject };
					Object answer = Dialogs.showOptionDialog(
							component, 
							messages.getString(titleString), 
							messages.getString(strings[12]),
							messages.getString(strings[10]), buttons, 0, null);
					// Only the accept label returned by the dialog gives true; any other label
					// rejects.
					if (answer.equals(accept)) {
						result = true;
					} else {
						result = false;
					}
				} else {
					result = true;
				}
			}
		} catch (IOException ioe) {
			// Read or encode failures are logged with the file path and reported as invalid rather
			// than rethrown.
			log.error(strings[11] + file, ioe);
			result = false;
		}
		
		return result;
	}

	public static boolean validateFileDefault(File file) {
		return validateFile(file, strings[1]);
	}

	/**
	 * Requires a file source, since readBytes reads file; replaces any existing content.
	 */
	public void loadContent() throws IOException {
		content = SecurityCodec.encode(readBytes(), false);
	}

	/**
	 * Filled once in the static initializer; its indices supply message keys, button labels and
	 * titles throughout the class.
	 */
	private static final String[] strings;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR masking of the stored string constants
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, so positions 0, 5 and 10 share the first
			// value.
			switch (i % 5) {
				case 0:
					mask = 113;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 123;
					break;
				default:
					mask = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
