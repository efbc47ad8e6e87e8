/*
 * Keeps a GUI model in step with a Site. init registers the model as the site's change listener
 * and copies its blocking and operational state. The constructor then builds the cabinet model and
 * resolves the O&M master, telecom master and active clock unit through it. On each Site change,
 * blocking and operational state, a software-update completion check and the three unit references
 * are refreshed in that order, each firing its own property event when it changed, and one general
 * event follows. Integer codes from Site are translated into BlockState values and localized
 * status texts, and block and unblock requests are passed to the Site.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.software.SWUpdateStopper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.TimeZone;

public abstract class SiteModel extends ObjectModel {

    protected Site mySite;
    /**
     * This field is separate from ObjectModel's myRB; code in this class reads this one, which
     * init fills.
     */
    protected ResourceBundle myRB;
    protected CabinetModel myCabinet;
    public static final String PROPERTY_SITE_OPERATIONAL_STATE = "operationalState";
    public static final String PROPERTY_SITE_OM_MASTER = "omMaster";
    public static final String PROPERTY_SITE_TELECOM_MASTER = "telecomMaster";
    public static final String PROPERTY_SITE_ACTIVE_CLOCK_UNIT = "activeClockUnit";
    /**
     * This cached value is used only to detect changes; getOperationalState reads the live site.
     */
    private int myOperationalState;
    private UnitModel myOmMaster;
    private UnitModel myTelecomMaster;
    private UnitModel myActiveClockUnit;

    public SiteModel(final Site site) {
        super(site.getName(), site);
        // This has to come after super, whose call to init sets mySite. The three unit lookups
        // come after it because they resolve units through getCabinet.
        myCabinet = createCabinetModel(site.getCabinet());
        myOmMaster = getOMMaster(site);
        myTelecomMaster = getTelecomMaster(site);
        myActiveClockUnit = getActiveClockUnit(site);
    }

    protected abstract CabinetModel createCabinetModel(Cabinet cabinet);

    @Override
    protected void destroy() {
        // This undoes the listener registration made in init.
        mySite.removeObjectChangeListener(this);
    }

    @Override
    public String getName() {
        return mySite.getName();
    }

    @Override
    protected void init(BTSConfigObject object) {
        mySite = (Site) object;
        myRB = I18n.getI18n().getBundle(this.getClass());
        mySite.addObjectChangeListener(this);
        // The int code from the site goes through the overload below, which maps it to a
        // BlockState.
        setBlockingState(mySite.getBlockingState());
        myOperationalState = mySite.getOperationalState();
    }

    protected void setBlockingState(int blockingState) {
        switch (blockingState) {
            case 55: { // blocked
                setBlockingState(ObjectModel.BlockState.BLOCKED);
                break;
            }
            case 62: { // deferred block
                setBlockingState(ObjectModel.BlockState.DEFERRED);
                break;
            }
            case 57: { // unblocked
                setBlockingState(ObjectModel.BlockState.UNBLOCKED);
                break;
            }
            // An unrecognised code leaves the current state unchanged and fires no event.
            default:
                myLogger.debug(mySite.getName() + " unknown blocking state");
        }
    }

    @Override
    public void block(ChangeStateListener listener) {
        mySite.block(listener);
    }

    @Override
    public void block(ChangeStateListener listener, int priority) {
        // Only the plain block is supported; the priority variant always throws.
        throw new IllegalArgumentException("Block priority is not supported in SiteModel");
    }

    @Override
    public void unblock(ChangeStateListener listener) {
        mySite.unblock(listener);
    }

    @Override
    public void unblock(ChangeStateListener listener, int priority) {
        throw new IllegalArgumentException("Unblock priority is not supported in SiteModel");
    }

    public int getOperationalState() {
        // This reads the site directly and does not use the cached myOperationalState.
        return mySite.getOperationalState();
    }

    @Override
    public Site getCoreModel() {
        return (Site) super.getCoreModel();
    }

    public void objectChanged(BTSConfigObject object) {
        // Changes from objects that are not a Site are ignored entirely, with no events.
        if (object instanceof Site) {
            Site siteTop = (Site) object;
            handleBlockingStateUpdate(siteTop);
            handleOperationalStateUpdate(siteTop);
            handleSWUpdateSourceUpdate();
            handleOmMasterUpdate(siteTop);
            handleTelecomMasterUpdate(siteTop);
            handleActiveClockUnitUpdate(siteTop);
            // The general event fires after the specific ones on every Site change, even when none
            // of them changed.
            firePropertyChange();
        }
    }

    /**
     * Returns true, if site state is one of following: Configured,
     * IntegratedToRan, OnAir, TestDedicated
     *
     * @return boolean
     */
    public boolean isBTSStateSupportsRemoving() {
        int state = getOperationalState();
        // These are the codes that getOperationalStateText maps to the four listed texts; for
        // example, 66 (Operational) gives false.
        if (state == 39
                || state == 40
                || state == 41
                || state == 42) {
            return true;
        } else {
            return false;
        }
    }

    private void handleOmMasterUpdate(Site siteTop) {
        if (isOmMasterChanged(siteTop)) {
            UnitModel oldValue = myOmMaster;
            myOmMaster = getOMMaster(siteTop);
            firePropertyChange(PROPERTY_SITE_OM_MASTER, oldValue, myOmMaster);
        }
    }

    private boolean isOmMasterChanged(Site siteTop) {
        // This compares references, so it only reports no change when the cabinet returns the same
        // UnitModel instance as before.
        return myOmMaster != getOMMaster(siteTop);
    }

    private UnitModel getOMMaster(Site siteTop) {
        // The unit is looked up in the cabinet model by the identifier the site reports.
        return getCabinet().getUnitModel(siteTop.getOMMaster());
    }

    private void handleTelecomMasterUpdate(Site siteTop) {
        if (isTelecomMasterChanged(siteTop)) {
            UnitModel oldValue = myTelecomMaster;
            myTelecomMaster = getTelecomMaster(siteTop);
            firePropertyChange(PROPERTY_SITE_TELECOM_MASTER, oldValue, myTelecomMaster);
        }
    }

    private boolean isTelecomMasterChanged(Site siteTop) {
        return myTelecomMaster != getTelecomMaster(siteTop);
    }

    private UnitModel getTelecomMaster(Site siteTop) {
        return getCabinet().getUnitModel(siteTop.getTComMaster());
    }

    private void handleActiveClockUnitUpdate(Site siteTop) {
        if (isActiveClockUnitChanged(siteTop)) {
            UnitModel oldValue = myActiveClockUnit;
            myActiveClockUnit = getActiveClockUnit(siteTop);
            firePropertyChange(PROPERTY_SITE_ACTIVE_CLOCK_UNIT, oldValue, myActiveClockUnit);
        }
    }

    private boolean isActiveClockUnitChanged(Site siteTop) {
        return myActiveClockUnit != getActiveClockUnit(siteTop);
    }

    private UnitModel getActiveClockUnit(Site siteTop) {
        return getCabinet().getUnitModel(siteTop.getActiveClockUnit());
    }

    private void handleSWUpdateSourceUpdate() {
        // The static completion check runs on every Site change, whatever changed.
        SWUpdateStopper.checkForCompletedUpdate();
    }

    protected void handleOperationalStateUpdate(Site siteTop) {
        if (isOperationlStateChanged(siteTop)) {
            setOperationalState(siteTop.getOperationalState());
            // The event text is read from mySite, not from siteTop.
            StaticInfo.addEvent("SiteOperationalStateChanged_Event", new Object[]{getOperationalStateText(), getName()});
        }
    }

    protected void setOperationalState(int operationalState) {
        int oldValue = myOperationalState;
        myOperationalState = operationalState;
        // When old and new are the same number, the boxed values are equal and
        // PropertyChangeSupport sends nothing.
        firePropertyChange(PROPERTY_SITE_OPERATIONAL_STATE, oldValue, myOperationalState);
    }

    public String getOperationalStateText() {
        switch (mySite.getOperationalState()) {
            case 37:
                return myRB.getString("DeviceStatus_NotCommissioned");
            case 38:
                return myRB.getString("DeviceStatus_Commissioned");
            case 66:
                return myRB.getString("DeviceStatus_Operational");
            case 39:
                return myRB.getString("DeviceStatus_Configured");
            case 40:
                return myRB.getString("DeviceStatus_IntegratedToRan");
            case 41:
                return myRB.getString("DeviceStatus_OnAir");
            case 42:
                return myRB.getString("DeviceStatus_TestDedicated");
            default:
                // Any code not listed here, including ones Site might add, shows the Unknown text.
                return myRB.getString("DeviceStatus_Unknown");
        }
    }

    private boolean isOperationlStateChanged(Site siteTop) {
        return myOperationalState != siteTop.getOperationalState();
    }

    protected void handleBlockingStateUpdate(Site siteTop) {
        if (isBlockingStateChanged(siteTop)) {
            setBlockingState(siteTop.getBlockingState());
            // A change to deferred block updates the state but records no event.
            if (siteTop.getBlockingState() == 55) {
                StaticInfo.addEvent("BTSBlocked_Event", mySite.getName());
            } else if (siteTop.getBlockingState() == 57) {
                StaticInfo.addEvent("BTSUnblocked_Event", mySite.getName());
            }
        }
    }

    private boolean isBlockingStateChanged(Site siteTop) {
        switch (siteTop.getBlockingState()) {
            case 55:
                return !getBlockState().equals(ObjectModel.BlockState.BLOCKED);
            case 62:
                return !getBlockState().equals(ObjectModel.BlockState.DEFERRED);
            case 57:
                return !getBlockState().equals(ObjectModel.BlockState.UNBLOCKED);
            default:
                // Returning false for an unknown code makes handleBlockingStateUpdate do nothing
                // at all.
                myLogger.debug(mySite.getName() + " invalid blocking state requested ");
                return false;
        }
    }

    public CabinetModel getCabinet() {
        return myCabinet;
    }

    public UnitModel getOMMaster() {
        return myOmMaster;
    }

    public UnitModel getActiveClockUnit() {
        return myActiveClockUnit;
    }

    public UnitModel getTelecomMaster() {
        // For a virtual unit this returns the actual unit, but the field keeps the virtual one, so
        // change detection compares the unresolved units.
        if (myTelecomMaster == null) {
            return null;
        } else {
            if (myTelecomMaster.isVirutalUnit()) {
                return myTelecomMaster.getVirtualActualUnit();
            } else {
                return myTelecomMaster;
            }
        }
    }

    public boolean isCommissioned() {
        // Every code except 37 (NotCommissioned text) counts as commissioned, including unknown
        // codes.
        return mySite.getOperationalState() != 37;
    }

    public String getBlockinStateText() {
        // This reads the live site code, not the BlockState cached in ObjectModel.
        switch (mySite.getBlockingState()) {
            case 55:
                return myRB.getString("DeviceStatus_Blocked");
            case 57:
                return myRB.getString("DeviceStatus_Unblocked");
            case 62:
                return myRB.getString("DeviceStatus_DeferredBlock");
            default:
                return myRB.getString("DeviceStatus_Unknown");
        }
    }

    public final TimeZone getTimeZone() {
        return mySite.getTimeZone();
    }
}
