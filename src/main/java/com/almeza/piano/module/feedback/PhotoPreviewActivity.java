/*
 * Shows the photos passed in extra_list as pages of a ViewPager2, opening at extra_position and
 * tracking the visible page in position. Confirming a delete removes the current page from
 * mediaList and from the adapter. Leaving by back, close or cancel, or by deleting the last photo,
 * sends mediaList back as extra_list with RESULT_OK, and MusicFeedBackActivity rebuilds its grid
 * from it.
 */
package com.almeza.piano.module.feedback;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.entity.LocalMedia;
import com.almeza.piano.R;
import com.almeza.piano.R2;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.feedback.adapter.PreviewAdapter;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.widget.dialog.PromptDialog;

import java.util.ArrayList;

/**
 * 图片预览浏览页面
 */
public class PhotoPreviewActivity extends BaseVActivity {

    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.view_pager2)
    ViewPager2 viewPager2;

    PreviewAdapter adapter;

    ArrayList<LocalMedia> mediaList;
    PromptDialog deleteDialog;
    int position;

    /**
     * Always reports RESULT_OK, so the caller rebuilds its list even when nothing was deleted.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_list", mediaList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initViews() {
        StatusBarUtils.setLightMode(this);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#131418"));

        // 删除照片对话框
        final PromptDialog deleteDialog = new PromptDialog(this);
        deleteDialog.stylePositiveButton();
        deleteDialog.setNegativeText("确认");
        deleteDialog.setTitleText("删除图片");
        deleteDialog.setContentText("是否确认删除所选内容？");
        this.deleteDialog = deleteDialog;
        deleteDialog.setPositiveListener(v -> {
            deleteDialog.dismiss();
        });

        this.mediaList = getIntent().getParcelableArrayListExtra("extra_list");
        this.position = getIntent().getIntExtra("extra_position", 0);


        // The page counter is shown only when there is more than one photo.
        if (mediaList != null && mediaList.size() > 1) {
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }

        // 图片浏览页面
        adapter = new PreviewAdapter(this);
        viewPager2.setAdapter(adapter);
        adapter.setNewData(mediaList);

        // 图片切换监听
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Kept so that a delete removes the page currently on screen.
                PhotoPreviewActivity.this.position = position;
                tvCount.setText(((position + 1) + "/" + mediaList.size()));
            }
        });
        // Jumps to the tapped photo without a scroll animation.
        viewPager2.setCurrentItem(this.position, false);
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    @OnClick({R2.id.tv_cancel, R2.id.img_back, R2.id.btn_delete})
    public void onViewClicked(View view) {
        final int id = view.getId();
        if (id == R.id.tv_cancel || id == R.id.img_back) {
            returnResult();
        } else if (id == R.id.btn_delete) {
            // The confirm action is attached on each delete tap and reads position only when it
            // runs.
            deleteDialog.setNegativeListener(v -> {
                deleteDialog.dismiss();
                // 从集合中删除
                if (mediaList != null && mediaList.size() > 0) {
                    mediaList.remove(position);
                    adapter.remove(position);
                    // Deleting the last photo returns at once with an empty list, which leaves
                    // only the add tile on the caller's side.
                    if (mediaList.size() == 0) {
                        returnResult();
                    } else {
                        // After a delete in the middle, position stays the same and the counter is
                        // recomputed: on page 2 of [A, B, C], deleting B shows 2/2.
                        tvCount.setText(((position + 1) + "/" + mediaList.size()));
                    }
                }
            });
            deleteDialog.show();
        }

    }

    @Override
    public int getLayoutId() {
        return 2131492931;
    }
}
