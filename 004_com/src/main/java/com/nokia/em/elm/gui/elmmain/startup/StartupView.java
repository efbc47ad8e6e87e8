package com.nokia.em.elm.gui.elmmain.startup;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.views.login.LoginControl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import javax.swing.JPanel;

/**
* Draws StartupView
*
*
*/
public class StartupView extends ViewBase {
	
	LoginWrapperPanel loginPanel = null;
	private boolean displayEmptyPanel = false;
	
	private static final long serialVersionUID = 4769243305267456553L;
	
    /**
     * create a new startup view.
     *
     * @param displayEmptyPanel
     *            flag indicating whether to show only the background without the login panel
     * @param useScrollPanes
     *            flag indicating whether to use scrolling for the main panel
     * @param aControl
     *            parent controller object
     */
    protected StartupView(boolean displayEmptyPanel,boolean useScrollPanes, ControlBase aControl) 
    {
        super(useScrollPanes, aControl);
        this.displayEmptyPanel = displayEmptyPanel;
        buildUI();
    }

    /**
     * build the content area of the view.
     *
     * @return panel with the background image and, unless empty, the login panel with its drop shadow
     */
    @Override
    protected JPanel buildContentArea() 
    {
    	ResourceBundle rb = I18n.getI18n().getBaseBundle();
        PPanel mainPanel = new PPanel();

        // Five columns and rows: grow columns centre the content, the 32px columns and 30px/32px
        // rows leave space for the drop shadow around it.
        FormLayout layout = new FormLayout("pref:grow, 32px, pref, 32px, pref:grow","75px, 30px, pref, 32px, pref:grow");
        PanelBuilder builder = new PanelBuilder(layout,mainPanel);
        CellConstraints cc = new CellConstraints();
        // With an empty panel only the background image is added and loginPanel stays null.
        if(!displayEmptyPanel)
        {
        	// The content sits in cell (3,3); the eight shadow pieces span into the neighbouring
        	// gap cells so they surround it.
        	builder.add(createContentPanel(), cc.xy(3, 3,cc.CENTER,cc.TOP));
            PLabel nw = new PLabel(rb.getImageIcon("DropShadow_NW"));
            // Edge pieces stretch along their side; their offsets keep them from overlapping the
            // corner images.
            StretchinImage n = new StretchinImage(rb.getImageIcon("DropShadow_N"), 0,2,0,0);
            PLabel ne = new PLabel(rb.getImageIcon("DropShadow_NE"));
            StretchinImage w = new StretchinImage(rb.getImageIcon("DropShadow_W"), 0,0,0,2);
            StretchinImage e = new StretchinImage(rb.getImageIcon("DropShadow_E"), 0,0,0,2);
            PLabel sw = new PLabel(rb.getImageIcon("DropShadow_SW"));
            StretchinImage s = new StretchinImage(rb.getImageIcon("DropShadow_S"), 0,34,0,0);
            PLabel se = new PLabel(rb.getImageIcon("DropShadow_SE"));
            
            builder.add(nw, cc.xywh(2,2,3,3,cc.LEFT,cc.TOP));
            builder.add(n, cc.xywh(3,2,1,2,cc.FILL,cc.TOP));
            builder.add(ne, cc.xywh(3,2,2,2,cc.RIGHT,cc.TOP));
            builder.add(w, cc.xywh(2,3,2,1,cc.LEFT,cc.FILL));
            builder.add(e, cc.xywh(3,3,2,1,cc.RIGHT,cc.FILL));
            builder.add(sw, cc.xywh(2,3,2,2,cc.LEFT,cc.BOTTOM));
            builder.add(s, cc.xywh(3,3,2,2,cc.FILL,cc.BOTTOM));
            builder.add(se, cc.xywh(3,3,2,2,cc.RIGHT,cc.BOTTOM));
        }
        
        // Added last and spanning the whole grid, so it sits beneath the content and shadows.
        builder.add(new StretchinImage(rb.getImageIcon("NSNBrand1"), 0,0,0,0),cc.xywh(1,1,5,5,cc.FILL,cc.FILL));
        
        return mainPanel;
    }

    /**
     * create content panel.
     *
     * @return the created panel
     */
    private PPanel createContentPanel() 
    {
        PPanel mainPanel = new PPanel();
        
        mainPanel.setBackground(
        		I18n.getI18n().getBaseBundle().getColor("NokiaBgFgAWhite"));

        // Columns: logo area, logo, gap, login panel, right margin; the title spans columns 2-5.
        FormLayout layout = new FormLayout("80px, 100px, 40px, pref:grow, 20px",
                "pref, 10px, pref, pref:grow");
        
        PanelBuilder builder = new PanelBuilder(layout,mainPanel);
        CellConstraints cc = new CellConstraints();
        
        PLabel text = new PLabel("Log in to the network element   ");
        text.setFont(I18n.getI18n().getBaseBundle().getFont("SplashScreen.TitleFont"));
        text.setLabelType(ClientProperties.LABEL_TITLE);
        builder.add(text, cc.xyw(2, 1, 4));
        builder.add(new PLabel(
        				I18n.getI18n().getBaseBundle().getImageIcon("WelcomeLogo")),
        				cc.xywh(1, 3, 2, 2,cc.LEFT,cc.BOTTOM));
        // Needs the properties control from the superclass, so this runs during buildUI in the
        // constructor.
        loginPanel = new LoginWrapperPanel(getPropertiesControl());
        builder.add(loginPanel,cc.xy(4, 4,cc.LEFT,cc.TOP));

        return mainPanel;
    }
    public void resetState()
    {
    	// loginPanel is null when the view was built empty.
    	if (loginPanel != null)
    		loginPanel.reset();
    }
    /**
     * clear the view perform all necessary cleanup.
     */
    @Override
    public void clear() 
    {
       
    }

    /**
     * sets the editing enabled flag. Tells the view if it should enable editing
     * the view's data.
     *
     * @param enable
     *            set to <code>true</code> to enable editing the properties
     *            view.
     */
    public void setEditingEnabled(boolean enable) 
    {
    	
    }

    /**
     * update all GUI elements state (enabled/disabled). This method is called whenever
     * some global state is changed.
     */
    @Override
    public void updateGuiState() 
    {
       
    }

	/**
	 * Returns null when the view was built without a login panel.
	 */
	public LoginControl getLogincontrol() 
	{
		if (loginPanel != null)
		{
			return loginPanel.getLoginControl();
		}
		return null;
	}
}
