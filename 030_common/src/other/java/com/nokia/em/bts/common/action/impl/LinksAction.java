/*
 * Shows the links message in a site info dialog. Each createCommand call builds a new command, and
 * the command passes HwModelConstants.LINKS_MESSAGE to the dialog as its only line.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class LinksAction extends BTSAction
{
   /**
    * Constructor for LinksAction
    */
   public LinksAction()
   {
      super(LinksAction.class);
   }

   @Override
   protected ActionTask createCommand()
   {
      return new LinksCommand();
   }

   private static class LinksCommand implements ActionTask
   {

      @Override
      public void execute()
      {
         // The constant is shown as is, not used as a bundle key.
         final String[] dlgConnect = {HwModelConstants.LINKS_MESSAGE};

         new SiteInfoDialog().show(dlgConnect);
      }
   }
}
