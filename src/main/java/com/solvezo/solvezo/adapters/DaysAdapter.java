/*
 * Shows a fixed strip of 30 day cells starting at today, each with day of month, month
 * abbreviation and weekday, plus a marker on the one selected cell. Dates are computed in getView
 * from the current time, so no list backs the adapter: getItem returns null and the item id is the
 * day offset.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvezo.solvezo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DaysAdapter extends BaseAdapter {
    private LayoutInflater inflater=null;

    private Context ctx;
    /**
     * Offset of the selected day from today; 0 selects today until setItemSelected is called.
     */
    int itemSelected=0;

    private Calendar today;

    public DaysAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        ctx = c;

        today = Calendar.getInstance();
    }

    @Override
    public int getCount() {
        return 30;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder
    {
        TextView tvDay;
        TextView tvWeekDay;
        TextView tvMonth;
        LinearLayout cvSelected;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi=view;
        ViewHolder holder;

        if(vi==null)
        {
            vi = inflater.inflate(R.layout.adapter_days, viewGroup, false);
            holder=new ViewHolder();
            holder.tvDay = (TextView) vi.findViewById(R.id.tv_day);
            holder.tvWeekDay = (TextView) vi.findViewById(R.id.tv_weekday);
            holder.tvMonth = (TextView) vi.findViewById(R.id.tv_month);
            holder.cvSelected= (LinearLayout) vi.findViewById(R.id.cv_selected);

            vi.setTag(holder);
        }
        else
            holder = (ViewHolder)vi.getTag();

        // Read again on every bind so the strip follows the current date even if the adapter
        // outlives midnight.
        today = Calendar.getInstance();

        // Step by calendar days rather than fixed 24-hour blocks, so a daylight-saving change
        // inside the window does not shift the dates.
        long time = today.getTimeInMillis();

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        // Cell i is today plus i days; for example, when today is the last day of a month, cell 1
        // shows 1 and the next month's abbreviation.
        day.add(Calendar.DATE, i);

        holder.tvDay.setText(day.get(Calendar.DATE)+"");

        // Month and weekday names follow the device's default locale.
        String month = new SimpleDateFormat("MMM").format(day.getTime());
        holder.tvMonth.setText(month);

        // The first cell shows the "today" string instead of a weekday name.
        if(i==0)
            holder.tvWeekDay.setText(R.string.today);
        else{
            String weekday = new SimpleDateFormat("EEE").format(day.getTime());
            holder.tvWeekDay.setText(weekday.toUpperCase());
        }

        if(i==itemSelected)
            holder.cvSelected.setVisibility(View.VISIBLE);
        else
            holder.cvSelected.setVisibility(View.GONE);

        return vi;
    }

    public void setItemSelected(int i){
        itemSelected=i;
        // Redraws every cell so the marker moves from the old cell to the new one.
        notifyDataSetChanged();
    }



}
