/*
 * Binds the classroom screen's views to fields of ClassRoomActivity and routes their clicks back
 * to it. The constructor looks up each view by id in the given root, checks its type and stores it
 * on the activity. For clickable views it also installs a debouncing listener. Every listener
 * forwards to the single target.onViewClicked(View), which therefore tells the buttons apart by
 * the view it receives. Some views are only stored, some only get a listener, and some get both;
 * unbind has an empty body.
 */
package com.almeza.piano.module.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClassRoomActivity_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread with source already holding every id below. ButterKnife's required
   * lookups throw IllegalStateException, quoting the description string, when an id is missing. So
   * a layout edit that drops any of these ids fails here at bind time rather than later as a null
   * field.
   */
  @UiThread
  public ClassRoomActivity_ViewBinding(final ClassRoomActivity target, View source) {
    // findRequiredViewAsType looks up and casts in one step. The class argument must match the
    // widget in the layout or ButterKnife throws, so a widget type change means editing this class
    // and the field type together.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    // One local is reused for each view that also gets a listener, because the same object is
    // needed for the cast into the field and for setOnClickListener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_demo_video, "field 'btnDemoVideo' and method 'onViewClicked'");
    target.btnDemoVideo = Utils.castView(view, R.id.btn_demo_video, "field 'btnDemoVideo'", LinearLayout.class);
    // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable
    // step. A fast double tap therefore calls onViewClicked once, and since the flag is shared by
    // all these listeners, near-simultaneous taps on two buttons also count once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_sing, "field 'lSing' and method 'onViewClicked'");
    target.lSing = Utils.castView(view, R.id.l_sing, "field 'lSing'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rank, "field 'llRank' and method 'onViewClicked'");
    target.llRank = Utils.castView(view, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download_pdf, "field 'llDownloadPdf' and method 'onViewClicked'");
    target.llDownloadPdf = Utils.castView(view, R.id.ll_download_pdf, "field 'llDownloadPdf'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Stored only, with no listener from this class; taps on the favourites row arrive through
    // ll_favorites further down.
    target.ivFavorites = Utils.findRequiredViewAsType(source, R.id.iv_favorites, "field 'ivFavorites'", ImageView.class);
    target.mTvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'mTvFavorite'", TextView.class);
    // Cast to RecyclerView, so the element with this id must be a RecyclerView or a subclass.
    target.llMusicContent = Utils.findRequiredViewAsType(source, R.id.ll_music_content, "field 'llMusicContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_music, "field 'mIvSwitchMusic' and method 'onViewClicked'");
    target.mIvSwitchMusic = Utils.castView(view, R.id.iv_switch_music, "field 'mIvSwitchMusic'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.webviewLoadingFail, "field 'mWebViewLoadingFail' and method 'onViewClicked'");
    target.mWebViewLoadingFail = Utils.castView(view, R.id.webviewLoadingFail, "field 'mWebViewLoadingFail'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Stored without a listener; its close button close_pop_iv, bound next, is what receives the
    // click.
    target.clPop = Utils.findRequiredViewAsType(source, R.id.cl_pop, "field 'clPop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.close_pop_iv, "field 'closePopIv' and method 'onViewClicked'");
    target.closePopIv = Utils.castView(view, R.id.close_pop_iv, "field 'closePopIv'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ai_play, "field 'layoutAiPlay' and method 'onViewClicked'");
    target.layoutAiPlay = Utils.castView(view, R.id.layout_ai_play, "field 'layoutAiPlay'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_detect, "field 'btnGoDetect' and method 'onViewClicked'");
    target.btnGoDetect = Utils.castView(view, R.id.btn_go_detect, "field 'btnGoDetect'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDemoVideo = Utils.findRequiredViewAsType(source, R.id.iv_demo_video, "field 'ivDemoVideo'", ImageView.class);
    // From here on views get a listener but no field, so the activity cannot reach them through
    // this binding. The description names only the method, which is what appears in the error if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy_link, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_favorites, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_music, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_music_list, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_white_line, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_image, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Paired ids such as btn_recognition and btn_recognition2 get separate listeners calling the
    // same method, so the activity sees them as two views with distinct ids.
    view = Utils.findRequiredView(source, R.id.btn_recognition, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recognition2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_section, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_section2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_full, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_full2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hand_play, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Empty body: the activity's fields and the listeners set above stay in place when unbind is
   * called.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
