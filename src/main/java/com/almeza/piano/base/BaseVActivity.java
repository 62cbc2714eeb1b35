/*
 * Base activity that builds its screen only when App.appState equals 1 and otherwise sends the
 * user to the splash screen. In the ready case it sets the layout from getLayoutId, binds views,
 * styles the status bar and creates loadingDialog before calling initViews, so subclasses can use
 * bound views and the dialog there.
 */
package com.almeza.piano.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.widget.dialog.TipDialog;

public abstract class BaseVActivity extends AppCompatActivity
{
	public abstract void initViews();
	public abstract int getLayoutId();
	public TipDialog loadingDialog;

	public void initStatusBar()
	{
		StatusBarUtils.apply(this);
	}

	@Override
	public Resources getResources()
	{
		// Resetting to a default configuration on each call keeps the font scale at 1.0, so the
		// system font size setting does not resize the layouts.
		Resources resources = super.getResources();
		Configuration newConfig = new Configuration();
		newConfig.setToDefaults();
		resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (App.appState != 1)
		{
			// 应用尚未就绪，回到启动页
			App.restartToSplash();
			// The else branch is skipped, so no layout is set and loadingDialog stays null for
			// this short-lived instance.
			finish();
		}
		else
		{
			// Must come before setContentView, since the platform rejects window features
			// requested after content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(getLayoutId());
			ButterKnife.bind(this);
			initStatusBar();
			loadingDialog = new TipDialog(this);
			initViews();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
