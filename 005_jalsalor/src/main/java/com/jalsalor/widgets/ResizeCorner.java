package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The grip in the lower right corner of a window: dragging it resizes the window.
 */
public class ResizeCorner extends JComponent {
    /**
     * Width and height of the grip; the dot pattern in paintComponent is laid out for 12.
     */
    private static final int SIZE = 12;

    private Window window;
    private Point dragStart;
    private Dimension startSize;

    public ResizeCorner(Window window) {
        this.window = window;
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
        MouseAdapter handler = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A corner with no window ignores the press, so no drag starts.
                if (ResizeCorner.this.window != null) {
                    dragStart = e.getLocationOnScreen();
                    startSize = ResizeCorner.this.window.getSize();
                }
            }

            public void mouseDragged(MouseEvent e) {
                // dragStart is null before the first press and after a release; drags then do
                // nothing.
                if (ResizeCorner.this.window != null && dragStart != null) {
                    Point p = e.getLocationOnScreen();
                    Dimension min = ResizeCorner.this.window.getMinimumSize();
                    // Grows by the pointer's travel on screen since the press, never below the
                    // window's minimum size. Screen coordinates keep the distance right while the
                    // corner itself moves with the growing window.
                    ResizeCorner.this.window.setSize(
                            Math.max(min.width, startSize.width + p.x - dragStart.x),
                            Math.max(min.height, startSize.height + p.y - dragStart.y));
                    // Lays the content out for the new size during the drag, not only after it.
                    ResizeCorner.this.window.validate();
                }
            }

            public void mouseReleased(MouseEvent e) {
                dragStart = null;
            }
        };
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    /** Sets the window the corner resizes; null detaches it. */
    public void setParent(Window window) {
        this.window = window;
    }

    public Dimension getPreferredSize() {
        return new Dimension(SIZE, SIZE);
    }

    protected void paintComponent(Graphics g) {
        Color c = UIManager.getColor("controlShadow");
        g.setColor(c != null ? c : Color.GRAY);
        // three diagonal rows of dots
        for (int row = 0; row < 3; row++) {
            for (int i = 0; i <= row; i++) {
                // Row r holds r+1 dots on a diagonal, 4 pixels apart, with the corner dot at
                // (9,9); e.g. row 1 gives (5,9) and (9,5).
                int x = SIZE - 3 - (row - i) * 4;
                int y = SIZE - 3 - i * 4;
                g.fillRect(x, y, 2, 2);
            }
        }
    }
}
