/*
 * Runs one login exchange with the BTS in the background and reports the result to a
 * LoginListener. execute sends a LoginRequest under a fresh scenario id and waits for the reply.
 * On an XmlConfigMessage it copies session, access and user data into the owning LoginManager;
 * message code 34 means success, which may be followed by a file-list fetch and always sets write
 * access. onFinish clears the shared in-progress flag that execute set.
 */
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.Config;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.ConfigMessageJ;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.XmlConfigMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Task for logging in to the BTS.
 */
class LoginTask extends BackgroundTask {

    /**
     * Package-visible so the task can read the owner's connection and logger and write its session
     * fields directly.
     */
    final LoginManager owner;
    private final LoginListener listener;
    private final String userName;
    private final char[] password;
    private final char[] newPassword;
    private final boolean readOnly;

    LoginTask(final LoginManager owner, final LoginListener listener, final String userName, final char[] password, final char[] newPassword, final boolean readOnly) {
        super();

        boolean flag = LoginManager.flag;

        this.owner = owner;
        this.listener = listener;
        this.userName = userName;
        this.password = password;
        this.newPassword = newPassword;
        this.readOnly = readOnly;

        if (flag) BaseMessage.flag = !BaseMessage.flag;
    }

    @Override
    protected Object execute() {

        boolean flag = LoginManager.flag;

        // When configuration skips login, the listener gets success at once, nothing is sent, and
        // loginInProgress is never set.
        if (Config.isLoginSkipped()) {
            owner.logger.debug(messages[4]);
            this.listener.onLoginSuccess();
            return true;
        }

        // Set before any network work and cleared only in onFinish.
        LoginManager.loginInProgress = true;
        int scenarioId = this.owner.connection.createScenario();

        LoginRequest loginRequest = new LoginRequest(scenarioId, this.userName, this.password, this.newPassword, this.readOnly);
        this.owner.connection.sendToBTS(loginRequest);

        // Blocks for up to 60000 ms (60 s); null comes back when nothing arrives in that time.
        BaseMessage response = this.owner.connection.receiveFromBTS(scenarioId, 60000L);
        Object object = null;
        // The scenario is deleted right after the receive, before the response is examined, so
        // every outcome below frees it.
        this.owner.connection.deleteScenario(scenarioId);

        if ((response instanceof XmlConfigMessage)) {
            XmlConfigMessage responseXcm = (XmlConfigMessage) response;
            this.owner.sessionInfo = responseXcm.getHeaderParams();
            // Access rights come from the message's timing parameters, and user info from its
            // power parameters.
            this.owner.accessRights = ((XmlConfigMessage) response).getTimingParams();
            this.owner.userInfo = ((XmlConfigMessage) response).getPowerParams();
            if (responseXcm.getMessageCode() == 34) {

                if (Config.isFileListRequired()) {
                    // The file-list request gets its own scenario and a 30000 ms wait; a reply of
                    // any other type leaves the file list as it was.
                    int scenarioId1 = this.owner.connection.createScenario();
                    this.owner.connection.sendToBTS(new FileListMessage(scenarioId1));
                    BaseMessage response1 = this.owner.connection.receiveFromBTS(scenarioId1, 30000L);
                    if ((response1 instanceof ConfigMessageJ)) {
                        this.owner.connection.getFileTransferFactory().setFileList(((ConfigMessageJ) response1).getFileList());
                    }
                }

                // Depends on accessRights having been stored above; write access is the opposite
                // of its read-only setting.
                this.owner.connection.setWriteAccess(!this.owner.accessRights.isReadOnly());
                this.listener.onLoginSuccess();
                if (!flag) return true;
            }
            // Any message code other than 34 is logged and passed on to the listener as the
            // failure reason.
            this.owner.logger.debug(messages[2] + responseXcm.getMessageCode());
            this.listener.onLoginFailure(responseXcm.getMessageCode());
            if (!flag) return true;
        }
        // An ErrorResponse gets its own callback, which carries no code.
        if ((response instanceof ErrorResponse)) {
            this.owner.logger.error(messages[1]);
            this.listener.onErrorResponse();
            if (!flag) return true;
        }
        if (response == null) {
            this.owner.logger.error(messages[3]);
            // No reply within the wait is reported with failure code 30, the same code used below
            // for a reply of an unexpected type.
            this.listener.onLoginFailure(30);
            if (!flag) return true;
        }
        // Any other message type is logged with its string form and reported as failure 30.
        this.owner.logger.error(messages[0] + response);
        this.listener.onLoginFailure(30);
        return true;
    }

    @Override
    protected void onFinish() {
        LoginManager.loginInProgress = false;
    }

    private static final String[] messages;
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        // decryption
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 108 : index % 5 == 1 ? 35 : index % 5 == 2 ? 88 : index % 5 == 3 ? 104 : 119));
                index++;
            } while (index < chars.length);
            decoded[i] = new String(chars).intern();
        }
        messages = decoded;
    }
}
