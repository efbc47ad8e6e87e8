package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicyImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The default IPsec configuration table: one row for each policy of the model, keyed
 * "trafficType:policyName".
 */
public class IpSecDefaultTableModelTest {

    @BeforeClass
    public static void i18n() throws Exception {
        I18nConfigurator.getI18nConfigurator().loadConfiguration("/arieltrs_i18n.xml");
    }

    @Test
    public void aPolicyKeyedWithoutPolicyNameGetsItsRow() {
        IpSecDefaultTableModel model = new IpSecDefaultTableModel(null);
        Map<String, IpSecPolicy> policies = new HashMap<String, IpSecPolicy>();
        // The key holds only the traffic type, with no ":policyName" part. The model must still
        // make a row for it.
        policies.put(IpSecPolicy.TrafficType.M_PLANE.toString(), new IpSecPolicyImpl());

        model.setUsedModel(policies);

        assertEquals(1, model.getRowCount());
        // A new policy has no local tunnel endpoint, which the table shows as "-".
        assertEquals("-", model.getValueAt(0, IpSecDefaultTableModel.LOCAL_TUNNEL_ENDPOINT));
    }
}
