package com.nokia.em.launcher.emcommunication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.CLCommunicationImpl;
import com.nokia.em.poseidon.services.cl.CLCommunicationListenerAdapter;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.NodeList;

/**
 * The manager a test's launcher starts as its child process: it registers the manager's channel
 * to the launcher (CLCommunicationImpl on its standard streams) and answers a connect the way a
 * manager does. What it was given comes back in its messages: the operation and address in the
 * progress task names, its -user argument as it arrived, and the user's answer to its
 * confirmation request as the operation's failure text. It writes nothing else on stdout.
 */
public final class ChildManager {

    private ChildManager() {
    }

    public static void main(final String[] args) throws Exception {
        final List<String> arguments = Arrays.asList(args);
        final CLCommunication channel = CLCommunicationImpl.getInstance();
        PoseidonRuntime.getRuntime().addService((Service) channel, "CLCommunication", true);
        final CountDownLatch closed = new CountDownLatch(1);
        channel.addCommunicationListener(new CLCommunicationListenerAdapter() {
            @Override
            public void receiveStartOperationMessage(String opName, NodeList nodes, Map<String, String> params) {
                channel.sendResponseMessage(opName);
                // This sends the value after -user as it arrived, quotes included; the test
                // expects "admin" in quotes. Without -user, indexOf is -1 and the first argument
                // is sent instead.
                channel.sendProgressTasksMessage(30, new String[] {opName + " " + params.get("ip"),
                    "-user " + arguments.get(arguments.indexOf("-user") + 1)});
            }

            @Override
            public void receiveGetProgressMessage() {
                ConfirmationRequestInfo info = new ConfirmationRequestInfo(ConfirmationRequestInfo.ICON.WARNING,
                    "Commissioning", "Overwrite the site configuration?");
                ConfirmationAction keep = new ConfirmationAction("keep");
                keep.setText("Keep");
                info.addConfirmationAction(keep);
                // Two actions, keep and overwrite. The test's controller answers with the last
                // one.
                info.addConfirmationAction(new ConfirmationAction("overwrite"));
                channel.sendConfirmationRequestMessage("siteConfiguration", info);
            }

            @Override
            public void receiveConfirmationResponseMessage(String type, Map<String, String> answer) {
                // The failure text is type:answer, e.g. "siteConfiguration:overwrite", so the test
                // can see what the user chose.
                channel.sendOperationFinishedMessage(type + ":" + answer.get("userResponse"), "", "error");
            }

            @Override
            public void receiveCloseRequestMessage(String reason, CLErrorInfo errorInfo) {
                channel.sendManagerClosedMessage(true, Collections.singletonMap("closeReason", reason), "");
                closed.countDown();
            }
        });
        channel.sendInitializedMessage();
        // Waits at most 60 s for a close request, then exits either way.
        closed.await(60, TimeUnit.SECONDS);
        // Flushes so the ManagerClosed message reaches the launcher before System.exit ends the
        // process.
        System.out.flush();
        System.exit(0);
    }
}
