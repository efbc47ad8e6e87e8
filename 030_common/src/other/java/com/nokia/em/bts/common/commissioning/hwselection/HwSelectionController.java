package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller class used to Manage {@link HWSelectionPanel2} 
 * 
 */
public class HwSelectionController extends MvcView
{
    /**
     * The service implementation that models the model data & methods.
     */
    protected HwSelectionService selectionModel;

    /**
     * The panel displays the unit selection UI
     */
    protected HWSelectionPanel2 panel;
    
    /**
     * The site configuration data
     */
    private SiteConfig configuration;
    
    /**
     * Message bundle for localization.
     */
    private MessageBundle localizer;
    /**
     * XmlDocument
     */
    private XmlDocument xmlDocument;
    
    /**
     * List of Items
     */
    private List<UnitItem> itemList;
    
    /**
     * Message bundle key of the XML resource path
     */
    private static final String resourcePath = "";
        
    /**
     * Instantiates a new HwSelectionController.
     * 
     * @param configuration the site configuration
     * @param selectionModel The implementation that works with HW Selection data
     * @param itemList the list of items
     */
    public HwSelectionController(SiteConfig configuration,
            HwSelectionService selectionModel, List<UnitItem> itemList)
    {
        this.selectionModel = selectionModel;
        this.configuration  = configuration;
        this.itemList       = itemList;
        
        localizer = MessageBundleFactory.getInstance().getBundle();
        
        // Load the XML resource and initialize the XmlDocument.
        InputStream xmlfile = 
                XmlDocument.class.getResourceAsStream(localizer.getString(resourcePath));
        xmlDocument = new XmlDocument(xmlfile);
        
        // Close the input stream just after creating the xml document.
        try
        {
            xmlfile.close();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }
    
    /**
     * Instantiates a new HwSelectionController with initial configuration.
     * 
     * @param configuration the site configuration
     * @param selectionModel The implementation that works with HW Selection data
     */
    public HwSelectionController(SiteConfig configuration,
            HwSelectionService selectionModel)
    {
        this(configuration, selectionModel, new ArrayList<UnitItem>());
    }

    /**
     * Gets the Hardware configuration
     * 
     * @return the configuration
     */
    public SiteConfig getConfiguration()
    {
        return configuration;
    }
    
    /**
     * Gets the {@link UnitItem}'s list
     * 
     * @return the itemList
     */
    public List<UnitItem> getItems()
    {
        return itemList;
    }

    /**
     * Gets the Selection Models
     * @return the selectionModel
     */
    public HwSelectionService getSelectionModel()
    {
        return selectionModel;
    }

    /**
     * @return multishelf panel
     */
    public HWSelectionPanel2 getPanel()
    {
        if (panel == null)
        {
            panel = new HWSelectionPanel2(this);
            
            registerView(panel);
        }
        return panel;
    }

    /**
     * Gets the {@link XmlDocument}
     *
     * @return the XmlDocument
     */
    public XmlDocument getXmlDocument()
    {
        return xmlDocument;
    }

    /**
     * Applies the state for despatcher change in the UnitItem
     *
     * @param unitItem the unitItem in which the configuration changed
     */
    public void applyState(UnitItem unitItem)
    {
        configuration = unitItem.getConfiguration();
        selectionModel = unitItem.getSelectionModel();
        xmlDocument = unitItem.getXmlDocument();
        panel.refresh();
        panel.revalidate();
        panel.repaint();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void dispose()
    {
        super.dispose();
        panel.dispose();
        panel = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ControllerResult getView()
    {
        return getPanel();
    }
}
