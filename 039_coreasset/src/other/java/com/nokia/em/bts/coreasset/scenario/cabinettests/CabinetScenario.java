/*
 * Describes one cabinet-test scenario run against a BTS connection. The constructor folds the
 * timeout, the seven numeric values and the boolean into a text description, and start hands the
 * object to a ScenarioTask whose execute drives the exchange. That task reads and writes the
 * package-private fields here (handle, cancelled, started, listener, registry) and calls back into
 * notifyListener, processResults and parseEntries during the run. cancel sets cancelled and sends
 * a ScenarioCommand, and the task's finish clears started and cancelled, which lets start succeed
 * again. Status and per-test results reach the caller only through the ScenarioListener.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CabinetTestListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetScenario implements Scenario
{
  BtsConnection connection; 

  ScenarioListener listener;

  String description;
  String scenarioName;
  int timeoutSeconds;
  /**
   * started makes a second start fail until finish resets it; cancelled is read by the task after
   * the download and by the timeout action.
   */
  boolean started = false;
  boolean cancelled = false;
  /**
   * ScenarioTask assigns this from connection.createScenario; until then it holds 0, and cancel
   * sends interrupts and commands with whatever value it holds.
   */
  int scenarioHandle;
  BtsTestRegistry testRegistry;
  /**
   * Sent in CreateScenarioMessage2; stays BTS unless the twelve-argument constructor or setBtsType
   * replaces it.
   */
  BtsMessage.MessageTarget btsType = BtsMessage.MessageTarget.BTS;

 static Logger logger = Logger.getLogger(CabinetScenario.class);
 /**
  * Static counter shared with ScenarioTask and read into a local flag at the start of each method;
  * with 0 every branch below takes its plain path, and only parseEntries raises it, once
  * CoreAssetFactory.invocationCount is nonzero.
  */
 public static int depth = 0;
 /**
  * Table of 51 text pieces filled by the static block; messages, tag names and state values below
  * are looked up by index.
  */
 private static final String[] strings;

 /**
  * The nine values are joined in the order timeout, fourth, fifth, sixth, seventh, first, second,
  * third, option, each between fixed pieces; they are kept only inside description, which
  * ScenarioTask sends when it creates the scenario.
  */
 public CabinetScenario(BtsConnection connection, ScenarioListener listener, int timeoutSeconds, boolean option, int first, int second, int third, int fourth, int fifth, int sixth, int seventh)
  {
    int flag = depth;
    this.connection = connection;
    this.listener = listener;
    this.scenarioName = strings[10];
    this.timeoutSeconds = timeoutSeconds;

    StringBuffer buffer = new StringBuffer();
    buffer.append(new StringBuilder(strings[20])
            .append(timeoutSeconds)
            .append(strings[14])
            .toString());

    buffer.append(strings[22]);
    buffer.append(new StringBuilder(strings[26])
            .append(fourth)
            .append(strings[16])
            .toString());

    buffer.append(new StringBuilder(strings[19])
            .append(fifth)
            .append(strings[28])
            .toString());

    buffer.append(new StringBuilder(strings[13])
        .append(sixth)
        .append(strings[18])
        .toString());

    buffer.append(new StringBuilder(strings[15])
        .append(seventh)
        .append(strings[29])
        .toString());

    buffer.append(strings[9]);
    buffer.append(strings[21]);
    buffer.append(new StringBuilder(strings[8])
      .append(first)
      .append(strings[24])
      .toString());

    buffer.append(new StringBuilder(strings[25])
            .append(second)
            .append(strings[23])
            .toString());

    buffer.append(new StringBuilder(strings[27])
            .append(third)
            .append(strings[12])
            .toString());

    buffer.append(strings[7]);
    buffer.append(new StringBuilder(strings[11])
            .append(option)
            .append(strings[17])
            .toString());

    this.description = buffer.toString();

    // The task registers a BtsTestCase here under scenarioName, and cancel looks the name up in
    // it.
    testRegistry = BtsTestRegistry.getInstance();
    if (flag != 0)
    {
      CoreAssetFactory.invocationCount += 1;
    }
  }

  /**
   * Same as the main constructor, then replaces the default BTS target.
   */
  public CabinetScenario(BtsConnection connection, ScenarioListener listener, int timeoutSeconds, boolean option, int first, int second, int third, int fourth, int fifth, int sixth, int seventh, BtsMessage.MessageTarget target) {
    this(connection, listener, timeoutSeconds, option, first, second, third, fourth, fifth, sixth, seventh);
    this.btsType = target;
  }

  /**
   * Maps a reply result code to a listener status. With depth 0, codes 42, 60, 62 and 27 are
   * reported as themselves and any other as -1; for example, a code of 5 reaches default and
   * reports -1.
   */
  void notifyListener(int code)
  {
    int flag = depth;
    // with the flag set, each case falls through to the next one
    switch (code)
    {
    case 42:
      this.listener.reportStatus(42);
      if (flag == 0) return;
    case 60:
      this.listener.reportStatus(60);
      if (flag == 0) return;
    case 62:
      this.listener.reportStatus(62);
      if (flag == 0) return;
    case 27:
      this.listener.reportStatus(27);
      if (flag == 0) return;
    default:
      this.listener.reportStatus(-1);
    }
  }

  /**
   * Each test whose reportTest call throws is logged with its name, info, label and state, and the
   * loop moves to the next test, so one failing callback does not stop the rest; a null element
   * only produces a debug line.
   */
  void processResults(CabinetTestListMessage message) {
    int flag = depth;
    // with the flag set, the first element is taken before checking hasNext
    boolean skipCheck = flag != 0;
    for (Iterator iterator = message.getCabinetTests().iterator(); skipCheck || iterator.hasNext(); ) {
      skipCheck = false;
      CabinetTest cabinetTest = (CabinetTest)iterator.next();
      if (cabinetTest != null) {
        try {
          this.listener.reportTest(cabinetTest);
          continue;
        } catch (Exception e) {
          logger.error(new StringBuilder(strings[0])
                  .append(cabinetTest.getName())
                  .append(strings[2])
                  .append(cabinetTest.getInfo())
                  .append(strings[4])
                  .append(cabinetTest.getLabel())
                  .append(strings[1])
                  .append(cabinetTest.getState())
                  .toString());
          if (flag == 0)
            continue;
        }
      }
      try
      {
        logger.debug(strings[3]);
      } catch (Exception e) {
        throw e;
      }
    }
  }

  @Override
  public boolean cancel()
  {
    try
    {
      if (!this.started) {
        try
        {
          logger.debug(strings[30]);
        } catch (IllegalStateException e) {
          throw e;
        }
      }
      else {
        try {
          this.cancelled = true;
          // The interrupt is sent only when the registry lookup is null; the ScenarioCommand below
          // goes out either way.
          if (this.testRegistry.find(0, this.scenarioName) == null) {
            this.connection.interruptScenario(this.scenarioHandle);
          }
        } catch (IllegalStateException e) {
          throw e;
        }
        ScenarioCommand command = new ScenarioCommand(this.scenarioHandle, this.scenarioName);
        this.connection.sendToBTS(command);
        if (depth != 0) {
          logger.debug(strings[30]);
        }
      }
    } catch (IllegalStateException e) {
      throw e;
    }
    return true;
  }

  @Override
  public void start()
  {
    try
    {
      if (this.started) {
        throw new IllegalStateException(strings[5]);
      }
    } catch (IllegalStateException e) {
      throw e;
    }
    this.started = true;
    logger.debug(strings[6]);
    new ScenarioTask(this).start();
  }

  public BtsMessage.MessageTarget getBtsType()
  {
    return this.btsType;
  }

  public void setBtsType(BtsMessage.MessageTarget target)
  {
    this.btsType = target;
  }

  /**
   * Builds one entry for each element anywhere under element that has the entry tag. Each entry
   * starts from fixed default texts and state -1; its child elements fill name, label or info by
   * tag name, ignoring case, and a state child maps one of four values to 0 through 3, while any
   * other value leaves -1. An entry whose reading throws is logged with the fields gathered so far
   * and left out, so the list can be shorter than the node count.
   */
  public static List<CabinetTest> parseEntries(Element element) {
    int flag = depth;
    NodeList entryNodes = element.getElementsByTagName(strings[31]);
    ArrayList entries = new ArrayList();
    String name = strings[43];
    String label = strings[35];
    String info = strings[38];
    int state = -1;
    // with the flag set, the first node is read before the bounds check
    boolean skipCheck = flag != 0;
    for (int index = 0; skipCheck || index < entryNodes.getLength(); index++) {
      skipCheck = false;
      try {
        Node entryNode = entryNodes.item(index);
        NodeList childNodes = entryNode.getChildNodes();

        name = strings[46];
        label = strings[47];
        info = strings[37];
        state = -1;
        boolean skipChildCheck = flag != 0;
        for (int child = 0; skipChildCheck || child < childNodes.getLength(); child++) {
          skipChildCheck = false;
          Node childNode = childNodes.item(child);

          // Children with no child node, such as empty elements, are skipped, so getFirstChild
          // below is not null.
          if (!childNode.hasChildNodes())
            continue;

          String nodeName = childNode.getNodeName();

          String value = childNode.getFirstChild().getNodeValue()
                  .trim();

          if (nodeName.equalsIgnoreCase(strings[45])) {
            name = value;
            if (flag == 0)
              continue;
          }
          if (nodeName.equalsIgnoreCase(strings[50])) {
            label = value;
            if (flag == 0)
              continue;
          }
          if (nodeName.equalsIgnoreCase(strings[39])) {
            info = value;
            if (flag == 0)
              continue;
          }

          // Any tag other than the three above and the state tag is ignored.
          if (!nodeName.equalsIgnoreCase(strings[32]))
            continue;

          if (value.equalsIgnoreCase(strings[36])) {
            state = 0;
            if (flag == 0) continue;
          }
          if (value.equalsIgnoreCase(strings[34])) {
            state = 1;
            if (flag == 0) continue;
          }
          if (value.equalsIgnoreCase(strings[48])) {
            state = 2;
            if (flag == 0) continue;
          }
          if (value.equalsIgnoreCase(strings[33])) {
            state = 3;
          }
        }
        // Defaults are reset per entry above, so a field missing here takes the default rather
        // than the previous entry's value.
        entries.add(new TestEntry(name, label, info, state));
      }
      catch (Exception e)
      {
        logger.error(new StringBuilder(strings[49])
                .append(name)
                .append(strings[42])
                .append(label)
                .append(strings[41])
                .append(info)
                .append(strings[40])
                .append(state)
                .append(strings[44])
                .append(e.getMessage())
                .toString());
      }
    }

    entries.trimToSize();
    if (CoreAssetFactory.invocationCount != 0) {
      depth += 1;
    }

    return entries;
  }

  /**
   * Runs once at class load, before any constructor or parseEntries can index the table.
   */
  static
  {
          String[] s = new String[51];
          for (int i = 0; i < s.length; i++) {
              String s1 = "";
              char[] c = s1.toCharArray();
              int k = 0;
              // each character is xor-ed with a five-character key
              do {
                  int m;
                  switch (k % 5) {
                      case 0:
                          m = 123;
                          break;
                      case 1:
                          m = 27;
                          break;
                      case 2:
                          m = 51;
                          break;
                      case 3:
                          m = 54;
                          break;
                      default:
                          m = 7;
                  }

                  c[k] = (char) (c[k] ^ m);
                  k++;
              } while (k < c.length);
              // Interned, so equal pieces share one String instance.
              s[i] = new String(c).intern();
          }
          strings = s;
  }
}
