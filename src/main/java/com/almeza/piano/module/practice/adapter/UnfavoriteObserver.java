/*
 * When an unfavorite request succeeds, this observer clears the book's favorite flag, switches the
 * star icon to gray and asks the adapter to redraw. It mirrors the favorite observer, and the
 * captured adapter, book and icon view tie the callback to the row that started the request.
 */
package com.almeza.piano.module.practice.adapter;

import android.widget.ImageView;

import com.almeza.piano.R;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;

import app.toast.ToastUtils2;

class UnfavoriteObserver extends ApiDisposableObserver<BaseResponse> {
    final BookBean bean;
    final ImageView imageView;
    final FavBooksAdapter adapter;

    UnfavoriteObserver(FavBooksAdapter adapter, BookBean bean, ImageView imageView) {
        this.adapter = adapter;
        this.bean = bean;
        this.imageView = imageView;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        ToastUtils2.showShort("");
        // A value of 0 means not favorited, the opposite of the 1 written by the favorite
        // observer.
        bean.setIsFavorite(0);
        imageView.setImageResource(R.drawable.icon_favorite_gray);

        // A failure while redrawing is only printed, so the already updated flag and icon stay as
        // they are.
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
