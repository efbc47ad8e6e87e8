/*
 * Holds one chart value with a name, fill and border colours, and the polygon it was drawn as, for
 * hit-testing and highlighting. The constructor saves the starting colours so that activate can
 * brighten the current ones and deactivate can restore them. setShape must be called before
 * containsPoint. A separate amount, set only through setAmount, is formatted with the class
 * pattern for display.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * A named chart value with its colours and on-screen shape.
 */
public class DataPoint
{
    
    private static final String PREFIX;
    private double value;
    private Color color;
    private Color borderColor;
    private Color originalColor;
    private Color originalBorderColor;
    private Color activeColor;
    private Polygon shape;
    private int pixelX;
    private int pixelY;
    private String name;
    private double amount;
    private static final String PATTERN;

    static
    {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for(int n=0; n<encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a mask that repeats every five characters
            do
            {
                int mask;
                switch(pos % 5)
                {
                    case 0: mask = 62; break;
                    case 1: mask = 94; break;
                    case 2: mask = 9; break;
                    case 3: mask = 102; break;
                    default: mask = 33; break;
                }
                chars[pos] ^= mask;
                pos++;
            }
            while(pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        PATTERN = decoded[0];
        PREFIX = decoded[1];
    }
    
    public DataPoint(double value, String name, Color color, Color borderColor)
    {
        this.value = value;
        this.name = name;
        // Pixel coordinates stay at -1 until setPixelX and setPixelY assign them.
        pixelY = -1;
        pixelX = -1;
        // Fully transparent while inactive; activate swaps in the look-and-feel highlight colour.
        activeColor = new Color(0, 0, 0, 0);
        // A null colour is replaced by a random one. createRandomColor reads name, so a null name
        // here throws NullPointerException.
        this.color = color == null ? createRandomColor() : color;
        originalColor = this.color;
        // Without a border colour, one is derived by darkening the color argument with factor
        // 0.85.
        this.borderColor = borderColor == null ? GraphicsUtil.darken(color, 0.85)
                : borderColor;
        originalBorderColor = this.borderColor;
    }
    
    public double getValue()
    {
        return value;
    }
    
    public Color getColor()
    {
        return color;
    }
    
    public Color getBorderColor()
    {
        return borderColor;
    }
    
    public Color getActiveColor()
    {
        return activeColor;
    }
    
    public Polygon getShape()
    {
        return shape;
    }
    
    public void setShape(Polygon shape)
    {
        this.shape = shape;
    }
    
    public boolean containsPoint(Point p)
    {
        // Throws NullPointerException if setShape has not been called yet.
        if (shape.contains(p))
        {
            return true;
        }
        return false;
    }
    
    public void activate()
    {
        // Brightens the current colours, not the saved originals, so a second activate brightens
        // again. deactivate returns to the saved values.
        color = GraphicsUtil.brighten(color, 0.85);
        borderColor = GraphicsUtil.brighten(borderColor, 0.85);
        activeColor = LafDefaults.getHighlightColor();
    }
    
    public void deactivate()
    {
        color = originalColor;
        borderColor = originalBorderColor;
        activeColor = new Color(0, 0, 0, 0);
    }
    
    public void setPixelX(int pixelX)
    {
        this.pixelX = pixelX;
    }

    public void setPixelY(int pixelY)
    {
        this.pixelY = pixelY;
    }

    public int getPixelX()
    {
        return pixelX;
    }

    public int getPixelY()
    {
        return pixelY;
    }
    
    public String getName()
    {
        return name;
    }

    public String getFormattedAmount()
    {
        // Formats amount, not value; amount stays 0.0 until setAmount is called.
        DecimalFormat df = new DecimalFormat(PATTERN);
        return df.format(amount);
    }
    
    public double getAmount()
    {
        return amount;
    }
    
    public Color createRandomColor()
    {
        // Seeded from the clock plus the name's hash, so equal names in the same millisecond get
        // the same colour. nextInt(255) yields channel values from 0 to 254.
        Random random = new Random(System.currentTimeMillis() + name.hashCode());
        return new Color(random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }
    
    public void setAmount(double amount)
    {
        this.amount = amount;
    }
}
