/*
 * Runs the app's entry screen: onCreate initialises the StartApp SDK and splash, sets the layout,
 * starts FirstGridLoader to fill a four-column grid of promoted apps, and initialises OneSignal.
 * On the first run, as reported by checkFirstRun, SaveInstallTask sends the package name to a
 * counting endpoint. The start, more, rate and privacy controls each open an activity or a view
 * intent, and a native ad is loaded into its container when AppConstants.SHOW_ADS is set. Back
 * runs the default handling and then opens AppActivityExit, whose No and Back buttons lead back
 * here.
 */
package belsavan.plyvid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivityFirst extends AppCompatActivity {
    /**
     * SharedPreferences key for the first-run flag; static so the static checkFirstRun can read
     * it.
     */
    private static String newInstallKey = "new_install";
    private AdGridAdapter adapter = null;
    private ArrayList<GridItem> apps;
    /**
     * Assigned in onCreate after FirstGridLoader starts, but read only in onPostExecute, which
     * runs on the main thread after onCreate returns.
     */
    RecyclerView appGrid;
    private TextView privacyText;
    private Button startButton;
    private ImageView moreButton, rateButton;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdUnit;
    private LinearLayout adContainer;
    /**
     * Same flow as the exit screen: create the ad with the resource placement id, lay it out in
     * onAdLoaded, then start loading. The empty error callback leaves the container blank when
     * loading fails.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks that are not for the current ad
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // inflate Native Ad into Container
                nativeAd.unregisterView();
                adContainer = findViewById(R.id.ll_native_ad_container);
                // attachToRoot is false so the container's layout params apply while the addView
                // below does the single attach.
                nativeAdUnit = (LinearLayout) LayoutInflater.from(AppActivityFirst.this).inflate(
                        R.layout.native_ad_unit,
                        adContainer,
                        false);
                adContainer.addView(nativeAdUnit);
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(AppActivityFirst.this, nativeAd, true);
                // Inserted at index 0 so the AdChoices view comes first in its container.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = nativeAdUnit.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdUnit.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdUnit.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdUnit.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdUnit.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = nativeAdUnit.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = nativeAdUnit.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space so the layout stays fixed when the ad has no
                // call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(
                        nativeAdUnit,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before showSplash, which uses it; the splash draws the
        // activity_splsh layout as a user-defined theme.
        StartAppSDK.init(AppActivityFirst.this, getString(R.string.startapp_id), true);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splsh));
        // Set before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.appfirst_activity);
        // Launched before appGrid is assigned; this is allowed because onPostExecute cannot run on
        // the main thread until onCreate has finished.
        new AppActivityFirst.FirstGridLoader().execute();
        OneSignal.startInit(this).init();
        interstitialAd = new InterstitialAd(this);
        appGrid = (RecyclerView) findViewById(R.id.recycle_view_exit);
        // checkFirstRun returns false only when no flag is stored yet, so SaveInstallTask runs on
        // the first launch after install or a data clear.
        if (!checkFirstRun(this)) {
            new AppActivityFirst.SaveInstallTask().execute();
        }
        privacyText = (TextView) findViewById(R.id.txt_start_privacy);
        startButton = (Button) findViewById(R.id.getStrtedButton);
        moreButton = (ImageView) findViewById(R.id.getMoreButton);
        rateButton = (ImageView) findViewById(R.id.getRateButton);
        if (AppConstants.SHOW_ADS) {
            loadNativeAd();
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(AppActivityFirst.this, MainAppActivity.class);
                // If MainAppActivity is already in the task, CLEAR_TOP closes the activities above
                // it instead of stacking a second copy.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer page from AppConstants in whatever app handles the view
                // intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.DEVELOPER_URL)));
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        // The policy string is rendered as HTML for display, but a tap anywhere on the text opens
        // the Privacy_Policy activity.
        Spanned sp = Html.fromHtml(AppConstants.PRIVACY_POLICY_LINK);
        privacyText.setText(sp);
        privacyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(AppActivityFirst.this.getApplicationContext(), Privacy_Policy.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }




    /**
     * Reports this install by sending the package name to the counting endpoint; the reply is only
     * logged and changes no state.
     */
    private class SaveInstallTask extends AsyncTask<String, String, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String uri = "http://backend.example/api/SaveAppCount.php";
            String packageName = getApplicationContext().getPackageName();
            response = ResponseFetcher.fetchResponse(AppActivityFirst.this, uri, packageName);
            Log.i("response_login", "response_login:" + response);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("res_que", "res_que : " + response);
        }
    }

    /**
     * Same fetch-and-build as the exit screen's loader: doInBackground stores the body in response
     * and returns null, and onPostExecute parses it and configures appGrid.
     */
    private class FirstGridLoader extends AsyncTask<String, String, String> {
        String response;
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... param) {
            String uri = "http://backend.example/api/GetAppGrid.php";
            String packageName = getApplicationContext().getPackageName();
            response = ResponseFetcher.fetchResponse(AppActivityFirst.this, uri, packageName);
            Log.i("response_login", "response_login:" + response);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("res_que", "res_que : " + response);
            // A fresh list on each run; the grid is built below even with a null response or a
            // partial parse.
            apps = new ArrayList<>();
            if (response != null) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getJSONArray("data") != null) {
                        JSONArray jsonMainNode = jObj.getJSONArray("data");
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            // Elements must be objects; only JSONException is caught, and entries
                            // parsed before a failure stay in the grid.
                            JSONObject jsonChildNode = (JSONObject) jsonMainNode.get(i);
                            String aName = jsonChildNode.getString("appName");
                            String aIcon = jsonChildNode.getString("appIcon");
                            String aPname = jsonChildNode.getString("appPackageName");
                            apps.add(new GridItem(aName, aPname, aIcon));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter = new AdGridAdapter(getApplicationContext(), apps);
            appGrid.setHasFixedSize(true);
            // Four columns vertically: nine apps make rows of 4, 4 and 1.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
            appGrid.setLayoutManager(layoutManager);
            appGrid.setAdapter(adapter);
            appGrid.addOnItemTouchListener(
                    new AdGridAdapter.RecyclerItemTouchListener(getApplicationContext(), appGrid, new AdGridAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position indexes apps, the same list object the adapter was
                            // given, so the tapped tile and its package match.
                            String pname = apps.get(position).getPackageName();
                            String storeLink="http://play.google.com/store/apps/details?id=" + pname;
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(storeLink)));
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    })
            );
        }
    }


    // Returns the stored flag (false on the first run) and sets it for later runs.
    public static boolean checkFirstRun(Context thisContext) {
        // The preferences file is named after the package and opened in private mode.
        SharedPreferences sharedPreferences = thisContext.getSharedPreferences(thisContext.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to false when the key is absent, so the first call returns false and every
        // later call returns true.
        boolean isFirstRun = sharedPreferences.getBoolean(newInstallKey, false);
        if (!isFirstRun) {
            // commit writes synchronously, so the flag is stored before this method returns and
            // the next call sees true.
            sharedPreferences.edit().putBoolean(newInstallKey, true).commit();
        }
        return isFirstRun;
    }
    @Override
    public void onBackPressed()
    {
        // The default handling finishes this activity; AppActivityExit is then started in its
        // place.
        super.onBackPressed();
        startActivity(new Intent(AppActivityFirst.this,AppActivityExit.class));
    }
}
