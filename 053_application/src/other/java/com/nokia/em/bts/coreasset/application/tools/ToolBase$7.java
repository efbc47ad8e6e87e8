/*
 * Acts as a timeout for an FTP file thread. When the timer fires, it logs the FTM address through
 * AppLog, sets ToolBase.ftpTimedOut, disconnects the FTP client, then wakes one thread waiting on
 * the FTPFileThread's monitor. An FTPFileThread such as ToolBase$6 notifies on that same object
 * when its work finishes, so either the finished operation or this timeout releases the waiter.
 * Two log fragments are built once, at class load.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;

import java.util.TimerTask;

import org.apache.log4j.Logger;

class ToolBase$7
extends TimerTask {
    final ToolBase toolBase;
    private final String ftmAddress;
    private final FtpClient ftpClient;
    private final ToolBase.FTPFileThread thread;
    private static final String[] lookupStrings;

    static {
        // Decodes the XOR-encoded string constants one after another.
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        // step starts at -1, so the default case fills index 0 first. Case 0 then fills index 1,
        // publishes the array and ends the loop.
        decode : while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            do {
                int key;
                // Each character is XORed with one of five keys chosen by position modulo 5.
                switch (position % 5) {
                    case 0: {
                        key = 8;
                        break;
                    }
                    case 1: {
                        key = 46;
                        break;
                    }
                    case 2: {
                        key = 15;
                        break;
                    }
                    case 3: {
                        key = 78;
                        break;
                    }
                    default: {
                        key = 3;
                    }
                }
                chars[position] = (char)(chars[position] ^ key);
                ++position;
            } while (position < length);
            String decoded = new String(chars).intern();
            switch (step) {
                case 0: {
                    target[index] = decoded;
                    lookupStrings = strings;
                    break decode;
                }
                default: {
                    target[index] = decoded;
                    target = strings;
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue decode;
                }
            }
        }
    }

    ToolBase$7(ToolBase toolBase, String ftmAddress, FtpClient ftpClient, ToolBase.FTPFileThread thread) {
        super();
        this.toolBase = toolBase;
        this.ftmAddress = ftmAddress;
        this.ftpClient = ftpClient;
        this.thread = thread;
    }

    @Override
    public void run() {
        try {
            AppLog.log(lookupStrings[1] + this.ftmAddress);
            // The flag is set before the disconnect, so code that checks it after the client drops
            // sees true.
            this.toolBase.ftpTimedOut = true;
            this.ftpClient.disconnect();
        }
        catch (FtpException e) {
            // The exception is only logged; run carries on to the notify.
            Logger.getLogger(this.getClass()).error(lookupStrings[0] + e);
        }
        // This block is outside the try, so the waiting thread is woken even when disconnect
        // throws FtpException.
        synchronized (this.thread) {
            this.thread.notify();
            return;
        }
    }
}
