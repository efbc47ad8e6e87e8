package com.nokia.widgets.labels;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * In addition to the standard functionallity provided by a JLabel, this class
 * supports an offset text color, label types and highlighting of parts of
 * the text.
 */
public class PLabel extends JLabel
{

	private Color myHighlightColor;

	/**
	 * Creates a label of the tip text type
	 * 
	 * @param text
	 *            The label text
	 * @return The created label
	 */
	public static PLabel createTipText(String text)
	{
		PLabel label = new PLabel(text);
		// The first five factories write the client property directly, while the later ones go
		// through setLabelType; keep both paths in step if the key changes.
		label.putClientProperty("labelType", ClientProperties.LABEL_TIP_TEXT);
		return label;
	}

	/**
	 * Creates a label of the tip label type
	 * 
	 * @param text
	 *            The label text
	 * @return The created label
	 */
	public static PLabel createTipLabel(String text)
	{
		PLabel label = new PLabel(text);
		label.putClientProperty("labelType", ClientProperties.LABEL_TIP_LABEL);
		return label;
	}

	/**
	 * Creates a label of the system text type
	 * 
	 * @param text
	 *            The label text
	 * @return The created label
	 */
	public static PLabel createSystemText(String text)
	{
		PLabel label = new PLabel(text);
		label.putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
		return label;
	}

	/**
	 * Creates a label of the title type
	 * 
	 * @param text
	 *            The label text
	 * @return The created label
	 */
	public static PLabel createTitle(String text)
	{
		PLabel label = new PLabel(text);
		label.putClientProperty("labelType", ClientProperties.LABEL_TITLE);
		return label;
	}

	/**
	 * Creates a label of the range type
	 * 
	 * @param text
	 *            The label text
	 * @return The created label
	 */
	public static PLabel createRangeLabel(String text)
	{
		PLabel label = new PLabel(text);
		label.putClientProperty("labelType", ClientProperties.LABEL_RANGE);
		return label;
	}

	/**
	 * Creates an empty label of the title type
	 * 
	 * @return The created label
	 */
	public static PLabel createTitle()
	{
		return createTitle("");
	}

	/**
	 * Creates an empty label of the system text type
	 * 
	 * @return The created label
	 */
	public static PLabel createSystemText()
	{
		return createSystemText("");
	}

	/**
	 * Creates an empty label of the range type
	 * 
	 * @return The created label
	 */
	public static PLabel createRangeLabel()
	{
		return createRangeLabel("");
	}

	/**
	 * Creates an empty label
	 * 
	 * @return The created label
	 */
	public static PLabel createLabel()
	{
		return createLabel("");
	}

	/**
	 * Creates a label with the given text
	 * 
	 * @param text
	 *            The label text
	 * @return The created label
	 */
	public static PLabel createLabel(String text)
	{
		return new PLabel(text);
	}

	/**
	 * Creates an empty label of the data value text type
	 * 
	 * @return The created label
	 */
	public static PLabel createValueText()
	{
		return createValueText("");
	}

	/**
	 * Creates a label of the data value text type
	 * 
	 * @param text
	 *            The label text
	 * @return The created label
	 */
	public static PLabel createValueText(String text)
	{
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		return label;
	}

	/**
	 * Creates an empty label of the visualization header type
	 * 
	 * @return the created label
	 */
	public static PLabel createVisualizationHeader()
	{
		return createVisualizationHeader("");
	}

	/**
	 * Creates a label of the visualization header type
	 * 
	 * @param text
	 *            The label text
	 * @return the created label
	 */
	public static PLabel createVisualizationHeader(String text)
	{
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_VISUALIZATION_HEADER);
		return label;
	}

	/**
	 * Creates an empty label of the product name type
	 * 
	 * @return the created label
	 */
	public static PLabel createProductName()
	{
		return createProductName("");
	}

	/**
	 * Creates a label of the product name type
	 * 
	 * @param text
	 *            The label text
	 * @return the created label
	 */
	public static PLabel createProductName(String text)
	{
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_PRODUCT_NAME);
		return label;
	}

	/**
	 * Creates an empty label of the header type
	 * 
	 * @return the created label
	 */
	public static PLabel createHeader()
	{
		return createHeader("");
	}

	/**
	 * Creates a label of the header type
	 * 
	 * @param text
	 *            The label text
	 * @return the created label
	 */
	public static PLabel createHeader(String text)
	{
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_HEADER);
		return label;
	}

	/**
	 * Creates an empty label of the sub header type
	 * 
	 * @return the created label
	 */
	public static PLabel createSubHeader()
	{
		return createSubHeader("");
	}

	/**
	 * Creates a label of the sub header type
	 * 
	 * @param text
	 *            The label text
	 * @return the created label
	 */
	public static PLabel createSubHeader(String text)
	{
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_SUB_HEADER);
		return label;
	}

	/**
	 * Creates an empty label of the text type
	 * 
	 * @return the created label
	 */
	public static PLabel createText()
	{
		return createText("");
	}

	/**
	 * Creates a label of the text type
	 * 
	 * @param text
	 *            The label text
	 * @return the created label
	 */
	public static PLabel createText(String text)
	{
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_TEXT);
		return label;
	}

	/**
	 * Creates an empty label of the calendar day type
	 * 
	 * @return the created label
	 */
	public static PLabel createCalendarDay()
	{
		return createCalendarDay("");
	}

	/**
	 * Creates a label of the calendar day type, showing the text in upper
	 * case
	 * 
	 * @param text
	 *            The label text
	 * @return the created label
	 */
	public static PLabel createCalendarDay(String text)
	{
		// Upper-casing happens once at creation, so text set later through setText keeps its case;
		// a null text throws here.
		PLabel label = new PLabel(text.toUpperCase());
		label.setLabelType(ClientProperties.LABEL_CALENDAR_DAYS);
		return label;
	}

	/**
	 * Initializes the label with the given image, text and horizontal
	 * alignment. Automatic tooltips are enabled.
	 * 
	 * @param text
	 *            The text to use for the label
	 * @param image
	 *            An image to use for the label, can be null
	 * @param horizontalAlignment
	 *            The horizontal alignment for the text and image
	 */
	public PLabel(String text, Icon image, int horizontalAlignment)
	{
		super(text, image, horizontalAlignment);
		// Every constructor routes here, so all labels start with automatic tooltips on until
		// setAutoTooltipEnabled(false) is called.
		putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
	}

	/**
	 * Creates the label with the given text and horizontal alignment
	 * 
	 * @param text
	 *            The text to use for the label
	 * @param horizontalAlignment
	 *            The horizontal alignment for the text
	 */
	public PLabel(String text, int horizontalAlignment)
	{
		this(text, null, horizontalAlignment);
	}

	/**
	 * Sets the color of the offset text behind the primary text
	 * 
	 * @param color
	 *            The color to use
	 */
	public void setOffsetForeground(Color color)
	{
		putClientProperty("OrangeTouch.labelOffsetColor", color);
	}

	/**
	 * Returns the color of the offset text behind the primary text
	 * 
	 * @return The color
	 */
	public Color getOffsetForeground()
	{
		return (Color) getClientProperty("OrangeTouch.labelOffsetColor");
	}

	/**
	 * Highlights all non-case-sensitive occurrences of the query in the label
	 * text. Punctuation in the query is matched literally. To clear existing
	 * highlighting, set query to null or an empty String
	 * 
	 * @param query
	 *            The text to highlight
	 * @return true if anything matched the query, false otherwise
	 */
	public boolean highlight(String query)
	{
		// Escape punctuation so it is matched literally by the pattern
		if (query != null && query.length() > 0)
			query = query.replaceAll("(\\p{Punct})", "\\\\$1");
		// A null or empty query clears existing highlighting and returns false.
		if (query == null || query.length() == 0)
		{
			clearSelection();
			repaint();
			return false;
		}
		// The escaped query and the text are both lower-cased, so match offsets index straight
		// into the label text as long as lower-casing keeps its length.
		query = query.toLowerCase();
		// Punctuation is escaped above but other regex constructs are not, so a query such as "\d"
		// or "a|b" keeps its regex meaning.
		Pattern p = Pattern.compile(query);
		// A label made with an icon only has null text, and lower-casing it throws here.
		String text = this.getText().toLowerCase();
		Matcher m = p.matcher(text);
		boolean found = false;
		// Existing selections are not cleared first, so repeated calls add to earlier highlights;
		// call clearSelection to start over.
		while (m.find())
		{
			this.addSelection(m.start(), m.end());
			found = true;
		}
		repaint();
		return found;
	}

	/**
	 * Sets the colour used by addSelection(int, int) and therefore by highlight; null restores the
	 * default green.
	 */
	public void setHighlightColor(Color color)
	{
		this.myHighlightColor = color;
		repaint();
	}

	/**
	 * Highlights parts of the label text. The start index is inclusive and the
	 * end index is exclusive
	 * 
	 * @param startIndex
	 *            The index to start highlighting the text
	 * @param endIndex
	 *            The index to stop highlighting the text
	 * @param highlightColor
	 *            The color of the highlight
	 */
	public void addSelection(int startIndex, int endIndex, Color highlightColor)
	{
		NetUtils.addHighlight(this, startIndex, endIndex, highlightColor);
		repaint();
	}

	/**
	 * Highlights parts of the label text. The start index is inclusive and the
	 * end index is exclusive
	 * 
	 * @param startIndex
	 *            The index to start highlighting the text
	 * @param endIndex
	 *            The index to stop highlighting the text
	 */
	public void addSelection(int startIndex, int endIndex)
	{
		// Falls back to the library green when no highlight colour has been set; a later
		// setHighlightColor does not recolour selections already added.
		Color highlightColor = myHighlightColor != null ? myHighlightColor : NSNColors.getGreen();
		this.addSelection(startIndex, endIndex, highlightColor);
	}

	/**
	 * Clears the text of all selections
	 */
	public void clearSelection()
	{
		// Only a LabelHighlighter stored under this client property is cleared; with none set
		// there is nothing to remove and no repaint happens.
		LabelHighlighter highlighter = (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
		if (highlighter != null)
		{
			highlighter.removeAllHighlights();
			repaint();
		}
	}

	/**
	 * Returns the Highlighter for this label
	 * 
	 * @return The highlighter, or null if none is set
	 */
	public LabelHighlighter getHighLighter()
	{
		return (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
	}

	/**
	 * Sets the Highlighter for this label.
	 * 
	 * @param highligher
	 *            The highlighter to use
	 */
	public void setHighlighter(LabelHighlighter highligher)
	{
		putClientProperty("OrangeTouch.highlighter", highligher);
	}

	/**
	 * Creates the label with the given text and the default horizontal
	 * alignment, which is leading
	 * 
	 * @param text
	 *            The label text
	 */
	public PLabel(String text)
	{
		this(text, null, LEADING);
	}

	/**
	 * Creates a label with the given icon and horizontal alignment
	 * 
	 * @param image
	 *            The icon to use
	 * @param horizontalAlignment
	 *            The horizontal alignment
	 */
	public PLabel(Icon image, int horizontalAlignment)
	{
		this(null, image, horizontalAlignment);
	}

	/**
	 * Creates the label with the given icon and the default horizontal
	 * alignment, which is centered
	 * 
	 * @param image
	 *            The icon to use
	 */
	public PLabel(Icon image)
	{
		this(null, image, CENTER);
	}

	/**
	 * Creates a label with empty text, no icon and leading alignment
	 */
	public PLabel()
	{
		this("", null, LEADING);
	}

	/**
	 * type specifical to use for label
	 * 
	 * @param labelType
	 */
	public void setLabelType(Integer labelType)
	{
		ComponentUtils.setLabelType(labelType, this);
	}

	/**
	 * Sets the text size of the label.
	 * 
	 * @param size
	 */
	public void setLabelTextSize(float size)
	{
		Font oldFont = this.getFont();

		// deriveFont(float) changes only the point size and keeps the current style, so bold set
		// earlier survives.
		this.setFont(oldFont.deriveFont(size));
	}

	public void setLabelTextBold()
	{
		Font oldFont = this.getFont();
		// OR-ing keeps italic if present; calling this twice has no further effect.
		this.setFont(oldFont.deriveFont(oldFont.getStyle() | Font.BOLD));
	}

	public Integer getLabelType()
	{
		return ComponentUtils.getLabelType(this);
	}

	public void setAutoTooltipEnabled(boolean isEnabled)
	{
		// Autoboxes to Boolean, matching the Boolean.TRUE stored by the constructor.
		putClientProperty("OrangeTouch.automaticTooltipEnabled", isEnabled);
	}

	public void setTextClipOrientation(int orientation)
	{
		putClientProperty("OrangeTouch.textClipOrientation", orientation);
	}

	public void setRangeTextIndex(int[] index)
	{
		// Setting a range index also forces the range label type, replacing any type set before.
		putClientProperty("labelType", ClientProperties.LABEL_RANGE);
		putClientProperty("Label.rangeTextIndex", index);
	}

	public void setRangeTextIndex(int index)
	{
		// Wraps a single index in a one-element array so both overloads store the same property
		// shape.
		setRangeTextIndex(new int[] { index });
	}

}
