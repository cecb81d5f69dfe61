package com.dalnetix.hk.emma.nativemodule.customtoast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Bridge module that shows a short toast with the text the JavaScript side gives.
 */
public class CustomToast extends ReactContextBaseJavaModule {
    public CustomToast(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "CustomToast";
    }

    @ReactMethod
    public void show(final String text, final Promise promise) {
        // Toasts must be made on the main thread; the bridge calls from its own thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getReactApplicationContext(), text, Toast.LENGTH_SHORT).show();
                promise.resolve(true);
            }
        });
    }
}
