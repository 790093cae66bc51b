/*
 * Defines four fixed constants with no fields or behavior beyond the enum defaults.
 */
package de.solvorix.licenses.objects;

public enum BuyResult {
    SUCCESS, NO_MONEY, HAS_ALREADY, CATEGORY_LIMIT
}
