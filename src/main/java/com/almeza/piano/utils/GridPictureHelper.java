/*
 * Keeps a list of picked media and shows it in a RecyclerView grid, with the picking and
 * previewing handed to PictureSelector. The caller creates the helper with the first items, calls
 * setupRecycler to attach the grid, and forwards its onActivityResult here. Picking, removing and
 * previewing all work on the one selection list. After every change selectionChanged refreshes the
 * grid and passes the listener a copy of that list, so the caller can keep it or change it without
 * affecting the helper.
 */
package com.almeza.piano.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.widget.pictureselector.FullyGridLayoutManager;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.SquareRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked photos/videos with an add tile, backed by PictureSelector. The add tile opens the
 * gallery (result code PictureConfig.CHOOSE_REQUEST, handed back through onActivityResult), a tile
 * opens the preview, and the corner button removes a tile. Every change of the selection is
 * reported to the SelectListener with the whole current selection.
 */
public class GridPictureHelper {
    private static final String TAG = "GridPictureHelper";
    private static final int SPAN_COUNT = 3;
    /**
     * Spacing is given in dp and turned into pixels in setupRecycler.
     */
    private static final int SPACING_DP = 8;

    private final Activity activity;
    private final int chooseMode;
    private final int maxSelectNum;
    /** The helper's own copy of the selection; the caller's list is only read once. */
    private final List<LocalMedia> selection = new ArrayList<>();
    private SelectListener selectListener;
    private GridAdapter adapter;
    /**
     * Read by the adapter each time it binds or counts tiles, and set again by each setupRecycler
     * call.
     */
    private boolean editable = true;

    /**
     * @param chooseMode   PictureMimeType.ofAll(), ofImage() or ofVideo()
     * @param maxSelectNum most items in the grid
     * @param selected     items shown at first
     */
    public GridPictureHelper(Activity activity, int chooseMode, int maxSelectNum, List<LocalMedia> selected) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        this.maxSelectNum = maxSelectNum;
        if (selected != null) {
            selection.addAll(selected);
        }
    }

    /**
     * Shows the grid in recyclerView, three columns with 8dp spacing.
     *
     * @param editable true shows the add tile and the remove buttons; false only shows the items
     */
    public void setupRecycler(RecyclerView recyclerView, boolean editable) {
        this.editable = editable;
        recyclerView.setLayoutManager(new FullyGridLayoutManager(activity, SPAN_COUNT, GridLayoutManager.VERTICAL, false));
        // Converts dp to pixels with the screen density; at density 3.0 the 8dp gap becomes 24 px,
        // and the fraction is cut off.
        int spacing = (int) (SPACING_DP * activity.getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, spacing, false));
        adapter = new GridAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Takes the gallery result; other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code has to match the one openGallery passes to forResult, or the result is
        // ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        // The result replaces the selection instead of being added to it, because openGallery
        // hands the current selection to the gallery through selectionData.
        selection.clear();
        if (result != null) {
            selection.addAll(result);
        }
        selectionChanged();
    }

    private void selectionChanged() {
        // The adapter exists only after setupRecycler, so results that come in earlier still
        // update the list and reach the listener.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectListener != null) {
            // The listener gets a copy, so changes the caller makes to it never reach the grid.
            selectListener.onSelected(new ArrayList<>(selection));
        }
    }

    private void openGallery() {
        PictureSelector.create(activity)
                .openGallery(chooseMode)
                .imageEngine(GlideImageEngine.getInstance())
                .isWeChatStyle(true)
                .isWithVideoImage(false)
                .maxSelectNum(maxSelectNum)
                .maxVideoSelectNum(1)
                .isCamera(true)
                .isGif(false)
                .selectionData(selection)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void openPreview(int position) {
        LocalMedia media = selection.get(position);
        // Videos open in an external player using a single path; images open in a preview that
        // pages through the whole selection, starting at position.
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            PictureSelector.create(activity).externalPictureVideo(displayPath(media));
        } else {
            PictureSelector.create(activity)
                    .themeStyle(com.luck.picture.lib.R.style.picture_default_style)
                    .imageEngine(GlideImageEngine.getInstance())
                    .isNotPreviewDownload(true)
                    .openExternalPreview(position, selection);
        }
    }

    private static String displayPath(LocalMedia media) {
        // The compressed file wins when one exists; after that the path is used, and realPath only
        // when the path is empty.
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        return !TextUtils.isEmpty(media.getPath()) ? media.getPath() : media.getRealPath();
    }

    /**
     * Saves the first frame of the video at videoPath as a JPEG in the app's cache folder.
     *
     * @return the JPEG's path, or null if no frame could be read or saved
     */
    public static String getVideoThumbnail(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, so 0 asks for the frame at or near the start of
            // the video.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            // The millisecond timestamp in the name keeps thumbnails taken at different times from
            // overwriting each other in the cache folder.
            File file = new File(Utils.getApp().getCacheDir(), "video_thumb_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The bitmap is recycled only after the stream is closed, so the JPEG is fully written
            // first.
            frame.recycle();
            return file.getAbsolutePath();
        } catch (RuntimeException | IOException e) {
            Log.w(TAG, "no thumbnail for " + videoPath, e);
            return null;
        } finally {
            try {
                // The finally block releases the retriever on every path, including the early
                // return when no frame could be read.
                retriever.release();
            } catch (Exception ignored) {
                // released already
            }
        }
    }

    public interface SelectListener {
        void onSelected(List<LocalMedia> selections);
    }

    private final class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_ADD = 1;

        /**
         * With maxSelectNum 9, four items give five tiles with the add tile at position 4, while
         * nine items give nine tiles and no add tile.
         */
        private boolean showAddTile() {
            return editable && selection.size() < maxSelectNum;
        }

        @Override
        public int getItemCount() {
            return selection.size() + (showAddTile() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The add tile is always the last position because it comes straight after the
            // selected items.
            return position < selection.size() ? TYPE_ITEM : TYPE_ADD;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both view types share this layout of a square cell with an image and a 20dp delete
            // button pinned to the top-right corner; binding decides which parts are shown.
            SquareRelativeLayout cell = new SquareRelativeLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView delete = new ImageView(parent.getContext());
            int size = (int) (20 * parent.getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            delete.setImageResource(com.luck.picture.lib.R.drawable.picture_icon_delete);
            cell.addView(delete, lp);
            return new Holder(cell, image, delete);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            if (getItemViewType(position) == TYPE_ADD) {
                // The add tile hides its delete button, and its click opens the gallery in place
                // of the preview.
                holder.delete.setVisibility(View.GONE);
                holder.image.setImageResource(R.mipmap.dtfb_zj);
                holder.itemView.setOnClickListener(v -> openGallery());
                return;
            }
            LocalMedia media = selection.get(position);
            Glide.with(activity).load(displayPath(media)).centerCrop().into(holder.image);
            holder.delete.setVisibility(editable ? View.VISIBLE : View.GONE);
            holder.delete.setOnClickListener(v -> {
                // The position is read when the click happens, not when the tile is bound, because
                // removals move later items down; the range check skips clicks that come while the
                // position is NO_POSITION (-1) or stale.
                int p = holder.getAdapterPosition();
                if (p >= 0 && p < selection.size()) {
                    selection.remove(p);
                    selectionChanged();
                }
            });
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (p >= 0 && p < selection.size()) {
                    openPreview(p);
                }
            });
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ImageView delete;

            Holder(View itemView, ImageView image, ImageView delete) {
                super(itemView);
                this.image = image;
                this.delete = delete;
            }
        }
    }
}
