/*
 * Builds lists of parsed lines, one list per input file, and collects names from comment lines
 * along the way. The constructor first chooses the files, then reads them. Files come either from
 * listing basePath, or from a mapping file inside basePath filtered by the overrides map.
 * readGroups then turns each line into a ScfdLine through parseLine and splitLine, while parseLine
 * sends comment lines to addName. The files, groups and names fields are the state these steps
 * share, and the results are read back through getGroups and getNames.
 */
package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.util.file.FileUtil;

public class ScfdReader {
    // Decoded but not referenced in this class.
    private static final String EXTRA_TEXT;
    private static final String SECOND_EXTRA_TEXT;
    private String basePath;
	/**
	 * When null, the constructor lists basePath; otherwise files are chosen through the mapping
	 * file.
	 */
	private Map<String, String> overrides;
	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Holds one inner list per entry of files, in the same order, as long as no exception cuts
	 * readGroups short.
	 */
	private List<List<ScfdLine>> groups = new ArrayList<>();
	private List<String> names = new ArrayList<>();
	private List<File> files = new ArrayList<>();
    /**
     * Read by position; each of the fourteen entries is used at exactly one site in this class.
     */
    private static final String[] STRINGS;

    static {
        EXTRA_TEXT = decode("");
        SECOND_EXTRA_TEXT = decode("");
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Strings are stored XOR-encoded with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so index 7 uses 7 % 5 = 2, which is the value
            // 5, and applying decode twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	public ScfdReader(String basePath) {
		this(basePath, null);
	}	
	
	public ScfdReader(String basePath, Map<String, String> overrides) {
		this.basePath = basePath;
		this.overrides = overrides;
		
		if(this.overrides == null) {
			loadFiles();
			// When set, resolveFiles replaces the list that loadFiles just built.
			if(Converter.controlFlag) {
			    resolveFiles();
			}
		}else {
			resolveFiles();
		}
		// Runs last because it reads whatever the files field holds at this point.
		readGroups();
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<List<ScfdLine>> getGroups() {
		return groups;
	}
	
	private void loadFiles() {
		boolean flag = Converter.controlFlag;
		List<File> input = new ArrayList<>();
		try {
			// replaceAll treats STRINGS[8] as a regular expression.
			final String path = basePath.replaceAll(STRINGS[8], " "); 
			File dir = new File(path);
			// A plain file is its own only candidate; a directory is replaced by its listing, and
			// a null listing leaves the input unchanged.
			if(!dir.isDirectory()) {
				input.add(dir);
			}
			if(dir.isDirectory() || flag) {
				File[] fs = dir.listFiles();
				if(fs != null) {
					input = Arrays.asList(fs);
				}
			}
			
			logger.debug(STRINGS[9] + input.toString());
			
			for(File file : input) {
				if(isRamlFile(file.getName())) {
					files.add(file);
				}
			}
			
			// File compares by abstract pathname, so the order is lexicographic by path.
			Collections.sort(files);
			logger.debug(STRINGS[6] + files.toString());
			
		}catch(Exception e) {
			logger.error(STRINGS[7] + e);
		}
	}
	
	public static boolean isRamlFile(String name) {
		if(name.startsWith(STRINGS[3]) && 
		         name.endsWith(STRINGS[4]) && 
		         !STRINGS[2].equals(name)) {
			return true;
		}
		return false;
	}
	
	private void readGroups() {
		boolean flag = Converter.controlFlag;
		try {
			BufferedReader reader = null;
			ScfdLine group = null;
			// Every file adds exactly one inner list, even an empty one.
			for(File file : files) {
				reader = new BufferedReader(new FileReader(file));
				
				String line = null;
				group = null;
				List<ScfdLine> currGroup = new ArrayList<>();
				while((line = reader.readLine()) != null) {
					group = parseLine(line);
					// parseLine returns null for lines it does not turn into a ScfdLine; with
					// controlFlag set, those nulls are kept in the group.
					if(group != null || flag) {
						currGroup.add(group);
						
					}
				}
				groups.add(currGroup);
				reader.close();
			}
		}catch(Exception e) {
			logger.error(STRINGS[5], e);
		}
	}
	
	private void resolveFiles() {
		// The mapping supplies rows of key, entry key and value; the overrides pick one value per
		// key; collectNames keeps the values above that pick; and the sorted names are resolved
		// under basePath.
		Map<String, List<Entry>> mapping = readMappingFile();
		Map<String, String> map = buildMapping(mapping, overrides);
		List<String> paths = collectNames(mapping, map);
		Collections.sort(paths);
		files = paths
		        .stream()
		        .map(p -> new File(basePath + File.separator + p))
		        .collect(Collectors.toList()); 
	}
	
	private List<String> collectNames(Map<String, List<Entry>> mapping, Map<String, String> map) {
		boolean flag = Converter.controlFlag;
		List<String> list = new ArrayList<>();
		for(String key : mapping.keySet()) {
			List<Entry> entries = mapping.get(key);
			String value = map.get(key);
			if(value != null || flag) {
				for(Entry entry : entries) {
					String entryValue = entry.value();
					// Comparison is lexicographic, so "10" sorts below "9". Example: entry values
					// b, c, d with the pick b yield c and d, because the pick itself is not
					// strictly greater.
					if(entryValue != null && entryValue.compareTo(value) > 0) {
						list.add(entry.value());
					}
				}
			}
		}
		return list;
	}

	private Map<String, String> buildMapping(Map<String, List<Entry>> from, Map<String,String> override) {
		boolean flag = Converter.controlFlag;
		Map<String, String> map = new HashMap<>();
		for(String key : from.keySet()) {
			List<Entry> entries = from.get(key);
			String value = override.get(key);
			for(Entry entry : entries) {
				// An exact match on the entry key is needed, except for key STRINGS[10], where a
				// prefix match is enough. Without the flag the first match wins; with it, later
				// matches overwrite, so entries (a1,x) and (a1,y) give y.
				if(value != null && 
				        (value.equals(entry.key()) || 
				          (STRINGS[10].equals(key) && value.startsWith(entry.key())))) {
					map.put(key, entry.value());
					if(!flag) {
						break;
					}
				}
			}
		}
		return map;
	}
	
    private Map<String, List<Entry>> readMappingFile() {
    	BufferedReader reader = null;
    	Map<String, List<Entry>> map = new HashMap<>();
    	try {
    		reader = new BufferedReader(new FileReader(basePath + File.separator + STRINGS[13]));
    		
    		for(String line; (line = reader.readLine()) != null;) {
    			// Only lines that split into exactly three fields are kept, and entries stay in
    			// file order per key, which decides the first match in buildMapping.
    			String[] strings = line.split(STRINGS[11]);
    			
    			if(strings.length == 3) {
    				List<Entry> list = map.get(strings[0]);
    				
    				if(list == null) {
    					list = new ArrayList<>();
    					map.put(strings[0], list);
    				}
    				
    				list.add(new Entry(strings[1], strings[2]));
    			}
    		}
    	}catch(Exception e) {
    		logger.error(STRINGS[12], e);
    	}finally {
    		FileUtil.closeQuietly(reader);
    	}
    	
    	return map;
    }
	
	/**
	 * Comment lines yield null and are recorded by addName instead.
	 */
	private ScfdLine parseLine(String line) {
		line = line.trim();
		ScfdLine g = null;
		if(!"".equals(line) && !(line.startsWith(""))) {
			if(isComment(line)) {
				addName(line);
			}else {
				g = new ScfdLine(splitLine(line));
			}
		}
		
		return g;
	}
	
	/**
	 * split line into list of strings and quoted string.
	 *
	 * @param s line to split
	 * @return list of tokens
	 *
	 */
	public List<String> splitLine(String s) {
		boolean flag = Converter.controlFlag;
		List<String> list = new ArrayList<>();
		// Even-index parts lie outside quotes, odd ones inside. For the input a b "c d" e, the
		// parts are ["a b ", "c d", " e"]. The quotes are stripped, but backslashes stay in the
		// text.
		List<String> quoteSplit = splitOnQuotes(s, '"');
		for(int i = 0; i < quoteSplit.size(); i++) {
			if(i % 2 == 0) {
				// Each outside part is split on the regular expression STRINGS[1], and blank
				// pieces are dropped.
				for(String tok : quoteSplit.get(i).split(STRINGS[1])) {
					if(!"".equals(tok.trim())) {
						list.add(tok);
					}
				}
			}
			// Quoted parts are added whole; with the flag set, outside parts are also added
			// unsplit.
			if(i % 2 != 0 || flag) {
				list.add(quoteSplit.get(i));
			}
		}
		return list;
	}
	
	/**
	 * Split string on char, ignoring backslashed chars.
	 *
	 * @param s String to split
	 * @param k Character on which the string will be split
	 * @return list of parts between unescaped occurrences of the character
	 *
	 */
	private List<String> splitOnQuotes(String s, char k) {
		List<String> list = new ArrayList<String>();
		int last = 0;
		char[] c = s.toCharArray();
		for(int i = 0; i < c.length; i++) {
			if(c[i] == k) {
				// check number of backslashes before
				if(countBackslashes(c, i) % 2 == 0) {
					list.add(new String(c, last, i - last));
					last = i + 1;
				}
			}
			
			// When the last character is reached, the text after the last split point is added as
			// the final part.
			if(i == c.length - 1 && i - last > 0) {
				list.add(new String(c, last, i - last + 1));
			}
		}
		return list;
	}
	
	/**
	 * Counts only the backslashes directly before pos, stopping at the first other character or at
	 * the start.
	 */
	private int countBackslashes(char[] c, int pos) {
		int count = 0;
		while(pos > 0) {
			pos--;
			if(c[pos] == '\\') {
				count++;
			}else {
				break;
			}
		}
		return count;
	}
	
	private boolean isComment(String line) {
		return line.startsWith(STRINGS[0]);
	}
	
	private void addName(String line) {
		// The last character of the trimmed line is dropped, and repeated names are added again.
		String name = line.substring(line.indexOf("") + 1, line.length() - 1);
		names.add(name);
	}

	public List<String> getNames() {
		return names;
	}
	
	/**
	 * Holds the second and third fields of one mapping-file row.
	 */
	private class Entry {
		private String key;
		private String value;
		
		public Entry(String key, String value) {
			this.key = key;
			this.value = value;
		}
		
		public String key() {
			return key;
		}
		
		public String value() {
			return value;
		}
	}
}
