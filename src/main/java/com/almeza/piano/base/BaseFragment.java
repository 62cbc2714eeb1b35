/*
 * Fragment base that forwards visibility and lifecycle changes to the analytics SDK's
 * auto-tracking helper, so page views are recorded without each fragment doing it. Each override
 * calls super first and then reports the same arguments.
 */
package com.almeza.piano.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseFragment extends Fragment
{

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view,savedInstanceState);
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Covers pagers that signal visibility through this hint rather than through onResume, so
		// those pages are tracked as well.
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume()
	{
		super.onResume();
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}
}
