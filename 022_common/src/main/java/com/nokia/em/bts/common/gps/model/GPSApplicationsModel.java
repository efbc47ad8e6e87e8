package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GPS applications list model
 */

public class GPSApplicationsModel extends ModelBase {

  /**
   * Element names of the XML file; the port and BTS address tags are read and written only in
   * snapshot mode.
   */
  private static String TAG_ROOT = "GPSApplications";
  private static String TAG_APPLICATION = "GPSApplication";
  private static String TAG_APPLICATION_NAME = "Name";
  private static String TAG_APPLICATION_PATH = "Path";

  private static String TAG_PORT = "SerialPort";
  private static String TAG_BTS_ADDRESS = "BtsAddress";

  private String myPort;
  private String myBtsAddress;

  private boolean myIsSnapshot;
  private File myDir;
  private File myFile;

  private Logger myLogger;
  /**
   * Counts reads so that a missing file on the first read is not logged, since no file has been
   * saved yet.
   */
  private int myReadCount;
  private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  /**
   * Insertion-ordered set, so each non-empty path is held once and in file order.
   */
  private Set<String> selectedFiles = new LinkedHashSet<String>();
  private int myNumberOfGPSApplications;
  /**
   * Constructor
   */
  public GPSApplicationsModel(boolean isSnapshot, GPSMaintenanceAccessModel observer) {
    myLogger = Logger.getLogger(getClass());
    myIsSnapshot = isSnapshot;
    addObserver(observer);
  }

  /**
   * Constructor
   */
  public GPSApplicationsModel(GPSMaintenanceAccessModel observer) {
    this(false, observer);
  }

  /**
   * Adds GPSApplication to this model and register itself as Observer
   * 
   * @param gPSApplication to be added
   */
  public void addApplication(GPSApplication gPSApplication) {
    addModel(gPSApplication);
  }

  /**
   * Adds GPS Application Model to this model and register itself as Observer
   * 
   * @param model to be added
   */
  @Override
  public void addModel(Model model) {
    if (model == null) {
      throw new IllegalArgumentException("Sub-model is null!");
    }
    // Each added application is observed by this model, and observers are told at once.
    mySubModels.add(model);
    model.addObserver(this);
    modelUpdated(this);
  }

  /**
   * Creates File
   */
  private void createFile(String xmlPath) {
    // A null path means the user home directory; the file name comes from the resource bundle.
    String path = (xmlPath == null) ? System.getProperty("user.home") : xmlPath;
    myDir = new File(path);
    myFile = new File(myDir, I18n.getI18n().getBundle(getClass()).getString("GPSMaintenanceAccess.XmlFileName"));
  }

  /**
   * 
   * @param index or serial number of application in the table starting from 0.
   * @return GPSApplication the GPS Application at the given location
   */
  public GPSApplication getApplication(int index) {
    // Throws ClassCastException if a non-GPSApplication model was added through addModel.
    return (GPSApplication) mySubModels.get(index);
  }

  /**
   * @return list of GPS applications
   */
  public List<Model> getApplications() {
    return mySubModels;
  }

  /**
   * Iterates through the list and returns path of the GPS Application that matches the name given as parameter
   * 
   * @param name or button label of the GPS Application whose path is needed
   */
  public String getGPSApplicationPath(String name) {
    GPSApplication model;

    for (Model m : mySubModels) {
      model = (GPSApplication) m;
      // The first match wins when names repeat; null means no application has that name.
      if (model.getName().equals(name)) {
        return model.getPath();
      }
    }

    return null;
  }

  /**
   * @return true if any application has been modified or marked for deletion
   */
  public boolean isApplicationsModified() {
    GPSApplication model;
    for (Model m : mySubModels) {
      model = (GPSApplication) m;
      if (model.isModified() || model.isSelectedToDelete()) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return false if any application not marked for deletion has no path selected
   */
  public boolean isGPSApplicationsPathSelected() {
    GPSApplication model;
    for (Model m : mySubModels) {
      model = (GPSApplication) m;
      // An empty path or the placeholder Select label counts as not selected.
      if ((!(model.isSelectedToDelete())) && (("").equals((model.getPath()))
          || (model.getPath()).equals(I18n.getI18n().getBundle(getClass())
              .getString("GPSMaintenanceAccess.ApplicationTable.Select")))) {

        return false;
      }
    }
    return true;
  }

  /**
   * Reads the GPS application list from the XML file in the given directory
   */
  public void readApplicationsList(String xmlPath) {
    InputStream fins = null;
    // The list and selected files are cleared before parsing, so on any failure the model ends up
    // empty, not stale.
    myReadCount++;
    mySubModels.clear();
    selectedFiles.clear();
    createFile(xmlPath);
    try {
      fins = new FileInputStream(myFile);
      Document doc = XmlTools.parseDoc(fins);
      if (myIsSnapshot) {
        // Assumes the root element exists in snapshot files; otherwise item(0) is null and the
        // catch clears nothing further.
        Node root = doc.getElementsByTagName(TAG_ROOT).item(0);
        myPort = XmlTools.getNodeValue(root, TAG_PORT);
        myBtsAddress = XmlTools.getNodeValue(root, TAG_BTS_ADDRESS);
      }
      NodeList applications = doc.getElementsByTagName(TAG_APPLICATION);
      // Holds the count of the last successful parse; it is not reset when the read fails.
      myNumberOfGPSApplications = applications.getLength();
      for (int i = 0; i < applications.getLength(); i++) {
        Node app = applications.item(i);
        String name = XmlTools.getNodeValue(app, TAG_APPLICATION_NAME);
        String path = XmlTools.getNodeValue(app, TAG_APPLICATION_PATH);
        updateSelectedFiles(path);
        mySubModels.add(new GPSApplication(name, path));
      }
    }
    catch (Exception e) {
      // Any parse error, not just a missing file, is logged with the same message.
      if (myReadCount > 1) {
        myLogger.error("File not found " + myFile.getAbsolutePath(), e);
      }
    }
    finally {
      if (fins != null) {
        try {
          fins.close();
        }
        catch (IOException e) {
          myLogger.debug("Failed to close file input stream", e);
        }
      }
    }
  }

  /**
   * Writes the application list to the user home directory and reloads it
   */
  public void saveApplicationsList() {

    createFile(null);
    writeApplicationsList();
    // Reloading from disk drops applications marked for deletion and rebuilds the selected files
    // set.
    readApplicationsList(null);
    modelUpdated(this);

  }

  /**
   * Saves to the given directory with the current BTS address and port, without reloading; those
   * values are written only when this model is in snapshot mode.
   */
  public boolean saveApplicationsList(GPSMaintenanceAccessModel model, String path) {

    createFile(path);
    myBtsAddress = model.getBTSAddress();
    myPort = model.getSerialPortName();
    return writeApplicationsList();
  }

  /**
   * @return true if validating sub-models passes
   */
  public boolean validateApplicationsList() {
    GPSApplication model;
    for (Model m : mySubModels) {
      model = (GPSApplication) m;
      if (!(model.isSelectedToDelete()) && model.isModified()) {
        // trim would throw on a null name or path, so the null checks that follow never see null.
        String name = model.getName().trim();
        String path = model.getPath().trim();
        if (name != null) {
          // A modified row needs a real path, not empty or the Select placeholder.
          if ((path.isEmpty() || (path.equals(myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select"))))) {
            return false;
          }
        }
        if (path != null && (!(path.equals(myRB.getString("GPSMaintenanceAccess.ApplicationTable.Select")))
            && (name.isEmpty()))) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Creates XML file
   */
  private boolean saveXml(Document doc) {

    try {
      XmlTools.saveXmlDocInFile(doc, myFile);
      return true;
    }
    catch (TransformerException e) {
      // A write failure is logged and makes writeApplicationsList return false.
      myLogger.error("Can not write " + myFile.getAbsolutePath(), e);
      return false;
    }

  }

  /**
   * Writes the GPS applications' list to a xml file
   * 
   * @return false if the target directory could not be created or the file could not be written
   */
  private boolean writeApplicationsList() {

    Document doc = XmlTools.createEmptyDocument();
    Node root = doc.appendChild(doc.createElement(TAG_ROOT));
    // The document is built before the directory check; false is returned at once if the directory
    // cannot be created.
    if (!myDir.exists()) {

      if (!myDir.mkdirs()) {
        myLogger.error("Can not write application list.");
        return false;
      }
    }
    if (myIsSnapshot) {
      XmlTools.makeNode(doc, root, TAG_PORT, myPort);
      XmlTools.makeNode(doc, root, TAG_BTS_ADDRESS, myBtsAddress);
    }
    GPSApplication a;
    for (Model model : mySubModels) {

      a = (GPSApplication) model;
      // Rows marked for deletion are left out, which is how deletion takes effect on save.
      if (!(a.isSelectedToDelete())) {
        Node app = XmlTools.makeEmptyNode(doc, root, TAG_APPLICATION);
        XmlTools.makeNode(doc, app, TAG_APPLICATION_NAME, a.getName());
        XmlTools.makeNode(doc, app, TAG_APPLICATION_PATH, a.getPath());
      }
    }
    return saveXml(doc);
  }

  public Set<String> getSelectedFiles() {

    // Returns the live set, so callers' changes affect this model.
    return selectedFiles;
  }

  /**
   * Adds the path to the selected files unless it is null or empty
   */
  public void updateSelectedFiles(String selectedFile) {

    if ((selectedFile != null) && (!(selectedFile.isEmpty()))) {

      selectedFiles.add(selectedFile);
    }
  }

  public int getNumberOfGPSApplications(){
    return myNumberOfGPSApplications;
  }
}
