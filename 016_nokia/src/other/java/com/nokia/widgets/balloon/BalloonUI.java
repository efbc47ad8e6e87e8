/*
 * Supplies the look of a Balloon internal frame: instead of a title bar it builds a panel holding
 * one label and, when the balloon is closable, a close button that dismisses the balloon. update
 * first fills a shape set inside the frame's insets, then runs the normal paint. Each inner
 * component paints under an alpha composite of balloon.contentAlpha and then restores
 * Balloon.defaultComposite, so all content shares the balloon's current translucency.
 */
package com.nokia.widgets.balloon;

import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.VectorIcon;
import com.nokia.widgets.labels.LabelFactory;

import java.awt.AlphaComposite;
import java.awt.Color;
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

/**
 * The UI delegate of a Balloon: a translucent panel with a title or text label and an optional close button.
 */
public class BalloonUI extends BasicInternalFrameUI 
{
    private Balloon balloon;
    private String title = null;
    private static final String[] strings = {
        decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with a key picked by its index modulo 5 from five fixed values, and
     * the result is interned.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	
    /**
     * The title is copied once here, and createContentPanel reads only this copy, so a title set
     * on the balloon later does not reach the label.
     */
    public BalloonUI(Balloon b)
    {
    	super(b);
    	balloon = b;
    	this.title = b.getBalloonTitle();
    }
    @Override
    protected JComponent createNorthPane(JInternalFrame w)
    {
	    // Returning the content panel as the north pane puts the label and close button where the
	    // basic UI would place its title bar.
	    return(createContentPanel());
    }
    public static ComponentUI createUI(JComponent c)
    {
    	// The cast throws ClassCastException for any component that is not a Balloon.
    	return new BalloonUI((Balloon)c);
    }
   
    public String getDescription() {return strings[1];}

    public void close()
    {
		// Reached from the close button's action listener.
		balloon.dismiss();
    }
    
    @Override
    public void update(Graphics g, JComponent c)
    {
        Insets border = c.getInsets();
        RectangularShape shape = GraphicsUtil.createShape(c);
        // The frame is moved inside the insets and grown by one pixel each way: a 200 by 100 shape
        // with insets top 4, left 7, bottom 11, right 7 becomes 187 by 86 at (7, 4).
        shape.setFrame(border.left,border.top,
                       shape.getWidth()-(border.left+border.right)+1.0,
                       shape.getHeight()-(border.top+border.bottom)+1.0);

        // Fill content pane
        BackgroundPainter.paintBackground(c,g,strings[0],shape);

        // Paint delegate ignoring update method to prevent filling background.
        paint(g, c);
    }
    private JPanel createContentPanel(){
        // Removes the listeners BasicInternalFrameUI installed on the frame before the panel is
        // built.
        uninstallListeners();
        
    	JPanel p = new ContentPanel();
    	p.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0d;
	    gbc.insets = new Insets(10,10,8,10);
	    gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        JLabel l = new BalloonLabel(null);
        l.setHorizontalAlignment(SwingConstants.LEADING);
        // A non-empty title gets the UIManager font and the title text; with Balloon.compatFlag
        // non-zero the balloon text replaces it but keeps that font. A null or empty title shows
        // the balloon text in the label's default font.
        if (title != null && title.length() > 0) {
	        l.setFont(UIManager.getFont(strings[2]));
	        l.setForeground(Color.WHITE);
	        l.setText(title);
			if (Balloon.compatFlag != 0 ) {
		        l.setText(balloon.getText());
			}
        } else {
            l.setText(balloon.getText());
        }
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0d;
        gbc.insets = new Insets(12,15,0,4);
	    gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        p.add(l, gbc);

		VectorIcon icon =  new VectorIcon();
        icon.setIconSize(16);
        icon.setAntialiased(true);
        icon.setStyle(5);
        icon.setStrokeWidth(2);
        // The button sits in column 3 anchored to the line end; the label's weightx of 1 takes the
        // spare width, pushing the button to the right edge.
        if (balloon.isClosable()) 
        {
	        CloseButton button = new CloseButton(icon);
	        button.setRolloverIcon(icon);
        	gbc.gridx = 3;
	        gbc.gridy = 0;
        	gbc.insets = new Insets(14,2,0,10);
	        gbc.anchor = GridBagConstraints.FIRST_LINE_END;
        	p.add(button,gbc);
        }
        return(p);
    }
    /**
     * A borderless, non-focusable icon button whose preferred, minimum and maximum sizes are all
     * the icon's size, so layouts cannot stretch it.
     */
    private final class CloseButton extends JButton{
    		private Dimension preferredSize;
    			    		
    		// Private ClientProperty to disable the rendering of the press/rollover effect
    		private static final String strings = decode("");

    		private static String decode(String encoded)
    		{
    			char[] chars = encoded.toCharArray();
    			for (int i = 0; i < chars.length; i++) {
    				int key;
    				switch (i % 5) {
    					case 0:
    						key = 82;
    						break;
    					case 1:
    						key = 121;
    						break;
    					case 2:
    						key = 109;
    						break;
    					case 3:
    						key = 17;
    						break;
    					default:
    						key = 55;
    						break;
    				}
    				chars[i] = (char) (chars[i] ^ key);
    			}
    			return new String(chars).intern();
    		}
    			    		
    		CloseButton(Icon icon){
    			super(icon);
	    		setOpaque(false);
		  		// The size is read once from the icon, so later changes to the icon do not resize
		  		// the button.
		  		preferredSize = new Dimension(icon.getIconWidth(),icon.getIconHeight());
		  		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		  		putClientProperty(strings,Boolean.TRUE);
				// Clicking the button does not move keyboard focus away from other components.
				setFocusable(false);
	      		setBorderPainted(false); 
				addActionListener(new ActionListener() 
			    {
			        	@Override
			        	public void actionPerformed( ActionEvent ev)
			    		{
			    			close();
			    		}
				});
				setContentAreaFilled(false);
    		}
		@Override
		public Dimension getPreferredSize() {
			return(preferredSize); 
		}
		@Override
		public Dimension getMinimumSize() {
			return(preferredSize); 
		}
		@Override
		public Dimension getMaximumSize() {
			return(preferredSize); 
		}
		  	  
		  @Override
		  protected void paintComponent(Graphics g)
		  {
		  	Graphics2D g2 = ((Graphics2D)g);
		  	// Content is drawn at balloon.contentAlpha, then the shared default composite is
		  	// restored so later painting on the same Graphics is not faded.
		  	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,balloon.contentAlpha));
		    super.paintComponent(g);
		    g2.setComposite(Balloon.defaultComposite);
		  }
	  }
    /**
     * A white label with automatic tooltips off, painted under the same alpha composite as the
     * close button.
     */
    private final class BalloonLabel extends LabelFactory
    {
        private BalloonLabel(Icon image) {
        	super(image);
        	setAutoTooltipEnabled(false);
			setForeground(Color.WHITE);
		}
		@Override
		protected void paintComponent(Graphics g)
		{
		  	Graphics2D g2 = ((Graphics2D)g);
		  	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,balloon.contentAlpha));
		    super.paintComponent(g);
		    g2.setComposite(Balloon.defaultComposite);
		}
    }

       	private final class ContentPanel extends JPanel{
		@Override
		protected void paintComponent(Graphics g)
		{
		  	Graphics2D g2 = ((Graphics2D)g);

		  	// Clearing opacity on each paint keeps JPanel from filling its background, so the
		  	// shape painted in update shows through.
		  	setOpaque(false);
		  	
		  	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,balloon.contentAlpha));
		    super.paintComponent(g);
		    g2.setComposite(Balloon.defaultComposite);
		}
	}
}
