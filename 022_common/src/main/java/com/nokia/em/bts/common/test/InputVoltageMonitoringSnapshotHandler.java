/*
 * Saves the model's latest voltages as an XML snapshot and loads them back into the table. Saving
 * builds a directory path from the given location plus two bundle names and creates it if needed.
 * It then writes one RadioModule element, with Id and VoltageValue children, per latest value.
 * Loading reads the file from the same relative path and forces each stored voltage into the row
 * with that id whether or not its box is checked. It then fires a plain model change.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InputVoltage;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InputVoltageMonitoringSnapshotHandler implements TestSnapshotHandler {

    private static String INPUT_VOLTAGE_MONITORING_DATA = "InputVoltageMonitoringData";
    private static String RADIO_MODULE = "RadioModule";
    private static String MODULE_ID = "Id";
    private static String VOLTAGE_VALUE = "VoltageValue";

    private final InputVoltageMonitoringController myController;
    private InputVoltageMonitoringModel myModel;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private Document mySnapshotDoc;
    private final Logger myLogger = Logger.getLogger(getClass());

    public InputVoltageMonitoringSnapshotHandler(InputVoltageMonitoringController controller){
        myController = controller;
        myModel = (InputVoltageMonitoringModel) myController.getModel();
    }

    @Override
    public void readSnapshotFile() {
        mySnapshotDoc = Tools.readSnapShotFile(myRB.getString("Common.Tests.SnapshotSaveDirectory"),
                                               myRB.getString("InputVoltageMonitoring_SnapshotSaveDirectory"),
                                               myRB.getString("InputVoltageMonitoring_SnapshotSaveFilename"));
        parseSnapshotFile();
    }

    private void parseSnapshotFile() {
        List<InputVoltage> inputVoltages = new ArrayList<InputVoltage>();

        myLogger.debug("Input Voltage Monitoring in Snapshot parse main data start");
        if (mySnapshotDoc != null){
            NodeList radioModules = mySnapshotDoc.getElementsByTagName(RADIO_MODULE);
            for (int n = 0; n < radioModules.getLength(); n++) {
                Node radioModule = radioModules.item(n);
                // -1 stays when the element lacks that child, so an empty RadioModule still adds
                // an entry with id -1, which updates no row unless a row has that id. A repeated
                // child overwrites the earlier one, and non-numeric text throws
                // NumberFormatException out of this method.
                Integer rfId = -1 ;
                float voltageValue = -1;
                if (radioModule.hasChildNodes()) {
                    NodeList children = radioModule.getChildNodes();

                    for (int i = 0; i < children.getLength(); i++) {
                        Node child = children.item(i);
                        if(child.getNodeName().equals(MODULE_ID)) {
                            rfId = Integer.parseInt( child.getFirstChild().getNodeValue() );
                        }
                        if(child.getNodeName().equals(VOLTAGE_VALUE)) {
                            voltageValue = Float.parseFloat(child.getFirstChild().getNodeValue());
                        }
                    }
                }
                inputVoltages.add(new InputVoltage(rfId.intValue(), voltageValue));
            }
            for (InputVoltage inputVoltage : inputVoltages){
                // The forced update ignores the monitor checkbox and fires no table event itself,
                // hence the fireStateChanged afterwards.
                myModel.getTableModel().forceUpdateInputVoltageValue(inputVoltage);
            }
            myModel.fireStateChanged();
        }
    }

    @Override
    public boolean saveTestData(String url, SaverProgressListener listener, boolean isLocalisationRequired) {
        // A separator is added only when the location doesn't already end in either slash: "snap"
        // becomes "snap" plus separator, while "snap/" is kept as is.
        String snapshotURL = (!url.endsWith("\\") && !url.endsWith("/") ? url + File.separator : url);
        snapshotURL = snapshotURL + myRB.getString("Common.Tests.SnapshotSaveDirectory")  + File.separator +
                                    myRB.getString("InputVoltageMonitoring_SnapshotSaveDirectory");
        File dir = new File(snapshotURL);
        // A failed mkdirs is only logged; the write is still attempted.
        if(!dir.exists() && !dir.mkdirs())
            myLogger.warn("Failed to create Test/InputVoltageMonitoring snapshot directory.");

        return saveDataIntoFile(listener, isLocalisationRequired, snapshotURL);
    }

    private boolean saveDataIntoFile(SaverProgressListener listener, boolean isLocalisationRequired, String snapshotURL){
        String strXmlFile = snapshotURL + File.separator + myRB.getString("InputVoltageMonitoring_SnapshotSaveFilename");

        try {
            XmlTools.saveXmlDocInFile(createDocument(), strXmlFile);
            return true;
        } catch (Exception ex) {
            listener.taskUpdated (TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, isLocalisationRequired);
            myLogger.error ("Failed to write information to InputVoltageMonitoring.xml file.");
        }
        return false;
    }

    private Document createDocument() {
        List<InputVoltage> inputVoltages = myModel.getLatestValues();

        Document doc = XmlTools.createEmptyDocument();
        Node nodeRoot = doc.appendChild(doc.createElement (INPUT_VOLTAGE_MONITORING_DATA));
        // Order follows the latest-values list. String.valueOf gives text such as "48.2", which
        // Float.parseFloat in parseSnapshotFile reads back.
        for(InputVoltage inputVoltage : inputVoltages){
            Integer rfId = inputVoltage.getId();
            float voltageValue = inputVoltage.getVoltage();

            Node radioModule = XmlTools.makeEmptyNode(doc, nodeRoot, RADIO_MODULE);
                  XmlTools.makeNode(doc, radioModule, MODULE_ID, rfId.toString());
                  XmlTools.makeNode(doc, radioModule, VOLTAGE_VALUE, String.valueOf (voltageValue));
        }
        return doc;
    }
}
