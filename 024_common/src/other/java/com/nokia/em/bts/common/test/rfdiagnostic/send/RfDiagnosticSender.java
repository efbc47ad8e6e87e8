/*
 * Builds the RF diagnostic configuration into SCF messages and starts sending them, but holds the
 * send back while the configuration change buffer is busy. begin() resets the state for one run,
 * starts a progress step and calls trySend(). trySend() builds and filters a RAML entry and
 * collects SCF messages from it. It then either sends at once or registers this object as a buffer
 * listener. configurationChangeNotificationBufferEmpty() retries trySend() while the sending flag
 * is set, and removes the listener once sending starts. checkState() is a separate pre-check that
 * records a numeric status code, and getInstance() hands out one shared instance.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.send;

import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.test.rfdiagnostic.DeltaSender;
import com.nokia.em.bts.common.test.rfdiagnostic.RfDiagnosticAction;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.util.NotificationManager;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.util.ArrayList;

/**
 * Sends the RF diagnostic configuration as SCF messages.
 */
public class RfDiagnosticSender
    extends BTSSMSCFSender
{
    /**
     * Source of the RAML entry and of the filter applied to it before sending; fixed by the first
     * getInstance() call.
     */
    protected RfDiagnosticAction rfDiagnostic;
    /**
     * Passed to each new RfDiagnosticStep that begin() creates.
     */
    protected DeltaSender rfConfig;
    /**
     * True while a send is waiting on the configuration change buffer; set from isSendingLocked()
     * in trySend() and cleared once sending has started.
     */
    protected boolean sending = false;
    /**
     * Unfiltered entry from the last trySend(); only the filtered copy goes into the bundle.
     */
    protected RamlEntry ramlTarget;
    protected static RfDiagnosticSender instance;
    /**
     * Result of the last checkState(): 0, 2, 7 or 13.
     */
    protected int status = 0;

    /**
     * Only stores both collaborators; no sending state is prepared until begin().
     */
    protected RfDiagnosticSender(RfDiagnosticAction diagnostic, DeltaSender action)
    {
        super();
        this.rfDiagnostic = diagnostic;
        rfConfig = action;
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The arguments are used only
     * on the first call; later calls return the existing instance even if different arguments are
     * passed.
     */
    public static synchronized RfDiagnosticSender getInstance(RfDiagnosticAction diagnostic,
                                                              DeltaSender action)
    {
        if (null == instance)
        {
            instance = new RfDiagnosticSender(diagnostic, action);
        }
        return instance;
    }

    /**
     * Starts one sending run. Base-class fields are reset first because the same instance serves
     * every run. The progress step is started before trySend() so that it exists when sending
     * begins.
     */
    public void begin(ProgressStep progressStep)
    {
        RfDiagnosticStep poseidonStep;
        boolean valBefore = RfDiagnosticStep.enabled;
        // A fresh bundle list for each run; trySend() also clears it on every retry.
        bundles = new ArrayList<RamlBundle>();
        // reset between invocations
        messageIndex = 0;
        cancelled = false;

        // When the setting read under messages[4] is on (false if unset), the flag under
        // messages[3] is switched off before sending.
        settingEnabled = NotificationManager.getInstance().getBoolean(messages[4], false);
        if (settingEnabled)
        {
            NotificationManager.getInstance().setBoolean(messages[3], false);
        }

        // step is a base-class field; the cast below only recovers the concrete type so that
        // start() can be called.
        step = new RfDiagnosticStep(progressStep, rfConfig);
        poseidonStep = (RfDiagnosticStep) step;
        poseidonStep.start();

        // If sending was deferred, the listener stays registered and the run completes later in
        // configurationChangeNotificationBufferEmpty().
        boolean finished = trySend();
        if (finished)
        {
            // On an immediate send, any listener left from an earlier deferred run is dropped and
            // the pending flag is cleared.
            ConfigurationChangeReceiver ccr = (ConfigurationChangeReceiver) PoseidonRuntime
                .getInstance().getService(ConfigurationChangeReceiver.class);
            ccr.removeConfigurationChangeBufferListener(this);
            sending = false;
            logger.info(messages[5]);
        }

        if (ScfUpdateFlags.active)
        {
            RfDiagnosticStep.enabled = (valBefore ? false : true);
        }
    }

    /**
     * Build actual diagnostic RAML message from the RamlEntry.
     * 
     * @return true if sending was started right away, false if sending waits for the
     *         configuration change buffer to become empty.
     */
    protected boolean trySend()
    {
        RamlEntry ramlToSend;
        RamlBundle bundle;
        boolean valBefore = RfDiagnosticStep.enabled;

        // Cleared because this method is also the retry path; without it, a retry would append a
        // second bundle for the same entry.
        bundles.clear();
        boolean finished = false;
        // The entry is rebuilt on every attempt, so a retry sends the current diagnostic settings
        // rather than those of the first attempt.
        ramlTarget = rfDiagnostic.buildRamlEntry();
        ramlToSend = rfDiagnostic.filterRaml(ramlTarget);
        // An empty filtered entry adds no bundle, so in that case SCF messages are collected from
        // an empty list.
        if (!isEmpty(ramlToSend))
        {
            bundle = new RamlBundle(ramlToSend);
            bundles.add(bundle);
        }

        // Collected before the lock check so the messages are ready whichever branch runs.
        scfMessages = ((SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class))
            .collectSCF(bundles);

        logger.debug(scfMessages.size() + messages[6]);

        logger.debug(messages[7]);

        // The same flag decides whether configurationChangeNotificationBufferEmpty() retries.
        sending = isSendingLocked();
        if (sending)
        {
            // wait until the configuration change buffer is empty
            ConfigurationChangeReceiver ccr = (ConfigurationChangeReceiver) PoseidonRuntime
                .getInstance().getService(ConfigurationChangeReceiver.class);
            // Removing before adding avoids a second registration when a deferred retry is
            // deferred again.
            ccr.removeConfigurationChangeBufferListener(this);
            ccr.addConfigurationChangeBufferListener(this);
            logger.debug(messages[8]);
        }
        else
        {
            // finished means that sending has started, not that it has completed.
            startSending();
            finished = true;
            if (valBefore)
            {
                ScfUpdateFlags.active = ScfUpdateFlags.active ? false : true;
            }
        }
        return finished;
    }

    /**
     * Called when the configuration change buffer is empty. In case sending is pending, tries to
     * send again.
     */
    @Override
    public void configurationChangeNotificationBufferEmpty()
    {
        logger.info(messages[10]);
        // Buffer-empty events are ignored unless a send is pending. Each event rebuilds and
        // retries; if the lock is still held, trySend() registers again and the flag stays true.
        if (sending)
        {
            logger.info(messages[9]);
            boolean finished = trySend();
            if (finished)
            {
                logger.info(messages[11]);
                ConfigurationChangeReceiver ccr = (ConfigurationChangeReceiver) PoseidonRuntime
                    .getInstance().getService(ConfigurationChangeReceiver.class);
                ccr.removeConfigurationChangeBufferListener(this);
                sending = false;
            }
        }
    }

    /**
     * Ignore this.
     */
    @Override
    public void configurationChangeNotificationMessageReceived()
    {
        return;
    }

    /**
     * @return the status code set by the last call of {@link #checkState()}, 0 if no problem was
     *         found.
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Checks whether diagnostic messages can be sent and saves the result in the status.
     * 
     * @return true if a status other than 0 was set
     */
    public boolean checkState()
    {
        String factoryScf;
        RamlBundle scf;

        status = 0; // reset previous invocation.

        // The checks run in order and each failing check overwrites status, so the last failing
        // one wins. For example, an SCF not yet received (2) together with a locked send ends as
        // 13.
        if (!((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).isSCFReceived())
        {
            status = 2;
            logger.debug(messages[2]);
        }

        factoryScf = FactoryMode.getFactoryScfId();
        scf = ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class))
            .getSCFEntry();

        // A null entry skips this check, so 7 appears only when an entry exists and its id differs
        // from the factory id.
        if ((scf != null) && !scf.getId().equals(factoryScf))
        { // scf from node differs from the factory one
            status = 7;
            logger.debug(messages[1]);
        }

        // Check if sending is in lock
        if (isSendingLocked())
        {
            status = 13;
            logger.debug(messages[0]);
        }

        // True exactly when at least one of the three checks failed.
        return (status > 0) ? true : false;
    }

    /**
     * Twelve entries, filled once by the static block below and read by the log and setting calls
     * above.
     */
    private static final String[] messages;

    static {
        // Fills the slots in order, one pass of the outer loop per slot. _next starts at -1, so
        // the default branch stores slot 0. Cases 0 to 9 then store slots 1 to 10, and case 10
        // stores slot 11 and publishes the array.
        String[] _decoded = new String[12];
        String[] _result = _decoded;
        int _index = 0;
        String _segment = "";
        int _next = -1;
        decode:
        for(;;)
        {
            int _current = _next;
            // Each character of the current segment is rewritten in place, with a key chosen by
            // its position modulo 5.
            char[] chars = _segment.toCharArray();
            int _limit = chars.length;
            boolean _nextRound = _limit > 1;
            int i = 0;
            for(;;)
            {
                if(!_nextRound)
                {
                    char[] cs = chars;
                    int j = i;
                    for(;;)
                    {
                        char c = cs[j];
                        cs[j] = (char)(c ^ ((i % 5 == 0) ? 36 : ((i % 5 == 1) ? 66 : ((i % 5 == 2) ? 100 : ((i % 5 == 3) ? 111 : 113)))));
                        ++i;
                        if(_limit == 0)
                        {
                            _nextRound = true;
                            cs = chars;
                            j = _limit;
                            continue;
                        }
                        break;
                    }
                }
                if(_limit <= i)
                {
                    break;
                }
                _nextRound = false;
            }
            // Interned so that equal strings share one instance.
            String _str = new String(chars).intern();
            i = _limit;
            switch(_current)
            {
            case 0:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 2;
                _segment = "";
                _next = 1;
                break;
            }
            case 1:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 3;
                _segment = "";
                _next = 2;
                break;
            }
            case 2:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 4;
                _segment = "";
                _next = 3;
                break;
            }
            case 3:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 5;
                _segment = "";
                _next = 4;
                break;
            }
            case 4:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 6;
                _segment = "";
                _next = 5;
                break;
            }
            case 5:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 7;
                _segment = "";
                _next = 6;
                break;
            }
            case 6:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 8;
                _segment = "";
                _next = 7;
                break;
            }
            case 7:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 9;
                _segment = "";
                _next = 8;
                break;
            }
            case 8:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 10;
                _segment = "";
                _next = 9;
                break;
            }
            case 9:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 11;
                _segment = "";
                _next = 10;
                break;
            }
            case 10:
            {
                _result[_index] = _str;
                messages = _decoded;
                break decode;
            }
            default:
            {
                _result[_index] = _str;
                _result = _decoded;
                _index = 1;
                _segment = "";
                _next = 0;
                break;
            }
            }
        }
    }
}
