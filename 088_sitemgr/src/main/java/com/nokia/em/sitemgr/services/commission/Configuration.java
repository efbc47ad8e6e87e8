package com.nokia.em.sitemgr.services.commission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds site commission configuration information.
 */
public class Configuration {
    /**
     * Contains strings used when building result output.
     */
    private static final String header = "";

    private final Map<String, CheckResult> entries;

    private int count;

    private boolean closed = false;

    /**
     * Constructs new configuration.
     */
    public Configuration() {
        entries = new HashMap<String, CheckResult>();
    }

    /**
     * Copies configuration and initializes entries.
     * 
     * @param configuration the configuration to be copied.
     */
    public Configuration(final Configuration configuration) {
        this();
        for (CheckResult entry : configuration.getEntries()) {
            addEntry(entry);
        }
        setCount(configuration.getCount());
    }

    /**
     * Returns total number of attempts
     * 
     * @return the total number of attempts
     */
    public int getCount() {
        return count;
    }

    /**
     * Sets total number of attempts
     * 
     * @param count the total number of attempts
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Adds the given entry to this configuration.
     * 
     * @param configurationEntry the entry to be added.
     */
    public void addEntry(CheckResult configurationEntry) {
        entries.put(configurationEntry.getName(), configurationEntry);
    }

    /**
     * Returns the configuration entry based on the given name.
     * 
     * @param name the name of configuration entry to be searched.
     * @return the configuration entry based on the given name.
     */
    public CheckResult getEntry(String name) {
        return entries.get(name);
    }

    public boolean removeEntry(String name) {
        return entries.remove(name) == null ? false : true;
    }

    /**
     * Finds the configuration entry based on the given site commission.
     * 
     * @param siteCommissioner the site commissioner.
     * @return the configuration entry based on the given site commission.
     */
    public CheckResult findEntry(SiteCommissioner siteCommissioner) {
        if (siteCommissioner == null) {
            return null;
        }
        return entries.get(siteCommissioner.getSite().getName());
    }

    /**
     * Returns list all entries in this configuration.
     * 
     * @return the list all entries in this configuration.
     */
    public List<CheckResult> getEntries() {
        return new ArrayList<CheckResult>(entries.values());
    }

    /**
     * Clears all existing entries.
     */
    public void clearEntries() {
        entries.clear();
    }

    /**
     * Returns true if all entries are valid.
     * 
     * @return true if all entries are valid.
     */
    public boolean allValid() {
        for (CheckResult entry : entries.values()) {
            if (!entry.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true if not all entries are valid and every invalid entry has incorrect content without errors;
     *         false otherwise.
     */
    public boolean hasProblems() {
        if (allValid()) {
            return false;
        }
        for (CheckResult entry : entries.values()) {
            boolean hasProblems = !entry.isValid() && (!entry.getState().equals(EntryState.CONTENT_INCORRECT) || entry.hasErrors());
            if (hasProblems) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if all entries are not valid.
     * 
     * @return true if all entries are not valid.
     */
    public boolean noneValid() {
        for (CheckResult entry : entries.values()) {
            if (entry.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if none site has valid XML file yet.
     * 
     * @return true if none site has valid XML file yet.
     */
    public boolean noneHasFile() {
        for (CheckResult entry : entries.values()) {
            if (entry.getFile() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if all entries are ready - enabled and valid.
     * 
     * @return true if all entries are ready.
     */
    public boolean allReady() {
        for (CheckResult entry : entries.values()) {
            if (!entry.isReady()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets commission complete
     * 
     * @param isCompleted indicate commission complete
     */
    public final void setClosed(boolean isCompleted) {
        closed = isCompleted;
    }

    /**
     * Check close status
     * 
     * @return true if commission is completed and false otherwise
     */
    public final boolean isClosed() {
        return closed;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(header);
        for (Map.Entry<String, CheckResult> entry : entries.entrySet()) {
            sb.append("" + entry.getKey() + " " + entry.getValue() + "");
        }
        sb.append("");
        return sb.toString();
    }
}
