/*
 * Provides a reset tool that takes its name, description, status label and summary from a static
 * string table. Each createTool call returns a new ResetUnitSingle set to the RESET operation.
 * Every OperationResult passed to addResult is stored, and buildReport renders the stored results
 * as a text table. The results list is the state shared by addResult, getSummary and buildReport,
 * and rows appear in the order results were added. The static block fills the table once at class
 * load, before any getter or report code can index into it.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.TableBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResetUnitImpl extends ToolImpl {

	/**
	 * Results in arrival order. The shown code only appends to this list and never clears it, so
	 * entries build up for the life of the instance.
	 */
	private List<OperationResult> results = new ArrayList<>();

	public ResetUnitImpl(String appName) {
		super(appName);
	}

	@Override
	public String getStatusLabel() {
		return strings[6];
	}

	/**
	 * Twelve entries, indexes 0 to 11, set by the static initializer below. Getters and report
	 * rows refer to entries only by index, so reordering the table changes every label and cell.
	 */
	private static final String[] strings;
	
	@Override
	public String getDescription() {
		return strings[11];
	}
		
	@Override
	public String getName() {
		return strings[0];
	}

	@Override
	public String getSummary() {
		// Only the first stored result decides the summary. With results [ok, failed] it returns
		// the success text at index 5, and an empty list gives index 10.
		if (results.size() > 0) {
			return results.get(0).isSuccessful() == true ?
					strings[5] : strings[4];
		} else {
    		return strings[10];
    	}
	}
	
	@Override
	protected ToolBase createTool() {
		// Each call builds a separate instance fixed to RESET, so tools created by different calls
		// share no state through this method.
		ToolBase tool = new ResetUnitSingle(
				ResetUnitSingle.Operation.RESET);
		return(tool);
	}
	
	@Override
	protected void addResult(OperationResult result) {
		// Nothing is filtered or deduplicated, so the same result passed twice gets two report
		// rows.
		results.add(result);
	}
	
	@Override
	public String buildReport() {
		// Header rows come first, then one row per stored result; the table's toString gives the
		// final text.
		TableBuilder tb = new TableBuilder();
		
		writeHeader(tb);
		writeResults(tb);
		
		return tb.toString();
	}

	private void writeHeader(TableBuilder tb) {
		// Three single-cell header rows, in table order 3, 2, 1.
		tb.addRow(new String[] {strings[3]});
		tb.addRow(new String[] {strings[2]});
		tb.addRow(new String[] {strings[1]});
	}
	
	private void writeResults(TableBuilder tb) {
		Iterator<OperationResult> iterator = results.iterator();
		// with the control flag set, the first entry is written without checking for it
		if (OperationResult.controlFlag) {
			writeResult(tb, iterator.next());
		}
		// With the flag clear, every result is visited from the first one. With it set, the loop
		// carries on after the entry already written.
		while (iterator.hasNext()) {
			writeResult(tb, iterator.next());
		}
	}

	private void writeResult(TableBuilder tb, OperationResult result) {
		// Read once so that every branch of this row sees the same flag value.
		boolean flag = OperationResult.controlFlag;
		List<String> fields;

		fields = new ArrayList<String>();
		// Every row starts with the unit name; the cells after it depend on how far the operation
		// got.
		fields.add(result.getUnitName());
		
		// A completed operation adds its status text and outcome, and with the flag clear the row
		// ends here: completed and successful gives [name, status, text 5].
		if (result.isCompleted()) {
			addResultFields(fields, result);
			if (!flag) {
				tb.addRowValues(fields);
				return;
			}
		}
		
		// An unsupported operation adds text 7. With the flag clear, an incomplete unsupported
		// result gives the row [name, text 7].
		if (result.isSupported() == false) {
			fields.add(strings[7]);
			if (!flag) {
				tb.addRowValues(fields);
				return;
			}
		}
		
		// Remaining case: not started adds text 9, started adds text 8. With the flag set, a
		// started row also gets text 9, so a completed, unsupported, started result becomes [name,
		// status, outcome, text 7, text 8, text 9].
		if (result.isStarted() == false) {
			fields.add(strings[9]);
		} else {
			fields.add(strings[8]);
			if (flag)
				fields.add(strings[9]);
		}

		tb.addRowValues(fields);
	}
	
	private void addResultFields(List<String> fields, OperationResult result) {
		// Two cells: the result's own status text, then success (index 5) or failure (index 4).
		// getSummary uses the same pair.
		fields.add(result.getStatusText());
		fields.add(result.isSuccessful() == true ?
				strings[5] : strings[4]);
	}

    // decodes the encoded string table
    static {
        // The table is filled locally and only assigned to strings after its last entry is stored.
        String[] decoded = new String[12];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // State -1 selects the default branch first, which stores index 0 and moves on to index 1.
        // Each later state stores one entry and moves the index up by one.
        int state = -1;
        decode: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] data = chars;
            int checkEnd;
            // Inputs of length 0 or 1 start in the transform step; longer inputs go first to the
            // end check.
            if (length <= 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    char[] buffer = data;
                    int bufferPos = pos;
                    while (true) {
                        char ch = buffer[bufferPos];
                        int key;
                        // The key cycles through five values by position, so character i is XORed
                        // with the key for i mod 5. Running the same step twice gives back the
                        // input.
                        switch (pos % 5) {
                            case 0:
                                key = 49;
                                break;
                            case 1:
                                key = 74;
                                break;
                            case 2:
                                key = 107;
                                break;
                            case 3:
                                key = 106;
                                break;
                            default:
                                key = 3;
                                break;
                        }
                        buffer[bufferPos] = (char) (ch ^ key);
                        pos++;
                        // With a non-empty array, one character is transformed per pass before
                        // control returns to the end check.
                        if (limit != 0) {
                            break;
                        }
                        buffer = data;
                        bufferPos = limit;
                    }
                    checkEnd = 1;
                    continue;
                }
                // Once every position is processed, the characters become an interned string and
                // the current state decides which slot receives it.
                if (limit <= pos) {
                    String value = new String(data).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            // State 10 stores index 11, the last slot, then publishes the table
                            // and leaves the loop.
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                checkEnd = 0;
            }
        }
    }
}
