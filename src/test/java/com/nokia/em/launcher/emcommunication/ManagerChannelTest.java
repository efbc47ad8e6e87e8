package com.nokia.em.launcher.emcommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bts.BaseStationStandIn;

import com.nokia.em.launcher.CLApplication;
import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.model.CLInfoListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.launcher.necommunication.btscommunication.BTSCommunicationImpl;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.CLCommunicationImpl;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The launcher starts the installed manager as CLModel.startManager does (its CL XML names the start
 * class ChildManager, the class path and memory parameters; cl/cl.jar holds the message schema) and
 * the two talk over the child's streams: EMCommunication on the launcher's side, CLCommunicationImpl
 * on the manager's. A listener plays the launcher's controller: it hands each message to the model
 * as CLMainController does, and answers the confirmation request as the user would.
 */
public class ManagerChannelTest {

    private static BaseStationStandIn theBts;

    @BeforeClass
    public static void install() throws Exception {
        // a launcher without a display: with one, startManager first closes the splash screen,
        // which needs the launcher's look and feel (its defaults are hidden strings)
        System.setProperty("java.awt.headless", "true");
        theBts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("bts").toFile());
        theBts.start();
        LauncherInstallation.installStartable(theBts.getPort() + 1, ChildManager.class.getName(),
                codeSource(ChildManager.class), codeSource(CLCommunicationImpl.class), codeSource(Logger.class));
        LaunchParameters.set("-conffile", "com/nokia/em/launcher/conf.xml", "-start", "BTS");
        PoseidonRuntime.getRuntime().addObject(new BTSCommunicationImpl());
        new CLApplication().initialize();
    }

    @AfterClass
    public static void remove() throws Exception {
        theBts.stop();
        LauncherInstallation.remove();
    }

    @Test
    public void theStartedManagerConnectsAsksTheUserReportsItsErrorAndCloses() throws Exception {
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        final CLModel model = new CLModel(true, null);
        model.addErrorListener(error -> heard.add("error shown: " + error.getErrorMessage()));
        model.getInfoFromBTS(new UserData("admin", "secret".toCharArray(), "127.0.0.1", false), new CLInfoListener() {
            public void infoRead(int site) {
                heard.add("site read");
            }

            public void infoReadingFailed(boolean siteAvailableWithoutAuth) {
                heard.add("site not read");
            }
        }, 1001, null);
        assertEquals("site read", heard.poll(30, TimeUnit.SECONDS));

        model.startManagerforScenario(model.getBestMatchingManager(), PoseidonRuntime.getRuntime().getParameters(),
                controller(model, heard), "connect", null);

        assertEquals("Initialized [5.0]", heard.poll(30, TimeUnit.SECONDS));
        assertEquals("Response [connect, ]", heard.poll(10, TimeUnit.SECONDS));
        assertEquals("ProgressTasks [30, [connect 127.0.0.1, -user \"admin\"]]", heard.poll(10, TimeUnit.SECONDS));
        assertEquals("ConfirmationRequest [siteConfiguration, Overwrite the site configuration?, [keep, overwrite]]",
                heard.poll(10, TimeUnit.SECONDS));
        assertEquals("OperationFinished [siteConfiguration:overwrite, , error]", heard.poll(10, TimeUnit.SECONDS));
        assertEquals("error shown: siteConfiguration:overwrite", heard.poll(10, TimeUnit.SECONDS));
        // the manager can't be reused after a failed connect: the model asks it to close
        assertEquals("ManagerClosed [true, {closeReason=reusenotsupported}, ]", heard.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void strayOutputOfTheManagerIsDroppedAndTheNextMessageStillArrives() throws Exception {
        BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        PipedOutputStream managerOut = new PipedOutputStream();
        EMCommunication channel = new EMCommunication(new ByteArrayInputStream(new byte[0]),
                new PipedInputStream(managerOut), new ByteArrayOutputStream(), controller(new CLModel(true, null), heard));
        String cancelable = "<?xml version=\"1.0\" encoding=\"ISO-8859-15\"?><message><header><target>cl</target>"
                + "<source>em</source></header><messageData><cancelable><cancelValue>true</cancelValue></cancelable>"
                + "</messageData></message>";
        managerOut.write(("\u0004<message>not closed\u0004 log line \u0004" + cancelable + "\u0004")
                .getBytes(StandardCharsets.ISO_8859_1));
        managerOut.flush();
        assertEquals("Cancelable [true]", heard.poll(10, TimeUnit.SECONDS));
        assertNull(heard.poll(1, TimeUnit.SECONDS));
        channel.close();
    }

    /** What CLMainController does with each message, and the user choosing the last action. */
    private static EMCommunicationListener controller(final CLModel model, final BlockingQueue<String> heard) {
        return (EMCommunicationListener) Proxy.newProxyInstance(ManagerChannelTest.class.getClassLoader(),
                new Class<?>[] {EMCommunicationListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return "equals".equals(method.getName()) ? proxy == args[0]
                                : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "controller";
                    }
                    String message = method.getName().replaceAll("^receive|Message$", "");
                    if (args != null && args[args.length - 1] instanceof ConfirmationRequestInfo) {
                        ConfirmationRequestInfo info = (ConfirmationRequestInfo) args[1];
                        List<String> actions = new ArrayList<String>();
                        for (ConfirmationAction action : info.getConfirmationActions()) {
                            actions.add(action.getName());
                        }
                        heard.add(message + " " + Arrays.asList(args[0], info.getText(), actions));
                        model.sendConfirmationResponse((String) args[0],
                                Collections.singletonMap("userResponse", actions.get(actions.size() - 1)));
                        return null;
                    }
                    heard.add(message + " " + Arrays.deepToString(args == null ? new Object[0] : args));
                    switch (message) {
                        case "Initialized":
                            model.initializedReceived((String) args[0]);
                            break;
                        case "Response":
                            model.responseReceived((String) args[1]);
                            break;
                        case "ProgressTasks":
                            model.setSubProgressTasks((String[]) args[1]);
                            break;
                        case "OperationFinished":
                            model.operationFinishedReceived((String) args[0], (String) args[1], (String) args[2]);
                            break;
                        case "ManagerClosed":
                            model.managerClosedReceived((Boolean) args[0], (String) args[2]);
                            break;
                        default:
                            break;
                    }
                    return null;
                });
    }

    private static Path codeSource(Class<?> type) throws Exception {
        return Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
