package in.velrito.meoclassivqa;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the client of the vendor's ad service, which is not rebuilt here: it fetches and shows
 * nothing, so that MainActivity can load and stop its banner.
 */
public class CustomAdHelper {
    public static void loadBanner(Activity activity, View container, String url, String size) {
    }

    public static void stopRefresh() {
    }
}
