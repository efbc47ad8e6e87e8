/*
 * Holds one metadata element built from a DOM node and checks model nodes against it. The
 * element's entries are kept as RamlMetadataEntry objects keyed by name, along with its arguments,
 * constraints, documentation and raw attributes. A constructor runs first, then parse or parseNode
 * fills this state, and validate reads it afterwards. validate checks each applicable entry
 * against the node's links and attributes, reporting missing values as errors and handing value
 * checks to the entry or its NodeBasedValue. It then warns about links and attributes that no
 * entry describes. The root entry, held as the default property, also supplies occurrence bounds,
 * a default value and value lists from its annotations.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.ElementContext;
import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.frameworks.raml.ItemRecord;
import com.nokia.em.poseidon.frameworks.raml.MessageBuilder;
import com.nokia.em.poseidon.frameworks.raml.ModelNode;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ScopeUtil;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.Choice;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ComplexValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NodeBasedValue;

public class MetadataElement2 implements Serializable
{
	private static final long serialVersionUID = -5383757236772304190L;
	private String name;
	private String value;
	/**
	 * Appended by parseConstraint, so repeated parsing accumulates constraints rather than
	 * replacing them.
	 */
	private List<Constraint> constraints;
	/**
	 * Keyed by entry name; an entry parsed later under the same name replaces the earlier one.
	 */
	private Map<String, RamlMetadataEntry> properties;
	/**
	 * The last root entry parsed that is not of the special kind, or null if there is none; it
	 * feeds getMinOccurs, getMaxOccurs, getValuesFor and getDefaultValue.
	 */
	private RamlMetadataEntry defaultProperty;
	private MetadataRegistry registry;
	private transient Logger logger;
	/**
	 * An empty list means matchesSelectors accepts every property.
	 */
	private List<Selector> selectors;
	private List<Argument> arguments;
	private String description;
	private Documentation documentation;
	/**
	 * Raw map holding every XML attribute copied by parseNode, plus anything added through
	 * putAttribute.
	 */
	private Map attributes;
	/**
	 * Message bundle for this class; the validation reports take their titles and message patterns
	 * from it.
	 */
	private transient ResourceNode messages;
	private static final String SPACE = " ";

	/**
	 * Leaves value null, and the element has no entries until parse or parseNode is called.
	 */
	public MetadataElement2(final String name, final MetadataRegistry registry)
	{
		this.name = name;
		this.registry = registry;
		logger = Logger.getLogger(getClass());
		arguments = new ArrayList<Argument>();
		selectors = new ArrayList<Selector>();
		constraints = new ArrayList<Constraint>();
		properties = new HashMap<String, RamlMetadataEntry>();
		messages = TranslatorFactory.getInstance().getNode(this.getClass());
		attributes = new HashMap();
	}

	/**
	 * The name attribute must be present, because its node is dereferenced directly.
	 */
	public MetadataElement2(final NamedNodeMap attributes, final MetadataRegistry registry)
	{
		this.name = attributes.getNamedItem(strings[29]).getNodeValue();
		this.value = attributes.getNamedItem(strings[28]).getNodeValue() == null ? "" : attributes.getNamedItem(strings[30])
				.getNodeValue();
		this.registry = registry;
		logger = Logger.getLogger(getClass());
		arguments = new ArrayList<Argument>();
		selectors = new ArrayList<Selector>();
		constraints = new ArrayList<Constraint>();
		properties = new HashMap<String, RamlMetadataEntry>();
		messages = TranslatorFactory.getInstance().getNode(this.getClass());
		this.attributes = new HashMap();
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Replaces the current selectors rather than adding to them; a null array just leaves the list
	 * empty.
	 */
	public void setSelectors(final Selector... selectors)
	{
		this.selectors.clear();
		if (selectors != null)
		{
			for (final Selector selector : selectors)
			{
				this.selectors.add(selector);
			}
		}
	}

	public RamlMetadataEntry getProperty(final String name)
	{
		return properties.get(name);
	}

	public RamlMetadataEntry getDefaultProperty()
	{
		return defaultProperty;
	}

	/**
	 * Returns null both when no entry has this name and when the entry holds a simple value, so
	 * callers cannot tell the two cases apart.
	 */
	public RamlMetadataEntry getPropertyValue(final String name, final String attributeName)
	{
		final RamlMetadataEntry property = properties.get(name);
		if (property != null && property.isSimpleValue() == false)
		{
			return ((ComplexValue) property.getMetadataValue()).getAttribute(attributeName);
		}

		return null;
	}

	public String getName()
	{
		return name;
	}

	public List<RamlMetadataEntry> getProperties()
	{
		// A fresh list copy in HashMap iteration order, so callers can change it without touching
		// the map, but the order is not stable.
		return new ArrayList<RamlMetadataEntry>(properties.values());
	}

	/**
	 * @param node
	 *            the node to read attributes and children from
	 * @param loadAll
	 *            if set to false, properties of a special kind are not loaded
	 */
	public void parseNode(final Node node, boolean loadAll)
	{
		final NamedNodeMap attributes = node.getAttributes();
		final Node descriptionNode = attributes.getNamedItem(strings[19]);
		// Falls back to an empty description when the attribute is absent, so getDescription never
		// returns null after parsing.
		description = descriptionNode == null ? "" : descriptionNode.getNodeValue();

		// Copies every attribute, including the one just read as the description, so flags checked
		// later through getAttribute come from the same node.
		for (int i = 0; i < attributes.getLength(); i++)
		{
			final Node attribute = attributes.item(i);
			if (attribute != null)
			{
				putAttribute(attribute.getNodeName(), attribute.getNodeValue());
			}
		}

		final NodeList children = node.getChildNodes();

		// Each child is sent to a parser by its node name; children whose names match none of
		// these, such as text nodes, are ignored.
		for (int i = 0; i < children.getLength(); i++)
		{
			final Node child = children.item(i);
			if (child.getNodeName().equals(strings[17]))
			{
				parseDocumentation(child);
			}
			else if (child.getNodeName().equals(""))
			{
				parseProperty(child, loadAll);
			}
			else if (child.getNodeName().equals(strings[16]))
			{
				parseArguments(child);
			}
			else if (child.getNodeName().equals(strings[18]))
			{
				parseConstraint(child);
			}
		}
	}

	public void parse(final Node node)
	{
		parseNode(node, true);
	}

	public void putAttribute(final String name, final Object value)
	{
		attributes.put(name, value);
	}

	public Object getAttribute(final String name)
	{
		return attributes.get(name);
	}

	private void parseArguments(final Node argumentsNode)
	{
		// Only children with the expected argument element name become Argument objects, and they
		// are added to the existing list.
		final NodeList children = argumentsNode.getChildNodes();

		for (int i = 0; i < children.getLength(); i++)
		{
			final Node child = children.item(i);
			if (child.getNodeName().equals(strings[20]))
			{
				arguments.add(new Argument(child));
			}
		}
	}

	private void parseDocumentation(final Node node)
	{
		documentation = new Documentation(node);
	}

	private void parseProperty(final Node node, final boolean loadAll)
	{
		final RamlMetadataEntry property = new RamlMetadataEntry(node, this);

		// When loadAll is false, special-kind entries are dropped before they can become the
		// default property or enter the map.
		if (loadAll == false && property.isSpecialKind())
		{
			return;
		}
		// Each later root entry overwrites defaultProperty, so the last one parsed wins.
		if (property.isRoot() && !property.isSpecialKind())
		{
			defaultProperty = property;
		}
		properties.put(property.getName(), property);
	}

	/**
	 * Parse a constraint element and add it to the constraints.
	 * 
	 * @param node
	 *            the constraint element
	 */
	private void parseConstraint(final Node node)
	{
		constraints.add(new Constraint(node));
	}

	public String getDescription()
	{
		return description;
	}

	public List<Argument> getArguments()
	{
		return arguments;
	}

	public List<Constraint> getConstraints()
	{
		return constraints;
	}

	public Documentation getDocumentation()
	{
		return documentation;
	}

	public TypeDefinition lookupType(final String string)
	{
		return registry.findType(string);
	}

	public MetadataRegistry getRegistry()
	{
		return registry;
	}

	/**
	 * Validate a ModelNode against this metadata element.
	 * 
	 * @param errors
	 *            collectors of errors and warnings
	 * @param node
	 *            to validate against this metadata element.
	 */
	public synchronized void validate(final ErrorCollector errors, final ModelNode node)
	{
		// Validation is skipped when the node or this element is flagged, or when the scope check applies
		if (!Boolean.TRUE.equals(node.getFlag(strings[31])) && !Boolean.TRUE.equals(getAttribute(strings[33]))
				&& !ScopeUtil.isInScope(getRegistry(), node))
		{
			// Properties are checked first and unmatched children second, and both write into the
			// same collector; the method is synchronized because entries keep per-call caches.
			validateProperties(errors, node);
			validateChildren(errors, node);
		}
		else
		{
			logger.debug(getName() + strings[32]);
		}
	}

	/**
	 * Determine if one of the given arguments matches a selector of this metadata element; true when there are no
	 * selectors.
	 */
	private boolean matchesSelectors(final List<Argument> atributes)
	{
		// With no selectors every property is checked. With selectors, a single argument matched
		// by any selector is enough, for example 2 selectors and 3 query parameters give at most 6
		// checks.
		if (selectors.size() == 0)
		{
			return true;
		}
		for (final Selector selector : selectors)
		{
			for (final Argument attribute : atributes)
			{
				if (selector.matchesArgument(attribute))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Validate the properties of this element against the links and attributes of the node.
	 */
	private void validateProperties(final ErrorCollector errors, final ModelNode node)
	{
		// Iterates over a copy, so the map itself is not read while entries are being validated.
		for (final RamlMetadataEntry property : getProperties())
		{
			// Special-kind, hidden, root, selector-excluded, root-type and editable entries are
			// skipped. Only what remains is checked against the node.
			if (property.isSpecialKind())
			{
				continue;
			}

			if (property.isHidden())
			{
				continue;
			}
			if (property.isRoot())
			{
				continue;
			}

			if (!matchesSelectors(property.getQueryParameters()))
			{
				continue;
			}
			if (property.isRootType())
			{
				continue;
			}

			if (property.isEditable())
			{
				continue;
			}

			// Clears the results that checkMatch and isRejected cache per target, so answers left
			// over from an earlier node are not reused here.
			property.clearCache();
			final Attribute childRef = node.getLink(property.getName());
			final RamlElement<?> attr = node.getAttribute(property.getName());
			final boolean rejected = property.isRejected(node);

			// An entry is void when it is object typed or its rules reject this node; only void
			// entries treat a blank link as missing.
			final boolean voidProperty = property.isObjectType() || rejected;

			final boolean empty = childRef != null && "".equals(childRef.getValue().trim());

			// A blank link on a non-void entry counts as deliberately empty and is not checked at
			// all.
			if (!voidProperty && empty)
			{
				continue;
			}

			// For example, a non-object entry whose rules match, on a node with neither a link nor
			// an attribute of that name, sets warning. An object-typed entry with a blank link
			// sets error. Both flags lead to reportError with ERROR severity.
			final boolean warning = property.checkMatch(node) && childRef == null && attr == null;
			final boolean error = voidProperty && (empty || childRef == null && attr == null);

			if (warning || error)
			{
				final List<SortedSet<String>> ruleSets = property.getRuleSets();
				final List<String> ruleList = property.getRuleList();

				// Object-typed entries, and entries without rule sets, give one report with empty
				// rules and a null value.
				if (property.isObjectType() || ruleSets.isEmpty())
				{
					reportError(errors, node, property, attr, "", null);
				}
				else
				{
					// Each rule set is paired with the rule-list item at the same index, so the
					// rule list must be at least as long as the rule sets.
					for (int i = 0; i < ruleSets.size(); i++)
					{
						reportSetError(errors, node, property, attr, ruleSets.get(i), ruleList.get(i));
					}
				}
			}
			else if (childRef != null)
			{
				// A present link is validated by the entry itself, which adds its own errors to
				// the collector.
				property.validateInto(errors, childRef);
			}
			else if (attr != null)
			{

				// A simple entry whose attribute is a record of items is checked item by item
				// here, with the collector pointed at the record.
				if (property.isSimpleValue() && attr instanceof ItemRecord)
				{
					errors.enter(attr);
					final ItemRecord valueRecord = (ItemRecord) attr;

					final List<Attribute> children = valueRecord.getItems();

					property.reportIfNeeded(errors, attr);

					// The entry's order acts as the item limit, so 3 items under an order of 2 add
					// one report, and the items are still checked.
					if (children.size() > property.getOrder())
					{
						final ValidationError report = LogicalFormatter
								.create(valueRecord.getLocation(),
										valueRecord,
										MessageFormat.format(messages.getString(strings[9]),
												valueRecord.getName(),
												children.size(),
												property.getOrder()));
						report.setTitle(messages.getString(strings[10]));
						errors.add(report);
					}

					final NodeBasedValue valueNode = (NodeBasedValue) property.getMetadataValue();

					for (int i = 0; i < children.size(); i++)
					{
						// Ties each following report to the item's zero-based position.
						errors.setPosition(i);
						final Attribute child = children.get(i);
						final String msg = MessageFormat.format(messages.getString(strings[8]),
								valueRecord.getName(),
								Integer.toString(i + 1));
						// The item label uses a one-based number, for example i = 0 gives "1". It
						// is stored on the shared value node before validate so that value's
						// reports can use it.
						valueNode.putAttribute(strings[12], msg);
						// A blank item of an object-typed entry is reported directly and is not
						// passed to the value validator.
						if (property.isObjectType() && "".equals(child.getValue().trim()))
						{
							final ValidationError report = LogicalFormatter
									.create(property,
											child,
											MessageFormat.format(messages.getString(strings[7]),
													property.getName(),
													property.getTitle()));
							errors.add(report);
						}
						else
						{
							try
							{
								// Any exception from the value check becomes a report for that
								// item, so one bad item does not stop the remaining items.
								valueNode.validate(errors, property, child);
							}
							catch (final Exception e)
							{
								// garbled value
								final ValidationError report = LogicalFormatter
										.create(property,
												child,
												MessageFormat.format(messages.getString(strings[11]),
														property.getName(),
														property.getTitle()));
								errors.add(report);
							}
						}
					}
					// Clears the position and the entered element so that later reports are not
					// tied to this record.
					errors.setPosition(-1);
					errors.enter((Object) null);
				}
				else if (attr.getChildren() != null && attr.getChildren().size() > 0)
				{
					property.validateInto(errors, attr);
				}
			}
		}
	}

	/**
	 * Helper for error message formatted from a ruleset
	 * 
	 * @param errors
	 *            collector of errors
	 * @param node
	 *            the validated node
	 * @param property
	 *            the property in error
	 * @param child
	 *            the node's attribute for the property, may be null
	 * @param ruleSet
	 *            the rules to format into the message
	 * @param value
	 *            the value shown in the error
	 */
	private void reportSetError(final ErrorCollector errors, final ModelNode node,
			final RamlMetadataEntry property, final RamlElement<?> child,
			final SortedSet<String> ruleSet, final String value)
	{
		reportError(errors, node, property, child, MessageBuilder.format(ruleSet), value);
	}

	/**
	 * Helper report a missing element by property and rules
	 * 
	 * @param errors
	 *            collector of errors
	 * @param node
	 *            the validated node
	 * @param property
	 *            the property in error
	 * @param child
	 *            the node's attribute for the property, may be null
	 * @param rules
	 *            the formatted rules
	 * @param value
	 *            the value shown in the error
	 */
	private void reportError(final ErrorCollector errors, final ModelNode node,
			final RamlMetadataEntry property, final RamlElement<?> child, final String rules, final String value)
	{
		// MessageBuilder forms the detail from the node, the entry, the attribute if any and the
		// formatted rules. The error is both added to the collector and attached to the node.
		final String message = MessageBuilder.build(node, property, child, rules);
		final ValidationError error = new ValidationError(ValidationError.Severity.ERROR);
		error.setName(property.getName());
		error.setUniqueName(node.getUniqueName());
		error.setLabel(node.getLabel());
		error.setTitle(messages.getString(strings[34]));
		error.setValue(value);
		error.setDetail(message);
		errors.add(error);
		error.attachTo(node);
	}

	/**
	 * Find warnings for unmatched nodes and unmatched elements
	 */
	private void validateChildren(final ErrorCollector errors, final ModelNode node)
	{
		// Works on copies of the node's links and attributes.
		final List<Attribute> links = node.getLinkCopies();
		final List<RamlElement> attributes = node.getAttributeCopies();

		for (int i = 0; i < links.size(); i++)
		{
			final Attribute link = links.get(i);
			if (getProperty(link.getName()) == null)
			{
				// A link whose name matches no entry gets a warning with no enclosing type.
				reportWarning(errors, node, link.getName(), null);
			}
		}

		for (int i = 0; i < attributes.size(); i++)
		{
			final RamlElement element = attributes.get(i);

			if (element instanceof ItemRecord)
			{
				if (getProperty(element.getName()) == null)
				{
					reportWarning(errors, node, element.getName(), null);
				}
			}
			else
			{
				// Any attribute that is not an ItemRecord must be an ElementContext, or this cast
				// throws ClassCastException.
				validateSequence((ElementContext) element, errors, node);
			}
		}
	}

	/**
	 * Helper to generate missing element warnings
	 * 
	 * @param errors
	 *            collector of warnings
	 * @param node
	 *            the validated node
	 * @param name
	 *            name of the unmatched element
	 * @param type
	 *            name of the enclosing element, may be null
	 */
	private void reportWarning(final ErrorCollector errors, final ModelNode node, final String name,
			final String type)
	{
		final ValidationError report = new ValidationError(ValidationError.Severity.WARNING);
		report.setName(name);
		report.setUniqueName(node.getUniqueName());
		report.setLabel(node.getLabel());
		report.setTitle(messages.getString(strings[14]));
		// A null type selects the one-argument message; otherwise the name and its enclosing type
		// both go into the message.
		if (type == null)
		{
			report.setDetail(MessageFormat.format(messages.getString(strings[15]), name));
		}
		else
		{
			report.setDetail(MessageFormat.format(messages.getString(strings[13]), name, type));
		}

		errors.add(report);
	}

	/**
	 * Check a sequence of elements
	 * 
	 * @param valueRecord
	 *            the element whose choices are checked
	 * @param errors
	 *            collector of warnings
	 * @param node
	 *            the validated node
	 */
	private void validateSequence(final ElementContext valueRecord, final ErrorCollector errors,
			final ModelNode node)
	{
		final List<Choice> choices = valueRecord.getChoices();

		for (int i = 0; i < choices.size(); i++)
		{
			final Choice choice = choices.get(i);
			// Reports from this choice's members are tied to the choice until the next one is
			// entered.
			errors.enter(choice);
			final List<Attribute> children = choice.getMembers();

			for (int j = 0; j < children.size(); j++)
			{
				final Attribute child = children.get(j);
				// A member is accepted only when the complex entry named like the record has an
				// attribute with the member's name. If that entry is missing or simple, every
				// member is warned about.
				if (getPropertyValue(valueRecord.getName(), child.getName()) == null)
				{
					reportWarning(errors, node, child.getName(), valueRecord.getName());
				}
			}
		}

		// Clears the entered choice, which also happens when there are no choices.
		errors.enter((Object) null);
	}

	@Override
	public String toString()
	{

		final StringBuilder builder = new StringBuilder();
		builder.append(strings[5]);
		builder.append(name);
		builder.append(strings[3]);

		builder.append(strings[4]);
		builder.append(constraints);
		builder.append(strings[6]);
		builder.append(description);
		// Entries appear in HashMap order, one per line, after the name, constraints and
		// description.
		for (RamlMetadataEntry property : getProperties())
		{
			builder.append(property.toString());
			builder.append("\n");
		}
		builder.append(SPACE);
		return builder.toString();
	}

	public String describe()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append(strings[23]);
		builder.append(strings[26]);
		builder.append(name);
		builder.append("");

		if (description != null)
		{
			builder.append(strings[24]);
			builder.append(description);
			builder.append("");
		}
		if ((String) getAttribute(strings[22]) != null)
		{
			builder.append(strings[27]);
			builder.append((String) getAttribute(strings[25]));
			builder.append("");
		}
		builder.append("");
		builder.append("\n");

		if (documentation != null)
		{
			builder.append(documentation.getText());
		}
		for (Constraint constraint : constraints)
		{
			builder.append(constraint.describe());
		}

		// Iterates the map's values directly, so entry text appears in unspecified order.
		for (RamlMetadataEntry property : properties.values())
		{
			builder.append(property.toDescriptionText());
		}
		builder.append(strings[21]);
		builder.append("\n");
		return builder.toString();
	}

	public int getMinOccurs()
	{
		final RamlMetadataEntry root = getDefaultProperty();
		String value = null;

		if (root != null)
		{
			// Annotations are scanned in order, and the first one that carries the key decides,
			// for example annotations without the key and then one with "3" give 3.
			for (final Annotation annotation : root.getAnnotations())
			{
				value = (String) annotation.getValues().get(strings[1]);
				if (value != null)
				{
					// A value that is not an integer throws NumberFormatException here instead of
					// falling back to the default.
					return Integer.valueOf(value);
				}
			}
		}
		// Without a default property or any annotation carrying the key, the minimum is 0.
		return 0;
	}

	public int getMaxOccurs()
	{
		final RamlMetadataEntry root = getDefaultProperty();
		String value = null;
		if (root != null)
		{

			for (final Annotation annotation : root.getAnnotations())
			{
				value = (String) annotation.getValues().get(strings[2]);
				if (value != null)
				{
					return Integer.valueOf(value);
				}
			}
		}
		// Returns -1 when no annotation on the default property gives a maximum.
		return -1;
	}

	public String[] getValuesFor(final String key)
	{
		final RamlMetadataEntry root = getDefaultProperty();
		if (root != null)
		{

			final List<Annotation> annotations = root.getAnnotations();
			if (annotations != null)
			{
				for (final Annotation annotation : annotations)
				{
					final String value = (String) annotation.getValues().get(key);
					if (value != null)
					{
						return value.split("");
					}
				}
			}
		}
		// Null is returned when there is no default property, the annotation list is null, or no
		// annotation has the key.
		return null;
	}

	public String getDefaultValue()
	{
		final RamlMetadataEntry defProp = getDefaultProperty();
		String value = null;
		if (defProp != null)
		{

			for (final Annotation annotation : defProp.getAnnotations())
			{
				value = (String) annotation.getValues().get(strings[0]);
				if (value != null)
				{
					return value;
				}
			}
		}
		// Here value is either still null or the last null lookup, so this path always returns
		// null.
		return value;
	}

	/**
	 * Filled once by the static block below; every lookup in this class depends on the index
	 * positions in this table.
	 */
	private static final String[] strings;
	static
	{
		// the string table is stored XOR-encoded with a five character key
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			final char[] chars = encoded[i].toCharArray();
			for (int k = 0; k < chars.length; k++)
			{
				final int key;
				// The key is picked by the character's position modulo five, so the character at
				// position 7 uses the case 2 key and the one at position 10 uses the case 0 key.
				switch (k % 5)
				{
					case 0:
						key = 71;
						break;
					case 1:
						key = 36;
						break;
					case 2:
						key = 59;
						break;
					case 3:
						key = 68;
						break;
					default:
						key = 37;
						break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			// Interning means equal decoded texts share a single instance.
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
}
