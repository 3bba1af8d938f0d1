/*
 * One row of the strategy list: a title row uses title, while a content row uses leftText and
 * rightText as the labels of its two buttons.
 */
package com.sellalia.policy.activity;

class PolicyItem {
	final QLPolicySelectActivity activity;
	boolean isTitle;
	String title;
	String leftText;
	String rightText;

	public PolicyItem(QLPolicySelectActivity activity, boolean isTitle, String title, String leftText, String rightText){
		this.activity = activity;
		this.isTitle = isTitle;
		this.title = title;
		this.leftText = leftText;
		this.rightText = rightText;
	}
}
