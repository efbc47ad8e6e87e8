package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;
import java.util.Map;

/**
 * This class is used to hold the information of a logging category which is used for technical
 * logging.
 */
public class LoggingCategory {

    private String myCategory;
    private String myFetchingLevel;
    private Status myStatus;
    private String myMessageIdFilter;
    private String myHeavyLoadFilter;
    private String myTimeWindowSize;
    /**
     * Stays 0 unless the failure constructor is used, since setCause is private.
     */
    private int myCause;
    private Map<String, String> myBbTraceList;
    private List<String> myFetchingLevelIds;

    /**
     * Status of a logging category.
     */
    public enum Status {
        ACTIVE,
        INACTIVE, /* Status info not found */
        NOTFOUND;

        @Override
        public String toString() {
            // Lower-case form, e.g. "active", is what toString produces; valueOf still needs the
            // upper-case constant name.
            return super.toString().toLowerCase();
        }
    }

    public LoggingCategory(String category, Status status) {
        setCategory(category);
        setStatus(status);
    }

    public LoggingCategory() {

    }

    /**
     * Constructor for creation of Failure
     * 
     * @param category
     *            Logging category
     * @param cause
     *            Cause of failure
     */
    public LoggingCategory(String category, int cause) {
        setCategory(category);
        setCause(cause);
    }

    /**
     * Fully-parameterized constructor
     */
    public LoggingCategory(String category, Status status, String msgIdFilter,
            String heavyLoadFilter, String timeWindowSize) {
        setCategory(category);
        setStatus(status);
        setMessageIdFilter(msgIdFilter);
        setHeavyLoadFilter(heavyLoadFilter);
        setTimeWindowSize(timeWindowSize);
    }

    /**
     * Set the failure cause.
     * 
     * @param cause
     *            Failure cause.
     */
    private void setCause(int cause) {
        this.myCause = cause;
    }

    /**
     * Get the failure cause.
     * 
     * @return Failure cause.
     */
    public int getCause() {
        return this.myCause;
    }

    /**
     * Set the logging category.
     * 
     * @param category
     *            Logging category
     */
    public void setCategory(String category) {
        this.myCategory = category;
    }

    /**
     * Get the logging category.
     * 
     * @return Logging category
     */
    public String getCategory() {
        return this.myCategory;
    }

    /**
     * Set status of the logging category.
     * 
     * @param status
     *            Status of the logging category
     */
    public void setStatus(Status status) {
        this.myStatus = status;
    }

    /**
     * Get status of the logging category.
     * 
     * @return status of the logging category
     */
    public Status getStatus() {
        return this.myStatus;
    }

    /**
     * Set the message filter.
     * 
     */
    public void setMessageIdFilter(String msgIdFilter) {
        this.myMessageIdFilter = msgIdFilter;
    }

    /**
     * Get the message filter.
     * 
     * @return
     */
    public String getMessageIdFilter() {
        return this.myMessageIdFilter;
    }

    /**
     * Set the heavyLoadFilter
     * 
     * @param heavyLoadFilter
     */
    public void setHeavyLoadFilter(String heavyLoadFilter) {
        this.myHeavyLoadFilter = heavyLoadFilter;
    }

    /**
     * Get the heavyLoadFilter.
     * 
     * @return
     */
    public String getHeavyLoadFilter() {
        return this.myHeavyLoadFilter;
    }

    /**
     * Set the time window Size
     * 
     * @param timeWindowSize
     */
    public void setTimeWindowSize(String timeWindowSize) {
        this.myTimeWindowSize = timeWindowSize;
    }

    /**
     * Get the time window size.
     * 
     * @return
     */
    public String getTimeWindowSize() {
        return this.myTimeWindowSize;
    }

    public String getFetchingLevel() {
        return myFetchingLevel;
    }

    public void setFetchingLevel(String fetchingLevel) {
        this.myFetchingLevel = fetchingLevel;
    }

    public Map<String, String> getBbTraceList() {
        return myBbTraceList;
    }

    public void setBbTraceList(Map<String, String> bbTraceList) {
        this.myBbTraceList = bbTraceList;
    }

    public List<String> getFetchingLevelIds() {
        return myFetchingLevelIds;
    }

    public void setFetchingLevelIds(List<String> fetchingLevelIds) {
        this.myFetchingLevelIds = fetchingLevelIds;
    }

}
