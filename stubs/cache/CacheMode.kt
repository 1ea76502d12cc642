// The renamed HTTP library's cache modes, as the app calls them (stubs/request: requests through
// OkHttp).
package cache

enum class CacheMode { NO_CACHE }
