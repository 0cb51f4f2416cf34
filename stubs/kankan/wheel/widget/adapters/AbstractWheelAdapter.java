// Small working replacement for the kankan wheel widget's AbstractWheelAdapter: the items of a
// wheel as views, and data set observers that the wheel registers to redraw on a change.
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelAdapter {

	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public abstract int getItemsCount();

	public abstract View getItem(int index, View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onChanged();
		}
	}
}
