/*
 * Holds at most two module systems side by side, keyed by their order-in-stack slot (left or
 * right), each sized to half the subrack's preferred width. It acts as a toggle button whose model
 * is fixed and which drops mouse listeners, so it never reacts to input. setRel4ModuleSystem
 * rebuilds the child list from the map. removeRel4ModelSystem detaches a system and drops its map
 * entry. The BB models of the children drive comparison, heights and lookup by FSP. In the module
 * tree its parent is the cabinet's chain button for its subrack number, and it has no children.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JToggleButton;

/**
 * This class represents the indoor subrack.
 */

public class ModuleIndoorSubrack extends Module implements ModuleTreeObject
{

   public enum OrderInStack
   {
      SLOT0("LeftSide"),
      SLOT1("RightSide");

      String mySlotValue = "";

      OrderInStack(String value)
      {
         mySlotValue = value;
      }

      public String getValue()
      {
         return mySlotValue;
      }

      /**
       * Maps the stored string back to a constant; null or any other string gives null.
       */
      public static OrderInStack getSlot(String slotValue)
      {
         OrderInStack slot;
         if (slotValue == null)
         {
            return null;
         }
         switch (slotValue)
         {
            case "LeftSide":
               slot = SLOT0;
               break;
            case "RightSide":
               slot = SLOT1;
               break;
            default:
               slot = null;
         }
         return slot;
      }
   }

   public static final String SLOT_VALUE_LEFTSIDE = "LeftSide";

   public static final String SLOT_VALUE_RIGHTSIDE = "RightSide";

   /**
    * One system per slot: adding another for the same slot replaces the first. An unrecognised
    * slot string yields a null key, which HashMap accepts.
    */
   private Map<OrderInStack, ModuleSystem> myModuleSystems = new HashMap<OrderInStack, ModuleSystem>();
   // Number of subrack on cabinet
   private int mySubrackNumber = 0;

   @Override
   public void updateUI()
   {
      setUI(ModuleIndoorSubrackUI.createUI(this));
   }

   @Override
   public void setBorder()
   {
      setBorder(new EqModuleIndoorSubrackBorder(this));
   }

   public ModuleIndoorSubrack()
   {
      setLayout(null);
      setEnabled(false);
      setRolloverEnabled(false);
      setOpaque(false);

      // Rollover is always off: isRollover returns false and rollover is disabled.
      final ButtonModel model = new DefaultButtonModel() {

         // Pressed and selected are always reported true and enabled always false, so the button's
         // look stays fixed whatever setters are called on the model.
         @Override
         public boolean isPressed()
         {
            return true;
         }

         @Override
         public boolean isEnabled()
         {
            return false;
         }

         @Override
         public boolean isRollover()
         {
            return false;
         }

         @Override
         public boolean isSelected()
         {
            return true;
         }

      };

      setModel(model);
   }


   /**
    * This method does nothing because we do not want to react on mouse events.
    */
   @Override
   public synchronized void addMouseListener(MouseListener l)
   {
   }

   /**
    * This method does nothing because we do not want to react on mouse motion events.
    */
   @Override
   public synchronized void addMouseMotionListener(MouseMotionListener l)
   {
   }

   @Override
   public void scale()
   {
      final Dimension size = getScaledSize();
      if (size == null)
      {
         return;
      }

      // Boolean.TRUE.equals treats a missing property (null) as false.
      boolean isHWSelection = Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"));

      // In a chainable configuration outside hardware selection, 20 pixels of width are added.
      if (getCabinet().hasModel() && getCabinet().getHwModel().isConfigurationChainable() && !isHWSelection)
      {
         size.width += 20;
      }

      setPreferredSize (size);
      setSize (size);
      setFont ();
   }

   /**
    * This method lays out the children modules.
    */
   @Override
   public void layoutChildren()
   {
      Point location = new Point(0, 0);

      OrderInStack[] orderInStacks = OrderInStack.values();
      // Children are as tall as the indoor system's preferred height plus this subrack's top and
      // bottom border insets.
      Dimension signalProcessorSize = SizeUtils.getPreferredSize(Rel4ModuleSystemIndoor.class);

      Dimension targetComponentDimension = getPreferredSize();

      Insets insets = SizeUtils.getBorderInsets(this);

      // Each slot gets half the preferred width, e.g. 400 gives 200 each, with SLOT0 at x 0 and
      // SLOT1 at x 200.
      int targetComponentWidth = (int)(targetComponentDimension.getWidth() / 2);
      int targetComponentHight = (int)signalProcessorSize.getHeight() + insets.top + insets.bottom;

      int xLeftStack = 0;
      int xRightStack = targetComponentWidth;

      ModuleSystem targetRel4SysteModule = null;

      for (OrderInStack orderInStack : orderInStacks)
      {
         location.y = 0;

         if (OrderInStack.SLOT0.equals(orderInStack))
         {
            location.x = xLeftStack;
            targetRel4SysteModule = myModuleSystems.get(orderInStack);
         }
         else if (OrderInStack.SLOT1.equals(orderInStack))
         {
            location.x = xRightStack;
            targetRel4SysteModule = myModuleSystems.get(orderInStack);
         }

         // An empty slot gives null from the map and is skipped. A filled one is sized and placed
         // before its own children are laid out, because they depend on that size.
         if (targetRel4SysteModule != null)
         {
            targetRel4SysteModule.setSize(new Dimension(targetComponentWidth, targetComponentHight));
            targetRel4SysteModule.setPreferredSize(new Dimension(targetComponentWidth, targetComponentHight));
            targetRel4SysteModule.setLocation(location);
            targetRel4SysteModule.layoutChildren();
         }
      }
   }

   /**
    * This method returns the number of subrack.
    */
   @Override
   public int getNumber ()
   {
      return mySubrackNumber;
   }

   /**
    * The number selects the cabinet chain button that getParentModule returns.
    */
   public void setNumber(int number)
   {
      mySubrackNumber = number;
   }

   @Override
   public void guiActionPerformed (final GuiActionEvent event)
   {

   }


  /**
   * Systems are added in list order, so a later entry for the same slot replaces an earlier one.
   */
  public void setRel4ModuelSystems(List<ModuleSystem> moduelSystems)
  {
    for (ModuleSystem moduleSystme : moduelSystems)
    {
      setRel4ModuleSystem(moduleSystme);
    }
  }

  public void setRel4ModuleSystem(ModuleSystem moduleSystem)
  {
    // All children are removed and every mapped system is re-added. A system displaced from its
    // slot therefore leaves the display as well as the map.
    removeAll();

    final BBModel model = moduleSystem.getHwModel();
    final OrderInStack orderInStack = OrderInStack.getSlot(model.getOrderInStack());

    myModuleSystems.put(orderInStack, moduleSystem);

    for(ModuleSystem moduelSystme : this.myModuleSystems.values())
    {
      moduelSystme.setVisible(true);
      add(moduelSystme);
    }
    validate();
    repaint();
  }

  /**
   * A null argument is ignored. Otherwise the slot holding an equal system is found, then the
   * component is detached and that map entry removed.
   */
  public void removeRel4ModelSystem(ModuleSystem moduleSystem)
  {
    if(null == moduleSystem)
    {
      return;
    }
    OrderInStack del = null;
    for(Map.Entry<OrderInStack, ModuleSystem> entry: myModuleSystems.entrySet())
    {
      if(moduleSystem.equals(entry.getValue()))
      {
        del = entry.getKey();
      }

    }
    remove(moduleSystem);
    myModuleSystems.remove(del);
  }

  public ModuleSystem getModuleSystem(OrderInStack slot)
  {
    return myModuleSystems.get(slot);
  }

  /**
   * Returns a new list, so changing it leaves the map untouched.
   */
  public List<ModuleSystem> getModuleSystems()
  {
    return new ArrayList<ModuleSystem>(myModuleSystems.values());
  }

  /**
   * Returns the BBModel which is related to the given FSP. If there is no BBModel, it returns null.
   * @param signalProcessor
   */
  public BBModel getBBModel(ModuleFSP signalProcessor)
  {
    Collection<ModuleSystem> moduleSystems = myModuleSystems.values();

    // Only indoor release-4 systems are checked, and the first one connected to the FSP wins.
    for (ModuleSystem moduleSystem : moduleSystems)
    {
      if(moduleSystem instanceof Rel4ModuleSystemIndoor)
      {
        Rel4ModuleSystemIndoor rel4SystemModule = (Rel4ModuleSystemIndoor) moduleSystem;
        if(rel4SystemModule.isConnectedSignalProcessor(signalProcessor))
        {
          return rel4SystemModule.getHwModel();
        }

      }
     }

    return null;
  }

  /**
   * Returns all BBModels on the subrack.
   */
  public List<BBModel> getBBModels()
  {
    // Holds one entry per mapped system, in the map's iteration order rather than slot order.
    final List<BBModel> bbModels = new ArrayList<BBModel>();
    final Collection<ModuleSystem> moduleSystems = myModuleSystems.values();
    for (ModuleSystem moduleSystem : moduleSystems)
    {
      bbModels.add(moduleSystem.getHwModel());
    }
    return bbModels;
  }

   @Override
   public ModuleTreeObject getParentModule ()
   {
      return myCabinet.getRel4SystemChainButton(mySubrackNumber);
   }

   @Override
   public List<? extends ModuleTreeObject> getChildModules ()
   {
      return Collections.emptyList();
   }

   @Override
   public int getLeftInset ()
   {
      return 6;
   }

   @Override
   public int getTopInset ()
   {
      return 6;
   }

   @Override
   public JToggleButton getButton ()
   {
      return this;
   }

   @Override
   public Component getComponent ()
   {
      return this;
   }

   @Override
   public Object accept (Visitor v, int o, Object a)
   {
      return null;
   }

   @Override
   public boolean exists ()
   {
      return true;
   }

  @Override
  public int compareTo(Module o)
  {
    // Another subrack compares equal. For a system, a null model puts this subrack after it, and
    // an empty subrack sorts before. Otherwise the first own BB number minus the other's is
    // returned (e.g. 3 and 1 give 2, so this subrack comes after), and equal numbers give -1.
    if(o instanceof  ModuleIndoorSubrack)
    {
      return 0;
    }
    else if(o instanceof ModuleSystem)
    {
      final ModuleSystem button = (ModuleSystem)o;
      final BBModel bbModel = button.getHwModel();

      if (bbModel == null)  {return 1;}
      final List<BBModel> bbModels = getBBModels();

      if(bbModels.isEmpty())
      {
        return -1;
      }
      final BBModel firstBBModel = bbModels.get(0);

      if(firstBBModel.getNumber() != bbModel.getNumber())
      {
        return  firstBBModel.getNumber() - bbModel.getNumber();
      }
      else
      {
        return -1;
      }
    }
    return -1;
  }

  /**
   * returns height of Pluggable Slot for Indoor.
   * returns 0 if there is no child model in subrack.
   * */
  public int getPluggableSlotHeight()
  {
    final Collection<ModuleSystem> moduleSystems = myModuleSystems.values();

    // The loop returns on its first pass, so only the first system the map yields is consulted; an
    // empty map gives 0.
    for (Iterator<ModuleSystem> iterator = moduleSystems.iterator() ; iterator.hasNext();)
    {
      final ModuleSystem moduleSystem = iterator.next();

      return moduleSystem.getPluggableSlotHeight();

    }
    return 0;
  }

  /**
   *  Returns height of fsp for Indoor.
   *  Returns 0 if there is no child model in subrack.
   */
  public int getFspHight()
  {
    Collection<ModuleSystem> moduleSystems = myModuleSystems.values();
    // The first indoor release-4 system supplies the FSP height; without one the result is 0.
    for (ModuleSystem moduleSystem : moduleSystems)
    {
      if(moduleSystem instanceof Rel4ModuleSystemIndoor)
      {
        final Rel4ModuleSystemIndoor rel4ModuleSystem = (Rel4ModuleSystemIndoor) moduleSystem;
        return rel4ModuleSystem.getFspHight();
      }
    }
    return 0;
  }

   @Override
   public Dimension getPreferredSize ()
   {

     final Dimension size = getScaledSize();

     boolean isHWSelection = Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"));

     // The scaled 22 pixels outside hardware selection, and 34 more for a visible RAE unit, are
     // added on top of the scaled size.
     if (getCabinet().hasModel() && getCabinet().getHwModel().isConfigurationChainable() && !isHWSelection)
     {
        size.width += ScaleUtils.scale(22);
     }

     // Extra width for the RAE port if RAE is visible
     if (!isHWSelection &&
         EqRack.RackImpl.UNIT.isVisible(getCabinet(), ModuleRaeImpl.class))
     {
        size.width += ScaleUtils.scale(34);
     }

     return size;
   }
}
