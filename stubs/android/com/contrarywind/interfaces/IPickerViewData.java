// Stand-in for the WheelView library (com.contrarywind:wheelview): an option item that names its own wheel text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
