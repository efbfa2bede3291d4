/*
 * Static helpers: converting density-independent pixels to screen pixels, and setting the
 * activity's title from an app link's host.
 */
package com.quarotor.branded.helper;

import android.content.Context;
import android.net.Uri;

import com.quarotor.branded.R;
import com.quarotor.branded.activity.MainActivity;

public class Utility {

    public static int pixelsFromDP(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, giving 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Opens in the activity the section that an app:// link names, such as app://podcasts. */
    public static void deepLink(String link, String title, MainActivity activity, Object extras) {
        String section = Uri.parse(link).getHost();
        // A link with no host or an unknown host leaves the title unchanged.
        if ("listenlive".equals(section)) {
            activity.setTitle(R.string.listen_live);
        } else if ("podcasts".equals(section)) {
            activity.setTitle(R.string.podcasts);
        }
    }
}
