package com.nokia.em.elm.model.backup;

public enum UnitType {
  IUA, OU1A, OU2A, UNKNOWN;
  
  /**
   * Get the short unit name.
   * 
   * @return unit name
   */
  public String getUnitName() {
    // UNKNOWN has no name, SDN or backup ID; each getter returns null for it.
    switch (this) {
    case IUA:
      return "IUA";
    case OU1A:
      return "OU1A";
    case OU2A:
      return "OU2A";
    default:
      return null;
    }
  }
  
  /**
   * Get the SDN.
   * 
   * @return SDN
   */
  public String getSdn() {
    // These SDNs must stay equal to those in BackupModelOperationFactoryImpl.SDNS_FOR_BACKUP, or
    // units would be left out of backup.
    switch (this) {
    case IUA:
      return "NE/IU-1";
    case OU1A:
      return "NE/IU-1/OU-1";
    case OU2A:
      return "NE/IU-1/OU-2";
    default:
      return null;
    }
  }
  
  /**
   * Get the backup ID.
   * 
   * @return backup ID
   */
  public Integer getBackupId() {
    // Returns a boxed Integer so that UNKNOWN can give null; unboxing that result throws
    // NullPointerException.
    switch (this) {
    case IUA:
      return IUA_BACKUP_ID;
    case OU1A:
      return OU1A_BACKUP_ID;
    case OU2A:
      return OU2A_BACKUP_ID;
    default:
      return null;
    }
  }
  
  /**
   * Referenced inside the methods only, so declaring these after the constants is legal.
   */
  private static final int IUA_BACKUP_ID   = 576;
  private static final int OU1A_BACKUP_ID  = 580;
  private static final int OU2A_BACKUP_ID  = 588;

}
