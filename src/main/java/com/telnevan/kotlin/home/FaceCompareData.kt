package com.telnevan.kotlin.home

/**
 * Defaults mean no result yet: IsSuccess false and CompareStr empty.
 */
class FaceCompareData {

    var IsSuccess = false
    var CompareStr = ""
}
