/*
 * Swing UI delegate that hit-tests and paints a ModuleSystem unit on a front panel view.
 * paintBackground draws the marked outline through paintOutline and a populated banner through
 * paintBanner. paintName places the title and module name relative to the icon anchor from
 * getIconAnchor. paintContents fills the area taken by stacked units. All of them draw with the
 * inherited graphics, fontMetrics, size, bounds and anchor fields of ModuleLabelButton, and the
 * hooks getTextWidth, getTextHeight, getTextOffset and getStackedHeight let subclasses change the
 * layout without rewriting the painters.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.ListIterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.widgets.util.Scaling;

/**
 * UI delegate for a module system unit. Paints the unit name and title,
 * the banners and the outline on the front panel.
 */
public class ModuleSystemUI extends ModuleLabelButton {
	/**
	 * Narrows the inherited module to ModuleSystem, so installing this delegate on another
	 * component type fails with a ClassCastException.
	 */
	@Override
	protected ModuleSystem getModule() {
		return (ModuleSystem)super.getModule();
	}

	/**
	 * Returns a new delegate for every component; the argument is not used.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ModuleSystemUI();
	}
	
	/**
	 * Within the banner area of a stacked, bottom- or top-mounted module, only points
	 * that lie on one of the module's child components count as contained.
	 */
	@Override
	public boolean contains(JComponent c, int x, int y) {	
		// The base-height test below compares against the default ModuleSystem height plus top and
		// bottom insets, so only a unit taller than a bare system unit gets the restricted hit
		// area.
		Insets insets = ComponentSizes.getInsets(getModule());
		// Bottom banner case: y lies in the last getBannerHeight() rows; e.g. height 200 and
		// banner 30 means y > 170.
		if ( getModule() != null && 
				y > getModule().getHeight() - getModule().getBannerHeight() &&
				getModule().getBoardModel() != null &&
				(getModule().getBoardModel().isBottomMounted() || getModule().getBoardModel().isStacked()) &&
					getModule().getBaseSize().getHeight() > ComponentSizes.getSize(ModuleSystem.class).height+
                                            insets.top+insets.bottom) {				
			Point point = new Point( x, y );
			// Accepts the point only if some child's bounds contain it, and even then the
			// superclass hit test has the final say.
			ListIterator iter = Arrays.asList(getModule().getComponents()).listIterator();
			while ( iter.hasNext() ) {
				Component component = (Component) iter.next();
				if ( component.getBounds().contains( point )) {
					return super.contains(c, x, y);
				}
				if (AbstractModule.FLAG != 0) break;
			}
			// No child covers the point, so this part of the banner does not respond to the mouse.
			return false;
		} else if ( getModule() != null && 
				y < getModule().getBannerHeight() &&
				getModule().getBoardModel() != null &&
				getModule().getBoardModel().isTopMounted()) {				
			// Top-mounted case for y inside the first banner rows, e.g. y < 30 with a 30-pixel
			// banner; unlike the bottom case, no base-height check is made.
			Point point = new Point( x, y );
			ListIterator iter = Arrays.asList(getModule().getComponents()).listIterator();
			while ( iter.hasNext() ) {
				Component component = (Component) iter.next();
				if ( component.getBounds().contains( point )) {
					return super.contains(c, x, y);
				}
				if (AbstractModule.FLAG != 0) break;
			}
			return false;
		} else {			
			// Outside both banner areas the inherited hit test applies unchanged.
			return super.contains(c, x, y);		
		}
	}
	
	@Override
	protected void paintName() {		
		ModuleSystem module = getModule();
		// The original font is restored at the end, after the optional bold derivation, so later
		// painting keeps it.
		Font oldFont = graphics.getFont();
		BoardModel board = module.getBoardModel();
		
		// Without a font or a board model nothing is drawn; these returns come before any font
		// change, so no restore is needed.
		if (module.getFont() == null) {
			return;
		} else if (board == null) {
			return;
		}
		
		// ravenIcon is true when the board property named by encodedStrings[11] equals
		// encodedStrings[12]; it stops the module name from being drawn later.
		boolean ravenIcon = encodedStrings[12].equals(board.getProperties().getProperty(encodedStrings[11]));
		int idsCoordOffset = getTextOffset(board);
		String prefix = board.getPrefix();

		// An empty prefix means no name text is drawn at all.
		if ("".equals(prefix)) {
			return;
		}
		String suffix = board.getSuffix();
		// A suffix equal to encodedStrings[9] is treated as no suffix.
		if (suffix.equals(encodedStrings[9]))
			suffix = ""; //$NON-NLS-1$
		
		String moduleName = board.getTitle();
		// A title matching encodedStrings[13], ignoring case, is replaced by prefix and suffix
		// joined.
		if (moduleName.equalsIgnoreCase(encodedStrings[13]))
			moduleName = prefix + suffix;
		String hicapTitle = module.getModuleName();
		
		// Falls back to an icon loaded from encodedStrings[10] when slot 0 has none, because the
		// text baseline is taken from the icon's anchor and height.
		Icon icon = module.getIcon(0);
		if (icon == null) {
			icon = module.loadImageIcon(encodedStrings[10]);
		}
		Point iconPoint = getIconAnchor(0, icon);
		graphics.setColor(getTextColor());
		Insets insets = getModule().getBorder().getBorderInsets(getModule());
		int x = ComponentPainter.MARGIN + insets.left;
		int y = iconPoint.y + icon.getIconHeight();
		// hicapTile_y is 1 for stacked or top-mounted boards and a full font line otherwise, so in
		// other layouts the title rises one line above the icon bottom.
		int hicapTile_y = getTextHeight(board);
		// Example for a stacked board (offset 2, hicapTile_y 1) with y 100 and padding 3: the
		// title baseline is 101 when ravenIcon is set and 100 otherwise.
		if (ravenIcon) {
			drawText(hicapTitle, x + padding, y + padding - idsCoordOffset);
			if (AbstractModule.FLAG != 0) drawText(hicapTitle, x + padding, y + padding - hicapTile_y - idsCoordOffset);
		} else {
			drawText(hicapTitle, x + padding, y + padding - hicapTile_y - idsCoordOffset);
		}
		
		/*
		 * Text Boldlaşma kodlari
		 */
		if (board.isBold()){
			// Bold applies only to the module name; the title has already been drawn in the
			// original font.
			Font newFont = oldFont.deriveFont(Font.BOLD);
			graphics.setFont(newFont);
		}  
		
		// For stacked or top-mounted boards, the name goes to the right of the title on the same
		// baseline: l_title adds a scaled 8-pixel gap, and adding hicapTile_y makes the offsets
		// match (2+1=3). Otherwise l_title is 0, and the name lands one font line below the title
		// at the same x.
		int l_title=getTextWidth(board, hicapTitle);
		if (board.isStacked() || board.isTopMounted()){
			idsCoordOffset += hicapTile_y;
		}
		if (!ravenIcon) {
			drawText(moduleName, x + padding + l_title, y + padding - idsCoordOffset);
		}		
		graphics.setFont(oldFont);
	}

    /**
     * Horizontal gap between title and module name, used by paintName.
     */
    protected int getTextWidth(BoardModel board, String title) {
        if (board.isStacked() || board.isTopMounted())
            return fontMetrics.stringWidth(title) + Scaling.scale(8);
        return 0;
    }

    /**
     * Vertical step from the icon bottom up to the title: 1 pixel when title and name share a
     * line, a font height when they are stacked.
     */
    protected int getTextHeight(BoardModel board) {
        if (board.isStacked() || board.isTopMounted())
            return 1;
        return fontMetrics.getHeight();
    }

    /**
     * Extra upward shift applied to both texts: 2 pixels for stacked boards.
     */
    protected int getTextOffset(BoardModel board) {
        if (board.isStacked())
            return 2;
        return 0;
    }

    @Override
    protected void paintBackground() {
		ModuleSystem module = getModule();
		BoardModel board = module.getBoardModel();

		// Starts from the outlined flag; a board with a block state replaces it with the busy
		// state, so a busy block suppresses the outline.
		boolean isBlocked = module.isOutlined();
		if (board != null && board.hasBlockState()) {
			if (getModule().getBoardModel() != null && getModule().getBoardModel().getBlockState() != null) {
				isBlocked = getModule().getBoardModel().getBlockState().isBlockBusy();
			}
		}
		// Only Boolean.TRUE counts for the cabinet property named by encodedStrings[7], so a
		// missing property means the layer is closed.
		boolean layerOpen = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(encodedStrings[7]));
		
		// The outline is drawn only for marked boards that are not blocked; layerOpen is passed as
		// paintOutline's topMounted argument and chooses the square or rounded shape.
		if (!isBlocked && board != null && board.isMarked()) {
			paintOutline(module, layerOpen);
		}
		
		if (module.getBoardModel() != null && module.getBoardModel().isPopulated()) {
			graphics.setColor(UiColors.LIGHT_GRAY);
			
			int moduleBannerHeight = getModule().getBannerHeight();
			boolean topMounted = getModule().getBoardModel().isTopMounted();
			// The labelled block picks one banner shape: a square top strip with a
			// selection-coloured rule beneath it for top-mounted boards, a square bottom strip
			// when the layer is open, or otherwise a rounded bottom strip.
			banner: {
				if (topMounted) {
					graphics.fillRect(module.getInsets().left, module.getInsets().top, module.getWidth()
							- module.getInsets().left - module.getInsets().right - 1, moduleBannerHeight);
					graphics.setColor(UiColors.selectionColor);
					graphics.drawLine(module.getInsets().left, moduleBannerHeight + module.getInsets().top,
							getModule().getWidth() - module.getInsets().right - 1, moduleBannerHeight + module.getInsets().top);
					if (AbstractModule.FLAG == 0) break banner;
				}
				if (layerOpen) {
					graphics.fillRect(module.getInsets().left,
							module.getHeight() - moduleBannerHeight - module.getInsets().bottom, module.getWidth()
									- module.getInsets().left - module.getInsets().right, moduleBannerHeight);
					if (AbstractModule.FLAG == 0) break banner;
				}
				graphics.fill(com.nokia.laf.util.PaintUtils.roundedRect(null, module.getInsets().left,
						module.getHeight() - moduleBannerHeight - module.getInsets().bottom,
						module.getWidth() - module.getInsets().left - module.getInsets().right, moduleBannerHeight, 10, 1));
			}

			// Only Boolean.TRUE counts for the cabinet property named by encodedStrings[6];
			// together with layerOpen it gates all banner text.
			boolean outdoor = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(encodedStrings[6]));
		    paintBanner(module, layerOpen, moduleBannerHeight, outdoor);
		}
	}
    
    protected void paintBanner(ModuleSystem module, boolean layerOpen, int bannerHeight, boolean outdoor) {
        // Nothing is drawn unless the layer is open and the cabinet is outdoor.
        if (layerOpen && outdoor) {
            graphics.setColor(Color.BLACK);

            String label = module.getLabel();
            int columX = Scaling.scale(6) + module.getInsets().left;
            int labelY;
            
            // Top-mounted boards put the label at a scaled 41-pixel baseline, one pixel higher
            // when LafSettings.getMode() is positive; other boards put it 6 scaled pixels above
            // the bottom inset.
            if (module.getBoardModel().isTopMounted()) {
                labelY = Scaling.scale(41) - 1 - (com.nokia.laf.LafSettings.getMode() > 0 ? 1 : 0);
            } else { 
                labelY = getModule().getHeight() - module.getInsets().bottom - Scaling.scale(6) - 1;
            }
            drawText(label, columX, labelY);
            
            graphics.setColor(UiColors.selectionColor);

            // Moves up 17 scaled pixels to a separator row, which is drawn only when child 2 is
            // absent, and then 6 more to reach the second text line.
            labelY -= Scaling.scale(17);

            if (getModule().getChild(2) == null) {
                graphics.drawLine(module.getInsets().left, labelY, 
                        getModule().getWidth() - module.getInsets().left - module.getInsets().right, labelY);
            }
            labelY -= Scaling.scale(6);

            graphics.setColor(Color.BLACK);
            if (module.getBoardModel().isTopMounted()) {
                // Bold top-mounted boards show a translated message from encodedStrings[1] while
                // the unit is edited (client property encodedStrings[0]) or its block is busy, and
                // the label otherwise.
                if (module.getBoardModel().isBold()) {
                    boolean isSiteActive = module.getBoardModel().getBlockState() != null &&
                            module.getBoardModel().getBlockState().isBlockBusy();
                    boolean isUnitEdited = Boolean.TRUE.equals(module.getClientProperty(encodedStrings[0]));

                    String softwareVersion = isUnitEdited || isSiteActive ? Messages.translateBundle(encodedStrings[1]) : module.getLabel();
                    drawText(softwareVersion, columX, labelY);

                    if (AbstractModule.FLAG == 0) return;
                } 

                drawText(module.getLabel(), columX, labelY);	
                if (AbstractModule.FLAG == 0) return;
            }
            // Bottom-mounted boards get a translated caption from mid-width, 23 scaled pixels
            // lower, plus two vertical selection-coloured lines across the banner height: 13
            // scaled pixels left of the inner centre, and 14 in from the right edge.
            if (module.getBoardModel().isBottomMounted()) {
                drawText(Messages.translateBundle(encodedStrings[2]), columX + module.getWidth() / 2, labelY + Scaling.scale(23));
                graphics.setColor(UiColors.selectionColor);
                Insets moduleInsets = ComponentSizes.getInsets(getModule());
				int widthPanelSystemUnit = module.getWidth() - moduleInsets.left - moduleInsets.right;
                graphics.drawLine(-Scaling.scale(13) + (widthPanelSystemUnit)/2 + moduleInsets.left, module.getHeight() - bannerHeight, 
                        -Scaling.scale(13) + widthPanelSystemUnit/2 + moduleInsets.left, module.getHeight());
                graphics.drawLine(module.getWidth() - Scaling.scale(14)-1, module.getHeight() - bannerHeight, 
                        module.getWidth() - Scaling.scale(14)-1, module.getHeight());
			if (AbstractModule.FLAG == 0) return;
            }

            // Boards with neither mounting repeat the label on the second line.
            drawText(label, columX, labelY);
		}
     }

	protected void paintOutline(ModuleSystem module, boolean topMounted) {
		// getIconBounds builds a new rectangle, so shrinking it by one row and moving it affects
		// no other caller.
		Rectangle rect = getIconBounds();
		rect.height--;
		// Right-aligns the rectangle against the left inset; e.g. width 120, inset 4 and rect
		// width 40 give x 76.
		rect.setLocation(module.getWidth() - module.getInsets().left - rect.width, module.getInsets().top);

		graphics.setColor(UiColors.selectionColor);
		if (topMounted) {
			graphics.draw(new Rectangle(rect.x, rect.y, rect.width - 1, rect.height));
			if (AbstractModule.FLAG != 0) {
				graphics.draw(com.nokia.laf.util.PaintUtils.roundedShape(null, rect.x, rect.y, rect.width, rect.height, 10, 5, 7));
			}
		} else {
			graphics.draw(com.nokia.laf.util.PaintUtils.roundedShape(null, rect.x, rect.y, rect.width, rect.height, 10, 5, 7));
		}

		fill: {
			// The fill is applied only when not simulating or when the model is valid, and only
			// while the unit is not hidden, locked or disabled; the rounded fill is skipped while
			// the module owns focus.
			if ((!AbstractModule.isSimulation() || getModule().isModelValid()) && !isHidden() && !isLocked() && !isDisabled()) {
				graphics.setColor(UiColors.LIGHT_GRAY);
				if (topMounted) {
					graphics.fillRect(rect.x + 1, rect.y, rect.width - 1, rect.height);
					if (AbstractModule.FLAG == 0) break fill;
				}
				
				if (!getModule().isFocusOwner()) {
					graphics.fill(com.nokia.laf.util.PaintUtils.roundedShape(null, rect.x + 1, rect.y, rect.width, rect.height, 10, 5, 7));
				}
			}
		}
		
		graphics.setColor(getTextColor());

		boolean outlined = module.isOutlined();
		// When topMounted is set and either client property encodedStrings[8] is TRUE or the
		// module is outlined, ComponentPainter draws the outline shape in black inside rect, and a
		// highlighted module also gets its status icon.
		if (topMounted && (Boolean.TRUE.equals(module.getClientProperty(encodedStrings[8])) || outlined)) {
			graphics.setColor(Color.BLACK);
			ComponentPainter.paint(getModule(), graphics, rect, module.getOutlineShape(), -10001, -10001, padding,padding, !isLocked() || !isIdle());
			graphics.setColor(getTextColor());
			
			if (isHighlighted(module)) {
				paintStatusIcon(rect);
			}
		} 
	}

	protected Rectangle getIconBounds() {
		// Size comes from the ModuleSystemSubTRS default bounds, while stacked boards take the
		// ModuleFSP default height instead; both dimensions are scaled once.
		Rectangle rect = new Rectangle(ComponentSizes.getDefaultBounds(ModuleSystemSubTRS.class));
		ModuleSystem panel = getModule();
		if (panel != null && panel.getBoardModel() != null && panel.getBoardModel().isStacked()) {
			rect.height = (int) ComponentSizes.getDefaultBounds(ModuleFSP.class).getHeight();
			rect.height = Scaling.scale(rect.height);
			rect.width = Scaling.scale(rect.width);
			if (AbstractModule.FLAG == 0) return rect;
		}
		rect.height = Scaling.scale(rect.height);
		rect.width = Scaling.scale(rect.width);
		return rect;
	}


	protected void paintStatusIcon(Rectangle rect) {
		// The vertical shift is minus half the gap between module and icon heights, e.g. heights
		// 200 and 40 give -80.
		com.nokia.laf.util.PaintUtils.paintDecoration(graphics, getModule(), 5, -(getModule().getHeight() - rect.height) / 2);
	}
	
	/**
	 * Height taken by units under the system unit. It is 0 without a board, with no units or when
	 * not populated. Stacked boards give the scaled FSP height times the count (20 × 3 = 60),
	 * bottom-mounted boards give one FSP height, and others give 0.
	 */
	protected int getStackedHeight() {
		int count = 0;
		BoardModel board = getModule().getBoardModel();
		if (board == null)
			return count;
		
		count = board.getUnitCount();
		if (count <= 0 || !board.isPopulated())
			return 0;
		
		int h = (int) Scaling.scale(ComponentSizes.getDefaultBounds(ModuleFSP.class).getHeight());
		int stackedHeight = 0;
		if (board.isStacked()) {
			stackedHeight += h * count;
			if (AbstractModule.FLAG == 0) return stackedHeight;
		}
		
		if (board.isBottomMounted()) {
			return h;
		}
		
		return stackedHeight;
	}
	
	@Override
	protected Point getIconAnchor(int position, Icon icon) {
        // Position 2 sits at one seventh of the inner width and one fifth of the inner height,
        // centred on the icon. Position 0 is the bottom-right corner, 4 and 5 pixels in. Position
        // 1 is 24 scaled pixels further left. Other positions use the superclass. Each call
        // overwrites the same anchor object.
        Insets insets = getModule().getBorder().getBorderInsets(getModule());
		int h = getStackedHeight();
		place: {
			if (position == 2) {
				int x = ( (size.width   - insets.left - insets.right) / 7 - icon.getIconWidth() / 2) + insets.left;
				int y =  (size.height - insets.top - insets.bottom) / 5  - icon.getIconHeight() / 2 + insets.top;
				anchor.setLocation(x, y);
				if (AbstractModule.FLAG == 0) break place;
			}
			if (position == 0) {
				int x = size.width -  insets.right - icon.getIconWidth() - 04;
				int y = size.height - insets.bottom - icon.getIconHeight()- 05;
				anchor.setLocation(x, y);
				if (AbstractModule.FLAG == 0) break place;
			}
			if (position == 1) {
				int x = size.width - insets.right - icon.getIconWidth() - Scaling.scale(24);
				int y = size.height - insets.bottom - icon.getIconHeight() - Scaling.scale(5);
				anchor.setLocation(x, y);
				if (AbstractModule.FLAG != 0) super.getIconAnchor(position, icon);
			} else {
				super.getIconAnchor(position, icon);
			}
		}
		
		// Lifts the anchor by the stacked height only when it lies below that height, e.g. y 150
		// with h 60 becomes 90, while y 40 stays.
		if (anchor.y > h) {
			anchor.y -= h;
		}
		
		return anchor;
	}
	
    @Override
    protected boolean paintContents() {
		// Superclass contents are painted first, and a detached module stops there; both exits
		// return false.
		super.paintContents();
		if (getModule().isDetached()){
			return false;
		}
		int unitCount = getModule().getBoardModel().getUnitCount();
		Insets insets = getModule().getInsets();
		boolean outdoor = Boolean.TRUE.equals(getModule().getCabinet().getClientProperty(encodedStrings[4]));
		
		// With units present and an indoor cabinet, fills in link colour from unitCount unscaled
		// FSP heights above the bottom; e.g. bounds height 200 and two units of 20 start at y 160.
		if (unitCount > 0) {
			double height = ComponentSizes.getDefaultBounds(ModuleFSP.class).getHeight();

			graphics.setColor(UiColors.linkColor);
			if (!outdoor) {
				graphics.fillRect(insets.left, (int) (bounds.height - unitCount * height), bounds.width, bounds.height);
			}
		}
		// A decoration is painted at half the icon height when board property encodedStrings[5]
		// equals encodedStrings[3], the cabinet is outdoor, the suffix is blank and the module is
		// visible.
		boolean subRaven = encodedStrings[3].equals(getModule().getBoardModel().getProperties().getProperty(encodedStrings[5]));	
		boolean emptyTitle = getModule().getBoardModel().getSuffix().trim().isEmpty();
		if (subRaven && outdoor && emptyTitle && getModule().isVisible()) {
			com.nokia.laf.util.PaintUtils.paintDecoration(graphics, getModule(), insets.left, getIconBounds().height / 2);
		}
		return false;
	}

	/**
	 * XORs each character with a repeating five-value mask.
	 */
	private static String decode(String value) {
		// Since XOR undoes itself, applying the same masks twice restores the input; intern()
		// makes equal results share one instance.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 39;
				break;
			case 1:
				mask = 98;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 70;
				break;
			default:
				mask = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

    /**
     * Built once when the class loads; the entries are used as property keys, comparison values
     * and resource names.
     */
    private static final String[] encodedStrings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
}
