/*
 * Starts logins over a BtsConnection and keeps the session data that a finished login leaves
 * behind. Each login overload ends in the five-argument form, which starts a LoginTask on its own
 * and returns at once. That task writes sessionInfo, accessRights and userInfo straight into this
 * object and sets and clears the static loginInProgress flag, so the getters return null until a
 * reply has been handled.
 */
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AccessRights;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.HeaderParams;
import com.nokia.em.bts.rp.master.message.PowerParams;

import org.apache.log4j.Logger;

/**
 * This class implements LoginService.
 */
public class LoginManager implements LoginService {

    public static boolean flag;

    @Override
    public void close() {
        // After this, login must not be called again, because LoginTask reads owner.connection to
        // send and receive.
        connection = null;
    }

    public static boolean isLoginInProgress() {
        return loginInProgress;
    }

    BtsConnection connection;

    final Logger logger;
    /**
     * Static, so every LoginManager shares it: a login running on one manager shows as in progress
     * for all of them.
     */
    static boolean loginInProgress = false;

    HeaderParams sessionInfo;
    AccessRights accessRights;
    PowerParams userInfo;

    public LoginManager(BtsConnection connection) {
        boolean flag = LoginManager.flag;
        this.sessionInfo = null;
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        if (BaseMessage.flag) LoginManager.flag = !flag;
    }

    @Override
    public void login(LoginListener listener, String userName, char[] password) {
        this.login(listener, userName, password, null, false);
    }

    @Override
    public void login(LoginListener listener, String userName, char[] password, boolean readOnly) {
        this.login(listener, userName, password, null, readOnly);
    }

    @Override
    public void login(LoginListener listener, String userName, char[] password, char[] passwordSettings, boolean readOnly) {
        // passwordSettings is handed to the task as its new password. The outcome reaches the
        // caller only through the listener callbacks, not through this method.
        new LoginTask(this, listener, userName, password, passwordSettings, readOnly).start();
    }

    @Override
    public final HeaderParams getSessionInfo() {
        return this.sessionInfo;
    }

    @Override
    public AccessRights getAccessRights() {
        return this.accessRights;
    }

    @Override
    public PowerParams getUserInfo() {
        return this.userInfo;
    }
}
