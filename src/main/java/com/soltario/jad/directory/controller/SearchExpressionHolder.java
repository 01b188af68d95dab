package com.soltario.jad.directory.controller;

/**
 * JSON body of the contact and customer searches: the search expression.
 */
public class SearchExpressionHolder {

	private String expression;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
