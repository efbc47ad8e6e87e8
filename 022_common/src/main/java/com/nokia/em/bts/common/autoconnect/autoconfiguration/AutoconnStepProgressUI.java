package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.ACNonOpBackhaulParamsAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersHyperlink;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.jalsalor.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;

import javax.swing.Action;
import javax.swing.Box;

/**
 * AutoconnStepProgressUI is UI of AutoconnStepProgressTask. It contains hyperlink for autoconnection
 * parameter dialog and hyperlink for backhaul parameters.
 */
public class AutoconnStepProgressUI extends StepProgressUI
{

   private static final long serialVersionUID = 1L;

   private HyperlinkButton myBackhaulParamHyperlink;
   private boolean isBackHaulHyperlinkShowing = false;

   /**
    * @param controller
    */
   public AutoconnStepProgressUI( final ProgressController controller )
   {
      super( controller );

      // The autoconnection link lives in a shared holder, so it is created only when absent and
      // reused by every later instance of this UI.
      createAutoConnParamHyperLink();
      // Unlike the autoconnection link, the backhaul link is created anew for each instance and
      // kept only in this field.
      myBackhaulParamHyperlink = createBackhaulParamHyperlink();
   }

   /**
    * Creating shipping autoconnection parameter hyper link if it is not yet present.
    */
   private void createAutoConnParamHyperLink()
   {
      if( !AutoconnectionParametersHyperlink.getInstance().getHyperLink().isPresent() )
      {
         AutoconnectionParametersHyperlink.getInstance().setHyperLink( //
            AutoconnectionParametersHyperlink.createHyperlink( //
               ( Action )ActionRegistryAccess.getBTSAction( //
                  AutoconnectionParametersAction.class ), //
               "AutoconnectionParametersActionLower" ) );
      }
   }

   /**
    * Create e-bts backhaul parameter hyperlink
    *
    * @return HyperlinkButton non op back haul param hyper link
    */
   private HyperlinkButton createBackhaulParamHyperlink()
   {
      return AutoconnectionParametersHyperlink.createHyperlink( //
         ( Action )ActionRegistryAccess.getBTSAction( //
            ACNonOpBackhaulParamsAction.class ), //
         "ACNonOpBackhaulParamsAction.class" );
   }

   /**
    * Get shipping autoconnection parameter hyper link.
    *
    * @return autoConnParamHyperlink autoconnection parameter hyperlink
    */
   public HyperlinkButton getAutoConnParamHyperlink()
   {
      // Calls get() without a check; this relies on the constructor having filled the shared
      // holder first.
      return AutoconnectionParametersHyperlink.getInstance().getHyperLink().get();
   }

   /**
    * Get backhaul parameter hyperlink
    *
    * @return myBackhaulParamHyperlink backhaul parameter hyperlink created in the constructor
    */
   public HyperlinkButton getBackhaulParamHyperlink()
   {
      return myBackhaulParamHyperlink;
   }

   /** {@inheritDoc} */
   @Override
   protected void additionalTaskInfo( final StepProgressTask task )
   {
      super.additionalTaskInfo( task );

      // add autoconnection parameter hyperlinks to the DHCP connection task
      if( FlagManager.isLTE1058Supported() && "DHCPServerConnection".equals( task.getID() ) )
      {
         // Order matters: the autoconnection link is added before the backhaul link, so it appears
         // above it in the task panel.
         addEnterParametersManuallyHyperlink();
         addNonBackHaulParametersHyperlink();
      }

   }

   /**
    * Show or hide backhaul parameter hyperlink
    */
   private void addNonBackHaulParametersHyperlink()
   {
      if( !FlagManager.isLTE1996JSUPPORTED() || ProductInfo.isFZAPOrSFN() )
      {
         BTSHwModelService service =
            PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
         AbstractSiteModel model = service.getSiteModel( AbstractSiteModel.class );
         boolean isSingleBoxUnit = model.getCabinet().isConfigurationSingleBox();
         // A multi-box configuration hides the link unless setBackhaulLinkIsShowing(true) was
         // called; a single-box unit always shows it.
         if( !isSingleBoxUnit && !isBackHaulHyperlinkShowing )
         {
            myBackhaulParamHyperlink.setVisible( false );
         }
         else
         {
            myBackhaulParamHyperlink.setVisible( true );
            // The link is appended each time this runs, so repeated calls for the same task add
            // further boxes to the panel.
            myTaskPanel.add( createItemBox( myBackhaulParamHyperlink ) );
         }
      }
   }

   /**
    * Add autoconfiguration parameter hyperlink to STPU
    */
   private void addEnterParametersManuallyHyperlink()
   {
      // With LTE1996J supported, nothing is added and the link's visibility is left unchanged.
      if( !FlagManager.isLTE1996JSUPPORTED() )
      {
         getAutoConnParamHyperlink().setVisible( true );
         myTaskPanel.add( createItemBox( getAutoConnParamHyperlink() ) );
      }
   }

   /**
    * Wraps the given hyperlink in an indented horizontal box.
    *
    * @param hyperLink
    * @return item
    */
   public Box createItemBox( final HyperlinkButton hyperLink )
   {
      Box item = Box.createHorizontalBox();
      // Gives a 20 pixel indent before the link and 50 pixels after it; the trailing glue takes up
      // the remaining width so the link stays left aligned.
      item.add( Box.createHorizontalStrut( 20 ) );
      item.add( hyperLink );
      item.add( Box.createHorizontalStrut( 50 ) );
      item.add( Box.createHorizontalGlue() );

      return item;
   }

   /**
    * Must be set before additionalTaskInfo runs for the DHCP step, otherwise it has no effect on a
    * multi-box site.
    */
   public void setBackhaulLinkIsShowing( final boolean isShowing )
   {
      isBackHaulHyperlinkShowing = isShowing;
   }
}
