package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller class for HW selection operations.
 * 
 */
public class HWSelectionController extends ControllerBase {

    protected HWSelectionModel myHWSelectionModel;
    protected HWSelectionView mySelectionView;
    private Site mySite;
    private ResourceBundle myRB;

    private XMLCabinet myXMLCabinet;
    private List<HWConfiguration> myConfigurations;
    
    /**
     * Constructor of HW Selection Controller class
     * 
     * @param site
     *            Site instance
     * @param model
     *            HWSelectionModel instance
     * @param configurations
     *            List of available configurations the user can switch between via the page controls.
     */
    public HWSelectionController(Site site, HWSelectionModel model, List<HWConfiguration> configurations) {
        myHWSelectionModel = model;
        mySite = site;
        myConfigurations = configurations;
        myRB = I18n.getI18n().getBaseBundle();
        //Read HardwareSelector xml file
        InputStream fins = XMLCabinet.class.getResourceAsStream(myRB.getString("HWSelectionCabinetXMLFileName"));
        myXMLCabinet = new XMLCabinet(fins);
        try {
        	fins.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Constructor of HW Selection Controller class
     * 
     * @param site
     *            Site instance
     * @param model
     *            HWSelectionModel instance
     */
    public HWSelectionController(Site site, HWSelectionModel model) {
        // Passes an empty List of HWConfigurations.
        this(site, model, new ArrayList<HWConfiguration>());
    }

    /**
     * @return site Site instance
     */
    public Site getSite() {
        return mySite;
    }

    public List<HWConfiguration> getConfigurations() {
        return myConfigurations;
    }

    
    /**
     * @return HWSelectionModel instance
     */
    public HWSelectionModel getHWSelectionModel() {
        return myHWSelectionModel;
    }

    /**
     * Method for returning HWSelectionView and creating it if not created earlier.
     * 
     * @return HWSelectionView instance
     */
    @Override
    public HWSelectionView getView() {
        // The view is created lazily once and registered with the base controller.
        if (mySelectionView == null) {
            mySelectionView = new HWSelectionView(this);
            setView(mySelectionView);
        }
        return mySelectionView;
    }

    public XMLCabinet getXMLCabinet() {
        return myXMLCabinet;
    }
    
    /**
     * This method is called by the View when the user wishes to switch to view another configuration.
     * 
     * @param config
     *            The new configuration
     */
    public void configurationChangeRequest(HWConfiguration config) {
        // Site, model and cabinet are all swapped before the view rebuilds, so buildUI reads the
        // new configuration; getView must have been called first.
        Site prototypeSite = config.getSite();
        mySite = prototypeSite;
        myHWSelectionModel = config.getModel();
        myXMLCabinet = config.getXMlCabinet();
        mySelectionView.buildUI();
        mySelectionView.revalidate();
        mySelectionView.repaint();
    }

    /**
     * Method for destroying controller.
     */
    @Override
    protected void doDestroy() {
        super.doDestroy();
        // Assumes the view was created; destroying before getView throws NullPointerException.
        mySelectionView.destroy();
        mySelectionView = null;
    }
}
