package com.nokia.widgets.navigation;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.buttons.BaseButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;

public class AnimatedButton extends BaseButton 
{
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static String uiClassId = decode("");
    protected boolean        animationEnabled;
    
    private JLabel           animationLabel;
    private boolean          animating;
    private boolean          textShown;

    public AnimatedButton(Action actionToDelegate)
    {
        super((String)actionToDelegate.getValue(strings[1]), (Icon)actionToDelegate.getValue(strings[6]), false);

        this.animationEnabled   = true;
        this.animationLabel     = new JLabel();
        this.animating          = false;
        this.textShown          = true;
        
        setLayout(null);
        setIconTextGap(5);
        setName((String)actionToDelegate.getValue(strings[0]));
        setAction(new DelegatingAction(actionToDelegate));

        if ((Integer)actionToDelegate.getValue(strings[4]) != null)
            setMnemonic (((Integer)actionToDelegate.getValue(strings[5])).intValue());
        
        if ((Integer)actionToDelegate.getValue(strings[2]) != null)
            setDisplayedMnemonicIndex(((Integer)actionToDelegate.getValue(strings[3])));
        
        configureButton();
    }

    /**
     * Reverses the XOR scrambling of an embedded string.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Enables or disables the animation label.
     * 
     * @param enabled true to enable animations, false to disable
     */
    public void setAnimationEnabled(boolean enabled) 
    {
        this.animationEnabled = enabled;
        
        if (animating && animationEnabled == false)
        {
            remove(animationLabel);
            animating = false;
            repaint();
        }
        
        if (animating == false && animationEnabled == true)
        {    
            add(animationLabel); 
            animating = true;
        }
    }

    /**
     * Checks whether animations are enabled 
     * 
     * @return true if enabled, false if not
     */
    public boolean isAnimationEnabled() 
    {
        return animationEnabled;
    }

    /**
     * Set the animation icon for this animated button.
     * 
     * @param icon  The icon to set or null to remove the animation icon
     */
    public void setAnimationIcon(Icon icon) 
    {
        animationLabel.setIcon(icon);

        if (icon == null || animating)
        {
            remove(animationLabel);
            animating = false;
        }
        
        if (icon != null)
        {
            animationLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
            add(animationLabel);
            animating = true;
        }
    }

    /**
     * Gets the icon that this button uses for animations.
     * 
     * @return Icon used by the button or null
     */
    public Icon getAnimationIcon() 
    {
        return animationLabel.getIcon();
    }

    /**
     * Set whether to show the text or not on the button. While the text is hidden,
     * {@link #getText()} returns an empty string.
     * 
     * @param shown true to show the text
     */
    public void setShowText(boolean shown) 
    {
        textShown = shown;
        repaint();
    }
    
    /**
     * Checks whether we are showing the text on the button.
     * @return true if the text is shown
     */
    public boolean isTextShown() 
    {
        return textShown;
    }

    @Override
    public String getText()
    {
        if (textShown)
        {
            return super.getText();
        }
        else
        {
            return "";
        }
    }

    @Override
    public String getUIClassID()
    { 
        return uiClassId;
    }

    @Override
    public void updateUI()
    {
        setUI(ShapeFactory.createUI(this));
        setBackground(NokiaLookAndFeel.getWhite());
    }
    
    /**
     * Moves the animation label.
     * 
     * @param x the new x location
     * @param y the new y location
     */
    protected void setAnimationLocation(int x, int y)
    {
        animationLabel.setLocation(x, y);
    }
    
    /**
     * Configures the button to its default layout that a push button should have.
     */
    protected void configureButton()
    {
        setOpaque(false);
        setRolloverEnabled(true);
        setVerticalTextPosition(JButton.BOTTOM);
        setHorizontalTextPosition(JButton.CENTER);
        setFocusable(false);
        setBackground(NokiaLookAndFeel.getWhite());
        setBorderPainted(false);
    }
    
    /**
     * DelegatingAction calls the actionPerformed method of the Action passed
     * into AnimatedButton.
     */
    class DelegatingAction extends AbstractAction 
    {
        private Action delegate;
        private static final String[] strings = { decode(""), decode("") };

        /**
         * Constructor for the DelegatingAction object.
         * 
         * @param actionToDelegate The {@link Action} for this button.
         */
        DelegatingAction(Action actionToDelegate) 
        {
            super();
            this.delegate = actionToDelegate;
            
            putValue(strings[1], getText());
            putValue(strings[0], getIcon());
        }

        /**
         * Reverses the XOR scrambling of an embedded string.
         */
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Calls actionPerformed method of the delegate Action.
         * 
         * @param actionEvent The action event we're performing.
         */
        @Override
        public void actionPerformed(ActionEvent actionEvent) 
        {   
            delegate.actionPerformed(actionEvent);
        }
    }
}
