// Small working replacement for andbase's AbViewUtil: dip-to-pixel conversion from the display
// metrics, and the measured height of a list or grid with all its items.
package com.ab.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AbViewUtil {

	public static float dip2px(Context context, float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				AbAppUtil.getDisplayMetrics(context));
	}

	/**
	 * Height that shows every item of the view's adapter: the items' heights plus the dividers of a
	 * ListView, or for a GridView each row's tallest item plus verticalSpace between rows
	 * (lineNumber items a row, the grid's own column count when lineNumber is 0). An empty adapter
	 * gives verticalSpace.
	 */
	public static int getAbsListViewHeight(AbsListView absListView, int lineNumber, int verticalSpace) {
		ListAdapter adapter = absListView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return verticalSpace;
		}
		int count = adapter.getCount();
		int width = absListView.getWidth() - absListView.getPaddingLeft() - absListView.getPaddingRight();
		if (absListView instanceof GridView) {
			int columns = lineNumber > 0 ? lineNumber : Math.max(1, ((GridView) absListView).getNumColumns());
			int rows = (count + columns - 1) / columns;
			int total = 0;
			for (int row = 0; row < rows; row++) {
				int rowHeight = 0;
				for (int i = row * columns; i < Math.min(count, (row + 1) * columns); i++) {
					rowHeight = Math.max(rowHeight, measureItem(adapter.getView(i, null, absListView),
							width > 0 ? width / columns : 0));
				}
				total += rowHeight;
			}
			return total + verticalSpace * (rows - 1) + absListView.getPaddingTop() + absListView.getPaddingBottom();
		}
		int total = 0;
		for (int i = 0; i < count; i++) {
			total += measureItem(adapter.getView(i, null, absListView), width);
		}
		if (absListView instanceof ListView) {
			total += ((ListView) absListView).getDividerHeight() * (count - 1);
		}
		return total + absListView.getPaddingTop() + absListView.getPaddingBottom();
	}

	private static int measureItem(View item, int width) {
		ViewGroup.LayoutParams lp = item.getLayoutParams();
		int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = lp != null && lp.height > 0
				? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		item.measure(widthSpec, heightSpec);
		return item.getMeasuredHeight();
	}
}
