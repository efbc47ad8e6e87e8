/*
 * Downloads files from an FTP server described by a FileEntry and reports progress to a
 * TransferListener. The single-file methods (downloadFile, download, downloadToTempFile,
 * downloadFileWithListener) each choose a destination file and listener and hand them to
 * transferFile, which opens a new client, logs in, retrieves the entry's remote path and closes
 * the connection. downloadFiles fetches several paths over one login into temp files, while
 * connect, listFiles and disconnect let a caller drive a session step by step. The client, current
 * file and listener are instance fields that each call overwrites, and the port set by setPort is
 * static, shared by every instance.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.ftp.FtpException;

/**
 * Class implementing common functions needed for file transfer using FTP protocol.
 * 
 */
public class FtpFileTransfer implements FileTransferService
{

     /**
      * Messages and file name prefixes, kept XOR-encoded and decoded when the class is loaded.
      */
     private static final String[] TEXTS = {
          decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
          decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
          decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
     };

     /**
      * Replaced by a new client on each connect, downloadFiles and transferFile call; disconnect
      * and DisconnectTask act on whichever client was stored last.
      */
     com.nokia.em.poseidon.comm.ftp.FtpClient ftpClient;

     private String currentFile;

     private TransferListener listener;

     private String filePath;

     /**
      * Static, so one setPort call affects every instance; at -1 connect and downloadFiles use
      * port 21. transferFile does not read it and takes the port from the host string instead.
      */
     private static int port = -1;

     Logger logger = Logger.getLogger(getClass());

     /**
      * FTP transfer entry settings
      */
     private FileEntry settings;

     public FtpFileTransfer()
     {
     }

     public FtpFileTransfer(FileEntry fileEntrySettings)
     {
          settings = fileEntrySettings;
     }

     private static String decode(String encoded)
     {
          // Same scheme as DisconnectTask's decoder with its own five keys, chosen by character
          // index mod 5.
          char[] chars = encoded.toCharArray();
          for(int i = 0; i < chars.length; i++)
          {
               int key;
               switch(i % 5)
               {
                    case 0:
                         key = 127;
                         break;
                    case 1:
                         key = 37;
                         break;
                    case 2:
                         key = 107;
                         break;
                    case 3:
                         key = 84;
                         break;
                    default:
                         key = 116;
                         break;
               }
               chars[i] = (char)(chars[i] ^ key);
          }
          return new String(chars).intern();
     }

     @Override
     public void setSettings(FileEntry fileEntry)
     {
          this.settings = fileEntry;
     }

     @Override
     public void setFilePath(String filePath)
     {
          this.filePath = filePath;
     }

     public File downloadFile(String toDestination) throws FileTransferException
     {
          return transferFile(new File(toDestination), new DefaultTransferListener());
     }

     @Override
     public File download(TransferListener listener) throws FileTransferException
     {

          // A null listener is replaced by a default one, so transferFile never receives null.
          if(listener == null)
          {
               listener = new DefaultTransferListener();
          }

          File newFile;
          try
          {
               // Without a file path the download goes to a temp file that is deleted when the JVM
               // exits; otherwise the file at filePath is the destination.
               if(filePath == null)
               {
                    newFile = File.createTempFile(TEXTS[1], null);
                    newFile.deleteOnExit();
               }
               else
               {
                    newFile = new File(filePath);
               }
               return transferFile(newFile, listener);
          }
          catch(IOException ex)
          {
               // Only createTempFile throws IOException in this block; failures inside
               // transferFile pass through as FileTransferException.
               throw new FileTransferException(TEXTS[0]);
          }

     }

     @Override
     public File downloadToTempFile() throws FileTransferException
     {
          try
          {
               // The temp file is deleted when the JVM exits, so callers must read or copy it
               // before then.
               File newFile = File.createTempFile(TEXTS[19], null);
               newFile.deleteOnExit();
               return transferFile(newFile, new DefaultTransferListener());
          }
          catch(IOException ex)
          {
               throw new FileTransferException(TEXTS[20]);
          }
     }

     public File downloadFileWithListener(String fileEntrySettings, TransferListener listen) throws FileTransferException
     {
          if(listen == null)
          {
               listen = new DefaultTransferListener();
          }
          // The first argument is used as the destination path, not as settings.
          return transferFile(new File(fileEntrySettings), listen);
     }

     @Override
     public void disconnectAsync()
     {
          // Returns at once; the close runs on a DisconnectTask thread, so ftpClient must already
          // be set by connect or a download.
          new DisconnectTask(this).start();
     }

     /**
      * Connects to the FTP server.
      */
     public void connect() throws FtpException
     {
          // Needs settings from the constructor or setSettings; a port above -1 from setPort wins,
          // otherwise 21 is used, so after setPort(2121) this connects on 2121.
          ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();
          if(port > -1)
          {
               ftpClient.connect(settings.getHost(), port);
          }
          else
          {
               ftpClient.connect(settings.getHost(), 21);
          }
          ftpClient.login(settings.getUserName(), new String(settings.getPassword()));
     }

     /**
      * Lists the files in a server directory.
      * 
      * @param remoteDirectory
      *        the directory to be listed
      */
     public Collection listFiles(String remoteDirectory) throws FtpException
     {
          // Uses the stored client, so connect must be called first.
          Collection collection = ftpClient.list(remoteDirectory, null, null);
          return collection;
     }

     /**
      * Downloads a set of files to temporary files, one after another.
      * 
      * @param remotePaths
      *        the paths of the files on the server
      * @param listen
      *        the transfer listener, or null for a default one
      * @return outputFile
      *         the downloaded files; an entry is null where its transfer failed
      */

     public File[] downloadFiles(String[] remotePaths, TransferListener listen) throws FileTransferException,
          IOException
     {
          int count;
          File[] outputFile;
          if(listen != null)
          {
               // Kept in the field so later calls in the loop report to the same listener.
               listener = listen;
          }
          else
          {
               listener = new DefaultTransferListener();
          }

          outputFile = new File[remotePaths.length];
          listener.transfersStarted();

          ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();
          try
          {
               if(port > -1)
               {
                    ftpClient.connect(settings.getHost(), port);
               }
               else
               {
                    ftpClient.connect(settings.getHost(), 21);
               }

          }
          catch(FtpException e)
          {
               throw new FileTransferException(TEXTS[7]);
          }
          try
          {
               ftpClient.login(settings.getUserName(), new String(settings.getPassword()));
          }
          catch(FtpException e)
          {
               throw new FileTransferException(TEXTS[3]);
          }
          for(count = 0; count < remotePaths.length; count++)
          {
               // Each remote path gets its own temp file, deleted on JVM exit; an IOException from
               // createTempFile propagates out of the method.
               outputFile[count] = File.createTempFile(TEXTS[5], null);
               outputFile[count].deleteOnExit();
               currentFile = outputFile[count].getAbsolutePath();

               com.nokia.em.poseidon.comm.ftp.FtpReply result = null;
               try
               {
                    ftpClient.prepareTransfer("");
                    result = ftpClient.retrieve(remotePaths[count], outputFile[count].getAbsolutePath());

                    logger.debug(TEXTS[10] + result);
               }
               catch(FtpException e)
               {
                    // A retrieve error aborts the whole batch, while a missing or unexpected reply
                    // below only sets that entry to null and moves on to the next path.
                    throw new FileTransferException(TEXTS[2], e);
               }

               if(result == null)
               {
                    logger.error(TEXTS[9]);
                    outputFile[count] = null;
                    listener.fileTransferFailed(remotePaths[count]);
               }

               else if(!result.getStatus().equals(TEXTS[8]))
               {
                    logger.error(TEXTS[6] + result.getStatus() + TEXTS[4] + result.getText());
                    outputFile[count] = null;
                    listener.fileTransferFailed(remotePaths[count]);
               }
               listener.fileTransferSucceeded(currentFile);
          }

          try
          {
               // Disconnect errors are ignored so the files already fetched are still returned.
               disconnect();
          }
          catch(FtpException e)
          {
          }

          listener.transfersFinished(null);
          return outputFile;
     }

     public void disconnect() throws FtpException
     {
          // Needs a client stored by connect or a download; before that ftpClient is null and this
          // throws NullPointerException.
          ftpClient.disconnect();
     }

     /**
      * Used for setting the default port of FTP socket.
      * 
      * @param p
      */
     public static void setPort(int p)
     {
          port = p;
     }

     /**
      * Function that performs the actual FTP transfer.
      * 
      * @param destinationFile
      *        file to download file to
      * @param listen
      *        transfer listener
      * 
      */
     private synchronized File transferFile(File destinationFile, TransferListener listen) throws FileTransferException
     {

          // Settings come from the constructor or setSettings; without them no connection is
          // opened.
          if(settings == null)
          {
               throw new FileTransferException(TEXTS[18]);
          }

          // synchronized on the instance, so two single-file downloads on one object run one after
          // the other rather than overwriting these shared fields mid-transfer.
          currentFile = destinationFile.getAbsolutePath();
          listener = listen;
          ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();
          try
          {
               String ipAndPort = settings.getHost();
               int port = 21;
               // When the separator appears after the first character, the text after it becomes
               // the port through Integer.valueOf, which throws NumberFormatException rather than
               // FileTransferException for non-numeric text; otherwise port 21 is used.
               if(ipAndPort.indexOf("") > 0)
               {
                    port = Integer.valueOf(ipAndPort.substring(ipAndPort.indexOf("") + 1));
                    ipAndPort = ipAndPort.substring(0, ipAndPort.indexOf(""));
               }

               ftpClient.connect(ipAndPort, port);
          }
          catch(FtpException e)
          {
               throw new FileTransferException(TEXTS[16], e);
          }
          try
          {
               ftpClient.login(settings.getUserName(), new String(settings.getPassword()));
          }
          catch(FtpException e)
          {
               throw new FileTransferException(TEXTS[13], e);
          }
          // destinationFile.length() is the size before the download: 0 for a new temp file or for
          // a path with no file yet.
          listener.fileTransferStarted(settings.getRemotePath(), destinationFile.length());

          com.nokia.em.poseidon.comm.ftp.FtpReply result = null;
          try
          {
               ftpClient.prepareTransfer("");
               result = ftpClient.retrieve(settings.getRemotePath(), destinationFile.getAbsolutePath());
               logger.debug(TEXTS[14] + result);
          }
          catch(FtpException e)
          {
               throw new FileTransferException(TEXTS[17], e);
          }
          
          // The connection is closed before the reply is checked, and a close failure is ignored,
          // so a good reply still returns the file.
          try
          {
               ftpClient.disconnect();
          }
          catch(FtpException e)
          {
          }

          if(result == null)
          {
               throw new FileTransferException(TEXTS[12]);
          }
          // A status other than the expected one becomes an exception carrying the status and
          // reply text; the file is returned only when they match.
          if(!result.getStatus().equals(TEXTS[11]))
          {
               throw new FileTransferException(result.getStatus() + TEXTS[15] + result.getText());
          }
          listener.fileTransferSucceeded(currentFile);
          return destinationFile;
     }
}
