/*
 * Outer wrapper for the personalization response: Gson maps the personalizations key to
 * PersonalizationSchema, which holds every section, so a caller calls getPersonalizations before
 * reading any setting.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize;

import com.google.gson.annotations.SerializedName;

public class PersonalizeSchema {

    @SerializedName("personalizations")
    PersonalizationSchema personalizations;

    public PersonalizeSchema(PersonalizationSchema personalizations) {
        this.personalizations = personalizations;
    }

    public PersonalizationSchema getPersonalizations() {
        return personalizations;
    }

    public void setPersonalizations(PersonalizationSchema personalizations) {
        this.personalizations = personalizations;
    }

}
