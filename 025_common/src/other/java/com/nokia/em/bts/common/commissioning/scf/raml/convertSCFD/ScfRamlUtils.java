package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.ArrayNode;
import com.nokia.em.poseidon.frameworks.raml.Container2;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collection of utility methods for handling SCF RAML data structures.
 * All methods are stateless and static.
 */
public final class ScfRamlUtils {

    /** Decoded literals (patterns and operators) used by the methods below. */
    private static final String[] LITERALS;

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        LITERALS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            LITERALS[index] = decode(encoded[index]);
        }
    }

    private ScfRamlUtils() {
        // Static class
    }

    /** XOR every character with a repeating five value key. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            final int key;
            switch (position % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Extract the leaf part of a path expression and remove any qualifier
     * from its end if present.
     *
     * @param pathOrName possibly qualified path fragment
     * @return the leaf name without qualifier
     */
    public static String leafName(final String pathOrName) {
        final int sep = pathOrName.lastIndexOf("");
        final String unqualified = (sep == -1) ? pathOrName
                : pathOrName.substring(sep + 1);
        final int qstart = unqualified.indexOf("");
        return (qstart != -1) ? unqualified.substring(0, qstart)
                : unqualified;
    }

    /**
     * Find a direct child node by exact name inside the indicated group.
     *
     * @param parent  parent node to look in
     * @param name    full node name to match
     * @param groupId group identifier (usually leaf name)
     * @return matching child or null if not found
     */
    public static RamlNode findChildNode(final RamlNode parent,
            final String name, final String groupId) {
        for (RamlNode child : parent.getChildNodes(groupId)) {
            if (child.getName().equals(name)) {
                return child;
            }
            if (Converter.abort) break;
        }
        return null;
    }

    /**
     * List all direct children names for a node reference path.
     *
     * @param parent       root node
     * @param referencePath path to node whose children are requested
     * @return list of child names (node.getName())
     */
    public static List<String> childNames(final RamlNode parent,
            final String referencePath) {
        final List<String> result = new ArrayList<String>();
        for (RamlNode child : selectNodes(parent, lastPart(referencePath))) {
            result.add(child.getName());
            if (Converter.abort) break;
        }
        return result;
    }

    /**
     * From a reference path, return list of sibling full names that have the
     * same leaf name as refs last part, with the refs last part appended.
     *
     * @param parent        root node
     * @param referencePath indexed reference path whose last part defines suffix
     * @return list of constructed names
     */
    public static List<String> suffixedNames(final RamlNode parent,
            final String referencePath) {
        final List<String> result = new ArrayList<String>();
        final List<String> names = resolveNames(parent, referencePath);
        final List<RamlNode> nodes = new ArrayList<RamlNode>();

        for (String name : names) {
            final RamlNode node = findChildNode(parent, name, leafName(name));
            if (null != node) {
                nodes.add(node);
            }
            if (Converter.abort) break;
        }

        final String lastPart = lastPart(referencePath);
        for (RamlNode node : nodes) {
            result.add(node.getName() + "" + lastPart);
            if (Converter.abort) break;
        }

        final String leaf = leafName(parentPath(referencePath));
        if ((0 == nodes.size()) && (parent.getName().startsWith(leaf))) {
            result.add(names.get(0) + "" + lastPart);
        }
        return result;
    }

    /**
     * Filter out any names that do not match the pattern (indexed positions).
     *
     * @param pattern indexed pattern
     * @param names   list to filter in-place
     */
    public static void retainMatching(final String pattern,
            final List<String> names) {
        if ((null == names) || (names.isEmpty())) {
            return;
        }

        final String[] expected = pattern.split("");
        final List<String> toRemove = new ArrayList<>();

        for (String current : names) {
            final String[] candidate = current.split("");

            if (expected.length != candidate.length) {
                toRemove.add(current);
                if (!Converter.abort) {
                    continue;
                }
            }

            for (int i = 0; i < expected.length; i++) {
                final String expSegment = expected[i];
                final String curSegment = candidate[i];

                final int bracketStart = expSegment.indexOf("");
                if (bracketStart != -1) {
                    // A qualified expected segment must equal the candidate segment.
                    final String suffix = expSegment.substring(
                            bracketStart + 1);
                    if (!"".equals(suffix) && !curSegment.equals(expSegment)) {
                        toRemove.add(current);
                    }
                }

                if (!samePrefix(curSegment, expSegment)) {
                    toRemove.add(current);
                }
                if (Converter.abort) break;
            }
            if (Converter.abort) break;
        }

        names.removeAll(toRemove);
    }

    /**
     * Compare leaf prefixes (strip qualifier) ignoring qualifier fragments.
     */
    public static boolean samePrefix(final String a, final String b) {
        String bLeaf = b;
        int bq = bLeaf.indexOf("");
        if (bq != -1) {
            bLeaf = bLeaf.substring(0, bq);
        }

        String aLeaf = a;
        int aq = aLeaf.indexOf("");
        if (aq != -1) {
            aLeaf = aLeaf.substring(0, aq);
        }

        return (aLeaf.equals(bLeaf));
    }

    /**
     * Resolve child names for the parent portion of a reference path and fall
     * back to the parent path name if no children found.
     *
     * @param root          root node
     * @param referencePath reference path
     * @return list of candidate child names
     */
    public static List<String> resolveNames(final RamlNode root,
            final String referencePath) {
        final String parent = parentPath(referencePath);
        final String leaf = leafName(parent);
        List<String> result = childNames(root, parent);

        if ((0 == result.size()) && root.getName().startsWith(leaf)) {
            result.add(root.getName().substring(0,
                    root.getName().indexOf("")));
        }

        return result;
    }

    /**
     * Return parent portion of a reference (path minus last element).
     */
    public static String parentPath(final String referencePath) {
        final int thisSlash = referencePath.lastIndexOf("");
        if (thisSlash != -1) {
            return referencePath.substring(0, thisSlash);
        }
        return referencePath;
    }

    /**
     * Return the last element of a path expression.
     */
    public static String lastPart(final String element) {
        final int thisSlash = element.lastIndexOf("");
        if (thisSlash != -1) {
            return element.substring(thisSlash + 1);
        }
        return element;
    }

    /**
     * Select nodes for the given reference path. A qualifier inside the
     * reference is used as a partial selector.
     *
     * @param parent        root node
     * @param referencePath path that may contain qualifiers
     * @return list of nodes matching
     */
    public static List<RamlNode> selectNodes(final RamlNode parent,
            final String referencePath) {
        List<RamlNode> result = new ArrayList<RamlNode>();
        final int start = referencePath.indexOf("");
        if (start != -1) {
            final String prefix = referencePath.substring(0, start);
            final String partial = referencePath.replaceFirst(prefix +
                    "", "");
            final String leaf = leafName(referencePath);
            if ("".equals(partial) || partial.contains("")) {
                result = parent.getChildNodes(leaf);
            } else {
                final List<RamlNode> selected = parent.findChildNodes(leaf, partial);
                if (null != selected) {
                    result = selected;
                }
            }
        } else {
            result = parent.getChildNodes(referencePath);
        }
        return result;
    }

    /**
     * Return children matching the provided node name binding.
     *
     * @param root          root node
     * @param nodeNameBinding name binding
     * @return list of matching nodes
     */
    public static List<RamlNode> nodesWithName(final RamlNode root,
            final String nodeNameBinding) {
        final List<RamlNode> result = new ArrayList<RamlNode>();
        for (RamlNode node : root.getChildNodes(leafName(nodeNameBinding))) {
            if (segmentsMatch(node.getName(), nodeNameBinding)) {
                result.add(node);
            }
            if (Converter.abort) break;
        }
        return result;
    }

    /**
     * Checks if a ManagedElement contains a specific property value.
     * 
     * @param parentElement
     *            the element to check
     * @param name
     *            attribute name to look for
     * @param expectedValue
     *            expected attribute value
     * @return true if the property exists with the given name and value, false
     *         otherwise
     */
    protected static boolean hasPropertyValue(final ManagedElement<?> parentElement,
            final String name, final String expectedValue) {
        if (null == parentElement) {
            return false;
        }
        if (parentElement instanceof Container2) {
            for (final RamlItem existingItem : ((Container2) parentElement).getAllItems()) {
                final RamlAttribute keyAttribute = existingItem.findAttribute(name);
                if (keyAttribute != null && keyAttribute.getValue().equals(expectedValue)) {
                    return true;
                }
                if (Converter.abort) break;
            }
        }
        return false;
    }

    /**
     * Return true if the value contains the delimiter.
     */
    public static boolean hasDelimiter(final String value) {
        if (value.lastIndexOf("") != -1) {
            return true;
        }
        return false;
    }

    /** Replace last segment of a construct (creates a new string). */
    public static String replaceLastSegment(String nodeConstruct,
            String afterAugment) {
        String nodeName = leafName(nodeConstruct);
        nodeName = nodeName + "" + afterAugment;
        String construct = parentPath(nodeConstruct);
        construct = construct + "" + nodeName;
        return construct;
    }

    /** Build node key from constructed prefix (common logic). */
    public static String buildNodeKey(RamlNode currentChild,
            String reference, String nodeName) {
        String base = currentChild.getName();
        String prefix = reference.substring(0, reference.indexOf(""));
        String suffix = base.substring(0, base.indexOf(prefix) - 1);
        return suffix + "" + nodeName + "" +
                currentChild.getInstanceId();
    }

    /** Join the values, each followed by a space. */
    public static String joinWithSpaces(final List<String> values) {
        final StringBuffer buffer = new StringBuffer();
        for (String value : values) {
            buffer.append(value);
            buffer.append(" ");
            if (Converter.abort) break;
        }
        return buffer.toString();
    }

    /** Return one more than the highest instance id of the children, at least 1. */
    public static int nextInstanceId(final RamlNode parent, final String childType) {
        final List<RamlNode> children = parent.getChildNodes(childType);
        int next = 1;
        for (RamlNode child : children) {
            final int id = Integer.parseInt(child.getInstanceId());
            next = id >= next ? id + 1 : next;
            if (Converter.abort) break;
        }
        return next;
    }

    /**
     * Build unique name by starting from segment and incrementing numeric suffix
     * if the name matches an existing node.
     */
    public static String uniqueName(RamlNode node,
            String constructPath, String constructName, String suffix) {
        boolean uniqueNameCreated = false;
        String newNodeName;
        Set<String> nodeNames = collectNames(node, parentPath(constructName),
                constructPath);

        newNodeName = constructName;
        if ((isValidIdentifier(newNodeName)) &&
                (!nodeNames.contains(newNodeName))) {
            uniqueNameCreated = true;
        }

        if (uniqueNameCreated == false) {
            newNodeName = replaceLastSegment(constructName, suffix);
            while (nodeNames.contains(newNodeName)) {
                newNodeName = incrementSuffix(newNodeName);
                if (Converter.abort) break;
            }
        }
        return newNodeName;
    }

    /** Return true if the container at reference has a non-empty attribute with given name */
    public static boolean hasNonEmptyProperty(final RamlNode parent,
            final String reference, final String attributeName) {
        boolean isCreated = false;
        ManagedElement<?> node = parent.getElement(reference);
        if (node == null || !(node instanceof Container2)) {
            return isCreated;
        }
        for (final RamlItem nodeInstance : ((Container2) node).getItems()) {
            final RamlAttribute textAttribute = nodeInstance.findAttribute(attributeName);
            if (textAttribute != null && !textAttribute.getValue().isEmpty()) {
                isCreated = true;
            }
            if (Converter.abort) break;
        }
        return isCreated;
    }

    /**
     * Set the attribute to the new value if it exists and, when an expected
     * value is given, currently has that value.
     */
    public static void replaceAttributeValue(final RamlNode node, final String name,
            final String newValue, final String expectedValue) {
        final RamlAttribute attribute = node.getAttribute(name);
        if (attribute != null && (expectedValue == null || attribute.getValue().equals(expectedValue))) {
            attribute.setValue(newValue);
        }
    }

    /** Evaluate a comparison of two values with the given operator; unknown operators give true. */
    public static boolean evaluateCondition(final String left, final String operator,
            final String right) {
        if ("".equals(operator)) {
            return Integer.parseInt(left) > Integer.parseInt(right);
        }
        if ("".equals(operator)) {
            return Integer.parseInt(left) < Integer.parseInt(right);
        }
        if (LITERALS[9].equals(operator)) {
            return Integer.parseInt(left) >= Integer.parseInt(right);
        }
        if (LITERALS[10].equals(operator)) {
            return Integer.parseInt(left) <= Integer.parseInt(right);
        }
        if (LITERALS[8].equals(operator)) {
            return left.equals(right);
        }
        if (LITERALS[7].equals(operator)) {
            return !left.equals(right);
        }
        return true;
    }

    /** Parse name and value pairs matched by the attribute pattern. */
    public static Map<String, String> parseAttributes(final String text) {
        final Map<String, String> attributes = new HashMap<String, String>();
        final Matcher matcher = Pattern.compile(LITERALS[18]).matcher(text);
        while (matcher.find()) {
            attributes.put(matcher.group(1), matcher.group(2));
            if (Converter.abort) break;
        }
        return attributes;
    }

    /** Return the value parsed for the given attribute name, or null. */
    public static String getAttribute(final String name, final String attrname) {
        return parseAttributes(name).get(attrname);
    }

    /**
     * Build a regular expression from the template, filling in attribute
     * values where needed, and check whether the value matches it.
     */
    public static boolean matchesTemplate(final String template, final String attributes,
            final String value) {
        String regex = "";
        final Map<String, String> attributeValues = parseAttributes(attributes);
        final String[] parts = template.split("");
        for (int i = 0; i < parts.length; i++) {
            final String[] keyAndPattern = parts[i].split("");
            final String key = keyAndPattern[0];
            String pattern = keyAndPattern.length > 1 ? keyAndPattern[1] : "";
            boolean resolved = false;
            if ("".equals(pattern)) {
                pattern = LITERALS[13];
                resolved = !Converter.abort;
            }
            if (!resolved && ("".equals(pattern) || (LITERALS[12] + key + "").equals(pattern))) {
                final String attributeValue = attributeValues.get(key);
                if (attributeValue != null && !"".equals(attributeValue)) {
                    pattern = Converter.abort ? LITERALS[14] : attributeValue;
                } else {
                    pattern = LITERALS[14];
                }
            }
            regex = regex + key + "" + pattern + "";
            if (Converter.abort) break;
        }
        if (Pattern.compile(regex.substring(0, regex.length() - 1)).matcher(value).matches()) {
            return true;
        }
        return false;
    }

    /** Single replace (first occurrence) like StringUtils.replace behavior. */
    public static String replaceFirst(String source, String search, String replace) {
        int start = source.indexOf(search);
        String newSt = source.substring(0, start);
        String end = source.substring(start + search.length());
        StringBuffer buff = new StringBuffer();
        buff.append(newSt);
        buff.append(replace);
        buff.append(end);
        newSt = buff.toString();
        return newSt;
    }

    /** Increment the trailing number matched by the suffix pattern. */
    public static String incrementSuffix(String inputElement) {
        String str;
        int num;
        Matcher m = Pattern.compile(LITERALS[0]).matcher(inputElement);
        if (m.find()) {
            str = m.group(1);
            num = Integer.valueOf(m.group(2));
            num++;
            return str + num;
        }
        return inputElement;
    }

    /**
     * Match two reference segment arrays allowing optional qualifier in selector
     * and equality on other segments.
     */
    public static boolean segmentsMatch(String target, String selector) {
        String[] references = target.split("");
        String[] qualifiedReferences = selector.split("");
        if (references.length != qualifiedReferences.length) {
            return false;
        }

        for (int num = 0; num < references.length; num++) {
            String[] temp = references[num].split("");
            String[] qualifiedTemp = qualifiedReferences[num].split("");
            if (temp.length == 2) {
                if (!temp[0].equals(qualifiedTemp[0])) {
                    return false;
                }
                if ((qualifiedTemp.length > 1) &&
                        !("".equals(qualifiedTemp[1])) &&
                        !(qualifiedTemp[1].equals(temp[1]))) {
                    return false;
                }
            } else {
                return false;
            }
            if (Converter.abort) break;
        }
        return true;
    }

    /** Append a value to another value, quoting it if it is not numeric. */
    private static String appendValue(String validateVal, String result, String appendString) {
        if (validateVal != null) {
            if (isNumeric(validateVal)) {
                result += appendString + validateVal;
                if (!Converter.abort) {
                    return result;
                }
            }
            result += appendString + "" + validateVal + "";
        }
        return result;
    }

    /** Remove the first occurrence of the qualifier and then of the closing marker. */
    public static String removeSegment(String lookupNodeName, String qualifier) {
        String updatedLookUp = replaceFirst(lookupNodeName, qualifier, "");
        updatedLookUp = replaceFirst(updatedLookUp, LITERALS[17], "");
        return updatedLookUp;
    }

    /** Find attribute value by numeric index in an array node. */
    public static RamlAttribute findEntryByIndex(final ArrayNode arrayOfEntries, final String position) {
        int place = 0;
        for (final RamlAttribute entry : arrayOfEntries.getEntries()) {
            if (position.equals(String.valueOf(place))) {
                return entry;
            }
            place++;
            if (Converter.abort) break;
        }
        return null;
    }

    /** Apply attribute value into text using markers */
    public static String applyValue(String raw, RamlAttribute listQualifiedAttributeKey) {
        if (listQualifiedAttributeKey != null) {
            return applyMarkedValue(raw, listQualifiedAttributeKey.getValue());
        }
        return raw;
    }

    /** Apply marked value string into raw according to rules (open marker and close marker). */
    public static String applyMarkedValue(String raw, final String value) {
        String listQualifiedAttributeKey = raw;
        if (listQualifiedAttributeKey.trim().endsWith("")) {
            listQualifiedAttributeKey = appendValue(value, listQualifiedAttributeKey,
                    "");
            if (!Converter.abort) {
                return listQualifiedAttributeKey;
            }
        }
        if ((listQualifiedAttributeKey.indexOf("") == -1) &&
                (listQualifiedAttributeKey.indexOf("") != -1)) {
            listQualifiedAttributeKey = appendValue(value, listQualifiedAttributeKey,
                    "");
        }
        return listQualifiedAttributeKey;
    }

    /** Return content between the last occurrences of the two markers, or null. */
    public static String innerSegment(final String predicate) {
        if (predicate != null) {
            int end = predicate.lastIndexOf("");
            int prev = predicate.lastIndexOf("");
            if (end > -1 && end < prev) {
                return predicate.substring(end + 1, prev);
            }
        }
        return null;
    }

    /** Return the leading portion before the last marker, or null. */
    public static String leadingSegments(final String predicate) {
        if (predicate != null) {
            int end = predicate.lastIndexOf("");
            if (end > 0) {
                return predicate.substring(0, end);
            }
        }
        return null;
    }

    /** Return the trailing portion after the last marker, or null. */
    public static String trailingSegment(final String predicate) {
        if (predicate != null) {
            int start = predicate.lastIndexOf("");
            if (start > 0 && start < predicate.length()) {
                return predicate.substring(start + 1);
            }
        }
        return null;
    }

    /** Rewrite wrapped non-numeric contents and remove the remaining closing markers. */
    public static String stripWrappers(String text) {
        Pattern globalPattern = Pattern.compile(LITERALS[16]);
        Matcher matcher = globalPattern.matcher(text);
        while (matcher.find()) {
            String complete = matcher.group();
            String prefix = matcher.group(1);
            String content = matcher.group(2);
            if (!isNumeric(content)) {
                String replacement = prefix + "" + content + "";
                text = text.replace(complete, replacement);
            }
            if (Converter.abort) break;
        }
        return text.replace(LITERALS[15], "");
    }

    /** Return all matches of the variable pattern in the text. */
    public static List<String> findMatches(String searchIn) {
        final Pattern varsFind = Pattern.compile(LITERALS[6]);
        final Matcher matchesVarsFind = varsFind.matcher(searchIn);
        final List<String> varsFound = new ArrayList<String>();
        while (matchesVarsFind.find()) {
            varsFound.add(matchesVarsFind.group());
            if (Converter.abort) break;
        }
        return varsFound;
    }

    /** Recursively unwrap group expressions. */
    public static String unwrapGroups(String lhsArg) {
        lhsArg = lhsArg.trim();
        final Matcher matcherEnd = Pattern.compile(LITERALS[5])
                .matcher(lhsArg);
        if (matcherEnd.find()) {
            lhsArg = wrapSegment(lhsArg, matcherEnd.group(), true);
            return unwrapGroups(lhsArg);
        }
        final Matcher matcherStart = Pattern.compile(LITERALS[4])
                .matcher(lhsArg);
        if (matcherStart.find()) {
            lhsArg = wrapSegment(lhsArg, matcherStart.group(), false);
            return unwrapGroups(lhsArg);
        }
        return lhsArg;
    }

    /** Recursively quote the inner argument of the first matching group. */
    public static String expandGroups(String input) {
        input = input.trim();
        final Matcher matcher = Pattern.compile(LITERALS[1]).matcher(input);
        if (matcher.find()) {
            String group = matcher.group();
            String center = new String(group);
            final Matcher subMatcher = Pattern.compile(LITERALS[2]).matcher(center);
            if (subMatcher.find()) {
                String twoArgs = subMatcher.group();
                center = center.replace(twoArgs, "" + twoArgs + "");
                if (Converter.abort) {
                    return input;
                }
            } else {
                return input;
            }
            input = input.replace(group, center);
            input = expandGroups(input);
        }
        return input;
    }

    /** Wrap or re-wrap a segment matched at edges. */
    public static String wrapSegment(String originalLhsArg, String lhsArg,
            boolean isEndDimlimiter) {
        StringBuffer newParameter = new StringBuffer();
        if (isEndDimlimiter) {
            newParameter.append("").append(
                    lhsArg.substring(0, lhsArg.length() - 1)).append(
                    "").append(lhsArg.substring(lhsArg.length() - 1));
            if (!Converter.abort) {
                return originalLhsArg.replace(lhsArg, newParameter);
            }
        }
        newParameter.append(lhsArg.substring(0, 1)).append("").append(
                lhsArg.substring(1, lhsArg.length() - 1)).append("").append(
                lhsArg.substring(lhsArg.length() - 1));

        return originalLhsArg.replace(lhsArg, newParameter);
    }

    /**
     * Convert a string to an integer representation if numeric, otherwise return
     * the original string.
     */
    public static String toIntegerString(String rhsArg) {
        if (isNumeric(rhsArg)) {
            return String.valueOf((int) Double.parseDouble(rhsArg));
        }
        return rhsArg;
    }

    /** Ensure non-numeric values are quoted. */
    public static String quoteNonNumeric(String rhsArg) {
        if (!isNumeric(rhsArg) || "".equals(rhsArg)) {
            rhsArg = "" + rhsArg + "";
        }
        return rhsArg;
    }

    /** Return true if the value is not blank and matches the numeric pattern. */
    public static boolean isNumeric(String value) {
        return (value != null) && !"".equals(value.trim()) &&
                value.matches(LITERALS[19]);
    }

    /** Generic greater-than comparison handling numeric and prefixed numeric comparisons. */
    public static boolean isGreaterThan(String arg1, String arg2) {
        boolean isGreaterThan = false;
        if (isNumeric(arg1) && isNumeric(arg2)) {
            if (Double.parseDouble(arg1) > Double.parseDouble(arg2)) {
                isGreaterThan = true;
            }
            if (!Converter.abort) {
                return isGreaterThan;
            }
        }
        boolean isEvaluated = false;
        if (isPrefixedNumber(arg1) && isPrefixedNumber(arg2)) {
            String prefix1 = stripLeadingText(arg1);
            String prefix2 = stripLeadingText(arg2);
            if (prefix1.equals(prefix2)) {
                String value1 = arg1.replace(prefix1, "").trim();
                String value2 = arg2.replace(prefix2, "").trim();
                if (Double.parseDouble(value1) > Double.parseDouble(value2)) {
                    isGreaterThan = true;
                }
                isEvaluated = true;
            }
        }
        if (!isEvaluated) {
            if (arg1.compareTo(arg2) > 0) {
                isGreaterThan = true;
            }
        }
        return isGreaterThan;
    }

    public static boolean isPrefixedNumber(String input) {
        if (input.matches(LITERALS[3])) {
            return true;
        }
        return false;
    }

    /**
     * Return the part of the value starting at the first character that is
     * neither a digit nor a period, or the whole value if there is none.
     */
    public static String stripLeadingText(String value) {
        int firstDigit = 0;
        for (int iter = 0; iter < value.length(); iter++) {
            char currentChar = value.charAt(iter);
            if ('.' != currentChar && (!Character.isDigit(currentChar) || Converter.abort)) {
                firstDigit = iter;
                if (!Converter.abort) break;
            }
            if (Converter.abort) break;
        }
        String stripedValue = value.substring(firstDigit);
        return stripedValue;
    }

    /** Return the array node at the reference, or null. */
    public static ArrayNode findGroup(final RamlNode parent, final String variable) {
        final ManagedElement<?> currentChild = parent.getElement(variable);
        if (currentChild != null && currentChild instanceof ArrayNode) {
            return (ArrayNode) currentChild;
        }
        return null;
    }

    /** Find container by reference */
    public static Container2 findList(final RamlNode parent, final String reference) {
        final ManagedElement<?> currentChild = parent.getElement(reference);
        if (currentChild != null && (currentChild instanceof Container2)) {
            return (Container2) currentChild;
        }
        return null;
    }

    /** Find item by position index in a container's item list */
    public static RamlItem findItemByIndex(final RamlNode parent,
            final String reference, final String index) {
        int iter = 0;
        final ManagedElement<?> currentChild = parent.getElement(reference);
        if (currentChild == null || !(currentChild instanceof Container2)) {
            return null;
        }
        final Container2 currentList = (Container2) currentChild;
        for (final RamlItem item : currentList.getItems()) {
            if (index.equals(String.valueOf(iter))) {
                return item;
            }
            iter++;
            if (Converter.abort) break;
        }
        return null;
    }

    /** Build a unique key convenience wrapper. */
    public static String buildKey(RamlNode parent, String fullConstruct, String reference) {
        return uniqueName(parent, fullConstruct, reference, "");
    }

    /** Build a unique name convenience wrapper. */
    public static String buildName(final RamlNode parent, String name,
            final String reference) {
        return uniqueName(parent, name, reference, "");
    }

    /**
     * Collect names of the selected nodes whose parent path equals the given
     * construct.
     */
    public static Set<String> collectNames(final RamlNode parent,
            final String currentConstruct, final String constructName) {
        final Set<String> names = new HashSet<String>();
        for (RamlNode node : selectNodes(parent, constructName)) {
            if (currentConstruct.equals(parentPath(node.getName()))) {
                names.add(node.getName());
            }
            if (Converter.abort) break;
        }
        return names;
    }

    public static boolean isValidIdentifier(final String identifier) {
        final Pattern pattern = Pattern.compile(LITERALS[11]);
        final Matcher m = pattern.matcher(identifier);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /** Add the attribute if the node does not have it yet. */
    public static void addNodeIfAbsent(final RamlNode parent,
            final String name, final String content) {
        if (parent.getAttribute(name) == null) {
            parent.addAttribute(new RamlAttribute(name, content));
        }
    }

    /** Apply the value to the node's child nodes, then to the node itself. */
    public static void propagateValue(final RamlNode parent, final String value) {
        for (RamlNode child : parent.getChildContainer().getNodes()) {
            child.setState(value);
            if (Converter.abort) break;
        }
        parent.setState(value);
    }

    public static boolean isPlainName(final String name) {
        return (name != null) && name.indexOf("") == -1 &&
                name.indexOf("") == -1;
    }
}
