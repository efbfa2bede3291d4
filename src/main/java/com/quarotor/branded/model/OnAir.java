/*
 * Realm record of what is on air; the test shows its name in capitals on the bar, or "Shows on
 * demand" and a tap opening Podcasts when goToOnDemand is true.
 */
package com.quarotor.branded.model;

import io.realm.RealmObject;

/** What is on air now, as stored in Realm. */
public class OnAir extends RealmObject {

    private String name;
    private boolean goToOnDemand;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGoToOnDemand() {
        return goToOnDemand;
    }

    public void setGoToOnDemand(boolean goToOnDemand) {
        this.goToOnDemand = goToOnDemand;
    }
}
