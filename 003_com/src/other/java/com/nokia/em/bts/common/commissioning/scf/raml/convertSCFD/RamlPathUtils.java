/*
 * Static helpers that treat a distinguished name as a path of segments joined by SEPARATOR, each
 * segment a name optionally followed by ALT_SEPARATOR and a value, and use such paths to navigate
 * RamlElement trees. The string helpers (getSimpleName, getParentPath, getLeafName, sameBaseName)
 * feed the tree lookups: selectNodes and listNames pick children by name and value, listPaths and
 * findMatchingNames build candidate paths, and filterMatches or pathsCompatible prune candidates
 * against a pattern path. A second group rewrites expression strings with the regexes in PATTERNS,
 * wrapping non-numeric values in ALT_SEPARATOR markers. generateUniqueName combines a sibling
 * lookup with suffix incrementing to pick an unused name. The class holds no mutable state, and
 * PATTERNS is filled once, when the class loads.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlValueList;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlListBase;
import com.nokia.em.poseidon.frameworks.raml.RamlItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RamlPathUtils {

    /**
     * SEPARATOR divides a path into segments, and ALT_SEPARATOR divides a segment into name and
     * value; it also serves as the quote marker around non-numeric values. Calls to split treat
     * both as regular expressions, while indexOf and replace treat them literally.
     */
    private static final String SEPARATOR = "";
    private static final String ALT_SEPARATOR = "";

    // Strings decoded at class load
    private static final String[] PATTERNS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Builds each PATTERNS entry by XOR-ing every character with one of five keys, chosen by the
     * character's position modulo 5, and interning the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private RamlPathUtils() {
    }

    /**
     * Takes the segment after the last SEPARATOR, or the whole path if there is none, and drops
     * everything from its first ALT_SEPARATOR on, leaving only the segment name.
     */
    public static String getSimpleName(String path) {
        int length = path.lastIndexOf(SEPARATOR);
        final String shortPath;
        if (length == -1) {
            shortPath = path;
        } else {
            shortPath = path.substring(length + 1);
        }
        int alt = shortPath.indexOf(ALT_SEPARATOR);
        if (-1 != alt)
            return shortPath.substring(0, alt);
        return shortPath;
    }

    /**
     * Returns the first child of the given name whose distinguished name equals id exactly, or
     * null when none matches.
     */
    public static RamlElement findChild(RamlElement parent, String id, String name) {
        for (RamlElement child : (List<RamlElement>) (List) parent.getChildren(name)) {
            if (child.getDistName().equals(id))
                return child;
        }
        return null;
    }

    /**
     * Only the last segment of path drives selectNodes, so the parent segments do not restrict the
     * result.
     */
    public static List<String> listNames(RamlElement node, String path) {
        List<String> names = new ArrayList<String>();
        for (RamlElement e : selectNodes(node, getLeafName(path))) {
            names.add(e.getDistName());
        }
        return names;
    }

    /**
     * Each candidate parent path is kept only if node has a child with exactly that distinguished
     * name, and then the leaf segment of path is appended to it. candidates.get(0) has an element
     * whenever the fallback is reached: the fallback needs the same startsWith test that makes
     * listPaths add an entry when its own lookup is empty.
     */
    public static List<String> findMatchingNames(RamlElement node, String path) {
        List<String> names = new ArrayList<String>();
        List<String> candidates = listPaths(node, path);
        List<RamlElement> parents = new ArrayList<RamlElement>();

        for (String p : candidates) {
            RamlElement e = findChild(node, p, getSimpleName(p));
            if (null != e)
                parents.add(e);
        }
        String leafName = getLeafName(path);
        for (RamlElement e : parents) {
            names.add(e.getDistName() + SEPARATOR + leafName);
        }
        // If there is no name (e.g. UnitDn for Collections) and the node has the
        // parent we've added it.
        String p = getSimpleName(getParentPath(path));
        if (parents.size() == 0 && node.getDistName().startsWith(p))
            names.add(candidates.get(0) + SEPARATOR + leafName);
        return names;
    }

    /**
     * Removes, in place, every candidate whose segment count differs from rawPath's, whose base
     * names differ at any position, or that differs from a rawPath segment carrying a non-empty
     * value. A segment of rawPath with only a name therefore matches any value. Null or empty
     * lists are left untouched.
     */
    public static void filterMatches(String rawPath, List<String> candidates) {
        if (candidates == null || candidates.isEmpty())
            return;
        String[] keyValues = rawPath.split(SEPARATOR);
        List<String> remove = new ArrayList<String>();
        for (String c : candidates) {
            String[] cKeys = c.split(SEPARATOR);

            if (keyValues.length != cKeys.length) {
                remove.add(c);
                continue;
            }
            for (int i = 0; i < keyValues.length; i++) {
                String key = keyValues[i];
                String refKey = cKeys[i];

                // If we have specified key value pair -> compare values
                int valueStart = key.indexOf(ALT_SEPARATOR);
                if (valueStart != -1 && !"".equals(key.substring(valueStart + 1))
                        && !refKey.equals(key)) {
                    remove.add(c);
                }
                // A candidate can be added to remove more than once, and removeAll still drops
                // each of its occurrences.
                if (!sameBaseName(refKey, key))
                    remove.add(c);
            }
        }
        candidates.removeAll(remove);
    }

    /**
     * Compares only the parts before the first ALT_SEPARATOR, so two segments with the same name
     * and different values count as the same.
     */
    public static boolean sameBaseName(String bk, String k) {
        int i = k.indexOf(ALT_SEPARATOR);
        if (-1 != i)
            k = k.substring(0, i);
        i = bk.indexOf(ALT_SEPARATOR);
        if (-1 != i)
            bk = bk.substring(0, i);
        if (bk.equals(k))
            return true;
        return false;
    }

    /**
     * When no children match the parent path, but node's own name starts with the parent's simple
     * name, node's name up to its first ALT_SEPARATOR becomes the single candidate. That step
     * requires node's name to contain ALT_SEPARATOR, because indexOf gives -1 otherwise and
     * substring throws.
     */
    public static List<String> listPaths(RamlElement node, String path) {
        String pp = getParentPath(path);
        String pn = getSimpleName(pp);
        List<String> pns = listNames(node, pp);

        if (pns.size() == 0 && node.getDistName().startsWith(pn)) {
            pns.add(node.getDistName().substring(0,node.getDistName().indexOf(ALT_SEPARATOR)));
        }
        return pns;
    }

    /**
     * Returns the path unchanged, not an empty string, when it has no SEPARATOR, so callers see a
     * one-segment path as its own parent.
     */
    public static String getParentPath(String path) {
        int i = path.lastIndexOf(SEPARATOR);
        if (i != -1) {
            return path.substring(0, i);
        }
        return path;
    }

    /**
     * Unlike getSimpleName, this keeps the value part of the last segment.
     */
    public static String getLeafName(String path) {
        int i = path.lastIndexOf(SEPARATOR);
        if (i != -1) {
            return path.substring(i + 1);
        }
        return path;
    }

    /**
     * If path has a value, children are filtered by findChildren on the last segment's name and
     * that value. If the value is empty or itself holds a SEPARATOR, all children of that name are
     * returned. replaceFirst here reads pName + ALT_SEPARATOR as a regular expression, and a null
     * from findChildren becomes an empty list.
     */
    public static List<RamlElement> selectNodes(RamlElement node, String path) {
        List<RamlElement> result = new ArrayList<RamlElement>();
        String name = null;
        int ai = path.indexOf(ALT_SEPARATOR);
        if (-1 != ai) {
            String pName = path.substring(0, ai);
            String pValue = path.replaceFirst(pName + ALT_SEPARATOR, "");
            name = getSimpleName(path);
            if ("".equals(pValue) || pValue.contains(SEPARATOR)) {
                result = (List<RamlElement>) (List) node.getChildren(name);
            } else {
                List<RamlElement> nodes = (List<RamlElement>) (List) node.findChildren(name, pValue);
                if (null != nodes)
                    result = nodes;
            }
        } else {
            result = (List<RamlElement>) (List) node.getChildren(path);
        }
        return result;
    }

    /**
     * Fetches children by the last segment's name, then keeps those whose full distinguished name
     * fits path as a pattern under pathsCompatible.
     */
    public static List<RamlElement> selectMatchingNodes(RamlElement node, String path) {
        List<RamlElement> matchingNodes = new ArrayList<RamlElement>();

        List<RamlElement> all = (List<RamlElement>) (List) node.getChildren(getSimpleName(path));
        for (RamlElement e : all) {
            if (pathsCompatible(e.getDistName(), path))
                matchingNodes.add(e);
        }
        return matchingNodes;
    }

    /**
     * Only RamlItemList groups are searched, using getAllItems. A null group or any other list
     * type gives false.
     */
    protected static boolean hasItemWithValue(RamlListBase<?> grp, String key, String value) {
        if (null == grp)
            return false;
        if (grp instanceof RamlItemList) {
            for (RamlItem item : ((RamlItemList) grp).getAllItems()) {
                RamlAttribute attr = item.getParameter(key);
                if (null != attr && attr.getValue().equals(value))
                    return true;
            }
        }
        return false;
    }

    /**
     * Group 1 of PATTERNS[8] is kept and group 2 is parsed as an int and increased by one; for
     * groups "x" and "7" the result is "x8". A name with no match comes back unchanged.
     */
    public static String incrementSuffix(String name) {
        Pattern p = Pattern.compile(PATTERNS[8]);
        Matcher m = p.matcher(name);
        if (m.find()) {
            String prefix = m.group(1);
            int number = Integer.valueOf(m.group(2));
            number++;
            return prefix + number;
        }
        return name;
    }

    /**
     * The leaf loses its value part before suffix is appended. With no SEPARATOR in path,
     * getParentPath returns the whole path, so the result is path, SEPARATOR, leaf name,
     * SEPARATOR, suffix.
     */
    public static String renameLeaf(String path, String suffix) {
        String leaf = getSimpleName(path);
        String newLeaf = leaf + SEPARATOR + suffix;
        String parentPath = getParentPath(path);
        return parentPath + SEPARATOR + newLeaf;
    }

    /**
     * The part of id before its first SEPARATOR is searched for in the element's name, and the
     * prefix is taken up to one character before where it starts. The suffix, SEPARATOR and the
     * element's instance id are then appended. id must contain SEPARATOR, and that first part must
     * occur at index 1 or later in the name, or substring throws.
     */
    public static String buildPathWith(RamlElement element, String id, String suffix) {
        String baseId = element.getDistName();
        String separator = id.substring(0, id.indexOf(SEPARATOR));
        int index = baseId.indexOf(separator) - 1;
        String prefix = baseId.substring(0, index);
        String newId = prefix + suffix + SEPARATOR + element.getInstanceId();
        return newId;
    }

    /**
     * Despite the name, only ALT_SEPARATOR is checked.
     */
    public static boolean hasSeparator(String value) {
        int lastIndexOfExceptionSeparator= value.lastIndexOf(ALT_SEPARATOR);
        if (lastIndexOfExceptionSeparator != -1)
            return true;
        return false;
    }
    /**
     * Every entry, including the last, is followed by one space; an empty list gives an empty
     * string.
     */
    public static String joinWithSpaces(List<String> column) {
        StringBuffer plainText =new StringBuffer();
        for (String line : column) {
            plainText.append(line);
            plainText.append(" ");
        }
        return plainText.toString();
    }

    /**
     * Returns one more than the highest numeric instance id among the children, with 1 as the
     * floor; for ids 1, 4 and 2 the result is 5. A non-integer instance id throws
     * NumberFormatException.
     */
    public static int nextIndex(RamlElement parent, String collection) {
        List<RamlElement> children = (List<RamlElement>) (List) parent.getChildren(collection);
        int i = 1;
        for (RamlElement child : children) {
            int index = Integer.parseInt(child.getInstanceId());
            if (index >= i)
                i = index + 1;
        }
        return i;
    }

    /**
     * Every item is visited even after a match; the result is true if any item's parameter of that
     * name has a non-empty value.
     */
    public static boolean hasNonEmptyValue(RamlElement node, String path, String name) {
        boolean result = false;
        RamlListBase<?> grp = node.getList(path);
        if (grp != null && grp instanceof RamlItemList) {
            for (RamlItem item : ((RamlItemList) grp).getItems()) {
                RamlAttribute attr = item.getParameter(name);
                if (attr != null && !attr.getValue().isEmpty())
                    result = true;
            }
        }
        return result;
    }

    /**
     * A null key replaces the value unconditionally; otherwise the value is set only when the
     * current value equals key.
     */
    public static void setValueIfMatches(RamlElement root, String name, String value, String key) {
        RamlAttribute attr = root.getParameter(name);
        if (attr != null && ( key == null || attr.getValue().equals(key))) {
            attr.setValue(value);
        }
    }

    /**
     * Ordering operators parse both sides as int, so non-integer operands throw
     * NumberFormatException, while the equality operators compare the strings as they are. An
     * operator matching no branch yields true.
     */
    public static boolean compareValues(String a, String op, String b) {
        if ("".equals(op)) {
            return Integer.parseInt(a) > Integer.parseInt(b);
        } else if ("".equals(op)) {
            return Integer.parseInt(a) < Integer.parseInt(b);
        } else if (PATTERNS[6].equals(op)) {
            return Integer.parseInt(a) >= Integer.parseInt(b);
        } else if (PATTERNS[5].equals(op)) {
            return Integer.parseInt(a) <= Integer.parseInt(b);
        } else if (PATTERNS[7].equals(op)) {
            return a.equals(b);
        } else if (PATTERNS[4].equals(op)) {
            return !a.equals(b);
        }
        return true; // default when no operator matches
    }
    /**
     * Each find of PATTERNS[1] supplies a key from group 1 and a value from group 2; a key seen
     * again overwrites its earlier value.
     */
    public static Map<String, String> parseKeyValues(String keys) {
        Map<String, String> keyValues = new HashMap<String, String>();
        Pattern p = Pattern.compile(PATTERNS[1]);
        Matcher m = p.matcher(keys);
        while (m.find()) {
            keyValues.put(m.group(1), m.group(2));
        }
        return keyValues;
    }

    public static String getValue(String keys, String key) {
        Map<String, String> keyValues = parseKeyValues(keys);
        return keyValues.get(key);
    }

    /**
     * Builds a regular expression from raw, segment by segment, and checks whether it matches all
     * of tid. An empty value becomes PATTERNS[17], and a value equal to PATTERNS[15] plus the key
     * takes its value from keys, falling back to PATTERNS[16] when the key is missing or maps to
     * ALT_SEPARATOR. Keys and values go into the expression without escaping.
     */
    public static boolean matchesPattern(String raw, String keys, String tid) {
        String match = "";
        Map<String, String> keyValues = parseKeyValues(keys);
        String[] segments = raw.split(SEPARATOR);
        for (int i = 0; i < segments.length; i++) {
            String[] keyValue = segments[i].split(ALT_SEPARATOR);
            String key = keyValue[0];
            String value = keyValue.length > 1 ? keyValue[1] : "";

            if ("".equals(value)) {
                value = PATTERNS[17];
            } else if ("".equals(value) || (PATTERNS[15] + key + "").equals(value)) {
                String inputValue = keyValues.get(key);
                value = (inputValue != null && !ALT_SEPARATOR.equals(inputValue)) ?
                    inputValue : PATTERNS[16];
            }
            match += key + ALT_SEPARATOR + value + SEPARATOR;
        }

        // Drops the last character of the assembled string before compiling it.
        match = match.substring(0, match.length() - 1);
        Pattern p = Pattern.compile(match);
        Matcher m = p.matcher(tid);
        return m.matches();
    }
  /**
   * Check if the two given paths are compatible
   *
   * @param path1 first path
   *
   * @param path2 second path
   *
   * @return boolean
   */
    public static boolean pathsCompatible(String path1, String path2)
    {
        // path2 acts as the pattern: segment counts and names must agree, and a non-empty value in
        // path2 must equal path1's value. A path2 segment without a value accepts any value. Each
        // path1 segment must split into exactly a name and a value, or the result is false.
        String parts1[] = path1.split(SEPARATOR);
        String parts2[] = path2.split(SEPARATOR);
        // If different lengths, not to be compatible
        if (parts1.length != parts2.length)
            return false;
        
        // Compare each element to confirm they are compatible
        for (int i = 0; i < parts1.length; i++)
        {
            // Get the name portion, if possible
            String portion1[] = parts1[i].split(ALT_SEPARATOR);
            String portion2[] = parts2[i].split(ALT_SEPARATOR);
            // Check if no name, then return since won't match path2
            if (portion1.length != 2)
            {
                return false;
            }
            if (!portion1[0].equals(portion2[0]))
            {
                return false;
            }
            if ((portion2.length > 1) && (!"".equals(portion2[1])) && (!portion2[1].equals(portion1[1])))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Literal replacement of the first occurrence, unlike String.replaceFirst, which takes a
     * regex. old must occur in raw, or indexOf gives -1 and substring throws.
     */
    public static String replaceFirst(String raw, String old, String novi) {
        int start = raw.indexOf(old);
        String pfx = raw.substring(0, start);
        String sfx = raw.substring(start + old.length());
        return new StringBuffer().append(pfx).append(novi).append(sfx).toString();
    }

    /**
     * Both seg and the PATTERNS[11] text must be present, since each goes through replaceFirst.
     */
    public static String removeSegment(String pfx, String seg) {
        String raw = replaceFirst(pfx, seg, "");
        raw = replaceFirst(raw, PATTERNS[11], "");
        return raw;
    }


    /**
     * Apply the value of the given attribute to the given path.
     * 
     * @param originalPath path to modify, <code>null</code> not allowed
     * @param paramAttr new name/value pair, <code>null</code> allowed
     * @return modified path
     *
     */
    public static String applyValue(String originalPath, RamlAttribute paramAttr) {
        if (paramAttr != null)
            return formatWithValue(originalPath, paramAttr.getValue());
        return originalPath;
    }

    /**
     * Append the given value to the given path.
     * 
     * @param path path to modify
     * @param value value to append
     * @return modified path
     */
    public static String formatWithValue(String path, String value) {
        // A path ending in ALT_SEPARATOR gets the value appended directly. A path with
        // ALT_SEPARATOR but no SEPARATOR gets SEPARATOR and then the value. Any other path is
        // returned unchanged.
        String raw = path;
        if (raw.trim().endsWith(ALT_SEPARATOR)) {
            raw = appendQuoted(value, raw, "");
            return raw;
        }
        if (raw.indexOf(SEPARATOR) == -1 && raw.indexOf(ALT_SEPARATOR) != -1) {
            raw = appendQuoted(value, raw, SEPARATOR);
        }
        return raw;
    }

    /**
     * Get the segment of the path after its last separator
     * 
     * @param path path to split
     * @return segment of the path
     */
    public static String getLastSegment(String path) {
        // Gives null for a null path, a path without SEPARATOR, or one whose only last SEPARATOR
        // is at index 0.
        if (path == null)
            return null;
        int start = path.lastIndexOf(SEPARATOR);
        if (start <= 0)
            return null;
        if(start < path.length()){
            return path.substring(start + 1);
        }
        return null;
    }

    /**
     * Returns the text between the last SEPARATOR and the last ALT_SEPARATOR, or null unless that
     * SEPARATOR exists and comes before the ALT_SEPARATOR.
     */
    public static String getMiddleSegment(String path){
        if (path == null)
            return null;
        int end =path.lastIndexOf(ALT_SEPARATOR);
        int start = path.lastIndexOf(SEPARATOR);
        if (start > -1 && start < end) {
            return path.substring(start + 1, end);
        }   
        return null;
    }
    
    /**
     * Unlike getParentPath, this gives null instead of the whole path when there is no SEPARATOR,
     * or when the only one is at index 0.
     */
    public static String getParentSegment(String path){
    	 if (path == null)
    		 return null;
    	 int end =path.lastIndexOf(SEPARATOR);
    	 if(end > 0)
    		 return path.substring(0, end);
    	 return null;
    }

    // Appends the value after the separator; non-numeric values are wrapped
    private static String appendQuoted(String value, String result, String separator) {
        // A null value leaves result unchanged; numeric values are appended bare and others
        // between two ALT_SEPARATOR markers.
        String raw = result;
        if (value != null) {
            if (isNumber(value)) {
                raw = raw + separator + value;
            } else {
                raw = raw + separator + ALT_SEPARATOR + value + ALT_SEPARATOR;
            }

        }
        return raw;
    }
    
    /**
     * Re-wraps the non-numeric values of the matched segments and removes the remaining markers.
     */
    public static String stripMarkers(String input){
        
        // The matcher keeps scanning the original input, since RES is only reassigned, so
        // replacements never shift the positions being searched. Each non-numeric match is
        // replaced at every literal occurrence, and then all PATTERNS[19] text is removed.
        Pattern pat = Pattern.compile(PATTERNS[18]);
        String RES = input;
        Matcher search = pat.matcher(RES);
        
        while (search.find()){
            //Handle only non numeric values
            String found = search.group();
            String prfx = search.group(1);
            String any = search.group(2);
            if(!isNumber(any)){
                RES = RES.replace(found, prfx + ALT_SEPARATOR + any + ALT_SEPARATOR);
            }
        }
        
        RES = RES.replace(PATTERNS[19], "");
        return RES;
    }
    
    /**
     * Get all matches of the pattern in the given text.
     *
     */
    
    public static List<String> findAllMatches(String example){
        // Collects the full text of each successive, non-overlapping PATTERNS[0] match, in order.
        Pattern pull = Pattern.compile(PATTERNS[0]);
        Matcher match = pull.matcher(example);
        List<String> matches = new ArrayList<String>();
        while(match.find()){
            matches.add(match.group());
        }
        return matches;
    }
  
    /**
     * Repeatedly wraps matched segments until nothing more matches.
     *
     */
    
    public static String unwrapDelimiters(String input){
        // Matches of PATTERNS[12] are handled first, with swap true, and PATTERNS[13] only once
        // the first pattern no longer matches. The recursion ends only when neither pattern finds
        // anything in the rewritten string.
        String RES = input.trim();
        Pattern pat = Pattern.compile(PATTERNS[12]);
        Matcher search = pat.matcher(RES);
        if (search.find()){
            String Op = search.group();
            return unwrapDelimiters(wrapSegment(RES,Op, true));
        }
        pat = Pattern.compile(PATTERNS[13]);
        search = pat.matcher(RES);
        if (search.find()){
            String Op = search.group();
            return unwrapDelimiters(wrapSegment(RES,Op,false));
        }
        return RES;
    }
    
    public static String normalizeBrackets(String input){
        
        // Finds the first PATTERNS[9] expression, wraps the first PATTERNS[10] match inside it in
        // ALT_SEPARATOR markers, replaces every copy of that expression and recurses. It stops as
        // soon as either pattern fails to match.
        String Res = input.trim();
        Pattern firstpass = Pattern.compile(PATTERNS[9]);
        Matcher pmatch = firstpass.matcher(Res);
        if (pmatch.find()){
            String Expression = pmatch.group();
            String matched = new String(Expression);
            Matcher match = Pattern.compile(PATTERNS[10]).matcher(matched);
            if (match.find()){
                String quoteswap = match.group();
                String firstnorm = matched.replace(quoteswap, ALT_SEPARATOR + quoteswap + ALT_SEPARATOR);
                return normalizeBrackets(Res.replace(Expression,firstnorm));
            }
        }
        return Res;
    }
    
    /*
     * Insert markers around the matched segment
     */
    
    public static String wrapSegment(String input, String Op, boolean swap){
        // With swap, "xyz" becomes ALT_SEPARATOR, "xy", ALT_SEPARATOR, "z". Without swap it
        // becomes "x", ALT_SEPARATOR, "y", ALT_SEPARATOR, "z", which needs Op to be at least two
        // characters long. Every literal occurrence of Op in input is replaced.
        StringBuffer SB = new StringBuffer();
        if (swap) {
            SB.append(ALT_SEPARATOR).append(Op.substring(0, Op.length() - 1)).append(ALT_SEPARATOR).append(Op.substring(Op.length() - 1));
            return input.replace(Op, SB);
        }
        SB.append(Op.substring(0, 1)).append(ALT_SEPARATOR).append(Op.substring(1, Op.length() - 1)).append(ALT_SEPARATOR).append(Op.substring(Op.length() - 1));
        return input.replace(Op, SB);
    }

    /**
     * Discard decimals of numeric values
     */

    public static String normalizeNumber(String value)
    {
        // The int cast truncates toward zero, so "3.9" gives "3"; values beyond the int range are
        // clamped to Integer.MAX_VALUE or MIN_VALUE.
        if(isNumber(value))
            return String.valueOf((int)Double.parseDouble(value));

        return value;
    }

    /*
     * @param inputValue
     * the input value
     * @return
     * the value unchanged if it is a number, else wrapped
     */
    public static String quoteIfNotNumber(String inputValue){
        // Empty input fails isNumber and is returned as two adjacent ALT_SEPARATOR markers.
        if(isNumber(inputValue) && !"".equals(inputValue)){
            return inputValue;
        }else{
            return ALT_SEPARATOR + inputValue + ALT_SEPARATOR;
        }
    }

    public static boolean isNumber(String inputValue){
        // Null or blank input is never a number; otherwise the whole string must match
        // PATTERNS[14], as String.matches requires a full match.
        if(inputValue != null && !"".equals(inputValue.trim())) {
            return inputValue.matches(PATTERNS[14]);
        }
        return false;
    }

    /**
     * Compares as numbers if both are numeric, then by the numeric part if both
     * have a numeric tail with the same remainder, alphabetically otherwise.
     */
    public static boolean isGreaterThan(String a, String b) {
        // For "10abc" and "9abc", stripLeadingNonDigits gives "abc" for both, and removing it
        // leaves 10 against 9, so the result is true, although plain compareTo would rank "10abc"
        // lower. When the stripped remainders differ, plain string order decides.
        if (isNumber(a) && isNumber(b)) {
            return Double.parseDouble(a) > Double.parseDouble(b);
        } else if (hasNumericTail(a) && hasNumericTail(b)) {
            String str = stripLeadingNonDigits(a);
            // We're going to compare these as numbers.
            if (!str.equals(stripLeadingNonDigits(b))) {
                return a.compareTo(b) > 0;
            } else {
                a = a.replace(str, "").trim();
                b = b.replace(str, "").trim();
                return Double.parseDouble(a) > Double.parseDouble(b);
            }
        }
        return a.compareTo(b) >0;
    }

    /**
     * Check if a string has the form that isGreaterThan compares by its numeric part
     *
     * @param a
     *            String to check
     * @return true or false
     */
    public static boolean hasNumericTail(String a) {
        // The entire string must match PATTERNS[3].
        return a.matches(PATTERNS[3]);
    }

    /**
     * Get the part of the name from its first character that is neither a digit
     * nor a dot.
     *
     * @param name
     *            The name to strip
     * @return the rest of the name, or the whole name if there is no such character
     */
    public static String stripLeadingNonDigits(String name) {
        // start stays 0 when every character is a digit or dot, so "12.5" comes back whole, while
        // "12.5abc" gives "abc".
        int i = 0;
        int start = 0;
        while (i < name.length()) {
            char c = name.charAt(i);
            if (('.' != c) && !Character.isDigit(c)) {
                start = i;
                break;
            }
            i++;
        }
        return name.substring(start);
    }

    /**
     * Returns the named list only if it is a RamlValueList, and null if it is absent or of another
     * kind.
     */
    public static RamlValueList findGroupNode(RamlElement parent, String name) {
        RamlListBase<?> grp = parent.getList(name);
        if (grp != null && grp instanceof RamlValueList) {
            return (RamlValueList) grp;
        }
        return null;
    }

    /**
     * index is compared as text with each position, so "2" returns the third value, while "02" or
     * a negative index finds nothing and gives null.
     */
    public static RamlAttribute getItemByIndex(RamlValueList group, String index) {
        List<RamlAttribute> attrs = group.getValues();
        int i = 0;
        for (RamlAttribute attr : attrs) {
            if (index.equals(String.valueOf(i)))
                return attr;
            i++;
        }
        return null;
    }

    /**
     * Same lookup as findGroupNode, but for RamlItemList.
     */
    public static RamlItemList findCollectionNode(RamlElement parent, String name ) {
        RamlListBase<?> coll=parent.getList(name);
        if (coll != null && coll instanceof RamlItemList) {
            return (RamlItemList) coll;
        }
        return null;
    }

    /**
     * Items come from getItems, and index is compared as text with each position, so only the
     * plain decimal form of a position in range matches.
     */
    public static RamlItem findItemAt(RamlElement parent, String name, String index) {
        RamlListBase<?> coll = parent.getList(name);
        if (coll != null && coll instanceof RamlItemList) {
            RamlItemList collection = (RamlItemList) coll;
            int i = 0;
            for (RamlItem item : collection.getItems()) {
                if (index.equals(String.valueOf(i)))
                    return item;
                i++;
            }
        }
        return null;
    }

    /**
     * Both this method and generateNameFor delegate to generateUniqueName with an empty suffix.
     */
    public static String generateName(RamlElement callTypeNode,
                                      String xPath,
                                      String callTypeValue) {
        return generateUniqueName(callTypeNode, xPath, callTypeValue, "");

    }

    public static String generateNameFor(RamlElement scope, String xPath, String baseName) {
        return generateUniqueName(scope, xPath, baseName, "");
    }

    public static String generateUniqueName(RamlElement scope, String xPath, String baseName, String suffix) {
        // The only names that count as taken are nodes selected by xPath whose parent path equals
        // the parent path of baseName.
        Set<String> existing = collectSiblingNames(scope, getParentPath(baseName), xPath);

        String name = baseName;
        // A name that fails isValidIdentifier or is already taken is renamed once with the suffix,
        // then passed through incrementSuffix until it is free. The loop ends only when
        // incrementSuffix yields a name missing from the set.
        if (!isValidIdentifier(name) || existing.contains(name)) {
            name = RamlPathUtils.renameLeaf(name, suffix);
            while (existing.contains(name)) {
                name = RamlPathUtils.incrementSuffix(name);
            }
        }
        return name;
    }

    /**
     * Collect all sibling node names under a common parent path.
     */
    public static Set<String> collectSiblingNames(RamlElement scope, String parent, String xPath) {
        // Because a set is used, duplicate distinguished names are counted once.
        Set<String> siblingNames = new HashSet<String>();

        List<RamlElement> nodes = RamlPathUtils.selectNodes(scope, xPath);
        for (RamlElement n : nodes) {
            if(parent.equals(RamlPathUtils.getParentPath(n.getDistName()))) {
                siblingNames.add(n.getDistName());
            }
        }
        return siblingNames;
    }

    /**
     * Check the given name against the identifier pattern.
     * 
     * @param name
     *            name to check
     * @return true if the pattern is found in the name
     */
    public static boolean isValidIdentifier(String name) {
        // Uses find, so a match anywhere in the name is enough; a full match is not required.
        Pattern p = Pattern.compile(PATTERNS[2]);
        Matcher m = p.matcher(name);
        return m.find();
    }
    
    /**
     * An existing parameter keeps its current value.
     */
    public static void addIfAbsent(RamlElement node, String param, String value){
        if (node.getParameter(param) == null) {
            node.addParameter(new RamlAttribute(param, value));
        }
    }
     public static void renameAll(RamlElement node, String value){
        // Every element of the node's container gets the value, then the node itself.
        for (RamlElement obj : (List<RamlElement>) (List) node.getContainer().getElements())
            obj.setMode(value);
        node.setMode(value);
    }

    public static boolean hasNoSeparators(String raw){
        // A null string gives false; any other string passes only when it contains neither
        // separator.
        return raw != null && raw.indexOf(ALT_SEPARATOR) == -1 && raw.indexOf(SEPARATOR) == -1;
    }
}
