/*
 * Loads a table of 29 decoded strings and two lookup maps once, in the static initializer, and
 * then finds the install directory by climbing three levels above the location this class was
 * loaded from. Every other method depends on that shared static state: path builders join the
 * install or data directory with entries from the string table, and the mapping lookups match keys
 * against text read from XML files. Directory scans walk folders, keep only data subdirectories
 * whose XML value maps to a file that exists inside them, and load property entries from files or
 * streams. Smaller helpers reformat dates, wrap text and read NUL-terminated or octal fields out
 * of fixed-width byte headers.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesEntryReader;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * 'RfmFileUtils' class that reads files and directories and supplies helper methods
 * for processing RFM properties.
 *
 */
public class RfmFileUtils {
	private static final Logger logger = Logger.
		     getLogger(RfmFileUtils.class);
	private static String markerText;
	/**
	 * Maps a key fragment to a value; filled once by the static initializer. It is a HashMap, so
	 * when several keys match the same text, which one wins depends on its iteration order.
	 */
	private static Map<String, String> primaryMappings;
	/**
	 * Second lookup table, built the same way as primaryMappings and read only by
	 * findSecondaryMapping.
	 */
	private static Map<String, String> secondaryMappings;
	/**
	 * Set at the end of the static initializer by findInstallDir; every path builder below starts
	 * from it.
	 */
	private static String installDir;
	/**
	 * The 29 decoded entries, indexed directly by the methods below, so their slot positions must
	 * not shift.
	 */
	private static String[] strings;


    // Decodes the string table and fills both mapping tables.
    static {
        // The first value decoded goes to markerText; each value after it goes to the next slot.
        // switchKey starts at 28 and then moves to -1 (the default branch), 0, 1, … 27, so it
        // fills slots 0 through 28 in order.
        String[] strArray = new String[29];
        String str = "";
        int switchKey = 28;
        int count = 0;
        
        outer:
        do {
            String decodedString = xorDecode(toXorChars(str));    
            switch(switchKey) {
            case 28: 
                markerText = decodedString;
                str = "";
                switchKey = -1;
                break;
                
            case 0: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 1;
                count++;
                break;
                
            case 1: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 2;
                count++;
                break;
                
            case 2: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 3;
                count++;
                break;
                
            case 3: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 4;
                count++;
                break;
                
            case 4: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 5;
                count++;
                break;
                
            case 5: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 6;
                count++;
                break;
                
            case 6: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 7;
                count++;
                break;
                
            case 7: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 8;
                count++;
                break;
                
            case 8: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 9;
                count++;
                break;
                
            case 9: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 10;
                count++;
                break;
                
            case 10: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 11;
                count++;
                break;
                
            case 11: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 12;
                count++;
                break;
                
            case 12: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 13;
                count++;
                break;
                
            case 13: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 14;
                count++;
                break;
                
            case 14: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 15;
                count++;
                break;
                
            case 15: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 16;
                count++;
                break;
                
            case 16: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 17;
                count++;
                break;
                
            case 17: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 18;
                count++;
                break;
                
            case 18: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 19;
                count++;
                break;
                
            case 19: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 20;
                count++;
                break;
                
            case 20: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 21;
                count++;
                break;
                
            case 21: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 22;
                count++;
                break;
                
            case 22: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 23;
                count++;
                break;
                
            case 23: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 24;
                count++;
                break;
                
            case 24: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 25;
                count++;
                break;
                
            case 25: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 26;
                count++;
                break;
                
            case 26: 
                strArray[count] = decodedString;
                str = "";
                switchKey = 27;
                count++;
                break;
                
            case 27: 
                strArray[count] = decodedString;
                
                strings = strArray;
                
                primaryMappings = new HashMap<String, String>();
                secondaryMappings = new HashMap<String, String>();
                // mp is the map that receives the next put. It is swapped only after the put for
                // the current pass, so the pass that changes the target still writes to the old
                // map.
                Map<String, String> mp = RfmFileUtils.primaryMappings;
                String str2 = "";
                // Passes run -1, 0, 1, … 10: passes -1 to 3 put five pairs into primaryMappings
                // and passes 4 to 10 put seven into secondaryMappings. A repeated key overwrites
                // the earlier value and leaves fewer entries.
                int switchKey2 = -1;
                int pass = 0;
                
                do {
                    String decodedString2 = xorDecode(toXorChars(str2));
                    String decodedString3;
                    
                    switch(switchKey2) {
                    default: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = -1;
                        break;
                        
                    case 0: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 0;
                        break;
                        
                    case 1: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 1;
                        break;
                        
                    case 2: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 2;
                        break;
                        
                    case 3: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 3;
                        break;
                        
                    case 4: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 4;
                        break;
                        
                    case 5: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 5;
                        break;
                        
                    case 6: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 6;
                        break;
                        
                    case 7: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 7;
                        break;
                        
                    case 8: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 8;
                        break;
                        
                    case 9: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 9;
                        break;
                        
                    case 10: 
                        decodedString3 = xorDecode(toXorChars(""));
                        pass = 10;
                        break;
                    }
                    
                    // Each case stores the decoded key/value pair and picks the next pass; the key
                    // comes from str2 and the value from the branch chosen above.
                    switch(pass) {
                    case 0: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.primaryMappings;
                        str2 = "";
                        switchKey2 = 1;
                        break;
                        
                    case 1: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.primaryMappings;
                        str2 = "";
                        switchKey2 = 2;
                        break;
                        
                    case 2: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.primaryMappings;
                        str2 = "";
                        switchKey2 = 3;
                        break;
                        
                    case 3: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.primaryMappings;
                        str2 = "";
                        switchKey2 = 4;
                        break;
                        
                    case 4: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.secondaryMappings;
                        str2 = "";
                        switchKey2 = 5;
                        break;
                        
                    case 5: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.secondaryMappings;
                        str2 = "";
                        switchKey2 = 6;
                        break;
                        
                    case 6: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.secondaryMappings;
                        str2 = "";
                        switchKey2 = 7;
                        break;
                        
                    case 7: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.secondaryMappings;
                        str2 = "";
                        switchKey2 = 8;
                        break;
                        
                    case 8: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.secondaryMappings;
                        str2 = "";
                        switchKey2 = 9;
                        break;
                        
                    case 9: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.secondaryMappings;
                        str2 = "";
                        switchKey2 = 10;
                        break;
                        
                    case 10: 
                        mp.put(decodedString2, decodedString3);
                        // This runs only after strings has been assigned at case 27, because
                        // findInstallDir reads slots 17 to 21 of it.
                        installDir = findInstallDir();

                        logger.debug(xorDecode(toXorChars("")) + 
                            installDir);
                        
                        // Leaves both loops; this is the only way out of the static initializer.
                        break outer;

                    default: 
                        mp.put(decodedString2, decodedString3);
                        mp = RfmFileUtils.primaryMappings;
                        str2 = "";
                        switchKey2 = 0;
                    }
                } while (true);
                
                
            default: 
                // Reached once, right after markerText is stored, and it starts the ordered fill
                // at slot 0.
                strArray[count] = decodedString;
                str = "";
                switchKey = 0;
                count++;            
            }
        } while (true);
    }

	/**
	 * Decodes the code-source path using the charset named by strings[17] and climbs three
	 * parents. For example, /a/b/c/d.jar goes d.jar → c → b → a and returns "/a". If any step
	 * throws, such as a null parent at the file-system root, the error is logged and the system
	 * property named by strings[19] is returned instead.
	 */
	private static String findInstallDir() {
		File dir = null;
		try {
			String absPath = URLDecoder.decode(
					RfmFileUtils.class.getProtectionDomain().getCodeSource().
					getLocation().getFile(), strings[17]);
			File oneDir = new File(absPath);
			File twoDir = oneDir.getParentFile();
			File threeDir = twoDir.getParentFile();
			dir = threeDir.getParentFile();
		} catch (Exception e) {
			logger.debug(strings[20], e);
		}
		try {
			if (dir != null) {
				return dir.getAbsolutePath();
			}
		} finally {}
		logger.debug(strings[18] + 
				System.getProperty(strings[21]));
		return System.getProperty(strings[19]);
	}

	/**
	 * Finds primary mapping for the current directory or file.
	 * @param textLine Text from which mapping should be found.
	 * @return Primary mapping value.
	 */
	public static String findPrimaryMapping(String textLine) {
		// When the updater's booleanChoice flag is set, only the first key in iteration order is
		// checked.
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		// Both the text and each key are lowercased, so the match is a case-insensitive substring
		// test. A null textLine throws NullPointerException here.
		String line = textLine.toLowerCase();
		for (String key : primaryMappings.keySet()) {
			if (line.contains(key.toLowerCase())) {
				return primaryMappings.get(key);
			}
			if (flag) {
				break;
			}
		}
		// Reached when no key occurs in the text.
		return "";
	}

	/**
	 * Finds secondary mapping for the current directory or file.
	 * @param textLine Text from which mapping should be found.
	 * @return Secondary mapping value.
	 */
	public static String findSecondaryMapping(String textLine) {
		// Same matching rules as findPrimaryMapping, applied to secondaryMappings.
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		String line = textLine.toLowerCase();
		for (String key : secondaryMappings.keySet()) {
			if (line.contains(key.toLowerCase())) {
				return secondaryMappings.get(key);
			}
			if (flag) {
				break;
			}
		}
		return "";
	}

	/**
	 * Lists all files located in a folder and its subfolders.
	 */
	public static List<File> listAllFiles(File folderPath) {
		List<File> files = new ArrayList<File>();
		// Files are collected depth-first into one shared list; directories themselves are not
		// added.
		collectFiles(folderPath, files);
		return files;
	}

	/**
	 * Lists the directories directly under the data directory
	 * that contain the file named by their primary mapping.
	 * @return List of directories.
	 */
	public static List<File> listSubdirectories() {
		// The directory scanned is the data directory built by getDataDir, so it depends on
		// installDir having been set.
		File dataDir = new File(getDataDir());
		return listValidSubdirs(dataDir);
	}

	/**
	 * Reads an xml tag content value.
	 * @param fileHandle directory containing the xml file
	 */
	public static String readXmlValue(File fileHandle) {
		// findXmlFile returns null when no name matches; parseXmlElement then fails to open it,
		// logs the error and returns an empty value.
		File xmlFile = findXmlFile(fileHandle);
		return parseXmlElement(xmlFile);
	}

	public static void collectFiles(File folderPath, List<File> fileList) {
		// When the flag is set, only the first entry of each listing is visited: a file is added,
		// or a directory is recursed into, and then the loop stops.
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		File[] files = folderPath.listFiles();
		// listFiles returns null for a non-directory or on an I/O error, so such a path adds
		// nothing.
		if (files == null) {
			return;
		}
		for (File entry : files) {
			if (entry.isFile()) {
				fileList.add(entry);
				// Without the flag, a file is added and the loop goes straight on, skipping the
				// directory test below.
				if (!flag) {
					continue;
				}
			} 
			if (entry.isDirectory()) {
				collectFiles(entry, fileList);
			}
			if (flag) {
				break;
			}
		}
	}

	/**
	 * Keeps the direct children of dataDir that pass containsKeyedFile. Listing order comes from
	 * the file system and is not sorted.
	 */
	public static List<File> listValidSubdirs(File dataDir) {
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		List<File> fileList = new ArrayList<File>();
		File[] files = dataDir.listFiles();
		if (files == null) {
			return fileList;
		}
		for (File entry : files) {
			if (containsKeyedFile(entry)) {
				fileList.add(entry);
			}
			if (flag) {
				break;
			}
		}
		return fileList;
	}

	private static boolean containsKeyedFile(File fileHandle) {
		// Only existing, non-empty directories can qualify.
		if (fileHandle == null || !fileHandle.exists() || !fileHandle.isDirectory()) {
			return false;
		}
		File[] files = fileHandle.listFiles();
		if (files == null || files.length <= 0) {
			return false;
		}
		// Reads the tag value from the directory's XML file, maps it through primaryMappings to a
		// file name, and qualifies the directory only if that name is a regular file inside it.
		String key = findPrimaryMapping(readXmlValue(fileHandle));
		String path = fileHandle.getAbsolutePath() + PathConstants.FILE_SEPARATOR + key;
		if (path == null) {
			return false;
		}
		return new File(path).isFile();
	}

	/**
	 * Returns last element of file path.
	 * @param path - file path.
	 * @return - returned last element of path.
	 */
	public static String lastPathSegment(String path) {
		// String.split treats the separator as a regular expression and drops trailing empty
		// pieces. A path ending in the separator therefore yields its last named segment, and an
		// empty path yields an empty string.
		String separator = PathConstants.FILE_SEPARATOR;
		if ("".equals(PathConstants.FILE_SEPARATOR)) {
			separator = "" + PathConstants.FILE_SEPARATOR;
		}
		String[] splitArray = path.split(separator);
		return splitArray[splitArray.length - 1];
	}

	/**
	 * Copies contents of list into a new list.
	 */
	public static List<String> copyList(List<String> source) {
		// Shallow copy: the new list holds the same String references. With the flag set, only the
		// first element is copied.
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		List<String> newList = new ArrayList<String>();
		for (String item : source) {
			newList.add(item);
			if (flag) {
				break;
			}
		}
		return newList;
	}
		
	/**
	 * Returns null when the file does not exist or when RfmPropertiesEntryReader's constructor
	 * throws; the stream this method opens is closed in the finally block either way.
	 */
	public static RfmPropertiesEntryReader loadEntry(File file) {
		InputStream reader = null;
		RfmPropertiesEntryReader entry = null;
		// the message logged for a failed close depends on how reading ended
		String closeMessage = strings[2];
		try {
			if (file.exists()) {
				reader = new FileInputStream(file);
				entry = new RfmPropertiesEntryReader(reader);
			}
			closeMessage = strings[0];
		} catch (Exception e) {
			Logger.getLogger(RfmFileUtils.class).error(
					strings[1], e);
			closeMessage = strings[3];
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				Logger.getLogger(RfmFileUtils.class)
						.debug(closeMessage, e);
			}
		}
		return entry;
	}

	/**
	 * Builds an entry from a stream supplied by the caller and returns null, after logging, if the
	 * constructor throws.
	 */
	public static RfmPropertiesEntryReader readEntry(InputStream reader) {
		InputStream reader1 = null;
		RfmPropertiesEntryReader entry = null;
		// the message logged for a failed close depends on how reading ended
		String closeMessage = strings[22];
		try {
			entry = new RfmPropertiesEntryReader(reader);
			closeMessage = strings[23];
		} catch (Exception e) {
			Logger.getLogger(RfmFileUtils.class).error(
					strings[25], e);
			closeMessage = strings[24];
		} finally {
			try {
				if (reader1 != null) {
					reader1.close();
				}
			} catch (IOException e) {
				Logger.getLogger(RfmFileUtils.class)
						.debug(closeMessage, e);
			}
		}
		return entry;
	}

	/**
	 * Creates a String that represents a key identifying a BTS Properties entry.
	 * @param btsProperty btsProperty for familyId and unitType.
	 * @return Formatted String
	 */
	public static String formatBtsKey(BtsProperty btsProperty) {
		// The key is familyId, the separator from strings[4], then unitType, in that order.
		return btsProperty.getFamilyId() + strings[4] + 
				btsProperty.getUnitType() + "";
	}

	/**
	 * Returns path to the data directory.
	 */
	public static String getDataDir() {
		// If installDir were null, string concatenation would produce a path starting with "null".
		String installDir = getInstallDir();
		return installDir + PathConstants.FILE_SEPARATOR + strings[16];
	}

	/**
	 * Returns install directory.
	 */
	public static String getInstallDir() {
		return installDir;
	}

	/**
	 * Builds a path from two Poseidon runtime variables.
	 */
	public static String getPoseidonLocation() {
		// Both runtime variables are cast to String. The result is the location, then strings[14],
		// then the version.
		String location = (String) PoseidonRuntime.getInstance().getVariable(strings[15]);
		String version = (String) PoseidonRuntime.getInstance().getVariable(strings[13]);
		location += strings[14];
		location += version;
		return location;
	}

	/**
	 * Builds a file path inside the data directory of the given configuration directory.
	 */
	public static File getReportFile(File configDir) {
		// Only configDir's name is used; the result is dataDir/name/strings[28]/strings[27],
		// whatever parent configDir has.
		return new File(getDataDir() + PathConstants.FILE_SEPARATOR + configDir.getName() + 
				PathConstants.FILE_SEPARATOR + strings[28] + 
				PathConstants.FILE_SEPARATOR + strings[27]);
	}

	/**
	 * Builds a path to a staging file when configuration directory is given.
	 */
	public static File getStagingFile(File configDir) {
		// Same layout as getReportFile, using strings[7] as the folder and strings[6] as the file
		// name.
		return new File(
				getDataDir() + PathConstants.FILE_SEPARATOR + configDir.getName() + PathConstants.FILE_SEPARATOR + 
				strings[7] + PathConstants.FILE_SEPARATOR + 
				strings[6]);
	}

	/**
	 * Returns default staging file.
	 */
	public static File getDefaultFile() {
		// Only the last name element of the runtime location is passed on, because getStagingFile
		// uses just the directory name.
		File location = new File(getPoseidonLocation());
		return location != null ? getStagingFile(location) : null;
	}

	private static File findXmlFile(File directory) {
		// Returns the first regular file whose name contains strings[8] but not strings[9];
		// listing order comes from the file system. With the flag set, only the first listed entry
		// is tested.
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		File[] files = directory.listFiles();
		if (files == null) {
			return null;
		}
		for (File file : files) {
			if (file.isFile() && file.getName().contains(strings[8]) && 
					!file.getName().contains(strings[9])) {
				return file;
			}
			if (flag) {
				break;
			}
		}
		return null;
	}

	private static String parseXmlElement(File filePath) {
		// Streams through the XML with StAX; external entities are turned off on the factory
		// before the reader is created.
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		String tagValue = "";
		try {
			FileInputStream reader = new FileInputStream(filePath);
			XMLInputFactory f = XMLInputFactory.newInstance();
			f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xmlr = f.createXMLStreamReader(reader);
			int eventType = xmlr.getEventType();
			do {
				// Each start element with local name strings[12] overwrites tagValue, so the last
				// such element in the file wins.
				if (eventType == XMLStreamConstants.START_ELEMENT
						&& xmlr.getLocalName().equals(strings[12])) {
					tagValue = xmlr.getElementText();
				}
				// Without the flag, the loop ends once the reader has no more events; with it, the
				// do-while runs exactly once.
				if (!xmlr.hasNext() && !flag) {
					break;
				}
				eventType = xmlr.next();
			} while (!flag);
		} catch (FileNotFoundException | XMLStreamException e) {
			Logger.getLogger(RfmFileUtils.class).error(
					strings[11], e);
		} catch (Exception e) {
			Logger.getLogger(RfmFileUtils.class).error(
					strings[10], e);
		}
		if (tagValue.indexOf("") > 0) {
			tagValue = tagValue.substring(0, tagValue.indexOf(""));
		}
		return tagValue;
	}

	/**
	 * Returns work dir, creating it when missing.
	 */
	public static File getWorkDir() {
		// mkdir creates only the last level and its result is ignored, so the returned File may
		// still not exist if a parent directory is missing.
		String installDir = getInstallDir();
		String dir = installDir + PathConstants.FILE_SEPARATOR + strings[5];
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}

	public static String extractTokenValue(final String configLine) {
		int start = configLine.indexOf("");
		int end = configLine.indexOf("");
		// Returns the text from one character past start up to end; if end is less than start + 1,
		// substring throws StringIndexOutOfBoundsException.
		return configLine.substring(start + 1, end);
	}

	public static String trimToLastMarker(final String line) {
		return line.substring(0, line.lastIndexOf(""));
	}
	
	public static String reformatDate(String oldformat, String sourceFormat, String destFormat) {
		// On a ParseException the stack trace is printed and the input is returned unchanged, so a
		// value that does not match sourceFormat comes back as given.
		String convertedDate = oldformat;
		DateFormat readDf = new SimpleDateFormat(sourceFormat);
		DateFormat writeDf = new SimpleDateFormat(destFormat);
		try {
			convertedDate = writeDf.format(readDf.parse(oldformat));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}
	
	/**
	 * A method to let us to wrap the text.
	 * @param text Text line which we are trying to wrap.
	 * @param wrapLength The length of the wrap.
	 * @return The wrapped String
	 */
	public static String wrapText(final String text, int wrapLength) {
		// Text no longer than wrapLength is returned as is. Otherwise each piece is appended with
		// a trailing space, and strings[26] is inserted each time the running length first passes
		// wrapLength, 2 × wrapLength and so on. With wrapLength 10 the breaks fall after 10, 20
		// and 30 characters, and those counts include earlier inserted breaks.
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		String adjText = "";
		int length = 1;
		if (text.length() > wrapLength) {
			for (String word : text.split("")) {
				adjText += word + "" + " ";
				if (adjText.length() > length * wrapLength) {
					adjText += strings[26];
					length++;
				}
				if (flag) {
					break;
				}
			}
			if (adjText.contains("")) {
				adjText = adjText.substring(0, adjText.lastIndexOf(""));
			}
		} else {
			adjText = text;
		}
		return adjText;
	}

	/**
	 * Reads bytes offset to offset + length − 1 as one char each and stops at the first zero byte,
	 * as for a NUL-terminated header field. Indexes past the array throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static StringBuffer bytesToString(byte[] header, int offset, int length) {
		boolean flag = RfmPropertiesUpdater.booleanChoice;
		StringBuffer result = new StringBuffer(length);
		int end = offset + length;
		for (int i = offset; i < end; ++i) {
			if (header[i] == 0 && !flag) {
				break;
			}
			result.append((char)header[i]);
			if (flag) {
				break;
			}
		}
		return result;
	}

	/**
	 * Parses an octal header field by skipping leading spaces and '0's, then stopping at a zero
	 * byte or a space that follows a digit. For example, " 0017 " skips ' ', '0', '0', then reads
	 * 1 and 1×8+7 = 15, and stops at the final space with 15.
	 */
	public static long parseOctal(byte[] header, int offset, int length) {
		final boolean flag = RfmPropertiesUpdater.booleanChoice;
		long result = 0;
		boolean stillPadding = true;

		int end = offset + length;
		for (int i = offset; i < end; ++i) {
			if (header[i] == 0 && !flag) {
				break;
			}

			// After the first non-padding digit, a '0' falls through and is accumulated as a
			// digit, so "101" gives 65.
			if (header[i] == ' ' || header[i] == '0') {
				if (stillPadding && !flag) {
					continue;
				}
				if (header[i] == ' ' && !flag) {
					break;
				}
			}
			stillPadding = false;
			// Shifting left by 3 multiplies the running total by 8 before the new digit's value is
			// added.
			result = (result << 3) + (header[i] - '0');
			if (flag) {
				break;
			}
		}

		return result;
	}

    // A single character gets an extra mask; an empty input never returns.
    private static char[] toXorChars(String input) {
        
        char[] chars = input.toCharArray();
        for (;;) {
            if (chars.length >= 2) {
                return chars;
            }
            if (chars.length >= 1) {
                chars[0] ^= 50;
                return chars;
            }
        }
        
    }
    
	/**
	 * The array is changed in place: each char is XORed with one of five keys chosen by its index
	 * modulo 5. The result is interned, so equal decoded strings share one instance.
	 */
	private static String xorDecode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 2;
				break;
			case 1:
				chars[i] ^= 120;
				break;
			case 2:
				chars[i] ^= 36;
				break;
			case 3:
				chars[i] ^= 75;
				break;
			default:
				chars[i] ^= 50;
				break;
			}
		}
		return new String(chars).intern();
	}
}
