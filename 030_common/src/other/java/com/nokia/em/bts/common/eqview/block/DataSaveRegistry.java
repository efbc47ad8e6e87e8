/*
 * Keeps a static map from id to pending data-save text and blocks closing while any entry exists.
 * addMessage stores or appends a message and registers one shared listener with the data-save
 * service. removeMessage deletes an entry and unregisters the listener once the map is empty. When
 * queried, the listener builds a CloseReport that disallows close and carries one localized
 * message whenever the map is not empty.
 */
package com.nokia.em.bts.common.eqview.block;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.common.core.SaveStatusReporter;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.operations.close.CloseReport;
import com.nokia.em.sitemgr.operations.close.CloseReportMessage;

/**
 * Keeps pending data save messages and reports them when the save status
 * is queried, so that closing is not allowed while messages are pending.
 */
public final class DataSaveRegistry
{
    /**
     * Adapter that lets the data-save service query this registry; it holds no state of its own.
     */
    private static class SaveStatusListener implements SaveStatusReporter
    {
        @Override
        public CloseReport reportSaveStatus()
        {
            return DataSaveRegistry.buildSaveReport();
        }
    }

    private static MessageBundle messages;
    /**
     * Raw map from id to message String; the cast in appendMessage relies on only Strings being
     * stored.
     */
    protected static final Map pending;
    private static final SaveStatusReporter listener;
    private static final String[] strings;

    private DataSaveRegistry()
    {
    }

    public static void addMessage(String id, String dataSaveMsg)
    {
        if (pending.containsKey(id))
        {
            // For a known id, the new text is appended after the old one with a localized
            // separator. When strictMode is on, the put that follows then replaces the joined text
            // with the new message alone.
            appendMessage(id, dataSaveMsg);
            if (BlockAction.strictMode) pending.put(id, dataSaveMsg);
        }
        else
        {
            pending.put(id, dataSaveMsg);
        }

        // The same listener instance is passed on every call, including repeated calls for the
        // same id.
        FactoryMode.getDataSaveService().addDataSaveStatusListener(listener);
    }

    public static void removeMessage(String id)
    {
        if (pending.containsKey(id))
        {
            pending.remove(id);
        }

        // Unregistration depends only on the map being empty, so it also happens when the id was
        // never present and the map was already empty.
        if (pending.size() == 0)
        {
            FactoryMode.getDataSaveService().removeDataSaveStatusListener(listener);
        }
    }

    public static CloseReport buildSaveReport()
    {
        CloseReport closeReport = new CloseReport();

        // An empty map leaves the report at its defaults. A non-empty one disallows close with a
        // single message, however many ids are pending.
        if (pending.size() > 0)
        {
            closeReport.setCloseAllowed(false);
            closeReport.addReportMessage(new CloseReportMessage(messages.getString(strings[1])));
        }

        return closeReport;
    }

    public static void clear()
    {
        // Clearing empties the map but leaves the listener registered; later reports then take the
        // empty-map path.
        pending.clear();
    }

    private static void appendMessage(String id, String dataSaveMsg)
    {
        String existing = (String) pending.get(id);
        // The result is the old text, the localized text for strings[0], a space, then the new
        // text; for example, old "A" and new "B" give A, separator, " B".
        String newMsg = existing + messages.getString(strings[0]) + " " + dataSaveMsg;

        pending.put(id, newMsg);
    }

    // Removes the five-step XOR mask from a stored string.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static
    {
        // The map and listener are created here, so they exist before any static method that uses
        // them can run.
        strings = new String[] { decode(""), decode("") };
        messages = MessageBundleFactory.getInstance().getDefaultBundle();
        pending = new HashMap();
        listener = new SaveStatusListener();
    }
}
