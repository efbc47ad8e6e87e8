package com.nokia.em.bts.common.core;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.emcommunication.EMCommunication;
import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The write-access-reserved confirmation: in the base-station manager's runtime (ManagerRuntime), whose
 * configuration names the launcher channel (CLCommunication, on the manager's standard streams) and the manager's
 * side of it (CLAdapter), a read-write login that the base-station stand-in refuses because another session holds
 * the write access (writeAccessReserved, naming that session) reaches the session's ConnectionHandler
 * (loginDenied 116), which asks the launcher over the channel. The session's handler is the one the launcher's
 * connect makes; that connect stops before its socket (IpRules' hidden strings, see BtsManagerLifecycleTest), so
 * the login goes over the stand-in's test connection (StandInConnection). The launcher (its EMCommunication on the other
 * ends of the manager's streams) answers with the request's last action, Cancel (the key comes back: the
 * managers' bundles hold no value for it), and the manager tells the launcher the operation was cancelled.
 */
public class WriteAccessReservedConfirmationTest {

    /**
     * The JVM's own streams, kept so that cleanUp can put them back after the test replaces them.
     */
    private final InputStream myIn = System.in;
    private final PrintStream myOut = System.out;

    @After
    public void cleanUp() throws Exception {
        System.setIn(myIn);
        System.setOut(myOut);
        ManagerRuntime.close();
        // This removes the launcher jar that the test installs.
        LauncherInstallation.remove();
    }

    @Test
    public void theConfirmationGoesToTheLauncherAndItsAnswerComesBack() throws Exception {
        LauncherInstallation.installLauncherJar();
        PipedOutputStream toManager = new PipedOutputStream();
        PipedOutputStream fromManager = new PipedOutputStream();
        // The manager's System.in reads what the launcher writes to toManager. The 1 << 20
        // (1,048,576-byte) pipe buffer lets the writer run ahead of a slow reader before it
        // blocks.
        System.setIn(new PipedInputStream(toManager, 1 << 20));
        // Autoflush hands each printed message to the launcher's pipe at once. ISO-8859-1 writes
        // every character as a single byte.
        System.setOut(new PrintStream(fromManager, true, "ISO-8859-1"));
        BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        // A one-element holder, so the listener, made before the EMCommunication exists, can
        // answer through it.
        EMCommunication[] launcher = new EMCommunication[1];
        launcher[0] = new EMCommunication(new ByteArrayInputStream(new byte[0]), new PipedInputStream(fromManager, 1 << 20),
                toManager, launcher(heard, launcher));

        // The pipes are already in place here, because the deployed launcher channel uses the
        // manager's standard streams.
        BTSApplication app = ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // The connect stops before its socket but leaves the session's ConnectionHandler, which
        // the login below uses.
        ManagerRuntime.connect("HttpImpl.createSocket");
        try (StandInConnection bts = new StandInConnection()) {
            // Another session now holds the write access, so the read-write login is refused with
            // writeAccessReserved.
            bts.bts.reserveWriteAccess("operator", "127.0.0.2");
            ManagerBundle.updateConnection(bts.connection());
            ManagerBundle.getAuthenticationManager().logIn(app.getCurrentSession().getConnectionHandler(),
                    "admin", "secret".toCharArray());

            // Request id 0 is followed by keys rather than texts. Cancel is the last action, so it
            // is the one the launcher answers.
            assertEquals("ConfirmationRequest [0, WriteAccessReserved_MultiSession_Message, "
                    + "[WriteAccessReserved_Connect, BTSLog.CancelButton_Text]]", next(heard, "ConfirmationRequest"));
            assertEquals("OperationFinished [, , cancelled]", next(heard, "OperationFinished"));
        }
    }

    /** The next message of the kind (within 20 s), past the others the manager sends. */
    private static String next(BlockingQueue<String> heard, String kind) throws InterruptedException {
        // Each poll waits up to 20 s, and messages of other kinds are skipped. After 20 s with
        // nothing, the method returns null, so a missing message fails the assert instead of
        // hanging the test.
        for (String m = heard.poll(20, TimeUnit.SECONDS); m != null; m = heard.poll(20, TimeUnit.SECONDS)) {
            if (m.startsWith(kind + " ")) {
                return m;
            }
        }
        return null;
    }

    /** The launcher's side: each message written down; a confirmation request answered with its last action. */
    private static EMCommunicationListener launcher(BlockingQueue<String> heard, EMCommunication[] channel) {
        return (EMCommunicationListener) Proxy.newProxyInstance(WriteAccessReservedConfirmationTest.class.getClassLoader(),
                new Class<?>[] {EMCommunicationListener.class}, (proxy, method, args) -> {
                    // The proxy answers Object's own methods itself (equals and hashCode by
                    // identity, toString "launcher"), so they are never written down as messages.
                    if (method.getDeclaringClass() == Object.class) {
                        return "equals".equals(method.getName()) ? proxy == args[0]
                                : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "launcher";
                    }
                    // For example, receiveConfirmationRequestMessage is written down as
                    // ConfirmationRequest.
                    String message = method.getName().replaceAll("^receive|Message$", "");
                    // A confirmation request is recognised by its last argument.
                    if (args != null && args[args.length - 1] instanceof ConfirmationRequestInfo) {
                        ConfirmationRequestInfo info = (ConfirmationRequestInfo) args[1];
                        List<String> actions = new ArrayList<String>();
                        for (ConfirmationAction action : info.getConfirmationActions()) {
                            actions.add(action.getName());
                        }
                        heard.add(message + " " + Arrays.asList(args[0], info.getText(), actions));
                        // The answer is the last action's name. A request with no actions would
                        // throw here.
                        channel[0].sendConfirmationResponseMessage((String) args[0],
                                Collections.singletonMap("userResponse", actions.get(actions.size() - 1)));
                    } else {
                        // A method with no parameters gets null args, which is written as [].
                        heard.add(message + " " + Arrays.deepToString(args == null ? new Object[0] : args));
                    }
                    return null;
                });
    }
}
