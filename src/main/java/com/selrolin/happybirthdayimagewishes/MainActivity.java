/*
 * Home screen with a grid of cards, each of which starts Images_GridActivity with a label and an
 * asset folder name, plus a toolbar menu for the policy page, rating, sharing and more apps.
 * onCreate initializes the StartApp and AppLovin SDKs, starts loading one interstitial and one
 * banner, wires up the cards and schedules two reminder broadcasts to AlarmReceiver. The activity
 * is the listener for both ads, so its callbacks tell them apart by ad unit id and keep a separate
 * retry count for each. The rating dialog stores a "shownever" flag in shared preferences that
 * stops it from opening again.
 */
package com.selrolin.happybirthdayimagewishes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bumptech.glide.Glide;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements MaxAdViewAdListener {


    /**
     * Filled by setday from the layout; what each card opens is fixed only by the extras given in
     * setdaysclick.
     */
    CardView monday,wednesday,thursday,friday,saturday,cake,tuesday,sunday;
    CardView son,friends,love;
    Activity mContext;
    /**
     * Stays empty until onCreate appends the package name to the store link; shareapp and
     * showDialog read it, so both rely on onCreate having run first.
     */
    String playStoreUrl = "";
    /**
     * Title text of the rating dialog built in showDialog.
     */
    String title = "If you enjoy using Happy BirthDay ImageWishes, Blessings and Greetings App, would you mind taking a moment to rate it? It won’t take more than a minute.";

    /**
     * The banner and the interstitial both register this activity as their listener, so the ad
     * callbacks below serve both ads.
     */
    MaxAdView adView;
    public MaxInterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // StartApp is initialized with its splash ad switched off. The AppLovin SDK is then set to
        // MAX mediation and initialized with an empty callback, so the ad loads below start
        // without waiting for that callback.
        StartAppSDK.init(this, "200279895", false);
        StartAppAd.disableSplash();

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );



        loadInterstitialAd();
        // loadBannerAd adds the banner to the R.id.startAppBanner container, so it has to run
        // after setContentView.
        loadBannerAd();

        mContext = this;
        playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        // setday must run before setdaysclick, because setdaysclick attaches listeners to the card
        // fields that setday fills and would throw NullPointerException on null fields.
        setday();
        setdaysclick();

        // Each launch reschedules both reminders; the matching request code and
        // FLAG_UPDATE_CURRENT make each call replace its earlier alarm instead of adding another
        // one.
        remind24(this);
        remind3hour(this);

    }


    /**
     * Sets the toolbar as the action bar, so onCreateOptionsMenu has a bar to fill, and looks up
     * the eleven cards.
     */
    public void setday() {
        setSupportActionBar(findViewById(R.id.toolbar));
        monday = findViewById(R.id.mondays);
        cake = findViewById(R.id.cake);
        tuesday = findViewById(R.id.tuesday);
        wednesday = findViewById(R.id.wednesday);
        thursday = findViewById(R.id.thursday);
        friday = findViewById(R.id.friday);
        saturday = findViewById(R.id.saturday);
        sunday = findViewById(R.id.sunday);
        son = findViewById(R.id.gm_message);
        friends = findViewById(R.id.friends);
        love = findViewById(R.id.love);

    }
    public void setdaysclick() {

        // Every card starts Images_GridActivity with a "name" extra and an "asset_folder" extra.
        // Six of the eleven (cake, tuesday, thursday, saturday, son, love) then call
        // showInterstitialAd, which shows an ad only if one is already loaded.
        cake.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Brother");
            intent.putExtra("asset_folder", "cake");
            startActivity(intent);
            showInterstitialAd();
        });

        monday.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Brother");
            intent.putExtra("asset_folder", "HB");
            startActivity(intent);
        });
        tuesday.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Dad");
            intent.putExtra("asset_folder", "HD");
            startActivity(intent);
            showInterstitialAd();
        });
        wednesday.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Relatives");
            intent.putExtra("asset_folder", "HDR");
            startActivity(intent);
        });
        thursday.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Grandmaa");
            intent.putExtra("asset_folder", "HGM");
            startActivity(intent);
            showInterstitialAd();
        });
        friday.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Grandpa");
            intent.putExtra("asset_folder", "HGP");
            startActivity(intent);
        });
        saturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
                intent.putExtra("name", "Mother");
                intent.putExtra("asset_folder", "HM");
                startActivity(intent);
                showInterstitialAd();
            }
        });
        sunday.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Sister");
            intent.putExtra("asset_folder", "HS");
            startActivity(intent);
        });
        son.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Son");
            intent.putExtra("asset_folder", "HSO");
            startActivity(intent);
            showInterstitialAd();
        });
        friends.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Friends");
            intent.putExtra("asset_folder", "friends");
            startActivity(intent);
        });
        love.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, Images_GridActivity.class);
            intent.putExtra("name", "Love");
            intent.putExtra("asset_folder", "love");
            startActivity(intent);
            showInterstitialAd();
        });


        // Each preview is loaded through Glide as an android.resource URI: the base from
        // getPackageResourcePath followed by the integer drawable id, written as a decimal number,
        // for example the base plus the value of R.drawable.babys.
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.babys,findViewById(R.id.profile_image));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.ballons,findViewById(R.id.profile_image1));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.statue,findViewById(R.id.profile_image2));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.black,findViewById(R.id.profile_image3));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.dancepair,findViewById(R.id.profile_image4));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.globes,findViewById(R.id.profile_image5));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.theme,findViewById(R.id.profile_image6));

        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.themes,findViewById(R.id.profile_image7));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.angle,findViewById(R.id.profile_image8));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.emoji,findViewById(R.id.profile_image9));
        setImageByGlide(this,getPackageResourcePath(this) + R.drawable.appy,findViewById(R.id.profile_image10));




    }

        /**
         * centerCrop scales the image to fill the view and cuts off the overflow; Glide loads it
         * asynchronously into the ImageView.
         */
        private void setImageByGlide(Context context, String path, ImageView img_view) {
        Glide.with(context).load(path).centerCrop().into(img_view);
    }

    /**
     * The trailing "/" lets the resource id that the caller appends become the last URI segment.
     */
    public String getPackageResourcePath(Context context) {
        return  "android.resource://" + context.getPackageName() + "/";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each matched branch starts its action and then falls through to the super call, whose
        // result is returned; unmatched ids only reach super.
        int id = item.getItemId();

        if (id == R.id.privarcypolicy) {
            Intent b = new Intent(Intent.ACTION_VIEW, Uri.parse("https://samplestudio.example/privacy-policy.html"));
            startActivity(b);
        }else if (id == R.id.rateus) {
            showDialog();
        }else if (id == R.id.share) {
            shareapp();
        }else if (id == R.id.moreapp) {
            Intent b = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
            startActivity(b);
        }
        return super.onOptionsItemSelected(item);
    }

    public void shareapp() {

        try
        {
            // A plain-text share of a fixed app description followed by playStoreUrl, offered
            // through a chooser titled "Share via"; createChooser is static and is called here
            // through the instance.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, " Happy BirthDay ImageWishes, Blessings and Greetings");
            String shareMessage = "Happy BirthDay ImageWishes, Blessings and Greetings\n- Send beautiful  Happy BirthDay ImageWishes, Blessings and Greetings e- cards pictures.\n- Love  Wishes\n- Friends Wishes\n- Brother Wishes\n- Dad Wishes\n- Relatives Wishes\n- Grandmaa Wishes\n- Grandpa Wishes\n- Mother Wishes\n- Sister Wishes\n- Son Wishes\n\n\n";
            shareMessage = shareMessage + playStoreUrl;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(shareIntent.createChooser(shareIntent, "Share via"));
        }

        catch(Exception e)
        {
            // Any exception while building or starting the share is only logged, with an empty
            // tag, and the user sees nothing.
            Log.d("",e.toString());
        }
    }

    /**
     * Opens a mail app with the user's feedback plus the device manufacturer, model and Android
     * release appended. Returns false when no mail app could be opened.
     */
    public boolean EmailUs(String email_msg) {
        try
        {
            String deviceManufacturer = android.os.Build.MANUFACTURER;
            String deviceModel = android.os.Build.MODEL;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:feedback@samplestudio.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - "+getString(R.string.app_name)+"("+getPackageName()+")");
            intent.putExtra(Intent.EXTRA_TEXT, email_msg + "\n\n" + "Device Manufacturer : "+deviceManufacturer+"\n"+"Device Model : "+deviceModel+"\n"+"Android Version : "+Build.VERSION.RELEASE);
            startActivityForResult(intent, 9);
            return true;
        }
        catch(Exception e)
        {
            Log.d("",e.toString());
            return false;
        }

    }

    /**
     * The dialog is built on every call but shown only while "shownever" is false; once the flag
     * is set, only an "Already Submitted" toast appears.
     */
    private void showDialog() {


        // The file name is the package name.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("com.selrolin.happybirthdayimagewishes", MODE_PRIVATE);
        final RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .title(title)
                .threshold(4)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.purple_500)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.purple_200)
                .negativeButtonTextColor(R.color.purple_700)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.purple_200)
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // Only feedback handed to a mail app sets "shownever". Other dialog
                        // outcomes leave it false, so the dialog can open again.
                        if (!EmailUs(feedback)) return;
                        // commit writes the flag synchronously before returning, so a later
                        // showDialog call reads the updated value.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("shownever", true);
                        editor.commit();
                    }
                }).build();

        if (pref.getBoolean("shownever", false)) {
            Toast.makeText(this, "Already Submitted", Toast.LENGTH_SHORT).show();
        } else {
            // Show rating
            ratingDialog.show();
        }


    }

    /**
     * Schedules a wake-up broadcast to AlarmReceiver with request code 111, both as the
     * PendingIntent code and as the "alarmRequestCode" extra, for the coming midnight.
     */
    public static void remind24(Context context){
        AlarmManager alarmManager;
        PendingIntent pendingIntentForNotification;
        alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.putExtra("alarmRequestCode",111);//apply an extra for alarm differentiation
        pendingIntentForNotification =  PendingIntent.getBroadcast(context,
                111,myIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        //Setup the alarm for the coming midnight
        Calendar calendar11 = Calendar.getInstance();
        // Calendar is lenient by default, so HOUR_OF_DAY 24 rolls over to 00:00 of the next day. A
        // call at 15:30 sets the alarm for 00:00 the day after, and even a call at 00:10 targets
        // the following midnight, so the time is always ahead.
        calendar11.set(Calendar.HOUR_OF_DAY, 24);
        calendar11.set(Calendar.MINUTE, 0);
        calendar11.set(Calendar.SECOND, 0);
        calendar11.set(Calendar.MILLISECOND, 0);

        // Below API 19, set() is exact. From API 19 set() may be deferred, so setExact is used.
        // From API 23, setExactAndAllowWhileIdle also fires while the device is idle in Doze.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){

            Log.i("`ww", "onReceive: 11111!");
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar11.getTimeInMillis(),
                    pendingIntentForNotification);
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            Log.i("`ww", "onReceive: 22222!");
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar11.getTimeInMillis(),
                    pendingIntentForNotification);

        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            Log.i("`ww", "onReceive: 33333!");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar11.getTimeInMillis(),
                    pendingIntentForNotification);
        }
    }

    /**
     * Same scheme as remind24, but request code 112 keeps this alarm separate from the midnight
     * one, so neither replaces the other.
     */
    public static void remind3hour(Context context){
        AlarmManager alarmManager;
        PendingIntent pendingIntentForNotification;
        alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.putExtra("alarmRequestCode",112);//apply an extra for alarm differentiation
        pendingIntentForNotification =  PendingIntent.getBroadcast(context,
                112,myIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        //Setup the alarm for 7:00 today, only if that time is still ahead
        Calendar calendar11 = Calendar.getInstance();
        calendar11.set(Calendar.HOUR_OF_DAY, 7);
        calendar11.set(Calendar.MINUTE, 0);
        calendar11.set(Calendar.SECOND, 0);
        calendar11.set(Calendar.MILLISECOND, 0);

        // A launch at 6:30 schedules 7:00 the same morning; a launch at 9:15 finds the time
        // already past and sets no alarm for that day. An exact match at 7:00 still schedules.
        if (System.currentTimeMillis()<=calendar11.getTimeInMillis())
        {
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){

                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar11.getTimeInMillis(),
                        pendingIntentForNotification);
            }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar11.getTimeInMillis(),
                        pendingIntentForNotification);

            }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar11.getTimeInMillis(),
                        pendingIntentForNotification);
            }
        }

    }


    /**
     * The banner spans the parent's width at the R.dimen.banner_height height, has a transparent
     * background and is added to the R.id.startAppBanner container before loading; failed loads
     * are retried by onAdLoadFailed.
     */
    public void loadBannerAd()
    {
        adView = new MaxAdView( "50c8daf41e9ecabf", this );
        adView.setListener( this );
        // Stretch to the width of the screen for banners to be fully functional
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize( R.dimen.banner_height ) );
        adView.setLayoutParams(layoutParams);
        adView.setBackgroundColor( getResources().getColor( R.color.transparent) );
        RelativeLayout bannerContainer = findViewById(R.id.startAppBanner);
        bannerContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Loaded right at startup so that a card tap can find it ready in showInterstitialAd; after it
     * is shown, onAdHidden or onAdDisplayFailed requests the next one.
     */
    public void loadInterstitialAd()
    {

        interstitialAd = new MaxInterstitialAd( "81830231024767d9", this );
        interstitialAd.setListener( this );
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdCollapsed(final MaxAd ad) {}

    /**
     * Both ads report here; a match with the banner's unit id resets the banner count, and any
     * other id resets the interstitial count.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) { if (ad.getAdUnitId().equals( adView.getAdUnitId() )) bannerRetryAttempt = 0; else retryAttempt = 0; }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        final boolean banner = adUnitId.equals( adView.getAdUnitId() );
        // The pre-increment makes the first failure count as 1, so the shortest wait is 2 s rather
        // than 1 s.
        int attempt = banner ? ++bannerRetryAttempt : ++retryAttempt;
        // Exponential backoff of 2^min(6, attempt) seconds, counted for each ad: 2, 4, 8, 16, 32 s,
        // then 64 s for every later failure. onAdLoaded resets that ad's count to zero. The failed
        // ad is reloaded, unless the screen has been destroyed by then.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, attempt ) ) );

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check stops a late retry from reloading ads for an activity that has already
                // been destroyed.
                if (isDestroyed()) return;
                if (banner) adView.loadAd(); else interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    /**
     * Only the interstitial is reloaded here, so the next showInterstitialAd call can find a fresh
     * ad ready.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { interstitialAd.loadAd(); }

    /**
     * A new interstitial is requested as soon as the shown one closes, keeping one loaded for the
     * next card tap.
     */
    @Override
    public void onAdHidden(final MaxAd ad) { interstitialAd.loadAd(); }

    @Override
    public void onAdClicked(final MaxAd ad) {}

    /**
     * When no interstitial is loaded, the tap only opens the grid screen and no ad is shown.
     */
    public void showInterstitialAd()
    {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    /**
     * Count consecutive load failures of the interstitial and of the banner for their backoffs.
     */
    private int retryAttempt;
    private int bannerRetryAttempt;
}
