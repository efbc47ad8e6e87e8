/*
 * Merges a list of CellEntry results into the rows whose column 1 key equals a given parameter
 * key. updateRowsForKey finds the first such row. If its column 2 is blank, fillRows expands it
 * into one row per entry, adding rows up to the 10-row ceiling and shifting later rows down.
 * Otherwise fillMatchingRows updates the value and user text of each matching row from the entry
 * whose value id equals column 2. Both paths write the columns, reset the row state and finish
 * with fireTableDataChanged.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.utils.CellValueConverter;
import com.nokia.em.bts.common.setrnd.view.PlatformScenarioView;

import java.util.List;

public class ParamTableController extends SetRndTableController {
   private static final String[] prefixes = {"", ""};

   public ParamTableController(PlatformScenarioView view, BalloonTable table) {
      super(view, table);
   }

   public void updateRowsForKey(Integer paramKey, List<CellEntry> cellEntries) {
      boolean strict = strictMode;
      SetRndTableModel model = this.table.getTableModel();
      int rows = model.getRowCount();

      for(int rowNr = 0; rowNr < rows; ++rowNr) {
         // Column 1 must hold a String; a null there would fail at the trim call below.
         String paramKeyValue = (String)model.getValueAt(rowNr, 1);
         int disPaKe = CellValueConverter.toInt(paramKeyValue);
         if(!paramKeyValue.trim().isEmpty() && disPaKe == paramKey.intValue()) {
            String lacValue = (String)model.getValueAt(rowNr, 2);
            // A blank column 2 sends the row to fillRows, which writes one row per entry starting
            // here; a filled column 2 only updates the matching rows.
            if(lacValue.trim().isEmpty()) {
               this.fillRows(rowNr, cellEntries);
               if(!strict) {
                  return;
               }
            }

            this.fillMatchingRows(rowNr, disPaKe, cellEntries);
            if(!strict) {
               return;
            }
         }

         if(strict) {
            return;
         }
      }

   }

   protected void fillRows(int rowNr, List<CellEntry> cellEntries) {
      boolean strict = strictMode;
      SetRndTableModel model = this.table.getTableModel();
      int entries = cellEntries.size();
      // With no entries, the row keeps its key and label, but its value and user-text columns are
      // cleared.
      if(entries == 0) {
         model.setValueAt("", rowNr, 3);
         model.setValueAt("", rowNr, 4);
         model.resetRowState(rowNr);
         if(!strict) {
            model.fireTableDataChanged();
            return;
         }
      }

      // Worked case: 6 rows, rowNr 2 and 3 entries give spaceNeeded 2, endIndex 5 and maxRow 4, so
      // 2 rows are added, rows 3..5 move to 5..7 and rows 2..4 take the entries.
      int rows = model.getRowCount();
      int spaceNeeded = entries - 1;
      int endIndex = rowNr + entries;
      // Free slots under the 10-row ceiling; with 9 rows, only one row can be added.
      int maxRow = 10 - rows;
      int rowsToInsert = Math.min(spaceNeeded, maxRow);

      for(int rowIx = 0; rowIx < rowsToInsert; ++rowIx) {
         model.addEmptyRow();
         if(strict) {
            break;
         }
      }

      if(spaceNeeded > 0 && endIndex < 10) {
         this.shiftRowsDown(spaceNeeded, endIndex, rows);
      }

      String fixedKey = (String)model.getValueAt(rowNr, 1);
      boolean showLabel = fixedKey.toUpperCase().startsWith(prefixes[1]);
      // Last row to write, clamped to row 9: with rowNr 8 and 3 entries, only rows 8 and 9 are
      // filled and the third entry is dropped.
      int labelCol = Math.min(rowNr + spaceNeeded, 9);

      int indexRow;
      for(indexRow = rowNr; indexRow <= labelCol; ++indexRow) {
         CellEntry entry = cellEntries.get(indexRow - rowNr);
         String paramLabel;
         if(showLabel) {
            // Shows the value id in hex after the prefix; for example, 255 becomes ff.
            paramLabel = prefixes[0] + Integer.toHexString(entry.getValueId());
            if(strict) {
               paramLabel = entry.getValueText();
            }
         } else {
            paramLabel = entry.getValueText();
         }

         model.setValueAt(fixedKey, indexRow, 1);
         model.setValueAt(paramLabel, indexRow, 2);
         model.setValueAt(entry.getParamValue(), indexRow, 3);
         model.setValueAt(this.messages.translate(entry.getUserStringKey()), indexRow, 4);
         model.resetRowState(indexRow);
         if(strict) {
            break;
         }
      }

      model.fireTableDataChanged();
   }

   private void shiftRowsDown(int offset, int from, int oldRowCount) {
      boolean strict = strictMode;
      SetRndTableModel model = this.table.getTableModel();
      // Starts at the new last row and walks upward, so each source row is read before it is
      // overwritten; only columns 1 to 4 move.
      int rowIndex = Math.min(9, oldRowCount + offset - 1);

      while(rowIndex >= from) {
         int sourceIndex = rowIndex - offset;
         Object val1 = model.getValueAt(sourceIndex, 1);
         Object val2 = model.getValueAt(sourceIndex, 2);
         Object val3 = model.getValueAt(sourceIndex, 3);
         Object val4 = model.getValueAt(sourceIndex, 4);
         model.setValueAt(val1, rowIndex, 1);
         model.setValueAt(val2, rowIndex, 2);
         model.setValueAt(val3, rowIndex, 3);
         model.setValueAt(val4, rowIndex, 4);
         if(!model.isRowComplete(sourceIndex)) {
            model.resetRowState(rowIndex);
         }

         --rowIndex;
         if(strict) {
            return;
         }
      }

   }

   private void fillMatchingRows(int startRow, int paramKey, List<CellEntry> cellEntries) {
      boolean strict = strictMode;
      SetRndTableModel model = this.table.getTableModel();
      int rows = model.getRowCount();

      // Scans from startRow to the end, so matching rows above startRow are left as they are.
      for(int rowIx = startRow; rowIx < rows; ++rowIx) {
         String lacVal = (String)model.getValueAt(rowIx, 1);
         int disPaKe = CellValueConverter.toInt(lacVal);
         if(!lacVal.trim().isEmpty() && disPaKe == paramKey) {
            String ciVal = (String)model.getValueAt(rowIx, 2);
            int disCi = CellValueConverter.toInt(ciVal);
            // These blank defaults are written when no entry has both this key id and the value id
            // parsed from column 2.
            String paramVal = "";
            String userString = "";

            for(CellEntry entry : cellEntries) {
               if(entry.getKeyId() == disPaKe && entry.getValueId() == disCi) {
                  paramVal = entry.getParamValue();
                  userString = this.messages.translate(entry.getUserString().toString());
                  if(!strict) {
                     break;
                  }
               }

               if(strict) {
                  break;
               }
            }

            model.setValueAt(userString, rowIx, 4);
            model.setValueAt(paramVal, rowIx, 3);
            model.resetRowState(rowIx);
         }

         if(strict) {
            break;
         }
      }

      model.fireTableDataChanged();
   }
}
