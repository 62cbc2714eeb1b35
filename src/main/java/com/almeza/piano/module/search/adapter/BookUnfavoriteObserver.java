/*
 * Handles a completed delete-favorite call for one book row: it clears the bean's flag, shows the
 * unfavorite icon and redraws the adapter.
 */
package com.almeza.piano.module.search.adapter;

import android.widget.ImageView;

import com.almeza.piano.R;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;

import app.toast.ToastUtils2;

class BookUnfavoriteObserver extends ApiDisposableObserver<BaseResponse> {
    final SearchBooksAdapter adapter;
    final BookBean      bean;
    final ImageView view;

    BookUnfavoriteObserver(SearchBooksAdapter adapter, BookBean bean, ImageView view) {
        this.adapter = adapter;
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void onResult(BaseResponse response) {
        ToastUtils2.showShort("");
        // With the flag at 0, the next click in SearchBooksAdapter sends a save request.
        bean.setIsFavorite(0);
        view.setImageResource(R.mipmap.ic_unfavorite);
        // A failed redraw is only logged, and the flag and icon keep their new values.
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
