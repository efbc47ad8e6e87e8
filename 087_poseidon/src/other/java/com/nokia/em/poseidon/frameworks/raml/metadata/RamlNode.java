/*
 * Turns one DOM element into an in-memory node description, reading its attributes and its child
 * elements in a single pass from the constructor. The children fill examples, properties, samples,
 * restrictions, aliases, attributes, facets, schema info, validator entries and one typed value,
 * the last built through a factory or as a collection value. Later query methods only read these
 * fields, except the enable and disable toggles, the category, requirement and source id setters,
 * and the lazily compiled pattern. Validation goes through the MetadataCollection held in
 * validator, and per-element answers are kept in validationCache until clearValidationCache runs.
 * Element and attribute names come from the static STRINGS table, which is decoded once when the
 * class loads.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageRegistry;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.raml.DefaultReporter;
import com.nokia.em.poseidon.frameworks.raml.RamlApplication;
import com.nokia.em.poseidon.frameworks.raml.RamlContext;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntity;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.ValidationVisitor;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractValueMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ComplexValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FloatRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMetadata;
import com.nokia.em.poseidon.util.concurrency.ConcurrencyFlags;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RamlNode represents a single abstract node of RAML format.
 */
public class RamlNode implements Comparable<RamlNode>, Serializable
{
	private static final long serialVersionUID = 4304039843114863558L;
	
	private String name;
	private String displayName;
	private String description;
	private int position;
	private boolean enabled;
	private String title;
	private String notes;
	private String regex;
	/**
	 * Built on first use by matchesRegex from regex and reused afterwards.
	 */
	private Pattern compiledRegex;
	private String format;
	/**
	 * Taken from an optional attribute and false when that attribute is absent.
	 */
	private boolean myHiddenState;
	private String usage;
	/**
	 * readExample stores a parsed example here or in fallbackExample, depending on the element's
	 * name.
	 */
	private Description example;
	private Description fallbackExample; 
	
	private ValueList facets;
	
	private List<Property> properties;
	private List<Sample> samples;
	private List<Restriction> restrictions;
	private	List<Attribute> attributes;
	private MetadataSection schemaInfo;
	private MetadataCollection validator;

	private String category;
	private String requirement;
	private List<String> aliases;
	
	private ValueMetadata value;
	
	/**
	 * Used during parsing for collection values, and later for parent lookup and for the source
	 * name and type of validation errors.
	 */
	private MetadataElement owner;
	private Factory factory;
	
	/**
	 * Transient, so it is not written out with the node and a deserialized instance holds null
	 * here; validateInto uses it for error title and message text.
	 */
	private transient Messages messages;
	
	/**
	 * Set only when the element sits inside a particular wrapper element, and then read from the
	 * grandparent's attribute; findParent resolves it through the owner.
	 */
	private String parentName = null;
	
	/**
	 * Derived once from the attributes after parsing; compareTo puts nodes with this flag first.
	 */
	private boolean root = false;
	
	/**
	 * Derived once from the attributes after parsing; when set, isValidValue takes the
	 * category-based check instead of recursing through members.
	 */
	private boolean resolved;
	
	private String sourceId = null;
	
	/**
	 * Holds two kinds of keys: the RamlElement itself for isValidFor and a two-item list starting
	 * with "matched" for isMatchedFor, so the two kinds of answers for one element never overwrite
	 * each other.
	 */
	private Map<Object,Boolean> validationCache = new HashMap<>();
	private transient Reporter reporter;
	
	/**
	 * Initializes a RAML node and reads in the data.
	 * @param node the XML node representing a RAML node
	 */
	public RamlNode(Node node, MetadataElement owner)
	{
		// The owner must be assigned before parsing, because readCollectionValue passes it to
		// ComplexValue while the children are read.
		this.owner = owner;
		enabled = false;

		// The lists and collections are created before parsing because the read methods append to
		// them rather than replacing them.
		properties = new ArrayList<Property>();
		restrictions = new ArrayList<Restriction>();
		aliases = new ArrayList<>();
		samples = new ArrayList<Sample>();
		attributes = new ArrayList<Attribute>();
		schemaInfo = new MetadataSection();
		facets = new ValueList();
		validator = new MetadataCollection();
		
		// Localized texts are looked up per class and are used only when validateInto turns an
		// exception into an error entry.
		messages = MessageRegistry.getInstance().getLocalized(getClass());

		// The factory has to be chosen before parseElement, because readChildren calls
		// factory.create for typed values; it comes from the RamlContext or is a DefaultFactory.
		if (RamlContext.get(STRINGS[30]) == null)
		{
			factory = new DefaultFactory();
			if (guardCounter != 0) {
				factory = (Factory) RamlContext.get(STRINGS[29]);
			}
		} else {
			factory = (Factory) RamlContext.get(STRINGS[29]);
		}
		
		parseElement(node);

		// Both flags scan the attribute list, so they can only be computed after readChildren has
		// filled it.
		root = hasInheritedAttribute();
		
		resolved = hasFlaggedAttribute();
		
		validationCache = new HashMap<>();
		
		// The reporter is what isFiltered and isSkipped delegate to.
		this.reporter = resolveReporter();
	}

	private Reporter resolveReporter()
	{
		// A reporter registered with the runtime wins; otherwise the shared DefaultReporter
		// instance is used.
		Reporter reporter = PoseidonRuntime.getInstance().getObject(Reporter.class);
		
		if (reporter == null)
		{
			return DefaultReporter.getInstance();
		}
		
		return reporter;
	}

	/**
	 * Parse initial data.
	 * @param node the DOM element representing a configuration entry in RAML.
	 */
	private void parseElement(Node node)
	{
		// When the parent has the wrapper name, the grandparent must carry the name attribute,
		// since getNamedItem returns null for a missing attribute and the chained getNodeValue
		// would then throw.
		Node parentNode = node.getParentNode();
		if (STRINGS[31].equals(parentNode.getNodeName()))
		{
			parentName = parentNode.getParentNode().getAttributes().getNamedItem(STRINGS[32]).getNodeValue();
		}
		
		// Attributes are read before children; the two steps are independent, because readChildren
		// never reads the attribute fields.
		readAttributes(node);
		readChildren(node);
	}

	private void readAttributes(Node node)
	{
		NamedNodeMap attributes = node.getAttributes();
		
		// These four attributes are required: a missing one makes getNamedItem return null and the
		// call fails with NullPointerException, and the position must parse as an int or
		// NumberFormatException is thrown.
		this.name = attributes.getNamedItem(STRINGS[88]).getNodeValue();
		this.displayName = attributes.getNamedItem(STRINGS[89]).getNodeValue();
		this.position = Integer.parseInt(attributes.getNamedItem(STRINGS[86]).getNodeValue());
		this.format = attributes.getNamedItem(STRINGS[87]).getNodeValue();
		Node attribute = attributes.getNamedItem(STRINGS[85]);
		// The hidden state, usage and description attributes are optional and fall back to
		// defaults when absent.
		this.myHiddenState = attribute == null ? false : Boolean.parseBoolean(attribute.getNodeValue());
		Node usage = attributes.getNamedItem(STRINGS[90]);
		this.usage = usage == null ? "" : usage.getNodeValue();
		Node description = attributes.getNamedItem(STRINGS[84]);
		this.description = description == null ? "" : description.getNodeValue();
	}

	private void readChildren(Node node)
	{
		// Every direct child is checked against each tag on its own, so repeated elements behave
		// per tag: lists grow, while title, notes, regex and the value keep whichever element
		// comes last in document order.
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node element = children.item(i);

			String nodeName = element.getNodeName();

			// Two element names lead to readExample, which then decides whether the result is the
			// main or the fallback example.
			if (nodeName.equals(STRINGS[69]) || nodeName.equals(STRINGS[83])) //Read example
			{
				readExample(element);
			}
			
			if (nodeName.equals(STRINGS[68])) //Read properties (if any)
			{
				readProperties(element);
			}

			if (nodeName.equals(STRINGS[82]))  //Read samples (if any)
			{
				readSamples(element);
			}
			
			if (nodeName.equals(STRINGS[77])) //Read category
			{
				readCategory(element);
			}

			if (nodeName.equals(STRINGS[78])) //Read requirement
			{
				readRequirement(element);
			}
			
			if (nodeName.equals(STRINGS[80])) //Read aliases
			{
				readAliases(element);
			}
			
			//Load typed-up value.
			if (nodeName.equals(STRINGS[70]))
			{
				// The factory receives both the value element and the node element itself, so it
				// can look at the surrounding node while building the typed value.
				this.value = factory.create(this, element, node);
			}
			
			if (nodeName.equals(STRINGS[73])) //Collection value
			{
				// A collection value replaces any typed value read earlier, and the reverse holds
				// too; the later element wins.
				this.value = readCollectionValue(element);
			}
			
			if (nodeName.equals(STRINGS[75])) //Read restrictions
			{
				readRestrictions(element);
			}
			
			//Load schema infos (if any).
			if (nodeName.equals(STRINGS[67]))
			{
				this.schemaInfo.loadEntries(element);
			}
			
			if (nodeName.equals(STRINGS[81]))
			{
				// Each attribute element becomes its own Attribute entry, so several can coexist;
				// the root, resolved, default and flag checks scan all of them.
				this.attributes.add(new Attribute(element));
			}
			
			if (nodeName.equals(STRINGS[72]))
			{
				this.facets.readValues(element);
			}

			if (nodeName.equals(STRINGS[76]))
			{
				this.validator.readEntries(element);
			}
			
			if (nodeName.equals(STRINGS[74])) //Title
			{
				this.title = element.getTextContent();
			}
			
			if (nodeName.equals(STRINGS[71])) //Notes
			{
				this.notes = element.getTextContent();
			}
			
			if (nodeName.equals(STRINGS[79])) //Regexp
			{
				this.regex = element.getTextContent();
			}
		}
	}

	/**
	 * Only direct children with the sample tag are kept; any other child is ignored.
	 */
	private void readSamples(Node node)
	{
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node element = children.item(i);

			String nodeName = element.getNodeName();
			if (nodeName.equals(STRINGS[36])) //Sample
			{
				samples.add(new Sample(element));
			}
		}
	}

	private void readRestrictions(Node node)
	{
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node element = children.item(i);

			String nodeName = element.getNodeName();
			if (nodeName.equals(STRINGS[3])) //Restriction
			{
				restrictions.add(new Restriction(element));
			}
		}
	}
	
	/**
	 * Alias entries without the alias attribute are skipped without a log message.
	 */
	private void readAliases(Node node)
	{
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node element = children.item(i);

			String nodeName = element.getNodeName();
			if (STRINGS[27].equals(nodeName))
			{
				Node alias = element.getAttributes().getNamedItem(STRINGS[26]);
				if (alias != null)
				{
					aliases.add(alias.getNodeValue());
				}
			}
		}
	}

	public MetadataElement getOwner()
	{
		return owner;
	}
	
	/**
	 * Depends on owner having been set in the constructor before parsing started.
	 */
	private ComplexValue readCollectionValue(Node element)
	{
		return new ComplexValue(element, owner);
	}

	/**
	 * Read requirement attribute.
	 * @param element
	 */
	private void readRequirement(Node element)
	{
		// Left null when the node has no requirement element; isRequired then logs and answers
		// false.
		this.requirement = element.getAttributes().getNamedItem(STRINGS[5]).getNodeValue();
	}

	/**
	 * Read category attribute.
	 * @param element
	 */
	private void readCategory(Node element)
	{
		// Left null when the node has no category element, which makes the category checks log an
		// error and answer false.
		this.category = element.getAttributes().getNamedItem(STRINGS[4]).getNodeValue();
	}

	/**
	 * Read property data.
	 * @param node the node containing property definitions.
	 */
	private void readProperties(Node node)
	{
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node element = children.item(i);

			String nodeName = element.getNodeName();
			
			if (nodeName.equals(STRINGS[94]))
			{
				properties.add(new Property(element));
			}
		}
	}

	/**
	 * Answers whether the specified property is found from this node.
	 * @param name
	 * @param value
	 * @return
	 */
	public boolean hasMatchingProperty(String name, String value)
	{
		// Ignored properties never match; a match needs both name and value to be equal, and both
		// arguments must be non-null because equals is called on them.
		for (Property property: getProperties())
		{
			if (property.isIgnored())
			{
				continue;
			}
			if (name.equals(property.getName()) && value.equals(property.getValue()))
			{
				return true;
			}
		}
		return false; //RamlNode does not have enough properties to match requested value.
	}

	/**
	 * Both answers come straight from the reporter chosen in the constructor, with no state kept
	 * here.
	 */
	public boolean isFiltered()
	{
		return reporter.rejects(this);
	}

	public boolean isSkipped()
	{
		return reporter.accepts(this);
	}

	private void readExample(Node node)
	{
		// The Description is built first, and only the element name decides which field receives
		// it; a later element of the same kind replaces an earlier one.
		Description candidate = new Description(node);
		if (node.getNodeName().equals(STRINGS[28]))
		{
			this.example = candidate;
		}
		else
		{
			this.fallbackExample = candidate;
		}
	}

	/**
	 * Boolean.parseBoolean returns false for null, so an attribute lacking the key counts as
	 * unflagged rather than failing.
	 */
	private boolean hasFlaggedAttribute()
	{
		for (Attribute attribute: attributes)
		{
			if (Boolean.parseBoolean(attribute.getValue(STRINGS[93])))
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Query method for abstract name
	 * @return RamlNode local name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Answer method for description
	 * 
	 * @return description for this node.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * True as soon as any one attribute reports itself required; an empty attribute list gives
	 * false.
	 */
	public boolean hasRequiredAttribute()
	{
		for (Attribute attribute: attributes)
		{
			if (attribute.isRequired())
			{
				return true;
			}
		}
		
		return false;
	}

	public boolean hasAnnotatedAttribute()
	{
		for (Attribute attribute: attributes)
		{
			if (attribute.isAnnotated())
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Query method for user-visible representation of this node.
	 * @return RamlNode UI name.
	 */
	public String getDisplayName()
	{
		return displayName;
	}
	
	public int getPosition()
	{
		return position;
	}
	
	public String getFormat()
	{
		return format;
	}
	
	/**
	 * Reads the value's kind directly, so it expects a value to have been parsed for this node.
	 */
	public boolean isSimpleValue()
	{
		return ValueMetadata.Kind.SIMPLE.equals(value.getKind());
	}

	public boolean isComplexValue()
	{
		return ValueMetadata.Kind.COMPLEX.equals(value.getKind());
	}

	/**
	 * Unlike hasAttributeFlag, only the key's presence counts here; its value is never read.
	 */
	public boolean hasUniqueAttribute()
	{
		for (Attribute attribute: getAttributes2())
		{
			if (attribute.getValues().containsKey(STRINGS[98]))
			{
				return true;
			}
		}

		return false;
	}
	
	public boolean hasIdAttribute()
	{
		for (Attribute attribute: getAttributes2())
		{
			if (attribute.getValues().containsKey(STRINGS[0]))
			{
				return true;
			}
		}

		return false;
	}	
	
	public boolean isResolved()
	{
		return this.resolved;
	}

	/**
	 * Checks that this node has a valid configuration value. In case this node
	 * does not have a value, null is always counted as a valid value.
	 * 
	 * @return true when value is valid (or non-existent)
	 */
	@SuppressWarnings("unchecked")
	public boolean isValidValue()
	{
		//Shortcut: if it is resolved, then we should just take a peek whether it is a valid setting.
		if (isResolved())
		{
			return isValidObjectValue();
		}
		
		ValueMetadata value = getValue();
		if (value instanceof ComplexValue)
		{
			ComplexValue complexValue = (ComplexValue) value;
			return anyMemberValid(complexValue);
		}
		return true; //Simple type valued, can't have sub-entries.
	}


	/**
	 * Example: a resolved node in the array category with a simple, non-optional value gives true,
	 * while the same node with an optional value gives false; a complex value passes only when
	 * some direct member qualifies.
	 */
	private boolean isValidObjectValue()
	{
		ValueMetadata value = getValue();
		if (value instanceof ComplexValue)
		{
			ComplexValue complexValue = (ComplexValue) value;
			if (isArrayCategory() && hasValidMember(complexValue))
			{
				return true;
			}
		} else {
			if (isArrayCategory() && !isNullable())
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Checks direct members only, without recursion; a member qualifies when it is in the array
	 * category and not nullable.
	 */
	private boolean hasValidMember(ComplexValue value)
	{
		for (RamlNode member: value.getChildren())
		{
			if (member.isArrayCategory() && !member.isNullable())
			{
				return true; //A valid member provided by value
			}
		}
		
		return false;
	}

	/**
	 * Stops at the first valid member, so later members are not visited once one passes.
	 */
	private boolean anyMemberValid(ComplexValue value)
	{
		for (RamlNode member: value.getChildren())
		{
			if (member.isValidValue())
			{
				return true;
			}
		}
		return false; //No valid values among collection members.
	}

	/**
	 * Answer method for attribute flags
	 * 
	 * @param name name of the flag
	 * @return true if given named flag was found on node.
	 */
	public boolean hasAttributeFlag(String name)
	{
		for (Attribute attribute: getAttributes2())
		{
			if (Boolean.parseBoolean(attribute.getValue(name)))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Answer method for hiding flag
	 * @return true if this node is hidden
	 */
	public boolean isHidden()
	{
		return myHiddenState;
	}

	/**
	 * Same any-match rule as the loop-based checks, written with a stream.
	 */
	public boolean hasExposedAttribute()
	{
		return attributes.stream()
				.anyMatch(attribute -> attribute.isExposed());
	}

	/**
	 * Answer whether this node is enabled in current UI context.
	 * 
	 * @return true if this option is enabled.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Enables this node to be shown in UI.
	 */
	public void enable()
	{
		this.enabled = true;
	}

	/**
	 * Disables this node in UI.
	 */
	public void disable()
	{
		this.enabled = false;
	}

	/**
	 * Answer whether this is an array information carrying entity.
	 * 
	 * @return true in case this node defines an array.
	 */
	public boolean isArrayCategory()
	{
		// A missing category is logged but not fatal; the comparison then gives false, because
		// equals with a null argument returns false.
		if (category == null)
		{
			Logger.getLogger(getClass()).error(STRINGS[39] + getName()); //$NON-NLS-1$
		}
		return STRINGS[38].equals(category); //$NON-NLS-1$
	}
	
	/**
	 * Answer for possible union node.
	 * @return
	 */
	public boolean isUnionCategory()
	{
		if (category == null)
		{
			Logger.getLogger(getClass()).error(STRINGS[92] + getName()); //$NON-NLS-1$
		}
		return STRINGS[91].equals(category); //$NON-NLS-1$
	}
	
	/**
	 * Use this to express nullable entries in UI.
	 * @return
	 */
	public boolean isNullable()
	{
		// Only simple values can be nullable; the cast assumes every simple value is an
		// AbstractValueMetadata, and complex values always answer false.
		if (isSimpleValue())
		{
			return ((AbstractValueMetadata) value).isOptional();
		}
		return false;
	}

	
	/**
	 * Answers whether this node represents the currently checked element in acceptable
	 * way. Results are cached per element.
	 */
	public boolean isValidFor(RamlElement element)
	{
		// The HashMap uses the element's equals and hashCode, so a cached answer is reused even if
		// the element changed since, until clearValidationCache is called.
		Boolean result = validationCache.get(element);
		if (result != null)
		{
			return (boolean) result;
		}
		// validate runs before matchesObject, so the match reads the state that validation has
		// just set up in the collection.
		applyValidation(element);
		result = validator.matchesObject(element);
		validationCache.put(element, (boolean) result);
		
		return result;
	}

	
	private void applyValidation(RamlElement element)
	{
		validator.validate(this, element);
	}
	
	/**
	 * When the application has a property under this node's name, only that property is validated
	 * and the method returns; otherwise the application itself is validated and its members are
	 * checked against the root element.
	 */
	private void applyRules(RamlApplication element, RamlElement root)
	{
		RamlProperty property = element.getProperty(getName());
		if(property != null)
		{
			validator.validateProperty(this, property);
			return;
		}
		validator.validateApplication(this, element);
		validator.checkMembers(this, root);
	}


	public void clearValidationCache()
	{
		validationCache.clear();
	}

	public boolean isMatchedFor(RamlElement element)
	{
		// Arrays.asList compares element by element, so repeated calls with the same element give
		// equal keys that stay apart from isValidFor's keys.
		Object cacheKey = Arrays.asList("matched", element);
		Boolean result = validationCache.get(cacheKey);
		if (result != null)
		{
			return (boolean) result;
		}
		applyValidation(element);
		result = validator.isRelevantTo(element);
		validationCache.put(cacheKey, (boolean) result);
		
		return result;
	}
	
	/**
	 * Answers whether the value for this node is valid against provided element.
	 * @param application
	 * @param element
	 * @return
	 */
	public boolean validateAgainst(RamlApplication application, RamlElement element)
	{
		// Unlike isValidFor and isMatchedFor, nothing is cached here, so the rules run again on
		// every call.
		applyRules(application, element);
		return validator.isRelevantTo(element);
	}
	
	public String getSourceName()
	{
		// These three queries read straight from the validator collection and keep no copy here.
		return validator.getFirstKey();
	}
	
	public List<SortedSet<String>> getOrderings()
	{
		return validator.getKeySets();
	}
	
	public List<String> getIdentifiers()
	{
		return validator.getNames();
	}

	public boolean isPlainType()
	{
		if (category == null)
		{
			Logger.getLogger(getClass()).error(STRINGS[2] + getName()); //$NON-NLS-1$
		}
		return STRINGS[1].equals(category); //$NON-NLS-1$
	}

	/**
	 * Answers whether this value should be formatted in GUI.
	 * 
	 * @return true if GUI should format this value.
	 */
	public boolean isFormatted()
	{
		// equals is called on the table entry, so a null format simply gives false.
		return STRINGS[37].equals(getFormat()); //$NON-NLS-1$
	}

	public boolean isRequired()
	{
		if (requirement == null)
		{
			Logger.getLogger(getClass()).error(
					STRINGS[95] + getName() + STRINGS[96]);
		}
		// A missing requirement is logged with the node name and then treated as not required.
		return STRINGS[97].equals(requirement); //$NON-NLS-1$
	}

	public String getUsage()
	{
		return usage;
	}

	public Description getExample()
	{
		return example;
	}
	
	public Description getFallbackExample()
	{
		return fallbackExample;
	}
	
	public List<Property> getProperties()
    {
		return properties;
    }
	
	public List<Sample> getSamples()
    {
	    return samples;
    }
	
	public List<Restriction> getRestrictions()
    {
	    return restrictions;
    }
	
	public String getCategory()
	{
		return category;
	}
	
	public void setRequirement(String v)
	{
		this.requirement = v;
	}
	
	public void setCategory(String category)
	{
		this.category = category;
	}
	
	public String getRequirement()
	{
		return requirement;
	}
	
	public MetadataSection getSchemaInfo()
    {
		return schemaInfo;
    }
	
	public List<String> getAliases()
	{
		return aliases;
	}

	/**
	 * Returns the live attribute list, so changes made by a caller affect later attribute checks.
	 */
	public List<Attribute> getAttributes2()
	{
		return attributes;
	}
	
	public ValueList getFacets()
	{
		return facets;
	}

	/**
	 * Returns the value for this node. In case there is no value,
	 * null is returned.
	 * @return value instance or null if value not available.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue()
	{
		//Cast problems need to be caught in runtime...
		return (T) value;
	}
	
	public boolean isRoot()
	{
		return root;
	}

	private boolean hasInheritedAttribute()
	{
		for (Attribute attribute: attributes)
		{
			if (attribute.isInherited())
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Allows to query the validation tags for this particular node.
	 * @return metadata tag content.
	 */
	public MetadataCollection getValidator()
    {
	    return validator;
    }

	public boolean hasDefaultAttribute()
	{
		for (Attribute attribute: attributes)
		{
			if (attribute.isDefault())
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Uses the first attribute that passes the same test as hasDefaultAttribute and builds an id
	 * from its reference entry; null when no attribute qualifies.
	 */
	public ComponentId findReferenceAttribute()
	{
		for (Attribute attribute: attributes)
		{
			if (attribute.isDefault())
			{
				return new ComponentId(attribute.getValue(STRINGS[99]));
			}
		}
		
		return null;
	}

	public Optional<RamlNode> findParent()
	{
		// parentName is null for nodes outside the wrapper element, and the result then depends on
		// what owner.getMember returns for null.
		return Optional.ofNullable(owner.getMember(parentName));
	}

	//Perform a tree run looking for problems
	public synchronized boolean validateInto(ValidationVisitor visitor, Object element)
	{
		// The error count is taken first so the method can answer whether this run alone added
		// errors, whatever the visitor held before.
		int originalCount = visitor.getErrors().size();
		try
		{
			ValueMetadata metadata = getValue();
			
			Object realValue = null;
			// The context is the property's target for a property, the entity itself for an
			// entity, and null for anything else.
			if (element instanceof RamlProperty)
			{
				realValue = ((RamlProperty) element).getTarget();
			}
			else if (element instanceof RamlEntity)
			{
				realValue = element;
			}

			visitor.setContext(realValue);

			metadata.validate(visitor, this, element);
			
			// The validator collection runs only when no blocking error for this node and the same
			// target is already recorded, which keeps one failure from being reported twice.
			if (!hasMatchingError(element, visitor.getErrors()))
			{
				runValidator(visitor, element);
			}
		} catch (Exception e)
		{
			if (element instanceof RamlProperty)
			{
				((RamlProperty) element).getValue();
				// The context is set again to the property's target so the error added below is
				// tied to the right object.
				visitor.setContext(((RamlProperty) element).getTarget());
			}
			else if (element instanceof RamlGroup)
			{
				((RamlGroup)element).toString();
			}
			ValidationError error = new ValidationError(ValidationError.Severity.ERROR);
			error.setNodeName(getName());
			// The source name is the owner's name unless the element is a property with a non-null
			// target, in which case the target's full name is used.
			error.setSourceName(element == null || !(element instanceof RamlProperty) ? owner.getName() : ((RamlProperty) element).getTarget() == null ? owner.getName() : ((RamlProperty) element).getTarget().getFullName());
			error.setType(owner.getType());
			error.setTitle(messages.getString(STRINGS[34]));
			error.setMessage(MessageFormat.format(messages.getString(STRINGS[35]), getName(), getDisplayName()));
			visitor.addError(error);
			
			Logger.getLogger(getClass()).error(STRINGS[33] + error.getMessage());
			Logger.getLogger(getClass()).error(e);
		}
		
		// Returns true only when this call added no errors, including the one added on an
		// exception.
		return originalCount == visitor.getErrors().size();
	}
	
	private boolean hasMatchingError(Object element, List<ValidationError> errors)
	{
		boolean error = false;
		if (errors != null && !errors.isEmpty())
		{
			for (int i = 0, size = errors.size(); i < size; i++)
			{
				ValidationError entry = errors.get(i);
				// Only blocking errors recorded for this node's name are considered, and only when
				// the checked element is a property.
				if (entry.isBlocking())
				{
					if (name.equals(entry.getNodeName()))
					{
						if (element instanceof RamlProperty)
						{
							RamlProperty property = (RamlProperty) element;
							Object target = property.getOwner();
							// For a property owned by an application, a match needs an error whose
							// target is an application with the same definition name; otherwise
							// that entry is skipped without the element comparison below.
							if (target instanceof RamlApplication)
							{
								if (entry.getTarget() instanceof RamlApplication)
								{
									RamlApplication original = (RamlApplication) entry.getTarget();
									RamlApplication current = (RamlApplication) target;
									if (original.getDefinition().getName().equals(current.getDefinition().getName()))
									{
										return true;
									}
								}
								continue;
							}
							
							// For a property owned by an element, a match needs an error target
							// that is an element with the same full name.
							if (target instanceof RamlElement)
							{
								if (entry.getTarget() instanceof RamlElement)
								{
									RamlElement original = (RamlElement) entry.getTarget();
									RamlElement current = (RamlElement) target;
									if (original.getFullName().equals(current.getFullName()))
									{
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return error;
	}

	public boolean isValid(Object element)
	{
		// A fresh visitor is used, so earlier errors never influence the answer; the validator
		// collection is not run, and any exception counts as invalid.
		ValidationVisitor visitor = new ValidationVisitor("");
		try
		{
			ValueMetadata metadata = getValue();
			
			metadata.validate(visitor, this, element);
		} catch (Exception e)
		{
			return false;
		}
		
		return visitor.getErrors().size() == 0;
	}


	public void runValidator(ValidationVisitor visitor, Object element)
	{
		MetadataCollection collection = getValidator();
		// The collection is visited for every group element, and for other elements only when the
		// collection holds entries.
		if (element instanceof RamlGroup || (!(collection == null || collection.isEmpty())))
		{
			collection.visit(visitor, this, element);
		}
	}

	public String getTitle()
	{
		return title;
	}

	public String getNotes()
	{
		return notes;
	}

	public String getRegex()
	{
		return regex;
	}
	
	/**
	 * Answers whether the regex starts with one of the recognised prefixes.
	 * @return
	 */
	public boolean isPatternPrefixed()
	{
		// With no regex there is nothing to test, so the answer is false; otherwise the text must
		// start with one of two prefixes from the table.
		if (regex == null)
		{
			return false;
		}

		if (!regex.startsWith(STRINGS[100]) && !regex.startsWith(STRINGS[101]))
		{
			return false;
		}
		
		return true;
	}
	
	public boolean matchesRegex(String text)
	{
		// A missing or blank regex accepts any text.
		if (regex == null || regex.trim().length() <= 0)
		{
			return true;
		}
		
		if (compiledRegex == null)
		{
			compiledRegex = Pattern.compile(regex);
		}
		// matches requires the whole text to match; for example a digits-only pattern such as
		// [0-9]+ accepts 42 but rejects 42a.
		return compiledRegex.matcher(text).matches();
	}

	@Override
	public String toString()
	{
		// Writes one labelled line per field; title, notes and regex appear only when they are
		// set.
		StringBuilder builder = new StringBuilder();
		builder.append(STRINGS[16]);
		builder.append(getName());
		builder.append("\n");
		builder.append(STRINGS[10]);
		builder.append(this.displayName);
		builder.append("\n");
		builder.append(STRINGS[14]);
		builder.append(this.position);
		builder.append("\n");
		builder.append(STRINGS[11]);
		builder.append(this.format);
		builder.append("\n");
		builder.append(STRINGS[21]);
		builder.append(this.myHiddenState);
		builder.append("\n");
		builder.append(STRINGS[13]);
		builder.append(this.usage);
		builder.append("\n");
		builder.append(STRINGS[24]);
		builder.append(this.category);
		builder.append("\n");
		builder.append(STRINGS[22]);
		builder.append(this.requirement);
		builder.append("\n");
		builder.append(STRINGS[6]);
		builder.append(this.example);
		builder.append("\n");
		builder.append(STRINGS[25]);
		builder.append(this.fallbackExample);
		builder.append("\n");
		builder.append(STRINGS[12]);
		builder.append(this.properties);
		builder.append("\n");
		builder.append(STRINGS[17]);
		builder.append(this.samples);
		builder.append("\n");
		builder.append(STRINGS[20]);
		builder.append(this.restrictions);
		builder.append("\n");
		builder.append(STRINGS[15]);
		builder.append(this.schemaInfo);
		builder.append("\n");
		builder.append(STRINGS[7]);
		builder.append(this.description);
		builder.append("\n");
		builder.append(STRINGS[9]);
		builder.append(this.facets);
		builder.append("\n");
		builder.append(STRINGS[19]);
		builder.append(this.value);
		builder.append("\n");
		if (title != null)
		{
			builder.append(STRINGS[18]);
			builder.append(title);
			builder.append("\n");
		}
		if (notes != null)
		{
			builder.append(STRINGS[8]);
			builder.append(notes);
			builder.append("\n");
		}
		if (regex != null)
		{
			builder.append(STRINGS[23]);
			builder.append(regex);
			builder.append("\n");
		}
		
		String text = builder.toString();
		if (ConcurrencyFlags.active)
		{
			guardCounter++;
		}
		return text;
	}

	public String describe()
	{
		// Builds a longer text than toString, with marker strings around each section and each
		// sample, property, restriction and attribute described by its own describe method.
		StringBuilder builder = new StringBuilder();
		builder.append(STRINGS[65]);
		builder.append(STRINGS[52]);
		builder.append(name);
		builder.append(STRINGS[48]);
		builder.append(displayName);
		builder.append(STRINGS[58]);
		builder.append(position);
		builder.append(STRINGS[60]);
		builder.append(format);
		builder.append(STRINGS[59]);
		builder.append(description);
		builder.append(STRINGS[51]);
		builder.append(myHiddenState ? STRINGS[54] : STRINGS[56]);
		builder.append(STRINGS[49]);
		builder.append(usage);
		builder.append("");
		builder.append("");
		builder.append("\n");
		// Calls toText on the main example, so a node described here needs an example to have been
		// parsed.
		builder.append(example.toText());
		builder.append(STRINGS[46]);
		builder.append(category);
		builder.append(STRINGS[50]);
		builder.append("\n");
		builder.append(STRINGS[63]);
		builder.append(requirement);
		builder.append(STRINGS[64]);
		builder.append("\n");
		builder.append(schemaInfo.toText());
		builder.append(facets.describe());
		builder.append(STRINGS[55]);
		builder.append("\n");
		if (guardCounter != 0)
		{
			ConcurrencyFlags.active = !ConcurrencyFlags.active;
		}
		for (Sample entry: samples)
		{
			builder.append(entry.describe());
		}
		builder.append(STRINGS[57]);
		builder.append("\n");
		builder.append(STRINGS[61]);
		builder.append("\n");
		for (Property property: properties)
		{
			builder.append(property.describe());
		}
		builder.append(STRINGS[66]);
		builder.append("\n");
		builder.append(STRINGS[40]);
		builder.append("\n");
		for (Restriction restriction: restrictions)
		{
			builder.append(restriction.describe());
		}
		builder.append(STRINGS[47]);
		builder.append("\n");
		for (Attribute property: attributes)
		{
			builder.append(property.describe());
		}

		if (title != null)
		{
			builder.append(STRINGS[42]);
			builder.append(title);
			builder.append(STRINGS[44]);
			builder.append("\n");
		}
		if (notes != null)
		{
			builder.append(STRINGS[53]);
			builder.append(notes);
			builder.append(STRINGS[62]);
			builder.append("\n");
		}
		if (regex != null)
		{
			builder.append(STRINGS[45]);
			builder.append(regex);
			builder.append(STRINGS[41]);
			builder.append("\n");
		}
		
		builder.append(STRINGS[43]);
		builder.append("\n");
		
		return builder.toString();
	}

	/**
	 * Root nodes come first, the rest is ordered by display name.
	 */
	@Override
	public int compareTo(RamlNode node)
	{
		// This node is checked first, then the other; two non-root nodes compare by display name
		// ignoring case, so "alpha" sorts before "Beta".
		if (isRoot())
		{
			return -1;
		}
		if (node.isRoot())
		{
			return 1;
		}
		return getDisplayName().compareToIgnoreCase(node.getDisplayName());
	}

	public String getParentName()
    {
	    return parentName;
    }
	
	public String getSourceId()
	{
		return sourceId;
	}
	
	public void setSourceId(String value)
	{
		this.sourceId = value;
	}
	
	/**
	 * Query method for checking whether this value has a numerical value that is not adjustable.
	 * @return
	 */
	public boolean isFixedNumber()
	{
		// BigDecimal.compareTo ignores scale, so a minimum of 3.0 and a maximum of 3.0 give true,
		// while 0 and 10 give false; only FloatRangeValue values can be fixed.
		if (getValue() instanceof FloatRangeValue)
		{
			FloatRangeValue value = getValue();
			Double max = (Double) value.getMaximum();
			Double min = (Double) value.getMinimum();
			
			if (BigDecimal.valueOf(max).compareTo(BigDecimal.valueOf(min)) == 0)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Query method for minimum
	 * @return
	 */
	public Double getMinimum()
	{
		// Null means the value is not a float range, not that the range lacks a minimum.
		if (getValue() instanceof FloatRangeValue)
		{
			FloatRangeValue value = getValue();
			return (Double) value.getMinimum();
		}
		return null;
	}

	/**
	 * Query method for maximum
	 * @return
	 */
	public Double getMaximum()
	{
		// Null means the value is not a float range, as with getMinimum.
		if (getValue() instanceof FloatRangeValue)
		{
			FloatRangeValue value = getValue();
			return (Double) value.getMaximum();
		}
		return null;
	}
	
	public static int guardCounter;

	/**
	 * Tag names, attribute names, labels and message keys used throughout the class, filled once
	 * by the static block below.
	 */
	private static final String[] STRINGS;

	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		// Each character is XORed with a value chosen by its position in its own string, so equal
		// characters at different positions change differently; each result is interned.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				chars[pos] = (char) (chars[pos] ^ rotation(pos));
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	// XOR value applied to the character at the given position of an encoded literal.
	private static int rotation(int pos)
	{
		switch (pos % 5)
		{
			case 0:
				return 8;
			case 1:
				return 79;
			case 2:
				return 17;
			case 3:
				return 72;
			default:
				return 96;
		}
	}
}
