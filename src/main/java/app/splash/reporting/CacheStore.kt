package app.splash.reporting

/**
 * The splash presenter's base: the presenter keeps the last ad config it was given.
 */
open class CacheStore
