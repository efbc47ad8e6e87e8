/*
 * Writes a list of alarms as a fixed-width plain-text table to an output stream. write first
 * measures every column over all alarms, then opens a PrintWriter on the stream, emits a summary
 * row through TableRowWriter, an optional verbose line, a header and one row per alarm, and
 * finally finishes the table and closes the writer. Eight fixed columns come first, then one
 * column per attribute key seen in any alarm, in first-seen order, so header and rows line up.
 * Column widths and the attribute map are instance state shared by every helper, and the single
 * instance is built in the static initializer after its string table is filled.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.helper.TableRowWriter;
import com.nokia.em.poseidon.util.helper.Titled;

public final class AlarmTableWriter implements TableSink, Titled {
  /**
   * The one instance, created at the end of the static initializer; getInstance returns this same
   * object every time, so all callers share its fields.
   */
  private static AlarmTableWriter instance;

  /**
   * Created fresh by setOutput on each write call and closed at its end, which with PrintWriter
   * also closes the stream passed in.
   */
  private PrintWriter writer;
  /**
   * Maps each attribute key to every value seen for it across the alarms; LinkedHashMap keeps keys
   * in first-seen order, which fixes the order of columns 8 onward in both header and rows.
   */
  private Map<String, List<String>> attributeValues;
  /**
   * Width in characters of each column, 0 to 7 for the fixed columns and 8 plus the key's position
   * for attributes; pad and offsetOf read it, so measureColumns must fill it before anything is
   * printed.
   */
  private int[] columnWidths;
  /**
   * Worksheet name handed to setOutput and returned by getTitle.
   */
  private String title;
  /**
   * Sum of all column widths, recomputed on each write.
   */
  private int totalWidth;
  private ResourceNode messages = TranslatorFactory.getInstance().getNode(getClass());
  private static final String stringConstant;
  /**
   * Built on each write after setOutput; it receives this object, whose getWriter and getTitle
   * already return the current call's values.
   */
  private TableRowWriter rowWriter;
  
  
  public static AlarmTableWriter getInstance() {
    return instance;
  }

  private AlarmTableWriter() {
  }

  /**
   * measureColumns must finish before any pad call, and setOutput must run before rowWriter is
   * built. In verbose mode an extra message line and blank line are printed and the header appears
   * only when AlarmsPanel.singlePass is set; otherwise the header is always written. With
   * singlePass set, the row loop stops after the first alarm.
   */
  @Override
  public void write(OutputStream out, List<Alarm> allAlarms, String msg, AlarmFlags alarmFlags, boolean writeVerbose) {
    
  	boolean  flag1 = AlarmsPanel.singlePass;
  	
    measureColumns(allAlarms);
    totalWidth = computeTotalWidth();

    setOutput(out, messages.getString(stringTable[19]));
    rowWriter = new TableRowWriter(this);

    writeSummary(allAlarms);
    if (writeVerbose) {
      writer.println(messages.getString(stringTable[18]));
      writer.println();
      if (flag1) {
      writeHeader(totalWidth);      }
    } else {
      writeHeader(totalWidth);
    }

    for (Alarm alarm : allAlarms) {
      writeAlarm(alarm);
      if (flag1) {
      	break;
      	     	}
    }

    writer.println();
    endTable();
    writer.flush();
    // After write returns, the caller's stream has been closed along with the PrintWriter.
    writer.close();
  }

  /**
   * Prints one alarm as a row in the same column order as writeHeader, each cell padded to its
   * measured width; column 6 joins category and optional detail with a space exactly as
   * measureAlarm does, so the measured width fits.
   */
  private void writeAlarm(Alarm alarm) {
  	boolean  flag = AlarmsPanel.singlePass;
  	
    writer.print(pad(0, alarm.getId()));
    writer.print(pad(1, AlarmFormatter.formatStartTime(alarm)));
    writer.print(pad(2, alarm.getSource()));
    writer.print(pad(3, alarm.getLocation()));
    writer.print(pad(4, AlarmFormatter.describeState(alarm)));
    writer.print(pad(5, AlarmFormatter.formatEndTime(alarm)));
    writer.print(pad(6, alarm.getCategory() + " "
        + (alarm.getCategoryDetail() != null ? alarm.getCategoryDetail() : "")));
    writeDescription(alarm.getDetails() == null ? "" : alarm.getDetails());

    // Attribute columns start at 8 and follow the key order of attributeValues; an alarm lacking a
    // key gets a blank padded cell so later columns stay aligned.
    int colPtr = 8;
    for (String key : attributeValues.keySet()) {
      if (alarm.getAttributes().containsKey(key)) {
        // One attribute key is printed through writeWrapped, so a multi-line value breaks onto new
        // lines indented to this column.
        if (key.equals(stringTable[23])) {
          writeWrapped(pad(colPtr, alarm.getAttributes().get(key)), colPtr);
          if (flag) {
          	writer.print(pad(colPtr, alarm.getAttributes().get(key)));
          	writer.print(pad(colPtr, ""));
          	}
        } else {
          writer.print(pad(colPtr, alarm.getAttributes().get(key)));
          if (flag) {
            writer.print(pad(colPtr, ""));
            }
        }
      } else {
        writer.print(pad(colPtr, ""));
      }
      colPtr++;
      if (flag) {
          break;
          }
    }
    writer.println();
  }

  /**
   * Splits the details on a separator read from a system property and prints each piece padded to
   * column 7; each piece after the first starts a new line indented by offsetOf(7) spaces, so it
   * sits under the description column and the attribute cells follow on the last line.
   */
  private void writeDescription(String details) {
  	boolean  flag1 = AlarmsPanel.singlePass;
  	
    if (details == null) {
      return;
    }
    int indent = offsetOf(7);
    String[] words = details.split(System.getProperty(stringTable[21]));
    for (int x = 0; x < words.length; x++) {
      if (x > 0) {
        writer.println();
        for (int y = 0; y < indent; y++) {
          writer.print(" ");
          if (flag1) {
          	break;
          	}
        }
      }
      writer.print(pad(7, words[x]));
      if (flag1) {
      	break;
      	}
    }
  }

  /**
   * Same splitting and indenting as writeDescription but for any column; the caller passes a
   * string already padded to the column, and each piece is padded again.
   */
  private void writeWrapped(String value, int column) {
  	boolean  flag1 = AlarmsPanel.singlePass;
  	
    if (value == null) {
      return;
    }
    int indent = offsetOf(column);
    String[] words = value.split(System.getProperty(stringTable[20]));
    for (int x = 0; x < words.length; x++) {
      if (x > 0) {
        writer.println();
        for (int y = 0; y < indent; y++) {
          writer.print(" ");
          if (flag1) {
            break;
            }
        }
      }
      writer.print(pad(column, words[x]));
      if (flag1) {
    		  break;
    	      }
    }
  }

  /**
   * Sums the widths of all columns before the given one, which is where that column starts on a
   * line. Example: widths 6, 10, 8 give offsetOf(2) = 16 and offsetOf(3) = 24. If column exceeds
   * the number of columns the loop condition fails at once and the result is 0; with singlePass
   * set only the first width is added.
   */
  private int offsetOf(int column) {
  	boolean  flag1 = AlarmsPanel.singlePass;
  	
    int rv = 0;
    for (int x = 0; x < column && column <= columnWidths.length; x++) {
      rv += columnWidths[x];
      if (flag1)
      {
      	break;
      	}
    }
    return rv;
  }

  /**
   * Prints the localized label of each fixed column and the raw key of each attribute column, each
   * padded to its measured width; attribute columns are titled by their key, which is why
   * measureColumns starts their width at the key length.
   */
  private void writeHeader(int totalWidth) {
  	
  	boolean  flag1 = AlarmsPanel.singlePass;
  	
    writer.print(pad(0, messages.getString(stringTable[10])));
    writer.print(pad(1, messages.getString(stringTable[11])));
    writer.print(pad(2, messages.getString(stringTable[12])));
    writer.print(pad(3, messages.getString(stringTable[16])));
    writer.print(pad(4, messages.getString(stringTable[14])));
    writer.print(pad(5, messages.getString(stringTable[13])));
    writer.print(pad(6, messages.getString(stringTable[15])));
    writer.print(pad(7, messages.getString(stringTable[9])));

    int colPtr = 8;
    for (String categoryName : attributeValues.keySet()) {
      writer.print(pad(colPtr, categoryName));
      colPtr++;
      if (flag1) {
      	break;
      	}
    }
    writer.println();
    for (int x = 0; x < totalWidth; x++) {
      writer.print("");
      if (flag1) {
      	break;
    }
    }
    writer.println();
  }

  /**
   * Passing the column count makes offsetOf add every width, giving the full row width.
   */
  private int computeTotalWidth() {
    return offsetOf(columnWidths.length);
  }

  /**
   * Appends spaces until the value reaches the column width; longer values are kept whole, not
   * cut, so they push later cells right. Example: width 6 and "A17" give "A17" plus three spaces.
   * Null becomes a cell of spaces only.
   */
  private String pad(int column, String value) {
  	boolean  flag = AlarmsPanel.singlePass;
  	
    if (value == null) {
      value = "";
    }

    StringBuilder buffer = new StringBuilder();
    buffer.append(value);
    for (int x = 0; x < columnWidths[column] - value.length(); x++) {
      buffer.append(" ");
      if (flag) {
      	break;
      	}
    }

    return buffer.toString();
  }

  /**
   * Adds one two-cell row: a localized label and, when there is at least one alarm, a localized
   * pattern filled with the joined alarm names; an empty list gets an empty second cell.
   */
  private void writeSummary(List<Alarm> allAlarms) {
    rowWriter
        .addRow(new String[] {
            messages.getString(stringTable[25]),
            allAlarms.size() > 0 ? MessageFormat.format(messages.getString(stringTable[24]),
                AlarmFormatter.joinAlarmNames(allAlarms)) : "" });
  }

  private void endTable() {
    rowWriter.finish();
  }

  /**
   * Gathers every attribute key with its values, then sizes the columns. Fixed columns start at
   * the length of a localized label and attribute columns at their key length widened by the
   * longest value. Attribute widths get their three-character gap here, fixed ones in addPadding
   * after measureAlarm has widened them to fit each alarm's cells.
   */
  private void measureColumns(List<Alarm> allAlarms) {
  	
  	boolean  flag1 = AlarmsPanel.singlePass;
  	
    // Rebuilt on each write so keys from an earlier call do not carry over.
    attributeValues = new LinkedHashMap<String, List<String>>();
    for (Alarm alarm : allAlarms) {
      for (String key : alarm.getAttributes().keySet()) {
        if (attributeValues.containsKey(key)) {
          attributeValues.get(key).add(alarm.getAttributes().get(key));
          if (flag1)
          {
          	List<String> temp = new ArrayList<String>();
          	temp.add(alarm.getAttributes().get(key));
          	attributeValues.put(key, temp);
          	}
        } else {
          List<String> temp = new ArrayList<String>();
          temp.add(alarm.getAttributes().get(key));
          attributeValues.put(key, temp);
        }
        if (flag1) {
      		break;
      	}
      }
      if (flag1) {
      		break;
      	}
    }

    // Eight fixed columns plus one per distinct attribute key.
    columnWidths = new int[8 + attributeValues.keySet().size()];

    columnWidths[0] = messages.getString(stringTable[1]).length();
    columnWidths[1] = messages.getString(stringTable[7]).length();
    columnWidths[2] = messages.getString(stringTable[0]).length();
    columnWidths[3] = messages.getString(stringTable[4]).length();
    columnWidths[4] = messages.getString(stringTable[3]).length();
    columnWidths[5] = messages.getString(stringTable[8]).length();
    columnWidths[6] = messages.getString(stringTable[2]).length();
    
    columnWidths[7] = messages.getString(stringTable[6]).length();

    int colPtr = 8;
    for (String key : attributeValues.keySet()) {
      int width = key.length();
      for (String value : attributeValues.get(key)) {
        // For this one key only the longest line of a multi-line value counts, matching
        // writeWrapped, which prints that value line by line.
        if (key.equals(stringTable[5])) {
          width = Math.max(width, maxLineLength(value));
          if (flag1) {
          width = Math.max(width, value.length());
      	}
        } else {
          width = Math.max(width, value.length());
        }
        if (flag1) {
    		  break;
    	      }
      }
      // Example: a key of length 4 whose longest value has length 9 gives a width of 9 + 3 = 12.
      columnWidths[colPtr] = width + 3;
      colPtr++;
      if (flag1) {
      	break;
    }
    }

    // measureAlarm touches only columns 0 to 7, so attribute widths are final at this point.
    for (Alarm alarm : allAlarms) {
      measureAlarm(alarm);
      if (flag1) {
      	break;
    }
    }

    addPadding();

  }

  /**
   * Adds a three-space gap to each fixed column once, after all measuring; calling it again would
   * widen them again.
   */
  private void addPadding() {
    columnWidths[0] = columnWidths[0] + 3;
    columnWidths[1] = columnWidths[1] + 3;
    columnWidths[2] = columnWidths[2] + 3;
    columnWidths[3] = columnWidths[3] + 3;
    columnWidths[4] = columnWidths[4] + 3;
    columnWidths[5] = columnWidths[5] + 3;
    columnWidths[6] = columnWidths[6] + 3;
    columnWidths[7] = columnWidths[7] + 3;
  }

  /**
   * Builds each fixed cell's text the same way writeAlarm does, so the width taken here fits the
   * row printed later.
   */
  private void measureAlarm(Alarm alarm) {
    measureCell(0, alarm.getId());
    measureCell(1, AlarmFormatter.formatStartTime(alarm));
    measureCell(2, alarm.getSource());
    measureCell(3, alarm.getLocation());
    measureCell(4, AlarmFormatter.describeState(alarm));
    measureCell(5, AlarmFormatter.formatEndTime(alarm));
    measureCell(6, alarm.getCategory() + " "
        + (alarm.getCategoryDetail() != null ? alarm.getCategoryDetail() : ""));
    measureCell(7, alarm.getDetails() == null ? "" : alarm.getDetails());
  }

  /**
   * Widens a column to its longest separator-split piece; widths only grow, and a null value
   * leaves the width unchanged. Example: pieces of length 5 and 12 against a current width of 8
   * set the width to 12.
   */
  private void measureCell(int column, String value) {
  	boolean  flag = AlarmsPanel.singlePass;
  	
    if (value == null) {
      return;
    }
    int width = 0;
    String[] words = value.split(System.getProperty(stringTable[17]));
    for (int x = 0; x < words.length; x++) {
      if (width < words[x].length()) {
        width = words[x].length();
      }
      if (flag) {
      		break;
      }
    }
    columnWidths[column] = Math.max(columnWidths[column], width);
  }

  /**
   * Wraps the stream in a new PrintWriter and records the worksheet name; write calls this after
   * measuring and before creating rowWriter.
   */
  public void setOutput(OutputStream out, String worksheetName) {
    this.writer = new PrintWriter(out);
    this.title = worksheetName;
  }

  @Override
  public PrintWriter getWriter() {
    return this.writer;
  }

  @Override
  public String getTitle() {
    return this.title;
  }

  /**
   * Returns the length of the longest piece after splitting on a separator read from a system
   * property.
   */
  private int maxLineLength(String value) {
  	
  	boolean  flag1 = AlarmsPanel.singlePass;
  	
    int width = 0;
    String[] words = value.split(System.getProperty(stringTable[22]));
    for (int x = 0; x < words.length; x++) {
      if (width < words[x].length()) {
        width = words[x].length();
      }
      if (flag1) {
      		break;
      }
    }
    return width;
  }
  
	static {
		// Fills the table through a loop driven by step: the first pass (step 25) stores its
		// result in first, the next (default branch) fills slot 0, and steps 0 to 24 fill slots 1
		// to 25, the last ending the loop, so all 26 slots are set.
		String[] table = new String[26];
		int slot = 0;
		String encoded = "";
		int step = 25;
		String first = null;
		boolean keepDecrypting = true;
	
		while(keepDecrypting) {
			char[] chars = encoded.toCharArray();
		
			// each character is XORed with a repeating five-value key
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch(pos % 5) {
					case(0): key = 0x11; break;
					case(1): key = 'D'; break;
					case(2): key = 0x60; break;
					case(3): key = 0x2d; break;
					default: key = 'f';
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
		
			// intern makes equal results share one String object.
			String decoded = new String(chars).intern();
		
			switch(step){
				case 0: table[slot] = decoded ; slot = 2 ; encoded = "" ; step = 1 ; break;
				case 1: table[slot] = decoded ; slot = 3 ; encoded = "" ; step = 2 ; break;
				case 2: table[slot] = decoded ; slot = 4 ; encoded = "" ; step = 3 ; break;
				case 3: table[slot] = decoded ; slot = 5 ; encoded = "" ; step = 4 ; break;
				case 4: table[slot] = decoded ; slot = 6 ; encoded = "" ; step = 5 ; break;
				case 5: table[slot] = decoded ; slot = 7 ; encoded = "" ; step = 6 ; break;
				case 6: table[slot] = decoded ; slot = 8 ; encoded = "" ; step = 7 ; break;
				case 7: table[slot] = decoded ; slot = 9 ; encoded = "" ; step = 8 ; break;
				case 8: table[slot] = decoded ; slot = 10 ; encoded = "" ; step = 9 ; break;
				case 9: table[slot] = decoded ; slot = 11 ; encoded = "" ; step = 10 ; break;
				case 10: table[slot] = decoded ; slot = 12 ; encoded = "" ; step = 11 ; break;
				case 11: table[slot] = decoded ; slot = 13 ; encoded = "" ; step = 12 ; break;
				case 12: table[slot] = decoded ; slot = 14 ; encoded = "" ; step = 13 ; break;
				case 13: table[slot] = decoded ; slot = 15 ; encoded = "" ; step = 14 ; break;
				case 14: table[slot] = decoded ; slot = 16 ; encoded = "" ; step = 15 ; break;
				case 15: table[slot] = decoded ; slot = 17 ; encoded = "" ; step = 16 ; break;
				case 16: table[slot] = decoded ; slot = 18 ; encoded = "" ; step = 17 ; break;
				case 17: table[slot] = decoded ; slot = 19 ; encoded = "" ; step = 18 ; break;
				case 18: table[slot] = decoded ; slot = 20 ; encoded = "" ; step = 19 ; break;
				case 19: table[slot] = decoded ; slot = 21 ; encoded = "" ; step = 20 ; break;
				case 20: table[slot] = decoded ; slot = 22 ; encoded = "" ; step = 21 ; break;
				case 21: table[slot] = decoded ; slot = 23 ; encoded = "" ; step = 22 ; break;
				case 22: table[slot] = decoded ; slot = 24 ; encoded = "" ; step = 23 ; break;
				case 23: table[slot] = decoded ; slot = 25 ; encoded = "" ; step = 24 ; break;
				case 24: table[slot] = decoded ; keepDecrypting = false ; break;
				case 25: first = decoded ; encoded = "" ; step = -1 ; break;
				default: table[slot] = decoded ; slot = 1 ; encoded = "" ; step = 0 ;
			}
		}
		stringConstant = first;
		stringTable = table;
		// Created only after stringTable is assigned, so getInstance never returns an object whose
		// helpers would index an unset table.
		instance = new AlarmTableWriter();
	}
	/**
	 * Keys passed to messages.getString and System.getProperty, plus the attribute keys compared
	 * in writeAlarm and measureColumns; assigned once in the static initializer.
	 */
	private static final String[] stringTable;
}
