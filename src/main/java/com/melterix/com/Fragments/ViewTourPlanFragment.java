/*
 * Declares an empty Fragment subclass with no views or behaviour of its own.
 */
package com.melterix.com.Fragments;

import android.support.v4.app.Fragment;

public class ViewTourPlanFragment extends Fragment {
}
