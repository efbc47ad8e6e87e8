/*
 * Holds one metadata element read from a DOM node and checks managed objects against it. The
 * constructors split the name into a prefix and a name and create empty collections. readNode then
 * sets the type and the description, copies every attribute into a property map, and dispatches
 * child nodes to readers for info, members, records and items. validate runs checkMembers, which
 * reports missing or invalid values member by member, and then checkElements, which warns about
 * object properties and attributes that no member describes. Every report goes to the RamlVisitor
 * session, whose context and index are set during a check and reset after it.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.frameworks.raml.ItemCollection;
import com.nokia.em.poseidon.frameworks.raml.ManagedObject;
import com.nokia.em.poseidon.frameworks.raml.ManagedProperty;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.ObjectNode;
import com.nokia.em.poseidon.frameworks.raml.RamlScopes;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.ReferenceNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractValueMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ComplexValue;
import com.nokia.em.poseidon.util.StringUtils;
import com.nokia.em.poseidon.util.TextUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetadataElement implements Serializable
{
	private static final long serialVersionUID = -3532020074588790177L;
    private String             name;
    private String                value;
    private String                type;
    private List<Parameter>        items;
    private Description            info;
    /**
     * Members are keyed by member name, so a member read later with the same name replaces the
     * earlier one.
     */
    private Map<String, RamlNode>  members;

    /**
     * Set by readMember to the last member read that is root and not formatted; the count, label
     * and property lookups near the end read only this member.
     */
    private RamlNode               defaultMember;

    private RamlDocument           owner;

    private transient Logger       logger;
    /**
     * An empty list means every member passes matchesRecords.
     */
    private List<Filter>            constraints;
    private List<Property>         records;

    private transient LocalizedNode messages;
	/**
	 * Holds every attribute of the node passed to readNode, keyed by attribute name, plus anything
	 * added with putProperty.
	 */
	private Map properties;
	/**
	 * Stays empty unless splitName finds a position in the name.
	 */
	private String prefix = "";
	private String description = "";
    
   
    public MetadataElement(String name,RamlDocument owner)
    {
    	// splitName sets only name and prefix, so it can run before the collections below exist.
    	this.splitName(name);
        this.owner=owner;
        this.logger=Logger.getLogger(getClass());
        records=new ArrayList<Property>();
        constraints = new ArrayList<Filter>();
        items = new ArrayList<Parameter>();
        members = new HashMap<String, RamlNode>();
		messages = I18nManager.getInstance().getMessages(getClass());
		properties = new HashMap();
    }

	
	public MetadataElement(NamedNodeMap attributes, RamlDocument owner)
	{
		// Delegating first means the name is split and the collections exist before value is
		// assigned.
		this(attributes.getNamedItem(text(9)).getNodeValue(), owner);
    	value = attributes.getNamedItem(text(8)).getNodeValue() == null ? "" : attributes.getNamedItem(text(7)).getNodeValue();
	}


	private void splitName(String name)
	{
		// Text before the position indexOf returns becomes the prefix, and text after the single
		// character at that position becomes the name. When indexOf returns -1, the whole string
		// is the name.
		int pos = name.indexOf("");
    	if(pos >= 0){
    		this.name = name.substring(pos + 1);
    		prefix = name.substring(0, pos);
    	}else{
    		this.name = name;
    	}
	}


	public String getValue()
	{
		return value;
	}


	/**
	 * Replaces the constraints rather than adding to them, and keeps the order given. A null array
	 * leaves the list empty, which makes every member match.
	 */
	public void setConstraints(Filter... filters)
	{
		constraints.clear();
		if ( filters == null) return;
		for (Filter filter : filters) {
			constraints.add(filter);
		}
	}


	/**
	 * Returns null when no member has that name; checkElements relies on this to find undeclared
	 * properties.
	 */
	public RamlNode getMember(String name)
	{
		return members.get(name);
	}

	public RamlNode getDefaultMember()
	{
		return defaultMember;
	}

	/**
	 * Returns null when the member is missing or holds a simple value. Otherwise the value is cast
	 * to ComplexValue, and that value's child with the given name is returned, which may itself be
	 * null; checkOptions uses this to test option keys.
	 */
	public RamlNode findValue(String member, String value)
	{
		RamlNode node = members.get(member);
		if ( node == null || node.isSimpleValue()){
			return null;
		}

		ComplexValue valueType = (ComplexValue) node.getValue();
		return valueType.findChild(value);
	}

	public String getName()
	{
		return name;
	}


	/**
	 * Returns a new list, so callers may change it without touching the map; the order is HashMap
	 * order, not document order.
	 */
	public List<RamlNode> getMembers()
	{
		return new ArrayList<RamlNode>(members.values());
	}

	/**
	 * type and description fall back to "" when their attribute is absent. Child nodes whose names
	 * match none of the tested tags, such as text nodes, are skipped. A second info child replaces
	 * the first.
	 */
	public void readNode(Node node, boolean formatted)
	{
		NamedNodeMap attributes = node.getAttributes();

		Node typeNode = attributes.getNamedItem(text(18));
		type = typeNode == null ? "" : typeNode.getNodeValue();

		Node typeNode2 = attributes.getNamedItem(text(17));
		description = typeNode2 == null ? "" : typeNode2.getNodeValue();

		for (int i = 0; i < attributes.getLength(); i++)
		{
			Node item = attributes.item(i);
			if ( item != null)
				putProperty(item.getNodeName(), item.getNodeValue());
		}

		NodeList children = node.getChildNodes();
		Node child;
		for (int i = 0; i < children.getLength(); i++)
		{
			child = children.item(i);

			if ( child.getNodeName().equals(text(15)))
				readInfo(child);

			else if ( child.getNodeName().equals(""))
				readMember(child, formatted);

			else if ( child.getNodeName().equals(text(16)))
				readRecords(child);

			else if ( child.getNodeName().equals(text(19)))
				readEntry(child);
		}
	}

	

	/**
	 * Passes true, so formatted members are kept.
	 */
	public void read(Node node)
	{
		readNode(node, true);
	}

	 public void putProperty(String name, Object value)
	  {
	    this.properties.put(name, value);
	  }
	 
	  public Object getProperty(String propertyName)
	  {
	    return this.properties.get(propertyName);
	  }
	
	private void readRecords(Node node)
	{
		NodeList children = node.getChildNodes();
		Node child;
		for (int i = 0; i < children.getLength(); i++)
		{
			child = children.item(i);
			if ( child.getNodeName().equals(text(11)))
				records.add(new Property(child));
		}
	}

	private void readInfo(Node node)
	{
		info = new Description(node);
	}

	/**
	 * When recurse is false, formatted members are dropped before they reach the map or become the
	 * default member.
	 */
	private void readMember(Node node, boolean recurse)
	{
		RamlNode member = new RamlNode(node, this);
		if ( !recurse && member.isFormatted() ) {
			return;
		}

		if ( member.isRoot() && !member.isFormatted() )
		{
			defaultMember = member;
		}
		members.put(member.getName(), member);
	}

	private void readEntry(Node node)
	{
		items.add(new Parameter(node));
	}

	public String getType()
	{
		return type;
	}

	public List<Property> getRecords()
	{
		return records;
	}

	public List<Parameter> getItems()
	{
		return items;
	}

	public Description getInfo()
	{
		return info;
	}

	public Condition findType(String type)
	{
		return owner.getType(type);
	}

	public RamlDocument getOwner()
	{
		return owner;
	}

	/**
	 * Only one thread at a time can validate against this element. The object is skipped, with
	 * only a debug line logged, when its setting is TRUE, when this element's property is TRUE, or
	 * when RamlScopes excludes it for the owner.
	 */
	public synchronized void validate(RamlVisitor session, ManagedObject object)
	{
		if ( !Boolean.TRUE.equals(object.getSetting(text(14)))
				&& !Boolean.TRUE.equals(getProperty(text(12)))
				&& !RamlScopes.isExcluded(getOwner(), object) ) {
			checkMembers(session, object);

			checkElements(session, object);
			return;
		}

		logger.debug(getName() + text(13));
	}

	/**
	 * True when there are no constraints, or when any filter matches any property. For example,
	 * two filters and three properties take at most six matches calls, stopping at the first
	 * match.
	 */
	private boolean matchesRecords(List<Property> values)
	{
		if ( constraints.size() == 0)
			return true;

		for (Filter pred : constraints) {
			for (Property prop : values) {
				if ( pred.matches(prop))
					return true;
			}
		}
		return false;
	}
 
	/**
	 * Formatted, hidden, root, plain-type and filtered members are skipped, as are members whose
	 * properties fail the constraints. Each remaining member is checked as a property, a plain
	 * attribute or a reference list.
	 */
	private void checkMembers(RamlVisitor session, ManagedObject object)
	{
		Node2 node;
		ManagedProperty prop;
		for (RamlNode member : getMembers()) {
			if ( member.isFormatted() ) {
				continue;
			}
			if (member.isHidden()) {
				continue;
			}
			
			if (member.isRoot()) {
				continue;
			}

			if (!matchesRecords(member.getProperties())) {
				continue;
			}
			
			if (member.isPlainType()) {
				continue;
			}
						

			if ( member.isFiltered() ) {
				continue;
			}

			// Cleared before each check so that this object's check starts from an empty cache.
			member.clearValidationCache();

			prop = object.getProperty(member.getName());
			node = object.getAttribute(member.getName());

			boolean matched = member.isMatchedFor(object);
			// Array members count as set even when isMatchedFor is false.
			boolean isSet = member.isArrayCategory()
					|| matched;

			boolean skipValidation = false;
			if ( prop != null ){
				// A property whose value is blank after trimming marks validation to be skipped.
				skipValidation = "".equals(prop.getValue().trim());
			}

			// A blank value on a member that is not set produces no report at all.
			if ( !isSet && skipValidation){
				continue;
			}

			// isOrphan: the member applies to the object, but the object has neither a property
			// nor an attribute for it. missingOptional: the member is set and skipped, and its
			// value is blank or absent.
			boolean isOrphan = member.isValidFor(object)
					&& prop == null && node == null;

			boolean missingOptional = isSet && (skipValidation || (prop == null && node == null))
					&& member.isSkipped();

			if ( isOrphan || missingOptional ) {
				List<SortedSet<String>> orderings = member.getOrderings();
				List<String> identifiers = member.getIdentifiers();

				// A non-array member with orderings gets one report per ordering, labelled with
				// the identifier at the same index, so identifiers must be at least as long as
				// orderings. For example, two orderings yield two error reports; otherwise a
				// single report has an empty message and a null label.
				if ( !member.isArrayCategory() && !orderings.isEmpty() )
				{
					for (int i = 0; i < orderings.size(); i++) {
						reportSet(session, object, member, node, orderings.get(i), identifiers.get(i));
					}
				}else{
					reportMessage(session, object, member, node, "", null);
				}
				continue;
			}

			// A property takes precedence over an attribute of the same name.
			if ( prop != null ) {
				member.validateInto(session, prop);
				continue;
			}

			if ( node == null ){
				continue;
			}

			// Complex members and non-reference attributes are validated as a whole, and only when
			// the node has values.
			if ( !member.isSimpleValue() || !(node instanceof ReferenceNode) )
			{
				if ( node.getValues() != null && node.getValues().size() > 0){
					member.validateInto(session, node);
				}
				continue;
			}

			// Reports added from here on take this node as context until it is reset after the
			// value loop.
			session.setContext(node);

			ReferenceNode entry = (ReferenceNode) node;
			List<ManagedProperty> values = entry.copyItems();

			member.runValidator(session, node);

			// With too many values, for example three values and position 2, one error is added
			// with the arguments name, 3 and 2. Otherwise non-array members go on to the
			// blank-list check.
			if ( values.size() > member.getPosition() )
			{
				Object[] args = { entry.getName(), values.size(), member.getPosition() };
				ErrorReport failure = LogicalFormatter.createError(entry.findMetadata(),
						entry, MessageFormat.format(messages.getString(text(35)), args));
				failure.setSummary(messages.getString(text(37)));
				session.addReport(failure);
			}
			else if ( !member.isArrayCategory() )
			{
				checkListValues(member, entry, session);
			}

			// Each value is validated with session index i, and the value type first gets a
			// message naming the entry and the one-based position i + 1.
			AbstractValueMetadata valueType = (AbstractValueMetadata) member.getValue();
			for (int i = 0; i < values.size(); i++) {

				session.setIndex(i);

				prop = (ManagedProperty) values.get(i);

				String message = MessageFormat.format(messages.getString(text(34)),
						entry.getName(),
						Integer.toString(i + 1));
				valueType.putAttribute(text(33), message);

				// For array members, a blank entry is reported directly without calling the value
				// type.
				if (member.isArrayCategory()
						&& "".equals(prop.getValue().trim()) )
				{
					Object[] args = { member.getName(),
							member.getDisplayName() };
					session.addReport(LogicalFormatter.createError(
							member,
							prop,
							MessageFormat.format(
									messages.getString(text(36)),
									args)));
				} else{
					try
					{
						// Any exception is turned into an error report, so one bad value does not
						// stop the loop over the rest.
						valueType.validate(session, member, prop);
					}
					catch (Exception e)
					{
						Object[] args = { member.getName(),
								member.getDisplayName() };
						session.addReport(LogicalFormatter.createError(
								member,
								prop,
								MessageFormat.format(
										messages.getString(text(32)),
										args)));
					}
				}
			}
			// Resets the index and context so that later reports from other members are not tied
			// to this list.
			session.setIndex(-1);
			session.setContext((Object) null);
		}
	}

    

	private void checkListValues(RamlNode node, ReferenceNode entry, RamlVisitor session)
	{
		List<ManagedProperty> values = entry.copyItems();

		// The list is missing its argument when it is empty or when every value is blank; for
		// example, values "" and " " give true.
		boolean missingArgument = values.isEmpty() || !values.stream().anyMatch( p -> { return !StringUtils.isBlank(p.getValue());});

		if ( missingArgument)
		{
			Object[] args = {node.getName(), node.getDisplayName(), node.getOwner().getName() };

			ErrorReport failure = LogicalFormatter.createError(node,
					entry, MessageFormat.format(messages.getString(text(22)), args));

			failure.setSummary(messages.getString(text(21)));
			session.addReport(failure);
		}
	}

	private void reportSet(RamlVisitor session, ManagedObject object,
			RamlNode entry, Node2<?> node, SortedSet<String> names, String header)
	{
		reportMessage(session, object, entry, node, MetadataRenderer.join(names), header);
	}

	/**
	 * Builds an ERROR report whose details come from MetadataRenderer. The managed object is
	 * attached after the report is handed to the session.
	 */
	private void reportMessage(RamlVisitor session, ManagedObject object,
			RamlNode entry, Node2<?> node, String message, String label)
	{
		String code = MetadataRenderer.render(object, entry, node, message);

		ErrorReport failure = new ErrorReport(ErrorReport.Severity.ERROR);

		failure.setName(entry.getName());
		failure.setObjectName(object.getFullName());
		failure.setDescription(object.getDescription());
		failure.setSummary(messages.getString(text(23)));
		failure.setLabel(label);
		failure.setDetails(code);

		session.addReport(failure);
		failure.setManagedObject(object);
	}

	/**
	 * Object properties and reference attributes without a matching member each get one warning.
	 * Every other attribute is cast to ObjectNode, so any non-reference Node2 here must be an
	 * ObjectNode, and its options are checked value by value.
	 */
	private void checkElements(RamlVisitor session, ManagedObject object)
	{
		List<ManagedProperty> values = object.getProperties();
		List<Node2<?>> names = object.getAttributes();

		for (ManagedProperty val : values) {
			if ( getMember(val.getName()) == null ) {
				reportWarning(session, object, val.getName(), null);
			}
		}

//		non-reference elements are checked against the values of their member
		for (int i = 0; i < names.size(); i++) {
			Node2 node = names.get(i);
			if ( node instanceof ReferenceNode ) {
				if ( getMember(node.getName()) == null ) {
					reportWarning(session, object, node.getName(), null);
				}
			} else {
				checkOptions((ObjectNode) node, session, object);
			}
		}
	}

	/**
	 * A null entry selects the message that takes only the name; otherwise a two-argument message
	 * names both the item and its enclosing attribute.
	 */
	private void reportWarning(RamlVisitor session, ManagedObject object,
			String name, String entry)
	{
		ErrorReport failure = new ErrorReport(ErrorReport.Severity.WARNING);
		failure.setName(name);
		failure.setObjectName(object.getFullName());
		failure.setDescription(object.getDescription());
		failure.setSummary(messages.getString(text(0)));
		if ( entry == null )
		{
			failure.setDetails(MessageFormat.format(messages.getString(text(1)),
					name));
		}
		else
		{
			failure.setDetails(MessageFormat.format(messages.getString(text(2)),
					name, entry));
		}

		session.addReport(failure);
	}

	/**
	 * Each option's child properties must be known values of the complex member named after the
	 * attribute; each unknown one gets a warning. Context is set per option and cleared at the
	 * end.
	 */
	private void checkOptions(ObjectNode node, RamlVisitor session,
			ManagedObject object)
	{
		List<ItemCollection> options = node.copyItems();
		for (ItemCollection option : options) {
			session.setContext(option);
			List<ManagedProperty> props = option.getChildren();

			for (ManagedProperty prop : props) {

				RamlNode value = findValue(node.getName(), prop.getName());

				if ( value == null ) {
					reportWarning(session, object, prop.getName(), node.getName());
				}

			}
		}
		session.setContext((Object) null);
	}

	/**
	 * Members are appended one per line in HashMap order.
	 */
	public String toString()
	{
		StringBuilder out = new StringBuilder();
		out.append(text(5));
		out.append(name);
		out.append(text(6));
		out.append(text(3));
		out.append(items);
		out.append(text(4));
		out.append(type);

		Collection<RamlNode> members = getMembers();
		for (RamlNode member : members) {
			out.append(member.toString());
			out.append("\n");
		}
		out.append(" ");

		return out.toString();
	}


	/**
	 * The prefix is written only when non-empty, and the type only when non-null. After the header
	 * come the info, the items and the members, each from its own describe.
	 */
	public String describe()
	{
		StringBuilder out = new StringBuilder();
		out.append(text(27));
		out.append(text(31));
		if ( !TextUtils.isEmpty(prefix) ){
			out.append(prefix);
			out.append("");
		}
		out.append(name);
		out.append("");
		if ( type != null ){
			out.append(text(28));
			out.append(type);
			out.append("");
		}
		if ( ((String)getProperty(text(30))) != null){
			out.append(text(26));
			out.append(((String)getProperty(text(29))));
			out.append("");
		}
		out.append("");
		out.append("\n");

		if ( info != null )
			out.append(info.describe());

		for (Parameter item : items) {
			out.append(item.describe());
		}

		Collection<RamlNode> members = this.members.values();
		for (RamlNode member : members) {
			out.append(member.describe());
		}

		out.append(text(25));

		return out.toString();
	}


	/**
	 * Takes the value from the first of the default member's attributes that carries the key, and
	 * stops there. Returns 0 when there is no default member or no attribute has the key; a
	 * non-numeric value throws NumberFormatException.
	 */
	public int getMaxCount()
	{
		RamlNode node = getDefaultMember();
		int result = 0;
		if ( node != null )
		{
			for (Attribute val : node.getAttributes2()) {
				String max = (String) val.getValues().get(text(10));
				if ( max != null){
					result = Integer.valueOf(max);
					break;
				}
			}
		}
		return result;
	}


	/**
	 * Same search as getMaxCount, but it defaults to -1, so an absent value can be told apart from
	 * an explicit 0.
	 */
	public int getCount()
	{
		RamlNode node = getDefaultMember();
		int result = -1;
		if ( node != null )
		{
			for (Attribute val : node.getAttributes2()) {
				String min = (String) val.getValues().get(text(24));
				if ( min != null){
					result = Integer.valueOf(min);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the split value of the first attribute holding the property, or null when the
	 * default member, its attribute list or the property is missing.
	 */
	public String[] getPropertyValues(String property) {
		RamlNode node = getDefaultMember();
		List<Attribute> values;
		if ( node != null){
			 values = node.getAttributes2();
			 if ( values != null )
			 {
				for (Attribute val : values) {
					String max = (String) val.getValues().get(property);
					if ( max != null){
						return max.split("");
					}
				}
			}
		}
	 return null;
	}
	

	/**
	 * Returns null when there is no default member or no attribute carries the key.
	 */
	public String findLabel()
	{
		RamlNode node = getDefaultMember();
		String max = null;
		if ( node != null )
		{
			for (Attribute val : node.getAttributes2()) {
				max = (String) val.getValues().get(text(20));
				if ( max != null)
					break;
			}
		}
		return max;
	}


	public String getPrefix()
	{
		return prefix;
	}
	
	public String getTitle()
	{
		return description;
	}
	
	/**
	 * Filled once by the static initializer; text(i) reads from it by index.
	 */
	private static final String[] strings;
	  
	  static {
	    String[] encoded = {
	        "", "", "", "", "", "", "", "", "", "",
	        "", "", "", "", "", "", "", "", "", "",
	        "", "", "", "", "", "", "", "", "", "",
	        "", "", "", "", "", "", "", ""
	    };
	    strings = new String[encoded.length];
	    for (int i = 0; i < encoded.length; i++) {
	      strings[i] = decode(encoded[i]);
	    }
	  }

	  // each character is XORed with a repeating five-value key
	  private static String decode(String encoded) {
	    char[] chars = encoded.toCharArray();
	    for (int i = 0; i < chars.length; i++) {
	      int key;
	      switch (i % 5) {
	        case 0:
	          key = 103;
	          break;
	        case 1:
	          key = 111;
	          break;
	        case 2:
	          key = 27;
	          break;
	        case 3:
	          key = 63;
	          break;
	        default:
	          key = 81;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    // Interning makes equal entries share one String instance.
	    return new String(chars).intern();
	  }
	  
	  /**
	   * An index outside the table throws ArrayIndexOutOfBoundsException.
	   */
	  private static String text(int index) {
	    return strings[index];
	  }
	  
}
