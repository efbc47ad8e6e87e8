/*
 * Finds installed BTS manager product folders and reads their RFM properties files, and also
 * offers small string, path, date and tar-header helpers. The static initializer fills two keyword
 * maps and then resolves the install path once, and every path method below builds on that one
 * cached value. Product folders are the children of NodeManagers under the install path; each
 * folder's version is read from its cl_ XML file and mapped to a jar name, and the folder is kept
 * only if it holds that jar. The remaining helpers keep no state.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ModifiableBTSProperties;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * Utility class for the RFM properties update.
 */
public class RFMPropertiesUpdateUtil {
    private static final Logger myLogger = Logger.getLogger(RFMPropertiesUpdateUtil.class);
    /**
     * File names containing this text are passed over when getClFile looks for the version file.
     */
    private static final String CL_FILE_ULTRA = "ultra";

    /* jar/bpf file dependency is like below
     *     product version
     *     |-----> getJarName(productVersion) ------> ltebtsmanager.jar
     *     |
     *     |-----> getBpfFileName(productVersion) ------> LTEBTSProperties.xml
     *
     */

    private static Map<String, String> myJarNames = new HashMap<String, String>();
    /**
     * Keys are matched as case-insensitive substrings of the product version; when a version contains
     * several keys (for example "LNT" also contains "LN"), the longest matching key is used.
     */
    private static Map<String, String> myBpfFileNames = new HashMap<String, String>();

    /**
     * Set once in the static initializer, after both maps are filled; it falls back to the working
     * directory when the code location can't be resolved.
     */
    private static String BTSSM_INSTALL_PATH;

    static {
        //LTE jar
        myJarNames.put("FL", "ltebtsmanager.jar");
        myJarNames.put("LN", "ltebtsmanager.jar");
        myJarNames.put("TL", "ltebtsmanager.jar");
        myJarNames.put("LNT", "ltebtsmanager.jar");

        //WBTS jar
        myJarNames.put("WBTS", "btsmanager.jar");
        myJarNames.put("WN", "btsmanager.jar");
        
        // LTE bpfFile
        myBpfFileNames.put("FL", "LTEBTSProperties.xml");
        myBpfFileNames.put("LN", "LTEBTSProperties.xml");
        // "TL" and "LNT" resolve to the TD-LTE file while "FL" and "LN" resolve to the FDD one;
        // with substring matching, a version containing both "LN" and "LNT" gets the "LNT" file.
        myBpfFileNames.put("TL", "TDLTEBTSProperties.xml");
        myBpfFileNames.put("LNT", "TDLTEBTSProperties.xml");

        //WBTS bpfFile
        myBpfFileNames.put("WBTS", "FlexiBTSProperties.xml");
        myBpfFileNames.put("WN", "FlexiBTSProperties.xml");

        BTSSM_INSTALL_PATH = initBTSSMInstallPath();
        myLogger.debug("BTSSM install path is initialized: " + BTSSM_INSTALL_PATH);
    }

    /**
     * Takes the location this class was loaded from, URL-decodes it (so %20 becomes a space) and
     * climbs three parents: for /a/b/c/lib/x.jar that gives /a/b. Any failure, including a null
     * parent when the location is too shallow, is caught, and the user.dir system property is used
     * instead.
     */
    private static String initBTSSMInstallPath() {
        File installFolder = null;
        try {
            String path = RFMPropertiesUpdateUtil.class.getProtectionDomain().getCodeSource().getLocation().getFile();
            path = URLDecoder.decode(path, "UTF-8");
            File jarFile = new File(path);
            installFolder = jarFile.getParentFile().getParentFile().getParentFile();
        } catch (Exception e) {
            myLogger.debug("Can't init BTSSM install path: ", e);
        }
        if (installFolder != null) {
            return installFolder.getAbsolutePath();
        } else {
            myLogger.debug("Can't init BTSSM install path, use user.dir as install path:" + System.getProperty("user.dir"));
            return System.getProperty("user.dir");
        }
    }

    /**
     * Returns the jar for the first key, in HashMap order, found case-insensitively inside the
     * version, or "" when none matches. Keys of one family share a jar, so the order only matters
     * for a version holding both an LTE and a WBTS key. A null version throws
     * NullPointerException.
     */
    public static String getJarName(String productVersion) {
        String lowerCaseProductVersion = productVersion.toLowerCase();
        for (String key : myJarNames.keySet()) {
            if (lowerCaseProductVersion.contains(key.toLowerCase())) return myJarNames.get(key);
        }
        return "";
    }

    /**
     * Keeps the longest matching key. Because the test is a strict >, among equal-length matches,
     * such as a version containing both "fl" and "tl", the one met first in HashMap order wins.
     * Returns "" when nothing matches.
     */
    public static String getBpfFileName(String productVersion) {
        String lowerCaseProductVersion = productVersion.toLowerCase();
        String bestKey = null;
        for (String key : myBpfFileNames.keySet()) {
            if (lowerCaseProductVersion.contains(key.toLowerCase())
                    && (bestKey == null || key.length() > bestKey.length())) bestKey = key;
        }
        return bestKey != null ? myBpfFileNames.get(bestKey) : "";
    }

    /**
     * Collects every regular file below tempFolder, at any depth; a folder that can't be listed
     * yields an empty list.
     */
    public static List<File> getRFMFiles(File tempFolder) {
        List<File> files = new ArrayList<File>();
        listFiles(tempFolder, files);
        return files;
    }

    /**
     * Only the direct children of <install path>/NodeManagers are checked, each through
     * isWorkPathValid.
     */
    public static List<File> getProductFolders() {
        return listWorkPathFolders(new File(getBTSSMInsatllPath()));
    }

    public static String getProductVersion(File folder) {
        return parseClFile(getClFile(folder));
    }

    /**
     * Walks depth-first. File.listFiles returns null for a non-directory or on an I/O error, and
     * such entries are skipped silently; the order follows the file system listing.
     */
    public static void listFiles(File directory, List<File> files) {
        File[] fList = directory.listFiles();
        if (fList != null) {
            for (File file : fList) {
                if (file.isFile()) {
                    files.add(file);
                } else if (file.isDirectory()) {
                    listFiles(file, files);
                }
            }
        }
    }

    public static List<File> listWorkPathFolders(File directory) {
        List<File> folder = new ArrayList<File>();
        File[] fList = directory.listFiles();

        if (fList != null) {
            for (File file : fList) {
                if (isWorkPathValid(file)) {
                    folder.add(file);
                }
            }
        }
        return folder;
    }

    /**
     * Valid means a non-empty directory that holds the file getJarName gives for its cl_ version.
     * When there is no version or no key matches, the jar name is "", so the path is the folder
     * plus a separator; that is not a regular file, and the result is false.
     */
    private static boolean isWorkPathValid(File workPath) {
        if ((workPath != null) && (workPath.exists()) && (workPath.isDirectory())) {
            File[] fList = workPath.listFiles();
            if ((fList != null) && (fList.length > 0)) {
                String productVersion = getProductVersion(workPath);
                String jarName = getJarName(productVersion);
                String zipFile = workPath.getAbsolutePath() + RFMPropertiesConstants.SEPERATOR + jarName;
                return zipFile != null && new File(zipFile).isFile();
            }
        }
        return false;
    }

    /**
     * String.split takes a regex, so a backslash separator has to be escaped. Returns the last
     * segment: "a/b/c" gives "c", and "a/b/" gives "b" because split drops trailing empty strings.
     */
    public static String parseFilePath(String path) {
        String[] pathStrings = path.split("\\".equals(RFMPropertiesConstants.SEPERATOR)
                ? "\\" + RFMPropertiesConstants.SEPERATOR
                : RFMPropertiesConstants.SEPERATOR);
        return pathStrings[pathStrings.length - 1];
    }

    /**
     * Shallow copy: the new list holds the same String references.
     */
    public static List<String> copyList(List<String> list) {
        List<String> tempList = new ArrayList<String>();
        for (String tempString : list) {
            tempList.add(tempString);
        }
        return tempList;
    }

    /**
     * Returns null when the file does not exist or the properties can't be built. Any exception is
     * logged, and the stream is closed in finally in every case.
     */
    public static ModifiableBTSProperties loadRFMProperties(File file) {
        ModifiableBTSProperties properties = null;
        InputStream stream = null;
        try {
            if (file.exists()) {
                stream = new FileInputStream(file);
                properties = new ModifiableBTSProperties(stream);
            }
        }
        catch(Exception e) {
            Logger.getLogger(RFMPropertiesUpdateUtil.class).error("Error creating BTS properties.", e);
        }
        finally {
            if(stream != null) {
                try {
                    stream.close();
                }
                catch(IOException e) {
                    Logger.getLogger(RFMPropertiesUpdateUtil.class).debug("Failed to close input stream.", e);
                }
            }
        }
        return properties;
    }
    
    /**
     * Returns null on failure. The given stream is not closed here, so closing it is left to the
     * caller.
     */
    public static ModifiableBTSProperties loadRFMProperties(InputStream input) {
        ModifiableBTSProperties properties = null;
        InputStream stream = null;
        try {
        	properties = new ModifiableBTSProperties(input);
        }
        catch(Exception e) {
            Logger.getLogger(RFMPropertiesUpdateUtil.class).error("Error creating BTS properties.", e);
        }
        finally {
            if(stream != null) {
                try {
                    stream.close();
                }
                catch(IOException e) {
                    Logger.getLogger(RFMPropertiesUpdateUtil.class).debug("Failed to close input stream.", e);
                }
            }
        }
        return properties;
    }

    /**
     * Produces the form "name (code)", which parseProdCodeFromUnitName reads back.
     */
    public static String generateUnitName(HWResource radio) {
        return radio.getUnitName() + " (" + radio.getProductCode() + ")";
    }

    /**
     * Returns <install path>/NodeManagers, the folder that holds the product folders.
     */
    public static String getBTSSMInsatllPath() {
        String installPath = getBTSSMInstallPath();
        installPath = installPath + RFMPropertiesConstants.SEPERATOR + "NodeManagers";
        return installPath;
    }
    
    public static String getBTSSMInstallPath() {
    	return BTSSM_INSTALL_PATH;
    }

    /**
     * Builds the product folder name <version>_BTSSM_<build> from runtime properties; a missing
     * property appears as the text null.
     */
    public static String getCurrentProductPath() {
        String version = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("version");
        String build = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("build");

        return version + "_BTSSM_" + build;
    }

    /**
     * Resolves <NodeManagers>/<product name>/RFMPlugin/RFMPlugin. Only the name of product is
     * used, not its parent path.
     */
    public static File getInstalledPluginBTSPropertiesFile(File product) {
        File pluginPathFile = new File(getBTSSMInsatllPath() + RFMPropertiesConstants.SEPERATOR + product.getName()
                + RFMPropertiesConstants.SEPERATOR + "RFMPlugin" + RFMPropertiesConstants.SEPERATOR + "RFMPlugin");
        return pluginPathFile;
    }
    
    public static File getCurrentBTSPropertiesFile(File product) {
        File currentBTSPropertiesFile = new File(getBTSSMInsatllPath() + RFMPropertiesConstants.SEPERATOR + product.getName()
                + RFMPropertiesConstants.SEPERATOR + "RFMPlugin" + RFMPropertiesConstants.SEPERATOR + "CurrentBTSProperties.xml");
        
        return currentBTSPropertiesFile;
    }

    /**
     * The relative folder name from getCurrentProductPath is placed under NodeManagers, which
     * gives the running product's CurrentBTSProperties.xml.
     */
    public static File getCurrentBPFPropertiesPath() {
        File workPath = new File(getCurrentProductPath());
        return workPath != null ? getCurrentBTSPropertiesFile(workPath) : null;
    }

    /**
     * Returns the first regular file whose name contains cl_ (case-sensitive) and does not contain
     * ultra, or null. With several candidates, which one is returned depends on the listing order.
     */
    private static File getClFile(File folder) {
        File[] fList = folder.listFiles();

        if (fList != null) {
            for (File file : fList) {
                if (file.isFile() && file.getName().contains("cl_") && !file.getName().contains(CL_FILE_ULTRA))
                    return file;
            }
        }
        return null;
    }

    /**
     * Streams through the whole document with external entities disabled; if
     * managedObjectVersionInScf occurs more than once, the last one wins. A null or unreadable
     * file, or malformed XML, is logged and gives "". The value is cut at its first underscore, so
     * "AB12_3" gives "AB12"; a value starting with "_" is kept whole, since the index must be
     * above 0.
     */
    private static String parseClFile(File file) {
        String version = "";
        try {
            FileInputStream input = new FileInputStream(file);
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(input);
            int event = reader.getEventType();
            while (true) {
                if (event == XMLStreamConstants.START_ELEMENT) {
                    if (reader.getLocalName().equals("managedObjectVersionInScf")) {
                        // getElementText leaves the reader on the END_ELEMENT, so the next() below
                        // carries on after this element.
                        version = reader.getElementText();
                    }
                }
                if (!reader.hasNext()) {
                    break;
                }
                event = reader.next();
            }
        } catch (FileNotFoundException | XMLStreamException e) {
            Logger.getLogger(RFMPropertiesUpdateUtil.class).error("Error creating parseClFile.", e);
        } catch (Exception e) {
            Logger.getLogger(RFMPropertiesUpdateUtil.class).error("Error creating parseClFile.", e);
        }

        if (version.indexOf("_") > 0)
            version = version.substring(0, version.indexOf("_"));
        return version;
    }

    /**
     * Creates <install path>/RFMPlugin if it is missing. mkdir makes only the last level and its
     * result is not checked, so the returned File may not exist.
     */
    public static File createRFMPluginZipFileStoreDir() {
        String storePath = getBTSSMInstallPath();
        storePath = storePath + RFMPropertiesConstants.SEPERATOR + "RFMPlugin";
        File storeDir = new File(storePath);
        if (!storeDir.exists()) {
            storeDir.mkdir();
        }

        return storeDir;
    }
    
    public static String parseProdCodeFromUnitName(String unitName) {
        // Takes the text between the first "(" and the first ")": "Radio (ABC)" gives "ABC".
        // Without both parentheses in that order, substring throws
        // StringIndexOutOfBoundsException.
        return unitName.substring(unitName.indexOf("(") + 1, unitName.indexOf(")"));
    }

    public static String trimLastComma(String string) {
        // Cuts from the last comma on: "a,b,c" gives "a,b". A string with no comma throws
        // StringIndexOutOfBoundsException.
        return string.substring(0, string.lastIndexOf(","));
    }
    
    /**
     * Converts a date string from one format to another; returns the original on parse failure.
     */
    public static String parseDateFormat(String originalDate, String oldFormat, String newFormat) {
    	// SimpleDateFormat is lenient by default, and parse reads from the start of the text, so
    	// characters after a match are ignored. On a parse failure the stack trace is printed and
    	// the input comes back unchanged.
    	String date = originalDate;
    	DateFormat oldformatter = new SimpleDateFormat(oldFormat);
    	DateFormat newformatter = new SimpleDateFormat(newFormat);
    	try {
			Date original = oldformatter.parse(originalDate);
			date = newformatter.format(original);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
    	return date;
    }
    
    /** 
     * Inserts line breaks into a long comma-separated text.
     * @param text
     * @param limitLength
     * @return
     */
    public static String handleLongText(String text, int limitLength) {
    	// Each comma-separated piece is appended with ", ", and a <br/> is added whenever the
    	// built text, markup included, passes limitLength times the current line count. For
    	// "aa,bb,cc" with limit 5: "aa, " (4), then "aa, bb, " (8 > 5) gets <br/>, then after "cc,
    	// " the text reaches 17 > 10 and gets another. Cutting at the last comma gives "aa, bb,
    	// <br/>cc". Text no longer than the limit is returned as is.
    	String rebuildText = "";
    	int lineCount = 1;
    	if (text.length() > limitLength) {
    		String args[] = text.split(",");
    		for (String arg : args) {
    			rebuildText += arg + "," + " ";
    			if (rebuildText.length() > limitLength * lineCount) {
    				rebuildText += "<br/>";
    				lineCount++;
    			}
    		}
    		
    		if (rebuildText.contains(",")) {
    			rebuildText = rebuildText.substring(0, rebuildText.lastIndexOf(","));
    		}
    	}
    	else {
    		rebuildText = text;
    	}
    	
    	return rebuildText;
    }
    
    /**
     * Parse a name field of a tar header.
     */
    public static StringBuffer parseTarHeaderRelatedName(byte[] header, int offset, int length) {
        // Stops at the first NUL byte or after length bytes. Each byte is cast to char, which maps
        // ASCII bytes directly.
        StringBuffer result = new StringBuffer(length);
        int end = offset + length;
 
        for (int i = offset; i < end; ++i) {
            if (header[i] == 0) {
                break;
            }
            result.append((char) header[i]);
        }
        return result;
    }
 
    /**
     * Parse octal.
     */
    public static long parseOctal(byte[] header, int offset, int length) {
        // Leading spaces and '0' bytes are skipped. After the first other digit, a space or a NUL
        // ends the value, and each byte adds its value minus '0' to result shifted left three
        // bits. For "  0755 " the 0 is skipped and 7, 5, 5 give 7, 61, 493. Bytes are not checked
        // to be octal digits, and input that is all padding gives 0.
        long result = 0;
        boolean stillPadding = true;
        int end = offset + length;
 
        for (int i = offset; i < end; ++i) {
            if (header[i] == 0) {
                break;
            }
 
            if (header[i] == (byte) ' ' || header[i] == '0') {
                if (stillPadding) {
                    continue;
                }
 
                if (header[i] == (byte) ' ') {
                    break;
                }
            }
 
            stillPadding = false;
            result = (result << 3) + (header[i] - '0');
        }
        return result;
    }
}
