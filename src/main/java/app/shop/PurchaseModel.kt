/*
 * The three identifiers start as empty strings.
 */
package app.shop

/**
 * One owned product sent to the purchase check. valid stays true unless the check answers false, so
 * a check that cannot run keeps the purchase.
 */
class PurchaseModel {
    var packageName = ""
    var productId = ""
    var purchaseToken = ""
    var valid = true
}
