/*
 * Holds one unit's backup protection status: the unit, an integer fe value and the list of backups
 * found for it. The model group reads these backups to build its set of backed-up SDNs.
 */
package com.nokia.em.elm.model.backup;

import com.nokia.em.elm.model.hw.ElmUnit;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Represents a unit (IUA, OU1A or OU2A) backup protection status.
 */
public class BackupProtectionStatus {
	
	private ElmUnit unit;
	private int fe;
	private List<Backup> backups = new ArrayList<Backup>();
	
	public boolean isUnitBackedUp(ElmUnit unit) {
	    boolean isBackedUp = false;
	    for (Backup backup : backups)
	      if (StringUtils.equals(backup.getSdn(),unit.getSDN())) {
	        isBackedUp = true;
	        break;
	      }
	    return isBackedUp;
	}
	
	public List<Backup> getBackups() {
		return backups;
	}
	
	public void setBackups(List<Backup> backups) {
		this.backups = backups;
	}
	
	public int getFe() {
		return fe;
	}
	
	public void setFe(int inventoryLocationId) {
		this.fe = inventoryLocationId;
	}
	
	public ElmUnit getUnit() {
		return unit;
	}	
	
	public void setUnit(ElmUnit unit) {
		this.unit = unit;
	}
	
}
