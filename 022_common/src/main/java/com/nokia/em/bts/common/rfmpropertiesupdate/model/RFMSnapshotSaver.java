/*
 * A single shared instance that writes the chosen RFM unit models to an XML file inside a snapshot
 * directory and reads them back from an opened snapshot. When it is built, it listens for
 * snapshot-level changes, and on each level change it stays registered as a snapshot saver only
 * while unit models exist. A save runs on a worker thread: it fixes the target directory under the
 * snapshot URL, fills the models from the update controller, builds a DOM with one Unit element
 * per model, serializes it and reports status to the progress listener. Reading parses the file
 * once and caches the result.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.SnapshotLevelListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateController;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * this class is implemented to store/save picked rfmplugin data to snapshot
 */
public class RFMSnapshotSaver implements SnapshotSaver, SnapshotLevelListener
{
    /**
     * Element names shared by createUnitElement when writing and readFromXml when reading, so
     * renaming one changes the file format in both directions.
     */
    private static final String NODENAME_RFMPLUGIN = "RFMPlugin";
    private static final String NODENAME_UNIT = "Unit";
    private static final String NODENAME_FILENAME = "FileName";
    private static final String NODENAME_RELEASEDATE = "ReleaseDate";
    private static final String NODENAME_UNITNAME = "UnitInfo";
    private static final String NODENAME_USEDIN = "UsedIn";

    private static final ResourceBundle RB = I18n.getI18n().getBundle(RFMSnapshotSaver.class);

    /**
     * Set only by the worker in save, just before runSave, and read by writeDomToFile to locate
     * the output file.
     */
    private String mySnapshotSavePath = null;

    /**
     * The same file name is used for writing in writeDomToFile and for reading in readFromXml.
     */
    private String SNAPSHOT_FILE_NAME = "RFMPluginInfo.xml";
    private static final String SNAPSHOT_DIRECTORY = "RFMPlugin";
    /**
     * Passed to the progress listener in taskStarted as the timeout for this task.
     */
    private static final int SNAPSHOT_SAVE_TIMEOUT = 60000;
    /**
     * The same localized string names the task in getSavingTasks and in every progress callback,
     * so the listener can match them.
     */
    private static final String SNAPSHOT_TASK_NAME = RB.getString("CoreAsset_Snapshot_RFMPropertiesUpdate");

    /**
     * Models to write; replaced wholesale by setRfmUnitModels and never copied.
     */
    private List<RFMUnitModel> myRFMUnitModels = new ArrayList<RFMUnitModel>();
    /**
     * Cache filled by readFromXml; while it holds entries, later reads return it without parsing
     * the file again.
     */
    private List<RFMUnitModel> myRFMUnitModelsFromSnapshot = new ArrayList<RFMUnitModel>();
    private Logger myLogger = Logger.getLogger(RFMSnapshotSaver.class);
    protected transient Document myDOMDocument;
    /**
     * Created eagerly when the class loads, so the constructor's listener registration happens at
     * that moment.
     */
    private static RFMSnapshotSaver myInstance = new RFMSnapshotSaver();

    private RFMSnapshotSaver()
    {
        SnapshotManager snapshotManager = ManagerBundle.getSnapshotManager();
        // With no snapshot manager available yet, no level listener is registered, and nothing
        // shown here registers one later.
        if (snapshotManager != null)
        {
            ((AbstractSnapshotManager) ManagerBundle.getSnapshotManager()).addSnapshotLevelListeners(this);
        }
    }

    /**
     * get the instance of RFMSnapshotSaver
     * 
     * @return RFMSnapshotSaver
     */
    public static RFMSnapshotSaver getInstance()
    {
        return myInstance;
    }

    /**
     * write RFMUnitModel Information to XML file
     */
    public synchronized boolean writeXML()
    {
        boolean isWriteXmlSuccess = false;
        // Nothing to write counts as failure, so saveSnapshot reports status 4 and no file is
        // created or truncated.
        if (myRFMUnitModels.isEmpty())
        {
            myLogger.info("No RFMUnitModule found in the memory, ignore write xml. ");
            return isWriteXmlSuccess;
        }

        // The DOM must be built before writeDomToFile, because saveDOMToFile serializes whatever
        // document myDOMDocument holds.
        if (!createDocument())
        {
            return isWriteXmlSuccess;
        }
        return writeDomToFile();
    }

    /**
     * create document
     */
    private boolean createDocument()
    {
        boolean isDocumentCreated = false;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            // A fresh document each call replaces the previous one, so repeated writes never
            // accumulate units.
            myDOMDocument = db.newDocument();

            Element rootElement = myDOMDocument.createElement(NODENAME_RFMPLUGIN);
            for (RFMUnitModel unitModel : myRFMUnitModels)
            {
                Element unit = createUnitElement(unitModel);
                rootElement.appendChild(unit);
            }
            // The root is attached after its children, giving one RFMPlugin element that holds a
            // Unit per model in list order.
            myDOMDocument.appendChild(rootElement);
            isDocumentCreated = true;
        }
        catch (ParserConfigurationException e)
        {
            myLogger.error("ParserConfigurationException occured when createDocument to File ", e);
        }
        return isDocumentCreated;
    }

    /**
     * create unit element
     * 
     * @param unitModel
     *            rfm unit model
     * @return element
     */
    private Element createUnitElement(RFMUnitModel unitModel)
    {
        Element unit = null;
        unit = myDOMDocument.createElement(NODENAME_UNIT);

        Element fileName = myDOMDocument.createElement(NODENAME_FILENAME);
        fileName.setTextContent(unitModel.getFileName());

        Element releaseDate = myDOMDocument.createElement(NODENAME_RELEASEDATE);
        releaseDate.setTextContent(unitModel.getReleaseDate());

        Element unitName = myDOMDocument.createElement(NODENAME_UNITNAME);
        unitName.setTextContent(unitModel.getUnit());

        Element usedIn = myDOMDocument.createElement(NODENAME_USEDIN);
        usedIn.setTextContent(unitModel.getUsedIn());

        // Child order is FileName, ReleaseDate, UnitInfo, UsedIn; readFromXml looks children up by
        // tag name, so it does not depend on this order.
        unit.appendChild(fileName);
        unit.appendChild(releaseDate);
        unit.appendChild(unitName);
        unit.appendChild(usedIn);

        return unit;
    }

    /**
     * write document to file
     */
    private boolean writeDomToFile()
    {
        boolean isWriteDomToFile = false;
        OutputStream outputTarget = null;
        try
        {
            // runSave has already tried to create this directory before saveSnapshot leads here.
            File targetDirectory = new File(mySnapshotSavePath);

            if (!targetDirectory.exists() && targetDirectory.isDirectory())
            {
                targetDirectory.mkdir();
            }
            String fullName = getSnapshotFileName(mySnapshotSavePath, SNAPSHOT_FILE_NAME);
            File targetFile = new File(fullName);
            if (!targetFile.exists() && targetFile.isFile())
            {
                targetFile.createNewFile();
            }

            // FileOutputStream creates the file if absent and truncates an existing one, so each
            // save fully replaces the previous XML.
            outputTarget = new FileOutputStream(targetFile);
            saveDOMToFile(outputTarget);
            isWriteDomToFile = true;
        }
        catch (IllegalArgumentException e)
        {
            myLogger.error("IllegalArgumentException occured when writeDom to File ", e);
        }
        catch (TransformerException e)
        {
            myLogger.error("TransformerException occured when writeDom to File ", e);
        }
        catch (FileNotFoundException e)
        {
            myLogger.error("FileNotFoundException occured when writeDom to File ", e);
        }
        catch (IOException e)
        {
            myLogger.error("IOException occured when writeDom to File ", e);
        }
        finally
        {
            // The stream is closed on every path, including after a transformer failure; a close
            // failure is only logged and does not change the result.
            if (outputTarget != null)
            {
                try
                {
                    outputTarget.close();
                }
                catch (IOException e)
                {
                    myLogger.error("IOException occured when closing File ", e);
                }
            }
        }
        return isWriteDomToFile;
    }

    /**
     * get the store path of xml file
     * 
     * @param path
     *            product snapshot directory
     * @return snapshot full file name
     */
    private String getSnapshotFileName(String path, String fileName)
    {
        String fullName;
        // Avoids doubling the separator, for example "snap/" plus "RFMPluginInfo.xml" gives
        // "snap/RFMPluginInfo.xml", while "snap" gets File.separator inserted first.
        if (path.endsWith("\\") || path.endsWith("/"))
        {
            fullName = path + "";
        }
        else
        {
            fullName = path + File.separator;
        }
        fullName += fileName;
        return fullName;
    }

    /**
     * read info from rfm, which saved in snapshot
     * 
     * @return list of RFMUnitModel
     */
    public List<RFMUnitModel> readFromXml()
    {
        // Parses only while the cache is empty; if parsing fails the cache stays empty, so the
        // next call tries the file again.
        if (myRFMUnitModelsFromSnapshot.isEmpty())
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;
            try
            {
                // the snapshot file must not pull in doctypes or external entities
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                factory.setExpandEntityReferences(false);
                db = factory.newDocumentBuilder();
                // The path text goes to DocumentBuilder.parse(String), which treats it as a URI;
                // the open location comes from a URL string, which fits that form.
                Document document = db.parse(getSnapshotFileName(getOpenSanpshotPath(), SNAPSHOT_FILE_NAME));
                NodeList nodeList = document.getElementsByTagName(NODENAME_UNIT);
                for (int i = 0; i < nodeList.getLength(); i++)
                {
                    Element unit = (Element) nodeList.item(i);
                    // Each field is the text of the first matching child, using the same tags that
                    // createUnitElement writes.
                    String fileName = unit.getElementsByTagName(NODENAME_FILENAME).item(0).getTextContent();
                    String releaseDate = unit.getElementsByTagName(NODENAME_RELEASEDATE).item(0).getTextContent();
                    String unitName = unit.getElementsByTagName(NODENAME_UNITNAME).item(0).getTextContent();
                    String usedIn = unit.getElementsByTagName(NODENAME_USEDIN).item(0).getTextContent();

                    RFMUnitModel unitModel = new RFMUnitModel();
                    unitModel.setFileName(fileName);
                    unitModel.setReleaseDate(releaseDate);
                    unitModel.setUnit(unitName);
                    unitModel.setUsedIn(usedIn);
                    myRFMUnitModelsFromSnapshot.add(unitModel);
                }
            }
            catch (ParserConfigurationException e)
            {
                myLogger.error("ParserConfigurationException occured when readFromXml", e);
            }
            catch (SAXException e)
            {
                myLogger.error("SAXException occured when readFromXml", e);
            }
            catch (IOException e)
            {
                myLogger.error("IOException occured when readFromXml", e);
            }
        }
        return myRFMUnitModelsFromSnapshot;
    }

    private String getOpenSanpshotPath()
    {
        SnapshotManager snapshotManager = ManagerBundle.getSnapshotManager();
        // A path is produced only while a snapshot is being opened; otherwise an empty string is
        // returned and the error is logged.
        if (snapshotManager != null && snapshotManager.isSnapshotOpening())
        {
            URL openSnapshotURL = snapshotManager.getSnapshotOpenLocation();
            if (openSnapshotURL != null)
                return openSnapshotURL.toString() + SNAPSHOT_DIRECTORY;
        }
        myLogger.error("Get the openSanpshotPath error!");
        return "";
    }

    /**
     * save document to file
     * 
     * @param os
     *            OutputStream
     * @throws TransformerException
     * @throws IllegalArgumentException
     */
    protected void saveDOMToFile(OutputStream os) throws TransformerException, IllegalArgumentException
    {
        TransformerFactory transFact = TransformerFactory.newInstance();
        Transformer transformer = transFact.newTransformer();

        // Produces indented UTF-8 XML; the stream given by the caller is written but not closed
        // here.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");

        transformer.transform(new DOMSource(myDOMDocument), new StreamResult(os));

    }

    /**
     * set the rfm unit models to be saved
     * 
     * @param rfmUnitModels
     *            rfm unit models
     */
    public void setRfmUnitModels(List<RFMUnitModel> rfmUnitModels)
    {
        this.myRFMUnitModels = rfmUnitModels;
    }

    /**
     * check if myRFMUnitModels exist
     * 
     * @return true- myRFMUnitModels exist false- myRFMUnitModels not exist
     */
    public boolean hasRfmUnitModels()
    {
        return !myRFMUnitModels.isEmpty();
    }

    /**
     * gives list with name of tasks handled by saver component
     * 
     * @param snapshot_level
     *            - snapshot saving type
     * @return collection <String>
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
    {
        // One task is reported whatever the snapshot level is.
        @SuppressWarnings("rawtypes")
        List l = new ArrayList();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    @Override
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp)
    {
        // The save runs off the calling thread, so save returns at once and completion is
        // signalled only through the progress listener.
        CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
                // For example, url "snaps" becomes "snaps" + File.separator + "RFMPlugin", while
                // "snaps/" becomes "snaps/RFMPlugin".
                mySnapshotSavePath = url.endsWith("\\") || url.endsWith("/") ? url + "" : url + File.separator;
                mySnapshotSavePath += SNAPSHOT_DIRECTORY;
                runSave(mySnapshotSavePath, sp);
                return null;
            }
        };
        worker.start();
    }

    /**
     * save snapshot at specific location
     * 
     * @param url
     *            snapshot directory
     * @param sp
     *            progress listener
     */
    private void runSave(String url, SaverProgressListener sp)
    {
        File dir = new File(url);
        // mkdir creates only the last directory level, and its result is ignored; checking exists
        // afterwards also accepts a directory that was already there.
        dir.mkdir();
        if (!dir.exists())
        {
            // Status 4 is the same status that saveSnapshot reports when the write fails.
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, false);
            myLogger.error("Failed to create snapshot directory: " + url);
        }
        else
        {
            // taskStarted is called before the single taskUpdated carrying the saveSnapshot
            // status, and only when the directory exists.
            sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_SAVE_TIMEOUT, false);
            sp.taskUpdated(SNAPSHOT_TASK_NAME, saveSnapshot(), false);
        }
        // saveCompleted is called on both the failure and the success path, so the snapshot
        // manager always learns that this saver finished.
        sp.saveCompleted(this);

        myLogger.debug("RFMPlugin snapshot information save completed.");
    }

    /**
     * save to xml file
     * 
     * @return status
     */
    private int saveSnapshot()
    {
        int status;
        // Models are refreshed here only if the controller's model has not yet been initialized;
        // otherwise the previously set models are written.
        initRFMSnapshotData();
        if (writeXML())
        {
            // Status 8 means the XML was written and 4 means it was not, matching the value
            // runSave uses when the directory cannot be made.
            status = 8;
        }
        else
        {
            status = 4;
        }
        return status;
    }

    /**
     * cancel saving
     */
    @Override
    public void cancel(SaverProgressListener sp)
    {
        // Only reports cancellation to the listener; a worker thread already started by save keeps
        // running.
        sp.saveCancelled(this);
    }

    /**
     * gives number that specifies form most normal to the most important snapshot
     * 
     * @return int
     */
    @Override
    public int getSavingPriority()
    {
        return 0;
    }

    /**
     * stops saving process
     */
    @Override
    public void stopProcess(int taskId)
    {
    }

    /**
     * gives information if localisation mechanism is required
     * 
     * @return boolean
     */
    @Override
    public boolean isLocalisationRequired()
    {
        return false;
    }

    /**
     * if snapshot level changed, then refresh rfmUnitModels and decide whether to add to save list
     */
    @Override
    public void snapshotLevelSelected(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel)
    {
        final SnapshotManager snapshotManager = ManagerBundle.getSnapshotManager();
        if (snapshotManager != null)
        {
            // Removing first and re-adding only when models exist prevents duplicate registration,
            // and it drops the saver when there is nothing to save.
            snapshotManager.removeSnapshotSaver(this);
            initRFMSnapshotData();
            if (hasRfmUnitModels())
            {
                snapshotManager.addSnapshotSaver(this);
            }
        }
    }

    /**
     * init rfm unit models
     */
    public void initRFMSnapshotData()
    {
        // getInstance is called with false; the shown code relies on it returning a controller
        // whose model can be queried.
        RFMPropertiesUpdateController controller = RFMPropertiesUpdateController.getInstance(false);
        // Work paths and the model are initialized once; after that this method leaves
        // myRFMUnitModels untouched, so later calls are cheap but do not pick up changes.
        if (!controller.getModel().isInitialized())
        {

            controller.initWorkPaths();
            controller.getModel().initialize(controller.getWorkPaths());
            setRfmUnitModels(controller.getRFMUnitModels());
        }

    }
}
