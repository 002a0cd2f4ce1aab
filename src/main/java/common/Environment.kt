package common

/**
 * Two environment values, TEST with ordinal 0 and RELEASE with ordinal 1.
 */
enum class Environment { TEST, RELEASE }
