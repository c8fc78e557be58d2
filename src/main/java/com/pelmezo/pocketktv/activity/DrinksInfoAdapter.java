/*
 * Shows each entry of the shared AppState.drinkInfos list as one row with name, unit price,
 * quantity, unit and subtotal. The list given to the ArrayAdapter constructor is the same one
 * getView reads by position, so row count and row content come from one source. Row views are
 * recycled: the child views are looked up once, kept in a holder attached to the row as its tag,
 * and fetched from the tag on reuse.
 */
package com.pelmezo.pocketktv.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProductInfo;

/**
 * 酒水明细适配器
 *
 */

class DrinksInfoAdapter extends ArrayAdapter {
    final Drinks_DrinksInfoActivity activity;
    /**
     * Set again on every getView call to the holder of the row being bound, so it only ever refers
     * to the latest row.
     */
    DrinksInfoViewHolder viewHolder;

    DrinksInfoAdapter(Drinks_DrinksInfoActivity activity) {
        super(activity,R.layout.drinks_drinksselectedinfo_item,AppState.drinkInfos);
        this.activity=activity;
    }

    /**
     * Casts the adapter's stored element to ProductInfo; getItem forwards here so callers of
     * either method get the same object.
     */
    public ProductInfo getDrinkItem(int position) {
        return (ProductInfo)super.getItem(position); 
    }

    @Override
    public Object getItem(int position) { 
        return getDrinkItem(position); 
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent) {
        if(convertView==null) {
            convertView=LayoutInflater.from(this.activity).inflate(R.layout.drinks_drinksselectedinfo_item,parent,false);
            // First use of this row view: find its TextViews once and store them in the tag, so
            // later reuse skips findViewById.
            this.viewHolder=new DrinksInfoViewHolder(this.activity);
            this.viewHolder.unitPrice=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_danjia);
            this.viewHolder.quantity=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_shuliang);
            this.viewHolder.category=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_pingzhong);
            this.viewHolder.unit=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_danwei);
            this.viewHolder.subtotal=(TextView)convertView.findViewById(R.id.drinks_drinksinfo_xiaoji);
            convertView.setTag(this.viewHolder);
        }
        else {
            this.viewHolder=(DrinksInfoViewHolder)convertView.getTag();
        }
        ProductInfo p=AppState.drinkInfos.get(position);
        if(p!=null) {
            // A recipe id of -1 marks a row with no product data; every column is set to a single
            // space instead.
            if(p.getRecipeId()!=-1) {
                String text="";
                // Ids above 0 show the name flush; 0 or ids below -1 indent it by three spaces.
                if(p.getRecipeId()>0) {
                    text=String.format("%s",p.getName());
                }
                else {
                    text=String.format("   %s",p.getName());
                }
                this.viewHolder.category.setText(text);

                text="";
                // Prices above 999999.99 show an overflow message instead of a number; otherwise
                // two decimals, e.g. 12.5 shows as "12.50".
                if(p.getUnitPrice()>999999.99) {
                    text="数据溢出";
                }
                else {
                    text=String.format("%.2f",p.getUnitPrice());
                }
                this.viewHolder.unitPrice.setText(text);

                text=""+p.getQuantity();
                this.viewHolder.quantity.setText(text);

                this.viewHolder.unit.setText(p.getUnit());

                text=String.format("%.2f",p.getSubtotal());
                this.viewHolder.subtotal.setText(text);
            }
            else {
                this.viewHolder.quantity.setText(" ");
                this.viewHolder.category.setText(" ");
                this.viewHolder.unitPrice.setText(" ");
                this.viewHolder.unit.setText(" ");
                this.viewHolder.subtotal.setText(" ");
            }
        }
        return convertView;
    }

}
