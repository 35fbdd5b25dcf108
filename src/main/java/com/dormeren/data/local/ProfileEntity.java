package com.dormeren.data.local;

/**
 * The JSON kept in a user's "Profile" custom field of the IM profile: description, email and
 * region.
 */
public class ProfileEntity {
    private String description;
    private String email;
    private String region;

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getRegion() {
        return region;
    }
}
