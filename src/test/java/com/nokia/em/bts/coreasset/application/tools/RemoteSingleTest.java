/*
 * Drives the Remote tool's JSON-RPC entry point against a proxied BTSConnection that reports
 * itself connected, records every message handed to sendToBTS and then throws. The test writes
 * text to a temporary file, sends the file's path as the message, and checks two things: the
 * file's content reached the connection, and the error reply quotes only the path. A quit request
 * and the file's deletion run in the finally block.
 */
package com.nokia.em.bts.coreasset.application.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.application.util.AnyMessage;
import com.nokia.em.bts.rp.master.connection.BTSConnection;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The Remote tool's JSON-RPC methods (RemoteSingle.processJSON) on a connection that takes no message:
 * each message it is given is recorded and its sending fails.
 */
public class RemoteSingleTest {

    /**
     * Wraps the message in a JSON-RPC 2.0 request with id 1 and method sendtobts. JSONObject.quote
     * escapes the text, so a path containing backslashes or quotes stays a valid JSON string.
     */
    private static String sendToBts(RemoteSingle remote, String message) throws Exception {
        return remote.processJSON("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"sendtobts\",\"params\":{\"message\":"
                + org.json.JSONObject.quote(message) + "}}");
    }

    /** A message file is read and sent; where sending fails, the error gives the message's name, not its content. */
    @Test(timeout = 30000)
    public void aFailedSendNamesTheMessageFileNotItsContent() throws Exception {
        List<String> sent = new ArrayList<String>();
        // Each BTSConnection call is answered by method name. Any method not listed returns false
        // if its return type is boolean and null otherwise, because the proxy cannot unbox null
        // into a primitive boolean.
        BTSConnection connection = (BTSConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BTSConnection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "isBTSConnected":
                        return true;
                    case "createScenario":
                        // Only a createScenario form that returns int gets 1; any other form gets
                        // null.
                        return method.getReturnType() == int.class ? 1 : null;
                    case "sendToBTS":
                        // The content is recorded before the throw, so the test can see the file's
                        // text reached the connection even though sending failed.
                        sent.add(((AnyMessage) args[0]).getContent());
                        throw new IllegalStateException("not sent");
                    default:
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        ConnectionInformation information = new ConnectionInformation();
        information.setConnection(connection);
        RemoteSingle remote = new RemoteSingle();
        // The connection information is put into the private field myConnectionInfo by reflection,
        // so processJSON uses the proxy without making a connection of its own.
        Field field = RemoteSingle.class.getDeclaredField("myConnectionInfo");
        field.setAccessible(true);
        field.set(remote, information);

        File file = File.createTempFile("message", ".txt");
        try {
            Files.write(file.toPath(), "first message".getBytes(StandardCharsets.UTF_8));
            String reply = sendToBts(remote, file.getPath());
            assertEquals(Arrays.asList("first message"), sent);
            // The reply is passed as the assertion message, so a failure shows what came back.
            assertTrue(reply, reply.contains(file.getPath()));
            assertFalse(reply, reply.contains("first message"));
        } finally {
            remote.processJSON("{\"jsonrpc\":\"2.0\",\"id\":2,\"method\":\"quit\"}");
            file.delete();
        }
    }
}
