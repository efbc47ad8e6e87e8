/*
 * Models which tilt configuration is chosen: a file picked from disk to activate, the current
 * configuration held as Base64 text, or none. The factory methods pick one of these three states
 * through the private constructors. For a selected file, the Base64 contents stay null until
 * setBase64EncodedContents reads the file and encodes it. isFileValid checks a candidate file
 * before use: it rejects empty files and files whose raw or encoded size is over the character
 * cap, showing an information dialog, and asks the user to confirm files above the large-file
 * threshold. equals and hashCode compare all four fields, so instances behave as values.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.security.Base64;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public final class TiltConfigurationFile {
	
	private static final ResourceBundle theRB = I18n.getI18n().getBundle(TiltConfigurationFile.class);
	
	/**
	 * Files up to this many bytes pass validation without a dialog; larger ones need the user to
	 * press Continue.
	 */
	public static final int LARGE_FILE_SIZE = 1000; // size in bytes
	/**
	 * Cap on the length of the Base64 text. Base64 gives four characters per three bytes, so a
	 * 3,000-byte file already reaches 4,000 characters and a 3,001-byte file gives 4,004, which is
	 * rejected.
	 */
	public static final int MAX_ENCODED_CHAR_COUNT = 4000; // size in characters
	
	private static Logger theLogger = Logger.getLogger(TiltConfigurationFile.class);

	private String myBase64EncodedContents;
	private File myConfigurationFile;
	private boolean myIsActivationNeeded;
	private boolean myIsCurrent;
	
	/**
	 * The selected-file state always needs activation; its contents stay null until
	 * setBase64EncodedContents is called.
	 */
	public static TiltConfigurationFile createActivateSelectedFile(File selectedFile) {
		return new TiltConfigurationFile(selectedFile);
	}

	/**
	 * The current state takes its contents directly and never reads a file.
	 */
	public static TiltConfigurationFile createCurrentConfigurationFile(String base64EncodedContents, boolean activationNeeded) {
		return new TiltConfigurationFile(base64EncodedContents, activationNeeded);
	}
	
	/**
	 * Precondition: the model must have a configuration file, or IllegalArgumentException is
	 * thrown; the model's initial contents are reused.
	 */
	public static TiltConfigurationFile reCreateCurrentConfigurationFile(TiltModel tiltModel, boolean activationNeeded) {
		if (!tiltModel.hasConfigurationFile()) {
			throw new IllegalArgumentException("Can't re-create current file from the tilt model that doesn't have configuration file defined");
		}
		return createCurrentConfigurationFile(tiltModel.getInitConfigurationFileContents(), activationNeeded);
	}
	
	/**
	 * All fields keep their defaults, so toString gives the None label and
	 * getBase64EncodedContents returns null.
	 */
	public static TiltConfigurationFile createNullConfigurationFile() {
		return new TiltConfigurationFile();
	}

	private TiltConfigurationFile() {
		
	}
	
	private TiltConfigurationFile(File selectedFile) {
		myConfigurationFile = selectedFile;
		myIsActivationNeeded = true;
	}
	
	private TiltConfigurationFile(String base64EncodedContents, boolean activationNeeded) {
		myBase64EncodedContents = base64EncodedContents;
		myIsActivationNeeded = activationNeeded;
		myIsCurrent = true;
	}
	
	/**
	 * Returns the base64 encoded contents if this is the current configuration or a file has been selected,
	 * otherwise null.
	 * 
	 * @return Base64 encoded contents or <code>null</code> if there is not configuration file to activate
	 */
	public String getBase64EncodedContents() {
		// Only the none state is filtered here; a selected file whose contents were never set also
		// yields null, because the field is still unset.
		if (!myIsCurrent && myConfigurationFile == null) {
			return null;
		}
		return myBase64EncodedContents;
	}
	
	/**
	 * Read bytes from configuration file
	 * 
	 * @return contents of the configuration file
	 * @throws IOException - an I/O exception has occurred
	 */
	private byte[] getBytesFromFile() throws IOException {
		
        // The buffer is sized from the file length at the time of the call, and the whole file is
        // read with a single read call.
        int length = (int) myConfigurationFile.length();
        byte[] bytes = new byte[length];
        InputStream fins = null;
        try {
        	fins = new FileInputStream(myConfigurationFile);
        	fins.read(bytes);
        } finally {
			// The stream is closed whether or not the read succeeds; an IOException from opening
			// or reading still reaches the caller.
			IOUtils.closeQuietly(fins);
        }
        return bytes;
	}

	public File getConfigurationFile() {
		return myConfigurationFile;
	}

	public boolean isActivationNeeded() {
		return myIsActivationNeeded;
	}
	
	@Override
	public String toString() {
		// A selected file takes precedence in the label; otherwise the current state chooses
		// between use and activate, and the none state falls through to None.
		if (myConfigurationFile != null) {
			return theRB.getString("RETManangement.Activate") + " " + myConfigurationFile.getName();
		} else if (myIsCurrent) {
			if (!myIsActivationNeeded) {
				return theRB.getString("RETManangement.UseCurrent");
			} else {
				return theRB.getString("RETManangement.ActivateCurrent");
			}
		} else {
			return theRB.getString("RETManangement.None");
		}
	}

	public boolean isCurrent() {
		return myIsCurrent;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((myBase64EncodedContents == null) ? 0 : myBase64EncodedContents.hashCode());
		result = prime * result
				+ ((myConfigurationFile == null) ? 0 : myConfigurationFile.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (myIsActivationNeeded ? 1231 : 1237);
		result = prime * result + (myIsCurrent ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (another == null) {
			return false;
		}
		if (!(another instanceof TiltConfigurationFile)) {
			return false;
		}
		TiltConfigurationFile other = (TiltConfigurationFile) another;
		if (myBase64EncodedContents == null) {
			if (other.myBase64EncodedContents != null) {
				return false;
			}
		} else if (!myBase64EncodedContents.equals(other.myBase64EncodedContents)) {
			return false;
		}
		if (myConfigurationFile == null) {
			if (other.myConfigurationFile != null) {
				return false;
			}
		} else if (!myConfigurationFile.equals(other.myConfigurationFile)) {
			return false;
		}
		if (myIsActivationNeeded != other.myIsActivationNeeded) {
			return false;
		}
		if (myIsCurrent != other.myIsCurrent) {
			return false;
		}
		return true;
	}

	/**
	 * Check XML configuration file whether it is valid by size
	 * 
	 * @param file - XML file object
	 * @param source - identifier of the calling view, selects the dialog title
	 * @return true if it valid otherwise false
	 */
	public static boolean isFileValid(File file, String source) {
		// The application frame from the runtime's UserInterface service becomes the parent of any
		// dialog.
		return isFileValid(file, source,PoseidonRuntime.getRuntime()
						.getService(UserInterface.class).getFrame());
	}
	public static boolean isFileValid(File file, String source, Component sourceComponent) {
		String messageHeader = "RETManagement.Message.Tilte";
		// Only the source "RETVIEW" switches the title key; any other source, including null,
		// keeps the default title.
		if ("RETVIEW".equals(source)) {
			messageHeader = "Ret.Title_Text";
		}
		try {
			// An empty file is rejected first, before anything is read.
			if (0 == file.length()) {
				// empty file
				JDialog dialog = StaticDialogs.getInformationDialog(
						sourceComponent,
						theRB.getString(messageHeader),
						theRB.getString("RETManagement.ConfigurationFileNoDataHeadline_Text"),
						theRB.getString("RETManagement.ConfigurationFileNoDataMessage_Text"),
						new String[] { "CloseButton" }, 0, null);
				dialog.setVisible(true);
				return false;
			}
			// A raw length over the cap fails before reading, because encoding only makes the text
			// longer.
			if (MAX_ENCODED_CHAR_COUNT < file.length()) {
				// file is definitely too big
				JDialog dialog = StaticDialogs.getInformationDialog(
						sourceComponent,
						theRB.getString(messageHeader),
						theRB.getString("RETManagement.ConfigurationFileSizeExceedsHeadline_Text"),
						TextUtils.format(theRB.getString("RETManagement.ConfigurationFileSizeExceedsMessage_Text"), MAX_ENCODED_CHAR_COUNT),
						new String[] { "CloseButton" }, 0, null);
				dialog.setVisible(true);
				return false;
			}
			// the base64 encoded contents must not exceed MAX_ENCODED_CHAR_COUNT characters
			TiltConfigurationFile tiltConfigurationFile = TiltConfigurationFile.createActivateSelectedFile(file);

			// Reads and encodes the whole file; an IOException goes to the catch below and gives
			// false with only a log entry, no dialog.
			tiltConfigurationFile.setBase64EncodedContents();
			if (MAX_ENCODED_CHAR_COUNT < tiltConfigurationFile.getBase64EncodedContents().length()) {
				// file is too big
				JDialog dialog = StaticDialogs.getInformationDialog(
						sourceComponent,
						theRB.getString(messageHeader),
						theRB.getString("RETManagement.ConfigurationFileSizeExceedsHeadline_Text"),
						TextUtils.format(theRB.getString("RETManagement.ConfigurationFileSizeExceedsMessage_Text"), MAX_ENCODED_CHAR_COUNT),
						new String[] { "CloseButton" }, 0, null);
				dialog.setVisible(true);
				return false;
			}
			
			// Example: an 800-byte file is accepted silently, while a 2,000-byte file (2,668
			// encoded characters) reaches the confirmation dialog.
			if (LARGE_FILE_SIZE >= file.length()) {
				return true;
			}
			
			String buttonName = "RETManagement.ContinueButton";
			String[] allButtons = {buttonName, "CancelButton"};

			String choice = StaticDialogs.getConfirmationDialog(
					sourceComponent,
					theRB.getString(messageHeader),
					theRB.getString("Continue_Confirm_Txt"),
					theRB.getString("RETManagement.ConfigurationFileSizeMessage_Text"),
					allButtons, 0, null);
			
			// Any answer other than the Continue button, such as Cancel, rejects the file.
			if (!choice.equals(buttonName)) {
				return false;
			} else {
				return true;
			}
		} catch (IOException e) {
			String errorMessage = "IO error when getting Base64 encoded contents from tilt configuration file " + file;
			theLogger.error(errorMessage, e);
			return false;
		}
	}

	/**
	 * Check XML configuration file whether it is valid or XML file too large to process
	 * 
	 * @param file - XML file object
	 * @return true if it valid or XML is not too large otherwise false
	 */
	public static boolean isFileValid(File file){
		// The source "TILTCONFIG" keeps the default dialog title, and the application frame is the
		// parent.
		return isFileValid(file, "TILTCONFIG");
	}

	public void setBase64EncodedContents() throws IOException {
		// Needs a selected file, since getBytesFromFile reads myConfigurationFile; each call reads
		// the file again and replaces the stored text.
		myBase64EncodedContents = Base64.encodeToString(getBytesFromFile(), false);
	}
}
