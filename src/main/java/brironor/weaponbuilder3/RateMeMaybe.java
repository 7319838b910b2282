/*
 * Keeps launch counters and timestamps in the private rate_me_maybe preferences and decides in
 * run() whether a rating dialog is due. Callers set the minimums and dialog texts through the
 * setters first, then call run() once per launch. The first-prompt minimums apply until a prompt
 * has been shown, and the next-prompt ones after that. Once the positive button stores the rated
 * flag, run() only counts.
 */
package brironor.weaponbuilder3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

// Counts launches and, when due, asks the user to rate the app.
public class RateMeMaybe {
    /**
     * Because this is a long, days * DAY_MILLIS is computed in long arithmetic and cannot overflow
     * an int: 30 days is 2,592,000,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String TOTAL_LAUNCH_COUNT = "totalLaunchCount";
    private static final String LAUNCHES_SINCE_PROMPT = "launchesSinceLastPrompt";
    private static final String FIRST_LAUNCH_TIME = "firstLaunchTime";
    private static final String LAST_PROMPT_TIME = "lastPromptTime";
    private static final String RATED = "rated";

    private final Activity activity;
    private final SharedPreferences prefs;
    /**
     * Until setPromptMinimums runs, these stay 0, which makes both checks in run() pass on the
     * first launch.
     */
    private int launchesUntilFirstPrompt;
    private int daysUntilFirstPrompt;
    private int launchesUntilNextPrompt;
    private int daysUntilNextPrompt;
    /**
     * Must be set before a due run(), since run() calls replace on it.
     */
    private String dialogMessage;
    private String dialogTitle;
    private String positiveBtn;

    public RateMeMaybe(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("rate_me_maybe", Context.MODE_PRIVATE);
    }

    public void setPromptMinimums(int launchesUntilFirstPrompt, int daysUntilFirstPrompt,
            int launchesUntilNextPrompt, int daysUntilNextPrompt) {
        this.launchesUntilFirstPrompt = launchesUntilFirstPrompt;
        this.daysUntilFirstPrompt = daysUntilFirstPrompt;
        this.launchesUntilNextPrompt = launchesUntilNextPrompt;
        this.daysUntilNextPrompt = daysUntilNextPrompt;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setPositiveBtn(String positiveBtn) {
        this.positiveBtn = positiveBtn;
    }

    // counts this launch and shows the prompt if it is due
    public void run() {
        long now = System.currentTimeMillis();
        int total = prefs.getInt(TOTAL_LAUNCH_COUNT, 0) + 1;
        int sincePrompt = prefs.getInt(LAUNCHES_SINCE_PROMPT, 0) + 1;
        // The first run stores its own time here, and later runs keep that stored value.
        long firstLaunch = prefs.getLong(FIRST_LAUNCH_TIME, now);
        long lastPrompt = prefs.getLong(LAST_PROMPT_TIME, 0);
        SharedPreferences.Editor editor = prefs.edit().putInt(TOTAL_LAUNCH_COUNT, total)
                .putInt(LAUNCHES_SINCE_PROMPT, sincePrompt).putLong(FIRST_LAUNCH_TIME, firstLaunch);

        // A lastPrompt of 0 means no prompt has been shown yet. With minimums of 5 launches and 1
        // day: launch one at time t stores count 1, and four launches a day later bring the count
        // to 5 and the gap to a day, so the fifth launch is due.
        boolean due = lastPrompt == 0
                ? sincePrompt >= launchesUntilFirstPrompt && now - firstLaunch >= daysUntilFirstPrompt * DAY_MILLIS
                : sincePrompt >= launchesUntilNextPrompt && now - lastPrompt >= daysUntilNextPrompt * DAY_MILLIS;
        if (!due || prefs.getBoolean(RATED, false)) {
            editor.apply();
            return;
        }
        // Resetting here, before any button is tapped, means that dismissing with Not now also
        // starts the next-prompt wait.
        editor.putInt(LAUNCHES_SINCE_PROMPT, 0).putLong(LAST_PROMPT_TIME, now).apply();
        new AlertDialog.Builder(activity)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage.replace("%totalLaunchCount%", String.valueOf(total)))
                .setPositiveButton(positiveBtn, (dialog, which) -> {
                    prefs.edit().putBoolean(RATED, true).apply();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                })
                .setNegativeButton("Not now", null)
                .show();
    }
}
