/*
 * Saves the loop test's results and settings into a snapshot directory, and restores the settings
 * when a snapshot is opened. A single shared instance registers itself with TestSnapshotSaver when
 * created, and setTestController must supply the controller before saving or showing data.
 * saveTestData writes four files in a fixed order: a text report through SaveTable, a re-saved
 * copy of the XML report, a settings XML and a settings text file. readSnapshotFile finds the
 * settings XML under the snapshot's open location and passes the parsed document to
 * parseSnapshotFile. parseSnapshotFile rebuilds a LoopTestSnapshotData and shows it in the view
 * only when at least one radio module is present.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class LoopTestSnapshotHandler implements TestSnapshotHandler
{
    /**
     * Root element of the settings XML, written by saveTestSettingsXMLFile and read back by
     * parseSnapshotFile.
     */
    public static final String NODE_TESTDATA = "LoopTestData";

    public static final String NODE_OPTIMISED = "Optimised";
    public static final String NODE_DURATION = "Duration";
    public static final String NODE_RADIOMOD = "RadioModule";
    public static final String NODE_ANTENNA = "Antenna";
    public static final String NODE_ENABLED = "Enabled";
    public static final String NODE_SELECTED = "Selected";
    /**
     * The spelling is part of the file format, because writing and reading both use this constant;
     * renaming it would stop files written under the old name from being read.
     */
    public static final String NODE_ELPASED_TIME = "ElpasedTime";
    public static final String NODE_RUN_STATE = "RunState";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_VALUE = "value";
    public static final String YES = "yes";
    public static final String NO = "no";
    /**
     * Platform separator used to build save paths; readSnapshotFile uses "/" instead because it
     * builds a URL.
     */
    private static final String SLASH = File.separator;
    /**
     * Set only by parseSnapshotFile once snapshot data with at least one radio module has been
     * shown; nothing here resets it.
     */
    private boolean blnLoopTest = false;
    
    private static final Logger theLogger = Logger.getLogger(LoopTestSnapshotHandler.class);
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(LoopTestSnapshotHandler.class);
    private LoopTestController myController;
    /**
     * Created lazily by getInstance, which is the only caller of the private constructor.
     */
    private static LoopTestSnapshotHandler myInstance;
    
    private LoopTestSnapshotHandler()
    {
        TestSnapshotSaver.getInstance().register(this);
    }

    public static LoopTestSnapshotHandler getInstance()
    {
        if (myInstance == null)
        {
            myInstance = new LoopTestSnapshotHandler();
        }
        return myInstance;
    }
    
    /**
     * The report file name is set even when ssDoc is null, but the data is then never shown.
     */
    private void parseSnapshotFile(final Document ssDoc)
    {
        theLogger.debug("Loop Test in snapshot mode, parsing data starts.");
        LoopTestSnapshotData ssData = new LoopTestSnapshotData();
        /**
         * Get report file name
         */
        String strFileLocation = theRB.getString("Common.Tests.SnapshotSaveDirectory") + SLASH +
        theRB.getString("LoopTest.SnapshotDirectory");
        // The open location string is concatenated directly with the save directory, so any
        // separator between them has to come from that string.
        ssData.setReportFileName(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() + 
                                 strFileLocation + SLASH +
                                 theRB.getString("LoopTest.SnapshotReportXmlFilename"));

        if (ssDoc != null)
        {
            // The scalar settings below are read relative to the first LoopTestData element.
            Node root = ssDoc.getElementsByTagName(NODE_TESTDATA).item(0);
            // Only the exact text "yes" gives true; "no" or any other text gives false.
            ssData.setOptimised(XmlTools.getNodeValue(root, NODE_OPTIMISED).equals(YES));
            ssData.setDuration(XmlTools.getNodeValue(root, NODE_DURATION));
            ssData.setRunningState(XmlTools.getNodeValue(root, NODE_RUN_STATE));
            ssData.setElapsedTime(XmlTools.getIntNodeValue(root, NODE_ELPASED_TIME));
            // The Duration element's value attribute holds the number that the text file shows in
            // brackets in RD mode.
            ssData.setRdDurationValue(XmlTools.getAttributeValue(ssDoc, NODE_TESTDATA, NODE_DURATION, ATTR_VALUE));
            
            NodeList radioNodes = ssDoc.getElementsByTagName(NODE_RADIOMOD);
            for(int i = 0; i < radioNodes.getLength(); i++)
            {
                Node radioNode = radioNodes.item(i);
                // The name lookup passes the position i+1 for the node at index i of radioNodes.
                String radioName = XmlTools.getAttributeValue(ssDoc, NODE_TESTDATA, NODE_RADIOMOD, i+1, ATTR_NAME);
                // Four is only the initial capacity; modules with more antennas simply grow the
                // list.
                List<String> antennas = new ArrayList<String>(4);
                List<Node> antNodes = XmlTools.getNodeList(radioNode, NODE_ANTENNA);
                for(Node antNode : antNodes)
                {
                    // Each antenna is stored as the value of the element's first child node, which
                    // is its text.
                    antennas.add(antNode.getFirstChild().getNodeValue());
                }
                ssData.addAntennaSettings(radioName, antennas);
            }
            
            /**
             * Show the snapshot data only if the snapshot file contains radio module data.
             */
            if (ssData.getAntennaSettings().size() > 0)
            {
                ((LoopTestView)myController.getView()).showSnapshotData(ssData);
                // Marks that loop test data taken from a snapshot is now displayed.
                blnLoopTest = true;
            }
        }
    }

    /**
     * When the controller holds no snapshot data, nothing is written and the method reports
     * success.
     */
    @Override
    public boolean saveTestData(final String strUrl, final SaverProgressListener listener,
                                final boolean blnLocalise)
    {
        String url = strUrl;
        LoopTestSnapshotData ssData = myController.getSnapshotData();
        if (ssData == null)
        {
            return true;
        }
        
        boolean saveComplete = true;
        
        // Adds a separator only if one is missing: on Windows "C:\snap" becomes "C:\snap\", while
        // "C:\snap\" is left as it is.
        url = !(url.endsWith("\\") || url.endsWith("/")) ? url + SLASH : url;
        String snapshotURL = url + theRB.getString("Common.Tests.SnapshotSaveDirectory") + SLASH +
                             theRB.getString("LoopTest.SnapshotDirectory");
        final File dir = new File(snapshotURL);

        // mkdirs is tried only when the directory is missing; if it fails, the listener is told
        // and no file is written.
        if (!dir.exists() && !dir.mkdirs())
        {
            saveComplete = false;

            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, blnLocalise);

            theLogger.error("Failed to create " + snapshotURL + " snapshot directory.");
        }
        else
        {
            // The text report is written synchronously from the report model before any XML file;
            // a new JFrame is passed in as the window argument.
            SaveTable saveTable = new SaveTable(myController, new JFrame(), ssData.getReportModel(),
                   theRB.getString("LoopTest.ReportTitle_Text"), 
                   snapshotURL + SLASH + theRB.getString("LoopTest.SnapshotReportTxtFilename"), false);
            saveTable.synchronousStart();
            // The && chain stops at the first failure, so later files are skipped once one step
            // fails.
            saveComplete = saveComplete && saveTestReportFileXML(snapshotURL, ssData.getReportFileName());
            saveComplete = saveComplete && saveTestSettingsXMLFile(snapshotURL, ssData);
            saveComplete = saveComplete && saveSettingsTextFile(snapshotURL, ssData);
        }
        
        return saveComplete;
    }
    
    /**
     * reportFileName is not a checked parameter and can have file not found exception
     */
    private boolean saveTestReportFileXML(final String strUrl, final String reportFileName)
    {
        boolean complete = true;
        Document doc = XmlTools.createEmptyDocument();
        InputStream fins = null;
        try
        {
            fins = new FileInputStream(reportFileName);
            doc = XmlTools.parseDoc(fins, true);
            
            XmlTools.saveXmlDocInFile(doc, strUrl + SLASH + 
                      theRB.getString("LoopTest.SnapshotReportXmlFilename"));
        }
        catch (Exception e)
        {
            theLogger.error("Couldn't create loop test XML report with file name " +
                            "[" + reportFileName + "]. "+e.getMessage());
            complete = false;
        }
        finally
        {
            // The stream is closed whether or not parsing succeeded.
            IOUtils.closeQuietly(fins);
        }
        
        return complete;
    }

    /**
     * Writes the settings in the layout parseSnapshotFile reads back: Optimised as yes or no,
     * Duration with a value attribute, RunState, ElapsedTime as a decimal string, then one
     * RadioModule per key with Antenna children.
     */
    private boolean saveTestSettingsXMLFile(final String strUrl, final LoopTestSnapshotData ssData)
    {
        Document doc = XmlTools.createEmptyDocument();
        Node nodeRoot = doc.appendChild(doc.createElement(NODE_TESTDATA));
        XmlTools.makeNode(doc, nodeRoot, NODE_OPTIMISED, ssData.isOptimised() ? YES : NO);
        XmlTools.makeNodeWithAttribute(doc, nodeRoot, NODE_DURATION, 
                                            ssData.getDuration(), ATTR_VALUE, ssData.getRdDurationValue());
        XmlTools.makeNode(doc, nodeRoot, NODE_RUN_STATE, ssData.getRunningState());
        XmlTools.makeNode(doc, nodeRoot, NODE_ELPASED_TIME, String.valueOf(ssData.getElapsedTime()));
        // Modules are written in the iteration order of the antenna-settings key set.
        for(String radio : ssData.getAntennaSettings().keySet())
        {
            Node nodeRadio = XmlTools.makeNodeWithAttribute(doc, nodeRoot, NODE_RADIOMOD, ATTR_NAME, radio);
            for(String antenna : ssData.getAntennaSettings().get(radio))
            {
                XmlTools.makeNode(doc, nodeRadio, NODE_ANTENNA, antenna);
            }
        }
        
        try
        {   
            XmlTools.saveXmlDocInFile(doc, strUrl+SLASH+
                      theRB.getString("LoopTest.SnapshotSettingsXmlFilename"));
            return true;
        }
        catch (Exception e)
        {
            // Only a fixed message is logged; the exception's details are dropped.
            theLogger.error("Couldn't create loop test settings XML file.");    
        }   
        return false;
    }
    
    /**
     * Writes the scope heading, one line per radio module, the settings heading, an optional
     * optimisation line and the duration line, each section followed by a blank line.
     */
    private boolean saveSettingsTextFile(final String url, final LoopTestSnapshotData ssData)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(theRB.getString("LoopTest.Scope_Text")).append(Const.LF).append(Const.LF);
        for(String radio : ssData.getAntennaSettings().keySet())
        {
            sb.append(theRB.getString("LoopTest.RadioModule_Text")).append(" ").append(radio);
            for(String antenna : ssData.getAntennaSettings().get(radio))
            {
                // For example, module "R1" with antennas A and B produces "<label> R1, A, B".
                sb.append(", ").append(antenna);
            }
            sb.append(Const.LF);
        }
        sb.append(Const.LF);
        sb.append(theRB.getString("LoopTest.Settings_Text")).append(Const.LF).append(Const.LF);
        /**
         * Check the Optimising Used flag.
         * Unless it is "false", show the optimisation text.
         */
        String strOptimisingFlag = theRB.getString("LoopTest.OptimisingUsed").toLowerCase();
        // The flag is lower-cased first, so "FALSE" also hides the optimisation line; any other
        // value shows it.
        if (!"false".equals(strOptimisingFlag))
        {
            sb.append(theRB.getString("LoopTest.Optimization_Text")).append(": ");
            sb.append(ssData.isOptimised() ? YES : NO).append(Const.LF);
        }
        sb.append(theRB.getString("LoopTest.DurationLabel_Text")).append(" ").append(ssData.getDuration());
        // The bracketed value is added only when the duration equals the localised RD mode button
        // text, giving for example "<label> <RD text> [value]".
        if (ssData.getDuration().equals(theRB.getString("LoopTest.RdModeRadioButton_Text")))
            sb.append(" [").append(ssData.getRdDurationValue()).append("]");
        
        String strFileName = url+SLASH+theRB.getString("LoopTest.SnapshotSettingsTxtFilename");
        PrintStream ps = null;

        try { 
            // Passing false to FileOutputStream overwrites any existing file instead of appending
            // to it.
            ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(strFileName, false))); 
            ps.print(sb.toString());
            // The finally block still runs after this return, so the stream is closed on success
            // as well.
            return true;
        } catch (Exception e) {
            theLogger.error("Couldn't create loop test TXT report with file name [" + strFileName + "].");
        } 
        finally
        {
            IOUtils.closeQuietly(ps);
        }
        
        return false;
    }
    
    /**
     * Any exception, such as a malformed URL, a missing file or a parse error, is logged, and
     * parseSnapshotFile is then not called.
     */
    @Override
    public void readSnapshotFile()
    {
        InputStream fins = null;
        try
        {
            /**
             * Get the settings file location inside the opened snapshot.
             */
            String strFileLocation = theRB.getString("Common.Tests.SnapshotSaveDirectory") + "/" +
                                     theRB.getString("LoopTest.SnapshotDirectory");
            String strFileName = theRB.getString("LoopTest.SnapshotSettingsXmlFilename");
            // The open location's string form has to be a URL, because it is parsed here and later
            // turned into a URI.
            URL fileURL = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() + 
                                  strFileLocation + "/" + strFileName);
            // File(URI) accepts only file-scheme URIs; any other scheme throws and ends up in the
            // catch block.
            File file = new File(fileURL.toURI());
            fins = new FileInputStream(file);
            Document doc = XmlTools.parseDoc(fins);
            theLogger.debug("Read loop test snapshot file successfully.");
            parseSnapshotFile(doc);
        }
        catch (Exception ex)
        {
            theLogger.error("Failed to read loop test snapshot file", ex);
        }
        finally
        {
            // A failure to close is logged only at debug level and does not count as a read
            // failure.
            if (fins != null)
            {
                try
                {
                    fins.close();
                }
                catch (IOException ex)
                {
                    theLogger.debug("failed to close file input stream", ex);
                }
            }  
        } 
    }

    /**
     * True once snapshot loop test data has been shown.
     */
    public boolean isBlnLoopTest()
    {
        return blnLoopTest;
    }

    /**
     * Both saveTestData and the display step of parseSnapshotFile use this controller, so it has
     * to be set before either runs.
     */
    public void setTestController(LoopTestController controller)
    {
        myController = controller;
    }
}
