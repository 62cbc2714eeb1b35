/*
 * Shows picked media as a RecyclerView grid. Each picture cell loads a local path with Glide and
 * carries a delete mark. An add cell follows the last picture while the add button is enabled and
 * fewer than selectMax pictures are held. setList stores the given list itself and getData returns
 * it, so deletions made here change the caller's list. Each cell's type depends only on its
 * position. Deleting a picture updates the list, notifies the RecyclerView and then reports the
 * position through OnItemRemoveListener. Taps on pictures go to the picture library's
 * OnItemClickListener.
 */
package com.almeza.piano.module.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.almeza.piano.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked pictures, each with a delete mark, followed by an "add" cell while fewer than
 * selectMax are picked (and the add cell is enabled).
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.Holder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    /** The add cell was tapped. */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    /** A picture was deleted from the grid at this position. */
    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }

    private final LayoutInflater inflater;
    private final OnAddPicClickListener addPicClickListener;
    private final boolean showAddButton;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The add cell disappears once this many pictures are held. It stays 9 until setSelectMax
     * changes it.
     */
    private int selectMax = 9;
    private OnItemClickListener itemClickListener;
    private OnItemRemoveListener removeListener;

    public GridImageAdapter(Context context, OnAddPicClickListener addPicClickListener, boolean showAddButton) {
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = addPicClickListener;
        this.showAddButton = showAddButton;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // A null list becomes an empty one, so list.size() can be used without a null check.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.removeListener = listener;
    }

    private boolean hasAddCell() {
        // With showAddButton true and selectMax 9, 8 pictures give 9 items including the add cell,
        // and 9 pictures give 9 items with no add cell.
        return showAddButton && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        return hasAddCell() ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The index equal to list.size() is the add cell. getItemCount only reaches that index
        // when hasAddCell is true.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, and onBindViewHolder sets them apart.
        return new Holder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.ic_add_image);
            // INVISIBLE rather than GONE keeps the delete mark's space in the layout.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if (addPicClickListener != null) {
                    addPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        Glide.with(holder.image).load(displayPath(media)).centerCrop().into(holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, because earlier removals shift
            // positions. The bounds check ignores a tap on a cell that is gone or that now falls
            // on the add cell.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION || index >= list.size()) {
                return;
            }
            list.remove(index);
            notifyItemRemoved(index);
            // Example: with selectMax 9 and 9 pictures there is no add cell. Deleting one leaves
            // 8, hasAddCell turns true and 8 + 1 == 9, so an add cell is inserted at position 8.
            if (hasAddCell() && list.size() + 1 == selectMax) {
                // the grid was full, so the add cell comes back after the last picture
                notifyItemInserted(list.size());
            }
            // Cells from index onward are rebound so their positions match the shorter list.
            notifyItemRangeChanged(index, getItemCount());
            if (removeListener != null) {
                // The listener is told only after the list and the grid are updated.
                removeListener.onItemRemove(index);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is passed on as is, so it can be RecyclerView.NO_POSITION.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /** Compressed, cut or Android Q copy first, the original path last. */
    private static String displayPath(LocalMedia media) {
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }

    /**
     * Both image views are looked up once for each inflated cell.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
