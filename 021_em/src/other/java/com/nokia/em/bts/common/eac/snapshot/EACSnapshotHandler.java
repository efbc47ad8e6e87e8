/*
 * Saves and restores the state of EAC input and output lines as an XML snapshot. The constructor
 * starts with an empty EACModel and registers the handler with the TestSnapshotSaver singleton.
 * saveTestData swaps in the controller's model, builds an EACTestData document with an EACInputs
 * and an EACOutputs section, and writes it under the test snapshot directory. readSnapshotFile
 * parses the same layout back into EACTestLine objects added to myModel. Both directions take the
 * file name from getSnapshotFileName, which returns null here and is overridden by subclasses.
 */
package com.nokia.em.bts.common.eac.snapshot;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.eac.model.EACTestLine;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EACSnapshotHandler implements TestSnapshotHandler {
	
	/**
	 * Starts as a fresh empty model; each save replaces it with the controller's model, and
	 * reading adds parsed lines to whichever model is current at that moment.
	 */
	protected EACModel myModel;
	
	protected Logger myLogger;
	
	protected ControllerBase myController;

    /**
     * getClass() gives the runtime class, so a subclass instance loads the bundle of the subclass
     * rather than this class.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Assigned only in readSnapshotFile, and stays null until a file has been parsed; the parse
	 * methods read from it.
	 */
	private Document mySnapshotDoc;
	
    /**
     * Registration happens at the end of construction, so every handler created, including each
     * subclass instance, is known to the saver.
     */
    public EACSnapshotHandler(ControllerBase controller) {
        super();
        myLogger = Logger.getLogger(getClass());
        myController = controller;
        myModel = new EACModel();
        TestSnapshotSaver saver = TestSnapshotSaver.getInstance();
        saver.register(this);
    }
	
	/**
	 * These names are used both when writing and when reading, so a change to one changes both
	 * sides; they are not final.
	 */
	public static String EACTEST_TAG_TESTDATA = "EACTestData";
	public static String EACTEST_TAG_INPUT = "EACInput";
	public static String EACTEST_TAG_INPUTS = "EACInputs";
	public static String EACTEST_TAG_OUTPUT = "EACOutput";
	public static String EACTEST_TAG_OUTPUTS = "EACOutputs";
	public static String EACTEST_TAG_LINEID = "LineId";
	public static String EACTEST_TAG_UNITID = "UnitId";
	public static String EACTEST_TAG_UNITNAME = "UnitName";
	public static String EACTEST_TAG_USED = "Used";
	public static String EACTEST_TAG_SELECTED = "Selected";
	public static String EACTEST_TAG_NAME = "Name";
	public static String EACTEST_TAG_STATE = "State";
	public static String EACTEST_TAG_PROGRESS = "Progress";
	public static String EACTEST_TAG_TESTSTATUS = "TestStatus";
	public static String EACTEST_TAG_POLARITY = "Polarity";
	public static String EACTEST_TAG_STARTDELAY = "StartDelay";
	public static String EACTEST_TAG_CANCELDELAY = "CancelDelay";
	
	/**
	 * Becomes true only after a file is parsed and loaded without an exception, and is never set
	 * back to false.
	 */
	private boolean myReadFileOk;
	
	private Document createDocument() {
		Document document = XmlTools.createEmptyDocument();
		// Inputs are written before outputs under the single EACTestData root.
		Node rootNode = document.appendChild(document.createElement(EACTEST_TAG_TESTDATA));
		createInputData(document, rootNode);
		createOutputData(document, rootNode);
		
		return document;
	}
	
	private void createInputData(Document document, Node parentNode) {
		Node inputsNode = XmlTools.makeEmptyNode(document, parentNode, EACTEST_TAG_INPUTS);
		// Each input entry gets twelve child elements, including Used, Polarity, StartDelay and
		// CancelDelay, which output entries do not have.
		List<EACTestLine> lines = myModel.getEACLines(EACStateChangeListener.EAC_TYPE.INPUT);
		for (EACTestLine eacTestLine : lines) {
			Node inputNode = XmlTools.makeEmptyNode(document, inputsNode, EACTEST_TAG_INPUT);
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_LINEID, String.valueOf(eacTestLine.getId()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_UNITID, String.valueOf(eacTestLine.getUnitId()));
			// String.valueOf turns a null unit name into the text "null", which is then read back
			// as that text.
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_UNITNAME, String.valueOf(eacTestLine.getUnitName()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_USED, String.valueOf(eacTestLine.isUsed()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_SELECTED, String.valueOf(eacTestLine.isToTest()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_NAME, eacTestLine.getName());
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_PROGRESS, String.valueOf(eacTestLine.getProgress()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_STATE, String.valueOf(eacTestLine.getState()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_TESTSTATUS, String.valueOf(eacTestLine.getTestStatus()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_POLARITY, String.valueOf(eacTestLine.getPolarity()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_STARTDELAY, String.valueOf(eacTestLine.getStartDelay()));
			XmlTools.makeNode(document, inputNode, EACTEST_TAG_CANCELDELAY, String.valueOf(eacTestLine.getCancelDelay()));
		}
	}
	
	private void createOutputData(Document document, Node parentNode) {
		Node outputsNode = XmlTools.makeEmptyNode(document, parentNode, EACTEST_TAG_OUTPUTS);
		// Each output entry gets eight child elements: id, unit id, unit name, Selected, name,
		// state, test status and progress.
		List<EACTestLine> lines = myModel.getEACLines(EACStateChangeListener.EAC_TYPE.OUTPUT);
		for (EACTestLine eacTestLine : lines) {
			Node outputNode = XmlTools.makeEmptyNode(document, outputsNode, EACTEST_TAG_OUTPUT);
			
			XmlTools.makeNode(document, outputNode, EACTEST_TAG_LINEID, String.valueOf(eacTestLine.getId()));
			XmlTools.makeNode(document, outputNode, EACTEST_TAG_UNITID, String.valueOf(eacTestLine.getUnitId()));
			XmlTools.makeNode(document, outputNode, EACTEST_TAG_UNITNAME, String.valueOf(eacTestLine.getUnitName()));
			XmlTools.makeNode(document, outputNode, EACTEST_TAG_SELECTED, String.valueOf(eacTestLine.isToTest()));
			XmlTools.makeNode(document, outputNode, EACTEST_TAG_NAME, eacTestLine.getName());
			XmlTools.makeNode(document, outputNode, EACTEST_TAG_STATE, String.valueOf(eacTestLine.getState()));
			XmlTools.makeNode(document, outputNode, EACTEST_TAG_TESTSTATUS, String.valueOf(eacTestLine.getTestStatus()));
			XmlTools.makeNode(document, outputNode, EACTEST_TAG_PROGRESS, String.valueOf(eacTestLine.getProgress()));
		}
	}	
	
	public EACModel getModel() {
		return myModel;
	}
	
	/**
	 * Values are written with String.valueOf, so comparing against String.valueOf of each constant
	 * matches whatever text the writer produced. Any other text, including a missing tag, gives
	 * EMPTY.
	 */
	private EACLine.Polarity getPolarity(String polarityStr) {
		if(String.valueOf(EACLine.Polarity.NORMALLY_OPEN).equals(polarityStr)) {
			return EACLine.Polarity.NORMALLY_OPEN;
		}else if (String.valueOf(EACLine.Polarity.NORMALLY_CLOSED).equals(polarityStr)) {
			return EACLine.Polarity.NORMALLY_CLOSED;
		}else{
			return EACLine.Polarity.EMPTY;
		}
	}
	
	/**
	 * Four names are checked; anything else, including a missing Progress tag, falls through to
	 * TIMEOUT.
	 */
	private EACLineModel.SendingProgress getProgress(String progressStr) {
		if (String.valueOf(EACLineModel.SendingProgress.FAULTY).equals(progressStr)) {
			return EACLineModel.SendingProgress.FAULTY;
		}else if (String.valueOf(EACLineModel.SendingProgress.IN_PROGRESS).equals(progressStr)) {
			return EACLineModel.SendingProgress.IN_PROGRESS;
        }else if (String.valueOf(EACLineModel.SendingProgress.NOT_SENT).equals(progressStr)) {
        	return EACLineModel.SendingProgress.NOT_SENT;
        }else if (String.valueOf(EACLineModel.SendingProgress.OK).equals(progressStr)) {
        	return EACLineModel.SendingProgress.OK;
        }else {
        	return EACLineModel.SendingProgress.TIMEOUT;
        }
    }
	
	/**
	 * Only the ON_ENABLE text is recognised; every other value, null included, becomes
	 * OFF_DISABLE.
	 */
	private EACStateChangeListener.EAC_STATE getState(String stateStr) {
		if (String.valueOf(EACStateChangeListener.EAC_STATE.ON_ENABLE).equals(stateStr)) {
			return EACStateChangeListener.EAC_STATE.ON_ENABLE;
		}else{
			return EACStateChangeListener.EAC_STATE.OFF_DISABLE;
		}
	}
	
	/**
	 * Unrecognised or missing text defaults to NOT_TESTED.
	 */
	private EACTestLine.TestStatus getTestStatus(String testStatusStr) {
		if(String.valueOf(EACTestLine.TestStatus.FAULTY).equals(testStatusStr)) {
			return EACTestLine.TestStatus.FAULTY;
		}else if(String.valueOf(EACTestLine.TestStatus.OK).equals(testStatusStr)) {
			return EACTestLine.TestStatus.OK;		
		}else{
			return EACTestLine.TestStatus.NOT_TESTED;
		}
	}
	
	private void parseInputData() {
		// Looks up EACInputs under the EACTestData root, matching the layout createDocument
		// writes.
		Node inputsNode = XmlTools.getNode(mySnapshotDoc, EACTEST_TAG_INPUTS, EACTEST_TAG_TESTDATA);
		List<Node> inputsList = XmlTools.getNodeList(inputsNode, EACTEST_TAG_INPUT);
		Iterator<Node> iter = inputsList.iterator();
		while (iter.hasNext()) {
			Node node = iter.next();
			int lineId = XmlTools.getIntNodeValue(node, EACTEST_TAG_LINEID);
			int unitId = XmlTools.getIntNodeValue(node, EACTEST_TAG_UNITID);
            String unitName = XmlTools.getNodeValue(node, EACTEST_TAG_UNITNAME);
            String name = XmlTools.getNodeValue(node, EACTEST_TAG_NAME);
            String state = XmlTools.getNodeValue(node, EACTEST_TAG_STATE);
            String polarity = XmlTools.getNodeValue(node, EACTEST_TAG_POLARITY);
            String testStatus = XmlTools.getNodeValue(node, EACTEST_TAG_TESTSTATUS);
            String startDelay = XmlTools.getNodeValue(node, EACTEST_TAG_STARTDELAY);
            String cancelDelay = XmlTools.getNodeValue(node, EACTEST_TAG_CANCELDELAY);
            // Boolean.parseBoolean is true only for "true" in any letter case; a missing tag or
            // other text gives false.
            boolean selected = Boolean.parseBoolean(XmlTools.getNodeValue(node, EACTEST_TAG_SELECTED));
            boolean used = Boolean.parseBoolean(XmlTools.getNodeValue(node, EACTEST_TAG_USED));
            String progress = XmlTools.getNodeValue(node, EACTEST_TAG_PROGRESS);
            
            EACTestLine eacLine = new EACTestLine(EACStateChangeListener.EAC_TYPE.INPUT);
            eacLine.setId(lineId);
            eacLine.setName(name);
            eacLine.setPolarity(getPolarity(polarity));
            eacLine.setUnitId(unitId);
            eacLine.setUnitName(unitName);
            // This true is overwritten by the parsed Used value a few lines below, so the file
            // decides the final flag.
            eacLine.setUsed(true);
            eacLine.setState(getState(state));
            eacLine.setTestStatus(getTestStatus(testStatus));
            // The delay tags are optional and are skipped when absent. Non-numeric text makes
            // Integer.valueOf throw NumberFormatException, which ends the read in
            // readSnapshotFile's catch with myReadFileOk still unchanged and any lines already
            // added left in the model.
            if(startDelay != null){
                eacLine.setStartDelay(Integer.valueOf(startDelay));
            }
            if(cancelDelay != null){
                eacLine.setCancelDelay(Integer.valueOf(cancelDelay));
            }
            eacLine.setToTest(selected);     
            eacLine.setProgress(getProgress(progress));
            eacLine.setUsed(used);
            
            myModel.addEACLine(eacLine);
		}
	}
	
	/**
	 * Reads only id, unit id, unit name, name, state, test status and progress; the Selected value
	 * written for outputs is not applied here.
	 */
	private void parseOutputData() {
		Node outputNode = XmlTools.getNode(mySnapshotDoc, EACTEST_TAG_OUTPUTS, EACTEST_TAG_TESTDATA);
		List<Node> outputList = XmlTools.getNodeList(outputNode, EACTEST_TAG_OUTPUT);
		Iterator<Node> iter = outputList.iterator();
		while (iter.hasNext()) {
			Node node = iter.next();
			int lineId = XmlTools.getIntNodeValue(node, EACTEST_TAG_LINEID);
			int unitId = XmlTools.getIntNodeValue(node, EACTEST_TAG_UNITID);
            String unitName = XmlTools.getNodeValue(node, EACTEST_TAG_UNITNAME);
            String name = XmlTools.getNodeValue(node, EACTEST_TAG_NAME);
            String state = XmlTools.getNodeValue(node, EACTEST_TAG_STATE);
            String testStatus = XmlTools.getNodeValue(node, EACTEST_TAG_TESTSTATUS);
            String progress = XmlTools.getNodeValue(node, EACTEST_TAG_PROGRESS);
            
            EACTestLine eacLine = new EACTestLine(EACStateChangeListener.EAC_TYPE.OUTPUT);
            eacLine.setId(lineId);
            eacLine.setName(name);
            eacLine.setUnitId(unitId);
            eacLine.setUnitName(unitName);
            // Output entries carry no Used tag, so every restored output line is marked used.
            eacLine.setUsed(true);
            eacLine.setState(getState(state));
            eacLine.setTestStatus(getTestStatus(testStatus));
            eacLine.setProgress(getProgress(progress));
            
            myModel.addEACLine(eacLine);
		}
	}
	
	/**
	 * Inputs are parsed before outputs, and nothing is parsed when no document is held.
	 */
	private void parseSnapshotFile() {
		myLogger.debug("EAC Test in Snapshot parse main data start");
		if (mySnapshotDoc != null) { 
			// parse input data
			parseInputData();
			
			// parse output data
			parseOutputData();
		}         
	}

	@Override
	public void readSnapshotFile() {
        // The location is assembled as URL text with "/" separators: the snapshot manager's open
        // location, then the common test directory, the EAC directory and the file name. new
        // File(URI) accepts only file URIs; any failure in building, opening or parsing is caught,
        // logged, and leaves myReadFileOk as it was.
        URL snapshotFile = null;
		try {
	        String pathSnaphot = myRB.getString("Common.Tests.SnapshotSaveDirectory") 
	        						+ "/" + myRB.getString("EACTest.SnapshotSaveDirectory");
	        String tagetFileName = getSnapshotFileName();
	        snapshotFile = new URL(ManagerBundle.getSnapshotManager().
	                getSnapshotOpenLocation().toString() + pathSnaphot + "/" + tagetFileName);    
            File snapshotFile2 = new File(snapshotFile.toURI());
			mySnapshotDoc = XmlTools.parseDoc(new FileInputStream(snapshotFile2));
			myLogger.debug("read EACTest snapshot file successfully.");
			//file reading was ok
			parseSnapshotFile();
			myReadFileOk = true;
		} catch (Exception e) {
			myLogger.error("failed to read EAC Test snapshot file", e);
		}
	}
	
	public String getSnapshotFileName(){
		return null;
	}
	
	/**
	 * Appends File.separator and the subclass file name to dirPath. A TransformerException is
	 * reported to the listener with code 4 and turns into false; other exceptions are not caught
	 * here.
	 */
	protected boolean saveData(Document doc, String dirPath, SaverProgressListener progressListener, boolean addNewLine){
		myLogger.debug("Start saveData");
		String eacTestFileName = dirPath + File.separator + getSnapshotFileName();
		try {
			XmlTools.saveXmlDocInFile(doc, eacTestFileName);
			return true;
		} catch (TransformerException ex) {
			progressListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, addNewLine);
			myLogger.error("Failed to write information to " + myRB.getString("EACTest.SnapshotSaveFilename") + " file."+ ex);
			myLogger.debug("End saveData");
			return false;
		}
	}

	@Override
	public boolean saveTestData(String dirPath, SaverProgressListener progressListener, boolean addNewLine) {
		myLogger.debug("Start saveTestData");
		
		// The cast requires the controller's model to be an EACModel; this replacement means the
		// saved document reflects the controller's current lines.
		myModel = (EACModel) myController.getModel();
		
		boolean fileSaved = false;
		
       	// Adds a trailing separator only when none is present: "/tmp/snap" becomes "/tmp/snap/",
       	// while "/tmp/snap/" or "C:\snap\" stay unchanged.
       	dirPath = dirPath.endsWith("\\") || dirPath.endsWith("/") ? dirPath : dirPath + File.separator;
       	
       	// The resulting path has no trailing separator; saveData adds one before the file name.
       	String eacTestPath = dirPath + myRB.getString("Common.Tests.SnapshotSaveDirectory") 
       						 + File.separator + myRB.getString("EACTest.SnapshotSaveDirectory"); 
    	
       	File eacTestDir = new File(eacTestPath);
    	
       	// The directory is created when missing. If mkdirs fails, code 4 is reported, no document
       	// is built, and the method returns false.
       	if (!eacTestDir.exists() && (!eacTestDir.exists() && !eacTestDir.mkdirs())) {
    		progressListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 
    								4, addNewLine);
    		myLogger.error("Failed to create Test/EAC Test snapshot directory.");
    	 }else{
	    	Document doc = createDocument();
			fileSaved = saveData(doc, eacTestPath, progressListener, addNewLine);	    
    	}		
       	
		myLogger.debug("End saveTestData");
		
		return fileSaved;

	}
	
	/**
	 * True once any read in this handler's lifetime has succeeded, even if a later read failed.
	 */
	public boolean isReadFileOk(){
		return myReadFileOk;
	}

}
