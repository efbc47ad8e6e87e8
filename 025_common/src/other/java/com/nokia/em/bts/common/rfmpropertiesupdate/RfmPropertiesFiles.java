/*
 * Static helpers that find RFM data directories under an installation directory, read a version
 * element from an XML property file in each one, and map URL or version text to a type or name
 * through keyword tables. The main path runs hasRFMID to dataDir to getInstallDir, then
 * findRfmDirectories to hasRFMNamedFile, which calls getVersion, getPropertyFile, extractVersion
 * and findType in turn. The string table and the three keyword tables are filled at class load,
 * and the shown code writes them nowhere else. Other helpers build RfmPropertiesReader instances,
 * reformat dates, wrap long messages and parse NUL-terminated text and octal numbers from byte
 * buffers.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesReader;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * Used to access files and directories. 
 */
public class RfmPropertiesFiles {

    private static final String decodedValue = decodeToString(decodeToChars(""));
    /**
     * Built once at class load by the decodeToChars and decodeToString pair. Methods below pick
     * entries by position, such as 0, 11 or 21, so reordering or removing entries changes which
     * text every caller gets.
     */
    private static final String[] decodedStrings = new String[] {decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars("")),decodeToString(decodeToChars(""))};

    /**
     * Keys are matched by findType as case-insensitive substrings. Because this is a HashMap,
     * iteration order is not defined, so if two keys both occur in one input, which value is
     * returned is not fixed.
     */
    private static Map<String, String> typeByKeyword = new HashMap<String, String>();
    private static Map<String, String> nameByKeyword = new HashMap<String, String>();
    /**
     * Read only by containsKeyword, which uses the keys alone and has no mapped value.
     */
    private static Set<String> knownKeywords = new HashSet<String>();
    static {
        // Static initializers run in textual order. Calls to the static decode methods here are
        // fine, because methods need no earlier initialization.
        typeByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        typeByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        typeByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        typeByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        typeByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        typeByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        nameByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        nameByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        nameByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        nameByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        nameByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        nameByKeyword.put(decodeToString(decodeToChars("")),decodeToString(decodeToChars("")));
        knownKeywords.add(decodeToString(decodeToChars("")));
        knownKeywords.add(decodeToString(decodeToChars("")));
        knownKeywords.add(decodeToString(decodeToChars("")));
        knownKeywords.add(decodeToString(decodeToChars("")));
        knownKeywords.add(decodeToString(decodeToChars("")));
    }

    /**
     * Lowercases both the input and each key, then returns the mapped value of the first key found
     * inside the input, or an empty result if none matches. A null url throws NullPointerException
     * at toLowerCase.
     */
    public static String findType(String url) {
        String value = "";
    	String lowerCase = url.toLowerCase();
    	Iterator<String> key = typeByKeyword.keySet().iterator();
    	while(key.hasNext()){
    		
	    	String checkValue = key.next();
	    	String checkKey = checkValue.toLowerCase();
	    	if(lowerCase.contains(checkKey)){
	    		value = typeByKeyword.get(checkValue);
	    		break;
	    	}
    	}
    	return value;
    }

    /**
     * Same matching as findType, but reads nameByKeyword.
     */
    public static String findName(String url) {
        String value = "";
    	String lowerCase = url.toLowerCase();
    	Iterator<String> key = nameByKeyword.keySet().iterator();
    	while(key.hasNext()){
    		
	    	String checkValue = key.next();
	    	String checkKey = checkValue.toLowerCase();
	    	if(lowerCase.contains(checkKey)){
	    		value = nameByKeyword.get(checkValue);
	    		break;
	    	}
    	}
    	return value;
    }

    /**
     * Returns true as soon as any known keyword occurs in the input, ignoring case. A null url
     * throws NullPointerException.
     */
    public static boolean containsKeyword(String url) {
        boolean answer = false;
    	String lowerCase = url.toLowerCase();
    	Iterator<String> key = knownKeywords.iterator();
    	while(key.hasNext()){
    		
	    	String checkValue = key.next();
	    	String checkKey = checkValue.toLowerCase();
	    	if(lowerCase.contains(checkKey)){
	    		answer = true;
	    		break;
	    	}
    	}
    	return answer;
    }

    /**
     * returns a list of files in the input directory and its subdirectories
     * @param directory directory to search
     * @return list of files
     */
    public static List<File> collect(File directory) {
	List<File> files = new ArrayList<File>();
	
	// Fills the list in place. Only regular files are added; directories are descended into but
	// not listed themselves.
	collectFiles(directory, files);
	
	return files;
    }

    /**
     * Returns a list of folders from the RFM data directory that contain a file named after their radio type.
     * @return list of folders
     */
    public static List<File> hasRFMID() {
	// Looks only at the immediate children of the data directory. Children that are not
	// directories are rejected inside hasRFMNamedFile.
	return findRfmDirectories(new File(dataDir()));
    }
    
    /**
     * gets the version number from the rfm property file.
     */
    public static String getVersion(File directory){
	// If getPropertyFile finds nothing, it returns null. FileInputStream then throws on the null
	// argument, and extractVersion's catch-all logs the exception instead of passing it on.
	return extractVersion(getPropertyFile(directory));
    }

    /**
     * Depth-first recursion. listFiles returns null when the path is not a directory or cannot be
     * read, and that branch simply adds nothing. Entries come in whatever order listFiles gives.
     */
    public static void collectFiles(final File path, final List<File> list) {
	File[] files = path.listFiles();
	if (files != null) {
	    for (final File file : files) {
		if (file.isFile()) {
		    list.add(file);
		}
		if (file.isDirectory()) {
		    collectFiles(file, list);
		}
	    }
	}
    }

    public static List<File> findRfmDirectories(final File path) {
	List<File> finalList = new ArrayList<File>();
	File[] files = path.listFiles();
	if (files != null) {
	    for (final File file : files) {

		if (hasRFMNamedFile(file)) {

		    finalList.add(file);
		}
	    }
	}
	return finalList;
    }

    /**
     * Accepts a non-empty directory only if it directly contains a regular file named after the
     * type that findType derives from the directory's own version text.
     */
    private static boolean hasRFMNamedFile(final File path) {
	if (path != null && path.exists() && path.isDirectory()) {
	    File[] files = path.listFiles();
	    if (files != null && files.length > 0) {
	    String radioVersion = findType(getVersion(path));
		String filepath = path.getAbsolutePath() + RfmConstants.separator + radioVersion;
		if (filepath != null && new File(filepath).isFile()) {
		    return true;
		}
	    }
	}
	return false;
    }
    
    /**
     * Both branches take the split pattern from RfmConstants.separator. String.split treats it as
     * a regular expression and drops trailing empty pieces, so with separator / the input a/b/
     * gives b. A path made only of separators leaves an empty array, and indexing it throws.
     */
    public static String getLastName(String path) {
    	String split = path;
    	if("".equals(RfmConstants.separator)){
    		split = "" + RfmConstants.separator;
    	}else{
    		split = RfmConstants.separator;
    	}
    	String[] name = path.split(split);
        return name[name.length -1];
    }
    /**
     * Shallow copy into a new ArrayList. The same String objects are shared, and a null list
     * throws NullPointerException.
     */
    public static List<String> cloneList(List<String> list) {
    	List<String> result = new ArrayList<String>();
    	for(String s : list){
    		result.add(s);
    	}
    	return result;
    }

    /**
     * Returns null when the file does not exist or when the reader constructor throws; the
     * exception is logged. The stream is closed as soon as construction finishes, so anything the
     * reader takes from it must be read during construction.
     */
    public static RfmPropertiesReader load(File propertiesFile) {
    	InputStream in = null;
    	RfmPropertiesReader propertiesReader = null;
    	try {
    		if(propertiesFile.exists()){
			    in = new FileInputStream(propertiesFile);
			    propertiesReader = new RfmPropertiesReader(in);
    		}
	    }
	    catch(Exception e){
	    	Logger.getLogger(RfmPropertiesFiles.class).error(decodedStrings[17], e);
	    }
        finally {
    	    if(in != null){
    		    try {       
		            in.close();
		        } catch (IOException e) {
		    	    Logger.getLogger(RfmPropertiesFiles.class).debug(decodedStrings[18], e);
		        }
    	    }        
	    }
    	return propertiesReader;
    }

    /**
     * Any exception from the reader constructor is logged and null is returned. The caller keeps
     * ownership of the stream and must close it.
     */
    public static RfmPropertiesReader load(InputStream in) {
    	// the caller's stream is left open
    	InputStream openedStream = null;
    	RfmPropertiesReader propertiesReader = null;
    	try {
    		propertiesReader = new RfmPropertiesReader(in);
	    }
	    catch(Exception e){
	    	Logger.getLogger(RfmPropertiesFiles.class).error(decodedStrings[22], e);
	    }
        finally {
    	    if(openedStream != null){
    		    try {       
		            openedStream.close();
		        } catch (IOException e) {
		    	    Logger.getLogger(RfmPropertiesFiles.class).debug(decodedStrings[23], e);
		        }
    	    }        
	    }
    	return propertiesReader;
    }

    public static String createName(BtsProperty btsProperty){
   		// Joins prefix, table entry 26 and suffix. A null prefix or suffix appears as the text
   		// null.
   		return btsProperty.getNamePrefix() + decodedStrings[26] + btsProperty.getNameSuffix() + "";
    }  
    
    /**
     * Returns the path of the data directory inside the installation directory
     */
    public static String dataDir() {
    	// If getInstallDir returns null, string concatenation starts this path with the text null.
    	return getInstallDir() + RfmConstants.separator + decodedStrings[21];
    }	
    
    /**
     * Returns the path of the base installation directory
     */
    public static String getInstallDir() {
    	// An environment variable takes precedence, and the system property is read only when it
    	// is absent. The fallback value is logged at debug level.
    	String installDir = System.getenv(decodedStrings[9]);
    	if(installDir == null){
    		installDir = System.getProperty(decodedStrings[8]); 
		    Logger.getLogger(RfmPropertiesFiles.class).debug(decodedStrings[7] + installDir);
    	}
    	return installDir;
    }
    
    /**
     * Returns the path built from two Poseidon runtime properties
     */
    public static String getPoseidonDirectory() {
    	
    	// Both runtime properties are cast to String, so a value of another type throws
    	// ClassCastException. A missing one shows up as null in the joined path.
    	String dir = (String) PoseidonRuntime.getInstance().getProperty(decodedStrings[4]);
		String migrationSet = (String) PoseidonRuntime.getInstance().getProperty(decodedStrings[2]);
    	return dir + decodedStrings[3] + migrationSet;
    }
    
    /**
     * Get the back up file belonging to the given directory.
     */
    public static File getBackUpFile(File directory) {
    	// Only the directory's last name element is used, so the result always lies under dataDir
    	// wherever the given directory actually is.
    	return new File(dataDir() + RfmConstants.separator + directory.getName() + 
    			RfmConstants.separator + decodedStrings[5] +
    			RfmConstants.separator + decodedStrings[6]);
    }

    /**
     * Get the archive file belonging to the given directory.
     */
    public static File getArchiveFile(File directory) {
    	// Built like getBackUpFile but with entries 15 and 14, again keyed only by the directory's
    	// name.
    	return new File(dataDir() + RfmConstants.separator + directory.getName() + 
    			RfmConstants.separator + decodedStrings[15] +
    			RfmConstants.separator + decodedStrings[14]);
    }
    
    /**
     * Get the archive file belonging to the Poseidon directory.
     */
    public static File getDefaultArchive() {
    	// Only the last name element of the runtime path matters, because getArchiveFile keeps
    	// just getName of this File.
    	File dir = new File(getPoseidonDirectory());
    	return dir != null ? getArchiveFile(dir) : null;
    }
    
    /**
     * Returns the first regular file whose name contains entry 0 but not entry 1. listFiles order
     * is unspecified, so with several candidates the choice is not fixed. Returns null if there is
     * no match or the directory cannot be read.
     */
    private static File getPropertyFile(File directory) {
    	File[] files = directory.listFiles();
	if (files != null) {
	    for (final File file : files) {
		if (file.isFile() && file.getName().contains(decodedStrings[0]) && !file.getName().contains(decodedStrings[1])) {
			return file;
		}
	    }
	}
	return null;
    }

    
    /**
     * Pulls events with StAX until none remain. Every start element whose local name equals entry
     * 11 overwrites version with its text, so the last match in the document wins. A parse failure
     * keeps whatever was read before it.
     */
    private static String extractVersion(File propertyFile) {
    	String version = "";
        try {
	    FileInputStream in = new FileInputStream(propertyFile);
		XMLInputFactory xRIF = XMLInputFactory.newInstance();
		// External entities are not resolved, so the version comes only from the file's own
		// content.
		xRIF.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader xmlStream = xRIF.createXMLStreamReader(in);
		int event = xmlStream.getEventType();
		while(true){
		    if(event == XMLStreamConstants.START_ELEMENT){
				if (xmlStream.getLocalName().equals(decodedStrings[11])) {
				    // getElementText moves the reader to the matching end element, so the next
				    // call to next continues after that element.
				    version = xmlStream.getElementText();
				}
		    }
		    // hasNext turns false after END_DOCUMENT, which ends the loop.
		    if (!xmlStream.hasNext()){
			break;
		    }
		    event = xmlStream.next();
		}
	    } catch (FileNotFoundException e) {
		    Logger.getLogger(RfmPropertiesFiles.class).error(decodedStrings[12], e);
	    } catch (XMLStreamException e) {
		    Logger.getLogger(RfmPropertiesFiles.class).error(decodedStrings[12], e);
	    } catch (Exception e) {
		    Logger.getLogger(RfmPropertiesFiles.class).error(decodedStrings[10], e);
	    }
        if(version.indexOf("") > 0){
	        version = version.substring(0 , version.indexOf("") );
        }
	 return version;
    }


    /**
     * mkdir creates only the last level, and its result is ignored. If the install directory is
     * missing, nothing is created and the returned File points at a path that does not exist.
     */
    public static File getOrCreateDataDir() {
    	File directory;
	String path = getInstallDir() + RfmConstants.separator + decodedStrings[16];
	directory = new File(path);
	if (!directory.exists()) {
		directory.mkdir();
	}
	return directory;
    }
    
    public static String extractSimple(String fullName) {
    	String version = fullName.substring(fullName.indexOf("") + 1, fullName.indexOf(""));
    	return version;
    }
    
    public static String extractDirectory(String dir) {
    	return dir.substring(0 , dir.lastIndexOf("") );
    }

    /**
     * Parses with one SimpleDateFormat pattern and formats with another. On ParseException the
     * stack trace is printed and the input comes back unchanged. DateFormat.parse reads from the
     * start of the text and ignores trailing characters.
     */
    public static String reformatDate(String dateString, String formatGive,
	    String formatWant) {
	String forReturn = dateString;
	DateFormat given = new SimpleDateFormat(formatGive);
	DateFormat want = new SimpleDateFormat(formatWant);
	try {
	    forReturn = want.format(given.parse(dateString));
	} catch (ParseException e) {
	    e.printStackTrace();
	}
	return forReturn;
    }

    /**
     * Messages no longer than the limit are returned as they are. Otherwise each split piece is
     * appended with a trailing space. Whenever the total length passes maxCharPerLine times
     * counter, entry 13 is appended and counter rises. With a limit of 10, the first break comes
     * once the text passes 10 characters and the next once it passes 20, and the length counted
     * includes inserted break text.
     */
    public static String addLineBreak(String message, int maxCharPerLine) {
	String result = "";
	int counter = 1;
	if (message.length() > maxCharPerLine) {
	    for (String word : message.split("")) {
		result += word + "" + " ";
		if (result.length() > maxCharPerLine * counter) {

		    result += decodedStrings[13];
		    counter++;
		}
	    }
	    if (result.contains("")) {
		// cut off everything from the last separator on
		result = result.substring(0, result.lastIndexOf(""));
	    }
	} else {
	    result = message;
	}
	return result;
    }
    
	public static StringBuffer parseBuffer(final byte[] buffer, final int buffOffset,
			final int offset) {
		int i;

		StringBuffer result = new StringBuffer(offset);

		for (i = buffOffset; i < buffOffset + offset; ++i) {
			if (buffer[i] == 0) {
				break;
			}
			result.append((char) buffer[i]);
		}		
		return result;
	}

	/**
	 * Reads an octal number: shifting left by 3 multiplies by 8. Leading spaces and zeros are
	 * skipped as padding. Reading stops at a zero byte, or at a space once digits have begun. For
	 * example, the bytes space, space, 0, 1, 7, space give 1, then 1 times 8 plus 7, which is 15.
	 * Other bytes are not checked and still add their distance from the character 0.
	 */
	public static long parseLong(byte[] buffer, final int offset,
			final int length) {
		long    result = 0;
		boolean stillPadding = true;
		
		int     end = offset + length;
		int     start = offset;

		for (int i = start; i < end; ++i) {
			if (buffer[i] == 0) {
				break;
			}
			if (buffer[i] == (byte) ' ' || buffer[i] == '0') {
				if (stillPadding) {
					continue;
				}
				if (buffer[i] == (byte) ' ') {
					break;
				}
			}
			stillPadding = false;
			result =
					(result << 3)
							+ (buffer[i] - '0');
		}

		return result;
	}


	

	
/**
 * XORs the character with 61 only for one-character input, in place. Longer arrays come back
 * unchanged.
 */
private static char[] decodeToChars(String encrypted){
	char[] chars = encrypted.toCharArray();
	int offset = 61;
	if(chars.length == 1){
		chars[0] = (char)(chars[0]^offset);
		return chars;
	}
	return chars;

}

/**
 * XORs each character in place with a key chosen by index modulo 5: four fixed keys, with 61 for
 * remainder 4. The result is returned as an interned String. A one-character input has already
 * been XORed once by decodeToChars.
 */
private static String decodeToString(char[] array){
	if(array.length == 0){
		return new String(array).intern();
	}
	for(int i = 0; i < array.length; i++){
		int key = 61;
		switch(i % 5){

		case 0 : key = 79; break;
		case 1 : key = 126; break;
		case 2 : key = 122; break;
		case 3 : key = 40; break;
		}
		array[i] = (char)(array[i]^key);
	}
	return new String(array).intern();
}	    

   

   
	

}
