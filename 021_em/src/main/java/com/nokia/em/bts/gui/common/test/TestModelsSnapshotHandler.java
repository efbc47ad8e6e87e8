/*
 * Saves the test-model results shown in TestModelsView into a snapshot directory as XML plus a
 * text report, and restores them into the view when a snapshot is opened. The TestSnapshotSaver
 * singleton, which the constructor registers with, calls saveTestData. readSnapshotFile parses the
 * XML file, and parseSnapshotFile turns it into per-cell arrays for the view. Both sides share one
 * layout: a TestModelsData root with one LocalCell per cell, whose id attribute is the cell's
 * index, holding Result, ModelIndex and Param0 to Param4 children.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestModelsSnapshotHandler implements TestSnapshotHandler{

    /**
     * Element and attribute names shared by writer and reader; parameter elements are
     * TESTMODELS_TAG_PARAM followed by a single-digit index.
     */
    public static String TESTMODELS_TAG_TESTDATA = "TestModelsData";
    public static String TESTMODELS_TAG_LOCALCELL = "LocalCell";
    public static String TESTMODELS_TAG_ID = "id";
    public static String TESTMODELS_TAG_RESULT = "Result";
    public static String TESTMODELS_TAG_MODEL = "ModelIndex";
    public static String TESTMODELS_TAG_PARAM = "Param";
    
    private Logger myLogger;
    
    private ResourceBundle myRB;
    
    private TestModelsController myController;
	
	private TestModelsView myView;
	
	/**
	 * Set by readSnapshotFile; while it is null, parseSnapshotFile does nothing.
	 */
	private Document mySnapshotDoc;
	
	public TestModelsSnapshotHandler(TestModelsController theController){
	    this.myLogger = Logger.getLogger(this.getClass());
	    this.myRB = I18n.getI18n().getBundle(this.getClass());
	    this.myController = theController;
		// The view is cached once here, so the controller's view must already be set when the
		// handler is built.
		this.myView = (TestModelsView) myController.getView();
	    
    	TestSnapshotSaver.getInstance().register(this);
	}
	
	private void parseSnapshotFile() {
    	myLogger.debug("Test Models in Snapshot parse main data start");
    	if (mySnapshotDoc != null){
	    	NodeList testsData = mySnapshotDoc.getElementsByTagName(TESTMODELS_TAG_LOCALCELL);
	    	// The arrays are sized by the number of LocalCell elements but indexed by each
	    	// element's id, so ids must run from 0 to count - 1, as saveTestData writes them.
	    	// params holds five entries per cell.
	    	String[] result = new String[ testsData.getLength() ];
	    	int[] modelIndex = new int[ testsData.getLength() ];
	    	String[][] params = new String[ testsData.getLength() ][ 5 ];
	   		for(int i = 0; i < testsData.getLength(); i++) {
        	    String localCellResult = "";
	   			Node currentNode = testsData.item(i);
	   			int cellId = Integer.valueOf(currentNode.getAttributes().getNamedItem(TestModelsSnapshotHandler.TESTMODELS_TAG_ID ).getNodeValue()).intValue();
	            
        		if (currentNode.hasChildNodes()) {
        		    NodeList childs = currentNode.getChildNodes(); 
        		    int childsCount = childs.getLength();
        		    for (int j = 0; j < childsCount; j++){
                        String childName = childs.item(j).getNodeName();
        		    	if (childName.equals(TestModelsSnapshotHandler.TESTMODELS_TAG_RESULT)){
        		    		// XmlTools.getNodeValue is given the LocalCell element and a tag name,
        		    		// not the child node itself. An empty Result ends the scan of this
        		    		// cell, so a model index or parameters after it stay unread: the cell
        		    		// keeps model 0 and null parameters.
        		    		localCellResult = XmlTools.getNodeValue(currentNode, TestModelsSnapshotHandler.TESTMODELS_TAG_RESULT);
        		    		if (localCellResult.equals("")){
        		    			break;
        		    		}
        		    	} else if (childName.equals(TestModelsSnapshotHandler.TESTMODELS_TAG_MODEL)){
        		    		modelIndex[cellId] = Integer.valueOf(XmlTools.getNodeValue(currentNode, TestModelsSnapshotHandler.TESTMODELS_TAG_MODEL)).intValue();
        		    	} else if (childName.indexOf(TestModelsSnapshotHandler.TESTMODELS_TAG_PARAM) > -1){
        		    		// Only the last character of the name is taken as the index, so Param3
        		    		// gives 3; this matches the names Param0 to Param4 that saveTestData
        		    		// writes.
        		    		int paramIndex = Integer.valueOf(childName.substring(childName.length() - 1 )).intValue();
        		    		params[cellId][paramIndex] = XmlTools.getNodeValue(currentNode, TestModelsSnapshotHandler.TESTMODELS_TAG_PARAM + paramIndex);
        		    	} else {
        		    		myLogger.warn("Unsupported element (" + childName + ") found in test models snapshot data.");
        		    	}
        		    }	                        
        		}
        		// A cell with no Result child gets an empty string.
        		result[cellId] = localCellResult;
	   		}
	   		myView.showSnapshotData(result, modelIndex, params);
    	}
        myLogger.debug("Test Models in Snapshot parse main data end");
	}
	
	public boolean saveTestData(String theLocation, SaverProgressListener theProgressListener, boolean theLocaloseRequired) {
		// If all results are empty, nothing is written and the save counts as successful.
		// Otherwise every cell is written, including the empty ones.
		String[] results = myView.getResults();
		
		boolean haveToSave = false;
		for (int i = 0; i < results.length; i++) {			
			if (!results[i].equals("")) haveToSave = true;		
		}		
		
		if (!haveToSave) {
			// nothing to save, test hasn't been run for any of the cells
			return true;
		}
		
		int[] lastModel = myView.getLastRunModels();		
		String[][] lastParams = myView.getLastRunParams();

		boolean bSaved = false;
		StringBuffer snapshotLocation = new StringBuffer();
		String separator = File.separator;
		
		// Avoids a doubled separator: the locations /snap and /snap/ both give /snap/, followed by
		// the two directory names from the resource bundle.
		if (theLocation.endsWith(separator)) snapshotLocation.append(theLocation);
		else snapshotLocation.append(theLocation).append(separator);
		snapshotLocation.append(myRB.getString("Common.Tests.SnapshotSaveDirectory")).append(separator).append(myRB.getString("TestModels.SnapshotSaveDirectory"));
		String snapshotPath = snapshotLocation.toString();
		
		// An existing directory is reused; failure to create the directory is reported as status 4.
		if ((new File(snapshotPath)).mkdirs() || (new File(snapshotPath)).isDirectory()){
			Document doc = XmlTools.createEmptyDocument();
			Element e = doc.createElement(TESTMODELS_TAG_TESTDATA);
            Node root = doc.appendChild(e);
     	
			for (int i = 0; i < results.length; i++) {			
				
				Node rootPerCell = XmlTools.makeNodeWithAttribute(doc, root, TESTMODELS_TAG_LOCALCELL, TESTMODELS_TAG_ID, String.valueOf(i));
				XmlTools.makeNode(doc, rootPerCell, TESTMODELS_TAG_RESULT, results[i]);
				
				// The model and parameters are written only for cells with a result, and empty
				// parameters are left out, so the reader sees the gaps as nulls.
				if (!results[i].equals("")){
					XmlTools.makeNode(doc, rootPerCell, TESTMODELS_TAG_MODEL, String.valueOf(lastModel[i]));
					for (int j = 0; j < 5; j++){
						if (!lastParams[i][j].equals("")){
							XmlTools.makeNode(doc, rootPerCell, TESTMODELS_TAG_PARAM + j, String.valueOf(lastParams[i][j]));
						}	
					}	
				}
				
			}
			
			String locationName = snapshotPath + separator + myRB.getString("TestModels.SnapshotSaveFilename");
			
	    	String reportLocationName = snapshotPath + separator + myRB.getString("TestModels.SnapshotTestReportFilename");

			try{
				XmlTools.saveXmlDocInFile(doc, locationName);
				// The text report is saved next to the XML data.
				myController.saveResults(reportLocationName, results, myView.getIntCellIds(), false);
				// saveResults handles its own write errors, so only a TransformerException from
				// the XML save makes this handler report status 4 and return false.
				bSaved = true;
			} catch (TransformerException e1) {
				theProgressListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, theLocaloseRequired);
				myLogger.error("Failed to write information to TestModels.xml file.");
			}
		} else {
			theProgressListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, theLocaloseRequired);
			myLogger.error("Failed to create Test/TestModels snapshot directory.");
		}
		
		return bSaved;
	}
	
	public void readSnapshotFile() {
	try{
    	String snapshotLocation = myRB.getString("Common.Tests.SnapshotSaveDirectory") + "/" +
    								myRB.getString("TestModels.SnapshotSaveDirectory");
    	String filename = myRB.getString("TestModels.SnapshotSaveFilename");
    	// The open location is joined to the relative path without a separator, so its string form
    	// must already end with one; the URL lets that location be turned into a File.
    	String openDir = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString();
    	URL fileLocation = new URL(openDir + snapshotLocation + "/" + filename); 
    	File file = new File(fileLocation.toURI());
    	
    	mySnapshotDoc = XmlTools.parseDoc(new FileInputStream(file));
    	myLogger.debug("read TestModel snapshot file successfully.");
    	// Any failure to build the path, open the file or parse it is logged, and parsing is
    	// skipped, leaving the view as it was.
    	parseSnapshotFile();
    	
   		} catch (Exception e)  { myLogger.error("failed to read TestModel snapshot file",e); }
	}
}
