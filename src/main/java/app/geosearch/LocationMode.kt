/*
 * Tells the geosearch screen whether to pick a new address or refine a given one.
 */
package app.geosearch

enum class LocationMode {
    NEW_ADDRESS,
    EDIT_ADDRESS,
}
