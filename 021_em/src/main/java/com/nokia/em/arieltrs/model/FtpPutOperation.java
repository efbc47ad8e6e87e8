package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.bts.trs.comm.VirtualCommand;
import com.nokia.em.bts.trs.model.FtpOperation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;

/**
 * FTP put operation.
 */
public class FtpPutOperation extends FtpOperation {

    /**
     * Constructor.
     * 
     * @param a_modelGroup
     * @param a_host
     * @param a_port
     * @param a_user
     * @param a_pwd
     * @param a_localPath
     * @param a_serverPath
     * @param a_operationText
     */
    public FtpPutOperation(ModelGroupImpl a_modelGroup, String a_host, int a_port, String a_user, 
            char[] a_pwd, String a_localPath, String a_serverPath, String a_operationText) {
        super(a_modelGroup, a_host, a_port, a_user, a_pwd, a_localPath, a_serverPath, a_operationText);
    }

    /**
     * @see com.nokia.em.bts.trs.model.FtpOperation#getVirtualCommand()
     */
    @Override
    protected VirtualCommand getVirtualCommand() {
        return new VirtualFtpPutCommand();
    }

    /**
     * Implements putting file to FTP server
     * 
     */
    protected class VirtualFtpPutCommand implements VirtualCommand {
        /** Error thrown */
        private Throwable myError;

        /**
         * @see com.nokia.em.bts.trs.comm.VirtualCommand#run(
         *      com.nokia.em.bts.trs.comm.StackProgressListener)
         */
        @Override
        public Object run(final StackProgressListener a_progList) {
            try {
                connectToServer();
                // Connects first, then uploads; any failure is kept instead of thrown, so callers
                // must check getError after run.
                myFtpClient.putFile(myLocalPath, myServerPath);
            } catch (final Throwable e) {
                // Throwable is caught so that errors as well as exceptions end up in getError
                // rather than escaping the command.
                myError = e;
            }

            // The result is always null; success or failure is told only through getError.
            return null; // we have nothing to send back
        }

        /**
         * @see com.nokia.em.bts.trs.comm.VirtualCommand#cancel()
         * 
         */
        @Override
        public boolean cancel() {
            boolean result = true;

            try {
                // Cancel reports false whenever abort throws, including when no client has been
                // connected yet.
                myFtpClient.abort();
            } catch (Throwable e) {
                result = false;
            }

            return result;
        }

        /**
         * @see com.nokia.em.bts.trs.comm.VirtualCommand#getError()
         */
        @Override
        public Throwable getError() {
            return myError;
        }
    }

}
