/*
 * Downloads files from an FTP server described by a FileInfo (address, user name, password and
 * remote file name) into local files, and reports progress to a TransferListener. Each download
 * call creates a new FtpClient, stores it in the ftpClient field, connects, logs in, retrieves and
 * disconnects, so the field holds the latest session. listFiles, disconnect and disconnectAsync
 * act on that field, so connect or a download must have run first. A FileInfo must be supplied
 * through the constructor or setConfig before any connect or transfer.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpReply;
import com.nokia.em.poseidon.comm.http.AddressParser;

public class FileTransferClient implements TransferClient {

  FtpClient ftpClient;
  Logger log = Logger.getLogger (this.getClass ());
  private FileInfo config;
  private String localPath;
  private static final int defaultPort = 21;
  /**
   * Shared by every instance. When it is -1 or less, connect and downloadFiles use port 21.
   * transferToFile ignores it and takes the port from the configured address instead.
   */
  private static int customPort = -1;

  private TransferListener listener;
  /**
   * Absolute path of the local file being written, which is passed to fileTransferSucceeded.
   */
  private String currentFile;

  public FileTransferClient (FileInfo fi) {

    this ();
    this.config = fi;

  }

  public FileTransferClient () {
  }

  @Override
  public void setConfig (FileInfo fi) {
    this.config = fi;

  }

  @Override
  public void setLocalPath (String path) {
    this.localPath = path;

  }

  public File downloadFile (String fileName) throws FileTransferException {

    return transferToFile (new File (fileName), new DefaultTransferListener ());

  }

  @Override
  public File downloadToTemp (TransferListener listener) throws FileTransferException {

    // A null listener is replaced by a DefaultTransferListener. The target is localPath when one
    // is set, otherwise a new temp file deleted when the JVM exits. An IOException from creating
    // that file becomes a FileTransferException without its cause.
    if (listener == null) {
      listener = new DefaultTransferListener ();
    }
    try {
      File temp;
      if (this.localPath == null) {
        temp = File.createTempFile (strings[12], null);
        temp.deleteOnExit ();
      } else {
        temp = new File (this.localPath);
      }
      return transferToFile (temp, listener);
    } catch (IOException e) {
      throw new FileTransferException (strings[11]);
    }
  }

  @Override
  public File downloadToTemp () throws FileTransferException {
    // Always writes to a new temp file, even when localPath is set.
    try {
      File temp = File.createTempFile (strings[1], null);
      temp.deleteOnExit ();
      return transferToFile (temp, new DefaultTransferListener ());
    } catch (IOException e) {
      throw new FileTransferException (strings[0]);
    }

  }

  public File downloadFile (String fileName, TransferListener listener) throws FileTransferException {

    if (listener == null) {
      listener = new DefaultTransferListener ();
    }

    return transferToFile (new File (fileName), listener);
  }

  @Override
  public void disconnectAsync () {
    // Returns at once, and errors during the disconnect are only logged by DisconnectThread.
    new DisconnectThread (this).start ();
  }

  private static final String[] strings;
  static {
    String[] decStrings = new String[21];
    for (int i = 0; i < decStrings.length; i++) {
      char[] data = "".toCharArray ();
      int x = 0;
      do {
        char c = data[x];
        switch (x % 5) {
          case 0: c ^= 80; break;
          case 1: c ^= 49; break;
          case 2: c ^= 106; break;
          case 3: c ^= 127; break;
          default: c ^= 15; break;
        }
        data[x] = c;
        x++;
      } while (x < data.length);
      decStrings[i] = new String (data).intern ();
    }
    strings = decStrings;
  }

  public void connect () throws FtpException {
    // Opens a session without downloading anything, which is what listFiles needs. The port is
    // customPort when it is 0 or more, otherwise 21, and a connect failure is rethrown unchanged.
    try {
      ftpClient = new FtpClient ();
      if (customPort > -1) {
        ftpClient.connect (config.getAddress (), customPort);
      } else {
        ftpClient.connect (config.getAddress (), defaultPort);
      }
    } catch (FtpException e) {
      throw e;
    }
    ftpClient.login (config.getUserName (), new String (config.getPassword ()));

  }

  public Collection listFiles (String path) throws FtpException {

    return ftpClient.list (path, null, null);
  }

  public File[] downloadFiles (String[] fileList, TransferListener tl) throws FileTransferException, IOException {

    // Downloads every name in fileList over one session, each into its own temp file. The returned
    // array lines up with fileList. An FtpException aborts the whole batch.
    if (tl != null) {
      listener = tl;
    } else {
      listener = new DefaultTransferListener ();
    }

    File[] tmpFiles = new File[fileList.length];
    listener.transferStarted ();

    ftpClient = new FtpClient ();
    try {
      if (customPort > -1) {
        ftpClient.connect (config.getAddress (), customPort);
      } else {
        ftpClient.connect (config.getAddress (), defaultPort);
      }
    } catch (FtpException e) {
      throw new FileTransferException (strings[2]);
    }
    try {
      ftpClient.login (config.getUserName (), new String (config.getPassword ()));
    } catch (FtpException e) {
      throw new FileTransferException (strings[7]);
    }

    for (int i = 0; i < fileList.length; i++) {

      tmpFiles[i] = File.createTempFile (strings[8], null);
      tmpFiles[i].deleteOnExit ();
      this.currentFile = tmpFiles[i].getAbsolutePath ();

      FtpReply resp = null;
      try {
        ftpClient.changeDirectory (""); //$NON-NLS-1$
        resp = ftpClient.retrieveFile (fileList[i], tmpFiles[i].getAbsolutePath ());
        log.debug (strings[4] + resp);
      } catch (FtpException e) {
        throw new FileTransferException (strings[6], e);
      }

      // A null reply or an unexpected reply code leaves null in this slot of the result and
      // reports the remote name through fileTransferFailed.
      if (resp == null) {
        log.error (strings[9]);
        tmpFiles[i] = null;
        listener.fileTransferFailed (fileList[i]);
      } else if (!resp.getCode ().equals (strings[3])) {
        log.error (strings[10] + resp.getCode () + strings[5] + resp.getText ());

        tmpFiles[i] = null;
        listener.fileTransferFailed (fileList[i]);
      }

      // Reports the local temp file path, unlike fileTransferFailed, which receives the remote
      // name.
      listener.fileTransferSucceeded (this.currentFile);
    }

    try {
      this.disconnect ();
    } catch (FtpException e) {
      // Disconnect errors are ignored
    }

    listener.transferFinished (null);
 
    return tmpFiles;
  }

  public void disconnect () throws FtpException {
    ftpClient.disconnect ();

  }

  /**
   * @param port
   *          the port to set
   */
  public static void setCustomPort (int port) {
    FileTransferClient.customPort = port;
  }

  /**
   * Synchronized, so concurrent downloads on one instance cannot replace the shared ftpClient,
   * currentFile and listener fields while a transfer is running. Host and port are parsed from the
   * configured address, with defaultPort passed as the fallback port.
   */
  private synchronized File transferToFile (File targetFile, TransferListener listener) throws FileTransferException { 

    if (config == null) { 
      throw new FileTransferException (strings[16]); 
    } 

    FtpReply resp = null; 
    this.currentFile = targetFile.getAbsolutePath (); 
    this.listener = listener; 

    ftpClient = new FtpClient (); 
    try { 
      String addr = config.getAddress (); 
      int port = AddressParser.getPort (addr, defaultPort); 
      String host = AddressParser.getHost (addr); 
      ftpClient.connect (host, port); 
    } catch (FtpException e) { 
      throw new FileTransferException (strings[18], e); 
    } 
    try { 
      ftpClient.login (config.getUserName (), new String (config.getPassword ())); 
    } catch (FtpException e) { 
      throw new FileTransferException (strings[17], e); 
    } 

    // targetFile.length() is the size of the local file before retrieval, so it is 0 for a freshly
    // created temp file.
    this.listener.fileTransferStarted (config.getFileName (), targetFile.length ()); 
    try { 
      ftpClient.changeDirectory (""); //$NON-NLS-1$ 
      resp = ftpClient.retrieveFile (config.getFileName (), targetFile.getAbsolutePath ()); 
      log.debug (strings[13] + resp); 
    } catch (FtpException e) { 
      // Carries the server's reply code into the exception as an int.
      throw new FileTransferException (strings[14], e, Integer.parseInt (e.getReplyCode ())); 
    } 

    // The session is closed before the reply is checked, so it closes even when the reply reports
    // a failure. Errors from the disconnect are ignored.
    try { 
      ftpClient.disconnect (); 
    } catch (FtpException e) { 
    } 

    if (resp == null) { 
      throw new FileTransferException (strings[15]); 
    } 
    // Only one expected reply code counts as success. Any other code becomes an exception whose
    // message holds both the code and the server's text.
    if (!resp.getCode ().equals (strings[20])) { 
      throw new FileTransferException (resp.getCode () + strings[19] + resp.getText ()); 
    } 
    
    this.listener.fileTransferSucceeded (this.currentFile); 

    return targetFile; 
  } 

}
