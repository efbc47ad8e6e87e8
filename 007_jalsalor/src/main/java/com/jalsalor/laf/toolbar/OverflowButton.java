/*
 * Toggle button for a JToolBar that moves the toolbar components which do not fit its width into a
 * popup window, and offers a button in that popup to switch the toolbar to a wrapping layout and
 * back. Pressing it runs ShowOverflowPopupAction: calculateOverflowIndex first puts back any popup
 * components, then the trailing components past the width are moved into myPopupPanel, and a new
 * window is built, packed, positioned and shown. Hiding that window calls componentHidden, which
 * deselects the button and moves the components back to the toolbar. A component is thus held
 * either by the toolbar or by myPopupPanel, since Swing removes it from its old parent on add.
 */
package com.jalsalor.laf.toolbar;

import com.nokia.laf.toolbar.WrappingLayout;
import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.buttons.PToggleToolButton;
import com.jalsalor.widgets.util.PropertyUtil;
import com.nokia.widgets.util.SystemUtils;
import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

/**
 * Manages overflow popup of a toolbar.
 */
public class OverflowButton extends PToggleToolButton implements ComponentListener {
    // The branch flag of the toolbar's popup dismisser: zero takes its normal path.
    public static int flag;


    /**
     * Used when the toolbar is not wrapping: a one-pixel top line over the padding. Its top inset
     * is 4, against 3 for the wrapping border, which ChangeLayoutButtonUI checks.
     */
    private static final Border CHANGE_LAYOUT_BUTTON_BORDER = new CompoundBorder(new MatteBorder(1, 0, 0, 0, NetTheme.COLOR_BLUE_5),
            BorderFactory.createEmptyBorder(3, 6, 4, 6));
    private static final Border CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING = BorderFactory.createEmptyBorder(3, 6, 4, 6);

    private static final String ALLOW_SEVERAL_ROWS_ACTION_PROPERTY = "allowSeveralRows";
    private AbstractButton myChangeLayoutButton;
    // hides the popup window
    private WindowGrabber myGrabber;

    private JPanel myPopupPanel = new JPanel();
    private Window myPopupWindow;
    private JToolBar myToolBar;
    private LayoutManager mySavedOriginalLayout;
    /**
     * Larger than any component index, meaning nothing overflows.
     */
    private static int NO_OVERFLOW = Integer.MAX_VALUE;

    public OverflowButton(JToolBar toolBar) {
        super();
        // Created before myToolBar is set; createChangeLayoutButton does not use the toolbar.
        myChangeLayoutButton = createChangeLayoutButton();
        myToolBar = toolBar;
        myPopupPanel.setOpaque(true);
        myPopupPanel.setBackground(Color.WHITE);
        myPopupPanel.setLayout(WrappingLayout.createComponentWrappingLayout());
        ShowOverflowPopupAction action = new ShowOverflowPopupAction();
        setAction(action);
    }

    /**
     * Adds the given component to the overflow popup. Returns the same component
     *
     * @param component
     * @return
     */

    public Component addToPopup(Component component) {
        return addToPopup(component, -1);
    }

    /**
     * Adds the given component to the overflow popup at the given index position. Returns the same component
     */
    public Component addToPopup(Component component, int index) {
        // An index of -1 appends, and adding removes the component from the toolbar if it is
        // there.
        myPopupPanel.add(component, index);
        // Tool buttons are flagged with toolButton, and updateUI is called after the property is
        // set so the UI delegate is reinstalled with it.
        if (component instanceof JButton || component instanceof JToggleButton) {
            ((JComponent)component).putClientProperty("toolButton", Boolean.TRUE); // NOI18N
            ((JComponent)component).updateUI();
        }
        return component;
    }


    /**
     * {@inheritDoc}
     */
    public void componentHidden(ComponentEvent arg0) {
        // Runs whenever the popup window is hidden: the button is deselected and every popup
        // component goes back to the end of the toolbar in popup order.
        getModel().setSelected(false);
        Component[] components = getOverflowComponents();
        for (int i=0;i<components.length;i++) {
            myToolBar.add(components[i]);
        }
        if (myPopupWindow!=null) {
            // The next show builds a fresh window and listens to that one instead.
            myPopupWindow.removeComponentListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void componentMoved(ComponentEvent e) {
        // keep empty
    }

    /**
     * {@inheritDoc}
     */
    public void componentResized(ComponentEvent e) {
        // keep empty
    }

    /**
     * {@inheritDoc}
     */
    public void componentShown(ComponentEvent e) {
        // keep empty
    }

    /**
     * Returns an array consisting of the overflow popup components.
     *
     * @return
     */
    public Component[] getOverflowComponents() {
        return myPopupPanel.getComponents();
    }

    /**
     * Hides the overflow popup.
     */
    public void hidePopup() {
        // Does nothing before the first show or once the window is hidden; myGrabber is set
        // whenever a window has been shown.
        if (myPopupWindow!=null && myPopupWindow.isVisible()) {
            myGrabber.hidePopupWindow();
        }
    }

    /**
     * Action to bring up/dismiss the overflow popup window. The overflow popup window
     * is constructed anew each time it is shown and <b>hidden when the
     * Overflow button is deselected</b>.
     *
     */
    private class ShowOverflowPopupAction extends AbstractAction {

        public ShowOverflowPopupAction() {
            super();
            putValue(AbstractAction.SMALL_ICON, WidgetResources.getImageIcon("Toolbar.Overflow.Icon")); // NOI18N
        }
        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent arg0) {
            boolean wrapping = (myToolBar.getLayout() instanceof WrappingLayout);
            // The top line is dropped when the toolbar already wraps and SystemUtils.isAfterJava14
            // holds.
            myChangeLayoutButton.setBorder(wrapping && SystemUtils.isAfterJava14() ? CHANGE_LAYOUT_BUTTON_BORDER_WRAPPING : CHANGE_LAYOUT_BUTTON_BORDER);
            addOverflowComponentsToPopup();
            // The toggle model is already updated when the action runs, so deselected here means
            // the press is closing the popup.
            if (!getModel().isSelected()&&myPopupWindow!=null) {
                myPopupWindow.setVisible(false);
            }
            else {
                if (myPopupWindow!=null) {
                    myPopupWindow.dispose();
                }
                 Insets ins = myPopupPanel.getInsets();
                 // The panel is given the change-layout button's width plus its insets under
                 // WrappingLayout.width.
                 int width = myChangeLayoutButton.getPreferredSize().width + ins.left + ins.right;
                 myPopupPanel.putClientProperty("WrappingLayout.width", new Integer(width));
                 Window w = SwingUtilities.getWindowAncestor(OverflowButton.this);
                myPopupWindow = createOverflowPopupWindow(w, myPopupPanel, myChangeLayoutButton);
                myPopupWindow.addComponentListener(OverflowButton.this);
                myPopupWindow.pack();
                setPopupWindowLocation();
                // A new WindowGrabber is made for each window and attached to the owner window
                // before the popup is shown.
                myGrabber = new WindowGrabber(myPopupWindow);
                myGrabber.grabWindow(w);
                myPopupWindow.setVisible(true);
            }
        }

        /**
         * Adds components beginning from overfow index
         */
        private void addOverflowComponentsToPopup() {
            Container container = myToolBar;
            int overflowIndex = calculateOverflowIndex(myToolBar);
            // end is the last loop counter: with 7 components and overflowIndex 4 it is 2, so
            // three moves. Each move takes index overflowIndex again because adding to the popup
            // removes the component and shifts the next one into that slot. With NO_OVERFLOW end
            // is negative and nothing moves.
            int end = container.getComponentCount() - overflowIndex - 1;
            for (int counter = 0; counter <= end; counter++) {
                Component component = container.getComponent(overflowIndex);
                addToPopup(component);
            }
        }

        /**
         * Sets the location of the popup window.
         */
        private void setPopupWindowLocation() {
            // Puts the popup's right edge two pixels right of the button's preferred right edge
            // and overlaps the button's bottom by one pixel; example: button at x 500, preferred
            // width 24, window width 200 gives x 326.
            int x = OverflowButton.this.getLocationOnScreen().x - myPopupWindow.getWidth() + OverflowButton.this.getPreferredSize().width + 2;
            int y = OverflowButton.this.getLocationOnScreen().y + OverflowButton.this.getSize().height - 1;

            // Translate the window into view if needed
            GraphicsConfiguration gc = OverflowButton.this.getGraphicsConfiguration();
            Rectangle ss = gc.getBounds();
            int popupWidth = myPopupPanel.getPreferredSize().width;
            // Pushed left or up so the panel's preferred size fits inside the screen holding the
            // button.
            if (x+popupWidth>ss.x + ss.width) {
                x = ss.x + ss.width - popupWidth;
            }
            int popupHeight = myPopupPanel.getPreferredSize().height;
                if (y+popupHeight>ss.y + ss.height) {
                y = ss.y + ss.height -popupHeight;
            }
            myPopupWindow.setLocation(x, y);
        }
    }

    /**
     * Constructs popup window for the overflow components
     *
     * @param owner
     * @param panel
     * @param button
     * @return
     */
    protected Window createOverflowPopupWindow(Window owner, JPanel panel, AbstractButton button) {
        JWindow window = new JWindow(owner);
        window.setFocusableWindowState(true);
        window.setFocusable(true);

        JPanel newPanel = new JPanel(new BorderLayout());
        newPanel.setBackground(Color.WHITE);
        newPanel.setBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));
        window.getContentPane().add(newPanel);
        newPanel.add(panel);
        // The change-layout button only appears when the toolbar's
        // OrangeTouch.toolbarWrappingEnabled property is true.
        if (PropertyUtil.booleanValue(myToolBar, "OrangeTouch.toolbarWrappingEnabled")) {
            newPanel.add(button, BorderLayout.SOUTH);
        }
        return window;
    }


    /*
     * Retrieves the overflow index. All components beginning from overflowIndex
     * will be added to the overflow popup window or to toolbar depending on flag
     */
    public int calculateOverflowIndex(Container container) {
        // Components in the popup are put back first so every width is measured in toolbar order.
        resetOverflow(container);
        // When allowSeveralRows is false nothing overflows, as in wrapping mode.
        if (!allowSeveralRows()) { return NO_OVERFLOW; }
        Insets ins = container.getInsets();
        int sumWidth = ins.left;
        for (int counter = 0; counter < container.getComponentCount(); counter++) {
            Component cp = container.getComponent(counter);
            sumWidth += cp.getPreferredSize().width;
            // Example: insets 2 and 2, width 100, preferred widths 40, 40, 30: sums 42, 82, 112,
            // and 112 exceeds 98, so index 2 is returned.
            if (sumWidth > container.getWidth()-ins.right) {
                // overflow is here
                return counter;
            }
        }
        return NO_OVERFLOW;
    }

    public void resetOverflow(Container container) {
        Component[] overflowComponents = getOverflowComponents();
        for (int counter = 0; counter < overflowComponents.length; counter++) {
            container.add(overflowComponents[counter]);
        }
        hidePopup();
    }

    /**
     * Puts the overflowed components back into the container before it is laid out at a new width.
     */
    public void prepareLayout(Container container) {
        resetOverflow(container);
    }

    /**
     * Puts the overflowed components back into the toolbar, as after one of its items was removed.
     */
    public void reset() {
        resetOverflow(myToolBar);
    }

    private boolean allowSeveralRows() {
        // The flag lives on the change-layout button's action; it starts TRUE from
        // createChangeLayoutButton, and a button whose action lacks it reads as false.
        return Boolean.TRUE.equals(myChangeLayoutButton.getAction().getValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY));
    }

    private class ChangeLayoutAction extends AbstractAction {
        public ChangeLayoutAction() {
            super();
            putValue(AbstractAction.NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));

        }

        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e) {
            // The popup is hidden first, so componentHidden returns its components to the toolbar
            // before the layout changes.
            myGrabber.hidePopupWindow();
            boolean result = allowSeveralRows();
            myChangeLayoutButton.getAction().putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, !result);
            // TRUE before the click means the toolbar was in overflow mode: the current layout is
            // saved and replaced by the wrapping layout, and the flag becomes false so
            // calculateOverflowIndex stops moving components.
            if (result) {
                mySavedOriginalLayout = myToolBar.getLayout();
                myToolBar.setLayout(WrappingLayout.createSeparatorWrappingLayout());
                putValue(AbstractAction.NAME, WidgetResources.getString("ToolBar.AllowSingleRow"));
                // Any components still in the panel are put back in the toolbar.
                Component[] allComponents = getOverflowComponents();
                for (int counter = 0; counter < allComponents.length; counter++) {
                    myToolBar.add(allComponents[counter]);
                }
            }
            else {
                myToolBar.setLayout(mySavedOriginalLayout);
                putValue(AbstractAction.NAME, WidgetResources.getString("ToolBar.AllowSeveralRows"));
            }
            myToolBar.revalidate();
            myToolBar.repaint();
        }
    }

    protected AbstractButton createChangeLayoutButton() {
        ChangeLayoutAction action = new ChangeLayoutAction();
        action.putValue(ALLOW_SEVERAL_ROWS_ACTION_PROPERTY, Boolean.TRUE);
        AbstractButton button = new JButton(action);
        // A ChangeLayoutButtonUI instance is set directly instead of the look and feel's default
        // delegate.
        button.setUI((ButtonUI)ChangeLayoutButtonUI.createUI(button));
        button.setBackground(Color.WHITE);
        button.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        button.setBorder(CHANGE_LAYOUT_BUTTON_BORDER);
        button.setFocusable(false);
        return button;
    }
    
    private static class ChangeLayoutButtonUI extends NetButtonUI {
        /**
         * One shared instance serves every button, so it keeps no per-button state.
         */
        private static ChangeLayoutButtonUI theButtonUI = new ChangeLayoutButtonUI();
        public static ComponentUI createUI(JComponent c) {
            return theButtonUI;
        }

        public void paint(Graphics g, JComponent c) {
            AbstractButton button = (AbstractButton)c;
            // The highlight is painted only while the mouse is over the button.
            boolean paintBorder = button.getModel().isRollover();
            if (paintBorder) {
                g.setColor(UIManager.getColor("MenuItem.selectionBackground"));
                g.fillRect(1,2,button.getWidth()-3,button.getHeight()-3);
            }
            super.paint(g, c);
            g.setColor(NetTheme.COLOR_BLUE_5);
            if (paintBorder) {
                int border = 0;
                // A top inset of 3 means the wrapping border without the top line; the outline
                // then starts at y 1 and is one pixel taller to cover that row.
                if (button.getInsets().top==3) {
                    border = 1;
                }
                g.drawRect(1,2-border, c.getWidth() - 3, c.getHeight() - 4 + border);
            }
        }
        
        // keep empty
        protected void paintButtonPressed(Graphics g, AbstractButton button) {
        }
    }
}
