/*
 * Shows and hides a LoadingView inside a container of a Host, found from the window decor view for
 * a BaseActivity or from the view of a BaseFragment. showLoading appends the view, tags it with
 * the container id and stores that id through host.setHostId. removeLoading reads the id back with
 * getHostId, so it must follow a showLoading on the same host.
 */
package com.renmenix.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renmenix.base.BaseActivity;
import com.renmenix.base.BaseFragment;
import com.renmenix.base.Host;
import com.renmenix.view.LoadingView;

public class LoadingUtil
{

	public static void showLoading(final Host host, int parentId)
	{
		// An id of 0 is refused because removeLoading treats a host id of 0 as nothing to remove.
		if (host == null || parentId == 0)
		{
			Log.e("LoadingUtil", "host=" + host + "------parentId=" + parentId);
			return;
		}
		ViewGroup root = null;
		LoadingView loadingView = null;
		if (host instanceof BaseActivity)
		{
			BaseActivity activity = (BaseActivity) host;
			root = (ViewGroup) activity.getWindow().getDecorView();
			loadingView = new LoadingView(activity);
		}

		if (host instanceof BaseFragment)
		{
			BaseFragment frg = (BaseFragment) host;
			root = (ViewGroup) frg.getView();
			loadingView = new LoadingView(frg.getActivity());
		}
		if (root != null && !(loadingView.getParent() != null))
		{
			ViewGroup parent = (ViewGroup) root.findViewById(parentId);
			loadingView.setTag(parentId);
			host.setHostId(parentId);
			parent.addView(loadingView);
			Log.e("LoadingUtil", "loadingView已经加载");

		} else
		{
			Log.e("LoadingUtil", "root != null");
		}

	}

	public static void removeLoading(final Host host)
	{
		if (host == null)
			return;

		final int hostId = host.getHostId();

		if (hostId == 0)
			return;
		ViewGroup root = null;

		if (host instanceof BaseActivity)
		{
			BaseActivity activity = (BaseActivity) host;
			root = (ViewGroup) activity.getWindow().getDecorView();
		}

		if (host instanceof BaseFragment)
		{
			BaseFragment frg = (BaseFragment) host;
			root = (ViewGroup) frg.getView();
		}

		if (root != null)
		{
			ViewGroup parent = (ViewGroup) root.findViewById(hostId);
			if (parent == null)
				return;
			// Only the last child is checked, so the loading view is removed only while nothing
			// has been added after it.
			View view = parent.getChildAt(parent.getChildCount() - 1);
			int parentId = (Integer) view.getTag();
			if (parentId == hostId)
				parent.removeView(view);
		}

	}

}
