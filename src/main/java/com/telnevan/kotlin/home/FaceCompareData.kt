/*
 * Mutable holder that pairs a success flag with a comparison string; Java callers reach the flag
 * through getIsSuccess and setIsSuccess.
 */
package com.telnevan.kotlin.home

class FaceCompareData {

    @get:JvmName("getIsSuccess") @set:JvmName("setIsSuccess") var isSuccess = false
    var compareStr = ""
}
