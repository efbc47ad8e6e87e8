package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class for number and string types.
 * 
 */
public abstract class RAMLSimpleType implements RAMLValue {

	private RAMLMetaParameter myMetaParameter;
	private Map<String, String> myProperties;
	private String myValidatorType;
	public static final String PROPERTY_LIST_NAME = "listName";

	/**
	 * init() runs before readChildNodes so that subclass collections exist when the parse
	 * callbacks fire; subclass constructor bodies and field initializers run only after both.
	 */
	public RAMLSimpleType(Node node, String validatorType, RAMLMetaParameter metaParameter) {
		myMetaParameter = metaParameter;
		myProperties = new HashMap<String, String>();
		myValidatorType = validatorType;
		init();
		readChildNodes(node);
	}

    /**
     * Adds new property to the element . It can be retrieved using
     * {@link #getProperty(String)} method
     * 
     * @param key
     *            unique key that identifies the property
     * @param value
     *            value of the property
     */
	public void putProperty(String key, String value) {
		myProperties.put(key, value);
	}

    /**
     * Used to retrieve additional properties for element
     * {@link #putProperty(String, String)}
     * 
     * @param key
     *            unique key that identifies the property
     * @return value of property or null in case there is no property associated
     *         with key
     */
	public String getProperty(String key) {
		return myProperties.get(key);
	}

	@Override
	public Type getType() {
		return Type.SIMPLE;
	}

	private void readChildNodes(Node parentNode) {
		NodeList nodeList = parentNode.getChildNodes();
		Node node = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			String name = node.getNodeName();
			// Special values and defaults are handled here for all subtypes; every other child is
			// passed to the subclass.
			if (name.equals("special")) {
				createSpecialValue(node);
			} else if (name.equals("default")) {
				// A "default" element with no attributes is ignored, leaving the default unset.
				if (node.hasAttributes()) {
					createDefaultValue(node);
				}
			} else {
				createSpecificChildNode(node);
			}
		}
	}

	protected abstract void init();

    /**
     * Finds description child node in parent node.
     * 
     * @param parentNode
     *            parent node for description
     * @return description element or null if there is no one
     */
	protected RAMLDescription createDescriptionFromParentNode(Node parentNode) {
		RAMLDescription description = null;
		NodeList nodeList = parentNode.getChildNodes();
		Node node = null;
		// When several description children exist, the last one wins.
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeName().equals("description")) {
				description = new RAMLDescription(node);
			}
		}
		return description;
	}

	protected abstract void createSpecificChildNode(Node node);

	protected abstract void createSpecialValue(Node node);

	protected abstract void createDefaultValue(Node node);

	/**
	 * 
	 * @return true in case default value is set otherwise false
	 */
	public abstract boolean hasDefaultValue();

	/**
	 * 
	 * @param <T>
	 * @return default value or null if it isn't set
	 */
	public abstract <T> T getDefaultValue();

	/**
	 * 
	 * @param <T>
	 * @return returns list of special values
	 */
	public abstract <T> List<RAMLSpecialValue<T>> getSpecialValues();

    /**
     * 
     * @return name of the base type of this element, e.g. integer or string
     */
	public abstract String getBaseType();

	@SuppressWarnings("unchecked")
	@Override
	public void validate(RAMLValidationContext validationContext, Object metaParameterObject, Object paramObject) {
		// Validation is skipped entirely for empty optional parameters, so validators never see
		// those values.
		if (isEmptyOptional(metaParameterObject, paramObject)) {
			return;
		}
		// The validator is looked up by type name on each call.
		RAMLValidator validator = myMetaParameter.getMetaManagedObject().getValidator(myValidatorType);
		validator.validate(validationContext, metaParameterObject, paramObject);
	}

	@Override
	public boolean isEmptyOptional(Object metaParameterObject, Object paramObject) {
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) metaParameterObject;

		if (paramObject instanceof RAMLParameter) {
			RAMLParameter parameter = (RAMLParameter) paramObject;
			// Only an empty string counts as empty; a null value is passed on to the validator.
			if (("optional").equals(metaParameter.getCreationType()) && parameter.getValue() != null
					&& parameter.getValue().equals("")) {
				return true;
			}
		} else if (paramObject instanceof RAMLParameterList) {
			RAMLParameterList list = (RAMLParameterList) paramObject;
			if (("optional").equals(metaParameter.getCreationType())) {
				// For lists, an optional list is reported as empty-optional when it has no
				// elements.
				if (list.getListObjects() == null || list.getListObjects().size() == 0) {
					return true;
				}
			}
		}
		return false;
	}

}
