/*
 * Reacts to a completed save-favorite call for one book row: it marks the bean as favorited,
 * switches the row's icon to the favorite image and redraws the adapter.
 */
package com.almeza.piano.module.search.adapter;

import android.widget.ImageView;

import com.almeza.piano.R;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;

import app.toast.ToastUtils2;

class BookFavoriteObserver extends ApiDisposableObserver<BaseResponse> {
    final SearchBooksAdapter adapter;
    final BookBean      bean;
    final ImageView view;

    BookFavoriteObserver(SearchBooksAdapter adapter, BookBean bean, ImageView view) {
            this.adapter = adapter;
            this.bean = bean;
            this.view = view;
            }

            @Override
            public void onResult(BaseResponse response) {
                ToastUtils2.showShort("");
            // With the flag at 1, the next click in SearchBooksAdapter sends a delete request
            // instead of a save.
            bean.setIsFavorite(1);
            view.setImageResource(R.mipmap.ic_favorite);
                // Any exception from the redraw is only printed, and the bean and icon stay
                // updated.
                try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            }
                }
                }
