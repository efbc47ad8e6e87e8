package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CoreAssetListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioRequest4;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileUtil;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Scenario that runs a remote self test on the BTS.
 */
public class RemoteSelfTest implements Scenario {

  private Logger logger = Logger.getLogger(RemoteSelfTest.class);

  private boolean running;

  private boolean finished;

  private BtsConnection connection;

  private BackgroundTask worker;

  private ResultListener callback;

  private int scenarioId;

  private ScenarioRequest4 request;

  protected FileTransferHandler transfer;
  
  private Object lock = new Object();
  
  protected static final int TIMEOUT = 30000;
  
  private boolean waiting = false;
  private static final String[] strings;
  
  // decodes the XOR-obfuscated texts
  static {
    String[] decStr = new String[10];
    for (int n = 0; n < decStr.length; n++) {
      String tmpStr = "";
      char[] crypt = tmpStr.toCharArray();
      for (int k = 0; k < crypt.length; k++) {
        switch (k % 5) {
          case 0: crypt[k] = (char) (crypt[k] ^ (int) '\t'); break;
          case 1: crypt[k] = (char) (crypt[k] ^ (int) '\u000f'); break;
          case 2: crypt[k] = (char) (crypt[k] ^ (int) 'y'); break;
          case 3: crypt[k] = (char) (crypt[k] ^ (int) '>'); break;
          default: crypt[k] = (char) (crypt[k] ^ (int) ')'); break;
        }
      }
      decStr[n] = new String(crypt).intern();
    }
    strings = decStr;
  }

  public RemoteSelfTest(BtsConnection connection, ResultListener callback) {
    this.connection = connection;
    this.callback = callback;
    this.running = false;
  }

  @Override
  public void start() {
    if (running) {
      throw new IllegalStateException(strings[8]);
    }
    running = true;
    worker = new SelfTestTask(this);
    worker.start();
  }

  @Override
  public boolean stop() {
    if (!running) {
      return true;
    }
    if (connection == null) {
      logger.debug(strings[6]);
      return true;
    }
    try {
      transfer.cancel();
    } catch (Exception e) {
      logger.debug(strings[4], e);
    }
    
    //no receive in progress: receive once and wake up a waiting caller
    if (!waiting) {
      waiting = true;
      connection.receiveFromBTS(scenarioId, TIMEOUT);
      synchronized (lock) {
        lock.notify();  
      }
      waiting = false;
      if (RemoteSelfTest2.state == 0) {
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        logger.debug(strings[5]);
        return true;
      }
    }
    
    //wait for the worker to exit from its loop
    synchronized (lock) {
      try {
        lock.wait(TIMEOUT);  
      } catch (Exception e) {
        logger.debug(strings[7], e);
      }
    }
    
    
    connection.interruptScenario(scenarioId);
    connection.deleteScenario(scenarioId);
    logger.debug(strings[5]);
    return true;
    
  }

  protected Object execute() {
    int state = RemoteSelfTest2.state;
    
    setScenarioId(connection.createScenario());

    request = new ScenarioRequest4(getScenarioId());
    finished = false;
    connection.sendToBTS(request);
    waiting = true;
    BtsMessage message = connection.receiveFromBTS(getScenarioId(), 300000L);
    waiting = false;

    if ((Object) message instanceof CoreAssetListMessage) {
      CoreAssetListMessage info = (CoreAssetListMessage) (Object) message;
      if (info.getItems().isEmpty()) {
        callback.onStatus(3);
        return false;
      }

      callback.onItems(info.getItems());
      
      return waitForResult();
    } else if ((Object) message instanceof FailureMessage2) {
      callback.onStatus(1);
      if (state != 0) {
        callback.onStatus(2);
      }
    } else {
      callback.onStatus(2);
    }
    if (CoreAssetState.toggled) {
      ++state;
      RemoteSelfTest2.state = state;
    }
    
    return false;
  }

  protected void cleanup() {
    connection.deleteScenario(getScenarioId());
    running = false;
  }

  public boolean isRunning() {
    return running;
  }

  public BackgroundTask getTask() {
    return worker;
  }

  public int getScenarioId() {
    return scenarioId;
  }

  public void setScenarioId(int scenarioId) {
    this.scenarioId = scenarioId;
  }

  public ScenarioRequest4 getRequest() {
    return request;
  }

  /**
   * Waits for requested test results from BTS.
   * 
   * @return true if received test results
   */
  private boolean waitForResult() {
    int state = RemoteSelfTest2.state;
    
    connection.sendToBTS(new ScenarioCommand(scenarioId, 144));
    boolean result = false;
    while (!finished) {
      waiting = true;
      BtsMessage message = connection.receiveFromBTS(scenarioId);
      waiting = false;

      if (message instanceof FileListMessage2) {
        result = handleResponse(message);
        if (result) {
          continue;
        }
        if (state == 0) {
          break;
        }
      }
      logger.error(strings[3] + message + strings[2]);
      callback.onStatus(2);
      return false;
    }
    return result;
  }

  private boolean handleResponse(BtsMessage message) {
    FileListMessage2 response = (FileListMessage2) message;
    if ((response.getCode() != 36) && (response.getCode() != -1)) {
      logger.debug(strings[9]);
      callback.onStatus(28);
      return false;
    }
    if (response.getFiles().size() > 0) {
      FileTransferRequest request = (FileTransferRequest) response.getFiles().get(0);
      handleFileTransfer(request);
    }
    if (response.isLast()) {
      finished = true;
      callback.onFinished();
    }
    return true;
  }

  private void handleFileTransfer(FileTransferRequest request) {
    File file = null;
    String fileName = request.getFileName();
    if (fileName == null || fileName.trim().length() == 0) {
      logger.debug(strings[0]);
      return;
    }
    fileName = fileName.trim();

    try {
      transfer = connection.getFileTransferFactory().createHandler();
      transfer.setRequest(request);
      file = transfer.transferFile((FileTransferListener2) null);
    } catch (FileTransferException exception) {
      logger.error(strings[1], exception);
    }
    FileListMessage notFound = TechLogFileUtil.createFileListMessage(scenarioId, fileName);

    if (file != null) {
      processFile(file, fileName);
    }
    connection.sendToBTS(notFound);
  }

  private void processFile(File file, String filename) {
    ScenarioInfo info = new ScenarioFileParser().parse(file);
    String result = "";
    String name = "";
    if(info != null) {
      result = info.getResult();
      name = info.getName();
    }
    if (result.isEmpty() || name.isEmpty()) {
      return;
    }
    name = extractName(filename, name);
    callback.onResult(name, result);
  }

  private String extractName(String filename, String name) {
    if (filename.contains(name)){
      return name;
    } 
    String[] sections = filename.split("");
   
    return sections[sections.length - 2];
  }
}
