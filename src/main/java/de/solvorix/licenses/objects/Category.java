/*
 * Mutable holder pairing a string identifier with an int limit, set and read through plain
 * accessors; until their setters run, the identifier stays null and the limit zero.
 */
package de.solvorix.licenses.objects;

public class Category {

    private String identifier;
    private int maxLicenses;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMaxLicenses(int maxLicenses) {
        this.maxLicenses = maxLicenses;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getMaxLicenses() {
        return maxLicenses;
    }
}
