/*
 * Supplies a ViewPager with one zoomable PhotoView per image URL, building each page on demand.
 * instantiateItem creates the view, starts a Glide load, adds the view to the container and
 * returns the view itself as the page key. Because of that, isViewFromObject compares by identity
 * and destroyItem removes that same view. Tapping any page finishes the hosting activity.
 */
package com.almeza.piano.photo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.almeza.piano.base.App;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MyImageAdapter extends PagerAdapter {

    public static final String TAG = MyImageAdapter.class.getSimpleName();
    private List<String> imageUrls;
    private Activity activity;
    public MyImageAdapter(List<String> dataList, Activity activity) {
        imageUrls = dataList;
        this.activity = activity;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so instantiateItem is not called with a position to look
        // up.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = imageUrls.get(position);
        // The view uses the activity context, but Glide is bound to the application instance, so
        // the load follows the application's lifecycle rather than the activity's.
        PhotoView photoView = new PhotoView(activity);
        /*加载大图*/
        Glide.with(App.getInstance()).load(imageUrl).into(photoView);
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String tag = TAG;
                // Any tap on an image closes the whole viewer. The click is reported to the
                // analytics helper after finish is requested.
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all live
        // pages instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
