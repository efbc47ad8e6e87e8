package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.raml.RamlValueList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Defines text-related operations needed for RAML node handling
 * conversion. Utility class: cannot be instantiated and cannot be
 * extended.
 */
public final class RamlTextUtils {

	// ---- Constants ----
	/**
	 * Stored text shared with other classes.
	 */
	public static final String exportedToken = decode("");
	/**
	 * Stored text for internal use.
	 */
	private static final String internalToken = decode("");

	private static final String emptyPrefix = "";

	private static final String emptySuffix = "";

	// ---- Variables and resources ----
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Formatting numbers as decimal numbers.
	 */
	private static final DecimalFormat numberFormat = new DecimalFormat(strings[41]);

	private RamlTextUtils() {
	}

	/**
	 * Reverses the character-wise XOR applied to the stored texts.
	 *
	 * @param encoded
	 *            The encoded text. Must not be {@code null}.
	 * @return The decoded, interned text.
	 */
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 121;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Extracts the base name of the RAML node from its path.
	 *
	 * @param path
	 *            The full RAML node path. Must not be
	 *            {@code null}.
	 * @return The base name of the node. Never {@code null}.
	 */
	public static String baseName(String path) {
		final int lsep = path.lastIndexOf("");
		final String namePart;
		if (lsep == -1) {
			namePart = path;
		} else {
			namePart = path.substring(lsep + 1);
		}
		final int ssep = namePart.indexOf("");
		if (ssep != -1) {
			return namePart.substring(0, ssep);
		} else {
			return namePart;
		}
	}

	/**
	 * Extracts the last segment of the full RAML node path. Note that
	 * the provided path may consist of multiple segments.
	 *
	 * @param fullPath
	 *            The full RAML node path. Must not be {@code null}.
	 * @return The last segment of the node path. Never {@code null}.
	 */
	public static String lastSegment(String fullPath) {
		final int lp = fullPath.lastIndexOf("");
		if (lp != -1) {
			return fullPath.substring(lp + 1);
		} else {
			return fullPath;
		}
	}

	/**
	 * Performs a lookup for a named RAML node child of a given name
	 * from the provided parent. Multiple children having the same name
	 * can be present; they are differentiated by their full path.
	 *
	 * @param parent
	 *            The parent RAML node. Must not be {@code null}.
	 * @param fullPath
	 *            The RAML node path. Used for filtering potential
	 *            results. Must not be {@code null}.
	 * @param baseName
	 *            The base name of the RAML node. Must not be
	 *            {@code null}.
	 * @return The found child RAML node in the parent RAML node
	 *         matching the path, or {@code null} if not found.
	 */
	public static RamlNode findNamedChild(RamlNode parent, String fullPath, String baseName) {

		for (final RamlNode child : parent.getChildrenByName(baseName)) {
			if (child.getName().equals(fullPath)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Performs a lookup for a RAML node child for a given path. Unlike
	 * in {@link #findNamedChild(RamlNode,String,String)}, the base name
	 * is derived from the path.
	 *
	 * @param parent
	 *            The parent RAML node. Must not be {@code null}.
	 * @param fullPath
	 *            The RAML node path. Used for filtering potential
	 *            results. Must not be {@code null}.
	 * @return The found child RAML node in the parent RAML node
	 *         matching the path, or {@code null} if not found.
	 */
	public static RamlNode findChild(RamlNode parent, String fullPath) {
		return findNamedChild(parent, fullPath, baseName(fullPath));
	}

	/**
	 * Retrieves the names of all RAML child nodes matching the given
	 * path.
	 *
	 * @param parent
	 *            The parent RAML node. Must not be {@code null}.
	 * @param fullPath
	 *            The RAML node path. Must not be {@code null}.
	 * @return The list of resolved name from the parent. Never
	 *         {@code null}, but may be empty.
	 */
	public static List<String> listChildNames(RamlNode parent, String fullPath) {

		final List<String> names = new ArrayList<String>();
		for (final RamlNode node : getChildren(parent, fullPath)) {
			names.add(node.getName());
		}
		return names;
	}

	/**
	 * Collects all RAML node names for RAML nodes having a same prefix
	 * above a given path to a RAML node.
	 *
	 * @param root
	 *            The root node where to start finding node paths from.
	 *            Must not be {@code null}.
	 * @param pathName
	 *            The full path of the given node. Must not be
	 *            {@code null}.
	 * @return The list of collected RAML node names. Never
	 *         {@code null}, but may be empty.
	 */
	public static List<String> collectMatchingNames(RamlNode root, String pathName) {
		final List<String> valid = new ArrayList<String>();
		final List<String> matches = listNamesFor(root, pathName);
		final List<RamlNode> nodes = new ArrayList<RamlNode>();
		for (final String match : matches) {
			final RamlNode n = findNamedChild(root, match, baseName(match));
			if (n != null) {
				nodes.add(n);
			}
		}
		final String ls = lastSegment(pathName);
		for (final RamlNode node : nodes) {
			valid.add(node.getName() + "" + ls);
		}
		final String pb = baseName(parentPath(pathName));
		// no child found: fall back to the first collected name
		if (nodes.size() == 0 && root.getName().startsWith(pb)) {
			valid.add(matches.get(0) + "" + ls);
		}

		return valid;
	}

	/**
	 * Removes specific paths/names from a list of paths/names that
	 * don't match the contents of the tested path.
	 *
	 * @param path
	 *            The path to test against. Must not be {@code null}.
	 * @param validPaths
	 *            The list of paths/names to parse and compare. May be
	 *            {@code null} or empty, then nothing is done.
	 */
	public static void removeMismatched(String path, List<String> validPaths) {
		if ((validPaths == null) || validPaths.isEmpty()) {
			return;
		}

		final String[] tested = path.split("");
		final List<String> toRemove = new ArrayList<String>();
		loop: for (final String name : validPaths) {
			final String[] parsed = name.split("");
			if (tested.length != parsed.length) {
				toRemove.add(name);
				continue loop;
			}
			for (int i = 0; i < tested.length; i++) {
				final String tsp = tested[i];
				final String pp = parsed[i];
				final int lastSegmentMarker = tsp.indexOf("");
				if ((lastSegmentMarker != -1) && !"".equals(tsp.substring(lastSegmentMarker + 1))) {
					if (!pp.equals(tsp)) {
						toRemove.add(name);
					}
				}
				// check if basenames match
				if (!sameBaseName(pp, tsp)) {
					toRemove.add(name);
				}
			}
		}
		validPaths.removeAll(toRemove);
	}

	/**
	 * Checks if two names have the same base name.
	 *
	 * @param n1
	 *            The first name to compare. Must not be
	 *            {@code null}.
	 * @param n2
	 *            The second name to compare. Must not be {@code null}.
	 * @return {@code true} if both names have the same base name,
	 *         {@code false} otherwise.
	 */
	public static boolean sameBaseName(String n1, String n2) {
		final int ls1 = n2.indexOf("");
		if (ls1 != -1) {
			n2 = n2.substring(0, ls1);
		}
		final int ls2 = n1.indexOf("");
		if (ls2 != -1) {
			n1 = n1.substring(0, ls2);
		}

		return n1.equals(n2);
	}

	/**
	 * Collects all RAML node names starting with the path for a single
	 * RAML node.
	 *
	 * @param parentNode
	 *            The RAML node being evaluated against. Must not be
	 *            {@code null}.
	 * @param path
	 *            The path to the RAML node in the same model. Must not
	 *            be {@code null}.
	 * @return The list of collected first-level RAML node names above
	 *         the parent RAML node. Never {@code null}, but may be
	 *         empty.
	 */
	public static List<String> listNamesFor(RamlNode parentNode, String path) {

		final String parentPath = parentPath(path);
		final String pb = baseName(parentPath);
		final List<String> matches = listChildNames(parentNode, parentPath);
		if ((matches.size() == 0) && parentNode.getName().startsWith(pb)) {
			matches.add(parentNode.getName().substring(0, parentNode.getName().indexOf("")));
		}
		return matches;
	}

	/**
	 * Obtains parent path from the specified path.
	 *
	 * @param path
	 *            The full path to evaluate. Must not be {@code null}.
	 * @return The parent path, or the provided path itself if it has
	 *         no parent part.
	 */
	public static String parentPath(String path) {
		final int lastIndex = path.lastIndexOf("");
		if (lastIndex != -1) {
			return path.substring(0, lastIndex);
		} else {
			return path;
		}
	}

	/**
	 * Collects all children of the specified parent RAML node that
	 * match the specified full path.
	 *
	 * @param currentNode
	 *            The parent RAML node. Must not be {@code null}.
	 * @param name
	 *            The full path of the RAML children to look for. Must
	 *            not be {@code null}.
	 * @return The list of collected children of the parent RAML node
	 *         matching the given full path. Never {@code null}, but may
	 *         be empty.
	 */
	public static List<RamlNode> getChildren(RamlNode currentNode, String name) {

		List<RamlNode> children = null;
		final String lastSegment = lastSegment(name);
		final int sepIndex = lastSegment.indexOf("");
		if (sepIndex > -1) {
			final String segment = lastSegment.substring(0, sepIndex);
			final String mask = lastSegment.replaceFirst(segment + "", "");
			if ("".equals(mask) || (mask.contains(""))) {
				children = currentNode.getChildrenByName(segment);
			} else {
				children = currentNode.findChildren(segment, mask);
			}
		} else {
			children = currentNode.getChildrenByName(lastSegment);
		}
		return (children != null) ? children : Collections.<RamlNode> emptyList();
	}

	/**
	 * Matches two names so that any one of their abbreviated forms
	 * starts with the other.
	 *
	 * @param str1
	 *            The first name to evaluate. Must not be
	 *            {@code null}.
	 * @param str2
	 *            The second name to evaluate. Must not be
	 *            {@code null}.
	 * @return {@code true} if the names match, otherwise
	 *         {@code false}.
	 */
	public static boolean isPrefixCompatible(String str1, String str2) {
		final String fp = abbreviate(str1);
		final String sp = abbreviate(str2);
		if (fp.startsWith(sp) || sp.startsWith(fp)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Abbreviates a name by keeping only the first part of each of its
	 * segments.
	 *
	 * @param name
	 *            The name to abbreviate. Must not be {@code null}.
	 * @return The abbreviated name. Never {@code null}, but may be
	 *         empty.
	 */
	private static String abbreviate(String name) {
		final StringBuilder sb = new StringBuilder();
		for (final String sub : name.split("")) {
			sb.append(sub.split("")[0]).append("");
		}
		return sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
	}

	/**
	 * Returns a list of matching children for a given base name of a
	 * RAML node and a given path.
	 *
	 * @param parentNode
	 *            The parent RAML node. Must not be {@code null}.
	 * @param path
	 *            The RAML node path. Must not be {@code null}.
	 * @return The list of matching RAML nodes, or empty if no such
	 *         child RAML nodes can be found. Never {@code null}.
	 */
	public static List<RamlNode> findMatchingChildren(RamlNode parentNode, String path) {
		final List<RamlNode> matches = new ArrayList<RamlNode>();
		final String baseName = baseName(path);
		for (final RamlNode match : parentNode.getChildrenByName(baseName)) {
			if (segmentsMatch(match.getName(), path)) {
				matches.add(match);
			}
		}
		return matches;
	}

	/**
	 * Tests if the segments of a name match the segments of a tested
	 * name.
	 *
	 * @param name
	 *            The real name reference. Must not be {@code null}.
	 * @param tested
	 *            The potentially ambiguous name to test against. Must
	 *            not be {@code null}.
	 * @return {@code true} if all segments match, {@code false}
	 *         otherwise.
	 */
	protected static boolean segmentsMatch(String name, String tested) {
		final String[] elems = name.split("");
		final String[] patterns = tested.split("");
		if (elems.length != patterns.length) {
			return false;
		}
		for (int i = 0; i < elems.length; i++) {
			final String seg1 = elems[i];
			final String seg2 = patterns[i];
			final String[] sub1 = seg1.split("");
			final String[] sub2 = seg2.split("");
			if (sub1.length != 2) {
				return false;
			}
			if (!sub1[0].equals(sub2[0])) {
				return false;
			}
			if ((sub2.length > 1) && !"".equals(sub2[1])) {
				if (!sub2[1].equals(sub1[1])) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Utility for browsing RAML attributes and criteria setting.
	 *
	 * @param element
	 *            The RAML element to evaluate. May be {@code null}.
	 * @param attName
	 *            The actual RAML attribute name. Must not be
	 *            {@code null}.
	 * @param value
	 *            The value for the attribute to search against. Must
	 *            not be {@code null}.
	 * @return {@code true} if the attribute value specified matches the
	 *         existing value, {@code false} otherwise.
	 */
	protected static boolean hasAttributeValue(RamlElement<?> element, String attName, String value) {
		if (element == null) {
			return false;
		}
		if (element instanceof RamlArray) {
			for (final RamlContainer child : ((RamlArray) element).getItems()) {
				final RamlProperty p = child.getProperty(attName);
				if ((p != null) && p.getValue().equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Increments a possible numeric suffix of the provided string by
	 * one.
	 *
	 * @param value
	 *            The path to increase the suffix in. Must not be
	 *            {@code null}.
	 * @return The increased string, or the original in case the string
	 *         does not match.
	 */
	public static String incrementSuffix(String value) {
		final Matcher valMatcher = Pattern.compile(strings[40]).matcher(value);
		if (valMatcher.find()) {
			final String prefix = valMatcher.group(1);
			int suffix = Integer.valueOf(valMatcher.group(2));
			return prefix + ++suffix;
		}
		return value;
	}

	/**
	 * Appends a value to the base name component.
	 *
	 * @param node
	 *            The node name. Must not be {@code null}.
	 * @param value
	 *            The value to be appended to the base name.
	 * @return The modified node name with the appended value in its
	 *         base name.
	 */
	public static String appendToBase(String node, String value) {
		final String base = baseName(node);
		final String newBase = base + "" + value;
		return parentPath(node) + "" + newBase;
	}

	/**
	 * Replaces a segment in the full path of the RAML node with a new
	 * segment, keeping the part of the name before the old segment and
	 * appending the node's suffix.
	 *
	 * @param node
	 *            The RAML node. Must not be {@code null}.
	 * @param oldSegment
	 *            The segment whose position is looked up in the node
	 *            name. Must not be {@code null}.
	 * @param newSegment
	 *            The new segment to put in place. Must not be
	 *            {@code null}.
	 * @return The name of the RAML node with the segment in the path
	 *         replaced.
	 */
	public static String replaceSegment(RamlNode node, String oldSegment, String newSegment) {
		final String name = node.getName();
		final String nodeName = name.substring(0, name.indexOf(oldSegment.substring(0, oldSegment.indexOf(""))) - 1);
		return nodeName + "" + newSegment + "" + node.getSuffix();
	}

	/**
	 * Checks whether a segment contains a separator.
	 *
	 * @param segment
	 *            The segment to check. Must not be {@code null}.
	 * @return {@code true} if the segment contains the separator,
	 *         {@code false} otherwise.
	 */
	public static boolean hasLastSeparator(String segment) {
		return (segment.lastIndexOf("") != -1);
	}

	/**
	 * Concatenates a list of strings, each followed by a space.
	 *
	 * @param readableWords
	 *            The list of strings to concatenate. Must not be
	 *            {@code null}.
	 * @return The concatenated string that contains all provided
	 *         strings separated with spaces.
	 */
	public static String joinWithSpaces(List<String> readableWords) {
		final StringBuffer sb = new StringBuffer();
		for (final String rWord : readableWords) {
			sb.append(rWord);
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Checks if a RAML attribute belonging to a RAML container within a
	 * RAML array has a non-empty value.
	 *
	 * @param contRef
	 *            The RAML container. Must not be {@code null}.
	 * @param listName
	 *            The name of the RAML array inside the container that
	 *            stores inner RAML entries. Must not be {@code null}.
	 * @param attName
	 *            The actual RAML attribute name to check. Must not be
	 *            {@code null}.
	 * @return {@code true} if the attribute is present on the RAML item
	 *         and a non-empty value is maintained, otherwise
	 *         {@code false}.
	 */
	public static boolean hasNonEmptyValue(RamlNode contRef, String listName, String attName) {
		boolean hasValue = false;
		final RamlElement listRef = contRef.getElement(listName);
		if ((listRef != null) && (listRef instanceof RamlArray)) {
			for (final RamlContainer item : ((RamlArray) listRef).getEntries()) {
				final RamlProperty p = item.getProperty(attName);
				if ((p != null) && !p.getValue().isEmpty()) {
					hasValue = true;
				}
			}
		}
		return hasValue;
	}

	/**
	 * Changes the value of a specific attribute inside a specified RAML
	 * element to a new value. If the original value does not match the
	 * validation criteria, then the change is omitted.
	 *
	 * @param contRef
	 *            The RAML element container. Must not be {@code null}.
	 * @param attName
	 *            The name of the attribute to change the value for.
	 *            Must not be {@code null}.
	 * @param value
	 *            The new value of the attribute.
	 * @param valCriteria
	 *            The (optional) validation criteria for the original
	 *            value before change. If the original value does not
	 *            match the given value, the change is not applied. May
	 *            be {@code null}.
	 */
	public static void updateAttribute(RamlNode contRef, String attName, String value, String valCriteria) {
		final RamlProperty att = contRef.getProperty(attName);
		if (att == null) {
			return;
		}
		if ((valCriteria != null) && !att.getValue().equals(valCriteria)) {
			return;
		}
		att.setValue(value);
	}

	/**
	 * Compares two strings for the given condition.
	 *
	 * @param value
	 *            The current value to compare. Must not be
	 *            {@code null}.
	 * @param operator
	 *            The comparison operator. Must not be {@code null}.
	 * @param reference
	 *            The reference value to compare to. Must not be
	 *            {@code null}.
	 * @return {@code true} if the comparison succeeds or the operator
	 *         is not known, otherwise {@code false}.
	 */
	public static boolean compareValues(String value, String operator, String reference) {
		if ("".equals(operator)) {
			// greater than
			if (Integer.parseInt(value) > Integer.parseInt(reference)) {
				return true;
			} else {
				return false;
			}
		} else if ("".equals(operator)) {
			// less than
			if (Integer.parseInt(value) < Integer.parseInt(reference)) {
				return true;
			} else {
				return false;
			}
		} else if (strings[26].equals(operator)) {
			// greater than or equal
			if (Integer.parseInt(value) >= Integer.parseInt(reference)) {
				return true;
			} else {
				return false;
			}
		} else if (strings[27].equals(operator)) {
			// less than or equal
			if (Integer.parseInt(value) <= Integer.parseInt(reference)) {
				return true;
			} else {
				return false;
			}
		} else if (strings[25].equals(operator)) {
			// equals
			return value.equals(reference);
		} else if (strings[24].equals(operator)) {
			// not equals
			return !value.equals(reference);
		}
		return true;
	}

	/**
	 * Parses a list of key-value pairs and returns a map.
	 *
	 * @param list
	 *            The list of pairs. Must not be {@code null}.
	 * @return A map of key-value pairs (possibly empty). Never
	 *         {@code null}.
	 */
	public static Map<String, String> parseKeyValues(String list) {
		final Map<String, String> map = new HashMap<String, String>();

		final Pattern p = Pattern.compile(strings[8]);
		final Matcher m = p.matcher(list);
		while (m.find()) {
			map.put(m.group(1), m.group(2));
		}

		return map;
	}

	/**
	 * Substitutes placeholders with actual values from a mapping
	 * associating them.
	 *
	 * @param immutableStringTemplate
	 *            The template string referencing placeholders to
	 *            substitute. Must not be {@code null}.
	 * @param valueMap
	 *            The map that associates placeholder names to actual
	 *            values. Must not be {@code null}.
	 * @return The substituted string.
	 */
	public static String substitutePlaceholders(String immutableStringTemplate, Map<String, String> valueMap) {
		String group;
		String right;
		String replace;

		final String[] splitGroups = immutableStringTemplate.split("");

		for (int i = 0; i < splitGroups.length; i++) {
			final String[] split = splitGroups[i].split("");
			if (((split.length == 1)) || ((split.length == 2) && "".equals(split[1]))) {
				splitGroups[i] = split[0] + "" + valueMap.get(split[0]);
			} else if (split.length == 2) {
				right = split[1].replace(strings[37], "").replace("", "").trim();
				if (valueMap.containsKey(right)) {
					group = split[0] + "" + valueMap.get(right);
					splitGroups[i] = group;
				}
			}
		}

		replace = "";
		for (int i = 0; i < splitGroups.length; i++) {
			replace += splitGroups[i];
			if (i < (splitGroups.length - 1)) {
				replace += "";
			}

		}
		return replace;
	}

	/**
	 * Performs a lookup for a value associated with the specified
	 * placeholder name from a list parsed with
	 * {@link #parseKeyValues(String)}.
	 *
	 * @param list
	 *            The list of key-value pairs to perform the lookup in.
	 *            Must not be {@code null}.
	 * @param placeHolderName
	 *            The name of the placeholder to perform the lookup for.
	 *            Must not be {@code null}.
	 * @return The found placeholder value, or {@code null}, if value
	 *         not found.
	 */
	public static String lookupValue(String list, String placeHolderName) {
		return parseKeyValues(list).get(placeHolderName);
	}

	/**
	 * Checks if a full model path value matches the pattern built from
	 * the <code>templateName</code> and the given
	 * <code>fullModelPathValues</code>.
	 *
	 * @param templateName
	 *            Template containing the source model path concatenated
	 *            with the referenced attribute or element.
	 * @param fullModelPathValues
	 *            The concatenated model path values, parsed with
	 *            {@link #parseKeyValues(String)}.
	 * @param fullModelPathValue
	 *            The model path to match against the specified
	 *            template.
	 * @return {@code true} if match is made, {@code false} otherwise.
	 */
	public static boolean matchesPattern(String templateName, String fullModelPathValues, String fullModelPathValue) {
		String right;
		String out;
		final Map<String, String> modifyLookup = parseKeyValues(fullModelPathValues);

		String regex;
		regex = "";

		final String[] split = templateName.split("");
		for (final String internal : split) {
			final String[] temp = internal.split("");
			final String left = temp[0];
			right = temp.length > 1 ? temp[1] : "";
			if ("".equals(right)) {
				right = strings[13];
			} else {
				if (right.isEmpty() || (strings[14] + left + "").equals(right)) {
					// take the known value, or the default pattern
					right = modifyLookup.get(left);
					if ((right == null) || right.isEmpty()) {
						right = strings[12];
					}
				}
			}
			out = left + "" + right;
			regex += out + "";
		}
		final Pattern p = Pattern.compile(regex.substring(0, regex.length() - 1));
		final Matcher m = p.matcher(fullModelPathValue);
		return m.matches() ? true : false;
	}

	/**
	 * Replaces the first occurrence of the search string in the
	 * original string with the replacement. The search string is not
	 * treated as a regular expression.
	 *
	 * @param source
	 *            The source string to replace characters in. Must not
	 *            be {@code null}.
	 * @param replaceable
	 *            The search string. Must not be {@code null} and must
	 *            occur in the source.
	 * @param replacement
	 *            The replacement string.
	 */
	public static String replaceFirstOccurrence(String source, String replaceable, String replacement) {
		final int startIndex = source.indexOf(replaceable);
		final String start = source.substring(0, startIndex);
		final String end = source.substring(startIndex + replaceable.length());
		final StringBuffer sb = new StringBuffer().append(start).append(replacement).append(end);
		return sb.toString();
	}

	/**
	 * Removes the first occurrence of the given string and then the
	 * first occurrence of a stored label.
	 *
	 * @param str
	 *            The string to remove from. Must not be {@code null}.
	 * @param strToRemove
	 *            The string to remove. Must not be {@code null}.
	 * @return The string with both parts removed.
	 */
	public static String removeSubstring(String str, String strToRemove) {

		String internal = replaceFirstOccurrence(str, strToRemove, "");
		internal = replaceFirstOccurrence(internal, strings[7], "");
		return internal;

	}

	/**
	 * Substitutes segment in the specified path using a given relation
	 * property.
	 *
	 * @param modelPathSeg
	 *            The model path segment to substitute. Must not be
	 *            {@code null}.
	 * @param relation
	 *            The relation property obtained from a RAML container.
	 *            May be {@code null}.
	 * @return The original string with the substituted segment based on
	 *         the relation property.
	 * @see #ensureSuffix(String,String)
	 */
	public static String substituteValue(String modelPathSeg, RamlProperty relation) {
		return (relation != null) ? ensureSuffix(modelPathSeg, relation.getValue()) : modelPathSeg;
	}

	/**
	 * Ensures that the property reference path containing a marker is
	 * appended with the specified suffix.
	 *
	 * @param prop
	 *            The property reference path. Must not be
	 *            {@code null}.
	 * @param suffix
	 *            The suffix to append. May be {@code null}.
	 * @return String with a guaranteed suffix as long as the original
	 *         string contains a marker.
	 */
	public static String ensureSuffix(String prop, String suffix) {
		String nProp = prop;
		if (nProp.trim().endsWith("")) {
			nProp = appendWithSeparator(suffix, nProp, "");
		} else if (nProp.indexOf("") == -1 && nProp.indexOf("") != -1) {
			nProp = appendWithSeparator(suffix, nProp, "");
		}
		return nProp;
	}

	/**
	 * Obtains last segment from the full RAML node path.
	 *
	 * @param fullPath
	 *            The full RAML node path. May be {@code null}.
	 * @return The last segment of the RAML node path, or {@code null}
	 *         if such does not exist.
	 */
	public static String getLastSegment(String fullPath) {
		if (fullPath != null) {
			final int lastIndex = fullPath.lastIndexOf("");
			if ((lastIndex > 0) && (lastIndex < fullPath.length())) {
				return fullPath.substring(lastIndex + 1);
			}
		}
		return null;
	}

	/**
	 * Obtains the part of the full RAML node path lying between two
	 * separators.
	 *
	 * @param fullPath
	 *            The full RAML node path. May be {@code null}.
	 * @return The middle part of the RAML node path, or {@code null} if
	 *         such does not exist.
	 */
	public static String getMiddleSegment(String fullPath) {
		if (fullPath != null) {
			final int firstIndex = fullPath.lastIndexOf("");
			final int secondIndex = fullPath.lastIndexOf("");
			if ((firstIndex > -1) && (firstIndex < secondIndex)) {
				return fullPath.substring(firstIndex + 1, secondIndex);
			}
		}
		return null;
	}

	/**
	 * Obtains parent RAML node path from the full RAML node path.
	 *
	 * @param fullPath
	 *            The full RAML node path. May be {@code null}.
	 * @return The parent path of the RAML node path, or {@code null} if
	 *         such does not exist.
	 */
	public static String getParentPath(String fullPath) {
		if (fullPath != null) {
			final int lastIndex = fullPath.lastIndexOf("");
			if (lastIndex > 0) {
				return fullPath.substring(0, lastIndex);
			}
		}
		return null;
	}

	/**
	 * Appends a suffix to a string separated using a specific
	 * separator. If the suffix is numeric, then it is simply appended.
	 *
	 * @param suffix
	 *            The suffix to append to the string. May be
	 *            {@code null}, then no operation is performed.
	 * @param str
	 *            The string to append the suffix to. Must not be
	 *            {@code null}.
	 * @param separator
	 *            The separator separating the string from the suffix.
	 *            Must not be {@code null}.
	 * @return The string with the appended suffix. If the suffix
	 *         argument is {@code null}, then the string remains
	 *         unchanged.
	 */
	private static String appendWithSeparator(String suffix, String str, String separator) {
		String out = str;
		if (suffix != null) {
			if (isNumeric(suffix)) {
				out += separator + suffix;
			} else {
				out += separator + "" + suffix + "";
			}
		}
		return out;
	}

	/**
	 * Rewrites every match of a stored pattern whose captured value is
	 * not numeric, then removes all matches of a second stored pattern.
	 *
	 * @param expression
	 *            The expression to process. Must not be {@code null}.
	 * @return The rewritten expression.
	 */
	public static String rewriteNonNumericMatches(String expression) {
		final Pattern p = Pattern.compile(strings[38]);
		final Matcher m = p.matcher(expression);
		String out = expression;
		while (m.find()) {
			final String all = m.group();
			final String first = m.group(1);
			final String last = m.group(2);
			if (!isNumeric(last) && ((last == null) || !last.startsWith(""))) {
				final String out2 = first + "" + last + "";
				out = out.replace(all, out2);
			}
		}
		return out.replaceAll(strings[39], "");
	}

	/**
	 * Collects all matches of a stored pattern in the provided line.
	 *
	 * @param rpnLine
	 *            The line string. Must not be {@code null}.
	 * @return List of all matches.
	 */
	public static List<String> findAllMatches(String rpnLine) {
		final Pattern vPat = Pattern.compile(strings[11]);
		final Matcher vMatcher = vPat.matcher(rpnLine);
		final List<String> vHolder = new ArrayList<String>();
		while (vMatcher.find()) {
			vHolder.add(vMatcher.group());
		}
		return vHolder;
	}

	/**
	 * Repeatedly rewrites the groups matched by two stored patterns
	 * using {@link #wrapSegment(String, String, boolean)} until none is
	 * found.
	 *
	 * @param source
	 *            The source string to modify. Must not be
	 *            {@code null}.
	 * @return The rewritten, trimmed string.
	 */
	public static String normalizeGroups(String source) {
		final String prep = source.trim();
		Matcher matcher = Pattern.compile(strings[17]).matcher(prep);
		if (matcher.find()) {
			final String expr = matcher.group();
			final String mod = wrapSegment(prep, expr, true);
			return normalizeGroups(mod);
		}
		matcher = Pattern.compile(strings[18]).matcher(prep);
		if (matcher.find()) {
			final String expr = matcher.group();
			final String mod = wrapSegment(prep, expr, false);
			return normalizeGroups(mod);
		}
		return prep;
	}

	/**
	 * Repeatedly wraps the inner part found within a match of a stored
	 * pattern until no further match with such an inner part is found.
	 *
	 * @param source
	 *            The source string to modify. Must not be
	 *            {@code null}.
	 * @return The rewritten, trimmed string.
	 */
	public static String wrapNestedMatches(String source) {
		final String prep = source.trim();
		final Matcher matcher = Pattern.compile(strings[15]).matcher(prep);
		if (matcher.find()) {
			final String expr = matcher.group();
			final String copy = new String(expr);
			final Matcher inner = Pattern.compile(strings[16]).matcher(copy);
			if (inner.find()) {
				final String part = inner.group();
				final String wrapped = copy.replace(part, "" + part + "");
				return wrapNestedMatches(prep.replace(expr, wrapped));
			}
			return prep;
		}
		return prep;
	}

	/**
	 * Replaces a group in the source with its trimmed contents wrapped
	 * in stored texts.
	 *
	 * @param fromStart
	 *            {@code true} to wrap everything but the last
	 *            character, {@code false} to keep the first and last
	 *            characters outside the wrapping.
	 */
	public static String wrapSegment(String source, String group, boolean fromStart) {
		final StringBuffer sb = new StringBuffer();
		if (fromStart) {
			sb.append(strings[28]).append(group.substring(0, group.length() - 1).trim()).append(strings[29])
					.append(group.substring(group.length() - 1));
		} else {
			sb.append(group.substring(0, 1)).append(strings[31]).append(group.substring(1, group.length() - 1).trim())
					.append(strings[30]).append(group.substring(group.length() - 1));
		}
		return source.replace(group, sb);
	}

	/**
	 * Formats a number string with the stored decimal format.
	 *
	 * @param s
	 *            The number string to format. Must not be
	 *            {@code null}.
	 * @return The formatted number string, or the original if not
	 *         numeric.
	 */
	public static String formatNumber(String s) {
		return isNumeric(s) ? numberFormat.format(Double.parseDouble(s)) : s;
	}

	/**
	 * Wraps a string unless it is numeric.
	 *
	 * @param s
	 *            The string to format.
	 * @return The original or the wrapped string.
	 */
	public static String wrapIfNotNumeric(String s) {
		return isNumeric(s) && !"".equals(s) ? s : ("" + s + "");
	}

	/**
	 * Checks if a string is numeric.
	 *
	 * @param str
	 *            The string to check. May be {@code null}.
	 * @return {@code true} if the provided string is numeric,
	 *         {@code false} otherwise.
	 */
	public static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		final String trimmed = str.trim();
		if (trimmed.isEmpty() || "".equals(trimmed) || "".equals(trimmed)) {
			return false;
		}
		return str.matches(strings[0]);
	}

	public static boolean isGreaterThan(String firstValue, String secondValue) {
		boolean result = false;
		if (isNumeric(firstValue) && isNumeric(secondValue)) {
			result = Double.parseDouble(firstValue) > Double.parseDouble(secondValue);
		} else {
			if (isNumberWithSuffix(firstValue) && isNumberWithSuffix(secondValue)) {

				final String prefix1 = stripLeadingPrefix(firstValue);
				final String prefix2 = stripLeadingPrefix(secondValue);
				if (prefix1.equals(prefix2)) {
					final String suffix1 = firstValue.replace(prefix1, "").trim();
					final String suffix2 = secondValue.replace(prefix1, "").trim();
					result = Double.parseDouble(suffix1) > Double.parseDouble(suffix2);
				} else {
					result = firstValue.compareTo(secondValue) > 0;
				}
			} else {
				result = firstValue.compareTo(secondValue) > 0;
			}
		}
		return result;
	}

	public static boolean isNumberWithSuffix(String str) {
		if (str.matches(strings[6])) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the part of the string starting at its first character
	 * that is neither a digit nor a dot; the whole string if there is
	 * none.
	 */
	public static String stripLeadingPrefix(String segment) {
		int start = 0;
		for (int i = 0; i < segment.length(); i++) {
			final char ch = segment.charAt(i);
			if (('.' != ch) && !Character.isDigit(ch)) {
				start = i;
				break;
			}
		}
		return segment.substring(start);
	}

	public static RamlValueList findListNode(RamlNode paramNode, String fullModelPath) {

		final RamlElement listRef = paramNode.getElement(fullModelPath);
		if ((listRef != null) && (listRef instanceof RamlValueList)) {
			return (RamlValueList) listRef;
		}
		return null;
	}

	public static RamlProperty getListItem(RamlValueList listRef, String index) {

		final List<RamlProperty> listItems = listRef.getValues();
		final int mIndex = Integer.valueOf(index);
		if ((mIndex > -1) && (mIndex < listItems.size())) {
			final RamlProperty listItem = listItems.get(mIndex);
			return listItem;
		}
		return null;
	}

	public static RamlArray findGroupNode(RamlNode paramNode, String fullModelPath) {

		final RamlElement listRef = paramNode.getElement(fullModelPath);
		if ((listRef != null) && (listRef instanceof RamlArray)) {
			return (RamlArray) listRef;
		}
		return null;
	}

	/**
	 * Finds a group node at the specified path and, if found, returns
	 * the container at the given index within the group.
	 */
	public static RamlContainer getGroupItem(RamlNode paramNode, String fullModelPath, String index) {

		final RamlElement listRef = paramNode.getElement(fullModelPath);
		if ((listRef != null) && (listRef instanceof RamlArray)) {
			final RamlArray mGroupRef = (RamlArray) listRef;
			final int mIndex = Integer.valueOf(index);
			if ((mIndex > -1) && (mIndex < mGroupRef.getItems().size())) {
				final RamlContainer groupItem = mGroupRef.getItems().get(mIndex);
				return groupItem;
			}
		}
		return null;
	}

	/**
	 * Resolves a unique node name for the given path using the
	 * siblings found for the stereotype.
	 *
	 * @param node
	 *            The RAML node to lookup siblings for. Must not be
	 *            {@code null}.
	 * @param stereotype
	 *            The path used to look up the siblings.
	 * @param path
	 *            The model path to derive the unique name from.
	 */
	public static String resolveValue(RamlNode node, String stereotype, String path) {
		return resolveUniqueName(node, stereotype, path, "");
	}

	/**
	 * Resolves a unique node name for the given path using the
	 * siblings found for the stereotype.
	 *
	 * @param node
	 *            The RAML node to lookup siblings for. Must not be
	 *            {@code null}.
	 * @param stereotype
	 *            The path used to look up the siblings.
	 * @param path
	 *            The model path to derive the unique name from.
	 */
	public static String resolveOrEmpty(RamlNode node, String stereotype, String path) {
		return resolveUniqueName(node, stereotype, path, "");
	}

	/**
	 * Resolves a name not yet used by any sibling. A path that already
	 * contains a marker and is not used is returned as is; otherwise the
	 * suffix is appended to the base name and incremented until the
	 * name is unique.
	 *
	 * @param node
	 *            The RAML node to lookup siblings for. Must not be
	 *            {@code null}.
	 * @param stereotype
	 *            The path used to look up the siblings.
	 * @param siblingPath
	 *            The model path to derive the unique name from.
	 * @param suffix
	 *            The suffix to append to the base name.
	 * @return The resolved unique name.
	 */
	public static String resolveUniqueName(RamlNode node, String stereotype, String siblingPath, String suffix) {
		String value = siblingPath;

		final String bName = parentPath(value);
		final Set<String> siblings = collectSiblingNames(node, bName, stereotype);
		// use path (keep existing marker)
		if (containsMarker(value) && !siblings.contains(value)) {
			return value;
		}
		String pathName = appendToBase(value, suffix);
		while (siblings.contains(pathName)) {
			pathName = incrementSuffix(pathName);
		}
		value = pathName;
		return value;
	}

	/**
	 * Collects the names of all RAML nodes found for the given path
	 * that have the specified parent path.
	 *
	 * @param node
	 *            The RAML node to lookup siblings for. Must not be
	 *            {@code null}.
	 * @param bName
	 *            The parent path the siblings must have. Must not be
	 *            {@code null}.
	 * @param rPath
	 *            The path used to look up the children. Must not be
	 *            {@code null}.
	 * @return The set of collected sibling node names. Never
	 *         {@code null}, but may be empty.
	 */
	public static Set<String> collectSiblingNames(RamlNode node, String bName, String rPath) {
		final Set<String> siblingNames = new HashSet<String>();
		final List<RamlNode> children = getChildren(node, rPath);
		for (final RamlNode child : children) {
			final String cPath = child.getName();
			if (bName.equals(parentPath(cPath))) {
				siblingNames.add(cPath);
			}
		}
		return siblingNames;
	}

	/**
	 * Tests whether the given name contains a match of the stored
	 * marker pattern.
	 *
	 * @param value
	 *            The name to evaluate. Must not be {@code null}.
	 * @return {@code true} if the value contains a marker, {@code false}
	 *         otherwise.
	 */
	public static boolean containsMarker(String value) {
		if (Pattern.compile(strings[35]).matcher(value).find()) {
			return true;
		}
		return false;
	}

	/**
	 * Sets an attribute to the specified value only if it does not
	 * exist yet.
	 *
	 * @param node
	 *            The container node. Must not be {@code null}.
	 * @param attName
	 *            The name of the attribute to set. Must not be
	 *            {@code null}.
	 * @param value
	 *            The value to set the attribute to.
	 */
	public static void addIfAbsent(RamlNode node, String attName, String value) {
		if (node.getProperty(attName) == null) {
			node.addProperty(new RamlProperty(attName, value));
		}
	}

	/**
	 * Substitutes a new name for a provided RAML node and its children.
	 *
	 * @param node
	 *            The RAML node to rename. Must not be {@code null}.
	 * @param name
	 *            The new name of the node and its children.
	 */
	public static void setNameEverywhere(RamlNode node, String name) {
		for (final RamlNode child : node.getSubtree().getNodes()) {
			child.setName(name);
		}
		node.setName(name);
	}

	/**
	 * Checks if a node path string contains none of the separators.
	 *
	 * @param str
	 *            The string to evaluate. May be {@code null}.
	 * @return {@code true} if the string is not {@code null} and does
	 *         not contain any separator, {@code false} otherwise.
	 */
	public static boolean hasNoSeparators(String str) {
		return (str != null) && (str.indexOf("") == -1) && (str.indexOf("") == -1);
	}

	/**
	 * Checks if the specified string contains the separator.
	 *
	 * @param val
	 *            The string to check. May be {@code null}.
	 * @return {@code true} if the string contains the separator,
	 *         {@code false} otherwise.
	 */
	public static boolean containsSeparator(String val) {
		return (val != null) && (val.indexOf("") > -1);
	}

	/**
	 * Checks if the specified string contains the stored marker text.
	 *
	 * @param val
	 *            The string to check. Must not be {@code null}.
	 * @return {@code true} if the string contains the marker,
	 *         {@code false} otherwise.
	 */
	public static boolean containsMarkerText(String val) {
		return (val.indexOf(strings[10]) > -1);
	}

	/**
	 * Joins all words that are in the specified list with spaces.
	 *
	 * @param words
	 *            The words to join. Must not be {@code null}.
	 * @param shouldFilter
	 *            The flag to tell the method to leave out marker words.
	 * @return The joined words.
	 */
	public static String joinWords(List<String> words, boolean shouldFilter) {
		final StringBuilder sb = new StringBuilder();
		for (final String word : words) {
			if (shouldFilter && isMarkerWord(word)) {
				continue;
			}
			sb.append(" ").append(word);
		}
		return sb.toString().trim();
	}

	/**
	 * Replaces, one after the other, the first match of a stored
	 * pattern in the template with each group taken from the
	 * replacements.
	 */
	public static String applyReplacements(String template, String replacements) {
		String temp = template;
		final List<String> strList = splitGroups(tokenize(replacements), true);
		for (final String instance : strList) {
			temp = temp.replaceFirst(strings[9], instance);
		}
		return temp;
	}

	/**
	 * Builds a sentence from the supplied list of words. Keywords,
	 * special words, separator words and markers are kept; each run of
	 * other words is replaced by a stored placeholder.
	 *
	 * @param words
	 *            The words of the sentence to modify. Must not be
	 *            {@code null}.
	 * @return The built sentence.
	 */
	public static String buildSentence(List<String> words) {
		final StringBuilder sb = new StringBuilder();
		boolean wasAppended = false;
		boolean nameExists = false;
		for (final String word : words) {
			if (isKeyword(word) || isSpecialWord(word) || isSeparatorWord(word)) {
				sb.append(" ").append(word);
				wasAppended = false;
				continue;
			}
			if (isMarkerWord(word)) {
				sb.append(" ").append(word).append("");
				wasAppended = false;
				nameExists = true;
				continue;
			}
			if (!wasAppended) {
				if (nameExists) {
					// first placeholder after a marker
					sb.append(strings[3]).append(strings[4]).append(strings[2]);
					nameExists = false;
				} else {
					sb.append(" ").append(strings[1]);
				}
				wasAppended = true;
			}
		}
		return sb.toString().trim();
	}

	private static List<String> splitGroups(List<String> tokens, boolean removeDefaultIndex) {
		final List<String> result = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (final String item : tokens) {
			if (isKeyword(item) || isSpecialWord(item) || isSeparatorWord(item)) {
				result.add(sb.toString().trim());
				sb = new StringBuilder();
				continue;
			}
			if (removeDefaultIndex && isMarkerWord(item)) {
				continue;
			}
			sb.append(" ").append(item);
		}
		if (sb.length() > 0) {
			result.add(sb.toString().trim());
		}
		return result;
	}

	public static List<String> tokenize(String source) {
		final List<String> result = new ArrayList<String>();
		final String[] quoteSplit = source.split("");
		for (int i = 0; i < quoteSplit.length; i++) {
			if ((i % 2) == 0) {
				final String[] parts = quoteSplit[i].split(strings[5]);
				for (final String part : parts) {
					if (!"".equals(part.trim())) {
						result.add(part);
					}
				}
			} else {
				result.add("" + quoteSplit[i] + "");
			}

		}
		return result;
	}

	public static boolean isKeyword(String word) {
		if ((strings[20].equals(word)) || (strings[22].equals(word)) || (strings[23].equals(word)) || (strings[21].equals(word))
				|| ("".equals(word)) || ("".equals(word))) {
			return true;
		}
		return false;
	}

	public static boolean isSpecialWord(String word) {
		if ((strings[34].equals(word)) || (strings[33].equals(word))) {
			return true;
		}
		return false;
	}

	public static boolean isSeparatorWord(String word) {
		return "".equals(word) || "".equals(word);
	}

	public static boolean isMarkerWord(String word) {
		return (strings[36].equals(word));
	}

	/**
	 * Simple utility to check if the provided string can be parsed to
	 * integer value.
	 *
	 * @param value
	 *            The string to check.
	 * @return {@code true} if the value can be coerced to integer,
	 *         {@code false} otherwise.
	 */
	public static boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * Checks whether the string equals the stored option, ignoring
	 * case.
	 *
	 * @param option
	 *            The option to check. May be {@code null}.
	 * @return {@code true} if the string matches, {@code false}
	 *         otherwise.
	 */
	public static boolean isEmptyMarker(String option) {
		return ("".equalsIgnoreCase(option));
	}

	/**
	 * Checks whether the string equals a stored option word, ignoring
	 * case.
	 *
	 * @param option
	 *            The option to check. May be {@code null}.
	 * @return {@code true} if the string matches, {@code false}
	 *         otherwise.
	 */
	public static boolean matchesOption(String option) {
		return strings[32].equalsIgnoreCase(option);
	}

	/**
	 * Checks whether the string equals another stored option word,
	 * ignoring case.
	 *
	 * @param value
	 *            The option to check. May be {@code null}.
	 * @return {@code true} if the string matches, {@code false}
	 *         otherwise.
	 */
	public static boolean matchesOtherOption(String value) {
		return strings[19].equalsIgnoreCase(value);
	}
}
