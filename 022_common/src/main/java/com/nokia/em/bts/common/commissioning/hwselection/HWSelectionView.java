package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;


/**
 * Panel that shows the cabinet for the commissioning hardware model and, when the controller
 * offers configurations, a selector on the west side whose choice rebuilds the cabinet.
 */
public class HWSelectionView extends JPanelViewBase implements ActionListener
{

    private static final long serialVersionUID = 1L;

    /**
     * HW selection controller
     */
    protected HWSelectionController myHWSelectionController;

    /** Cabinet panel for visualizing hw configuration */
    protected HWSelectionCabinetController myCabinetPanel;

    /** Combobox for displaying possible hw configurations */
    protected HWSelector myConfigurationSelector = new HWSelector();

    protected ListCellRenderer myListRenderer = new HWConfigurationRenderer();
    

    /**
     * Bundle is resolved per runtime class, so a subclass looks up its own resources for the
     * remove text and icon.
     */
    private ResourceBundle         myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Creates the view.
     * @param controller
     */
    public HWSelectionView(HWSelectionController controller)
    {
        // buildUI below reads myHWSelectionController, so the field must be assigned before that
        // call.
        super(controller);

        setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        setLayout(new BorderLayout());

        myHWSelectionController = controller;

        // Build the UI
        buildUI();

        // Add configurations selector
        List<HWConfiguration> configurations = controller.getConfigurations();

        // if there are no configurations to choose from there's
        // no point showing the selector.
        if (configurations == null || configurations.size() == 0) return;

        // set the renderer to the selector
        myConfigurationSelector.setRenderer(myListRenderer);

        // Set property to guide the popup placement left aligned
        myConfigurationSelector.putClientProperty("HWSelection.alignLeft", Boolean.TRUE);

        // Populate the selector with possible configurations
        for (HWConfiguration configuration : configurations)
        {
            // The item is added before its name and icon are filled in; the renderer reads them
            // only when painting, so the defaults still show.
            myConfigurationSelector.addItem(configuration);
            
            // An empty configuration is shown as the remove-all entry; a name or icon it already
            // carries is kept and only null ones get the defaults.
            if(configuration.isEmpty){
            	String removeText = myRB.getString("HWSelection.RemoveAll_Text");
            	Icon removeIcon = myRB.getImageIcon("HWSelection.RemoveUnit_Icon");            	
            	if(configuration.getIcon() == null){
            		configuration.setIcon(removeIcon);
            	}
            	
            	if(configuration.getName() == null){
            		configuration.setName(removeText);
            	}
            }
        }

        // Add action listener to the selector
        myConfigurationSelector.addActionListener(this);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(myConfigurationSelector);

        // Reached only with at least one configuration, so a null or empty list leaves the view
        // with the cabinet alone.
        add(panel, BorderLayout.WEST);

        // The selector is added after buildUI has laid out the centre, so the tree must be
        // revalidated to show it.
        revalidate();
        repaint();
    }

    /**
     * Method for building the UI for the selected configuration.
     */
    protected void buildUI()
    {
        // Remove all components from the UI
        removeAll();

        // Build the cabinet panel for the UI
        XMLCabinet xmlCabinet;

        // buildUI also runs on every selection change, so this reads whatever cabinet the
        // controller holds after configurationChangeRequest.
        xmlCabinet = myHWSelectionController.getXMLCabinet();

        // Get transient hw models
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        // Always uses the commissioning model key, so each rebuild works on the same editable site
        // model.
        AbstractSiteModel siteModel = hwService.getEditableSiteModel(AbstractSiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING");
        AbstractCabinetModel cabinet = siteModel.getCabinet();

        ModuleSite moduleSite = new ModuleSite(siteModel);

        // Initialize cabinet panel and add the returned comp on the center as a panel.
        add(initCabinetPanel(xmlCabinet, cabinet, moduleSite), BorderLayout.CENTER);
    }

    /**
     * Initialize the controller and view for visualization of Cabinet configuration
     * @param xmlCabinet    XML representation of the configuration
     * @param cabinet       Transfer cabinet
     * @return              HWSelectioncabinet controller instance
     */
    public HWSelectionCabinetController initCabinetPanel(XMLCabinet xmlCabinet, AbstractCabinetModel cabinet,
            ModuleSite moduleSite)
    {
        // Each call replaces the previous cabinet controller without destroying it; only destroy
        // releases the current one.
        myCabinetPanel = new HWSelectionCabinetController(moduleSite, cabinet, xmlCabinet,
                myHWSelectionController.getHWSelectionModel());

        
        return myCabinetPanel;
    }

    /**
     * Return the view of the cabinet panel
     */
    public ModuleCabinet getCabinetPanel()
    {
        // The cast fails at run time unless the cabinet controller is also a ModuleCabinet.
        return (ModuleCabinet)myCabinetPanel;
    }

    /**
     * 
     * @param moduleUnitNumber
     * @param message
     */
    public void attachMessage(int moduleUnitNumber, CommissionMessage message)
    {
        // Throws if called after destroy, because myCabinetPanel is then null.
        myCabinetPanel.attachMessage(moduleUnitNumber, message);
    }

    /**
     * Handle the selector changes. Change of the selection will cause the
     * UI to be rebuild for the selected hw configuration.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // get the originating combobox
        JComboBox combo = (JComboBox) evt.getSource();

        // get the selected item
        HWConfiguration config = (HWConfiguration) combo.getSelectedItem();

        // keep the hw selection controller informed about the configuration change
        myHWSelectionController.configurationChangeRequest(config);

        // Build the UI again
        buildUI();
        // buildUI clears the west selector as well, so put its panel back.
        add(myConfigurationSelector.getParent(), BorderLayout.WEST);
        revalidate();
        repaint();

        // reset selection back to default
        myConfigurationSelector.setSelectedIndex(-1);
    }
    
    /**
     * Cleaning the references
     */
    public void destroy()
    {
        // Must not be called twice: the second call finds myCabinetPanel null.
        myCabinetPanel.destroy();
        myCabinetPanel = null;
    }
}
