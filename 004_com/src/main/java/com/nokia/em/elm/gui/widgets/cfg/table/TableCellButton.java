package com.nokia.em.elm.gui.widgets.cfg.table;

import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils;

import java.awt.Graphics;

import javax.swing.JButton;

/**
 * Transparent, borderless button that paints its own rollover effect in table cells.
 */
public class TableCellButton extends JButton {
    
    public TableCellButton() {
        init();
    }

    public TableCellButton(String text) {
        super(text);
        init();
    }
    
    private void init() {
        setOpaque(false);
        setBorderPainted(false);

    }
    
    @Override
    protected void paintComponent(Graphics g) {
        
        boolean roll_over = getModel().isRollover();

        // Paint our own rollover effect.
        // When roll_over is true, paint the component with rollover,
        // otherwise disable the default painting (so that JButton
        // will not paint rollover).
        if (roll_over && isEnabled()) 
        {
            GradientUtils.drawDoubleGradient(this, g,"Button.nsnRolloverGradient",0,0,this.getWidth(),this.getHeight() );
        }
         
        // Let NetButtonUI know we have drawn the rollover
        this.putClientProperty("OrangeTouch.RolloverFrameDrawn", roll_over && this.isEnabled());

        // Rollover is cleared while the superclass paints so the default rollover is not drawn,
        // then restored.
        getModel().setRollover(false);

        super.paintComponent(g);
        
        getModel().setRollover(roll_over);

        // Draw the rollover marks if conditions are met

        if (roll_over && isEnabled()) 
        {
            NetUtils.drawThinRollover(g, 0, 0, this.getWidth(), this.getHeight());
        }
    }
}
