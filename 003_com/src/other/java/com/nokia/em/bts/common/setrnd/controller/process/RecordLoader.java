/*
 * Reads a text file on its own thread, turns each non-blank line into a ValueRecord and hands the
 * result to a RecordSink. load stores the file and starts the thread; run reads all lines, parses
 * them, and calls onRecords with a non-empty list and then onLoadComplete depending on a shared
 * flag. A single unparsable line or a stop request empties the whole result. Each line holds a
 * channel and a signature; the channel is read as hex if it starts with a stored prefix, otherwise
 * as a decimal int. Error texts and the prefix come from a table built when the class loads.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateStatus;
import com.nokia.em.bts.common.setrnd.exception.RecordFormatException;
import com.nokia.em.bts.common.setrnd.model.ValueRecord;
import com.nokia.em.bts.common.setrnd.model.HexValueRecord;
import com.nokia.em.bts.common.setrnd.utils.ValueParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class RecordLoader extends Thread
{
  private RecordSink listener;
  private File file;
  /**
   * Set by stop from another thread and checked before each parsed line and again before
   * callbacks.
   */
  private boolean stopped;

  public RecordLoader(RecordSink listener)
  {
    this.listener = listener;
  }

  public void load(File file) {
    // The file must be stored before start, since run reads it; a second call fails because a
    // Thread can only be started once.
    this.file = file;
    start();
  }

  @Override
  public void run()
  {
    // The shared flag is read once here; the same value decides below whether onLoadComplete
    // follows onRecords.
    boolean bool = FrequencyEntry.flag;
    List records = loadRecords(this.file);
    try
    {
      // A stopped loader makes no callbacks at all.
      if (!this.stopped) {
        if (!records.isEmpty())
          this.listener.onRecords(records);
        // onLoadComplete always follows an empty result; after a non-empty one it is called only
        // if the flag was set.
        if (records.isEmpty() || bool)
          this.listener.onLoadComplete();
      }
    }
    catch (RecordFormatException bexception) {
      throw bexception;
    }
    int i = ScfUpdateStatus.counter;
    // While ScfUpdateStatus.counter is non-zero the shared flag is inverted after each run, so
    // consecutive loads alternate between the two behaviours.
    if (i != 0) FrequencyEntry.flag = !bool;
  }

  private List<ValueRecord> loadRecords(File file) {
    return parseLines(readLines(file));
  }

  private List<ValueRecord> parseLines(List<String> lines)
  {
    // When this flag is set the loop stops after the first line.
    boolean bool = FrequencyEntry.flag;
    List records = new ArrayList();
    for (String line : lines)
    {
      try {
        if (this.stopped) {
          // A stop request discards records already parsed, so run sees an empty list.
          return new ArrayList();
        }
      }
      catch (Exception exception) {
        throw exception;
      }
      if (!isComment(line)) {
        try {
          records.add(parseRecord(line));
        }
        catch (Exception exception) {
          // Any parse failure, including a RecordFormatException, discards every record: three
          // good lines and one bad line yield an empty list, not three records.
          return new ArrayList();
        }
      }

      if (bool) break;
    }
    return records;
  }

  private List<String> readLines(File file) {
    List lines = new ArrayList();
    BufferedReader reader = null;
    boolean bool = FrequencyEntry.flag;
    try {
      reader = new BufferedReader(new FileReader(file));

      String line;
      do {
        // readLine returning null marks end of file; with the flag set only the first line is
        // read.
        if ((line = reader.readLine()) == null) {
          break;
        }
        lines.add(line);
      } while (!bool);
    } catch (Exception e) { e.printStackTrace(); } finally {
      // Runs on success and failure alike; reader is null when opening the file failed.
      closeQuietly(reader);
    }
    return lines;
  }

  private void closeQuietly(BufferedReader reader)
  {
    try {
      if (reader != null)
        reader.close();
    }
    catch (RecordFormatException localb1) {
      throw localb1;
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  private boolean isComment(String line)
  {
    line = line.trim();
    try {
      return ((line.length() < 1) || (line.startsWith("")));
    }
    catch (RecordFormatException localb) {
      throw localb;
    }
  }

  public void stop() {
    // Takes effect only at the next check, so a line being parsed is finished first.
    this.stopped = true;
  }

  private ValueRecord parseRecord(String line) throws IllegalArgumentException
  {
    String[] parts = (line + " ").split("");
    try
    {
      // Anything other than exactly two parts is rejected with messages[1].
      if (parts.length != 2) {
        throw new RecordFormatException(messages[1]);
      }
    }
    catch (IllegalArgumentException localIllegalArgumentException1)
    {
      throw localIllegalArgumentException1;
    }

    String channel = parts[0].trim();
    String signature = parts[1].trim();

    try {
      // An empty channel is rejected with messages[0] and an empty signature with messages[2].
      if (channel.length() == 0)
        throw new RecordFormatException(messages[0]);
    }
    catch (IllegalArgumentException localIllegalArgumentException2) {
      throw localIllegalArgumentException2;
    }
    try {
      if (signature.length() == 0) {
        throw new RecordFormatException(messages[2]);
      }
    }
    catch (IllegalArgumentException localIllegalArgumentException3) {
      throw localIllegalArgumentException3;
    }

    return parseEntry(channel, signature);
  }

  private ValueRecord parseEntry(String channel, String signature)
  {
    // The signature is parsed before the channel is examined, so a bad signature fails first.
    long arfcn = ValueParser.parseLong(signature);
    try {
      // The channel is lower-cased before comparison, so the prefix in messages[3] matches in
      // either case.
      if (channel.toLowerCase().startsWith(messages[3])) {
        return parseHexRecord(channel, arfcn);
      }
      return parseDecimalRecord(channel, arfcn);
    }
    catch (RecordFormatException localb) {
      throw localb;
    }
  }

  private ValueRecord parseDecimalRecord(String channel, long arfcn) {
    try {
      int value = Integer.parseInt(channel);
      // For channel "42" the result is ValueRecord(0, 42, arfcn); a non-numeric channel fails with
      // messages[5].
      return new ValueRecord(0, value, arfcn);
    } catch (NumberFormatException ex) {
      throw new RecordFormatException(messages[5]);
    }
  }

  private ValueRecord parseHexRecord(String channel, long arfcn) {
    // The first two characters are dropped as the prefix before parsing the rest as hex.
    channel = channel.substring(2);
    try {
      BigInteger hex = new BigInteger(channel, 16);
      // The hex value is split at 16 bits: "30005" is 196613, giving hi 3 and lo 5. intValue keeps
      // only the low 32 bits of larger values.
      int hi = hex.intValue() / 65536;
      int lo = hex.intValue() % 65536;
      return new HexValueRecord(hi, lo, arfcn);
    }
    catch (NumberFormatException ex) {
      throw new RecordFormatException(messages[4]);
    }
  }

  /**
   * Six strings from the static block: indices 0, 1, 2, 4 and 5 are exception texts and index 3 is
   * the hex prefix.
   */
  private static final String[] messages;

  // Decodes the message table once, when the class is loaded.
  static
  {
    // Each pass of the outer loop transforms one stored string and writes it to the next slot: the
    // first pass (step -1) fills slot 0, steps 0 to 4 fill slots 1 to 5, and step 4 publishes the
    // table.
    String[] table = new String[6];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int step = -1;
    decode: while (true) {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      if (length <= 1) {
        mode = 0;
      } else {
        mode = 1;
      }
      while (true) {
        if (mode == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int key;
            // Each character is XORed with a key picked by its position modulo 5, so the keys
            // repeat every five characters.
            switch (pos % 5) {
              case 0:
                key = 101;
                break;
              case 1:
                key = 62;
                break;
              case 2:
                key = 123;
                break;
              case 3:
                key = 126;
                break;
              default:
                key = 73;
                break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if (limit != 0) {
              break;
            }
            work = buffer;
            at = limit;
          }
          mode = 1;
          continue;
        }
        // When pos reaches the end the string is complete and interned; otherwise mode returns to
        // 0 to transform the next character.
        if (limit <= pos) {
          String value = new String(buffer).intern();
          switch (current) {
            case 0:
              target[index] = value;
              target = table;
              index = 2;
              encoded = "";
              step = 1;
              continue decode;
            case 1:
              target[index] = value;
              target = table;
              index = 3;
              encoded = "";
              step = 2;
              continue decode;
            case 2:
              target[index] = value;
              target = table;
              index = 4;
              encoded = "";
              step = 3;
              continue decode;
            case 3:
              target[index] = value;
              target = table;
              index = 5;
              encoded = "";
              step = 4;
              continue decode;
            case 4:
              target[index] = value;
              messages = table;
              break decode;
            default:
              target[index] = value;
              target = table;
              index = 1;
              encoded = "";
              step = 0;
              continue decode;
          }
        }
        mode = 0;
      }
    }
  }
}
