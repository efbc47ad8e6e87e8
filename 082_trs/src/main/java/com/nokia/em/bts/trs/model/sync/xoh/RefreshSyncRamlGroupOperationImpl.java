/*
 * Groups RAML operations used to read the sync model's configuration. Each group is marked as a
 * read and shows a localized read-sync-config label as its progress text.
 */
package com.nokia.em.bts.trs.model.sync.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.sync.RefreshSyncModelOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

/**
 * Extends {@link RamlGroupOperationImpl}.
 * 
 * This is a parent for RAML Read operations used by Sync Model.
 */
public class RefreshSyncRamlGroupOperationImpl extends RamlGroupOperationImpl implements
		RefreshSyncModelOperation, RefreshOperation {

	/**
	 * Resource key, not display text; it is resolved through the I18n bundle when the group is
	 * built.
	 */
	public static final String READ_SYNC_CONFIG_DESCRIPTION = "SyncModel.ReadSyncConfig_Text";

	public RefreshSyncRamlGroupOperationImpl(ModelGroupImpl modelGroup, List<RamlOperation> operations) {
		super(modelGroup, operations);
		setOperationType(OPER_TYPE_READ);
		// Progress is flagged as not predictable, so no completion fraction is implied.
		myProgress.setPredictable(false);

		// The bundle is looked up by the runtime class, so a subclass resolves this key from its
		// own bundle.
		myProgress.setOperation(I18n.getI18n().getBundle(this.getClass()).getString(
				READ_SYNC_CONFIG_DESCRIPTION));
	}
}
