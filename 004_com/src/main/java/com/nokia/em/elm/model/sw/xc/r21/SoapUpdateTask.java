/*
 * Runs a software update of a node over SOAP as a queue of steps, and can serve the package from a
 * local FTP server. The constructor picks the FTP source and queues MONITOR_DOWNLOAD, then
 * DOWNLOAD. If the version item names a host, its host, path and credentials are used as given. If
 * it does not, the package is unzipped into the temp folder, an FTP server is started on it, and a
 * local address is chosen for the node to reach. getNextModelOperation turns the current step into
 * an operation object. processOperation reads each result, drops the step and queues follow-up
 * wait/monitor steps until the node reports "idle" or "failed". Status results fill the dlStatus_
 * fields, which decide failure and progress, and the FTP server is stopped when a run ends.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.ftp.FtpServer;
import com.nokia.em.elm.comm.ftp.ServerConfiguration;
import com.nokia.em.elm.comm.ftp.ServerListener;
import com.nokia.em.elm.comm.ftp.ServerSession;
import com.nokia.em.elm.comm.ftp.UserProfile;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.gui.sw.panels.XCSwFileFilter;
import com.nokia.em.elm.gui.views.ftpsettings.XcFtpSettingsControl;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwTask;
import com.nokia.em.elm.model.sw.SwTaskImpl;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelConnectionInfo;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;

public final class SoapUpdateTask extends SwTaskImpl {
	/* static members */
	static Logger logger = Logger.getLogger(SoapUpdateTask.class);
	
	/* attributes */
	private SwModelGroupImpl swModelGroup = null;
	private final String versionToUpdate;
	/**
	 * Becomes true once a StartDownloadOperation result is processed; before that, status results
	 * only set the progress and never end the task.
	 */
	private boolean downloadStarted;
	private String dlStatus_time;
	private String dlStatus_dltime;
	private String dlStatus_status;
	private int dlStatus_currBytes;
	private int dlStatus_totalBytes;
	private int dlStatus_currModule;
	private int dlStatus_totalModules;
	private String dlStatus_failure;
	private SwVersionItem swItem;
	private boolean doActivation;

	private static String LOCAL_PASSWORD = "PASSWORD_PLACEHOLDER";
	private static String LOCAL_USERNAME = "XCNODE";
	private FtpServer ftpServer;

	private String actStatus_time;
	private String actStatus_acttime;
	private String actStatus_phase;
	private String actStatus_failureReason;
	private boolean activationStarted;
	
	private ModelOperationImpl resultOp = null;
	/**
	 * host, filePath, username and password start as the version item's values and are passed to
	 * StartDownloadOperation; the constructor replaces them when the item has no host.
	 */
	private String host;
	private String filePath;
	private String username;
	private String password;
	
	private String buidDescriptor;
	/**
	 * Counts consecutive failed status queries; it is reset by any successful one, and the fourth
	 * failure in a row ends the task.
	 */
	private int errorCounter;
	private boolean aborted;
	
	public SoapUpdateTask(SwModelGroupImpl swModelGroup, String taskName, String versionToUpdate, SwVersionItem swItem, boolean doActivation) throws PException {
		super(SwTask.TaskType.UPDATE, taskName, false);
		this.swModelGroup = swModelGroup;
		this.swItem = swItem;
		this.doActivation = doActivation;
		activationStarted = false;
		this.versionToUpdate = versionToUpdate;		
		filePath = this.swItem.getPath();
		host = this.swItem.getHost();
		username = this.swItem.getUserName();
		password = this.swItem.getPassword();
		errorCounter = 0;
		aborted=false;
		// A null or empty host means the package is local and must be served by the embedded FTP
		// server under the fixed local account.
		if (this.swItem.getHost()== null  || this.swItem.getHost().equals(""))
		{
			try{
				username = LOCAL_USERNAME;
				password = LOCAL_PASSWORD;
				boolean isLegacy = false;
				ModelConnectionInfo mci = swModelGroup.getModelRoot().getConnectionInfo();
				if (mci instanceof ElmModelConnectionInfo)
				{
					isLegacy=!((ElmModelConnectionInfo)mci).isRemoteConnection();
				}
				// Default address, kept when there are fewer than two candidate interfaces or when
				// no candidate matches below.
				host = java.net.InetAddress.getLocalHost().getHostAddress();
				Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
				List<InetAddress> addrList = new ArrayList<InetAddress>();
				
				while(nets.hasMoreElements()) {
					NetworkInterface nif = nets.nextElement();
					// Interfaces whose names start with "lo" are skipped, and only the first
					// address of each other interface becomes a candidate.
					if(!nif.getName().startsWith("lo")) {
				    	Enumeration<InetAddress> ads = nif.getInetAddresses();
				    	if(ads.hasMoreElements()) {
				    		addrList.add(ads.nextElement());
				    	}
					}
				}
				
				if(addrList.size() > 1) {
					if(isLegacy) {
						// local connection: take the first address of the fixed node subnet
						for(InetAddress addr : addrList)
						{
							String adr = addr.getHostAddress();
							if(adr.startsWith("192.168.64.")) {
								host = adr;
								break;
							}
						}
					}
					else {
						String ip = mci.getHost();
						// Drops a port suffix after the last colon, e.g. "node:8080" becomes
						// "node", so the name can be resolved.
						if(ip.contains(":"))
							ip = ip.substring(0, ip.lastIndexOf(":"));
						InetAddress nodeIP = InetAddress.getByName(ip);
					
						for(InetAddress addr : addrList)
						{
							// Uses the first candidate whose interface can reach the node within
							// 2000 ms (ttl 0 lets the JDK use its default).
							if(nodeIP.isReachable(NetworkInterface.getByInetAddress(addr),0, 2000)) {
								host = addr.getHostAddress();
								break;
							}
						}
					}
				}
				
				String tmpBaseFolder = System.getProperty("java.io.tmpdir");
				// Joined with the platform's separator: the temp dir value need not end with one.
				String zippedFolder = "XCNODE";
				String fileBase = this.swItem.getSourceFile().getName();
				// The package is unpacked to <tmpdir>/XCNODE/<source file name>, and the folder
				// unZip returns becomes the FTP root.
				File destFolderFile = new File(new File(tmpBaseFolder, zippedFolder), fileBase);

				destFolderFile.mkdir();
					
				File sourceFile = this.swItem.getSourceFile();
				File realFile = PFileUtils.unZip(sourceFile, destFolderFile);
					
				
				//start FTP server
				if (ftpServer != null) ftpServer.stop();
				
				ftpServer = new FtpServer();
				// The values of the XC FTP settings dialog, kept in the settings of the model root.
				ServerConfiguration configuration = ftpServer.getServerConfiguration();
				PSettings settings = swModelGroup.getModelRootImpl().getSettings();
				if (settings != null) {
					// Each setting falls back to the server's current configuration value when its
					// key is absent.
					configuration.setServerPort(settings.get(XcFtpSettingsControl.SERVER_PORT_KEY, configuration.getServerPort()));
					configuration.setTimeout(settings.get(XcFtpSettingsControl.TIMEOUT_KEY, configuration.getTimeout()));
					configuration.setProgressInterval(settings.get(XcFtpSettingsControl.PROGRESS_INTERVAL_KEY, configuration.getProgressInterval()));
				}
				ServerListener listener = new ServerListener() {
					@Override
					public void userLoggedOut(UserProfile profile, InetSocketAddress address) {
						logger.info("FTP logged out: "+profile.getUserName() );	
					}
					@Override
					public void userLoggedIn(ServerSession session) {
						logger.info("FTP logged in: "+session.getUser().getUserName() );	
					}
					@Override
					public void serverStopped() {
						logger.info("FTP stopped");	
					}
					@Override
					public void serverStarted() {
						logger.info("FTP started");	
					}
				};
				ftpServer.addServerListener(listener);
				
				// The FTP user's home is the unzipped root, and access rights are created for the
				// root and for each direct subdirectory that the directory filter returns.
				UserProfile user = ftpServer.getServerConfiguration().createUser(username, password, realFile.getCanonicalPath());
				File[] childs = realFile.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}});
				user.createAccessRight(realFile.getCanonicalPath(), true, true);
				for (int i = 0; i < childs.length; i++) {
					user.createAccessRight(childs[i].getCanonicalPath(), true, true);
				}
				if (!ftpServer.isRunning()) {
					try {
						// Start failures are wrapped as PException with code 2, like the
						// UnknownHost, Zip and IO failures caught below.
						ftpServer.start();
					} catch (Exception e) {
						throw new PException("Could not start FTP server: "+e.getLocalizedMessage(), 2, e);
					}
				}
				// The path is emptied because the files sit at the FTP user's root, so the
				// start-download command carries an empty path.
				filePath ="";
			}
			catch (UnknownHostException e)
			{
				logger.error("Unknown Host",e);
				throw new PException("Unknown Host", 2,e);				
			}
			catch (ZipException e)
			{
				logger.error("Zip problems",e);
				throw new PException("Zip problems", 2, e);
			}
			catch (IOException e)
			{
				logger.error("IO problem",e);
				throw new PException("IO problem", 2, e);
			}				
		}
		buidDescriptor = this.swItem.getBuildDescription();
		// An empty build description is read from the package itself through XCSwFileFilter.
		if(0==("").compareTo(this.swItem.getBuildDescription()))
		{
			try
			{
				buidDescriptor = XCSwFileFilter.getBuildDescriptor(this.swItem.getSourceFile());
			}
			catch (ZipException e)
			{
				logger.error("Build Descriptor ZipException",e);				
				// Each failure stops the FTP server started above, so a failed construction does
				// not leave it running.
				if (ftpServer != null) ftpServer.stop();
				throw new PException("Could not find Build Descriptor file.",2);				
			}
			catch (IOException e)
			{
				logger.error("Build DescriptorZip IOException",e);
				if (ftpServer != null) ftpServer.stop();
				throw new PException("Could not find Build Descriptor file.",2);
			}
			catch (Exception e)
			{
				logger.error("Build Descriptor Exception",e);
				if (ftpServer != null) ftpServer.stop();
				throw new PException("Could not find Build Descriptor file.",2);
			}
		}
		downloadStarted = false;
		// Initial queue: a status query, then the download start.
		addOperation(SwPackage.SwOperation.MONITOR_DOWNLOAD);
		addOperation(SwPackage.SwOperation.DOWNLOAD);
		getProgress().setPredictable(true);
		getProgress().setOperation(null);
	}

	@Override
	public ModelOperationImpl getNextModelOperation() {
		if (getCurrentOperation() != null){
			// Each call builds a new operation for the current step and keeps it in resultOp.
			// Steps with no case here, such as those added by processOperation that are not
			// listed, return null, which ends the task.
			switch(getCurrentOperation()){
		
			case REFRESH_BANK:	
				resultOp = new GetSwInfoOperation(swModelGroup);
				break;

			case DOWNLOAD:
				resultOp = new StartDownloadOperation(swModelGroup, host, username,password,filePath,buidDescriptor);
				break;

			case ABORT:	
				resultOp = new AbortDownloadOperation(swModelGroup);
				break;

			case ABORTING:	
				// ABORTING waits before MONITOR_ABORT queries the status, giving the node time to
				// act on the abort.
				resultOp = new WaitOperation(swModelGroup,5,"Aborting");
				break;

			case MONITOR_ABORT:	
				resultOp = new GetStatusOperation(swModelGroup,"Aborting");
				break;

			case MONITOR_DOWNLOAD:	
				resultOp = new GetStatusOperation(swModelGroup,"Downloading");
				break;
				
			case ACTIVATE:	
				resultOp = new ActivateSoftwareOperation(swModelGroup, this.versionToUpdate);
				break;

			case WAIT:	
				resultOp = new WaitOperation(swModelGroup,30,"Waiting");
				break;

			case WAIT_DOWNLOAD:	
				resultOp = new WaitOperation(swModelGroup,5,"Downloading");
				break;

			default:
				logger.debug("SoapUpdateTask done.");
				this.resultOp = null;
				break;
			}

			if (this.resultOp != null)
				logger.trace("CurrentOperation: " + this.resultOp.getClass().toString());
		}
		else
		{
			// When no operation is present, stop our task
			resultOp = null;
		}

		return resultOp;
	}

	@Override
	public String getTargetVersion() {
		return versionToUpdate;
	}
	
	@Override
	public void cancel() {
		addOperation(SwPackage.SwOperation.ABORT);
	}

	@Override
	public boolean processOperation(ModelOperationImpl op) {

		if(op instanceof AbortDownloadOperation)
		{
			// remove all pending operations
			while(getRemainingOperationCount()>0)
				removeCurrentOperation();
			aborted=true;
			// aborted records whether the abort command succeeded. A later "idle" status with a
			// failed download, or a "failed" status, is reported as an error only if it did not.
			if(!op.isSuccessful())
				aborted=false;
			addOperation(SwPackage.SwOperation.ABORTING);
			addOperation(SwPackage.SwOperation.MONITOR_ABORT);
		}
		if(op instanceof StartDownloadOperation) 
		{
			removeCurrentOperation();
			addOperation(SwPackage.SwOperation.WAIT_DOWNLOAD);
			addOperation(SwPackage.SwOperation.MONITOR_DOWNLOAD);
			// After the start command, progress is held at max 0 and current 100 until a
			// "downloading" status reports module counts.
			getProgress().setMax(0);
			getProgress().setCurrent(100);
			downloadStarted = true;
		}
		else if(op instanceof GetStatusOperation) 
		{
			removeCurrentOperation();
			if (op.isSuccessful() && op.getResponse() instanceof XCCommandResponse) {
				errorCounter=0;
				String status = ((XCCommandResponse)op.getResponse()).getResponse();
				parseGetStatusAttachment(((XCCommandResponse)op.getResponse()).getResponseList());
				// A status result that arrives before the download start only resets the progress,
				// and no further step is queued.
				if (!downloadStarted)
				{
					getProgress().setMax(0);
					getProgress().setCurrent(100);
				}
				if (downloadStarted) {
					if (status.compareTo("idle") == 0) {
						// On "idle" the transfer is over, so the FTP server is stopped first. The
						// result is an error only if the download failed and no abort succeeded;
						// otherwise the bank info is refreshed.
						if (ftpServer != null) ftpServer.stop();
						if (downloadFailed() && !aborted) {
							op.updateError(new PException(dlStatus_failure, 2));
							return true;
						}
						
						addOperation(SwPackage.SwOperation.REFRESH_BANK);
					} else if (status.compareTo("downloading") == 0) {
						// report progress
						getProgress().setMax(dlStatus_totalModules);
						// Progress shows finished modules: with currentModule 3 of totalModules 5
						// the bar is 2 of 5.
						getProgress().setCurrent(dlStatus_currModule - 1);
						addOperation(SwPackage.SwOperation.WAIT_DOWNLOAD);
						addOperation(SwPackage.SwOperation.MONITOR_DOWNLOAD);
					}else if (status.compareTo("activating") == 0) {
						// While activating, the files are no longer needed, so the server stops
						// but polling goes on.
						if (ftpServer != null) ftpServer.stop();
						addOperation(SwPackage.SwOperation.WAIT_DOWNLOAD);
						addOperation(SwPackage.SwOperation.MONITOR_DOWNLOAD);
						
					} else if (status.compareTo("failed") == 0) {
						if (ftpServer != null) ftpServer.stop();
						if (!aborted) op.updateError(new PException(dlStatus_failure, 2));
						return true;
					}
				}
			} else {
				// status request failed, node may be busy downloading and not answering
				PException ex = (PException) op.getError(); 
				errorCounter++;
				Logger.getLogger(getClass()).info("Downloading... node not answering. Try #"+errorCounter);
				// Failures 1 to 3 queue WAIT then MONITOR_DOWNLOAD. On the fourth, the server
				// stops and the task ends without an error set on the operation.
				if (errorCounter >=4)
				{
					Logger.getLogger(getClass()).error("Downloading... node not answering. Try #"+errorCounter+" Giving Up!");
					if (ftpServer != null) ftpServer.stop();
					return true;
				}
				addOperation(SwPackage.SwOperation.WAIT);
				addOperation(SwPackage.SwOperation.MONITOR_DOWNLOAD);
			}
		} else if (op instanceof GetSwInfoOperation) {
			removeCurrentOperation();
		} else if (op instanceof WaitOperation) {
			removeCurrentOperation();
		}
		return true;
	}

	/**
	 * Only "NA", "" and "SUCCESS" (case-insensitive) count as success. Any other value, or null
	 * when no status was parsed, counts as failure; for example "FAILED" returns true.
	 */
	private boolean downloadFailed() {
		if (dlStatus_status != null) {
			if (dlStatus_status.compareToIgnoreCase("NA") == 0) {
				return false;
			} else if (dlStatus_status.compareToIgnoreCase("") == 0) {
				return false;
			} else if (dlStatus_status.compareToIgnoreCase("SUCCESS") == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Walks every XML text in the response and every managed object's item list. Parameters of
	 * lists named "Download Status" or "Activation Status" (case-insensitive) are copied into the
	 * matching fields, and a later match overwrites an earlier one. Fields whose parameters are
	 * absent keep their previous values, and a non-numeric count makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private void parseGetStatusAttachment(List<String> responseList) {
		for (String xml : responseList) {
			for (RAMLCMData cmdata : RamlReader.getRamlFileFromString(xml).getCMData())
			{
				for (Object moObject : cmdata.getMOs()) {
					RAMLManagedObject mo = (RAMLManagedObject) moObject;
					for (Object list : mo.getLists()) {
						if (list instanceof RAMLItemList) {
							RAMLItemList itemList = (RAMLItemList) list;
							if (itemList.getName().equalsIgnoreCase("Download Status")) {
								for (Object itemObject : itemList.getItems()) {
									RAMLItem item = (RAMLItem) itemObject;
									for (RAMLParameter parameter : (Vector<RAMLParameter>) (Vector) item.getParameters()) {
										if (parameter.getName().equals("time")) {
											dlStatus_time = parameter.getValue();
										}
										if (parameter.getName().equals("LastDownLoadTime")) {
											dlStatus_dltime = parameter.getValue();
										}
										if (parameter.getName().equals("LastDownLoadStatus")) {
											dlStatus_status = parameter.getValue();
										}
										if (parameter.getName().equals("DownLoadFailureReason")) {
											dlStatus_failure = parameter.getValue();
										}
										if (parameter.getName().equals("currentBytes")) {
											dlStatus_currBytes = Integer.parseInt(parameter.getValue());
										}
										if (parameter.getName().equals("totalBytes")) {
											dlStatus_totalBytes = Integer.parseInt(parameter.getValue());
										}
										if (parameter.getName().equals("currentModule")) {
											dlStatus_currModule = Integer.parseInt(parameter.getValue());
										}
										if (parameter.getName().equals("totalModules")) {
											dlStatus_totalModules = Integer.parseInt(parameter.getValue());
										}
									}
								}
							}
							if (itemList.getName().equalsIgnoreCase("Activation Status")) {
								for (Object itemObject : itemList.getItems()) {
									RAMLItem item = (RAMLItem) itemObject;
									for (RAMLParameter parameter : (Vector<RAMLParameter>) (Vector) item.getParameters()) {
										if (parameter.getName().equals("time")) {
											actStatus_time = parameter.getValue();
										}
										if (parameter.getName().equals("LastActivationTime")) {
											actStatus_acttime = parameter.getValue();
										}
										if (parameter.getName().equals("phase")) {
											actStatus_phase = parameter.getValue();
										}
										if (parameter.getName().equals("ActivationFailureReason")) {
											actStatus_failureReason = parameter.getValue();
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
