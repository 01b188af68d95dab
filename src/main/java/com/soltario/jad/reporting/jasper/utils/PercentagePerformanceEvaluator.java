/*
 * Abstract base holding the tolerance coefficient shared by the percentage-based evaluators, which
 * defaults to 0.1 and is checked on set.
 */
package com.soltario.jad.reporting.jasper.utils;

public abstract class PercentagePerformanceEvaluator implements PerformanceEvaluator {

	private static final long serialVersionUID = 1L;

	// Percentage coefficient should be 0-1
	private double coefficient = 0.1;

	public void setCoefficient(double coefficient) throws IllegalArgumentException{

		// Both bounds are inclusive, so 0 (strict comparison with the group value) and 1 are
		// accepted; a rejected value leaves the old coefficient in place.
		if ((coefficient < 0) || (coefficient > 1)) {

			throw new IllegalArgumentException("Performace coefficient value must be in the 0-1 range. " + "Provided coefficient: " + coefficient);
		} else {

			this.coefficient = coefficient;
		}
	}

	public double getCoefficient() {

		return coefficient;
	}

}
