/*
 * Runs one cabinet scenario over the BTS connection. execute creates a handle, sends the
 * description, waits for a file reply, downloads and parses the test list, and registers a
 * BtsTestCase. It then loops on incoming messages until a detail message or a null message ends
 * the run. Every outcome reaches the scenario's listener as a status code or a completion, and
 * execute returns true only for a snapshot skip or a finished loop. finish deletes the handle and
 * clears started and cancelled, and a TimeoutAction scheduled after registration calls cancel once
 * the timeout passes.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CabinetTestListMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetResultMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReplyMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.util.timer.EventAction;
import com.nokia.em.poseidon.util.timer.TimerEvent;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

import org.w3c.dom.Element;

class ScenarioTask extends BackgroundTask
{
  /**
   * Shared with TimeoutAction; the task writes scenarioHandle into it and reads cancelled, so
   * cancel and finish act on the same handle.
   */
  final CabinetScenario scenario;
  private static final String[] strings;

  ScenarioTask(CabinetScenario scenario)
  {
    this.scenario = scenario;
  }

  protected Object execute()
  {
    int flag = CabinetScenario.depth;

      try
      {
        // While a snapshot is active, no scenario is created; the listener gets 85 and execute
        // returns true.
        if (CoreAssetFactory.isSnapshotActive()) {
            CabinetScenario.logger.debug(strings[3]);

           this.scenario.listener.reportStatus(85);

         return Boolean.valueOf(true);
        }

        // The handle is stored on the scenario before anything is sent, so a cancel from now on
        // targets it.
        this.scenario.scenarioHandle = this.scenario.connection.createScenario();

        CreateScenarioMessage2 createMessage = new CreateScenarioMessage2(this.scenario.scenarioHandle, this.scenario.scenarioName, this.scenario.description, this.scenario.btsType);

        this.scenario.connection.sendToBTS(createMessage);

        BtsMessage reply = this.scenario.connection.receiveFromBTS(this.scenario.scenarioHandle);
        // Any other reply type falls through to the cancelled check below and ends with status 62
        // or 28.
        if ((reply instanceof FileReplyMessage))
        {
          FileReplyMessage fileReply = (FileReplyMessage)reply;
          // Only 34 continues; any other code goes through notifyListener, so 60 reports 60 and 5
          // reports -1.
          if (fileReply.getResultCode() != 34) {
            this.scenario.notifyListener(fileReply.getResultCode());
            return Boolean.valueOf(false);
          }
          long time = fileReply.getTime();
          FileTransferRequest request = fileReply.getFileRequest();
          List entries;
          // A FileTransferException from download or parsing reports 81, and any other exception
          // reports -1; both return false before anything is registered.
          try
          {
            FileTransfer transfer = this.scenario.connection.getFileTransferFactory().createTransfer();
            transfer.download(request);
            Element root = XmlTool.parseFile(transfer.getFile().getAbsolutePath());
            entries = CabinetScenario.parseEntries(root);
          }
          catch (FileTransferException e) {
            CabinetScenario.logger.error(strings[1]);

            this.scenario.listener.reportStatus(81);

            return Boolean.valueOf(false);
          } catch (Exception e) {
            CabinetScenario.logger.error(new StringBuilder(strings[0])
                    .append(e.getMessage())
                    .toString());

            this.scenario.listener.reportStatus(-1);

            return Boolean.valueOf(false);
          }

          // A cancel that lands during the download stops here with 62, before the test case is
          // registered.
          if (this.scenario.cancelled) {
            this.scenario.listener.reportStatus(62);

            return Boolean.valueOf(false);
          }
          BtsTestCase testCase = new BtsTestCase(this.scenario.scenarioName, this.scenario.scenarioHandle, true);
          try
          {
            this.scenario.testRegistry.register(testCase);
            this.scenario.listener.testsReceived(time, entries);

            // The downloaded file name is sent back in a FileListMessage only after the listener
            // has the entries.
            this.scenario.connection.sendToBTS(new FileListMessage(this.scenario.scenarioHandle, new String[] { request.getFileName() }));

            // Zero or a negative timeout schedules nothing; otherwise, for example, 30 becomes
            // 30000 ms. The product is an int, so it stays exact only up to 2147483 seconds.
            if (this.scenario.timeoutSeconds > 0) {
              TimerService.getInstance().schedule(new TimeoutAction(), this.scenario.timeoutSeconds * 1000, 1);
            }
          }
          catch (FileTransferException e)
          {
            throw e;
          }
          // With depth 0, test lists go to processResults, results go to resultReceived, other
          // non-null messages are ignored, and only a detail message or a null message leaves the
          // loop.
          while (true)
          {
            BtsMessage message = this.scenario.connection.receiveFromBTS(this.scenario.scenarioHandle);
            if ((message instanceof CabinetTestListMessage)) {
              this.scenario.processResults((CabinetTestListMessage)message);
              if (flag == 0) continue;
            }
            if ((message instanceof CoreAssetDetailMessage)) {
              CoreAssetDetailMessage detail = (CoreAssetDetailMessage)message;
              this.scenario.listener.scenarioCompleted(detail.getDetail());
              this.scenario.testRegistry.unregister(this.scenario.scenarioHandle);
              return Boolean.valueOf(true);
            }
            if ((message instanceof CoreAssetResultMessage)) {
              CoreAssetResultMessage result = (CoreAssetResultMessage)message;
              this.scenario.listener.resultReceived(result.getResult());
              if (flag == 0) continue;
            }
            // A null receive is taken as the end: the case is unregistered and completion is
            // reported with 37.
            if (message != null)
              continue;
            this.scenario.testRegistry.unregister(this.scenario.scenarioHandle);
            this.scenario.listener.scenarioCompleted(37);

            return Boolean.valueOf(true);
          }
        }

        // Reached only when the first reply was not a FileReplyMessage.
        if (this.scenario.cancelled) {
          CabinetScenario.logger.error(strings[4]);
          this.scenario.listener.reportStatus(62);
          if (flag == 0) return Boolean.valueOf(false);
        }
        CabinetScenario.logger.error(strings[2]);

        this.scenario.listener.reportStatus(28);
      } catch (FileTransferException e) {
        throw e;
      }

    return Boolean.valueOf(false);
  }

  @Override
  protected void finish()
  {
    this.scenario.connection.deleteScenario(this.scenario.scenarioHandle);
    this.scenario.cancelled = false;
    this.scenario.started = false;
  }

  static
  {
          String[] s = new String[5];
          for (int i = 0; i < s.length; i++) {
              String s1 = "";
              char[] c = s1.toCharArray();
              int k = 0;
              // each character is xor-ed with a five-character key
              do {
                  int m;
                  switch (k % 5) {
                      case 0:
                          m = 35;
                          break;
                      case 1:
                          m = 43;
                          break;
                      case 2:
                          m = 88;
                          break;
                      case 3:
                          m = 102;
                          break;
                      default:
                          m = 5;
                  }

                  c[k] = (char) (c[k] ^ m);
                  k++;
              } while (k < c.length);
              s[i] = new String(c).intern();
          }
          strings = s;
  }

  /**
   * Fires after the scheduled timeout and calls cancel only when the run is not already cancelled,
   * so an earlier cancel is not repeated.
   */
  private class TimeoutAction extends EventAction
  {
    private TimeoutAction()
    {
    }

    public void onEvent(TimerEvent event) {
      if (!ScenarioTask.this.scenario.cancelled) {
        ScenarioTask.this.scenario.cancel();
      }
    }
  }
}
