package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.BorderUIResource.CompoundBorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders.MarginBorder;
import javax.swing.table.JTableHeader;

import com.jalsalor.laf.borders.BaseBorder;
import com.jalsalor.laf.borders.ComboBoxButtonBorder;
import com.jalsalor.laf.borders.EditableComboBoxBorder;
import com.jalsalor.laf.borders.PlainBorder;
import com.jalsalor.laf.borders.PopupMenuBorder;
import com.jalsalor.laf.borders.TextComponentBorder;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.tabbutton.ToggleButtonPanel;
import com.nokia.widgets.toggle.ToggleBorder;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

//CHECKSTYLE:LINESIZE:ON
//CHECKSTYLE:METHODLENGTH:OFF
//CHECKSTYLE:COMPLEXITY:OFF
//CHECKSTYLE:FINALCLASS:OFF
//CHECKSTYLE:HIDEUTILSCLASS:OFF
//CHECKSTYLE:VISIBILITYMODIFIER:OFF
//CHECKSTYLE:FILELENGTH:OFF
//CHECKSTYLE:IFELSEBRACES:OFF
//CHECKSTYLE:CIRCULAR:OFF
public class FocusBorder {
	private static Map colorBorders = new HashMap();
	private static Border defaultBorder;
   private static Border menuBorder;
	private static Border buttonBorder;
	private static Border toggleBorder;
	private static Border flatBorder;
	private static Border widgetBorder;
	private static Border panelBorder;
	private static Border headerBorder;
	private static Border emptyBorder;
	private static Border emptyCompoundBorder;
	private static Border separatorBorder;
	private static Border cornerBorder;
	private static Border bottomLineBorder;
	private static Border marginBorder;
	private static Border plainBorder;
	private static Border toolBarButtonBorder;
	private static Border toggleButtonBorder;
	private static Border paddingBorder;
	private static Border raisedBevelBorder;
   private static WindowShadowCache windowShadowCache;
   private static Border tableBorder;
   private static Border parentBackgroundBorder;
   private static Border innerBorder;
   private static Border roundedBorder;
   private static Border focusRectBorder;
   private static Border progressBarBorder;
   private static Border internalFrameBorder;
   private static Border blackOutlineBorder;

	private FocusBorder() {
	}

	public static Border getDefaultBorder() {
		if (defaultBorder == null)
         defaultBorder = new CompoundBorderUIResource(
            new com.jalsalor.laf.borders.ButtonBorder(),
            new MarginBorder());
		return defaultBorder;
	}

   /**
    * The menu border for the LAF.   
    * @return the menu border.
    */
	public static Border getMenuBorder() {
      if (menuBorder == null) 
         menuBorder = new CompoundBorderUIResource(
            new MenuBorder(),
            new MarginBorder());
      return menuBorder;
	}
   
	public static Border getBlackOutlineBorder() {
		if (blackOutlineBorder == null)
			blackOutlineBorder = new BlackOutlineBorder();
		return blackOutlineBorder;
	}

	public static Border getInternalFrameBorder() {
		if (internalFrameBorder == null)
			internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
		return internalFrameBorder;
	}

	public static Border getFocusRectBorder() {
		if (focusRectBorder == null)
			focusRectBorder = new FocusRectBorder();
		return focusRectBorder;
	}
	public static Border getButtonBorder() {
		if (buttonBorder == null)
			buttonBorder = new CompoundBorderUIResource(
            new ButtonBorder(),
            new MarginBorder());
		return buttonBorder;
	}
	public static Border getToggleBorder() {
		if (toggleBorder == null)
			toggleBorder = new CompoundBorderUIResource(
            new ToggleBorder(),
            new MarginBorder());
		return toggleBorder;
	}
	public static Border getFlatBorder() {
		if (flatBorder == null)
			flatBorder = new BorderUIResource(new PopupMenuBorder());
		return flatBorder;
	}
	public static Border getProgressBarBorder() {
		if (progressBarBorder == null)
			progressBarBorder = new ProgressBarBorder();
		return progressBarBorder;
	}
	public static Border getInnerBorder() {
		if (innerBorder == null)
			innerBorder =
            new CompoundBorder(new InnerBorder(), new MarginBorder());
		return innerBorder;
	}
	public static Border getRoundedBorder() {
		if (roundedBorder == null)
			roundedBorder =
            new CompoundBorder(new RoundedBorder(), new MarginBorder());
		return roundedBorder;
	}
	public static Border getWidgetBorder() {
		if (widgetBorder == null)
			widgetBorder =
            new BorderUIResource(
					WidgetBorders.colorBorder(ArcConstants.getBorderColor()));
		return widgetBorder;
	}
	
	public static Border getEmptyBorder() {
		if (emptyBorder == null) {
			emptyBorder = BorderFactory.createEmptyBorder();
		}
		return emptyBorder; }
	
	public static Border getColorBorder(Color color) {
		if (!colorBorders.containsKey(color))
			colorBorders.put(
            color,
				new BorderUIResource(
					WidgetBorders.colorBorder(color)));
		return (Border) colorBorders.get(color); }
	
	public static Border getPanelBorder() {
		if (panelBorder == null)
			panelBorder =
            new CompoundBorderUIResource(
					new TextComponentBorder(),
               new MarginBorder());
		return panelBorder; }
	
	public static Border getHeaderBorder() {
		if (headerBorder == null)
			headerBorder =
            new CompoundBorderUIResource(
               new EditableComboBoxBorder(),
               new MarginBorder());
		return headerBorder;
	}
	
	public static Border getEmptyCompoundBorderInstance() {
		if (emptyCompoundBorder == null)
			emptyCompoundBorder =
            new CompoundBorder(
					BorderFactory.createEmptyBorder(),
               new MarginBorder());
		return emptyCompoundBorder;
	}

	public static Border getSeparatorBorder() {
		if (separatorBorder == null)
			separatorBorder =  BorderFactory.createCompoundBorder(
               new ComboBoxButtonBorder(),
               new MarginBorder());
		return separatorBorder;
	}
	
	public static Border getCornerBorder() {
		if (cornerBorder == null)
			cornerBorder = new CompoundBorder(new CornerImageBorder(), getEmptyBorder());
		return cornerBorder;
	}
	
   
	public static Border getMarginBorder() {
		if (marginBorder == null)
			marginBorder = new BorderUIResource(new MarginBorder());
		return marginBorder;
	}
	
   /**
    * A simple (flat) double line border for the bottom edge of a panel.
    * 
    * @return the double line border.
    */
	public static Border getBottomLineBorder() {
		if (bottomLineBorder == null)
			bottomLineBorder = new BottomLineBorder();
		return bottomLineBorder;
	}

	public static Border getPlainBorder() {
		if (plainBorder == null)
			plainBorder = new BorderUIResource(new PlainBorder());
		return plainBorder;
	}
	
	public static Border getToolBarButtonBorder() {
		if (toolBarButtonBorder == null)
	 		toolBarButtonBorder =
            new CompoundBorderUIResource(new ToggleButtonBorder(), new MarginBorder());
		return toolBarButtonBorder;
	}
	
	/**
	 * Returns the toggle button border whose margin is taken from the button
	 * or from a default.
	 */
	public static Border getToggleButtonBorder() {
		if (toggleButtonBorder == null)
	 		toggleButtonBorder =
            new CompoundBorderUIResource(new ToolBarButtonBorder(), new ButtonMarginBorder());
		return toggleButtonBorder;
	}
	
	public static Border getPaddingBorder() {
		if (paddingBorder == null)
			paddingBorder =
            new CompoundBorderUIResource(new PaddingBorder(), new MarginBorder());
		return paddingBorder;
	}
	
	public static Border getRaisedBevelBorder() {
		if (raisedBevelBorder == null)
			raisedBevelBorder =
            new CompoundBorderUIResource(new RaisedBevelBorder(),new EmptyBorder(0, 3, 0, 3));
		return raisedBevelBorder;
	}
   
   public static WindowShadowCache getWindowShadowCache() {
      if (windowShadowCache == null)
         windowShadowCache = new WindowShadowCache();
      return windowShadowCache;
   }
	
   public static Border getTableBorder() {
      if (tableBorder == null)
         tableBorder = new TableBorder();
      return tableBorder;
   }
   
	public static Border getParentBackgroundBorder() {
		if (parentBackgroundBorder == null)
			parentBackgroundBorder =
            new CompoundBorderUIResource(
               new ParentBackgroundBorder(),
               new EmptyBorder(0, 3, 0, 3));
		return parentBackgroundBorder;
	}
	
	private static class InnerBorder extends BaseBorder {
		public InnerBorder() {
			super(new Insets(1, 1, 1, 1));
		}
		public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			ButtonModel model = ((JButton) c).getModel();
			boolean pressed =
				model.isPressed()
					&& model.isArmed();
			ColorUIResource white = ThemeManager.getWhite();
			ColorUIResource color1 = white;
			ColorUIResource color2 = ArcConstants.BEVEL_SHADOW;
			if (pressed) {
				color1 = ThemeManager.getControlDarkShadow();
				color2 = white;
			}
			GraphicsUtil.drawBevel(
				g,
				color1,
				color2,
				x,
				y,
				width - 1,
				height - 1);
			// lower left corner pixel
			g.setColor(color2);
			g.drawLine(0, height - 1, 0, height - 1);
		}
	}
	
	private static class RoundedBorder extends BaseBorder {
		private static final String colorKey = constructStrings();

		private static String constructStrings() {
			char[] array = "".toCharArray();
			for (int idx = 0; idx < array.length; idx++) {
				array[idx] = ((char) (array[idx] ^ ("z3\u00012-".charAt(idx % 5))));
			}
			return new String(array).intern();
		}

		public RoundedBorder() {
			super(new Insets(1, 1, 1, 1));
		}

		public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			JComponent button = (JComponent) c;
			if (button.isEnabled()) {
				g.setColor(UIManager.getColor(colorKey));
				RectangularShape rect =
					GraphicsUtil.createRoundRect(
                  button,
						x - 1000,
						1,
						width + 999,
						height - 2,
						10);
				((Graphics2D) g).draw(rect);
			}
		}
	}
	
	private static class RaisedBevelBorder extends BaseBorder {
		public RaisedBevelBorder() {
			super(new Insets(2, 2, 2, 2));
		}
		
		public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			GraphicsUtil.drawOutline(
				g,
				ArcConstants.getBorderColor(),
				x,
				y,
				width - 1,
				height - 1);
			GraphicsUtil.drawBevel(
				g,
				ThemeManager.getWhite(),
				ArcConstants.BEVEL_SHADOW,
				x + 1,
				y + 1,
				width - 3,
				height - 3);
		}
	}

   private static class FocusRectBorder extends BaseBorder {
      public FocusRectBorder() {
         super(new Insets(6, 9, 6, 11));
      }

      public Insets getBorderInsets(Component c) {
         return getBorderInsets(c, new Insets(0, 0, 0, 0));
      }
      public Insets getBorderInsets(Component c, Insets insets) {
         if (ComponentUtil.isCompact((JComponent) c)) {
            insets.top = 4;
            insets.left = 6;
            insets.bottom = 4;
            insets.right = 6;
            return insets;
         }
         return super.getBorderInsets(c, insets);
      }
      
      public void paintBorder(
         Component c,
         Graphics g,
         int x,
         int y,
         int width,
         int height) {
         g.setColor(ThemeManager.getCurrentTheme().getFocusColor());
         g.drawRect(x, y, width - 1, height - 1);
      }
   }
   
   private static class BlackOutlineBorder extends AbstractBorder {
      public Insets getBorderInsets(Component c) {
         return getBorderInsets(c, new Insets(0, 0, 0, 0));
      }
      
      public Insets getBorderInsets(Component c, Insets insets) {
         insets.bottom = 1;
         insets.right = 1;
         insets.left = 1;
         insets.top = 1;
         return insets;
      }
      
      public void paintBorder(
         Component c,
         Graphics g,
         int x,
         int y,
         int width,
         int height) {
         g.setColor(Color.BLACK);
         GraphicsUtil.drawRectangle(g, 1, 1, width - 2, height - 2);
      }
   }

   /**
    * Internal frame border painted in the border color when the frame is selected
    * and enabled, otherwise in the inactive color.
    */
   private static class InternalFrameBorder extends AbstractBorder {
      public Insets getBorderInsets(Component c) {
         return getBorderInsets(c, new Insets(0, 0, 0, 0));
      }
      
      public Insets getBorderInsets(Component c, Insets insets) {
         insets.left = 2;
         insets.bottom = 2;
         insets.right = 2;
         insets.top = 1;
         return insets;
      }
      
      public void paintBorder(
         Component c,
         Graphics g,
         int x,
         int y,
         int width,
         int height) {
         JInternalFrame frame = (JInternalFrame) c;
         g.translate(x, y);
         Color saveColor = g.getColor();

         if (frame != null && frame.isSelected() && frame.isEnabled()) {
            getColorBorder(ArcConstants.getBorderColor()).paintBorder(c, g, 0, 0, width, height);
            g.setColor(ArcConstants.FRAME_HIGHLIGHT);
            g.drawLine(1, 1, 1, height - 2);
            g.setColor(ArcConstants.FRAME_SHADOW);
            g.drawLine(2, height - 2, width - 2, height - 2);
         } else {
            getColorBorder(ArcConstants.getInactiveColor()).paintBorder(c, g, 0, 0, width, height);
         }

         g.translate(-x, -y);
         g.setColor(saveColor);
      }
   }

   private static class ProgressBarBorder extends AbstractBorder implements UIResource {
      private static final String[] strings = constructStrings();

      private static String[] constructStrings() {
   		String[] strings = new String[3];
         int count = 0;
         int mode = -1;
         String encoded = "";
         while (true){ 
   		   int state = mode;
   			char[] array = encoded.toCharArray();
   			for (int idx = 0; idx < array.length; idx++) {
   				array[idx] = ((char)(array[idx] ^ ("JybmD".charAt(idx % 5))));
   			}
               
   		   encoded = new String(array).intern();
   		   switch (state) {
   		   	   case 0:
                     strings[count] = encoded;
                     encoded = "";
                     count = 2;
                     mode = 1;
                     break;
   		   	   case 1:
                     strings[count] = encoded;
                     return strings;
   				default:
                     strings[count] = encoded;
                     encoded = "";
                     count = 1;
                     mode = 0;
   		   		break;
   		   }
   		}
   	}
      
      public Insets getBorderInsets(Component c, Insets insets) {
         insets.top = 0;
         insets.right = 0;
         insets.left = 0;
         insets.bottom = 0;
         JProgressBar bar = (JProgressBar) c;
         if (bar.getOrientation() == SwingConstants.VERTICAL)
            return insets;
         boolean fixWidth = PropertyUtil.getBooleanProperty(bar, strings[0], true);
         FontMetrics fontMetrics = bar.getFontMetrics(bar.getFont());
         if (!fixWidth) {
            insets.top += (fontMetrics.getHeight() + 3);
         }
         if (PropertyUtil.isPropertySet(bar, strings[1])) {
            if (fixWidth) {
               insets.right = bar.getFontMetrics(bar.getFont()).stringWidth(strings[2]) + 5;
               return insets;
            }
            insets.bottom = fontMetrics.getHeight() + fontMetrics.getDescent() + 6;
         }
         return insets;
         
      }
   
      public Insets getBorderInsets(Component c) {
         return getBorderInsets(c, new Insets(0, 0, 0, 0));
      }
   }

   private static class ButtonBorder extends com.jalsalor.laf.borders.ButtonBorder {		
		   private static final String[] strings = constructStrings();

	      private static String[] constructStrings() {
	  			String[] strings = new String[16];
	         int count = 0;
	         int mode = -1;
	         String encoded = "";
	         while (true){ 
	  			   int state = mode;
	  				char[] array = encoded.toCharArray();
	  				for (int idx = 0; idx < array.length; idx++) {
	  					array[idx] = ((char)(array[idx] ^ ("|s_7 ".charAt(idx % 5))));
	  				}

	   			encoded = new String(array).intern();
		   		switch (state) {
		   	   case 0:
                  strings[count] = encoded;
                  encoded = "";
                  count = 2;
                  mode = 1;
                  break;
		   		case 1:
                  strings[count] = encoded;
                  encoded = "";
                  count = 3;
                  mode = 2;
                  break;
		   				   				   		
		   		case 2:
                  strings[count] = encoded;
                  encoded = "";
                  count = 4;
                  mode = 3;
                  break;
		   				   		
		   		case 3:
                  strings[count] = encoded;
                  encoded = "";
                  count = 5;
                  mode = 4;
                  break;
		   		case 4:
                  strings[count] = encoded;
                  encoded = "";
                  count = 6;
                  mode = 5;
                  break;
		   				   		
		   		case 5:
                  strings[count] = encoded;
                  encoded = "";
                  count = 7;
                  mode = 6;
                  break;
		   		case 6:
                  strings[count] = encoded;
                  encoded = "";
                  count = 8;
                  mode = 7;
                  break;
		   				   		
		   		case 7:
                  strings[count] = encoded;
                  encoded = "";
                  count = 9;
                  mode = 8;
                  break;
		   		case 8:
                  strings[count] = encoded;
                  encoded = "";
                  count = 10;
                  mode = 9;
                  break;
		   				   		
		   		case 9:
                  strings[count] = encoded;
                  encoded = "";
                  count = 11;
                  mode = 10;
                  break;
		   		case 10:
                  strings[count] = encoded;
                  encoded = "";
                  count = 12;
                  mode = 11;
                  break;
		   				   		
		   		case 11:
                  strings[count] = encoded;
                  encoded = "";
                  count = 13;
                  mode = 12;
                  break;
		   		case 12:
                  strings[count] = encoded;
                  encoded = "";
                  count = 14;
                  mode = 13;
                  break;
		   				   		
		   		case 13:
                  strings[count] = encoded;
                  encoded = "";
                  count = 15;
                  mode = 14;
                  break;
		   			case 14:
                     strings[count] = encoded;
                     return strings;
		            default:
                     strings[count] = encoded;
                     encoded = "";
                     count = 1;
                     mode = 0;
		   				break;
		   		}
		   	}
		   }
      private ButtonBorder() {
		   super();
		}
      public Insets getBorderInsets(Component c) {
		   return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}
		
		public Insets getBorderInsets(Component c, Insets insets) {
			Insets normalBorderInsets = super.getBorderInsets(c,insets);
			if (c instanceof JComponent) {
				boolean outsets = PropertyUtil.getIntegerProperty((JComponent)c, strings[5], Integer.valueOf(0)).intValue() == 0;
				if (outsets) {
					return normalBorderInsets;
				}
				Object positionName = ((JComponent)c).getClientProperty(strings[7]);
				boolean topBottom = strings[6].equals(positionName);
				boolean bottomOnly = strings[3].equals(positionName);
				boolean topOnly = strings[4].equals(positionName);
				if (topBottom) {
              insets.bottom = 1;
              return insets;
				}
				if (bottomOnly) {
              insets.bottom = 1;
              insets.top = 1;
              return insets;
				}
				if (topOnly) {
              insets.top = 1;
				}
				return insets;
			}
			return normalBorderInsets;
		}
      
      public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			Graphics2D g2 = (Graphics2D) g;
			AbstractButton button = (AbstractButton) c;
			ButtonModel model = button.getModel();
			Object variant = button.getClientProperty(strings[10]);
			boolean pressed = (model.isPressed()) && (model.isArmed());
			boolean selected = model.isSelected();
			boolean rollOver = model.isRollover();
			boolean focus = button.isFocusOwner() && button.isFocusPainted();
			boolean hasVariant = strings[8].equals(variant) ? true : strings[9].equals(variant);
			Object positionName = button.getClientProperty(strings[7]);
			boolean topBottom = strings[6].equals(positionName);
			boolean bottomOnly = strings[3].equals(positionName);
			boolean topOnly = strings[4].equals(positionName);
			boolean outsets = PropertyUtil.getIntegerProperty(button, strings[5], Integer.valueOf(0)).intValue() == 0;
			Color background = UIManager.getColor(strings[11]);
			
			Color fillColor;
  			if (model.isEnabled()) {
  				fillColor = pickFillColor(height, g2, button, background, variant, pressed, selected, rollOver, focus, positionName);
  			} else {
  				fillColor = ArcConstants.getInactiveColor();
  			}
  
  			int fillX = 0;
  			int fillY = 0;
  			int lineX = 0;
  			int lineLength = width - 1;
  			int fillWidth = button.getWidth();
  			int fillHeight = button.getHeight();
  			// the fill is pushed past the edges that join neighbouring buttons
  			if (topBottom) { 
  				if (outsets) {
  					fillWidth += 1000;
  				} else {
  					fillHeight += 1000;
  				}
  				lineX = 5;
  				lineLength -= lineX;
  			} else if (bottomOnly) { 
  				if (outsets) {
  					fillX -= 1000;
  					fillWidth += 2000;
  				} else {
  					fillY -= 1000;
  					fillHeight += 2000;
  				}
  			} else if (topOnly) { 
  				if (outsets) {
  					fillX -= 1000;
  					fillWidth += 1000;
  				} else {
  					fillY -= 1000;
  					fillHeight += 1000;
  				}
  				lineLength -= (ComponentUtil.isCompact(button)) ? 5 : 6;
  			} else { 
  				lineX += 6;
  				lineLength -= 12;
  			}
  			
  			paintHighlight(g, model, pressed, selected, hasVariant, bottomOnly, topOnly, outsets, fillWidth, lineX, lineLength);
  			GraphicsUtil.fillButtonBackground(g, button, fillX, fillY, fillWidth, fillHeight, fillColor);
  			paintFrame(x, y, width, height, g2, button, topBottom, bottomOnly, topOnly, outsets);
  			paintInterior(button, g, height, fillColor, topBottom, bottomOnly, topOnly, outsets);
 		}
      
      private Color pickFillColor(int height, Graphics2D g2, AbstractButton button, Color background, Object variant, boolean pressed, boolean selected, boolean rollOver, boolean focus, Object positionName) {
			Color fillColor;
			if (rollOver) {
				fillColor = ArcConstants.getRolloverColor();
			} else if (focus) {
				fillColor= UIManager.getColor(strings[13]);
			} else if ((pressed) || (selected)) {
				if (strings[8].equals(variant)) {
					fillColor= UIManager.getColor(strings[15]);
				} else if (strings[9].equals(variant)) {
					fillColor= UIManager.getColor(strings[14]);
				} else if (positionName != null) {
					fillColor = UIManager.getColor(strings[11]);
				} else {

					Color[] backgroundcolors = (Color[]) UIManager.get(strings[12]);
					GradientPaint gpt = new GradientPaint(0, 0, backgroundcolors[0], 0, height - 1, backgroundcolors[1]);
					g2.setPaint(gpt);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2.draw(GraphicsUtil.createButtonOutline(button));
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					fillColor = UIManager.getColor(strings[11]);
				}
			} else {
				fillColor = UIManager.getColor(strings[11]);
			}
			return fillColor;
		}
		
		private void paintHighlight(Graphics g, ButtonModel model, boolean pressed, boolean selected, boolean hasVariant, boolean bottomOnly, boolean topOnly, boolean outsets, int width, int lineX, int lineLength) {
			if ((!hasVariant) && ((pressed) || (selected))) {
				if (model.isEnabled()) {
					if (outsets) {
						g.setColor(UIManager.getColor(strings[0]));
						g.drawLine(lineX, 2, lineX + lineLength, 2);
						g.setColor(UIManager.getColor(strings[1]));
						return;
					}
					
					if ((bottomOnly) || (topOnly)) {
						g.setColor(UIManager.getColor(strings[1]));
						g.drawLine(2, 1, width - 3, 1);
					}
					return;
				}
				
				g.setColor(UIManager.getColor(strings[2]));
				g.drawLine(lineX, 2, lineX + lineLength, 2);
			}
		}
		
		private void paintInterior(AbstractButton button, Graphics g, int height, Color fillColor, boolean topBottom, boolean bottomOnly, boolean topOnly, boolean outsets) {
			boolean rollOver = button.getModel().isRollover();
			boolean focus = button.isFocusOwner() && button.isFocusPainted();
			g.setColor((fillColor == null) ? ArcConstants.getBorderColor() : fillColor);
			int width = button.getWidth();
			boolean farEdge = topBottom ? true : bottomOnly;
			boolean nearEdge = bottomOnly ? true : topOnly;
			if (outsets) {
				paintLeftEdge(button, g, height, rollOver, focus, width, farEdge, nearEdge);
				return;
			}
			paintTopEdge(button, g, height, rollOver, focus, width, farEdge, nearEdge);
		}
		
      protected void paintTopEdge(AbstractButton button, Graphics g, int height, boolean rollOver, boolean focus, int width, boolean drawBottom, boolean drawTop) {
			if ((drawBottom) && ((rollOver) || ((focus) && (isInTabContainer(button)))))
				g.drawLine(2, height - 1, width - 3, height - 1);
			if (drawTop)
				g.drawLine(2, 0, width - 3, 0);
		}
		
      protected void paintLeftEdge(AbstractButton button, Graphics g, int height, boolean rollOver, boolean focus, int width, boolean drawRight, boolean drawLeft) {
			if ((drawRight) && ((rollOver) || ((focus) && (isInTabContainer(button)))))
				g.drawLine(width - 1, 1, width - 1, height - 4);
			if (drawLeft)
				g.drawLine(0, 1, 0, height - 4);
		}
      
      // true for a button in a tab panel whose next button is not rolled over
      private boolean isInTabContainer(AbstractButton button) {
   		boolean inTabContainer = false;
   		Container parent = button.getParent();
   		if (parent instanceof ToggleButtonPanel)
   			if (!((ToggleButtonPanel) parent)
                  .isNextRollover((JToggleButton)button))
   				inTabContainer = true;
   		return inTabContainer;
   	}
		
		private void paintFrame(int x, int y, int width, int height, Graphics2D g2, AbstractButton button, boolean topBottom, boolean bottomOnly, boolean topOnly, boolean outsets) {
			if (!button.isEnabled())
				return;
			if (topBottom) {
				if (outsets) {
					width += 1000;
				} else {
					height += 1000;
				}
			} else if (bottomOnly) {
				if (outsets) {
					x -= 1000;
					width += 2000;
				} else {
					y -= 1000;
					height += 2000;
				}
			} else if (topOnly) { 
				if (outsets) {
					x -= 1000;
					width += 1000;
				} else {
					y -= 1000;
					height += 1000;
				}
			}
			
			GraphicsUtil.paintButtonFrame(g2, button, x, y, width, height);
		}
	}

	public static class CornerImageBorder extends BaseBorder  {
		private int cornerSize;

		public CornerImageBorder(int size) {
			super(new Insets(0,0,size,size));
			cornerSize = size;
			getWindowShadowCache().setShadowSize(size);
		}
			
		public CornerImageBorder() { this(3);}


		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

			g.translate(x,y);
			if (getWindowShadowCache().getBottomImage() != null) {
				g.drawImage(getWindowShadowCache().getBottomImage(), x,y + height - cornerSize,c);
			}
			if (getWindowShadowCache().getRightImage() != null) {
				g.drawImage(getWindowShadowCache().getRightImage(),x+width - cornerSize, y, c);
			}

			g.setColor(alphaColor(160));
			
			int i = cornerSize;
         int j = 0;
			while (i >= 0) {
				// the last lines fade out in steps of 40
				if (i < 4) {
					j++;
					int alpha = 160 - (j*40);
					if (alpha < 0) {
						alpha = 0;
					}
					g.setColor(alphaColor(alpha));
				}
				// bottom line, corner pixel and right line of the shadow
				g.drawLine(cornerSize-1+j, height-i, width-i-2, height-i);
				g.drawLine(width-i-1, height-i, width-i-1, height-i-1);
				g.drawLine(width-i, cornerSize-1+j, width-i, height-i-1);
				i--;
			}
		}
		
		private Color alphaColor(int alpha)  {
		    return new Color(ArcConstants.SHADOW_COLOR.getRed(), ArcConstants.SHADOW_COLOR.getGreen(), ArcConstants.SHADOW_COLOR.getBlue(), alpha);
		}
	}

	private static class MenuBorder extends AbstractBorder {
		private static final String[] strings = constructStrings();
		private static int curveSize = 14;

		private static String[] constructStrings() {
			String[] strings = new String[2];
			int count = 0;
			int mode = -1;
			String encoded = "";
			while (true) {
				int state = mode;
				char[] array = encoded.toCharArray();
				for (int idx = 0; idx < array.length; idx++) {
					array[idx] = ((char) (array[idx] ^ ("<Q\u001a@S".charAt(idx % 5))));
				}

				encoded = new String(array).intern();
				switch (state) {
					case 0:
						strings[count] = encoded;
						return strings;
					default:
						strings[count] = encoded;
						encoded = "";
						count = 1;
						mode = 0;
						break;
				}
			}
		}

		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		public Insets getBorderInsets(Component c, Insets insets) {
			if (((JMenu) c).isTopLevelMenu()) {
				insets.bottom = 2;
				insets.top = 2;
				insets.bottom = 0;
				insets.left = curveSize / 2;
				insets.right = curveSize;
				return insets;
			}
			insets.top = 0;
			insets.bottom = 0;
			insets.right = 0;
			insets.left = 0;
			return insets;
		}

		public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			JMenu menu = (JMenu) c;
			ButtonModel model = menu.getModel();
			if (menu.isTopLevelMenu() && (model.isArmed() || model.isSelected() || model.isRollover())
					&& menu.isPopupMenuVisible()) {
				Object saveHints = GraphicsUtil.saveRenderingHints(g);
				Color[] colors = (Color[]) UIManager.get(strings[0]);
				GraphicsUtil.paintGradientBorder((Graphics2D) g, colors, new Insets(1, 4, 8, 4), x, y,
						width - curveSize / 2, height + 1000, curveSize);
				g.setColor(menu.getBackground());
				// curved notch at the lower right corner
				GeneralPath path = new GeneralPath();
				path.moveTo(0.0F, 0.0F);
				path.lineTo(0.0F, curveSize);
				path.lineTo(curveSize, curveSize);
				path.quadTo(0.0F, curveSize, 0.0F, 0.0F);
				path.transform(AffineTransform.getTranslateInstance(width - curveSize + 3, height - curveSize));
				Color[] cornerColors = (Color[]) UIManager.get(strings[1]);
				GraphicsUtil.fillGradient((Graphics2D) g, cornerColors, width - 11, height - 7, 16, 9);
				((Graphics2D) g).fill(path);
				GraphicsUtil.restoreRenderingHints(g, saveHints);
			}
		}
	}
	
   public static class ToggleButtonBorder extends com.jalsalor.laf.borders.ButtonBorder {
		private static final String strings = constructStrings();

	      private static String constructStrings() {
		   		char[] array = "".toCharArray();
		   		for (int idx = 0; idx < array.length; idx++) {
		   			array[idx] = ((char)(array[idx] ^ (">`s/\u0011".charAt(idx % 5))));
		   		}
		   		return new String(array).intern();
		   }
		
		
		public Insets getBorderInsets(Component c) {
			return adjustIconTextInsets(c, super.getBorderInsets(c));
		}
		
		public Insets getBorderInsets(Component c, Insets insets) {
		   return adjustIconTextInsets(c, super.getBorderInsets(c, insets));
		}
		
      public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			if (!(c instanceof AbstractButton)) { return; }
			AbstractButton button = (AbstractButton) c;
			if (!((Boolean.TRUE.equals(button.getClientProperty(strings))) || (c.getParent() instanceof JToolBar))) {
				super.paintBorder(c, g, x, y, width, height);
				return;
			}

			ButtonModel model = button.getModel();
			boolean pressed = model.isPressed() && model.isArmed();
			boolean rollOver = model.isRollover();
			
			if (rollOver || pressed)
				super.paintBorder(c, g, x, y, width, height);
		} 

		private Insets adjustIconTextInsets(Component c, Insets insets) {
			if (!(insets instanceof UIResource)) {
				return insets;
			}
			AbstractButton button = (AbstractButton) c;
			Insets currentInsets = insets;
			if (button.getText() != null && !button.getText().equals("")) {
				int position = ComponentUtil.parseAbsoluteTextPosition(button, button.getHorizontalTextPosition());
				currentInsets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
				// with an icon beside the text only the text side gets extra room
				if (button.getIcon() != null && position != SwingConstants.CENTER) {
					if (position == SwingConstants.RIGHT) {
						currentInsets.right = insets.right + 4;
					}
					if (position != SwingConstants.LEFT) {
						return currentInsets;
					}
					currentInsets.left = insets.left + 4;
					return currentInsets;
				}
				currentInsets.right = insets.right + 4;
				currentInsets.left = insets.left + 4;
			}
			return currentInsets;
		}
	}
	
	
	public static class ToolBarButtonBorder extends ButtonBorder {
		private static final String strings = constructStrings();

	      private static String constructStrings() {
		   		char[] array = "".toCharArray();
		   		for (int idx = 0; idx < array.length; idx++) {
		   			array[idx] = ((char)(array[idx] ^ ("\177q5PY".charAt(idx % 5))));
		   		}
		   		return new String(array).intern();
		   }
		/**
		 * Constructor for ToolBarButtonBorder.
		 */
		public ToolBarButtonBorder() {
			super();
		}
		
		public Insets getBorderInsets(Component c) {
			return adjustSelectedInsets(c, super.getBorderInsets(c));
		}
		public Insets getBorderInsets(Component c, Insets insets) {
			return adjustSelectedInsets(c, super.getBorderInsets(c, insets));
		}
		
		public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			if (!(c instanceof AbstractButton)) { return; }
			AbstractButton button = (AbstractButton) c;
			if (!((Boolean.TRUE.equals(button.getClientProperty(strings))) || (c.getParent() instanceof JToolBar))) {
				super.paintBorder(c, g, x, y, width, height);
				return;
			}
			
			ButtonModel model = button.getModel();
			boolean pressed = model.isPressed() && model.isArmed();
			boolean rollOver = model.isRollover();
			boolean selected = model.isSelected();

			// If the button is selected or rollOver or pressed, paint
			// paint the border
			if (rollOver || pressed || selected)
				super.paintBorder(c, g, x, y, width, height);
		} 
		
		private Insets adjustSelectedInsets(Component c, Insets insets) {
			Insets currentInsets;
			
			AbstractButton button = (AbstractButton)c;
			
			currentInsets =
				new Insets(
					insets.top,
					insets.left,
					insets.bottom,
					insets.right);
			
			if (button.getText() == null ||"".equals(button.getText())){
				currentInsets.top = insets.top;
				currentInsets.left = insets.left;
				currentInsets.bottom = insets.bottom;
				currentInsets.right = insets.right;
            return currentInsets;
         }
         if (ComponentUtil.isCompact(button)) {
            currentInsets.top = insets.top - 3;
            currentInsets.left = insets.left + (7);
            currentInsets.bottom = insets.bottom - 3;
            currentInsets.right = insets.right + (7);
            return currentInsets;
         }
         currentInsets.left = insets.left + (13);
         currentInsets.right = insets.right + (13);
			return currentInsets;
		}
	}
	 
	/**
	 * A margin border that uses the button's own margin unless it is a
	 * UIResource; otherwise 3 pixels for compact components and 6 otherwise.
	 */
	private static class ButtonMarginBorder extends EmptyBorder {
		private ButtonMarginBorder() {
			super(6,6,6,6);
		}
		
		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		} 
		
		public Insets getBorderInsets(Component c, Insets insets) {
			Insets margin = null;
			
			if (c instanceof AbstractButton) {
				margin = ((AbstractButton) c).getMargin();
			}

			if (margin == null || margin instanceof UIResource) {
				if (ComponentUtil.isCompact(c)) {
					insets.left = 3;
					insets.top = 3;
					insets.right = 3;
					insets.bottom = 3;
					return insets;
				}
				insets.left = this.left;
				insets.top = this.top;
				insets.right = this.right;
				insets.bottom = this.bottom;
				return insets;
			}
			insets.left = margin.left;
			insets.top = margin.top;
			insets.right = margin.right;
			insets.bottom = margin.bottom;
			return insets;
		}  
	}
    
	private static class PaddingBorder extends AbstractBorder {
		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}
		public Insets getBorderInsets(Component c, Insets insets) {
			insets.top = 1;
			insets.bottom = 0;
			insets.left = 2;
			insets.right = 2;
			return insets;
		}
	}

   /**
    * Simple 2px squared-off double line along the bottom edge.
    */
   private static class BottomLineBorder extends BaseBorder {
      private Color topColor;
      private Color bottomColor;
      private static final String[] strings = constructStrings();

      private static String[] constructStrings() {
  			String[] strings = new String[2];
         int count = 0;
         int mode = -1;
         String encoded = "";
         while (true){ 
  			   int state = mode;
  				char[] array = encoded.toCharArray();
  				for (int idx = 0; idx < array.length; idx++) {
  					array[idx] = ((char)(array[idx] ^ ("DTjZ}".charAt(idx % 5))));
  				}
               
  			   encoded = new String(array).intern();
  			   switch (state) {
  		         default:
                  strings[count] = encoded;
                  encoded = "";
                  count = 1;
                  mode = 0;
  		   			break;
  		   		case 0:
                  strings[count] = encoded;
  	               return strings;
  			   }
  			}
  		}
		public BottomLineBorder() {
			super(new Insets(0, 0, 2, 16));
		}

		public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int w,
			int h) {
			if (topColor == null) {
				topColor = UIManager.getColor(strings[1]);
				bottomColor = UIManager.getColor(strings[0]);
			}
			Color saved = g.getColor();

			g.translate(x, y);
			g.setColor(topColor);
			g.drawLine(0, h - 2, w - 1, h - 2);
			g.setColor(bottomColor);
			g.drawLine(0, h - 1, w - 1, h - 1);
			g.translate(-x, -y);

			g.setColor(saved);
		}
	}
	
	/**
	 * Table border; a table inside a viewport gets no border.
	 */
	private static class TableBorder extends AbstractBorder implements UIResource {
		private static final String[] strings = constructStrings();

      private static String[] constructStrings() {
   		String[] strings = new String[4];
         int count = 0;
         int mode = -1;
         String encoded = "";
         while (true){ 
   		   int state = mode;
   			char[] array = encoded.toCharArray();
   			for (int idx = 0; idx < array.length; idx++) {
   				array[idx] = ((char)(array[idx] ^ ("G.(\u001c\u0002".charAt(idx % 5))));
   			}
               
   		   encoded = new String(array).intern();
   		   switch (state) {
   		   	   case 0:
                     strings[count] = encoded;
                     encoded = "";
                     count = 2;
                     mode = 1;
                     break;
   		   	   case 1:
                     strings[count] = encoded;
                     encoded = "";
                     count = 3;
                     mode = 2;
                     break;
   		   	   case 2:
                     strings[count] = encoded;
                     emptyInsets = new Insets(0, 0, 0, 0);
                     return strings;
   				default:
                     strings[count] = encoded;
                     encoded = "";
                     count = 1;
                     mode = 0;
                     break;
   		   }
   		}
   	}
      
		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}	
		
		private static Insets emptyInsets = new Insets(0, 0, 0, 0);

		public Insets getBorderInsets(Component c, Insets insets) {
			insets.bottom = 1;
			insets.right = 1;
			insets.left = 1;
			insets.top = 0;
			if (!(c instanceof JTable))
				return insets;
			if (c.getParent() instanceof JViewport) {
				insets.left = 0;
				insets.right = 0;
            insets.bottom = 0;
            insets.top = 0;
				return emptyInsets;
			}
			JTable t = (JTable) c;
			if (t.getTableHeader() == null) {
				insets.top = 1;
				return insets;
			}
			JTableHeader th = t.getTableHeader();
			if (!(th.isVisible() && th.getHeight() > 0 && th.getWidth() > 0 && th.isDisplayable())) {
				insets.top = 1;
				return insets;
			}
			insets.top = 0;
			return insets;
		}

		public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			if (c.getParent() instanceof JViewport) {
				return;
			}

			g.translate(x, y);

			Object saveHints = GraphicsUtil.saveRenderingHints(g);
			Color saved = g.getColor();

			// bottom corner pixels
			g.setColor(UIManager.getColor(strings[1]));
			g.fillRect(0, height - 1, 1, 1);
			g.fillRect(width - 1, height - 1, 1, 1);
			g.setColor(UIManager.getColor(strings[0]));
			g.drawLine(0, 0, 0, height - 1);
			g.drawLine(width - 1, 0, width - 1, height - 1);
			if (getBorderInsets(c, emptyInsets).top > 0)
				g.drawLine(0, 0, width - 1, 0);

			JTable t = (JTable) c;
			if (t.getRowCount() == 0) {
				if (t.getInsets().left > 0) {
					g.setColor(UIManager.getColor(strings[2]));
				} else
					g.setColor(UIManager.getColor(strings[3]));
				g.drawLine(0, height - 1, width - 1, height - 1);
			}

			g.translate(-x, -y);

			GraphicsUtil.restoreRenderingHints(g, saveHints);

			g.setColor(saved);
		}
	}
    
   public static class WindowShadowCache {
      private BufferedImage bottomImage;
      private BufferedImage rightImage;
      private Component window;
      private Point windowPosition;
      private int shadowSize;

      public WindowShadowCache() {
      }

      public void clear() {
         bottomImage = null;
         rightImage = null;
      }

      public Image getRightImage() {
         return rightImage;
      }
      public Image getBottomImage() {
         return bottomImage;
      }
      
      public void setShadowSize(int shadowSize) {
         this.shadowSize = shadowSize;
      }

      public void capture(JWindow w) {
         try {
            Robot robot = new Robot();
            int xpos = w.getX();
            int ypos = w.getY();
            Dimension d = w.getPreferredSize();

            bottomImage = robot.createScreenCapture(new Rectangle(xpos, ypos+d.height-shadowSize, d.width, shadowSize));
            rightImage = robot.createScreenCapture(new Rectangle(xpos+d.width-shadowSize, ypos, shadowSize, d.height-shadowSize));

            Point newPosition = new Point(xpos, ypos);
            if (!w.equals(window) || !newPosition.equals(windowPosition)) {
               window = w;
               windowPosition = newPosition;
            }
         } catch (Exception e) {
            clear();
         }
      }
   }
   
   private static class ParentBackgroundBorder extends BaseBorder {
		public ParentBackgroundBorder() {
			super(new Insets(2, 2, 2, 2));
		}
		
		public void paintBorder(
			Component c,
			Graphics g,
			int x,
			int y,
			int width,
			int height) {
			GraphicsUtil.drawBorderFrame(
            g,
            c.getParent().getBackground(),
				x,
				y,
				width,
				height);
		}
	}

	// The look and feel's defaults ask for these borders under the names of the components that
	// wear them; each is one of the borders above.
	public static Border getFocusBorder() { return getFocusRectBorder(); }
	public static Border getActiveFocusBorder() { return getRoundedBorder(); }
	public static Border getButtonFocusBorder() { return getDefaultBorder(); }
	public static Border getRadioButtonFocusBorder() { return getFocusRectBorder(); }
	public static Border getTabbedPaneFocusBorder() { return getFocusRectBorder(); }
	public static Border getComboBoxBorder() { return getHeaderBorder(); }
	public static Border getTextFieldBorder() { return getPanelBorder(); }
	public static Border getFormattedTextFieldBorder() { return getPanelBorder(); }
	public static Border getSpinnerBorder() { return getPanelBorder(); }
	public static Border getListBorder() { return getInnerBorder(); }
	public static Border getPopupBorder() { return getFlatBorder(); }
	public static Border getRootPaneBorder() { return getInternalFrameBorder(); }
	public static Border getScrollPaneBorder() { return getTableBorder(); }
	public static Border getTabBorder() { return getBottomLineBorder(); }
	public static Border getToolTipBorder() { return getBlackOutlineBorder(); }
	public static Border getValidationBorder() { return getColorBorder(ColorPalette.ERROR); }
	public static Border getValidationFocusBorder() { return getColorBorder(ColorPalette.WARNING); }
}
//CHECKSTYLE:FILELENGTH:ON
//CHECKSTYLE:IFELSEBRACES:ON
//CHECKSTYLE:CIRCULAR:ON
//CHECKSTYLE:COMPLEXITY:ON
//CHECKSTYLE:METHODLENGTH:ON
//CHECKSTYLE:LINESIZE:ON
//CHECKSTYLE:FINALCLASS:ON
//CHECKSTYLE:HIDEUTILSCLASS:ON
//CHECKSTYLE:VISIBILITYMODIFIER:ON
