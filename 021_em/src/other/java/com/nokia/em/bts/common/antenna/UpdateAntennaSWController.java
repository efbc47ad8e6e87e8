package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigListener;
import com.nokia.em.bts.coreasset.ascu.AscuSwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuUnitSwInfo;
import com.nokia.em.bts.coreasset.ascu.FTPTransferData;
import com.nokia.em.bts.coreasset.filetransfer.FTPServerAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.util.EventListener;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Handles the Views Controling , to update Antenna Software
 */
public class UpdateAntennaSWController extends ControllerBase implements
        ActionListener, EventListener {
    private final UpdateAntennaSWView view;
    private UpdateAntennaSWController$SWUpdateListener swUpdateListener = new UpdateAntennaSWController$SWUpdateListener(
            this, null);
    private final AntennaConfigListener antennaListener = CoreUtils
            .spinOver(new UpdateAntennaSWController$AntennaSWUpdateListener(this, null));
    private FTPServerAdapter ftpServer;
    private AntennaConnectController antennaConnectController = null;
    private Logger logger;
    private ResourceBundle bundle;
    private AscuSwInfo swInfo = new AscuSwInfo();
    private Timer timer = new Timer(1000, this);
    private String currentFileName = "";
    private static final String fileSeparator = System.getProperty(deobfuscate(""));

    boolean etaFile = false;

    /**
     * Creates the instance of UpdateAntennaSWController
     */
    @SuppressWarnings("unchecked")
    public UpdateAntennaSWController(AntennaConnectController controller) {
        super(controller);
        bundle = I18n.getI18n().getBundle(getClass());
        logger = Logger.getLogger(getClass());
        antennaConnectController = controller;
        view = new UpdateAntennaSWView(this, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
        setView(view);
    }

    /**
     * Decodes a string that is stored XOR-masked with a five-value key.
     */
    private static String deobfuscate(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Stops the timer
     * */
    public final void stopTimer() {
        if (timer != null && timer.isRunning()) {
            timer.stop();

        }

    }

    /**
     * Overrides from ActionListener
     * The ActionEvent to process
     * */
    @Override
    public void actionPerformed(ActionEvent e) {
        view.fileTransferUpdated(currentFileName);

    }

    /**
     * Starts FileTransfer to Antenna
     */
    public final void startFileTransfer() {
        antennaConnectController.getAntennaManager().pollAscuStatus(deobfuscate(""));
    }

    /**
     * Transfer of files are finsihed updates the view
     */
    public final void fileTransferFinished() {
        logger.debug(deobfuscate(""));
        try {
            ftpServer.stopFTPServer();
        } catch (Exception e) {
            logger.error(deobfuscate(""), e);
        }
        view.filesUpdated();
        stopTimer();

    }

    /**
     * Callback for file transfer failed event
     * @param failedFileLis failed file list
     */
    public final void fileTransferFailed(List failedFileLis) {
        try {
            ftpServer.stopFTPServer();
        } catch (Exception e) {
            logger.debug(deobfuscate(""), e);
        }
        view.fileTransferFailed(failedFileLis);
        stopTimer();
    }

    public final void fileTransferToETAFailed(List failedFileLis) {
        view.etaFileUpgradeFailed(failedFileLis);
    }

    /**
     * Updates the view after completing the software update without ETA files
     */

    public final void updateCompletedWithoutEtaDownload() {
        StaticDialogs.getInformationDialog(
                bundle.getString(deobfuscate("")),
                bundle
                        .getString(deobfuscate("")),
                bundle.getString(deobfuscate("")),
                null).setVisible(true);
        antennaConnectController.resetASCU();

    }

    /**
     * Recieves the notification for the ETA file trasfers completed and update a view
     * */
    public final void etaFilesUpdated() {
        view.etaFilesUpdated();
    }

    /**
     * Shows view on request
     * */
    protected final void showView() {
        view.showRequest();
    }

    /**
     * Parse the XML file to updates the xml and updates the view
     * @return a boolean value. 
     * @param filePath XML file to parse
     * @throws Exception 
     */
    protected final boolean createXMLDocument(String filePath) throws Exception {
        boolean swInformationFound = false;

        /* builds the document from XML file */

        DocumentBuilderFactory domfactory = DocumentBuilderFactory
                .newInstance();
        /* external entities are not resolved */
        domfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        domfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        domfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder domBuilder = domfactory.newDocumentBuilder();
        org.w3c.dom.Document doc = domBuilder.parse(new File(filePath));
        doc.getDocumentElement().normalize();

        /* gets the root of the tree */

        Element rootElement = doc.getDocumentElement();
        String nodeName = rootElement.getNodeName();
        boolean isSwInfo = nodeName.equalsIgnoreCase(deobfuscate(""));
        if (isSwInfo) {
            swInformationFound = parseSwInfo(doc, filePath);
        }
        return swInformationFound;
    }

    /**
     * To update ASCU SW using the File Path.
     * @param filePath Filepath of the ASCU
     */
    protected final void updateASCUSW(String filePath) {
        try {
            String ascuStatus = new String();
            while (true) {
                if (ascuStatus.equalsIgnoreCase(deobfuscate(""))) {
                    ftpServer = new FTPServerAdapter(
                            swUpdateListener, removeLastSegment(filePath));
                    break;
                }
                ascuStatus = antennaConnectController.getAscuStatus();
            }

            int port = ftpServer.startFTPServer();
            FTPTransferData data = new FTPTransferData();
            InetAddress inetAddress = InetAddress.getLocalHost();

            data.setFtpPort(port);
            data.setServerAddress(inetAddress.getHostAddress());

            data.setPassword(ftpServer.getPassword());
            data.setUserName(ftpServer.getUserName());

            antennaConnectController.updateASCUSW(data, swInfo);
            timer.start();
        } catch (Exception e) {
            logger.debug(deobfuscate(""), e);
            fileTransferFailed(new Vector());
        }
    }

    /**
     * Retruns is ETA file present
     * @return true if ETA file  present or else false
     */
    protected final boolean isEtaFile() {
        return etaFile;
    }

    /**
     * Removes ASCU configuration Listener
     */
    protected final void removeAscuListener() {
        antennaConnectController.getAntennaManager().removeAntennaConfigListener(
                antennaListener);
    }

    /**
     * Add ASCU configuration Listener
     */
    protected final void addAscuListener() {
        antennaConnectController.getAntennaManager().addAntennaConfigListener(
                antennaListener);
    }

    /**
     * Returns the File Path by removing File Name from File Path.
     * @param filePath File Path including the File Name
     * @return a String with the File Path excluding File Name
     */
    private String removeLastSegment(String filePath) {
        StringTokenizer stringTokenizer = new StringTokenizer(filePath, System
                .getProperty(deobfuscate("")), true);
        String modString = "";
        for (int count = 0, tokenCount = stringTokenizer.countTokens() - 1; count < tokenCount; count++) {
            modString = modString + stringTokenizer.nextToken();
        }
        return modString;
    }

    /**
     * Parse XML document to get SW Information
     * @param doc XML document
     * @param filePath XML File Path
     * @return a boolean value. 
     */
    private final boolean parseSwInfo(org.w3c.dom.Document doc, String filePath) {
        String version = "";
        etaFile = false;
        swInfo = new AscuSwInfo();
        try {
            NodeList list = doc.getElementsByTagName(deobfuscate(""));
            NodeList listSW = doc.getElementsByTagName(deobfuscate(""));
            NamedNodeMap map = listSW.item(0).getAttributes();
            Node softwareVersion = map.getNamedItem(deobfuscate(""));
            version = softwareVersion.getNodeValue();
            swInfo.setAscuSoftwareReleaseVersion(version);
            Node buildInformationId = map.getNamedItem(deobfuscate(""));
            swInfo.setBuildDescriptorId(buildInformationId.getNodeValue());
            Vector<AntennaSWUpdateData> files = new Vector<AntennaSWUpdateData>();

            /* iterates throws the list to get list of files */

            for (int count = 0, listLength = list.getLength(); count < listLength; count++) {
                Node fileNode = list.item(count);
                map = fileNode.getAttributes();
                AscuUnitSwInfo ascuUnitSwInfo = new AscuUnitSwInfo();

                /* extracts file name */

                Node fileName = map.getNamedItem(deobfuscate(""));
                String fileNameToUpdate = fileName.getNodeValue();
                ascuUnitSwInfo.setFileName(fileNameToUpdate);

                /* extracts file version */

                Node version12b = map.getNamedItem(deobfuscate(""));
                String verstion = version12b.getNodeValue();
                verstion = verstion.substring(0, verstion.lastIndexOf('.'));

                ascuUnitSwInfo.setSwVersion(version12b.getNodeValue());

                /*extracts the path of the file in the XM LFile */
                Node pathName = map.getNamedItem(deobfuscate(""));
                ascuUnitSwInfo.setSwPath(pathName.getNodeValue());

                /* extracts the filetype */
                Node fileType = map.getNamedItem(deobfuscate(""));
                String fileTypeName= fileType.getNodeValue();
                ascuUnitSwInfo.setFileType(fileTypeName);
                if(fileTypeName.indexOf(deobfuscate("")) > -1) {
                    etaFile = true;
                }
                
                /* Extracts file size */

                int fileSize = Tools.parseInt(map.getNamedItem(deobfuscate("")).getNodeValue());

                String checkSum = map.getNamedItem(deobfuscate("")).getNodeValue();

                /* extracts the file checksum */
                ascuUnitSwInfo.setFileCheckSum(Integer.parseInt(checkSum));

                swInfo.addAscuUnitSwInfo(ascuUnitSwInfo);
                files.add(new AntennaSWUpdateData(fileNameToUpdate + verstion,
                        "", fileSize));
            }

            view.setFilesModel(files);

        } catch (Exception e) {
            logger.error(deobfuscate(""), e);
            return false;
        }

        view.setReleaseVersion(version);
        return true;
    }

    /**
     * Gets the file separator.
     * 
     * @return  file separator
     */
    static String getFileSeparator() {
        return fileSeparator;
    }

    /**
     * Sets the current file name
     * 
     * @param  fileName the current file name
     * 
     * @return the file name
     */
    static String setCurrentFileName(UpdateAntennaSWController controller, String fileName) {
        return controller.currentFileName = fileName;
    }

    /**
     * Gets the current file name
     * 
     * @return the current file name
     */
    static String getCurrentFileName(UpdateAntennaSWController controller) {
        return controller.currentFileName;
    }

    /**
     * Gets the update antenna software view.
     * 
     * @return the update antenna software view
     */
    static UpdateAntennaSWView getView(UpdateAntennaSWController controller) {
        return controller.view;
    }

    /**
     * Gets the timer.
     * 
     * @return the timer
     */
    static Timer getTimer(UpdateAntennaSWController controller) {
        return controller.timer;
    }
}
