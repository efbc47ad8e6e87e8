/*
 * Helpers for hierarchical names and the Node2 trees that hold them. A full name is a list of
 * segments joined by SEPARATOR, and each segment is a base part, then PREFIX, then an index part.
 * baseName, lastSegment and parentPath take names apart. childrenOf and findMatchingNode use those
 * parts to look up children, and completion (candidateNames, completeNames) and name allocation
 * (collectSiblingNames, allocateNameFor, incrementSuffix) build on these lookups. Other methods
 * rewrite command and template strings with regular expressions and tokens taken from TEXTS, and
 * some compare or format values. The static initializer fills every static final field once, at
 * class load, and no method changes them afterwards.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Component;
import com.nokia.em.poseidon.frameworks.raml.Item;
import com.nokia.em.poseidon.frameworks.raml.ListComponent;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.ParamArray;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pure static utility library used during RAML conversion.
 */
public final class RamlUtils {

    /**
     * Set once by the static initializer from the first string it produces.
     */
    private static final String INNER_TOKEN;
    /**
     * Set once by the static initializer from the second string it produces.
     */
    public static final String SUFFIX;

    /**
     * Splits a full name into path segments. indexOf and lastIndexOf read it literally, while
     * String.split and the split-based methods read it as a regular expression.
     */
    public static final String SEPARATOR = "";
    /**
     * Ends the base part of a segment; the index part follows it. quoteIfNotNumeric and joinPath
     * also put it on both sides of a value.
     */
    public static final String PREFIX = "";
    /**
     * Built from TEXTS[41] after TEXTS is filled. DecimalFormat is not synchronized, so
     * formatNumber calls on several threads share one instance without any locking.
     */
    private static final DecimalFormat NUMBER_FORMAT;
    /**
     * Holds 42 entries, indices 0 to 41, used by index as regular expressions, operator tokens and
     * keywords. Reordering the initializer's output would change the meaning of every index.
     */
    private static final String[] TEXTS;

    /**
     * Keeps the class from being instantiated; every member is static.
     */
    private RamlUtils() {
    }

    /**
     * Extracts the base name from the last segment of a given name, stripping
     * off the part after the first marker.
     *
     * @param name the full name to process
     * @return the portion before any marker
     */
    public static String baseName(String name) {
        // Written symbolically, with S for the separator and P for the marker, the name A S B P 1
        // gives the segment B P 1 and then the base B.
        String suffix = name;
        // A result of -1 means the name has no separator, so the whole name counts as its last
        // segment.
        int index = suffix.lastIndexOf(SEPARATOR);
        if (index != -1) {
            suffix = suffix.substring(index + 1);
        }
        // The cut is at the first marker in the segment, so any later markers are dropped along
        // with the index part.
        index = suffix.indexOf(PREFIX);
        if (index == -1) {
            return suffix;
        } else {
            return suffix.substring(0, index);
        }
    }

    /**
     * Returns the last segment (after a separator) of a given name if there is
     * one; otherwise returns the original name.
     *
     * @param name the full name
     * @return the last segment or the full name when no separator is present
     */

    public static String lastSegment(String name) {
        // Unlike baseName, this keeps the index part: A S B P 1 gives B P 1.
        String suffix = name;
        int index = suffix.lastIndexOf(SEPARATOR);
        if (index == -1) {
            return suffix;
        } else
            suffix = suffix.substring(index + 1);

        return suffix;
    }

    /**
     * Finds the child node with the given name.
     * <p>
     * The children returned by the parent for the provided key are searched
     * for one whose name equals the requested name.
     *
     * @param parent the parent node to search within
     * @param name   the expected full name of the child node
     * @param key    the key used to select candidate children
     * @return the matching child node or null when not found
     */

    public static Node2 findMatchingNode(Node2 parent, String name, String key) {

        // Children are first narrowed by key, which findNode sets to the base name, and then
        // compared on their full names. The first equal name is returned and any later duplicates
        // are never seen.
        List<Node2> args = parent.getChildNodes(key);

        for (Iterator<Node2> it = args.iterator(); it.hasNext(); ) {
            Node2 core = it.next();
            if (core.getName().equals(name)) {
                return core;
            }
        }
        return null;
    }

    /**
     * Convenience overload that derives the search key from the base name of
     * the requested node.
     *
     * @param parent the parent node to search within
     * @param name   the expected full name of the child node
     * @return the matching child node or null when not found
     */
    public static Node2 findNode(Node2 parent, String name) {
        // For A S B P 1 the children under key B are searched for one whose full name is A S B P
        // 1.
        return findMatchingNode(parent, name, baseName(name));
    }

    /**
     * Returns the list of child node names for a given prefix, scanning all
     * matching children under the parent.
     *
     * @param parent the parent node whose children are examined
     * @param prefix the prefix used to select children
     * @return a list of child names
     */

    public static List<String> listNames(Node2 parent, String prefix) {
        // Returns a new list, so callers may change it even when childrenOf returned an immutable
        // empty list.
        List<String> result = new ArrayList<String>();
        List<Node2> elements = childrenOf(parent, prefix);
        for (Iterator<Node2> it = elements.iterator(); it.hasNext(); ) {
            Node2 core = it.next();
            result.add(core.getName());
        }

        return result;
    }

    /**
     * Computes the set of possible completions for a partial name based on the
     * existing children of the provided node.
     * <p>
     * For each candidate derived from the parent prefix, resolves the matching
     * child and appends the last segment of the partial name. If no matching
     * child exists, a fallback completion based on the first candidate is
     * produced.
     *
     * @param parent  the parent node whose children are examined
     * @param partial the partial name based on which completions are computed
     * @return a list of suggested full names
     */

    public static List<String> completeNames(Node2 parent, String partial) {
        List<String> result = new ArrayList<String>();

        // The candidates come from the parent path of partial, so for A S B P 1 the children
        // selected by A are listed.
        List<String> keys = candidateNames(parent, partial);
        List<Node2> matches = new ArrayList<Node2>();
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            // Each candidate is looked up again by its own base name, and a candidate with no such
            // child is dropped.
            Node2 match = findMatchingNode(parent, key, baseName(key));
            if (match != null) {
                matches.add(match);
            }
        }
        // Every completion is a matched child's full name followed by the separator and the last
        // segment of partial.
        String suffix = lastSegment(partial);
        for (Iterator<Node2> it = matches.iterator(); it.hasNext(); ) {
            Node2 c = it.next();
            String name = c.getName() + SEPARATOR + suffix;
            result.add(name);
        }

        // The fallback runs only when no candidate matched. keys is not empty at this point,
        // because candidateNames applies the same startsWith test with the same prefix and adds
        // one entry when its own list would otherwise be empty.
        String pref = baseName(parentPath(partial));
        if (matches.size() == 0 && parent.getName().startsWith(pref)) {
            String completion = keys.get(0) + SEPARATOR + suffix;
            result.add(completion);
        }
        return result;
    }

    /**
     * Removes candidate names whose structure differs from the provided partial
     * name, keeping only compatible entries.
     * <p>
     * Differences considered include token count mismatches, differing marked
     * segments and differing base names.
     *
     * @param partial    the partial name used as a template
     * @param candidates the list of candidate names to filter
     */

    public static void removeMismatched(String partial, List<String> candidates) {
        // A null or empty list is left as it is.
        if (candidates == null || candidates.isEmpty())
            return;
        String[] parts = partial.split(SEPARATOR);
        List<String> forRemove = new ArrayList<String>();
        for (Iterator<String> it = candidates.iterator(); it.hasNext(); ) {
            String candidate = it.next();
            String[] candidateParts = candidate.split(SEPARATOR);
            // Names with a different number of segments never fit the template and are dropped at
            // once.
            if (parts.length != candidateParts.length) {
                forRemove.add(candidate);
                continue;
            }
            for (int i = 0; i < parts.length; i++) {
                String p1 = parts[i];
                String p2 = candidateParts[i];
                // When the partial segment has an index part, and the text after its marker is not
                // the marker itself, the candidate segment must equal it exactly.
                int n = p1.indexOf(PREFIX);
                if (n != -1 && !PREFIX.equals(p1.substring(n + 1))) {
                    if (!p2.equals(p1)) {
                        forRemove.add(candidate);
                    }
                }
                // The base parts are compared in every case. A candidate may be queued several
                // times, and removeAll also deletes every equal duplicate in the list.
                if (!sameBase(p2, p1))
                    forRemove.add(candidate);
            }
        }
        candidates.removeAll(forRemove);
    }

    /**
     * Compares two tokens by their base parts, ignoring everything after the
     * first marker.
     *
     * @param a the left token
     * @param b the right token
     * @return true if the base parts are identical
     */

    public static boolean sameBase(String a, String b) {
        // Each token is cut at its first marker before comparing, so the order of the two
        // arguments does not change the result.
        String aa = b;
        int n = b.indexOf(PREFIX);
        if (n != -1) {
            aa = b.substring(0, n);
        }
        String bb = a;
        n = a.indexOf(PREFIX);
        if (n != -1) {
            bb = a.substring(0, n);
        }
        return bb.equals(aa);
    }

    /**
     * Produces candidate names for a partial identifier by looking at children
     * of the parent path, falling back to the name of the source node itself.
     *
     * @param source  the node providing base children
     * @param partial the partial name to expand
     * @return a list of candidate names
     */

    public static List<String> candidateNames(Node2 source, String partial) {
        // The parent path of partial both selects the children to list and supplies the base name
        // tested in the fallback.
        String parentName = parentPath(partial);
        String posibleNamePart = baseName(parentName);

        List<String> result = listNames(source, parentName);
        if (result.size() == 0 && source.getName().startsWith(posibleNamePart)) {
            // The fallback expects the source name to contain the marker. With none, indexOf
            // returns -1 and substring throws StringIndexOutOfBoundsException.
            String completion = source.getName().substring(0,
                    source.getName().indexOf(PREFIX));
            result.add(completion);
        }
        return result;
    }

    /**
     * Returns the parent path part of a fully-qualified name (prefix before the
     * last separator).
     *
     * @param name the full name
     * @return the parent path or the original name if no separator is present
     */

    public static String parentPath(String name) {
        // A S B P 1 gives A. A name with no separator is returned whole, not as an empty string.
        String suffix = name;
        int index = suffix.lastIndexOf(SEPARATOR);
        if (index != -1)
            suffix = suffix.substring(0, index);
        return suffix;
    }

    // Selects children by the last segment, using its index part when one is given
    public static List<Node2> childrenOf(Node2 source, String prefix) {
        List<Node2> result;
        // Only the last segment of prefix is used, so any leading path in prefix does not affect
        // the selection.
        String sufix = lastSegment(prefix);

        int n = sufix.indexOf(PREFIX);
        if (n > -1) {
            String param = sufix.substring(0, n);
            // replaceFirst reads base plus marker as a regular expression, and what remains after
            // removing it is the index part.
            String index = sufix.replaceFirst(param + PREFIX, "");
            // An empty index part, or one that still contains a separator, falls back to all
            // children with that base.
            if ("".equals(index) || index.contains(SEPARATOR)) {
                result = source.getChildNodes(param);
            } else
                result = source.findChildNodes(param, index);
        } else {
            result = source.getChildNodes(sufix);
        }
        // A null result becomes an immutable empty list, so callers cannot add to what this
        // returns.
        if (result == null)
            result = Collections.emptyList();
        return result;
    }

    /**
     * True when either compact form begins with the other, so a shorter template matches any
     * longer id with the same leading base parts, and the reverse also holds.
     */
    public static boolean matchesTemplate(String nodeId, String prefix) {
        String node = initials(nodeId);
        String prefixAbbreviation = initials(prefix);
        return node.startsWith(prefixAbbreviation)
                || prefixAbbreviation.startsWith(node);
    }

    /**
     * Produces a compact form of a path by joining the base part of each
     * segment.
     *
     * @param id the path to summarize
     * @return the compact form
     */
    private static String initials(String id) {
        // Each segment contributes only the text before its first marker, followed by a separator.
        StringBuilder result = new StringBuilder();
        for (String part : id.split(SEPARATOR)) {
            result.append(part.split(PREFIX)[0]).append(SEPARATOR);
        }
        // The substring drops the single character appended after the last segment; an empty
        // builder gives an empty string.
        return result.length() > 0 ? result.toString().substring(0, result.length() - 1)
                : "";
    }

    // Children whose names match the given template
    public static List<Node2> listMatching(Node2 source, String template) {
        // Children are preselected by the template's base name and then filtered one by one with
        // matchesPattern.
        List<Node2> result = new ArrayList<Node2>();

        List<Node2> items = source.getChildNodes(baseName(template));
        for (Node2 item : items) {
            if (matchesPattern(item.getName(), template)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * An id matches when it has the same number of segments and each of its segments has exactly a
     * base and an index part. The bases must be equal. The indexes must also be equal, except when
     * the template segment has no index part or the index part is the marker itself, which matches
     * any index.
     */
    protected static boolean matchesPattern(String id, String template) {
        String[] idParts = id.split(SEPARATOR);
        String[] templateParts = template.split(SEPARATOR);

        if (idParts.length == templateParts.length)
            for (int i = 0; i < idParts.length; i++) {
                String[] pair = idParts[i].split(PREFIX);
                String[] pair2 = templateParts[i].split(PREFIX);
                if (pair.length != 2)
                    return false;

                if (!pair[0].equals(pair2[0]))
                    return false;
                if (pair2.length > 1)
                    if (!PREFIX.equals(pair2[1]) && !pair2[1].equals(pair[1]))
                        return false;
            }
        else
            return false;

        return true;
    }

    /**
     * Only a ListComponent is searched, and it returns true at the first item whose attr value
     * equals val. Null or any other component type gives false.
     */
    protected static boolean hasValue(Component<?> c, String attr, String val) {
        if (c == null)
            return false;
        if (c instanceof ListComponent) {
            List<Item> items = ((ListComponent) c).getItems();
            for (Item item : items) {
                Attribute valAttr = item.getAttribute(attr);
                if (valAttr != null) {
                    if (valAttr.getValue().equals(val))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * The result is capture group 1 followed by capture group 2 plus one, so text outside the
     * match is dropped. Captures X and 9 give X10. A key that does not match comes back unchanged.
     * A group 2 outside the int range throws NumberFormatException.
     */
    public static String incrementSuffix(String key) {
        Pattern pattern = Pattern.compile(TEXTS[7]);
        Matcher matcher = pattern.matcher(key);

        if (matcher.find()) {
            String prefix = matcher.group(1);
            int number = Integer.valueOf(matcher.group(2));
            number += 1;
            return prefix + number;
        } else {
            return key;
        }
    }

    // Rebuilds the name with the last segment's base part followed by the new value
    public static String replaceLastSegment(String name, String newLast) {
        // A S B P 1 with new value 2 gives A S B P 2. For a name with no separator, parentPath
        // returns the whole name, so B P 1 becomes B P 1 S B P 2.
        String nameItem = baseName(name);
        String last = nameItem + PREFIX + newLast;

        String prefix = parentPath(name);
        return prefix + SEPARATOR + last;
    }

    public static String makeUniqueName(Node2 source, String target,
                                        String param) {
        // target must contain the marker, and its base part must occur in the source name at a
        // position of at least 1. Otherwise indexOf or substring throws.
        String base = source.getName();
        // cut the node name just before the part matching the target's base
        int n = base.indexOf(target.substring(0, target.indexOf(PREFIX)));
        // The end index n - 1 also drops the character just before the matched base.
        String alias = base.substring(0, n - 1);
        alias = alias + PREFIX + param + PREFIX + source.getInstanceId();
        return alias;
    }

    public static boolean hasSeparator(String trim) {
        return trim.lastIndexOf(SEPARATOR) != -1;
    }

    /**
     * A space follows every entry, the last one included; an empty list gives an empty string.
     */
    public static String joinWithSpaces(List<String> errors) {
        StringBuffer res = new StringBuffer();
        for (String error : errors) {
            res.append(error);
            res.append(" ");
        }
        return res.toString();
    }

    // True if any entry of the list component has a non-empty value for attr
    public static boolean hasNonEmptyValue(Node2 node, String id, String attr) {
        // Unlike hasValue, this reads getEntries rather than getItems, and it keeps scanning after
        // the first hit. That does not change the result.
        boolean res = false;
        Component<?> c = node.getComponent(id);
        if (c != null) {
            if (c instanceof ListComponent) {
                List<Item> items = ((ListComponent) c).getEntries();
                for (Item item : items) {
                    Attribute valAttr = item.getAttribute(attr);
                    if (valAttr != null) {
                        if (!valAttr.getValue().isEmpty()) {
                            res = true;
                        }
                    }
                }
            }
        }
        return res;
    }

    // Sets the value when checkValue is null or equals the current value
    public static void setValueIfEquals(Node2 c, String attr, String value,
                                        String checkValue) {
        // Nothing happens when the node lacks the attribute. A null checkValue sets the value
        // unconditionally.
        Attribute a = c.getAttribute(attr);
        if (a != null) {
            if (checkValue == null) {
                a.setValue(value);
            } else {
                if (a.getValue().equals(checkValue))
                    a.setValue(value);
            }
        }
    }

    /**
     * The ordering operators parse both sides with Integer.parseInt and throw
     * NumberFormatException on non-integers. The equality operators compare the strings as text,
     * and an operator matching none of the checks yields true.
     */
    public static boolean compareValues(String left, String oper, String right) {
        if ("".equals(oper)) {
            if (Integer.parseInt(left) > Integer.parseInt(right)) {
                return true;
            } else {
                return false;
            }
        }
        if ("".equals(oper)) {
            if (Integer.parseInt(left) < Integer.parseInt(right)) {
                return true;
            } else {
                return false;
            }
        }
        if (TEXTS[38].equals(oper)) {
            if (Integer.parseInt(left) >= Integer.parseInt(right)) {
                return true;
            } else {
                return false;
            }
        }
        if (TEXTS[39].equals(oper)) {
            if (Integer.parseInt(left) <= Integer.parseInt(right)) {
                return true;
            } else {
                return false;
            }
        }
        if (TEXTS[40].equals(oper)) {
            return left.equals(right);
        }
        if (TEXTS[37].equals(oper)) {
            return !left.equals(right);
        }

        return true;
    }

    public static Map<String, String> parseParameters(String command) {
        // Each match of TEXTS[5] adds group 1 as key and group 2 as value. A repeated key keeps
        // its last value, and the HashMap keeps no order.
        Map<String, String> parameters = new HashMap<String, String>();
        Pattern pattern = Pattern.compile(TEXTS[5]);
        Matcher matcher = pattern.matcher(command);

        while (matcher.find()) {
            parameters.put(matcher.group(1), matcher.group(2));
        }
        return parameters;
    }

    public static String substitute(String target, Map<String, String> params) {

        // Each segment is rewritten on its own and the segments are joined again with the
        // separator, so the segment count never changes.
        String[] items = target.split(SEPARATOR);
        for (int i = 0; i < items.length; i++) {
            String[] pair = items[i].split(PREFIX);
            if (pair.length == 1 || pair.length == 2 && "".equals(pair[1])) {
                // Without an index part, the value is looked up by the segment's base. A missing
                // key makes string concatenation append the text null.
                items[i] = pair[0] + PREFIX + params.get(pair[0]);
            } else if (pair.length == 2) {
                // Otherwise the index part, with TEXTS[16] removed and trimmed, is the key, and
                // the segment is replaced only when params has that key. Segments that split into
                // more than two parts stay as they are.
                String key = pair[1].replace(TEXTS[16], "")
                        .replace("", "").trim();
                if (params.containsKey(key)) {
                    items[i] = pair[0] + PREFIX + params.get(key);
                }
            }
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            result.append(items[i]);
            if (i < items.length - 1) {
                result.append(SEPARATOR);
            }
        }
        return result.toString();
    }

    public static String lookupParameter(String command, String name) {
        // Returns null when the command has no such parameter.
        Map<String, String> parameters = parseParameters(command);
        return parameters.get(name);
    }

    public static boolean applyReplacements(String pattern, String pattern2,
                                            String value) {
        String key = pattern2;
        String out = "";
        // Parameter values come from pattern2, while pattern supplies the segments that become the
        // regular expression.
        Map<String, String> parameters = parseParameters(key);
        String[] items = pattern.split(SEPARATOR);
        for (int i = 0; i < items.length; i++) {
            String[] pair = items[i].split(PREFIX);
            String left = pair[0];
            String right = pair.length > 1 ? pair[1] : "";
            if ("".equals(right)) {
                right = TEXTS[22];
            } else {
                // The index part is replaced by the parameter named after the base when it equals
                // TEXTS[23] followed by the base and the marker. TEXTS[24] is used when that
                // parameter is missing or empty.
                if (right.isEmpty()
                        || (TEXTS[23] + left + PREFIX).equals(right)) {
                    String tmp = parameters.get(left);
                    if (tmp != null && !tmp.isEmpty()) {
                        right = tmp;
                    } else
                        right = TEXTS[24];
                }
            }
            // Each segment is added with a trailing separator, and the last character is removed
            // before compiling. Bases and values go into the expression unescaped, so they act as
            // regex syntax, and matches() requires the whole of value to fit.
            out = out + left + PREFIX + right + SEPARATOR;
        }
        // проверяем полученный шаблон на возможность применения к строке value
        if (java.util.regex.Pattern
                .compile(out.substring(0, out.length() - 1)).matcher(value)
                .matches())
            return true;
        return false;
    }

    public static String replaceOnce(String command, String from, String val) {
        String content = command;
        // from must occur in command. Otherwise indexOf returns -1 and substring throws, and only
        // the first occurrence is replaced.
        int n = content.indexOf(from);
        String left = content.substring(0, n);
        String right = content.substring(n + from.length());
        StringBuffer buf = new StringBuffer();
        buf.append(left).append(val).append(right);
        return buf.toString();
    }

    public static String stripMarkers(String input, String value) {
        // value and then TEXTS[27] must both be present, because each replaceOnce call throws when
        // its text is absent.
        input = replaceOnce(input, value, "");
        return replaceOnce(input, TEXTS[27], "");
    }

    public static String substituteAttribute(String code, Attribute attr) {
        // A null attribute leaves code unchanged.
        if (attr != null)
            code = appendIfMissing(code, attr.getValue());
        return code;
    }

    public static String appendIfMissing(String code, String param) {
        // A code ending with the separator (after trimming) always gets the parameter appended.
        if (code.trim().endsWith(SEPARATOR)) {
            return joinPath(param, code, SEPARATOR);
        }

        // A code with a marker but no separator also gets it appended; any other code is returned
        // as it is.
        if (code.indexOf(SEPARATOR) == -1 && code.indexOf(PREFIX) != -1) {
            code = joinPath(param, code, SEPARATOR);
        }
        return code;
    }

    public static String tailAfterSeparator(String value) {
        String result = null;
        if (value != null) {
            // Yields null when value is null, has no separator, or has its only last separator at
            // position 0.
            int ind = value.lastIndexOf(SEPARATOR);
            if (ind > 0 && ind < value.length())
                result = value.substring(ind + 1);
        }

        return result;
    }

    // Returns the text between the two last markers, or null
    public static String betweenSeparators(String value) {
        String result = null;
        if (value != null) {
            int ind1 = value.lastIndexOf(SEPARATOR);
            int ind2 = value.lastIndexOf(SEPARATOR);

            if (ind1 > -1 && ind1 < ind2)
                result = value.substring(ind1 + 1, ind2);
        }
        return result;
    }

    public static String beforeLastSeparator(String value) {
        String result = null;
        if (value != null) {
            // Null when the separator is absent or occurs last at position 0.
            int ind = value.lastIndexOf(SEPARATOR);
            if (ind > 0)
                result = value.substring(0, ind);
        }
        return result;
    }

    // Appends param1 to id; non-numeric values are enclosed in markers
    private static String joinPath(String param1, String id, String separator) {
        // A null param1 returns id unchanged. A number is appended bare after the separator, and
        // any other value is appended between two markers.
        StringBuilder result = new StringBuilder(id);
        if (param1 != null) {
            if (isNumber(param1)) {
                result.append(separator).append(param1);
            } else
                result.append(separator).append(PREFIX).append(param1).append(PREFIX);

        }
        return result.toString();
    }

    public static String stripEmptyGroups(String target) {
        Pattern pattern = Pattern.compile(TEXTS[34]);
        String value = target;
        // The matcher scans the original target while value is rewritten separately, so later
        // matches come from the unmodified text.
        Matcher matcher = pattern.matcher(value);
        while (matcher.find()) {
            String group = matcher.group();
            String before = matcher.group(1);
            String param = matcher.group(2);
            // Numeric parameters and those starting with a separator are left as they are.
            if (isNumber(param) || (param != null && param.startsWith(SEPARATOR))) {
                continue;
            }
            StringBuffer replacement = new StringBuffer();
            replacement.append(before).append(PREFIX).append(param)
                    .append(PREFIX);

            // replace changes every occurrence of the matched text, not only this one.
            value = value.replace(group, replacement.toString());
        }
        // Finally every match of TEXTS[35] is removed from the whole string.
        value = value.replaceAll(TEXTS[35], "");
        return value;
    }

    public static List<String> findAllMatches(String code) {
        Pattern pattern = Pattern.compile(TEXTS[4]);
        Matcher m = pattern.matcher(code);
        List<String> result = new ArrayList<String>();
        // Collects each full match in order of position; overlapping matches are not returned.
        while (m.find()) {
            result.add(m.group());
        }

        return result;
    }

    // Repeatedly wraps matching segments until no pattern matches
    public static String wrapAllSegments(String template) {

        String source = template.trim();
        // Matches of TEXTS[17] are wrapped first, for evaluation, and TEXTS[18] is tried only when
        // none are left. Each call wraps one match and recurses on the new string. The recursion
        // ends only when neither pattern matches, so the wrapped text must not match the same
        // pattern again.
        Pattern firstPattern = Pattern.compile(TEXTS[17]);
        Matcher matcher = firstPattern.matcher(source);
        if (matcher.find()) {
            String id = matcher.group();
            String value = wrapSegment(source, id, true);
            return wrapAllSegments(value);
        }
        Pattern secondPattern = Pattern.compile(TEXTS[18]);
        matcher = secondPattern.matcher(source);
        if (matcher.find()) {
            String id = matcher.group();
            String value = wrapSegment(source, id, false);
            return wrapAllSegments(value);
        }
        return source;
    }

    public static String markInnerMatches(String code) {
        String result = code.trim();
        // Only the first match of TEXTS[26] is handled per call. Within it, the first match of
        // TEXTS[25] is wrapped in markers, and the call recurses while such inner matches are
        // still found.
        Pattern pattern = Pattern.compile(TEXTS[26]);
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            String param = matcher.group();
            String value = new String(param);
            pattern = Pattern.compile(TEXTS[25]);
            matcher = pattern.matcher(value);
            boolean isFound = matcher.find();
            if (isFound) {
                String p = matcher.group();
                value = value.replace(p, PREFIX + p + PREFIX);
            }
            // replace changes every copy of the outer match in result, not only the first.
            result = result.replace(param, value);
            if (isFound) {
                result = markInnerMatches(result);
            }
        }
        return result;
    }

    public static String wrapSegment(String src, String param,
                                     boolean isForEvaluation) {
        StringBuffer replacement = new StringBuffer();
        // For evaluation the text becomes TEXTS[11], the text without its last character
        // (trimmed), TEXTS[13], then the last character. param needs at least one character.
        if (isForEvaluation) {
            replacement.append(TEXTS[11])
                    .append(param.substring(0, param.length() - 1).trim())
                    .append(TEXTS[13])
                    .append(param.substring(param.length() - 1));
            return src.replace(param, replacement);
        }
        // Otherwise the first and last characters stay outside TEXTS[10] and TEXTS[12], with the
        // trimmed middle between them. A param shorter than two characters makes substring throw.
        replacement.append(param.substring(0, 1)).append(TEXTS[10])
                .append(param.substring(1, param.length() - 1).trim())
                .append(TEXTS[12])
                .append(param.substring(param.length() - 1));
        return src.replace(param, replacement);
    }

    public static String formatNumber(String value) {
        // Only values accepted by isNumber are reformatted; others are returned unchanged.
        if (isNumber(value)) {
            value = NUMBER_FORMAT.format(Double.parseDouble(value));
        }
        return value;
    }

    public static String quoteIfNotNumeric(String str) {
        // Values that are not numbers, and the marker itself, are put between markers.
        if (PREFIX.equals(str) || !isNumber(str)) {
            str = PREFIX + str + PREFIX;
        }
        return str;
    }

    public static boolean isNumber(String str) {
        String sr = str != null ? str.trim() : str;

        // Null, blank and marker-only values fail first. The pattern is then applied to the
        // untrimmed string, so surrounding whitespace is judged by TEXTS[21].
        return sr != null && !sr.isEmpty() && !PREFIX.equals(sr) && !PREFIX.equals(sr)
                && str.matches(TEXTS[21]);
    }

    public static boolean isGreaterThan(String left, String right) {
        boolean resultIsCalculated = false;
        boolean result = false;

        // Two numbers are compared as doubles.
        if (isNumber(left) && isNumber(right)) {
            return Double.parseDouble(left) > Double.parseDouble(right);
        }
        // Two version strings are compared numerically only when their suffixes are equal. replace
        // removes every occurrence of the suffix text before parsing.
        if (isVersion(left) && isVersion(right)) {
            String leftSuffix = versionSuffix(left);
            String rightSuffix = versionSuffix(right);
            if (leftSuffix.equals(rightSuffix)) {
                resultIsCalculated = true;
                left = left.replace(leftSuffix, "").trim();
                right = right.replace(rightSuffix, "").trim();
                if (Double.parseDouble(left) > Double.parseDouble(right)) {
                    result = true;
                }
            }
        }
        // Any other case falls back to lexicographic String.compareTo.
        if (!resultIsCalculated) {
            if (left.compareTo(right) > 0) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isVersion(String right) {
        // Requires a whole-string match, and a null argument throws.
        return right.matches(TEXTS[33]);
    }

    // Part after the leading digits and dots; the whole string if there is none
    public static String versionSuffix(String left) {
        // 12.3rc gives rc. A string that starts with a non-digit, or holds only digits and dots,
        // keeps suffixStart at 0 and is returned whole.
        int suffixStart = 0;
        for (int i = 0; i < left.length(); i++) {
            if ('.' != left.charAt(i) && !Character.isDigit(left.charAt(i))) {
                suffixStart = i;
                break;
            }
        }
        return left.substring(suffixStart);
    }

    public static ParamArray findComponent(Node2 source, String id) {
        // Returns null both when the id is absent and when the component is some other type.
        Component<?> c = source.getComponent(id);
        if (c != null && c instanceof ParamArray)
            return (ParamArray) c;
        return null;
    }

    public static Attribute firstItem(ParamArray c, String prefix) {
        List<Attribute> data = c.getAttributes();
        // A null or empty prefix keeps all attributes, so the first attribute is returned.
        List<Attribute> selectedItems = selectByIndex(data, prefix);
        if (selectedItems.isEmpty())
            return null;
        return selectedItems.get(0);
    }

    public static ListComponent findListComponent(Node2 source, String id) {
        Component<?> c = source.getComponent(id);
        if (c != null && c instanceof ListComponent)
            return (ListComponent) c;
        return null;
    }

    public static Item firstOf(Node2 source, String id, String match) {
        // Returns the first selected item or null, so an out-of-range index gives null rather than
        // an exception.
        List<Item> items = listOf(source, id, match);
        if (items.isEmpty())
            return null;
        return items.get(0);
    }

    public static List<Attribute> itemsOf(Node2 source, String id, String prefix) {
        // A missing or differently typed component gives an immutable empty list.
        ParamArray c = findComponent(source, id);
        if (c == null)
            return Collections.emptyList();
        return selectByIndex(c.getAttributes(), prefix);
    }

    public static List<Item> listOf(Node2 source, String id, String prefix) {
        // A missing or differently typed component gives an immutable empty list.
        ListComponent c = findListComponent(source, id);
        if (c == null)
            return Collections.emptyList();
        return selectByIndex(c.getItems(), prefix);
    }


    public static <T> List<T> selectByIndex(List<T> items, String prefix) {
        // A null or empty prefix returns the same list object, not a copy.
        if (prefix == null || "".equals(prefix))
            return items;
        List<T> result = new ArrayList<T>();
        // Otherwise prefix must parse as an integer or NumberFormatException is thrown. Index 2 on
        // three items selects the third, and an out-of-range index gives an empty list.
        int index = Integer.parseInt(prefix);
        if (index > -1 && index < items.size()) {
            result.add(items.get(index));
        }
        return result;
    }

    public static String generateName(Node2 source, String prefix, String keyName) {
        // Passes the same fixed key as nextName, so the two methods behave alike.
        return allocateNameFor(source, prefix, keyName, "");
    }

    public static String nextName(Node2 source, String prefix, String keyName) {
        return allocateNameFor(source, prefix, keyName, "");
    }

    // Returns keyName if it is usable, otherwise the first free derived name
    public static String allocateNameFor(Node2 source, String prefix, String keyName, String key) {
        // Only children selected by prefix whose parent path equals that of keyName count as
        // taken.
        Set<String> names = collectSiblingNames(source, parentPath(keyName), prefix);
        String result = keyName;
        // keyName is used as given only when it contains a placeholder and is free.
        if (hasPlaceholder(result) && !names.contains(result))
            return result;
        // Otherwise its last index part becomes key, and incrementSuffix is applied until the name
        // is not taken.
        result = replaceLastSegment(result, key);
        while (names.contains(result)) {
            result = incrementSuffix(result);
        }
        return result;
    }

    public static Set<String> collectSiblingNames(Node2 source, String prefix,
                                                  String keyId) {
        Set<String> names = new HashSet<String>();
        // keyId selects the children and prefix is compared with each child's parent path.
        List<Node2> children = childrenOf(source, keyId);
        for (Node2 got : children) {
            String param = parentPath(got.getName());
            if (prefix.equals(param)) {
                names.add(got.getName());
            }
        }
        return names;
    }

    public static boolean hasPlaceholder(String name) {
        // find succeeds on a match anywhere in the name, not only on the whole name.
        Pattern pattern = Pattern.compile(TEXTS[28]);
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public static void addIfAbsent(Node2 source, String attr, String val) {
        // An existing attribute keeps its current value.
        Attribute type = source.getAttribute(attr);
        if (type == null) {
            type = new Attribute(attr, val);
            source.addAttribute(type);
        }
    }

    public static void markAll(Node2 source, String name) {
        // Every node of the subtree is marked first and then the source node itself.
        List<Node2> subNodesTree = source.getSubtree().getNodes();
        for (Node2 node : subNodesTree) {
            node.mark(name);
        }
        source.mark(name);
    }

    public static boolean isPlain(String value) {
        return value != null && value.indexOf(PREFIX) == -1 && value.indexOf(SEPARATOR) == -1;
    }

    public static boolean containsMarker(String value) {
        return value != null && value.indexOf(PREFIX) > -1;
    }

    public static boolean containsKeyword(String value) {
        // A null value throws NullPointerException.
        if ((value.indexOf(TEXTS[9])) > -1) {
            return true;
        } else
            return false;
    }

    public static String joinWords(List<String> words, boolean skipSeparators) {
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            // Tokens equal to TEXTS[6] are left out only when skipSeparators is set.
            if (skipSeparators && isSeparatorToken(word)) {
                continue;
            }
            builder.append(" ").append(word);
        }
        return builder.toString().trim();
    }

    // Replaces successive matches in target with the token groups of source
    public static String applyReplacementsTo(String target, String source) {
        String value = target;
        // Each group replaces the next remaining match of TEXTS[15]. Groups left over after the
        // matches run out change nothing. replaceFirst reads dollar signs and backslashes in a
        // group as replacement syntax.
        for (String part : splitGroups(tokenize(source), true)) {
            value = value.replaceFirst(TEXTS[15], part);
        }
        return value;
    }

    public static String formatLines(List<String> lines) {
        StringBuilder result = new StringBuilder();
        // structural records that the last thing written was a filler for a run of ordinary lines,
        // and separator records that the previous token was a separator.
        boolean structural = false;
        boolean separator = false;
        for (String line : lines) {
            // These tokens are copied through and start a new run.
            if (isStructural(line) || isModifier(line)
                    || isEmptyMarker(line)) {
                result.append(" ").append(line);
                structural = false;
                continue;
            }
            if (isSeparatorToken(line)) {
                result.append(" ").append(line).append(PREFIX);
                structural = false;
                separator = true;
                continue;
            }
            // A run of ordinary lines is written as one filler. After a separator it is TEXTS[1],
            // TEXTS[0] and TEXTS[3]; otherwise it is a space and TEXTS[2]. The lines themselves
            // are not written.
            if (!structural) {
                if (separator) {
                    result.append(TEXTS[1]).append(TEXTS[0])
                            .append(TEXTS[3]);
                    separator = false;
                } else {
                    result.append(" ").append(TEXTS[2]);
                }
                structural = true;
            }
        }
        return result.toString().trim();
    }

    private static List<String> splitGroups(List<String> tokens,
                                            boolean skipSeparators) {
        List<String> result = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (String token : tokens) {

            // A structural, modifier or empty-marker token closes the current group and adds it
            // even when empty, so applyReplacementsTo can consume a match with an empty string.
            if (isStructural(token) || isModifier(token)
                    || isEmptyMarker(token)) {
                result.add(current.toString().trim());
                current = new StringBuilder();
                continue;
            }
            if (skipSeparators && isSeparatorToken(token)) {
                continue;
            }
            current.append(" ").append(token);
        }
        // A trailing group is added only if any token was appended after the last break.
        if (current.length() > 0) {
            result.add(current.toString().trim());
        }
        return result;
    }

    // Even parts are split into tokens, odd parts are kept whole inside markers
    public static List<String> tokenize(String value) {
        List<String> result = new ArrayList<String>();
        // After splitting on the marker, even-indexed parts lie outside markers and odd-indexed
        // parts lie inside them. An unpaired final marker leaves its tail treated as inside.
        String[] parts = value.split(PREFIX);
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0) {
                // Outside parts are split on the regular expression TEXTS[8], and blank tokens are
                // dropped while kept tokens stay untrimmed.
                String[] tokens = parts[i].split(TEXTS[8]);
                for (String token : tokens) {
                    if (!"".equals(token.trim())) {
                        result.add(token);
                    }
                }
            } else {
                // Inside parts stay whole and are wrapped in markers again.
                result.add(PREFIX + parts[i]
                        + PREFIX);
            }
        }
        return result;
    }


    public static boolean isStructural(String token) {
        // These tokens break groups in splitGroups and are passed through unchanged by
        // formatLines.
        return TEXTS[29].equals(token) || TEXTS[31].equals(token)
                || TEXTS[32].equals(token)
                || TEXTS[30].equals(token) || "".equals(token)
                || "".equals(token);
    }


    public static boolean isModifier(String token) {
        // Handled like structural tokens by formatLines and splitGroups.
        return TEXTS[20].equals(token) || TEXTS[19].equals(token);
    }


    public static boolean isEmptyMarker(String token) {
        return "".equals(token)
                || "".equals(token);
    }


    public static boolean isSeparatorToken(String token) {
        return TEXTS[6].equals(token);
    }


    public static boolean isInteger(String word) {
        // Any exception, including the one parseInt throws on null or on a value outside the int
        // range, yields false.
        try {
            Integer.parseInt(word);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public static boolean isEmptyValue(String value) {
        return "".equalsIgnoreCase(value);
    }

    public static boolean isReservedValue(String value) {
        // The comparison ignores case.
        return TEXTS[36].equalsIgnoreCase(value);
    }

    public static boolean isSpecialValue(String value) {
        // The comparison ignores case.
        return TEXTS[14].equalsIgnoreCase(value);
    }

    // Replaces an empty list component with an empty parameter array of the same name
    public static void ensureItemNode(String prefix, Node2 source) {
        // Only a ListComponent with no items is replaced; a non-empty list or any other type stays
        // as it is. Removing before adding leaves one component under that name.
        if (source.getComponent(prefix) instanceof ListComponent
                && findListComponent(source, prefix).getItems().isEmpty()) {
            source.removeComponent(prefix);
            ParamArray c = new ParamArray();
            c.setName(prefix);
            source.addComponent(c);
        }
    }

    public static int allocateId(Set<Integer> holes, int start, int max) {
        // The id is the first value from start upward that is not in holes, capped at max and then
        // added to holes. For holes {3,4} and start 3 with max 10, the result is 5 and holes
        // becomes {3,4,5}. With max 4, the 5 is capped to 4 even though 4 is already present.
        int id = start;
        while (true) {
            if (!holes.contains(id)) {
                break;
            }
            id++;
        }
        if (id >= max)
            id = max;
        holes.add(id);
        return id;
    }


    // Decodes the string table
    static {
        // Each pass turns the current character array into a string by XOR with a key that repeats
        // every five positions, and interns it. The first pass fills innerToken, the second fills
        // suffix, and the following passes fill s[0] to s[41] in order.
        String[] s = new String[42];
        String innerToken = null;
        String suffix = null;
        char c;
        int index = 41;
        char[] data;
        String java = "";
        while (true) {
            data = java.toCharArray();
            for (int i = 0; i < data.length; i++) {

                switch (i % 5) {
                    case 0:
                        c = 103;
                        break;
                    case 1:
                        c = 21;
                        break;
                    case 2:
                        c = 91;
                        break;
                    case 3:
                        c = 118;
                        break;
                    default:
                        c = 50;
                }
                data[i] = (char) (data[i] ^ c);
            }
            String value = new String(data).intern();

            if (index == 41) {
                innerToken = value;
                index = 42;
                java = "";
                continue;
            }
            if (index == 42) {
                suffix = value;
                index = -1;
                java = "";
                continue;
            }
            s[index + 1] = value;
            // The pass that stores s[41] runs while index is still 40, and it ends the loop.
            if (index == 40) {
                break;
            }
            index++;
            java = "";
        }
        INNER_TOKEN = innerToken;
        SUFFIX = suffix;
        TEXTS = s;
        // The number format is built last because it needs TEXTS[41].
        NUMBER_FORMAT = new DecimalFormat(TEXTS[41]);
    }
}
