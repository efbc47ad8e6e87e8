/*
 * Builds a tree of objects from an XML document by reflection: each element becomes an instance of
 * a class found from its tag, child elements are passed to the parent's add method or to setters,
 * and attributes become setter calls. loadObject parses the document and hands the root to
 * loadFromElement, which recurses depth first. Tags are resolved first through the registered tag
 * map, which registerSwingTags fills with Swing types, then by capitalising the tag and prefixing
 * the base package. Reflective method lookups are memoised in a cache keyed by class, name and
 * parameter type, and cleanup empties both maps.
 */
package com.nokia.em.poseidon.util.xml;

import java.awt.GridBagConstraints;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A utility class for initialising a graph of Java objects from an XML file.
 * XML file must follow the JavaBeans component model.
 */
public class ObjectLoader {

	Logger myLogger = Logger.getLogger(getClass());
	private String myObjectPackage;
	/**
	 * Keys are always lower-case (see registerTag) so tag matching ignores case; insertion order
	 * is kept.
	 */
	private Map<String, Class<?>> myTags = new LinkedHashMap<String, Class<?>>();
	/**
	 * Holds exact matches, fallback name matches and null results alike, keyed by MethodInfo.
	 */
	private Map<MethodInfo, Method> myMethodCache = new HashMap<MethodInfo, Method>();

	/**
	 * Constructor that retrieves a string defining the base package of the Java classes used to
	 * initialise known objects
	 *
	 * @param objectPackage name of the base java package of the classes used
	 */
	public ObjectLoader(String objectPackage) {
		// Used in createObject to qualify tags that have no registered class, and in error
		// messages.
		myObjectPackage = objectPackage;
	}

	public void registerSwingTags() {
		registerTag("Applet", JApplet.class);
		registerTag("Button", JButton.class);
		registerTag("ButtonGroup", ButtonGroup.class);
		registerTag("Checkbox", JCheckBox.class);
		registerTag("CheckBoxMenuItem", JCheckBoxMenuItem.class);
		registerTag("ComboBox", JComboBox.class);
		registerTag("Component", JComponent.class);
		registerTag("DesktopPane", JDesktopPane.class);
		registerTag("Dialog", JDialog.class);
		registerTag("EditorPane", JEditorPane.class);
		registerTag("FormattedTextField", JFormattedTextField.class);
		registerTag("Frame", JFrame.class);
		registerTag("GridBagConstraints", GridBagConstraints.class);
		registerTag("InternalFrame", JInternalFrame.class);
		registerTag("Label", JLabel.class);
		registerTag("List", JList.class);
		registerTag("Menu", JMenu.class);
		registerTag("Menubar", JMenuBar.class);
		registerTag("Menuitem", JMenuItem.class);
		registerTag("Panel", JPanel.class);
		registerTag("PasswordField", JPasswordField.class);
		registerTag("PopupMenu", JPopupMenu.class);
		registerTag("ProgressBar", JProgressBar.class);
		registerTag("RadioButton", JRadioButton.class);
		registerTag("RadioButtonMenuItem", JRadioButtonMenuItem.class);
		registerTag("OptionPane", JOptionPane.class);
		registerTag("ScrollPane", JScrollPane.class);
		registerTag("Separator", JSeparator.class);
		registerTag("Slider", JSlider.class);
		registerTag("Spinner", JSpinner.class);
		registerTag("SplitPane", JSplitPane.class);
		registerTag("TabbedPane", JTabbedPane.class);
		registerTag("Table", JTable.class);
		registerTag("TableHeader", JTableHeader.class);
		registerTag("TextArea", JTextArea.class);
		registerTag("TextField", JTextField.class);
		registerTag("TextPane", JTextPane.class);
		registerTag("ToggleButton", JToggleButton.class);
		registerTag("Tree", JTree.class);
		registerTag("Toolbar", JToolBar.class);
	}

	public void registerTag(String tagName, Class<?> clazz) {
		// Registering the same name again in any case replaces the earlier class, e.g. "button"
		// after "Button".
		myTags.put(tagName.toLowerCase(), clazz);
	}

	/**
	 * Creates an object from a XML definition located by an URL
	 *
	 * @param docURL URL of the XML definition of the object
	 * @return the Object as described by the XML definition.
	 * @throws ObjectLoadException if problems occur in creating the object from the XML definition
	 */
	public Object loadObject(URL docURL) throws ObjectLoadException {

		// Stays null when loadFromElement returns null, which happens when a NoSuchMethodException
		// is raised for the root, e.g. no public no-argument constructor.
		Object loaded = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// With external general and parameter entities off and references left unexpanded, the
			// DOM holds only the document's own content.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(docURL.toString()); // parse XML file
			Element elmt = doc.getDocumentElement(); // root element
			loaded = loadFromElement(elmt);
		} catch (Exception ex) { // catch all possible exceptions
			// something went wrong with the loading, throw exception
			throw new ObjectLoadException("Could not load objects from package " + myObjectPackage, ex);
		}

		// A null root result is turned into an exception, so callers get either an object or
		// ObjectLoadException.
		if (loaded == null) {
			throw new ObjectLoadException("Could not load objects from package " + myObjectPackage);
		}
		return loaded;
	}

	/**
	 * Creates the element's object, then handles element children in document order, then applies
	 * attributes, so an attribute overrides a value set from a child element with the same
	 * property name.
	 */
	public Object loadFromElement(Node element) throws ClassNotFoundException, InstantiationException,
	IllegalAccessException, InvocationTargetException {

		try {
			Object object = createObject(element);

			NodeList children = element.getChildNodes();

			Map<String, List<?>> childObjects = new HashMap<String, List<?>>();

			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					Object childObj = null;
					// An unknown child tag raises ClassNotFoundException; if the child holds only
					// text, its trimmed text becomes a String value, otherwise the child is
					// skipped.
					try {
						childObj = loadFromElement(child);
					} catch (ClassNotFoundException cex) {
						if (isTextElement(child)) {
							childObj = child.getFirstChild().getNodeValue().trim();
						}
					}

					if (childObj != null) {
						// A ButtonGroup is never added itself; its buttons, already added to the
						// group by the recursive call, are added one by one to the parent.
						if (childObj instanceof ButtonGroup) {
							loadButtonGroup(object, (ButtonGroup) childObj);
						} else {
							Method addMethod = getMethod(object.getClass(), "add", childObj.getClass());
							// The second check is needed because getMethod may return an "add"
							// method whose parameter does not fit; such children fall through to
							// property handling.
							if (addMethod != null && methodHasMatchingParameter(addMethod, childObj.getClass())) {
								try {
									addMethod.invoke(object, childObj);
								} catch (Exception e) {
									myLogger.error(e.getMessage());
								}
							} else {
								// Children are grouped by tag name, e.g. <text>Hello</text> under
								// an object with no one-argument add taking a String ends up as
								// setText("Hello"), while two <item> children become one list
								// passed to setItems.
								List list = childObjects.get(child.getNodeName());
								if (list == null) {
									list = new ArrayList();
								}
								list.add(childObj);
								childObjects.put(child.getNodeName(), list);
							}
						}
					}
				}
			}

			// Children that were not added are applied as properties here, before attributes.
			setObjectProperties(object, childObjects);

			setAttributes(element, object);

			return object;
		} catch (NoSuchMethodException ex) {
			myLogger.error(ex.getMessage());
			return null;
		}
	}

	private void loadButtonGroup(Object object, ButtonGroup group) {
		// Only buttons whose class has a matching add method on the parent are added; invocation
		// failures leave that button out.
		Enumeration<AbstractButton> buttons = group.getElements();
		while (buttons.hasMoreElements()) {
			AbstractButton button = buttons.nextElement();
			Method addMethod = getMethod(object.getClass(), "add", button.getClass());
			if (addMethod != null) {
				try {
					addMethod.invoke(object, button);
				} catch (Exception e) {
					// buttons that cannot be added are skipped
				}
			}
		}
	}

	public void cleanup() {
		// After this, tags resolve only through the base package until registerTag is called
		// again.
		myMethodCache.clear();
		myTags.clear();
	}

	private void setAttributes(Node element, Object object) {
		NamedNodeMap attributes = element.getAttributes();
		if (attributes == null) {
			return;
		}
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i);
			String name = attr.getName();
			String value = attr.getValue().trim();
			try {
				// Each attribute is applied on its own, so one failing value (e.g. "abc" for an
				// int property) is ignored and the remaining attributes are still set.
				setObjectProperty(object, name, value);
			} catch (Exception e) {}
		}
	}

	/**
	 * Resolves the class and instantiates it; a text-only element prefers a String constructor,
	 * e.g. <label>Name</label> yields new JLabel("Name") once Swing tags are registered.
	 */
	private Object createObject(Node elmt) throws NoSuchMethodException, InstantiationException,
	IllegalAccessException, InvocationTargetException, ClassNotFoundException {

		// get the class from the name of the element
		Class<?> objClass = myTags.get(elmt.getNodeName().toLowerCase());
		if (objClass == null) {
			String elmntName = elmt.getNodeName();
			// For example "myWidget" with no registered tag loads <package>.MyWidget; an empty tag
			// name would fail at substring.
			elmntName = elmntName.substring(0, 1).toUpperCase() + elmntName.substring(1); // capitalise first letter
	    	objClass = Class.forName(myObjectPackage + "." + elmntName);
		}

    	Constructor<?> constr = null; // get constructor for new object
    	Object[] params = null;

    	if (isTextElement(elmt)) {
    		Node child = elmt.getFirstChild();
			try {
				constr = objClass.getConstructor(String.class);
				params = new String[]{child.getNodeValue().trim()};
			} catch (NoSuchMethodException e) {
				constr = objClass.getConstructor();
			}
    	} else {
    		constr = objClass.getConstructor();
    	}

    	// create an instance of the new class using the chosen constructor
    	return constr.newInstance(params);
	}

	/**
	 * True only when the element's single child node is a text node; whitespace around nested
	 * elements counts as text nodes, so such elements are not text elements.
	 */
	private boolean isTextElement(Node element) {
		Node child = element.getFirstChild();
		if (child != null && child.getNodeType() == Node.TEXT_NODE) {
			if (element.getChildNodes().getLength() == 1) {
				return true;
			}
		}
		return false;
	}

	private void setObjectProperties(Object obj, Map<String, List<?>> childObjects) throws InstantiationException,
			IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		Map.Entry entry = null;
		Iterator iter = childObjects.entrySet().iterator();
		while (iter.hasNext()) {
			entry = (Map.Entry) iter.next();
			String propName = (String)entry.getKey();
			List objs = (List) entry.getValue();

			// A single child first tries the singular setter; a missing setter or an argument
			// mismatch from invoke retries the plural setter with the one-element list.
			if (objs.size() == 1) {
				try {
					setObjectProperty(obj, propName, objs.get(0));
				} catch (NoSuchMethodException ex) {
					//if method fails, try it one more time with a list
					try {
						setListProperty(obj, propName, objs);
					} catch (NoSuchMethodException nex) {
						myLogger.error(nex);
					}
				} catch (IllegalArgumentException exc) {
					try {
						setListProperty(obj, propName, objs);
					} catch (NoSuchMethodException nex) {
						myLogger.error(nex);
					}
				}
			} else {
				// With several values only the plural setter is tried, and its
				// NoSuchMethodException propagates to loadFromElement.
				setListProperty(obj, propName, objs);
			}
		}
	}

	private void setListProperty(Object object, String propertyName, List value) throws InstantiationException,
	NoSuchMethodException, IllegalAccessException, InvocationTargetException {

		String setterName = null;

		// Derives the plural property name: "entry" becomes "entries", "item" becomes "items".
		if (propertyName.endsWith("y")) {
			setterName = propertyName.substring(0, propertyName.length() - 1) + "ies";
		} else {
			setterName = propertyName + "s";
		}

		setObjectProperty(object, setterName, value);
	}

	/**
	 * The getter's return type, when a getter exists, decides which setter is looked up and how
	 * the value is converted; e.g. attribute enabled="true" finds isEnabled returning boolean,
	 * then setEnabled(boolean), and converts "true" through getObjectValue.
	 */
	private void setObjectProperty(Object obj, String name, Object value) throws InstantiationException,
	NoSuchMethodException, IllegalAccessException, InvocationTargetException {

		Class<?> objClass = obj.getClass();
		// A null parameter type makes methodHasMatchingParameter accept any method of that name,
		// so getMethod's name scan settles the getter.
		Method getter = getGetter(objClass, name, null);

		Class<?> valueType = null;
		if (getter != null) {
			valueType = getter.getReturnType();
		}

		Method setter = getSetter(objClass, name, (valueType != null ? valueType : value.getClass()));

		if (setter == null) {
			throw new NoSuchMethodException("No setter method found for property " + name + " in class " + objClass);
		}

		// Branches run from direct assignment, to the setter's own parameter type, to primitive
		// parsing, to constructing the getter's type from the value; when none applies, nothing is
		// set.
		if (valueType != null && valueType.isAssignableFrom(value.getClass())) {
			setter.invoke(obj, value);
		} else if (setter.getParameterTypes().length == 1 &&
				setter.getParameterTypes()[0].isAssignableFrom(value.getClass())) {
			setter.invoke(obj, value);
		} else if (valueType != null && valueType.isPrimitive()) {
			setter.invoke(obj, getObjectValue(valueType, value));
		} else if (valueType != null) {
			Class<?> constrClass = value.getClass();
			// Needs a public constructor of the property type taking exactly the value's class,
			// e.g. a String constructor for text values.
			Object prop = valueType.getConstructor(constrClass).newInstance(value);
			setter.invoke(obj, prop);
		}
	}

	/**
	 * Parses the value's string form into the wrapper for a primitive type; the number parsers
	 * throw NumberFormatException on bad text, Character takes only the first character, and any
	 * other type gives null.
	 */
	private static Object getObjectValue(Class<?> valueType, Object value) {
		if (valueType.equals(Integer.TYPE)) {
			return new Integer(value.toString());
		}

		if (valueType.equals(Boolean.TYPE)) {
			return Boolean.valueOf(value.toString());
		}

		if (valueType.equals(Character.TYPE)) {
			return Character.valueOf(value.toString().charAt(0));
		}

		if (valueType.equals(Byte.TYPE)) {
			return new Byte(value.toString());
		}

		if (valueType.equals(Short.TYPE)) {
			return new Short(value.toString());
		}

		if (valueType.equals(Long.TYPE)) {
			return new Long(value.toString());
		}

		if (valueType.equals(Float.TYPE)) {
			return new Float(value.toString());
		}

		if (valueType.equals(Double.TYPE)) {
			return new Double(value.toString());
		}
		return null;
	}

	/**
	 * Exact signature first; failing that, the first public method whose name matches ignoring
	 * case and whose single parameter accepts the type, else the last name match, else null.
	 */
	private Method getMethod(Class<?> clazz, String name, Class<?> parameterType) {
		MethodInfo methodInfo = new MethodInfo(clazz, name, parameterType);

		Method cachedMethod = myMethodCache.get(methodInfo);
		if (cachedMethod != null) {
			return cachedMethod;
		}

		try {
			Method method = clazz.getMethod(name, parameterType);
			myMethodCache.put(methodInfo, method);
			return method;
		} catch (NoSuchMethodException | SecurityException e) { // try to find method with the same name, but compatible parameters
			Method[] methods = clazz.getMethods();
			Method nameMatch = null;
			for (Method method : methods) {
				if (method.getName().equalsIgnoreCase(name)) {
					nameMatch = method;
					if (methodHasMatchingParameter(method, parameterType)) {
						myMethodCache.put(methodInfo, method);
						return method;
					}
				}
			}
			// no compatible method found, fall back to the last one with the same name, if any
			myMethodCache.put(methodInfo, nameMatch);
			return nameMatch;
		}
	}

	private boolean methodHasMatchingParameter(Method method, Class<?> parameterType) {
		// A null type counts as a match; otherwise exactly one parameter that is assignable from
		// the given type is required.
		return parameterType == null ||
		(method.getParameterTypes().length == 1 &&
				method.getParameterTypes()[0].isAssignableFrom(parameterType));
	}

	/**
	 * Builds "get" plus the capitalised name, e.g. "text" gives "getText", and falls back to the
	 * "is" form.
	 */
	private Method getGetter(Class<?> clazz, String name, Class<?> parameterType) {
		StringBuilder builder = new StringBuilder(name);
		char firstChar = Character.toUpperCase(builder.charAt(0));
		builder.delete(0, 1);
		builder.insert(0, firstChar);
		builder.insert(0, "get");

		Method getter = getMethod(clazz, builder.toString(), parameterType);
		if (getter != null) {
			return getter;
		}

		// Replaces the three-letter "get" prefix, turning "getEnabled" into "isEnabled".
		builder.replace(0, 3, "is");
		return getMethod(clazz, builder.toString(), parameterType);
	}

	/**
	 * Capitalises the first letter and prefixes "set", e.g. "text" gives "setText"; an empty name
	 * fails at charAt.
	 */
	private Method getSetter(Class<?> clazz, String name, Class<?> parameterType) {
		StringBuilder builder = new StringBuilder(name);
		char firstChar = Character.toUpperCase(builder.charAt(0));
		builder.delete(0, 1);
		builder.insert(0, firstChar);
		builder.insert(0, "set");

		return getMethod(clazz, builder.toString(), parameterType);
	}

	/**
	 * Cache key for myMethodCache; equals and hashCode both compare class, name and parameter
	 * type, any of which may be null.
	 */
	private static class MethodInfo {

		Class<?> myClazz;
		String myName;
		Class<?> myParamType;

		public MethodInfo(Class<?> clazz, String name, Class<?> parameterType) {
			myClazz = clazz;
			myName = name;
			myParamType = parameterType;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((myClazz == null) ? 0 : myClazz.hashCode());
			result = prime * result + ((myName == null) ? 0 : myName.hashCode());
			result = prime * result + ((myParamType == null) ? 0 : myParamType.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			MethodInfo other = (MethodInfo) obj;
			if (myClazz == null) {
				if (other.myClazz != null) {
					return false;
				}
			} else if (!myClazz.equals(other.myClazz)) {
				return false;
			}
			if (myName == null) {
				if (other.myName != null) {
					return false;
				}
			} else if (!myName.equals(other.myName)) {
				return false;
			}
			if (myParamType == null) {
				if (other.myParamType != null) {
					return false;
				}
			} else if (!myParamType.equals(other.myParamType)) {
				return false;
			}
			return true;
		}
	}
}
