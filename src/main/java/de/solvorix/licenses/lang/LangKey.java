/*
 * Defines the hyphenated configuration key names as string constants; for example, PREFIX holds
 * "Prefix". Interface fields are implicitly public, static and final, so the modifiers written
 * here add nothing, and any class implementing LangKey can use these names unqualified.
 */
package de.solvorix.licenses.lang;

public interface LangKey {
    public final static String PREFIX = "Prefix";
    public final static String DATE_FORMAT = "Date-Format";
    /**
     * Number formatting is split across three keys: the format itself plus separate keys for the
     * decimal and the grouping separator.
     */
    public final static String NUMBER_FORMAT = "Number-Format";
    public final static String NUMBER_FORMAT_DECIMAL_SEPARATOR = "Number-Format-Decimal-Separator";
    public final static String NUMBER_FORMAT_GROUPING_SEPARATOR = "Number-Format-Grouping-Separator";
    public final static String NO_PERMISSION = "No-Permission";
    public final static String NO_MONEY = "No-Money";
    public final static String DATABASE_LOOKUP = "Database-Lookup";
    public final static String HAS_ALREADY = "Has-Already";
    public final static String GIVE_UP_PROMPT = "Give-Up-Prompt";
    public final static String NOT_GIVE_UP_QUEUED = "Not-Give-Up-Queued";
    public final static String ACCEPT_GIVE_UP = "Accept-Give-Up";
    public final static String DENY_GIVE_UP = "Deny-Give-Up";
    public final static String CATEGORY_LIMIT = "Category-Limit";
    public final static String SHOP_NOT_EXISTING = "Shop-Not-Existing";
    public final static String SHOP_NOT_EXISTING_ANYMORE = "Shop-Not-Existing-Anymore";
    public final static String NPC_CREATED = "NPC-Created";
    public final static String NO_LICENSES = "No-Licenses";
    /**
     * Some keys come in pairs, a plain form and an "-Others" form, such as NO_LICENSES and
     * NO_LICENSES_OTHERS or LIST_LICENSES and LIST_LICENSES_OTHERS.
     */
    public final static String NO_LICENSES_OTHERS = "No-Licenses-Others";
    public final static String LIST_LICENSES = "List-Licenses";
    public final static String LIST_LICENSES_OTHERS = "List-Licenses-Others";
    public final static String PLAYER_NOT_EXISTING = "Player-Not-Existing";
}
