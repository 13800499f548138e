/*
 * Builds navigation drawer rows from a DataModel array, each row showing that item's icon and name
 * in the layout given to the constructor.
 */
package com.melterix.com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterix.com.POJO.DataModel;
import com.melterix.com.R;

public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {

    Context mContext;
    int layoutResourceId;
    DataModel data[] = null;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem;

        // The context is cast to Activity to get its inflater, so a non-Activity context throws
        // ClassCastException here.
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        // A new row is inflated on each call. convertView is not reused.
        listItem = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageViewIcon = (ImageView)listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView)listItem.findViewById(R.id.textViewName);

        // The position indexes the constructor's array directly.
        DataModel item = data[position];


        // item.icon goes to setImageResource, so it must be a drawable resource id.
        imageViewIcon.setImageResource(item.icon);
        textViewName.setText(item.name);

        return listItem;
    }
}
