package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * Pushes the typed number to the panel: <code>null</code> for empty text,
 * -999 for a lone decimal point and -1 for text that cannot be parsed.
 */
class NumericDocumentListener extends BasePanel.DocumentListenerAdapter
{
		final BasePanel _cdp;

		NumericDocumentListener(final BasePanel cdp)
		{
			cdp.super();
			_cdp = cdp;
		}

		@Override
		public void onTextChanged(DocumentEvent ev)
		{
			if (getText(ev).isEmpty())
			{
				_cdp.valueHolder.setValue((Double) null);
				return;
			}
			try
			{
				Double value;
				if (".".equals(getText(ev)))
				{
					value = Double.valueOf(-999d);
				}
				else
				{
					value = Double.valueOf(Double.parseDouble(getText(ev)));
				}
				_cdp.valueHolder.setValue(value);
			}
			catch (Exception e)
			{
				_cdp.valueHolder.setValue(Double.valueOf(-1d));
			}
		}
}
