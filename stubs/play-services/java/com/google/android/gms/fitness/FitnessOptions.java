/*
 * Stand-in for com.google.android.gms.fitness.FitnessOptions (play-services-fitness, not served): the
 * Google Fit OAuth scopes an app needs for the data types it reads or writes, as a sign-in
 * extension that GoogleSignIn can request and check.
 */
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final List<Scope> scopes;

    private FitnessOptions(Set<Scope> scopes) {
        this.scopes = new ArrayList<>(scopes);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes) uris.add(scope.getScopeUri());
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("scopes", uris);
        return bundle;
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();

        public Builder addDataType(DataType dataType, int access) {
            scopes.add(new Scope("https://www.googleapis.com/auth/fitness." + area(dataType.getName())
                    + (access == ACCESS_WRITE ? ".write" : ".read")));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }

        /** Google Fit groups data types into scope areas; com.google.heart_rate.bpm is in heart_rate. */
        private static String area(String typeName) {
            // Unlike the library, which takes each data type's own scope, this stub guesses the
            // area from the name, so com.google.body.temperature gets body rather than
            // body_temperature, and any unmatched type, such as com.google.location.sample, gets
            // activity.
            if (typeName.contains("heart_rate")) return "heart_rate";
            if (typeName.contains("sleep")) return "sleep";
            if (typeName.contains("height") || typeName.contains("weight") || typeName.contains("body")) return "body";
            if (typeName.contains("nutrition") || typeName.contains("hydration")) return "nutrition";
            if (typeName.contains("distance")) return "location";
            return "activity";
        }
    }
}
