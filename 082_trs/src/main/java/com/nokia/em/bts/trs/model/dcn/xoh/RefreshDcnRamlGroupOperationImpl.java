/*
 * Groups a list of RAML operations into one read operation for IP configuration. Its progress is
 * marked as not predictable and is labelled with a localized text looked up in this class's
 * resource bundle.
 */
package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.hw.RefreshHwModelOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * This class implement refresh operations related to DCN.
 *
 */
public class RefreshDcnRamlGroupOperationImpl extends RamlGroupOperationImpl
    implements RefreshHwModelOperation, RefreshOperation
{

    /**
     * Key looked up in the resource bundle of this class.
     */
    private static final String READ_IP_CONFIG_DESCRIPTION = "DcnModel.ReadIpConfig_Text";

    public RefreshDcnRamlGroupOperationImpl( final ModelGroupImpl models, final List<RamlOperation> operations )
    {
        super( models, operations );

        setOperationType( OPER_TYPE_READ );

        // cannot estimate duration for now
        myProgress.setPredictable( false );

        // getClass() returns the runtime class, so a subclass would look up its own bundle.
        ResourceBundle bundle = I18n.getI18n().getBundle( getClass() );
        myProgress.setOperation( bundle.getString( READ_IP_CONFIG_DESCRIPTION ) );
    }

}
