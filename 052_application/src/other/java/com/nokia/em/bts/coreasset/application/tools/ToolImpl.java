/*
 * Runs one operation across a batch of base stations and writes a summary report. execute reads
 * its configuration and builds the work list from the session's connected station or from options.
 * It then sweeps that list repeatedly, starting one worker thread per job while keeping no more
 * than maxConcurrent running; each worker borrows a ToolBase from toolPool, runs it, classifies
 * the result and lets the job retry until retryLimit is reached. The dispatcher and workers share
 * activeCount, pendingCount, the outcome counters and lastErrorCode. Once pendingCount reaches
 * zero, execute waits for running workers, builds time and count tables, may write them to a file,
 * and returns a BatchOperationResult.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.OperationArgs;
import com.nokia.em.bts.coreasset.application.util.SessionOptions;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.TextFormatter;
import com.nokia.em.bts.coreasset.application.util.ColumnTable;
import com.nokia.em.poseidon.util.ArgParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public abstract class ToolImpl
{
    /**
     * Table of option names and message fragments, read only by index elsewhere; all 36 entries
     * are decoded during class initialization, before dateFormat reads entry 35.
     */
    private static final String[] texts = {
    		decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
    		decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
    		decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
    		decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
    		decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
    		decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText("")
    };
    
    // messages of the worker threads
    private static final String[] workerTexts = {
    		decodeWorkerText(""), decodeWorkerText(""), decodeWorkerText("")
    };
    
	/**
	 * The given path becomes basePath, but readConfig replaces it with the option value at the
	 * start of every execute call.
	 */
	public ToolImpl(String path)
	{
		basePath = path;
	}
	
	public abstract String getName();
	public abstract String getDescription();
	public abstract String getCategory();
	public abstract String getVersion();
	public abstract String getOutputName();
	protected abstract ToolBase createToolBase();
	protected abstract void handleResult(OperationResult result);
	
	/**
	 * A single station given by option texts[8] takes priority over a list file named by texts[6].
	 * An unreadable file is logged and yields an empty list. With neither option, lastErrorCode
	 * becomes 3 and the list is also empty, so execute dispatches nothing but still builds a
	 * report.
	 */
	protected List<OperationArgs> loadBtsList(ArgParser args)
	{
		String bts = args.getValue(texts[8]);
		String file = args.getValue(texts[6]);
		
		if(bts != null)
		{
			List<OperationArgs> tmp = new ArrayList<OperationArgs>();
			// A station named on the command line has no prefix or suffix, so both take
			// emptyDefault.
			tmp.add(new OperationArgs(bts, emptyDefault, emptyDefault));
			return tmp;
		}
		else
		{
			// the second option is to read the bts list from file
			if(file != null)
			{
				try
				{
					return readBtsFile(file);
				}
				catch(Exception ex)
				{
					ToolLog.exception(texts[5] + file + texts[9] + ex.getMessage(), ex);
				}
			}
			else
			{
				ToolLog.error(texts[7]);
				lastErrorCode = 3;
			}
		}
		
		return new ArrayList<OperationArgs>();
	}

	/**
	 * Integer.parseInt throws NumberFormatException on a non-numeric concurrency or retry value,
	 * and that escapes execute before any work starts; absent options keep the defaults of 10
	 * workers and 3 attempts.
	 */
	protected void readConfig(ArgParser args)
	{
		basePath = args.getValue(texts[30]);
		
		String con = args.getValue(texts[31]);
		if(con != null)
			maxConcurrent = Integer.parseInt(con);
		
		String retry = args.getValue(texts[29]);
		if(retry != null)
			retryLimit = Integer.parseInt(retry);
	}
	
	public OperationResult execute(final SessionOptions session, final ArgParser args)
	{
		readConfig(args);
		ToolLog.info(getName() + texts[12] + getDescription());
		
		List<OperationArgs> btsList = new ArrayList<OperationArgs>();
		
		// if the session manager is available, the only agrument to operate on is the currently connected bts
		if(session != null)
			btsList.add(new OperationArgs(session.getLabel(), session.getPrefix(), session.getSuffix()));
		else
			btsList = loadBtsList(args);
				
		// pendingCount falls only when a job's attempt count reaches retryLimit, so it drives the
		// outer loop; totalCount keeps the original size for adjustThreads and the report.
		pendingCount = btsList.size();
		totalCount = pendingCount;
		startTime = new Date();
		
		// Each outer pass walks the whole list again, so a job whose run was successful but not
		// completed, with attempts left, is started again on a later pass.
		while(pendingCount > 0)
		{
			for(Iterator<OperationArgs> iter = btsList.iterator(); iter.hasNext();)
			{
				final OperationArgs bts = iter.next();
				
				// we wait until a worker thread finishes its work
				while(pendingCount > 0 && (activeCount > (maxConcurrent - 1) || activeCount == pendingCount))
				{
					// The dispatcher sleeps while activeCount is at least maxConcurrent, or while
					// every unfinished job is already running (activeCount equals pendingCount),
					// since then no job could be started. Example: with 3 jobs pending and 3
					// active, it waits until one worker ends.
					try
		            {
		                Thread.sleep(1000);
		            } catch(Exception ex)
		            {
		            }
				}
				
				Logger.getLogger(getClass()).debug(texts[17] + pendingCount + texts[16] + activeCount + texts[14] + bts.getLabel());
				// Total JVM heap in bytes divided by megabyteSize, 1048576, gives megabytes.
				Logger.getLogger(getClass()).debug(texts[11] + (Runtime.getRuntime().totalMemory() / megabyteSize) + texts[13]);
				
				// this bts is done or already being processed
				if(bts == null || bts.getAttemptCount() >= retryLimit
						|| bts.isActive())
				{
					// Jobs already at retryLimit, including successes forced there, and jobs still
					// running in a worker are passed over in this pass.
					continue;
				}
				
				// activeCount is raised on the dispatcher thread before the worker starts, so the
				// next wait check already counts this job.
				synchronized (activeLock)
				{
					activeCount++;
					activeLock.notifyAll();
				}
				
				// we mark the job active
				bts.setActive(true);
				// The attempt is counted at dispatch, so with retryLimit 3 the third start is
				// final however that run ends.
				bts.setAttemptCount(bts.getAttemptCount() + 1);
				
				// worker creates a new thread, and runs in it.
				// this is only a base class, real task can be performed in derived classes.
				Thread worker = new Thread()
				{
					public void run()
					{
						ToolBase tool = null;
						String label = bts.getLabel();
						
						try
						{
							// it is unnecessary to create a new toolBase for every single
							// bts we want to process. We now try to find an available (inactive)
							// toolBase, and if we find one, we reuse it. If we did not find one, we create
							// a new instance.
							synchronized(toolPool)
							{
								// The scan keeps the last idle tool it meets; choosing it and
								// setting it busy both happen inside the toolPool monitor, so two
								// workers can't take the same tool, and the pool grows only when
								// none is idle.
								for(Iterator<ToolBase> i = toolPool.iterator();i.hasNext();)
								{
									ToolBase temp = i.next();
									
									if(!temp.isBusy())
										tool = temp;
								}
						
								if(tool == null)
								{
									tool = createToolBase();
									toolPool.add(tool);
									tool.setBusy(true);
								}
								else
									tool.setBusy(true);
							}
							
							Logger.getLogger(getClass()).debug(workerTexts[1] + bts.getLabel());
							OperationResult result = tool.execute(session, bts, args);
							
							Logger.getLogger(getClass()).debug(workerTexts[0] + bts.getLabel());
							// The tool is marked idle and released before the result is
							// classified, so another worker can reuse it at once.
							tool.setBusy(false);
							tool.release();
							
							// A completed successful run ends the job and counts in skipCount; a
							// run on the last allowed attempt counts as a warning, or as an abort
							// if unsuccessful; an earlier unsuccessful run ends the job at once as
							// an abort. A successful but not completed run with attempts left
							// changes nothing and is retried. Example with retryLimit 3: such a
							// job runs three times, and its third result is recorded without
							// raising any counter.
							if(result.isCompleted() && result.isSuccessful())
							{
								// we skip this bts
								bts.setAttemptCount(retryLimit);
								skipCount++;
							
								recordResult(result);
							}
							else if(bts.getAttemptCount() >= retryLimit)
							{
								// the last attempt decides the outcome
								if(result.hasWarning())
									warningCount++;
								else if(!result.isSuccessful())
									abortCount++;
								
								recordResult(result);
							}
							else if(!result.isSuccessful())
							{
								bts.setAttemptCount(retryLimit);
								abortCount++;
								recordResult(result);
							}
						}
						catch (Exception ex)
						{
							// On an exception the tool is also disconnected from the session;
							// error code 7 is set only once no attempts remain, otherwise the job
							// is retried on a later pass.
							tool.setBusy(false);
							tool.disconnect(session, true);
							tool.release();
							
							ToolLog.exception(workerTexts[2] + label, ex);
							if (bts.getAttemptCount() >= retryLimit)
								lastErrorCode = adjustThreads(7);
						}
						
						// This decrement releases the dispatcher's wait loop and, at the end, the
						// final wait in execute.
						synchronized (activeLock)
						{
							activeCount--;
							activeLock.notifyAll();
						}
						// we mark the bts not-active
						bts.setActive(false);
						
						// at this stage this bts is ready, we can decrease the remaining bts coung
						if(bts.getAttemptCount() >= retryLimit)
							synchronized (failedLock)
							{
								// Only a job that reached retryLimit leaves the pending count; a
								// job due for retry stays counted, so the outer loop keeps
								// sweeping.
								pendingCount--;
								failedLock.notifyAll();
							}
					}
					
					/**
					 * Record the operation result, then check the error code
					 * @param result
					 */
					private void recordResult(OperationResult result)
					{
						// Subclass handling runs first; any non-zero error code then replaces
						// lastErrorCode, so among several failures the last to finish wins.
						handleResult(result);
						if(result.getErrorCode() != 0)
							lastErrorCode = adjustThreads(result.getErrorCode());
					}
				};
				
				worker.start();
			}
		}
		
		// all tasks are finished, wait for the remaining workers
		while(activeCount > 0)
		{
            try
            {
                // A worker may still be running after the last job leaves the pending count, so
                // this polls until activeCount is zero; a further two-second pause follows before
                // endTime is taken.
                Thread.sleep(1000);
            } catch(Exception ex)
            {
            }
		}
		
		try
        {
            Thread.sleep(2000);
        } catch(Exception ex)
        {
        }
		
		endTime = new Date();
        
		// generation of the report
		StringBuilder report = new StringBuilder();
		// The report is three blocks separated by blank lines, namely the summary line, the start,
		// end and duration table, and the count table, followed by the tool version.
		report.append(buildSummaryLine(session != null, args.getValue(texts[10]), btsList)).append(lineSeparator).append(lineSeparator);
		report.append(buildTimeReport()).append(lineSeparator).append(lineSeparator);
		report.append(buildCountReport()).append(lineSeparator).append(lineSeparator);
		report.append(getVersion());
		// With a session the list holds exactly the connected station, so get(0) exists and its
		// label starts the report file name; otherwise that part is empty.
		String btsLabel = session != null ? (btsList.get(0).getLabel() + "") : "";
		
		// Option texts[15] suppresses the report file; the status line is logged either way.
		if(!args.hasOption(texts[15]))
			writeReportFile(btsLabel, report.toString());
		
		ToolLog.info(buildStatusLine());
		// lastErrorCode may hold 3 from loadBtsList, or a code from recordResult or a worker
		// exception passed through adjustThreads; otherwise it stays 0.
		return new BatchOperationResult(getOutputName(), lastErrorCode);
	}

    /**
     * With more than one bts the batch reports 1 instead of the given error code.
     */
	private int adjustThreads(int i)
	{
		// Example: a 5-station batch with a failure code of 96 stores 1, while a single-station
		// run keeps 96.
		return (totalCount > 1) ? 1 : i;
	}
	
    private String buildStatusLine()
    {
    	// The error part is appended only when lastErrorCode is non-zero.
    	return getName() + texts[25] + 
    	(lastErrorCode == 0 ? "" : texts[24] + lastErrorCode);
    }

    /**
     * The headline uses the list name from texts[10] when not in session mode; otherwise it uses
     * the first station's label, or a fixed text when the list is empty.
     */
    private String buildSummaryLine(boolean useSession, String baseName, List<OperationArgs> btsList)
    {
        
        if(!useSession && baseName != null)
            return texts[19] + baseName; 
        
        if(btsList.size() > 0)
        	return texts[20] + btsList.get(0).getLabel();			        
        
        return texts[18];
    }
	
    private String buildCountReport()
    {
        // One column holds labels and the other the counts; the last count is derived as total
        // minus successes, aborts and warnings. Example: 10 stations with 6 successes, 2 aborts
        // and 1 warning give 1, such as a job whose final attempt was successful but not
        // completed.
        ColumnTable table = new ColumnTable(false);
        table.addColumn(emptyValue, texts[0], texts[1], texts[3], texts[2], texts[4]);
        table.addColumn(emptyValue, 
                String.valueOf(totalCount), 
                String.valueOf(skipCount), 
                String.valueOf(warningCount), 
                String.valueOf(abortCount), 
                String.valueOf(totalCount - skipCount - abortCount - warningCount));
        
        return table.toString();
    }
    
    private String buildTimeReport()
    {
        // Duration is endTime minus startTime in milliseconds, so it includes the final two-second
        // pause.
        ColumnTable table = new ColumnTable(false);
        table.addColumn(emptyValue, texts[33], texts[32], texts[34]);
        table.addColumn(emptyValue, 
                TextFormatter.formatDate(startTime), 
                TextFormatter.formatDate(endTime), 
                TextFormatter.formatDuration(endTime.getTime() - startTime.getTime()));
        
        return table.toString();
    }

    /**
     * The file name joins directory, station label, category, a separator text, the current time
     * formatted by dateFormat and a trailing text, and an existing file of that name is
     * overwritten. If the directory can't be created, the report is dropped without a log entry.
     * Other failures are logged, and the writer is closed in every case.
     */
    private void writeReportFile(String baseName, String content)
    {
        BufferedWriter writer = null;
        try
        {
            String directory = getReportDirectory();
            if(directory.length() != 0 && !new File(directory).exists())
                if(!new File(directory).mkdirs())
                    return;
            
            StringBuilder fileNameBuilder = new StringBuilder();
            fileNameBuilder.append(directory);
            fileNameBuilder.append(baseName);
            fileNameBuilder.append(getCategory());
            fileNameBuilder.append(texts[22]);
            fileNameBuilder.append(dateFormat.format(new Date()));
            fileNameBuilder.append(texts[21]);
            
            writer = new BufferedWriter(new FileWriter(new File(fileNameBuilder.toString()), false));
            writer.write(content);
        }
        catch(Exception ex)
        {
            ToolLog.exception(texts[23], ex);
        }
        finally
        {
            try
            {
                if(writer != null)
                    writer.close();
            }
            catch(IOException ex)
            {                
            }
        }
    }
	            
    /**
     * basePath joined with the fileSuffix system property; callers test the result's length before
     * creating directories.
     */
    protected String getReportDirectory()
    {
        return basePath != null ? basePath + fileSuffix : emptyValue;
    }
    
    /**
     * A completed result returns its own message even when unsuccessful or warned; otherwise
     * failure takes precedence over warning, and texts[28] is the fallback.
     */
    protected String getResultText(OperationResult result)
    {
    	String resultString = texts[28];
        if(result.isCompleted())
        	return result.getMessage();
        
        if(!result.isSuccessful())
        	return texts[26];
        
        if(result.hasWarning())
        	resultString = texts[27];
        
        return resultString;
    }
    
    /**
     * Reads a bts list file; each line holds a label and an optional prefix and suffix.
     * @param fileName
     * @throws IOException
     */
    private List<OperationArgs> readBtsFile(String fileName) throws IOException
    {
        // Each line is split on spaces; the first token is the label, up to two more give prefix
        // and suffix, and further tokens are ignored.
        List<OperationArgs> btsList = new ArrayList<OperationArgs>();
        // The reader is closed only after the loop; an IOException while reading propagates to
        // loadBtsList, which logs it.
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        String line;
 
        while ((line = in.readLine()) != null)
        {
            line = line.trim();
            
            if(line.length() > 0 && !line.startsWith(emptyValue))
            {
                String btsLabel, prefix = emptyValue, suffix = emptyValue;
                
                StringTokenizer tokenizer = new StringTokenizer(line, " ");
                btsLabel = tokenizer.nextToken();
                
                if(tokenizer.hasMoreElements())
                	prefix = tokenizer.nextToken();
                if(tokenizer.hasMoreElements())
                	suffix = tokenizer.nextToken();      
                
                btsList.add(new OperationArgs(btsLabel, prefix, suffix));
            }
        }
        
        in.close();
        return btsList;
    }
    
    /**
     * Reads the trimmed, non-empty lines of a file that do not start with the skip prefix
     * @param fileName
     * @throws IOException
     */
    public static List<String> readLines(String fileName) throws IOException
    {
        // Same line filtering as readBtsFile, without splitting into fields.
        List<String> lineList = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        String line;
 
        while ((line = in.readLine()) != null)
        {
            line = line.trim();
            
            if(line.length() > 0 && !line.startsWith(emptyValue))           
                lineList.add(line);
        }
        
        in.close();
        return lineList;
    }
    
    /**
     * Unlike writeReportFile, failures to open or write propagate to the caller; a directory that
     * can't be created makes the write be skipped silently.
     */
    protected void writeFile(String fileName, String fileContent) throws IOException
    {
        String directory = getReportDirectory();
        if(directory.length() != 0 && !new File(directory).exists())
            if(!new File(directory).mkdirs())
                return;
            
        BufferedWriter writer = new BufferedWriter(new FileWriter(new File(directory + fileName), false));
        writer.write(fileContent);
        writer.close();       
    }
    
    // strings are stored XOR-encoded with a five value rolling key
    private static String decodeText(String encoded)
    {
    	// Key choice by position: index 7 uses 7 % 5 = 2, key 124; XOR with the same key reverses
    	// itself.
    	char[] chars = encoded.toCharArray();
    	for(int i = 0; i < chars.length; i++)
    	{
    		int key;
    		switch(i % 5)
    		{
    			case 0: key = 30; break;
    			case 1: key = 111; break;
    			case 2: key = 124; break;
    			case 3: key = 26; break;
    			default: key = 9; break;
    		}
    		chars[i] = (char)(chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
    // worker messages use their own rolling key
    private static String decodeWorkerText(String encoded)
    {
    	// Same scheme as decodeText with other keys; index 3 uses key 121.
    	char[] chars = encoded.toCharArray();
    	for(int i = 0; i < chars.length; i++)
    	{
    		int key;
    		switch(i % 5)
    		{
    			case 0: key = 57; break;
    			case 1: key = 7; break;
    			case 2: key = 64; break;
    			case 3: key = 121; break;
    			default: key = 7; break;
    		}
    		chars[i] = (char)(chars[i] ^ key);
    	}
    	return new String(chars).intern();
    }
    
	protected static final String logFileSuffix = decodeText("");
	protected static final String tempDirPrefix = decodeText("");
	protected static final String propertyKey = decodeText("");
	protected static final String valueName = decodeText("");
	private static final String emptyValue = "";
    private static final String emptyDefault = "";
	protected static final String keyName = decodeText("");
	protected static final String timeLabel = decodeText("");
	protected static final String stateLabel = decodeText("");
	protected static final String statusLabel = decodeText("");
	protected static final String resultLabel = decodeText("");
	protected static final String outputLabel = decodeText("");
	protected static final String successText = decodeText("");
	protected static final String failureText = decodeText("");
	protected static final String errorText = decodeText("");
	protected static final String warningText = decodeText("");
	protected static final String reportDirectory = decodeText("");
	protected static final String headerText = decodeText("");
	private static final String skippedText = decodeText("");
	private static final String dateLabel = decodeText("");
    
	protected int processedCount = 0;
	/**
	 * Number of workers currently running; it changes only under activeLock and is polled by the
	 * dispatcher.
	 */
	protected int activeCount = 0;
	/**
	 * Jobs not yet finally decided; decremented under failedLock.
	 */
	protected int pendingCount = 0;
	protected int totalCount;
	/**
	 * Upper bound on simultaneously running workers, set through option texts[31].
	 */
	protected int maxConcurrent = 10;
	/**
	 * Jobs whose result was both completed and successful.
	 */
	protected int skipCount = 0;
	protected int abortCount = 0;
	protected int warningCount = 0;
	
	protected Date startTime;
	protected Date endTime;
	
	protected static final String lineSeparator = System.getProperty(decodeText(""));
	protected static final String fileSuffix = System.getProperty(decodeText(""));
	
	// field separator
	protected static final String fieldSeparator = "\t";
	
	private static final String summaryLabel = decodeText("");
	protected static final String reportFileName = decodeText("");
	protected static final String totalLabel = decodeText("");
	protected static final String versionLabel = decodeText("");

	/**
	 * Bytes per megabyte, for the memory debug line.
	 */
	private static final long megabyteSize = 1024 * 1024;
	
	/**
	 * Shared formatter for report file names, built from texts[35] at class load.
	 */
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat(texts[35]);
	
	protected boolean finished = false;
	protected int waitTimeout = 60 * 1000;
	
	protected String basePath = null;
	/**
	 * Reusable tools guarded by the list's own monitor; the pool lives on across execute calls on
	 * the same instance.
	 */
	protected List<ToolBase> toolPool = new ArrayList<ToolBase>();

	/**
	 * Attempts allowed per job, set through option texts[29]; a job is final once its attempt
	 * count reaches this.
	 */
	int retryLimit = 3;
	int lastErrorCode = 0;

	/**
	 * activeLock guards changes to activeCount and failedLock guards changes to pendingCount; both
	 * notify waiters, though the loops in execute poll by sleeping.
	 */
	Object activeLock = new Object();
	Object failedLock = new Object();

}
