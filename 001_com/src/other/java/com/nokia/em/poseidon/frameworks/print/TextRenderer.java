/*
 * Lays out and draws cell text for printed tables. measure sizes content, wrapping it over the
 * cell's available width or measuring it as one glyph run, and paint lays the text out again at
 * the clip width before drawing each line at its offset. Both paths go through layoutText, which
 * fills three parallel caches (layouts, offsets, line texts) that clearLayouts empties first.
 * Non-string content is turned into text with toString, with a fallback entry from the string
 * table if that throws.
 */
package com.nokia.em.poseidon.frameworks.print;

import com.nokia.laf.W;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TextRenderer
implements CellRenderer
{

	static final String defaultFontName;
	static final int DEFAULT_FONT_SIZE = 10;
	static final Font DEFAULT_FONT;
	/**
	 * Line layouts in top-to-bottom order; each one is the key for its pen position in
	 * layoutOffsets.
	 */
	private List<TextLayout> layouts;
	private Map<TextLayout,Point2D.Double> layoutOffsets;
	private Font font;
	/**
	 * Trimmed source text of each laid-out line, filled alongside layouts.
	 */
	private List<String> lineTexts;
	private static final String strings[];
	
	public TextRenderer()
	{

		layouts = new ArrayList<TextLayout>();
		layoutOffsets = new HashMap<TextLayout,Point2D.Double>();
		lineTexts = new ArrayList<String>();
	}

	// Main rendering method for the text. Supports multi-line text and alignment
	@Override
	public void paint(Graphics g, Object content)
	{
		// When this shared flag is set, only the first line layout is drawn.
		final boolean loopNested = PrintElement.singleChild;
		clearLayouts();
		// Layouts are rebuilt on every paint because measure may have left layouts for a different
		// width.
		layoutText(content, (int)g.getClipBounds().getWidth());
		Graphics2D g2d = (Graphics2D)g; 
		Point2D.Double offset = null;
		Iterator iter = layouts.iterator();
		do
		{
			if(!iter.hasNext())
				break;
			TextLayout layout = (TextLayout)iter.next();
			offset = (Point2D.Double)layoutOffsets.get(layout);
			// The y offset is the line's top, so the font size is added to move down to roughly
			// the baseline.
			layout.draw(g2d, (float)offset.x, (float)offset.y + getFont().getSize());
			if(loopNested)
				break;
		}while(true);
	}

	@Override
	public Dimension measure(Object content, TableElement cell, boolean wrap)
	{
		double size;
		// If wrapping, lay the content out across the available width
		if(wrap)
		{
			clearLayouts();
			int availableWidth = cell.getAvailableWidth();
			// A margin of a twentieth of the width plus one is kept back, e.g. 200 available gives
			// 200 - (10 + 1) = 189.
			int w = availableWidth - (availableWidth / 20 + 1);
			// Can return null if no line was laid out.
			return layoutText(content, w);
		} else
		{
			if(content instanceof String)
				size = cell.getFont().createGlyphVector(new FontRenderContext(getFont().getTransform(), true, true), (String)content).getLogicalBounds().getWidth() + (double)cell.getFont().getSize();
				else
				{
					String tempcontent;
					try
					{
					    tempcontent = content.toString();
					}
					catch(Exception e)
                    {
                        tempcontent = strings[3];
                    }
					size = cell.getFont().createGlyphVector(new FontRenderContext(getFont().getTransform(), true, true), tempcontent).getLogicalBounds().getWidth() + (double)cell.getFont().getSize();				
				}
		}
		// Height is the cell font size plus 2, e.g. 12 for a 10-point font; the width already
		// includes one font size of padding.
		return new Dimension((int)size, cell.getFont().getSize()+2);
	}

	@Override
	public void setFont(Font font)
	{
		this.font = font;
	}

	@Override
	public Font getFont()
	{
		if(font == null)
			return DEFAULT_FONT;
		else
			return font;
	}

	/*
	* Creates TextLayout instances and associates each instance with a
	* drawing location.
	*/
	private Dimension layoutText(Object text, int wrappingWidth)
	{	
		final boolean loopNested = PrintElement.singleChild;
		Point2D.Double pen = new Point2D.Double(0, 0);
		TextLayout layout = null;
		int pos = 0;
		float wrappingWidthF = wrappingWidth;
		String tempText;

		// Create an attribute map for the text
		Map attrs = new HashMap(); 
		// Put the font in the attributes
		attrs.put(TextAttribute.FONT, getFont());
		try 
		{
			AttributedString attributedString = null;
			// If the text is a string
			if(text instanceof String)
			{
				tempText = (String)text;
				// An empty string is replaced by a space so the measurer yields at least one
				// layout and a nonzero height.
				if(tempText == null || tempText.length() == 0) 
					tempText = " ";		
			}

			else
			{
			    try
			    {
			        tempText = text.toString();
			    }
			    catch(Exception e)
			    {
			        tempText = strings[0];
			    }
			}
			if(tempText.length() == 0) 
				tempText = " ";

			attributedString = new AttributedString(tempText, attrs);
			LineBreakMeasurer measurer = new LineBreakMeasurer(attributedString.getIterator(), new FontRenderContext(getFont().getTransform(), true, true));
			// This loop handles line breaks in string
			while(measurer.getPosition() < tempText.length()) 
			{
				// Get the next TextLayout
				int lineBreakFound = tempText.substring(pos).indexOf(System.getProperty(strings[2]));
				if(lineBreakFound != -1)
				{
					// The limit ends this layout just after the separator found in the remaining
					// text, so each separator forces a line break even when the text would fit.
					layout = measurer.nextLayout(wrappingWidthF, pos + lineBreakFound + System.getProperty(strings[1]).length(), false);
					if(loopNested)
						layout = measurer.nextLayout(wrappingWidthF);
				} else
				{
					layout = measurer.nextLayout(wrappingWidthF);
				}
				int position = measurer.getPosition();
				// pos keeps the start of the next line, which the separator search above depends
				// on.
				lineTexts.add(tempText.substring(pos, position).trim());
				pos = position;
				layouts.add(layout);

				// Right-aligned content (alignment 4) is shifted to the right edge of the wrapping width
				Point2D.Double newPen = (Point2D.Double)pen.clone();
				try
				{
    				// Right-aligned content is shifted by the spare width, e.g. width 100 and
    				// visible advance 60 give x = 100 - 62 = 38.
    				if(text instanceof Alignable && ((Alignable)text).getHorizontalAlignment() == 4)
    					newPen.x += wrappingWidth - (layout.getVisibleAdvance() + 2.0F);
				}
				catch(Exception e)
				{
				    throw e;
				}
				layoutOffsets.put(layout, newPen);
				// Move pen down for the next TextLayout
				pen.y += layout.getDescent() + layout.getLeading() + layout.getAscent();
				if(loopNested)
					break;
			}
			try
			{
			    if(layout == null)
                    return null;
			}
			catch(Exception e)
			{
			    throw e;
			}
			// The width returned is always the requested wrapping width; the height is the sum of
			// the line heights.
			return new Dimension(wrappingWidth, (int)pen.y);
		}
		catch(Exception ex) 
		{
			throw ex;
		}
	}

	// Clears the cached layouts, offsets and line texts
	private void clearLayouts() 
	{
		// All three caches must be cleared together because layoutText only appends to them.
		layoutOffsets.clear();
		layouts.clear();
		lineTexts.clear();
	}

	// Reverses the XOR masking of the string table entries
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for(int index = 0; index < chars.length; index++)
		{
			int mask;
			// The mask cycles through five values by index, so each character is XORed with the
			// mask for its position modulo 5.
			switch(index % 5)
			{
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 54;
					break;
				default:
					mask = 107;
					break;
			}
			chars[index] = (char)(chars[index] ^ mask);
		}
		// Interning lets equal table entries share one instance.
		return new String(chars).intern();
	}
	
	static 
	{
		strings = (new String[] {
        decode("\701M\u2386p\u4D4C4B\u056A\001w\u4E72h\001hHI]\001qn\u4E58o\075\u2A13\\\040\u4B42<\u4546pP"),
        decode("\\\u2E5EHJXeun\u4564^\u4547\u284DK4[^Q_\001t"),
        decode("ji\0177s\001N$\001bm\u4D4AH9dD"),
        decode("\030\u5743\u194D\u3A6D\0236Z<\\n_\u5971Hj(I~C\f\0265\u56E4\001|gpu\\|\022,\037i\r]!")
        });
        defaultFontName = W.getUserTextFont().getName();
        // Style 0 is Font.PLAIN; the size matches DEFAULT_FONT_SIZE.
        DEFAULT_FONT = new Font(defaultFontName, 0, 10);
	}
}
