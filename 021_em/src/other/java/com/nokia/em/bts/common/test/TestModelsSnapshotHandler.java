/*
 * Saves and restores TestModelsView's results as part of a snapshot. A save writes an XML document
 * with one LocalCell element per view result, each holding an index attribute, a Result and, for a
 * non-empty result, ModelIndex and Param0 to Param4. It then writes the text report through the
 * controller's saveResults. When a snapshot is opened, the controller calls readSnapshotFile,
 * which parses the stored XML and passes the arrays back through showSnapshotData. The constructor
 * registers the handler with the TestSnapshotSaver singleton and reads the view from the
 * controller, so the view must already be set.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles the snapshot specific tasks that require knowledge on TestModelsView
 */
public class TestModelsSnapshotHandler implements TestSnapshotHandler
{
    /**
     * The writer and the parser share these tag names. Param is written with a digit suffix, such
     * as Param0.
     */
    public static String TESTMODELS_TAG_TESTDATA        = "TestModelsData";
    public static String TESTMODELS_TAG_LOCALCELL       = "LocalCell";
    public static String TESTMODELS_TAG_ID              = "index";
    public static String TESTMODELS_TAG_RESULT          = "Result";
    public static String TESTMODELS_TAG_MODEL           = "ModelIndex";
    public static String TESTMODELS_TAG_PARAM           = "Param";

    private final Logger myLogger;
    private final TestModelsController myController;
    private final TestModelsView myView;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * readSnapshotFile sets this field, and parseSnapshotFile does nothing while it is null.
     */
    private Document mySnapshotDoc;
    
    public TestModelsSnapshotHandler(TestModelsController testController)
    {
        myLogger = Logger.getLogger(getClass());
        myController = testController;
        myView = (TestModelsView)myController.getView();
        TestSnapshotSaver.getInstance().register(this);
    }

    /**
     * Parses the data in the test models snapshot document
     * and sends the data to TestModelsView
     */
    private void parseSnapshotFile()
    {
        myLogger.debug("Test Models in Snapshot parse main data start");
        if (null != mySnapshotDoc)
        {
            NodeList localCellNodes = mySnapshotDoc.getElementsByTagName(TESTMODELS_TAG_LOCALCELL);
            int cellCount = localCellNodes.getLength();
            // The arrays are sized by the number of LocalCell elements but indexed by each
            // element's index attribute. Indices must therefore run from 0 to count-1, as
            // saveTestData writes them, or an ArrayIndexOutOfBoundsException follows.
            String[] results = new String[cellCount];
            int[] models = new int[cellCount];
            String[][] params = new String[cellCount][5];

            for (int i = 0; i < localCellNodes.getLength(); i++)
            {
                String result = "";
                Node cellDataNode = localCellNodes.item(i);

                // A missing index attribute or a non-numeric value throws an exception, which ends
                // up in readSnapshotFile's catch.
                Node index = cellDataNode.getAttributes().getNamedItem(TESTMODELS_TAG_ID);
                int cellId = Integer.valueOf(index.getNodeValue());
                
                if (cellDataNode.hasChildNodes()) {
                    NodeList children = cellDataNode.getChildNodes();
                    int childCount = children.getLength();
                    for (int j = 0; j < childCount; j++) {
                        String nodeName = children.item(j).getNodeName();
                        if (nodeName.equals(TESTMODELS_TAG_RESULT)) {
                            // The value is looked up by tag name on the cell node, not on the
                            // child itself. An empty result stops reading that cell, leaving its
                            // model at 0 and its params null.
                            result = XmlTools.getNodeValue(cellDataNode, TESTMODELS_TAG_RESULT);
                            if (result.equals("")) {
                                break;  // No test result - no test model data
                            }
                        } else if (nodeName.equals(TESTMODELS_TAG_MODEL)) {
                            models[cellId] = Integer.valueOf(XmlTools.getNodeValue(cellDataNode, TESTMODELS_TAG_MODEL));
                        } else if (nodeName.indexOf(TESTMODELS_TAG_PARAM) > -1) {
                            // Only the last character of the name becomes the param number, so
                            // Param3 gives 3. Indices 0 to 4 fit the five slots of each params
                            // row.
                            int paramNumber = Integer.valueOf(nodeName.substring(nodeName.length()-1));
                            params[cellId][paramNumber] = XmlTools.getNodeValue(cellDataNode, TESTMODELS_TAG_PARAM+paramNumber);
                        } else {
                            myLogger.warn("Unsupported element (" + nodeName + ") found in test models snapshot data.");
                        }
                    }
                }
                // Each cell's slot is written, and a cell without a Result element keeps the empty
                // string.
                results[cellId] = result;
            }
            myView.showSnapshotData(results, models, params);
        }
        myLogger.debug("Test Models in Snapshot parse main data end");
	}

    public boolean saveTestData(String saveDir, SaverProgressListener progressListener, boolean hasSubTasks)
    {
        // A single non-empty result is enough to save. When every result is empty, the method
        // returns true and writes nothing.
        String[] results = myView.getResults();
        
        boolean hasData = false;
        for (int i = 0; i < results.length; i++)
        {
            if (!results[i].equals(""))
            {
                hasData = true;
            }
        }
        if (!hasData)
        {
            return true;
        }
        
        int[] models = myView.getLastRunModels();
        String[][] params = myView.getLastRunParams();
        boolean ok = false;
        
        // Create the Test/TestModels directory
        String savePath = saveDir;
        // A separator is added only when saveDir does not already end with a slash or backslash.
        if (!saveDir.endsWith("\\") && !saveDir.endsWith("/"))
        {
            savePath += File.separator;            
        }
        savePath += myRB.getString("Common.Tests.SnapshotSaveDirectory") + 
                             File.separator + myRB.getString("TestModels.SnapshotSaveDirectory");
        
        // An existing directory is reused.
        if ((new File(savePath)).mkdirs() || (new File(savePath)).isDirectory())
        {
            Document doc = XmlTools.createEmptyDocument();
            Node topNode = doc.appendChild(doc.createElement(TESTMODELS_TAG_TESTDATA));
            
    		for (int i = 0; i < results.length; i++)
    		{
        		Node cellTopNode = XmlTools.makeNodeWithAttribute(doc, topNode, TESTMODELS_TAG_LOCALCELL,
        		        TESTMODELS_TAG_ID, String.valueOf(i));

        		// Result is written even when empty, so every cell index appears in the file.
        		XmlTools.makeNode(doc, cellTopNode, TESTMODELS_TAG_RESULT, results[i]);

                if (!results[i].equals(""))
                {
                    XmlTools.makeNode(doc, cellTopNode, TESTMODELS_TAG_MODEL, String.valueOf(models[i]));
                    // Each cell has five param slots. Empty values are left out of the XML.
                    for (int j = 0; j < 5; j++)
                    {
                        if (!params[i][j].equals(""))
                        {
                            XmlTools.makeNode(doc, cellTopNode, TESTMODELS_TAG_PARAM + j, String.valueOf(params[i][j]));
                        }
                    }
                }
    		}
            
            String documentFileName = savePath + File.separator + myRB.getString("TestModels.SnapshotSaveFilename");
            String testReportFileName = savePath + File.separator + myRB.getString("TestModels.SnapshotTestReportFilename");
    		try
    		{
    			XmlTools.saveXmlDocInFile(doc, documentFileName);
    			// With append set to false, the text report replaces any earlier report file.
    			// saveResults handles its own write errors, so ok becomes true once the XML is
    			// saved.
    			myController.saveResults(testReportFileName, results, myView.getIntCellIds(), false);
    			ok = true;
    		}
    		catch (TransformerException e)
    		{
    		    // A failed XML write is reported to the progress listener and the method returns
    		    // false.
    		    progressListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, hasSubTasks);
    		    myLogger.error("Failed to write information to TestModels.xml file.");
    		}
        }
        else
        {
            // The same progress update is sent when the directory can be neither created nor
            // found, and ok stays false.
            progressListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, hasSubTasks);
            myLogger.error("Failed to create Test/TestModels snapshot directory.");
        }
        
        return ok;
    }

    public void readSnapshotFile()
    {
        try
        {
            // Slashes join the path here because it becomes part of a URL. The directory is
            // appended directly to the open location's string form.
            String dir = myRB.getString("Common.Tests.SnapshotSaveDirectory") + 
                                 "/" + myRB.getString("TestModels.SnapshotSaveDirectory");
            String fileName = myRB.getString("TestModels.SnapshotSaveFilename");
    		URL xmlFileURL = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() 
                       + dir + "/" + fileName);
            // new File(URI) accepts only a file: URI, and any other scheme throws an exception
            // that the catch below handles.
            File xmlFile = new File(xmlFileURL.toURI());
            mySnapshotDoc = XmlTools.parseDoc(new FileInputStream(xmlFile));
            myLogger.debug("read TestModel snapshot file successfully.");
            parseSnapshotFile();
        }
        catch (Exception e)
        {
            // Any failure, including one raised while parsing, is only logged, and the view keeps
            // its current data.
            myLogger.error("failed to read TestModel snapshot file",e);
        }
    }
}
