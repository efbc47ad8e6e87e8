package com.nokia.em.bts.trs.model.dhcp.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

/**
 * The raml refresh composite operation implementation
 */
public class RefreshDhcpRamlGroupOperationImpl extends RamlGroupOperationImpl implements RefreshOperation{

    /** The string ID for the context string to display while reading the IHCP MO */
    public static final String READ_DHCP_CONFIG_DESCRIPTION = "DhcpModel.ReadDhcpConfig_Text";

    /**
     * A query composite whose progress is unpredictable; its label is read from the I18n bundle
     * with the key above.
     */
    public RefreshDhcpRamlGroupOperationImpl(ModelGroupImpl modelGroupImpl, List<RamlOperation> operations) {
        super(modelGroupImpl, operations);
        // 1 = data query
        super.setOperationType(OPER_TYPE_READ);
        myProgress.setPredictable(false);
        myProgress.setOperation(I18n.getI18n().getBundle(this.getClass()).getString(READ_DHCP_CONFIG_DESCRIPTION));
    }
}
