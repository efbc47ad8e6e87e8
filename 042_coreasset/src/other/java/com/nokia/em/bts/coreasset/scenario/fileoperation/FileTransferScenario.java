/*
 * Downloads the files that a BTS node lists in reply to a scenario command, and reports progress
 * to a TransferListener. After start() hands the scenario to a StartTask, execute() opens a
 * scenario on the BtsConnection, sends the command and waits for a reply. handleResponse() then
 * runs one FileTransferHandler per listed file and returns the list of transferred paths to the
 * node. It can also retry the whole exchange after a delay. sentNames and receivedNames are FIFO
 * queues shared with TransferCallback, which pairs each callback with the next queued path.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.OperationFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario
{

  private final Logger log;
  private final BtsConnection connection;
  private TransferListener listener;
  private String fileName;
  private int btsId;
  private int resultCode;

  protected List<String> sentNames;
  protected List<String> receivedNames;

  private List<FileTransferHandler> transfers;

  private int scenarioId;

  private int maxAttempts;
  private int attempts;
  private int retryDelaySeconds;

  /**
   * A value of -1 or any other non-positive value makes execute() wait for the reply without a
   * timeout.
   */
  int receiveTimeout;
  /**
   * -1 means no index, so execute() builds the command without one.
   */
  private int fileIndex = -1;
  private boolean stopped;

  private boolean batchMode;

  private File destinationDir;
  private Destination nodeType;

  private static final String[] STRINGS;

  /**
   * Fills STRINGS once at class load; the entries serve as log messages and as the match values
   * that handleResponse() uses to skip files.
   */
  static
  {
    String[] strings = new String[17];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    strings[8] = decode("");
    strings[9] = decode("");
    strings[10] = decode("");
    strings[11] = decode("");
    strings[12] = decode("");
    strings[13] = decode("");
    strings[14] = decode("");
    strings[15] = decode("");
    strings[16] = decode("");
    STRINGS = strings;
  }


  // Strings are stored XOR-encoded with a five-character key and decoded once at class load.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    // The key cycles by position, so the sixth character reuses the first key value.
    do
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 48;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 87;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);
    // Interning returns the canonical pooled instance for each decoded string.
    return new String(chars).intern();
  }


  /**
   * In batch mode, handleResponse() adds btsId to the final FileListMessage sent back to the node.
   */
  public void setBatchMode(boolean batchMode)
  {
    this.batchMode = batchMode;
  }


  /**
   * Every other constructor chains to this one, so these defaults hold unless a later constructor
   * overrides them: node type BTS, no destination directory, an untimed receive and maxAttempts 0.
   */
  public FileTransferScenario(BtsConnection connection, TransferListener listener, int btsId)
  {
    this.destinationDir = null;
    this.nodeType = Destination.BTS;
    this.receiveTimeout = -1;
    this.stopped = false;
    this.listener = listener;
    this.btsId = btsId;
    this.log = Logger.getLogger(super.getClass());
    this.connection = connection;
    this.sentNames = new CopyOnWriteArrayList<String>();
    this.receivedNames = new CopyOnWriteArrayList<String>();
    this.transfers = new CopyOnWriteArrayList<FileTransferHandler>();

    if (FlowFlag.value != 0)
    {
      CoreAssetState.toggled = !CoreAssetState.toggled;
    }
  }


  public FileTransferScenario(BtsConnection connection, TransferListener listener, int btsId,
          Destination nodeType)
  {
    this(connection, listener, btsId);
    this.nodeType = nodeType;
  }


  /**
   * Only this constructor sets maxAttempts and retryDelaySeconds; with any other constructor
   * maxAttempts stays 0, so attempts (at least 1) is never below it and no retry happens.
   */
  public FileTransferScenario(BtsConnection connection, TransferListener listener, int btsId,
          Destination nodeType, int maxAttempts, int retryDelaySeconds)
  {
    this(connection, listener, btsId, nodeType);
    this.maxAttempts = maxAttempts;
    this.retryDelaySeconds = retryDelaySeconds;
  }


  public FileTransferScenario(BtsConnection connection, TransferListener listener, int btsId,
          int receiveTimeout, Destination nodeType)
  {
    this(connection, listener, btsId, nodeType);
    this.receiveTimeout = receiveTimeout;
  }


  public FileTransferScenario(BtsConnection connection, TransferListener listener, int btsId, String fileName)
  {
    this(connection, listener, btsId);
    this.fileName = fileName;
  }


  public FileTransferScenario(BtsConnection connection, TransferListener listener, int btsId, String fileName,
          Destination nodeType)
  {
    this(connection, listener, btsId, fileName);
    this.nodeType = nodeType;
  }


  public FileTransferScenario(BtsConnection connection, TransferListener listener, int btsId, String fileName,
          File destinationDir)
  {
    this(connection, listener, btsId, fileName);
    this.destinationDir = destinationDir;
  }


  public FileTransferScenario(BtsConnection connection, TransferListener listener, int btsId,
          String fileName, int fileIndex, int receiveTimeout)
  {
    this(connection, listener, btsId, fileName);
    this.fileIndex = fileIndex;
    this.receiveTimeout = receiveTimeout;
  }


  /**
   * The flag is set before the task is launched, so a second start() on the same instance throws
   * IllegalStateException.
   */
  @Override
  public void start()
  {
    if (isStopped())
    {
      this.log.debug(STRINGS[16]);
      throw new IllegalStateException(STRINGS[15]);
    }
    setStopped(true);

    new StartTask(this).start();
  }


  @Override
  public boolean cancel()
  {
    // Swapping the listener diverts callbacks that arrive after cancellation, from execute() or
    // from transfers still running, away from the caller's listener.
    this.listener = new Licence();
    if (this.connection != null)
    {
      this.log.debug(STRINGS[6]);
      this.connection.interruptScenario(this.scenarioId);
    }

    // Only handlers whose transfer() has not yet returned remain in transfers, because
    // handleResponse() removes each one once it completes.
    if (!this.transfers.isEmpty())
    {
      this.log.debug(STRINGS[4]);
      for (FileTransferHandler transfer : this.transfers)
      {
        transfer.cancel();
      }
    }
    this.log.debug(STRINGS[5]);
    return true;
  }


  private void setStopped(boolean stopped)
  {
    this.stopped = stopped;
  }


  protected boolean isStopped()
  {
    return this.stopped;
  }


  public Destination getNodeType()
  {
    return this.nodeType;
  }


  public void setNodeType(Destination nodeType)
  {
    this.nodeType = nodeType;
  }


  /**
   * Returns Boolean true or false when a reply is handled, and null when the send fails or the
   * reply has an unexpected type. In each of those cases the scenario is deleted after the
   * listener is notified.
   */
  protected Object execute(int receiveTimeout)
  {
    if (CoreAssetState.isRunning())
    {
      this.log.debug(STRINGS[3]);
      this.listener.onFailure(85);
      return true;
    }
    // The attempt count is compared with maxAttempts in handleResponse() to decide whether to
    // retry.
    this.attempts += 1;
    ScenarioCommand sc;
    this.scenarioId = this.connection.createScenario();
    if (this.fileIndex != -1) {
      sc = new ScenarioCommand(this.scenarioId, this.btsId, this.fileName, this.fileIndex, this.nodeType);
      if (FlowFlag.value != 0) {
        sc = new ScenarioCommand(this.scenarioId, this.btsId, this.fileName, this.nodeType);
      }
    } else {
      sc = new ScenarioCommand(this.scenarioId, this.btsId, this.fileName, this.nodeType);
    }
    if (this.connection.sendToBTS(sc))
    {
      BtsMessage m;
      if (receiveTimeout > 0)
      {
        m = this.connection.receiveFromBTS(this.scenarioId, receiveTimeout);
      }
      else
      {
        m = this.connection.receiveFromBTS(this.scenarioId);
      }
      // A failure reply deletes the scenario and reports 68.
      if ((m instanceof FailureMessage2))
      {
        this.log.debug(STRINGS[2]);

        this.connection.deleteScenario(this.scenarioId);
        this.listener.onFailure(68);

        return Boolean.valueOf(false);
      }
      if ((m instanceof FileListMessage2)) {
        return handleResponse(m);
      }
      try
      {
        this.log.error(STRINGS[0]);
        // Any other reply type is reported as 28 if the BTS link is still up, or 87 if the link is
        // down.
        if (this.connection.isBTSConnected()) {
          this.listener.onFailure(28);
          if (FlowFlag.value != 0) {
            this.listener.onFailure(87);
          }
        } else {
          this.listener.onFailure(87);
        }
        this.connection.deleteScenario(this.scenarioId);
      }
      catch (IllegalStateException e)
      {
        throw e;
      }
    }
    else
    {
      try
      {
        this.log.error(STRINGS[1]);
        this.listener.onFailure(37);

        this.connection.deleteScenario(this.scenarioId);
      }
      catch (IllegalStateException e)
      {
        throw e;
      }
    }
    return null;
  }


  /**
   * The result code is kept in a field because TransferCallback reads it later when choosing which
   * completion callback to fire.
   */
  private Object handleResponse(BtsMessage m)
  {
    FileListMessage2 fm = (FileListMessage2)m;
    this.resultCode = fm.getResultCode();
    List<FileTransferRequest> fileDetails = fm.getFiles();
    if (fileDetails.size() > 0)
    {
      // Only the first request is passed to OperationFactory.prepare.
      OperationFactory.prepare(fileDetails.get(0));
      List<String> transferredFiles = new ArrayList<String>();
      for (FileTransferRequest request : fileDetails)
      {
        String fileName = new String(request.getData());
        // A request matching any of these type, subtype, name or path values is reported as not
        // transferred and is never downloaded.
        if ((request.getType().equalsIgnoreCase(STRINGS[11])) || (request.getSubtype().equalsIgnoreCase(STRINGS[14])) ||
                (fileName.equalsIgnoreCase(STRINGS[13])) ||
                (request.getPath()
                .equalsIgnoreCase(STRINGS[9]))) {
          this.listener.onFileNotTransferred(request.getPath());
        } else {
          FileTransferHandler transferHandler = this.connection.getFileTransferFactory().createHandler();
          transferHandler.setRequest(request);
          // Keeps only the remote file's name, so a path "/a/b/log.txt" with destinationDir "/tmp"
          // is saved as "/tmp/log.txt".
          if (this.destinationDir != null)
          {
            File f = new File(request.getPath());
            transferHandler.setLocalPath(new File(this.destinationDir, f.getName()).getPath());
          }
          // The path is queued before transfer() so that TransferCallback can take it from the
          // head of each queue. This pairing holds only while callbacks arrive in the same order
          // as the paths were queued.
          this.sentNames.add(request.getPath());
          this.receivedNames.add(request.getPath());
          this.transfers.add(transferHandler);
          try
          {
            // transfer() returns before the next file starts, so files are fetched one at a time
            // and only successful paths reach transferredFiles.
            transferHandler.transfer(new TransferCallback());
            this.transfers.remove(transferHandler);
            transferredFiles.add(request.getPath());
          }
          catch (FileTransferException e)
          {
            // A missing file (404) is skipped without notifying the listener
            if (e.getCode() != 404) {
              this.listener.onFileNotTransferred(request.getPath());
              if (FlowFlag.value != 0) {
                this.listener.onFileNotTransferred(request.getPath());
              }
            }
          }
        }
      }
      if (this.batchMode)
      {
        this.connection.sendToBTS(new FileListMessage(this.scenarioId,
                transferredFiles, this.btsId));
        if (FlowFlag.value != 0)
        {
          this.connection.sendToBTS(new FileListMessage(this.scenarioId,
                  transferredFiles));
        }
      }
      else
      {
        this.connection.sendToBTS(new FileListMessage(this.scenarioId,
                transferredFiles));
      }
      // The reply to the file list is awaited for up to 3000 ms and not inspected; the scenario is
      // deleted either way.
      this.connection.receiveFromBTS(this.scenarioId, 3000L);
      this.connection.deleteScenario(this.scenarioId);
      this.listener.onFinished();
      return true;
    }
    this.connection.deleteScenario(this.scenarioId);
    // An empty file list with result code 27 triggers a retry. For example, with maxAttempts 3,
    // the calls with attempts 1 and 2 retry, and the third call reports 66.
    if ((this.resultCode == 27) && (this.attempts < this.maxAttempts))
    {
      this.log.debug(STRINGS[8] + this.retryDelaySeconds + STRINGS[12] +
              this.attempts);
      try
      {
        synchronized (this)
        {
          // The delay is a timed wait on this object's monitor; an interruption is only logged,
          // and the retry still runs.
          wait(this.retryDelaySeconds * 1000);
        }
      }
      catch (InterruptedException e)
      {
        this.log.error(STRINGS[7] + this.btsId);
      }
      // The retry uses the receiveTimeout field, not the parameter passed to the first execute()
      // call.
      return execute(this.receiveTimeout);
    }
    this.log.error(STRINGS[10]);
    this.listener.onFailure(66);

    return false;
  }


  /**
   * Translates handler events into listener calls, taking the reported names from the shared
   * queues rather than from the callback arguments.
   */
  private class TransferCallback extends FileTransferListener
  {

    private TransferCallback()
    {
    }


    @Override
    public void onStarted(String fileName, long timestamp)
    {
      // The fileName argument is ignored; the listener gets the oldest path still queued in
      // receivedNames.
      FileTransferScenario.this.listener.onFileStarted(FileTransferScenario.this.receivedNames.remove(0));
    }


    @Override
    public void onCompleted(String fileName)
    {
      // With result code 36 the two-argument completion callback is used; otherwise the result
      // code is passed along as a third argument. Each path consumes one sentNames entry.
      if (FileTransferScenario.this.resultCode == 36)
      {
        FileTransferScenario.this.listener.onFileCompleted(fileName, FileTransferScenario.this.sentNames.remove(0));
        if (FlowFlag.value == 0)
        {
          return;
        }
      }
      FileTransferScenario.this.listener.onFileCompleted(fileName, FileTransferScenario.this.sentNames.remove(0),
              FileTransferScenario.this.resultCode);
    }


    @Override
    public void onError(int errcode)
    {
      FileTransferScenario.this.listener.onFailure(errcode);
    }


    @Override
    public void onFailed(String fileName)
    {
      // A failure consumes the same sentNames entry a completion would, which keeps the queue
      // aligned for the next file.
      String fname = FileTransferScenario.this.sentNames.remove(0);
      FileTransferScenario.this.listener.onFileNotTransferred(fname);
    }
  }
}
