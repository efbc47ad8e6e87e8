/*
 * Builds conversion rule sets from SCFD text files found under a classpath folder, which may be a
 * plain directory or a folder inside a jar. The constructor first chooses which files to read.
 * Without an adaption-version map it takes every SCFD*.txt except SCFD-VERSION.txt. With a map it
 * reads SCFD-VERSION.txt, finds the file matching each adaption id's current version, and keeps
 * only files named after it. readSCFD then parses the chosen files in sorted name order into
 * SCFDCommand lists, collecting add_log lines separately, and getConvertRules and getLogs return
 * the results.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.IOUtils;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

public class SCFDReader {

    private static final String ADD_LOG = "add_log";

    private static final String SCFD_VERSION_FILE_NAME = "SCFD-VERSION.txt";

    /**
     * Used as a classpath resource path and prefixed directly to file names, so it must end with a
     * separator; in jar mode its first character is dropped to match entry names.
     */
    private String                    mySCFDFolder;
    /**
     * Maps adaption id to the version found in the SCF; null selects the plain folder-listing
     * mode.
     */
    private Map<String, String>       myAdaptionIdVersionsInScf;

    private Logger                    myLogger      = Logger
                                                            .getLogger(getClass());
    /**
     * One inner list per file, in the same order as mySCFDFiles, so index i holds the commands of
     * the i-th file.
     */
    private List<List<SCFDCommand>>   myConvertRules= new ArrayList<List<SCFDCommand>>();
    private List<String>              myLogs = new ArrayList<String>();
    /**
     * Replaced as a whole in version mode, appended to in listing mode.
     */
    private List<String>              mySCFDFiles   = new ArrayList<String>();

    public SCFDReader(String scfdPath) {
        this(scfdPath, null);
    }

    public SCFDReader(String scfdPath, Map<String, String> adaptionIdVersionsInScf) {
        this.mySCFDFolder = scfdPath;
        this.myAdaptionIdVersionsInScf = adaptionIdVersionsInScf;

        // File names must be chosen before readSCFD, which reads only what mySCFDFiles holds.
        if(myAdaptionIdVersionsInScf == null){
            getSCFDFileNames();
        } else {
            getSCFDFileNamesFromSCFDVersion();
        }

        readSCFD();
    }

    public List<List<SCFDCommand>> getConvertRules(){
        return myConvertRules;
    }
    
    /**
     * Any failure, such as a missing resource making getResource return null, is caught and
     * logged, leaving mySCFDFiles empty so no rules are read.
     */
    private void getSCFDFileNames() {

        List<String> scfdFiles = Collections.emptyList();

        try {
            // Resource URL paths escape spaces and other characters (%20, %23, ...), which File
            // would not resolve, so the path is decoded; a literal '+' stays as it is.
            String path = getClass().getResource(mySCFDFolder).getPath();
            path = TextUtils.decodeHTML(path);
            File dir = new File(path);

            // A folder packaged in a jar does not resolve to a directory on disk, so its entries
            // are listed from the jar instead.
            if (!dir.isDirectory()) {
                scfdFiles = getSCFDFilesFromJar();
            } else {
                String[] fileNames = dir.list();
                if (fileNames != null) {
                    scfdFiles = Arrays.asList(fileNames);
                }
            }

            myLogger.debug("Get SCFD Files: " + scfdFiles.toString());

            for (String fileName : scfdFiles) {
                // For example "SCFD_01.txt" is kept, while "SCFD-VERSION.txt" and "README.txt" are
                // skipped.
                if (fileName.startsWith("SCFD") && fileName.endsWith(".txt") && !SCFD_VERSION_FILE_NAME.equals(fileName)) {
                    mySCFDFiles.add(fileName);
                }
            }

            // Sorting is by string, so "SCFD10.txt" comes before "SCFD2.txt"; rules are applied in
            // this order.
            Collections.sort(mySCFDFiles);

            myLogger.debug("Get sorted SCFD files: " + mySCFDFiles.toString());

        } catch (Exception e) {
            myLogger.error("errors happen when get SCFD File Names: " + e);
        }

        return;
    }

    private List<String> getSCFDFilesFromJar() throws IOException{
        List<String> scfdFiles = new ArrayList<String>();

        // For a resource inside a jar the path has the form "file:/dir/app.jar!/folder/", so the
        // jar path lies between "file:" and "!".
        String filePath = getClass().getResource(mySCFDFolder).getFile();

        try {
            filePath = URLDecoder.decode(filePath, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            myLogger.error("errors happen decode path UnsupportedEncodingException"+e1);
        }

        int jarFilePathStartPoint = "file:".length();
        int jarFilePathEndPoint = filePath.indexOf("!");
        // With no "!" indexOf returns -1, so a non-jar path ends here with an empty list.
        if(jarFilePathEndPoint <= jarFilePathStartPoint){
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

        // Jar entry names carry no leading slash, so "/scfd/" becomes "scfd/".
        String scfdFolder = mySCFDFolder.substring(1);

        while (jarEntries.hasMoreElements()) {
            JarEntry entry = jarEntries.nextElement();

            if (entry.getName().startsWith(scfdFolder) && !entry.isDirectory()) {
                // Entries in subfolders keep a "sub/" prefix after this and are then dropped by
                // the SCFD name filter in getSCFDFileNames.
                scfdFiles.add(entry.getName().replace(scfdFolder, ""));
            }
        }

        jarFile.close();

        return scfdFiles;
    }

    /**
     * An exception on one file stops the loop; lists already added for earlier files remain in
     * myConvertRules.
     */
    private void readSCFD(){
        try{
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            InputStream scfdInputStream = null;
            for(String scfdName : mySCFDFiles) {
                scfdInputStream = getClass().getResourceAsStream(mySCFDFolder + scfdName);
                // No charset is given, so the platform default encoding decodes the rule files.
                inputStreamReader = new InputStreamReader(scfdInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);

                String scfdRuleLine = null;

                List<SCFDCommand> commands = new ArrayList<SCFDCommand>();

                while((scfdRuleLine = bufferedReader.readLine()) != null){
                    SCFDCommand command = parseRuleLineToCommand(scfdRuleLine);
                    if(command == null){
                        continue;
                    }

                    commands.add(command);
                }

                // A list is added even when a file has no commands, keeping positions aligned with
                // mySCFDFiles.
                myConvertRules.add(commands);

                bufferedReader.close();
            }
        } catch (Exception e){
            myLogger.error("Errors happen when read convert rules",e);
        }

        return;
    }

    /**
     * Data flows version file, then start file per adaption id, then every later file, then a
     * sorted list.
     */
    private void getSCFDFileNamesFromSCFDVersion() {

        Map<String, List<SCFDVersion>> scfdVersionsGrpByAdaptionId = readSCFDVersions();

        Map<String, String> startSCFDFileNames = findStartSCFDFileNames(scfdVersionsGrpByAdaptionId,
                myAdaptionIdVersionsInScf);

        List<String> scfdFileNames = findAllSCFDsBiggerThanStartSCFD(scfdVersionsGrpByAdaptionId, startSCFDFileNames);

        Collections.sort(scfdFileNames);

        mySCFDFiles = scfdFileNames;
    }

    /**
     * Keeps only names strictly greater than the start file: with start "SCFD_03.txt" and entries
     * "SCFD_02.txt", "SCFD_03.txt", "SCFD_04.txt", only "SCFD_04.txt" is kept. The set drops files
     * listed under several ids, and ids without a start file add nothing.
     */
    private List<String> findAllSCFDsBiggerThanStartSCFD(final Map<String, List<SCFDVersion>> scfdVersionsGrpByAdaptionId,final Map<String, String> startSCFDFileNames) {
        Set<String> scfdFileNames = new HashSet<String>();

        for (String adaptionId : scfdVersionsGrpByAdaptionId.keySet()) {
            List<SCFDVersion> adaptionIdSCFDVersions = scfdVersionsGrpByAdaptionId.get(adaptionId);
            String startSCFDFileName = startSCFDFileNames.get(adaptionId);
            if(startSCFDFileName == null) { // no start SCFD matched this adaption version
                continue;
            }
            for (SCFDVersion sCFDVersion : adaptionIdSCFDVersions) {
                if (sCFDVersion.getScfdFileName() != null
                && sCFDVersion.getScfdFileName().compareTo(startSCFDFileName) > 0) {
                    scfdFileNames.add(sCFDVersion.getScfdFileName());
                }
            }
        }
        return new ArrayList<String>(scfdFileNames);
    }

    /**
     * The first entry in file order that matches wins. For NOKLTE a prefix match is enough, so an
     * SCF version "16A.1" matches an entry "16A". Ids absent from the SCF map get no start file.
     */
    private Map<String, String> findStartSCFDFileNames(final Map<String, List<SCFDVersion>> scfdVersionsGrpByAdaptionId, final Map<String, String> adaptionVersionsInSCF) {
        Map<String, String> startSCFDs = new HashMap<String, String>();

        for (String adaptionId : scfdVersionsGrpByAdaptionId.keySet()) {
            List<SCFDVersion> adaptionIdSCFDVersions = scfdVersionsGrpByAdaptionId.get(adaptionId);
            String adaptionVersionInSCF = adaptionVersionsInSCF.get(adaptionId);
            for (SCFDVersion sCFDVersion : adaptionIdSCFDVersions) {
                if(adaptionVersionInSCF == null) {
                    continue;
                }
                if(adaptionVersionInSCF.equals(sCFDVersion.getVersion())
                || ("NOKLTE".equals(adaptionId) && adaptionVersionInSCF.startsWith(sCFDVersion.getVersion()))) {
                    startSCFDs.put(adaptionId, sCFDVersion.getScfdFileName());
                    break;
                }
            }
        }
        return startSCFDs;
    }

    /**
     * If the version file is missing, the null stream fails in the reader constructor, the error
     * is logged and an empty map is returned, so no SCFD files are selected.
     */
    private Map<String, List<SCFDVersion>> readSCFDVersions() {
        Map<String, List<SCFDVersion>> scfdVersionsGrpByAdaptionId = new HashMap<String, List<SCFDVersion>>();

        InputStream scfdInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            scfdInputStream = getClass().getResourceAsStream(mySCFDFolder + SCFD_VERSION_FILE_NAME);
            inputStreamReader = new InputStreamReader(scfdInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line = null;

            List<SCFDVersion> tempSCFDVersionList = null;

            while ((line = bufferedReader.readLine()) != null) {
                // Each useful line has three whitespace-separated fields: adaption id, version,
                // file name. A line with leading whitespace splits into four fields and is ignored
                // like any other malformed line.
                String[] lines = line.split("\\s+");
                if(lines.length == 3){
                    tempSCFDVersionList = scfdVersionsGrpByAdaptionId.get(lines[0]);
                    if(tempSCFDVersionList == null) {
                        tempSCFDVersionList = new ArrayList<SCFDVersion>();
                        scfdVersionsGrpByAdaptionId.put(lines[0], tempSCFDVersionList);
                    }
                    // Entries keep their order from the file, which decides the first match in
                    // findStartSCFDFileNames.
                    tempSCFDVersionList.add(new SCFDVersion(lines[1], lines[2]));
                }
            }

        } catch (Exception e) {
            myLogger.error("Errors happen when read configuration from " + SCFD_VERSION_FILE_NAME, e);
        } finally {
            IOUtils.closeQuietly(bufferedReader);
        }

        return scfdVersionsGrpByAdaptionId;
    }

    private SCFDCommand parseRuleLineToCommand(String line) {

        String ruleLine = line.trim();

        // Blank lines and lines starting with "#" yield no command.
        if ("".equals(ruleLine) || ruleLine.startsWith("#")) {
            return null;
        }
        
        if(isLog(ruleLine)){
            addLog(ruleLine);
            return null;
        }

        // For example set a "b c" d becomes the commands set, a, b c and d.
        return new SCFDCommand(splitToCommands(ruleLine));
    }

    
    /**
     * Splits a rule line at unescaped double quotes; text outside quotes is
     * split further by whitespace, quoted text is kept as one command.
     */
    public List<String> splitToCommands(String ruleLine){
        List<String> commands = new ArrayList<String>();
        // Even slices lie outside quotes and odd slices inside. A line starting with a quote gives
        // an empty first slice, which keeps this parity and produces no command.
        List<String> tempSlices = splitRule(ruleLine,'"');
        for(int i=0 ; i<tempSlices.size(); i++){
            if(i % 2 == 0){ //need to split by space.
                // Splitting " d" yields an empty first token, hence the empty check below.
                String [] tempCommands = tempSlices.get(i).split("\\s+");
                for(String tempCommand : tempCommands){
                    if(!"".equals(tempCommand.trim())){
                        commands.add(tempCommand);
                    }
                }
            } else {
                // Quoted text is kept verbatim, including any escaping backslashes.
                commands.add(tempSlices.get(i));
            }
        }
        return commands;
    }

    /**
     * Splits the rule at each delimiter that is not escaped by an odd number
     * of preceding backslashes.
     */
    private List<String> splitRule(String ruleLine, char delimiter) {
        
        List<String> dlimitedRule = new ArrayList<String>();

        char[] charArray = ruleLine.toCharArray();

        int offset = 0;
        for (int i = 0; i < charArray.length; i++) {
            // Example: in a\\"b the quote follows two backslashes, an even count, so it still
            // splits the line.
            if (charArray[i] == delimiter && countPrecededBackslash(charArray, i) % 2 == 0) {
                dlimitedRule.add(new String(charArray, offset, i - offset));
                offset = i + 1;
            }
            // Adds the text after the last delimiter; when the line ends with a delimiter, i -
            // offset is -1 and no empty trailing slice is added.
            if (i == charArray.length - 1 && (i - offset) >= 0) {
                dlimitedRule.add(new String(charArray, offset, i - offset + 1));
            }
        }

        return dlimitedRule;
    }

    /**
     * Counts only the consecutive backslashes directly before index, stopping at the first other
     * character or at the start of the array.
     */
    private int countPrecededBackslash(char[] arr, int index) {
        int count = 0;
        for (int i = index; i > 0; i--) {
            if (arr[i - 1] != '\\') {
                break;
            } else {
                count++;
            }
        }
        return count;
    }
    
    private boolean isLog(String ruleLine){
        return ruleLine.startsWith(ADD_LOG);
    }
    
    /**
     * Expects add_log "text", with the closing quote as the last character. For add_log "Done" the
     * stored log is Done.
     */
    private void addLog(String line){
        int logStartIndex = line.indexOf("\"");
        String log = line.substring(logStartIndex + 1, line.length() - 1);
        myLogs.add(log);
    }
    
    public List<String> getLogs(){
        return myLogs;
    }
    
    /**
     * One line of SCFD-VERSION.txt: a version and the rule file name that belongs to it.
     */
    private class SCFDVersion{

        private String myVersion;
        private String myScfdFileName;

        public SCFDVersion(final String version, final String scfdFileName) {
            this.myVersion = version;
            this.myScfdFileName = scfdFileName;
        }

        public String getVersion() {
            return myVersion;
        }

        public String getScfdFileName() {
            return myScfdFileName;
        }

    }

}
