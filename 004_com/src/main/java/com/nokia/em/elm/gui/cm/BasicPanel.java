/*
 * Builds a vertical form for one managed object. Each config item that is neither hidden nor
 * without access becomes a widget from CfgWidgetFactory, and the widgets are stacked top to
 * bottom. All widgets share one BalloonManager for tooltips, and that balloon is closed when the
 * panel closes.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class BasicPanel extends CMPanel {

    private static final long serialVersionUID = 3211388221490555573L;
  
    protected CMModelObject mo;
    protected CMPanelControl control;
    protected BalloonManager balloonManager;
    
    public BasicPanel( CMModelObject mo, CMPanelControl control ) {
        
        super();
        
        this.mo = mo;
        this.control = control;
        
        // tooltips
        balloonManager = new BalloonManager();
        
        // This is called from the constructor, so an override runs before the subclass's own field
        // initializers and constructor body.
        List<JComponent> components = createComponents();
        
        List<AbstractWidget> widgetList = new ArrayList<AbstractWidget>();
        
        for( JComponent comp : components ) {
            
            if( comp instanceof AbstractWidget ) {
                
                widgetList.add( (AbstractWidget)comp );
            }
        }
        
        // Only AbstractWidget components are handed to the balloon manager; any other component an
        // override returns gets no balloon.
        balloonManager.setWidgetList( widgetList );
        
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
        
        for( JComponent comp : components ) {
        
            add( comp );
            
            if( comp instanceof AbstractWidget ) {
                
                AbstractWidget widget = (AbstractWidget)comp;    
                widget.getCfgItem().revalidate();
            }
        }
        
        // The glue takes the spare height, so the widgets stay packed at the top.
        add( Box.createVerticalGlue() );
        
        // This runs last, once every widget has been added and its config item revalidated.
        balloonManager.update();
    }

    protected List<JComponent> createComponents() {
    
        List<JComponent> components = new ArrayList<JComponent>();
                
        for( CfgItem item : mo.getCfgItems() ) {
            
            // Items skipped here get no widget, so they appear nowhere in the panel.
            if( item.isHiddenItem() || item.getAccess() == CfgItemAccess.NO_ACCESS ) {
                
                continue;
            }
            
            JComponent comp = CfgWidgetFactory.createWidget( item, control, balloonManager );
                    
            components.add( comp );
        }
        
        return components;
    }
    
    @Override
    public void onClose() {
        
        balloonManager.closeBalloon();
    }
}
