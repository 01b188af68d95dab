/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.script.ExpressionEvaluatorFactory, not the
 * real product: only the members that JAD calls.
 */
package org.apache.beehive.netui.script;

/**
 * Gives the expression evaluator.
 */
public class ExpressionEvaluatorFactory
{
	private static final ExpressionEvaluator EVALUATOR = new ExpressionEvaluator()
	{
		public boolean containsExpression(String text)
		{
			if (text == null)
				return false;
			int open = text.indexOf('{');
			return open >= 0 && text.indexOf('}', open) > open + 1;
		}
	};

	public static ExpressionEvaluator getInstance()
	{
		return EVALUATOR;
	}
}
