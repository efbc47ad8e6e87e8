/*
 * Caches icons, colors, fonts and texture paints loaded from the base I18n resource bundle, keyed
 * by resource key, so each one is built once. Every getter looks the key up in its own map, loads
 * and stores the resource on a miss, and returns the cached object on later calls. The maps are
 * static, so all callers share them through the single instance.
 */
package com.nokia.em.elm.gui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * This class it used to cache the GUI resources like icons, texture paints,
 * colors and fonts, so the resource will not be created every time we
 * request it.
 *
 */
public class GUIResourceCache {

    
    private static final GUIResourceCache THE_INSTANCE = new GUIResourceCache();

    /**
     * Nothing is ever removed from these maps, so a loaded resource stays cached for as long as
     * the class is loaded.
     */
    private static final Map<String, ImageIcon> ICON_CACHE;
    private static final Map<String, Color> COLOR_CACHE;
    private static final Map<String, TexturePaint> TEXTURE_CACHE;
    private static final Map<String, Font> FONT_CACHE;
    
    static{
        ICON_CACHE = new HashMap<String, ImageIcon>();
        COLOR_CACHE = new HashMap<String, Color>();
        TEXTURE_CACHE = new HashMap<String, TexturePaint>();
        FONT_CACHE = new HashMap<String, Font>();
    }
    
    private GUIResourceCache() {
    }
    
    
    public static GUIResourceCache getInstance() {
        return THE_INSTANCE;
    }
    
    public ImageIcon getImageIcon(String key){
        
        ImageIcon image = ICON_CACHE.get(key);
        if (image == null) {
            image = I18n.getI18n().getBaseBundle().getImageIcon(key);
            ICON_CACHE.put(key, image);
        }
        return image;
    }
    
    public Color getColor(String key){
        
        Color color = COLOR_CACHE.get(key);
        if (color == null) {
            color = I18n.getI18n().getBaseBundle().getColor(key);
            COLOR_CACHE.put(key, color);
        }
        return color;
    }

    /**
     * The observer only matters when the texture for this key is first built; later calls return
     * the cached paint whatever observer they pass.
     */
    public TexturePaint getTexture(String key, ImageObserver observer) {
        TexturePaint texturePaint = TEXTURE_CACHE.get(key);
        if (texturePaint == null){
            Image image = I18n.getI18n().getBaseBundle().getImageIcon(key).getImage();
            int maxX = image.getWidth(observer);
            int maxY = image.getHeight(observer);
            // The icon's image is drawn into an ARGB buffer of the same size; the anchor rectangle
            // at 0,0 with that size makes the paint repeat the image once per tile, e.g. every 16
            // by 16 pixels for a 16 by 16 icon.
            BufferedImage bImage = new BufferedImage(maxX, maxY, BufferedImage.TYPE_INT_ARGB);
            Graphics g = bImage.getGraphics();
            g.drawImage(image, 0, 0, observer);

            Rectangle area = new Rectangle(0, 0, maxX, maxY);
            texturePaint = new TexturePaint(bImage, area);
            TEXTURE_CACHE.put(key, texturePaint);
        }
        return texturePaint;
    }

    public Font getFont(String key) {
        
        Font font = FONT_CACHE.get(key);
        if (font == null) {
            font = I18n.getI18n().getBaseBundle().getFont(key);
            FONT_CACHE.put(key, font);
        }
        return font;
    }

}
