/*
 * Shows locations as city, region and country rows for a filterable list. items is the same list
 * passed to ArrayAdapter, so the clear() and add() calls in the filter change it, and getCount and
 * getItem read it directly. itemsAll is a shallow copy taken at construction. For any non-null
 * constraint the filter returns that full original list, and publishResults replaces the shown
 * items with it.
 */
package com.solvezo.solvezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.sgen.model.dto.LocationDTO;

import java.util.ArrayList;

public class CitiesAdapter extends ArrayAdapter<LocationDTO> {

    /**
     * Shares its backing list with ArrayAdapter, so the filter's clear() and add() calls go
     * through to it.
     */
    private ArrayList<LocationDTO> items;
    /**
     * A shallow clone: a new list holding the same LocationDTO objects, unaffected by later
     * clear() and add() calls on items.
     */
    private ArrayList<LocationDTO> itemsAll;
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LocationDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids because LocationDTO rows are given no id here.
        return position;
    }

    private Context context;

    public CitiesAdapter(Context context, ArrayList<LocationDTO> items) {
        super(context, R.layout.adapter_cities, items);
        this.items = items;
        this.itemsAll = (ArrayList<LocationDTO>) items.clone();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_cities, parent, false);
            holder = new ViewHolder();
            holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tvRegion = (TextView) convertView.findViewById(R.id.tv_region);
            holder.tvCountry = (TextView) convertView.findViewById(R.id.tv_country);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocationDTO city = getItem(position);
        // Text is filled only for non-null items; a null entry leaves the recycled row's previous
        // text.
        if (city != null) {
            holder.tvCity.setText(city.getCity());
            holder.tvRegion.setText(city.getRegion());
            holder.tvCountry.setText(city.getCountry());
        }
        return convertView;

    }

    Filter nameFilter = new Filter() {
        public String convertResultToString(LocationDTO resultValue) {
            return resultValue.getCity();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            // Any non-null constraint, whatever its text, yields every original item; a null
            // constraint yields empty results with count 0.
            if(constraint != null) {
                filterResults = new FilterResults();
                filterResults.values = itemsAll;
                filterResults.count = itemsAll.size();

            }
            else {
                filterResults = new FilterResults();
            }
            return filterResults;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<LocationDTO> filteredList = (ArrayList<LocationDTO>) results.values;
            // Results with count 0 leave the shown list unchanged; otherwise it is emptied and
            // refilled from itemsAll.
            if(results != null && results.count > 0) {
                clear();
                for (LocationDTO c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    static class ViewHolder {

        TextView tvCity;
        TextView tvRegion;
        TextView tvCountry;
    }

    /**
     * Returns the same Filter instance on every call, bound to this adapter's lists.
     */
    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
