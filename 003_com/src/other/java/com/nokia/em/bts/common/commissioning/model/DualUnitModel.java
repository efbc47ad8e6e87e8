/*
 * Keeps one commissioned unit that is backed by up to two cell settings, a primary at position 0
 * and an optional secondary at position 1, and mirrors their hardware onto the inherited unit view
 * when one is attached. The label and hardware setters update the cell settings first and then
 * bring the view into line, through syncUnits or direct release and assign calls, so that the
 * view's slot and unit assignments follow the model. The slot reported for the pair is the slot of
 * whichever hardware unit compares lower. getStatus counts missing parts as errors only while the
 * model is active.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.RadioUnit;
import com.nokia.em.bts.common.util.ui.ChoiceItem;

import java.util.ArrayList;
import java.util.List;

public class DualUnitModel extends CommissioningBase2
{
    /**
     * A single label shared by the pair; setLabel pushes it onto both cell settings.
     */
    private ChoiceItem<String> label;
    /**
     * Index 0 is the primary and index 1 the secondary. setSecondary only appends when fewer than
     * two entries exist, so the list never grows past two through this class.
     */
    private List<CellSettings> units;
    private boolean reversed;

    /**
     * Starts inactive with an empty list, so getPrimary returns null. setPrimary needs an existing
     * entry, because List.set on an empty list throws IndexOutOfBoundsException.
     */
    public DualUnitModel()
    {
        units = new ArrayList<CellSettings>(2);
        setActive(false);
    }

    public DualUnitModel(final CellSettings cSet)
    {
        setActive(true);
        units = new ArrayList<CellSettings>(2);
        units.add(cSet);
    }

    @Override
    public void bind(final CommissioningItem ci)
    {
        super.bind(ci);
        // Binding is followed by a sync so that an attached view shows the hardware already held
        // by the cell settings. syncUnits does nothing when there is no view or no primary.
        syncUnits();
    }

    public void setReversed(final boolean reversed)
    {
        this.reversed = reversed;
    }

    public boolean isReversed()
    {
        return reversed;
    }

    public void setPrimary(final CellSettings unit)
    {
        units.set(0, unit);
    }

    public void setSecondary(final CellSettings unit)
    {
        if (unit != null)
        {
            // The secondary takes the primary's shared settings object before it is stored. A
            // non-null unit therefore needs a primary to be present.
            unit.setSharedSettings(getPrimary().getSharedSettings());
        }

        if (units.size() < 2)
        {
            // This is setting first time
            units.add(unit);
            return;
        }
        // Later calls replace the secondary in place. A null unit is stored as is, and
        // getSecondary then returns null.
        units.set(1, unit);
    }

    @Override
    public ValidationResult getStatus()
    {
        // Warnings are never counted. For example, an active model with no label and a primary
        // without master hardware reports two errors, while an inactive model always reports zero
        // errors and zero warnings.
        int errorCount = 0;
        int warningCount = 0;

        if (isActive())
        {
            // Find the number of unconfigured modules

            CellSettings cSet;

            cSet = getPrimary();
            if (label == null)
            {
                errorCount++;
            }

            if (cSet == null)
            {
                errorCount++;
            }
            else
            {
                if (cSet.getMasterHardware() == null)
                {
                    errorCount++;
                }
            }
        }

        return new ValidationResult(errorCount, warningCount);
    }

    public List<CellSettings> getUnits()
    {
        return units;
    }

    public CellSettings getPrimary()
    {
        CellSettings result = null;

        if (units.size() > 0)
        {
            result = units.get(0);
        }

        return result;
    }

    public CellSettings getSecondary()
    {
        CellSettings result = null;

        if (units.size() > 1)
        {
            result = units.get(1);
        }

        return result;
    }

    public ChoiceItem<String> getLabel()
    {
        return label;
    }

    public void setLabel(final ChoiceItem<String> label)
    {
        this.label = label;

        CellSettings cSet;

        cSet = getPrimary();
        if (cSet != null)
        {
            // The primary's master hardware and hardware are read before the label changes and
            // written back afterwards. The slot is taken from that hardware, or -1 when there is
            // none, so the primary keeps the hardware it had before the label was applied. The
            // mechanical type is then cleared.
            HardwareUnit prevHw = cSet.getMasterHardware();
            HardwareUnit prevTimeHw = cSet.getHardware();
            getPrimary().setLabel(label);
            cSet.setSlot(prevTimeHw == null ? -1 : prevTimeHw.getSlot());
            cSet.setMasterHardware(prevHw);
            cSet.setHardware(prevTimeHw);

            cSet.setMechanicalType((String) null);
            syncUnits();
        }

        cSet = getSecondary();
        if (cSet != null)
        {
            // The secondary's hardware is captured before its label changes and reapplied through
            // setSecondaryHardware, which also refreshes the view.
            HardwareUnit secondaryHw = getSecondaryHardware();

            cSet.setLabel(label);
            setSecondaryHardware(secondaryHw);
        }
    }

    @Override
    public HardwareUnit getPrimaryHardware()
    {
        if (getPrimary() == null)
        {
            return null;
        }
        return getPrimary().getMasterHardware();
    }

    @Override
    public void setPrimaryHardware(final HardwareUnit hw)
    {
        CellSettings cs;

        cs = getPrimary();

        if (cs == null)
        {
            return;
        }

        // One unit fills slot, master and hardware. The slot is -1 when hw is null.
        cs.setSlot(hw == null ? -1 : hw.getSlot());
        cs.setMasterHardware(hw);
        cs.setHardware(hw);

        RadioUnit ru = cs.getRadioUnit();

        if (ru != null)
        {
            String mech = ru.getMechanicalType();

            // The radio unit's mechanical type is copied unless it equals the first text entry, in
            // which case null is stored.
            cs.setMechanicalType(TEXTS[0].equals(mech) ? null : mech);
        }

        syncUnits();

    }

    public void applyHardware(final HardwareUnit hw)
    {
        CellSettings cSet;

        cSet = getPrimary();

        // Only the null check uses hw; the update itself works from the primary's own state.
        if (hw == null || cSet == null)
        {
            return;
        }

        cSet.updateHardware();
    }

    @Override
    public HardwareUnit getSecondaryHardware()
    {
        CellSettings cSet = getSecondary();

        if (cSet == null)
        {
            return null;
        }
        else
        {
            return cSet.getHardware();
        }
    }

    @Override
    public void setSecondaryHardware(final HardwareUnit hw)
    {
        CellSettings cs;

        cs = getSecondary();

        if (cs == null)
        {
            return;
        }

        cs.setSlot(hw == null ? -1 : hw.getSlot());
        // The secondary's master is always the primary's hardware, so it should be set after
        // setPrimaryHardware.
        cs.setMasterHardware(getPrimaryHardware());
        HardwareUnit prevTimeHw = cs.getHardware();
        cs.setHardware(hw);

        RadioUnit ru = cs.getRadioUnit();

        if (ru != null)
        {
            String mech = ru.getMechanicalType();

            cs.setMechanicalType(TEXTS[1].equals(mech) ? null : mech);
        }

        // The secondary's old hardware is released before the new one is assigned at position 1,
        // then the view's slot is recomputed.
        if (unitView != null)
        {
            unitView.releaseUnit(prevTimeHw);
            unitView.assignUnit(hw, 1);
            unitView.setSlot(computeSlot());
        }

    }

    //---------------------------------------------------------------------------------------------

    @Override
    public String getPrimaryName()
    {
        int slot = computeSlot();
        // With a computed slot of 4 the name is the fourth text entry followed by "4". With -1 the
        // entry stands alone.
        return TEXTS[3] + (slot > -1 ? String.valueOf(slot) : "");
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public String getDisplayName()
    {
        String hwSeries = "";

        HardwareUnit hw = getPrimaryHardware();

        if (hw != null)
        {
            // The series string comes from the primary hardware's mechanical description. Without
            // primary hardware it stays empty.
            hwSeries = hw.getMechanical().getSeries("");
        }

        int slot = computeSlot();

        return TEXTS[2] + hwSeries + (slot > -1 ? String.valueOf(slot) : "");
    }

    //---------------------------------------------------------------------------------------------

    public void refreshSlot()
    {
        if (unitView != null)
        {
            unitView.setSlot(computeSlot());
        }
    }

    //---------------------------------------------------------------------------------------------

    private int computeSlot()
    {
        // With no secondary hardware, the primary's slot is used, or -1 if the primary is also
        // missing. With secondary hardware but no primary hardware, the result is -1. With both,
        // compareTo picks the unit: if the primary is in slot 3, the secondary in slot 5, and the
        // primary compares lower, the result is 3. The order comes from compareTo, not directly
        // from the slot numbers.
        HardwareUnit hw1;
        HardwareUnit hw2;

        hw1 = getPrimaryHardware();
        hw2 = getSecondaryHardware();

        if (hw2 == null)
        {
            return hw1 == null ? -1 : hw1.getSlot();
        }

        if (hw1 == null)
        {
            return -1;
        }
        else
        {
            return hw1.compareTo(hw2) < 0 ? hw1.getSlot() : hw2.getSlot();
        }
    }

    //---------------------------------------------------------------------------------------------

    private void syncUnits()
    {
        if (unitView == null || getPrimary() == null)
        {
            return;
        }

        unitView.setSlot(computeSlot());
        // The primary's hardware is released before it is assigned at position 0, so repeated
        // syncs do not leave a stale assignment. The secondary's earlier hardware is not released
        // here; setSecondaryHardware handles that.
        unitView.releaseUnit(getPrimary().getHardware());
        unitView.assignUnit(getPrimary().getHardware(), 0);
        unitView.setMasterUnit(getPrimary().getMasterHardware());

        if (getSecondary() != null)
        {
            unitView.assignUnit(getSecondary().getHardware(), 1);
        }
    }

    /**
     * Four fixed texts, filled once in the static block below. Entries 0 and 1 are compared with
     * radio unit mechanical types, and entries 2 and 3 prefix the display name and primary name.
     */
    private static final String[] TEXTS;

    // Decodes the text table at class load
    static
    {
        String[] table = new String[4];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer: while (true)
        {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1)
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while (true)
            {
                if (state == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                                key = 49;
                                break;
                            case 1:
                                key = 59;
                                break;
                            case 2:
                                key = 66;
                                break;
                            case 3:
                                key = 43;
                                break;
                            default:
                                key = 84;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos)
                {
                    String decoded = new String(buffer).intern();
                    switch (current)
                    {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[slot] = decoded;
                            TEXTS = table;
                            break outer;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
