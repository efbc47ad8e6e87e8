/*
 * Applies RAD parameter changes to one asset and records the outcome in a RADParamResults. The
 * parameter string is parsed into RADParam entries first, and any parse error skips all device
 * work. Otherwise the method connects if needed, reads the configuration to get the version, and
 * starts one TiltScenario per section, blocking on the listener's monitor until the callback
 * notifies or the timeout passes. The callback writes each section's outcome and the status into
 * the same results object and reads the shared fields currentParam and verbose, so scenarios must
 * run one after another with those fields set before each start.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.CallbackTiltListener;
import com.nokia.em.poseidon.util.ParameterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ChangeRADParamsSingle extends ToolBase
{

    @Override
    public OperationResult run(ConnectionState connection, AssetInfo assetinfo, ParameterMap params)
        {
            try
            {
            readParameters(params);
            
            RADParamResults results = new RADParamResults();
            
            // A malformed or missing parameter string leaves a non-zero status, so the block below
            // is skipped and the results are returned with that status.
            List<RADParam> params_list = parseParams(params.getString(TEXTS[6]), results);
            
            if (results.getStatus() == 0)
            {
                String assetName = assetinfo.getName();
                // The change mode passed to every change scenario: 3 when the flag is set,
                // otherwise 2.
                int scenarioType = (params.getBoolean(TEXTS[7])) ? 3 : 2;
                verbose = params.getBoolean(TEXTS[5]);
                boolean connected = false;
                
                // connected records that this method opened the connection itself, so only such a
                // connection is closed at the end and one supplied by the caller stays open.
                if (connection == null)
                {
                    connected = true;
                    
                    connection = connect(assetName, assetinfo.getLocation(), assetinfo.getDescription(), getLoginInfo(params));
                }
                
                if (connection.isLogged())
                {
                    BtsConfiguration bts_settings = connection.getSettings();
                    
                    // Settings already held by the connection are reused; otherwise they are read
                    // from the device.
                    if (bts_settings == null)
                    {
                        bts_settings = readConfiguration(connection.getConnection());
                    }
                    
                    results.setVersion(getVersion(bts_settings));
                    results.setToken(connection.getToken());
                    
                    // Called when a scenario finishes: codes 86 and 28 mark the current section
                    // failed with status 65, code 68 marks it failed with status 8, and any other
                    // code marks it successful, e.g. result 68 gives setParamResult(currentParam,
                    // false) and setStatus(8).
                    CallbackTiltListener listener = new CallbackTiltListener() {
                        @Override
                        public void onResult(int result)
                        {
                            switch (result) {
                                case 86:
                                    AppLogger.logError(new StringBuilder(String.valueOf(buildLabel(verbose))).append(LISTENER_TEXTS[0]).append(assetName).toString());
                                    results.setParamResult(currentParam, false);
                                    results.setStatus(65);
                                    break;
                                case 68:
                                    AppLogger.logError(new StringBuilder(String.valueOf(buildLabel(verbose))).append(LISTENER_TEXTS[2]).append(assetName).toString());
                                    results.setParamResult(currentParam, false);
                                    results.setStatus(8);
                                    break;

                                case 28:
                                    AppLogger.logError(new StringBuilder(String.valueOf(buildLabel(verbose))).append(LISTENER_TEXTS[1]).append(assetName).toString());
                                    results.setParamResult(currentParam, false);
                                    results.setStatus(65);
                                    break;
                                default:
                                    AppLogger.logDebug(new StringBuilder(String.valueOf(buildLabel(verbose))).append(LISTENER_TEXTS[3]).append(assetName).toString());
                                    results.setParamResult(currentParam, true);
                                    break;
                            }

                            // this is the listener itself, the same monitor that run waits on; if
                            // the callback runs on another thread it blocks here until run has
                            // entered wait, so the notify is not lost.
                            synchronized (this)
                            {
                                notify();
                            }
                        }
                    };
                    
                    // In verbose mode a verification scenario runs first, recorded under the
                    // TEXTS[3] label.
                    if (verbose)
                    {
                        currentParam = TEXTS[3];

                        synchronized (listener)
                        {
                            TiltScenario scenario = new TiltScenario(connection.getConnection());
                            scenario.verify(listener, "").start();

                            try
                            {
                                // Returns on notify or timeout, and an interrupt is ignored, so
                                // processing continues even if the scenario never reported; a
                                // timeout of zero waits until notified.
                                listener.wait(timeout);
                            }
                            catch (InterruptedException e)
                            {
                                ;
                            }
                        }
                    }
                    else if (params_list.size() == 0)
                    {
                        // With no parameters and no verification there is nothing to run, so the
                        // failure is recorded under TEXTS[4] with status 3 and the loop below does
                        // nothing.
                        AppLogger.logError(TEXTS[8]);
                        results.setParamResult(TEXTS[4], false);
                        results.setStatus(3);
                    }

                    // Cleared so that callbacks for the change scenarios label messages with the
                    // section name.
                    verbose = false;
                    
                    // Groups entries by section: the outer loop takes the first unprocessed entry,
                    // and the inner loop gathers every unprocessed entry whose section matches it
                    // ignoring case, the outer one included; e.g. sections A, B, a give two
                    // scenarios, A with two keys and B with one. A repeated key within a section
                    // keeps the last value.
                    for (RADParam p1 : params_list)
                    {
                        if (p1.isProcessed())
                        {
                            continue;
                        }

                        Map<String, String> param_map = new HashMap<String, String>();
                        currentParam = p1.getSection();
                        
                        for (RADParam p2 : params_list)
                        {
                            if (p2.isProcessed())
                            {
                                continue;
                            }
                            
                            if (p2.getSection().equalsIgnoreCase(currentParam))
                            {
                                param_map.put(p2.getKey(), p2.getValue());
                                p2.setProcessed(true);
                            }
                        }
                        
                        // Same start-then-wait pattern as the verification, one section at a time.
                        synchronized (listener)
                        {
                            TiltScenario scenario = new TiltScenario(connection.getConnection());
                            scenario.change(listener, currentParam, scenarioType, param_map).start();
                            
                            try
                            {
                                listener.wait(timeout);
                            }
                            catch (InterruptedException e)
                            {
                                ;
                            }
                        }
                    }
                    
                    if (connected)
                    {
                        connection.getConnection().disconnect();
                    }
                    
                    return results;
                }
                
                // Reached only when not logged in; the failure is recorded on results.
                addConnectionFailure(results, connection);
            }
            
            return results;
            }
            catch (Throwable t)
            {
                // Passes any Throwable through unchanged, checked ones included; throw only
                // satisfies the compiler because the call never returns normally.
                throw rethrowUnchecked(t);
            }
        }
    
    /**
     * Each token must split into exactly three fields, two integers and a string; a wrong count or
     * a non-integer logs an error and sets status 64 but keeps parsing, so valid tokens are still
     * added. A null string sets status 3 and returns an empty list.
     */
    private List<RADParam> parseParams(String sections, OperationResult R) {
        List<RADParam> result = new ArrayList<RADParam>();

        if (sections != null) {
            StringTokenizer tok = new StringTokenizer(sections, "");
            
            while (tok.hasMoreTokens()) {
                try {
                    String[] p = tok.nextToken().split("");

                    if (p.length == 3)
                    {
                        result.add(new RADParam(Integer.valueOf(p[0]), Integer.valueOf(p[1]), p[2]));
                    }
                    else
                    {
                        AppLogger.logError(TEXTS[0]);
                        R.setStatus(64);
                    }
                } catch(NumberFormatException ex) {
                    AppLogger.logError(TEXTS[0]);
                    R.setStatus(64);
                }
            }
        } else {
            AppLogger.logError(TEXTS[1]);
            R.setStatus(3);
        }
        
        return result;
    }
    
    /**
     * The verification label when the flag is set, otherwise TEXTS[2] followed by the current
     * section name.
     */
    private String buildLabel(boolean installionVerification) {
        if (installionVerification) {
            return TEXTS[3];
        }
        
        return new StringBuilder(TEXTS[2]).append(currentParam).toString();
    }

    // lets checked exceptions pass through a method that does not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    /**
     * Section being processed; the callback uses it as the result key, so it must be set before
     * each scenario starts.
     */
    String currentParam;
    
    /**
     * True only while the verification scenario runs; decides which label the callback logs.
     */
    boolean verbose;
    
    private static final String[] TEXTS;
    /**
     * Decoded with a separate key sequence from TEXTS.
     */
    private static final String[] LISTENER_TEXTS;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i], false);
        }

        TEXTS = decoded;

        String[] encodedListener = { "", "", "", "" };
        String[] decodedListener = new String[encodedListener.length];

        for (int i = 0; i < encodedListener.length; i++)
        {
            decodedListener[i] = decode(encodedListener[i], true);
        }

        LISTENER_TEXTS = decodedListener;
    }

    /**
     * forListener picks which key sequence keyAt returns for each position.
     */
    private static String decode(String text, boolean forListener)
    {
        char[] chars = text.toCharArray();
        int pos = 0;

        // a text of at most one character is transformed before the length is checked
        if (chars.length <= 1)
        {
            chars[pos] = (char) (chars[pos] ^ keyAt(pos, forListener));
            pos++;
        }

        while (pos < chars.length)
        {
            chars[pos] = (char) (chars[pos] ^ keyAt(pos, forListener));
            pos++;
        }

        return new String(chars).intern();
    }

    /**
     * Both sequences repeat every five positions, e.g. position 6 gives 6 % 5 = 1, key 121 for
     * listener texts and 80 otherwise.
     */
    private static int keyAt(int pos, boolean forListener)
    {
        if (forListener)
        {
            switch (pos % 5)
            {
            case 0:
                return 82;
            case 1:
                return 121;
            case 2:
                return 91;
            case 3:
                return 1;
            default:
                return 15;
            }
        }

        switch (pos % 5)
        {
        case 0:
            return 123;
        case 1:
            return 80;
        case 2:
            return 68;
        case 3:
            return 57;
        default:
            return 53;
        }
    }
}
