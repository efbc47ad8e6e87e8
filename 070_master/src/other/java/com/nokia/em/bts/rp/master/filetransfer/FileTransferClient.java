package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementation of the {@link FileTransferService}.
 */
public class FileTransferClient implements FileTransferService {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * The defaultPort specifies the default port for ftp connection. If the default
	 * port is not specified (-1) then the port will be set to 21, which is the
	 * general port for ftp.
	 */

	private static int defaultPort = -1;

	private ConnectionSettings fSettings;


	/**
	 * The targetPath
	 * specifies the local file destination path.
	 *
	 * Note: By default, its value
	 * is null, so, if left null,
	 * it will create a temporary
	 * file instead
	 * 
	 */
	private String targetPath;

	com.nokia.em.poseidon.comm.ftp.FtpClient ftpClient;
	private TransferListener progressListener;
	private String currentLocalPath;

	private static final String[] STRINGS;

	// Messages are stored XOR-encoded and decoded when the class is loaded.
	static {
		String[] values = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int n = 0; n < values.length; n++) {
			char[] chars = values[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 101;
						break;
					case 1:
						key = 61;
						break;
					case 2:
						key = 67;
						break;
					case 3:
						key = 123;
						break;
					default:
						key = 68;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			values[n] = new String(chars).intern();
		}
		STRINGS = values;
	}

	@Override
	public void setConfig(ConnectionSettings aSettings) {
		fSettings = aSettings;
	}

	@Override
	public void setTargetPath(String aPath) {
		targetPath = aPath;
	}
	/**
	 * Creates a client that uses the provided connection settings.
	 *
	 * @param aSettings (if null, download operation will fail)
	 */
	public FileTransferClient(ConnectionSettings aSettings) {
		this();
		fSettings = aSettings;
	}

	public FileTransferClient() {
	}

	/**
	 * Downloads the configured remote file into the local file at the given path, with no callback.
	 *
	 * @param aUrl The path of the local destination file
	 * @return File pointer to downloaded file
	 * @throws TransferException if aSettings not provided in constructor,
	 * or if something went wrong during the transfer (connection loss, disk full, wrong port number or anything else)
	 */
	public File downloadFile(String aUrl) throws TransferException {
		return downloadFile(aUrl, new DefaultTransferListener());
	}

	/**
	 * Downloads the configured remote file into the local file at the given path, with the given callback.
	 *
	 * @param aUrl The path of the local destination file
	 * @param callback Callback object to notify about progress, success and failure
	 * @return File pointer to downloaded file
	 * @throws TransferException if aSettings not provided in constructor,
	 * or if something went wrong during the transfer (connection loss, disk full, wrong port number or anything else)
	 *
	 * @see {@link FileTransferClient#FileTransferClient(com.nokia.em.bts.rp.master.filetransfer.ConnectionSettings)}
	 */
	public File downloadFile(String aUrl, TransferListener callback) throws TransferException {
		if (callback == null) {
			callback = new DefaultTransferListener();
		}

		File destinationFile = new File(aUrl);

		return downloadInto(destinationFile, callback);
	}

	@Override
	public File downloadToTarget(TransferListener callback) throws TransferException {
		if (callback == null) {
			callback = new DefaultTransferListener();
		}

		try {
			File destFile;
			if (targetPath == null) {
				destFile = File.createTempFile(STRINGS[12], null);
				destFile.deleteOnExit();
			} else {
				destFile = new File(targetPath);
			}
			return downloadInto(destFile, callback);
		} catch (IOException ex) {
			throw new TransferException(STRINGS[11]);
		}
	}

	@Override
	public File downloadToTempFile() throws TransferException {
		try {
			File tmp = File.createTempFile(STRINGS[10], null);
			tmp.deleteOnExit();
			return downloadInto(tmp, new DefaultTransferListener());
		} catch (IOException ex) {
			throw new TransferException(STRINGS[9]);
		}

	}

	@Override
	public void disconnectAsync() {
		new LogoutTask(this).start();
	}

	public void connect() throws com.nokia.em.poseidon.comm.ftp.FtpException {
		ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();
		if (defaultPort > -1) {
			ftpClient.connect(fSettings.getServer(), defaultPort);
		} else {
			ftpClient.connect(fSettings.getServer(), 21);
		}

		ftpClient.login(fSettings.getUser(), new String(fSettings.getPassword()));
	}

	public Collection listFiles(String aFilter) throws com.nokia.em.poseidon.comm.ftp.FtpException {
		return ftpClient.list(aFilter, null, null);
	}

	/**
	 * Downloads each of the given remote files into its own temporary file.
	 *
	 * @param filesList remote files to download
	 * @param callback Callback object to notify about progress and failures
	 * @return the downloaded files; an entry is null where its download failed
	 * @throws TransferException if connecting, logging in or a download fails
	 * @throws IOException if a temporary file cannot be created
	 */
	public File[] downloadFiles(String[] filesList, TransferListener callback) throws TransferException, IOException{
		if (callback == null) {
			callback = new DefaultTransferListener();
		}
		File[] destinationFiles = new File[filesList.length];

		this.progressListener = callback;

		progressListener.batchStarted();

		ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();

		try {
			if (defaultPort > -1) {
				ftpClient.connect(fSettings.getServer(), defaultPort);
			} else {
				ftpClient.connect(fSettings.getServer(), 21);
			}
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException e) {
			throw new TransferException(STRINGS[6]);
		}

		try {
			ftpClient.login(fSettings.getUser(), new String(fSettings.getPassword()));
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			throw new TransferException(STRINGS[8]);
		}

		com.nokia.em.poseidon.comm.ftp.FtpReply response = null;


		for(int i=0; i<filesList.length; i++){

			destinationFiles[i] = File.createTempFile(STRINGS[3], null);
			destinationFiles[i].deleteOnExit();

			currentLocalPath = destinationFiles[i].getAbsolutePath();

		try {
			ftpClient.changeDirectory("");

			response = ftpClient.download(filesList[i] , destinationFiles[i].getAbsolutePath() );
			logger.debug(STRINGS[5] + response);
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ftpEx) {
			throw new TransferException(STRINGS[7], ftpEx);
		}

			if (response == null) {
				logger.error(STRINGS[1]);
				destinationFiles[i] = null;
				progressListener.fileFailed(filesList[i]);
			} else if (!response.getCode().equals(STRINGS[2])) {
				logger.error(STRINGS[4] + response.getCode() + STRINGS[0] + response.getText());
				destinationFiles[i] = null;
				progressListener.fileFailed(filesList[i]);
			}
			progressListener.fileCompleted(currentLocalPath);
		}


		try {
			disconnect();
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException e) {
			//it can throw an exception if the socket was closed(it may get
			//closed remotely without the client knowing e.g. Timeouts, failures,
			//huge resources usage and such) ,
			//therefore this should be ignored if we are just trying to disconnect
		}

		progressListener.transferFinished(null);

		return destinationFiles;

	}


	public void disconnect() throws com.nokia.em.poseidon.comm.ftp.FtpException {
		ftpClient.disconnect();
	}

	/**
	 * Sets custom remote ftp server port
	 * @param aPort - The new port to use
	 */
	public static void setDefaultPort(int aPort) {
		defaultPort = aPort;
	}

	private synchronized File downloadInto(File vDestinationFile, TransferListener vCallback) throws TransferException {
		if (fSettings == null) {
			throw new TransferException(STRINGS[20]);
		}
		currentLocalPath = vDestinationFile.getAbsolutePath();

		this.progressListener = vCallback;
		ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();
		try {
			String ftpUrlWithPort = fSettings.getServer();
			int ftpPort = com.nokia.em.poseidon.comm.http.UrlUtils.getPort(ftpUrlWithPort, 21);
			String ftpAddress = com.nokia.em.poseidon.comm.http.UrlUtils.getHost(ftpUrlWithPort);
			ftpClient.connect(ftpAddress, ftpPort);
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			throw new TransferException(STRINGS[17], ex);
		}

		try {
			ftpClient.login(fSettings.getUser(), new String(fSettings.getPassword()));
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			throw new TransferException(STRINGS[19], ex);
		}


		progressListener.fileStarted(fSettings.getRemotePath(), vDestinationFile.length());

		com.nokia.em.poseidon.comm.ftp.FtpReply response = null;


		try {
			ftpClient.changeDirectory("");
			response = ftpClient.download(fSettings.getRemotePath(), vDestinationFile.getAbsolutePath());
			logger.debug(STRINGS[15] + response);
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ftpEx) {
			throw new TransferException(STRINGS[14], ftpEx);
		}

		try {
			disconnect();
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException e) {
			//it can throw an exception if the socket was closed(it may get
			//closed remotely without the client knowing e.g. Timeouts, failures,
			//huge resources usage and such) ,
			//therefore this should be ignored if we are just trying to disconnect
		}


		if (response == null) {
			throw new TransferException(STRINGS[13]);
		}


		boolean success = response.getCode().equals(STRINGS[16]);
		if (!success) {
			throw new TransferException(response.getCode() + STRINGS[18] + response.getText());
		}

		progressListener.fileCompleted(currentLocalPath);
		return vDestinationFile;
	}

}
