/*
 * Reports a face comparison outcome: success, or failure with a message.
 */
package com.telnevan.kotlin.face

import java.io.Serializable

interface FaceComparedCallBack : Serializable {
    fun success()

    fun failed(message: String)
}
