// Stand-in for the NiceRatingBar library (com.kaelli:niceratingbar): the rating the user set.
package com.kaelli.niceratingbar;

public interface OnRatingChangedListener {
    void onRatingChanged(float rating);
}
