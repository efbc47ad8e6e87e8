/*
 * Groups a site's cells into dual carriers by their unit makeup. create must run first: it resets
 * the cell list and id map and derives one CellType per cell from its WPA, WMP or WOU unit number.
 * It sorts the types so that equal ones sit side by side, then links each run of equal types into
 * DualCarrier partners. isMimoInUse answers separately from the hardware model service.
 */
package com.nokia.em.bts.gui.nora.test;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.test.DualCarrier;
import com.nokia.em.bts.gui.common.test.TestModelManager;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoraTestmodelManager extends TestModelManager
{
   private List<CellType> myCellTypes;
   private Map<String, Cell> myCells;
   
   public void create(Site site)
   {
      myCellTypes = new ArrayList<CellType>();
      myCells = new HashMap<String, Cell>();
      createCellTypes(site);
      createDualCarriers();
   }

   private void createCellTypes(Site site)
   {
      List cellList = site.getCells();
      for (int i = 0; i < cellList.size(); i++)
      {
         Cell cell = (Cell)cellList.get(i);
         // Every cell is keyed by its id as a string, including cells later left out of
         // myCellTypes, so createDualCarriers can look cells up by id.
         myCells.put(cell.getCellId()+"", cell);
         CellType ct = new CellType(cell.getCellId());
         List units = cell.getCurrentUnits();
         
         for (int j = 0; j < units.size(); j++)
         {
            Unit unit = (Unit)units.get(j);
            
            if ("WPA".equals(unit.getUnitType()))
            {
               ct.setWPA(unit.getNumber());
            }
            else if ("WMP".equals(unit.getUnitType()))
            {
               ct.setWMP(unit.getNumber());
            }
            else if ("WOU".equals(unit.getUnitType()))
            {
               ct.setWOU(unit.getNumber());
            }
         }
         // A cell with none of the three unit types has a null type string and is skipped, which
         // keeps compareTo and isDual from seeing null.
         if (ct.toString() != null)
         {
            myCellTypes.add(ct);
         }
      }
      // Sorting is textual by type string, so equal types become adjacent and "WPA10" sorts before
      // "WPA2".
      Collections.sort(myCellTypes);
   }
   
   private void createDualCarriers()
   {
      myDualCarriers = new ArrayList<DualCarrier>();
      
      // numberCU counts carriers already added for the current run of equal types and returns to
      // zero after the run's last member.
      int numberCU = 0;
      for (int i = 0; i < myCellTypes.size(); i++)
      {
         boolean nextMatch = false;
         boolean prevMatch = false;
         if ((i + 1 < myCellTypes.size()) && (myCellTypes.get(i).isDual(myCellTypes.get(i + 1))))
         {
            nextMatch = true;
         }
         if (((i - 1) >= 0) && (myCellTypes.get(i).isDual(myCellTypes.get(i - 1))) && (numberCU > 0))
         {
            prevMatch = true;
         }
         // A cell whose type matches neither neighbour gets no DualCarrier.
         if (nextMatch || prevMatch)
         {
            DualCarrier carrier = new DualCarrier(this, myCells.get(myCellTypes.get(i).getCellId()+""));
            myDualCarriers.add(carrier);
            
            // Links the new carrier both ways with each earlier member of the run, which are the
            // last carriers in myDualCarriers and the last cell types before i. For sorted types
            // [WPA1 c5, WPA1 c7, WPA1 c9], c9 arrives with numberCU 2 and is paired with c7 and
            // c5, so each carrier ends with the other two as partners.
            for (int j = 1; j <= numberCU; j++)
            {
               myDualCarriers.get(myDualCarriers.size() - (1 + j)).addPartnerCells(myCells.get(myCellTypes.get(i).getCellId()+""));
               carrier.addPartnerCells(myCells.get(myCellTypes.get(i - j).getCellId()+""));
            }
            
            if (prevMatch && !nextMatch)
               numberCU = 0;
            else
               numberCU++;
         }
      }
   }
   
   public boolean isMimoInUse(int cellId) {
      CellModel cellModel = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class).getSiteModel().getCabinet().getCellModel(cellId);
      
      // A missing cell model counts as no MIMO.
      if ((cellModel != null) && (CellModel.MIMO_TYPE_2XDL.equals(cellModel.getMimoType())))
         return true;
      return false;
   }
   
   private class CellType implements Comparable<CellType>
   {
      private int myCellId = 0;
      private int myWPA = 0;
      private int myWMP = 0;
      private int myWOU = 0;
      
      public CellType(int cellId)
      {
         myCellId = cellId;
      }
      
      public int compareTo(CellType o)
      {
         return this.toString().compareTo(o.toString());
      }
      
      public void setWPA(int NoWPA)
      {
         myWPA = NoWPA;
      }
      
      public void setWMP(int NoWMP)
      {
         myWMP = NoWMP;
      }
      
      public void setWOU(int NoWOU)
      {
         myWOU = NoWOU;
      }
      
      public String toString()
      {
         // The first nonzero number in the order WPA, WMP, WOU decides the type; if all are zero
         // the result is null.
         String result = null;
         if (myWPA != 0)
            result = "WPA" + myWPA;
         else if (myWMP != 0)
            result = "WMP" + myWMP;
         else if (myWOU != 0)
            result = "WOU" + myWOU;
         return result;
      }
      
      public int getCellId()
      {
         return myCellId;
      }
      
      public boolean isDual(CellType cellType)
      {
         if (cellType.toString().equals(this.toString()))
            return true;
         return false;
      }
   }
}
