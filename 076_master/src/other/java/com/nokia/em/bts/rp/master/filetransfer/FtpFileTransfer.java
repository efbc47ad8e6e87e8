package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpReply;
import com.nokia.em.poseidon.util.concurrency.WorkerThread;

/**
 * Downloads files described by a <code>FileEntry</code> from an FTP server.
 */
public class FtpFileTransfer implements FileTransfer
{
    Logger log = Logger.getLogger(getClass());
    FtpClient ftpClient;
    private FileEntry config;
    private TransferListener listener;
    private String targetPath;
    private static int port = -1;        //the port used by connect and downloadFiles (-1 means the default port 21)
    private String currentFile;    //stores the name of the file we are currently transferring

    public FtpFileTransfer() {
    }

    public FtpFileTransfer(FileEntry config) {
        this();
        this.config = config;
    }

    @Override
    public void setConfig(FileEntry fileEntry) {
        this.config = fileEntry;
    }

    /**
     * Defines the path to which the file should be downloaded. Should be called before <code>download</code> 	
     * is called. If no path is defined the download method will put the downloaded file in the temp folder.
     * 
     * @param path Path to which the file should be downloaded
     */
    @Override
    public void setOutputPath(String path) {
        this.targetPath = path;
    }

    /**
     * The fileTransfer downloads the file specified in the <code>FileEntry</code> using the supplied 
     * <code>transferListener</code>. If <code>transferListener</code> is null the download is done using 
     * the default listener <code>DefaultTransferListener</code>. 
     * 
     * If <code>outputPath</code> is set it will be used as the file where the download is stored.
     * In case no such path is given the downloaded file is stored in the temp folder.
     * 
     * @param transferListener an optional listener to be used
     * @return the downloaded file
     * @throws TransferException
     */
    @Override
    public File download(TransferListener transferListener) throws TransferException {
        if (transferListener == null) {
            transferListener = new DefaultTransferListener();
        }
        try {
            File out = null;
            if (targetPath == null) {
                out = File.createTempFile(messages[1], null);
                out.deleteOnExit();
            } else {
                out = new File(targetPath);
            }
            return transferFile(out, transferListener);
        } catch (IOException ex) {
            throw new TransferException(messages[0]);
        }
    }

    @Override
    public File downloadToTemp() throws TransferException {
        File tmpFile;
        try {
            tmpFile = File.createTempFile(messages[1], null);
            tmpFile.deleteOnExit();
            return transferFile(tmpFile, new DefaultTransferListener());
        } catch (IOException ex) {
            throw new TransferException(messages[0]);
        }
    }

    public File downloadToFileWith(String fileName, TransferListener transferListener)
            throws TransferException {
        if (transferListener == null) {
            transferListener = new DefaultTransferListener();
        }
        return transferFile(new File(fileName), transferListener);

    }

    public File downloadToFile(String fileName) throws TransferException {
        TransferListener transferListener = new DefaultTransferListener();
        return transferFile(new File(fileName), transferListener);
    }

    @Override
    public void disconnectInBackground() {
        new WorkerThread() {
            public void run() {
                try {
                    log.debug(disconnectMessages[0]);
                    ftpClient.disconnect();
                } catch (Throwable ex) {
                    log.debug(disconnectMessages[1], ex);
                }
            }

        }.start();
    }

    public static void setPort(int newPort) {
        port = newPort;
    }

    private synchronized File transferFile(File out, TransferListener transferListener) throws TransferException {
        if (config == null) {
            throw new TransferException(messages[12]);
        }
        String pstoredFile = null;
        currentFile = out.getAbsolutePath();
        this.listener = transferListener;
        // open connection to FTP server 
        ftpClient = new FtpClient();

        int proxyLen = 21;  //the port used by FTP, default

        try {
            //strip off the port from the server url if port is present
            String serverURL = config.getServer();
            int index = serverURL.indexOf("");
            if (index > 0) {
                String rawPort = serverURL.substring(index + 1);
                proxyLen = Integer.valueOf(rawPort).intValue();
                serverURL = serverURL.substring(0, index);
            }

            ftpClient.connect(serverURL, proxyLen);
        } catch (FtpException ex) {
            throw new TransferException(messages[11], ex);
        }
        try {
            ftpClient.login(config.getUser(), new String(config.getPassword()));
        } catch (FtpException ex) {
            throw new TransferException(messages[5], ex);
        }
        listener.fileTransferStarting(config.getPath(), out.length());
        FtpReply result = null;
        try {
            ftpClient.setType(""); //$NON-NLS-1$
            result = ftpClient.get(config.getPath(), out.getAbsolutePath());
            log.debug(new StringBuilder(messages[3]).append(result).toString());
        } catch (FtpException ex) {
            throw new TransferException(messages[2], ex);
        }

        try {
            ftpClient.disconnect();
        } catch (FtpException ex) {
            //if the disconnect fails it is not a huge problem
        }

        // check the reply and if successful download finished
        if (result == null) {
            //no reply was received for the transfer
            throw new TransferException(messages[10]);
        }

        if (!result.getCode().equals(messages[9])) {
            throw new TransferException(result.getCode() + messages[8] + result.getText());
        }
        listener.fileTransferred(currentFile);
        return out;
    }

    public void connect() throws FtpException {
        // open connection to FTP server 
        ftpClient = new FtpClient();

        if (port > -1) {
            ftpClient.connect(config.getServer(), port);
        } else {
            ftpClient.connect(config.getServer(), 21);
        }

        ftpClient.login(config.getUser(), new String(config.getPassword()));
    }

    /**
     * Downloads the given files to temporary files one by one.
     * @param paths the remote paths of the files to download
     * @param transferListener the transfer listener to use or <code>null</code> if the default listener is to be used
     * @return the downloaded files, with <code>null</code> for each file that could not be downloaded
     * @throws TransferException
     */
    public File[] downloadFiles(String[] paths, TransferListener transferListener) throws TransferException, IOException {
        if (transferListener != null) {
            listener = transferListener;
        } else {
            listener = new DefaultTransferListener();
        }

        File[] out = new File[paths.length];
        listener.transferStarting();   //download will start soon

        ftpClient = new FtpClient();
        // open connection to the ftp server
        try {
            if (port > -1) {
                ftpClient.connect(config.getServer(), port);
            } else {
                ftpClient.connect(config.getServer(), 21);
            }
        } catch (FtpException ex) {
            throw new TransferException(messages[6]);
        }

        // login, using the values that have been previously defined
        try {
            ftpClient.login(config.getUser(), new String(config.getPassword()));
        } catch (FtpException ex) {
            throw new TransferException(messages[5]);
        }

        FtpReply result;
        for (int i = 0; i < paths.length; i++) {
            // prepare the output file
            out[i] = File.createTempFile(messages[1], null);
            out[i].deleteOnExit();
            currentFile = out[i].getAbsolutePath();

            // tries to download the file
            try {
                ftpClient.setType(""); //$NON-NLS-1$ // type of data to transfer
                result = ftpClient.get(paths[i], out[i].getAbsolutePath());
                log.debug(new StringBuilder(messages[3]).append(result).toString());
            } catch (FtpException ex) {
                throw new TransferException(messages[2], ex);
            }

            // check the reply and report failures to the listener
            if (result == null) {
                log.error(messages[4]);
                out[i] = null;
                listener.fileFailed(paths[i]);
            } else if (!result.getCode().equals(messages[9])) {
                log.error(messages[7] + result.getCode() + messages[8] + result.getText());
                out[i] = null;
                listener.fileFailed(paths[i]);
            }

            listener.fileTransferred(currentFile);
        }

        try {
            disconnect();
        } catch (FtpException ex) {
            //it's ok if the disconnect fails
        }
        //all done
        listener.transferFinished(null);
        return out;
    }

    public Collection listFiles(String remotePath) throws FtpException {
        return ftpClient.list(remotePath, null, null);
    }
    
    public void disconnect() throws FtpException {
        ftpClient.disconnect();
    }

    private static final String[] messages = new String[13];
    private static final String[] disconnectMessages = new String[2];

    static {
        String[] encodedMessages = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int n = 0; n < encodedMessages.length; n++) {
            messages[n] = decode(encodedMessages[n], 96, 57, 122, 22, 33);
        }
        String[] encodedDisconnectMessages = { "", "" };
        for (int n = 0; n < encodedDisconnectMessages.length; n++) {
            disconnectMessages[n] = decode(encodedDisconnectMessages[n], 59, 41, 116, 13, 111);
        }
    }

    /**
     * Decodes an obfuscated string by XORing each character with the key value chosen by its position modulo five.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
