/*
 * Groups a list of modify operations under one model-group operation; both constructors only pass
 * their arguments on to ModelGroupOperationImpl.
 */
package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;

import java.util.List;

public class TsModifyModelOperationImpl extends ModelGroupOperationImpl
{
	public TsModifyModelOperationImpl(ModelGroupImpl modelGroup, Object objectId)
	{
		super(modelGroup, objectId);
	}
	
	public TsModifyModelOperationImpl(ModelGroupImpl	modelGroup,
								Object			objectId,
								List operations)
	{
		super(modelGroup, objectId, operations);
	}


}
