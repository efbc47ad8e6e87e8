/*
 * Drives a command-line add or removal of a radio-module plug-in file for one software release or
 * for all of them. Each public entry point resets the result state, resolves the plug-in path,
 * pushes the target release into the model, and parses the file. The parse then blocks in
 * waitingForTaskFinish until a terminal callback runs. The parser, validator and model callbacks
 * append lines to myOperationResult, and every terminal path calls notifyAllTaskFinished, which
 * writes that text to the result file or the console and releases the wait. getRFMUpdateStatus
 * then reports 0 for success or 1 for failure.
 */
package com.nokia.em.bts.common.rfmcommandline;

import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateController;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMStatus;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertiesValidResult;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.FileParseFailedReason;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.services.cladapter.RFMUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.List;

/**
 * This class is used to parse command-line input parameters and execute the corresponding method
 * to add or remove rfm property files to specified bts build version
 */
public class RFMUpdateCommandLineServiceImpl
		extends RFMPropertiesUpdateController
		implements
		RFMUpdateService {
	/**
	 * Both separators are checked so that a bare file name is recognised whichever separator the
	 * user typed.
	 */
	private static final String SYSTEM_SEPARATOR ="/";
	private static final String PROPERTY_SYSTEM_SEPARATOR = System.getProperty("file.separator");
	private static final String STR_RIGHT_BRACKT = ")";
	private static final String STR_LEFT_BRACKT = "(";
	/**
	 * Marker that separates product and build in installed folder names; convertProductName turns
	 * it into brackets.
	 */
	private static final String PRODUCT_PREFIX_BTSSM = "_BTSSM_";
	private static final String REMOVING =  "Removing";
	private static final String ADDING =  "Adding";
	private static final String STR_COMMA = ",";
	private static final String STR_BLANK = " ";
	private static final String LINE_SEPARATOR =  System.getProperty("line.separator");
	private boolean isLaunchedFromCommandLine = true;
	private Operation myCurrentOperation;
	/**
	 * Created in start(); setSwReleaseVersion dereferences it, so start must run before any entry
	 * point.
	 */
	private RFMPropertiesUpdateCommandLineModel myUpdateRadioModulePropertiesModel;
	/**
	 * Selects the "Adding" or "Removing" wording and decides whether rfmValid deletes units or
	 * merges properties.
	 */
	private enum Operation{
		DELETE,
		ADD}

	// The target bts release version the property files are added to or removed from
	private String mySwReleaseVersion = "";

	// update radio module property files operation result: 0 is success, 1 is fail
	private int myUpdateResult = 0;

	/**
	 * Monitor shared by waitingForTaskFinish and notifyAllTaskFinished; isAllTaskFinished is the
	 * condition guarded with it.
	 */
	private Object myTaskGuarder = new Object();
	private boolean isAllTaskFinished = false;

	/**
	 * Wait timeout in milliseconds; after each timeout the loop re-checks the flag, so a notify
	 * that arrives before the wait begins delays the exit by at most this long.
	 */
	private static final int WAITING_RFM_FINISH_RETRY = 500;

	// the result of the operation will be written to the below file path
	private String myResultFilePath = "";
	/**
	 * Replaced by each entry point and appended to by addMessageToResult, so an entry point must
	 * run before any callback that reports a result.
	 */
	private StringBuffer myOperationResult;
	private String myPluginFileName = "";

	public RFMUpdateCommandLineServiceImpl() {
		super(false);
	}

	/**
	 * Creates the command-line model, installs it as the controller's model and registers this
	 * object as its update listener; the finished flag is reset so the first wait blocks.
	 */
	public void start() {
		myUpdateRadioModulePropertiesModel = new RFMPropertiesUpdateCommandLineModel();
		setModel(myUpdateRadioModulePropertiesModel);
		myUpdateRadioModulePropertiesModel.addUpdateListeners(this);
		this.isLaunchedFromCommandLine = true;
		this.isAllTaskFinished = false;
	}

	public void stop() {
	}

	@Override
	public void modelUpdated(Model model) {
	}

	/**
	 * The flag is reset before parsing so that a true value left by an earlier run cannot end the
	 * wait at once; the call returns only after a terminal callback.
	 */
	@Override
	public void parseRFMFiles(File file) {
		isAllTaskFinished = false;
		setCurrentStatus(RFMStatus.PARSERFM_FILE);
		File tempFolder = myRFMPluginFileParser.getTempFolder(file);
		this.getModel().setTempRFMFilePath(tempFolder);
		myRFMPluginFileParser.parseFile(file, tempFolder);
		waitingForTaskFinish();
	}

	/**
	 * Removal parses the plug-in exactly as an add does; the difference is applied later in
	 * rfmValid through myCurrentOperation.
	 */
	public void deleteRFMProperties(File fileName) {
		isAllTaskFinished = false;
		myLogger.debug("Start to remove RFM properties");
		setCurrentStatus(RFMStatus.REMOVE_PLUGIN);
		parseRFMFiles(fileName);
	}

	/**
	 * Merge the properties after parse RFM plug-in files.
	 * In this class,the method is called from rfmValid().
	 */
	@Override
	public void mergeRFMProperties() {
		setCurrentStatus(RFMStatus.MERGER_RFM);
		myUpdateRadioModulePropertiesModel.mergeRFMProperties();
	}

	/**
	 * If the file is not a valid RFM plug-in module,it is rejected by the system.
	 */
	@Override
	public void fileParseFailed() {
		this.myUpdateResult=1;
		setCurrentStatus(RFMStatus.STANDBY);
		FileParseFailedReason failedReason = myRFMPluginFileParser.getReason();
		// The parentheses give "ADD and (NOT_VALID_FILE or FILE_NOT_FOUND)"; any other reason, a
		// null reason, and every DELETE failure get the generic message.
		if(Operation.ADD.equals(myCurrentOperation)&&
				(failedReason!=null&&failedReason.equals(FileParseFailedReason.NOT_VALID_FILE)||
						(failedReason!=null&&failedReason.equals(FileParseFailedReason.FILE_NOT_FOUND)))){
			myLogger.debug("RFM plugin file parse failed, reason : "+failedReason);
			addMessageToResult(myCurrentOperation,myPluginFileName,"failed. File is not a valid RFM plug-in module. ",Collections.EMPTY_LIST);
		}else{
			addMessageToResult( myCurrentOperation, myPluginFileName," failed for unknown reason. Check rights and space on the file system in BTSSM installation folder ",Collections.EMPTY_LIST);
		}
		notifyAllTaskFinished();

	}

	@Override
	public void fileParseSuccess() {
		myLogger.debug("RFM plugin file parse successfully.");
		validateRFMFiles();
	}

	@Override
	public void rfmValid() {
		// For DELETE, the units listed in the parsed plug-in are removed from installed products;
		// for ADD, the plug-in's properties are merged.
		if(Operation.DELETE.equals(myCurrentOperation)){
			myLogger.debug("rfmValid -> start to deleteRFMPropertiesByFileName.");
			myUpdateRadioModulePropertiesModel.deleteRFMPropertiesByFileName();
		}else{
			myLogger.debug("rfmValid -> start to mergeRFMProperties.");
			mergeRFMProperties();	
		}
	}

	/**
	 * If the file is not a valid RFM plug-in module,it is rejected by the system.
	 */
	@Override
	public void rfmInvalid() {
		this.myUpdateResult =1;
		setCurrentStatus(RFMStatus.STANDBY);
		PropertiesValidResult result = myRFMPropertiesValidator.getResult();
		myLogger.debug("RFM plugin file validate failed, reason: "+(result).toString());
		// ADD with no compatible files and ADD with a rejected update each get their own message,
		// and PROPERTIES_CONTENT_INVALID gets the generic one for either operation; any other
		// result adds no line but still finishes the task.
		if(Operation.ADD.equals(myCurrentOperation)&&
				result.equals(PropertiesValidResult.NO_COMPATIBLE_PROPERTIES_FILE)){
			addMessageToResult( myCurrentOperation, myPluginFileName,"failed. RFM plug-in module does not contain compatible radio module property files. ",Collections.EMPTY_LIST);
		}else{
			if(Operation.ADD.equals(myCurrentOperation)&&result.equals(PropertiesValidResult.UPDATE_PROPERTIES_REJECT)){
				StringBuffer names  = new StringBuffer();
				String nameString ="";
				List<String> nameList= myRFMPropertiesValidator.getCompatibleButObsoleteFileNames();
				if(nameList.size()>0){
					for(String name:nameList){
						names.append(name);
						names.append(STR_COMMA);
						names.append(STR_BLANK);
					}
					nameString = names.toString();
					// Trims the trailing separator: names ["a", "b"] build "a, b, " and cutting at
					// the last comma leaves "a, b"; an empty list leaves nameString as "".
					nameString = nameString.substring(0,nameString.lastIndexOf(STR_COMMA));
				}
				addMessageToResult( myCurrentOperation, myPluginFileName,"failed. Newer property files already exist in BTSSM:"+nameString,Collections.EMPTY_LIST);	
			}else{
				if(result.equals(PropertiesValidResult.PROPERTIES_CONTENT_INVALID)){
					addMessageToResult( myCurrentOperation, myPluginFileName," failed for unknown reason. Check rights and space on the file system in BTSSM installation folder ",Collections.EMPTY_LIST);
				}
			}
		}
		notifyAllTaskFinished();
	}

	@Override
	public void bpfPropertiesMergerSuccess() {
		myLogger.debug("BPF properties merge successfully");
		// Lists the product names that the model reports as merged successfully.
		addMessageToResult( myCurrentOperation, myPluginFileName,"succeeded for the following BTS SM Validator versions: ",myUpdateRadioModulePropertiesModel.getLatestSuccessProductNames());
		notifyAllTaskFinished();
	}

	@Override
	public void bpfPropertiesMergerFailed() {
		myLogger.debug("BPF properties merge failed.");
		addMessageToResult( myCurrentOperation, myPluginFileName," failed for unknown reason. Check rights and space on the file system in BTSSM installation folder ",Collections.EMPTY_LIST);
		this.myUpdateResult = 1;
		notifyAllTaskFinished();
	}

	@Override
	public void bpfPropertiesDeleteSuccess() {
		myLogger.debug("BPF properties delete successfully");
		addMessageToResult( myCurrentOperation, myPluginFileName,"succeeded for the following BTS SM Validator versions: ",myUpdateRadioModulePropertiesModel.getLatestSuccessProductNames());
		notifyAllTaskFinished();

	}

	@Override
	public void bpfPropertiesDeleteFailed() {
		myUpdateResult = 1;
		addMessageToResult( myCurrentOperation, myPluginFileName," failed for unknown reason. Check rights and space on the file system in BTSSM installation folder ",Collections.EMPTY_LIST);
		notifyAllTaskFinished();
	}

	public boolean isLaunchedFromCommandLine() {
		return this.isLaunchedFromCommandLine;
	}

	public void setLaunchedFromCommandLine(boolean isLaunchedFromCLI) {
		this.isLaunchedFromCommandLine = isLaunchedFromCLI;
	}

	public String getSwReleaseVersion() {
		return mySwReleaseVersion;
	}

	/**
	 * Also passes the release to the model, where an empty string means no filter, so that every
	 * modified product is written.
	 */
	public void setSwReleaseVersion(String swReleaseVersion) {
		this.mySwReleaseVersion = swReleaseVersion;
		myUpdateRadioModulePropertiesModel.setTargetSwReleaseVersion(swReleaseVersion);		
	}

	/**
	 * Every entry point follows the same order: reset the status, resolve the path, start a new
	 * result buffer, set the operation and release, initialise, then parse, which blocks until the
	 * task is finished.
	 */
	public void addRFMFileToSpecifyBTSSM(String swReleaseVersion,
			String filePath) {
		myUpdateResult = 0;
		String pluginFilePath = preHandlePluginFilePath(filePath);
		myOperationResult = new StringBuffer();
		myCurrentOperation = Operation.ADD;
		setOpenFromCL(true);
		setSwReleaseVersion(swReleaseVersion);
		initialize();
		File pluginFile = new File(pluginFilePath);
		myPluginFileName = pluginFile.getName();
		parseRFMFiles(pluginFile);
	}

	/**
	 * Passes an empty release, so the model writes every modified product instead of only those
	 * listing one release.
	 */
	public void addRFMFileToAllBTSSM(String filePath) {
		myUpdateResult = 0;
		String pluginFilePath = preHandlePluginFilePath(filePath);
		myOperationResult = new StringBuffer();
		myCurrentOperation = Operation.ADD;
		setOpenFromCL(true);
		setSwReleaseVersion("");
		initialize();
		File pluginFile = new File(pluginFilePath);
		myPluginFileName = pluginFile.getName();
		parseRFMFiles(pluginFile);		
	}

	/**
	 * Entry point of remove rfm properties file to specified bts build version
	 * @param swReleaseVersion the target bts release version
	 * @param filePath the plug-in file path or name
	 */
	public void removeRFMFileToSpecifyBTSSM(String swReleaseVersion, String filePath) {
		myUpdateResult = 0;
		String pluginFilePath = preHandlePluginFilePath(filePath);
		myOperationResult = new StringBuffer();
		myCurrentOperation = Operation.DELETE;
		setOpenFromCL(true);
		setSwReleaseVersion(swReleaseVersion);
		initialize();
		File pluginFile = new File(pluginFilePath);
		myPluginFileName = pluginFile.getName();
		deleteRFMProperties(pluginFile);
	}

	public void removeRFMFileToAllBTSSM(String filePath) {
		myUpdateResult = 0;
		String pluginFilePath = preHandlePluginFilePath(filePath);
		myOperationResult = new StringBuffer();
		myCurrentOperation = Operation.DELETE;
		setOpenFromCL(true);
		setSwReleaseVersion("");
		initialize();
		File pluginFile = new File(pluginFilePath);
		myPluginFileName = pluginFile.getName();
		deleteRFMProperties(pluginFile);
	}

	public int getRFMUpdateStatus() {
		return myUpdateResult;
	}

	/**
	 * Polls the flag with timed waits; an exception, including interruption, is logged and the
	 * loop continues, so the method returns only after notifyAllTaskFinished has set the flag.
	 */
	public void waitingForTaskFinish(){
		while(!isAllTaskFinished){
			try {
				synchronized(myTaskGuarder){
					myTaskGuarder.wait(WAITING_RFM_FINISH_RETRY);
				}
			} catch (Exception e) {
				myLogger.error("waitingForTaskFinish encountered exception! ", e);
			}
		}
	}

	public void notifyAllTaskFinished(){
		// The result is written before the flag is set, so when the waiter returns, the output is
		// already in the file or on the console.
		writeOperationResult();
		synchronized(myTaskGuarder){
			isAllTaskFinished = true;
			myUpdateRadioModulePropertiesModel.clearEmptyProducts();
			myTaskGuarder.notifyAll();
		}
	}

	private void writeOperationResult(){
		try{
			if(myResultFilePath !=null && !myResultFilePath.isEmpty()){
				writeResultToFile(myOperationResult.toString());
			}else{
				writeResultToConsole(myOperationResult.toString());
			}
		}catch (Exception e) {
			myLogger.error("Exception occurred when write result. ", e);
		}
	}

	public void addMessageToResult(Operation currentOperation,String pluginFileName,String content,List<String> productNames){
		// Any value other than ADD, including null, is reported as "Removing".
		String operation = Operation.ADD.equals(currentOperation)?ADDING:REMOVING;
		myOperationResult.append(operation);
		myOperationResult.append(STR_BLANK);
		myOperationResult.append(pluginFileName);
		myOperationResult.append(STR_BLANK);
		myOperationResult.append(content);
		// Names are joined with commas but no spaces, for example ["A_BTSSM_1", "B"] gives
		// "A(1),B".
		for(int i=0;i<productNames.size();i++){
			myOperationResult.append(convertProductName(productNames.get(i)));
			if(i<(productNames.size()-1)){
				myOperationResult.append(STR_COMMA);
			}
		}
		myOperationResult.append(LINE_SEPARATOR);

	}

	/**
	 * Rewrites a folder name to "product(build)", for example "X_BTSSM_12" becomes "X(12)"; a
	 * third part is dropped ("A_BTSSM_B_BTSSM_C" gives "A(B)"), and a name whose split yields one
	 * part is returned unchanged.
	 */
	private String convertProductName(String nameOfTheInstalledFolder){
		if(nameOfTheInstalledFolder!=null&&!nameOfTheInstalledFolder.isEmpty()&&nameOfTheInstalledFolder.contains(PRODUCT_PREFIX_BTSSM)){
			String[] productAndBuild = nameOfTheInstalledFolder.split(PRODUCT_PREFIX_BTSSM);
			if(productAndBuild.length>1){
				StringBuffer productName = new StringBuffer();
				productName.append(productAndBuild[0]);
				productName.append(STR_LEFT_BRACKT);
				productName.append(productAndBuild[1]);
				productName.append(STR_RIGHT_BRACKT);
				return productName.toString();
			}
		}
		return nameOfTheInstalledFolder;
	}

	/**
	 * Write the records to the console.
	 * @param data
	 */
	public void writeResultToConsole(String data){
		if(data==null||data.isEmpty()){
			return;
		}
		// Splitting on the platform line separator lets each line go out through println; when no
		// console is attached, System.out is used instead.
		String[] lines = data.split(System.getProperty("line.separator")); 
		if (System.console() != null) { //do not use IDE to execute program       
			for (String line:lines) { 
				System.console().writer().println(line); 
			} 
			System.console().writer().flush();
		} else { //use IDE to execute program
			for (String line:lines) { 
				System.out.println(line); 
			}
		}		
	}


	/**
	 * write the result of the operation to the result file
	 * @param data
	 * @return true if the result was written
	 */
	public boolean writeResultToFile(String data){
		OutputStreamWriter out = null;
		try{
			File f = new File(myResultFilePath);
			createParentFolder(f);
			out = new OutputStreamWriter(new FileOutputStream(f, false));
			out.write(data);
			return true;	
		}catch(Exception e){
			return false;
		}finally {
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * A failure of mkdirs is only logged; the FileOutputStream that follows then fails, and
	 * writeResultToFile returns false.
	 */
	private void createParentFolder(File file) {
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			if (!file.getParentFile().mkdirs()) {
				myLogger.error("RFMUpdateCommandLineServiceImpl cannot create parent folder for feedback file: " + file.getPath());
			}
		}
	}

	/**
	 * get the file path which need to be parsed.
	 * @param filePath The input filePath.
	 * @return The path where the plug-in file will be parsed.
	 */
	private String preHandlePluginFilePath(String filePath) {
		// A bare name resolves under the install path's RFMPlugin folder, for example "p.zip"
		// becomes install path + separator + "RFMPlugin" + separator + "p.zip"; any value
		// containing a separator is used as given.
		String pluginFilePath = filePath;
		// when user input plugin file full path,
		// just use the full path to parse.
		// When user only input the plugin file name,
		// using default location BTSSM installation path /RFMPlugin/plugin file
		if(!filePath.contains(PROPERTY_SYSTEM_SEPARATOR)&&!filePath.contains(SYSTEM_SEPARATOR)){
			pluginFilePath =RFMPropertiesUpdateUtil.getBTSSMInstallPath()+PROPERTY_SYSTEM_SEPARATOR+"RFMPlugin"+PROPERTY_SYSTEM_SEPARATOR+filePath ;
		}
		return pluginFilePath;
	}

	/**
	 * A null or empty path is stored as given, which makes writeOperationResult print to the
	 * console; a bare name is placed under RFMPluginFeedbackFile in the install path.
	 */
	public void setResultFilePath(String filePath) {

		if(filePath!=null&&!filePath.isEmpty()
				&&!filePath.contains(PROPERTY_SYSTEM_SEPARATOR)&&!filePath.contains(SYSTEM_SEPARATOR)){
			// when user input feedback file full path,
			// just use the full path to feedback file.
			// When user only input the feedback file name,
			// using default location BTSSM installation path /RFMPluginFeedbackFile/feedback file
			myResultFilePath =RFMPropertiesUpdateUtil.getBTSSMInsatllPath()+PROPERTY_SYSTEM_SEPARATOR+"RFMPluginFeedbackFile"+PROPERTY_SYSTEM_SEPARATOR+filePath;
		}else{
			this.myResultFilePath = filePath;
		}
		myLogger.error("RFMUpdateCommandLineServiceImpl set resultfilePath: "+myResultFilePath);
	}
}
