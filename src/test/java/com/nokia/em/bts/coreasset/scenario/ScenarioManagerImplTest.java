package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.GetACNonOpBackhaulParamsResponse;
import com.nokia.em.bts.coreasset.scenario.authentication.UserAuthenticationScenarioListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.LoginResponse;
import com.nokia.em.bts.rp.master.message.Timeout;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * Scenarios as the program gets them from its scenario manager, run against a BTS connection
 * that answers each request with a prepared reply.
 */
public class ScenarioManagerImplTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty list and get(0) is
     * its own first request.
     */
    private final List<BTSMessage> mySent = new ArrayList<BTSMessage>();

    /** A connection whose every receive gives the next of the replies. */
    private BTSConnection connection(final BTSMessage... replies) {
        // A counter shared by all receives of this connection. A receive past the last reply
        // throws ArrayIndexOutOfBoundsException.
        final int[] next = {0};
        return (BTSConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BTSConnection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "createScenario":
                        return 1;
                    case "sendToBTS":
                        mySent.add((BTSMessage) args[0]);
                        return true;
                    case "receiveFromBTS":
                        return replies[next[0]++];
                    default:
                        // Other methods answer null. For a primitive return type, the proxy then
                        // throws NullPointerException.
                        return null;
                    }
                });
    }

    private static Node xml(String text) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes("UTF-8"))).getDocumentElement();
    }

    private static class BackhaulListener implements ACNonOpBackhaulParamsScenarioListener {
        /**
         * Success beans and fail codes share one queue of capacity 4. add throws
         * IllegalStateException once it is full.
         */
        final BlockingQueue<Object> myResults = new ArrayBlockingQueue<Object>(4);

        public void acNonOpBackhaulParamsGetSuccessful(ACNonOpBackhaulParamsBean bean) {
            myResults.add(bean);
        }

        public void acNonOpBackhaulParamsGetFailed(int failReason) {
            myResults.add(failReason);
        }

        public void acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean bean) {
            myResults.add(bean);
        }

        public void acNonOpBackhaulParamsUpdateFailed(int failReason) {
            myResults.add(failReason);
        }
    }

    @Test
    public void theBackhaulParametersComeFromTheBtsReply() throws Exception {
        BackhaulListener listener = new BackhaulListener();
        ScenarioManager manager = new ScenarioManagerImpl(connection(new GetACNonOpBackhaulParamsResponse(1,
                xml("<GetACNonOpBackhaulParamsResponse><_primaryiOMSFQDN>ioms.example</_primaryiOMSFQDN>"
                        + "</GetACNonOpBackhaulParamsResponse>"))));
        manager.getGetACNonOpBackhaulParamsScenario(listener, false).execute();

        Object result = listener.myResults.poll(10, TimeUnit.SECONDS);
        // A fail code arrives as an Integer, so instanceof tells the outcomes apart and the
        // message shows the code.
        assertTrue(String.valueOf(result), result instanceof ACNonOpBackhaulParamsBean);
        assertEquals("ioms.example", ((ACNonOpBackhaulParamsBean) result).getPrimaryiOMSFQDN());
        // The get sends an empty request element.
        assertEquals("<GetACNonOpBackhaulParamsRequest/>", mySent.get(0).getContent());
    }

    @Test
    public void aTimedOutReadIsReportedOnceWithoutRetry() throws Exception {
        BackhaulListener listener = new BackhaulListener();
        // Only one reply is prepared, so a retry would read past it.
        new ScenarioManagerImpl(connection(new Timeout())).getGetACNonOpBackhaulParamsScenario(listener, false)
                .execute();

        // The fail code is boxed, so 68 is compared as an Integer.
        assertEquals(68, listener.myResults.poll(10, TimeUnit.SECONDS));
        // A single request means the timed-out read was not sent again.
        assertEquals(1, mySent.size());
    }

    @Test
    public void theBtsGrantsOrDeniesTheLogInByItsSuccessCode() throws Exception {
        final BlockingQueue<String> results = new ArrayBlockingQueue<String>(4);
        UserAuthenticationScenarioListener listener = (UserAuthenticationScenarioListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {UserAuthenticationScenarioListener.class},
                (proxy, method, args) -> {
                    // Proxy passes null args to methods without parameters, so those calls record
                    // their name alone.
                    results.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        // Each execute takes the next reply: 34 is granted, 75 is denied with its code passed on,
        // and the Timeout fails the login.
        ScenarioManager manager = new ScenarioManagerImpl(connection(new LoginResponse(1, 34),
                new LoginResponse(1, 75), new Timeout()));

        for (String expected : new String[] {"loginGranted", "loginDenied 75", "loginFailed"}) {
            manager.getUserAuthenticationScenario(listener, "user", "secret").execute();
            assertEquals(expected, results.poll(10, TimeUnit.SECONDS));
        }
        // Only the first request is checked. It must be a LoginRequest carrying the user name as
        // given.
        assertTrue(mySent.get(0) instanceof LoginRequest);
        assertTrue(mySent.get(0).getContent(), mySent.get(0).getContent().contains("<_userName>user</_userName>"));
    }
}
