package com.nokia.em.launcher.utils;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;

/**
 * This class handles writing of feedback XML file for CLPV server.
 * 
 */
public class CLPVFeedbackFileHandler {
	/**
	 * The context accumulates every result added since startup; each write outputs all of them,
	 * not just the newest.
	 */
	private final RAMLValidationContext myContext = new RAMLValidationContext(getClass().getName());
	private Logger myLogger = Logger.getLogger(getClass());
	private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	private URL myFeedbackFileURL;

	/**
	 * Lazily created without synchronization, so concurrent first calls to getInstance can build
	 * two instances.
	 */
	private static CLPVFeedbackFileHandler theInstance;

	/**
	 * Empty marker for version, distinguished name or parameter fields that do not apply to a
	 * launcher-level error.
	 */
	private static final String NOT_APPLICABLE = "";
	private static final String PLANFILE = "planfile";


	private CLPVFeedbackFileHandler() {
	}

	/**
	 * Returns the singleton instance of this class.
	 * 
	 * @return instance of this class
	 */
	public static CLPVFeedbackFileHandler getInstance() {
		// First call creates the instance; later calls return the same one, so the feedback URL
		// and collected results are shared.
		if (theInstance == null) {
			theInstance = new CLPVFeedbackFileHandler();
		}
		return theInstance;
	}

	/**
	 * Sets the URL of the report file.
	 * 
	 * @param feedbackFileURL URL of the report file
	 */
	public void setFeedbackFileURL(URL feedbackFileURL) {
		// Null is allowed and makes writeResults print to standard output instead of a file.
		myFeedbackFileURL = feedbackFileURL;
	}

	/**
	 * Add specified parse error related report line to the feedback XML report. When adding string the PlanFile is used as parameter name. The feedback XML is written immediately after adding.
	 * 
	 * @param lastFeedback indicated whether this is last feedback
	 *
	 */
	public void handlePlanFileParsingError(boolean lastFeedback) {
		// The details text is formatted with the feedback file URL as its argument, which may be
		// null if no URL was set.
		myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, PLANFILE, MessageFormat.format(myResourceBundle.getString("CLPVFeedbackFileHandler.PlanFileParsingError_details"), myFeedbackFileURL), myResourceBundle.getString("CLPVFeedbackFileHandler.PlanFileParsingError_text"), lastFeedback));
		writeResults();
	}

	/**
	 * Add 'no compatible manager found' related report line to the feedback XML report. The feedback XML is written immediately after adding.
	 * 
	 * @param lastFeedback indicated whether this is last feedback
	 *
	 */
	public void handleNoCompatibleManagerFound(boolean lastFeedback) {
		myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE, myResourceBundle.getString("CLPVFeedbackFileHandler.NoCompatibleManagerFound_details"), myResourceBundle.getString("CLPVFeedbackFileHandler.NoCompatibleManagerFound_text"), lastFeedback));
		writeResults();
	}

	/**
	 * Add 'no compatible manager found' related report line for the given version to the feedback XML report. The feedback XML is written immediately after adding.
	 * 
	 * @param version the RAML version for which compatible manager was not found
	 * @param lastFeedback indicated whether this is last feedback
	 *
	 */
	public void handleNoCompatibleManagerFound(boolean lastFeedback, String version) {
		// The version is passed twice so the details pattern can reference it at two placeholders.
		myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE, MessageFormat.format(myResourceBundle.getString("CLPVFeedbackFileHandler.NoCompatibleManagerFound_version_details"), version, version), MessageFormat.format(myResourceBundle.getString("CLPVFeedbackFileHandler.NoCompatibleManagerFound_version_text"), version), lastFeedback));
		writeResults();
	}

	/**
	 * Add specified BTS site manager related report line to the feedback XML report. The feedback XML is written immediately after adding.
	 * 
	 * @param error actual error message for the feedback
	 * @param lastFeedback indicated whether this is last feedback
	 *
	 */
	public void handleBTSSiteManagerError(String error, boolean lastFeedback) {
		myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE, MessageFormat.format(myResourceBundle.getString("CLPVFeedbackFileHandler.BTSSiteManagerError_details"), error), myResourceBundle.getString("CLPVFeedbackFileHandler.BTSSiteManagerError_text"), lastFeedback));
		writeResults();
	}


	/**
	 * Add specified unsupported planfile related report line to the feedback XML report. The feedback XML is written immediately after adding.
	 * 
	 * @param lastFeedback indicated whether this is last feedback
	 * @param unSupportedRootMOs set of root MOs
	 */
	public void handleUnsupportedPlanfile(boolean lastFeedback, Set<String> unSupportedRootMOs) {
		RAMLValidationResult result = createResult(NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE, myResourceBundle.getString("CLPVFeedbackFileHandler.UnsupportedPlanfile_details"), myResourceBundle.getString("CLPVFeedbackFileHandler.UnsupportedPlanfile_text"), lastFeedback);
		// Overrides the ERROR state set by createResult; this is the only handler that reports a
		// warning.
		result.setState(RAMLValidationResult.State.WARNING);
		myContext.addResult(result);
		writeResults();
	}

	/**
	 * Add specified not RAML 2.1 planfile related report line to the feedback XML report. The feedback XML is written immediately after adding.
	 * 
	 * @param lastFeedback indicated whether this is last feedback
	 * @param unSupportedRootMOs set of root MOs
	 */
	public void handleNotRAML21Planfile(boolean lastFeedback, Set<String> unSupportedRootMOs) {
		RAMLValidationResult result = createResult(NOT_APPLICABLE, NOT_APPLICABLE, NOT_APPLICABLE, myResourceBundle.getString("CLPVFeedbackFileHandler.NotRAML21Planfile_details"), myResourceBundle.getString("CLPVFeedbackFileHandler.NotRAML21Planfile_text"), lastFeedback);
		result.setState(RAMLValidationResult.State.ERROR);
		myContext.addResult(result);
		writeResults();
	}

	/**
	 * Add specified missing plan file parameter related report line to the feedback XML report. The feedback XML is written immediately after adding.
	 * 
	 * @param lastFeedback indicated whether this is last feedback
	 *
	 */
	public void handleMissingPlanFileParameter(boolean lastFeedback) {
		myContext.addResult(createResult(NOT_APPLICABLE, NOT_APPLICABLE, PLANFILE, myResourceBundle.getString("CLPVFeedbackFileHandler.MissingPlanFileParameter_details"), myResourceBundle.getString("CLPVFeedbackFileHandler.MissingPlanFileParameter_text"), lastFeedback));
		writeResults();
	}

	/**
	 * Writes the feedback XML into the report file, or to the console if no report file URL is set.
	 */
	public void writeResults() {
		// Declared outside the try so the catch block can name the target file in the log message.
		File repFile = null;
		try {
			if (myFeedbackFileURL != null) {
				repFile = getFileByURLString(myFeedbackFileURL.toExternalForm());
				// A null file means the URL could not be converted; getFileByURLString already
				// logged that, so nothing is written.
				if (repFile != null) {
					myContext.writeToFile(repFile);
				}
			} else {
				myContext.writeToStream(new StreamResult(System.out));
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so callers never learn that the feedback file
			// was not written.
			String target = ((myFeedbackFileURL == null) ? "to console : " : "into report file _" + repFile + "_ : ");
			myLogger.error("Failed to write validation results " + target, e);
		}
	}

	//returns the File instance for the file at stated URL
	//using couple of alternatives
	private File getFileByURLString(String url) {
		File file = null;
		URL fileURL = null;
		try {
			fileURL = new URL(url);
		} catch (MalformedURLException mue) {
			myLogger.error("Defective file URL string: " + url, mue);
		}

		if (fileURL != null) {
			try {
				// Conversion through a URI decodes escapes such as %20; a URL that is not a valid
				// URI falls back to its raw path, which keeps any escapes.
				file = new File(fileURL.toURI());
			} catch (URISyntaxException use) {
				file = new File(fileURL.getFile());
			} catch (Exception e) {
				// Also catches IllegalArgumentException, thrown for non-file URIs or ones with a
				// query or fragment; the method then returns null.
				myLogger.error("Failed to create file from URL parameter " + url, e);
			}
		}
		return file;
	}

	/*
	 * Creates and returns result object out of the given parameters
	 */
	private RAMLValidationResult createResult(String version, String rootDistName, String parameterName, String details, String text, boolean isLast) {
		// Every result starts as ERROR; callers change the state afterwards when needed.
		RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		result.setVersion(version);
		result.setDistName(rootDistName);
		result.setParameterName(parameterName);
		result.setDetails(details);
		result.setText(text);
		result.setLast(isLast);
		return result;
	}
}
