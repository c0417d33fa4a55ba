/*
 * Shows a list of hour slots, marking those whose DTO carries the selected flag, and lets the
 * caller pick one slot at a time. The selection lives in the ActivityHourDTO objects themselves,
 * so getView and getSelectedItems both read those flags rather than the stored index.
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
import com.solvezo.solvezo.sgen.model.dto.ActivityHourDTO;
import com.solvezo.solvezo.sgen.model.dto.TimeDTO;

import java.util.ArrayList;
import java.util.List;

public class HoursAdapter extends BaseAdapter {
    private LayoutInflater inflater=null;

    private Context ctx;
    private List<ActivityHourDTO> mData;

    /**
     * Index of the slot this adapter last selected, or -1 before any selection.
     */
    private int mIndexSelected=-1;

    public HoursAdapter(Context c, List<ActivityHourDTO> data) {
        inflater = LayoutInflater.from(c);
        ctx = c;

        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ActivityHourDTO getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder
    {
        TextView tvHour;
        LinearLayout cvSelected;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi=view;
        ViewHolder holder;

        if(vi==null)
        {
            vi = inflater.inflate(R.layout.adapter_hours, viewGroup, false);
            holder=new ViewHolder();

            holder.tvHour = (TextView) vi.findViewById(R.id.tv_hour);
            holder.cvSelected= (LinearLayout) vi.findViewById(R.id.cv_selected);

            vi.setTag(holder);
        }
        else
            holder = (ViewHolder)vi.getTag();

        // The hour string is shown with an "h" suffix, so "18:30" is displayed as "18:30h".
        holder.tvHour.setText(getItem(i).getHour()+"h");

        if(getItem(i).getSelected())
            holder.cvSelected.setVisibility(View.VISIBLE);
        else
            holder.cvSelected.setVisibility(View.GONE);

        return vi;
    }

    public void setItemSelected(int i){
        // Clears the previous slot so that only one slot chosen through this method stays flagged;
        // the first call has nothing to clear. Flags already set in the data are left as they are.
        if (mIndexSelected >= 0 && mIndexSelected != i) {
            mData.get(mIndexSelected).setSelected(false);
        }

        mIndexSelected = i;
        mData.get(mIndexSelected).setSelected(true);

        notifyDataSetChanged();
    }

    public List<TimeDTO> getSelectedItems(){
        List<TimeDTO> times = new ArrayList<>();
        for(ActivityHourDTO hour : mData){
            if (hour.getSelected()){
                TimeDTO time = new TimeDTO();

                // Splits "HH:MM" into numbers; for example "18:30" gives hour 18 and minute 30. A
                // value without a colon throws when the minute is read.
                String[] hourArray = hour.getHour().split(":");
                time.setHour(Integer.parseInt(hourArray[0]));
                time.setMinute(Integer.parseInt(hourArray[1]));

                times.add(time);
            }
        }
        return times;
    }
}
