package com.ralnonex.tvcoresdk.external

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Texts, boxes and info are parsed from json when the object is built, and writeToParcel writes
 * only json.
 */
@Parcelize
class OCRBoxes(var json: JSONObject) : Parcelable{
    private val mTexts: MutableList<String> = ArrayList()
    private val mBoxes: MutableList<OCRPoint> = ArrayList()
    private var mInfos: MutableList<OCRInfo> = ArrayList()
    val boxes: List<OCRPoint>
        get() = mBoxes
    val texts: List<String>
        get() = mTexts
    val info: List<OCRInfo>
        get() = mInfos

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(json)
    }

    init {
        // getJSONArray throws if any of the three keys is missing.
        val jsonArrayText = json.getJSONArray("ocr_texts")
        val jsonArrayBox = json.getJSONArray("ocr_bboxes")
        // Texts and boxes are paired by index, so a length mismatch aborts construction instead of
        // attaching a text to the wrong box.
        if (jsonArrayText.length() != jsonArrayBox.length()) {
            throw Exception("Boxes and texts size are not the same.")
        }
        for (i in 0 until jsonArrayText.length()) {
            val text = jsonArrayText.getString(i)
            mTexts.add(text)
            val box = jsonArrayBox.getString(i)
            mBoxes.add(OCRPoint(box))
        }
        val jsonInfos = json.getJSONArray("ocr_info")
        for (i in 0 until jsonInfos.length()) {
            val entry = jsonInfos.getJSONObject(i)
            // optString lets an entry without a title or value still be added.
            val title = entry.optString("title")
            val value = entry.optString("value")
            val ocrInfo = OCRInfo(title, value)
            mInfos.add(ocrInfo)
        }
    }

    fun setInfos(mInfos: MutableList<OCRInfo>){
        this.mInfos = mInfos
    }
}
