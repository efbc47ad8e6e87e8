package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import org.junit.Test;

/**
 * The service account's password, as the managers change it in the base-station stand-in: with the
 * right old password it is changed, with a wrong one the stand-in refuses it (invalid login, 75).
 */
public class ServiceAccessChangePasswordScenarioTest {

    @Test
    public void thePasswordIsChangedOnlyWithTheRightOldOne() throws Exception {
        Heard heard = new Heard();
        ServiceAccessCallBack callBack = heard.listener(ServiceAccessCallBack.class);
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getServiceAccessChangePasswordScenario(callBack, credentials("secret", "n3wSecret")).execute();
            assertEquals("onSuccess", heard.next("onSuccess", "onFail").substring(0, 9));

            // the old password no longer holds
            scenarios.getServiceAccessChangePasswordScenario(callBack, credentials("secret", "other")).execute();
            heard.next("onSuccess", "onFail");
            assertEquals(75, ((ServiceAccessFailEvent) heard.argument(0)).getState());
        }
    }

    private static ServiceAccessPasswordCredentials credentials(String oldPassword, String newPassword) {
        return new ServiceAccessPasswordCredentials() {
            public String getUserName() {
                return "admin";
            }

            public String getOldPassword() {
                return oldPassword;
            }

            public String getNewPassword() {
                return newPassword;
            }

            public String getNewPasswordConfirmation() {
                return newPassword;
            }
        };
    }
}
