/*
 * Manages the account header of a practice screen: it fills the avatar, name and member badge from
 * the cached user and hides the top parts while a list scrolls. bindViews must run first, because
 * every other method touches the views it looks up. updateUserInfo and updateMemberInfo also write
 * newly supplied values back into the cached user; with no cached user, both fall back to
 * showLoggedOut. updateCollapse changes visibility only when the sign from computeScrollOffset
 * flips the collapsed state.
 */
package com.almeza.piano.module.practice;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PracticeHeaderHolder {
    private View rootView;
    private LinearLayout memberLayout;
    private TextView nameText;
    private ImageView memberBadge;
    private RoundedImageView avatarView;
    private View topView;
    /**
     * Starts false, matching the expanded layout, so a first scroll that keeps the offset at or
     * below zero changes nothing.
     */
    private boolean collapsed;

    public PracticeHeaderHolder(@NonNull View headerView) {
        rootView = headerView;
    }

    public void bindViews() {
        avatarView = rootView.findViewById(R.id.ric_account_icon);
        memberBadge = rootView.findViewById(R.id.imgv_member_lev);
        nameText = rootView.findViewById(R.id.tv_account_name);
        memberLayout = rootView.findViewById(R.id.lly_member);
        topView = rootView.findViewById(com.mobile.auth.R.id.top);
        //登陆点击
        nameText.setOnClickListener(loginClickListener);
        // Passing nulls makes updateUserInfo take the name and avatar from the cache, or show the
        // logged-out text if no user is cached.
        updateUserInfo(null, null);
    }

    public void showLoggedOut() {
        avatarView.setVisibility(View.GONE);
        memberBadge.setVisibility(View.GONE);
        nameText.setText("您好，请登录");
    }

    public void updateCollapse(int dy, RecyclerView recyclerView) {
        boolean checkCollapse = computeScrollOffset(dy, recyclerView) > 0;
        if (collapsed == checkCollapse) {
            return;
        }
        collapsed = checkCollapse;
        if (collapsed) {
            topView.setVisibility(View.GONE);
            memberLayout.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.VISIBLE);
        }
    }


    public void updateMemberInfo(int level, long expire) {
        UserBean user = UserCache.getUser();
        if (user == null) {
            showLoggedOut();
            return;
        }
        memberBadge.setVisibility(View.VISIBLE);
        // A level of -1 keeps the cached level and leaves the cache untouched. Any other level is
        // stored; for 1 or 2, a validity note is also built from expire, which is in seconds and
        // is multiplied by 1000 to get milliseconds before formatting.
        int memberLevel = (level == -1) ? user.getMemberLevel() : level;
        if (level != -1) {
            user.setMemberLevel(level);
            if (level == 1 || level == 2) {
                String appendTime = "有效期至";
                appendTime += TimeUtils.millis2String(expire * 1000, "yyyy.MM.dd");
                user.setMemberNote(appendTime);
            }
        }
        // The badge is shown only for level 2. For example, level 1 updates the note but ends with
        // the badge hidden again.
        if (memberLevel != 2) {
            memberBadge.setVisibility(View.GONE);
        } else {
            GlideLoader.getInstance().loadResource(rootView.getContext(), R.mipmap.icon_member_lev_fun, memberBadge);
        }
    }

    public void updateUserInfo(String nickName, String avatar) {
        UserBean user = UserCache.getUser();
        if (user == null) {
            showLoggedOut();
            return;
        }
        avatarView.setVisibility(View.VISIBLE);

        String accountName;
        // An empty or null nickname keeps the cached name, while a non-empty one also replaces it
        // in the cached user. The avatar follows the same rule, and when both the argument and the
        // cached avatar are empty, no image load starts.
        if (TextUtils.isEmpty(nickName)) {
            accountName = user.getUserName();
        } else {
            accountName = nickName;
            user.setUserName(accountName);
        }
        nameText.setText(accountName);

        if (TextUtils.isEmpty(avatar)) {
            avatar = user.getHeadIcon();
        } else {
            user.setHeadIcon(avatar);
        }
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        int imageId = R.mipmap.default_avatar;
        GlideLoader.getInstance().loadWithPlaceholder(rootView.getContext(), avatar, avatarView, imageId);

    }

    /**
     * 计算列表首项的滚动偏移
     *
     * @return offset：>0代表顶部需要收起
     */
    public int computeScrollOffset(int dy, RecyclerView recyclerView) {
        // The cast requires the list to use a LinearLayoutManager. Scrolling down, or any first
        // visible position other than 0, gives 1. Otherwise the result is item 0's top minus its
        // top margin; for example, top 12 with margin 12 gives 0, so the header expands.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (dy > 0 || firstVisibleItem != 0) {
            return 1;
        }
        View firstChild = layoutManager.findViewByPosition(firstVisibleItem);
        if (firstChild != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
            if (lp != null) {
                return firstChild.getTop() - lp.topMargin;
            } else {
                return firstChild.getTop();
            }
        } else {
            return 0;
        }
    }

    /**
     * The field is set during construction, before bindViews attaches it. Each tap logs an
     * analytics click first, then opens the login page, then reports the view click.
     */
    private final View.OnClickListener loginClickListener = (v) -> {
        SensorsUtils.trackAppClick(
                "竖版首页",
                "登陆",
                new Object[][]{
                        new String[]{"element_type", "标题栏点击"}
                }
        );
        AppUtils.openLoginPage(rootView.getContext(), "首页登录");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };
}
