/*
 * Reads a FaceConfigBean from the "data" extra, sets its faceType to "1" and shows FaceFragment
 * with it; nothing is shown when the extra is absent.
 */
package com.telnevan.kotlin.face

import android.app.Activity
import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity

class FaceActivity : SupportActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val faceConfig = intent.getSerializableExtra("data") as FaceConfigBean?
        faceConfig?.run {
            faceType = "1"
            FaceFragment.get(this,object :FaceFragment.FaceFragmentCallBack{
                // On success, reports RESULT_OK to the caller and closes this activity.
                override fun success() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }, false).show(supportFragmentManager,this@FaceActivity)
        }


    }
}
