/*
 * Picks the small state icon for a single-box radio module by checking, in a fixed priority order,
 * the alarm icon, the initialisation icon, the hardware model's blocking state, commissioning,
 * lost or disconnected status and the software state. It falls back to an "UnknownState" icon or
 * to no icon. It also maps alarm severities to icons and installs its own UI delegate.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.UnitModel;

import javax.swing.Icon;

public class SingleBoxModuleRadio extends ModuleRadio {

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
    }


    @Override
    public void updateUI() {
        // Building the delegate through SingleBoxModuleRadioUI means a look-and-feel refresh
        // installs this module's own UI rather than the parent's.
        setUI(SingleBoxModuleRadioUI.createUI(this));
    }

    @Override
    protected Icon getStateIconImmutable() {

        int blockingState;
        boolean unknownIconNeeded = false;
        UnitModel unitModel = getHwModel();
        Icon icon;

        // Alarm and then initialisation icons outrank every state check below, so a non-null one
        // is returned at once.
        icon = getAlarmIcon();
        if (icon != null)
        {
            return icon;
        }

        icon = getInitialisationIcon();
        if (icon != null)
        {
            return icon;
        }

        // Without a hardware model no state can be read, so no icon is shown.
        if (unitModel == null)
        {
            return null;
        }

        // Blocking state 57 falls through to the later checks. An unrecognised value only marks
        // the state unknown, so the checks below can still return an icon first.
        if (unitModel.isBlockingSupported())
        {
            blockingState = unitModel.getBlockingState();
            switch (blockingState)
            {
                case 55:
                    //return "BlockedState" icon
                    return getResourceIcon("BlockedState");


                case 57:
                    break;

                case 62:
                    //return "DeferredBlockState" icon
                    return getResourceIcon("DeferredBlockState");

                default:
                    unknownIconNeeded = true;
                    break;
            }
        }

        if (!unitModel.isCommissioned())
        {
            //return "NotCommissionedState" icon
            return getResourceIcon( "NotCommissioned_12_Icon" );
        }

        // This runs after the commissioning check, so an uncommissioned unit keeps its icon even
        // when lost or disconnected.
        if (isLost() || isDisconnected())
        {
            return null;
        }

        switch (unitModel.getSWState())
        {
            case 36:
                //return "InitialisingState" icon
                return getResourceIcon( "InitialisingState" );

            case 37:
                // return NotCommissioned icon
                return getResourceIcon( "NotCommissioned_12_Icon" );

            case 38:
                return getResourceIcon("FlexiCommissionedState");

            case 39:
            case 66:
            case 68:
            case 69:
            case 70:
                return null;

            case 67:
                //return "ConfiguringState" icon
                return getResourceIcon( "EqViewConfiguring_Small_Icon" );

            case 71:
                return getResourceIcon( "RejectedState" );

            // A software state not listed above ends in the unknown icon.
            default:
                unknownIconNeeded = true;
                break;
        }

        // if state was unknown
        if (unknownIconNeeded)
        {
            //return "UnknownState" icon
            return getResourceIcon("UnknownState");
        }

        return null;
    }

    @Override
    public Icon getAlarmIcon(int aSeverity)
    {

        // Severities 0 to 3 map to warning, minor, major and critical icons, in that order. Any
        // other value, negatives included, gives null.
        switch (aSeverity)
        {
            case 0:
            {
                return getResourceIcon( "EqViewAlarmWarning_Small_Icon" );
            }
            case 1:
            {
                return getResourceIcon( "EqViewAlarmMinor_Small_Icon" );
            }
            case 2:
            {
                return getResourceIcon( "EqViewAlarmMajor_Small_Icon" );
            }
            case 3:
            {
                return getResourceIcon( "EqViewAlarmCritical_Small_Icon" );
            }

            default:
            {
                return null;
            }

        }
    }
}
