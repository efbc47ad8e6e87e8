/*
 * Stacks a hardware-selection combo box over a cabinet view of the editable site model, and
 * rebuilds the cabinet view when the user picks an entry. The constructor calls refresh to place
 * the cabinet component, then fills the combo box from the controller's items and starts listening
 * to it. actionPerformed passes the chosen state to the controller through applyState and then
 * calls refresh again. Each refresh replaces the cabinetController field. getCabinet,
 * commissionUnit and releaseCabinet act on the instance created last, and releaseCabinet leaves
 * the field null until the next refresh.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.sitemgr.services.commission.BalloonInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Panel showing the hardware selection combo box together with the cabinet
 * view of the editable site model.
 */
public class HWSelectionPanel extends SwingView implements ActionListener {
    private static final long serialVersionUID = 1L;
    protected HwSelectionController selectionModel;
    protected HWSelectionCabinetController cabinetController;
    protected ModuleComboBox comboBox = new ModuleComboBox();
    protected ListCellRenderer cellRenderer = new SelectionCellRenderer();

    /**
     * Provides the text and icon given to default entries that lack their own.
     */
    private MessageBundle translator = TranslatorFactory.getInstance()
        .getTranslator(getClass());
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // Reverses the XOR encoding of a string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles with the position: indexes 0, 5, 10 use the first key, indexes 1, 6,
            // 11 the second, and so on. Each character is XORed with its key, and the interned
            // result lets equal constants share one instance.
            switch (index % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public HWSelectionPanel(HwSelectionController selectionModel) {
        super(selectionModel);
        // Read once here; when set, only the first selection item is added to the combo box.
        boolean singlePass = ModuleSelectionPanel.singlePass;
        setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        setLayout(new BorderLayout());
        this.selectionModel = selectionModel;

        // refresh runs before the item check, so the cabinet view is shown even when the
        // controller has no items; in that case the constructor returns without adding a combo box
        // or listener.
        refresh();

        List<HwSelectionState> selectionList = selectionModel.getItems();
        if (selectionList == null || selectionList.size() == 0)
            return;
        comboBox.setRenderer(cellRenderer);
        comboBox.putClientProperty(strings[3], Boolean.TRUE);
        for (Iterator<HwSelectionState> itersel = selectionList.iterator(); itersel.hasNext();) {
            HwSelectionState selItem = itersel.next();
            comboBox.addItem(selItem);
            // A default entry gets the translated text and icon only where its own value is null,
            // so values already set on the item are kept.
            if (selItem.isDefaultEntry()) {
                String defaultText = translator.getString(strings[0]);
                ImageIcon defaultIcon = translator.getImageIcon(strings[2]);
                if (selItem.getIcon() == null)
                    selItem.setIcon(defaultIcon);
                if (selItem.getText() == null)
                    selItem.setText(defaultText);
            }
            if (singlePass)
                break;
        }
        // The listener is attached only after all items are added, so the first item becoming
        // selected while filling the box does not reach applyState.
        comboBox.addActionListener(this);

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(comboBox);
        // The combo-box panel and the cabinet view go into separate BorderLayout regions, using
        // constraint keys from the strings table.
        add(p, strings[1]);
        revalidate();
        repaint();
    }

    protected void refresh() {
        // Clears every child first, so the cabinet component from the previous refresh is not kept
        // next to the new one.
        removeAll();

        SiteXml siteModel = selectionModel.getXmlDocument();
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // The cabinet type and the ModuleSite wrapper both come from the service's editable site
        // model, while the XML document comes from the selection controller.
        AbstractSiteModel newModel = service.getEditableSiteModel(AbstractSiteModel.class, strings[4]);
        add(createCabinetController(siteModel, newModel.getCabinetType(), new ModuleSite(newModel)), strings[5]);

    }

    public HWSelectionCabinetController createCabinetController(SiteXml siteDocument, CabinetType configType, ModuleSite moduleSite) {
        // Each call replaces the stored controller, which is handed the selection controller's
        // selection model.
        cabinetController = new HWSelectionCabinetController(moduleSite, configType, siteDocument, selectionModel.getSelectionModel());

        return cabinetController;
    }

    public ModuleCabinet getCabinet() {
        return cabinetController;
    }

    public void commissionUnit(int number, BalloonInfo info) {
        cabinetController.commissionUnit(number, info);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        JComboBox cb = (JComboBox) actionEvent.getSource();
        HwSelectionState state = (HwSelectionState) cb.getSelectedItem();
        // applyState runs before refresh, so the rebuilt cabinet view reads the XML document after
        // the chosen state is applied.
        selectionModel.applyState(state);
        refresh();

        // Reset the combo box selection.
        comboBox.setSelectedIndex(-1);
    }

    public void releaseCabinet() {
        // destroy runs before the reference is dropped; getCabinet then returns null until refresh
        // creates a new controller.
        cabinetController.destroy();
        cabinetController = null;
    }

}
