/*
 * Evaluator for metrics where higher is better: personal data overperforms when it exceeds the
 * group value raised by the coefficient.
 */
package com.soltario.jad.reporting.jasper.utils;

public class AboveAvgPerformanceEvaluator extends PercentagePerformanceEvaluator {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean overPerform(Float personalData, Float groupData) {

		return personalData > groupData * (1 + getCoefficient());
	}

	@Override
	public boolean underPerform(Float personalData, Float groupData) {

		// With coefficient 0.1 and group 50, values under 45 underperform, values over 55
		// overperform, and 45 to 55 are neither.
		return personalData < groupData * (1 - getCoefficient());
	}

}
