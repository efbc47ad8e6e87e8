package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * scfd resource files tables.
 */

public class ScfdTableLoader {
    
    private Logger logger = Logger.getLogger(this.getClass());
    
    /** The raml resources, this field shall be initialized by the constructor */
    private String resourcePath;

    /** The parsed tables. */
    private List<List<Command>> parsedTables = new ArrayList<List<Command>>();
    
    /** The scf export directives. */
    private List<String> directives = new ArrayList<String>();
    
    /** The resource files list. */
    private List<String> resourceFiles = new ArrayList<String>();

    /** Decoded at class load, not referenced by this class. */
    private static final String reservedText = decode("");
    
    private final static String[] stringTable = new String[] {decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")};

    /**
     * scfd resource files tables..
     * 
     * @param resourcePath The resource path.
     */
    public ScfdTableLoader(String resourcePath) {
        this.resourcePath = resourcePath;
        loadResourceFiles();
        readTables();
    }
    
    /**
     * Decodes an entry of the string table.
     * 
     * @param text the encoded text
     * @return the decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Gets the parsed tables.
     * 
     * @return the parsed tables
     */
    public List<List<Command>> getTables() {
        return parsedTables;
    }
    
    /**
     * Load resource files.
     */
    private void loadResourceFiles() {
        boolean abortRequested = Converter.abortRequested;
        List<String> allFiles = Collections.emptyList();
        try {
            // First, we need to list the resource files.
            File folder = new File(getClass().getResource(resourcePath).getPath());
            boolean directory = folder.isDirectory();
            if (!directory) {
                allFiles = listJarEntries();
            }
            if (directory || abortRequested) {
                String[] array = folder.list();
                if (array != null) {
                    allFiles = Arrays.asList(array);
                }
            }
            logger.debug(stringTable[12] + allFiles.toString());
            // Second, we add matching files into resource files list.
            for (String file : allFiles) {
                if (file.startsWith(stringTable[11]) && file.endsWith(stringTable[8])) {
                    resourceFiles.add(file);
                }
                if (abortRequested) {
                    break;
                }
            }
            // Finally, we sort resource files by alphabet sequence.
            Collections.sort(resourceFiles);
            logger.debug(stringTable[9] + resourceFiles.toString());
        } catch (Exception e) {
            logger.error(stringTable[10] + e);
        }
    }

    /**
     * List jar entries.
     * 
     * @return the list
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private List<String> listJarEntries() throws IOException {
        boolean abortRequested = Converter.abortRequested;
        List<String> entries = new ArrayList<String>();
        String pathSeparator = "";
        String prefix = getClass().getResource(resourcePath).getFile();

        try {
            prefix = URLDecoder.decode(prefix, stringTable[3]);
        } catch (UnsupportedEncodingException e1) {
            logger.error(stringTable[2] + e1);
        }
        
        final String TAIL = stringTable[4];
        final int start = TAIL.length();
        final int end = prefix.indexOf(pathSeparator);
        if (end <= start) {
            // Invalid resource path.
            logger.error(stringTable[6] + prefix);
            return entries;
        }
        final String packageName = prefix.substring(start, end);
        File file = new File(packageName);
        if (!file.exists()) {
            logger.error(stringTable[5] + packageName);
            return entries;
        }
        JarFile jar = new JarFile(packageName);
        // Get all entries in jar file.
        Enumeration<JarEntry> jarEntries = jar.entries();
        String jarPath = resourcePath.substring(1);
        while (jarEntries.hasMoreElements()) {
            JarEntry jarEntry = jarEntries.nextElement();
            if (jarEntry.getName().startsWith(jarPath)) {
                if (!jarEntry.isDirectory()) {
                    entries.add(jarEntry.getName().replace(jarPath, ""));
                }
            }
            if (abortRequested) {
                break;
            }
        }
        jar.close();
        return entries;
    }
    
    /**
     * Read tables from resource files.
     */
    private void readTables() {
        try {
            BufferedReader reader = null;
            InputStream is = null;
            InputStreamReader streamReader = null;
            Object tmpLine = null;
            List<Command> table = null;
            
            for (String file : resourceFiles) {
                is = getClass().getResourceAsStream(resourcePath + file);
                streamReader = new InputStreamReader(is);
                reader = new BufferedReader(streamReader);
                table = new ArrayList<Command>();
                while ((tmpLine = (reader.readLine())) != null) {
                    Command command = parseLine((String) tmpLine);
                    if (command != null || Converter.abortRequested) {
                        table.add(command);
                    }
                    if(Converter.abortRequested){
                        break;
                    }
                }
                parsedTables.add(table);
                reader.close();
                if(Converter.abortRequested){
                    break;
                }
            }
        } catch (Exception e) {
            logger.error(stringTable[0] + e);
        }
    }
    
    /**
     * Parse line into its fields.
     * 
     * @param line The current line of file.
     * @return the command
     */
    private Command parseLine(String line) {
        String trimmed = line.trim();
        // Omit empty lines and lines with the skip prefix.
        if (("".equals(trimmed)) || trimmed.startsWith("")) {
            return null;
        }
        // scfd export directives, we need to record it.
        if (isDirective(trimmed)) {
            recordDirective(trimmed);
            return null;
        }
        List<String> params = Arrays.asList(trimmed.split(stringTable[7]));
        if(line.contains("")) {
            params = mergeQuotedTokens(params);
        }
        return new Command(params);
    }

    /**
     * Merge quoted tokens.
     *
     * @param params the params
     * @return the list
     */
    private List<String> mergeQuotedTokens( List<String> params) {
        boolean abortRequested = Converter.abortRequested;
        String builder = null;
        List<String> acc = new ArrayList<String>();
        for (String token : params) {
            if (token.startsWith("") && token.endsWith("")) {
                acc.add(token.substring(1, token.length() - 1));
                if (!abortRequested) {
                    continue;
                }
            }
            if (token.startsWith("")) {
                builder = token.substring(1);
                if (!abortRequested) {
                    continue;
                }
            }
            // the end of the quoted token
            if (token.endsWith("")) {
                acc.add(builder + " " + token.substring(0, token.length() - 1));
                builder = null;
                continue;
            }
            if (builder != null) {
                builder = builder + " " + token;
                if (!abortRequested) {
                    continue;
                }
            }
            // Retain other token value
            acc.add(token);
            if (abortRequested) {
                break;
            }
        }
        return acc;
    }
    
    /**
     * Checks if is directive.
     * 
     * @param line the current line
     * @return true, if is directive
     */
    private boolean isDirective(String line) {
        return line.startsWith(stringTable[1]);
    }
    
    /**
     * Record directive.
     * 
     * @param line the current line
     */
    private void recordDirective(String line) {
        String token = line.substring(line.indexOf("") + 1, line.length() - 1);
        directives.add(token);
    }

    /**
     * Getter of directives.
     * 
     * @return the directives
     */
    public List<String> getDirectives() {
        return directives;
    }
    
}
