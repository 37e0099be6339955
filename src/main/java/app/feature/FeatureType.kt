package app.feature

/**
 * Which screen MainActivity opens with, handed on as the "feature" extra.
 */
enum class FeatureType { HOME, SHARE }
