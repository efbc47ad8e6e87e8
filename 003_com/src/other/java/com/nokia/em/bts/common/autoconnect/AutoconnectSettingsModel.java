/*
 * Keeps a current and a pending HardwareScenario and site name for the autoconnect settings view,
 * so that edits go to the pending side until resetPending or setScenario rebuilds it from the
 * current side. Site data is fetched on every call from the runtime's BTSHwModelService.
 * Autoconnect availability depends on the aggregate model type matching an entry of the STRINGS
 * table, which a static initializer fills at class load. Change checks compare current against
 * pending: site names with equals, and hardware by board type per position. Most state changes
 * call modelUpdated(this), but the plain setters for scenarios, pending site name, listener and
 * status do not.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AggregateModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.spinner.NumberSpinnerModel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds data for the autoconnect settings view and performs validation.
 */
public class AutoconnectSettingsModel extends AbstractModel {

    /**
     * Instance initializers run after the static block, so STRINGS is already filled when this
     * entry is read.
     */
    private final String logTag = STRINGS[3];

    public static final int DEFAULT_MIN = 1;
    public static final int DEFAULT_STEP = 1;
    /**
     * The two spinner maxima; selectSpinner picks the extended spinner only when given exactly
     * 128.
     */
    public static final int MAX_SPINNER_VALUE = 30;
    public static final int MAX_SPINNER_VALUE_EXTENDED = 128;
    public static final int MAX_ITEMS = 50;
    public static final int MAX_LENGTH = 128;
    public static final int MIN_INDEX = 1;
    public static final int MAX_NAME_LENGTH = 32;
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;
    public static final int MIN_VLAN = 1;
    public static final int MAX_VLAN = 4094;

    /**
     * The scenario last set through setScenario or setCurrentScenario; pending is rebuilt from it
     * with copy().
     */
    private HardwareScenario currentScenario;
    private HardwareScenario pendingScenario;
    private String currentSiteName;
    private String pendingSiteName;
    private NumberSpinnerModel defaultSpinner;
    private NumberSpinnerModel extendedSpinner;

    /**
     * Set by selectSpinner when the pending spinner value is null or empty, and returned unchanged
     * by isLoaded.
     */
    private boolean siteNameEmpty;
    private AutoconnectListener listener;

    /**
     * getClass() gives the runtime class, so a subclass gets its own bundle.
     */
    private MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());

    private String status;

    /**
     * Six entries, assigned once by the static block below; entries 0 to 5 are read by this class.
     */
    private static final String[] STRINGS;

    private static final String EMPTY_STRING = "";

    // Decodes the string table
    static {
        String[] decoded = new String[6];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            char[] buffer = chars;
            int pass;
            if (length <= 1) {
                pass = 0;
            } else {
                pass = 1;
            }
            while (true) {
                if (pass == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char c = work[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 31;
                                break;
                            case 1:
                                key = 121;
                                break;
                            case 2:
                                key = 115;
                                break;
                            case 3:
                                key = 9;
                                break;
                            default:
                                key = 100;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        // With a non-empty text the inner loop handles one character and exits, so
                        // each character takes one trip through the pass loop.
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        slot = remaining;
                    }
                    pass = 1;
                    continue;
                }
                // Once position reaches the length, every character has been processed and the
                // buffer is turned into the slot's string.
                if (remaining <= position) {
                    String value = new String(buffer).intern();
                    switch (currentCase) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            STRINGS = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                pass = 0;
            }
        }
    }

    /**
     * Both scenarios and names start empty. refreshSiteName then needs the runtime's hardware
     * model service to be reachable, but it changes nothing if no site model is registered.
     */
    public AutoconnectSettingsModel() {
        currentScenario = new HardwareScenario();
        pendingScenario = new HardwareScenario();
        currentSiteName = EMPTY_STRING;
        pendingSiteName = EMPTY_STRING;
        initSpinners();
        listener = new DefaultAutoconnectListener();
        refreshSiteName();
    }

    /**
     * Both spinners start at 1 with step 1 and differ only in their maximum, 30 or 128.
     */
    private void initSpinners() {
        defaultSpinner = new NumberSpinnerModel(DEFAULT_MIN, DEFAULT_MIN, MAX_SPINNER_VALUE, DEFAULT_STEP);
        extendedSpinner = new NumberSpinnerModel(DEFAULT_MIN, DEFAULT_MIN, MAX_SPINNER_VALUE_EXTENDED, DEFAULT_STEP);
    }

    /**
     * Resets the scenario states to not initialized and discards pending changes.
     */
    public void resetStates() {
        // resetPending then replaces the pending scenario with a copy of current, so the pending
        // state comes from the copy, which was just set to NOT_INITIALIZED.
        currentScenario.setState(HardwareScenario.ConnectionState.NOT_INITIALIZED);
        pendingScenario.setState(HardwareScenario.ConnectionState.NOT_INITIALIZED);
        resetPending();
        modelUpdated(this);
    }

    /**
     * Unlike resetStates, pending edits are kept; only the states change.
     */
    public void setInactive() {
        currentScenario.setState(HardwareScenario.ConnectionState.INACTIVE);
        pendingScenario.setState(HardwareScenario.ConnectionState.INACTIVE);
        modelUpdated(this);
    }

    /**
     * Selects the spinner matching the given maximum and sets it to the pending scenario's value.
     * 
     * @param value
     *            : the spinner maximum
     * @return the selected spinner
     */
    public NumberSpinnerModel selectSpinner(int value) {
        siteNameEmpty = pendingScenario.getSpinnerValue() == null || pendingScenario.getSpinnerValue().isEmpty(); 
        String currentSpinnerValue = siteNameEmpty ? "" : pendingScenario.getSpinnerValue();

        // Any value other than 128 selects the default spinner; for example, 30 and 50 both give a
        // maximum of 30.
        NumberSpinnerModel spinner = (value == MAX_SPINNER_VALUE_EXTENDED) ? extendedSpinner : defaultSpinner;
        spinner.setValue(currentSpinnerValue);
        // For example, a new maximum of 30 with a pending value of "64" clears the pending
        // configured value.
        if (value < Integer.parseInt(currentSpinnerValue)) {
            pendingScenario.setConfiguredValue(null); // the current value exceeds the new maximum
        }
        return spinner;
    }

    /**
     * Sets the current scenario and derives a pending copy from it.
     * 
     * @param scenario
     *            : the new current scenario
     */
    public void setScenario(HardwareScenario scenario) {
        // The passed scenario itself is normalized and, when autoconnect is possible, has its
        // registration key blanked before it becomes current.
        scenario.normalize();
        if (canAutoconnect()) {
            scenario.setRegistrationKey("");
        }
        this.currentScenario = scenario;
        // Rebuilding pending here drops any earlier pending edits.
        this.pendingScenario = currentScenario.copy();

        modelUpdated(this);
    }

    /**
     * @return true if autoconnect is available and connected, false otherwise
     */
    public boolean canAutoconnect() {
        // The availability check runs first; the connection status is read from ConnectionInfo
        // statically on each call.
        return isAutoconnectAvailable() && ConnectionInfo.isConnected();
    }

    /**
     * @return the current site model of type AbstractSiteModel
     */
    public AbstractSiteModel getSiteModel() {
        // Looked up on every call with no caching; callers in this class check the result for
        // null.
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Refreshes the site name defined on model only if is not null
     */
    public void refreshSiteName() {
        // Does not call modelUpdated; reloadSiteName adds that. With no site model, both names
        // stay as they are.
        AbstractSiteModel siteModel = getSiteModel();
        if (siteModel != null) {
            if (siteModel.getSiteName() != null) {
                // A site name equal to STRINGS[4] is treated as empty. Pending is overwritten only
                // when the model's name differs from current.
                String siteName = siteModel.getSiteName().equals(STRINGS[4]) ? EMPTY_STRING : siteModel.getSiteName();
                if (!siteName.equals(currentSiteName)) {
                    currentSiteName = siteName;
                    pendingSiteName = currentSiteName;
                }
                // Without the flag the method returns here; with it, or when the model's name is
                // null, both names are cleared below.
                if (!LayoutUtil.controlFlag) {
                    return;
                }
            }
            if (!EMPTY_STRING.equals(currentSiteName)) {
                currentSiteName = EMPTY_STRING;
                pendingSiteName = EMPTY_STRING;
            }
        }
    }

    /**
     * Copies pending into current, so hasSiteNameChanged is false afterwards.
     */
    public void revertSiteName() {
        currentSiteName = pendingSiteName;
        modelUpdated(this);
    }

    public HardwareScenario getPendingScenario() {
        return pendingScenario;
    }

    public void setPendingScenario(HardwareScenario pendingScenario) {
        this.pendingScenario = pendingScenario;
    }

    public HardwareScenario getCurrentScenario() {
        return currentScenario;
    }

    public void setCurrentScenario(HardwareScenario currentScenario) {
        this.currentScenario = currentScenario;
    }

    public String getSiteName() {
        return currentSiteName;
    }

    public String getPendingSiteName() {
        return pendingSiteName;
    }

    public void setPendingSiteName(String pendingSiteName) {
        this.pendingSiteName = pendingSiteName;
    }

    public void reloadSiteName() {
        refreshSiteName();
        modelUpdated(this);
    }

    /**
     * Falls back to the STRINGS[2] message when the display name is empty, and to the STRINGS[1]
     * message when there is no site model.
     */
    public String getDisplayName() {
        if (getSiteModel() != null) {
            return getSiteModel().getDisplayName().isEmpty() ? messages.getString(STRINGS[2]) : getSiteModel().getDisplayName();
        } else {
            return messages.getString(STRINGS[1]);
        }
    }

    /**
     * refreshSiteName never stores null in either name, but setPendingSiteName(null) makes this
     * return true.
     */
    public boolean hasSiteNameChanged() {
        return !(currentSiteName.equals(pendingSiteName));
    }

    /**
     * Walks the positions of the current scenario and looks up each one in pending. It returns
     * true at the first position whose board type differs while pending reports a board present,
     * so a removed board does not count. An empty scenario returns false. With
     * LayoutUtil.controlFlag set, the loop stops after the first position.
     */
    public boolean hasHardwareChanged() {
        Iterator<Map.Entry> iterator = ((Set<Map.Entry>) (Set) currentScenario.entrySet()).iterator();
        boolean boardAdded = false;
        while (iterator.hasNext()) {
            boardAdded = false;
            Map.Entry entry = iterator.next();
            String positionId = (String) entry.getKey();
            HardwareScenario.ConfigEntry pendingPosition = (HardwareScenario.ConfigEntry) pendingScenario.get(positionId);
            if (!((HardwareScenario.ConfigEntry) entry.getValue()).getBoardType().equals(pendingPosition.getBoardType())) {
                if (pendingPosition.isBoardPresent()) {
                    boardAdded = true;
                }
            }
            if (boardAdded == true || true == LayoutUtil.controlFlag) {
                break;
            }
        }
        return boardAdded;
    }

    public boolean isAutoconnectAvailable() {
        // The checks run in this order because each later one dereferences what the earlier one
        // checked.
        if (isSiteModelMissing() || hasNoAggregateHandler() || hasNoAggregateModel()) {
            return false;
        }
        AggregateModel hardwareModel = getSiteModel().getAggregateHandler().getAggregateModel();
        // Comparing from the constant side gives false rather than an exception when the type is
        // null.
        return STRINGS[0].equals(hardwareModel.getType());
    }

    private boolean isSiteModelMissing() {
        return getSiteModel() == null;
    }

    private boolean hasNoAggregateHandler() {
        return getSiteModel().getAggregateHandler() == null;
    }

    private boolean hasNoAggregateModel() {
        return getSiteModel().getAggregateHandler().getAggregateModel() == null;
    }

    /**
     * hasMissingComponents returns true only when host name, spinner value, registration key and
     * VLAN id of the current scenario are all non-empty; isValid is checked only after that.
     */
    public boolean canApply() {
        return hasMissingComponents() && currentScenario.isValid();
    }

    private boolean hasMissingComponents() {
        return !ComponentText.isNullOrEmpty(currentScenario.getHostName()) && !ComponentText.isNullOrEmpty(currentScenario.getSpinnerValue())
                && !ComponentText.isNullOrEmpty(currentScenario.getRegistrationKey())
                && !ComponentText.isNullOrEmpty(currentScenario.getVlanId());
    }

    public boolean hasPendingChanges() {
        return hasSiteNameChanged() || hasHardwareChanged();
    }

    /**
     * Discards pending edits of both the scenario and the site name; resetStates relies on this.
     */
    public void resetPending() {
        pendingScenario = currentScenario.copy();
        pendingSiteName = currentSiteName;
        modelUpdated(this);
    }

    public AutoconnectListener getListener() {
        return listener;
    }

    public void setListener(AutoconnectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the model's raw name, without the STRINGS[4] mapping that refreshSiteName applies,
     * and null when there is no site model.
     */
    public String getSiteNameFromModel() {
        AbstractSiteModel siteModel = getSiteModel();
        return (siteModel != null) ? getSiteModel().getName() : null;
    }

    /**
     * A missing description becomes STRINGS[5]; there is no fallback when the site model is
     * absent.
     */
    public String getSiteDescription() {
        AbstractSiteModel siteModel = getSiteModel();
        if (siteModel != null) {
            return (getSiteModel().getDescription() != null) ? getSiteModel().getDescription() : STRINGS[5];
        } else
            return null;
    }

    /**
     * False until selectSpinner has run once.
     */
    public boolean isLoaded() {
        return siteNameEmpty;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
