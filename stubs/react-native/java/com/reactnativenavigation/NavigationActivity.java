// Stand-in for react-native-navigation's com.reactnativenavigation.NavigationActivity (an npm package whose Android
// code needs react-android's native runtime). A real AppCompatActivity that reports itself to the React host:
// creating it starts the React context, resuming makes it the current activity, and its results reach the
// listeners that native modules registered.
package com.reactnativenavigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

public class NavigationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactInstanceManager().getReactContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactInstanceManager().onHostDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
    }

    private ReactInstanceManager reactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }
}
