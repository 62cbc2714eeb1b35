/*
 * First step of search feedback: the user picks a track or a textbook and agree or disagree, and
 * then submit routes to one of three screens. A disabled option view means it is selected.
 * Choosing one disables it and re-enables its partner, while musicSelected and agreeSelected
 * record the choice. touchSubmit enables submit only once each pair has a selection.
 */
package com.almeza.piano.module.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;

/**
 * @Describe 搜谱反馈
 */

@SuppressLint("NonConstantResourceId")
public class SearchFeedBackPreActivity extends BaseVActivity {
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.tv_book)
    TextView tvBook;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_dis_agree)
    TextView tvDisAgree;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    boolean musicSelected;//false-book true-music
    boolean agreeSelected;//true-agree false disagree

    private void touchSubmit() {
        // A pair counts as answered when either of its views is disabled. Example: after tapping
        // music and agree, tvMusic and tvAgree are disabled, both flags are true, and submit is
        // enabled.
        boolean enabled = !tvMusic.isEnabled() || !tvBook.isEnabled();
        boolean enabled1 = !tvAgree.isEnabled() || !tvDisAgree.isEnabled();

        if (!((enabled && enabled1))) {
            tvSubmit.setEnabled(false);
        } else {
            tvSubmit.setEnabled(true);
        }
    }

    @Override
    public void initViews() {
    }

    @OnClick({R.id.btn_close, R.id.tv_book, R.id.tv_music, R.id.tv_agree, R.id.tv_dis_agree, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_book:
                // The flag is set even when the view is already selected; the value is unchanged,
                // and the isEnabled check skips needless view updates.
                musicSelected = false;
                if (tvBook.isEnabled()) {
                    tvBook.setEnabled(false);
                    if (!tvMusic.isEnabled()) {
                        tvMusic.setEnabled(true);
                    }
                    touchSubmit();
                }
                break;
            case R.id.tv_music:
                musicSelected = true;
                if (tvMusic.isEnabled()) {
                    tvMusic.setEnabled(false);
                    if (!tvBook.isEnabled()) {
                        tvBook.setEnabled(true);
                    }
                    touchSubmit();
                }
                break;
            case R.id.tv_agree:
                agreeSelected = true;
                if (tvAgree.isEnabled()) {
                    tvAgree.setEnabled(false);
                    if (!tvDisAgree.isEnabled()) {
                        tvDisAgree.setEnabled(true);
                    }
                    touchSubmit();
                }
                break;
            case R.id.tv_dis_agree:
                agreeSelected = false;
                if (tvDisAgree.isEnabled()) {
                    tvDisAgree.setEnabled(false);
                    if (!tvAgree.isEnabled()) {
                        tvAgree.setEnabled(true);
                    }
                    touchSubmit();
                }
                break;
            case R.id.tv_submit:
                // Agree plus music opens MusicFeedBackActivity, and agree plus book opens
                // BookFeedBackActivity. Disagree opens the free-text form with feedBack_type 1 for
                // music or 2 for book, which selects the labels shown there.
                if (agreeSelected) {
                    if (musicSelected) {
                        startActivity(new Intent(SearchFeedBackPreActivity.this, MusicFeedBackActivity.class));
                    } else {
                        startActivity(new Intent(SearchFeedBackPreActivity.this, BookFeedBackActivity.class));
                    }
                } else {
                    startActivity(new Intent(SearchFeedBackPreActivity.this, SearchFeedBackActivity.class).putExtra("feedBack_type", musicSelected ? 1 : 2));
                }
                break;
            case R.id.btn_close:
                // Closes without confirmation, since this screen holds no typed input that could
                // be lost.
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_pre_feedback;
    }
}
