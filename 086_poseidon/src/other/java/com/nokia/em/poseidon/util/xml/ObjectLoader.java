package com.nokia.em.poseidon.util.xml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility class to load object and all of its setup from an XML file.
 * <p/>
 * Each element names a class (first letter upper case, prepended with the
 * package prefix) which is created with reflection. An element holding only
 * text uses the constructor taking a String, otherwise the default constructor.<p/>
 * Child elements are loaded the same way; if their class is not found, the text
 * of the element is used instead. Children are grouped by element name and passed
 * to the accessors of the parent object: a single value directly if possible,
 * otherwise the whole list.<p/>
 * Attributes of an element are applied to the object the same way.<p/>
 * Values not matching the property type are converted for primitive types,
 * otherwise a constructor of the property type taking the value is used.
 */
public class ObjectLoader {
    private String packagePrefix;

    /**
     * Creates new ObjectLoader.
     *
     * @param packagePrefix prefix prepended to the class names of the elements
     */
    public ObjectLoader(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    /**
     * Loads object from URL.
     *
     * @return Initialized object according to XML.
     */
    public Object loadObject(URL url) throws ObjectLoadException {
        Object result = null;

        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();

            Document doc = builder.parse(url.toString());

            Element element = doc.getDocumentElement();

            result = loadFromElement(element);
        } catch (Exception e) {
            throw new ObjectLoadException(stringTable[2]
                    + packagePrefix + stringTable[3] + url, e);
        }

        if (result == null) {
            throw new ObjectLoadException(stringTable[2]
                    + packagePrefix + stringTable[3] + url);
        }

        return result;
    }

    /**
     * Loads one element from XML Element. If the methods fails generates exception.
     *
     * @param node Node element representation.
     * @return The created object, or null if a needed constructor or accessor is missing.
     * @throws ClassNotFoundException    If class is not found.
     * @throws InstantiationException    If the class cannot be instantiated.
     * @throws IllegalAccessException    some object method is not public
     * @throws InvocationTargetException Called method causes an exception.
     */
    public Object loadFromElement(Node node) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException {
        Object result = null;
        try {
            String name = node.getNodeName();

            String methodName = name.substring(0, 1).toUpperCase()
                    + name.substring(1);

            Class clazz = Class.forName(packagePrefix + "" + methodName);

            Constructor constructor = null;

            Object[] constructorArguments = null;

            Node firstChild = node.getFirstChild();

            if (firstChild != null && firstChild.getNodeType() == Node.TEXT_NODE && node.getChildNodes().getLength() == 1) {
                constructor = clazz.getConstructor(String.class);

                constructorArguments = new Object[]{firstChild.getNodeValue().trim()};
            } else {
                constructor = clazz.getConstructor();
            }

            result = constructor.newInstance(constructorArguments);

            NodeList children = node.getChildNodes();

            Map<String, List<Object>> elements = new HashMap<String, List<Object>>();

            for (int i = 0; elements != null && i < children.getLength(); i++) {
                firstChild = children.item(i);

                if (firstChild.getNodeType() == Element.ELEMENT_NODE) {
                    Object arg1 = null;
                    try {
                        arg1 = loadFromElement(firstChild);
                    } catch (ClassNotFoundException e) {
                        Node nd = firstChild.getFirstChild();
                        if (nd != null && nd.getNodeType() == Node.TEXT_NODE && (firstChild.getChildNodes().getLength() == 1)) {
                            arg1 = nd.getNodeValue().trim();
                        }
                    }
                    if (arg1 == null) {
                        continue;
                    }

                    List<Object> list = elements.get(firstChild.getNodeName());

                    if (list == null) {
                        list = new ArrayList<Object>();
                    }

                    list.add(arg1);

                    elements.put(firstChild.getNodeName(), list);
                }
            }

            applyChildElements(result, elements);

            NamedNodeMap attributes = node.getAttributes();

            Attr attr = null;
            for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
                attr = (Attr) attributes.item(i);

                name = attr.getName();
                String value = attr.getValue().trim();

                try {
                    setProperty(result, name, value);
                } catch (Exception e) {
                }
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Passes the grouped child values to the properties of the object:
     * a single value directly if possible, otherwise the whole list.
     */
    private void applyChildElements(Object result, Map<String, List<Object>> elements) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        for (Map.Entry<String, List<Object>> entry : elements.entrySet()) {
            String name = entry.getKey();

            List<Object> args = entry.getValue();

            boolean applied = false;

            if (args.size() == 1) {
                try {
                    setProperty(result, name, args.get(0));

                    applied = true;
                } catch (NoSuchMethodException e) {
                    try {
                        setProperty(result, name + "", args);
                    } catch (NoSuchMethodException e1) {
                        e.printStackTrace();
                    }

                    applied = true;
                }
            }

            if (applied == false) {
                setProperty(result, name + "", args);
            }

        }
    }

    /**
     * Sets the properties of one specific object. <p/>
     * @param name  Setter name to use.
     * @param value Value instance(can be List, String, Double...).
     * @throws InstantiationException    Error in instantiation.
     * @throws NoSuchMethodException     If setter not found.
     * @throws IllegalAccessException    Setter is not publicly accessible.
     * @throws InvocationTargetException Setter throws exception.
     */
    private void setProperty(Object result, String name, Object value) throws InstantiationException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        String methodPart = name.substring(0, 1).toUpperCase()
                + name.substring(1);

        String methodName = stringTable[0] + methodPart;
        String methodName1 = stringTable[1] + methodPart;

        Class clazz = result.getClass();

        Class propertyType = clazz.getMethod(methodName).getReturnType();

        Method method = clazz.getMethod(methodName1, propertyType);

        if (propertyType.isAssignableFrom(value.getClass())) {
            method.invoke(result, value);

            return;
        }

        if (propertyType.isPrimitive()) {
            if (propertyType.equals(Integer.TYPE)) {
                value = new Integer(value.toString());
            } else if (propertyType.equals(Boolean.TYPE)) {
                value = new Boolean(value.toString());
            } else if (propertyType.equals(Character.TYPE)) {
                value = new Character(value.toString().charAt(0));
            } else if (propertyType.equals(Byte.TYPE)) {
                value = new Byte(value.toString());
            } else if (propertyType.equals(Short.TYPE)) {
                value = new Short(value.toString());
            } else if (propertyType.equals(Long.TYPE)) {
                value = new Long(value.toString());
            } else if (propertyType.equals(Float.TYPE)) {
                value = new Float(value.toString());
            } else if (propertyType.equals(Double.TYPE)) {
                value = new Double(value.toString());
            }

            method.invoke(result, value);

            return;
        }

        clazz = value.getClass();

        Constructor constructor = propertyType.getConstructor(clazz);

        Object arg = constructor.newInstance(value);

        method.invoke(result, arg);
    }

    /*
    * Accessor name prefixes and parts of the error message.
    */
    private final static String[] stringTable = { "", "", "", "" };
}
