/*
 * Runs a delta configuration pass on a RAML input file. The file is parsed twice. One copy is
 * synchronized against the antenna configuration and a rule file, and the result is merged with
 * the other copy. When the merge yields delta entries, the first copy is saved to a timestamped
 * output file and handed to DeltaScfRunner.runTool. All outcomes are reported through a single
 * FeedbackResult, and the static hitCount is shared by every instance.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.deltascf;

import com.nokia.em.bts.coreasset.application.tools.CommissioningSingle;
import com.nokia.em.bts.coreasset.application.tools.FeedbackResult;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.application.util.BtsConnection;
import com.nokia.em.bts.coreasset.application.util.Capability;
import com.nokia.em.bts.coreasset.application.util.CapabilityChecks;
import com.nokia.em.bts.coreasset.application.util.FileNames;
import com.nokia.em.bts.coreasset.application.util.Log;
import com.nokia.em.bts.coreasset.application.raml.frameworks.RamlMerger;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.RuntimeSynchronization;
import com.nokia.em.bts.coreasset.application.raml.util.RamlAccessors;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;

import java.io.File;

import org.apache.log4j.Logger;

public class DeltaScfRunner2
{

    /**
     * Keeps the connection, its tool name and the input file for a later execute call. A null file
     * is accepted, but execute then returns an untouched result.
     */
    public DeltaScfRunner2(BtsConnection btsConnection, File file)
    {
        int counter = hitCount;
        logger = Logger.getLogger(getClass());
        base = btsConnection;
        toolName = btsConnection.getToolName();
        inputFile = file;
        if(ToolBase.flowCounter != 0)
        {
            counter++;
            hitCount = counter;
        }
    }

    /**
     * The argument s is the rule file name, passed straight to RuntimeSynchronization.synchronize.
     * Every path returns the same FeedbackResult created here, named after the tool.
     */
    public FeedbackResult execute(String s)
    {
        int counter = hitCount;
        FeedbackResult feedbackresult = new FeedbackResult(toolName);
        if(inputFile == null)
            return feedbackresult;
        RamlFile ramldocument = null;
        RamlFile ramldocument1 = null;
        try
        {
            // Two independent parses: the second copy is the one handed to synchronization, while
            // the first is converted separately for the merge and is the one later saved.
            ramldocument = new RamlFile(inputFile);
            ramldocument1 = new RamlFile(inputFile);
        }
        catch(Exception exception)
        {
            Log.error((new StringBuilder()).append((new StringBuilder(strings[6])).append(toolName).toString()).toString(), exception);
            feedbackresult.setSuccess(false);
            // Error code 7 marks a failure to load the input file as RAML, and success is set to
            // false.
            feedbackresult.setErrorCode(7);
            return feedbackresult;
        }
        logger.debug(strings[0]);
        RamlMessage rammessage = RamlAccessors.toMessage(ramldocument1);
        // A false flag means no synchronizer in the rule file reported a change, so the merge and
        // tool run are skipped entirely.
        boolean flag = RuntimeSynchronization.synchronize(base.getAntennaConfig(), rammessage, s);
        if(flag)
        {
            RamlMessage mergedmessage = RamlMerger.getInstance().merge(RamlAccessors.toMessage(ramldocument), rammessage);
            CommissioningSingle.record(mergedmessage.getDelta().getSummary(), strings[7]);
            // Only a non-empty delta produces an output file. An empty delta falls through to the
            // debug log and returns without running the tool.
            if(!mergedmessage.getDelta().getEntries().isEmpty())
            {
                // The name joins the tool's output path, a fixed prefix, the current time in
                // milliseconds and a fixed suffix, so runs in different milliseconds get distinct
                // files. The file is removed when the JVM exits.
                File file1 = new File((new StringBuilder(String.valueOf(FileNames.getOutputPath(toolName)))).append("").append(strings[5]).append("").append(System.currentTimeMillis()).append(strings[2]).toString());
                file1.deleteOnExit();
                try
                {
                    ramldocument.save(file1.getAbsolutePath());
                    // The same result object is passed in, so the tool run reports into what this
                    // method returns.
                    DeltaScfRunner.runTool(base, feedbackresult, file1);
                    return feedbackresult;
                }
                catch(Exception exception3)
                {
                    // A save or tool failure is only logged. Both branches after this return the
                    // result without setting success or an error code.
                    logger.error(strings[4], exception3);
                    if(counter == 0)
                        return feedbackresult;
                }
            }
            logger.debug(strings[3]);
            if(counter == 0)
                return feedbackresult;
        }
        logger.debug(strings[1]);
        return feedbackresult;
    }

    /**
     * Delegates entirely to CapabilityChecks.isSupported.
     */
    public static boolean validate(Capability capability)
    {
        return CapabilityChecks.isSupported(capability);
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 100;
                break;
            case 1:
                key = 96;
                break;
            case 2:
                key = 116;
                break;
            case 3:
                key = 125;
                break;
            default:
                key = 80;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static final String SCF_NAME = decode("");
    public static final String SCF_TAG = decode("");
    private String toolName;
    private BtsConnection base;
    private File inputFile;
    private Logger logger;

    /**
     * Shared by all instances and bumped by the constructor only when ToolBase.flowCounter is
     * nonzero.
     */
    public static int hitCount;

    /**
     * Indexed by position for log messages, output file name parts and the key under which the
     * delta summary is recorded.
     */
    private static final String strings[] = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

}
