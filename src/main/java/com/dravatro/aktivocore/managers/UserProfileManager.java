package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.UserProfileController;
import com.dravatro.aktivocore.data.models.userprofile.UserProfile;

import io.reactivex.Single;

public class UserProfileManager {
    private Context context;
    private UserProfileController userProfileController;

    /**
     * The controller is always built here from the context; no constructor accepts one from
     * outside.
     */
    public UserProfileManager(Context context){
        this.context = context;
        this.userProfileController = new UserProfileController(context);
    }

    /**
     * Simple call to get the profile of the user
     * @return Single of UserProfile
     */
    public Single<UserProfile> getUserProfile(){
        return userProfileController.getUserProfile();
    }

    /**
     * Update user profile
     * @param userProfile : UserProfile which needs to be updated
     * @return Single<Boolean> : result of the update
     */
    public Single<Boolean> updateUserProfile(UserProfile userProfile){
        // Unlike the read, the update passes the stored context on to the controller.
        return userProfileController.updateUserProfile(context, userProfile);
    }
}
