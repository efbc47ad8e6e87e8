/*
 * Fetches the software version information of one BTS as a file. run connects if no connection was
 * given and ensures a site model exists for the operational state. It then calls getCurrentBD,
 * which starts the SW version scenario and blocks until a file-transfer callback or the timeout. A
 * non-null file is stored in the SwVersionGetResult; a null file gives exit code 50.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * SW version get tool.
 */
public class SwVersionGetter extends ToolBase
    {
    /**
     * Holds the file from the latest run; it is null after any run in which the transfer failed or
     * timed out.
     */
    private File myFile = null;

    @Override
    public OperationResult run(final ConnectionInformation optcmdlineInfo,
            final BTSInformation btsInformation,
            final PCmdLineParams params)
        {
        ConnectionInformation connectionInfo = optcmdlineInfo;

        parseCommonParamsFrom(params);

        SwVersionGetResult result = new SwVersionGetResult();
        boolean disconnect = false;

        // disconnect is true only when this run opened the connection itself, so a connection
        // passed in by the caller stays open afterwards.
        if (connectionInfo == null)
            {
            connectionInfo = connect(btsInformation.getBTSAddress(),
                    btsInformation.getUserName(),
                    btsInformation.getPassword(),
                    getCredentialsFrom(params));
            disconnect = true;
            }

        if (connectionInfo.isConnected())
            {
            // The address reported in the result and on the console comes from the connection, not
            // from btsInformation.
            String address = connectionInfo.getAddress();
            Site btsSiteConfiguration = connectionInfo.getSite();

            if (btsSiteConfiguration == null)
                {
                btsSiteConfiguration = buildHWModel(connectionInfo.getConnection());
                }

            result.setOperationalState(getOperationalStateText(btsSiteConfiguration));
            result.setAddress(address);

            // get SW versions
            ScenarioManager scenarioMNGR = new ScenarioManagerImpl(connectionInfo.getConnection());
            myFile = getCurrentBD(scenarioMNGR);

            if (myFile == null)
                {
                result.setOK(false);
                result.setExitCode(50);
                Console.error("Failed to get SW versions from " + address);
                }
            else
                {
                result.setSWVersionFile(myFile);
                Console.info("Successfully got SW versions from " + address);
                }
            disconnect(connectionInfo, disconnect);
            }
        else
            {
            createUnconnectedResult(result, connectionInfo);
            }

        return result;
        }

    /**
     * Returns the transferred file, or null after a failure callback, a timeout or an exception.
     */
    private File getCurrentBD(final ScenarioManager scenarioManager)
        {
        // A one-element array lets the anonymous listener pass the file back, since a local
        // variable it captures cannot be reassigned.
        final File[] file = new File[1];
        FileTransferListener listener = new FileTransferAdapter()
            {
            @Override
            public void fileTransferSucceeded(final String strFileId)
                {
                file[0] = new File(strFileId);
                synchronized (this)
                    {
                    notify();
                    }
                }

            @Override
            public void fileTransferFailed(final String strFileId)
                {
                // Each failure path only wakes the waiting thread; file[0] stays null, so the
                // caller reports a failure.
                synchronized (this)
                    {
                    notify();
                    }
                }

            @Override
            public void fileSetTransferFailed(final int reason)
                {
                synchronized (this)
                    {
                    notify();
                    }
                }
            };
        try
            {
            // The lock is held across execute and wait, so a callback on another thread cannot
            // notify before the wait starts.
            synchronized (listener)
                {
                scenarioManager.getSWVersionScenario(listener).execute();
                listener.wait(myTimeout);
                }
            }
        catch (Exception ex)
            {
            // Exceptions are logged and swallowed; the method then returns whatever file[0] holds,
            // normally null.
            Logger.getLogger(this.getClass()).fatal("Getting SW versions failed", ex);
            }

        return file[0];
        }

    @Override
    protected String getDefaultConnectionType()
        {
        return "read-only";
        }
    }
