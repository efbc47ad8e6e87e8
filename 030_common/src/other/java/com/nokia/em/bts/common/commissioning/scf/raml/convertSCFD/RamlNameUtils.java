/*
 * Static helpers for hierarchical RAML names and the node trees they address. A name is a chain of
 * segments split by nameSeparator, and each segment may carry a value part after valueSeparator.
 * The name-splitting helpers (extractName, parentPath, lastSegment) feed the tree lookups
 * (findChildren, listMatchingNames, collectSuffixedNames) and the naming path, where
 * makeUniqueName uses collectNamesWithBase, appendSuffixToName and incrementSuffix. Other members
 * rewrite and test expression text against regexes held in lookupStrings. The only shared state is
 * the two separators and that table, which collectStrings builds once when the class loads.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.ElementGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlContainer;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and constant state, so calls need no set-up and no ordering between
 * them.
 */
public final class RamlNameUtils {

    private static final String valueSeparator = "";
    private static final String nameSeparator = "";
    /**
     * Filled once during class initialisation; methods index it by fixed positions for regexes,
     * operators and literals, so the position of every entry must stay stable.
     */
    private static final String[] lookupStrings = collectStrings();

    /**
     * Private so the utility class is never instantiated.
     */
    private RamlNameUtils() {
    }

    /**
     * Takes the last segment after nameSeparator, then cuts it at the first valueSeparator; for P
     * + nameSeparator + X + valueSeparator + V the result is X, and a name with neither separator
     * comes back unchanged.
     */
    public static String extractName(String name) {
        String baseName = name;
        int slash = name.lastIndexOf(nameSeparator);
        if (slash != -1) {
            baseName = name.substring(slash + 1);
        }
        int suffix = baseName.indexOf(valueSeparator);
        if (suffix != -1) {
            baseName = baseName.substring(0, suffix);
        }
        return baseName;
    }

    /**
     * Returns the first child under attrKey whose full path equals nodeName exactly, or null when
     * none does.
     */
    public static RamlNode findChildByName(RamlNode parent, String nodeName, String attrKey) {
        List<RamlNode> children = parent.getChildNodes(attrKey);
        for (RamlNode child : children) {
            if (child.getPath().equals(nodeName)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Only the last segment of childPath is used as the lookup key, so the parent part of the path
     * has no effect on which children are listed.
     */
    public static List<String> listChildNames(RamlNode container, String childPath) {
        List<String> names = new ArrayList<String>();
        String childKey = lastSegment(childPath);
        for (RamlNode child : findChildren(container, childKey)) {
            names.add(child.getPath());
        }
        return names;
    }

    /**
     * Each candidate from listMatchingNames is resolved to a real child by looking under the key
     * extractName gives for it; every child that resolves contributes its path with valueSeparator
     * plus the last segment of nodeName appended.
     */
    public static List<String> collectSuffixedNames(RamlNode element, String nodeName) {
        List<String> resultNames = new ArrayList<String>();
        List<String> candidates = listMatchingNames(element, nodeName);
        List<RamlNode> matchedNodes = new ArrayList<RamlNode>();
        for (String candidate : candidates) {
            RamlNode child = findChildByName(element, candidate, extractName(candidate));
            if (null != child) {
                matchedNodes.add(child);
            }
        }
        String segment = lastSegment(nodeName);
        for (RamlNode child : matchedNodes) {
            resultNames.add(child.getPath() + valueSeparator + segment);
        }
        // When nothing resolved but the element's own path starts with the parent's base name, the
        // first candidate is still used, so the element itself can supply the result name.
        String prefix = extractName(parentPath(nodeName));
        if (matchedNodes.size() == 0 && element.getPath().startsWith(prefix)) {
            resultNames.add(candidates.get(0) + valueSeparator + segment);
        }
        return resultNames;
    }

    /**
     * Removes items from collection in place; a null or empty list is left alone.
     */
    public static void removeMismatched(String name, List<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        String[] refSegments = name.split(nameSeparator);
        List<String> toRemove = new ArrayList<String>();
        for (String candidate : collection) {
            String[] parts = candidate.split(nameSeparator);
            // A candidate with a different number of segments cannot correspond to the reference
            // name, so it is dropped without comparing segments.
            if (refSegments.length != parts.length) {
                toRemove.add(candidate);
                continue;
            } else {
                for (int i = 0; i < refSegments.length; i++) {
                    String refPart = refSegments[i];
                    String otherPart = parts[i];
                    int suffix = refPart.indexOf(valueSeparator);
                    // A reference segment with a non-empty value part demands an exact textual
                    // match of that segment; one without a value part only needs the part before
                    // valueSeparator to agree.
                    if (suffix != -1) {
                        String suffixPart = refPart.substring(suffix + 1);
                        if (!"".equals(suffixPart)) {
                            if (!otherPart.equals(refPart)) {
                                toRemove.add(candidate);
                            }
                        }
                    }
                    // This prefix check runs for every segment, so a candidate can be queued more
                    // than once; removeAll drops all equal entries whatever the count, so repeats
                    // do no harm.
                    boolean match = samePrefix(otherPart, refPart);
                    if (!match) {
                        toRemove.add(candidate);
                    }
                }
            }
        }
        collection.removeAll(toRemove);
    }

    /**
     * Compares only the text before the first valueSeparator of each argument, taking the whole
     * string when there is none; swapping the arguments gives the same result.
     */
    public static boolean samePrefix(String a, String b) {
        String prefixA = b;
        int sep = b.indexOf(valueSeparator);
        if (sep != -1) {
            prefixA = b.substring(0, sep);
        }
        String prefixB = a;
        sep = a.indexOf(valueSeparator);
        if (sep != -1) {
            prefixB = a.substring(0, sep);
        }
        return prefixB.equals(prefixA);
    }

    /**
     * Lists the children found under the target's parent path; when there are none and the root's
     * own path starts with that parent's base name, the root path up to its first valueSeparator
     * stands in, which requires that separator to be present.
     */
    public static List<String> listMatchingNames(RamlNode root, String targetName) {
        String parentPath = parentPath(targetName);
        String baseName = extractName(parentPath);
        List<String> names = listChildNames(root, parentPath);
        if (names.size() == 0 && root.getPath().startsWith(baseName)) {
            names.add(root.getPath().substring(0, root.getPath().indexOf(valueSeparator)));
        }
        return names;
    }

    /**
     * Without a nameSeparator the whole path is returned; for P + S + Q + S + R (S being
     * nameSeparator) the result is P + S + Q.
     */
    public static String parentPath(String path) {
        String parent = path;
        int slash = path.lastIndexOf(nameSeparator);
        if (slash != -1) {
            parent = path.substring(0, slash);
        }
        return parent;
    }

    /**
     * Mirror of parentPath: for P + S + Q + S + R it returns R, and it returns the whole path when
     * there is no separator.
     */
    public static String lastSegment(String path) {
        String segment = path;
        int slash = path.lastIndexOf(nameSeparator);
        if (slash != -1) {
            segment = path.substring(slash + 1);
        }
        return segment;
    }

    /**
     * A key with a valueSeparator is split into a filter part and a path part. An empty path part,
     * or one that still holds a nameSeparator, selects all children under the base name. Otherwise
     * findChildNodes narrows the search by that value. A null from findChildNodes is kept as an
     * empty list.
     */
    public static List<RamlNode> findChildren(RamlNode node, String pathKey) {
        List<RamlNode> result = new ArrayList<RamlNode>();
        int colon = pathKey.indexOf(valueSeparator);
        if (colon != -1) {
            String filterPart = pathKey.substring(0, colon);
            String pathPart = pathKey.replaceFirst(filterPart + valueSeparator, "");
            String attrKey = extractName(pathKey);
            if ("".equals(pathPart) || pathPart.contains(nameSeparator)) {
                result = node.getChildNodes(attrKey);
            } else {
                List<RamlNode> filtered = node.findChildNodes(attrKey, pathPart);
                if (filtered != null) {
                    result = filtered;
                }
            }
        } else {
            result = node.getChildNodes(pathKey);
        }
        return result;
    }

    /**
     * Only container elements are searched; the first entry whose named attribute equals value
     * gives true, and null or non-container elements give false.
     */
    protected static boolean hasMatchingValue(RamlElement<?> element, String name, String value) {
        if (null == element) {
            return false;
        }
        if (element instanceof RamlContainer) {
            RamlContainer list = (RamlContainer) element;
            for (RamlEntry entry : list.getEntries()) {
                RamlAttribute attr = entry.getAttribute(name);
                if (attr != null && attr.getValue().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The regex must expose a prefix in group 1 and digits in group 2; text after the match is
     * dropped, leading zeros are lost ("09" becomes "10"), and digits beyond int range throw
     * NumberFormatException.
     */
    public static String incrementSuffix(String name) {
        Pattern pattern = Pattern.compile(lookupStrings[16]);
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            String prefix = matcher.group(1);
            String numberStr = matcher.group(2);
            int num = Integer.valueOf(numberStr);
            num = num + 1;
            return prefix + num;
        }
        return name;
    }

    /**
     * Any value part already on the last segment is replaced, because extractName strips it before
     * the new suffix is attached.
     */
    public static String appendSuffixToName(String name, String suffix) {
        String baseName = extractName(name);
        baseName = baseName + valueSeparator + suffix;
        String parent = parentPath(name);
        return parent + nameSeparator + baseName;
    }

    /**
     * Needs targetName to contain valueSeparator and the part before it to occur at index one or
     * later in the root path; the prefix stops one character before that occurrence and is joined
     * with oldValue and the root's id.
     */
    public static String replaceNamePart(RamlNode root, String targetName, String oldValue) {
        String rootName = root.getPath();
        String prefix = rootName.substring(0, rootName.indexOf(targetName.substring(0, targetName.indexOf(valueSeparator))) - 1);
        return prefix + valueSeparator + oldValue + nameSeparator + root.getId();
    }

    /**
     * Searching from the end or the start finds the separator equally, so this is true whenever
     * valueSeparator occurs anywhere in text.
     */
    public static boolean hasDelimiter(String text) {
        if (text.lastIndexOf(valueSeparator) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Every part, including the last, is followed by one space; an empty list yields an empty
     * string.
     */
    public static String joinWithSpaces(List<String> parts) {
        StringBuffer result = new StringBuffer();
        for (String part : parts) {
            result.append(part);
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * Returns one more than the largest numeric child id, and never less than 1: ids "1" and "3"
     * step max from 1 to 2, then to 4. Non-numeric ids throw NumberFormatException.
     */
    public static int nextIndex(RamlNode parent, String entryName) {
        List<RamlNode> entries = parent.getChildNodes(entryName);
        int max = 1;
        for (RamlNode entry : entries) {
            int index = Integer.parseInt(entry.getId());
            max = index >= max ? index + 1 : max;
        }
        return max;
    }

    /**
     * Scans every entry without stopping early; true when any entry holds a non-empty value for
     * attrName.
     */
    public static boolean hasNonEmptyValue(RamlNode element, String key, String attrName) {
        boolean has = false;
        RamlElement<?> value = element.getElement(key);
        if (value != null) {
            if (value instanceof RamlContainer) {
                RamlContainer list = (RamlContainer) value;
                for (RamlEntry listItem : list.getEntries()) {
                    RamlAttribute attr = listItem.getAttribute(attrName);
                    if (attr != null && !attr.getValue().isEmpty()) {
                        has = true;
                    }
                }
            }
        }
        return has;
    }

    /**
     * A null expectedValue makes the overwrite unconditional; a missing attribute is never
     * created.
     */
    public static void setValueIfMatches(RamlNode element, String attrKey, String newValue, String expectedValue) {
        RamlAttribute attr = element.getAttribute(attrKey);
        if (attr != null) {
            if (expectedValue == null || attr.getValue().equals(expectedValue)) {
                attr.setValue(newValue);
            }
        }
    }

    /**
     * Ordering operators parse both sides with Integer.parseInt, so non-integer operands throw;
     * equality operators compare the text. An operator matching no branch yields true, so
     * unrecognised conditions pass.
     */
    public static boolean compareOperands(String leftValue, String operator, String rightValue) {
        if ("".equals(operator)) {
            return Integer.parseInt(leftValue) > Integer.parseInt(rightValue);
        } else if ("".equals(operator)) {
            return Integer.parseInt(leftValue) < Integer.parseInt(rightValue);
        } else if ((lookupStrings[3]).equals(operator)) {
            return Integer.parseInt(leftValue) >= Integer.parseInt(rightValue);
        } else if ((lookupStrings[1]).equals(operator)) {
            return Integer.parseInt(leftValue) <= Integer.parseInt(rightValue);
        } else if ((lookupStrings[2]).equals(operator)) {
            return leftValue.equals(rightValue);
        } else if ((lookupStrings[4]).equals(operator)) {
            return !leftValue.equals(rightValue);
        } else {
            return true;
        }
    }

    /**
     * Group 1 of each match becomes a key and group 2 its value; a key seen twice keeps the later
     * value, since put overwrites.
     */
    public static Map<String, String> parseKeyValuePairs(String text) {
        Map<String, String> result = new HashMap<String, String>();
        Pattern keyValuePattern = Pattern.compile(lookupStrings[11]);
        Matcher matcher = keyValuePattern.matcher(text);
        while (matcher.find()) {
            result.put(matcher.group(1), matcher.group(2));
        }
        return result;
    }

    /**
     * Parses the whole text on each call; an absent key returns null.
     */
    public static String getPairValue(String pairs, String key) {
        Map<String, String> map = parseKeyValuePairs(pairs);
        return map.get(key);
    }

    /**
     * Builds one regex from the expression: each piece is split into a key and a spec. A spec may
     * be replaced by a fixed pattern from the table, or by the key's value from pairs when that
     * value is non-empty, falling back to another table entry otherwise.
     */
    public static boolean matchesPattern(String expression, String pairs, String text) {
        StringBuffer regex = new StringBuffer();
        Map<String, String> pairMap = parseKeyValuePairs(pairs);
        String[] pieces = expression.split(nameSeparator);
        for (String piece : pieces) {
            String[] tokens = piece.split(valueSeparator);
            String key = tokens[0];
            String spec = tokens.length > 1 ? tokens[1] : "";
            if ("".equals(spec)) {
                spec = lookupStrings[18];
            } else if ("".equals(spec) || (lookupStrings[17] + key + valueSeparator).equals(spec)) {
                String replacement = pairMap.get(key);
                if (replacement != null && !"".equals(replacement)) {
                    spec = replacement;
                } else {
                    spec = lookupStrings[19];
                }
            }
            regex.append(key + nameSeparator + spec + "");
        }
        // The final character appended to the buffer is dropped before compiling, and matches()
        // then requires the whole text to fit the pattern.
        String patternString = regex.substring(0, regex.length() - 1);
        Pattern pattern = Pattern.compile(patternString);
        return pattern.matcher(text).matches();
    }

    /**
     * Replaces only the first occurrence; before must occur in source, otherwise indexOf gives -1
     * and substring throws StringIndexOutOfBoundsException.
     */
    public static String replaceFirstOccurrence(String source, String before, String after) {
        int pos = source.indexOf(before);
        String head = source.substring(0, pos);
        String tail = source.substring(pos + before.length());
        return new StringBuffer().append(head).append(after).append(tail).toString();
    }

    /**
     * Both key and the table entry must occur in input, because each removal goes through
     * replaceFirstOccurrence.
     */
    public static String removeOccurrences(String input, String key) {
        String result = replaceFirstOccurrence(input, key, "");
        result = replaceFirstOccurrence(result, lookupStrings[14], "");
        return result;
    }

    /**
     * A null attribute leaves the path unchanged.
     */
    public static String applyValue(String path, RamlAttribute attr) {
        String result = path;
        if (attr != null) {
            result = wrapValue(path, attr.getValue());
        }
        return result;
    }

    /**
     * A path ending in nameSeparator (ignoring surrounding whitespace) takes the value directly. A
     * path that has a nameSeparator but no valueSeparator takes it after a valueSeparator. Any
     * other path is returned as is.
     */
    public static String wrapValue(String path, String value) {
        String result = path;
        if (result.trim().endsWith(nameSeparator)) {
            result = appendValue(value, result, "");
            return result;
        }
        if (result.indexOf(valueSeparator) == -1) {
            if (result.indexOf(nameSeparator) != -1) {
                result = appendValue(value, result, valueSeparator);
            }
        }
        return result;
    }

    /**
     * Numeric values are appended bare; others are enclosed between two valueSeparators, and a
     * null value appends nothing.
     */
    private static String appendValue(String val, String path, String sep) {
        String result = path;
        if (val != null) {
            if (isNumeric(val)) {
                result += sep + val;
            } else {
                result += sep + valueSeparator + val + valueSeparator;
            }
        }
        return result;
    }

    /**
     * The matcher walks the original text while replacements go into result. Each non-numeric
     * group-2 value has every copy of its whole match rewritten as tag, nameSeparator, value,
     * nameSeparator. Afterwards all occurrences of table entry 12 are removed.
     */
    public static String unwrapGroups(String path) {
        Pattern p = Pattern.compile(lookupStrings[13]);
        String result = path;
        Matcher m = p.matcher(result);
        while (m.find()) {
            String tegOriginal = m.group();
            String tag = m.group(1);
            String value = m.group(2);
            if (!isNumeric(value)) {
                String tegReplacement = new StringBuffer().append(tag).append(nameSeparator).append(value).append(nameSeparator).toString();
                result = result.replace(tegOriginal, tegReplacement);
            }
        }
        return result.replace(lookupStrings[12], "");
    }

    /**
     * Collects the text of each match in order of appearance; no match gives an empty list.
     */
    public static List<String> findAllMatches(String name) {
        Pattern pattern = Pattern.compile(lookupStrings[7]);
        Matcher patternMatcher = pattern.matcher(name);
        List<String> breackets = new ArrayList<String>();
        while (patternMatcher.find()) {
            String itemBreaket = patternMatcher.group();
            breackets.add(itemBreaket);
        }
        return breackets;
    }

    /**
     * Rewrites one match per call and recurses, first while the opening pattern still matches and
     * then for the closing one; each rewrite must remove the found match for the recursion to end.
     */
    public static String normalizeBrackets(String path) {
        String result = path.trim();
        String regexOpen = lookupStrings[5];
        String regexClose = lookupStrings[6];
        Pattern pattern = Pattern.compile(regexOpen);
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            String found = matcher.group();
            result = wrapSegment(result, found, true);
            return normalizeBrackets(result);
        } else {
            pattern = Pattern.compile(regexClose);
            matcher = pattern.matcher(result);
            if (matcher.find()) {
                String found = matcher.group();
                result = wrapSegment(result, found, false);
                return normalizeBrackets(result);
            }
        }
        return result;
    }

    /**
     * Within the first outer match, the first inner match is enclosed between two literals and the
     * result recurses; it stops when there is no outer match or the outer match holds no inner
     * one.
     */
    public static String normalizeEscapes(String path) {
        String result = path.trim();
        String regex = lookupStrings[8];
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            String found = matcher.group();
            String tmpData = new String(found);
            Matcher shieldMatcher = Pattern.compile(lookupStrings[9]).matcher(tmpData);
            if (shieldMatcher.find()) {
                String found2 = shieldMatcher.group();
                tmpData = tmpData.replace(found2, new StringBuffer().append("").append(found2).append("").toString());
                result = result.replace(found, tmpData);
                return normalizeEscapes(result);
            }
        }
        return result;
    }

    /**
     * With rightOnly, "abc" becomes S + "ab" + S + "c"; otherwise it becomes "a" + S + "b" + S +
     * "c" (S being nameSeparator). Every occurrence of found in path is replaced.
     */
    public static String wrapSegment(String path, String found, boolean rightOnly) {
        StringBuffer str = new StringBuffer();
        if (rightOnly) {
            str.append(nameSeparator).append(found.substring(0, found.length() - 1)).append(nameSeparator).append(found.substring(found.length() - 1));
            return path.replace(found, str);
        }
        str.append(found.substring(0, 1)).append(nameSeparator).append(found.substring(1, found.length() - 1)).append(nameSeparator).append(found.substring(found.length() - 1));
        return path.replace(found, str);
    }

    /**
     * The cast truncates toward zero, so a numeric "3.9" gives "3" and "-3.9" gives "-3";
     * non-numeric input is returned unchanged.
     */
    public static String toIntegerString(String input) {
        if (isNumeric(input)) {
            double d = Double.parseDouble(input);
            return String.valueOf((int) d);
        }
        return input;
    }

    /**
     * Numeric values pass through; anything else is enclosed between two literals.
     */
    public static String toLiteral(String value) {
        if ((isNumeric(value)) && !"".equals(value)) {
            return value;
        }
        return new StringBuffer().append("").append(value).append("").toString();
    }

    /**
     * Null or blank input is never numeric; otherwise the whole string, untrimmed, must match the
     * table regex, because String.matches anchors both ends.
     */
    public static boolean isNumeric(String input) {
        boolean ret = false;
        if (input != null && !"".equals(input.trim())) {
            String regex = lookupStrings[15];
            ret = input.matches(regex);
        }
        return ret;
    }

    /**
     * When both values pass isNumeric they compare as doubles, so a numeric "10" beats "9" where
     * compareTo would not. Decimal values sharing the same non-numeric tail compare by the numbers
     * left once that tail is removed. Everything else falls back to lexicographic compareTo.
     */
    public static boolean isGreaterThan(String a, String b) {
        boolean result = false;
        if (isNumeric(a) && isNumeric(b)) {
            double da = Double.parseDouble(a);
            double db = Double.parseDouble(b);
            if (da > db) {
                result = true;
            }
        } else if (isDecimal(a) && isDecimal(b)) {
            String baseStrA = stripNumericPrefix(a);
            String baseStrB = stripNumericPrefix(b);
            if (baseStrA.equals(baseStrB)) {
                double da = Double.parseDouble(a.replace(baseStrA, "").trim());
                double db = Double.parseDouble(b.replace(baseStrB, "").trim());
                if (da > db) {
                    result = true;
                }
            } else {
                result = a.compareTo(b) > 0;
            }
        } else {
            result = a.compareTo(b) > 0;
        }
        return result;
    }

    /**
     * Whole-string match, as with String.matches; null input throws.
     */
    public static boolean isDecimal(String input) {
        if (input.matches(lookupStrings[0])) {
            return true;
        }
        return false;
    }

    /**
     * Returns the text from the first character that is neither a digit nor '.', so "12.5abc"
     * gives "abc"; input made only of digits and dots, or starting with another character, comes
     * back whole.
     */
    public static String stripNumericPrefix(String input) {
        int i = 0;
        for (int j = 0; j < input.length(); j++) {
            char ch = input.charAt(j);
            if ('.' != ch && !Character.isDigit(ch)) {
                i = j;
                break;
            }
        }
        return input.substring(i);
    }

    /**
     * Returns null both when the name is absent and when it names a different element type.
     */
    public static ElementGroup findGroupNode(RamlNode root, String name) {
        RamlElement<?> element = root.getElement(name);
        if (element != null && element instanceof ElementGroup) {
            return (ElementGroup) element;
        }
        return null;
    }

    /**
     * The index is compared as text with a decimal counter, so "1" selects the second value, while
     * "01", "-1" or an index out of range return null.
     */
    public static RamlAttribute getValueAt(ElementGroup groupElement, String index) {
        List<RamlAttribute> values = groupElement.getValues();
        int i = 0;
        for (RamlAttribute value : values) {
            if (index.equals(String.valueOf(i))) {
                return value;
            }
            i++;
        }
        return null;
    }

    /**
     * Returns null when the name is absent or names a non-container element.
     */
    public static RamlContainer findListNode(RamlNode root, String name) {
        RamlElement<?> element = root.getElement(name);
        if (element != null && element instanceof RamlContainer) {
            return (RamlContainer) element;
        }
        return null;
    }

    /**
     * Same text-index rule as getValueAt: "0" is the first entry; anything unmatched, or a
     * non-container, yields null.
     */
    public static RamlEntry findItemByIndex(RamlNode root, String key, String index) {
        RamlElement<?> element = root.getElement(key);
        RamlEntry item = null;
        if (element != null && element instanceof RamlContainer) {
            RamlContainer valueList = (RamlContainer) element;
            int i = 0;
            for (RamlEntry tmp : valueList.getEntries()) {
                if (index.equals(String.valueOf(i))) {
                    return tmp;
                }
                i++;
            }
        }
        return item;
    }

    /**
     * Delegates to makeUniqueName with a fixed literal as the default suffix.
     */
    public static String generateName(RamlNode element, String name, String path) {
        return makeUniqueName(element, name, path, "");
    }

    /**
     * Same delegation as generateName, with the same literal suffix.
     */
    public static String createName(RamlNode element, String name, String path) {
        return makeUniqueName(element, name, path, "");
    }

    /**
     * The proposed path is kept when it passes isValidIdentifier and no sibling under the same
     * parent already uses it. Otherwise the default suffix is attached and the number is
     * incremented until the name is free.
     */
    public static String makeUniqueName(RamlNode root, String targetName, String path, String defaultSuffix) {
        String result = path;
        String parentPath = parentPath(path);
        Set<String> takenNames = collectNamesWithBase(root, parentPath, targetName);
        if (isValidIdentifier(result) && !takenNames.contains(result)) {
            return result;
        }
        result = appendSuffixToName(result, defaultSuffix);
        while (takenNames.contains(result)) {
            result = incrementSuffix(result);
        }
        return result;
    }

    /**
     * Returns the paths of children under targetKey whose parent path equals basePath exactly; the
     * set removes duplicates.
     */
    public static Set<String> collectNamesWithBase(RamlNode root, String basePath, String targetKey) {
        Set<String> takenNames = new HashSet<String>();
        List<RamlNode> children = findChildren(root, targetKey);
        for (RamlNode child : children) {
            String backup = parentPath(child.getPath());
            if (basePath.equals(backup)) {
                takenNames.add(child.getPath());
            }
        }
        return takenNames;
    }

    /**
     * Uses find(), so any matching substring is enough, unlike the whole-string checks in
     * isNumeric and isDecimal.
     */
    public static boolean isValidIdentifier(String input) {
        String regex = lookupStrings[10];
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * An existing attribute is kept unchanged even if its value differs from attrValue.
     */
    public static void addValueIfAbsent(RamlNode element, String attrKey, String attrValue) {
        RamlAttribute existing = element.getAttribute(attrKey);
        if (existing == null) {
            RamlAttribute attr = new RamlAttribute(attrKey, attrValue);
            element.addAttribute(attr);
        }
    }

    /**
     * Only direct children are updated, before the element itself.
     */
    public static void propagateToChildren(RamlNode element, String targetValue) {
        List<RamlNode> children = element.getChildren().getNodes();
        for (RamlNode child : children) {
            child.setValue(targetValue);
        }
        element.setValue(targetValue);
    }

    // Restores the string table; each character is XOR-ed with a five-step key chosen by its position
    private static String[] collectStrings() {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // The result keeps the same positions as the input array, which the fixed indexes used
        // elsewhere rely on; each restored string is interned.
        String[] dest = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 96;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            dest[index] = new String(chars).intern();
        }
        return dest;
    }
}
