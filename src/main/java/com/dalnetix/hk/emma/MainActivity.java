/*
 * Shows a splash view with the launch image, then asks Firebase Dynamic Links for any link that
 * opened the app. When that link carries first-open attribution data, its link id, medium, source
 * and campaign are joined into one URL-style string. That string is written to the private
 * "react-native" preferences file under "axaDynamicLink". The lookup is asynchronous, so the value
 * is written, if at all, some time after onCreate returns.
 */
package com.dalnetix.hk.emma;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.dalnetix.hk.emma.util.Log;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.reactnativenavigation.NavigationActivity;

public class MainActivity extends NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splashView = createSplashLayout();
        setContentView(splashView);

        getIntent();

        // getDynamicLink returns a Task whose success listener runs later. It receives null when
        // the intent carried no dynamic link, and the checks below skip that case.
        Task<PendingDynamicLinkData> task = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
        task.addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                if (pendingDynamicLinkData != null) {
                    if (pendingDynamicLinkData.getLink() != null) {
                        Log.d("Demo", "Test url get host:" + pendingDynamicLinkData.getLink().getHost());
                        Log.d("Demo", "Test url dynamic link:" + pendingDynamicLinkData.getLink().toString());
                        if (pendingDynamicLinkData.getExtensions() != null) {
                            try {
                                // Bundle.getBundle returns null for a missing key. A link without
                                // "scionData" or "dynamic_link_first_open" therefore makes the
                                // following toString call throw, the catch below absorbs it, and
                                // nothing is stored.
                                Bundle extras = pendingDynamicLinkData.getExtensions().getBundle("scionData");
                                Log.d("Demo", "Test url cmp:" + extras.toString());
                                Bundle extrasDynamicLinkFirstOpen = extras.getBundle("dynamic_link_first_open");
                                Log.d("Demo", "Test url cmp:" + extrasDynamicLinkFirstOpen.toString());
                                String firstOpenMedium = extrasDynamicLinkFirstOpen.getString("medium");
                                String firstOpenSource = extrasDynamicLinkFirstOpen.getString("source");
                                String firstOpenCampaign = extrasDynamicLinkFirstOpen.getString("campaign");
                                String firstOpenLinkId = extrasDynamicLinkFirstOpen.getString("dynamic_link_link_id");

                                SharedPreferences sharedPreferences = getSharedPreferences("react-native", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // For link id "abc", medium "email", source "news" and campaign
                                // "spring" this stores
                                // "abc?utm_medium=email&utm_source=news&utm_campaign=spring". Any
                                // missing string is formatted as the text "null".
                                editor.putString("axaDynamicLink", String.format("%s?utm_medium=%s&utm_source=%s&utm_campaign=%s", firstOpenLinkId, firstOpenMedium, firstOpenSource, firstOpenCampaign));
                                // commit writes synchronously, so the value is saved before
                                // onSuccess returns.
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds an empty LinearLayout with no child views, whose background is the ic_launch_image
     * drawable.
     */
    public LinearLayout createSplashLayout() {
        LinearLayout v = new LinearLayout(this);
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_launch_image);
        v.setBackground(drawable);
        return v;
    }
}
