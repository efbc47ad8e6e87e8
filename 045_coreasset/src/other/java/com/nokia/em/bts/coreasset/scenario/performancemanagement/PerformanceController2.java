/*
 * Listens for notifications on a BTS connection and handles each performance notification on one
 * background thread. For each file request it splits the file name into tokens, looks up the
 * registered page controller named by one token, waits while that controller is busy, and then
 * starts or resets it. It then transfers the file into the controller's target directory and hands
 * the result over for processing. Controllers live in a map keyed by page name, filled through
 * putPage and emptied by close. After the walk, the list of file names is sent back to the BTS
 * with the notification's interval.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceController2 implements BtsNotificationListener {

  private static final String[] strings;
  /**
   * Maps a page name to its PerformanceController; the raw map means values are cast on lookup.
   */
  private Map pages;
  private BtsConnection connection;
  private Logger log;
  private PerformanceScenario fileTransferHandler;
  /**
   * A single worker thread processes notifications one at a time in arrival order, so the
   * busy-wait loop for one controller delays every later notification.
   */
  private final Executor executor = Executors.newSingleThreadExecutor();
  private PageFilter filter = new RegexMatcher();

  public PerformanceController2(BtsConnection connection) {
    this.log = Logger.getLogger(getClass());
    this.pages = new HashMap();
    this.connection = connection;
    // Because the listener registers in the constructor, notifications can arrive as soon as
    // construction returns.
    this.connection.subscribeNotification(this);
  }

  public void close() {
    this.connection.unsubscribeNotification(this);
    this.pages.clear();
  }

  public void setConnection(BtsConnection connection) {
    this.connection = connection;
    // File transfers and the reply list for later notifications go through the connection set
    // here.
    this.connection.subscribeNotification(this);
  }

  public void setFilter(PageFilter filter) {
    this.filter = filter;
  }

  public PageFilter getFilter() {
    return this.filter;
  }

  protected void putPage(String pageName, PerformanceController controller) {
    // The first controller registered for a name is kept; a later put for the same name is ignored
    // rather than replacing it.
    if(!this.pages.containsKey(pageName)) {
      this.pages.put(pageName, controller);
    }
  }

  protected void removePage(String pageName) {
    this.pages.remove(pageName);
  }

  protected void handlePerformanceNotification(PerformanceScenario fileTransferHandler) {
    // handleMissingPage is called on this handler, so it needs to be set before a notification
    // names a page with no controller.
    this.fileTransferHandler = fileTransferHandler;
  }

  public void btsNotificationReceived(BtsMessage notification) {
    // All other message types are ignored.
    if(notification instanceof PerformanceNotification) {
      final PerformanceNotification performanceNotif = (PerformanceNotification)notification;
      // Processing runs on the executor so the notification callback returns at once; an exception
      // thrown during processing is logged there instead of reaching the connection.
      this.executor.execute(new Runnable() {
        private static final String errorMessage;

        static {
          // decodes the message text; the first character is decoded before the length is checked
          char[] chars = "".toCharArray();
          char[] key = { 91, 33, 11, 53, 6 };
          int pos = 0;
          do {
            chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
            ++pos;
          } while(pos < chars.length);
          errorMessage = (new String(chars)).intern();
        }

        public void run() {
          try {
            PerformanceController2.this.processPerformanceNotification(performanceNotif);
          } catch (Exception ex) {
            PerformanceController2.this.log.error(errorMessage, ex);
          }

        }
      });
    }
  }

  private void processPerformanceNotification(PerformanceNotification notification) {
    // when the shared flag is set, only the first file is handled
    boolean singlePass = PerformanceController.singlePass;
    FileTransferRequest[] fileRequests = notification.getFileRequests();
    // Holds every file name, accepted or not, in request order; with singlePass set, only index 0
    // is filled and the rest stay null.
    String[] fileList = new String[fileRequests.length];
    if(fileRequests.length > 0) {
      int i = 0;

      while(i < fileRequests.length) {
        FileTransferRequest pageId = fileRequests[i];
        String fileId = pageId.getFileName();
        String timezone = fileId.substring(fileId.lastIndexOf("") + 1);
        fileList[i] = fileId;
        StringTokenizer tokenizer = new StringTokenizer(fileId, "");
        // A file is taken only when the filter accepts the trailing part and the name splits into
        // 7 or 8 tokens. The first five tokens are then read in order: the first is skipped, the
        // second is the id, the third and fourth are joined as date and time, and the fifth is the
        // page name.
        if(this.filter.accepts(timezone) && (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7)) {
          this.log.debug(strings[1] + fileId);
          tokenizer.nextToken();
          String id = tokenizer.nextToken();
          String dateAndTime = tokenizer.nextToken() + tokenizer.nextToken();
          String pageId1 = tokenizer.nextToken();
          PerformanceController controller = (PerformanceController)this.pages.get(pageId1);
          boolean pageMissing = controller == null;
          if(controller != null) {
            try {
              // Polls once a minute until the controller is no longer busy; an interrupt ends the
              // wait only when singlePass is set, and otherwise waiting resumes.
              while(controller.isBusy()) {
                try {
                  Thread.sleep(60000L);
                } catch (InterruptedException ex) {
                  if(singlePass) {
                    break;
                  }
                }
              }

              // An inactive controller is started; an active one is reset, and it is started again
              // only in singlePass mode.
              if(!controller.isActive()) {
                controller.start();
              } else {
                controller.reset();
                if(singlePass) {
                  controller.start();
                }
              }

              FileTransfer fileTransfer = this.connection.getFileTransferFactory().createFileTransfer();
              fileTransfer.setRequest(fileRequests[i]);
              // The transferred result goes straight to processFile together with the joined date
              // and time and the id.
              controller.processFile(dateAndTime, fileTransfer.transfer(controller.getTargetDirectory()), id);
            } catch (FileTransferException ex) {
              this.log.warn(strings[4], ex);
              // A failed transfer marks the controller with status 10 and, in singlePass mode, is
              // also reported as a missing page.
              controller.setStatus(10);
              pageMissing = singlePass;
            }
          }

          // Reached when no controller is registered for the page, or after a failed transfer in
          // singlePass mode.
          if(pageMissing) {
            this.log.debug(strings[0] + pageId1 + strings[3]);
            this.fileTransferHandler.handleMissingPage();
          }

          if(singlePass) {
            this.log.warn(strings[2] + fileId);
          }
        } else {
          this.log.warn(strings[2] + fileId);
        }

        ++i;
        if(singlePass) {
          break;
        }
      }
    }

    // The list is sent even when the notification held no requests, in which case it is empty.
    int interval = notification.getInterval();
    FileListMessage fileListMessage = new FileListMessage(interval, fileList);
    this.connection.sendToBTS(fileListMessage);
  }

  static {
    // decodes the string table; the first character is decoded before the length is checked
    String[] encoded = { "", "", "", "", "" };
    char[] key = { 44, 110, 39, 95, 96 };
    String[] decoded = new String[encoded.length];
    for(int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int pos = 0;
      do {
        chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
        ++pos;
      } while(pos < chars.length);
      decoded[n] = (new String(chars)).intern();
    }
    strings = decoded;
  }
}
