/*
 * Converts SCFD element keys into RAML node names and checks them against a RAML tree. Keys are
 * split at separators with parentPart, lastPart and extractName, and getNodes, listMatches and
 * listCandidates use those parts to look up child entries of a compound. removeMismatches then
 * filters the candidate names, and makeUniqueName with incrementSuffix picks a name no sibling
 * uses. The remaining methods compare, quote, unwrap and pattern-match values. The class keeps no
 * state besides the string table built in the static block, so its methods can be called in any
 * order.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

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
 * Helper class for the SCFD to RAML conversion on the RAML side: name manipulation,
 * node navigation, wildcard matching and value formatting.
 */
public final class RamlNames {
    /** String table, decoded once when the class is loaded. */
    private static final String[] STRINGS;

    static {
        // Each entry is decoded by XOR-ing every character with a key that cycles through five
        // values by position, so character 5 uses the same key as character 0.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 23;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interning lets the decoded strings be shared with equal literals elsewhere in the
            // program.
            STRINGS[i] = new String(chars).intern();
        }
    }

    /**
     * Only static helpers are offered, so instances are blocked.
     */
    private RamlNames() {
    }

    /**
     * Takes the last part of the key up to its name separator.
     */
    public static String extractName(String key) {
        // The segment after the last separator is used, or the whole key when there is none; that
        // segment is then cut at its first inner marker.
        int i = key.lastIndexOf("");
        String last;
        if (i == -1) {
            last = key;
        } else {
            last = key.substring(i + 1);
        }
        int end = last.indexOf("");
        if (end != -1) {
            return last.substring(0, end);
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    public static RamlEntry findChild(RamlEntry restriction, String childKey, String filterType) {
        // Children are filtered by type first, and the first one whose name equals childKey wins;
        // null means no such child.
        Iterator<RamlEntry> it = (Iterator<RamlEntry>) restriction.getChildren(filterType).iterator();
        RamlEntry e;
        do {
            if (!it.hasNext())
                return null;
            e = it.next();
        } while (!e.getName().equals(childKey));
        return e;
    }

    /**
     * Returns the names of the nodes that are found in the compound for the last part of the key.
     */
    public static List<String> listChildNames(RamlEntry compound, String asnElementKey, String filterType) {
        List<String> candidates = new ArrayList<>();
        // Only the last part of the key selects the nodes; the returned list keeps the order given
        // by getNodes.
        for (RamlEntry e : getNodes(compound, lastPart(asnElementKey))) {
            candidates.add(e.getName());
        }
        return candidates;
    }

    /**
     * Extend the prefix with the matching sub-structures. List of the matched names extended by the last part of the key.
     * Case with no matching child leads to one entry of the candidate only.
     */
    public static List<String> listCandidates(RamlEntry compound, String asnElementKey, String filterType) {
        List<String> candidates = new ArrayList<>();

        // Each match is a parent name; a match is kept only if it exists as a child of compound
        // whose type is that name's extracted last segment.
        List<String> matches = listMatches(compound, asnElementKey);

        // to extend we need to already match one candidate, so we check which ones exist
        List<RamlEntry> suffixed = new ArrayList<>();
        for (String s : matches) {
            RamlEntry match = findChild(compound, s, extractName(s));
            if (null != match) {
                suffixed.add(match);
            }
        }
        
        // get the remainder of the scfd model relative to the matched part
        String suffix = lastPart(asnElementKey);

        for (RamlEntry r : suffixed) {
            // One candidate is built per existing match, each joined with the last part of the
            // original key.
            candidates.add(r.getName() + "" + suffix);
        }

        // no matching child leads to one entry of the candidate only
        if (suffixed.size() == 0 && compound.getName().startsWith(extractName(parentPart(asnElementKey)))) {
            candidates.add(matches.get(0) + "" + suffix);
        }
        return candidates;
    }

    public static void removeMismatches(String key, List<String> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return;
        }
        // if another key element is mentioned as leaf in SCFD, get rid of this branch
        String[] elements = key.split("");
        List<String> toRemove = new ArrayList<String>();
        for (String candidate : candidates) {
            String[] celements = candidate.split("");
            // A candidate at a different depth can never match, so it is dropped without checking
            // its elements.
            if (elements.length != celements.length) {
                toRemove.add(candidate);
                continue;
            }
            for (int i = 0; i < elements.length; i++) {
                String mE = elements[i];
                String cE = celements[i];
                // get rid of all mismatches, check against any orderNumber markers and leaf elements
                int oN = mE.indexOf("");
                // A key element that carries an order marker with further text after it must equal
                // the candidate element exactly.
                if (oN != -1 && ! "".equals(mE.substring(oN + 1)) && !cE.equals(mE)) {
                    toRemove.add(candidate);
                }
                if (!sameBaseName(cE, mE)) {
                    toRemove.add(candidate);
                }
            }
        }
        // A candidate can be queued more than once, once per failing element; removeAll drops
        // every copy of it from the list.
        candidates.removeAll(toRemove);
    }

    public static boolean sameBaseName(final String candidate, final String existing) {
        String candidateBase = candidate;
        // Each name is cut at its first marker; a name without a marker is compared whole.
        int dashIndex = candidate.indexOf("");
        if (dashIndex != -1) {
            candidateBase = candidate.substring(0, dashIndex);
        }
        String existingBase = existing;
        dashIndex = existing.indexOf("");
        if (dashIndex != -1) {
            existingBase = existing.substring(0, dashIndex);
        }
        if (existingBase.equals(candidateBase)) {
            return true;
        }
        return false;
    }

    public static List<String> listMatches(RamlEntry compound, String asnElementKey) {
        // The lookup runs on the parent of the key, and the parent's last segment is used as the
        // type filter.
        String key = parentPart(asnElementKey);

        String filter = extractName(key);

        List<String> candidates = listChildNames(compound, key, filter);
        if (candidates.size() == 0 && compound.getName().startsWith(filter)) {
            // With no children found, the compound's own name up to its first marker stands in as
            // the only match; indexOf returning -1 would make substring throw, so the name must
            // contain that marker.
            candidates.add(compound.getName().substring(0, compound.getName().indexOf("")));
        }
        return candidates;
    }

    /**
     * Take the parent part of the key
     */
    public static String parentPart(String key) {
        // Without a separator the key counts as its own parent, so parentPart and lastPart both
        // return the whole key.
        int i = key.lastIndexOf("");
        if (i != -1) {
            return key.substring(0, i);
        }
        return key;
    }

    /**
     * Take the last part of the key
     */
    public static String lastPart(String key) {
        int i = key.lastIndexOf("");
        if (i != -1) {
            return key.substring(i + 1);
        }
        return key;
    }

    /**
     * Take all elements, if we have a restriction at the end, go further
     */
    @SuppressWarnings("unchecked")
    public static List<RamlEntry> getNodes(RamlEntry compound, String asnElementKey) {
        List<RamlEntry> nodes = new ArrayList<RamlEntry>();
        // A marker splits the key into a type filter before it and a search term after it.
        int i = asnElementKey.indexOf("");
        if (i != -1) {
            String filterType = asnElementKey.substring(0, i);
            // replaceFirst reads its first argument as a regular expression, so any regex
            // metacharacters in filterType are interpreted as such.
            String search = asnElementKey.replaceFirst(filterType + "", "");

            String filter = extractName(asnElementKey);

            // A search term that is empty or still holds another marker is not a leaf name, so
            // every child of the type is returned instead of one named child.
            if (search.equals("") || search.contains("")) {
                // we don't have a leaf yet, or not a leaf, use search results
                nodes = compound.getChildren(filter);
            } else {
                // get leaf
                nodes = compound.getNamedChildren(filter, search);
            }
        } else {
            // we have only structure names
            nodes = compound.getChildren(asnElementKey);
        }

        return nodes;
    }

    protected static boolean hasValue(RamlElement<?> el, String attrName, String attrValue) {
        if (null == el) {
            return false;
        }
        // Only list elements are checked; any other element type gives false even when it holds
        // the attribute.
        if (el instanceof RamlList) {
            Iterator<?> it = ((RamlList) el).getItems().iterator();
            while (it.hasNext()) {
                RamlListItem fc = (RamlListItem) it.next();
                RamlParameter attr = fc.getParameter(attrName);
                // The scan stops at the first item whose parameter equals attrValue.
                if (attr != null && attr.getValue().equals(attrValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Increments the numeric suffix of the key.
     */
    public static String incrementSuffix(String key) {
        // Group 1 is kept and group 2 is read as an integer; if the groups are "node" and "7", the
        // result is "node8".
        Matcher m = Pattern.compile(STRINGS[1]).matcher(key);
        if (m.find()) {
            String prefix = m.group(1);
            // Integer.valueOf throws NumberFormatException when the digits do not fit in an int.
            int suffixNum = Integer.valueOf(m.group(2));

            suffixNum++;

            return prefix + suffixNum;
        } else {
            // A key the pattern does not match comes back unchanged, and makeUniqueName relies on
            // that to detect when incrementing stops changing the name.
            return key;
        }
    }

    public static String withSuffixPart(final String key, final String multiple) {
        String lastpart = extractName(key);
        // The extracted name, not the raw last segment, is extended, so any marker text after the
        // name is dropped.
        String suffix = lastpart + "" + multiple;
        String parent = parentPart(key);
        return parent + "" + suffix;
    }

    public static String buildName(RamlEntry ramlEntry, String asnElementKey, String element) {
        String first = ramlEntry.getName();
        // asnElementKey must contain the marker and its leading part must occur in the entry name;
        // otherwise indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        asnElementKey = asnElementKey.substring(0, asnElementKey.indexOf(""));
        // The character just before the located part is dropped as well, together with everything
        // after it.
        first = first.substring(0, first.indexOf(asnElementKey) - 1);
        return first + "" + element + "" + ramlEntry.getId();
    }

    /**
     * Returns true if the key has a separator.
     */
    public static boolean hasSeparator(String key) {
        return (key.lastIndexOf("") != -1) ? true : false;
    }

    public static String joinWithSpaces(List<String> fragments) {
        StringBuffer r = new StringBuffer();
        for (String s : fragments) {
            // Every fragment, including the last one, is followed by a space; an empty list gives
            // an empty string.
            r.append(s).append(" ");
        }
        return r.toString();
    }

    public static int nextIndex(RamlEntry compound, String name) {
        // The result is one more than the highest child id, or 1 when there are no children; ids 1
        // and 3 give 4.
        int index = 1;
        @SuppressWarnings("unchecked")
        Iterator<RamlEntry> it = compound.getChildren(name).iterator();
        while (it.hasNext()) {
            // Every child id must parse as an int, or NumberFormatException propagates.
            int current = Integer.parseInt((it.next()).getId());
            if (current >= index) {
                index = current + 1;
            }
        }
        return index;
    }

    public static boolean hasNonEmptyValue(RamlEntry rel, String nodeKey, String attrName) {
        boolean has = false;
        RamlElement<?> el = rel.getElement(nodeKey);
        if (el != null && el instanceof RamlList) {
            Iterator<?> it = ((RamlList) el).getItems().iterator();
            // Unlike hasValue, the loop does not stop early; the outcome is the same, and every
            // item is visited.
            while (it.hasNext()) {
                RamlListItem fc = (RamlListItem) it.next();
                RamlParameter attr = fc.getParameter(attrName);
                if (attr != null && !attr.getValue().equals("")) {
                    has = true;
                }
            }
        }
        return has;
    }

    public static void updateValue(RamlEntry rel, String attrName, String value, String fromValue) {
        RamlParameter attr = rel.getParameter(attrName);
        if (attr == null) {
            return;
        }
        // A null fromValue means the value is replaced unconditionally; otherwise only a parameter
        // that currently holds fromValue is changed.
        if (fromValue != null && !attr.getValue().equals(fromValue)) {
            return;
        }
        attr.setValue(value);
    }

    public static boolean compareValues(String left, String operator, String right) {
        // The ordering operators parse both sides as ints and throw NumberFormatException on
        // non-integer text.
        if ("".equals(operator)) {
            return Integer.parseInt(left) > Integer.parseInt(right);
        }
        if ("".equals(operator)) {
            return Integer.parseInt(left) < Integer.parseInt(right);
        }
        if (STRINGS[7].equals(operator)) {
            return Integer.parseInt(left) >= Integer.parseInt(right);
        }
        if (STRINGS[10].equals(operator)) {
            return Integer.parseInt(left) <= Integer.parseInt(right);
        }
        if (STRINGS[9].equals(operator)) {
            return left.equals(right);
        }
        if (STRINGS[8].equals(operator)) {
            return !left.equals(right);
        }
        // An operator that none of the checks recognises makes the comparison pass.
        return true;
    }

    public static Map<String, String> parseAttributes(String key) {
        Map<String, String> attrs = new HashMap<String, String>();

        // extract optional attributes
        Matcher m = Pattern.compile(STRINGS[15]).matcher(key);
        while (m.find()) {
            // Group 1 is the attribute name and group 2 its value; a repeated name keeps its last
            // value.
            attrs.put(m.group(1), m.group(2));
        }

        return attrs;
    }

    public static String getAttribute(String key, String name) {
        Map<String, String> attrs = parseAttributes(key);
        return attrs.get(name);
    }

    /**
     * Builds a regular expression from the key and the attributes of the pattern spec
     * and checks whether the value matches it.
     */
    public static boolean matchesPattern(String key, String patternSpec, String value) {
        // A regular expression is built element by element from the key, with attribute values
        // from patternSpec filling the element parts that ask for them.
        String p = "";
        Map<String, String> attrs = parseAttributes(patternSpec);

        String[] el = key.split("");
        for (String m : el) {
            String[] d = m.split("");
            // Each element is split into its name and an optional part after the marker, which is
            // empty when the element has none.
            String elem = d[0], pa = d.length > 1 ? d[1] : "";
            if ("".equals(pa)) {
                pa = STRINGS[19];
            } else if ("".equals(pa) || (STRINGS[18] + elem + "").equals(pa)) {
                // An attribute named like the element overrides the default sub-pattern only when
                // its value is non-empty.
                String attr = attrs.get(elem);
                if (attr != null && !"".equals(attr)) {
                    pa = attr;
                } else {
                    pa = STRINGS[17];
                }
            }
            p += elem + "" + pa + "";
        }
        // now remove the last unnecessary separator
        p = p.substring(0, p.length() - 1);

        // matches() requires the whole value to fit the built expression; a malformed expression
        // throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(p);
        return pattern.matcher(value).matches();
    }

    public static String replaceFirstOccurrence(String source, String from, String to) {
        // from must occur in source, otherwise indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        int start = source.indexOf(from);
        String part1 = source.substring(0, start);
        String part2 = source.substring(start + from.length());
        return new StringBuffer().append(part1).append(to).append(part2).toString();
    }

    public static String removeToken(String v, String p) {
        // The first occurrence of p is removed first, then the first occurrence of the table
        // token; both must be present.
        return replaceFirstOccurrence(replaceFirstOccurrence(v, p, ""), STRINGS[11], "");
    }

    public static String formatWithValue(String renamed, RamlParameter attr) {
        String updated = renamed;
        // Trailing whitespace is ignored when checking the ending, but the appended value goes
        // after the untrimmed text.
        if (updated.trim().endsWith("")) {
            updated = appendWith(attr, updated, "");
        } else {
            if (updated.indexOf("") == -1 && updated.indexOf("") != -1) {
                updated = appendWith(attr, updated, "");
            }
        }
        return updated;
    }
    
    private static String appendWith(RamlParameter attr, String updated, String quote) {
        if (attr != null) {
            // Numbers are appended bare and other values are wrapped; a null parameter leaves the
            // text unchanged.
            if (isNumeric(attr.getValue())) {
                updated += quote + attr.getValue();
            } else {
                updated += quote + "" + attr.getValue() + "";
            }
        }
        return updated;
    }
    
    public static String unwrapLiterals(String s) {
        String original = s;
        // The matcher runs over the input while replacements go into a copy, so a rewrite never
        // shifts the match positions.
        Pattern p = Pattern.compile(STRINGS[5]);
        Matcher m = p.matcher(s);
        while (m.find()) {
            String variantName = m.group();
            String unescaped = m.group(1);
            String value = m.group(2);
            if (!isNumeric(value)) {
                // String.replace rewrites every occurrence of the matched text, not only the one
                // at this position; numeric values are left as they are.
                original = original.replace(variantName, unescaped + "" + value + "");
            }
        }
        // After the loop, every occurrence of the table token is removed from the result.
        return original.replace(STRINGS[6], "");
    }

    public static List<String> findTokens(String v) {
        Pattern p = Pattern.compile(STRINGS[4]);
        Matcher m = p.matcher(v);
        List<String> full = new ArrayList<String>();
        while (m.find()) {
            // The whole match of each hit is collected, in the order the hits appear.
            full.add(m.group());
        }
        return full;
    }

    /**
     * Unwraps successive parts of the name until no more leading or trailing match is found.
     */
    public static String unwrapBrackets(String unwrapped) {
        unwrapped = unwrapped.trim();
        // Leading matches are handled before trailing ones; each rewrite recurses on the new text
        // until neither pattern finds anything.
        Matcher m = Pattern.compile(STRINGS[13]).matcher(unwrapped);
        if (m.find()) {
            String capture = m.group();
            String toUnwrap = wrapToken(unwrapped, capture, true);
            return unwrapBrackets(toUnwrap);
        }
        m = Pattern.compile(STRINGS[14]).matcher(unwrapped);
        if (m.find()) {
            String capture = m.group();
            String toUnwrap = wrapToken(unwrapped, capture, false);
            return unwrapBrackets(toUnwrap);
        }
        return unwrapped;
    }

    public static String expandFunctions(String unwrapped) {

        unwrapped = unwrapped.trim();
        Matcher m = Pattern.compile(STRINGS[2]).matcher(unwrapped);
        // Only the first function match is handled per call; the recursion then handles later ones
        // on the rewritten text.
        if (m.find()) {
            String capture = m.group();
            String padded = new String(capture);
            Matcher pmatch = Pattern.compile(STRINGS[3]).matcher(padded);
            // Inside the captured text, only the first number found is wrapped.
            if (pmatch.find()) {
                String number = pmatch.group();
                String full = padded.replace(number, new StringBuffer().append("").append(number).append("").toString());
                return expandFunctions(unwrapped.replace(capture, full));
            }
            // A function match that contains no number ends the recursion, with the text unchanged
            // apart from trimming.
            return unwrapped;
        }
        return unwrapped;
    }

    /**
     * Wraps the captured part of the name, either at its front or inside its first and last character.
     */
    public static String wrapToken(String unwrapped, String capture, boolean front) {
        StringBuffer inverse = new StringBuffer();
        if (front) {
            // The front form inserts text before the capture and again before its last character.
            inverse.append("").append(capture.substring(0, capture.length() - 1)).append("").append(
                    capture.substring(capture.length() - 1));
            return unwrapped.replace(capture, inverse);
        }
        // The other form inserts text after the first character and before the last character;
        // capture needs at least two characters.
        inverse.append(capture.substring(0, 1)).append("").append(capture.substring(1, capture.length() - 1))
                .append("").append(capture.substring(capture.length() - 1));
        // replace rewrites every occurrence of capture in the text, not just the matched one.
        return unwrapped.replace(capture, inverse);
    }

    public static String toIntegerString(String stringValue) {
        // The cast truncates toward zero and saturates at the int range, so "3.9" gives "3",
        // "-2.7" gives "-2" and "1e12" gives "2147483647", provided isNumeric accepts them.
        return isNumeric(stringValue) ? String.valueOf((int) Double.parseDouble(stringValue)) : stringValue;
    }

    public static String quoteIfText(String value) {
        // use the bare value for non-empty numbers, quote anything else
        return isNumeric(value) && !"".equals(value) ? value : "" + value + "";
    }

    public static boolean isNumeric(final String value) {
        // String.matches requires the whole value to fit the pattern; a null value throws
        // NullPointerException.
        return value.matches(STRINGS[16]);
    }

    /**
     * Compares two values numerically where possible, otherwise as strings.
     */
    public static boolean isGreater(String high, String low) {
        boolean checkString = true;
        // Plain numbers are compared as doubles, so "10" is greater than "9", although a string
        // comparison would say otherwise.
        if (isNumeric(high) && isNumeric(low)) {
            if (Double.parseDouble(high) > Double.parseDouble(low)) {
                return true;
            }
            return false;
        }
        if (hasNumericTail(high) && hasNumericTail(low)) {
            String prefix = skipPrefix(high);
            // The tail comparison is used only when both values give the same text from
            // skipPrefix.
            if (prefix.equals(skipPrefix(low))) {
                // The shared text is removed from both values and the trimmed remainders are
                // parsed as doubles; a remainder that does not parse throws NumberFormatException.
                String V = high.replace(prefix, "").trim();
                String D = low.replace(prefix, "").trim();
                if (Double.parseDouble(V) > Double.parseDouble(D)) {
                    return true;
                }
                // Once the tails have been compared and high is not greater, the string fallback
                // is skipped and the result is false.
                checkString = false;
            }
        }
        // we can only check string comparison as the last resort
        if (checkString && high.compareTo(low) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasNumericTail(String value) {
        if (value.matches(STRINGS[12])) {
            return true;
        }
        return false;
    }

    /**
     * Skips the leading digits and dots; returns the whole value if it has nothing else.
     */
    public static String skipPrefix(String value) {
        int start = 0;
        // start stays 0 when every character is a digit or a dot, so such a value comes back
        // whole; "12.5kg" gives "kg".
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ('.' != c && !Character.isDigit(c)) {
                start = i;
                break;
            }
        }
        return value.substring(start);
    }

    public static RamlGroup getGroup(RamlEntry compound, String name) {
        RamlElement<?> el = compound.getElement(name);
        // A missing element and one of another type both give null.
        if (el == null || !(el instanceof RamlGroup)) {
            return null;
        }
        return (RamlGroup) el;
    }

    public static RamlParameter getItemByIndex(RamlGroup group, String name) {
        int n = 0;
        for (Iterator<?> it = group.getParameters().iterator(); it.hasNext(); n++) {
            RamlParameter c = (RamlParameter) it.next();
            // name is compared with the position counter, which starts at 0 for the first
            // parameter.
            if (name.equals("" + n)) {
                return c;
            }
        }
        return null;
    }

    public static RamlList getList(RamlEntry compound, String name) {
        RamlElement<?> el = compound.getElement(name);
        if (el == null || !(el instanceof RamlList)) {
            return null;
        }
        return (RamlList) el;
    }

    public static RamlListItem getItemAt(RamlEntry compound, String name, String index) {
        RamlElement<?> el = compound.getElement(name);
        if (el == null || !(el instanceof RamlList)) {
            return null;
        }
        int n = 0;
        for (Iterator<?> it = ((RamlList) el).getItems().iterator(); it.hasNext(); n++) {
            RamlListItem i = (RamlListItem) it.next();
            // index is compared with the item's position counter, which starts at 0; a missing or
            // non-list element gives null.
            if (index.equals("" + n)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Resolve rename at node entry level.
     */
    public static String resolveName(RamlEntry entry, String suggested, String prefix) {
        // Delegates with prefix taking the currentName role in makeUniqueName.
        return RamlNames.makeUniqueName(entry, suggested, prefix, "");
    }

    /**
     * Resolve the new unique name at entry level for a clash.
     */
    public static String resolveNewName(RamlEntry entry, String suggested, String current) {
        // Delegates with current as the name to keep if it is valid and not already used.
        return RamlNames.makeUniqueName(entry, suggested, current, "");
    }

    public static String makeUniqueName(RamlEntry entry, String suggestedName, String currentName, String ie) {

        // Only siblings that share currentName's parent count as clashes; nodes under other
        // parents are ignored.
        Set<String> usedNames = collectSiblingNames(entry, RamlNames.parentPart(currentName), suggestedName);

        // A valid, unused current name is kept as it is, so renaming happens only on a clash or an
        // invalid name.
        if (isValidIdentifier(currentName) && !usedNames.contains(currentName)) {
            return currentName;
        }

        String baseName = withSuffixPart(currentName, ie);

        // auto-increase the suffix to find a free name
        while (usedNames.contains(baseName)) {
            baseName = incrementSuffix(baseName);
        }
        return baseName;
    }

    /**
     * Get the list of all names for the siblings of parent of the given node.
     * 
     * @param compound tree that contains the list
     * @param parentPath
     * @param childname the child name as expected
     * @see #resolveNewName
     */
    public static Set<String> collectSiblingNames(RamlEntry compound, String parentPath, String childname) {
        Set<String> names = new HashSet<>();

        // Nodes are looked up by childname, then kept only if their parent part equals parentPath,
        // as compared by equals.
        for (RamlEntry node : getNodes(compound, childname)) {
            if (parentPath.equals(parentPart(node.getName()))) {
                names.add(node.getName());
            }
        }
        return names;
    }

    public static boolean isValidIdentifier(String variant) {
        
        // find() accepts the name when any part of it matches the pattern, not only when the whole
        // name does.
        Pattern corrector = Pattern.compile(STRINGS[0]);
        Matcher m = corrector.matcher(variant);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    public static void ensureEntry(RamlEntry entry, String name, String value) {
        // An existing parameter keeps its value; only a missing one is added, with the given
        // value.
        if (entry.getParameter(name) == null) {
            entry.addParameter(new RamlParameter(name, value));
        }
    }
}
