/*
 * Defines the contract for a base station site: integer codes for its blocking, operational, MIBBU
 * and software-update-source states, read access to its cells, cell groups, cabinets, sub units,
 * units and external alarm inputs and outputs, and a set of mutators kept for internal use. Sub
 * units use it to resolve their relations: SubUnitImpl finds cells through getCell and getCells,
 * and its parent unit through getUnit(int). Blocking and unblocking report through a
 * ChangeStateListener rather than returning a result.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public interface Site extends BTSConfigObject
{

  /* Constants for Blocking States */
  public static final int BLOCKING_STATE_BLOCKED = 55;

  /**
   * The three blocking codes 55, 57 and 62 are the same numbers SubUnit uses, so a site's blocking
   * state and a sub unit's can be compared directly.
   */
  public static final int BLOCKING_STATE_UNBLOCKED = 57;

  public static final int BLOCKING_STATE_DEFERRED = 62;

	/*  Operational State of Site */
	public static final int OPERATIONAL_STATE_INITIALIZING = 36;

	public static final int OPERATIONAL_STATE_NOT_COMMISSIONED = 37;

	public static final int OPERATIONAL_STATE_COMMISSIONED = 38;

	public static final int OPERATIONAL_STATE_CONFIGURED = 39;

	public static final int OPERATIONAL_STATE_INTEGRATED_TO_RAN = 40;

	public static final int OPERATIONAL_STATE_ON_AIR = 41;

	public static final int OPERATIONAL_STATE_TEST_DEDICATED = 42;

  public static final int OPERATIONAL_STATE_INTEGRATED = 65;

  public static final int OPERATIONAL_STATE_OPERATIONAL = 66;

  /**
   * Negative, so it cannot collide with any of the positive state codes declared here.
   */
  public static final int STATE_UNKNOWN = -1;

  public static final int MIBBU_TYPE_MIBBU_56_AH = 59;

  public static final int MIBBU_TYPE_MIBBU_90_AH = 60;

  public static final int MIBBU_TYPE_MIBBU_NOT_EQUIPPED = 61;
  
  /**
   * The software update source codes form the contiguous range 72 to 76.
   */
  public static final int SW_UPDATE_SOURCE_NONE = 72;
  public static final int SW_UPDATE_SOURCE_INTERNAL = 73;
  public static final int SW_UPDATE_SOURCE_BTSMGR = 74;
  public static final int SW_UPDATE_SOURCE_NETACT = 75;
  public static final int SW_UPDATE_SOURCE_SW_UPDATE_FAILED = 76;
  
  /** Time zone offset value used when the time zone is unknown. */
  public static final float TIME_ZONE_UNKNOWN = -999.0f;

  /**
   * Takes a listener instead of returning a status; in SubUnitImpl the same pair of methods
   * reports acceptance, denial, failure codes and completion through that listener from a worker
   * thread.
   */
  public void block(ChangeStateListener listener);

  public void unblock(ChangeStateListener listener);

  public List<Cell> getCells();

  public Cell getCell(int cellId);

  public int getOperationalState();

  public int getActiveClockUnit();

	public Site getEditableCopy();

  public int getOMMaster();

  public int getTComMaster();

  public String getName(); // Name of this object

  public String getHostAddress(); // Host address, this is ip address of this object

  public int getHostId();

  public String getNetworkType();

  public String getAddress();

  public String getBtsType();

  public Cabinet getCabinet(int intSlot);

  public List<Cabinet> getCabinets();

  public Cabinet getCabinet();
  
  public List getEACs();

  public List<SubUnit> getSubUnits();

  public SubUnit getSubUnit(int intSubUnitId);

  public EACInput getInputEAC(int intInputEacId);

  /**
   * Input alarms can be found by object id alone, or by the owning unit id together with the
   * external input number; the output lookups below follow the same two-way pattern.
   */
  public EACInput getInputEAC(int intUnitId, int intExternalInputEacId);

  public EACOutput getOutputEAC(int intOutputEacId);

  public EACOutput getOutputEAC(int intUnitId, int intOutputEacNumber);

  public void addOutputEAC(EACOutput eacOutput);

  public void removeOutputEAC(EACOutput eacOutput);

  public void addInputEAC(EACInput eacInput);

  public void removeInputEAC(EACInput eacInput);

  // Site inherits blocking state from BTSConfigObject. However, site has own constants
  public int getBlockingState();

  public String getAuthenticationServer();

  public int getDoorSwitchInUse();

  public int getSmokeAlarmInUse();

  public int getMainsPowerAlarmId();

  public String getNTPAddress();

  public int getNumberOfLines();

  public float getTimeZoneOffset();

  public TimeZone getTimeZone();

  public int getMibbuType();

  public int getSwUpdateSource();

  public Set<CellGroup> getCellGroups();

  /* ONLY FOR INTERNAL USAGE */

  public void setCells(List<Cell> cells);

  public void addCell(Cell cell);

  public void deleteCell(Cell cell);

  public void deleteCell(int cellId);

  public void clearCells();

  public void clearCellGroups();

  public Cell getCellByCellId(int intCellId);

  public void addCellGroup(CellGroup cg);

  public void deleteCellGroup(CellGroup cg);

  public void deleteCellGroup(int cg);

  public CellGroup getCellGroup(int groupId);

  public void addCabinet(Cabinet cabinet);

  public void deleteCabinet(Cabinet cabinet);

  public void deleteCabinet(int slotId);

  /**
   * Units can be found by numeric id, by name, by distinguished name or by type; SubUnitImpl's
   * online mode calls getUnit(int) with its parent unit id.
   */
  public Unit getUnit(int intId);

	public List<Unit> getUnitsByType(String strType);

  public Unit getUnitName(String strName);

  public Unit getUnitByDistName(String distName);

  public Unit getUnit(String strName);

  public void destroy();

  public int getAvailableId();

  public void upateMaxObjectId(int maxObjectId);

  public void addPlanChangeListener(PlanChangeListener planChangeListener);

}
