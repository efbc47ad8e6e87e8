/*
 * Drives one test scenario over a BTS connection. A constructor builds a text description from its
 * arguments, start hands the object to an ExecuteTask, and execute creates the scenario on the
 * connection, sends the description and waits for the reply. When the reply code is 34, activate
 * registers the scenario, adds it to the shared ScenarioHolder and may schedule a timeout, and
 * execute then blocks on a two-party barrier. poll and sendNextChunk push data and start one reply
 * worker; receiveLoop reports result codes, and finish (also reached from abort) tears the
 * scenario down and meets execute at the barrier. The static initializer fills the strings table
 * and the TEXT_ fields once, before any instance exists.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioDataMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReplyMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * Acts as a ConnectionHandler, registered on the connection in initialize and removed in finish,
 * and as a Scenario whose start, poll and abort drive the lifecycle. The execute thread and the
 * finish caller meet at the barrier, so each successful activation needs a matching finish before
 * execute can return.
 */
public class BtsScenarioTest2 extends ConnectionHandler implements Scenario, ScenarioEvents {

  private static final int MILLIS_PER_SECOND = 1000;

  /**
   * Package-visible connection used for scenario creation, sending, receiving and deletion;
   * assigned only in initialize.
   */
  com.nokia.em.bts.rp.master.connection.BtsConnection connection;

  private Logger log;

  private String name;

  private int btsId;

  /**
   * Identifier returned by connection.createScenario in execute; zero until then, and used as the
   * key for receiving, listener registration, registry removal and deletion.
   */
  int scenarioId;
  
  /**
   * Receives every outcome code recorded by this scenario; the codes are plain integers chosen by
   * the reportFailure and reportResult mappings and by fixed calls elsewhere.
   */
  private TechLogRecord scenarioReporter;

  /**
   * Created per instance in initialize; told about the scenario in activate and about each
   * accepted result code in receiveLoop.
   */
  private ScenarioListener scenarioListener;

  /**
   * Defaults to BTS; the origin-taking constructors overwrite it after delegating, which still
   * takes effect because origin is read only when messages are built in execute and sendNextChunk.
   */
  private BtsMessage.MessageOrigin origin = BtsMessage.MessageOrigin.BTS;

  /**
   * Shared ScenarioHolder instance, assigned at the end of every non-delegating constructor;
   * activate adds this scenario's RecordDef, sendNextChunk looks it up by btsId and name, and
   * finish removes it by scenarioId.
   */
  private ScenarioHolder scenarioRegistry;

  /**
   * Scenario description to send to BTS.
   */
  private String description;

  /**
   * Flag indicating if scenario worker thread is scheduled.
   */
  protected boolean workerScheduled;

  /**
   * Set once scenario data has been sent to the BTS; cleared when a failure message arrives.
   */
  boolean awaitingAck = false;

  public static final long RETRY_LIMIT = 3;

  /**
   * These 24 public fields are assigned by the static initializer in order, TEXT_55 first and
   * TEXT_78 last, before any element of strings is set.
   */
  public static String TEXT_55;
  public static String TEXT_56;
  public static String TEXT_57;
  public static String TEXT_58;
  public static String TEXT_59;
  public static String TEXT_60;
  public static String TEXT_61;
  public static String TEXT_62;
  public static String TEXT_63;
  public static String TEXT_64;
  public static String TEXT_65;
  public static String TEXT_66;
  public static String TEXT_67;
  public static String TEXT_68;
  public static String TEXT_69;
  public static String TEXT_70;
  public static String TEXT_71;
  public static String TEXT_72;
  public static String TEXT_73;
  public static String TEXT_74;
  public static String TEXT_75;
  public static String TEXT_76;
  public static String TEXT_77;
  public static String TEXT_78;
  /**
   * Table of 56 values read by index throughout the class as attribute keys, separators and log
   * messages; it becomes visible only when the static initializer completes.
   */
  private static String[] strings;
    static {
      // The initializer is a state machine: state starts at 55 and counts up to 78 for the TEXT_
      // fields, then goes to -1, which is handled by the default case and writes decoded[0], and
      // then runs 0 to 54, each writing decoded[state + 1]; state 54 writes decoded[55] and
      // publishes the array. That is 24 field values and 56 table entries.
      String[] decoded = new String[56];
      String[] target = decoded;
      int index = 0;
      String chunk = "";
      // The starting state selects the TEXT_55 case, so the public fields are set before the
      // table.
      int state = 55;

// Each pass of the outer loop turns the current chunk into one string and the switch stores it
// according to state; every case except 54 prepares the next chunk and state and restarts the
// loop.
decode_loop:      for (;;) {
        int current = state;
        char[] chars = chunk.toCharArray();
        int len = chars.length;
        int pos = 0;
        char[] data = chars;
        // For chunks of more than one character the first check finds pos below the length and
        // falls through to the character step; a one-character chunk skips the check and converts
        // its only character first. Either way every character is converted before the string is
        // built.
        boolean phase = len <= 1;

        for (;;) {
          if (!phase) {
            int end = len;
            if (end <= pos) {
              // Reached once pos has passed the last character; the converted array becomes an
              // interned string, so equal values share one instance.
              String value = new String(data).intern();
              // Within each numeric case, index is always one more than state, which keeps the
              // table writes in order from 1 to 55.
              switch (current) {
                case 0:
                  target[index] = value;
                  target = decoded;
                  index = 2;
                  chunk = "";
                  state = 1;
                  continue decode_loop;
                case 1:
                  target[index] = value;
                  target = decoded;
                  index = 3;
                  chunk = "";
                  state = 2;
                  continue decode_loop;
                case 2:
                  target[index] = value;
                  target = decoded;
                  index = 4;
                  chunk = "";
                  state = 3;
                  continue decode_loop;
                case 3:
                  target[index] = value;
                  target = decoded;
                  index = 5;
                  chunk = "";
                  state = 4;
                  continue decode_loop;
                case 4:
                  target[index] = value;
                  target = decoded;
                  index = 6;
                  chunk = "";
                  state = 5;
                  continue decode_loop;
                case 5:
                  target[index] = value;
                  target = decoded;
                  index = 7;
                  chunk = "";
                  state = 6;
                  continue decode_loop;
                case 6:
                  target[index] = value;
                  target = decoded;
                  index = 8;
                  chunk = "";
                  state = 7;
                  continue decode_loop;
                case 7:
                  target[index] = value;
                  target = decoded;
                  index = 9;
                  chunk = "";
                  state = 8;
                  continue decode_loop;
                case 8:
                  target[index] = value;
                  target = decoded;
                  index = 10;
                  chunk = "";
                  state = 9;
                  continue decode_loop;
                case 9:
                  target[index] = value;
                  target = decoded;
                  index = 11;
                  chunk = "";
                  state = 10;
                  continue decode_loop;
                case 10:
                  target[index] = value;
                  target = decoded;
                  index = 12;
                  chunk = "";
                  state = 11;
                  continue decode_loop;
                case 11:
                  target[index] = value;
                  target = decoded;
                  index = 13;
                  chunk = "";
                  state = 12;
                  continue decode_loop;
                case 12:
                  target[index] = value;
                  target = decoded;
                  index = 14;
                  chunk = "";
                  state = 13;
                  continue decode_loop;
                case 13:
                  target[index] = value;
                  target = decoded;
                  index = 15;
                  chunk = "";
                  state = 14;
                  continue decode_loop;
                case 14:
                  target[index] = value;
                  target = decoded;
                  index = 16;
                  chunk = "";
                  state = 15;
                  continue decode_loop;
                case 15:
                  target[index] = value;
                  target = decoded;
                  index = 17;
                  chunk = "";
                  state = 16;
                  continue decode_loop;
                case 16:
                  target[index] = value;
                  target = decoded;
                  index = 18;
                  chunk = "";
                  state = 17;
                  continue decode_loop;
                case 17:
                  target[index] = value;
                  target = decoded;
                  index = 19;
                  chunk = "";
                  state = 18;
                  continue decode_loop;
                case 18:
                  target[index] = value;
                  target = decoded;
                  index = 20;
                  chunk = "";
                  state = 19;
                  continue decode_loop;
                case 19:
                  target[index] = value;
                  target = decoded;
                  index = 21;
                  chunk = "";
                  state = 20;
                  continue decode_loop;
                case 20:
                  target[index] = value;
                  target = decoded;
                  index = 22;
                  chunk = "";
                  state = 21;
                  continue decode_loop;
                case 21:
                  target[index] = value;
                  target = decoded;
                  index = 23;
                  chunk = "";
                  state = 22;
                  continue decode_loop;
                case 22:
                  target[index] = value;
                  target = decoded;
                  index = 24;
                  chunk = "";
                  state = 23;
                  continue decode_loop;
                case 23:
                  target[index] = value;
                  target = decoded;
                  index = 25;
                  chunk = "";
                  state = 24;
                  continue decode_loop;
                case 24:
                  target[index] = value;
                  target = decoded;
                  index = 26;
                  chunk = "";
                  state = 25;
                  continue decode_loop;
                case 25:
                  target[index] = value;
                  target = decoded;
                  index = 27;
                  chunk = "";
                  state = 26;
                  continue decode_loop;
                case 26:
                  target[index] = value;
                  target = decoded;
                  index = 28;
                  chunk = "";
                  state = 27;
                  continue decode_loop;
                case 27:
                  target[index] = value;
                  target = decoded;
                  index = 29;
                  chunk = "";
                  state = 28;
                  continue decode_loop;
                case 28:
                  target[index] = value;
                  target = decoded;
                  index = 30;
                  chunk = "";
                  state = 29;
                  continue decode_loop;
                case 29:
                  target[index] = value;
                  target = decoded;
                  index = 31;
                  chunk = "";
                  state = 30;
                  continue decode_loop;
                case 30:
                  target[index] = value;
                  target = decoded;
                  index = 32;
                  chunk = "";
                  state = 31;
                  continue decode_loop;
                case 31:
                  target[index] = value;
                  target = decoded;
                  index = 33;
                  chunk = "";
                  state = 32;
                  continue decode_loop;
                case 32:
                  target[index] = value;
                  target = decoded;
                  index = 34;
                  chunk = "";
                  state = 33;
                  continue decode_loop;
                case 33:
                  target[index] = value;
                  target = decoded;
                  index = 35;
                  chunk = "";
                  state = 34;
                  continue decode_loop;
                case 34:
                  target[index] = value;
                  target = decoded;
                  index = 36;
                  chunk = "";
                  state = 35;
                  continue decode_loop;
                case 35:
                  target[index] = value;
                  target = decoded;
                  index = 37;
                  chunk = "";
                  state = 36;
                  continue decode_loop;
                case 36:
                  target[index] = value;
                  target = decoded;
                  index = 38;
                  chunk = "";
                  state = 37;
                  continue decode_loop;
                case 37:
                  target[index] = value;
                  target = decoded;
                  index = 39;
                  chunk = "";
                  state = 38;
                  continue decode_loop;
                case 38:
                  target[index] = value;
                  target = decoded;
                  index = 40;
                  chunk = "";
                  state = 39;
                  continue decode_loop;
                case 39:
                  target[index] = value;
                  target = decoded;
                  index = 41;
                  chunk = "";
                  state = 40;
                  continue decode_loop;
                case 40:
                  target[index] = value;
                  target = decoded;
                  index = 42;
                  chunk = "";
                  state = 41;
                  continue decode_loop;
                case 41:
                  target[index] = value;
                  target = decoded;
                  index = 43;
                  chunk = "";
                  state = 42;
                  continue decode_loop;
                case 42:
                  target[index] = value;
                  target = decoded;
                  index = 44;
                  chunk = "";
                  state = 43;
                  continue decode_loop;
                case 43:
                  target[index] = value;
                  target = decoded;
                  index = 45;
                  chunk = "";
                  state = 44;
                  continue decode_loop;
                case 44:
                  target[index] = value;
                  target = decoded;
                  index = 46;
                  chunk = "";
                  state = 45;
                  continue decode_loop;
                case 45:
                  target[index] = value;
                  target = decoded;
                  index = 47;
                  chunk = "";
                  state = 46;
                  continue decode_loop;
                case 46:
                  target[index] = value;
                  target = decoded;
                  index = 48;
                  chunk = "";
                  state = 47;
                  continue decode_loop;
                case 47:
                  target[index] = value;
                  target = decoded;
                  index = 49;
                  chunk = "";
                  state = 48;
                  continue decode_loop;
                case 48:
                  target[index] = value;
                  target = decoded;
                  index = 50;
                  chunk = "";
                  state = 49;
                  continue decode_loop;
                case 49:
                  target[index] = value;
                  target = decoded;
                  index = 51;
                  chunk = "";
                  state = 50;
                  continue decode_loop;
                case 50:
                  target[index] = value;
                  target = decoded;
                  index = 52;
                  chunk = "";
                  state = 51;
                  continue decode_loop;
                case 51:
                  target[index] = value;
                  target = decoded;
                  index = 53;
                  chunk = "";
                  state = 52;
                  continue decode_loop;
                case 52:
                  target[index] = value;
                  target = decoded;
                  index = 54;
                  chunk = "";
                  state = 53;
                  continue decode_loop;
                case 53:
                  target[index] = value;
                  target = decoded;
                  index = 55;
                  chunk = "";
                  state = 54;
                  continue decode_loop;
                // Final case: stores the last table entry, publishes the filled array to strings
                // and leaves both loops, ending the initializer.
                case 54:
                  target[index] = value;
                  strings = decoded;
                  break decode_loop;
                // States 55 to 78 assign the TEXT_ fields directly and leave index untouched, so
                // the table writes start cleanly at the default case.
                case 55:
                  TEXT_55 = value;
                  chunk = "";
                  state = 56;
                  continue decode_loop;
                case 56:
                  TEXT_56 = value;
                  chunk = "";
                  state = 57;
                  continue decode_loop;
                case 57:
                  TEXT_57 = value;
                  chunk = "";
                  state = 58;
                  continue decode_loop;
                case 58:
                  TEXT_58 = value;
                  chunk = "";
                  state = 59;
                  continue decode_loop;
                case 59:
                  TEXT_59 = value;
                  chunk = "";
                  state = 60;
                  continue decode_loop;
                case 60:
                  TEXT_60 = value;
                  chunk = "";
                  state = 61;
                  continue decode_loop;
                case 61:
                  TEXT_61 = value;
                  chunk = "";
                  state = 62;
                  continue decode_loop;
                case 62:
                  TEXT_62 = value;
                  chunk = "";
                  state = 63;
                  continue decode_loop;
                case 63:
                  TEXT_63 = value;
                  chunk = "";
                  state = 64;
                  continue decode_loop;
                case 64:
                  TEXT_64 = value;
                  chunk = "";
                  state = 65;
                  continue decode_loop;
                case 65:
                  TEXT_65 = value;
                  chunk = "";
                  state = 66;
                  continue decode_loop;
                case 66:
                  TEXT_66 = value;
                  chunk = "";
                  state = 67;
                  continue decode_loop;
                case 67:
                  TEXT_67 = value;
                  chunk = "";
                  state = 68;
                  continue decode_loop;
                case 68:
                  TEXT_68 = value;
                  chunk = "";
                  state = 69;
                  continue decode_loop;
                case 69:
                  TEXT_69 = value;
                  chunk = "";
                  state = 70;
                  continue decode_loop;
                case 70:
                  TEXT_70 = value;
                  chunk = "";
                  state = 71;
                  continue decode_loop;
                case 71:
                  TEXT_71 = value;
                  chunk = "";
                  state = 72;
                  continue decode_loop;
                case 72:
                  TEXT_72 = value;
                  chunk = "";
                  state = 73;
                  continue decode_loop;
                case 73:
                  TEXT_73 = value;
                  chunk = "";
                  state = 74;
                  continue decode_loop;
                case 74:
                  TEXT_74 = value;
                  chunk = "";
                  state = 75;
                  continue decode_loop;
                case 75:
                  TEXT_75 = value;
                  chunk = "";
                  state = 76;
                  continue decode_loop;
                case 76:
                  TEXT_76 = value;
                  chunk = "";
                  state = 77;
                  continue decode_loop;
                case 77:
                  TEXT_77 = value;
                  chunk = "";
                  state = 78;
                  continue decode_loop;
                case 78:
                  TEXT_78 = value;
                  chunk = "";
                  state = -1;
                  continue decode_loop;
                // Reached only for state -1, set after TEXT_78; it writes decoded[0] and sets
                // index 1 and state 0 so the numbered cases fill the remaining slots.
                default:
                  target[index] = value;
                  target = decoded;
                  index = 1;
                  chunk = "";
                  state = 0;
                  continue decode_loop;
              }
            }
          }

					// Character step: replaces the character at pos in place in the chunk's own
					// char array.
					char ch = data[pos];

					char key;

					// The key cycles through five values by position, so positions 0, 5, 10 share
					// one key, positions 1, 6, 11 the next, and so on; for example position 7
					// gives 7 % 5 = 2 and takes the third key.
					switch (pos % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 39;
							break;
						case 2:
							key = 80;
							break;
						case 3:
							key = 79;
							break;
						default:
							key = 115;
							break;
					}

					// XOR with the selected key; the result is written back into data, which is
					// the array later turned into the string.
					data[pos] = (char) (ch ^ key);

					pos++;

          // Stays true while characters remain, so the emission check runs only after the last
          // character has been converted.
          phase = len > pos;
        }
      }
    }

  /**
   * Two parties: execute waits here after activation and finish waits here, so neither returns
   * until the other has arrived.
   */
  private CyclicBarrier barrier;

  /**
   * Shared setup for every non-delegating constructor; it must run before the description is
   * built, because it creates the logger, listeners and barrier that the other methods use.
   */
  private void initialize(BtsConnection connection, TechLogRecord scenarioReporter, String name, int btsId, int timeoutSeconds) {
    // A fresh barrier per instance; reusing one across scenarios would let an unrelated finish
    // release this execute.
    barrier = new CyclicBarrier(2);
    log = Logger.getLogger(getClass());
    this.connection = connection;
    this.scenarioReporter = scenarioReporter;
    this.name = name;
    this.btsId = btsId;
    this.timeoutSeconds = timeoutSeconds;
    // Registers this handler with the connection; finish removes it again, so a scenario that
    // never finishes stays registered.
    connection.addConnectionInfoListener(this);
    scenarioListener = ScenarioListener.create();
    timeoutListener = new TimeoutListener(this);
  }

	/**
	 * Builds a description with three attributes: the btsId argument, addHeader, and a fixed key
	 * and value from the table. The timeout passed on is -1, so activate schedules no timer.
	 */
	public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int btsId, int addHeader) {
		initialize(connection, scenarioReporter, name, addHeader, -1);

		StringBuffer bf = new StringBuffer();
		bf.append(formatAttribute(strings[3], Integer.valueOf(btsId)));
		bf.append(formatAttribute(strings[2], Integer.valueOf(addHeader)));
		// Both key and value come from the strings table, so this attribute is the same for every
		// instance built this way.
		bf.append(formatAttribute(strings[1], strings[0]));
		description = bf.toString();
		scenarioRegistry = ScenarioHolder.getInstance();
	}

  /**
   * Same as the five-argument form, with origin replaced after the description is built.
   */
  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int btsId, int addHeader, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, btsId, addHeader);
    this.origin = origin;
  }

	/**
	 * Produces one attribute as table prefix, key, value, table separator and the key again; value
	 * is turned into text by string concatenation, so a null value appears as the text null rather
	 * than failing.
	 */
	protected String formatAttribute(String key, Object value) {
		return strings[25] + key + "" + value + strings[24] + key + "";
	}

  protected String getDescription() {
    return description;
  }

	/**
	 * Description holds five numeric attributes in a fixed order, followed by the flag attribute
	 * only when hardLimit is not null. The timeoutSeconds value also reaches initialize, so a
	 * positive value makes activate schedule the timeout.
	 */
	public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long sourceServiceInstance, long timeoutMillis, Boolean hardLimit) {
    initialize(connection, scenarioReporter, name, addHeader, timeoutSeconds);
    
  	StringBuffer bf = new StringBuffer();
		bf.append(formatAttribute(strings[29], Integer.valueOf(addHeader)));
		bf.append(formatAttribute(strings[31], Integer.valueOf(addHardLimit)));
		bf.append(formatAttribute(strings[28], Integer.valueOf(timeoutSeconds)));
		bf.append(formatAttribute(strings[32], Long.valueOf(sourceServiceInstance)));
		bf.append(formatAttribute(strings[30], Long.valueOf(timeoutMillis)));
		// formatFlag returns an empty result for null, so a null hardLimit leaves the attribute
		// out instead of writing a null value.
		bf.append(formatFlag(hardLimit));
		description = bf.toString();
		scenarioRegistry = ScenarioHolder.getInstance();
  }

  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long sourceServiceInstance, long timeoutMillis, Boolean hardLimit, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, addHeader, addHardLimit, timeoutSeconds, sourceServiceInstance, timeoutMillis, hardLimit);
    this.origin = origin;
  }

	/**
	 * Like the timed form above, but with eight attributes plus the flag. Two raw table entries,
	 * strings[42] and strings[38], are appended between attributes without any key or value of
	 * their own.
	 */
	public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, float vtpInfoAddHeader, long hstAddr, Boolean hstb) {
    initialize(connection, scenarioReporter, name, addHeader, timeoutSeconds);
    
  	StringBuffer bf = new StringBuffer();
		bf.append(formatAttribute(strings[41], Integer.valueOf(addHeader)));
		bf.append(formatAttribute(strings[43], Integer.valueOf(addHardLimit)));
		bf.append(formatAttribute(strings[40], Integer.valueOf(timeoutSeconds)));
		bf.append(formatAttribute(strings[45], Long.valueOf(varHost)));
		bf.append(formatAttribute(strings[39], Long.valueOf(hstVer)));
		// Appended verbatim, not through formatAttribute, so it adds no key or value of its own.
		bf.append(strings[42]);
		bf.append(formatAttribute(strings[37], Float.valueOf(vtpInfoAddHeader)));
		bf.append(formatAttribute(strings[44], Long.valueOf(hstAddr)));
		 bf.append(strings[38]);
		bf.append(formatFlag(hstb));
		description = bf.toString();
		scenarioRegistry = ScenarioHolder.getInstance();
  }

  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, float vtpInfoAddHeader, long hstAddr, Boolean hstb, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, addHeader, addHardLimit, timeoutSeconds, varHost, hstVer, vtpInfoAddHeader, hstAddr, hstb);
    this.origin = origin;
  }

	/**
	 * This form has no separate name argument: variabilityVariationHeader is passed to initialize
	 * as the scenario name. The description holds the five numeric attributes only, with no flag.
	 */
	public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, String variabilityVariationHeader) {
    // The name given here is the one sent in CreateScenarioMessage3 and used to look the scenario
    // up in sendNextChunk.
    initialize(connection, scenarioReporter, variabilityVariationHeader, addHeader, timeoutSeconds);
    
  	StringBuffer bf = new StringBuffer();
		bf.append(formatAttribute(strings[22], Integer.valueOf(addHeader)));
		bf.append(formatAttribute(strings[19], Integer.valueOf(addHardLimit)));
		bf.append(formatAttribute(strings[18], Integer.valueOf(timeoutSeconds)));
		bf.append(formatAttribute(strings[21], Long.valueOf(varHost)));
		bf.append(formatAttribute(strings[20], Long.valueOf(hstVer)));
		description = bf.toString();
		scenarioRegistry = ScenarioHolder.getInstance();
  }

  /**
   * Delegates and then replaces origin; the description is unaffected by origin.
   */
  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, String variabilityVariationHeader, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, addHeader, addHardLimit, timeoutSeconds, varHost, hstVer, variabilityVariationHeader);
    this.origin = origin;
  }

	/**
	 * Variant with a long third value and the optional flag; the attribute order is fixed by the
	 * append sequence, not by the table indices.
	 */
	public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, long vtpInfoAddHeader, Boolean hstb) {
    initialize(connection, scenarioReporter, name, addHeader, timeoutSeconds);
    
  	StringBuffer bf = new StringBuffer();
		bf.append(formatAttribute(strings[6], Integer.valueOf(addHeader)));
		bf.append(formatAttribute(strings[8], Integer.valueOf(addHardLimit)));
		bf.append(formatAttribute(strings[7], Integer.valueOf(timeoutSeconds)));
		bf.append(formatAttribute(strings[5], Long.valueOf(varHost)));
		bf.append(formatAttribute(strings[9], Long.valueOf(hstVer)));
		bf.append(formatAttribute(strings[4], Long.valueOf(vtpInfoAddHeader)));
		bf.append(formatFlag(hstb));
		description = bf.toString();
		scenarioRegistry = ScenarioHolder.getInstance();
  }

  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, long vtpInfoAddHeader, Boolean hstb, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, addHeader, addHardLimit, timeoutSeconds, varHost, hstVer, vtpInfoAddHeader, hstb);
    this.origin = origin;
  }

  /**
   * Delegates with optionalValue -1, which the seven-argument constructor treats as absent, so
   * that attribute is omitted.
   */
  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, String variabilityVariationHeader) {
    this(connection, scenarioReporter, name, addHeader, variabilityVariationHeader, -1);
  }

  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, String variabilityVariationHeader, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, addHeader, variabilityVariationHeader, -1);
    this.origin = origin;
  }

	/**
	 * Delegates with timeoutSeconds -1, which leaves the timeout attribute out of the description.
	 */
	public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, String variabilityVariationHeader, int optionalValue) {
    this(connection, scenarioReporter, name, addHeader, variabilityVariationHeader, optionalValue, -1);
  }

  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, String variabilityVariationHeader, int optionalValue, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, addHeader, variabilityVariationHeader, optionalValue, -1);
    this.origin = origin;
  }

	/**
	 * initialize receives -1 here whatever timeoutSeconds is, so activate never schedules a timer
	 * for this form and the argument only reaches the description. For example, optionalValue 5
	 * and timeoutSeconds -1 give three attributes; both at -1 give two.
	 */
	public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, String variabilityVariationHeader, int optionalValue, int timeoutSeconds) {
    initialize(connection, scenarioReporter, name, addHeader, -1);
    
    StringBuffer bf = new StringBuffer();
    try {
    	bf.append(formatAttribute(strings[35], Integer.valueOf(addHeader)));
    	bf.append(formatAttribute(strings[33], variabilityVariationHeader));
      // -1 marks the value as not given; any other number, including 0, adds the attribute.
      if (optionalValue != -1) {
        bf.append(formatAttribute(strings[34], Integer.valueOf(optionalValue)));
      }
    } 
    catch (IllegalStateException e){
      // The catch hands the same exception on unchanged, so it has no effect on the outcome.
      throw e;
    }

    try {
      // Same -1 rule as optionalValue; a value of 0 is still written.
      if (timeoutSeconds != -1) {
        bf.append(formatAttribute(strings[36], Integer.valueOf(timeoutSeconds)));
      }
    } 
    catch (IllegalStateException e){
      throw e;
    }
    description = bf.toString();
    scenarioRegistry = ScenarioHolder.getInstance();
  }

  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, String variabilityVariationHeader, int optionalValue, int timeoutSeconds, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, addHeader, variabilityVariationHeader, optionalValue, timeoutSeconds);
    this.origin = origin;
  }

  /**
   * Variant whose fourth-from-last value is an int and whose address is a String; a null hstAddr
   * is written as the text null by formatAttribute.
   */
  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, int vtpInfoAddHeader, String hstAddr, Boolean hstb) {
    initialize(connection, scenarioReporter, name, addHeader, timeoutSeconds);
    
  	StringBuffer bf = new StringBuffer();
		bf.append(formatAttribute(strings[48], Integer.valueOf(addHeader)));
		bf.append(formatAttribute(strings[52], Integer.valueOf(addHardLimit)));
		bf.append(formatAttribute(strings[51], Integer.valueOf(timeoutSeconds)));
		bf.append(formatAttribute(strings[47], Long.valueOf(varHost)));
		bf.append(formatAttribute(strings[50], Long.valueOf(hstVer)));
		bf.append(formatAttribute(strings[46], Integer.valueOf(vtpInfoAddHeader)));
		bf.append(formatAttribute(strings[49], hstAddr));
		bf.append(formatFlag(hstb));
		description = bf.toString();
		scenarioRegistry = ScenarioHolder.getInstance();
  }

  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, int vtpInfoAddHeader, String hstAddr, Boolean hstb, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, addHeader, addHardLimit, timeoutSeconds, varHost, hstVer, vtpInfoAddHeader, hstAddr, hstb);
    this.origin = origin;
  }

  /**
   * Largest form: nine attributes plus the optional flag, with extraValue placed between hstVer
   * and vtpInfoAddHeader in the description.
   */
  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, long extraValue, int vtpInfoAddHeader, String hstAddr, Boolean hstb) {
    initialize(connection, scenarioReporter, name, addHeader, timeoutSeconds);
    
  	StringBuffer bf = new StringBuffer();
		bf.append(formatAttribute(strings[13], Integer.valueOf(addHeader)));
		bf.append(formatAttribute(strings[12], Integer.valueOf(addHardLimit)));
		bf.append(formatAttribute(strings[16], Integer.valueOf(timeoutSeconds)));
		bf.append(formatAttribute(strings[17], Long.valueOf(varHost)));
		bf.append(formatAttribute(strings[10], Long.valueOf(hstVer)));
		bf.append(formatAttribute(strings[11], Long.valueOf(extraValue)));
		bf.append(formatAttribute(strings[14], Integer.valueOf(vtpInfoAddHeader)));
		bf.append(formatAttribute(strings[15], hstAddr));
		bf.append(formatFlag(hstb));
		description = bf.toString();
		scenarioRegistry = ScenarioHolder.getInstance();
  }

  public BtsScenarioTest2(BtsConnection connection, TechLogRecord scenarioReporter, String name, int addHeader, int addHardLimit, int timeoutSeconds, long varHost, long hstVer, long extraValue, int vtpInfoAddHeader, String hstAddr, Boolean hstb, BtsMessage.MessageOrigin origin) {
    this(connection, scenarioReporter, name, addHeader, addHardLimit, timeoutSeconds, varHost, hstVer, extraValue, vtpInfoAddHeader, hstAddr, hstb);
    this.origin = origin;
  }

  /**
   * Returns the attribute for a non-null flag and an empty string for null, so callers can append
   * the result unconditionally.
   */
  protected String formatFlag(Boolean hstb) {
    String nullInfo = "";
    if (hstb != null) {
      nullInfo = formatAttribute(strings[23], hstb);
    }
    return nullInfo;
  }

  /**
   * Returns the origin used for messages created from now on; a change after sending does not
   * affect messages already sent.
   */
  public com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin getOrigin() {
    return this.origin;
  }

  public void setOrigin(com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin origin) {
    this.origin = origin;
  }

  /**
   * Allows one start per instance; a second call fails with IllegalStateException after the debug
   * log line, and started is set before the task is created.
   */
  @Override
  public void start() {
    try {
    log.debug(strings[27]);
    // started is a plain field checked and set without locking, so the single-start rule holds
    // only for calls from one thread.
    if (started) {
      throw new IllegalStateException(strings[26]);
    }
    } catch (IllegalStateException e){
      throw e;
    }
    
    // Set before the task starts, so a start call that comes after this line is rejected even
    // while the first run is still going on.
    started = true;

    (new ExecuteTask(this)).start();
  }

  /**
   * Starts executing the scenario.
   */
  protected Object execute() {
  try {
    log.debug(strings[55]);
    // When CoreAsset reports ready, the scenario is not created on the connection: outcome code 85
    // is recorded and execute returns true at once, with no barrier wait.
    if (CoreAsset.isReady()) {
      log.debug(strings[54]);

      scenarioReporter.record(name, btsId, 85);
      return true;
    }
  } catch (IllegalStateException e1){
    throw e1;
  }
    
    // create scenario
    scenarioId = connection.createScenario();

    // The description built by the constructor and the current origin are sent together with the
    // name and scenarioId.
    CreateScenarioMessage3 createScenarioMessage = new CreateScenarioMessage3(scenarioId, name, description, origin);

    connection.sendToBTS(createScenarioMessage);

    // Waits for a reply on this scenario's identifier; the 200000L argument is in the unit
    // receiveFromBTS expects. Any message type other than the two checked below, null included,
    // ends in the error branch.
    BtsMessage scenarioReplyMessage = connection.receiveFromBTS(scenarioId, 200000L);
    
		// The labeled block lets the accepted path and the FailureMessage path leave without
		// reaching the error logging; whichever way the block ends, execute then returns false.
		handled: {
			try {
				if (scenarioReplyMessage instanceof ScenarioReplyMessage) {
					ScenarioReplyMessage replyMessage = (ScenarioReplyMessage) scenarioReplyMessage;
  
					// Only reply code 34 activates; any other code goes to reportFailure and
					// execute returns false without registering anything.
					if (replyMessage.getReplyCode() == 34) {
						activate();
  
						// Blocks this thread until finish, from receiveLoop or abort, reaches the
						// barrier, so execute stays running for the whole transfer.
						awaitBarrier();
						break handled;
					}

					reportFailure(replyMessage.getReplyCode());
					return false;
				}

				// A FailureMessage records outcome 68 against the name and btsId and skips the
				// error log.
				if (scenarioReplyMessage instanceof FailureMessage) {
					scenarioReporter.record(this.name, this.btsId, 68);
					break handled;
				}
			} catch (IllegalStateException localIllegalStateException) {
				throw localIllegalStateException;
			}
  
			// Reached for a null reply or any unexpected message type; unlike the other paths it
			// records through recordError with code 28.
			log.error(strings[53]);
			scenarioReporter.recordError(28);
		}
		
    return false;
  }

	/**
	 * Maps a rejected creation reply code to an outcome code: for example 58 becomes 10, 105
	 * becomes 15, and 42 becomes 6. Codes not listed, including 39, are recorded as -1.
	 */
	private void reportFailure(int resultCode) {
		switch (resultCode) {
			case 42:
				scenarioReporter.record(this.name, this.btsId, 6);
				break;
			case 58:
				scenarioReporter.record(this.name, this.btsId, 10);
				break;
			case 59:
				scenarioReporter.record(this.name, this.btsId, 11);
				break;
			case 105:
				scenarioReporter.record(this.name, this.btsId, 15);
				break;
			case 106:
				scenarioReporter.record(this.name, this.btsId, 16);
				break;
			case 107:
				scenarioReporter.record(this.name, this.btsId, 17);
				break;
			case 108:
				scenarioReporter.record(this.name, this.btsId, 18);
				break;
			case 60:
				scenarioReporter.record(this.name, this.btsId, 12);
				break;
			case 61:
				scenarioReporter.record(this.name, this.btsId, 13);
				break;
			case 62:
				scenarioReporter.record(this.name, this.btsId, 14);
				break;
			default:
				scenarioReporter.record(this.name, this.btsId, -1);
				break;
		}
	}

	/**
	 * Run only after a creation reply of 34. The order matters: the listener and registry must
	 * know the scenario before poll or sendNextChunk can find its RecordDef and before results
	 * arrive.
	 */
	protected void activate() {
		this.scenarioListener.registerScenario(this, this.scenarioId);

		scenarioReporter.record(this.name, this.btsId, 1);

		// The RecordDef carries name, scenarioId, a true flag and btsId; sendNextChunk finds it by
		// btsId and name, and finish removes it by scenarioId.
		RecordDef def = new RecordDef(this.name, this.scenarioId, true, this.btsId);

		scenarioRegistry.add(def);

		// Timer only for a positive timeout; the -1 default and 0 skip it. The delay is computed
		// in int milliseconds, so 30 seconds gives 30000, and values above 2147483 seconds do not
		// fit in an int.
		if (timeoutSeconds > 0) {
			TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * MILLIS_PER_SECOND);
		}
	}

  /**
   * Sends the data of the registered RecordDef for this btsId and name. Returns false only when
   * the second lookup finds nothing after the first found something; with no record at all it
   * sends nothing and still returns true.
   */
  @Override
  public boolean sendNextChunk() {
    // The record is looked up twice; the null check below catches the case where the registry no
    // longer has it by the second lookup.
    if (scenarioRegistry.find(btsId, name) != null) {
      RecordDef def = scenarioRegistry.find(btsId, name);
      try {
      if (def == null) {
        return false;
      }
      } catch (IllegalStateException e){
        throw e;
      }
      

      // Each call sends whatever getData returns now, so repeated polls send the current data of
      // the same record each time.
      ScenarioDataMessage message = new ScenarioDataMessage(def.getData(), name, origin);

      try {
        connection.sendToBTS(message);

        // Set after a successful send, so receiveLoop accepts result codes only once data has gone
        // out.
        awaitingAck = true;

        // Starts the reply worker on the first successful send only; the flag is a plain field, so
        // two threads calling at once could both see it false.
        if (!workerScheduled) {
          startWorker();
          workerScheduled = true;
        }
      } catch (IllegalStateException e) {
        throw e;
      }
    }
    return true;
  }

  /**
   * Starts a worker thread which handles replies from the BTS.
   */
  private void startWorker() {
    (new ReceiveLoopTask(this)).start();
  }

  /**
   * Scenario execution loops here while data is being transferred.
   */
  protected void receiveLoop() {
    // The loop exits only through its two break paths, completion codes 34 or 39 and a null
    // message, or through an exception thrown by a callee.
    do {
      // Each wait uses the same 200000L limit as the creation reply; a null result is handled
      // below as the end of the transfer.
      BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L); 
      try {
      // A result code is accepted only while awaitingAck is set; one arriving after a
      // FailureMessage cleared the flag falls through to the second check and is ignored.
      if (message instanceof ResultCodeMessage && awaitingAck) {
        ResultCodeMessage resultCodeMessage = (ResultCodeMessage) message;

        int resultCode = resultCodeMessage.getResultCode();
        scenarioListener.onResult(scenarioId, resultCode);

        reportResult(resultCode);
        // 34 and 39 end the scenario; every other code has been reported and the loop waits for
        // more.
        if (resultCode == 34 || resultCode == 39) {
          finish();

          break;
        }
        // Skips the failure and null checks, which cannot match a ResultCodeMessage anyway.
        continue;
      }
      } catch (IllegalStateException e){
        throw e;
      }

      try {
					// A failure while waiting records outcome 68 and clears awaitingAck, so later
					// result codes are ignored until sendNextChunk sends again.
					if (message instanceof FailureMessage && awaitingAck) {
						scenarioReporter.record(this.btsId, 68);
    					awaitingAck = false;
					} else if (message == null) {
						scenarioReporter.record(this.btsId, 1);
						finish();
						break;
					}
      } catch (IllegalStateException e) {
        throw e;
      }
    } while (true);
  }

  /**
   * Maps a transfer result code to an outcome code: 34 becomes 1 and 39 becomes 2, while codes
   * such as 58 or 105 become 10 or 15. Unlisted codes, including 42 and 60 to 62, are recorded as
   * -1.
   */
  private void reportResult(int resultCode) {
		switch (resultCode) {
			case 34:
				scenarioReporter.record(this.btsId, 1);
				break;
			case 39:
				scenarioReporter.record(this.btsId, 2);
				break;
			case 58:
				scenarioReporter.record(this.btsId, 10);
				break;
			case 59:
				scenarioReporter.record(this.btsId, 11);
				break;
			case 105:
				scenarioReporter.record(this.btsId, 15);
				break;
			case 106:
				scenarioReporter.record(this.btsId, 16);
				break;
			case 107:
				scenarioReporter.record(this.btsId, 17);
				break;
			case 108:
				scenarioReporter.record(this.btsId, 18);
				break;
			default:
				scenarioReporter.record(this.btsId, -1);
				break;
		}
	}

  /**
   * Teardown shared by receiveLoop and abort: removes the registry entry, deletes the scenario on
   * the connection, unregisters this handler and then releases the execute thread at the barrier.
   */
  private void finish() {
    // Removing the record first makes later sendNextChunk lookups find nothing, so a poll during
    // teardown sends no data.
    scenarioRegistry.remove(scenarioId);
    connection.deleteScenario(scenarioId);

    connection.removeConnectionInfoListener(this);

    // Must come last so execute resumes only after cleanup; with two parties, finish also blocks
    // until execute reaches its own await.
    awaitBarrier();
  }

  /**
   * Turns both checked barrier failures into IllegalThreadStateException, so callers such as
   * execute and finish need no checked exception handling and the original exception is not kept.
   */
  private void awaitBarrier() {
    try {
      barrier.await();
    } catch (InterruptedException e) {
      throw new IllegalThreadStateException();
    } catch (BrokenBarrierException e) {
      throw new IllegalThreadStateException();
    }
  }

  /**
   * Timeout in seconds after which the timeout listener is scheduled; not scheduled when not positive.
   */
  private int timeoutSeconds = -1; 

  /**
   * Created in initialize around this scenario and scheduled by activate only when timeoutSeconds
   * is positive.
   */
  ActionListener timeoutListener = null;

  /**
   * Set by start and never cleared, so an instance can be started only once.
   */
  boolean started = false;

  /**
   * Records outcome 1 and runs the same teardown as a normal end; like finish it blocks until the
   * execute thread reaches the barrier.
   */
  public void abort() {
    scenarioReporter.record(this.btsId, 1);
    finish();
  }

  /**
   * Drives the transfer by sending one chunk per call; the boolean result of sendNextChunk is
   * dropped.
   */
  @Override
  public void poll() {
    sendNextChunk();
  }
}
