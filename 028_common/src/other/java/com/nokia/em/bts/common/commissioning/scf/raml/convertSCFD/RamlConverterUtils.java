/*
 * Offers stateless helpers for RamlObject trees and for the path-like name strings that identify
 * their nodes. Names are split at separator strings, children are found and filtered by name
 * shape, parameters are read and updated, and expression text is tokenized, matched against
 * regular expressions and rewritten. All fixed pattern and keyword text comes from strings decoded
 * once in the static initializer, so every pattern and keyword method depends on that table being
 * complete when the class loads. Static fields are final and never changed after loading; tree
 * helpers change only the objects passed in or objects reached from them.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlListElement;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RamlConverterUtils {

    public static final String CONSTANT_TEXT;
    private static final String INTERNAL_TEXT;
    private static final String EMPTY = "";
    private static final String BLANK = "";

    /**
     * Filled once by the static block and read by fixed position in the pattern and keyword
     * methods. An entry must keep its slot, because moving it silently changes which regex or
     * keyword a method uses.
     */
    private static final String[] lookupStrings;

    static {
        // Sized for slots 0 to 37, and every slot is assigned below. Index 37 is read by
        // wrapSegment, so the array cannot be made shorter.
        String[] table = new String[38];

        INTERNAL_TEXT = decode("");
        CONSTANT_TEXT = decode("");

        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        table[18] = decode("");
        table[19] = decode("");
        table[20] = decode("");
        table[21] = decode("");
        table[22] = decode("");
        table[23] = decode("");
        table[24] = decode("");
        table[25] = decode("");
        table[26] = decode("");
        table[27] = decode("");
        table[28] = decode("");
        table[29] = decode("");
        table[30] = decode("");
        table[31] = decode("");
        table[32] = decode("");
        table[33] = decode("");
        table[34] = decode("");
        table[35] = decode("");
        table[36] = decode("");
        table[37] = decode("");

        // The field is assigned only after every slot is set, so no method ever reads a partly
        // filled table.
        lookupStrings = table;
    }

    // XORs each character with a key that cycles every five positions.
    private static String decode(String input) {
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 1: mask = 0x34; break;
                case 2: mask = 0x58; break;
                case 3: mask = 0x4C; break;
                case 0: mask = 0x0D; break;
                case 4: mask = 0x52; break;
                default: mask = 0; break;
            }
            chars[i] = (char)(chars[i] ^ mask);
            i++;
        }
        // XOR with the same key is its own inverse, so the transform maps encoded text back and
        // forth with no other state. Interning returns the pooled instance, so equal decoded
        // strings share one object; callers still compare them with equals.
        return new String(chars).intern();
    }

    private RamlConverterUtils() {
    }

    /**
     * Keeps the text after the last separator, then cuts it at the first opening marker. When
     * neither occurs, the whole name is returned unchanged.
     */
    public static String extractBaseName(String name) {
        int index = name.lastIndexOf("");
        String base = index == -1 ? name : name.substring(index + 1);
        int bracket = base.indexOf("");
        return bracket != -1 ? base.substring(0, bracket) : base;
    }

    /**
     * Counterpart of stripLastSegment: one returns what follows the last separator, the other what
     * precedes it. Input without a separator is returned whole by both.
     */
    public static String getLastSegment(String path) {
        int idx = path.lastIndexOf("");
        return idx != -1 ? path.substring(idx + 1) : path;
    }

    /**
     * Scans the list from l(key) in order and returns the first child whose u() equals name, or
     * null if none does. The list is iterated directly, so a null list would throw.
     */
    public static RamlObject findChild(RamlObject parent, String name, String key) {
        List<RamlObject> children = parent.l(key);
        for (RamlObject child : children) {
            if (child.u().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Only the final segment of path selects the children; everything before it is ignored here.
     */
    public static List<String> listChildNames(RamlObject parent, String path) {
        List<String> names = new ArrayList<String>();
        List<RamlObject> children = selectChildren(parent, getLastSegment(path));
        for (RamlObject child : children) {
            names.add(child.u());
        }
        return names;
    }

    /**
     * Candidate names come from listPathNames, and each is resolved to a child under the key taken
     * from its own base name. Unresolved names are dropped. The last segment of path is then
     * appended to each resolved child's u().
     */
    public static List<String> collectMatchingPaths(RamlObject parent, String path) {
        List<String> result = new ArrayList<String>();
        List<String> pathNames = listPathNames(parent, path);
        List<RamlObject> matches = new ArrayList<RamlObject>();

        for (String pathName : pathNames) {
            String key = extractBaseName(pathName);
            RamlObject child = findChild(parent, pathName, key);
            if (null != child) {
                matches.add(child);
            }
        }

        String attr = getLastSegment(path);
        for (RamlObject match : matches) {
            result.add(match.u() + "" + attr);
        }

        // The fallback test repeats the base-name computation in listPathNames. Whenever no child
        // matched but this prefix test holds, pathNames therefore contains either children or the
        // entry that listPathNames added, so get(0) cannot fail on an empty list.
        String base = extractBaseName(stripLastSegment(path));
        if (matches.size() == 0 && parent.u().startsWith(base)) {
            result.add(pathNames.get(0) + "" + attr);
        }
        return result;
    }

    /**
     * Filters candidates in place, so the list must support removal; null or empty lists are left
     * untouched. A candidate is removed when its segment count differs from the query's, or when
     * any segment pair fails the checks below.
     */
    public static void removeNonMatching(String path, List<String> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return;
        }

        String[] queryParts = path.split("");
        List<String> toRemove = new ArrayList<String>();

        for (String candidate : candidates) {
            String[] parts = candidate.split("");
            if (queryParts.length != parts.length) {
                toRemove.add(candidate);
                continue;
            }
            int i = 0;
            while (i < queryParts.length) {
                String left = queryParts[i];
                String right = parts[i];
                int bracket = left.indexOf("");
                // A query segment carrying a qualifier after its marker demands an exact segment
                // match. A bare marker imposes no such requirement.
                if (bracket != -1 && !"".equals(left.substring(bracket + 1)) && !right.equals(left)) {
                    toRemove.add(candidate);
                }
                // Independently of the qualifier check, the parts before the marker must agree.
                // One candidate can therefore be queued more than once; removeAll tolerates that.
                if (!samePrefix(right, left)) {
                    toRemove.add(candidate);
                }
                i++;
            }
        }

        // removeAll drops every list element equal to a queued candidate, including duplicates
        // that were never examined separately.
        candidates.removeAll(toRemove);
    }

    /**
     * Compares only the text before the first marker in each string. A string without the marker
     * is compared whole.
     */
    public static boolean samePrefix(String value, String reference) {
        String first = reference;
        int idx = reference.indexOf("");
        if (idx != -1) {
            first = reference.substring(0, idx);
        }

        String second = value;
        int idx2 = value.indexOf("");
        if (idx2 != -1) {
            second = value.substring(0, idx2);
        }

        return second.equals(first);
    }

    /**
     * Lists child names for the path minus its last segment. If there are none but the parent's
     * u() starts with that part's base name, the parent's own leading text is used as the single
     * name.
     */
    public static List<String> listPathNames(RamlObject parent, String path) {
        String lastSegment = stripLastSegment(path);
        String base = extractBaseName(lastSegment);
        List<String> children = listChildNames(parent, lastSegment);
        if (children.size() == 0 && parent.u().startsWith(base)) {
            children.add(parent.u().substring(0, parent.u().indexOf("")));
        }
        return children;
    }

    public static String stripLastSegment(String path) {
        int idx = path.lastIndexOf("");
        return idx != -1 ? path.substring(0, idx) : path;
    }

    /**
     * With a separator present, the first segment is removed from path to leave the suffix. Either
     * the whole list for the key is returned, or the narrower d(key, suffix) result is.
     */
    public static List<RamlObject> selectChildren(RamlObject parent, String path) {
        List<RamlObject> result = new ArrayList<RamlObject>();
        int idx = path.indexOf("");
        if (idx != -1) {
            String prefix = path.substring(0, idx);
            // replaceFirst treats its first argument as a regex, so regex metacharacters in the
            // prefix change what gets removed.
            String suffix = path.replaceFirst(prefix + "", "");
            String key = extractBaseName(path);
            if ("".equals(suffix) || suffix.contains("")) {
                result = parent.l(key);
            } else {
                List<RamlObject> temp = parent.d(key, suffix);
                // A null lookup result leaves the empty list created above, so callers always get
                // a list.
                if (temp != null) {
                    result = temp;
                }
            }
        } else {
            result = parent.l(path);
        }
        return result;
    }

    /**
     * Keeps children under the path's base-name key whose u() has the same segment structure as
     * path, as judged by sameShape.
     */
    public static List<RamlObject> filterChildren(RamlObject parent, String path) {
        List<RamlObject> result = new ArrayList<RamlObject>();
        List<RamlObject> children = parent.l(extractBaseName(path));

        for (RamlObject child : children) {
            if (sameShape(child.u(), path)) {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Handles only RamlGroup values; any other attribute type, and null, yields false. Returns on
     * the first entry whose parameter named key has exactly the given value. Every entry is cast
     * to RamlEntry.
     */
    protected static boolean hasAttribute(RamlAttribute<?> group, String key, String value) {
        if (null == group) {
            return false;
        }
        if (group instanceof RamlGroup) {
            RamlGroup rg = (RamlGroup) group;
            List<?> entries = rg.i();
            for (Object o : entries) {
                RamlEntry entry = (RamlEntry) o;
                RamlParameter param = entry.g(key);
                if (null != param) {
                    if (param.b().equals(value)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * If group one is "X" and group two is "07", the result is "X8": Integer.valueOf drops leading
     * zeros. Text that does not match is returned unchanged. A group two too large for int throws
     * NumberFormatException.
     */
    public static String incrementSuffix(String name) {
        Pattern pattern = Pattern.compile(lookupStrings[26]);
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            String base = matcher.group(1);
            int number = Integer.valueOf(matcher.group(2)) + 1;
            return base + number;
        }
        return name;
    }

    /**
     * The new text is attached to the base name, so any marker-delimited qualifier on the last
     * segment is dropped before the rebuilt name is joined back to the parent part.
     */
    public static String withInfix(String path, String prefix) {
        String name = extractBaseName(path) + "" + prefix;
        return stripLastSegment(path) + "" + name;
    }

    /**
     * Locates the leading part of path, the text before its first separator, inside node.u(), and
     * keeps everything before it except one character. The replacement and z() are then appended.
     * That leading part must occur at position 1 or later, or substring gets a negative end and
     * throws.
     */
    public static String replaceSegment(RamlObject node, String path, String replacement) {
        String name = node.u();
        String fullPath = name.substring(0, name.indexOf(path.substring(0, path.indexOf(""))) - 1);
        return fullPath + "" + replacement + "" + node.z();
    }

    public static boolean containsDelimiter(String path) {
        return path.lastIndexOf("") != -1;
    }

    /**
     * Every item, the last one included, is followed by a space; an empty list gives an empty
     * string.
     */
    public static String joinWithSpaces(List<String> items) {
        StringBuffer sb = new StringBuffer();
        for (String item : items) {
            sb.append(item).append(" ");
        }
        return sb.toString();
    }

    /**
     * Returns one more than the largest integer parsed from the children's z(), never less than 1.
     * Values 2 and 5 give 6, no children give 1. A non-integer z() throws NumberFormatException.
     */
    public static int nextIndex(RamlObject parent, String key) {
        int next = 1;
        List<RamlObject> children = parent.l(key);
        for (RamlObject child : children) {
            int i = Integer.parseInt(child.z());
            if (i >= next) {
                next = i + 1;
            }
        }
        return next;
    }

    /**
     * Scans every entry without stopping early and is true if any entry's parameter value is
     * non-empty. A missing attribute or a non-group attribute gives false.
     */
    public static boolean hasNonEmptyParam(RamlObject parent, String attrName, String paramName) {
        boolean result = false;
        RamlAttribute<?> attr = parent.e(attrName);
        if (attr != null && attr instanceof RamlGroup) {
            RamlGroup group = (RamlGroup) attr;
            List<?> entries = group.h();
            for (Object o : entries) {
                RamlParameter param = ((RamlEntry) o).g(paramName);
                if (param != null && !param.b().isEmpty()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * A null filter updates unconditionally; otherwise the value changes only when the current
     * value equals filter. A missing parameter is ignored.
     */
    public static void updateParam(RamlObject parent, String key, String value, String filter) {
        RamlParameter param = parent.g(key);
        if (param == null) {
            return;
        }
        if (filter == null || param.b().equals(filter)) {
            param.b(value);
        }
    }

    /**
     * The operator is tested against fixed operator strings in order, and the first match picks
     * the comparison. Ordering operators parse both sides as int and throw NumberFormatException
     * on other text. Equality operators compare text exactly. An unrecognised operator yields
     * true.
     */
    public static boolean compareValues(String left, String operator, String right) {
        if ("".equals(operator)) {
            return Integer.parseInt(left) > Integer.parseInt(right);
        }
        if ("".equals(operator)) {
            return Integer.parseInt(left) < Integer.parseInt(right);
        }
        if (lookupStrings[15].equals(operator)) {
            return Integer.parseInt(left) >= Integer.parseInt(right);
        }
        if (lookupStrings[14].equals(operator)) {
            return Integer.parseInt(left) <= Integer.parseInt(right);
        }
        if (lookupStrings[16].equals(operator)) {
            return left.equals(right);
        }
        if (lookupStrings[13].equals(operator)) {
            return !left.equals(right);
        }
        return true;
    }

    /**
     * Each regex hit contributes group one as key and group two as value. A repeated key keeps its
     * last value, because HashMap.put overwrites.
     */
    public static Map<String, String> parseKeyValuePairs(String input) {
        Map<String, String> result = new HashMap<String, String>();
        Pattern pattern = Pattern.compile(lookupStrings[9]);

        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            result.put(matcher.group(1), matcher.group(2));
        }
        return result;
    }

    /**
     * Reparses the whole input on every call and returns null when the key is absent.
     */
    public static String getPairValue(String input, String key) {
        return parseKeyValuePairs(input).get(key);
    }

    /**
     * Builds one regex from the pattern's segments, each being a key with an optional expression.
     * Missing or placeholder expressions are filled from the parsed values, or from a default when
     * no non-empty value exists. The last character is cut before compiling. matches() requires
     * the entire input to fit, not just a substring.
     */
    public static boolean matchesPattern(String pattern, String values, String input) {
        String regex = "";
        Map<String, String> params = parseKeyValuePairs(values);
        String[] segments = pattern.split("");

        for (String segment : segments) {
            String[] parts = segment.split("");
            String key = parts[0];
            String expr = parts.length > 1 ? parts[1] : "";
            if ("".equals(expr)) {
                expr = lookupStrings[30];
            } else if (expr.isEmpty()
                    || (lookupStrings[32] + key + "").equals(expr)) {
                String replacement = params.get(key);
                if (replacement != null && !replacement.isEmpty()) {
                    expr = replacement;
                } else {
                    expr = lookupStrings[31];
                }
            }
            regex += key + "" + expr + "";
        }

        Pattern compiled = Pattern.compile(regex.substring(0, regex.length() - 1));
        return compiled.matcher(input).matches();
    }

    /**
     * Both strings must have the same number of parts, and every part of name must split into
     * exactly two pieces. First pieces must be equal. A pattern part with no second piece, or with
     * the comparison literal as its second piece, accepts any value there.
     */
    public static boolean sameShape(String name, String pattern) {
        String[] parts1 = name.split("");
        String[] parts2 = pattern.split("");

        if (parts1.length != parts2.length) {
            return false;
        }

        int i = 0;
        while (i < parts1.length) {
            String[] left = parts1[i].split("");
            String[] right = parts2[i].split("");
            if (left.length != 2) {
                return false;
            }
            if (!left[0].equals(right[0])) {
                return false;
            }
            if (right.length > 1) {
                if (!"".equals(right[1])) {
                    if (!right[1].equals(left[1])) {
                        return false;
                    }
                }
            }
            i++;
        }

        return true;
    }

    /**
     * The search string must occur in input; if it does not, indexOf returns -1 and substring
     * throws. Only the first occurrence is replaced.
     */
    public static String replaceOnce(String input, String search, String replacement) {
        int index = input.indexOf(search);
        String prefix = input.substring(0, index);
        String suffix = input.substring(index + search.length());
        return new StringBuffer().append(prefix).append(replacement).append(suffix).toString();
    }

    /**
     * Removes the first occurrence of token, then the first occurrence of a fixed string; both
     * must be present or replaceOnce throws.
     */
    public static String removeTokens(String s, String token) {
        String result = replaceOnce(s, token, "");
        result = replaceOnce(result, lookupStrings[25], "");
        return result;
    }

    /**
     * Without a parameter the template is returned unchanged.
     */
    public static String applyValue(String template, RamlParameter param) {
        if (param != null) {
            return normalizeWithValue(template, param.b());
        }
        return template;
    }

    /**
     * Appends the value only when the template's ending or marker content calls for it. Templates
     * in neither case come back as they were.
     */
    public static String normalizeWithValue(String template, String value) {
        String result = template;
        if (result.trim().endsWith("")) {
            result = appendValue(value, result, "");
        } else if (result.indexOf("") == -1
                && result.indexOf("") != -1) {
            result = appendValue(value, result, "");
        }
        return result;
    }

    /**
     * Returns null when s is null, has no separator, or has it only at position 0.
     */
    public static String getLastToken(String s) {
        int index;
        if (s != null && (index = s.lastIndexOf("")) > 0 && index < s.length()) {
            return s.substring(index + 1);
        }
        return null;
    }

    /**
     * Returns the text strictly between the last opening marker and the last closing marker, and
     * null unless the opening one comes first.
     */
    public static String getBetweenLast(String s) {
        int start;
        int end;
        if (s != null && (start = s.lastIndexOf("")) > -1 && start < (end = s.lastIndexOf(""))) {
            return s.substring(start + 1, end);
        }
        return null;
    }

    /**
     * Like getLastToken, a separator found only at position 0 gives null rather than an empty
     * prefix.
     */
    public static String getBeforeLast(String s) {
        int index;
        if (s != null && (index = s.lastIndexOf("")) > 0) {
            return s.substring(0, index);
        }
        return null;
    }

    /**
     * A null value leaves the template unchanged. Numeric values are appended bare, and any other
     * value is wrapped before appending.
     */
    private static String appendValue(String value, String template, String separator) {
        String result = template;
        if (value != null) {
            if (isNumber(value)) {
                result += separator + value;
            } else {
                result += separator + "" + value + "";
            }
        }
        return result;
    }

    /**
     * The matcher keeps scanning the original text, because Java strings are immutable and
     * reassigning result does not affect it. Each non-numeric match is rewritten everywhere it
     * occurs by String.replace. Afterwards every occurrence of a fixed string is removed.
     */
    public static String unwrapEscapes(String text) {
        Pattern pattern = Pattern.compile(lookupStrings[23]);

        String result = text;
        Matcher matcher = pattern.matcher(result);
        while (matcher.find()) {
            String matched = matcher.group();
            String prefix = matcher.group(1);
            String value = matcher.group(2);
            if (!isNumber(value)) {
                result = result.replace(matched,
                        new StringBuffer().append(prefix).append("").append(value).append("").toString());
            }
        }

        return result.replace(lookupStrings[22], "");
    }

    /**
     * Returns the full text of each match in order of appearance, duplicates included.
     */
    public static List<String> findAllMatches(String text) {
        Pattern placeholderPattern = Pattern.compile(lookupStrings[11]);

        Matcher m = placeholderPattern.matcher(text);
        List<String> result = new ArrayList<String>();
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    /**
     * Each pass rewrites one match of the first pattern, or failing that one of the second, and
     * restarts on the new text. The first pattern therefore has priority. Recursion depth equals
     * the number of rewrites.
     */
    public static String simplifyBrackets(String expr) {
        expr = expr.trim();
        Pattern pattern = Pattern.compile(lookupStrings[5]);

        Matcher matcher1 = pattern.matcher(expr);
        if (matcher1.find()) {
            String m = matcher1.group();
            expr = wrapSegment(expr, m, true);
            return simplifyBrackets(expr);
        }

        pattern = Pattern.compile(lookupStrings[6]);

        matcher1 = pattern.matcher(expr);
        if (matcher1.find()) {
            String m = matcher1.group();
            expr = wrapSegment(expr, m, false);
            return simplifyBrackets(expr);
        }

        return expr;
    }

    /**
     * If the outer pattern matches but contains no inner match, the expression is returned as it
     * is. Otherwise the inner match is wrapped, every occurrence of the outer match is replaced,
     * and the result is processed again.
     */
    public static String stripNestedGroups(String expression) {
        expression = expression.trim();
        Pattern pattern = Pattern.compile(lookupStrings[8]);

        Matcher matcher = pattern.matcher(expression);
        if (matcher.find()) {
            String group = matcher.group();
            String copy = new String(group);

            Pattern inner = Pattern.compile(lookupStrings[7]);
            Matcher innerMatcher = inner.matcher(copy);
            if (!innerMatcher.find()) {
                return expression;
            }

            String innerMatch = innerMatcher.group();
            copy = copy.replace(innerMatch, "" + innerMatch + "");
            return stripNestedGroups(expression.replace(group, copy));
        }

        return expression;
    }

    /**
     * String.replace rewrites every occurrence of segment in data, not only the first. The leading
     * form needs at least one character; the trailing form needs at least two, or substring
     * throws.
     */
    public static String wrapSegment(String data, String segment, boolean leading) {
        StringBuffer replacement = new StringBuffer();
        if (leading) {
            replacement.append(lookupStrings[35])
                    .append(segment.substring(0, segment.length() - 1).trim())
                    .append(lookupStrings[36])
                    .append(segment.substring(segment.length() - 1));
            return data.replace(segment, replacement);
        }

        replacement.append(segment.substring(0, 1)).append(lookupStrings[37])
                .append(segment.substring(1, segment.length() - 1).trim())
                .append(lookupStrings[34])
                .append(segment.substring(segment.length() - 1));
        return data.replace(segment, replacement);
    }

    /**
     * The cast truncates toward zero and saturates at the int range. If isNumber accepts "3.9" and
     * "-2.7", they become "3" and "-2".
     */
    public static String normalizeNumber(String value) {
        if (isNumber(value)) {
            return String.valueOf((int) Double.parseDouble(value));
        }
        return value;
    }

    /**
     * A null value fails isNumber and is concatenated as the text "null" between the wrappers.
     */
    public static String quoteIfNotNumeric(String value) {
        if (isNumber(value) && !"".equals(value)) {
            return value;
        }
        return "" + value + "";
    }

    /**
     * Null and blank input are rejected before the regex runs.
     */
    public static boolean isNumber(String input) {
        return input != null && !input.trim().isEmpty() ? input.matches(lookupStrings[12]) : false;
    }

    /**
     * Tries a numeric comparison first, so "10" beats "9", where the string comparison at the end
     * would give false. Version-like strings with the same non-numeric tail compare the remaining
     * numbers. Everything else falls back to lexicographic compareTo.
     */
    public static boolean isGreaterThan(String left, String right) {
        boolean result;
        if (isNumber(left) && isNumber(right)) {
            return Double.parseDouble(left) > Double.parseDouble(right);
        }

        result = false;
        if (isVersionLike(left) && isVersionLike(right)) {
            String suffix = getNonNumericTail(left);
            if (suffix.equals(getNonNumericTail(right))) {
                // replace removes every occurrence of the tail, not only the trailing one, before
                // the rest is parsed as a double.
                String leftNum = left.replace(suffix, "").trim();
                String rightNum = right.replace(suffix, "").trim();
                return Double.parseDouble(leftNum) > Double.parseDouble(rightNum);
            }
        }

        if (left.compareTo(right) > 0) {
            result = true;
        }
        return result;
    }

    public static boolean isVersionLike(String s) {
        return s.matches(lookupStrings[10]);
    }

    /**
     * Returns the text from the first character that is neither a digit nor a dot: "12.5abc" gives
     * "abc". When all characters are digits or dots, start stays 0 and the whole string is
     * returned.
     */
    public static String getNonNumericTail(String version) {
        int i = 0;
        int start = 0;
        while (i < version.length()) {
            char c = version.charAt(i);
            if ('.' != c && !Character.isDigit(c)) {
                start = i;
                break;
            }
            i++;
        }
        return version.substring(start);
    }

    /**
     * Null is returned both when the attribute is absent and when it is not a RamlListElement.
     */
    public static RamlListElement getCollectionNode(RamlObject parent, String key) {
        RamlAttribute<?> attr = parent.e(key);
        if (attr != null && attr instanceof RamlListElement) {
            return (RamlListElement) attr;
        }
        return null;
    }

    /**
     * The index is matched against the decimal position counted from 0, so "01" never matches.
     * Every child up to the match is cast to RamlParameter.
     */
    public static RamlParameter getItemByIndex(RamlListElement element, String index) {
        int i = 0;
        List<?> children = element.h();
        for (Object o : children) {
            RamlParameter param = (RamlParameter) o;
            if (index.equals(String.valueOf(i++))) {
                return param;
            }
        }
        return null;
    }

    public static RamlGroup getGroupNode(RamlObject parent, String key) {
        RamlAttribute<?> attr = parent.e(key);
        if (attr != null && attr instanceof RamlGroup) {
            return (RamlGroup) attr;
        }
        return null;
    }

    /**
     * Returns null for a missing or non-group attribute and for an index past the end.
     */
    public static RamlEntry getEntryByIndex(RamlObject parent, String key, String index) {
        RamlAttribute<?> attr = parent.e(key);
        if (attr instanceof RamlGroup) {
            RamlGroup group = (RamlGroup) attr;
            int i = 0;
            List<?> children = group.h();
            for (Object o : children) {
                RamlEntry child = (RamlEntry) o;
                if (index.equals(String.valueOf(i++))) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * buildName and buildIdentifier differ only in the suffix literal passed to buildUniqueName.
     */
    public static String buildName(RamlObject parent, String key, String value) {
        return buildUniqueName(parent, key, value, "");
    }

    public static String buildIdentifier(RamlObject parent, String key, String value) {
        return buildUniqueName(parent, key, value, "");
    }

    /**
     * Returns value unchanged when it already carries an index suffix and no sibling under the
     * same parent path uses it. Otherwise the suffix is added through withInfix and the candidate
     * is incremented until no sibling has it.
     */
    public static String buildUniqueName(RamlObject parent, String key, String value, String suffix) {
        Set<String> existing = collectSiblingNames(parent, stripLastSegment(value), key);
        if (!hasIndexSuffix(value) || existing.contains(value)) {
            String candidate = withInfix(value, suffix);
            while (existing.contains(candidate)) {
                candidate = incrementSuffix(candidate);
            }
            return candidate;
        }

        return value;
    }

    /**
     * Children are chosen by key through selectChildren, then kept only when their u() without its
     * last segment equals parentPath exactly.
     */
    public static Set<String> collectSiblingNames(RamlObject root, String parentPath, String key) {
        Set<String> names = new HashSet<String>();
        List<RamlObject> children = selectChildren(root, key);
        for (RamlObject child : children) {
            if (parentPath.equals(stripLastSegment(child.u()))) {
                names.add(child.u());
            }
        }
        return names;
    }

    /**
     * Uses find, so a match anywhere in value counts; the whole string need not match.
     */
    public static boolean hasIndexSuffix(String value) {
        Pattern placeholderPattern = Pattern.compile(lookupStrings[0]);

        return placeholderPattern.matcher(value).find();
    }

    /**
     * An existing parameter is kept even when its value differs.
     */
    public static void addParamIfAbsent(RamlObject parent, String key, String value) {
        if (parent.g(key) == null) {
            parent.a(new RamlParameter(key, value));
        }
    }

    /**
     * Applies p(value) to each object in the list from parent.j().e(), then to parent itself. The
     * raw cast lets that list be iterated as RamlObject without a compile-time check.
     */
    public static void setValueRecursively(RamlObject parent, String value) {
        for (RamlObject child : (List<RamlObject>) (List) parent.j().e()) {
            child.p(value);
        }
        parent.p(value);
    }

    /**
     * Null gives false; otherwise true only when neither marker string occurs.
     */
    public static boolean isPlainName(String name) {
        return null != name && name.indexOf("") == -1
                && name.indexOf("") == -1;
    }

    public static boolean containsMarker(String path) {
        return path.indexOf(lookupStrings[24]) > -1;
    }

    /**
     * Tokens are joined with single spaces and the ends trimmed, so an empty or fully skipped list
     * gives an empty string.
     */
    public static String joinNames(List<String> items, boolean skipMarkers) {
        StringBuilder result = new StringBuilder();
        for (String item : items) {
            if (skipMarkers && isMarkerWord(item)) {
                continue;
            }
            result.append(" ").append(item);
        }
        return result.toString().trim();
    }

    /**
     * Tokenizes and groups the input, then fills the template's placeholders left to right with
     * one group each. replaceFirst treats "$" and "\" in a group as replacement syntax.
     */
    public static String substituteTokens(String template, String input) {
        List<String> tokens = splitTokens(input);
        tokens = splitGroups(tokens, true);

        String result = template;
        for (String token : tokens) {
            result = result.replaceFirst(lookupStrings[17], token);
        }
        return result;
    }

    /**
     * Keyword tokens are copied through, and marker tokens are copied with extra text. Each run of
     * other tokens collapses into one placeholder, so [cmd, a, b, cmd] produces one placeholder
     * between the keywords. findingMarker stays true for the rest of a run. A placeholder right
     * after a marker uses the alternate form and clears hasMarker.
     */
    public static String formatKeywords(List<String> input) {
        StringBuilder result = new StringBuilder();
        boolean hasMarker = false;
        boolean findingMarker = false;

        for (String token : input) {
            if (isCommandWord(token) || isOptionWord(token) || isSeparatorWord(token)) {
                result.append(" ").append(token);
                findingMarker = false;
                continue;
            }
            if (isMarkerWord(token)) {
                result.append(" ").append(token).append("");
                findingMarker = false;
                hasMarker = true;
                continue;
            }

            if (!findingMarker) {
                if (hasMarker) {
                    result.append(lookupStrings[18]).append(lookupStrings[21]).append(lookupStrings[19]);
                    hasMarker = false;
                } else {
                    result.append(" ").append(lookupStrings[20]);
                }
                findingMarker = true;
            }
        }

        return result.toString().trim();
    }

    /**
     * Each keyword closes the current group, even an empty one, and is not itself kept. [a, b, K,
     * c] gives ["a b", "c"], and [K, a] gives ["", "a"]. A trailing group is added only if
     * something was collected.
     */
    private static List<String> splitGroups(List<String> tokens, boolean skipMarkers) {
        List<String> result = new ArrayList<String>();
        StringBuilder current = new StringBuilder();

        for (String token : tokens) {
            if (isCommandWord(token) || isOptionWord(token) || isSeparatorWord(token)) {
                result.add(current.toString().trim());
                current = new StringBuilder();
            } else if (!skipMarkers || !isMarkerWord(token)) {
                current.append(" ").append(token);
            }
        }

        if (current.length() > 0) {
            result.add(current.toString().trim());
        }

        return result;
    }

    /**
     * Even-indexed pieces lie outside delimiter pairs and are split further, with blank tokens
     * dropped. Odd-indexed pieces lie between delimiters and are kept whole and re-wrapped, so
     * their inner spacing survives.
     */
    public static List<String> splitTokens(String input) {
        List<String> result = new ArrayList<String>();
        String[] parts = input.split("");

        int i = 0;
        while (i < parts.length) {
            if (i % 2 == 0) {
                String[] tokens = parts[i].split(lookupStrings[29]);
                for (String token : tokens) {
                    if (!"".equals(token.trim())) {
                        result.add(token);
                    }
                }
            } else {
                result.add("" + parts[i] + "");
            }
            i++;
        }

        return result;
    }

    /**
     * Exact, case-sensitive membership tests against fixed keyword strings.
     */
    public static boolean isCommandWord(String token) {
        return lookupStrings[4].equals(token)
                || lookupStrings[3].equals(token)
                || lookupStrings[1].equals(token)
                || lookupStrings[2].equals(token)
                || "".equals(token)
                || "".equals(token);
    }

    public static boolean isOptionWord(String token) {
        return lookupStrings[28].equals(token)
                || lookupStrings[27].equals(token);
    }

    public static boolean isSeparatorWord(String token) {
        return "".equals(token) || "".equals(token);
    }

    /**
     * Exactly one fixed word counts as a marker.
     */
    public static boolean isMarkerWord(String token) {
        return lookupStrings[33].equals(token);
    }

}
