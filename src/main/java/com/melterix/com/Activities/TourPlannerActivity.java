/*
 * Declares an empty activity with no layout, fields or behaviour.
 */
package com.melterix.com.Activities;

import android.support.v7.app.AppCompatActivity;

public class TourPlannerActivity extends AppCompatActivity {

}
