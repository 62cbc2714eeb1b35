/*
 * Shows a list of image files, one per row, in a RecyclerView, filled by addFile or emptied by
 * clear. On bind, each holder opens its file with a large-image decoder and reads the width and
 * height. After the row is laid out, it sets the row height to keep that aspect ratio at the row's
 * width, then hands the decoder to the view.
 */
package com.almeza.piano.module.book;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.shizhefei.view.largeimage.UpdateImageView;
import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassRoomMusicSvgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<File> files = new ArrayList<>();

    public void addFile(File file){
        if (files==null){
            files = new ArrayList<>();
        }
        files.add(file);
        // The new file is last, so its position is size minus one. For example, with two files
        // present the list grows to three and only row 2 is reported as inserted.
        notifyItemInserted(getItemCount()-1);
    }

    public void clear (){
        if (files!=null) {
            files.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = R.layout.item_class_room_music_svg;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new SvgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SvgViewHolder h = (SvgViewHolder) holder;
        h.loadSvg(files.get(position));
    }

    @Override
    public int getItemCount() {
        if (files == null) return 0;
        return files.size();
    }

    private static class SvgViewHolder extends RecyclerView.ViewHolder {

        private final UpdateImageView imageView;

        public SvgViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_music_sheet);
        }

        public void loadSvg(File file) {
            BitmapDecoderFactory imageSource = new FileBitmapDecoderFactory(file);
            // Index 0 is used as the image width and index 1 as its height in the ratio below.
            int[] size = imageSource.getImageInfo();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ViewGroup.LayoutParams finalLayoutParams = layoutParams;
            // Scale the height to the image's aspect ratio once the view has been measured
            imageView.post(() -> {
                try {
                    // Example: an image 1200 wide and 3000 tall in a view measured 600 wide gives
                    // ratio 2.0 and height 1500. If the measured width is still 0, the float
                    // division gives infinity and the height becomes 0 rather than throwing.
                    float ratio = size[0] / (imageView.getMeasuredWidth() * 1.0f);
                    finalLayoutParams.height = (int) (size[1] / ratio);
                    imageView.setLayoutParams(finalLayoutParams);
                    imageView.setImage(imageSource);
                }catch (Throwable th){
                    th.printStackTrace();
                }
            });
        }
    }
}
