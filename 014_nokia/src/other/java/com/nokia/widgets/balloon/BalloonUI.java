/*
 * Supplies the internal-frame UI delegate for a balloon. createUI builds one per Balloon, and
 * BasicInternalFrameUI asks createNorthPane for its title area, which createTitlePanel fills with
 * a label and, for closable balloons, a close button. The label, panel and button inner classes
 * each paint through an AlphaComposite built from the balloon's alpha field and then reset the
 * graphics to Balloon.DEFAULT_COMPOSITE, so the title area fades together with the balloon. update
 * paints a background shape inside the component insets before the normal paint, using keys from
 * the masked string table.
 */
package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.icons.IconPainter;
import com.nokia.widgets.labels.Labels;

/** 
 * Balloon UI. 	
 */
public class BalloonUI extends BasicInternalFrameUI {
	
	/**
	 * Read once in the constructor, so a title panel built later still shows the title the balloon
	 * had when this UI was created.
	 */
	private String title = null;
	private Balloon balloon;

    /**
     * Filled at class load by decode: index 0 is the background painter key used in update, index
     * 1 the UIManager font key for the title, index 2 the value returned by getKey.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            // The mask depends only on the character's position modulo 5, so the sequence of five
            // masks repeats; for example the character at index 7 uses 7 % 5 = 2 and is XORed with
            // 49.
            switch (index % 5) {
            case 0:
                mask = 118;
                break;
            case 1:
                mask = 105;
                break;
            case 2:
                mask = 49;
                break;
            case 3:
                mask = 23;
                break;
            default:
                mask = 27;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // Interning makes equal keys share one String instance.
        return new String(chars).intern();
    }
	
	/**
	 * Keeps a typed Balloon reference, which closeBalloon and the inner classes need for close()
	 * and alpha.
	 */
	public BalloonUI(Balloon b) {
		super(b);
		
		this.balloon = b;
		title = b.getBalloonTitle();
	}
	
	/**
	 * Creates the title panel of the balloon.
	 *
	 * @param jic The component to which this UI belongs.
	 */
    @Override
    protected JComponent createNorthPane(final JInternalFrame jic) {
        return createTitlePanel();
     }
	
	/**
	 * Creates a <code>ComponentUI</code> for the specified JComponent.
	 * 
	 * @param jc
	 *            The JComponent.
	 * @return The <code>ComponentUI</code> object.
	 */
	public static ComponentUI createUI(JComponent jc) {
		// The component must be a Balloon; any other JComponent fails the cast with a
		// ClassCastException.
		return new BalloonUI((Balloon) jc);
	}

	/**
	 * Returns a fixed key string.
	 * 
	 * @return The key as a String.
	 */
	public String getKey() {
		return strings[2]; 
	}

    /**
     * Close the balloon.
     */
    public void closeBalloon() {
        // Called by the CloseButton's action listener.
        balloon.close();
    }
    
	@Override
	public void update(Graphics g, JComponent c) {
	 	Insets insets = c.getInsets();
	 	// The shape is resized to the area inside the insets, one pixel larger in each direction;
	 	// with a shape width of 200 and left and right insets of 7, it starts at x 7 and is 200 -
	 	// 14 + 1 = 187 wide.
	 	RectangularShape frameShape = LookAndFeelUtil.getFrameShape(c);
	 	frameShape.setFrame(insets.left, insets.top, frameShape.getWidth() - (insets.left + insets.right) + 1 , frameShape.getHeight() - (insets.top + insets.bottom) + 1 );
	 	BackgroundPainter.paintBackground(c, g, strings[0], frameShape);
		// Painting the background here, before paint, replaces the opaque fill that
		// ComponentUI.update would otherwise do.
		paint(g,c);
	}

    /**
     * Creates the title pane shown at the top of the balloon, holding
     * the title or message and, if the balloon is closable, a close button.
     *
     * @return the <code>JPanel</code> used for the north of the Internal Frame
     */
     private JPanel createTitlePanel() {
        uninstallListeners();
        JPanel titleArea = new ContentPanel();
        titleArea.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();            
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.insets = new Insets(10, 10, 8, 10); 
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        final JLabel titleLabel = new TitleLabel(null);
        titleLabel.setHorizontalAlignment(SwingConstants.LEADING);           
        // A non-empty title gets the title font; when Balloon.ARROW_FLAG is non-zero the text is
        // then swapped for the message while keeping that font. A null or empty title shows the
        // message in the label's default font.
        if (title != null && title.length() > 0) {
        	titleLabel.setFont(UIManager.getFont(strings[1]));
        	titleLabel.setForeground(Color.WHITE);
        	titleLabel.setText(title);
        	if(Balloon.ARROW_FLAG != 0) {
        		titleLabel.setText(balloon.getMessage());        		
        	}        
        }else{
        	titleLabel.setText(balloon.getMessage());
        }                        
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Column 1 with weightx 1 takes all extra width, which pushes the close button in column 3
        // to the right edge.
        constraints.weightx = 1;
        constraints.insets = new Insets(12, 15, 0, 4);         
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        titleArea.add(titleLabel, constraints);
        
        IconPainter closeIcon = new IconPainter();
        closeIcon.setSize(16);
        closeIcon.setSolid(true);
        closeIcon.setStrokeWidth(5);
        closeIcon.setLineWidth(2);

        // The icon is always configured, but the button is only added for closable balloons, so
        // non-closable balloons have a title row with the label alone.
        if(balloon.isClosable()) {
            JButton closeButton = new CloseButton(closeIcon);        
            closeButton.setRolloverIcon(closeIcon);
            constraints.gridx = 3;
            constraints.gridy = 0;               
            constraints.insets = new Insets(14, 2, 0, 10); 
            constraints.anchor = GridBagConstraints.FIRST_LINE_END;
            titleArea.add(closeButton, constraints);
        }
        
        return titleArea;
     }    
    
    private final class TitleLabel extends Labels {
    	
    	private TitleLabel(Icon icon) {
			super(icon);
        	// The foreground is set to white here as well, so the message-only branch of
        	// createTitlePanel is also white.
        	setAutoTooltipEnabled(false);
        	setForeground(Color.WHITE);
		}

        @Override
        protected void paintComponent(Graphics g) {
    		Graphics2D g2d = (Graphics2D) g;
    		// alpha is read on every paint, so a change to the balloon's alpha shows on the next
    		// repaint.
    		Composite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha);
    		g2d.setComposite(composite);
    		super.paintComponent(g);
    		// Restoring the default composite keeps the fade from leaking into components painted
    		// afterwards with the same Graphics.
    		g2d.setComposite(Balloon.DEFAULT_COMPOSITE);
        }
    }
    
    private final class ContentPanel extends JPanel {
    		
    	@Override
    	protected void paintComponent(Graphics g) {
    		Graphics2D g2d = (Graphics2D) g;
    		// Made non-opaque on every paint so JPanel does not fill its rectangle and the balloon
    		// background painted in update stays visible.
    		setOpaque(false);
    		Composite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha);
    		g2d.setComposite(composite);
    		super.paintComponent(g);
    		g2d.setComposite(Balloon.DEFAULT_COMPOSITE);
    	}
    }
    
    private final class CloseButton extends JButton {

    	/**
    	 * Fixed to the icon's size; preferred, minimum and maximum sizes all return it, so
    	 * GridBagLayout keeps the button exactly icon-sized.
    	 */
    	private Dimension preferredSize;
        private static final String propertyKey;

        static {
            // Same XOR scheme as decode but with its own five masks.
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 30;
                    break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            propertyKey = new String(chars).intern();
        }

        CloseButton(final Icon icon) {
            super(icon);
            setOpaque(false);

            preferredSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());

            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            putClientProperty(propertyKey, Boolean.TRUE);
            // Not focusable, so clicking it does not take keyboard focus from the balloon's
            // content.
            setFocusable(false);
            setBorderPainted(false);

            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Delegates to the outer UI, which closes the balloon it was created for.
                    closeBalloon();
                }
            });
            setContentAreaFilled(false);
        }
        
    	@Override
    	public Dimension getPreferredSize() {
    		return preferredSize;
    	}

    	@Override
    	public Dimension getMinimumSize() {
    		return preferredSize;
    	}

    	@Override
    	public Dimension getMaximumSize() {
    		return preferredSize;
    	}

    	@Override
    	protected void paintComponent(Graphics g) {
    		Graphics2D g2d = (Graphics2D) g;
    		Composite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.alpha);
    		g2d.setComposite(composite);
    		super.paintComponent(g);
    		g2d.setComposite(Balloon.DEFAULT_COMPOSITE);
    	}
    }
}
