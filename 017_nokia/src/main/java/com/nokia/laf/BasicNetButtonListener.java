package com.nokia.laf;

import com.nokia.laf.util.ButtonUtils;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Handle property changes specific for buttons.
 */
class BasicNetButtonListener extends BasicButtonListener {

    /**
     * Key prefix of the owning UI delegate, such as "Button." or "ComboBox.Button.", put in front
     * of every UIManager key this listener looks up.
     */
    private String myPropertyPrefix;

    /**
     * Creates a new instance of BasicNetButtonListener
     * 
     * @param btn
     *            The associated button
     * @param propertyPrefix
     *            The button property prefix.
     */
    public BasicNetButtonListener(AbstractButton btn, String propertyPrefix) {
        super(btn);
        myPropertyPrefix = propertyPrefix;
    }

    
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The superclass runs first so the standard Swing handling of the change is done before
        // the border, colors or margin are installed again here.
        super.propertyChange(event);
        JComponent source = (JComponent) event.getSource();
        String propertyName = event.getPropertyName();
        if ("toolButton".equals(propertyName)) {
            // A null or non-Boolean value counts as false, so removing the property brings back
            // the normal border, colors and focusability.
            boolean toolButton = Boolean.TRUE.equals(event.getNewValue());

            // install the appropriate border and focusable properties
            source.setFocusable(!toolButton);
            String borderName;
            String background;
            if (toolButton) {
                borderName = "toolBorder";
                background = "ToolBar.background";
            } else {
                borderName = "border";
                // A normal button takes its background from its own prefix, while a tool button
                // shares the toolbar background and so blends into the bar.
                background = myPropertyPrefix + "background";
            }
            LookAndFeel.installBorder(source, myPropertyPrefix + borderName);

            // install the appropriate background color
            LookAndFeel.installColors(source, background, myPropertyPrefix
                    + "foreground");
        } else if (("icon".equals(propertyName)
                || "text".equalsIgnoreCase(propertyName) || "JComponent.sizeVariant"
                .equals(propertyName))
                && source instanceof AbstractButton) {
        	// re-install margin and font if text, icon or size variant props change
            ButtonUtils.setMarginAndFont((AbstractButton) source,  
                    myPropertyPrefix);
        }
        // This runs for every property change, not only the ones handled above, so any change
        // brings a new layout pass and repaint.
        source.revalidate();
        source.repaint();
    }
}
