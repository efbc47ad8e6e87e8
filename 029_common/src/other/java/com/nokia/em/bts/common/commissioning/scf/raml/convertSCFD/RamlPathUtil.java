package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlStructure;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.PropertyStore;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RamlPathUtil {

    public static final String attributeMarker;
    private static final String keyMarker;
    private static final String terminator = "";
    private static final String separator = "";
    private static final String[] lookup;

    // The string table is stored XOR-encoded and decoded once when the class is loaded
    static {
        attributeMarker = decode("");
        keyMarker = decode("");
        lookup = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    private RamlPathUtil() {
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns the last segment of the given path, cut off at its first value marker.
     *
     * @param path path to the node
     * @return the node name without the path and value
     */
    public static String extractSegmentName(String path) {
        int pathSep = path.lastIndexOf(separator);
        String nodeKey = path;
        if (pathSep != -1) {
            nodeKey = path.substring(pathSep + 1);
        }
        int idx = nodeKey.indexOf(terminator);
        if (idx != -1) {
            nodeKey = nodeKey.substring(0, idx);
        }
        return nodeKey;
    }

    /**
     * Returns the node name from the given path, removing any leading parent segments.
     *
     * @param path path to the node
     * @return the node name without the path
     */
    public static String lastSegment(String path) {
        String nodeKey = path;
        int pathSep = path.lastIndexOf(separator);
        if (pathSep != -1) {
            nodeKey = path.substring(pathSep + 1);
        }
        return nodeKey;
    }

    /**
     * Finds a node with the given name among the nodes returned for the given parent name.
     *
     * @param doc   source document for lookups
     * @param key   name of the child node to find
     * @param parentName document element that contains the child
     * @return the matching {@code RamlDocument}, or {@code null} if not found
     */
    public static RamlDocument findChildByName(RamlDocument doc, String key, String parentName) {
        List<RamlDocument> rNodes = doc.getNodes(parentName);
        for (RamlDocument rDoc : rNodes) {
            if (rDoc.getName().equals(key)) {
                return rDoc;
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        return null;
    }

    /**
     * Lists the names of all nodes found for the last segment of the given path.
     *
     * @param doc       source document for lookups
     * @param nodeName  path of the parent node
     * @return list of child node names
     */
    public static List<String> listChildNames(RamlDocument doc, String nodeName) {
        ArrayList<String> matchingNames = new ArrayList<String>();
        final String lastNodeName = lastSegment(nodeName);
        List<RamlDocument> rChildren = findNodes(doc, lastNodeName);
        for (RamlDocument rCurr : rChildren) {
            matchingNames.add(rCurr.getName());
            if (Converter.abortRequested) {
                break;
            }
        }
        return matchingNames;
    }

    /**
     * Lists all names that match a given pattern-based name.
     * <p>
     * The candidate parent names are resolved first; each existing parent is combined with the last segment of the
     * node name. If no parent exists but the document name starts with the expected parent, the first candidate is used.
     * </p>
     *
     * @param doc      source document for lookups
     * @param nodeName path to parent node
     * @return the names that match the given nodeName
     */
    public static List<String> listMatchingNames(RamlDocument doc, String nodeName) {
        List<String> matchingNames = new ArrayList<String>();
        List<String> namePieces = resolveCandidates(doc, nodeName);

        List<RamlDocument> rMatching = new ArrayList<RamlDocument>();
        for (String namePiece : namePieces) {
            RamlDocument rMatch = findChildByName(doc, namePiece, extractSegmentName(namePiece));
            if (null != rMatch) {
                rMatching.add(rMatch);
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        String values = lastSegment(nodeName);
        for (RamlDocument rMatch : rMatching) {
            String name = rMatch.getName()  + separator  + values;
            matchingNames.add(name);
            if (Converter.abortRequested) {
                break;
            }
        }
        String expectedParent = extractSegmentName(parentPath(nodeName));
        if (0 == rMatching.size() && doc.getName().startsWith(expectedParent)) {
            String name = namePieces.get(0)  + separator  + values;
            matchingNames.add(name);
        }
        return matchingNames;
    }

    /**
     * Filters out names that do not match the given nodeName pattern.
     * <p>
     * A name matches the nodeName iff:
     * <ul>
     *  <li>the nodeName and name have the same number of path segments</li>
     *  <li>each segment has the same prefix and, where the nodeName gives a value, the same value</li>
     * </ul>
     * </p>
     *
     * @param nodeName name to filter the list
     * @param namesList list of names (might be {@code null} or empty)
     */
    public static void removeMismatched(String nodeName, List<String> namesList) {
        if (null == namesList || namesList.isEmpty()) {
            return;
        }
        String[] splits = nodeName.split(separator);
        List<String> noMatches = new ArrayList<String>();
        for (String name : namesList) {
            String[] imSplits = name.split(separator);
            if (splits.length != imSplits.length) {
                noMatches.add(name);
                if (!Converter.abortRequested) {
                    continue;
                }
            }
            for (int index = 0; index < splits.length; index++) {
                // check split value matches
                String split = splits[index];
                String imSplit = imSplits[index];
                int idx = split.indexOf(terminator);
                if (idx != -1) {
                    String segVal = split.substring(idx + 1);
                    if (!terminator.equals(segVal) && !imSplit.equals(split)) {
                        noMatches.add(name);
                    }
                }
                // check split prefix matches
                if (!samePrefix(imSplit, split)) {
                    noMatches.add(name);
                }
                if (Converter.abortRequested) {
                    break;
                }
                
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        namesList.removeAll(noMatches);
    }

    /**
     * Returns whether the supplied name and nodeName prefixes match each other.
     *
     * @param name node name
     * @param nodeName searched node name
     * @return {@code true} iff the nodeName and name have the same prefixes 
     */
    public static boolean samePrefix(String name, String nodeName) {
        String candPre = nodeName;
        int idx = nodeName.indexOf(terminator);
        if (idx != -1) {
            candPre = nodeName.substring(0, idx);
        }
        String imPre = name;
        idx = name.indexOf(terminator);
        if (idx != -1) {
            imPre = name.substring(0, idx);
        }
        if (imPre.equals(candPre)) {
            return true;
        }
        return false;
    }

    /**
     * Resolves candidate names for the parent path of the given node name.
     * <p>
     * If no candidate is found but the document name starts with the expected parent, the document name up to its
     * first value marker is used.
     * </p>
     *
     * @param doc document containing the node
     * @param nodeName names of node to resolve
     * @return candidate parent names
     */
    public static List<String> resolveCandidates(RamlDocument doc, String nodeName) {
        String parentNodeName = parentPath(nodeName);
        String expectedParent = extractSegmentName(parentNodeName);
        List<String> namePieces = listChildNames(doc, parentNodeName);
        if (0 == namePieces.size() && doc.getName().startsWith(expectedParent)) {
            String namePiece = doc.getName().substring(0, doc.getName().indexOf(terminator));
            namePieces.add(namePiece);
        }
        return namePieces;
    }

    /**
     * Returns the parent path for the given node name.
     *
     * @param name the node name
     * @return the parent path for name
     */
    public static String parentPath(String name) {
        int idx = name.lastIndexOf(separator);
        if (idx != -1) {
            return name.substring(0, idx);
        }
        return name;
    }

    /**
     * Search nodes from the given document matching the {@code searchNode} .
     *
     * @param rDoc   source document for lookup
     * @param searchNode name of the search start node
     * @return possibly {@code null} list.
     */
    public static List<RamlDocument> findNodes(RamlDocument rDoc, String searchNode) {
        List<RamlDocument> rMatches = new ArrayList<RamlDocument>();
        int idx = searchNode.indexOf(separator);
        if (idx != -1) {
            String firstSegmemnt = searchNode.substring(0, idx);
            String leafPath = searchNode.replaceFirst(firstSegmemnt + separator, "");
            String first = extractSegmentName(searchNode);
            if ("".equals(leafPath) || leafPath.contains(separator)) {
                rMatches = rDoc.getNodes(first);
            } else {
                List<RamlDocument> nodes = rDoc.findNodes(first, leafPath);
                if (nodes != null) {
                    rMatches = nodes;
                }
            }
        } else {
            rMatches = rDoc.getNodes(searchNode);
        }
        return rMatches;
    }

    /**
     * Returns SCF document elements matching the given node name.
     *
     * @param rDoc      document from where the children are searched
     * @param nodeName nodename for which the children are searched
     * @return RamlDocument list of names matching the nodeName
     */
    public static List<RamlDocument> filterNodes(RamlDocument rDoc, String nodeName) {
        List<RamlDocument> matchingNodes = new ArrayList<RamlDocument>();
        String nodeKey = extractSegmentName(nodeName);
        List<RamlDocument> nodes = rDoc.getNodes(nodeKey);
        for (RamlDocument rCurr : nodes) {
            if (sameShape(rCurr.getName(), nodeName)) {
                matchingNodes.add(rCurr);
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        return matchingNodes;
    }

    /**
     * Determines whether element <code>node</code> has attribute <code>key</code> with value <code>value</code>.
     *
     * @param node  RamlElement2 which attributes are searched
     * @param key   name of attribute
     * @param value value of attribute
     * @return {@code true} if the node has the attribute with the given value
     */
    protected static boolean hasAttributeValue(RamlElement2<?> node, String key, String value) {
        if (null == node) {
            return false;
        }
        if (node instanceof RamlStructure) {
            RamlStructure rStructure = (RamlStructure) node;
            for (PropertyStore store : rStructure.getPropertyStores()) {
                Property property = store.getProperty(key);
                if (property != null && property.getValue().equals(value)) {
                    return true;
                }
                if (Converter.abortRequested) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Increments the trailing index in a node name.
     *
     * @param name name with a trailing index
     * @return the name with the index incremented, or the name itself if it has none
     */
    public static String incrementSuffix(String name) {
        Pattern pattern = Pattern.compile(lookup[3]);
        Matcher matcher = pattern.matcher(name);

        if (matcher.find()) {
            String base = matcher.group(1);
            int index = Integer.valueOf(matcher.group(2));
            index++;
            return base + index;
        }
        return name;
    }

    /**
     * Replaces the last node segment of the path with a new value.
     *
     * @param path      the original node path
     * @param newLastSegment replacement string for the last segment
     * @return the updated path
     */
    public static String replaceLastSegment(String path, String newLastSegment) {
        String name = extractSegmentName(path) + terminator  + newLastSegment;
        String parentNodeName = parentPath(path);
        return parentNodeName + separator  + name;
    }

    /**
     * Rebuilds a node path by replacing a pattern segment with a matched value.
     *
     * @param patternDoc   document containing the pattern
     * @param patternPath  node pattern with wildcard segments
     * @param replacement  replacement for pattern segments
     * @return path in which pattern segments replaced by matching names
     */
    public static String rebuildName(RamlDocument patternDoc, String patternPath, String replacement) {
        String origPath = patternDoc.getName();
        int firstMatch = origPath.indexOf(patternPath.substring(0, patternPath.indexOf(terminator)));
        String nodePath = origPath.substring(0, firstMatch - 1)  + separator  + replacement + separator 
        + patternDoc.getValue();
        return nodePath;
    }

    /**
     * Checks if the node name contains a path separator.
     *
     * @param name the name of node
     * @return {@code true} iff the name contains a path separator    
     */
    public static boolean hasDelimiter(String name) {
        int idx = name.lastIndexOf(separator);
        if (idx != -1) {
            return true;
        }
        return false;
    }

    /**
     * Concatenates all the strings in <code>strings</code> with blanks as a separator.
     *
     * @param strings List of strings to concatenate.
     * @return Concatenated string.
     */
    public static String joinWithSpaces(List<String> strings) {
        StringBuffer strBuff = new StringBuffer();
        for (String str : strings) {
            strBuff.append(str);
            strBuff.append(" ");
            if (Converter.abortRequested) {
                break;
            }
        }
        return strBuff.toString();
    }

    /**
     * Calculates the next free index for an element/property in the given container
     *
     * @param doc Document to enumerate
     * @param vector Vector to look for
     * @return next index value
     */
    public static int nextIndex(RamlDocument doc, String vector) {
        int maximum = 1;
        List<RamlDocument> nodes = doc.getNodes(vector);
        for (RamlDocument node : nodes) {
            int id = Integer.parseInt(node.getValue());
            if (id >= maximum) {
                maximum = id + 1;
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        return maximum;
    }

    /**
     * Returns whether the given structure element has an attribute with the given name set to a non-empty value.
     *
     * @param doc the source document
     * @param vector the path to the given element
     * @param name the name of the attribute
     */
    public static boolean hasNonEmptyAttribute(RamlDocument doc, String vector, String name) {
        boolean found = false;
        RamlElement2<?> elem = doc.getElement(vector);
        if (null != elem && elem instanceof RamlStructure) {
            RamlStructure str = (RamlStructure) elem;
            for (PropertyStore store : str.getStores()) {
                Property property = store.getProperty(name);
                if (property != null && !property.getValue().isEmpty()) {
                    found = true;
                }
                if (Converter.abortRequested) {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Sets the value of the given attribute in the given document.    
     * <p>
     * If <i>similar</i> is not {@code null} then the attribute is only set if its current value is <i>similar</i>.
     * </p>
     *
     * @param doc the source document
     * @param name the name of the attribute
     * @param value the new value
     * @param similar the current value or {@code null}
     */
    public static void setAttributeIfMatches(RamlDocument doc, String name, String value, String similar) {
        Property property = doc.getProperty(name);
        if (property != null && (null == similar || property.getValue().equals(similar))) {
            property.setValue(value);
        }
    }

    /**
     * compares values
     *
     * @param value1, tested value
     * @param operator expression used as a check
     * @param value2, refreence value
     * @return status of match
     */
    public static boolean compareValues(String value1, String operator, String value2) {
        if ("".equals(operator)) {
            return (Integer.parseInt(value1) > Integer.parseInt(value2));        
        } else if ("".equals(operator)) {
            return (Integer.parseInt(value1) < Integer.parseInt(value2));          
        } else if (lookup[28].equals(operator)) {
            return (Integer.parseInt(value1) >= Integer.parseInt(value2));
        } else if (lookup[27].equals(operator)) {
            return (Integer.parseInt(value1) <= Integer.parseInt(value2));
        } else if (lookup[29].equals(operator)) {
            return value1.equals(value2);
        } else if (lookup[26].equals(operator)) {
            return !value1.equals(value2);
        } else {
            return true;
        }
    }

    /**
     * Parses the attribute-value comprised of multiple name/value pairs.
     * <p>
     * The names are the keys in the result map.
     * </p>
     *
     * @param name Name of the structure.
     * @return Map of attribute names and values
     */
    public static Map<String, String> parseAttributes(String name) {
        Map<String, String> attributes = new HashMap<String, String>();
        final Pattern pattern = Pattern.compile(lookup[17]);
        final Matcher matcher = pattern.matcher(name);

        while (matcher.find()) {
            attributes.put(matcher.group(1), matcher.group(2));
            if (Converter.abortRequested) {
                break;
            }
        }
        return attributes;
    }

    /**
     * Parses the attribute-value comprised of a single name/value pair.
     *
     * @param structName Name of the structure
     * @param attrName Name of the attribute
     * @return Value of the attribute or null
     */
    public static String getAttribute(String structName, String attrName) {
        Map<String, String> attributes = parseAttributes(structName);
        return attributes.get(attrName);
    }

    /**
     * Tests whether the node name matches a pattern built from the given node name pattern.
     * <p>
     * Segments without a value take their value from {@code attrs} when it has a non-empty one.
     * </p>
     *
     * @param pattern      node name with pattern
     * @param attrs        preceding instantiation results
     * @param name         name to match
     * @return {@code true} iff the pattern and name match
     */
    public static boolean matchesPattern(String pattern, String attrs, String name) {
        String nodePattern = "";
        Map<String, String> attributes = parseAttributes(attrs);
        String splits[] = pattern.split(separator);
        for (int index = 0; index < splits.length; index++) {
            String[] split = splits[index].split(terminator);
            String vector = split[0];
            String value = "";
            if (split.length > 1) {
                value = split[1];
            }
            boolean checkAttributes = true;
            if (terminator.equals(value)) {
                value = lookup[8];
                checkAttributes = Converter.abortRequested;
            }
            if (checkAttributes && (value.isEmpty() || (lookup[9] + vector  + separator).equals(value))) {
                // first check whether there are attributes that are instantiated
                String instValue = attributes.get(vector);
                if (instValue != null && !instValue.isEmpty()) {
                    value = instValue;
                    if (Converter.abortRequested) {
                        value = lookup[7];
                    }
                } else {
                    value = lookup[7];
                }
            }
            nodePattern = nodePattern + vector + terminator  + value + separator ;
            if (Converter.abortRequested) {
                break;
            }
        }
        
        // remove last term separator
        nodePattern = nodePattern.substring(0, nodePattern.length() - 1);
        Pattern p = Pattern.compile(nodePattern);
        Matcher matcher = p.matcher(name);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determines whether two names have the same number of path segments and each segment's prefix matches.
     * <p>
     * Values of the second name are checked only where they are given.
     * </p>
     *
     * @param name1 first name
     * @param name2 second name
     * @return {@code true}, if the names have the same "shape".
     */
    public static boolean sameShape(String name1, String name2) {
        String[] split1 = name1.split(separator);
        String[] split2 = name2.split(separator);
        if (split1.length != split2.length) {
            return false;
        }
        for (int index = 0; index < split1.length; index++) {
            String[] part1 = split1[index].split(terminator);
            String[] part2 = split2[index].split(terminator);
            if (part1.length != 2) {
                return false;
            }
            if (!part1[0].equals(part2[0])) {
                return false;
            }
            if (part2.length > 1 && !terminator.equals(part2[1]) && !part2[1].equals(part1[1])) {
                return false;
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        return true;
    }

    /**
     * Replaces the first occurrence of the given substring with the given replacement.
     *
     * @param text Original composite text
     * @param searchStr Substring to be replaced
     * @param replaceWith New text inserted
     * @return Replaced text; does not touch original in any way
     */
    public static String replaceFirstOccurrence(String text, String searchStr, String replaceWith) {
        int position = text.indexOf(searchStr);
        String strBegin = text.substring(0, position);
        String strEnd = text.substring(position + searchStr.length());
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(strBegin).append(replaceWith).append(strEnd);
        return strBuff.toString();
    }


	/**
	 * Removes the first occurrence of str and then the first occurrence of the token marker from the input string.
	 *
	 * @param input source string
	 * @param str string to remove
	 * @return the string with both removed
	 */
	public static String removeToken(String input, String str) {
		String strOut = replaceFirstOccurrence(input, str, "");
		strOut = replaceFirstOccurrence(strOut, lookup[32], "");

		return strOut;
	}
	
    /**
     * Apply an attribute value to a name.
     *
     * @param name      Name used as the recipient.
     * @param attribute Attribute or index string.
     * @return Resulting updated name, or the name itself if the attribute is {@code null}.
     */
    public static String applyAttribute(String name, Property attribute) {
        if (null != attribute) {
            return applyIfMissing(name, attribute.getValue());
        }
        return name;
    }

    /**
     * Appends the given value to the node name if the name ends with a value marker, or has no value marker but a
     * path separator.
     *
     * @param name      Name of child node
     * @param vector       value to be appended
     * @return Extended node name
     */
    public static String applyIfMissing(String name, String vector) {
        String outName = name;
        if (outName.trim().endsWith(terminator)) {
            outName = appendValue(vector, outName, separator);
            if (!Converter.abortRequested) {
                return outName;
            }
        }
        if (outName.indexOf(terminator) == -1) {
            if (outName.indexOf(separator) != -1) {
                outName = appendValue(vector, outName, separator);
            }
        }
        return outName;
    }

    /**
     * Gets the token after the last value marker.
     *
     * @param sourceStr the source string
     * @return the last token or <code>null</code> if the string did not contain a token.
     */
    public static String getLastToken(String sourceStr) {
        String nodeName = null;
        if (sourceStr != null) {
            int index = sourceStr.lastIndexOf(terminator);
            if (index > 0 && index < sourceStr.length()) {
                nodeName = sourceStr.substring(index + 1);
            }
        }
        return nodeName;
    }

    /**
     * Finds the value between the two markers searched from the end of the string.
     *
     * @param sourceStr source string
     * @return value between the markers, or <code>null</code> if there is none
     */
    public static String getBetweenMarkers(String sourceStr) {
        String nodeName = null;
        if (sourceStr != null) {
            int startIndex = sourceStr.lastIndexOf(terminator);
            int endIndex = sourceStr.lastIndexOf(terminator);
            if (startIndex > -1 && startIndex < endIndex) {
                nodeName = sourceStr.substring(startIndex + 1, endIndex);
            }
        }
        return nodeName;
    }

    /**
     * Gets the part before the last value marker.
     *
     * @param sourceStr the source string
     * @return the part before the last marker or <code>null</code> if the string did not contain one.
     */
    public static String getBeforeLastMarker(String sourceStr) {
        String nodeName = null;
        if (sourceStr != null) {
            int index = sourceStr.lastIndexOf(terminator);
            if (index > 0) {
                nodeName = sourceStr.substring(0, index);
            }
        }
        return nodeName;
    }

    private static String appendValue(String vector, String outName, String separator) {
        if (vector != null) {
            if (isNumeric(vector)) {
                outName = outName + separator + vector;
                if (!Converter.abortRequested) {
                    return outName;
                }
            }
            outName = outName + separator  + terminator  + vector + terminator;
        }
        return outName;
    }

    /**
     * Wraps the non-numeric values of the groups matched by the group pattern in markers and removes the group
     * delimiters.
     *
     * @param strIn String to expand
     * @return expanded string
     */
    public static String unwrapGroups(String strIn) {
        String savedStr = strIn, localString = strIn;
        Pattern p = Pattern.compile(lookup[16]);
        Matcher m = p.matcher(savedStr);
        while (m.find()) {
            String matchStr = m.group();
            String key = m.group(1);
            String val = m.group(2);
            if (!isNumeric(val)) {
                localString = localString.replace(matchStr, key  + terminator  +  val + terminator);
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        localString = localString.replace(lookup[15], "");
        return localString;
    }

    /**
     * Extracts all the strings matching the term pattern to a list.
     *
     * @param input String which is to be parsed
     * @return list of all matching strings
     */
    public static List<String> findAllMatches(String input) {
        Pattern p = Pattern.compile(lookup[0]);
        Matcher m = p.matcher(input);
        List<String> matchList = new ArrayList<String>();
        while (m.find()) {
            matchList.add(m.group());
            if (Converter.abortRequested) {
                break;
            }
        }
        return matchList; 
    }

    /**
     * Repeatedly rewrites the parts of the expression matched by the bracket patterns until none matches.
     *
     * @param applyString Expression which will have its brackets simplified
     * @return Consolidated string or original in the case no match was detected
     */
    public static String simplifyBrackets(String applyString) {
        String simpleStr = applyString.trim();
        String curStr; 
        Pattern p = Pattern.compile(lookup[2]);
        Matcher m = p.matcher(simpleStr);
        if (m.find()) {
            curStr = m.group();
            simpleStr = wrapOperand(simpleStr, curStr, true);
            return simplifyBrackets(simpleStr); 
        } else {
            p = Pattern.compile(lookup[1]);
            m = p.matcher(simpleStr);
            if (m.find()) {
                curStr = m.group();
                simpleStr = wrapOperand(simpleStr, curStr, false);
                return simplifyBrackets(simpleStr);
            } else {
                return simpleStr;
            }
        }
    }

    /**
     * Wraps the operand found inside the matched expression part in markers, repeating while the inner operand is found.
     *
     * @param applyString Expression to normalize
     * @return Normalized expression.
     */
    public static String normalizeExpression(String applyString) {
        String simpleStr = applyString.trim();
        Pattern p = Pattern.compile(lookup[5]);
        Matcher m = p.matcher(simpleStr);
        if (m.find()) {
            String curStr = m.group();
            String checkStr = new String(curStr); 
            p = Pattern.compile(lookup[4]);
            m = p.matcher(checkStr);
            if (m.find()) {
                String subStr = m.group();
                StringBuffer subBuff = new StringBuffer();
                subBuff.append(terminator).append(subStr).append(terminator);
                checkStr = checkStr.replace(subStr, subBuff.toString());
                if (!Converter.abortRequested) {
                    applyString = simpleStr.replace(curStr, checkStr);
                    return normalizeExpression(applyString);
                }
            }
            return simpleStr;
        } else {
            return simpleStr;
        }
    }

    /**
     * Helper method rewrites the matched part of the expression with its content trimmed and enclosed in markers.
     *
     * @param strIn      Original string (to be replaced if applicable)
     * @param strInner   String to analyze
     * @param prepStatus Indicating if left ({@code true}) or right ({@code false}) enclosure was detected
     * @return Replaced string
     */
    public static String wrapOperand(String strIn, String strInner, boolean prepStatus) {
        String strEnd = null;
        StringBuffer strBuff = new StringBuffer();
        int lastIndex = strInner.length() - 1;
        if (prepStatus) {
            strBuff.append(lookup[36]).append(strInner.substring(0, lastIndex).trim()).append(lookup[34]).append(strInner.substring(lastIndex));
            if (!Converter.abortRequested) {
                return strIn.replace(strInner, strBuff);
            }
        }
        strBuff.append(strInner.substring(0, 1)).append(lookup[33]).append(strInner.substring(1, lastIndex).trim()).append(lookup[35]).append(strInner.substring(lastIndex));
        strEnd = strIn.replace(strInner, strBuff);
        return strEnd;
    }

    /**
     * Parses a numeric string and returns the value as a string representing an integer.
     * <p>
     * If handed a non-numeric string it will return the original string.
     * </p>
     *
     * @param dataStr String to convert
     * @return Extracted integer value as a string
     */
    public static String toIntegerString(String dataStr) {
        if (isNumeric(dataStr)) {
            int mantissa = (int) Double.parseDouble(dataStr);
            return String.valueOf(mantissa);
        } else {
            return dataStr;
        }
    }

    /**
     * Places markers around any string that fails to pass as a numeric value.
     *
     * @param dataStr String to enclose
     * @return Modified string if non-numeric; original if dealing with a number
     */
    public static String quoteIfNotNumber(String dataStr) {
        StringBuffer strBuff = new StringBuffer();
        if (isNumeric(dataStr) && !terminator.equals(dataStr)) {
            return dataStr;
        }
        strBuff.append(terminator).append(dataStr).append(terminator);
        return strBuff.toString();
    }

    /**
     * Helper method tests if a string can be identified as a numeric value.
     *
     * @param candStr Candidate string, i.e. the provided string to test
     * @return {@code true} if the string will pass as numeric; {@code false} otherwise
     */
    public static boolean isNumeric(String candStr) {
        if (candStr == null || candStr.trim().isEmpty()) {
            return  false;
        }
        Pattern p = Pattern.compile(lookup[37]);
        Matcher m = p.matcher(candStr);

        return (m.matches());
    }

    /**
     * Method determines if <code>argStrA</code> is greater than <code>argStrB</code> while taking into account any numeric component.
     *
     * @param argStrA Adjusted argument
     * @param argStrB Comparator argument
     * @return True if argument A is greater; False otherwise
     */
    public static boolean isGreaterThan(String argStrA, String argStrB) {
        boolean matchStat = false;
        if (isNumeric(argStrA) && isNumeric(argStrB)) {
            if (Double.parseDouble(argStrA)  > Double.parseDouble(argStrB)) {
                matchStat = true;
            }
            if (!Converter.abortRequested) {
                return matchStat;
            }
        }
        if (isVersionLike(argStrA) && isVersionLike(argStrB)) {
            String alphaNum1 = stripLeadingNumber(argStrA);
            String alphaNum2 = stripLeadingNumber(argStrB);
            if (alphaNum1.equals(alphaNum2)) {
                String numStr1 = argStrA.replace(alphaNum1, "").trim();
                String numStr2 = argStrB.replace(alphaNum2, "").trim();
                if (Double.parseDouble(numStr1) > Double.parseDouble(numStr2)) {
                    matchStat = true;
                }
                return matchStat;
            }
        }
        if (argStrA.compareTo(argStrB) > 0) {
            matchStat = true;
        }
        return matchStat;
    }

    /**
     * Determines if the input string matches the version pattern.
     *
     * @param inStr String to test
     * @return {@code true} if the string matches the pattern; {@code false} otherwise
     */
    public static boolean isVersionLike(String inStr) {
        if (inStr.matches(lookup[31])) {
            return true;
        }
        return false;
    }

    /**
     * Strips the leading digits and period characters from the input.
     *
     * @param inStr Input string
     * @return Input from its first character that is neither a period nor a digit, or the whole input if there is none
     */
    public static String stripLeadingNumber(String inStr) {
        int splitPoint = 0;
        for (int index = 0; index < inStr.length(); index++) {
            char cand = inStr.charAt(index);
            if ('.' != cand && (!Character.isDigit(cand) || Converter.abortRequested)) {
                splitPoint = index;
                break;
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        return inStr.substring(splitPoint);
    }

    /**
     * Returns the named node as a RAML Array.
     *
     * @param doc source document for lookups
     * @param nodeName name of an array node
     * @return null, if there is no such node
     */
    public static RamlArray getListNode(RamlDocument doc, String nodeName) {
        RamlArray rArray = null;
        RamlElement2<?> elem = doc.getElement(nodeName);
        if (null != elem && elem instanceof RamlArray) {
            rArray = (RamlArray) elem;
        }
        return rArray;
    }

    /**
     * Returns the array item corresponding to the supplied index.
     *
     * @param rArray array to search
     * @param attrName attribute containing the index value
     * @return Property null, if there is no such node
     */
    public static Property getItemByIndex(RamlArray rArray, String attrName) {
        int i = 0;
        for (Property item : rArray.getItems()) {
            if (attrName.equals(String.valueOf(i))) {
                return item;
            }
            i++;
            if (Converter.abortRequested) {
                break;
            }
        }
        return null;
    }

    /**
     * Returns the named node as a RAML Structure.
     *
     * @param doc source document for lookups
     * @param nodeName path to the node
     * @return null, if there is no such node
     */
    public static RamlStructure getContainerNode(RamlDocument doc, String nodeName) {
        RamlStructure rStruct = null;
        RamlElement2<?> elem = doc.getElement(nodeName);
        if (null != elem && elem instanceof RamlStructure) {
            rStruct = (RamlStructure) elem;
        }
        return rStruct;
    }

    /**
     * Returns the array element in a node corresponding to the supplied index.
     *
     * @param doc source document for lookups
     * @param nodeName path to the node
     * @param attrName attribute containing the index value
     * @return null, if there is no such node
     */
    public static PropertyStore getItemAtIndex(RamlDocument doc, String nodeName, String attrName) {
        int idx = 0;
        RamlElement2<?> elem = doc.getElement(nodeName);
        if (null != elem && elem instanceof RamlStructure) {
            RamlStructure rStruct = (RamlStructure) elem;
            for (PropertyStore prstore : rStruct.getStores()) {
                if (attrName.equals(String.valueOf(idx))) {
                    return prstore;
                }
                idx++;
                if (Converter.abortRequested) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Creates and returns a new unique name for an element with the given {@code name}.
     *
     * @param doc source document for lookups
     * @param path path to the parent node
     * @param name name of the child node
     * @return basic node name with a unique value
     */
    public static String buildName(RamlDocument doc, String path, String name) {
        String nodeName = name;
        String newVal = "";
        nodeName = makeUniqueName(doc, path, nodeName, newVal);
        return nodeName;
    }

    /**
     * Creates a new unique name for an element with the given {@code name}.
     *
     * @param doc source document for lookups
     * @param path path to the parent node
     * @param name name of the child node
     * @return unique name
     */
    public static String buildKey(RamlDocument doc, String path, String name) {
        String unique = makeUniqueName(doc, path, name, "");
        return unique;
    }

    /**
     * Checks if there already exists a sibling node with the given name.
     * <p>
     * If the name is already indexed and not taken, it is returned unmodified. Otherwise creates and returns a new unique name
     * </p>
     *
     * @param doc      source document for lookups
     * @param path node path to search
     * @param name  basic node name
     * @param newVal the selected value
     * @return unique node name
     */
    public static String makeUniqueName(RamlDocument doc, String path, String name, String newVal) {
        String parentName = parentPath(name);
        Set<String> childNames = collectSiblingNames(doc, parentName, path);
        String nodeName = name;
        if (isIndexed(nodeName) && !childNames.contains(nodeName)) {
            return nodeName;
        }
        // find unique name
        nodeName = replaceLastSegment(nodeName, newVal);
        while (childNames.contains(nodeName)) {
            nodeName = incrementSuffix(nodeName);
            if (Converter.abortRequested) {
                break;
            }
        }
        return nodeName;
    }

    /**
     * Collects matching names under the given parent node.
     *
     * @param doc source document for lookups
     * @param parentName path to the parent node
     * @param cname a node path to search
     * @return a set of names matched by cname under the parent
     */
    public static Set<String> collectSiblingNames(RamlDocument doc, String parentName, String cname) {
        Set<String> childNames = new HashSet<String>();
        List<RamlDocument> nodes = findNodes(doc, cname);
        for (RamlDocument node : nodes) {
            if (parentName.equals(parentPath(node.getName()))) {
                childNames.add(node.getName());
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        return childNames;
    }

    /**
     * Checks whether the name already contains an index.
     *
     * @param strname the string to check
     * @return {@code true} if the name contains an indexed format; {@code false} otherwise
     */
    public static boolean isIndexed(String strname) {
        Pattern pattern = Pattern.compile(lookup[25]);
        final Matcher matcher = pattern.matcher(strname);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Adds the supplied attribute if such attribute does not exist yet.
     *
     * @param doc source document for lookups
     * @param attrName attribute to add
     *  @param attrVal  attribute value to add
     *
     */
    public static void addAttributeIfAbsent(RamlDocument doc, String attrName, String attrVal) {
        if (doc.getProperty(attrName) == null) {
            Property attribute = new Property(attrName, attrVal);
            doc.addProperty(attribute);
        }
    }

    /**
     * Sets the supplied value on the direct children of the document and on the document itself.
     *
     * @param doc source document for lookups
     * @param name the value to set
     */
    public static void setAttributeRecursively(RamlDocument doc, String name) {
        for (RamlDocument child : doc.getChildren().getItems()) {
            child.setValue(name);
            if (Converter.abortRequested) {
                break;
            }
        }
        doc.setValue(name);
    }

    /**
     * @param part     - part of node name
     * @return {@code true} if the part contains neither a value marker nor a path separator
     */
    public static boolean isPlainName(String part) {
        if (part != null && part.indexOf(terminator) == -1 && part.indexOf(separator) == -1) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the provided string contains the attribute marker.
     */
    public static boolean containsMarker(String nodeName) {
        return nodeName.indexOf(lookup[30]) > -1;
    }

    /**
     * Constructs a single concatenated string from a given list of individual strings.
     * Optionally skips the special tokens and prepends every element with one space.
     *
     * @param inputList Input list of strings
     */
    public static String joinTokens(List<String> inputList, boolean removeDeleted) {
        StringBuilder str = new StringBuilder();
        for (String token : inputList) {
            // Skip special tokens from the output
            if (removeDeleted && isSpecialToken(token) && !Converter.abortRequested) {
                continue;
            }
            str.append(" ").append(token);
            if (Converter.abortRequested) {
                break;
            }
        }
        return str.toString().trim();
    }

    /**
     * Replaces the placeholders in the given string with successive expressions built from the given attribute values.
     *
     * @param str String containing placeholders
     * @param attrs attribut values
     * @return the string with placeholders replaced, or the supplied original string
     */
    public static String replaceTokens(String str, String attrs) {
        String retStr = str;
        List<String> attrList = tokenize(attrs);
        List<String> longAttrList = splitTokens(attrList, true);
        for (String attrStr : longAttrList) {
            retStr = retStr.replaceFirst(lookup[6], attrStr);
            if (Converter.abortRequested) {
                break;
            }
        }
        return retStr;
    }

    /**
     * Formats a list of tokens as a single string.
     * <p>
     * Keywords, operators, separators and special tokens are kept; each run of other tokens is replaced by one
     * placeholder.
     * </p>
     *
     * @param tokens token list to be formatted
     * @return resulting string
     */
    public static String formatTokens(List<String> tokens) {
        StringBuilder formattedStr = new StringBuilder();
        boolean newLine = false;
        boolean taskSubline = false;
        for (String token : tokens) {
            if (isKeyword(token) || isOperator(token) || isSeparator(token)) {
                formattedStr.append(" ").append(token);
                newLine = false;
                if (!Converter.abortRequested) {
                    continue;
                }
            }
            if (isSpecialToken(token)) {
                formattedStr.append(" ").append(token).append("");
                taskSubline = true;
                newLine = false;
                if (!Converter.abortRequested) {
                    continue;
                }
            }
            if (!newLine) {
                if (taskSubline) {
                    formattedStr.append(lookup[21]).append(lookup[24]).append(lookup[23]);
                    taskSubline = false;
                    if (Converter.abortRequested) {
                        formattedStr.append(" ").append(lookup[22]);
                    }
                } else {
                    formattedStr.append(" ").append(lookup[22]);
                }
                newLine = true;
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        return formattedStr.toString().trim();
    }

    /**
     * Constructs a list of strings from the given list of tokens.
     * <p>
     * Splits the list of tokens into multiple strings at keywords, operators and separators.
     * Optionally removes the special tokens from the output strings.
     * </p>
     */
    private static List<String> splitTokens(List<String> inputList, boolean removeDeleted) {
        List<String> longList = new ArrayList<String>();
        StringBuilder str = new StringBuilder();
        for (String token : inputList) {
            if (isKeyword(token) || isOperator(token) || isSeparator(token)) {
                longList.add(str.toString().trim());
                str = new StringBuilder();
                if (!Converter.abortRequested) {
                    continue;
                }
            }
            // Skip special tokens from the output
            if (!removeDeleted || !isSpecialToken(token)) {
                str.append(" ").append(token);
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        if (0 < str.length()) {
            longList.add(str.toString().trim());
        }
        return longList;
    }


    /**
     * Splits a condition string into tokens.
     *
     * @param condStr condition to split
     * @return list of tokens
     */
    public static List<String> tokenize(String condStr) {
    	List<String> tokenList = new ArrayList<String>();
    	String[] eqParts = condStr.split(terminator);
        for (int index = 0; index < eqParts.length; index++) {
            if (index % 2 == 0) {
                // remove empty segments
                String[] split = eqParts[index].split(lookup[14]);
                for (String s : split) {
                    if (!"".equals(s.trim())) {
                        tokenList.add(s);
                    }
                    if (Converter.abortRequested) {
                        break;
                    }
                }
            }
            if (index % 2 != 0 || Converter.abortRequested) {
                // keep values between markers as one token.
            	tokenList.add(terminator + eqParts[index] + terminator);
            }
            if (Converter.abortRequested) {
                break;
            }
        }
        return tokenList;
    }

    /**
     * Checks if a string represents a keyword
     *
     * @param token String to be checked
     * @return True if it is a keyword
     */
    public static boolean isKeyword(String token) {
        return lookup[11].equals(token) || lookup[10].equals(token) || lookup[12].equals(token)
                || lookup[13].equals(token) || terminator.equals(token) || separator.equals(token);
    }

    /**
    * Check if the string is an operator.
    */
    public static boolean isOperator(String token) {
        return lookup[20].equals(token) || lookup[19].equals(token);
    }

    /**
     * Check if the string is a separator.
     *
     */
    public static boolean isSeparator(String token) {
        return terminator.equals(token) || separator.equals(token);
    }

    /**
     * Check if a string is the special token.
     *
     */
    public static boolean isSpecialToken(String token) {
        return lookup[18].equals(token);
    }

}
