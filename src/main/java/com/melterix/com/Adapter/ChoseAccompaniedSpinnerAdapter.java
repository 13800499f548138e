package com.melterix.com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melterix.com.POJO.AccompaniedModel.AccompaniedResponse;
import com.melterix.com.R;

import java.util.ArrayList;

/**
 * Spinner of accompanying people. Row 0 always shows a fixed prompt, so callers put a placeholder
 * entry at index 0.
 */
public class ChoseAccompaniedSpinnerAdapter extends ArrayAdapter<String> {

    private ArrayList<AccompaniedResponse.AccompaniedBody> accompaniedBodies;
    private Context mContext;

    LayoutInflater inflater;

    /*************  Constructor *****************/
    public ChoseAccompaniedSpinnerAdapter(
            Context context,
            int textViewResourceId, ArrayList accompaniedBodies) {
        super(context, textViewResourceId, accompaniedBodies);
        /********** Take passed values **********/
        this.accompaniedBodies = accompaniedBodies;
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
        // A new row is inflated on every call, and convertView is not used.
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);

        /********** Take passed values **********/
        tempValues = null;
        tempValuesId = 0;
        // These fields are overwritten on every call, so they only ever hold the last row drawn,
        // not the selected one.
        tempValues = accompaniedBodies.get(position).getName();
        tempValuesId = accompaniedBodies.get(position).getID();


        TextView label = (TextView) row.findViewById(R.id.txt_spinner_item);
        // Index 0 shows the prompt instead of its name. The body at index 0 is never displayed.
        if (position==0) {

            // Default selected Spinner item
            label.setText("Select Accompanied With");

        } else {
            label.setText(tempValues);
        }
        return row;
    }

    String tempValues=null;
    int tempValuesId = 0 ;
}
