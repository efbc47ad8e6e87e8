/*
 * Builds the property rows for a local cell group from its hardware model. The rows are a numbered
 * title, the device name, cell IDs wrapped three per line, and signal processor names wrapped onto
 * several lines. A BB capacity access section follows when the cabinet has EUBB subrack WSP units.
 * Without a hardware model, only a not-available title is added.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.CellGroupOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;

import java.util.Iterator;

/**
 * Class, which represents the CellGroupOperational.  
 */
public class UnitCellGroup extends CellGroupOperational {

  private static final long serialVersionUID = 1L;

  // Prefix for the BB capacity access labels
  private final String INDENT_SPACE = "";
  //max count of integer numbers on one line
  private static int MAX_COUNT_OF_LINE = 3;

  /**
   * The title needs a hardware model; without one only the title is shown.
   */
  public void propertyLabels(PropertiesLabels labels) {
    String titleText;
    if ( null != getHwModel() ) {
      int  count = doGetNumber();
      titleText = TextUtils.format("LCG.LocalCellGroupTitle_Text", count +"");
    } else {
      titleText = getResourceString("NotAvailable_Text");
    }

    labels.addTitle(titleText, "");
    // Every later row reads the hardware model, so processing stops after the title when there is
    // none.
    if ( null == getHwModel() ) {
      return;
    }
    
    //Device Name
    String name = getHwModel().getName();
    if ( false == getHwModel().isEmpty(name) ) {
      labels.addValue(getResourceString("LCG.Name_Text"), name);
    }

    //Cells:
      int numberLine = 0;
      int cellCount = 0;
      StringBuilder sb = new StringBuilder();
      
      CellModel model = null;
      for (Iterator iter = getHwModel().getCells().iterator(); iter.hasNext();) {
        model = (CellModel) iter.next();
        // The current line is flushed before the fourth ID is appended. Only the first line
        // carries the label; later lines use an empty label. A separator stays at the end of a
        // flushed line. Example with seven cells: "1, 2, 3, ", "4, 5, 6, ", "7".
        if (cellCount == MAX_COUNT_OF_LINE) {
          cellCount = 0;
          if (numberLine == 0) {
            labels.addValue(getResourceString("LCG.LocalCells_Text"), sb.toString());
          } else {
            //multiline
            labels.addValue("", sb.toString());
          }
          numberLine++;
          sb = new StringBuilder();
        }
        cellCount++;
        sb.append(model.getCellId());
        if (iter.hasNext()) {
          sb.append(", ");
        }
      }
    
      // The last line is always added, so a group with no cells still gets the local cells row
      // with an empty value.
      if (numberLine == 0) {
        labels.addValue(getResourceString("LCG.LocalCells_Text"), sb.toString());
      } else {
        //multiline
        labels.addValue("", sb.toString());
      }
      
    //Signal processor(s):
    numberLine = 0;
    int wspCount = 0;
    int lineLength = 2;
    sb = new StringBuilder();
    for (Iterator iterWsp = getHwModel().getWspUnits().iterator(); iterWsp.hasNext();) {
      sb.append(((WspUnitModel) iterWsp.next()).getName());
      if (iterWsp.hasNext()) {
        sb.append(", ");
      }
      // The line is flushed after a name is appended, when wspCount reaches lineLength. lineLength
      // goes 2, 5, 8, so each line holds three names. With seven units, flushes happen at counts 2
      // and 5, and one name remains.
      if (wspCount == lineLength) {
        if (numberLine == 0) {
          labels.addValue(
            getResourceString("LCG.SignalProcessors_Text"), sb.toString());
          numberLine++;
        } else {
          //multiline
          labels.addValue("", sb.toString());
        }
        lineLength = lineLength + 3;
        sb = new StringBuilder();
      }
      wspCount++;
    }

    // Unlike the cell list, the leftover is added only when it is not empty, so with no units this
    // row is skipped.
    if (sb.length() > 0) {
      if (numberLine != 0) {
        //multiline
        labels.addValue("", sb.toString());
      } else {
        labels.addValue(getResourceString("LCG.SignalProcessors_Text"), sb.toString());
      }
    }

    //BB capacity Access information:
    if ( false == getHWService().getSiteModel().getCabinet().getEubbSubrackWspUnits().isEmpty() ) {
      // The BBCA key groups the three access rows under the capacity title.
      String lnchKey = "BBCA";
      labels.addTitle(lnchKey, getResourceString("LCG.BBCapacityAccessTitle_Text"));
      labels.addValue(lnchKey, INDENT_SPACE + getResourceString("LCG.BBCapacityRequestedAccess_Text"), getHwModel().getBBCapacityRequestedAccess());
      labels.addValue(lnchKey, INDENT_SPACE + getResourceString("LCG.BBCapacityDedicatedAccess_Text"), getHwModel().getBBCapacityDedicatedAccess());
      labels.addValue(lnchKey, INDENT_SPACE + getResourceString("LCG.BBCapacityActualAccess_Text"),    getHwModel().getBBCapacityActualAccess());
    }
  } // propertyLabels
} // class
