/*
 * Renders status cells as a ButtonCellValue, an icon button plus text, and hands it to
 * ButtonCellRenderer to draw. Each call starts from a cell with the EMPTY message kind. If the
 * value is a String, it is matched by prefix against a table of stored strings. The first matching
 * prefix picks an ERROR or INFO button and replaces the text with a fixed entry from the same
 * table. A blank string gets an ERROR button and its own fixed text, and any other string is shown
 * as it is. The table is filled once by a static block at class load.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Component;

import javax.swing.JTable;

import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Sample;
import com.nokia.em.poseidon.gui.common.edittable.ButtonCellValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.ButtonCellRenderer;

/**
 * Renderer for status cells, showing an icon button and a text.
 */
public class StatusCellRenderer extends ButtonCellRenderer {

    /**
     * Creates a renderer for String cells with an icon.
     *
     * @param name
     *            Name for this renderer.
     * @param horizontalAlignment
     *            Horizontal alignment for the text.
     */
    public StatusCellRenderer(String name, int horizontalAlignment) {
        super(null, name, horizontalAlignment);

    }


   
    /**
     * Configures the renderer based on the passed parameters.
     * Depending on the prefix of the status value, the button icon
     * and the text are set.
     *
     * @param table
     *            The JTable that is asking the renderer to draw;
     *            can be null.
     * @param value
     *            The value of the cell to be rendered.
     * @param isSelected
     *            True if the cell is to be rendered with the
     *            selection highlighted; otherwise false.
     * @param hasFocus
     *            If true, render cell appropriately.
     * @param row
     *            The row index of the cell being drawn.
     * @param column
     *            The column index of the cell being drawn.
     * @return The Component that renders the cell.
     */
      public Component getTableCellRendererComponent(JTable table,
              Object value, boolean isSelected, boolean hasFocus, int row,
              int column) {

    	  // A fresh cell value is built on every call, so no button or text carries over from the
    	  // row drawn before. Values that are not Strings are rendered with this EMPTY default.
    	  ButtonCellValue cell = new ButtonCellValue(LabelUtil.setButtonParams(Sample.MessageKind.EMPTY));
          if ((value != null) && (value instanceof String)) {
              String s = value.toString();

              // Prefixes are tried in the order 5, 2, 0, and each match returns at once, so the
              // earlier test wins if two prefixes could both match. The pairs of prefix index to
              // text index are 5 to 4, 2 to 6 and 0 to 1.
              if (s.startsWith(lookupStrings[5])) {
                  cell.setButton(LabelUtil.setButtonParams(Sample.MessageKind.ERROR));
                  cell.setText(lookupStrings[4]);
                  return super.getTableCellRendererComponent(table, cell,
                          isSelected, hasFocus, row, column);
              }

              if (s.startsWith(lookupStrings[2])) {
                  cell.setButton(LabelUtil.setButtonParams(Sample.MessageKind.INFO));
                  cell.setText(lookupStrings[6]);
                  return super.getTableCellRendererComponent(table, cell,
                          isSelected, hasFocus, row, column);
              }

              if (s.startsWith(lookupStrings[0])) {
                  cell.setButton(LabelUtil.setButtonParams(Sample.MessageKind.ERROR));
                  cell.setText(lookupStrings[1]);
                  return super.getTableCellRendererComponent(table, cell,
                          isSelected, hasFocus, row, column);
              }

              // trim() makes a string of only whitespace count as blank. For example, "  " gets an
              // ERROR button and text entry 3.
              if (s.trim().isEmpty()) {
                  cell.setButton(LabelUtil.setButtonParams(Sample.MessageKind.ERROR));
                  cell.setText(lookupStrings[3]);
              } else {
                  // Any other string keeps the EMPTY button and shows its own text unchanged.
                  cell.setText(s);
              }
          }
          // Reached for values that are not Strings, for blank strings and for unmatched strings;
          // the three prefix matches return earlier.
          return super.getTableCellRendererComponent(table, cell, isSelected,
                  hasFocus, row, column);
      }

    /**
     * Seven entries, set only by the static block below and read only by
     * getTableCellRendererComponent.
     */
    private static final String[] lookupStrings;

    // Decodes the lookup strings.
    static {
        String[] strings = new String[7];
        String[] target = strings;
        int index = 0;
        String text = "";
        // The phase counter chooses which slot each decoded string goes into. The first round, at
        // phase -1, takes the default branch and fills slot 0. Phases 0 to 5 then fill slots 1 to
        // 6, and only phase 5 publishes the array.
        int phase = -1;
        outer:
        while (true) {
            int currentPhase = phase;
            // Each round starts again from the current text, with pos at 0 and end at its length.
            char[] chars = text.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int pending;
            if (length <= 1) {
                pending = 0;
            } else {
                pending = 1;
            }
            while (true) {
                if (pending == 0) {
                    char[] chars2 = chars1;
                    int idx = pos;
                    while (true) {
                        char ch = chars2[idx];
                        int key;
                        // The XOR key cycles with position modulo 5; for example, position 3 uses
                        // 100, and position 5 wraps back to 119.
                        switch (pos % 5) {
                            case 0:
                                key = 119;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 21;
                                break;
                            case 3:
                                key = 100;
                                break;
                            default:
                                key = 80;
                                break;
                        }
                        chars2[idx] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        idx = end;
                    }
                    pending = 1;
                    continue;
                }
                // When pos reaches end, the rewritten characters become an interned string. The
                // switch uses the phase saved at the top of the round to file it and to set up the
                // next round.
                if ((end = end) <= pos) {
                    String decoded = new String(chars1).intern();
                    int last = end;
                    switch (currentPhase) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            text = "";
                            phase = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            text = "";
                            phase = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            text = "";
                            phase = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            text = "";
                            phase = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            text = "";
                            phase = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            // The field is assigned only here, after all seven slots have been
                            // filled.
                            lookupStrings = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            text = "";
                            phase = 0;
                            continue outer;
                    }
                }
                pending = 0;
            }
        }
    }

}
