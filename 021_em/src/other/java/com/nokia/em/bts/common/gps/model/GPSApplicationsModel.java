package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Model class maintaining a list of GPS Applications.
 */
public class GPSApplicationsModel extends ModelBase {
    private File myFile;
    private File myDir;
    private Logger myLogger = Logger.getLogger(this.getClass());
    private int myReadCount;
    private boolean myIsSnapshot;
    /**
     * Element names shared by reading and writing; renaming any one breaks reading files already
     * saved.
     */
    private static String TAG_APPLICATION = "GPSApplication";
    private static String TAG_APPLICATION_NAME = "Name";
    private static String TAG_APPLICATION_PATH = "Path";
    private static String TAG_ROOT = "GPSApplications";
    private static String TAG_PORT = "SerialPort";
    private static String TAG_BTS_ADDRESS = "BtsAddress";
    private String myPort;
    private String myBtsAddress;

    public GPSApplicationsModel(GPSMaintenanceAccessModel model) {
        this(false, model);
    }

    public GPSApplicationsModel(boolean isSnapshot, GPSMaintenanceAccessModel model) {
        myIsSnapshot = isSnapshot;
        addObserver(model);
    }

    /**
     * Method to add a new GPS Application into the list.
     * @param gpsApplication to add.
     */
    public void addApplication(GPSApplication gpsApplication) {
        addModel(gpsApplication);
    }

    /**
     * Method for adding a new GPS Application object to the existing list of GPS Application objects.
     * @param name of GPSApplication to be the new additions 'view'.
     * @param path to the system memory location of application.
     */
    public void addApplication(String name, String path) {
        GPSApplication gpsApplication = new GPSApplication(name, path);
        addModel(gpsApplication);
    }

    private void createFile(String fileName) {
        if (fileName == null) {
            // Null means the user home directory; the file name itself always comes from the
            // resource bundle.
            fileName = System.getProperty("user.home");
        }
        myDir = new File(fileName);
        myFile =
            new File(myDir, I18n.getI18n().getBundle(this.getClass()).getString("GPSMaintenanceAccess.XmlFileName"));
    }

    /**
     * Returns the GPS Application in the current list at given row position.
     * @param  pos - row position in the list of applications.
     * @return GPSApplication instance.
     */
    public GPSApplication getApplication(int pos) {
        return (GPSApplication)mySubModels.get(pos);
    }

    /**
     * Method to retrieve the list of Models within the encapsulated SubModels list.
     * @return List of all Models found within SubModels.
     */
    public List<Model> getApplications() {
        return mySubModels;
    }

    /**
     * Method to retrieve:
     * the address of the BTS that this Model represents,
     * or <code>null</code> where unable to be read. Method-caller must handle.
     * @return the address of the BTS in String form.
     */
    public String getBtsAddress() {
        return myBtsAddress;
    }

    public String getGPSApplicationPath(String name) {
        for (Model model : mySubModels) {
            GPSApplication ga = (GPSApplication)model;
            // Matching uses the stored name, so an application with a null name throws here; the
            // first match wins and null means no match.
            if (ga.getName().equals(name)) {
                return ga.getPath();
            }
        }
        return null;
    }

    /**
     * Method to retrieve the Serial Port, as set from snapshot feature.
     *
     * @return the used Serial Port.
     */
    public String getPort() {
        return myPort;
    }

    /**
     * Method to determine if any instance of {@link GPSApplication} has been marked modified or selected for deletion.
     * Stops at the first occurrence found.
     * @return true if any instance found, otherwise false.
     */
    public boolean isApplicationsModified() {
        for (Model model : mySubModels) {
            GPSApplication ga = (GPSApplication)model;
            if (ga.isModified() || ga.isSelectedToDelete()) {
                return true;
            }
        }
        return false;
    }

    /** Method to read in and parse GPS applications from the XML file into list representation.
     * @param fileName - String containing path of file.
     */
    public void readApplicationsList(String fileName) {
        // The counter suppresses the missing-file error on the first read only, when no list may
        // have been saved yet.
        myReadCount++;
        // The list is cleared before reading, so a failed parse leaves it empty.
        mySubModels.clear();
        createFile(fileName);
        try {
            // The stream is closed once the document has been parsed.
            InputStream is = new FileInputStream(myFile);
            Document doc;
            try {
                doc = XmlTools.parseDoc(is);
            } finally {
                is.close();
            }
            Node root;

            if (myIsSnapshot) {
                // Port and address are read only in snapshot mode; otherwise they keep earlier
                // values.
                root = doc.getElementsByTagName(TAG_ROOT).item(0);
                myPort = XmlTools.getNodeValue(root, TAG_PORT);
                myBtsAddress = XmlTools.getNodeValue(root, TAG_BTS_ADDRESS);
            }
            NodeList gpsApplicationTags = doc.getElementsByTagName(TAG_APPLICATION);
            for (int i = 0; i < gpsApplicationTags.getLength(); i++) {
                Node gGPSApplicationTag = gpsApplicationTags.item(i);
                String gName = XmlTools.getNodeValue(gGPSApplicationTag, TAG_APPLICATION_NAME);
                String gPath = XmlTools.getNodeValue(gGPSApplicationTag, TAG_APPLICATION_PATH);
                addModel(new GPSApplication(gName, gPath));
            }
        } catch (Exception e) {
            if (myReadCount > 1) {
                myLogger.error("File not found " + myFile.getAbsolutePath(), e);
            }
        }
    }

    /**
     * Rewrites to the home directory, then reloads so deleted entries vanish and modified flags
     * reset.
     */
    public void saveApplicationsList() {
        createFile(null);
        writeApplicationsList();
        readApplicationsList(null);
        modelUpdated(this);
    }

    /** Method to write Model to a file in the given directory.
     * @param model to write to memory location.
     * @param pathway - String.
     * @return true if written successfully, otherwise false.
     */
    public boolean saveApplicationsList(GPSMaintenanceAccessModel model, String pathway) {
        // Only records port and address from the model; the application list written is this
        // model's current one.
        createFile(pathway);
        myBtsAddress = model.getBTSAddress();
        myPort = model.getSerialPortName();
        return writeApplicationsList();
    }

    private boolean saveXml(Document doc) {
        try {
            XmlTools.saveXmlDocInFile(doc, myFile);
            return true;
        } catch (TransformerException e) {
            myLogger.error("Can not write " + myFile.getAbsolutePath(), e);
            return false;
        }
    }

    private boolean writeApplicationsList() {
        Document doc = XmlTools.createEmptyDocument();
        Node root = doc.appendChild(doc.createElement(TAG_ROOT));
        // A missing directory is created first; if creation fails nothing is written and false is
        // returned.
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                String errorMsg = "Can not write application list.";
                myLogger.error(errorMsg);
                return false;
            }
        }
        if (myIsSnapshot) {
            XmlTools.makeNode(doc, root, TAG_PORT, myPort);
            XmlTools.makeNode(doc, root, TAG_BTS_ADDRESS, myBtsAddress);
        }

        for (Model model : mySubModels) {
            final GPSApplication ga = (GPSApplication)model;
            // Entries marked for deletion are just skipped, which removes them from the saved
            // file.
            if (!ga.isSelectedToDelete()) {
                Node gApp = XmlTools.makeEmptyNode(doc, root, TAG_APPLICATION);
                XmlTools.makeNode(doc, gApp, TAG_APPLICATION_NAME, ga.getName());
                XmlTools.makeNode(doc, gApp, TAG_APPLICATION_PATH, ga.getPath());
            }
        }
        // A failed transform is logged and makes this return false.
        return saveXml(doc);
    }
}
