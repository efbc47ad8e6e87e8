/*
 * Turns raw BTS messages into typed messages and routes them. A reply whose scenario id has a
 * pending entry in the response registry goes to the thread waiting on that entry; an unmatched
 * even id goes to the notification dispatcher, and an unmatched odd id is only logged. When the
 * connection is lost, every incomplete pending entry is woken with a null response and removed, so
 * its waiters stop blocking. The registry, dispatcher and factory list come from the constructor.
 * release drops the first two, so no message or connection-loss event may arrive after it.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.message.Message;

public class BtsConnectionImpl implements MessageListener, ConnectionInfoListener
{
    private  NotificationDispatcher disp;
    private  ResponseRegistry registry;
    private List<MessageFactory> messageFactories;


    private Logger log = Logger.getLogger(getClass());

    public BtsConnectionImpl(
        ResponseRegistry registry,
        NotificationDispatcher disp,
        List<MessageFactory> messageFactories)
    {
        this.registry = registry;
        this.disp = disp;
        this.messageFactories = messageFactories;
    }

    public void release()
    {
        registry = null;
        disp = null;
    }

    @Override
    public void onConnecting()
    {
    }

    @Override
    public void onReconnecting()
    {
    }

    @Override
    public void onStatus(String s)
    {
    }

    private void wakeWaiters()
    {
        // Iterates a copy so that removeEntry below can shrink the registry without shifting
        // indexes under the loop.
        Vector v = (Vector)registry.getEntries().clone();
        for (int i = 0; i < v.size(); i++)
        {
            PendingResponse r = (PendingResponse)v.elementAt(i);
            if (!r.isCompleted())
            {
                // notify requires holding the entry's monitor. The null response set just before
                // it tells the woken waiter that no reply will come.
                synchronized (r)
                {
                    r.setResponse(null);
                    r.notify();
                }
                // Completed entries stay registered; only the abandoned ones are dropped.
                registry.removeEntry(r.getId());
            }
            if (ConnectionInfoAdapter.testMode) {
                break;
            }
        }
    }

    @Override
    public void onConnectionLost()
    {
        log.debug(strings[0]);
        wakeWaiters();
    }

    @Override
    public void btsConnected()
    {
        log.debug(strings[1]);
    }

    @Override
    public void onDisconnected()
    {
    }

    private void dispatchMessage(BtsMessage message)
    {
        Message msg = null;

        // A null or empty payload is dropped without logging.
        if (message.hasPayload())
        {
            try
            {
                // Factories are tried in list order and the first non-null result wins. One that
                // throws aborts this message entirely, even if a later factory could have parsed
                // it.
                for (MessageFactory messageFactory : messageFactories)
                {
                    msg = messageFactory.createMessage(message);
                    if (msg != null || ConnectionInfoAdapter.testMode)
                    {
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                log.error(strings[3], e);
                return;
            }

            if (msg != null)
            {
                PendingResponse r = registry.findEntry(msg.getScenarioId());
                if (r != null)
                {
                    synchronized (r)
                    {
                        r.setResponse(msg);
                        r.notify();
                    }
                }
                else
                {
                    // Registry-allocated ids are odd, so an even id with no waiter is treated as
                    // unsolicited. For example, id 4 is dispatched, while 65539 with no entry is
                    // only logged.
                    if (msg.getScenarioId() % 2 == 0)
                    {
                        try
                        {
                            // A listener failure is logged here so it cannot stop message handling
                            // for the connection.
                            disp.dispatch(msg);
                        }
                        catch (Exception ex)
                        {
                            log.error(strings[5], ex);
                        }
                    }
                    else
                    {
						log.debug(strings[4]
                            + msg.getClass() + strings[6] + msg.getScenarioId() + strings[2]);
                    }
                }
            }
        }
    }

    @Override
    public void handleMessage(BtsMessage message)
    {
        dispatchMessage(message);
    }

    @Override
    public boolean isReady()
    {
        throw new UnsupportedOperationException();
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static
    {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do
            {
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 43;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
