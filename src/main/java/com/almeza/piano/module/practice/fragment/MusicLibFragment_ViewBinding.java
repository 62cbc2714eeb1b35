/*
 * Binds the fragment's single required field, the RecyclerView with id rl_books, from the inflated
 * view; a missing id or a view that is not a RecyclerView throws during binding.
 */
package com.almeza.piano.module.practice.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.auth.R;

public class MusicLibFragment_ViewBinding implements Unbinder {
  @UiThread
  public MusicLibFragment_ViewBinding(MusicLibFragment target, View source) {
    target.rlBooks = Utils.findRequiredViewAsType(source, R.id.rl_books, "field 'rlBooks'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    
  }
}
