/*
 * Builds a group of RAML operations that refreshes the system time model as a single read
 * operation. The constructor marks the group as a read and sets its progress to unpredictable. It
 * labels the progress with a localized text found by the key below.
 */
package com.nokia.em.bts.trs.model.systemtime.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.systemtime.RefreshSystemTimeModelOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

/**
 * This class is RAML implementation specific change for system time model.
 */
public class RefreshSystemTimeRamlGroupOperationImpl extends
		RamlGroupOperationImpl implements RefreshSystemTimeModelOperation, RefreshOperation
{

	/**
	 * Key looked up in this class's I18n resource bundle.
	 */
	public static final String READ_SYSTEMTIME_DESCRIPTION = "SystemTimeModel.RefreshNtpServer_Text";

	/**
	 * Constructor.
	 * @param group
	 * @param operations
	 */
	public RefreshSystemTimeRamlGroupOperationImpl(ModelGroupImpl group,List<RamlOperation> operations)
	{
		super(group, operations);
		// Read operation
		setOperationType(OPER_TYPE_READ);
		// Unpredictable because the progress has no known total to count against.
		myProgress.setPredictable(false);
		myProgress.setOperation(I18n.getI18n().getBundle(getClass()).getString(READ_SYSTEMTIME_DESCRIPTION));
	}
}
