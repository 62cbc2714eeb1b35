/*
 * Previews a list of pictures, long images and videos passed in the launching intent, in a
 * full-screen pager that starts at a given index. initWidgets reads the list and start position,
 * then initViewPageAdapterData installs SimpleFragmentAdapter and a listener that keeps position
 * and the counter text in step. Each page shows either a PhotoView or a SubsamplingScaleImageView,
 * with a play icon for videos, and loads through the static PictureSelectionConfig.imageEngine.
 * Tapping an image closes the screen. onDestroy releases the page cache and the shared config.
 */
package com.almeza.piano.module.homework;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.listener.OnVideoSelectedPlayCallback;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.JumpUtils;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureAndVideoPreviewActivity extends PictureBaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView countText;
    private PreviewViewPager viewPager;
    private ImageButton editButton;
    private View titleBar;
    /**
     * Empty by default, so getCount returns 0 when the intent carries no list.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private SimpleFragmentAdapter pagerAdapter;
    /**
     * Zero-based index of the shown page; the counter displays it plus one.
     */
    private int position = 0;


    @Override
    public int getResourceId() {
        return 2131493382;
    }

    /**
     * Makes a long image zoomable: quick scale and zoom are on, double-tap zoom takes 100 ms, and
     * the smallest scale crops to fill the view.
     */
    private void displayLongPic(Uri url, final SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImg.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        longImg.setImage(ImageSource.uri(url), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }


    /**
     * Must run right after finish(), because overridePendingTransition applies to the transition
     * just started; the exit animation comes from the library's shared window style.
     */
    private void exitAnimation() {
        overridePendingTransition(2130772029, PictureSelectionConfig.windowAnimationStyle.activityPreviewExitAnimation);
    }

    /**
     * The counter gets a one-based index and the total; for example, position 2 of 5 media passes
     * 3 and 5.
     */
    private void initViewPageAdapterData() {
        countText.setText(getString(2131821111, position + 1, mediaList.size()));
        pagerAdapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(pagerAdapter);
        // setCurrentItem follows setAdapter, since the pager has no pages before the adapter is
        // set.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                countText.setText(getString(2131821111, i + 1, mediaList.size()));
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        titleBar = findViewById(2131297855);
        countText = findViewById(2131297510);
        backButton = findViewById(2131297287);
        editButton = findViewById(2131296796);
        editButton.setVisibility(View.GONE);

        viewPager = findViewById(2131297542);
        // With no position extra, the pager opens on the first page.
        position = getIntent().getIntExtra("position", 0);

        // The list is replaced only when the extra is present; the cast is unchecked, so the extra
        // must hold LocalMedia items.
        if (getIntent().getSerializableExtra("previewSelectList") != null) {
            mediaList = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        }
        backButton.setOnClickListener(this);
        // Adapter setup relies on mediaList and position having been read first.
        initViewPageAdapterData();
        titleBar.setBackgroundColor(colorPrimary);
    }

    /**
     * Ends with the same exit animation used by the back button and by image taps.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        exitAnimation();
    }

    /**
     * Only the back button is registered here; the click is recorded for analytics in every case.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == 2131297287) {
            finish();
            exitAnimation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Releases the pager's cached views, then resets the shared static PictureSelectionConfig,
     * from which this screen reads imageEngine, windowAnimationStyle and customVideoPlayCallback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.clear();
        }
        PictureSelectionConfig.destroy();
    }

    /**
     * Builds one page view per media item and keeps it in viewCache keyed by position, so
     * revisiting a page reuses its view instead of inflating a new one.
     */
    public class SimpleFragmentAdapter extends PagerAdapter {
        private SparseArray<View> viewCache = new SparseArray<>();

        /**
         * 清空缓存
         */
        private void clear() {
            // After this the cache is null, so the adapter must not create pages afterwards;
            // onDestroy is its only caller.
            if (viewCache != null) {
                viewCache.clear();
                viewCache = null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Every destroyed page leaves the container, but its cache entry is dropped only once
            // more than 20 views are cached; with 15 cached, nothing is evicted.
            if (viewCache.size() > 20) {
                viewCache.remove(position);
            }
        }

        @Override
        public int getCount() {
            return mediaList != null ? mediaList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached view still has its visibility, listeners and image load set again below on
            // each instantiation.
            View contentView = viewCache.get(position);
            if (contentView == null) {
                contentView = LayoutInflater.from(container.getContext()).inflate(2131493392, container, false);
                viewCache.put(position, contentView);
            }
            final PhotoView imageView = contentView.findViewById(2131297540);
            final SubsamplingScaleImageView longImg = contentView.findViewById(2131297369);
            ImageView videoView = contentView.findViewById(2131297149);
            final LocalMedia media = mediaList.get(position);
            if (media != null) {

                final String path;
                path = media.getPath();
                // These checks pick the loader: remote paths go through imageEngine with the
                // loading dialog, local long images through displayLongPic, and other local images
                // through imageEngine into the PhotoView.
                final boolean isHttp = PictureMimeType.isHasHttp(path);
                final boolean isVideo = PictureMimeType.isHasVideo(media.getMimeType());
                videoView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                boolean eqLongImg = MediaUtils.isLongImg(media);
                imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                longImg.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                // With no imageEngine configured nothing is loaded, but visibility and listeners
                // are still set.
                if (PictureSelectionConfig.imageEngine != null) {
                    if (isHttp) {
                        PictureSelectionConfig.imageEngine.loadImage(contentView.getContext(), path, imageView,
                                longImg, new OnImageCompleteCallback() {
                                    @Override
                                    public void onShowLoading() {
                                        showPleaseDialog();
                                    }

                                    @Override
                                    public void onHideLoading() {
                                        dismissDialog();
                                    }
                                });
                    } else {
                        if (eqLongImg) {
                            // Paths the library reports as content URIs are parsed directly; all
                            // others are wrapped as file URIs.
                            displayLongPic(PictureMimeType.isContent(path)
                                    ? Uri.parse(path) : Uri.fromFile(new File(path)), longImg);
                        } else {
                            PictureSelectionConfig.imageEngine.loadImage(contentView.getContext(), path, imageView);
                        }
                    }
                }
                imageView.setOnViewTapListener((view, x, y) -> {
                    finish();
                    exitAnimation();
                });
                longImg.setOnClickListener(v -> {
                    finish();
                    exitAnimation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                videoView.setOnClickListener(v -> {

                    // A custom play callback takes precedence; otherwise the library's video
                    // player opens with the path under videoPath and request code 166.
                    OnVideoSelectedPlayCallback customVideoPlayCallback = PictureSelectionConfig.customVideoPlayCallback;
                    if (customVideoPlayCallback != null) {
                        customVideoPlayCallback.startPlayVideo(media);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoPath", path);
                        intent.putExtras(bundle);
                        JumpUtils.startPictureVideoPlayActivity(container.getContext(), bundle, 166);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            // Index 0 inserts the page before the container's existing children.
            container.addView(contentView, 0);
            return contentView;

        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged,
            // so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
