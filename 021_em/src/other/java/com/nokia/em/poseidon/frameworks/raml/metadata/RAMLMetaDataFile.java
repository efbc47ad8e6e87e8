package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLFileBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBooleanValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnumValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLIntegerValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLStringValidator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Metadata model built from a document's pdmeta element, keyed by managed object class name, with
 * validators looked up by type key.
 */
public class RAMLMetaDataFile extends RAMLFileBase {
	// default validators
	private static final RAMLStringValidator VALIDATOR_STRING = new RAMLStringValidator();
	private static final RAMLEnumValidator VALIDATOR_ENUM = new RAMLEnumValidator();
	private static final RAMLBitValidator VALIDATOR_BIT = new RAMLBitValidator();
	private static final RAMLDecimalValidator VALIDATOR_DECIMAL = new RAMLDecimalValidator();
	private static final RAMLIntegerValidator VALIDATOR_INTEGER = new RAMLIntegerValidator();
	private static final RAMLBooleanValidator VALIDATOR_BOOLEAN = new RAMLBooleanValidator();

	// fields for metadata model
	private Map<String, RAMLMetaManagedObject> myMetaManagedObjects;
	private Map<String, RAMLMetaParameter> myMetaParameters;
	private RAMLMetaHeader myHeader;
	private Map<String, RAMLValidator> myValidators;

	/**
	 * Filters for interfaces. Empty by default.
	 */
	private List<RAMLInterfaceFilter> myInterfaceFilters;

	public RAMLMetaDataFile(String file) throws Exception, SAXException, IOException {
		init();
		readFrom(file);
	}

	public RAMLMetaDataFile(InputStream stream) throws Exception, SAXException, IOException {
		init();
		readFrom(stream);
	}

	public RAMLMetaDataFile(File file) throws Exception, SAXException, IOException {
		init();
		readFrom(file);
	}

	public RAMLMetaDataFile(String file, Map<String, RAMLValidator> customValidators) throws Exception, SAXException, IOException {
		init();
		// Custom validators go in after the defaults and before reading, so a custom entry under a
		// default key such as "string" replaces it for the whole parse.
		insertCustomValidators(customValidators);
		readFrom(file);
	}

	public RAMLMetaDataFile(InputStream stream, Map<String, RAMLValidator> customValidators) throws Exception, SAXException, IOException {
		init();
		insertCustomValidators(customValidators);
		readFrom(stream);
	}

	public RAMLMetaDataFile(File file, Map<String, RAMLValidator> customValidators) throws Exception, SAXException, IOException {
		init();
		insertCustomValidators(customValidators);
		readFrom(file);
	}

	/**
	 * Initializes the metadata model
	 */
	public void init() {
		myMetaManagedObjects = new HashMap<String, RAMLMetaManagedObject>();
		myMetaParameters = new HashMap<String, RAMLMetaParameter>();
		myValidators = new HashMap<String, RAMLValidator>();
		// The list is created before readFrom so that setInterfaceFilters never meets a null list.
		myInterfaceFilters = new ArrayList<>();
		initDefaultValidators();
	}

	/**
	 * Initializes default validators for the metadata parameters
	 */
	private void initDefaultValidators() {
		myValidators.put("string", VALIDATOR_STRING);
		myValidators.put("integer", VALIDATOR_INTEGER);
		myValidators.put("bit", VALIDATOR_BIT);
		myValidators.put("boolean", VALIDATOR_BOOLEAN);
		myValidators.put("decimal", VALIDATOR_DECIMAL);
		myValidators.put("enumeration", VALIDATOR_ENUM);
	}
	
	/**
	 * Sets interface filters.
	 * This will also forward filters to all {@link RAMLMetaManagedObject}
	 * @param filters, may be null
	 */
	public void setInterfaceFilters(RAMLInterfaceFilter...filters) {
		// Each call replaces the earlier filters rather than adding to them; a null array leaves
		// the list empty.
		myInterfaceFilters.clear();
		if (filters != null) {
			for (RAMLInterfaceFilter filter : filters) {
				myInterfaceFilters.add(filter);
			}
		}
		
		// indicate filters to all Managed Objects
		for (RAMLMetaManagedObject managedObject : getMetaManagedObjects()){
			// Only managed objects already read receive the filters; objects added later through
			// addMetaManagedObject do not get them.
			managedObject.setInterfaceFilters(filters);
		}
	}

	/**
	 * @param className
	 * @return metamanagedobject based on classname or null if metamanagedobject is not found.
	 */
	public RAMLMetaManagedObject getMetaManagedObject(String className) {
		return myMetaManagedObjects.get(className);
	}

	/**
	 * @return root meta managed object or null if not found.
	 */
	public RAMLMetaManagedObject getRootMetaManagedObject() {
		List<RAMLMetaManagedObject> managedObjects = getMetaManagedObjects();
		// A class is root when no managed object lists it as a child. Iteration follows HashMap
		// order, so with several roots the one returned is not fixed. The check takes quadratic
		// time in the number of objects.
		for (RAMLMetaManagedObject managedObject : getMetaManagedObjects()) {
			boolean root = true;
			List<RAMLChildManagedObject> childMOs;
			for (RAMLMetaManagedObject managedObject2 : managedObjects) {
				childMOs = managedObject2.getChildManagedObjects();
				for (RAMLChildManagedObject childManagedObject : childMOs) {
					if (childManagedObject.getClassName().equals(managedObject.getClassName())) {
						root = false;
					}
				}
			}
			if (root) {
				return managedObject;
			}
		}
		return null;
	}

	/**
	 * @param paramName
	 * @return metaparameter based on metaparameter's name.
	 */
	public RAMLMetaParameter getMetaParameter(String paramName) {
		return myMetaParameters.get(paramName);
	}

	/**
	 * @param className
	 * @param paramName
	 * @return metaparameter based on class name and meta parameter name or null if metamanagedobject is not found.
	 */
	public RAMLMetaParameter getMetaParameter(String className, String paramName) {
		RAMLMetaManagedObject managedObject = getMetaManagedObject(className);
		if (managedObject != null) {
			return managedObject.getMetaParameter(paramName);
		}
		return null;
	}

	/**
	 * @return {@link RAMLMetaParameter} list
	 */
	public List<RAMLMetaParameter> getMetaParameters() {
		// Returns a fresh copy, so callers can change the list without touching the map.
		List<RAMLMetaParameter> metaparams = new ArrayList<>(myMetaParameters.size());
		metaparams.addAll(myMetaParameters.values());
		return metaparams;
	}

	/**
	 * @return {@link RAMLMetaManagedObject} list
	 */
	public List<RAMLMetaManagedObject> getMetaManagedObjects() {
		List<RAMLMetaManagedObject> managedObjects = new ArrayList<RAMLMetaManagedObject>(myMetaManagedObjects.size());
		managedObjects.addAll(myMetaManagedObjects.values());
		return managedObjects;
	}

	/**
	 * @param className
	 * @param managedObject
	 *            {@link RAMLMetaManagedObject}
	 */
	public void addMetaManagedObject(String className, RAMLMetaManagedObject managedObject) {
		// A second object with the same class name replaces the first.
		myMetaManagedObjects.put(className, managedObject);
	}

	/**
	 * Null if validator is not found.
	 * 
	 * @param key
	 * @return validator {@link RAMLValidator}
	 */
	public RAMLValidator getValidator(String key) {
		return myValidators.get(key);
	}

	/**
	 * Sets new validator to registered to the metafile
	 * 
	 * @param key
	 * @param validator
	 */
	public void setValidator(String key, RAMLValidator validator) {
		myValidators.put(key, validator);
	}

	/**
	 * @return {@link RAMLMetaHeader}
	 */
	public RAMLMetaHeader getHeader() {
		return myHeader;
	}

	/**
	 * Inserts custom validators to validator Hash Map
	 * 
	 * @param customValidatorsMap
	 */
	private void insertCustomValidators(Map<String, RAMLValidator> customValidatorsMap) {
		// Throws on a null map, so the custom-validator constructors need a non-null argument.
		myValidators.putAll(customValidatorsMap);
	}

	/**
	 * Creates a meta managed object
	 * 
	 * @param node
	 */
	private void createMetaManagedObject(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		// The "class" attribute must be present, or getNamedItem returns null and the call fails
		// with a NullPointerException.
		RAMLMetaManagedObject managedObject = new RAMLMetaManagedObject(nodeMap.getNamedItem("class").getNodeValue(), this);
		// The object is stored only after it has been read, so a failing read adds nothing.
		managedObject.readManagedObject(node);
		addMetaManagedObject(managedObject.getClassName(), managedObject);
	}

	/**
	 * Creates metadata file's header
	 * 
	 * @param node
	 */
	private void createHeader(Node node) {
		myHeader = new RAMLMetaHeader(node);
	}

	/**
	 * Builds the metadata model
	 * 
	 * @param document
	 */
	@Override
	public void buildModel(Document document) {
		// Only the first pdmeta element is used; if none exists, item(0) returns null and the next
		// line throws.
		Node pdmetaNode = document.getElementsByTagName("pdmeta").item(0);
		Node currentNode = null;
		NodeList nodeList = pdmetaNode.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			currentNode = nodeList.item(i);
			// Other child nodes, such as whitespace text, are skipped.
			if (currentNode.getNodeName().equals("managedObject")) {
				createMetaManagedObject(currentNode);
			} else if (currentNode.getNodeName().equals("header")) {
				// A later header element replaces an earlier one.
				createHeader(currentNode);
			}
		}
	}

	@Override
	public void destroy() {
		// Empties the model maps before the base class tear-down; validators and filters are kept.
		clear();
		super.destroy();
	}
	
	@Override
	protected void clear() {
		myMetaManagedObjects.clear();
		myMetaParameters.clear();
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		out.append("Metadata file content:\n");
		// Appends "null" when the document had no header.
		out.append(myHeader);
		out.append("\n");
		for (RAMLMetaManagedObject mo : this.getMetaManagedObjects()) {
			out.append(mo.toString());
			out.append("\n");
		}
		return out.toString();
	}

}
