package com.nokia.em.arieltrs.gui.commissioning.ipfilter;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * IpFilterPageView is a view class corresponds to the IP Filter page.
 * It is a container for the IpFilterView component.
 */
public class IpFilterPageView extends CommissioningWizardPageView
{
   /**
    * Field to hold the given panel.
    * IP Filter page content is delegated to this panel component.
    */
   private ViewBase myIpFilterView;

   /**
    * Constructor.
    * Instantiates the IP Filter page view.
    * 
    * @param control the parent controller
    * @param content main content of this view
    */
   public IpFilterPageView(IpFilterPageControl control, final ViewBase content)
   {
      // The base constructor runs before the content is stored; buildUI is called only afterwards,
      // because buildContentArea returns this field.
      super(control);

      myIpFilterView = content;
      buildUI();
   }

   /**
    * The container panel is delegated to display IP Filter specific
    * content.
    */
   protected JPanel buildContentArea()
   {
      // The ViewBase is returned directly as the content JPanel; the page adds no wrapper of its
      // own.
      return myIpFilterView;
   }

   /**
    * Obtains IP filter specific components which should get the
    * focus.
    * In the IP Filter page view it is an empty list.
    * 
    * @return an empty list
    */
   protected List<Component> getFocusableComponents()
   {
      // An empty list, so this page hands no components to the wizard's focus handling.
      return new ArrayList<Component>(0);
   }

   /**
    * Nothing to do here for IP Filter page view 
    */
   public void updateGuiState()
   {
      // there is no need to update GUI state
   }

   /**
    * Setting editing allowed/not allowed has no effect on Ip Filter page view.
    * 
    * @param editEnabled ignored
    */
   public void setEditingEnabled(boolean editEnabled)
   {
      // IpFilterPage is nothing to do for setting editing enable/disable
   }
}
