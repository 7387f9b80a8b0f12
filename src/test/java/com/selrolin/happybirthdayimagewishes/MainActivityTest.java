/*
 * A fresh MainActivity is built per test and driven through card clicks, menu items and the rating
 * dialog. Results are read from the intents queued on the shadow activity, the latest dialog or
 * toast, and the "shownever" shared preference. The tests cover the layout, card navigation with
 * the interstitial check on every other click, the retry delay after ad load failures, the menu
 * intents and the rating and feedback flow.
 */
package com.selrolin.happybirthdayimagewishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.selrolin.happybirthdayimagewishes";

    /**
     * JUnit creates a new test instance for each method, so no test sees another's activity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Each call takes the next intent off the shadow's queue, so successive calls return
     * successive starts, and null when there are none.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mainScreenHasToolbarAsActionBarElevenCardsAndTheBanner() {
        // Runs whatever setup posted to the main looper before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.rateus));
        for (int card : new int[] {R.id.mondays, R.id.cake, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday,
                R.id.saturday, R.id.sunday, R.id.gm_message, R.id.friends, R.id.love}) {
            assertTrue(main.findViewById(card).hasOnClickListeners());
        }
        ViewGroup banner = main.findViewById(R.id.startAppBanner);
        // The banner container's first child must be the MaxAdView, laid out at banner_height.
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.banner_height), banner.getChildAt(0).getHeight());
    }

    @Test
    public void cardOpensTheGridWithItsNameAndFolderAndEveryOtherTriesTheInterstitial() {
        int[] tries = {0};
        // The subclass counts isReady calls and always answers false, so no ad is shown and the
        // grid opens straight away. The test assigns main.interstitialAd directly, so that field
        // must stay reachable from the package.
        main.interstitialAd = new MaxInterstitialAd("test", main) {
            @Override
            public boolean isReady() {
                tries[0]++;
                return false;
            }
        };
        main.findViewById(R.id.mondays).performClick();
        Intent grid = nextStarted();
        assertEquals(Images_GridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("Brother", grid.getStringExtra("name"));
        assertEquals("HB", grid.getStringExtra("asset_folder"));
        // The first card click skips the interstitial and the second checks it, so tries goes 0
        // then 1.
        assertEquals(0, tries[0]);

        main.findViewById(R.id.tuesday).performClick();
        grid = nextStarted();
        assertEquals("Dad", grid.getStringExtra("name"));
        assertEquals("HD", grid.getStringExtra("asset_folder"));
        assertEquals(1, tries[0]);
    }

    @Test
    public void loadFailureRetriesAfterTwoToTheMinOfSixAndFailuresSeconds() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The delay is 1000 << min(6, failures) ms. Failure 2 gives 4000 ms and failure 6 gives
        // 64000 ms; failures 7 and 8 stay at 64000 ms.
        long now = SystemClock.uptimeMillis();
        // the interstitial's first load has failed already
        for (int failures = 2; failures <= 8; failures++) {
            main.onAdLoadFailed("test", null);
            // Each delay is measured from the uptime read once before the loop, which holds only
            // while the looper is not idled inside it.
            assertEquals(1000L << Math.min(6, failures), looper.getLastScheduledTaskTime().toMillis() - now);
        }
    }

    @Test
    public void menuOpensPrivacyPolicyMoreAppsAndSharesTheStoreLink() {
        shadowOf(main).clickMenuItem(R.id.privarcypolicy);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://samplestudio.example/privacy-policy.html"), view.getData());

        shadowOf(main).clickMenuItem(R.id.moreapp);
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"), nextStarted().getData());

        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share item wraps its ACTION_SEND intent in a chooser, and the inner intent is
        // carried under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    /**
     * Setting the stars alone makes the dialog act. Five stars start the store page, and a low
     * rating shows the feedback form.
     */
    private RatingDialog rate(float stars) {
        shadowOf(main).clickMenuItem(R.id.rateus);
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getRatingBarView().setRating(stars);
        return dialog;
    }

    /**
     * This is the preference the activity writes once feedback has been mailed; it is false until
     * then.
     */
    private boolean showNever() {
        return main.getSharedPreferences("com.selrolin.happybirthdayimagewishes", Context.MODE_PRIVATE).getBoolean("shownever", false);
    }

    @Test
    public void highRatingOpensTheStore() {
        rate(5);
        assertEquals(Uri.parse(STORE), nextStarted().getData());
        assertFalse(showNever());
    }

    @Test
    public void lowRatingFeedbackIsMailedOnceThenRateUsOnlySaysAlreadySubmitted() {
        RatingDialog dialog = rate(2);
        ((EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("More cakes");
        dialog.getFormSumbitTextView().performClick();

        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail body is the typed feedback, a blank line, and then device details.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("More cakes\n\nDevice Manufacturer : "));
        assertTrue(showNever());

        // Once shownever is true, rate us shows the toast instead of opening the dialog.
        shadowOf(main).clickMenuItem(R.id.rateus);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedAndSetsNothing() {
        // Submitting with an empty feedback box must start no intent and leave the preference
        // unset.
        rate(1).getFormSumbitTextView().performClick();
        assertNull(nextStarted());
        assertFalse(showNever());
    }
}
