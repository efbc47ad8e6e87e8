package com.nokia.em.bts.common.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.action.impl.EthernetPortSecurityAction;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.eps.state.EthernetPortSecurityIdleState;

import org.junit.After;
import org.junit.Test;

/**
 * Ethernet port security (EPS): the controller that EthernetPortSecurityAction makes, in the base-station manager's
 * runtime (ManagerRuntime), reads the current state (actEthernetSec) from the site model, which stops at a hidden
 * string (HwModelFromBaseStationTest): it stops there (EthernetPortSecurityController.initEnableState:601). The
 * service behind it names the system module of the request from the same site model, so a change stops before
 * its request is sent (EthernetPortSecurityService.getBBModelUnitId:215). Its state machine takes an answer
 * of the base station only while a change runs: an acknowledgement while idle is refused.
 */
public class EthernetPortSecurityTest {

    @After
    public void cleanUp() {
        // Closing the runtime after each test lets the next deploy start with no services left
        // from this one.
        ManagerRuntime.close();
    }

    @Test
    public void aChangeNeedsTheSiteModelAndAnAnswerWhileIdleIsRefused() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        try {
            new EthernetPortSecurityAction().getExecutable();
            fail("the state was read");
        } catch (NullPointerException e) {
            assertEquals("EthernetPortSecurityController.initEnableState:601", where(e));
        }

        EthernetPortSecurityService service = new EthernetPortSecurityService();
        try {
            service.changeEthernetSecurityStatus(true);
            fail("the change was sent");
        } catch (NullPointerException e) {
            assertEquals("EthernetPortSecurityService.getBBModelUnitId:215", where(e));
        }
        // A change that stopped before its request was sent leaves no access marked as ongoing.
        assertFalse(service.isAccessOngoing());

        // A fresh service starts in the idle state, where an acknowledgement is refused.
        EthernetPortSecurityService idle = new EthernetPortSecurityService();
        try {
            idle.statusChanged();
            fail("an acknowledgement was taken while idle");
        } catch (IllegalStateException e) {
            assertEquals("EthernetPortSecurityIdleState.triggerAckReceivedEvent:28", where(e));
        }
        assertEquals(EthernetPortSecurityIdleState.state, idle.getState());
    }

    /**
     * Names the top frame as simple class, method and line, for example
     * "EthernetPortSecurityIdleState.triggerAckReceivedEvent:28". Because the asserts compare line
     * numbers, moving the checked source lines breaks them.
     */
    private static String where(Throwable e) {
        StackTraceElement top = e.getStackTrace()[0];
        String type = top.getClassName();
        return type.substring(type.lastIndexOf('.') + 1) + "." + top.getMethodName() + ":" + top.getLineNumber();
    }
}
