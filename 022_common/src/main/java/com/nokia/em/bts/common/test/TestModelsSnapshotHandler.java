/*
 * Saves the Test Models results into a snapshot and restores them from one. The constructor takes
 * the controller's current view and registers with TestSnapshotSaver, so the controller must have
 * set its view first. saveTestData writes an XML document built by createDocument and a text
 * report through the controller's saveResults. readSnapshotFile loads that XML and
 * parseSnapshotFile hands the results, model indexes and parameters back to the view. getSaveData
 * decides both whether to save and what to save, returning null when no cell has a result.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Snapshot operations for Test Models component.
 */
public class TestModelsSnapshotHandler implements TestSnapshotHandler
{
    public static final String TESTMODELS_TAG_TESTDATA = "TestModelsData";
    
    public static final String TESTMODELS_TAG_LOCALCELL = "LocalCell";
    /**
     * Attribute of each LocalCell element; its value is the array position of the cell, which
     * parsing reuses directly as an index.
     */
    public static final String TESTMODELS_TAG_ID = "index";
    public static final String TESTMODELS_TAG_RESULT = "Result";
    public static final String TESTMODELS_TAG_MODEL = "ModelIndex";
    public static final String TESTMODELS_TAG_PARAM = "Param";

    private final Logger myLogger;
    
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private Document mySnapshotDoc;
    
    private final TestModelsView myView;
    private final TestModelsController myController;

    //-------------------------------------------------------------------------
    // Construction
    //-------------------------------------------------------------------------
    
    public TestModelsSnapshotHandler(TestModelsController controller)
    {
        myLogger = Logger.getLogger(getClass());
        myController = controller;
        // The view is captured once here, so a view set on the controller later is not seen by
        // this handler.
        myView = (TestModelsView) controller.getView();
        TestSnapshotSaver.getInstance().register(this);
    }


    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------

    /**
     * Parses main data.
     */
    private void parseSnapshotFile()
    {
        myLogger.debug("Test Models in Snapshot parse main data start");
        if (mySnapshotDoc != null)
        {
            NodeList cellNodes = mySnapshotDoc.getElementsByTagName(TESTMODELS_TAG_LOCALCELL);
            
            int nNumCells = cellNodes.getLength();
            String[] arrResults = new String[nNumCells];
            int[] arrModels = new int[nNumCells];
            // Five parameter slots per cell, matching the j < 5 loop in createDocument.
            String[][] arrParams = new String[nNumCells][5];

            for (int i = 0; i < cellNodes.getLength(); i++)
            {
                String strResult = "";
                Node cellNode = cellNodes.item(i);
                // The index attribute is used as an array position below, so it must lie within 0
                // to nNumCells - 1, as createDocument writes it; a missing attribute or a
                // non-numeric value throws here.
                int nCellId = Integer.valueOf(cellNode.getAttributes().getNamedItem(TESTMODELS_TAG_ID).getNodeValue());

                if (cellNode.hasChildNodes())
                {
                    NodeList children = cellNode.getChildNodes();
                    int numChildren = children.getLength();
                    for (int j=0 ; j<numChildren ; j++)
                    {
                        Node child = children.item(j);
                        String elementName = child.getNodeName();
                        if (elementName.equals(TESTMODELS_TAG_RESULT))
                        {
                            strResult = XmlTools.getNodeValue(cellNode, TESTMODELS_TAG_RESULT);
                            // no result means nothing else was stored for this cell
                            if ((new String("")).equals(strResult))
                            {
                                // Leaving the child loop early keeps the model at 0 and the
                                // parameters at null for this cell, because createDocument writes
                                // nothing after an empty Result.
                                break;
                            }
                        }
                        else if (elementName.equals(TESTMODELS_TAG_MODEL))
                        {
                            arrModels[nCellId] = Integer.valueOf(XmlTools.getNodeValue(cellNode, TESTMODELS_TAG_MODEL));
                        }
                        else if (elementName.indexOf(TESTMODELS_TAG_PARAM) > -1)
                        {
                            // The slot comes from the last character of the name, e.g. "Param3"
                            // gives 3, so only single-digit suffixes from 0 to 4 fit the five
                            // columns.
                            int paramIndex = Integer.valueOf(elementName.substring(elementName.length() - 1));
                            arrParams[nCellId][paramIndex] = XmlTools.getNodeValue(cellNode, TESTMODELS_TAG_PARAM + paramIndex);
                        }
                        else
                        {
                            myLogger.warn("Unsupported element ("+elementName+") found in test models snapshot data.");
                        }
                    }
                }
                // Cells without children or without a Result still get an entry, the empty string.
                arrResults[nCellId] = strResult;
            }
            myView.showSnapshotData(arrResults,arrModels,arrParams);
        }
        myLogger.debug("Test Models in Snapshot parse main data end");
    }

    /**
     * Reads the TestModels information from the snapshot file given.
     */
    public void readSnapshotFile()
    {
        // The directory and file names come from the same resource keys that saveTestData uses to
        // write the file.
        mySnapshotDoc = Tools.readSnapShotFile(myRB.getString("Common.Tests.SnapshotSaveDirectory"),
        myRB.getString("TestModels.SnapshotSaveDirectory"),
        myRB.getString("TestModels.SnapshotSaveFilename"));
        parseSnapshotFile();
    }

    /**
     * {@inheritDoc}
     */
    public boolean saveTestData(String url, SaverProgressListener listener, boolean isLocalisationRequired)
    {
        final String[] saveData = getSaveData();
        
        // only save anything if we have some data to save
        if (saveData == null)
        {
            // Returning true reports success even though nothing is written when every cell's
            // result is empty.
            return true;
        }
        
        boolean bSaveCompleted = false;
        // create directories
        String snapshotURL = url;
        // A separator is added only when the url does not already end with a slash or backslash.
        // For example, "C:\snap" becomes "C:\snap\" and then has the tests directory, a separator
        // and the test models directory appended.
        if (!url.endsWith("\\") && !url.endsWith("/"))
        {
            snapshotURL += File.separator;
        }
        snapshotURL += myRB.getString("Common.Tests.SnapshotSaveDirectory") + File.separator
                        + myRB.getString("TestModels.SnapshotSaveDirectory");
        File dir = new File(snapshotURL);
        // Need to check if we managed to create the essential directories
        if (!dir.exists() && !dir.mkdirs())
        {
            // A failure to create the directories is reported to the listener, and the method
            // returns false.
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME,
                4, isLocalisationRequired);
            myLogger.error("Failed to create Test/TestModels snapshot directory.");
        }
        else
        {
            String strXmlFile = snapshotURL + File.separator + myRB.getString("TestModels.SnapshotSaveFilename");
            String strTxtFile = snapshotURL + File.separator
                            + myRB.getString("TestModels.SnapshotTestReportFilename");
            try
            {
                // write to xml
                XmlTools.saveXmlDocInFile(createDocument(), strXmlFile);
                // write to txt
                myController.saveResults(strTxtFile, saveData, myView.getIntCellIds(), false);
                // saveResults catches its own failure to open the file and shows a dialog without
                // throwing. Only a TransformerException from the XML write leaves the result
                // false.
                bSaveCompleted = true;
            }
            catch (TransformerException ex)
            {
                listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME,
                    4, isLocalisationRequired);
                myLogger.error("Failed to write information to TestModels.xml file.");
            }
        }
        return bSaveCompleted;
    }

    private Document createDocument()
    {
        // use the same function (getSaveData) as in saveTestData to get the data to be saved
        String[] strResults = getSaveData();
        // Models and parameters are indexed by the same cell position as the results.
        int[] usedModels = myView.getLastRunModels();
        String[][] usedParams = myView.getLastRunParams();
        Document doc = XmlTools.createEmptyDocument();
        Element eltRoot = doc.createElement(TESTMODELS_TAG_TESTDATA);
        Node nodeRoot = doc.appendChild(eltRoot);
        for (int i = 0 ; i < strResults.length ; i++)
        {
            Node cellNode = XmlTools.makeNodeWithAttribute(doc, nodeRoot, TESTMODELS_TAG_LOCALCELL,
                                            TESTMODELS_TAG_ID, String.valueOf(i));
            // Result is always written, even when empty, so that reading stops at it for cells
            // that were not tested.
            XmlTools.makeNode(doc, cellNode, TESTMODELS_TAG_RESULT, strResults[i]);
            if (!(new String("")).equals(strResults[i]))
            {
                XmlTools.makeNode(doc, cellNode, TESTMODELS_TAG_MODEL, String.valueOf(usedModels[i]));
                for (int j = 0 ; j < 5 ; j++)
                {
                    // The parameter entries of tested cells must be non-null, because isEmpty is
                    // called on each of them.
                    if(!usedParams[i][j].isEmpty())
                    {
                        XmlTools.makeNode(doc, cellNode, TESTMODELS_TAG_PARAM + j, String.valueOf(usedParams[i][j]));
                    }
                }
            }
        }
        return doc;
    }

    private String[] getSaveData()
    {
        String[] strResults = myView.getResults();
        // if nothing got tested, return here
        boolean hasResult = false;
        // Every entry is checked, and each must be non-null. An empty array also leads to null
        // being returned.
        for(int i = 0; i< strResults.length; i++)
        {
            if(!strResults[i].isEmpty())
            {
                hasResult = true;
            }            
        }
        if(!hasResult)
        {
            return null;
        }
        return strResults;
        
    }

}// end class
