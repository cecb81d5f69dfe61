/*
 * Carries the visual theme for a level and makes it Parcelable, so RiseGameLevelInfo can write it
 * as a nested object. The data is an id, a theme type, four color strings and a background image
 * URL. The four colors are a start and end color, plus a start and end color for the top bar.
 * writeToParcel writes the seven strings in declaration order, and the Parcel constructor, which
 * CREATOR calls, reads them back in that order. No field is parsed or validated, so colors and the
 * URL stay raw strings until a caller uses them.
 */
package com.dravatro.aktivocore.data.models.risegame;

import android.os.Parcel;
import android.os.Parcelable;

public class RiseGameLevelThemeInfo implements Parcelable {

    private String id;
    private String themeType;
    private String startColor;
    private String endColor;
    private String startColorTopBar;
    private String endColorTopBar;
    private String bgImageUrl;

    /**
     * Fields are assigned as given, so any of them may be null; writeString and readString carry a
     * null through a Parcel unchanged.
     */
    public RiseGameLevelThemeInfo(String id, String themeType, String startColor, String endColor, String startColorTopBar, String endColorTopBar, String bgImageUrl) {
        this.id = id;
        this.themeType = themeType;
        this.startColor = startColor;
        this.endColor = endColor;
        this.startColorTopBar = startColorTopBar;
        this.endColorTopBar = endColorTopBar;
        this.bgImageUrl = bgImageUrl;
    }

    /**
     * All seven fields are strings, so reading them out of order would not fail. It would quietly
     * move values into the wrong fields. Keep this method in step with writeToParcel.
     */
    protected RiseGameLevelThemeInfo(Parcel in) {
        id = in.readString();
        themeType = in.readString();
        startColor = in.readString();
        endColor = in.readString();
        startColorTopBar = in.readString();
        endColorTopBar = in.readString();
        bgImageUrl = in.readString();
    }

    public static final Creator<RiseGameLevelThemeInfo> CREATOR = new Creator<RiseGameLevelThemeInfo>() {
        @Override
        public RiseGameLevelThemeInfo createFromParcel(Parcel in) {
            return new RiseGameLevelThemeInfo(in);
        }

        @Override
        public RiseGameLevelThemeInfo[] newArray(int size) {
            return new RiseGameLevelThemeInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getStartColorTopBar() {
        return startColorTopBar;
    }

    public void setStartColorTopBar(String startColorTopBar) {
        this.startColorTopBar = startColorTopBar;
    }

    public String getEndColorTopBar() {
        return endColorTopBar;
    }

    public void setEndColorTopBar(String endColorTopBar) {
        this.endColorTopBar = endColorTopBar;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(themeType);
        dest.writeString(startColor);
        dest.writeString(endColor);
        dest.writeString(startColorTopBar);
        dest.writeString(endColorTopBar);
        dest.writeString(bgImageUrl);
    }

    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
