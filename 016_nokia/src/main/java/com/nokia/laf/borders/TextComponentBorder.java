/*
 * Paints the border of editable text fields, including those inside spinners, combo boxes and
 * tables, and supplies the insets that leave room for its decorations. paintBorder drives the
 * work: it returns at once for components that are not editable text components, and paints a
 * plain focus-color border inside a table. Otherwise it paints the leading icon, the outer and
 * inner frames, the background outline and gradient, and finally the end decorations. Most choices
 * come from boolean client properties looked up through the strings table, and from compact,
 * pressed, focus and enabled state. When the static BaseBorder.countingEnabled flag is set,
 * several early returns are skipped so that later decorations paint as well.
 */
package com.nokia.laf.borders;


import com.nokia.widgets.util.ImageUtils;
import com.nokia.laf.LafBorders;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * Border for editable text components. Paints the frames, the background and
 * the decorations at the end of the component.
 */
public class TextComponentBorder extends BaseBorder {

    /**
     * Loaded once at class initialization; drawn at the end of the combo editor's right-hand area
     * when the component is not compact.
     */
    private static Icon defaultIcon;
    /**
     * Scaled copy drawn instead of defaultIcon when the combo editor is compact.
     */
    private static Icon spinnerIcon;
    
    /**
     * Width reserved at the trailing edge; getArrowAreaWidth subtracts 10 for compact components,
     * so 31 becomes 21.
     */
    private static final int ARROW_AREA_WIDTH = 31;

    /**
     * Shared insets for compact-style components that are neither compact nor marked; the wide
     * left inset leaves room for the leading icon painted by paintTrailingIcon.
     */
    private static Insets insets2 = new Insets(2, 28, 2, 20);
    
    private static Insets compactInsets = new Insets(2, 20, 1, 20);
    
    private static Insets wideInsets = new Insets(2, 38, 2, 20);
    
    private static Insets narrowInsets = new Insets(2, 30, 1, 20);
    
    /**
     * Returned for disabled components, which keep 2 pixels top and bottom and no side space.
     */
    private static Insets zeroInsets = new Insets(2, 0, 2, 0);
    
    static {
    	defaultIcon = GraphicsUtil.loadIcon(decode(""));
    	spinnerIcon = ImageUtils.scale(GraphicsUtil.loadIcon(decode("")),
    			13);
    }

    /** Rounded corners */
    protected boolean useRoundedCorners = true;

    /**
     * Default constructor.
     */
    public TextComponentBorder(){
        // The right inset of 20 leaves room for trailing decorations.
        super( new Insets(2, 2, 2, 20) );
    }

    /**
     * Returns insets for specified component.
     */
    @Override
    public Insets getBorderInsets(Component component) {
        // Passes a fresh zero Insets to the two-argument form, which may return a shared static
        // instance or a new one rather than filling this argument.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
    	// Order of checks: disabled wins over everything, then compact style (split by marked and
    	// compact), then plain compact, and last the insets held by BaseBorder.
    	if(GraphicsUtil.isDisabled(component))
    		return zeroInsets;
    	if(hasCompactStyle(component)) {
    		if(isMarkedComponent(component))
    			return ComponentChecks.isCompact(component) ? narrowInsets : wideInsets;
    		else
    	    	return ComponentChecks.isCompact(component) ? compactInsets : insets2;
    	}
    	else if(ComponentChecks.isCompact(component))
    		return new Insets(2, 0, useRoundedCorners && !ComponentChecks.isCompact(component) ? 2 : 1, 10);
    	return super.getBorderInsets(component, insets);
    }
    
    private boolean hasCompactStyle(Component combo) {
    	// The argument is cast to JComponent, so a component that is not one throws
    	// ClassCastException.
    	return ComponentProperties.getBooleanProperty((JComponent) combo, strings[19]);
    }

    /**
     * Creates instance of TextComponentBorder with custom insets.
     *
     * @param top top inset
     * @param left left inset
     * @param bottom bottom inset
     * @param right right inset
     */
    public TextComponentBorder( int top, int left, int bottom, int right ){
        super( top, left, bottom, right );
    }

    /** {@inheritDoc} */
    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width,
    		int height) {

        Graphics2D g2d = (Graphics2D) graphics;
        // The previous antialiasing hint is saved so it can be restored once painting ends.
        Object oldAA = GraphicsUtil.enableAntialiasing(g2d);

        JComponent c = (JComponent) component;

        boolean isTextComp = (c instanceof JTextComponent);

        // Not a text component or not editable
        if(isTextComp == false) return;
        else if (isTextComp && !((JTextComponent) c).isEditable())
			return;

        if(component.getParent() instanceof JTable) {
	        Color borderColor = NokiaLookAndFeel.getFocusColor();
	        Border b = LafBorders.getColorBorder(borderColor);
	        // Inside a table cell only a one-pixel focus-colored border, inset by 1 on every side,
	        // is painted and the method ends.
	        b.paintBorder(c, g2d, 1, 1, width - 2, height - 2);
	        return;
        }
        
        // Returns without painting unless the compact-style property is set.
        paintTrailingIcon(graphics, c);
        
        int arch = LafDefaults.getArcSize(c);
        boolean spinner = ComponentProperties.getBooleanProperty(c,
        		strings[3]);
        
        // Frames are painted only for enabled, non-compact components; the background pass still
        // runs for all others.
        if(c.isEnabled() && !ComponentChecks.isCompact(c)) {

	        paintOuterFrame(graphics, c, x, y, width, height, arch, spinner);
	
	        paintInnerFrame(graphics, c, x, y, width, height, arch);

        }

        paintBackground(g2d, c, x, y, width, height, arch, spinner);

        if(!(c.getParent() instanceof JTable) && !GraphicsUtil.isDecorationHidden(c)){
            paintDecorations( g2d, c );
        }

        GraphicsUtil.restoreAntialiasing(g2d, oldAA);
    }

    /**
     * Paints a small icon near the leading edge of compact style components
     */
    protected void paintTrailingIcon(Graphics graphics, JComponent combo)
    {
    	if(!hasCompactStyle(combo))
    		return;
        Icon icon = IconFactory.getLeadingIcon();
        if(!combo.isEnabled())
            icon = UIManager.getLookAndFeel().getDisabledIcon(combo, icon);
        // Compact components place the icon at x 5, others at x 10.
        int x = ComponentChecks.isCompact(combo) ? 5 : 10;
        // Centers the icon vertically, e.g. height 24 and icon height 16 give 12 - 8 = 4.
        int y = combo.getHeight() / 2 - icon.getIconHeight() / 2;
        icon.paintIcon(combo, graphics, x, y);
    }

    /**
     * Paints outer frame of textfields, comboboxes etc.
     */
    protected void paintOuterFrame(Graphics graphics,
            JComponent component, int x, int y, int width, int height, int arch, boolean spinner){

        graphics.setColor( UIManager.getColor(strings[4]) );
        Shape oldClip = graphics.getClip(); // Store clip for later restoration

        // The clip width loses one pixel except for spinners.
        int cropAdjust = spinner ? 0 : 1;
        Shape borderShape = null;

        if(spinner) {
        	// The spinner shape is widened by 1000, so its rounded right end lies beyond the clip
        	// and the frame stays open at the right edge.
        	borderShape = GraphicsUtil.createRoundedShape(null, x + 1, y + 1, width+1000, height
        			- (arch / 2), arch - 1, 5, true);
        	graphics.clipRect(x, y, width - cropAdjust, height );
        }
        else if(hasCompactStyle(component)) {
        	borderShape = GraphicsUtil.createRoundedShape(null, x, y + 1, width, height - (arch / 2),
        			height - 2, 5, true);
        	// Compact style clips to the top half, so only the upper half of the outline shows.
        	graphics.clipRect(x, y, width - cropAdjust, height / 2 );
        }
        else {
        	borderShape = GraphicsUtil.createRoundedShape(component, x + 1, y + 1, width - 1, height
        			- (arch / 2), arch - 2, 5, true);
        	// The default clip drops the bottom 4 rows; paintInnerFrame draws only in the bottom 5
        	// rows.
        	graphics.clipRect(x, y, width - cropAdjust, height - 4 );
        }
        ((Graphics2D) graphics).draw(borderShape);

        graphics.setClip(oldClip); // Restore clip
    }

    /**
     * Paints inner frame of the border
     */
    protected void paintInnerFrame(Graphics graphics,
            JComponent component, int x, int y, int width, int height, int arch) {

        // No rounded corners -> no inner border
        if(ComponentProperties.getBooleanProperty(
        		component, strings[12]) || !useRoundedCorners)
            return;

        // A pressed component gets a second outline in the first color of the array stored under
        // strings[11].
        boolean oringPress = ComponentChecks.isPressed(component);

        // Set color for the inner border
        graphics.setColor( UIManager.getColor(strings[14]) );
        int offset = 0;
        
        // Offset inner border if spinner like visual
        if(hasCompactStyle(component)) {
        	// Compact style pulls the frame in by 4 on each side, e.g. x 0 and width 100 become x
        	// 4 and width 92.
        	x += 4;
        	width -= 8;
        }

        Shape oldClip = graphics.getClip(); // Store clip
        // Only rows from y + height - 5 downward stay visible, so just the lower curve of the
        // round rectangle appears; with y 0 and height 24 that starts at row 19.
        graphics.clipRect(x + offset, y + height - 5, width - offset, height );

        Object oldAA = GraphicsUtil.enableAntialiasing(graphics); // anti aliasing
        if(ComponentProperties.getBooleanProperty(component, strings[13])){
            // With the strings[13] property the frame is 13 pixels wider than normal, pushing its
            // right end past the clip; countingEnabled also draws the normal-width outline.
            graphics.drawRoundRect( x, y, width + 12 - offset, y + height - 1, arch + 2,
                    arch + 2);
            if(BaseBorder.countingEnabled)
            	graphics.drawRoundRect( x, y, width - 1 - offset, y + height - 1, arch + 2,
            			arch + 2);
        } else {
            graphics.drawRoundRect( x, y, width - 1 - offset, y + height - 1, arch + 2,
                    arch + 2 );
        }

        if(oringPress) {
            Color[] ss = (Color[])UIManager.get(strings[11]);
            graphics.setColor(ss[0]);
            graphics.drawRoundRect( x, y, width - 1 - offset, y + height - 1, arch + 2, arch + 2);
        }

        GraphicsUtil.restoreAntialiasing(graphics, oldAA); // anti aliasing
        // Antialiasing and clip return to the values saved at entry.
        graphics.setClip(oldClip); // Restore clip
    }

    /**
     * Paints background part of the border.
     */
    private void paintBackground(Graphics2D graphics,
            JComponent component, int x, int y, int width, int height,
            int arch, boolean spinner){

    	boolean countEnabled = BaseBorder.countingEnabled;

    	boolean fullWidth = ComponentProperties.getBooleanProperty(
                component, strings[10]);
        boolean paintingInside = ComponentProperties.getBooleanProperty(
                component, strings[6]);
        boolean roundCorners = ComponentProperties.getBooleanProperty(
                component, strings[5]);
        boolean inlined = isInlineEditor(component);
        
        // Spinners widen the gradient area by 1000 so it runs past the right edge; fullWidth does
        // the same for the height.
        if(spinner)
        	width+=1000;
        
        if(fullWidth)
        	height+=1000;
        
        boolean disabled = GraphicsUtil.isDisabled(component);

        int top = fullWidth ? 1000 : 0;
        // tweak is -1 for rounded, non-disabled borders and otherwise 0, or 1000 when fullWidth;
        // it is passed with extraOffset to createBorderShape.
        int tweak = useRoundedCorners && !disabled ? -1 : top;
        int extraOffset = 0;
        
        if(inlined) {
        	extraOffset = -34;
        }
   
        // The spinner offset of 1000 replaces the inline offset of -34 unless the editor is
        // inlined and counting is off.
        if(spinner && (!inlined || countEnabled))
        	extraOffset = 1000;
        
        RectangularShape  bgShape =
        	GraphicsUtil.createBorderShape(component, extraOffset, tweak);
        boolean compactStyle = ComponentChecks.isCompact(component);
        boolean gradientAllowed = true;
        
        // Disabled or compact components get the inactive outline; the gradient then runs only
        // when countingEnabled is set.
        if(!component.isEnabled() || compactStyle) {
        	graphics.setColor(LafDefaults.getInactiveBorderColor());
        	graphics.draw(bgShape);
        	gradientAllowed = countEnabled;
        }
        
        // The gradient is skipped for the focus owner and for pressed components that lack the
        // roundCorners property.
        if(gradientAllowed && !component.isFocusOwner() && (roundCorners ||
        		!ComponentChecks.isPressed(component))){
            Color[] focusColors = (Color[]) UIManager.get( strings[7] );
            Color[] pressedColors = (Color[]) UIManager.get( strings[8] );
            // Full height minus one when painting inside, else the arc size; height 24 gives 23.
            int arrowOffset = paintingInside ? component.getHeight() - 1 : arch;
            GraphicsUtil.paintGradient(graphics,
                    focusColors, pressedColors,
                    x, y, width - 1, height - (useRoundedCorners ? 2 : 1), arrowOffset);
        }

        boolean paintFocus =
            ComponentProperties.getBooleanPropertyOrDefault( component, strings[9], true );

        Shape oldClip = null;
        if( ComponentChecks.isComboEditor( component ) && paintFocus && !disabled ){
            oldClip = graphics.getClip();
            // Excludes half the arrow area, rounded down: width 200 and area 31 clip at 200 - 15 =
            // 185.
            graphics.clipRect( 0, 0, component.getWidth() - getArrowAreaWidth( component )/2, component.getHeight() );
        }
        // A null color means neither pressed nor focused-and-enabled, so no outline is drawn;
        // compact components never get one here.
        Color color = pickBorderColor( component, roundCorners, disabled );
        if(color != null && !compactStyle){
            graphics.setColor( color );
            graphics.draw( bgShape );
        }

        if( oldClip != null )
            graphics.setClip( oldClip );
    }

    private static boolean isInlineEditor( JComponent component ) {
        return ComponentProperties.getBooleanProperty( component, strings[21] );
    }

    /**
     * Pressed takes precedence over focus; the pressed color is skipped when roundCorners is set
     * or the component is disabled.
     */
    private Color pickBorderColor( JComponent component, boolean roundCorners, boolean disabled ){
        if( ComponentChecks.isPressed( component ) && !roundCorners && !disabled ) { //paint edit box border over other component styling
            return LafDefaults.getPressedBorderColor();
        }else if( component.isFocusOwner() && component.isEnabled() ){ /* paint special border for edit fields focus owner */
            return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }else{
            return null;
        }
    }

    /**
     * Paints decorations like arrows, buttons etc
     */
    public void paintDecorations(Graphics2D g2d, JComponent c) {

    	boolean countEnabled = BaseBorder.countingEnabled;
    	
        if(ComponentProperties.getBooleanPropertyOrDefault(c,
        		strings[0], false)){
            // The end-icon property, false by default, draws only the end icon, 5 pixels further
            // left when compact, and skips every other decoration.
            paintIconAtEnd(g2d, c, IconFactory.getEndIcon(), (ComponentChecks.isCompact(c) ? -5 : 0), 0);
            return;
        }

        boolean paintingInside = ComponentProperties.getBooleanPropertyOrDefault(
                c, strings[1], true);

        // Y offset for icons - are they positioned upwards or downwards
        Insets insets = c.getInsets();
        // Derived from the insets, e.g. top 2 and bottom 2 give -1, top 2 and bottom 1 give 0;
        // applied only to compact decoration icons and the suppressed arrow.
        int yOffset = insets.top - insets.bottom - 1;

        if( ComponentChecks.hasDecorationIcon( c ) ){
            int songa = isInlineEditor( c ) ? -34 : 0;
            // Shifted 34 pixels left for inline editors and 3 right when compact; unless
            // countingEnabled, nothing else is painted afterwards.
            GraphicsUtil.paintDecorationIcon( g2d, c, songa + (ComponentChecks.isCompact( c ) ? 3 :0), ComponentChecks.isCompact(c) ? yOffset : 0);
            if(!countEnabled)
            	return;
        }
        
        /* Paint arrow area on JComboBox when editable */
        if(ComponentChecks.isComboEditor(c) && paintingInside) {
        	// Only combo editors with paintingInside, true by default, get the painted arrow area;
        	// like the branches below, it ends the method unless countingEnabled.
        	paintRightArea(g2d, c);
        	if(!countEnabled)
        		return;
        }
        
        boolean bSuppress = isBorderSuppressed(c);

        // draw the correct arrow
        if(bSuppress) {
            // The arrow is adapted to the component by IconFactory.forComponent, moved 4 left when
            // compact and 4 right otherwise, and shifted by yOffset.
            paintIconAtEnd(g2d, c,
            		IconFactory.forComponent(c, IconFactory.getArrowIcon()),
                    ComponentChecks.isCompact(c) ? -4 : 4, yOffset);
            if(!countEnabled)
            	return;
        }

        if(ComponentProperties.getBooleanProperty(c, strings[2])) {
        	if(ComponentChecks.isCompact(c)) {
        		// Compact components get the action icon scaled to 14 at -4; with countingEnabled
        		// the full-size icon is also drawn at +4.
        		paintIconAtEnd(g2d, c, ImageUtils.scale(IconFactory.getActionIcon(), 14), -4, 0);
        		if(!countEnabled)
        			return;
        	}
            paintIconAtEnd(g2d, c, IconFactory.getActionIcon(), 4, 0);
        }
    }

    private void paintRightArea(Graphics2D g2d, JComponent combo) {

        boolean countEnabled = BaseBorder.countingEnabled;
        
    	int xOffset = 1;

        RectangularShape righthand;
        // With the strings[16] property a plain rectangle starting at x 1, one pixel wider than
        // the component, replaces the border shape.
        if(ComponentProperties.getBooleanProperty(combo, strings[16]))
            righthand = new Rectangle(xOffset, 0, combo.getWidth() + 1, combo.getHeight());
        else
            righthand = GraphicsUtil.createBorderShape(combo, xOffset, 0);

        Shape oldClip = g2d.getClip();
        int width = getArrowAreaWidth(combo);
        // Clips to the arrow area plus 100 pixels past the edge; width 200 and area 31 start the
        // clip at x 171.
        g2d.clipRect(combo.getWidth() - width + 2, 0, width + 100, combo.getHeight());

        // Enabled combos get the gradient named by strings[18], plus a flat fill when
        // countingEnabled; disabled ones get only the flat fill.
        if(combo.isEnabled()) {
            GradientUtil.paintBackground(combo, g2d, strings[18], righthand);
            if(countEnabled) {
            	g2d.setColor(UIManager.getColor(strings[17]));
            	g2d.fill(righthand);
            }
        } else {
            // If combo box is disabled paint only simplified background
            g2d.setColor(UIManager.getColor(strings[17]));
            g2d.fill(righthand);
        }
        // The clip is restored before the icon so the icon is not limited to the arrow area.
        g2d.setClip(oldClip);

        if(ComponentChecks.isCompact(combo)) {
            // Compact combos show spinnerIcon one pixel up and left; with countingEnabled
            // defaultIcon is drawn as well.
            paintIconAtEnd(g2d, combo, spinnerIcon, -1, -1);
            if(!countEnabled)
            	return;
        }
        paintIconAtEnd(g2d, combo, defaultIcon, 0, 0);
    }

    private boolean isBorderSuppressed(JComponent component) {
        boolean bSuppress;
        if(isInSpinnerOrCombo(component)) {
            // Boolean.TRUE.equals makes an absent or non-Boolean property read as false.
            bSuppress = Boolean.TRUE.equals(((JComponent)component.getParent()).
                    getClientProperty(strings[15]));
        } else {
            bSuppress = Boolean.TRUE.equals(component.
                    getClientProperty(strings[15]));
        }
        return bSuppress;
    }

    private boolean isInSpinnerOrCombo(JComponent component) {
        // A non-editable combo parent does not count, so the property is then read from the
        // component itself.
        return component.getParent() instanceof JSpinner ||
               (component.getParent() instanceof JComboBox &&
                    ((JComboBox)component.getParent()).isEditable());
    }

    private void paintIconAtEnd(Graphics2D g2d, JComponent combo, Icon defaultIcon2,
            int xOff, int yOff) {
        // Horizontal position: width 200, area 31 and icon width 16 give 200 - 31 + 8 = 177 before
        // xOff; vertically centered like the leading icon.
        defaultIcon2.paintIcon(combo, g2d,
                combo.getWidth() - getArrowAreaWidth(combo) + defaultIcon2.getIconWidth() / 2 + xOff,
                combo.getHeight() / 2 - defaultIcon2.getIconHeight() / 2 + yOff);
    }

    private static int getArrowAreaWidth( JComponent combo ){
        int super_ = isInlineEditor( combo ) ? -34 : 0;
        // Subtracting -34 adds 34 for inline editors, so 31 becomes 65 and the compact 21 becomes
        // 55.
        return (( ComponentChecks.isCompact( combo ) ? ARROW_AREA_WIDTH - 10 : ARROW_AREA_WIDTH) - super_ );
    }
    
    private boolean isMarkedComponent(Component c) {
    	// Casts to JComponent like hasCompactStyle.
    	return ComponentProperties.getBooleanProperty((JComponent) c,
    			strings[20]);
    }

	/** Decodes an obfuscated string constant. */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position modulo 5, so the output has
		// the same length as the input and is interned.
		char[] data = encoded.toCharArray();
		for (int i = 0; i < data.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 52;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}

	/**
	 * Key table for the client property and UIManager lookups above, filled from 22 entries by the
	 * block below; the icon block that runs earlier calls decode but never reads this field.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[22];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}
}
