package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.TextFormattingUtils;
import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class provides the contract between BTS tool implementation and its
 * clients.
 */
public abstract class ToolImpl {

	// Keywords for displaying results
	protected final static String OK           = "OK";
	protected final static String NOK          = "Not OK";
	protected final static String FAILED       = "Failed";
	protected final static String SUCCESSFUL   = "Successful";
	
	private final static String COLUMN_B       = "B";
	private final static String COLUMN_A       = "A";
	
	protected final static String UNREACHABLE    = "Unreachable";
	protected final static String LOGIN_FAILED   = "Login failed";
	protected final static String RESERVED       = "Reserved";
	protected final static String CONNECTED      = "Connected";
	
	// Keywords for run statistics
	protected final static String TOTAL_SITES   = "Total sites";
	protected final static String DURATION      = "Duration";
	protected final static String ENDED         = "Ended";
	protected final static String STARTED       = "Started";
	
	// Arguments
	protected final static String ARG_IPFILE = "ipfile";
	protected final static String ARG_NE = "ne";
	protected final static String ARG_CONCURRENT = "concurrent";
	protected final static String ARG_OUTDIR = "outdir";
	private final static String ARG_ATTEMPTS  = "attempts";
	private final static String ARG_NOSUMMARY = "nosummary";
	
	// Counters and their limits
	protected int mySuccessCount                = 0;
	protected int myOngoing                     = 0;
	protected int myCount                       = 0;
	protected int myTotalCount;
	protected int myMaxConcurrentSites          = 10;
	protected int myConnectedCount              = 0;
	protected int myLoginFailedCount            = 0;
	protected int myReservedCount               = 0;
	
	// Time keepers
	protected Date myStartTime;
	protected Date myEndTime;
	
	// System specific properties
	protected static final String LF = System.getProperty("line.separator");
	protected static final String FS = System.getProperty("file.separator");
	protected static final String TAB = "\t";
	
	// Constants for File operations
	private static final String SUMMARY = "_Summary_";
	protected static final String SUMMARY_FILE_EXTENSION = ".txt";
	
	// Commonly used strings
	protected static final String COLUMN_STATUS = "Site Status";
	protected static final String COLUMN_SITE = "Site";
	
	// Other constants
	private static final long BYTES_TO_MEGAS = 1048576L;
	
	// Format used for the _Summary_ file name 
	protected static final SimpleDateFormat SUMMARY_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

	// Members
	protected boolean myVerbose = false;
	protected int myTimeout = 60 * 1000;
	protected String myOutDir = null;
	
	protected List<ToolBase> mySingletools = new ArrayList<ToolBase>();
	
	// Number of times to retry to log in to site was unsuccessful.
	private int myMaxRetryCount = 3; 
	
	private int myExitCode = 0;
	private Object myOngoingLock = new Object();
	private Object myCountLock = new Object();
	/**
	 * Constructor
	 * @param outdir An output directory
	 */
	public ToolImpl(String outdir) {
		myOutDir = outdir;
	}

	/**
	 * Gets the name of the tool
	 * @return The tool name
	 */
	public abstract String getName();
	
	/**
	 * Returns the version of the tool
	 * @return The version of the tool
	 */
	public abstract String getVersion();
	
	/**
	 * Gets a filename prefix used in various output files.
	 * @return The output file prefix
	 */
	public abstract String getFilePrefix();

	/**
	 * Gets a description of the results produced during tool execution
	 * @return The result descrption
	 */
	public abstract String getResults();

	/**
	 * Gets a short version of the result suitable for presentation in a summary output.
	 * @return The short result text.
	 */
	public abstract String getShortResult();
	
	/**
	 * @return New instance of ToolBase.
	 */
	protected abstract ToolBase getNewSingleTool();
	
	/**
	 * Update summary for every run that a single tool returned
	 * @param result OperationResult that is summarized.
	 */
	protected abstract void updateResults(OperationResult result);
	
	/**
	 * Determine list of addresses based on command line parameters.
	 * @param args Command line parameters.
	 * @return List<BTSInformation> that is parceled from command line parameters or
	 * 							    from the file defined by file argument.
	 */
	protected List<BTSInformation> getAddressesFrom(PCmdLineParams args) {

		// Get targets from the command line
		String ne = args.getFirstValue(ARG_NE);
		String ipfile = args.getFirstValue(ARG_IPFILE);
		
		if (ne != null) {
			
			// A single IP address was given on the command line
			List<BTSInformation> l = new ArrayList<BTSInformation>();
			// A single address given on the command line has empty user name and password.
			l.add(new BTSInformation(ne, "", ""));
			return l;		
		} else if (ipfile != null) {
		
			// An IP address list filename was given on the command line
			try {
				return readIPAddresses(ipfile);
			} catch (Exception e) {
				Console.error("Cannot read IP address file " + ipfile + ": " + e.getMessage(), e);
			}
		} else {
			Console.error("No IP address or address file given");
			// Exit code 3 is set only when neither target argument is given. An unreadable file
			// still returns an empty list but leaves the code unchanged.
			myExitCode = 3;
		}
		
		return new ArrayList<BTSInformation>();
	}
	
	protected void parseCommonParamsFrom(PCmdLineParams args) {
		// Parse info from arguments
		String outDir = args.getFirstValue(ARG_OUTDIR);
		if (outDir != null) {
			myOutDir = outDir;
		}
		
		// Concurrent
		String concurrent = args.getFirstValue(ARG_CONCURRENT);

		if (concurrent != null) {
			// A non-numeric value throws NumberFormatException out of execute.
			this.myMaxConcurrentSites = Integer.parseInt(concurrent);
		}
		
		// Retry count from functional argument
		String attempts = args.getFirstValue(ARG_ATTEMPTS);
		if (attempts != null) {
		 this.myMaxRetryCount = Integer.parseInt(attempts);
		}
	}
	
	/**
	 * Performs the tool functionality.
	 * @param connectionInfo Connection information of a single BTS, null if addresses come from the command line
	 * @param args Command line arguments that define dynamic tool parameters.
	 * @return The operation result.
	 */
	public OperationResult execute(ConnectionInformation connectionInfo, final PCmdLineParams args) {
		
		// Parse general parameters
		parseCommonParamsFrom(args);
		
		// Write a common header for exection history
		Console.info(getName() + " Tool version " + getVersion());
		List<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
		boolean isLaunchedFromBatch = (connectionInfo != null);
		
		if(isLaunchedFromBatch) {
			btsInformations.add(new BTSInformation(connectionInfo.getAddress(), connectionInfo.getUsername(), connectionInfo.getPassword()));
		} else {
			btsInformations = getAddressesFrom(args);
		}
		
		// this tool counts each site's attempts up from 0; the built BTSInformation starts at the
		// attempts left (3) that the older tools count down
		for (final BTSInformation btsInformation : btsInformations) {
			btsInformation.setRetryCount(0);
		}
		myCount = btsInformations.size();
		myTotalCount = myCount;
		myStartTime = new Date();
		// Execute the Tool against all target BTS
		while (myCount > 0) {
			for (final BTSInformation btsInformation : btsInformations) {
				// Waits while the concurrency limit is reached, or while every remaining
				// unfinished site is already running. Both counters are changed by worker threads,
				// so the loop polls once a second. It exits as soon as myCount reaches 0.
				while(myCount > 0 && (myOngoing > myMaxConcurrentSites-1 || myOngoing==myCount)) {
					try { Thread.sleep(1000); } catch (Exception e) {}
				}
				
				Logger.getLogger(getClass()).debug("myCount: " + myCount + " myOnging: " + myOngoing + " address: " + btsInformation.getBTSAddress());
				Logger.getLogger(getClass()).debug("Memory consumption: " + Runtime.getRuntime().totalMemory()/1048576L + "MB");
				if(btsInformation!=null){
					
					// A site is started only if it has attempts left and no thread of its own is
					// running. The retry count is raised before the thread starts, so the first
					// run counts as attempt 1.
					if (btsInformation.getRetryCount() < this.myMaxRetryCount && !btsInformation.isOngoing()) {
						
						synchronized (myOngoingLock) {
							myOngoing++;
							myOngoingLock.notifyAll();
						}
						
						btsInformation.setOngoing(true);
						
						// Increase retryCount
						btsInformation.setRetryCount(btsInformation.getRetryCount() + 1);
						
						new Thread() {
							@Override
							public void run() {	
								ToolBase tool = null;
								String address = btsInformation.getBTSAddress();
								
								try {
									
									
									// Reuses an idle single tool, or creates one if every pooled
									// tool is busy. Access is synchronized so two threads cannot
									// take the same idle instance.
									synchronized (mySingletools) {
										for (ToolBase t : mySingletools) {
											if (!t.isOngoing()) tool = t;
										}
										if (tool == null) {
											tool = getNewSingleTool();
											mySingletools.add(tool);
										}
										tool.setOngoing(true);
									}
									Logger.getLogger(getClass()).debug("Tool run begin for address: " + btsInformation.getBTSAddress());
									OperationResult result = tool.run(connectionInfo, btsInformation, args);
									Logger.getLogger(getClass()).debug("Tool run end for address: " + btsInformation.getBTSAddress());
									tool.setOngoing(false);
									tool.reset();
										
									if (result.isConnected() && result.isLoggedIn()) {
										
										// Set retry count to maximum
										btsInformation.setRetryCount(myMaxRetryCount);
										ToolImpl.this.myConnectedCount++;
										processResults(result);
										
									} else if (btsInformation.getRetryCount() >= ToolImpl.this.myMaxRetryCount) {
										
										if (result.isReserved()) {
										
											// Add to reserved count if site is reserved
											ToolImpl.this.myReservedCount++;
											
										} else if (!result.isLoggedIn()) {
											
											// Add to login failed if log in to site is not successful
											ToolImpl.this.myLoginFailedCount++;
											
										} 
										processResults(result);
									} else if(!result.isLoggedIn()) {
										// There is no point of trying to login again to failing BTSs
										btsInformation.setRetryCount(myMaxRetryCount);
										ToolImpl.this.myLoginFailedCount++;
										processResults(result);
									}
								} catch (Exception e) {
									tool.setOngoing(false);
									tool.reset();
									Console.error("Unexpected error during a connection to " + address, e);
									
									if (btsInformation.getRetryCount() >= ToolImpl.this.myMaxRetryCount) {
									  // Routine crashed
									  myExitCode = determineExitCode(7);
									}
								}
								// myOngoing is decremented on both the success and exception
								// paths. Otherwise the scheduling loop and the final wait would
								// never end.
								synchronized (myOngoingLock) {
									ToolImpl.this.myOngoing--;
									myOngoingLock.notifyAll();
								}
								btsInformation.setOngoing(false);
								// myCount drops only once per site, when its attempts are
								// exhausted. This is what eventually ends the outer scheduling
								// loop.
								if (btsInformation.getRetryCount() >= ToolImpl.this.myMaxRetryCount) {
								  synchronized (myCountLock) {
                    ToolImpl.this.myCount--;
                    myCountLock.notifyAll();
                  }
								}
							}
							
							private void processResults(OperationResult result) {
								// Update results and take exit code into account...
								ToolImpl.this.updateResults(result);
								if (result.getExitCode() != 0) {
									myExitCode = determineExitCode(result.getExitCode());
								}
							}
						}.start();
					}
			  } else {
			    // A null entry has no work to do, so it is counted as finished straight away.
			    synchronized (myCountLock) {
          myCount--;
          myCountLock.notifyAll();
        }
			  }
			}
		}
		
		// Wait for execution on all BTS to end
		while (myOngoing > 0) {
			try { Thread.sleep(1000); } catch (Exception e) {}
		}
		
		try { Thread.sleep(2 * 1000); } catch (Exception e) {}
		myEndTime = new Date();
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTarget(isLaunchedFromBatch, args.getFirstValue(ARG_IPFILE), btsInformations)).append(LF).append(LF);
		sb.append(getTimes()).append(LF).append(LF);
		sb.append(getCounts()).append(LF).append(LF);
		sb.append(getResults());
		
		// In case of batch, prepend file name with BTS address
		String prefix = isLaunchedFromBatch ? btsInformations.get(0).getBTSAddress()+ "_" : "";
		if(!args.isDefined(ARG_NOSUMMARY)){
			writeSummaryFile(prefix, sb.toString());
		}
		Console.info(getToolFinishedText());
		
		return new BatchOperationResult(getShortResult(), myExitCode);
	}

	/**
	 * Several sites share one exit code, so any failure in a multi-site run gives 1. For example,
	 * code 46 with 3 sites gives 1, while with 1 site it stays 46.
	 */
	private int determineExitCode(int code) {
	  return myTotalCount > 1 ? 1 : code;
  }

	private String getToolFinishedText() {
		return getName() + " Tool finished" + (myExitCode == 0 ? "" : " with error code " + myExitCode);
	}
	
	private String getTarget(boolean isLaunchedFromBatch, String ipFileName, List<BTSInformation> btsInformations) {
		if(!isLaunchedFromBatch && ipFileName != null) {
			return "IP filename: " + ipFileName;
		}
		else {
			if(btsInformations.size() > 0) {
				return "IP address: " +  btsInformations.get(0).getBTSAddress();
			} else {
				return "Unknown address";
			}
		}
	}
	
	/**
	 * Return the total counts for run
	 * @return Total counts as text.
	 */
	private String getCounts() {
		ToolSummaryTable t = new ToolSummaryTable(false);
		t.addColumn(COLUMN_A, TOTAL_SITES, CONNECTED, RESERVED, LOGIN_FAILED, UNREACHABLE);
		t.addColumn(COLUMN_B, 
				String.valueOf(myTotalCount),
				String.valueOf(myConnectedCount),
				String.valueOf(myReservedCount),
				String.valueOf(myLoginFailedCount),
				String.valueOf((myTotalCount-(myConnectedCount + myLoginFailedCount + myReservedCount)))
		);
		
		return t.toString();
	}

	/**
	 * Returns string for run times
	 * @return Start, duration, stop times.
	 */
	private String getTimes() {
		ToolSummaryTable t = new ToolSummaryTable(false);
		t.addColumn(COLUMN_A, STARTED, ENDED, DURATION);
		t.addColumn(COLUMN_B, 
				TextFormattingUtils.applyLongTimeZoneFormat(this.myStartTime),
				TextFormattingUtils.applyLongTimeZoneFormat(this.myEndTime),
				TextFormattingUtils.formatExecutionTime(this.myEndTime.getTime() - this.myStartTime.getTime())
		);
		return t.toString();
	}
	
	/**
	 * Method for generating _Summary_yyyyMMddHHmmss.txt summary file.
	 * @param prefix Prefix of file name. Use "" to skip.
	 * @param summary Summary string to save to file.
	 */
	private void writeSummaryFile(String prefix, String summary) {
		BufferedWriter out = null;
		try {
		   String dir = getOutDir();

			// An empty dir means the current directory, which needs no creation. Otherwise the
			// file is written only if the directory exists or can be created.
			if ((dir.length() == 0) || new File(dir).exists() || new File(dir).mkdirs()) {
				out = new BufferedWriter(new FileWriter(new File(dir
						 + prefix + getFilePrefix()
						 + SUMMARY 
						 + SUMMARY_DATE_FORMAT.format(new Date()) + SUMMARY_FILE_EXTENSION), false));
				out.write(summary);				
			}
		} catch (Exception e) {
			Console.error("Failed to create results file", e);
		} finally {
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
	}
	


	/**
	 * Return complete path of output directory as text.
	 * @return path
	 */
	protected String getOutDir() {
		// Returns the directory with a trailing separator, or an empty string so that file names
		// resolve against the current directory.
		return (myOutDir != null ? myOutDir + FS : "");
	}
	

	/**
	 * Returns string that describes status of site
	 * @param result Results of single run.
	 * @return Status
	 */
	protected String getStatusText(OperationResult result) {
		// A connected result takes priority, so its operational state is shown even if the
		// reserved flag is also set.
		String status = UNREACHABLE;
		if (result.isConnected()) {
			status = result.getOperationalState();
		} else if (!result.isLoggedIn()) {
			status = LOGIN_FAILED;
		} else if (result.isReserved()) {
			status = RESERVED;
		}
		
		return status;
	}

	/**
	 * Reads IP addresses and BTS log in properties from an IP file.
	 * The addresses are placed in a list.
	 *  
	 * @param  ipFile  a file containing the IP addresses
	 * @return         a list containing all valid IP addresses from the file
	 * @throws IOException
	 */
	private List<BTSInformation> readIPAddresses(String ipFile) throws IOException {
		ArrayList<BTSInformation> btsInformations = new ArrayList<BTSInformation>();
		
		BufferedReader reader = new BufferedReader(new FileReader(ipFile));
		String inputLine;
		
		while ((inputLine = reader.readLine()) != null) {
			
			inputLine = inputLine.trim();
			
			// Read only non-empty lines without comments
			if (inputLine.length() > 0 && !inputLine.startsWith("#")) {
				String address = "";
				String userName = "";
				String password = "";
				
				// Fields are separated by spaces: the address, then an optional user name and
				// optional password. Any tokens after the third are ignored.
				StringTokenizer tokenizer = new StringTokenizer(inputLine, " ");
				address = tokenizer.nextToken();
				
				if (tokenizer.hasMoreElements()) {
					userName = tokenizer.nextToken();
				}
				if (tokenizer.hasMoreElements()) {
					password = tokenizer.nextToken();
				}
				
				btsInformations.add(new BTSInformation(address, userName, password));
			}
		}
		
		reader.close();
		return btsInformations;
	}
	
	/**
	 * Parse given config file, split it to lines and return in a list,
	 * ignoring comments. A comment line starts with #. 
	 *  
	 * @param  configFile  Filename of the config file
	 * @return         a list containing all non-empty, non-comment lines from the file
	 * @throws IOException
	 */
	public static List<String> parseTxtConfigFile(String configFile) throws IOException {
		List<String> rows = new ArrayList<String>();
		
		BufferedReader reader = new BufferedReader(new FileReader(configFile));
		String inputLine;
		
		while ((inputLine = reader.readLine()) != null) {
			
			inputLine = inputLine.trim();
			
			// Read only non-empty lines without comments
			if (inputLine.length() > 0 && !inputLine.startsWith("#")) {				
				rows.add(inputLine);
			}
		}
		
		reader.close();
		return rows;
	}
	
	
	
	/**
	 * Simple helper method for saving given string to a file in the output directory.
	 * @param filename Filename used for data saving.
	 * @param content String content that is saved to a file.
	 * @throws IOException
	 */
	protected void saveFile(String filename, String content) throws IOException {

		// Save file to output directory
		String dir = getOutDir();
		if ((dir.length() == 0) || new File(dir).exists() || new File(dir).mkdirs()) {
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(dir + filename), false));
			out.write(content);
			out.close();
		}		
	}

}
