/*
 * Bottom popup with year, month and day wheels that shows itself at the bottom of parentView as
 * soon as it is built. Each year change rebuilds the month wheel with a new listener, and each
 * month change rebuilds the day wheel the same way. Every change reports the date as year-MM-dd to
 * the listener. For the current year, months stop at the current month. Days follow the month
 * length and leap years.
 */
package com.renmenix.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ab.util.AbDateUtil;
import com.renmenix.R;

import java.text.DecimalFormat;

import kankan.wheel.widget.BirthdayWheelView;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BirthDaySelecteView extends PopupWindow {
	
	private Activity activity;
	private View contentView;
	
	/**
	 * These start at 0 and keep the last choices, which are used both to format the result and to
	 * restore the wheel positions after a rebuild.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private OnSeletedBirthdayListener mListener;
	
	/**
	 * The current listeners are kept so they can be removed before new ones, tied to new arrays,
	 * are added; otherwise older listeners would keep firing with old arrays.
	 */
	private OnWheelChangedListener mMonthListener;
	private OnWheelChangedListener mDayListener;
	
	public BirthDaySelecteView(Activity activity, View parentView) {
		super();
		this.activity = activity;
		contentView = View.inflate(activity, R.layout.view_birthday, null);
		this.setContentView(contentView);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.PopupAnimation);
		
		init();
		
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	
	private void init(){
		final BirthdayWheelView yearWv = (BirthdayWheelView)contentView.findViewById(R.id.yearWheelView);
		final BirthdayWheelView monthWv= (BirthdayWheelView)contentView.findViewById(R.id.monthWheelView);
		final BirthdayWheelView dayWv= (BirthdayWheelView)contentView.findViewById(R.id.dayWheelView);
		
		long currentTime = System.currentTimeMillis();
		int maxYear = AbDateUtil.getYear(currentTime) ;
		final int minYear = 1920;
		// The year range runs from 1920 through the current year inclusive, one wheel item per
		// year.
		int yearCount = maxYear - minYear + 1;
		
		final Integer[] years = new Integer[yearCount];
		for(int i = 0; i < yearCount; i++){
			years[i] = minYear + i;
		}
		yearWv.setViewAdapter(new ArrayWheelAdapter<Integer>(activity, years));
		yearWv.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(newValue < years.length){
					final int currentYear = years[newValue];
					mYear = currentYear;
					if(mListener != null){
						DecimalFormat format = new DecimalFormat("00");
						// Month and day are zero-padded to two digits, so month 3 and day 7 give
						// the tail -03-07. Before a month or day is picked, they print as 00.
						String birthday = new StringBuilder(String.valueOf(mYear)).append("-").append(format.format(mMonth)).append("-").append(format.format(mDay)).toString();
						mListener.onSeletedBirthday(birthday);
					}
					
					final Integer[] months = getMonthArray(currentYear);
					monthWv.setViewAdapter(new ArrayWheelAdapter<Integer>(activity, months));
					if(mMonthListener != null){
						monthWv.removeChangingListener(mMonthListener);
					}
					mMonthListener = new OnWheelChangedListener() {
						
						@Override
						public void onChanged(WheelView wheel, int oldValue, int newValue) {
							if(newValue < months.length){
								final int currentMonth = months[newValue];
								mMonth = currentMonth;
								if(mListener != null){
									DecimalFormat format = new DecimalFormat("00");
									String birthday = new StringBuilder(String.valueOf(mYear)).append("-").append(format.format(mMonth)).append("-").append(format.format(mDay)).toString();
									mListener.onSeletedBirthday(birthday);
								}
								
								final Integer[] days = getDayArray(currentYear, currentMonth);
								dayWv.setViewAdapter(new ArrayWheelAdapter<Integer>(activity, days));
								if(mDayListener != null){
									dayWv.removeChangingListener(mDayListener);
								}
								mDayListener = new OnWheelChangedListener() {
									
									@Override
									public void onChanged(WheelView wheel, int oldValue, int newValue) {
										if(newValue < days.length){
											mDay = days[newValue];
											if(mListener != null){
												DecimalFormat format = new DecimalFormat("00");
												String birthday = new StringBuilder(String.valueOf(mYear)).append("-").append(format.format(mMonth)).append("-").append(format.format(mDay)).toString();
												mListener.onSeletedBirthday(birthday);
											}
											
										}
									}
								};
								dayWv.addChangingListener(mDayListener);
								
								// The days run from 1 upward, so day d sits at index d-1. If the
								// kept day is past the new month's end, such as 31 in a 30-day
								// month, the index becomes 30/2 = 15, which is day 16.
								if(inArray(days, mDay)){
									dayWv.setCurrentItem(mDay - 1);
								}else{
									dayWv.setCurrentItem(getMiddleIndex(days));
								}
								
							}
						}
					};
					monthWv.addChangingListener(mMonthListener);
					
					// If the month index stays the same, the new listener is called directly
					// below, so the day wheel is still rebuilt for the new year.
					int oldMonthIndex = monthWv.getCurrentItem();
					if(inArray(months, mMonth)){
						// A kept month that is beyond the allowed range, which can happen in the
						// current year, falls back to the middle item instead.
						monthWv.setCurrentItem(mMonth - 1);
					}else{
						monthWv.setCurrentItem(getMiddleIndex(months));
					}
					if(monthWv.getCurrentItem() == oldMonthIndex){
						mMonthListener.onChanged(monthWv, oldMonthIndex, oldMonthIndex);
					}
				}
			}
		});
		
		// On first open mYear is 0, which is out of range, so the wheel starts at index 65, that
		// is year 1920 + 65 = 1985.
		if(inArray(years, mYear)){
			yearWv.setCurrentItem(mYear - minYear);
		}else{
			yearWv.setCurrentItem(65);
		}
	}
	
	/**
	 * 判断是不是当前年份，根据不同的年份获取对应的月份数组
	 * @param year
	 * @return
	 */
	private Integer[] getMonthArray(int year){
		long currentTime = System.currentTimeMillis();
		int maxYear = AbDateUtil.getYear(currentTime) ;
		int currentMaxMonth = AbDateUtil.getMonth(currentTime);
		final int minMonth = 1;
		// Earlier years get all 12 months. The current year gets months 1 up to the value from
		// AbDateUtil.getMonth.
		if(year < maxYear){
			currentMaxMonth = 12;
		}
		final int monthCount = currentMaxMonth - minMonth + 1;
		final Integer[] months = new Integer[monthCount];
		for(int i = 0; i < monthCount; i++){
			months[i] = minMonth + i;
		}
		return months;
	}
	
	private Integer[] getDayArray(int year, int month){
		final int minDay = 1;
		// The default is 30. February gets 28, or 29 in a leap year, and the months listed in
		// isBigMonth get 31.
		int maxDay = 30;
		
		if(month == 2){
			if(AbDateUtil.isLeapYear(year)){
				maxDay = 29;
				
				Log.e("", "year=" + year);
			}else{
				maxDay = 28;
			}
		}else if(isBigMonth(month)){
			maxDay = 31;
		}
		
		final int dayCount = maxDay - minDay + 1;
		final Integer[] days = new Integer[dayCount];
		for(int i = 0; i < dayCount; i++){
			days[i] = minDay + i;
		}
		return days;
	}
	
	
	private boolean isBigMonth(int month){
		boolean isbigMonth = false;
		int[] months = new int[]{1, 3, 5, 7, 8, 10, 12};
		for(int i : months){
			if(month == i){
				isbigMonth = true;
				break;
			}
		}
		return isbigMonth;
	}
	
	private boolean inArray(Integer[] array, int i){
		// This is a range check against the first and last items. It holds because every array
		// here is consecutive and ascending.
		return i >= array[0] && i <= array[array.length - 1];
	}
	
	private int getMiddleIndex(Integer[] array){
		int index = 0;
		int length = array.length;
		// For example, 12 months give index 6, which is month 7.
		index = length/2; 
		return index;
	}
	
	
	public interface OnSeletedBirthdayListener{
		public void onSeletedBirthday(String birthday);
	}
	
	public void setOnSeletedBirthdayListener(OnSeletedBirthdayListener listener){
		mListener = listener;
	}
}
