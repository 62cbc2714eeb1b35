package com.almeza.piano.base;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.widget.dialog.TipDialog;

/**
 * Base of the screens that load their data as they open: subclasses supply the layout and
 * initData. Like BaseVActivity, both run only when the app state allows normal startup;
 * otherwise the app goes back to the splash screen.
 */
public abstract class BaseHActivity extends AppCompatActivity
{
	public abstract int getLayoutId();
	public abstract void initData();
	public TipDialog loadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (App.appState != 1)
		{
			App.restartToSplash();
			finish();
		}
		else
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(getLayoutId());
			ButterKnife.bind(this);
			StatusBarUtils.apply(this);
			loadingDialog = new TipDialog(this);
			initData();
		}
	}
}
