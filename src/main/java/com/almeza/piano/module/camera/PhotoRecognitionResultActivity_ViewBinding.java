/*
 * Binds the activity's fields to views found by id in the given source view and wires its click
 * handlers. The lookups use Butter Knife's required-view helpers with the same ids as the
 * activity's @BindView annotations. Left, right and three further ids get
 * DebouncingOnClickListener wrappers that forward to onViewClicked. The empty unbind leaves every
 * field and listener in place.
 */
package com.almeza.piano.module.camera;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoRecognitionResultActivity_ViewBinding implements Unbinder {
  @UiThread
  public PhotoRecognitionResultActivity_ViewBinding(PhotoRecognitionResultActivity target,
      View source) {
    View view;
    target.mLoadingView = Utils.findRequiredView(source, 2131298305, "field 'mLoadingView'");
    target.vsEmpty = Utils.findRequiredViewAsType(source, 2131298304, "field 'vsEmpty'", ViewStub.class);
    target.mNormalView = Utils.findRequiredView(source, 2131298306, "field 'mNormalView'");
    target.mStateContainer = Utils.findRequiredViewAsType(source, 2131297376, "field 'mStateContainer'", ViewGroup.class);
    target.mMusicTitleView = Utils.findRequiredViewAsType(source, 2131297047, "field 'mMusicTitleView'", TextView.class);
    target.mMusicContentView = Utils.findRequiredViewAsType(source, 2131297046, "field 'mMusicContentView'", TextView.class);
    // mLeftView and mRightView are both fields and click targets, so one lookup sets the field and
    // attaches the listener.
    view = Utils.findRequiredView(source, 2131297128, "field 'mLeftView' and method 'onViewClicked'");
    target.mLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297165, "field 'mRightView' and method 'onViewClicked'");
    target.mRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCardPreView = Utils.findRequiredView(source, 2131296540, "field 'mCardPreView'");
    target.mPreView = Utils.findRequiredViewAsType(source, 2131297151, "field 'mPreView'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, 2131298280, "field 'mViewPager'", ViewPager2.class);
    // These three ids are looked up only to attach the click handler; no field keeps them.
    Utils.findRequiredView(source, 2131297066, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    Utils.findRequiredView(source, 2131298146, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    Utils.findRequiredView(source, 2131297097, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
