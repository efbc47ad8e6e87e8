/*
 * Saves EAC test line data into an XML snapshot file and reads it back. On save, saveTestData
 * builds the target directory from the given URL and two resource-bundle entries, then
 * createDocument takes the controller's EACModel and writes one node per input line and one per
 * output line under a single root, and saveData writes the file whose name the subclass supplies.
 * On read, readSnapshotFile opens the same relative path under the snapshot manager's open
 * location, parses it, and rebuilds EACTestLine objects into myModel, recording success in
 * myReadFileOk. The writer and the parser share the tag constants and the enum text forms, so a
 * change on one side must be matched on the other.
 */
package com.nokia.em.bts.common.eac.snapshot;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.eac.model.EACTestLine;
import com.nokia.em.bts.common.hwmodel.EACControlLineModel;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Snapshot Saver abstract class
 * 
 */
public abstract class EACSnapshotHandler implements TestSnapshotHandler 
{
	/** Resource key of EAC Test snapshot directory  */
	private final static String EAC_SAVE_DIRECTORY = "EACTest.SnapshotSaveDirectory";
	
	/**
	 * Label used only in error log messages for this test.
	 */
	private final static String EAC_LOGGING_NAME = "Test/EAC Test";
	
    /** Tags in EAC Test snapshot file */
	public final static String EACTEST_TAG_INPUT = "EACInput";
	public final static String EACTEST_TAG_INPUTS = "EACInputs";
	public final static String EACTEST_TAG_LINEID = "LineId";
	public final static String EACTEST_TAG_NAME = "Name";
	public final static String EACTEST_TAG_OUTPUT = "EACOutput";
	public final static String EACTEST_TAG_OUTPUTS = "EACOutputs";
	public final static String EACTEST_TAG_POLARITY = "Polarity";
	public final static String EACTEST_TAG_PROGRESS = "Progress";
	public final static String EACTEST_TAG_SELECTED = "Selected";
	public final static String EACTEST_TAG_STATE = "State";
	public final static String EACTEST_TAG_TESTDATA = "EACTestData";
	public final static String EACTEST_TAG_TESTSTATUS = "TestStatus";
	public final static String EACTEST_TAG_UNITID = "UnitId";
	public final static String EACTEST_TAG_UNITNAME = "UnitName";
    /**
     * StartDelay, CancelDelay, Used and UsedInUtran are written only for input lines; output lines
     * store their in-use flag under the inUse tag instead.
     */
    public final static String EACTEST_TAG_STARTDELAY = "StartDelay";
    public final static String EACTEST_TAG_CANCELDELAY = "CancelDelay";
    public final static String EACTEST_TAG_USED = "Used";
    /**This field will store whether the EAC line used in Utran site or not*/
    public final static String EACTEST_TAG_USEDINUTRAN = "UsedInUtran";
    /**This field will store whether the EAC line used in BTS or not*/
    public final static String EACTEST_TAG_INUSE = "inUse";
    
	/**
	 * Protected so subclasses can reach the controller, logger, model and resource bundle.
	 */
	protected ControllerBase myController;	
	protected Logger myLogger;
	protected EACModel myModel;
	/**
	 * The bundle is looked up for the runtime class, so a subclass's bundle supplies the directory
	 * keys read during save and read.
	 */
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	
	/** EAC snapshot xml document  */
	private Document mySnapshotDoc;
	
	/** to track if the EAC snapshot file is parsed successfully  */
	private boolean myReadFileOk;

	/**
     * Constructor
     *   
     * @param controller controller 
     */
    public EACSnapshotHandler(ControllerBase controller)
    {
    	myLogger = Logger.getLogger(getClass());	
        myController = controller;    	              
        // Starts as an empty model; createDocument later replaces it with the controller's model,
        // and parsing adds lines to whichever model is current at that time.
        myModel = new EACModel();               
        // Registers with the TestSnapshotSaver singleton during construction, so every instance is
        // registered as soon as it is created.
        TestSnapshotSaver.getInstance().register(this);             
    }
    
    /**
     * Creates snapshot file with DOM
     *
     * @return snapshot Document
     */
    private Document createDocument()
    {		
    	// Picks up the controller's current model on each save and casts it, so the controller's
    	// model must be an EACModel or a ClassCastException is thrown.
    	myModel = (EACModel)myController.getModel();
    	Document doc = XmlTools.createEmptyDocument();
    	// Inputs are appended before outputs under the single EACTestData root; the parsers look
    	// both containers up under this root.
    	Node nodeRoot = doc.appendChild(doc.createElement(EACTEST_TAG_TESTDATA));
    	createInputData(doc, nodeRoot);
    	createOutputData(doc, nodeRoot);
		return doc;
	}
   
	/**
	 * Adds Input data to snapshot document
	 *
	 * @param doc snapshot Document
	 * @param nodeRoot Root node
	 */
	private void createInputData(Document doc, Node nodeRoot)
	{
		// The EACInputs container is created even when there are no input lines, so a later read
		// finds an empty list rather than no node.
		Node nodeInputs = XmlTools.makeEmptyNode(doc, nodeRoot, EACTEST_TAG_INPUTS);
		for (EACTestLine line : myModel.getEACLines(EACStateChangeListener.EAC_TYPE.INPUT))
		{
			Node nodeInput = XmlTools.makeEmptyNode(doc, nodeInputs, EACTEST_TAG_INPUT);			
			// Values go through String.valueOf, so enums are stored by their text form and a null
			// value is stored as the text "null"; the get* converters below map such unknown text
			// to a default.
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_LINEID, String.valueOf(line.getId()));
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_UNITID, String.valueOf(line.getUnitId()));
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_UNITNAME, String.valueOf(line.getUnitName()));
			// Both flags are written as "true" or "false" and read back with Boolean.parseBoolean.
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_USED, String.valueOf(line.isUsed()));
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_USEDINUTRAN, String.valueOf(line.getUsedInUtranFromSiteConf()));
			
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_SELECTED, String.valueOf(line.isToTest()));
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_NAME, line.getName());
			// Progress, state, test status and polarity are stored as enum text and mapped back by
			// getProgress, getState, getTestStatus and getPolarity.
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_PROGRESS, String.valueOf(line.getProgress()));
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_STATE, String.valueOf(line.getState()));
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_TESTSTATUS, String.valueOf(line.getTestStatus()));
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_POLARITY, String.valueOf(line.getPolarity()));
			// Delays are written as decimal integers, which Integer.valueOf reads back.
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_STARTDELAY, String.valueOf(line.getStartDelay()));
			XmlTools.makeNode(doc, nodeInput, EACTEST_TAG_CANCELDELAY, String.valueOf(line.getCancelDelay()));
		}		
	}
	
	 /**
    * Adds Output Data in snapshot document
    *
    * @param doc snapshot Document
    * @param nodeRoot Root node
    */
  private void createOutputData(Document doc, Node nodeRoot)
  {
      // The EACOutputs container is created even when there are no output lines.
      Node nodeOutputs = XmlTools.makeEmptyNode(doc, nodeRoot, EACTEST_TAG_OUTPUTS);
      for (EACTestLine line : myModel.getEACLines(EACStateChangeListener.EAC_TYPE.OUTPUT))
      {
          Node nodeOutput = XmlTools.makeEmptyNode(doc, nodeOutputs, EACTEST_TAG_OUTPUT);
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_LINEID, String.valueOf(line.getId()));
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_UNITID, String.valueOf(line.getUnitId()));
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_UNITNAME, String.valueOf(line.getUnitName()));
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_SELECTED, String.valueOf(line.isToTest()));
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_NAME, line.getName());
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_STATE, String.valueOf(line.getState()));
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_TESTSTATUS, String.valueOf(line.getTestStatus()));
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_PROGRESS, String.valueOf(line.getProgress()));
          // The in-use flag comes from the line's hardware model rather than from the line itself,
          // so every output line saved here needs an EACControlLineModel attached.
          XmlTools.makeNode(doc, nodeOutput, EACTEST_TAG_INUSE, String.valueOf(((EACControlLineModel)line.getEACLineModel()).isInUse()));
      }        
  }
	/**
	 * Return model 
	 * @return myModel data structure which contains info needed to save snapshot
	 */	
	public EACModel getModel()
	{
		// Returns the empty model from the constructor until createDocument has run, and after
		// that the controller's model.
		return myModel;
	}
	
	  /**
     * Returns Polarity
     * @param polarity - String info of polarity
     * @return EACLine.Polarity
     */
    private EACLine.Polarity getPolarity(String polarity)
    {
        // Matches the text produced by String.valueOf on save; null, missing or unknown text gives
        // EMPTY, e.g. "NORMALLY_CLOSED" gives NORMALLY_CLOSED and "null" gives EMPTY.
        if (String.valueOf(EACLine.Polarity.NORMALLY_OPEN).equals(polarity))
        {
            return EACLine.Polarity.NORMALLY_OPEN;
        }
        if (String.valueOf(EACLine.Polarity.NORMALLY_CLOSED).equals(polarity))
        {
            return EACLine.Polarity.NORMALLY_CLOSED;
        }
        return EACLine.Polarity.EMPTY;
    }
    
    /**
     * Return Progress
     * @param progress - String info of progress
     * @return SendingProgress
     */
    private EACLineModel.SendingProgress getProgress(String progress)
    {
        // Checks the four named values in turn; any other text, including "null" written for a
        // missing progress, falls through to TIME_OUT.
        if (String.valueOf(EACLineModel.SendingProgress.FAULTY).equals(progress))
        {
            return EACLineModel.SendingProgress.FAULTY;
        }
        if (String.valueOf(EACLineModel.SendingProgress.IN_PROGRESS).equals(progress))
        {
            return EACLineModel.SendingProgress.IN_PROGRESS;
        }
        if (String.valueOf(EACLineModel.SendingProgress.NOT_SENT).equals(progress))
        {
            return EACLineModel.SendingProgress.NOT_SENT;
        }
        if (String.valueOf(EACLineModel.SendingProgress.OK).equals(progress))
        {
            return EACLineModel.SendingProgress.OK;
        }
        return EACLineModel.SendingProgress.TIME_OUT;
    }
    
    /**
     * Return State
     * @param state - String info of state
     * @return EAC_STATE
     */
    private EACStateChangeListener.EAC_STATE getState(String state)
    {
    	// Only the exact ON_ENABLE text yields ON_ENABLE; everything else, including "null", is
    	// read as OFF_DISABLE.
    	return String.valueOf(EACStateChangeListener.EAC_STATE.ON_ENABLE).equals(state) 
    		? EACStateChangeListener.EAC_STATE.ON_ENABLE : EACStateChangeListener.EAC_STATE.OFF_DISABLE;
    }
    
    /**
     * Return TestStatus
     * @param testStatus - String info of test status
     * @return EACTestLine.TestStatus
     */
    private EACTestLine.TestStatus getTestStatus(String testStatus)
    {
        // FAULTY and OK are matched explicitly; any other text, including "null", becomes
        // NOT_TESTED.
        if (String.valueOf(EACTestLine.TestStatus.FAULTY).equals(testStatus))
        {
            return EACTestLine.TestStatus.FAULTY;
        }
        if (String.valueOf(EACTestLine.TestStatus.OK).equals(testStatus))
        {
            return EACTestLine.TestStatus.OK;
        }
        return EACTestLine.TestStatus.NOT_TESTED;
    }
    
    /**
     * Parse EAC Input data in snapshot Document 
     */
    private void parseInputData()
    {
        // The EACInputs container is located under the EACTestData root written by createDocument.
        Node nodeInputs = XmlTools.getNode(mySnapshotDoc, EACTEST_TAG_INPUTS, EACTEST_TAG_TESTDATA);
        List<Node> listInputNodes = XmlTools.getNodeList(nodeInputs, EACTEST_TAG_INPUT);    
        for (Node node : listInputNodes)
        {
            int iLineId = XmlTools.getIntNodeValue(node, EACTEST_TAG_LINEID);
            int iUnitId = XmlTools.getIntNodeValue(node, EACTEST_TAG_UNITID);
            String strUnitName = XmlTools.getNodeValue(node, EACTEST_TAG_UNITNAME);            
            String strName = XmlTools.getNodeValue(node, EACTEST_TAG_NAME);            
            String strState = XmlTools.getNodeValue(node, EACTEST_TAG_STATE);            
            String strPolarity = XmlTools.getNodeValue(node, EACTEST_TAG_POLARITY);            
            String strTestStatus = XmlTools.getNodeValue(node, EACTEST_TAG_TESTSTATUS);
            // The delays are kept as strings so their absence can be detected before
            // Integer.valueOf; non-numeric text throws NumberFormatException, which ends parsing
            // in readSnapshotFile's catch and leaves myReadFileOk unchanged.
            String strStartDelay = XmlTools.getNodeValue(node, EACTEST_TAG_STARTDELAY);
            String strCancelDelay = XmlTools.getNodeValue(node, EACTEST_TAG_CANCELDELAY);
            // Boolean.parseBoolean returns true only for "true", ignoring case, so a missing or
            // null value reads as false.
            boolean isToTest = Boolean.parseBoolean(XmlTools.getNodeValue(node, EACTEST_TAG_SELECTED));
            boolean isUsed = Boolean.parseBoolean(XmlTools.getNodeValue(node, EACTEST_TAG_USED));
            boolean isUsedInUtran = Boolean.parseBoolean(XmlTools.getNodeValue(node, EACTEST_TAG_USEDINUTRAN));
            String strProgress = XmlTools.getNodeValue(node, EACTEST_TAG_PROGRESS);
            
            // Built with only a type, so no hardware model is attached; setProgress below then
            // updates only the line's own field.
            EACTestLine line = new EACTestLine(EACStateChangeListener.EAC_TYPE.INPUT);                
            line.setId(iLineId);
            line.setName(strName);
            line.setPolarity(getPolarity(strPolarity));            
            line.setUnitId(iUnitId);
            line.setUnitName(strUnitName);
            // Used is set here and set again from the saved value further down; the later call
            // decides the final value.
            line.setUsed(true);
            line.setState(getState(strState));
            line.setTestStatus(getTestStatus(strTestStatus));
            if (strStartDelay != null)
            {
                line.setStartDelay(Integer.valueOf(strStartDelay));
            }
            if (strCancelDelay != null)
            {
                line.setCancelDelay(Integer.valueOf(strCancelDelay));
            }
            line.setToTest(isToTest);
            line.setProgress(getProgress(strProgress));
            line.setUsed(isUsed);
            line.setUsedInUtranFromSiteConf(isUsedInUtran);
            // Lines are added to the model in the order their nodes appear in the file.
            myModel.addEACLine(line);
        }
    }
    /**
     * Parse EAC Output data in snapshot Document 
     */ 
    private void parseOutputData()
    {
        // The EACOutputs container is located under the EACTestData root in the same way as the
        // inputs.
        Node nodeOutputs = XmlTools.getNode(mySnapshotDoc, EACTEST_TAG_OUTPUTS, EACTEST_TAG_TESTDATA);
        List<Node> listOutputNodes = XmlTools.getNodeList(nodeOutputs, EACTEST_TAG_OUTPUT);    
        for (Node node : listOutputNodes)
        {
            int iLineId = XmlTools.getIntNodeValue(node, EACTEST_TAG_LINEID);
            int iUnitId = XmlTools.getIntNodeValue(node, EACTEST_TAG_UNITID);
            String strUnitName = XmlTools.getNodeValue(node, EACTEST_TAG_UNITNAME);            
            String strName = XmlTools.getNodeValue(node, EACTEST_TAG_NAME);             
            String strState = XmlTools.getNodeValue(node, EACTEST_TAG_STATE);                       
            String strTestStatus = XmlTools.getNodeValue(node, EACTEST_TAG_TESTSTATUS);            
            String strProgress = XmlTools.getNodeValue(node, EACTEST_TAG_PROGRESS);
            // The used flag for output lines comes from the inUse tag written by createOutputData.
            boolean isUsed = Boolean.parseBoolean(XmlTools.getNodeValue(node, EACTEST_TAG_INUSE));
            
            EACTestLine line = new EACTestLine(EACStateChangeListener.EAC_TYPE.OUTPUT);        
            line.setId(iLineId);
            line.setName(strName);     
            line.setUnitId(iUnitId);
            line.setUnitName(strUnitName);
            line.setUsed(isUsed);
            // State, test status and progress go through the same text converters used for input
            // lines.
            line.setState(getState(strState));
            line.setTestStatus(getTestStatus(strTestStatus));
            line.setProgress(getProgress(strProgress));
            myModel.addEACLine(line);
        }
    }
    
    /**
     * Get EAC Input and Output data
     */
    private void parseSnapshotFile()
    {
    	myLogger.debug("EAC Test in Snapshot parse main data start");
        // Parsing runs only when readSnapshotFile has parsed a document, so a null document adds
        // no lines.
        if (mySnapshotDoc != null)
        {
            parseInputData();
            parseOutputData();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.test.TestSnapshotHandler#readSnapshotFile()
     */
    @Override
    public void readSnapshotFile()
    {
        InputStream fins = null;
        try
        {           
            // Joined with "/" because this relative path is appended to a URL, unlike
            // saveTestData, which builds a file path with File.separator.
            String strFileLocation = myRB.getString("Common.Tests.SnapshotSaveDirectory")
            		+ "/" + myRB.getString(EAC_SAVE_DIRECTORY);            
            String strFileName = this.getSnapshotFileName();
            // The open location's string form is concatenated directly with the relative path, so
            // the file is looked up at open location, tests directory, EAC directory and file name
            // in that order.
            URL fileURL = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString()
                    + strFileLocation + "/" + strFileName);            
            // new File(URI) accepts only file: URIs; any other scheme throws
            // IllegalArgumentException, which the catch below logs.
            File file = new File(fileURL.toURI());
            fins = new FileInputStream(file);      
            mySnapshotDoc = XmlTools.parseDoc(fins);            
            myLogger.debug("read EACTest snapshot file successfully.");
            parseSnapshotFile();
            // Set only after parsing finishes without an exception; on failure the flag keeps
            // whatever value it had before.
            myReadFileOk = true;
        }
        catch (Exception ex)
        {
            // Every exception is logged and swallowed; callers learn the outcome only through
            // isReadFileOk.
            myLogger.error("failed to read EAC Test snapshot file", ex);            
        }
        finally
        {
            // The stream is closed in finally whether or not parsing succeeded; a close failure is
            // only logged at debug level.
            if (fins != null)
            {
                try
                {
                    fins.close();
                }
                catch (IOException ex)
                {
                    myLogger.debug("failed to close file input stream", ex);
                }
            }
        }   
    }    
    
    /**
     * Gets specific snapshot file name
     */
    public abstract String getSnapshotFileName();

	/**
	 * Gets the EAC snapshot file parsing status
	 */
    public boolean isReadFileOk()
    {
    	// True once any readSnapshotFile call has parsed the file without an exception.
    	return myReadFileOk;
    }
	
	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.common.test.TestSnapshotHandler#saveTestData(java.lang.String, com.nokia.em.bts.rp.master.snapshot.SaverProgressListener, boolean)
	 */
	@Override
	public boolean saveTestData(final String url, final SaverProgressListener listener, final boolean isLocalisationRequired)
	{
		myLogger.debug("Start saveTestData");
        // Stays false unless saveData reports success.
        boolean bSaveCompleted = false;
        
        // URL should always end with a directory separator
        String newUrl = (url.endsWith("\\") || url.endsWith("/")) ? url : url + File.separator;
        // Directory is URL plus the common tests directory plus the EAC directory, e.g. "C:/snap"
        // becomes "C:/snap" + separator + tests dir + separator + EAC dir.
        String snapshotURL = newUrl + myRB.getString("Common.Tests.SnapshotSaveDirectory") 
        			+ File.separator + myRB.getString(EAC_SAVE_DIRECTORY);
        
        File dir = new File(snapshotURL);
        // mkdirs returns false when the directory already exists, so the exists check keeps an
        // existing directory from being treated as a failure.
        if (!dir.mkdirs() && !dir.exists())
        {            
            // Reports the failure to the listener under the shared snapshot task name; no document
            // is built and the method returns false.
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 
            		4, isLocalisationRequired);
            myLogger.error("Failed to create " + EAC_LOGGING_NAME + " snapshot directory.");
            
        }
        else
        {        	
        	// save data
            bSaveCompleted = saveData(createDocument(), snapshotURL, listener, isLocalisationRequired);
        }
        myLogger.debug("End saveTestData");
        return bSaveCompleted;
    }	

	/**
	 * Saves EAC Test data.
	 * @param doc Document
	 * @param isLocalisationRequired isLocalisationRequired
	 * @param listener listener
	 * @param snapshotURL snapshot file directory
	 * @return true if save is successfully and false otherwise.
	 */
	protected boolean saveData(Document doc, final String snapshotURL, 
			final SaverProgressListener listener, final boolean isLocalisationRequired)
	{
		myLogger.debug("Start saveData");
		// The file name comes from the subclass, the same name readSnapshotFile uses, so save and
		// read agree on the file.
		String strXmlFile = snapshotURL + File.separator + getSnapshotFileName();
		try
		{
			XmlTools.saveXmlDocInFile(doc, strXmlFile);
		}
		catch (Exception ex)
		{
			// A write failure is reported to the listener with the same arguments as a directory
			// failure, logged, and turned into a false result instead of an exception.
			listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 
					4, isLocalisationRequired);
			myLogger.error("Failed to write information to " + EAC_LOGGING_NAME + " file." + ex);
			myLogger.debug("End saveData");
			return false;
		}
		// Reached only when the write did not throw.
		return true;
	}
}
