/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.script.ExpressionEvaluator, not the real
 * product: only the members that JAD calls.
 */
package org.apache.beehive.netui.script;

/**
 * Recognises NetUI expressions: text holding "{...}", e.g. "{pageFlow.locale}".
 */
public interface ExpressionEvaluator
{
	boolean containsExpression(String text);
}
