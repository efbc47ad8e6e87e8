/*
 * Shows the links information of the site info dialog. createTask returns a stateless command that
 * opens a new SiteInfoDialog with a single key each time it is executed.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

/**
 * Links action.
 */
public class LinksAction extends BTSAction {

   /**
    * Default constructor.
    */
   public LinksAction() {
      super(LinksAction.class);
   }

   @Override
   protected ActionTask createTask() {
      return new LinksCommand();
   }

   /**
    * Open dialog command.
    */
   private static class LinksCommand implements ActionTask {

      @Override
      public void execute() {
         // A new dialog is built on each execution, and DeviceProperty.LINKS_KEY is the only key
         // passed to show.
         new SiteInfoDialog().show(new String[] { DeviceProperty.LINKS_KEY });
      }
   }
}
