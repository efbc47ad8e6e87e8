package com.nokia.em.bts.common.component;

/**
 * This class describes the ID's for the actions.
 * 
 * 
 */
public final class ActionID 
{

    /**
     * Private so the class is only a holder of constants and is never instantiated.
     */
    private ActionID()
    {

    }

    /*
     * Common GuiAction for blocking and unblocking of site.
     */
    public static final int SITE_BLOCK_ID = 18;

    /**
     * Each description pairs a numeric ID with a resource ID; GuiAction looks up the _Text,
     * _Mnemonic, _Icon and _ToolTipText keys from that resource ID.
     */
    public static final ActionDescription SITE_BLOCK = new ActionDescription(
    		ActionID.SITE_BLOCK_ID, "SiteBlockAction");

    public static final int SITE_UNBLOCK_ID = 19;

    public static final ActionDescription SITE_UNBLOCK = new ActionDescription(
    		ActionID.SITE_UNBLOCK_ID,
			"SiteUnblockAction");

    /*
     * Additional common GuiAction for blocking and unblocking (Used in cabinet)
     */
    public static final int BLOCK_ID = 21;

    /**
     * BLOCK_ID and UNBLOCK_ID hold 21 and 22, the same values as REMOVE_FAILED_UNITS_FE_ID and
     * REMOVE_FAILED_UNITS_FA_ID, so a check on the numeric ID alone cannot tell these actions
     * apart.
     */
    public static final ActionDescription BLOCK = new ActionDescription(
    		ActionID.BLOCK_ID, "BlockAction");

    public static final int UNBLOCK_ID = 22;

    public static final ActionDescription UNBLOCK = new ActionDescription(
    		ActionID.UNBLOCK_ID, "UnblockAction");
    
    /*
     * Common GuiAction for blocking and unblocking of Cell.
     */
    public static final int CELL_BLOCK_ID = 23;

    public static final ActionDescription CELL_BLOCK = new ActionDescription(
    		ActionID.CELL_BLOCK_ID, "CellBlockAction");

    public static final int CELL_UNBLOCK_ID = 24;

    public static final ActionDescription CELL_UNBLOCK = new ActionDescription(
    		ActionID.CELL_UNBLOCK_ID,
			"CellUnblockAction");
    
    /*
     * Common GuiAction for blocking and unblocking of modules.
     */
    public static final int MODULE_BLOCK_ID = 64;

    public static final ActionDescription MODULE_BLOCK = new ActionDescription(
    		ActionID.MODULE_BLOCK_ID,
			"ModuleBlockAction");

    public static final int MODULE_UNBLOCK_ID = 65;

    public static final ActionDescription MODULE_UNBLOCK = new ActionDescription(
    		ActionID.MODULE_UNBLOCK_ID,
			"ModuleUnblockAction");
    
    /*
     * Common GuiAction to cancel cell block action
     */
    public static final int CANCEL_CELL_BLOCK_ID = 68;

    public static final ActionDescription CANCEL_CELL_BLOCK = new ActionDescription(
    		ActionID.CANCEL_CELL_BLOCK_ID,
			"CancelCellBlockAction");    
                
    public static final int EQVIEW_HELP_ID = 25;

    public static final ActionDescription EQVIEW_HELP = new ActionDescription(
    		ActionID.EQVIEW_HELP_ID, "EqViewHelpAction");
    
    public static final int HELP_ID = 6;

    public static final ActionDescription HELP = new ActionDescription(
    		ActionID.HELP_ID, "HelpAction");
    
    /*
     * Common GuiAction for reseting site
     */
    public static final int SITE_RESET_ID = 66;

    public static final ActionDescription SITE_RESET = new ActionDescription(
    		ActionID.SITE_RESET_ID, "SiteResetAction");
    
    /*
     * Common GuiAction for reseting SFN antenna.
     */
    public static final int SFNANT_RESET_ID = 100;

    public static final ActionDescription RESET_SFNANT_MODULE = new ActionDescription(
    		ActionID.SFNANT_RESET_ID, "SFNANTResetAction");

    /*
     * Common GuiAction to cancel Site Reset
     */
    public static final int CANCEL_SITE_RESET_ID = 67;

    public static final ActionDescription CANCEL_SITE_RESET = new ActionDescription(
    		ActionID.CANCEL_SITE_RESET_ID,
			"CancelSiteResetAction");
    
    /*
     * Common GuiAction to set module mode
     */
    public static final int MODULE_SET_MODE_ID = 69;

    public static final ActionDescription MODULE_SET_MODE = new ActionDescription(
    		ActionID.MODULE_SET_MODE_ID,
			"ModuleSetModeAction");

    /*
     * Module unit created action
     */
    public static final int MODULE_UNIT_CREATED_ID = 70;

    public static final ActionDescription MODULE_UNIT_CREATED = new ActionDescription(
    		ActionID.MODULE_UNIT_CREATED_ID,
			"ModuleUnitCreatedAction");

    /*
     * Remove failed unit to cell.
     */
    public static final int REMOVE_FAILED_UNIT_ID = 20;

    /**
     * REMOVE_FAILED_UNIT and REMOVE_FAILED_UNITS share ID 20 and differ only in resource ID, so
     * code that must tell them apart has to use the resource ID.
     */
    public static final ActionDescription REMOVE_FAILED_UNIT = new ActionDescription(
    		ActionID.REMOVE_FAILED_UNIT_ID,
			"RemoveFailedUnitAction");

    /*
     * Remove failed units, shares the ID of the single unit action.
     */
    public static final ActionDescription REMOVE_FAILED_UNITS = new ActionDescription(
    		ActionID.REMOVE_FAILED_UNIT_ID,
			"RemoveFailedUnitsAction");
    
    /*
     * Remove failed unit to FE.
     */
    public static final int REMOVE_FAILED_UNITS_FE_ID = 21;

    /**
     * The value 21 is also BLOCK_ID; the resource ID is what separates the two actions.
     */
    public static final ActionDescription REMOVE_FAILED_UNITS_FE = new ActionDescription(
    		ActionID.REMOVE_FAILED_UNITS_FE_ID,
			"RemoveFailedUnitsFEAction");

    /*
     * Remove failed unit to FA.
     */
    public static final int REMOVE_FAILED_UNITS_FA_ID = 22;

    /**
     * The value 22 is also UNBLOCK_ID; the resource ID is what separates the two actions.
     */
    public static final ActionDescription REMOVE_FAILED_UNITS_FA = new ActionDescription(
    		ActionID.REMOVE_FAILED_UNITS_FA_ID,
			"RemoveFailedUnitsFAAction");

    /*
     * GPS module maintenance access action.
     */
    public static final int MAINTENANCE_ACCESS_ID = 80;

    public static final ActionDescription MAINTENANCE_ACCESS = new ActionDescription(
    		ActionID.MAINTENANCE_ACCESS_ID,
			"GPSModuleMaintenanceAccessAction");

    /*
     * GPS module reset action.
     */
    public static final int RESET_GPS_MODULE_ID = 81;

    public static final ActionDescription RESET_GPS_MODULE = new ActionDescription(
    		ActionID.RESET_GPS_MODULE_ID,
			"ModuleGPS_ResetAction");
    
    
/*
     * Tilt Configuration Dialog Action
     */
    public static final int TILT_SETTINGS_ID = 80;

    /**
     * TILT_SETTINGS_ID is 80, the same as MAINTENANCE_ACCESS_ID, so the numeric ID alone does not
     * identify which dialog was asked for.
     */
    public static final ActionDescription TILT_SETTINGS = new ActionDescription(
    		ActionID.TILT_SETTINGS_ID,
			"AntennaRetDialogAction");
    /*
     * RAE Configuration Dialog Action
     */
    public static final int RAE_SETTINGS_ID = 84;

    /**
     * IDs 80 to 85 are spread over the GPS, RAE, RET and radio actions; a new ID must be checked
     * against all of them.
     */
    public static final ActionDescription RAE_SETTINGS = new ActionDescription(
    		ActionID.RAE_SETTINGS_ID,
			"AntennaRaeDialogAction");
    
/*
     * RAE module reset action.
     */
	public static final int RESET_RAE_MODULE_ID = 82;
	
	public static final ActionDescription RESET_RAE_MODULE = new ActionDescription(
    		ActionID.RESET_RAE_MODULE_ID,
			"ModuleRAE_ResetAction");
	

	/*
     * RET and MHA info action.
     */
	public static final int SITE_RET_MHA_ID = 83;
	
	public static final ActionDescription SITE_RET_MHA = new ActionDescription(
    		ActionID.SITE_RET_MHA_ID,
			"RETAndMHAInfoAction");
	/*
     * Radio reset action.
     */
	public static final int RADIO_RESET_ID = 85;
	
	public static final ActionDescription RADIO_RESET = new ActionDescription(
    		ActionID.RADIO_RESET_ID,
			"RadioResetAction");

	/*
     * FHS reset action.
     */
	public static final int FHS_RESET_ID = 86;

	public static final ActionDescription FHS_RESET = new ActionDescription(
    		ActionID.FHS_RESET_ID,
			"FHSResetAction");
}
