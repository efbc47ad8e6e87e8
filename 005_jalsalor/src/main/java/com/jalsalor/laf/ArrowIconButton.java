/*
 * Builds a small, fixed-size arrow button from two images that are loaded once and shared by every
 * instance. When the class loads, a static initializer loads both images and two string keys, with
 * each path and key passed through decode. Each constructor call passes the shared images and a
 * direction to ImageUtils.transform for the normal and disabled icons. The direction also picks
 * the margin and vertical alignment.
 */
package com.jalsalor.laf;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIManager;

import com.jalsalor.widgets.util.ImageUtils;

class ArrowIconButton extends JButton implements javax.swing.plaf.UIResource {    
    public static final BufferedImage iconImage;
    public static final BufferedImage disabledIconImage;
    private final static String[] encryptedStrings;
    
    static {
        // The fields are static and final, so they are set once when the class loads.
        // encryptedStrings[0] is later used as a UIManager border key and encryptedStrings[1] as a
        // client property key.
        encryptedStrings = new String[] { decode(""), decode("") };
        iconImage = ImageUtils.loadImage(decode(""));
        disabledIconImage = ImageUtils.loadImage(decode(""));
    }

    // Reverses the XOR obfuscation of the string literals
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, picked by its index mod 5. For example,
        // index 7 gives 7 % 5 = 2, so key 80. XOR undoes itself, so the same key cycle maps a
        // result back to its input, and intern lets equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 119;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 80;
                break;
            case 3:
                key = 68;
                break;
            default:
                key = 91;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ArrowIconButton(int deflt) {    
        BufferedImage trImage = ImageUtils.transform(iconImage, deflt);
        BufferedImage disImage = ImageUtils.transform(disabledIconImage, deflt);
        setIcon(new ImageIcon(trImage));
        setDisabledIcon(new ImageIcon(disImage));
        putClientProperty(encryptedStrings[1], Boolean.TRUE);
        setRequestFocusEnabled(false);       
        setBorder(UIManager.getBorder(encryptedStrings[0]));
        // The minimum size is pinned to the same 15x14, so layouts cannot shrink the button below
        // its preferred size.
        setPreferredSize(new Dimension(15, 14));
        setMinimumSize(this.getPreferredSize());
        // EAST gets a 2-pixel left margin and WEST none, and both align to the top. Every other
        // value, such as NORTH or SOUTH, gets a 1-pixel top margin and is centered.
        if(deflt == EAST || deflt == WEST) {
            setMargin(new Insets(0, deflt==EAST ? 2 : 0, 0, 0));
            setVerticalAlignment(TOP);
        
        } else {
           setMargin(new Insets(1, 0, 0, 0));
           setVerticalAlignment(CENTER);
        } 
    } 
}
