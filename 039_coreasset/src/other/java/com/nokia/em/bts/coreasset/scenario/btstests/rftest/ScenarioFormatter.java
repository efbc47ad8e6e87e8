package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

/**
 * Formats RF test scenario items into text.
 * 
 */
public final class ScenarioFormatter {

	/**
	 * Private constructor to prevent instantiation
	 */
	private ScenarioFormatter() {
	}

	/**
	 * Formats all items of the list
	 * 
	 * @param itemList
	 *            List of items
	 * @return formatted string text
	 */
	static String formatAll(final List<ScenarioItemStatus> itemList) {
		StringBuffer formatedText = new StringBuffer();

		if (itemList != null) {

			for (Iterator iter = itemList.iterator(); iter.hasNext();) {
				ScenarioItemStatus rfItemReportType = (ScenarioItemStatus) iter
						.next();
				formatedText.append(formatEntry(rfItemReportType));
			}

		}
		return formatedText.toString();
	}

	/**
	 * Formats the particular item
	 * 
	 * @param scenarioItemStatus
	 * @return formatedText
	 */
	static String formatEntry(final ScenarioItemStatus scenarioItemStatus) {

		StringBuffer formatedText = new StringBuffer();
		if (scenarioItemStatus != null) {
			formatedText.append(openTag(strings[13]));
			formatedText.append(openTag(scenarioItemStatus.getName()));

			formatedText.append(formatText(scenarioItemStatus.getText()));
			formatedText.append(formatDetails(scenarioItemStatus));

			formatedText.append(closeTag(strings[14]));

		}
		return formatedText.toString();
	}

	/**
	 * Formats the details for a item in scenario
	 */
	static String formatDetails(final ScenarioItemStatus scenarioItemStatus) {
		StringBuffer formattedText = new StringBuffer();
		formattedText.append(optionalValue(strings[3],
				scenarioItemStatus.getFirstDetail()));
		formattedText.append(optionalValue(strings[2], scenarioItemStatus
				.getSecondDetail()));
		formattedText.append(optionalValue(strings[1], scenarioItemStatus
				.getThirdDetail()));
		return formattedText.toString();
	}

	/**
	 * Formats the text of an item
	 * 
	 * @param text
	 * @return formatedText
	 */
	static String formatText(final String text) {
		StringBuffer formatedText = new StringBuffer();
		if (text != null) {
			formatedText.append(optionalString(strings[15], text));
		}
		return formatedText.toString();
	}

	/**
	 * 
	 * @param itemResults
	 * @return formattedItems
	 */
	private static String formatItems(final List<ResultItem> itemResults) {
		StringBuffer formattedItems = new StringBuffer();

		if (itemResults != null) {

			formattedItems.append(openTag(strings[11]));
			for (Iterator iter = itemResults.iterator(); iter.hasNext();) {
				ResultItem resultItem = (ResultItem) iter
						.next();
				formattedItems.append(formatItem(resultItem));
			}
			formattedItems.append(closeTag(strings[12]));
		}

		return formattedItems.toString();

	}

	/**
	 * Format the received result for an item
	 * 
	 * @param resultItem
	 * @return formattedItem
	 */
	static String formatItem(final ResultItem resultItem) {

		StringBuffer formattedItem = new StringBuffer();
		if (resultItem != null) {
			formattedItem.append(openTag(strings[8]));

			formattedItem.append(optionalValue(strings[10], resultItem
					.getFirstValue()));
			formattedItem.append(optionalValue(strings[9], resultItem
					.getSecondValue()));
			formattedItem.append(optionalValue(strings[5], resultItem
					.getThirdValue()));
			formattedItem.append(optionalValue(strings[7], resultItem
					.getFourthValue()));

			formattedItem.append(closeTag(strings[6]));
		}
		return formattedItem.toString();
	}

	/**
	 * Optionally wrap tag when the content is not -1
	 * 
	 * @param name
	 * @param input
	 * @return tag
	 */
	protected static String optionalInt(final String name,
			final int input) {
		String tag = "";
		if (input != -1) {
			tag = wrapTag(name, Integer.valueOf(input));
		}
		return tag;
	}

	/**
	 * Optionally wrap tag when the content is not -1
	 * 
	 * @param name
	 * @param input
	 * @return tag
	 */
	protected static String optionalFloat(final String name,
			final float input) {
		String tag = "";
		if (input != -1) {
			tag = wrapTag(name, Float.valueOf(input));
		}
		return tag;
	}

	/**
	 * Optionally wrap tag when the content differs from the skipped value
	 * 
	 * @param name
	 * @param input
	 * @return tag
	 */
	protected static String optionalString(final String name,
			final String input) {
		String tag = "";
		if (!strings[4].equals(input)) {
			tag = wrapTag(name, input);
		}
		return tag;
	}

	/**
	 * Optionally wrap tag when the content is not null
	 * 
	 * @param name
	 * @param input
	 * @return tag
	 */
	protected static String optionalValue(final String name,
			final Object input) {
		String tag = "";
		if (input != null) {
			tag = wrapTag(name, input);
		}
		return tag;
	}

	/**
	 * Builds the opening tag for the given name
	 * 
	 * @param input
	 *            Name of tag
	 * @return Opening tag string
	 */
	protected static String openTag(final String input) {
		StringBuffer tag = new StringBuffer("");
		tag.append(input);
		tag.append("");
		return tag.toString();

	}

	/**
	 * Builds the closing tag for the given name
	 * 
	 * @param input
	 *            Name of tag
	 * @return Closing tag string
	 */
	protected static String closeTag(final String input) {
		StringBuffer tag = new StringBuffer(strings[0]);
		tag.append(input);
		tag.append("");
		return tag.toString();

	}

	/**
	 * Puts the content between the opening and the closing tag
	 * 
	 * @param name
	 *            Name of tag
	 * @param content
	 *            Content between tags
	 * @return Full tag string
	 */
	protected static String wrapTag(final String name,
			final Object content) {
		return openTag(name) + content + closeTag(name);
	}

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 25;
				break;
			case 1:
				mask = 55;
				break;
			case 2:
				mask = 59;
				break;
			case 3:
				mask = 28;
				break;
			default:
				mask = 11;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
