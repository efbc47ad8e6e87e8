/*
 * Resets a list of base station sites in parallel and writes a summary of the outcome. The list
 * comes either from an address file or straight from the caller. The list-based reset method runs
 * a scheduling loop that starts one worker thread per site, keeping no more than
 * maxConcurrentSites workers running at once. Each worker borrows a ResetSingle from a shared
 * pool, sorts its result into one of the counters, and decides whether the site gets another pass.
 * The fields ongoing and count are shared between the scheduling thread and the workers and change
 * only under the ResetImpl monitor. Once every site is settled, a ResetSummary_ddMMyyyy.txt file
 * is written to the working directory.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.Tool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class implements the Reset tool.
 */
public class ResetImpl extends Tool implements Reset {
    
    private String version = "2.1";
    
    /**
     * ongoing is the number of worker threads currently running; count is the number of sites that
     * still need a final attempt.
     */
    private volatile int ongoing = 0;
    private volatile int count = 0;
    private int maxConcurrentSites = 10;
    
    /**
     * These outcome counters are only ever increased by the worker threads and are read once,
     * after all workers have finished, to build the summary.
     */
    private int connectedCount = 0;
    private int loginFailedCount = 0;
    private int reservedCount = 0;
    private int resetCount = 0;
    
    private Date start;
    private Date end;
    
    /**
     * Platform line separator, used to end each line of the summary file.
     */
    private static final String LF = System.getProperty("line.separator");
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");
    
    /**
     * Constructor.
     *
     * @param aErrorLogPath the log file name.
     */
    public ResetImpl( final String aErrorLogPath ) {
        
        super( aErrorLogPath );
    }
    
    @Override
    public void reset( final String aIPAddressFile,
            final boolean aFullInitialization,
            final boolean aIsForced,
            final int aMaxConcurrentSites,
            final int aDelay,
            final Map<String,String> aPassword ) {
        List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
        try {
            // If the file cannot be read, the list stays empty, so the list-based reset below
            // still runs and writes a summary in which every count is zero.
            btsInformations = this.readIPAddresses(aIPAddressFile);
        } catch (Exception e1) {
            // A short-lived writer is created here only to record the read failure, because the
            // list-based reset has not yet created its own writer.
            logWriter = new LogWriter( this.errorLogPath, true, null, true );
            logWriter.logInfo("Reset Tool version "+version);
            logWriter.logError("Cannot read IP address file "+aIPAddressFile+": "+e1);
            logWriter.closeWriters();
            Logger.getLogger(this.getClass()).error("Cannot read IP address file "+aIPAddressFile+":", e1);
        }
        try {
            reset(btsInformations, aFullInitialization, aIsForced, aMaxConcurrentSites, aDelay, aPassword);
        } catch (Exception e)  {
            logWriter.logError("Unexpected error: "+e);
            logWriter.closeWriters();
            Logger.getLogger(this.getClass()).error("Unexpected error:", e);  
        }
    }
        
    @Override
    public void reset( final List<BTSInformation> aBTSinformation, 
    		final boolean aFullInitialization,
    		final boolean aIsForced,
    		final int aMaxConcurrentSites,
    		final int aDelay,
    		final Map<String,String> aPassword ) {

    	/* Set variables. */
    	this.myDelay = aDelay;
    	
    	// Zero or a negative value keeps the default limit of 10 concurrent sites.
    	if ( aMaxConcurrentSites > 0 )
    		this.maxConcurrentSites = aMaxConcurrentSites;
    	
    	/* From this moment log everything to the error log file. */
    	logWriter = new LogWriter( this.errorLogPath, true, this.logPath, false );
    	logWriter.setErrorBufferText( System.getProperty( "line.separator" ) + "Errors when getting files, " + new Date() );
    	logWriter.logInfo("Reset Tool version "+version);
    	
        // count starts at the site count and goes down once per site, either when the site's
        // retries are used up or when its entry is null.
        count = aBTSinformation.size();
        final List<ResetSingle> reseters = new ArrayList<ResetSingle>();
        start = new Date();
        // The outer loop scans the list again until every site is settled. A site that failed but
        // still has retries left is picked up again on a later pass.
        while( count > 0 ) {
            final Iterator<BTSInformation> iterator = aBTSinformation.iterator();
            while( iterator.hasNext() ) {
                final BTSInformation btsInformation = iterator.next();
                // Waits while the concurrency limit is reached, or while every unsettled site
                // already has a running worker, which stops the scan from spinning when nothing
                // new can start. Example: with a limit of 10 and 10 workers running, the loop
                // waits because 10 > 9.
                while( count > 0 && ( ongoing > maxConcurrentSites - 1 || ongoing == count ) ) {
                    try {
                        Thread.sleep( 1000 );
                    } catch( Exception e ) {
                    }
                }
                if ( btsInformation != null ) {
                    if ( btsInformation.getRetryCount() > 0 && ! btsInformation.isOngoing() ) {
                        // This synchronizes on the ResetImpl instance, the same monitor that the
                        // workers lock as ResetImpl.this. Inside the anonymous Thread, a plain
                        // this would name the thread instead.
                        synchronized( this ) {
                            ongoing++;
                        }
                        // The site is marked ongoing and one retry is used up before its worker
                        // starts, so the next pass of the scan skips it until the worker ends.
                        btsInformation.setOngoing( true );
                        btsInformation.setRetryCount( btsInformation.getRetryCount() - 1 );
                        synchronized( reseters ) {
                            final Thread temp  = new Thread() {
                                
                                @Override
                                public void run()  {
                                    final String address = btsInformation.getBTSAddress();
                                    try {
                                        /* Reuse an idle reseter or create a new one. */
                                        ResetSingle rs = null;
                                        synchronized( reseters ) {
                                            // Takes the last idle reseter in the pool, or creates
                                            // a new one when every pooled reseter is busy.
                                            for ( final ResetSingle r : reseters ) {
                                                if ( ! r.isOngoing() ) {
                                                    rs = r;
                                                }
                                            }
                                            if ( rs == null ) {
                                                rs = new ResetSingle();
                                            } else {
                                                // The reseter is taken out of the pool while in use
                                                // so that no other worker can pick it up at the same
                                                // time.
                                                reseters.remove( rs );
                                            }
                                        }
                                        	
                                        final ResetResults results;
                                        try {
                                            results = rs.reset( logWriter,
                                                                aFullInitialization,
                                                                aIsForced,
                                                                address,
                                                                btsInformation.getUserName(),
                                                                btsInformation.getPassword(),
                                                                aPassword );
                                        } finally {
                                            // The finally block returns the reseter to the pool
                                            // even when reset throws. In that case results stays
                                            // unassigned and the exception goes to the outer
                                            // catch.
                                            synchronized( reseters ) {
                                                reseters.add( rs );
                                            }
                                        }
                                        if ( results.isConnected() ) {
                                            // Setting the retry count to 0 settles a connected
                                            // site, so it is never tried again, whether or not the
                                            // reset started.
                                            btsInformation.setRetryCount( 0 );
                                            connectedCount++;
                                            if ( results.isOk() )
                                                resetCount++;
                                        } else {
                                            // With no retries left, a reserved or login-failed
                                            // outcome is counted. Any other failure is counted
                                            // only as unreachable, through the subtraction in the
                                            // summary.
                                            if ( btsInformation.getRetryCount() == 0 ) {
                                                if ( results.isReserved() ) {
                                                    reservedCount++;
                                                } else if ( ! results.isLoggedIn() ) {
                                                    loginFailedCount++;
                                                }
                                            } else {
                                            	// A login failure is settled on the first
                                            	// occurrence, without using further retries.
                                            	// Reserved or unreachable sites keep their remaining
                                            	// retries. Example: retry count 3 and unreachable
                                            	// every time gives 2, then 1, then 0, and the site
                                            	// is settled only on the third pass.
                                            	if ( ! results.isLoggedIn() ) {
	                                                btsInformation.setRetryCount( 0 );
	                                                loginFailedCount++;
                                            	}
                                            }
                                        }
                                    } catch( Exception e ) {
                                        logWriter.logError( "Unexpected error during a connection to " + address + ": " + e);
                                        Logger.getLogger(this.getClass()).fatal( "Unexpected error during a connection to " + address, e);
                                    }
                                    // The counters are updated together so that the scheduling
                                    // loop never sees a site as finished while it is still counted
                                    // as ongoing. count goes down only for a site that is now
                                    // settled.
                                    synchronized( ResetImpl.this ) {
                                        ongoing--;
                                        btsInformation.setOngoing( false );
                                        if ( btsInformation.getRetryCount() == 0 )
                                            count--;
                                    }
                                }
                            };
                            temp.start();
                        }
                    }
                } else {
                    // A null entry has nothing to reset, so it only reduces count.
                    synchronized( this ) {
                        count--;
                    }
                }
            }
        }
        // Waits for any worker still running after the scheduling loop has seen count reach zero.
        while( ongoing > 0 ) {
            try {
                Thread.sleep(1000);
            } catch( Exception e ) {}
        }
        end = new Date();
        StringBuilder sf = new StringBuilder();
        sf.append("Started " + start + LF);
        sf.append("Ended " + end + LF + LF);
        sf.append("Total sites   " + aBTSinformation.size() + LF);
        sf.append("Connected     " + connectedCount + LF);
        sf.append("Reset started " + resetCount + LF);
        sf.append("Reserved      " + reservedCount + LF);
        sf.append("Login failed  " + loginFailedCount + LF);
        // Unreachable is derived rather than counted. Example: 10 sites, 6 connected, 1 login
        // failed and 1 reserved give 2 unreachable.
        sf.append("Unreachable   " + (aBTSinformation.size() - connectedCount - loginFailedCount - reservedCount));
        try {
            // The name holds only day, month and year digits, and append is false, so a second run
            // on the same day overwrites the earlier summary.
            final PrintWriter out =new PrintWriter(new BufferedWriter(new FileWriter(new File("ResetSummary_" + DATE_FORMAT.format(new Date()) + ".txt"), false)));
            out.print(sf.toString());
            out.close();
        } catch (Exception e) {
            logWriter.logInfo("Failed to create results file.");
            Logger.getLogger(this.getClass()).error("Failed to save results file", e);
        }
        logWriter.logInfo("Operations finished.");
        logWriter.closeWriters();
    }
}
