/*
 * Collects feedback on a music score: a text field with a live length counter and a three-column
 * photo grid whose last slot is an add tile marked by the path ADD_PHOTO. mediaList is the shared
 * state. The grid adapter, the drag helper, the dialogs, the commit button and the back handling
 * all read it, and each treats a size above one as holding at least one photo. Tapping the add
 * tile requests permissions and opens a picker under request code 188, while tapping a photo opens
 * PhotoPreviewActivity under code 1115, and onActivityResult rebuilds mediaList from either
 * result. Long-pressing a photo starts a manual drag that reorders mediaList in place, and the
 * commit button hands the list to UploadHelper while a TipDialog is shown.
 */
package com.almeza.piano.module.feedback;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.almeza.piano.R;
import com.almeza.piano.R2;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.feedback.adapter.MusicPhotoAdapter;
import com.almeza.piano.module.upload.UploadContract;
import com.almeza.piano.module.upload.ProgressDispatcher;
import com.almeza.piano.module.upload.LoadingHelper;
import com.almeza.piano.module.upload.UploadHelper;
import com.almeza.piano.utils.GlideImageEngine;
import com.almeza.piano.widget.dialog.PromptDialog;
import com.almeza.piano.widget.dialog.TipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲谱意见反馈
 */
public class MusicFeedBackActivity extends BaseVActivity implements UploadContract.View {

    /**
     * These fields are filled by MusicFeedBackActivity_ViewBinding, which looks up each view by ID
     * and casts it to the field's type.
     */
    @BindView(R2.id.et_feed)
    EditText etFeed;
    @BindView(R2.id.tv_counts)
    TextView tvCounts;
    @BindView(R2.id.btn_commit)
    TextView btnCommit;
    @BindView(R2.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R2.id.tv_tips)
    TextView tvTips;

    /**
     * Both dialogs are built once in initDialogs; deleteDialog's confirm listener is replaced on
     * every delete tap.
     */
    PromptDialog exitDialog;
    PromptDialog deleteDialog;

    /**
     * After a successful onActivityResult the add tile is the last entry and the real photos are
     * the entries before it, so a size of 1 means no photos.
     */
    ArrayList<LocalMedia> mediaList = new ArrayList<>();// 数据：照片列表

    MusicPhotoAdapter photoAdapter; // 照片列表适配器

    /**
     * Written by the touch listener's single tap and read when opening the preview and when
     * confirming a delete.
     */
    int selectedPosition;   // 选中的位置

    /**
     * A drag-only ItemTouchHelper: a drag starts only from onItemLongPress through startDrag, and
     * the held photo is scaled up, then restored on release.
     */
    private ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        /**
         * 计算移动的方向
         * @param recyclerView
         * @param viewHolder
         * @return
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 允许上下左右的拖动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // A zero swipe mask turns swiping off, so onSwiped has no work to do.
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * 是否支持长按拖动
         * @return
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // 不使用默认的长按拖动，由手势监听手动启动拖动
            return false;
        }

        /**
         * 当Item换位置时调用
         * @param recyclerView
         * @param viewHolder
         * @param target
         * @return
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到要移动的Item的position
            int toPosition = target.getAdapterPosition(); //得到移动目标Item的position
            // 末尾是添加照片按钮时不移动
            if (toPosition == mediaList.size() - 1 || mediaList.size() - 1 == fromPosition) {
                // If either end of the move is the last slot and that slot holds the add tile, the
                // move is skipped. With [A, B, C, ADD], dragging A onto index 3 returns here and
                // the list is unchanged.
                final LocalMedia media = mediaList.get(mediaList.size() - 1);
                if (TextUtils.equals(media.getPath(), "ADD_PHOTO")) {
                    return true;
                }
            }

            // 当Item移动时，相应地移动数据集中的成员（从旧的位置-到新的位置）
            LocalMedia LocalMedia = mediaList.remove(fromPosition);
            // Remove-then-insert shifts the items in between: dragging index 0 onto index 2 turns
            // [A, B, C, ADD] into [B, C, A, ADD].
            mediaList.add(toPosition, LocalMedia);
            photoAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // 滑动时调用
        }

        /**
         * 完成拖动时调用
         * @param recyclerView
         * @param viewHolder
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The refresh is skipped while RecyclerView is computing a layout, because
            // notifyDataSetChanged during a layout pass throws IllegalStateException. The full
            // refresh rebinds every item after the drag reordered them one move at a time.
            super.clearView(recyclerView, viewHolder);
            // 判断是否处于计算布局状态
            if (!recyclerView.isComputingLayout()) {
                // 完成拖动时，把Item的缩放恢复原样
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
                // 刷新列表
                photoAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 当选中Item时候会调用
         *
         * @param viewHolder
         * @param actionState
         */
        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // The state check also protects the null holder that ItemTouchHelper passes when it
            // returns to the idle state.
            super.onSelectedChanged(viewHolder, actionState);
            // 判断所选的Item的状态不是闲置状态，就放大
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // 放大选中Item
                viewHolder.itemView.setScaleX(1.1f);
                viewHolder.itemView.setScaleY(1.1f);
            }
        }

    });

    /**
     * Asks for camera and storage together. The callback either opens the gallery or passes one of
     * two prompt strings to ToastUtils2.showShort. The subscription is scoped to the activity's ON_DESTROY event.
     */
    private void requestMediaPermissions() {
        new RxPermissions(this)
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
                    // requestEachCombined emits one result for both permissions. granted is true
                    // only if both were granted, and the rationale flag is set when a denied
                    // permission can still be requested again.
                    if (permission.granted) {
                        openGallery4();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils2.showShort("请同意打开相机和相册权限");
                    } else {
                        ToastUtils2.showShort("去设置中打开相机和相册权限");
                    }
                });
    }

    /**
     * Builds the two reusable confirm dialogs. In each, the negative button carries the confirm
     * text and performs the action, while the positive button only closes the dialog. The delete
     * action is attached later, on each tap, in initViews.
     */
    private void initDialogs() {
        // 退出对话框
        final PromptDialog dialog = new PromptDialog(this);
        dialog.stylePositiveButton();
        dialog.setNegativeText("确认");
        dialog.setTitleText("确定要退出吗？");
        dialog.setContentText("退出后，当前填写的内容不会保存哦");
        this.exitDialog = dialog;
        exitDialog.setNegativeListener(v -> {
            exitDialog.dismiss();
            finish(); // 退出页面
        });
        exitDialog.setPositiveListener(v -> {
            exitDialog.dismiss();
        });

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
    }

    /**
     * 打开相册(可多选)
     */
    private void openGallery4() {
        // 获取照片列表
        final List<LocalMedia> selectedMedia = new ArrayList<>(this.mediaList);
        // This relies on the last entry being the add tile, so dropping it leaves only real photos
        // to preselect. The picker answers through onActivityResult under request code 188, which
        // replaces mediaList with its result.
        selectedMedia.remove(selectedMedia.size() - 1); // 移除添加照片

        // 照片上滑动画
        final PictureWindowAnimationStyle style = new PictureWindowAnimationStyle();
        style.ofAllAnimation(com.luck.picture.lib.R.anim.picture_anim_up_in, com.luck.picture.lib.R.anim.picture_anim_down_out);

        // 开启相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(15)// 最大图片选择数量
                .isCompress(true)// 是否压缩
                .setPictureWindowAnimationStyle(style)
                .selectionData(selectedMedia)
                .forResult(188);
    }

    /**
     * 新增照片
     *
     * @param photos
     */
    private void appendMedia(List<LocalMedia> photos) {
        // Inserts before the add tile: [ADD] plus [P1, P2] becomes [P1, P2, ADD]. Null or empty
        // input skips the insert but still refreshes the grid and the button, so an empty preview
        // result leaves only the tile.
        if (photos != null && photos.size() > 0) {
            mediaList.addAll(mediaList.size() - 1, photos);
        }
        photoAdapter.notifyDataSetChanged();
        updateCommitButton();
    }

    @Override
    public void initViews() {
        // The dialogs are built first because the listeners registered below show them.
        initDialogs();

        // 提示说明
        final SpannableString spannableString = new SpannableString("*上传/拍摄曲谱图片（必填项）");
        // Colours only the range 0 to 1, which is the leading asterisk.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4F4D")), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTips.setText(spannableString);

        // 初始化照片选择列表
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new MusicPhotoAdapter(this, mediaList);
        rvPhoto.setAdapter(photoAdapter);
        // Attached after the adapter is set. Long-press drag is turned off in the callback, so a
        // drag starts only from onItemLongPress below.
        dragHelper.attachToRecyclerView(rvPhoto);

        // item 事件处理
        rvPhoto.addOnItemTouchListener(new OnRecyclerItemClickListener(rvPhoto) {
            /**
             * 点击事件
             */
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // This index becomes the preview's start page and the target of the delete
                // confirmation.
                selectedPosition = vh.getAdapterPosition(); // 记录位置
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // 添加照片按钮不响应长按拖动
                if (vh.getLayoutPosition() == mediaList.size() - 1) {
                    // The last grid slot is exempt from dragging only when it really holds the add
                    // tile.
                    final LocalMedia localMedia = mediaList.get(mediaList.size() - 1);
                    if (TextUtils.equals(localMedia.getPath(), "ADD_PHOTO")) {
                        return;
                    }
                }
                // 启动拖动事件
                dragHelper.startDrag(vh);
            }
        });

        // 图片列表删除事件回调
        photoAdapter.setOnItemChildClickListener(2131296577, (v, data, pos) -> {
            // 显示删除对话框
            deleteDialog.setNegativeListener(five -> {
                // This listener is set again on every tap. When confirmed, it removes the entry at
                // selectedPosition, the index recorded by the touch listener's tap, and then
                // re-evaluates the commit button.
                deleteDialog.dismiss();
                photoAdapter.removePhoto(selectedPosition); // 删除选中项目
                updateCommitButton();
            });
            deleteDialog.show();
        });

        // 图片列表点击事件回调
        photoAdapter.setItemClickListener((v, data, pos) -> {
            // A tap on the add tile, found by its ADD_PHOTO path, leads to the permission request.
            // Any other tap opens the preview at selectedPosition.
            if (data.getPath().equals("ADD_PHOTO")) {
                requestMediaPermissions();
            } else {
                // 跳转到图片浏览页面
                final ArrayList<LocalMedia> previewList = new ArrayList<>(mediaList);
                previewList.remove(previewList.size() - 1);
                // The add tile was removed from the copy just above, so the preview gets real photos only.
                // Request code 1115 matches onActivityResult, which rebuilds the list with the
                // tile.
                final Intent previewIntent = new Intent(this, PhotoPreviewActivity.class)
                        .putParcelableArrayListExtra("extra_list", previewList)
                        .putExtra("extra_position", selectedPosition);
                startActivityForResult(previewIntent, 1115);
            }
        });

        // 监听意见输入
        etFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence name, int i, int i1, int i2) {
                // Shows the current length against 30; for example, five characters give 5/30. The
                // counter only reports the length and does not cut the text.
                tvCounts.setText(name.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 更新按钮状态
     */
    public void updateCommitButton() {
        // More than one entry means at least one photo besides the add tile. [P1, ADD] has size 2
        // and gets the first style, while [ADD] alone gets the second.
        if (mediaList.size() > 1) {
            btnCommit.setBackgroundResource(2131231324);
            btnCommit.setTextColor(ContextCompat.getColor(this, 2131099765));
        } else {
            btnCommit.setBackgroundResource(2131231308);
            btnCommit.setTextColor(ContextCompat.getColor(this, 2131100150));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves mediaList as it was.
        if (resultCode == RESULT_OK) {
            // 重置照片列表，只保留添加照片项
            mediaList.clear();
            // The list is rebuilt with only the tile, then appendMedia inserts the returned photos
            // before it. Either result therefore fully replaces the previous photos.
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath("ADD_PHOTO"); // 图片路径
            mediaList.add(localMedia);
            if (requestCode == 188) {
                final List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                appendMedia(medias);
            } else if (requestCode == 1115) {
                // PhotoPreviewActivity returns its remaining photos under extra_list; a null list
                // is caught by appendMedia's check.
                final List<LocalMedia> medias = data.getParcelableArrayListExtra("extra_list");
                appendMedia(medias);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 内容为空则直接退出，反之则提示确认
        if (TextUtils.isEmpty(etFeed.getText().toString()) && mediaList.size() <= 1) {
            // With no text and only the tile, the page closes without asking.
            finish();
        } else {
            exitDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so no dialog stays attached to the window of a destroyed activity.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    @OnClick({R2.id.img_back, R2.id.btn_commit})
    public void onViewClicked(View view) {
        final int id = view.getId();
        // The back arrow goes through onBackPressed, so it gets the same unsaved-content check as
        // the system back action.
        if (id == R.id.img_back) {
            onBackPressed();
        } else if (id == R.id.btn_commit) {
            // 上传
            if (mediaList.size() <= 1) return;
            final String content = etFeed.getText().toString();

            // 上传图片
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.show();
            UploadHelper.getInstance().upload(this, mediaList, new UploadHelper.UploadCallback() {
                @Override
                public void onSuccess(List<String> urls) {
                    tipDialog.dismiss();
                }

                @Override
                public void onError(String msg) {
                    tipDialog.dismiss();
                    ToastUtils2.showShort(msg);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492923;
    }

    @Override
    public void onSuccess2(String url) {
    }

    @Override
    public void onError2(int code, String msg) {

    }

    @MainThread
    @Override
    public void onProgress(String url, double percentage) {
        // Each progress update is passed to ProgressDispatcher together with this activity.
        ProgressDispatcher.dispatchProgress(this, url, percentage);
    }

    @Override
    public void showLoading(boolean show) {
        // The loading indicator's state is handed to LoadingHelper.
        LoadingHelper.setLoading(this, show);
    }

    /**
     * 事件监听抽象
     */
    public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        /**
         * Turns raw touches into item taps and long presses. It feeds each event to a
         * GestureDetector and maps the gesture's point to the child view under it.
         */
        private RecyclerView recyclerView;
        private GestureDetectorCompat gestureDetector;

        /**
         * 手势监听（单击、长按）
         */
        public OnRecyclerItemClickListener(RecyclerView recycleView) {
            this.recyclerView = recycleView;
            this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // Every event reaches the detector, but returning false lets the RecyclerView keep
            // scrolling and lets items receive their own clicks.
            this.gestureDetector.onTouchEvent(motionEvent);
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }

        /**
         * 点击事件
         *
         * @param vh 列表项目父类
         */
        public abstract void onItemClick(RecyclerView.ViewHolder vh);

        /**
         * 长按响应事件
         *
         * @param vh
         */
        public abstract void onItemLongPress(RecyclerView.ViewHolder vh);

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * 手势回调：“单击”、“长按”
         */
        private class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public void onLongPress(MotionEvent event) {
                // 根据事件位置算出子项目
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                // A press over empty space between tiles finds no child and is ignored.
                if (child != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    onItemLongPress(viewHolder);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                    onItemClick(viewHolder);
                }
                return true;
            }
        }
    }
}
