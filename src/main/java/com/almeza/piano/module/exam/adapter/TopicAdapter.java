/*
 * Renders each exam question as a page with stem text, picture and audio, a nested grid of answer
 * options, and an analysis section. Each bind makes a fresh AnswerAdapter over the question's own
 * answer beans. Taps on an option go to onAnswerSelected, which changes those beans and calls
 * notifyDataSetChanged so every page rebinds from the new state. The mode decides the behavior: 3
 * shows every question already graded, 2 records a single pick on the hosting GradingTestActivity,
 * and 1 grades the first pick and reveals the analysis. Each bean's scrollToTop flag tells the
 * next bind whether to stay, go to the top or scroll to the analysis.
 */
package com.almeza.piano.module.exam.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.SpaceItemDecoration;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.TopicAnswerBean;
import com.almeza.piano.bean.TopicBean;
import com.almeza.piano.module.exam.GradingTestActivity;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.widget.popup.ImagePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class TopicAdapter extends CommonBaseAdapter<TopicBean> {
    /**
     * Preview popup shared by the stem and analysis pictures of all pages; the constructor casts
     * the context to Activity.
     */
    ImagePopup previewPopup;
    /**
     * Compared against 1, 2 and 3 in convert and onAnswerSelected; other values get none of those
     * behaviors.
     */
    private int mode;

    public TopicAdapter(Context context, int mode) {
        super(context, null, false);
        this.mode = mode;
        if (previewPopup == null) {
            previewPopup = new ImagePopup((Activity) mContext);
            previewPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            previewPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, TopicBean topicBean, int position) {
        // Review mode rewrites the bean on every bind: analysis shown, scroll to top, and both the
        // right options and the one matching the user's stored answer marked selected, so
        // AnswerAdapter colors each as right or wrong. Repeating this on a rebind only sets the
        // same flags again.
        if (mode == 3) {
            topicBean.setScrollToTop(1);
            topicBean.setShowAnalysis(true);
            for (int i = 0; i < topicBean.getAnswerList().size(); i++) {
                if (topicBean.getAnswerList().get(i).getIsRight() == 1 || topicBean.getAnswerList().get(i).getCode().equals(topicBean.getUserAnswer())) {
                    topicBean.getAnswerList().get(i).setSelect(true);
                }
            }
        }
        NestedScrollView nested_scrollview = baseViewHolder.getView(R.id.nested_scrollview);
        LinearLayout ll_analysis = baseViewHolder.getView(R.id.ll_analysis);
        ll_analysis.setVisibility(topicBean.isShowAnalysis() ? View.VISIBLE : View.GONE);

        // 1 scrolls back to the top, 2 scrolls down to the analysis, and 0 or any other value
        // leaves the scroll position alone.
        if (topicBean.isScrollToTop() == 1) {
            nested_scrollview.smoothScrollTo(0, 0);
        } else if (topicBean.isScrollToTop() == 2) {
            scrollToAnalysis(nested_scrollview, ll_analysis);
        }

        // The addition runs before the string concatenation, so position 0 shows 1.
        baseViewHolder.setText(R.id.txt_question_selectedsize, position + 1 + "");
        baseViewHolder.setText(R.id.txt_question_total, "/" + getDataSize());
        if (TextUtils.isEmpty(topicBean.getStemChar())) {
            baseViewHolder.setVisibility(R.id.txt_question_content, View.GONE);
        } else {
            baseViewHolder.setVisibility(R.id.txt_question_content, View.VISIBLE);
            baseViewHolder.setText(R.id.txt_question_content, topicBean.getStemChar());
        }

        if (TextUtils.isEmpty(topicBean.getStemPict())) {
            baseViewHolder.setVisibility(R.id.img_question, View.GONE);
        } else {

            GlideLoader.getInstance().loadImage(mContext, topicBean.getStemPict(), baseViewHolder.getView(R.id.img_question_pict));
            baseViewHolder.setVisibility(R.id.img_question, View.VISIBLE);
        }
        // The stem preview opens on a plain click and the click is reported to the analytics
        // helper; the analysis picture further down uses a long press instead.
        baseViewHolder.getView(R.id.img_question_pict).setOnClickListener(v -> {
            previewPopup.setImage(mContext, topicBean.getStemPict());
            previewPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        RecyclerView rl_answer = baseViewHolder.getView(R.id.rl_answer);
        // Answer style 1 lays the options out in two columns; any other style uses one.
        rl_answer.setLayoutManager(new GridLayoutManager(mContext, topicBean.getAnswerStyle() == 1 ? 2 : 1));
        // A recycled page keeps its decorations, so adding one on every bind would stack another
        // 10 dp gap each time.
        if (rl_answer.getItemDecorationCount() == 0) {
            rl_answer.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10.0F)));
        }

        // A new adapter is made on every bind and given the bean's own answer list, so flags set
        // on those beans show at the next rebind; a null or empty list sets no data here.
        AnswerAdapter answerAdapter = new AnswerAdapter(mContext);
        rl_answer.setAdapter(answerAdapter);
        if (topicBean.getAnswerList() != null && topicBean.getAnswerList().size() > 0) {
            answerAdapter.setNewData(topicBean.getAnswerList());
        }
        answerAdapter.setOnItemClickListener((menuViewHolder, bean, position1, type) -> {
            onAnswerSelected(topicBean, bean, position1);
        });

        // A tap on an option's picture counts as choosing that option, the same as a tap on the
        // row.
        answerAdapter.setOnItemChildClickListener(R.id.img_answer_pict,
                (menuViewHolder, bean, position12) -> {
                    onAnswerSelected(topicBean, bean, position12);
                });
        LinearLayout ll_audio_stem = baseViewHolder.getView(R.id.ll_audio_stem);
        ImageView iv_stem_audio = baseViewHolder.getView(R.id.iv_stem_audio);
        ImageView iv_stem_audio_playing_gif = (GifImageView) baseViewHolder.getView(R.id.iv_stem_audio_playing_gif);
        if (TextUtils.isEmpty(topicBean.getStemAudio())) {
            ll_audio_stem.setVisibility(View.GONE);
        } else {
            ll_audio_stem.setVisibility(View.VISIBLE);
            // An auto-play count of 0 shows the still icon; any other count shows the playing
            // animation.
            if (topicBean.getAudioAutoCount() == 0) {
                iv_stem_audio.setVisibility(View.VISIBLE);
                iv_stem_audio_playing_gif.setVisibility(View.GONE);
            } else {
                iv_stem_audio.setVisibility(View.GONE);
                iv_stem_audio_playing_gif.setVisibility(View.VISIBLE);
            }
        }

        if (TextUtils.isEmpty(topicBean.getAnalysisChar())) {
            baseViewHolder.setVisibility(R.id.txt_analysis, View.GONE);
        } else {
            baseViewHolder.setVisibility(R.id.txt_analysis, View.VISIBLE);
            baseViewHolder.setText(R.id.txt_analysis, topicBean.getAnalysisChar());
        }
        if (TextUtils.isEmpty(topicBean.getAnalysisPict())) {
            baseViewHolder.setVisibility(R.id.img_analysis_pict, View.GONE);
        } else {
            GlideLoader.getInstance().loadImage(mContext, topicBean.getAnalysisPict(), baseViewHolder.getView(R.id.img_analysis_pict));
            baseViewHolder.setVisibility(R.id.img_analysis_pict, View.VISIBLE);
        }
        baseViewHolder.getView(R.id.img_analysis_pict).setOnLongClickListener(v -> {
            previewPopup.setImage(mContext, topicBean.getAnalysisPict());
            previewPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            return false;
        });
        if (TextUtils.isEmpty(topicBean.getAnalysisAudio())) {
            baseViewHolder.setVisibility(R.id.ll_audio_answer, View.GONE);
        } else {
            baseViewHolder.setVisibility(R.id.ll_audio_answer, View.VISIBLE);
        }
        TextView txt_voice_answer = baseViewHolder.getView(R.id.txt_voice_answer);
        ImageView img_answer_audio = baseViewHolder.getView(R.id.iv_answer_audio);
        ImageView gv_answer_audio = (GifImageView) baseViewHolder.getView(R.id.av_answer_audio);
        // While the analysis audio plays, the animation replaces the icon and the label changes;
        // otherwise the still icon and the other label show.
        if (topicBean.isAnalysisAudioPlay()) {
            img_answer_audio.setVisibility(View.GONE);
            gv_answer_audio.setVisibility(View.VISIBLE);
            txt_voice_answer.setText("播放解析");
        } else {
            img_answer_audio.setVisibility(View.VISIBLE);
            gv_answer_audio.setVisibility(View.GONE);
            txt_voice_answer.setText("重听");
        }

    }

    // Mode 2 toggles a mock selection and records the answer; mode 1 reveals the analysis once.
    private void onAnswerSelected(TopicBean topicBean, TopicAnswerBean bean, int position) {
        // The tapped option's state is read before the loop, so at most one option stays
        // mock-selected, and tapping the selected one again clears it.
        if (mode == 2) {
            boolean isSelect = bean.isMockSelect();
            for (int i = 0; i < topicBean.getAnswerList().size(); i++) {
                if (i == position) {
                    topicBean.getAnswerList().get(i).setMockSelect(!isSelect);
                } else {
                    topicBean.getAnswerList().get(i).setMockSelect(false);
                }
            }
            // isSelect is the state before the tap: clearing a choice hides the next button and
            // making one shows it. Mode 2 therefore needs a GradingTestActivity context.
            if (isSelect) {
                ((GradingTestActivity) mContext).hideNextButton();
            } else {
                ((GradingTestActivity) mContext).showNextButton();
            }
            // Reset to 0 so the rebind from notifyDataSetChanged keeps the user's scroll position.
            topicBean.setScrollToTop(0);
            notifyDataSetChanged();
            // The choice is stored under the question id as the option code and its isRight value,
            // e.g. code C with isRight 1 gives {"a":"C","r":1}; a JSONException is only printed.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("a", bean.getCode());
                jsonObject.put("r", bean.getIsRight());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((GradingTestActivity) mContext).answers.put(topicBean.getQuestionId(), jsonObject);
        } else if (mode == 1) {
            // Only the first tap grades, and later taps do nothing once the analysis shows. The
            // tapped option and every right option become selected, and flag 2 makes the rebind
            // scroll down to the analysis.
            if (!topicBean.isShowAnalysis()) {
                topicBean.setShowAnalysis(true);
                topicBean.setScrollToTop(2);
                bean.setSelect(true);
                for (int i = 0; i < topicBean.getAnswerList().size(); i++) {
                    if (topicBean.getAnswerList().get(i).getIsRight() == 1) {
                        topicBean.getAnswerList().get(i).setSelect(true);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public void scrollToAnalysis(NestedScrollView scrollView, View view) {
        // Runs later on the main thread instead of during the bind, when the freshly bound views
        // may not be measured yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int h = view.getMeasuredHeight();
                int h1 = scrollView.getHeight();
                // Analysis height plus viewport height asks for a spot at least one screen down,
                // e.g. 300 + 1200 asks for 1500 px; NestedScrollView clamps the target to its
                // scroll range.
                scrollView.smoothScrollTo(0, h + h1);
            }
        });

    }

    /**
     * Main-thread handler; field initializers run before the constructor body, so it exists before
     * any bind even though it is declared further down.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.item_topic;
    }
}
