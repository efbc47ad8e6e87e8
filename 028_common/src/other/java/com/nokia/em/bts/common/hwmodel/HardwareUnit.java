/*
 * Models one hardware unit of a site. It builds selectable lists of sibling units from the site
 * model's unit tree, formats values looked up from ServiceContext, and stores edited fields either
 * as unit properties or through ServiceContext. All keys and labels come from lookupStrings, which
 * the static initializer fills once at class load by decoding ENCODED entry by entry. Lists
 * returned by getUnitsByScope always hold this unit and are ordered by UnitSortComparator, giving
 * a stable group, type, sort-key and slot order.
 */
package com.nokia.em.bts.common.hwmodel;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.model.CommissioningDefaults;
import com.nokia.em.bts.common.component.MessageHelper;
import com.nokia.em.bts.common.component.module.ModuleRegistry;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.util.ValueUtil;
import com.nokia.em.bts.common.view.properties.ViewModePropertySet;
import com.nokia.em.bts.common.view.properties.ViewPropertySet;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;

public class HardwareUnit extends RetUnit {

    public static final int NO_SLOT = -1;

    private boolean enabled = true;

    /**
     * Decoded keys and labels, read by fixed index throughout the class. The static block sizes it
     * to 39, so ENCODED must hold at least that many entries or class loading fails with an index
     * error.
     */
    private static final String[] lookupStrings;

    // encoded texts, decoded once when the class is loaded
    private static final String[] ENCODED = new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    };

    static {
        final String[] decoded = new String[39];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode(ENCODED[i]);
        }
        lookupStrings = decoded;
    }

    /**
     * Each char is XORed with keyAt of its index, so the key pattern repeats every five
     * characters. Interning makes equal decoded texts share one String instance.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    /**
     * Key for a character position: it cycles through five fixed values, so index 5 reuses the
     * value for index 0, index 6 that for index 1, and so on.
     */
    private static int keyAt(final int index) {
        switch (index % 5) {
            case 0:
                return 42;
            case 1:
                return 109;
            case 2:
                return 118;
            case 3:
                return 91;
            default:
                return 109;
        }
    }

    public HardwareUnit(final ModuleConfiguration parentModuleConfiguration) {
        // kind is assigned after the superclass constructor returns, so any value set during super
        // construction is replaced; the protected constructor does the same.
        super(parentModuleConfiguration);
        kind = 2;
    }

    protected HardwareUnit(final ModuleConfiguration parentModuleConfiguration, final long id) {
        super(parentModuleConfiguration, id);
        kind = 2;
    }

    @Override
    public String getDeviceLabel() {
        return UiHandler.text(lookupStrings[38]);
    }

    @Override
    protected String getHeaderText() {
        return UiHandler.text(lookupStrings[9]);
    }

    @Override
    protected String getFooterText() {
        return UiHandler.text(lookupStrings[25]);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public List<RetUnit> getSelectableUnits() {
        // Relies on the current view property set being a ViewModePropertySet; its view mode
        // becomes the scope passed to getUnitsByScope.
        return getUnitsByScope(((ViewModePropertySet) getViewProperties()).getViewMode());
    }

    public ViewPropertySet getViewProperties() {
        // Fetches the property set from the current factory chain. Any failure along that chain is
        // logged and yields null instead of propagating.
        ViewPropertySet viewPropertySet = null;
        try {
            viewPropertySet =
                FactoryFlags.getInstance().getCurrentFactory().getFactory().getViewPropertySet();
        } catch(Exception e) {
            log.error(lookupStrings[3]);
        }
        return viewPropertySet;
    }

    /**
     * Returns the units shown for the given view mode; the list always
     * contains this hw unit.
     */
    public List<RetUnit> getUnitsByScope(final int viewScope) {
        // Scope 0 selects matching units and scope 1 related units. Any other value leaves items
        // null, which becomes an empty list holding only this unit.
        List<RetUnit> items = null;

        try {
            items = viewScope == 0 ? getMatchingUnits() : null;
        } catch (final NumberFormatException ne) {
            throw ne;
        }
        try {
            items = viewScope == 1 ? getRelatedUnits() : items;
        } catch (final NumberFormatException ne) {
            throw ne;
        }
        items = items != null ? items : new ArrayList<RetUnit>();

        if (items.isEmpty()) {
            items.add(this);
        }

        return items;
    }

    // returns this unit and, if this unit is available, the other site units that match it
    private List<RetUnit> getMatchingUnits() {
        // Every child of the unit tree must be a HardwareUnit, since each is cast before any
        // check. The availability test is on this unit, so an unavailable unit lists only itself;
        // matchesType separately checks each candidate's own availability.
        final List<RetUnit> match = new ArrayList<RetUnit>();
        final AbstractSiteModel siteModel = getSiteModel();

        if (siteModel != null) {
            final List<RetUnit> siteUnits = siteModel.getUnitTree().getChildUnits();

            try {
                for (Iterator<RetUnit> it = siteUnits.iterator(); it.hasNext();) {
                    final HardwareUnit unit = (HardwareUnit) it.next();
                    try {
                        if (isAvailable()) {
                            try {
                                if (!this.equals(unit)) {
                                    try {
                                        if (matchesType(unit)) {
                                            match.add(unit);
                                        }
                                    } catch (final NumberFormatException ne) {
                                        throw ne;
                                    }
                                }
                            } catch (final NumberFormatException ne) {
                                throw ne;
                            }
                        }
                    } catch (final NumberFormatException ne) {
                        throw ne;
                    }
                }
            } catch (final NumberFormatException ne) {
                throw ne;
            }
        }

        // This unit is added after the loop and then the whole list is sorted, so it lands at its
        // comparator position rather than at the end. The equals check above keeps it from
        // appearing twice.
        match.add(this);
        Collections.sort(match, getComparator());

        return match;
    }

    // returns this unit and the active site units related to it
    private List<RetUnit> getRelatedUnits() {
        // Candidates must differ from this unit, be active and pass isRelatedTo. Unlike
        // getMatchingUnits, this unit's own availability is not checked here.
        List<RetUnit> related = new ArrayList<RetUnit>();
        final AbstractSiteModel siteModel = getSiteModel();

        if (siteModel != null) {
            final List<RetUnit> siteUnits = siteModel.getUnitTree().getChildUnits();

            try {
                for (Iterator<RetUnit> it = siteUnits.iterator(); it.hasNext();) {
                    final HardwareUnit unit = (HardwareUnit) it.next();

                    try {
                        if (!this.equals(unit)) {
                            try {
                                if (unit.isActive()) {
                                    try {
                                        if (isRelatedTo(unit)) {
                                            related.add(unit);
                                        }
                                    } catch (final NumberFormatException ne) {
                                        throw ne;
                                    }
                                }
                            } catch (final NumberFormatException ne) {
                                throw ne;
                            }
                        }
                    } catch (final NumberFormatException ne) {
                        throw ne;
                    }
                }
            } catch (final NumberFormatException ne) {
                throw ne;
            }
        }

        related.add(this);
        Collections.sort(related, getComparator());

        return related;
    }

    @Override
    protected List<RetUnit> getSiteUnits() {
        // Returns the unit tree's child list when a site model exists, otherwise a new empty list.
        final AbstractSiteModel siteModel = getSiteModel();
        try {
            if (siteModel != null) {
                return siteModel.getUnitTree().getChildUnits();
            }
        } catch (final NumberFormatException ne) {
            throw ne;
        }
        return new ArrayList<RetUnit>();
    }

    @Override
    public String getUnitLabel() {
        return UiHandler.text(lookupStrings[21]);
    }

    public String getFormattedTitle() {
        // The pattern in lookupStrings[12] is filled with a localized label, the group name and
        // the type name, in that order.
        return MessageHelper.format(lookupStrings[12], UiHandler.text(lookupStrings[13]), getGroupName(), getTypeName());
    }

    /**
     * Returns true if the given unit is available and has the same unit type
     * code and capacity as this unit.
     */
    public boolean matchesType(final HardwareUnit unit) {
        // Type and capacity are read before the availability test, so both getters run even for an
        // unavailable unit. Only the type codes are compared, not the UnitType objects.
        final UnitType unitType = unit.getUnitType();
        final int capacity = unit.getCapacity();
        if (!unit.isAvailable()) {
            return false;
        }
        return unitType.getCode() == getUnitType().getCode() && capacity == getCapacity();
    }

    @Override
    public Comparator<HardwareItem> getComparator() {
        // Returns the shared comparator instance, which casts both items to HardwareUnit.
        return UnitSortComparator.getInstance();
    }

    @Override
    protected List<HardwareModel.Property> getProperties() {
        // Builds six label/value pairs in a fixed display order; each label is localized and each
        // pair goes through addProperty.
        final List<HardwareModel.Property> properties = new ArrayList<HardwareModel.Property>();
        final HardwareModel.Property property1 =
            new HardwareModel.Property(UiHandler.text(lookupStrings[34]), getFirstValue());
        addProperty(properties, property1);
        final HardwareModel.Property property2 =
            new HardwareModel.Property(UiHandler.text(lookupStrings[32]), getSecondValue());
        addProperty(properties, property2);

        final HardwareModel.Property property3 =
            new HardwareModel.Property(UiHandler.text(lookupStrings[33]), getThirdValue());
        addProperty(properties, property3);

        final HardwareModel.Property property4 =
            new HardwareModel.Property(UiHandler.text(lookupStrings[35]), getFourthValue());
        addProperty(properties, property4);

        final HardwareModel.Property property5 =
            new HardwareModel.Property(UiHandler.text(lookupStrings[30]), getFifthValue());
        addProperty(properties, property5);

        final HardwareModel.Property property6 =
            new HardwareModel.Property(UiHandler.text(lookupStrings[31]), getSixthValue());
        addProperty(properties, property6);

        return properties;
    }

    public String getFirstValue() {
        return formatScaled(lookupStrings[0]);
    }

    public String getSecondValue() {
        return formatScaled(lookupStrings[37]);
    }

    public String getThirdValue() {
        return formatScaled(lookupStrings[26]);
    }

    /**
     * Looks up the raw value and truncates it toward zero to one decimal: "12.37" gives "12.3",
     * "-1.29" gives "-1.2" and "5" gives "5.0". Non-numeric text is logged and returned unchanged,
     * and a missing value gives an empty string.
     */
    private String formatScaled(final String name) {
        final String unscaledValue = ServiceContext.lookup(name);
        if (unscaledValue != null) {
            try {
                final BigDecimal scaledValue = new BigDecimal(unscaledValue).setScale(1, BigDecimal.ROUND_DOWN);
                return scaledValue.toString();
            } catch (final NumberFormatException e) {
                Logger.getLogger(getClass()).error(lookupStrings[16] + name + "", e);
                return unscaledValue;
            }
        }
        
        return "";
    }
    /**
     * Returns the hardware unit's first scaled value.
     * @return BigDecimal The first scaled value.
     */
    public BigDecimal getFirstScaled() {
        return getScaledValue(lookupStrings[27], ValueUtil.toScale(CommissioningDefaults.getFirstScale()));
    }

    public String getFourthValue() {
        return ServiceContext.lookup(lookupStrings[36]);
    }
    /**
     * Returns the hardware unit's second scaled value.
     * @return BigDecimal The second scaled value.
     */
    public BigDecimal getSecondScaled() {
        return getScaledValue(lookupStrings[19], ValueUtil.toScale(CommissioningDefaults.getSecondScale()));
    }

    public String getFifthValue() {
        return ValueFormatter.formatText(ServiceContext.lookup(lookupStrings[6]));
    }

    /**
     * Returns the hardware unit's third scaled value.
     * @return BigDecimal The third scaled value.
     */
    public BigDecimal getThirdScaled() {
        return getScaledValue(lookupStrings[22], ValueUtil.toScale(CommissioningDefaults.getThirdScale()));
    }

    public String getSixthValue() {
        return ValueFormatter.formatNumber(ServiceContext.lookup(lookupStrings[15]));
    }

    private BigDecimal getScaledValue(final String name, final int scale) {
        // The value is parsed through double before the BigDecimal is built, so binary rounding
        // can show: "2.675" at scale 2 becomes 2.67 rather than 2.68. A missing value yields null,
        // and so does any parse failure, after the key and raw text are logged.
        final String unscaledValue = ServiceContext.lookup(name);
        if (unscaledValue != null) {
            try {
                BigDecimal scaledValue = new BigDecimal(Double.valueOf(unscaledValue).doubleValue())
                                                .setScale(scale, BigDecimal.ROUND_HALF_UP);
                return scaledValue;
            } catch (final Exception e) {
                Logger.getLogger(getClass()).error(lookupStrings[29] + name + lookupStrings[28] + unscaledValue, e);
                return null;
            }
        }
        
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enable) {
        // refresh is called after the assignment, so it observes the new value.
        this.enabled = enable;
        refresh();
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onSaveStart() {
    }

    @Override
    public void onSaveEnd() {
    }

    @Override
    protected List<String> getAllowedValues(final String name) {
        return null;
    }

    @Override
    public void setVisibleFlag(final boolean isvisible) {
        // do nothing
    }

    // clears all fields
    @Override
    protected void clearFields() {
        // The first three fields go through setProperty on this unit and the last three through
        // ServiceContext.store, so clearing touches two different stores.
        setNote(null);
        setDescription(null);
        setRemark(null);
        setLocation(null);
        setCustomerId(null);
        setAlias(null);
    }

    /**
     * Returns the slot index of the unit, if its value is available.
     * @return int Slot index, -1 if it is not available.
     */
    @Override
    public int getSlotIndex() {
        // Starts at -1, the same value as NO_SLOT. The property under lookupStrings[23] is only
        // tested for presence, and the returned value is read under lookupStrings[24].
        int ret = -1;
        try {
            ret = getPropertyValue(lookupStrings[23]) != null ? getPropertyValue(lookupStrings[24]) : ret;
        } catch (final NumberFormatException ne) {
            throw ne;
        }

        return ret;
    }

    public boolean isUnconfigured() {
        try {
            // A unit counts as unconfigured when the property under lookupStrings[2] has no value.
            return getPropertyValue(lookupStrings[2]) == null;
        } catch (final NumberFormatException ne) {
            throw ne;
        }
    }

    /**
     * Sets slot index for unit.
     * @param slotIndex the value of slot index
     */
    @Override
    public void setSlotIndex(final int slotIndex) {
        // Boxes the index and stores it under lookupStrings[17]; NO_SLOT is stored like any other
        // value.
        setProperty(lookupStrings[17], Integer.valueOf(slotIndex));
    }

    @Override
    public String toString() {
        // The position is passed as a string and the slot as an Integer, so MessageFormat applies
        // number formatting only to the slot.
        return MessageFormat.format(UiHandler.text(lookupStrings[10]),
                                    String.valueOf(getPosition()), Integer.valueOf(getSlotIndex()));
    }

    public void setNote(final String value) {
        setProperty(lookupStrings[20], value);
    }

    public void setDescription(final String value) {
        setProperty(lookupStrings[1], value);
    }

    public void setRemark(final String value) {
        setProperty(lookupStrings[18], value);
    }

    public void setLocation(final String value) {
        ServiceContext.store(lookupStrings[11], value);
    }

    public void setCustomerId(final String value) {
        ServiceContext.store(lookupStrings[8], value);
    }

    public void setAlias(final String value) {
        ServiceContext.store(lookupStrings[7], value);
    }

    @Override
    public String getDisplayNameValue() {
        // A missing alias and an alias equal to the localized text of lookupStrings[5] both yield
        // an empty string.
        String cvAlias = ServiceContext.lookup(lookupStrings[4]);
        cvAlias = cvAlias != null && !cvAlias.equals(UiHandler.text(lookupStrings[5])) ? cvAlias : "";
        return cvAlias;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public String getIdentifier() {
        return ServiceContext.lookup(lookupStrings[14]);
    }

    /**
     * Returns false only if the base code is neither 54 nor 53 and the sub code is 39.
     */
    public boolean isSpecialType() {
        // Example: base 10 with sub 39 gives false, base 10 with sub 40 gives true, and base 53
        // with sub 39 gives true.
        final boolean ok = getBaseCode() == 54
                            || getBaseCode() == 53
                            || getSubCode() != 39;

        return ok;
    }

    /**
     * Returns true, if there are some modules related with this unit.
     */
    public boolean hasModules() {
        try {
            // Placeholders report no modules without querying the registry; otherwise the registry
            // is asked using this unit's identifier.
            if (isPlaceholder()) {
                return false;
            }
        } catch (final NumberFormatException ne) {
            throw ne;
        }

        final List<?> list =
            ModuleRegistry.getModulesFor(getIdentifier());
        try {
            return list.size() != 0;
        } catch (final NumberFormatException ne) {
            throw ne;
        }
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    private static class UnitSortComparator implements Comparator<HardwareItem> {

        /**
         * Single shared instance; the comparator holds no state between calls.
         */
        public static UnitSortComparator INSTANCE = new UnitSortComparator();

        public static UnitSortComparator getInstance() {
            return INSTANCE;
        }

        @Override
        public int compare(final HardwareItem item1, final HardwareItem item2) {
            final HardwareUnit ru1 = (HardwareUnit) item1;
            final HardwareUnit ru2 = (HardwareUnit) item2;

            // first by group name
            final StringBuilder buf1 = new StringBuilder();
            // The parts are concatenated without separators, so group "A" with type "BC" and group
            // "AB" with type "C" build the same key when their sort keys match, and those units
            // fall through to slot order.
            buf1.append(ru1.getGroupName()).append(ru1.getTypeName()).append(ru1.getSortKey());

            final StringBuilder buf2 = new StringBuilder();
            buf2.append(ru2.getGroupName()).append(ru2.getTypeName()).append(ru2.getSortKey());

            if (buf1.toString().equals(buf2.toString())) {
                // Ties are ordered by ascending slot, so units at -1 come before slotted ones; for
                // example, slots -1 and 3 give -4.
                return ru1.getSlotIndex() - ru2.getSlotIndex();
            } else {
                return buf1.toString().compareTo(buf2.toString());
            }
        }
    }

}
