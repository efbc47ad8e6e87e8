package com.nokia.em.elm.model.backup;

import com.nokia.em.elm.comm.q1.backup.BackupAllUnitsAndReadQ1GroupOperation;
import com.nokia.em.elm.comm.q1.backup.BackupUnitAndReadQ1GroupOperation;
import com.nokia.em.elm.comm.q1.backup.DeleteBackupsFromUnitQ1Operation;
import com.nokia.em.elm.comm.q1.backup.RestoreUnitQ1GroupOperation;
import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.List;

/**
 *  Top interface for the backup model group. Declares backup, restore
 *  and backup deletion operations.
 */
public interface BackupModelGroup extends ElmModelGroup {
	  /**
	   * Whether unit is backed up.
	   * 
	   * @param unit Unit
	   * @return true, if the unit is backed up
	   */
	  public boolean isUnitBackedUp(ElmUnit unit);
	
	  /**
	   * Get statuses of units' backups.
	   * 
	   * @return List of BackupProtectionStatus
	   */
	  public List<BackupProtectionStatus> getBackupProtectionStatuses();
	  
	  /**
	   * Backup the unit.
	   * 
	   * @param unit Unit
	   * @param parentProgressListener Progress listener
	   * 
	   * @return Operation
	   */
	  public BackupUnitAndReadQ1GroupOperation backupUnit(ElmUnit unit, PProgressListener parentProgressListener);
	  
	  /**
	   * Restore the unit.
	   * 
	   * @param unit Unit
	   * @param parentProgressListener Progress listener
	   * @return Operation object
	   */
	  public RestoreUnitQ1GroupOperation restoreUnit(ElmUnit unit, PProgressListener parentProgressListener);
	  
	  /**
	   * Backup all installed units.
	   * 
	   * @param parentProgressListener Parent progress listener
	   * @return Operation
	   */
	  public BackupAllUnitsAndReadQ1GroupOperation backupAllUnits(PProgressListener parentProgressListener);
	  
	  /**
	   * Delete backups from unit (units).
	   * 
	   * @param backupProtectionStatus Backup protection status
	   * @param parentProgressListener Parent progress listener
	   * @return  Operation
	   */
	  public DeleteBackupsFromUnitQ1Operation deleteBackupsFromUnit(BackupProtectionStatus backupProtectionStatus, PProgressListener parentProgressListener);
}
