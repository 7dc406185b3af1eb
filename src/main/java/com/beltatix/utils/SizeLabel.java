/*
 * Html.TagHandler that gives text inside size tags a fixed pixel size: an opening tag records the
 * output length so far as the start, and the closing tag covers from there to the current length
 * with an AbsoluteSizeSpan.
 */
package com.beltatix.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Html 中字体大小
 */
public class SizeLabel implements Html.TagHandler {

    private Context context;
    private int pxSize;

    private int startIndex = 0;
    private int stopIndex  = 0;

    public SizeLabel(Context _context, int _pxSize) {
        context = _context;
        pxSize = _pxSize;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Matching ignores case; all other tags are left untouched here.
        if(tag.toLowerCase().equals("size")) {
            if (opening) {
                startIndex = output.length();
            }
            else {
                stopIndex = output.length();
                output.setSpan(new AbsoluteSizeSpan(pxSize), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
