/*
 * Builds a white header that holds a title label, an icon label and a small close button that
 * cannot take focus. It then paints a gradient strip and a filled header shape behind them. The
 * icon name, a client property key and the fill colour key come from STRINGS, which is decoded
 * once at class load. The close button gets no action here, so callers reach it through
 * getCloseButton.
 */
package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.util.Messages;

/**
 * This class is the container for widgets that must be used in creation of Header Panel.
 * <p>
 * It shows a title, an icon label and a close button.
 */
public class HeaderPanel extends WidgetFlags {
    // Order of names is important; the strings are XOR-encoded and decoded on class load
    private static final String[] STRINGS = {
    	decode(""),
    	decode(""),
    	decode("")
    };

    private JLabel titleLabel;
    private JLabel messageLabel;
    private JButton closeButton;
    
	public HeaderPanel(String title) {
		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(6,0,0,6));
		
		titleLabel = StyledLabel.createBody(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(22,0,4,12));
		messageLabel = new JLabel(Messages.getIcon(STRINGS[1]));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(6,64,2,12));
		
        ButtonIcon buttonIcon = new ButtonIcon();
        buttonIcon.setType(2);
        closeButton = new JButton(buttonIcon);
        closeButton.setFocusable(false);
        // The property key is STRINGS[0], and the value is stored as Boolean true by autoboxing.
        closeButton.putClientProperty(STRINGS[0], true);
        closeButton.setPreferredSize(new Dimension(22, 22));
        
        ExtendedGridBagConstraints gridConstraints = new ExtendedGridBagConstraints();

        gridConstraints.weightx = 1.0;
        gridConstraints.weighty = 0.0;
        gridConstraints.setAnchor(GridBagConstraints.EAST);
        gridConstraints.nextRow();
        // Weights and anchor are set again after nextRow and before the first add, so the title
        // goes in with weighty 1.0 and a WEST anchor.
        gridConstraints.weighty = 1.0;
        gridConstraints.setAnchor(GridBagConstraints.WEST);
        add(titleLabel, gridConstraints);
        gridConstraints.nextColumn();
        
        gridConstraints.setAnchor(GridBagConstraints.EAST);
        add(messageLabel, gridConstraints);
        gridConstraints.nextColumn();
        
        // With weightx 0 the close button gets no extra width, and the NORTH anchor keeps it at
        // the top of its cell.
        gridConstraints.anchor = GridBagConstraints.NORTH;
        gridConstraints.weightx = 0.0;
        add(closeButton, gridConstraints);
	}

	private static String decode(String psEncoded) {
		char[] lacChars = psEncoded.toCharArray();
		for (int i = 0; i < lacChars.length; i++) {
			int lnKey;
			// Uses the same cycling XOR with this class's own five keys, so index 6 uses 6 % 5 =
			// 1, which is key 99.
			switch (i % 5) {
			case 0:
				lnKey = 36;
				break;
			case 1:
				lnKey = 99;
				break;
			case 2:
				lnKey = 75;
				break;
			case 3:
				lnKey = 45;
				break;
			default:
				lnKey = 11;
				break;
			}
			lacChars[i] = (char) (lacChars[i] ^ lnKey);
		}
		return new String(lacChars).intern();
	}
	
	/**
	 * Get Close Button from Layout
	 * 
	 * @return the close button
	 */
	public JButton getCloseButton(){
		// Returns the instance created in the constructor, which has no listener attached here.
		return closeButton;
	}
	
	protected void paintComponent(Graphics pobjGraphics) {
		super.paintComponent(pobjGraphics);
		// The gradient spans the full width but only the top 24 pixels.
		PaintUtil.paintGradient(
			this,
			pobjGraphics,
			new Color[] { new Color(230, 230, 230), new Color(255, 255, 255) },
			0,
			0,
			getWidth(),
			24);
		// The returned handle is kept for the endAntialiasing call after the fill.
		Object lobjAqHandle = com.jalsalor.laf.util.GraphicsUtil.beginAntialiasing(pobjGraphics);
		// The height excludes the 24-pixel strip. At width 400 with a 150-pixel title, the second
		// width is max(150, 190) = 190.
		Shape lobjPath =
			GraphicsUtil.createHeaderShape(
				pobjGraphics,
				this,
				getWidth(),
				Math.max(titleLabel.getWidth(), getWidth() / 2 - 10),
				getHeight() - 24);
		pobjGraphics.setColor(UIManager.getColor(STRINGS[2])); //$NON-NLS-1$
		((Graphics2D) pobjGraphics).fill(lobjPath);
		GraphicsUtil.endAntialiasing(pobjGraphics, lobjAqHandle);

	}

}
