package com.nokia.em.bts.gui.common.util;

/**
 * Wraps text so that no line exceeds the configured line length.
 */
public class TextFormatter {
	private int lineLength;
	public static int DEFAULT_LINE_LENGTH = 80;

	public TextFormatter() {
		lineLength = DEFAULT_LINE_LENGTH;
	}

	public TextFormatter(int _lineLength) {
		// Zero or negative lengths fall back to 80 here, but changeLineLength accepts any value.
		if (_lineLength < 1) {
			_lineLength = DEFAULT_LINE_LENGTH;
		}
		lineLength = _lineLength;
	}

	public String format(String text) {
		int lineNrIndex = 0; // position in the current line,
								// compared against lineLength

		// 10 is choosed so that we are sure that initial capacity is sufficient
		StringBuffer myStringBuffer = new StringBuffer(text.length() + 10);
		int lastIndex;
		for (int index = 0; index < text.length(); index++) {
			myStringBuffer.append(text.charAt(index));
			lineNrIndex++;
			if (text.charAt(index) == '\n') {
				lineNrIndex = 0; // reset when we get a new line.
			}

			// lineNrIndex counts characters since the last break; on reaching lineLength a newline
			// goes in after the last space in the buffer.
			if (lineNrIndex == lineLength) {

				// reset index on next line
				lineNrIndex = 0;

				// Don't add newline if already exists ( but reset lineNrIndex
				// first )
				if (index + 1 < text.length() && text.charAt(index + 1) != '\n') {
					// With no space in the current line, the newline is added at the current
					// position.
					lastIndex = myStringBuffer.lastIndexOf(" ");
					int lineStart = myStringBuffer.lastIndexOf("\n") + 1;

					if (lastIndex >= lineStart) {
						// add newline at last space, keeping count of carried characters
						myStringBuffer.insert(lastIndex + 1, "\n");
						lineNrIndex = myStringBuffer.length() - (lastIndex + 2);
					} else {
						myStringBuffer.append('\n');
					}
				}
			}
		}
		return myStringBuffer.toString();
	}

	public void changeLineLength(int lineLength) {
		this.lineLength = lineLength;
	}

}
