/*
 * Evaluates one metadata condition read from an XML element against the data of a managed object,
 * and supplies display values and titles for it. The constructor copies the element's attributes
 * into string fields, builds child definitions through DefinitionFactory, builds the label and
 * description, then scans the children once to set two flags. Callers must bind a managed object
 * before evaluating, using bindElement, bindRamlElement, bindManagedObject, checkRequired or
 * checkSelected; apply additionally sets the context entry. Lookups go through ScopeUtil and use
 * moClass, moClassName, moClassType, instanceId and attributeName to choose a search base and a
 * scope.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Choice;
import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.frameworks.raml.ItemRecord;
import com.nokia.em.poseidon.frameworks.raml.MessageBuilder;
import com.nokia.em.poseidon.frameworks.raml.ModelNode;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ScopeUtil;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.DefinitionFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LimitConstraint;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.ReferenceConstraint;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumValue;
import com.nokia.em.poseidon.util.StringUtil;

public class RamlMetadata extends RamlNode implements Serializable {

	private static final long serialVersionUID = -1877048021432406439L;

	/**
	 * Lookup table of constant strings, filled by the static block below and indexed by position
	 * wherever the class compares attribute names, operators or class types.
	 */
	private static final String[] STRINGS;

	// the strings of this class are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
	}

	/**
	 * Each character is XORed with one of five fixed keys, chosen by its index modulo 5, so the
	 * key pattern repeats every five characters. The result is interned, so equal decoded strings
	 * share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 49;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Runs the full load in the one-argument constructor first, so owner is still null while the
	 * label and description are being built.
	 */
	public RamlMetadata(Node node, MetadataNode metaNode) {
		this(node);
		this.owner = metaNode;
	}

	/**
	 * The order matters: attributes are read before the children because DefinitionFactory
	 * receives this object, MessageBuilder gets the fully loaded node, and scanChildren needs the
	 * children list to be filled.
	 */
	public RamlMetadata(Node node) {
		children = new ArrayList<RamlNode>();
		loadAttributes(node);
		loadChildren(node);
		loadLabel();
		loadDescription();
		scanChildren();

	}

	/**
	 * Runs once, at construction, and sets matchesFilter or matchesStrict from the child
	 * definitions; checkRequired and checkSelected read these flags later. Every child is cast to
	 * TypeDefinition.
	 */
	private void scanChildren() {
		if (null == children)
			return;
		if (children.size() == 0)
			return;
		for (RamlNode child: children) {
			TypeDefinition def = (TypeDefinition) child;
			if (def instanceof LimitConstraint) {
				checkLimit(def);
			} else if (def instanceof ReferenceConstraint) {
				checkReference(def);
			}
		}
	}

	/**
	 * Sets matchesStrict only when the reference value equals one fixed table string; any other
	 * value, or null, leaves the flag unchanged.
	 */
	private void checkReference(final TypeDefinition def) {
		ReferenceConstraint ref = (ReferenceConstraint) def;
		if (ref.getValue() != null && ref.getValue().equals(STRINGS[14])) {
			matchesStrict = true;
		}
	}

	/**
	 * Sets matchesFilter when the limit's numeric value is greater than the current cardinality.
	 * getCardinality returns -1 when neither attributeName nor instanceId holds text, so any
	 * non-negative limit sets the flag in that case.
	 */
	private void checkLimit(final TypeDefinition def) {
		LimitConstraint limit = (LimitConstraint) def;
		if (null != limit.getValue()) {
			if (LogicalFormatter.toInt(limit.getValue()) > getCardinality()) {
				matchesFilter = true;
			}
		}
	}

	/**
	 * An attribute that is absent from the element leaves its field null; the later checks treat
	 * null as "condition not given". Only the visibility flag has a non-null default, true.
	 */
	private void loadAttributes(final Node node0) {
		NamedNodeMap nnm =node0.getAttributes();
		moClass = getAttributeValue(nnm,STRINGS[42]);
		instanceId = getAttributeValue(nnm,STRINGS[40]);
		attributeName = getAttributeValue(nnm,STRINGS[35]);
		attributeValue = getAttributeValue(nnm,STRINGS[31]);
		operator = getAttributeValue(nnm,STRINGS[39]);
		prefix = getAttributeValue(nnm,STRINGS[28]);
		minCount = getAttributeValue(nnm,STRINGS[36]);
		maxCount = getAttributeValue(nnm,STRINGS[34]);
		exactCount = getAttributeValue(nnm,STRINGS[41]);
		minRange = getAttributeValue(nnm,STRINGS[37]);
		maxRange = getAttributeValue(nnm,STRINGS[33]);
		moClassName = getAttributeValue(nnm,STRINGS[30]);
		moClassType = getAttributeValue(nnm,STRINGS[29]);
		combinator = getAttributeValue(nnm,STRINGS[32]);
		String val = getAttributeValue(nnm,STRINGS[38]);
		if (null != val) {
			visible = Boolean.valueOf(val);
		}
	}

	/**
	 * Returns null when the attribute is missing, so callers never have to tell an absent
	 * attribute apart from a missing node.
	 */
	private String getAttributeValue(final NamedNodeMap nnm, final String name) {
		Node node = nnm.getNamedItem(name);
		if (node==null)
			return null;
		return node.getNodeValue();
	}

	/**Evaluates this metadata node against the data of the current
	 * managed object.
	 *
	 * @return true if the metadata element is logically met
	 */

	public boolean matches() {
		// A node with neither attributeName nor instanceId has nothing to look up, so it always
		// matches. The checks after this run in order and the first failing one returns false.
		if (isEmpty()) return true;
		List<String> values = collectValues();
		if (isComparisonOp() && !LogicalFormatter.compare(operator,attributeValue,values,combinator))
			return false;
		if (exactCount!=null &&
				LogicalFormatter.toInt(exactCount) != getCardinality()) {
			return false;
		}
		if (maxCount!=null  &&
				LogicalFormatter.toInt(maxCount) > getCardinality()) {
			return false;
		}
		if (minCount!=null &&
				LogicalFormatter.toInt(minCount) < getCardinality()) {
			return false;
		}
		// When a value is given without an operator, the values are compared using one fixed
		// default operator from the string table.
		if (attributeValue != null && operator==null && !LogicalFormatter.compare(STRINGS[2], attributeValue, values, combinator)) {
			return false;
		}
		if (!matchesRange(values)) {
			return false;
		}
		return true;
	}

	/**
	 * Two nodes count as the same entity only when this node resolves to a non-null value and the
	 * other node resolves to the same text; two null values are not equal.
	 */
	public boolean isSameEntity(final RamlMetadata dest) {
		String thisName = this.resolveValue();
		String destName = dest.resolveValue();
		if (thisName != null && thisName.equals(destName)) {
			return true;
		}
		return false;
	}

	/**
	 * The count comes from attribute values when attributeName has text, otherwise from groups
	 * when instanceId has text. Blank strings count as absent, and -1 means neither is set.
	 */
	private int getCardinality() {
		if (attributeName != null && !(attributeName.trim().length()==0)) {
			return collectValues().size();
		} else if (instanceId !=null && !(instanceId.trim().length()==0)) {
			return findGroups().size();
		}
		return -1;
	}

	@Override
	public void apply(ErrorCollector host, Object source, Object dest)  {
		if (dest instanceof Attribute) {
			element = (Attribute)dest;
		} else if (dest instanceof RamlElement) {
			ramlElement = (RamlElement) dest;
		}
		this.context = (RamlMetadataEntry) source;
		for (RamlNode node: children) {
			if (node != null) {
				node.setRoot(getRoot());
				node.apply(host,source,dest);
			}
		}
	}

	/**
	 * With no attributeName, the literal attributeValue is the result. When the bound object's
	 * kind equals moClass, the value is looked up directly. Otherwise the first collected value is
	 * used, or null if none is found. A bound managedObject is needed whenever attributeName is
	 * set.
	 */
	public String resolveValue() {
		if (attributeName == null) {
			return attributeValue;
		} else {
			if (managedObject.getKind().equals(moClass)) {
				return LogicalFormatter.lookupValue(managedObject, instanceId, attributeName, element);
  		   } else {
  			 List<String> values = collectValues();
     		  if (values != null && ! values.isEmpty()) {
       			 return values.get(0);
     		   }
     		  return null;
   		}
		}
	}

	/**
	 * Keeps the order and any duplicates of the found attributes. An empty value is replaced by
	 * the attribute's default value, and enum values are lower-cased so they can be compared
	 * without regard to case.
	 */
	public List<String> collectValues() {
		List<Attribute> elements = findElements();
	    final List<String> found = new ArrayList<String>();
		if (elements != null) {
			for (Attribute attribute : elements) {
				String value = attribute.getValue();
				if (StringUtil.isEmpty(value)) {
					value = attribute.getDefaultValue();
				} else if (value != null && attribute.getEntry().getValueType() instanceof EnumValue) {
					//enum values are compared in lower case
					value = value.toLowerCase();
				}
				found.add(value);
			}
		}
		return found;
	}

	/** Find the list of attributes that match this metadata definition starting from the current managed object.
	 *
	 *
	 * @return list of attribute matches otherwise empty.
	 */
	public List<Attribute> findElements() {
		List<Attribute> elements = new ArrayList<Attribute>();
		// For this one class type, the attribute is taken from the resolved Choice when instanceId
		// is set, and otherwise from a link on the managed object. Each branch yields at most one
		// element.
		if (STRINGS[17].equals(moClassType)) {
		   if (instanceId != null) {
			  Attribute pathAttribute = resolveResource().findAttribute(attributeName);
			  if (pathAttribute != null) {
				elements.add(pathAttribute);
			  }
			  return elements;
		   }
		   Attribute foundElement = managedObject.getLink(attributeName);
		   if (foundElement != null) {
			   elements.add(foundElement);
		   }
		   return elements;
		}
		// With no bound managed object, the result is an empty list rather than null.
		if (managedObject != null) {
			return findMatchingObjects();
		}
		return elements;
	}

	/**Return the value of each attribute found by {@link #findChildElements()}.
	 */
	public List<String> getNames() {
		List<String> names = new ArrayList<String>();
		List<Attribute> elements = findChildElements();
		for (Attribute attr : elements) {
			names.add(attr.getValue());
		}
		return names;
	}

	/** Find the list of attributes that belong to the currently bound element.
	 *
	 * @return list of attribute matches otherwise empty.
	 */
	public List<Attribute> findChildElements() {
		List<Attribute> result = new ArrayList<Attribute>();
		if (element == null) {
			return result;
		}
		// An element with no name is treated as a record: all items of the ItemRecord named after
		// the context are returned. This path needs context to be set, for example by apply or
		// setContext.
		if (element.getName() ==null) {
			ItemRecord re = (ItemRecord) managedObject.getAttribute(context.getName());
			for (int i =0; i < re.getItems().size();i++) {
				result.add((Attribute) re.getItems().get(i));
			}
			return result;
		}
		List <Attribute> found =  null;
		if (attributeName != null && element.getName().equals(attributeName)) {
			found = findMatchingObjects();
		} else {
			found = ScopeUtil.findAttributes(managedObject, moClass,context.getName(),element.getName(),ScopeUtil.Scope.WHOLE_RAML);
		}
		return found;
	}


	/**
	 * Chooses a search base and a scope from the class fields. Without a class pair, or for one
	 * class type, the search starts from the node found for moClass, or from the managed object
	 * itself if none is found. Otherwise the base is found by moClassName, and the type decides
	 * whether the base's parent or the base itself is searched.
	 */
	private List<Attribute> findMatchingObjects() {
		List<Attribute> found = null;
		ModelNode searchBase=null;
		if (!hasMoClass() || STRINGS[13].equals(moClassType)) {
			searchBase = ScopeUtil.findModelNode(managedObject, moClass);
			if (searchBase == null) {
				found = ScopeUtil.findAttributes(managedObject,moClass,instanceId,attributeName,ScopeUtil.Scope.CURRENT_MO);
			} else {
				found = ScopeUtil.findAttributes(searchBase,moClass,instanceId,attributeName,ScopeUtil.Scope.CURRENT_MO);
			}
		} else {
			if (managedObject.getKind().equals(moClassName)) {
				searchBase = managedObject;
			} else {
				searchBase = ScopeUtil.findModelNode(managedObject, moClassName);
			}
			if (searchBase != null) {
				ModelNode parent = searchBase.resolveParent();
				if (parent != null && moClassType.equals(STRINGS[11])) {
					found = ScopeUtil.findAttributes(parent,moClass,instanceId,attributeName,ScopeUtil.Scope.SINGLE_MO);
				} else if (moClassType.equals(STRINGS[12])) {
					found = ScopeUtil.findAttributes(searchBase,moClass,instanceId,attributeName,ScopeUtil.Scope.SINGLE_MO);
				}
			}
		}
		// Any other moClassType leaves found null, and so does a missing base. Those cases end
		// here as Collections.EMPTY_LIST, which is immutable, so callers must not add to the
		// result.
		if (found == null)
			found = Collections.EMPTY_LIST;
		return found;
	}

	public List<RamlElement> findMatchingGroups() {
		// When instanceId names the current context entry, the search is limited by the class
		// settings through collectGroups; otherwise every element named after the context is
		// searched across the whole RAML scope.
		if (instanceId != null && instanceId.equals(context.getName())) {
			return collectGroups();
		}
		return ScopeUtil.findRamlElements(managedObject,moClass,context.getName(),ScopeUtil.Scope.WHOLE_RAML);
	}

	/**
	 * Without instanceId there is nothing to group by, so the result is a new empty list and
	 * getCardinality reports 0.
	 */
	private List<RamlElement> findGroups() {
		if (instanceId != null) {
			return collectGroups();
		}
		return new ArrayList<RamlElement>();
	}

	/**
	 * Works like findMatchingObjects but for RamlElements. With a class pair, the type string
	 * selects either the parent of the found base or the base itself, and an unknown type or
	 * missing base yields an empty list. Without a class pair, the search runs within the current
	 * managed object.
	 */
	private List<RamlElement> collectGroups() {
		List<RamlElement> groups = new ArrayList<RamlElement>();
		if (hasMoClass()) {
			ModelNode searchBase = ScopeUtil.findModelNode(managedObject, moClassName);
			if (searchBase != null) {
				if (moClassType.equals(STRINGS[3])) {
					groups = ScopeUtil.findRamlElements(searchBase.resolveParent(),moClass,instanceId,ScopeUtil.Scope.SINGLE_MO);
				} else if (moClassType.equals(STRINGS[4])) {
					groups = ScopeUtil.findRamlElements(searchBase,moClass,instanceId,ScopeUtil.Scope.SINGLE_MO);
				}
			}
		} else {
			groups = ScopeUtil.findRamlElements(managedObject, moClass,instanceId,ScopeUtil.Scope.CURRENT_MO);
		}
		return groups;
	}




	/**
	 * Arithmetic operators combine the resolved value with attributeValue. For example, a resolved
	 * value of "10", an operator and an attributeValue of "2" become String.valueOf of the
	 * calculated double. Any exception during parsing or calculation turns into null.
	 */
	public String computeDisplayValue() {
		if (operator != null && LogicalFormatter.isArithmeticOperator(operator)) {
			try {
				 if (attributeValue == null) {
					return resolveValue();
				} else if (moClass !=null && attributeName !=null) {
					double d1 = LogicalFormatter.toDouble(resolveValue());
					double d2 = LogicalFormatter.toDouble(attributeValue);
					return String.valueOf(LogicalFormatter.calculate(d1,operator,d2));
				} else {
					return attributeValue;
				}
			} catch (Exception ex)  {
				return null;
			}
		} else if (STRINGS[10].equals(operator)) {
			if (prefix == null) {
				return resolveValue();
			} else {
				return prefix + resolveValue();
			}
		} else {
			if (attributeName == null) {
				return attributeValue;
			} else {
				return resolveValue();
			}
		}
	}

	public String getOperator() {
		return operator;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Builds a debug string: each field follows a fixed separator from the string table, and
		// null fields show as "null".
		builder.append(STRINGS[8]);
		builder.append(moClass);
		builder.append(STRINGS[7]);
		builder.append(attributeName);
		builder.append(STRINGS[9]);
		builder.append(instanceId);
		builder.append(STRINGS[5]);
		builder.append(operator);
		builder.append(STRINGS[6]);
		builder.append(attributeValue);
		return builder.toString();
	}

	/**
	 * Every DOM child node is passed to the factory, and whatever it returns is appended, even
	 * null; apply skips null entries.
	 */
	private void loadChildren(Node node0)  {
		 NodeList nodeList = node0.getChildNodes();
		 for (int i=0; i< nodeList.getLength(); i++) {
	        Node node = nodeList.item(i);
	        final RamlNode typ = DefinitionFactory.create(node,this);
	        children.add(typ);
		 }
	}

	/**
	 * Binding an attribute also sets the Choice resource when the attribute's parent is a Choice,
	 * and takes the managed object from the attribute. The attribute must not be null.
	 */
	public void bindElement(Attribute attribute) {
		this.element = attribute;
		if (element.getParent() instanceof Choice) {
			resource = (Choice) element.getParent();
		}
		managedObject = element.getManagedObject();
	}

	/**
	 * A null element clears ramlElement but keeps the previous managedObject.
	 */
	public void bindRamlElement(RamlElement element) {
		this.ramlElement = element;
		if (element !=null) {
			managedObject = element.getManagedObject();
		}
	}

	public void bindManagedObject(ModelNode instance) {
		managedObject = instance;
	}

	public void setContext(RamlMetadataEntry context0) {
		this.context = context0;
	}


	/**
	 * Set by the bind methods and overwritten by checkRequired and checkSelected, so evaluation
	 * always uses the most recently supplied object.
	 */
	private ModelNode managedObject;
	private String attributeName;
	private String moClass;
	private String instanceId;
	private String attributeValue;
	private String operator;
	private String prefix;
	private String combinator;
	private String minCount;
	private String maxCount;
	private String exactCount;
	private String minRange;
	private String maxRange;
	private String moClassName;
	private String moClassType;
	private boolean visible = true;
	private Attribute element = null;
	private RamlElement ramlElement = null;
	private MetadataNode owner;
	private Choice resource;
	private RamlMetadataEntry context = null;
	private List<RamlNode> children;

	/**
	 * Both flags are set only by scanChildren, during construction, and are never reset
	 * afterwards.
	 */
	private boolean matchesFilter = false;
	private boolean matchesStrict = false;

	public String getDescriptionText() {
		return (description==null)?"":description.toString();
	}

	protected void loadDescription() {
		this.description = MessageBuilder.buildDescription(this);
	}
	public String getLabel() {
		return (label==null) ? "" : label.toString();
	}

	protected void loadLabel() {
		this.label = MessageBuilder.buildLabel(this);
	}

	/**
	 * Looks up the metadata entry named by instanceId on the bound object; returns null when
	 * nothing is bound.
	 */
	public RamlMetadataEntry findContext() {
		if (managedObject != null) {
			return managedObject.getMetadata().findEntry(instanceId);
		}
		return null;
	}

	public String buildMessage() {
		return MessageBuilder.buildMessage(this);
	}

	/**Evaluates the constraints against the given managed object.
	 * @param managedObject the managed object to evaluate against
	 * @return true if it should be required based on the current constraints
	 */
	public boolean checkRequired(ModelNode managedObject) {
		this.managedObject = managedObject;
		if (matches()) {
			return matchesFilter;
		} else {
			return false;
		}

	}

	/**Evaluates the constraints against the given managed object.
	 * @param managedObject the managed object to evaluate against
	 * @return true if the constraints are met and a strict reference was found
	 */
	public boolean checkSelected(ModelNode managedObject) {
		this.managedObject = managedObject;
		if (matches()) {
			return matchesStrict;
		} else {
			return false;
		}
	}

	public MetadataNode getOwner() {
		return owner;
	}


	private String description = "";
	private String label = "";

	/**
	 * With no range limits every value list passes. Range checking applies only when the
	 * combinator is one of the two fixed strings, or is absent, which is handled like the second
	 * one; any other combinator passes without checking. Values are parsed as integers.
	 */
	private boolean matchesRange(List<String> values) {
		if (minRange == null && maxRange == null) {
			return true;
		}
		if (STRINGS[1].equals(combinator)) {
			for (String value: values) {
				boolean t1 = maxRange != null && LogicalFormatter.toInt(maxRange) > LogicalFormatter.toInt(value);
				boolean t2 = minRange != null && LogicalFormatter.toInt(value) > LogicalFormatter.toInt(minRange);
				if (t1 && t2) {
					return false;
				}
			}
			return true;
		}
		//a missing combinator is handled like STRINGS[0]
		if (combinator != null && !STRINGS[0].equals(combinator)) {
			return true;
		}
		for (String value: values) {
			boolean t1 = maxRange != null && LogicalFormatter.toInt(maxRange) > LogicalFormatter.toInt(value);
			boolean t2 = minRange != null && LogicalFormatter.toInt(value) > LogicalFormatter.toInt(minRange);
			if (!t1 && !t2) {
				return true;
			}
		}
		return false;
	}

	private boolean isEmpty() {
		return (attributeName == null && instanceId == null);
	}

	/**
	 * True for any of ten fixed operator strings from the table; these are handed to
	 * LogicalFormatter.compare in matches.
	 */
	private boolean isComparisonOp() {
		return (operator != null &&
				(operator.equals(STRINGS[19])  ||
						  operator.equals(STRINGS[23])  ||
						  operator.equals(STRINGS[20])  ||
						  operator.equals(STRINGS[24])  ||
						  operator.equals(STRINGS[18])  ||
						  operator.equals(STRINGS[25])  ||
						  operator.equals(STRINGS[21])  ||
						  operator.equals(STRINGS[27])  ||
						  operator.equals(STRINGS[26])  ||
						  operator.equals(STRINGS[22]) ));
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getMoClassName() {
		return moClassName;
	}

	public String getMoClassType() {
		return moClassType;
	}

   public String getMoClass() {
        return moClass;
    }

	public String getInstanceId() {
		return instanceId;
	}

	public String getAttributeValueText() {
		return attributeValue;
	}

	public String getOperatorText() {
		return operator;
	}

	public String getCombinator() {
		return combinator;
	}

	public String getMaxCount() {
		return maxCount;
	}

	public String getMinCount() {
		return minCount;
	}

	public String getExactCount() {
		return exactCount;
	}

	public String getMinRange() {
		return minRange;
	}

	public String getMaxRange() {
		return maxRange;
	}

	public void setResource(Choice resource) {
		this.resource = resource;
	}

   /**
    * Prefers the Choice set explicitly or by bindElement, then the bound element's Choice parent.
    * Otherwise it returns a new empty Choice, so the caller can look up attributes without a null
    * check.
    */
   private Choice resolveResource() {
       if (resource != null) {
           return resource;
       } else if (element != null && element.getParent() instanceof Choice) {
           return (Choice) element.getParent();
       }
       return new Choice();
   }

   /** Returns the title of the matching metadata entry.
    * @return String title or null if not found.
    */
   public String findTitle() {
       // A direct metadata lookup is tried first, but only when the bound object's kind equals
       // moClass. It uses instanceId together with attributeName when instanceId is set, and
       // attributeName alone otherwise.
       RamlMetadataEntry entry = null;
       if (managedObject != null) {
           if (managedObject.getKind().equals(moClass)) {
               if (instanceId == null) {
                   entry = managedObject.getMetadata().findEntry(attributeName);
               } else {
                   entry = managedObject.getMetadata().findEntry(instanceId,attributeName);
               }
           }
           // As a fallback, the first found attribute whose name equals attributeName and whose
           // managed object's kind equals moClass supplies the entry; attributes with null parts
           // are skipped.
           if (entry == null) {
               List<Attribute> attrs = findElements();
               for (int i = 0; attrs != null && i < attrs.size();i++) {
                   Attribute attribute = attrs.get(i);
                   if (attribute != null) {
                       if (attribute.getName()!= null && attribute.getManagedObject() != null && attribute.getManagedObject().getKind() != null) {
                           if (attribute.getName().equals(attributeName) && attribute.getManagedObject().getKind().equals(moClass)) {
                               entry = attribute.getEntry();
                               break;
                           }
                       }
                   }
                }
           }
       }
       if (entry != null) {
           return entry.getTitle();
       }
       return null;
   }

   /**
    * Both the class name and the class type are needed; either one alone counts as no class.
    */
   public boolean hasMoClass() {
       return (moClassName != null && moClassType != null);
   }

   /**
    * A node counts as referenced if it makes any one of four kinds of check: an absolute value, a
    * range, a count bound, or a cardinality operator.
    */
   public boolean isReferenced() {
       return isAbsoluteRef() || hasRange() || hasBound() || hasPath();
   }

   /**
    * A value compared against a named attribute counts only with no operator or with a comparison
    * operator, so arithmetic operators are excluded.
    */
   private boolean isAbsoluteRef() {
       return attributeValue != null && attributeName != null &&
                 (operator==null || isComparisonOp());
   }

   private boolean hasRange() {
       return attributeName != null && (minRange != null || maxRange != null);
   }

   private boolean hasBound() {
       return (attributeName != null || instanceId != null) && (minCount != null || maxCount != null || exactCount != null);
   }

   private boolean hasPath() {
       return (attributeName != null || instanceId != null) && (isCardinalityOp());
    }

   /**
    * True for either of two fixed operator strings from the table.
    */
   private boolean isCardinalityOp() {
       return (operator != null && (operator.equals(STRINGS[16]) || operator.equals(STRINGS[15])));
   }

   public boolean isVisible() {
       return visible;
   }

   public ModelNode getManagedObject() {
       return managedObject;
   }

   public RamlElement<?> getRamlElement() {
       return ramlElement;
   }

}
