package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.util.Messages;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * An implementation of {@link JButton} which will check the creating container and if it hosts a title 
 * this title is used in the tool tip text.
 */
public class TitleTooltipButton extends JButton {

	/** Internal strings. */
	private static final String[] strings;
    static
    {
        String[] S = new String[3];
        int i_ = 0;
        String s_ = "";
        int sid = - 1;
        loop: while (true)
        {
            switch (sid) {
                case ( 0 ):
                {
                    S[i_] = new String( decode( s_.toCharArray() ) ).intern();
                    i_ = 2;
                    s_ = "";
                    sid = 1;
                    break;
                }
                case ( 1 ):
                {
                    S[i_] = new String( decode( s_.toCharArray() ) ).intern();
                    strings = S;
                    break loop;
                }
                default:
                {
                    S[i_] = new String( decode( s_.toCharArray() ) ).intern();
                    i_ = 1;
                    s_ = "";
                    sid = 0;
                }
            }
        }
    }

    /**
     * Reverses the XOR encoding of the string table.
     *
     * @param chars the encoded characters, decoded in place
     * @return the decoded characters
     */
    private static char[] decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5) {
                case 0: key = 19; break;
                case 1: key = 10; break;
                case 2: key = 94; break;
                case 3: key = 109; break;
                default: key = 110; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return chars;
    }
	
	/**
	 * <p>Constructor...</p>
	 */
	public TitleTooltipButton() {
		super();

		this.setName(strings[2]);
		putClientProperty(strings[1], Boolean.TRUE);

		updateUI();
	}

	/**
	 * <p>Constructor...</p>
	 *
	 * @param action
	 *            a {@link javax.swing.Action} object.
	 */
	public TitleTooltipButton(Action action) {
		super(action);

		this.setName(strings[2]);
		putClientProperty(strings[1], Boolean.TRUE);

		updateUI();
	}

	/**
	 * <p>getText.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	@Override
	public String getText() {
		return ""; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#addNotify()
	 */
	@Override
	public void addNotify() {
		super.addNotify();

		Window w = SwingUtilities.getWindowAncestor(this);

		if (w instanceof JDialog) {
			JDialog dlg = (JDialog) w;

			if ((dlg.getTitle() != null) && (dlg.getTitle().trim().length() > 0)) {
				setToolTipText(MessageFormat.format(
						Messages.getString(strings[0]), new Object[] { dlg.getTitle() }));
			}
		}
	}
}
