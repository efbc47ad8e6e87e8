package com.nokia.em.bts.coreasset.application.tools;

public interface GetATMMCULogs {

    /**
     * @param user BTS username
     * @param pass BTS password
     * @param interval Number of seconds between saving the logs.
     */
    public void getATMMCULogs(String user, String pass, int interval);
}
