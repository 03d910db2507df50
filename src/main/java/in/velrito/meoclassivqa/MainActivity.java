/*
 * Main screen: it loads entries from a bundled JSON asset into an expandable list, filters that
 * list with category chips, and hosts a start-side navigation drawer plus an end-side drawer
 * listing question sets. onCreate fills the question-set list, builds both RecyclerViews and the
 * data, then builds chips from the loaded categories, and that order matters. allItems holds the
 * full data, while filteredItems is the list the expandable adapter was built with and is cleared
 * and refilled on each filter. Swipe-to-refresh rereads the asset and reapplies the checked chip,
 * and the navigation menu opens outside pages, a share sheet, an email draft or
 * InformationActivity.
 */
package in.velrito.meoclassivqa;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;

import in.velrito.meoclassivqa.mcq.MyAdapter;
import in.velrito.meoclassivqa.mcq.Pojo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private View parent_view;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private RecyclerView recyclerView;
    private AdapterListExpand mAdapter;
    private DrawerLayout rightdrawer;
    private ChipGroup chipGroupFilters;
    /**
     * Full data from the asset; replaced wholesale by initComponent and refreshComponent, never
     * filtered in place.
     */
    private List<Social> allItems = new ArrayList<>();
    /**
     * Same list instance handed to the adapter's constructor, so applyFilter clears and refills
     * this one list instead of creating a new one.
     */
    private List<Social> filteredItems = new ArrayList<>();

    RecyclerView recyclerViewRight;
    MyAdapter myAdapter;
    /**
     * Question sets shown in the end-side drawer; it stays null until getPaidList runs.
     */
    List<Pojo> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        parent_view = findViewById(android.R.id.content);
        Button btn_expand_all = findViewById(R.id.btn_expand_all);
        Button btn_collapse_all = findViewById(R.id.btn_collapse_all);

        btn_expand_all.setOnClickListener(v -> expandAllItems());
        btn_collapse_all.setOnClickListener(v -> collapseAllItems());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        chipGroupFilters = findViewById(R.id.chipGroupFilters);
        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // getPaidList must run before initComponent, which passes list to MyAdapter, and
        // initComponent must run before setupChips, which reads allItems for categories and whose
        // listener uses mAdapter.
        getPaidList();
        initComponent();
        setupChips();
        setupSwipeRefresh();
        CustomAdHelper.loadBanner(this, findViewById(R.id.category_page_banner), "https://ads.vendor.example/ad_units/ads_320x100.json", "320x100");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void setupSwipeRefresh() {
        mySwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // refreshComponent works synchronously, so the spinner can be turned off right
                    // after it returns.
                    refreshComponent();
                    if (mySwipeRefreshLayout.isRefreshing()) {
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    private void setupChips() {
        // A LinkedHashSet keeps first-seen order and drops repeats, with "All" always first;
        // categories "Engine", "Boiler", "Engine" give the chips All, Engine, Boiler. Matching is
        // case-sensitive here, so "Engine" and "engine" become two chips.
        Set<String> categories = new LinkedHashSet<>();
        categories.add("All");

        for (Social item : allItems) {
            categories.add(item.category);
        }

        chipGroupFilters.removeAllViews();

        // One Random per call, so chip colours differ each time the chips are rebuilt.
        Random random = new Random();
        for (String category : categories) {
            Chip chip = new Chip(this);
            chip.setText(category);
            chip.setCheckable(true);
            chip.setTextColor(Color.WHITE);
            chip.setElevation(5f);
            chip.setRippleColor(ColorStateList.valueOf(Color.LTGRAY));

            int bgColor = getRandomVibrantColor(random);
            chip.setChipBackgroundColor(ColorStateList.valueOf(bgColor));

            chipGroupFilters.addView(chip);
        }


        ((Chip) chipGroupFilters.getChildAt(0)).setChecked(true);

        chipGroupFilters.setOnCheckedChangeListener((group, checkedId) -> {
            // NO_ID arrives when the checked chip is unchecked, leaving none selected; the adapter
            // then gets allItems directly instead of going through applyFilter.
            if (checkedId == View.NO_ID) {
                mAdapter.updateList(allItems);
            } else {
                Chip selectedChip = group.findViewById(checkedId);
                if (selectedChip != null) {
                    applyFilter(selectedChip.getText().toString());
                }
            }
        });
    }

    private int getRandomVibrantColor(Random random) {
        float[] hsv = new float[3];
        // Hue 0–359, saturation 0.70–1.0 and value 0.80–1.0 keep colours strong and bright against
        // white chip text; nextFloat 0.5 gives saturation 0.85 and value 0.90.
        hsv[0] = random.nextInt(360);
        hsv[1] = 0.70f + random.nextFloat() * 0.3f;
        hsv[2] = 0.80f + random.nextFloat() * 0.2f;

        return Color.HSVToColor(hsv);
    }


    private void applyFilter(String category) {
        filteredItems.clear();
        // Only the exact text "All" shows everything; other categories match case-insensitively,
        // so an "engine" chip also picks up items tagged "Engine".
        if (category.equals("All")) {
            filteredItems.addAll(allItems);
        } else {
            for (Social item : allItems) {
                if (item.category.equalsIgnoreCase(category)) {
                    filteredItems.add(item);
                }
            }
        }
        mAdapter.updateList(filteredItems);
    }


    private void initComponent() {
        recyclerViewRight = findViewById(R.id.recycler_right_view);
        // A span count of 1 makes the grid a single column.
        recyclerViewRight.setLayoutManager(new GridLayoutManager(this, 1));
        myAdapter = new MyAdapter(this, list);
        recyclerViewRight.setAdapter(myAdapter);
        recyclerViewRight.setNestedScrollingEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LineItemDecoration(this, LinearLayout.VERTICAL));

        allItems = getSocialData(this);
        // The adapter starts with every item, which matches the "All" chip that setupChips checks
        // later.
        filteredItems.addAll(allItems);

        mAdapter = new AdapterListExpand(this, filteredItems);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((v, obj, position) -> {
            // Item clicks are ignored
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with CustomAdHelper.loadBanner in onCreate.
        CustomAdHelper.stopRefresh();
    }

    /**
     * Re-reads the asset file and shows it through the checked chip, or whole when none is checked.
     */
    private void refreshComponent() {
        // New Social objects are built, so every expanded flag resets to false. Chips are not
        // rebuilt, so a category that only appears in the reread data gets no chip.
        allItems = getSocialData(this);
        Chip checked = chipGroupFilters.findViewById(chipGroupFilters.getCheckedChipId());
        // getCheckedChipId returns NO_ID when nothing is checked, the lookup finds no chip, and
        // the list falls back to "All".
        applyFilter(checked != null ? checked.getText().toString() : "All");
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when both are closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static and driven only by the given Context; any exception is printed and swallowed, so the
     * result may be empty or hold just the entries parsed before the failure. For example, if the
     * third object lacks "name", getString throws and only the first two come back.
     */
    public static List<Social> getSocialData(Context context) {
        List<Social> socialList = new ArrayList<>();
        try {
            InputStream is = context.getAssets().open("social_data.json");
            // available() is taken as the whole asset size and the buffer is filled with a single
            // read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Social social = new Social();
                // getString throws when a key is missing, which ends the loop through the outer
                // catch; only "image" is optional.
                social.name = obj.getString("name");
                social.details = obj.getString("details");
                social.category = obj.getString("category");

                // Get image name from json, defaulting to 'qa' if not present
                String imageIdentifier = obj.optString("image", "qa");
                // getIdentifier returns 0 when no drawable has that name, which selects the
                // fallback below.
                int resourceId = context.getResources().getIdentifier(imageIdentifier, "drawable", context.getPackageName());

                // If the resource is not found, default to a generic image
                social.image = (resourceId != 0) ? resourceId : R.drawable.qa;
                social.imageDrw = context.getResources().getDrawable(social.image);
                socialList.add(social);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socialList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_mcqs) {
            rightdrawer = findViewById(R.id.drawer_layout);
            // A transparent scrim leaves the content behind the end-side drawer undimmed while it
            // is open.
            rightdrawer.setScrimColor(getResources().getColor(android.R.color.transparent));
            rightdrawer.openDrawer(GravityCompat.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent it;
        // Web and store entries open in whatever app handles ACTION_VIEW for the URL.
        if (id == R.id.nav_camera) {
            it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
            startActivity(it);
        } else if (id == R.id.nav_gallery) {
            it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplevendorpage/"));
            startActivity(it);
        } else if (id == R.id.nav_slideshow) {
            it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleVendor"));
            startActivity(it);
        } else if (id == R.id.nav_manage) {
            it = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pro_url)));
            startActivity(it);
        } else if (id == R.id.nav_share) {
            // The share text goes through a chooser so the user picks the target app.
            Intent sharing = new Intent();
            sharing.setAction(Intent.ACTION_SEND);
            sharing.putExtra(Intent.EXTRA_TEXT, " Hey,Get the" + getString(R.string.app_name) + " App on Google Play, To download " + getString(R.string.short_url));
            sharing.setType("text/plain");
            startActivity(Intent.createChooser(sharing, "Share with"));
        } else if (id == R.id.nav_send) {
            it = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.long_url)));
            startActivity(it);
        } else if (id == R.id.nav_feedback) {
            // ACTION_SENDTO with a mailto URI limits the handlers to email apps and pre-fills the
            // subject with app name and version.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto: contact@vendor.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + getString(R.string.app_name) + " : " + getString(R.string.app_version));
            startActivity(Intent.createChooser(emailIntent, "Send feedback"));
        } else if (id == R.id.terms_of_use) {
            // The three information entries reuse InformationActivity, passing the page URL under
            // the "level" extra.
            Intent intent = new Intent(this, InformationActivity.class);
            intent.putExtra("level", "http://vendor.example/tac.htm");
            startActivity(intent);
        } else if (id == R.id.faq) {
            Intent intent = new Intent(this, InformationActivity.class);
            intent.putExtra("level", "http://vendor.example/app_faq.html");
            startActivity(intent);
        } else if (id == R.id.privacy_policy) {
            Intent intent = new Intent(this, InformationActivity.class);
            intent.putExtra("level", "http://vendor.example/privacy_policy.htm");
            startActivity(intent);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    public void buyPro(View v) {
        // Builds the Play store page from the pro_app_id string resource.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.pro_app_id)));
        startActivity(intent);
    }

    private void expandAllItems() {
        // getItems holds the same Social objects as allItems, so expanded flags set here persist
        // across chip changes until a refresh rebuilds the objects.
        for (Social item : mAdapter.getItems()) {
            item.expanded = true;
        }
        // A full notify is used because any row can change.
        mAdapter.notifyDataSetChanged();
    }

    private void collapseAllItems() {
        for (Social item : mAdapter.getItems()) {
            // Mirrors expandAllItems, clearing the flag on every item shown.
            item.expanded = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getPaidList() {
        // Builds a fresh list of ten entries each time; each entry's last argument points to an
        // HTML page under the app's mcqs asset folder.
        list = new ArrayList<>();
        list.add(new Pojo("Marine Engineering Basics MCQ", "Multiple choice questions on basic marine engineering principles, ship terminology, and engine-room operations", "file:///android_asset/mcqs/1.html"));
        list.add(new Pojo("Marine Boilers and Steam Systems MCQ", "MCQs on marine boiler construction, operation, maintenance, and safety devices", "file:///android_asset/mcqs/2.html"));
        list.add(new Pojo("Marine Diesel Engines MCQ", "Questions on working principles, components, and operation of marine diesel propulsion engines", "file:///android_asset/mcqs/3.html"));
        list.add(new Pojo("Fuel Oil and Lubrication Systems MCQ", "MCQs covering fuel treatment, purification, lubrication, and oil analysis systems", "file:///android_asset/mcqs/4.html"));
        list.add(new Pojo("Cooling and Fresh Water Systems MCQ", "Questions on sea water cooling, fresh water generation, and heat exchangers in ships", "file:///android_asset/mcqs/5.html"));
        list.add(new Pojo("Pumps, Compressors and Eductors MCQ", "MCQs on types, operation, and maintenance of pumps, compressors, and ejector systems", "file:///android_asset/mcqs/6.html"));
        list.add(new Pojo("Auxiliary Machinery MCQ", "Questions on auxiliary engines, air compressors, steering gear, and deck machinery", "file:///android_asset/mcqs/7.html"));
        list.add(new Pojo("Ship Electrical Systems MCQ", "MCQs covering shipboard power generation, distribution, and electrical safety", "file:///android_asset/mcqs/8.html"));
        list.add(new Pojo("Refrigeration and Air Conditioning MCQ", "Questions on marine refrigeration systems, air conditioning, and temperature control", "file:///android_asset/mcqs/9.html"));
        list.add(new Pojo("Fire Prevention and Control MCQ", "MCQs on fire classes, detection, extinguishing systems, and onboard fire safety protocols", "file:///android_asset/mcqs/10.html"));
    }
}
