/*
 * Builds readable sentences that describe metadata members, nodes, links, bindings and
 * associations by filling localized MessageFormat patterns. The static initializer first decodes
 * the positional key table `strings` and then calls initMessages, which loads the message bundle
 * and the connector word; every describe method depends on that order. Most public describers pick
 * a bundle key by testing which optional values are null, such as whether a reference value type
 * carries the attribute named by strings[19]. They then format positional arguments and append
 * tag, note or spec text from shared helpers such as describeTags, describeNote and describeSpec.
 * The only shared state is the three static fields, which initMessages and the initializer set.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.Association;
import com.nokia.em.poseidon.frameworks.raml.metadata.Binding;
import com.nokia.em.poseidon.frameworks.raml.metadata.Member;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetaType;
import com.nokia.em.poseidon.frameworks.raml.metadata.Node;
import com.nokia.em.poseidon.frameworks.raml.metadata.TagGroup;
import com.nokia.em.poseidon.frameworks.raml.metadata.TypeSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.EndpointSpec;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.TransitionSpec;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ReferenceValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueType;
import com.nokia.em.poseidon.util.MathUtil;
import com.nokia.em.poseidon.util.TextUtils;
import java.text.MessageFormat;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public final class MetadataText {
	
	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private MetadataText() {
		
	}
	
	/**
	 * Bundle that every pattern key is resolved against; initMessages sets it during class
	 * initialization, before any describe method can run.
	 */
	private static MessageBundle messages;
	/**
	 * Bundle word stored under key strings[13]; it joins a description to its tag list or to a
	 * return type.
	 */
	private static String connectorWord;
	
	/**
	 * Keys and literal tokens addressed only by index throughout the class, so inserting or
	 * reordering entries changes what every strings[n] reference means.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""
		};
		// Decoding into a separate array lets the final field strings be assigned exactly once,
		// after every entry is ready.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
		// initMessages reads strings[13], so it must run after strings is assigned; calling it
		// first would throw a NullPointerException.
		initMessages();
	}
	
	// Each string is stored with its characters XOR-masked by a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats with period five, so index 5 uses the same mask as index 0. Because
			// XOR undoes itself, applying decode twice returns the input.
			switch (index % 5) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 70;
					break;
				default:
					mask = 25;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning makes equal decoded strings share one canonical instance.
		return new String(chars).intern();
	}
	
	/**
	 * Blank parts are dropped entirely. A separator is added only when something has already been
	 * written and the current part is non-blank. For example, ["a", "", "b"] gives "a" + separator
	 * + "b", with no doubled or leading separator.
	 */
	private static String joinWith(Iterable<String> parts, String separator) {
		StringBuilder sb = new StringBuilder();
		
    	for (String part: parts) {
    		if (sb.length() > 0 && !MathUtil.isBlank(part)) {
    			sb.append(separator);
    		}
    		if (!MathUtil.isBlank(part)) {
    			sb.append(part);
    		}
    	}
    	
    	return sb.toString();
    }

    /**
     * Uses the same separator key, strings[4], that describeTags and describeMemberWith use for
     * their lists.
     */
    public static String join(Iterable<String> parts) {
        return joinWith(parts, strings[4]);
    }
	/**
	 * Picks the bundle word strings[58] for the two names at strings[60] and strings[61], and
	 * strings[57] for any other name. It maps the names at strings[59] and strings[63] to
	 * replacement display names. The return value combines the display name with that word and is
	 * lower-cased. A null name throws at the first equals call.
	 */
	private static String describeName(String name) {
		String nameClause = null;
		if (name.equals(strings[60]) || name.equals(strings[61])) {
			nameClause = messages.getString(strings[58]);
		} else {
			nameClause = messages.getString(strings[57]);
		}
		nameClause = name + " " + nameClause;
		
		String typeWord;
		if (name.equals(strings[60]) || name.equals(strings[61])) {
			typeWord = messages.getString(strings[58]);
		} else {
			typeWord = messages.getString(strings[57]);
		}
		
		String displayName = name;
		if (displayName.equals(strings[59])) {
			displayName = strings[66];
		} else if (displayName.equals(strings[63])) {
			displayName = strings[65];
		}
		return (displayName + " " + typeWord).replace("", " ").toLowerCase();
	}
	/**
	 * Collects tags from three sources into a TreeSet, so duplicates collapse and the output is in
	 * natural String order. The sources are the member's tag group when it is enabled and
	 * non-empty, the member's own tags, and each qualifying node. For example, tags "b", "a", "a"
	 * produce " <connector> a<sep>b". With no tags the result is empty.
	 */
	public static String describeTags(Member member) {
		
		SortedSet<String> tags = new TreeSet<String>();
		
		TagGroup fph = member.getTagGroup();		
		if (fph != null && fph.isEnabled() && fph.getTags().size() > 0) {
			tags.addAll(fph.getTags());
		}
		
		tags.addAll(member.getTags());		
		
		for (Node nd: member.getNodes()) {
			// Skips nodes that are not public, are disabled, or have no tag or an empty one;
			// hasTag is checked before getTag is read.
			if (!nd.isPublic() || !nd.isEnabled() || !nd.hasTag() || nd.getTag().isEmpty()) {
				continue;
			}
			tags.add(nd.getTag());
		}
		
		StringBuilder sb = new StringBuilder();
		if (!tags.isEmpty()) {
			sb.append(" " + connectorWord + " ");
			sb.append(joinWith(tags, strings[4]));
		}
		sb.append("");
		
		return sb.toString();
	}

	/**
	 * Resolves readable base and cast type names through the catalog type set named by the node.
	 * It then picks one of four patterns from whether the reference attribute (metaType) and the
	 * node's base type are present, and appends the member's tags.
	 */
	public static String describeMember(Member member, Node nd) {

		String memberName = member.getName();
		Statement mss = member.getEntry();

		MetaType mssType = member.getType();
		ValueType propertyType = (ValueType) mssType.getValueType();

		String baseType = nd.getBaseType();
		String baseMetaType = nd.getName();
		String castType = nd.getValueRef();
		String metaType = null;
		String baseName = null;
		String castName = null;
				
		TypeSet ms = mssType.getModel().getCatalog().lookup(baseMetaType);
		if (ms != null) {
			// Base and Cast type
			MetaType base = ms.getType(baseType);
			MetaType cast = ms.getType(baseType, castType);
			// Base and cast names are used only when baseType is set and both lookups succeed;
			// otherwise only the cast type is looked up on its own.
			if (baseType != null && base != null && cast != null) {
				baseName = base.getName();
				castName = cast.getName();
			} else {
				// Try shorter version (just cast type)
				MetaType castOnly = ms.getType(castType);
				if (castType != null && castOnly != null) {
					castName = castOnly.getName();
				}
			}
		} else {
			// When the catalog has no type set for this node name, the raw value reference becomes
			// the cast name, and baseName stays null.
			castName = nd.getValueRef();
		}
		
		if (propertyType instanceof ReferenceValueType) {
			ReferenceValueType ref = (ReferenceValueType) propertyType;
			metaType = ref.getAttribute(strings[19]);
		}
		
		String name = describeName(memberName);
		
		String defaultOp = LogicalEvaluator.operatorText(mss);
		StringBuilder sb;
		// Neither present uses strings[75], only metaType uses strings[72], only baseType uses
		// strings[74], and both use strings[73]. Each argument array lines up with the
		// placeholders of its own pattern.
		if (metaType==null &&  baseType == null) {
			Object[] args = {mss.getMetaName(), mssType.getName(), defaultOp, name, castType, castName, baseMetaType};
			sb = formatToBuilder(strings[75], args);
		} else if (metaType!=null && baseType == null) {
			Object[] args = {mss.getMetaName(), mssType.getName(), metaType, defaultOp, name, castType, castName, baseMetaType};
			sb = formatToBuilder(strings[72], args);
		} else if (metaType==null && baseType != null) {
			Object[] args = {mss.getMetaName(), mssType.getName(), defaultOp, name, castType, castName, baseType, baseName, baseMetaType};
			sb = formatToBuilder(strings[74], args);
		} else {
			Object[] args = {mss.getMetaName(), mssType.getName(), metaType, defaultOp, name, castType, castName, baseType, baseName, baseMetaType};
			sb = formatToBuilder(strings[73], args);
		}
		sb.append(describeTags(member));
		
		
		return sb.toString();

	}
	
	/**
	 * Dispatches on the runtime class of the statement's operation, and the first matching check
	 * wins. A NodeLink is unwrapped to its node, a TypedLink supplies its own name and type, and a
	 * PlainLink uses the statement's names. Any other operation, including null, yields an empty
	 * string.
	 */
	public static String describeLink(Statement mss, MetaType mssType, String name, String type) {
		String result = "";
		Object operation = mss.getOperation();

		if (operation instanceof NodeLink) {
			// The unwrapped node is cast to Node2, so getNode must return a Node2 here or a
			// ClassCastException follows.
			operation = ((NodeLink) operation).getNode();
			Object[] args = {mss.getMetaName(), mssType.getName(), type, ((Node2<?>) operation).getName(), ((Node2<?>) operation).getType().getName(), name};
			result = MessageFormat.format(messages.getString(strings[56]), args);
			return result;
		} 
		if (operation instanceof TypedLink) {
			Object[] args = {type, ((TypedLink) operation).getName(), ((TypedLink) operation).getType().getName(), name};
			result = MessageFormat.format(messages.getString(strings[55]), args);
			return result;
		} 

		if (operation instanceof PlainLink) {
			Object[] args = {mss.getMetaName(), mssType.getName(), type, name};
			result = MessageFormat.format(messages.getString(strings[54]), args);
		} 
		
		return result;
	}
	
	/**
	 * Takes a bundle key rather than a pattern; the key is resolved through messages before
	 * formatting.
	 */
	private static StringBuilder formatToBuilder(String template, Object[] args) {
		return new StringBuilder(MessageFormat.format(messages.getString(template), args));
	}
	/**
	 * Appends the property sentence, then the note when the note is non-blank, returning right
	 * away so the node tag is not added as well. Without a note, the connector and tag are
	 * appended only when the node has a tag.
	 */
	public static String describeChoices(Member member, Node nd, String type) {
		
		MetaType mssType = member.getType();
		StringBuilder sb = new StringBuilder();
		sb.append(describeProperty(mssType, member.getEntry(), member.getName(), type));
		String noteText = describeNote(nd);
		if (!MathUtil.isBlank(noteText)) {
			sb.append(" ").append(noteText).append("");
			return sb.toString();
		}
		if (nd.hasTag()) {
			sb.append(" " + connectorWord + " " + nd.getTag());
		}
		sb.append("");
		
		return sb.toString();				
	}
	
	/**
	 * A NodeLink is described by the namespace and name of its target node's type with key
	 * strings[6]. A TypedLink uses its own name and type with strings[7]. Anything else falls back
	 * to the statement's meta name and type with strings[5]. In every case the label is the last
	 * argument.
	 */
	public static String describeReference(MetaType mssType, Statement ms) {
		String label = ms.getLabel();
		Object operation = ms.getOperation();
		String pattern;
		
		if (operation instanceof NodeLink) {
			String metaName = ms.getMetaName();
			String typeName = mssType.getName();
			MetaType target = ((NodeLink) operation).getNode().getType();
			String namespace = target.getNamespace();
			String targetName = target.getName();
			pattern = messages.getString(strings[6]);
			return MessageFormat.format(pattern, new Object[] {metaName, typeName, namespace, targetName, label});
		}
		
		String name;
		String typeName;
		if (operation instanceof TypedLink) {
			name = ((TypedLink) operation).getName();
			typeName = ((TypedLink) operation).getType().getName();
			pattern = messages.getString(strings[7]);
		} else {
			name = ms.getMetaName();
			typeName = mssType.getName();
			pattern = messages.getString(strings[5]);
		}
		return MessageFormat.format(pattern, new Object[] {name, typeName, label});
	}
	
	/**
	 * The type name falls back to the item's own name when the item has no type or its type has no
	 * name. Non-blank text selects strings[68] and adds a suffix; otherwise strings[69] is used
	 * with an empty suffix.
	 */
	public static String describeField(TypedItem item, MetaType mssType, String text) {
		boolean hasText = !MathUtil.isBlank(text);
		// strings[13] is the connector key, so the suffix reads as the connector word followed by
		// the text.
		String suffix = hasText ? messages.getString(strings[13]) + " " + text : "";
		String typeName = item.getType() != null && item.getType().getName() != null ? item.getType().getName() : item.getName();
		Object[] args = {mssType.getNamespace(), mssType.getName(), item.getName(), typeName, suffix};
		if (hasText) {
			return MessageFormat.format(messages.getString(strings[68]), args);
		}
		return MessageFormat.format(messages.getString(strings[69]), args);
	}
	
	public static String describePlainLink(PlainLink link, MetaType mssType, Node2<?> attr, String text) {
		boolean hasText = !MathUtil.isBlank(text);
		String suffix = hasText ? messages.getString(strings[13]) + " " + text : "";
		Object[] args = {mssType.getNamespace(), mssType.getName(), suffix};
		// && binds tighter than ||, so this means (required with cardinality exactly 1) or
		// multi-valued. For example, a non-required collection with cardinality 3 and no attribute
		// is multi-valued and takes the first pair of patterns.
		if (mssType.isRequired() && mssType.getCardinality() == 1 || isMultiValued(mssType, attr)) {
			if (hasText) {
				return MessageFormat.format(messages.getString(strings[17]), args);
			}
			return MessageFormat.format(messages.getString(strings[14]), args);
		}
		if (hasText) {
			return MessageFormat.format(messages.getString(strings[15]), args);
		}
		return MessageFormat.format(messages.getString(strings[16]), args);
	}
	
	/**
	 * Chooses strings[70] or strings[71] depending on whether the reference value type yields the
	 * strings[19] attribute, then appends the node's note after a space when the note is
	 * non-blank.
	 */
	public static String describeSetting(MetaType mssType, Statement stmt, Node nd, String type) {		
		ValueType propertyType = (ValueType) mssType.getValueType();
		String settingName = null;
		
		if (propertyType instanceof ReferenceValueType) {
			ReferenceValueType pto = (ReferenceValueType) propertyType;
			settingName = pto.getAttribute(strings[19]);
		}
		String description;
		if (settingName == null) {
			Object[] args = {stmt.getMetaName(), mssType.getName(), type};
			description = MessageFormat.format(messages.getString(strings[70]), args);
		} else {			
			Object[] args = {stmt.getMetaName(), mssType.getName(), settingName, type};
			description = MessageFormat.format(messages.getString(strings[71]), args);
		}
		String noteText = describeNote(nd);
		if (MathUtil.isBlank(noteText)) {
			return description + "";
		}
		return description + " " + noteText + "";
	}
	
	/**
	 * The spec text of the endpoint's node goes at the end of the result. A Statement member
	 * contributes its meta name and the node's statement count. A Node2 member contributes its
	 * name, the node's element count and endpointType 1. With a null node or another member class,
	 * the name stays empty and the count 0.
	 */
	public static String describeEndpoint(EndpointSpec node, MetaType mssType, Object member, String type) {
		String endpoint = "";
		
		Node nd = node.getNode();
		if (nd != null && nd.getSpec() != null) {
			endpoint = describeSpec(nd.getSpec());
		}
		if (endpoint.isEmpty()) {
			endpoint = "";
		}
		
		ValueType propertyType = (ValueType) mssType.getValueType();
		
		String elType = null;
		int cnt = 0;
		String settingName = "";
		
		int endpointType = 0;

		if (nd != null) {
			if (member instanceof Statement) {
				settingName = ((Statement)member).getMetaName();
				cnt = nd.getStatements().size();
			} else if (member instanceof Node2) {
				settingName = ((Node2<?>)member).getName();
				cnt = nd.getElements().size();
				endpointType = 1;
			} 		
		}
		
		if (propertyType instanceof ReferenceValueType) {
			ReferenceValueType pto = (ReferenceValueType) propertyType;
			elType = pto.getAttribute(strings[19]);
		}
		
		String typeText;
		// type is dereferenced here, so a null type throws. Each branch pairs a label key with one
		// of the endpoint's first, second or third values.
		if (type.equals(strings[23])) {
			typeText= messages.getString(strings[29])+" "+node.getFirst() ;
		} else if (type.equals(strings[26])) {
			typeText = messages.getString(strings[27])+" "+node.getSecond();
		} else {
			typeText = messages.getString(strings[22])+ " "+node.getThird();
		}
		

		// endpointType chooses between strings[28] and strings[25] only when there is no reference
		// attribute; with an attribute, strings[24] is used regardless.
		if (elType == null) {
			Object[] args = {settingName, mssType.getName(), cnt, typeText};
			String msg = strings[28];
			if (endpointType == 1) {
				msg = strings[25];
			}
			return MessageFormat.format(messages.getString(msg), args) + endpoint;
		} else {
			Object[] args = {settingName, mssType.getName(), elType, cnt, typeText};
			return MessageFormat.format(messages.getString(strings[24]), args) + endpoint;
		}
	}
	
	/**
	 * Builds a transition sentence from the statement's operator text, a lifecycle label and the
	 * node's spec text. Lifecycle is compared against three keys; only the strings[40] branch
	 * joins its label to the third value without a space.
	 */
	public static String describeTransition(TransitionSpec node, MetaType mssType, Statement ms, String elType, String lifecycle) {
		String settingName = "";
		
		Node nd = node.getNode();
		if (nd != null && nd.getSpec() != null) {
			settingName = describeSpec(nd.getSpec());
		}

		String msg;
		
		String qName = LogicalEvaluator.operatorText(ms);
		String transText = settingName.trim();
		
		String lcText = null;
		if (lifecycle.equals(strings[36])) {
			lcText = messages.getString(strings[42])+" "+node.getFirst();
		} else if (lifecycle.equals(strings[34])) {
			lcText = messages.getString(strings[43])+" "+node.getSecond();
		} else if (lifecycle.equals(strings[40])) {
			lcText = messages.getString(strings[41])+node.getThird();
		}
		
		if (transText.endsWith("")) {
			transText = transText.substring(0, transText.length()-1);
		}
		
    	// With no operator text and the lifecycle at strings[35], the short plain-link patterns
    	// strings[14] or strings[17] are used, leaving out lifecycle and target details.
    	if (MathUtil.isBlank(qName) && strings[35].equals(lifecycle)) {
    		String pattern;
    		Object[] args = null;
    		if (transText.isEmpty()) {
    			pattern = messages.getString(strings[14]);
    			args = new Object[] {	ms.getMetaName(), mssType.getName()};
    		} else {
    			pattern = messages.getString(strings[17]);
    			args = new Object[] {	ms.getMetaName(), mssType.getName(), transText};
    		}
        	return MessageFormat.format(pattern, args);
    	}
		
		if (transText.isEmpty()) {
			transText = "";
		} else {
			// Adding a char to a String concatenates, so non-empty transition text gains one
			// leading space before being appended.
			transText = ' ' + transText + "";
		}
		
		Object mtpc = ms.getOperation();
		// For a NodeLink, the elType argument is replaced by the target type's namespace, the
		// separator strings[38] and its name. Other operations use strings[39], which takes no
		// element type.
		if (mtpc instanceof NodeLink) {
			MetaType p = ((NodeLink) mtpc).getNode().getType();
			elType = p.getNamespace() + strings[38] + p.getName() + "";
			msg = MessageFormat.format(messages.getString(strings[37]), new Object[] {ms.getMetaName(), mssType.getName(), qName, elType, lcText}) + transText;
		} else {
			msg = MessageFormat.format(messages.getString(strings[39]), new Object[] {ms.getMetaName(), mssType.getName(), qName, lcText}) + transText;			
		}
		
		return msg;
	}

	/**
	 * Joins the wiring entries, then picks a pattern from whether a facet attribute exists and
	 * whether there is more than one entry. Tags are appended to every branch. An empty list
	 * matches none of the first three tests and reaches the last branch.
	 */
	public static String describeMemberWith(Member member, List<String> wiringText, String text) {
		String facet = null;
		ValueType propertyType = (ValueType) member.getType().getValueType();
		
		if (propertyType instanceof ReferenceValueType) {
				ReferenceValueType pto = (ReferenceValueType) propertyType;
				facet = pto.getAttribute(strings[19]);
		}
		
		String wiring = describeTags(member);
		
		StringBuilder sb = new StringBuilder();
	    // Unlike joinWith, blank entries are kept, so ["a", ""] gives "a" followed by a separator.
	    for (String thing : wiringText) {
	    	if (sb.length() > 0) {
	    		sb.append(strings[4]);
	    	}
	    	sb.append(thing);
	    }
	    String groupedValues = sb.toString();
	    
		if (facet == null && wiringText.size() > 1) {
			Object[] args = {groupedValues, text};
			return MessageFormat.format(messages.getString(strings[33]), args)
					+ wiring;
		} else if (facet != null && wiringText.size() > 1) {
			Object[] args = {groupedValues, facet, text};
			return MessageFormat.format(messages.getString(strings[32]), args)
					+ wiring;
		} else if (facet == null && wiringText.size() == 1) {
			Object[] args = {groupedValues, text};
			return MessageFormat.format(messages.getString(strings[30]), args)
					+ wiring;
		} else {
			Object[] args = {groupedValues, facet, text};
			return MessageFormat.format(messages.getString(strings[31]), args)
					+ wiring;
		}
	}
	

	/**
	 * There are two layouts. With a value reference, the text is the strings[3] label, the
	 * options, the base type under strings[2] with its type name, and the name under strings[1].
	 * Without one but with a base type, it starts with strings[0]. When both are null the result
	 * is empty.
	 */
	public static String describeDeclaration(Node nd) {
		StringBuilder sb = new StringBuilder();

		String metaName = nd.getValueRef();
		String name = nd.getBaseType();
		String description = nd.getName();
		
		if (metaName != null) {
			sb.append(messages.getString(strings[3])).append(" ").append(metaName).append(" ");
			String options = nd.getOptions();   
			if (options != null) {
				sb.append("" + options + "").append(" ");
			}
			if (name != null) {
				String typeName = describeTypeName(nd.getType());
				sb.append(messages.getString(strings[2])).append(" ")
						.append(name).append(" ");
				if (!MathUtil.isBlank(typeName)) {
					sb.append(typeName).append(" ");
				}
			}
			if (description == null) {
				return sb.toString();
			}
			sb.append(messages.getString(strings[1])).append(" ").append(description);
			return sb.toString();
		}
		if (name != null) {			
			String typeName = describeTypeName(nd.getType());
			sb.append(messages.getString(strings[0]))
				.append(" ").append(name).append(" ");
			if (!MathUtil.isBlank(typeName)) {
				sb.append(typeName).append(" ");
			}
			if (description != null) {
				sb.append(messages.getString(strings[1])).append(" ").append(description);
			}
		}
		
		return sb.toString();
	}

    /**
     * Describes the declaration and details of a metadata node, or returns an
     * empty string when it has no details.
     */        
    public static String describeMetadata(Node metadata) {
    	// The node counts as having no details only when all seven checked getters return null.
    	if (hasNoDetails(metadata)) {
    		return "";
    	}
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append(describeDeclaration(metadata)).append(" ");
    	sb.append(describeFull(metadata));
    	return sb.toString();
    }

    private static boolean hasNoDetails(Node metadata) {
    	if (metadata.getEndpointName() == null 
    			&& metadata.getTrueName() == null
    			&& metadata.getCastName() == null
    			&& metadata.getMetaType() == null
    			&& metadata.getMinimum() == null
    			&& metadata.getMaximum() == null
    			&& metadata.getFacetType() == null) {
    		return true;
    	}
		return false;
	}

	/**
	 * The first matching case returns. Any of true name, cast name or meta type gives the spec
	 * text. Facet values strings[49] or strings[46] give a label plus the facet. Facet values
	 * strings[48] or strings[51] give a label plus the endpoint name. Otherwise the strings[44]
	 * label is followed by type detail.
	 */
	private static String describeFull(Node nd) {
    	
		String endpointName = nd.getEndpointName();
    	String baseType = nd.getTrueName();
    	String baseMetaType = nd.getCastName();
    	String facetType = nd.getFacetType();
    	String castType = nd.getMetaType();
    	String minCapacity = nd.getMinimum();
    	String maxCapacity = nd.getMaximum();
  
    	StringBuilder sb = new StringBuilder();
    	if (baseType != null || baseMetaType != null || castType!= null ) {
    		sb.append(describeSpec(nd));
    		return sb.toString();
   		}
    	// Calling equals on the constant first means a null facetType simply fails the test
    	// instead of throwing.
    	if (strings[49].equals(facetType) || strings[46].equals(facetType)) {
    		sb.append(messages.getString(strings[45]));
			sb.append(" ");
    		sb.append(facetType.toLowerCase().replace("", " "));
    		return sb.toString();
    	}
    	
    	if (strings[48].equals(facetType) || strings[51].equals(facetType)) {
    		String s = strings[48].equals(facetType) ? strings[50] : strings[47];
    		sb.append(messages.getString(s)).append(" ").append(endpointName);
    		return sb.toString();
    	}
  	
    	sb.append(messages.getString(strings[44])).append(" ");

		appendTypeDetail(nd, sb, endpointName, facetType, minCapacity, maxCapacity);

		return sb.toString();
    }
	
	/**
	 * Without an endpoint name this writes a range. Both bounds give strings[78], max,
	 * strings[57], min, so min "1" and max "5" give "<78> 5 <57> 1". Only min uses strings[77],
	 * only max uses strings[76], and neither writes nothing.
	 */
	private static void appendTypeDetail(Node nd, StringBuilder sb, String endpointName, String facetType, String min, String max) {

		if (endpointName == null) {
			if (min != null && max != null) {
				sb.append(messages.getString(strings[78])) 
					.append(" ") .append(max).append(" ")
					.append(messages.getString(strings[57]))
					.append(" ") .append(min);
				return;
			}
			if (min != null) {
				sb.append(messages.getString(strings[77])) 
					.append(" ") .append(min);
				return;
			}
			if (max == null) {
				return;
			}
			sb.append(messages.getString(strings[76])) 
				.append(" ") .append(max);
			return;
		}
		
		appendValueText(nd, sb, endpointName, facetType, nd.getLink());
	}
	/**
	 * With a link, the text comes from the first candidate whose meta name equals the node's value
	 * reference and whose target endpoint name equals the node's name; it stays null when none
	 * match. Without a link the value is used as is.
	 */
	private static void appendValueText(Node nd, StringBuilder sb,
		String value, String facet, PlainLink link) {		
		String text = null;
		if (link != null) {
			List<Statement> cands = nd.getCandidates();
			if (cands != null) {
				for (Statement ms : cands) {
					String metaName = nd.getValueRef();
					String name = nd.getName();
					
					if (ms != null 
							&& ms.getMetaName() != null 
							&& ms.getTarget() != null
							&& ms.getTarget().getEndpointName() != null
							&& ms.getMetaName().equals(metaName)
							&& ms.getTarget().getEndpointName().equals(name)) {

						text = LogicalEvaluator.operatorText(ms, value);
						break;					
					}					
				}
			}
		} else {
			text = value;
		}

		if (facet == null) {
			sb.append(messages.getString(strings[29])+ " "+text) ;
			return;
		}
		
		// A facet containing the upper-case token strings[21] is joined to the text with the
		// strings[57] word; any other facet uses strings[58].
		if (facet.toUpperCase().contains(strings[21]))  {
			
			sb.append(facet.toLowerCase().replace("", " "));
			sb.append(new StringBuilder(" ").append(messages.getString(strings[57])).append(" ").toString());
			sb.append(text);
			return;
		} 
		
		sb.append(facet.toLowerCase());
		sb.append(new StringBuilder(" ").append(messages.getString(strings[58])).append(" ").toString());
		sb.append(text);
				
	} 

	/**
	 * Reads nodes 0 and 1, so a binding with fewer than two nodes throws
	 * IndexOutOfBoundsException.
	 */
	public static String describeSignature(Binding binding) {

		List<Node> nodes = binding.getNodes();
		String bindingName = binding.getName();

		StringBuilder sb = new StringBuilder(describeDeclaration(nodes.get(0)));

		sb.append(" ").append(messages.getString(strings[45])).append(" ").append(bindingName.toLowerCase().replaceAll("", " ")).append(" ")
				.append(messages.getString(strings[57])).append(" ").append(nodes.get(1).getValue());
	
		
		return sb.toString();
	}
	
	
	public static String describeBinding(Member member) {
		
		// Same header as describeQualifiedOperation, but followed by tags instead of a return
		// type.
		return describeHeader(member) + describeTags(member);
		
	}

	
	public static String describeOperation(Member member, Binding bind) {
		// The fixed token strings[21] is passed as the descriptive name, and the member's name
		// goes in as the metaType argument that describeProperty feeds to operatorText.
		String header = describeProperty(member.getType(), member.getEntry(), strings[21], member.getName());
		
		return header + " " + connectorWord + " " + describeTypeName(bind.getReturnType()) + "";
		
	}

	
	public static String describeQualifiedOperation(Member member, Binding operation) {
		
		StringBuilder sb = new StringBuilder(describeHeader(member));
				
		sb.append(" ").append(connectorWord).append(" ");
		sb.append(describeTypeName(operation.getReturnType())).append("");
		
		return sb.toString();
		
	}

	
	/**
	 * Formats strings[20] when the value type has no strings[19] attribute, and strings[18] with
	 * that attribute inserted as the third argument otherwise.
	 */
	private static String describeHeader(Member member) {
		
		
		ValueType properties = (ValueType)member.getType().getValueType();
		String bindingName = member.getName();
		bindingName = bindingName.toLowerCase().replaceAll("", " ");
		
		String propertyType = null;
		
		Statement ms = member.getEntry();		
		
		if (properties instanceof ReferenceValueType) {
			ReferenceValueType pto = (ReferenceValueType) properties;
			propertyType = pto.getAttribute(strings[19]);
		}

		StringBuilder sb;
		MetaType mssType = member.getType();
		if (propertyType == null) {
			Object[] params = new Object[] {ms.getMetaName(), mssType.getName(), bindingName};
			sb = new StringBuilder(MessageFormat.format(messages.getString(strings[20]), params));
		} else {
			Object[] params = new Object[] {ms.getMetaName(), mssType.getName(), propertyType, bindingName};
			sb = new StringBuilder(MessageFormat.format(messages.getString(strings[18]), params));
		}
				
		return sb.toString();
		
	}
	
	private static String describeTypeName(MetaType type) {
		
		// Returns an empty string for a null type or a null or empty name, so callers can append
		// the result without checking.
		if (type == null || type.getName() == null || type.getName().length()==0) {
			return "";
		}
		
		return "" + type.getName() + "";
		
	}
	
	/**
	 * Handles three shapes: one node with bindings, nodes with no bindings, or one binding with no
	 * nodes. Other shapes leave the buffer empty and return an empty string. A non-primary
	 * association is prefixed with strings[53] and the owner name with its normalized direction.
	 */
	public static String describeAssociation(Association p, boolean primary) {
		
		String direction = p.getDirection();
		List<Node> theRest = p.getNodes();
		List<Binding> bindings = p.getBindings();
		StringBuffer sb = new StringBuffer();
	
		String connectorDirection = RamlLookup.normalize(direction);

		StringBuffer bindflair = new StringBuffer(
				p.getOwner().getName() + " " + connectorDirection + " "
						+ "");
		
		if (theRest.size() == 1 && bindings.size() > 0) {
			sb.append(theRest.get(0).getText());
			for (Binding b : bindings) {
				String metadata = RamlLookup.normalize(b.getName());
				sb.append(" ").append(metadata).append(" ").append(b.getValue());
			}	
		} else if (bindings.size() == 0 && theRest.size() > 0) {
			if (theRest.get(0).getFacetType() != null) {
				sb.append(theRest.get(0).getText());
			}
			for (int cw = 1; cw < theRest.size(); cw++) {
				// This tests the first node's facet on every pass, so either all following nodes
				// are appended or none are.
				if (theRest.get(0).getFacetType() != null) {
					sb.append(" ").append(theRest.get(cw).getText());
				}
			}
		} else if (bindings.size() == 1 && theRest.size() == 0) {
			List<Node> list = bindings.get(0).getNodes();
			sb.append(RamlLookup.normalize(bindings.get(0).getName().toLowerCase()) + "");
			
			// Every node except the last is followed by a space. The last node is read at size
			// minus one, so an empty node list throws.
			for (int w = 0; w < list.size() - 1; w++) {
				sb.append(list.get(w).getText() + "" + " ");				
			}

			sb.append(list.get(list.size() - 1).getText());
			sb.append("");
			
		} 
		
		// Text containing the marker strings[52] is discarded, just like empty text.
		if (sb.length() != 0 && sb.indexOf(strings[52]) == -1) {
			if (primary == false)
			{
				StringBuffer combined = bindflair.append(sb);
				sb = new StringBuffer(strings[53]).append(" ").append(combined.append(""));
			} else {
				sb.insert(0, "");
				sb.append("");
			}
		} else {
			return "";
		}
		return sb.toString();
	}

	/**
	 * Returns null when there is no value reference and the node does not have a name without a
	 * facet type. An operator-keyword facet gives "metaName options type name"; any other case
	 * with a value reference gives the meta name and options.
	 */
	public static String describeIdentity(Node nd) {
		StringBuffer sb = new StringBuffer();
		
		String metaName = nd.getValueRef();   
		String name = nd.getEndpointName();
		String type = nd.getFacetType();
		String options = nd.getOptions();

		if (metaName != null) {
			if (type != null && name != null && LogicalEvaluator.isOperatorKeyword(type)) {
				sb.append(metaName).append(" ")
					.append("").append(options).append("")
				  .append(" ");
				sb.append(RamlLookup.normalize(type));
				sb.append(" ")
				  .append(name);				
				return sb.toString();
			}
			return metaName + " " + "" + options
					+ "";
		} else if (name != null && type == null) {
			return name;
		}
		
		return null;
	}


	/**
	 * Writes the strings[10] label, then the true name under strings[11] and the cast name under
	 * strings[8] when present, then the raw meta type. It ends with strings[9] when the node has
	 * an attribute, or strings[12] when it does not.
	 */
	private static String describeSpec(Node nd) {
		StringBuilder sb = new StringBuilder();
		
		String trueName = nd.getTrueName();
		String castName = nd.getCastName();
		String metaType = nd.getMetaType();
		Node2<?> attr = nd.getAttribute();
				
		sb.append(messages.getString(strings[10]));
		sb.append(" ");

        if (trueName != null) {
        	sb.append(messages.getString(strings[11]) + " " + trueName);
        }
        if (castName != null) {
        	sb.append(messages.getString(strings[8]) + " " + castName);
        }
        
        if (metaType != null) {
        	sb.append(metaType);
        }		
				
		sb.append(" ");
		
		if (attr != null) {
			sb.append(messages.getString(strings[9]));
		} else {
			sb.append(messages.getString(strings[12]));
		}
		
		return sb.toString();

	}

	/**
	 * True only for a collection with no attribute and cardinality above 1; a cardinality of 1
	 * returns false.
	 */
	private static boolean isMultiValued(MetaType mssType, Node2<?> attr) {
		if (mssType.isCollection() && attr == null) {
			if (mssType.getCardinality() > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same name mapping and word choice as describeName, then formats strings[64] or
	 * strings[62] depending on the reference attribute. operatorText runs twice, once plain and
	 * once with metaType.
	 */
	public static String describeProperty(MetaType mssType, Statement ms, String descriptiveName,
		String metaType) {
		String thisName = descriptiveName;
		ValueType elementType = (ValueType) mssType.getValueType();
	
		String reference;
		if (!thisName.equals(strings[60]) && !thisName.equals(strings[61])) {
		reference = messages.getString(strings[57]) ;
		} else {
		reference = messages.getString(strings[58]) ;
		}
		String elType = null;
		if (elementType instanceof ReferenceValueType) {
			ReferenceValueType pto = (ReferenceValueType) elementType;
			elType = pto.getAttribute(strings[19]);
		}
		if (thisName.equals(strings[59])) {
			thisName = strings[66];
		} else if (thisName.equals(strings[63])) {
			thisName = strings[65];			
		}
		thisName = thisName.replace("", " ").toLowerCase();
	
		if (elType == null) {
			Object[] args = {ms.getMetaName(), mssType.getName(), LogicalEvaluator.operatorText(ms), thisName, reference, LogicalEvaluator.operatorText(ms, metaType)};
			return MessageFormat.format(messages.getString(strings[64]), args);
		} else {
			Object[] args = {ms.getMetaName(), mssType.getName(), elType, LogicalEvaluator.operatorText(ms), thisName, reference, LogicalEvaluator.operatorText(ms, metaType)};
			return MessageFormat.format(messages.getString(strings[62]), args);
		}
	}

	/**
	 * connectorWord is read from messages, so the bundle has to be assigned first within this
	 * method.
	 */
	protected static void initMessages() {
		messages = I18nManager.getInstance().forClass(MetadataText.class);
		
		connectorWord = messages.getString(strings[13]);
	}
	
	public static String describeNote(Node nd) {

		// && binds tighter than ||, so the result is empty when the node has neither name nor
		// value reference, or when any spec field (true name, cast name, meta type) is set.
		if (nd.getName() == null && nd.getValueRef() == null || nd.getTrueName() != null 
				|| nd.getCastName() != null || nd.getMetaType() != null) {
			return "";
		}
	
		// The base-type clause is optional and carries its own leading space, so the pattern needs
		// no separator before it.
		Object[] args = {nd.getValueRef(), nd.getName(),
				nd.getBaseType() == null ? "" : " " + messages.getString(strings[0]) + " " + nd.getBaseType(),
				nd.getDescription()};
		return messages.getString(strings[13]) + " " + TextUtils.normalizeSeparators(MessageFormat.format(messages.getString(strings[67]), args));
	}
}
