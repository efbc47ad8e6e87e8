/*
 * Shows a cabinet hardware view for the model's current selection and, when the model offers
 * items, a combo box of them above it. The constructor builds the cabinet first and then fills the
 * combo box. Picking an entry passes it to the model and rebuilds the cabinet from the model's
 * module node. The cabinet field always holds the latest controller, so getCabinet,
 * applyCommission and disposeCabinet act on it.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.xml.XmlModuleNode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.sitemgr.services.commission.AlarmKind;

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

public class CabinetSelectionPanel extends SwingView implements ActionListener {
    private static final long serialVersionUID = 1L;
    protected SelectionModel model;
    protected ModuleComboBox comboBox = new ModuleComboBox();
    protected ListCellRenderer cellRenderer = new HWSelectionRenderer();
    protected HWSelectionCabinetController cabinet;
    private Translator translator;

    /**
     * With a null or empty item list the constructor returns early, so the panel holds only the
     * cabinet view.
     */
    public CabinetSelectionPanel(SelectionModel aModel) {
        super(aModel);
        this.translator = TranslatorFactory.getInstance().getTranslator(getClass());

        setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        setLayout(new BorderLayout());

        model = aModel;
        rebuildCabinet();
 
        List<ItemNode> list = model.getItems();
        
        if ((list == null) || (list.size() == 0)) {
            return;
        }

        comboBox.setRenderer(cellRenderer);
        comboBox.putClientProperty(STRINGS[0], Boolean.TRUE);
        
        for (ItemNode node : list) {
            comboBox.addItem(node);

            // Only missing values are filled, so an icon or label the node already carries is
            // kept.
            if (node.needsDefaultLabel()) {
                String name = translator.getString(STRINGS[3]);
                ImageIcon icon = translator.getIcon(STRINGS[1]);
                
                if (node.getIcon() == null) {
                    node.setIcon(icon);
                }

                if (node.getLabel() == null) {
                    node.setLabel(name);
                }
            }
        }

        // The listener is registered after every item is added, so the selection change from
        // adding the first item does not reach model.select during construction.
        comboBox.addActionListener(this);

        JPanel wrapper = new JPanel();
        wrapper.setLayout(new BoxLayout(wrapper, BoxLayout.Y_AXIS));
        wrapper.add(comboBox);

        add(wrapper, STRINGS[2]);

        revalidate();
        repaint();
    }

    /**
     * removeAll clears every child of this panel, not only the old cabinet view, before the new
     * controller is added.
     */
    protected void rebuildCabinet() {
        removeAll();

        XmlModuleNode xml = model.getModuleNode();

        BTSHwModelService srv = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        AbstractSiteModel site = srv.getEditableSiteModel(AbstractSiteModel.class, STRINGS[5]);
        
        CabinetModel cabmod = site.getCabinetModel();
        ModuleSite module = new ModuleSite(site);
        
        add(createCabinet(xml, cabmod, module), STRINGS[4]);
    }

    /**
     * The new controller is assigned to the field and returned, so the caller and the field share
     * one instance.
     */
    public HWSelectionCabinetController createCabinet(XmlModuleNode xml, CabinetModel cabmod, ModuleSite module) {
    	return (cabinet = new HWSelectionCabinetController(module, cabmod, xml, model.getContext()));
    }
    
    public ModuleCabinet getCabinet() {
    	return cabinet;
    }
    
    public void applyCommission(int flags, final AlarmKind alarm) {
    	cabinet.applyCommission(flags, alarm);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        ItemNode id = (ItemNode) ((JComboBox)e.getSource()).getSelectedItem();
        model.select(id);
        rebuildCabinet();
        // Clearing the selection leaves the box with no chosen entry after the cabinet has been
        // rebuilt.
        comboBox.setSelectedIndex(-1);
    }

    /**
     * The field is null afterwards, so getCabinet returns null and applyCommission throws until
     * rebuildCabinet runs again.
     */
    public void disposeCabinet() {
    	cabinet.destroy();
    	cabinet = null;
    }

    private static final String[] STRINGS;

    // The constants are stored masked; each character is XOR-ed with a repeating five-step mask
    static {
        String[] masked = { "", "", "", "", "", "" };
        String[] decoded = new String[masked.length];

        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();

            for (int pos = 0; pos < chars.length; pos++) {
                int mask;

                switch (pos % 5) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    default:
                        mask = 73;
                        break;
                }

                chars[pos] = (char) (chars[pos] ^ mask);
            }

            // Each decoded value is interned before it is stored.
            decoded[index] = new String(chars).intern();
        }

        STRINGS = decoded;
    }
}
