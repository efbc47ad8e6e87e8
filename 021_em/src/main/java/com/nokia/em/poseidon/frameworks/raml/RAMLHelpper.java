package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Utility methods: 
 * - for example sets a specific property 
 * for an MO and the MOs under it.
 */
public class RAMLHelpper {

	/**
	 * Where managed objects are searched from a given managed object: the whole RAML tree, the
	 * MO itself when it is of the class (else its children of the class), or the MO itself only.
	 */
	public static enum RAMLScope {
		WHOLE_RAML, SINGLE_MO, CURRENT_MO
	}

	/** Properties shared by the whole RAML framework, such as "simpleDataCreator". */
	private static final Map<String, Object> theGlobalProperties = new ConcurrentHashMap<String, Object>();

	/**
	 * @return the global property, or null when it is not set
	 */
	public static Object getGlobalProperty(String name) {
		return theGlobalProperties.get(name);
	}

	/**
	 * Sets a global property; a null value removes it.
	 */
	public static void setGlobalProperty(String name, Object value) {
		if (value == null) {
			theGlobalProperties.remove(name);
		} else {
			theGlobalProperties.put(name, value);
		}
	}

	/**
	 * Parses a whole RAML file with SAX, which needs less memory than a DOM.
	 *
	 * @param in the RAML XML; closed by the caller
	 * @return the parsed file
	 */
	public static RAMLFile parseRAMLFileWithSAX(InputStream in) throws SAXException, IOException {
		RAMLFile ramlFile = new RAMLFile();
		XMLReader parser = XMLReaderFactory.createXMLReader();
		parser.setEntityResolver(ramlFile.getEntityResolver());
		parser.setContentHandler(new RAMLSaxHandler(ramlFile));
		parser.parse(new InputSource(in));
		return ramlFile;
	}

	/**
	 * @return the managed objects of the class found from the MO in the scope
	 */
	public static List<RAMLManagedObject> getMOsByScope(RAMLManagedObject mo, String className, RAMLScope scope) {
		return mo.getMOsByScope(className, scope);
	}

	/**
	 * @return the parameters of the name found in the scope; from the given list only when a list
	 *         name is given
	 */
	public static List<RAMLParameter> getParameters(RAMLManagedObject mo, String className, String listName,
			String parameterName, RAMLScope scope) {
		return mo.getParameters(className, listName, parameterName, scope);
	}

	/**
	 * @return the values of the parameters found as {@link #getParameters}, one per parameter
	 */
	public static List<String> getParameterValues(RAMLManagedObject mo, String className, String listName,
			String parameterName, RAMLScope scope) {
		List<String> result = new ArrayList<String>();
		for (RAMLParameter param : getParameters(mo, className, listName, parameterName, scope)) {
			result.add(param.getValue());
		}
		return result;
	}

	/**
	 * @return the lists of the name in the managed objects of the class found in the scope
	 */
	public static List<RAMLList> getLists(RAMLManagedObject mo, String className, String listName, RAMLScope scope) {
		List<RAMLList> result = new ArrayList<RAMLList>();
		for (RAMLManagedObject selectedMO : getMOsByScope(mo, className, scope)) {
			RAMLList<?> list = selectedMO.getList(listName);
			if (list != null) {
				result.add(list);
			}
		}
		return result;
	}

	/**
	 * Walks up the parent chain and returns the nearest ancestor of the class, or null if none; mo
	 * itself is never returned.
	 */
	public static RAMLManagedObject getParentMOByName(RAMLManagedObject mo, String className) {
		if (mo != null && mo.getParentMO() != null) {
			if (mo.getParentMO().getMOClass().equals(className)) {
				return mo.getParentMO();
			}
			return getParentMOByName(mo.getParentMO(), className);
		}
		return null;
	}

	/**
	 * Gives the symbol of a comparison or calculation of the metadata for messages: "=", "!=",
	 * "<", ">", "<=", ">=", "+", "-", "*", "/", "%", "^"; any other operation (such as a function
	 * name) is returned as it is.
	 */
	public static String getSimpleOperationFormat(String operation) {
		if (operation == null) {
			return null;
		}
		String op = operation.trim().toUpperCase();
		if (op.equals("EQUAL")) {
			return "=";
		} else if (op.equals("NOT_EQUAL")) {
			return "!=";
		} else if (op.equals("SMALLER")) {
			return "<";
		} else if (op.equals("BIGGER")) {
			return ">";
		} else if (op.equals("SMALLER_OR_EQUAL")) {
			return "<=";
		} else if (op.equals("BIGGER_OR_EQUAL")) {
			return ">=";
		} else if (op.equals("ADD")) {
			return "+";
		} else if (op.equals("SUBTRACT")) {
			return "-";
		} else if (op.equals("MULTIPLY")) {
			return "*";
		} else if (op.equals("DIVIDE")) {
			return "/";
		} else if (op.equals("MODULO")) {
			return "%";
		} else if (op.equals("POWER")) {
			return "^";
		}
		return operation;
	}
	
	
	/**
	 * Sets the property on mo and its direct children only; grandchildren are not visited.
	 */
	public static void setPropertyForThisAndChildrenMOs(RAMLManagedObject mo, final String propertyName, final Object propertyValue) {
		mo.setProperty(propertyName, propertyValue);
		
		List<RAMLManagedObject> childMOs = mo.getChildMOs();
		for (RAMLManagedObject childMO : childMOs) {
			childMO.setProperty(propertyName, propertyValue);
		}
	}

	public static void setPropertyForThisAndChildrenMetaMOs(RAMLMetaManagedObject mo, final String propertyName, final Object propertyValue) {
		mo.setProperty(propertyName, propertyValue);
		
		for (RAMLChildManagedObject childMO : mo.getChildManagedObjects()) {
			// Children are resolved by class name in the owning metadata file, so a child class
			// missing from that file makes the recursive call receive null.
			RAMLMetaManagedObject childMetaMO = mo.getMetaDataFile().getMetaManagedObject(childMO.getClassName());
			// Recurses through the whole child tree; a class that lists itself as a descendant
			// would recurse without end.
			setPropertyForThisAndChildrenMetaMOs(childMetaMO, propertyName, propertyValue);
		}
	}

	public static void setPropertyForThisAndChildrenMetaMOs(RAMLMetaDataFile metaFile, final String className, final String propertyName, final Object propertyValue) {
		RAMLMetaManagedObject metaMO = metaFile.getMetaManagedObject(className);
		setPropertyForThisAndChildrenMetaMOs(metaMO, propertyName, propertyValue);
	}

	
	public static void skipThisMOAndChildrenValidation(RAMLMetaDataFile metaFile, final String distName) {
		// Only one distName is kept: a second call replaces the first.
		metaFile.setProperty("Do not validate this distName", distName);
	}

	public static boolean skipThisMOValidation(RAMLMetaDataFile metaFile, RAMLManagedObject mo){
		if (metaFile == null || metaFile.getProperty("Do not validate this distName") == null || mo.getDistName() == null) {
			return false;
		}

		String notToBeValidatedDistName = (String) metaFile.getProperty("Do not validate this distName");

		// Substring match, so a stored distName also skips every MO whose distName contains it,
		// e.g. children whose distName extends the parent's.
		return mo.getDistName().contains(notToBeValidatedDistName);
	}


	/**
	 * Opens a plan file for a SAX parser; a gzip-compressed plan file is read uncompressed.
	 *
	 * @param planFile the plan file, plain or gzipped XML
	 * @return a buffered stream of the plan's XML, to be closed by the caller
	 * @throws IOException if the file cannot be opened or read
	 */
	public static InputStream resolveInputStreamForSAXParser(File planFile) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(planFile));
		in.mark(2);
		int first = in.read();
		int second = in.read();
		in.reset();
		boolean gzipped = first == (GZIPInputStream.GZIP_MAGIC & 0xff) && second == (GZIPInputStream.GZIP_MAGIC >> 8);
		return gzipped ? new BufferedInputStream(new GZIPInputStream(in)) : in;
	}

}
