/*
 * Paints a subrack's product type in bold as its label, inset from the left by the border and the
 * module text offset. One shared UI instance serves every ModuleSubrack.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.scfupdate.SubrackModel;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI for the Subrack component draws the product type of the subrack as its name.
 */
public final class ModuleSubrackUI extends EqObjectUI {

	/**
	 * The same instance is returned for every component.
	 */
	private static final ModuleSubrackUI THE_UI = new ModuleSubrackUI();

	public static ComponentUI createUI(JComponent component) {
		return THE_UI;
	}
	
	@Override
	protected void initRect(EqObject eq) {		
	    // The text area spans the full component bounds, ignoring the border.
	    myRect.setBounds(0, 0, eq.getWidth(), eq.getHeight());
	}
	
	public ModuleSubrackUI() {
	}

	@Override
	protected ModuleSubrack getObject() {
		return (ModuleSubrack) super.getObject();
	}

	@Override
	protected void drawText() {
		setAnti(true);
		drawName();
	}
	protected void drawName() {
	   final ModuleSubrack moduleSubrack =  getObject();
	   if (moduleSubrack == null) {
	       return;
	   }

		final SubrackModel subrackModel = moduleSubrack.getHwModel();
		
		// The guard tests getType, but the text drawn is getProductType, so a model with an empty
		// type draws nothing even when it has a product type.
		if (subrackModel == null || TextUtils.isNullOrEmpty(subrackModel.getType())) {
			return;
		}
		final String type = subrackModel.getProductType();

		myGrp.setColor(getFontColor());
		Font oldFont = myGrp.getFont();
		// The bold font is derived from the current graphics font, keeping its family and size.
		final Font newFont = oldFont.deriveFont(Font.BOLD);
		myGrp.setFont(newFont);
		Insets insets = getObject().getBorder().getBorderInsets(getObject());
		// x is the module text inset plus the border's left inset and the UI offset; paintText
		// receives x plus scaled 7 and x plus scaled 13.
		int x = Tools.MODULE_TEXT_INSETS_LEFT  + insets.left + getOffset();
		paintText(type, x + ScaleUtils.scale(7), x + ScaleUtils.scale(13) );
	}
}
