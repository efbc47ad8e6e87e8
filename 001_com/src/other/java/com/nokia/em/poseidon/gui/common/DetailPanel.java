/*
 * Builds a white caption-and-value form. Each field adds a caption label followed by a value
 * label, and a multi-valued field adds a blank caption before each further value, so the values
 * stay in the value column. Missing values show as a dash, and clear empties the panel; the
 * constructor starts from that empty state.
 */
package com.nokia.em.poseidon.gui.common;

import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.ValueLabel;
import com.nokia.widgets.layout.GridPaddingLayout;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;

public class DetailPanel extends BasePanel
{
  public DetailPanel()
  {
    GridPaddingLayout localGridPaddingLayout = new GridPaddingLayout(2);
    localGridPaddingLayout.setPadding(0);
    setLayout(localGridPaddingLayout);
    setBackground(Color.WHITE);
    clear();
  }

  public void addField(String paramString1, String paramString2)
  {
    addLabelPair(paramString1, paramString2);
  }

  public void addFields(String paramString, Collection paramCollection)
  {
    int i = NotificationDialogs.loopFlag;
    // A null or empty collection still yields one row, showing a dash. Otherwise, caption Ports
    // with [a, b] gives the rows "Ports | a" and " | b".
    if ((paramCollection != null) && (!paramCollection.isEmpty()))
    {
      int j = 1;
      Iterator localIterator = paramCollection.iterator();
      while (localIterator.hasNext())
      {
        Object localObject = localIterator.next();
        if (j != 0)
        {
          addLabelPair(paramString, formatValue(localObject));
          j = 0;
          if (i != 0)
            add(FormLabel.createLabel(formatValue(localObject)));
        }
        else
        {
          add(FormLabel.createLabel(""));
          add(FormLabel.createLabel(formatValue(localObject)));
        }
        if (i != 0)
          break;
      }
    }
    else
    {
      addLabelPair(paramString, formatValue(null));
    }
  }

  public void clear()
  {
    removeAll();
    revalidate();
    repaint();
  }

  private void addLabelPair(String paramString1, String paramString2)
  {
    FormLabel localFormLabel = new FormLabel(paramString1);
    localFormLabel.setLabelType(WidgetConstants.CAPTION_LABEL);
    add(localFormLabel);
    add(new ValueLabel(formatValue(paramString2)));
  }

  protected String formatValue(Object paramObject)
  {
    // Null and empty strings become "-", and anything else uses toString. So formatting an already
    // formatted string returns it unchanged.
    return (paramObject == null) || ("".equals(paramObject)) ? "-" : paramObject.toString();
  }
}
