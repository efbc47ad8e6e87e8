/*
 * Holds one metadata element read from a DOM node: its attributes, spec blocks, restrictions,
 * facets, aliases, conditions, checks and a value object, and uses them to validate documents. The
 * constructor creates empty collections and picks a ValueSource, then readNode fills the fields
 * from the attributes and from child elements matched by name against the string table S, and
 * finally inferred is derived from the conditions. validate runs the Value and then the
 * ResourceBlocks checks, adding ValidationMessage entries to a RamlDocument2. The static
 * alternateFlow flag, shared by all instances, switches several branches. Sorting puts inferred
 * elements first, then orders by data type ignoring case.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.AttributeGroup;
import com.nokia.em.poseidon.frameworks.raml.ItemGroup;
import com.nokia.em.poseidon.frameworks.raml.MetadataFilter;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlLookup;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractMetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ComplexValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.Value;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

public class MetadataElement2 implements Comparable<MetadataElement2>, Serializable {
	
	private static final long serialVersionUID = 4304039843114863558L;

	private String name;
	
	private String dataType;
	
	private String description;
	
	/**
	 * Parsed with Integer.parseInt from a mandatory attribute; a missing attribute or non-numeric
	 * text makes the constructor throw.
	 */
	private int maxLength;
	
	private boolean enabled;

	private String example;
	
	private String notes;
	
	private String pattern;
	/**
	 * Compiled from pattern on the first matchesPattern call and reused afterwards.
	 */
	private Pattern compiledPattern;
	
	private String kind;
	
	private boolean required;
	
	private String hint;
	
	private MetadataSpec primary;
	
	private MetadataSpec secondary;
	
	private Occurrence occurrence;
	
	private List<ElementNode> elements;
	
	private List<RestrictionNode> restrictions;
	
	private List<Parameter> facets;
	
	private List<ResourceMetadata> conditions;
	
	private TypeDescriptor extension;
	
	private ResourceBlocks checks;
	
	private String mode;
	
	private String reference;
	
	private List<String> aliases;

	/**
	 * Set from a value child, either through factory or as a ComplexValue; if the node has no such
	 * child it stays null, and methods that read it will throw.
	 */
	private Value value;
	
	private MetadataModel owner;
	
	/**
	 * Used only while reading children, to create the value from a child with tag S[17].
	 */
	private ValueSource factory;

	private transient ResourceNode messages;
	
	private String parentName = null;
	
	/**
	 * Computed once, at the end of construction, from the conditions read.
	 */
	private boolean inferred = false;
	
	/**
	 * Not read from the node; only setSourceName assigns it.
	 */
	private String sourceName = null;
	
	// Switches a few code paths to their alternate behaviour.
	public static boolean alternateFlow;
	
	
	/**
	 * The collections and messages are created before readNode because the read helpers append to
	 * them. A ValueSource registered under S[49] is used when the lookup finds one; otherwise a
	 * new ValueFactory is created.
	 */
	public MetadataElement2(Node node, MetadataModel parent) {
		super();
		
		this.owner = parent;
		this.enabled = false;
		
		this.elements = new ArrayList<ElementNode>();
		this.facets = new ArrayList<Parameter>();
		this.restrictions = new ArrayList<RestrictionNode>();
		this.aliases = new ArrayList<String>();
		this.conditions = new ArrayList<ResourceMetadata>();
		this.extension = new TypeDescriptor();
		this.occurrence = new Occurrence();
		this.checks = new ResourceBlocks();
		this.messages = I18nManager.getInstance().getResources(getClass());
		
		if (RamlLookup.lookup(S[49]) == null) {
			factory = new ValueFactory();
			if (alternateFlow) {factory = (ValueSource) RamlLookup.lookup(S[49]);}
		} else {
			factory = (ValueSource) RamlLookup.lookup(S[49]);
		}
		
		// readNode must run before hasInheritedCondition, which scans the conditions readNode
		// fills.
		readNode(node);
		inferred = hasInheritedCondition();
	}
	
	private void readNode(Node node) {
		// When the parent's tag is S[11], the grandparent's name attribute becomes parentName; the
		// grandparent must have that attribute, or this throws.
		Node parent = node.getParentNode();
		if (S[11].equals(parent.getNodeName())) {
			parentName = parent.getParentNode().getAttributes().getNamedItem(S[48]).getNodeValue();
		}
		
		readAttributes(node);
		readChildren(node);
	}
	
	private void readAttributes(Node node) {
		NamedNodeMap attributes = node.getAttributes();
		// Name, data type, max length and kind are mandatory: getNamedItem returns null for a
		// missing attribute and getNodeValue then throws. The required flag, hint and description
		// are optional and default to false, the empty string and the empty string.
		this.name = attributes.getNamedItem(S[48]).getNodeValue();
		this.dataType = attributes.getNamedItem(S[58]).getNodeValue();
		this.maxLength = Integer.parseInt(attributes.getNamedItem(S[57]).getNodeValue());
		this.kind = attributes.getNamedItem(S[56]).getNodeValue();
		Node rnode = attributes.getNamedItem(S[59]);
		this.required = (rnode == null) ? false : Boolean.parseBoolean(rnode.getNodeValue());
		rnode = attributes.getNamedItem(S[60]);
		this.hint = (rnode == null) ? "" : rnode.getNodeValue();
		rnode = attributes.getNamedItem(S[55]);
		this.description = (rnode == null) ? "" : rnode.getNodeValue();
	}
	
	private void readChildren(Node node) {
		
		// Every child is tested against every tag independently. List fields accumulate across
		// repeated tags, while single fields such as value, example, notes, pattern, mode and
		// reference keep the last matching child.
		NodeList nodes = node.getChildNodes();
		Node child = null;
		for (int i=0;i<nodes.getLength();i++) {
			child = nodes.item(i);
			String name = child.getNodeName();
			// Two different tags both go to readPrimary, which stores the spec as primary or
			// secondary depending on the tag.
			if (name.equals(S[4]) || name.equals(S[10])) {
				readPrimary(child);
			}
			if (name.equals(S[14])) {
				readElements(child);
			}
			if (name.equals(S[13])) {
				readRestrictions(child);
			}
			if (name.equals(S[20])) {
				readMode(child);
			}
			if (name.equals(S[18])) {
				readReference(child);
			}
			if (name.equals(S[8])) {
				readAliases(child);
			}
			// Tags S[17] and S[11] both assign value, so whichever appears later in the document
			// wins.
			if (name.equals(S[17])) {
				this.value = factory.createValue(this, child, node);
			}
			if (name.equals(S[11])) {
				this.value = createValue(child);
			}
			if (name.equals(S[21])) {
				readFacets(child);
			}
			if (name.equals(S[19])) {
				this.extension.read(child);
			}
			if (name.equals(S[7])) {
				this.conditions.add(new ResourceMetadata(child));
			}
			if (name.equals(S[6])) {
				this.occurrence.read(child);
			}
			if (name.equals(S[16])) {
				this.checks.readBlocks(child);
			}
			if (name.equals(S[15])) {
				this.example = child.getTextContent();
			}
			if (name.equals(S[9])) {
				this.notes = child.getTextContent();
			}
			if (name.equals(S[12])) {
				this.pattern = child.getTextContent();
			}
		}
	}
	
	/**
	 * Only children with tag S[54] become restrictions; text and other nodes are skipped.
	 */
	private void readRestrictions(Node node) {
		NodeList nodes = node.getChildNodes();
		Node child = null;
		
		for (int i = 0; i < nodes.getLength();i++) {
			child = nodes.item(i);
			if (child.getNodeName().equals(S[54])) {
				this.restrictions.add(new RestrictionNode(child));
			}
		}
	}
	
	private void readFacets(Node node) {
		NodeList nodes = node.getChildNodes();
		Node child = null;
		
		for (int i = 0; i < nodes.getLength();i++) {
			child = nodes.item(i);
			if (child.getNodeName().equals(S[5])) {
				this.facets.add(new Parameter(child));
			}
		}
	}
	
	/**
	 * Alias entries without a name attribute are skipped instead of failing.
	 */
	private void readAliases(Node node) {
		NodeList nodes = node.getChildNodes();
		Node child = null;
		
		for (int i = 0; i < nodes.getLength();i++) {
			child = nodes.item(i);
			if (S[51].equals(child.getNodeName())) {
				Node nameNode = child.getAttributes().getNamedItem(S[48]);
				if (nameNode != null) {
					this.aliases.add(nameNode.getNodeValue());
				}
			}
		}
	}
	
	public MetadataModel getOwner() {
		return this.owner;
	}
	
	private ComplexValue createValue(Node node) {
		return new ComplexValue(node, owner);
	}
	
	/**
	 * The attribute is mandatory here; if it is missing, getNamedItem returns null and this
	 * throws.
	 */
	private void readReference(Node node) {
		Node refNode = node.getAttributes().getNamedItem(S[43]);
		this.reference = refNode.getNodeValue();
	}
	
	private void readMode(Node node) {
		Node modeNode = node.getAttributes().getNamedItem(S[42]);
		this.mode = modeNode.getNodeValue();
	}
	
	private void readElements(Node node) {
		NodeList nodes = node.getChildNodes();
		Node child = null;
		
		for (int i = 0; i < nodes.getLength();i++) {
			child = nodes.item(i);
			if (child.getNodeName().equals(S[41])) {
				this.elements.add(new ElementNode(child));
			}
		}
	}
	
	/**
	 * Tag S[4] fills primary and, in the normal flow, returns early; any other tag, and S[4] as
	 * well under alternateFlow, fills secondary.
	 */
	private void readPrimary(Node node) {
		MetadataSpec spec = new MetadataSpec(node);
		if (node.getNodeName().equals(S[4])) {
			primary = spec;
			if (!alternateFlow) {
				return;
			}
		}
		secondary = spec;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return this.description;
	}

	public boolean hasDeprecatedCondition() {
		for (ResourceMetadata metadata : conditions) {
			if (metadata.isDeprecated()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasRangeCondition() {
		for (ResourceMetadata metadata : conditions) {
			if (metadata.isHidden()) {
				return true;
			}
		}
		return false;
	}
	
	public String getDataType() {
		return dataType;
	}
	
	public int getMaxLength() {
		return maxLength;
	}
	
	public String getKind() {
		return kind;
	}

	public boolean isSimpleValue() {
		return Value.Kind.SIMPLE.equals(value.getKind());
	}
	
	public boolean hasFacetOne() {
		for (ResourceMetadata condition : getConditions()) {
			if (condition.getProperties().containsKey(S[62])) {
				return true;
			}
		}
		return false;
	}
	
	public boolean hasFacetTwo() {
		for (ResourceMetadata condition : getConditions()) {
			if (condition.getProperties().containsKey(S[40])) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isFlaggedInConditions() {
		for (ResourceMetadata condition : getConditions()) {
			String flag = condition.findPropertyValue(S[47]);
			if (Boolean.parseBoolean(flag)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Not flagged in any condition gives true. Flagged gives true only when the mode is the
	 * required one and isSimpleFlag is false; for example, a flagged element in required mode
	 * whose simple value has a default gives false.
	 */
	public boolean isFlagNotRestricted() {
		if (isFlaggedInConditions()) {
			if (isRequiredMode() && !isSimpleFlag()) {
				return true;
			}
			return false;
		}
		// not flagged in the data
		return true;
	}
	
	/**
	 * True if any condition's value for the given property name parses as boolean true; a missing
	 * value parses as false.
	 */
	public boolean hasFlag(String flagName) {
		for (ResourceMetadata condition : getConditions()) {
			String flag = condition.findPropertyValue(flagName);
			if (Boolean.parseBoolean(flag)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isRequired() {
		return required;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void enable() {
		this.enabled = true;
	}
	
	public void disable() {
		this.enabled = false;
	}
	
	/**
	 * A null mode is logged as an error and then yields false, since the equals call on a non-null
	 * string returns false for null; isOptionalMode and isInlineMode work the same way.
	 */
	public boolean isRequiredMode() {
		if (this.mode == null) {
			Logger.getLogger(getClass()).error(S[1] + getName());
		}
		return (S[3]).equals(this.mode);
	}
	
	public boolean isOptionalMode() {
		if (this.mode == null) {
			Logger.getLogger(getClass()).error(S[1] + getName());
		}
		return (S[0]).equals(this.mode);
	}
	
	/**
	 * Only simple values are asked for a default, after a cast to AbstractMetadataValue; other
	 * kinds give false.
	 */
	public boolean isSimpleFlag() {
		if (isSimpleValue()) {
			return ((AbstractMetadataValue)this.value).hasDefault();
		}
		return false;
	}
	
	public boolean matchesSchema(MetadataFilter filter) {
		resolveReferences(filter);
		return checks.matches(filter);
	}
	
	/**
	 * Both lookups by name are done first. In the normal flow a found RamlElement is bound, this
	 * element is attached, and the method returns without resolving. Otherwise a found Node2 is
	 * bound without resolving, or, when neither is found, the checks resolve through the filter.
	 * In every case the checks end up linked to this element.
	 */
	private void resolveReferences(MetadataFilter filter) {
		RamlElement element = filter.findElement(getName());
		Node2 metadataNode = filter.findNode(getName());
		if (element != null) {
			checks.setElement(element);
			if (!alternateFlow) {checks.setMetadata(this); return;}
		}  
		if (metadataNode != null) {
			checks.setNode(metadataNode);
			if (alternateFlow) {checks.resolve(filter);}
		} else {
			checks.resolve(filter);
		}
		checks.setMetadata(this);
	}
	
	/**
	 * A found item is bound directly; otherwise the group is bound and the checks resolve through
	 * the filter.
	 */
	private void resolveReferencesWith(ItemGroup metadataSpec, MetadataFilter filter) {
		RamlElement element = metadataSpec.getItem(getName());
		if (element != null) {
			checks.setElement(element);
			if (alternateFlow) {checks.setGroup(metadataSpec); checks.resolve(filter);}
		} else {
			checks.setGroup(metadataSpec);
			checks.resolve(filter);
		}
		checks.setMetadata(this);
	}
	
	public boolean checkSchema(MetadataFilter filter) {
		resolveReferences(filter);
		return checks.check(filter);
	}
	
	public boolean checkSchemaWith(ItemGroup metadataSpec, MetadataFilter filter) {
		resolveReferencesWith(metadataSpec, filter);
		return checks.check(filter);
	}
	
	public String getChecksName() {
		return checks.getName();
	}
	
	public List<SortedSet<String>> getGroupedChecks() {
		return checks.getGroupedNames();
	}
	
	public List<String> getCheckNames() {
		return checks.getNames();
	}
	
	public boolean isInlineMode() {
		if (this.mode == null) {
			Logger.getLogger(getClass()).error(S[1] + getName());
		}
		return (S[50]).equals(this.mode);
	}
	
	public boolean isComplexKind() {
		return S[61].equals(getKind());
	}
	
	public boolean isSchemaRefDefined() {
		if (this.reference == null) {
			Logger.getLogger(getClass()).error(S[44] + this.getName() + S[53]);
		}
		return (S[52]).equals(this.reference);
	}
	
	public String getLabel() {
		return hint;
	}
	
	public MetadataSpec getPrimary() {
		return primary;
	}
	
	public MetadataSpec getSecondary() {
		return secondary;
	}
	
	public List<ElementNode> getElements() {
		return elements;
	}
	
	public List<RestrictionNode> getRestrictions() {
		return restrictions;
	}
	
	public List<Parameter> getFacets() {
		return facets;
	}

	public String getMode() {
		return mode;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getReference() {
		return reference;
	}

	public TypeDescriptor getExtension() {
		return extension;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public List<ResourceMetadata> getConditions() {
		return conditions;
	}

	public Occurrence getOccurrence() {
		return occurrence;
	}

	/**
	 * Unchecked cast to whatever the caller asks for, so a wrong target type fails with
	 * ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	public <T>T getValue() {
		return (T) value;
	}
	
	public boolean isInferred() {
		return this.inferred;
	}
	
	private boolean hasInheritedCondition() {
		for (ResourceMetadata condition : conditions) {
			if (condition.isMultiValued()) {
				return true;
			}
		}
		return false;
	}

	public ResourceBlocks getChecks() {
		return checks;
	}

	public boolean hasFormat() {
		for (ResourceMetadata metadata : conditions) {
			if (metadata.isRequired()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the attribute built from the first required condition, in list order, or null when
	 * no condition is required.
	 */
	public AttributeDefinition findRequiredAttribute() {
		for (ResourceMetadata metadata : conditions) {
			if (metadata.isRequired()) {
				return new AttributeDefinition(metadata.findPropertyValue(S[2]));
			}
		}
		return null;
	}
	
	/**
	 * Synchronized, and uses the entry count before the call as a baseline. Only errors added
	 * after the baseline and naming this element count; if none are found, the checks run too. The
	 * result is true only if no entry of any severity was added; for example, 3 entries before and
	 * 4 after gives false even for a warning.
	 */
	public synchronized boolean validate(RamlDocument2 document, Object context) {
		boolean result = false;
		int test = document.getEntries().size();
		
		try {
			Value value = (Value) getValue();
			Object tmp = null;
			
			// A RamlElement context becomes its group, an AttributeGroup stays as itself, and
			// anything else leaves the document context null.
			if (context instanceof RamlElement) {
				tmp = ((RamlElement)context).getGroup();
			} else if (context instanceof AttributeGroup) {
				tmp = (AttributeGroup) context;
			}
			
			document.setContext(tmp);
			
			value.validate(document, this, context);

			boolean found = false;
			List<ValidationMessage> list = document.getEntries();
			if (list!=null && !list.isEmpty()) {
				// Starts at the baseline index so messages from earlier validations are ignored.
				for (int i=test,s=list.size();i<s;i++) {
					ValidationMessage m = list.get(i);
					if (m.isError()) {
						if (this.name.equals(m.getElementName())) {
							found = true;
						}
					}
				}
			}
			
			if (!found) {
				addValidationErrors(document, context);
			}
			
		} catch (Exception e) {
			// and now ... add a validation error !
			if (context instanceof RamlElement) {
				((RamlElement)context).load();
				document.setContext(((RamlElement)context).getGroup());
			}
			if (!(context instanceof RamlElement) || alternateFlow) {
				// treat as a node
				if (context instanceof Node2) {
					((Node2)context).toString();
				}
			}

			// Any exception from the value or the checks is turned into one generic error, with
			// the element name and data type filled into the localized details pattern.
			ValidationMessage m = new ValidationMessage(ValidationMessage.Severity.ERROR);
			m.setElementName(this.getName());
			if (context !=null && context instanceof RamlElement) {
				// The path comes from the element's group when the context has one, and from the
				// owner otherwise.
				m.setPath((((RamlElement)context).getGroup() == null) ? owner.getPath() : ((RamlElement)context).getGroup().getPath());
				if (alternateFlow) {
					m.setPath(owner.getPath());
				}
			} else {
				m.setPath(owner.getPath());
			}
			m.setSource(owner.getSource());
			m.setTitle(messages.getMessage(S[46]));

			Object args[] = {this.getName(), this.getDataType()};
			MessageFormat mf = new MessageFormat(messages.getMessage(S[45]));
			m.setDetails(mf.format(args));
			
			document.addMessage(m);
			
			Logger.getLogger(this.getClass()).error(S[44] + m.getSummary() + " " + e.toString());
		}
		// Counts entries added on either path, so the error added in the catch block also makes
		// the result false.
		if (test == document.getEntries().size()) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Uses a throwaway document and runs only the value's validation, not the checks. An exception
	 * gives false; otherwise the result is true when the document has no entries.
	 */
	public boolean isValid(Object context) {
		RamlDocument2 doc = new RamlDocument2("");
		try {
			Value value = (Value) getValue();
			
			value.validate(doc, this, context);
			
		} catch (Exception e) {
			return false;
		}
		
		return doc.getEntries().size() == 0;
	}
	
	public void addValidationErrors(RamlDocument2 document, Object context) {
		// The checks run for a Node2 context, or for any context when the checks are non-empty.
		// The local variable refers to the same object as the field.
		ResourceBlocks checks = getChecks();
		if (context instanceof Node2 || (checks!=null && !checks.isEmpty())) {
			checks.validate(document, this, context);
		}
	}

	public String getExample() {
		return example;
	}

	public String getNotes() {
		return notes;
	}

	public String getPattern() {
		return pattern;
	}
	
	/**
	 * A null or blank pattern accepts everything. Otherwise the whole string must match; for
	 * example, pattern [0-9]+ accepts 12 and rejects 12a.
	 */
	public boolean matchesPattern(String value) {
		if (this.pattern != null && pattern.trim().length() > 0) {
			if (this.compiledPattern == null) {
				this.compiledPattern = Pattern.compile(this.pattern);
			}
			return this.compiledPattern.matcher(value).matches();
		}
		return true;
	}
	
	/**
	 * Writes one labelled line per field in fixed order; example, notes and pattern lines appear
	 * only when those fields are non-null.
	 */
	@Override
	public String toString() {
		boolean flow = alternateFlow;
		StringBuilder builder = new StringBuilder();
		builder.append(S[31]).append(getName()).append("\n");
		builder.append(S[28]).append(dataType).append("\n");
		builder.append(S[37]).append(maxLength).append("\n");
		builder.append(S[36]).append(kind).append("\n");
		builder.append(S[26]).append(required).append("\n");
		builder.append(S[34]).append(hint).append("\n");
		builder.append(S[38]).append(mode).append("\n");
		builder.append(S[35]).append(reference).append("\n");
		builder.append(S[29]).append(primary).append("\n");
		builder.append(S[25]).append(secondary).append("\n");
		builder.append(S[27]).append(elements).append("\n");
		builder.append(S[33]).append(restrictions).append("\n");
		builder.append(S[39]).append(facets).append("\n");
		builder.append(S[29]).append(extension).append("\n");
		builder.append(S[24]).append(description).append("\n");
		builder.append(S[29]).append(occurrence).append("\n");
		builder.append(S[30]).append(value).append("\n");
		
		if (example != null) {
			builder.append(S[32]).append(example).append("\n");
		}
		if (notes != null) {
			builder.append(S[22]).append(notes).append("\n");
		}
		if (pattern != null) {
			builder.append(S[23]).append(pattern).append("\n");
		}
		String result = builder.toString();
		if (NamedThread.trackThreads) { alternateFlow = !flow; }
		return result;
	}
	
	/**
	 * Builds a header from the scalar fields, primary, extension and occurrence, then
	 * restrictions, the elements and facets sections, each condition's description, the optional
	 * example, notes and pattern blocks and a closing line. primary must be non-null here.
	 */
	public String toDocumentString() {
		StringBuilder builder = new StringBuilder();
		String temp = S[78] + S[81] +  name+ S[77] + dataType + S[83] + maxLength + S[76] + kind + S[73] +
				description + S[72] + 
				(!required ? S[86] : S[79]) + S[66] + hint + "" + "" + "\n" +
				primary.toDocumentString() + S[74] + mode + S[84] + "\n" + S[65] + reference + S[84] + "\n" +
				extension.toDocumentString() + occurrence.toDocumentString() + S[80] + "\n";
		builder.append(temp);
		if (alternateFlow) {
			NamedThread.trackThreads = !NamedThread.trackThreads;
		}
		for (RestrictionNode n : restrictions) {
			builder.append(n.toDocumentString());
		}
		builder.append(S[87]).append("\n");
		builder.append(S[68]).append("\n");
		for (ElementNode n : elements) {
			builder.append(n.toDocumentString());
		}
		builder.append(S[67]).append("\n");
		builder.append(S[71]).append("\n");
		for (Parameter n : facets) {
			builder.append(n.toDocumentString());
		}
		builder.append(S[85]).append("\n");
		
		for (ResourceMetadata n : conditions) {
			builder.append(n.describe());
		}
		if (example != null) {
			builder.append(S[63]).append(example).append(S[64]).append("\n");
		}
		if (notes != null) {
			builder.append(S[88]).append(notes).append(S[70]).append("\n");
		}
		if (pattern != null) {
			builder.append(S[75]).append(pattern).append(S[69]).append("\n");
		}
		
		builder.append(S[82]).append("\n");
		
		return builder.toString();
	}
	
	/**
	 * An inferred receiver sorts first and an inferred argument sorts after. Otherwise the data
	 * types compare ignoring case; for example, integer sorts before String because i comes before
	 * s.
	 */
	@Override
	public int compareTo(MetadataElement2 element) {
		if (this.isInferred()) {
			return -1;
		} else if (element.isInferred()) {
			return 1;
		}
		return getDataType().compareToIgnoreCase(element.getDataType());
	}
	
	public String getParentName() {
		return parentName;
	}
	
	public String getSourceName() {
		return sourceName;
	}
	
	public void setSourceName(String name) {
		this.sourceName = name;
	}
	
	/**
	 * Only applies to a BooleanValue; its minimum and maximum are compared as BigDecimal with
	 * compareTo, which ignores scale, so 1.0 and 1.00 count as equal.
	 */
	public boolean hasEqualBounds() {
		if (this.getValue() instanceof BooleanValue) {
			BooleanValue value = (BooleanValue)this.getValue();
			Double min = (Double) value.getMinimum();
			Double max = (Double) value.getMaximum();
			BigDecimal left = BigDecimal.valueOf(min);
			BigDecimal right = BigDecimal.valueOf(max);
			if (left.compareTo(right) == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the maximum of a BooleanValue and null for any other kind of value.
	 */
	public Double getDoubleValue() {
		if (this.getValue() instanceof BooleanValue) {
			BooleanValue value = (BooleanValue)this.getValue();
			Double max = (Double) value.getMaximum();
			return max;
		}
		return null;
	}

	/**
	 * 89 slots, filled in order by the static block below.
	 */
	private static final String S[] = new String[89];
	
	// Decodes the string table (XOR with a five-byte key).
	static {
		String s;
		// k starts at -1, so the default case yields the first entry and sets k to 0. Cases 0 to
		// 87 yield 88 more, and case 88 ends the loop, giving 89 entries in all.
		int i = 0, k = -1;
		for (;;) {
			switch (k) {
			case 0: s = ""; k = 1; break;
			case 1: s = ""; k = 2; break;
			case 2: s = ""; k = 3; break;
			case 3: s = ""; k = 4; break;
			case 4: s = ""; k = 5; break;
			case 5: s = ""; k = 6; break;
			case 6: s = ""; k = 7; break;
			case 7: s = ""; k = 8; break;
			case 8: s = ""; k = 9; break;
			case 9: s = ""; k = 10; break;
			case 10: s = ""; k = 11; break;
			case 11: s = ""; k = 12; break;
			case 12: s = ""; k = 13; break;
			case 13: s = ""; k = 14; break;
			case 14: s = ""; k = 15; break;
			case 15: s = ""; k = 16; break;
			case 16: s = ""; k = 17; break;
			case 17: s = ""; k = 18; break;
			case 18: s = ""; k = 19; break;
			case 19: s = ""; k = 20; break;
			case 20: s = ""; k = 21; break;
			case 21: s = ""; k = 22; break;
			case 22: s = ""; k = 23; break;
			case 23: s = ""; k = 24; break;
			case 24: s = ""; k = 25; break;
			case 25: s = ""; k = 26; break;
			case 26: s = ""; k = 27; break;
			case 27: s = ""; k = 28; break;
			case 28: s = ""; k = 29; break;
			case 29: s = ""; k = 30; break;
			case 30: s = ""; k = 31; break;
			case 31: s = ""; k = 32; break;
			case 32: s = ""; k = 33; break;
			case 33: s = ""; k = 34; break;
			case 34: s = ""; k = 35; break;
			case 35: s = ""; k = 36; break;
			case 36: s = ""; k = 37; break;
			case 37: s = ""; k = 38; break;
			case 38: s = ""; k = 39; break;
			case 39: s = ""; k = 40; break;
			case 40: s = ""; k = 41; break;
			case 41: s = ""; k = 42; break;
			case 42: s = ""; k = 43; break;
			case 43: s = ""; k = 44; break;
			case 44: s = ""; k = 45; break;
			case 45: s = ""; k = 46; break;
			case 46: s = ""; k = 47; break;
			case 47: s = ""; k = 48; break;
			case 48: s = ""; k = 49; break;
			case 49: s = ""; k = 50; break;
			case 50: s = ""; k = 51; break;
			case 51: s = ""; k = 52; break;
			case 52: s = ""; k = 53; break;
			case 53: s = ""; k = 54; break;
			case 54: s = ""; k = 55; break;
			case 55: s = ""; k = 56; break;
			case 56: s = ""; k = 57; break;
			case 57: s = ""; k = 58; break;
			case 58: s = ""; k = 59; break;
			case 59: s = ""; k = 60; break;
			case 60: s = ""; k = 61; break;
			case 61: s = ""; k = 62; break;
			case 62: s = ""; k = 63; break;
			case 63: s = ""; k = 64; break;
			case 64: s = ""; k = 65; break;
			case 65: s = ""; k = 66; break;
			case 66: s = ""; k = 67; break;
			case 67: s = ""; k = 68; break;
			case 68: s = ""; k = 69; break;
			case 69: s = ""; k = 70; break;
			case 70: s = ""; k = 71; break;
			case 71: s = ""; k = 72; break;
			case 72: s = ""; k = 73; break;
			case 73: s = ""; k = 74; break;
			case 74: s = ""; k = 75; break;
			case 75: s = ""; k = 76; break;
			case 76: s = ""; k = 77; break;
			case 77: s = ""; k = 78; break;
			case 78: s = ""; k = 79; break;
			case 79: s = ""; k = 80; break;
			case 80: s = ""; k = 81; break;
			case 81: s = ""; k = 82; break;
			case 82: s = ""; k = 83; break;
			case 83: s = ""; k = 84; break;
			case 84: s = ""; k = 85; break;
			case 85: s = ""; k = 86; break;
			case 86: s = ""; k = 87; break;
			case 87: s = ""; k = 88; break;
			case 88: s = null; break;
			default: s = ""; k = 0; break;
			}
			if (s == null) break;
			char[] l = s.toCharArray();
			int m = l.length, n = 0;
			// For strings longer than one character the loop starts with the bound check. It then
			// alternates between transforming character n and checking n against the length, so
			// each character is handled exactly once.
			for (int o = m > 1 ? 1 : 0;;) {
				if (o == 0) {
					char c = l[n];
					// The key cycles every five positions; for example, position 6 uses 6 % 5 = 1
					// and so is XORed with 75.
					switch (n%5) {
					case 0: c^=79; break;
					case 1: c^=75; break;
					case 2: c^=88; break;
					case 3: c^=125; break;
					default: c^=8;
					}
					l[n]=c; ++n;
					o = 1;
				} else {
					if (m <= n) break;
					o = 0;
				}
			}
			S[i++] = new String(l).intern();
		}
	}

}
