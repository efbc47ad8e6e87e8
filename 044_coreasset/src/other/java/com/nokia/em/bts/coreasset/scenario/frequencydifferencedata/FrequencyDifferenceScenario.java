/*
 * Obtains one frequency difference integer for a FrequencyDifferenceListener, either live from the
 * base station or, in snapshot mode, from a stored text file. start() may succeed only once per
 * instance; it hands this object to a new FrequencyDifferenceScenarioWorker and starts it.
 * requestValue sends an IntegerValueRequest, carrying a session id when one was given, reads the
 * reply under the same request id and maps it to valueReceived, valueUnavailable or requestFailed.
 * A received value is also stored in the FrequencyDifferenceSaver named by identifier, so a later
 * snapshot can write it. stop() marks the scenario cancelled and interrupts the exchange by
 * request id.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.IntegerValueMessage;
import com.nokia.em.bts.coreasset.message.IntegerValueRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.log4j.Logger;

public class FrequencyDifferenceScenario
    implements Scenario
{

    /**
     * sessionId -1 means no session and makes requestValue build the request without one.
     * identifier "" selects the unnamed saver and the fixed stored-file name. requestId stays -1
     * until requestValue runs.
     */
    public FrequencyDifferenceScenario(BtsConnection btsconnection, FrequencyDifferenceListener listener)
    {
        target = BtsMessage.MessageTarget.BTS;
        sessionId = -1;
        identifier = "";
        requestId = -1;
        started = false;
        connection = btsconnection;
        this.listener = listener;
        logger = Logger.getLogger(getClass());
    }

    public FrequencyDifferenceScenario(BtsConnection btsconnection, FrequencyDifferenceListener listener, BtsMessage.MessageTarget messagetarget)
    {
        this(btsconnection, listener);
        target = messagetarget;
    }

    /**
     * Any session id other than -1 is sent with the request. The identifier names both the saver
     * that keeps received values and the file read back in snapshot mode.
     */
    public FrequencyDifferenceScenario(BtsConnection btsconnection, FrequencyDifferenceListener listener, BtsMessage.MessageTarget messagetarget, int i, String s)
    {
        this(btsconnection, listener, messagetarget);
        sessionId = i;
        identifier = s;
    }

    /**
     * The path is the base URL's file part, DEFAULT_KEY, strings[1], DEFAULT_KEY, then a name plus
     * strings[4]. Example: identifier "Cell 7" gives strings[0] + "Cell7" + strings[4]. A missing
     * file, an empty file, a first line that is not an integer, or a read error ends in
     * valueUnavailable. A readable integer goes to valueReceived.
     */
    private void loadStoredValue()
    {
        String s;
        if(identifier.isEmpty())
            s = strings[5];
        else
            s = (new StringBuilder(strings[0])).append(identifier.replace(" ", "")).toString();
        String s1 = s;
        File file = new File((new StringBuilder(String.valueOf(BTSCoreFactory.getBaseUrl().getFile()))).append(BTSCoreFactory.DEFAULT_KEY).append(strings[1]).append(BTSCoreFactory.DEFAULT_KEY).append(s1).append(strings[4]).toString());
        try
        {
            // A missing file is logged and reported as unavailable without any attempt to open it.
            if(!file.exists())
            {
                logger.debug(strings[3]);
                listener.valueUnavailable();
                return;
            }
        }
        catch(Exception exception)
        {
            throw exception;
        }
        try {
        BufferedReader bufferedreader = new BufferedReader(new FileReader(file));
        String s2 = bufferedreader.readLine();
        try
        {
            bufferedreader.close();
            // A null first line means the file is empty; it skips valueReceived and reaches the
            // valueUnavailable call below.
            if(s2 != null)
            {
                listener.valueReceived(Integer.parseInt(s2));
                // When the shared FrequencyDifferenceDataSaver.modeFlag is true, control does not
                // return here and falls through, so the listener gets valueUnavailable right after
                // valueReceived. Constructing a FrequencyDifferenceRecord inverts this flag when
                // the run mode is non-zero.
                if(!FrequencyDifferenceDataSaver.modeFlag)
                    return;
            }
        }
        catch(Exception exception1)
        {
            throw exception1;
        }
        listener.valueUnavailable();
        } catch(Exception ex) {
                logger.debug(strings[2]);
                listener.valueUnavailable();
        }
    }

    @Override
    public void start()
    {
        try {
        if(started)
            throw new IllegalStateException(strings[6]);
        }
        catch(IllegalStateException illegalstateexception)
        {
            throw illegalstateexception;
        }
        // started is set before the worker runs, so a second call throws. Clearing cancelled
        // undoes a stop() that came before start().
        started = true;
        cancelled = false;
        (new FrequencyDifferenceScenarioWorker(this)).start();
    }

    /**
     * The id is stored first so that stop() interrupts this exchange by the same id. Returns
     * Boolean true when a value was delivered or snapshot mode answered, and false otherwise.
     */
    public Object requestValue(int i)
    {
        IntegerValueRequest v;
        requestId = i;
        try
        {
            // In snapshot mode the stored file answers instead of the station. The result is true
            // whatever loadStoredValue reported to the listener.
            if(BTSCoreFactory.isSnapshotMode())
            {
                loadStoredValue();
                return Boolean.valueOf(true);
            }
        }
        catch(IllegalStateException illegalstateexception)
        {
            throw illegalstateexception;
        }
        try
        {
            // -1 is the no-session marker set by the two shorter constructors.
            if(sessionId == -1)
            {
                v = new IntegerValueRequest(requestId, target);
            }
            else
            {
                v = new IntegerValueRequest(requestId, target, sessionId);
            }
        }
        catch(IllegalStateException illegalstateexception1)
        {
            throw illegalstateexception1;
        }
        IntegerValueRequest v1 = v;
        connection.sendToBTS(v1);
        // Fetches the reply carrying requestId, with a 60000L limit. stop() calls
        // connection.interruptScenario with this same id.
        BtsMessage btsmessage = connection.receiveFromBTS(requestId, 60000L);
        try
        {
            // After a stop(), the reply is dropped and false is returned with no listener call, so
            // a cancelled scenario reports nothing.
            if(cancelled)
                return Boolean.valueOf(false);
        }
        catch(IllegalStateException illegalstateexception2)
        {
            throw illegalstateexception2;
        }
        if(btsmessage instanceof IntegerValueMessage)
        {
            IntegerValueMessage integervaluemessage = (IntegerValueMessage)btsmessage;
            try {
            // An IntegerValueMessage that did not parse is reported as unavailable rather than as
            // a failed request.
            if(!integervaluemessage.isParsed()){
            logger.debug(strings[9]);
            listener.valueUnavailable();
    
            return Boolean.valueOf(false);
            }
            } catch(IllegalStateException ex) {
                throw ex;
            }
            logger.debug(strings[8]);
            int j = integervaluemessage.getValue();
            // The value is stored in the named saver before the listener hears of it, so a
            // snapshot saved afterwards writes this value.
            FrequencyDifferenceSaver.getNamedInstance(identifier).setValue(j);
            listener.valueReceived(j);
            return Boolean.valueOf(true);
        }
        // A station ErrorMessage becomes requestFailed with code 68, the only path in this class
        // that calls requestFailed.
        if(btsmessage instanceof ErrorMessage)
        {
                    logger.debug(strings[10]);
                    listener.requestFailed(68);
                    return Boolean.valueOf(false);
            }
        // Any other reply, including null, ends as valueUnavailable.
        logger.debug(strings[7]);
        listener.valueUnavailable();
        return Boolean.valueOf(false);
    }

    @Override
    public boolean stop()
    {
        // Set before the interrupt so that requestValue, once receiveFromBTS returns, sees the
        // flag and skips the listener.
        cancelled = true;
        connection.interruptScenario(requestId);
        return true;
    }

    public BtsMessage.MessageTarget getTarget()
    {
        return target;
    }

    public void setTarget(BtsMessage.MessageTarget messagetarget)
    {
        target = messagetarget;
    }

    /**
     * Becomes true on the first start() and is never cleared in this class, so each instance
     * starts at most once.
     */
    boolean started;
    BtsConnection connection;
    private Logger logger;
    private FrequencyDifferenceListener listener;
    private BtsMessage.MessageTarget target;
    private int sessionId;
    private String identifier;
    /**
     * Set by stop() and cleared by start(). requestValue checks it once, right after the reply is
     * fetched.
     */
    private boolean cancelled;
    private int requestId;
    private static final String strings[];

    // Decodes the obfuscated string constants one after another.
    static 
    {
        // Each text is XORed char by char with a key picked by position modulo 5, then interned.
        // step starts at -1, so the default branch fills slot 0, and cases 0 to 9 fill slots 1 to
        // 10, with case 9 ending the loop for the eleven entries read above.
        String values[] = new String[11];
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
                        key = 108;
                        break;

                    case 1:
                        key = 91;
                        break;

                    case 2:
                        key = 100;
                        break;

                    case 3:
                        key = 91;
                        break;

                    default:
                        key = 104;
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
                        current = values;
                        index = 6;
                        encoded = "";
                        step = 5;
                        continue label5;

                    case 5:
                        current[index] = text;
                        current = values;
                        index = 7;
                        encoded = "";
                        step = 6;
                        continue label5;

                    case 6:
                        current[index] = text;
                        current = values;
                        index = 8;
                        encoded = "";
                        step = 7;
                        continue label5;

                    case 7:
                        current[index] = text;
                        current = values;
                        index = 9;
                        encoded = "";
                        step = 8;
                        continue label5;

                    case 8:
                        current[index] = text;
                        current = values;
                        index = 10;
                        encoded = "";
                        step = 9;
                        continue label5;

                    case 9:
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
