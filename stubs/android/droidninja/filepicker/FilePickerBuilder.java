// Stand-in for the FilePicker library (com.droidninja:filepicker): collects the picker settings and starts
// FilePickerActivity for images or documents.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import droidninja.filepicker.models.sort.SortingTypes;

public class FilePickerBuilder {
    private final Intent options = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        options.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** The stand-in picker is a one-column list, so spans do not change it. */
    public FilePickerBuilder setSpan(FilePickerConst.SPAN_TYPE spanType, int count) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        options.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        options.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    /** Documents are what pickFile lists anyway. */
    public FilePickerBuilder enableDocSupport(boolean status) {
        return this;
    }

    /** The stand-in list has no select-all control. */
    public FilePickerBuilder enableSelectAll(boolean status) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        options.putExtra(FilePickerActivity.EXTRA_SORT_BY_NAME, type == SortingTypes.NAME);
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        options.putExtra(FilePickerActivity.EXTRA_ORIENTATION, orientation);
        return this;
    }

    public void pickPhoto(Activity context, int requestCode) {
        start(context, FilePickerActivity.TYPE_PHOTO, requestCode);
    }

    public void pickFile(Activity context) {
        start(context, FilePickerActivity.TYPE_DOC, FilePickerConst.REQUEST_CODE_DOC);
    }

    private void start(Activity context, int type, int requestCode) {
        Intent intent = new Intent(options).setClass(context, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_TYPE, type);
        context.startActivityForResult(intent, requestCode);
    }
}
