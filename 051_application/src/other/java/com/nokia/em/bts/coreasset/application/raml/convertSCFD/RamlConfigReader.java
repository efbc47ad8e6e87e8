/*
 * Reads parameter configuration files and turns each into a list of ParamReader records, doing all
 * the work in the constructor. With no overrides it scans a directory, or takes a single file, and
 * keeps the names that pass isConfigFile, sorted by path. With overrides it reads a version table
 * under the path, matches each component's override to a table row, and selects the file names
 * listed after that row's value. parseFiles then reads the chosen files in order: include lines go
 * to includes and the other lines become records.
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

/**
 * SCFD configuration files reader.
 */
public class RamlConfigReader {

    /**
     * Each text constant below is produced by decode once, at class initialisation, so its value
     * is fixed for the life of the class.
     */
    private static final String FIRST_SPARE_TEXT = decode("");

    private static final String SECOND_SPARE_TEXT = decode("");

    private static final String RAML_COMMENT = decode("");

    private static final String IO_EXCEPTION_MESSAGE = decode("");

    private static final String PREFIX_MATCHED_COMPONENT = decode("");

    private static final String VERSION_SEPARATOR = decode("");

    private static final String ERROR_READING_VERSION_TABLE = decode("");

    private static final String RAML_CONFIG_VERSION_TABLE_FILE = decode("");

    private static final String RAML_CONFIG_FILE_PREFIX = decode("");

    private static final String EXCLUDED_FILE_NAME = decode("");

    private static final String RAML_CONFIG_FILE_SUFFIX = decode("");

    private static final String CONFIG_FILES_ARRAY_START_MESSAGE = decode("");

    private static final String PATH_REPLACE_REGEX = decode("");

    private static final String ERROR_ON_RETRIVEING_MESSAGE = decode("");

    private static final String FILES_ARRAY_START_MESSAGE = decode("");

    private static final String FIELD_SEPARATOR = decode("");
        
    /**
     * Configuration file path.
     */
    private String path;
    
    /**
     * Map of version overrides.
     */
    private Map<String, String> overrides;
    
    /**
     * Logger.
     */
    private Logger log = Logger.getLogger(getClass());
    
    /**
     * Parsed records, one list per file.
     */
    private List<List<ParamReader>> records = new ArrayList<List<ParamReader>>();
    
    /**
     * List of include records.
     */
    private List<String> includes = new ArrayList<String>();

    /**
     * Files to be read.
     */
    private List<File> files = new ArrayList<File>();

    /**
     * Decodes an obfuscated string literal.
     * @param encoded encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the argument string is left unchanged; an empty
        // input skips the loop and yields an empty string.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats with a period of five: index 7 gives 7 % 5 = 2 and key 9, and index
            // 10 gives 0 and key 87.
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 110;
                    break;
            }
            // XOR with the same key reverses itself, so applying decode to its own output gives
            // back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pool instance, so equal decoded constants are the same object.
        return new String(chars).intern();
    }
    
    /**
     * Constructor.
     * @param path path
     */
    public RamlConfigReader(final String path) {
        // Passing null overrides selects the directory-scanning branch of the main constructor.
        this(path, null);
    }
    
    /**
     * Constructor.
     * @param path path
     * @param overrides component version overrides
     */
    public RamlConfigReader(final String path, final Map<String, String> overrides) {
        this.path = path;
        this.overrides = overrides;
        
        // Any non-null map, even an empty one, goes through the version table; an empty map
        // matches nothing, so no files are selected and records stays empty.
        if (this.overrides == null) {
            collectFiles();
        } else {
            resolveFiles();
        }
        
        // Both branches must fill files first. Read errors are logged, not thrown, so a reader can
        // be built with only part of its records.
        parseFiles();
    }

    /**
     * Getter.
     * @return records
     */
    public List<List<ParamReader>> getRecords() {
        // Returns the internal list itself, so changes made by callers change this reader's state.
        return records;
    }
    
    /**
     * Collect files from path.
     */
    private void collectFiles() {
        List<File> srcFiles = new ArrayList<File>();
        try {
            // Every match of the regex constant is replaced by a space before the path is used.
            // The local File below shadows the path field.
            String replacedPath = path.replaceAll(PATH_REPLACE_REGEX, " ");
            File path = new File(replacedPath);

            // listFiles returns null on an I/O error, which leaves srcFiles empty. A non-directory
            // path is kept as one candidate and is then filtered by its name only.
            if (path.isDirectory()) {
                File[] filesArray = path.listFiles();
                if (filesArray != null) {
                    srcFiles = Arrays.asList(filesArray);
                }
            } else {
                srcFiles.add(path);
            }

            log.debug(FILES_ARRAY_START_MESSAGE + srcFiles.toString());

            for (File file : srcFiles) {
                if (isConfigFile(file.getName())) {
                    files.add(file);
                }
            }

            // File ordering compares path names, so parse order, and therefore the order of
            // records, follows the sorted paths.
            Collections.sort(files);
            log.debug(CONFIG_FILES_ARRAY_START_MESSAGE + files.toString());
            
        } catch (Exception e) {
            // On failure, the files list keeps whatever was added before the exception.
            log.error(ERROR_ON_RETRIVEING_MESSAGE + e);
        }
    }
    
    /**
     * Check whether the specified file is configuration file.
     * @param fileName File Name
     * @return TRUE if the file is configuration file else FALSE.
     */
    public static boolean isConfigFile(String fileName) {
        
        // All three conditions must hold, and the excluded name is rejected even when it has the
        // right prefix and suffix.
        return fileName.startsWith(RAML_CONFIG_FILE_PREFIX) 
                && fileName.endsWith(RAML_CONFIG_FILE_SUFFIX) 
                && !EXCLUDED_FILE_NAME.equals(fileName);
    }
    
    /**
     * Parse the configuration file.
     */
    private void parseFiles() {
        // One try covers the whole loop, so an exception in one file stops the remaining files,
        // while the lists already added stay in records.
        try {
            BufferedReader in = null;
            for (File file : files) {
                in = new BufferedReader(new FileReader(file));
                String str = null;
                // A new list is made per file and added even when empty, so records.get(i) belongs
                // to files.get(i) for every file that was parsed.
                List<ParamReader> list = new ArrayList<ParamReader>();
                while ((str = in.readLine()) != null) {
                    ParamReader d = parseLine(str);
                    if (d != null) {
                        list.add(d);
                    }
                }
                records.add(list);
                in.close();
            }
        } catch (Exception e) {
            log.error(IO_EXCEPTION_MESSAGE, e);
        }
    }
    
    /**
     * Resolve the files that should be parsed.
     */
    private void resolveFiles() {
        Map<String, List<VersionEntry>> versionTable = readVersionTable();
        Map<String, String> exactMatches = matchVersions(versionTable, overrides);
        List<String> fileNames = selectVersions(versionTable, exactMatches);
        Collections.sort(fileNames);
        // Names are joined to the path field as given, without the replacement done in
        // collectFiles and without the isConfigFile check.
        files = fileNames.stream().map(fileName -> new File(path + File.separator + fileName)).collect(Collectors.toList());
    }

    /**
     * Select all versions greater than the matched ones.
     * @param versionTable version table
     * @param exactMatches exact matches
     * @return list of file names
     */
    private List<String> selectVersions(Map<String, List<VersionEntry>> versionTable, Map<String, String> exactMatches) {
        List<String> foundVersions = new ArrayList<String>();

        for (String componentName : versionTable.keySet()) {

            List<VersionEntry> versionMappings = versionTable.get(componentName);

            String foundVersion = exactMatches.get(componentName);

            // A component with no matched override contributes no files at all.
            if (foundVersion == null) {
                continue;
            }

            for (VersionEntry versionMapping : versionMappings) {

                // The comparison is lexicographic on strings: with a found version "B2", the value
                // "B3" is selected but "B10" is not, because '1' sorts before '2'. The matched
                // value itself compares as 0 and is excluded.
                if (versionMapping.getValue() != null && versionMapping.getValue().compareTo(foundVersion) > 0) {
                    foundVersions.add(versionMapping.getValue());
                }
            }
        }
        return foundVersions;
    }
    
    /**
     * Match version overrides to version table entities .
     * @param versionTable version table
     * @param overrides version overrides
     * @return map (key: component name, value: mapped version) of exact matched versions
     */
    private Map<String, String> matchVersions(Map<String, List<VersionEntry>> versionTable, Map<String, String> overrides) {
        Map<String, String> exactMatchedVersions = new HashMap<String, String>();

        for (String componentName : versionTable.keySet()) {

            List<VersionEntry> versionMappings = versionTable.get(componentName);
            String overrideVersion = overrides.get(componentName);
            for (VersionEntry versionMapping : versionMappings) {
                // A row matches when the override equals its key, or, for the single component
                // named by the constant, when the override starts with the key. The break means
                // the first matching row in table order wins.
                if (overrideVersion != null
                        && (overrideVersion.equals(versionMapping.getKey()) || (PREFIX_MATCHED_COMPONENT.equals(componentName) && overrideVersion.startsWith(versionMapping.getKey())))) {
                    // The stored value is the row's third column, which becomes the lower bound in
                    // selectVersions.
                    exactMatchedVersions.put(componentName, versionMapping.getValue());
                    break;
                }
            }
        }

        return exactMatchedVersions;
    }
    
    /**
     * Read version table into memory.
     * @return version table
     */
    private Map<String, List<VersionEntry>> readVersionTable() {
        BufferedReader bufReader = null;
        Map<String, List<VersionEntry>> versionTable = new HashMap<String, List<VersionEntry>>();

        try {
            bufReader = new BufferedReader(new FileReader(path + File.separator + RAML_CONFIG_VERSION_TABLE_FILE));
            String str = null;
            while ((str = bufReader.readLine()) != null) {
                // split takes a regex and drops trailing empty strings, so a line whose last field
                // is empty yields fewer than three pieces and is ignored.
                String[] slices = str.split(VERSION_SEPARATOR);

                if (slices.length == 3) {
                    // Rows are grouped by their first column, keeping file order within each
                    // group, which matters for the first-match rule in matchVersions.
                    List<VersionEntry> versionMappings = versionTable.get(slices[0]);
                    if (versionMappings == null) {
                        versionMappings = new ArrayList<>();
                        versionTable.put(slices[0], versionMappings);
                    }
                    VersionEntry mapping = new VersionEntry(slices[1], slices[2]);
                    versionMappings.add(mapping);
                }
            }
        } catch (Exception e) {
            // On failure, the rows read so far are returned; an empty table leads to no files
            // being selected.
            log.error(ERROR_READING_VERSION_TABLE, e);
        } finally {
            // Runs in finally, so the reader is handed to closeQuietly whether or not reading
            // failed.
            FileUtil.closeQuietly(bufReader);
        }
        return versionTable;
    }

    /**
     * Parse the single line into domain object.
     * @param str - Line to be parsed
     * @return RAML domain object
     */
    private ParamReader parseLine(final String str) {
        // Trimming first means leading spaces cannot hide the comment marker from isComment.
        String line = str.trim();
        if (!"".equals(line) && !line.startsWith("")) {
            // Comment-marked lines are recorded as includes and produce no ParamReader.
            if (isComment(line)) {
                addInclude(line);
                return null;
            }
            return new ParamReader(splitFields(line));
        } else {
            return null;
        }
    }

    /**
     * Splits a line into a list of column strings. Parts enclosed in double quotes
     * are kept whole, the remaining parts are split on the field separator
     * and blank pieces are skipped.
     * @param line - string to be split
     * @return List of column strings of the line
     */
    public List<String> splitFields(String line) {
        List<String> fields = new ArrayList<String>();

        // Even indices hold text outside quotes and odd indices text inside them: for ab"xy"cd the
        // list is ["ab", "xy", "cd"], so "ab" and "cd" are split on the separator and "xy" is kept
        // whole.
        List<String> quotedCells = splitOnQuote(line, '"');
        int length = quotedCells.size();

        for (int i = 0; i < length; i++) {
            if (i % 2 == 0) {
                for (String singleQuoted : quotedCells.get(i).split(FIELD_SEPARATOR)) {
                    // Blank pieces are skipped, but kept pieces are not trimmed. A quoted cell is
                    // added even when it is empty.
                    if (!"".equals(singleQuoted.trim())) {
                        fields.add(singleQuoted);
                    }
                }
            } else {
                fields.add(quotedCells.get(i));
            }
        }

        return fields;
    }

    /**
     * Splits the string on quote characters that are not escaped by backslashes.
     */
    private List<String> splitOnQuote(String sourceString, char quoteChar) {
        List<String> result = new ArrayList<String>();
        int lastPosition = 0;
        char[] chars = sourceString.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // A quote counts only after an even number of backslashes: \" is literal, while \\"
            // splits. The backslashes remain in the output text.
            if (chars[i] == quoteChar && countPrecedingBackslashes(chars, i) % 2 == 0) {
                result.add(new String(chars, lastPosition, i - lastPosition));
                lastPosition = i + 1;
            }
            // Text after the last quote is appended on the final character; for ab"xy" the quote
            // at index 5 adds "xy" and nothing further is appended.
            if (i == chars.length - 1) {
                if (i - lastPosition > 0) {
                    result.add(new String(chars, lastPosition, i - lastPosition + 1));
                }
            }
        }
        return result;

    }

    /**
     * Counts the backslashes directly before the given index.
     */
    private int countPrecedingBackslashes(char[] chars, int idx) {
        int numberOfPrecedingBackslashes = 0;
        int backwardsIdx = idx;
        // The walk steps back from idx - 1 and stops at index 0 or at the first non-backslash: for
        // a\\" with idx 3 it sees two backslashes, then 'a', and returns 2.
        while (backwardsIdx > 0 && chars[--backwardsIdx] == '\\') {
            numberOfPrecedingBackslashes++;
        }
        return numberOfPrecedingBackslashes;
    }

    /**
     * parseLine calls this on the trimmed line, and a match turns the line into an include entry.
     */
    private boolean isComment(String line) {
        return line.startsWith(RAML_COMMENT);
    }
    
    /**
     * Add include record.
     * @param line line
     */
    private void addInclude(String line) {
        // Keeps the text after the first occurrence of the searched marker, up to but excluding
        // the line's final character.
        String includeFileName = line.substring(line.indexOf("") + 1, line.length() - 1);
        includes.add(includeFileName);
    }
    
    /**
     * Getter.
     * @return includes records
     */
    public List<String> getIncludes() {
        // The returned list is the live one and is filled while the constructor parses.
        return includes;
    }
    
    /**
     * One row of the version table: the key is compared with override versions, and the value is
     * both the version compared in selectVersions and the file name that is read.
     */
    private class VersionEntry {
        private String key;
        private String value;
        
        public VersionEntry(String key, String value){
            this.key = key;
            this.value = value;
        }
        
        public String getKey() {
            return key;
        }
        
        public String getValue() {
            return value;
        }
    }
}
