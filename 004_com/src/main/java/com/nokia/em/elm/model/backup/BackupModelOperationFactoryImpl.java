/*
 * Builds the Q1 operations for the backup model group, limited to hardware-model units that are
 * present, installed and have one of three listed SDNs. A single-unit backup receives the full set
 * of eligible units along with its target. The backup-all operation groups one single-unit backup
 * per eligible unit, and the refresh operation reads protection statuses for the eligible units.
 * The create, delete and modify hooks return empty collections and the save notifications do
 * nothing, so model edits produce no operations.
 */
package com.nokia.em.elm.model.backup;

import com.nokia.em.elm.comm.q1.backup.BackupAllUnitsQ1GroupOperation;
import com.nokia.em.elm.comm.q1.backup.BackupUnitQ1Operation;
import com.nokia.em.elm.comm.q1.backup.ReadBackupProtectionStatusesQ1Operation;
import com.nokia.em.elm.comm.q1.backup.RestoreUnitQ1Operation;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Backup model operation factory implementation.
 */
public class BackupModelOperationFactoryImpl implements ModelOperationFactory {

	private BackupModelGroupImpl modelGroup;

	private static final String SDNS_FOR_BACKUP[] = { "NE/IU-1/OU-1", "NE/IU-1/OU-2", "NE/IU-1" };

	/**
	 * Groups of any other type are ignored and the field keeps its previous value. The operation
	 * getters dereference this field, so a BackupModelGroupImpl must be set before they are
	 * called.
	 */
	public void setModelGroup(ModelGroupImpl modelGroup) {
		if (modelGroup instanceof BackupModelGroupImpl)
			this.modelGroup = (BackupModelGroupImpl) modelGroup;
	}

	public void saveChangesBeginNotify(List operations) {
	}

	public void saveChangesEndNotify(List operations) {
	}

	public Collection getCreateOperations(ModelObjectImpl newObject) {
		return Collections.EMPTY_LIST;
	}

	public Collection getDeleteOperations(ModelObjectImpl oldObject) {
		return Collections.EMPTY_LIST;
	}

	public Collection getModifyOperations(ModelObjectImpl oldObject, ModelObjectImpl newObject) {
		return Collections.EMPTY_LIST;
	}

	public BackupUnitQ1Operation getBackupUnitOperation(ElmUnit unit) {
		Set<ElmUnit> allAvailableUnits = getAllAvailableUnitsForBackup();
		return new BackupUnitQ1Operation(modelGroup, unit, allAvailableUnits);
	}
	
	public RestoreUnitQ1Operation getRestoreUnitOperation(ElmUnit unit) {
		return new RestoreUnitQ1Operation(modelGroup, unit);
	}

	public BackupAllUnitsQ1GroupOperation getBackupAllUnitsOperation() {
		Set<ElmUnit> allAvailableUnits = getAllAvailableUnitsForBackup();
		List<BackupUnitQ1Operation> operations = new ArrayList<BackupUnitQ1Operation>();
		for (ElmUnit unit : allAvailableUnits) {
			// Each call recomputes the eligible set. HashSet iteration order is unspecified, so
			// the order of the per-unit operations is unspecified too.
			operations.add(getBackupUnitOperation(unit));
		}
		return new BackupAllUnitsQ1GroupOperation(modelGroup, operations);
	}
	
	public ModelOperationImpl getRefreshOperation(Object id) {
	    // Returns the ongoing status read if one exists instead of creating a second one. The id
	    // argument is not used.
	    ModelOperationImpl refreshOp = getOngoingRefreshOperation();
        if (null == refreshOp) {
            Set<ElmUnit> allAvailableUnits = getAllAvailableUnitsForBackup();
            refreshOp = new ReadBackupProtectionStatusesQ1Operation(modelGroup, allAvailableUnits);
        }
        return refreshOp;
	}

	
	private Set<ElmUnit> getAllAvailableUnitsForBackup() {
		Set<ElmUnit> allAvailableUnits = new HashSet<ElmUnit>();
		ElmHwModelGroup hwModelGroup = (ElmHwModelGroup) modelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
		for (ElmUnit unit : hwModelGroup.getNetworkElement().getUnits()) {
			// For example, a present, installed unit with SDN NE/IU-1/OU-2 is kept. A unit with
			// SDN NE/IU-1/OU-3, or one that is not installed, is dropped.
			if (unit.isPresent() && unit.isInstalled() && isValidSdnForBackup(unit.getSDN())) {
				allAvailableUnits.add(unit);
			}
		}
		return allAvailableUnits;
	}

	private boolean isValidSdnForBackup(String sdn) {
		boolean isValid = false;
		for (String availaibleSdn : SDNS_FOR_BACKUP) {
			// The match is exact and case-sensitive, and a null SDN throws NullPointerException.
			if (sdn.equals(availaibleSdn)) {
				isValid = true;
				break;
			}
		}
		return isValid;
	}

    public ModelOperationImpl getOngoingRefreshOperation() {
        return modelGroup.getModelRootImpl().findOngoingOperation(ReadBackupProtectionStatusesQ1Operation.class);
    }
}
