/*
 * Carries one order status string, which defaults to empty rather than null.
 */
package com.telnevan.kotlin.home.model

class OrderStatus {
    /**
     * OrderStatus : "有效待付款"
     */
    var orderStatus: String? =""
}
