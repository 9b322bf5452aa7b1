/*
 * lockCode reads type on each access, so the two always agree.
 */
package app.model

/**
 * One style thumbnail of the chosen category; type (lockCode) 66 is free.
 */
class StyleOption {
    var name = ""
    var imagePath = ""
    var type = 0
    var productId = ""
    var selected = false
    val lockCode get() = type
}
