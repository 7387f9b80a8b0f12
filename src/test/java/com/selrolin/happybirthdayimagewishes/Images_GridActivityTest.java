/*
 * Opens Images_GridActivity either from a MainActivity card click or from a hand-built intent.
 * Each test checks the title from the "name" extra, the item count against the asset folder, the
 * decoration on each laid-out cell and that each image loads.
 */
package com.selrolin.happybirthdayimagewishes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Images_GridActivityTest {

    private static RecyclerView grid(Intent intent) {
        Images_GridActivity activity = Robolectric.buildActivity(Images_GridActivity.class, intent).setup().get();
        // The activity sets its title from the "name" extra, and it is read back through the
        // support action bar.
        assertEquals(intent.getStringExtra("name"), activity.getSupportActionBar().getTitle());
        return activity.findViewById(R.id.grid);
    }

    @Test
    public void cardOpensTheGridOfItsFolderSpacedByTheItemOffset() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The friday card's intent must name the HGP folder, which the count check below lists.
        main.findViewById(R.id.friday).performClick();
        RecyclerView grid = grid(shadowOf(main).getNextStartedActivity());

        assertEquals(main.getAssets().list("HGP").length, grid.getAdapter().getItemCount());
        // getChildCount counts only the cells laid out, not every adapter item.
        assertEquals(2, grid.getChildCount());
        int offset = grid.getResources().getDimensionPixelSize(R.dimen.item_offset);
        RecyclerView.LayoutManager layout = grid.getLayoutManager();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Each side's decoration must equal item_offset in pixels, so spacing between
            // neighbours is twice the offset.
            assertEquals(offset, layout.getLeftDecorationWidth(item));
            assertEquals(offset, layout.getTopDecorationHeight(item));
            assertEquals(offset, layout.getRightDecorationWidth(item));
            assertEquals(offset, layout.getBottomDecorationHeight(item));
            // assertLoads keeps running the main looper until Glide has set a drawable, and fails
            // if none appears.
            SplashActivityTest.assertLoads((ImageView) item);
        }
    }

    @Test
    public void missingFolderGivesAnEmptyGrid() {
        // No asset folder is named "missing", so the activity's listing gives zero items.
        Intent intent = new Intent().putExtra("name", "Nobody").putExtra("asset_folder", "missing");
        assertEquals(0, grid(intent).getAdapter().getItemCount());
    }
}
