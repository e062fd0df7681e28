// Chart library stand-in, written for this app's calls.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
