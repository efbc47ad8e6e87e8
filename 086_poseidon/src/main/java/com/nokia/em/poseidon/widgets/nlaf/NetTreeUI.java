/*
 * Metal tree delegate that adds rollover tracking and a custom cell renderer. Each tree gets its
 * own delegate and its own RolloverHandler. installDefaults installs a border and stores a
 * Point(-1, -1) client property, which the handler later moves to record the row under the mouse.
 * installListeners adds the handler as both a mouse and a mouse-motion listener, and
 * uninstallListeners removes it. The package-level static accessors pass the protected tree field
 * to the handler, which is a separate class.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.em.poseidon.widgets.uicl.tree.PDefaultTreeCellRenderer;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;

// CSOFF:

/**
 * Tree UI delegate that tracks the row under the mouse for rollover painting.
 */
public class NetTreeUI extends MetalTreeUI //NOPMD
{

    /**
     * Created with the delegate, but the tree field is set only when the UI is installed, so the
     * handler works only after installListeners has registered it.
     */
    protected MouseInputAdapter myRolloverHandler = new NetTreeUI$RolloverHandler(this, null);
    /**
     * Index 0 is the border key passed to LookAndFeel.installBorder; index 1 is the client
     * property that holds the rollover Point.
     */
    private static final String[] PROPERTY_KEYS;

    static
    {
        String[] keys = new String[2];
        keys[0] = decode("");
        keys[1] = decode("");
        PROPERTY_KEYS = keys;
    }

    /** Decodes an obfuscated string constant. */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public NetTreeUI() 
    {
        super();
    }

    public static ComponentUI createUI(JComponent c) 
    {
        // Unlike the tooltip delegate, each tree gets a new instance, because the handler and the
        // tree field belong to a single tree.
        return new NetTreeUI();
    }

    /**
     * Returns a new instance of <code>PDefaultTreeCellRenderer</code>.
     * @return the new instance
     */
    protected TreeCellRenderer createDefaultCellRenderer() 
    {
        return new PDefaultTreeCellRenderer();
    }

    protected void installDefaults() 
    {
        super.installDefaults();
        LookAndFeel.installBorder(tree, PROPERTY_KEYS[0]);
        // x = -1 means no row is under the mouse; the handler reuses this same Point object rather
        // than storing a new one.
        tree.putClientProperty(PROPERTY_KEYS[1], new Point(-1, -1));
        // Root handles are forced on regardless of any default.
        tree.setShowsRootHandles(true);
    }

    protected void installListeners() 
    {
        super.installListeners();
        // Both registrations are needed: the mouse listener delivers enter and exit, and the
        // motion listener delivers moves.
        tree.addMouseListener(myRolloverHandler);
        tree.addMouseMotionListener(myRolloverHandler);            
    }    

    protected void uninstallListeners() 
    {
        super.uninstallListeners();
        tree.removeMouseListener(myRolloverHandler);
        tree.removeMouseMotionListener(myRolloverHandler);
    }    

    // accessors that give the rollover handler the protected tree field

    static JTree getPropertyTree(NetTreeUI ui)
    {
        // Every accessor here returns the same tree field; the handler uses a different one at
        // each call site.
        return ui.tree;
    }

    static JTree getExitRowTree(NetTreeUI ui)
    {
        return ui.tree;
    }

    static JTree getExitRepaintTree(NetTreeUI ui)
    {
        return ui.tree;
    }

    static JTree getMovePropertyTree(NetTreeUI ui)
    {
        return ui.tree;
    }

    static JTree getMoveRowTree(NetTreeUI ui)
    {
        return ui.tree;
    }

    static JTree getMoveBoundsTree(NetTreeUI ui)
    {
        return ui.tree;
    }

    static JTree getMoveRepaintTree(NetTreeUI ui)
    {
        return ui.tree;
    }

    static JTree getNewBoundsTree(NetTreeUI ui)
    {
        return ui.tree;
    }

    static JTree getNewRepaintTree(NetTreeUI ui)
    {
        return ui.tree;
    }
}
