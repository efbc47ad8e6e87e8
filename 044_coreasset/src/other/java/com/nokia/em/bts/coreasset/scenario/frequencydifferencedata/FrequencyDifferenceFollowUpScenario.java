/*
 * Runs a one-off follow-up exchange with the base station and reports its outcome to a
 * FrequencyDifferenceListener. start() may succeed only once per instance; it hands this object to
 * a new FrequencyDifferenceFollowUpWorker and starts it. In requestConfirmation, snapshot mode
 * skips the station and reports code 85. Otherwise a FollowUpRequest goes out on the connection
 * under a freshly created scenario id, and the reply fetched for that id decides between
 * listener.confirmed() and listener.finishedWithCode(...). The message target defaults to BTS and
 * can be replaced until the request is built.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.FollowUpRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import org.apache.log4j.Logger;

public class FrequencyDifferenceFollowUpScenario
    implements Scenario
{

    /**
     * Defaults the target to BTS and leaves started false, so the first start() call is allowed.
     */
    public FrequencyDifferenceFollowUpScenario(BtsConnection btsconnection, FrequencyDifferenceListener listener)
    {
        target = BtsMessage.MessageTarget.BTS;
        started = false;
        connection = btsconnection;
        this.listener = listener;
        logger = Logger.getLogger(getClass());
    }

    /**
     * Same as the two-argument constructor, but replaces the default BTS target with the given
     * one.
     */
    public FrequencyDifferenceFollowUpScenario(BtsConnection btsconnection, FrequencyDifferenceListener listener, BtsMessage.MessageTarget messagetarget)
    {
        this(btsconnection, listener);
        target = messagetarget;
    }

    @Override
    public void start()
    {
        try {
        if(started)
            throw new IllegalStateException(strings[0]);
        }
        catch(IllegalStateException illegalstateexception)
        {
            throw illegalstateexception;
        }
        // The flag is set before the worker starts, so a second call throws IllegalStateException
        // even while the first worker is still running.
        started = true;
        (new FrequencyDifferenceFollowUpWorker(this)).start();
    }

    @Override
    public boolean stop()
    {
        // Only logs and reports success. Unlike FrequencyDifferenceScenario.stop, it neither
        // interrupts the connection nor signals the worker.
        logger.debug(strings[1]);
        return true;
    }

    public BtsMessage.MessageTarget getTarget()
    {
        return target;
    }

    /**
     * Has an effect on the exchange only if called before requestConfirmation builds its
     * FollowUpRequest, because the target is read at that point.
     */
    public void setTarget(BtsMessage.MessageTarget messagetarget)
    {
        target = messagetarget;
    }

    /**
     * Returns Boolean true when the station confirmed or when snapshot mode skipped the exchange,
     * and false otherwise. On each return path the listener gets exactly one call, either
     * confirmed() or finishedWithCode(...).
     */
    protected Object requestConfirmation()
    {
        try
        {
            // In snapshot mode no station is contacted, so the method ends here with code 85 and
            // still counts as success.
            if(BTSCoreFactory.isSnapshotMode())
            {
                logger.debug(strings[3]);
                listener.finishedWithCode(85);
                return Boolean.valueOf(true);
            }
        }
        catch(IllegalStateException illegalstateexception)
        {
            throw illegalstateexception;
        }
        // The id from createScenario ties the request to its reply: receiveFromBTS(i) fetches the
        // message for that same id.
        int i = connection.createScenario();
        FollowUpRequest request = new FollowUpRequest(i, target);
        connection.sendToBTS(request);
        BtsMessage btsmessage = connection.receiveFromBTS(i);
        // Any reply that is not a ResponseMessage, including null, is reported as code 28.
        if(!(btsmessage instanceof ResponseMessage)) {
            logger.debug(strings[2]);
            listener.finishedWithCode(28);
        return Boolean.valueOf(false);
        }
        ResponseMessage responsemessage = (ResponseMessage)btsmessage;
        try
        {
            if(responsemessage.isSuccess())
            {
                logger.debug(strings[5]);
                listener.confirmed();
                return Boolean.valueOf(true);
            }
        }
        catch(IllegalStateException illegalstateexception1)
        {
            throw illegalstateexception1;
        }
        // A ResponseMessage without success passes the station's own error code on to the
        // listener.
        logger.debug(strings[4]);
        listener.finishedWithCode(responsemessage.getErrorCode());
        return Boolean.valueOf(false);
    }

    /**
     * Becomes true on the first start() and is never cleared in this class, so each instance
     * starts at most once.
     */
    boolean started;
    BtsConnection connection;
    private Logger logger;
    private FrequencyDifferenceListener listener;
    /**
     * Read only when the FollowUpRequest is built, so later changes do not alter a request already
     * sent.
     */
    private BtsMessage.MessageTarget target;
    private static final String strings[];

    // Decodes the obfuscated string constants one after another.
    static 
    {
        // On each outer pass, every char of the current text is XORed with a key picked by its
        // position modulo 5: positions 0, 5 and 10 share the first key, positions 1, 6 and 11 the
        // second, and so on. The result is interned, and the step switch below stores it in the
        // next slot of values.
        String values[] = new String[6];
        String current[] = values;
        int index = 0;
        String encoded = "";
        int step = -1;
        label5:
        while(true)
        {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decode = length <= 1;
            while(true)
            {
                if(decode)
                {
                    int key;
                    switch(position % 5)
                    {
                    case 0:
                        key = 50;
                        break;

                    case 1:
                        key = 125;
                        break;

                    case 2:
                        key = 39;
                        break;

                    case 3:
                        key = 24;
                        break;

                    default:
                        key = 7;
                        break;
                    }
                    chars[position] = (char)(chars[position] ^ key);
                    position++;
                    decode = false;
                    continue;
                }
                if(length <= position)
                {
                    String text = (new String(chars)).intern();
                    // step starts at -1, so the default branch fills slot 0. Each later case fills
                    // the next slot and advances step, until case 4 fills slot 5 and leaves the
                    // loop, giving the six entries read above.
                    switch(step)
                    {
                    default:
                        current[index] = text;
                        current = values;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue label5;

                    case 0:
                        current[index] = text;
                        current = values;
                        index = 2;
                        encoded = "";
                        step = 1;
                        continue label5;

                    case 1:
                        current[index] = text;
                        current = values;
                        index = 3;
                        encoded = "";
                        step = 2;
                        continue label5;

                    case 2:
                        current[index] = text;
                        current = values;
                        index = 4;
                        encoded = "";
                        step = 3;
                        continue label5;

                    case 3:
                        current[index] = text;
                        current = values;
                        index = 5;
                        encoded = "";
                        step = 4;
                        continue label5;

                    case 4:
                        current[index] = text;
                        break label5;
                    }
                }
                decode = true;
            }
        }
        strings = values;
    }
}
