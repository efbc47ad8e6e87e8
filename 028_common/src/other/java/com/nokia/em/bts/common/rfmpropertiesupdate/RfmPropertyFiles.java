/*
 * Resolves a base directory from where this class was loaded and builds data, work, source and
 * target paths under it. It keeps only those data subdirectories whose version, read from an XML
 * file inside them, maps to a file name that exists there. It also loads entry readers from files
 * or streams and offers helpers for text, dates and fixed-width byte headers. Everything is static
 * and shares one table of decoded strings and two lookup maps. The static block fills these before
 * it resolves the base path, because resolving the path reads from that table.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryReader;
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
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

public class RfmPropertyFiles {
	private static final Logger log = Logger.getLogger(RfmPropertyFiles.class);
	private static final String propertyKey;
    /**
     * Keys are matched as case-insensitive substrings of a version, and a HashMap has no iteration
     * order, so when several keys match, which value wins is unspecified.
     */
    private static Map<String, String> typeMap = new HashMap<>();
    private static Map<String, String> subtypeMap = new HashMap<>();
    /**
     * Stays null until the static block stores the result of resolveBasePath; getBasePath and
     * every path builder read it.
     */
    private static String basePath =  null;

	/**
	 * Takes the code source location, URL-decodes it and climbs three parents, so a jar in
	 * base/x/y/app.jar yields base. Any exception is logged and falls through to a system
	 * property, and so does a path too short to climb.
	 */
	private static String resolveBasePath() {
		File basePathFile = null;

		try {
			// Decoding turns escapes such as %20 back into real characters before File sees the
			// path; the charset name comes from the string table.
			String jarPath = URLDecoder.decode(RfmPropertyFiles.class.getProtectionDomain().getCodeSource().getLocation().getFile(), strings[22] );
			File jarFile = new File(jarPath);
			basePathFile = jarFile.getParentFile().getParentFile().getParentFile();
		} catch (Exception ex) {
			log.debug(strings[24], ex);
		}
		// getParentFile returns null at a filesystem root, which leaves this null and selects the
		// fallback.
		if (null != basePathFile) {
			return basePathFile.getAbsolutePath();
		}
		
		log.debug(strings[25] + System.getProperty(strings[23]));
		return System.getProperty(strings[21]);
	}

	/**
	 * Returns "" when no key occurs in the version, so callers get an empty name rather than null;
	 * a null version throws on toLowerCase.
	 */
	public static String lookupType(String version) {
		String result = "";
		String lowerVersion = version.toLowerCase();
		Iterator<String> iter = typeMap.keySet().iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			if (lowerVersion.contains(key.toLowerCase())) {
				result = typeMap.get(key);
				break;
			}
		}
		return result;
	}

	/**
	 * Works like lookupType but against subtypeMap only; the two maps are never consulted
	 * together.
	 */
	public static String lookupSubtype(String version) {
		String result = "";
		String lowerVersion = version.toLowerCase();
		Iterator<String> iter = subtypeMap.keySet().iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			if (lowerVersion.contains(key.toLowerCase())) {
				result = subtypeMap.get(key);
				break;
			}
		}
		return result;
	}

	/**
	 * Depth-first walk that returns regular files only, never the directories themselves.
	 */
	public static List<File> listFilesRecursive(File dir) {
		List<File> files = new ArrayList<File>();
		collectFiles(dir, files);
		return files;
	}

	/**
	 * Only immediate children of the data directory are checked, not deeper levels.
	 */
	public static List<File> listRootDirs() {
		File rootLocation = new File(getDataDir());
		List<File> rootDirs = listValidDirs(rootLocation);
		return rootDirs;
	}

	/**
	 * If no XML file is found, readXmlText gets null, the stream constructor throws, the catch
	 * logs it and the version comes back as "".
	 */
	public static String getVersionOf(File dir) {
		File xmlFile = findXmlFile(dir);
		return readXmlText(xmlFile);
	}

	/**
	 * listFiles returns null for a non-directory or an I/O error, and such a branch adds nothing;
	 * the order follows listFiles and is unspecified.
	 */
	public static void collectFiles(File dir, List<File> result) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()){
					result.add(file);
				}
				if (file.isDirectory()){
					collectFiles(file, result);
				}
			}
		}
	}

	public static List<File> listValidDirs(File parent) {
		List<File> rootDirs = new ArrayList<File>();
		File[] files = parent.listFiles();
		if (files != null) {
			for (File file : files) {
				if(hasMatchingFile(file)){
					rootDirs.add(file);					
				}
			}
		}
		return rootDirs;
	}

	/**
	 * A directory qualifies only if it is non-empty and its version maps to a name that exists as
	 * a regular file directly inside it. An unmatched version gives an empty name, so the path
	 * points at the directory itself and isFile fails.
	 */
	private static boolean hasMatchingFile(File dir) {
		if (null != dir && dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (null != files && files.length>0){
				String version = getVersionOf(dir);
				String type = RfmPropertyFiles.lookupType(version);
				String filepath = dir.getAbsolutePath() + PathConstants.SEPARATOR + type;
				if (null != filepath){
					File f = new File(filepath);
					return f.isFile();					
				}
			}
		}
		return false;
	}

	/**
	 * split takes a regular expression and drops trailing empty strings, so "a/b/" with "/" as
	 * separator returns "b".
	 */
	public static String lastPathSegment(String path) {
		String separator = ("".equals(PathConstants.SEPARATOR))?"" + PathConstants.SEPARATOR:PathConstants.SEPARATOR;
		String[] segments =  path.split(separator);
		return segments[segments.length-1];
	}

	/**
	 * Shallow copy, so later changes to either list do not touch the other; a null list throws.
	 */
	public static List<String> copyList(List<String> rootDirs) {
		List<String> result = new ArrayList<String>();
		for (String s : rootDirs) {
			result.add(s);
		}
		return result;
	}

	/**
	 * Returns null if the file is missing or EntryReader throws, and closes only the stream this
	 * method opened.
	 */
	public static EntryReader loadEntry(File rowFile) {
		EntryReader entry = null;
		InputStream is = null;
		// each way out of the read reports a failed close with its own message
		String closeMessage = strings[14];
		try {
			try {
				if (rowFile.exists()) {
					is = new FileInputStream(rowFile);
					entry = new EntryReader(is);
				}
				closeMessage = strings[13];
			} catch (Exception e) {
				Logger.getLogger(RfmPropertyFiles.class).error(strings[16], e);
				closeMessage = strings[15];
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.getLogger(RfmPropertyFiles.class).debug(closeMessage, e);
				}
			}
		}
		return entry;
	}
	
	/**
	 * Failures inside EntryReader are logged and turn into a null result instead of propagating.
	 */
	public static EntryReader readEntry(InputStream is ) {
		EntryReader entry = null;
		// nothing is opened here, so the caller's stream stays open
		InputStream opened = null;
		String closeMessage = strings[5];
		try {
			try {
				entry = new EntryReader(is);
				closeMessage = strings[6];
			} catch (Exception e) {
				Logger.getLogger(RfmPropertyFiles.class).error(strings[4], e);
				closeMessage = strings[7];
			}
		} finally {
			if (opened != null) {
				try {
					opened.close();
				} catch (IOException e) {
					Logger.getLogger(RfmPropertyFiles.class).debug(closeMessage, e);
				}
			}
		}
		return entry;
	}

	/**
	 * The prefix and suffix are joined by one fixed separator from the string table.
	 */
	public static String composeKey(BtsProperty data) {
		return data.getKeyPrefix()+ strings[0] + data.getKeySuffix() + "";
	}

	/**
	 * String concatenation renders a null base path as the text "null", so this never returns
	 * null.
	 */
	public static String getDataDir() {
		String base = getBasePath();
		return base + PathConstants.SEPARATOR + strings[10];
	}

	public static String getBasePath() {
		return basePath;
	}

	/**
	 * A missing runtime property shows up as "null" inside the joined path rather than as an
	 * exception.
	 */
	public static String getRuntimeDir() {
		String prefix = (String) PoseidonRuntime.getInstance().getProperty(strings[2]);
		String suffix = (String) PoseidonRuntime.getInstance().getProperty(strings[1]);
		String path = prefix + strings[3]+suffix;

		return path;
	}

	/**
	 * Only the directory's name is used and it is re-rooted under the data directory, so the
	 * parent of rootDir is ignored.
	 */
	public static File getSourceFile(File rootDir) {
		return new File(getDataDir() + PathConstants.SEPARATOR + rootDir.getName() + PathConstants.SEPARATOR +strings[11] + PathConstants.SEPARATOR + strings[12]);
	}

	public static File getTargetFile(File targetDir) {
		return new File(getDataDir() + PathConstants.SEPARATOR + targetDir.getName() + PathConstants.SEPARATOR +strings[9] + PathConstants.SEPARATOR + strings[8]);
	}

	/**
	 * getName takes the last segment of the runtime path, and that name picks the target directory
	 * under the data directory.
	 */
	public static File getDefaultTargetFile() {
		File target = new File(getRuntimeDir());
		return (null != target) ? getTargetFile(target) : null;
	}

	/**
	 * Picks the first regular file whose name contains one fixed fragment and not another; with
	 * several candidates, listFiles order decides, and null means none.
	 */
	private static File findXmlFile(File parent) {
		File result = null;
		File[] files = parent.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().contains(strings[20]) && !file.getName().contains(strings[19])) {
					result = file;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * The loop does not stop at a match, so the last matching element's text is returned.
	 * getElementText leaves the reader on the end tag, and next continues from there.
	 */
	private static String readXmlText(File xmlFile) {
		String result = "";
		try {
			FileInputStream fr = new FileInputStream(xmlFile);

			XMLInputFactory factory = XMLInputFactory.newInstance();
			// Entity references to outside resources are not resolved while parsing.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader reader = factory.createXMLStreamReader(fr);
			int event = reader.getEventType();

			while (true) {
				if (event == XMLStreamConstants.START_ELEMENT && (reader.getLocalName()).equals(strings[28])) {
					result = reader.getElementText();
				}
				if (!reader.hasNext())
					break;
				event = reader.next();
			}
		} catch (FileNotFoundException | XMLStreamException e) {
			Logger.getLogger(RfmPropertyFiles.class).error(strings[26], e);
		} catch (Exception e) {
			Logger.getLogger(RfmPropertyFiles.class).error(strings[27], e);
		}

		if (result.indexOf("") > 0) {
			result = result.substring(0, result.indexOf(""));
		}
		return result;
	}


	/**
	 * mkdir creates one level only; if the base directory is missing it quietly fails and the
	 * returned File does not exist.
	 */
	public static File getWorkDir() {
		String basePath = getBasePath();
		String workdir = basePath + PathConstants.SEPARATOR + strings[17];
		File wDir = new File(workdir);
		if (!wDir.exists()) {
			wDir.mkdir();
		}
		return wDir;
	}

	public static String extractBetween(String text) {
		return text.substring(text.indexOf("") + 1, text.indexOf(""));
	}

	public static String beforeLastDelimiter(String text) {
		return text.substring(0, text.lastIndexOf(""));
	}

	/**
	 * A new formatter pair per call avoids sharing SimpleDateFormat, which is not thread-safe; on
	 * a parse failure the input string is returned unchanged.
	 */
	public static String reformatDate(String date, String fromFormat, String toFormat) {
		DateFormat sdf = new SimpleDateFormat(fromFormat);
		DateFormat formatter = new SimpleDateFormat(toFormat);
		String result = date;
		try {
			Date openDate = sdf.parse(date);
			result = formatter.format(openDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;

	}

	public static String wrapText(String text, int size) {
		String result = "";
		int rightMargins = 1;
		if (text.length() > size) {
			String[] words = text.split("");
			for (String s : words) {
				result += s + "";
				result +=  " ";

				if (result.length() > rightMargins * size) {
					result += strings[18];
					rightMargins++;
				}
			}
			if (result.contains("")) {
				result = result.substring(0, result.lastIndexOf(""));
			}
		} else {
			return text;
		}

		return result;
	}
	
	/**
	 * Stops at the first zero byte or after len bytes; negative bytes sign-extend, so byte -1
	 * becomes char 0xFFFF.
	 */
	public static StringBuffer readAsciiString(byte[] header, int offset,int len) {
        final StringBuffer result = new StringBuffer(len);

        int i;
        final int end = offset + len;
        for (i = offset; i < end; ++i) {
            if (header[i] == 0) {
                break;
            }
            result.append((char) header[i]);
        }

        return result;
    }
	
	/**
	 * Leading spaces and '0's are skipped, and after the first digit a space or NUL ends the
	 * field. For "  0017 " the two spaces and two zeros are skipped, '1' gives 1, '7' gives
	 * (1<<3)+7 = 15, and the space stops it. A zero after a digit counts, so "10" gives 8.
	 */
	public static long parseOctal(final byte[] header, final int offset,
            final int length) {
        long result = 0;
        boolean stillPadding = true;

        int end = offset + length;
        for (int i = offset; i < end; ++i) {
            if (header[i] == '\0') {
                break;
            }
            if (header[i] == ' ' || header[i] == '0') {
                if (stillPadding) {
                    continue;
                }
                if (header[i] == ' ') {
                    break;
                }
            }
            stillPadding = false;
            result = (result << 3)
                + (header[i] - '0');
        }

        return result;
    }
	
	/**
	 * Has to be declared above the static block, because static initializers run in textual order
	 * and the block writes into this array by index.
	 */
	private static final String[] strings  = new String[29];
	static {
		propertyKey = decryptString(toDecodeChars(""));
		List<String> values = new ArrayList<String>();
		String string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		string = "";
		values.add(string);
		// The list index is used as the array slot, so the position where a value was added fixes
		// the index through which code reads it.
		ListIterator<String> iter = values.listIterator();
		while (iter.hasNext()){
			int index = iter.nextIndex();
			String current = iter.next();
			char[] chars = toDecodeChars(current);
			string = decryptString(chars);
			strings[index] = string;
		}

		// Case in these keys does not matter, because lookupType lowercases both sides.
		typeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		typeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		typeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		typeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		typeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		typeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));

		subtypeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		subtypeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		subtypeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		subtypeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		subtypeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));
		subtypeMap.put(decryptString(toDecodeChars("")), decryptString(toDecodeChars("")));

		basePath = resolveBasePath();
		log.debug(decryptString(toDecodeChars("")) + basePath);
	}	

	/**
	 * toCharArray returns a fresh array, so decryptString can change it in place without touching
	 * the source string.
	 */
	private static char[] toDecodeChars(String value) {
		char[] result = value.toCharArray();
		// a single character is flipped once before the main decoding
		if (result.length<2){
			result[0] = (char) (result[0]^0x32);
		}
		return result;
	}
		
	/**
	 * Each char is XORed with one of five values chosen by its index mod 5, so index 7 uses 81. A
	 * one-char input, already flipped with 0x32, ends with a net XOR of 0x02, and intern returns
	 * the canonical shared instance.
	 */
	private static String decryptString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i<len;){
			int xor;
			switch (i % 5) {
			case 0:
				xor = 48;
				break;
			case 1:
				xor = 5;
				break;
			case 2:
				xor = 81;
				break;
			case 3:
				xor = 54;
				break;
			default:
				xor = 50;
				break;
			}
			chars[i] = (char) (chars[i] ^  xor);
			i++;					
		}
		
		return new String(chars).intern();
	}
}
