/*
 * Declares WN-specific action constants, each an int ID and a matching ActionDescription whose
 * resource key selects the bundle entries for a GuiAction's text, mnemonic, tooltip and icon.
 */
package com.nokia.em.bts.gui.common.action;

/**
 * WNActionID is a class describing WN image specific types of actions.
 */
public class WNActionID
{
    /**
     * Constants for individualisation of different actions and group of actions that are wn specific.
     */
    public static final int BTS_CLOCK_FREQUENCY_HISTORY_ID = 1240;
    /**
     * Built from BTS_CLOCK_FREQUENCY_HISTORY_ID, so getDescriptionID returns 1240, and a
     * GuiActionEvent fired through a GuiAction using it reports 1240 from getGuiID.
     */
    public static final ActionDescription BTS_CLOCK_FREQUENCY_HISTORY_MENU = new ActionDescription(BTS_CLOCK_FREQUENCY_HISTORY_ID,
        "BTSClockFrequencyHistory");
    public static final int LICENCE_MANAGEMENT_SITE_INFO_DIALOG_ID = 61;
    public static final ActionDescription LICENCE_MANAGEMENT_SITE_INFO_DIALOG = new ActionDescription(
        LICENCE_MANAGEMENT_SITE_INFO_DIALOG_ID, "LicenceManagement");
    public static final int IUB_LINK_DIALOG_ID = 15;
    public static final ActionDescription IUB_LINK_DIALOG = new ActionDescription(IUB_LINK_DIALOG_ID,
        "IUBLinkAction");
    public static final int SITE_INFO_DIALOG_ID = 12;
    public static final ActionDescription SITE_INFO_DIALOG = new ActionDescription(SITE_INFO_DIALOG_ID,
        "SiteInfoAction");
    public static final int HW_VERSION_DIALOG_ID = 13;
    public static final ActionDescription HW_VERSION_DIALOG = new ActionDescription(HW_VERSION_DIALOG_ID,
        "HWVersionAction");
    public static final int SW_VERSION_DIALOG_ID = 14;
    public static final ActionDescription SW_VERSION_DIALOG = new ActionDescription(SW_VERSION_DIALOG_ID,
        "SWVersionAction");
    public static final int OBJECT_PROP_DIALOG_ID = 16;
    public static final ActionDescription OBJECT_PROP_DIALOG = new ActionDescription(OBJECT_PROP_DIALOG_ID,
        "ObjectPropAction");
    public static final int LOGICAL_CONF_DIALOG_ID = 17;
    public static final ActionDescription LOGICAL_CONF_DIALOG = new ActionDescription(LOGICAL_CONF_DIALOG_ID,
        "LogicalConfAction");
    /**
     * IDs 18 and 19 here equal SITE_BLOCK_ID and SITE_UNBLOCK_ID in ActionID, so a listener that
     * switches on getGuiID cannot tell these actions from those by number alone.
     */
    public static final int RX_POWER_LEVEL_DIALOG_ID = 18;
    /**
     * Uses the same resource key as HW_VERSION_DIALOG, so a GuiAction built from it reads the same
     * _Text, _Mnemonic, _ToolTipText and _Icon entries.
     */
    public static final ActionDescription RX_POWER_LEVEL_DIALOG = new ActionDescription(RX_POWER_LEVEL_DIALOG_ID,
        "HWVersionAction");
    public static final int SCHEDULER_LOCATIONS_ID = 19;
    /**
     * Also keyed to HWVersionAction; only the description ID differs, 19 here against 13.
     */
    public static final ActionDescription SCHEDULER_LOCATIONS = new ActionDescription(SCHEDULER_LOCATIONS_ID,
        "HWVersionAction");
    public static final int EQVIEW_HELP_ID = 25;
    public static final ActionDescription EQVIEW_HELP = new ActionDescription(EQVIEW_HELP_ID, "EqViewHelpAction");
    /**
     * HELP and EQVIEW_HELP have separate IDs, 6 and 25, and separate resource keys, so each reads
     * its own bundle entries.
     */
    public static final int HELP_ID = 6;
    public static final ActionDescription HELP = new ActionDescription(HELP_ID, "HelpAction");
    public static final int REMOVE_FAILED_UNIT_ID = 20;
    public static final ActionDescription REMOVE_FAILED_UNIT = new ActionDescription(REMOVE_FAILED_UNIT_ID,
        "RemoveFailedUnitAction");
    public static final int AXC_LAUNCH_ID = 100;
    public static final ActionDescription AXC_LAUNCH = new ActionDescription(AXC_LAUNCH_ID, "AXCLaunch");


    /**
     * Private constructor to prevent direct instantiation of the class.
     */
    private WNActionID()
    {
        // nothing to be done here
    }
}
