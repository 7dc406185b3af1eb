// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView): gets the caller's own
// picker header layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
