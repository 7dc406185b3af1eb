/*
 * Shows a data-filling menu whose admin and farmer sections are shown or hidden by a role code
 * from the launching intent, and whose entries each open a report list screen. initView reads the
 * "token" and "identity" extras into fields, sets section visibility, then registers click
 * handlers and sets the status bar color. Each handler forwards the same token and role to the
 * next screen, passing the role under the key "role" rather than "identity".
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

class DataFillingMenuActivity : BricBaseActivity() {

    /**
     * Filled in initView from the intent extras; null when an extra is absent.
     */
    private var token: String? = null
    private var role: String? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_data_menu
    }

    override fun initView(savedInstanceState: Bundle?) {
        token = intent.getStringExtra("token")
        role = intent.getStringExtra("identity")
        val llAdmin = findViewById<LinearLayout>(R.id.ll_admin)
        // Both sections start hidden, so a null, empty or unlisted role such as "10" leaves them
        // hidden.
        llAdmin.visibility = View.GONE
        val llFarmer = findViewById<LinearLayout>(R.id.ll_farmer)
        llFarmer.visibility = View.GONE
        if (!role.isNullOrEmpty()) {
            // The codes "63", "77", "82" and "72" each make both sections visible.
            when (role) {
                "63", "77", "82" -> {
                    val llAdmin = findViewById<LinearLayout>(R.id.ll_admin)
                    llAdmin.visibility = View.VISIBLE
                    val llFarmer = findViewById<LinearLayout>(R.id.ll_farmer)
                    llFarmer.visibility = View.VISIBLE
                }

                "72" -> {
                    val llAdmin = findViewById<LinearLayout>(R.id.ll_admin)
                    llAdmin.visibility = View.VISIBLE
                    val llFarmer = findViewById<LinearLayout>(R.id.ll_farmer)
                    llFarmer.visibility = View.VISIBLE
                }
            }
        }

        // Runs after the fields are filled, and the handlers read token and role when tapped, so
        // each tap sends the values read at startup.
        initListener()
        setStatusBarColorAndFont(R.color.data_filling, false)
    }

    private fun initListener() {
        // The back icon closes this screen.
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        // Each report entry starts its own list activity with the token and role extras.
        findViewById<TextView>(R.id.cl_mq).clickWithTrigger {
            startActivity(
                Intent(
                    getActivity(), MQReportListActivity::class.java
                ).putExtra("token", token).putExtra("role", role)
            )
        }
        findViewById<TextView>(R.id.cl_sz).clickWithTrigger {
            startActivity(
                Intent(
                    getActivity(), SZReportListActivity::class.java
                ).putExtra("token", token).putExtra("role", role)
            )
        }
        findViewById<TextView>(R.id.cl_sz1).clickWithTrigger {
            startActivity(
                Intent(
                    getActivity(), SZReport1ListActivity::class.java
                ).putExtra("token", token).putExtra("role", role)
            )
        }
        findViewById<TextView>(R.id.cl_sz2).clickWithTrigger {
            startActivity(
                Intent(
                    getActivity(), SZReport2ListActivity::class.java
                ).putExtra("token", token).putExtra("role", role)
            )
        }
        findViewById<TextView>(R.id.cl_sz3).clickWithTrigger {
            startActivity(
                Intent(
                    getActivity(), SZReport3ListActivity::class.java
                ).putExtra("token", token).putExtra("role", role)
            )
        }
    }
}
