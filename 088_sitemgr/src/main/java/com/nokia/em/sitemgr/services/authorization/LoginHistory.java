package com.nokia.em.sitemgr.services.authorization;

import java.util.Date;

/**
 * The last successful and the last failed login of a user to the site: when
 * and from which host.
 */
public class LoginHistory {

    private final String user;

    private final Date successDate;

    private final String successHost;

    private final Date failureDate;

    private final String failureHost;

    public LoginHistory(String user, Date successDate, String successHost, Date failureDate, String failureHost) {
        this.user = user;
        // Date is mutable, so it is copied on the way in and again on the way out; the history
        // cannot change after it is built. A null date stays null.
        this.successDate = successDate == null ? null : new Date(successDate.getTime());
        this.successHost = successHost;
        this.failureDate = failureDate == null ? null : new Date(failureDate.getTime());
        this.failureHost = failureHost;
    }

    public String getUser() {
        return user;
    }

    public Date getSuccessDate() {
        // A new copy on every call, so a caller that changes it does not affect the history.
        return successDate == null ? null : new Date(successDate.getTime());
    }

    public String getSuccessHost() {
        return successHost;
    }

    public Date getFailureDate() {
        return failureDate == null ? null : new Date(failureDate.getTime());
    }

    public String getFailureHost() {
        return failureHost;
    }
}
