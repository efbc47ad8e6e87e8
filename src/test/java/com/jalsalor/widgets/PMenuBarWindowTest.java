package com.jalsalor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.buttons.PToolButton;

public class PMenuBarWindowTest {

    @Test
    public void windowShowsBannerMenusAndOverflowToolbar() throws Exception {
        // Showing a JFrame needs a display, so on a headless run the test is skipped rather than
        // failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Swing components are built, shown and checked on the event dispatch thread.
        // invokeAndWait passes a failed assertion back wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JToolBar toolBar = new JToolBar();
                toolBar.add(new PToolButton("Save"));
                PMenuBar bar = new PMenuBar(null, toolBar);
                bar.add(new JMenu("File"));
                bar.add(new JMenu("Edit"));
                bar.setApplicationName("Site Manager");
                JFrame frame = new JFrame("PMenuBar");
                frame.setJMenuBar(bar);
                frame.getContentPane().add(new PHelpButton());
                frame.setSize(800, 300);
                frame.setVisible(true);
                try {
                    // the logo label and the toolbar come first and are not menus
                    assertEquals(2, bar.getMenuCount());
                    assertEquals("Edit", bar.getMenu(1).getText());
                    // Switching overflow on and then off must put the toolbar back directly under
                    // the bar, and must leave the menu indexes unchanged both times.
                    bar.setToolBarOverflowEnabled(true);
                    assertTrue(toolBar.getParent() instanceof ToolBarContainer);
                    // the overflow wrapper takes the toolbar's place, so the menus keep their indexes
                    assertEquals("File", bar.getMenu(0).getText());
                    assertEquals("Edit", bar.getMenu(1).getText());
                    bar.setToolBarOverflowEnabled(false);
                    assertSame(bar, toolBar.getParent());
                    assertEquals("Edit", bar.getMenu(1).getText());
                } finally {
                    // Disposed even when an assertion fails, so no frame stays open for later
                    // tests.
                    frame.dispose();
                }
            }
        });
    }
}
