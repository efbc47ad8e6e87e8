/*
 * Collects the names of RAML parameters whose upper-cased name, description or child names match
 * the query pattern by find. The static RnwSearchHandler.searchAll changes the behaviour. When it
 * is false, parameters flagged by RnwSearchFilter are skipped and each name is added at most once.
 * When it is true, nothing is skipped, but only the first parameter and its first child are
 * examined.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RnwSearchMatcher {

	public List<String> collectMatches(boolean activated, List<RamlMetadata2> metas, RnwSearchQuery query, EditableItem review, EditableItem action) {

		boolean trueValue = RnwSearchHandler.searchAll;
		List<String> matches = new ArrayList<String>();

		for (RamlMetadata2 meta : metas) {

			if (RnwSearchFilter.matches(review, action, meta, activated) && !trueValue) {
				continue;
			}

			String target = meta.getName();
			String description = meta.getDescription();

			Pattern pattern = query.pattern();

			checkMatch: {
				// The text is upper-cased before find, so a pattern with lowercase literals never
				// matches unless it is case-insensitive. A name or description match skips the
				// child loop when searchAll is false.
				if (pattern.matcher(target.toUpperCase()).find() || pattern.matcher(description.toUpperCase()).find()) {
					matches.add(target);
					if (!trueValue) {
						break checkMatch;
					}
				}

				for (RamlElement tag : (List<RamlElement>) (List) meta.getChildren()) {
					String name = tag.getName();
					name = name.toUpperCase();
					if (query.pattern().matcher(name).find()) {
						matches.add(target);
						if (!trueValue) {
							break;
						}
					}
					// With searchAll set, the same name can be added twice: once for its name or
					// description and once for its first child.
					if (trueValue) {
						break;
					}
				}
			}
			if (trueValue) {
				break;
			}
		}

		return matches;
	}

	/**
	 * Returns the parameter name when the name or a child's name matches, else null. The
	 * description is not checked, and with searchAll set only the first child is examined.
	 */
	public String matchName(RnwSearchQuery query, RamlMetadata2 meta) {
		boolean trueValue = RnwSearchHandler.searchAll;
		String target = meta.getName();

		if (query.pattern().matcher(target.toUpperCase()).find()) {
			return target;
		}

		for (RamlElement tag : (List<RamlElement>) (List) meta.getChildren()) {
			String name = tag.getName();
			name = name.toUpperCase();
			if (query.pattern().matcher(name).find()) {
				return target;
			}
			if (trueValue) {
				break;
			}
		}

		return null;
	}

}
