/*
 * Binds MusicDetailActivity's views from the inflated source view and wires its clicks, using
 * ButterKnife's Utils helpers. Each view is looked up by id, and the helpers fail if a required
 * view is missing or has the wrong type; the description string names the field or method in that
 * error. Clickable views get a DebouncingOnClickListener whose doClick calls target.onClick, so
 * the activity tells the clicks apart by the view passed in. Some views are bound as fields alone,
 * some as both field and click source, and iv_back, img_search, btn_get_book_id and btnSearch as
 * click sources with no field.
 */
package com.almeza.piano.module.practice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.tencent.smtt.sdk.WebView;

public class MusicDetailActivity_ViewBinding implements Unbinder {

  @UiThread
  public MusicDetailActivity_ViewBinding(final MusicDetailActivity target, View source) {
    target.rlMusic = Utils.findRequiredViewAsType(source, R.id.rlMusic, "field 'rlMusic'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // Looks up the untyped View first so the same reference can be cast into the typed field and
    // also receive the click listener.
    View view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onClick'");
    // castView checks the view against TextView, so changing iv_video to another widget type in
    // the layout fails here at bind time instead of later at use.
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", TextView.class);
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local view variable is reused for each clickable lookup; it has to be reassigned before
    // setOnClickListener, or the listener would land on the previous view.
    view = Utils.findRequiredView(source, R.id.tv_sing, "field 'tvSing' and method 'onClick'");
    target.tvSing = Utils.castView(view, R.id.tv_sing, "field 'tvSing'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_collect, "field 'ivMusicFav' and method 'onClick'");
    target.ivMusicFav = Utils.castView(view, R.id.iv_music_collect, "field 'ivMusicFav'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMusicFav = Utils.findRequiredViewAsType(source, R.id.music_collect_text, "field 'tvMusicFav'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // webDetail is checked against the WebView class imported above, not android.webkit.WebView,
    // so the layout must declare that class for the cast to pass.
    target.webDetail = Utils.findRequiredViewAsType(source, R.id.web_detail, "field 'webDetail'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_fav, "field 'tvFav' and method 'onClick'");
    target.tvFav = Utils.castView(view, R.id.tv_fav, "field 'tvFav'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCounts = Utils.findRequiredViewAsType(source, R.id.iv_counts, "field 'ivCounts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_start, "field 'ivStart' and method 'onClick'");
    target.ivStart = Utils.castView(view, R.id.img_start, "field 'ivStart'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMusicDownLoad, "field 'tvMusicDownLoad' and method 'onClick'");
    target.tvMusicDownLoad = Utils.castView(view, R.id.tvMusicDownLoad, "field 'tvMusicDownLoad'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ai_play, "field 'imgAiPlay' and method 'onClick'");
    target.imgAiPlay = Utils.castView(view, R.id.img_ai_play, "field 'imgAiPlay'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", RelativeLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tvSearchResult, "field 'tvSearchResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgSearchDelete, "field 'imgSearchDelete' and method 'onClick'");
    target.imgSearchDelete = Utils.castView(view, R.id.imgSearchDelete, "field 'imgSearchDelete'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutSearchEmpty = Utils.findRequiredViewAsType(source, R.id.layoutSearchEmpty, "field 'layoutSearchEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnReSearch, "field 'btnReSearch' and method 'onClick'");
    target.btnReSearch = Utils.castView(view, R.id.btnReSearch, "field 'btnReSearch'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadFail = Utils.findRequiredViewAsType(source, R.id.loadFail, "field 'loadFail'", ConstraintLayout.class);
    // From here the views are click sources with no field in the activity, so findRequiredView is
    // used and nothing is cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_book_id, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
