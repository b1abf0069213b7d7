/*
 * Shows an exit-confirmation screen with an optional native ad and a four-column grid of promoted
 * apps fetched from a backend. onCreate sets the layout, starts loading the ad when
 * AppConstants.SHOW_ADS is set, wires the Yes and No buttons, and then launches ExitGridLoader.
 * The loader fetches on a background thread and builds the grid on the UI thread, filling the apps
 * list that later item clicks read by position. Yes sends the user to the home screen and closes
 * the task's activities. No and Back both return to AppActivityFirst, No only after a StartApp ad
 * is hidden or fails to show.
 */
package belsavan.plyvid;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivityExit extends AppCompatActivity {
    /**
     * Stays null until ExitGridLoader.onPostExecute builds it from the fetched list.
     */
    private AdGridAdapter adapter = null;
    /**
     * Replaced on each loader run and handed to the adapter as the same list object, so a grid
     * position indexes the same entry here.
     */
    private ArrayList<GridItem> apps;
    private RecyclerView appGrid;
    /**
     * Created at field initialisation with this activity and used only by the No button.
     */
    private StartAppAd startAppAd=new StartAppAd(this);
    private NativeAd nativeAd;
    private LinearLayout nativeAdUnit;
    private LinearLayout adContainer;
    /**
     * Builds a new NativeAd from the placement id in resources, attaches a listener that lays out
     * the ad once it loads, and starts the load. Only onAdLoaded has a body, so a failed load
     * leaves the container empty.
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
                // The container is passed as parent so its layout params apply, but attachToRoot
                // is false, so the explicit addView below attaches the unit exactly once.
                nativeAdUnit = (LinearLayout) LayoutInflater.from(AppActivityExit.this).inflate(
                        R.layout.native_ad_unit,
                        adContainer,
                        false);
                adContainer.addView(nativeAdUnit);
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(AppActivityExit.this, nativeAd, true);
                // Index 0 puts the AdChoices view before any other child of its container.
                adChoicesContainer.addView(adChoicesView, 0);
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
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when there is no call to action.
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
       // The layout must be set before any findViewById call below, or those lookups return null.
       setContentView(R.layout.exitapp_activity);
        appGrid = (RecyclerView) findViewById(R.id.recycle_view_exit);
        // With SHOW_ADS false, nothing is loaded and the ad container keeps its empty layout.
        if (AppConstants.SHOW_ADS) {
            loadNativeAd();
        }
        Button yesBtn=(Button)findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HOME intent brings up the launcher; finishAffinity then closes this activity
                // and those below it with the same affinity.
                Intent i=new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finishAffinity();
                finish();
            }
        });
        Button noBtn=(Button)findViewById(R.id.btn_no);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both adHidden and adNotDisplayed navigate to AppActivityFirst, so the user gets
                // back whether or not the ad appears; the other two callbacks do nothing.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(AppActivityExit.this,AppActivityFirst.class));
                        finish();
                    }
                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        startActivity(new Intent(AppActivityExit.this,AppActivityFirst.class));
                        finish();
                    }
                });
            }
        });
        // Started last; its onPostExecute runs on the main thread after onCreate has assigned
        // appGrid.
        new AppActivityExit.ExitGridLoader().execute();

    }

    /**
     * doInBackground returns null and keeps the body in the response field; onPostExecute reads
     * that field instead of its result parameter.
     */
    private class ExitGridLoader extends AsyncTask<String, String, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String uri = "http://backend.example/api/GetAppGrid.php";
            String packageName = getApplicationContext().getPackageName();
            // The app's own package name is passed with the endpoint to ResponseFetcher; a null
            // response leaves the grid empty.
            response = ResponseFetcher.fetchResponse(AppActivityExit.this, uri, packageName);
            Log.i("response_login", "response_login:" + response);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("res_que", "res_que : " + response);
            // A new list is built on each run; the adapter is still created below even when the
            // response is null or parsing stops partway.
            apps = new ArrayList<>();
            if (response != null) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.getJSONArray("data") != null) {
                        JSONArray jsonMainNode = jObj.getJSONArray("data");
                        // Entries before a parse failure stay: if the fourth entry lacks appIcon,
                        // getString throws and the grid shows the first three.
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            // Each element is cast to JSONObject; the catch below covers only
                            // JSONException.
                            JSONObject jsonChildNode = (JSONObject) jsonMainNode.get(i);
                            String aName = jsonChildNode.getString("appName");
                            String aIcon = jsonChildNode.getString("appIcon");
                            String aPname = jsonChildNode.getString("appPackageName");
                            // GridItem takes name, package, then icon, which is not the order the
                            // fields are read above.
                            apps.add(new GridItem(aName, aPname, aIcon));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter = new AdGridAdapter(getApplicationContext(), apps);
            appGrid.setHasFixedSize(true);
            // Four columns laid out vertically, so ten apps fill rows of 4, 4 and 2.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
            appGrid.setLayoutManager(layoutManager);
            appGrid.setAdapter(adapter);
            appGrid.addOnItemTouchListener(
                    new AdGridAdapter.RecyclerItemTouchListener(getApplicationContext(), appGrid, new AdGridAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The touch listener's position indexes apps, matching the adapter
                            // because both share this list.
                            String pname = apps.get(position).getPackageName();
                            // Builds the store page link from the tapped app's package name.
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
    @Override
    public void onBackPressed()
    {
        // super is not called: Back opens a new AppActivityFirst, then finishes this screen.
        startActivity(new Intent(AppActivityExit.this,AppActivityFirst.class));
        finish();
    }
}
