/*
 * Mirror of the above-average evaluator for metrics where lower is better, such as handle time, so
 * the comparisons are swapped.
 */
package com.soltario.jad.reporting.jasper.utils;

public class BelowAvgPerformanceEvaluator extends PercentagePerformanceEvaluator {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean overPerform(Float personalData, Float groupData) {

		return personalData < groupData * (1 - getCoefficient());
	}

	@Override
	public boolean underPerform(Float personalData, Float groupData) {

		// With coefficient 0.2 and group 100, anything over 120 underperforms and anything under
		// 80 overperforms.
		return personalData > groupData * (1 + getCoefficient());
	}

}
