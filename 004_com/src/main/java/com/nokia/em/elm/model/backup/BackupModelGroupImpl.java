/*
 * Keeps the backup protection statuses read from the network element, together with the set of
 * SDNs that have a backup, and starts backup, restore and delete operations. Each operation method
 * builds an operation bound to this group, attaches the caller's listener, sets its priority and
 * runs it before returning it. Successful status reads come back through processOperationResponse,
 * which replaces the stored statuses, rebuilds the SDN set, marks the group complete and fires a
 * model change event. Failed operations are only logged.
 */
package com.nokia.em.elm.model.backup;

import com.nokia.em.elm.comm.q1.backup.BackupAllUnitsAndReadQ1GroupOperation;
import com.nokia.em.elm.comm.q1.backup.BackupUnitAndReadQ1GroupOperation;
import com.nokia.em.elm.comm.q1.backup.DeleteBackupsFromUnitQ1Operation;
import com.nokia.em.elm.comm.q1.backup.ReadBackupProtectionStatusesQ1Operation;
import com.nokia.em.elm.comm.q1.backup.RestoreUnitQ1GroupOperation;
import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class BackupModelGroupImpl extends ElmModelGroupImpl implements BackupModelGroup {

  /**
   * Holds the list from the latest status read. Each refresh replaces it by reference rather than
   * copying it, and getBackupProtectionStatuses returns it as is.
   */
  private List<BackupProtectionStatus> backupProtectionStatuses = new ArrayList<BackupProtectionStatus>();
  /**
   * Holds the SDNs of every backup in the stored statuses, so isUnitBackedUp is a hash lookup. An
   * SDN that appears under several statuses is stored once.
   */
  private Set<String> backupSdns = new HashSet<String>();
  
  public BackupModelGroupImpl(String name, ElmModelRootImpl modelRoot, ModelOperationFactory operationFactory, ModelDataMapper dataMapper) {
    super(name, modelRoot, operationFactory, dataMapper);
  }

  @Override
  public boolean isUnitBackedUp(ElmUnit unit) {
    // The unit must be non-null. It counts as backed up when any backup in the latest read carries
    // its SDN, and the result is false before any read or after clearImpl.
    return backupSdns.contains(unit.getSDN());
  }
  
  @Override
  public BackupUnitAndReadQ1GroupOperation backupUnit(ElmUnit unit, PProgressListener parentProgressListener) {
    BackupUnitAndReadQ1GroupOperation operation = new BackupUnitAndReadQ1GroupOperation(this, unit);
    operation.addProgressListener(parentProgressListener);
    // All four operation methods set this same priority value before calling run.
    operation.upgradePriority(1073741823);
    operation.run();
    return operation;
  }
  
  @Override
  public RestoreUnitQ1GroupOperation restoreUnit(ElmUnit unit, PProgressListener parentProgressListener) {
    RestoreUnitQ1GroupOperation operation = new RestoreUnitQ1GroupOperation(this, unit);
    operation.addProgressListener(parentProgressListener);
    operation.upgradePriority(1073741823);
    operation.run();
    return operation;
  }
  
  @Override
  public BackupAllUnitsAndReadQ1GroupOperation backupAllUnits(PProgressListener parentProgressListener) {
    BackupAllUnitsAndReadQ1GroupOperation operation = new BackupAllUnitsAndReadQ1GroupOperation(this);
    operation.addProgressListener(parentProgressListener);
    operation.upgradePriority(1073741823);
    operation.run();
    return operation;
  }
  
  @Override
  public DeleteBackupsFromUnitQ1Operation deleteBackupsFromUnit(BackupProtectionStatus backupProtectionStatus, PProgressListener parentProgressListener) {
    DeleteBackupsFromUnitQ1Operation operation = new DeleteBackupsFromUnitQ1Operation(this, backupProtectionStatus);
    operation.addProgressListener(parentProgressListener);
    operation.upgradePriority(1073741823);
    operation.run();
    return operation;
  }
  
  public BackupModelOperationFactoryImpl getModelOperationFactory() {
    // Casts the factory given to the constructor, so a group built with another factory type
    // throws ClassCastException here.
    return (BackupModelOperationFactoryImpl) myOperationFactory;
  }
  
  /**
   * Handle operation response.
   */
  public void processOperationResponse(ModelOperationImpl operation) {
    // A failed operation leaves the stored statuses and the SDN set untouched.
    if (!operation.isSuccessful()) {
      Logger.getLogger(this.getClass()).error("Backup model received failed operation in processOperationResponse()");
      return;
    }
    
    // A successful operation whose response is null is ignored without any logging.
    if (null != operation.getResponse()) {
      Logger.getLogger(this.getClass()).debug("Backup model received successful operation in processOperationResponse()");

      switch (operation.getOperationType()) {
      // OPER_TYPE_READ is acted on only for a status read; other operations of that type and all other
      // types do not change the model.
      case ModelOperationImpl.OPER_TYPE_READ:
        if (operation instanceof ReadBackupProtectionStatusesQ1Operation) {
          Logger.getLogger(this.getClass()).debug("Processing read backup statuses operation");
          refreshBackupProtectionStatuses(((ReadBackupProtectionStatusesQ1Operation) operation).getResponse());
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * Empties both the status list and the SDN set before the base class clears its own state.
   */
  public void clearImpl() {
    backupProtectionStatuses.clear();
    backupSdns.clear();
    super.clearImpl();
  }
  
  /**
   * Refresh the model group holding the backup protection status data.
   * 
   * @param backupProtectionStatuses new model to be set
   */
  private void refreshBackupProtectionStatuses(List<BackupProtectionStatus> backupProtectionStatuses) {
    // Clearing first keeps the SDN set limited to the new read. Without it, SDNs from earlier
    // reads would remain, and isUnitBackedUp would still report units whose backups are gone.
    clearImpl();
    setBackupProtectionStatuses(backupProtectionStatuses);
    // The group is marked complete before listeners are notified, so it is already complete when
    // the event arrives.
    myIsComplete = true;
    fireModelChanged(new ModelChangeEvent(this));
  }

  /**
   * Notifications are ignored, so the model changes only through status read responses.
   */
  public void processNotification(Object notification) { }
  
  public Collection getChildren() {
    // The group exposes no child model objects.
    return Collections.EMPTY_LIST;
  }
  
  public List<BackupProtectionStatus> getBackupProtectionStatuses() {
    return backupProtectionStatuses;
  }
  
  private void  setBackupProtectionStatuses(List<BackupProtectionStatus> backupProtectionStatuses) {
    this.backupProtectionStatuses = backupProtectionStatuses;
    // For example, one status with backups for NE/IU-1 and NE/IU-1/OU-1 adds those two SDNs. A
    // null list, or a null backups list inside a status, throws NullPointerException.
    for (BackupProtectionStatus bps : backupProtectionStatuses)
      for (Backup b : bps.getBackups())
        backupSdns.add(b.getSdn());
  }
}
