/*
 * A Swing view that shows a hardware cabinet built from the presenter's XML document and the
 * editable site model. When the presenter offers items, a combo box lists them. Choosing one
 * applies that item's state through the presenter, rebuilds the cabinet and clears the combo
 * selection. Preset items that lack an icon or name get both from the message bundle.
 * Commissioning is forwarded to the current cabinet controller, and dispose destroys that
 * controller.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.sitemgr.services.commission.CommissionToken;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class HWSelectionPanel
  extends SwingView
  implements ActionListener
{
  private static final long serialVersionUID = 1L;
  protected HwSelectionPresenter model;
  protected HWSelectionCabinetController cabinetController;
  protected ModuleComboBox comboBox = new ModuleComboBox();
  protected ListCellRenderer renderer = new IconListCellRenderer();
  private MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

  public HWSelectionPanel(HwSelectionPresenter presenter)
  {
    super(presenter);
    boolean bp = ModuleSelectionPanel.loopGuard;
    setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
    
    setLayout(new BorderLayout());

    this.model = presenter;
    // rebuild runs before the combo panel is added, because it starts with removeAll and would
    // otherwise drop that panel.
    rebuild();

    List<HwSelectionItem> items = presenter.getItems();
    // With null or empty items no combo box is added, and the panel holds only the cabinet.
    if ((items != null) && (items.size() != 0))
    {
      this.comboBox.setRenderer(this.renderer);
      this.comboBox.putClientProperty(strings[1], 
        Boolean.TRUE);
      for (HwSelectionItem item : items)
      {
        this.comboBox.addItem(item);
        if (item.isPreset()) {
          String presetLabel = this.messages.getString(strings[2]);

          ImageIcon presetIcon = this.messages.getIcon(strings[0]);
          // Only missing values are filled in; an icon or name already set on a preset item is
          // kept.
          if (item.getIcon() == null) {
            item.setIcon(presetIcon);
          }
          if (item.getName() == null) {
            item.setName(presetLabel);
          }
        }
        if (bp) {
        	break;
        }
      }

      // The listener is attached after all items are added, so filling the combo box does not call
      // actionPerformed.
      this.comboBox.addActionListener(this);
      JPanel panelRight = new JPanel();
      
      panelRight.setLayout(new BoxLayout(panelRight, 1));
      panelRight.add(this.comboBox);

      add(panelRight, strings[3]);

      revalidate();
      repaint();
    }
  }

  protected void rebuild()
  {
    removeAll();
    
    XmlDocument document = this.model.getXmlDocument();
    // The hardware model service comes from the runtime; the editable site model it returns
    // supplies both the cabinet model and the ModuleSite.
    BTSHwModelService btsHwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    SiteModel siteModel = btsHwModelService.getEditableSiteModel(SiteModel.class, strings[4]);
    add(createController(document, siteModel.getCabinetModel(), new ModuleSite(siteModel)), strings[5]);
  }
  
  public HWSelectionCabinetController createController(XmlDocument document, CabinetModel cabinetModel, ModuleSite moduleSite) {
      // Each call replaces the stored cabinetController, so getCabinet and forwardCommission use
      // the one built most recently.
      cabinetController = new HWSelectionCabinetController(moduleSite, cabinetModel, document, model.getController());
      return cabinetController;
  }

  public ModuleCabinet getCabinet()
  {
    return cabinetController;
  }

  public void onModelChanged(ModelEvent e, Object event)
  {
  }

  public void forwardCommission(int status, CommissionToken token) {
      cabinetController.commission(status, token);
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    JComboBox comboBox = (JComboBox)e.getSource();
    Object selected = comboBox.getSelectedItem();
    HwSelectionItem item = (HwSelectionItem)selected;
    // The presenter applies the chosen item first, so the following rebuild reads the updated
    // document and site model.
    this.model.applyState(item);
    rebuild();
    // Clearing the selection leaves the combo box with no chosen item after each choice.
    this.comboBox.setSelectedIndex(-1);
  }

  public void dispose()
  {
    // After dispose the controller reference is null, so getCabinet returns null from then on.
    this.cabinetController.destroy();
    this.cabinetController = null;
  }
  private static final String[] strings;

static {
	String[] as = new String[6];
	as[0] = decode("");
	as[1] = decode("");
	as[2] = decode("");
	as[3] = decode("");
	as[4] = decode("");
	as[5] = decode("");
	strings = as;
}

// Reverses the XOR masking of the string literals above.
private static String decode(String s) {
	char[] ac0 = s.toCharArray();
	int k = 0;
	do {
		ac0[k] ^= (char)(k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 52 : 59 : 94 : 75 : 27);
		k++;
	} while (k < ac0.length);
	return new String(ac0).intern();
}
}
