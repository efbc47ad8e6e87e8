/*
 * Holds the autoconnect connection settings as two ConnectionParameters objects, the configured
 * state as loaded and a working copy that is edited, together with the site name last read and a
 * pending site name. Site data is fetched from BTSHwModelService on each call rather than cached.
 * isModified() compares working against configured values and pending against last site name,
 * syncStates() discards edits, and commitSiteName() accepts the pending name. Several mutators end
 * with fireModelChanged so observers redraw; the setters and refreshSiteName() do not notify.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.StringUtil;
import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConnectionParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;
import com.jalsalor.widgets.spinner.IntSpinnerModel;

import java.util.Map;
import java.util.Set;

/**
 * Model of the autoconnect connection parameters and the site name.
 * Observers are notified on every change.
 */

public class AutoconnectModel extends ObservableModel {

    /**
     * These bound the spinner built by getSpinnerModel(): SPINNER_INITIAL is passed twice,
     * followed by SPINNER_MAX and SPINNER_STEP.
     */
    public static final int SPINNER_INITIAL = 1;

    public static final int SPINNER_MAX = 30;

    public static final int SPINNER_STEP = 1;

    public static final int MAX_RETRY_DELAY = 50;

    public static final int BUFFER_SIZE = 128;


    public static final int PRIORITY_DEFAULT = 1;


    public static final int WAIT_SECONDS = 32;


    public static final int MIN_PORT = 1;

    private static final String EMPTY = "";


    /**
     * 65535 is the largest value a 16-bit TCP or UDP port field can hold.
     */
    public static final int MAX_PORT = 65535;


    public static final int MIN_VLAN = 1;

    /**
     * 4094 is the highest VLAN ID usable under IEEE 802.1Q, since 4095 is reserved.
     */
    public static final int MAX_VLAN = 4094;
    /**
     * The connection parameters as last loaded.
     */
    private ConnectionParameters configuredState = new ConnectionParameters();

    /**
     * The working copy of the loaded connection parameters.
     */
    private ConnectionParameters currentState = new ConnectionParameters();

    /** The last site name. */
    private String lastSiteName = EMPTY;

    /** Pending site name, committed by commitSiteName(). */
    private String pendingSiteName = EMPTY;

    /** The status model. */
    private AutoconnectStatus statusModel = new AutoconnectStatus();

    /** The spinner model. */
    private IntSpinnerModel spinnerModel;

    /** The translator. */
    private MessageBundle translator = I18nProvider.getProvider().getBundle(getClass());


    /**
     * Model name seen by the previous notifyModelChange() call; null until the first refresh().
     */
    private String lastModelName;

    /**
     * Ten entries, indexes 0 to 9, filled once by the static block below and used as message keys,
     * comparison values and fallback text.
     */
    private static final  String[] lookupStrings;

    static  {
         // Runs ten passes of the outer loop; the phase set at the end of each pass picks the next
         // slot, starting at -1 for slot 0 and ending at phase 8, which writes slot 9 and
         // publishes the array as lookupStrings.
         String[] strings = new String[10];
        String[] stringsAlias = strings;
        int slot = 0;
        String buffer = "";
        int end = buffer.length();
        int pos = 0;
        int phase = -1;
decode:
        while (true) {
            int phaseCopy = phase;
            char[] chars = buffer.toCharArray();
            end = chars.length;
            pos = 0;
            int go;
            if (end <= 1) {
                go = 0;
            } else {
                go = 1;
            }
            while (true) {
                if (go == 0) {
                    char[] chars2 = chars;
                    int idx = pos;
                    // Transforms one character per round, XORing it with one of five keys picked
                    // by its position modulo 5; go = 1 then sends control back to the bounds
                    // check.
                    while (true) {
                        char ch = chars2[idx];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 0x59;
                                break;
                            case 1:
                                key = 0x47;
                                break;
                            case 2:
                                key = 0x22;
                                break;
                            case 3:
                                key = 0x47;
                                break;
                            default:
                                key = 0x34;
                                break;
                        }
                        chars2[idx] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        chars2 = chars;
                        idx = end;
                    }
                    go = 1;
                    continue;
                }
                if (end > pos) {
                    go = 0;
                    continue;
                }
                break;
            }
            // intern() makes each table entry the canonical String instance for its contents.
            String decoded = new String(chars).intern();
            switch (phaseCopy) {
                case 0:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 2;
                    buffer = "";
                    phase = 1;
                    continue;
                case 1:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 3;
                    buffer = "";
                    phase = 2;
                    continue;
                case 2:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 4;
                    buffer = "";
                    phase = 3;
                    continue;
                case 3:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 5;
                    buffer = "";
                    phase = 4;
                    continue;
                case 4:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 6;
                    buffer = "";
                    phase = 5;
                    continue;
                case 5:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 7;
                    buffer = "";
                    phase = 6;
                    continue;
                case 6:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 8;
                    buffer = "";
                    phase = 7;
                    continue;
                case 7:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 9;
                    buffer = "";
                    phase = 8;
                    continue;
                case 8:
                    stringsAlias[slot] = decoded;
                    lookupStrings = strings;
                    break decode;
                default:
                    stringsAlias[slot] = decoded;
                    stringsAlias = strings;
                    slot = 1;
                    buffer = "";
                    phase = 0;
                    continue;
            }
        }
    }

    /**
     * Reads the site name at once, so lastSiteName and pendingSiteName start equal and
     * hasPendingChanges() is false.
     */
    public AutoconnectModel() {
        refreshSiteName();
    }

    /**
     * Marks both parameter sets NOT_INITIALIZED, then syncStates() replaces currentState with a
     * copy of configuredState and resets the pending site name; observers are notified by
     * syncStates() and again here.
     */
    public void resetStates(){
        configuredState.setState(ConnectionParameters.State.NOT_INITIALIZED);
        currentState.setState(ConnectionParameters.State.NOT_INITIALIZED);

        syncStates();
        fireModelChanged(this);
    }

    /**
     * Unlike resetStates(), keeps the two parameter objects separate, so unsaved edits in
     * currentState survive the switch to INACTIVE.
     */
    public void deactivate() {
        configuredState.setState(ConnectionParameters.State.INACTIVE);
        currentState.setState(ConnectionParameters.State.INACTIVE);
        fireModelChanged(this);
    }

    /**
     * Gets initial spinner model.
     *
     * @return the spinner model
     */
    public IntSpinnerModel getSpinnerModel() {
        // Created on the first call only; later calls return the same instance, so a value already
        // set on it is kept.
        if (spinnerModel == null) {
            spinnerModel = new IntSpinnerModel(SPINNER_INITIAL, SPINNER_INITIAL, SPINNER_MAX, SPINNER_STEP);
        }
        return spinnerModel;
    }

    /**
     * The argument itself becomes configuredState after initialize(), while currentState gets a
     * copy, so edits to the working copy leave the loaded values for hasChangedStates() to compare
     * against. A null argument fails at initialize().
     */
    public void loadConfiguration(ConnectionParameters initialState) {
        initialState.initialize();
        configuredState = initialState;
        currentState = configuredState.copy();
        fireModelChanged(this);
    }

    /**
     * Looks up the site model from the hardware model service.
     */
    public SiteModel fetchSiteModel() {
        // Looked up through the runtime on every call, so each caller sees the service's current
        // site model.
        final BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        final SiteModel site = hwModelService.getSiteModel(SiteModel.class);
        return site;
    }

    /**
     * With no site model nothing changes, and a site name equal to lookupStrings[6] counts as
     * empty. Both names are overwritten only when the value read differs from lastSiteName: with
     * last "A" and pending "B", a site still named "A" leaves "B" pending. A null site name clears
     * both once, when lastSiteName is not already empty.
     */
    public void refreshSiteName() {
        final SiteModel site = fetchSiteModel();
        if (site != null) {
            if (site.getSiteName() != null) {
                final String siteName = site.getSiteName().equals(lookupStrings[6]) ? EMPTY : site.getSiteName();
                if (!siteName.equals(lastSiteName)) {
                    lastSiteName = siteName;
                    pendingSiteName = lastSiteName;
                }
                return;
            }
            if (!EMPTY.equals(lastSiteName)) {
                lastSiteName = EMPTY;
                pendingSiteName = lastSiteName;
            }
        }
    }

    /**
     * Accepts the pending name, after which hasPendingChanges() returns false until either name
     * changes again.
     */
    public void commitSiteName() {
        lastSiteName = pendingSiteName;
        fireModelChanged(this);
    }

    public ConnectionParameters getCurrentState() {
        return currentState;
    }

    /**
     * Replaces the working copy without notifying observers.
     */
    public void setCurrentState(ConnectionParameters currentState) {
        this.currentState = currentState;
    }

    public ConnectionParameters getConfiguredState() {
        return configuredState;
    }

    public void setConfiguredState(ConnectionParameters configuredState) {
        this.configuredState = configuredState;
    }

    public String getLastSiteName() {
        return lastSiteName;
    }

    public String getPendingSiteName() {
        return pendingSiteName;
    }

    public void setPendingSiteName(String pendingSiteName) {
        this.pendingSiteName = pendingSiteName;
    }

    /**
     * The model-name check runs before the site name is reread, and observers are notified last so
     * they see both results.
     */
    public void refresh() {
        notifyModelChange();
        refreshSiteName();
        fireModelChanged(this);
    }

    /**
     * Compares the site's current model name with constants from lookupStrings and with the name
     * recorded by the previous call, and shows at most one message, its text found under key
     * lookupStrings[2] or [4] and formatted with the site label. lastModelName is set to the
     * current model name on every path, so each call compares against the previous call's value.
     */
    private void notifyModelChange() {
        final String siteName = getSiteLabel();
        if (!lookupStrings[5].equals(lastModelName) && lookupStrings[3].equals(
                fetchSiteModel().getModelName())) {
            SessionInfo.showMessage(StringUtil.format(translator.getString(lookupStrings[2]), siteName), null, false);
            lastModelName = fetchSiteModel().getModelName();
            return;
        }
        if (!lookupStrings[1].equals(lastModelName) && lookupStrings[0].equals(
                fetchSiteModel().getModelName())) {
            SessionInfo.showMessage(StringUtil.format(translator.getString(lookupStrings[4]), siteName), null, false);
        }
        lastModelName = fetchSiteModel().getModelName();
    }

    /**
     * Falls back to translated text: key lookupStrings[8] when no site model exists, key
     * lookupStrings[9] when the site's label is empty.
     */
    public String getSiteLabel() {
        if (fetchSiteModel() != null) {
            final String label =
                    (fetchSiteModel().getLabel().isEmpty()) ? translator.getString(lookupStrings[9]) :
                            fetchSiteModel().getLabel();
            return label;
        } else {
            return translator.getString(lookupStrings[8]);
        }
    }

    /**
     * Calls equals on lastSiteName, so a null pending name set through setPendingSiteName() counts
     * as a change.
     */
    public boolean hasPendingChanges() {
        return (!lastSiteName.equals(pendingSiteName));
    }

    /**
     * Checks whether config state has changed in relation to current state.
     *
     * @return true, if tabs are changed
     */
    public boolean hasChangedStates() {
        // Walks every entry of configuredState and returns true at the first parameter whose value
        // differs from the one with the same id in currentState, but only when that current
        // parameter is enabled; differences on disabled parameters are ignored. Each id must be
        // present in currentState, or currentTab is null and its getValue() call fails.
        boolean result = true;

        for (final Map.Entry configEntry : (Set<Map.Entry>) (Set) configuredState.entrySet()) {

            final ConnectionParameters.Parameter tab = (ConnectionParameters.Parameter) configEntry.getValue();
            final String id = (String) configEntry.getKey();

            final ConnectionParameters.Parameter currentTab = (ConnectionParameters.Parameter) currentState.get(id);

            if (!tab.getValue().equals(currentTab.getValue())) {
                // there are some changes
                if (currentTab.isEnabled()) {
                    return true;
                }
            }
        }

        // Reached only when no enabled parameter differs; result is never changed, so this yields
        // false.
        return !result;
    }

    /**
     * Checks the loaded configuredState, not the working copy: the four address fields must be
     * non-empty per StringUtil.isEmpty and isValid() must hold.
     */
    public boolean isComplete() {
        return hasRequiredFields() && configuredState.isValid();
    }

    private boolean hasRequiredFields() {
        return !StringUtil.isEmpty(configuredState.getIpAddress()) &&
                !StringUtil.isEmpty(configuredState.getNetmask()) &&
                !StringUtil.isEmpty(configuredState.getGateway()) &&
                !StringUtil.isEmpty(configuredState.getServerAddress());
    }

    public boolean isModified() {
        return hasPendingChanges() || hasChangedStates();
    }

    /**
     * Discards working edits: currentState becomes a fresh copy of configuredState and the pending
     * site name returns to the last one, so hasPendingChanges() becomes false.
     */
    public void syncStates() {
        currentState = configuredState.copy();
        pendingSiteName = lastSiteName;
        fireModelChanged(this);
    }

    public AutoconnectStatus getStatusModel() {
        return statusModel;
    }

    /**
     * Null when no site model is available.
     */
    public String getModelName() {
        return fetchSiteModel() != null ? fetchSiteModel().getModelName() : null;
    }

    /**
     * Null without a site model; a site whose description is null yields lookupStrings[7] instead.
     */
    public String getSiteDescription() {
        return fetchSiteModel() != null ? (fetchSiteModel().getDescription() != null ? fetchSiteModel().getDescription() : lookupStrings[7]) : null;
    }
}
