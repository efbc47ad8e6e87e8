/*
 * Mirrors the root manager element of an XML description as a set of fields with plain getters and
 * setters, and no checks on what is set. ManagerInfoParser obtains an instance from XmlLoader and
 * then walks its network elements and interface versions. toString joins every field's own text
 * behind entries of labelPrefixes. When ValueProvider.controlFlag is nonzero, toString also flips
 * the static NamedThread.trackThreads flag.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.List;

public class Manager
{
    private String type;
    private String notationVersion;
    private ManagerInformation managerInformation;
    private StartParameters startParameters;
    private InterfaceVersion interfaceVersion;
    private ManagerVersion managerVersion;
    private String managerSCFDescription;
    private SupportedFunctions supportedFunctions;
    private Graphics graphics;
    private List<NetworkElement> networkElements;
    private Localisation localisation;
    private MasterCandidate masterCandidate;
    /**
     * Holds eleven labels, filled in the static block. toString uses each index from 0 to 10
     * exactly once.
     */
    private static final String[] labelPrefixes;

    public Graphics getGraphics() {
        return this.graphics;
    }

    public InterfaceVersion getInterfaceVersion() {
        return this.interfaceVersion;
    }

    public ManagerInformation getManagerInformation() {
        return this.managerInformation;
    }

    public String getManagerSCFDescription() {
        return this.managerSCFDescription;
    }

    public ManagerVersion getManagerVersion() {
        return this.managerVersion;
    }

    public String getNotationVersion() {
        return this.notationVersion;
    }

    public StartParameters getStartParameters() {
        return this.startParameters;
    }

    public SupportedFunctions getSupportedFunctions() {
        return this.supportedFunctions;
    }

    public String getType() {
        return this.type;
    }

    public List<NetworkElement> getNetworkElements() {
        return this.networkElements;
    }

    public Localisation getLocalisation() {
        return this.localisation;
    }

    public MasterCandidate getMasterCandidate()
    {
        return this.masterCandidate;
    }

    public void setMasterCandidate(MasterCandidate masterCandidate)
    {
        this.masterCandidate = masterCandidate;
    }

    public void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void setInterfaceVersion(InterfaceVersion interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public void setManagerInformation(ManagerInformation managerInformation) {
        this.managerInformation = managerInformation;
    }

    public void setManagerSCFDescription(String managerSCFDescription) {
        this.managerSCFDescription = managerSCFDescription;
    }

    public void setManagerVersion(ManagerVersion managerVersion) {
        this.managerVersion = managerVersion;
    }

    public void setNotationVersion(String notationVersion) {
        this.notationVersion = notationVersion;
    }

    public void setStartParameters(StartParameters startParameters) {
        this.startParameters = startParameters;
    }

    public void setSupportedFunctions(SupportedFunctions supportedFunctions) {
        this.supportedFunctions = supportedFunctions;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * ManagerInfoParser's lookups iterate this list directly, so it must be set before they run.
     */
    public void setNetworkElements(List<NetworkElement> networkElements) {
        this.networkElements = networkElements;
    }

    public void setLocalisation(Localisation localisation) {
        this.localisation = localisation;
    }

    /**
     * Labels are taken in the order 10, 0, 1, 3, 9, 8, 6, 7, 5, 2, 4, so a label's index does not
     * follow field order. Fields that are null print as "null". The flag is read once, before the
     * buffer is built.
     */
    public String toString()
    {int c=ValueProvider.controlFlag;StringBuffer ret = new StringBuffer(labelPrefixes[10]);
        ret.append(this.type);
        ret.append(labelPrefixes[0]);
        ret.append(this.notationVersion);
        ret.append(labelPrefixes[1]);
        ret.append(this.managerInformation);
        ret.append(labelPrefixes[3]);
        ret.append(this.startParameters);
        ret.append(labelPrefixes[9]);
        ret.append(this.interfaceVersion);
        ret.append(labelPrefixes[8]);
        ret.append(this.managerVersion);
        ret.append(labelPrefixes[6]);
        ret.append(this.managerSCFDescription);
        ret.append(labelPrefixes[7]);
        ret.append(this.supportedFunctions);
        ret.append(labelPrefixes[5]);
        ret.append(this.graphics);
        ret.append(labelPrefixes[2]);
        ret.append(this.networkElements);
        ret.append(labelPrefixes[4]);
        ret.append(this.localisation);
        String res=ret.toString();
        // With a nonzero flag, each call inverts trackThreads once, so two calls restore it.
        // Printing a Manager therefore changes shared state.
        if(c!=0)NamedThread.trackThreads=!NamedThread.trackThreads;
        return res;
    }

    /**
     * Fills all eleven slots with the same loop and keys. The array is assigned to labelPrefixes
     * only after every entry has been built and interned.
     */
    static
    {
        String[] prefixes = new String[11];
        for (int n = 0; n < prefixes.length; n++)
        {
            char[] chars = "".toCharArray();
            int i = 0;
            // the first character is decoded before the length is checked
            do
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 126; break;
                    case 1: key = 104; break;
                    case 2: key = 101; break;
                    case 3: key = 124; break;
                    default: key = 55; break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            while (i < chars.length);
            prefixes[n] = new String(chars).intern();
        }
        labelPrefixes = prefixes;
    }
}
