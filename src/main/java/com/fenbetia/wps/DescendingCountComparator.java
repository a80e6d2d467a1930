package com.fenbetia.wps;

import java.util.Comparator;

/**
 * Compares two ScoredAp objects based on an associated count of a scored WAP in a descending
 * order.
 */
final class DescendingCountComparator implements Comparator<ScoredAp>
{
	/**
	 * Compares two ScoredAp objects and returns a value based on an associated sample count of the
	 * scored WAPs.
	 * 
	 * @param scoredAp1
	 *        The first ScoredAp.
	 * @param scoredAp2
	 *        The second ScoredAp.
	 * @return a positive value if the first count is smaller, 0 if the counts are equal, a negative
	 *         value if the first count is larger
	 */
	@Override
	public int compare(ScoredAp scoredAp1, ScoredAp scoredAp2)
	{
		int count1 = scoredAp1.getCount();
		int count2 = scoredAp2.getCount();
		return count2 - count1;
	}
}
