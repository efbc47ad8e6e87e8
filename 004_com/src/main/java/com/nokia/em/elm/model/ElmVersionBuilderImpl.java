package com.nokia.em.elm.model;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Version object builder, used to create hardware operations, mappers etc. as per
 * hardware version definitions. The version catalog resource file is used to
 * determine classes responsible for given version of hardware.
 * 
 */
public class ElmVersionBuilderImpl implements ElmVersionBuilder {

	// Strings for catalog tags:
	private static final String model_tag = "model";
	/**
	 * Tag and attribute names expected in the version catalog: subsystem elements keyed by a type
	 * attribute, holding hardware elements keyed by type, holding version elements keyed by label,
	 * each with single model, operationfactory, mapper and controller children.
	 */
	private static final String opfactory_tag = "operationfactory";
	private static final String mapper_tag = "mapper";
	private static final String controller_tag = "controller";
	private static final String subsystem_tag = "subsystem";
	private static final String hardware_tag = "hardware";
	private static final String version_tag = "version";
	private static final String type_tag = "type";
	private static final String label_tag = "label";
	
	/**
	 * Null when the catalog resource is missing or cannot be parsed; every lookup then starts from
	 * null, so the builder is only usable after a successful load.
	 */
	private Element rootElement = null;
	
	// Per node type settings
	private String nodeIfType = null;
	/**
	 * Both node settings stay null until their setters are called; the two-argument lookup methods
	 * log an error but still pass the nulls on.
	 */
	private String nodeIfVersion = null;


	/**
	 * Builder constructor
	 */
	public ElmVersionBuilderImpl() {
		// Load version catalog
		rootElement = loadVersionXML();
	}


	/**
	 * Loads main version catalog xml, and returns root element of the xml
	 * 
	 * @return root catalog element
	 */
	public Element loadVersionXML() {
		// Parse failures are logged and swallowed, so callers see only a null return, never an
		// exception.
		SAXBuilder inputBuilder = new SAXBuilder();
		Element resultElement = null;
		String fileLoadError = "";
		Element rootElement = null;
		try {
			Logger.getLogger(getClass()).info("Importing version xml.");
			Document doc = null;
			// Read the versions.xml file
			ClassLoader cl = getClass().getClassLoader();
			InputStream input = cl
			.getResourceAsStream("com/nokia/em/elm/res/versions.xml");
			// A missing resource returns null at once without attempting a parse.
			if (input == null) {
				Logger.getLogger(getClass()).fatal("Could not load the versions model builder");
				return null;
			}
			doc = inputBuilder.build(input);
			rootElement = doc.getRootElement();
		}
		catch (JDOMException e) {
			Logger.getLogger(getClass()).error("JDom problem, could not read version catalog");
		}
		catch (IOException e) {
			Logger.getLogger(getClass()).error("IO problem, could not open version catalog");
		}
		return rootElement;
	}


	/**
	 * Get model group for specific subsystem, hardware and version
	 * 
	 * @param rootImpl reference to model root
	 * @param subsystemType subsystem identifier
	 * @param hardwareType hardware type
	 * @param hardwareVersion hardware version label
	 * @return correct model group object for specified hw
	 */
	public ElmModelGroup getModelGroup(ModelRootImpl rootImpl, String subsystemType, String hardwareType, String hardwareVersion) {
		ElmModelGroup modelGroup = null;
		Element version;
		
		// Get version element
		version = getVersionElement(subsystemType, hardwareType, hardwareVersion);
		
		// Create class instance
		if (version != null) {
			// findElement returns null when the version has zero or several model children, and
			// the getValue call on the next line then throws a NullPointerException instead of
			// logging.
			Element modelNameElement = findElement(version, model_tag);
			String className = modelNameElement.getValue();
			try {
				Class modelClass = Class.forName(className);
				// The model class must declare a public constructor taking exactly (String,
				// ElmModelRootImpl, ModelOperationFactory, ModelDataMapper); the factory and
				// mapper are always passed as null. A rootImpl that is not an ElmModelRootImpl
				// fails with IllegalArgumentException, which is logged.
				modelGroup = (ElmModelGroup)modelClass.getConstructor(
						new Class[] { String.class, ElmModelRootImpl.class, ModelOperationFactory.class, ModelDataMapper.class}).newInstance(new Object[] { subsystemType, rootImpl, null, null });
				Logger.getLogger(getClass()).info("Created modelgroup -"+className);
			}
			catch (InstantiationException e) {
				Logger.getLogger(getClass()).error("Could not instantiate modelgroup: "+className);
			}
			catch (IllegalAccessException e) {
				Logger.getLogger(getClass()).error("Could not access modelgroup: "+className);
			}
			catch (ClassNotFoundException e) {
				Logger.getLogger(getClass()).error("Could find operation modelgroup class: "+className);
			}
			catch (SecurityException e) {
				Logger.getLogger(getClass()).error("Access denied to constructor in: "+className);
			}
			catch (NoSuchMethodException e) {
				Logger.getLogger(getClass()).error("Could not find appropriate constructor in: "+className);
			}
			catch (IllegalArgumentException e) {
				Logger.getLogger(getClass()).error("Invalid parameters for constructor in: "+className);
			}
			catch (InvocationTargetException e) {
				Logger.getLogger(getClass()).error("Invocation exception for constructor in: "+className);
			}
		}
		// Null on any lookup or reflection failure; each failure is logged, never rethrown.
		return modelGroup;
	}

	/**
	 * Get model group for specific subsystem, using the node type and version set on this builder
	 * 
	 * @param rootImpl reference to model root
	 * @param subsystemType subsystem identifier
	 * @return correct model group object for specified hw
	 */
	public ElmModelGroup getModelGroup(ModelRootImpl rootImpl, String subsystemType) {
		// Uninitialised settings are only logged; the lookup still proceeds and finds nothing
		// unless the catalog matches a null type or label.
		if(getNodeIfType() == null || getNodeIfVersion() == null) {
			// Log error
			Logger.getLogger(getClass()).error("Version builder not initialised before use.");
		}
		return getModelGroup(rootImpl, subsystemType, getNodeIfType(), getNodeIfVersion());
	}

	
	/**
	 * Get hardware data mapper for specific subsystem, hardware and version
	 * 
	 * @param subsystemType subsystem identifier
	 * @param hardwareType hardware type
	 * @param version hardware version label
	 * @return correct mapper object for specified hw
	 */
	public ModelDataMapper getMapper(String subsystemType, String hardwareType, String version) {
		ModelDataMapper mapper = null;
		Element versionElement;
		versionElement = getVersionElement(subsystemType, hardwareType, version);
		// Create class instance
		if (versionElement != null) {
			Element mapperNameElement = findElement(versionElement, mapper_tag);
			String className = mapperNameElement.getValue();
			try {
				Class mapperClass = Class.forName(className);
				// Mapper classes need a public no-argument constructor.
				mapper = (ModelDataMapper)mapperClass.newInstance();
				Logger.getLogger(getClass()).info("Created mapper -"+className);
			}
			catch (InstantiationException e) {
				Logger.getLogger(getClass()).error("Could not instantiate mapper: "+className);
			}
			catch (IllegalAccessException e) {
				Logger.getLogger(getClass()).error("Could not access mapper: "+className);
			}
			catch (ClassNotFoundException e) {
				Logger.getLogger(getClass()).error("Could not find mapper class: "+className);
			}
		}
		return mapper;
	}

	
	/**
	 * Get hardware operation factory
	 * 
	 * @param subsystemType subsystem identifier
	 * @param hardwareType hardware type
	 * @param version hardware version label
	 * @return operation factory object
	 */
	public ModelOperationFactory getOperationFactory(String subsystemType, String hardwareType, String version) {
		ModelOperationFactory factory = null;
		Element versionElement;
		versionElement = getVersionElement(subsystemType, hardwareType, version);
		// Create class instance
		if (versionElement != null) {
			Element factoryNameElement = findElement(versionElement, opfactory_tag);
			String className = factoryNameElement.getValue();
			try {
				Class factoryClass = Class.forName(className);
				// Operation factory classes need a public no-argument constructor.
				factory = (ModelOperationFactory)factoryClass.newInstance();
				Logger.getLogger(getClass()).info("Created operation factory -"+className);
			}
			catch (InstantiationException e) {
				Logger.getLogger(getClass()).error("Could not instantiate operation factory: "+className);
			}
			catch (IllegalAccessException e) {
				Logger.getLogger(getClass()).error("Could not access operation factory: "+className);
			}
			catch (ClassNotFoundException e) {
				Logger.getLogger(getClass()).error("Could find operation factory class: "+className);
			}
		}
		return factory;
	}


	/**
	 * Get hardware controller for specific subsystem, hardware and version
	 * 
	 * @param mainController reference to main controller
	 * @param subsystemType subsystem identifier
	 * @param hardwareType hardware type
	 * @param version hardware version label
	 * @return correct controller object for specified hw
	 */
	public SubviewControlBase getController(ElmMainControlImpl mainController, String subsystemType, String hardwareType, String version) {
		SubviewControlBase controller = null;
		Element versionElement;
		// Get version element
		versionElement = getVersionElement(subsystemType, hardwareType, version);
		
		// Create class instance
		if (versionElement != null) {
			Element controllerNameElement = findElement(versionElement, controller_tag);
			String className = controllerNameElement.getValue();
			try {
				Class controllerClass = Class.forName(className);
				// Controller classes need a public constructor taking exactly one
				// ElmMainControlImpl.
				controller = (SubviewControlBase)controllerClass.getConstructor(
						new Class[] { ElmMainControlImpl.class }).newInstance(new Object[] { mainController });
				Logger.getLogger(getClass()).info("Created controller -"+className);
			}
			catch (InstantiationException e) {
				Logger.getLogger(getClass()).error("Could not instantiate conroller: "+className);
			}
			catch (IllegalAccessException e) {
				Logger.getLogger(getClass()).error("Could not access controller: "+className);
			}
			catch (ClassNotFoundException e) {
				Logger.getLogger(getClass()).error("Could find operation controller class: "+className);
			}
			catch (SecurityException e) {
				Logger.getLogger(getClass()).error("Access denied to constructor in: "+className);
			}
			catch (NoSuchMethodException e) {
				Logger.getLogger(getClass()).error("Could not find appropriate constructor in: "+className);
			}
			catch (IllegalArgumentException e) {
				Logger.getLogger(getClass()).error("Invalid parameters for constructor in: "+className);
			}
			catch (InvocationTargetException e) {
				Logger.getLogger(getClass()).error("Invocation exception for constructor in: "+className);
			}
		}
		return controller;
	}
	
	
	/**
	 * Get hardware controller for specific subsystem, using the node type and version set on this builder
	 * 
	 * @param mainController reference to main controller
	 * @param subsystemType subsystem identifier
	 * @return correct controller object for specified hw
	 */
	public SubviewControlBase getController(ElmMainControlImpl mainController, String subsystemType) {
		if(getNodeIfType() == null || getNodeIfVersion() == null) {
			// Log error
			Logger.getLogger(getClass()).error("Version builder not initialised before use.");
		}
		return getController(mainController, subsystemType, getNodeIfType(), getNodeIfVersion());
	}
	
	
	/**
	 * Get hardware data mapper for specific subsystem, using the node type and version set on this builder
	 * 
	 * @param subsystem subsystem identifier
	 * @return correct mapper object for specified hw
	 */
	public ModelDataMapper getMapper(String subsystem) {
		if(getNodeIfType() == null || getNodeIfVersion() == null) {
			// Log error
			Logger.getLogger(getClass()).error("Version builder not initialised before use.");
		}
		return getMapper(subsystem, getNodeIfType(), getNodeIfVersion());
	}


	/**
	 * Get hardware operation factory, using the node type and version set on this builder
	 * 
	 * @param subsystem subsystem identifier
	 * @return operation factory object
	 */
	public ModelOperationFactory getOperationFactory(String subsystem) {
		if(getNodeIfType() == null || getNodeIfVersion() == null) {
			// Log error
			Logger.getLogger(getClass()).error("Version builder not initialised before use.");
		}
		return getOperationFactory(subsystem, getNodeIfType(), getNodeIfVersion());
	}


	/**
	 * Get hardware subcontroller for specific subsystem, hardware and version
	 * 
	 * @param mainController reference to main controller
	 * @param subsystemType subsystem identifier
	 * @param hardwareType hardware type
	 * @param version hardware version label
	 * @return correct controller object for specified hw
	 */
	public ControllerBase getSubController(ElmMainControlImpl mainController,
			String subsystemType, String hardwareType, String version) {
		ControllerBase subcontroller = null;
		Element versionElement;
		// Get version element
		versionElement = getVersionElement(subsystemType, hardwareType, version);
		
		// Create class instance
		if (versionElement != null) {
			// This reads the same controller tag as getController, so one catalog class must
			// satisfy both the ControllerBase cast here and the constructor signature.
			Element controllerNameElement = findElement(versionElement, controller_tag);
			String className = controllerNameElement.getValue();
			try {
				Class controllerClass = Class.forName(className);
				subcontroller = (ControllerBase)controllerClass.getConstructor(
						new Class[] { ElmMainControlImpl.class }).newInstance(new Object[] { mainController });
				Logger.getLogger(getClass()).info("Created subcontroller -"+className);
			}
			catch (InstantiationException e) {
				Logger.getLogger(getClass()).error("Could not instantiate subcontroller: "+className);
			}
			catch (IllegalAccessException e) {
				Logger.getLogger(getClass()).error("Could not access subcontroller: "+className);
			}
			catch (ClassNotFoundException e) {
				Logger.getLogger(getClass()).error("Could find operation subcontroller class: "+className);
			}
			catch (SecurityException e) {
				Logger.getLogger(getClass()).error("Access denied to constructor in: "+className);
			}
			catch (NoSuchMethodException e) {
				Logger.getLogger(getClass()).error("Could not find appropriate constructor in: "+className);
			}
			catch (IllegalArgumentException e) {
				Logger.getLogger(getClass()).error("Invalid parameters for constructor in: "+className);
			}
			catch (InvocationTargetException e) {
				Logger.getLogger(getClass()).error("Invocation exception for constructor in: "+className);
			}
		}
		return subcontroller;
	}

	
	/**
	 * Get hardware subcontroller for specific subsystem, using the node type and version set on this builder
	 * 
	 * @param mainController reference to main controller
	 * @param subsystem subsystem identifier
	 * @return correct controller object for specified hw
	 */
	public ControllerBase getSubController(ElmMainControlImpl mainController,
			String subsystem) {
		if(getNodeIfType() == null || getNodeIfVersion() == null) {
			// Log error
			Logger.getLogger(getClass()).error("Version builder not initialised before use.");
		}
		return getSubController(mainController, subsystem, getNodeIfType(), getNodeIfVersion());
	}


	/**
	 * @return the nodeIfType
	 */
	public String getNodeIfType() {
		return nodeIfType;
	}

	
	/**
	 * @return the nodeIfVersion
	 */
	public String getNodeIfVersion() {
		return nodeIfVersion;
	}


	/**
	 * @param nodeIfType the nodeIfType to set
	 */
	public void setNodeIfType(String nodeIfType) {
		this.nodeIfType = nodeIfType;
	}


	/**
	 * @param nodeIfVersion the nodeIfVersion to set
	 */
	public void setNodeIfVersion(String nodeIfVersion) {
		this.nodeIfVersion = nodeIfVersion;
	}
	
	
	/**
	 * Finds first instance of chosen element and attribute in given xml element
	 * 
	 * @param parent Parent xml element
	 * @param el_type Type of desired element
	 * @param attr_name Name of the desired element attribute 
	 * @param attr_value Value of the desired attribute
	 * @return Reference to the desired element
	 */
	private Element findFirstElement(Element parent, String el_type, String attr_name, String attr_value) {
		// Matching is case-insensitive, and a missing attribute counts as an empty string; when
		// several children match, the first in document order wins.
		List <Element> children = parent.getChildren(el_type);
		Element desired_child = null;
	
		for (Element child : children) {
			String test = child.getAttributeValue(attr_name, "");
			// A null attr_value makes compareToIgnoreCase throw a NullPointerException.
			if (0 == (test.compareToIgnoreCase(attr_value))) {
				desired_child = child;
				break;
			}
		}

		return desired_child;
	}
	
	
	/**
	 * Finds single element and returns it.
	 * 
	 * @param parent Parent xml element
	 * @param type Type of desired element
	 * @return Reference to the desired child
	 */
	private Element findElement(Element parent, String type) {
		List <Element> children = parent.getChildren(type);
		Element desired_child = null;
	
		// Reached for zero matches as well as for duplicates, although the message mentions only
		// duplicates.
		if (children.size() != 1) {
			Logger.getLogger(getClass()).error("XML version catalog contains more than one item of the same type!");
			return null;
		}
		else {
			desired_child = children.get(0);
		}

		return desired_child;
	}
	
	
	/**
	 * Returns version element from version catalog
	 * 
	 * @param subsystemType Subsystem type
	 * @param hardwareType Hardware type
	 * @param version Version label of the hardware
	 * @return Reference to the desired version element
	 */
	private Element getVersionElement(String subsystemType, String hardwareType, String version) {

		Element subsys_el = null;
		Element hw_el = null;
		Element return_el = null;

		// Lookup descends subsystem, then hardware, then version; a miss at any level returns
		// null.
		subsys_el = findFirstElement(rootElement, subsystem_tag, type_tag, subsystemType);
		
		if (subsys_el != null) {
			hw_el = findFirstElement(subsys_el, hardware_tag, type_tag, hardwareType);
			if (hw_el != null) {
				return_el = findFirstElement(hw_el, version_tag, label_tag, version);
			}
		}
		return return_el;
	}
}
