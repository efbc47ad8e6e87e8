package com.nokia.em.bts.common.commissioning.scf.xml;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Base for XML site configuration files; subclasses supply the converter set, root parsing and the
 * content getters used by validation.
 */
public abstract class XMLSCFBean implements SCF{
    protected Logger myLogger;

	private Object myRoot;
	private Document myDoc;
	private ResourceBundle myRB;
	private SCFConverterSet myConverterSet;

	/**
	 * Constructor.
	 *
	 * @param doc	the xml document. If <code>null</code> is given, a new one
	 * 			will be created.
	 */
	public XMLSCFBean( Document doc ) {
		myDoc = doc;
        myLogger = Logger.getLogger(getClass());
		myRB = I18n.getI18n().getBundle( getClass() );
		// A document whose root element is not the expected one gets no converter set and no root,
		// so getRoot stays null and parseRoot or getSupportedFileVersion would throw.
		if ( (doc == null) || isValidSCFFile(doc)) {
			// The converter set must exist before init, because parsing an existing document runs
			// it through the converters first.
			myConverterSet = buildSCFConverterSet();
			init();
		}
	}

	/**
	 * Creates empty template.
	 */
	protected XMLSCFBean() {
		this(null);
	}

	public SCFType getType() {
	    return SCF.SCFType.XML;
	}

	/**
	 * With no document a fresh root is built from the template; otherwise the root comes from the
	 * converted document.
	 */
	public void init() {
		if ( myDoc != null ) { myRoot = parseRoot( myDoc ); }
		else { myRoot = createRoot(); }
	}

	/**
	 * Updates the document given and inits MOM
	 *
	 * @param doc
	 */
	public void init(Document doc) {
		// Replaces the document and rebuilds the root; this does not recheck the document element.
		myDoc = doc;
		init();
	}

	/**
	 * @see com.nokia.em.bts.common.commissioning.scf.SCF#getRoot()
	 */
	public Object getRoot() {
		return myRoot;
	}

	protected Document getDocument() {
		return myDoc;
	}

	/**
	 * Parses the root object from the Document.
	 *
	 * @param doc
	 * @return root object
	 * @see com.nokia.em.bts.common.commissioning.scf.SCF#getRoot()
	 */
	protected final Object parseRoot( Document doc ) {
		// The document is first brought to the current version by the converter set, then handed
		// to the subclass.
		return parseConvertedRoot( myConverterSet.convert( doc ) );
	}

	public int getSupportedFileVersion() {
		return myConverterSet.getCurrentVersionNumber();
	}

	/**
	 * Creates the init root object
	 * @return
	 * @see com.nokia.em.bts.common.commissioning.scf.SCF#getRoot()
	 */
	protected abstract Object createRoot();

	public abstract void writeSupportedFileVersion();

	/**
	 * See {@link com.nokia.em.bts.common.commissioning.scf.SCF}
	 */
	public abstract void save( File file ) throws IOException;

	protected abstract Object parseConvertedRoot( Document doc );

	protected abstract SCFConverterSet buildSCFConverterSet();

	public abstract String getSiteName();

	public abstract String getBTSConfigurationIdentifier();

	public abstract String getMasterSystemModuleLocation(String unitName);

	/**
	 * Tries to validate the SCF and stores the validity and the
	 * collected information into the given entry.
	 *
	 * @param entry the SCF entry to be validated
	 */
	public void validate( CheckResult entry ) {
		// Validity starts as INVALID so any failure path leaves the entry marked invalid.
		myLogger.debug( "Starting to validate SCF" );
		EntryState validity = EntryState.INVALID;
		Map<String,String> info = new LinkedHashMap<String,String>();

		try {
			myLogger.debug( "BTS SCF found. Checking file version..." );
			validity = checkFileVersion(entry, info);
			// Content is only read when the version matches exactly, since older or newer files
			// may not parse with the current getters.
			if ( validity == EntryState.VALID ) {
				validity = checkContent(info);
			}
		}
		catch ( Exception ex ) {
			validity = EntryState.INVALID;
			// On an unexpected failure the entry gets a null info map, not an empty one.
			info = null;
	        myLogger.error( "Validating content: SCF " + entry.getFile().getName() + " is invalid because: ", ex );
		}

		// Validity and info are always written back to the entry, even after an exception.
		entry.setState(validity);
		entry.setOptions(info);
	}

	/**
	 * Validates the document object by checking if document element matches
	 * expected for this type of SCF.
	 *
	 * @param doc
	 * @return	<code>true</code> if document is accepted, <code>false</code>
	 * 			if not.
	 */
	protected boolean isValidSCFFile( Document doc ) {
		// Only the root element name is compared; the rest of the document is not looked at here.
		return ( doc != null )
			&& "WBTS.Commissioning.Configuration.Parameters"
					.equals( doc.getDocumentElement().getNodeName() );
	}

	/**
	 * Validates the SCF schema.
	 *
	 * By default, returns always <code>true</code>.
	 *
	 * @return
	 */
	protected boolean validateSchema() {
		return true;
	}

	/**
	 * Checks the file version with the MOM version.
	 *
     * @param entry the SCF entry, updated with the versions.
	 * @param info	to be updated with information if the file version differs.
	 * @return the validity of the file version.
	 */
	private EntryState checkFileVersion(CheckResult entry, Map<String,String> info){
	    // Starts VALID, so equal file and supported versions need no branch.
	    EntryState validity = EntryState.VALID;
		try {
			int fileVersion = getFileVersion();
			int currentFileVersion = getSupportedFileVersion();

			// Both versions are stored on the entry before comparison, so they are set even when
			// the version is wrong.
			entry.setMediatorVersion("" + currentFileVersion);
			entry.setTemplateVersion("" + fileVersion);

			// For example file 3 against supported 5 gives VERSION_INCORRECT, while 6 against 5
			// gives VERSION_UNSUPPORTED.
			if(fileVersion < currentFileVersion){
				validity = EntryState.VERSION_INCORRECT;
				info.put(myRB.getString("IntroFileVersion"), fileVersion + "");
				info.put(myRB.getString("IntroDataCannotBeRead"), "");
				myLogger.debug("Validating content: version was incrorrect: " + fileVersion + " (current is: " + currentFileVersion + ")");
			}else if(fileVersion > currentFileVersion){
				validity = EntryState.VERSION_UNSUPPORTED;
				info.put(myRB.getString("IntroFileVersion"), fileVersion + "");
				myLogger.debug("Validating content: version was too new: " + fileVersion + " (current is: " + currentFileVersion + ")");
			}

		}catch (Exception ex1) {
		    validity = EntryState.INVALID;
            myLogger.error("Validating file version: SCF is invalid because: ", ex1);
		}

		return validity;
	}

	/**
	 * Returns the file version read from the document
	 * @return the file version
	 */
	private int getFileVersion(){
		// Uses the first matching element only; a missing element or empty text throws, and
		// non-numeric text throws NumberFormatException.
		Node version = getDocument()
			.getElementsByTagName(
				"File.Version.Identification")
			.item(0);
		return Integer.parseInt(version.getFirstChild().getNodeValue());
	}

	public String getRootObjectVersion() {
		return String.valueOf(getFileVersion());
	}

	/**
	 * Get the configured Unit Types.
	 *
	 * @return The Unit Type array
	 */
	public abstract String[] getUnitTypes();

	/**
	 * Get the configured Cells.
	 *
	 * @return The Cell Ids
	 */
	public abstract String[] getCellIds();

	/**
	 * Checks the content and fills the info map; returns the content validity
	 */
	private EntryState checkContent(Map<String,String> info) {
		EntryState validity = EntryState.CONTENT_INCORRECT;

		// A failed schema check does not stop info collection; the map is still filled and only
		// the result becomes CONTENT_INCORRECT.
		boolean valid = validateSchema();

		if( !valid ) {
		    myLogger.debug("Validate content: SCF did not pass schema validation");
		}

		try {
			info.put(myRB.getString("IntroFileVersion"), String.valueOf(getFileVersion()));
			info.put(myRB.getString("IntroSiteLocation"), getMasterSystemModuleLocation(HWConstants.SYSTEM_COMMISSIONG_TYPE));
			info.put(myRB.getString("IntroSiteName"), getSiteName());
			info.put(myRB.getString("IntroBTSConfiguration"), getBTSConfigurationIdentifier());
			info.put(myRB.getString("IntroLocalCellIds"), parseInfoString(getCellIds()));
			info.put(myRB.getString("IntroBTSUnitTypes"), parseInfoString(getUnitTypes()));

			// Reached only if every getter succeeded; the log line below is written even when
			// schema validation failed.
			validity = (valid) ? EntryState.VALID : EntryState.CONTENT_INCORRECT;
            myLogger.debug("Validate content: SCF is valid");
		}catch (Exception ex) {
		    // Entries added before the failure stay in the map next to this marker.
		    info.put(myRB.getString("IntroDataCannotBeRead"), "");
			validity = EntryState.CONTENT_INCORRECT;
			myLogger.error("Validate content: SCF is invalid because: " + ex.toString());
		}

		return validity;
	}

	/**
	 * Joins with ", ", e.g. {"1","2","3"} gives "1, 2, 3"; an empty array gives "" and a null
	 * array throws.
	 */
	private String parseInfoString (String[] s){
		StringBuilder parsedString = new StringBuilder();
		for(int i = 0; i< s.length; i++) {
			parsedString.append(s[i]);
			if (i < s.length-1) {
				parsedString.append(", ");
			}
		}
		return parsedString.toString();
	}

    public void clear() {
		myConverterSet.clear();
	}
}
