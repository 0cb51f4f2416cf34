// Small working replacement for the kankan wheel widget's BirthdayWheelView: the same wheel as
// WheelView, with the birthday picker's green centre lines.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BirthdayWheelView extends WheelView {

	public BirthdayWheelView(Context context) {
		super(context);
		centerPaint.setColor(0xFF4CB848);
	}

	public BirthdayWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		centerPaint.setColor(0xFF4CB848);
	}

	public BirthdayWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		centerPaint.setColor(0xFF4CB848);
	}
}
