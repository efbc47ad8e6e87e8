/*
 * Holds the state of a synchronization settings form (selected value, yes/no flags, a count with a
 * min/max range, a list of choices, and address, port and credential strings) and renders it as
 * one tree node for a commissioning view. Setters only store values, except setSelectedValue,
 * which also calls notifyModelChanged. describeTree creates a fresh TreeNode2 with a single
 * TreeRow and runs a fixed sequence of add methods and hooks, each appending a label/value Vector
 * to that row, so the call order sets the order of the displayed entries. Subclasses add output by
 * overriding the empty hooks. isSecureTimeSupported reads the cabinet model to decide whether one
 * extra entry appears.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

/**
 * Relies on BaseModel for getCabinetModel, formatAnswer and notifyModelChanged, which the methods
 * below call without qualification.
 */
public class SynchronizationSettingsModel extends BaseModel implements Observer {
    /**
     * Replaced on every describeTree call, so it holds only the node from the most recent call; it
     * stays null until the first call.
     */
    protected com.nokia.em.poseidon.gui.treeview.TreeNode2 treeNode;
    /**
     * Compared against fixed keys in isStandardValueSelected, isAlternativeValueSelected and
     * translateValue. Each puts the key on the left of equals, so a null value gives false or an
     * empty translation instead of throwing.
     */
    protected String selectedValue;
    protected boolean enabled;
    protected boolean primary;
    protected boolean secondary;
    protected boolean extraFlag;
    protected String suffix;
    public static final String firstText = "";
    public static final String secondText = "";

    protected boolean active;

    protected int count;

    private boolean visible;
    private boolean editable;
    private boolean required;
    private boolean optional;
    private boolean readOnly;

    /**
     * Starts as an empty array, and setChoices always stores a non-null array, so getChoices and
     * getFirstChoice never see null.
     */
    protected String[] choices = new String[0];

    /**
     * Both bounds default to 0, so until they are set isInRange accepts only the value 0.
     */
    protected int min;
    protected int max;

    protected String label;
    protected String address;
    protected String port;

    private String user;

    private String password;

    private String hostName;

    private String domain;

    private String realm;

    private String token;

    private String secret;

    private String key;

    private String id;

    public SynchronizationSettingsModel(AbstractCommissioningModel2 parent, ScfProcessor scfProcessor,
            ModelInitializer initializer) {
        super(parent, scfProcessor, initializer);
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * The only setter here that calls notifyModelChanged; listeners are not told about changes
     * made through any other setter.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyModelChanged();
    }

    public boolean isStandardValueSelected() {
        return strings[11].equals(selectedValue);
    }

    public boolean isAlternativeValueSelected() {
        return strings[5].equals(selectedValue);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when either flag is set. Nothing stops both being true at once, and this still returns
     * true in that case.
     */
    public boolean isPrimaryOrSecondary() {
        if (isPrimary() || isSecondary()) {
            return true;
        }

        return false;
    }

    /**
     * Declared final, so subclasses cannot change how the primary flag is stored, unlike
     * setSecondary.
     */
    public final void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * @param list
     *            the choices to set
     */
    public void setChoices(List<String> list) {
        // Copies the list into a new array sized to the list, so later edits to the list do not
        // reach the model; a null list throws NullPointerException.
        choices = list.toArray(new String[list.size()]);
    }

    /**
     * @return the choices
     */
    public String[] getChoices() {
        // Returns the stored array itself, so a caller writing into it changes the model's
        // choices.
        return choices;
    }

    /**
     * Returns null rather than throwing when no choices have been set or the list was empty.
     */
    public String getFirstChoice() {
        if (choices.length > 0)
            return choices[0];
        else
            return null;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the max
     */
    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * @return the min
     */
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Both bounds are inclusive: with min 1 and max 10, the value 10 passes and 11 fails. If min
     * is greater than max, every value fails.
     */
    public boolean isInRange(int value) {
        if (value < this.getMin() || value > this.getMax())
            return false;
        else
            return true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Returns false when there is no cabinet model or hardware unit, so the secure-time entry in
     * addTrustLevelColumns is left out rather than raising an error.
     */
    public boolean isSecureTimeSupported() {
        CabinetModel cm = getCabinetModel();
        if (cm == null) {
            return false;
        }
        HwUnit2 hwUnit = cm.getHwUnit();
        if (hwUnit == null) {
            return false;
        }

        return hwUnit.isSecureTimeSupported();
    }

    public void update(Observable o, Object arg) {
    }

    public static final String EMPTY = "";
    private static final String[] strings = { EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,
            EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY };
    /**
     * An instance field using getClass(), so a subclass gets the translator registered for its own
     * runtime class, not for this class.
     */
    protected Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPort() {
        return port;
    }

    /**
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * @param user
     *            the user to set
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the hostName
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * @param hostName
     *            the hostName to set
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * @return the domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain
     *            the domain to set
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return the realm
     */
    public String getRealm() {
        return realm;
    }

    /**
     * @param realm
     *            the realm to set
     */
    public void setRealm(String realm) {
        this.realm = realm;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token
     *            the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return the secret
     */
    public String getSecret() {
        return secret;
    }

    /**
     * @param secret
     *            the secret to set
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public List<TreeItem> describeTree(CommissionContext context) {

        // A new node on each call, so repeated calls never add rows to an earlier node.
        treeNode = new TreeNode2(translator.getString(strings[9]), true, 1, null);

        TreeRow rowEntry = new TreeRow(true, false);
        treeNode.addRow(rowEntry);

        // Module entries come first: the selected value, then the enabled flag.
        addSynchronizationModuleDependentItems(rowEntry);
        // Adds the primary flag, the subclass type columns, the secondary flag, the suffix and
        // count info, then the two editable/visible entries.
        addSynchronizationTypeDependentItems(rowEntry);
        // These two data hooks run after the type entries but before the trust-level items, so
        // subclasses can prepare state that the later hooks read.
        prepareTreeData();
        prepareExtraTreeData();
        addTrustLevelDependentItems(rowEntry);
        addUniqueTypeElements(rowEntry);
        addTypeDescription(rowEntry);
        // Trust-level columns are always the last entries in the row.
        addTrustLevelColumns(rowEntry);

        // The result always holds exactly one element, the node built above.
        List<TreeItem> nodes = new ArrayList<TreeItem>();
        nodes.add(treeNode);

        return nodes;
    }

    // Hook for subclasses
    protected void addUniqueTypeElements(TreeRow row) {
    }

    // Hook for subclasses
    protected void addTypeDescription(TreeRow row) {
    }

    // Hook for subclasses
    protected void addTrustLevelDependentItems(TreeRow row) {
    }

    /**
     * The suffix entry, when present, always comes before the count entry. Either, both or neither
     * may be added, depending on the two flags.
     */
    protected void addTypeSpecificInfo(TreeRow row) {
        if (isExtraFlag()) {
            Vector row6 = new Vector();
            row6.add(translator.getString(strings[13]));
            row6.add(getSuffixText());
            row.addEntry(row6);
        }

        if (isActive()) {
            Vector row1 = new Vector();
            row1.add(translator.getString(strings[12]));
            row1.add(getCountText());
            row.addEntry(row1);
        }
    }

    protected void addSynchronizationTypeDependentItems(TreeRow row) {
        addSynchTypeAttributes(row);

        addEditableColumnIfNeeded(row);

        addVisibleColumnIfNeeded(row);
    }

    protected void addSynchTypeAttributes(TreeRow row) {
        addPrimaryFlagColumn(row);
        addSyncTypeDependentColumns(row);
        addSecondaryFlagColumn(row);
        addTypeSpecificInfo(row);
    }

    /**
     * Adds its entry every time, with no condition; the selected value is shown through
     * translateValue.
     */
    protected void addPrimaryColumnIfNeeded(TreeRow row) {
        Vector primary = new Vector();
        primary.add(translator.getString(strings[3]));
        primary.add(getSelectedValueText());
        row.addEntry(primary);
    }

    /**
     * Also unconditional; the value is the yes/no text of the enabled flag.
     */
    protected void addSecondaryColumnIfNeeded(TreeRow row) {
        Vector secondary = new Vector();
        secondary.add(translator.getString(strings[0]) + "");
        secondary.add(getEnabledText());
        row.addEntry(secondary);
    }

    /**
     * Calls the two adders in a fixed order, so the selected-value entry always comes before the
     * enabled entry.
     */
    protected void addSynchronizationModuleDependentItems(TreeRow row) {
        addPrimaryColumnIfNeeded(row);

        addSecondaryColumnIfNeeded(row);
    }

    // Hook for subclasses
    protected void addSyncTypeDependentColumns(TreeRow row) {
    }

    protected void addPrimaryFlagColumn(TreeRow row) {
        Vector primaryFlag = new Vector();
        primaryFlag.add(translator.getString(strings[10]) + "");
        primaryFlag.add(getPrimaryText());
        row.addEntry(primaryFlag);
    }

    protected void addSecondaryFlagColumn(TreeRow row) {
        Vector secondaryFlag = new Vector();
        secondaryFlag.add(translator.getString(strings[14]) + "");
        secondaryFlag.add(getSecondaryText());
        row.addEntry(secondaryFlag);
    }

    /**
     * Adds two entries every time and a third only when secure time is supported, so the row ends
     * with either two or three trust entries.
     */
    protected void addTrustLevelColumns(TreeRow row) {
        Vector localSupportedTmp = new Vector();
        localSupportedTmp.add(translator.getString(strings[6]) + "");
        localSupportedTmp.add(getRequiredText());
        row.addEntry(localSupportedTmp);

        Vector noReservedTmp = new Vector();
        noReservedTmp.add(translator.getString(strings[8]) + "");
        noReservedTmp.add(getOptionalText());
        row.addEntry(noReservedTmp);

        // Depends on the cabinet model at the moment the tree is built, so the same settings can
        // render differently if the hardware unit changes.
        if (isSecureTimeSupported()) {
            Vector secureTimeTmp = new Vector();
            secureTimeTmp.add(translator.getString(strings[7]) + "");
            secureTimeTmp.add(getReadOnlyText());
            row.addEntry(secureTimeTmp);
        }
    }

    /**
     * Takes its value text from getVisibleText, while addVisibleColumnIfNeeded takes
     * getEditableText; both entries are added every time.
     */
    protected void addEditableColumnIfNeeded(TreeRow row) {
        Vector editable = new Vector();
        editable.add(translator.getString(strings[1]) + "");
        editable.add(getVisibleText());
        row.addEntry(editable);
    }

    protected void addVisibleColumnIfNeeded(TreeRow row) {
        Vector visible = new Vector();
        visible.add(translator.getString(strings[2]) + "");
        visible.add(getEditableText());
        row.addEntry(visible);
    }

    // Hook for subclasses
    protected void prepareExtraTreeData() {
    }

    // Hook for subclasses
    protected void prepareTreeData() {
    }

    /**
     * Each of these yes/no helpers passes its flag to formatAnswer with Answer.YES; the wording
     * comes from BaseModel.
     */
    protected String getReadOnlyText() {
        return formatAnswer(isReadOnly(), BaseModel.Answer.YES);
    }

    protected String getOptionalText() {
        return formatAnswer(isOptional(), BaseModel.Answer.YES);
    }

    protected String getRequiredText() {
        return formatAnswer(isRequired(), BaseModel.Answer.YES);
    }

    protected String getEditableText() {
        return formatAnswer(isEditable(), BaseModel.Answer.YES);
    }

    protected String getVisibleText() {
        return formatAnswer(isVisible(), BaseModel.Answer.YES);
    }

    /**
     * Example: active with count 5 gives "5 " followed by the translated unit text; inactive gives
     * an empty string.
     */
    protected String getCountText() {
        if (isActive()) {
            return String.valueOf(getCount()) + " " + translator.getString(strings[4]);
        }
        return "";
    }

    /**
     * Returns the suffix unchanged when the flag is set, so the result may be null if no suffix
     * was ever stored.
     */
    protected String getSuffixText() {
        if (isExtraFlag()) {
            return getSuffix();
        }
        return "";
    }

    protected String getSecondaryText() {
        return formatAnswer(isSecondary(), BaseModel.Answer.YES);
    }

    protected String getPrimaryText() {
        return formatAnswer(isPrimary(), BaseModel.Answer.YES);
    }

    protected String getEnabledText() {
        return formatAnswer(isEnabled(), BaseModel.Answer.YES);
    }

    protected String getSelectedValueText() {
        return translateValue(getSelectedValue());
    }

    /**
     * Maps one of two recognized keys to its translated text and returns an empty string for any
     * other input, including null. The strings[15] check runs first.
     */
    public String translateValue(String text) {
        return (strings[15].equals(text)) ?
                translator.getString(strings[17]) : (strings[16].equals(text)) ?
                translator.getString(strings[18]) : "";
    }

    /**
     * Only calls setChanged; unlike setSelectedValue it does not call notifyModelChanged, so
     * listeners are not told here.
     */
    public void markChanged() {
        setChanged();

    }
}
