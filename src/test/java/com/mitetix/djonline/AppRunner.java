package com.mitetix.djonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mitetix.djonline.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import musicservice.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the phone for the app under Robolectric: starts the music service stand-in (the JVM's
 * http.proxyHost/http.proxyPort point the app's hosts at it), gives MediaPlayer its media, starts
 * MainActivity, runs the services that the app starts and idles the main looper until the screen
 * settles.
 */
public class AppRunner {

    public final ActivityController<MainActivity> controller;
    public MainActivity activity;

    private AppRunner(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static AppRunner start() {
        startMusicService();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        // a phone that is touched is in touch mode: no list row holds a selection
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        AppRunner runner = new AppRunner(Robolectric.buildActivity(MainActivity.class).setup());
        runner.settle();
        return runner;
    }

    /** Started once per JVM; the test classes' sandboxes share it. */
    static synchronized void startMusicService() {
        if (System.getProperty("musicservice.started") == null) {
            try {
                MusicService.start(Integer.getInteger("http.proxyPort"), Paths.get("stubs/music-service"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("musicservice.started", "yes");
        }
    }

    /**
     * Runs started services and idles the main looper until nothing has happened for a while
     * (loaders and image loading work on background threads).
     */
    public void settle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 8; i++) {
            boolean busy = runStartedServices();
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private boolean runStartedServices() {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(IntentService.class);
                Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ran = true;
        }
        return ran;
    }

    public Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Makes the activity again, as a rotation does, and goes on with the new one. */
    public void recreate() {
        activity = controller.recreate().get();
        settle();
    }

    /** Taps a menu row by its index in MenuSlidingFragment's list (the header comes before it). */
    public void menu(int index) {
        ListFragment menu = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        menu.getListView().performItemClick(null, index + 1, 0);
        settle();
    }

    /** Scrolls a list to its end, where the next page is asked for. */
    public void scrollToEnd(AbsListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
    }

    /** Taps row {@code position} of a list or grid with the view that its adapter makes. */
    public void tapItem(AbsListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        settle();
    }

    /** The titles that the rows of a list or grid show. */
    public static List<String> titles(AbsListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View title = list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle);
            if (title != null) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }

    /** The view of the dialog fragment on top (the app shows its dialogs under the tag ""). */
    public View dialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("").getView();
    }

    public void click(View view) {
        view.performClick();
        settle();
    }

    /** The texts that show in the window and in the dialog on top of it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public void screenshot(File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
