/*
 * Runs one FTP file operation on its own thread. It passes the captured client, address, file type
 * and path to ToolBase.access$11, stores the outcome with setResult and wakes one thread waiting
 * on this object.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.poseidon.comm.ftp.FtpClient;

class ToolBase$6
extends ToolBase.FTPFileThread {
    final ToolBase toolBase;
    private final FtpClient ftpClient;
    private final String ftmAddress;
    private final String fileType;
    private final String path;

    /**
     * outer is the enclosing instance the inner FTPFileThread superclass needs. run uses toolBase.
     */
    ToolBase$6(ToolBase outer, ToolBase toolBase, FtpClient ftpClient, String ftmAddress, String fileType, String path) {
        outer.super();
        this.toolBase = toolBase;
        this.ftpClient = ftpClient;
        this.ftmAddress = ftmAddress;
        this.fileType = fileType;
        this.path = path;
    }

    @Override
    public void run() {
        this.setResult(ToolBase.access$11(this.toolBase, this.ftpClient, this.ftmAddress, this.fileType, this.path));
        // setResult runs before notify, so a woken waiter can read the result.
        synchronized (this) {
            this.notify();
            return;
        }
    }
}
