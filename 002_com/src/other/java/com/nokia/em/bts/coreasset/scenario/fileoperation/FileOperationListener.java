/*
 * Callbacks for per-file start, success and failure, and for the end or failure of a whole file
 * set. The int constants are codes: filesetTransferFailed receives a failure cause, and the
 * three-argument fileTransferSucceeded carries a status alongside the two names.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface FileOperationListener {
    public static final int CAUSE_FILESET_OK = 0x24;
    public static final int CAUSE_CONNECTION_LOST = 0x57;
    public static final int CAUSE_INTERRUPTED = 0x55;
    public static final int CAUSE_TIMEOUT = 0x42;
    public static final int CAUSE_REJECTED = 0x44;
    public static final int CAUSE_RETRY = 0x1b;
    public static final int CAUSE_SEND_FAILED = 0x25;
    public static final int CAUSE_NO_RESPONSE = 0x1c;

    void fileTransferStarted(final String p0);

    void fileTransferSucceeded(final String p0, final String p1);

    void fileTransferFailed(final String p0);

    void filesetTransferFinished();

    void filesetTransferFailed(final int p0);

    void fileTransferSucceeded(final String p0, final String p1, final int p2);
}
