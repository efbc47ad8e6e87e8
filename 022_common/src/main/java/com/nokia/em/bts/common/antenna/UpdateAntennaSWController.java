package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigListener;
import com.nokia.em.bts.coreasset.ascu.AscuSwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuUnitSwInfo;
import com.nokia.em.bts.coreasset.ascu.FTPTransferData;
import com.nokia.em.bts.rp.master.filetransfer.FTPServerAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Controller class for update Ascu SW and ETA file upgrade
 */

public class UpdateAntennaSWController extends ControllerBase implements ActionListener, EventListener {

	/**
	 * Public constructor of View Controller class
	 * 
	 * @param acc
	 */

	public UpdateAntennaSWController(AntennaConnectController acc) {

		myRB = I18n.getI18n().getBundle(this.getClass());
		myLogger = Logger.getLogger(this.getClass());

		connController = acc;

		antennaSWView = new UpdateAntennaSWView(this);
		setView(antennaSWView);
	}

	/**
	 * Stops SW update software cycle
	 */

	public final void stopTimer() {

		// The check lets this be called more than once, as both the finished and the failed paths
		// do.
		if (timer != null && timer.isRunning()) {
			timer.stop();
		}
	}

	/**
	 * Refreshes the transfer state of the current file in the view on each timer tick
	 */

	public void actionPerformed(ActionEvent ae) {

		antennaSWView.fileTransferUpdated(strCurrentFile);
	}

	/**
	 * Starts file transfer
	 */

	public final void startFileTransfer() {
		// Transfer progress is driven by polling the ASCU for the "DOWNLOAD_OK" status.
		connController.getAntennaManager().pollAscuStatus("DOWNLOAD_OK");
	}

	/**
	 * File transfer is finished
	 */

	public final void fileTransferFinished() {

		myLogger.debug("ASCU_SWFiles_Updated_Event");

		// A failure to stop the server is only logged, so the view is still updated and the timer
		// stopped.
		try {
			ftpSrv.stopFTPServer();

		} catch (Exception e) {
			myLogger.error("Failed to stop FTP server: ", e);
		}

		antennaSWView.filesUpdated();

		stopTimer();
	}

	/**
	 * File transfer is failed
	 * 
	 * @param lstErrors
	 */

	public final void fileTransferFailed(List lstErrors) {

		try {
			ftpSrv.stopFTPServer();

		} catch (Exception e) {
			myLogger.debug("Failed to stop FTP server: ", e);
		}

		antennaSWView.fileTransferFailed(lstErrors);

		stopTimer();
	}

	/**
	 * File transfer failed for ETA files
	 * 
	 * @param lstErrors
	 */

	public final void fileTransferToETAFailed(List lstErrors) {

		antennaSWView.etaFileUpgradeFailed(lstErrors);
	}

	/**
	 * Update completed without ETA file download
	 */

	public final void updateCompletedWithoutEtaDownload() {

		StaticDialogs.getInformationDialog(antennaSWView, myRB.getString("Antenna_SWUpdateTitle_Text"),
				myRB.getString("RET_SWUpdateSuccesTitle"), myRB
						.getString("RET_SWUpdateSucces_Text"), null).setVisible(true);

		// The ASCU is reset only after the information dialog has been shown.
		connController.resetASCU();
	}

	/**
	 * ETA files are updated
	 */

	public final void etaFilesUpdated() {

		antennaSWView.etaFilesUpdated();
	}

	/**
	 * Shows the view
	 */

	protected final void showView() {

		antennaSWView.showRequest();
	}

	/**
	 * Create xml document to get ETA SW file names
	 * 
	 * @param strFileName
	 * 
	 * @exception Exception
	 */

	protected final boolean createXMLDocument(String strFileName) throws Exception {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities of the build descriptor
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		Document doc = docBuilder.parse(new File(strFileName));

		doc.getDocumentElement().normalize();

		// Any other root element is rejected before the ASCU info or the view is changed.
		if (!"targetBD".equalsIgnoreCase(doc.getDocumentElement().getNodeName())) {
			return false;
		}

		return parseDocument(doc);
	}

	/**
	 * Update Antenna SW
	 * 
	 * @param strFileName
	 */

	protected final void updateASCUSW(String strFileName) {

		try {
			String strAscuStatus = "";

			// wait until ASCU is ok

			while (!"OK".equalsIgnoreCase(strAscuStatus)) {
				strAscuStatus = connController.getAscuStatus();
			}

			// start FTP server

			ftpSrv = new FTPServerAdapter(listener, getFilePath(strFileName));
			int port = ftpSrv.startFTPServer();

			FTPTransferData myFTPData = new FTPTransferData();

			// The local host address, port and credentials are what the ASCU uses to fetch the
			// files from this server.
			InetAddress myHostAddress = InetAddress.getLocalHost();

			myFTPData.setFtpPort(port);
			myFTPData.setServerAddress(myHostAddress.getHostAddress());
			myFTPData.setPassword(ftpSrv.getPassword());
			myFTPData.setUserName(ftpSrv.getUserName());

			// start SW update

			connController.updateASCUSW(myFTPData, ascuSWInfo);

			timer.start();

		} catch (Exception ex) {
			myLogger.error("Failed to start ASCU SW update: ", ex);
			fileTransferFailed(new ArrayList());
		}
	}

	/**
	 * Check if the parsed build descriptor contains an ETA file
	 * 
	 * @return boolean Indicates whether an ETA file exists
	 */

	protected final boolean isEtaFile() {

		return isEtaFileFound;
	}

	/**
	 * Adds ASCU related listener
	 */

	protected final void addAscuListener() {

		connController.getAntennaManager().addAntennaConfigListener(updateListener);
	}

	/**
	 * Returns the directory part of the given file path, including the trailing separator
	 * 
	 * @param strFileName
	 * 
	 * @return file path
	 */

	private String getFilePath(String strFileName) {

		// The tokenizer also returns the separators as tokens, so dropping only the last token
		// keeps the directory with its trailing separator. For "/a/b/c.xml" there are 6 tokens
		// ("/", "a", "/", "b", "/", "c.xml"); the first 5 give "/a/b/". A name without a
		// separator, or an empty name, gives "".
		StringTokenizer strTokenizer = new StringTokenizer(strFileName, System.getProperty("file.separator"), true);

		int intTokenAmount = strTokenizer.countTokens() - 1;

		String path = "";

		for (int i = 0; i < intTokenAmount; i++) {
			path += strTokenizer.nextToken();
		}

		return path;
	}

	/**
	 * Parse Document
	 * 
	 * @param doc
	 * 
	 * @return boolean indicates whether ASCU SW info has been parsed successfully
	 */

	private boolean parseDocument(Document doc) {

		String strVersion = "";
		// Reset before parsing so an earlier descriptor's ETA result and units are not carried over.
		isEtaFileFound = false;
		ascuSWInfo = new AscuSwInfo();

		// A missing attribute or a non-numeric checksum throws inside this block, and the whole
		// parse then reports false.
		try {
			final NodeList elements = doc.getElementsByTagName("buildElement");
			final NamedNodeMap nnm = doc.getElementsByTagName("targetBD").item(0)
					.getAttributes();
			strVersion = nnm.getNamedItem("softwareReleaseVersion").getNodeValue();
			ascuSWInfo.setAscuSoftwareReleaseVersion(strVersion);
			ascuSWInfo.setBuildDescriptorId(nnm.getNamedItem("buildDescriptorId")
					.getNodeValue());

			List vecFiles = new ArrayList();

			final int numElements = elements.getLength();

			for (int i = 0; i < numElements; i++) {

				final NamedNodeMap attrs = elements.item(i).getAttributes();

				AscuUnitSwInfo mySwInfo = new AscuUnitSwInfo();

				String strFileName = attrs.getNamedItem("name").getNodeValue();

				mySwInfo.setFileName(strFileName);

				String strVersions = attrs.getNamedItem("version").getNodeValue();

				// tmp is the version without its last dot-separated part, so "1.2.3" gives "1.2".
				// It is appended to the file name to form the row name shown in the view. A
				// version with no dot throws here, which ends parsing with false.
				String tmp = strVersions.substring(0, strVersions.lastIndexOf('.'));

				mySwInfo.setSwVersion(strVersions);

				String path = attrs.getNamedItem("path").getNodeValue();

				mySwInfo.setSwPath(path);

				String strHwUnit = attrs.getNamedItem("hwUnit").getNodeValue();

				mySwInfo.setFileType(strHwUnit);

				// A single hwUnit containing "ETA" is enough to mark the descriptor as having an
				// ETA file.
				if (strHwUnit.indexOf("ETA") > -1) {
					isEtaFileFound = true;
				}

				int intBlocks = Tools.parseInt(attrs.getNamedItem("nrOfBlocks")
						.getNodeValue());

				mySwInfo.setFileCheckSum(Integer.parseInt(attrs.getNamedItem("checksum")
						.getNodeValue()));

				ascuSWInfo.addAscuUnitSwInfo(mySwInfo);

				vecFiles.add(new AntennaSWUpdateData(strFileName + tmp, "", intBlocks));
			}

			antennaSWView.setFilesModel(vecFiles);

		} catch (Exception e) {
			myLogger.error("SW versions file parsing failed: ", e);
			return false;
		}

		// The release version reaches the view only when every buildElement has parsed.
		antennaSWView.setReleaseVersion(strVersion);

		return true;
	}

	/**
	 * File transfer listener for RET SW updates
	 */

	private class SWUpdateListener extends FileTransferAdapter {

		public final void fileTransferStarted(String fileName, long fileSize) {

			String strFileName = fileName;

			// The name is reduced in a fixed order: directory, then extension, then the '#'
			// suffix. "dir/ABC#12.bin" becomes "ABC#12.bin", then "ABC#12", then "ABC". The "> 0"
			// checks leave a separator, dot or '#' at index 0 untouched.
			if (strFileName.lastIndexOf(S_FILE_SEP) > 0) {
				strFileName = strFileName.substring(strFileName.lastIndexOf(S_FILE_SEP) + 1);
			}

			if (strFileName.indexOf(".") > 0) {
				strFileName = strFileName.substring(0, strFileName.indexOf(".")); // prunes the file ending
			}

			if (strFileName.indexOf("#") > 0) {
				strFileName = strFileName.substring(0, strFileName.indexOf("#")); // prunes the hidden sw version
			}

			// This is the file whose state the timer refreshes on each tick.
			strCurrentFile = strFileName;

			antennaSWView.fileTransferStarted(strCurrentFile, fileSize);
		}

		public final void fileTransferFailed(String strFileName) {

		}
	}

	/**
	 * Listens to ASCU related events
	 */

	private final class AntennaSWUpdateListener extends AntennaConfigAdapter {

		public void ascuDisconnected() {

			antennaSWView.ascuDisconnected();
		}

		public void ascuConnected() {

			antennaSWView.ascuConnected();
		}
	}

	private SWUpdateListener listener = new SWUpdateListener();

	private AscuSwInfo ascuSWInfo = new AscuSwInfo();

	/**
	 * Fires once a second. A Swing timer calls actionPerformed on the event dispatch thread, so
	 * the view can be updated there directly.
	 */
	private Timer timer = new Timer(1000, this);

	private final UpdateAntennaSWView antennaSWView;

	private String strCurrentFile = "";

	private static final String S_FILE_SEP = System.getProperty("file.separator");

	private boolean isEtaFileFound = false;

	private AntennaConnectController connController;

	private FTPServerAdapter ftpSrv;

	private Logger myLogger;

	private ResourceBundle myRB;

	private final AntennaConfigListener updateListener = CoreUtils.spinOver(new AntennaSWUpdateListener());
}
