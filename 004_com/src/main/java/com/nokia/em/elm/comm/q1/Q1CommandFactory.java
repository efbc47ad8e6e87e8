package com.nokia.em.elm.comm.q1;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.cm.Q1NtpServer;
import com.nokia.em.elm.comm.q1stackex.Q1StackEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Factory class for producing instances of {@link Q1Command}s.
 */
public class Q1CommandFactory {

	public static final String Q1_TARGET_PARAMETER_FE = "{FE}";
	
	public static final String Q1_COMMAND_PARAMETER_SB = "{SB}";
	
	public static final String Q1_COMMAND_PARAMETER_FC = "{FC}";
	
	public static final String Q1_COMMAND_PARAMETER_START = "{START}";
	
	public static final String Q1_COMMAND_PARAMETER_COUNT = "{COUNT}";
	
	public static final String Q1_COMMAND_PARAMETER_TIMESTAMP = "{TS}";
	
	public static final String Q1_COMMAND_PARAMETER_GENERIC_ROW_ID = "{ROW_ID}";
	
	public static final String Q1_COMMAND_PARAMETER_GENERIC_ROW = "{ROW}";
	
	public static final String Q1_COMMAND_PARAMETER_NTP_SERVER_ID = "{NTP_ID}";
	
	public static final String Q1_COMMAND_PARAMETER_NTP_SERVER_INDEX = "{NTP_INDEX}";
	
	public static final String Q1_COMMAND_PARAMETER_NTP_SERVER_PREFERRED = "{NTP_PREFERRED}";
	
	public static final String Q1_COMMAND_PARAMETER_NTP_SERVER_ADDRESS = "{NTP_ADDRESS}";
	
	public static final String Q1_COMMAND_PARAMETER_NTP_SERVER_STATUS = "{NTP_STATUS}";
	
	public static final String Q1_COMMAND_PARAMETER_NTP_SERVER = "{NTP_SERVER}";
	
	public static final String Q1_COMMAND_PARAMETER_NODE_TIME = "{TIME_DIF}";
	
	public static final String Q1_COMMAND_PARAMETER_TRAP_DESTINATION_ID = "{TRAP_ID}";
	
	public static final String Q1_COMMAND_PARAMETER_TRAP_DESTINATION_ENTRY = "{TRAP_DESTINATION}";
	
	public static final String Q1_COMMAND_PARAMETER_ROUTE_INDEX = "{ROUTE_INDEX}";
	
	public static final String Q1_COMMAND_PARAMETER_ROUTE_DESTINATION = "{ROUTE_DESTINATION}";
	
	public static final String Q1_COMMAND_PARAMETER_ROUTE_NET_MASK = "{ROUTE_MASK}";
	
	public static final String Q1_COMMAND_PARAMETER_ROUTE_NEXT_HOP = "{ROUTE_NEXT_HOP}";
	
	public static final String Q1_COMMAND_PARAMETER_BANK_ID = "{BANK_ID}";
	
	public static final String Q1_COMMAND_PARAMETER_BANK_NAME = "{BANK_NAME}";
	
	public static final String Q1_COMMAND_PARAMETER_DESTINATION_BANK_ID = "{DEST_BANK_ID}";
	
	public static final String Q1_COMMAND_PARAMETER_CROSS_CONNECTION_ID = "{CC_ID}";
	
	public static final String Q1_COMMAND_PARAMETER_COPY_BANK_STRUCT = "{COPY_BANK_STRUCT}";
	
	public static final String Q1_COMMAND_PARAMETER_GET_CROSS_CONNECTION_STRUCT_ID = "{GET_CC_STRUCT}";
	
	public static final String Q1_COMMAND_PARAMETER_CREATE_CROSS_CONNECTION_STRUCT_ID = "{CREATE_CC_STRUCT}";
	
	public static final String Q1_COMMAND_PARAMETER_ADD_CROSS_CONNECTION_STRUCT_ID = "{ADD_CC_STRUCT}";
	
	public static final String Q1_COMMAND_PARAMETER_SET_BANK_NAME_STRUCT = "{SET_BANK_NAME_STRUCT}";
	
	public static final String Q1_COMMAND_PARAMETER_BACKUP_ID = "{BACKUP_ID}";
	
	public static final String Q1_COMMAND_PARAMETER_OLD_PASSWORD = "{OLD_PASSWD}";
	
	public static final String Q1_COMMAND_PARAMETER_NEW_PASSWORD = "{NEW_PASSWD}";
	
	private static final String Q1_FE_TARGET_STRING = "WP=FE,ID="+Q1_TARGET_PARAMETER_FE;
	
	private static final String Q1_STATUS_TARGET_STRING = "WP=FE,ID=0,WP=OPT,PR=Q1DL";
	
	private static final String Q1_GET_ACTIVE_ALARMS_COMMAND_STRING = "k:13,2";
	
	// GET {78,4;{TBL},{COLS},{ROW};{STD_NOTI},{LOCALSIZE};{START},{COUNT};{TS}}
	// with constant parameters TBL = 13,COLS=*,STD_NOTI=3,LOCALSIZE=0
	private static final String Q1_GET_ALARMS_HISTORY_COMMAND_STRING = "k:13,4,"+Q1_COMMAND_PARAMETER_START+","+Q1_COMMAND_PARAMETER_COUNT+","+Q1_COMMAND_PARAMETER_TIMESTAMP;
	
	// GET {78,6;{TBL},{ROW};{COLS};{FC,RET}}
	// with constant parameters TBL=6,RET=1
	private static final String Q1_GET_FC_LITERAL_COMMAND_STRING = "k:6,6,1,"+Q1_COMMAND_PARAMETER_SB+","+Q1_COMMAND_PARAMETER_FC+",1";
	
	// GET {78,6;{TBL},{ROW};{COLS};{FC,RET}}
	// with constant parameters TBL=6,COLS=*(0),RET=0
	private static final String Q1_GET_TROUBLESHOOTING_INSTRUCTIONS_COMMAND_STRING = "k:6,6,1,"+Q1_COMMAND_PARAMETER_SB+","+Q1_COMMAND_PARAMETER_FC+",10,0";
	
	// k:<tbl>,<class>;<col1>,<col2>,...
	// gets the bank ids - tbl=14, class=6;col1=2
    private static final String Q1_GET_BANK_IDS_COMMAND_STRING = "k:14,6,1,2";
    
    // k:<tbl>,<class>;<col1>,<col2>,.. ( col=15)
    private static final String Q1_GET_BANK_NAME_COMMAND_STRING = "k:14,6,1,15";
    
    // k:<tbl>,<class>;<col1>,<col2>,.. ( col=7)
    private static final String Q1_GET_CROSS_CONNECTION_BANK_COMMAND_STRING = "k:14,6,1,7";
    
    // k:<tbl>,<class>;<col1>,<col2>,.. ( col=6)
    private static final String Q1_GET_CROSS_CONNECTION_IDS_COMMAND_STRING = "k:14,6,7,6";
    
    // k:<tbl>,<class>;<col1>,<col2>,..
    private static final String Q1_GET_CROSS_CONNECTION_COMMAND_STRING = "k:14,6,7,1";
    
	// get active bank id
    // k:<tbl>,<class>;<col1>,<col2>,.. ( col=1)
	private static final String Q1_GET_ACTIVE_BANK_ID_COMMAND_STRING = "k:14,6,1,1";
	
	// k:<tbl>,<class>,<col>;bank_id
	private static final String Q1_GET_CROSS_CONNECTION_BANK_CHECKSUM_COMMAND_STRING = "k:14,6,1,13,"+Q1_COMMAND_PARAMETER_BANK_ID;
	
	// k:14,6,3,1  	- table 14,class 6 set operation create cross - conn
	private static final String Q1_CREATE_CROSS_CONNECTION_COMMAND_STRING = "k:14,6,3,1";
	
	// k:14,6,1,9 	- table 14,class 6 set operation add cross - conn
	private static final String Q1_ADD_CROSS_CONNECTION_COMMAND_STRING = "k:14,6,1,9";
	
	// k:14,6,1,3 	- table 14,class 6 set operation to set the active bank
	private static final String Q1_SET_ACTIVE_BANK_COMMAND_STRING = "k:14,6,1,3";
	
	// k:14,6,1,16 	- table 14,class 6 set operation to add / replace bank name
	private static final String Q1_SET_BANK_NAME_COMMAND_STRING = "k:14,6,1,16";
	
	// k:14,6,1,4 	- table 14,class 6 set operation to delete bank
	private static final String Q1_DELETE_BANK_COMMAND_STRING = "k:14,6,1,4";
	
	// k:14,6,1,5 	- table 14,class 6 set operation copy bank 
	private static final String Q1_COPY_BANK_COMMAND_STRING = "k:14,6,1,5";
	
	// k:14,6,1,8 	- table 14,class 6 set operation create bank
	private static final String Q1_CREATE_BANK_COMMAND_STRING = "k:14,6,1,8";
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
	// gets trap destination ids - tbl=6,class=2; col=200, entry-nr=2, operation=1 get desc-ref table cols
	// internal params: NMS_GET_LIST_OF_STRUCTS, PB_SNMP_TRAP_ID, 1 (operation - all indexes), 0/1 (local/global)
	private static final String Q1_GET_TRAP_DESTINATION_IDS_COMMAND_STRING = "k:6,2,200,2,1,1,1,0";
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>,<index>
	// gets trap destination ; tbl=6, class=2, col=200, entry-nr=2, operation=1
	// internal params: NMS_GET_LIST_OF_STRUCTS, PB_SNMP_TRAP_ID, 1 (operation - get by index), 0/1 (local/global), 1 (index to fetch)
	private static final String Q1_GET_TRAP_DESTINATION_COMMAND_STRING = "k:6,2,200,2,1,1,1,0,"+Q1_COMMAND_PARAMETER_TRAP_DESTINATION_ID;
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
	// add trap destination ; tbl=6, class=2, col=200, entry-nr=2, operation=1
	// internal params: NMS_GET_LIST_OF_STRUCTS, PB_SNMP_TRAP_ID, 1 (operation - add desc ref), 0/1 (local/global), 1
	private static final String Q1_ADD_TRAP_DESTINATION_COMMAND_STRING = "k:6,2,200,2,1,1,1,1";
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
	// delete trap destination ; tbl=6, class=2, col=200, entry-nr=2, operation=1
	// internal params: NMS_GET_LIST_OF_STRUCTS, PB_SNMP_TRAP_ID, 1 (operation - delete desc ref), 0/1 (local/global), 2
	private static final String Q1_DELETE_TRAP_DESTINATION_COMMAND_STRING = "k:6,2,200,2,1,1,1,2,"+Q1_COMMAND_PARAMETER_TRAP_DESTINATION_ID;
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
	// gets the ids of the ntp servers ; tbl=6, class=2, col=200, entry-nr=5, operation=2
	// internal params: NMS_NTP_CLIENT, PB_GLOBAL_NTP_CFG_DATA, 2 (operation - list of values), [ none ]
	private static final String Q1_GET_NTP_SERVER_IDS_COMMAND_STRING = "k:6,2,200,5,2,0";
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>,<index>
	// gets the ntp server - tbl=6, class=2, col=200, entry-nr=5, operation=2
	// internal params: NMS_NTP_CLIENT, PB_GLOBAL_NTP_CFG_DATA, 2 (operation - list of values), [ the index to fetch ]
	private static final String Q1_GET_NTP_SERVERS_COMMAND_STRING = "k:6,2,200,5,2,0,"+Q1_COMMAND_PARAMETER_NTP_SERVER_ID;
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
	// add ntp server - tbl=6, class=2, col=200, entry-nr=5, operation=2
	// internal params: NMS_NTP_CLIENT, PB_GLOBAL_NTP_CFG_DATA, (set desc ref), [ nothing ]
	private static final String Q1_ADD_NTP_SERVER_COMMAND_STRING = "k:6,2,200,5,2,1,0";
	
	// m-command for adding an NTP server
	// m:<tbl>,<class>;<col>,<entry-nr>,<description-string>
	// add ntp server - tbl=6, class=2, col=200, entry-nr=5, description=0
	// internal params: NMS_NTP_CLIENT, PB_GLOBAL_NTP_CFG_DATA, (set desc ref), [ nothing ]
	private static final String Q1_ADD_NTP_SERVER_M_COMMAND_STRING = "m:6,2,200,5,3,0";
	
	//m:<tbl>,<class>;<col>,<entry-nr>,<id>,<index>,<address>,<preferred>,<status>
	// delete ntp server - tbl=6, class=2, col=200, entry-nr=5, operation=3
	// internal params: NMS_NTP_CLIENT, PB_GLOBAL_NTP_CFG_DATA, (set desc ref), [ nothing ]
	private static final String Q1_DELETE_NTP_SERVER_M_COMMAND_STRING = 
		"m:6,2,200,5,3,"+Q1_COMMAND_PARAMETER_NTP_SERVER_ID +
		","+ Q1_COMMAND_PARAMETER_NTP_SERVER_INDEX +
		","+ Q1_COMMAND_PARAMETER_NTP_SERVER_ADDRESS +
		","+ Q1_COMMAND_PARAMETER_NTP_SERVER_PREFERRED +
		","+ Q1_COMMAND_PARAMETER_NTP_SERVER_STATUS;
	
	// modify ntp server - tbl=6, class=2, col=200, entry-nr=5, operation=3
	// internal params: NMS_NTP_CLIENT, PB_GLOBAL_NTP_CFG_DATA, (set desc ref), [ nothing ]
	// m:<tbl>,<class>;<col>,<entry-nr>,<ntpserver>
	private static final String Q1_MODIFY_NTP_SERVER_M_COMMAND_STRING = 
		"m:6,2,200,5,3,"+Q1_COMMAND_PARAMETER_NTP_SERVER_ID;
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
	// gets the static routes ; tbl=6, class=2, col=200, entry-nr=1, operation=3
	// internal params: NMS_IP_POOL_POLCY (routing support), PB_SNMP_STATIC_ROUTE_CFG, 3 (get routes operation), [ nothing ]
	private static final String Q1_GET_STATIC_ROUTES_COMMAND_STRING = "k:6,2,200,1,3,0";
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>,<index>,<value1>,<value2>,<value3>
	// add static route ; tbl=6, class=2, col=200, entry-nr=1, operation=3
	// internal params: NMS_IP_POOL_POLCY (routing support), PB_SNMP_STATIC_ROUTE_CFG, 3 (add routes operation), [ nothing ]
	private static final String Q1_ADD_STATIC_ROUTE_COMMAND_STRING =
		"k:6,2,200,1,3,1,"+Q1_COMMAND_PARAMETER_ROUTE_DESTINATION+","+Q1_COMMAND_PARAMETER_ROUTE_NET_MASK+","+Q1_COMMAND_PARAMETER_ROUTE_NEXT_HOP;
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
	// delete static route ; tbl=6, class=2, col=200, entry-nr=1, operation=3
	// internal params: NMS_IP_POOL_POLCY (routing support), PB_SNMP_STATIC_ROUTE_CFG, 3 (delete routes operation), [ nothing ]
	private static final String Q1_DELETE_STATIC_ROUTE_COMMAND_STRING = 
		"k:6,2,200,1,3,2,"+Q1_COMMAND_PARAMETER_ROUTE_INDEX;
	
	// Set the NODE_TIME
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>;<value>
	// NE_GET_NE_CONFIG, PB_ME_HANDLE_CONFIG, PI_ME_CONFIG_SET_NODE_IP ;CURRENT_NE_CONFIG
	private static final String Q1_SET_UTC_DIFFERENCE_FROM_EPOCH_COMMAND_STRING = "k:11,50,30,1";
	
    // k:<tbl>,<class>;<col>,<entry-nr>,<operation>
    // ReadProtecionStatus
    // internal params: PB_ME_HANDLE_CONFIG, PI_ME_CONFIG_BP_STATUS, 3 (Get_BP_information), [ nothing ]
    private static final String Q1_GET_BACKUP_PROTECTION_STATUS_COMMAND_STRING = "k:6,200,25,3";
	
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
    // BackupUnit
    // internal params: PB_ME_HANDLE_CONFIG, PI_ME_CONFIG_BP_STATUS, 2 (Backup_unit), [ nothing ]
    private static final String Q1_BACKUP_UNIT_COMMAND_STRING = "k:5,200,25,2";
    
	// k:<tbl>,<class>;<col>,<entry-nr>,<operation>
    // RestoreUnit
    // internal params: PB_ME_HANDLE_CONFIG, PI_ME_CONFIG_BP_STATUS, 3 (Restore_unit), [ nothing ]
    private static final String Q1_RESTORE_UNIT_COMMAND_STRING = "k:5,200,25,3";
    
    // k:<tbl>,<class>;<col>,<entry-nr>,<operation>
    // ActivateControlOfUnit
    // internal params: ME_ACTIVATE_CONTROL_OF_UNIT, PI_ME_CONFIG_BP_STATUS, 1 (user_acept_control_of_unit), [ nothing ]
    private static final String Q1_ACTIVATE_BACKUP_COMMAND_STRING = "k:5,200,25,1";
	
    // k:<tbl>,<class>;<col>,<entry-nr>,<operation>
    // DeleteBackupOfUnit
    // internal params: ME_ACTIVATE_CONTROL_OF_UNIT, PI_ME_CONFIG_BP_STATUS, 4 (Delete_backup_of_unit), [ the id of the backup ]
    private static final String Q1_DELETE_BACKUP_COMMAND_STRING = "k:5,200,25,4,"+Q1_COMMAND_PARAMETER_BACKUP_ID;
    
 	// k:<tbl>,<class>,<col>,<entry-nr>,<operation>;<old-pass>,<new-pass>
    // ChangePassword
    // internal params: ME_SECURITY_HANDLE_NEID_LOGIN, PI_ME_CHANGE_PASSWORD, 1 (Change Password) , [ the old pass, the new pass ]
    private static final String Q1_SET_PASSWORD_COMMAND_STRING = 
    	"k:6,2,200,3,4,1,"+Q1_COMMAND_PARAMETER_OLD_PASSWORD+","+Q1_COMMAND_PARAMETER_NEW_PASSWORD;
    
    // k:<tbl>,<class>,<col>,<entry-nr>,<operation>
    // GetPassword
    // internal params: ME_SECURITY_HANDLE_NEID_LOGIN, PI_ME_CONFIG_ACCESS, 200 (Get Password) , [ - ]
    private static final String  Q1_GET_PASSWORD_COMMAND_STRING = "k:6,2,200,3,4,200,0";
    
    // m:<tbl>,<class>;<col>,<entry-nr>,<operation>
    // RestoreFactoryDefault
    // internal params: PB_ME_HANDLE_CONFIG, PI_ME_CONFIG_BP_STATUS, 5 (Restore Config Default) , [ - ]
    private static final String Q1_RESTORE_FACTORY_DEFAULT_COMMAND_STRING = "m:5,200,25,5";
	
	// The number of alarms to get in one GET_ALARMS_HISTORY command
	public static final int NUMBER_OF_ALARMS_IN_HISTORY_COMMAND = 70;
	
	/**
	 * This command is built once and the same instance is returned for every GET_STATUS request.
	 */
	private Q1Command statusCommand = new Q1Command(Q1_STATUS_TARGET_STRING,new byte[] { 1 });

	// singleton, private constructor
	private Q1CommandFactory() {
	}
	
	/**
	 * Eager initialisation creates the single instance when the class loads, so getInstance needs
	 * no locking.
	 */
	private static Q1CommandFactory instance = new Q1CommandFactory();
	
	public static Q1CommandFactory getInstance() {
		return instance;
	}
	
	/**
	 * Returns the command for the given type, filling the command string template with the given arguments.
	 * For generic table resources use {@link #getGenericTableCommand(Q1CommandType, String, Map)} instead.
	 */
	public Q1Command getCommand(Q1CommandType commandType, Map args) {
		// Types not listed here, including the generic table types, return null instead of
		// throwing.
		switch (commandType) {
		case GET_STATUS:
			return statusCommand;
		case GET_ACTIVE_ALARMS:
			return getFeTargetedCommand(args, Q1_GET_ACTIVE_ALARMS_COMMAND_STRING);
		case GET_ALARMS_HISTORY:
			return getFeTargetedCommand(args, Q1_GET_ALARMS_HISTORY_COMMAND_STRING);
		case GET_FC_LITERAL:
			return getFeTargetedCommand(args, Q1_GET_FC_LITERAL_COMMAND_STRING);
		case GET_TROUBLESHOOTING_INSTRUCTIONS:
			return getFeTargetedCommand(args, Q1_GET_TROUBLESHOOTING_INSTRUCTIONS_COMMAND_STRING);
		case GET_TRAP_DESTINATION_IDS:
			return getGetTrapDestinationIdsCommand();
		case GET_TRAP_DESTINATION:
			return getGetTrapDestinationCommand(args);
		case ADD_TRAP_DESTINATION:
			return getAddTrapDestinationCommand(args);
		case DELETE_TRAP_DESTINATION:
			return getDeleteTrapDestinationCommand(args);
		case GET_NTP_SERVER_IDS:
			return getGetNtpServerIdsCommand();
		case GET_NTP_SERVER:
			return getGetNtpServersCommand(args);
		case ADD_NTP_SERVER:
			return getAddNtpServerCommand(args);
		case ADD_NTP_SERVER_M:
			return getAddNtpServerMCommand(args);
		case DELETE_NTP_SERVER_M:
			return getDeleteNtpServerMCommand(args);
		case MODIFY_NTP_SERVER_M:
			return getModifyNtpServerMCommand(args);
		case SET_NODE_TIME:
			return getSetNodeTimeCommand(args);
		case GET_STATIC_ROUTES:
			return getGetStaticRoutesCommand(args);
		case ADD_STATIC_ROUTE:
			return getAddStaticRouteCommand(args);
		case DELETE_STATIC_ROUTE:
			return getDeleteStaticRouteCommand(args);
		case GET_BACKUP_PROTECTION_STATUS:
			return getFeTargetedCommand(args,Q1_GET_BACKUP_PROTECTION_STATUS_COMMAND_STRING);
		case BACKUP_UNIT:
			return getFeTargetedCommand(args,Q1_BACKUP_UNIT_COMMAND_STRING);
		case RESTORE_UNIT:
			return getFeTargetedCommand(args,Q1_RESTORE_UNIT_COMMAND_STRING);
		case ACTIVATE_BACKUP:
			return getFeTargetedCommand(args,Q1_ACTIVATE_BACKUP_COMMAND_STRING);
		case DELETE_BACKUP:
			// args must hold both "{FE}" and "{BACKUP_ID}" for this command.
			return getFeTargetedCommand(args,Q1_DELETE_BACKUP_COMMAND_STRING);
		case SET_PASSWORD:
			// NE-targeted commands always go to FE 0 and need no "{FE}" entry; the old and new
			// password placeholders must both be supplied.
			return getNeTargetedCommand(args,Q1_SET_PASSWORD_COMMAND_STRING);
		case GET_PASSWORD:
			return getNeTargetedCommand(args,Q1_GET_PASSWORD_COMMAND_STRING);
		case RESTORE_FACTORY_DEFAULT:
			return getFeTargetedCommand(args,Q1_RESTORE_FACTORY_DEFAULT_COMMAND_STRING);
		case Q1_GET_BANK_IDS:
			return getGetBankIdsCommand();
		case Q1_GET_BANK_NAME :
			return getGetBankNameCommand(args);
		case Q1_SET_BANK_NAME:
			return getSetBankNameCommand(args);
		case Q1_GET_CROSS_CONNECTION_BANK:
			return getGetCrossConnectionBankCommand(args);
		case Q1_GET_CROSS_CONNECTION_IDS :
			return getGetCrossConnectionIdsCommand(args);
		case Q1_GET_CROSS_CONNECTION :
			return getGetCrossConnectionCommand(args);
		case Q1_GET_ACTIVE_BANK_ID:
			return getNeTargetedCommand(args,Q1_GET_ACTIVE_BANK_ID_COMMAND_STRING);
		case Q1_CREATE_CROSS_CONNECTION:
			return getCreateCrossConnectionCommand(args);
		case Q1_ADD_CROSS_CONNECTION:
			return getAddCrossConnectionCommand(args);
		case Q1_SET_ACTIVE_BANK:
			return getSetActiveBankCommand(args);
		case Q1_DELETE_BANK:
			return getDeleteBankCommand(args);
		case Q1_COPY_BANK:
			return getCopyBankCommand(args);
		case Q1_CREATE_BANK:
			return getCreateBankCommand(args);
		default:
			return null;
		}
	}
	
	/**
	 * Only row ids, row by id and add row are supported; any other type returns null.
	 */
	public Q1Command getGenericTableCommand( Q1CommandType commandType, String commandString, Map args) {
		switch ( commandType) {
		case GET_ROW_IDS:
			return getGenericGetRowIdsCommand(commandString);
		case GET_ROW_BY_ID:
			return getGenericGetRowByIdCommand(commandString, args);
		case ADD_ROW:
			return getGenericAddRowCommand(commandString, args);
		default:
			return null;
		}
	}
	
	/**
	 * This method can be used if e.g. only the target string is needed behaviour wise
	 * Mainly use for SDN-based resources 
	 */
	public static String getFeTargetString(int fe) {
		// For fe = 3 this yields "WP=FE,ID=3".
		return 	StringUtils.replaceOnce(Q1_FE_TARGET_STRING, Q1_TARGET_PARAMETER_FE, String.valueOf(fe));
	}
	
	/**
	 * This method can be used for far-end resources not based on SDN
	 * (far end targeting of  "- FarEndCommand   (d:n)-n-to-n (to  20,1; {hop},{FE or IDU};{q_string} " 
	 */
	
	public static Q1Command getFarEndCommand(int hopNumber, int feTarget, String commandString) {
		// far-end commands are sent to unit 126
		return new Q1Command(getFeTargetString(126), Q1Utils.getQ1Bytes("k:20,1,"+hopNumber+","+ feTarget + "," + commandString));
	}
	/**
	 * This method can be used for far-end resources based on SDN
	 * @param stackEx the stack used to resolve the FE of the SDN
	 * @param sdn the SDN of the resource
	 * @param commandString the command to send
	 * @return the command, or null if the SDN has no FE
	 */
	public static Q1Command getCommand(Q1StackEx stackEx, String sdn, String commandString) {
		// -1 marks an SDN with no FE; the caller gets null and must check for it.
		int fe = stackEx.getFeBySDN(sdn);
		if  (fe == -1) return null;
		Q1Command command;
		// Far-end SDNs are wrapped in a "k:20,1,hop,fe," command sent to unit 126, while other
		// SDNs are targeted straight at their own FE.
		if (CommonSdns.isFarEndSdn(sdn)) {
			// stack fetching FE
			command = getFarEndCommand(
					CommonSdns.getHopNumber(sdn), fe,
					commandString);
		} else {
			command = new Q1Command(getFeTargetString(fe), Q1Utils.getQ1Bytes(commandString));
		}
		return command;
	}
	
	// returns targeted commands(to somewhere other than top parent) if command string has a place holder for targeting ({FE})
	// and is supposed to be sent to the NE
	private Q1Command getFeTargetedCommand(Map targetData, String conComStr) {
		// The FE value is removed from a copy, so the caller's map keeps it and it is still handed
		// to getParameterizedCommandString; that is harmless because FE templates in this class
		// never contain "{FE}" in the command string itself. A missing FE key throws
		// NullPointerException here, so every FE-targeted command type needs it in args.
		String targetingStr = StringUtils.replaceOnce(Q1_FE_TARGET_STRING,  Q1_TARGET_PARAMETER_FE, new HashMap(targetData).remove(Q1_TARGET_PARAMETER_FE).toString());
		conComStr = getParameterizedCommandString(targetData, conComStr);
		return new Q1Command(targetingStr,Q1Utils.getQ1Bytes(conComStr));
	}
	
	private Q1Command getNeTargetedCommand(Map targetData, String conComStr) {
		conComStr = getParameterizedCommandString(targetData, conComStr);
		// The target is fixed at FE 0, unlike getFeTargetedCommand, which reads it from args.
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}
	
	// replaces all the command-specific parameters from the command string template with the runtime parameters
	private String getParameterizedCommandString(Map args, String conComStr) {
		String result = conComStr;
		// With null or empty args the template is returned unchanged, placeholders included.
		if (args != null && !args.isEmpty()) {
			Map argsClone = new HashMap(args);
			// Keys are walked in HashMap order, so if one substituted value contains another
			// placeholder text, the result depends on that order. Each placeholder is replaced
			// only once, so a template must not repeat a placeholder it expects filled twice.
			for (Object key : argsClone.keySet()) {
				String commandParameterName = key.toString();
				Object commandParameterValue = argsClone.get(commandParameterName);
				// Null values are skipped, leaving their placeholder in the command text unchanged
				// rather than failing.
				if (commandParameterValue != null) {
					// replace the first instance of the parameter place holder with the actual values
					result = StringUtils.replaceOnce(result, commandParameterName, commandParameterValue.toString());
				}
			}
		}
		return result;
	}
	
	private Q1Command getGenericGetRowIdsCommand(String conComStr) {
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}
	
	private Q1Command getGenericGetRowByIdCommand(String conComStr, Map args) {
		// The row id placeholder is appended after a comma, so commandString must not already end
		// with one; args must hold "{ROW_ID}" or the literal placeholder is sent.
		conComStr = conComStr + "," + Q1_COMMAND_PARAMETER_GENERIC_ROW_ID;
		conComStr = getParameterizedCommandString(args, conComStr);
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}
	
	private Q1Command getGenericAddRowCommand(String conComStr, Map args) {
		// args must hold a ByteDataBlock under "{ROW}"; a missing key gives a null block that
		// fails when the frame is built, and another value type fails the cast.
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_GENERIC_ROW);
		return getCommandWithDataBlockParameter(parameterBlock, conComStr);
	}
	
	public Q1Command getReadEQStructCommand() {
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes("k:6,2,1,1"));
	}

	public Q1Command getGetStaticRoutesCommand(Map args) {
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(Q1_GET_STATIC_ROUTES_COMMAND_STRING));
	}
	
	public Q1Command getAddStaticRouteCommand(Map args) {
		String conComStr = Q1_ADD_STATIC_ROUTE_COMMAND_STRING;
		conComStr = getParameterizedCommandString(args, conComStr);
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}
	
	public Q1Command getDeleteStaticRouteCommand(Map args) {
		String conComStr = Q1_DELETE_STATIC_ROUTE_COMMAND_STRING;
		conComStr = getParameterizedCommandString(args, conComStr);
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}

	public Q1Command getGetNtpServerIdsCommand() {
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(Q1_GET_NTP_SERVER_IDS_COMMAND_STRING));
	}
	
	public Q1Command getGetNtpServersCommand(Map args) {
		String conComStr = Q1_GET_NTP_SERVERS_COMMAND_STRING; 
		conComStr = getParameterizedCommandString(args, conComStr);
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}
	
	public Q1Command getAddNtpServerCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_NTP_SERVER);
		return getCommandWithDataBlockParameter(parameterBlock, Q1_ADD_NTP_SERVER_COMMAND_STRING);
	}
	
	//Add the m:... command
	public Q1Command getAddNtpServerMCommand(Map args) {
		// The value under "{NTP_SERVER}" must be a Q1NtpServer here, while getAddNtpServerCommand
		// expects a ByteDataBlock under the same key, so one map cannot serve both command types.
		Q1NtpServer ntpServer = (Q1NtpServer)args.get(Q1_COMMAND_PARAMETER_NTP_SERVER);
		return getCommandWithMCommandStringBeanParameter(ntpServer, Q1_ADD_NTP_SERVER_M_COMMAND_STRING);
	}
	
	//Delete the m:... command:
	public Q1Command getDeleteNtpServerMCommand(Map toDelete) {
		
		// All five NTP placeholders must be present and non-null, or their literal text stays in
		// the sent command.
		String conComStr = getParameterizedCommandString(toDelete, Q1_DELETE_NTP_SERVER_M_COMMAND_STRING);
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}
	
	//Modify the m:... command
	public Q1Command getModifyNtpServerMCommand(Map args) {
		// The "{NTP_ID}" placeholder is filled first, then the server bean from the same map is
		// appended, so args needs both the id and a MCommandStringBean under "{NTP_SERVER}".
		String conComStr = Q1_MODIFY_NTP_SERVER_M_COMMAND_STRING;
		conComStr = getParameterizedCommandString(args, conComStr);
		return getCommandWithMCommandStringBeanParameter((MCommandStringBean)args.get(Q1_COMMAND_PARAMETER_NTP_SERVER), conComStr);
	}
	
	public Q1Command getSetNodeTimeCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_NODE_TIME);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_SET_UTC_DIFFERENCE_FROM_EPOCH_COMMAND_STRING);
	}
	
	public Q1Command getGetTrapDestinationIdsCommand() {
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(Q1_GET_TRAP_DESTINATION_IDS_COMMAND_STRING));
	}
	
	public Q1Command getGetTrapDestinationCommand(Map args) {
		String conComStr = Q1_GET_TRAP_DESTINATION_COMMAND_STRING; 
		conComStr = getParameterizedCommandString(args, conComStr);
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}
	
	public Q1Command getAddTrapDestinationCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_TRAP_DESTINATION_ENTRY);
		return getCommandWithDataBlockParameter(parameterBlock, Q1_ADD_TRAP_DESTINATION_COMMAND_STRING);
	}
	
	public Q1Command getDeleteTrapDestinationCommand(Map toDelete) {
		
		String conComStr = getParameterizedCommandString(toDelete, Q1_DELETE_TRAP_DESTINATION_COMMAND_STRING);
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(conComStr));
	}
	
	public Q1Command getGetBankIdsCommand() {
		return new Q1Command("WP=FE,ID=0", Q1Utils.getQ1Bytes(Q1_GET_BANK_IDS_COMMAND_STRING));
	}
	
	public Q1Command getGetBankNameCommand(Map args) {
		// The bank id is read as a ByteDataBlock and appended as a binary block, not substituted
		// as text, so a String value under "{BANK_ID}" fails the cast.
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_BANK_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_GET_BANK_NAME_COMMAND_STRING);
	}
	
	public Q1Command getSetBankNameCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_SET_BANK_NAME_STRUCT);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_SET_BANK_NAME_COMMAND_STRING);
	}
	
	public Q1Command getGetCrossConnectionBankCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_BANK_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_GET_CROSS_CONNECTION_BANK_COMMAND_STRING);
	}
	
	public Q1Command getGetCrossConnectionIdsCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_BANK_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_GET_CROSS_CONNECTION_IDS_COMMAND_STRING);
	}
	
	public Q1Command getSetActiveBankCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_BANK_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_SET_ACTIVE_BANK_COMMAND_STRING);
	}
	
	public Q1Command getDeleteBankCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_BANK_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_DELETE_BANK_COMMAND_STRING);
	}
	
	public Q1Command getCopyBankCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_COPY_BANK_STRUCT);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_COPY_BANK_COMMAND_STRING);
	}
	
	public Q1Command getCreateBankCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_BANK_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_CREATE_BANK_COMMAND_STRING);
	}
	
	public Q1Command getGetCrossConnectionCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_GET_CROSS_CONNECTION_STRUCT_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_GET_CROSS_CONNECTION_COMMAND_STRING);
	}
	
	public Q1Command getCreateCrossConnectionCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_CREATE_CROSS_CONNECTION_STRUCT_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_CREATE_CROSS_CONNECTION_COMMAND_STRING);
	}
	
	public Q1Command getAddCrossConnectionCommand(Map args) {
		ByteDataBlock parameterBlock = (ByteDataBlock)args.get(Q1_COMMAND_PARAMETER_ADD_CROSS_CONNECTION_STRUCT_ID);
		return getCommandWithDataBlockParameter( parameterBlock, Q1_ADD_CROSS_CONNECTION_COMMAND_STRING);
	}
	
	public Q1Command getCommandWithDataBlockParameter( ByteDataBlock parameterBlock, String conComStr) {
		// A single block is wrapped in a list so both paths share one framing routine; a null
		// block is added too and only fails later.
		List<ByteDataBlock> parameterBlocks = new ArrayList<ByteDataBlock>();
		parameterBlocks.add(parameterBlock);
		return getCommandWithDataBlockParameters(parameterBlocks, conComStr);
	}
	
	public Q1Command getCommandWithDataBlockParameters( List<ByteDataBlock> parameterBlocks, String conComStr) {
		// The command text is sent as plain ASCII bytes with no terminator of its own; the
		// parameter blocks follow directly, so the text must end exactly where the first block's
		// PK/IM byte begins.
		List<Byte> q1FormatNodeCommand = Q1Utils.byteArrayToList(Q1Utils.getASCIIStringAsBytes(conComStr));
		List<Byte> rawParameterBlocksBytes = getParameterBlocksAsByteList(parameterBlocks);
		List<Byte> allBlocks = new ArrayList<Byte>();
		allBlocks.addAll(q1FormatNodeCommand);
		allBlocks.addAll(rawParameterBlocksBytes);
		// all Q1 command formats should end with a CR character - 13;
		allBlocks.add(new Byte((byte)13));
		byte[] toSendBytes = Q1Utils.byteListToArray(allBlocks);
		return new Q1Command("WP=FE,ID=0", toSendBytes);
	}

	private List<Byte> getParameterBlocksAsByteList(List<ByteDataBlock> parameterBlocks) {
		List<Byte> allBlocks = new ArrayList<Byte>();
		for (ByteDataBlock parameterBlock : parameterBlocks) {
			// A null block in the list fails here with NullPointerException; callers that look a
			// block up in args by key pass null when the key is absent.
			List<Byte> toSendContentBytes = Q1Utils.byteArrayToList(parameterBlock.getAsBytes());
			// PK/IM parameter from Q1
			allBlocks.add(new Byte((byte)0));
			// Format parameter from Q1
			allBlocks.add(new Byte(parameterBlock.getFormat()));
			// length parameter from Q1
			byte[] lenBytes = Q1Utils.intU16ToBytes(toSendContentBytes.size());
			allBlocks.add(new Byte(lenBytes[0]));
			allBlocks.add(new Byte(lenBytes[1]));
			allBlocks.addAll(toSendContentBytes);
		}
		// The CR closes the parameter list even when the list is empty, so a command with no
		// blocks is still the text plus two CRs.
		allBlocks.add(new Byte((byte)13));
		return allBlocks;
	}
	
	//Create a command with an m-command string bean as a parameter
	private Q1Command getCommandWithMCommandStringBeanParameter(MCommandStringBean parameterBlock,
			String conComStr) {
		// The bean's m-string is appended after a comma, so the template must not end with one; a
		// null bean throws NullPointerException.
		String fullCommand = conComStr + "," + parameterBlock.getAsMString();
		return new Q1Command("WP=FE,ID=0", Q1Utils
				.getQ1Bytes(fullCommand));
	}
}
