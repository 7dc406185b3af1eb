// Stand-in for the FilePicker library (com.droidninja:filepicker): its request codes and result keys.
package droidninja.filepicker;

public class FilePickerConst {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    /** Column counts of the library's grids; the stand-in picker shows one list. */
    public enum SPAN_TYPE {
        FOLDER_SPAN, DETAIL_SPAN
    }
}
