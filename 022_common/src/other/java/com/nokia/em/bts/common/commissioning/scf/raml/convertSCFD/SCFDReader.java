/*
 * Loads conversion rule files from a classpath folder and parses them into per-file command lists
 * plus a list of log texts. The folder may be an expanded directory or sit inside a jar. The
 * constructor does all the work: it collects the names that start with SCFD and end with .txt, and
 * sorts them. It then reads each file line by line, skipping blanks and # comments and diverting
 * add_log lines to the log list. Remaining lines are split on whitespace into SCFDCommand tokens,
 * with quoted multi-word values joined back together. Errors are logged, and whatever was read up
 * to that point is kept.
 */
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

import com.nokia.em.poseidon.util.TextUtils;

public class SCFDReader {
    /**
     * Lines that start with this prefix carry log text, not commands.
     */
    private static final String ADD_LOG = "add_log";
    /**
     * the path to store SCFD files
     */
    private String mySCFDFolder;
    /**
     * logger
     */
    private Logger myLogger = Logger.getLogger(getClass());
    /**
     * list of SCFD commands
     */
    private List<List<SCFDCommand>> myConvertRules = new ArrayList<List<SCFDCommand>>();
    /**
     * list of logs
     */
    private List<String> myLogs = new ArrayList<String>();
    /**
     * list of SCFD file names
     */
    private List<String> mySCFDFiles = new ArrayList<String>();

    /**
     * Constructor
     * @param scfdPath the path to store SCFD files
     */
    public SCFDReader(String scfdPath) {
        // Order matters: the file names must be collected before readSCFD walks them.
        this.mySCFDFolder = scfdPath;
        getSCFDFileNames();
        readSCFD();
    }

    /**
     * Get conversion rules from SCFD files
     * @return List&lt;List&lt;SCFDCommand&gt;&gt;
     */
    public List<List<SCFDCommand>> getConvertRules() {
        return myConvertRules;
    }

    /**
     * Get the SCFD file names
     */
    @SuppressWarnings("unchecked")
    private void getSCFDFileNames() {
        List<String> scfdFiles = Collections.EMPTY_LIST;
        try {
            // Resolves the folder against the class's resources and decodes the URL path with
            // TextUtils.decodeHTML. When the folder sits inside a jar this path is not a
            // directory, so the names come from the jar's entry list instead.
            File dir = new File(TextUtils.decodeHTML(getClass().getResource(mySCFDFolder).getPath()));
            if (!dir.isDirectory()) {
                scfdFiles = getSCFDFilesFromJar();
            } else {
                String[] fileNames = dir.list();
                if (fileNames != null) {
                    scfdFiles = Arrays.asList(fileNames);
                }
            }

            myLogger.debug("Get SCFD Files: " + scfdFiles.toString());

            // Only names such as SCFD001.txt qualify; any other files in the folder are ignored.
            for (String fileName : scfdFiles) {
                if (fileName.startsWith("SCFD")
                        && fileName.endsWith(".txt")) {
                    mySCFDFiles.add(fileName);
                }
            }
            // Sorting fixes the order in which rules are applied. SCFD001.txt runs before
            // SCFD002.txt, and plain string order puts SCFD10.txt before SCFD2.txt.
            Collections.sort(mySCFDFiles);
            myLogger.debug("Get sorted SCFD files: " + mySCFDFiles.toString());
        } catch (Exception e) {
            myLogger.error("errors happen when get SCFD File Names: " + e);
        }
    }

    /**
     * Read SCFD file from jar
     * @return List of SCFD file names
     * @throws IOException the exception while reading
     */
    private List<String> getSCFDFilesFromJar() throws IOException {
        List<String> scfdFiles = new ArrayList<String>();
        String filePath = getClass().getResource(mySCFDFolder).getFile();
        try {
            filePath = URLDecoder.decode(filePath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            myLogger.error("errors happen decode path UnsupportedEncodingException" + e);
        }
        // A jar resource path looks like file:/opt/app/x.jar!/scfd/. The jar path is the text
        // between the 5-character file: prefix and the !, here /opt/app/x.jar. When no ! follows
        // the prefix, the path is logged and an empty list is returned.
        int jarFilePathStartPoint = "file:".length();
        int jarFilePathEndPoint = filePath.indexOf("!");
        if (jarFilePathEndPoint <= jarFilePathStartPoint) {
            myLogger.error("errors happen when get SCFD File Name rules, filepath = " + filePath);
            return scfdFiles;
        }
        filePath = filePath.substring(jarFilePathStartPoint, jarFilePathEndPoint);
        File file = new File(filePath);
        if (!file.exists()) {
            myLogger.error("file doesn't exists, " + filePath);
            return scfdFiles;
        }

        JarFile jarFile = new JarFile(filePath);
        Enumeration<JarEntry> jarEntries = jarFile.entries();
        // Drops the folder's first character, expected to be the leading slash, because jar entry
        // names have none; a folder of /scfd/ is matched as scfd/.
        String scfdFolder = mySCFDFolder.substring(1);

        while (jarEntries.hasMoreElements()) {
            JarEntry entry = jarEntries.nextElement();
            if (entry.getName().startsWith(scfdFolder) && !entry.isDirectory()) {
                // Stores names relative to the folder, so scfd/SCFD001.txt becomes SCFD001.txt and
                // readSCFD can prefix mySCFDFolder again. Entries in subfolders keep their
                // subpath.
                scfdFiles.add(entry.getName().replace(scfdFolder, ""));
            }
        }
        jarFile.close();
        return scfdFiles;
    }

    /**
     * Parse the rules of SCFDs, and store the rules in the List
     */
    private void readSCFD() {
        try {
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            InputStream scfdInputStream = null;
            // Each file yields one command list, which is added even when empty, so myConvertRules
            // holds one list per file in sorted order. An exception stops the reading of all
            // remaining files.
            for (String scfdName : mySCFDFiles) {
                scfdInputStream = getClass().getResourceAsStream(mySCFDFolder + scfdName);
                inputStreamReader = new InputStreamReader(scfdInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);

                String scfdRuleLine = null;
                List<SCFDCommand> commands = new ArrayList<SCFDCommand>();
                while ((scfdRuleLine = bufferedReader.readLine()) != null) {
                    SCFDCommand command = parseRuleLineToCommand(scfdRuleLine);
                    if (command == null) {
                        continue;
                    }
                    commands.add(command);
                }
                myConvertRules.add(commands);
                bufferedReader.close();
            }
        } catch (Exception e) {
            myLogger.error("errors happen when read convert rules: " + e);
        }
    }

    /**
     * Parse Rule Line to SCFDCommand
     * @param line the rule line
     * @return SCFDCommand
     */
    private SCFDCommand parseRuleLineToCommand(String line) {
        String ruleLine = line.trim();
        // Blank lines and lines starting with # produce no command.
        if ("".equals(ruleLine) || ruleLine.startsWith("#")) {
            return null;
        }

        // Log lines are checked before splitting, so add_log text is never split into tokens.
        if (isLog(ruleLine)) {
            addLog(ruleLine);
            return null;
        }

        String[] rule = ruleLine.split("\\s+");
        List<String> ruleList = Arrays.asList(rule);
        // Quote handling runs only when the raw line contains a double quote; otherwise the
        // whitespace tokens are used as they are.
        List<String> combinedRules = line.contains("\"") ? combineParameters(ruleList) : ruleList;
        return new SCFDCommand(combinedRules);
    }

    /**
     * Combine the operands to correct parameter.
     * @param operands the list of operaneds
     * @return  the combiled list of operands
     */
    private List<String> combineParameters(List<String> operands) {
        // value holds a quoted value still being built across tokens; null means no quote is open.
        String value = null;
        List<String> combinedOperas = new ArrayList<String>();
        for (String operand : operands) {
            // For set "my long value" x the tokens are set, "my, long, value", x. Here "my opens
            // value as my, long is appended, and value" closes it, giving set, my long value, x. A
            // token quoted at both ends, such as "a", just loses its quotes.
            if (operand.startsWith("\"") && operand.endsWith("\"")) {
                combinedOperas.add(operand.substring(1, operand.length() - 1));
            } else if (operand.startsWith("\"")) {
                value = operand.substring(1);
            } else if (operand.endsWith("\"")) {
                value = value +  " " + operand.substring(0, operand.length() - 1);
                combinedOperas.add(value);
                value = null;
            } else {
                if (value != null) {
                    value = value + " " + operand;
                } else {
                    combinedOperas.add(operand);
                }
            }
        }
        return combinedOperas;
    }

    /**
     * @param ruleLine the rule line
     * @return true if the line is log line
     */
    private boolean isLog(String ruleLine) {
        return ruleLine.startsWith(ADD_LOG);
    }

    /**
     * Add to log list
     * @param line the line
     */
    private void addLog(String line) {
        // For add_log "Cell added" the text starts after the first quote and stops before the last
        // character, giving Cell added. The line is taken to end with its closing quote.
        int logStartIndex = line.indexOf("\"");
        String log = line.substring(logStartIndex + 1, line.length() - 1);
        myLogs.add(log);
    }

    /**
     * Get the log list
     * @return the log list
     */
    public List<String> getLogs() {
        return myLogs;
    }
}
