/*
 * Starts the whole app and checks what it offers outside the song lists. These checks cover the
 * start screen and its screenshot, the sliding menu and the screen each row opens, and the action
 * bar titles. They also cover the search box, the settings language switch, the contact, rate and
 * hot-game links, and the dialog shown when there is no network. Intents are read from the shadow
 * activity's next started activity rather than launched, so each check sees exactly what a tap
 * would start. Native graphics mode lets the start test render the window into a PNG.
 */
package com.mitetix.djonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.ListFragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.dialogs.DialogNoNetwork;
import com.mitetix.djonline.fragments.ui.AlbumsFragment;
import com.mitetix.djonline.fragments.ui.Cate1Fragment;
import com.mitetix.djonline.fragments.ui.Cate7Fragment;
import com.mitetix.djonline.fragments.ui.ContactFragment;
import com.mitetix.djonline.fragments.ui.FavoriteFragment;
import com.mitetix.djonline.fragments.ui.HomeFragment;
import com.mitetix.djonline.fragments.ui.PlayerAlbumFragment;
import com.mitetix.djonline.fragments.ui.PlaylistFragment;
import com.mitetix.djonline.fragments.ui.SearchFragment;
import com.mitetix.djonline.fragments.ui.SettingsFragment;
import com.mitetix.djonline.fragments.ui.Top10DownloadFragment;
import com.mitetix.djonline.fragments.ui.TopRateFragment;
import com.mitetix.djonline.providers.AppSharePrefs;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start, and what the whole app offers: search entry, settings, contact, rate, hot game, no network. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** The README's start command: prints the screen's texts and saves a PNG of the window. */
    @Test
    public void start() throws Exception {
        // The shown texts are printed one per line so a run shows the start screen as text as well
        // as in the image.
        AppRunner app = AppRunner.start();
        List<String> texts = app.texts();
        for (String text : texts) {
            System.out.println(text);
        }
        // The target folder is made before the screenshot so the default path can be written; the
        // screen.png system property can point the image elsewhere.
        new File("target").mkdirs();
        app.screenshot(new File(System.getProperty("screen.png", "target/screen.png")));

        assertTrue(app.content() instanceof HomeFragment);
        // The action bar title must match the home screen's title string.
        assertEquals(app.activity.getString(R.string.title_home_fragment), app.activity.getActionBar().getTitle());
        assertTrue(texts.contains("Midnight Drive"));
        assertTrue(texts.contains("Neon Night"));
    }

    @Test
    public void menuHasSearchRowsAndFooterAndHomeButtonOpensAndClosesIt() {
        AppRunner app = AppRunner.start();
        // The menu list belongs to the list fragment in the menu frame.
        ListView list = ((ListFragment) app.activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
        // The search box is the single header and a single footer follows the rows, so 16 menu
        // rows make 18 list items.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(16 + 2, list.getCount());
        // Masking with IME_MASK_ACTION keeps only the action part of the ime options, which must
        // be the search action.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, ((EditText) app.activity.findViewById(R.id.edtSearch)).getImeOptions() & EditorInfo.IME_MASK_ACTION);

        assertFalse(app.activity.getSlidingMenu().isMenuShowing());
        // The action bar's home button toggles the sliding menu, so one tap opens it and a second
        // tap closes it.
        shadowOf(app.activity).clickMenuItem(android.R.id.home);
        assertTrue(app.activity.getSlidingMenu().isMenuShowing());
        // The menu texts are read only after queued work has run.
        app.settle();
        List<String> texts = app.texts();
        assertTrue(texts.contains(app.activity.getString(R.string.tv_albums)));
        assertTrue(texts.contains(app.activity.getString(R.string.tv_top_rate)));
        shadowOf(app.activity).clickMenuItem(android.R.id.home);
        assertFalse(app.activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void everyMenuRowOpensItsScreen() {
        AppRunner app = AppRunner.start();
        // Each row gives a menu index, the fragment class it must show and the title string the
        // action bar must carry. Home comes last so the loop ends back at the start screen, and
        // the menu is reopened before each row to check that choosing a row closes it.
        Object[][] rows = {
                { 1, AlbumsFragment.class, R.string.title_albums_fragment },
                { 2, Top10DownloadFragment.class, R.string.title_top_10_fragment },
                { 3, TopRateFragment.class, R.string.title_top_rate_fragment },
                { 5, Cate1Fragment.class, R.string.tv_category_1 },
                { 11, Cate7Fragment.class, R.string.tv_category_7 },
                { 12, FavoriteFragment.class, R.string.title_favorite_fragment },
                { 13, PlaylistFragment.class, R.string.title_playlist_fragment },
                { 15, ContactFragment.class, R.string.title_contact_fragment },
                { 0, HomeFragment.class, R.string.title_home_fragment } };
        for (Object[] row : rows) {
            app.activity.getSlidingMenu().showMenu();
            app.menu((Integer) row[0]);
            assertEquals(row[1], app.content().getClass());
            assertEquals(app.activity.getString((Integer) row[2]), app.activity.getActionBar().getTitle());
            assertFalse(app.activity.getSlidingMenu().isMenuShowing());
        }
        // Rows 6 to 10 open categories 2 to 6, so the class name's number is the row minus 4.
        for (int row = 6; row <= 10; row++) {
            app.menu(row);
            assertEquals("Cate" + (row - 4) + "Fragment", app.content().getClass().getSimpleName());
        }
        // the categories heading only closes the menu
        app.activity.getSlidingMenu().showMenu();
        // Row 4 is the categories heading: it leaves the last opened screen, category 6, in place
        // and only closes the menu.
        app.menu(4);
        assertEquals("Cate6Fragment", app.content().getClass().getSimpleName());
        assertFalse(app.activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void fingerTapsOnTheHeadingAndHotGameKeepTheShownScreensRow() {
        AppRunner app = AppRunner.start();
        ListView list = ((ListFragment) app.activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
        // Adapter positions are row plus one because the search header sits at position 0; the
        // taps go to albums, the heading and hot game.
        app.click(list.getAdapter().getView(1 + 1, null, list));
        app.click(list.getAdapter().getView(4 + 1, null, list));
        app.click(list.getAdapter().getView(14 + 1, null, list));
        // Hot game starts an outside web page rather than a screen inside the app.
        assertEquals("http://m.playzone.example", shadowOf(app.activity).getNextStartedActivity().getDataString());
        // Only the albums row carries the selected colour afterwards, so neither the heading nor
        // hot game moves the mark.
        int marked = app.activity.getResources().getColor(R.color.tv_row_menu_selected);
        for (int row : new int[] { 1, 4, 14 }) {
            TextView title = (TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.row_title);
            assertEquals(row == 1, title.getCurrentTextColor() == marked);
        }
        // a re-tap of the shown screen's row opens nothing, so Back goes home
        app.click(list.getAdapter().getView(1 + 1, null, list));
        app.activity.onBackPressed();
        app.settle();
        assertTrue(app.content() instanceof HomeFragment);
        assertTrue(app.content().getView().isShown());
    }

    @Test
    public void searchBoxOpensSearchOnlyWithText() {
        AppRunner app = AppRunner.start();
        EditText search = (EditText) app.activity.findViewById(R.id.edtSearch);
        // With an empty box the search action is ignored and home stays shown.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        assertTrue(app.content() instanceof HomeFragment);

        search.setText("night");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        assertTrue(app.content() instanceof SearchFragment);
        // Opening a search clears the box for the next query.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void settingsSwitchLanguageAndRestartTheApp() {
        AppRunner app = AppRunner.start();
        app.click(app.activity.findViewById(R.id.tv_setting));
        assertTrue(app.content() instanceof SettingsFragment);
        Spinner language = (Spinner) app.activity.findViewById(R.id.spinnerLanguage);
        // The language spinner starts at position 0.
        assertEquals(0, language.getSelectedItemPosition());

        // Choosing position 1 stores "vi", starts MainActivity again and finishes the current
        // activity.
        language.setSelection(1);
        app.settle();
        assertEquals("vi", AppSharePrefs.getInstance().getLanguage());
        Intent restart = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(app.activity.isFinishing());

        // The home label is taken before the restart, so a different label afterwards shows that
        // the stored language took effect in the new activity.
        String englishHome = app.activity.getString(R.string.tv_home);
        AppRunner restarted = AppRunner.start();
        assertFalse(englishHome.equals(restarted.activity.getString(R.string.tv_home)));
        assertTrue(restarted.texts().contains(restarted.activity.getString(R.string.title_home_fragment)));
    }

    @Test
    public void contactOpensTheEmailChooserAndTheWebSite() {
        AppRunner app = AppRunner.start();
        // Menu row 15 opens the contact screen.
        app.menu(15);
        app.click(app.activity.findViewById(R.id.tvEMail));
        // The e-mail text starts a chooser that wraps an ACTION_SEND intent addressed to the
        // service's admin.
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("admin@music-service.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The web text opens the service's site.
        app.click(app.activity.findViewById(R.id.tvWeb));
        assertEquals("http://music-service.example", shadowOf(app.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateAndHotGameOpenTheirPages() {
        AppRunner app = AppRunner.start();
        // Rate opens the store page for the app's own package.
        app.click(app.activity.findViewById(R.id.tv_rate));
        String market = "market://details?id=com.mitetix.djonline";
        assertEquals(market, shadowOf(app.activity).getNextStartedActivity().getDataString());

        // The song player's rate text opens the same store page, and so does the album player's
        // below.
        app.tapItem((ListView) app.activity.findViewById(R.id.lvSongs), 0);
        app.click(app.content().getView().findViewById(R.id.tvRate));
        assertEquals(market, shadowOf(app.activity).getNextStartedActivity().getDataString());
        app.menu(1);
        app.tapItem((GridView) app.activity.findViewById(R.id.gridAlbums), 0);
        app.click(app.content().getView().findViewById(R.id.tvRate));
        assertEquals(market, shadowOf(app.activity).getNextStartedActivity().getDataString());

        // Menu row 14, hot game, starts an ACTION_VIEW intent and leaves the current screen, the
        // album player, in place.
        app.menu(14);
        Intent hotGame = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, hotGame.getAction());
        assertEquals("http://m.playzone.example", hotGame.getDataString());
        assertTrue(app.content() instanceof PlayerAlbumFragment);
    }

    @Test
    public void noNetworkAtStartShowsTheDialog() {
        // A null active network makes the app start with no connection.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        AppRunner app = AppRunner.start();
        // The dialog is added under an empty tag, which is how it is looked up here.
        assertTrue(app.activity.getSupportFragmentManager().findFragmentByTag("") instanceof DialogNoNetwork);
        // Its OK button removes the dialog from the fragment manager.
        app.click(app.activity.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.btnOk));
        assertNull(app.activity.getSupportFragmentManager().findFragmentByTag(""));
    }
}
