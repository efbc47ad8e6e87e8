package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class ModuleRadioUI extends ModuleUI {
	
	private static final ModuleRadioUI THE_UI = new ModuleRadioUI();
	public static final int ANT_HEIGHT = 16; 	// the height of a single antenna
	private static final int ANT_RADIUS_PIPE = 10;   // radius of the antenna "pipe", the symbol that is drawn for every antenna
	private static final int ANT_SEPARATOR_HEIGHT = 1; // the height / thickness of the antenna-intermediate-boundaries
    private static final int RADIO_NAME_SPLIT_NUMBER = 5;

	
	protected ModuleRadioUI() {}
	
	public static ComponentUI createUI(JComponent b) {
		return THE_UI;
	}
	
	@Override
	protected ModuleRadio getObject() {
		return (ModuleRadio)super.getObject();
	}
	
	@Override
	protected void initWorkRect(EqObject eq) {
		myWorkRect.width = getAntennaBgWidth();
		myWorkRect.height = getAntennaBgHeight(((ModuleRadio)eq).getHwModel());
	}
	
	protected void updateAntennaBgLocation(AntennaModel antenna) {
		myWorkRect.setBounds(
				getAntennaBgX(antenna),
				getAntennaBgY(antenna),
				myWorkRect.width,
				myWorkRect.height
		);
	}

	
	@Override
	protected void drawChildren() {
		if (getObject().hasModel() && getObject().getHwModel().exists()) {
			drawAntennas();
		}
	}
	
	protected void drawAntennas() {
		RFModel model = getObject().getHwModel();
		if (model == null) {
			return;
		}
		List<? extends AntennaModel> antennas = model.getAntennas();
		if (antennas == null) {
			return;
		}
		for (AntennaModel antenna : antennas) {
			drawAntenna(antenna);
		}
	}
	
	@Override
	protected void drawName() {
		ModuleRadio guio = getObject();
		if (guio == null) return;
		RFModel rfModel = guio.getHwModel();
		if (rfModel == null) return;
		String type = rfModel.getType();
		if ("".equals(type)) {
			return;
		}
		String variant = rfModel.getVariant();
		if ("Coreasset_Unknown".equals(variant)) {
			variant = "";
		}
		String extra = rfModel.getUnitName();
		String name = "Coreasset_Unknown".equalsIgnoreCase(extra) ?
			type + variant
			: extra;				
		String firstLineName ="";
		String secondLineName ="";
		// Names longer than five characters are split after the fifth: "ABCDEFG" gives "ABCDE" and
		// "FG". Names of five or fewer keep both line strings empty and are painted whole.
		if(name.length() > RADIO_NAME_SPLIT_NUMBER){
			firstLineName = name.substring(0, RADIO_NAME_SPLIT_NUMBER);
			secondLineName = name.substring(RADIO_NAME_SPLIT_NUMBER);
		}

		myGrp.setColor(getFontColor());
		
		Insets insets = getObject().getBorder().getBorderInsets(getObject());
		int x = Tools.MODULE_TEXT_INSETS_LEFT + insets.left + getOffset();
			
		if(name.length() <= RADIO_NAME_SPLIT_NUMBER) {
			// name can be fully displayed in one line
			paintText(name, x,x+ScaleUtils.scale(9));
		} else {
			// name should be split into two lines
			paintText(firstLineName, x,x+ScaleUtils.scale(9));
			
			Font font = myGrp.getFont();
			FontMetrics fontMetrics = myGrp.getFontMetrics(font);
			int secondFontNamelength = SwingUtilities.computeStringWidth(fontMetrics, secondLineName);
			
			// The second line is centred in the area left of the antenna column: (component width
			// - antenna column - left and right insets - text width) / 2, shifted right by the
			// left inset.
			int secondLine_x = (getObject().getWidth() - getAntennaBgWidth() - insets.left - insets.right - secondFontNamelength) / 2 + insets.left;
			// The y values here and below are derived from x, so moving the text horizontally also
			// moves it vertically.
			int secondLine_y = x+ScaleUtils.scale(20);
			paintText(secondLineName, secondLine_x,secondLine_y);
		}

		// if the module is shared we need additionally write the connections via ip
		String commRadioConnections = rfModel.getIPAddressUsage();
		if (rfModel.isShared()) {
			// to make it smaller we have to change the font
			Font oldFont = myGrp.getFont();
			// Shrinks the font by one point for the connection text only; the old font is restored
			// afterwards so later painting is unaffected.
			myGrp.setFont(new Font(oldFont.getName(), oldFont.getStyle(), oldFont.getSize() - 1));
			
			// paint string
			if(name.length() <= RADIO_NAME_SPLIT_NUMBER){
				// Goes just below the single name line; the split case needs the lower position so
				// that it clears the second line.
				paintText(commRadioConnections, x,x+ScaleUtils.scale(20));
			}else{
				paintText(commRadioConnections, x,x+ScaleUtils.scale(31));
			}

			// change font back
			myGrp.setFont(oldFont);
		}
	}
	
	@Override
	protected void drawNumber() {
		ModuleRadio guio = getObject();
		RFModel rfModel = guio.getHwModel();
		String number = "";
		if(rfModel != null) {
			number = rfModel.getIdentifier(".");			
		}
		int textWidth = myFm.stringWidth(number);
		
		Icon icon = guio.getIcon(0);
		if (icon == null) {
			icon = guio.getResourceIcon("FlexiUnknownLed");
		}

		Point iconPos = getIconPosition(0, icon);
		// The number is centred above the LED icon and drawn 6 pixels above its top edge.
		int x = iconPos.x + icon.getIconWidth()/2 - textWidth/2;
		int y = iconPos.y - 6;
		myGrp.setColor(getFontColor());
		paintText(number, x + myOffset, y + myOffset);
	}
	
	@Override
	protected Point getIconPosition(int iconID, Icon icon) {
		if (icon == null) return null;
		int iconH = icon.getIconHeight();
		Insets insets = getObject().getBorder().getBorderInsets(getObject());
		if (iconID == 0) {
			Point point = new Point();
			// Icons are centred in the part of the module left of the antenna column.
			point.x = (myRect.width - getAntennaBgWidth()) / 2 - icon.getIconWidth() / 2 + insets.left;
			point.y = myRect.height - insets.bottom - Tools.G_I_MODULE_LED_B - iconH;
			return point;
		}
		else if (iconID == 1) { 
			int x = (myRect.width - getAntennaBgWidth()) / 2 - icon.getIconWidth() / 2 + insets.left;
			// Icon 1 is centred vertically between the insets and raised 6 pixels; it reuses the
			// shared myPoint, so callers should not keep the result.
			int y = (myRect.height - insets.top - insets.bottom) / 2 - icon.getIconHeight() / 2 - 6 + insets.top;
			myPoint.setLocation(x, y);
			return myPoint;
		}
		return null;
	}
	
	protected void drawAntenna(AntennaModel model) {
		
		// position the workRect where the antenna is
		updateAntennaBgLocation(model);
		
		// the button may be missing for this antenna
		AntennaButton antennaButton =
			getObject().getAntennaButtons().get(model); 
		if (antennaButton != null) {
			// The antenna button is moved onto the work rect so that its clickable area follows
			// the painted antenna.
			antennaButton.setBounds(myWorkRect);
		}
		
		drawBack(model);
		drawBorder(model);

		drawPipe(model);
	}
	
	protected void drawBack(AntennaModel model) {
		Color color = getAntennaBGColor(model);
		if (color != null) {
			myGrp.setColor(color);
			drawAntennaBackground(model);
		} 
	}


	protected void drawBorder(AntennaModel model) {
		Color color = getAntennaBorderColor(model);
		if (color != null) {
			myGrp.setColor(color);
			drawAntennaBorder(model);
		} 
	}

	
	protected void drawPipe(AntennaModel model) {
		int width = Tools.getScaled(ANT_RADIUS_PIPE);
		// The pipe diameter is rounded up to an even number so that (width - diameter) / 2 centres
		// it without losing a pixel to truncation.
		if (width % 2 != 0) {
			++width;
		}
		int height = width;
		// The extra -1 moves the pipe one pixel left, to match the border, which is drawn 3 pixels
		// narrower than the work rect.
		int x = myWorkRect.x + (myWorkRect.width - width) / 2 - 1;
		int y = myWorkRect.y + (myWorkRect.height - height) / 2;
		// Antialiasing is enabled only for the round pipe and the previous setting is restored, so
		// other drawing keeps its mode.
		boolean antiOld = setAnti(true);
		
		drawPipeBack(model, x, y, width, height);
		drawPipeBorder(model, x, y, width, height);
		
		setAnti(antiOld);
	}
	
	protected void drawAntennaBackground(AntennaModel antenna) {
		AntennaButton antennaButton = 
			getObject().getAntennaButtons().get(antenna);
		if (antennaButton != null) {
			Border border = antennaButton.getBorder();
			if (border instanceof EqBorder) {
				myGrp.fill(((EqBorder)border).getShape(
						myWorkRect.x + myOffset,
						myWorkRect.y + myOffset,
						0,
						0
						)
				);
			}
		} else {
			myGrp.fillRect(
					myWorkRect.x + myOffset,
					myWorkRect.y + myOffset,
					myWorkRect.width,
					myWorkRect.height
			);			
		}
	}	
	
	protected void drawAntennaBorder(AntennaModel antenna) {
		AntennaButton antennaButton = 
			getObject().getAntennaButtons().get(antenna);
		if (antennaButton != null) {
			Border border = antennaButton.getBorder();
			if (border instanceof EqBorder) {
				myGrp.fill(((EqBorder)border).getShape(
						myWorkRect.x + myOffset,
						myWorkRect.y + myOffset + 1,
						/* the border is asked for a wider shape so that it
						 * stays visible when the antenna contains an icon
						 */
						-3,
						0
						)
				);
			}
		} else {
			myGrp.drawRect(
					myWorkRect.x + myOffset,
					myWorkRect.y + myOffset + 1,
					myWorkRect.width - 3,
					myWorkRect.height
			);			
		}
	}
	
	protected void drawPipeBack(AntennaModel model, int x, int y, int width, int height) {
		myGrp.setColor(getPipeBgColor(model));
		myGrp.fillOval(x + myOffset, y + myOffset, width, height);
	}	
	
	protected void drawPipeBorder(AntennaModel model, int x, int y, int width, int height) {
		myGrp.setColor(getPipeBorderColor(model));
		myGrp.drawOval(x + myOffset, y + myOffset, width, height);
	}

	
	protected int getAntennaBgX(AntennaModel antenna) {
		return getAntennaBgX(getAntennaIndex(antenna));
	}
	
	protected int getAntennaBgX(int index) {
		if(getObject() != null && getObject().getHwModel() != null && getObject().getHwModel().isLiteBTSUnit()) {
			// LiteBTS units place the antenna column flush with the right edge; other units pull
			// it in by the left border inset.
			return myRect.width - myWorkRect.width;
		} else {
			return myRect.width - myWorkRect.width - getObject().getBorder().getBorderInsets(getObject()).left;
		}		

	}
	

	
	protected int getAntennaBgY(int index) {
		// neighbouring antennas share their separator line
		return (index * myWorkRect.height) - (index * ANT_SEPARATOR_HEIGHT) + getObject().getBorder()
				.getBorderInsets(getObject()).top;
	}
	protected int getAntennaBgY(AntennaModel antenna) {
		return getAntennaBgY(getAntennaIndex(antenna));
	}

	protected int getAntennaBgWidth() {
		return ScaleUtils.scale(17);
	}
	/**
	 * The height of the antenna 'display value part'.
	 */
	protected int getAntennaBgHeight(RFModel model) {
		// note: since we add one for the below border, the workRect must Not
		// include the whole component!
		return ScaleUtils.scale(ANT_HEIGHT) + ANT_SEPARATOR_HEIGHT;
	}
	/**
	 * So that the UI can better be combined with a central 'antenna-less-piece':
	 * the minimum count of antennas that must be visible; Normally it is the same
	 * as the active antennas, although it can be less than that - a RFModel
	 * based (FripUnit) ModuleRadios will just return RFModel.getAntennaCount,
	 * as stated.
	 * Note that this base class extends the count minimally to the count of 4
	 * for antenna visually since something less than 4 antennas would look a bit
	 * awkward.
	 */
	protected int getAntennaCountForDisplay(RFModel model) {
		int count = model.getAntennaCount();
		// At least four antenna slots are reported, so a radio with 0 to 3 antennas is shown with
		// 4.
		return count < 4 ? 4 : count;
	}
	/**
	 * How many mouse raster fields belong to the antennas? Since the "under" part
	 * is drawn just the same as an antenna part, we also count this one here.
	 */
	protected int getAntennaSeparatorCount(RFModel model) {
		return model.getAntennaCount();
	}

	
	protected int getAntennaIndex(AntennaModel antenna) {
		return getAntennaIndex(antenna.getNumber());
	}
	
	protected int getAntennaIndex(int number) {
		// Antenna numbers start at 1 and indexes at 0; number 0 gives index -1, which places the
		// rect above the top inset.
		return number-1;
	}

	
	
	protected Color getAntennaBGColor(AntennaModel antenna) {
		if (isDown()) {
			return null;
		}
		ModuleCabinet cab = getObject().getCabinet();
		if (cab == null) {
			return null;
		}
		// In paint mode 0 an antenna is highlighted only when the selected cabinet item uses it,
		// and its display status is ignored.
		if (myPaintMode == 0) {
			boolean used = Tools.isAntennaUsedBy(antenna, cab.getSelected(),
					1);
			if (used) {
				return EqColors.C_B_TOP_HIGH;
			}
			return null;
		}

		// Only ERROR, HIGHLIGHTED and EDITED get a background; any other status leaves the antenna
		// unfilled.
		switch (antenna.getDisplayStatus()) {
		case ERROR:
			return EqColors.C_B_ERROR;
		case HIGHLIGHTED:
			return EqColors.C_B_TOP_HIGH;
		case EDITED:
			return Tools.NOKIA_BLUE;
		default:
			return null;
		}
	}
	
	protected Color getAntennaBorderColor(AntennaModel model) {
		return null;
	}
	
	
	protected Color getPipeBgColor(AntennaModel model) {
		// White is used only for an antenna that is used or partly used on a module that exists,
		// is alive and is either connected or editable; all other cases fall back to the
		// not-in-use colour.
		if (    (   model.isUsed() 
				 || model.isPartiallyUsed()
				)
			 && getObject().exists()
             && getObject().isAlive()
             && (EqObject.isConnected() || getObject().isEditable())
		) {
			return Color.white;
		}
		return Tools.COLOR_ANTENNA_BG_NOT_IN_USE;
	}
	
	protected Color getPipeBorderColor(AntennaModel model) {
		if (    (   model.isUsed() 
				 || model.isPartiallyUsed()
				)
			 && getObject().exists()
             && getObject().isAlive()
             && (EqObject.isConnected() || getObject().isEditable())
		) {
			return Color.black;
		}
		return Tools.COLOR_ANTENNA_BO_NOT_IN_USE;
	}

	
	protected AntennaModel getAntenna(ModuleRadio radio, int x, int y) {
		// The rects are recomputed from the radio before hit testing, because painting may have
		// left them sized for another object.
		initRect(radio);
		initWorkRect(radio);
		AntennaModel antenna = null;
		if (radio.isModeless()) {
			return null;
		}
		Iterator<AntennaModel> it = 
			radio.getHwModel().getAntennas().iterator();
		while (it.hasNext()) {
			antenna = it.next();
			// Bounds are inclusive on both ends, so a point on the shared separator matches
			// whichever antenna comes first in the list.
			if (contains(x, y, antenna)) {
				return antenna;
			}
		}
		return null;	
	}
	
	protected boolean contains(int x, int y, AntennaModel ant) {
		int xPos = getAntennaBgX(ant);
		int yPos = getAntennaBgY(ant);
		int width = myWorkRect.width;
		int height = myWorkRect.height;
		// The edges xPos + width and yPos + height count as inside.
		return x >= xPos && x <= xPos + width &&
			y >= yPos && y <= yPos + height;
	}

	
}
