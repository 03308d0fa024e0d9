/* Stand-in for Facebook's Profile: a user's id, name and e-mail; the current one is kept in memory
   and its changes go to the running ProfileTrackers. */
package com.facebook;

import java.util.ArrayList;

public class Profile {
    private static Profile current;
    final String id;
    final String name;
    final String email;

    public Profile(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.tracking)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }
}
