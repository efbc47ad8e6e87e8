package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpReply;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Class implementing FTTP client functionality with
 * Poseidon library.
 */
public class FTPClientAdapter implements FileTransferClient {

  /**
   * This is the default port used for FTP server socket default is 21.
   */
  private static final int DEFAULT_PORT = 21;

  /**
   * Defines the interval between checking whether the file transfer is
   * completed or not.
   */
  private static final int TRANSFER_COMPLETION_CHECK_INTERVAL = 100;

  /**
   * Instance variable for file transfer listener.
   */
  private FileTransferListener myFileTransferListener;

  /**
   * Instance variable for FTP transfer info object.
   */
  private FTPTransferInfo myFtpTransferInfo;

  /**
   * Ftp client instance with which the transferring will be made.
   */
  private FtpClient myFtpClient;

  /**
   * Tells whether the transferring has been made.
   */
  private boolean myStarted = false;

  /**
   * Contains the exception received during the runtime.
   */
  private Exception myPException;

  /**
   * File location as a absolute path.
   */
  private String myLocalFile;

  /**
   * Logger object.
   */
  private Logger myLogger = Logger.getLogger(getClass());

  /**
   * Constructor.
   * @param transferInfo is FTP server related information such as ip address,
   * username, password and file id and local path where the file will be
   * transferred.
   */
  public FTPClientAdapter(final FTPTransferInfo transferInfo) {
    this ();
    myFtpTransferInfo = transferInfo;
  }

  /**
   * Default Constuctor.
   * Do nothing.
   */
  public FTPClientAdapter() {
    // do nothing.
  }

  /**
   * Sets the information of the FTP server.
   * @param ftpTransferInfo is FTP server related information such as ip address,
   * username, password and file id and local path where the file will be
   * transferred to.
   */
  public void setFTPTransferInfo(final FTPTransferInfo ftpTransferInfo) {
    this.myFtpTransferInfo = ftpTransferInfo;
  }

  /**
   * Transfers file from the FTP server to the client.
   * @param localFile String parameter for identifying the file path to where
   * it will be saved.
   * @return received file.
   * @throws FileTransferException if the file transfer fails
   */
  public File getFile(final String localFile) throws FileTransferException {
      return transfer(new File(localFile), new FileTransferAdapter());
  }

  /**
   * Transfers file from the FTP server to the client.
   * @param listener is the file transfer listener.
   * @return received file.
   * @throws FileTransferException if the file transfer fails
   */
  public File getFile(FileTransferListener listener)
        throws FileTransferException {
      if (listener == null) {
        listener = new FileTransferAdapter();
      }
      try {
        // Each temp file is registered with TempFileStore so that deleteTempFiles can remove it
        // later.
        File tempFile = File.createTempFile("ftm", null);
        TempFileStore.getInstance().addTempFile(tempFile.getAbsolutePath());
        return transfer(tempFile, listener);
      } catch (IOException ioE) {
        // The IOException cause is not kept in the thrown exception.
        throw new FileTransferException("Cannot create temp file.");
      }
  }

  /**
   * Transfers file from the FTP server to the client. Uses adapton.
   * @return received file.
   * @throws FileTransferException if the file transfer fails
   */
  public File getFile() throws FileTransferException {

      File tempFile;
      try {
        tempFile = File.createTempFile("ftm", null);
        TempFileStore.getInstance().addTempFile(tempFile.getAbsolutePath());
        return transfer(tempFile, new FileTransferAdapter());
      } catch (IOException ioE) {
        throw new FileTransferException("Cannot create temp file.");
      }
  }

  /**
   * Transfers file from the FTP server to the client.
   * @param localFile String parameter for identifying the file path to where
   * it will be saved.
   * @param listener is the file transfer listener.
   * @return received file.
   * @throws FileTransferException if the file transfer fails
   */
  public File getFile(final String localFile,
        FileTransferListener listener)
        throws FileTransferException {

      if (listener == null) {
        listener = new FileTransferAdapter();
      }
      return transfer(new File(localFile), listener);
  }

  /**
   * Aborts the file transferring by disconnecting in a separate thread.
   */
  public void abort() {

      final CachedThread thread = new CachedThread() {
      public void run() {
        try {
        myLogger.debug("FTP Disconnecting.");
        // Disconnecting on another thread means abort() returns without waiting. Any error,
        // including a null client when nothing has connected, is only logged.
        myFtpClient.disconnect();
        } catch (Throwable e) {
        myLogger.debug("FTP Disconnect failed.", e);
        }
      }
      };
      thread.start();
  }

  /**
   * Connects with the underlying server.
   * @throws FtpException if the connection try fails
   */
  public void connect() throws FtpException {
    // Make connection
    myFtpClient = new FtpClient();
    // This connect always uses port 21 and ignores any ":port" in the address, unlike transfer().
    myFtpClient.connect(myFtpTransferInfo.getServerAddress(), DEFAULT_PORT);
    // Login to server
    myFtpClient.login(
       myFtpTransferInfo.getUserName(),
       new String(myFtpTransferInfo.getPassword()));
  }

  /**
   * List contents of a directory..
   * @param path to the directory
   * @return contents of the directory
   * @throws FtpException if the connection try fails
   */
  public Collection list(final String path) throws FtpException {
    return myFtpClient.getFileList(path, null, null);
  }

  /**
   * Get set of files by giving their ID's..
   * @param fileIds of the file
   * @param ftpListener for the listening file transfer progress
   * @return File array objects in the ftm temp directory
   * @throws FtpException if the connection try fails
   * @throws FileTransferException if the file transfer fails
   * @throws IOException fi the file ops fails
   */
  public File[] getFiles(final String[] fileIds,
      final FileTransferListener ftpListener)
   throws FtpException, FileTransferException, IOException {
     if (ftpListener != null) {
     this.myFileTransferListener = ftpListener;
     } else {
     this.myFileTransferListener = new FileTransferAdapter();
     }
     // The result array matches fileIds by index. An entry is null where that file failed.
     final File[] files = new File[fileIds.length];
     myFileTransferListener.fileSetTransferStarted();
    // Make connection
     myFtpClient = new FtpClient();
   try {
    myFtpClient.connect(myFtpTransferInfo.getServerAddress(), DEFAULT_PORT);
    }
   catch (FtpException e) {
      throw new FileTransferException("Cannot connect to server.");
   }
    // Login to server
   try {
    myFtpClient.login(
     myFtpTransferInfo.getUserName(),
     new String(myFtpTransferInfo.getPassword()));
   } catch (FtpException e) {
     disconnectQuietly();
     throw new FileTransferException("Invalid username or password.");
   }
    for (int i = 0; i < fileIds.length; i++) {
      myStarted = false;
      // A fresh temp file is created per file ID and registered for later deletion, even if the
      // transfer then fails.
      try {
        files[i] = File.createTempFile("ftm", null);
      } catch (IOException e) {
        disconnectQuietly();
        throw e;
      }
      myLocalFile = files[i].getAbsolutePath();
      TempFileStore.getInstance().addTempFile(myLocalFile);
      FtpReply reply = null;
      try {
        // "I" selects binary transfer, so the bytes are copied unchanged.
        myFtpClient.setTransferType("I");
        reply = myFtpClient.getFile(fileIds[i], files[i].getAbsolutePath());
        myLogger.debug("Get file replied " + reply);
      } catch (FtpException e) {
        // An FTP exception here ends the whole set without
        // fileSetTransferCompleted().
        disconnectQuietly();
        throw new FileTransferException("Failed to get file", e);
      }
      // Only reply code 226 counts as success. Any other code, or no reply, marks the file as
      // failed and the loop continues with the next ID.
      if ((reply == null)
           || !reply.getCode().equals(String.valueOf(226))) {
        myLogger.error("Get file failed with reply "
           + (reply == null ? "null"
              : reply.getCode() + ": " + reply.getMessage()));
        files[i] = null;
        myFileTransferListener.fileTransferFailed(fileIds[i]);
      } else {
        myFileTransferListener.fileTransferSucceeded(myLocalFile);
      }
  }
   try {
      disconnect();
    } catch (FtpException e) {
      // do nothing
    }
    // Completion is reported even when some files failed. The caller must check the array for
    // nulls.
    myFileTransferListener.fileSetTransferCompleted(null);
    return files;
  }

  /**
   * Disconnects with the underlying server.
   * @throws FtpException if the connection try fails
   */
  public void disconnect() throws FtpException {
     myFtpClient.disconnect();
  }

  /**
   * Disconnects with the underlying server, logging any failure.
   */
  private void disconnectQuietly() {
    try {
      myFtpClient.disconnect();
    } catch (FtpException e) {
      myLogger.debug("FTP Disconnect failed.", e);
    }
  }

  /**
   * Actual transferring method.
   * @param localFile String parameter for identifying the file path to where
   * it will be saved.
   * @param listener is the file transfer listener.
   * @return received file.
   * @throws FileTransferException if the file transfer fails
   */
  private synchronized File transfer(
     final File localFile, final FileTransferListener listener)
                        throws FileTransferException {

    if (myFtpTransferInfo == null) {
      throw new FileTransferException("FTPTransferInfo not defined.");
    }
    FtpReply reply = null;
    myLocalFile = localFile.getAbsolutePath();
    myFileTransferListener = listener;
    // Make connection
    myFtpClient = new FtpClient();
    try {
      String address = myFtpTransferInfo.getServerAddress();
      int port = DEFAULT_PORT;
      if (address.indexOf(":") > 0) {
        port = Integer.valueOf(
               address.substring(address.indexOf(":") + 1)).intValue();
        address = address.substring(0, address.indexOf(":"));
      }
      myFtpClient.connect(address, port);
    } catch (FtpException e) {
      throw new FileTransferException("Cannot connect to server: ", e);
    }
    // Login to server
    try {
      myFtpClient.login(myFtpTransferInfo.getUserName(),
         new String(myFtpTransferInfo.getPassword()));
    } catch (FtpException e) {
      disconnectQuietly();
      throw new FileTransferException("Invalid username or password.", e);
    }
    myFileTransferListener.fileTransferStarted(
               myFtpTransferInfo.getFileId(), localFile.length());
    try {
      myFtpClient.setTransferType("I");
      reply = myFtpClient.getFile(
               myFtpTransferInfo.getFileId(), localFile.getAbsolutePath());
      myLogger.debug("Get file replied " + reply);
    } catch (FtpException e) {
      disconnectQuietly();
      throw new FileTransferException("Failed to get file", e);
    }
    try {
      // The disconnect error is ignored so that the reply decides the outcome.
      myFtpClient.disconnect();
    } catch (FtpException e) {
    }
    if ((reply != null) && reply.getCode().equals(String.valueOf(226))) {
      myFileTransferListener.fileTransferSucceeded(myLocalFile);
      return localFile;
    } else if (reply == null) {
      throw new FileTransferException("No reply to get file.");
    } else {
      throw new FileTransferException(
        reply.getCode() + ": " + reply.getMessage());
    }
  }
}
