/*
 * Adds a language info button to a text field and pins it to the field's right edge. installUI
 * marks the component with a "Multi-language" client property, adds the button, installs a layout
 * that places only that button, and sets a focus policy. getVisibleEditorRect narrows the text
 * area so text does not run under the button. The button field is shared by installLanguageButton,
 * the layout and getLanguageButton, so the layout depends on installUI having run first.
 */
package com.nokia.laf;

import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.infotip.InfoButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.plaf.ComponentUI;

public class NetMultiLanguageTextFieldUI extends NetTextFieldUI
{
    private static final ImageIcon    lANGUAGE_ICON                       = CommonIcons
                                                                              .getMultiLanguageIcon();

    public static final int           LANGUAGE_ICON_WIDTH                 = 22;

    public static final int           LANGUAGE_ICON_HEIGHT                = 22;


    public static final int           LANGUAGE_ICON_WIDTH_SPACE           = 12;

    /**
     * Evaluates to -(22 + 12) = -34: the button width plus a 12 pixel gap, added to the editor
     * width.
     */
    public static final int           LANGUAGE_ICON_WIDTH_OFFSET          = -(LANGUAGE_ICON_WIDTH + LANGUAGE_ICON_WIDTH_SPACE);

    private MultiLanguageLayoutManager myMultiLanguageLayoutManager       = new MultiLanguageLayoutManager();

    private InfoButton                myLanguageInfoButton                = null;

    /**
     * Never accepts the component that currently owns focus, so traversal moves on to some other
     * component.
     */
    private final LayoutFocusTraversalPolicy myFocusPolicy                = new LayoutFocusTraversalPolicy()
                                                                          {
                                                                              protected boolean accept(Component aComponent)
                                                                              {
                                                                                  if (aComponent.isFocusOwner())
                                                                                  {
                                                                                      return false;
                                                                                  }
                                                                                  return super.accept(aComponent);
                                                                              }
                                                                          };

    public static ComponentUI createUI(JComponent b)
    {
        return new NetMultiLanguageTextFieldUI();
    }

    public void installUI(JComponent c)
    {
        super.installUI(c);
        c.putClientProperty("Multi-language", true);
        // The button has to exist before the layout is set, because layoutContainer reads it
        // without a null check.
        installLanguageButton();

        ((Container) super.getComponent()).setLayout(myMultiLanguageLayoutManager);

        addFocusTraversalPolicy();
    }

    private void installLanguageButton()
    {

        myLanguageInfoButton = new InfoButton();
        myLanguageInfoButton.setIcon(lANGUAGE_ICON);
        // This preferred size is what layoutContainer reads to size and place the button.
        myLanguageInfoButton.setPreferredSize(new Dimension(LANGUAGE_ICON_WIDTH,
                                              LANGUAGE_ICON_HEIGHT));
        myLanguageInfoButton.setFocusable(true);
        myLanguageInfoButton.setName("LanguageIcon");
        myLanguageInfoButton.getInfoTip().setTipContent("Local language supported");

        ((Container) super.getComponent()).add(myLanguageInfoButton);
    }

    public InfoButton getLanguageButton()
    {
        return myLanguageInfoButton;
    }

    /**
     * Calculates the bounding rectangle to use as the visual bounds of the editor.
     * Using the Language information visual bounds of the editor
     * overridden from super class
     */
    protected Rectangle getVisibleEditorRect()
    {
        Rectangle alloc = super.getVisibleEditorRect();

        // A null rectangle from the superclass is passed through unchanged.
        if (alloc != null)
        {
            // For example, a 200 pixel wide editor area becomes 166 wide.
            alloc.width +=  LANGUAGE_ICON_WIDTH_OFFSET;
            return alloc;
        }

        return null;
    }

    private void addFocusTraversalPolicy()
    {
        ((Container) super.getComponent()).setFocusTraversalPolicy(myFocusPolicy);
    }

    public FocusTraversalPolicy getFocusTraversalPolicy()
    {
        return myFocusPolicy;
    }

    /**
     * Places only the language button; add and remove do nothing because the button is reached
     * through the field, not tracked here.
     */
    class MultiLanguageLayoutManager implements LayoutManager
    {

        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        public Dimension preferredLayoutSize(Container parent)
        {
            // Both sizes resolve to the field's own preferred size, so the button adds nothing to
            // them.
            return minimumLayoutSize(parent);
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            return parent.getPreferredSize();
        }

        public void layoutContainer(Container parent)
        {
            Dimension languageIconSize = myLanguageInfoButton.getPreferredSize();
            // The width comes from the text field's bounds; for a 200 pixel wide field and a 22 x
            // 22 button, the button lands at x = 178, y = 0.
            Rectangle rectangle = ((JComponent) NetMultiLanguageTextFieldUI.super.getComponent()).getBounds();

            // set button bounds
            myLanguageInfoButton.setBounds((int) (rectangle.getWidth() - languageIconSize.getWidth()), 0,
                                           (int) languageIconSize.getWidth(), (int) languageIconSize.getHeight());


        }

    }
}
