/*
 * Fetches files from an FTP server described by a FileEntry and reports progress to a
 * TransferListener. Every single-file download goes through the synchronized downloadFile, which
 * opens a fresh FtpClient, logs in, downloads, disconnects and then checks the reply code.
 * downloadFiles does the same for several paths over one connection. Each transfer overwrites the
 * ftpClient, listener and lastFilePath fields, and connect must precede listFiles or disconnect.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpReply;
import com.nokia.em.poseidon.comm.http.UrlUtil;

public class FileTransferClient implements FileTransferService {

	Logger logger = Logger.getLogger(this.getClass());
	private static final int DEFAULT_PORT = 21;
	/**
	 * Shared by all instances and set through setPort. Any negative value, including the initial
	 * -1, makes connect and downloadFiles use DEFAULT_PORT, while downloadFile ignores it.
	 */
	private static int port = -1;
	private TransferListener listener;
	private FileEntry config;
	private String outputPath;
	/**
	 * Null until a connect or download runs, then replaced on each one, so disconnect and
	 * DisconnectTask act on the latest connection.
	 */
	FtpClient ftpClient;
	private String lastFilePath;

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("")
	};

	// Reverses the XOR masking applied to the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 124;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 10;
				break;
			case 3:
				mask = 58;
				break;
			default:
				mask = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public FileTransferClient(FileEntry config) {
		this();
		this.config = config;

	}

	public FileTransferClient() {
	}

	@Override
	public void setConfig(FileEntry config) {
		this.config = config;
	}

	@Override
	public void setOutputPath(String filePath) {
		outputPath = filePath;
	}

	public File downloadFileTo(String filePath) throws FileTransferException {
		return downloadFile(new File(filePath), new DefaultTransferListener());
	}

	@Override
	public File downloadToDefault(TransferListener listener) throws FileTransferException {
		// Fall back to the default listener
		if (listener == null) {
			listener = new DefaultTransferListener();
		}
		try {
			File tempFile;
			// With no output path, a temp file is created and marked for deletion at JVM exit;
			// otherwise outputPath is used and kept.
			if (outputPath == null) {
				tempFile = File.createTempFile(STRINGS[19], null);
				tempFile.deleteOnExit();
			} else {
				tempFile = new File(outputPath);
			}
			return downloadFile(tempFile, listener);
		} catch (IOException e) {
			throw new FileTransferException(STRINGS[20]);
		}
	}

	@Override
	public File downloadToTempFile() throws FileTransferException {
		try {
			File tempFile = File.createTempFile(STRINGS[8], null);
			tempFile.deleteOnExit();
			return downloadFile(tempFile, new DefaultTransferListener());
		} catch (IOException e) {
			throw new FileTransferException(STRINGS[9]);
		}
	}

	public File downloadFileToPath(String filePath, TransferListener listener) throws FileTransferException {
		// Fall back to the default listener
		if (listener == null) {
			listener = new DefaultTransferListener();
		}
		return downloadFile(new File(filePath), listener);
	}

	@Override
	public void disconnectAsync() {
		new DisconnectTask(this).start();
	}

	public void connect() throws FtpException {
		ftpClient = new FtpClient();
		try {
			// For example, after setPort(2121) this connects to port 2121, and with the initial -1
			// it uses 21.
			if (port > -1) {
				ftpClient.connect(config.getServerUrl(), port);
			} else {
				ftpClient.connect(config.getServerUrl(), DEFAULT_PORT);
			}
		} catch (FtpException e) {
			throw e;
		}
		ftpClient.login(config.getUser(), new String(config.getPassword()));
	}

	public Collection listFiles(String filePath) throws FtpException {
		return ftpClient.list(filePath, null, null);
	}

	/**
	 * Downloads each remote path into its own temp file over one connection and returns the files
	 * in input order. An entry becomes null, and its path goes to fileTransferFailed, when the
	 * reply is missing or carries an unexpected code. Connect, login or download exceptions abort
	 * the whole batch.
	 */
	public File[] downloadFiles(String[] filePathArr, TransferListener listener) throws FileTransferException, IOException {

		FtpReply status = null;
		if (listener == null) {
			listener = new DefaultTransferListener();
		}
		this.listener = listener;
		File[] files = new File[filePathArr.length];
		this.listener.transferStarted();
		ftpClient = new FtpClient();
		try {
			if (port > -1) {
				ftpClient.connect(config.getServerUrl(), port);
			} else {
				ftpClient.connect(config.getServerUrl(), DEFAULT_PORT);
			}
		} catch (FtpException e) {
			throw new FileTransferException(STRINGS[11]);
		}
		try {
			ftpClient.login(config.getUser(), new String(config.getPassword()));
		} catch (FtpException e) {
			throw new FileTransferException(STRINGS[18]);
		}

		File tempFile;
		for (int i = 0; i < filePathArr.length; i++) {

			tempFile = File.createTempFile(STRINGS[17], null);
			tempFile.deleteOnExit();
			files[i] = tempFile;
			lastFilePath = tempFile.getAbsolutePath();

			// Begin download
			try {
				ftpClient.setWorkingDirectory("");
				status = ftpClient.download(filePathArr[i], tempFile.getAbsolutePath());
				logger.debug(STRINGS[14] + status);
			} catch (FtpException e) {
				throw new FileTransferException(STRINGS[12], e);
			}

			try {
				if (status == null) {
					logger.error(STRINGS[10]);
					files[i] = null;
					this.listener.fileTransferFailed(filePathArr[i]);
				} else if (!status.getCode().equals(STRINGS[16])) {
					logger.error(STRINGS[15] + status.getCode() + STRINGS[13] + status.getText());
					files[i] = null;
					this.listener.fileTransferFailed(filePathArr[i]);
				}
			} catch (FtpException e) {
				throw e;
			}
			this.listener.fileTransferSucceeded(lastFilePath);
		}

		// Disconnect failures are ignored, so the downloaded files are still returned and
		// transferFinished still fires.
		try {
			disconnect();
		} catch (FtpException e) {
		}
		this.listener.transferFinished(null);
		return files;
	}

	public void disconnect() throws FtpException {
		ftpClient.disconnect();
	}

	/**
	 * Because the port is static, this changes it for connect and downloadFiles on every instance.
	 */
	public static void setPort(int port) {
		FileTransferClient.port = port;
	}

		
	// Connects, downloads the configured remote file into the given file and disconnects
	private synchronized File downloadFile(File file, TransferListener listener) throws FileTransferException {

		// Calls serialize on the instance, and the config check runs before anything is connected
		// or changed.
		FtpReply status = null;
		if (config == null) {
			throw new FileTransferException(STRINGS[6]);
		}
		
		lastFilePath = file.getAbsolutePath();
		this.listener = listener;
		ftpClient = new FtpClient();
		
		try {
			String inputRemotePath = config.getServerUrl();
			 int defaultPort = 21;
			 // Host and port both come from the server URL. For example, a URL with port 2121
			 // connects there, and one without a port uses 21.
			 int remotePort = UrlUtil.getPort(inputRemotePath, defaultPort);
			 inputRemotePath = UrlUtil.getHost(inputRemotePath);
			 ftpClient.connect(inputRemotePath, remotePort);   
		} catch (FtpException e1) {
			throw new FileTransferException(STRINGS[2],e1);
		}
	
		try {
			ftpClient.login(config.getUser(), new String(config.getPassword()));
		} catch (FtpException e) {
			throw new FileTransferException(STRINGS[1],e);
		}

		// file.length() is the target's size before the download, which is 0 for a new temp file
		// or a path that does not yet exist.
		listener.fileTransferStarted(config.getRemoteFile(), file.length());
		try {
			ftpClient.setWorkingDirectory("");
			status = ftpClient.download(config.getRemoteFile(), file.getAbsolutePath());

			logger.debug(STRINGS[7] + status);
			
		} catch (FtpException e) {
			throw new FileTransferException(STRINGS[0], e);	
		}
       
		// The connection is closed before the reply is checked, so it closes even when the code is
		// rejected.
		try {
			ftpClient.disconnect();
			} catch (FtpException e) {
		}

		try {
			// A null reply, or a code other than the expected one, becomes a FileTransferException
			// whose message starts with the received code. Only after this check does the listener
			// hear of success.
			if (status == null) {
				throw new FileTransferException(STRINGS[4]);
			} else if (!status.getCode().equals(STRINGS[3])) {
				throw new FileTransferException(status.getCode() + STRINGS[5] + status.getText());
			}
		} catch (FtpException e) {
			throw e;
		}
		
		listener.fileTransferSucceeded(lastFilePath);
	
		return file;
	}
	
	
}
