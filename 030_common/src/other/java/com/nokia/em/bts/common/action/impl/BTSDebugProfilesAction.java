/*
 * Opens the debug profiles view through a command that keeps its view between calls, so
 * getDebugProfiles and execute work on the same instance. When the view is already built, execute
 * brings its window to the front and, unless the debug flag is set, shows it again. Otherwise it
 * replaces a missing or disposed view before showing it.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.debugprofiles.DebugProfilesView;

import java.awt.Window;

public class BTSDebugProfilesAction extends BTSAction<BTSDebugProfilesAction.DebugProfilesCommand>
{
   public BTSDebugProfilesAction()
   {
      super(BTSDebugProfilesAction.class);
   }

   public DebugProfilesView getDebugProfiles()
   {
      return getCommand().getProfiles();
   }

   protected static class DebugProfilesCommand implements ActionTask
   {
      private DebugProfilesView profiles;

      public DebugProfilesView getProfiles()
      {
         // Lazy creation lets getDebugProfiles return a view before execute has ever run.
         if (profiles == null)
         {
            profiles = new DebugProfilesView();
         }
         return profiles;
      }

      @Override
      public void execute()
      {
         // getProfiles() creates the view if it is absent, so profiles is set from here on.
         if (getProfiles().isViewBuilt())
         {
            ((Window) profiles.getView()).toFront();
            if (!AutoconnectionParametersAction.debugFlag)
            {
               profiles.showProfiles();
               return;
            }
         }
         // A disposed view is not reused; a new one is built before showing.
         if (profiles == null || profiles.isDisposed())
         {
            profiles = new DebugProfilesView();
         }
         profiles.showProfiles();

      }
   }

   @Override
   protected DebugProfilesCommand createCommand()
   {
      return new DebugProfilesCommand();
   }
}
