package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface SubUnit extends BTSConfigObject
{

  /* Constants for Operational States */
  public static final int OPERATIONAL_STATE_ENABLED = 27;

  /**
   * Paired with OPERATIONAL_STATE_ENABLED. SubUnitImpl writes these as "enabled" and "disabled" in
   * XML.
   */
  public static final int OPERATIONAL_STATE_DISABLED = 28;

  /* Constants for Allowed Operation for Subunit */
  public static final int SUPPORTED_OPERATION_RESET = 44;

  public static final int SUPPORTED_OPERATION_BLOCK = 45;

  /* Constants for Subunit States */
  public static final int STATE_WORKING = 52;

  public static final int STATE_DEGRADED = 53;

  public static final int STATE_FAULTY = 54;

  public static final int STATE_RESETTING = 58;

  /* Constants for Blocking States */
  public static final int BLOCKING_STATE_BLOCKED = 55;

  /**
   * These numbers must stay equal to the Site blocking constants, because one state value is
   * checked against both.
   */
  public static final int BLOCKING_STATE_UNBLOCKED = 57;

  public static final int BLOCKING_STATE_DEFERRED = 62;

  // Fetches blocking state value. Blocking state groups together several different states. Can be BLOCKED, UNBLOCKED or DEFERRED
  public int getBlockingState();

  public SubUnit getEditableCopy();

  public int getState();

  public int getParentUnitId();

  public int getNumber();

  public String getName();

  public void block(ChangeStateListener listener);

  public void unblock(ChangeStateListener listener);

  /**
   * Pass one of the SUPPORTED_OPERATION_ constants. Any other value simply returns false.
   */
  public boolean isOperationAllowed(int operationConstant);

  public void setName(String strName);

  public int getOperationalState();

  /**
   * Holds cell ids only. getCells instead resolves live Cell objects through the site.
   */
  public List<Integer> getRelationCellIds();

  public void setCells(List<Cell> cells);

  public void addCell(Cell cell);

  public void removeCell(Cell cell);

  public void removeCell(int cellId);

  public Cell getCell(int intCellId);

  public List<Cell> getCells();

  public void setParentUnit(Unit unit);

  public Unit getParentUnit();

  public void destroy();

}
