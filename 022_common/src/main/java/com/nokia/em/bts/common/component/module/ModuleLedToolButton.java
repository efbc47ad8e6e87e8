/*
 * An LED tool button linked to the cabinet module whose hardware model has the same ID as its own.
 * Through that link it offers the module's LED popup menu, and only while the button is showing.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.ObjectModel;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

public class ModuleLedToolButton extends LedToolButton
{
   private Module myModule = null;

   public ModuleLedToolButton (final JToggleButton parent,
                               final Icon icon,
                               final ObjectModel model,
                               final ModuleCabinet cabinet)
   {
      super (parent, icon, model, cabinet);

      // Called after super returns, when myModule's null initializer has already run, so the link
      // found here is kept.
      setCorrespondObject ();
   }

   public ModuleLedToolButton (final JToggleButton parent,
                               final Icon icon,
                               final ObjectModel model,
                               final String toolTipText,
                               final ModuleCabinet cabinet)
   {
      super (parent, icon, model, toolTipText, cabinet);

      setCorrespondObject ();
   }

   @Override
   public void setCorrespondObject ()
   {
      final ModuleCabinet cabinet = getCabinet ();
      final List<Module> modules = cabinet.getModules ();

      // Modules without a model are skipped, and the scan stops at the first matching ID. With no
      // match, myModule stays null.
      for (Module module : modules)
      {
         if (module.hasModel ())
         {
            if (getHwModel() != null)
            {
               final ObjectModel testModel = module.getHwModel ();

               if (testModel.getId () == getHwModel ().getId ())
               {
                  myModule = module;
                  break;
               }
            }
         }
      }
   }

   public JPopupMenu getComponentPopupMenu ()
   {
      // Returns no menu when no module is linked or the button is hidden.
      return (null != myModule && isShowing ()) ? myModule.getComponentPopupMenuForLedButton () : null;
   }
}
