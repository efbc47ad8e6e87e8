package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Converts an SCF according to the SCFD rule files
 */
public class SCFDConvertService implements Service
{
	private RAMLManagedObject myRootMO;
	
	private String mySCFDPath;
	
	private SCFDReader myReader;
	
	private ResourceBundle myRB;
	
	final protected Logger myLogger = Logger.getLogger(SCFDConvertService.class);
	
	/***
	 * Convert the SCF to higher version accoring to the SCFD
	 * each SCFD is as follow:
	 * [TXN]
	 * void MOCRemoveElement $doc SubRack[subRackId=*]/CellSetting
	 * [/TXN]
	 * 
	 * If we have several SCFD and the Highest version is V_0_0_5, SCFDFiles contains as following:
	 * SCFD_V_0_0_1.txt, 
	 * SCFD_V_0_0_2.txt,
	 * SCFD_V_0_0_3.txt,
	 * SCFD_V_0_0_4.txt,
	 * SCFD_V_0_0_5.txt,
	 * 
	 * @param entry
	 * @return void
	 */
	public void startConvert(RAMLEntry entry)
	{
		// The root object is held only for the duration of one conversion and cleared to null at
		// the end, so convert and addLogs must run inside this method.
		myRootMO = entry.getRootObject();
		
		// A new reader is built per call, so SCFD files are re-read each time and rules or logs
		// from a previous conversion are not carried over.
		myReader = new SCFDReader(mySCFDPath);
		
		//start to convert
		convert();
		
		//Add logs to scf
		addLogs();

		//Write the converted SCF to file from memory
		try{
			SCFCollector collector = (SCFCollector) PoseidonRuntime.getRuntime().getService(SCFCollector.class);
			List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
			entries.add(entry);
			List<File> files = collector.collectSCF(entries);
			// The converted file is written next to the jar or class folder this class was loaded
			// from; the location is URL-encoded, so spaces arrive as %20 until decoded.
			String path = SCFDConvertService.class.getProtectionDomain().getCodeSource().getLocation().getFile();
			path = URLDecoder.decode(path, "UTF-8");
			File jarFile = new File(path);
			File parent = jarFile.getParentFile();
			// With no parent directory the path stays relative, resolving against the working
			// directory.
			String jarPath="";
			if(parent != null){
				jarPath = parent.getAbsolutePath();
			}
			jarPath += File.separator+ "convertedfile.xml";
			// Only the first collected file is used, since exactly one entry was passed to the
			// collector.
			PFileUtils.copyFile(new File(jarPath), files.get(0));
			// The entry's root object is replaced only if the copied file parses as RAML;
			// otherwise the entry keeps the in-memory converted object.
			rereadSCF(entry,jarPath);
		}catch(UnsupportedEncodingException ex){
			myLogger.error("get output file path convertedfile.xml error");
		}
		catch(Exception e){
			myLogger.error("Write output file c:/convertedfile.xml error!");
		}
		//Set rootMO null
		myRootMO = null;
	}
	
	/**
	 * Reread the converted SCF and get RAM entry for this SCF
	 * @param entry
	 * @param convertedFilePath
	 * @return void
	 */
	public void rereadSCF(RAMLEntry entry,String convertedFilePath)
	{
		File file = new File(convertedFilePath);
		Document doc = null;
		FileInputStream inputStream = null;
		try
		{
			if (file != null)
			{
				inputStream = new FileInputStream(file);
				doc = XmlTools.parseDoc(inputStream, true);
			}
			if (doc != null && RAMLUtils.isRAML(doc))
			{
				// The root class name comes from the configured major version, not from the file
				// being read.
				RAMLEntry ramlEntry =  RAMLUtils.getRAMLEntryForTarget(file, getSCFRootMOClassName());
				//Replace the rootMO of the given entry with the one read from the converted file
				entry.setRootObject(ramlEntry.getRootObject());
			}
			

		}
		catch (final FileNotFoundException e)
		{
			myLogger.error("FileNotFoundException because", e);
		}
		catch (Exception e)
		{
			myLogger.error("Exception because: ", e);
		}finally{
			if(inputStream != null){
				try{
					inputStream.close();
				}catch(IOException e){
					myLogger.error("Failed to close file input stream ", e);
				}
			}
		}
	}

	/**
	 * Convert with possible rules
	 * @return void
	 */
	private void convert() {
		
		FileLevelCheckingRulesHandler myCheckHandler = getFileLevelCheckingRulesHandler(myRootMO);
		OperationRulesHandler myOperationHandler = getOperationRulesHandler(myRootMO);
		
		List<List<SCFDCommand>> rules = myReader.getConvertRules();
		
		//foreach file
		for (List<SCFDCommand> commands: rules){
			//foreach rule in the file
			for (SCFDCommand command: commands){
				//A failing file level checking rule skips the remaining rules of this file
				if (myCheckHandler.isFileLevelCheckingRule(command) && !myCheckHandler.isSCFDNeeded(command)){
					// The break ends this file only; the outer loop continues with the next file,
					// so later versions are still checked independently.
					break;
				}
				// Checking rules are never executed as operations; they only gate the file.
				if (!myCheckHandler.isFileLevelCheckingRule(command)){
					myOperationHandler.convertRule(command);
				}
			}
		}
		
	}
	
	/***
	 * add log to the converted scf
	 * @return void
	 */
	private void addLogs() {
		
		List<String> logs = myReader.getLogs();
		RAMLLogEntry logEntry =null;
		
		// At least one existing log entry is required; an empty log list makes logSize - 1
		// negative and the get call fails.
		int logSize = myRootMO.getCMData().getHeader().getLogs().size();
		//get the latest log entry
		RAMLLogEntry latestLogEntry = (RAMLLogEntry) myRootMO.getCMData().getHeader().getLogs().get(logSize - 1);
		//get log action
		String action = latestLogEntry.getAction();
		//get log appInfo
		String appInfo = latestLogEntry.getAppInfo();
		
		//get time
		Calendar c = Calendar.getInstance();
		// One timestamp is taken before the loop, so all added entries share the same date time,
		// to the second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			
		//get user
		String user="BTSSM";
		
		//get version
		String version = myRootMO.getVersion();
		
		for (String log: logs){
			logEntry = new RAMLLogEntry();
			logEntry.setAction(action);
			logEntry.setAppInfo(appInfo);
			
			logEntry.setAppVersion(version);
			logEntry.setDateTime(formatter.format(c.getTime()));
			logEntry.setUser(user);
			logEntry.setContent(log);

			myRootMO.getCMData().getHeader().addLog(logEntry);
		}
		
	}
	
	protected FileLevelCheckingRulesHandler getFileLevelCheckingRulesHandler(RAMLManagedObject rootMO){
		
		return new FileLevelCheckingRulesHandler(rootMO);
	}
	
	protected OperationRulesHandler getOperationRulesHandler(RAMLManagedObject rootMO){
		
		return new OperationRulesHandler(rootMO);
	}
	
	/**
	 * Get the rootMO class name of SCF according to the current major version
	 * @return String
	 */
	protected String getSCFRootMOClassName()
	{
		// SCFMajorVersion must be present in this class's resource bundle.
		String version = I18n.getI18n().getBundle(SCFDConvertService.class).getString("SCFMajorVersion");
		return RAMLUtils.getRAMLMetaDataFile(version).getRootMetaManagedObject().getClassName();
	}
	
	/***
	 * Poseidon interface implementation 
	 * @return void
	 */
	public void start() {
		myRB = I18n.getI18n().getBundle(this.getClass());
		// SCFDFolder must be set before startConvert, because the reader is built from it.
		mySCFDPath = myRB.getString("SCFDFolder");
	}

	/***
	 * Poseidon interface implementation 
	 * @return void
	 */
	public void stop() {

	}
	
}
