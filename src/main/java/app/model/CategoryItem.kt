/*
 * Fields keep their defaults when the JSON leaves them out, since Gson starts from the no-argument
 * constructor.
 */
package app.model

/**
 * One style category, read by Gson from style/categories.json. Its styles are name1..name<count>;
 * type 66 is free, any other type needs productId.
 */
class CategoryItem {
    var name = ""
    var count = 0
    var type = 0
    var productId = ""
    var selected = false
}
