/*
 * Saves and restores the state of input and output EAC lines as an XML snapshot. On save,
 * saveTestData takes the model from the controller, makes the target directory and builds a
 * document whose EACTestData root holds an EACInputs list and an EACOutputs list. saveData then
 * writes that document under the name from getSnapshotFileName, which subclasses override. On
 * restore, readSnapshotFile finds the file under the snapshot manager's open location, parses it
 * and appends its lines to myModel. The constructor registers each instance with the shared
 * TestSnapshotSaver.
 */
package com.nokia.em.bts.gui.common.eac.snapshot;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.eac.model.EACCommonModel;
import com.nokia.em.bts.gui.common.eac.model.EACInputLine;
import com.nokia.em.bts.gui.common.eac.model.EACOutputLine;
import com.nokia.em.bts.gui.common.test.TestSnapshotHandler;
import com.nokia.em.bts.gui.common.test.TestSnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EACSnapshotHandler implements TestSnapshotHandler{
	
	/**
	 * Element names shared by writing and parsing; changing one stops files written with the old
	 * name from being read back.
	 */
	public static String EACTEST_TAG_INPUT = "EACInput";
	public static String EACTEST_TAG_INPUTS = "EACInputs";
	public static String EACTEST_TAG_LINEID = "LineId";
	public static String EACTEST_TAG_NAME = "Name";
	public static String EACTEST_TAG_OUTPUT = "EACOutput";
	public static String EACTEST_TAG_OUTPUTS = "EACOutputs";
	public static String EACTEST_TAG_SELECTED = "Selected";
	public static String EACTEST_TAG_STATE = "State";
	public static String EACTEST_TAG_TESTRESULT = "TestResult";
	public static String EACTEST_TAG_STARTDELAY = "StartDelay";
	public static String EACTEST_TAG_CANCELDELAY = "CancelDelay";
	public static String EACTEST_TAG_USED = "Used";
	public static String EACTEST_TAG_TESTDATA = "EACTestData";
	public static String EACTEST_TAG_POLARITY = "Polarity";
	
	protected ControllerBase myController;
	
	/**
	 * Model written on save and filled on read; it starts empty and is replaced by the
	 * controller's model in saveTestData. Reading only appends lines to it, so a second read adds
	 * the lines again.
	 */
	protected EACCommonModel myModel;
	
	/**
	 * Last parsed snapshot; it stays null until readSnapshotFile parses a file, and
	 * parseSnapshotFile does nothing while it is null.
	 */
	private Document mySnapshotDoc ;
	
	/** Resource bundle. */
	protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
	
	protected Logger myLogger;
	
	/**
	 * Set true only after a file is read and parsed without an exception; a later failure never
	 * resets it.
	 */
	private boolean myReadFileOk;

	public EACSnapshotHandler(ControllerBase controller) {
		
		myLogger = Logger.getLogger(this.getClass());
		myController = controller;
		myModel = new EACCommonModel();
		TestSnapshotSaver.getInstance().register(this);
	}

	
	private Document createDocument()
	{
		Document doc = XmlTools.createEmptyDocument();
		// The root must be EACTestData because parsing looks up EACInputs and EACOutputs under
		// that element.
		Node testData = doc.appendChild(doc.createElement(EACTEST_TAG_TESTDATA));
		createInputData(doc, testData);
		createOutputData(doc, testData);
		return doc;
	}
	
	private void createInputData(Document doc, Node testData){
		
		Node inputs = XmlTools.makeEmptyNode(doc, testData, EACTEST_TAG_INPUTS);
		// Adds one EACInput element per model line, each with nine child values; an empty input
		// list still yields an empty EACInputs element.
		for( EACInputLine input : myModel.getInputEACs() ) {
			
			Node inputNode = XmlTools.makeEmptyNode(doc, inputs, EACTEST_TAG_INPUT);
			XmlTools.makeNode(doc, inputNode, EACTEST_TAG_LINEID, String.valueOf(input.getId()));
			// Used holds isSelected and Selected holds isSelectedToTest; parseInputData maps them
			// back the same way.
			XmlTools.makeNode(doc, inputNode, EACTEST_TAG_USED, String.valueOf(input.isSelected()));
            XmlTools.makeNode(doc, inputNode, EACTEST_TAG_SELECTED, String.valueOf(input.isSelectedToTest()));
            XmlTools.makeNode(doc, inputNode, EACTEST_TAG_NAME, input.getName());
            XmlTools.makeNode(doc, inputNode, EACTEST_TAG_STATE, String.valueOf(input.getState()));
            XmlTools.makeNode(doc, inputNode, EACTEST_TAG_TESTRESULT, String.valueOf(input.getTestStatus()));
            XmlTools.makeNode(doc, inputNode, EACTEST_TAG_POLARITY, String.valueOf(input.getPolarity()));
            XmlTools.makeNode(doc, inputNode, EACTEST_TAG_STARTDELAY, String.valueOf(input.getStartDelay()));
            XmlTools.makeNode(doc, inputNode, EACTEST_TAG_CANCELDELAY, String.valueOf(input.getCancelDelay()));
        
		}
		
	}
	
	private void createOutputData(Document doc, Node testData){

		Node output = XmlTools.makeEmptyNode(doc, testData, EACTEST_TAG_OUTPUTS);
		for( EACOutputLine out : myModel.getOutputEACs() ) {
			
			Node outNode = XmlTools.makeEmptyNode(doc, output, EACTEST_TAG_OUTPUT);
			XmlTools.makeNode(doc, outNode, EACTEST_TAG_LINEID, String.valueOf(out.getId()));
			// Used holds getEnabled here and is read back as an int by parseOutputData, unlike the
			// boolean Used of inputs.
			XmlTools.makeNode(doc, outNode, EACTEST_TAG_USED, String.valueOf(out.getEnabled()));
			XmlTools.makeNode(doc, outNode, EACTEST_TAG_NAME, out.getName());
			XmlTools.makeNode(doc, outNode, EACTEST_TAG_STATE, String.valueOf(out.getState()));
			XmlTools.makeNode(doc, outNode, EACTEST_TAG_TESTRESULT, String.valueOf(out.getTestStatus()));
        
		}	
		
	}
	
	
	public EACCommonModel getModel() {
		return myModel;
	}

   
	
	private void parseInputData(){
		
		// Finds EACInputs under the EACTestData root; each EACInput child becomes a new line
		// appended to the model.
		Node eacNode = XmlTools.getNode(mySnapshotDoc, EACTEST_TAG_INPUTS, EACTEST_TAG_TESTDATA);
        List<Node> nodeList = XmlTools.getNodeList(eacNode, EACTEST_TAG_INPUT);
        for (Node eNode : nodeList) {
        	
        	int id = XmlTools.getIntNodeValue(eNode, EACTEST_TAG_LINEID);
        	String lineName = XmlTools.getNodeValue(eNode, EACTEST_TAG_NAME);
        	int state = XmlTools.getIntNodeValue(eNode, EACTEST_TAG_STATE);
        	String testStatus = XmlTools.getNodeValue(eNode, EACTEST_TAG_TESTRESULT);
        	// Delays are kept as strings so that a null value leaves the line's default delay,
        	// while a non-numeric value throws and aborts the whole read.
        	String startDelay = XmlTools.getNodeValue(eNode, EACTEST_TAG_STARTDELAY);
        	String cancelDelay = XmlTools.getNodeValue(eNode, EACTEST_TAG_CANCELDELAY);
        	// Boolean.parseBoolean gives false for anything but a case-insensitive "true",
        	// including null.
        	boolean selectedToTest = Boolean.parseBoolean(XmlTools.getNodeValue(eNode, EACTEST_TAG_SELECTED));
        	boolean selected =  Boolean.parseBoolean(XmlTools.getNodeValue(eNode, EACTEST_TAG_USED));
        	int polarity = XmlTools.getIntNodeValue(eNode, EACTEST_TAG_POLARITY);
        	
        	EACInputLine eac = new EACInputLine();
        	eac.setId(id);
        	eac.setName(lineName);
        	eac.setSelected(selected);
        	eac.setState(state);
        	eac.setTestStatus(testStatus);
        	eac.setPolarity(polarity);
        	if(startDelay != null){
        		eac.setStartDelay(Integer.valueOf(startDelay));
        	}
        	if(cancelDelay != null){
        		eac.setCancelDelay(Integer.valueOf(cancelDelay));
        	}
        	eac.setSelectedToTest(selectedToTest);
        	// enabled value for a used (27) or unused (28) line
        	eac.setEnabled(selected?27:28);
        		        	
        	myModel.addInputEAC(eac);
        	
        }
	}
	
	private void parseOutputData(){
		
		Node eacNode = XmlTools.getNode(mySnapshotDoc, EACTEST_TAG_OUTPUTS, EACTEST_TAG_TESTDATA);
        List<Node> nodeList = XmlTools.getNodeList(eacNode, EACTEST_TAG_OUTPUT);
        for (Node eNode : nodeList) {
        	
        	int id = XmlTools.getIntNodeValue(eNode, EACTEST_TAG_LINEID);
        	String lineName = XmlTools.getNodeValue(eNode, EACTEST_TAG_NAME);
        	int state = XmlTools.getIntNodeValue(eNode, EACTEST_TAG_STATE);
        	String testStatus = XmlTools.getNodeValue(eNode, EACTEST_TAG_TESTRESULT);
        	int used = XmlTools.getIntNodeValue(eNode, EACTEST_TAG_USED);
        	
        	
        	EACOutputLine eac = new EACOutputLine();
        	eac.setId(id);
        	eac.setName(lineName);
        	eac.setEnabled(used);
        	eac.setState(state);
        	// The saved state also becomes the initial state of the restored output line.
        	eac.setInitState(state);
        	eac.setTestStatus(testStatus);
        	
        	myModel.addOutputEAC(eac);
        	
        }
	}
	
	private void parseSnapshotFile(){
		
		myLogger.debug("EAC Test in Snapshot parse main data start");
		
		if (mySnapshotDoc != null) {
			parseInputData();
			parseOutputData();
		}
	}

	public void readSnapshotFile(){
		
		try {
			// The file path is the open location followed by the common tests directory, the EAC
			// directory and the file name. Because the URL is turned into a File, only a file:
			// location works.
			String snapLoc = myRB.getString("Common.Tests.SnapshotSaveDirectory")+"/"
				   + myRB.getString("EACTest.SnapshotSaveDirectory");
			String filename = getSnapshotFileName();
			URL url = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString()+snapLoc+"/"+filename);
			File snapshotFile = new File(url.toURI());
			mySnapshotDoc = XmlTools.parseDoc(new FileInputStream(snapshotFile));
			myLogger.debug("read EACTest snapshot file successfully.");
			parseSnapshotFile();
			myReadFileOk = true;
		} 
		catch (Exception e) {
			myLogger.error("failed to read EAC Test snapshot file",e );
		}
	}
	

	
	public boolean saveTestData(String location, SaverProgressListener core, boolean overallCanceled) {

		myLogger.debug("Start saveTestData");
		// Saves whatever model the controller holds now, replacing the one built by the
		// constructor or filled by reading; the cast throws if the controller's model is not an
		// EACCommonModel.
		myModel = (EACCommonModel)myController.getModel();
		//init variable
		boolean saved = false;
		
		// Adds a separator only when it is missing, so on a '/' platform "snap" and "snap/" both
		// become "snap/".
		location = location.endsWith(File.separator) ? location : location + File.separator;
		String fileDir = location + myRB.getString("Common.Tests.SnapshotSaveDirectory")+File.separator
			+ myRB.getString("EACTest.SnapshotSaveDirectory");
		
		File xmlDir = new File(fileDir);
		// exists() is checked first because mkdirs returns false for a directory that is already
		// there.
		if(xmlDir.exists() || xmlDir.mkdirs())
		{
			Document doc = createDocument();
			saved = saveData(doc, fileDir, core, overallCanceled);
		}
		else
		{
			// report status 4 for the snapshot task on failure
			core.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, overallCanceled);
			myLogger.error("Failed to create Test/EAC Test snapshot directory.");
		}
		myLogger.debug("End saveTestData");
		return saved;
	}
	
	/**
	 * The base name is null; subclasses return their snapshot's file name, which both reading and
	 * saving use.
	 */
	public String getSnapshotFileName(){
		
		return null;
	}
	
	protected boolean saveData(Document doc, String fileDir, SaverProgressListener core, boolean overallCanceled){
		
		myLogger.debug("Start saveData");
		
		String filename = fileDir + File.separator + getSnapshotFileName();
		
		try {
			XmlTools.saveXmlDocInFile(doc, filename);
			return true;
		} 
		catch (TransformerException e) {
			// Only TransformerException is caught here; any other exception passes to the caller.
			core.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, overallCanceled);
			myLogger.error("Failed to write information to " 
	                + myRB.getString("EACTest.SnapshotSaveFilename") + " file." + e);
			myLogger.debug("End saveData");
			return false;
		}
	}

	public boolean isReadFileOk() {
		return myReadFileOk;
	}
	
}
