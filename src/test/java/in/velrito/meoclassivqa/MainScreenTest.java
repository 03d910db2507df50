package in.velrito.meoclassivqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private RecyclerView list;
    private ChipGroup chips;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        chips = activity.findViewById(R.id.chipGroupFilters);
    }

    private List<String> categoriesShown() {
        List<String> shown = new ArrayList<>();
        for (Social item : ((AdapterListExpand) list.getAdapter()).getItems()) {
            shown.add(item.category);
        }
        return shown;
    }

    /** Runs a drawer's slide to its end: Robolectric draws no frames, which would step it. */
    static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Chip chip(int index) {
        return (Chip) chips.getChildAt(index);
    }

    @Test
    public void startShowsToolbarButtonsChipsListAndBanner() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("MEO Class IV QA", toolbar.getTitle());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_mcqs));
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals("Expand all", ((TextView) activity.findViewById(R.id.btn_expand_all)).getText());
        assertEquals("Collapse all", ((TextView) activity.findViewById(R.id.btn_collapse_all)).getText());
        assertEquals(4, chips.getChildCount());
        assertEquals("All", chip(0).getText());
        assertEquals(chip(0).getId(), chips.getCheckedChipId());
        assertTrue(list.getChildCount() > 0);
        assertNotNull(activity.findViewById(R.id.category_page_banner));
    }

    @Test
    public void rowsMatchTheAssetFile() throws Exception {
        JSONArray json = new JSONArray(new Scanner(activity.getAssets().open("social_data.json")).useDelimiter("\\A").next());
        List<Social> items = ((AdapterListExpand) list.getAdapter()).getItems();
        assertEquals(json.length(), items.size());
        List<String> chipTexts = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            chipTexts.add(chip(i).getText().toString());
        }
        assertEquals(List.of("All", "Fuel", "Boilers", "Engines"), chipTexts);
        for (int i = 0; i < json.length(); i++) {
            assertEquals(json.getJSONObject(i).getString("name"), items.get(i).name);
            assertEquals(json.getJSONObject(i).getString("details"), items.get(i).details);
            assertEquals(R.drawable.qa, items.get(i).image);
        }
        View row = list.getChildAt(0);
        assertEquals(items.get(0).name, ((TextView) row.findViewById(R.id.name)).getText());
        assertEquals(View.GONE, row.findViewById(R.id.details).getVisibility());
    }

    @Test
    public void chipShowsItsCategoryAndUncheckingShowsAll() {
        chip(2).performClick();
        assertEquals(List.of("Boilers", "Boilers"), categoriesShown());
        chip(2).performClick();
        assertFalse(chip(2).isChecked());
        assertEquals(6, categoriesShown().size());
        chip(1).performClick();
        assertEquals(List.of("Fuel", "Fuel"), categoriesShown());
        chip(0).performClick();
        assertEquals(6, categoriesShown().size());
    }

    @Test
    public void expandAndCollapseAllActOnShownRows() {
        chip(1).performClick();
        activity.findViewById(R.id.btn_expand_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View details = list.getChildAt(0).findViewById(R.id.details);
        assertEquals(View.VISIBLE, details.getVisibility());
        chip(0).performClick();
        List<Social> items = ((AdapterListExpand) list.getAdapter()).getItems();
        assertTrue(items.get(0).expanded);
        assertFalse(items.get(2).expanded);
        activity.findViewById(R.id.btn_collapse_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.details).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsEveryRowAndStopsSpinner() {
        chip(3).performClick();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals(6, categoriesShown().size());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backClosesOpenStartDrawerThenLeaves() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingKeyEndsListAndUnknownImageFallsBackToQa() throws Exception {
        File apk = File.createTempFile("assets", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/social_data.json"));
            zip.write(("[{\"name\":\"A\",\"details\":\"a\",\"category\":\"X\",\"image\":\"nosuch\"},"
                    + "{\"name\":\"B\",\"category\":\"X\"},{\"name\":\"C\",\"details\":\"c\",\"category\":\"X\"}]")
                    .getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath",
                ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        List<Social> parsed = MainActivity.getSocialData(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        assertEquals(1, parsed.size());
        assertEquals("A", parsed.get(0).name);
        assertEquals(R.drawable.qa, parsed.get(0).image);
    }
}
