/*
 * Publishes global BTS action constants, each an int ID paired with an ActionDescription that
 * carries the same ID and a resource key; GuiAction builds bundle keys from that resource key plus
 * suffixes such as _Text, _Mnemonic, _ToolTipText and _Icon.
 */
package com.nokia.em.bts.gui.common.action;

/**
 * ActionID is a class describing global BTS type of actions.
 */
public class ActionID
{
    /**
     * Block and unblock IDs come in consecutive pairs, for example SITE_BLOCK 18 and SITE_UNBLOCK
     * 19; the values 18 and 19 are also used in WNActionID, so the numbers alone do not identify
     * an action across both classes.
     */
    public static final int SITE_BLOCK_ID = 18;
    public static final ActionDescription SITE_BLOCK =
        new ActionDescription(SITE_BLOCK_ID, "SiteBlockAction");
    public static final int SITE_UNBLOCK_ID = 19;
    public static final ActionDescription SITE_UNBLOCK =
        new ActionDescription(SITE_UNBLOCK_ID, "SiteUnblockAction");
    public static final int BLOCK_ID = 21;
    public static final ActionDescription BLOCK =
        new ActionDescription(BLOCK_ID, "BlockAction");
    public static final int UNBLOCK_ID = 22;
    public static final ActionDescription UNBLOCK =
        new ActionDescription(UNBLOCK_ID, "UnblockAction");
    public static final int CELL_BLOCK_ID = 23;
    public static final ActionDescription CELL_BLOCK =
        new ActionDescription(CELL_BLOCK_ID, "CellBlockAction");
    public static final int CELL_UNBLOCK_ID = 24;
    public static final ActionDescription CELL_UNBLOCK =
        new ActionDescription(CELL_UNBLOCK_ID, "CellUnblockAction");
    public static final int MODULE_BLOCK_ID = 64;
    public static final ActionDescription MODULE_BLOCK =
        new ActionDescription(MODULE_BLOCK_ID, "ModuleBlockAction");
    public static final int MODULE_UNBLOCK_ID = 65;
    public static final ActionDescription MODULE_UNBLOCK =
        new ActionDescription(MODULE_UNBLOCK_ID, "ModuleUnblockAction");
    public static final int CANCEL_CELL_BLOCK_ID = 68;
    public static final ActionDescription CANCEL_CELL_BLOCK =
        new ActionDescription(CANCEL_CELL_BLOCK_ID, "CancelCellBlockAction");


    /**
     * Private constructor to prevent direct instantiation of the class.
     */
    private ActionID()
    {
        // Nothing to be done.
    }
}
