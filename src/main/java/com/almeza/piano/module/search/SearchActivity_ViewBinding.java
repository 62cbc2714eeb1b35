/*
 * Binds SearchActivity's layout views to its fields and wires click listeners, all in the
 * constructor, which must run on the UI thread after the layout is in source. Every view is looked
 * up by id in source. A missing id or a view of the wrong type throws, with the quoted field
 * description in the message. Every click listener forwards to the single target.onViewClicked, so
 * that method has to tell the clicked view apart by its id.
 */
package com.almeza.piano.module.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.widget.ClearEditTextView;

public class SearchActivity_ViewBinding implements Unbinder {

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    target.rvSearchRecord = Utils.findRequiredViewAsType(source, R.id.rv_search_record, "field 'rvSearchRecord'", RecyclerView.class);
    target.rvSearchHot = Utils.findRequiredViewAsType(source, R.id.rv_search_hot, "field 'rvSearchHot'", RecyclerView.class);
    // view is reused for each clickable id, so the cast field and the listener both apply to the
    // same found view.
    View view;
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", ImageView.class);
    // DebouncingOnClickListener ignores further clicks, on this and the other debounced listeners,
    // until its re-enable posted to the main thread has run. A quick double tap therefore calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bt_book and bt_music are TextViews; they reach the same onViewClicked as the image buttons.
    view = Utils.findRequiredView(source, R.id.bt_book, "field 'btBook' and method 'onViewClicked'");
    target.btBook = Utils.castView(view, R.id.bt_book, "field 'btBook'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_music, "field 'btMusic' and method 'onViewClicked'");
    target.btMusic = Utils.castView(view, R.id.bt_music, "field 'btMusic'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search box must be a ClearEditTextView at et_search_bookname; any other class at that id
    // fails the required type check.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_bookname, "field 'etSearch'", ClearEditTextView.class);
    // These are stored as plain View, so findRequiredView checks only that the id exists.
    target.lRecord = Utils.findRequiredView(source, R.id.l_record, "field 'lRecord'");
    target.lSearch = Utils.findRequiredView(source, R.id.l_search, "field 'lSearch'");
    target.tvNoData = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    view = Utils.findRequiredView(source, R.id.bt_photo_recognition, "field 'btPhotoRecognition' and method 'onViewClicked'");
    target.btPhotoRecognition = Utils.castView(view, R.id.bt_photo_recognition, "field 'btPhotoRecognition'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relMusicItemDetail = Utils.findRequiredViewAsType(source, R.id.rel_music_item_detail, "field 'relMusicItemDetail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_video_demo, "field 'layVideoDemo' and method 'onViewClicked'");
    target.layVideoDemo = Utils.castView(view, R.id.lay_video_demo, "field 'layVideoDemo'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lSingScore, like layVideoDemo and layCollect, is a LinearLayout clicked as a whole, and
    // castView fails if the layout gives it another class.
    view = Utils.findRequiredView(source, R.id.l_sing_score, "field 'lSingScore' and method 'onViewClicked'");
    target.lSingScore = Utils.castView(view, R.id.l_sing_score, "field 'lSingScore'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_collect, "field 'layCollect' and method 'onViewClicked'");
    target.layCollect = Utils.castView(view, R.id.lay_collect, "field 'layCollect'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgCollect and tvCollect get no listener of their own; the collect click is wired on
    // layCollect.
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'imgCollect'", ImageView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_start, "field 'imgStart' and method 'onViewClicked'");
    target.imgStart = Utils.castView(view, R.id.img_start, "field 'imgStart'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llMusicContent is checked against RecyclerView despite its ll prefix.
    target.llMusicContent = Utils.findRequiredViewAsType(source, R.id.ll_music_content, "field 'llMusicContent'", RecyclerView.class);
    // The field name btnFeedBack differs in case from the id btn_feedback; the description string
    // uses the field name.
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedBack' and method 'onViewClicked'");
    target.btnFeedBack = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedBack'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutSearchHistory = Utils.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", LinearLayout.class);
    target.viewSearchSeparator = Utils.findRequiredView(source, R.id.view_search_separator, "field 'viewSearchSeparator'");
    // iv_back, bt_search and tv_delete get a listener but no field, so the activity cannot reach
    // these views through this binding.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind() clears nothing, so the target's fields keep their views and the listeners stay
   * attached.
   */
  @Override
  public void unbind() {
  }
}
