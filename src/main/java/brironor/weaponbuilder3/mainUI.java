/*
 * Runs the app's start screen: onCreate sets up ads, analytics, sounds, the database, the
 * image-credit link, the rate prompt and the image loader, then builds an interstitial ad and
 * requests one. onStart requests another ad each time the screen becomes visible. The first button
 * plays sounds and, if an ad is ready, shows it and opens NewMoveActivity only once the ad is
 * closed, otherwise it opens that screen at once. The second button opens NewLoadBuild. The back
 * key sends the task to the background instead of finishing this activity.
 */
package brironor.weaponbuilder3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class mainUI extends FragmentActivity {

    //**************************************************** ADD IDs ***********************************************************
    //Weapon Builder ids
    private static final String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
    private static final String AD_UNIT_ID2="ca-app-pub-0000000000000000/1111111111";
    /**
     * Passed to MobileAds.initialize in onCreate before any InterstitialAd is built.
     */
    private static final String ADMOB_APP_ID="ca-app-pub-0000000000000000~0000000000";
    //************************************************* END ADD ID SECTION ****************************************************
    //*********************************************** PROGMAMATIC AD DECLARATIONS **********************************************

    private boolean mainActivityIsOpen;
    /**
     * Static, so once the first button has shown an ad the flag stays true for any later instance
     * of this activity in the same process.
     */
    private static boolean hasAdBeenDisplayed;

    /**
     * Built in onCreate and reused for every request; its listener is replaced on each click that
     * shows an ad, so the load-logging listener from onCreate is dropped after that.
     */
    private InterstitialAd interstitialAd;
    private static InterstitialAd interstitialAdSave;

    //*************************************END PROGMAMATIC AD DECLARATIONS***************************************************
    private Context c;
    // database helper
    private final NewDBhelper db = new NewDBhelper(this);
    /**
     * Created in onCreate after the click listeners are attached; those listeners read it only
     * when a button is tapped, by which point it is set.
     */
    private SoundHelper sh;
    private FirebaseAnalytics mFirebaseAnalytics;

    //*************************************************** ON CREATE FUNCTION*****************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById in addListenerOnButton and the credit TextView setup, which
        // would otherwise get null views.
        setContentView(R.layout.maininterface);
        //initialize ads before used
        MobileAds.initialize(this, ADMOB_APP_ID);
        // Kept for logEvent, which reports events through this instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // get the base context for the application
        c = getBaseContext();
        //listeners on buttons in app
        addListenerOnButton();
        //declare mainactivity opened
        mainActivityIsOpen = true;
        //instantiate sound helper
        sh = new SoundHelper(c);

        // open and close database
        try {
            // Opening and closing at once makes whatever work open performs happen at startup; any
            // exception is caught and ignored, so the screen still loads if it fails.
            db.open();
            db.close();
        } catch (Exception e1) {
        }

        // add image credit link
        TextView tv = findViewById(R.id.TextView1);
        tv.setClickable(true);
        // Without LinkMovementMethod the anchor in the HTML text would be drawn but would not
        // respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://gallery.pixelsmith.example'>Images courtesy of Pixel Smith</a>";
        tv.setText(Html.fromHtml(text));

        //*******************************ADD RATE APP CODE**********************************
        loadRateApp();


        //**********************INITIALIZE IMAGE LOADER****************************
        //initialize the imageUniversalloader
        @SuppressWarnings("deprecation")
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        // ImageLoader is a process-wide singleton and must be initialised before its display calls
        // are used; this sets it up with default settings.
        ImageLoader.getInstance().init(config);



        //**************************PROGMATICALLY CREATE AD AND LOAD AD*************************************************
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);

        // Loading is asynchronous, so attaching the listener just after still catches the result.
        // onStart runs right after onCreate and requests again, so launch sends two requests.
        loadAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "***** AD LOADED *****");      }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("onAdFailedToLoad", "Load ad failed");
            }

        });
        //************************END PROGMATICALLY CREATE AD AND LOAD AD*************************************************
    }
    //******************************END ON CREATE FUNCTION**************************************************************


    private void logEvent(String itemId, String name, String contentType){
        // Packs the three values into a SELECT_CONTENT event for Firebase Analytics.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }




    //****************************************PROGMATICALY CREATE INTERSTITIAL AD******************************************************************
    //Make a request for a new interstital ad
    private void loadAd() {
        Log.e("load_ad", "Load onBuild Add Called");
        // The outcome arrives later through whichever AdListener is attached at that time.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    //display a loaded interstital ad
    private void displayInterstitial() {
        Log.e("mainUI", "displayInterstital method");

        // Checks readiness again even though the caller already did; nothing is shown if no ad has
        // loaded.
        if (interstitialAd.isLoaded() ) {
            Log.e("mainUI", "ad is loaded and mainactivity window open");
            Log.e("mainUI", "show ad");
            interstitialAd.show();
            Log.e("mainUI", "ad shown");
        }
        else {
            Log.e("mainUI", "displayInterstitial() conditions not met - ad not showing");
        }
    }

    //*************************************END PROGMATICALY CREATE INTERSTITIAL AD******************************************************************

    private void loadRateApp() {
        // Set up and run on every onCreate; rmm.run decides whether the prompt actually appears.
        RateMeMaybe rmm = new RateMeMaybe(this);
        rmm.setPromptMinimums(5, 1, 5, 10);
        rmm.setDialogMessage("You really seem to like this app, since you have already used it %totalLaunchCount% times! It would be great if you took a moment to rate it.");
        rmm.setDialogTitle("Rate this app");
        rmm.setPositiveBtn("Rate App!");

        // run RateMeMaybe and show the prompt if it is due
        rmm.run();
    }

    // add listeners on the buttons
    private void addListenerOnButton()
    {
        Button button1 = findViewById(R.id.button1);
        // The activity itself is the context for the second button's Intent, while the first
        // button uses the base context c.
        final Context context = this;

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sh.rackSound();
                sh.shootSound();

                // Chooses between two paths: with a loaded ad, navigation waits for the ad to
                // close; with no ad, it happens right away.
                if (interstitialAd.isLoaded()) {
                    Log.e("mainUI", "interstitialAd loaded");
                    Log.e("mainUI", "display ad");
                    displayInterstitial();
                    Log.e("mainUI", "displayInterstital called");
                    hasAdBeenDisplayed = true;

                    // Set after show() so that closing the ad both requests a new one and opens
                    // the next screen. The listener stays attached, so every later close of this
                    // ad does the same.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Log.e("mainUI", "onAdClosed called");
                            Log.e("mainUI", "loading new ad");
                            loadAd();

                            // start the activity only once the ad is closed
                            Log.e("mainUI", "Start Activity on ad close");
                            // Started only here on the ad path, so a user who never closes the ad
                            // never reaches NewMoveActivity.
                            startActivity(new Intent(c, NewMoveActivity.class));

                        }

                    });
                } else {
                    Log.e("mainUI", "interstitialAd NOT loaded start activity");
                    // Without a ready ad the tap navigates immediately, and no new request is made
                    // here; onStart makes one when this screen returns.
                    startActivity(new Intent(c, NewMoveActivity.class));
                }
            }

        });

        Button button2 = findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                sh.rackSound();
                Intent intent = new Intent(context, NewLoadBuild.class);
                startActivity(intent);
            }

        });
    }


    // back button function
    @Override
    public void onBackPressed() {
        // Moves the whole task behind other apps instead of finishing, so this activity and its
        // loaded ad stay alive.
        moveTaskToBack(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed at key-down and the task is moved back here, so the press is handled
        // even before onBackPressed would run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //******************CODE TO HANDLE ADS*********************************************
    @Override
    public void onStart() {
        super.onStart();
        // request a fresh ad
        Log.e("mainUI", "MainUI ON START is called");
        // Runs after onCreate and each time the user returns from NewMoveActivity or NewLoadBuild,
        // so a fresh ad is usually ready for the next tap.
        loadAd();
    }

    @Override
    public void onStop(){
        super.onStop();

        Log.e("mainUI", "MainUI ON STOP is called");
    }

    @Override
    protected void onResume(){
        super.onResume();
        Log.e("mainUI", "onResume called");
        // Re-marks the screen as open each time it comes back to the foreground.
        mainActivityIsOpen = true;
    }


}
