/*
 * Paints a radio module as a single column of carrier cells along the right edge, with the board's
 * name, sub-label, icon and display name in the space to its left. One instance serves every
 * component, because createUI always returns the same object. Painting and hit testing share the
 * inherited labelBounds rectangle: resetLabelBounds sets its size, placeModule moves it to one
 * carrier's slot, and the drawing steps read it. paintExtras drives drawModules, which runs
 * drawModule for each carrier. findModuleAt resizes labelBounds before testing points with the
 * same geometry.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.jalsalor.widgets.util.UiScale;

/**
 * Creates the look of a radio module, positioning its carriers along a single
 * column.
 * <p>
 * This is the UI class for {@link ModuleRadio}.
 * </p>
 * 
 */
@SuppressWarnings("unchecked")
public class ModuleRadioUI extends AbstractModuleUI {

	/**
	 * Shared by all components, so inherited per-paint fields such as labelBounds and location are
	 * overwritten on each paint or hit test.
	 */
	private static final ModuleRadioUI INSTANCE = new ModuleRadioUI();
	public static final int PADDING = 16;
	/**
	 * Index 0 is compared with the entity name, index 1 with the type suffix, and index 2 names
	 * the fallback icon for the bottom label.
	 */
	private static final String[] labels;

	static {
		String[] labels_tmp = new String[3];
		labels_tmp[0] = decode("");
		labels_tmp[2] = decode("");
		labels_tmp[1] = decode("");
		labels = labels_tmp;
	}

	/**
	 * Reverses the XOR scrambling of the stored label strings.
	 */
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its position modulo 5, so index 6 uses the
		// key for remainder 1, which is 72. Applying the same function twice returns the input.
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 18;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	protected ModuleRadioUI() {
		super();
	}

	/**
	 * The component argument is ignored.
	 */
	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	@Override
	protected ModuleRadio getComponent() {
		return (ModuleRadio) super.getComponent();
	}

	@Override
	protected void resetLabelBounds(ModuleComponent r) {
		// Only the size is set here. placeModule sets the position later, once per carrier.
		labelBounds.width = this.getSlotWidth();
		ModuleRadio radio = (ModuleRadio) r;
		labelBounds.height = getModuleHeight(radio.getRadioModel());
	}

	protected void placeModule(Carrier module) {
		// Keeps the size from resetLabelBounds and only moves the cell to the carrier's slot.
		labelBounds.setBounds(getModuleX(module), getModuleY(module),
		
		labelBounds.width, labelBounds.height);
	}

	@Override
	protected void paintExtras() {
		// Carriers are drawn only when the component accepts events and the board model asks for
		// carriers to be shown.
		if (getComponent().canHandleEvents()
				&& getComponent().getRadioModel().showsCarriers()) {
			drawModules();
		}
	}

	protected void drawModules() {
		boolean debug = ModuleComponent.debugMode;
		BoardModel radio = getComponent().getRadioModel();
		if (radio == null)
			return;
		List<Carrier> modules = radio.getCarriers();
		if (modules == null) {
			return;
		}
		Iterator<Carrier> it = modules.iterator();
		while (it.hasNext()) {
			Carrier module = (Carrier) it.next();
			drawModule(module);
			// In debug mode only the first carrier is drawn.
			if (debug)
				break;
		}
	}

	@Override
	protected void drawTopLabel() {
		boolean debug = ModuleComponent.debugMode;
		ModuleRadio meModel = getComponent();
		if (meModel == null)
			return;
		BoardModel rOPModel = (BoardModel) meModel
				.getRadioModel();
		if (rOPModel == null)
			return;
		String raidoId = rOPModel.getId();
		if ("".equals(raidoId))
			return;
		String boardTypeSuffix = rOPModel.getTypeSuffix();
		// A type suffix equal to labels[1] is dropped from the generated name.
		if (labels[1].equals(boardTypeSuffix))
			boardTypeSuffix = "";

		String entityName = rOPModel.getEntityName();

		// An entity name matching labels[0], ignoring case, is replaced by the id plus the suffix.
		if (labels[0].equalsIgnoreCase(entityName))
			entityName = raidoId + boardTypeSuffix;

		String shortEntityName1 = "";
		String shortEntityName2 = "";
		// For example, "ABCDEFGH" is split into "ABCDE" and "FGH". Names of five characters or
		// fewer keep both parts empty.
		if (entityName.length() > 5) {
			shortEntityName1 = entityName.substring(0, 5);
			shortEntityName2 = entityName.substring(5);
		}

		graphics2D.setColor(this.getTextColor());
		Insets insets = this.getComponent().getBorder()
				.getBorderInsets(this.getComponent());
		// theX serves as the x position and also as the base for each baseline, for example theX +
		// scale(9).
		int theX = PaintUtils.LEFT_MARGIN + insets.left
				+ this.getTextOffsetBase();
		if (entityName.length() <= 5) {
			this.drawText(entityName, theX, theX + UiScale.scale(9));
		}

		// longer names are split over two centered lines
		if (entityName.length() > 5 || debug) {
			// In debug mode this branch also runs for short names, drawing empty parts.
			this.drawText(shortEntityName1, theX, theX + UiScale.scale(9));

			Font font = graphics2D.getFont();
			int stringWidth = SwingUtilities.computeStringWidth(graphics2D
					.getFontMetrics(font), shortEntityName2);
			// Centres the second part in the width left of the slot column. With width 100, slot
			// 17, insets 2 and 2, and text width 20: (100-17-2-2-20)/2+2 = 31.
			int theXTemp = (this.getComponent().getWidth() - this.getSlotWidth()
					- insets.left - insets.right - stringWidth)
					/ 2 + insets.left;
			this.drawText(shortEntityName2, theXTemp, theX + UiScale.scale(20));
		}

		String label2 = rOPModel.getSubLabel();
		// The sub-label is drawn one point smaller: on the second line when the name fits on one
		// line, otherwise on the third. The original font is restored afterwards.
		if (rOPModel.isSubLabelShown()) {
			Font font = graphics2D.getFont();
			Font newFont = new Font(font.getName(), font.getStyle(), font
					.getSize() - 1);
			graphics2D.setFont(newFont);
			if (entityName.length() <= 5) {
				this.drawText(label2, theX, theX + UiScale.scale(20));
				if (debug) {
					this.drawText(label2, theX, theX + UiScale.scale(31));
				}
			} else {
				this.drawText(label2, theX, theX + UiScale.scale(31));
			}
			graphics2D.setFont(font);
		}
	}

	@Override
	protected void drawBottomLabel() {
		ModuleRadio component = getComponent();
		BoardModel r = (BoardModel) component
				.getRadioModel();
		String text = "";
		if (r != null) {
			text = r.getDisplayName("");
		}
		int w = fontMetrics.stringWidth(text);

		Icon icon = component.getIcon(0);
		if (icon == null) {
			// Falls back to the icon named by labels[2] when the component has no state-0 icon.
			icon = component.loadIcon(labels[2]);
		}
		Point p = getIconLocation(0, icon);
		// Centres the text on the icon's centre. An icon at x 40 with width 16 and text width 30
		// gives 40+8-15 = 33. The baseline sits 6 pixels above the icon's top.
		int x = p.x + icon.getIconWidth() / 2 - w / 2;
		int y = p.y - 6;
		graphics2D.setColor(getTextColor());
		drawText(text, x + textOffset, y + textOffset);
	}

	@Override
	protected Point getIconLocation(int rState, Icon icon) {
		if (icon == null) {
			return null;
		}
		// Holds the icon height despite its name.
		int fontHeight = icon.getIconHeight();
		Insets insets = this.getComponent().getBorder()
				.getBorderInsets(this.getComponent());
		// State 0 gets a new Point at the bottom, centred in the area left of the slot column.
		// State 1 is vertically centred and raised 6 pixels, and it returns the shared location
		// object, which the next call overwrites. Any other state gives null.
		if (rState == 0) {
			Point p = new Point();
			p.x = (this.contentBounds.width - this.getSlotWidth()) / 2
					- icon.getIconWidth() / 2 + insets.left;
			p.y = this.contentBounds.height - insets.bottom
					- PaintUtils.BOTTOM_MARGIN - fontHeight;
			return p;
		} else if (rState == 1) {
			int x = (this.contentBounds.width - this.getSlotWidth()) / 2
					- icon.getIconWidth() / 2 + insets.left;
			int y = (this.contentBounds.height - insets.top - insets.bottom)
					/ 2
					- icon.getIconHeight() / 2 - 6 + insets.top;
			location.setLocation(x, y);
			return location;
		}
		return null;
	}

	protected void drawModule(Carrier module) {

		// Must come first, because every later step reads labelBounds.
		placeModule(module);

		ModuleToggle tmp = (ModuleToggle) getComponent().getComponentMap().get(module);
		if (tmp != null) {
			// Keeps the child toggle's bounds matched to the painted cell, so clicks land on the
			// drawn carrier.
			tmp.setBounds(labelBounds);
		}

		// Background, then outline, then status circle, so the circle ends up on top.
		drawBackground(module);
		drawBorder(module);
		drawStatusCircle(module);
	}

	protected void drawBackground(Carrier module) {
		Color fillColor = getFillColor(module);
		if (fillColor == null)
			return;
		graphics2D.setColor(fillColor);
		fillModuleBackground(module);
	}

	protected void drawBorder(Carrier module) {
		Color borderColor = getBorderColor(module);
		if (borderColor == null)
			return;
		graphics2D.setColor(borderColor);
		drawModuleOutline(module);
	}

	protected void drawStatusCircle(Carrier module) {
		int statusCircleSize = PaintUtils.scale(10);
		// Forces an even size, so a scaled size of 11 becomes 12.
		if (statusCircleSize % 2 != 0) {
			statusCircleSize += 1;
		}
		int statusCirclecY = (labelBounds.height - statusCircleSize) / 2;
		int statusCirclecX = (labelBounds.width - statusCircleSize) / 2
				- 1;
		int statusCirclecY1 = labelBounds.y
				+ statusCirclecY;
		// Antialiasing is switched on for the ovals, and the previous setting is restored
		// afterwards.
		boolean oldadv = enableAntialias(true);

		int xStart = statusCirclecX + labelBounds.x;
		fillStatusOval(module, xStart, statusCirclecY1, statusCircleSize,
				statusCircleSize);
		drawStatusOval(module, xStart, statusCirclecY1, statusCircleSize,
				statusCircleSize);
		enableAntialias(oldadv);
	}

	protected void fillModuleBackground(Carrier module) {
		ModuleToggle tmp = (ModuleToggle) getComponent().getComponentMap().get(module);
		if (tmp != null) {
			Border b = tmp.getBorder();
			// With a ButtonBorder, the border's shape is filled in red. Outside debug mode the
			// plain rectangle is then skipped.
			if (b instanceof ButtonBorder) {
				this.graphics2D.setColor(Color.red);
				this.graphics2D
						.fill(((ButtonBorder) b).createRectangle(this.labelBounds.x
								+ this.textOffset, this.labelBounds.y
								+ this.textOffset, 0, 0));
			}
			if (!ModuleComponent.debugMode)
				return;
		}
		graphics2D.fillRect(labelBounds.x + textOffset,
				labelBounds.y + textOffset, labelBounds.width,
				labelBounds.height);
	}

	protected void drawModuleOutline(Carrier module) {
		ModuleToggle tmp = (ModuleToggle) getComponent().getComponentMap().get(module);
		if (tmp != null) {
			Border b = tmp.getBorder();
			// Outline shape is built one pixel lower and with a width adjustment of -3, matching
			// the drawRect fallback below.
			if (b instanceof ButtonBorder) {
				this.graphics2D
						.fill(((ButtonBorder) b).createRectangle(this.labelBounds.x
								+ this.textOffset, this.labelBounds.y
								+ this.textOffset + 1, -3, 0));
			}
			if (!ModuleComponent.debugMode)
				return;
		}
		graphics2D.drawRect(labelBounds.x + textOffset,
				labelBounds.y + textOffset + 1, labelBounds.width - 3,
				labelBounds.height);
	}

	protected void fillStatusOval(Carrier module, int x, int y, int width,
			int height) {
		graphics2D.setColor(getBackColor(module));
		graphics2D.fillOval(x + textOffset, y + textOffset, width, height);
	}

	protected void drawStatusOval(Carrier module, int x, int y, int width,
			int height) {
		graphics2D.setColor(getForeColor(module));
		graphics2D.drawOval(x + textOffset, y + textOffset, width, height);
	}

	protected int getModuleX(Carrier module) {
		return computeX(this.getIndex(module));
	}

	protected int computeX(int index) {

		// The index is ignored, so every carrier shares one x. With content width 60, cell width
		// 17 and left inset 2, this gives 41, or 43 for a flush board.
		if (this.getComponent() != null
				&& this.getComponent().getRadioModel() != null
				&& this.getComponent().getRadioModel().isFlush()) {
			return this.contentBounds.width - labelBounds.width;
		}
		return this.contentBounds.width
				- labelBounds.width
				- this.getComponent().getBorder().getBorderInsets(
						this.getComponent()).left;

	}

	protected int computeY(int index) {
		// Rows overlap by one pixel so neighbouring cells share a border line. With height 17 and
		// top inset 2, index 2 gives 34-2+2 = 34.
		return (index * labelBounds.height) - (index * 1)
				+ this.getComponent().getBorder().getBorderInsets(
						this.getComponent()).top;
	}

	protected int getModuleY(Carrier module) {
		return computeY(this.getIndex(module));
	}

	protected int getSlotWidth() {
		return UiScale.scale(17);
	}

	protected int getModuleHeight(BoardModel radio) {
		// The extra pixel is taken back by the one-pixel row overlap in computeY.
		return UiScale.scale(16) + 1;
	}

	protected int getPortCount(BoardModel radio) {

		// Never less than 4: a count of 2 gives 4, and a count of 6 gives 6.
		int portsNum = radio.getPortCount();
		if (portsNum < 4) {
			return 4;
		} else {
			return portsNum;
		}
	}

	protected int getMaxPorts(BoardModel radio) {

		return radio.getPortCount();
	}

	protected int getIndex(Carrier module) {
		return this.toZeroBased(module.getPosition());
	}

	protected int toZeroBased(int idx) {
		// Positions are one-based, so position 1 maps to row 0.
		return --idx;
	}

	protected Color getFillColor(Carrier module) {
		// No fill while pressed or without a cabinet. In colour mode 0 only selected carriers are
		// highlighted; other modes colour by carrier state.
		if (this.isPressed()) {
			return null;
		}
		ModuleCabinet cab = this.getComponent().getCabinet();
		if (cab == null)
			return null;
		if (this.colorMode == 0) {
			if (PaintUtils.isSelected(module, cab.getSelection(), 1)) {
				return Colors.HIGHLIGHT_COLOR;
			}
			return null;
		}
		switch (module.getState()) {
		case EDITED:
			return PaintUtils.EDITED_COLOR;
		case HIGHLIGHTED: {
			return Colors.HIGHLIGHT_COLOR;
		}
		case ERROR:
			return Colors.ERROR_COLOR;
		default:
			return null;
		}
	}

	protected Color getBorderColor(Carrier module) {
		// Always null here, so drawBorder draws no outline unless a subclass returns a colour.
		return null;
	}

	protected Color getBackColor(Carrier module) {
		// White only when the carrier is used or active, the component exists and is idle, and
		// either run mode is on or the model is loaded. Otherwise the inactive fill is used.
		if ((module.isUsed() || module.isActive())
				&& this.getComponent().exists() && this.getComponent().isIdle()
				&& (ModuleComponent.isRunMode() || this.getComponent().isModelLoaded()))
			return Color.white;

		return PaintUtils.INACTIVE_FILL_COLOR;
	}

	protected Color getForeColor(Carrier module) {
		// Same condition as getBackColor, choosing black or the inactive line colour.
		if ((module.isUsed() || module.isActive())
				&& this.getComponent().exists() && this.getComponent().isIdle()
				&& (ModuleComponent.isRunMode() || this.getComponent().isModelLoaded()))
			return Color.black;
		return PaintUtils.INACTIVE_LINE_COLOR;
	}

	protected Carrier findModuleAt(ModuleRadio radio, int x, int y) {
		boolean debug = ModuleComponent.debugMode;
		// Recomputes geometry first, because the shared instance may hold another component's
		// bounds.
		prepareRadio(radio);
		resetLabelBounds(radio);

		if (radio.isEmpty()) {
			return null;
		}

		List cabModules = ((BoardModel) radio.getRadioModel())
				.getCarriers();

		Iterator it = cabModules.iterator();
		while (it.hasNext()) {

			Carrier module = (Carrier) it.next();
			if (containsPoint(x, y, module))
				return module;
			// In debug mode only the first carrier is tested.
			if (debug)
				break;
		}
		return null;
	}

	protected boolean containsPoint(int x, int y, Carrier module) {
		int moduleX = getModuleX(module);
		int moduleY = getModuleY(module);
		int width = labelBounds.width;
		int height = labelBounds.height;
		// Both edges are inclusive, so a point on a border two rows share matches whichever
		// carrier comes first in the list.
		return x >= moduleX && x <= moduleX + width && y >= moduleY
				&& y <= moduleY + height;

	}
}
