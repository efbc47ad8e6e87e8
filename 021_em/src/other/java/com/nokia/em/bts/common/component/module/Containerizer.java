/*
 * Places equipment objects into a cabinet by visiting them. containerize() dispatches through
 * accept() to the visit method for the object's type. That method returns null, returns the
 * object, or runs a doContainerize path. Plain modules are added straight to the cabinet, and
 * objects that already have a parent are skipped. MHA, tilt and RAS units are routed by
 * commissioning state to the first radio's area, an other-BTS area or the radio's ALD area.
 * uncontainerize() undoes a placement by type before a unit moves, and the on... hooks log each
 * outcome. The skipped and failed hooks return null; the done hook returns the object.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

/*
 * Containerizer is a visitor used for containerizing snapshot objects into the BTS cabinet layout.
 */
public class Containerizer implements Visitor
{
    /**
     * Operation code and argument that containerize() passes to accept(); the visit methods here
     * ignore both.
     */
    public static final int           C_OPERATION = 1;
    public static final Object        C_ARGUMENT  = null;

    /**
     * Receives top-level modules and holds the other-BTS and not-commissioned unit lists and area
     * factories that the unit paths use.
     */
    private final ModuleCabinet myCabinet;

    public Containerizer(ModuleCabinet aCabinet)
    {
        myCabinet = aCabinet;
    }

    public void add(Component aComp)
    {
        myCabinet.add(aComp);
    }

    public void remove(Component aComp)
    {
        myCabinet.remove(aComp);
    }

    /*
     * Related to containerize itself.
     */
    public boolean onPreContainerize(EqObject aObj)
    {
        // Gate run before every placement: a modeless object is logged as failed and the caller
        // stops and returns null.
        logTrace("CONTAINERIZE:" + aObj.getPrefixForLog());

        if (aObj.isModeless())
        {
            onFailedContainerize(aObj, "No HW model.");

            return false;
        }

        return true;
    }

    public void onPreUncontainerize(EqObject aObj)
    {
        logTrace("UNCONTAINERIZE:" + aObj.getPrefixForLog());
    }

    public EqObject onSkippedContainerize(EqObject aObj, String aMess)
    {
        // Returns null, so a skipped plain module reports no result; the unit paths ignore this
        // value and return the unit anyway.
        logTrace("CONTAINERIZE SKIPPED:" + aObj.getPrefixForLog() + ":" + aMess);

        return null;
    }

    public EqObject onFailedContainerize(EqObject aObj, String aMess)
    {
        // Failures are logged at level 2, while the other hooks log at level 1.
        logDebug("CONTAINERIZE FAILED:" + aObj.getPrefixForLog() + ":" + aMess);

        return null;
    }

    public EqObject onDoneContainerize(EqObject aObj)
    {
        logTrace("CONTAINERIZE DONE:" + aObj.getPrefixForLog());

        return aObj;
    }

    /*
     * Used by containerizer
     */
    public EqObject containerize(EqObject aObj)
    {
        // A null object yields null. Otherwise the matching visit result is cast back, so types
        // whose visit returns null report nothing.
        if (aObj == null)
        {
            return null;
        }

        return (EqObject) aObj.accept(this, C_OPERATION, C_ARGUMENT);
    }

    /*
     * Visitable objects
     */
    public Object visit(ModuleSite aObj, int aOper, Object aArg)
    {
        // Sites, sub-TRS objects, antenna buttons, areas and unit group buttons are not placed by
        // this visitor.
        return null;
    }

    public Object visit(ModuleCabinet aObj, int aOper, Object aArg)
    {
        // The cabinet is the container itself, so it is returned unchanged.
        return aObj;
    }

    public Object visit(ModuleSystemSubTRS aObj, int aOper, Object aArg)
    {
        return null;
    }

    public Object visit(AntennaButton aObj, int aOper, Object aArg)
    {
        return null;
    }

    public Object visit(ModuleRadio aObj, int aOper, Object aArg)
    {
        Object lRes = doContainerize(aObj);

        // Areas are created only when the radio was newly added and the UNIT rack is visible. A
        // second pass over the same radio finds a parent, is skipped and returns null, so existing
        // areas are kept.
        if (lRes != null && EqRack.Rack.UNIT.isVisible(myCabinet, null))
        {
            aObj.setArea(myCabinet.createArea(aObj));
            aObj.setALDArea(myCabinet.createALDArea(aObj));
        }

        return lRes;
    }

    public Object visit(ModuleFHA aObj, int aOper, Object aArg)
    {
        return doContainerize(aObj);
    }

    public Object visit(ModuleGPS aObj, int aOper, Object aArg)
    {
        return doContainerize(aObj);
    }

    public Object visit(ModuleSystem aObj, int aOper, Object aArg)
    {
        return doContainerize(aObj);
    }

    public Object visit(ModuleCellGroup aObj, int aOper, Object aArg)
    {
        return doContainerize(aObj);
    }

    public Object visit(ModuleMHA aObj, int aOper, Object aArg)
    {
        // MHA, tilt and RAS units take the unit path. The scanned antenna interface is passed on
        // to the other-BTS or not-commissioned button factory.
        return doContainerize(aObj, aObj.getHwModel().getScannedAntennaInterface());
    }

    public Object visit(ModuleTiltImpl aObj, int aOper, Object aArg)
    {
        return doContainerize(aObj, aObj.getHwModel().getScannedAntennaInterface());
    }

    public Object visit(ModuleRasImpl aObj, int aOper, Object aArg)
    {
        return doContainerize(aObj, aObj.getHwModel().getScannedAntennaInterface());
    }

    public Object visit(ModuleCell aObj, int aOper, Object aArg)
    {
        if (!onPreContainerize(aObj))
        {
            return null;
        }

        // A cell id of -1 marks the cell as undefined.
        boolean isUndefined = aObj.getHwModel().getCellId() == -1;

        // There are four cases. A placed undefined cell is removed and reported done, and a placed
        // defined cell is skipped. An unplaced undefined cell is skipped without being added, and
        // an unplaced defined cell is added.
        if (isContainerized(aObj)) // don't remove if already added
        {
            if (isUndefined)
            {
                logTrace("CONTAINERIZE:" + aObj.getPrefixForLog() + " <undefined> detected.");
                uncontainerize(aObj);
                return onDoneContainerize(aObj);
            }

            return onSkippedContainerize(aObj, "Already done.");
        }
        else
        {
            if (isUndefined)
            {
                return onSkippedContainerize(aObj, "Undefined (-1) cell detected.");
            }
        }

        add(aObj);
        return onDoneContainerize(aObj);
    }

    public Object visit(EqArea aObj, int aOper, Object aArg)
    {
        return null;
    }

    public Object visit(UnitGroupButton aObj, int aOper, Object aArg)
    {
        return null;
    }

    /*
     * Real containerizing code
     */
    protected boolean uncontainerize(EqObject aObj)
    {
        // Removes an object from where this visitor put it and returns whether its type was
        // handled. Types not listed return false and nothing changes.
        onPreUncontainerize(aObj);

        Container lParent = aObj.getParent();

        if (aObj instanceof ModuleUnit)
        {
            ModuleUnit lUnit = (ModuleUnit) aObj;

            // A unit with no parent is handed to the cabinet's unit group removal, whose result is
            // returned.
            if (lParent == null)
            {
                return uncontainerizeUnitGroup(lUnit);
            }
            else if (lParent instanceof EqArea)
            {
                EqArea lParentArea = (EqArea) lParent;

                lParentArea.remove(lUnit);
                lParentArea.layoutComponent();

                // An other-BTS area left with no children is removed from the cabinet and emptied.
                if (lParentArea.isObts() && lParentArea.getComponentCount() == 0)
                {
                    remove(lParentArea);
                    lParentArea.objectDestructed();
                }

                return true;
            }
            else
            {
                // Any other kind of parent is an error; the logged message becomes the exception
                // text.
                throw new RuntimeException(logDebug("Invalid GUI container detected."));
            }
        }
        else if (aObj instanceof ModuleRadio)
        {
            ModuleRadio lRadio = (ModuleRadio) aObj;
            EqArea lArea = lRadio.getArea();

            // The radio's area is removed along with the radio; its ALD area is not touched here.
            remove(lRadio);

            if (lArea != null)
            {
                remove(lArea);
                lArea.objectDestructed();
            }

            return true;
        }
        else if (aObj instanceof ModuleGPS)
        {
            remove(aObj);
            return true;
        }
        else if (aObj instanceof ModuleSystem)
        {
            remove(aObj);
            return true;
        }
        else if (aObj instanceof ModuleCellGroup)
        {
            remove(aObj);
            return true;
        }
        else if (aObj instanceof ModuleCell)
        {
            remove(aObj);
            return true;
        }
        else if (aObj instanceof ModuleSystemSubTRS)
        {
            // Sub-TRS objects count as handled without removing anything.
            return true;
        }

        return false;
    }

    protected boolean uncontainerizeUnitGroup(ModuleUnit aObj)
    {
        return myCabinet.removeUnitGroup(aObj);
    }

    protected Object doContainerize(EqObject aObj)
    {
        if (!onPreContainerize(aObj))
        {
            return null;
        }

        // Any parent counts as placed, so an object held by another container is also skipped.
        if (isContainerized(aObj)) // don't remove if already added
        {
            return onSkippedContainerize(aObj, "Already done.");
        }

        add(aObj);

        return onDoneContainerize(aObj);
    }

    protected Object doContainerize(ModuleUnit aObj, AntennaModel aInterfaceModel)
    {
        if (!onPreContainerize(aObj))
        {
            return null;
        }

        List<ModuleRadio> lRadios = aObj.getRadios();

        // With no radio the unit cannot be placed. It is logged as skipped but the unit is still
        // returned, unlike the plain path, which returns null when it skips.
        if (lRadios == null || lRadios.size() == 0)
        {
            onSkippedContainerize(aObj, "Did not find detected antenna for NC unit.");

            return aObj;
        }

        // Only the first radio's areas are used, whatever the number of radios.
        ModuleRadio lRadio = lRadios.get(0);
        UnitModel lModel = aObj.getHwModel();
        boolean isCommisioned = lModel.isCommissioned();

        // Commissioning is checked first, then status 4; every other commissioned status takes the
        // internal path.
        if(!isCommisioned)
        {
            return doContainerizeNotCommissionedUnit(aObj, aInterfaceModel, lRadio);
        }
        // status 4: commissioned by another BTS
        if (Tools.getCommissionedStatus(lModel) == 4)
        {
            return doContainerizeOtherBtsUnit(aObj, aInterfaceModel, lRadio);
        }
        return doContanizerizeInternalUnit(aObj);

    }

    private Object doContanizerizeInternalUnit(ModuleUnit aObj)
    {
        List<ModuleRadio> lRadios = aObj.getRadios();

        // With an empty radio list the unit is detached from its current container and still
        // returned.
        if (lRadios == null || lRadios.isEmpty())
        {
            onFailedContainerize(aObj, "No Radios.");
            uncontainerize(aObj);
            return aObj;
        }

        ModuleRadio lRadio = (ModuleRadio) aObj.getRadios().get(0);

        logDebug(aObj.getPrefixForLog() + " is INTERNALLY commissioned.");

        // if unit has already established area containerizer needs to move it there
        EqArea lArea = lRadio.getArea();

        // The radio area exists only if the radio visit created it, which requires a visible UNIT
        // rack; otherwise the failure hook's null is returned.
        if (lArea == null)
        {
            return onFailedContainerize(aObj, "No Area.");
        }

        // The unit is detached before being added so it has one parent. The area is laid out in
        // both branches so positions follow any number change.
        if (aObj.getParent() != lArea)
        {
            uncontainerize(aObj);
            lArea.add(aObj);
            lArea.layoutComponent();
            onDoneContainerize(aObj);
        }
        else
        {
            lArea.layoutComponent();
            onSkippedContainerize(aObj, "Already in RADIO area.");
        }

        return aObj;
    }

    private Object doContainerizeOtherBtsUnit(ModuleUnit aObj, AntennaModel aInterfaceModel, ModuleRadio lRadio)
    {
        logDebug(aObj.getPrefixForLog() + " is EXTERNALLY commissioned.");

        // Membership in the cabinet's other-BTS list, not the parent, decides whether the unit is
        // new; a listed unit is only logged.
        if (!myCabinet.getOtherBtsUnits().contains(aObj))
        {
            myCabinet.createOtherBtsAreas();

            // The other-BTS areas are created on the cabinet before the radio's other-BTS area is
            // read.
            EqArea lObtsArea = lRadio.getOtherBtsArea();
            uncontainerize(aObj);
            // The unit is listed even when no button is created, so later passes skip it.
            myCabinet.getOtherBtsUnits().add(aObj);
            OtherBtsButton lBtn = myCabinet.createOtherBts(aObj, aInterfaceModel);

            // A null button means nothing is added to the area and the done hook is not called.
            if (lBtn != null)
            {
                lBtn.setVisible(true);
                lObtsArea.add(lBtn);
                lObtsArea.layoutComponent();
                onDoneContainerize(aObj);
            }
        }
        else
        {
            onSkippedContainerize(aObj, "Already in OBTS Area.");
        }
        return aObj;
    }

    private Object doContainerizeNotCommissionedUnit(ModuleUnit aObj, AntennaModel aInterfaceModel, ModuleRadio lRadio)
    {

        // A not-commissioned unit is shown as a button in the first radio's ALD area, which is
        // made visible when the button is added.
        EqArea lNewContainer = lRadio.getALDArea();
        logDebug(aObj.getPrefixForLog() + " is NOT COMMISSIONED.");

        // As with other-BTS units, the cabinet list and not the parent marks the unit as handled;
        // it is listed before the button is created.
        if (!myCabinet.getNotCommissionedUnits().contains(aObj))
        {
            uncontainerize(aObj);
            logDebug(aObj.getPrefixForLog() + " change Container -> NCOM.");
            myCabinet.getNotCommissionedUnits().add(aObj);
            NotCommissionedButton lBtn = myCabinet.createNC(
                aObj,
                aInterfaceModel);

            if (lBtn != null)
            {
                lNewContainer.setVisible(true);
                lNewContainer.add(lBtn);
                lNewContainer.layoutComponent();
                onDoneContainerize(aObj);
            }
        }
        else
        {
            onSkippedContainerize(aObj, "Already in NC list.");
        }

        return aObj;
    }

    /*
     * Util
     */
    public boolean isContainerized(Component aChild)
    {
        // True for any parent, not only the cabinet.
        return aChild.getParent() != null;
    }

    public String logTrace(String aMess)
    {
        // Returns the message that was logged, which lets the caller reuse it, as the exception
        // text does.
        return Tools.log(aMess, 1);
    }

    public String logDebug(String aMess)
    {
        return Tools.log(aMess, 2);
    }

}
