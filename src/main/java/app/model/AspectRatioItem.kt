package app.model

/**
 * One crop preset; -1 by -1 means free cropping.
 */
class AspectRatioItem(val label: String, val width: Int, val height: Int, var selected: Boolean, val isLarge: Boolean)
