/* Stand-in for the view pager indicator library's CirclePageIndicator: a dot a page, the current one in
 * another colour. */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class CirclePageIndicator extends TitlePageIndicator {

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	CharSequence cellText(int position) {
		return "\u25CF";
	}

	@Override
	void markCell(TextView cell, boolean current) {
		cell.setTextColor(current ? Color.rgb(0, 90, 160) : Color.LTGRAY);
	}
}
