package com.dralafen.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralafen.modals.HomeModal;

import java.util.ArrayList;

/**
 * The channel grids' adapter: one cell per channel, showing its name.
 */
public class ChannelAdapterSingleRow extends BaseAdapter {

    Activity activity;
    ArrayList<HomeModal> data;
    Resources res;

    public ChannelAdapterSingleRow(Activity activity, ArrayList<HomeModal> data, Resources res) {
        this.activity = activity;
        this.data = data;
        this.res = res;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(activity);
            int padding = (int) (12 * res.getDisplayMetrics().density);
            cell.setPadding(padding, padding, padding, padding);
            cell.setTextColor(res.getColor(android.R.color.white, null));
        }
        cell.setText(data.get(position).getChannelName());
        return cell;
    }
}
