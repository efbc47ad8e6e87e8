/*
 * Builds the common layout of the antenna wizard steps: a white header row holding the antenna
 * icon and a wrapped, non-focusable info text, and below it panelArea, where subclasses place
 * their controls. The constructor loads the resource bundle before init, since init reads the
 * header icon from it. panelActivated is an empty hook that subclasses override and that the panel
 * controller calls.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.ui.WizardHeaderBorder;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PMultiLineLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;

import org.apache.log4j.Logger;

/**
 * GUI for WizardView panel.
 */
public class AntennaWizardPanelView extends WizardPanel {

    protected PMultiLineLabel infoLabel;
    protected final PPanel panelArea = new PPanel();
    protected PPanel headerPanel = new PPanel();
    protected ResourceBundle myRB;
    protected AntennaWizardPanelController myController;
    protected final static int I_MTRX_NO = 0;
    protected final static int I_MTRX_SMALL = 6;
    protected final static int I_MTRX_NORMAL = 12;
    protected final static int I_HORZ_NO = 0;
    protected final static int I_HORZ_SMALL = 6;
    protected final static int I_HORZ_NORMAL = 12;
    protected final static int I_VERT_NO = 0;
    protected final static int I_VERT_SMALL = 6;
    protected final static int I_VERT_NORMAL = 12;
    protected final static int I_MTRX_TOP = 0, I_MTRX_CENTER = 2, I_MTRX_BOTTOM = 1;
    protected final static int I_MTRX_LEFT = 0, I_MTRX_RIGHT = 1, I_MTRX_STRETCH = 3,  I_MTRX_LEAD = 4, I_MTRX_TRAIL = 5;
    protected final static int I_HORZ_TOP = 0, I_HORZ_CENTER = 2, I_HORZ_BOTTOM = 1;
    protected final static int I_HORZ_STRETCH = 3;
    protected final static int I_VERT_LEFT = 0, I_VERT_CENTER = 2, I_VERT_RIGHT = 1;
    protected final static int I_VERT_STRETCH = 3;
    
    public AntennaWizardPanelView(Controller pController, AntennaWizardView pView) {

        super(pController, pView);
        // A controller of any other type makes this cast throw ClassCastException.
        myController = (AntennaWizardPanelController) pController;
        // Looked up with getClass(), so a subclass gets the bundle for its own class.
        myRB = I18n.getI18n().getBundle( this.getClass() );        
        // Failures in init are only logged at debug level, and construction continues with a
        // partly built panel.
        try {           
            init();
        } catch( Exception e){
            Logger.getLogger( AntennaWizardPanelView.class ).debug( "Initialization failed. ", e );
        }
    }

    public void panelActivated() {        
    }

    private final void init() throws Exception {

        /* Local data declaration */
        ImageIcon logo;        
        infoLabel = new PMultiLineLabel()     {
            // Not focusable, so tabbing skips the read-only header text.
            public final boolean isFocusable() { return false; }
        };
        infoLabel.setEditable(false);
        infoLabel.setLineWrap(true);
        infoLabel.setWrapStyleWord(true);
        headerPanel.setPanelType( ClientProperties.PANEL_USER_FOREGROUND );
        headerPanel.setBackground(Color.WHITE);
        BoxLayout headerLayout = new BoxLayout(headerPanel, BoxLayout.X_AXIS);
        headerPanel.setLayout(headerLayout);
        // The wizard header border sits outside, with 4 pixels of padding at top and bottom and 6
        // at left and right inside it.
        CompoundBorder headPanelBorder =  new CompoundBorder(new WizardHeaderBorder(), BorderFactory.createEmptyBorder(4, 6, 4, 6));
        headerPanel.setBorder(headPanelBorder);
        logo = myRB.getImageIcon( "CommissioningWizardHeaderAntenna_Icon" );       
        headerPanel.add( new JLabel( logo ) );        
        headerPanel.add( Box.createHorizontalStrut( 32 ) );
        headerPanel.add( infoLabel );
        // Leaves 12-pixel gaps between the header and the content.
        setLayout( new BorderLayout(12, 12) );
        panelArea.setLayout(new PVerticalLayout(0,0,0,0));
        panelArea.putClientProperty("panelType", ClientProperties.PANEL_USER_BACKGROUND );
        panelArea.setBorder( BorderFactory.createEmptyBorder( 12 , 12 , 12, 12) );
        // Matches the outer background to panelArea so the gap areas blend in.
        this.setBackground( panelArea.getBackground());
        //Add main parts to panel:
        add(headerPanel, BorderLayout.NORTH);
        // Placed WEST, panelArea keeps its preferred width instead of stretching across the panel.
        add( panelArea, BorderLayout.WEST );
    }//init
}//AntennaWizardPanelView
