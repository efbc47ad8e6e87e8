package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.em.bts.common.component.module.ModuleRaeImpl;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.view.properties.PropertyItem.PropertyValue;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.TabbedPane;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.labels.IconLabel;
import com.nokia.widgets.labels.LabelBase;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.PanelLayout;
import com.nokia.widgets.util.UiScale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public final class DevicePropertiesView extends SwingView
{
    private static final long serialVersionUID = 1L;   
    private final Translator resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());
    JScrollPane scrollPane = null;
    private final LayoutPanel formPanel = new LayoutPanel();
    TabbedPane tabbedPane = null; // package access for TabMouseListener
    private TabChangeListener tabChangeListener;
    private List<TabEntry> tabItems = new ArrayList<TabEntry>();
    private Logger logger = Logger.getLogger(getClass());

    static final int buttonSlots = 5;

    private LayoutPanel actionPanel = new LayoutPanel(new PanelLayout());
    private final JButton[] actionButtons = new JButton[buttonSlots];

    private static final int indentWidth = 12;	//base indent width in pixels
    private transient PropertyNode lastNode = null; //needed for indent level tracking
    private boolean firstInSection = true;
    private boolean inCollection = false;	//state flag for collection membership
    private static final int itemGap = 10;

    private SelectableComboBox modeSwitch;
    private static final String[] strings;
    static {
        String stringTableRaw[] = new String[28];
        int tempInteger = -1;
        String tempString = "";
       
        decoding:
        do{
            char[] rawData = tempString.toCharArray();
            int temp = rawData.length;
            temp = (temp > 0 ? 0 : 1);
            int index = 0;
            int length = tempString.length();
            char c = ' ';
           
            while (temp == 0)
            {
                c = rawData[index];
               
                switch ((index) % 5)
                {
                    case 0:
                        c = (char)(c ^ 20);
                    break;
               
                    case 1:
                        c = (char)(c ^ 3);
                    break;
               
                    case 2:
                        c = (char)(c ^ 49);
                    break;
               
                    case 3:
                        c = (char)(c ^ 98);
                    break;
               
                    default:
                        c = (char)(c ^ 119);
                    break;
               
                }

                rawData[index++] = c;
                temp = (index < length) ? 0 : 1;
            }

            tempString = new String(rawData).intern();
            switch (tempInteger)
            {
                case 0:
                    stringTableRaw[1] = tempString;
                    tempInteger = 1;
                    tempString = "";
               break;

                case 1:
                    stringTableRaw[2] = tempString;
                    tempInteger = 2;
                    tempString = "";
                break;
           
                case 2:
                    stringTableRaw[3] = tempString;
                    tempInteger = 3;
                    tempString = "";
                break;
           
                case 3:
                    stringTableRaw[4] = tempString;
                    tempInteger = 4;
                    tempString = "";
                break;
           
                case 4:
                    stringTableRaw[5] = tempString;
                    tempInteger = 5;
                    tempString = "";
                break;
           
                case 5:
                    stringTableRaw[6] = tempString;
                    tempInteger = 6;
                    tempString = "";
                break;
           
                case 6:
                    stringTableRaw[7] = tempString;
                    tempInteger = 7;
                    tempString = "";
                break;
           
                case 7:
                    stringTableRaw[8] = tempString;
                    tempInteger = 8;
                    tempString = "";
                break;
           
                case 8:
                    stringTableRaw[9] = tempString;
                    tempInteger = 9;
                    tempString = "";
                break;
           
                case 9:
                    stringTableRaw[10] = tempString;
                    tempInteger = 10;
                    tempString = "";
                break;
           
                case 10:
                    stringTableRaw[11] = tempString;
                    tempInteger = 11;
                    tempString = "";
                break;
           
                case 11:
                    stringTableRaw[12] = tempString;
                    tempInteger = 12;
                    tempString = "";
                break;
           
                case 12:
                    stringTableRaw[13] = tempString;
                    tempInteger = 13;
                    tempString = "";
                break;
           
                case 13:
                    stringTableRaw[14] = tempString;
                    tempInteger = 14;
                    tempString = "";
                break;
           
                case 14:
                    stringTableRaw[15] = tempString;
                    tempInteger = 15;
                    tempString = "";
                break;
           
                case 15:
                    stringTableRaw[16] = tempString;
                    tempInteger = 16;
                    tempString = "";
                break;
           
                case 16:
                    stringTableRaw[17] = tempString;
                    tempInteger = 17;
                    tempString = "";
                break;
           
                case 17:
                    stringTableRaw[18] = tempString;
                    tempInteger = 18;
                    tempString = "";
                break;
           
                case 18:
                    stringTableRaw[19] = tempString;
                    tempInteger = 19;
                    tempString = "";
                break;
           
                case 19:
                    stringTableRaw[20] = tempString;
                    tempInteger = 20;
                    tempString = "";
                break;
           
                case 20:
                    stringTableRaw[21] = tempString;
                    tempInteger = 21;
                    tempString = "";
                break;
           
                case 21:
                    stringTableRaw[22] = tempString;
                    tempInteger = 22;
                    tempString = "";
                break;
           
                case 22:
                    stringTableRaw[23] = tempString;
                    tempInteger = 23;
                    tempString = "";
                break;
           
                case 23:
                    stringTableRaw[24] = tempString;
                    tempInteger = 24;
                    tempString = "";
                break;
           
                case 24:
                    stringTableRaw[25] = tempString;
                    tempInteger = 25;
                    tempString = "";
                break;
           
                case 25:
                    stringTableRaw[26] = tempString;
                    tempInteger = 26;
                    tempString = "";
                break;
           
                case 26:
                    stringTableRaw[27] = tempString;
                break decoding;

                default:
                    stringTableRaw[0] = tempString;
                    tempInteger = 0;
                    tempString = "";
                break;
            }
        } while (true);

        strings = stringTableRaw;
    }

    public DevicePropertiesView(MvcController controller)
    {
        super(controller);
        setController(controller);
        
        initLayout();
    }

    private void initLayout()
    {
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane();
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        add(scrollPane, strings[18]); 
        configureFormPanel();
        scrollPane.setViewportView(formPanel);
        configureActionPanel();
        add(actionPanel, strings[17]); 
        modeSwitch = new SelectableComboBox(new String[] { strings[21], strings[19] }); 
        modeSwitch.addActionListener(new ModeActionListener(DevicePropertiesView.this));
        Localizer localizer = LocalizerFactory.getLocalizer(strings[20]);
        localizer.setResourceBundle(resourceBundle);
        localizer.register(new SwingContainerLocalizer(this));
    }

    /**
     * configure layout panels;
     * action button panel
     */
    private void configureActionPanel()
    {
        actionPanel.setVisible(false);
        actionPanel.setBorder(WidgetBorders.createPanelBorder());
        actionPanel.setPanelType(LabelType.ACTION_BAR);
    }

    /**
     * configure layout panels;
     * parameter, attribute panel
     */
    private void configureFormPanel()
    {
        formPanel.setLayout(new GridBagLayout());
        formPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 80)); // t, l, b, r
    }

    /**
     * add label a new row
     * @param node          property node object
     * @param gridBag           layout constraints
     * @return label        label component
     */
    private Component addNodeRow(final PropertyNode node, GridBagConstraints gridBag)
    {
        // add title label on first line
        return addToForm(createTitleLabel(node), labelConstraints(node, gridBag));
    }

    /**
     * add label and value in separate row
     * @param node          property node object
     * @param gridBag           layout constraints
     * @return label        parameter name label
     */
    private Component addNodeLabels(PropertyNode node, GridBagConstraints gridBag)
    {
        // name and value
        addToForm(createNameLabel(node), nameConstraints(node, gridBag));
        addToForm(createDescriptionLabel(node), childValueConstraints(node, gridBag));
        return null;
    }

    /**
     * add header node
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return label        node label component
     */
    private Component addNodeHeader(PropertyNode node, GridBagConstraints gridBag)
    {
        // try create plain label first
        Component nodeLabel = createPlainLabel(node);
        if (nodeLabel != null && !node.getName().isEmpty())
        {
            // add plain label
            addToForm(nodeLabel, indentedLabelConstraints(node, gridBag));

            // next row for text boxes
            gridBag.gridy++;
        }

        // create multiline label
        addToForm(createMultilineLabel(node), indentedValueConstraints(node, gridBag));

        return null;
    }

    /**
     * add node value without label
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return label        value component
     */
    private Component addNodeValue(PropertyNode node, GridBagConstraints gridBag)
    {
        return addToForm(createIconLabel(node), valueConstraints(node, gridBag));
    }

    /**
     * add spacer
     * @param gridBag           layout constraints
     * @return label        spacer component
     */
    private Component addSpacerRow(GridBagConstraints gridBag)
    {
        return addToForm(createBottomSpacer(), zeroInsetConstraints(gridBag));
    }

    /**
     * returns constraints for property label
     *
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     */
    private GridBagConstraints labelConstraints(final PropertyNode node, GridBagConstraints gridBag)
    {
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;
        gridBag.gridx = 0;
        gridBag.insets = labelInsets(node);
        gridBag.fill = GridBagConstraints.NONE;
        return gridBag;
    }

    /**
     * returns constraints for a property value which is not bind to name
     *
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     */
    private GridBagConstraints valueConstraints(PropertyNode node, GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;

        // value with slight indent when placed on previous row
        gridBag.gridx = 0;
        gridBag.insets = fieldInsets(node);
        gridBag.fill = GridBagConstraints.NONE;

        return gridBag;
    }

    /**
     * returns constraints for a property name which is bind to value
     *
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     */
    private GridBagConstraints nameConstraints(PropertyNode node, GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = 1;
        gridBag.gridheight = 1;

        // value with slight indent when placed on previous row
        gridBag.gridx = 0;
        gridBag.insets = valueInsets(node);
        gridBag.fill = GridBagConstraints.VERTICAL;

        return gridBag;
    }

    private Insets insetsForRow(PropertyNode node)
    {
        return valueInsets(node);
    }

    /**
     * returns constraints for a property name which is inside collection
     *
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     */
    private GridBagConstraints childLabelConstraints(PropertyNode node, GridBagConstraints gridBag)
    {
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;
        gridBag.gridx = 0;
        gridBag.insets = insetsForRow(node);

        gridBag.fill = GridBagConstraints.NONE;

        return gridBag;
    }

    /**
     * returns constraints for a property value which is inside collection
     *
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     * Collection
     */
    private GridBagConstraints childValueConstraints(PropertyNode node, GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;
        gridBag.gridx = 4;
        gridBag.insets = childInsets(node);
        gridBag.fill = GridBagConstraints.HORIZONTAL;

        return gridBag;
    }

    /**
     * returns constraints with zero insets
     *
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     */
    private GridBagConstraints zeroInsetConstraints(GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;
        gridBag.gridx = 0;
        gridBag.insets = new Insets(0, 0, 0, 0);
        gridBag.fill = GridBagConstraints.NONE;

        return gridBag;
    }

    /**
     * returns constraints for a property
     *
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     * Collection
     */
    private GridBagConstraints indentedLabelConstraints(PropertyNode node, GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;
        gridBag.gridx = 0;
        gridBag.insets = new Insets(5, (node.getLevel() - 1) * indentWidth, 5, 0);
        gridBag.fill = GridBagConstraints.NONE;

        return gridBag;
    }

    /**
     * returns constraints for a property
     *
     * @param node          property node item
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     * Collection
     */
    private GridBagConstraints indentedValueConstraints(PropertyNode node, GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;
        gridBag.gridx = 0;
        gridBag.insets = new Insets(0, node.getLevel() * indentWidth, 0, 0);
        gridBag.fill = GridBagConstraints.BOTH;

        return gridBag;
    }

    /**
     * returns constraints for a header label
     *
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     * Collection
     */
    private GridBagConstraints headerConstraints(GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;
        gridBag.gridx = 0;
        gridBag.insets = new Insets(5, indentWidth, 5, 0);
        gridBag.fill = GridBagConstraints.NONE;

        return gridBag;
    }

    /**
     * returns constraints for a section
     *
     * @param item         property item
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     * Collection
     */
    private GridBagConstraints sectionConstraints(PropertyItem item, GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weightx = 0;
        gridBag.weighty = 0;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridheight = 1;
        gridBag.gridx = 0;
        int indent = 2;
        int top = 0;
        if (item.getName() == null)
        {   // no name on separate line
            indent--;
            if (firstInSection)
            {   // first item
                top = 5;
            }
            firstInSection = false;
        }
        gridBag.insets = new Insets(top, indent * indentWidth, 0, 0);
        gridBag.fill = GridBagConstraints.BOTH;

        return gridBag;
    }

    /**
     * returns constraints for a filler
     *
     * @param gridBag           layout constraints
     * @return constraints  grid bag objects
     * Collection
     */
    private GridBagConstraints fillerConstraints(GridBagConstraints gridBag)
    {
        // prepare constraints
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.weighty = 1;
        gridBag.weightx = 1;
        gridBag.gridheight = GridBagConstraints.REMAINDER;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.gridx = 0;
        gridBag.insets = new Insets(0, 0, 0, 0);
        gridBag.fill = GridBagConstraints.NONE;

        return gridBag;
    }

    /**
     * adds element to form panel
     *
     * @param component     component
     * @param constraints       grid bag object
     * @return added UI component
     * Collection
     */
    private Component addToForm(Component component, GridBagConstraints constraints)
    {
        formPanel.add(component, constraints);
        return component;
    }

    // **  Main  ***********************************************************

    /**
     * adds a property item to form panel
     *
     * @param item          property item
     * @param gridBag           layout constraints, provided elsewhere
     * @return component    UI component
     * <pre>
     * Find out item type and serialize accordingly
     * </pre>
     */
    private Component addNode(PropertyNode item, GridBagConstraints gridBag)
    {
    	Component component = null;

        switch(item.getType())
        {
            case 0:
                // title label on its own row
                component = addNodeRow(item, gridBag);
            break;

            case 1:
                // value without label
                component = addNodeValue(item, gridBag);
            break;

            case 2:
                // combined name and description
                component = addNodeLabels(item, gridBag);
            break;

            case 3:
                component = addSpacerRow(gridBag);
            break;

            case 4:
                component = addTextNode(item, gridBag);
            break;

            case 5:
                component = addNodeHeader(item, gridBag);
            break;

            default:
            return null;
        }

        lastNode = item;

        gridBag.gridy++; 
        // n level of nesting (collection of collection of parameters)
        Collection<PropertyNode> nodes = item.getChildren().values();
        for (PropertyNode node : nodes)
        {
            inCollection = false;
            addNode(node, gridBag);
        }
        
        return component;
    }

    /**
     * adds a text
     *
     * @param item          property item
     * @param gridBag           layout constraints
     * @return component    UI component
     */
    private Component addTextNode(PropertyNode item, GridBagConstraints gridBag)
    {
        // add the node's own component
        addToForm(item.getComponent(), childLabelConstraints(item, gridBag));
        return null;
    }

    /**
     * adds every sub items to form panel (elsewhere)
     *
     * @param collection        collection of property items, can be null
     * @param gridBag           layout constraints, provided elsewhere
     */
    private void addChildren(PropertyGroup collection, GridBagConstraints gridBag)
    {
        if (collection == null || collection.isEmpty())
        {
            return;
        }

        // mark iterating loop as inside collection
        inCollection = true;

        Collection<PropertyNode> nodes = collection.getNodes().values();
        for (PropertyNode node : nodes)
        {
        	// on iteration, always serialize as top level node
            addNode(node, gridBag);

            inCollection = false;
        }
    }

    /**
     * Adds property sections to form panel (elsewhere)
     *
     * @param section       section of property values
     * @param gridBag           layout constraints, provided elsewhere
     */
    private void addSection(final PropertyItem section, final GridBagConstraints gridBag)
    {
        if (section == null || section.isEmpty())
        {
            return;
        }

        int pvc = 1;
        Component component = createSectionLabel(section);
        if (component != null)
        {
            addToForm(component, headerConstraints(gridBag));
            gridBag.gridy++; 
        }

        PropertyValue value = null;
        PropertyValue[] values = section.getValues();

        for (PropertyValue v : values)
        {
            // Get property Value
            value = v;
            
            // Property text 
            component = createTextComponent(value);
            
            // Property text name
            if (component != null && component instanceof TextLabel)
            {
                // initialize text name and value item names
                ((TextLabel) component).setTextName(DevicePropertiesView.strings[24]   
                    + (pvc++));
            }

            // add to form
            addToForm(component, sectionConstraints(section, gridBag));
            gridBag.gridy++; 
        }
        firstInSection = true;
    }

    /**
     * Adds top spacer row to form (elsewhere)
     *
     * @param gridBag           layout constraints, provided elsewhere
     */
    private void addFiller(final GridBagConstraints gridBag)
    {
        // add top space
        addToForm(createTopSpacer(), fillerConstraints(gridBag));
    }

    // **  Main  ***********************************************************

    /**
     * method to update values, check if this has different selection
     *
     * @param selectionModel selection model with property preferences
     */
    void updateView(final DeviceSelection selectionModel)
    {
    	// update UI for the tabs
        rebuildTabs(selectionModel);

        // update actions
        updateActions(selectionModel);
    }
 
    /**
     * scroll to top
     * schedule a scroll method to repaint component
     */
    private void scrollToTop()
    {
   	SwingUtilities.invokeLater(new ScrollToTopTask(this));
    }

    //build tabs based on information under selectionModel
    private void rebuildTabs(final DeviceSelection model)
    {
        formPanel.removeAll();

        if ((model == null) || (model.getEntries().isEmpty()))
        {   // no devices selections
            return;
        }

        if ((model.getEntries().size() == 1 
        		&& model.getEntries().get(0).getDevice() != null 
        		&& (HwModelUtil.isDualMode(model.getEntries().get(0).getDevice())) 
        		|| (model.getEntries().size() > 1)))
        {   // one with valid model, or more devices selected
            // create header area
            LayoutPanel headerPanel = buildHeaderPanel(model);

            BaseComponent component = model.getSelectedComponent();
            if (component instanceof ModuleAntennaDevice  
                    && !isSelectedDevice(component) && (!HwModelUtil.isDualMode(component)))
            {   // same device as before, update the existing tabs
                updateTabs(model, headerPanel, component);
            }
            else
            {   // create tabs as usual
                tabbedPane = new TabbedPane();
                // initial tab items
                tabItems = new ArrayList<TabEntry>();
                tabbedPane.setMaximumRowCount(20);
                tabbedPane.setPaintedContentBorderSegments(new int[] { 1 });

                int index = 0;
                int componentIndex = 0;
                for (final TabEntry entry : model.getEntries())
                {
                    tabbedPane.addTab(entry.getTitle(), buildTabContent(entry));
                    tabItems.add(entry);

                    if (entry.getDevice().equals(component))
                    {   // found from already selected
                        componentIndex = index;
                    }
                    index++;
                }

                // preselect the existing object by default
                tabbedPane.setSelectedIndex(componentIndex);
                tabChangeListener = new TabChangeListener(model, headerPanel);
                tabbedPane.addChangeListener(tabChangeListener);
                tabbedPane.addMouseListener(new TabMouseListener(this));

                showTabs(tabbedPane, headerPanel);
                scrollToTop();
            }
        }
        else
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridy++;

           
            // add property group and parameters
            addChildren(model.getEntries().get(0).getGroup(), gridBagConstraints);

            // properties sections
            addSection(model.getEntries().get(0).getSection(), gridBagConstraints);

            // add top space
            addFiller(gridBagConstraints);

            LayoutPanel parentPanel = LayoutPanel.createWithHeader(model.getTitle());
            parentPanel.setHeaderFont(UIManager.getFont(strings[4]));
            parentPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            parentPanel.add(formPanel);

            JPanel panel = new JPanel(new MigLayout(strings[5]));
            panel.add(parentPanel);

            scrollPane.setViewportView(panel);
            tabbedPane = null;
            tabChangeListener = null;
            tabItems = new ArrayList<TabEntry>();
            scrollToTop();
        }
    }

    /**see if two component are the same
     * @param selectedDevice selectedDevice to compare
     * @return true if not same, false if same
     */
    private boolean isSelectedDevice(BaseComponent selectedDevice)
    {
        try
        {
            if (tabItems.size() > 0)
            {
                // prevent repeated tab reselection
                int index = tabbedPane.getSelectedIndex();
                // ignore if same component was previously selected
                TabEntry oldSelection = tabItems.get(index);
                try
                {
                    if ((oldSelection != null) && (oldSelection.getDevice()
                            .equals(selectedDevice)))
                    {
                        return false;
                    }
                }
                catch(Exception ex)
                {
                    throw ex;
                }
            }
            return true;
        }
        catch(Exception ex)
        {
            this.logger.error(strings[27] + ex);
        }
        return true;
    }

    /**update tab under panel ,may add or remove tab
     * @param selectionModel  selectionModel adding/removing tab information
     * @param headerPanel headerPanel to add tab 
     * @param component device
     */
    private void updateTabs(final DeviceSelection selectionModel, LayoutPanel headerPanel, BaseComponent component)
    {
        try
        {
            if (tabItems.size() == selectionModel.getEntries().size())
            {
                refreshTab(selectionModel.getEntries(), component);
            }
            else
            {   
                if(tabItems.size() < selectionModel.getEntries().size())
                {   // Add new tabs. Devices in selectionModel not in tabItems
                    List<BaseComponent> newDevices = devicesOf(selectionModel.getEntries());
                    newDevices.removeAll(devicesOf(tabItems));
                    applyTabChanges(newDevices, true, selectionModel, headerPanel, component);
                }
                else
                {   // Remove tabs. Devices in tabItems not in selectionModel
                    List<BaseComponent> deletedDevices = devicesOf(tabItems);
                    deletedDevices.removeAll(devicesOf(selectionModel.getEntries()));
                    applyTabChanges(deletedDevices, false, selectionModel, headerPanel, component);
                }
            }

            scrollToTop();
        }
        catch(Exception ex)
        {
            this.logger.error(strings[23] + ex);
        }
    }

    /**add/remove tab under panel
     * @param actionDevices devices to add or remove
     * @param addTab  add /remove flag
     * @param selectionModel  selectionModel adding/removing tab information
     * @param headerPanel headerPanel to add tab 
     * @param component device
     */
    private void applyTabChanges(List<BaseComponent> actionDevices, boolean addTab,
            DeviceSelection selectionModel, LayoutPanel headerPanel, BaseComponent component)
    {
        //Remove changeListener before tab changes
        tabbedPane.removeChangeListener(tabChangeListener);

        for(BaseComponent d: actionDevices)
        {
            if(addTab)
            {   // Add new tab for newDevice
                TabEntry newTabEntry = findTab(selectionModel.getEntries(), d);
                tabbedPane.insertTab(newTabEntry.getTitle(), null, 
                        buildTabContent(newTabEntry), null, newTabEntry.getIndex());
            }
            else
            {   // Remove current tab for deletedDevice
                TabEntry oldTabEntry = findTab(tabItems, d);
                tabbedPane.removeTabAt(oldTabEntry.getIndex());
            }
        }

        // Add changeListener to tabbedPane and initial variables reflecting UI tabs
        tabChangeListener = new TabChangeListener(selectionModel, headerPanel);
        tabbedPane.addChangeListener(tabChangeListener);
        tabItems = selectionModel.getEntries();
        // tab selection and refresh UI tab content
        refreshTab(selectionModel.getEntries(), component); 
    }

    /**refresh tab with component
     * @param tabs  tabs to refresh 
     * @param component device
     */
    private void refreshTab(List<TabEntry> tabs, BaseComponent component)
    {
        TabEntry selectedTabEntry = findTab(tabs, component);
        tabbedPane.setComponentAt(selectedTabEntry.getIndex(), buildTabContent(selectedTabEntry));
    }

    private List<BaseComponent> devicesOf(List<TabEntry> tabEntries)
    {
        List<BaseComponent> result = new ArrayList<BaseComponent>();
        for(TabEntry e: tabEntries)
        {
            result.add(e.getDevice());
        }
        return result;
    }

    private TabEntry findTab(List<TabEntry> tabEntries, BaseComponent device)
    {
        for(TabEntry e: tabEntries)
        {
            if(device.equals(e.getDevice()))
            {
                return e;
            }
        }
        return null;
    }

    private void showTabs(final TabbedPane tabbedPane, LayoutPanel header)
    {
    	LayoutPanel tabsPanel = new LayoutPanel();
        tabsPanel.setLayout(new BorderLayout());

        tabsPanel.add(header, strings[7]);
        tabsPanel.add(tabbedPane, strings[6]);
        scrollPane.setViewportView(tabsPanel);

        if (((PropertiesController) getController())
            .getSelection().getSelectedComponent() instanceof ModuleRaeImpl)
        {
        	// move focus to the tabs for RAE modules
            scrollPane.requestFocusInWindow();
            tabbedPane.requestFocusInWindow();
        }
    }

    private LayoutPanel buildHeaderPanel(final DeviceSelection deviceSelectionModel)
    {
        // create header area
        LayoutPanel tabsArea = new LayoutPanel();
        tabsArea.setLayout(new BorderLayout());
        tabsArea.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // add devices name label
        Component label = createStringLabel(deviceSelectionModel.getTitle());
        tabsArea.add(label, strings[0]);

        // add mode selection row
        if (HwModelUtil.isDualMode(deviceSelectionModel.getSelectedComponent()))
        {
            tabsArea.setBorder(BorderFactory.createEmptyBorder(10, 12, 8, 12));
            headerPanel = new LayoutPanel(new MigLayout(strings[3])); 
            headerPanel.add(LabelWidget.create(resourceBundle
                    .getString(strings[1]))); 
            
            headerPanel.add(this.modeSwitch);
            tabsArea.add(headerPanel, strings[2]); 
        }
        
        return tabsArea;
    }

    private LayoutPanel headerPanel;

    /**
     * call this to reset mode combo box to its initial state
     */
    public void resetMode()
    {
        modeSwitch.setSelectedIndex(0);
    }

    private void activateDevice(DeviceSelection selectionModel, BaseComponent selectedDevice)
    {
        ModuleAntennaDevice adDevice = (ModuleAntennaDevice)selectedDevice;

        if (adDevice.getDeviceModel().isStandalone())
        {
            selectDevice(selectionModel, adDevice);
            adDevice.repaint();
            return;
        }
        else if (adDevice.getDeviceModel().isCabinetMounted())
        {
            selectDevice(selectionModel, adDevice);
            HardwareUnit hwDevice = adDevice.getHardwareUnit();
            if (hwDevice != null)
            {
                adDevice.getCabinet().getControl(hwDevice).setSelected(true);
            }
            adDevice.createEvent(adDevice, null, 1, 17);
            adDevice.getCabinet().repaint();
        }
    }

    private void selectDevice(DeviceSelection selectionModel, BaseComponent device)
    {
        for (TabEntry entry : selectionModel.getEntries())
        {
            if (entry.getDevice() != device)
            {
                entry.getDevice().setSelected(false);
            }
        }
        device.setSelected(true);
        device.createEvent(device, null, 1, 1);
    }

    /**
     * builds the content panel of one tab
     *
     * @param entry         tab entry
     * @return panel        tab content
     */
    private LayoutPanel buildTabContent(TabEntry entry)
    {
        LayoutPanel contentPanel = new LayoutPanel(new BorderLayout());
        LayoutPanel gridPanel = new LayoutPanel();
        gridPanel.setLayout(new GridBagLayout());
        gridPanel.setPanelType(LabelType.CONTENT);
        GridBagConstraints gridBag = new GridBagConstraints();
        gridBag.gridy++;

        // add property group and parameters
        if (entry.getGroup() != null && !entry.getGroup().isEmpty())
        {
            for (PropertyNode node : entry.getGroup().getNodes().values())
            {
                addTabNode(gridPanel, gridBag, node);
            }
        }

        // properties sections
        if (entry.getSection() != null && !entry.getSection().isEmpty())
        {
            Component component = createSectionLabel(entry.getSection());
            if (component != null)
            {
                gridPanel.add(component, headerConstraints(gridBag));
                gridBag.gridy++;
            }

            int pvc = 1;
            for (PropertyValue value : entry.getSection().getValues())
            {
                Component valueComponent = createTextComponent(value);
                if (valueComponent != null && valueComponent instanceof TextLabel)
                {
                    ((TextLabel) valueComponent).setTextName(strings[26] + (pvc++));
                }
                gridPanel.add(valueComponent, sectionConstraints(entry.getSection(), gridBag));
                gridBag.gridy++;
            }
            firstInSection = true;
        }

        gridPanel.add(createTopSpacer(), fillerConstraints(gridBag));
        contentPanel.add(gridPanel, strings[25]);
        return contentPanel;
    }

    /**
     * adds a property node and its children to a tab panel
     *
     * @param panel         tab panel
     * @param gridBag           layout constraints
     * @param node          property node item
     */
    private void addTabNode(LayoutPanel panel, GridBagConstraints gridBag, PropertyNode node)
    {
        switch (node.getType())
        {
            case 0:
                panel.add(createTitleLabel(node), labelConstraints(node, gridBag));
                gridBag.gridy++;
            break;

            case 1:
                panel.add(createIconLabel(node), valueConstraints(node, gridBag));
                gridBag.gridy++;
            break;

            case 2:
                panel.add(createNameLabel(node), nameConstraints(node, gridBag));
                panel.add(createDescriptionLabel(node), childValueConstraints(node, gridBag));
                gridBag.gridy++;
            break;

            case 3:
                panel.add(createBottomSpacer(), zeroInsetConstraints(gridBag));
                gridBag.gridy++;
            break;

            case 4:
                panel.add(node.getComponent(), childLabelConstraints(node, gridBag));
                gridBag.gridy++;
            break;

            default:
            break;
        }

        lastNode = node;
        gridBag.gridy++;
        for (PropertyNode child : node.getChildren().values())
        {
            addTabNode(panel, gridBag, child);
        }
    }

    private class TabChangeListener implements ChangeListener
    {
        private DeviceSelection tabModel;
        private LayoutPanel contentPanel;
        private final String strings;
        {
            char[] rawData = "".toCharArray();
            int temp = rawData.length;
            temp = (temp > 0 ? 0 : 1);
            int index = 0;
            int length = rawData.length;
            char c = ' ';

            while (temp == 0)
            {
                c = rawData[index];

                switch ((index) % 5)
                {
                    case 0:
                        c = (char)(c ^ 70);
                    break;

                    case 1:
                        c = (char)(c ^ 14);
                    break;

                    case 2:
                        c = (char)(c ^ 75);
                    break;

                    case 3:
                        c = (char)(c ^ 11);
                    break;

                    default:
                        c = (char)(c ^ 42);
                    break;

                }

                rawData[index++] = c;
                temp = (index < length) ? 0 : 1;
            }

            strings = new String(rawData).intern();
        }

        TabChangeListener(final DeviceSelection tabModel, final LayoutPanel contentPanel)
        {
            this.tabModel = tabModel;
            this.contentPanel = contentPanel;
        }

        public void stateChanged(final ChangeEvent event)
        {

            TabbedPane tabbedPane = (TabbedPane) event.getSource();
            tabbedPane.requestFocusInWindow();
            int index = tabbedPane.getSelectedIndex();

            if (tabModel.getEntries().size() <= index || index < 0)
            {
                return;
            }

            BaseComponent component = tabModel.getEntries().get(index).getDevice();

            if (component instanceof ModuleAntennaDevice 
                && component.getHwModel() != null)
            {
                activateDevice(tabModel, component);
            }

            // Propagate new active device
            tabModel.setSelectedComponent(component);
            updateActions(tabModel);
            String description = component.getDescription();
            tabModel.setTitle(description);

            contentPanel.removeAll();
            Component label = createStringLabel(tabModel.getTitle());
            contentPanel.add(label, strings);

            Dimension size = 
                DevicePropertiesView.this.tabbedPane.getSelectedComponent()
                    .getPreferredSize();
            size.setSize(size.width, 
                size.height + UiScale.scale(22));
            DevicePropertiesView.this.tabbedPane.setPreferredSize(size);
        }
    }

    private void updateActions(final DeviceSelection selectionModel)
    {
        actionPanel.removeAll();

        if ((selectionModel == null) || (selectionModel.getEntries().isEmpty()))
        {   // no devices selections, no actions
            return;
        }

        if (selectionModel.getEntries().size() > 0)
        {
            // use either first selected or initial setup device
            int tab = selectedIndexOf(selectionModel);
            
            if (selectionModel.getEntries().get(tab).getActions() == null)
            {
                actionPanel.setVisible(false);
                return;
            }

            int count = 0;
            for (int i = 0; i < buttonSlots; i++)
            {
                Action action = selectionModel.getEntries().get(tab)
                    .getActions().getAction(i);
                if (action != null)
                {
                    count++;
                    actionButtons[i] = new JButton();
                    actionButtons[i].setAction(action);
                    actionButtons[i].setText(action.getValue(strings[16]).toString());
                    actionButtons[i].setName(action.getValue(strings[14]).toString());
                    
                    if (action.getValue(strings[9]) != null)
                    {
                        actionButtons[i].setMnemonic(((Integer)action.getValue(strings[10]))
                                .intValue());
                    }

                    if (action.getValue(strings[12]) != null)
                    {
                        actionButtons[i].setToolTipText(action.getValue(strings[8]).toString());
                    }

                    if (action.getValue(strings[11]) != null)
                    {
                        actionButtons[i].setIcon((Icon)action.getValue(strings[15]));
                    }
                    
                    actionButtons[i].addKeyListener(new ActionKeyListener(DevicePropertiesView.this));
                    
                    actionPanel.add(actionButtons[i], strings[13]);
                }
            }
            actionPanel.setVisible(count > 0);
        }

        actionPanel.repaint();
        actionPanel.revalidate();
    }


    @Override
    public void dispose()
    {
        super.dispose();

        formPanel.removeAll();
        actionPanel.removeAll();
        scrollPane = null;
        actionPanel = null;
        tabbedPane = null;
        tabChangeListener = null;
        tabItems = null;
        removeAll();
    }

    /**
     * create title label
     *
     * @param node          property node item
     * @return label        title label
     */
    private Component createTitleLabel(PropertyNode node)
    {
        if (node == null)
        {   // property null
            return null;
            
        }

        IconLabel label = IconLabel.createHeader(node.getName());
        label.setIcon(node.getNameIcon());
        label.setMinimumSize(label.getPreferredSize());
        label.setName(node.getName());
        applyColors(label, node.getNameColor(), null);
        
        return label;        
    }

    /**
     * create name label
     *
     * @param node          property node item
     * @return label        name label
     */
    private Component createNameLabel(PropertyNode node)
    {
        if (node == null)
        {   // property null
            return null;
        }
     
        IconLabel label = IconLabel.createLabel(node.getName());
        label.setIcon(node.getNameIcon());
        label.setMinimumSize(label.getPreferredSize());
        applyColors(label, node.getNameColor(), null);
        
        return label;
    }

    /**
     * create description label
     *
     * @param node          property node item
     * @return label        description label
     */
    private JComponent createDescriptionLabel(PropertyNode node)
    {
        if (node == null)
        {	// property null
            return null;

        }
        IconLabel label = new IconLabel(node.getValue());
        label.setCompomentName(node.getName());
        label.setMinimumSize(label.getPreferredSize());
        label.setIcon(node.getValueIcon());
        applyColors(label, node.getValueColor(), null);
        return label;
    }

    private Component createIconLabel(PropertyNode node)
    {
    	if (node == null)
        {	// property null
            return null;
        }

        IconLabel label = IconLabel.createLabel(node.getName());
       	label.setMinimumSize(label.getPreferredSize());
        label.setIcon(node.getNameIcon());
        applyColors(label, node.getNameColor(), null);
        return label;
    }

    private Component createMultilineLabel(PropertyNode node)
    {
        if (node == null)
        {   // property null
            return null;
        }
        TextLabel label = TextLabel
                .create(node.getValue());
        label.setMinimumSize(label.getPreferredSize());
        
        label.setIcon(node.getValueIcon());
        applyColors(label, node.getValueColor(), null);
        
        return label;
    }

    /**
     * create string label
     *
     * @param string        label text
     * @return label        text label
     */
    private Component createStringLabel(String string)
    {
        // create one line label
        if (string == null)
        {	// string null
        	return null;
        }

        IconLabel label = IconLabel.createHeader(string);

        
        return label;
    }

    /**
     * create text label
     *
     * @param value          property value item
     * @return label        text label
     */
    private Component createTextComponent(final PropertyValue value)
    {
        if (value == null)
        {   // item null
            return null;
        }

        // check if item has component edit view
        if (value.getEditor() != null)
        {
            return value.getEditor();
        }

        TextLabel label = TextLabel.create(value.getText());

        label.setIcon(value.getIcon());
        applyColors(label, value.getForeground(), value.getBackground());
        return label;
    }

    /**
     * create section label
     *
     * @param item          property section item
     * @return label        text label
     */
    private Component createSectionLabel(PropertyItem item)
    {
        Component label = null;

        // create text label
        if (item.getName() == null)
        {   // no name
            return label;
        }

        label = IconLabel.createHeader(item.getName());
        ((IconLabel)label).setTextName(strings[22]);
        IconLabel textLabel = (IconLabel)label;
        textLabel.setIcon(item.getIcon());
        label.setMinimumSize(label.getPreferredSize());
        applyColors((IconLabel)label, item.getForeground(), item.getBackground());
        return label;
    }

    /**
     * create plain label
     *
     * @param item          property node item
     * @return label        plain text label
     */
    private Component createPlainLabel(PropertyNode item)
    {
        Component label = null;

        // create one line label
        if (item.getName() == null)
        {	// name null
            return label;
        }
        label = IconLabel.createHeader(item.getName());
        return label;
    }

    // create top space
    private Component createTopSpacer()
    {
        Component spacer = createVerticalStrut(indentWidth);
        return spacer;
    }

    // create spacer after last item
    private Component createBottomSpacer()
    {
        Component spacer = createVerticalStrut(indentWidth);
        return spacer;
    }

    // create spacer
    private Component createVerticalStrut(int height)
    {
        Component spacer = Box.createVerticalStrut(height);
        return spacer;
    }

    // apply text and background color
    private void applyColors(LabelBase label, Color foreground,
        Color background)
    {
        if (foreground != null)
        {
            label.getTextComponent().setForeground(foreground);
        }
        if (background != null)
        {
            label.getTextComponent().setBackground(background);
        }
    }

    // **  Helper methods, label indentation *********************************

    private Insets labelInsets(PropertyNode item)
    {
        // just one level of nesting (collection of parameters)
        int margin = item.getLevel() * indentWidth;
        if (lastNode == null)
        {   // parameters first
            return new Insets(0, margin, 0, 0);
        }
        // combined margins 
        return new Insets(5, margin, 0, 0);
    }

    private Insets valueInsets(PropertyNode node)
    {
        // just one level of nesting (collection of parameters)
        int margin = node.getLevel() * indentWidth;
        if (lastNode == null)
        {   // parameters first
            return new Insets(0, margin, 0, 0);
        }

        if (lastNode.hasSpacing())
        {   // just below
            return new Insets(5, margin, 0, 0);
        }
        else if (inCollection)
        {   // in collection
            return new Insets(5, margin, 0, 0);
        }
        else if (lastNode.getType() == 2 
        		|| lastNode.getType() == 1 
        		|| lastNode.getType() == 4 
        		|| lastNode.getType() == 5)
        {
            if (lastNode.getGroup() != node.getGroup()) {
                return new Insets(5, margin, 0, 0);
            }
            return new Insets(0, margin, 0, 0);
        }
        return new Insets(0, 0, 0, 0);
    }

    // if this node is below previous collection parameter, separate
    // both with blank space
    private Insets childInsets(PropertyNode node)
    {
        // just one level of nesting (collection of parameters)
        int margin = indentWidth;
        if (lastNode == null)
        {   // parameters first
        	
            return new Insets(0, margin, 0, 0);
        }

        if (lastNode.hasSpacing())
        {   // just below
            return new Insets(5, margin, 0, 0);
        }
        else if (inCollection)
        {   // in collection
            return new Insets(5, margin, 0, 0);
        }
        else if (lastNode.getType() == 2 
        		|| lastNode.getType() == 1 
        		|| lastNode.getType() == 4 
        		|| lastNode.getType() == 5)
        {
            if (lastNode.getGroup() != node.getGroup()) {
                return new Insets(5, margin, 0, 0);
            }
            return new Insets(0, margin, 0, 0);
        }
        return new Insets(0, 0, 0, 0);
    }

    private Insets fieldInsets(PropertyNode item)
    {
        return valueInsets(item);
    }

    private int selectedIndexOf(DeviceSelection model)
    {
        int index = 0;
        int tab = 0;
        for (TabEntry tabEntry : model.getEntries())
        {   // seek component instance
            if ((tabEntry.getDevice() != null)
                && (tabEntry.getDevice().equals(model.getSelectedComponent())))
            {   // found from already selected
                tab = index;
            }
            index++;
        }
        return tab;
    }

    @Override
    public Dimension getPreferredSize() {
        return actionPanel.getPreferredSize();
    }
}
