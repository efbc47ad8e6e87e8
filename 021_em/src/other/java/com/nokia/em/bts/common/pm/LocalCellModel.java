package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Wraps a raw object name from a PM file and derives, once in the constructor, a readable name
 * from localized patterns. The readable name is chosen by the first of four substrings found in
 * the raw name; otherwise the last four characters are read as a hexadecimal unit id and looked up
 * in the hardware model. toString returns the readable name, so views that show the object display
 * it. An arbitrary object can be attached with setUserObject.
 */
public class LocalCellModel {

   private String myCellName;

   private String myDisplayedCellName;

   private Object myObject;

   private static final String CELL_NAME_LOCAL_CELL = "WCEL";
   private static final String CELL_NAME_CELL_GROUP = "POOL";
   private static final String CELL_NAME_BTS = "eNB";
   
   private static final String LN_OBJECT_NAME_BTS_LTE = "DN:NE-LNBTS";

   private static ResourceBundle theRB = I18n.getI18n().getBundle(LocalCellModel.class);
   private Logger myLogger = Logger.getLogger(getClass());
   
   public LocalCellModel(String aCellName) {
      myCellName = aCellName;
      // Computed only here; setCellName later does not update it.
      myDisplayedCellName = getDisplayedCellName(aCellName);
   }

   private String getDisplayedCellName(String aCellName) {
      String displayText = ""; 
      // Tests run in this order and the first match wins, so a name containing several markers
      // takes the earliest branch. These three branches drop a fixed prefix of 8, 8 or 7
      // characters and lie outside the try block, so a shorter name throws from the constructor.
      if (aCellName.indexOf(CELL_NAME_CELL_GROUP) != -1) {
         displayText = TextUtils.format(theRB
               .getString("PM.LocalCellGroup_Text"), aCellName.substring(8));
      } else if (aCellName.indexOf(CELL_NAME_LOCAL_CELL) != -1) {
         displayText = TextUtils.format(theRB.getString("PM.LocalCell_Text"), aCellName
               .substring(8));
      } else if (aCellName.indexOf(CELL_NAME_BTS) != -1) {
         displayText = TextUtils.format(theRB.getString("PM.BTS_Text"), aCellName
               .substring(7));
      } else if (aCellName.indexOf(LN_OBJECT_NAME_BTS_LTE) != -1) {
         // Splits the name at each slash and takes the text after the last dash of a part.
         // Example: "DN:NE-LNBTS-5/LNCEL-2" has two parts and yields the local cell pattern with
         // "2"; a third part adds the ECI pattern with its own suffix.
         String[] distNames = aCellName.split("/");
         int totalItems = distNames.length;
         switch (totalItems) {
            case 1:
               displayText = TextUtils.format(theRB.getString("PM.BTS_Text"),
                     distNames[0].substring(distNames[0].lastIndexOf("-") + 1));
               break;
            case 2:
               displayText = TextUtils.format(theRB.getString("PM.LocalCell_Text"),
                     distNames[1].substring(distNames[1].lastIndexOf("-") + 1));
               break;
            case 3:
               displayText = TextUtils.format(theRB.getString("PM.LocalCell_Text"),
                     distNames[1].substring(distNames[1].lastIndexOf("-") + 1))
                     + " " + TextUtils.format(theRB.getString("PM.ECI_Text"),
                           distNames[2].substring(distNames[2].lastIndexOf("-") + 1));
               break;
            default:
               // Four or more parts give an empty name and a debug log.
               displayText = "";
               myLogger.debug("The format of PM file is incorrect."
                     + "<localMoid> " + aCellName + " is not valid.");
            break;
         }
      }
      else {
         try{
         // The first two of the last four characters are parsed as hexadecimal, so a name ending
         // in "1A00" gives unit id 26. Without a matching unit, the name from its fourth character
         // on is shown.
         int id = praseID(aCellName.substring(aCellName.length()-4));
         String type = getUnitType(id);
         if (type != null)
         {
            displayText = type;
         }
         else{
            displayText = aCellName.substring(3);
         }
         }catch(Exception e)
         {
            // Any exception in the lookup, for example from a name under four characters or a
            // non-hex id, shows "Unknown".
            displayText = "Unknown";
            myLogger.debug("The format of PM file is incorrect.<localMoid> is not valid.");
         }
      }

      return displayText;
   }

   public String getCellName() {
      return myCellName;
   }

   public void setCellName(String aCellName) {
      myCellName = aCellName;
   }

   public String getDisplayedCellName() {
      return myDisplayedCellName;
   }

   public void setDisplayedCellName(String aLtecell) {
      myDisplayedCellName = aLtecell;
   }

   public Object getUserObject() {
      return myObject;
   }

   public void setUserObject(Object aUserObject) {
      myObject = aUserObject;
   }

   public String toString() {
      return (String) myDisplayedCellName;
   }
   private int praseID(String ID)
   {
      String para = ID.substring(0, 2);
      int id = Integer.parseInt(para, 16);
      return id;
   }
   /**
    * Searches each baseband board in list order: its own id, then its core's id, then its signal
    * processors' ids; the first hit returns the board name, joined with the core or processor name
    * where that matched. No hit logs an error and returns null.
    */
   private String getUnitType(int id)
   {
      BTSHwModelService HwService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
      CabinetModel cabModel = HwService.getCabinetModel(CabinetModel.class);
      List<BBModel> bbArray = cabModel.getBBModels();
      Iterator<BBModel> iter = bbArray.iterator();
      while (iter.hasNext())
      {
         BBModel bbModel = iter.next();
         if (bbModel.getId() == id)
         {
            return bbModel.getName();
         }
         if (bbModel.getCoreBBModel().getId() == id)
         {
            return bbModel.getName()+" "+bbModel.getCoreBBModel().getName();
         }
         List<SignalProcessorModel> sps = bbModel.getSignalProcessors();
         Iterator<SignalProcessorModel> it = sps.iterator();
         while (it.hasNext())
         {
            SignalProcessorModel spModel = it.next();
            if (spModel.getId() == id)
               return bbModel.getName()+" "+spModel.getName();
         }
      }
      Logger.getLogger(getClass()).error("Can not find Unit with given ID:"+id);
      return null;
   }
}
