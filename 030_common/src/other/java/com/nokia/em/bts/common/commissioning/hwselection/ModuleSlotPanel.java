package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.BorderInsets;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.XmlConfig;
import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.coreasset.configuration.ConfigItemImpl;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.widgets.layout.AbstractLayout;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class ModuleSlotPanel extends HWSelectionPanel {
    protected Module module2;

    private class FspLayout extends AbstractLayout {

        @Override
        public Dimension preferredLayoutSize(Container container) {
            if (((CabinetUnit) module2.getModel()).isStandalone()) {
                return new Dimension(100, 0);
            }

            int h = BorderInsets.sizeOf(ModuleFSP.class).height + 1;
            return new Dimension(100, h);
        }

        private static final String[] strings = decode(new String[] {"\u0017-\u00018ÄÅ|", "N¦«¢Ë¬", "Nf¨§À", "Nf¨§À", "Nf¨´À", "Nf¨´À"},
                new int[] {71, 118, 3, 53, 87});
        @Override public void layoutContainer(Container container) {
            typeCombo.setLocation(-1, 0);
            typeCombo.setSize(columnWidth, typeCombo.getPreferredSize().height);
            CabinetUnit cabinetunit = (CabinetUnit) module2.getModel();
            if(cabinetunit == null || !cabinetunit.isSideBySide())
            {
                subCombo.setLocation(-1000, -1000);
                auxCombo.setLocation(-1000, -1000);
            }
            if(typeCombo.isVisible())
            {
                if(cabinetunit.isSegmented())
                {
                    typeCombo.setSegmentPosition(strings[0]);
                    if(loopGuard != 0)
                    {
                        typeCombo.setSize(columnWidth, typeCombo.getPreferredSize().height);
                        typeCombo.setSegmentPosition(strings[3]);
                    }
                } else
                {
                    typeCombo.setSize(columnWidth, typeCombo.getPreferredSize().height);
                    typeCombo.setSegmentPosition(strings[3]);
                }
                mainCombo.setSegmentPosition(strings[2]);
                if(loopGuard != 0)
                    mainCombo.setSegmentPosition(strings[4]);
            } else
            {
                mainCombo.setSegmentPosition(strings[4]);
            }
            int hs = ((BorderInsets.sizeOf(ModuleFSP.class).height));

            subCombo.setLocation( ((module.getWidth() / 2) - columnWidth) + 2, ((ModuleSystem) module2).getSlotY(1) - 1);
            subCombo.setSize(columnWidth, WidgetSizes.scale(hs) + 1);
            auxCombo.setLocation( module.getWidth() - columnWidth, ((ModuleSystem) module2).getSlotY(1) - 1);
            auxCombo.setSize(columnWidth, WidgetSizes.scale(hs) + 1);

            subCombo.setSegmentPosition(strings[5]);
            auxCombo.setSegmentPosition(strings[1]);
        }

        private FspLayout() {
        }

    }

    @Override
    public ModuleNode getParentModule() {
        return cabinetController.getModuleNode(this.module2.getNumber());
    }
    @Override
    public List<? extends ModuleNode> getChildModules() {
        return Collections.EMPTY_LIST;
    }
    @Override
    public JToggleButton getToggleButton() {return null;}
    @Override
    public int getChildCount() {return 0;}
    @Override
    public int getSortOrder() {return 0;}

    public ModuleSlotPanel(HWSelectionCabinetController controller, Module slotModule, HwSelectionService service) {
        super(controller, slotModule, service, 0, null);
        comboPanel.setLayout(new SegmentLayout());
        module2 = slotModule;
    }

    public ModuleSlotPanel(HWSelectionCabinetController controller, Module slotModule, HwSelectionService service, XmlConfig config) {
        super(controller, slotModule, service, 0, config);
        comboPanel.setLayout(new SegmentLayout());
        module2 = slotModule;
    }

    public void setModuleSystemController(Module sc)
    {
        module2 = sc;
    }

    protected static final int columnWidth = WidgetSizes.scale(14);
    private static final String strings[] = decode(new String[] {
        "\u0003ò¤³",
        "Û@\224êõ",
        "Lê£\210à",
        "4#\230\026\020",
        "4é\022½\225",
        "Lë¹\\Õ",
        "Lù¸\0011",
        "/ÍYú\0",
        "8\"AbÓ",
        "\0209\003ï\003",
        "/á\013ë\006",
        "/\034\006=ù",
        "ï´M² ÓÔ¶",
        "ï\022B*kÝÙµ",
        "Ã\rÖ#Ã",
        "á$Z,Ù",
        "\026M\200¢V",
        "é\007à \000ÌÞ¡",
        "Ö\035õ´à",
        "ÑZuºé"
    }, new int[] {103, 68, 46, 5, 126});

    /**
     * Strings are stored XOR-encoded with a repeating five-value key.
     */
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    protected void initSelectors() {
        selector.load(xmlConfig);
        super.initSelectors();

        CabinetUnit cab = (CabinetUnit) module2.getModel();
        if (cab == null) {
            return;
        }

        boolean standalone = (cab).isStandalone();
        boolean addToPanel = !standalone;

        // set visibility of combos
        if (standalone) {
            if( subCombo.getParent() != module2 ) {
                module2.add(subCombo);
                module2.add(auxCombo);

                addToPanel = loopGuard != 0;
            }
        }

        if (addToPanel) {
            if( subCombo.getParent() != comboPanel ) {
                comboPanel.add(subCombo);
                comboPanel.add(auxCombo);
                auxCombo.setBottomCover(true);
            }
        }

        // check layout
        AbstractLayout l = new FspLayout();
        l.layoutContainer(module);

        revalidate();
        repaint();
    }
    
    @Override
    protected void updateSubSelectors() {
        if (selector != null) {
            selector.load(xmlConfig);
        }

        boolean compact = mainCombo.isCompact();
        if( !compact && selector != null ) {
            ModuleSystem mcs = (ModuleSystem)module;
            CabinetUnit cab = mcs.getCabinetUnit();

            if ((cab.isStacked() || cab.isSideBySide())) {
                // apply default module type and then populate the lists
                setSelectorVisible(true, subCombo);
                setSelectorVisible(true, auxCombo);

                int j = getDefaultLevel();

                populateSlot(j, mcs, subCombo, null);

                List<CandidateItem> list = new ArrayList<CandidateItem>();
                if (cab.isBtsEnabled()) {
                    if (cab.hasTopSlots() && cab.isExtensionAllowed()) {
                        list = collectSelectableItems();
                    }
                }
                populateSlot(j+1, mcs, auxCombo, list);

                if (loopGuard == 0) {
                    revalidate();
                    repaint();
                    return;
                }
            }


            comboPanel.remove(subCombo);
            comboPanel.remove(auxCombo);

            for (final ModuleFSP f : mcs.getFspModules()) {
                        f.setHwModel(null);
                if(loopGuard != 0)
                    break;
            }

            revalidate();
            repaint();
            return;

        } 

        revalidate();
        repaint();
    }

    private void populateSlot(int level, final ModuleSystem mcs,
            final ModuleComboBox combo, final List<CandidateItem> list) {
        final CabinetUnit cabinetunit = mcs.getCabinetUnit();
        List<CandidateItem> t = null;

        final AddressModel am = cabinetunit.getAddressModel(level);
        if (am == null) { // no module in the target slot
            ((ModuleSystem)module2).clearSlot(level);

            combo.setModuleController(null);

            t = selector.getCandidates(HwModelConstants.MODULE, level, 0, 1, cabinetController.getConfigController(), false);

            // if list is empty, hide the combo and stop
            if (handleEmptyList(t, mcs, combo)) {
                return;
            }
                if(list!=null)
                {
                    t.addAll(list);
                    if (cabinetunit.isBtsEnabled()) {
                        if (cabinetunit.hasTopSlots() && cabinetunit.getBtsController() != null
                                    && cabinetunit.getBtsController().isExpandable()) {
                            addDefaultEntry(cabinetunit.getBtsController().getConfiguration(), t);
                            module.putClientProperty(strings[15], true);
                        }
                    }
                }
        } else {
            final ModuleConfiguration st = am.getConfiguration();
            t = selector.getCandidates(st, cabinetController.getConfigController(), false);

            // if list is empty, hide the combo and stop
            if (handleEmptyList(t, mcs, combo)) {
                return;
            }

            if (list != null) {
                t.addAll(list);
            }
            // add default entry in the list
            addDefaultEntry(st, t);
            combo.setModuleController(mcs.getSlotController(level));
        }

        // fill selector values and enable it
        fillSelector(combo, t, HwModelConstants.MODULE, level, 1);
    }

    /**
     * check if given list is empty and if so, hide given combo
     *
     * @param list list to check
     * @param mcs module system whose slot list is checked
     * @param combo - combo to hide
     * @return true if list was empty
     */
    private boolean handleEmptyList(final List<CandidateItem> list, final ModuleSystem mcs, final ModuleComboBox combo) {
        boolean emptyList = isListEmpty(list);
         {
            if (emptyList) {
                // hide sub panels
                setSelectorVisible(false, combo);
                ((JComponent) module.getCabinet()).putClientProperty(strings[19], false);
                mcs.refreshModules();
            }
            return emptyList;
        }
    }

    private List<CandidateItem> collectSelectableItems() {
        final List<CandidateItem> list = selector.getCandidates(HwModelConstants.EXTENSION, 1, 0, 1, cabinetController.getConfigController(), false);

        final Iterator<CandidateItem> iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }

            final CandidateItem c = iterator.next();
            if (c.isExcluded()) {
                iterator.remove();
            }
            if(loopGuard!=0) {
                break;
            }
        } while (true);

        module.putClientProperty(strings[4], true);

        return list;
    }

    @Override protected void applyComboSelection(final CandidateItem c, ModuleConfiguration st, final ModuleComboBox combo) {
        CabinetUnit cabinetunit = (CabinetUnit) module2.getModel();
        if (c.isExisting()) {
            if (combo == auxCombo && st == null && cabinetunit.isSideBySide()) {
                st = cabinetunit.getBtsController().getConfiguration();
            }

            applySelection(combo, st);
            if (loopGuard == 0) {
                cabinetController.updateSelection();
                return;
            }
        }
        if (st == null
                || HwModelConstants.EXTENSION.equals(st.getType()) && cabinetunit.isStandalone()
                && cabinetunit.getBtsController() != null && !cabinetunit.getBtsController().isExpandable()) {
            if (c.getType() != null && c.getType().trim().length() == 0) {
                return;
            }

            createModuleConfig(c);
            if (loopGuard != 0) {
                applyModelChange(c, combo, st);
            }

        } else {
            applyModelChange(c, combo, st);
        }

        cabinetController.updateSelection();
    }

    private void applySelection(ModuleComboBox combo, ModuleConfiguration st) {

        CabinetUnit cabinetunit = (CabinetUnit) module2.getModel();
        if (cabinetunit.isSideBySide() && st != null && HwModelConstants.EXTENSION.equals(st.getType())) {
            if (cabinetunit.getBtsController() != null
                        && (combo == auxCombo && cabinetunit.hasTopSlots()
                            || combo == typeCombo && cabinetunit.isStandalone())) {

                cabinetunit.getBtsController().getConfiguration().setAttribute(strings[18], strings[17]);
                cabinetController.getConfigController().notifyChanged(st);
                reloadSelectors();
                module2.refreshModules();
                module2.repaint();

                if (loopGuard != 0) {
                    cabinetController.getConfigController().notifyChanged(st);
                }
            }
        } else {
            cabinetController.getConfigController().notifyChanged(st);
        }

        onDetached(st);
        if (st != null && HwSelectionUtils.isMainModule(st.getParent()) && HwSelectionUtils.hasExtensionOne(st.getParent())) {
            combo.setModuleController(null);
            ((ModuleSystem)module2).clearSlot(st.getSlot());
            HwSelectionUtils.attachChild(st.getParent(), st);

            cabinetController.updateSelection();
        }
    }

    private void createModuleConfig(final CandidateItem c) {
        CabinetUnit cabinetunit = (CabinetUnit) module2.getModel();

        if (HwModelConstants.MODULE.equals(c.getCategory()) && c.getLevel() == getDefaultLevel() + 1
                    && cabinetunit.hasTopSlots() && cabinetunit.getBtsController() != null) {
            cabinetunit.getBtsController().getConfiguration().setAttribute(strings[13], strings[8]);
        }

        ModuleConfiguration config = null;
        if (cabinetunit.isSideBySide() && HwModelConstants.EXTENSION.equals(c.getType()) && cabinetunit.getBtsController() != null) {
            cabinetunit.getBtsController().getConfiguration().setAttribute(strings[5], strings[14]);
            reloadSelectors();
            module2.refreshModules();
            module2.repaint();

        } else {

            config = new ConfigItemImpl(c.getType(), c.getName(), c.getLevel());

            c.setConfiguration(config);
            config.setPosition(config.getSlot());
            selector.register(config);

            config.setAttribute(strings[9], strings[7]);
            config.setAttribute(strings[11], String.valueOf(config.getSlot()));
            config.setAttribute(strings[6], String.valueOf(config.getSlot()));

            final ModuleConfiguration parent = module2.getConfiguration();

            if (HwModelConstants.EXTENSION.equals(config.getType())) {
                config.setAttribute(strings[12], strings[10]);
                if (parent != null) {
                    parent.addChild(config);
                }
            }

            if (parent != null && HwModelConstants.MODULE.equals(config.getType())) {
                attachToParent(config);
                onAttached(config);
            }

            // notify main controller of addition
            cabinetController.getConfigController().notifyAdded(config);
        }
    }

    private void applyModelChange(final CandidateItem c, final ModuleComboBox combo, final ModuleConfiguration st) {
        if (HwSelectionUtils.isMainModule(st) && HwSelectionUtils.hasExtensionOne(st)) {
            HwSelectionUtils.removeMatchingChildren(st);

        }

        // check to see if model is changing ..
        if( HardwareChecks.isModelChangeable(st) && FeatureFlags.isEnabled()) {
            String newModelName = c.getModelName();
            String currentModelName = st.getModelName();
            if(newModelName.equalsIgnoreCase(currentModelName)) {
                return;
            }

            // notify model change
            onModelChanged(c,st);
            
            if( loopGuard==0) {
                return;
            }            
        }

        // set config info into candidate
        c.setConfiguration(st);

        final String newRcuType = c.getType();
        final String currentType = st.getType();
        final ModuleConfiguration parent = (st.getParent());

        if (!currentType.equals(newRcuType)) {
            parent.removeChild(st);
            cabinetController.getConfigController().notifyChanged(st);
        }

        st.setType(newRcuType);

        if (!currentType.equals(newRcuType)) {
            st.setAttribute(strings[1], strings[2]);
            parent.addChild(st);
            cabinetController.getConfigController().notifyAdded(st);
        }

        final CabinetUnit cabinetunit = (CabinetUnit) module2.getModel();
        if (combo == auxCombo && cabinetunit.getBtsController() != null) {
            cabinetunit.getBtsController().getConfiguration().setAttribute(strings[3], strings[0]);
        }

        HwSelectionUtils.removeWChildren(st);
    }


    /**
     * Attach module to node module
     * 
     * @param c
     *            module configuration to attach
     */
    protected void attachToParent(final ModuleConfiguration c) {
        final ModuleConfiguration parent = module2.getConfiguration();

        if (parent != null) {
            parent.link(c);

            if (c != null) {
                c.setOwner(parent);
            }
        }
    }

    protected void onModelChanged(final CandidateItem c, final ModuleConfiguration st) {

    }

    /**
     * called if child module is attached to module
     * 
     * @param c1
     */
    public void onAttached(final ModuleConfiguration c1) {

    }

    /**
     * called if child module is detached from module
     * 
     * @param c1
     */
    public void onDetached(final ModuleConfiguration c1) {
    }

    @Override
    protected int getDefaultLevel() {
        final CabinetUnit cabinetunit = (CabinetUnit) module2.getModel();
        int j = 1;
        if (cabinetunit != null) {
            if (cabinetunit.isStacked()) {
                j = 1;
            } else if (cabinetunit.isSideBySide()) {
                j = 2;
            }
        }
        return j;
    }

    @Override
    protected void applyItem(final CandidateItem object, final ModuleConfiguration currentType) {
        super.applyItem(object, currentType);
        final CabinetUnit cabinetunit = (CabinetUnit) module2.getModel();
        if (cabinetunit == null) {
            return;
        }
        if (cabinetunit.isStandalone()) {
            module2.add(subCombo);
            module2.add(auxCombo);
                if( loopGuard!=0) {
                    comboPanel.add(subCombo);
                    comboPanel.add(auxCombo);
                }
        } else {
            comboPanel.add(subCombo);
            comboPanel.add(auxCombo);
        }
        // check layout type
        if(module2.getModel()!=null) {
                typeCombo.putClientProperty(strings[16], cabinetunit.isStacked());
        }

        subCombo.setVisible(cabinetunit.isSideBySide() || cabinetunit.isStacked());
        auxCombo.setVisible(subCombo.isVisible());

        if(!(module instanceof Rel4ModuleSystemIndoor))
        {
                // update display
                AbstractLayout l = new FspLayout();
                l.layoutContainer(module);
        }
    }

    private class SegmentLayout extends AbstractLayout {


        public SegmentLayout() {
        }

        private static final String[] strings = decode(new String[] {"/x\002\020{", "$Í$ØÍ", "÷/\000\033", "Lß¢ùè", "Lß¢Ùé", "Lß¢Ùé", "Lß¢ùù"},
                new int[] {56, 117, 90, 88, 123});
        @Override
        public void layoutContainer(Container container) {
            if(mainCombo.isCompact()) {
                mainCombo.setLocation(0, 0);
                mainCombo.setSize(mainCombo.getPreferredSize());

                    if( loopGuard!=0) {
                        mainCombo.setLocation(0, ((ModuleSystem) module2).getMainY());
                        mainCombo.setSize(columnWidth, ((ModuleSystem) module2).getMainHeight());
                    }
            } else {
                mainCombo.setLocation(0, ((ModuleSystem) module2).getMainY());
                mainCombo.setSize(columnWidth, ((ModuleSystem) module2).getMainHeight());
            }

            if (isSingleCabinetSystem()) {
                typeCombo.setLocation(0, ((ModuleSystem) module2).getTypeY());
                    if(loopGuard!=0) {
                        typeCombo.setLocation(-1000, -1000);
                    }
            } else {
                typeCombo.setLocation(-1000, -1000);
            }

            if (((ModuleSystem) module2).getSeparator() != null) {
                typeCombo.setSize(columnWidth, typeCombo.getPreferredSize().height + 1);
                    if(loopGuard!=0) {
                        typeCombo.setSize(columnWidth, typeCombo.getPreferredSize().height);
                    }
            } else {
                typeCombo.setSize(columnWidth, typeCombo.getPreferredSize().height);
            }

            final Logger logger = Logger.getLogger(getClass());
            logger.debug(strings[1] + ((ModuleSystem) module2).getMainY());

            // no cabinet model yet
            final CabinetUnit cabinetunit = (CabinetUnit) module.getModel();
            if(cabinetunit == null) {
                return;
            }

            ModuleSystem ms = (ModuleSystem) module2;

            if (cabinetunit.isStacked()) {
                int hs = ((BorderInsets.sizeOf(ModuleFSP.class).height));
                subCombo.setLocation(0, ms.getMainY() + ms.getMainHeight()
                            + WidgetSizes.scale(hs) - 1);
                subCombo.setSize(columnWidth, WidgetSizes.scale(hs) + 1);
                auxCombo.setLocation(0, ms.getMainY() + ms.getMainHeight() - 1);
                auxCombo.setSize(columnWidth, WidgetSizes.scale(hs));

                mainCombo.setSegmentPosition(strings[3]);
                subCombo.setSegmentPosition(strings[5]);
                auxCombo.setSegmentPosition(strings[0]);

                    if (loopGuard == 0) {
                        return;
                    }
            }

            if (cabinetunit.hasTopSlots()) {
                mainCombo.setLocation(0, ms.getMainY() + 1);

                final int h3 = WidgetSizes.scale((BorderInsets.sizeOf(ModuleFSP.class).height));
                subCombo.setLocation(0, ms.getMainY() - h3);
                subCombo.setSize(columnWidth, h3 + 1);

                auxCombo.setLocation(0, 0);
                auxCombo.setSize(columnWidth, h3 + 1);

                typeCombo.setLocation(-1000, -1000);

                mainCombo.setSegmentPosition(strings[6]);
                subCombo.setSegmentPosition(strings[4]);
                auxCombo.setSegmentPosition(strings[2]);

                    if( loopGuard==0) {
                        return;
                    }
            }

            if (!cabinetunit.isTypeSelectable()) {
                typeCombo.setLocation(-1000, -1000);
            }
        }

        @Override
        public Dimension preferredLayoutSize(Container container) {
            return new Dimension(
                        module.isVisible() ? columnWidth : mainCombo.getPreferredSize().width,
                        module.isVisible() ? module.getPreferredSize().height : WidgetSizes.scale(26));
        }

    }  // SegmentLayout

} // end of class ModuleSlotPanel
