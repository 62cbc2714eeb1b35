/*
 * Bottom-anchored popup that shows one grid of selectable text options and reports the user's pick
 * through a listener. Callers choose the content with showForType, which loads one of the fixed
 * PopupOptions arrays by a numeric type code, or with showGradeOptions, which builds options from
 * a caller-supplied list. Each path fills items, hands them to the shared adapter and shows the
 * popup at the bottom of the parent. A click then passes from the adapter's item listener to
 * OnItemChosenListener. selectedText is shared state: it is set by setSelectedText or by the last
 * click, and it decides which option is highlighted the next time options load.
 */
package com.almeza.piano.widget.popup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.PopupChooseBean;
import com.almeza.piano.bean.UserGradeInfo;
import com.almeza.piano.utils.FloatAnimator;

import java.util.ArrayList;
import java.util.List;

public class InputInfoPopup extends PopupWindow {
    /**
     * Used to build the grid layout managers and, in setWindowAlpha, cast to Activity, so the
     * constructor needs an Activity context or showing the popup throws.
     */
    private Context context;


    @BindView(R.id.popup_title)
    TextView popupTitle;
    @BindView(R.id.popup_rv)
    RecyclerView rv;

    ChoiceAdapter adapter;
    /**
     * Type code passed back in onItemChosen. showForType and showGradeOptions set it, but
     * loadOptions does not. It stays 0 until one of them runs.
     */
    int selectionType;
    List<PopupChooseBean> items = new ArrayList<>();
    private FloatAnimator popupAnimator;
    /**
     * Text of the option to highlight, matched with exact equals. It is never cleared, so it
     * carries over to later loads, including loads of other types.
     */
    String selectedText;

    public InputInfoPopup(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent, so the popup's size comes from the setWidth and setHeight
        // calls below and not from the layout root.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_input_info, null);
        setContentView(view);
        // ButterKnife.bind runs InputInfoPopup_ViewBinding, which fills popupTitle and rv and
        // wires the mask click. It must come after inflation and before any method touches those
        // fields.
        ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popup_anim_top);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background lets outside touches and the back key dismiss a focusable
        // PopupWindow on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        // Dismissal runs the same animation again. Because onEnd flipped animReversed after the
        // show run, this run brightens the window back instead of dimming it.
        setOnDismissListener(() -> {
            startAnimation();
        });
        popupAnimator = new FloatAnimator();
        // One adapter is reused by every load. Clicks are only handled after
        // setOnItemChosenListener installs the item listener.
        adapter = new ChoiceAdapter(context);
    }

    public interface OnItemChosenListener{
        void onItemChosen(int selectedType, String selectedItem, int position);
    }

    /**
     * Tapping the mask dismisses the popup, which also triggers the dismiss listener's fade back
     * to full opacity.
     */
    @OnClick({R.id.mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mask:
                dismiss();
                break;

        }
    }

    /**
     * With progress between 0.5 and 1.0, 1.5 - progress maps 0.5 to 1.0 and 1.0 to 0.5. While
     * animReversed is false, the window therefore dims from opaque to half. After onEnd flips the
     * flag, progress is used directly, so the next run goes from 0.5 back to 1.0.
     */
    private void startAnimation() {
        popupAnimator.setRange(0.5f, 1.0f, 200);
        popupAnimator.setUpdateListener(new FloatAnimator.FloatUpdateListener() {
            @Override
            public void onUpdate(float progress) {
                animScale = animReversed? progress : 1.5f - progress;
                setWindowAlpha(animScale);
            }
        });

        popupAnimator.setEndListener(new FloatAnimator.AnimatorEndListener() {
            @Override
            public void onEnd(Animator animator) {
                animReversed = !animReversed;
            }
        });
        popupAnimator.start();
    }

    /**
     * Last alpha applied. When animReversed is false, the next run dims the window.
     */
    private float animScale = 1.0f;
    private boolean animReversed = false;

    static class ChoiceAdapter extends CommonBaseAdapter<PopupChooseBean> {

        public ChoiceAdapter(Context c) {
            super(c, null, false);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_pop_list;
        }

        /**
         * Both branches set the background and the text color, so a recycled row never keeps the
         * style of an item it showed before.
         */
        @Override
        protected void convert(ViewHolder holder, PopupChooseBean item, int size) {
            holder.setText(R.id.text, item.getText());
            if (item.isChoose()) {
                holder.setBackgroundRes(R.id.text, R.drawable.stroke_blue);
                holder.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.light_blue));
            } else {
                holder.setBackgroundRes(R.id.text, R.drawable.stroke_grey);
                holder.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.white2));
            }
        }
    }


    /**
     * Rebuilds items from new PopupChooseBean objects, so old choose flags never survive a reload;
     * only a selectedText match marks an option. Column counts are 3 for 1001 and 1003, 2 for
     * 1002, 1004 and 1005, and 1 for 1006. An unknown code leaves the title and layout manager
     * unchanged and gives the adapter an empty list.
     */
    public void loadOptions(int selectType) {
        items.clear();
        switch (selectType) {
            case 1001:
                popupTitle.setText("选择学琴时间");
                rv.setLayoutManager(new GridLayoutManager(context, 3));
                rv.setAdapter(adapter);
                for (int i = 0; i < PopupOptions.timeOptions.length; i++) {
                    items.add(new PopupChooseBean(PopupOptions.timeOptions[i]));
                }
                break;
            case 1002:
                popupTitle.setText("");
                rv.setLayoutManager(new GridLayoutManager(context, 2));
                rv.setAdapter(adapter);
                for (int i = 0; i < PopupOptions.schoolOptions.length; i++) {
                    items.add(new PopupChooseBean(PopupOptions.schoolOptions[i]));
                }
                break;
            case 1003:
                popupTitle.setText("");
                rv.setLayoutManager(new GridLayoutManager(context, 3));
                rv.setAdapter(adapter);
                for (int i = 0; i < PopupOptions.levelOptions.length; i++) {
                    items.add(new PopupChooseBean(PopupOptions.levelOptions[i]));
                }
                break;
            case 1004://选择使用者身份
                popupTitle.setText("选择使用者身份");
                rv.setLayoutManager(new GridLayoutManager(context, 2));
                rv.setAdapter(adapter);
                for (int i = 0; i < PopupOptions.identityOptions.length; i++) {
                    items.add(new PopupChooseBean(PopupOptions.identityOptions[i]));
                }
                break;
            case 1005:
                popupTitle.setText("");
                rv.setLayoutManager(new GridLayoutManager(context, 2));
                rv.setAdapter(adapter);
                for (int i = 0; i < PopupOptions.durationOptions.length; i++) {
                    items.add(new PopupChooseBean(PopupOptions.durationOptions[i]));
                }
                break;
            case 1006:
                popupTitle.setText("");
                rv.setLayoutManager(new GridLayoutManager(context, 1));
                rv.setAdapter(adapter);
                for (int i = 0; i < PopupOptions.countOptions.length; i++) {
                    items.add(new PopupChooseBean(PopupOptions.countOptions[i]));
                }
                break;
        }

        // TextUtils.isEmpty covers null, so no option is marked until a text is set. Every option
        // whose text equals selectedText is marked, so duplicate texts would all highlight.
        if (!TextUtils.isEmpty(selectedText)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getText().equals(selectedText))
                    items.get(i).setChoose(true);
            }
        }
        adapter.setNewData(items);
    }

    /**
     * The handler marks only the clicked position, clears every other row and redraws the whole
     * grid. It then stores the text in selectedText for later loads and forwards the current
     * selectionType with the text and position.
     */
    public void setOnItemChosenListener(OnItemChosenListener onItemChosenListener){
        adapter.setOnItemClickListener((v,t,position) -> {
            for (int i = 0; i < adapter.getAllData().size(); i++) {
                if (i == position)
                    adapter.getAllData().get(i).setChoose(true);
                else
                    adapter.getAllData().get(i).setChoose(false);
            }
            adapter.notifyDataSetChanged();
            selectedText = t.getText();
            onItemChosenListener.onItemChosen(selectionType, t.getText(), position);
        });
    }


    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    /**
     * selectionType is stored before loading so that a later click reports the type now shown. The
     * dimming starts only after the popup is on screen.
     */
    public void showForType(View parent, int type) {
        this.selectionType = type;
        loadOptions(type);
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        startAnimation();
    }


    /**
     * Picks 1002 with two columns when system is exactly "gradeSystem". Otherwise, including a
     * null or empty system, it picks 1003 with three columns. Options come from each entry's
     * option name, and selectedText is highlighted the same way loadOptions does it.
     */
    public void showGradeOptions(View parent, String system, List<UserGradeInfo.AdditionalPropBean.OptionsBean> options) {

        if (!TextUtils.isEmpty(system) && system.equals("gradeSystem")) {
            popupTitle.setText("");
            selectionType = 1002;

            rv.setLayoutManager(new GridLayoutManager(context, 2));

        } else {
            popupTitle.setText("");
            selectionType = 1003;
            rv.setLayoutManager(new GridLayoutManager(context, 3));
        }
        rv.setAdapter(adapter);
        this.items.clear();
        for (int i = 0; i < options.size(); i++) {
            PopupChooseBean item = new PopupChooseBean(options.get(i).getOptionName());
            if (!TextUtils.isEmpty(selectedText) && options.get(i).getOptionName().equals(selectedText)) {
                item.setChoose(true);
            }
            this.items.add(item);
        }
        adapter.setNewData(this.items);
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        startAnimation();
    }


    /**
     * The cast throws ClassCastException for a non-Activity context. This runs on every animation
     * update, so the flag is added again on each frame.
     */
    private void setWindowAlpha(float alpha) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }



    /**
     * loadOptions copies these arrays in order, so an option's index in its array is the position
     * the adapter reports for it.
     */
    public static class PopupOptions {
        public static final String[] timeOptions = {"","","","","","",
                "","",""};
        public static final String[] schoolOptions = {"中央音乐学院","中国音乐学院",
                "上海音乐学院","上海音乐家协会","其他国内体系","","LCME","其他国外体系"};
        public static final String[] levelOptions = {"","","","","","","",
                "","","","",""};
        public static final String[] identityOptions = {"",""};
        public static final String[] durationOptions = {"",""};
        public static final String[] countOptions = {"","","",};
    }

}
