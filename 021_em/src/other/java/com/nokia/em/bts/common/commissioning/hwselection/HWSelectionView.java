/*
 * Shows a cabinet drawing in the centre and, when the controller offers configurations, a selector
 * combo on the west side. The constructor builds the cabinet first, then fills the selector. An
 * empty configuration gets a text and an icon from the resource bundle, but only where it has
 * none. Picking an entry passes it to the controller, rebuilds the cabinet from the editable
 * commissioning site model, puts the selector's panel back and clears the selection.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.sitemgr.services.commission.StatusMessage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class HWSelectionView
    extends JPanelViewBase
    implements ActionListener
{
  private static final long serialVersionUID = 1L;

  protected HWSelectionController myHWSelectionController;

  protected ModuleCabinet myCabinetPanel;
  protected HWSelector myConfigurationSelector = new HWSelector();
  protected ListCellRenderer myListRenderer = new HWConfigurationRenderer();
  /**
   * getClass() is the runtime class, so a subclass looks up its own bundle.
   */
  private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  public HWSelectionView(HWSelectionController controller)
  {
    super(controller);
    this.setLayout(new BorderLayout());

    this.myHWSelectionController = controller;

    // buildUI reads from myHWSelectionController, so it must run after that field is assigned.
    buildUI();

    List list = controller.getConfigurations();
    // When there are no configurations, only the cabinet is shown and no listener is attached.
    if ((list == null) || (list.size() == 0))
    {
      return;
    }
    this.myConfigurationSelector.setRenderer(this.myListRenderer);
    // When HWSelectorUI's popup sees this property, it sizes itself to the widest entry text.
    this.myConfigurationSelector.putClientProperty(
      "HWSelection.alignLeft",
      Boolean.TRUE);
    Iterator i = list.iterator();
    while (i.hasNext())
    {
      HWConfiguration conf = (HWConfiguration) i.next();
      this.myConfigurationSelector.addItem(conf);
      if (conf.isEmpty)
      {
        String name = this.myRB.getString("HWSelection.RemoveAll_Text");
        ImageIcon icon = this.myRB.getImageIcon("HWSelection.RemoveUnit_Icon");
        if (conf.getIcon() == null)
        {
          conf.setIcon(icon);
        }
        if (conf.getName() == null)
        {
          conf.setName(name);
        }
      }
    }
    // JComboBox selects and fires on the first addItem, so the listener is attached only after
    // filling to avoid a configuration change during construction.
    this.myConfigurationSelector.addActionListener(this);
    // This wrapper panel is what actionPerformed finds through getParent and adds back after a
    // rebuild.
    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
    p.add(this.myConfigurationSelector);

    add(p, "West");
    revalidate();
    repaint();
  }

  protected void buildUI()
  {
    // This also removes the west selector panel, so any caller that rebuilds must add that panel
    // back.
    removeAll();

    XMLCabinet cabinet = this.myHWSelectionController.getXMLCabinet();

    BTSHwModelService hwModelService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    SiteModel site = hwModelService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
    CabinetModel hwModel = site.getCabinet();
    ModuleSite moduleSite = new ModuleSite(site);

    // Each call creates a new cabinet panel, and attachMessage and getCabinetPanel then use that
    // new one.
    this.myCabinetPanel = new HWSelectionCabinetController(moduleSite, hwModel, cabinet, this.myHWSelectionController.getHWSelectionModel());
    add(this.myCabinetPanel, "Center");
  }

  public void setListRenderer(ListCellRenderer renderer)
  {
    this.myListRenderer = renderer;
    this.myConfigurationSelector.setRenderer(this.myListRenderer);
  }

  public ModuleCabinet getCabinetPanel()
  {
    return this.myCabinetPanel;
  }

  /**
   * Views passed through this MVC add are ignored, so the layout holds only the cabinet and the
   * selector.
   */
  public void add(View view, Object constraint)
  {}

  public void attachMessage(int row, StatusMessage message)
  {
    this.myCabinetPanel.attachMessage(row, message);
  }

  public void actionPerformed(ActionEvent e)
  {
    // The selector is the only component this view registers with, so the source is cast to a
    // JComboBox.
    JComboBox source = (JComboBox) e.getSource();
    HWConfiguration conf = (HWConfiguration) source.getSelectedItem();
    // The controller is updated first so that buildUI reads its XML cabinet and model after the
    // change.
    this.myHWSelectionController.configurationChangeRequest(conf);
    buildUI();
    // buildUI clears the west selector as well, so put its panel back.
    add(this.myConfigurationSelector.getParent(), "West");
    revalidate();
    repaint();
    // With nothing selected, choosing the same entry again counts as a new selection.
    this.myConfigurationSelector.setSelectedIndex(-1);
  }
}
