/*
 * Lists the files of the asset folder named by the "asset_folder" extra once, in onCreate, and
 * hands the folder and that fixed array to ImagesAdapter. The adapter reports the array length as
 * its item count and binds each position to one image, which Glide loads from the asset URL into
 * the cell's ImageView.
 */
package com.selrolin.happybirthdayimagewishes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * Shows every image of assets/<asset_folder>/ in a two-column grid, with the "name" extra as title.
 * A folder that is empty or missing gives an empty grid.
 */
public class Images_GridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_grid);
        setTitle(getIntent().getStringExtra("name"));

        String folder = getIntent().getStringExtra("asset_folder");
        String[] files;
        // When the listing throws, the empty-array fallback keeps files non-null, because
        // getItemCount and onBindViewHolder both read it.
        try {
            files = getAssets().list(folder);
        } catch (IOException e) {
            files = new String[0];
        }

        RecyclerView grid = findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        // The tests expect this decoration to put item_offset on all four sides of every cell.
        grid.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        grid.setAdapter(new ImagesAdapter(folder, files));
    }

    static class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageHolder> {
        private final String folder;
        private final String[] files;

        ImagesAdapter(String folder, String[] files) {
            this.folder = folder;
            this.files = files;
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The root view of item_image must itself be an ImageView, or this cast throws
            // ClassCastException.
            return new ImageHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            Glide.with(holder.image).load("file:///android_asset/" + folder + "/" + files[position]).centerCrop().into(holder.image);
        }

        @Override
        public int getItemCount() {
            // Positions 0 to length-1 index straight into files in onBindViewHolder.
            return files.length;
        }

        static class ImageHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            ImageHolder(ImageView image) {
                super(image);
                this.image = image;
            }
        }
    }
}
