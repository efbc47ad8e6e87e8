/*
 * A toggle tool button for a view bar that takes its icons, tooltip, name and text from a
 * PViewItemDescription, optionally localizing them through the item's resource bundle. An optional
 * animation icon is drawn by a child JLabel. Because the layout is null, that label sits wherever
 * setAnimationIconPosition puts it. The animation enable flag and the animation icon setter both
 * add or remove that label so that it is a child only while animation is enabled. The look is
 * delegated to PViewBarButtonUI through updateUI.
 */
package com.nokia.em.poseidon.gui.viewbar;

import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.navigation.PViewItemDescription;
import com.nokia.em.poseidon.widgets.uicl.PToggleToolButton;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PViewBarButton extends PToggleToolButton {

    /**
     * Stays null until setViewItem receives a non-null item; passing null later clears it without
     * resetting icons or text.
     */
    protected PViewItemDescription myViewItem = null;

    protected boolean myAnimationEnabled;
    
    protected boolean myShowText = true;
	
    // UI class ID
    private static String uiClassId = fromXorChars(toXorChars(""));
    private static final String bundleName = fromXorChars(toXorChars(""));
    
    private JLabel animationLabel = new JLabel();
	
	/**
	 * Tracks whether animationLabel is currently a child, so each add or remove happens once even
	 * when the setters are called repeatedly.
	 */
	private boolean animationShown = false;

	public PViewBarButton() {
		this(null, null, false, null);
	}
    
	public PViewBarButton(PViewItemDescription item) {
		this(null, null, false, item);
	}
	
	public PViewBarButton(Icon icon) {
		this(null, icon, false, null);
	}
	
	public PViewBarButton(Icon icon, boolean enableAnimation) {
		this(null, icon, enableAnimation, null);
	}
	
	public PViewBarButton(String text) {
		this(text, null, false, null);
	}
	
	public PViewBarButton(String text, boolean enableAnimation) {
		this(text, null, enableAnimation, null);
	}
	
	public PViewBarButton(String text, Icon icon) {
		this(text, icon, false, null);
	}
	
	/**
	 * Every public constructor ends here. Setting a null layout lets the animation label keep the
	 * location and size given to it instead of being resized by a layout manager.
	 */
	private PViewBarButton(String text, Icon icon, boolean enableAnimation, PViewItemDescription item) {
		super(text, icon, enableAnimation);
		setLayout(null);
		setViewItem(item);
		init();
	}
	
	public void setAnimationEnabled(boolean enabled) {
		myAnimationEnabled = enabled;
				
		// Removal repaints so the last animation frame does not stay on screen.
		if (animationShown && !myAnimationEnabled) {
			remove(animationLabel);
			animationShown = false;
			repaint();
		} else if (!animationShown && myAnimationEnabled) {		
			add(animationLabel);
			animationShown = true;
		}
	}
	
	public boolean isAnimationEnabled() {
		return myAnimationEnabled;
	}
	
	public void setAnimationIcon(Icon icon) {
		animationLabel.setIcon(icon);
		// A null icon clears the label but keeps its previous size.
		if (icon != null) {
			animationLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
		}
			
		if (myAnimationEnabled && !animationShown) {
			add(animationLabel);
			animationShown = true;
		} else if (!myAnimationEnabled && animationShown) {
			remove(animationLabel);
			animationShown = false;
		}
	}
	
	public Icon getAnimationIcon() {
		return animationLabel.getIcon();
	}
	
	/**
	 * Set whether or not text is visible
	 */
	public void setShowText(boolean showText) {
		this.myShowText = showText;
	}
	
	/**
	 * Check whether or not text is visible
	 */
	public boolean isShowingText() {
		return this.myShowText;
	}

	/**
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	@Override
	public String getUIClassID() {
		return uiClassId; 
	}
		
    /**
     * Passing the same instance returns early, so its icons and text are not applied again. The
     * text priority is description, then short description, then name, then id. For example, name
     * "Inbox" with only a short description "Mail" gives the text "Mail" but the component name
     * "Inbox".
     */
    public void setViewItem(PViewItemDescription item) {
    	if (item == null) {
    		myViewItem = item;
    		return;
    	}
    	
		if (item == myViewItem) {
			myViewItem = item;
			return;
		}
		
		setIcon(item.getNormalIcon(0));
        setDisabledIcon(item.getDisabledIcon(0));
        setPressedIcon(item.getPressedIcon(0));
        setToolTipText(item.getTooltip());		
		setName(item.getName() != null ? item.getName() : item.getId());
		setText(item.getName() != null ? item.getName() : item.getId());
		if (item.getDescription() != null) {
			setText(item.getDescription());
		} else if (item.getShortDescription() != null) {
			setText(item.getShortDescription());
		}
		
		// Localize text from resource bundle if given
		if (item.getResourceBundle() != null) {
			// The localizer is registered for AbstractButton and walks the hierarchy starting at
			// this button, so the text set above can be replaced by bundle values.
			Localizer localizer = LocalizerRegistry.lookupAndSetBundle(bundleName, item.getResourceBundle());
			localizer.registerObjectLocalizer(AbstractButton.class, new ViewBarButtonLocalizer());
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
			
		}
		
		// Set tooltip
		if (item.getTooltip() != null) {
			this.setToolTipText(item.getTooltip());
		}
		
		// Store item
		myViewItem = item;
    }
    
    public PViewItemDescription getViewItem() {
        return myViewItem;
    }
    
    /**
     * @see javax.swing.JComponent#updateUI()
     */
    @Override
    public void updateUI() {
    	setUI(PViewBarButtonUI.createUI(this));
    }   
    
	protected void setAnimationIconPosition(int x, int y) {
		animationLabel.setLocation(x, y);
	}
    
	/**
	 * Called from the constructor after setViewItem, so an overriding subclass runs before its own
	 * field initializers.
	 */
	protected void init() {
		// Enable rollover effects
		setRolloverEnabled(true);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		
		// Focus does not need to be requested
		setFocusable(false);
	}
	
	// First step of decoding the obfuscated string constants
	private static char[] toXorChars(String s) {
	char[] chars = s.toCharArray();
	int length = chars.length;
	
	// An empty array is returned as is, a single character has its lowest bit flipped, and longer
	// arrays pass through unchanged.
	if(length<2) {
		if(length==0)
			return chars;
		chars[0] ^= 1;
	}
		return chars;
	}
	
	// Second step: XOR every char with a repeating five-value key
	private static String fromXorChars(char[] chars) {
		int length = chars.length;
		char[] xorKeys = new char[] { 6,68,82,49,1 };
		// j wraps at five, so the character at index 5 uses the first key value again.
		for(int i = 0, j = 0; i<length; i++) {
			chars[i] ^= xorKeys[j++];
			j %= 5;
		}
		// Interning returns the pooled instance for equal contents.
		return (new String(chars)).intern();
	}
	

}
