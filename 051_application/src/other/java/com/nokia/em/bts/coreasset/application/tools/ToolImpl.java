package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.TiltSession;
import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.TimeFormat;
import com.nokia.em.bts.coreasset.application.util.TextTable;
import com.nokia.em.poseidon.util.Arguments;
import com.nokia.em.poseidon.util.ResourceParser;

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
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Base class for tool implementations that execute against one or more BTS targets.
 *
 * <p>Collects the targets (from the given connection or from the arguments), runs one
 * worker thread per target within a configurable concurrency limit and attempt count,
 * and writes a report with timing and result statistics.</p>
 */
public abstract class ToolImpl
{

   protected static final String reportHeader;

   protected static final String logFileName;

   protected static final String reportSuffix;

   protected static final String outputPrefix;

   /** Text trimmed from the start of the base directory argument. */
   private static final String startMark = "";

   /** Text trimmed from the end of the base directory argument. */
   private static final String endMark = "";

   protected static final String toolVersion;

   protected static final String finishedTag;

   protected static final String startedTag;

   protected static final String separatorTag;

   protected static final String cfgKey;

   protected static final String argBaseDir;

   protected static final String argFileName;

   protected static final String argOutputName;

   protected static final String argTargetKey;

   protected static final String argRetryKey;

   protected static final String argLimitKey;

   protected static final String argDelayKey;

   private static final String timeoutKey;

   private static final String fileKey;

   protected static final String targetKey;

   protected int successCount = 0;

   /** Count of currently running worker threads. */
   protected int runningCount = 0;

   /** Count of targets that still have attempts left. */
   protected int pendingCount = 0;

   /** Total number of targets for this run. */
   protected int totalCount;

   /** Maximum number of workers running concurrently. */
   protected int maxWorkers = 10;

   protected int skipCount = 0;

   protected int failCount = 0;

   protected int retryCount = 0;

   /** Start time of the run. */
   protected Date startTime;

   /** End time of the run. */
   protected Date endTime;

   /** Separator placed between the report sections. */
   protected static final String lineSeparator;

   /** Separator appended to the base output directory. */
   protected static final String fileSeparator;

   /** Tab character. */
   protected static final String tabString = "\t";

   private static final String noneLabel;

   protected static final String successLabel;

   protected static final String failLabel;

   protected static final String titleLabel;

   private static final long MEGABYTE = 1024L * 1024L;

   /** Format used to append a timestamp to the report filename. */
   protected static final SimpleDateFormat dateFormat;

   protected boolean stopped = false;

   protected int pollInterval = 60000;

   /** Resolved base output directory, or {@code null} for the current directory. */
   protected String baseDir = null;

   /** Worker instances that have been created. */
   protected List<ToolBase> workers = new ArrayList<ToolBase>();

   /** Maximum attempts per target before giving up. */
   int maxAttempts = 3;

   /** Result code for this run; 0 when nothing went wrong. */
   int exitCode = 0;

   /** Lock guarding {@link #runningCount}. */
   Object workerLock = new Object();

   /** Lock guarding {@link #pendingCount}. */
   Object activeLock = new Object();

   /** When true, suppresses the start and finish messages. */
   private boolean quiet = false;

   private static final String[] strings;

   static
   {
      argBaseDir = decode("");
      reportSuffix = decode("");
      timeoutKey = decode("");
      startedTag = decode("");
      toolVersion = decode("");
      argTargetKey = decode("");
      noneLabel = decode("");
      successLabel = decode("");
      fileKey = decode("");
      argLimitKey = decode("");
      titleLabel = decode("");
      argDelayKey = decode("");
      failLabel = decode("");
      targetKey = decode("");
      argRetryKey = decode("");
      outputPrefix = decode("");
      logFileName = decode("");
      cfgKey = decode("");
      argFileName = decode("");
      reportHeader = decode("");
      argOutputName = decode("");
      separatorTag = decode("");
      finishedTag = decode("");

      String[] table = new String[46];
      table[0] = decode("");
      table[1] = decode("");
      table[2] = decode("");
      table[3] = decode("");
      table[4] = decode("");
      table[5] = decode("");
      table[6] = decode("");
      table[7] = decode("");
      table[8] = decode("");
      table[9] = decode("");
      table[10] = decode("");
      table[11] = decode("");
      table[12] = decode("");
      table[13] = decode("");
      table[14] = decode("");
      table[15] = decode("");
      table[16] = decode("");
      table[17] = decode("");
      table[18] = decode("");
      table[19] = decode("");
      table[20] = decode("");
      table[21] = decode("");
      table[22] = decode("");
      table[23] = decode("");
      table[24] = decode("");
      table[25] = decode("");
      table[26] = decode("");
      table[27] = decode("");
      table[28] = decode("");
      table[29] = decode("");
      table[30] = decode("");
      table[31] = decode("");
      table[32] = decode("");
      table[33] = decode("");
      table[34] = decode("");
      table[35] = decode("");
      table[36] = decode("");
      table[37] = decode("");
      table[38] = decode("");
      table[39] = decode("");
      table[40] = decode("");
      table[41] = decode("");
      table[42] = decode("");
      table[43] = decode("");
      table[44] = decode("");
      table[45] = decode("");
      strings = table;

      lineSeparator = System.getProperty(decode(""));
      fileSeparator = System.getProperty(decode(""));
      dateFormat = new SimpleDateFormat(strings[45]);
   }

   /** Reverses the XOR encoding of a string literal; each character's key depends on its position. */
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();
      int pos = 0;
      do
      {
         int key;
         switch (pos % 5)
         {
            case 0:
               key = 30;
               break;
            case 1:
               key = 30;
               break;
            case 2:
               key = 19;
               break;
            case 3:
               key = 96;
               break;
            default:
               key = 101;
               break;
         }
         chars[pos] = (char)(chars[pos] ^ key);
         pos++;
      }
      while (pos < chars.length);
      return new String(chars).intern();
   }

   /**
    * Creates a new ToolImpl with the specified base output directory.
    *
    * @param baseDir the base output directory (may be {@code null})
    */
   public ToolImpl(String baseDir)
   {
      this.baseDir = baseDir;
   }

   /** Returns the tool name shown in the start and finish messages. */
   public abstract String getToolName();

   /** Returns a short description of the tool; used when no version is available. */
   public abstract String getDescription();

   /** Returns the tag inserted into the report filename. */
   public abstract String getFileTag();

   /** Returns the summary text appended to the report. */
   public abstract String getSummary();

   /** Returns the result name used in the returned BatchOperationResult. */
   public abstract String getResultName();

   /** Creates a new worker; called when no idle worker is available. */
   protected abstract ToolBase createWorker();

   /**
    * Processes a completed operation result.
    *
    * @param operationResult the result returned by the worker
    */
   protected abstract void handleResult(OperationResult operationResult);

   /**
    * Collects the list of BTS targets to process. Uses a single target given in the
    * arguments when present, otherwise the targets listed in a file named in the
    * arguments, or returns an empty list if neither is provided.
    *
    * @param args the parsed command-line arguments
    * @return a list of BTS information objects, possibly empty
    */
   protected List<BtsInformation> collectTargets(Arguments args)
   {
      String arg = args.d(strings[39]);
      String fileName = args.d(strings[37]);

      if (arg != null)
      {
         List<BtsInformation> list = new ArrayList<BtsInformation>();
         list.add(new BtsInformation(arg, "", ""));
         return list;
      }

      if (fileName != null)
      {
         try
         {
            return readTargetFile(fileName);
         }
         catch (Exception e)
         {
            AppLogger.a(strings[41] + fileName + strings[38] + e.getMessage(), e);
         }
      }
      else
      {
         AppLogger.a(strings[40]);
         exitCode = 3;
      }

      return new ArrayList<BtsInformation>();
   }

   /**
    * Applies command-line arguments to internal state (base directory, limit, retry, quiet mode).
    *
    * @param args the parsed command-line arguments
    */
   protected void applyArgs(Arguments args)
   {
      baseDir = resolveBaseDir(args);

      String limit = args.d(strings[2]);
      if (limit != null)
      {
         maxWorkers = Integer.parseInt(limit);
      }

      String retry = args.d(strings[0]);
      if (retry != null)
      {
         maxAttempts = Integer.parseInt(retry);
      }

      quiet = args.b(strings[1]);
   }

   /**
    * Resolves the base output directory from the command-line arguments.
    *
    * @param args the parsed command-line arguments
    * @return the resolved path, or {@code null} if not provided
    */
   public static String resolveBaseDir(Arguments args)
   {
      return resolveDir(args, false);
   }

   /**
    * Resolves a directory from the command-line arguments, trimming its ends and
    * creating the directory if it does not exist.
    *
    * @param args               the parsed command-line arguments
    * @param ensureExists       whether to log when the directory cannot be created
    * @return the resolved path, or {@code null} if not provided or not usable
    */
   public static String resolveDir(Arguments args, boolean ensureExists)
   {
      String result = null;

      if (args.d(strings[42]) != null)
      {
         result = args.d(strings[44]);
         while (result.startsWith(startMark))
         {
            // Strip leading char
            result = result.substring(1);
         }
         while (result.endsWith(endMark))
         {
            // Strip trailing char
            result = result.substring(0, result.length() - 1);
         }
         if (result.length() > 0)
         {
            boolean exists = new File(result).mkdirs() || new File(result).exists();
            if (!exists)
            {
               if (ensureExists)
               {
                  AppLogger.a(strings[43] + result);
               }
               result = null;
            }
         }
         else
         {
            result = null;
         }
      }

      return result;
   }

   /** Reads the version from a bundled resource, falling back to the description. */
   private String readVersion()
   {
      try
      {
         ResourceParser parser = ResourceParser.a();
         parser.a(new BufferedInputStream(ToolImpl.class.getResourceAsStream(strings[7])));
         return parser.b(strings[6]).toString();
      }
      catch (Exception e)
      {
         return getDescription();
      }
   }

   /**
    * Executes the tool: collects targets, dispatches workers, waits for all
    * workers to finish, then writes the report.
    *
    * @param connectionInfo the connection information, or {@code null}
    * @param args the parsed command-line arguments
    * @return an {@link OperationResult} from the run
    */
   public OperationResult execute(TiltSession connectionInfo, Arguments args)
   {
      applyArgs(args);

      if (!quiet)
      {
         AppLogger.b(getToolName() + strings[23] + readVersion());
      }

      boolean isTilt = connectionInfo != null;
      List<BtsInformation> targets = new ArrayList<BtsInformation>();

      // With connection information, its target is the only target
      if (isTilt)
      {
         targets.add(new BtsInformation(connectionInfo.i(), connectionInfo.k(), connectionInfo.l()));
      }
      else
      {
         targets = collectTargets(args);
      }

      pendingCount = targets.size();
      totalCount = pendingCount;
      startTime = new Date();

      // Main dispatch loop: pass over the targets until none has attempts left
      while (pendingCount > 0)
      {
         Iterator<BtsInformation> it = targets.iterator();
         while (it.hasNext())
         {
            BtsInformation btsInformation = it.next();

            // Wait for an available slot before assigning
            int cycles = 0;
            while (pendingCount > 0 && (runningCount > maxWorkers - 1 || runningCount == pendingCount))
            {
               cycles++;
               try
               {
                  // Log debug periodically
                  if (cycles % 60 == 0)
                  {
                     Logger.getLogger(getClass()).debug(strings[27] + cycles + strings[19] + strings[25] + pendingCount + strings[15] + runningCount);
                     List<String> names = workers.stream().map((w) -> w.l()).collect(Collectors.toList());
                     Logger.getLogger(getClass()).debug(workers.size() + strings[20] + names);
                  }
                  Thread.sleep(1000L);
               }
               catch (Exception e)
               {
               }
            }

            // Skip targets that are finished or already in progress
            if (btsInformation == null || btsInformation.e() >= maxAttempts || btsInformation.f())
            {
               continue;
            }

            Logger.getLogger(getClass()).debug(strings[17] + pendingCount + strings[21] + runningCount + strings[22] + btsInformation.a());
            Logger.getLogger(getClass()).debug(strings[18] + Runtime.getRuntime().totalMemory() / MEGABYTE + strings[26]);

            synchronized (workerLock)
            {
               runningCount++;
               workerLock.notifyAll();
            }

            btsInformation.a(true);
            btsInformation.a(btsInformation.e() + 1);

            // Launch a new worker thread for this target
            new ToolImplThread(this, btsInformation, connectionInfo, args).start();
         }
      }

      // Wait for all workers to finish
      while (runningCount > 0)
      {
         try
         {
            Thread.sleep(1000L);
         }
         catch (Exception e)
         {
         }
      }

      try
      {
         Thread.sleep(2000L);
      }
      catch (Exception e)
      {
      }

      endTime = new Date();
      StringBuilder sb = new StringBuilder();

      sb.append(buildReportHeader(isTilt, args.d(strings[24]), targets)).append(lineSeparator).append(lineSeparator);
      sb.append(buildTimingTable()).append(lineSeparator).append(lineSeparator);
      sb.append(buildStatsTable()).append(lineSeparator).append(lineSeparator);
      sb.append(getSummary());

      String prefix = "";
      if (isTilt)
      {
         prefix = targets.get(0).a() + prefix;
      }

      if (!args.b(strings[16]))
      {
         writeReport(prefix, sb.toString());
      }

      if (!quiet)
      {
         AppLogger.b(buildTitle());
      }

      return new BatchOperationResult(getResultName(), exitCode);
   }

   /** Returns 1 when the run has more than one target, otherwise the given code. */
   int limitCount(int n)
   {
      return totalCount > 1 ? 1 : n;
   }

   private String buildTitle()
   {
      return getToolName() + strings[8] + (exitCode == 0 ? "" : strings[9] + exitCode);
   }

   private String buildReportHeader(boolean isTilt, String timeout, List<BtsInformation> targets)
   {
      if (!isTilt && timeout != null)
      {
         return strings[32] + timeout;
      }
      else
      {
         return targets.size() > 0 ? strings[31] + targets.get(0).a() : strings[33];
      }
   }

   private String buildStatsTable()
   {
      TextTable t = new TextTable(false);
      t.a("", strings[10], strings[13], strings[11], strings[12], strings[14]);
      t.a("", String.valueOf(totalCount), String.valueOf(skipCount), String.valueOf(retryCount), String.valueOf(failCount), String.valueOf(totalCount - skipCount - failCount - retryCount));
      return t.toString();
   }

   private String buildTimingTable()
   {
      TextTable t = new TextTable(false);
      t.a("", strings[36], strings[34], strings[35]);
      t.a("", TimeFormat.a(startTime), TimeFormat.a(endTime), TimeFormat.a(endTime.getTime() - startTime.getTime()));
      return t.toString();
   }

   private void writeReport(String prefix, String text)
   {
      BufferedWriter writer = null;
      try
      {
         String outDir = getOutputDir();
         if (outDir.length() != 0 && !new File(outDir).exists() && !new File(outDir).mkdirs())
         {
            return;
         }
         String name = outDir + prefix + getFileTag() + strings[29] + dateFormat.format(new Date()) + strings[30];
         writer = new BufferedWriter(new FileWriter(new File(name), false));
         byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
         writer.write(new String(bytes));
      }
      catch (Exception e)
      {
         AppLogger.a(strings[28], e);
      }
      finally
      {
         try
         {
            if (writer != null)
            {
               writer.close();
            }
         }
         catch (IOException e)
         {
         }
      }
   }

   /** Returns the output directory path, or empty string if none. */
   protected String getOutputDir()
   {
      return baseDir != null ? baseDir + fileSeparator : "";
   }

   /** Returns the text describing an operation result. */
   protected String describeResult(OperationResult r)
   {
      String value = strings[3];
      if (r.a())
      {
         value = r.e();
      }
      else if (!r.b())
      {
         value = strings[5];
      }
      else if (r.c())
      {
         value = strings[4];
      }
      return value;
   }

   // --- File utilities ---

   /** Reads a target file into a list of BtsInformation objects, skipping blank lines and comments. */
   private List<BtsInformation> readTargetFile(String path) throws IOException
   {
      List<BtsInformation> result = new ArrayList<BtsInformation>();
      BufferedReader reader = new BufferedReader(new FileReader(path));
      String line;
      while ((line = reader.readLine()) != null)
      {
         String trimmed = line.trim();
         if (trimmed.length() > 0 && !trimmed.startsWith(""))
         {
            String name = "";
            String snr = "";
            String alias = "";
            StringTokenizer st = new StringTokenizer(trimmed, " ");
            name = st.nextToken();
            if (st.hasMoreElements())
            {
               snr = st.nextToken();
            }
            if (st.hasMoreElements())
            {
               alias = st.nextToken();
            }
            result.add(new BtsInformation(name, snr, alias));
         }
      }
      reader.close();
      return result;
   }

   /** Reads a text file into a list of non-empty, non-comment lines. */
   public static List<String> readLines(String path) throws IOException
   {
      List<String> result = new ArrayList<String>();
      BufferedReader reader = new BufferedReader(new FileReader(path));
      String line;
      while ((line = reader.readLine()) != null)
      {
         String trimmed = line.trim();
         if (trimmed.length() > 0 && !trimmed.startsWith(""))
         {
            result.add(trimmed);
         }
      }
      reader.close();
      return result;
   }

   /** Writes text to a file in the output directory. */
   protected void writeFile(String name, String content) throws IOException
   {
      String path = getOutputDir();
      if (!(path.length() != 0 && !new File(path).exists() && !new File(path).mkdirs()))
      {
         BufferedWriter writer = new BufferedWriter(new FileWriter(new File(path + name), false));
         writer.write(content);
         writer.close();
      }
   }
}
