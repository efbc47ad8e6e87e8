/*
 * Decides from the model whether a rule is checked, and combines conditions with and, or and not.
 * The factories simplify trivial cases: a single operand is returned as is, and a double negation
 * is unwrapped. compositeCheck rejects composites with fewer than two children, null children or
 * duplicate children before an AND or OR node is built.
 */
package com.nokia.em.bts.trs.util.ipaddressvalidator;

import com.nokia.em.bts.trs.model.ModelRoot;

import java.util.HashSet;
import java.util.Set;

/**
 * A condition for testing if some <code>ValidationRule</code> must be validated.
 */
public abstract class ValidationCondition {
	private static final class AndCondition extends ValidationCondition {
		private final ValidationCondition[] myChildren;

		public AndCondition(final ValidationCondition[] children) {
			myChildren = children;
		}

		@Override
		public boolean shouldValidateRule(final ModelRoot root) {
			// Stops at the first child that says no, so later children are not evaluated.
			for (final ValidationCondition child : myChildren) {
				if (!child.shouldValidateRule(root)) {
					return false;
				}
			}

			return true;
		}

		@Override
		public String toString() {
			final StringBuilder result = new StringBuilder(100);

			result.append('(').append(myChildren[0]);

			for (int i = 1; i < myChildren.length; ++i) {
				result.append(" and ").append(myChildren[i]);
			}

			return result.append(')').toString();
		}
	}

	/**
	 * not() unwraps a nested NotCondition through getCondition, so two negations never stack.
	 */
	private static final class NotCondition extends ValidationCondition {
		private ValidationCondition myCondition;

		public NotCondition(final ValidationCondition condition) {
			myCondition = condition;
		}

		public ValidationCondition getCondition() {
			return myCondition;
		}

		@Override
		public boolean shouldValidateRule(final ModelRoot root) {
			return !myCondition.shouldValidateRule(root);
		}

		@Override
		public String toString() {
			final StringBuilder result = new StringBuilder(100);

			return result.append("not ").append(myCondition.toString()).toString();
		}
	}

	private static final class OrCondition extends ValidationCondition {
		private final ValidationCondition[] myChildren;

		public OrCondition(final ValidationCondition[] children) {
			myChildren = children;
		}

		@Override
		public boolean shouldValidateRule(final ModelRoot root) {
			for (final ValidationCondition child : myChildren) {
				if (child.shouldValidateRule(root)) {
					return true;
				}
			}

			return false;
		}

		@Override
		public String toString() {
			final StringBuilder result = new StringBuilder(100);

			// Prints the children joined by the operator in brackets, for example "(a or b)";
			// compositeCheck guarantees at least two children.
			result.append('(').append(myChildren[0]);

			for (int i = 1; i < myChildren.length; ++i) {
				result.append(" or ").append(myChildren[i]);
			}

			return result.append(')').toString();
		}
	}

	/**
	 * With one condition that condition is returned; with none, compositeCheck throws.
	 */
	public static ValidationCondition and(final ValidationCondition... conditions) {
		if (conditions.length == 1) {
			return conditions[0];
		}

		return new AndCondition(compositeCheck(conditions));
	}

	public static ValidationCondition not(final ValidationCondition notted) {
		if (notted == null) {
			throw new NullPointerException("notted");
		}

		// a double negation cancels out
		if (notted instanceof NotCondition) {
			// not(not(c)) returns c itself.
			return ((NotCondition) notted).getCondition();
		}

		return new NotCondition(notted);
	}

	public static ValidationCondition or(final ValidationCondition... children) {
		if (children.length == 1) {
			return children[0];
		}

		return new OrCondition(compositeCheck(children));
	}

	private static ValidationCondition[] compositeCheck(final ValidationCondition[] children) {
		final ValidationCondition[] contents;
		final Set<ValidationCondition> unique;

		// Copies the array, so later changes to the caller's varargs array do not change the
		// composite.
		contents = children.clone();

		if (contents.length < 2) {
			throw new IllegalArgumentException("need at least 2 to make a composite");
		}

		unique = new HashSet<ValidationCondition>(contents.length);

		// Walks from the end; any null child throws before the set is built.
		for (int i = contents.length; --i >= 0;) {
			if (contents[i] == null) {
				throw new NullPointerException();
			}

			unique.add(contents[i]);
		}

		// Duplicates are found through the conditions' equals and hashCode; two equal children
		// shrink the set and are rejected.
		if (unique.size() != contents.length) {
			throw new IllegalArgumentException(
					"duplicate rules; check your rule exceptions");
		}

		return contents;
	}

	public abstract boolean shouldValidateRule(ModelRoot root);

	@Override
	public abstract String toString();
}
