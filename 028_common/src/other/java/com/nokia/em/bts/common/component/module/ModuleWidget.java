/*
 * Draws one cabinet module as a clickable Swing view and offers its actions in a context menu and
 * in action properties. Painting runs frame, focus and rollover, label, status, and, for
 * single-layer modules, status icons. getPrimaryHardware looks for an installed MHA or tilt module
 * on this widget's hardware item whose connected or tilted hardware is selected in the cabinet.
 * When one is found, its name becomes the label, the font becomes larger with the other style, and
 * icons shift right. The popup menu is rebuilt on each popup trigger, so connection state and
 * module-enabler availability are checked again each time.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.ActionProperties;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.SizeUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class ModuleWidget extends ModuleView {

    /**
     * Instance field initializers run after the static block below, so the strings table is
     * already filled here.
     */
    protected JPopupMenu popupMenu = new JPopupMenu(strings[5]);

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    private static String[] decodeStrings(String[] encoded) {
     String[] decoded = new String[encoded.length];
     for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int k = 0; k < chars.length; k++) {
       int key;
       switch(k % 5) {
        case 0: key = 79; break;
        case 1: key = 111; break;
        case 2: key = 59; break;
        case 3: key = 96; break;
        default: key = 104; break;
       }
       chars[k] = (char)(chars[k] ^ key);
      }
      decoded[index] = new String(chars).intern();
     }
     return decoded;
    }
        static
    {
        strings = decodeStrings(new String[] {"", "", "", "", "", "", ""});
        
    }

    public ModuleWidget(ModuleCabinet parent, List<ModuleUnit> modules, HwItem hwUnit) {
        super(parent, modules, hwUnit);
		setName(strings[4]);
		// buildPopupMenu reads action fields inherited from the superclass, so it runs after the
		// super constructor and initialize.
		initialize();
        buildPopupMenu();
    }

    /**
     * Menu order: toggle; site identity browser, only while ConnInfo reports a connection; module
     * enabler, only when available; configuration; separator; DX item. Each item is named after
     * its action key so it can be looked up by name.
     */
    private void buildPopupMenu() {
        JMenuItem moduleConfigurationItem = new JMenuItem(moduleConfigurationAction);
		moduleConfigurationItem.setName(moduleConfigurationAction.getActionKey().getName());

        JMenuItem toggleModuleItem = new JMenuItem(toggleModuleAction);
		toggleModuleItem.setName(toggleModuleAction.getActionKey().getName());

        JMenuItem nemModuleDXItem = new JMenuItem(nemModuleDxAction);
		nemModuleDXItem.setName(nemModuleDxAction.getActionKey().getName());

        popupMenu.add(toggleModuleItem);
        if(ConnInfo.isConnected()) {
            JMenuItem createSiteIdentityBrowserItem = new JMenuItem(siteIdentityBrowserAction);
            createSiteIdentityBrowserItem.setName(siteIdentityBrowserAction.getActionKey().getName());
            popupMenu.add(createSiteIdentityBrowserItem);
        }

        if(isModuleEnablerAvailable()) {
            JMenuItem moduleEnablerItem = new JMenuItem(moduleEnablerAction);
			moduleEnablerItem.setName(moduleEnablerAction.getActionKey().getName());
            popupMenu.add(moduleEnablerItem);

        }

        popupMenu.add(moduleConfigurationItem);
        popupMenu.addSeparator();
        popupMenu.add(nemModuleDXItem);
    }

    protected void refreshPopupMenu() {
        // Clearing first keeps repeated rebuilds from stacking duplicate items.
        popupMenu.removeAll();
        buildPopupMenu();
    }

    @Override
    public Units.ParentHolder getUnitType() {
        return Units.ParentHolder.OBTS_UNIT;
    }
    
    @Override
    public String getLabel() {
        String label = strings[1];
        // The translated label text is filled with getLabelArgs through ComponentUtils.translate.
        return ComponentUtils.translate(translator.getString(label), getLabelArgs());
    }
    
    @Override
    public Font getFont() {
        String fontname = getFontName();
        String fontstyle = getFontStyle();
        String size = String.valueOf(getFontSize());
        // Font.decode parses name, style and size from one string. Style and size depend on
        // getPrimaryHardware: size is SizeUtil.scale(11) with primary hardware and
        // SizeUtil.scale(10) without.
        return Font.decode(fontname + "" + fontstyle + "" + size);
    }
    
	@Override
	public void fillProperties(ActionProperties properties) {
        properties.addAction(toggleModuleAction);
        if(ConnInfo.isConnected()) {
            properties.addAction(siteIdentityBrowserAction);
        }
        addExtraActions(properties);
        properties.addAction(moduleConfigurationAction);
        updateActionStates();
	}	

    @Override
    protected boolean paintFrame(Graphics2D graphics2d) {
        super.paintFrame(graphics2d);
        if (BaseComponent.isFocusPaintingEnabled()){
            Rectangle focusRectangle = PaintUtils.getFocusShape(this).getBounds();
            // When BorderShapes.isTrimmed reports true for this widget, the focus rectangle is
            // made one pixel shorter.
            if(BorderShapes.isTrimmed(this, 5))
                focusRectangle.height -= 1;
            if (isFocusOwner()) {
                // Focus rectangle painting
                graphics2d.setColor(UIManager.getColor(strings[0]));
                graphics2d.draw(focusRectangle);
            }
            // Mouse over painting
            if (getModel().isRollover()) {
                PaintUtils.paintRollover(graphics2d, focusRectangle);
            }
        }        
        paintLabel(graphics2d);
        if (isStatusVisible()) {
        	paintStatus(graphics2d);
            // For one layer modules, paint Indicator/Alarm icon.
            if (!multiLayer) {
                paintIcons(graphics2d);
            }
        }
        return true;
    }    

    @Override
    protected int paintIndicators(Graphics2D graphics2D) {
    	int result = super.paintIndicators(graphics2D);
        // In display mode 1, the first unit with bit 1 set in its state flags paints the GRID
        // indicator once, provided indicatorEnabled is set. The superclass result is returned
        // unchanged either way.
        if (getDisplayMode() == 1)
        	for (ModuleUnit modu : units)
        		if ((modu.getStateFlags() & 1) != 0)
        			if(indicatorEnabled)
        			{
        				paintIndicator(graphics2D, ModuleColors.GRID);
        				return result;
        			}
        	
        return result;
    }    
    
    /**
     * Only units on this widget's hardware item that have a status icon are painted, and a null
     * icon is skipped. While pressed, icons are drawn one pixel right and down.
     */
    protected void paintIcons(Graphics2D graphics2d) {
    	// Show Indicator/Alarm icon.
    	for (ModuleUnit modu : units)
    		if (modu.hasStatusIcon() && hwItem == modu.getHwUnit()) { 
    			Icon icon = modu.getStatusIcon(modu.getHwModule().getStatus());
    			// Prevent NPE.
    			if (icon == null) {
    				continue;
    			}
    			// The origin is computed from the status icon before any swap to the disabled
    			// icon, so the disabled icon is placed where the status icon would be.
    			Point origin = getIconOrigin(icon);
    			if (BaseComponent.isDisabledStyleEnabled() && !isOperational()) {
    				icon = this.getDisabledIcon();
    			}
    			if (BorderShapes.isPressed(this.getModel())) {
    				icon.paintIcon(this, graphics2d, 
    						origin.x + 1 + getIconOffset(), 
    						origin.y + 1);
    			}
    			else {
    				icon.paintIcon(this, graphics2d, 
    						origin.x + getIconOffset(), 
    						origin.y);
    			}
    		}
    }    
    
    @Override
    protected int getIconOffset() {
        // The 8-pixel offset applies while a primary hardware name is drawn as the label.
        return (getPrimaryHardware() != null) ? 8 : super.getIconOffset();
    }
    
    protected void paintLabel(Graphics2D graphics2d) {
		// Nothing is drawn unless getPrimaryHardware finds selected hardware. The label bounds are
		// moved to the origin while keeping their size, and multi-layer modules shift the text by
		// -2.
		HardwareItem hw = getPrimaryHardware();        
        if (hw != null) {
            // Show name of the primary hardware if some module
            // is selected.
            String name = String.valueOf(hw.getName());
            graphics2d.setColor(getTextColor());
            graphics2d.setFont(getFont());
            labelBounds.setBounds( 
                    0, 0, labelBounds.width, labelBounds.height);
            BorderShapes.drawText(this, 
                    graphics2d, labelBounds, name,
                    -10001, 
                    -10001, 
                    multiLayer ? -2 : 0, 0, 
                    !BorderShapes.isPressed(this.getModel()) || !this.getModel().isRollover());
        }        
    }

    protected Color getTextColor() {
        // The muted colour is used only when disabled styling is on and the module is not
        // operational.
        return (BaseComponent.isDisabledStyleEnabled() && !isOperational()) ? ModuleColors.MUTED : ModuleColors.TEXT;
    }

    protected String getFontStyle() {
        return (getPrimaryHardware() != null) ? strings[3] : strings[2];
    }

    protected final String getFontName() {
    	return BorderUtil.getDefaultFontName();
    }

    protected int getFontSize() {
        return (getPrimaryHardware() != null) ? 
                SizeUtil.scale(11) : SizeUtil.scale(10);
    }
    
    /**
     * Units are scanned in order, and only installed MHA or tilt modules on this widget's hardware
     * item qualify. The first one whose connected (MHA) or tilted (tilt) hardware has a selected
     * module returns its model. Null units or no match give null. Label painting, font and icon
     * offset each call this, so one paint runs the scan several times.
     */
    protected HardwareItem getPrimaryHardware() {
        List<? extends HardwareItem> hardware = null; 
        if (units == null) {
            return null;
        }
    	for (ModuleUnit modu : units)
            if (hwItem == modu.getHwUnit() && modu.getHwModule() != null &&
                        modu.getHwModule().isInstalled() && 
                       (modu instanceof ModuleMHA || 
                        modu instanceof ModuleTiltImpl)) {
                if (modu instanceof ModuleMHA) {
                    ModuleMHA mha = (ModuleMHA) modu;   
                    hardware = mha.getMhaModel().getConnectedHardware();
                    if (isAnySelected(hardware)) {
                        return mha.getMhaModel();
                    }                                        
                }
                if (modu instanceof ModuleTiltImpl) {
                    ModuleTiltImpl impl = (ModuleTiltImpl) modu;
                    hardware = impl.getTiltModel().getTiltedHardware();
                    if (isAnySelected(hardware)) {
                        return impl.getTiltModel();
                    }                        
                }                  
            }
    	return null;
    }
    
    /**
     * Hardware counts as selected when it is non-null and available, and the cabinet's unit mapper
     * maps it to a module that is selected. A null list gives false.
     */
    private boolean isAnySelected(List<? extends HardwareItem> units) {
        if (units != null) {
            for (HardwareItem hw : units) {
                if (hw != null && ((HardwareModel) hw).isAvailable()) {
                    ModuleUnit modu = (ModuleUnit) getCabinet().getUnitMapper().getUnit(hw);
                    if (modu != null && modu.isSelected()) {
                        return true;
                    }
                }
            }
        }
        return false;        
    }
    
    @Override
    public void handleMouseEvent(MouseEvent e) {
    	// Only popup triggers are handled. The rebuild picks up the current connection state
    	// before showing the menu at the click point.
    	if (e.isPopupTrigger() && isPopupEnabled()) {
    		refreshPopupMenu();
    		popupMenu.show(this, e.getX(), e.getY());
    	}
    }
    
    @Override
    protected boolean acceptsEvent(ViewEvent e) {
        // Only view events of type 1 or 2 are accepted.
        if (e.getType() != 1 && 
            e.getType() != 2) {
            return false;
        }
        return true;
    }
    
    @Override
    public AccessibleContext getAccessibleContext() {
        accessibleContext = super.getAccessibleContext();
        String name = translator.getString(strings[6]);
        accessibleContext.setAccessibleName(name);
        List labels = new ArrayList();
        for (ModuleUnit modu : getModuleUnits()) {
            labels.add(modu.getAccessibleLabel());
        }
        // The description is the List.toString form of every unit's accessible label, for example
        // "[label1, label2]".
        accessibleContext.setAccessibleDescription(labels.toString());
        return accessibleContext;
    }
    
    @Override
    public ContainerRef getKind() {
    	// Returns getUnitType, which is OBTS_UNIT unless a subclass overrides it.
    	return this.getUnitType();
    }
    
}
