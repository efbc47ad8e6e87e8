/*
 * Represents one hardware model in a site model's hardware inventory. It exposes stored properties
 * (version, serial number, power rating, power limits, codes, description) as formatted strings or
 * scaled decimals, and groups the model with its siblings for display. The children returned
 * depend on the properties view mode: mode 0 collects placed models that share this model's site
 * parent and position, mode 1 collects typed models of a related type, and any other mode yields
 * only this model. Each group is sorted by OrderComparator. Every property key and message key is
 * read from the static string table, which the static initializer fills when the class loads.
 */
package com.nokia.em.bts.common.hwmodel;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.nokia.em.bts.common.commissioning.model.CommissioningBase;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.util.AppCommUtils;
import com.nokia.em.bts.common.view.properties.PropertiesPresenter;
import com.nokia.em.bts.common.view.properties.PropertyOwner;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;

import org.apache.log4j.Logger;

/**
 * A container unit with no selection and no validation. Both constructors set unitType to 2 after
 * the superclass constructor runs, so this value replaces whatever the superclass assigned.
 */
public class HardwareModel extends HwUnit {

    public static final int NO_INDEX = -1; // returned when no index is set

    /**
     * Starts true and changes only through setEnabled.
     */
    private boolean enabled = true;

    public HardwareModel(ConfigItem item) {
        super(item);
        unitType = 2;
    }

    protected HardwareModel(ConfigItem item, long id) {
        super(item, id);
        unitType = 2;
    }

    @Override
    public String getLabel() {
        // Labels are looked up through HwMessages, using keys taken from the string table by
        // index.
        return HwMessages.getString(strings[21]);
    }

    @Override
    protected String getTypeName() {
        return HwMessages.getString(strings[14]);
    }

    @Override
    protected String getShortName() {
        return HwMessages.getString(strings[4]);
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public List<HwUnit> getChildren() {
        // The presenter's current mode chooses the grouping that getChildrenByMode builds.
        PropertiesPresenter ppresenter = (PropertiesPresenter) getProperties();
        int mode = ppresenter.getMode();
        return getChildrenByMode(mode);
    }

    public PropertyOwner getProperties() {

        PropertyOwner view = null;
        try {
            // Walks the factory singleton to the current factory, then its controller, then the
            // property owner. Any exception in that chain is logged only by the message at table
            // entry 0, without the exception itself, and null is returned.
            view = ComponentFactory.getInstance().getCurrentFactory().getController().getPropertyOwner();
        } catch (Exception ex) {
            log.error(strings[0]);
        }
        return view;

    }

    // mode 0: units at the same location, mode 1: units of a related type
    public List<HwUnit> getChildrenByMode(int mode) {
        if (mode == 0)
            return getSameLocationItems();
        if (mode == 1)
            return getOtherTypeItems();
        // Any other mode, such as 2 or -1, produces a one-element list holding only this model.
        List<HwUnit> list = new ArrayList<HwUnit>();
        list.add(this);
        return list;
    }

    /*
    * Placed units of the site model at the same site position as this unit,
    * plus this unit, sorted.
    */
    private List<HwUnit> getSameLocationItems() {
        List<HwUnit> list = new ArrayList<HwUnit>();
        AbstractSiteModel parent = getSiteModel();
        if (parent != null) {
            List<HwUnit> units = parent.getHwInventory().getModels();
            for (HwUnit unit : units) {
                // The cast assumes every inventory entry is a HardwareModel; any other type throws
                // ClassCastException.
                HardwareModel model = (HardwareModel) unit;
                // If this model is not placed, every candidate is skipped and the result is just
                // this model. The equals check stops this model from appearing twice, because it
                // is appended after the loop.
                if (!isPlaced() || equals(model))
                    continue;
                if (this.isSameSite(model))
                    list.add(model);
            }
        }
        // Appended even when there is no site model, so the returned list always holds at least
        // this model.
        list.add(this);
        Collections.sort(list, getComparator());
        return list;
    }


    /*
    * Typed units of the site model related to this unit by type,
    * plus this unit, sorted.
    */
    private List<HwUnit> getOtherTypeItems() {
        List<HwUnit> list = new ArrayList<HwUnit>();
        AbstractSiteModel parent = getSiteModel();
        if (parent != null) {
            List<HwUnit> units = parent.getHwInventory().getModels();
            for (HwUnit unit : units) {
                HardwareModel model = (HardwareModel) unit;
                // Self and untyped models are skipped, so isRelatedType only ever sees models for
                // which hasType is true.
                if (equals(model) || !model.hasType())
                    continue;
                if (isRelatedType(model))
                    list.add(model);
            }
        }
        list.add(this);
        Collections.sort(list, getComparator());
        return list;
    }

    @Override
    protected List<HwUnit> getAllChildren() {
        AbstractSiteModel parent = getSiteModel();
        if (parent != null) {
            // Unlike getChildren, this returns every inventory model without filtering or sorting.
            // Without a site model it returns a new empty list.
            return parent.getHwInventory().getModels();

        } else
            return new ArrayList<HwUnit>();
    }

    @Override
    public String getTypeLabel() {
        return HwMessages.getString(strings[35]);
    }

    public String getFullName() {
        // Formats the pattern at table entry 25 with the message from entry 24, the child type and
        // the model name.
        return ComponentText.formatMessage(strings[25], HwMessages.getString(strings[24]), getChildType(), getModelName());
    }

    /**
     * True only when the other model is placed and both its site parent id and its site position
     * equal this model's. For example, parent ids 7 and 7 with positions 3 and 3 give true, while
     * positions 3 and 4 give false. This model's own placement is not checked here;
     * getSameLocationItems checks it before calling.
     */
    public boolean isSameSite(HardwareModel model) {
        HwUnit2 siteParent = model.getSiteParent();
        int sitePos = model.getSitePosition();
        if (!model.isPlaced())
            return false;
        if ((siteParent.getId() != getSiteParent().getId()) || (sitePos != getSitePosition()))
            return false;
        else
            return true;

    }

    // NO_INDEX when the index property is missing
    @Override
    public int getIndex() {
        // Presence is tested under table entry 23 while the value is read under entry 22.
        if (getIntProperty(strings[23]) == null)
            return NO_INDEX;
        return getIntProperty(strings[22]);
    }

    public boolean hasNoParent() {
        // True when no integer property is stored under table entry 17.
        return getIntProperty(strings[17]) == null;
    }

    @Override
    public void setIndex(int position) {
        setProperty(strings[12], Integer.valueOf(position));
    }

    @Override
    public String toString() {
        // String.valueOf turns a null display name into the text "null". MessageFormat formats the
        // index with locale grouping, so 1200 appears as "1,200" in an English locale, and
        // NO_INDEX shows as -1.
        return MessageFormat.format(HwMessages.getString(strings[11]), String.valueOf(getDisplayName()), Integer.valueOf(getIndex()));
    }

    @Override
    protected List<ConfigurableHardwareUnit.Property> getPropertyList() {
        // Six rows in a fixed order: version, serial number and power rating as strings, then
        // maximum, minimum and nominal power as decimals, which may be null. Whether each row is
        // kept is decided by addProperty.
        ArrayList<ConfigurableHardwareUnit.Property> props = new ArrayList<ConfigurableHardwareUnit.Property>();
        addProperty(props, new ConfigurableHardwareUnit.Property(HwMessages.getString(strings[30]), getVersion()));
        addProperty(props, new ConfigurableHardwareUnit.Property(HwMessages.getString(strings[34]), getSerialNumber()));
        addProperty(props, new ConfigurableHardwareUnit.Property(HwMessages.getString(strings[32]), getPowerRating()));
        addProperty(props, new ConfigurableHardwareUnit.Property(HwMessages.getString(strings[29]), getMaxPower()));
        addProperty(props, new ConfigurableHardwareUnit.Property(HwMessages.getString(strings[31]), getMinPower()));
        addProperty(props, new ConfigurableHardwareUnit.Property(HwMessages.getString(strings[33]), getNominalPower()));
        return props;
    }

    public String getVersion() {
        return getStringProperty(strings[27]);
    }

    public String getSerialNumber() {
        return getStringProperty(strings[19]);
    }

    public String getPowerRating() {
        return getStringProperty(strings[8]);
    }

    private String getStringProperty(String key) {
        // An absent key yields "". A numeric value is cut to one decimal place toward zero:
        // "12.37" becomes "12.3", "-1.99" becomes "-1.9", and "5" becomes "5.0". A non-numeric
        // value such as "A1" is logged and returned unchanged. Version and serial number also pass
        // through here, so a numeric serial such as "12345" is returned as "12345.0".
        String value = properties.get(key);
        if (value == null)
            return "";
        try {
            BigDecimal decValue = new BigDecimal(value);
            return decValue.setScale(1, BigDecimal.ROUND_DOWN).toString();
        } catch (NumberFormatException ex) {
            Logger.getLogger(getClass()).error(strings[7] + key + "", ex);
            return value;
        }
    }

    public BigDecimal getMaxPower() {
        // The scale comes from mapping the commissioning precision through
        // AppCommUtils.mapStatusCode. The minimum and nominal getters follow the same pattern with
        // their own precision.
        return getDecimalProperty(strings[6], AppCommUtils.mapStatusCode(CommissioningBase.getMaxPowerPrecision()));
    }

    public String getModelCode() {
        return properties.get(strings[3]);
    }

    public BigDecimal getMinPower() {
        return getDecimalProperty(strings[1], AppCommUtils.mapStatusCode(CommissioningBase.getMinPowerPrecision()));
    }

    public String getPartNumber() {
        return properties.get(strings[26]);
    }

    public BigDecimal getNominalPower() {
        return getDecimalProperty(strings[16], AppCommUtils.mapStatusCode(CommissioningBase.getNominalPowerPrecision()));
    }

    public String getVendorCode() {
        return properties.get(strings[20]);
    }

    /**
     * Parses through double before building the BigDecimal, so the binary expansion of the double
     * is what gets rounded. For example, "2.675" at scale 2 is stored as 2.67499999…, so HALF_UP
     * gives 2.67, not 2.68. Any exception, including the NumberFormatException that new BigDecimal
     * throws for "NaN", is logged with the key and raw value, and null is returned.
     */
    private BigDecimal getDecimalProperty(String key, int scale) {
        String value = properties.get(key);
        if (value == null)
            return null;
        try {
            double doubleValue = Double.valueOf(value);
            return new BigDecimal(doubleValue).setScale(scale, BigDecimal.ROUND_HALF_UP);
        } catch (Exception ex) {
            Logger.getLogger(getClass()).error(strings[10] + key + strings[9] + value, ex);
            return null;
        }
    }

    // SETTERS

    public void setVersion(String value) {
        // Version, serial number and power rating are written through setProperty under table
        // entries 2, 13 and 15. The getters read entries 27, 19 and 8.
        setProperty(strings[2], (Object) value);
    }

    public void setSerialNumber(String value) {
        setProperty(strings[13], (Object) value);
    }

    public void setPowerRating(String value) {
        setProperty(strings[15], (Object) value);
    }

    public void setModelCode(String value) {
        // The model, vendor and part codes are stored straight into the properties map and do not
        // pass through setProperty.
        properties.put(strings[18], value);
    }

    public void setVendorCode(String value) {
        properties.put(strings[36], value);
    }

    public void setPartNumber(String value) {
        properties.put(strings[28], value);
    }

    /**
     * Free-text description of the item.
     *
     * @return item description, empty when not specified
     */
    @Override
    public String getDescription() {
        String value = properties.get(strings[37]);
        // Returns "" both when the key is absent and when the stored text equals the message at
        // table entry 38.
        if (value == null || value.equals(HwMessages.getString(strings[38])) )
            return "";
        return value;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public String getIdentifier() {
        // The identifier is also the key that hasModules passes to ModuleUtil.
        return properties.get(strings[5]);
    }

    public boolean isSpecialType() {
        // True for hardware type 54 or 53, or for any subtype other than 39. For example, type 10
        // with subtype 39 gives false, and type 10 with subtype 40 gives true.
        return getHwType() == 54 || getHwType() == 53 || getHwSubtype() != 39;
    }

    public boolean hasModules() {
        // A deleted model reports no modules without querying ModuleUtil.
        if (isDeleted())
            return false;
        List list = ModuleUtil.getModules(getIdentifier());
        return list.size() != 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected void clearProperties() {
        // Sets all six settable values to null: three through setProperty and three by storing
        // null in the map. The description and identifier keys are left untouched.
        setVersion(null);
        setSerialNumber(null);
        setPowerRating(null);
        setModelCode(null);
        setVendorCode(null);
        setPartNumber(null);
    }

    @Override
    public void onPostLoad() {
    }


    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Notification is sent on every call, even when the value does not change.
        notifyChanged();
    }

    @Override
    public Comparator<HardwareUnit2> getComparator() {
        // Every call returns the same shared comparator.
        return OrderComparator.getInstance();
    }

    /**
     * Builds an ordering key by concatenating child type, model name and variant, then compares
     * the keys as strings. For example, "RFA…" sorts before "RFB…". When two keys are equal, the
     * lower index sorts first: indices 2 and 5 give a negative result. Because the parts have no
     * separator, ("AB", "C") and ("A", "BC") produce the same key. Both arguments must be
     * HardwareModel instances or the casts fail.
     */
    private static class OrderComparator implements Comparator<HardwareUnit2> {
        /**
         * Created once when the nested class initializes.
         */
        public static OrderComparator instance = new OrderComparator();

        public static OrderComparator getInstance() {
            return instance;
        }

        @Override
        public int compare(HardwareUnit2 o1, HardwareUnit2 o2) {
            HardwareModel m1 = (HardwareModel) o1;
            HardwareModel m2 = (HardwareModel) o2;
            StringBuilder b1 = new StringBuilder();
            b1.append(m1.getChildType()).append(m1.getModelName()).append(m1.getVariant());
            StringBuilder b2 = new StringBuilder();
            b2.append(m2.getChildType()).append(m2.getModelName()).append(m2.getVariant());
            if (b1.toString().equals(b2.toString()))
                return m1.getIndex() - m2.getIndex();
            else
                return b1.toString().compareTo(b2.toString());
        }
    }
    /**
     * Filled once by the static initializer with 39 entries. Every property key and message id
     * used above indexes into it, from 0 to 38.
     */
    private static final String strings[];

    // decodes the string table
    static {
        String[] decoded = new String[39];
        // Target always refers to the decoded array; each branch of the switch reassigns it to
        // that same array.
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass of the outer loop produces one table entry. Because next starts at -1, the
        // first pass falls to the default case, which stores entry 0.
        outer: while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            // State 0 transforms the character at pos; state 1 checks whether pos has reached the
            // end.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key for each character cycles through five fixed values according to
                        // pos mod 5, and the XOR is applied in place on the char array copied from
                        // encoded.
                        switch (pos % 5) {
                            case 0:
                                key = 59;
                                break;
                            case 1:
                                key = 82;
                                break;
                            case 2:
                                key = 8;
                                break;
                            case 3:
                                key = 63;
                                break;
                            default:
                                key = 127;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // The loop always breaks after one character when end is nonzero, so each
                        // visit to state 0 transforms exactly one character before state 1 checks
                        // for the end.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    // Once every character is processed, the buffer becomes an interned String and
                    // is stored at target[index].
                    String value = new String(buffer).intern();
                    // Each case k stores into index k+1, then sets index to k+2 and next to k+1
                    // for the following pass. The default case (step -1) stores into index 0 and
                    // sets index to 1. Case 37 stores entry 38, publishes the array to strings and
                    // leaves the loop, so the entries fill in order from 0 to 38.
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue outer;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue outer;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            next = 14;
                            continue outer;
                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            next = 15;
                            continue outer;
                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            next = 16;
                            continue outer;
                        case 16:
                            target[index] = value;
                            target = decoded;
                            index = 18;
                            encoded = "";
                            next = 17;
                            continue outer;
                        case 17:
                            target[index] = value;
                            target = decoded;
                            index = 19;
                            encoded = "";
                            next = 18;
                            continue outer;
                        case 18:
                            target[index] = value;
                            target = decoded;
                            index = 20;
                            encoded = "";
                            next = 19;
                            continue outer;
                        case 19:
                            target[index] = value;
                            target = decoded;
                            index = 21;
                            encoded = "";
                            next = 20;
                            continue outer;
                        case 20:
                            target[index] = value;
                            target = decoded;
                            index = 22;
                            encoded = "";
                            next = 21;
                            continue outer;
                        case 21:
                            target[index] = value;
                            target = decoded;
                            index = 23;
                            encoded = "";
                            next = 22;
                            continue outer;
                        case 22:
                            target[index] = value;
                            target = decoded;
                            index = 24;
                            encoded = "";
                            next = 23;
                            continue outer;
                        case 23:
                            target[index] = value;
                            target = decoded;
                            index = 25;
                            encoded = "";
                            next = 24;
                            continue outer;
                        case 24:
                            target[index] = value;
                            target = decoded;
                            index = 26;
                            encoded = "";
                            next = 25;
                            continue outer;
                        case 25:
                            target[index] = value;
                            target = decoded;
                            index = 27;
                            encoded = "";
                            next = 26;
                            continue outer;
                        case 26:
                            target[index] = value;
                            target = decoded;
                            index = 28;
                            encoded = "";
                            next = 27;
                            continue outer;
                        case 27:
                            target[index] = value;
                            target = decoded;
                            index = 29;
                            encoded = "";
                            next = 28;
                            continue outer;
                        case 28:
                            target[index] = value;
                            target = decoded;
                            index = 30;
                            encoded = "";
                            next = 29;
                            continue outer;
                        case 29:
                            target[index] = value;
                            target = decoded;
                            index = 31;
                            encoded = "";
                            next = 30;
                            continue outer;
                        case 30:
                            target[index] = value;
                            target = decoded;
                            index = 32;
                            encoded = "";
                            next = 31;
                            continue outer;
                        case 31:
                            target[index] = value;
                            target = decoded;
                            index = 33;
                            encoded = "";
                            next = 32;
                            continue outer;
                        case 32:
                            target[index] = value;
                            target = decoded;
                            index = 34;
                            encoded = "";
                            next = 33;
                            continue outer;
                        case 33:
                            target[index] = value;
                            target = decoded;
                            index = 35;
                            encoded = "";
                            next = 34;
                            continue outer;
                        case 34:
                            target[index] = value;
                            target = decoded;
                            index = 36;
                            encoded = "";
                            next = 35;
                            continue outer;
                        case 35:
                            target[index] = value;
                            target = decoded;
                            index = 37;
                            encoded = "";
                            next = 36;
                            continue outer;
                        case 36:
                            target[index] = value;
                            target = decoded;
                            index = 38;
                            encoded = "";
                            next = 37;
                            continue outer;
                        case 37:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                // When pos has not reached the end, control returns to state 0 for the next
                // character.
                state = 0;
            }
        }
    }
}
