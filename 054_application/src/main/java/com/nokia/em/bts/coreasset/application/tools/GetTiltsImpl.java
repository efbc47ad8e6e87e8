/*
 * Connects to one BTS, builds its hardware model and writes an XML file for every unit whose type
 * contains "TILT", then ends the process with a status code. After login it registers a disconnect
 * handler, starts the configuration and scenario managers, fetches commissioning information when
 * needed and builds the model. It checks that every target file can be written before writing any,
 * and marks other files whose names start with the IP address for deletion on exit. Exit codes are
 * -7 for no connection, -5 for a reserved file, -8 for a dropped link, -1 for a write failure and
 * 0 otherwise.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class GetTiltsImpl extends Tool implements GetTilts
{
    /**
     * Created only after a successful login, and removed again before each deliberate disconnect.
     */
    private ConnectionInfoListener connectionListener;
    
    public GetTiltsImpl(String btsIPAddressesFileName)
    {
        super(btsIPAddressesFileName);
    }

    @Override
    public void getTilts(final String ipAddress, final String user, final String pass, final int delay)
    {
        // The log writer is recreated on each call from the log paths held by the base tool.
        logWriter = new LogWriter(errorLogPath, true, logPath, true);
        logWriter.logInfo("Get Tilts Tool version 1.3");
            
        boolean loginOk = connect(ipAddress, user, pass);
        int exitCode = 0;
        
        // Both checks must pass; a connected link with a failed login still takes the
        // no-connection branch.
        if (refBTSConnection.isBTSConnected() && loginOk)
        {
            connectionListener =  new ConnectionInfoAdapter()
            {
                public void btsDisconnected()
                {
                    logWriter.logError("Disconnected from '" + ipAddress + "' (error -8).");
                    logWriter.closeWriters();
                    logCommand("Get tilts - Disconnected");
                    // Ends the whole process at once, so any file writing still in progress stops
                    // here.
                    exit(-8);
                }
                public boolean btsRequestUnsecureConnection()
                {
                    // a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
                    return false;
                }
            };
            
            refBTSConnection.addConnectionInfoListener(connectionListener);
                    
            // Set new BTS Configuration Manager
            try
            {
                refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(refBTSConnection, new TimeZoneChangeAdapter());
                myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
            }
            catch (Exception e)
            {
                // The failure is only logged and the run carries on to the model build.
                logWriter.logError("Error in creating BTS Configuration Manager on '" + ipAddress + "'.");
            }
            
            if (!CoreAsset.getNeedsQueryFileTransferProtocol())
            {
                getCommissioningInformation();
            }
            
            buildHWModel();
                
            try
            {
                List<Unit> units = site.getCabinet().getUnits();

                String path = "";
                // For logPath "logs/run.log" the parent of its absolute form plus the separator
                // gives "<working dir>/logs/"; with no log path the prefix stays empty.
                if (logPath != null && logPath.length() > 0)
                {
                    // Let's put files to the same location where log path is
                    path = new File(logPath).getAbsoluteFile().getParent() + System.getProperty("file.separator");
                }

                List<String> files = getFiles(ipAddress, path);
                
                // This first pass only checks writability, so a single locked file stops the run
                // before any tilt file is written.
                for (Unit theUnit : units)
                {
                    if (theUnit.getUnitType().indexOf("TILT") > -1)
                    {
                        File f = new File(path + ipAddress + "_" + theUnit.getId() + "_" + theUnit.getNumber() + ".xml");
                        if (f.exists() && !f.canWrite())
                        {
                            logWriter.logError("File reserved (error -5).");
                            logWriter.closeWriters();
                            logCommand("Get tilts - File(s) reserved");
                            exit(-5);
                        }
                    }
                }

                for (Unit theUnit : units)
                {
                    if (theUnit.getUnitType().indexOf("TILT") > -1)
                    {
                        String fileName = createFile(ipAddress, theUnit, "");
                        // Dropping each written name leaves only the other files for this BTS in
                        // the list.
                        files.remove(fileName);
                    }
                }
                
                // Schedule leftover files of this BTS for deletion
                for (String file : files)
                {
                    try
                    {
                        // Deletion happens only when the JVM exits, which this method triggers
                        // shortly after.
                        new File(file).deleteOnExit();
                    }
                    catch (Exception e)
                    {
                        // Not important if something left
                    }
                }
                logCommand("Get tilts - OK");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                logWriter.logError("Failed to write tilt file: " + e.getMessage());
                logCommand("Get tilts - Failed");
                // The error code is kept so the normal disconnect and cleanup below still run.
                exitCode = -1;
            }
        }
        else
        {
            logWriter.logError("No Connection to " + ipAddress + ".");
            logCommand("Get tilts - No connection");
            refBTSConnection.removeConnectionInfoListener(connectionListener);
            disconnect();
            logWriter.closeWriters();
            exit(-7);
        }
        
        // Removing the handler first keeps this deliberate disconnect from reaching the handler
        // that exits with -8.
        refBTSConnection.removeConnectionInfoListener(connectionListener);
        disconnect();

        logWriter.closeWriters();
        exit(exitCode);
    }
    
    private List<String> getFiles(final String ipAddress, String path)
    {
        List<String> l = new ArrayList<String>();

        // Lists names starting with the IP address; the null check below covers the case where the
        // directory cannot be listed.
        String[] files = new File(System.getProperty("user.dir") + path).list(new FilenameFilter()
        {
            public boolean accept(File f, String s)
            {
                return s.startsWith(ipAddress);
            }

        });
        if(files != null)
        {
            for (int i=0; i<files.length; i++)
            {
                l.add(files[i]);
            }
        }

        return l;
    }
}
