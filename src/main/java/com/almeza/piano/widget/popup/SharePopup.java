/*
 * Share popup that shows a preview image and up to three actions: save to the device, share to a
 * friend, or share to the circle. setShareData must be called before any click, because it stores
 * the ShareBean and share type that every action reads and it decides which buttons are visible.
 * Share actions turn the bean's image URL or base64 data into a bitmap and pass it with the bean's
 * text to the share helper, either as a bare image or as a webpage. Showing and dismissing both
 * run the alternating window-alpha animation. The context must be an Activity, and it must be a
 * FragmentActivity for saving.
 */
package com.almeza.piano.widget.popup;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almeza.piano.R;
import com.almeza.piano.bean.ShareBean;
import com.almeza.piano.utils.FileUtils;
import com.almeza.piano.utils.FloatAnimator;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.WeChatShareHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.toast.ToastUtils2;

import java.util.ArrayList;

public class SharePopup extends PopupWindow {
    @BindView(R.id.bt_save)
    TextView btSave;
    @BindView(R.id.bt_friend)
    TextView btFriend;
    @BindView(R.id.bt_circle)
    TextView btCircle;
    @BindView(R.id.iv)
    ImageView iv;
    /**
     * Null until setShareData runs, and every click handler dereferences it without a check.
     */
    private ShareBean shareBean;
    private Context context;

    private FloatAnimator alphaAnimator;//开关蒙版透明度动画

    private float alpha = 1f;
    private boolean reversed = false;

    /**
     * Created once per popup and reused for every share made from it.
     */
    private WeChatShareHelper shareHelper;
    private String shareType;

    public SharePopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(2131493413, null);
        setContentView(mMenuView);
        ButterKnife.bind(this, mMenuView);
        //设置弹窗宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //Animation
        setAnimationStyle(2131886377);
        this.setOutsideTouchable(false);//点击外面不消失
        //设置透明背景
        setBackgroundDrawable(new BitmapDrawable());
        // Dismissal reruns the alpha animation; since the show run flipped reversed when it ended,
        // this run brings the activity window back toward full opacity.
        setOnDismissListener(() -> startEnterAnimation());

        shareHelper = new WeChatShareHelper(context);
        alphaAnimator = new FloatAnimator();
    }

    /**
     * SharePopup_ViewBinding binds these four ids to this method; pop_share only closes the popup.
     */
    @OnClick({R.id.bt_save, R.id.bt_friend, R.id.bt_circle, R.id.pop_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                //保存图片到手机
                RxPermissions rxPermission = new RxPermissions((FragmentActivity) context);
                rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                    if (permission.granted) {
                        // The URL is preferred, and the base64 data is used only when the URL is
                        // null or empty. After a grant the popup closes even if neither is
                        // present.
                        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
                            FileUtils.downloadImage(context,shareBean.getImageUrl());
                        }else if (!TextUtils.isEmpty(shareBean.getImageBase64())){
                            FileUtils.saveBase64Image(context,shareBean.getImageBase64());
                        }
                        dismiss();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils2.showShort("请同意打开存储权限");
                    } else {
                        ToastUtils2.showShort("去设置中打开存储权限");
                    }
                });
                break;
            case R.id.bt_friend:
                //分享图片到好友
                shareImage(true);
                dismiss();
                break;
            case R.id.bt_circle:
                //分享图片到朋友圈
                shareImage(false);
                dismiss();
                break;
            case R.id.pop_share:
                dismiss();
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startEnterAnimation();
    }

    /**
     * 执行蒙版透明度动画(在1.0与0.5之间切换，每次结束后方向反转)
     */
    private void startEnterAnimation() {
        alphaAnimator.setRange(0.5f, 1.0f, 200);
        alphaAnimator.setUpdateListener(new FloatAnimator.FloatUpdateListener() {
            @Override
            public void onUpdate(float value) {
                alpha = reversed ? value : 1.5f - value;
                setWindowAlpha(alpha);
            }
        });
        alphaAnimator.setEndListener(new FloatAnimator.AnimatorEndListener() {
            @Override
            public void onEnd(Animator animation) {
                reversed = !reversed;
            }
        });
        alphaAnimator.start();
    }

    /**
     * Preconditions: getType must return an ArrayList or null, and shareType must be non-null.
     * Example: the types ["wechat", "saveImage"] show the save and friend buttons and keep the
     * circle button hidden. Unknown entries and duplicates change nothing.
     */
    public void setShareData(String shareType, ShareBean shareBean) {
        this.shareType = shareType;
        this.shareBean = shareBean;
        //先全部隐藏，再按类型显示
        btSave.setVisibility(View.GONE);
        btFriend.setVisibility(View.GONE);
        btCircle.setVisibility(View.GONE);
        ArrayList<String> stringList = (ArrayList<String>) shareBean.getType();
        if (stringList != null && stringList.size() > 0) {
            for (int i = 0; i < stringList.size(); i++) {
                if (stringList.get(i).equals("saveImage")) {
                    btSave.setVisibility(View.VISIBLE);
                } else if (stringList.get(i).equals("wechat")) {
                    btFriend.setVisibility(View.VISIBLE);
                } else if (stringList.get(i).equals("friendCircle")) {
                    btCircle.setVisibility(View.VISIBLE);
                }
            }
        }
        // The preview loads whenever a URL exists, but it is shown only for the IMAGE share type.
        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            GlideLoader.getInstance().loadImage(context, shareBean.getImageUrl(), iv);
        }
        if (shareType.equals(ShareBean.IMAGE)) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * The URL comes first and is downloaded as a bitmap through Glide; the base64 data comes
     * second and is decoded synchronously. With neither, nothing is shared and the popup is not
     * dismissed here.
     */
    private void shareImage(boolean toFriend) {
        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();//这里一定要先调一下asBitmap
            builder.load(shareBean.getImageUrl());
            builder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    doShare(toFriend, shareType, shareBean,
                        BitmapFactory.decodeResource(context.getResources(), 2131623936));
                    dismiss();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    doShare(toFriend, shareType, shareBean, resource);
                    dismiss();
                }
            });
        } else if (!TextUtils.isEmpty(shareBean.getImageBase64())) {
            doShare(toFriend, shareType, shareBean, FileUtils.decodeBase64Bitmap(shareBean.getImageBase64()));
            dismiss();
        }
    }

    /**
     * IMAGE sends the bitmap alone; any other type sends a webpage with the title, description,
     * bitmap and jump URL.
     */
    private void doShare(boolean toFriend, String shareType, ShareBean shareBean, Bitmap bitmap) {
        if (shareType.equals(ShareBean.IMAGE)) {
            shareHelper.shareImage(toFriend, bitmap);
        } else {
            shareHelper.shareWebpage(toFriend, shareBean.getTitle(), shareBean.getDescription(), bitmap, shareBean.getJumpUrl());
        }
    }

    private void setWindowAlpha(float alpha) {
        // Needs the popup to have been created with an Activity context, otherwise the cast fails.
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
