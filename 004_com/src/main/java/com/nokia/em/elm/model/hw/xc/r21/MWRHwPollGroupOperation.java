/*
 * Assembles an ordered batch of hardware poll operations for one hardware model group. It picks
 * SOAP-based MWR operations for IP connections and Q1XC operations for every other connection
 * type. When requested, a configuration-management refresh is added last, through an operation
 * creator rather than as a ready-built operation.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.q1xc.hw.Q1XCEquipmentStructurePollOperation;
import com.nokia.em.elm.comm.q1xc.hw.Q1XCRefreshLinkStatusOperation;
import com.nokia.em.elm.comm.q1xc.hw.Q1XCTopologyPollOperation;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;

import org.apache.log4j.Logger;

public class MWRHwPollGroupOperation extends LazyGroupOperation {

    public MWRHwPollGroupOperation(final ElmHwModelGroupImpl hwgroup, ElmModelConnectionInfo.ConnectionType connType, Collection<String> linkSdns, boolean pollCm) {
        super(hwgroup);

        // IP order: equipment structure first, then topology, then one link status refresh per
        // link SDN.
        if (connType == ElmModelConnectionInfo.ConnectionType.IP) {
            addOperation(new MWREquipmentStructurePollOperation(hwgroup));
            addOperation(new MWRTopologyPollOperation(hwgroup));
            for (String linkSdn : linkSdns) {
                addOperation(new MWRRefreshLinkStatusOperation(hwgroup, linkSdn));
            }
        } else {
            // The non-IP order is reversed: link status refreshes come first, then equipment
            // structure and topology. An empty linkSdns adds no link operations in either branch.
            for (String linkSdn : linkSdns) {
                addOperation(new Q1XCRefreshLinkStatusOperation(hwgroup, linkSdn));
            }
            addOperation(new Q1XCEquipmentStructurePollOperation(hwgroup));
            addOperation(new Q1XCTopologyPollOperation(hwgroup));
        }

        if (pollCm) {
            // Add CM operation
            final CMModelGroup cmGroup = (CMModelGroup) hwgroup.getModelRoot().getModelGroup("cm");
            addOperationCreator(new OperationCreator() {
                @Override
                public ModelOperationImpl create() {
                    Logger.getLogger(getClass()).error("  .LINKKIREFRESSAUSOPERAATIO aloittaa CM päivityksen");
                    return cmGroup.getOperationFactory().createNewMOsRefreshOperation();
                }
            });
        }

    }

}
