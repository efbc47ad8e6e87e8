package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.TimeFormatter;
import com.nokia.em.bts.coreasset.application.util.Report;
import com.nokia.em.poseidon.util.ArgumentSet;
import com.nokia.em.poseidon.util.PropertyStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * All base functionality for those tools is implemented will
 * by this baseclass.
 *
 */
public abstract class ToolImpl {
	/* encoded texts used by the tool */
	private static final String[] STRINGS = new String[41];
	/* encoded texts used by the worker threads */
	private static final String[] WORKER_STRINGS = new String[3];

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				""
		};
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decodeText(encoded[index]);
		}

		String[] workerEncoded = { "", "", "" };
		for (int index = 0; index < workerEncoded.length; index++) {
			WORKER_STRINGS[index] = decodeWorkerText(workerEncoded[index]);
		}
	}

	private static final String emptyText = "";
	private static final String emptyValue = "";
	protected static final String statusText = decodeText("");
	protected static final String logPrefix = decodeText("");
	protected static final String toolName = decodeText("");
	protected static final String toolVersion = decodeText("");
	protected static final String targetKey = decodeText("");
	protected static final String argKey = decodeText("");
	protected static final String outputKey = decodeText("");
	protected static final String inputKey = decodeText("");
	protected static final String listKey = decodeText("");
	protected static final String fileKey = decodeText("");
	protected static final String timeKey = decodeText("");
	protected static final String nameKey = decodeText("");
	protected static final String sepText = decodeText("");
	protected static final String resultPrefix = decodeText("");
	protected static final String reportSuffix = decodeText("");
	protected static final String fileExtension = decodeText("");
	private static final String sectionName = decodeText("");
	private static final String countKey = decodeText("");
	protected static final String doneText = decodeText("");
	protected static final String lineSeparator = System.getProperty(decodeText(""));
	protected static final String fileSeparator = System.getProperty(decodeText(""));
	protected static final String tab="\t";
	private static final String titleText = decodeText("");
	protected static final String headerText = decodeText("");
	protected static final String footerText = decodeText("");
	protected static final String labelText = decodeText("");
	private static final long bytesPerMegabyte = 1 << 20;
	protected static final SimpleDateFormat timestampFormat = new SimpleDateFormat(STRINGS[40]);

	/* XOR decoding of the stored texts */
	private static String decodeText(final String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 10;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 20;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/* XOR decoding of the texts of the worker threads */
	private static String decodeWorkerText(final String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 112;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Returns the name of the tool.
	 */
	public abstract String getToolName();
	
	/**
	 * Returns the version of the tool, used if no version resource is available.
	 */
	public abstract String getToolVersion();
	
	/**
	 * Returns the base name of the report file.
	 */
	public abstract String getReportName();
	
	/**
	 * Returns the text appended to the end of the report.
	 */
	public abstract String getReportFooter();
	
	/**
	 * Returns the name of the operation.
	 *
	 */
	public abstract String getOperationName();

	/**
	 * This factory method creates a tool_base instance.
	 *
	 * @return a new instance of a tool_base inherited class
	 */
	protected abstract ToolBase createToolBase();

	/**
	 * This method is called with the result of each finished
	 * operation on a target.
	 *
	 * @param result the result of the operation
	 */
	protected abstract void onResult(OperationResult result);

	/**
	 * Runs the operation on all selected targets and writes a report.
	 *
	 * @param session the target passed by the caller, or null to read the targets from the arguments
	 * @param args the command line arguments
	 * @return the result of the batch operation
	 */
    public OperationResult execute(final ToolSession session,
		final ArgumentSet args) {
		
		configure(args);
			
		/* show tool name and version unless quiet */
		if (!quietMode) {
			ToolLog.info(getToolName() + STRINGS[20] + readVersionResource());
		}

		/*
		 * read which targets are selected, a saved target list,
		 * or a single element is passed to be executed
		 */
		List <BtsInformation> targets = new ArrayList<>();
		if (session != null) {
			/* get the target from passed toolsession */
			targets.add(new BtsInformation(session.getName() , session.getNetwork(), session.getBts()));
		} else  {
			/* read target elements to be operated on */
			targets = readTargets(args);
		}

		// prepare 'jobqueue'
		pendingCount = targets.size();
		totalCount = pendingCount;

		/* make note of starttime */
		startTime = new Date();
		
		// pass over the target list until all targets are finished,
		// targets which failed are started again on the next pass
		while (pendingCount > 0) {
			for (BtsInformation info : targets) {
				while (true) {
					// wait while all worker threads are busy
					if (pendingCount > 0 && (activeWorkers > maxWorkers - 1 || activeWorkers == pendingCount)) {
						try {
							Thread.sleep(1000);
						} catch (Exception doNotKnow) {
						}
						continue;
					}

					Logger.getLogger(getClass()).debug(STRINGS[19] + pendingCount + STRINGS[15] + activeWorkers + STRINGS[17]
								+ info.getName() );
					Logger.getLogger(getClass()).debug(STRINGS[16] + (Runtime.getRuntime().totalMemory()/bytesPerMegabyte)+STRINGS[14]);

					if (info == null) {
						break; /* list of target is exausted */
					}

					if (info.getAttempts() >= maxRetries) {
						break; /* maximum number of retries reached */
					}

					if (info.isBusy()) {
						break; /* this target is being processed at this moment */
					}

					// notify that we are operating on this target
					synchronized (workerLock) {
						activeWorkers++;
						workerLock.notifyAll();
					}

					// operate on this targets
					info.setBusy(true);

					info.setAttempts(info.getAttempts() + 1);
					new Thread() {
					
						@Override
						public void run() {
							ToolBase worker = null;
							
							String name = info.getName();
							
							try {
								// reuse the last worker instance which is not in use, or create a new one
								synchronized (workers) {
									for (ToolBase iter : workers) {
										if (!iter.isInUse()) {
											worker = iter;
										}
									}
		
									if (worker == null) {
										worker = createToolBase();
										workers.add(worker);									
									} else {
										worker.setInUse(true);
									}
								}
								
								Logger.getLogger(getClass()).debug(WORKER_STRINGS[0] + info.getName() );
								/* perform operation on this target */
								OperationResult result = worker.execute(session, info, args);
								Logger.getLogger(getClass()).debug(WORKER_STRINGS[1] + info.getName() );

								worker.setInUse(false);
								worker.cleanup();

								if (result.isSuccessful() &&  result.isValid()) {
									info.setAttempts(maxRetries);
									successCount++;
									handleResult(result);
								} else if (info.getAttempts() >= maxRetries) {
									/* retried this target long enough, finalize */
									if (result.isIncomplete()) {
										retryCount++;
									} else if (!result.isValid()) {
										failureCount++;
									}
									handleResult(result);
								} else if (!result.isValid()) {
									/* operation failed, do not reschedule it again */
									info.setAttempts(maxRetries);
									failureCount++;
									handleResult(result);
								}
							} catch (Exception commandFailed) {
								/* unexpected exception during operation */
								worker.setInUse(false);
								worker.disconnect(session, true);
								worker.cleanup();
								ToolLog.exception(WORKER_STRINGS[2]+name, commandFailed);

								/* increase result status in case of maximum failure count has been reached */
								if (info.getAttempts() >= maxRetries) {
									exitCode = limitByCount(7);
								}
							}
							
							/* operation completed, remove from active worker list */
							synchronized (workerLock) {
								activeWorkers--;
								workerLock.notifyAll();
							}

							/* we allow operation to be executed again */
							info.setBusy(false);

							/*
							 * mark the element as being finished once the maximum
							 * number of attempts has been reached
							 */
							if (info.getAttempts() >= maxRetries) {					
								synchronized (counterLock) {
									pendingCount--;
									counterLock.notifyAll();
								}
							}
						}

						private void handleResult(final OperationResult result) {
	                        onResult(result);
	                        if (result.getReturnCode() != 0) {
			                    exitCode = limitByCount(result.getReturnCode());
	                        }
	                    }
					}.start();
					break;
				}
			}
		}

		// wait until all worker threads are completed
		while (true) {
			if (activeWorkers <= 0) {
				break;
			}

			try {
				Thread.sleep(1000);
			} catch (Exception doNotKnow) {
			}
		}

		// one more short pause before the report is written
		try {
			Thread.sleep(2000);
		} catch (Exception doNotKnow) { /* termination */
		}

		/* make note of stoptime */
		endTime = new Date();
		
		StringBuilder report = new StringBuilder();
		report.append(buildStatusMessage(session != null, args.getValue(STRINGS[18]), targets))
				.append(lineSeparator)
				.append(lineSeparator);

		report.append(buildTimingTable())
				.append(lineSeparator)
				.append(lineSeparator);

		report.append(buildStatisticsTable())
				.append(lineSeparator)
				.append(lineSeparator);

		report.append(getReportFooter());

		String prefix = session != null ? targets.get(0).getName() + "" : "";

		/* write report in a fie */
		if (!args.isSet(STRINGS[13])) {
			writeReport(prefix, report.toString());
		}
		
		if (!quietMode) {
			ToolLog.info(describeResult());
		}
		
		/* return result of operation */
		return new BatchOperationResult(getOperationName(), exitCode);
	}

    private int limitByCount(final int countResult) {
        return (totalCount > 1) ? 1 : countResult;
    }

    private String describeResult() {
		return getToolName() + STRINGS[38] + (exitCode == 0 ? emptyText : STRINGS[39] + exitCode);
	}

	private String buildStatusMessage(final boolean hasSession, final String output, final List <BtsInformation> targets) {
		if (hasSession || output == null) {
			return targets.size() > 0 ? STRINGS[8] + targets.get(0).getName() : STRINGS[9];
		} else {
			return STRINGS[7] + output;
		}
	}

	private String buildStatisticsTable() {
		Report table = new Report(false);

		table.addRow(
				emptyText,
				STRINGS[37],
				STRINGS[34],
				STRINGS[35],
				STRINGS[36],
				STRINGS[33]
		);

		table.addRow(
				emptyText,
				String.valueOf(totalCount),
				String.valueOf(successCount),
				String.valueOf(retryCount),
				String.valueOf(failureCount),
				String.valueOf(totalCount - successCount - failureCount - retryCount)
		);

		return table.toString();
	}
	
	private String buildTimingTable() {
		Report table = new Report(false);

		table.addRow(
				emptyText,
				STRINGS[31],
				STRINGS[32],
				STRINGS[30]);

		table.addRow(
				emptyText,
				TimeFormatter.formatDate(startTime),
				TimeFormatter.formatDate(endTime),
				TimeFormatter.formatDuration(endTime.getTime() - startTime.getTime()));

		return table.toString();
	}

	private void writeReport(final String prefix, final String report) {
		BufferedWriter stream = null;
		try {
			String path = getOutputDir();
			try {
				/* make sure the directory destination exists */
				if (path.length()==0 || new File(path).exists() || new File(path).mkdirs()) {
					stream = new BufferedWriter(new FileWriter(new File(
						path+prefix+getReportName()+STRINGS[22]+
						timestampFormat.format(new Date())+STRINGS[23]),false));
					stream.write(new String(report.getBytes(StandardCharsets.UTF_8)));
				}
			} catch (Exception ioException) {
				ToolLog.exception(STRINGS[21], ioException);
			}
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException ioException) {
			}
		}
	}

	protected String getOutputDir() {
		String path = baseDir!=null ? baseDir+fileSeparator: emptyText;
		return path;
	}
	
	/**
	 * Returns a string representing the processed result.
	 * baseclasses might have their own implementation
	 * 
	 * @param result the result of the operation
	 */
	protected String describeOutcome(final OperationResult result) {
		String outcome=STRINGS[27];
		if(result.isSuccessful()) {
			outcome=result.getMessage();
		} else if(!result.isValid()) {
			outcome=STRINGS[28];
		} else if(result.isIncomplete()) {
			outcome=STRINGS[29];
		}
		return outcome;
	}
	
	/* utility to easily read in a list */
	private List <BtsInformation> readBtsFile(final String fileName) throws IOException {
		List <BtsInformation> elements = new ArrayList<>();

		BufferedReader in = new BufferedReader(new FileReader(fileName));
		String str;
		while ((str = in.readLine()) != null) {
			str = str.trim();
			if ((str.length() > 0) && (!str.startsWith(emptyText))) {
				// read each line as a formatted string
				String network = emptyText;
				String bts = emptyText;
				StringTokenizer tokenizer = new StringTokenizer(str," ");
				String name=tokenizer.nextToken();
				if(tokenizer.hasMoreElements()) {
					network=tokenizer.nextToken();
				}
				if(tokenizer.hasMoreElements()) {
					bts=tokenizer.nextToken();
				}
				elements.add(new BtsInformation(name,network,bts));
			}
		}
		in.close();
		return elements;
	}

	public static List<String> readLines(final String fileName) throws IOException {
		List<String> lines=new ArrayList<>();
		
		BufferedReader inputStream = new BufferedReader(new FileReader(fileName));
		for (String line = inputStream.readLine(); line != null; line = inputStream.readLine()) {
			line = line.trim();
			if ((line.length() > 0) && !line.startsWith(emptyText)) {
				lines.add(line);
			}
		}
		inputStream.close();
		
		return lines;
	}
	
	/**
	 * Write the content to a file at specified location within the output directory.
	 * The output directory will be created if it does not exist.
	 *
	 * @param path is the relative path of the file
	 * @param content is the string to be written
	 *@throws IOException 
	 */
	protected void writeFile(final String path, final String content) throws IOException {
		String destination = getOutputDir();
		
		/* make sure the directory destination exists */
		if (destination.length()==0 || new File(destination).exists() || new File(destination).mkdirs()) {
			BufferedWriter stream = new BufferedWriter(new FileWriter(new File(destination + path),false));
			stream.write(content);
			stream.close();
		}
	}

    protected void configure(final ArgumentSet args) {
        baseDir = resolveBaseDirectory(args);
        final String maxWorkersText = args.getValue(STRINGS[12]);
        if (maxWorkersText != null) {
    		maxWorkers = Integer.parseInt(maxWorkersText);
    	}
        
    	final String maxRetriesText = args.getValue(STRINGS[11]);
    	if (maxRetriesText != null) {
    		maxRetries = Integer.parseInt(maxRetriesText);
    	}

    	quietMode = args.isSet(STRINGS[10]);
    }

	public static String resolveBaseDirectory(final ArgumentSet args) {
		return resolveDirectory(args, false);
    }

	public static String resolveDirectory(final ArgumentSet args, final boolean createOnEegrore) {
        String result =null;
        if (args.getValue(STRINGS[24]) != null) {
            result = args.getValue(STRINGS[25]);
			while (result.startsWith(emptyValue)) {
				result = result.substring(1);
			}
			while (result.endsWith(emptyValue)) {
				result = result.substring(0, result.length() - 1);
			}

			if (result.length() > 0) {
				// create the directory unless it exists
				if (!new File(result).mkdirs() && !new File(result).exists()) {
					if(createOnEegrore) {
						ToolLog.error(STRINGS[26] + result);
					}
					result = null;
				}
			} else {
				result = null;
			}
        }
        return result;
	}

	private String readVersionResource() {
	    try {
            final PropertyStore p = PropertyStore.getInstance();
            p.load(new BufferedInputStream(ToolImpl.class.getResourceAsStream(STRINGS[6])));
            return p.getProperty(STRINGS[5]).toString();
	    } catch (Exception ex) {
        }
        return getToolVersion();
    }

    protected boolean running = false;

	protected int finishedCount = 0;
	protected int activeWorkers = 0;
	protected int pendingCount = 0;
	protected int totalCount;

	protected int timeoutMillis = 1000 * 60;
	
	protected int maxWorkers = 10;

	protected int successCount = 0;
	protected int failureCount = 0;
	protected int retryCount = 0;

	protected Date startTime;
	protected Date endTime;

	protected String baseDir = null;

	protected List<ToolBase> workers = new ArrayList<>();

	int maxRetries = 3;
    private boolean quietMode = false;
	Object workerLock = new Object();
	Object counterLock = new Object();
    int exitCode = 0;
	
	public ToolImpl(String baseDirectory) {
		this.baseDir = baseDirectory;
	}
	
	protected List<BtsInformation> readTargets(final ArgumentSet args) {
		final String element=args.getValue(STRINGS[4]);
		final String path=args.getValue(STRINGS[1]);
		if(element!=null) {
            final List <BtsInformation> targets=new ArrayList<>();
            // read a single element
            targets.add(new BtsInformation(element,emptyValue,emptyValue));
            return targets;
		}
		if(path!=null) {
			try {
				// read a file
                return this.readBtsFile(path);
            } catch (Exception ex) {
		    	ToolLog.exception(STRINGS[2]+path+STRINGS[3]+ex.getMessage(),ex);
		    }
		} else {
		    ToolLog.error(STRINGS[0]);
            exitCode = 3;
		}
		return new ArrayList<>();
	}
}
