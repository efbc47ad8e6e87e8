package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Configurator is used to configure the resource bundles dynamically using an XML file. 
 * The class is a singleton and has a private constructor. 
 * "I18nConfigurator.getI18nConfigurator()" method to obtain a reference to the singleton and then 
 * call "loadConfiguration" method to parse the configuration file. A correctly configured configurator
 * shall set up the locale, resourcebundles and resourcebundle groups. 
 */
public final class I18nConfigurator {

		// The following constants determine the Tag names used in the XML configuration file
		private static final String TAG_RESOURCE_BUNDLE = "resourcebundle";
		private static final String TAG_RESOURCE_BUNDLE_NAME = "name";
		private static final String TAG_RESOURCE_BUNDLE_FILE_NAME = "filename";
		private static final String TAG_RESOURCE_BUNDLE_FILE_EXTENSION = "file-extension";
		private static final String TAG_RESOURCE_BUNDLE_PRIORITY = "priority";
		private static final String TAG_RESOURCE_BUNDLE_PARENT = "parent";
        private static final String TAG_RESOURCE_BUNDLE_TRIMMING = "trimming";
		private static final String TAG_ASSOCIATION = "associations";
		private static final String TAG_CLASS_ASSOCIATION = "class" ;
		private static final String TAG_PACKAGE_ASSOCIATION = "package";
		private static final String TAG_RESOURCE_BUNDLE_GROUP = "resourcebundlegroup";
		private static final String TAG_LOCALE = "locale";
		private static final String TAG_RESOURCE_BUILDER = "resource-builder";
		private static final String TAG_RESOURCE_TYPE = "resource-type";
		private static final String TAG_BUILDER_CLASS = "builder-class";
		private static final String TAG_LOCALIZER = "localizer";
		private static final String TAG_LOCALIZER_NAME = "name";
		private static final String TAG_LOCALIZER_CLASS = "class";
		private static final String TAG_LOCALIZER_PROPERTY = "property";
		private static final String TAG_OBJECT_LOCALIZER = "object-localizer";
		private static final String TAG_OBJECT_LOCALIZER_TARGET = "target-class";
		private static final String TAG_OBJECT_LOCALIZER_CLASS = "localizer-class";
	
		private static I18nConfigurator myInstance = null;
		private DocumentBuilder myDocumentBuilder;
		private Document myDocumentTree;
		private Locale myLocale;
		private ReentrantLock myLock = new ReentrantLock();

	
	   	/**
	   	 * Constructor is private. Use singleton instance.
	   	 */
    	private I18nConfigurator() throws ConfigurationFileParsingException {
    		
			try {
				final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	 			myDocumentBuilder = docFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				throw new ConfigurationFileParsingException("Initialization of DOM parser failed: " + e.getMessage(), e);
			}
	    }
	    
	    /**
		 * This method is used to obtain a reference to the singleton of this class.
		 *  
		 * @return the singleton instance
		 * @throws ConfigurationFileParsingException
		 */
		public static synchronized I18nConfigurator getI18nConfigurator() throws ConfigurationFileParsingException{
			// Guarded by the class lock through synchronized, so only one instance is built even
			// under concurrent first calls.
			if (myInstance == null) {
				myInstance = new I18nConfigurator();
			}
			
			return myInstance;
		}

	
	
		/**
		 * Parses the configuration file and sets up the locale, resource bundles,
		 * resource bundle groups, resource builders and localizers.
		 * 
		 * @param configurationFileName
		 * @throws ConfigurationFileParsingException 
		 */
    	public void loadConfiguration(final String configurationFileName) throws ConfigurationFileParsingException {
			try {
				// The lock stops two loads from interleaving on the shared DOM tree and locale
				// field.
				myLock.lock();
				
				final I18n i18n = I18n.getI18n();
				loadXMLAndBuildDOMTree(configurationFileName);
    		
				// Set locale
				myLocale = Locale.getDefault(); // Default locale; May be overriden by I18n.xml setting
				// The locale must be set before bundles are parsed, because each PropertiesBundle
				// is built with myLocale.
				parseAndSetLocale();
    		
				// create resource bundle groups
				parseAndCreateResourceBundleGroups(i18n);
    		
				// create resource bundles
				parseAndCreateResourceBundles(i18n);
    		
				// set resource builders
				parseAndSetResourceBuilders(i18n);
    		
				// set localizers
				parseAndSetLocalizers();
    		
			} catch (ConfigurationFileParsingException e) {
				throw e;
			} finally {
				myLock.unlock();
			}
		}

		/**
		 * Loads XML and and creates the DOM Tree from it
		 * @param configurationFileName
		 * @throws ConfigurationFileParsingException
		 */
		private void loadXMLAndBuildDOMTree(final String configurationFileName) throws ConfigurationFileParsingException {
		
    		InputStream stream = null;
			try {
    			
				// Get the full name of the resource (jar and package name) 
				final URL configFileURL = getClass().getResource(configurationFileName);
    			
				// Throw an exception if the resource can not be read
				if (configFileURL == null)
					throw new ConfigurationFileParsingException("Can not find configuration file: " + configurationFileName);
    			
				Logger.getLogger(getClass()).debug("Loading configuration file: " + configurationFileName);
    			
				stream = configFileURL.openStream();
				myDocumentTree = myDocumentBuilder.parse(stream);
			} catch (SAXException e) {
				throw new ConfigurationFileParsingException("Error parsing configuration file " + configurationFileName + ". Parser exception encountered: " + e.getMessage(), e);
			} catch (IOException e) {
				throw new ConfigurationFileParsingException("Configuration file " + configurationFileName + " not found or can not be opened ," + e.getMessage(), e);
			} finally {
				try {
					// When the URL lookup fails, stream is still null; closing then throws, and
					// the catch below ignores it.
					stream.close();
				} catch (Exception e) {
					// Nothing to do if closing throws an exception
				}
			}
		}

		/**
		 * Sets the locale used for I18n
		 * @throws ConfigurationFileParsingException 
		 */
		private void parseAndSetLocale() throws ConfigurationFileParsingException {
			// Only the first locale element is used
			final NodeList nodeList = myDocumentTree.getElementsByTagName(TAG_LOCALE);
			if (nodeList.getLength() == 0) {
				// Not set in file, we'll use the default locale
				return;
			} 

			Node characterNode;
			// Only the first text child is read; an empty locale element fails with the syntax
			// error below.
			if ((characterNode = nodeList.item(0).getFirstChild()) != null) {
				final String localeString = characterNode.getNodeValue();
				if (localeString != null) {
					// The whole text becomes the language part; a value like "en_US" is not split
					// into language and country.
					myLocale = new Locale(localeString);
				} else {
					throw new ConfigurationFileParsingException("Locale value can not be empty");
				}
			} else {
				throw new ConfigurationFileParsingException("Can not parse locale value. Syntax error.");
			}
		}

		/**
		 * Reads resource bundle groups from XML file and adds them to the I18n
		 * @param i18n
		 * @throws ConfigurationFileParsingException 
		 */
		private void parseAndCreateResourceBundleGroups(final I18n i18n) throws ConfigurationFileParsingException {
			final NodeList nodeList = 
					myDocumentTree.getElementsByTagName(TAG_RESOURCE_BUNDLE_GROUP);
			final Map<String, String> childParentRelations = new HashMap<String, String>();
    		
			for (int i = 0; i < nodeList.getLength(); i++) {
				final Node childNode = nodeList.item(i);
    		
				// Parse the group name
				final String groupName = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_NAME);
    			
				// Parse the group parent
				final String groupParent = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_PARENT);
				
				// Parse set the priority
				final String priority = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_PRIORITY);
    		
				// Check the group name
				if (groupName == null || groupName.length() == 0) {
					throw new ConfigurationFileParsingException("Invalid or missing resource bundle group name: " + groupName);
				}
    			
				// If group parent name is set
				if (groupParent != null) {
					childParentRelations.put(groupName, groupParent);
				}
				
				// Parse the associations
				final List<String> associations = getBundleAssocations(childNode);
    			
				// At this point group name and associations are verified
				ResourceBundle resourceBundleGroup = new ResourceBundleGroup(groupName);
    			
				// add the resource bundle
				i18n.addResourceBundle(resourceBundleGroup, i18n.getBaseBundle());
				
				// Set priority
				parseAndSetBundlePriority(resourceBundleGroup, priority);
				
				// Add associations
				for (String association : associations) {
					i18n.addResourceBundleAssociation(association, resourceBundleGroup);
				}
			}
    		
			this.setResourceBundleParents(i18n, childParentRelations);
		}

		/**
		 * @param i18n
		 * @throws ConfigurationFileParsingException 
		 */
		private void parseAndCreateResourceBundles(final I18n i18n) throws ConfigurationFileParsingException {
			final Map<String, String> childParentRelations = new HashMap<String, String>();
			final NodeList nodeList = myDocumentTree.getElementsByTagName(TAG_RESOURCE_BUNDLE);

			for (int i = 0; i < nodeList.getLength(); i++) {
				final Node childNode = nodeList.item(i);

				// Parse the resource bundle name and file name
				String bundleName = null;
				String bundleFileName = null;
				String bundleFileExtension = null;
				String priority = null;
				String parentName = null;
				String trimming = null;

				bundleName = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_NAME);
				bundleFileName = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_FILE_NAME);
				bundleFileExtension = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_FILE_EXTENSION);
				priority = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_PRIORITY);
				parentName = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_PARENT);
			    trimming = getNodeValue(childNode, TAG_RESOURCE_BUNDLE_TRIMMING);

				// Unlike groups, an empty name is let through here; only a missing tag is
				// rejected.
				if (bundleName == null || bundleFileName == null) {
					throw new ConfigurationFileParsingException("Invalid or missing resource bundle name or file name tag: " + bundleName + "," + bundleFileName);
				}
				
				// Parse the bundle associations
				final List<String> associations = getBundleAssocations(childNode);

				// add the resource bundle
				final ResourceBundle resourceBundle = new PropertiesBundle(bundleName, bundleFileName, myLocale);
				if (bundleFileExtension != null) {
					resourceBundle.setBundleFileNameExtension(bundleFileExtension);
				}

				// Initial registration. Parent setting happens later on. (See loop below)
				i18n.addResourceBundle(resourceBundle, i18n.getBaseBundle());
				
				// Set priority
				parseAndSetBundlePriority(resourceBundle, priority);

				// The group name (if any) will be appended to the hash map
				if (parentName != null) {
					childParentRelations.put(bundleName, parentName);
				}

				// see if trimming is defined 
				if (trimming != null) {
					// Any value other than "true", ignoring case, turns trimming off.
					resourceBundle.setTrimEnabled(Boolean.valueOf(trimming).booleanValue());
				}
				
				// Add the associations
				for (final String association : associations) {
					i18n.addResourceBundleAssociation(association, resourceBundle);
				}
			}

			// all the parents have been set in the bundles where parent attribute has been used.
			this.setResourceBundleParents(i18n, childParentRelations);
		}

		/**
		 * @param i18n
		 * @throws ConfigurationFileParsingException 
		 */
		private void parseAndSetResourceBuilders(final I18n i18n) throws ConfigurationFileParsingException {
    		
			// register the resource builders: 
			final NodeList nodeList = 
				myDocumentTree.getElementsByTagName(TAG_RESOURCE_BUILDER);

			for (int i = 0; i < nodeList.getLength(); i++) {
				final String resourceTypeClass = getNodeValue(nodeList.item(i), TAG_RESOURCE_TYPE);
				final String builderClass = getNodeValue(nodeList.item(i), TAG_BUILDER_CLASS);
 
				if (resourceTypeClass == null || builderClass == null) {
					throw new ConfigurationFileParsingException("Invalid resource builder type or class tag: " + resourceTypeClass + "," + builderClass);
				}

				try {
					i18n.getResourceCacheManager().registerResourceBuilder(Class.forName(resourceTypeClass),
							Class.forName(builderClass));

				} catch (ClassNotFoundException e) {
					throw new ConfigurationFileParsingException("Can not create resource builder class "
							+ builderClass + " for object type " + resourceTypeClass + ", " + e.getMessage(), e);
				}
			}
		}
    	
		/**
		 * @throws ConfigurationFileParsingException 
		 */
		private void parseAndSetLocalizers() throws ConfigurationFileParsingException {
    		
			final NodeList nodeList = 
				myDocumentTree.getElementsByTagName(TAG_LOCALIZER);
			for (int i = 0; i < nodeList.getLength(); i++) {
				final String localizerName = getNodeValue(nodeList.item(i), TAG_LOCALIZER_NAME);
				final String localizerClassName = getNodeValue(nodeList.item(i), TAG_LOCALIZER_CLASS);
 
				if (localizerName == null || localizerClassName == null) {
					throw new ConfigurationFileParsingException("Localizer definition missing name or class tag: " + localizerName + "," + localizerClassName);
				}
				
				try {
					// Find out if the localizer object was already registered
					Localizer localizerObject = LocalizerRegistry.lookup(localizerClassName);
					if (localizerObject == null) {
						localizerObject = (Localizer)Class.forName(localizerClassName).newInstance();
						LocalizerRegistry.register(localizerName, localizerObject);
					}
					
					// Override localizer properties if new ones are provided. 
					parseAndSetLocalizerProperties(nodeList.item(i), localizerObject);
					
					// Register any specific object localizers
					parseAndRegisterObjectLocalizers(nodeList.item(i), localizerObject);
					
				} catch (Exception e) {
					throw new ConfigurationFileParsingException("Can not initiate localizer class: " + localizerClassName + ". Message = " + e.getMessage(), e);
				}
			}
		}
    	
		/**
		 * @param rootNode
		 * @param localizerObject
		 * @throws ConfigurationFileParsingException
		 */
		private void parseAndSetLocalizerProperties(final Node rootNode, final Localizer localizerObject) throws ConfigurationFileParsingException {
			
			for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
				final Node localizerPropertyChild = rootNode.getChildNodes().item(i);
				
				// See if this is a property tag
				if (localizerPropertyChild.getNodeName().equalsIgnoreCase(TAG_LOCALIZER_PROPERTY)) {
					
					// Get the attributes
					final NamedNodeMap localizerProperties = localizerPropertyChild.getAttributes();
					// Attributes are taken by position, not by name; a NamedNodeMap has no set
					// order, and a property with fewer than two attributes throws here.
					final String propertyName = localizerProperties.item(0).getNodeValue();
					final String propertyValue = localizerProperties.item(1).getNodeValue();
					
					// Throw exception
					if (propertyName == null || propertyValue == null) {
						throw new ConfigurationFileParsingException("Invalid property tag. Syntax error.");
					}
					
					// Let's set the property
					localizerObject.setProperty(propertyName, propertyValue);
				}
			}
		}

		/**
		 * @param rootNode
		 * @param localizerObject
		 * @throws ConfigurationFileParsingException 
		 */
		private void parseAndRegisterObjectLocalizers(final Node rootNode, final Localizer localizerObject) throws ConfigurationFileParsingException {
			
			for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
				final Node objectLocalizerChild = rootNode.getChildNodes().item(i);
				
				// See if this is an object localizer tag
				if (objectLocalizerChild.getNodeName().equalsIgnoreCase(TAG_OBJECT_LOCALIZER)) {
					// Parse the target class name
					final String targetClassName = getNodeValue(objectLocalizerChild, TAG_OBJECT_LOCALIZER_TARGET);
					final String className = getNodeValue(objectLocalizerChild, TAG_OBJECT_LOCALIZER_CLASS);
					
					// Check the target and class name
					if (targetClassName == null || className == null) {
						throw new ConfigurationFileParsingException("Target or class name tag missing from object localizer definition: " + targetClassName + "," + className);
					}
					
					try {
						// try to load the target and object localizer classes
						final Class targetClass = Class.forName(targetClassName);
						final IObjectLocalizer objectLocalizerClass = (IObjectLocalizer)Class.forName(className).newInstance();
						
						// And add the object localizer to the localizer class
						localizerObject.registerObjectLocalizer(targetClass, objectLocalizerClass);
					} catch (ClassNotFoundException e) {
						throw new ConfigurationFileParsingException("Can not load object localizer class. " + e.getMessage(), e);
					} catch (IllegalAccessException e) {
						throw new ConfigurationFileParsingException("Can not load object localizer class. " + e.getMessage(), e);
					} catch (InstantiationException e) {
						throw new ConfigurationFileParsingException("Can not load object localizer class. " + e.getMessage(), e);
					}
				}
			}
		}
		
		/**
		 * Returns the text value of the last direct child element with the given name.
		 * 
		 * @param node
		 * @param nodeName
		 * @return the value, or null if no such element exists
		 * @throws ConfigurationFileParsingException 
		 */
		private String getNodeValue(final Node node, final String nodeName) throws ConfigurationFileParsingException {
    		
			String returnValue = null;
			
			if (node != null) {
				final NodeList groupParent = node.getChildNodes();

				for (int i = 0; i < groupParent.getLength(); i++) {
					if (groupParent.item(i).getNodeType() == Node.ELEMENT_NODE) {
						final Element firstChild = (Element)groupParent.item(i);
						// When the tag repeats, later values overwrite earlier ones, so the last
						// one wins; an element with no content fails at once.
						if (firstChild.getTagName().equals(nodeName)) {
		    			
							// Read the element's text value
							Node characterNode;
							// Only the first child node is read, so text split by a comment or
							// entity is truncated.
							if ((characterNode = firstChild.getFirstChild()) != null) {
								returnValue = characterNode.getNodeValue();
							} else {
								throw new ConfigurationFileParsingException("Can not find value for element " + nodeName);
							}
						}
					}
				}
			}

			return returnValue;
		}
		
		
		/**
		 * Returns the text values of all direct child elements with the given name.
		 * 
		 * @param node
		 * @param nodeName
		 * @return the values, empty if none
		 * @throws ConfigurationFileParsingException 
		 */
		private List<String> getNodeValues(final Node node, final String nodeName) throws ConfigurationFileParsingException {
    		
			String returnValue = null;
			
			final List<String> returnValueList = new ArrayList<String>();
			
			if (node != null) {
				final NodeList groupParent = node.getChildNodes();

				for (int i = 0; i < groupParent.getLength(); i++) {
					if (groupParent.item(i).getNodeType() == Node.ELEMENT_NODE) {
						final Element firstChild = (Element)groupParent.item(i);
						if (firstChild.getTagName().equals(nodeName)) {
		    			
							// Get the node values
							Node characterNode;
							if ((characterNode = firstChild.getFirstChild()) != null) {
								returnValue = characterNode.getNodeValue();
								returnValueList.add( returnValue);
							} else {
								throw new ConfigurationFileParsingException("Can not find value for element " + nodeName);
							}
						}
					}
				}
			}

			return returnValueList;
		}
		
	
		/**
		 * Returns the first direct child element with the given tag name.
		 * 
		 * @param node
		 * @param tagName
		 * @return the element, or null if not found
		 */
		private Node moveToNode(final Node node, final String tagName) {
			
			Node groupWrapperNode = null;
			final NodeList groupParent = node.getChildNodes();
			
			for (int j = 0; j < groupParent.getLength(); j++) {
				if (groupParent.item(j).getNodeType() == Node.ELEMENT_NODE) {
					final Element firstChild = (Element)groupParent.item(j);
					
					// get node
					if (firstChild.getTagName().equals(tagName)) {
						groupWrapperNode = groupParent.item(j);
						break;
					}
				}
			}
			
			return groupWrapperNode;
		}

		
		/**
		 * @param i18n
		 * @param childParentMap
		 */
		private void setResourceBundleParents(final I18n i18n, final Map<String, String> childParentMap) {
    		
			// Now process the parental relationships and set the resource bundle hierarchy:
			Iterator<String> relationIterator = childParentMap.keySet().iterator();
    		
			while (relationIterator.hasNext()) {
				// get the child that wants to have a parent
				final String bundleName = relationIterator.next();
				final String parentName = childParentMap.get(bundleName);
    			
				final ResourceBundle child = i18n.getBundle(bundleName);
				final ResourceBundle parent = i18n.getBundle(parentName);
    			
				// A parent that is the base bundle is skipped, since every bundle already starts
				// under it.
				if (!parent.equals(i18n.getBaseBundle())) {
					child.setParentBundle(parent);
				}
			}    		
		}
		
		
		/**
		 * Method to get the bundle associations.
		 * 
		 * @param childNode
		 * @throws ConfigurationFileParsingException 
		 */
		private List<String> getBundleAssocations(final Node childNode) throws ConfigurationFileParsingException {
				
			final List<String> associations = new ArrayList<String>();
			
    		final List<String> classAssociations;
    		final List<String> packageAssociations;
    			
    		try {
    		    classAssociations = 
    			    getNodeValues(moveToNode(childNode, TAG_ASSOCIATION), TAG_CLASS_ASSOCIATION);
    		    packageAssociations = 
        			getNodeValues(moveToNode(childNode, TAG_ASSOCIATION), TAG_PACKAGE_ASSOCIATION);
    		} catch (ConfigurationFileParsingException e) {
    			// This replaces the detailed message and drops the cause.
    			throw new ConfigurationFileParsingException("Error parsing class or package association tag");
    		}
    		
    		associations.addAll(classAssociations);
    		associations.addAll(packageAssociations);
    		
			return associations;
		}

		
		/**
		 * Parses the priority string and sets the resource bundle priority
		 * @param bundle
		 * @param priority
		 */
		private void parseAndSetBundlePriority(final ResourceBundle bundle, final String priority) {
			
			if (bundle == null || priority == null)
				return;
			
			// Named levels go to 10, 7, 3 and 0; a value that is neither a name nor a number falls
			// back to 5. Numbers are not range-checked, so "42" is set as it stands.
			int priorityInt = 5;
			if ("max".equalsIgnoreCase(priority)) {
				priorityInt = 10;
			} else if ("min".equalsIgnoreCase(priority)) {
				priorityInt = 0;
			} else if ("high".equalsIgnoreCase(priority)) {
				priorityInt = 7;
			} else if ("low".equalsIgnoreCase(priority)) {
				priorityInt = 3;
			} else {
				try {
					priorityInt = Integer.valueOf(priority).intValue();
				} catch (NumberFormatException e) {
					// do nothing
				}
			}
			
			bundle.setPriority(priorityInt);
		}		
		
}
