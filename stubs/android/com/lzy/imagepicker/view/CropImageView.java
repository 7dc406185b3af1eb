// Stand-in for the ImagePicker library (com.lzy.widget:imagepicker): only the crop frame shape setting is
// used; the stand-in picker does not crop.
package com.lzy.imagepicker.view;

public final class CropImageView {
    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}
