package com.nokia.em.bts.common.srvc;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.srvc.model.DefaultServiceAccessPasswordCredentials;
import com.nokia.em.bts.common.srvc.model.ServiceAccessPasswordSendModel;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelListener;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessPasswordRequestObject;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;

import org.junit.After;
import org.junit.Test;

/**
 * Service access (srvc): a password change as the password view sends it, a request object for
 * its view id handed to the send model, which starts the change-password scenario on the
 * managers' connection (the base-station stand-in); the scenario's result comes back through the
 * model's call-back as states of the view id, which the service-access subject hands to its
 * observers (the views).
 * <p>
 * No class of the program makes the send model: ServiceAccessPasswordController takes a
 * ServiceAccessPasswordServiceModel, which no part implements, and nothing makes the controller;
 * the settings dialog that the FZAP service access action opens (ServiceAccessController) stops
 * at component.module.Tools (hidden font key, see HwModelFromBaseStationTest).
 */
public class ServiceAccessPasswordSendTest {

    @After
    public void forgetTheViews() {
        // The subject is a singleton. Without clearing, this test's listener would keep hearing
        // later tests' states.
        ServiceAccessSubject.getInstance().clearObservers();
    }

    @Test
    public void aChangedPasswordIsCompletedAndAWrongOldOneFails() throws Exception {
        Heard heard = new Heard();
        // Registered before the first send so that SENDING is heard.
        ServiceAccessSubject.getInstance().registerObservers(heard.listener(ServiceAccessModelListener.class));
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());

            send("secret", "Newer#Pass1");
            assertState(heard, ServiceAccessState.SENDING);
            assertState(heard, ServiceAccessState.COMPLETED);

            // the old password is no longer "secret": the base station refuses the login
            send("secret", "Other#Pass2");
            assertState(heard, ServiceAccessState.SENDING);
            assertState(heard, ServiceAccessState.FAILED_INVALID_LOGIN);
        }
    }

    /**
     * The new password is passed twice (new and confirmation). Each send makes a fresh model.
     */
    private static void send(String oldPassword, String newPassword) {
        new ServiceAccessPasswordSendModel().send(new ServiceAccessPasswordRequestObject(
                new DefaultServiceAccessPasswordCredentials("admin", oldPassword, newPassword, newPassword),
                ServiceAccessState.SERVICE_ACCESS_SETTINGS_VIEW));
    }

    private static void assertState(Heard heard, int state) throws InterruptedException {
        // Heard names each call first. Only the method name is compared, and a name shorter than
        // six characters makes substring throw.
        assertEquals("update", heard.next().substring(0, 6));
        ServiceAccessState heardState = (ServiceAccessState) heard.argument(0);
        assertEquals(state, heardState.getState());
        // The view id given in the request has to come back unchanged in each state.
        assertEquals(ServiceAccessState.SERVICE_ACCESS_SETTINGS_VIEW, heardState.getViewID());
    }
}
