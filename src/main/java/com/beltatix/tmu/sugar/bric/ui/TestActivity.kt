/*
 * Offers a screen of buttons that each log in with a phone number typed into its own text field,
 * then open a follow-up screen chosen from the server's reply. Each login click goes through
 * login, which posts the phone plus a fixed code as a form. The callback reads a token and a user
 * role from the JSON reply. The model argument picks the destination: 0 and 1 map the role to an
 * identity extra for an admin or data-filling screen, while 2 and 3 open a web page with the token
 * in its query string. One button skips login and passes its field's text straight through as the
 * token.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.PostFormBuilder
import okhttp3.Call
import org.json.JSONObject

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // The first three buttons all use model 0, so each opens the screen matched to the
        // returned role; only the text field they read differs.
        findViewById<Button>(R.id.button).clickWithTrigger {
            login(findViewById<EditText>(R.id.et_zhenong).text.toString())
        }
        findViewById<Button>(R.id.button2).clickWithTrigger {
            login(findViewById<EditText>(R.id.et_cunwei).text.toString())
        }
        findViewById<Button>(R.id.button3).clickWithTrigger {
            login(findViewById<EditText>(R.id.et_zgy).text.toString())
        }
        // Buttons four and five read the same field, et_sjtb, but pass model 1 or 2, so one phone
        // can lead either to the data-filling menu or to the web page.
        findViewById<Button>(R.id.button4).clickWithTrigger {
            login(findViewById<EditText>(R.id.et_sjtb).text.toString(),1)
        }
        findViewById<Button>(R.id.button5).clickWithTrigger {
            login(findViewById<EditText>(R.id.et_sjtb).text.toString(),2)
        }
        // No request is made here: whatever is typed into et_zxxq is handed over as the token,
        // with identity fixed at "77", so the field must already hold a token the admin screen
        // accepts.
        findViewById<Button>(R.id.button6).clickWithTrigger {
            startActivity(
                Intent(this,MassifManageAdminActivity::class.java).putExtra("token",findViewById<EditText>(R.id.et_zxxq).text.toString()).putExtra("identity","77")
            )
        }

    }

    /**
     * Shorthand for model 0, the role-based route to the admin screen.
     */
    private fun login(phone: String) {
        login(phone,0)
    }
    /**
     * The request runs asynchronously and nothing is returned; every navigation happens in
     * onResponse. A model outside 0..3 makes even a successful login open nothing.
     */
    private fun login(phone: String, model :Int) {
        // The form carries a fixed code value and the entered phone; an empty field still sends an
        // empty phone string.
        var params = hashMapOf<String,String>()
        params["code"] = "0000"
        params["phone"] = phone
        (OkHttpUtils.post()
            .url("https://203.0.113.10:28682/api/user/login") as PostFormBuilder)
            .params(params).build()
            .execute(object :StringDialogCallback(this@TestActivity){
                // Failures are only logged; the user stays on this screen and gets no message from
                // this method.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Log.e("onError: ", e.toString())
                }
                override fun onResponse(response: String?, id: Int) {
                    AppLog.e("login")
                    if (response != null) {
                        // Only a reply whose top-level code is 200 continues; any other code, or a
                        // null body, ends the callback with no visible effect.
                        if (JSONObject(response).optInt("code") == 200) {
                            // The token sits at data.token and the role at data.userInfo.role, and
                            // each lookup parses the whole reply again. Example:
                            // {"code":200,"data":{"token":"abc","userInfo":{"role":"hamlet"}}}
                            // gives token abc and role hamlet.
                            val token =
                                JSONObject(response).optJSONObject("data").optString("token")
                            val role =
                                JSONObject(response).optJSONObject("data").optJSONObject("userInfo").optString("role")
                            // Traced with that example: model 0 opens MassifManageAdminActivity
                            // with token abc and identity 64. Model 1 opens
                            // DataFillingMenuActivity with the same extras. Model 2 opens the news
                            // page with ?token=abc appended.
                            when (model) {
                                0 -> {
                                    // Roles map to identity strings: hamlet to 64,
                                    // sugarcaneAdministrator and sugarFactory both to 77, and
                                    // sugarcaneGrower to 72. An unlisted role, or the empty string
                                    // optString yields when role is absent, matches no branch and
                                    // no screen opens.
                                    when (role) {
                                        "hamlet" -> {
                                            startActivity(
                                                Intent(
                                                    this@TestActivity,
                                                    MassifManageAdminActivity::class.java
                                                ).putExtra("token", token)
                                                    .putExtra("identity", "64")
                                            )
                                        }
                                        "sugarcaneAdministrator" -> {
                                            startActivity(
                                                Intent(
                                                    this@TestActivity,
                                                    MassifManageAdminActivity::class.java
                                                ).putExtra("token", token)
                                                    .putExtra("identity", "77")
                                            )
                                        }
                                        "sugarFactory" -> {
                                            startActivity(
                                                Intent(
                                                    this@TestActivity,
                                                    MassifManageAdminActivity::class.java
                                                ).putExtra("token", token)
                                                    .putExtra("identity", "77")
                                            )
                                        }
                                        "sugarcaneGrower" -> {
                                            startActivity(
                                                Intent(
                                                    this@TestActivity,
                                                    MassifManageAdminActivity::class.java
                                                ).putExtra("token", token)
                                                    .putExtra("identity", "72")
                                            )
                                        }
                                    }
                                }
                                1 -> {
                                    // This is the same role-to-identity table as model 0 with
                                    // DataFillingMenuActivity as the target, so keeping the two
                                    // routes in step means editing both tables.
                                    when (role) {
                                        "hamlet" -> {
                                            startActivity(
                                                Intent(
                                                    this@TestActivity,
                                                    DataFillingMenuActivity::class.java
                                                ).putExtra("token", token)
                                                    .putExtra("identity", "64")
                                            )
                                        }
                                        "sugarcaneAdministrator" -> {
                                            startActivity(
                                                Intent(
                                                    this@TestActivity,
                                                    DataFillingMenuActivity::class.java
                                                ).putExtra("token", token)
                                                    .putExtra("identity", "77")
                                            )
                                        }
                                        "sugarFactory" -> {
                                            startActivity(
                                                Intent(
                                                    this@TestActivity,
                                                    DataFillingMenuActivity::class.java
                                                ).putExtra("token", token)
                                                    .putExtra("identity", "77")
                                            )
                                        }
                                        "sugarcaneGrower" -> {
                                            startActivity(
                                                Intent(
                                                    this@TestActivity,
                                                    DataFillingMenuActivity::class.java
                                                ).putExtra("token", token)
                                                    .putExtra("identity", "72")
                                            )
                                        }
                                    }
                                }
                                // The role is ignored for the web routes; only the token is
                                // appended, by plain string interpolation without encoding, to the
                                // page address passed as the url extra.
                                2 -> {
                                    startActivity(
                                        Intent(
                                            this@TestActivity,
                                            WebViewActivity::class.java
                                        ).putExtra(
                                            "url",
                                            "https://203.0.113.10:10001/NewsV2?token=$token"
                                        )
                                    )
                                }
                                // Same as model 2 but pointing at one fixed article path.
                                3 -> {
                                    startActivity(
                                        Intent(
                                            this@TestActivity,
                                            WebViewActivity::class.java
                                        ).putExtra(
                                            "url",
                                            "https://203.0.113.10:10001/NewsV2/article/a106f617-b690-494d-bbf5-40933767d557?token=$token"
                                        )
                                    )
                                }
                            }
                        }
                    }

                }
            })
    }
}
