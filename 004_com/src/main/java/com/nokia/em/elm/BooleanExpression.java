/*
 * Holds a boolean expression as a tree in which each node joins its child expressions with one
 * operator. The tree is evaluated through a pluggable Evaluator. evaluate() passes the node's own
 * evaluator to evaluate(Evaluator), which calls back evaluateExpression. The default evaluator
 * recurses into each operand with itself, so a single evaluator instance drives the whole tree,
 * whatever evaluator the operands hold in their own fields.
 */
package com.nokia.em.elm;

public class BooleanExpression {
    public static enum Operator {
        AND {
            public boolean calculate(boolean prev, boolean next) {
                return prev && next;
            }
        },
        OR {
            public boolean calculate(boolean prev, boolean next) {
                return prev || next;
            }
        };

        public abstract boolean calculate(boolean prev, boolean next);
    }

    public static interface Evaluator {
        public boolean evaluateExpression(final BooleanExpression expression);
    }

    public static class DefaultEvaluator implements Evaluator {
        public boolean evaluateExpression(final BooleanExpression expression) {
            // A node without operands, such as one built with the no-argument constructor, cannot
            // be evaluated here; it fails with an Error rather than an exception.
            if (expression.operands == null || expression.operands.length == 0) {
                throw new Error("BooleanExpression has no operands");
            }

            // With a null operator only the first operand counts. Otherwise the operands fold left
            // to right; for example, {true, false} gives true || false = true with OR and false
            // with AND.
            boolean result = expression.operands[0].evaluate(this);

            if (expression.operator != null) {
                for (int i = 1; i < expression.operands.length; i++) {
                    // Each operand is fully evaluated before calculate runs, so there is no
                    // short-circuit.
                    result = expression.operator.calculate(result, expression.operands[i].evaluate(this));
                }
            }

            return result;
        }
    }

    private Evaluator evaluator = new DefaultEvaluator();

    private Operator operator = null;
    private BooleanExpression[] operands = null;

    public BooleanExpression() {
    }

    public BooleanExpression(final Operator operator, final BooleanExpression[] operands) {
        this.operator = operator;
        this.operands = operands;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(final Operator operator) {
        this.operator = operator;
    }

    public BooleanExpression[] getOperands() {
        return operands;
    }

    public void setOperands(final BooleanExpression[] operands) {
        this.operands = operands;
    }

    public final boolean evaluate() {
        return evaluate(evaluator);
    }

    public boolean evaluate(Evaluator evaluator) {
        return evaluator.evaluateExpression(this);
    }
}
