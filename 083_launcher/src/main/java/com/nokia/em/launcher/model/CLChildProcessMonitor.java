package com.nokia.em.launcher.model;

import org.apache.log4j.Logger;

/**
 * This class monitors a child process and reports in a case
 * that the child process exited unexpectedly.
 */
public class CLChildProcessMonitor {

    /**
     * Child process being watched. It is only read by the monitor thread, which blocks in
     * waitFor() until the process exits.
     */
    private Process myProcess;

    /**
     * CL model reporting that the child exited unexpectedly.
     */
    private CLModelListener myModelListener;

    /**
     * Flag, true if the child process exited legally. 
     */
    private boolean myLegalExit;
    
    /**
     * Flag true if child process is still running.
     */
    private volatile boolean myRunning = false;
    
    /**
     * Logger for this class.
     */
    private Logger myLogger;
    
    /**
     * Monitoring does not begin until startMonitoring() is called. A null listener means no
     * unexpected-exit report is ever sent.
     */
    public CLChildProcessMonitor(Process process, CLModelListener modelListener) {
        myProcess = process;
        myModelListener = modelListener;
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Checks whether the child process is running or not.
     * @return Return true if child process is running.
     */
    public boolean isChildProcessRunning() {
        return myRunning;
    }
    
    /**
     * Setter for myLegalExit.
     * @param legalExit Flag, true if the child process exited legally. 
     */
    public void setLegalExit(boolean legalExit) {
        myLegalExit = legalExit;
    }

    /**
     * Stops monitoring. Nulls the myModelListener.
     */
    public void stopMonitoring() {
        myModelListener = null;
    }

    /**
     * Starts monitoring the process. Sets myLegalExit flag to false.
     */
    public void startMonitoring() {
        // The flag is reset before the thread starts. A setLegalExit(true) made before this call
        // is therefore lost.
        myLegalExit = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis(); 
                    // This is set on the monitor thread, not the caller's. isChildProcessRunning()
                    // can report false for a short time after startMonitoring() returns.
                    myRunning = true;
                    
                    // Wait until the child process exits
                    myProcess.waitFor();

                    myRunning = false;
                    myLogger.debug("Waiting time: " + (System.currentTimeMillis() - startTime));

                    // Short delay before checking the exit flag.
                    Thread.sleep(500);

                    // This is read after the 500 ms sleep, so a setLegalExit(true) made just after
                    // the exit still suppresses the report. The field is not volatile, so the read
                    // is not guaranteed to see that write.
                    if (!myLegalExit) {
                        // stopMonitoring() nulls the listener, so a stop before this point
                        // silences the report.
                        if (myModelListener != null) {
                            myModelListener.notifyChildExitedUnexpectedly();
                        }
                    }

                } catch (Exception exception) {
                    // Interruption of waitFor() or sleep() lands here, and so does any exception
                    // from the listener. Either way nothing is reported.
                    myLogger.error("Waiting for the childprocess iterrupted", exception);
                }
            } 
        }).start();
    }
}
