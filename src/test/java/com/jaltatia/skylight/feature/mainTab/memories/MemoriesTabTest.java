/*
 * Robolectric tests of the memories tab, with native graphics so pictures are really encoded and
 * decoded. Before each test an account logs in and three memories are saved as real files plus
 * database rows: a picture from now, a recording one day back, and a favourite picture a minute
 * older than the recording. Tests open the tab and bind rows through the adapter. They check day
 * grouping, filtering, adapter replacement, full-screen viewing, playback and deletion through
 * result intents, the database and the files directory.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import static com.jaltatia.skylight.feature.mainTab.MainTabRig.click;
import static com.jaltatia.skylight.feature.AccountRig.next;
import static com.jaltatia.skylight.feature.mainTab.MainTabRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jaltatia.skylight.AppContext;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.jni.MP4Encoder;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.skylight.feature.AccountRig;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.MainTabRig;
import com.jaltatia.skylight.feature.mainTab.memories.filter.MemoriesFilterActivity;
import com.jaltatia.widget.swipeRecyclerView.ExpandableRecyclerView;
import com.jaltatia.widget.swipeRecyclerView.SwipeRecyclerView;
import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import feature.memories.MemoryItemViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.camera.CameraStandIn;

/** The memories tab: snapshots and recordings saved on this device, by day, filtered, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoriesTabTest {
    /**
     * One day in milliseconds, the unit System.currentTimeMillis uses.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private AccountRig rig;
    private MainActivity main;
    private long now;

    @Before
    public void logInWithThreeMemories() throws Exception {
        rig = new AccountRig();
        main = MainTabRig.logIn(rig, "cid@example.com");
        now = System.currentTimeMillis();
        // The other two memories are a day back, with the favourite a minute before the recording,
        // so the tab shows two day groups with one and two entries.
        save("door.jpg", now, "Door", false);
        save("garden.mp4", now - DAY, "Garden", false);
        save("door2.jpg", now - DAY - 60_000, "Door", true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private void save(String name, long time, String camera, boolean favourite) throws Exception {
        // Files go in the app's files directory, where the delete tests later check that they are
        // gone.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        if (name.endsWith(".mp4")) {
            MP4Encoder recording = new MP4Encoder();
            recording.init(640, file.getAbsolutePath(), null, 480);
            for (int i = 0; i < 10; i++) {
                byte[] picture = CameraStandIn.jpeg(i);
                recording.packVideo(picture, picture.length, i * 200L);
            }
            recording.release();
        } else {
            // Pictures are a blank 640 by 480 JPEG at quality 90.
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        FileMemoryInfo info = new FileMemoryInfo();
        info.setFileAbsolutePath(file.getAbsolutePath());
        // The timestamp is stored as a string and also serves as the row's key. Tests load rows by
        // String.valueOf of the same time, and insertOrReplace overwrites any row with that key.
        info.setUtcTimestamp(String.valueOf(time));
        info.setLocationName("Home");
        info.setDeviceAlias(camera);
        info.setIsFavorite(favourite);
        // The row belongs to the account logged in above, the same address passed to logIn.
        info.setAssociatedAccount("cid@example.com");
        AppContext.getDaoSession().getFileMemoryInfoDao().insertOrReplace(info);
    }

    /**
     * Tab index 2 is memories; the wait covers loading the memories into day groups after the tab
     * is shown.
     */
    private MemoriesFragment memoriesTab() {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        MainTabRig.frames(100);
        MemoriesFragment memories = (MemoriesFragment) main.getSupportFragmentManager().findFragmentByTag("Main.MemoriesFragment");
        waitFor(() -> memories.adapter.groups != null && memories.adapter.getGroupCount() > 0);
        return memories;
    }

    /**
     * Creates and binds a child row through the adapter directly, so a row can be read or clicked
     * without being on screen. View type 0 and the final 0 are passed as they stand.
     */
    private static MemoryItemViewHolder item(MemoriesFragment memories, int group, int child) {
        MemoryItemViewHolder holder = (MemoryItemViewHolder) memories.adapter.onCreateChildViewHolder(memories.swipeRecyclerView, 0);
        memories.adapter.onBindChildViewHolder(holder, group, child, 0);
        return holder;
    }

    /**
     * Clicks the bound row's container and returns the screen the click opened.
     */
    private static <T extends Activity> T open(MemoriesFragment memories, int group, int child, Class<T> screen) {
        click(item(memories, group, child).container);
        return next(memories.getActivity(), screen);
    }

    @Test
    public void memoriesAreShownByDayNewestFirst() {
        MemoriesFragment memories = memoriesTab();
        assertEquals(2, memories.adapter.getGroupCount());
        // The first group is named with today's date in yyyy-MM-dd, so the newest day comes first.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now),
                memories.adapter.groups.get(0).getGroupName());
        assertEquals(1, memories.adapter.getChildCount(0));
        assertEquals(2, memories.adapter.getChildCount(1));
        // The newer entry also comes first within a day: the recording, a minute newer than the
        // favourite, is row 0 of group 1, and that row's text shows the camera alias.
        assertEquals("Garden", item(memories, 1, 0).locationText.getText().toString());
        // A row's picture is a thumbnail: the first day's row and the next day's first row are on the screen together.
        MainTabRig.frames(1000);
        assertTrue(memories.swipeRecyclerView.getChildCount() >= 4);
    }

    @Test
    public void theFilterKeepsOnlyWhatWasChosen() {
        MemoriesFragment memories = memoriesTab();
        // The filter screen is built directly from the tab's bean, and its result goes back to the
        // tab with request code 1013.
        Intent intent = new Intent().putExtra("MemoriesFilterBean", memories.filterBean);
        MemoriesFilterActivity filter = Robolectric.buildActivity(MemoriesFilterActivity.class, intent).setup().get();
        ((android.widget.CheckBox) filter.findViewById(R.id.memory_filter_record_video_check_box)).setChecked(true);
        filter.applyFilter();
        Intent result = shadowOf(filter).getResultIntent();
        memories.onActivityResult(1013, shadowOf(filter).getResultCode(), result);
        // The query is run again by hand after the result; with only video chosen, just the
        // recording passes.
        memories.queryFilteredMemories();
        waitFor(() -> memories.adapter.getGroupCount() == 1);
        assertEquals("Garden", memories.adapter.groups.get(0).getMemoryBeanList().get(0).getDeviceAlias());

        // The bean is changed in place: with video off and only favourites on, the one marked
        // picture is left.
        memories.filterBean.setHasVideo(false);
        memories.filterBean.setOnlyLike(true);
        memories.queryFilteredMemories();
        waitFor(() -> memories.adapter.getGroupCount() == 1
                && memories.adapter.groups.get(0).getMemoryBeanList().get(0).isMark());
    }

    @Test
    public void aNewAdapterReleasesTheManagersAndWrappersOfTheLast() {
        MemoriesFragment memories = memoriesTab();
        SwipeRecyclerView list = memories.swipeRecyclerView;
        RecyclerViewTouchActionGuardManager guard = list.touchManager;
        RecyclerViewSwipeManager swipe = list.swipeManager;
        RecyclerViewExpandableItemManager days = list.expandableItemManager;
        SimpleWrapperAdapter wrapper = (SimpleWrapperAdapter) list.adapter;
        // Setting an adapter again, even the same one, releases the touch-guard, swipe and
        // expanding managers made for the previous one and empties the previous wrapper.
        list.setAdapter(memories.adapter);
        assertTrue(guard.isReleased() && swipe.isReleased() && days.isReleased());
        assertNull(wrapper.getWrappedAdapter());

        // The filter screen's expandable location list follows the same rule with its single
        // manager.
        Intent intent = new Intent().putExtra("MemoriesFilterBean", memories.filterBean);
        MemoriesFilterActivity filter = Robolectric.buildActivity(MemoriesFilterActivity.class, intent).setup().get();
        // Polled because the filter's adapter is set after the screen starts.
        waitFor(() -> filter.adapter != null);
        ExpandableRecyclerView locationList = filter.findViewById(R.id.memories_filter_recycler_view);
        RecyclerViewExpandableItemManager locations = locationList.expandableItemManager;
        wrapper = (SimpleWrapperAdapter) locationList.getAdapter();
        locationList.setAdapter(filter.adapter);
        assertTrue(locations.isReleased());
        assertNull(wrapper.getWrappedAdapter());
    }

    @Test
    public void anImageOpensFullScreenAndIsDeleted() {
        MemoriesFragment memories = memoriesTab();
        // Group 0, child 0 is today's picture, door.jpg.
        MemoriesImageActivity image = open(memories, 0, 0, MemoriesImageActivity.class);
        assertNotNull(image.snapshotImageView.getDrawable());
        image.doClickDelete();
        MainTabRig.frames(100);
        // textView1 is the delete dialog's confirming button; the screen then returns MemoryDelete
        // as true.
        click(image.mDeleteAlarm.getDialog().findViewById(R.id.textView1));
        assertTrue(shadowOf(image).getResultIntent().getBooleanExtra("MemoryDelete", false));
        // The row is looked up by its timestamp key. Deletion finishes later, so the check polls,
        // and the file is gone as well.
        waitFor(() -> AppContext.getDaoSession().getFileMemoryInfoDao().load(String.valueOf(now)) == null);
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "door.jpg").exists());
    }

    @Test
    public void aRecordingIsPlayed() {
        MemoriesFragment memories = memoriesTab();
        // Group 1, child 0 is the recording, garden.mp4; without a snapshot path it opens in the
        // general player.
        MemoriesVideoPlayActivity video = open(memories, 1, 0, MemoriesVideoPlayActivity.class);
        assertNotNull(video.player);
        assertEquals(video.player, video.playerView.getPlayer());
        assertTrue(video.player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("garden.mp4"));
        video.onBackPressed();
        // The lookup defaults to true, so false proves the activity put the extra when going back.
        assertFalse(shadowOf(video).getResultIntent().getBooleanExtra("MemoryDelete", true));

        // A recording made from a live view keeps its snapshot beside it and opens in the camera's own player.
        FileMemoryInfo garden = AppContext.getDaoSession().getFileMemoryInfoDao().load(String.valueOf(now - DAY));
        // Giving the row a snapshot path, here today's picture, makes the refreshed bean report
        // isNC200, so the row opens the camera's own player.
        garden.setSnapshotImagePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "door.jpg").getAbsolutePath());
        AppContext.getDaoSession().getFileMemoryInfoDao().update(garden);
        memories.queryFilteredMemories();
        waitFor(() -> memories.adapter.groups.get(1).getMemoryBeanList().get(0).isNC200());
        MemoriesVideoPlayNC200Activity own = open(memories, 1, 0, MemoriesVideoPlayNC200Activity.class);
        assertTrue(own.memoryBean.getVideoPath().endsWith("garden.mp4"));
        assertNotNull(own.player);
        // Played from the start: the recording's pictures are decoded (RGB565) and shown, and the player stops at its end.
        assertEquals("00:00:02", own.maxProgressTextView.getText().toString());
        waitFor(() -> own.playImageView.getDrawable() != null);
        // The box shows the player stopped, so one press plays.
        own.resumePausePlayCheckBox.setPressed(true);
        own.resumePausePlayCheckBox.setChecked(false);
        waitFor(() -> own.player.getmPlayFinished());
        MainTabRig.frames(100);
        // The last picture shown is read after playback ends; the frames before it let that
        // picture reach the view.
        Bitmap shown = ((BitmapDrawable) own.playImageView.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.RGB_565, shown.getConfig());
        assertEquals(640, shown.getWidth());
        assertTrue(own.resumePausePlayCheckBox.isChecked());

        // Its delete dialog deletes with the button that reads "Delete".
        own.doClickDelete();
        MainTabRig.frames(100);
        // The NC200 screen keeps its delete dialog in deleteDialog, and the same textView1 button
        // confirms.
        click(own.deleteDialog.getDialog().findViewById(R.id.textView1));
        assertTrue(shadowOf(own).getResultIntent().getBooleanExtra("MemoryDelete", false));
        waitFor(() -> !new File(RuntimeEnvironment.getApplication().getFilesDir(), "garden.mp4").exists());
    }
}
