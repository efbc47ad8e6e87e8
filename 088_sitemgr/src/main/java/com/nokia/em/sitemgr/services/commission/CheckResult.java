package com.nokia.em.sitemgr.services.commission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.gui.commission.pages.PageItem;

/**
 * Holds site commission status.
 */
public class CheckResult {

    public static final String SEPARATOR = "";

    public static final String LABEL_PREFIX = "";

    public static final String LABEL_SUFFIX = "";

    private String name;

    private EntryState state;

    private String label;

    private String description;

    private DialogResult result;

    private boolean enabled = true;

    private File file;

    private Map options;

    private Map<String, PageItem> pages;

    private File outputFile;

    private RAMLValidationContext request;

    private RAMLFile document;

    private boolean loaded;

    private Map<EntryState, String> values;

    private String templateVersion;

    private String mediatorVersion;

    private final List<String> templateAdptVersionList = new ArrayList<String>();

    private final List<String> mediatorAdptVersionList = new ArrayList<String>();

    private boolean deltaData;

    private boolean runtimeViewMerged;

    private final Map<String, Object> scfMsg = new LinkedHashMap<String, Object>();
    
    /**
     * Constructs configuration entry based on given site name.
     * 
     * @param siteName the site name.
     */
    public CheckResult(String siteName) {
        this(siteName, null, null);
    }

    /**
     * Constructs configuration entry based on given site commissioner.
     * 
     * @param commissioner the site commissioner.
     * @param state the state.
     * @param options the options.
     */
    public CheckResult(SiteCommissioner commissioner, EntryState state, Map options) {
        this(commissioner.getSite().getName(), state, options);
    }

    /**
     * Constructs configuration entry.
     * 
     * @param name the site name.
     * @param state the state.
     * @param options the options.
     */
    public CheckResult(String name, EntryState state, Map options) {
        this.request = new RAMLValidationContext(name);
        this.state = state;
        this.options = options;
        this.name = name;
        this.pages = new HashMap<String, PageItem>();
        this.values = new HashMap<EntryState, String>();
    }

    public RAMLValidationContext getRequest() {
        return request;
    }

    public void setRequest(RAMLValidationContext request) {
        this.request = request;
    }

    /**
     * Returns site name.
     * 
     * @return the site name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns state.
     * 
     * @return the state.
     */
    public EntryState getState() {
        return state;
    }

    /**
     * Sets state.
     * 
     * @param state the state.
     */
    public void setState(EntryState state) {
        this.state = state;
    }

    /**
     * Sets label.
     * 
     * @param label the text to show next to status.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets description.
     * 
     * @param description the description or reason for current status next to status label.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns label.
     * 
     * @return the text to show next to status.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns description.
     * 
     * @return the description or reason for current status next to status label.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets enabled.
     * 
     * @param enabled true to enable this verification; disable otherwise.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns enabled.
     * 
     * @return returns true when this verification should be performed; false otherwise.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns result.
     * 
     * @return returns the result.
     */
    public DialogResult getResult() {
        return result;
    }

    /**
     * Returns true if contains error(s)
     * 
     * @return true if contains error(s) and false otherwise.
     */
    public boolean hasErrors() {
        List<RAMLValidationResult> messages = getRequest().getResults();

        if (getState().equals(EntryState.CONTENT_INCORRECT) && messages.isEmpty()) {
            return true;
        }

        for (RAMLValidationResult message : messages) {
            if (message.getState().equals(RAMLValidationResult.State.ERROR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets result.
     * 
     * @param result the result.
     */
    public void setResult(DialogResult result) {
        this.result = result;
    }

    /**
     * Sets file.
     * 
     * @param file the file.
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Gets file.
     * 
     * @return the file.
     */
    public File getFile() {
        return file;
    }

    /**
     * Returns true if configuration state is VALID and file is not null.
     * 
     * @return true if configuration state is EntryState.VALID and file is not null.
     */
    public boolean isValid() {
        return EntryState.VALID.equals(state) && file != null;
    }

    /**
     * Returns true if this entry is ready for sending.
     * 
     * @return true if this entry is enabled and valid; false otherwise.
     */
    public boolean isReady() {
        return isEnabled() ? isValid() : false;
    }

    /**
     * @return the options
     */
    public Map getOptions() {
        return options;
    }

    /**
     * @param options the options to set
     */
    public void setOptions(Map options) {
        this.options = options;
    }

    /**
     * Add the given map of options
     * 
     * @param options the options to add
     */
    public void addOptions(Map options) {
        this.options.putAll(options);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("" + name + "");
        sb.append("" + state + "");
        sb.append("" + result + "");
        sb.append("" + enabled + "");
        sb.append("" + file);
        sb.append("" + request);
        return sb.toString();
    }

    /**
     * @return the outputFile
     */
    public File getOutputFile() {
        return outputFile;
    }

    /**
     * @param outputFile the outputFile to set
     */
    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * @return the pages
     */
    public Map<String, PageItem> getPages() {
        return pages;
    }

    /**
     * @return the document
     */
    public RAMLFile getDocument() {
        return document;
    }

    /**
     * @param document the document to set
     */
    public void setDocument(RAMLFile document) {
        this.document = document;
    }

    /**
     * @return the loaded
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * @param loaded the loaded to set
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Set a combination of entry state and string
     * 
     * @param state the state
     * @param value the value
     */
    public void putValue(EntryState state, String value) {
        this.values.put(state, value);
    }

    /**
     * Return a value based on the entry state
     * 
     * @param state the state
     * @return the value
     */
    public String getValue(EntryState state) {
        return this.values.get(state);
    }

    /**
     * @return the version of the configuration file (template)
     */
    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    /**
     * @return the version the connected site supports (mediator)
     */
    public String getMediatorVersion() {
        return mediatorVersion;
    }

    public void setMediatorVersion(String mediatorVersion) {
        this.mediatorVersion = mediatorVersion;
    }

    /**
     * @return the adaptation versions found in the configuration file
     */
    public List<String> getTemplateAdptVersionList() {
        return templateAdptVersionList;
    }

    public void addTemplateAdptVersion(String version) {
        templateAdptVersionList.add(version);
    }

    /**
     * @return the adaptation versions the connected site supports
     */
    public List<String> getMediatorAdptVersionList() {
        return mediatorAdptVersionList;
    }

    public void addMediatorAdptVersion(String version) {
        mediatorAdptVersionList.add(version);
    }

    /**
     * @return true when the file holds only a delta of the configuration
     */
    public boolean isDeltaData() {
        return deltaData;
    }

    public void setDeltaData(boolean deltaData) {
        this.deltaData = deltaData;
    }

    /**
     * @return true when the site's runtime view was merged into the loaded configuration
     */
    public boolean isRuntimeViewMerged() {
        return runtimeViewMerged;
    }

    public void setRuntimeViewMerged(boolean runtimeViewMerged) {
        this.runtimeViewMerged = runtimeViewMerged;
    }

    /**
     * Messages to show the user about the configuration, by message key; a later message of the
     * same key replaces the earlier one.
     * 
     * @return the messages
     */
    public Map<String, Object> getScfMsg() {
        return scfMsg;
    }
}
