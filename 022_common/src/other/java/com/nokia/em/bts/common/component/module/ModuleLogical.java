/*
 * Stacks cell modules vertically in a panel with no layout manager. locateAll places each cell by
 * the rank of its cell ID among all cells, with a small scaled gap between them. resize sets every
 * size of the panel to fit its children, so after cells are added it must be called for the panel
 * to grow. Messages are ignored.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GUIPanel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.widgets.ClientProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents the panel holding the cells.
 */

public class ModuleLogical extends GUIPanel
{
   private static final long serialVersionUID = 1L;

   private static final int theGap = Tools.getScaled (2);

   public ModuleLogical ()
   {
      setPanelType (ClientProperties.PANEL_USER_BACKGROUND);
      setLayout (null);
      setOpaque (true);

      resize ();
   }

   /**
    * This handles messages sent to this class.
    * @param from The sender of this message.
    * @param message The message.
    */
   @Override
   public void objectChanged (final Object from, final GUIMessage message)
   {

   }

   public List<ModuleCell> getCells ()
   {
      return (List<ModuleCell>) (List) Tools.instancesFetch (this, ModuleCell.class);
   }

   /**
    * Returns the position of this cell's ID in the sorted list of all IDs, e.g. IDs 7, 3 and 5
    * give cell 5 index 1. Equal IDs share an index and so share a position.
    */
   protected int index (final ModuleCell guio)
   {
      final List<Integer> numbers = new ArrayList<Integer> ();

      for (final ModuleCell cell : getCells ())
      {
         numbers.add (cell.getHwModel ().getCellId ());
      }
      Collections.sort (numbers);

      return numbers.indexOf (guio.getHwModel ().getCellId ());
   }

   /**
    * This method returns true, if the given model is stored inside the Cell Panel.
    * @param model The given model.
    */
   public boolean hasCell (final AbstractCellModel model)
   {
      if (null == model)
      {
         return false;
      }

      for (final ModuleCell guio : getCells ())
      {
         // Matches by identity, not equals.
         if (guio.getHwModel () == model)
         {
            return true;
         }
      }
      return false;
   }

   public boolean hasCell (final ModuleCell guio)
   {
      return hasCell (guio.getHwModel ());
   }

   /**
    * Width is the widest child, and height is the sum of the heights plus one gap between each
    * pair, e.g. three 20-pixel children with gap 2 give 64. All components count, not only cells,
    * and with none the size is 0 by 0.
    */
   public void resize ()
   {
      int w = 0;
      int h = 0;

      for (final Component c : getComponents ())
      {
         if (c.getWidth () > w)
         {
            w = c.getWidth ();
         }
         h += c.getHeight ();
      }
      if (getComponentCount () > 1)
      {
         h += (getComponents ().length - 1) * theGap;
      }
      final Dimension dim = new Dimension (w, h);

      setPreferredSize (dim);
      setMaximumSize (dim);
      setMinimumSize (dim);

      setSize (dim);
   }

   /**
    * This method locates all cells.
    */
   public void locateAll ()
   {
      for (final ModuleCell guio : getCells ())
      {
         // Uses each cell's own height, so cells of differing heights may overlap or leave gaps.
         final int yPos = index (guio) * (guio.getHeight () + theGap);
         guio.setLocation (new Point (0, yPos));
      }
   }

   public String getNameForLog ()
   {
      return "Cell Panel";
   }
}
