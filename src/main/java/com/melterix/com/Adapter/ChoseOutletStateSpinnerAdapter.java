package com.melterix.com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melterix.com.R;

import java.util.ArrayList;

/**
 * Spinner of plain strings. Every entry, including index 0, is shown exactly as passed, so any
 * prompt text must be the first list element.
 */
public class ChoseOutletStateSpinnerAdapter  extends ArrayAdapter<String> {

    private ArrayList<String> data;
    private Context mContext;

    LayoutInflater inflater;

    /*************  Constructor *****************/
    public ChoseOutletStateSpinnerAdapter(
            Context context,
            int textViewResourceId, ArrayList data) {
        super(context, textViewResourceId, data);
        /********** Take passed values **********/
        this.data = data;
        /***********  Layout inflator to call external xml layout () **********************/
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public Resources res;
    // This funtion called for each row ( Called data.size() times )
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    // Create a custom view for your spinner item
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, and convertView is not reused.
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);

        /********** Take passed values **********/
        tempValues = null;
        // This field only holds the text of the row drawn most recently.
        tempValues = data.get(position);


        TextView label = (TextView) row.findViewById(R.id.txt_spinner_item);
        if (position==0) {

            // Default selected Spinner item
            label.setText(tempValues);

        } else {
            label.setText(tempValues);
        }
        return row;
    }

    String tempValues=null;

}
