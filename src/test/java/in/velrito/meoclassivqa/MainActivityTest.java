/*
 * Drives MainActivity under Robolectric and checks what a user sees and what each tap starts. It
 * covers the toolbar, chips and rows at launch, chip filtering with expand and collapse, pull to
 * refresh, parsing of the bundled JSON, the MCQ drawer and the start drawer's links. Before every
 * test, start builds a fresh activity and caches its drawer, list and chip group. The helpers read
 * state back through those views and the adapter's live list. Started intents are never resolved:
 * each test pops the next one from the shadow and compares the string that target builds from it.
 */
package in.velrito.meoclassivqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the drawer edges: START is the navigation drawer behind the hamburger, and END
     * holds the MCQ set list.
     */
    private static final int START = android.view.Gravity.START, END = android.view.Gravity.END;
    private MainActivity activity;
    private DrawerLayout drawer;
    private RecyclerView list;
    private ChipGroup chips;

    @Before
    public void start() {
        // setup() runs create, start, resume and the first layout, so chips and on-screen rows can
        // be read as child views at once.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
        list = activity.findViewById(R.id.recyclerView);
        chips = activity.findViewById(R.id.chipGroupFilters);
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, which would step it. */
    private void settle() {
        // The fake clock must advance first, so the drag helper's scroller has finished by the
        // time computeScroll reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Social> shown() {
        return ((AdapterListExpand) list.getAdapter()).getItems();
    }

    private List<String> text(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // With id 0, each child is itself taken as the TextView, as for the chips; otherwise
            // the view with that id inside each child is used. Only laid-out children are visited,
            // so for a RecyclerView these are the rows on screen, not the whole adapter.
            View child = id == 0 ? group.getChildAt(i) : group.getChildAt(i).findViewById(id);
            texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }

    private String details(int row) {
        View view = list.getChildAt(row).findViewById(R.id.details);
        // A null result stands for a collapsed row, because the adapter hides the details with
        // GONE.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private Chip chip(int index) {
        return (Chip) chips.getChildAt(index);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsToolbarChipsRowsAndBanner() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("MEO Class IV QA", toolbar.getTitle());
        assertEquals("MCQs", toolbar.getMenu().findItem(R.id.action_mcqs).getTitle());
        assertEquals("Expand all", ((TextView) activity.findViewById(R.id.btn_expand_all)).getText());
        assertEquals(List.of("All", "Fuel", "Boilers", "Engines"), text(chips, 0));
        assertEquals(chip(0).getId(), chips.getCheckedChipId());
        assertEquals("What is the purpose of a purifier?", text(list, R.id.name).get(0));
        assertEquals(null, details(0));
        // Six rows means the "All" chip, checked at launch, applies no filter.
        assertEquals(6, shown().size());
        assertEquals(R.drawable.qa, shown().get(1).image);
        assertTrue(activity.findViewById(R.id.category_page_banner).isShown());
    }

    @Test
    public void chipsFilterAndExpandAllActsOnShownRows() {
        // Chip indexes follow the order asserted at launch: 1 Fuel, 2 Boilers, 3 Engines.
        chip(2).performClick();
        assertEquals("Boilers", shown().get(1).category);
        assertEquals(2, shown().size());
        // Tapping the checked chip again unchecks it, and the full list of six is expected back.
        chip(2).performClick();
        assertEquals(6, shown().size());
        chip(1).performClick();
        // Expand all is expected to act only on the rows the filter shows. The idle lets the
        // posted rebind run before details(1) reads the view.
        activity.findViewById(R.id.btn_expand_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown().get(1).details, details(1));
        chip(0).performClick();
        // After switching back to All, row 1 stays expanded and row 2 does not. The flag lives on
        // the Social object, so it survives refiltering, and Expand all touched only the Fuel
        // rows.
        assertTrue(shown().get(1).expanded);
        assertFalse(shown().get(2).expanded);
        activity.findViewById(R.id.btn_collapse_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, details(1));
    }

    @Test
    public void pullToRefreshKeepsChipFilterAndStopsSpinner() {
        chip(3).performClick();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        // The spinner is set by hand and the listener is called directly, because Robolectric
        // performs no swipe. mListener is SwipeRefreshLayout's private field that holds the
        // OnRefreshListener.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Two rows remain because the Engines filter chosen above survives the reload.
        assertEquals(2, shown().size());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void entryMissingKeyEndsListAndUnknownImageFallsBackToQa() throws Exception {
        // A temporary zip with an assets/ entry is enough for addAssetPath to mount in a fresh
        // AssetManager. The ContextWrapper below hands that manager to getSocialData instead of
        // the app's own assets.
        File apk = File.createTempFile("assets", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/social_data.json"));
            // Only the first object has every key. B lacks details, category and image, and C
            // lacks them too.
            zip.write("[{'name':'A','details':'a','category':'X','image':'no'},{'name':'B'},{'name':'C'}]".getBytes());
        }
        AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        List<Social> parsed = MainActivity.getSocialData(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        // One entry means reading stopped at B, the first incomplete object, instead of skipping
        // it, so C was never reached.
        assertEquals(1, parsed.size());
        // An image name with no matching drawable falls back to qa.
        assertEquals(R.drawable.qa, parsed.get(0).image);
    }

    @Test
    public void mcqsActionListsTenSetsAndATapShowsItsPage() throws Exception {
        // clickMenuItem returns true only if the item was handled; the drawer it is expected to
        // open is END.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_mcqs));
        settle();
        assertTrue(drawer.isDrawerOpen(END));
        RecyclerView sets = activity.findViewById(R.id.recycler_right_view);
        assertEquals("Marine Engineering Basics MCQ", text(sets, R.id.title).get(0));
        // Row index 2 loads 3.html, so set pages are numbered from 1.
        sets.getChildAt(2).performClick();
        Intent started = next();
        // The captured intent is fed to a real InformationActivity, so the check covers the URL
        // the WebView loads, not only the extra.
        WebView page = Robolectric.buildActivity(InformationActivity.class, started).setup().get().findViewById(R.id.webview);
        assertEquals("file:///android_asset/mcqs/3.html", shadowOf(page).getLastLoadedUrl());

        assertEquals(10, sets.getAdapter().getItemCount());
        // open throws if any page from mcqs/1.html to mcqs/10.html is missing, so every set's page
        // must be bundled.
        for (int i = 1; i <= 10; i++) {
            activity.getAssets().open("mcqs/" + i + ".html").close();
        }
    }

    /** Opens the start drawer with the hamburger, taps an item and returns what it started once the drawer has closed. */
    private Intent tap(int itemId) {
        // mNavButtonView is Toolbar's private hamburger view; clicking it follows the same path as
        // a user's tap.
        ReflectionHelpers.<View>getField(activity.findViewById(R.id.toolbar), "mNavButtonView").performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(START));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        settle();
        assertFalse(drawer.isDrawerOpen(START));
        return next();
    }

    /** The address of a VIEW intent, the page of one for InformationActivity, or what a chooser offers. */
    private static String target(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) {
            // For a chooser, the wrapped intent's action, data, text and subject are joined with
            // no separators. A missing value prints as "null", which is why the expected strings
            // below contain it.
            return inner.getAction() + " " + inner.getData() + inner.getStringExtra(Intent.EXTRA_TEXT) + inner.getStringExtra(Intent.EXTRA_SUBJECT);
        }
        // getShortClassName keeps a leading dot for a class in the app's own package, as in
        // ".InformationActivity".
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() + " " + intent.getStringExtra("level")
                : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void startDrawerItemsAndBuyProOpenWhatTheyName() {
        // These are shared prefixes for the expected strings: a VIEW action plus a space, and that
        // prefix plus the app store address.
        String view = Intent.ACTION_VIEW + " ", store = view + "https://play.google.com/store/apps/";
        assertEquals(view + "http://www.vendor.example", target(tap(R.id.nav_camera)));
        assertEquals(view + "https://www.facebook.com/examplevendorpage/", target(tap(R.id.nav_gallery)));
        assertEquals(store + "developer?id=ExampleVendor", target(tap(R.id.nav_slideshow)));
        assertEquals(store + "details?id=in.velrito.meoclassivqa.pro", target(tap(R.id.nav_manage)));
        assertEquals(store + "details?id=in.velrito.meoclassivqa", target(tap(R.id.nav_send)));
        // Share goes out as a chooser around a SEND intent with no data; the trailing null is the
        // missing subject.
        assertEquals(Intent.ACTION_SEND + " null Hey,Get theMEO Class IV QA App on Google Play, To download http://vendor.example/meoqanull",
                target(tap(R.id.nav_share)));
        // Feedback is a SENDTO mail intent inside a chooser; it has no text extra, so "null" sits
        // between the address and the subject.
        assertEquals(Intent.ACTION_SENDTO + " mailto: contact@vendor.examplenullFeedback for MEO Class IV QA : 1.0", target(tap(R.id.nav_feedback)));
        assertEquals(".InformationActivity http://vendor.example/tac.htm", target(tap(R.id.terms_of_use)));
        assertEquals(".InformationActivity http://vendor.example/app_faq.html", target(tap(R.id.faq)));
        assertEquals(".InformationActivity http://vendor.example/privacy_policy.htm", target(tap(R.id.privacy_policy)));

        ((ViewGroup) activity.findViewById(R.id.btn_expand_all).getParent()).getChildAt(2).performClick();
        // The third child beside the expand button is the Buy Pro control. It is expected to open
        // the same store page as nav_manage.
        assertEquals(store + "details?id=in.velrito.meoclassivqa.pro", target(next()));
    }

    @Test
    public void backClosesOpenStartDrawerThenLeaves() {
        // Passing false opens the drawer without animation, so it is fully open at once.
        drawer.openDrawer(START, false);
        // The first back press only closes the open drawer and leaves the activity running; the
        // second, with nothing open, finishes it.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
