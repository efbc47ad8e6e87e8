/*
 * Reads the rule files of the SCFD folder and turns them into conversion commands and log texts.
 * The constructor first collects the folder's file names, either from a directory on disk or from
 * the entries of the jar that holds the folder. It keeps only names that start with "SCFD" and end
 * in ".txt", and sorts them. It then reads each file line by line: blank and '#' lines are
 * skipped, add_log lines add to the log list, and every other line becomes an SCFDCommand. Both
 * lists are built once in the constructor and are exposed through getters.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.util.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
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
 * Reading the scfd files
 */
public class SCFDReader {

	private static final String ADD_LOG = "add_log";
	private String mySCFDFolder;
	private Logger myLogger = Logger.getLogger(this.getClass());
	/**
	 * One inner list per rule file, in sorted file order; a file with no commands still adds an
	 * empty list.
	 */
	private List<List<SCFDCommand>> myConvertRules = new ArrayList<List<SCFDCommand>>();
	private List<String> myLogs = new ArrayList<String>();
	
	private List<String> mySCFDFiles = new ArrayList<String>();
	
	/**
	 * Each element contains rules in one file; each item contains rule commands.
	 * @param scfdPath
	 */
	public SCFDReader(String scfdPath)
	{
		this.mySCFDFolder = scfdPath;
		
		// Order matters, because readSCFD walks mySCFDFiles, which only this call fills.
		getSCFDFileNames();
		readSCFD();
	}
	
	/**
	 * Get instructions in all SCFD files
	 * @return Instructions in all SCFD files
	 */
	public List<List<SCFDCommand>> getConvertRules()
	{
		return myConvertRules;
	}
	
	/**
	 * Find SCFD files and arrange them by order of version
	 */
	private void getSCFDFileNames(){
		try {
			List<String> scfdFiles;
			URL url = getClass().getResource(mySCFDFolder);
			File dir = new File(TextUtils.decodeHTML(url.getPath()));
			// If the resource URL is not a plain directory on disk, the names come from the
			// entries of the jar instead.
			if (!dir.isDirectory()) {
				scfdFiles = getSCFDFilesFromJar();
			}else{
				String[] fileNames = dir.list();
				scfdFiles = Arrays.asList(fileNames);
			}
			myLogger.debug("Get SCFD Files: " + scfdFiles.toString());
			for (String fileName : scfdFiles) {
				if (fileName.startsWith("SCFD") && fileName.endsWith(".txt")) {
					mySCFDFiles.add(fileName);
				}				
			}
			// Sorting is by plain string order of the names, and this order is the order in which
			// the files' rules are applied.
			Collections.sort(mySCFDFiles);
			myLogger.debug("Get sorted SCFD files: " + mySCFDFiles.toString());
		} catch (Exception e) {
			// Errors are only logged, so readSCFD still reads whatever names were collected before
			// the failure.
			myLogger.error("errors happen when get SCFD File Names: " + e);
		}
	}
	
	/**
	 * Get SCFD file name
	 * @return List<String>
	 * @throws IOException 
	 */
	private List<String> getSCFDFilesFromJar() throws IOException {
		List<String> scfdFiles = new ArrayList<String>();
		String filePath = getClass().getResource(mySCFDFolder).getFile();
		try {
			filePath = URLDecoder.decode(filePath, "utf-8");
		} catch (UnsupportedEncodingException e) {
			myLogger.error("errors happen decode path UnsupportedEncodingException" + e);
		}
		// The resource URL has the form "file:<jar path>!<entry path>", so the jar path is the
		// text between "file:" and '!'; for example "file:/lib/x.jar!/scfd/" gives "/lib/x.jar".
		int jarFilePathStartPoint = "file:".length();
		int jarFilePathEndPoint = filePath.indexOf("!");
		// Covers a path with no '!' (indexOf gives -1) or one with nothing between the prefix and
		// '!'.
		if (jarFilePathEndPoint <= jarFilePathStartPoint) {
			myLogger.error("errors happen when get SCFD File Name rules, filepath = " + filePath);
			return scfdFiles;
		}
		filePath = filePath.substring(jarFilePathStartPoint, jarFilePathEndPoint);
		File file = new File(filePath);
		if (file.exists() == false) {
			myLogger.error("file doesn't exists, " + filePath);
			return scfdFiles;
		}
		JarFile jarFile = new JarFile(filePath);
		try {
			Enumeration<JarEntry> jarEntries = jarFile.entries();
			// Jar entry names have no leading slash, so the first character of the folder path is
			// dropped before matching.
			String scfdFolder = mySCFDFolder.substring(1);
			while (jarEntries.hasMoreElements()) {
				JarEntry entry = jarEntries.nextElement();
				if (entry.getName().startsWith(scfdFolder)) {
					if (!entry.isDirectory()) {
						// The name is kept relative to the folder, because readSCFD prefixes the
						// folder again when it opens each file.
						scfdFiles.add(entry.getName().replace(scfdFolder, ""));
					}				
				}
			}
		} finally {
			jarFile.close();
		}
		return scfdFiles;
	}
	
	/*
	 * Read SCFD files
	 */
	private void readSCFD()
	{
		try
		{
			String scfdRuleLine = null;
			BufferedReader bufferedReader = null;
			InputStreamReader inputStreamReader = null;
			InputStream scfdInputStream = null;
			for (String scfdName : mySCFDFiles) {
				scfdInputStream = getClass().getResourceAsStream(mySCFDFolder + scfdName); 
				inputStreamReader = new InputStreamReader(scfdInputStream);
				bufferedReader = new BufferedReader(inputStreamReader);
				List<SCFDCommand> commands = new ArrayList<SCFDCommand>();
				while ((scfdRuleLine = bufferedReader.readLine()) != null)
				{
					SCFDCommand command = parseRuleLineToCommand(scfdRuleLine);
					if(command == null){
						continue;
					}else{
						commands.add(command);
					}	
				}
				// The file's commands are stored only after the whole file has been read.
				myConvertRules.add(commands);
				bufferedReader.close();
			}
		}
		catch (final Exception e)
		{
			// One failing file stops all later files; rules and logs read before the failure are
			// kept.
			myLogger.error("errors happen when read convert rules: " + e);
		}
	}
	
	/**
	 * Parse rule
	 * @param line
	 * @return SCFDCommand
	 */
	private SCFDCommand parseRuleLineToCommand(String line){
		String ruleLine = line.trim();
		if("".equals(ruleLine) || ruleLine.startsWith("#")){
			return null;
		}else if(isLog(ruleLine)){
			addLog(ruleLine);
			return null;
		}
		//split each input string:separated by white space
		String[] rule = ruleLine.split("\\s+");
		List<String> ruleList = Arrays.asList(rule);;
		// If there is " in the line, values quoted across several tokens are combined into one operand
		List<String> combinedRules = line.contains("\"") ? combineParameters(ruleList) : ruleList;
		
		return new SCFDCommand(combinedRules);
	}
	
	/**
	 * To combine all the values inside quotation marks into an operand
	 * @param operands
	 * @return List<String>
	 */
	private List<String> combineParameters(List<String> operands){
		String value = null;
		List<String> combinedOperas = new ArrayList<String>();
		for(String operand : operands) {
			// Joins quoted tokens with single spaces, for example `"a`, `b`, `c"` becomes `a b c`.
			// A token that is quoted on both ends loses only its quotes.
			if(operand.startsWith("\"") && operand.endsWith("\"")){
				combinedOperas.add(operand.substring(1, operand.length() - 1));
			}else if(operand.startsWith("\"")){
				value = operand.substring(1);
			}else if(operand.endsWith("\"")){
				value += " " + operand.substring(0, operand.length() - 1);
				combinedOperas.add(value);
				value = null;
 			}else if(value != null){
 				value += " " + operand;
 			}else{
 				combinedOperas.add(operand);
 			}
		 }
		return combinedOperas;
	}
	
	private boolean isLog(String ruleLine){
		return ruleLine.startsWith(ADD_LOG);
	}
	
	/**
	 * Store the quoted text of an add_log line as a log
	 * @param line
	 */
	private void addLog(String line){
		int logStartIndex = line.indexOf("\"");
		// The log is the text from the first quote up to the last character of the trimmed line;
		// for example `add_log "Cell removed"` gives `Cell removed`.
		String log = line.substring(logStartIndex + 1, line.length() - 1);
		myLogs.add(log);
	}
	
	/**
	 * get logs
	 * @return List
	 */
	
	public List<String> getLogs(){
		// Returns the internal list itself, so changes made by callers are seen here too.
		return myLogs;
	}
	
}
