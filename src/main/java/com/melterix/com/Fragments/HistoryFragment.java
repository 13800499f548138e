/*
 * Declares an empty platform Fragment that adds no views or behaviour.
 */
package com.melterix.com.Fragments;

import android.app.Fragment;

public class HistoryFragment extends Fragment{
}
