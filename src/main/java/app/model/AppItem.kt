/*
 * A plain mutable holder whose fields all start as empty strings.
 */
package app.model

/**
 * One entry of the "more apps" list.
 */
class AppItem {
    var name = ""
    var icon = ""
    var description = ""
    var packageName = ""
}
