/**
 * Inline debug-logging hooks on any receiver; neither body evaluates its message lambda.
 */
inline fun Any.logd(throwable: Throwable, message: () -> String) {
}

inline fun Any.logd(message: () -> String) {
}
