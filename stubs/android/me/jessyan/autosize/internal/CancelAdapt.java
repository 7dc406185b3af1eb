// Stand-in for the AndroidAutoSize library (me.jessyan:autosize): marks an Activity whose sizes are not
// adapted. Nothing adapts sizes here, so it is only the marker.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
