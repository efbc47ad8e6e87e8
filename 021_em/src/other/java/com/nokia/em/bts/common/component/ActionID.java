package com.nokia.em.bts.common.component;

/**
 * This class holds identifiers which are used to distinct the ActionEvents coming
 * from the client. It's a pool of all identifiers used by all GUI-Components of
 * EquipmentManager Swing-Client to have access to the same identifiers in every
 * application part.
 */

public class ActionID {

	/**
	 * ActionDescription for the Block action when a site is selected
	 */
	public static final int SITE_BLOCK_ID = 18;

	/**
	 * ActionDescription for unblocking the site
	 */
	public static final int SITE_UNBLOCK_ID = 19;

	/**
	 * ActionDescription for the Block action when a sector is selected
	 */
	public static final int BLOCK_ID = 21;

	/**
	 * ActionDescription for unblocking the sector
	 */
	public static final int UNBLOCK_ID = 22;

	/**
	 * ActionDescription for the Block action when a cell is selected
	 */
	public static final int CELL_BLOCK_ID = 23;

	/**
	 * ActionDescription for unblocking the cell
	 */
	public static final int CELL_UNBLOCK_ID = 24;

	/**
	 * ActionDescription for the Block action when a cabinet unit is selected
	 */
	public static final int MODULE_BLOCK_ID = 64;

	/**
	 * ActionDescription for unblocking the cabinet unit
	 */
	public static final int MODULE_UNBLOCK_ID = 65;

	/**
	 * ActionEvent for the Site Reset action on Site
	 */
	public static final int SITE_RESET_ID = 66;

	/**
	 * ActionDescription for the Block action when a site is selected
	 */
	public static final ActionDescription SITE_BLOCK = new ActionDescription(SITE_BLOCK_ID,"SiteBlockAction");

	/**
	 * ActionDescription for unblocking the site
	 */
	public static final ActionDescription SITE_UNBLOCK = new ActionDescription(SITE_UNBLOCK_ID,"SiteUnblockAction");

	/**
	 * ActionDescription for the Block action when a sector is selected
	 */
	public static final ActionDescription BLOCK = new ActionDescription(BLOCK_ID,"BlockAction");

	/**
	 * ActionDescription for unblocking the sector
	 */
	public static final ActionDescription UNBLOCK = new ActionDescription(UNBLOCK_ID,"UnblockAction");

	/**
	 * ActionDescription for the Block action when a cell is selected
	 */
	public static final ActionDescription CELL_BLOCK = new ActionDescription(CELL_BLOCK_ID,"CellBlockAction");

	/**
	 * ActionDescription for unblocking the cell
	 */
	public static final ActionDescription CELL_UNBLOCK = new ActionDescription(CELL_UNBLOCK_ID,"CellUnblockAction");

	/**
	 * ActionDescription for the Block action when a cabinet unit is selected
	 */
	public static final ActionDescription MODULE_BLOCK = new ActionDescription(MODULE_BLOCK_ID,"ModuleBlockAction");

	/**
	 * ActionDescription for unblocking the cabinet unit
	 */
	public static final ActionDescription MODULE_UNBLOCK = new ActionDescription(MODULE_UNBLOCK_ID,"ModuleUnblockAction");

	/**
	 * ActionDescription for the Cancel Block action when a cell is selected
	 */
	public static final int CANCEL_CELL_BLOCK_ID = 68;

	/**
	 * ActionDescription for the Cancel Block action when a cell is selected
	 */
	public static final ActionDescription CANCEL_CELL_BLOCK = new ActionDescription(CANCEL_CELL_BLOCK_ID,"CancelCellBlockAction");

	/**
	 * ActionDescription for the Help for EqManager
	 */
	public static final int EQVIEW_HELP_ID = 25;

	/**
	 * ActionDescription for the Help for EqManager
	 */
	public static final ActionDescription EQVIEW_HELP = new ActionDescription(EQVIEW_HELP_ID,"EqViewHelpAction");

	/**
	 * ActionDescription for the Help
	 */
	public static final int HELP_ID = 6;

	/**
	 * ActionDescription for the Help
	 */
	public static final ActionDescription HELP = new ActionDescription(HELP_ID,"HelpAction");

	/**
	 * ActionDescription for the Reset of the site
	 */
	public static final ActionDescription SITE_RESET = new ActionDescription(SITE_RESET_ID,"SiteResetAction");

	/**
	 * ActionEvent for the Cancel Site Reset action on Site
	 */
	public static final int CANCEL_SITE_RESET_ID = 67;

	/**
	 * ActionDescription for the Cancel Reset of the site
	 */
	public static final ActionDescription CANCEL_SITE_RESET = new ActionDescription(CANCEL_SITE_RESET_ID,"CancelSiteResetAction");

	/**
	 * ActionEvent for the Module Set Mode action on Module
	 */
	public static final int MODULE_SET_MODE_ID = 69;

	/**
	 * ActionDescription for the Module Set Mode
	 */
	public static final ActionDescription MODULE_SET_MODE = new ActionDescription(MODULE_SET_MODE_ID,"ModuleSetModeAction");

	/**
	 * ActionEvent for the Unit Created action on Module
	 */
	public static final int MODULE_UNIT_CREATED_ID = 70;

	/**
	 * ActionDescription for the Unit Created
	 */
	public static final ActionDescription MODULE_UNIT_CREATED = new ActionDescription(MODULE_UNIT_CREATED_ID,"ModuleUnitCreatedAction");

	/**
	 * ActionEvent for the Remove FailedUnit in the Equipment tree
	 */
	public static final int REMOVE_FAILED_UNIT_ID = 20;

	/**
	 * ActionDescription for the Remove FailedUnit in the Equipment tree
	 */
	public static final ActionDescription REMOVE_FAILED_UNIT = new ActionDescription(REMOVE_FAILED_UNIT_ID,"RemoveFailedUnitAction");

	/**
	 * ActionDescription for the Remove FailedUnits in the Equipment tree
	 */
	public static final ActionDescription REMOVE_FAILED_UNITS = new ActionDescription(REMOVE_FAILED_UNIT_ID,"RemoveFailedUnitsAction");

	/**
	 * ActionEvent for the Remove Failed Units (FE) in the Equipment tree
	 */
	public static final int REMOVE_FAILED_UNITS_FE_ID = 21;

	/**
	 * ActionDescription for the Remove FailedUnits (FE) in the Equipment tree
	 */
	public static final ActionDescription REMOVE_FAILED_UNITS_FE = new ActionDescription(REMOVE_FAILED_UNITS_FE_ID,"RemoveFailedUnitsFEAction");

	/**
	 * ActionEvent for the Remove Failed Units (FA) in the Equipment tree
	 */
	public static final int REMOVE_FAILED_UNITS_FA_ID = 22;

	/**
	 * ActionDescription for the Remove FailedUnits (FA) in the Equipment tree
	 */
	public static final ActionDescription REMOVE_FAILED_UNITS_FA = new ActionDescription(REMOVE_FAILED_UNITS_FA_ID,"RemoveFailedUnitsFAAction");

	/**
	 * Action description for GPS module maintenance access.
	 */
	public final static int MAINTENANCE_ACCESS_ID = 80;

	/**
	 * Descriptor for maintenance access action.
	 */
	public final static ActionDescription MAINTENANCE_ACCESS = new ActionDescription(MAINTENANCE_ACCESS_ID,"GPSModuleMaintenanceAccessAction");

	/**
	 * ActionID for GPS module reset function.
	 */
	public final static int RESET_GPS_MODULE_ID	= 81;

	/**
	 * ActionDescription for GPS module reset action.
	 */
	public final static ActionDescription RESET_GPS_MODULE = new ActionDescription(RESET_GPS_MODULE_ID,"ModuleGPS_ResetAction");

	/**
	 * Action description ID for tilt settings.
	 */
	public static final int TILT_SETTINGS_ID = 80;

	/**
	 * ActionDescription for tilt settings functionality.
	 */
	public static final ActionDescription TILT_SETTINGS = new ActionDescription(TILT_SETTINGS_ID,"AntennaRetDialogAction");

	/**
	 * Action description ID for RET and MHA info.
	 */
	public static final int SITE_RET_MHA_ID = 83;

	/**
	 * ActionDescription for RET and MHA info.
	 */
	public static final ActionDescription SITE_RET_MHA = new ActionDescription(SITE_RET_MHA_ID,"RETAndMHAInfoAction");
}
