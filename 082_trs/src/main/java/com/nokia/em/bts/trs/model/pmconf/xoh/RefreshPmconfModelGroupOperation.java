/*
 * Groups the PM configuration refresh operations into one operation with READ execution order and
 * no object ID. The constructor marks the progress as unpredictable and labels it with text looked
 * up in this class's i18n bundle. The data mapper checks for this type to mark the group complete.
 */
package com.nokia.em.bts.trs.model.pmconf.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.pmconf.RefreshPmconfModelOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

public class RefreshPmconfModelGroupOperation 
    extends ModelGroupOperationImpl 
    implements RefreshPmconfModelOperation, RefreshOperation
{
    public static final String READ_PM_ADMIN_CONFIG_DESCRIPTION = "PmModel.ReadPmAdmin_Text";

    public RefreshPmconfModelGroupOperation(
            ModelGroupImpl pageModelGroup,
            List<? extends ModelOperationImpl> operations)
    {
        super( pageModelGroup, null, operations, 
            OperationExecutionOrder.READ );
        myProgress.setPredictable( false );
        myProgress.setOperation( I18n.getI18n().getBundle(
                (Class<?>)getClass() ).getString( READ_PM_ADMIN_CONFIG_DESCRIPTION ) );
    }
}
