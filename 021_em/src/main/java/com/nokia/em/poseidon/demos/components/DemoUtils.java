/*
 * Wraps a demo component in a titled holder. A bold 16-point label sits on top, and below it the
 * component follows a 50-pixel left indent in a left-aligned flow with 20-pixel vertical gaps, all
 * inside the theme's blue border.
 */
package com.nokia.em.poseidon.demos.components;

import com.jalsalor.laf.NetTheme;
import com.nokia.laf.NetBorderFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DemoUtils {

    public static JPanel createDemoPanel(String title, JComponent panel) {

        JPanel holder = new JPanel(new BorderLayout());
        holder.setBorder(NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5));

        JLabel label = new JLabel(title);
        label.setFont(new Font("Dialog", Font.BOLD, 16));
        label.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

        // FlowLayout keeps the component at its preferred size instead of stretching it to the
        // holder's width.
        JPanel centerHolder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 20));
        centerHolder.add(Box.createHorizontalStrut(50));
        centerHolder.add(panel);

        holder.add(label, BorderLayout.NORTH);
        holder.add(centerHolder, BorderLayout.CENTER);
        return holder;
    }
}
