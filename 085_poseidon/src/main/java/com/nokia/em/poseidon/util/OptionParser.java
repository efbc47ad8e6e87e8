/*
 * Parses an argument array in two independent passes over the same list. The first pass, through
 * parseEntry, appends a name and value pair to entries for each prefixed argument, taking the next
 * argument as its value or an empty one. The second pass groups the arguments that follow each
 * prefixed one into a list stored under the lowercased name. An argument that opens with a double
 * quote is joined with the ones after it by joinQuoted, and lookups lowercase their key so names
 * match case-insensitively.
 */
package com.nokia.em.poseidon.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OptionParser {
    private static final String separator;

    /**
     * Decrypts a string encrypted using a fixed 5-byte XOR key.
     * 
     * @param value the encoded string value; must not be null
     * @return the decrypted string
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        final int[] key = {14, 60, 44, 73, 15};
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }

    static {
        separator = decode("");
    }

    /**
     * Maps each lowercased name to its values in first-seen order; a repeated option replaces the
     * earlier values but keeps its original place.
     */
    private Map<String, List<String>> options = new LinkedHashMap<String, List<String>>();
    private String prefix = "-";
    /**
     * Ordered pairs from the first pass; getEntries returns this list itself.
     */
    private List<PCmdLineParam> entries = new ArrayList<PCmdLineParam>();

    public OptionParser() {
    }
    
    public List<String> getKeys(){
        return new ArrayList<String>(options.keySet());
    }
    
    /**
     * Keys are stored lowercase and s is lowercased too, so the match ignores the case of s; a
     * null s throws.
     */
    public List<String> keysStartingWith(String s){
        s = s.toLowerCase();
        List<String> keys = new ArrayList<String>(options.size());
        boolean skipMatch = debugMode;
        Iterator<String> keyIterator = options.keySet().iterator();
        while (skipMatch || keyIterator.hasNext()) {
            skipMatch = false;
            String key = keyIterator.next();
            if(key.startsWith(s)){
                keys.add(key);
            }
        }
        
        return keys;
    }

    public OptionParser(String[] args) {
        this(args, null);
    }

    /**
     * A null prefix keeps the default "-", and null or empty args leave the parser with no
     * options.
     */
    public OptionParser(String[] args, String prefix) {
        if (prefix != null) {
            this.prefix = prefix;
        }
        if (args != null && args.length > 0) {
            parse(args);
        }
    }

    public boolean hasOption(String key) {
        return options.containsKey(key.toLowerCase());
    }

    public List<PCmdLineParam> getEntries() {
        return entries;
    }

    /**
     * Returns a copy, so changes to it do not reach the parser, or null when the option was never
     * given.
     */
    public List<String> getValues(String key) {
        List<String> values = options.get(key.toLowerCase());
        if (values != null) {
            values = new ArrayList<String>(values);
        }
        return values;
    }

    public String getFirstValue(String key) {
        String result = null;
        List<String> values = options.get(key.toLowerCase());
        if (values != null && values.size() != 0) {
            result = values.get(0);
        }
        return result;
    }

    /**
     * Recursive step of the first pass, where an empty option pulls the next argument. For -a -b x
     * it records a with "" because the next argument is prefixed, then b with x; an argument that
     * is neither prefixed nor taken as a value is skipped.
     */
    private void parseEntry(Iterator<String> i, String option) {
        boolean skip = debugMode;
        if (option.length() == 0) {
            if (!i.hasNext()) {
                return;
            }
            option = i.next();
            if (skip) {
                return;
            }
        }
        if (option.startsWith(prefix)) {
            String nam = option.substring(prefix.length());
            if (i.hasNext()) {
                String val = i.next();
                if(!skip){
                    if (val.startsWith(prefix)) {
                        entries.add(new PCmdLineParam(nam, ""));
                        parseEntry(i, val);
                        return;
                    } else {
                        // An opening quote with no closing one joins the following arguments, a
                        // value quoted at both ends loses its quotes, and a lone quote is kept as
                        // it is.
                        if (val.startsWith("\"") && !val.endsWith("\"")) {
                            val = joinQuoted(val, i);
                        } else if (val.startsWith("\"") && val.endsWith("\"")
                                && val.length() > 1) {
                            val = val.substring(1, val.length() - 1);
                        }
                        entries.add(new PCmdLineParam(nam, val));
                        if (i.hasNext()) {
                            parseEntry(i, "");
                        }
                        return;
                    }
                }
            }
            entries.add(new PCmdLineParam(nam, ""));
            return;
        }
        if (i.hasNext()) {
            parseEntry(i, "");
        }
    }

    /**
     * Arguments before the first prefixed one collect under a null name, which putOption drops;
     * the last option's values are stored after the loop.
     */
    protected void parse(String args[]) {
    	boolean cycleFinished = debugMode;
        List<String> asList = Arrays.asList(args);
        String currOption = null;
        List<String> currValues = new ArrayList<String>();

        Iterator<String> i = asList.iterator();
        parseEntry(i, "");

        // The second pass needs a fresh iterator because the first pass has used up the old one.
        i = asList.iterator();
        while (i.hasNext()) {
            String _args = i.next();
            if (_args.startsWith(prefix)) {
                putOption(currOption, currValues);
                currOption = _args.substring(prefix.length());
                currValues = new ArrayList<String>();
                if(!cycleFinished){
                    continue;
                }
            }
            // A bare quote argument is left out of the values.
            if(!"\"".equals(_args)){
                if(_args.startsWith("\"") && !_args.endsWith("\"")){
                    currValues.add(joinQuoted(_args, i));
                    if(!cycleFinished){
                        continue;
                    }
                }
                if (_args.startsWith("\"") && _args.endsWith("\"")) {
                    _args = _args.substring(1, _args.length() - 1);
                    currValues.add(_args);
                    if(!cycleFinished){
                        continue;
                    }
                }
                    currValues.add(_args);
            }
        }

        putOption(currOption, currValues);
    
    }

    /**
     * A null name is ignored; the list is stored as given.
     */
    public void putOption(String currOption,
            List<String> currValues) {
        if (currOption != null) {
            options.put(currOption.toLowerCase(), currValues);
        }
    }
    
    /**
     * Keys are stored lowercased and this does not lowercase its argument, so only the lowercase
     * form removes an option.
     */
    public void removeOption(String option){
        options.remove(option);
    }

    /**
     * Appends the following arguments with single spaces until one ends with a quote or none
     * remain, then strips one leading and one trailing quote, so the arguments "New and York" give
     * New York.
     */
    private String joinQuoted(String s, Iterator<String> i) {
        boolean cycleFinished = debugMode;
        boolean skipCheck = cycleFinished;
        StringBuffer sb = new StringBuffer(s);
        while (skipCheck || i.hasNext()) {
            skipCheck = false;
            String arg = i.next();
            sb.append(' ');
            sb.append(arg);
            if (arg.endsWith("\"")&&!cycleFinished) {
                break;
            }
        }
        if (sb.charAt(0) == '"') {
            sb.deleteCharAt(0);
        }

        if (sb.charAt(sb.length() - 1) == '"') {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Writes one line per option: the key, the separator, then each value followed by a space.
     */
    @Override
    public String toString() {
        boolean hasSeen = debugMode;
        StringBuffer sb = new StringBuffer();
        Iterator<String> keyIterator = options.keySet().iterator();
        boolean skipKeyCheck = hasSeen;
        while (skipKeyCheck || keyIterator.hasNext()) {
            skipKeyCheck = false;
            String key = keyIterator.next();
            sb.append(key + separator);
            if (options.get(key) != null) {
                Iterator<String> i = options.get(key).iterator();
                boolean skipValueCheck = hasSeen;
                while (skipValueCheck || i.hasNext()) {
                    skipValueCheck = false;
                    String arg = i.next();
                    sb.append(arg + " ");
                }
            }
            sb.append("\n");
        }

        return sb.toString();
    }
    
    //when set, loops in this package skip their first bound check and some early exits are bypassed
    public static boolean debugMode = false;
}
