/*
 * List adapter that shows Duty objects one row per element, using the dutylist layout and putting
 * each duty's title into the row's dutyname text view. A row is inflated only when the list passes
 * no recycled view to reuse. Item ids are simply the positions.
 */
package com.privelio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class DutyListAdapter extends BaseAdapter {
   private TextView nameView;
   private Context context;
   private LayoutInflater inflater;
   /**
    * Untyped list. Every element must be a Duty, because getView casts to it.
    */
   private ArrayList items;
   private int layoutResId;

   public DutyListAdapter(Context context, ArrayList items) {
      this.context = context;
      // The system inflater, looked up by its service name.
      this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      this.items = items;
      this.layoutResId = R.layout.dutylist;
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View itemView;
      if(convertView == null) {
         // Inflates with the parent for layout parameters but without attaching, because the list
         // view adds the row itself.
         itemView = this.inflater.inflate(this.layoutResId, parent, false);
      } else {
         itemView = convertView;
      }

      // nameView is only a scratch reference, overwritten for each row built.
      this.nameView = (TextView)itemView.findViewById(R.id.dutyname);
      this.nameView.setText(((Duty)this.getItem(position)).getTitle());
      return itemView;
   }
}
