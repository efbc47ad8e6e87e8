package com.nokia.em.elm.model.hw.xc;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelOperationFactory;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.CCInterface;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Network element level model of the FlexiHopper XC (product code 100): the units, hops and cross
 * connect interfaces common to the XC releases. The operation and protection mode come from the
 * XCOM managed object.
 */
public abstract class FHXCModelImpl extends ElmNetworkElementImpl {

    /** Type name of the network element. */
    public static final String TYPE_NAME = "FHXC";

    /** Product code of the network element. */
    public static final int TYPE_ID = 100;

    /** The managed object holding the operation and protection mode, below the NE SDN. */
    private static final String OPERATION_MODE_MO = "XCOM-1";

    /**
     * Item ids under the XCOM object. A full id reads "CM/<NE SDN>/XCOM-1/<item>", e.g.
     * "CM/FHXC-1/XCOM-1/operationMode".
     */
    private static final String OPERATION_MODE_ITEM_ID = "operationMode";

    private static final String PROTECTION_METHOD_ITEM_ID = "protectionMethod";

    /**
     * The operation mode value that gives HSB mode together with an HSB protection method; it is
     * compared ignoring case.
     */
    private static final String PROTECTED_TERMINAL_VALUE = "protectedTerminal";

    /** Protection method as the node gives it, "none" when none is known. */
    private String protectionMode = "none";

    /** Last operation mode value seen in the configuration model, null until seen. */
    private String operationModeValue;

    /** Last protection method value seen in the configuration model, null until seen. */
    private String protectionMethodValue;

    /**
     * Default constructor for persistence.
     */
    public FHXCModelImpl() {
        super();
    }

    /**
     * @param sdn SDN of the network element
     * @param key the object the model is made from
     * @param modelGroup model group of the unit
     */
    public FHXCModelImpl(String sdn, Object key, ModelGroupImpl modelGroup) {
        super(sdn, TYPE_NAME, TYPE_ID, key, modelGroup);
    }

    /**
     * @param aProtectionMode the protection method given by the node, e.g. "HSB"
     */
    public void setProtectionMode(String aProtectionMode) {
        protectionMode = aProtectionMode;
    }

    /**
     * @return the protection method given by the node, "none" when none is known
     */
    public String getProtectionMode() {
        return protectionMode;
    }

    /**
     * @param sdnPattern regular expression for unit SDNs, e.g. "FHXC-1/X8IF-."
     * @return the units whose SDN matches the pattern
     */
    public Collection<ElmUnit> getUnits(String sdnPattern) {
        Collection<ElmUnit> units = new ArrayList<ElmUnit>();
        for (ElmUnit unit : getUnits()) {
            // String.matches needs the whole SDN to match, so "FHXC-1/X8IF-." takes
            // "FHXC-1/X8IF-2" but not "FHXC-1/X8IF-12". A malformed pattern throws
            // PatternSyntaxException.
            if (unit.getSDN().matches(sdnPattern)) {
                units.add(unit);
            }
        }
        return units;
    }

    /**
     * @return the unit's place as shown to the user, e.g. "Main slot 1"
     */
    protected String getUnitString(ElmUnit unit) {
        return SDNParser.getLongSdnToText(unit.getSDN());
    }

    /**
     * All cross connect interfaces of installed units.
     */
    @Override
    public Collection<CCInterface> getCCInterfaces() {
        return getCCInterfaces(CCInterface.CCInterfaceOption.InstalledPresentAll);
    }

    /**
     * Capacity items are recognised per outdoor unit by isCapacityItem; there is no fixed list.
     */
    @Override
    public Collection<String> getCapacityCfgObjectIds() {
        // Returns null, not an empty collection.
        return null;
    }

    /**
     * @return the ids of the operation mode and protection method items of the XCOM object
     */
    @Override
    public Collection<String> getOpModeCfgObjectIds() {
        List<String> ids = new ArrayList<String>();
        ids.add("CM/" + getSDN() + "/" + OPERATION_MODE_MO + "/" + OPERATION_MODE_ITEM_ID);
        ids.add("CM/" + getSDN() + "/" + OPERATION_MODE_MO + "/" + PROTECTION_METHOD_ITEM_ID);
        return ids;
    }

    /**
     * The XC network element adds no alarm block names.
     */
    @Override
    protected void addAlarmBlockNames() {
        return;
    }

    /**
     * @return the present and installed units that have a factory default operation
     */
    @Override
    public Collection<ElmUnit> getUnitsWithFactoryDefaults() {
        Collection<ElmUnit> returnedUnits = new ArrayList<ElmUnit>();
        // The "cm" model group of the same model root must be a ModelGroupImpl whose operation
        // factory is a CMModelOperationFactory; otherwise these casts throw.
        CMModelOperationFactory cmOperationFactory = (CMModelOperationFactory) ((ModelGroupImpl) myModelGroup
                .getModelRoot().getModelGroup("cm")).getOperationFactory();
        for (ElmUnit unit : getUnits()) {
            // The factory default lookup runs only for units that are both present and installed.
            if (unit.isPresent() && unit.isInstalled()
                    && cmOperationFactory.getFactoryDefaultOperation(unit.getSDN()) != null) {
                returnedUnits.add(unit);
            }
        }
        return returnedUnits;
    }

    /**
     * Every unit of the XC may be uninstalled.
     */
    @Override
    public void isUninstallAllowed(String unitSdn) {
    }

    /**
     * Follows the operation mode and protection method items of the XCOM object: once both are
     * known, a protected terminal with HSB protection runs the hops in HSB mode, anything else in
     * single mode, as the hardware mapping reads them.
     */
    @Override
    public void modelChanged(ModelChangeEvent event) {
        // Only configuration items of the CM model group are followed; every other event is
        // ignored.
        if (!(event.getModelGroup() instanceof CMModelGroup) || !(event.getModelObject() instanceof CfgItem)) {
            return;
        }
        CfgItem cfgItem = (CfgItem) event.getModelObject();
        // String.valueOf turns a null object id into "null", which then fails the prefix test
        // instead of throwing.
        String objectId = String.valueOf(cfgItem.getObjectId());
        // The slash after XCOM-1 keeps ids of another object such as "XCOM-10" out.
        if (!objectId.startsWith("CM/" + getSDN() + "/" + OPERATION_MODE_MO + "/")) {
            return;
        }
        if (OPERATION_MODE_ITEM_ID.equals(cfgItem.getItemId())) {
            operationModeValue = cfgItem.getValueAsString();
        } else if (PROTECTION_METHOD_ITEM_ID.equals(cfgItem.getItemId())) {
            protectionMethodValue = cfgItem.getValueAsString();
        } else {
            // Other items of XCOM-1 change nothing and trigger no recomputation.
            return;
        }
        // Both values are kept across events. Once each has been seen, a change of either one
        // recomputes the mode with the last value of the other. Until both are known, the mode is
        // left as it is.
        if (operationModeValue != null && protectionMethodValue != null) {
            // Stored as the node gives it, case included.
            setProtectionMode(protectionMethodValue);
            RadioLink.LinkMode mode = RadioLink.LinkMode.Single;
            // For example, "protectedTerminal" with "hsbNoLic" gives HSB. "protectedTerminal" with
            // "none", or any other operation mode, gives Single.
            if (operationModeValue.equalsIgnoreCase(PROTECTED_TERMINAL_VALUE)
                    && (protectionMethodValue.equalsIgnoreCase("HSB") || protectionMethodValue.equalsIgnoreCase("hsbnolic"))) {
                mode = RadioLink.LinkMode.HSB;
            }
            // setOperationMode is reached only on a real change of mode.
            if (mode != getOperationMode()) {
                setOperationMode(mode);
            }
        }
    }
}
