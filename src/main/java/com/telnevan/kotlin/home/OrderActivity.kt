/*
 * Hosts an OrderFragment in an empty container and passes it the OrderInfo from the "data" extra.
 * The cast throws if that extra is absent or of another type.
 */
package com.telnevan.kotlin.home

import android.os.Bundle
import com.telnevan.R
import com.telnevan.gaojijiao.base.BaseActivity
import com.telnevan.kotlin.home.model.OrderInfo

class OrderActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_empty)
        loadRootFragment(R.id.framelayout_empty,OrderFragment(intent.getSerializableExtra("data") as OrderInfo))
    }
}
