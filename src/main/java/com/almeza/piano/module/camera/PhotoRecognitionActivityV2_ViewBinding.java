/*
 * Binds the activity's fields and clicks from a layout root. Each view is looked up by id, and
 * Butterknife's required lookups fail with the quoted description if the id is missing, then it is
 * cast to the field's type. The flash, shutter, back, help and gallery views all route clicks to
 * onViewClicked through debouncing listeners. The toggle checkbox is not bound here; initViews
 * finds it itself.
 */
package com.almeza.piano.module.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class PhotoRecognitionActivityV2_ViewBinding implements Unbinder {
  @UiThread
  public PhotoRecognitionActivityV2_ViewBinding(final PhotoRecognitionActivityV2 target,
      View source) {
    View view;
    // btnFlash and btnTakePhoto are both stored in fields and given click listeners, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.btnFlash, "field 'btnFlash' and method 'onViewClicked'");
    target.btnFlash = Utils.castView(view, R.id.btnFlash, "field 'btnFlash'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.mPreviewView, "field 'mPreviewView'", PreviewView.class);
    view = Utils.findRequiredView(source, R.id.btnTakePhoto, "field 'btnTakePhoto' and method 'onViewClicked'");
    target.btnTakePhoto = Utils.castView(view, R.id.btnTakePhoto, "field 'btnTakePhoto'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.points_view = Utils.findRequiredViewAsType(source, R.id.points_view, "field 'points_view'", PointsView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", ConstraintLayout.class);
    // Back, help and gallery are only wired for clicks and are not kept in fields.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_question_mark, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGallery_bl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Empty, so the fields and listeners stay set after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
