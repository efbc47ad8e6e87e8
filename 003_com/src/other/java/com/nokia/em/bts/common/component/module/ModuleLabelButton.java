package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.awt.Point;

import javax.swing.Icon;

public abstract class ModuleLabelButton extends ModuleBase {
    protected MessageBundle strings = TranslatorFactory.getInstance().getBundle(this.getClass());
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // strings are stored XOR-encoded
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Returns the module.
     * 
     * @return the module component
     */
    @Override
    protected Module getModule() {
        return (Module) super.getModule();
    }

    /**
     * Paints the texts of this button.
     */
    @Override
    protected void paintLabels() {
        setLabelMode(true);
        paintName();
        paintCount();
        setLabelMode(false);
    }

    /**
     * Paints the name and product name of the unit below the top icon.
     */
    protected void paintName() {
        final Module module = getModule();
        if (module == null) {
            return;
        }

		HardwareUnit2 u = module.getHardwareUnit();
        if (u == null) {
            return;
        }
        
        String name = u.getName();
        if ("".equals(name)) {
            return;
        }

        String productName = u.getProductName();
        if (STRINGS[1].equals(productName)) {
            productName = "";
        }
        name += productName;
        
        Icon i = module.getIcon(0);
        if (i == null) {
            i = module.loadIcon(STRINGS[0]);
        }
        Point p = getIconAnchor(0, i);

        labelGraphics.setColor(getLabelColor());
        this.drawLabel(name,
                        PaintUtil.NAME_OFFSET_X + textOffset,
                        p.y + i.getIconHeight() + textOffset);
    }

    /**
     * Paints the number of the unit to the left of the top icon. 
     */
    protected void paintCount() {
        Module module = getModule();
        String count = "";
        if (module.isAssigned()) {
            count = String.valueOf(module.getHardwareUnit().getNumber());
        }

        int textW = fontMetrics.stringWidth(count);

        Icon i = module.getIcon(0);
        if (i == null) {
            i = module.loadIcon(STRINGS[2]);
        }
        Point p = getIconAnchor(0, i);

        labelGraphics.setColor(getLabelColor());

        int countX = p.x - PaintUtil.COUNT_GAP - textW;
        int countY = p.y + i.getIconHeight() - 1;
        
        this.drawLabel(count, countX + textOffset + 2, countY + textOffset);
    }
    
    /**
     * Returns the anchor for displaying an icon.
     * 
     * @param position
     *            the position
     * @param icon
     *            the icon or an animated icon
     * @return the anchor position or null if icon is null
     */
    @Override
    protected Point getIconAnchor(int position, Icon icon) {
        if (icon == null) {
            return null;
        }

        int iconW = icon.getIconWidth();
        int iconH = icon.getIconHeight();

        if (position == 1) {
            int anchorX = (moduleSize.width - icon.getIconWidth()) / 2 + 2 * PaintUtil.ICON_SHIFT_X;
            int anchorY = moduleSize.height - icon.getIconHeight() - PaintUtil.BOTTOM_ICON_MARGIN;
            anchor.setLocation(anchorX, anchorY);
            return anchor;
        }
        
        if (position == 0) {
            Point anchorPoint = new Point();
            anchorPoint.x = moduleSize.width - PaintUtil.TOP_ICON_MARGIN_X - iconW;
            anchorPoint.y = moduleSize.height - PaintUtil.TOP_ICON_MARGIN_Y - iconH;
            return anchorPoint;
        }
        
        return null;
    }
    
    /**
     * Returns whether to hightlight this module or not
     * @param mc the module system whose client property is checked
     * @return true if this module is to be highlighted
     */
    protected boolean isHighlighted(ModuleSystem mc){
    	Object obj = mc.getClientProperty(STRINGS[3]);
    	if(obj!=null && obj instanceof Boolean && getModule().isAssigned()){
    		HardwareUnit2 hwu = getModule().getHardwareUnit(); 
    		if(hwu instanceof BoardModel){
    			return ((Boolean)obj) && !mc.isBusy() && getModule().isAssigned() && !((BoardModel)hwu).isExcluded();
    		}
    	}

        return false;
    }
}
