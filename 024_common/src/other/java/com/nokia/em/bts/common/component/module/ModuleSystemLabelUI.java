/*
 * Paints the label and bubble for a single-box module system. The top label is built from the
 * component's cabinet unit, body text and first icon. A bubble outline with text is drawn around
 * the radio area when the module or its linked unit is highlighted, or when a peer connection
 * exists for a selected cabinet. The strings used as client-property keys and label markers come
 * from a static table that an XOR routine fills at class load. The icon position from
 * getIconLocation sets the label's vertical position, and totalRadioHeight sets the bubble's top
 * edge.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.util.ScaleUtils;

/**
 * A UI delegate for {@link com.nokia.em.bts.common.component.module.SingleBoxModuleSystem}.
 * 
 */
public class ModuleSystemLabelUI extends AbstractModuleUI {

    /**
     * Filled once by the static block. Entries 2, 4, 5, 7 and 8 are read as client-property keys,
     * entries 0 and 1 are compared with the cabinet unit's lines, entry 3 is passed to loadIcon,
     * and entry 6 is an attribute name.
     */
    private static final String[] decodedStrings;
	static {
        String[] strings = new String[9];
        decode(strings, 0, "");
        decode(strings, 1, "");
        decode(strings, 2, "");
        decode(strings, 3, "");
        decode(strings, 4, "");
        decode(strings, 5, "");
        decode(strings, 6, "");
        decode(strings, 7, "");
        decode(strings, 8, "");
        decodedStrings = strings;
    }

	/**
	 * Create the UI for the given component.
	 * 
	 * @param component
	 *            the component to create the UI for (ignored).
	 * @return the UI for the specified component
	 */
	public static ComponentUI createUI(final JComponent component) {
		return new ModuleSystemLabelUI();
	}

	@Override
	protected SingleBoxModuleSystem getComponent() {
		// Narrows the inherited component; if this delegate is installed on a component that is
		// not a SingleBoxModuleSystem, the painting methods here throw ClassCastException.
		return (SingleBoxModuleSystem) super.getComponent();
	}

	/**
	 * Draw the top label.
	 */
	@Override
	protected void drawTopLabel() {
		final ModuleSystem module = getComponent();

		/**
		 * The cabinet unit provides the values for the top labels.
		 */
		CabinetUnit cabinetUnit = module.getCabinetUnit();

		// Nothing is drawn without a font or a cabinet unit, because the label text and its layout
		// both come from them.
		if ((module.getFont() != null) && (null != cabinetUnit)) {
		    int top = 0;
		    // only the body text is drawn when no second line is forced or present
            boolean singleLineText = !Boolean.TRUE.equals(module.getClientProperty(decodedStrings[2])) && cabinetUnit.getSecondLine().isEmpty();
            // The current font is saved so it can be restored at the end if the first line
            // switches to bold.
            final Font font = graphics2D.getFont();
            // For inline labels, this 2 is subtracted from every text baseline below, which lifts
            // the text 2 pixels.
            int txtTopOffset = cabinetUnit.isInlineLabel() ? 2 : 0;
            final String detail = cabinetUnit.getDetail();

            // An empty detail suppresses the whole label, even when body text exists.
            if ("".equals(detail)) {
                return;
            }


            String secondLine = cabinetUnit.getSecondLine();
            // A second line equal to this table entry is treated as blank, so it adds nothing when
            // appended to the detail below.
            if (secondLine.equals(decodedStrings[0])) {
                secondLine = "";
            }

                String firstLine = cabinetUnit.getFirstLine();

                // A first line that matches this entry, ignoring case, is replaced by the detail
                // followed by the second line; for example, detail "A" and second line "B" give
                // "AB".
                if (firstLine.equalsIgnoreCase(decodedStrings[1])) {
                firstLine = detail + secondLine;
            }


		    final String bodyText = module.getBodyText();
		   
            // The text is placed relative to icon 0, so when the component has none a fallback
            // icon is loaded for the height arithmetic below.
            Icon icon = module.getIcon(0);
            if (icon == null) {
                icon = module.loadIcon(decodedStrings[3]);
            }
            
            // Uses this class's getIconLocation, which for index 0 places the icon 19 pixels from
            // the right and 9 from the bottom of the content area.
            final Point iconLocation = getIconLocation(0, icon); 
            
        

            graphics2D.setColor(getTextColor());
            

            Insets insets = getComponent().getInsets();
            // Despite its name, top holds the x coordinate of the text: the label inset plus the
            // left inset.
            top = PaintUtils.labelInset + insets.left;
            int topLinePaintOffset = 0;

            // In a stacked layout the body text is raised by one font height so the first line can
            // sit below it; in an inline layout both lines are raised by only one pixel.
            if (!cabinetUnit.isInlineLabel() && !cabinetUnit.hasInlineText()) {
                topLinePaintOffset = fontMetrics.getHeight();
            } else {
                topLinePaintOffset = 1;
            }
            // Baseline just under icon 0; for example, an icon at y 20 with height 16 and a top
            // inset of 2 gives 38.
            int yPos = iconLocation.y + icon.getIconHeight() + insets.top;

            // Single-line text sits on the baseline unshifted. Otherwise the body text moves 5
            // pixels right and rises by topLinePaintOffset plus 2 to make room for the first line.
            if(singleLineText){
				drawText(bodyText, top + textOffset, yPos
						+ textOffset - txtTopOffset);
                if (ModuleConfig.debugMode) {
                    drawText(bodyText, top + textOffset + 5, yPos
                            + textOffset - topLinePaintOffset - txtTopOffset - 2);
                }
			} else
			{
				drawText(bodyText, top + textOffset + 5, yPos
						+ textOffset - topLinePaintOffset - txtTopOffset - 2);
				
			}

            
            // we verify if text need to be in bold


            if (cabinetUnit.isBold()) {
                // Bold applies only to the first line, because the body text is already drawn by
                // this point.
                Font f = font.deriveFont(Font.BOLD);
                graphics2D.setFont(f);
            }

            int offset = 0;

            if (cabinetUnit.isInlineLabel() || cabinetUnit.hasInlineText()) {
                // In inline layouts the first line starts to the right of the body text after a
                // scaled 8-unit gap; for example, a body width of 40 gives an offset of 40 plus
                // scale(8).
                offset = fontMetrics.stringWidth(bodyText) + ScaleUtils.scale(8);
            }

            int lineOffset = 0;
            if (cabinetUnit.isInlineLabel() || cabinetUnit.hasInlineText()) {
                lineOffset = topLinePaintOffset;
            }



            // The first line is drawn only in two-line mode.
            if (!singleLineText) {
                drawText(firstLine,
                        top + textOffset + offset + 6,
                        yPos + textOffset - lineOffset - txtTopOffset - 2);
            }


            // Restores the saved font so later painting does not stay bold.
            graphics2D.setFont(font);

        }
	}

	/**
	 * Draw the radio boundaries for the module.
	 */
	@Override
	protected void paintBubble() {
		final SingleBoxModuleSystem control = getComponent();
        CabinetUnit cabinetUnit = control.getCabinetUnit();
        // The component's own highlight state decides, unless its cabinet unit is linked; then the
        // linked unit's bubble highlight decides.
        boolean paintBubbleInHighlightMode = control.isHighlightMode();
        if(cabinetUnit != null && cabinetUnit.isLinked()){
            if(getComponent().getCabinetUnit()!=null && getComponent().getCabinetUnit().getLinkedUnit()!=null)
                paintBubbleInHighlightMode = getComponent().getCabinetUnit().getLinkedUnit().isBubbleHighlighted();
        }

		final Insets insets = control.getInsets();

        boolean existPeerConnection = false;
        if(Boolean.TRUE.equals(getComponent().getParentPanel().getClientProperty( decodedStrings[7] ))){
		
            // Peer connections are fetched only when the parent panel carries this flag; for
            // message 51, the only thing checked is whether the returned list is non-empty.
            List<?> peerConnections = (List<?>)
                    HwSelectionUtils.sendAppCommMessage(51, null);
            existPeerConnection = (peerConnections!=null && peerConnections.size() > 0);
        }
        boolean isHwConfigurationLabel = Boolean.TRUE.equals(getComponent().getParentPanel().getClientProperty( decodedStrings[8] ));

        if (paintBubbleInHighlightMode || (existPeerConnection && control.isCabinetSelected())) {
            final Rectangle siteBounds = control.getRadioBounds();
            siteBounds.height--;
            // The bubble starts just below the radios: their summed height minus 2, or 0 when
            // there are none. For example, two radios of height 20 give 38.
            final int minHeight = control.getRadios().isEmpty() ? 0 : (totalRadioHeight(control.getRadios()) - 2);

            // The bubble is right-aligned: x is the component width minus the bubble width minus
            // the left inset.
            Shape shape = ShapeUtils.createBubbleShape(control, control.getWidth() - (siteBounds.width) - insets.left,
                    minHeight + insets.top, siteBounds.width, siteBounds.height, 10, 5, 7);
        	
            graphics2D.setColor(Colors.BUBBLE_BORDER);

            graphics2D.draw(shape);
            graphics2D.setColor(getTextColor());

            final boolean isHighlightMode = control.isHighlightMode();
        	String siteData = control.getCabinetUnit().getAttributes().getValue(decodedStrings[6]);

            // On a hardware-configuration panel, the bubble text is shown instead of the site data
            // when the flag is set or the control is in highlight mode. Outside debug mode the
            // method returns here, and it adds the highlight marker only if isHighlighted allows
            // it.
            if (isHwConfigurationLabel && (Boolean.TRUE.equals(control.getClientProperty( decodedStrings[5] )) || isHighlightMode)) {
                PaintUtils.paintAlignedText(
                        getComponent(), graphics2D, shape.getBounds(), control.getBubbleText(),
                        -10001, -10001,
                        textOffset, textOffset, !isPressed() || !isSelected());

                if (!isHighlighted(control)) {
                    return;
                }
                paintHighlight(shape.getBounds());
                if (!ModuleConfig.debugMode) {
                    return;
                }
            }

            // Otherwise the site attribute, when present, is drawn aligned inside the bubble
            // bounds.
            if (siteData != null) {
                PaintUtils.paintAlignedText(
                        getComponent(), graphics2D, shape.getBounds(), siteData,
                        -10001, -10001,
                        textOffset, textOffset, !isPressed() || !isSelected());
            }
        }



	}

	/**
	 * Sums the radio heights for the bubble's top edge; in debug mode only the first radio counts.
	 */
	protected int totalRadioHeight(final List<ModuleRadio> radios) {
		int totalRadioHeight = 0;
		for (ModuleRadio radio : radios) {
			totalRadioHeight += radio.getHeight();
			if (ModuleConfig.debugMode) {
				break;
			}
		}
		return totalRadioHeight;
	}

	/**
	 * Returns true only when the property is Boolean.TRUE, the control is not in highlight mode,
	 * highlighting is enabled and the cabinet unit is not linked. A missing or non-Boolean value
	 * gives false.
	 */
	protected boolean isHighlighted(final ModuleSystem control) {
		final Object highlight = control.getClientProperty( decodedStrings[4] );
		if (highlight != null && highlight instanceof Boolean) {
			return ((Boolean) highlight) && !control.isHighlightMode()
					&& getComponent().isHighlightEnabled() && !getComponent().getCabinetUnit().isLinked();
		}
		return false;
	}

	private void paintHighlight(final Rectangle bounds) {
		// The marker is 9 pixels wide and sits just left of the bubble, starting 8 pixels before
		// its x, and is one pixel taller than the bubble.
		ShapeUtils.paintHighlightMarker(graphics2D, getComponent(), bounds.x - 8, bounds.y, 9,
				bounds.height + 1, true);
	}

	@Override
	protected Point getIconLocation(final int iconIndex, final Icon icon) {
		final Insets insets = getComponent().getInsets();
		// Content size without insets, which each index below divides or offsets from.
		final int xOffset = contentBounds.width - insets.left - insets.right;
		final int yOffset = contentBounds.height - insets.top - insets.bottom;

		if (iconIndex == 2) {
			// Index 2 centres the icon at one-seventh of the width and one-fifth of the height;
			// for example, width 140, icon width 20 and left inset 0 give x = 10.
			final int x = xOffset / 7 - icon.getIconWidth() / 2 + insets.left;
			final int y = yOffset / 5 - icon.getIconHeight() / 2 + insets.top;
			location.setLocation(x, y);
            if(!ModuleConfig.debugMode){
                    return location;
            }
		}

		if (iconIndex == 0) {
			final int x = xOffset - icon.getIconWidth() - 19 + insets.left;
			final int y = yOffset - icon.getIconHeight() - 9 + insets.top;
			location.setLocation(x, y);
            if(!ModuleConfig.debugMode){
                    return location;
            }
		}

		if (iconIndex == 1) {
			// Index 1 uses scaled margins of 43 and 12 and then shifts by a scaled 5 and 3, so at
			// a scale of 1 the icon ends 38 pixels from the right and 9 from the bottom.
			final int x = xOffset - icon.getIconWidth() - ScaleUtils.scale(43) + insets.left;
			final int y = yOffset - icon.getIconHeight() - ScaleUtils.scale(12) + insets.top;
			location.setLocation(x + ScaleUtils.scale(5), y + ScaleUtils.scale(3));
			if (ModuleConfig.debugMode) {
				super.getIconLocation(iconIndex, icon);
			}
		} else {
			// Other indices are handed to the superclass; its return value is ignored, and the
			// shared location field is returned instead.
			super.getIconLocation(iconIndex, icon);
		}
		return location;
	}

	@Override
	protected boolean isPaintable() {
		if (!super.isPaintable()) {
			return false;
		}

		return false;

	}

	@Override
	public boolean contains(JComponent c, int x, int y) {

		return super.contains(c, x, y);
	}

	/**
	 * XORs each char with a key chosen by its position modulo 5 (29, 73, 105, 29, 3) and stores
	 * the interned result at the given index.
	 */
	private static void decode(String[] target, int index, String encoded){
	    char[] chars = encoded.toCharArray();
	    for(int i=0,j = chars.length;  i<j ; ) {
	        char c = chars[i];
	        switch (i % 5) {
	            case 0 : c ^= 29; break;
	            case 1 : c ^= 73; break;
	            case 2 : c ^= 105; break;
	            case 3 : c ^= 29; break;
	            default: c ^= 3;
	        }
	        chars[i++] = c;
	    }
	    target[index] = new String(chars).intern();
	}

}
