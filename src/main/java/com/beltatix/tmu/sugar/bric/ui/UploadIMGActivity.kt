/*
 * Shows a record's declaration image and lets the user replace it: pick images, upload them one
 * after another, then attach the resulting URL to the record. The record, its list position and a
 * token arrive as intent extras. Once the server accepts the new URL, the updated record and
 * position are set as this activity's result so the opener can refresh its copy. The steps chain
 * through callbacks: onActivityResult starts addIMG at position 0, addIMG recurses once per image,
 * and the last successful upload triggers uploadImaUrl.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.base.BricBaseActivity
import com.beltatix.tmu.sugar.bric.bean.IMGBean
import com.beltatix.tmu.sugar.bric.bean.MassifDetailBean
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.FileUtils
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import okhttp3.Call
import org.json.JSONObject
import java.io.Serializable

class UploadIMGActivity : BricBaseActivity(){
    /**
     * Passed unchanged to each Api call; it is null if the opener sent none.
     */
    private var token: String? = null
    var bean: MassifListBean.DataBean.RecordsBean? = null
    /**
     * Position of the record in the opener's list, echoed back in the result; -1, the default when
     * the extra is missing, disables the final URL update in uploadImaUrl.
     */
    var index = -1
    override fun getContentViewLayoutID(): Int = R.layout.activity_upload_img
    override fun initView(savedInstanceState: Bundle?) {
        initData()
        initListener()
    }

    private fun initData() {
        index = intent.getIntExtra("index", -1)
        token = intent.getStringExtra("token")
        // A missing extra leaves bean null, and the image load below then receives a null URL.
        this.bean = intent.getSerializableExtra("bean") as MassifListBean.DataBean.RecordsBean?
        val declareImageUrl = bean?.declareImageUrl
        Glide.with(this).load(declareImageUrl).into(findViewById<ImageView>(R.id.iv_content))
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_upload).clickWithTrigger {
            upLoadImg()
        }
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
    }

    private fun upLoadImg() {
        (getActivity() as BricBaseActivity).initImagePicker(1,false)
        val intent = Intent(getActivity(), ImageGridActivity::class.java)
        // Request code 10003 is what onActivityResult checks to recognise the picker's reply.
        startActivityForResult(intent, 10003)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports success with its own result code rather than RESULT_OK, so both that
        // code and the request code must match.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 10003) {
            //添加图片返回
            // 获取到照片的本地路径，进行上传
            if (data != null && requestCode == 10003) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                addIMG(images,0)
            } else {
                Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The index parameter here is the position within imgList and shadows the field of the same
     * name, which uploadImaUrl still reads. Example with three images: image 0 succeeds, image 1
     * fails and is skipped, image 2 succeeds, so only image 2's returned URL is submitted; had
     * image 2 failed, nothing would be submitted.
     */
    fun addIMG(imgList:List<ImageItem>,index: Int) {
        var uri = imgList[index].uri
        var file = FileUtils.getFile(getActivity(), uri)
        Api.uploadIMG(token, file, object : StringDialogCallback(getActivity()) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                if (index+1 < imgList.size){
                    addIMG(imgList,index+1)
                }
            }

            // A non-200 reply stops the chain after showing the server's msg, so later images are
            // not uploaded.
            override fun onResponse(response: String?, id: Int) {
                if (response != null && JSONObject(response).optInt("code") == 200) {
                    val imgBean = Gson().fromJson(response, IMGBean::class.java)
                    if (index+1 < imgList.size){
                        addIMG(imgList,index+1)
                    }else{
                        // Only the final image's response reaches this call; URLs from earlier
                        // successful uploads are not kept.
                        uploadImaUrl(imgBean)
                    }
                } else {
                    ToastUtil.toast(
                        getActivity(),
                        JSONObject(response).optString("msg")
                    )
                }
            }
        })
    }

    fun uploadImaUrl(imgBean: IMGBean) {
        // Without a list position from the opener, no server update is made and no result is set.
        if (index != -1) {
            Api.uploadDeclareImage(
                token,
                bean?.id.toString(),
                imgBean.data.url,
                object : StringDialogCallback(getActivity()) {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        Toast.makeText(getActivity(), e?.message ?: "上传失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(response: String?, id: Int) {
                        // On success the local record's image URL is replaced with the server's
                        // value, the image is redrawn, and bean and index are stored as the
                        // result. setResult does not close the screen, so the opener receives them
                        // when the user leaves through ivBack.
                        if (JSONObject(response).optInt("code") == 200) {
                            val update: MassifDetailBean =
                                Gson().fromJson(response, MassifDetailBean::class.java)
                            bean?.declareImageUrl = update.data.declareImageUrl
                            Glide.with(getActivity()!!).load(bean?.declareImageUrl)
                                .into(findViewById<ImageView>(R.id.iv_content))
                            val intent = Intent()
                            intent.putExtra("bean", bean as Serializable?)
                            intent.putExtra("index", index)
                            setResult(RESULT_OK, intent)
                        }
                        // The server's msg is shown for every reply, successful or not.
                        ToastUtil.toast(
                            getActivity(),
                            JSONObject(response).optString("msg")
                        )
                    }
                })
        }
    }
}
