/*
 * Concrete nine-grid that loads cell images with Picasso and opens PhotoViewActivity on tap. A
 * single image is fetched through ImageLoaderUtils, and its size is chosen from the loaded
 * bitmap's aspect ratio when loading completes. loadImageWithSize returns false so the base class
 * adds the view without placing it, and layoutSingleItem sizes it afterwards. setCorner decides
 * whether cell images get the round-corner transformation.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.almeza.piano.R;
import com.almeza.piano.photo.PhotoViewActivity;
import com.almeza.piano.utils.ImageLoaderUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc 九宫格
 */
public class NineGridTestLayout extends NineGridLayout {
    private boolean roundCorners = true;

    public NineGridTestLayout(Context context) {
        super(context);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onItemClick(int position, String url, List<String> urlList) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // NEW_TASK lets the start work even when the stored context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // 传汇总所有的图片url
        bundle.putSerializable("dataBean", (Serializable) urlList);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", position);// 传当前点击的图片的位置
        context.startActivity(intent);
    }

    @Override
    protected boolean loadImageWithSize(final RatioImageView iv, String url, final int width) {
        ImageLoaderUtils.displayImage(context, iv, url, ImageLoaderUtils.getDefaultOptions(),
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        int imgWidth = loadedImage.getWidth();
                        int imgHeight = loadedImage.getHeight();
                        int visibleWidth;
                        int visibleHeight;
                        // Examples with width 600: a tall image (height over three times width)
                        // shows at 300x500, a wide one at 400x266, and anything else at 300 wide
                        // with the original ratio, so 800x1200 becomes 300x450.
                        if (imgHeight > imgWidth * 3) { // 长图
                            visibleWidth = width / 2;
                            visibleHeight = visibleWidth * 5 / 3;
                        } else if (imgHeight < imgWidth) { // 宽图
                            visibleWidth = width * 2 / 3;
                            visibleHeight = visibleWidth * 2 / 3;
                        } else { // 其余按原图比例
                            visibleWidth = width / 2;
                            visibleHeight = imgHeight * visibleWidth / imgWidth;
                        }
                        layoutSingleItem(iv, visibleWidth, visibleHeight);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        // Sizing happens later in onLoadingComplete, so false tells the base class only to add the
        // view now.
        return false;
    }

    public void setCorner(boolean roundCorners) {
        this.roundCorners = roundCorners;
    }

    @Override
    protected void loadImage(RatioImageView iv, String url) {
        // FIT_XY replaces the CENTER_CROP set when the cell was created, so the image stretches to
        // fill the cell.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (roundCorners) {
            // Both branches show the same placeholder while loading; only this one applies
            // RoundCornerTransformation.
            RequestCreator requestCreator = Picasso.with(context).load(url);
            requestCreator.transform(new RoundCornerTransformation());
            requestCreator.placeholder(R.mipmap.default_for_image_22);
            requestCreator.into(iv);
        } else {
            RequestCreator requestCreator = Picasso.with(context).load(url);
            requestCreator.placeholder(R.mipmap.default_for_image_22);
            requestCreator.into(iv);
        }
    }

}
