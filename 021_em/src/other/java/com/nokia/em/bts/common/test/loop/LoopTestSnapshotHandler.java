/*
 * Writes the loop test's snapshot data to disk and reads it back into the loop test view. The
 * constructor registers the handler with TestSnapshotSaver, which calls saveTestData with a root
 * path. That method takes the controller's LoopTestSnapshotData and writes four files into one
 * subdirectory: a text version of the report table, a copy of the XML report, a settings XML and a
 * settings text file. readSnapshotFile finds the settings XML under the snapshot open location and
 * passes it to parseSnapshotFile. parseSnapshotFile rebuilds a LoopTestSnapshotData from it and
 * hands it to the LoopTestView. Saving and reading use the same element names and bundle keys, so
 * both sides must change together.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.save.SaveTable;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles the saving, and restoring of Loop Test Snapshot.
 */
public class LoopTestSnapshotHandler implements TestSnapshotHandler
{
	
    /**
     * These element names are used both by saveTestData to write the settings XML and by
     * parseSnapshotFile to read it, so changing one makes files written with the old name
     * unreadable.
     */
    public static String NODE_TESTDATA = "LoopTestData";
    public static String NODE_OPTIMISED = "Optimised";
    public static String NODE_DURATION = "Duration";
    public static String NODE_RADIOMOD = "RadioModule";
    public static String NODE_ANTENNA = "Antenna";
    public static String NODE_ENABLED = "Enabled";
    public static String NODE_SELECTED = "Selected";
    /**
     * The tag text is what saved files contain, so it must stay identical on the save and read
     * sides.
     */
    public static String NODE_ELPASED_TIME = "ElpasedTime";
    public static String NODE_RUN_STATE = "RunState";
    
    public static String ATTR_NAME = "name";
    public static String ATTR_VALUE = "value";
    
	public static final String YES = "yes";
	public static final String NO = "no";
	private static final String SLASH = File.separator;

	/**
	 * Set to true only when a parsed snapshot held at least one radio module and was shown in the
	 * view; nothing in this class sets it back to false.
	 */
	private boolean blnLoopTest = false;
	
	private static final Logger theLogger =
	        Logger.getLogger(LoopTestSnapshotHandler.class);
	
	private static final ResourceBundle theRB =
        I18n.getI18n().getBundle(LoopTestSnapshotHandler.class);

	private LoopTestController myController;
	
	/**
	 * Each new instance registers itself, so every handler constructed takes part in snapshot
	 * saving.
	 */
	public LoopTestSnapshotHandler(LoopTestController controller) {
		myController = controller;
		TestSnapshotSaver.getInstance().register(this);
	}
	
	/**
	 * The report file name is set even when doc is null; it points to the XML report copy that
	 * saveTestData places in the same subdirectory. Only the first LoopTestData element is read.
	 */
	private void parseSnapshotFile(Document doc) {
		theLogger.debug("Loop Test in snapshot mode, parsing data starts.");

		LoopTestSnapshotData data = new LoopTestSnapshotData();

		String currentNodePath = theRB.getString("Common.Tests.SnapshotSaveDirectory") + SLASH
		+ theRB.getString("LoopTest.SnapshotDirectory");
		String fileLocationPlusDir = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() +
			currentNodePath;

		data.setReportFileName(fileLocationPlusDir + SLASH +
			theRB.getString("LoopTest.SnapshotReportXmlFilename"));
		
		if (doc != null) {
			Node testNode = doc.getElementsByTagName(NODE_TESTDATA).item(0);
			data.setOptimised(XmlTools.getNodeValue(testNode, NODE_OPTIMISED).equals(YES));
			data.setDuration(XmlTools.getNodeValue(testNode, NODE_DURATION));			
			data.setRunningState(XmlTools.getNodeValue(testNode, NODE_RUN_STATE));
			data.setElapsedTime(XmlTools.getIntNodeValue(testNode, NODE_ELPASED_TIME));
			
			// The Duration element carries the chosen duration as its text and the RD-mode
			// duration in its value attribute, matching how saveTestData writes it.
			data.setRdDurationValue(XmlTools.getAttributeValue(doc, 
					NODE_TESTDATA, NODE_DURATION, ATTR_VALUE));

			NodeList radioModuleList = doc.getElementsByTagName(NODE_RADIOMOD);

			for (int i = 0; i < radioModuleList.getLength(); i++) {
				Node node = radioModuleList.item(i);

				// The lookup is given position i + 1 for node i, so it counts RadioModule elements
				// from one; for example, the first module (i = 0) is looked up as 1.
				String radioMod = XmlTools.getAttributeValue(doc, NODE_TESTDATA, 
						NODE_RADIOMOD, i + 1, ATTR_NAME);
				
				List<String> antennaList = new ArrayList<String>(4);

				// Each Antenna element's first child is its text node, whose value is the antenna
				// control name.
				for (Node antenna : (List<Node>) XmlTools.getNodeList(node, NODE_ANTENNA)) {
					Node firstChild = antenna.getFirstChild();
					
					antennaList.add(firstChild.getNodeValue());
				}
				// A repeated module name replaces the earlier antenna list and keeps that module's
				// original place in the map's order.
				data.addAntennaSettings(radioMod, antennaList);
			}
			
			// The view is updated only when at least one radio module was found.
			if (data.getAntennaSettings().size() > 0) {
				LoopTestView view = (LoopTestView) myController.getView();
				view.showSnapshotData(data);
				blnLoopTest = true;
			}
		}
	}
	
	/**
	 * Builds a scope section with one line per radio module, followed by a settings section. For
	 * example, module A with antennas x and y gives the line "<RadioModule_Text> A, x, y". The
	 * result overwrites the settings text file, and any write error is only logged.
	 */
	private void saveSettingsTextFile(LoopTestSnapshotData data, String filePath) {
		StringBuffer sb = new StringBuffer();
		sb.append(theRB.getString("LoopTest.Scope_Text")).append(Const.LF).append(Const.LF);
		
		for (String radioModId : data.getAntennaSettings().keySet()) {
			sb.append(theRB.getString("LoopTest.RadioModule_Text")).append(" ").append(radioModId);
			for (String antennaControlId : data.getAntennaSettings().get(radioModId)) {
				sb.append(", ").append(antennaControlId);
			}
			sb.append(Const.LF);
		}
		
		sb.append(Const.LF);
		sb.append(theRB.getString("LoopTest.Settings_Text")).append(Const.LF).append(Const.LF);
		
		// The optimisation line is left out only when this bundle value is "false" in any letter
		// case.
		if (!theRB.getString("LoopTest.OptimisingUsed").toLowerCase().equals("false")) {
			sb.append(theRB.getString("LoopTest.Optimization_Text")).append(": ");
			sb.append((data.isOptimised()) ? YES : NO);
			sb.append(Const.LF);
		}
		
		sb.append(theRB.getString("LoopTest.DurationLabel_Text")).append(" ");
		sb.append(data.getDuration());
		// When the duration equals the RD-mode label, the RD value is appended in brackets, for
		// example "[value]".
		if (data.getDuration().equals(theRB.getString("LoopTest.RdModeRadioButton_Text"))) {
			sb.append(" [");
			sb.append(data.getRdDurationValue());
			sb.append("]");
		}		
		
		String filename = filePath + SLASH + theRB.getString("LoopTest.SnapshotSettingsTxtFilename");
		
		try {
			PrintStream out = new PrintStream(new BufferedOutputStream(
					new FileOutputStream(filename, false)));
			out.print(sb.toString());
			out.close();			
		} catch (Exception ex) {						
            theLogger.error("Couldn't create loop test TXT report with file name ["
            		+ filename + "].");
		}
		
	}

	/**
	 * Returns true when there is no snapshot data, because there is nothing to save. Returns false
	 * only when the directory step fails. Errors while writing the individual files are logged and
	 * still return true.
	 */
	@Override
	public boolean saveTestData(final String rootPath,
		final SaverProgressListener progressDialog, 
		final boolean isIndeterminateProgressBar) {
		
		final LoopTestSnapshotData snapshotData = myController.getSnapshotData();
		
		if (snapshotData == null) {
			return true;
		}
		
		boolean state = true;
		String newRoot = rootPath;
		// Ensures exactly one separator between the root and the subdirectory path, whether the
		// root ends in a backslash or a forward slash.
		if (!newRoot.endsWith("\\") && !newRoot.endsWith("/")) {
			newRoot += SLASH;
		}
		
		String surePath = newRoot + theRB.getString("Common.Tests.SnapshotSaveDirectory") + SLASH
		+ theRB.getString("LoopTest.SnapshotDirectory");
		// File.mkdirs returns false also when the directory already exists, so the files are
		// written only when this call creates the directory.
		boolean dirCreated = (new File(surePath)).mkdirs();
		if (dirCreated) {

			new SaveTable(myController, new JFrame(),
					snapshotData.getReportModel(), 
					theRB.getString("LoopTest.ReportTitle_Text"),
					surePath + SLASH +
					theRB.getString("LoopTest.SnapshotReportTxtFilename"), 
					false).start();

			XmlTools.createEmptyDocument();
			try {
				// The XML report is copied by parsing the file named in the snapshot data and
				// saving it under the snapshot directory.
				FileInputStream fin = new
				FileInputStream(snapshotData.getReportFileName());
				
				Document doc = XmlTools.parseDoc(fin, true);
				XmlTools.saveXmlDocInFile(doc, surePath + SLASH + theRB.getString("LoopTest.SnapshotReportXmlFilename"));
			} catch (Exception ex) {						
	            theLogger.error("Couldn't create loop test XML report with file name ["
	            		+ snapshotData.getReportFileName() + "].");
			}

			// The structure built here is what parseSnapshotFile reads back: one LoopTestData
			// root, and within it one RadioModule per map entry, in map order, each holding its
			// Antenna elements.
			Document xmlSettings = XmlTools.createEmptyDocument();
			Node testDataNode = xmlSettings.appendChild(xmlSettings.createElement(NODE_TESTDATA));
			XmlTools.makeNode(xmlSettings, testDataNode, NODE_OPTIMISED,
					(snapshotData.isOptimised()) ? YES : NO);
			XmlTools.makeNodeWithAttribute(xmlSettings, testDataNode, NODE_DURATION,
					snapshotData.getDuration(), ATTR_VALUE, snapshotData.getRdDurationValue());			
			XmlTools.makeNode(xmlSettings, testDataNode, NODE_RUN_STATE, snapshotData.getRunningState());
			// The elapsed time is stored as decimal text and read back with getIntNodeValue.
			XmlTools.makeNode(xmlSettings, testDataNode, NODE_ELPASED_TIME, "" + snapshotData.getElapsedTime());

			Node radioModulesNode;
			for (String radioModId : snapshotData.getAntennaSettings().keySet()) {
				radioModulesNode = XmlTools.makeNodeWithAttribute(xmlSettings,
						testDataNode, NODE_RADIOMOD, ATTR_NAME, radioModId);

				for (String antennaControlId : snapshotData.getAntennaSettings().get(radioModId)) {
					XmlTools.makeNode(xmlSettings, radioModulesNode, NODE_ANTENNA, antennaControlId);
				}
			}
			try {
				XmlTools.saveXmlDocInFile(xmlSettings, surePath + SLASH +
						theRB.getString("LoopTest.SnapshotSettingsXmlFilename"));
			} catch (Exception ex) {
				theLogger.error("Couldn't create loop test settings XML file.");
			}

			saveSettingsTextFile(snapshotData, surePath);
		} else {
			state = false;
			// The failure is reported to the progress listener under the snapshot task name before
			// it is logged.
			progressDialog.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4,
					isIndeterminateProgressBar);
			theLogger.error("Failed to create " + surePath + " snapshot directory.");
		}

		return state;
	}

    /**
     * Joins the path with "/" rather than File.separator because it is built as a URL from the
     * open location's string form. Any failure, including a missing file, is only logged, and no
     * data reaches the view.
     */
    @Override
    public void readSnapshotFile() {
    	Document doc = null;

    	try {
    		String file2Path = theRB.getString("Common.Tests.SnapshotSaveDirectory") + "/" + theRB.getString("LoopTest.SnapshotDirectory");
    		String snapshotXmlFile = theRB.getString("LoopTest.SnapshotSettingsXmlFilename");

    		URL location = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() 
    				+ file2Path + "/" +snapshotXmlFile);

    		File file = new File(location.toURI());
			doc = XmlTools.parseDoc(new FileInputStream(file));

    		theLogger.debug("Read loop test snapshot file successfully.");
    		parseSnapshotFile(doc);

    	} catch(Exception ex) {
    		theLogger.error("Failed to read loop test snapshot file", ex);
    	}
    }

	public boolean isBlnLoopTest() {
		return blnLoopTest;
	}
}
