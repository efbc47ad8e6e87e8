package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class verifies,if uploaded Key Files are in correct format
 */
public class KeyFileParser implements FileParser<KeyFileStatus>{
    
    private FileLineReader validator;

    
    private static final String keyMarker = "".intern();
    private static final String entryPrefix = "".intern();
    private static final int MAX_VALUE_LENGTH = 1000; 
    private static final String COMMENT_PREFIX = "#"; 
    private static final int MAX_DESCRIPTION_LENGTH = 100;

    public  KeyFileParser(FileLineReader validator) {
        this.validator = validator;
    }    
    
    /**
     * Parses key file and returns it's status
     * @param file
     * @return status of parsing of the file
     */
    @Override
    public synchronized KeyFileStatus parse(File file) {
        List<KeyFileEntry> entries = splitEntries(validator.readLines(file));
        if (entries.isEmpty()) {
            return KeyFileStatus.INCORRECT_FILE_FORMAT;
        }
        for ( KeyFileEntry keyEntry : entries) {
            if (!KeyFileValidator.isWithinLength(keyEntry.getValue(),MAX_VALUE_LENGTH)) {
                return KeyFileStatus.TOO_LONG_KEY_VALUE;
            }
            if (!KeyFileValidator.isWithinLength(keyEntry.getDescription(),MAX_DESCRIPTION_LENGTH)) {
                return KeyFileStatus.TOO_LONG_KEY_DESCRIPTION;
            }
        }           
        if (KeyFileValidator.exceedsLimit(entries)) {
            return KeyFileStatus.TOO_MANY_KEY_PAIRS;
        }
        return KeyFileStatus.NO_ERROR;
    }
    
    /**
     * Creates key entries from the lines, each paired with the last preceding
     * comment line; returns an empty list if a line is neither an entry nor a comment
     */
    private List<KeyFileEntry> splitEntries(List<String> lines) {
        List<KeyFileEntry> results = new ArrayList<KeyFileEntry>();
        String comment = "";
        for (String line : lines) {
            if (KeyFileValidator.startsWith(line, entryPrefix)) {            
                results.add(new KeyFileEntry( true, true, comment,line));                 
            } 
            else if (KeyFileValidator.startsWith(line, COMMENT_PREFIX)) {
                    comment = line;
            }
            else {
                return new ArrayList<KeyFileEntry>();
            }
        }
        return results;
    }
}
