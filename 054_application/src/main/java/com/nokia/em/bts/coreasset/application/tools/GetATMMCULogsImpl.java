/*
 * Repeatedly saves and downloads logs from a fixed list of addresses and never returns. Each pass
 * opens a telnet session per address, sends four commands and waits for a reply to each, then
 * downloads a fixed set of files over FTP under numbered local names. sendMessage and
 * messageReceived share telnetResponse and this object's monitor: the sender waits on it, and the
 * telnet listener stores the reply and notifies. Passes are spaced interval seconds apart,
 * measured from the start of each pass.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.application.telnet.OperationTelnetClient;
import com.nokia.em.bts.coreasset.application.telnet.OperationTelnetClientImpl;
import com.nokia.em.bts.coreasset.application.telnet.OperationTelnetListener;
import com.nokia.em.bts.coreasset.application.telnet.TelnetException;
import com.nokia.em.poseidon.comm.ftp.FtpClient;

import java.io.File;
import java.util.Date;

public class GetATMMCULogsImpl extends Tool implements GetATMMCULogs, OperationTelnetListener {

    private String toolName = "Get ATM&MCU Logs Tool";
    private String versioInfo = " version 1.2";
    private String telnetResponse = "";
    private OperationTelnetClient telnet = null;

    private String[] ips =
    {
        "192.168.255.7",
        "192.168.255.8",
        "192.168.255.9",
        "192.168.255.10",
        "192.168.255.11",
        "192.168.255.12"
    };

    private String[] filenames =
    {
        "Hostlog.txt",
        "ATMhost.log",
        "log.txt",
        "mcu1log.txt",
        "mcu2log.txt",
        "mcu3log.txt",
        "ATMmcu1.log",
        "ATMmcu2.log",
        "ATMmcu3.log"
    };

    public GetATMMCULogsImpl(String logFileName) {
        super(logFileName);
    }

    @Override
    public void getATMMCULogs(String user, String pass, int interval) {
        logWriter = new LogWriter(errorLogPath, true, logPath, true);
        logWriter.setErrorBufferText(System.getProperty("line.separator") + toolName
                                     + ", errors occurred, " + new Date());
        logWriter.logInfo(toolName + versioInfo);
        /* Because it's a loop, connection by connection logging instead of
           the usual collected and printed at the end of the tool execution */
        while (true) {
            long start = System.currentTimeMillis();
            for (int i = 0; i < ips.length; i++) {
            	String ip = ips[i];
                try {
                    telnet = new OperationTelnetClientImpl();
                    telnet.addTelnetListener(this);
                    logWriter.logInfo("Connecting to " + ip + "...");
                    // A TelnetException from opening or from a timed-out command is logged as no
                    // connection, and any other failure as an error; either way the loop moves on
                    // to the next address.
                    telnet.open(ips[i]);
                    logWriter.logInfo("Connected to " + ip);
                    try {
                        sendMessage("savelog");
                        sendMessage("mcusavelog 1");
                        sendMessage("mcusavelog 2");
                        sendMessage("mcusavelog 3");
                    } finally {
                        // The session is closed even when a command times out, before any FTP
                        // transfer starts.
                        telnet.close();
                    }
                    logWriter.logInfo("Getting log files from " + ip + "...");
                    FtpClient ftpClient = new FtpClient();
                    ftpClient.connect(ip, 21);
                    try {
                    ftpClient.login(user, pass);
                    for (int j = 0; j < filenames.length; j++) {
                    	try {
                    		// Local names carry WAM plus the address's position plus one, and the
                    		// first free two-digit number; e.g. for the first address and
                    		// Hostlog.txt, if WAM1_Hostlog_01.txt exists it saves
                    		// WAM1_Hostlog_02.txt. From 10 on, no leading zero is added.
                    		String s = "WAM" + (i + 1) + "_" + filenames[j];
                    		String suffix = s.substring(s.indexOf("."));
                            s = s.substring(0, s.indexOf("."));
                    		int index = 1;
                    		while (new File(s + "_" + (index < 10 ? "0":"") + index + suffix).exists()) {
                    			index++;
                    		}
                    		s += "_" + ((index < 10 ? "0":"") + index) + suffix;
                    		// Errors for a single file are swallowed so one failed download
                    		// doesn't stop the others.
                    		ftpClient.getFile(filenames[j], s);
                    	} catch (Exception e) {}
                    }
                    } finally {
                        ftpClient.disconnect();
                    }
                    logWriter.logInfo("Log files got from " + ip);
                } catch (TelnetException te) {
                	logWriter.logInfo("No connection to " + ip);
                } catch (Exception e) {
                	logWriter.logError("Failed to get log files from " + ip);
                }
            }
            try {
            	// Sleeps for the rest of the interval: e.g. interval 300 and a 40 s pass give
            	// 260000 ms. If the pass ran longer, the negative value makes sleep throw, which
            	// is ignored, so the next pass starts at once.
            	Thread.sleep(interval*1000-System.currentTimeMillis()+start);
            } catch (Exception e) {}
        }
    }

    private void sendMessage(String command) throws TelnetException, InterruptedException {
        // Cleared first so that an empty value after the wait means no reply arrived within 60 s.
        telnetResponse = "";
        telnet.send(command);
        //wait for response, max 60 seconds
        synchronized (this) {
            this.wait(60000);
        }
        //if there is no response throw exception
        if (telnetResponse.length() == 0) {
            throw new TelnetException("Response timed out");
        }
    }

    @Override
    public void messageReceived(String message) {
        // Stores the reply under the same lock sendMessage waits on, then wakes it.
        synchronized (this) {
            telnetResponse = message;
            this.notify();
        }
    }
}
